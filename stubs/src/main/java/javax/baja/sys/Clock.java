// Stand-in for the host framework's Clock: time and one-shot or periodic timers that invoke an action.
package javax.baja.sys;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public final class Clock
{
  public static long millis() { return System.currentTimeMillis(); }
  public static long ticks() { return System.nanoTime() / 1000000L; }
  public static BAbsTime time() { return BAbsTime.now(); }

  public static Ticket schedule(BComponent target, BRelTime delay, Action action, BValue arg)
  {
    return new Ticket(TIMER.schedule(() -> fire(target, action, arg), Math.max(0, delay.getMillis()), TimeUnit.MILLISECONDS));
  }

  public static Ticket schedule(BComponent target, BAbsTime at, Action action, BValue arg)
  {
    return schedule(target, BRelTime.make(at.getMillis() - millis()), action, arg);
  }

  public static Ticket schedulePeriodically(BComponent target, BRelTime period, Action action, BValue arg)
  {
    long p = Math.max(1, period.getMillis());
    return new Ticket(TIMER.scheduleAtFixedRate(() -> fire(target, action, arg), p, p, TimeUnit.MILLISECONDS));
  }

  private static void fire(BComponent target, Action action, BValue arg)
  {
    try { target.invoke(action, arg, null); }
    catch (RuntimeException e) { Sys.log.warning("timer action " + action + " failed: " + e); }
  }

  public static final class Ticket
  {
    Ticket(ScheduledFuture<?> f) { this.f = f; }
    public void cancel() { f.cancel(false); }
    public boolean isExpired() { return f.isDone(); }
    private final ScheduledFuture<?> f;
  }

  private static final ScheduledExecutorService TIMER = Executors.newScheduledThreadPool(2, r -> {
    Thread t = new Thread(r, "Clock");
    t.setDaemon(true);
    return t;
  });

  private Clock() {}
}
