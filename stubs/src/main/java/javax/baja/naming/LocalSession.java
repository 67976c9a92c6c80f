// Stand-in for the host's session to the local station (the only session the stand-in has).
package javax.baja.naming;

import javax.baja.sys.BObject;

final class LocalSession extends BObject implements BISession
{
  static final LocalSession INSTANCE = new LocalSession();

  public BOrd getNavOrd() { return BOrd.make("local:"); }
}
