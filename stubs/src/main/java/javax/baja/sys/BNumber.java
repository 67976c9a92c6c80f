// Stand-in for the host framework's BNumber.
package javax.baja.sys;

import javax.baja.data.BIDataValue;

public abstract class BNumber extends BSimple implements BIDataValue
{
  public abstract double getNumber();
  public int getInt() { return (int)getNumber(); }
  public double getDouble() { return getNumber(); }
}
