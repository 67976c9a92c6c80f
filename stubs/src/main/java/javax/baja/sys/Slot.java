// Stand-in for the host framework's Slot: a named property, action or topic.
package javax.baja.sys;

public abstract class Slot
{
  Slot(int flags, BFacets facets) { this.flags = flags; this.facets = facets == null ? BFacets.NULL : facets; }

  public String getName() { if (name == null) BComplex.nameSlot(this); return name; }
  public int getDefaultFlags() { return flags; }
  public BFacets getFacets() { return facets; }
  public boolean isFrozen() { return frozen; }
  public boolean isDynamic() { return !isFrozen(); }
  public boolean isProperty() { return this instanceof Property; }
  public boolean isAction() { return this instanceof Action; }
  public Property asProperty() { return (Property)this; }
  public String toString() { return getName(); }

  String name;
  boolean frozen = true;
  int flags;
  BFacets facets;
}
