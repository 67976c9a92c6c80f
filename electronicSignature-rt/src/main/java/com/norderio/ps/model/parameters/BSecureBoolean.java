/*
 * Records one secured change to a boolean value as a Niagara component. It keeps who asked for the
 * change and why, which point, action and handle it targets, the old and new values, the primary
 * and secondary approval state with their comments and credentials, and whether the request is
 * still pending. All of this state is held in frozen property slots. The annotations declare those
 * slots, and the static Property fields and get/set pairs below implement them, most of them as
 * the ISecureParameter accessors. Code that uses the component reads and writes these slots; the
 * class itself only seeds newValue in one constructor. It also changes two framework hooks:
 * getAgents hides two secure boolean editors when the parent is a BSecondaryRemoteAuthentication,
 * and started passes the component to Helper once the base start-up has run.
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
 * Registers the class as a Niagara type so the framework can build instances through the public
 * no-argument constructor and find slots by the names declared below; TYPE and getType must stay
 * paired with this annotation for the slot fields to resolve.
 */
@NiagaraType
@NiagaraProperties({
    // Each entry describes one slot whose generated field, getter and setter appear below. The
    // name, value type, flags and default must match the matching newProperty call, so a change to
    // one needs the same change to the other. Flags are Niagara slot flag bits: 1 marks a slot
    // read-only for users, 4 hides it, and 5 is 1 | 4, both at once. Text fields start empty, so
    // an unset reason or comment reads as "" rather than null. The BBoolean entries are stored as
    // primitive booleans defaulting to false, except connected, which is the only one starting
    // true. requestTime and both ords start at their DEFAULT values, and each credentials slot
    // starts with its own fresh BUsernameAndPassword.
    @NiagaraProperty(
        name = "userName", type = "String",
        defaultValue = "", flags = 1
    ),
    @NiagaraProperty(
        name = "reasonForChange", type = "String",
        defaultValue = "", flags = 1
    ),
    @NiagaraProperty(
        name = "pointName", type = "String",
        defaultValue = "", flags = 1
    ),
    @NiagaraProperty(
        name = "statusValue", type = "String",
        defaultValue = "", flags = 1
    ),
    @NiagaraProperty(
        name = "oldValue", type = "String",
        defaultValue = "", flags = 1
    ),
    @NiagaraProperty(
        name = "manager", type = "String",
        defaultValue = "", flags = 1
    ),
    @NiagaraProperty(
        name = "newValue", type = "BBoolean",
        defaultValue = "BBoolean.make(\"false\")", flags = 1
    ),
    @NiagaraProperty(
        name = "isValidUser", type = "BBoolean",
        defaultValue = "BBoolean.make(\"false\")", flags = 1
    ),
    @NiagaraProperty(
        name = "isSecondaryRemote", type = "boolean",
        defaultValue = "false", flags = 1
    ),
    @NiagaraProperty(
        name = "isSecondaryApproved", type = "boolean",
        defaultValue = "false", flags = 1
    ),
    @NiagaraProperty(
        name = "processSecondary", type = "boolean",
        defaultValue = "false", flags = 1
    ),
    @NiagaraProperty(
        name = "actionName", type = "String",
        defaultValue = "", flags = 1
    ),
    @NiagaraProperty(
        name = "componentHandle", type = "String",
        defaultValue = "", flags = 1
    ),
    @NiagaraProperty(
        name = "requestTime", type = "BAbsTime",
        defaultValue = "BAbsTime.DEFAULT", flags = 1
    ),
    @NiagaraProperty(
        name = "pointOrd", type = "BOrd",
        defaultValue = "BOrd.DEFAULT", flags = 1
    ),
    @NiagaraProperty(
        name = "isProxyCall", type = "BBoolean",
        defaultValue = "BBoolean.make(false)", flags = 1
    ),
    @NiagaraProperty(
        name = "pointOrdProxy", type = "BOrd",
        defaultValue = "BOrd.DEFAULT", flags = 1
    ),
    @NiagaraProperty(
        name = "canonicalName", type = "BString",
        defaultValue = "BString.make(\"\")", flags = 1
    ),
    @NiagaraProperty(
        name = "isPending", type = "BBoolean",
        defaultValue = "BBoolean.make(\"false\")", flags = 1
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
public final class BSecureBoolean
   extends BComponent
   implements ISecureParameter
{

////////////////////////////////////////////////////////////////
// Property "userName"
////////////////////////////////////////////////////////////////
   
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

////////////////////////////////////////////////////////////////
// Property "reasonForChange"
////////////////////////////////////////////////////////////////
   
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

////////////////////////////////////////////////////////////////
// Property "pointName"
////////////////////////////////////////////////////////////////
   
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

////////////////////////////////////////////////////////////////
// Property "statusValue"
////////////////////////////////////////////////////////////////
   
   /**
    * Slot for the {@code statusValue} property.
    * @see #getStatusValue
    * @see #setStatusValue
    */
   public static final Property statusValue = newProperty(1, "", null);
   
   /**
    * Get the {@code statusValue} property.
    * @see #statusValue
    */
   public String getStatusValue() { return getString(statusValue); }
   
   /**
    * Set the {@code statusValue} property.
    * @see #statusValue
    */
   public void setStatusValue(String v) { setString(statusValue, v, null); }

////////////////////////////////////////////////////////////////
// Property "oldValue"
////////////////////////////////////////////////////////////////
   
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

////////////////////////////////////////////////////////////////
// Property "manager"
////////////////////////////////////////////////////////////////
   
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

////////////////////////////////////////////////////////////////
// Property "newValue"
////////////////////////////////////////////////////////////////
   
   /**
    * Slot for the {@code newValue} property.
    * @see #getNewValue
    * @see #setNewValue
    */
   public static final Property newValue = newProperty(1, BBoolean.make("false").getBoolean(), null);
   
   /**
    * Get the {@code newValue} property.
    * @see #newValue
    */
   public boolean getNewValue() { return getBoolean(newValue); }
   
   /**
    * Set the {@code newValue} property.
    * @see #newValue
    */
   public void setNewValue(boolean v) { setBoolean(newValue, v, null); }

////////////////////////////////////////////////////////////////
// Property "isValidUser"
////////////////////////////////////////////////////////////////
   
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

////////////////////////////////////////////////////////////////
// Property "isSecondaryRemote"
////////////////////////////////////////////////////////////////
   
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

////////////////////////////////////////////////////////////////
// Property "isSecondaryApproved"
////////////////////////////////////////////////////////////////
   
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

////////////////////////////////////////////////////////////////
// Property "processSecondary"
////////////////////////////////////////////////////////////////
   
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

////////////////////////////////////////////////////////////////
// Property "actionName"
////////////////////////////////////////////////////////////////
   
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

////////////////////////////////////////////////////////////////
// Property "componentHandle"
////////////////////////////////////////////////////////////////
   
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

////////////////////////////////////////////////////////////////
// Property "requestTime"
////////////////////////////////////////////////////////////////
   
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

////////////////////////////////////////////////////////////////
// Property "pointOrd"
////////////////////////////////////////////////////////////////
   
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

////////////////////////////////////////////////////////////////
// Property "isProxyCall"
////////////////////////////////////////////////////////////////
   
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

////////////////////////////////////////////////////////////////
// Property "pointOrdProxy"
////////////////////////////////////////////////////////////////
   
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

////////////////////////////////////////////////////////////////
// Property "canonicalName"
////////////////////////////////////////////////////////////////
   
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

////////////////////////////////////////////////////////////////
// Property "isPending"
////////////////////////////////////////////////////////////////
   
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

////////////////////////////////////////////////////////////////
// Property "rejectedComments"
////////////////////////////////////////////////////////////////
   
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

////////////////////////////////////////////////////////////////
// Property "secureSlotFacets"
////////////////////////////////////////////////////////////////
   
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

////////////////////////////////////////////////////////////////
// Property "primaryComments"
////////////////////////////////////////////////////////////////
   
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

////////////////////////////////////////////////////////////////
// Property "secondaryComments"
////////////////////////////////////////////////////////////////
   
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

////////////////////////////////////////////////////////////////
// Property "connected"
////////////////////////////////////////////////////////////////
   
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

////////////////////////////////////////////////////////////////
// Property "primaryCredentials"
////////////////////////////////////////////////////////////////
   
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

////////////////////////////////////////////////////////////////
// Property "secondaryCredentials"
////////////////////////////////////////////////////////////////
   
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

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////
   
   @Override
   public Type getType() { return TYPE; }
   // Loads this class's Type once, when the class is initialised; getType returns this same object
   // for every instance. The static Property fields above are created earlier in textual order,
   // and they become tied to this type when the framework reads them through it, so a renamed or
   // removed field also changes the slot list the type reports.
   public static final Type TYPE = Sys.loadType(BSecureBoolean.class);

   // Leaves every slot at its declared default: empty strings, false flags except connected,
   // DEFAULT time and ords, and fresh credentials. The framework relies on this public no-argument
   // form when it creates the component reflectively, for example while loading a station or
   // copying the component.
   public BSecureBoolean()
   {
   }

   // Builds a request that already carries its proposed value and leaves every other slot at its
   // default. For example, new BSecureBoolean(true) gives newValue true, while oldValue stays "",
   // isPending, isValidUser and both secondary approval flags stay false, and connected stays
   // true. Callers still have to fill in the user, point, reason and timing slots themselves.
   public BSecureBoolean(boolean value)
   {
      // Writes through the generated setter, the same path outside code uses, with a null Context.
      // No other slot is touched, so oldValue does not pick up any previous value here.
      setNewValue(value);
   }

   // Chooses the views and editors the UI may offer for this component from where it currently
   // sits in the tree. The same instance can therefore offer different agents after it is moved or
   // copied under another parent, and the list is rebuilt on every call rather than cached.
   @Override
   public final AgentList getAgents(Context cx)
   {
      // Starts from the agents the framework registers for this type in the given context. Neither
      // branch adds anything, so the result is always this list or a filtered copy of it.
      AgentList list = super.getAgents(cx);
      // Under a secondary remote authentication, hide the secure boolean editors
      if(this.getParent() != null && this.getParent() instanceof BSecondaryRemoteAuthentication)
      {
          // Keeps an agent only when its type spec equals neither
          // electronicSignature:SecureBooleanFE nor electronicSignature:SecuredBooleanEditor. Both
          // tests must pass for the agent to stay, so an agent of either of those two types is
          // dropped, while an agent of any other type, such as a general property sheet, is kept.
          // The match is exact on module and type name, so an editor registered under another
          // module prefix or spelling is not removed. Both specs are built again for each agent
          // tested.
          return list.filter(x -> !BTypeSpec.make("electronicSignature:SecureBooleanFE").equals(x.getAgentType().getTypeSpec())
                  && !BTypeSpec.make("electronicSignature:SecuredBooleanEditor").equals(x.getAgentType().getTypeSpec()));
      }
      else {
          // With no parent, or with a parent of any other type, the full list goes back unchanged,
          // so the two secure boolean editors stay available.
          return list;
      }
   }

   // The framework calls this when the component starts in a running station. It runs again on
   // every start, for example after a station restart, so the work done here must be safe to
   // repeat on the same instance.
   @Override
   public void started() throws Exception {
      // Lets BComponent finish its own start-up first, so the helper below receives a component
      // the framework already treats as started; moving the helper call above this line would
      // reverse that order.
      super.started();
       // Hands the whole component to Helper.setDynamicPropertiesReadOnly after the base start-up.
       // The frozen slots declared above are not dynamic properties, so whatever the helper
       // changes concerns slots added to this instance at run time, not the declared fields whose
       // flags come from the annotations.
       Helper.setDynamicPropertiesReadOnly(this);
   }
}
