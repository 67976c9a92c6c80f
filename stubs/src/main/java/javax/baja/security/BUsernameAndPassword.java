// Stand-in for the host framework's BUsernameAndPassword: a user name with its password.
package javax.baja.security;

import javax.baja.sys.BStruct;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BUsernameAndPassword extends BStruct
{
  public static final Property username = newProperty(0, "", null);
  public static final Property password = newProperty(0, BPassword.DEFAULT, null);

  public BUsernameAndPassword() {}
  public BUsernameAndPassword(String user, String pass) { this(user, BPassword.make(pass)); }
  public BUsernameAndPassword(String user, BPassword pass) { setUsername(user); setPassword(pass); }

  public String getUsername() { return getString(username); }
  public void setUsername(String v) { setString(username, v, null); }
  public BPassword getPassword() { return (BPassword)get(password); }
  public void setPassword(BPassword v) { set(password, v == null ? BPassword.DEFAULT : v, null); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BUsernameAndPassword.class);
}
