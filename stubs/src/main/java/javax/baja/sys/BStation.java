// Stand-in for the host framework's BStation: the root component; start() runs the host's start order.
package javax.baja.sys;

import javax.baja.space.BComponentSpace;

public class BStation extends BComponent
{
  public static final Property stationName = newProperty(0, "station", null);

  public String getStationName() { return getString(stationName); }
  public void setStationName(String v) { setString(stationName, v, null); }

  /** Facts about the station host, e.g. "maxOverrideDuration" (a BRelTime); empty by default. */
  public static final Property sysInfo = newProperty(0, BFacets.DEFAULT, null);
  public void setSysInfo(BFacets v) { set(sysInfo, v, null); }

  /** Host: mounts and starts the station: started (parents first), stationStarted, then atSteadyState. */
  public void start()
  {
    Sys.setStation(this);
    mount(new BComponentSpace(this));
    startTree(false);
    visit(c -> { try { c.stationStarted(); } catch (Exception e) { Sys.log.warning("stationStarted failed on " + c.getType() + ": " + e); } });
    Sys.setSteady(true);
    visit(c -> { try { c.atSteadyState(); } catch (Exception e) { Sys.log.warning("atSteadyState failed on " + c.getType() + ": " + e); } });
  }

  /** Host: stops every component and forgets the station. */
  public void stop()
  {
    stopTree();
    Sys.setSteady(false);
    if (Sys.getStation() == this) Sys.setStation(null);
  }
}
