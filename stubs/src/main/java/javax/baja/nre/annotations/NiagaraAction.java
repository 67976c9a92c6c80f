// Stand-in for the host framework's NiagaraAction.
package javax.baja.nre.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Repeatable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Declares a frozen action of a type; may be repeated on one class. */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
@Repeatable(NiagaraActions.class)
public @interface NiagaraAction
{
  /** The slot name. */
  String name();

  /** The argument's type; empty for an action without an argument. */
  String parameterType() default "";

  /** Expression of the argument's default; empty for an action without an argument. */
  String defaultValue() default "";

  /** The result's type; empty for an action that returns nothing. */
  String returnType() default "";

  /** Slot flags. */
  int flags() default 0;

  /** Slot facets. */
  Facet[] facets() default {};
}
