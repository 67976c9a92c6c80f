// Stand-in for the host framework's BEdgePane: widgets at the top, center and bottom.
package javax.baja.ui.pane;

import javax.baja.ui.BWidget;

public class BEdgePane extends BWidget
{
  public void setTop(BWidget w) { setChild("top", w); }

  public BWidget getCenter() { return getChild("center"); }
  public void setCenter(BWidget w) { setChild("center", w); }

  public BWidget getBottom() { return getChild("bottom"); }
  public void setBottom(BWidget w) { setChild("bottom", w); }
}
