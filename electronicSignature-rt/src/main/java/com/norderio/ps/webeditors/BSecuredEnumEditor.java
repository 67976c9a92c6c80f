/*
 * Binds a small field editor to electronicSignature:SecureEnum values, with the editing done by a
 * browser module that this class only names.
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
 * The target is the enum value type, not the SecuredEnumPoint or SecuredEnumWritable types that
 * the menu agent covers.
 */
@NiagaraType(agent = @AgentOn(types = {"electronicSignature:SecureEnum"}))
@NiagaraSingleton
public class BSecuredEnumEditor extends BSingleton implements BIJavaScript, BIFormFactorMini {

  public static final BSecuredEnumEditor INSTANCE = new BSecuredEnumEditor();

  public Type getType() {
    return TYPE;
  }

  // region JavaScript
  @Override
  public JsInfo getJsInfo(Context cx) {
    return JS_INFO;
  }

  // Built once at class load and returned for every context.
  private static final JsInfo JS_INFO = JsInfo.make(BOrd.make("module://electronicSignature/rc/fe/baja/SecuredEnumEditor.js"));
  // endregion

  public static final Type TYPE = Sys.loadType(BSecuredEnumEditor.class);
}
