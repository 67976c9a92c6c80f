// Stand-in for the host framework's BList: a list of items, at most one selected.
package javax.baja.ui.list;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.baja.ui.BWidget;

public class BList extends BWidget
{
  public void addItem(Object item) { items.add(item); }

  public void removeAllItems() { items.clear(); selected = -1; }

  public Object[] getItems() { return items.toArray(); }

  /** The index of the item (equal to it), or -1. */
  public int indexOfItem(Object item) { return items.indexOf(item); }

  /** Selects the item at the index; -1 (or an index out of the list) selects none. */
  public void setSelectedIndex(int index) { selected = index >= 0 && index < items.size() ? index : -1; }

  public Object getSelectedItem() { int i = selected; return i >= 0 && i < items.size() ? items.get(i) : null; }

  /** Selects the item if the list holds it, else none. */
  public void setSelectedItem(Object item) { setSelectedIndex(indexOfItem(item)); }

  private final List<Object> items = new CopyOnWriteArrayList<>();
  private volatile int selected = -1;
}
