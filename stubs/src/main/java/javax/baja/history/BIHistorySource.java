// Stand-in for the host framework's BIHistorySource: a component owning history configs; told when one changes.
package javax.baja.history;

import javax.baja.sys.BIObject;
import javax.baja.sys.Property;

public interface BIHistorySource extends BIObject
{
  void historyConfigChanged(BHistoryConfig config, Property property);
}
