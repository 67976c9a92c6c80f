/*
 * Defines a Niagara component that holds the record of one secured value change: who asked for it,
 * why, the old and new values, the target point, the secondary approval flags, comments and two
 * sets of credentials. Nearly every slot is a frame property flagged read-only, reached through
 * typed getters and setters, most of which implement ISecureParameter. At start-up the component
 * passes itself to Helper.setDynamicPropertiesReadOnly. When its parent is a
 * BSecondaryRemoteAuthentication, it removes two secure-string editors from its agent list.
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
import javax.baja.sys.BString;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BTypeSpec;

/**
 * Component type whose slots are declared by the annotations below; the accessors and slot
 * constants that follow must match these declarations in name, type, flags and default.
 */
@NiagaraType
@NiagaraProperties(
        {
                // All slots except secureSlotFacets carry READONLY, so they show as not editable
                // to users, yet code can still write them through the setters below; connected and
                // both credential slots are also HIDDEN.
                @NiagaraProperty(
                        name = "userName",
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
                        name = "manager",
                        type = "String",
                        defaultValue = "",
                        flags = Flags.READONLY
                ),
                @NiagaraProperty(
                        name = "newValue",
                        type = "BString",
                        defaultValue = "BString.make(\"\")",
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
                        defaultValue = "BString.make(\"\")",
                        flags = Flags.READONLY
                ),
                @NiagaraProperty(
                        name = "isPending",
                        type = "BBoolean",
                        defaultValue = "BBoolean.make(\"false\")",
                        flags = Flags.READONLY
                ),
                @NiagaraProperty(
                        name="rejectedComments",
                        type = "String",
                        flags = Flags.READONLY,
                        defaultValue = ""
                ),
                @NiagaraProperty(
                        name = "secureSlotFacets",
                        type = "BFacets",
                        flags = Flags.HIDDEN,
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
                        flags = Flags.READONLY | Flags.HIDDEN,
                        defaultValue = "BBoolean.TRUE"
                ),
                @NiagaraProperty(
                        name = "primaryCredentials",
                        type = "BUsernameAndPassword",
                        flags = Flags.READONLY | Flags.HIDDEN,
                        defaultValue = "new BUsernameAndPassword()"
                ),
                @NiagaraProperty(
                        name = "secondaryCredentials",
                        type = "BUsernameAndPassword",
                        flags = Flags.READONLY | Flags.HIDDEN,
                        defaultValue = "new BUsernameAndPassword()"
                )
        }
)
public final class BSecureString extends BComponent implements ISecureParameter {
/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/
//@formatter:off

  ////////////////////////////////////////////////////////////////
  // Property "userName"
  ////////////////////////////////////////////////////////////////
  
  /**
  * Slot for the {@code userName} property.
   * @see #getUserName
   * @see #setUserName
  */
  
  public static final Property userName = newProperty(Flags.READONLY, "", null);

  /**
  *  {@code userName} property.
   * @see #userName
  */
  @Override

  public String getUserName() {
    // Reads the String held in the userName slot; a freshly created component returns the empty
    // default.
    return getString(userName);
  }

  /**
  * Set the {@code userName} property.
   * @see #userName
  */
  @Override

  public  void setUserName(String v) {
    // Writes with a null Context, so no user context goes along with the change; every setter in
    // this class does the same.
    setString(userName, v, null);
  }

  ////////////////////////////////////////////////////////////////
  // Property "reasonForChange"
  ////////////////////////////////////////////////////////////////
  
  /**
  * Slot for the {@code reasonForChange} property.
   * @see #getReasonForChange
   * @see #setReasonForChange
  */
  
  public static final Property reasonForChange = newProperty(Flags.READONLY, "", null);

  /**
  *  {@code reasonForChange} property.
   * @see #reasonForChange
  */
  @Override

  public String getReasonForChange() {
    // Returns the stored reason text, empty until a setter has written it.
    return getString(reasonForChange);
  }

  /**
  * Set the {@code reasonForChange} property.
   * @see #reasonForChange
  */
  @Override

  public  void setReasonForChange(String v) {
    // Replaces the reason text; a null Context is passed, as with the other setters.
    setString(reasonForChange, v, null);
  }

  ////////////////////////////////////////////////////////////////
  // Property "oldValue"
  ////////////////////////////////////////////////////////////////
  
