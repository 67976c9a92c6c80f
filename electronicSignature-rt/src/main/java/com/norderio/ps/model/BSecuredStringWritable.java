package com.norderio.ps.model;

import com.norderio.ps.model.parameters.BCallResult;
import com.norderio.ps.model.parameters.BSecureAuto;
import com.norderio.ps.model.parameters.BSecureCall;
import com.norderio.ps.model.parameters.BSecureFacet;
import com.norderio.ps.model.parameters.BSecureString;
import com.norderio.ps.model.parameters.BSecureStringOverride;
import com.norderio.ps.model.parameters.ISecureParameter;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.baja.agent.AgentList;
import javax.baja.control.BControlPoint;
import javax.baja.control.BStringWritable;
import javax.baja.control.util.BStringOverride;
import javax.baja.license.FeatureNotLicensedException;
import javax.baja.license.LicenseException;
import javax.baja.naming.BOrd;
import javax.baja.nre.annotations.Facet;
import javax.baja.nre.annotations.Generated;
import javax.baja.nre.annotations.NiagaraAction;
import javax.baja.nre.annotations.NiagaraActions;
import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.status.BStatus;
import javax.baja.status.BStatusValue;
import javax.baja.sys.Action;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.BObject;
import javax.baja.sys.BRelTime;
import javax.baja.sys.BStation;
import javax.baja.sys.BString;
import javax.baja.sys.BValue;
import javax.baja.sys.Clock;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.LocalizableRuntimeException;
import javax.baja.sys.Property;
import javax.baja.sys.Slot;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.Lexicon;

