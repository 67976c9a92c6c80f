package com.norderio.ps.model.parameters;

import com.quarero.model.config.BSecondaryRemoteAuthentication;
import com.norderio.ps.model.Helper;

import javax.baja.agent.AgentList;
import javax.baja.control.util.BNumericOverride;
import javax.baja.naming.BOrd;
import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.security.BUsernameAndPassword;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BComponent;
import javax.baja.sys.BDouble;
import javax.baja.sys.BFacets;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BTypeSpec;

/**
 * Secure numeric override parameter
 *
 */
@NiagaraType
@NiagaraProperties({
        @NiagaraProperty(
                name = "value",
                type = "BDouble",
                defaultValue = "BDouble.make(\"0\")",
                flags = Flags.READONLY
        ),
        @NiagaraProperty(
                name = "oldValue",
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
                name = "pointName",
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
                name = "override",
                type = "BNumericOverride",
                defaultValue = "new BNumericOverride()",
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
        @NiagaraProperty(name = "rejectedComments", type = "String", flags = Flags.READONLY, defaultValue = ""),
        @NiagaraProperty(name = "secureSlotFacets", type = "BFacets", flags = Flags.HIDDEN, defaultValue = "BFacets.DEFAULT"),
        @NiagaraProperty(name = "primaryComments", type = "String", flags = Flags.READONLY, defaultValue = ""),
        @NiagaraProperty(name = "secondaryComments", type = "String", flags = Flags.READONLY, defaultValue = ""),
        @NiagaraProperty(name = "connected", type = "BBoolean", flags = Flags.HIDDEN | Flags.READONLY, defaultValue = "BBoolean.TRUE"),
        @NiagaraProperty(name = "primaryCredentials", type = "BUsernameAndPassword", flags = Flags.HIDDEN | Flags.READONLY, defaultValue = "new BUsernameAndPassword()"),
        @NiagaraProperty(name = "secondaryCredentials", type = "BUsernameAndPassword", flags = Flags.HIDDEN | Flags.READONLY, defaultValue = "new BUsernameAndPassword()"),
})
public final class BSecureNumericOverride extends BComponent implements ISecureParameter
{
/*
+------------------------------------------------------------------------+
| BEGIN AUTOGENERATED SLOT METHODS AND FIELDS - DO NOT EDIT CODE BELOW   |
+------------------------------------------------------------------------+
*/

////////////////////////////////////////////////////////////////
// Property "value"
////////////////////////////////////////////////////////////////

/**
 * Slot for the {@code value} property.
 * @see BSecureNumericOverride#getValue
 * @see BSecureNumericOverride#setValue
 */
public static final Property value = newProperty(Flags.READONLY, BDouble.make("0").getDouble(), null);

/**
 * Get the {@code value} property.
 * @see BSecureNumericOverride#value
 */
public double getValue() { return getDouble(value); }

/**
 * Set the {@code value} property.
 * @see BSecureNumericOverride#value
 */
public void setValue(double v) { setDouble(value, v, null); }

////////////////////////////////////////////////////////////////
// Property "oldValue"
////////////////////////////////////////////////////////////////

/**
 * Slot for the {@code oldValue} property.
 * @see BSecureNumericOverride#getOldValue
 * @see BSecureNumericOverride#setOldValue
 */
public static final Property oldValue = newProperty(Flags.READONLY, "", null);

/**
 * Get the {@code oldValue} property.
 * @see BSecureNumericOverride#oldValue
 */
public String getOldValue() { return getString(oldValue); }

/**
 * Set the {@code oldValue} property.
 * @see BSecureNumericOverride#oldValue
 */
public void setOldValue(String v) { setString(oldValue, v, null); }

////////////////////////////////////////////////////////////////
// Property "userName"
////////////////////////////////////////////////////////////////

/**
 * Slot for the {@code userName} property.
 * @see BSecureNumericOverride#getUserName
 * @see BSecureNumericOverride#setUserName
 */
public static final Property userName = newProperty(Flags.READONLY, "", null);

/**
 * Get the {@code userName} property.
 * @see BSecureNumericOverride#userName
 */
@Override
public String getUserName() { return getString(userName); }

/**
 * Set the {@code userName} property.
 * @see BSecureNumericOverride#userName
 */
@Override
public void setUserName(String v) { setString(userName, v, null); }

////////////////////////////////////////////////////////////////
// Property "pointName"
////////////////////////////////////////////////////////////////

/**
 * Slot for the {@code pointName} property.
 * @see BSecureNumericOverride#getPointName
 * @see BSecureNumericOverride#setPointName
 */
public static final Property pointName = newProperty(Flags.READONLY, "", null);

/**
 * Get the {@code pointName} property.
 * @see BSecureNumericOverride#pointName
 */
@Override
public String getPointName() { return getString(pointName); }

/**
 * Set the {@code pointName} property.
 * @see BSecureNumericOverride#pointName
 */
@Override
public void setPointName(String v) { setString(pointName, v, null); }

////////////////////////////////////////////////////////////////
// Property "loginUserProxy"
////////////////////////////////////////////////////////////////

/**
 * Slot for the {@code loginUserProxy} property.
 * @see BSecureNumericOverride#getLoginUserProxy
 * @see BSecureNumericOverride#setLoginUserProxy
 */
public static final Property loginUserProxy = newProperty(Flags.READONLY, "", null);

/**
 * Get the {@code loginUserProxy} property.
 * @see BSecureNumericOverride#loginUserProxy
 */
public String getLoginUserProxy() { return getString(loginUserProxy); }

/**
 * Set the {@code loginUserProxy} property.
 * @see BSecureNumericOverride#loginUserProxy
 */
public void setLoginUserProxy(String v) { setString(loginUserProxy, v, null); }

////////////////////////////////////////////////////////////////
// Property "statusValue"
////////////////////////////////////////////////////////////////

/**
 * Slot for the {@code statusValue} property.
 * @see BSecureNumericOverride#getStatusValue
 * @see BSecureNumericOverride#setStatusValue
 */
public static final Property statusValue = newProperty(Flags.READONLY, "", null);

/**
 * Get the {@code statusValue} property.
 * @see BSecureNumericOverride#statusValue
 */
public String getStatusValue() { return getString(statusValue); }

/**
 * Set the {@code statusValue} property.
 * @see BSecureNumericOverride#statusValue
 */
public void setStatusValue(String v) { setString(statusValue, v, null); }

////////////////////////////////////////////////////////////////
// Property "reasonForChange"
////////////////////////////////////////////////////////////////

/**
 * Slot for the {@code reasonForChange} property.
 * @see BSecureNumericOverride#getReasonForChange
 * @see BSecureNumericOverride#setReasonForChange
 */
public static final Property reasonForChange = newProperty(Flags.READONLY, "", null);

/**
 * Get the {@code reasonForChange} property.
 * @see BSecureNumericOverride#reasonForChange
 */
@Override
public String getReasonForChange() { return getString(reasonForChange); }

/**
 * Set the {@code reasonForChange} property.
 * @see BSecureNumericOverride#reasonForChange
 */
@Override
public void setReasonForChange(String v) { setString(reasonForChange, v, null); }

////////////////////////////////////////////////////////////////
// Property "manager"
////////////////////////////////////////////////////////////////

/**
 * Slot for the {@code manager} property.
 * @see BSecureNumericOverride#getManager
 * @see BSecureNumericOverride#setManager
 */
public static final Property manager = newProperty(Flags.READONLY, "", null);

/**
 * Get the {@code manager} property.
 * @see BSecureNumericOverride#manager
 */
@Override
public String getManager() { return getString(manager); }

/**
 * Set the {@code manager} property.
 * @see BSecureNumericOverride#manager
 */
@Override
public void setManager(String v) { setString(manager, v, null); }

////////////////////////////////////////////////////////////////
// Property "override"
////////////////////////////////////////////////////////////////

/**
 * Slot for the {@code override} property.
 * @see BSecureNumericOverride#getOverride
 * @see BSecureNumericOverride#setOverride
 */
public static final Property override = newProperty(Flags.READONLY, new BNumericOverride(), null);

/**
 * Get the {@code override} property.
 * @see BSecureNumericOverride#override
 */
public BNumericOverride getOverride() { return (BNumericOverride)get(override); }

/**
 * Set the {@code override} property.
 * @see BSecureNumericOverride#override
 */
public void setOverride(BNumericOverride v) { set(override, v, null); }

////////////////////////////////////////////////////////////////
// Property "isValidUser"
////////////////////////////////////////////////////////////////

/**
 * Slot for the {@code isValidUser} property.
 * @see BSecureNumericOverride#getIsValidUser
 * @see BSecureNumericOverride#setIsValidUser
 */
public static final Property isValidUser = newProperty(Flags.READONLY, BBoolean.make("false").getBoolean(), null);

/**
 * Get the {@code isValidUser} property.
 * @see BSecureNumericOverride#isValidUser
 */
@Override
public boolean getIsValidUser() { return getBoolean(isValidUser); }

/**
 * Set the {@code isValidUser} property.
 * @see BSecureNumericOverride#isValidUser
 */
@Override
public void setIsValidUser(boolean v) { setBoolean(isValidUser, v, null); }

////////////////////////////////////////////////////////////////
// Property "isSecondaryRemote"
////////////////////////////////////////////////////////////////

/**
 * Slot for the {@code isSecondaryRemote} property.
 * @see BSecureNumericOverride#getIsSecondaryRemote
 * @see BSecureNumericOverride#setIsSecondaryRemote
 */
public static final Property isSecondaryRemote = newProperty(Flags.READONLY, false, null);

/**
 * Get the {@code isSecondaryRemote} property.
 * @see BSecureNumericOverride#isSecondaryRemote
 */
@Override
public boolean getIsSecondaryRemote() { return getBoolean(isSecondaryRemote); }

/**
 * Set the {@code isSecondaryRemote} property.
 * @see BSecureNumericOverride#isSecondaryRemote
 */
@Override
public void setIsSecondaryRemote(boolean v) { setBoolean(isSecondaryRemote, v, null); }

////////////////////////////////////////////////////////////////
// Property "isSecondaryApproved"
////////////////////////////////////////////////////////////////

/**
 * Slot for the {@code isSecondaryApproved} property.
 * @see BSecureNumericOverride#getIsSecondaryApproved
 * @see BSecureNumericOverride#setIsSecondaryApproved
 */
public static final Property isSecondaryApproved = newProperty(Flags.READONLY, false, null);

/**
 * Get the {@code isSecondaryApproved} property.
 * @see BSecureNumericOverride#isSecondaryApproved
 */
@Override
public boolean getIsSecondaryApproved() { return getBoolean(isSecondaryApproved); }

/**
 * Set the {@code isSecondaryApproved} property.
 * @see BSecureNumericOverride#isSecondaryApproved
 */
@Override
public void setIsSecondaryApproved(boolean v) { setBoolean(isSecondaryApproved, v, null); }

////////////////////////////////////////////////////////////////
// Property "processSecondary"
////////////////////////////////////////////////////////////////

/**
 * Slot for the {@code processSecondary} property.
 * @see BSecureNumericOverride#getProcessSecondary
 * @see BSecureNumericOverride#setProcessSecondary
 */
public static final Property processSecondary = newProperty(Flags.READONLY, false, null);

/**
 * Get the {@code processSecondary} property.
 * @see BSecureNumericOverride#processSecondary
 */
@Override
public boolean getProcessSecondary() { return getBoolean(processSecondary); }

/**
 * Set the {@code processSecondary} property.
 * @see BSecureNumericOverride#processSecondary
 */
@Override
public void setProcessSecondary(boolean v) { setBoolean(processSecondary, v, null); }

////////////////////////////////////////////////////////////////
// Property "actionName"
////////////////////////////////////////////////////////////////

/**
 * Slot for the {@code actionName} property.
 * @see BSecureNumericOverride#getActionName
 * @see BSecureNumericOverride#setActionName
 */
public static final Property actionName = newProperty(Flags.READONLY, "", null);

/**
 * Get the {@code actionName} property.
 * @see BSecureNumericOverride#actionName
 */
@Override
public String getActionName() { return getString(actionName); }

/**
 * Set the {@code actionName} property.
 * @see BSecureNumericOverride#actionName
 */
@Override
public void setActionName(String v) { setString(actionName, v, null); }

////////////////////////////////////////////////////////////////
// Property "componentHandle"
////////////////////////////////////////////////////////////////

/**
 * Slot for the {@code componentHandle} property.
 * @see BSecureNumericOverride#getComponentHandle
 * @see BSecureNumericOverride#setComponentHandle
 */
public static final Property componentHandle = newProperty(Flags.READONLY, "", null);

/**
 * Get the {@code componentHandle} property.
 * @see BSecureNumericOverride#componentHandle
 */
@Override
public String getComponentHandle() { return getString(componentHandle); }

/**
 * Set the {@code componentHandle} property.
 * @see BSecureNumericOverride#componentHandle
 */
@Override
public void setComponentHandle(String v) { setString(componentHandle, v, null); }

////////////////////////////////////////////////////////////////
// Property "requestTime"
////////////////////////////////////////////////////////////////

/**
 * Slot for the {@code requestTime} property.
 * @see BSecureNumericOverride#getRequestTime
 * @see BSecureNumericOverride#setRequestTime
 */
public static final Property requestTime = newProperty(Flags.READONLY, BAbsTime.DEFAULT, null);

/**
 * Get the {@code requestTime} property.
 * @see BSecureNumericOverride#requestTime
 */
@Override
public BAbsTime getRequestTime() { return (BAbsTime)get(requestTime); }

/**
 * Set the {@code requestTime} property.
 * @see BSecureNumericOverride#requestTime
 */
@Override
public void setRequestTime(BAbsTime v) { set(requestTime, v, null); }

////////////////////////////////////////////////////////////////
// Property "pointOrd"
////////////////////////////////////////////////////////////////

/**
 * Slot for the {@code pointOrd} property.
 * @see BSecureNumericOverride#getPointOrd
 * @see BSecureNumericOverride#setPointOrd
 */
public static final Property pointOrd = newProperty(Flags.READONLY, BOrd.DEFAULT, null);

/**
 * Get the {@code pointOrd} property.
 * @see BSecureNumericOverride#pointOrd
 */
@Override
public BOrd getPointOrd() { return (BOrd)get(pointOrd); }

/**
 * Set the {@code pointOrd} property.
 * @see BSecureNumericOverride#pointOrd
 */
@Override
public void setPointOrd(BOrd v) { set(pointOrd, v, null); }

////////////////////////////////////////////////////////////////
// Property "isProxyCall"
////////////////////////////////////////////////////////////////

/**
 * Slot for the {@code isProxyCall} property.
 * @see BSecureNumericOverride#getIsProxyCall
 * @see BSecureNumericOverride#setIsProxyCall
 */
public static final Property isProxyCall = newProperty(Flags.READONLY, BBoolean.make(false).getBoolean(), null);

/**
 * Get the {@code isProxyCall} property.
 * @see BSecureNumericOverride#isProxyCall
 */
@Override
public boolean getIsProxyCall() { return getBoolean(isProxyCall); }

/**
 * Set the {@code isProxyCall} property.
 * @see BSecureNumericOverride#isProxyCall
 */
@Override
public void setIsProxyCall(boolean v) { setBoolean(isProxyCall, v, null); }

////////////////////////////////////////////////////////////////
// Property "pointOrdProxy"
////////////////////////////////////////////////////////////////

/**
 * Slot for the {@code pointOrdProxy} property.
 * @see BSecureNumericOverride#getPointOrdProxy
 * @see BSecureNumericOverride#setPointOrdProxy
 */
public static final Property pointOrdProxy = newProperty(Flags.READONLY, BOrd.DEFAULT, null);

/**
 * Get the {@code pointOrdProxy} property.
 * @see BSecureNumericOverride#pointOrdProxy
 */
@Override
public BOrd getPointOrdProxy() { return (BOrd)get(pointOrdProxy); }

/**
 * Set the {@code pointOrdProxy} property.
 * @see BSecureNumericOverride#pointOrdProxy
 */
@Override
public void setPointOrdProxy(BOrd v) { set(pointOrdProxy, v, null); }

////////////////////////////////////////////////////////////////
// Property "canonicalName"
////////////////////////////////////////////////////////////////

/**
 * Slot for the {@code canonicalName} property.
 * @see BSecureNumericOverride#getCanonicalName
 * @see BSecureNumericOverride#setCanonicalName
 */
public static final Property canonicalName = newProperty(Flags.READONLY, "", null);

/**
 * Get the {@code canonicalName} property.
 * @see BSecureNumericOverride#canonicalName
 */
@Override
public String getCanonicalName() { return getString(canonicalName); }

/**
 * Set the {@code canonicalName} property.
 * @see BSecureNumericOverride#canonicalName
 */
@Override
public void setCanonicalName(String v) { setString(canonicalName, v, null); }

////////////////////////////////////////////////////////////////
// Property "isPending"
////////////////////////////////////////////////////////////////

/**
 * Slot for the {@code isPending} property.
 * @see BSecureNumericOverride#getIsPending
 * @see BSecureNumericOverride#setIsPending
 */
public static final Property isPending = newProperty(Flags.READONLY, BBoolean.make("false").getBoolean(), null);

/**
 * Get the {@code isPending} property.
 * @see BSecureNumericOverride#isPending
 */
@Override
public boolean getIsPending() { return getBoolean(isPending); }

/**
 * Set the {@code isPending} property.
 * @see BSecureNumericOverride#isPending
 */
@Override
public void setIsPending(boolean v) { setBoolean(isPending, v, null); }

////////////////////////////////////////////////////////////////
// Property "rejectedComments"
////////////////////////////////////////////////////////////////

/**
 * Slot for the {@code rejectedComments} property.
 * @see BSecureNumericOverride#getRejectedComments
 * @see BSecureNumericOverride#setRejectedComments
 */
public static final Property rejectedComments = newProperty(Flags.READONLY, "", null);

/**
 * Get the {@code rejectedComments} property.
 * @see BSecureNumericOverride#rejectedComments
 */
@Override
public String getRejectedComments() { return getString(rejectedComments); }

/**
 * Set the {@code rejectedComments} property.
 * @see BSecureNumericOverride#rejectedComments
 */
@Override
public void setRejectedComments(String v) { setString(rejectedComments, v, null); }

////////////////////////////////////////////////////////////////
// Property "secureSlotFacets"
////////////////////////////////////////////////////////////////

/**
 * Slot for the {@code secureSlotFacets} property.
 * @see BSecureNumericOverride#getSecureSlotFacets
 * @see BSecureNumericOverride#setSecureSlotFacets
 */
public static final Property secureSlotFacets = newProperty(Flags.HIDDEN, BFacets.DEFAULT, null);

/**
 * Get the {@code secureSlotFacets} property.
 * @see BSecureNumericOverride#secureSlotFacets
 */
@Override
public BFacets getSecureSlotFacets() { return (BFacets)get(secureSlotFacets); }

/**
 * Set the {@code secureSlotFacets} property.
 * @see BSecureNumericOverride#secureSlotFacets
 */
@Override
public void setSecureSlotFacets(BFacets v) { set(secureSlotFacets, v, null); }

////////////////////////////////////////////////////////////////
// Property "primaryComments"
////////////////////////////////////////////////////////////////

/**
 * Slot for the {@code primaryComments} property.
 * @see BSecureNumericOverride#getPrimaryComments
 * @see BSecureNumericOverride#setPrimaryComments
 */
public static final Property primaryComments = newProperty(Flags.READONLY, "", null);

/**
 * Get the {@code primaryComments} property.
 * @see BSecureNumericOverride#primaryComments
 */
@Override
public String getPrimaryComments() { return getString(primaryComments); }

/**
 * Set the {@code primaryComments} property.
 * @see BSecureNumericOverride#primaryComments
 */
@Override
public void setPrimaryComments(String v) { setString(primaryComments, v, null); }

////////////////////////////////////////////////////////////////
// Property "secondaryComments"
////////////////////////////////////////////////////////////////

/**
 * Slot for the {@code secondaryComments} property.
 * @see BSecureNumericOverride#getSecondaryComments
 * @see BSecureNumericOverride#setSecondaryComments
 */
public static final Property secondaryComments = newProperty(Flags.READONLY, "", null);

/**
 * Get the {@code secondaryComments} property.
 * @see BSecureNumericOverride#secondaryComments
 */
@Override
public String getSecondaryComments() { return getString(secondaryComments); }

/**
 * Set the {@code secondaryComments} property.
 * @see BSecureNumericOverride#secondaryComments
 */
@Override
public void setSecondaryComments(String v) { setString(secondaryComments, v, null); }

////////////////////////////////////////////////////////////////
// Property "connected"
////////////////////////////////////////////////////////////////

/**
 * Slot for the {@code connected} property.
 * @see BSecureNumericOverride#getConnected
 * @see BSecureNumericOverride#setConnected
 */
public static final Property connected = newProperty(Flags.HIDDEN | Flags.READONLY, BBoolean.TRUE.getBoolean(), null);

/**
 * Get the {@code connected} property.
 * @see BSecureNumericOverride#connected
 */
@Override
public boolean getConnected() { return getBoolean(connected); }

/**
 * Set the {@code connected} property.
 * @see BSecureNumericOverride#connected
 */
@Override
public void setConnected(boolean v) { setBoolean(connected, v, null); }

////////////////////////////////////////////////////////////////
// Property "primaryCredentials"
////////////////////////////////////////////////////////////////

/**
 * Slot for the {@code primaryCredentials} property.
 * @see BSecureNumericOverride#getPrimaryCredentials
 * @see BSecureNumericOverride#setPrimaryCredentials
 */
public static final Property primaryCredentials = newProperty(Flags.HIDDEN | Flags.READONLY, new BUsernameAndPassword(), null);

/**
 * Get the {@code primaryCredentials} property.
 * @see BSecureNumericOverride#primaryCredentials
 */
@Override
public BUsernameAndPassword getPrimaryCredentials() { return (BUsernameAndPassword)get(primaryCredentials); }

/**
 * Set the {@code primaryCredentials} property.
 * @see BSecureNumericOverride#primaryCredentials
 */
@Override
public void setPrimaryCredentials(BUsernameAndPassword v) { set(primaryCredentials, v, null); }

////////////////////////////////////////////////////////////////
// Property "secondaryCredentials"
////////////////////////////////////////////////////////////////

/**
 * Slot for the {@code secondaryCredentials} property.
 * @see BSecureNumericOverride#getSecondaryCredentials
 * @see BSecureNumericOverride#setSecondaryCredentials
 */
public static final Property secondaryCredentials = newProperty(Flags.HIDDEN | Flags.READONLY, new BUsernameAndPassword(), null);

/**
 * Get the {@code secondaryCredentials} property.
 * @see BSecureNumericOverride#secondaryCredentials
 */
@Override
public BUsernameAndPassword getSecondaryCredentials() { return (BUsernameAndPassword)get(secondaryCredentials); }

/**
 * Set the {@code secondaryCredentials} property.
 * @see BSecureNumericOverride#secondaryCredentials
 */
@Override
public void setSecondaryCredentials(BUsernameAndPassword v) { set(secondaryCredentials, v, null); }

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

@Override
public Type getType() { return TYPE; }

/** Type for this component. */
public static final Type TYPE = Sys.loadType(BSecureNumericOverride.class);

/*
+------------------------------------------------------------------------+
| END AUTOGENERATED SLOT METHODS AND FIELDS                              |
+------------------------------------------------------------------------+
*/
public BSecureNumericOverride(double value){
	setValue(value);
}
public BSecureNumericOverride()
{
}
/**
 *
 * @param cx the context
 * @return the agents of this component; under a BSecondaryRemoteAuthentication parent
 *         the secure numeric override field editors are left out.
 */
@Override
public final AgentList getAgents(Context cx)
{
	AgentList list = super.getAgents(cx);
	if(null != getParent() && getParent() instanceof BSecondaryRemoteAuthentication){
		//filter out any specific agents
		return list.filter(x -> !BTypeSpec.make("electronicSignature:SecureNumericOverrideFE").equals(x.getAgentType().getTypeSpec())
				&& !BTypeSpec.make("electronicSignature:SecuredNumericOverrideEditor").equals(x.getAgentType().getTypeSpec()));
	}
	return list;
}

/**
 * Makes the dynamic properties of this component read-only once started.
 * @throws Exception
 */
@Override
public void started() throws Exception {
	super.started();
	Helper.setDynamicPropertiesReadOnly(this);
}
}
