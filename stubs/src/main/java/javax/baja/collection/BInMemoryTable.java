// Stand-in for the host framework's BInMemoryTable: a table whose rows are held in a list.
package javax.baja.collection;

import java.util.ArrayList;
import java.util.List;

import javax.baja.sys.BIObject;
import javax.baja.sys.BObject;

public class BInMemoryTable<T extends BIObject> extends BObject implements BITable<T>
{
  public BInMemoryTable(ColumnList columns) { this.columns = columns; }

  /** A copy of every row of the table. */
  public BInMemoryTable(BITable<T> table)
  {
    this(table.getColumns());
    try (TableCursor<T> c = table.cursor())
    {
      while (c.next()) rows.add(new Row<>(columns, c.get(), c.row().cells().clone()));
    }
  }

  /** Appends a row: its object and one cell per column. */
  public void addRow(T object, BIObject... cells)
  {
    if (cells.length != columns.size()) throw new IllegalArgumentException("Expected " + columns.size() + " cells");
    rows.add(new Row<>(columns, object, cells.clone()));
  }

  public ColumnList getColumns() { return columns; }
  public TableCursor<T> cursor() { return new TableCursor<>(new ArrayList<>(rows)); }
  public int size() { return rows.size(); }
  public Row<T> get(int i) { return rows.get(i); }

  private final ColumnList columns;
  private final List<Row<T>> rows = new ArrayList<>();
}
