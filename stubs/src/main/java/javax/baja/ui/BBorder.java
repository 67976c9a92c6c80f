// Stand-in for the host framework's BBorder: the border drawn around a pane, a width, style and brush per side (no rendering here).
package javax.baja.ui;

import javax.baja.gx.BBrush;
import javax.baja.sys.BSimple;

public final class BBorder extends BSimple
{
  public static final int NONE = 0;
  public static final int SOLID = 1;

  public static final BBorder none = new BBorder("none", 0, 0, 0, 0);
  public static final BBorder solid = new BBorder("solid", 1, 1, 1, 1);
  public static final BBorder DEFAULT = none;

  /** Width, style and brush of the top, right, bottom and left sides. */
  public static BBorder make(double topWidth, int topStyle, BBrush topBrush, double rightWidth, int rightStyle, BBrush rightBrush,
                             double bottomWidth, int bottomStyle, BBrush bottomBrush, double leftWidth, int leftStyle, BBrush leftBrush)
  {
    return new BBorder(topWidth + " " + topStyle + " " + topBrush + "," + rightWidth + " " + rightStyle + " " + rightBrush + ","
      + bottomWidth + " " + bottomStyle + " " + bottomBrush + "," + leftWidth + " " + leftStyle + " " + leftBrush, topWidth, rightWidth, bottomWidth, leftWidth);
  }

  private BBorder(String s, double topWidth, double rightWidth, double bottomWidth, double leftWidth)
  {
    this.s = s;
    this.topWidth = topWidth;
    this.rightWidth = rightWidth;
    this.bottomWidth = bottomWidth;
    this.leftWidth = leftWidth;
  }

  public String toString() { return s; }

  public final double topWidth, rightWidth, bottomWidth, leftWidth;
  private final String s;
}