  /**
  * Slot for the {@code oldValue} property.
   * @see #getOldValue
   * @see #setOldValue
  */
  
  public static final Property oldValue = newProperty(Flags.READONLY, "", null);

  /**
  *  {@code oldValue} property.
   * @see #oldValue
  */
  
  public String getOldValue() {
    // Unlike most getters here, this one and the statusValue and newValue accessors carry no
    // @Override.
    return getString(oldValue);
  }

  /**
  * Set the {@code oldValue} property.
   * @see #oldValue
  */
  
  public  void setOldValue(String v) {
    // Stores the value in force before the change, as a String whatever the point's own data type.
    setString(oldValue, v, null);
  }

  ////////////////////////////////////////////////////////////////
  // Property "pointName"
  ////////////////////////////////////////////////////////////////
  
  /**
  * Slot for the {@code pointName} property.
   * @see #getPointName
   * @see #setPointName
  */
  
  public static final Property pointName = newProperty(Flags.READONLY, "", null);

  /**
  *  {@code pointName} property.
   * @see #pointName
  */
  @Override

  public String getPointName() {
    // Returns the point name kept as plain text, separate from the pointOrd and pointOrdProxy
    // slots.
    return getString(pointName);
  }

  /**
  * Set the {@code pointName} property.
   * @see #pointName
  */
  @Override

  public  void setPointName(String v) {
    // Overwrites the point name with the given text; it is not checked against pointOrd.
    setString(pointName, v, null);
  }

  ////////////////////////////////////////////////////////////////
  // Property "statusValue"
  ////////////////////////////////////////////////////////////////
  
  /**
  * Slot for the {@code statusValue} property.
   * @see #getStatusValue
   * @see #setStatusValue
  */
  
  public static final Property statusValue = newProperty(Flags.READONLY, "", null);

  /**
  *  {@code statusValue} property.
   * @see #statusValue
  */
  
  public String getStatusValue() {
    // Returns the status text, empty by default.
    return getString(statusValue);
  }

  /**
  * Set the {@code statusValue} property.
   * @see #statusValue
  */
  
  public  void setStatusValue(String v) {
    // Sets the status text with no check on its content.
    setString(statusValue, v, null);
  }

  ////////////////////////////////////////////////////////////////
  // Property "manager"
  ////////////////////////////////////////////////////////////////
  
  /**
  * Slot for the {@code manager} property.
   * @see #getManager
   * @see #setManager
  */
  
  public static final Property manager = newProperty(Flags.READONLY, "", null);

  /**
  *  {@code manager} property.
   * @see #manager
  */
  @Override

  public String getManager() {
    // Returns the manager text, empty until set.
    return getString(manager);
  }

  /**
  * Set the {@code manager} property.
   * @see #manager
  */
  @Override

  public  void setManager(String v) {
    // Writes the manager slot through the same null-Context path as the other String setters.
    setString(manager, v, null);
  }

  ////////////////////////////////////////////////////////////////
  // Property "newValue"
  ////////////////////////////////////////////////////////////////
  
  /**
  * Slot for the {@code newValue} property.
   * @see #getNewValue
   * @see #setNewValue
  */
  
  public static final Property newValue = newProperty(Flags.READONLY, BString.make(""), null);

  /**
  *  {@code newValue} property.
   * @see #newValue
  */
  
  public String getNewValue() {
    // The slot is declared as a BString, and getString hands back its plain String form, so
    // callers never see the BString wrapper.
    return getString(newValue);
  }

  /**
  * Set the {@code newValue} property.
   * @see #newValue
  */
  
  public  void setNewValue(String v) {
    // setString wraps the argument back into a BString for the slot; the one-argument constructor
    // also routes through here.
    setString(newValue, v, null);
  }

  ////////////////////////////////////////////////////////////////
  // Property "isValidUser"
  ////////////////////////////////////////////////////////////////
  
  /**
  * Slot for the {@code isValidUser} property.
   * @see #getIsValidUser
   * @see #setIsValidUser
  */
  
  public static final Property isValidUser = newProperty(Flags.READONLY, ((BBoolean) BBoolean.make("false").as(BBoolean.class)).getBoolean(), null);

  /**
  *  {@code isValidUser} property.
   * @see #isValidUser
  */
  @Override

