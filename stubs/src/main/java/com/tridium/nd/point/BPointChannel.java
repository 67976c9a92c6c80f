// Stand-in for the host framework's BPointChannel: a station's channel for proxy points. The stand-in's stations
// are this station, so the ords it is given resolve here and their actions run here; arguments and results cross
// by copy, as they would over the wire. Each call connects first and fails with NotConnectedException when the
// station is unreachable.
package com.tridium.nd.point;

import com.tridium.fox.sys.BFoxClientConnection;
import com.tridium.nd.BNiagaraStation;
import com.tridium.nv.point.BVirtualAction;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.baja.naming.BOrd;
import javax.baja.naming.SlotPath;
import javax.baja.naming.UnresolvedException;
import javax.baja.sys.Action;
import javax.baja.sys.ActionInvokeException;
import javax.baja.sys.BAction;
import javax.baja.sys.BComponent;
import javax.baja.sys.BObject;
import javax.baja.sys.BValue;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Slot;

public class BPointChannel extends BObject
{
  public BPointChannel(BNiagaraStation station) { this.station = station; }

  public BFoxClientConnection getClientConnection() { return station.getClientConnection(); }

  /** Invokes the named action of the component the ord names at the station, and returns a copy of its result. */
  public BValue invoke(String ord, String actionName, BValue arg) throws Exception
  {
    BComponent target = resolve(ord);
    Slot s = target.getSlot(actionName);
    BValue a = arg == null ? null : arg.newCopy(true);
    BValue r;
    if (s instanceof Action) r = target.invoke((Action)s, a, null);
    else if (actionOf(target, s) != null) r = actionOf(target, s).invoke(target, a);
    else throw new ActionInvokeException("No action " + actionName + " on " + ord);
    return r == null ? null : r.newCopy(true);
  }

  /** A copy of the parameter default of the remote point's action that the virtual action stands for. */
  public BValue getActionDefault(BNiagaraProxyExt ext, BVirtualAction action)
  {
    if (action == null) throw new IllegalArgumentException("No virtual action");
    BComponent target = resolve(ext.getPointId());
    Slot s = target.getSlot(action.getProxyActionName());
    BValue d;
    if (s instanceof Action) d = target.getActionParameterDefault((Action)s);
    else if (actionOf(target, s) != null) d = actionOf(target, s).getParameterDefault();
    else throw new ActionInvokeException("No action " + action.getProxyActionName() + " on " + ext.getPointId());
    return d == null ? null : d.newCopy(true);
  }

  /** The visible actions (action slots and action values) of the remote point the extension names, as virtual actions; hidden ones stay remote. */
  public BVirtualAction[] getActions(BNiagaraProxyExt ext)
  {
    BComponent target = resolve(ext.getPointId());
    Map<String, BVirtualAction> out = new LinkedHashMap<>();
    for (Slot s : target.getSlots())
    {
      String n = s.getName();
      if ((target.getFlags(s) & Flags.HIDDEN) != 0) continue;
      if (s instanceof Action)
        out.put(n, new BVirtualAction(n, n, ((Action)s).getReturnType(), ((Action)s).getParameterType(), target.getFlags(s), target.getSlotFacets(s)));
      else if (actionOf(target, s) != null && !out.containsKey(n))
        out.put(n, new BVirtualAction(n, n, actionOf(target, s).getReturnType(), actionOf(target, s).getParameterType(), target.getFlags(s), target.getSlotFacets(s)));
    }
    return out.values().toArray(new BVirtualAction[0]);
  }

  /** Connects, then resolves the ord (or an escaped ord, as a pointId may hold) at the station. */
  private BComponent resolve(String ord)
  {
    BFoxClientConnection c = getClientConnection();
    if (!c.isConnected()) c.connect();
    if (ord == null || ord.isEmpty()) throw new UnresolvedException("No ord");
    BObject o = BOrd.make(ord.indexOf(':') < 0 ? SlotPath.unescape(ord) : ord).get();
    if (!(o instanceof BComponent)) throw new UnresolvedException(ord);
    return (BComponent)o;
  }

  private static BAction actionOf(BComponent c, Slot s)
  {
    BValue v = s instanceof Property ? c.get((Property)s) : null;
    return v instanceof BAction ? (BAction)v : null;
  }

  final BNiagaraStation station;
}
