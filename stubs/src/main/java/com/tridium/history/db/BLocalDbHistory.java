// Stand-in for the host framework's BLocalDbHistory: a history of the local database; records kept as the bytes they write.
package com.tridium.history.db;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;

import javax.baja.history.BHistoryConfig;
import javax.baja.history.BHistoryId;
import javax.baja.history.BHistoryRecord;
import javax.baja.history.BIHistory;
import javax.baja.naming.BOrd;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BComponent;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BTypeSpec;

public class BLocalDbHistory extends BComponent implements BIHistory
{
  public static final Property config = newProperty(0, new BHistoryConfig(), null);
  public BHistoryConfig getConfig() { return (BHistoryConfig)get(config); }
  public void setConfig(BHistoryConfig v) { set(config, v, null); }

  public static final Type TYPE = Sys.loadType(BLocalDbHistory.class);
  public Type getType() { return TYPE; }

  public BHistoryId getId() { return getConfig().getId(); }
  public BOrd getNavOrd() { return getOrdInSpace(); }

  /**
   * Stores the record's bytes. The record must be of the config's record type; a config
   * without one takes the type of its first record.
   */
  public synchronized void append(BHistoryRecord r)
  {
    BTypeSpec rt = getConfig().getRecordType();
    if (rt.isNull()) getConfig().setRecordType(r.getType().getTypeSpec());
    else if (!r.getType().is(rt.getResolvedType()))
      throw new IllegalArgumentException("History " + getId() + " takes " + rt + " records, not " + r.getType());
    try
    {
      ByteArrayOutputStream b = new ByteArrayOutputStream();
      r.write(new DataOutputStream(b));
      times.add(r.getTimestamp().getMillis());
      records.add(b.toByteArray());
    }
    catch (IOException e) { throw new UncheckedIOException(e); }
  }

  public synchronized int getRecordCount() { return records.size(); }

  /** The records with start <= timestamp <= end (null or NULL: open), each read into a new record of the config's type. */
  public synchronized List<BHistoryRecord> getRecords(BAbsTime start, BAbsTime end)
  {
    List<BHistoryRecord> out = new ArrayList<>();
    for (int i = 0; i < records.size(); i++)
    {
      long t = times.get(i);
      if (start != null && !start.isNull() && t < start.getMillis()) continue;
      if (end != null && !end.isNull() && t > end.getMillis()) continue;
      BHistoryRecord r = getConfig().makeRecord();
      try { r.read(new DataInputStream(new ByteArrayInputStream(records.get(i)))); }
      catch (IOException e) { throw new UncheckedIOException(e); }
      out.add(r);
    }
    return out;
  }

  /** Removes the records before the time (null: all); answers how many. */
  public synchronized int clearRecords(BAbsTime before)
  {
    int n = 0;
    for (int i = records.size() - 1; i >= 0; i--)
      if (before == null || times.get(i) < before.getMillis()) { records.remove(i); times.remove(i); n++; }
    return n;
  }

  private final List<byte[]> records = new ArrayList<>();
  private final List<Long> times = new ArrayList<>();
}
