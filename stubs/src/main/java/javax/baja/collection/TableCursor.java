// Stand-in for the host framework's TableCursor: steps through a table's rows.
package javax.baja.collection;

import java.util.List;
import java.util.function.Consumer;

import javax.baja.sys.BIObject;

public class TableCursor<T extends BIObject> implements AutoCloseable
{
  TableCursor(List<Row<T>> rows) { this.rows = rows; }

  /** Moves to the next row; false when there is none. */
  public boolean next()
  {
    if (closed || pos >= rows.size()) return false;
    return ++pos < rows.size();
  }

  public Row<T> row()
  {
    if (pos < 0 || pos >= rows.size()) throw new IllegalStateException("No current row");
    return rows.get(pos);
  }

  public T get() { return row().rowObject(); }
  public BIObject cell(Column c) { return row().cell(c); }

  /** Runs the action on the object of each remaining row. */
  public void forEach(Consumer<? super T> action) { while (next()) action.accept(get()); }

  public void close() { closed = true; }

  private final List<Row<T>> rows;
  private int pos = -1;
  private boolean closed;
}
