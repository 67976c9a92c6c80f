// Stand-in for the host framework's BISession.
package javax.baja.naming;

import javax.baja.sys.BIObject;

public interface BISession extends BIObject
{
  BOrd getNavOrd();
  default boolean isConnected() { return true; }
  /** The user the session is logged in as, if it knows one. */
  default javax.baja.user.BUser getUser() { return null; }
}
