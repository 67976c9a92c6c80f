// Stand-in for the host framework's BEmailAddressList: the addresses of a mail's "to" line.
package javax.baja.email;

import java.util.Arrays;
import java.util.stream.Collectors;

import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BEmailAddressList extends BSimple
{
  public static final BEmailAddressList NULL = new BEmailAddressList(new BEmailAddress[0]);
  public static final BEmailAddressList DEFAULT = NULL;
  public static final Type TYPE = Sys.loadType(BEmailAddressList.class);

  public static BEmailAddressList make(BEmailAddress[] addresses) { return new BEmailAddressList(addresses.clone()); }

  private BEmailAddressList(BEmailAddress[] addresses) { this.addresses = addresses; }

  public BEmailAddress[] getAddresses() { return addresses.clone(); }
  public int size() { return addresses.length; }
  public boolean isNull() { return addresses.length == 0; }
  public String toString() { return Arrays.stream(addresses).map(BEmailAddress::getAddress).collect(Collectors.joining(", ")); }
  public Type getType() { return TYPE; }

  private final BEmailAddress[] addresses;
}
