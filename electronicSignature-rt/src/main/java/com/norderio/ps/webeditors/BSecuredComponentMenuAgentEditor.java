/*
 * Attaches a browser-side menu agent to eleven electronicSignature types as their preferred agent.
 * These are the secured writable and read-only points of each kind, plus Customer,
 * SecuredDashboardConfiguration and Zone. The Java class holds no state and only returns its type
 * and a fixed module reference.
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
import javax.baja.web.js.JsInfo;
import javax.baja.webeditors.menu.BIJavaScriptMenuAgent;

/**
 * PREFERRED makes this the default among the agents registered on these types. Adding a type name
 * to the list extends the same menu module to that type.
 */
@NiagaraType(agent = @AgentOn(defaultAgent = AgentOn.Preference.PREFERRED, types = {"electronicSignature:SecuredBooleanWritable", "electronicSignature:SecuredNumericWritable",
                                                                               "electronicSignature:SecuredStringWritable", "electronicSignature:SecuredEnumWritable",
                                                                               "electronicSignature:SecuredEnumPoint", "electronicSignature:SecuredStringPoint", "electronicSignature:SecuredNumericPoint",
                                                                               "electronicSignature:SecuredBooleanPoint", "electronicSignature:Customer", "electronicSignature:SecuredDashboardConfiguration",
                                                                               "electronicSignature:Zone"}))
@NiagaraSingleton
public class BSecuredComponentMenuAgentEditor extends BSingleton implements BIJavaScriptMenuAgent 
{
  
  public static final BSecuredComponentMenuAgentEditor INSTANCE = new BSecuredComponentMenuAgentEditor();
  
  // TYPE is assigned after INSTANCE during class initialization, but this method reads it only
  // when it is called.
  public Type getType() { return TYPE; }
  
  // The context is unused, and every caller gets the same JsInfo.
  @Override 
  public JsInfo getJsInfo(Context ignored) { return JS_INFO; }

  public static final Type TYPE = Sys.loadType(BSecuredComponentMenuAgentEditor.class);
  private static final JsInfo JS_INFO = JsInfo.make(BOrd.make("module://electronicSignature/rc/fe/baja/SecuredComponentMenuAgentEditor.js"));
}
