// Stand-in for the host framework's BTimeZone: a time zone by its id (java.util.TimeZone underneath).
package javax.baja.timezone;

import java.util.TimeZone;

import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BTimeZone extends BSimple
{
  public static final Type TYPE = Sys.loadType(BTimeZone.class);

  /** This machine's zone. */
  public static BTimeZone getLocal() { return make(TimeZone.getDefault().getID()); }

  public static BTimeZone make(String id) { return new BTimeZone(id); }

  private BTimeZone(String id) { this.id = id; }

  public String getId() { return id; }
  public String toString() { return id; }
  public Type getType() { return TYPE; }

  private final String id;
}
