// Stand-in for the host framework's BFont: a font name, size and style (no rendering here).
package javax.baja.gx;

import javax.baja.sys.BSimple;

public final class BFont extends BSimple
{
  public static final int PLAIN = 0;
  public static final int BOLD = 1;
  public static final BFont DEFAULT = new BFont("SansSerif", 12, PLAIN);

  public static BFont make(String name, double size) { return new BFont(name, size, PLAIN); }
  public static BFont make(BFont font, int style) { return new BFont(font.name, font.size, style); }

  private BFont(String name, double size, int style) { this.name = name; this.size = size; this.style = style; }

  public String getName() { return name; }

  public String toString() { return name + "," + size + "," + style; }

  private final String name;
  private final double size;
  private final int style;
}
