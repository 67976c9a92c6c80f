/*
 * Holds the data of one secured change as a Niagara component in which the old and new values are
 * free text, so a value can be recorded in whatever string form the writer chooses. The slots are
 * declared by the annotation block and mirrored by generated Property fields. They carry the
 * requester, reason, manager, approval flags, comments, hidden credentials, request time and ords,
 * and the accessors read and write them with a null Context. Every slot except secureSlotFacets
 * and pointOrdProxy is READONLY to users. Starting the component hands it to
 * Helper.setDynamicPropertiesReadOnly, and its agent list is trimmed when it sits under a
 * BSecondaryRemoteAuthentication.
 */
package com.norderio.ps.model.parameters;

import com.quarero.model.config.BSecondaryRemoteAuthentication;
import com.norderio.ps.model.Helper;

import javax.baja.agent.AgentList;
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
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BTypeSpec;

/**
 * Marks this final class as a Niagara type backed by TYPE below. getAgents and started are its
 * only behaviour beyond slot access.
 */
@NiagaraType
@NiagaraProperties(
        {
                // The generated fields below follow the same order as these entries, starting
                // userName, pointName, statusValue, reasonForChange, oldValue, manager, newValue.
                // Keep both in step when adding or changing a slot.
                @NiagaraProperty(
                        name = "userName",
                        type = "String",
                        defaultValue = "",
                        flags = Flags.READONLY
                ),
                @NiagaraProperty(
                        name = "pointName",
                        type = "String",
                        defaultValue = "",
                        flags = Flags.READONLY
                ),
                @NiagaraProperty(
                        name = "statusValue",
                        type = "String",
                        defaultValue = "",
                        flags = Flags.READONLY
                ),
                @NiagaraProperty(
                        name = "reasonForChange",
                        type = "String",
                        defaultValue = "",
                        flags = Flags.READONLY
                ),
                @NiagaraProperty(
                        name = "oldValue",
                        type = "String",
                        defaultValue = "",
                        flags = Flags.READONLY
                ),
                @NiagaraProperty(
                        name = "manager",
                        type = "String",
                        defaultValue = "",
                        flags = Flags.READONLY
                ),
                @NiagaraProperty(
                        name = "newValue",
                        type = "String",
                        defaultValue = "",
                        flags = Flags.READONLY
                ),
                @NiagaraProperty(
                        name = "isValidUser",
                        type = "BBoolean",
                        defaultValue = "BBoolean.make(\"false\")",
                        flags = Flags.READONLY
                ),
                @NiagaraProperty(
                        name = "isSecondaryRemote",
                        type = "boolean",
                        defaultValue = "false",
                        flags = Flags.READONLY
                ),
                @NiagaraProperty(
                        name = "isSecondaryApproved",
                        type = "boolean",
                        defaultValue = "false",
                        flags = Flags.READONLY
                ),
                @NiagaraProperty(
                        name = "processSecondary",
                        type = "boolean",
                        defaultValue = "false",
                        flags = Flags.READONLY
                ),
                @NiagaraProperty(
                        name = "actionName",
                        type = "String",
                        defaultValue = "",
                        flags = Flags.READONLY
                ),
                @NiagaraProperty(
                        name = "componentHandle",
                        type = "String",
                        defaultValue = "",
                        flags = Flags.READONLY
                ),
                @NiagaraProperty(
                        name = "requestTime",
                        type = "BAbsTime",
                        defaultValue = "BAbsTime.DEFAULT",
                        flags = Flags.READONLY
                ),
                @NiagaraProperty(
                        name = "pointOrd",
                        type = "BOrd",
                        defaultValue = "BOrd.DEFAULT",
                        flags = Flags.READONLY
                ),
                @NiagaraProperty(
                        name = "isProxyCall",
                        type = "BBoolean",
                        defaultValue = "BBoolean.make(false)",
                        flags = Flags.READONLY
                ),
                @NiagaraProperty(
                        name = "pointOrdProxy",
                        type = "BOrd",
                        defaultValue = "BOrd.DEFAULT"
                ),
                @NiagaraProperty(
                        name = "canonicalName",
                        type = "BString",
                        defaultValue = "String.make(\"\")",
                        flags = Flags.READONLY
                ),
                @NiagaraProperty(
                        name = "isPending",
                        type = "BBoolean",
                        defaultValue = "BBoolean.make(\"false\")",
                        flags = Flags.READONLY
                ),
                @NiagaraProperty(
                        name = "rejectedComments",
                        type = "String",
                        flags = Flags.READONLY,
                        defaultValue = ""),
                @NiagaraProperty(
                        name = "secureSlotFacets",
                        type = "BFacets",
                        flags = Flags.HIDDEN,
                        defaultValue = "BFacets.DEFAULT"),
                @NiagaraProperty(
                        name = "primaryComments",
                        type = "String",
                        flags = Flags.READONLY,
                        defaultValue = ""),
                @NiagaraProperty(
                        name = "secondaryComments",
                        type = "String",
                        flags = Flags.READONLY,
                        defaultValue = ""),
                @NiagaraProperty(
                        name = "connected",
                        type = "BBoolean",
                        flags = Flags.READONLY | Flags.HIDDEN,
                        defaultValue = "BBoolean.TRUE"),
                @NiagaraProperty(
                        name = "primaryCredentials",
                        type = "BUsernameAndPassword",
                        flags = Flags.READONLY | Flags.HIDDEN,
                        defaultValue = "new BUsernameAndPassword()"),
                @NiagaraProperty(
                        name = "secondaryCredentials",
                        type = "BUsernameAndPassword",
                        flags = Flags.READONLY | Flags.HIDDEN,
                        defaultValue = "new BUsernameAndPassword()")
        }
)
public final class BSecureAuto extends BComponent implements ISecureParameter {

//////////////////////////////////////////////////////////////////////
// Baja Auto Generated Code
//////////////////////////////////////////////////////////////////////


//region Property "userName"

/**
 * Slot for the {@code userName} property.
 */
public static final Property userName = newProperty(Flags.READONLY, "", null);

/**
 * Get the {@code userName} property.
 *
 * @see #userName
 */
@Override
public String getUserName() {
    // Reads the user name. An empty string means it was never set, because empty is also the
    // default.
    return getString(userName);
}

/**
 * Set the {@code userName} property.
 *
 * @see #userName
 */
@Override
public void setUserName(String v) {
    // Writes the user name exactly as given, with no validation.
    setString(userName, v, null);
}


//endregion Property "userName"

//region Property "pointName"

/**
 * Slot for the {@code pointName} property.
 */
public static final Property pointName = newProperty(Flags.READONLY, "", null);

/**
 * Get the {@code pointName} property.
 *
 * @see #pointName
 */
@Override
public String getPointName() {
    // Reads the point name text, empty by default. It is not derived from pointOrd.
    return getString(pointName);
}

/**
 * Set the {@code pointName} property.
 *
 * @see #pointName
 */
@Override
public void setPointName(String v) {
    // Writes only the point name. pointOrd and canonicalName keep their own values.
    setString(pointName, v, null);
}


//endregion Property "pointName"


//region Property "statusValue"

/**
 * Slot for the {@code statusValue} property.
 */
public static final Property statusValue = newProperty(Flags.READONLY, "", null);

/**
 * Get the {@code statusValue} property.
 *
 * @see #statusValue
 */
public String getStatusValue() {
    // Reads the status text. It has no @Override, unlike most accessors around it.
    return getString(statusValue);
}

/**
 * Set the {@code statusValue} property.
 *
 * @see #statusValue
 */
public void setStatusValue(String v) {
    // Stores status text without restricting what values it may hold.
    setString(statusValue, v, null);
}


//endregion Property "statusValue"

//region Property "reasonForChange"

/**
 * Slot for the {@code reasonForChange} property.
 */
public static final Property reasonForChange = newProperty(Flags.READONLY, "", null);

/**
 * Get the {@code reasonForChange} property.
 *
 * @see #reasonForChange
 */
@Override
public String getReasonForChange() {
    // Reads the reason text, empty until set.
    return getString(reasonForChange);
}

/**
 * Set the {@code reasonForChange} property.
 *
 * @see #reasonForChange
 */
@Override
public void setReasonForChange(String v) {
    // Overwrites the reason with the given text.
    setString(reasonForChange, v, null);
}

//endregion Property "reasonForChange"

//region Property "oldValue"

/**
 * Slot for the {@code oldValue} property.
 */
public static final Property oldValue = newProperty(Flags.READONLY, "", null);

/**
 * Get the {@code oldValue} property.
 *
 * @see #oldValue
 */
public String getOldValue() {
    // Reads the previous value as a String. The class never parses it, so whatever formatting the
    // writer used is kept as is.
    return getString(oldValue);
}

/**
 * Set the {@code oldValue} property.
 *
 * @see #oldValue
 */
public void setOldValue(String v) {
    // Stores the prior value text. Empty is also the default, so an explicit empty write cannot be
    // told apart from a value that was never set.
    setString(oldValue, v, null);
}

//endregion Property "oldValue"

//region Property "manager"

/**
 * Slot for the {@code manager} property.
 */
public static final Property manager = newProperty(Flags.READONLY, "", null);

/**
 * Get the {@code manager} property.
 *
 * @see #manager
 */
@Override
public String getManager() {
    // Reads the manager text, empty by default.
    return getString(manager);
}

/**
 * Set the {@code manager} property.
 *
 * @see #manager
 */
@Override
public void setManager(String v) {
    // Writes the manager text with a null Context, like every setter in this class.
    setString(manager, v, null);
}

//endregion Property "manager"

//region Property "newValue"

/**
 * Slot for the {@code newValue} property.
 */
public static final Property newValue = newProperty(Flags.READONLY, "", null);

/**
 * Get the {@code newValue} property.
 *
 * @see #newValue
 */
public String getNewValue() {
    // Reads the requested value as a String. Compare it with oldValue as text, because no numeric
    // or enum type is attached to either slot.
    return getString(newValue);
}

/**
 * Set the {@code newValue} property.
 *
 * @see #newValue
 */
public void setNewValue(String v) {
    // Stores the requested value text. Nothing checks that it differs from oldValue.
    setString(newValue, v, null);
}

//endregion Property "newValue"

//region Property "isValidUser"

/**
 * Slot for the {@code isValidUser} property.
 */
public static final Property isValidUser = newProperty(Flags.READONLY, BBoolean.make("false").as(BBoolean.class).getBoolean(), null);

/**
 * Get the {@code isValidUser} property.
 *
 * @see #isValidUser
 */
@Override
public boolean getIsValidUser() {
    // Reads the user check flag. A new record reports false until a result is stored.
    return getBoolean(isValidUser);
}

/**
 * Set the {@code isValidUser} property.
 *
 * @see #isValidUser
 */
@Override
public void setIsValidUser(boolean v) {
    // Stores a check result worked out elsewhere. No checking takes place in this class.
    setBoolean(isValidUser, v, null);
}

//endregion Property "isValidUser"

//region Property "isSecondaryRemote"

/**
 * Slot for the {@code isSecondaryRemote} property.
 */
public static final Property isSecondaryRemote = newProperty(Flags.READONLY, false, null);

/**
 * Get the {@code isSecondaryRemote} property.
 *
 * @see #isSecondaryRemote
 */
@Override
public boolean getIsSecondaryRemote() {
    // Reads the remote-secondary flag, false by default.
    return getBoolean(isSecondaryRemote);
}

/**
 * Set the {@code isSecondaryRemote} property.
 *
 * @see #isSecondaryRemote
 */
@Override
public void setIsSecondaryRemote(boolean v) {
    // Writes this flag alone. isSecondaryApproved and processSecondary are not adjusted with it.
    setBoolean(isSecondaryRemote, v, null);
}

//endregion Property "isSecondaryRemote"

//region Property "isSecondaryApproved"

/**
 * Slot for the {@code isSecondaryApproved} property.
 */
public static final Property isSecondaryApproved = newProperty(Flags.READONLY, false, null);

/**
 * Get the {@code isSecondaryApproved} property.
 *
 * @see #isSecondaryApproved
 */
@Override
public boolean getIsSecondaryApproved() {
    // Reads the approval flag, false until set.
    return getBoolean(isSecondaryApproved);
}

/**
 * Set the {@code isSecondaryApproved} property.
 *
 * @see #isSecondaryApproved
 */
@Override
public void setIsSecondaryApproved(boolean v) {
    // Writes the approval flag. isPending keeps its value and must be updated separately.
    setBoolean(isSecondaryApproved, v, null);
}

//endregion Property "isSecondaryApproved"

//region Property "processSecondary"

/**
 * Slot for the {@code processSecondary} property.
 */
public static final Property processSecondary = newProperty(Flags.READONLY, false, null);

/**
 * Get the {@code processSecondary} property.
 *
 * @see #processSecondary
 */
@Override
public boolean getProcessSecondary() {
    // Reads processSecondary, false by default.
    return getBoolean(processSecondary);
}

/**
 * Set the {@code processSecondary} property.
 *
 * @see #processSecondary
 */
@Override
public void setProcessSecondary(boolean v) {
    // Writes processSecondary in a single slot change.
    setBoolean(processSecondary, v, null);
}

//endregion Property "processSecondary"

//region Property "actionName"

/**
 * Slot for the {@code actionName} property.
 */
public static final Property actionName = newProperty(Flags.READONLY, "", null);

/**
 * Get the {@code actionName} property.
 *
 * @see #actionName
 */
@Override
public String getActionName() {
    // Reads the action name text, empty until set.
    return getString(actionName);
}

/**
 * Set the {@code actionName} property.
 *
 * @see #actionName
 */
@Override
public void setActionName(String v) {
    // Stores the action name as text, without resolving it to any action slot.
    setString(actionName, v, null);
}

//endregion Property "actionName"

//region Property "componentHandle"

/**
 * Slot for the {@code componentHandle} property.
 */
public static final Property componentHandle = newProperty(Flags.READONLY, "", null);

/**
 * Get the {@code componentHandle} property.
 *
 * @see #componentHandle
 */
@Override
public String getComponentHandle() {
    // Reads the handle text. It is empty until set and is never resolved here.
    return getString(componentHandle);
}

/**
 * Set the {@code componentHandle} property.
 *
 * @see #componentHandle
 */
@Override
public void setComponentHandle(String v) {
    // Stores the handle text for callers to resolve later.
    setString(componentHandle, v, null);
}

//endregion Property "componentHandle"

//region Property "requestTime"

/**
 * Slot for the {@code requestTime} property.
 */
public static final Property requestTime = newProperty(Flags.READONLY, BAbsTime.DEFAULT, null);

/**
 * Get the {@code requestTime} property.
 *
 * @see #requestTime
 */
@Override
public BAbsTime getRequestTime() {
    // Casts the slot to BAbsTime. An unset record returns BAbsTime.DEFAULT, not null.
    return (BAbsTime) get(requestTime);
}

/**
 * Set the {@code requestTime} property.
 *
 * @see #requestTime
 */
@Override
public void setRequestTime(BAbsTime v) {
    set(requestTime, v, null);
}

//endregion Property "requestTime"

//region Property "pointOrd"

/**
 * Slot for the {@code pointOrd} property.
 */
public static final Property pointOrd = newProperty(Flags.READONLY, BOrd.DEFAULT, null);

/**
 * Get the {@code pointOrd} property.
 *
 * @see #pointOrd
 */
@Override
public BOrd getPointOrd() {
    // Returns the stored ord, BOrd.DEFAULT until set. This class never resolves it.
    return (BOrd) get(pointOrd);
}

/**
 * Set the {@code pointOrd} property.
 *
 * @see #pointOrd
 */
@Override
public void setPointOrd(BOrd v) {
    set(pointOrd, v, null);
}


//endregion Property "pointOrd"

//region Property "isProxyCall"

/**
 * Slot for the {@code isProxyCall} property.
 */
public static final Property isProxyCall = newProperty(Flags.READONLY, BBoolean.make(false).as(BBoolean.class).getBoolean(), null);

/**
 * Get the {@code isProxyCall} property.
 *
 * @see #isProxyCall
 */
@Override
public boolean getIsProxyCall() {
    // Reads the proxy-call flag, which defaults to false.
    return getBoolean(isProxyCall);
}

/**
 * Set the {@code isProxyCall} property.
 *
 * @see #isProxyCall
 */
@Override
public void setIsProxyCall(boolean v) {
    // Records the proxy flag. pointOrdProxy is a separate slot that must be set on its own.
    setBoolean(isProxyCall, v, null);
}


//endregion Property "isProxyCall"

//region Property "pointOrdProxy"

/**
 * Slot for the {@code pointOrdProxy} property.
 */
public static final Property pointOrdProxy = newProperty(0, BOrd.DEFAULT, null);

/**
 * Get the {@code pointOrdProxy} property.
 *
 * @see #pointOrdProxy
 */
@Override
public BOrd getPointOrdProxy() {
    // Returns the proxy ord, BOrd.DEFAULT until set. Its slot is declared with flags 0, so unlike
    // the READONLY slots here, users are not barred from editing it.
    return (BOrd) get(pointOrdProxy);
}

/**
 * Set the {@code pointOrdProxy} property.
 *
 * @see #pointOrdProxy
 */
@Override
public void setPointOrdProxy(BOrd v) {
    set(pointOrdProxy, v, null);
}


//endregion Property "pointOrdProxy"

//region Property "canonicalName"

/**
 * Slot for the {@code canonicalName} property.
 */
public static final Property canonicalName = newProperty(Flags.READONLY, "", null);

/**
 * Get the {@code canonicalName} property.
 *
 * @see #canonicalName
 */
@Override
public String getCanonicalName() {
    // Reads the canonical name as text through getString.
    return getString(canonicalName);
}

/**
 * Set the {@code canonicalName} property.
 *
 * @see #canonicalName
 */
@Override
public void setCanonicalName(String v) {
    // Writes the canonical name. pointName and pointOrd are not touched.
    setString(canonicalName, v, null);
}


//endregion Property "canonicalName"

//region Property "isPending"

/**
 * Slot for the {@code isPending} property.
 */
public static final Property isPending = newProperty(Flags.READONLY, BBoolean.make("false").as(BBoolean.class).getBoolean(), null);

/**
 * Get the {@code isPending} property.
 *
 * @see #isPending
 */
@Override
public boolean getIsPending() {
    // Reads the pending flag, false for a fresh record.
    return getBoolean(isPending);
}

/**
 * Set the {@code isPending} property.
 *
 * @see #isPending
 */
@Override
public void setIsPending(boolean v) {
    // Sets or clears pending. No other slot changes along with it.
    setBoolean(isPending, v, null);
}

//endregion Property "isPending"

//region Property "rejectedComments"

public static final Property rejectedComments = newProperty(Flags.READONLY, "", null);


// Reads the rejection comments, empty until set. This region carries no javadoc but follows the
// same pattern.
@Override
public String getRejectedComments() {
    return getString(rejectedComments);
}

// Overwrites the rejection comments with the whole new text. Earlier text is not kept.
@Override
public void setRejectedComments(String v) {
    setString(rejectedComments, v, null);
}

//endregion Property "rejectedComments"

//region Property "secureSlotFacets"

/**
 * Slot for the {@code secureSlotFacets} property.
 */
public static final Property secureSlotFacets = newProperty(Flags.HIDDEN, BFacets.DEFAULT, null);

/**
 * Get the {@code secureSlotFacets} property.
 *
 * @see #secureSlotFacets
 */
@Override
public BFacets getSecureSlotFacets() {
    // Returns the facets slot, BFacets.DEFAULT until set. It is HIDDEN but not READONLY.
    return (BFacets) get(secureSlotFacets);
}

/**
 * Set the {@code secureSlotFacets} property.
 *
 * @see #secureSlotFacets
 */
@Override
public void setSecureSlotFacets(BFacets v) {
    set(secureSlotFacets, v, null);
}

//endregion Property "secureSlotFacets"

//region Property "primaryComments"

/**
 * Slot for the {@code primaryComments} property.
 */
public static final Property primaryComments = newProperty(Flags.READONLY, "", null);

/**
 * Get the {@code primaryComments} property.
 *
 * @see #primaryComments
 */
@Override
public String getPrimaryComments() {
    // Reads the primary comments, empty by default.
    return getString(primaryComments);
}

/**
 * Set the {@code primaryComments} property.
 *
 * @see #primaryComments
 */
@Override
public void setPrimaryComments(String v) {
    // Overwrites the primary comments only. The secondary and rejection comments are unaffected.
    setString(primaryComments, v, null);
}

//endregion Property "primaryComments"

//region Property "secondaryComments"

/**
 * Slot for the {@code secondaryComments} property.
 */
public static final Property secondaryComments = newProperty(Flags.READONLY, "", null);

/**
 * Get the {@code secondaryComments} property.
 *
 * @see #secondaryComments
 */
@Override
public String getSecondaryComments() {
    // Reads the secondary comments, empty by default.
    return getString(secondaryComments);
}

/**
 * Set the {@code secondaryComments} property.
 *
 * @see #secondaryComments
 */
@Override
public void setSecondaryComments(String v) {
    // Overwrites the secondary comments only.
    setString(secondaryComments, v, null);
}

//endregion Property "secondaryComments"

//region Property "connected"

/**
 * Slot for the {@code connected} property.
 */
public static final Property connected = newProperty(Flags.READONLY | Flags.HIDDEN, BBoolean.TRUE.as(BBoolean.class).getBoolean(), null);

/**
 * Get the {@code connected} property.
 *
 * @see #connected
 */
@Override
public boolean getConnected() {
    // Reads connected. Its default, BBoolean.TRUE, makes it the only boolean slot here that starts
    // out true.
    return getBoolean(connected);
}

/**
 * Set the {@code connected} property.
 *
 * @see #connected
 */
@Override
public void setConnected(boolean v) {
    // Writes connected. As a HIDDEN and READONLY slot, it changes only through code.
    setBoolean(connected, v, null);
}

//endregion Property "connected"

//region Property "primaryCredentials"

/**
 * Slot for the {@code primaryCredentials} property.
 */
public static final Property primaryCredentials = newProperty(Flags.READONLY | Flags.HIDDEN, new BUsernameAndPassword(), null);

/**
 * Get the {@code primaryCredentials} property.
 *
 * @see #primaryCredentials
 */
@Override
public BUsernameAndPassword getPrimaryCredentials() {
    // Casts the hidden slot to BUsernameAndPassword. An unset record holds the default new
    // BUsernameAndPassword() instance.
    return (BUsernameAndPassword) get(primaryCredentials);
}

/**
 * Set the {@code primaryCredentials} property.
 *
 * @see #primaryCredentials
 */
@Override
public void setPrimaryCredentials(BUsernameAndPassword v) {
    set(primaryCredentials, v, null);
}

//endregion Property "primaryCredentials"

//region Property "secondaryCredentials"

/**
 * Slot for the {@code secondaryCredentials} property.
 */
public static final Property secondaryCredentials = newProperty(Flags.READONLY | Flags.HIDDEN, new BUsernameAndPassword(), null);

/**
 * Get the {@code secondaryCredentials} property.
 *
 * @see #secondaryCredentials
 */
@Override
public BUsernameAndPassword getSecondaryCredentials() {
    // Returns the secondary credentials in the same way. Both credential slots are hidden from the
    // default property sheet.
    return (BUsernameAndPassword) get(secondaryCredentials);
}

/**
 * Set the {@code secondaryCredentials} property.
 *
 * @see #secondaryCredentials
 */
@Override
public void setSecondaryCredentials(BUsernameAndPassword v) {
    set(secondaryCredentials, v, null);
}

//endregion Property "secondaryCredentials"

//region Type

@Override
public Type getType() {
    // Returns the static TYPE so that instances report this registered type.
    return TYPE;
}

// Built once by Sys.loadType during class initialisation, after the Property fields above have
// been created.
public static final Type TYPE = Sys.loadType(BSecureAuto.class);

//endregion Type

