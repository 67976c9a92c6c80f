// Stand-in for the host framework's BJobState: pending (not yet submitted), running, then canceled, success or failed.
package javax.baja.job;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BJobState extends BFrozenEnum
{
  public static final BJobState pending = new BJobState(0);
  public static final BJobState running = new BJobState(1);
  public static final BJobState canceled = new BJobState(2);
  public static final BJobState success = new BJobState(3);
  public static final BJobState failed = new BJobState(4);
  public static final BJobState DEFAULT = pending;

  public static BJobState make(int ordinal) { return (BJobState)pending.getRange().get(ordinal, false); }

  private BJobState(int ordinal) { super(ordinal); }

  public boolean isPending() { return this == pending; }
  public boolean isRunning() { return this == running; }
  public boolean isSuccess() { return this == success; }
  public boolean isComplete() { return getOrdinal() >= 2; }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BJobState.class);
}
