// Stand-in for the host framework's OrdTarget: what an ord resolved to.
package javax.baja.naming;

import javax.baja.security.BPermissions;
import javax.baja.sys.BComponent;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;

public class OrdTarget
{
  OrdTarget(BOrd ord, BObject target, Context cx) { this.ord = ord; this.target = target; this.cx = cx; }

  public BOrd getOrd() { return ord; }
  public BObject get() { return target; }
  public BComponent getComponent() { return target instanceof BComponent ? (BComponent)target : null; }

  /** The permissions of the context's user on the target; everything without a user. */
  public BPermissions getPermissionsForTarget()
  {
    if (cx == null || cx.getUser() == null) return BPermissions.all;
    BComponent c = getComponent();
    return c == null ? BPermissions.all : cx.getUser().getPermissionsFor(c);
  }

  public boolean canRead() { return getPermissionsForTarget().has(BPermissions.OPERATOR_READ); }

  private final BOrd ord;
  private final BObject target;
  private final Context cx;
}
