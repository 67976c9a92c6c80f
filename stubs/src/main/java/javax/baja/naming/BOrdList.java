// Stand-in for the host framework's BOrdList.
package javax.baja.naming;

import java.util.Arrays;

import javax.baja.sys.BSimple;

public final class BOrdList extends BSimple
{
  public static final BOrdList NULL = new BOrdList(new BOrd[0]);
  public static final BOrdList DEFAULT = NULL;

  public static BOrdList make(BOrd[] ords) { return new BOrdList(ords.clone()); }
  public static BOrdList make(BOrd ord) { return new BOrdList(new BOrd[] { ord }); }
  public static BOrdList make(String s)
  {
    if (s == null || s.isEmpty()) return NULL;
    return new BOrdList(Arrays.stream(s.split("\n")).map(BOrd::make).toArray(BOrd[]::new));
  }

  private BOrdList(BOrd[] ords) { this.ords = ords; }

  public int size() { return ords.length; }
  public BOrd get(int i) { return ords[i]; }
  public BOrd[] toArray() { return ords.clone(); }
  public boolean isNull() { return ords.length == 0; }
  public String toString() { StringBuilder b = new StringBuilder(); for (BOrd o : ords) { if (b.length() > 0) b.append('\n'); b.append(o); } return b.toString(); }

  private final BOrd[] ords;
}
