// Stand-in for the host framework's BAlarmClass: a named class of alarms, a child of the alarm service.
package javax.baja.alarm;

import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BAlarmClass extends BComponent
{
  public static final Type TYPE = Sys.loadType(BAlarmClass.class);
  public Type getType() { return TYPE; }
}
