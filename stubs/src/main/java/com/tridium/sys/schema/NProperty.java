// Stand-in for the host framework's NProperty: the property class of the slot model; a dynamic one holds its value.
package com.tridium.sys.schema;

import javax.baja.sys.BFacets;
import javax.baja.sys.BValue;
import javax.baja.sys.Property;
import javax.baja.sys.Type;

public class NProperty extends Property
{
  public NProperty(int flags, BValue defaultValue, BFacets facets) { super(flags, defaultValue, facets); value = defaultValue; }

  /** The type of the value it holds. */
  public Type getType() { return value != null ? value.getType() : super.getType(); }

  public BValue value;
}
