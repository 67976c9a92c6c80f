package com.norderio.ps.webeditors;

import javax.baja.naming.BOrd;
import javax.baja.nre.annotations.AgentOn;
import javax.baja.nre.annotations.Generated;
import javax.baja.nre.annotations.NiagaraSingleton;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BSingleton;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.web.BIOffline;
import javax.baja.web.js.JsInfo;
import javax.baja.webeditors.menu.BIJavaScriptMenuAgent;

@NiagaraType(
        agent = @AgentOn(types = {"history:HistorySpace",
                "history:HistoryDevice"}, defaultAgent = AgentOn.Preference.PREFERRED)
)
@NiagaraSingleton
public class BUxSecuredHistoryMenuAgent extends BSingleton implements BIJavaScriptMenuAgent, BIOffline
{

    public static final BUxSecuredHistoryMenuAgent INSTANCE;

    @Generated
    public Type getType() {
        return TYPE;
    }

    @Generated
    public static final Type TYPE;
    private static final JsInfo JS_INFO;

    public JsInfo getJsInfo(Context context) {
        return JS_INFO; }

    public BUxSecuredHistoryMenuAgent() {
    }

    static
    {
        INSTANCE = new BUxSecuredHistoryMenuAgent();
        TYPE = Sys.loadType(BUxSecuredHistoryMenuAgent.class);
        JS_INFO = JsInfo.make(BOrd.make("module://electronicSignature/rc/fe/baja/SecuredHistoryMenuAgent.js"));
    }
}
