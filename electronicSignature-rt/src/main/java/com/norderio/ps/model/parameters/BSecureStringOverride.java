/*
 * Holds, as a Niagara component, one requested string write together with the audit and approval
 * data around it: the new and previous strings, the target point, who asked and why, primary and
 * secondary approval flags, comments and credentials. Each slot is declared twice, once in the
 * NiagaraProperties annotation and once as a static Property with a matching default. Each is read
 * and written through BComponent's typed get and set calls with a null context. Callers reach it
 * through ISecureParameter; getAgents trims two editors when the parent is a
 * BSecondaryRemoteAuthentication, and started hands the component to Helper once base start-up has
 * run.
 */
package com.norderio.ps.model.parameters;

import com.quarero.model.config.BSecondaryRemoteAuthentication;
import com.norderio.ps.model.Helper;

import javax.baja.agent.AgentList;
import javax.baja.control.util.BStringOverride;
import javax.baja.naming.BOrd;
import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.security.BUsernameAndPassword;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.BString;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BTypeSpec;

/**
 * The annotation list and the static Property fields below describe the same slots, so a change to
 * a slot's name, type, flags or default has to be made in both places to keep them in step. Most
 * slots carry Flags.READONLY, while secureSlotFacets, connected and the two credential slots use
 * the literal flag numbers written here.
 */
