// Stand-in for the host framework's NiagaraEnum.
package javax.baja.nre.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Declares the range (tags and ordinals) of a frozen enum type. */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface NiagaraEnum
{
  /** The enum's entries, in order. */
  Range[] range();
}
