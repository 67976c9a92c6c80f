// Stand-in for the host framework's BFrozenEnum: the range is built from the class's own constants.
package javax.baja.sys;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class BFrozenEnum extends BEnum
{
  protected BFrozenEnum(int ordinal) { this.ordinal = ordinal; }

  public int getOrdinal() { return ordinal; }

  public BEnumRange getRange() { return RANGES.computeIfAbsent(getClass(), BFrozenEnum::build); }

  private static BEnumRange build(Class<?> cls)
  {
    Map<Integer, String> tags = new LinkedHashMap<>();
    Map<Integer, BFrozenEnum> values = new LinkedHashMap<>();
    for (Field f : cls.getDeclaredFields())
    {
      if (!Modifier.isStatic(f.getModifiers()) || f.getType() != cls) continue;
      try
      {
        f.setAccessible(true);
        BFrozenEnum e = (BFrozenEnum)f.get(null);
        if (e == null || values.containsKey(e.ordinal)) continue;
        tags.put(e.ordinal, f.getName());
        values.put(e.ordinal, e);
      }
      catch (IllegalAccessException e) { /* skip */ }
    }
    return BEnumRange.make(tags, values);
  }

  public boolean equals(Object o) { return o == this || (o != null && o.getClass() == getClass() && ((BFrozenEnum)o).ordinal == ordinal); }
  public int hashCode() { return ordinal; }

  private static final Map<Class<?>, BEnumRange> RANGES = new ConcurrentHashMap<>();
  private final int ordinal;
}
