// Stand-in for the host framework's Topic.
package javax.baja.sys;

public class Topic extends Slot
{
  Topic(int flags, Type eventType, BFacets facets) { super(flags, facets); this.eventType = eventType; }

  final Type eventType;
}
