// Stand-in for the host framework's BAlarmService: routes alarms through its alarm classes to the station's recipients, and keeps them.
package javax.baja.alarm;

import java.util.ArrayList;
import java.util.List;

import javax.baja.sys.BComponent;
import javax.baja.sys.BIService;
import javax.baja.sys.BStation;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BAlarmService extends BComponent implements BIService
{
  public static final Property defaultAlarmClass = newProperty(0, new BAlarmClass(), null);
  public BAlarmClass getDefaultAlarmClass() { return (BAlarmClass)get(defaultAlarmClass); }

  public static final Type TYPE = Sys.loadType(BAlarmService.class);
  public Type getType() { return TYPE; }

  /**
   * Files the alarm under the child alarm class its alarmClass names (else the default one),
   * keeps it, and hands it to each running alarm recipient of the station.
   */
  public void routeAlarm(BAlarmRecord record)
  {
    BAlarmClass cls = getDefaultAlarmClass();
    for (BAlarmClass c : getChildren(BAlarmClass.class)) if (c.getName().equals(record.getAlarmClass())) cls = c;
    record.setAlarmClass(cls.getName());
    cls.setTotalAlarmCount(cls.getTotalAlarmCount() + 1);
    synchronized (this) { alarms.add(record); }
    BStation station = Sys.getStation();
    List<BAlarmRecipient> to = new ArrayList<>();
    if (station != null) station.visit(c -> { if (c instanceof BAlarmRecipient && c.isRunning()) to.add((BAlarmRecipient)c); });
    for (BAlarmRecipient r : to) r.handleAlarm((BAlarmRecord)record.newCopy(true));
  }

  /** Every alarm routed, oldest first. */
  public synchronized List<BAlarmRecord> getAlarms() { return new ArrayList<>(alarms); }

  private final List<BAlarmRecord> alarms = new ArrayList<>();
}
