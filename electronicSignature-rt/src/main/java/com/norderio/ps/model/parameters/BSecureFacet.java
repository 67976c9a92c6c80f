/*
 * A Niagara component that records one secured facets change. It holds the facets before and after
 * the change, the reason, the point name and ord, the authentication and secondary-approval flags,
 * the request time, comments and two credential slots. All state lives in frozen property slots
 * with typed get/set pairs. The class does not implement ISecureParameter and has no started()
 * hook, unlike BSecureEnumOverride. isProxyCall and pointOrdProxy carry no flags here, so users
 * can edit them. getAgents removes one field editor whenever the component has any parent.
 */
package com.norderio.ps.model.parameters;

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
 * The class is final and extends BComponent directly, so its slots are exactly those listed here
 * plus what BComponent supplies.
 */
@NiagaraType
@NiagaraProperties( { 
    // Each entry names a slot declared below with matching flags and default. If one changes, the
    // static Property and its accessors must change with it.
    @NiagaraProperty(name = "reasonForChange", type = "String", defaultValue = "", flags = Flags.READONLY), 
    @NiagaraProperty(name = "pointName", type = "String", defaultValue = "", flags = Flags.READONLY), 
    @NiagaraProperty(name = "isAuthenticated", type = "boolean", defaultValue = "false", flags = Flags.READONLY),   
    @NiagaraProperty(name = "oldFacets", type = "BFacets", defaultValue = "BFacets.DEFAULT", flags = Flags.READONLY), 
    @NiagaraProperty(name = "newFacets", type = "BFacets", defaultValue = "BFacets.DEFAULT", flags = Flags.READONLY), 
    @NiagaraProperty(name = "isSecondaryRemote", type = "boolean", defaultValue = "false", flags = Flags.READONLY), 
    @NiagaraProperty(name = "isSecondaryApproved", type = "boolean", defaultValue = "false", flags = Flags.READONLY), 
    @NiagaraProperty(name = "processSecondary", type = "boolean", defaultValue = "false", flags = Flags.READONLY), 
    @NiagaraProperty(name = "actionName", type = "String", defaultValue = "", flags = Flags.READONLY), 
    @NiagaraProperty(name = "componentHandle", type = "String", defaultValue = "", flags = Flags.READONLY), 
    @NiagaraProperty(name = "requestTime", type = "BAbsTime", defaultValue = "BAbsTime.DEFAULT", flags = Flags.READONLY), 
    @NiagaraProperty(name = "pointOrd", type = "BOrd", defaultValue = "BOrd.DEFAULT", flags = Flags.READONLY), 
    @NiagaraProperty(name = "isProxyCall", type = "BBoolean", defaultValue = "BBoolean.make(false)"), 
    @NiagaraProperty(name = "pointOrdProxy", type = "BOrd", defaultValue = "BOrd.DEFAULT"), 
    @NiagaraProperty(name = "canonicalName", type = "BString", defaultValue = "String.make(\"\")"), 
    @NiagaraProperty(name = "secureSlotFacets", type="BFacets", flags = Flags.HIDDEN, defaultValue = "BFacets.DEFAULT"), 
    @NiagaraProperty(name = "primaryComments", type="String", flags=Flags.READONLY, defaultValue = ""), 
    @NiagaraProperty(name = "secondaryComments", type="String", flags=Flags.READONLY, defaultValue = ""), 
    @NiagaraProperty(name = "connected", type="BBoolean", flags=Flags.READONLY | Flags.HIDDEN, defaultValue = "BBoolean.TRUE"), 
    @NiagaraProperty(name = "primaryCredentials", type="BUsernameAndPassword", flags=Flags.READONLY | Flags.HIDDEN, defaultValue = "new BUsernameAndPassword()"), 
    @NiagaraProperty(name = "secondaryCredentials", type="BUsernameAndPassword", flags=Flags.READONLY | Flags.HIDDEN, defaultValue = "new BUsernameAndPassword()") })

public final class BSecureFacet extends BComponent {

    /**
     * Slot for the {@code reasonForChange} property.
     * @see #getReasonForChange
     * @see #setReasonForChange
     */
    public static final Property reasonForChange = newProperty(Flags.READONLY, "", null);

