/*
 * Binds a browser-side editor to the electronicSignature:SecureNumericOverride type: the @AgentOn
 * annotation registers this singleton as an agent on that type, and when the web framework asks
 * for its script, getJsInfo hands back one JsInfo naming a JavaScript file in the
 * electronicSignature module. BIFormFactorMini marks it as the small, field-sized form factor
 * rather than a full view. The class holds no per-call state, since its three static fields are
 * built once at class load and shared by every request.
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
 * Web editor for editing the secure numeric override
 *
 */
@NiagaraType
(
        agent = @AgentOn(types = {"electronicSignature:SecureNumericOverride"})
)
@NiagaraSingleton
public class BSecuredNumericOverrideEditor
  extends BSingleton
  implements BIJavaScript, BIFormFactorMini
{

////////////////////////////////////////////////////////////////
//Fields
////////////////////////////////////////////////////////////////

  public static final BSecuredNumericOverrideEditor INSTANCE = new BSecuredNumericOverrideEditor();

////////////////////////////////////////////////////////////////
//Constructor
////////////////////////////////////////////////////////////////

  public BSecuredNumericOverrideEditor() 
  {
  }

////////////////////////////////////////////////////////////////
//BIJavaScript
////////////////////////////////////////////////////////////////

  @Override
  public JsInfo getJsInfo(Context cx)
  {
    // The Context is ignored, so every user and locale gets the same script reference, built once
    // in JS_INFO.
    return JS_INFO;
  }

////////////////////////////////////////////////////////////////
//Type
////////////////////////////////////////////////////////////////

  public Type getType()
  {
    return TYPE;
  }

  public static final Type TYPE = Sys.loadType(BSecuredNumericOverrideEditor.class);

////////////////////////////////////////////////////////////////
//Attributes
////////////////////////////////////////////////////////////////

  private static final JsInfo JS_INFO = JsInfo.make(BOrd.make("module://electronicSignature/rc/fe/baja/SecuredNumericOverrideEditor.js"));
  
}
