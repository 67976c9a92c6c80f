// Stand-in for the host framework's ColumnList: the ordered columns of a table.
package javax.baja.collection;

import java.util.List;

public final class ColumnList
{
  public ColumnList(List<Column> columns) { this.columns = List.copyOf(columns); }

  public int size() { return columns.size(); }
  public Column get(int i) { return columns.get(i); }
  public Column get(String name) { int i = indexOf(name); return i < 0 ? null : columns.get(i); }
  public Column[] list() { return columns.toArray(new Column[0]); }

  int indexOf(String name)
  {
    for (int i = 0; i < columns.size(); i++) if (columns.get(i).getName().equals(name)) return i;
    return -1;
  }

  private final List<Column> columns;
}
