/*
 * Binds a small field editor to electronicSignature:SecureBooleanOverride values. A browser module
 * does the editing, and it is separate from the plain SecureBoolean editor module.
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
 * Registered only on the override type, so it does not affect the editor for plain SecureBoolean
 * values.
 */
@NiagaraType(agent = @AgentOn(types = {"electronicSignature:SecureBooleanOverride"}))
@NiagaraSingleton
public class BSecuredBooleanOverrideEditor extends BSingleton implements BIJavaScript, BIFormFactorMini {

  public static final BSecuredBooleanOverrideEditor INSTANCE = new BSecuredBooleanOverrideEditor();

  public Type getType() {
    return TYPE;
  }

  // region JavaScript
  @Override
  public JsInfo getJsInfo(Context cx) {
    return JS_INFO;
  }

  // Resolved once and returned for every context. Change this path if the module file is renamed.
  private static final JsInfo JS_INFO = JsInfo.make(BOrd.make("module://electronicSignature/rc/fe/baja/SecuredBooleanOverrideEditor.js"));
  // endregion

  public static final Type TYPE = Sys.loadType(BSecuredBooleanOverrideEditor.class);
}
