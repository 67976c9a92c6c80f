// Stand-in for the host framework's BStringTrendRecord: a trend record whose value is a string.
package javax.baja.history;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

import javax.baja.status.BStatus;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BStringTrendRecord extends BTrendRecord
{
  public static final Property value = newProperty(0, "", null);
  public String getValue() { return getString(value); }
  public void setValue(String v) { setString(value, v, null); }

  public static final Type TYPE = Sys.loadType(BStringTrendRecord.class);
  public Type getType() { return TYPE; }

  public BStringTrendRecord set(BAbsTime time, String value, BStatus status)
  {
    setTimestamp(time);
    setValue(value);
    setStatus(status);
    return this;
  }

  protected void doWriteTrend(DataOutput out) throws IOException { out.writeUTF(getValue()); }
  protected void doReadTrend(DataInput in) throws IOException { setValue(in.readUTF()); }
}
