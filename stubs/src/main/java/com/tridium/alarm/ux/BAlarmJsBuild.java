// Stand-in for the host framework's BAlarmJsBuild: the build that bundles the alarm console's scripts.
package com.tridium.alarm.ux;

import javax.baja.sys.BSingleton;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BAlarmJsBuild extends BSingleton
{
  public static final BAlarmJsBuild INSTANCE = new BAlarmJsBuild();
  public static final Type TYPE = Sys.loadType(BAlarmJsBuild.class);
  public Type getType() { return TYPE; }

  private BAlarmJsBuild() {}
}
