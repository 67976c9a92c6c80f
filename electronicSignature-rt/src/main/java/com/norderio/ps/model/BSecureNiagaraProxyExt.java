/*
 * Adds signed-action support to a Niagara proxy extension: actions whose names carry
 * "WithAuthentication" get parameter components enriched with details about the proxy point. When
 * an action default is requested, the default is fetched from the remote station over the point
 * channel. For secured actions it is then marked as a proxy call and merged with facets giving the
 * point's ord, its handle and whether fox or foxs is in use. updateActions rewraps incoming
 * virtual actions as BSecureVirtualAction, drops changeFacetsWithAuthentication, hides call slots
 * and ensures the parent point has a hidden "call" action that invokeCall forwards to the remote
 * point. A static table keyed by point type and action name supplies offline parameter defaults.
 */
package com.norderio.ps.model;

import com.tridium.fox.sys.BFoxClientConnection;
import com.tridium.fox.sys.BFoxSession;
import com.tridium.nd.point.BNiagaraProxyExt;
import com.tridium.nd.point.BPointChannel;
import com.tridium.nv.point.BVirtualAction;
import com.tridium.util.CompUtil;
import com.norderio.ps.model.parameters.BSecureActiveInactive;
import com.norderio.ps.model.parameters.BSecureAuto;
import com.norderio.ps.model.parameters.BSecureBoolean;
import com.norderio.ps.model.parameters.BSecureBooleanOverride;
import com.norderio.ps.model.parameters.BSecureCall;
import com.norderio.ps.model.parameters.BSecureDouble;
import com.norderio.ps.model.parameters.BSecureEnum;
import com.norderio.ps.model.parameters.BSecureEnumOverride;
import com.norderio.ps.model.parameters.BSecureFacet;
import com.norderio.ps.model.parameters.BSecureNumericOverride;
import com.norderio.ps.model.parameters.BSecureString;
import com.norderio.ps.model.parameters.BSecureStringOverride;
import com.norderio.ps.model.parameters.ISecureParameter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import javax.baja.control.BBooleanPoint;
import javax.baja.control.BControlPoint;
import javax.baja.control.BEnumPoint;
import javax.baja.control.BNumericPoint;
import javax.baja.control.BStringPoint;
import javax.baja.naming.BISession;
import javax.baja.naming.BOrd;
import javax.baja.net.NotConnectedException;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.BString;
import javax.baja.sys.BValue;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Slot;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BTypeSpec;

@NiagaraType
public class BSecureNiagaraProxyExt extends BNiagaraProxyExt {

    //region Type

    @Override
    public Type getType() {
        return TYPE;
    }

    public static final Type TYPE = Sys.loadType(BSecureNiagaraProxyExt.class);
    //endregion Type

    //region Lifecycle
    @Override
    public void started() throws Exception {
        // Failures are logged, never rethrown, so the extension still counts as started even if a
        // slot could not be hidden.
        try {
            super.started();

            // getSlot returns null when the point has no such slot; setFlags would also ignore a
            // null slot.
            if (this.isRunning() && this.getSlot("changeFacetsWithAuthentication") != null)
                setFlags(this, this.getSlot("changeFacetsWithAuthentication"), Flags.HIDDEN, true);

            if (this.isRunning() && this.getSlot("call") != null)
                setFlags(this, this.getSlot("call"), Flags.HIDDEN, true);
        } catch (Exception e) {
            // At FINE or finer the full stack trace is logged; otherwise only the message is
            // logged, both at SEVERE.
            if (log.isLoggable(Level.FINE))
                log.log(Level.SEVERE, "Exception in started: ", e);
            else
                log.log(Level.SEVERE, "Exception in started: " + e.getMessage());
        }
    }
    //endregion Lifecycle

