/*
 * A Niagara component that carries one secured enum override request through its life. It holds
 * the requested BDynamicEnum, the previous value as text, the requester, manager and comment
 * strings, the secondary-approval flags, the request time, the target ords and two credential
 * slots. Every value sits in a frozen property slot reached through a typed get/set pair, and most
 * pairs implement ISecureParameter so other code can drive any secured parameter the same way.
 * Nothing here enforces an order of setter calls. getAgents trims the editor agents when the
 * parent is a BSecondaryRemoteAuthentication, and started() calls Helper once base startup has
 * finished.
 */
package com.norderio.ps.model.parameters;

import com.quarero.model.config.BSecondaryRemoteAuthentication;
import com.norderio.ps.model.Helper;

import javax.baja.agent.AgentList;
import javax.baja.control.util.BEnumOverride;
import javax.baja.naming.BOrd;
import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.security.BUsernameAndPassword;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BComponent;
import javax.baja.sys.BDynamicEnum;
import javax.baja.sys.BFacets;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BTypeSpec;

/**
 * Each annotation entry names a slot declared below with the same flags and default. All of them
 * except canonicalName and secureSlotFacets carry READONLY, which keeps users from editing them in
 * views while the setters here still write them.
 */
@NiagaraType
@NiagaraProperties( { @NiagaraProperty(name = "override", type = "BEnumOverride", defaultValue = "new BEnumOverride()", flags = Flags.READONLY), @NiagaraProperty(name = "isValidUser", type = "BBoolean", defaultValue = "BBoolean.make(\"false\")", flags = Flags.READONLY), @NiagaraProperty(name = "value", type = "BDynamicEnum", defaultValue = "BDynamicEnum.DEFAULT", flags = Flags.READONLY), @NiagaraProperty(name = "oldValue", type = "String", defaultValue = "", flags = Flags.READONLY), @NiagaraProperty(name = "userName", type = "String", defaultValue = "", flags = Flags.READONLY), @NiagaraProperty(name = "loginUserProxy", type = "String", defaultValue = "", flags = Flags.READONLY), @NiagaraProperty(name = "pointName", type = "String", defaultValue = "", flags = Flags.READONLY), @NiagaraProperty(name = "statusValue", type = "String", defaultValue = "", flags = Flags.READONLY), @NiagaraProperty(name = "reasonForChange", type = "String", defaultValue = "", flags = Flags.READONLY), @NiagaraProperty(name = "manager", type = "String", defaultValue = "", flags = Flags.READONLY), @NiagaraProperty(name = "isSecondaryRemote", type = "boolean", defaultValue = "false", flags = Flags.READONLY), @NiagaraProperty(name = "isSecondaryApproved", type = "boolean", defaultValue = "false", flags = Flags.READONLY), @NiagaraProperty(name = "processSecondary", type = "boolean", defaultValue = "false", flags = Flags.READONLY), @NiagaraProperty(name = "actionName", type = "String", defaultValue = "", flags = Flags.READONLY), @NiagaraProperty(name = "componentHandle", type = "String", defaultValue = "", flags = Flags.READONLY), @NiagaraProperty(name = "requestTime", type = "BAbsTime", defaultValue = "BAbsTime.DEFAULT", flags = Flags.READONLY), @NiagaraProperty(name = "pointOrd", type = "BOrd", defaultValue = "BOrd.DEFAULT", flags = Flags.READONLY), @NiagaraProperty(name = "isProxyCall", type = "BBoolean", defaultValue = "BBoolean.make(false)", flags = Flags.READONLY), @NiagaraProperty(name = "pointOrdProxy", type = "BOrd", defaultValue = "BOrd.DEFAULT", flags = Flags.READONLY), @NiagaraProperty(name = "canonicalName", type = "BString", defaultValue = "String.make(\"\")"), @NiagaraProperty(name = "isPending", type = "BBoolean", defaultValue = "BBoolean.make(\"false\")", flags = Flags.READONLY), @NiagaraProperty(name = "rejectedComments", type = "String", flags=Flags.READONLY, defaultValue = ""), @NiagaraProperty(name = "secureSlotFacets", type="BFacets", flags = Flags.HIDDEN, defaultValue = "BFacets.DEFAULT"), @NiagaraProperty(name = "primaryComments", type="String", flags=Flags.READONLY, defaultValue = ""), @NiagaraProperty(name = "secondaryComments", type="String", flags=Flags.READONLY, defaultValue = ""), @NiagaraProperty(name = "connected", type="BBoolean", flags=Flags.READONLY | Flags.HIDDEN, defaultValue = "BBoolean.TRUE"), @NiagaraProperty(name = "primaryCredentials", type="BUsernameAndPassword", flags=Flags.READONLY | Flags.HIDDEN, defaultValue = "new BUsernameAndPassword()"), @NiagaraProperty(name = "secondaryCredentials", type="BUsernameAndPassword", flags=Flags.READONLY | Flags.HIDDEN, defaultValue = "new BUsernameAndPassword()") })
public final class BSecureEnumOverride extends BComponent implements ISecureParameter {

