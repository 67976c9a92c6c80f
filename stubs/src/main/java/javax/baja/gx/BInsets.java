// Stand-in for the host framework's BInsets: top, right, bottom and left margins.
package javax.baja.gx;

import javax.baja.sys.BSimple;

public final class BInsets extends BSimple
{
  public static final BInsets NULL = new BInsets(0, 0, 0, 0);

  public static BInsets make(double top, double right, double bottom, double left) { return new BInsets(top, right, bottom, left); }
  public static BInsets make(BInsets insets) { return new BInsets(insets.top, insets.right, insets.bottom, insets.left); }

  private BInsets(double top, double right, double bottom, double left) { this.top = top; this.right = right; this.bottom = bottom; this.left = left; }

  public String toString() { return top + "," + right + "," + bottom + "," + left; }

  public final double top, right, bottom, left;
}
