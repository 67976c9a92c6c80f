// Stand-in for the host framework's BWebEditorsJsBuild: the build that bundles the web editors' scripts.
package javax.baja.webeditors.ux;

import javax.baja.sys.BSingleton;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BWebEditorsJsBuild extends BSingleton
{
  public static final BWebEditorsJsBuild INSTANCE = new BWebEditorsJsBuild();
  public static final Type TYPE = Sys.loadType(BWebEditorsJsBuild.class);
  public Type getType() { return TYPE; }

  private BWebEditorsJsBuild() {}
}
