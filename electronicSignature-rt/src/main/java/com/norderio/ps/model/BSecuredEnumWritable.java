package com.norderio.ps.model;

import com.norderio.ps.model.parameters.BCallResult;
import com.norderio.ps.model.parameters.BSecureAuto;
import com.norderio.ps.model.parameters.BSecureCall;
import com.norderio.ps.model.parameters.BSecureEnum;
import com.norderio.ps.model.parameters.BSecureEnumOverride;
import com.norderio.ps.model.parameters.BSecureFacet;
import com.norderio.ps.model.parameters.ISecureParameter;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.baja.agent.AgentList;
import javax.baja.control.BControlPoint;
import javax.baja.control.BEnumWritable;
import javax.baja.control.util.BEnumOverride;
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
import javax.baja.status.BStatusEnum;
import javax.baja.status.BStatusValue;
import javax.baja.sys.Action;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BComponent;
import javax.baja.sys.BDynamicEnum;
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

/**
 * The Class BSecuredEnumWritable.
 *
 */
@NiagaraType

/*@<type>*/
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
        parameterType = "BSecureEnum",
        defaultValue = "new BSecureEnum()",
        facets = @Facet("BFacets.make(BFacets.SECURITY, BBoolean.TRUE)"),
        flags = 256
    ),
    @NiagaraAction(
        name = "emergencyOverrideWithAuthentication",
        parameterType = "BSecureEnum",
        defaultValue = "new BSecureEnum()",
        facets = @Facet("BFacets.make(BFacets.SECURITY, BBoolean.TRUE)")
    ),

    @NiagaraAction(
            name = "emergencyAutoWithAuthentication",
            parameterType = "BSecureAuto",
            defaultValue = "new BSecureAuto()",
            facets = @Facet("BFacets.make(BFacets.SECURITY, BBoolean.TRUE)")
        ),

    @NiagaraAction(
        name = "autoWithAuthentication",
        parameterType = "BSecureAuto",
        defaultValue = "new BSecureAuto()",
        facets = @Facet("BFacets.make(BFacets.SECURITY, BBoolean.TRUE)"),
        flags = 256
    ),


    @NiagaraAction(
        name = "overrideWithAuthentication",
        parameterType = "BSecureEnumOverride",
        defaultValue = "new BSecureEnumOverride()",
        facets = @Facet("BFacets.make(BFacets.SECURITY, BBoolean.TRUE)"),
        flags = 256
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
        facets = @Facet("BFacets.make(BFacets.SECURITY, BBoolean.TRUE)")
    ),
    @NiagaraAction(
        name = "authenticateUser",
        parameterType = "BString",
        defaultValue = "BString.make(\"\")",
        facets = @Facet("BFacets.make(BFacets.SECURITY, BBoolean.TRUE)"),
        flags = 4,
        returnType = "BComponent"
    ),
    @NiagaraAction(
        name = "getSecondaryUsers",
        parameterType = "BString",
        defaultValue = "BString.make(\"\")",
        flags = 4,
        returnType = "BComponent"
    ),
    @NiagaraAction(
        name = "getReasonList",
        flags = 4,
        returnType = "BString"
    ),
    @NiagaraAction(
        name = "getCustomerName",
        flags = 4,
        returnType = "BString"
    ),
    @NiagaraAction(
        name = "getSecondaryUserDetails",
        parameterType = "BString",
        defaultValue = "BString.make(\"\")",
        flags = 4,
        returnType = "BComponent"
    ),
    @NiagaraAction(
            name = "call",
            parameterType = "BSecureCall",
            defaultValue = "new BSecureCall()",
            flags = 2304,
            returnType = "BCallResult"
        )
})
/*/@<type>*/
public final class BSecuredEnumWritable
    extends BEnumWritable
    implements SecurePoint
{
	

  /*@<slots>*/
  /**
  * Slot for the secureLinkDisplayName property.
  * @see #getSecureLinkDisplayName
  * @see #setSecureLinkDisplayName
  */
  @Generated
  public static final Property secureLinkDisplayName = newProperty(4, "", null);

  /**
  * Get the secureLinkDisplayName property.
  * @see #secureLinkDisplayName
  */
  @Generated
  public String getSecureLinkDisplayName() { return getString(secureLinkDisplayName); }

  /**
  * Set the secureLinkDisplayName property.
  * @see #secureLinkDisplayName
  */
  @Generated
  public void setSecureLinkDisplayName(String v) { setString(secureLinkDisplayName, v, null); }

  /**
  * Slot for the isLicensed property.
  * @see #getIsLicensed
  * @see #setIsLicensed
  */
  @Generated
  public static final Property isLicensed = newProperty(1, false, null);

  /**
  * Get the isLicensed property.
  * @see #isLicensed
  */
  @Generated
  public boolean getIsLicensed() { return getBoolean(isLicensed); }

  /**
  * Set the isLicensed property.
  * @see #isLicensed
  */
  @Generated
  public void setIsLicensed(boolean v) { setBoolean(isLicensed, v, null); }

  /**
  * Slot for the withinCountRange property.
  * @see #getWithinCountRange
  * @see #setWithinCountRange
  */
  @Generated
  public static final Property withinCountRange = newProperty(1, false, null);

  /**
  * Get the withinCountRange property.
  * @see #withinCountRange
  */
  @Generated
  public boolean getWithinCountRange() { return getBoolean(withinCountRange); }

  /**
  * Set the withinCountRange property.
  * @see #withinCountRange
  */
  @Generated
  public void setWithinCountRange(boolean v) { setBoolean(withinCountRange, v, null); }

  /**
  * Slot for the setWithAuthentication action.
  * @see #setWithAuthentication(BSecureEnum parameter)
  */
  @Generated
  public static final Action setWithAuthentication = newAction(256, new BSecureEnum(), BFacets.make(BFacets.SECURITY, BBoolean.TRUE));

  /**
  * Invoke the setWithAuthentication action.
  * @see #setWithAuthentication
  */
  public void setWithAuthentication(BSecureEnum parameter) { invoke(setWithAuthentication, parameter, null); }

  /**
  * Slot for the emergencyOverrideWithAuthentication action.
  * @see #emergencyOverrideWithAuthentication(BSecureEnum parameter)
  */
  @Generated
  public static final Action emergencyOverrideWithAuthentication = newAction(0, new BSecureEnum(), BFacets.make(BFacets.SECURITY, BBoolean.TRUE));

  /**
  * Invoke the emergencyOverrideWithAuthentication action.
  * @see #emergencyOverrideWithAuthentication
  */
  public void emergencyOverrideWithAuthentication(BSecureEnum parameter) { invoke(emergencyOverrideWithAuthentication, parameter, null); }

  /**
  * Slot for the emergencyAutoWithAuthentication action.
  * @see #emergencyAutoWithAuthentication(BSecureAuto parameter)
  */
  @Generated
  public static final Action emergencyAutoWithAuthentication = newAction(0, new BSecureAuto(), BFacets.make(BFacets.SECURITY, BBoolean.TRUE));

  /**
  * Invoke the emergencyAutoWithAuthentication action.
  * @see #emergencyAutoWithAuthentication
  */
  public void emergencyAutoWithAuthentication(BSecureAuto parameter) { invoke(emergencyAutoWithAuthentication, parameter, null); }

  /**
  * Slot for the autoWithAuthentication action.
  * @see #autoWithAuthentication(BSecureAuto parameter)
  */
  @Generated
  public static final Action autoWithAuthentication = newAction(256, new BSecureAuto(), BFacets.make(BFacets.SECURITY, BBoolean.TRUE));

  /**
  * Invoke the autoWithAuthentication action.
  * @see #autoWithAuthentication
  */
  public void autoWithAuthentication(BSecureAuto parameter) { invoke(autoWithAuthentication, parameter, null); }

  /**
  * Slot for the overrideWithAuthentication action.
  * @see #overrideWithAuthentication(BSecureEnumOverride parameter)
  */
  @Generated
  public static final Action overrideWithAuthentication = newAction(256, new BSecureEnumOverride(), BFacets.make(BFacets.SECURITY, BBoolean.TRUE));

  /**
  * Invoke the overrideWithAuthentication action.
  * @see #overrideWithAuthentication
  */
  public void overrideWithAuthentication(BSecureEnumOverride parameter) { invoke(overrideWithAuthentication, parameter, null); }

  /**
  * Slot for the logFailCase action.
  * @see #logFailCase(BString parameter)
  */
  @Generated
  public static final Action logFailCase = newAction(0, BString.make(""), null);

  /**
  * Invoke the logFailCase action.
  * @see #logFailCase
  */
  public void logFailCase(BString parameter) { invoke(logFailCase, parameter, null); }

  /**
  * Slot for the changeFacetsWithAuthentication action.
  * @see #changeFacetsWithAuthentication(BSecureFacet parameter)
  */
  @Generated
  public static final Action changeFacetsWithAuthentication = newAction(0, new BSecureFacet(), BFacets.make(BFacets.SECURITY, BBoolean.TRUE));

  /**
  * Invoke the changeFacetsWithAuthentication action.
  * @see #changeFacetsWithAuthentication
  */
  public void changeFacetsWithAuthentication(BSecureFacet parameter) { invoke(changeFacetsWithAuthentication, parameter, null); }

  /**
  * Slot for the authenticateUser action.
  * @see #authenticateUser(BString parameter)
  */
  @Generated
  public static final Action authenticateUser = newAction(4, BString.make(""), BFacets.make(BFacets.SECURITY, BBoolean.TRUE));

  /**
  * Invoke the authenticateUser action.
  * @see #authenticateUser
  */
  public BComponent authenticateUser(BString parameter) { return (BComponent)invoke(authenticateUser, parameter, null); }

  /**
  * Slot for the getSecondaryUsers action.
  * @see #getSecondaryUsers(BString parameter)
  */
  @Generated
  public static final Action getSecondaryUsers = newAction(4, BString.make(""), null);

  /**
  * Invoke the getSecondaryUsers action.
  * @see #getSecondaryUsers
  */
  public BComponent getSecondaryUsers(BString parameter) { return (BComponent)invoke(getSecondaryUsers, parameter, null); }

  /**
  * Slot for the getReasonList action.
  * @see #getReasonList()
  */
  @Generated
  public static final Action getReasonList = newAction(4, null);

  /**
  * Invoke the getReasonList action.
  * @see #getReasonList
  */
  public BString getReasonList() { return (BString)invoke(getReasonList, null, null); }

  /**
  * Slot for the getCustomerName action.
  * @see #getCustomerName()
  */
  @Generated
  public static final Action getCustomerName = newAction(4, null);

  /**
  * Invoke the getCustomerName action.
  * @see #getCustomerName
  */
  public BString getCustomerName() { return (BString)invoke(getCustomerName, null, null); }

  /**
  * Slot for the getSecondaryUserDetails action.
  * @see #getSecondaryUserDetails(BString parameter)
  */
  @Generated
  public static final Action getSecondaryUserDetails = newAction(4, BString.make(""), null);

  /**
  * Invoke the getSecondaryUserDetails action.
  * @see #getSecondaryUserDetails
  */
  public BComponent getSecondaryUserDetails(BString parameter) { return (BComponent)invoke(getSecondaryUserDetails, parameter, null); }

  /**
  * Slot for the call action.
  * @see #call(BSecureCall parameter)
  */
  @Generated
  public static final Action call = newAction(2304, new BSecureCall(), null);

  /**
  * Invoke the call action.
  * @see #call
  */
  public BCallResult call(BSecureCall parameter) { return (BCallResult)invoke(call, parameter, null); }

  @Override
  public Type getType() {
	  return TYPE;
  }
  public static final Type TYPE = Sys.loadType(BSecuredEnumWritable.class);
  /*/@<slots>*/
  
	  /** The overrideTimer is used to set up a callback for when
	   * manual override is set and the duration has expired.
	   * On expiry the autoWithAuthentication action is invoked.
     */
	Clock.Ticket overrideTimer;

	/**
   * Performs the setWithAuthentication action through SecureHelper.
	 * @param val
	 */
	private void setAction(BSecureEnum val){
		   SecureHelper.performAction(val, this, setWithAuthentication, log);

	}

    private void emergencyOverrideAction(BSecureEnum val) {
		 SecureHelper.performAction(val, this, emergencyOverrideWithAuthentication, log);

	}

	private void emergencyAutoAction(BSecureAuto val){

           SecureHelper.performAction(val, this, emergencyAutoWithAuthentication, log);

    }


    private void autoAction(BSecureAuto val){

           SecureHelper.performAction(val, this, autoWithAuthentication, log);

    }


    private void overrideAction(BSecureEnumOverride val) {

		 SecureHelper.performAction(val, this, overrideWithAuthentication, log);

    }
  private void executeOverride(BEnumOverride override,BSecureEnumOverride val)
  {
    // first set in value to override
	 notifyProxyExtForActionInvoked();
	       BStatusValue x = getIn8();
    BValue value = override.get("value");
    x.setValueValue(value);
    x.setStatus(BStatus.ok);

    // now handle the override duration
    if (overrideTimer != null)
      overrideTimer.cancel();
    BRelTime duration = override.getDuration();
      BRelTime maxDuration = fetchMaxOverrideDuration();


      long maxDurationMillis = maxDuration.getMillis();
      if (maxDurationMillis > 0) {
          long desiredDurationMillis = duration.getMillis();
          if (desiredDurationMillis <= 0 || desiredDurationMillis > maxDurationMillis) {
              duration = maxDuration;
          }
      }




      if (duration.getMillis() > 0)
    {
        setOverrideExpiration(BAbsTime.make(Clock.millis() + duration.getMillis()));
        BSecureAuto autoValue  = convertOverrideToAuto(val);
        overrideTimer = Clock.schedule(this, duration, autoWithAuthentication, autoValue);

    }
    else
    {
        setOverrideExpiration(BAbsTime.NULL);
    }


  }


    private void notifyProxyExtForActionInvoked() {
	  	try{
		   getProxyExt().writablePointActionInvoked();
    }catch(Exception e){
		if(log.isLoggable(Level.FINE))
	log.log(Level.SEVERE, "Exception in notifyProxyExtForActionInvoked: ", e);
	else
	log.log(Level.SEVERE, "Exception in notifyProxyExtForActionInvoked: "+e.getMessage());
    }
}

  private BSecureAuto convertOverrideToAuto(BSecureEnumOverride val) {
      return Helper.convertOverrideToAuto(val);
  }

  private BRelTime fetchMaxOverrideDuration() {

        BRelTime maxDuration = BRelTime.DEFAULT;
	  	try{
		   BFacets facets = getFacets();
		   BObject obj = facets.get("maxOverrideDuration");
		   if (obj instanceof BRelTime) {
			   maxDuration = (BRelTime) obj;

		   }else {

				BStation station = (BStation) BOrd.make("station:|slot:/").get(this);
				if(!station.isRunning()){
					station.loadSlots();
					station.lease();
				}
					facets = (BFacets) station.get("sysInfo");
					maxDuration = (BRelTime) facets.get("maxOverrideDuration", maxDuration);
			}
        }catch(Exception e){
		if(log.isLoggable(Level.FINE))
	log.log(Level.SEVERE, "Exception in fetchMaxOverrideDuration: ", e);
	else
	log.log(Level.SEVERE, "Exception in fetchMaxOverrideDuration: "+e.getMessage());
    }
       return maxDuration;

  }

	/**
   * 
   * The unauthenticated action can not be invoked directly; the attempt is logged
   * and rejected.
   * Use doOverrideWithAuthentication, doSetWithAuthentication etc
	 * @param v - the value to set
   */
	@Override
	public void doSet(BDynamicEnum v) {
	  Helper.logFailedAttempt(this,set.getName());
   	throw new LocalizableRuntimeException(
   			Sys.getModuleForClass(getClass()).getModuleName(),
   			"authenticated.action.message");
	}

	/**
   * 
   * The unauthenticated action can not be invoked directly; the attempt is logged
   * and rejected.
   * Use doOverrideWithAuthentication, doSetWithAuthentication etc
	 * @param v - the value to set
   */
	@Override
	public void doEmergencyOverride(BDynamicEnum v) {
	  Helper.logFailedAttempt(this,emergencyOverride.getName());
   	throw new LocalizableRuntimeException(
   			Sys.getModuleForClass(getClass()).getModuleName(),
   			"authenticated.action.message");
	}

	/**
   * 
   * The unauthenticated action can not be invoked directly; the attempt is logged
   * and rejected.
   * Use doOverrideWithAuthentication, doSetWithAuthentication etc
   */
	@Override
	public void doEmergencyAuto() {
	  Helper.logFailedAttempt(this,emergencyAuto.getName());
   	throw new LocalizableRuntimeException(
   			Sys.getModuleForClass(getClass()).getModuleName(),
   			"authenticated.action.message");
	}
	
	/**
   * 
   * The unauthenticated action can not be invoked directly; the attempt is logged
   * and rejected.
   * Use doOverrideWithAuthentication, doSetWithAuthentication etc
   */
	@Override
	public void doAuto() {
	  Helper.logFailedAttempt(this,auto.getName());
   	throw new LocalizableRuntimeException(
   			Sys.getModuleForClass(getClass()).getModuleName(),
   			"authenticated.action.message");
	}	
		
	
	/**
   * 
   * The unauthenticated action can not be invoked directly; the attempt is logged
   * and rejected.
   * Use doOverrideWithAuthentication, doSetWithAuthentication etc
	 * @param v - the value to set
   */
  @Override
	public void doOverride(BEnumOverride v) {
	  Helper.logFailedAttempt(this,override.getName());
   	throw new LocalizableRuntimeException(
   			Sys.getModuleForClass(getClass()).getModuleName(),
   			"authenticated.action.message");
	}

	/**
   * doInvoke the actual implementation of this action
   * 
   * @param val
   *          Autogenerated action parameter. By default value will be BSecureEnum instance
   * @throws InterruptedException
   */
	public void doSetWithAuthentication(BSecureEnum val)
			throws InterruptedException {
	    setAction(val);

	}

	/**
   * doInvoke the actual implementation of this action
   * 
   * @param val
   *          Autogenerated action parameter. By default value will be BSecureEnum instance
   * @throws InterruptedException
   */
	public void doEmergencyOverrideWithAuthentication(BSecureEnum val)
			throws InterruptedException {
	     emergencyOverrideAction(val);
	}

	/**
   * doInvoke the actual implementation of this action
   * 
   * @param val
   *          Autogenerated action parameter. By default value will be BSecureAuto instance
   * @throws InterruptedException
   */
	public void doEmergencyAutoWithAuthentication(BSecureAuto val)
			throws InterruptedException {
        emergencyAutoAction(val);
	}


    /**
   * doInvoke the actual implementation of this action
   * 
   * @param val
   *          Autogenerated action parameter. By default value will be BSecureAuto instance
   * @throws InterruptedException
   */
	public void doAutoWithAuthentication(BSecureAuto val)
			throws InterruptedException {
    	autoAction(val);
	}

	/**
   * doInvoke the actual implementation of this action
   * 
   * @param val
   *          Autogenerated action parameter. By default value will be
   *          BSecureEnumOverride instance
   * @throws InterruptedException
   */
	public void doOverrideWithAuthentication(BSecureEnumOverride val)
			throws InterruptedException {

    	overrideAction(val);

	}

    /**
   * Do change facets with authentication.
   * 
   * @param facets
   *          the facets
   */
	public void doChangeFacetsWithAuthentication(BSecureFacet facets) {
                   Helper.changeFacetsWithAuthentication(facets, this,log,changeFacetsWithAuthentication);

	}

	/**
   * Set ActionSlot specific default values.
   * 
   * @param action
   *          the action
   */
	@Override
    public BValue getActionParameterDefault(Action action)
    {
        try {
            BDynamicEnum dEnum = null;
        BSecureEnumOverride secureValue = null;
            log.fine("getActionParameterDefault- [" + action.getName() + "]-isRunning[" + isRunning() + "]");
        if (action == setWithAuthentication)
            {
                dEnum = (BDynamicEnum) super.getActionParameterDefault(BEnumWritable.set);
                BSecureEnum secureEnum = new BSecureEnum(new BStatusEnum(dEnum.getEnum()));
            if (getOut().getStatus() != BStatus.nullStatus)
            {
                secureEnum.setOldValue(getOut().getValue().getTag());
            }

                BFacets actionFacets = getSlotFacetsForAction(action);
                secureEnum.setSecureSlotFacets(actionFacets);
            secureEnum.setActionName(action.getName());
                log.finest("getActionParameterDefault - [" + action.getName() + "] - secureEnum - [" + secureEnum.toString() + "]");
            return secureEnum;
        }else if (action == emergencyOverrideWithAuthentication)
            {
                dEnum = (BDynamicEnum) super.getActionParameterDefault(BEnumWritable.emergencyOverride);
                BSecureEnum secureEnum = new BSecureEnum(new BStatusEnum(dEnum.getEnum(),BStatus.overridden));
            if (getOut().getStatus() != BStatus.nullStatus)
            {
                secureEnum.setOldValue(getOut().getValue().getTag());
            }
                BFacets actionFacets = getSlotFacetsForAction(action);
                secureEnum.setSecureSlotFacets(actionFacets);
            secureEnum.setActionName(action.getName());
                log.finest("getActionParameterDefault - [" + action.getName() + "] - secureEnum - [" + secureEnum.toString() + "]");
            return secureEnum;
        }else if (action == overrideWithAuthentication)
            {
                BEnumOverride parentValue = (BEnumOverride) super.getActionParameterDefault(BEnumWritable.override);
            secureValue = new BSecureEnumOverride(parentValue.getValue());
            if (getOut().getStatus() != BStatus.nullStatus)
            {
                secureValue.setOldValue(getOut().getValue().getTag());
            }
            secureValue.setOverride(parentValue);
            BFacets enumFacets = getSlotFacetsForAction(action);
            secureValue.setSecureSlotFacets(enumFacets);
            secureValue.setActionName(action.getName());
                log.finest("getActionParameterDefault - [" + action.getName() + "] - secureValue - [" + secureValue.toString() + "]");
            return secureValue;

            }else if (action == changeFacetsWithAuthentication) {
                BSecureFacet f = new BSecureFacet();
            f.setOldFacets(getFacets());
            f.setPointName(getSlotPathOrd().toString());
                BFacets actionFacets = getSlotFacetsForAction(action);
                f.setSecureSlotFacets(actionFacets);
            f.setActionName(action.getName());
                log.finest("getActionParameterDefault - [" + action.getName() + "] - SecureFacet - [" + f.toString() + "]");
            return f;
        }else if(action ==autoWithAuthentication || action == emergencyAutoWithAuthentication) {
                BSecureAuto secureAuto = new BSecureAuto();
            if (getOut().getStatus() != BStatus.nullStatus)
            {
                secureAuto.setOldValue(getOut().getValue().getTag());
            }
                BFacets actionFacets = getSlotFacetsForAction(action);
                secureAuto.setSecureSlotFacets(actionFacets);
            secureAuto.setActionName(action.getName());
                log.finest("getActionParameterDefault - [" + action.getName() + "] - secureAuto - [" + secureAuto.toString() + "]");
            return secureAuto;
        }else if (action == call) {
                log.fine("getActionParameterDefault- [" + action.getName() + "]-isRunning[" + isRunning() + "]");
                BSecureCall bSecureCall = new BSecureCall();
            bSecureCall.setPointName(getSlotPathOrd().toString());
            bSecureCall.setActionName(action.getName());
            BFacets actionFacets = getSlotFacetsForAction(action);
            bSecureCall.setSecureSlotFacets(actionFacets);
                log.finest("getActionParameterDefault - [" + action.getName() + "] ");
            return bSecureCall;
        }
        }catch(Exception ex){
	
			if(log.isLoggable(Level.FINE))
	log.log(Level.SEVERE, "Exception in getActionParameterDefault: ", ex);
	else
	log.log(Level.SEVERE, "Exception in getActionParameterDefault: "+ex.getMessage());
	throw ex;
	}
        return super.getActionParameterDefault(action);

    }

	/**
	 * Started.
	 *
	 * @throws Exception
	 *           the exception
	 */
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

            if (log.isLoggable(Level.FINE))
                log.log(Level.SEVERE, "Exception in started: ", ex);
            else
                log.log(Level.SEVERE, "Exception in started: " + ex.getMessage());
        } finally {
            starting = false;
        }

    }

	/**
	 * Get the facets for a specific ActionSlot Override to hide ActionSlots
	 * 
	 * @param slot
	 *            the slot
	 * @return the facets for action
	 */
	@Override
	public BFacets getSlotFacetsForAction(Slot slot)
    {
        {
            if (slot == setWithAuthentication || slot == emergencyOverrideWithAuthentication ||
                    slot == emergencyAutoWithAuthentication || slot == autoWithAuthentication ||
                    slot == overrideWithAuthentication || slot == changeFacetsWithAuthentication || slot == call ||
                    slot == set || slot == emergencyOverride ||
                    slot == emergencyAuto || slot == auto || slot == override) {

                BFacets facets = Helper.getSlotFacetsForAction(this, slot, super.getSlotFacets(slot), getFacets(), isLicensedObject(), doGetReasonList(), doGetCustomerName(), log);
            if(facets != null) {
                return facets;
            }
        }
		return super.getSlotFacets(slot);
	}
	}
	
	/**
	 * Gets the agents.
	 *
	 * @param context
	 *            the context
	 * @return the agents
	 */
	@Override
	public AgentList getAgents(Context context) {
		AgentList agentlist = super.getAgents(context);
        try {
            agentlist.toTop("electronicSignature:SecuredComponentMenuAgent");
            return agentlist;
        } catch (Exception ex) {
            if (log.isLoggable(Level.FINE))
                log.log(Level.SEVERE, "isRunning[" + isRunning() + "]-Exception in getAgents: ", ex);
            else
                log.log(Level.SEVERE, "isRunning[" + isRunning() + "]-Exception in getAgents: " + ex.getMessage());
            throw ex;
        }

	}

	/**
	 * Do log fail case.
	 *
	 * @param reason
	 *            the reason
	 */
	public void doLogFailCase(BString reason) {
        Helper.logFailedAttempt(reason,getSlotPathOrd(),log);

	}
	
	@Override
	public void checkSetFlags(Slot slot, int flags, Context cx)
        {
            try {
        if(!starting) {
                        Helper.checkSetFlags(this, slot, flags, cx);

		}
                super.checkSetFlags(slot, flags, cx);
            } catch (Exception ex) {

			if(log.isLoggable(Level.FINE))
			log.log(Level.SEVERE, "Exception in checkSetFlags: ", ex);
			else
			log.log(Level.SEVERE, "Exception in checkSetFlags: "+ex.getMessage());
			throw ex;
		}
    }

    /**
     * Whether this point is licensed.
     *
     * @return the station license state while running, otherwise the isLicensed property.
     */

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
		return parameter.getParameter().process(this,log);
	}

	@Override
	public void atSteadyState() throws Exception {

        super.atSteadyState();
        try {
            log.finest("atSteadyState - isRunning [" + isRunning() + "]");
            if (isRunning()) {


                int returnCode = BSecuredDashboardConfiguration.registerPoint(this);
                log.finest("atSteadyState - returnCode [" + returnCode + "]");
                // return code 2: not licensed, 3: point count exceeded
                _isLicensed = returnCode != 2;
                setIsLicensed(_isLicensed);
                _withinCountRange = returnCode != 3;
                setWithinCountRange(_withinCountRange);

			}
        } catch (Exception ex) {

			if(log.isLoggable(Level.FINE))
			log.log(Level.SEVERE, "Exception in atSteadyState: ", ex);
			else
			log.log(Level.SEVERE, "Exception in atSteadyState: "+ex.getMessage());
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

	void invokeSuperAction(ISecureParameter val, Action actionSlot, BControlPoint point, Logger log){
            if (actionSlot == emergencyOverrideWithAuthentication) {
            super.doEmergencyOverride(BDynamicEnum.make(((BSecureEnum) val).getControlChoice().getEnum().getOrdinal(), ((BSecureEnum) val).getControlChoice().getEnum().getRange()));
        } else if (actionSlot == setWithAuthentication) {
            super.doSet(BDynamicEnum.make(((BSecureEnum) val).getControlChoice().getEnum().getOrdinal(), ((BSecureEnum) val).getControlChoice().getEnum().getRange()));
        } else if (actionSlot == emergencyAutoWithAuthentication) {
            super.doEmergencyAuto();
        } else if (actionSlot == autoWithAuthentication) {
            if (overrideTimer != null) overrideTimer.cancel();
            super.doAuto();
        } else if (actionSlot == overrideWithAuthentication) {
            executeOverride(((BSecureEnumOverride) val).getOverride(), (BSecureEnumOverride) val);
        }
        }


    private final Lexicon lexicon = Lexicon.make(BSecuredEnumWritable.class);
	/** The customer name. */
        public String customerName;
        private boolean _isLicensed = false;
        private boolean _withinCountRange = false;

        private boolean starting = false;

    /** The log. */
    private static final Logger log =
        Logger.getLogger("electronicSignature.SecureEnumWritablePoint");
}
