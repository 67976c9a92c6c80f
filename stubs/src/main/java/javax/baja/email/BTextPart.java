// Stand-in for the host framework's BTextPart: a plain-text body part.
package javax.baja.email;

import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BTextPart extends BEmailPart
{
  public static final Property text = newProperty(0, "", null);
  public String getText() { return getString(text); }
  public void setText(String v) { setString(text, v, null); }

  public static final Type TYPE = Sys.loadType(BTextPart.class);
  public Type getType() { return TYPE; }

  public String getContent() { return getText(); }
}
