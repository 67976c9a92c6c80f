// Stand-in for the host framework's BLong.
package javax.baja.sys;

public final class BLong extends BNumber
{
  public static final BLong DEFAULT = new BLong(0);

  public static BLong make(long l) { return new BLong(l); }

  private BLong(long l) { this.l = l; }

  public double getNumber() { return l; }
  public String toString() { return String.valueOf(l); }

  private final long l;
}
