// Stand-in for the host framework's BFoxSession: a session to a station at host:port, over fox or foxs.
package com.tridium.fox.sys;

import javax.baja.naming.BISession;
import javax.baja.naming.BOrd;
import javax.baja.sys.BObject;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BFoxSession extends BObject implements BISession
{
  public BFoxSession(String host, int port, boolean useFoxs) { this.host = host; this.port = port; this.useFoxs = useFoxs; }

  public String getHost() { return host; }
  public int getPort() { return port; }
  public boolean getUseFoxs() { return useFoxs; }
  public BOrd getNavOrd() { return BOrd.make("ip:" + host + "|" + (useFoxs ? "foxs:" : "fox:") + port); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BFoxSession.class);

  private final String host;
  private final int port;
  private final boolean useFoxs;
}
