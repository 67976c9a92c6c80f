// Stand-in for the host framework's TypeInfo: registry facts about a type.
package javax.baja.sys;

import javax.baja.agent.AgentList;

public class TypeInfo
{
  TypeInfo(Type type) { this.type = type; }

  public Type getType() { return type; }
  public AgentList getAgents() { return Sys.getAgents(type); }

  private final Type type;
}
