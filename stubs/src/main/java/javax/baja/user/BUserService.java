// Stand-in for the host framework's BUserService: holds the users (BUser children, named by escaped user name),
// the roles (BRole children) and the authentication schemes (BAuthenticationScheme children).
package javax.baja.user;

import javax.baja.authn.BAuthenticationScheme;
import javax.baja.authn.BPasswordAuthenticationScheme;
import javax.baja.naming.SlotPath;
import javax.baja.sys.BComponent;
import javax.baja.sys.BIService;
import javax.baja.sys.BValue;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BUserService extends BComponent implements BIService
{
  public static final String DEFAULT_SCHEME = "passwordScheme";

  /** The default scheme: checks the password of the user's authenticator. */
  public static final Property passwordScheme = newProperty(0, new BPasswordAuthenticationScheme(), null);

  public BUser getUser(String name) { return child(name, BUser.class); }

  public BUser[] getUsers() { return getChildren(BUser.class); }

  public BRole getRole(String name) { return child(name, BRole.class); }

  public BAuthenticationScheme getAuthenticationScheme(String name) { return child(name, BAuthenticationScheme.class); }

  private <T> T child(String name, Class<T> cls)
  {
    if (name == null || name.isEmpty()) return null;
    BValue v = get(SlotPath.escape(name));
    if (v == null) v = get(name);
    return cls.isInstance(v) ? cls.cast(v) : null;
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BUserService.class);
}
