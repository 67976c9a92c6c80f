/*
 * Holds the data of one secured change to a boolean point as a Niagara component: the old and new
 * values as booleans, plus the requester, reason, manager, approval flags, comments, credentials,
 * request time and the ords of the point and its proxy. All state lives in frozen slots declared
 * by the annotation block. Each getter reads one slot, and each setter writes it with a null
 * Context, so the class keeps no Java fields of its own. Nearly every slot is READONLY, which
 * stops users from editing it while code can still fill it through the setters. On start the
 * component passes itself to Helper.setDynamicPropertiesReadOnly, and it removes two agents from
 * its list when its parent is a BSecondaryRemoteAuthentication.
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
 * Registers the class as a Niagara type, which TYPE and getType at the bottom of the class rely
 * on. The class is final, so every record is exactly this type and no subclass can add slots or
 * replace the agent filtering.
 */
@NiagaraType
@NiagaraProperties(
        {
                // Each entry describes one frozen slot. The Property fields and accessors below
                // mirror these entries in name, flags and default, so a slot added or changed here
                // must be matched in that code for the declared slots and the runtime slots to
                // agree.
                @NiagaraProperty(
                        name = "newValue",
                        type = "BBoolean",
                        defaultValue = "BBoolean.make(\"false\")",
                        flags = Flags.READONLY
                ),
                @NiagaraProperty(
                        name = "oldValue",
                        type = "BBoolean",
                        defaultValue = "BBoolean.make(\"false\")",
                        flags = Flags.READONLY
                ),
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
                        name = "manager",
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
                        defaultValue = "BOrd.DEFAULT",
                        flags = Flags.READONLY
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
public final class BSecureActiveInactive extends BComponent implements ISecureParameter {
    /*
    This class is used for storing new value of the point being changed
     */

    //region Property "newValue"

    /**
     * Slot for the {@code newValue} property.
     */
    public static final Property newValue = newProperty(Flags.READONLY, BBoolean.make("false").as(BBoolean.class).getBoolean(), null);

    /**
     * Get the {@code newValue} property.
     *
     * @see #newValue
     */
    public boolean getNewValue() {
        // Reads the slot as a primitive boolean. It stays false until a setter writes it, because
        // the default BBoolean.make("false") is the false value. The same name returns a String in
        // BSecureAuto, so newValue and oldValue cannot come from one shared method signature and
        // are typed per class.
        return getBoolean(newValue);
    }

    /**
     * Set the {@code newValue} property.
     *
     * @see #newValue
     */
    public void setNewValue(boolean v) {
        // Stores the requested state. The null Context means change handling on this component
        // gets no caller context for the write.
        setBoolean(newValue, v, null);
    }

    //endregion Property "newValue"

    //region Property "oldValue"

    /**
     * Slot for the {@code oldValue} property.
     */
    public static final Property oldValue = newProperty(Flags.READONLY, BBoolean.make("false").as(BBoolean.class).getBoolean(), null);

    /**
     * Get the {@code oldValue} property.
     *
     * @see #oldValue
     */
    public boolean getOldValue() {
        // Returns the point's state before the change. Nothing in this class compares it with
        // newValue, so both slots may hold the same state.
        return getBoolean(oldValue);
    }

    /**
     * Set the {@code oldValue} property.
     *
     * @see #oldValue
     */
    public void setOldValue(boolean v) {
        // Writes the prior state. Like every setter here it is not blocked by READONLY, because
        // that flag limits edits from user interfaces and not calls from code.
        setBoolean(oldValue, v, null);
    }


    //endregion Property "oldValue"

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
        // Returns the stored user name. An empty string means no name has been written yet, since
        // empty is also the slot default.
        return getString(userName);
    }

    /**
     * Set the {@code userName} property.
     *
     * @see #userName
     */
    @Override
    public void setUserName(String v) {
        // Replaces the user name in a single slot write, with no trimming or validation, so
        // callers must pass exactly the text they want recorded.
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
        // Returns the point's name as text. It is stored apart from pointOrd and canonicalName, so
        // these can differ if only one of them is updated.
        return getString(pointName);
    }

    /**
     * Set the {@code pointName} property.
     *
     * @see #pointName
     */
    @Override
    public void setPointName(String v) {
        // Writes only the point name. pointOrd and canonicalName keep their values and must be set
        // through their own setters.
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
        // Returns the free-text status, which is empty by default. Unlike most accessors in this
        // class it has no @Override.
        return getString(statusValue);
    }

    /**
     * Set the {@code statusValue} property.
     *
     * @see #statusValue
     */
    public void setStatusValue(String v) {
        // Stores any status text. The class gives the text no meaning and no set of allowed
        // values.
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
        // Returns the stated reason for the change, empty until set.
        return getString(reasonForChange);
    }

    /**
     * Set the {@code reasonForChange} property.
     *
     * @see #reasonForChange
     */
    @Override
    public void setReasonForChange(String v) {
        // Writes the reason text unchanged. Its length and content are not checked in this class.
        setString(reasonForChange, v, null);
    }

    //endregion Property "reasonForChange"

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
        // Returns the manager text stored with the record, empty by default.
        return getString(manager);
    }

    /**
     * Set the {@code manager} property.
     *
     * @see #manager
     */
    @Override
    public void setManager(String v) {
        // Stores the manager text, which runs the component's normal slot-change handling with a
        // null Context.
        setString(manager, v, null);
    }

    //endregion Property "manager"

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
        // Reads the result of a user check. It is false until a caller records a check, so a fresh
        // record counts as not validated.
        return getBoolean(isValidUser);
    }

    /**
     * Set the {@code isValidUser} property.
     *
     * @see #isValidUser
     */
    @Override
    public void setIsValidUser(boolean v) {
        // Records the outcome of a user check made elsewhere. This class does no validation itself
        // and only stores the flag.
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
        // Reads a plain boolean slot declared with the default false, so an untouched record
        // reports false.
        return getBoolean(isSecondaryRemote);
    }

    /**
     * Set the {@code isSecondaryRemote} property.
     *
     * @see #isSecondaryRemote
     */
    @Override
    public void setIsSecondaryRemote(boolean v) {
        // Sets the remote-secondary flag. It sits beside isSecondaryApproved and processSecondary,
        // and no code here keeps the three consistent with one another.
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
        // Writes the approval flag. Nothing here clears isPending or changes other flags when
        // approval changes, so callers must update related slots themselves.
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
        // Reads the processSecondary flag, false by default.
        return getBoolean(processSecondary);
    }

    /**
     * Set the {@code processSecondary} property.
     *
     * @see #processSecondary
     */
    @Override
    public void setProcessSecondary(boolean v) {
        // Writes processSecondary as a single slot change that no other slot depends on.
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
        // Returns the stored action name text, empty until set.
        return getString(actionName);
    }

    /**
     * Set the {@code actionName} property.
     *
     * @see #actionName
     */
    @Override
    public void setActionName(String v) {
        // Stores the action name as text. It is never resolved to an action slot in this class.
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
        // Returns the handle as a String, not as a resolved component, and it is empty by default.
        return getString(componentHandle);
    }

    /**
     * Set the {@code componentHandle} property.
     *
     * @see #componentHandle
     */
    @Override
    public void setComponentHandle(String v) {
        // Stores the handle text. Callers must supply it in the form they later resolve, because
        // nothing here checks it.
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
        // Casts the stored value to BAbsTime. The slot default is BAbsTime.DEFAULT, so an unset
        // request time reads as that default and not as null.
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
        // Returns the stored ord, which is BOrd.DEFAULT until set. This class only holds the ord
        // and never resolves it.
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
        // Reads the proxy-call flag. Its default, BBoolean.make(false), is the false value.
        return getBoolean(isProxyCall);
    }

    /**
     * Set the {@code isProxyCall} property.
     *
     * @see #isProxyCall
     */
    @Override
    public void setIsProxyCall(boolean v) {
        // Records whether the call went through a proxy. The matching pointOrdProxy slot is
        // written separately, so setting this flag does not fill the ord.
        setBoolean(isProxyCall, v, null);
    }


    //endregion Property "isProxyCall"

    //region Property "pointOrdProxy"

    /**
     * Slot for the {@code pointOrdProxy} property.
     */
    public static final Property pointOrdProxy = newProperty(Flags.READONLY, BOrd.DEFAULT, null);

    /**
     * Get the {@code pointOrdProxy} property.
     *
     * @see #pointOrdProxy
     */
    @Override
    public BOrd getPointOrdProxy() {
        // Returns the proxy ord, BOrd.DEFAULT until set. It is independent of pointOrd.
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
        // Reads the canonical name as text through getString. It is kept apart from pointName and
        // pointOrd.
        return getString(canonicalName);
    }

    /**
     * Set the {@code canonicalName} property.
     *
     * @see #canonicalName
     */
    @Override
    public void setCanonicalName(String v) {
        // Writes the canonical name text. No other name or ord slot is touched.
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
        // Reads the pending flag, false for a new record.
        return getBoolean(isPending);
    }

    /**
     * Set the {@code isPending} property.
     *
     * @see #isPending
     */
    @Override
    public void setIsPending(boolean v) {
        // Sets or clears the pending flag. It is a stored flag only, and this class attaches no
        // timer or workflow to it.
        setBoolean(isPending, v, null);
    }

    //endregion Property "isPending"

    //region Property "rejectedComments"

    public static final Property rejectedComments = newProperty(Flags.READONLY, "", null);


    // Reads the rejection comments, which are empty until set. This region has no javadoc but uses
    // the same slot-read pattern as the others.
    @Override
    public String getRejectedComments() {
        // Reads a single slot. The text is not combined with primaryComments or secondaryComments.
        return getString(rejectedComments);
    }

    // Writes the rejection comments. setString replaces the whole previous text instead of
    // appending to it.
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
        // Returns the facets, BFacets.DEFAULT until set. This slot is HIDDEN but not READONLY, so
        // it is the only slot here that users are not barred from editing.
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
        // Returns the primary-side comments, empty until set.
        return getString(primaryComments);
    }

    /**
     * Set the {@code primaryComments} property.
     *
     * @see #primaryComments
     */
    @Override
    public void setPrimaryComments(String v) {
        // Overwrites the primary comments. The secondary and rejection comments are separate slots
        // and keep their values.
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
        // Returns the secondary-side comments, empty until set.
        return getString(secondaryComments);
    }

    /**
     * Set the {@code secondaryComments} property.
     *
     * @see #secondaryComments
     */
    @Override
    public void setSecondaryComments(String v) {
        // Overwrites the secondary comments in a single slot write.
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
        // Reads the connected flag. Its default is BBoolean.TRUE, so a fresh record reports true,
        // and this is the only boolean slot here that starts out true.
        return getBoolean(connected);
    }

    /**
     * Set the {@code connected} property.
     *
     * @see #connected
     */
    @Override
    public void setConnected(boolean v) {
        // Writes the connected flag. The slot is both HIDDEN and READONLY, so in practice it
        // changes only through code such as this setter.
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
        // Casts the hidden credential slot to BUsernameAndPassword. Until it is set, it holds the
        // default built by new BUsernameAndPassword().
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
        // Returns the secondary credentials in the same way. HIDDEN keeps both credential slots
        // out of the default property sheet, and READONLY stops users from editing them.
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
        // Returns the static TYPE, so the framework identifies every instance as this registered
        // type.
        return TYPE;
    }

    // Java runs static initialisers from top to bottom, so all the Property fields above already
    // exist when Sys.loadType builds the type once at class load.
    public static final Type TYPE = Sys.loadType(BSecureActiveInactive.class);

    //endregion Type

    /*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

    // Hides the field editor and editor agents when held by a secondary remote authentication component
    @Override
    public final AgentList getAgents(Context cx) {
        // Starts from the agents the base component offers for this context. The code below only
        // removes entries and never adds any.
        AgentList list = super.getAgents(cx);
        // Filters only when the direct parent is a BSecondaryRemoteAuthentication. Under any other
        // parent, or with no parent, the list passes through unchanged. For each agent the lambda
        // compares the agent type's spec with specs built from
        // "electronicSignature:SecureActiveInactiveFE" and
        // "electronicSignature:SecuredActiveInactiveEditor", and drops the agent if it matches
        // either.
        if (getParent() != null && getParent() instanceof BSecondaryRemoteAuthentication)
            return list.filter(x -> !BTypeSpec.make("electronicSignature:SecureActiveInactiveFE")
                    .equals(x.getAgentType().getTypeSpec())
                    && !BTypeSpec.make("electronicSignature:SecuredActiveInactiveEditor").equals(x.getAgentType().getTypeSpec()));
        // Reached when the parent test fails, and returns the base list as it is.
        return list;
    }

    // Start-up hook whose order matters: the base start-up runs first, then the component is
    // passed to the helper.
    @Override
    public void started() throws Exception {
        // Keeps the base start-up behaviour. It runs before the helper so the helper sees a
        // component that has already started.
        super.started();
        // Called on every start, not only when the component is created, so the helper receives
        // the component again each time it starts, including any dynamic slots added since the
        // last start.
        Helper.setDynamicPropertiesReadOnly(this);
    }
}