  public boolean getIsValidUser() {
    // The default comes from BBoolean.make("false"), which parses to false; getBoolean() turns it
    // into the primitive false used by newProperty, so a new component reports false here.
    return getBoolean(isValidUser);
  }

  /**
  * Set the {@code isValidUser} property.
   * @see #isValidUser
  */
  @Override

  public  void setIsValidUser(boolean v) {
    // Stores the primitive flag; the slot keeps it as a BBoolean value.
    setBoolean(isValidUser, v, null);
  }

  ////////////////////////////////////////////////////////////////
  // Property "isSecondaryRemote"
  ////////////////////////////////////////////////////////////////
  
  /**
  * Slot for the {@code isSecondaryRemote} property.
   * @see #getIsSecondaryRemote
   * @see #setIsSecondaryRemote
  */
  
  public static final Property isSecondaryRemote = newProperty(Flags.READONLY, false, null);

  /**
  *  {@code isSecondaryRemote} property.
   * @see #isSecondaryRemote
  */
  @Override

  public boolean getIsSecondaryRemote() {
    // Declared with the primitive boolean type, so its default is the literal false and no
    // BBoolean parsing takes place.
    return getBoolean(isSecondaryRemote);
  }

  /**
  * Set the {@code isSecondaryRemote} property.
   * @see #isSecondaryRemote
  */
  @Override

  public  void setIsSecondaryRemote(boolean v) {
    // Sets the secondary-remote flag; nothing here ties it to isSecondaryApproved or
    // processSecondary, so callers keep the three in step.
    setBoolean(isSecondaryRemote, v, null);
  }

  ////////////////////////////////////////////////////////////////
  // Property "isSecondaryApproved"
  ////////////////////////////////////////////////////////////////
  
  /**
  * Slot for the {@code isSecondaryApproved} property.
   * @see #getIsSecondaryApproved
   * @see #setIsSecondaryApproved
  */
  
  public static final Property isSecondaryApproved = newProperty(Flags.READONLY, false, null);

  /**
  *  {@code isSecondaryApproved} property.
   * @see #isSecondaryApproved
  */
  @Override

  public boolean getIsSecondaryApproved() {
    // False by default; it becomes true only when a caller sets it.
    return getBoolean(isSecondaryApproved);
  }

  /**
  * Set the {@code isSecondaryApproved} property.
   * @see #isSecondaryApproved
  */
  @Override

  public  void setIsSecondaryApproved(boolean v) {
    // Writes the approval flag on its own; requestTime, the comments and the credentials are left
    // as they were.
    setBoolean(isSecondaryApproved, v, null);
  }

  ////////////////////////////////////////////////////////////////
  // Property "processSecondary"
  ////////////////////////////////////////////////////////////////
  
  /**
  * Slot for the {@code processSecondary} property.
   * @see #getProcessSecondary
   * @see #setProcessSecondary
  */
  
  public static final Property processSecondary = newProperty(Flags.READONLY, false, null);

  /**
  *  {@code processSecondary} property.
   * @see #processSecondary
  */
  @Override

  public boolean getProcessSecondary() {
    // Returns the processSecondary flag, false on a new component.
    return getBoolean(processSecondary);
  }

  /**
  * Set the {@code processSecondary} property.
   * @see #processSecondary
  */
  @Override

  public  void setProcessSecondary(boolean v) {
    // Sets processSecondary; like every flag here, it is stored with a null Context.
    setBoolean(processSecondary, v, null);
  }

  ////////////////////////////////////////////////////////////////
  // Property "actionName"
  ////////////////////////////////////////////////////////////////
  
  /**
  * Slot for the {@code actionName} property.
   * @see #getActionName
   * @see #setActionName
  */
  
  public static final Property actionName = newProperty(Flags.READONLY, "", null);

  /**
  *  {@code actionName} property.
   * @see #actionName
  */
  @Override

  public String getActionName() {
    // Returns the action name as stored text, empty by default.
    return getString(actionName);
  }

  /**
  * Set the {@code actionName} property.
   * @see #actionName
  */
  @Override

  public  void setActionName(String v) {
    // Stores the action name; the text is not checked against any real action.
    setString(actionName, v, null);
  }

  ////////////////////////////////////////////////////////////////
  // Property "componentHandle"
  ////////////////////////////////////////////////////////////////
  
  /**
  * Slot for the {@code componentHandle} property.
   * @see #getComponentHandle
   * @see #setComponentHandle
  */
  
