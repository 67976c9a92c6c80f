// Stand-in for the host framework's BHistoryConfig: a history's id, name, source and record type; makes its records.
package javax.baja.history;

import javax.baja.naming.BOrd;
import javax.baja.naming.BOrdList;
import javax.baja.sys.BIService;
import javax.baja.sys.BStruct;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.timezone.BTimeZone;
import javax.baja.util.BTypeSpec;

public class BHistoryConfig extends BStruct
{
  public static final Property id = newProperty(0, BHistoryId.NULL, null);
  public BHistoryId getId() { return (BHistoryId)get(id); }
  public void setId(BHistoryId v) { set(id, v, null); }

  public static final Property historyName = newProperty(0, "", null);
  public String getHistoryName() { return getString(historyName); }
  public void setHistoryName(String v) { setString(historyName, v, null); }

  public static final Property source = newProperty(0, BOrdList.NULL, null);
  public BOrdList getSource() { return (BOrdList)get(source); }
  public void setSource(BOrdList v) { set(source, v, null); }

  public static final Property sourceHandle = newProperty(0, BOrd.NULL, null);
  public void setSourceHandle(BOrd v) { set(sourceHandle, v, null); }

  public static final Property recordType = newProperty(0, BTypeSpec.NULL, null);
  public BTypeSpec getRecordType() { return (BTypeSpec)get(recordType); }
  public void setRecordType(BTypeSpec v) { set(recordType, v, null); }

  public static final Property timeZone = newProperty(0, BTimeZone.getLocal(), null);
  public BTimeZone getTimeZone() { return (BTimeZone)get(timeZone); }
  public void setTimeZone(BTimeZone v) { set(timeZone, v, null); }

  public static final Type TYPE = Sys.loadType(BHistoryConfig.class);
  public Type getType() { return TYPE; }

  /** A new, empty record of the record type. */
  public BHistoryRecord makeRecord()
  {
    if (getRecordType().isNull()) throw new IllegalStateException("History config " + getId() + " has no record type");
    return (BHistoryRecord)getRecordType().getInstance();
  }

  /** Tells the source holding this config (if it is one) which property changed, once its history exists. */
  public void changed(Property p, Context cx)
  {
    super.changed(p, cx);
    if (!(getParent() instanceof BIHistorySource)) return;
    BIService s = Sys.findService(BHistoryService.TYPE);
    try (javax.baja.history.db.HistoryDatabaseConnection c = s == null ? null : ((BHistoryService)s).getDatabase().getDbConnection(null))
    {
      if (c != null && c.getHistory(getId()) != null) ((BIHistorySource)getParent()).historyConfigChanged(this, p);
    }
  }
}
