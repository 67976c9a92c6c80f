// Stand-in for the host framework's BIDataValue: a simple value usable as data.
package javax.baja.data;

import javax.baja.sys.BIObject;

public interface BIDataValue extends BIObject
{
}
