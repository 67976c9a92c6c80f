// Stand-in for the host framework's BBorderPane: one content widget inside a border and insets.
package javax.baja.ui.pane;

import javax.baja.gx.BInsets;
import javax.baja.ui.BBorder;
import javax.baja.ui.BWidget;

public class BBorderPane extends BWidget
{
  public BBorderPane() {}
  public BBorderPane(BWidget content) { setContent(content); }
  public BBorderPane(BWidget content, BBorder border, BInsets insets) { setContent(content); this.border = border; this.insets = insets; }

  public BWidget getContent() { return getChild("content"); }
  public void setContent(BWidget content) { setChild("content", content); }

  public BBorder getBorder() { return border; }
  public BInsets getInsets() { return insets; }

  private BBorder border = BBorder.none;
  private BInsets insets = BInsets.make(0, 0, 0, 0);
}
