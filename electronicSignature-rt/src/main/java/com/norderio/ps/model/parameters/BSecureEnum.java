/*
 * Holds one secured enum change request as a Niagara component: who asked for it, the reason, the
 * target point's name and ords, the old and new values as strings, the chosen enum value as a
 * BStatusEnum, the request time, and the secondary-approval flags, comments and credentials.
 * Outside code fills these slots through the ISecureParameter setters and through the extra
 * accessors this class adds. Behaviour of its own is limited to two hooks. The agent list drops
 * two editor types when the component sits under a BSecondaryRemoteAuthentication, and start-up
 * passes the component to Helper.setDynamicPropertiesReadOnly.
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
import javax.baja.status.BStatusEnum;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BComponent;
import javax.baja.sys.BDynamicEnum;
import javax.baja.sys.BFacets;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BTypeSpec;

@NiagaraType
@NiagaraProperties({
        // Flag values follow javax.baja.sys.Flags: 1 is the readonly bit and 4 the hidden bit.
        // Every string, boolean, time and ord slot here uses 1, so users can read them but not
        // edit them directly. secureSlotFacets uses 4, which hides it without making it readonly.
        // connected, primaryCredentials and secondaryCredentials use 5, which makes them both
        // hidden and readonly. The boolean slots declared with BBoolean types are stored as plain
        // booleans in the generated code, through getBoolean and setBoolean. Likewise
        // canonicalName is read and written with getString and setString.
        @NiagaraProperty(
                name = "userName",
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
                name = "pointName",
                type = "String",
                defaultValue = "",
                flags = 1
        ),
        @NiagaraProperty(
                name = "statusVal",
                type = "String",
                defaultValue = "",
                flags = 1
        ),
        @NiagaraProperty(
                name = "oldValue",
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
                name = "newValue",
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
                name = "loginUserProxy",
                type = "String",
                defaultValue = "",
                flags = 1
        ),
        @NiagaraProperty(
                name = "controlChoice",
                type = "BStatusEnum",
                defaultValue = "new BStatusEnum(BDynamicEnum.make(0))",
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
                type = "boolean",
                defaultValue = "false",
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
public final class BSecureEnum extends BComponent implements ISecureParameter
{
/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

  //region Property "userName"

  /**
   * Slot for the {@code userName} property.
   * @see #getUserName
   * @see #setUserName
   */
  public static final Property userName = newProperty(1, "", null);

  /**
   * Get the {@code userName} property.
   * @see #userName
   */
  @Override
  public String getUserName() { return getString(userName); }

  /**
   * Set the {@code userName} property.
   * @see #userName
   */
  @Override
  public void setUserName(String v) { setString(userName, v, null); }

  //endregion Property "userName"

  //region Property "reasonForChange"

  /**
   * Slot for the {@code reasonForChange} property.
   * @see #getReasonForChange
   * @see #setReasonForChange
   */
  public static final Property reasonForChange = newProperty(1, "", null);

  /**
   * Get the {@code reasonForChange} property.
   * @see #reasonForChange
   */
  @Override
  public String getReasonForChange() { return getString(reasonForChange); }

  /**
   * Set the {@code reasonForChange} property.
   * @see #reasonForChange
   */
  @Override
  public void setReasonForChange(String v) { setString(reasonForChange, v, null); }

  //endregion Property "reasonForChange"

  //region Property "pointName"

  /**
   * Slot for the {@code pointName} property.
   * @see #getPointName
   * @see #setPointName
   */
  public static final Property pointName = newProperty(1, "", null);

  /**
   * Get the {@code pointName} property.
   * @see #pointName
   */
  @Override
  public String getPointName() { return getString(pointName); }

  /**
   * Set the {@code pointName} property.
   * @see #pointName
   */
  @Override
  public void setPointName(String v) { setString(pointName, v, null); }

  //endregion Property "pointName"

  //region Property "statusVal"

  /**
   * Slot for the {@code statusVal} property.
   * @see #getStatusVal
   * @see #setStatusVal
   */
  public static final Property statusVal = newProperty(1, "", null);

  /**
   * Get the {@code statusVal} property.
   * @see #statusVal
   */
  public String getStatusVal() { return getString(statusVal); }

  /**
   * Set the {@code statusVal} property.
   * @see #statusVal
   */
  public void setStatusVal(String v) { setString(statusVal, v, null); }

  //endregion Property "statusVal"

  //region Property "oldValue"

  /**
   * Slot for the {@code oldValue} property.
   * @see #getOldValue
   * @see #setOldValue
   */
  public static final Property oldValue = newProperty(1, "", null);

  /**
   * Get the {@code oldValue} property.
   * @see #oldValue
   */
  public String getOldValue() { return getString(oldValue); }

  /**
   * Set the {@code oldValue} property.
   * @see #oldValue
   */
  public void setOldValue(String v) { setString(oldValue, v, null); }

  //endregion Property "oldValue"

  //region Property "manager"

  /**
   * Slot for the {@code manager} property.
   * @see #getManager
   * @see #setManager
   */
  public static final Property manager = newProperty(1, "", null);

  /**
   * Get the {@code manager} property.
   * @see #manager
   */
  @Override
  public String getManager() { return getString(manager); }

  /**
   * Set the {@code manager} property.
   * @see #manager
   */
  @Override
  public void setManager(String v) { setString(manager, v, null); }

  //endregion Property "manager"

  //region Property "newValue"

  /**
   * Slot for the {@code newValue} property.
   * @see #getNewValue
   * @see #setNewValue
   */
  public static final Property newValue = newProperty(1, "", null);

  /**
   * Get the {@code newValue} property.
   * @see #newValue
   */
  public String getNewValue() { return getString(newValue); }

  /**
   * Set the {@code newValue} property.
   * @see #newValue
   */
  public void setNewValue(String v) { setString(newValue, v, null); }

  //endregion Property "newValue"

  //region Property "isValidUser"

  /**
   * Slot for the {@code isValidUser} property.
   * @see #getIsValidUser
   * @see #setIsValidUser
   */
  public static final Property isValidUser = newProperty(1, BBoolean.make("false").getBoolean(), null);

  /**
   * Get the {@code isValidUser} property.
   * @see #isValidUser
   */
  @Override
  public boolean getIsValidUser() { return getBoolean(isValidUser); }

  /**
   * Set the {@code isValidUser} property.
   * @see #isValidUser
   */
  @Override
  public void setIsValidUser(boolean v) { setBoolean(isValidUser, v, null); }

  //endregion Property "isValidUser"

  //region Property "loginUserProxy"

  /**
   * Slot for the {@code loginUserProxy} property.
   * @see #getLoginUserProxy
   * @see #setLoginUserProxy
   */
  public static final Property loginUserProxy = newProperty(1, "", null);

  /**
   * Get the {@code loginUserProxy} property.
   * @see #loginUserProxy
   */
  public String getLoginUserProxy() { return getString(loginUserProxy); }

  /**
   * Set the {@code loginUserProxy} property.
   * @see #loginUserProxy
   */
  public void setLoginUserProxy(String v) { setString(loginUserProxy, v, null); }

  //endregion Property "loginUserProxy"

  //region Property "controlChoice"

  /**
   * Slot for the {@code controlChoice} property.
   * @see #getControlChoice
   * @see #setControlChoice
   */
  public static final Property controlChoice = newProperty(1, new BStatusEnum(BDynamicEnum.make(0)), null);

  /**
   * Get the {@code controlChoice} property.
   * @see #controlChoice
   */
  public BStatusEnum getControlChoice() { return (BStatusEnum)get(controlChoice); }

  /**
   * Set the {@code controlChoice} property.
   * @see #controlChoice
   */
  public void setControlChoice(BStatusEnum v) { set(controlChoice, v, null); }

  //endregion Property "controlChoice"

  //region Property "isSecondaryRemote"

  /**
   * Slot for the {@code isSecondaryRemote} property.
   * @see #getIsSecondaryRemote
   * @see #setIsSecondaryRemote
   */
  public static final Property isSecondaryRemote = newProperty(1, false, null);

  /**
   * Get the {@code isSecondaryRemote} property.
   * @see #isSecondaryRemote
   */
  @Override
  public boolean getIsSecondaryRemote() { return getBoolean(isSecondaryRemote); }

  /**
   * Set the {@code isSecondaryRemote} property.
   * @see #isSecondaryRemote
   */
  @Override
  public void setIsSecondaryRemote(boolean v) { setBoolean(isSecondaryRemote, v, null); }

  //endregion Property "isSecondaryRemote"

  //region Property "isSecondaryApproved"

  /**
   * Slot for the {@code isSecondaryApproved} property.
   * @see #getIsSecondaryApproved
   * @see #setIsSecondaryApproved
   */
  public static final Property isSecondaryApproved = newProperty(1, false, null);

  /**
   * Get the {@code isSecondaryApproved} property.
   * @see #isSecondaryApproved
   */
  @Override
  public boolean getIsSecondaryApproved() { return getBoolean(isSecondaryApproved); }

  /**
   * Set the {@code isSecondaryApproved} property.
   * @see #isSecondaryApproved
   */
  @Override
  public void setIsSecondaryApproved(boolean v) { setBoolean(isSecondaryApproved, v, null); }

  //endregion Property "isSecondaryApproved"

  //region Property "processSecondary"

  /**
   * Slot for the {@code processSecondary} property.
   * @see #getProcessSecondary
   * @see #setProcessSecondary
   */
  public static final Property processSecondary = newProperty(1, false, null);

  /**
   * Get the {@code processSecondary} property.
   * @see #processSecondary
   */
  @Override
  public boolean getProcessSecondary() { return getBoolean(processSecondary); }

  /**
   * Set the {@code processSecondary} property.
   * @see #processSecondary
   */
  @Override
  public void setProcessSecondary(boolean v) { setBoolean(processSecondary, v, null); }

  //endregion Property "processSecondary"

  //region Property "actionName"

  /**
   * Slot for the {@code actionName} property.
   * @see #getActionName
   * @see #setActionName
   */
  public static final Property actionName = newProperty(1, "", null);

  /**
   * Get the {@code actionName} property.
   * @see #actionName
   */
  @Override
  public String getActionName() { return getString(actionName); }

  /**
   * Set the {@code actionName} property.
   * @see #actionName
   */
  @Override
  public void setActionName(String v) { setString(actionName, v, null); }

  //endregion Property "actionName"

  //region Property "componentHandle"

  /**
   * Slot for the {@code componentHandle} property.
   * @see #getComponentHandle
   * @see #setComponentHandle
   */
  public static final Property componentHandle = newProperty(1, "", null);

  /**
   * Get the {@code componentHandle} property.
   * @see #componentHandle
   */
  @Override
  public String getComponentHandle() { return getString(componentHandle); }

  /**
   * Set the {@code componentHandle} property.
   * @see #componentHandle
   */
  @Override
  public void setComponentHandle(String v) { setString(componentHandle, v, null); }

  //endregion Property "componentHandle"

  //region Property "requestTime"

  /**
   * Slot for the {@code requestTime} property.
   * @see #getRequestTime
   * @see #setRequestTime
   */
  public static final Property requestTime = newProperty(1, BAbsTime.DEFAULT, null);

  /**
   * Get the {@code requestTime} property.
   * @see #requestTime
   */
  @Override
  public BAbsTime getRequestTime() { return (BAbsTime)get(requestTime); }

  /**
   * Set the {@code requestTime} property.
   * @see #requestTime
   */
  @Override
  public void setRequestTime(BAbsTime v) { set(requestTime, v, null); }

  //endregion Property "requestTime"

  //region Property "pointOrd"

  /**
   * Slot for the {@code pointOrd} property.
   * @see #getPointOrd
   * @see #setPointOrd
   */
  public static final Property pointOrd = newProperty(1, BOrd.DEFAULT, null);

  /**
   * Get the {@code pointOrd} property.
   * @see #pointOrd
   */
  @Override
  public BOrd getPointOrd() { return (BOrd)get(pointOrd); }

  /**
   * Set the {@code pointOrd} property.
   * @see #pointOrd
   */
  @Override
  public void setPointOrd(BOrd v) { set(pointOrd, v, null); }

  //endregion Property "pointOrd"

  //region Property "isProxyCall"

  /**
   * Slot for the {@code isProxyCall} property.
   * @see #getIsProxyCall
   * @see #setIsProxyCall
   */
  public static final Property isProxyCall = newProperty(1, BBoolean.make(false).getBoolean(), null);

  /**
   * Get the {@code isProxyCall} property.
   * @see #isProxyCall
   */
  @Override
  public boolean getIsProxyCall() { return getBoolean(isProxyCall); }

  /**
   * Set the {@code isProxyCall} property.
   * @see #isProxyCall
   */
  @Override
  public void setIsProxyCall(boolean v) { setBoolean(isProxyCall, v, null); }

  //endregion Property "isProxyCall"

  //region Property "pointOrdProxy"

  /**
   * Slot for the {@code pointOrdProxy} property.
   * @see #getPointOrdProxy
   * @see #setPointOrdProxy
   */
  public static final Property pointOrdProxy = newProperty(1, BOrd.DEFAULT, null);

  /**
   * Get the {@code pointOrdProxy} property.
   * @see #pointOrdProxy
   */
  @Override
  public BOrd getPointOrdProxy() { return (BOrd)get(pointOrdProxy); }

  /**
   * Set the {@code pointOrdProxy} property.
   * @see #pointOrdProxy
   */
  @Override
  public void setPointOrdProxy(BOrd v) { set(pointOrdProxy, v, null); }

  //endregion Property "pointOrdProxy"

  //region Property "canonicalName"

  /**
   * Slot for the {@code canonicalName} property.
   * @see #getCanonicalName
   * @see #setCanonicalName
   */
  public static final Property canonicalName = newProperty(1, "", null);

  /**
   * Get the {@code canonicalName} property.
   * @see #canonicalName
   */
  @Override
  public String getCanonicalName() { return getString(canonicalName); }

  /**
   * Set the {@code canonicalName} property.
   * @see #canonicalName
   */
  @Override
  public void setCanonicalName(String v) { setString(canonicalName, v, null); }

  //endregion Property "canonicalName"

  //region Property "isPending"

  /**
   * Slot for the {@code isPending} property.
   * @see #getIsPending
   * @see #setIsPending
   */
  public static final Property isPending = newProperty(1, BBoolean.make("false").getBoolean(), null);

  /**
   * Get the {@code isPending} property.
   * @see #isPending
   */
  @Override
  public boolean getIsPending() { return getBoolean(isPending); }

  /**
   * Set the {@code isPending} property.
   * @see #isPending
   */
  @Override
  public void setIsPending(boolean v) { setBoolean(isPending, v, null); }

  //endregion Property "isPending"

  //region Property "rejectedComments"

  /**
   * Slot for the {@code rejectedComments} property.
   * @see #getRejectedComments
   * @see #setRejectedComments
   */
  public static final Property rejectedComments = newProperty(1, "", null);

  /**
   * Get the {@code rejectedComments} property.
   * @see #rejectedComments
   */
  @Override
  public String getRejectedComments() { return getString(rejectedComments); }

  /**
   * Set the {@code rejectedComments} property.
   * @see #rejectedComments
   */
  @Override
  public void setRejectedComments(String v) { setString(rejectedComments, v, null); }

  //endregion Property "rejectedComments"

  //region Property "secureSlotFacets"

  /**
   * Slot for the {@code secureSlotFacets} property.
   * @see #getSecureSlotFacets
   * @see #setSecureSlotFacets
   */
  public static final Property secureSlotFacets = newProperty(4, BFacets.DEFAULT, null);

  /**
   * Get the {@code secureSlotFacets} property.
   * @see #secureSlotFacets
   */
  @Override
  public BFacets getSecureSlotFacets() { return (BFacets)get(secureSlotFacets); }

  /**
   * Set the {@code secureSlotFacets} property.
   * @see #secureSlotFacets
   */
  @Override
  public void setSecureSlotFacets(BFacets v) { set(secureSlotFacets, v, null); }

  //endregion Property "secureSlotFacets"

  //region Property "primaryComments"

  /**
   * Slot for the {@code primaryComments} property.
   * @see #getPrimaryComments
   * @see #setPrimaryComments
   */
  public static final Property primaryComments = newProperty(1, "", null);

  /**
   * Get the {@code primaryComments} property.
   * @see #primaryComments
   */
  @Override
  public String getPrimaryComments() { return getString(primaryComments); }

  /**
   * Set the {@code primaryComments} property.
   * @see #primaryComments
   */
  @Override
  public void setPrimaryComments(String v) { setString(primaryComments, v, null); }

  //endregion Property "primaryComments"

  //region Property "secondaryComments"

  /**
   * Slot for the {@code secondaryComments} property.
   * @see #getSecondaryComments
   * @see #setSecondaryComments
   */
  public static final Property secondaryComments = newProperty(1, "", null);

  /**
   * Get the {@code secondaryComments} property.
   * @see #secondaryComments
   */
  @Override
  public String getSecondaryComments() { return getString(secondaryComments); }

  /**
   * Set the {@code secondaryComments} property.
   * @see #secondaryComments
   */
  @Override
  public void setSecondaryComments(String v) { setString(secondaryComments, v, null); }

  //endregion Property "secondaryComments"

  //region Property "connected"

  /**
   * Slot for the {@code connected} property.
   * @see #getConnected
   * @see #setConnected
   */
  public static final Property connected = newProperty(5, BBoolean.TRUE.getBoolean(), null);

  /**
   * Get the {@code connected} property.
   * @see #connected
   */
  @Override
  public boolean getConnected() { return getBoolean(connected); }

  /**
   * Set the {@code connected} property.
   * @see #connected
   */
  @Override
  public void setConnected(boolean v) { setBoolean(connected, v, null); }

  //endregion Property "connected"

  //region Property "primaryCredentials"

  /**
   * Slot for the {@code primaryCredentials} property.
   * @see #getPrimaryCredentials
   * @see #setPrimaryCredentials
   */
  public static final Property primaryCredentials = newProperty(5, new BUsernameAndPassword(), null);

  /**
   * Get the {@code primaryCredentials} property.
   * @see #primaryCredentials
   */
  @Override
  public BUsernameAndPassword getPrimaryCredentials() { return (BUsernameAndPassword)get(primaryCredentials); }

  /**
   * Set the {@code primaryCredentials} property.
   * @see #primaryCredentials
   */
  @Override
  public void setPrimaryCredentials(BUsernameAndPassword v) { set(primaryCredentials, v, null); }

  //endregion Property "primaryCredentials"

  //region Property "secondaryCredentials"

  /**
   * Slot for the {@code secondaryCredentials} property.
   * @see #getSecondaryCredentials
   * @see #setSecondaryCredentials
   */
  public static final Property secondaryCredentials = newProperty(5, new BUsernameAndPassword(), null);

  /**
   * Get the {@code secondaryCredentials} property.
   * @see #secondaryCredentials
   */
  @Override
  public BUsernameAndPassword getSecondaryCredentials() { return (BUsernameAndPassword)get(secondaryCredentials); }

  /**
   * Set the {@code secondaryCredentials} property.
   * @see #secondaryCredentials
   */
  @Override
  public void setSecondaryCredentials(BUsernameAndPassword v) { set(secondaryCredentials, v, null); }

  //endregion Property "secondaryCredentials"

  //region Type

  @Override
  public Type getType() { return TYPE; }
  // Sys.loadType registers this class with the Niagara type system, and getType hands back that
  // single shared Type for every instance. The field sits after every static Property field, so
  // all slots are created during class initialization before the type is loaded. That keeps the
  // generated layout intact. Any new Property field added by hand should also go above this line.
  public static final Type TYPE = Sys.loadType(BSecureEnum.class);

  //endregion Type

