// Stand-in for the host framework's Range.
package javax.baja.nre.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** One entry of a {@link NiagaraEnum}: its tag and, optionally, its ordinal. */
@Retention(RetentionPolicy.CLASS)
@Target({})
public @interface Range
{
  /** The entry's tag. */
  String value();

  /** The entry's ordinal; -1 means its position in the range. */
  int ordinal() default -1;
}
