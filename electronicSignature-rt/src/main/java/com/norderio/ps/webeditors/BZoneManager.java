/*
 * Exposes the ZoneManager.js script as a full-size view on electronicSignature:Customer: @AgentOn
 * attaches the singleton to that type, and BIFormFactorMax marks it as the large form factor
 * rather than a field editor.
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
import javax.baja.web.BIFormFactorMax;
import javax.baja.web.js.BIJavaScript;
import javax.baja.web.js.JsInfo;

@NiagaraType(
    agent = @AgentOn(types = "electronicSignature:Customer")
)

@NiagaraSingleton
public class BZoneManager extends BSingleton implements BIJavaScript, BIFormFactorMax
{

  /* This field is the API for the Singleton pattern */
  public static final BZoneManager INSTANCE = new BZoneManager();

  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType( BZoneManager.class);

  public JsInfo getJsInfo(Context context)
  {
    // The Context is unused, so every caller gets the same JsInfo.
    return JS_INFO;
  }

  private static final JsInfo JS_INFO = JsInfo.make(
          BOrd.make("module://electronicSignature/rc/wb/mgr/ZoneManager.js"));
}
