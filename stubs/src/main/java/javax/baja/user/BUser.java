// Stand-in for the host framework's BUser: full name, e-mail, roles, a password authenticator, the name of its
// authentication scheme; mixins are its children (BComponent.getMixIn). Lives in the BUserService.
package javax.baja.user;

import javax.baja.authn.BAuthenticationScheme;
import javax.baja.naming.SlotPath;
import javax.baja.security.BPassword;
import javax.baja.security.BPasswordCache;
import javax.baja.security.BPermissions;
import javax.baja.sys.BComponent;
import javax.baja.sys.BIObject;
import javax.baja.sys.BValue;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BUser extends BComponent
{
  /** The role that has every permission, whether or not the user service defines it. */
  public static final String SUPER_ROLE = "admin";

  public static final Property fullName = newProperty(0, "", null);
  public static final Property email = newProperty(0, "", null);
  /** Role names, comma separated. */
  public static final Property roles = newProperty(0, "", null);
  /** The slot name of the user's scheme in the BUserService. */
  public static final Property authenticationSchemeName = newProperty(0, BUserService.DEFAULT_SCHEME, null);
  public static final Property authenticator = newProperty(0, new BPasswordCache(), null);

  /** The user name: the unescaped slot name. */
  public String getUsername() { return getName() == null ? null : SlotPath.unescape(getName()); }

  /** The user name, as callers look a context's user up by it. */
  public String toString() { return getUsername(); }

  public String getFullName() { return getString(fullName); }
  public void setFullName(String v) { setString(fullName, v, null); }
  public String getEmail() { return getString(email); }
  public void setEmail(String v) { setString(email, v, null); }
  public String getRoles() { return getString(roles); }
  public void setRoles(String v) { setString(roles, v, null); }
  public String getAuthenticationSchemeName() { return getString(authenticationSchemeName); }
  public void setAuthenticationSchemeName(String v) { setString(authenticationSchemeName, v, null); }
  public BValue getAuthenticator() { return get(authenticator); }
  public void setAuthenticator(BValue v) { set(authenticator, v, null); }

  /** Gives the user a password authenticator keeping this password. */
  public void setPassword(String v) { setAuthenticator(new BPasswordCache(BPassword.make(v))); }

  /** The scheme the user service holds under the user's scheme name, or null. */
  public BAuthenticationScheme getAuthenticationScheme()
  {
    BUserService s = getUserService();
    return s == null ? null : s.getAuthenticationScheme(getAuthenticationSchemeName());
  }

  public boolean isSuperUser()
  {
    for (String r : getRoles().split(",")) if (r.trim().equals(SUPER_ROLE)) return true;
    return false;
  }

  /** A super user has all; otherwise the union of the masks of the user's roles in the user service. */
  public BPermissions getPermissionsFor(BIObject target)
  {
    if (isSuperUser()) return BPermissions.all;
    BPermissions p = BPermissions.none;
    BUserService s = getUserService();
    if (s == null) return p;
    for (String r : getRoles().split(","))
    {
      BRole role = s.getRole(r.trim());
      if (role != null) p = p.or(role.getPermissions());
    }
    return p;
  }

  private BUserService getUserService()
  {
    if (getParent() instanceof BUserService) return (BUserService)getParent();
    return (BUserService)Sys.findService(BUserService.TYPE);
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BUser.class);
}
