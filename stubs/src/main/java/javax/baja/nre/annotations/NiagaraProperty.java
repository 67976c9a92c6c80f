// Stand-in for the host framework's NiagaraProperty.
package javax.baja.nre.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Repeatable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Declares a frozen property of a type; may be repeated on one class. */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
@Repeatable(NiagaraProperties.class)
public @interface NiagaraProperty
{
  /** The slot name. */
  String name();

  /** The value's type, e.g. "BString", "boolean" or "baja:RelTime". */
  String type();

  /** Expression of the default value. */
  String defaultValue();

  /** Slot flags. */
  int flags() default 0;

  /** Slot facets. */
  Facet[] facets() default {};
}
