// Stand-in for the host framework's BOrd: an object resolution descriptor, "scheme:body|scheme:body...".
package javax.baja.naming;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiFunction;

import javax.baja.sys.BComponent;
import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.BStation;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;

public final class BOrd extends BSimple implements javax.baja.data.BIDataValue
{
  public static final BOrd NULL = new BOrd("null");
  public static final BOrd DEFAULT = NULL;

  public static BOrd make(String s) { return s == null || s.isEmpty() || s.equals("null") ? NULL : new BOrd(s); }
  public static BOrd make(BOrd base, String child) { return make(base.isNull() ? child : base + "|" + child); }
  public static BOrd make(BOrd base, BOrd child) { return make(base, child.toString()); }

  private BOrd(String s) { this.s = s; }

  public boolean isNull() { return this == NULL || s.equals("null"); }
  public String toString() { return s; }

  /** The session an object is reached through: a client's fox session (see BFoxSession.setClient), else this station's. */
  public static BISession toSession(BObject o)
  {
    BISession client = com.tridium.fox.sys.BFoxSession.getClient();
    return client != null ? client : LocalSession.INSTANCE;
  }

////////////////////////////////////////////////////////////////
// Resolution
////////////////////////////////////////////////////////////////

  /** Lets a part of the host resolve a scheme: (base, body) to the object. */
  public static void registerScheme(String scheme, BiFunction<BObject, String, BObject> resolver) { SCHEMES.put(scheme, resolver); }

  public BObject get() { return resolve(null, null).get(); }
  public BObject get(BObject base) { return resolve(base, null).get(); }
  public BObject get(BObject base, Context cx) { return resolve(base, cx).get(); }
  public OrdTarget resolve() { return resolve(null, null); }
  public OrdTarget resolve(BObject base) { return resolve(base, null); }

  /**
   * Session prefixes (ip:, fox:, foxs:, local:, a host name) all name this station. station: is
   * the station, slot: a path from it (or from the base when relative), h: a handle, and other
   * schemes go to what registered them (bql:, history:).
   */
  public OrdTarget resolve(BObject base, Context cx)
  {
    if (isNull()) throw new NullOrdException("null ord");
    BObject cur = base;
    for (String seg : s.split("\\|"))
    {
      int i = seg.indexOf(':');
      String scheme = i < 0 ? seg : seg.substring(0, i);
      String body = i < 0 ? "" : seg.substring(i + 1);
      BStation station = Sys.getStation();
      switch (scheme)
      {
        case "station":
          if (station == null) throw new UnresolvedException("No station: " + this);
          cur = station;
          break;
        case "slot":
          cur = resolveSlot(cur, body, station);
          break;
        case "h":
          if (station == null || station.getComponentSpace() == null) throw new UnresolvedException(this.toString());
          cur = station.getComponentSpace().findByHandle(body);
          if (cur == null) throw new UnresolvedException(this.toString());
          break;
        default:
          BiFunction<BObject, String, BObject> r = SCHEMES.get(scheme);
          if (r != null) cur = r.apply(cur == null ? station : cur, body);
          else cur = null; // a session or host prefix: this station, reached by what follows
      }
    }
    if (cur == null) throw new UnresolvedException(this.toString());
    return new OrdTarget(this, cur, cx);
  }

  private BObject resolveSlot(BObject cur, String body, BStation station)
  {
    BObject at;
    if (body.startsWith("/") || cur == null) at = root(cur, station);
    else at = cur;
    for (String name : body.split("/"))
    {
      if (name.isEmpty()) continue;
      if (!(at instanceof javax.baja.sys.BComplex)) throw new UnresolvedException(this.toString());
      at = ((javax.baja.sys.BComplex)at).get(name);
      if (at == null) throw new UnresolvedException(this.toString());
    }
    return at;
  }

  private static BObject root(BObject cur, BStation station)
  {
    if (cur instanceof BComponent)
    {
      BComponent c = (BComponent)cur;
      while (c.getParentComponent() != null) c = c.getParentComponent();
      return c;
    }
    if (station == null) throw new UnresolvedException("No station");
    return station;
  }

  public boolean equals(Object o) { return o instanceof BOrd && ((BOrd)o).s.equals(s); }
  public int hashCode() { return s.hashCode(); }

  private static final Map<String, BiFunction<BObject, String, BObject>> SCHEMES = new ConcurrentHashMap<>();
  private final String s;

  // The bql: scheme registers itself (after SCHEMES is set).
  static { com.tridium.bql.BqlScheme.init(); }
}
