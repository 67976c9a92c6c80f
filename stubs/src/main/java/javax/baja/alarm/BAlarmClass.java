// Stand-in for the host framework's BAlarmClass: a named class of alarms, a child of the alarm service; counts what it routed.
package javax.baja.alarm;

import javax.baja.sys.BComponent;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BAlarmClass extends BComponent
{
  public static final Property totalAlarmCount = newProperty(0, 0, null);
  public int getTotalAlarmCount() { return getInt(totalAlarmCount); }
  public void setTotalAlarmCount(int v) { setInt(totalAlarmCount, v, null); }

  public static final Type TYPE = Sys.loadType(BAlarmClass.class);
  public Type getType() { return TYPE; }
}
