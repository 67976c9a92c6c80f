// Stand-in for the host framework's BAbsTime: a point in time in milliseconds.
package javax.baja.sys;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public final class BAbsTime extends BSimple implements Comparable<BAbsTime>
{
  public static final BAbsTime NULL = new BAbsTime(0);
  public static final BAbsTime DEFAULT = NULL;
  public static final Type TYPE = Sys.loadType(BAbsTime.class);

  public static BAbsTime make(long millis) { return millis == 0 ? NULL : new BAbsTime(millis); }
  /** The time in the zone (times are kept in the local zone). */
  public static BAbsTime make(long millis, javax.baja.timezone.BTimeZone zone) { return make(millis); }
  public static BAbsTime make() { return now(); }
  public static BAbsTime now() { return new BAbsTime(System.currentTimeMillis()); }

  public static BAbsTime make(int year, BMonth month, int day, int hour, int min, int sec, int ms)
  {
    Calendar c = Calendar.getInstance();
    c.clear();
    c.set(year, month.getMonthOfYear() - 1, day, hour, min, sec);
    c.set(Calendar.MILLISECOND, ms);
    return make(c.getTimeInMillis());
  }

  public static BAbsTime make(int year, BMonth month, int day) { return make(year, month, day, 0, 0, 0, 0); }

  private BAbsTime(long millis) { this.millis = millis; }

  public long getMillis() { return millis; }
  public boolean isNull() { return millis == 0; }
  /** The zone the time is shown in: this machine's. */
  public javax.baja.timezone.BTimeZone getTimeZone() { return javax.baja.timezone.BTimeZone.getLocal(); }
  public BAbsTime add(BRelTime t) { return make(millis + t.getMillis()); }
  public boolean isBefore(BAbsTime t) { return millis < t.millis; }
  public boolean isAfter(BAbsTime t) { return millis > t.millis; }
  public int compareTo(BAbsTime o) { return Long.compare(millis, o.millis); }

  private Calendar cal() { Calendar c = Calendar.getInstance(); c.setTimeInMillis(millis); return c; }
  public int getYear() { return cal().get(Calendar.YEAR); }
  public BMonth getMonth() { return BMonth.make(cal().get(Calendar.MONTH)); }
  public int getDay() { return cal().get(Calendar.DAY_OF_MONTH); }

  public boolean equals(Object o) { return o instanceof BAbsTime && ((BAbsTime)o).millis == millis; }
  public int hashCode() { return Long.hashCode(millis); }

  public String toString()
  {
    return isNull() ? "null" : new SimpleDateFormat("dd-MMM-yy hh:mm:ss a z").format(new Date(millis));
  }

  public String encodeToString() { return isNull() ? "null" : new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX").format(new Date(millis)); }

  private final long millis;
}
