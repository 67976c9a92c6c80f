// Stand-in for the host framework's NiagaraType.
package javax.baja.nre.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a class as a registered type; {@link #agent()} lists the types it is an agent on.
 * Kept at run time: the stand-in's agent lookup reads it by reflection.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface NiagaraType
{
  /**
   * The types this class is an agent on; written {@code agent = @AgentOn(...)}. The default
   * (empty) makes the class an agent on nothing.
   */
  AgentOn[] agent() default {};
}
