// Stand-in for the host framework's AgentInfo: one agent type for a target.
package javax.baja.agent;

import javax.baja.sys.Type;

public class AgentInfo
{
  AgentInfo(Type type, String requiredPermissions) { this.type = type; this.requiredPermissions = requiredPermissions; }

  public Type getAgentType() { return type; }
  public String getAgentId() { return type.toString(); }
  public String getRequiredPermissions() { return requiredPermissions; }
  public String toString() { return getAgentId(); }

  private final Type type;
  private final String requiredPermissions;
}
