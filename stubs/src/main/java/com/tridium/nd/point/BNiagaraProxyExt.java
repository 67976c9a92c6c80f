// Stand-in for the host framework's BNiagaraProxyExt: the proxy extension of a point under a station's `points`;
// pointId names the remote point (an ord at the station, or that ord escaped). It reads the remote point's actions
// and puts them on its point as virtual actions: a moment after it starts (as the host's connection brings them once
// the point is in place), and when its station is pinged.
package com.tridium.nd.point;

import com.tridium.nd.BNiagaraStation;
import com.tridium.nv.point.BVirtualAction;

import java.util.HashSet;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.baja.control.BControlPoint;
import javax.baja.control.ext.BAbstractProxyExt;
import javax.baja.sys.Action;
import javax.baja.sys.BComplex;
import javax.baja.sys.BRelTime;
import javax.baja.sys.BString;
import javax.baja.sys.BValue;
import javax.baja.sys.Clock;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Slot;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BNiagaraProxyExt extends BAbstractProxyExt
{
  public static final Property pointId = newProperty(0, "", null);
  /** Fetches the parameter default of the named action from the remote point. */
  public static final Action getProxyActionDefault = newAction(Flags.HIDDEN, BString.DEFAULT, null);
  /** Reads the remote point's actions (fetchActions); started schedules it. */
  public static final Action fetchActions = newAction(Flags.HIDDEN, null);

  public String getPointId() { return getString(pointId); }
  public void setPointId(String v) { setString(pointId, v, null); }

  public BValue doGetProxyActionDefault(BString actionName) throws Exception
  {
    BValue a = getParentPoint() == null ? null : getParentPoint().get(actionName.getString());
    return getNiagaraPointDeviceExt().getClientChannel().getActionDefault(this, a instanceof BVirtualAction ? (BVirtualAction)a : null);
  }

  public BNiagaraPointDeviceExt getNiagaraPointDeviceExt()
  {
    BComplex c = getParent();
    while (c != null && !(c instanceof BNiagaraPointDeviceExt)) c = c.getParent();
    return (BNiagaraPointDeviceExt)c;
  }

  public BNiagaraPointDeviceExt getNiagaraPoints() { return getNiagaraPointDeviceExt(); }

  public BNiagaraStation getNiagaraStation() { BNiagaraPointDeviceExt d = getNiagaraPointDeviceExt(); return d == null ? null : d.getNiagaraStation(); }

  /** Runs the remote point's action that the virtual action stands for. */
  public BValue invokeAction(BVirtualAction action, BValue arg) throws Exception
  {
    return getNiagaraPointDeviceExt().getClientChannel().invoke(getPointId(), action.getProxyActionName(), arg);
  }

  /** Reads the remote point's actions and hands them to updateActions. */
  public void fetchActions()
  {
    if (getParentPoint() == null || getNiagaraPointDeviceExt() == null || getPointId().isEmpty()) return;
    updateActions(getNiagaraPointDeviceExt().getClientChannel().getActions(this));
  }

  /** Puts the actions on the parent point as dynamic slots (a slot the point already has keeps its own), and removes the virtual actions it no longer has. */
  public void updateActions(BVirtualAction[] actions)
  {
    BControlPoint point = getParentPoint();
    if (point == null) return;
    Set<String> names = new HashSet<>();
    for (BVirtualAction a : actions) names.add(a.getProxyActionName());
    for (Property p : point.getDynamicPropertiesArray())
      if (point.get(p) instanceof BVirtualAction && !names.contains(p.getName())) point.remove(p);
    for (BVirtualAction a : actions)
    {
      if (getParent() != point) return;  // taken off its point (replaced) while adding: no longer its extension
      Slot s = point.getSlot(a.getProxyActionName());
      if (s == null) point.add(a.getProxyActionName(), a, a.getProxyActionFlags());
      else if (s instanceof Property && ((Property)s).isDynamic() && point.get((Property)s) instanceof BVirtualAction && point.get((Property)s).getClass() != a.getClass()) point.set((Property)s, a);
    }
  }

  public void started() throws Exception
  {
    super.started();
    BNiagaraStation s = getNiagaraStation();
    if (s == null || !s.getEnabled() || !s.getStatus().isValid()) return;
    Clock.schedule(this, BRelTime.make(100), fetchActions, null);
  }

  public void doFetchActions()
  {
    try { fetchActions(); }
    catch (Exception e) { log.log(Level.FINE, "Cannot read the actions of " + getPointId() + ": " + e); }
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BNiagaraProxyExt.class);

  private static final Logger log = Logger.getLogger("niagaraDriver");
}
