package com.norderio.ps.model;

import com.norderio.ps.model.parameters.BCallResult;
import com.norderio.ps.model.parameters.BSecureActiveInactive;
import com.norderio.ps.model.parameters.BSecureAuto;
import com.norderio.ps.model.parameters.BSecureBoolean;
import com.norderio.ps.model.parameters.BSecureBooleanOverride;
import com.norderio.ps.model.parameters.BSecureCall;
import com.norderio.ps.model.parameters.BSecureFacet;
import com.norderio.ps.model.parameters.ISecureParameter;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.baja.agent.AgentList;
import javax.baja.control.BBooleanWritable;
import javax.baja.control.BControlPoint;
import javax.baja.control.util.BBooleanOverride;
import javax.baja.control.util.BOverride;
import javax.baja.license.FeatureNotLicensedException;
import javax.baja.license.LicenseException;
import javax.baja.naming.BOrd;
import javax.baja.nre.annotations.Facet;
import javax.baja.nre.annotations.Generated;
import javax.baja.nre.annotations.NiagaraAction;
import javax.baja.nre.annotations.NiagaraActions;
import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.status.BStatus;
import javax.baja.status.BStatusValue;
import javax.baja.sys.Action;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.BObject;
import javax.baja.sys.BRelTime;
import javax.baja.sys.BStation;
import javax.baja.sys.BString;
import javax.baja.sys.BValue;
import javax.baja.sys.Clock;
import javax.baja.sys.Context;
import javax.baja.sys.LocalizableRuntimeException;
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
                defaultValue = "",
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
        )
})
@NiagaraActions({
        @NiagaraAction(
                name = "setWithAuthentication",
                parameterType = "BSecureBoolean",
                defaultValue = "new BSecureBoolean()",
                flags = 256,
                facets = @Facet("BFacets.make(BFacets.SECURITY, BBoolean.TRUE)")
        ),
        @NiagaraAction(
                name = "emergencyAutoWithAuthentication",
                parameterType = "BSecureAuto",
                defaultValue = "new BSecureAuto()",
                facets = @Facet("BFacets.make(BFacets.SECURITY, BBoolean.TRUE)")
        ),
        @NiagaraAction(
                name = "autoWithAuthentication",
                parameterType = "BSecureAuto",
                defaultValue = "new BSecureAuto()",
                flags = 256,
                facets = @Facet("BFacets.make(BFacets.SECURITY, BBoolean.TRUE)")
        ),
        @NiagaraAction(
                name = "emergencyActiveWithAuthentication",
                parameterType = "BSecureActiveInactive",
                defaultValue = "new BSecureActiveInactive()",
                facets = @Facet("BFacets.make(BFacets.SECURITY, BBoolean.TRUE)")
        ),
        @NiagaraAction(
                name = "emergencyInactiveWithAuthentication",
                parameterType = "BSecureActiveInactive",
                defaultValue = "new BSecureActiveInactive()",
                facets = @Facet("BFacets.make(BFacets.SECURITY, BBoolean.TRUE)")
        ),
        @NiagaraAction(
                name = "activeWithAuthentication",
                parameterType = "BSecureBooleanOverride",
                defaultValue = "new BSecureBooleanOverride()",
                flags = 256,
                facets = @Facet("BFacets.make(BFacets.SECURITY, BBoolean.TRUE)")
        ),
        @NiagaraAction(
                name = "InactiveWithAuthentication",
                parameterType = "BSecureBooleanOverride",
                defaultValue = "new BSecureBooleanOverride()",
                flags = 256,
                facets = @Facet("BFacets.make(BFacets.SECURITY, BBoolean.TRUE)")
        ),
        @NiagaraAction(
                name = "logFailCase",
                parameterType = "BString",
                defaultValue = "BString.make(\"\")"
        ),
        @NiagaraAction(
                name = "changeFacetsWithAuthentication",
                parameterType = "BSecureFacet",
                defaultValue = "new BSecureFacet()",
                facets = @Facet("BFacets.make(BFacets.SECURITY, BBoolean.TRUE)")
        ),
        @NiagaraAction(
                name = "authenticateUser",
                parameterType = "BString",
                defaultValue = "BString.make(\"\")",
                returnType = "BComponent",
                flags = 4,
                facets = @Facet(value = "BFacets.make(BFacets.SECURITY, BBoolean.TRUE)")
        ),
        @NiagaraAction(
                name = "getSecondaryUsers",
                parameterType = "BString",
                defaultValue = "BString.make(\"\")",
                returnType = "BComponent",
                flags = 4
        ),
        @NiagaraAction(
                name = "getReasonList",
                returnType = "BString",
                flags = 4
        ),
        @NiagaraAction(
                name = "getCustomerName",
                returnType = "BString",
                flags = 4
        ),
        @NiagaraAction(
                name = "getSecondaryUserDetails",
                parameterType = "BString",
                defaultValue = "BString.make(\"\")",
                returnType = "BComponent",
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
@SuppressWarnings({"UnusedDeclaration", "ConstantNamingConvention"})
public final class BSecuredBooleanWritable
        extends BBooleanWritable implements SecurePoint
{
    //region Properties

    /*- secureLinkDisplayName -*/
    @Generated
    public static final Property secureLinkDisplayName = newProperty(4, "", null);
    @Generated
    public String getSecureLinkDisplayName() { return getString(secureLinkDisplayName); }
    @Generated
    public void setSecureLinkDisplayName(String v) { setString(secureLinkDisplayName, v, null); }

    /*- isLicensed -*/
    @Generated
    public static final Property isLicensed = newProperty(1, false, null);
    @Generated
    public boolean getIsLicensed() { return getBoolean(isLicensed); }
    @Generated
    public void setIsLicensed(boolean v) { setBoolean(isLicensed, v, null); }

    /*- withinCountRange -*/
    @Generated
    public static final Property withinCountRange = newProperty(1, false, null);
    @Generated
    public boolean getWithinCountRange() { return getBoolean(withinCountRange); }
    @Generated
    public void setWithinCountRange(boolean v) { setBoolean(withinCountRange, v, null); }

    /*- setWithAuthentication -*/
    @Generated
    public static final Action setWithAuthentication = newAction(256, new BSecureBoolean(),  BFacets.make(BFacets.SECURITY, BBoolean.TRUE));
    @Generated
    public void setWithAuthentication(BSecureBoolean parameter) { invoke(setWithAuthentication, parameter, null); }

    /*- emergencyAutoWithAuthentication -*/
    @Generated
    public static final Action emergencyAutoWithAuthentication = newAction(0, new BSecureAuto(),  BFacets.make(BFacets.SECURITY, BBoolean.TRUE));
    @Generated
    public void emergencyAutoWithAuthentication(BSecureAuto parameter) { invoke(emergencyAutoWithAuthentication, parameter, null); }

    /*- autoWithAuthentication -*/
    @Generated
    public static final Action autoWithAuthentication = newAction(256, new BSecureAuto(),  BFacets.make(BFacets.SECURITY, BBoolean.TRUE));
    @Generated
    public void autoWithAuthentication(BSecureAuto parameter) { invoke(autoWithAuthentication, parameter, null); }

    /*- emergencyActiveWithAuthentication -*/
    @Generated
    public static final Action emergencyActiveWithAuthentication = newAction(0, new BSecureActiveInactive(),  BFacets.make(BFacets.SECURITY, BBoolean.TRUE));
    @Generated
    public void emergencyActiveWithAuthentication(BSecureActiveInactive parameter) { invoke(emergencyActiveWithAuthentication, parameter, null); }

    /*- emergencyInactiveWithAuthentication -*/
    @Generated
    public static final Action emergencyInactiveWithAuthentication = newAction(0, new BSecureActiveInactive(),  BFacets.make(BFacets.SECURITY, BBoolean.TRUE));
    @Generated
    public void emergencyInactiveWithAuthentication(BSecureActiveInactive parameter) { invoke(emergencyInactiveWithAuthentication, parameter, null); }

    /*- activeWithAuthentication -*/
    @Generated
    public static final Action activeWithAuthentication = newAction(256, new BSecureBooleanOverride(),  BFacets.make(BFacets.SECURITY, BBoolean.TRUE));
    @Generated
    public void activeWithAuthentication(BSecureBooleanOverride parameter) { invoke(activeWithAuthentication, parameter, null); }

    /*- InactiveWithAuthentication -*/
    @Generated
    public static final Action InactiveWithAuthentication = newAction(256, new BSecureBooleanOverride(),  BFacets.make(BFacets.SECURITY, BBoolean.TRUE));
    @Generated
    public void InactiveWithAuthentication(BSecureBooleanOverride parameter) { invoke(InactiveWithAuthentication, parameter, null); }

    /*- logFailCase -*/
    @Generated
    public static final Action logFailCase = newAction(0, BString.make(""), null);
    @Generated
    public void logFailCase(BString parameter) { invoke(logFailCase, parameter, null); }

    /*- changeFacetsWithAuthentication -*/
    @Generated
    public static final Action changeFacetsWithAuthentication = newAction(0, new BSecureFacet(),  BFacets.make(BFacets.SECURITY, BBoolean.TRUE));
    @Generated
    public void changeFacetsWithAuthentication(BSecureFacet parameter) { invoke(changeFacetsWithAuthentication, parameter, null); }

    /*- authenticateUser -*/
    @Generated
    public static final Action authenticateUser = newAction(4,  BString.make(""),  BFacets.make(BFacets.SECURITY, BBoolean.TRUE));
    @Generated
    public BComponent authenticateUser(BString parameter) { return (BComponent)invoke(authenticateUser, parameter, null); }

    /*- getSecondaryUsers -*/
    @Generated
    public static final Action getSecondaryUsers = newAction(4,  BString.make(""), null);
    @Generated
    public BComponent getSecondaryUsers(BString parameter) { return (BComponent)invoke(getSecondaryUsers, parameter, null); }

    /*- getReasonList -*/
    @Generated
    public static final Action getReasonList = newAction(4, null);
    @Generated
    public BString getReasonList() { return (BString)invoke(getReasonList, null, null); }

    /*- getCustomerName -*/
    @Generated
    public static final Action getCustomerName = newAction(4, null);
    @Generated
    public BString getCustomerName() { return (BString)invoke(getCustomerName, null, null); }

    /*- getSecondaryUserDetails -*/
    @Generated
    public static final Action getSecondaryUserDetails = newAction(4,  BString.make(""), null);
    @Generated
    public BComponent getSecondaryUserDetails(BString parameter) { return (BComponent)invoke(getSecondaryUserDetails, parameter, null); }

    /*- call -*/
    @Generated
    public static final Action call = newAction(2304, new BSecureCall(), null);
    @Generated
    public BCallResult call(BSecureCall parameter) { return (BCallResult)invoke(call, parameter, null); }

    //endregion Properties

    //region Type

    @Override
    @Generated
    public Type getType() { return TYPE; }
    @Generated
    public static final Type TYPE = Sys.loadType(BSecuredBooleanWritable.class);

    //endregion Type

    //region Override Timer
    Clock.Ticket overrideTimer;

    //endregion Override Timer

    //region Actions
    private void setAction(BSecureBoolean val)
    {
        SecureHelper.performAction(val, this,
                setWithAuthentication, log);
    }

    private void emergencyAutoAction(BSecureAuto val)
    {
        SecureHelper.performAction(val,this,
                emergencyAutoWithAuthentication, log);
    }

    private void emergencyActiveAction(BSecureActiveInactive val)
    {
        SecureHelper.performAction(val,this,
                emergencyActiveWithAuthentication, log);
    }

    private void emergencyInactiveAction(BSecureActiveInactive val)
    {
        SecureHelper.performAction(val,this,
                emergencyInactiveWithAuthentication, log);
    }

    private void activeAction(BSecureBooleanOverride val)
    {
        SecureHelper.performAction(val, this,
                activeWithAuthentication, log);
    }

    private void inactiveAction(BSecureBooleanOverride val)
    {
        SecureHelper.performAction(val, this,
                InactiveWithAuthentication, log);
    }

    private void executeOverride(BBooleanOverride override, BSecureBooleanOverride val)
    {
        notifyProxyExtForActionInvoked();

        BStatusValue x = getIn8();
        BValue value = override.get("value");
        x.setValueValue(value);
        x.setStatus(BStatus.ok);

        if (overrideTimer != null)
        {
            overrideTimer.cancel();
        }

        BRelTime duration = override.getDuration();
        // place some constraints on the duration
        BRelTime maxDuration = fetchMaxOverrideDuration();
        long maxDurationMillis = maxDuration.getMillis();
        if (maxDurationMillis > 0)
        {
            long desiredDurationMillis = duration.getMillis();
            if (desiredDurationMillis <= 0 || desiredDurationMillis > maxDurationMillis)
            {
                duration = maxDuration;
            }
        }

        if (duration.getMillis() > 0)
        {
            // schedule the return to auto when the override expires
            setOverrideExpiration(BAbsTime.make(Clock.millis() + duration.getMillis()));
            BSecureAuto autoValue = convertOverrideToAuto(val);
            overrideTimer =
                    Clock.schedule(this, duration, autoWithAuthentication, autoValue);
        }
        else
        {
            setOverrideExpiration(BAbsTime.NULL);
        }
    }

    private void notifyProxyExtForActionInvoked() {
        try {
            getProxyExt().writablePointActionInvoked();
        }
        catch (Exception ex) {
            if (log.isLoggable(Level.FINE)) {
                log.log(Level.SEVERE, "Exception in notifyProxyExtForActionInvoked: ", ex);
            }
            else {
                log.log(Level.SEVERE, "Exception in notifyProxyExtForActionInvoked: " + ex.getMessage());
            }
        }
    }

    private BSecureAuto convertOverrideToAuto(BSecureBooleanOverride val) {
        return Helper.convertOverrideToAuto(val);
    }

    private BRelTime fetchMaxOverrideDuration()
    {
        BRelTime maxDuration = BRelTime.DEFAULT;

        try {
            // Check if the static constraint is set
            BFacets facets = getFacets();
            BObject obj = facets.get("maxOverrideDuration");
            if (obj instanceof BRelTime) {
                maxDuration = (BRelTime)obj;
            }
            else {
                // Fall back to looking for the device-wide constraint
                BObject myStation = BOrd.make("station:|slot:/").get(this);
                BStation station = (BStation)myStation;
                if (!station.isRunning())
                {
                    station.loadSlots();
                    station.lease();
                }
                facets = (BFacets)station.get("sysInfo");
                maxDuration = (BRelTime)facets.get("maxOverrideDuration", maxDuration);
            }
        }
        catch (Exception ex) {
            if (log.isLoggable(Level.FINE)) {
                log.log(Level.SEVERE, "Exception in fetchMaxOverrideDuration: ", ex);
            }
            else {
                log.log(Level.SEVERE, "Exception in fetchMaxOverrideDuration: " + ex.getMessage());
            }
        }

        return maxDuration;
    }

    private void autoAction(BSecureAuto val)
    {
        SecureHelper.performAction(val, this,
                autoWithAuthentication, log);
    }

    //endregion

    //region Action Overrides
    @Override
    public void doSet(BBoolean v) {
        Helper.logFailedAttempt(this, set.getName());
        throw new LocalizableRuntimeException(Sys.getModuleForClass(getClass()).getModuleName(),
                "authenticated.action.message");
    }

    @Override
    public void doEmergencyAuto() {
        Helper.logFailedAttempt(this, emergencyAuto.getName());
        throw new LocalizableRuntimeException(Sys.getModuleForClass(getClass()).getModuleName(),
                "authenticated.action.message");
    }

    @Override
    public void doEmergencyActive() {
        Helper.logFailedAttempt(this, emergencyActive.getName());
        throw new LocalizableRuntimeException(Sys.getModuleForClass(getClass()).getModuleName(),
                "authenticated.action.message");
    }

    @Override
    public void doEmergencyInactive() {
        Helper.logFailedAttempt(this, emergencyInactive.getName());
        throw new LocalizableRuntimeException(Sys.getModuleForClass(getClass()).getModuleName(),
                "authenticated.action.message");
    }

    public void doActive(BOverride override) {
        Helper.logFailedAttempt(this, active.getName());
        throw new LocalizableRuntimeException(Sys.getModuleForClass(getClass()).getModuleName(),
                "authenticated.action.message");
    }

    public void doInactive(BOverride override) {
        Helper.logFailedAttempt(this, inactive.getName());
        throw new LocalizableRuntimeException(Sys.getModuleForClass(getClass()).getModuleName(),
                "authenticated.action.message");
    }

    @Override
    public void doAuto() {
        Helper.logFailedAttempt(this, auto.getName());
        throw new LocalizableRuntimeException(Sys.getModuleForClass(getClass()).getModuleName(),
                "authenticated.action.message");
    }


    //endregion

    //region Secure Action Methods
    public void doSetWithAuthentication(BSecureBoolean val)
    {
        setAction(val);
    }

    public void doEmergencyAutoWithAuthentication(BSecureAuto val)
            throws InterruptedException
    {
        emergencyAutoAction(val);
    }

    public void doAutoWithAuthentication(BSecureAuto val)
            throws InterruptedException
    {
        autoAction(val);
    }

    public void doEmergencyActiveWithAuthentication(BSecureActiveInactive val)
    {
        emergencyActiveAction(val);
    }

    public void doEmergencyInactiveWithAuthentication(BSecureActiveInactive val)
            throws InterruptedException
    {
        emergencyInactiveAction(val);
    }

    public void doActiveWithAuthentication(BSecureBooleanOverride val)
            throws InterruptedException
    {
        activeAction(val);
    }

    public void doInactiveWithAuthentication(BSecureBooleanOverride val)
            throws InterruptedException
    {
        inactiveAction(val);
    }

    public void doChangeFacetsWithAuthentication(BSecureFacet facets) {
        Helper.changeFacetsWithAuthentication(facets, this, log, changeFacetsWithAuthentication);
    }

    public void checkRename(Property property, String newName, Context c) {
        log.log(Level.SEVERE, "Exception in checkRename method of BooleanWritable point" +
                Sys.getModuleForClass(getClass()).getModuleName(),
                lexicon.get("Text.error.configureRename"));
        throw new LocalizableRuntimeException(Sys.getModuleForClass(getClass()).getModuleName(),
                lexicon.get("Text.error.configureRename"));
    }

    @Override
    public void checkSetFlags(Slot slot, int flags, Context c) {
        try {
            if (!starting) {
                Helper.checkSetFlags(this, slot, flags, c);
            }
            super.checkSetFlags(slot, flags, c);
        }
        catch (Exception ex) {
            if (log.isLoggable(Level.FINE)) {
                log.log(Level.SEVERE, "Exception in checkSetFlags: ", ex);
            }
            else {
                log.log(Level.SEVERE, "Exception in checkSetFlags: " + ex.getMessage());
            }
            throw ex;
        }
    }

    @Override
    public void started() throws Exception {
        try {
            starting = true;
            Helper.setStartedFlags(this);
            Helper.setFlags(this, getSlot("call"), 4, Boolean.TRUE);
            starting = false;
            super.started();
            if (BSecuredDashboardConfiguration.getIsLicenseCheckDone()) {
                atSteadyState();
            }
        }
        catch (Exception ex) {
            if (log.isLoggable(Level.FINE)) {
                log.log(Level.SEVERE, "Exception in started: ", ex);
            }
            else {
                log.log(Level.SEVERE, "Exception in started: " + ex.getMessage());
            }
        }
        finally {
            starting = false;
        }
    }

    @Override
    public BValue getActionParameterDefault(Action action) {
        try {
            log.fine("getActionParameterDefault- [" + action.getName() + "]-isRunning[" + isRunning() + "]");

            if (action == setWithAuthentication)
            {
                BBoolean value = (BBoolean)super.getActionParameterDefault(BBooleanWritable.set);
                BSecureBoolean b = new BSecureBoolean(value.getBoolean());
                BFacets f = getSlotFacetsForAction(action);
                b.setSecureSlotFacets(f);
                b.setOldValue(String.valueOf(getOut().getValue()));
                b.setActionName(setWithAuthentication.getName());
                log.finest("getActionParameterDefault - ["+action.getName()+"] - SecureBoolean - ["+b+"]");

                return b;
            }

            if (action == activeWithAuthentication) {
                BOverride o = (BOverride)super.getActionParameterDefault(BBooleanWritable.active);
                BSecureBooleanOverride s = new BSecureBooleanOverride(o);
                if(getOut().getStatus() != BStatus.nullStatus){
                    s.setOldValue(getOut().getBoolean());
                }

                s.setValue(true);
                BFacets f = getSlotFacetsForAction(action);
                s.setSecureSlotFacets(f);

                s.setActionName(activeWithAuthentication.getName());
                log.finest("getActionParameterDefault - ["+action.getName()+"] - SecureBooleanOverride - ["+s+"]");
                return s;
            }

            if (action == InactiveWithAuthentication) {
                BOverride o = (BOverride)super.getActionParameterDefault(BBooleanWritable.inactive);
                BSecureBooleanOverride s = new BSecureBooleanOverride(o);
                if(getOut().getStatus() != BStatus.nullStatus){
                    s.setOldValue(getOut().getBoolean());
                }

                s.setValue(false);
                BFacets f = getSlotFacetsForAction(action);
                s.setSecureSlotFacets(f);

                s.setActionName(InactiveWithAuthentication.getName());
                log.finest("getActionParameterDefault - ["+action.getName()+"] - SecureBooleanOverride - ["+s+"]");
                return s;
            }

            if(action == changeFacetsWithAuthentication) {
                BSecureFacet f = new BSecureFacet();
                f.setOldFacets(getFacets());
                f.setPointName(getSlotPathOrd().toString());

                BFacets actionFacets = getSlotFacetsForAction(action);
                f.setSecureSlotFacets(actionFacets);

                f.setActionName(changeFacetsWithAuthentication.getName());
                log.finest("getActionParameterDefault - ["+action.getName()+"] - SecureFacet - ["+f+"]");
                return f;
            }

            if(action == BSecuredBooleanWritable.call) {
                log.fine("getActionParameterDefault- ["+action.getName()+"]-isRunning["+isRunning()+"]");
                BSecureCall bSecureCall = new BSecureCall();
                bSecureCall.setPointName(getSlotPathOrd().toString());

                BFacets actionFacets = getSlotFacetsForAction(action);
                bSecureCall.setSecureSlotFacets(actionFacets);

                bSecureCall.setActionName(action.getName());
                log.finest("getActionParameterDefault - [" + action.getName() + "] ");
                return bSecureCall;
            }

            if (action == autoWithAuthentication || action == emergencyAutoWithAuthentication) {
                BSecureAuto secureAuto = new BSecureAuto();
                BFacets actionFacets = getSlotFacetsForAction(action);
                secureAuto.setSecureSlotFacets(actionFacets);
                secureAuto.setActionName(action.getName());
                log.finest("getActionParameterDefault - ["+action.getName()+"] - SecureAuto - ["+secureAuto+"]");
                return secureAuto;
            }

            if (action == emergencyActiveWithAuthentication || action == emergencyInactiveWithAuthentication) {
                BSecureActiveInactive secureActiveInactive = new BSecureActiveInactive();
                BFacets actionFacets = getSlotFacetsForAction(action);
                secureActiveInactive.setSecureSlotFacets(actionFacets);
                secureActiveInactive.setActionName(action.getName());
                secureActiveInactive.setNewValue(action == emergencyActiveWithAuthentication);
                log.finest("getActionParameterDefault - ["+action.getName()+"] - SecureActiveInactive - ["+secureActiveInactive+"]");
                return secureActiveInactive;
            }
        }
        catch (Exception ex) {
            if (log.isLoggable(Level.FINE)) {
                log.log(Level.SEVERE, "Exception in getActionParameterDefault: ", ex);
            }
            else {
                log.log(Level.SEVERE, "Exception in getActionParameterDefault: " + ex.getMessage());
            }
            throw ex;
        }

        return super.getActionParameterDefault(action);
    }

    @Override
    public BFacets getSlotFacetsForAction(Slot slot)
    {
        if(slot == setWithAuthentication || slot == emergencyInactiveWithAuthentication || slot == emergencyActiveWithAuthentication || slot == emergencyAutoWithAuthentication
                || slot == autoWithAuthentication || slot == activeWithAuthentication || slot == InactiveWithAuthentication || slot == changeFacetsWithAuthentication || slot == BSecuredBooleanWritable.call
                || slot == BBooleanWritable.set || slot == BBooleanWritable.emergencyInactive || slot == BBooleanWritable.emergencyActive
                || slot == BBooleanWritable.emergencyAuto || slot == BBooleanWritable.auto || slot ==  BBooleanWritable.active || slot ==  BBooleanWritable.inactive) {

            BFacets facets = Helper.getSlotFacetsForAction(this, slot, super.getSlotFacets(slot), getFacets(),
                    isLicensedObject(), doGetReasonList(), doGetCustomerName(), log);

            if(facets != null) {
                if(getFacets().get("trueText") != null){
                    facets = BFacets.make(facets, "trueText", getFacets().get("trueText").toDataValue());
                }
                if(getFacets().get("falseText") != null){
                    facets = BFacets.make(facets, "falseText", getFacets().get("falseText").toDataValue());
                }
                return facets;
            }
            return super.getSlotFacets(slot);
        }
        else{
            return super.getSlotFacets(slot);
        }
    }

    public void doLogFailCase(BString text) {
        Helper.logFailedAttempt(text, getSlotPathOrd(), log);
    }

    //endregion

    //region Natural Override Methods
    @Override
    public AgentList getAgents(Context cx) {
        AgentList agentlist = super.getAgents(cx);
        try {
            agentlist.toTop("electronicSignature:SecuredComponentMenuAgent");
        }
        catch (Exception ex) {
            if (log.isLoggable(Level.FINE)) {
                log.log(Level.SEVERE, "isRunning[" + isRunning() + "]-Exception in getAgents: ", ex);
            }
            else {
                log.log(Level.SEVERE, "isRunning[" + isRunning() + "]-Exception in getAgents: " + ex.getMessage());
            }
            throw ex;
        }
        return agentlist;
    }

    private boolean isLicensedObject() {
        if(isRunning()) {
            return BSecuredDashboardConfiguration.getIsStationLicensed();
        }
        else {
            return getIsLicensed();
        }
    }

    public BComponent doGetSecondaryUsers(BString primaryUserName){
        return Helper.getSecondaryUsers(this, primaryUserName);
    }

    public BString doGetReasonList(){
        return Helper.getReasonsList(this);
    }

    public BString doGetCustomerName(){
        return BString.make(BSecuredDashboardConfiguration.getCustomerName(this));
    }

    public BComponent doAuthenticateUser(BString credentials) {
        return Helper.authenticateUser(credentials);
    }

    public BComponent doGetSecondaryUserDetails(BString currentLoggedInUser){
        return Helper.getSecondaryUserDetails(this, currentLoggedInUser);
    }

    public BCallResult doCall(BSecureCall parameter) {
        return parameter.getParameter().process(this, log);
    }

    //endregion

    //region Start/Stop
    @Override
    public void atSteadyState() throws Exception {

        super.atSteadyState();

        try {
            if (isRunning())
            {
                // Attempt to register point. Returned value indicates if point is licensed & withinCountRange
                final int returnCode = BSecuredDashboardConfiguration.registerPoint(this);
                log.finest("atSteadyState - returnCode ["+returnCode+"]");
                _isLicensed = (returnCode != 2);
                setIsLicensed(_isLicensed);
                _withinCountRange = (returnCode != 3);
                setWithinCountRange(_withinCountRange);
            }
        }
        catch (Exception ex) {
            if (log.isLoggable(Level.FINE)) {
                log.log(Level.SEVERE, "Exception in atSteadyState: ", ex);
            }
            else {
                log.log(Level.SEVERE, "Exception in atSteadyState: " + ex.getMessage());
            }
        }
    }

    /**
     * Check that the point is licensed and within the registered point count.
     *
     * @throws FeatureNotLicensedException if the point is not licensed
     * @throws LicenseException if the point count is exceeded
     */
    @Override
    public void checkLicense()
    {
        if (!_isLicensed)
        {
            throw new FeatureNotLicensedException("tridium:eSignature");
        }

        if (!_withinCountRange)
        {
            throw new LicenseException(lexicon.getText("license.pointCount.exceeded"));
        }
    }

    void invokeSuperAction(ISecureParameter val, Action actionSlot, BControlPoint point, Logger log) {
        if (actionSlot == emergencyActiveWithAuthentication) {
            super.doEmergencyActive();
        } else if (actionSlot == emergencyInactiveWithAuthentication) {
            super.doEmergencyInactive();
        } else if (actionSlot == setWithAuthentication) {
            super.doSet(BBoolean.make(((BSecureBoolean) val).getNewValue()));
        } else if (actionSlot == emergencyAutoWithAuthentication) {
            super.doEmergencyAuto();
        } else if (actionSlot == autoWithAuthentication) {
            if (overrideTimer != null) overrideTimer.cancel();
            super.doAuto();
        } else if (actionSlot == activeWithAuthentication) {
            executeOverride(new BBooleanOverride(((BSecureBooleanOverride) val).getOverrideParent().getDuration(), true), (BSecureBooleanOverride) val);
        }
        else if(actionSlot == InactiveWithAuthentication){
            executeOverride(new BBooleanOverride(((BSecureBooleanOverride) val).getOverrideParent().getDuration(), false), (BSecureBooleanOverride) val);
        }
    }

//endregion

    private final Lexicon lexicon = Lexicon.make(BSecuredBooleanWritable.class);
    public String customerName;

    private boolean _isLicensed = false;
    private boolean _withinCountRange = false;
    private boolean starting = false;
    private static final Logger log = Logger.getLogger("electronicSignature.SecureBooleanWritable");
}
