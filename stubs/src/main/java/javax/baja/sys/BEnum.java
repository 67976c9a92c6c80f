// Stand-in for the host framework's BEnum.
package javax.baja.sys;

import javax.baja.data.BIDataValue;

public abstract class BEnum extends BSimple implements BIDataValue
{
  public abstract int getOrdinal();
  public abstract BEnumRange getRange();
  public String getTag() { return getRange().getTag(getOrdinal()); }
  public String getDisplayTag(Context cx) { return getRange().getDisplayTag(getOrdinal(), cx); }
  public BEnum getEnum() { return this; }
  public String toString() { return getTag(); }
  public String toString(Context cx) { return getDisplayTag(cx); }
}
