/*
 * Binds a field editor to electronicSignature:SecureFacet values for both mini and compact
 * layouts, with the editing done by a browser module that this class only names.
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
import javax.baja.web.BIFormFactorCompact;
import javax.baja.web.BIFormFactorMini;
import javax.baja.web.js.BIJavaScript;
import javax.baja.web.js.JsInfo;

/**
 * Registering on SecureFacet is what offers this editor for that value type.
 */
@NiagaraType(agent = @AgentOn(types = {"electronicSignature:SecureFacet"}))
@NiagaraSingleton
public class BSecuredFacetEditor extends BSingleton implements BIJavaScript, BIFormFactorMini , BIFormFactorCompact {
  
  public static final BSecuredFacetEditor INSTANCE = new BSecuredFacetEditor();
  
  public Type getType() { return TYPE; }

  // region JavaScript 
  @Override
  public JsInfo getJsInfo(Context cx) {
    return JS_INFO;
  }

  // The module file is SecuredFacetsEditor.js, in the plural, unlike the class name.
  private static final JsInfo JS_INFO = JsInfo.make(BOrd.make("module://electronicSignature/rc/fe/baja/SecuredFacetsEditor.js"));
  // endregion
  
  public static final Type TYPE = Sys.loadType(BSecuredFacetEditor.class);
}
