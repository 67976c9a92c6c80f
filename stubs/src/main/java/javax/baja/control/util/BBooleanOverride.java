// Stand-in for the host framework's BBooleanOverride: a duration and a boolean.
package javax.baja.control.util;

import javax.baja.sys.BBoolean;
import javax.baja.sys.BRelTime;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BBooleanOverride extends BOverride
{
  public static final Property value = newProperty(0, false, null);

  public BBooleanOverride() {}
  public BBooleanOverride(boolean v) { setValue(v); }
  public BBooleanOverride(BRelTime d, boolean v) { super(d); setValue(v); }

  public boolean getValue() { return getBoolean(value); }
  public void setValue(boolean v) { set(value, BBoolean.make(v), null); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BBooleanOverride.class);
}
