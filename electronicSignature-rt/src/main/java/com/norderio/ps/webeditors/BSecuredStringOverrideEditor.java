/*
 * Supplies the web editor used for electronicSignature:SecureStringOverride: @AgentOn registers
 * this singleton as an agent on that type, and getJsInfo returns the ord of the
 * SecuredStringOverrideEditor script that runs in the browser. BIFormFactorMini places it among
 * the small, field-sized editors. The Java side only names the script, and its static fields are
 * set once at class load and read by every call afterwards.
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
 * Web editor for editing the secure string override
 *
 */
@NiagaraType
(
        agent = @AgentOn(types = {"electronicSignature:SecureStringOverride"})
)
@NiagaraSingleton
public class BSecuredStringOverrideEditor
  extends BSingleton
  implements BIJavaScript, BIFormFactorMini
{

////////////////////////////////////////////////////////////////
//Fields
////////////////////////////////////////////////////////////////

  public static final BSecuredStringOverrideEditor INSTANCE = new BSecuredStringOverrideEditor();

////////////////////////////////////////////////////////////////
//Constructor
////////////////////////////////////////////////////////////////

  public BSecuredStringOverrideEditor() 
  {
  }

////////////////////////////////////////////////////////////////
//BIJavaScript
////////////////////////////////////////////////////////////////

  @Override
  public JsInfo getJsInfo(Context cx)
  {
    // Every caller shares the one JsInfo built at class load; the Context is not consulted, so the
    // same script serves all users.
    return JS_INFO;
  }

////////////////////////////////////////////////////////////////
//Type
////////////////////////////////////////////////////////////////

  public Type getType()
  {
    return TYPE;
  }

  public static final Type TYPE = Sys.loadType(BSecuredStringOverrideEditor.class);

////////////////////////////////////////////////////////////////
//Attributes
////////////////////////////////////////////////////////////////

  private static final JsInfo JS_INFO = JsInfo.make(BOrd.make("module://electronicSignature/rc/fe/baja/SecuredStringOverrideEditor.js"));
  
}
