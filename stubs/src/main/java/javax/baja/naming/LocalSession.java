// Stand-in for the host's session to the local station (the only session the stand-in has).
package javax.baja.naming;

import javax.baja.sys.BObject;

final class LocalSession extends BObject implements BISession
{
  static final LocalSession INSTANCE = new LocalSession();

  public BOrd getNavOrd() { return BOrd.make("local:"); }

  /** The user of the client the current thread serves, if any. */
  public javax.baja.user.BUser getUser()
  {
    com.tridium.session.NiagaraSuperSession s = com.tridium.session.SessionManager.getCurrentNiagaraSuperSession();
    com.tridium.session.NiagaraSession n = s == null ? null : s.getSession(com.tridium.session.NiagaraSession.class);
    return n == null ? null : n.getUser();
  }
}