@NiagaraType
@NiagaraProperties({
        @NiagaraProperty(
                name = "value",
                type = "BString",
                defaultValue = "BString.make(\"\")",
                flags = Flags.READONLY
        ),
        @NiagaraProperty(
                name = "oldValue",
                type = "BString",
                defaultValue = "BString.make(\"\")",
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
                name = "userName",
                type = "String",
                defaultValue = "",
                flags = Flags.READONLY
        ),
        @NiagaraProperty(
                name = "loginUserProxy",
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
                name = "override",
                type = "BStringOverride",
                defaultValue = "new BStringOverride()",
                flags = Flags.READONLY
        ),
        @NiagaraProperty(
                name = "isValidUser",
                type = "BBoolean",
                defaultValue = "BBoolean.make(\"true\")",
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
                flags = Flags.READONLY,
                defaultValue = ""
        ),
        @NiagaraProperty(
                name = "secondaryComments",
                type = "String",
                flags = Flags.READONLY,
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
public final class BSecureStringOverride extends BComponent implements ISecureParameter {

    /**
     * Slot for the {@code value} property.
     */
    public static final Property value = newProperty(Flags.READONLY, BString.make(""), null);

    // Reads the value slot as a plain Java string; a new instance returns the empty string,
    // because the slot starts as BString.make of an empty string.
    public String getValue() {
        return getString(value);
    }

    // Writes with a null context, so no caller context travels with the change; the one-argument
    // constructor uses this to seed the slot.
    public void setValue(String v) {
        setString(value, v, null);
    }

    /**
     * Slot for the {@code oldValue} property.
     */
    public static final Property oldValue = newProperty(Flags.READONLY, BString.make(""), null);

    public String getOldValue() {
        return getString(oldValue);
    }

    // oldValue is a separate slot from value, so the previous and the requested strings can be
    // held at once; nothing in this class copies one into the other.
    public void setOldValue(String v) {
        setString(oldValue, v, null);
    }

    /**
     * Slot for the {@code pointName} property.
     * point name
     */
    public static final Property pointName = newProperty(Flags.READONLY, "", null);

    // pointName, pointOrd, pointOrdProxy and canonicalName are stored independently and are never
    // checked against each other here.
    @Override
    public String getPointName() {
        return getString(pointName);
    }

    @Override
    public void setPointName(String v) {
        setString(pointName, v, null);
    }

    /**
     * Slot for the {@code statusValue} property.
     */
    public static final Property statusValue = newProperty(Flags.READONLY, "", null);

    public String getStatusValue() {
        return getString(statusValue);
    }

    public void setStatusValue(String v) {
        setString(statusValue, v, null);
    }

    /**
     * Slot for the {@code userName} property.
     */
    public static final Property userName = newProperty(Flags.READONLY, "", null);

    @Override
    public String getUserName() {
        return getString(userName);
    }

    @Override
    public void setUserName(String v) {
        setString(userName, v, null);
    }

    /**
     * Slot for the {@code loginUserProxy} property.
     */
    public static final Property loginUserProxy = newProperty(Flags.READONLY, "", null);

    public String getLoginUserProxy() {
        return getString(loginUserProxy);
    }

    public void setLoginUserProxy(String v) {
        setString(loginUserProxy, v, null);
    }

    /**
     * Slot for the {@code reasonForChange} property.
     */
    public static final Property reasonForChange = newProperty(Flags.READONLY, "", null);

    @Override
    public String getReasonForChange() {
        return getString(reasonForChange);
    }

    @Override
    public void setReasonForChange(String v) {
        setString(reasonForChange, v, null);
    }

    /**
     * Slot for the {@code manager} property.
     */
    public static final Property manager = newProperty(Flags.READONLY, "", null);

    @Override
    public String getManager() {
        return getString(manager);
    }

    @Override
    public void setManager(String v) {
        setString(manager, v, null);
    }

    /**
     * Slot for the {@code override} property.
     */
    public static final Property override = newProperty(Flags.READONLY, new BStringOverride(), null);

    // Casts the stored slot value to BStringOverride; the cast matches the slot's declared type,
    // and setOverride is the only writer in this class.
    public BStringOverride getOverride() {
        return (BStringOverride) get(override);
    }

    public void setOverride(BStringOverride v) {
        set(override, v, null);
    }

    /**
     * Slot for the {@code isValidUser} property.
     */
    public static final Property isValidUser = newProperty(Flags.READONLY, BBoolean.make("true").getBoolean(), null);

    // Starts true, since the slot default is BBoolean.make("true").getBoolean(), so a request
    // counts as from a valid user until something sets it false.
    @Override
    public boolean getIsValidUser() {
        return getBoolean(isValidUser);
    }

    @Override
    public void setIsValidUser(boolean v) {
        setBoolean(isValidUser, v, null);
    }

    /**
     * Slot for the {@code isSecondaryRemote} property.
     * This is to know if the secondary user is remote user
     */
    public static final Property isSecondaryRemote = newProperty(Flags.READONLY, false, null);

    // isSecondaryRemote, isSecondaryApproved and processSecondary all start false and are separate
    // slots; no rule in this class ties their values together.
    @Override
    public boolean getIsSecondaryRemote() {
        return getBoolean(isSecondaryRemote);
    }

    @Override
    public void setIsSecondaryRemote(boolean v) {
        setBoolean(isSecondaryRemote, v, null);
    }

    /**
     * Slot for the {@code isSecondaryApproved} property.
     */
    public static final Property isSecondaryApproved = newProperty(Flags.READONLY, false, null);

    @Override
    public boolean getIsSecondaryApproved() {
        return getBoolean(isSecondaryApproved);
    }

    @Override
    public void setIsSecondaryApproved(boolean v) {
        setBoolean(isSecondaryApproved, v, null);
    }

    /**
     * Slot for the {@code processSecondary} property.
     */
    public static final Property processSecondary = newProperty(Flags.READONLY, false, null);

    @Override
    public boolean getProcessSecondary() {
        return getBoolean(processSecondary);
    }

    @Override
    public void setProcessSecondary(boolean v) {
        setBoolean(processSecondary, v, null);
    }

    /**
     * Slot for the {@code actionName} property.
     */
    public static final Property actionName = newProperty(Flags.READONLY, "", null);

    @Override
    public String getActionName() {
        return getString(actionName);
    }

    @Override
    public void setActionName(String v) {
        setString(actionName, v, null);
    }

    /**
     * Slot for the {@code componentHandle} property.
     */
    public static final Property componentHandle = newProperty(Flags.READONLY, "", null);


    @Override
    public String getComponentHandle() {
        return getString(componentHandle);
    }

    @Override
    public void setComponentHandle(String v) {
        setString(componentHandle, v, null);
    }

    /**
     * Slot for the {@code requestTime} property.
     */
    public static final Property requestTime = newProperty(Flags.READONLY, BAbsTime.DEFAULT, null);

    // Returns BAbsTime.DEFAULT until setRequestTime stores a time.
    @Override
    public BAbsTime getRequestTime() {
        return (BAbsTime) get(requestTime);
    }

    @Override
    public void setRequestTime(BAbsTime v) {
        set(requestTime, v, null);
    }

    /**
     * Slot for the {@code pointOrd} property.
     */
    public static final Property pointOrd = newProperty(Flags.READONLY, BOrd.DEFAULT, null);

    // The ord is only stored, never resolved here, so an ord that names no existing point is still
    // accepted.
    @Override
    public BOrd getPointOrd() {
        return (BOrd) get(pointOrd);
    }

    @Override
    public void setPointOrd(BOrd v) {
        set(pointOrd, v, null);
    }

    /**
     * Slot for the {@code isProxyCall} property.
     */
    public static final Property isProxyCall = newProperty(Flags.READONLY, BBoolean.make(false).getBoolean(), null);


    // Starts false; it is stored next to pointOrdProxy and loginUserProxy, but this class never
    // reads it to choose between the plain and proxy values.
    @Override
    public boolean getIsProxyCall() {
        return getBoolean(isProxyCall);
    }

    @Override
    public void setIsProxyCall(boolean v) {
        setBoolean(isProxyCall, v, null);
    }

    /**
     * Slot for the {@code pointOrdProxy} property.
     */
    public static final Property pointOrdProxy = newProperty(Flags.READONLY, BOrd.DEFAULT, null);

    @Override
    public BOrd getPointOrdProxy() {
        return (BOrd) get(pointOrdProxy);
    }

    @Override
    public void setPointOrdProxy(BOrd v) {
        set(pointOrdProxy, v, null);
    }

    /**
     * Slot for the {@code canonicalName} property.
     */
    public static final Property canonicalName = newProperty(Flags.READONLY, "", null);

    @Override
    public String getCanonicalName() {
        return getString(canonicalName);
    }

    @Override
    public void setCanonicalName(String v) {
        setString(canonicalName, v, null);
    }

    /**
     * Slot for the {@code isPending} property.
     */
    public static final Property isPending = newProperty(Flags.READONLY, BBoolean.make("false").getBoolean(), null);

    // Starts false, taken from BBoolean.make("false").getBoolean().
    @Override
    public boolean getIsPending() {
        return getBoolean(isPending);
    }

    @Override
    public void setIsPending(boolean v) {
        setBoolean(isPending, v, null);
    }

    /**
     * Slot for the {@code rejectedComments} property.
     */
    public static final Property rejectedComments = newProperty(Flags.READONLY, "", null);

    @Override
    public String getRejectedComments() {
        return getString(rejectedComments);
    }

    @Override
    public void setRejectedComments(String v) {
        setString(rejectedComments, v, null);
    }

    /**
     * Slot for the {@code secureSlotFacets} property.
     */
    public static final Property secureSlotFacets = newProperty(4, BFacets.DEFAULT, null);

    // This slot uses the literal flag 4 from the annotation rather than a named Flags constant,
    // and starts as BFacets.DEFAULT.
    @Override
    public BFacets getSecureSlotFacets() {
        return (BFacets) get(secureSlotFacets);
    }

    @Override
    public void setSecureSlotFacets(BFacets v) {
        set(secureSlotFacets, v, null);
    }

    /**
     * Slot for the {@code primaryComments} property.
     */
    public static final Property primaryComments = newProperty(Flags.READONLY, "", null);

    @Override
    public String getPrimaryComments() {
        return getString(primaryComments);
    }

    @Override
    public void setPrimaryComments(String v) {
        setString(primaryComments, v, null);
    }

    /**
     * Slot for the {@code secondaryComments} property.
     */
    public static final Property secondaryComments = newProperty(Flags.READONLY, "", null);

    @Override
    public String getSecondaryComments() {
        return getString(secondaryComments);
    }

    @Override
    public void setSecondaryComments(String v) {
        setString(secondaryComments, v, null);
    }

    /**
     * Slot for the {@code connected} property.
     * By default, the application is connected.
     */
    public static final Property connected = newProperty(5, BBoolean.TRUE.getBoolean(), null);

    // Starts true, from BBoolean.TRUE.getBoolean(), so a new instance reports itself connected
    // until set otherwise.
    @Override
    public boolean getConnected() {
        return getBoolean(connected);
    }

    @Override
    public void setConnected(boolean v) {
        setBoolean(connected, v, null);
    }

    /**
     * Slot for the {@code primaryCredentials} property.
     * Username and password of the primary user
     */
    public static final Property primaryCredentials = newProperty(5, new BUsernameAndPassword(), null);

    // Primary and secondary credentials live in separate slots, so setting one never touches the
    // other; both start as a new BUsernameAndPassword.
    @Override
    public BUsernameAndPassword getPrimaryCredentials() {
        return (BUsernameAndPassword) get(primaryCredentials);
    }

    @Override
    public void setPrimaryCredentials(BUsernameAndPassword v) {
        set(primaryCredentials, v, null);
    }

    /**
     * Slot for the {@code secondaryCredentials} property.
     * Username and password of the secondary user
     */
    public static final Property secondaryCredentials = newProperty(5, new BUsernameAndPassword(), null);

    @Override
    public BUsernameAndPassword getSecondaryCredentials() {
        return (BUsernameAndPassword) get(secondaryCredentials);
    }

    @Override
    public void setSecondaryCredentials(BUsernameAndPassword v) {
        set(secondaryCredentials, v, null);
    }

    // Returns the TYPE loaded for this class, which lets the framework identify the component.
    @Override
    public Type getType() {
        return TYPE;
    }

    // Loaded once for the class and shared by every instance.
    public static final Type TYPE = Sys.loadType(BSecureStringOverride.class);

    // Builds a component whose value slot holds the given string; every other slot keeps its
    // default.
    public BSecureStringOverride(String value) {
        this.setValue(value);
    }

    // Leaves every slot at its default, so value starts as the empty string.
    public BSecureStringOverride() {
    }

    /**
     * Hides the secure string editors when held by a secondary remote authentication.
     */
    @Override
    public final AgentList getAgents(Context cx) {
        // Starts from the agents the base component offers for this context.
        AgentList list = super.getAgents(cx);
        // Filtering happens only when the parent is a BSecondaryRemoteAuthentication; with no
        // parent or any other parent, the full list comes back unchanged.
        if (getParent() != null &&
                getParent() instanceof BSecondaryRemoteAuthentication) {
            // An agent is kept only when its type spec equals neither
            // electronicSignature:SecureStringOverrideFE nor
            // electronicSignature:SecuredStringOverrideEditor. For example, an agent with the
            // first spec is dropped, while one with any other spec stays.
            return list.filter(x -> (!BTypeSpec.make("electronicSignature:SecureStringOverrideFE")
                    .equals(x.getAgentType().getTypeSpec())) &&
                    (!BTypeSpec.make("electronicSignature:SecuredStringOverrideEditor")
                            .equals(x.getAgentType().getTypeSpec())));
        }
        return list;
    }

    @Override
    public void started() throws Exception {
        // Runs the base start-up before Helper is called, so Helper acts on the component after
        // BComponent's own start logic.
        super.started();

        // Runs on every start of this component, not only the first.
        Helper.setDynamicPropertiesReadOnly(this);
    }

}
