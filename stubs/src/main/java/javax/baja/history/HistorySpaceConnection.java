// Stand-in for the host framework's HistorySpaceConnection: reads and changes the histories of a history space.
package javax.baja.history;

import javax.baja.collection.BITable;
import javax.baja.naming.BOrd;
import javax.baja.sys.BAbsTime;

public interface HistorySpaceConnection extends AutoCloseable
{
  /** The history, or null. */
  BIHistory getHistory(BHistoryId id);
  BIHistory[] getHistories();
  /** Makes a history with a copy of the config; fails when its id is invalid or taken. */
  BIHistory createHistory(BHistoryConfig config);
  /** Stores the record as the bytes of its write(); the history's record type must take it. */
  void append(BIHistory history, BHistoryRecord record);
  int getRecordCount(BIHistory history);
  /** Every record, read back into new records of the config's type, oldest first. */
  BITable<BHistoryRecord> scan(BIHistory history);
  /** The records with start <= timestamp <= end (a null or NULL bound is open). */
  BITable<BHistoryRecord> timeQuery(BIHistory history, BAbsTime start, BAbsTime end);
  void renameHistory(BHistoryId id, String newName);
  void deleteHistory(BHistoryId id);
  /** Each ord names histories: "history:/dev/name", "history:/dev", "history:" (all), or "history:|hs:|ord-of-a-source". */
  void deleteHistories(BOrd[] ords);
  void clearAllRecords(BOrd[] ords);
  /** Removes the records older than the time. */
  void clearOldRecords(BOrd[] ords, BAbsTime before);
  void close();
}