    //region Commands
    @Override
    public BValue doGetProxyActionDefault(BString actionName) throws Exception {
        log.finest("invoked action from proxyActionDefault:" + actionName.toString());

        // This cast runs outside the try, so a failure to reach the client connection propagates
        // to the caller and never reaches the NotConnectedException fallback below.
        boolean usesFoxsBetweenStation = ((BFoxClientConnection) (Object) getNiagaraPointDeviceExt().getClientConnection()).getUseFoxs();
        log.finest("check connection from invoked proxyActionDefault: " + usesFoxsBetweenStation);

        // secured actions are the custom actions with the suffix 'WithAuthentication'
        BValue returnValue = null;
        // The secured check is a case-sensitive substring match, so every variant must be listed.
        // For example, "emergencyAutoWithAuthentication" is not caught by "autoWithAuthentication"
        // because of its capital A, while "InactiveWithAuthentication" also matches
        // "activeWithAuthentication".
        try {

            //check if action contains authentication
            boolean isSecuredPoint =
                    (actionName.toString().contains("setWithAuthentication") ||
                            actionName.toString().contains("emergencyAutoWithAuthentication") ||
                            actionName.toString().contains("autoWithAuthentication") ||
                            actionName.toString().contains("emergencyActiveWithAuthentication") ||
                            actionName.toString().contains("emergencyInactiveWithAuthentication") ||
                            actionName.toString().contains("activeWithAuthentication") ||
                            actionName.toString().contains("InactiveWithAuthentication") ||
                            actionName.toString().contains("emergencyOverrideWithAuthentication") ||
                            actionName.toString().contains("overrideWithAuthentication") ||
                            actionName.toString().contains("changeFacetsWithAuthentication"));

            log.finest("isSecuredPoint:" + isSecuredPoint);
            //destination point
            BVirtualAction action = null;

            try {
                log.log(Level.FINEST, "doGetProxyActionDefault called actionName: " + actionName);
                // The virtual action is looked up on the parent point by slot name. If the lookup
                // fails, the error is logged and action stays null, and the null is still passed
                // to getActionDefault.
                action = (BVirtualAction) (Object) this.getParentPoint().get(actionName.toString());

            } catch (Exception e) {
                Helper.logException("Exception in doGetProxyActionDefault: ", e, log);
            }
            // Non-secured actions return the remote default untouched, with no reconnect and no
            // enrichment.
            if (!isSecuredPoint) {
                return getNiagaraPointDeviceExt().getClientChannel().getActionDefault(this, action);
            }

            // The secured path connects first, so a refused connection surfaces as an exception
            // and falls into the offline fallback in the catch.
            if (!getNiagaraPointDeviceExt().getClientChannel().getClientConnection().isConnected()) {
                getNiagaraPointDeviceExt().getClientChannel().getClientConnection().connect();
            }

            returnValue = getNiagaraPointDeviceExt().getClientChannel().getActionDefault(this, action);

            // The default must be a component so that fillParameterDetails can set slots and
            // facets on it.
            BComponent comp = returnValue.asComponent();

            fillParameterDetails(this.getParentPoint(), comp);

            return returnValue;
        } catch (Exception e) {
            Helper.logException("Exception in doGetProxyActionDefault: ", e, log);
            // Only a NotConnectedException builds an offline default. For any other failure,
            // returnValue is returned as it stands: null if the fetch failed, or the fetched value
            // if enrichment failed after it.
            if (e instanceof NotConnectedException) {
                // The key is the parent's type name plus "_" plus the action name. For a numeric
                // point and "setWithAuthentication" this resolves to BSecureDouble, which is
                // instantiated and flagged with connected = false.
                BTypeSpec offlineSpec = MAP_OF_ACTION_AND_ACTION_PARAMETERS.get(this.getParent().getType().getTypeName() + "_" + actionName);
                if (offlineSpec != null) {
                    returnValue = (BValue) offlineSpec.getInstance();
                    ((BComponent) returnValue).set("connected", BBoolean.FALSE);
                }
            }
            return returnValue;
        }
    }

