// Stand-in for the host framework's BPasswordAuthenticationScheme, the default scheme: checks the user's authenticator.
package javax.baja.authn;

import javax.baja.security.BPasswordCache;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.user.BUser;
import javax.baja.user.BUserService;

public class BPasswordAuthenticationScheme extends BAuthenticationScheme
{
  protected boolean authenticate(String name, char[] password)
  {
    BUserService s = getParent() instanceof BUserService ? (BUserService)getParent() : (BUserService)Sys.findService(BUserService.TYPE);
    BUser user = s == null ? null : s.getUser(name);
    return user != null && user.getAuthenticator() instanceof BPasswordCache
      && ((BPasswordCache)user.getAuthenticator()).validate(new String(password));
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BPasswordAuthenticationScheme.class);
}