  public static final Property componentHandle = newProperty(Flags.READONLY, "", null);

  /**
  *  {@code componentHandle} property.
   * @see #componentHandle
  */
  @Override

  public String getComponentHandle() {
    // Returns the handle kept as a String, not as a resolved component reference.
    return getString(componentHandle);
  }

  /**
  * Set the {@code componentHandle} property.
   * @see #componentHandle
  */
  @Override

  public  void setComponentHandle(String v) {
    // Stores the handle text as given; nothing here resolves it.
    setString(componentHandle, v, null);
  }

  ////////////////////////////////////////////////////////////////
  // Property "requestTime"
  ////////////////////////////////////////////////////////////////
  
  /**
  * Slot for the {@code requestTime} property.
   * @see #getRequestTime
   * @see #setRequestTime
  */
  
  public static final Property requestTime = newProperty(Flags.READONLY, BAbsTime.DEFAULT, null);

  /**
  *  {@code requestTime} property.
   * @see #requestTime
  */
  @Override

  public BAbsTime getRequestTime() {
    // get returns the stored BValue, and the cast holds because the slot was declared with a
    // BAbsTime default; an unset slot gives BAbsTime.DEFAULT.
    return (BAbsTime) get(requestTime);
  }

  /**
  * Set the {@code requestTime} property.
   * @see #requestTime
  */
  @Override

  public  void setRequestTime(BAbsTime v) {
    set(requestTime, v, null);
  }

  ////////////////////////////////////////////////////////////////
  // Property "pointOrd"
  ////////////////////////////////////////////////////////////////
  
  /**
  * Slot for the {@code pointOrd} property.
   * @see #getPointOrd
   * @see #setPointOrd
  */
  
  public static final Property pointOrd = newProperty(Flags.READONLY, BOrd.DEFAULT, null);

  /**
  *  {@code pointOrd} property.
   * @see #pointOrd
  */
  @Override

  public BOrd getPointOrd() {
    // Casts the slot value to BOrd; an unset slot yields BOrd.DEFAULT, which callers must tell
    // apart from a real ord before resolving it.
    return (BOrd) get(pointOrd);
  }

  /**
  * Set the {@code pointOrd} property.
   * @see #pointOrd
  */
  @Override

  public  void setPointOrd(BOrd v) {
    set(pointOrd, v, null);
  }

  ////////////////////////////////////////////////////////////////
  // Property "isProxyCall"
  ////////////////////////////////////////////////////////////////
  
  /**
  * Slot for the {@code isProxyCall} property.
   * @see #getIsProxyCall
   * @see #setIsProxyCall
  */
  
  public static final Property isProxyCall = newProperty(Flags.READONLY, ((BBoolean) BBoolean.make(false).as(BBoolean.class)).getBoolean(), null);

  /**
  *  {@code isProxyCall} property.
   * @see #isProxyCall
  */
  @Override

  public boolean getIsProxyCall() {
    // The default is built from BBoolean.make(false) and reduced to the primitive false, so a new
    // component reports false.
    return getBoolean(isProxyCall);
  }

  /**
  * Set the {@code isProxyCall} property.
   * @see #isProxyCall
  */
  @Override

  public  void setIsProxyCall(boolean v) {
    // Sets isProxyCall; pointOrd and pointOrdProxy are left unchanged.
    setBoolean(isProxyCall, v, null);
  }

  ////////////////////////////////////////////////////////////////
  // Property "pointOrdProxy"
  ////////////////////////////////////////////////////////////////
  
  /**
  * Slot for the {@code pointOrdProxy} property.
   * @see #getPointOrdProxy
   * @see #setPointOrdProxy
  */
  
  public static final Property pointOrdProxy = newProperty(Flags.READONLY, BOrd.DEFAULT, null);

  /**
  *  {@code pointOrdProxy} property.
   * @see #pointOrdProxy
  */
  @Override

  public BOrd getPointOrdProxy() {
    // Returns the second ord slot, kept apart from pointOrd; it also defaults to BOrd.DEFAULT.
    return (BOrd) get(pointOrdProxy);
  }

  /**
  * Set the {@code pointOrdProxy} property.
   * @see #pointOrdProxy
  */
  @Override

  public  void setPointOrdProxy(BOrd v) {
    set(pointOrdProxy, v, null);
  }

