// Stand-in for the host framework's ComponentSlotMap: the host's view of a component's slots.
package com.tridium.sys.schema;

import javax.baja.sys.BComponent;

public class ComponentSlotMap
{
  public ComponentSlotMap(BComponent c) { this.c = c; }

  /** Gives the (not yet mounted) component the handle it will keep when mounted. */
  public void setHandle(Object handle) { c.assignHandle(handle); }

  private final BComponent c;
}
