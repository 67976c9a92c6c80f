/*
 * Binds a small field editor to electronicSignature:SecureBoolean values, with the editing done by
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
 * The other secured editors in this package follow the same pattern, each with a different target
 * type and module.
 */
@NiagaraType(agent = @AgentOn(types = {"electronicSignature:SecureBoolean"}))
@NiagaraSingleton
public class BSecuredBooleanEditor extends BSingleton implements BIJavaScript, BIFormFactorMini {

  public static final BSecuredBooleanEditor INSTANCE = new BSecuredBooleanEditor();

  public Type getType() {
    return TYPE;
  }

  // region JavaScript
  @Override
  public JsInfo getJsInfo(Context cx) {
    return JS_INFO;
  }

  // Created once during class initialization, before TYPE is assigned, and returned unchanged for
  // any context.
  private static final JsInfo JS_INFO = JsInfo.make(BOrd.make("module://electronicSignature/rc/fe/baja/SecuredBooleanEditor.js"));
  // endregion

  public static final Type TYPE = Sys.loadType(BSecuredBooleanEditor.class);
}
