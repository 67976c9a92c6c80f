// Stand-in for the host framework's BIDataTable: a table whose cells are data values.
package javax.baja.data;

import javax.baja.collection.BITable;
import javax.baja.sys.BIObject;

public interface BIDataTable<T extends BIObject> extends BITable<T>
{
}
