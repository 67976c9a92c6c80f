// Stand-in for the host framework's BComponent: a complex with dynamic slots, actions, a handle and a life cycle.
package javax.baja.sys;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.baja.naming.BOrd;
import javax.baja.naming.SlotPath;
import javax.baja.space.BComponentSpace;

/**
 * Keeps a component's dynamic slots, running state and handle in memory, and tells each subscriber
 * of every change through fireEvent. Adding a property runs the checkAdd and isParentLegal hooks
 * unless the context is decoding, then mounts the new child component and starts it if this one is
 * running. Removing a property unmounts it, which stops its tree, drops the relations whose source
 * it is and unregisters it from the space. invoke finds the doX method by reflection, and fire
 * runs only the links recorded by linkTo, not links found through the space. Handle ords, slot
 * paths and knob lookups give NULL, null or empty until mount is called.
 */
public class BComponent extends BComplex implements javax.baja.nav.BINavNode
{
////////////////////////////////////////////////////////////////
// Dynamic slots
////////////////////////////////////////////////////////////////

  public Property add(String name, BValue v) { return add(name, v, 0, null, null); }
  public Property add(String name, BValue v, int flags) { return add(name, v, flags, null, null); }
  public Property add(String name, BValue v, int flags, BFacets facets) { return add(name, v, flags, facets, null); }
  public Property add(String name, BValue v, int flags, Context cx) { return add(name, v, flags, null, cx); }

  public Property add(String name, BValue v, int flags, BFacets facets, Context cx)
  {
    if (name == null) name = "unnamed?";
    if (name.endsWith("?"))
    {
      String base = name.substring(0, name.length() - 1);
      name = base;
      for (int i = 1; getSlot(name) != null; i++) name = base + i;
    }
    if (getSlot(name) != null) throw new DuplicateSlotException(name);
    if (v instanceof BComplex && ((BComplex)v).parent != null) throw new IllegalArgumentException("Value already parented: " + name);
    // a saved station being decoded is taken as it was saved: checkAdd and isParentLegal vet live adds only
    if (cx != Context.decoding) checkAdd(name, v, flags, facets, cx);
    if (cx != Context.decoding && v instanceof BComponent && !((BComponent)v).isParentLegal(this))
      throw new IllegalArgumentException("Illegal parent " + getType() + " for " + v.getType());
    Property p = addSlot(name, v, flags, facets);
    if (v instanceof BComplex) childAttached((BComplex)v);
    added(p, cx);
    fireEvent(BComponentEvent.PROPERTY_ADDED, p, cx);
    return p;
  }

  public void remove(String name) { remove(getProperty(name), null); }
  public void remove(Property p) { remove(p, null); }
  public void remove(BComponent child) { remove(child.getPropertyInParent(), null); }

  public void remove(Property p, Context cx)
  {
    if (p == null || p.isFrozen()) throw new IllegalArgumentException("Cannot remove " + p);
    checkRemove(p, cx);
    BValue old = get(p);
    if (old instanceof BComponent) ((BComponent)old).unmount();
    removeSlot(p);
    removed(p, old, cx);
    fireEvent(BComponentEvent.PROPERTY_REMOVED, p, cx);
  }

  public void rename(Property p, String newName) { rename(p, newName, null); }

  public void rename(Property p, String newName, Context cx)
  {
    if (p.isFrozen()) throw new IllegalArgumentException("Cannot rename frozen " + p);
    if (getSlot(newName) != null) throw new DuplicateSlotException(newName);
    String old = p.name;
    p.name = newName;
    renamed(p, old, cx);
    fireEvent(BComponentEvent.PROPERTY_RENAMED, p, cx);
  }

  public void reorder(Property[] order) { reorder(order, null); }

  public void reorder(Property[] order, Context cx)
  {
    List<Slot> slots = slotList();
    List<Slot> dyn = new ArrayList<>(Arrays.asList(order));
    for (Slot s : slots) if (!s.isFrozen() && !dyn.contains(s)) dyn.add(s);
    slots.removeIf(s -> !s.isFrozen());
    slots.addAll(dyn);
    fireEvent(BComponentEvent.PROPERTIES_REORDERED, null, cx);
  }

  public void setFacets(Slot s, BFacets facets) { setFacets(s, facets, null); }

  public void setFacets(Slot s, BFacets facets, Context cx)
  {
    s.facets = facets == null ? BFacets.NULL : facets;
    fireEvent(BComponentEvent.FACETS_CHANGED, s, cx);
  }