    /** Slot for the {@code override} property. */
    public static final Property override = newProperty(Flags.READONLY, new BEnumOverride(), null);

    /**
     * Get the {@code override} property.
     * 
     * @see #override
     */
    public BEnumOverride getOverride() {
        // Reads the slot and casts it to BEnumOverride. The slot starts as a new BEnumOverride
        // instance rather than null, so callers get an object even before anything is set.
        return (BEnumOverride) get(override);
    }

    /**
     * Set the {@code override} property.
     * 
     * @see #override
     */
    public void setOverride(BEnumOverride v) {
        set(override, v, null);
    }

    /** Slot for the {@code isValidUser} property. */
    public static final Property isValidUser = newProperty(Flags.READONLY, BBoolean.make("false").getBoolean(), null);

    /**
     * Get the {@code isValidUser} property.
     * 
     * @see #isValidUser
     */
    @Override
    public boolean getIsValidUser() {
        // The slot stores a primitive boolean. Its default comes from
        // BBoolean.make("false").getBoolean(), which is false until a caller marks the user valid.
        return getBoolean(isValidUser);
    }

    /**
     * Set the {@code isValidUser} property.
     * 
     * @see #isValidUser
     */
    @Override
    public void setIsValidUser(boolean v) {
        // Writes with a null Context, like every setter in this class.
        setBoolean(isValidUser, v, null);
    }

    /** Slot for the {@code value} property. */
    public static final Property value = newProperty(Flags.READONLY, BDynamicEnum.DEFAULT, null);

    /**
     * Get the {@code value} property.
     * 
     * @see #value
     */
    public BDynamicEnum getValue() {
        // The requested enum, cast from the slot. It is BDynamicEnum.DEFAULT unless the
        // one-argument constructor or setValue supplied another.
        return (BDynamicEnum) get(value);
    }

    /**
     * Set the {@code value} property.
     * 
     * @see #value
     */
    public void setValue(BDynamicEnum v) {
        set(value, v, null);
    }

    /** Slot for the {@code oldValue} property. */
    public static final Property oldValue = newProperty(Flags.READONLY, "", null);

    /**
     * Get the {@code oldValue} property.
     * 
     * @see #oldValue
     */
    public String getOldValue() {
        // The previous value is kept as a plain String, not an enum, so the old and new values are
        // not directly comparable without converting one of them. It is empty until set.
        return getString(oldValue);
    }

    /**
     * Set the {@code oldValue} property.
     * 
     * @see #oldValue
     */
    public void setOldValue(String v) {
        setString(oldValue, v, null);
    }

    /** Slot for the {@code userName} property. */
    public static final Property userName = newProperty(Flags.READONLY, "", null);

