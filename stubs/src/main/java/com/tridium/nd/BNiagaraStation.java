// Stand-in for the host framework's BNiagaraStation: a remote station of the station network (BNiagaraNetwork). The stand-in's
// stations connect back to this station: its point channel resolves ords and runs actions here. A station is
// reachable while enabled and its status is valid; setup marks one down with setStatus(BStatus.down), and then
// ping, engage and the channels fail with NotConnectedException.
package com.tridium.nd;

import com.tridium.fox.sys.BFoxClientConnection;
import com.tridium.nd.point.BNiagaraPointDeviceExt;

import javax.baja.net.NotConnectedException;
import javax.baja.status.BStatus;
import javax.baja.sys.Action;
import javax.baja.sys.BComponent;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BNiagaraStation extends BComponent
{
  /** The remote station's name; empty means the slot name. */
  public static final Property stationName = newProperty(0, "", null);
  public static final Property enabled = newProperty(0, true, null);
  public static final Property status = newProperty(Flags.READONLY | Flags.TRANSIENT, BStatus.ok, null);
  public static final Property faultCause = newProperty(Flags.READONLY | Flags.TRANSIENT, "", null);
  public static final Property clientConnection = newProperty(Flags.HIDDEN, new BStationConnection(), null);
  public static final Property points = newProperty(0, new BNiagaraPointDeviceExt(), null);
  public static final Action ping = newAction(0, null);

  public String getStationName() { String n = getString(stationName); return n.isEmpty() ? getName() : n; }
  public void setStationName(String v) { setString(stationName, v, null); }
  public boolean getEnabled() { return getBoolean(enabled); }
  public void setEnabled(boolean v) { setBoolean(enabled, v, null); }
  public BStatus getStatus() { return (BStatus)get(status); }
  public void setStatus(BStatus v) { set(status, v, null); }
  public String getFaultCause() { return getString(faultCause); }
  public BFoxClientConnection getClientConnection() { return (BFoxClientConnection)get(clientConnection); }
  public BNiagaraPointDeviceExt getPoints() { return (BNiagaraPointDeviceExt)get(points); }

  /** Connects (throwing NotConnectedException when unreachable), then refreshes the proxy points' actions. */
  public void ping() { invoke(ping, null, null); }

  public void doPing()
  {
    BFoxClientConnection c = getClientConnection();
    if (!c.isConnected()) c.connect();
    getPoints().refreshProxies();
  }

  /** Connects for the interest without retrying; NotConnectedException when the station is unreachable. */
  public void engageNoRetry(Object interest) { getClientConnection().engageNoRetry(interest); }

  public void disengage(Object interest) { getClientConnection().disengage(interest); }

  /** Throws NotConnectedException, and keeps the cause, when the station is disabled or its status is not valid. */
  public void checkReachable()
  {
    String cause = !getEnabled() ? "disabled" : getStatus().isValid() ? "" : "status " + getStatus();
    if (!cause.equals(getFaultCause())) setString(faultCause, cause, null);
    if (!cause.isEmpty()) throw new NotConnectedException("Station " + getStationName() + " is " + cause);
  }

  public void changed(Property p, Context cx)
  {
    if (p == enabled && getStatus().isDisabled() == getEnabled()) setStatus(BStatus.makeDisabled(getStatus(), !getEnabled()));
    if (p == status && !getStatus().isValid()) getClientConnection().disconnect();
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BNiagaraStation.class);

  /** The station's connection: reachable as the station says. */
  public static class BStationConnection extends BFoxClientConnection
  {
    protected void checkReachable()
    {
      if (getParent() instanceof BNiagaraStation) ((BNiagaraStation)getParent()).checkReachable();
    }
  }
}
