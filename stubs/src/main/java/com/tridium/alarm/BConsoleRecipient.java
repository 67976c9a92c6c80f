// Stand-in for the host framework's BConsoleRecipient: an alarm recipient that keeps the alarms it was given, for a console.
package com.tridium.alarm;

import java.util.ArrayList;
import java.util.List;

import javax.baja.alarm.BAlarmRecipient;
import javax.baja.alarm.BAlarmRecord;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BConsoleRecipient extends BAlarmRecipient
{
  public static final Type TYPE = Sys.loadType(BConsoleRecipient.class);
  public Type getType() { return TYPE; }

  public synchronized void handleAlarm(BAlarmRecord record) { alarms.add(record); }

  /** The alarms received, oldest first. */
  public synchronized List<BAlarmRecord> getAlarms() { return new ArrayList<>(alarms); }

  private final List<BAlarmRecord> alarms = new ArrayList<>();
}
