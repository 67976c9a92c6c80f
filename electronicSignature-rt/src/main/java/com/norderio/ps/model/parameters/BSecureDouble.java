/*
 * Holds a set of string, boolean, time, ord, facet and credential values as property slots of a
 * Niagara component, under names such as userName, pointName, oldValue, newValue,
 * primaryCredentials and secondaryCredentials. Each slot is read and written only through the
 * generated accessors, which call getString/setString, getBoolean/setBoolean or get/set on the
 * component's own slot table, so the component itself is the shared state. The one-argument
 * constructor seeds only newValue. When started, the component passes itself to
 * Helper.setDynamicPropertiesReadOnly after the base start has run. Its agent list drops two
 * editor types whenever its direct parent is a BSecondaryRemoteAuthentication.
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
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BTypeSpec;

/**
 * The annotation block declares the slots, and the generated section below repeats each one as a
 * Property field with getter and setter, so adding, renaming or retyping a slot here means the
 * generated section must change with it or the two disagree.
 */
@NiagaraType
@NiagaraProperties({
  // Most slots use flags 1, while secureSlotFacets uses 4 and connected and both credential slots
  // use 5; the same numbers are passed to newProperty in the generated fields below.
  @NiagaraProperty(name = "userName", type = "String", flags = 1, defaultValue = ""),
  @NiagaraProperty(
    name = "pointName",
    type = "String",
    flags = 1,
    defaultValue = ""
  ),
  @NiagaraProperty(
    name = "statusValue",
    type = "String",
    flags = 1,
    defaultValue = ""
  ),
  @NiagaraProperty(
    name = "reasonForChange",
    type = "String",
    flags = 1,
    defaultValue = ""
  ),
  @NiagaraProperty(
    name = "oldValue",
    type = "String",
    flags = 1,
    defaultValue = ""
  ),
  @NiagaraProperty(name = "manager", type = "String", flags = 1, defaultValue = ""),
  @NiagaraProperty(name = "newValue", type = "String", flags = 1, defaultValue = ""),
  @NiagaraProperty(
    name = "isValidUser",
    type = "BBoolean",
    flags = 1,
    defaultValue = "BBoolean.make(\"false\")"
  ),
  @NiagaraProperty(
    name = "isSecondaryRemote",
    type = "boolean",
    flags = 1,
    defaultValue = "false"
  ),
  @NiagaraProperty(
    name = "isSecondaryApproved",
    type = "boolean",
    flags = 1,
    defaultValue = "false"
  ),
  @NiagaraProperty(
    name = "processSecondary",
    type = "boolean",
    flags = 1,
    defaultValue = "false"
  ),
  @NiagaraProperty(
    name = "actionName",
    type = "String",
    flags = 1,
    defaultValue = ""
  ),
  @NiagaraProperty(
    name = "componentHandle",
    type = "String",
    flags = 1,
    defaultValue = ""
  ),
  @NiagaraProperty(
    name = "requestTime",
    type = "BAbsTime",
    flags = 1,
    defaultValue = "BAbsTime.DEFAULT"
  ),
  @NiagaraProperty(
    name = "pointOrd",
    type = "BOrd",
    flags = 1,
    defaultValue = "BOrd.DEFAULT"
  ),
  @NiagaraProperty(
    name = "isProxyCall",
    type = "BBoolean",
    flags = 1,
    defaultValue = "BBoolean.make(false)"
  ),
  @NiagaraProperty(
    name = "pointOrdProxy",
    type = "BOrd",
    flags = 1,
    defaultValue = "BOrd.DEFAULT"
  ),
  @NiagaraProperty(
    name = "canonicalName",
    type = "BString",
    flags = 1,
    defaultValue = "String.make(\"\")"
  ),
  @NiagaraProperty(
    name = "isPending",
    type = "BBoolean",
    flags = 1,
    defaultValue = "BBoolean.make(\"false\")"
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
public final class BSecureDouble extends BComponent implements ISecureParameter {

  /*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

  public static final Property userName = newProperty(1, "", null);

  // With the empty-string default, a component whose userName was never set returns "" here rather
  // than null.
  public String getUserName() {
    return getString(userName);
  }

  public void setUserName(String v) {
    // Every generated setter passes a null Context, so no caller context travels with the write.
    setString(userName, v, null);
  }

  public static final Property pointName = newProperty(1, "", null);

  public String getPointName() {
    return getString(pointName);
  }

  public void setPointName(String v) {
    setString(pointName, v, null);
  }

  public static final Property statusValue = newProperty(1, "", null);

  public String getStatusValue() {
    return getString(statusValue);
  }

  public void setStatusValue(String v) {
    setString(statusValue, v, null);
  }

  public static final Property reasonForChange = newProperty(1, "", null);

  public String getReasonForChange() {
    return getString(reasonForChange);
  }

  public void setReasonForChange(String v) {
    setString(reasonForChange, v, null);
  }

  public static final Property oldValue = newProperty(1, "", null);

  public String getOldValue() {
    return getString(oldValue);
  }

  public void setOldValue(String v) {
    setString(oldValue, v, null);
  }

  public static final Property manager = newProperty(1, "", null);

  public String getManager() {
    return getString(manager);
  }

  public void setManager(String v) {
    setString(manager, v, null);
  }

  public static final Property newValue = newProperty(1, "", null);

  public String getNewValue() {
    return getString(newValue);
  }

  public void setNewValue(String v) {
    setString(newValue, v, null);
  }

  // Although the annotation names BBoolean, the slot is created from
  // BBoolean.make("false").getBoolean(), a primitive false, so it is accessed through
  // getBoolean/setBoolean rather than get/set.
  public static final Property isValidUser = newProperty(
    1,
    BBoolean.make("false").getBoolean(),
    null
  );

  public boolean getIsValidUser() {
    return getBoolean(isValidUser);
  }

  public void setIsValidUser(boolean v) {
    setBoolean(isValidUser, v, null);
  }

  // isSecondaryRemote, isSecondaryApproved and processSecondary all start false and hold plain
  // booleans.
  public static final Property isSecondaryRemote = newProperty(1, false, null);

  public boolean getIsSecondaryRemote() {
    return getBoolean(isSecondaryRemote);
  }

  public void setIsSecondaryRemote(boolean v) {
    setBoolean(isSecondaryRemote, v, null);
  }

  public static final Property isSecondaryApproved = newProperty(1, false, null);

  public boolean getIsSecondaryApproved() {
    return getBoolean(isSecondaryApproved);
  }

  public void setIsSecondaryApproved(boolean v) {
    setBoolean(isSecondaryApproved, v, null);
  }

  public static final Property processSecondary = newProperty(1, false, null);

  public boolean getProcessSecondary() {
    return getBoolean(processSecondary);
  }

  public void setProcessSecondary(boolean v) {
    setBoolean(processSecondary, v, null);
  }

  public static final Property actionName = newProperty(1, "", null);

  public String getActionName() {
    return getString(actionName);
  }

  public void setActionName(String v) {
    setString(actionName, v, null);
  }

  public static final Property componentHandle = newProperty(1, "", null);

  public String getComponentHandle() {
    return getString(componentHandle);
  }

  public void setComponentHandle(String v) {
    setString(componentHandle, v, null);
  }

  // The default is BAbsTime.DEFAULT until setRequestTime stores another time.
  public static final Property requestTime = newProperty(1, BAbsTime.DEFAULT, null);

  public BAbsTime getRequestTime() {
    // The cast holds as long as only BAbsTime values are stored in this slot, which setRequestTime
    // enforces through its parameter type.
    return (BAbsTime) get(requestTime);
  }

  public void setRequestTime(BAbsTime v) {
    set(requestTime, v, null);
  }

  // pointOrd and pointOrdProxy below both start at BOrd.DEFAULT and are set independently, with
  // isProxyCall between them as a separate boolean flag.
  public static final Property pointOrd = newProperty(1, BOrd.DEFAULT, null);

  public BOrd getPointOrd() {
    return (BOrd) get(pointOrd);
  }

  public void setPointOrd(BOrd v) {
    set(pointOrd, v, null);
  }

  public static final Property isProxyCall = newProperty(
    1,
    BBoolean.make(false).getBoolean(),
    null
  );

  public boolean getIsProxyCall() {
    return getBoolean(isProxyCall);
  }

  public void setIsProxyCall(boolean v) {
    setBoolean(isProxyCall, v, null);
  }

  public static final Property pointOrdProxy = newProperty(1, BOrd.DEFAULT, null);

  public BOrd getPointOrdProxy() {
    return (BOrd) get(pointOrdProxy);
  }

  public void setPointOrdProxy(BOrd v) {
    set(pointOrdProxy, v, null);
  }

  public static final Property canonicalName = newProperty(1, "", null);

  // Read and written as a String through getString/setString, like the other text slots.
  public String getCanonicalName() {
    return getString(canonicalName);
  }

  public void setCanonicalName(String v) {
    setString(canonicalName, v, null);
  }

  // isPending is built the same way as isValidUser: a BBoolean parsed from "false" and stored as a
  // primitive boolean.
  public static final Property isPending = newProperty(
    1,
    BBoolean.make("false").getBoolean(),
    null
  );

  public boolean getIsPending() {
    return getBoolean(isPending);
  }

  public void setIsPending(boolean v) {
    setBoolean(isPending, v, null);
  }

  public static final Property rejectedComments = newProperty(1, "", null);

  public String getRejectedComments() {
    return getString(rejectedComments);
  }

  public void setRejectedComments(String v) {
    setString(rejectedComments, v, null);
  }

  // The facets slot is typed BFacets, so the getter casts and the setter accepts any BFacets
  // instance.
  public static final Property secureSlotFacets = newProperty(
    4,
    BFacets.DEFAULT,
    null
  );

  public BFacets getSecureSlotFacets() {
    return (BFacets) get(secureSlotFacets);
  }

  public void setSecureSlotFacets(BFacets v) {
    set(secureSlotFacets, v, null);
  }

  public static final Property primaryComments = newProperty(1, "", null);

  public String getPrimaryComments() {
    return getString(primaryComments);
  }

  public void setPrimaryComments(String v) {
    setString(primaryComments, v, null);
  }

  public static final Property secondaryComments = newProperty(1, "", null);

  public String getSecondaryComments() {
    return getString(secondaryComments);
  }

  public void setSecondaryComments(String v) {
    setString(secondaryComments, v, null);
  }

  // connected is the only boolean slot that defaults to true; every other boolean here starts
  // false.
  public static final Property connected = newProperty(
    5,
    BBoolean.TRUE.getBoolean(),
    null
  );

  public boolean getConnected() {
    return getBoolean(connected);
  }

  public void setConnected(boolean v) {
    setBoolean(connected, v, null);
  }

  // Each credential slot is given its own BUsernameAndPassword instance as its default when the
  // class is loaded.
  public static final Property primaryCredentials = newProperty(
    5,
    new BUsernameAndPassword(),
    null
  );

  public BUsernameAndPassword getPrimaryCredentials() {
    return (BUsernameAndPassword) get(primaryCredentials);
  }

  public void setPrimaryCredentials(BUsernameAndPassword v) {
    set(primaryCredentials, v, null);
  }

  public static final Property secondaryCredentials = newProperty(
    5,
    new BUsernameAndPassword(),
    null
  );

  public BUsernameAndPassword getSecondaryCredentials() {
    return (BUsernameAndPassword) get(secondaryCredentials);
  }

  public void setSecondaryCredentials(BUsernameAndPassword v) {
    set(secondaryCredentials, v, null);
  }

  /*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

  public Type getType() {
    // Returns the static TYPE, so every instance reports the same registered type.
    return TYPE;
  }

  // Sys.loadType builds the Type for this class once, when the class initialises.
  public static final Type TYPE = Sys.loadType(BSecureDouble.class);

  // <editor-fold desc="Ctor for SecureDouble Method">
  public BSecureDouble(String value) {
    // Only newValue is seeded; for example, new BSecureDouble("12.5") has newValue "12.5" while
    // oldValue, userName and every other slot keep their defaults.
    setNewValue(value);
  }

  // Leaves every slot at its default; the platform creates components of a registered type through
  // a public no-argument constructor.
  public BSecureDouble() {}

  // </editor-fold>

  @Override
  public final AgentList getAgents(Context cx) {
    // The inherited list is fetched first, so any filtering below removes entries from it and
    // never adds any.
    AgentList list = super.getAgents(cx);
    // Hide the secure editors when used under a secondary remote authentication
    if (this.getParent() != null && this.getParent() instanceof BSecondaryRemoteAuthentication) {
      // An agent is kept only if its type spec matches neither
      // "electronicSignature:SecureDoubleFE" nor "electronicSignature:SecuredNumericEditor"; for
      // example, a list of three agents that includes SecureDoubleFE comes back with two.
      return list.filter(
        x ->
          !BTypeSpec.make("electronicSignature:SecureDoubleFE").equals(x.getAgentType().getTypeSpec()) &&
          !BTypeSpec.make("electronicSignature:SecuredNumericEditor").equals(x.getAgentType().getTypeSpec())
      );
    } else {
      // Any other parent, or no parent at all, yields the inherited list unchanged.
      return list;
    }
  }

  // Runs when the component starts; the base start must finish before the helper call below.
  @Override
  public void started() throws Exception {
    // Calling super first lets the component finish its normal start before the helper acts on it.
    super.started();
    // The component passes itself to the helper, so whatever dynamic slots it holds at start time
    // are the ones the helper sees.
    Helper.setDynamicPropertiesReadOnly(this);
  }
}