  public void setDisplayName(Slot s, javax.baja.util.BFormat name, Context cx) { displayNames.put(s.getName(), name); }

  /** The display name set for the slot, else its unescaped name. */
  public String getDisplayName(Slot s, Context cx)
  {
    javax.baja.util.BFormat f = displayNames.get(s.getName());
    return f != null ? f.format(this, cx) : SlotPath.unescape(s.getName());
  }

  public BComponent[] getChildComponents() { return getChildren(BComponent.class); }

  /** The child of the mixin's type, or null. */
  public BComponent getMixIn(Type mixIn)
  {
    for (BComponent c : getChildComponents()) if (c.getType().is(mixIn)) return c;
    return null;
  }

////////////////////////////////////////////////////////////////
// Actions
////////////////////////////////////////////////////////////////

  public BValue invoke(Action a, BValue arg) { return invoke(a, arg, null); }

  /**
   * Runs the component's doX method for action x, with (arg[, Context]) as it declares. A client's
   * invocation runs in the station as a request of its session, in its user's context when it gives none.
   */
  public BValue invoke(Action a, BValue arg, Context cx)
  {
    if (a == null) throw new IllegalArgumentException("null action");
    com.tridium.fox.sys.BFoxSession client = com.tridium.fox.sys.BFoxSession.getClient();
    if (client != null && isMounted()) return client.serve(() -> invoke(a, arg, cx != null ? cx : new BasicContext(client.getUser())));
    if (a instanceof PropertyAction)
    {
      try { return ((PropertyAction)a).action(this).invoke(this, arg); }
      catch (RuntimeException e) { throw e; }
      catch (Exception e) { throw new ActionInvokeException(e); }
    }
    String n = a.getName();
    String m = "do" + Character.toUpperCase(n.charAt(0)) + n.substring(1);
    Method target = null;
    for (Method md : getClass().getMethods())
    {
      if (!md.getName().equals(m)) continue;
      if (target == null || md.getParameterCount() > target.getParameterCount()) target = md;
    }
    if (target == null) throw new ActionInvokeException("No method " + m + " on " + getType());
    Object[] args;
    Class<?>[] pt = target.getParameterTypes();
    if (pt.length == 0) args = new Object[0];
    else if (pt.length == 1) args = new Object[] { Context.class.isAssignableFrom(pt[0]) && !(arg instanceof Context) ? cx : arg };
    else args = new Object[] { arg, cx };
    try
    {
      Object r = target.invoke(this, args);
      return r instanceof BValue ? (BValue)r : null;
    }
    catch (InvocationTargetException e)
    {
      Throwable t = e.getCause();
      if (t instanceof RuntimeException) throw (RuntimeException)t;
      if (t instanceof Error) throw (Error)t;
      throw new ActionInvokeException(t);
    }
    catch (IllegalAccessException | IllegalArgumentException e)
    {
      throw new ActionInvokeException(e);
    }
  }

  public BValue getActionParameterDefault(Action a)
  {
    if (a instanceof PropertyAction) return ((PropertyAction)a).action(this).getParameterDefault();
    return a == null ? null : a.getParameterDefault();
  }

  /** The permissions the context's user has on this component; all without a user. */
  public javax.baja.security.BPermissions getPermissions(Context cx)
  {
    if (cx == null || cx.getUser() == null) return javax.baja.security.BPermissions.all;
    return cx.getUser().getPermissionsFor(this);
  }

  public BOrd getOrdInHost() { return BOrd.make("station:"); }

  public BOrd getAbsoluteOrd() { return BOrd.make("local:|station:|" + getHandleOrd()); }

  /** Runs the component's property validator, if it has one, on a proposed change. */
  void validate(Property p, BValue v, Context cx)
  {
    IPropertyValidator val = getPropertyValidator(p, cx);
    if (val == null) return;
    val.validateSet(new Validatable()
    {
      public BComplex getValidatable() { return BComponent.this; }
      public BValue getProposedValue(Property q) { return q == p ? v : get(q); }
      public Property[] getModifiedProperties() { return new Property[] { p }; }
      public boolean isTransient() { return false; }
    }, cx);
  }

  public IPropertyValidator getPropertyValidator(Property p, Context cx) { return null; }

  public static final Type TYPE = Sys.loadType(BComponent.class);

