// Stand-in for the host framework's BSplitPane: two widgets side by side.
package javax.baja.ui.pane;

import javax.baja.ui.BWidget;

public class BSplitPane extends BWidget
{
  public void setWidget1(BWidget w) { setChild("widget1", w); }

  public void setWidget2(BWidget w) { setChild("widget2", w); }
}
