// Stand-in for the host framework's BHistoryService: the service holding the history database; owns "history:" ords.
package javax.baja.history;

import javax.baja.history.db.BHistoryDatabase;
import javax.baja.naming.BOrd;
import javax.baja.naming.UnresolvedException;
import javax.baja.sys.BComponent;
import javax.baja.sys.BIService;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BHistoryService extends BComponent implements BIService
{
  public static final Type TYPE = Sys.loadType(BHistoryService.class);
  public Type getType() { return TYPE; }

  /** The database (kept by the service, not a slot of the station). */
  public BHistoryDatabase getDatabase() { return database; }

  private final BHistoryDatabase database = new BHistoryDatabase();

  static
  {
    // history: is the database, history:/dev a device, history:/dev/name a history, of the running service.
    BOrd.registerScheme("history", (base, body) -> {
      BHistoryService s = (BHistoryService)Sys.findService(TYPE);
      if (s == null) throw new UnresolvedException("No history service for history:" + body);
      Object o = s.getDatabase().lookup(body);
      if (o == null) throw new UnresolvedException("No history " + body);
      return (javax.baja.sys.BObject)o;
    });
  }
}
