package com.norderio.ps.model;

import com.norderio.ps.model.parameters.BCallResult;
import com.norderio.ps.model.parameters.BSecureCall;
import com.norderio.ps.model.parameters.BSecureFacet;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.baja.agent.AgentList;
import javax.baja.control.BBooleanPoint;
import javax.baja.control.BControlPoint;
import javax.baja.license.FeatureNotLicensedException;
import javax.baja.license.LicenseException;
import javax.baja.nre.annotations.Facet;
import javax.baja.nre.annotations.Generated;
import javax.baja.nre.annotations.NiagaraAction;
import javax.baja.nre.annotations.NiagaraActions;
import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Action;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.BString;
import javax.baja.sys.BValue;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Slot;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.Lexicon;

@NiagaraType

@NiagaraProperties({
        @NiagaraProperty(
                name = "secureLinkDisplayName",
                type = "String",
                defaultValue = "-",
                flags = 4
        ),

        @NiagaraProperty(
                name = "isLicensed",
                type = "boolean",
                defaultValue = "false",
                flags = 1
        ),

        @NiagaraProperty(
                name = "withinCountRange",
                type = "boolean",
                defaultValue = "false",
                flags = 1
        ),
})

@NiagaraActions({

        @NiagaraAction(name = "changeFacetsWithAuthentication",
                parameterType = "BSecureFacet",
                defaultValue = "new BSecureFacet()",
                facets = @Facet("BFacets.make(BFacets.SECURITY, BBoolean.TRUE)")
        ),
        /*
         Gets the secondary users for the given primary user
         */
        @NiagaraAction(
                name = "getSecondaryUsers",
                parameterType = "BString",
                defaultValue = "BString.DEFAULT",
                returnType = "BComponent",
                flags = 4
        ),
        /*
         Gets the reason list
         */
        @NiagaraAction(
                name = "getReasonList",
                flags = 4,
                returnType = "BString",
                facets = {}
        ),
        /*
         Gets the customer name
         */
        @NiagaraAction(
                name = "getCustomerName",
                flags = 4,
                returnType = "BString",
                facets = {}
        ),
        /*
          Authenticates a user from "username;password" credentials
         */
        @NiagaraAction(
                name = "authenticateUser",
                parameterType = "BString",
                defaultValue = "BString.DEFAULT",
                returnType = "BComponent",
                flags = 4,
                facets = {@Facet("BFacets.make(BFacets.SECURITY, BBoolean.TRUE)")}
        ),
        @NiagaraAction(
                name = "getSecondaryUserDetails",
                parameterType = "BString",
                defaultValue = "BString.DEFAULT",
                returnType = "BComponent",
                facets = {@Facet("BFacets.make(BFacets.SECURITY, BBoolean.TRUE)")},
                flags = 4
        ),
        @NiagaraAction(
                name = "call",
                parameterType = "BSecureCall",
                defaultValue = "new BSecureCall()",
                returnType = "BCallResult",
                flags = 2304
        )
})

