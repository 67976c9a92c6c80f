// Stand-in for the host framework's BComplex: a value made of named slots.
package javax.baja.sys;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import com.tridium.sys.schema.NProperty;

public abstract class BComplex extends BValue
{
////////////////////////////////////////////////////////////////
// Frozen slots: the static Property/Action/Topic fields of each class
////////////////////////////////////////////////////////////////

  private static final StackWalker WALKER = StackWalker.getInstance(StackWalker.Option.RETAIN_CLASS_REFERENCE);
  private static final Map<Class<?>, List<Slot>> FROZEN = new ConcurrentHashMap<>();
  static final Map<Slot, Class<?>> DECLARING = new ConcurrentHashMap<>();

  private static <S extends Slot> S declare(S slot)
  {
    DECLARING.put(slot, WALKER.walk(s -> s.map(StackWalker.StackFrame::getDeclaringClass).filter(c -> c != BComplex.class).findFirst().get()));
    return slot;
  }

  protected static Property newProperty(int flags, BValue def) { return newProperty(flags, def, null); }
  protected static Property newProperty(int flags, BValue def, BFacets facets) { return declare(new NProperty(flags, def, facets)); }
  protected static Property newProperty(int flags, boolean def, BFacets facets) { return declare(new NProperty(flags, BBoolean.make(def), facets)); }
  protected static Property newProperty(int flags, int def, BFacets facets) { return declare(new NProperty(flags, BInteger.make(def), facets)); }
  protected static Property newProperty(int flags, long def, BFacets facets) { return declare(new NProperty(flags, BLong.make(def), facets)); }
  protected static Property newProperty(int flags, float def, BFacets facets) { return declare(new NProperty(flags, BFloat.make(def), facets)); }
  protected static Property newProperty(int flags, double def, BFacets facets) { return declare(new NProperty(flags, BDouble.make(def), facets)); }
  protected static Property newProperty(int flags, String def, BFacets facets) { return declare(new NProperty(flags, BString.make(def), facets)); }
  protected static Action newAction(int flags, BFacets facets) { return declare(new Action(flags, null, null, facets)); }
  protected static Action newAction(int flags, BValue param, BFacets facets) { return declare(new Action(flags, param, null, facets)); }
  protected static Action newAction(int flags, BValue param, Type returnType, BFacets facets) { return declare(new Action(flags, param, returnType, facets)); }
  protected static Topic newTopic(int flags, BFacets facets) { return declare(new Topic(flags, null, facets)); }
  protected static Topic newTopic(int flags, Type eventType, BFacets facets) { return declare(new Topic(flags, eventType, facets)); }

  static List<Slot> frozenSlots(Class<?> cls)
  {
    List<Slot> list = FROZEN.get(cls);
    if (list != null) return list;
    list = new ArrayList<>();
    if (cls.getSuperclass() != null && BComplex.class.isAssignableFrom(cls.getSuperclass()))
      list.addAll(frozenSlots(cls.getSuperclass()));
    for (Field f : cls.getDeclaredFields())
    {
      if (!Modifier.isStatic(f.getModifiers()) || !Slot.class.isAssignableFrom(f.getType())) continue;
      try
      {
        f.setAccessible(true);
        Slot s = (Slot)f.get(null);
        if (s == null) continue;
        if (s.name == null) s.name = f.getName();
        if (!list.contains(s)) list.add(s);
      }
      catch (ReflectiveOperationException | RuntimeException e) { /* not a slot field */ }
    }
    FROZEN.put(cls, list);
    return list;
  }

  static void nameSlot(Slot s)
  {
    Class<?> c = DECLARING.get(s);
    if (c != null) frozenSlots(c);
  }

////////////////////////////////////////////////////////////////
// Instance slots
////////////////////////////////////////////////////////////////

  private List<Slot> slots;
  private Map<Slot, BValue> values;
  private Map<Slot, Integer> flagOverrides;
  BComplex parent;
  Property propInParent;

  synchronized void loadSlotsNow()
  {
    if (slots != null) return;
    List<Slot> s = new CopyOnWriteArrayList<>(frozenSlots(getClass()));
    Map<Slot, BValue> v = Collections.synchronizedMap(new IdentityHashMap<>());
    for (Slot slot : s)
    {
      if (!slot.isProperty()) continue;
      BValue def = ((Property)slot).defaultValue;
      BValue val = def == null ? null : def.newCopy(true);
      v.put(slot, val);
      if (val instanceof BComplex) { ((BComplex)val).parent = this; ((BComplex)val).propInParent = (Property)slot; }
    }
    flagOverrides = new IdentityHashMap<>();
    values = v;
    slots = s;
  }

  public void loadSlots() { loadSlotsNow(); }

  List<Slot> slotList() { loadSlotsNow(); return slots; }

  Map<Slot, BValue> valueMap() { loadSlotsNow(); return values; }

  public Slot getSlot(String name)
  {
    if (name == null) return null;
    for (Slot s : slotList()) if (name.equals(s.getName())) return s;
    return null;
  }

