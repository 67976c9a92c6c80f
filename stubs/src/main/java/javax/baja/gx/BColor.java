// Stand-in for the host framework's BColor: a colour by red, green and blue (no rendering here).
package javax.baja.gx;

import javax.baja.sys.BSimple;

public final class BColor extends BSimple
{
  public static final BColor black = make(0, 0, 0);
  public static final BColor lightGray = make(192, 192, 192);

  public static BColor make(int red, int green, int blue) { return new BColor(red, green, blue); }

  private BColor(int red, int green, int blue) { this.red = red; this.green = green; this.blue = blue; }

  public String toString() { return "#" + String.format("%02x%02x%02x", red, green, blue); }

  public final int red, green, blue;
}
