// Stand-in for the host framework's BPassword: holds a password; validate compares a candidate with it.
package javax.baja.security;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BPassword extends BSimple
{
  public static final BPassword DEFAULT = new BPassword("");
  public static final Type TYPE = Sys.loadType(BPassword.class);

  public static BPassword make(String value) { return value == null || value.isEmpty() ? DEFAULT : new BPassword(value); }

  private BPassword(String value) { this.value = value; }

  /** The clear text (callers read it inside a privileged action). */
  public String getValue() { return value; }

  public boolean isDefault() { return value.isEmpty(); }

  /** True when the candidate is this password; the empty password never validates. */
  public boolean validate(String candidate)
  {
    return candidate != null && !value.isEmpty()
      && MessageDigest.isEqual(value.getBytes(StandardCharsets.UTF_8), candidate.getBytes(StandardCharsets.UTF_8));
  }

  public Type getType() { return TYPE; }
  public String toString() { return value.isEmpty() ? "" : "********"; }
  public boolean equals(Object o) { return o instanceof BPassword && ((BPassword)o).value.equals(value); }
  public int hashCode() { return value.hashCode(); }

  private final String value;
}
