// Stand-in for the host framework's BDynamicTimeRange: a named range (today, yesterday, last 7 days) resolved against a time.
package com.tridium.bql.util;

import javax.baja.sys.BAbsTime;
import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BDynamicTimeRange extends BSimple
{
  public static final BDynamicTimeRange TODAY = new BDynamicTimeRange("today", 0, 1);
  public static final BDynamicTimeRange YESTERDAY = new BDynamicTimeRange("yesterday", -1, 0);
  public static final BDynamicTimeRange LAST_7_DAYS = new BDynamicTimeRange("last7Days", -6, 1);
  public static final BDynamicTimeRange DEFAULT = TODAY;
  public static final Type TYPE = Sys.loadType(BDynamicTimeRange.class);

  public static BDynamicTimeRange make(String name)
  {
    for (BDynamicTimeRange r : new BDynamicTimeRange[] { TODAY, YESTERDAY, LAST_7_DAYS })
      if (r.name.equals(name)) return r;
    throw new IllegalArgumentException("Unknown time range " + name);
  }

  private BDynamicTimeRange(String name, int startDay, int endDay) { this.name = name; this.startDay = startDay; this.endDay = endDay; }

  /** The midnight that starts the range, counted in days from the day of now. */
  public BAbsTime getStartTime(BAbsTime now) { return midnight(now, startDay); }

  /** The midnight that ends the range (exclusive). */
  public BAbsTime getEndTime(BAbsTime now) { return midnight(now, endDay); }

  public Type getType() { return TYPE; }
  public String toString() { return name; }

  private static BAbsTime midnight(BAbsTime now, int days) { return BAbsTime.make(now.getYear(), now.getMonth(), now.getDay() + days); }

  private final String name;
  private final int startDay;
  private final int endDay;
}
