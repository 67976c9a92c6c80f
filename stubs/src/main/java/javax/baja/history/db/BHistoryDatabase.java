// Stand-in for the host framework's BHistoryDatabase: in-memory histories by id, under one device per station.
package javax.baja.history.db;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.baja.collection.BITable;
import javax.baja.collection.BInMemoryTable;
import javax.baja.collection.Column;
import javax.baja.collection.ColumnList;
import javax.baja.history.BHistoryConfig;
import javax.baja.history.BHistoryDevice;
import javax.baja.history.BHistoryEvent;
import javax.baja.history.BHistoryId;
import javax.baja.history.BHistoryRecord;
import javax.baja.history.BHistorySpace;
import javax.baja.history.BIHistory;
import javax.baja.history.HistoryEventListener;
import javax.baja.history.HistorySpaceConnection;
import javax.baja.naming.BOrd;
import javax.baja.naming.SlotPath;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BIObject;
import javax.baja.sys.BObject;
import javax.baja.sys.BValue;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

import com.tridium.history.db.BLocalDbHistory;

/**
 * Histories and their records live only in memory here, so they are lost when the station stops,
 * unlike the framework's history database, which keeps them on disk.
 */
public class BHistoryDatabase extends BHistorySpace
{
  public static final Type TYPE = Sys.loadType(BHistoryDatabase.class);
  public Type getType() { return TYPE; }

  /** This station's device name: the station name. */
  public String getDeviceName() { String n = Sys.getStationName(); return n == null ? "station" : n; }

  public HistorySpaceConnection getConnection(Context cx) { return new Conn(); }
  public HistoryDatabaseConnection getDbConnection(Context cx) { return new Conn(); }

  public void addHistoryEventListener(HistoryEventListener l) { listeners.addIfAbsent(l); }
  public void removeHistoryEventListener(HistoryEventListener l) { listeners.remove(l); }

  /** What a "history:" ord body names: "" this database, "/dev" a device, "/dev/name" a history; else null. */
  public BObject lookup(String body)
  {
    if (body == null || body.isEmpty() || body.equals("/")) return this;
    BHistoryId id = BHistoryId.make(body);
    BHistoryDevice d = device(id.getDeviceName(), false);
    if (d == null || id.getHistoryName().isEmpty()) return d;
    return (BObject)find(id);
  }

  private synchronized BHistoryDevice device(String name, boolean create)
  {
    BValue v = get(SlotPath.escape(name));
    if (v instanceof BHistoryDevice || !create) return (BHistoryDevice)v;
    BHistoryDevice d = new BHistoryDevice();
    d.setDeviceName(name);
    add(SlotPath.escape(name), d);
    return d;
  }

  private synchronized BLocalDbHistory find(BHistoryId id)
  {
    BHistoryDevice d = device(id.getDeviceName(), false);
    BValue v = d == null ? null : d.get(SlotPath.escape(id.getHistoryName()));
    return v instanceof BLocalDbHistory ? (BLocalDbHistory)v : null;
  }

  private synchronized List<BLocalDbHistory> all()
  {
    List<BLocalDbHistory> out = new ArrayList<>();
    for (BHistoryDevice d : getChildren(BHistoryDevice.class)) out.addAll(List.of(d.getChildren(BLocalDbHistory.class)));
    return out;
  }

  /** The histories an ord names (see HistorySpaceConnection.deleteHistories). */
  private List<BLocalDbHistory> named(BOrd ord)
  {
    String s = ord.toString();
    int hs = s.startsWith("hs:|") ? 0 : s.indexOf("|hs:|") + 1;
    if (hs > 0 || s.startsWith("hs:|"))
    {
      BOrd src = BOrd.make(s.substring(hs + 4));
      Object target = resolve(src);
      List<BLocalDbHistory> out = new ArrayList<>();
      for (BLocalDbHistory h : all())
        for (BOrd o : h.getConfig().getSource().toArray())
          if (o.equals(src) || (target != null && resolve(o) == target)) { out.add(h); break; }
      return out;
    }
    int i = s.indexOf("history:");
    Object o = i >= 0 ? lookup(s.substring(i + 8).split("\\|")[0]) : resolve(ord);
    if (o == this) return all();
    if (o instanceof BHistoryDevice) return List.of(((BHistoryDevice)o).getChildren(BLocalDbHistory.class));
    return o instanceof BLocalDbHistory ? List.of((BLocalDbHistory)o) : List.of();
  }

  private static Object resolve(BOrd ord)
  {
    try { return ord.get(); }
    catch (RuntimeException e) { return null; }
  }

  private void fire(int id, BHistoryId historyId)
  {
    BHistoryEvent e = new BHistoryEvent(id, historyId);
    for (HistoryEventListener l : listeners)
    {
      try { l.historyEvent(e); }
      catch (RuntimeException ex) { log.log(Level.WARNING, "History event listener failed on " + e, ex); }
    }
  }

