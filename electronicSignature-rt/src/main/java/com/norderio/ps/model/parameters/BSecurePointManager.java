package com.norderio.ps.model.parameters;

import com.quarero.model.config.BSecondaryRemoteAuthentication;
import com.norderio.ps.model.Helper;

import javax.baja.agent.AgentList;
import javax.baja.naming.BOrd;
import javax.baja.nre.annotations.Generated;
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
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BTypeSpec;

/**
 * Holds the parameters passed between callbacks while performing an action on a secured point.
 */
@NiagaraProperties({
  @NiagaraProperty(name = "userName", type = "String", defaultValue = "", flags = 1),
  @NiagaraProperty(name = "reasonForChange", type = "String", defaultValue = "", flags = 1),
  @NiagaraProperty(name = "pointName", type = "String", defaultValue = "", flags = 1),
  @NiagaraProperty(name = "statusValue", type = "String", defaultValue = "", flags = 1),
  @NiagaraProperty(name = "oldValue", type = "String", defaultValue = "", flags = 1),
  @NiagaraProperty(name = "manager", type = "String", defaultValue = "", flags = 1),
  @NiagaraProperty(name = "newValue", type = "BString", defaultValue = "BString.DEFAULT", flags = 1),
  @NiagaraProperty(name = "isValidUser", type = "BBoolean", defaultValue = "BBoolean.make(\"false\")", flags = 1),
  @NiagaraProperty(name = "isSecondaryRemote", type = "boolean", defaultValue = "false", flags = 1),
  @NiagaraProperty(name = "isSecondaryApproved", type = "boolean", defaultValue = "false", flags = 1),
  @NiagaraProperty(name = "processSecondary", type = "boolean", defaultValue = "false", flags = 1),
  @NiagaraProperty(name = "actionName", type = "String", defaultValue = "", flags = 1),
  @NiagaraProperty(name = "componentHandle", type = "String", defaultValue = "", flags = 1),
  @NiagaraProperty(name = "requestTime", type = "BAbsTime", defaultValue = "BAbsTime.DEFAULT", flags = 1),
  @NiagaraProperty(name = "pointOrd", type = "BOrd", defaultValue = "BOrd.DEFAULT", flags = 1),
  @NiagaraProperty(name = "isProxyCall", type = "BBoolean", defaultValue = "BBoolean.make(false)", flags = 1),
  @NiagaraProperty(name = "pointOrdProxy", type = "BOrd", defaultValue = "BOrd.DEFAULT", flags = 1),
  @NiagaraProperty(name = "canonicalName", type = "BString", defaultValue = "String.make(\"\")", flags = 1),
  @NiagaraProperty(name = "isPending", type = "BBoolean", defaultValue = "BBoolean.make(\"false\")", flags = 1),
  @NiagaraProperty(name = "rejectedComments", type = "String", flags = 1, defaultValue = ""),
  @NiagaraProperty(name = "secureSlotFacets", type = "BFacets", flags = 4, defaultValue = "BFacets.DEFAULT"),
  @NiagaraProperty(name = "primaryComments", type = "String", flags = 1, defaultValue = ""),
  @NiagaraProperty(name = "secondaryComments", type = "String", flags = 1, defaultValue = ""),
  @NiagaraProperty(name = "connected", type = "BBoolean", flags = 5, defaultValue = "BBoolean.TRUE"),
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
@NiagaraType
public final class BSecurePointManager extends BComponent implements ISecureParameter {

  /*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

  //region Property "userName"

  /**
   * Slot for the {@code userName} property.
   * @see com.norderio.ps.model.parameters.BSecurePointManager#getUserName
   * @see com.norderio.ps.model.parameters.BSecurePointManager#setUserName
   */
  @Generated
  public static final Property userName = newProperty(1, "", null);

  /**
   * Get the {@code userName} property.
   * @see com.norderio.ps.model.parameters.BSecurePointManager#userName
   */
  @Override
  @Generated
  public String getUserName() {
    return getString(userName);
  }

  /**
   * Set the {@code userName} property.
   * @see com.norderio.ps.model.parameters.BSecurePointManager#userName
   */
  @Override
  @Generated
  public void setUserName(String v) {
    setString(userName, v, null);
  }

  //endregion Property "userName"


  //region Property "reasonForChange"

  /**
   * Slot for the {@code reasonForChange} property.
   * @see com.norderio.ps.model.parameters.BSecurePointManager#getReasonForChange
   * @see com.norderio.ps.model.parameters.BSecurePointManager#setReasonForChange
   */
  @Generated
  public static final Property reasonForChange = newProperty(1, "", null);

  /**
   * Get the {@code reasonForChange} property.
   * @see com.norderio.ps.model.parameters.BSecurePointManager#reasonForChange
   */
  @Override
  @Generated
  public String getReasonForChange() {
    return getString(reasonForChange);
  }

  /**
   * Set the {@code reasonForChange} property.
   * @see com.norderio.ps.model.parameters.BSecurePointManager#reasonForChange
   */
  @Override
  @Generated
  public void setReasonForChange(String v) {
    setString(reasonForChange, v, null);
  }

  //endregion Property "reasonForChange"


  //region Property "pointName"

  /**
   * Slot for the {@code pointName} property.
   * @see com.norderio.ps.model.parameters.BSecurePointManager#getPointName
   * @see com.norderio.ps.model.parameters.BSecurePointManager#setPointName
   */
  @Generated
  public static final Property pointName = newProperty(1, "", null);

  /**
   * Get the {@code pointName} property.
   * @see com.norderio.ps.model.parameters.BSecurePointManager#pointName
   */
  @Override
  @Generated
  public String getPointName() {
    return getString(pointName);
  }

  /**
   * Set the {@code pointName} property.
   * @see com.norderio.ps.model.parameters.BSecurePointManager#pointName
   */
  @Override
  @Generated
  public void setPointName(String v) {
    setString(pointName, v, null);
  }

  //endregion Property "pointName"


  //region Property "statusValue"

  /**
   * Slot for the {@code statusValue} property.
   * @see com.norderio.ps.model.parameters.BSecurePointManager#getStatusValue
   * @see com.norderio.ps.model.parameters.BSecurePointManager#setStatusValue
   */
  @Generated
  public static final Property statusValue = newProperty(1, "", null);

  /**
   * Get the {@code statusValue} property.
   * @see com.norderio.ps.model.parameters.BSecurePointManager#statusValue
   */
  @Generated
  public String getStatusValue() {
    return getString(statusValue);
  }

  /**
   * Set the {@code statusValue} property.
   * @see com.norderio.ps.model.parameters.BSecurePointManager#statusValue
   */
  @Generated
  public void setStatusValue(String v) {
    setString(statusValue, v, null);
  }

  //endregion Property "statusValue"


  //region Property "oldValue"

  /**
   * Slot for the {@code oldValue} property.
   * @see com.norderio.ps.model.parameters.BSecurePointManager#getOldValue
   * @see com.norderio.ps.model.parameters.BSecurePointManager#setOldValue
   */
  @Generated
  public static final Property oldValue = newProperty(1, "", null);

  /**
   * Get the {@code oldValue} property.
   * @see com.norderio.ps.model.parameters.BSecurePointManager#oldValue
   */
  @Generated
  public String getOldValue() {
    return getString(oldValue);
  }

  /**
   * Set the {@code oldValue} property.
   * @see com.norderio.ps.model.parameters.BSecurePointManager#oldValue
   */
  @Generated
  public void setOldValue(String v) {
    setString(oldValue, v, null);
  }

  //endregion Property "oldValue"


  //region Property "manager"

  /**
   * Slot for the {@code manager} property.
   * @see com.norderio.ps.model.parameters.BSecurePointManager#getManager
   * @see com.norderio.ps.model.parameters.BSecurePointManager#setManager
   */
  @Generated
  public static final Property manager = newProperty(1, "", null);

  /**
   * Get the {@code manager} property.
   * @see com.norderio.ps.model.parameters.BSecurePointManager#manager
   */
  @Override
  @Generated
  public String getManager() {
    return getString(manager);
  }

  /**
   * Set the {@code manager} property.
   * @see com.norderio.ps.model.parameters.BSecurePointManager#manager
   */
  @Override
  @Generated
  public void setManager(String v) {
    setString(manager, v, null);
  }

  //endregion Property "manager"


  //region Property "newValue"

  /**
   * Slot for the {@code newValue} property.
   * @see com.norderio.ps.model.parameters.BSecurePointManager#getNewValue
   * @see com.norderio.ps.model.parameters.BSecurePointManager#setNewValue
   */
  @Generated
  public static final Property newValue = newProperty(1, BString.DEFAULT, null);

  /**
   * Get the {@code newValue} property.
   * @see com.norderio.ps.model.parameters.BSecurePointManager#newValue
   */
  @Generated
  public String getNewValue() {
    return getString(newValue);
  }

  /**
   * Set the {@code newValue} property.
   * @see com.norderio.ps.model.parameters.BSecurePointManager#newValue
   */
  @Generated
  public void setNewValue(String v) {
    setString(newValue, v, null);
  }

  //endregion Property "newValue"


  //region Property "isValidUser"

  /**
   * Slot for the {@code isValidUser} property.
   * @see com.norderio.ps.model.parameters.BSecurePointManager#getIsValidUser
   * @see com.norderio.ps.model.parameters.BSecurePointManager#setIsValidUser
   */
  @Generated
  public static final Property isValidUser = newProperty(1, BBoolean.make("false").getBoolean(), null);

  /**
   * Get the {@code isValidUser} property.
   * @see com.norderio.ps.model.parameters.BSecurePointManager#isValidUser
   */
  @Override
  @Generated
  public boolean getIsValidUser() {
    return getBoolean(isValidUser);
  }

  /**
   * Set the {@code isValidUser} property.
   * @see com.norderio.ps.model.parameters.BSecurePointManager#isValidUser
   */
  @Override
  @Generated
  public void setIsValidUser(boolean v) {
    setBoolean(isValidUser, v, null);
  }

  //endregion Property "isValidUser"


  //region Property "isSecondaryRemote"

  /**
   * Slot for the {@code isSecondaryRemote} property.
   * @see com.norderio.ps.model.parameters.BSecurePointManager#getIsSecondaryRemote
   * @see com.norderio.ps.model.parameters.BSecurePointManager#setIsSecondaryRemote
   */
  @Generated
  public static final Property isSecondaryRemote = newProperty(1, false, null);

  /**
   * Get the {@code isSecondaryRemote} property.
   * @see com.norderio.ps.model.parameters.BSecurePointManager#isSecondaryRemote
   */
  @Override
  @Generated
  public boolean getIsSecondaryRemote() {
    return getBoolean(isSecondaryRemote);
  }

  /**
   * Set the {@code isSecondaryRemote} property.
   * @see com.norderio.ps.model.parameters.BSecurePointManager#isSecondaryRemote
   */
  @Override
  @Generated
  public void setIsSecondaryRemote(boolean v) {
    setBoolean(isSecondaryRemote, v, null);
  }

  //endregion Property "isSecondaryRemote"


  //region Property "isSecondaryApproved"

  /**
   * Slot for the {@code isSecondaryApproved} property.
   * @see com.norderio.ps.model.parameters.BSecurePointManager#getIsSecondaryApproved
   * @see com.norderio.ps.model.parameters.BSecurePointManager#setIsSecondaryApproved
   */
  @Generated
  public static final Property isSecondaryApproved = newProperty(1, false, null);

  /**
   * Get the {@code isSecondaryApproved} property.
   * @see com.norderio.ps.model.parameters.BSecurePointManager#isSecondaryApproved
   */
  @Override
  @Generated
  public boolean getIsSecondaryApproved() {
    return getBoolean(isSecondaryApproved);
  }

  /**
   * Set the {@code isSecondaryApproved} property.
   * @see com.norderio.ps.model.parameters.BSecurePointManager#isSecondaryApproved
   */
  @Override
  @Generated
  public void setIsSecondaryApproved(boolean v) {
    setBoolean(isSecondaryApproved, v, null);
  }

  //endregion Property "isSecondaryApproved"


  //region Property "processSecondary"

  /**
   * Slot for the {@code processSecondary} property.
   * @see com.norderio.ps.model.parameters.BSecurePointManager#getProcessSecondary
   * @see com.norderio.ps.model.parameters.BSecurePointManager#setProcessSecondary
   */
  @Generated
  public static final Property processSecondary = newProperty(1, false, null);

  /**
   * Get the {@code processSecondary} property.
   * @see com.norderio.ps.model.parameters.BSecurePointManager#processSecondary
   */
  @Override
  @Generated
  public boolean getProcessSecondary() {
    return getBoolean(processSecondary);
  }

  /**
   * Set the {@code processSecondary} property.
   * @see com.norderio.ps.model.parameters.BSecurePointManager#processSecondary
   */
  @Override
  @Generated
  public void setProcessSecondary(boolean v) {
    setBoolean(processSecondary, v, null);
  }

  //endregion Property "processSecondary"


  //region Property "actionName"

  /**
   * Slot for the {@code actionName} property.
   * @see com.norderio.ps.model.parameters.BSecurePointManager#getActionName
   * @see com.norderio.ps.model.parameters.BSecurePointManager#setActionName
   */
  @Generated
  public static final Property actionName = newProperty(1, "", null);

  /**
   * Get the {@code actionName} property.
   * @see com.norderio.ps.model.parameters.BSecurePointManager#actionName
   */
  @Override
  @Generated
  public String getActionName() {
    return getString(actionName);
  }

  /**
   * Set the {@code actionName} property.
   * @see com.norderio.ps.model.parameters.BSecurePointManager#actionName
   */
  @Override
  @Generated
  public void setActionName(String v) {
    setString(actionName, v, null);
  }

  //endregion Property "actionName"


  //region Property "componentHandle"

  /**
   * Slot for the {@code componentHandle} property.
   * @see com.norderio.ps.model.parameters.BSecurePointManager#getComponentHandle
   * @see com.norderio.ps.model.parameters.BSecurePointManager#setComponentHandle
   */
  @Generated
  public static final Property componentHandle = newProperty(1, "", null);

  /**
   * Get the {@code componentHandle} property.
   * @see com.norderio.ps.model.parameters.BSecurePointManager#componentHandle
   */
  @Override
  @Generated
  public String getComponentHandle() {
    return getString(componentHandle);
  }

  /**
   * Set the {@code componentHandle} property.
   * @see com.norderio.ps.model.parameters.BSecurePointManager#componentHandle
   */
  @Override
  @Generated
  public void setComponentHandle(String v) {
    setString(componentHandle, v, null);
  }

  //endregion Property "componentHandle"


  //region Property "requestTime"

  /**
   * Slot for the {@code requestTime} property.
   * @see com.norderio.ps.model.parameters.BSecurePointManager#getRequestTime
   * @see com.norderio.ps.model.parameters.BSecurePointManager#setRequestTime
   */
  @Generated
  public static final Property requestTime = newProperty(1, BAbsTime.DEFAULT, null);

  /**
   * Get the {@code requestTime} property.
   * @see com.norderio.ps.model.parameters.BSecurePointManager#requestTime
   */
  @Override
  @Generated
  public BAbsTime getRequestTime() {
    return (BAbsTime)get(requestTime);
  }

  /**
   * Set the {@code requestTime} property.
   * @see com.norderio.ps.model.parameters.BSecurePointManager#requestTime
   */
  @Override
  @Generated
  public void setRequestTime(BAbsTime v) {
    set(requestTime, v, null);
  }

  //endregion Property "requestTime"


  //region Property "pointOrd"

  /**
   * Slot for the {@code pointOrd} property.
   * @see com.norderio.ps.model.parameters.BSecurePointManager#getPointOrd
   * @see com.norderio.ps.model.parameters.BSecurePointManager#setPointOrd
   */
  @Generated
  public static final Property pointOrd = newProperty(1, BOrd.DEFAULT, null);

  /**
   * Get the {@code pointOrd} property.
   * @see com.norderio.ps.model.parameters.BSecurePointManager#pointOrd
   */
  @Override
  @Generated
  public BOrd getPointOrd() {
    return (BOrd)get(pointOrd);
  }

  /**
   * Set the {@code pointOrd} property.
   * @see com.norderio.ps.model.parameters.BSecurePointManager#pointOrd
   */
  @Override
  @Generated
  public void setPointOrd(BOrd v) {
    set(pointOrd, v, null);
  }

  //endregion Property "pointOrd"


  //region Property "isProxyCall"

  /**
   * Slot for the {@code isProxyCall} property.
   * @see com.norderio.ps.model.parameters.BSecurePointManager#getIsProxyCall
   * @see com.norderio.ps.model.parameters.BSecurePointManager#setIsProxyCall
   */
  @Generated
  public static final Property isProxyCall = newProperty(1, BBoolean.make(false).getBoolean(), null);

  /**
   * Get the {@code isProxyCall} property.
   * @see com.norderio.ps.model.parameters.BSecurePointManager#isProxyCall
   */
  @Override
  @Generated
  public boolean getIsProxyCall() {
    return getBoolean(isProxyCall);
  }

  /**
   * Set the {@code isProxyCall} property.
   * @see com.norderio.ps.model.parameters.BSecurePointManager#isProxyCall
   */
  @Override
  @Generated
  public void setIsProxyCall(boolean v) {
    setBoolean(isProxyCall, v, null);
  }

  //endregion Property "isProxyCall"


  //region Property "pointOrdProxy"

  /**
   * Slot for the {@code pointOrdProxy} property.
   * @see com.norderio.ps.model.parameters.BSecurePointManager#getPointOrdProxy
   * @see com.norderio.ps.model.parameters.BSecurePointManager#setPointOrdProxy
   */
  @Generated
  public static final Property pointOrdProxy = newProperty(1, BOrd.DEFAULT, null);

  /**
   * Get the {@code pointOrdProxy} property.
   * @see com.norderio.ps.model.parameters.BSecurePointManager#pointOrdProxy
   */
  @Override
  @Generated
  public BOrd getPointOrdProxy() {
    return (BOrd)get(pointOrdProxy);
  }

  /**
   * Set the {@code pointOrdProxy} property.
   * @see com.norderio.ps.model.parameters.BSecurePointManager#pointOrdProxy
   */
  @Override
  @Generated
  public void setPointOrdProxy(BOrd v) {
    set(pointOrdProxy, v, null);
  }

  //endregion Property "pointOrdProxy"


  //region Property "canonicalName"

  /**
   * Slot for the {@code canonicalName} property.
   * @see com.norderio.ps.model.parameters.BSecurePointManager#getCanonicalName
   * @see com.norderio.ps.model.parameters.BSecurePointManager#setCanonicalName
   */
  @Generated
  public static final Property canonicalName = newProperty(1, "", null);

  /**
   * Get the {@code canonicalName} property.
   * @see com.norderio.ps.model.parameters.BSecurePointManager#canonicalName
   */
  @Override
  @Generated
  public String getCanonicalName() {
    return getString(canonicalName);
  }

  /**
   * Set the {@code canonicalName} property.
   * @see com.norderio.ps.model.parameters.BSecurePointManager#canonicalName
   */
  @Override
  @Generated
  public void setCanonicalName(String v) {
    setString(canonicalName, v, null);
  }

  //endregion Property "canonicalName"


  //region Property "isPending"

  /**
   * Slot for the {@code isPending} property.
   * @see com.norderio.ps.model.parameters.BSecurePointManager#getIsPending
   * @see com.norderio.ps.model.parameters.BSecurePointManager#setIsPending
   */
  @Generated
  public static final Property isPending = newProperty(1, BBoolean.make("false").getBoolean(), null);

  /**
   * Get the {@code isPending} property.
   * @see com.norderio.ps.model.parameters.BSecurePointManager#isPending
   */
  @Override
  @Generated
  public boolean getIsPending() {
    return getBoolean(isPending);
  }

  /**
   * Set the {@code isPending} property.
   * @see com.norderio.ps.model.parameters.BSecurePointManager#isPending
   */
  @Override
  @Generated
  public void setIsPending(boolean v) {
    setBoolean(isPending, v, null);
  }

  //endregion Property "isPending"


  //region Property "rejectedComments"

  /**
   * Slot for the {@code rejectedComments} property.
   * @see com.norderio.ps.model.parameters.BSecurePointManager#getRejectedComments
   * @see com.norderio.ps.model.parameters.BSecurePointManager#setRejectedComments
   */
  @Generated
  public static final Property rejectedComments = newProperty(1, "", null);

  /**
   * Get the {@code rejectedComments} property.
   * @see com.norderio.ps.model.parameters.BSecurePointManager#rejectedComments
   */
  @Override
  @Generated
  public String getRejectedComments() {
    return getString(rejectedComments);
  }

  /**
   * Set the {@code rejectedComments} property.
   * @see com.norderio.ps.model.parameters.BSecurePointManager#rejectedComments
   */
  @Override
  @Generated
  public void setRejectedComments(String v) {
    setString(rejectedComments, v, null);
  }

  //endregion Property "rejectedComments"


  //region Property "secureSlotFacets"

  /**
   * Slot for the {@code secureSlotFacets} property.
   * @see com.norderio.ps.model.parameters.BSecurePointManager#getSecureSlotFacets
   * @see com.norderio.ps.model.parameters.BSecurePointManager#setSecureSlotFacets
   */
  @Generated
  public static final Property secureSlotFacets = newProperty(4, BFacets.DEFAULT, null);

  /**
   * Get the {@code secureSlotFacets} property.
   * @see com.norderio.ps.model.parameters.BSecurePointManager#secureSlotFacets
   */
  @Override
  @Generated
  public BFacets getSecureSlotFacets() {
    return (BFacets)get(secureSlotFacets);
  }

  /**
   * Set the {@code secureSlotFacets} property.
   * @see com.norderio.ps.model.parameters.BSecurePointManager#secureSlotFacets
   */
  @Override
  @Generated
  public void setSecureSlotFacets(BFacets v) {
    set(secureSlotFacets, v, null);
  }

  //endregion Property "secureSlotFacets"


  //region Property "primaryComments"

  /**
   * Slot for the {@code primaryComments} property.
   * @see com.norderio.ps.model.parameters.BSecurePointManager#getPrimaryComments
   * @see com.norderio.ps.model.parameters.BSecurePointManager#setPrimaryComments
   */
  @Generated
  public static final Property primaryComments = newProperty(1, "", null);

  /**
   * Get the {@code primaryComments} property.
   * @see com.norderio.ps.model.parameters.BSecurePointManager#primaryComments
   */
  @Override
  @Generated
  public String getPrimaryComments() {
    return getString(primaryComments);
  }

  /**
   * Set the {@code primaryComments} property.
   * @see com.norderio.ps.model.parameters.BSecurePointManager#primaryComments
   */
  @Override
  @Generated
  public void setPrimaryComments(String v) {
    setString(primaryComments, v, null);
  }

  //endregion Property "primaryComments"


  //region Property "secondaryComments"

  /**
   * Slot for the {@code secondaryComments} property.
   * @see com.norderio.ps.model.parameters.BSecurePointManager#getSecondaryComments
   * @see com.norderio.ps.model.parameters.BSecurePointManager#setSecondaryComments
   */
  @Generated
  public static final Property secondaryComments = newProperty(1, "", null);

  /**
   * Get the {@code secondaryComments} property.
   * @see com.norderio.ps.model.parameters.BSecurePointManager#secondaryComments
   */
  @Override
  @Generated
  public String getSecondaryComments() {
    return getString(secondaryComments);
  }

  /**
   * Set the {@code secondaryComments} property.
   * @see com.norderio.ps.model.parameters.BSecurePointManager#secondaryComments
   */
  @Override
  @Generated
  public void setSecondaryComments(String v) {
    setString(secondaryComments, v, null);
  }

  //endregion Property "secondaryComments"


  //region Property "connected"

  /**
   * Slot for the {@code connected} property.
   * @see com.norderio.ps.model.parameters.BSecurePointManager#getConnected
   * @see com.norderio.ps.model.parameters.BSecurePointManager#setConnected
   */
  @Generated
  public static final Property connected = newProperty(5, BBoolean.TRUE.getBoolean(), null);

  /**
   * Get the {@code connected} property.
   * @see com.norderio.ps.model.parameters.BSecurePointManager#connected
   */
  @Override
  @Generated
  public boolean getConnected() {
    return getBoolean(connected);
  }

  /**
   * Set the {@code connected} property.
   * @see com.norderio.ps.model.parameters.BSecurePointManager#connected
   */
  @Override
  @Generated
  public void setConnected(boolean v) {
    setBoolean(connected, v, null);
  }

  //endregion Property "connected"


  //region Property "primaryCredentials"

  /**
   * Slot for the {@code primaryCredentials} property.
   * @see com.norderio.ps.model.parameters.BSecurePointManager#getPrimaryCredentials
   * @see com.norderio.ps.model.parameters.BSecurePointManager#setPrimaryCredentials
   */
  @Generated
  public static final Property primaryCredentials = newProperty(5, new BUsernameAndPassword(), null);

  /**
   * Get the {@code primaryCredentials} property.
   * @see com.norderio.ps.model.parameters.BSecurePointManager#primaryCredentials
   */
  @Override
  @Generated
  public BUsernameAndPassword getPrimaryCredentials() {
    return (BUsernameAndPassword)get(primaryCredentials);
  }

  /**
   * Set the {@code primaryCredentials} property.
   * @see com.norderio.ps.model.parameters.BSecurePointManager#primaryCredentials
   */
  @Override
  @Generated
  public void setPrimaryCredentials(BUsernameAndPassword v) {
    set(primaryCredentials, v, null);
  }

  //endregion Property "primaryCredentials"


  //region Property "secondaryCredentials"

  /**
   * Slot for the {@code secondaryCredentials} property.
   * @see com.norderio.ps.model.parameters.BSecurePointManager#getSecondaryCredentials
   * @see com.norderio.ps.model.parameters.BSecurePointManager#setSecondaryCredentials
   */
  @Generated
  public static final Property secondaryCredentials = newProperty(5, new BUsernameAndPassword(), null);

  /**
   * Get the {@code secondaryCredentials} property.
   * @see com.norderio.ps.model.parameters.BSecurePointManager#secondaryCredentials
   */
  @Override
  @Generated
  public BUsernameAndPassword getSecondaryCredentials() {
    return (BUsernameAndPassword)get(secondaryCredentials);
  }

  /**
   * Set the {@code secondaryCredentials} property.
   * @see com.norderio.ps.model.parameters.BSecurePointManager#secondaryCredentials
   */
  @Override
  @Generated
  public void setSecondaryCredentials(BUsernameAndPassword v) {
    set(secondaryCredentials, v, null);
  }

  //endregion Property "secondaryCredentials"

  //region Type

  @Override
  @Generated
  public Type getType() {
    return TYPE;
  }

  @Generated
  public static final Type TYPE = Sys.loadType(BSecurePointManager.class);

  //endregion Type

  /*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

  public BSecurePointManager() {}

  public BSecurePointManager(String value) {
    setNewValue(value);
  }

  /**
   * Under a secondary remote authentication, the secure point manager editor is left out of the agent list.
   */
  @Override
  public final AgentList getAgents(Context cx) {
    AgentList list = super.getAgents(cx);
    if (getParent() != null && getParent() instanceof BSecondaryRemoteAuthentication) {
      return list.filter(x -> !BTypeSpec.make("electronicSignature:SecuredPointManagementEditor").equals(x.getAgentType().getTypeSpec()));
    }
    return list;
  }

  @Override
  public void started() throws Exception {
    super.started();
    Helper.setDynamicPropertiesReadOnly(this);
  }
}
