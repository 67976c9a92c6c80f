// Stand-in for the host framework's BIValidator: checks a value before it is saved.
package javax.baja.util;

import javax.baja.sys.BIObject;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;

public interface BIValidator extends BIObject
{
  void validate(BObject value, Context cx) throws CannotValidateException;
}
