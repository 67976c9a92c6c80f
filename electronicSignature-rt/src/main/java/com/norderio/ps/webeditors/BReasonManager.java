/*
 * Registers a full-page manager view on electronicSignature:ReasonSet objects, implemented by a
 * browser module. The Java class holds no state beyond its singleton, its module reference and its
 * type.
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
 * No permission string is set, so this registration adds no permission requirement of its own.
 */
@NiagaraType(agent = @AgentOn(types = {"electronicSignature:ReasonSet"}))
@NiagaraSingleton
public class BReasonManager extends BSingleton implements BIJavaScript, BIFormFactorMax {

  public static final BReasonManager INSTANCE = new BReasonManager();

  public Type getType() {
    return TYPE;
  }

  //region JavaScript 
  @Override
  public JsInfo getJsInfo(Context cx) {
    return JS_INFO;
  }

  // The module name differs from the class name, so search by this path when tracing the view's
  // behavior.
  private static final JsInfo JS_INFO = JsInfo.make(BOrd.make("module://electronicSignature/rc/wb/mgr/ReasonConfigurationManager.js"));
  //endregion
  
  public static final Type TYPE = Sys.loadType(BReasonManager.class);
}
