// Stand-in for the host framework's BEnumOverride: a duration and an enum.
package javax.baja.control.util;

import javax.baja.sys.BDynamicEnum;
import javax.baja.sys.BEnum;
import javax.baja.sys.BRelTime;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BEnumOverride extends BOverride
{
  public static final Property value = newProperty(0, BDynamicEnum.DEFAULT, null);

  public BEnumOverride() {}
  public BEnumOverride(BEnum v) { setValue(v); }
  public BEnumOverride(BRelTime d, BEnum v) { super(d); setValue(v); }

  public BDynamicEnum getValue() { return (BDynamicEnum)get(value); }
  public void setValue(BEnum v) { set(value, BDynamicEnum.make(v), null); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BEnumOverride.class);
}
