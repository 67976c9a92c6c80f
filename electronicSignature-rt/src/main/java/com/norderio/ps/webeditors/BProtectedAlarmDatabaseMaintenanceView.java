/*
 * Registers a full-page web view for electronicSignature:SecuredDashboardConfiguration that runs
 * an alarm database maintenance module in the browser. The Java side supplies only the module
 * location and the type.
 */
package com.norderio.ps.webeditors;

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
 * The view is offered only to users who hold every permission in the "ri" string on the target
 * object.
 */
@NiagaraType(agent = @AgentOn(types = {"electronicSignature:SecuredDashboardConfiguration"}, requiredPermissions = "ri"))
@NiagaraSingleton
public class BProtectedAlarmDatabaseMaintenanceView extends BSingleton implements BIJavaScript, BIFormFactorMax {

  // This is the shared instance. getType reads TYPE at call time, so creating INSTANCE before TYPE
  // is assigned in the class body causes no problem.
  public static final BProtectedAlarmDatabaseMaintenanceView INSTANCE = new BProtectedAlarmDatabaseMaintenanceView();

  public Type getType() {
    return TYPE;
  }

  //region JavaScript 
  @Override
  public JsInfo getJsInfo(Context cx) {
    return JS_INFO;
  }

  private static final JsInfo JS_INFO = JsInfo.make(BOrd.make("module://electronicSignature/rc/wb/mgr/ProtectedAlarmDatabaseMaintenance.js"));
  //endregion
  
  public static final Type TYPE = Sys.loadType(BProtectedAlarmDatabaseMaintenanceView.class);
}
