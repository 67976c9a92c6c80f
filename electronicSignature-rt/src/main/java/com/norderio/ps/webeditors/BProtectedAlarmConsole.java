/*
 * Offers a full-page alarm console view on the two protected console types as their preferred
 * agent. It is backed by a browser module that is loaded together with the alarm JavaScript build.
 */
package com.norderio.ps.webeditors;

import com.tridium.alarm.ux.BAlarmJsBuild;

import javax.baja.naming.BOrd;
import javax.baja.nre.annotations.AgentOn;
import javax.baja.nre.annotations.NiagaraSingleton;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BSingleton;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.web.BIFormFactorMax;
import javax.baja.web.js.BIJavaScript;
import javax.baja.web.js.JsInfo;

/**
 * PREFERRED makes this the default among the agents on those types. requiredPermissions "r" limits
 * the view to users who hold read permission on the target.
 */
@NiagaraType(agent = @AgentOn(types={"electronicSignature:ProtectedConsoleRecipient", "electronicSignature:ProtectedWbAlarmConsole"}, requiredPermissions = "r", defaultAgent = AgentOn.Preference.PREFERRED))
@NiagaraSingleton
public class BProtectedAlarmConsole extends BSingleton implements BIJavaScript, BIFormFactorMax {

  public static final BProtectedAlarmConsole INSTANCE = new BProtectedAlarmConsole();

  public Type getType() {
    return TYPE;
  }

  // region JavaScript
  private BProtectedAlarmConsole() {}

  @Override
  public JsInfo getJsInfo(Context cx) {
    return jsInfo;
  }

  // The second argument names the alarm JavaScript build alongside the console module, so its
  // scripts are loaded with this view.
  private static final JsInfo jsInfo = JsInfo.make(BOrd.make("module://electronicSignature/rc/wb/mgr/ProtectedAlarmConsole.js"),
                                                   BAlarmJsBuild.TYPE);
  // endregion

  public static final Type TYPE = Sys.loadType(BProtectedAlarmConsole.class);
}
