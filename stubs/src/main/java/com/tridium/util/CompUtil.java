// Stand-in for the host framework's CompUtil: small helpers on components.
package com.tridium.util;

import java.lang.reflect.Method;

import javax.baja.sys.BBoolean;
import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;
import javax.baja.sys.BDouble;
import javax.baja.sys.BIObject;
import javax.baja.sys.BInteger;
import javax.baja.sys.BLong;
import javax.baja.sys.BString;
import javax.baja.sys.BValue;
import javax.baja.sys.Context;

public final class CompUtil
{
  /** Sets the property when the component has it, else adds it as a dynamic property. */
  public static void setOrAdd(BComponent c, String name, BValue value, Context cx)
  {
    if (c.getProperty(name) != null) c.set(c.getProperty(name), value, cx);
    else c.add(name, value, 0, cx);
  }

  /**
   * Follows a dotted path ("a.b", "handle", "toPathString()") from an object: each name is a
   * property, else a public no-argument member "name", "getName" or "isName". Null when a name
   * leads nowhere. Plain Java results come back as simples (String as BString, and so on).
   */
  public static BIObject getValue(Object from, String path)
  {
    Object cur = from;
    for (String n : path.split("\\."))
    {
      if (cur == null) return null;
      if (n.endsWith("()")) n = n.substring(0, n.length() - 2);
      if (cur instanceof BComplex && ((BComplex)cur).getProperty(n) != null) { cur = ((BComplex)cur).get(n); continue; }
      cur = call(cur, n);
    }
    return toObject(cur);
  }

  private static Object call(Object o, String n)
  {
    String cap = n.isEmpty() ? n : Character.toUpperCase(n.charAt(0)) + n.substring(1);
    for (String m : new String[] { n, "get" + cap, "is" + cap })
    {
      try
      {
        Method meth = o.getClass().getMethod(m);
        if (meth.getReturnType() != void.class) return meth.invoke(o);
      }
      catch (NoSuchMethodException e) { /* try the next name */ }
      catch (ReflectiveOperationException e) { throw new IllegalStateException("Cannot read " + n + " of " + o, e); }
    }
    return null;
  }

  private static BIObject toObject(Object v)
  {
    if (v == null || v instanceof BIObject) return (BIObject)v;
    if (v instanceof Boolean) return BBoolean.make((Boolean)v);
    if (v instanceof Integer) return BInteger.make((Integer)v);
    if (v instanceof Long) return BLong.make((Long)v);
    if (v instanceof Number) return BDouble.make(((Number)v).doubleValue());
    return BString.make(v.toString());
  }

  private CompUtil() {}
}
