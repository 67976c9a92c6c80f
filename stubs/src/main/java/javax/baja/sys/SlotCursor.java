// Stand-in for the host framework's SlotCursor.
package javax.baja.sys;

import java.util.Iterator;
import java.util.List;

public class SlotCursor<S extends Slot> implements Iterable<S>
{
  SlotCursor(BComplex owner, List<S> slots) { this.owner = owner; this.slots = slots; }

  public boolean next() { return ++index < slots.size(); }
  public S slot() { return slots.get(index); }
  public BValue get() { S s = slot(); return s.isProperty() ? owner.get((Property)s) : null; }
  public Iterator<S> iterator() { return slots.iterator(); }
  public java.util.stream.Stream<S> stream() { return slots.stream(); }

  private final BComplex owner;
  private final List<S> slots;
  private int index = -1;
}
