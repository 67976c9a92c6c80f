// Stand-in for the host framework's BBoolean.
package javax.baja.sys;

import javax.baja.data.BIDataValue;

public final class BBoolean extends BSimple implements BIDataValue
{
  public static final BBoolean TRUE = new BBoolean(true);
  public static final BBoolean FALSE = new BBoolean(false);
  public static final BBoolean DEFAULT = FALSE;
  public static final Type TYPE = Sys.loadType(BBoolean.class);

  public static BBoolean make(boolean b) { return b ? TRUE : FALSE; }
  public static BBoolean make(String s) { return make(Boolean.parseBoolean(s == null ? null : s.trim())); }

  private BBoolean(boolean b) { this.b = b; }

  public boolean getBoolean() { return b; }
  public String toString() { return String.valueOf(b); }
  public String toString(Context cx)
  {
    BValue t = cx == null ? null : cx.getFacets().get(b ? BFacets.TRUE_TEXT : BFacets.FALSE_TEXT);
    return t == null ? toString() : t.toString();
  }

  private final boolean b;
}
