// Stand-in for the host framework's BObject.
package javax.baja.sys;

import javax.baja.agent.AgentList;
import javax.baja.util.Lexicon;

public abstract class BObject implements BIObject
{
  public Type getType() { return Sys.loadType(getClass()); }

  public BComponent asComponent() { return (BComponent)this; }

  @SuppressWarnings("unchecked")
  public <T> T as(Class<T> cls) { return (T)this; }

  /** The agents registered on this object's type and its supertypes. */
  public AgentList getAgents(Context cx) { return Sys.getAgents(getType()); }

  public Lexicon getLexicon() { return Lexicon.make(getType().getModule().getModuleName()); }

  public javax.baja.data.BIDataValue toDataValue() { return (javax.baja.data.BIDataValue)this; }

  public boolean equivalent(Object o) { return equals(o); }

  public String toString(Context cx) { return toString(); }
}
