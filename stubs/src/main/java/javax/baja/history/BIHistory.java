// Stand-in for the host framework's BIHistory: one history of the history database.
package javax.baja.history;

import javax.baja.nav.BINavNode;
import javax.baja.naming.BOrd;
import javax.baja.sys.Context;

public interface BIHistory extends BINavNode
{
  BHistoryId getId();
  /** The database's copy of the history's config. */
  BHistoryConfig getConfig();
  String getDisplayName(Context cx);
  /** "history:/device/name". */
  default BOrd getOrdInSpace() { return BOrd.make("history:" + getId()); }
}
