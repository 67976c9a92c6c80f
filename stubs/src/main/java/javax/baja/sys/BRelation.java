// Stand-in for the host framework's BRelation: a relation from the component holding it to an endpoint.
package javax.baja.sys;

import javax.baja.naming.BOrd;

public class BRelation extends BComponent
{
  public static final Property sourceOrd = newProperty(0, BOrd.NULL, null);
  public static final Property relationId = newProperty(0, "", null);

  public BRelation() {}
  public BRelation(BOrd endpoint, String id) { setSourceOrd(endpoint); setRelationId(id); }

  public BOrd getSourceOrd() { return (BOrd)get(sourceOrd); }
  public void setSourceOrd(BOrd v) { set(sourceOrd, v, null); }
  public String getRelationId() { return getString(relationId); }
  public void setRelationId(String v) { setString(relationId, v, null); }

  /** The other end of the relation. */
  public Endpoint getEndpointOrd() { return new Endpoint(getSourceOrd()); }

  public void activateRelation() { active = true; }
  public void deactivateRelation() { active = false; }

  public static final class Endpoint
  {
    Endpoint(BOrd ord) { this.ord = ord; }
    public BOrd getOrd() { return ord; }
    public String toString() { return ord.toString(); }
    private final BOrd ord;
  }

  private boolean active;
}
