// Stand-in for the host framework's BInteger.
package javax.baja.sys;

public final class BInteger extends BNumber
{
  public static final BInteger DEFAULT = new BInteger(0);
  public static final Type TYPE = Sys.loadType(BInteger.class);

  public static BInteger make(int i) { return new BInteger(i); }
  public static BInteger make(String s) { return new BInteger(Integer.parseInt(s.trim())); }

  private BInteger(int i) { this.i = i; }

  public double getNumber() { return i; }
  public int getInt() { return i; }
  public String toString() { return String.valueOf(i); }

  private final int i;
}
