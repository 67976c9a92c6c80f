// Stand-in for the host framework's BSplitPane: two widgets side by side.
package javax.baja.ui.pane;

import javax.baja.ui.BWidget;

public class BSplitPane extends BWidget
{
  public BWidget getWidget1() { return getChild("widget1"); }
  public void setWidget1(BWidget w) { setChild("widget1", w); }

  public BWidget getWidget2() { return getChild("widget2"); }
  public void setWidget2(BWidget w) { setChild("widget2", w); }
}