  ////////////////////////////////////////////////////////////////
  // Property "canonicalName"
  ////////////////////////////////////////////////////////////////
  
  /**
  * Slot for the {@code canonicalName} property.
   * @see #getCanonicalName
   * @see #setCanonicalName
  */
  
  public static final Property canonicalName = newProperty(Flags.READONLY, BString.make(""), null);

  /**
  *  {@code canonicalName} property.
   * @see #canonicalName
  */
  @Override

  public String getCanonicalName() {
    // Reads the canonical name as a String through getString.
    return getString(canonicalName);
  }

  /**
  * Set the {@code canonicalName} property.
   * @see #canonicalName
  */
  @Override

  public  void setCanonicalName(String v) {
    // Overwrites the canonical name with the given text; no other slot is touched.
    setString(canonicalName, v, null);
  }

  ////////////////////////////////////////////////////////////////
  // Property "isPending"
  ////////////////////////////////////////////////////////////////
  
  /**
  * Slot for the {@code isPending} property.
   * @see #getIsPending
   * @see #setIsPending
  */
  
  public static final Property isPending = newProperty(Flags.READONLY, ((BBoolean) BBoolean.make("false").as(BBoolean.class)).getBoolean(), null);

  /**
  *  {@code isPending} property.
   * @see #isPending
  */
  @Override

  public boolean getIsPending() {
    // The default is built from the parsed string "false", so a new component is not pending until
    // a caller sets this.
    return getBoolean(isPending);
  }

  /**
  * Set the {@code isPending} property.
   * @see #isPending
  */
  @Override

  public  void setIsPending(boolean v) {
    // Changes only the pending flag; rejectedComments and the approval flags keep their values.
    setBoolean(isPending, v, null);
  }

  ////////////////////////////////////////////////////////////////
  // Property "rejectedComments"
  ////////////////////////////////////////////////////////////////
  
  /**
  * Slot for the {@code rejectedComments} property.
   * @see #getRejectedComments
   * @see #setRejectedComments
  */
  
  public static final Property rejectedComments = newProperty(Flags.READONLY, "", null);

  /**
  * Get the {@code rejectedComments} property.
   * @see #rejectedComments
  */
  @Override

  public String getRejectedComments() {
    // Returns the rejection comments, empty by default.
    return getString(rejectedComments);
  }

  /**
  * Set the {@code rejectedComments} property.
   * @see #rejectedComments
  */
  @Override

  public  void setRejectedComments(String v) {
    // Stores the rejection comments without touching primaryComments or secondaryComments.
    setString(rejectedComments, v, null);
  }

  ////////////////////////////////////////////////////////////////
  // Property "secureSlotFacets"
  ////////////////////////////////////////////////////////////////
  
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
  @Override

  public BFacets getSecureSlotFacets() {
    // The only slot without READONLY, so it stays writable even though HIDDEN keeps it out of
    // normal views; an unset slot returns BFacets.DEFAULT.
    return (BFacets) get(secureSlotFacets);
  }

  /**
  * Set the {@code secureSlotFacets} property.
   * @see #secureSlotFacets
  */
  @Override

  public  void setSecureSlotFacets(BFacets v) {
    set(secureSlotFacets, v, null);
  }

  ////////////////////////////////////////////////////////////////
  // Property "primaryComments"
  ////////////////////////////////////////////////////////////////
  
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
  @Override

  public String getPrimaryComments() {
    // Returns the primary comments, a slot separate from secondaryComments and rejectedComments.
    return getString(primaryComments);
  }

  /**
  * Set the {@code primaryComments} property.
   * @see #primaryComments
  */
  @Override

  public  void setPrimaryComments(String v) {
    // Writes the primary comments; the other comment slots are left alone.
    setString(primaryComments, v, null);
  }

  ////////////////////////////////////////////////////////////////
  // Property "secondaryComments"
  ////////////////////////////////////////////////////////////////
  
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
  @Override

  public String getSecondaryComments() {
    // Returns the secondary comments, empty until set.
    return getString(secondaryComments);
  }

  /**
  * Set the {@code secondaryComments} property.
   * @see #secondaryComments
  */
  @Override

  public  void setSecondaryComments(String v) {
    // Writes the secondary comments through the same null-Context path.
    setString(secondaryComments, v, null);
  }