    /**
     * Get the {@code reasonForChange} property.
     * @see #reasonForChange
     */
    public String getReasonForChange() {
       // Justification text for the facet change, empty until set.
       return getString(reasonForChange);
    }

    /**
     * Set the {@code reasonForChange} property.
     * @see #reasonForChange
     */
    public void setReasonForChange(String v) {
       // Writes with a null Context, as every setter in this class does.
       setString(reasonForChange, v, null);
    }

    //endregion Property "reasonForChange"

    //region Property "pointName"

    /**
     * Slot for the {@code pointName} property.
     * @see #getPointName
     * @see #setPointName
     */
    public static final Property pointName = newProperty(Flags.READONLY, "", null);

    /**
     * Get the {@code pointName} property.
     * @see #pointName
     */
    public String getPointName() {
       // Display name of the affected point. The ord lives separately in pointOrd.
       return getString(pointName);
    }

    /**
     * Set the {@code pointName} property.
     * @see #pointName
     */
    public void setPointName(String v) {
       // Plain String write. Nothing here checks the name against pointOrd.
       setString(pointName, v, null);
    }

    //endregion Property "pointName"

    //region Property "isAuthenticated"

    /**
     * Slot for the {@code isAuthenticated} property.
     * @see #getIsAuthenticated
     * @see #setIsAuthenticated
     */
    public static final Property isAuthenticated = newProperty(Flags.READONLY, false, null);

    /**
     * Get the {@code isAuthenticated} property.
     * @see #isAuthenticated
     */
    public boolean getIsAuthenticated() {
       // Plays the role that isValidUser plays in BSecureEnumOverride. It is a primitive boolean
       // slot, false by default.
       return getBoolean(isAuthenticated);
    }

    /**
     * Set the {@code isAuthenticated} property.
     * @see #isAuthenticated
     */
    public void setIsAuthenticated(boolean v) {
       // Set independently of the approval flags. Nothing here ties it to them.
       setBoolean(isAuthenticated, v, null);
    }

    //endregion Property "isAuthenticated"

    //region Property "oldFacets"

    /**
     * Slot for the {@code oldFacets} property.
     * @see #getOldFacets
     * @see #setOldFacets
     */
    public static final Property oldFacets = newProperty(Flags.READONLY, BFacets.DEFAULT, null);

    /**
     * Get the {@code oldFacets} property.
     * @see #oldFacets
     */
    public BFacets getOldFacets() {
       // The facets before the change, cast from the slot. It is BFacets.DEFAULT until recorded.
       return (BFacets) get(oldFacets);
    }

    /**
     * Set the {@code oldFacets} property.
     * @see #oldFacets
     */
    public void setOldFacets(BFacets v) {
       set(oldFacets, v, null);
    }

    //endregion Property "oldFacets"

    //region Property "newFacets"

    /**
     * Slot for the {@code newFacets} property.
     * @see #getNewFacets
     * @see #setNewFacets
     */
    public static final Property newFacets = newProperty(Flags.READONLY, BFacets.DEFAULT, null);

    /**
     * Get the {@code newFacets} property.
     * @see #newFacets
     */
    public BFacets getNewFacets() {
       // The requested facets. Keeping both old and new lets a reader compare the two BFacets
       // values directly, unlike the String oldValue in the enum variant.
       return (BFacets) get(newFacets);
    }

    /**
     * Set the {@code newFacets} property.
     * @see #newFacets
     */
    public void setNewFacets(BFacets v) {
       set(newFacets, v, null);
    }

    //endregion Property "newFacets"

    //region Property "isSecondaryRemote"

    /**
     * Slot for the {@code isSecondaryRemote} property.
     * @see #getIsSecondaryRemote
     * @see #setIsSecondaryRemote
     */
    public static final Property isSecondaryRemote = newProperty(Flags.READONLY, false, null);

    /**
     * Get the {@code isSecondaryRemote} property.
     * @see #isSecondaryRemote
     */
    public boolean getIsSecondaryRemote() {
       // False by default. It is one of three secondary flags that callers update separately.
       return getBoolean(isSecondaryRemote);
    }

    /**
     * Set the {@code isSecondaryRemote} property.
     * @see #isSecondaryRemote
     */
    public void setIsSecondaryRemote(boolean v) {
       // No check here that secondary processing or approval agree with this flag.
       setBoolean(isSecondaryRemote, v, null);
    }

