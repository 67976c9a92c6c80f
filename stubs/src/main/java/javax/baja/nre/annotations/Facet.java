// Stand-in for the host framework's Facet.
package javax.baja.nre.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * One facet of a slot declared by {@link NiagaraProperty} or {@link NiagaraAction}: either an
 * expression giving the facets ({@code value} alone), or a facet {@code name} with its {@code value}.
 */
@Retention(RetentionPolicy.CLASS)
@Target({})
public @interface Facet
{
  /** The facets expression, or the facet's value when {@link #name()} is given. */
  String value();

  /** The facet's name; empty when {@link #value()} is a whole facets expression. */
  String name() default "";
}