@NiagaraType
@NiagaraProperties({
  @NiagaraProperty(
    name = "secureLinkDisplayName",
    type = "String",
    defaultValue = "",
    flags = 4
  ),
  @NiagaraProperty(
    name = "isLicensed",
    type = "boolean",
    defaultValue = "false",
    flags = 1
  ),
  @NiagaraProperty(
    name = "withinCountRange",
    type = "boolean",
    defaultValue = "false",
    flags = 1
  )
})
@NiagaraActions({
  @NiagaraAction(
    name = "setWithAuthentication",
    parameterType = "BSecureString",
    defaultValue = "new BSecureString()",
    flags = 256,
    facets = {
      @Facet(name = BFacets.SECURITY, value = "BBoolean.TRUE")
    }
  ),
  @NiagaraAction(
    name = "emergencyOverrideWithAuthentication",
    parameterType = "BSecureString",
    defaultValue = "new BSecureString()",
    facets = {
      @Facet(name = BFacets.SECURITY, value = "BBoolean.TRUE")
    }
  ),  
  @NiagaraAction(
    name = "emergencyAutoWithAuthentication",
    parameterType = "BSecureAuto",
    defaultValue = "new BSecureAuto()",
    facets = {
      @Facet(name = BFacets.SECURITY, value = "BBoolean.TRUE")
    }
  ),
  @NiagaraAction(
    name = "autoWithAuthentication",
    parameterType = "BSecureAuto",
    defaultValue = "new BSecureAuto()",
    flags = 256,
    facets = {
      @Facet(name = BFacets.SECURITY, value = "BBoolean.TRUE")
    }
  ),
  @NiagaraAction(
    name = "overrideWithAuthentication",
    parameterType = "BSecureStringOverride",
    defaultValue = "new BSecureStringOverride()",
    flags = 256,
    facets = {
      @Facet(name = BFacets.SECURITY, value = "BBoolean.TRUE")
    }
  ),
  @NiagaraAction(
    name = "logFailCase",
    parameterType = "BString",
    defaultValue = "BString.make(\"\")"
  ),
  @NiagaraAction(
    name = "changeFacetsWithAuthentication",
    parameterType = "BSecureFacet",
    defaultValue = "new BSecureFacet()",
    facets = {
      @Facet(name = BFacets.SECURITY, value = "BBoolean.TRUE")
    }
  ),
  @NiagaraAction(
    name = "authenticateUser",
    parameterType = "BString",
    defaultValue = "BString.make(\"\")",
    returnType = "BComponent",
    flags = 4
  ),
  @NiagaraAction(
    name = "getSecondaryUsers",
    parameterType = "BString",
    defaultValue = "BString.make(\"\")",
    returnType = "BComponent",
    flags = 4
  ),
  @NiagaraAction(
    name = "getReasonList",
    returnType = "BString",
    flags = 4
  ),
  @NiagaraAction(
    name = "getCustomerName",
    returnType = "BString",
    flags = 4
  ),
  @NiagaraAction(
    name = "getSecondaryUserDetails",
    parameterType = "BString",
    defaultValue = "BString.make(\"\")",
    returnType = "BComponent",
    flags = 4
  ),
  @NiagaraAction(
    name = "call",
    parameterType = "BSecureCall",
    defaultValue = "new BSecureCall()",
    returnType = "BCallResult",
    flags = 2304
  )
})
public final class BSecuredStringWritable
  extends BStringWritable
  implements SecurePoint {

  /*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

  ////////////////////////////////////////////////////////////////
  // Property "secureLinkDisplayName"
  ////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the <code>secureLinkDisplayName</code> property.
   * @see #getSecureLinkDisplayName
   * @see #setSecureLinkDisplayName
   */
  @Generated
  public static final Property secureLinkDisplayName = newProperty(4, "", null);

  /**
   * Get the <code>secureLinkDisplayName</code> property.
   * @see #secureLinkDisplayName
   */
  @Generated
  public String getSecureLinkDisplayName() { return getString(secureLinkDisplayName); }

  /**
   * Set the <code>secureLinkDisplayName</code> property.
   * @see #secureLinkDisplayName
   */
  @Generated
  public void setSecureLinkDisplayName(String v) { setString(secureLinkDisplayName, v, null); }

  ////////////////////////////////////////////////////////////////
  // Property "isLicensed"
  ////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the <code>isLicensed</code> property.
   * @see #getIsLicensed
   * @see #setIsLicensed
   */
  @Generated
  public static final Property isLicensed = newProperty(1, false, null);

  /**
   * Get the <code>isLicensed</code> property.
   * @see #isLicensed
   */
  @Generated
  public boolean getIsLicensed() { return getBoolean(isLicensed); }

  /**
   * Set the <code>isLicensed</code> property.
   * @see #isLicensed
   */
  @Generated
  public void setIsLicensed(boolean v) { setBoolean(isLicensed, v, null); }

  ////////////////////////////////////////////////////////////////
  // Property "withinCountRange"
  ////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the <code>withinCountRange</code> property.
   * @see #getWithinCountRange
   * @see #setWithinCountRange
   */
  @Generated
  public static final Property withinCountRange = newProperty(1, false, null);

  /**
   * Get the <code>withinCountRange</code> property.
   * @see #withinCountRange
   */
  @Generated
  public boolean getWithinCountRange() { return getBoolean(withinCountRange); }

  /**
   * Set the <code>withinCountRange</code> property.
   * @see #withinCountRange
   */
  @Generated
  public void setWithinCountRange(boolean v) { setBoolean(withinCountRange, v, null); }

  ////////////////////////////////////////////////////////////////
  // Action "setWithAuthentication"
  ////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the <code>setWithAuthentication</code> action.
   * @see #setWithAuthentication(BSecureString parameter)
   */
  @Generated
  public static final Action setWithAuthentication = newAction(256, new BSecureString(), BFacets.make(BFacets.SECURITY, BBoolean.TRUE));

  /**
   * Invoke the <code>setWithAuthentication</code> action.
   * @see #setWithAuthentication
   */
  @Generated
  public void setWithAuthentication(BSecureString parameter) { invoke(setWithAuthentication, parameter, null); }

  ////////////////////////////////////////////////////////////////
  // Action "emergencyOverrideWithAuthentication"
  ////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the <code>emergencyOverrideWithAuthentication</code> action.
   * @see #emergencyOverrideWithAuthentication(BSecureString parameter)
   */
  @Generated
  public static final Action emergencyOverrideWithAuthentication = newAction(0, new BSecureString(), BFacets.make(BFacets.SECURITY, BBoolean.TRUE));

  /**
   * Invoke the <code>emergencyOverrideWithAuthentication</code> action.
   * @see #emergencyOverrideWithAuthentication
   */
  @Generated
  public void emergencyOverrideWithAuthentication(BSecureString parameter) { invoke(emergencyOverrideWithAuthentication, parameter, null); }

  ////////////////////////////////////////////////////////////////
  // Action "emergencyAutoWithAuthentication"
  ////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the <code>emergencyAutoWithAuthentication</code> action.
   * @see #emergencyAutoWithAuthentication(BSecureAuto parameter)
   */
  @Generated
  public static final Action emergencyAutoWithAuthentication = newAction(0, new BSecureAuto(), BFacets.make(BFacets.SECURITY, BBoolean.TRUE));

  /**
   * Invoke the <code>emergencyAutoWithAuthentication</code> action.
   * @see #emergencyAutoWithAuthentication
   */
  @Generated
  public void emergencyAutoWithAuthentication(BSecureAuto parameter) { invoke(emergencyAutoWithAuthentication, parameter, null); }

  ////////////////////////////////////////////////////////////////
  // Action "autoWithAuthentication"
  ////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the <code>autoWithAuthentication</code> action.
   * @see #autoWithAuthentication(BSecureAuto parameter)
   */
  @Generated
  public static final Action autoWithAuthentication = newAction(256, new BSecureAuto(), BFacets.make(BFacets.SECURITY, BBoolean.TRUE));

  /**
   * Invoke the <code>autoWithAuthentication</code> action.
   * @see #autoWithAuthentication
   */
  @Generated
  public void autoWithAuthentication(BSecureAuto parameter) { invoke(autoWithAuthentication, parameter, null); }

  ////////////////////////////////////////////////////////////////
  // Action "overrideWithAuthentication"
  ////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the <code>overrideWithAuthentication</code> action.
   * @see #overrideWithAuthentication(BSecureStringOverride parameter)
   */
  @Generated
  public static final Action overrideWithAuthentication = newAction(256, new BSecureStringOverride(), BFacets.make(BFacets.SECURITY, BBoolean.TRUE));

  /**
   * Invoke the <code>overrideWithAuthentication</code> action.
   * @see #overrideWithAuthentication
   */
  @Generated
  public void overrideWithAuthentication(BSecureStringOverride parameter) { invoke(overrideWithAuthentication, parameter, null); }

  ////////////////////////////////////////////////////////////////
  // Action "logFailCase"
  ////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the <code>logFailCase</code> action.
   * @see #logFailCase(BString parameter)
   */
  @Generated
  public static final Action logFailCase = newAction(0, BString.make(""), null);

  /**
   * Invoke the <code>logFailCase</code> action.
   * @see #logFailCase
   */
  @Generated
  public void logFailCase(BString parameter) { invoke(logFailCase, parameter, null); }

  ////////////////////////////////////////////////////////////////
  // Action "changeFacetsWithAuthentication"
  ////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the <code>changeFacetsWithAuthentication</code> action.
   * @see #changeFacetsWithAuthentication(BSecureFacet parameter)
   */
  @Generated
  public static final Action changeFacetsWithAuthentication = newAction(0, new BSecureFacet(), BFacets.make(BFacets.SECURITY, BBoolean.TRUE));

  /**
   * Invoke the <code>changeFacetsWithAuthentication</code> action.
   * @see #changeFacetsWithAuthentication
   */
  @Generated
  public void changeFacetsWithAuthentication(BSecureFacet parameter) { invoke(changeFacetsWithAuthentication, parameter, null); }

  ////////////////////////////////////////////////////////////////
  // Action "authenticateUser"
  ////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the <code>authenticateUser</code> action.
   * @see #authenticateUser(BString parameter)
   */
  @Generated
  public static final Action authenticateUser = newAction(4, BString.make(""), null);

  /**
   * Invoke the <code>authenticateUser</code> action.
   * @see #authenticateUser
   */
  @Generated
  public BComponent authenticateUser(BString parameter) { return (BComponent)invoke(authenticateUser, parameter, null); }

  ////////////////////////////////////////////////////////////////
  // Action "getSecondaryUsers"
  ////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the <code>getSecondaryUsers</code> action.
   * @see #getSecondaryUsers(BString parameter)
   */
  @Generated
  public static final Action getSecondaryUsers = newAction(4, BString.make(""), null);

  /**
   * Invoke the <code>getSecondaryUsers</code> action.
   * @see #getSecondaryUsers
   */
  @Generated
  public BComponent getSecondaryUsers(BString parameter) { return (BComponent)invoke(getSecondaryUsers, parameter, null); }

  ////////////////////////////////////////////////////////////////
  // Action "getReasonList"
  ////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the <code>getReasonList</code> action.
   * @see #getReasonList()
   */
  @Generated
  public static final Action getReasonList = newAction(4, null);

  /**
   * Invoke the <code>getReasonList</code> action.
   * @see #getReasonList
   */
  @Generated
  public BString getReasonList() { return (BString)invoke(getReasonList, null, null); }

  ////////////////////////////////////////////////////////////////
  // Action "getCustomerName"
  ////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the <code>getCustomerName</code> action.
   * @see #getCustomerName()
   */
  @Generated
  public static final Action getCustomerName = newAction(4, null);

  /**
   * Invoke the <code>getCustomerName</code> action.
   * @see #getCustomerName
   */
  @Generated
  public BString getCustomerName() { return (BString)invoke(getCustomerName, null, null); }

  ////////////////////////////////////////////////////////////////
  // Action "getSecondaryUserDetails"
  ////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the <code>getSecondaryUserDetails</code> action.
   * @see #getSecondaryUserDetails(BString parameter)
   */
  @Generated
  public static final Action getSecondaryUserDetails = newAction(4, BString.make(""), null);

  /**
   * Invoke the <code>getSecondaryUserDetails</code> action.
   * @see #getSecondaryUserDetails
   */
  @Generated
  public BComponent getSecondaryUserDetails(BString parameter) { return (BComponent)invoke(getSecondaryUserDetails, parameter, null); }

  ////////////////////////////////////////////////////////////////
  // Action "call"
  ////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the <code>call</code> action.
   * @see #call(BSecureCall parameter)
   */
  @Generated
  public static final Action call = newAction(2304, new BSecureCall(), null);

  /**
   * Invoke the <code>call</code> action.
   * @see #call
   */
  @Generated
  public BCallResult call(BSecureCall parameter) { return (BCallResult)invoke(call, parameter, null); }

  //region Type

  @Override
  @Generated
  public Type getType() { return TYPE; }

  /** Instance of {@link com.norderio.ps.model.BSecuredStringWritable}. **/
  @Generated
  public static final Type TYPE = Sys.loadType(BSecuredStringWritable.class);

  //endregion

  /*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

  public String customerName;

  private void setAction(BSecureString val) {
    SecureHelper.performAction(val, this, setWithAuthentication, log);
  }

  private void emergencyOverrideAction(BSecureString val) {
    SecureHelper.performAction(val, this, emergencyOverrideWithAuthentication, log);
  }

  private void emergencyAutoAction(BSecureAuto val) {
    SecureHelper.performAction(val, this, emergencyAutoWithAuthentication, log);
  }

  private void autoAction(BSecureAuto val) {
    SecureHelper.performAction(val, this, autoWithAuthentication, log);
  }

  private void overrideAction(BSecureStringOverride val) {
    SecureHelper.performAction(val, this, overrideWithAuthentication, log);
  }

  ///  Clock timer to release the BStringOverride.  Assumes that no one else messes with the outValue
  Clock.Ticket overrideTimer;

  private void executeOverride(BStringOverride override, BSecureStringOverride val) {
    notifyProxyExtForActionInvoked();
    BStatusValue x = getIn8();
    BValue value = override.get("value");
    x.setValueValue(value);
    x.setStatus(BStatus.ok);
    if (overrideTimer != null) {
      //  Cancel previous override timers
      overrideTimer.cancel();
    }
    BRelTime duration = override.getDuration();
    BRelTime maxDuration = fetchMaxOverrideDuration();
    long maxDurationMillis = maxDuration.getMillis();
    if (maxDurationMillis > 0) {
      long desiredDurationMillis = duration.getMillis();
      if (desiredDurationMillis <= 0 || desiredDurationMillis > maxDurationMillis) {
        duration = maxDuration;
      }
    }
    if (duration.getMillis() > 0) {
      setOverrideExpiration(BAbsTime.make(Clock.millis() + duration.getMillis()));
      //  add a scheduled fire onto the queue to release the override
      BSecureAuto autoValue = convertOverrideToAuto(val);
      overrideTimer = Clock.schedule(this, duration, autoWithAuthentication, autoValue);
    } else {
      setOverrideExpiration(BAbsTime.NULL);
    }
  }

  private void notifyProxyExtForActionInvoked() {
    try {
      //  Manually invoke writablePointActionInvoked() on the ProxyExt instance
      this.getProxyExt().writablePointActionInvoked();
    } catch (Exception e) {
      if (log.isLoggable(java.util.logging.Level.FINE)) {
        log.log(java.util.logging.Level.SEVERE, "Exception in notifyProxyExtForActionInvoked: ", e);
      } else {
        log.log(java.util.logging.Level.SEVERE, "Exception in notifyProxyExtForActionInvoked: "+e.getMessage());
      }
    }
  }

  private BSecureAuto convertOverrideToAuto(BSecureStringOverride val) {
    return Helper.convertOverrideToAuto(val);
  }

  /**
   * Reads the maximum override duration from the point facets, falling back to the station's sysInfo facets.
   */
  private BRelTime fetchMaxOverrideDuration() {
    BRelTime maxDuration = BRelTime.DEFAULT;
    try {
      BFacets facets = getFacets();
      BObject obj = facets.get("maxOverrideDuration");
      if (obj instanceof BRelTime) {
        maxDuration = (BRelTime) obj;
      } else {
        //  Fall back to the station's sysInfo facets
        BStation station = (BStation) BOrd.make("station:|slot:/").get(this);
        if (!station.isRunning()) {
          station.loadSlots();
          station.lease();
        }
        facets = (BFacets) station.get("sysInfo");
        maxDuration = (BRelTime) facets.get("maxOverrideDuration", maxDuration);
      }
    } catch (Exception e) {
      if (log.isLoggable(java.util.logging.Level.FINE)) {
        log.log(java.util.logging.Level.SEVERE, "Exception in fetchMaxOverrideDuration: ", e);
      } else {
        log.log(java.util.logging.Level.SEVERE, "Exception in fetchMaxOverrideDuration: "+e.getMessage());
      }
    }
    return maxDuration;
  }

  //region Other writable Actions
  @Override
  public void doSet(BString value) {
    Helper.logFailedAttempt(this, set.getName());
    throw new LocalizableRuntimeException(Sys.getModuleForClass(this.getClass()).getModuleName(), "authenticated.action.message");
  }

  @Override
  public void doEmergencyOverride(BString value) {
    Helper.logFailedAttempt(this, emergencyOverride.getName());
    throw new LocalizableRuntimeException(Sys.getModuleForClass(this.getClass()).getModuleName(), "authenticated.action.message");
  }

  @Override
  public void doEmergencyAuto() {
    Helper.logFailedAttempt(this, emergencyAuto.getName());
    throw new LocalizableRuntimeException(Sys.getModuleForClass(this.getClass()).getModuleName(), "authenticated.action.message");
  }

  @Override
  public void doAuto() {
    Helper.logFailedAttempt(this, auto.getName());
    throw new LocalizableRuntimeException(Sys.getModuleForClass(this.getClass()).getModuleName(), "authenticated.action.message");
  }

  public void doOverride(BStringOverride value) {
    Helper.logFailedAttempt(this, override.getName());
    throw new LocalizableRuntimeException(Sys.getModuleForClass(this.getClass()).getModuleName(), "authenticated.action.message");
  }

  public void doSetWithAuthentication(BSecureString val) {
    setAction(val);
  }

  public void doEmergencyOverrideWithAuthentication(BSecureString val)
    throws InterruptedException {
    emergencyOverrideAction(val);
  }

  public void doEmergencyAutoWithAuthentication(BSecureAuto val)
    throws InterruptedException {
    emergencyAutoAction(val);
  }

  public void doAutoWithAuthentication(BSecureAuto val)
    throws InterruptedException {
    autoAction(val);
  }

  public void doOverrideWithAuthentication(BSecureStringOverride val)
    throws InterruptedException {
    overrideAction(val);
  }

  public void doChangeFacetsWithAuthentication(BSecureFacet facets) {
    Helper.changeFacetsWithAuthentication(facets, this, log, changeFacetsWithAuthentication);
  }

  @Override
  public BValue getActionParameterDefault(Action action) {
    BString value = null;
    log.fine("getActionParameterDefault- ["+action.getName()+"]-isRunning["+isRunning()+"]");
    if (action == setWithAuthentication) {
      value = (BString) super.getActionParameterDefault(set);
      BSecureString secureString = new BSecureString(value.toString());
      if (getOut().getStatus() != BStatus.nullStatus) {
        secureString.setOldValue(getOut().getValue());
      }
      BFacets actionFacets = getSlotFacetsForAction(action);
      secureString.setSecureSlotFacets(actionFacets);
      secureString.setActionName(action.getName());
      log.finest("getActionParameterDefault - [" + action.getName() + "] - secureString - [" + secureString + "]");
      return secureString;
    } else if (action == overrideWithAuthentication) {
      BStringOverride o = (BStringOverride) super.getActionParameterDefault(override);
      BSecureStringOverride bSecureStringOverride = new BSecureStringOverride(o.getValue());
      if (getOut().getStatus() != BStatus.nullStatus) {
        bSecureStringOverride.setOldValue(getOut().getValue());
      }
      bSecureStringOverride.setOverride(o);
      BFacets actionFacets = getSlotFacetsForAction(action);
      bSecureStringOverride.setSecureSlotFacets(actionFacets);
      bSecureStringOverride.setActionName(action.getName());
      log.finest("getActionParameterDefault - [" + action.getName() + "] - SecureStringOverride - [" + bSecureStringOverride + "]");
      return bSecureStringOverride;
    } else if (action == emergencyOverrideWithAuthentication) {
      value = (BString) super.getActionParameterDefault(emergencyOverride);
      BSecureString secureString = new BSecureString(value.toString());
      if (getOut().getStatus() != BStatus.nullStatus) {
        secureString.setOldValue(getOut().getValue());
      }
      BFacets actionFacets = getSlotFacetsForAction(action);
      secureString.setSecureSlotFacets(actionFacets);
      secureString.setActionName(action.getName());
      log.finest("getActionParameterDefault - [" + action.getName() + "] - secureString - [" + secureString + "]");
      return secureString;
    } else if (action == changeFacetsWithAuthentication) {
      BSecureFacet f = new BSecureFacet();
      f.setOldFacets(getFacets());
      f.setPointName(getSlotPathOrd().toString());
      BFacets actionFacets = getSlotFacetsForAction(action);
      f.setSecureSlotFacets(actionFacets);
      f.setActionName(action.getName());
      log.finest("getActionParameterDefault - [" + action.getName() + "] - SecureFacet - [" + f + "]");
      return f;
    } else if (action == call) {
      log.fine("getActionParameterDefault- [" + action.getName() + "]-isRunning[" + isRunning() + "]");
      BSecureCall bSecureCall = new BSecureCall();
      bSecureCall.setPointName(getSlotPathOrd().toString());
      bSecureCall.setActionName(action.getName());
      BFacets actionFacets = getSlotFacetsForAction(action);
      bSecureCall.setSecureSlotFacets(actionFacets);
      log.finest("getActionParameterDefault - [" + action.getName() + "] ");
      return bSecureCall;
    } else if (action == autoWithAuthentication || action == emergencyAutoWithAuthentication) {
      BSecureAuto secureAuto = new BSecureAuto();
      if (getOut().getStatus() != BStatus.nullStatus) {
        secureAuto.setOldValue(getOut().getValue());
      }
      BFacets actionFacets = getSlotFacetsForAction(action);
      secureAuto.setSecureSlotFacets(actionFacets);
      secureAuto.setActionName(action.getName());
      log.finest("getActionParameterDefault - [" + action.getName() + "] - secureAuto - [" + secureAuto + "]");
      return secureAuto;
    } else if (action == setWithAuthentication || action == emergencyOverrideWithAuthentication) {
      BSecureString secureString = new BSecureString(value.toString());
      if (getOut().getStatus() != BStatus.nullStatus) {
        secureString.setOldValue(getOut().getValue());
      }
      BFacets actionFacets = getSlotFacetsForAction(action);
      secureString.setSecureSlotFacets(actionFacets);
      secureString.setActionName(action.getName());
      log.finest("getActionParameterDefault - [" + action.getName() + "] - secureString - [" + secureString.toString() + "]");
      return secureString;
    } else {
      return super.getActionParameterDefault(action);
    }
  }
  //endregion

  @Override
  public void started()
    throws Exception {
    try {
      starting = true;
      Helper.setStartedFlags(this);
      Helper.setFlags(this, getSlot("call"), Flags.HIDDEN, true);
      starting = false;
      super.started();
      if (BSecuredDashboardConfiguration.getIsLicenseCheckDone()) {
        atSteadyState();
      }
    } catch (Exception ex) {
      if (log.isLoggable(java.util.logging.Level.FINE)) {
        log.log(java.util.logging.Level.SEVERE, "Exception in started: ", ex);
      } 
      else {
        log.log(java.util.logging.Level.SEVERE, "Exception in started: "+ex.getMessage());
      }
    }
    finally {
      starting = false;
    }
  }

  @Override
  public BFacets getSlotFacetsForAction(Slot slot) {
    if (slot == setWithAuthentication ||
        slot == emergencyOverrideWithAuthentication ||
        slot == emergencyAutoWithAuthentication ||
        slot == autoWithAuthentication ||
        slot == overrideWithAuthentication ||
        slot == changeFacetsWithAuthentication ||
        slot == call ||
        slot == set ||
        slot == emergencyOverride ||
        slot == emergencyAuto ||
        slot == auto || slot == override) {
      BFacets facets = Helper.getSlotFacetsForAction(this, slot, super.getSlotFacets(slot), getFacets(), isLicensedObject(), doGetReasonList(), doGetCustomerName(), log);
      if (facets != null) {
        facets = BFacets.make(facets, "isMultiline", BString.make(String.valueOf(getFacets().getb("multiLine", false))));
        return facets;
      }
    }
    return super.getSlotFacets(slot);
  }

  @Override
  public AgentList getAgents(Context context) {
    AgentList agentlist = super.getAgents(context);
    try {
      agentlist.toTop("electronicSignature:SecuredComponentMenuAgent");
      return agentlist;
    } catch (Exception ex) {
      if (log.isLoggable(java.util.logging.Level.FINE)) {
        log.log(java.util.logging.Level.SEVERE, "isRunning["+isRunning()+"]-Exception in getAgents: ", ex);
      } 
      else {
        log.log(java.util.logging.Level.SEVERE, "isRunning["+isRunning()+"]-Exception in getAgents: "+ex.getMessage());
      }
      throw ex;
    }
  }

  public void doLogFailCase(BString arg) {
    Helper.logFailedAttempt(arg, getSlotPathOrd(), log);
  }

  @Override
  public void checkSetFlags(Slot slot, int flags, Context cx) {
    try {
      //  Skip the secured flag check while the point is starting
      if (!starting) {
        Helper.checkSetFlags(this, slot, flags, cx);
      }
      super.checkSetFlags(slot, flags, cx);
    } catch (Exception ex) {
      if (log.isLoggable(java.util.logging.Level.FINE)) {
        log.log(java.util.logging.Level.SEVERE, "Exception in checkSetFlags: ", ex);
      } else {
        log.log(java.util.logging.Level.SEVERE, "Exception in checkSetFlags: "+ex.getMessage());
      }
      throw ex;
    }
  }

  private boolean isLicensedObject() {
    if (isRunning()) {
      return BSecuredDashboardConfiguration.getIsStationLicensed();
    }
    return getIsLicensed();
  }
  
  public BComponent doGetSecondaryUsers(BString primaryUserName) {
    return Helper.getSecondaryUsers(this, primaryUserName);
  }

  public BString doGetReasonList() {
    return Helper.getReasonsList(this);
  }

  public BString doGetCustomerName() {
    return BString.make(BSecuredDashboardConfiguration.getCustomerName(this));
  }

  public BComponent doAuthenticateUser(BString credentials) {
    return Helper.authenticateUser(credentials);
  }

  public BComponent doGetSecondaryUserDetails(BString currentLoggedInUser) {
    return Helper.getSecondaryUserDetails(this, currentLoggedInUser);
  }

  public BCallResult doCall(BSecureCall parameter) {
    return parameter.getParameter().process(this, log);
  }

  @Override
  public void atSteadyState()
    throws Exception {
    super.atSteadyState();
    try {
      log.finest("atSteadyState - isRunning ["+isRunning()+"]");
      if (isRunning()){
        int returnCode = BSecuredDashboardConfiguration.registerPoint(this);
        log.finest("atSteadyState - returnCode ["+returnCode+"]");
        //  2: not licensed
        if (returnCode == 2) {
          _isLicensed = false;
        } else {
          _isLicensed = true;
        }
        setIsLicensed(_isLicensed);
        //  3: point count exceeded
        if (returnCode == 3) {
          _withinCountRange = false;
        } else {
          _withinCountRange = true;
        }
        setWithinCountRange(_withinCountRange);
      }
    } catch (Exception ex) {
      if (log.isLoggable(java.util.logging.Level.FINE)) {
        log.log(java.util.logging.Level.SEVERE, "Exception in atSteadyState: ", ex);
      } else {
        log.log(java.util.logging.Level.SEVERE, "Exception in atSteadyState: "+ex.getMessage());
      }
    }
  }

  @Override
  public void checkLicense() {
    if (!_isLicensed) {
      throw new FeatureNotLicensedException("tridium:eSignature");
    }
    if (!_withinCountRange) {
      throw new LicenseException(lexicon.getText("license.pointCount.exceeded"));
    }
  }

  void invokeSuperAction(ISecureParameter val, Action actionSlot, BControlPoint point, Logger log) {
    if (actionSlot == emergencyOverrideWithAuthentication) {
      super.doEmergencyOverride(BString.make(((BSecureString) val).getNewValue()));
    } else if (actionSlot == setWithAuthentication) {
      super.doSet(BString.make(((BSecureString) val).getNewValue()));
    } else if (actionSlot == emergencyAutoWithAuthentication) {
      super.doEmergencyAuto();
    } else if (actionSlot == autoWithAuthentication) {
      if (overrideTimer != null) overrideTimer.cancel();
      super.doAuto();
    } else if (actionSlot == overrideWithAuthentication) {
      executeOverride(((BSecureStringOverride) val).getOverride(), (BSecureStringOverride) val);
    }
  }

  protected Lexicon lexicon = Lexicon.make(BSecuredStringWritable.class);
  private boolean _isLicensed = false;
  private boolean _withinCountRange = false;
  private boolean starting = false;
  protected static final Logger log = Logger.getLogger("electronicSignature.SecureStringWritablePoint");
}
