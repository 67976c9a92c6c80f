// Stand-in for the host framework's BNiagaraPointDeviceExt: a station's `points` extension, holding point folders
// and proxy points, and the point channel they reach the station through.
package com.tridium.nd.point;

import com.tridium.fox.sys.BFoxClientConnection;
import com.tridium.nd.BNiagaraStation;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BNiagaraPointDeviceExt extends BComponent
{
  public BNiagaraStation getNiagaraStation() { return getParent() instanceof BNiagaraStation ? (BNiagaraStation)getParent() : null; }

  public BPointChannel getClientChannel()
  {
    BNiagaraStation s = getNiagaraStation();
    if (s == null) return null;
    if (channel == null || channel.station != s) channel = new BPointChannel(s);
    return channel;
  }

  public BFoxClientConnection getClientConnection() { BNiagaraStation s = getNiagaraStation(); return s == null ? null : s.getClientConnection(); }

  /** Re-reads the actions of the remote point of every proxy extension under this one. */
  public void refreshProxies() { refresh(this); }

  private static void refresh(BComponent c)
  {
    for (BComponent k : c.getChildComponents())
    {
      if (k instanceof BNiagaraProxyExt)
      {
        try { ((BNiagaraProxyExt)k).fetchActions(); }
        catch (Exception e) { log.log(Level.FINE, "Cannot read the actions of " + ((BNiagaraProxyExt)k).getPointId() + ": " + e); }
      }
      else refresh(k);
    }
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BNiagaraPointDeviceExt.class);

  private static final Logger log = Logger.getLogger("niagaraDriver");
  private BPointChannel channel;
}
