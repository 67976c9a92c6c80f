// Stand-in for the host framework's BLabel: a line of text in a font, wrapped at a width when word wrap is on.
package javax.baja.ui;

import javax.baja.gx.BFont;

public class BLabel extends BWidget
{
  public BLabel() { this(""); }
  public BLabel(String text) { this.text = text; }

  public String getText() { return text; }
  public void setText(String text) { this.text = text; }

  public void setFont(BFont font) { this.font = font; }

  /** Wraps the text at the width (in pixels), or not. */
  public void setWordWrapEnabled(boolean enabled, int width) { this.wrapWidth = enabled ? width : 0; }

  private volatile String text;
  private volatile BFont font = BFont.DEFAULT;
  private volatile int wrapWidth;
}
