// Stand-in for the host framework's BAlarmService: the service whose children are the station's alarm classes.
package javax.baja.alarm;

import javax.baja.sys.BComponent;
import javax.baja.sys.BIService;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BAlarmService extends BComponent implements BIService
{
  public static final Property defaultAlarmClass = newProperty(0, new BAlarmClass(), null);

  public static final Type TYPE = Sys.loadType(BAlarmService.class);
  public Type getType() { return TYPE; }
}