    /**
     * Get the {@code userName} property.
     * 
     * @see #userName
     */
    @Override
    public String getUserName() {
        // Name of the requesting user as a String. It is empty by default.
        return getString(userName);
    }

    /**
     * Set the {@code userName} property.
     * 
     * @see #userName
     */
    @Override
    public void setUserName(String v) {
        setString(userName, v, null);
    }

    /** Slot for the {@code loginUserProxy} property. */
    public static final Property loginUserProxy = newProperty(Flags.READONLY, "", null);

    /**
     * Get the {@code loginUserProxy} property.
     * 
     * @see #loginUserProxy
     */
    public String getLoginUserProxy() {
        // Not part of ISecureParameter, since it has no @Override. Only code that knows this
        // concrete class reaches this slot.
        return getString(loginUserProxy);
    }

    /**
     * Set the {@code loginUserProxy} property.
     * 
     * @see #loginUserProxy
     */
    public void setLoginUserProxy(String v) {
        setString(loginUserProxy, v, null);
    }

    /** Slot for the {@code pointName} property. */
    public static final Property pointName = newProperty(Flags.READONLY, "", null);

    /**
     * Get the {@code pointName} property.
     * 
     * @see #pointName
     */
    @Override
    public String getPointName() {
        // Display name of the point the override targets. The ord itself is held separately in
        // pointOrd.
        return getString(pointName);
    }

    /**
     * Set the {@code pointName} property.
     * 
     * @see #pointName
     */
    @Override
    public void setPointName(String v) {
        setString(pointName, v, null);
    }

    /** Slot for the {@code statusValue} property. */
    public static final Property statusValue = newProperty(Flags.READONLY, "", null);

    /**
     * Get the {@code statusValue} property.
     * 
     * @see #statusValue
     */
    public String getStatusValue() {
        // Another accessor outside ISecureParameter. It holds status text as a String and is empty
        // by default.
        return getString(statusValue);
    }

    /**
     * Set the {@code statusValue} property.
     * 
     * @see #statusValue
     */
    public void setStatusValue(String v) {
        setString(statusValue, v, null);
    }

    /** Slot for the {@code reasonForChange} property. */
    public static final Property reasonForChange = newProperty(Flags.READONLY, "", null);

    /**
     * Get the {@code reasonForChange} property.
     * 
     * @see #reasonForChange
     */
    @Override
    public String getReasonForChange() {
        // Free-text justification entered for the change. It is empty until set.
        return getString(reasonForChange);
    }

    /**
     * Set the {@code reasonForChange} property.
     * 
     * @see #reasonForChange
     */
    @Override
    public void setReasonForChange(String v) {
        setString(reasonForChange, v, null);
    }

    /** Slot for the {@code manager} property. */
    public static final Property manager = newProperty(Flags.READONLY, "", null);

    /**
     * Get the {@code manager} property.
     * 
     * @see #manager
     */
    @Override
    public String getManager() {
        // The manager is stored as a String name, not as a reference to a user object.
        return getString(manager);
    }

    /**
     * Set the {@code manager} property.
     * 
     * @see #manager
     */
    @Override
    public void setManager(String v) {
        setString(manager, v, null);
    }

    /** Slot for the {@code isSecondaryRemote} property. */
    public static final Property isSecondaryRemote = newProperty(Flags.READONLY, false, null);

    /**
     * Get the {@code isSecondaryRemote} property.
     * 
     * @see #isSecondaryRemote
     */
    @Override
    public boolean getIsSecondaryRemote() {
        // False by default. Together with isSecondaryApproved and processSecondary it forms the
        // secondary-approval state, and each flag is written on its own with no check that they
        // agree.
        return getBoolean(isSecondaryRemote);
    }

    /**
     * Set the {@code isSecondaryRemote} property.
     * 
     * @see #isSecondaryRemote
     */
    @Override
    public void setIsSecondaryRemote(boolean v) {
        setBoolean(isSecondaryRemote, v, null);
    }