    //endregion Property "isSecondaryRemote"

    //region Property "isSecondaryApproved"

    /**
     * Slot for the {@code isSecondaryApproved} property.
     * @see #getIsSecondaryApproved
     * @see #setIsSecondaryApproved
     */
    public static final Property isSecondaryApproved = newProperty(Flags.READONLY, false, null);

    /**
     * Get the {@code isSecondaryApproved} property.
     * @see #isSecondaryApproved
     */
    public boolean getIsSecondaryApproved() {
       // Reports whether the secondary approval has been granted. It defaults to false.
       return getBoolean(isSecondaryApproved);
    }

    /**
     * Set the {@code isSecondaryApproved} property.
     * @see #isSecondaryApproved
     */
    public void setIsSecondaryApproved(boolean v) {
       // Writes only this flag. Callers must keep it in step with processSecondary.
       setBoolean(isSecondaryApproved, v, null);
    }

    //endregion Property "isSecondaryApproved"

    //region Property "processSecondary"

    /**
     * Slot for the {@code processSecondary} property.
     * @see #getProcessSecondary
     * @see #setProcessSecondary
     */
    public static final Property processSecondary = newProperty(Flags.READONLY, false, null);

    /**
     * Get the {@code processSecondary} property.
     * @see #processSecondary
     */
    public boolean getProcessSecondary() {
       // Default false, held as a primitive boolean.
       return getBoolean(processSecondary);
    }

    /**
     * Set the {@code processSecondary} property.
     * @see #processSecondary
     */
    public void setProcessSecondary(boolean v) {
       // Independent write with a null Context.
       setBoolean(processSecondary, v, null);
    }

    //endregion Property "processSecondary"

    //region Property "actionName"

    /**
     * Slot for the {@code actionName} property.
     * @see #getActionName
     * @see #setActionName
     */
    public static final Property actionName = newProperty(Flags.READONLY, "", null);

    /**
     * Get the {@code actionName} property.
     * @see #actionName
     */
    public String getActionName() {
       // Name of the requested action, kept as text.
       return getString(actionName);
    }

    /**
     * Set the {@code actionName} property.
     * @see #actionName
     */
    public void setActionName(String v) {
       // Stored verbatim. Nothing here checks it against a real action.
       setString(actionName, v, null);
    }

    //endregion Property "actionName"

    //region Property "componentHandle"

    /**
     * Slot for the {@code componentHandle} property.
     * @see #getComponentHandle
     * @see #setComponentHandle
     */
    public static final Property componentHandle = newProperty(Flags.READONLY, "", null);

    /**
     * Get the {@code componentHandle} property.
     * @see #componentHandle
     */
    public String getComponentHandle() {
       // Component handle as a String. It is not resolved to a component here.
       return getString(componentHandle);
    }

    /**
     * Set the {@code componentHandle} property.
     * @see #componentHandle
     */
    public void setComponentHandle(String v) {
       // Plain String write with no lookup.
       setString(componentHandle, v, null);
    }

    //endregion Property "componentHandle"

    //region Property "requestTime"

    /**
     * Slot for the {@code requestTime} property.
     * @see #getRequestTime
     * @see #setRequestTime
     */
    public static final Property requestTime = newProperty(Flags.READONLY, BAbsTime.DEFAULT, null);

    /**
     * Get the {@code requestTime} property.
     * @see #requestTime
     */
    public BAbsTime getRequestTime() {
       // Cast from the slot. It is BAbsTime.DEFAULT until a time is recorded.
       return (BAbsTime) get(requestTime);
    }

    /**
     * Set the {@code requestTime} property.
     * @see #requestTime
     */
    public void setRequestTime(BAbsTime v) {
       set(requestTime, v, null);
    }

    //endregion Property "requestTime"

    //region Property "pointOrd"

    /**
     * Slot for the {@code pointOrd} property.
     * @see #getPointOrd
     * @see #setPointOrd
     */
    public static final Property pointOrd = newProperty(Flags.READONLY, BOrd.DEFAULT, null);

    /**
     * Get the {@code pointOrd} property.
     * @see #pointOrd
     */
    public BOrd getPointOrd() {
       // Target point ord, defaulting to BOrd.DEFAULT. It is not resolved here.
       return (BOrd) get(pointOrd);
    }