  private static BLocalDbHistory local(BIHistory h)
  {
    if (h instanceof BLocalDbHistory) return (BLocalDbHistory)h;
    throw new IllegalArgumentException("Not a history of this database: " + h);
  }

  private final class Conn implements HistoryDatabaseConnection
  {
    public BIHistory getHistory(BHistoryId id) { check(); return id == null ? null : find(id); }

    public BIHistory[] getHistories() { check(); return all().toArray(new BIHistory[0]); }

    public BIHistory createHistory(BHistoryConfig config)
    {
      check();
      BHistoryId id = config.getId();
      if (!id.isValid()) throw new IllegalArgumentException("Invalid history id: \"" + id + "\"");
      BLocalDbHistory h = new BLocalDbHistory();
      synchronized (BHistoryDatabase.this)
      {
        if (find(id) != null) throw new IllegalArgumentException("History exists: " + id);
        h.setConfig((BHistoryConfig)config.newCopy(true));
        device(id.getDeviceName(), true).add(SlotPath.escape(id.getHistoryName()), h);
      }
      fire(BHistoryEvent.CREATED, id);
      return h;
    }

    public void append(BIHistory history, BHistoryRecord record)
    {
      check();
      if (history == null) throw new IllegalArgumentException("No history to append to");
      local(history).append(record);
    }

    public int getRecordCount(BIHistory history) { check(); return local(history).getRecordCount(); }

    public BITable<BHistoryRecord> scan(BIHistory history) { return timeQuery(history, null, null); }

    public BITable<BHistoryRecord> timeQuery(BIHistory history, BAbsTime start, BAbsTime end)
    {
      check();
      List<BHistoryRecord> recs = local(history).getRecords(start, end);
      List<Column> cols = new ArrayList<>();
      Property[] props = recs.isEmpty() ? history.getConfig().makeRecord().getPropertiesArray() : recs.get(0).getPropertiesArray();
      for (Property p : props) cols.add(new Column(p.getName()));
      BInMemoryTable<BHistoryRecord> t = new BInMemoryTable<>(new ColumnList(cols));
      for (BHistoryRecord r : recs)
      {
        BIObject[] cells = new BIObject[props.length];
        for (int i = 0; i < props.length; i++) cells[i] = r.get(props[i]);
        t.addRow(r, cells);
      }
      return t;
    }

    public void renameHistory(BHistoryId id, String newName)
    {
      check();
      BHistoryId to = BHistoryId.make(id.getDeviceName(), newName);
      if (!to.isValid()) throw new IllegalArgumentException("Invalid history name: \"" + newName + "\"");
      synchronized (BHistoryDatabase.this)
      {
        BLocalDbHistory h = find(id);
        if (h == null) throw new IllegalArgumentException("No history " + id);
        if (find(to) != null) throw new IllegalArgumentException("History exists: " + to);
        ((BHistoryDevice)h.getParent()).rename(h.getPropertyInParent(), SlotPath.escape(newName));
        h.getConfig().setId(to);
        h.getConfig().setHistoryName(newName);
      }
      fire(BHistoryEvent.RENAMED, id);
    }

    public void deleteHistory(BHistoryId id)
    {
      check();
      synchronized (BHistoryDatabase.this)
      {
        BLocalDbHistory h = find(id);
        if (h == null) return;
        ((BHistoryDevice)h.getParent()).remove(h);
      }
      fire(BHistoryEvent.DELETED, id);
    }

    public void deleteHistories(BOrd[] ords)
    {
      for (BOrd o : ords) for (BLocalDbHistory h : named(o)) deleteHistory(h.getId());
    }

    public void clearAllRecords(BOrd[] ords) { clear(ords, null); }

    public void clearOldRecords(BOrd[] ords, BAbsTime before)
    {
      if (before == null) throw new IllegalArgumentException("No time to clear records before");
      clear(ords, before);
    }

    private void clear(BOrd[] ords, BAbsTime before)
    {
      check();
      for (BOrd o : ords)
        for (BLocalDbHistory h : named(o))
          if (h.clearRecords(before) > 0) fire(BHistoryEvent.RECORDS_DELETED, h.getId());
    }

    public void reconfigureHistory(BHistoryConfig config)
    {
      check();
      BLocalDbHistory h = find(config.getId());
      if (h == null) return;
      h.setConfig((BHistoryConfig)config.newCopy(true));
      fire(BHistoryEvent.RECONFIGURED, config.getId());
    }

    public void close() { closed = true; }

    private void check() { if (closed) throw new IllegalStateException("Connection closed"); }

    private boolean closed;
  }

  private final CopyOnWriteArrayList<HistoryEventListener> listeners = new CopyOnWriteArrayList<>();
  private static final Logger log = Logger.getLogger("history.db");
}