    /** Slot for the {@code isSecondaryApproved} property. */
    public static final Property isSecondaryApproved = newProperty(Flags.READONLY, false, null);

    /**
     * Get the {@code isSecondaryApproved} property.
     * 
     * @see #isSecondaryApproved
     */
    @Override
    public boolean getIsSecondaryApproved() {
        // Reports whether the secondary approval has been granted. It defaults to false.
        return getBoolean(isSecondaryApproved);
    }

    /**
     * Set the {@code isSecondaryApproved} property.
     * 
     * @see #isSecondaryApproved
     */
    @Override
    public void setIsSecondaryApproved(boolean v) {
        setBoolean(isSecondaryApproved, v, null);
    }

    /** Slot for the {@code processSecondary} property. */
    public static final Property processSecondary = newProperty(Flags.READONLY, false, null);

    /**
     * Get the {@code processSecondary} property.
     * 
     * @see #processSecondary
     */
    @Override
    public boolean getProcessSecondary() {
        // Default false. Set independently of the other two secondary flags.
        return getBoolean(processSecondary);
    }

    /**
     * Set the {@code processSecondary} property.
     * 
     * @see #processSecondary
     */
    @Override
    public void setProcessSecondary(boolean v) {
        setBoolean(processSecondary, v, null);
    }

    /** Slot for the {@code actionName} property. */
    public static final Property actionName = newProperty(Flags.READONLY, "", null);

    /**
     * Get the {@code actionName} property.
     * 
     * @see #actionName
     */
    @Override
    public String getActionName() {
        // Name of the action being requested, kept as text.
        return getString(actionName);
    }

    /**
     * Set the {@code actionName} property.
     * 
     * @see #actionName
     */
    @Override
    public void setActionName(String v) {
        setString(actionName, v, null);
    }

    /** Slot for the {@code componentHandle} property. */
    public static final Property componentHandle = newProperty(Flags.READONLY, "", null);

    /**
     * Get the {@code componentHandle} property.
     * 
     * @see #componentHandle
     */
    @Override
    public String getComponentHandle() {
        // Component handle kept as a String, not resolved here.
        return getString(componentHandle);
    }

    /**
     * Set the {@code componentHandle} property.
     * 
     * @see #componentHandle
     */
    @Override
    public void setComponentHandle(String v) {
        setString(componentHandle, v, null);
    }

    /** Slot for the {@code requestTime} property. */
    public static final Property requestTime = newProperty(Flags.READONLY, BAbsTime.DEFAULT, null);

