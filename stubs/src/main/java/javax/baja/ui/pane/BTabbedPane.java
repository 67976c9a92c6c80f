// Stand-in for the host framework's BTabbedPane: panes under tabs, one selected; a change of selection fires selectionModified.
package javax.baja.ui.pane;

import javax.baja.sys.Topic;
import javax.baja.ui.BWidget;

public class BTabbedPane extends BWidget
{
  public static final Topic selectionModified = newTopic(0, null);

  /** Adds the pane under a tab (the stand-in draws no titles); the first pane added is selected. */
  public void addPane(String title, BWidget pane)
  {
    add(null, pane);
    if (selected == null) selected = pane;
  }

  public BWidget[] getPanes() { return getChildren(BWidget.class); }

  public BWidget getSelectedPane() { return selected; }

  /** Selects the pane; a change of selection fires selectionModified. */
  public void selectPane(BWidget pane)
  {
    if (pane == selected) return;
    selected = pane;
    fire(selectionModified, null, null);
  }

  private volatile BWidget selected;
}
