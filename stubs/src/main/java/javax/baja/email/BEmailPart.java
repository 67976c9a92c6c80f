// Stand-in for the host framework's BEmailPart: a part of a mail's body.
package javax.baja.email;

import javax.baja.sys.BStruct;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public abstract class BEmailPart extends BStruct
{
  public static final Type TYPE = Sys.loadType(BEmailPart.class);
  public Type getType() { return TYPE; }

  /** The part as text. */
  public abstract String getContent();
}
