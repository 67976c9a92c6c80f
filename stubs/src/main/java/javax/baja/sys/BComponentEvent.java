// Stand-in for the host framework's BComponentEvent.
package javax.baja.sys;

/**
 * Holds one change notice built by BComponent.fireEvent; getValue reads the slot's current value,
 * except for a removed property, where it gives the value that property held.
 */
public class BComponentEvent
{
  public static final int PROPERTY_CHANGED = 0;
  public static final int PROPERTY_ADDED = 1;
  public static final int PROPERTY_REMOVED = 2;
  public static final int PROPERTY_RENAMED = 3;
  public static final int PROPERTIES_REORDERED = 4;
  public static final int TOPIC_FIRED = 5;
  public static final int FLAGS_CHANGED = 6;
  public static final int FACETS_CHANGED = 7;
  public static final int COMPONENT_STARTED = 8;
  public static final int COMPONENT_STOPPED = 9;

  public BComponentEvent(int id, BComponent source, Slot slot, Context cx)
  {
    this.id = id;
    this.source = source;
    this.slot = slot;
    this.cx = cx;
  }

  public int getId() { return id; }
  public BComponent getSourceComponent() { return source; }
  public Slot getSlot() { return slot; }
  public String getSlotName() { return slot == null ? null : slot.getName(); }
  /** The property's value; for a removed property, the value it held. */
  public BValue getValue()
  {
    if (id == PROPERTY_REMOVED && slot instanceof com.tridium.sys.schema.NProperty) return ((com.tridium.sys.schema.NProperty)slot).value;
    return slot != null && slot.isProperty() ? source.get((Property)slot) : null;
  }

  private final int id;
  private final BComponent source;
  private final Slot slot;
  private final Context cx;
}
