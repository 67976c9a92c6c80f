// Stand-in for the host framework's BListDropDown: a drop-down over a list; picking an item fires listActionPerformed.
package javax.baja.ui;

import javax.baja.sys.Topic;
import javax.baja.ui.list.BList;

public class BListDropDown extends BWidget
{
  public static final Topic listActionPerformed = newTopic(0, null);

  public BList getList() { return list; }

  public Object getSelectedItem() { return list.getSelectedItem(); }
  public void setSelectedItem(Object item) { list.setSelectedItem(item); }

  public void setDropDownEnabled(boolean enabled) { this.dropDownEnabled = enabled; }

  private final BList list = new BList();
  private volatile boolean dropDownEnabled = true;
}
