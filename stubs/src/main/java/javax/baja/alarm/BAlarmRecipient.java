// Stand-in for the host framework's BAlarmRecipient: a component that receives the station's alarms.
package javax.baja.alarm;

import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public abstract class BAlarmRecipient extends BComponent
{
  public static final Type TYPE = Sys.loadType(BAlarmRecipient.class);
  public Type getType() { return TYPE; }
}
