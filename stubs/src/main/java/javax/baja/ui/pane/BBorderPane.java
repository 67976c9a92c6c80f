// Stand-in for the host framework's BBorderPane: one content widget inside a border and insets.
package javax.baja.ui.pane;

import javax.baja.gx.BInsets;
import javax.baja.ui.BBorder;
import javax.baja.ui.BLabel;
import javax.baja.ui.BWidget;

/**
 * Keeps content and label as child slots; border, padding and margin are only stored, never laid
 * out.
 */
public class BBorderPane extends BWidget
{
  public BBorderPane() {}
  public BBorderPane(BWidget content) { setContent(content); }
  public BBorderPane(BWidget content, BBorder border, BInsets insets) { setContent(content); this.border = border; this.insets = insets; }
  public BBorderPane(BWidget content, double top, double right, double bottom, double left) { this(content, BBorder.none, BInsets.make(top, right, bottom, left)); }

  public BWidget getContent() { return getChild("content"); }
  public void setContent(BWidget content) { setChild("content", content); }

  public void setLabel(BLabel label) { setChild("label", label); }

  public void setBorder(BBorder border) { this.border = border; }

  public void setMargin(BInsets margin) { this.margin = margin; }

  public void setPadding(BInsets padding) { this.insets = padding; }

  private BBorder border = BBorder.none;
  private BInsets insets = BInsets.make(0, 0, 0, 0);
  private BInsets margin = BInsets.NULL;
}
