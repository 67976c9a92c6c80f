// Stand-in for the host framework's BITable: rows of objects, with named columns.
package javax.baja.collection;

import javax.baja.sys.BIObject;

public interface BITable<T extends BIObject> extends BIObject
{
  ColumnList getColumns();

  /** A cursor over the rows, positioned before the first. */
  TableCursor<T> cursor();
}
