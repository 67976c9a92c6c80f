// Stand-in for the host framework's BINavNode: a node of the navigation tree (components, history devices, histories).
package javax.baja.nav;

import javax.baja.naming.BOrd;
import javax.baja.sys.BIObject;

public interface BINavNode extends BIObject
{
  String getNavName();
  BINavNode[] getNavChildren();
  BOrd getNavOrd();
  default boolean hasNavChildren() { return getNavChildren().length > 0; }
}
