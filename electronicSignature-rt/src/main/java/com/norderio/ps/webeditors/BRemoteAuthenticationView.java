/*
 * Registers a full-page web view for electronicSignature:SecondaryRemoteAuthentication, run by a
 * browser module. The class is final and holds no state beyond its singleton. It also declares
 * offline and collection support through interfaces that need no further methods here.
 */
package com.norderio.ps.webeditors;

import com.tridium.web.BICollectionSupport;

import javax.baja.naming.BOrd;
import javax.baja.nre.annotations.AgentOn;
import javax.baja.nre.annotations.NiagaraSingleton;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BSingleton;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.web.BIFormFactorMax;
import javax.baja.web.BIOffline;
import javax.baja.web.js.BIJavaScript;
import javax.baja.web.js.JsInfo;

/**
 * The view is offered only to users who hold every permission in "ri" on the target.
 */
@NiagaraType(agent = @AgentOn(types = {"electronicSignature:SecondaryRemoteAuthentication"}, requiredPermissions = "ri"))
@NiagaraSingleton
public final class BRemoteAuthenticationView extends BSingleton implements BIJavaScript, BIFormFactorMax, BIOffline, BICollectionSupport {
  public static final BRemoteAuthenticationView INSTANCE = new BRemoteAuthenticationView();

  public Type getType() {
    return TYPE;
  }

  //region JavaScript 
  @Override
  public JsInfo getJsInfo(Context cx) {
    return JS_INFO;
  }

  // Resolved once, and every getJsInfo call returns this object whatever context is passed.
  private static final JsInfo JS_INFO = JsInfo.make(BOrd.make("module://electronicSignature/rc/wb/view/RemoteAuthenticationView.js"));
  //endregion
  
  public static final Type TYPE = Sys.loadType(BRemoteAuthenticationView.class);
}