    /**
     * Marks the parameter as a proxy call and merges the proxy point details into its secure slot facets.
     */
    private static void fillParameterDetails(BControlPoint point, BComponent parameter) {
        // The cast requires the point's proxy extension to be a BSecureNiagaraProxyExt.
        boolean usesFoxsBetweenStation = ((BFoxClientConnection) (Object) ((BSecureNiagaraProxyExt) point.getProxyExt()).getNiagaraPointDeviceExt().getClientConnection()).getUseFoxs();

        // Parameters implementing ISecureParameter are set through their setters. Any other
        // component gets isProxyCall and pointOrdProxy slots, created if absent and overwritten if
        // present.
        if (parameter instanceof ISecureParameter) {
            ISecureParameter secureParameter = ((ISecureParameter) parameter);
            secureParameter.setIsProxyCall(true);
            secureParameter.setPointOrdProxy(point.getSlotPathOrd());
        } else {
            CompUtil.setOrAdd(parameter, "isProxyCall", BBoolean.TRUE, Context.NULL);
            CompUtil.setOrAdd(parameter, "pointOrdProxy", point.getSlotPathOrd(), Context.NULL);
        }

        log.log(Level.FINEST, "component are working:" + parameter);

        // The parameter is assumed to already carry a BFacets slot named secureSlotFacets.
        BFacets secureFacet = (BFacets) parameter.get("secureSlotFacets");

        // Each merge returns a new facets value that is chained through the following merges and
        // written back once at the end. ordInProxySession holds the nav ord and
        // proxyComponentHandle holds the handle as a string.
        secureFacet = Helper.mergeFacets(secureFacet, "ordInProxySession", point.getNavOrd());
        secureFacet = Helper.mergeFacets(secureFacet, "proxyComponentHandle", BString.make(point.getHandle().toString()));
        /*
         *add usesFoxsForProxyPoint
         */
        BISession session = BOrd.toSession(point);
        // usesFoxsForProxyPoint is merged only when the point resolves to a fox session; otherwise
        // that key is left as it was.
        if (session instanceof BFoxSession) {
            BFoxSession foxSession = (BFoxSession) session;
            secureFacet = Helper.mergeFacets(secureFacet, "usesFoxsForProxyPoint", BBoolean.make(foxSession.getUseFoxs()));
        }
        // usesFoxsBetweenStations is always merged, taken from the device's client connection read
        // above.
        secureFacet = Helper.mergeFacets(secureFacet, "usesFoxsBetweenStations", BBoolean.make(usesFoxsBetweenStation));
        parameter.set("secureSlotFacets", secureFacet);

    }

    //endregion Commands

    //region Aux Methods
    @Override
    public void updateActions(BVirtualAction[] actions) {
        // changeFacetsWithAuthentication is dropped by exact, case-sensitive name. The rest are
        // copied with the same name, display name, types, flags and facets, so each now uses
        // BSecureVirtualAction.getParameterDefault.
        try {
            //filter for changeFacets
            List<BVirtualAction> list = Arrays.stream(actions)
                    .filter(x -> x.getProxyActionName().contentEquals("changeFacetsWithAuthentication") == false)
                    .collect(Collectors.toList());

            List<BSecureVirtualAction> secureActions = new ArrayList<>();
            list.forEach(x -> {
                BSecureVirtualAction va = new BSecureVirtualAction(
                        x.getProxyActionName(), x.getProxyActionDisplayName(), x.getReturnType(), x.getParameterType(), x.getProxyActionFlags(), x.getFacets());
                secureActions.add(va);
            });
            // The lines after this hide this extension's own slots named after "call" actions
            // among the parent's BSecureVirtualAction children, matched case-insensitively.
            // setFlags skips any name this extension has no slot for.
            super.updateActions(secureActions.toArray(new BSecureVirtualAction[0]));

            //hiding the call actions
            Arrays.stream(((BComponent) this.getParent()).getChildren(BSecureVirtualAction.class))
                    .filter(x -> x.getProxyActionName().toLowerCase().contentEquals("call"))
                    .forEach(x -> setFlags(this, this.getSlot(x.getProxyActionName()), Flags.HIDDEN, true));

            // Runs after super.updateActions so the call slot is ensured on the point once the
            // action set has been rebuilt.
            addCallActionToPoint();
        } catch (Exception e) {
            if (log.isLoggable(Level.FINE))
                log.log(Level.SEVERE, "Exception in updateActions: ", e);
            else
                log.log(Level.SEVERE, "Exception in updateActions: " + e.getMessage());
            // Unlike started, failures here are rethrown after logging, so the caller sees a
            // failed update.
            throw e;
        }
    }

    /**
     * Add call action to point, so we are able to invoke it from client.
     */
    private void addCallActionToPoint() {
        try {
            // The call action is added only when no "call" slot exists, so repeated updates do not
            // try to add it twice. The OPERATOR flag applies, and HIDDEN keeps it out of normal
            // view. A failure is logged and swallowed.
            if (this.getParentPoint().getSlot("call") == null) {
                BCallAction callAction = new BCallAction();
                this.getParentPoint().add("call", callAction, Flags.OPERATOR
                        | Flags.HIDDEN);
            }
        } catch (Exception e) {
            if (log.isLoggable(Level.FINE))
                log.log(Level.SEVERE, "Enable to add the call action to proxy point[" + this.getParentPoint().getSlotPathOrd() + "]: ", e);
            else
                log.log(Level.SEVERE, "Enable to add the call action to proxy point[" + this.getParentPoint().getSlotPathOrd() + "]: " + e.getMessage());

        }
    }

