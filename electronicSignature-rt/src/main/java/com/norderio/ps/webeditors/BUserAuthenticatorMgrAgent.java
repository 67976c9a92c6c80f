/*
 * Registers a manager agent on electronicSignature:SecureUserMixIn whose behaviour lives in the
 * UserAuthenticatorMgrAgent.js script. Implementing BIJavaScriptMgrAgent rather than plain
 * BIJavaScript places it among manager agents, and BIOffline marks it as usable offline. getJsInfo
 * is the only behaviour on the Java side, and the singleton and its static fields are fixed when
 * the class loads.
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
import javax.baja.web.BIOffline;
import javax.baja.web.js.JsInfo;
import javax.baja.webeditors.mgr.BIJavaScriptMgrAgent;

/**
 * BUserAuthenticatorMgrAgent
 * The javascript is injected to the agent that is defined ( in this case the SecureUserMixIn)
 *
 */
@NiagaraType(
        agent = @AgentOn(types = "electronicSignature:SecureUserMixIn")
)
@NiagaraSingleton
public class BUserAuthenticatorMgrAgent extends BSingleton implements BIJavaScriptMgrAgent, BIOffline
{


  ///////////////////////////////////////////////////////////////
  // BInstance
  ///////////////////////////////////////////////////////////////

  /* Static */
  public static final BUserAuthenticatorMgrAgent INSTANCE = new BUserAuthenticatorMgrAgent();

  public Type getType() { return TYPE; }

  // //////////////////////////////////////////////////////////////
  //  Type
  // //////////////////////////////////////////////////////////////

  public static final Type TYPE = Sys.loadType(BUserAuthenticatorMgrAgent.class);
  
  // //////////////////////////////////////////////////////////////
  //  BIJavaScript
  // //////////////////////////////////////////////////////////////
  
  /** {@inheritDoc} */
  public JsInfo getJsInfo(Context cx)
  {
    // The script path sits under rc/wb rather than rc/fe/baja like the editors, and the Context
    // argument is not read.
    return JS_INFO;
  }
  
  
  /**
   * JS_INFO Attributes
   */
  private static final JsInfo JS_INFO = JsInfo.make(BOrd.make("module://electronicSignature/rc/wb/UserAuthenticatorMgrAgent.js"));
}
