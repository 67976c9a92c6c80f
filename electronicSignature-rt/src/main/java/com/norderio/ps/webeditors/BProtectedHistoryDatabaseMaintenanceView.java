/*
 * Registers a full-page web view for electronicSignature:SecuredDashboardConfiguration that runs a
 * history database maintenance module in the browser. The Java side supplies only the module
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
 * It has the same target and permission string as the alarm maintenance view, so both are offered
 * to the same users on the same objects.
 */
@NiagaraType(agent = @AgentOn(types = {"electronicSignature:SecuredDashboardConfiguration"}, requiredPermissions = "ri"))
@NiagaraSingleton
public class BProtectedHistoryDatabaseMaintenanceView extends BSingleton implements BIJavaScript, BIFormFactorMax {

  public static final BProtectedHistoryDatabaseMaintenanceView INSTANCE = new BProtectedHistoryDatabaseMaintenanceView();

  public Type getType() {
    return TYPE;
  }

  //region JavaScript 
  @Override
  public JsInfo getJsInfo(Context cx) {
    return jsInfo;
  }

  // The module path is resolved once at class load. getJsInfo ignores its context and always
  // returns this same object.
  private static final JsInfo jsInfo = JsInfo.make(BOrd.make("module://electronicSignature/rc/wb/mgr/ProtectedHistoryDatabaseMaintenanceView.js"));
  //endregion
  
  public static final Type TYPE = Sys.loadType(BProtectedHistoryDatabaseMaintenanceView.class);
}
