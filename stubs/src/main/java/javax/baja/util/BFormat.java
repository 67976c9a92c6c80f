// Stand-in for the host framework's BFormat: text with %script% parts filled in from an object.
package javax.baja.util;

import javax.baja.naming.BISession;
import javax.baja.naming.BOrd;
import javax.baja.sys.BIObject;
import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.Context;
import javax.baja.user.BUser;

import com.tridium.util.CompUtil;

public final class BFormat extends BSimple
{
  public static final BFormat DEFAULT = new BFormat("");

  public static BFormat make(String pattern) { return pattern == null || pattern.isEmpty() ? DEFAULT : new BFormat(pattern); }

  public static String format(String pattern, Object obj) { return make(pattern).format(obj, null); }
  public static String format(String pattern, Object obj, Context cx) { return make(pattern).format(obj, cx); }

  private BFormat(String pattern) { this.pattern = pattern; }

  public String toString() { return pattern; }

  public String format(Object obj) { return format(obj, null); }

  /**
   * "%%" is a percent sign; "%user()%" the name of the context's user (else the user of the
   * object's session, else empty); any other "%a.b%" is a path of slots or members from the object.
   */
  public String format(Object obj, Context cx)
  {
    StringBuilder b = new StringBuilder();
    int i = 0;
    while (i < pattern.length())
    {
      int s = pattern.indexOf('%', i);
      int e = s < 0 ? -1 : pattern.indexOf('%', s + 1);
      if (e < 0) { b.append(pattern, i, pattern.length()); break; }
      b.append(pattern, i, s);
      String script = pattern.substring(s + 1, e);
      if (script.isEmpty()) b.append('%');
      else if (script.equals("user()")) b.append(userName(obj, cx));
      else b.append(obj == null ? null : valueText(CompUtil.getValue(obj, script), cx));
      i = e + 1;
    }
    return b.toString();
  }

  private static String valueText(BIObject v, Context cx) { return v instanceof BObject ? ((BObject)v).toString(cx) : String.valueOf(v); }

  private static String userName(Object obj, Context cx)
  {
    BUser user = cx == null ? null : cx.getUser();
    if (user == null && obj instanceof BObject)
    {
      BISession session = BOrd.toSession((BObject)obj);
      user = session == null ? null : session.getUser();
    }
    return user == null || user.getName() == null ? "" : user.getName();
  }

  private final String pattern;
}
