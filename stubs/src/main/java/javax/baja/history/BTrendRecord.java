// Stand-in for the host framework's BTrendRecord: a history record with a status; subclasses write their value.
package javax.baja.history;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

import javax.baja.status.BStatus;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public abstract class BTrendRecord extends BHistoryRecord
{
  public static final Property status = newProperty(0, BStatus.ok, null);
  public BStatus getStatus() { return (BStatus)get(status); }
  public void setStatus(BStatus v) { set(status, v, null); }

  public static final Type TYPE = Sys.loadType(BTrendRecord.class);
  public Type getType() { return TYPE; }

  /** The status bits (not its facets), then doWriteTrend. */
  protected void doWrite(DataOutput out) throws IOException
  {
    out.writeInt(getStatus().getBits());
    doWriteTrend(out);
  }

  protected void doRead(DataInput in) throws IOException
  {
    setStatus(BStatus.make(in.readInt()));
    doReadTrend(in);
  }

  protected abstract void doWriteTrend(DataOutput out) throws IOException;
  protected abstract void doReadTrend(DataInput in) throws IOException;
}
