// Stand-in for the host framework's BSimple: an immutable value.
package javax.baja.sys;

public abstract class BSimple extends BValue
{
  public BValue newCopy(boolean exact) { return this; }

  public String encodeToString() throws java.io.IOException { return toString(); }

  public int hashCode() { return toString().hashCode(); }

  public boolean equals(Object o)
  {
    return o != null && o.getClass() == getClass() && o.toString().equals(toString());
  }
}
