/*
 * Offers a singleton full-page web view for electronicSignature:SecuredDashboardConfiguration
 * objects. All of its behavior lives in a browser module; the Java class only returns that module
 * and its own registered type.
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
 * This agent registration is what makes the view available when a SecuredDashboardConfiguration is
 * opened. It sets no permission string of its own.
 */
@NiagaraType(agent = @AgentOn(types = {"electronicSignature:SecuredDashboardConfiguration"}))
@NiagaraSingleton
public class BCustomerManager extends BSingleton implements BIJavaScript, BIFormFactorMax {
  public static final BCustomerManager INSTANCE = new BCustomerManager();

  public Type getType() {
    return TYPE;
  }

  //region JavaScript 
  @Override
  public JsInfo getJsInfo(Context cx) {
    return JS_INFO;
  }

  // Built once at class load and returned for every context passed to getJsInfo.
  private static final JsInfo JS_INFO = JsInfo.make(BOrd.make("module://electronicSignature/rc/wb/mgr/CustomerManager.js"));
  //endregion
  
  public static final Type TYPE = Sys.loadType(BCustomerManager.class);
}
