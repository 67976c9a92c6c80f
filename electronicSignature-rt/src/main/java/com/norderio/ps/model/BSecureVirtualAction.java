/*
 * Virtual action whose parameter default, for names matching the "WithAuthentication" list, is
 * marked as a proxy call and given facets describing the proxy point.
 * BSecureNiagaraProxyExt.updateActions builds its actions as this type, so this override applies
 * to them. Unlike the extension's own enrichment, matching is case-insensitive and may use an
 * actionName slot from the parameter. No handle facet is added. The station connection is found by
 * walking up to the point device extension.
 */
package com.norderio.ps.model;

import com.tridium.fox.sys.BFoxClientConnection;
import com.tridium.fox.sys.BFoxSession;
import com.tridium.nd.point.BNiagaraPointDeviceExt;
import com.tridium.nv.point.BVirtualAction;
import com.tridium.util.CompUtil;
import com.norderio.ps.model.parameters.ISecureParameter;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.baja.naming.BISession;
import javax.baja.naming.BOrd;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.BValue;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

@NiagaraType
public class BSecureVirtualAction extends BVirtualAction {


    //region Type

    public Type getType() {
        return TYPE;
    }

    public static final Type TYPE = Sys.loadType(BSecureVirtualAction.class);
    //endregion Type

    public BSecureVirtualAction(String name, String display, Type returnType, Type paramType, int flags, BFacets facets) {

        super(name, display, returnType, paramType, flags, facets);
    }

    public BSecureVirtualAction() {
        super();
    }

    //region Commands
    @Override
    public BValue getParameterDefault() {
        BValue actionParameter = super.getParameterDefault();
        String actionName = this.getProxyActionName();
        // If the parameter component has an actionName slot, its value replaces the proxy action
        // name for the secured check.
        if (actionParameter instanceof BComponent && ((BComponent) actionParameter).getSlot("actionName") != null)
            actionName = ((BComponent) actionParameter).get("actionName").toString();

        log.finer("SecureVirtualAction getParameterDefault[" + (actionName == null ? "null" : actionName) + "]-" +
                "Parameter Type[" + (actionParameter != null ? actionParameter.getType().getTypeSpec().toString() : "null") + "].");

        // Matching is case-insensitive, so "SETWITHAUTHENTICATION" counts as secured. A null name
        // is never secured.
        boolean isSecuredPoint =
                actionName != null &&
                        (actionName.toLowerCase().contains("setWithAuthentication".toLowerCase()) ||
                                actionName.toLowerCase().contains("emergencyAutoWithAuthentication".toLowerCase()) ||
                                actionName.toLowerCase().contains("autoWithAuthentication".toLowerCase()) ||
                                actionName.toLowerCase().contains("emergencyActiveWithAuthentication".toLowerCase()) ||
                                actionName.toLowerCase().contains("emergencyInactiveWithAuthentication".toLowerCase()) ||
                                actionName.toLowerCase().contains("activeWithAuthentication".toLowerCase()) ||
                                actionName.toLowerCase().contains("InactiveWithAuthentication".toLowerCase()) ||
                                actionName.toLowerCase().contains("emergencyOverrideWithAuthentication".toLowerCase()) ||
                                actionName.toLowerCase().contains("overrideWithAuthentication".toLowerCase()) ||
                                actionName.toLowerCase().contains("changeFacetsWithAuthentication".toLowerCase()));

        log.finer("SecureVirtualAction is secured action:" + isSecuredPoint);
        // Non-component defaults, such as simple values, are returned unchanged.
        if (isSecuredPoint && actionParameter != null && actionParameter instanceof BComponent) {
            fillParameterDetails((BComponent) actionParameter);
        }

        return actionParameter;
    }

    private void fillParameterDetails(BComponent comp) {
        // Without a proxy extension parent, the parameter is returned without enrichment.
        BSecureNiagaraProxyExt proxyExt = ((BSecureNiagaraProxyExt) this.getProxyActionParent());
        if (proxyExt == null) {
            return;
        }

        if (comp instanceof ISecureParameter) {
            ISecureParameter secureParameter = ((ISecureParameter) comp);
            secureParameter.setIsProxyCall(true);
            // pointOrdProxy is the slot path ord of the extension's parent component, which is the
            // proxy point.
            secureParameter.setPointOrdProxy(proxyExt.getParent().asComponent().getSlotPathOrd());
        } else {
            CompUtil.setOrAdd(comp, "isProxyCall", BBoolean.TRUE, Context.NULL);
            CompUtil.setOrAdd(comp, "pointOrdProxy", proxyExt.getParent().asComponent().getSlotPathOrd(), Context.NULL);
        }

        log.log(Level.FINEST, "component are working:" + comp);

        // This resolves to false when the connection cannot be found.
        boolean usesFoxsBetweenStation = isSecureConnectionBetweenStations(proxyExt);

        // The parameter is assumed to already carry a BFacets slot named secureSlotFacets. The
        // merges chain a new value that is written back at the end.
        BFacets secureFacet = (BFacets) comp.get("secureSlotFacets");

        secureFacet = Helper.mergeFacets(secureFacet, "ordInProxySession", proxyExt.getParent().asComponent().getNavOrd());

        /*
         *add usesFoxsForProxyPoint
         */
        BISession session = BOrd.toSession(proxyExt.getParent().asComponent());
        // usesFoxsForProxyPoint is merged only when the point resolves to a fox session.
        if (session instanceof BFoxSession) {
            BFoxSession foxSession = (BFoxSession) session;
            secureFacet = Helper.mergeFacets(secureFacet, "usesFoxsForProxyPoint", BBoolean.make(foxSession.getUseFoxs()));
        }
        secureFacet = Helper.mergeFacets(secureFacet, "usesFoxsBetweenStations", BBoolean.make(usesFoxsBetweenStation));

        comp.set("secureSlotFacets", secureFacet);
        log.log(Level.FINEST, "Secure virtual action secure facets:" + secureFacet);
    }

    /**
     * Check whether the station connection of the proxy ext uses foxs; false when it cannot be resolved.
     */
    private static boolean isSecureConnectionBetweenStations(BSecureNiagaraProxyExt proxyExt) {
        boolean usesFoxsBetweenStation = false;

        BFoxClientConnection conn;
        try {
            // Walks from the point's parent up to the enclosing BNiagaraPointDeviceExt. Any
            // failure on the way, including a null device extension, is logged at FINEST and
            // leaves the result false.
            BComplex pointParent = proxyExt.getParentPoint().getParent();
            BNiagaraPointDeviceExt pointDeviceExt = getPointDeviceExt(pointParent);
            conn = (BFoxClientConnection) (Object) pointDeviceExt.getClientConnection();

            // The connection is leased before getUseFoxs is read.
            conn.lease();

            usesFoxsBetweenStation = conn.getUseFoxs();
        } catch (Exception e) {
            log.log(Level.FINEST, e.toString());
        }
        return usesFoxsBetweenStation;
    }

    /**
     * Recurses up the parent chain and stops at the first BNiagaraPointDeviceExt. For example,
     * from a points folder it steps once to the device extension above. It returns null if the
     * root is reached without finding one.
     */
    public static BNiagaraPointDeviceExt getPointDeviceExt(BComplex parent) {
        if (parent == null || parent instanceof BNiagaraPointDeviceExt)
            return (BNiagaraPointDeviceExt) parent;

        return getPointDeviceExt(parent.getParent());
    }
//endregion Commands

    protected static final Logger log = Logger.getLogger("electronicSignature.SecureNiagaraProxyExt");
}