    /**
     * Sets or clears one flag bit, leaving the others intact. For example, with flags 0b0100 and
     * flagToSet 0b0001, setting gives 0b0101 and clearing gives 0b0100. A null parent or slot
     * makes this a no-op, and a null setFlag would fail on unboxing.
     */
    public static void setFlags(BComponent parent, Slot slot, int flagToSet, Boolean setFlag) {
        if (parent == null || slot == null)
            return;
        int flags = parent.getFlags(slot);
        flags = (setFlag ? flags | flagToSet : flags & ~flagToSet);
        parent.setFlags(slot, flags);
    }
    //endregion Aux Methods

    protected static final Logger log = Logger.getLogger("electronicSignature.SecureNiagaraProxyExt");

    /**
     * Maps "pointTypeName_actionName" to the parameter type used for offline defaults. It is
     * filled once in the static block below, and this class only reads it after that.
     */
    private static final HashMap<String, BTypeSpec> MAP_OF_ACTION_AND_ACTION_PARAMETERS = new HashMap<>();

    static {
        // Every point type gets changeFacets, set, emergencyAuto and auto entries. Boolean points
        // add active/inactive variants; the others add override variants, where emergencyOverride
        // reuses the set type.
        MAP_OF_ACTION_AND_ACTION_PARAMETERS.put(BBooleanPoint.TYPE.getTypeName() + "_" + "changeFacetsWithAuthentication", BSecureFacet.TYPE.getTypeSpec());
        //BBooleanPoint
        MAP_OF_ACTION_AND_ACTION_PARAMETERS.put(BBooleanPoint.TYPE.getTypeName() + "_" + "setWithAuthentication", BSecureBoolean.TYPE.getTypeSpec());
        MAP_OF_ACTION_AND_ACTION_PARAMETERS.put(BBooleanPoint.TYPE.getTypeName() + "_" + "emergencyAutoWithAuthentication", BSecureAuto.TYPE.getTypeSpec());
        MAP_OF_ACTION_AND_ACTION_PARAMETERS.put(BBooleanPoint.TYPE.getTypeName() + "_" + "autoWithAuthentication", BSecureAuto.TYPE.getTypeSpec());
        //BBooleanWritable
        MAP_OF_ACTION_AND_ACTION_PARAMETERS.put(BBooleanPoint.TYPE.getTypeName() + "_" + "emergencyActiveWithAuthentication", BSecureActiveInactive.TYPE.getTypeSpec());
        MAP_OF_ACTION_AND_ACTION_PARAMETERS.put(BBooleanPoint.TYPE.getTypeName() + "_" + "emergencyInactiveWithAuthentication", BSecureActiveInactive.TYPE.getTypeSpec());
        MAP_OF_ACTION_AND_ACTION_PARAMETERS.put(BBooleanPoint.TYPE.getTypeName() + "_" + "activeWithAuthentication", BSecureBooleanOverride.TYPE.getTypeSpec());
        MAP_OF_ACTION_AND_ACTION_PARAMETERS.put(BBooleanPoint.TYPE.getTypeName() + "_" + "InactiveWithAuthentication", BSecureBooleanOverride.TYPE.getTypeSpec());

        //BEnumPoint
        MAP_OF_ACTION_AND_ACTION_PARAMETERS.put(BEnumPoint.TYPE.getTypeName() + "_" + "changeFacetsWithAuthentication", BSecureFacet.TYPE.getTypeSpec());
        MAP_OF_ACTION_AND_ACTION_PARAMETERS.put(BEnumPoint.TYPE.getTypeName() + "_" + "setWithAuthentication", BSecureEnum.TYPE.getTypeSpec());
        MAP_OF_ACTION_AND_ACTION_PARAMETERS.put(BEnumPoint.TYPE.getTypeName() + "_" + "emergencyOverrideWithAuthentication", BSecureEnum.TYPE.getTypeSpec());
        MAP_OF_ACTION_AND_ACTION_PARAMETERS.put(BEnumPoint.TYPE.getTypeName() + "_" + "emergencyAutoWithAuthentication", BSecureAuto.TYPE.getTypeSpec());
        MAP_OF_ACTION_AND_ACTION_PARAMETERS.put(BEnumPoint.TYPE.getTypeName() + "_" + "autoWithAuthentication", BSecureAuto.TYPE.getTypeSpec());
        MAP_OF_ACTION_AND_ACTION_PARAMETERS.put(BEnumPoint.TYPE.getTypeName() + "_" + "overrideWithAuthentication", BSecureEnumOverride.TYPE.getTypeSpec());

        //BNumericPoint
        MAP_OF_ACTION_AND_ACTION_PARAMETERS.put(BNumericPoint.TYPE.getTypeName() + "_" + "changeFacetsWithAuthentication", BSecureFacet.TYPE.getTypeSpec());
        MAP_OF_ACTION_AND_ACTION_PARAMETERS.put(BNumericPoint.TYPE.getTypeName() + "_" + "setWithAuthentication", BSecureDouble.TYPE.getTypeSpec());
        MAP_OF_ACTION_AND_ACTION_PARAMETERS.put(BNumericPoint.TYPE.getTypeName() + "_" + "emergencyOverrideWithAuthentication", BSecureDouble.TYPE.getTypeSpec());
        MAP_OF_ACTION_AND_ACTION_PARAMETERS.put(BNumericPoint.TYPE.getTypeName() + "_" + "emergencyAutoWithAuthentication", BSecureAuto.TYPE.getTypeSpec());
        MAP_OF_ACTION_AND_ACTION_PARAMETERS.put(BNumericPoint.TYPE.getTypeName() + "_" + "autoWithAuthentication", BSecureAuto.TYPE.getTypeSpec());
        MAP_OF_ACTION_AND_ACTION_PARAMETERS.put(BNumericPoint.TYPE.getTypeName() + "_" + "overrideWithAuthentication", BSecureNumericOverride.TYPE.getTypeSpec());

        //BStringPoint
        MAP_OF_ACTION_AND_ACTION_PARAMETERS.put(BStringPoint.TYPE.getTypeName() + "_" + "changeFacetsWithAuthentication", BSecureFacet.TYPE.getTypeSpec());
        MAP_OF_ACTION_AND_ACTION_PARAMETERS.put(BStringPoint.TYPE.getTypeName() + "_" + "setWithAuthentication", BSecureString.TYPE.getTypeSpec());
        MAP_OF_ACTION_AND_ACTION_PARAMETERS.put(BStringPoint.TYPE.getTypeName() + "_" + "emergencyOverrideWithAuthentication", BSecureString.TYPE.getTypeSpec());
        MAP_OF_ACTION_AND_ACTION_PARAMETERS.put(BStringPoint.TYPE.getTypeName() + "_" + "emergencyAutoWithAuthentication", BSecureAuto.TYPE.getTypeSpec());
        MAP_OF_ACTION_AND_ACTION_PARAMETERS.put(BStringPoint.TYPE.getTypeName() + "_" + "autoWithAuthentication", BSecureAuto.TYPE.getTypeSpec());
        MAP_OF_ACTION_AND_ACTION_PARAMETERS.put(BStringPoint.TYPE.getTypeName() + "_" + "overrideWithAuthentication", BSecureStringOverride.TYPE.getTypeSpec());
    }

    //region Call
    /**
     * Invokes the "call" action on the remote point through the point channel.
     */
    public BValue invokeCall(BSecureCall parameter)
            throws Exception {
        // Returns null without invoking anything when either the point channel or the station
        // connection is missing.
        BPointChannel pointChannel = getNiagaraPoints().getClientChannel();
        if (pointChannel == null) {
            return null;
        }
        BFoxClientConnection connection = getNiagaraStation().getClientConnection();
        if (connection == null) {
            return null;
        }
        // The interest is an anonymous marker whose toString only labels it. The same instance
        // must be passed to both engage and disengage.
        BFoxClientConnection.Interest interest = new BFoxClientConnection.Interest() {
            @Override
            public String toString() {
                return "NiagaraProxyExt - invokeAction";
            }
        };
        BValue val = null;
        try {
            // engageNoRetry holds the connection for the invoke, and the finally always releases
            // it, even when invoke throws.
            connection.engageNoRetry(interest);
            // Invokes the remote point's "call" action, identified by this extension's point id,
            // with the given parameter.
            val = pointChannel.invoke(getPointId(), "call", parameter);
        } finally {
            connection.disengage(interest);
        }
        return val;
    }
    //endregion Call
}