  public Property getProperty(String name)
  {
    Slot s = getSlot(name);
    return s instanceof Property ? (Property)s : null;
  }

  public Action getAction(String name)
  {
    Slot s = getSlot(name);
    if (s instanceof Property && get((Property)s) instanceof BAction) return actionView((Property)s);
    return s instanceof Action ? (Action)s : null;
  }

  /** A dynamic property holding a BAction is also an action slot of this complex. */
  Action actionView(Property p)
  {
    synchronized (actionViews) { return actionViews.computeIfAbsent(p, PropertyAction::new); }
  }

  private final Map<Property, Action> actionViews = new IdentityHashMap<>();

  static final class PropertyAction extends Action
  {
    PropertyAction(Property p) { super(0, null, null, null); this.p = p; frozen = false; }
    public String getName() { return p.getName(); }
    public BFacets getFacets() { return p.getFacets(); }
    public int getDefaultFlags() { return p.getDefaultFlags(); }
    BAction action(BComplex owner) { return (BAction)owner.get(p); }
    final Property p;
  }

  public SlotCursor<Slot> getSlots() { return new SlotCursor<>(this, new ArrayList<>(slotList())); }

  public SlotCursor<Action> getActions() { return new SlotCursor<>(this, java.util.Arrays.asList(getActionsArray())); }

  public Property[] getPropertiesArray() { return listOf(Property.class, null).toArray(new Property[0]); }

  public Action[] getActionsArray()
  {
    List<Action> out = new ArrayList<>();
    for (Slot s : slotList())
      if (s instanceof Action) out.add((Action)s);
      else if (s instanceof Property && !s.isFrozen() && get((Property)s) instanceof BAction) out.add(actionView((Property)s));
    return out.toArray(new Action[0]);
  }

  public Property[] getDynamicPropertiesArray() { return listOf(Property.class, Boolean.FALSE).toArray(new Property[0]); }

  public Property[] getFrozenPropertiesArray() { return listOf(Property.class, Boolean.TRUE).toArray(new Property[0]); }

  private <S extends Slot> List<S> listOf(Class<S> cls, Boolean frozen)
  {
    List<S> out = new ArrayList<>();
    for (Slot s : slotList())
      if (cls.isInstance(s) && (frozen == null || s.isFrozen() == frozen)) out.add(cls.cast(s));
    return out;
  }

  @SuppressWarnings("unchecked")
  public <T> T[] getChildren(Class<T> cls)
  {
    List<T> out = new ArrayList<>();
    for (Slot s : slotList())
      if (s.isProperty() && cls.isInstance(valueMap().get(s))) out.add(cls.cast(valueMap().get(s)));
    return out.toArray((T[])java.lang.reflect.Array.newInstance(cls, out.size()));
  }

////////////////////////////////////////////////////////////////
// Values
////////////////////////////////////////////////////////////////

  public BValue get(Property p) { return valueMap().get(p); }

  public BValue get(String name)
  {
    Property p = getProperty(name);
    return p == null ? null : get(p);
  }

  public void set(Property p, BValue v) { set(p, v, null); }

  public void set(String name, BValue v) { set(name, v, null); }

  public void set(String name, BValue v, Context cx)
  {
    Property p = getProperty(name);
    if (p == null) throw new IllegalArgumentException("No property " + name + " in " + getType());
    set(p, v, cx);
  }

  public void set(Property p, BValue v, Context cx)
  {
    if (getSlot(p.getName()) != p) throw new IllegalArgumentException("Property " + p + " is not a slot of " + getType());
    if (v instanceof BComplex)
    {
      BComplex c = (BComplex)v;
      // A value that already has another parent is copied here and the copy is stored, whereas the
      // framework rejects such a value with an AlreadyParentedException.
      if (c.parent != null && c.parent != this) c = (BComplex)c.newCopy(true);
      v = c;
    }
    if (this instanceof BComponent) ((BComponent)this).validate(p, v, cx);
    BValue old = valueMap().get(p);
    if (old instanceof BComplex && old != v) { ((BComplex)old).parent = null; ((BComplex)old).propInParent = null; }
    valueMap().put(p, v);
    if (!p.isFrozen()) ((NProperty)p).value = v;
    if (v instanceof BComplex)
    {
      ((BComplex)v).parent = this;
      ((BComplex)v).propInParent = p;
      if (this instanceof BComponent) ((BComponent)this).childAttached((BComplex)v);
    }
    fireChanged(p, cx);
  }

  void fireChanged(Property p, Context cx)
  {
    changed(p, cx);
    if (this instanceof BComponent) ((BComponent)this).fireEvent(BComponentEvent.PROPERTY_CHANGED, p, cx);
    else if (parent != null && propInParent != null) parent.fireChanged(propInParent, cx);
  }

