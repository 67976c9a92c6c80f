// Stand-in for the host framework's BLink: a link from a source slot to a slot of the component holding it.
package javax.baja.sys;

import javax.baja.naming.BOrd;

public class BLink extends BRelation
{
  public static final Property sourceSlotName = newProperty(0, "", null);
  public static final Property targetSlotName = newProperty(0, "", null);

  public BLink() { setRelationId("n:dataLink"); }

  public BLink(BOrd source, String sourceSlot, String targetSlot, boolean enabled)
  {
    setRelationId("n:dataLink");
    setSourceOrd(source);
    setSourceSlotName(sourceSlot);
    setTargetSlotName(targetSlot);
  }

  public String getSourceSlotName() { return getString(sourceSlotName); }
  public void setSourceSlotName(String v) { setString(sourceSlotName, v, null); }
  public String getTargetSlotName() { return getString(targetSlotName); }
  public void setTargetSlotName(String v) { setString(targetSlotName, v, null); }
  public BComponent getTargetComponent() { return getParentComponent(); }
}
