// Stand-in for the host framework's Type: a class registered under module:name.
package javax.baja.sys;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import javax.baja.util.BTypeSpec;

public final class Type
{
  Type(Class<?> cls, BModule module, String name) { this.cls = cls; this.module = module; this.name = name; }

  public String getTypeName() { return name; }
  public BModule getModule() { return module; }
  public BTypeSpec getTypeSpec() { return BTypeSpec.make(module.getModuleName(), name); }
  public Class<?> getTypeClass() { return cls; }
  public boolean is(Type t) { return t != null && t.cls.isAssignableFrom(cls); }
  public boolean isAbstract() { return Modifier.isAbstract(cls.getModifiers()) || cls.isInterface(); }

  /** A new instance, or a simple's DEFAULT. */
  public BObject getInstance()
  {
    try
    {
      for (String f : new String[] { "DEFAULT", "INSTANCE" })
      {
        try
        {
          Field d = cls.getField(f);
          if (Modifier.isStatic(d.getModifiers())) return (BObject)d.get(null);
        }
        catch (NoSuchFieldException e) { /* try the next */ }
      }
      java.lang.reflect.Constructor<?> c = cls.getDeclaredConstructor();
      c.setAccessible(true);
      return (BObject)c.newInstance();
    }
    catch (ReflectiveOperationException e)
    {
      throw new IllegalStateException("Cannot make " + this, e);
    }
  }

  /** The vendor its module's manifest names; the stand-in's manifests name none. */
  public String getVendor() { return ""; }

  public TypeInfo getTypeInfo() { return new TypeInfo(this); }

  public String toString() { return module.getModuleName() + ":" + name; }

  final Class<?> cls;
  final BModule module;
  final String name;
}
