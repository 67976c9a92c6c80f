/*
 * Holds, as a Niagara component, the whole state of one request to override a boolean. That state
 * covers the requested and previous values, who asked and why, the primary and secondary approval
 * flags, point and proxy references, comments and the credentials involved. Every slot is declared
 * in the annotations and mirrored by a static Property with a typed getter and setter, so values
 * live in the component's slot store rather than in Java fields. On start the component is handed
 * to Helper. Its agent list drops two override editors whenever its parent is a
 * BSecondaryRemoteAuthentication.
 */
package com.norderio.ps.model.parameters;

import com.quarero.model.config.BSecondaryRemoteAuthentication;
import com.norderio.ps.model.Helper;

import javax.baja.agent.AgentList;
import javax.baja.control.util.BOverride;
import javax.baja.naming.BOrd;
import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.security.BUsernameAndPassword;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BTypeSpec;

/**
 * Registers the class as a Niagara type; the TYPE constant near the end loads it through Sys, so
 * the annotation list and the static Property fields below must name the same slots.
 */
@NiagaraType
@NiagaraProperties({
        // Flag values are Niagara slot flags: 1 is read-only and 4 is hidden, so 5 is both. Every
        // slot here is read-only to users except secureSlotFacets, which is only hidden; connected
        // and both credential slots are also hidden.
        @NiagaraProperty(
                name = "value",
                type = "BBoolean",
                defaultValue = "BBoolean.make(\"false\")",
                flags = 1
        ),
        @NiagaraProperty(
                name = "oldValue",
                type = "BBoolean",
                defaultValue = "BBoolean.make(\"false\")",
                flags = 1
        ),
        @NiagaraProperty(
                name = "userName",
                type = "String",
                defaultValue = "",
                flags = 1
        ),
        @NiagaraProperty(
                name = "loginUserProxy",
                type = "String",
                defaultValue = "",
                flags = 1
        ),
        @NiagaraProperty(
                name = "pointName",
                type = "String",
                defaultValue = "",
                flags = 1
        ),
        @NiagaraProperty(
                name = "statusValue",
                type = "String",
                defaultValue = "",
                flags = 1
        ),
        @NiagaraProperty(
                name = "reasonForChange",
                type = "String",
                defaultValue = "",
                flags = 1
        ),
        @NiagaraProperty(
                name = "manager",
                type = "String",
                defaultValue = "",
                flags = 1
        ),
        @NiagaraProperty(
                name = "isValidUser",
                type = "BBoolean",
                defaultValue = "BBoolean.make(\"false\")",
                flags = 1
        ),
        @NiagaraProperty(
                name = "overrideParent",
                type = "BOverride",
                defaultValue = "new BOverride()",
                flags = 1
        ),
        @NiagaraProperty(
                name = "isSecondaryRemote",
                type = "boolean",
                defaultValue = "false",
                flags = 1
        ),
        @NiagaraProperty(
                name = "isSecondaryApproved",
                type = "boolean",
                defaultValue = "false",
                flags = 1
        ),
        @NiagaraProperty(
                name = "processSecondary",
                type = "BBoolean",
                defaultValue = "BBoolean.make(\"false\")",
                flags = 1
        ),
        @NiagaraProperty(
                name = "actionName",
                type = "String",
                defaultValue = "",
                flags = 1
        ),
        @NiagaraProperty(
                name = "componentHandle",
                type = "String",
                defaultValue = "",
                flags = 1
        ),
        @NiagaraProperty(
                name = "requestTime",
                type = "BAbsTime",
                defaultValue = "BAbsTime.DEFAULT",
                flags = 1
        ),
        @NiagaraProperty(
                name = "pointOrd",
                type = "BOrd",
                defaultValue = "BOrd.DEFAULT",
                flags = 1
        ),
        @NiagaraProperty(
                name = "isProxyCall",
                type = "BBoolean",
                defaultValue = "BBoolean.make(false)",
                flags = 1
        ),
        @NiagaraProperty(
                name = "pointOrdProxy",
                type = "BOrd",
                defaultValue = "BOrd.DEFAULT",
                flags = 1
        ),
        @NiagaraProperty(
                name = "canonicalName",
                type = "BString",
                defaultValue = "String.make(\"\")",
                flags = 1
        ),
        @NiagaraProperty(
                name = "isPending",
                type = "BBoolean",
                defaultValue = "BBoolean.make(\"false\")",
                flags = 1
        ),
        @NiagaraProperty(
                name = "rejectedComments",
                type = "String",
                flags = 1,
                defaultValue = ""
        ),
        @NiagaraProperty(
                name = "secureSlotFacets",
                type = "BFacets",
                flags = 4,
                defaultValue = "BFacets.DEFAULT"
        ),
        @NiagaraProperty(
                name = "primaryComments",
                type = "String",
                flags = 1,
                defaultValue = ""
        ),
        @NiagaraProperty(
                name = "secondaryComments",
                type = "String",
                flags = 1,
                defaultValue = ""
        ),
        @NiagaraProperty(
                name = "connected",
                type = "BBoolean",
                flags = 5,
                defaultValue = "BBoolean.TRUE"
        ),
        @NiagaraProperty(
                name = "primaryCredentials",
                type = "BUsernameAndPassword",
                flags = 5,
                defaultValue = "new BUsernameAndPassword()"
        ),
        @NiagaraProperty(
                name = "secondaryCredentials",
                type = "BUsernameAndPassword",
                flags = 5,
                defaultValue = "new BUsernameAndPassword()"
        )
})
public final class BSecureBooleanOverride
        extends BComponent implements ISecureParameter
{
    //region Property "value"

    public static final Property value =
            newProperty(1, ((BBoolean)BBoolean
                    .make("false").as(BBoolean.class)).getBoolean(), null);

    // Returns the requested override state. It stays false unless the boolean constructor or
    // setValue stored another value.
    public boolean getValue()
    {
        return getBoolean(value);
    }

    // Together with oldValue this gives both sides of the change, e.g. value true and oldValue
    // false for a switch from off to on.
    public void setValue(boolean v)
    {
        // Passes a null Context, so the write carries no caller context; all setters in this class
        // do the same.
        setBoolean(value, v, null);
    }
    //endregion

    //region Property "oldValue"

    public static final Property oldValue =
            newProperty(1, ((BBoolean)BBoolean
                    .make("false").as(BBoolean.class)).getBoolean(), null);

    // Previous boolean state, stored beside value; since both default to false, an untouched
    // component reports no change.
    public boolean getOldValue()
    {
        return getBoolean(oldValue);
    }

    // Nothing in this class keeps oldValue in step with value; callers must set it themselves
    // before or after changing value.
    public void setOldValue(boolean v)
    {
        setBoolean(oldValue, v, null);
    }
    //endregion

    //region Property "userName"

    public static final Property userName =
            newProperty(1, "", null);

    // Requesting user's name as plain text; the empty-string default means an unset name reads as
    // "" rather than null.
    public String getUserName()
    {
        return getString(userName);
    }

    // Only stores the text; no check against real user accounts is made here.
    public void setUserName(String v)
    {
        setString(userName, v, null);
    }
    //endregion

    //region Property "loginUserProxy"

    public static final Property loginUserProxy =
            newProperty(1, "", null);

    // Separate text slot from userName; both start empty and neither is derived from the other in
    // this class.
    public String getLoginUserProxy()
    {
        return getString(loginUserProxy);
    }

    public void setLoginUserProxy(String v)
    {
        setString(loginUserProxy, v, null);
    }
    //endregion

    //region Property "pointName"

    public static final Property pointName =
            newProperty(1, "", null);

    // Display name of the point being overridden, independent of pointOrd; the two are not
    // cross-checked here.
    public String getPointName()
    {
        return getString(pointName);
    }

    public void setPointName(String v)
    {
        setString(pointName, v, null);
    }
    //endregion

    //region Property "statusValue"

    public static final Property statusValue =
            newProperty(1, "", null);

    // Free-text status, empty by default; this class never parses or interprets it.
    public String getStatusValue()
    {
        return getString(statusValue);
    }

    public void setStatusValue(String v)
    {
        setString(statusValue, v, null);
    }
    //endregion

    //region Property "reasonForChange"

    public static final Property reasonForChange =
            newProperty(1, "", null);

    // Reason text entered for the change; empty until set.
    public String getReasonForChange()
    {
        return getString(reasonForChange);
    }

    public void setReasonForChange(String v)
    {
        setString(reasonForChange, v, null);
    }
    //endregion

    //region Property "manager"

    public static final Property manager =
            newProperty(1, "", null);

    // Plain text slot for the manager, empty by default; nothing in this class resolves it to a
    // user.
    public String getManager()
    {
        return getString(manager);
    }

    public void setManager(String v)
    {
        setString(manager, v, null);
    }
    //endregion

    //region Property "isValidUser"

    public static final Property isValidUser =
            newProperty(1, ((BBoolean)BBoolean
                    .make("false").as(BBoolean.class)).getBoolean(), null);

    // False by default, so a freshly built component reports the user as not validated until some
    // caller sets the slot.
    public boolean getIsValidUser()
    {
        return getBoolean(isValidUser);
    }

    // Writing true here only records a result; no validation is run by this method.
    public void setIsValidUser(boolean v)
    {
        setBoolean(isValidUser, v, null);
    }
    //endregion

    //region Property "overrideParent"

    public static final Property overrideParent =
            newProperty(1, new BOverride(), null);

    // Casts the generic slot value to BOverride. A component made with the no-argument constructor
    // holds the default new BOverride, not null.
    public BOverride getOverrideParent()
    {
        return (BOverride)get(overrideParent);
    }

    // The BOverride constructor routes through this setter, so both paths store the override in
    // the same slot.
    public void setOverrideParent(BOverride v)
    {
        set(overrideParent, v, null);
    }
    //endregion

    //region Property "isSecondaryRemote"

    public static final Property isSecondaryRemote =
            newProperty(1, false, null);

    // Plain boolean slot, false by default; read with getBoolean like the BBoolean-declared slots.
    public boolean getIsSecondaryRemote()
    {
        return getBoolean(isSecondaryRemote);
    }

    // Stored independently of isSecondaryApproved; setting one never changes the other here.
    public void setIsSecondaryRemote(boolean v)
    {
        setBoolean(isSecondaryRemote, v, null);
    }
    //endregion

    //region Property "isSecondaryApproved"

    public static final Property isSecondaryApproved =
            newProperty(1, false, null);

    // False until a caller records a secondary approval.
    public boolean getIsSecondaryApproved()
    {
        return getBoolean(isSecondaryApproved);
    }

    public void setIsSecondaryApproved(boolean v)
    {
        setBoolean(isSecondaryApproved, v, null);
    }
    //endregion

    //region Property "processSecondary"

    public static final Property processSecondary =
            newProperty(1, ((BBoolean)BBoolean
                    .make("false").as(BBoolean.class)).getBoolean(), null);

    // Read as a primitive boolean; the registered default is false.
    public boolean getProcessSecondary()
    {
        return getBoolean(processSecondary);
    }

    public void setProcessSecondary(boolean v)
    {
        setBoolean(processSecondary, v, null);
    }
    //endregion

    //region Property "actionName"

    public static final Property actionName =
            newProperty(1, "", null);

    // Text naming the action, empty by default; never invoked or looked up by this class.
    public String getActionName()
    {
        return getString(actionName);
    }

    public void setActionName(String v)
    {
        setString(actionName, v, null);
    }
    //endregion

    //region Property "componentHandle"

    public static final Property componentHandle =
            newProperty(1, "", null);

    // Text holding a component handle, empty by default; stored as given without being resolved
    // here.
    public String getComponentHandle()
    {
        return getString(componentHandle);
    }

    public void setComponentHandle(String v)
    {
        setString(componentHandle, v, null);
    }
    //endregion

    //region Property "requestTime"

    public static final Property requestTime =
            newProperty(1, BAbsTime.DEFAULT, null);

    // BAbsTime.DEFAULT until set, so a reader cannot assume a real request time was recorded
    // unless a caller set it.
    public BAbsTime getRequestTime()
    {
        return (BAbsTime)get(requestTime);
    }

    // The time is stored exactly as passed; no clock is read here.
    public void setRequestTime(BAbsTime v)
    {
        set(requestTime, v, null);
    }
    //endregion

    //region Property "pointOrd"

    public static final Property pointOrd =
            newProperty(1, BOrd.DEFAULT, null);

    // BOrd.DEFAULT until set; this class never resolves the ord, so resolving it is up to the
    // caller.
    public BOrd getPointOrd()
    {
        return (BOrd)get(pointOrd);
    }

    public void setPointOrd(BOrd v)
    {
        set(pointOrd, v, null);
    }
    //endregion

    //region Property "isProxyCall"

    public static final Property isProxyCall =
            newProperty(1, ((BBoolean)BBoolean
                    .make(false).as(BBoolean.class)).getBoolean(), null);

    // False by default, marking a direct call unless a caller sets it.
    public boolean getIsProxyCall()
    {
        return getBoolean(isProxyCall);
    }

    public void setIsProxyCall(boolean v)
    {
        setBoolean(isProxyCall, v, null);
    }
    //endregion

    //region Property "pointOrdProxy"

    public static final Property pointOrdProxy =
            newProperty(1, BOrd.DEFAULT, null);

    // Second ord slot kept apart from pointOrd; both start as BOrd.DEFAULT.
    public BOrd getPointOrdProxy()
    {
        return (BOrd)get(pointOrdProxy);
    }

    public void setPointOrdProxy(BOrd v)
    {
        set(pointOrdProxy, v, null);
    }
    //endregion

    //region Property "canonicalName"

    public static final Property canonicalName =
            newProperty(1, "", null);

    public String getCanonicalName()
    {
        return getString(canonicalName);
    }

    public void setCanonicalName(String v)
    {
        setString(canonicalName, v, null);
    }
    //endregion

    //region Property "isPending"

    public static final Property isPending =
            newProperty(1, ((BBoolean)BBoolean
                    .make("false").as(BBoolean.class)).getBoolean(), null);

    // False by default; nothing in this class sets it, so it changes only when a caller writes it.
    public boolean getIsPending()
    {
        return getBoolean(isPending);
    }

    public void setIsPending(boolean v)
    {
        setBoolean(isPending, v, null);
    }
    //endregion

    //region Property "rejectedComments"

    public static final Property rejectedComments =
            newProperty(1, "", null);

    // Text recorded when a request is rejected; empty by default.
    public String getRejectedComments()
    {
        return getString(rejectedComments);
    }

    public void setRejectedComments(String v)
    {
        setString(rejectedComments, v, null);
    }
    //endregion

    //region Property "secureSlotFacets"

    public static final Property secureSlotFacets =
            newProperty(4, BFacets.DEFAULT, null);

    // The only slot flagged just hidden (4), so it stays out of the property sheet but is not
    // read-only; defaults to BFacets.DEFAULT.
    public BFacets getSecureSlotFacets()
    {
        return (BFacets)get(secureSlotFacets);
    }

    public void setSecureSlotFacets(BFacets v)
    {
        set(secureSlotFacets, v, null);
    }
    //endregion

    //region Property "primaryComments"

    public static final Property primaryComments =
            newProperty(1, "", null);

    // Comments from the primary side, kept apart from secondaryComments and rejectedComments.
    public String getPrimaryComments()
    {
        return getString(primaryComments);
    }

    public void setPrimaryComments(String v)
    {
        setString(primaryComments, v, null);
    }
    //endregion

    //region Property "secondaryComments"

    public static final Property secondaryComments =
            newProperty(1, "", null);

    // Comments from the secondary side, empty by default.
    public String getSecondaryComments()
    {
        return getString(secondaryComments);
    }

    public void setSecondaryComments(String v)
    {
        setString(secondaryComments, v, null);
    }
    //endregion

    //region Property "connected"

    public static final Property connected =
            newProperty(5, ((BBoolean)BBoolean
                    .TRUE.as(BBoolean.class)).getBoolean(), null);

    // The one slot here whose default is true; it is hidden and read-only by its flag value 5.
    public boolean getConnected()
    {
        return getBoolean(connected);
    }

    // Code can still write this slot even though it is read-only to users, because read-only
    // limits users and not callers.
    public void setConnected(boolean v)
    {
        setBoolean(connected, v, null);
    }
    //endregion

    //region Property "primaryCredentials"

    public static final Property primaryCredentials =
            newProperty(5, new BUsernameAndPassword(), null);

    // Returns the BUsernameAndPassword in a hidden, read-only slot; the default is a new, empty
    // instance.
    public BUsernameAndPassword getPrimaryCredentials()
    {
        return (BUsernameAndPassword)get(primaryCredentials);
    }

    public void setPrimaryCredentials(BUsernameAndPassword v)
    {
        set(primaryCredentials, v, null);
    }
    //endregion

    //region Property "secondaryCredentials"

    public static final Property secondaryCredentials =
            newProperty(5, new BUsernameAndPassword(), null);

    // Counterpart of primaryCredentials for the secondary side, with the same flags and default.
    public BUsernameAndPassword getSecondaryCredentials()
    {
        return (BUsernameAndPassword)get(secondaryCredentials);
    }

    public void setSecondaryCredentials(BUsernameAndPassword v)
    {
        set(secondaryCredentials, v, null);
    }
    //endregion

    //region Type

    @Override
    public Type getType()
    {
        // Returns the static TYPE so Niagara identifies instances as this registered type.
        return TYPE;
    }

    // Loaded once when the class initialises; Sys.loadType needs the class to be a registered
    // Niagara type.
    public static final Type TYPE = Sys.loadType(BSecureBooleanOverride.class);
    //endregion

    //region Construction
    public BSecureBooleanOverride(boolean value) {
        // Sets only value; every other slot keeps its default, including a fresh BOverride in
        // overrideParent.
        this.setValue(value);
    }

    // Stores the given BOverride as overrideParent; value stays false.
    public BSecureBooleanOverride(BOverride value) {
        this.setOverrideParent(value);
    }
    // No-argument form, which Niagara uses when it builds components itself, e.g. on decode; all
    // slots keep their defaults.
    public BSecureBooleanOverride() {
        super();
    }
    //endregion Constructure

    //region Overridden Methods
    @Override
    public final AgentList getAgents(Context cx)
    {
        // Starts from the agents the base component offers, then filters them only in the one
        // parent case below.
        AgentList list = super.getAgents(cx);
        // With no parent, such as before the component is placed in a tree, the unfiltered list is
        // returned.
        if (getParent() != null) {
            // Under a secondary remote authentication the override editors are not offered
            if (getParent() instanceof BSecondaryRemoteAuthentication)
                return list.filter(x -> !BTypeSpec.make("electronicSignature:SecureBooleanOverrideFE").equals(x.getAgentType().getTypeSpec())
                        && !BTypeSpec.make("electronicSignature:SecuredBooleanOverrideEditor").equals(x.getAgentType().getTypeSpec()));
        }
        // Reached for any other parent type, or when there is no parent at all.
        return list;
    }
    @Override
    public void started() throws Exception {
        // The base start runs first so the component is fully started before Helper acts on it.
        super.started();
        // Called once per start, so dynamic slots added after this point are not passed to Helper
        // by this method.
        Helper.setDynamicPropertiesReadOnly(this);
    }
    //endregion Overridden Methods
}
