// Stand-in for the host framework's BMarker.
package javax.baja.sys;

public final class BMarker extends BSimple
{
  public static final BMarker MARKER = new BMarker();
  public static final BMarker DEFAULT = MARKER;
  public static final Type TYPE = Sys.loadType(BMarker.class);

  private BMarker() {}

  public String toString() { return "marker"; }
}
