// Stand-in for the host framework's EngineUtil: engine-level operations on components.
package com.tridium.sys.engine;

import javax.baja.sys.BComponent;
import javax.baja.sys.BLink;
import javax.baja.sys.Knob;

public final class EngineUtil
{
  /** Deactivates the links into the component and the links out of it. */
  public static void deactivateLinks(BComponent c)
  {
    for (BLink link : c.getLinks()) link.deactivateRelation();
    for (Knob k : c.getKnobs()) k.getLink().deactivateRelation();
  }

  private EngineUtil() {}
}
