// Stand-in for the host framework's RelationKnob: seen from a relation's endpoint, the component holding it.
package javax.baja.sys;

import javax.baja.naming.BOrd;

public class RelationKnob
{
  RelationKnob(BRelation relation) { this.relation = relation; }

  public BOrd getRelationOrd() { return relation.getParentComponent().getHandleOrd(); }
  public String getRelationId() { return relation.getRelationId(); }

  private final BRelation relation;
}
