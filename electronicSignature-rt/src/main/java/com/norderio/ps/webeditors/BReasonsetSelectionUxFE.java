/*
 * Supplies a field editor for mini and compact layouts that is marked for offline use. Its
 * behavior is a browser module that depends on the web editors JavaScript build.
 */
package com.norderio.ps.webeditors;

import javax.baja.naming.BOrd;
import javax.baja.nre.annotations.NiagaraSingleton;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BSingleton;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.web.BIFormFactorCompact;
import javax.baja.web.BIFormFactorMini;
import javax.baja.web.BIOffline;
import javax.baja.web.js.BIJavaScript;
import javax.baja.web.js.JsInfo;
import javax.baja.webeditors.ux.BWebEditorsJsBuild;

/**
 * Declares no agent target, unlike the agent-bound secured editors in this package.
 */
@NiagaraType
@NiagaraSingleton
public class BReasonsetSelectionUxFE extends BSingleton implements BIJavaScript, BIFormFactorMini, BIFormFactorCompact, BIOffline {
  
  public static final BReasonsetSelectionUxFE INSTANCE = new BReasonsetSelectionUxFE();
  
  public Type getType() { return TYPE; }

  //region JavaScript 
  @Override
  public JsInfo getJsInfo(Context cx) {
    return JS_INFO;
  }

  /**
   * The second argument names the web editors build, so its scripts load alongside the list editor
   * module.
   */
  private static final JsInfo JS_INFO = JsInfo.make(BOrd.make("module://electronicSignature/rc/fe/baja/ReasonSetListEditor.js"), BWebEditorsJsBuild.TYPE);
  //endregion
  
  public static final Type TYPE = Sys.loadType(BReasonsetSelectionUxFE.class);
}
