/*
 * Binds a small field editor to electronicSignature:SecureAuto values. The editing happens in a
 * browser module, and the Java side only names it.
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
 * This agent registration ties the editor to SecureAuto, so it is offered for that value type.
 */
@NiagaraType(agent = @AgentOn(types = {"electronicSignature:SecureAuto"}))
@NiagaraSingleton
public class BSecuredAutoEditor extends BSingleton implements BIJavaScript, BIFormFactorMini {

  public static final BSecuredAutoEditor INSTANCE = new BSecuredAutoEditor();

  public Type getType() {
    return TYPE;
  }

  // region JavaScript
  @Override
  public JsInfo getJsInfo(Context cx) {
    return JS_INFO;
  }

  // The path is resolved as an ord, so it must match the module resource file exactly.
  private static final JsInfo JS_INFO = JsInfo.make(BOrd.make("module://electronicSignature/rc/fe/baja/SecuredAutoEditor.js"));
  // endregion

  public static final Type TYPE = Sys.loadType(BSecuredAutoEditor.class);
}