  /** Fires the topic: its subscribers get the event, and each link from it runs its target (an action is invoked, a topic fired). */
  public void fire(Topic t, BValue event, Context cx)
  {
    fireEvent(BComponentEvent.TOPIC_FIRED, t, cx);
    for (BLink link : directLinks)
    {
      if (!link.getSourceSlotName().equals(t.getName())) continue;
      BComponent target = link.getTargetComponent();
      Slot s = target == null ? null : target.getSlot(link.getTargetSlotName());
      if (s instanceof Action) target.invoke((Action)s, ((Action)s).getParameterType() == null ? null : event, cx);
      else if (s instanceof Topic) target.fire((Topic)s, event, cx);
    }
  }

  /** Adds to this component a link (named, or "link?" when null) from the source's slot to this component's slot. */
  public BLink linkTo(String name, BComponent source, Slot sourceSlot, Slot targetSlot)
  {
    BLink link = new BLink(source.getHandleOrd(), sourceSlot.getName(), targetSlot.getName(), true);
    add(name == null ? "link?" : name, link);
    source.directLinks.add(link);
    return link;
  }

////////////////////////////////////////////////////////////////
// Callbacks
////////////////////////////////////////////////////////////////

  public void started() throws Exception {}
  public void stopped() throws Exception {}
  public void stationStarted() throws Exception {}
  public void atSteadyState() throws Exception {}
  public void added(Property p, Context cx) {}
  public void removed(Property p, BValue oldValue, Context cx) {}
  public void renamed(Property p, String oldName, Context cx) {}
  public void checkAdd(String name, BValue value, int flags, BFacets facets, Context cx) {}
  public void checkRemove(Property p, Context cx) {}
  public boolean isParentLegal(BComponent parent) { return true; }
  public void subscribed() {}
  public void unsubscribed() {}

  public void setFlags(Slot s, int flags, Context cx)
  {
    checkSetFlags(s, flags, cx);
    super.setFlags(s, flags, cx);
  }

  public void checkSetFlags(Slot s, int flags, Context cx) {}

////////////////////////////////////////////////////////////////
// Space, handle and running state
////////////////////////////////////////////////////////////////

  public BComponentSpace getComponentSpace() { return space; }

  public boolean isMounted() { return space != null; }

  /** Running in the station; a client of the station (see BFoxSession.setClient) sees no component running. */
  public boolean isRunning() { return running && com.tridium.fox.sys.BFoxSession.getClient() == null; }

  public Object getHandle() { return handle; }

  public BOrd getHandleOrd() { return handle == null ? BOrd.NULL : BOrd.make("h:" + handle); }

  public SlotPath getSlotPath()
  {
    if (space == null) return null;
    List<String> names = new ArrayList<>();
    for (BComplex c = this; c != null && c.parent != null; c = c.parent) names.add(0, c.getName());
    return new SlotPath("slot", "/" + String.join("/", names));
  }

  public BOrd getSlotPathOrd() { SlotPath p = getSlotPath(); return p == null ? BOrd.NULL : BOrd.make(p.toString()); }

  public BOrd getNavOrd() { SlotPath p = getSlotPath(); return p == null ? BOrd.NULL : BOrd.make("local:|station:|" + p); }

  public BOrd getOrdInSession() { return getNavOrd(); }

  public String getNavName() { return getName(); }

  public BComponent[] getNavChildren() { return getChildComponents(); }

  /** The body of the slot path ("/a/b"), or null when not mounted. */
  public String toPathString() { SlotPath p = getSlotPath(); return p == null ? null : p.getBody(); }

  public javax.baja.naming.BISession getSession() { return isMounted() ? BOrd.toSession(this) : null; }

  /**
   * Returns the component without subscribing or loading anything, whereas a lease in the
   * framework subscribes a client proxy for a time.
   */
  public BComponent lease() { return this; }
  public BComponent lease(int depth) { return this; }

  void childAttached(BComplex v)
  {
    if (v instanceof BComponent)
    {
      BComponent c = (BComponent)v;
      if (space != null) c.mount(space);
      if (running) c.startTree(true);
    }
    else
    {
      for (BComponent c : v.getChildren(BComponent.class)) childAttached(c);
    }
  }

  /** Host: gives this component and its descendants handles in the space. */
  public void mount(BComponentSpace s)
  {
    space = s;
    handle = s.register(this);
    for (BComponent c : descendants()) c.mount(s);
    s.applyMixIns(this);
  }

