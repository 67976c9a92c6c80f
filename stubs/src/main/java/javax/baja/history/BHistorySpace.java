// Stand-in for the host framework's BHistorySpace: the root of the histories (devices, then histories).
package javax.baja.history;

import javax.baja.naming.BOrd;
import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public abstract class BHistorySpace extends BComponent
{
  public static final Type TYPE = Sys.loadType(BHistorySpace.class);
  public Type getType() { return TYPE; }

  public BOrd getNavOrd() { return BOrd.make("history:"); }
}
