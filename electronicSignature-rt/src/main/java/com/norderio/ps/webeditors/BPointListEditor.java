/*
 * Supplies a small-form-factor field editor whose behavior is a browser module. The Java class
 * only exposes that module and its registered type, and unlike most editors here it declares no
 * agent target.
 */
package com.norderio.ps.webeditors;

import javax.baja.naming.BOrd;
import javax.baja.nre.annotations.NiagaraSingleton;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BSingleton;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.web.BIFormFactorMini;
import javax.baja.web.js.BIJavaScript;
import javax.baja.web.js.JsInfo;

@NiagaraType
@NiagaraSingleton
public class BPointListEditor extends BSingleton implements BIJavaScript, BIFormFactorMini {
  public static final BPointListEditor INSTANCE = new BPointListEditor();

  public Type getType() {
    return TYPE;
  }
  
  //region JavaScript 
  @Override
  public JsInfo getJsInfo(Context cx) {
    return JS_INFO;
  }

  /**
   * Built once at class load and shared by every call to getJsInfo.
   */
  private static final JsInfo JS_INFO = JsInfo.make(BOrd.make("module://electronicSignature/rc/fe/baja/PointListEditor.js"));
  //endregion
  
  public static final Type TYPE = Sys.loadType(BPointListEditor.class);
}