  void unmount()
  {
    if (running) stopTree();
    for (BComponent c : descendants()) c.unmount();
    // the relations (links too) that end at a component leaving the station go with it
    if (space != null)
      for (BComponent c : space.getAll())
        if (c instanceof BRelation && getHandleOrd().equals(((BRelation)c).getSourceOrd()) && c.getParentComponent() != null)
          c.getParentComponent().remove(c);
    if (space != null) space.unregister(this);
    space = null; // the handle stays readable on the removed component
  }

  List<BComponent> descendants()
  {
    List<BComponent> out = new ArrayList<>();
    collect(this, out);
    return out;
  }

  private static void collect(BComplex c, List<BComponent> out)
  {
    for (Property p : c.getPropertiesArray())
    {
      BValue v = c.get(p);
      if (v instanceof BComponent) out.add((BComponent)v);
      else if (v instanceof BComplex) collect((BComplex)v, out);
    }
  }

  /** Host: starts this tree, parents before children. A late add also reaches steady state when the station has. */
  public void startTree(boolean late)
  {
    if (running) return;
    running = true;
    try { started(); }
    catch (Exception e) { Sys.log.warning("started failed on " + getType() + ": " + e); }
    for (BComponent c : descendants()) c.startTree(late);
    if (late && Sys.atSteadyState())
    {
      try { atSteadyState(); }
      catch (Exception e) { Sys.log.warning("atSteadyState failed on " + getType() + ": " + e); }
    }
  }

  public void stopTree()
  {
    if (!running) return;
    for (BComponent c : descendants()) c.stopTree();
    running = false;
    try { stopped(); }
    catch (Exception e) { Sys.log.warning("stopped failed on " + getType() + ": " + e); }
  }

  /** Host: calls a station-wide callback on every running component, parents first. */
  public void visit(java.util.function.Consumer<BComponent> f)
  {
    f.accept(this);
    for (BComponent c : descendants()) c.visit(f);
  }

////////////////////////////////////////////////////////////////
// Subscription and events
////////////////////////////////////////////////////////////////

  public boolean isSubscribed() { return !subscribers.isEmpty(); }

  void addSubscriber(Subscriber s) { if (!subscribers.contains(s)) subscribers.add(s); }

  void removeSubscriber(Subscriber s) { subscribers.remove(s); }

  void fireEvent(int id, Slot slot, Context cx)
  {
    if (subscribers.isEmpty()) return;
    BComponentEvent e = new BComponentEvent(id, this, slot, cx);
    for (Subscriber s : subscribers) s.event(e);
  }

////////////////////////////////////////////////////////////////
// Links and relations
////////////////////////////////////////////////////////////////

  /** The links in the station whose source is this component. */
  public Knob[] getKnobs()
  {
    List<Knob> out = new ArrayList<>();
    if (space != null)
      for (BComponent c : space.getAll())
        if (c instanceof BLink && getHandleOrd().equals(((BLink)c).getSourceOrd())) out.add(new Knob((BLink)c));
    return out.toArray(new Knob[0]);
  }

  /** The relations (not links) in the station whose endpoint is this component. */
  public RelationKnob[] getRelationKnobs()
  {
    List<RelationKnob> out = new ArrayList<>();
    if (space != null)
      for (BComponent c : space.getAll())
        if (c instanceof BRelation && !(c instanceof BLink) && getHandleOrd().equals(((BRelation)c).getSourceOrd())) out.add(new RelationKnob((BRelation)c));
    return out.toArray(new RelationKnob[0]);
  }

  public BLink[] getLinks() { return getChildren(BLink.class); }

  public BRelation[] getComponentRelations() { return getChildren(BRelation.class); }

  /** Host access: slot 1 is the component's slot map. */
  public Object fw(int x) { return x == 1 ? new com.tridium.sys.schema.ComponentSlotMap(this) : null; }

  /** Host: keeps a handle given before the component is mounted. */
  public void assignHandle(Object h) { handle = h == null ? null : h.toString(); }

////////////////////////////////////////////////////////////////
// Attributes
////////////////////////////////////////////////////////////////

  private final java.util.Map<String, javax.baja.util.BFormat> displayNames = new java.util.concurrent.ConcurrentHashMap<>();
  private final List<Subscriber> subscribers = new CopyOnWriteArrayList<>();
  private final List<BLink> directLinks = new CopyOnWriteArrayList<>();
  private volatile boolean running;
  private BComponentSpace space;
  private String handle;
}
