/*
 * Binds a small field editor to electronicSignature:SecureDouble values, with the editing done by
 * a browser module that this class only names.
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
import javax.baja.web.BIFormFactorMini;
import javax.baja.web.js.BIJavaScript;
import javax.baja.web.js.JsInfo;

/**
 * The target is SecureDouble, so secured values of that type get this editor.
 */
@NiagaraType(agent = @AgentOn(types = {"electronicSignature:SecureDouble"}))
@NiagaraSingleton
public class BSecuredNumericEditor extends BSingleton implements BIJavaScript, BIFormFactorMini {

  public static final BSecuredNumericEditor INSTANCE = new BSecuredNumericEditor();

  public Type getType() {
    return TYPE;
  }

  // region JavaScript
  @Override
  public JsInfo getJsInfo(Context cx) {
    return JS_INFO;
  }

  // Created once and shared by all callers, since getJsInfo ignores its context.
  private static final JsInfo JS_INFO = JsInfo.make(BOrd.make("module://electronicSignature/rc/fe/baja/SecuredNumericEditor.js"));
  // endregion

  public static final Type TYPE = Sys.loadType(BSecuredNumericEditor.class);
}
