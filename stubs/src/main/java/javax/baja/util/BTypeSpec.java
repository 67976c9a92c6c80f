// Stand-in for the host framework's BTypeSpec: a "module:Name" reference to a type.
package javax.baja.util;

import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BTypeSpec extends BSimple
{
  public static final BTypeSpec NULL = new BTypeSpec("", "");
  public static final BTypeSpec DEFAULT = NULL;

  public static BTypeSpec make(String spec)
  {
    if (spec == null || spec.isEmpty()) return NULL;
    int i = spec.indexOf(':');
    return i < 0 ? new BTypeSpec("", spec) : new BTypeSpec(spec.substring(0, i), spec.substring(i + 1));
  }

  public static BTypeSpec make(String module, String name) { return new BTypeSpec(module, name); }

  public static BTypeSpec make(Type t) { return t.getTypeSpec(); }

  private BTypeSpec(String module, String name) { this.module = module; this.name = name; }

  public String getModuleName() { return module; }
  public String getTypeName() { return name; }
  public boolean isNull() { return module.isEmpty() && name.isEmpty(); }
  public Type getResolvedType() { return Sys.getType(toString()); }
  public BObject getInstance()
  {
    Type t = getResolvedType();
    if (t == null) throw new IllegalStateException("Unknown type " + this);
    return t.getInstance();
  }

  public String toString() { return isNull() ? "" : module + ":" + name; }

  private final String module;
  private final String name;
}
