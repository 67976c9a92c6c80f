// Stand-in for the host framework's BPasswordCache: a user's authenticator, keeping the password it was given.
package javax.baja.security;

import javax.baja.sys.BStruct;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BPasswordCache extends BStruct
{
  public static final Property password = newProperty(Flags.HIDDEN, BPassword.DEFAULT, null);

  public BPasswordCache() {}
  public BPasswordCache(BPassword p) { setPassword(p); }

  public BPassword getPassword() { return (BPassword)get(password); }
  public void setPassword(BPassword v) { set(password, v == null ? BPassword.DEFAULT : v, null); }

  /** True when the candidate is the kept password. */
  public boolean validate(String candidate) { return getPassword().validate(candidate); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BPasswordCache.class);
}
