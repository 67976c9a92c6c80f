// Stand-in for the host framework's BToDataTable: copies a table into one whose cells are data values.
package com.tridium.data;

import java.util.ArrayList;
import java.util.List;

import javax.baja.collection.BITable;
import javax.baja.collection.BInMemoryTable;
import javax.baja.collection.Column;
import javax.baja.collection.ColumnList;
import javax.baja.collection.TableCursor;
import javax.baja.data.BIDataTable;
import javax.baja.data.BIDataValue;
import javax.baja.sys.BIObject;
import javax.baja.sys.BString;

public final class BToDataTable
{
  /** Each cell that is not a data value already becomes its text. */
  public static <T extends BIObject> BIDataTable<T> toDataTable(BITable<T> table)
  {
    ColumnList cols = table.getColumns();
    DataTable<T> out = new DataTable<>(cols);
    try (TableCursor<T> c = table.cursor())
    {
      while (c.next())
      {
        List<BIObject> cells = new ArrayList<>();
        for (Column col : cols.list())
        {
          BIObject v = c.cell(col);
          cells.add(v == null || v instanceof BIDataValue ? v : BString.make(v.toString()));
        }
        out.addRow(c.get(), cells.toArray(new BIObject[0]));
      }
    }
    return out;
  }

  private static final class DataTable<T extends BIObject> extends BInMemoryTable<T> implements BIDataTable<T>
  {
    DataTable(ColumnList cols) { super(cols); }
  }

  private BToDataTable() {}
}