    /*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

    // Hides the field editor and editor agents when held by a secondary remote authentication component
    @Override
    public final AgentList getAgents(Context cx) {
        // Takes the base agent list for the given context. Only removals follow.
        AgentList list = super.getAgents(cx);
        // Only a direct BSecondaryRemoteAuthentication parent triggers filtering. Each agent's
        // type spec is compared with BTypeSpec values built from
        // "electronicSignature:SecureAutoFE" and "electronicSignature:SecuredAutoEditor". A match
        // with either drops that agent, and all other agents stay.
        if (getParent() != null && getParent() instanceof BSecondaryRemoteAuthentication)
            return list.filter(x -> !BTypeSpec.make("electronicSignature:SecureAutoFE").equals(x.getAgentType().getTypeSpec())
                    && !BTypeSpec.make("electronicSignature:SecuredAutoEditor").equals(x.getAgentType().getTypeSpec()));
        // Any other parent, or no parent at all, returns the base list unchanged.
        return list;
    }

    // Start-up hook: the base start-up runs first, then the helper call.
    @Override
    public void started() throws Exception {
        // Runs the base start-up before the helper, so the helper sees a component that has
        // already started.
        super.started();
        // Runs each time the component starts, so the helper receives the component again on every
        // start, along with any dynamic slots it holds at that moment.
        Helper.setDynamicPropertiesReadOnly(this);
    }
}
