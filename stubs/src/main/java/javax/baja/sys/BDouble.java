// Stand-in for the host framework's BDouble.
package javax.baja.sys;

public final class BDouble extends BNumber
{
  public static final BDouble DEFAULT = new BDouble(0);
  public static final BDouble POSITIVE_INFINITY = new BDouble(Double.POSITIVE_INFINITY);
  public static final BDouble NEGATIVE_INFINITY = new BDouble(Double.NEGATIVE_INFINITY);
  public static final BDouble NaN = new BDouble(Double.NaN);
  public static final Type TYPE = Sys.loadType(BDouble.class);

  public static BDouble make(double d) { return new BDouble(d); }
  public static BDouble make(String s) { return new BDouble(Double.parseDouble(s)); }

  private BDouble(double d) { this.d = d; }

  public double getNumber() { return d; }
  public double getDouble() { return d; }
  public String toString() { return String.valueOf(d); }
  public String toString(Context cx)
  {
    BValue p = cx == null ? null : cx.getFacets().get(BFacets.PRECISION);
    return p instanceof BNumber ? String.format("%." + ((BNumber)p).getInt() + "f", d) : toString();
  }

  private final double d;
}
