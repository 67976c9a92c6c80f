// Stand-in for the host framework's BBrush: how a widget paints an area (no rendering here).
package javax.baja.gx;

import javax.baja.sys.BSimple;

public final class BBrush extends BSimple
{
  public static final BBrush DEFAULT = new BBrush("");
  public static final BBrush NULL = new BBrush("null");

  /** A brush painting in one colour. */
  public static BBrush makeSolid(BColor color) { return new BBrush(color.toString()); }

  private BBrush(String s) { this.s = s; }

  public String toString() { return s; }

  private final String s;
}