/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/
public BSecureEnum(BStatusEnum bStatusEnum) {
    // Stores the given BStatusEnum as the controlChoice slot through the generated setter. The
    // setter passes a null context, so no caller context travels with the change. Every other slot
    // keeps the default declared in the annotations: empty strings, false flags, BAbsTime.DEFAULT,
    // BOrd.DEFAULT and fresh BUsernameAndPassword values. Callers that also need the user, reason
    // or point details must set them separately after construction.
    this.setControlChoice(bStatusEnum);
}

// The no-argument constructor leaves every slot at its annotated default, including controlChoice,
// which stays a BStatusEnum built from BDynamicEnum.make(0). Niagara needs a public no-argument
// constructor to create components when it decodes them from a station or copies them. Removing it
// would break that path even though no code here calls it directly.
public BSecureEnum() {
}

// Under a secondary remote authentication the secure enum field editors are hidden.
@Override
public final AgentList getAgents(Context cx)
{
    // Starts from the agents the base component reports for this type and context. In the ordinary
    // case that list is passed back unchanged. The agents are views and field editors that the
    // framework offers for this component. Because the method is final, subclasses cannot replace
    // this filtering. Any new rule about which editors appear has to be added here.
    AgentList list = super.getAgents(cx);
    // The filter applies only when the direct parent is a BSecondaryRemoteAuthentication. A
    // BSecureEnum placed anywhere else, or not yet parented, keeps its full agent list. A
    // grandparent of that type does not count, because only getParent is checked. Moving the
    // component deeper inside such a parent would therefore bring the editors back.
    if (this.getParent() != null && this.getParent() instanceof BSecondaryRemoteAuthentication) {
        // Keeps every agent whose type spec matches neither electronicSignature:SecureEnumFE nor
        // electronicSignature:SecuredEnumEditor. Both specs are compared with equals, so an agent
        // from another module, or one with a different type name, passes through untouched. For
        // example, a list of SecureEnumFE, SecuredEnumEditor and a property sheet view comes back
        // with only the property sheet view. The filtered list is returned in place of the
        // original.
        return list.filter(x -> !x.getAgentType().getTypeSpec().equals(
                BTypeSpec.make("electronicSignature:SecureEnumFE")) && !x.getAgentType().getTypeSpec().equals(BTypeSpec.make(
                "electronicSignature:SecuredEnumEditor")));
    }
    // Reached when there is no parent or the parent is some other type. The caller gets exactly
    // what super.getAgents produced, so the two secure enum editors remain available in this case.
    return list;
}

// Runs when the component starts as part of a running station. It is the only lifecycle hook this
// class overrides. It declares Exception, so a failure in either step propagates to whatever is
// starting the component.
@Override
public void started() throws Exception {
    // The base start-up runs first, so the component is fully started before the helper sees it.
    // If the base call throws, the helper step is skipped.
    super.started();
    // Passes this component to Helper.setDynamicPropertiesReadOnly on every start. This class
    // never calls it again after start-up. Dynamic slots added while the component is already
    // running are not passed through it by this class until the next start.
    Helper.setDynamicPropertiesReadOnly(this);
}
}
