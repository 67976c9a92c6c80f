// Stand-in for the host framework's Knob: seen from a link's source, the link and its target.
package javax.baja.sys;

import javax.baja.naming.BOrd;

public class Knob
{
  Knob(BLink link) { this.link = link; }

  public BLink getLink() { return link; }
  public BOrd getTargetOrd() { return link.getTargetComponent().getHandleOrd(); }
  public String getSourceSlotName() { return link.getSourceSlotName(); }
  public String getTargetSlotName() { return link.getTargetSlotName(); }

  private final BLink link;
}
