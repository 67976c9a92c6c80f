// Stand-in for the host framework's Property.
package javax.baja.sys;

public class Property extends Slot
{
  protected Property(int flags, BValue defaultValue, BFacets facets) { super(flags, facets); this.defaultValue = defaultValue; }

  public BValue getDefaultValue() { return defaultValue; }
  public Type getType() { return defaultValue == null ? null : defaultValue.getType(); }

  final BValue defaultValue;
}