    /**
     * Set the {@code pointOrd} property.
     * @see #pointOrd
     */
    public void setPointOrd(BOrd v) {
       set(pointOrd, v, null);
    }

    //endregion Property "pointOrd"

    //region Property "isProxyCall"

    /**
     * Slot for the {@code isProxyCall} property.
     * @see #getIsProxyCall
     * @see #setIsProxyCall
     */
    public static final Property isProxyCall = newProperty(0, BBoolean.make(false).getBoolean(), null);

    /**
     * Get the {@code isProxyCall} property.
     * @see #isProxyCall
     */
    public boolean getIsProxyCall() {
       // Declared with flags 0, so unlike the enum variant this flag is editable in views. It
       // defaults to false.
       return getBoolean(isProxyCall);
    }

    /**
     * Set the {@code isProxyCall} property.
     * @see #isProxyCall
     */
    public void setIsProxyCall(boolean v) {
       // Callers can change this flag, and users can too, given the flags.
       setBoolean(isProxyCall, v, null);
    }

    //endregion Property "isProxyCall"

    //region Property "pointOrdProxy"

    /**
     * Slot for the {@code pointOrdProxy} property.
     * @see #getPointOrdProxy
     * @see #setPointOrdProxy
     */
    public static final Property pointOrdProxy = newProperty(0, BOrd.DEFAULT, null);

    /**
     * Get the {@code pointOrdProxy} property.
     * @see #pointOrdProxy
     */
    public BOrd getPointOrdProxy() {
       // Also flags 0 and editable. It defaults to BOrd.DEFAULT.
       return (BOrd) get(pointOrdProxy);
    }

    /**
     * Set the {@code pointOrdProxy} property.
     * @see #pointOrdProxy
     */
    public void setPointOrdProxy(BOrd v) {
       set(pointOrdProxy, v, null);
    }

    //endregion Property "pointOrdProxy"

    //region Property "canonicalName"

    /**
     * Slot for the {@code canonicalName} property.
     * @see #getCanonicalName
     * @see #setCanonicalName
     */
    public static final Property canonicalName = newProperty(0, "", null);

    /**
     * Get the {@code canonicalName} property.
     * @see #canonicalName
     */
    public String getCanonicalName() {
       // Flags 0, so this slot is neither READONLY nor HIDDEN.
       return getString(canonicalName);
    }

    /**
     * Set the {@code canonicalName} property.
     * @see #canonicalName
     */
    public void setCanonicalName(String v) {
       // Plain String write with a null Context.
       setString(canonicalName, v, null);
    }

    //endregion Property "canonicalName"

    //region Property "secureSlotFacets"

    /**
     * Slot for the {@code secureSlotFacets} property.
     * @see #getSecureSlotFacets
     * @see #setSecureSlotFacets
     */
    public static final Property secureSlotFacets = newProperty(Flags.HIDDEN, BFacets.DEFAULT, null);

    /**
     * Get the {@code secureSlotFacets} property.
     * @see #secureSlotFacets
     */
    public BFacets getSecureSlotFacets() {
       // HIDDEN but not READONLY. It defaults to BFacets.DEFAULT.
       return (BFacets) get(secureSlotFacets);
    }

    /**
     * Set the {@code secureSlotFacets} property.
     * @see #secureSlotFacets
     */
    public void setSecureSlotFacets(BFacets v) {
       set(secureSlotFacets, v, null);
    }

    //endregion Property "secureSlotFacets"

    //region Property "primaryComments"

    /**
     * Slot for the {@code primaryComments} property.
     * @see #getPrimaryComments
     * @see #setPrimaryComments
     */
    public static final Property primaryComments = newProperty(Flags.READONLY, "", null);

    /**
     * Get the {@code primaryComments} property.
     * @see #primaryComments
     */
    public String getPrimaryComments() {
       // Primary party's comment text, empty by default.
       return getString(primaryComments);
    }

    /**
     * Set the {@code primaryComments} property.
     * @see #primaryComments
     */
    public void setPrimaryComments(String v) {
       // Overwrites any earlier comment rather than appending to it.
       setString(primaryComments, v, null);
    }

    //endregion Property "primaryComments"

    //region Property "secondaryComments"

