/*
 * Binds a small-form-factor field editor to electronicSignature:SecureActiveInactive values, with
 * all editing done by a browser module. The Java class only returns that module and its type.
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
 * Registering the agent on SecureActiveInactive is what makes this editor available for that value
 * type.
 */
@NiagaraType(agent = @AgentOn(types = {"electronicSignature:SecureActiveInactive"}))
@NiagaraSingleton
public class BSecuredActiveInactiveEditor extends BSingleton implements BIJavaScript, BIFormFactorMini {

  public static final BSecuredActiveInactiveEditor INSTANCE = new BSecuredActiveInactiveEditor();

  public Type getType() {
    return TYPE;
  }

  // region JavaScript
  @Override
  public JsInfo getJsInfo(Context cx) {
    return JS_INFO;
  }

  // Built once at class load and shared by all callers.
  private static final JsInfo JS_INFO = JsInfo.make(BOrd.make("module://electronicSignature/rc/fe/baja/SecuredActiveInactiveEditor.js"));
  // endregion

  public static final Type TYPE = Sys.loadType(BSecuredActiveInactiveEditor.class);
}
