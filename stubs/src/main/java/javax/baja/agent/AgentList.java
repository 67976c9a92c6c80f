// Stand-in for the host framework's AgentList: an ordered list of agents.
package javax.baja.agent;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Type;

public class AgentList
{
  public void add(Type type, String requiredPermissions)
  {
    if (indexOf(type.toString()) < 0) list.add(new AgentInfo(type, requiredPermissions));
  }

  /** Inserts the registered agent type named by the spec at the index, with the permissions its @AgentOn requires. */
  public void add(int index, String spec)
  {
    Type t = javax.baja.sys.Sys.getType(spec);
    if (t == null || indexOf(spec) >= 0) return;
    NiagaraType nt = t.getTypeClass().getAnnotation(NiagaraType.class);
    list.add(Math.min(index, list.size()), new AgentInfo(t, nt == null || nt.agent().length == 0 ? "" : nt.agent()[0].requiredPermissions()));
  }

  public void forEach(java.util.function.Consumer<AgentInfo> f) { list.forEach(f); }

  public int size() { return list.size(); }
  public AgentInfo get(int i) { return list.get(i); }
  public AgentInfo get(String id) { int i = indexOf(id); return i < 0 ? null : list.get(i); }

  public int indexOf(String id)
  {
    for (int i = 0; i < list.size(); i++) if (list.get(i).getAgentId().equals(id)) return i;
    return -1;
  }

  public void toTop(String id) { int i = indexOf(id); if (i > 0) list.add(0, list.remove(i)); }
  public void remove(String id) { int i = indexOf(id); if (i >= 0) list.remove(i); }

  public AgentList filter(Predicate<AgentInfo> keep)
  {
    AgentList out = new AgentList();
    for (AgentInfo a : list) if (keep.test(a)) out.list.add(a);
    return out;
  }

  public AgentInfo[] list() { return list.toArray(new AgentInfo[0]); }

  private final List<AgentInfo> list = new ArrayList<>();
}
