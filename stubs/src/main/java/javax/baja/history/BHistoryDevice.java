// Stand-in for the host framework's BHistoryDevice: the histories of one station, as child components.
package javax.baja.history;

import javax.baja.naming.BOrd;
import javax.baja.sys.BComponent;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BHistoryDevice extends BComponent
{
  public static final Property deviceName = newProperty(0, "", null);
  public String getDeviceName() { return getString(deviceName); }
  public void setDeviceName(String v) { setString(deviceName, v, null); }

  public static final Type TYPE = Sys.loadType(BHistoryDevice.class);
  public Type getType() { return TYPE; }

  public BIHistory[] getHistories() { return getChildren(BIHistory.class); }

  public BOrd getNavOrd() { return BOrd.make("history:/" + getDeviceName()); }
  public String getNavName() { return getDeviceName(); }
}
