// Stand-in for the host framework's BCanvasPane: an area of a given size with a background.
package javax.baja.ui.pane;

import javax.baja.gx.BBrush;
import javax.baja.gx.BSize;
import javax.baja.ui.BWidget;

public class BCanvasPane extends BWidget
{
  public void setBackground(BBrush background) { this.background = background; }

  public void setViewSize(BSize size) { this.viewSize = size; }

  private BBrush background = BBrush.DEFAULT;
  private BSize viewSize = BSize.make(0, 0);
}