    /**
     * Get the {@code requestTime} property.
     * 
     * @see #requestTime
     */
    @Override
    public BAbsTime getRequestTime() {
        // Cast from the slot. It holds BAbsTime.DEFAULT until a request time is recorded.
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

    /** Slot for the {@code pointOrd} property. */
    public static final Property pointOrd = newProperty(Flags.READONLY, BOrd.DEFAULT, null);

    /**
     * Get the {@code pointOrd} property.
     * 
     * @see #pointOrd
     */
    @Override
    public BOrd getPointOrd() {
        // The target point's ord, defaulting to BOrd.DEFAULT. Nothing here resolves it.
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

    /** Slot for the {@code isProxyCall} property. */
    public static final Property isProxyCall = newProperty(Flags.READONLY, BBoolean.make(false).getBoolean(), null);

    /**
     * Get the {@code isProxyCall} property.
     * 
     * @see #isProxyCall
     */
    @Override
    public boolean getIsProxyCall() {
        // READONLY in this class. In BSecureFacet the same slot has no flags and stays
        // user-editable.
        return getBoolean(isProxyCall);
    }

    /**
     * Set the {@code isProxyCall} property.
     * 
     * @see #isProxyCall
     */
    @Override
    public void setIsProxyCall(boolean v) {
        setBoolean(isProxyCall, v, null);
    }

    /** Slot for the {@code pointOrdProxy} property. */
    public static final Property pointOrdProxy = newProperty(Flags.READONLY, BOrd.DEFAULT, null);

    /**
     * Get the {@code pointOrdProxy} property.
     * 
     * @see #pointOrdProxy
     */
    @Override
    public BOrd getPointOrdProxy() {
        // Alternate ord used alongside isProxyCall. It defaults to BOrd.DEFAULT.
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

    /** Slot for the {@code canonicalName} property. */
    public static final Property canonicalName = newProperty(0, "", null);

    /**
     * Get the {@code canonicalName} property.
     * 
     * @see #canonicalName
     */
    @Override
    public String getCanonicalName() {
        // The only slot here declared with flags 0, so it is neither READONLY nor HIDDEN and can
        // be edited like an ordinary property.
        return getString(canonicalName);
    }

    /**
     * Set the {@code canonicalName} property.
     * 
     * @see #canonicalName
     */
    @Override
    public void setCanonicalName(String v) {
        setString(canonicalName, v, null);
    }

    /** Slot for the {@code isPending} property. */
    public static final Property isPending = newProperty(Flags.READONLY, BBoolean.make("false").getBoolean(), null);

    /**
     * Get the {@code isPending} property.
     * 
     * @see #isPending
     */
    @Override
    public boolean getIsPending() {
        // Pending flag stored as a primitive boolean, false by default.
        return getBoolean(isPending);
    }

    /**
     * Set the {@code isPending} property.
     * 
     * @see #isPending
     */
    @Override
    public void setIsPending(boolean v) {
        setBoolean(isPending, v, null);
    }

    /** Slot for the {@code rejectedComments} property. */
    public static final Property rejectedComments = newProperty(Flags.READONLY, "", null);

    /**
     * Get the {@code rejectedComments} property.
     * 
     * @see #rejectedComments
     */
    @Override
    public String getRejectedComments() {
        // Text recorded when a request is rejected. It is empty by default.
        return getString(rejectedComments);
    }

    /**
     * Set the {@code rejectedComments} property.
     * 
     * @see #rejectedComments
     */
    @Override
    public void setRejectedComments(String v) {
        setString(rejectedComments, v, null);
    }

    /** Slot for the {@code secureSlotFacets} property. */
    public static final Property secureSlotFacets = newProperty(Flags.HIDDEN, BFacets.DEFAULT, null);

    /**
     * Get the {@code secureSlotFacets} property.
     * 
     * @see #secureSlotFacets
     */
    @Override
    public BFacets getSecureSlotFacets() {
        // HIDDEN but not READONLY, so it is kept out of normal views without being locked against
        // edits. It defaults to BFacets.DEFAULT.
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

    /** Slot for the {@code primaryComments} property. */
    public static final Property primaryComments = newProperty(Flags.READONLY, "", null);

    /**
     * Get the {@code primaryComments} property.
     * 
     * @see #primaryComments
     */
    @Override
    public String getPrimaryComments() {
        // Comment text from the primary party, empty by default.
        return getString(primaryComments);
    }

    /**
     * Set the {@code primaryComments} property.
     * 
     * @see #primaryComments
     */
    @Override
    public void setPrimaryComments(String v) {
        setString(primaryComments, v, null);
    }

    /** Slot for the {@code secondaryComments} property. */
    public static final Property secondaryComments = newProperty(Flags.READONLY, "", null);

    /**
     * Get the {@code secondaryComments} property.
     * 
     * @see #secondaryComments
     */
    @Override
    public String getSecondaryComments() {
        // Comment text from the secondary party, empty by default.
        return getString(secondaryComments);
    }

    /**
     * Set the {@code secondaryComments} property.
     * 
     * @see #secondaryComments
     */
    @Override
    public void setSecondaryComments(String v) {
        setString(secondaryComments, v, null);
    }

    /** Slot for the {@code connected} property. */
    public static final Property connected = newProperty(Flags.READONLY | Flags.HIDDEN, BBoolean.TRUE.getBoolean(), null);

    /**
     * Get the {@code connected} property.
     * 
     * @see #connected
     */
    @Override
    public boolean getConnected() {
        // Unlike the other flags, it starts true, taken from BBoolean.TRUE.getBoolean(). It is
        // also both READONLY and HIDDEN.
        return getBoolean(connected);
    }

    /**
     * Set the {@code connected} property.
     * 
     * @see #connected
     */
    @Override
    public void setConnected(boolean v) {
        setBoolean(connected, v, null);
    }

    /** Slot for the {@code primaryCredentials} property. */
    public static final Property primaryCredentials = newProperty(Flags.READONLY | Flags.HIDDEN, new BUsernameAndPassword(), null);

    /**
     * Get the {@code primaryCredentials} property.
     * 
     * @see #primaryCredentials
     */
    @Override
    public BUsernameAndPassword getPrimaryCredentials() {
        // READONLY and HIDDEN, starting as a new BUsernameAndPassword. The getter returns the
        // slot's own instance.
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

    /** Slot for the {@code secondaryCredentials} property. */
    public static final Property secondaryCredentials = newProperty(Flags.READONLY | Flags.HIDDEN, new BUsernameAndPassword(), null);

    /**
     * Get the {@code secondaryCredentials} property.
     * 
     * @see #secondaryCredentials
     */
    @Override
    public BUsernameAndPassword getSecondaryCredentials() {
        // Same flags and default as primaryCredentials, but it is a separate slot and a separate
        // instance.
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

    // endregion Properties

    // region Type

    @Override
       public Type getType() {
           // Returns the static TYPE so the framework resolves this class's type on each call
           // without a lookup.
           return TYPE;
       }
    // Registers the class with the type system when the class loads. getType depends on this field
    // being set.
    public static final Type TYPE = Sys.loadType(BSecureEnumOverride.class);

    // endregion Type
    
    // region Constructors
    
    public BSecureEnumOverride(){
        
    }
    
    // Builds the component with a chosen starting enum instead of BDynamicEnum.DEFAULT. All other
    // slots keep their declared defaults.
    public BSecureEnumOverride(BDynamicEnum value) {
        // Goes through setValue, so the write uses the same slot and null Context as any later
        // change.
        setValue(value);        
    }
    
    // endregion Constructors

    // region AgentList

    /**
     * Hides the secure enum override field editors when this component sits
     * under a secondary remote authentication.
     */
    @Override
    public final AgentList getAgents(Context cx) {
        // Starts from the agents the base component offers, so only the two editors named below
        // can ever be removed.
        AgentList list = super.getAgents(cx);
        // The check runs on every call. A component moved under or away from a
        // BSecondaryRemoteAuthentication gets a different list on the next call without any other
        // step.
        if (this.getParent() != null
                && this.getParent() instanceof BSecondaryRemoteAuthentication) {

            // An agent is kept only if its type spec equals neither spec below. For example, a
            // SecureFacetsFE agent would pass through unchanged, while SecureEnumOverrideFE or
            // SecuredEnumOverrideEditor is dropped.
            return list.filter(a -> !BTypeSpec
                    .make("electronicSignature:SecureEnumOverrideFE").equals(a.getAgentType().getTypeSpec())
                    && !BTypeSpec
                            .make("electronicSignature:SecuredEnumOverrideEditor").equals(a.getAgentType().getTypeSpec()));
        }
        // Any other parent, or no parent, leaves the base list untouched.
        return list;
    }

    // endregion AgentList

    // region Lifecycle

    @Override
    public void started() throws Exception {
        // Base startup runs first, so the component is fully started before Helper sees it.
        super.started();
        // Passes this component to Helper.setDynamicPropertiesReadOnly. Because it runs in
        // started(), it acts on each start rather than on construction.
        Helper.setDynamicPropertiesReadOnly(this);
    }

    // endregion Lifecycle
}
