// Stand-in for the host framework's BComponentSpace: the station's components by handle.
package javax.baja.space;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.baja.nre.annotations.AgentOn;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BComponent;
import javax.baja.sys.BValue;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BComponentSpace
{
  public BComponentSpace(BComponent root) { this.root = root; }

  public javax.baja.naming.BOrd getOrdInSession() { return javax.baja.naming.BOrd.make("station:"); }

  /** Host: gives the component a handle, keeping one it already has. */
  public String register(BComponent c)
  {
    Object h = c.getHandle();
    String handle = h != null ? h.toString() : Integer.toHexString(next.incrementAndGet());
    byHandle.put(handle, c);
    return handle;
  }

  public void unregister(BComponent c)
  {
    Object h = c.getHandle();
    if (h != null) byHandle.remove(h.toString(), c);
  }

  public BComponent findByHandle(Object handle) { return handle == null ? null : byHandle.get(handle.toString()); }

  public List<BComponent> getAll() { return new ArrayList<>(byHandle.values()); }

  /** Adds the mixin to every component of the types its @AgentOn names, now and when one is mounted later. */
  public void enableMixIn(Type mixIn)
  {
    if (!mixIns.contains(mixIn)) mixIns.add(mixIn);
    for (BComponent c : getAll()) applyMixIns(c);
  }

  public void disableMixIn(Type mixIn) { mixIns.remove(mixIn); }

  /** Host: gives a mounted component the enabled mixins that target its type. */
  public void applyMixIns(BComponent c)
  {
    for (Type m : mixIns)
    {
      if (c.getType().is(m) || c.getMixIn(m) != null) continue;
      NiagaraType nt = m.getTypeClass().getAnnotation(NiagaraType.class);
      if (nt == null) continue;
      for (AgentOn on : nt.agent())
        for (String spec : on.types())
        {
          Type t = Sys.getType(spec);
          if (t != null && c.getType().is(t) && c.getMixIn(m) == null)
            c.add(m.getModule().getModuleName() + "_" + m.getTypeName(), (BValue)m.getInstance());
        }
    }
  }

  private final List<Type> mixIns = new java.util.concurrent.CopyOnWriteArrayList<>();
  private final BComponent root;
  private final Map<String, BComponent> byHandle = new ConcurrentHashMap<>();
  private final AtomicInteger next = new AtomicInteger();
}
