// Stand-in for the host framework's BScrollPane: one content widget, scrolled (no rendering here).
package javax.baja.ui.pane;

import javax.baja.ui.BWidget;

public class BScrollPane extends BWidget
{
  public BWidget getContent() { return getChild("content"); }
  public void setContent(BWidget content) { setChild("content", content); }
}
