// Stand-in for the host framework's BPermissions: operator/admin read, write and invoke bits.
package javax.baja.security;

import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BPermissions extends BSimple
{
  public static final int OPERATOR_READ = 1;
  public static final int OPERATOR_WRITE = 2;
  public static final int OPERATOR_INVOKE = 4;
  public static final int ADMIN_READ = 8;
  public static final int ADMIN_WRITE = 16;
  public static final int ADMIN_INVOKE = 32;

  public static final BPermissions none = new BPermissions(0);
  public static final BPermissions all = new BPermissions(63);
  public static final BPermissions DEFAULT = none;
  public static final Type TYPE = Sys.loadType(BPermissions.class);

  public static BPermissions make(int mask) { return new BPermissions(mask & 63); }

  private BPermissions(int mask) { this.mask = mask; }

  public boolean has(int bits) { return (mask & bits) == bits; }
  /** The union of both masks. */
  public BPermissions or(BPermissions p) { return p == null ? this : make(mask | p.mask); }

  public boolean hasOperatorRead() { return has(OPERATOR_READ); }
  public boolean hasOperatorWrite() { return has(OPERATOR_WRITE); }
  public boolean hasOperatorInvoke() { return has(OPERATOR_INVOKE); }
  public boolean hasAdminRead() { return has(ADMIN_READ); }
  public boolean hasAdminWrite() { return has(ADMIN_WRITE); }
  public boolean hasAdminInvoke() { return has(ADMIN_INVOKE); }

  public Type getType() { return TYPE; }
  public String toString() { return Integer.toString(mask); }

  private final int mask;
}
