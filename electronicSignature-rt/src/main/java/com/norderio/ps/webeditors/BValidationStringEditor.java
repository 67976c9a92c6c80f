/*
 * Names the ValidationStringEditor script as a small, field-sized JavaScript editor through
 * BIJavaScript and BIFormFactorMini. Its @NiagaraType has no @AgentOn, so no type is bound to it
 * by annotation. The shared INSTANCE and the static TYPE and JS_INFO are created once at class
 * load, and both getters simply return them.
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

/**
 * Without an agent binding, this type is registered with the type system only, through TYPE below.
 */
@NiagaraType
@NiagaraSingleton
public class BValidationStringEditor
    extends BSingleton
    implements BIJavaScript, BIFormFactorMini
{

  ////////////////////////////////////////////////////////////////
//Fields
////////////////////////////////////////////////////////////////

  public static final BValidationStringEditor INSTANCE = new BValidationStringEditor();

  ////////////////////////////////////////////////////////////////
//Constructor
////////////////////////////////////////////////////////////////

  public BValidationStringEditor()
  {
  }

  ////////////////////////////////////////////////////////////////
//BIJavaScript
////////////////////////////////////////////////////////////////

  @Override
  public JsInfo getJsInfo(Context cx)
  {
      // Same JsInfo for every call; the Context is unused, so the script does not vary by user or
      // locale.
      return JS_INFO;
  }

  ////////////////////////////////////////////////////////////////
//Type
////////////////////////////////////////////////////////////////

  public Type getType()
  {
      return TYPE;
  }

  public static final Type TYPE = Sys.loadType(BValidationStringEditor.class);

  ////////////////////////////////////////////////////////////////
//Attributes
////////////////////////////////////////////////////////////////

  private static final JsInfo JS_INFO = JsInfo.make(BOrd.make("module://electronicSignature/rc/fe/baja/ValidationStringEditor.js"));

}
