// Stand-in for the host framework's BFoxSession: a session to a station at host:port, over fox or foxs.
package com.tridium.fox.sys;

import java.util.function.Supplier;

import com.tridium.session.NiagaraSession;
import com.tridium.session.NiagaraSuperSession;
import com.tridium.session.SessionManager;

import javax.baja.naming.BISession;
import javax.baja.naming.BOrd;
import javax.baja.sys.BObject;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.user.BUser;

public class BFoxSession extends BObject implements BISession
{
  public BFoxSession(String host, int port, boolean useFoxs) { this(host, port, useFoxs, null); }

  /** A session logged in as the user. */
  public BFoxSession(String host, int port, boolean useFoxs, BUser user) { this.host = host; this.port = port; this.useFoxs = useFoxs; this.user = user; }

  public String getHost() { return host; }
  public int getPort() { return port; }
  public boolean getUseFoxs() { return useFoxs; }
  public BOrd getNavOrd() { return BOrd.make("ip:" + host + "|" + (useFoxs ? "foxs:" : "fox:") + port); }
  public BUser getUser() { return user; }

////////////////////////////////////////////////////////////////
// Client side (Workbench)
////////////////////////////////////////////////////////////////

  /**
   * Host: the current thread works as a client (Workbench) connected to the station through the
   * session; null ends that. A client sees the station's components through its session (BOrd.toSession
   * answers it) and none of them running; an action it invokes on one runs in the station as a request
   * of this session (see serve).
   */
  public static void setClient(BFoxSession session)
  {
    if (session == null) CLIENT.remove();
    else CLIENT.set(session);
  }

  /** The session the current thread is a client of, or null. */
  public static BFoxSession getClient() { return CLIENT.get(); }

  /** Host: the station serves a request of this session's client: the thread serves the user, over a secure session when foxs. */
  public <T> T serve(Supplier<T> request)
  {
    BFoxSession client = CLIENT.get();
    NiagaraSuperSession previous = SessionManager.getCurrentNiagaraSuperSession();
    NiagaraSuperSession s = new NiagaraSuperSession();
    s.addSession(new NiagaraSession(useFoxs, user));
    CLIENT.remove();
    SessionManager.setCurrentNiagaraSuperSession(s);
    try { return request.get(); }
    finally
    {
      SessionManager.setCurrentNiagaraSuperSession(previous);
      setClient(client);
    }
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BFoxSession.class);

  private static final ThreadLocal<BFoxSession> CLIENT = new ThreadLocal<>();
  private final String host;
  private final int port;
  private final boolean useFoxs;
  private final BUser user;
}
