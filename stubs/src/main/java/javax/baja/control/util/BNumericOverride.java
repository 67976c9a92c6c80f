// Stand-in for the host framework's BNumericOverride: a duration and a double.
package javax.baja.control.util;

import javax.baja.sys.BDouble;
import javax.baja.sys.BRelTime;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BNumericOverride extends BOverride
{
  public static final Property value = newProperty(0, 0.0, null);

  public BNumericOverride() {}
  public BNumericOverride(double v) { setValue(v); }
  public BNumericOverride(BRelTime d, double v) { super(d); setValue(v); }

  public double getValue() { return getDouble(value); }
  public void setValue(double v) { set(value, BDouble.make(v), null); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BNumericOverride.class);
}
