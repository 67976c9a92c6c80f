/*
 * Registers a JavaScript field editor for electronicSignature:SecureString values: the @AgentOn
 * annotation ties this singleton to that type, and getJsInfo supplies the ord of the
 * SecuredStringEditor script the browser loads to show and edit the value. The editor carries no
 * state of its own, since INSTANCE, TYPE and JS_INFO are static and built once.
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
 * BIFormFactorMini lets the framework choose this editor where a small inline field editor is
 * wanted rather than a full view.
 */
@NiagaraType
(
        agent = @AgentOn(types = {"electronicSignature:SecureString"})
)
@NiagaraSingleton
public class BSecuredStringEditor
  extends BSingleton
  implements BIJavaScript, BIFormFactorMini
{

////////////////////////////////////////////////////////////////
//Fields
////////////////////////////////////////////////////////////////

  public static final BSecuredStringEditor INSTANCE = new BSecuredStringEditor();

////////////////////////////////////////////////////////////////
//Constructor
////////////////////////////////////////////////////////////////

  public BSecuredStringEditor() 
  {
  }

////////////////////////////////////////////////////////////////
//BIJavaScript
////////////////////////////////////////////////////////////////

  @Override
  public JsInfo getJsInfo(Context cx)
  {
    // No per-request work is done here, and the Context argument is never read.
    return JS_INFO;
  }

////////////////////////////////////////////////////////////////
//Type
////////////////////////////////////////////////////////////////

  public Type getType()
  {
    return TYPE;
  }

  public static final Type TYPE = Sys.loadType(BSecuredStringEditor.class);

////////////////////////////////////////////////////////////////
//Attributes
////////////////////////////////////////////////////////////////

  private static final JsInfo JS_INFO = JsInfo.make(BOrd.make("module://electronicSignature/rc/fe/baja/SecuredStringEditor.js"));
  
}
