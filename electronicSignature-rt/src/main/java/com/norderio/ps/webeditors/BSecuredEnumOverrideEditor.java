/*
 * Binds a small field editor to electronicSignature:SecureEnumOverride values. A browser module
 * does the editing, and it is separate from the plain SecureEnum editor module.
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
 * Registered only on SecureEnumOverride, apart from the plain SecureEnum editor.
 */
@NiagaraType(agent = @AgentOn(types = {"electronicSignature:SecureEnumOverride"}))
@NiagaraSingleton
public class BSecuredEnumOverrideEditor extends BSingleton implements BIJavaScript, BIFormFactorMini {

  public static final BSecuredEnumOverrideEditor INSTANCE = new BSecuredEnumOverrideEditor();

  public Type getType() {
    return TYPE;
  }

  // region JavaScript
  @Override
  public JsInfo getJsInfo(Context cx) {
    return JS_INFO;
  }

  // Resolved once at class load. Renaming the module file requires changing this path.
  private static final JsInfo JS_INFO = JsInfo.make(BOrd.make("module://electronicSignature/rc/fe/baja/SecuredEnumOverrideEditor.js"));
  // endregion

  public static final Type TYPE = Sys.loadType(BSecuredEnumOverrideEditor.class);
}
