// Stand-in for the host framework's BRole: a named permission mask kept in the BUserService; users name it in their roles.
package javax.baja.user;

import javax.baja.security.BPermissions;
import javax.baja.sys.BComponent;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BRole extends BComponent
{
  public static final Property permissions = newProperty(0, BPermissions.DEFAULT, null);

  public BRole() {}
  public BRole(BPermissions p) { setPermissions(p); }

  public BPermissions getPermissions() { return (BPermissions)get(permissions); }
  public void setPermissions(BPermissions v) { set(permissions, v, null); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BRole.class);
}
