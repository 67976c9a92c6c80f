// Stand-in for the host framework's BJob: work submitted to the BJobService. doRun marks it running, calls run(Context),
// and ends it success, or failed when run throws (the message keeps why); cancel ends it canceled.
package javax.baja.job;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.baja.sys.Action;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BComponent;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public abstract class BJob extends BComponent
{
  public static final Property jobState = newProperty(Flags.READONLY, BJobState.DEFAULT, null);
  public static final Property message = newProperty(Flags.READONLY, "", null);
  public static final Property endTime = newProperty(Flags.READONLY, BAbsTime.NULL, null);
  public static final Action cancel = newAction(0, null);

  public BJobState getJobState() { return (BJobState)get(jobState); }
  public void setJobState(BJobState v) { set(jobState, v, null); }
  public String getMessage() { return getString(message); }
  public void setMessage(String v) { setString(message, v, null); }
  public BAbsTime getEndTime() { return (BAbsTime)get(endTime); }

  /** The job's work; returning ends it success, throwing ends it failed. */
  public abstract void run(Context cx) throws Exception;

  /** Runs the job on the calling thread (the job service's thread). */
  public void doRun(Context cx)
  {
    synchronized (this)
    {
      if (getJobState().isComplete()) return;
      setJobState(BJobState.running);
    }
    BJobState end = BJobState.success;
    try { run(cx); }
    catch (Exception e)
    {
      end = BJobState.failed;
      setMessage(e.getMessage() == null ? e.toString() : e.getMessage());
      log.log(Level.FINE, getName() + " failed", e);
    }
    finish(end);
  }

  public void cancel() { invoke(cancel, null, null); }
  public void doCancel() { finish(BJobState.canceled); }

  private synchronized void finish(BJobState s)
  {
    if (getJobState().isComplete()) return;
    set(endTime, BAbsTime.now(), null);
    setJobState(s);
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BJob.class);
  private static final Logger log = Logger.getLogger("sys.job");
}
