// Stand-in for the host framework's BEmailAddress: one address, "name@host".
package javax.baja.email;

import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BEmailAddress extends BSimple
{
  public static final BEmailAddress DEFAULT = new BEmailAddress("");
  public static final Type TYPE = Sys.loadType(BEmailAddress.class);

  public static BEmailAddress make(String address) { return new BEmailAddress(address == null ? "" : address.trim()); }

  private BEmailAddress(String address) { this.address = address; }

  public String getAddress() { return address; }
  /** One "@" with text on both sides. */
  public boolean isValid() { return address.matches("[^@\\s]+@[^@\\s]+"); }
  public String toString() { return address; }
  public Type getType() { return TYPE; }

  private final String address;
}
