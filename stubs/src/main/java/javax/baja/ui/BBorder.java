// Stand-in for the host framework's BBorder: the border drawn around a pane (no rendering here).
package javax.baja.ui;

import javax.baja.sys.BSimple;

public final class BBorder extends BSimple
{
  public static final BBorder none = new BBorder("none");
  public static final BBorder DEFAULT = none;

  private BBorder(String s) { this.s = s; }

  public String toString() { return s; }

  private final String s;
}