  ////////////////////////////////////////////////////////////////
  // Property "connected"
  ////////////////////////////////////////////////////////////////
  
  /**
  * Slot for the {@code connected} property.
   * @see #getConnected
   * @see #setConnected
  */
  
  public static final Property connected = newProperty(Flags.READONLY | Flags.HIDDEN, ((BBoolean) BBoolean.TRUE.as(BBoolean.class)).getBoolean(), null);

  /**
  * Get the {@code connected} property.
   * @see #connected
  */
  @Override

  public boolean getConnected() {
    // Unlike the other flags it starts as true, because its default BBoolean.TRUE is reduced to
    // the primitive true.
    return getBoolean(connected);
  }

  /**
  * Set the {@code connected} property.
   * @see #connected
  */
  @Override

  public  void setConnected(boolean v) {
    // Sets the hidden connected flag; no other code in this class reads it.
    setBoolean(connected, v, null);
  }

  ////////////////////////////////////////////////////////////////
  // Property "primaryCredentials"
  ////////////////////////////////////////////////////////////////
  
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
  @Override

  public BUsernameAndPassword getPrimaryCredentials() {
    // Returns the hidden primary credential object, cast from the slot's stored value; each slot
    // starts from its own new BUsernameAndPassword() default.
    return (BUsernameAndPassword) get(primaryCredentials);
  }

  /**
  * Set the {@code primaryCredentials} property.
   * @see #primaryCredentials
  */
  @Override

  public  void setPrimaryCredentials(BUsernameAndPassword v) {
    set(primaryCredentials, v, null);
  }

  ////////////////////////////////////////////////////////////////
  // Property "secondaryCredentials"
  ////////////////////////////////////////////////////////////////
  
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
  @Override

  public BUsernameAndPassword getSecondaryCredentials() {
    // Returns the hidden secondary credential object, kept in a slot separate from
    // primaryCredentials.
    return (BUsernameAndPassword) get(secondaryCredentials);
  }

  /**
  * Set the {@code secondaryCredentials} property.
   * @see #secondaryCredentials
  */
  @Override

  public  void setSecondaryCredentials(BUsernameAndPassword v) {
    set(secondaryCredentials, v, null);
  }

  //region Type

  @Override
  public Type getType() {
    // Returns the shared TYPE constant, so every instance reports the same registered type.
    return TYPE;
  }

  // Sys.loadType binds this class to its type when the class is initialised, and getType depends
  // on that having run.
  public static final Type TYPE = Sys.loadType(BSecureString.class);
  //@formatter:on
  /*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/
    //endregion Type

    public BSecureString() {
    }

    // Convenience constructor that fills only newValue and leaves every other slot at its declared
    // default.
    public BSecureString(String value) {
        // Routes through setNewValue, so the String is wrapped into the newValue BString slot the
        // same way a later update would be.
        this.setNewValue(value);
    }

    // Chooses which views and editors the framework offers for this component, based on where it
    // sits in the tree.
    @Override
    public final AgentList getAgents(final Context cx) {
        // Starts from the full agent list the superclass builds for this context.
        AgentList list = super.getAgents(cx);
        // The null check runs before the instanceof test, and the filter applies only under a
        // BSecondaryRemoteAuthentication parent. The lambda keeps an agent only if its type spec
        // matches neither electronicSignature:SecureStringFE nor
        // electronicSignature:SecuredStringEditor. Any other parent gets the list unchanged.
        if (this.getParent() != null && this.getParent() instanceof BSecondaryRemoteAuthentication) {
            // Hide the secure string editors when nested under a secondary remote authentication
            list = list.filter(x -> !BTypeSpec.make("electronicSignature:SecureStringFE").equals(x.getAgentType().getTypeSpec())
                    && !BTypeSpec.make("electronicSignature:SecuredStringEditor").equals(x.getAgentType().getTypeSpec()));
        }
        // Returns either the superclass list or its filtered copy; any other agent is kept either
        // way.
        return list;
    }

    // Lifecycle hook that runs when the component starts.
    @Override
    public void started() throws Exception {
        // The framework's own start-up runs first, so the component is fully started before the
        // helper is called.
        super.started();
        // Passes this component to Helper.setDynamicPropertiesReadOnly; the annotated slots above
        // already carry their flags and need no such call.
        Helper.setDynamicPropertiesReadOnly(this);
    }
}
