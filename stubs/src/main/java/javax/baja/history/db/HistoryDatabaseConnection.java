// Stand-in for the host framework's HistoryDatabaseConnection: a history space connection that can also reconfigure.
package javax.baja.history.db;

import javax.baja.history.BHistoryConfig;
import javax.baja.history.HistorySpaceConnection;

public interface HistoryDatabaseConnection extends HistorySpaceConnection
{
  /** Copies the config over the one of the history with its id (no-op when there is none). */
  void reconfigureHistory(BHistoryConfig config);
}