public final class BSecuredBooleanPoint
        extends BBooleanPoint
        implements SecurePoint {

    // Property "secureLinkDisplayName"

    /**
     * Slot for the {@code secureLinkDisplayName} property.
     */
    @Generated
    public static final Property secureLinkDisplayName = newProperty(4, "-", null);

    @Generated
    public String getSecureLinkDisplayName() {
        return getString(secureLinkDisplayName);
    }

    @Generated
    public void setSecureLinkDisplayName(String v) {
        setString(secureLinkDisplayName, v, null);
    }

    // Property "isLicensed"

    /**
     * Slot for the {@code isLicensed} property.
     */
    @Generated
    public boolean getIsLicensed() {
        return getBoolean(isLicensed);
    }

    @Generated
    public void setIsLicensed(boolean v) {
        setBoolean(isLicensed, v, null);
    }

    @Generated
    public static final Property isLicensed = newProperty(1, false, null);

    // Property "withinCountRange"

    /**
     * Slot for the {@code withinCountRange} property.
     */
    @Generated
    public boolean getWithinCountRange() {
        return getBoolean(withinCountRange);
    }

    @Generated
    public void setWithinCountRange(boolean v) {
        setBoolean(withinCountRange, v, null);
    }

    @Generated
    public static final Property withinCountRange = newProperty(1, false, null);

    // Action "changeFacetsWithAuthentication"

    /**
     * Slot for the {@code changeFacetsWithAuthentication} action.
     *
     * @see BSecuredBooleanPoint#changeFacetsWithAuthentication(BSecureFacet parameter)
     */
    @Generated
    public void changeFacetsWithAuthentication(BSecureFacet parameter) {
        invoke(changeFacetsWithAuthentication, parameter, null);
    }

    @Generated
    public static final Action changeFacetsWithAuthentication = newAction(0, new BSecureFacet(), BFacets.make(BFacets.SECURITY, BBoolean.TRUE));

    // Action "getSecondaryUsers"

    /**
     * Slot for the {@code getSecondaryUsers} action.
     */
    @Generated
    public BComponent getSecondaryUsers(BString parameter) {
        return (BComponent) invoke(getSecondaryUsers, parameter, null);
    }

    @Generated
    public static final Action getSecondaryUsers = newAction(4, BString.DEFAULT, null);

    // Action "getReasonList"

    /**
     * Slot for the {@code getReasonList} action.
     */
    @Generated
    public BString getReasonList() {
        return (BString) invoke(getReasonList, null, null);
    }

    @Generated
    public static final Action getReasonList = newAction(4, null);

    // Action "getCustomerName"

    /**
     * Slot for the {@code getCustomerName} action.
     */
    @Generated
    public BString getCustomerName() {
        return (BString) invoke(getCustomerName, null, null);
    }

    @Generated
    public static final Action getCustomerName = newAction(4, null);

    // Action "authenticateUser"

    /**
     * Slot for the {@code authenticateUser} action.
     */
    @Generated
    public BComponent authenticateUser(BString parameter) {
        return (BComponent) invoke(authenticateUser, parameter, null);
    }

    @Generated
    public static final Action authenticateUser = newAction(4, BString.DEFAULT, BFacets.make(BFacets.SECURITY, BBoolean.TRUE));

    // Action "getSecondaryUserDetails"

    /**
     * Slot for the {@code getSecondaryUserDetails} action.
     */
    @Generated
    public BComponent getSecondaryUserDetails(BString parameter) {
        return (BComponent) invoke(getSecondaryUserDetails, parameter, null);
    }

    @Generated
    public static final Action getSecondaryUserDetails = newAction(4, BString.DEFAULT, BFacets.make(BFacets.SECURITY, BBoolean.TRUE));

    // Action "call"

    /**
     * Slot for the {@code call} action.
     */
    @Generated
    public BCallResult call(BSecureCall parameter) {
        return (BCallResult) invoke(call, parameter, null);
    }

    @Generated
    public static final Action call = newAction(2304, new BSecureCall(), null);

    //region Type
    @Override
    @Generated
    public Type getType() {
        return TYPE;
    }

    @Generated
    public static final Type TYPE = Sys.loadType(BSecuredBooleanPoint.class);
    //endregion Type

    @Override
    public BValue getActionParameterDefault(Action a) {
        try {
            if (a == changeFacetsWithAuthentication) {


                log.fine("getActionParameterDefault- [" + a.getName() + "]-isRunning[" + isRunning() + "]");
                BSecureFacet secureFacet = new BSecureFacet();
                secureFacet.setOldFacets(this.getFacets());
                secureFacet.setPointName(this.getSlotPathOrd().toString());

                BFacets actionFacets = this.getSlotFacetsForAction(a);
                secureFacet.setSecureSlotFacets(actionFacets);
                secureFacet.setActionName(a.getName());

                log.finest("getActionParameterDefault - [" + a.getName() + "] - Facets - [" + secureFacet + "]");
                return secureFacet;
            } else if (a == call) {

                log.fine("getActionParameterDefault- [" + a.getName() + "]-isRunning[" + isRunning() + "]");
                BSecureCall bSecureCall = new BSecureCall();


                bSecureCall.setPointName(this.getSlotPathOrd().toString());

                BFacets actionFacets = this.getSlotFacetsForAction(a);
                bSecureCall.setSecureSlotFacets(actionFacets);
                bSecureCall.setActionName(a.getName());
                log.finest("getActionParameterDefault - [" + a.getName() + "] ");
                return bSecureCall;
            }
        } catch (Exception ex) {
            if (log.isLoggable(Level.FINE)) {
                log.log(Level.SEVERE, "getActionParameterDefault - [" + a.getName() + "]-isRunning[" + isRunning() + "]", ex);
            } else {
                log.log(Level.SEVERE, "getActionParameterDefault - [" + a.getName() + "]-isRunning[" + isRunning() + "]" + ex.getMessage());
            }
            throw ex;
        }
        return super.getActionParameterDefault(a);
    }

    @Override
    public BFacets getSlotFacetsForAction(Slot slot) {
        if (slot == changeFacetsWithAuthentication || slot == call) {
            BFacets ducts = Helper.getSlotFacetsForAction(this, slot, super.getSlotFacets(slot), this.getFacets(), this.isLicensedObject(), this.doGetReasonList(), this.doGetCustomerName(), log);
            if (ducts != null) {
                // Addition of trueText and falseText to secure Facets on the fly from the old Facets
                if (getFacets().get("trueText") != null) {
                    ducts = BFacets.make(ducts, "trueText", getFacets().get("trueText").toDataValue());
                }
                if (getFacets().get("falseText") != null) {
                    ducts = BFacets.make(ducts, "falseText", getFacets().get("falseText").toDataValue());
                }
                return ducts;
            } else {
                return super.getSlotFacets(slot);
            }
        } else {
            return super.getSlotFacets(slot);
        }
    }

    @Override
    public AgentList getAgents(Context cx) {
        AgentList agentlist = super.getAgents(cx);
        try {
            agentlist.toTop("electronicSignature:SecuredComponentMenuAgent");
            return agentlist;
        } catch (Exception ex) {
            if (log.isLoggable(Level.FINE)) {
                log.log(Level.SEVERE, "isRunning[" + isRunning() + "]-Exception in getAgents: ", ex);
            } else {
                log.log(Level.SEVERE, "isRunning[" + isRunning() + "]-Exception in getAgents: " + ex.getMessage());
            }
            throw ex;
        }
    }

    @Override
    public void started() throws Exception {
        try {
            starting = true;
            super.started();
            if (isRunning()) {
                Helper.setFlags(this, BControlPoint.facets, Flags.READONLY, true);
                Helper.setFlags(this, BControlPoint.facets, 2048, Boolean.valueOf(true));
                Helper.setFlags(this, this.getSlot("changeFacetsWithAuthentication"), 2048, Boolean.valueOf(true));
                Helper.setFlags(this, this.getSlot("call"), Flags.HIDDEN, true);
                starting = false;
                if (BSecuredDashboardConfiguration.getIsLicenseCheckDone()) {
                    atSteadyState();
                }
            }
        } catch (Exception ex) {
            if (log.isLoggable(Level.FINE)) {
                log.log(Level.SEVERE, "Exception in started: ", ex);
            } else {
                log.log(Level.SEVERE, "Exception in started: " + ex.getMessage());
            }
            throw ex;
        } finally {
            starting = false;
        }
    }

    @Override
    public void checkSetFlags(Slot slot, int flags, Context context) {
        try {
            // flag changes made while starting bypass the secure check
            if (!starting) {
                Helper.checkSetFlags(this, slot, flags, context);
            }
            super.checkSetFlags(slot, flags, context);
        } catch (Exception ex) {
            if (log.isLoggable(Level.FINE)) {
                log.log(Level.SEVERE, "Exception in checkSetFlags: ", ex);
            } else {
                log.log(Level.SEVERE, "Exception in checkSetFlags: " + ex.getMessage());
            }
            throw ex;
        }
    }


    /**
     * implements changeFacetsWithAuthentication action
     */
    public void doChangeFacetsWithAuthentication(BSecureFacet bSecureFacet) {
        Helper.changeFacetsWithAuthentication(bSecureFacet, this, log, changeFacetsWithAuthentication);
    }

    public boolean isLicensedObject() {
        if (this.isRunning()) {
            return BSecuredDashboardConfiguration.getIsStationLicensed();
        } else {
            return this.getIsLicensed();
        }
    }

    public BComponent doGetSecondaryUsers(BString primaryUserName) {
        return Helper.getSecondaryUsers(this, primaryUserName);
    }

    public BString doGetReasonList() {
        return Helper.getReasonsList(this);
    }

    public BString doGetCustomerName() {
        return BString.make(BSecuredDashboardConfiguration.getCustomerName(this));
    }

    public BComponent doAuthenticateUser(BString s) {
        return Helper.authenticateUser(s);
    }

    /**
     * Find the Secondary user for given userName
     *
     * @param currentLoggedInUser
     * @return SecondaryUser of the user
     */
    public BComponent doGetSecondaryUserDetails(BString currentLoggedInUser) {
        return Helper.getSecondaryUserDetails(this, currentLoggedInUser);
    }

    public BCallResult doCall(BSecureCall parameter) {
        return parameter.getParameter().process(this, log);
    }

    @Override
    public void atSteadyState() throws Exception {
        super.atSteadyState();
        try {
            log.finest("atSteadyState - isRunning [" + isRunning() + "]");
            if (isRunning()) {
                int returnCode = BSecuredDashboardConfiguration.registerPoint(this);
                log.finest("atSteadyState - returnCode [" + returnCode + "]");
                _isLicensed = (returnCode == 2) ? false : true;
                setIsLicensed(_isLicensed);
                _withinCountRange = (returnCode == 3) ? false : true;
                setWithinCountRange(_withinCountRange);
            }
        } catch (Exception ex) {
            if (log.isLoggable(Level.FINE)) {
                log.log(Level.SEVERE, "Exception in atSteadyState: ", ex);
            } else {
                log.log(Level.SEVERE, "Exception in atSteadyState: " + ex.getMessage());
            }
        }
    }

    @Override
    public void checkLicense() {
        if (!_isLicensed) {
            throw new FeatureNotLicensedException("tridium:eSignature");
        } else if (!_withinCountRange) {
            throw new LicenseException(lexicon.getText("license.pointCount.exceeded"));
        }

    }

    private Lexicon lexicon = Lexicon.make(BSecuredBooleanPoint.class);
    public String customerName;
    private boolean _isLicensed = false;
    private boolean _withinCountRange = false;
    private boolean starting = false;
    private static final Logger log = Logger.getLogger("electronicSignature.SecureBooleanPoint");

}
