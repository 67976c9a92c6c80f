// Stand-in for the host framework's BEnumRange: the ordinals and tags an enum may take.
package javax.baja.sys;

import java.util.LinkedHashMap;
import java.util.Map;

public final class BEnumRange extends BSimple
{
  public static final BEnumRange DEFAULT = new BEnumRange(new LinkedHashMap<>(), null);

  public static BEnumRange make(String[] tags)
  {
    Map<Integer, String> m = new LinkedHashMap<>();
    for (int i = 0; i < tags.length; i++) m.put(i, tags[i]);
    return new BEnumRange(m, null);
  }

  public static BEnumRange make(int[] ordinals, String[] tags)
  {
    Map<Integer, String> m = new LinkedHashMap<>();
    for (int i = 0; i < tags.length; i++) m.put(ordinals[i], tags[i]);
    return new BEnumRange(m, null);
  }

  static BEnumRange make(Map<Integer, String> tags, Map<Integer, BFrozenEnum> frozen) { return new BEnumRange(tags, frozen); }

  private BEnumRange(Map<Integer, String> tags, Map<Integer, BFrozenEnum> frozen) { this.tags = tags; this.frozen = frozen; }

  public int[] getOrdinals() { return tags.keySet().stream().mapToInt(Integer::intValue).toArray(); }

  public String getTag(int o) { String t = tags.get(o); return t == null ? String.valueOf(o) : t; }
  /**
   * Ignores the context and returns the bare tag; the framework's range localizes it through a
   * lexicon.
   */
  public String getDisplayTag(int o, Context cx) { return getTag(o); }

  public int tagToOrdinal(String tag)
  {
    for (Map.Entry<Integer, String> e : tags.entrySet()) if (e.getValue().equals(tag)) return e.getKey();
    try { return Integer.parseInt(tag); }
    catch (NumberFormatException e) { throw new IllegalArgumentException("Unknown tag " + tag); }
  }

  public BEnum get(int ordinal) { return get(ordinal, true); }

  /**
   * dynamicIfUnknown is ignored here; the framework throws for an unknown ordinal when it is
   * false.
   */
  public BEnum get(int ordinal, boolean dynamicIfUnknown)
  {
    if (frozen != null)
    {
      BEnum e = frozen.get(ordinal);
      if (e == null) throw new IllegalArgumentException("Invalid ordinal " + ordinal);
      return e;
    }
    return BDynamicEnum.make(ordinal, this);
  }

  public BEnum get(String tag) { return get(tagToOrdinal(tag), false); }

  public String toString() { return tags.toString(); }

  private final Map<Integer, String> tags;
  private final Map<Integer, BFrozenEnum> frozen;
}