  public String getString(Property p) { BValue v = get(p); return v == null ? null : v.toString(); }
  public void setString(Property p, String v) { setString(p, v, null); }
  public void setString(Property p, String v, Context cx) { set(p, BString.make(v), cx); }
  public boolean getBoolean(Property p) { return ((BBoolean)get(p)).getBoolean(); }
  public void setBoolean(Property p, boolean v) { setBoolean(p, v, null); }
  public void setBoolean(Property p, boolean v, Context cx) { set(p, BBoolean.make(v), cx); }
  public int getInt(Property p) { return (int)((BNumber)get(p)).getNumber(); }
  public void setInt(Property p, int v) { setInt(p, v, null); }
  public void setInt(Property p, int v, Context cx) { set(p, BInteger.make(v), cx); }
  public double getDouble(Property p) { return ((BNumber)get(p)).getNumber(); }
  public void setDouble(Property p, double v) { setDouble(p, v, null); }
  public void setDouble(Property p, double v, Context cx) { set(p, BDouble.make(v), cx); }

////////////////////////////////////////////////////////////////
// Flags and facets
////////////////////////////////////////////////////////////////

  public int getFlags(Slot s)
  {
    if (s instanceof PropertyAction) return getFlags(((PropertyAction)s).p);
    loadSlotsNow();
    Integer f = flagOverrides.get(s);
    return f != null ? f : s.getDefaultFlags();
  }

  public void setFlags(Slot s, int flags) { setFlags(s, flags, null); }

  public void setFlags(Slot s, int flags, Context cx)
  {
    if (s instanceof PropertyAction) s = ((PropertyAction)s).p;
    loadSlotsNow();
    if (s.isFrozen()) flagOverrides.put(s, flags);
    else s.flags = flags;
    if (this instanceof BComponent) ((BComponent)this).fireEvent(BComponentEvent.FLAGS_CHANGED, s, cx);
  }

  public BFacets getSlotFacets(Slot s) { return s == null ? BFacets.NULL : s.getFacets(); }

////////////////////////////////////////////////////////////////
// Tree
////////////////////////////////////////////////////////////////

  public BComplex getParent() { return parent; }

  public Property getPropertyInParent() { return propInParent; }

  public String getName() { return propInParent == null ? null : propInParent.getName(); }

  public String getDisplayName(Context cx)
  {
    String n = getName();
    // Only the unescaped slot name is given here, whereas the framework's display name can also
    // come from a displayName setting or the module lexicon.
    return n == null ? null : javax.baja.naming.SlotPath.unescape(n);
  }

  /** The nearest component at or above this value. */
  public BComponent getParentComponent()
  {
    BComplex p = parent;
    while (p != null && !(p instanceof BComponent)) p = p.parent;
    return (BComponent)p;
  }

////////////////////////////////////////////////////////////////
// Callbacks
////////////////////////////////////////////////////////////////

  public void changed(Property p, Context cx) {}

////////////////////////////////////////////////////////////////
// Copy
////////////////////////////////////////////////////////////////

  public BValue newCopy(boolean exact)
  {
    // The exact argument is not read here, so frozen flag overrides and dynamic properties are
    // copied either way, whereas the framework carries details such as flags and handles only into
    // an exact copy.
    BComplex copy;
    try
    {
      java.lang.reflect.Constructor<? extends BComplex> c = getClass().getDeclaredConstructor();
      c.setAccessible(true);
      copy = c.newInstance();
    }
    catch (ReflectiveOperationException e)
    {
      throw new IllegalStateException("Cannot copy " + getClass().getName(), e);
    }
    copy.copyFrom(this);
    return copy;
  }

  void copyFrom(BComplex from)
  {
    loadSlotsNow();
    for (Slot s : from.slotList())
    {
      if (s.isFrozen())
      {
        if (from.flagOverrides.containsKey(s)) flagOverrides.put(s, from.flagOverrides.get(s));
        if (!s.isProperty()) continue;
        BValue v = from.get((Property)s);
        v = v == null ? null : v.newCopy(true);
        values.put(s, v);
        if (v instanceof BComplex) { ((BComplex)v).parent = this; ((BComplex)v).propInParent = (Property)s; }
      }
      else if (s.isProperty())
      {
        BValue v = from.get((Property)s);
        NProperty p = new NProperty(s.flags, null, s.facets);
        ((Slot)p).name = s.name;
        ((Slot)p).frozen = false;
        slots.add(p);
        v = v == null ? null : v.newCopy(true);
        values.put(p, v);
        p.value = v;
        if (v instanceof BComplex) { ((BComplex)v).parent = this; ((BComplex)v).propInParent = p; }
      }
    }
  }

  // dynamic slot support for BComponent
  Property addSlot(String name, BValue v, int flags, BFacets facets)
  {
    loadSlotsNow();
    NProperty p = new NProperty(flags, null, facets);
    ((Slot)p).name = name;
    ((Slot)p).frozen = false;
    slots.add(p);
    values.put(p, v);
    p.value = v;
    if (v instanceof BComplex) { ((BComplex)v).parent = this; ((BComplex)v).propInParent = p; }
    return p;
  }

  void removeSlot(Property p)
  {
    loadSlotsNow();
    slots.remove(p);
    BValue v = values.remove(p);
    if (v instanceof BComplex) { ((BComplex)v).parent = null; ((BComplex)v).propInParent = null; }
  }
}
