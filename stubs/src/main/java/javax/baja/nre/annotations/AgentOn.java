// Stand-in for the host framework's AgentOn.
package javax.baja.nre.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the types a class is an agent on, used as {@code @NiagaraType(agent = @AgentOn(...))}.
 * Kept at run time: the stand-in's agent lookup reads it by reflection.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({})
public @interface AgentOn
{
  /** Whether the agent asks to be the default agent of the types it is on. */
  enum Preference
  {
    /** No preference: the agent is one of the agents on the type. */
    NONE,
    /** The agent asks to be the default agent on its types. */
    PREFERRED
  }

  /** Type specs ("module:Name") the agent is on. */
  String[] types() default {};

  /** Permissions a user needs on the target for the agent to be offered; empty for none. */
  String requiredPermissions() default "";

  /** Whether the agent asks to be the default agent. */
  Preference defaultAgent() default Preference.NONE;
}
