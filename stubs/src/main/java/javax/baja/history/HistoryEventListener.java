// Stand-in for the host framework's HistoryEventListener: told of each history created, deleted, renamed, etc.
package javax.baja.history;

public interface HistoryEventListener
{
  void historyEvent(BHistoryEvent event);
}
