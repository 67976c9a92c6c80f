// Stand-in for the host framework's Row: one row of a table, its object and its cells.
package javax.baja.collection;

import javax.baja.sys.BIObject;

public final class Row<T extends BIObject>
{
  Row(ColumnList columns, T object, BIObject[] cells) { this.columns = columns; this.object = object; this.cells = cells; }

  /** The object the row stands for (for a BQL query, the component found). */
  public T rowObject() { return object; }

  /** The row's value in the column, or null. */
  public BIObject cell(Column c)
  {
    int i = columns.indexOf(c.getName());
    if (i < 0) throw new IllegalArgumentException("No column " + c);
    return cells[i];
  }

  BIObject[] cells() { return cells; }

  private final ColumnList columns;
  private final T object;
  private final BIObject[] cells;
}
