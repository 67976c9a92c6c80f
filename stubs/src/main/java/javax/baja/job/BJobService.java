// Stand-in for the host framework's BJobService: submit adds the job as a child (so its ord resolves), marks it
// running and runs it on a thread of its own; the returned ord is station:|h:<handle>.
package javax.baja.job;

import javax.baja.naming.BOrd;
import javax.baja.sys.BComponent;
import javax.baja.sys.BIService;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BJobService extends BComponent implements BIService
{
  public synchronized BOrd submit(BJob job, Context cx)
  {
    add(job.getType().getTypeName() + "?", job, Flags.TRANSIENT, cx);
    job.setJobState(BJobState.running);
    Thread t = new Thread(() -> job.doRun(cx), "Job:" + job.getName());
    t.setDaemon(true);
    t.start();
    return isMounted() ? BOrd.make("station:|" + job.getHandleOrd()) : job.getSlotPathOrd();
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BJobService.class);
}