    /**
     * Slot for the {@code secondaryComments} property.
     * @see #getSecondaryComments
     * @see #setSecondaryComments
     */
    public static final Property secondaryComments = newProperty(Flags.READONLY, "", null);

    /**
     * Get the {@code secondaryComments} property.
     * @see #secondaryComments
     */
    public String getSecondaryComments() {
       // Secondary party's comment text, empty by default.
       return getString(secondaryComments);
    }

    /**
     * Set the {@code secondaryComments} property.
     * @see #secondaryComments
     */
    public void setSecondaryComments(String v) {
       // Overwrites rather than appends.
       setString(secondaryComments, v, null);
    }

    //endregion Property "secondaryComments"

    //region Property "connected"

    /**
     * Slot for the {@code connected} property.
     * @see #getConnected
     * @see #setConnected
     */
    public static final Property connected = newProperty(Flags.READONLY | Flags.HIDDEN, BBoolean.TRUE.getBoolean(), null);

    /**
     * Get the {@code connected} property.
     * @see #connected
     */
    public boolean getConnected() {
       // Starts true via BBoolean.TRUE.getBoolean(), unlike every other flag in this class. It is
       // READONLY and HIDDEN.
       return getBoolean(connected);
    }

    /**
     * Set the {@code connected} property.
     * @see #connected
     */
    public void setConnected(boolean v) {
       // Writes the connection flag with a null Context.
       setBoolean(connected, v, null);
    }

    //endregion Property "connected"

    //region Property "primaryCredentials"

    /**
     * Slot for the {@code primaryCredentials} property.
     * @see #getPrimaryCredentials
     * @see #setPrimaryCredentials
     */
    public static final Property primaryCredentials = newProperty(Flags.READONLY | Flags.HIDDEN, new BUsernameAndPassword(), null);

    /**
     * Get the {@code primaryCredentials} property.
     * @see #primaryCredentials
     */
    public BUsernameAndPassword getPrimaryCredentials() {
       // READONLY and HIDDEN, starting as a new BUsernameAndPassword. The getter returns the
       // slot's instance.
       return (BUsernameAndPassword) get(primaryCredentials);
    }

    /**
     * Set the {@code primaryCredentials} property.
     * @see #primaryCredentials
     */
    public void setPrimaryCredentials(BUsernameAndPassword v) {
       set(primaryCredentials, v, null);
    }

    //endregion Property "primaryCredentials"

    //region Property "secondaryCredentials"

    /**
     * Slot for the {@code secondaryCredentials} property.
     * @see #getSecondaryCredentials
     * @see #setSecondaryCredentials
     */
    public static final Property secondaryCredentials = newProperty(Flags.READONLY | Flags.HIDDEN, new BUsernameAndPassword(), null);

    /**
     * Get the {@code secondaryCredentials} property.
     * @see #secondaryCredentials
     */
    public BUsernameAndPassword getSecondaryCredentials() {
       // A separate slot from primaryCredentials, with the same flags and the same kind of
       // default.
       return (BUsernameAndPassword) get(secondaryCredentials);
    }

    /**
     * Set the {@code secondaryCredentials} property.
     * @see #secondaryCredentials
     */
    public void setSecondaryCredentials(BUsernameAndPassword v) {
       set(secondaryCredentials, v, null);
    }

    //endregion Property "secondaryCredentials"

    //region Type

    @Override
       public Type getType() {
           // Returns the static TYPE registered below.
           return TYPE;
       }
    
    // Loaded once with the class. getType and slot introspection depend on it.
    public static final Type TYPE = Sys.loadType(BSecureFacet.class);

    //endregion

    /**
     * Hides the secure facets field editor whenever this component has a parent.
     */
    @Override
    public final AgentList getAgents(Context cx)
    {
        // Begins from the base component's agents, so only one editor type can ever be dropped.
        AgentList list =  super.getAgents(cx);
        // Any parent triggers the filter, not a particular parent type. An unparented component,
        // such as one just constructed, keeps the full list, and the result can change after the
        // component is added or removed.
        if (this.getParent() != null)
            return list.filter(a -> !BTypeSpec.make ("electronicSignature:SecureFacetsFE").equals(a.getAgentType().getTypeSpec()));
        // Reached only when getParent() returns null.
        return list; 
    }

	
}
