/*
 * Attaches a JavaScript editor to the electronicSignature:SecurePointManager type. The @AgentOn
 * annotation makes this singleton an agent of that type, BIFormFactorMini declares it as the
 * field-sized form factor, and getJsInfo points the web framework at the
 * SecuredPointManagementEditor script in the electronicSignature module. All state is static and
 * fixed when the class loads, so the one shared instance can serve any number of requests.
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
 * Web editor for editing the SecurePointManagement Object
 *
 */
@NiagaraType
(
        agent = @AgentOn(types = {"electronicSignature:SecurePointManager"})
)
@NiagaraSingleton
public class BSecuredPointManagementEditor
  extends BSingleton
  implements BIJavaScript, BIFormFactorMini
{

////////////////////////////////////////////////////////////////
//Fields
////////////////////////////////////////////////////////////////

  public static final BSecuredPointManagementEditor INSTANCE = new BSecuredPointManagementEditor();

////////////////////////////////////////////////////////////////
//Constructor
////////////////////////////////////////////////////////////////

  public BSecuredPointManagementEditor() 
  {
  }

////////////////////////////////////////////////////////////////
//BIJavaScript
////////////////////////////////////////////////////////////////

  @Override
  public JsInfo getJsInfo(Context cx)
  {
    // Returns the same prebuilt JsInfo whatever Context is passed; the script is found by its
    // module ord, so moving or renaming the .js file means changing that ord too.
    return JS_INFO;
  }

////////////////////////////////////////////////////////////////
//Type
////////////////////////////////////////////////////////////////

  public Type getType()
  {
    return TYPE;
  }

  public static final Type TYPE = Sys.loadType(BSecuredPointManagementEditor.class);

////////////////////////////////////////////////////////////////
//Attributes
////////////////////////////////////////////////////////////////

  private static final JsInfo JS_INFO = JsInfo.make(BOrd.make("module://electronicSignature/rc/fe/baja/SecuredPointManagementEditor.js"));
  
}
