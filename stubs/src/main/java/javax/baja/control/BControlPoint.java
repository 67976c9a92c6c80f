// Stand-in for the host framework's BControlPoint: a point with `out`, `facets`, `proxyExt` and a status;
// also holds the priority-array logic its writable subclasses share.
package javax.baja.control;

import java.util.Arrays;
import java.util.List;

import javax.baja.control.ext.BAbstractProxyExt;
import javax.baja.control.ext.BNullProxyExt;
import javax.baja.control.util.BOverride;
import javax.baja.status.BStatus;
import javax.baja.status.BStatusValue;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.BInteger;
import javax.baja.sys.BRelTime;
import javax.baja.sys.BValue;
import javax.baja.sys.Clock;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Slot;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public abstract class BControlPoint extends BComponent
{
  public static final Property status = newProperty(Flags.READONLY | Flags.TRANSIENT, BStatus.nullStatus, null);
  public static final Property facets = newProperty(0, BFacets.NULL, null);
  public static final Property proxyExt = newProperty(0, new BNullProxyExt(), null);

  public BStatus getStatus() { return (BStatus)get(status); }
  public BFacets getFacets() { return (BFacets)get(facets); }
  public void setFacets(BFacets v) { set(facets, v == null ? BFacets.NULL : v, null); }
  public BAbstractProxyExt getProxyExt() { return (BAbstractProxyExt)get(proxyExt); }
  public void setProxyExt(BAbstractProxyExt v) { set(proxyExt, v, null); }

  /** The subclass's `out` slot. */
  public Property getOutProperty() { return getProperty("out"); }
  public BStatusValue getOutStatusValue() { return (BStatusValue)get(getOutProperty()); }

  public void started() throws Exception
  {
    super.started();
    execute();
  }

  /** out keeps `status` in step; a change to an input or the fallback recomputes out. */
  public void changed(Property p, Context cx)
  {
    super.changed(p, cx);
    if (p == getOutProperty()) set(status, getOutStatusValue().getStatus(), cx);
    else if (p == fallbackProperty() || (inputs() != null && Arrays.asList(inputs()).contains(p))) execute();
  }

  /** out, the inputs, the fallback and the value-taking actions carry the point's facets. */
  public BFacets getSlotFacets(Slot s)
  {
    if (s == null) return BFacets.NULL;
    boolean valued = s.isAction() ? s.isFrozen() && FACETED.contains(s.getName())
      : s == getOutProperty() || s == fallbackProperty() || (inputs() != null && Arrays.asList(inputs()).contains(s));
    return valued ? BFacets.make(super.getSlotFacets(s), getFacets()) : super.getSlotFacets(s);
  }

////////////////////////////////////////////////////////////////
// Writables: in1 (highest priority) to in16, then fallback
////////////////////////////////////////////////////////////////

  Property[] inputs() { return null; }

  Property fallbackProperty() { return null; }

  /** out = the first input whose status is not null, else fallback; levels 1 and 8 mark it overridden. */
  void execute()
  {
    Property[] in = inputs();
    if (in == null) return;
    int level = 17;
    BStatusValue src = (BStatusValue)get(fallbackProperty());
    for (int i = 0; i < in.length; i++)
    {
      BStatusValue v = (BStatusValue)get(in[i]);
      if (!v.getStatus().isNull()) { src = v; level = i + 1; break; }
    }
    BStatusValue out = (BStatusValue)src.newCopy(true);
    if (level == 1 || level == 8)
      out.setStatus(BStatus.make(out.getStatus().getBits() | BStatus.OVERRIDDEN, BFacets.make("activeLevel", BInteger.make(level))));
    BStatusValue cur = getOutStatusValue();
    if (cur.getValueValue().equals(out.getValueValue()) && cur.getStatus().equals(out.getStatus())) return;
    set(getOutProperty(), out, null);
  }

  /** Puts v at a level (1 to 16, 17 for fallback) with status ok; a null v releases the level (status null). */
  void write(int level, BValue v)
  {
    Property p = level == 17 ? fallbackProperty() : inputs()[level - 1];
    BStatusValue in = (BStatusValue)get(p).newCopy(true);
    if (v != null) in.setValueValue(v);
    in.setStatus(v == null ? BStatus.nullStatus : BStatus.ok);
    set(p, in, null);
    BAbstractProxyExt ext = getProxyExt();
    if (ext != null) ext.writablePointActionInvoked();
  }

  /** Level 8 for the override's duration, clamped to maxOverrideDuration (a slot or facet); a timer runs auto. */
  void override(BOverride o, BValue v)
  {
    write(8, v);
    cancelOverride();
    long d = o == null ? 0 : o.getDuration().getMillis();
    BValue max = get("maxOverrideDuration");
    if (max == null) max = getFacets().get("maxOverrideDuration");
    long m = max instanceof BRelTime ? ((BRelTime)max).getMillis() : 0;
    if (m > 0 && (d <= 0 || d > m)) d = m;
    if (d > 0)
    {
      set("overrideExpiration", BAbsTime.make(Clock.millis() + d));
      overrideTicket = Clock.schedule(this, BRelTime.make(d), getAction("auto"), null);
    }
    else set("overrideExpiration", BAbsTime.NULL);
  }

  /** Releases level 8 and ends a timed override. */
  void auto()
  {
    cancelOverride();
    write(8, null);
    set("overrideExpiration", BAbsTime.NULL);
  }

  private void cancelOverride()
  {
    if (overrideTicket != null) overrideTicket.cancel();
    overrideTicket = null;
  }

  private static final List<String> FACETED = Arrays.asList("set", "override", "emergencyOverride");
  public static final Type TYPE = Sys.loadType(BControlPoint.class);

  private Clock.Ticket overrideTicket;
}
