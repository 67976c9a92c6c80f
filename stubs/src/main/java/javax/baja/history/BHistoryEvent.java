// Stand-in for the host framework's BHistoryEvent: what happened (getId) to which history.
package javax.baja.history;

import javax.baja.sys.BObject;

public final class BHistoryEvent extends BObject
{
  public static final int CREATED = 0;
  public static final int DELETED = 1;
  public static final int RENAMED = 2;
  public static final int RECONFIGURED = 3;
  public static final int RECORDS_DELETED = 4;

  /** For RENAMED the history id is the old one. */
  public BHistoryEvent(int id, BHistoryId historyId) { this.id = id; this.historyId = historyId; }

  public int getId() { return id; }
  public BHistoryId getHistoryId() { return historyId; }
  public String toString() { return "HistoryEvent " + id + " " + historyId; }

  private final int id;
  private final BHistoryId historyId;
}
