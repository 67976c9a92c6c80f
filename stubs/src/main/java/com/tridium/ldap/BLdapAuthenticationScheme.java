// Stand-in for the host framework's BLdapAuthenticationScheme: no directory server; it checks a name and password against the
// entries the station setup gave it (addEntry), kept as BPassword slots named by the escaped user name.
package com.tridium.ldap;

import javax.baja.authn.BAuthenticationScheme;
import javax.baja.naming.SlotPath;
import javax.baja.security.BPassword;
import javax.baja.sys.BValue;
import javax.baja.sys.Flags;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BLdapAuthenticationScheme extends BAuthenticationScheme
{
  /** Adds or replaces the directory entry of a user. */
  public void addEntry(String user, String password)
  {
    String n = SlotPath.escape(user);
    if (get(n) != null) set(n, BPassword.make(password));
    else add(n, BPassword.make(password), Flags.HIDDEN);
  }

  protected boolean authenticate(String user, char[] password)
  {
    BValue v = get(SlotPath.escape(user));
    return v instanceof BPassword && ((BPassword)v).validate(new String(password));
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BLdapAuthenticationScheme.class);
}
