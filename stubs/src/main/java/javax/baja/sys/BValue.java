// Stand-in for the host framework's BValue.
package javax.baja.sys;

public abstract class BValue extends BObject
{
  public abstract BValue newCopy(boolean exact);

  public BValue newCopy() { return newCopy(false); }
}
