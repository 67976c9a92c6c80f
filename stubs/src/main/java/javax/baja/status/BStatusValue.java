// Stand-in for the host framework's BStatusValue: a struct of a `value` and a `status`.
package javax.baja.status;

import javax.baja.sys.BStruct;
import javax.baja.sys.BValue;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public abstract class BStatusValue extends BStruct
{
  public static final Property status = newProperty(0, BStatus.ok, null);

  public BStatus getStatus() { return (BStatus)get(status); }
  public void setStatus(BStatus v) { set(status, v, null); }

  /** The subclass's `value` slot. */
  public Property getValueProperty() { return getProperty("value"); }
  public BValue getValueValue() { return get(getValueProperty()); }
  public void setValueValue(BValue v) { set(getValueProperty(), v, null); }

  public String valueToString(Context cx) { return getValueValue().toString(cx); }

  public String toString(Context cx) { return valueToString(cx) + " " + getStatus(); }

  public String toString() { return toString(null); }

  public static final Type TYPE = Sys.loadType(BStatusValue.class);
}
