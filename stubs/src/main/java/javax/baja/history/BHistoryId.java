// Stand-in for the host framework's BHistoryId: names a history as "/device/historyName".
package javax.baja.history;

import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BHistoryId extends BSimple
{
  public static final BHistoryId NULL = new BHistoryId("", "");
  public static final BHistoryId DEFAULT = NULL;
  public static final Type TYPE = Sys.loadType(BHistoryId.class);

  public static BHistoryId make(String deviceName, String historyName)
  {
    return new BHistoryId(deviceName == null ? "" : deviceName, historyName == null ? "" : historyName);
  }

  /** Parses "/device/historyName"; "" is NULL. */
  public static BHistoryId make(String id)
  {
    if (id == null || id.isEmpty() || id.equals("null")) return NULL;
    String s = id.startsWith("/") ? id.substring(1) : id;
    int i = s.indexOf('/');
    return i < 0 ? make(s, "") : make(s.substring(0, i), s.substring(i + 1));
  }

  private BHistoryId(String device, String name) { this.device = device; this.name = name; }

  public String getDeviceName() { return device; }
  public String getHistoryName() { return name; }
  public boolean isNull() { return device.isEmpty() && name.isEmpty(); }

  /** Both parts present, and neither holds an ord or path separator. */
  public boolean isValid()
  {
    return !device.isEmpty() && !name.isEmpty() && !(device + name).matches(".*[/|:].*");
  }

  public String toString() { return isNull() ? "" : "/" + device + "/" + name; }
  public Type getType() { return TYPE; }

  private final String device;
  private final String name;
}
