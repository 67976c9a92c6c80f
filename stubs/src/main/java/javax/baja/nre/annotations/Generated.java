// Stand-in for the host framework's Generated.
package javax.baja.nre.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Marks a member written by the slot code generator rather than by hand. */
@Retention(RetentionPolicy.SOURCE)
public @interface Generated
{
}
