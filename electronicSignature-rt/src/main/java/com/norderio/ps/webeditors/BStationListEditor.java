/*
 * Supplies the StationListEditor.js script to the web framework as a JavaScript editor usable in
 * both mini and compact form factors and, through BIOffline, offline as well. Unlike the agent
 * classes beside it, its @NiagaraType carries no @AgentOn, so this annotation ties it to no type.
 * Its singleton and static fields are fixed at class load.
 */
package com.norderio.ps.webeditors;

import javax.baja.naming.BOrd;
import javax.baja.nre.annotations.NiagaraSingleton;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BSingleton;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.web.BIFormFactorCompact;
import javax.baja.web.BIFormFactorMini;
import javax.baja.web.BIOffline;
import javax.baja.web.js.BIJavaScript;
import javax.baja.web.js.JsInfo;
import javax.baja.webeditors.ux.BWebEditorsJsBuild;

@NiagaraType
@NiagaraSingleton
public class BStationListEditor
  extends BSingleton
    implements BIJavaScript, BIFormFactorMini, BIFormFactorCompact, BIOffline
{


  ///////////////////////////////////////////////////////////////
  // BInstance
  ///////////////////////////////////////////////////////////////

  /* Static */
  public static final BStationListEditor INSTANCE = new BStationListEditor();

  public Type getType() { return TYPE; }

  // //////////////////////////////////////////////////////////////
  //  Type
  // //////////////////////////////////////////////////////////////

  public static final Type TYPE = Sys.loadType(BStationListEditor.class);
  
  // //////////////////////////////////////////////////////////////
  //  BIJavaScript
  // //////////////////////////////////////////////////////////////
  
  /** {@inheritDoc} */
  public JsInfo getJsInfo(Context context)
  {
    // JS_INFO also passes BWebEditorsJsBuild.TYPE, tying the script to that JavaScript build,
    // where the other editors here give only an ord.
    return JS_INFO;
  }
  
  
  /**
   * Attributes
   */
  private static final JsInfo JS_INFO = JsInfo.make(BOrd.make("module://electronicSignature/rc/fe/baja/StationListEditor.js"),BWebEditorsJsBuild.TYPE);
}
