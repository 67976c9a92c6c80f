// Stand-in for the host framework's BFacets: an immutable name to value map; it serves as a Context carrying these facets.
package javax.baja.sys;

import java.util.LinkedHashMap;
import java.util.Map;

public final class BFacets extends BSimple implements Context
{
  public static final String SECURITY = "security";
  public static final String FIELD_EDITOR = "fieldEditor";
  public static final String UX_FIELD_EDITOR = "uxFieldEditor";
  public static final String MULTI_LINE = "multiLine";
  public static final String ACTIVE_LEVEL = "activeLevel";
  public static final String TRUE_TEXT = "trueText";
  public static final String FALSE_TEXT = "falseText";
  public static final String RANGE = "range";
  public static final String UNITS = "units";
  public static final String PRECISION = "precision";
  public static final String MIN = "min";
  public static final String MAX = "max";

  public static final BFacets NULL = new BFacets(new LinkedHashMap<>());
  public static final BFacets DEFAULT = NULL;

  private BFacets(Map<String, BValue> map) { this.map = map; }

  public static BFacets make(String key, BIObject value)
  {
    Map<String, BValue> m = new LinkedHashMap<>();
    m.put(key, (BValue)value);
    return new BFacets(m);
  }

  public static BFacets make(String key, int value) { return make(key, BInteger.make(value)); }
  public static BFacets make(String key, boolean value) { return make(key, BBoolean.make(value)); }
  public static BFacets make(String key, String value) { return make(key, BString.make(value)); }

  public static BFacets make(String k1, BValue v1, String k2, BValue v2) { return make(new String[] { k1, k2 }, new BValue[] { v1, v2 }); }

  public static BFacets make(String k1, BValue v1, String k2, BValue v2, String k3, BValue v3)
  {
    return make(new String[] { k1, k2, k3 }, new BValue[] { v1, v2, v3 });
  }

  public static BFacets make(String[] keys, BIObject[] values)
  {
    Map<String, BValue> m = new LinkedHashMap<>();
    for (int i = 0; i < keys.length; i++) m.put(keys[i], (BValue)values[i]);
    return new BFacets(m);
  }

  public static BFacets make(Map<String, ? extends BValue> values) { return new BFacets(new LinkedHashMap<>(values)); }

  /** The union of a and b; b's value wins where both name a key. */
  public static BFacets make(BFacets a, BFacets b)
  {
    Map<String, BValue> m = new LinkedHashMap<>();
    if (a != null) m.putAll(a.map);
    if (b != null) m.putAll(b.map);
    return new BFacets(m);
  }

  /** The facets with one key set; the value is a BValue or a data value. */
  public static BFacets make(BFacets a, String key, BIObject value) { return make(a, make(key, value)); }

  public BValue get(String key) { return map.get(key); }
  public BValue getFacet(String key) { return map.get(key); }
  public BFacets getFacets() { return this; }
  public BValue get(String key, BValue def) { BValue v = map.get(key); return v == null ? def : v; }
  public String gets(String key, String def) { BValue v = map.get(key); return v == null ? def : v.toString(); }
  public boolean getb(String key, boolean def) { BValue v = map.get(key); return v instanceof BBoolean ? ((BBoolean)v).getBoolean() : def; }
  public int geti(String key, int def) { BValue v = map.get(key); return v instanceof BNumber ? (int)((BNumber)v).getNumber() : def; }
  public String[] list() { return map.keySet().toArray(new String[0]); }
  public boolean isNull() { return map.isEmpty(); }
  public int size() { return map.size(); }

  public String toString()
  {
    StringBuilder s = new StringBuilder();
    for (Map.Entry<String, BValue> e : map.entrySet())
    {
      if (s.length() > 0) s.append(',');
      s.append(e.getKey()).append('=').append(e.getValue());
    }
    return s.toString();
  }

  private final Map<String, BValue> map;
}
