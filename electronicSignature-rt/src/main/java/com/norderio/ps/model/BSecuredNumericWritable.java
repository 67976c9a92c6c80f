package com.norderio.ps.model;

import com.norderio.ps.model.parameters.BCallResult;
import com.norderio.ps.model.parameters.BSecureAuto;
import com.norderio.ps.model.parameters.BSecureCall;
import com.norderio.ps.model.parameters.BSecureDouble;
import com.norderio.ps.model.parameters.BSecureFacet;
import com.norderio.ps.model.parameters.BSecureNumericOverride;
import com.norderio.ps.model.parameters.ISecureParameter;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.baja.agent.AgentList;
import javax.baja.control.BControlPoint;
import javax.baja.control.BNumericWritable;
import javax.baja.control.util.BNumericOverride;
import javax.baja.data.BIDataValue;
import javax.baja.license.FeatureNotLicensedException;
import javax.baja.license.LicenseException;
import javax.baja.naming.BOrd;
import javax.baja.nre.annotations.Facet;
import javax.baja.nre.annotations.Generated;
import javax.baja.nre.annotations.NiagaraAction;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.status.BStatus;
import javax.baja.status.BStatusValue;
import javax.baja.sys.Action;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BComponent;
import javax.baja.sys.BDouble;
import javax.baja.sys.BFacets;
import javax.baja.sys.BNumber;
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
 * BSecuredNumericWritable provides dashboard user identity for auditing point writes.
 * Extends a Writable Numeric Point
 */

@NiagaraProperty(
   name = "secureLinkDisplayName",
   type = "String",
   defaultValue = "",
   flags = 4
)
@NiagaraProperty(
   name = "isLicensed",
   type = "boolean",
   defaultValue = "false",
   flags = 1
)
@NiagaraProperty(
   name = "withinCountRange",
   type = "boolean",
   defaultValue = "false",
   flags = 1
)
@NiagaraAction(
   name = "setWithAuthentication",
   parameterType = "BSecureDouble",
   defaultValue = "new BSecureDouble()",
   flags = 256,
   facets =@Facet("BFacets.make(BFacets.SECURITY, BBoolean.TRUE)")
)
@NiagaraAction(
   name = "emergencyOverrideWithAuthentication",
   parameterType = "BSecureDouble",
   defaultValue = "new BSecureDouble()",
   facets =@Facet("BFacets.make(BFacets.SECURITY, BBoolean.TRUE)")
)
@NiagaraAction(
   name = "emergencyAutoWithAuthentication",
   parameterType = "BSecureAuto",
   defaultValue = "new BSecureAuto()",
   facets =@Facet("BFacets.make(BFacets.SECURITY, BBoolean.TRUE)")
)
@NiagaraAction(
   name = "autoWithAuthentication",
   parameterType = "BSecureAuto",
   defaultValue = "new BSecureAuto()",
   flags = 256,
   facets =@Facet("BFacets.make(BFacets.SECURITY, BBoolean.TRUE)")
)
@NiagaraAction(
   name = "overrideWithAuthentication",
   parameterType = "BSecureNumericOverride",
   defaultValue = "new BSecureNumericOverride()",
   flags = 256,
   facets =@Facet("BFacets.make(BFacets.SECURITY, BBoolean.TRUE)")
)
@NiagaraAction(
   name = "logFailCase",
   parameterType = "BString",
   defaultValue = "BString.make(\"\")"
)
@NiagaraAction(
   name = "changeFacetsWithAuthentication",
   parameterType = "BSecureFacet",
   defaultValue = "new BSecureFacet()",
   facets =@Facet("BFacets.make(BFacets.SECURITY, BBoolean.TRUE)")
)
@NiagaraAction(
   name = "authenticateUser",
   parameterType = "BString",
   defaultValue = "BString.make(\"\")",
   returnType = "BComponent",
   flags = 4
)
@NiagaraAction(
   name = "getSecondaryUsers",
   parameterType = "BString",
   defaultValue = "BString.make(\"\")",
   returnType = "BComponent",
   flags = 4
)
@NiagaraAction(
   name = "getReasonList",
   returnType = "BString",
   flags = 4
)
@NiagaraAction(
   name = "getCustomerName",
   returnType = "BString",
   flags = 4
)
@NiagaraAction(
   name = "getSecondaryUserDetails",
   parameterType = "BString",
   defaultValue = "BString.make(\"\")",
   returnType = "BComponent",
   flags = 4
)
@NiagaraAction(
	    name = "call",
	    parameterType = "BSecureCall",
	    defaultValue = "new BSecureCall()",
	    returnType = "BCallResult",
	   flags = 2304
	)
public final class BSecuredNumericWritable
   extends BNumericWritable implements SecurePoint
{
   @Generated
   public static final Property secureLinkDisplayName = newProperty(4, "", null);

   @Generated
   public String getSecureLinkDisplayName() { return getString(secureLinkDisplayName); }

   @Generated
   public void setSecureLinkDisplayName(String v) { setString(secureLinkDisplayName, v, null); }

   @Generated
   public static final Property isLicensed = newProperty(1, false, null);

   @Generated
   public boolean getIsLicensed() { return getBoolean(isLicensed); }

   @Generated
   public void setIsLicensed(boolean v) { setBoolean(isLicensed, v, null); }

   @Generated
   public static final Property withinCountRange = newProperty(1, false, null);

   @Generated
   public boolean getWithinCountRange() { return getBoolean(withinCountRange); }

   @Generated
   public void setWithinCountRange(boolean v) { setBoolean(withinCountRange, v, null); }

   @Generated
   public static final Action setWithAuthentication = newAction(256, new BSecureDouble(), BFacets.make("security", BBoolean.TRUE));

   @Generated
   public void setWithAuthentication(BSecureDouble parameter) { invoke(setWithAuthentication, parameter, null); }

   @Generated
   public static final Action emergencyOverrideWithAuthentication = newAction(0, new BSecureDouble(), BFacets.make("security", BBoolean.TRUE));

   @Generated
   public void emergencyOverrideWithAuthentication(BSecureDouble parameter) { invoke(emergencyOverrideWithAuthentication, parameter, null); }

   @Generated
   public static final Action emergencyAutoWithAuthentication = newAction(0, new BSecureAuto(), BFacets.make("security", BBoolean.TRUE));

   @Generated
   public void emergencyAutoWithAuthentication(BSecureAuto parameter) { invoke(emergencyAutoWithAuthentication, parameter, null); }

   @Generated
   public static final Action autoWithAuthentication = newAction(256, new BSecureAuto(), BFacets.make("security", BBoolean.TRUE));

   @Generated
   public void autoWithAuthentication(BSecureAuto parameter) { invoke(autoWithAuthentication, parameter, null); }

   @Generated
   public static final Action overrideWithAuthentication = newAction(256, new BSecureNumericOverride(), BFacets.make("security", BBoolean.TRUE));

   @Generated
   public void overrideWithAuthentication(BSecureNumericOverride parameter) { invoke(overrideWithAuthentication, parameter, null); }

   @Generated
   public static final Action logFailCase = newAction(0, BString.make(""), null);

   @Generated
   public void logFailCase(BString parameter) { invoke(logFailCase, parameter, null); }

   @Generated
   public static final Action changeFacetsWithAuthentication = newAction(0, new BSecureFacet(), BFacets.make("security", BBoolean.TRUE));

   @Generated
   public void changeFacetsWithAuthentication(BSecureFacet parameter) { invoke(changeFacetsWithAuthentication, parameter, null); }

   @Generated
   public static final Action authenticateUser = newAction(4, BString.make(""), null);

   @Generated
   public BComponent authenticateUser(BString parameter) { return (BComponent)invoke(authenticateUser, parameter, null); }

   @Generated
   public static final Action getSecondaryUsers = newAction(4, BString.make(""), null);

   @Generated
   public BComponent getSecondaryUsers(BString parameter) { return (BComponent)invoke(getSecondaryUsers, parameter, null); }

   @Generated
   public static final Action getReasonList = newAction(4, null);

   @Generated
   public BString getReasonList() { return (BString)invoke(getReasonList, null, null); }

   @Generated
   public static final Action getCustomerName = newAction(4, null);

   @Generated
   public BString getCustomerName() { return (BString)invoke(getCustomerName, null, null); }

   @Generated
   public static final Action getSecondaryUserDetails = newAction(4, BString.make(""), null);

   @Generated
   public BComponent getSecondaryUserDetails(BString parameter) { return (BComponent)invoke(getSecondaryUserDetails, parameter, null); }

   @Generated
   public static final Action call = newAction(2304, new BSecureCall(), null);

   @Generated
   public BCallResult call(BSecureCall parameter) { return (BCallResult)invoke(call, parameter, null); }

   @Override
   @Generated
   public Type getType() { return TYPE; }

   @Generated
   public static final Type TYPE = Sys.loadType(BSecuredNumericWritable.class);

   @Override
   public void doSet(BDouble value) {
	    Helper.logFailedAttempt(this, set.getName());
	    throw new LocalizableRuntimeException(Sys.getModuleForClass(getClass()).getModuleName(), "authenticated.action.message");
	}
   
   private void setAction(BSecureDouble val) {
	  SecureHelper.performAction(val, this, BSecuredNumericWritable.setWithAuthentication,log);
   }
   
   
   @Override
	public void doEmergencyOverride(BDouble value) {
	     Helper.logFailedAttempt(this, emergencyOverride.getName());
	    throw new LocalizableRuntimeException(Sys.getModuleForClass(getClass()).getModuleName(), "authenticated.action.message");
	}
   
   private void emergencyOverrideAction(BSecureDouble val) {
		SecureHelper.performAction(val, this, BSecuredNumericWritable.emergencyOverrideWithAuthentication,log);
   }
   
   @Override
	public void doEmergencyAuto() {
	     Helper.logFailedAttempt(this, emergencyAuto.getName());
	    throw new LocalizableRuntimeException(Sys.getModuleForClass(getClass()).getModuleName(), "authenticated.action.message");
	}
   
   private void emergencyAutoAction(BSecureAuto val) {
		SecureHelper.performAction(val, this, BSecuredNumericWritable.emergencyAutoWithAuthentication,log);

   }
   
   @Override
	public void doAuto() {
	     Helper.logFailedAttempt(this, auto.getName());
	    throw new LocalizableRuntimeException(Sys.getModuleForClass(getClass()).getModuleName(), "authenticated.action.message");
	}
   
   private void autoAction(BSecureAuto val) {
	    SecureHelper.performAction(val, this, BSecuredNumericWritable.autoWithAuthentication,log);
	  }
   
   
	public void doOverride(BNumericOverride value) {
	     Helper.logFailedAttempt(this, override.getName());
	    throw new LocalizableRuntimeException(Sys.getModuleForClass(getClass()).getModuleName(), "authenticated.action.message");
	}
   
   private void overrideAction(BSecureNumericOverride val) {
	     SecureHelper.performAction(val, this, BSecuredNumericWritable.overrideWithAuthentication,log);
	  }
	
   private void executeOverride(BNumericOverride override, BSecureNumericOverride val)
	   {
	      notifyProxyExtForActionInvoked();
	      BStatusValue statusValue = getIn8();
	      BValue value = override.get("value");

	      statusValue.setValueValue(value);
	      statusValue.setStatus(BStatus.ok);

	      if( overrideTimer != null ) overrideTimer.cancel();

	      BRelTime duration = override.getDuration();
	      BRelTime maxDuration = fetchMaxOverrideDuration();

	      long maxDurationMillis = maxDuration.getMillis();

	      if( maxDurationMillis > 0 )
	      {
	         long desiredDurationMillis = duration.getMillis();

	         // No duration specified or desired > max allowable, so limit
	         if( (desiredDurationMillis <= 0) || (desiredDurationMillis > maxDurationMillis) )
	         {
	            duration = maxDuration;
	         }
	      }

	      if( duration.getMillis() > 0 )
	      {
	         setOverrideExpiration(BAbsTime.make(Clock.millis() + duration.getMillis()));

	         // this is for to audit the auto too once the duration is expired so as
	         // to revert the value back to the original
	         BSecureAuto autoValue=convertOverrideToAuto(val);

	         overrideTimer = Clock.schedule(this, duration, autoWithAuthentication,
	            autoValue);
	      }
	      else
	      {
	         setOverrideExpiration(BAbsTime.NULL);
	      }
	   }
   
   private void notifyProxyExtForActionInvoked() {
	   try {
		   getProxyExt().writablePointActionInvoked();
       }
       catch (Exception ex) {
    	   if (log.isLoggable(Level.FINE)) {
    		   log.log (Level.SEVERE, "Exception in notifyProxyExtForActionInvoked: ", ex);
    	   }
    	   else {
    		   log.log (Level.SEVERE, "Exception in notifyProxyExtForActionInvoked: " + ex.getMessage());
    	   }
       }
  }
   
   private BSecureAuto convertOverrideToAuto(BSecureNumericOverride val)
   {
	   return Helper.convertOverrideToAuto(val);
	}
   
   BRelTime fetchMaxOverrideDuration()
   {
      BRelTime maxDuration = BRelTime.DEFAULT;
      
      try {
	      BFacets facets = this.getFacets(); // try to pick the value from point facets first
	      BObject obj = facets.get("maxOverrideDuration");
	
	      if (obj instanceof BRelTime) {
	    	  maxDuration = (BRelTime)obj;
	      }
	      else { // take it from station's sysInfo
		      BStation station = (BStation) BOrd.make("station:|slot:/").get(this);
	
		      if( !station.isRunning() )
		      {
		         station.loadSlots();
		         station.lease();
		      }
	
		      facets = (BFacets)station.get("sysInfo");
		      maxDuration = (BRelTime)facets.get("maxOverrideDuration", maxDuration);
	      }
      }
      catch (Exception ex) {
    	  if (log.isLoggable(Level.FINE)) {
    		  log.log (Level.SEVERE, "Exception in fetchMaxOverrideDuration: ", ex);
    	  }
    	  else {
    		  log.log (Level.SEVERE, "Exception in fetchMaxOverrideDuration: " + ex.getMessage());
    	  }
      }
      return maxDuration;
   }
   
   
 
   
   public void doSetWithAuthentication(BSecureDouble val){
	   setAction(val);
   }
   
   public void doEmergencyOverrideWithAuthentication(BSecureDouble val){
	   emergencyOverrideAction(val);
   }
   
   public void doEmergencyAutoWithAuthentication(BSecureAuto val) throws InterruptedException {
	   emergencyAutoAction( val);
  }
   
   
   public void doAutoWithAuthentication(BSecureAuto val) throws InterruptedException {
	   autoAction(val);
   }
   
   
   public void doOverrideWithAuthentication(BSecureNumericOverride val) throws InterruptedException {
	   overrideAction(val);
 }
   
   public void doChangeFacetsWithAuthentication(BSecureFacet facets)  {
	   Helper.changeFacetsWithAuthentication(facets, this, log, changeFacetsWithAuthentication);
  }
   
  
	
	/**
	 * Set the authenticated action flags of the client facing slots
	 */
	@Override
	public void started() throws Exception
	{
		try {
	        starting = true;
	        Helper.setStartedFlags(this);
	        Helper.setFlags(this, getSlot("call"), Flags.HIDDEN, true);
	        starting = false;
	        super.started();
	        if (BSecuredDashboardConfiguration.getIsLicenseCheckDone()){
	        	 atSteadyState();
	        }
		}
		catch (Exception ex) {
			if (log.isLoggable(Level.FINE)) {
				log.log (Level.SEVERE, "Exception in started: ", ex);
			}
			else {
				log.log (Level.SEVERE, "Exception in started: " + ex.getMessage());
			}
		}
		finally {
			starting = false;
		}
	}
	 @Override
	   public BValue getActionParameterDefault(Action action)
	   {
		 try {
			 BSecureNumericOverride secureValue= null;
		      log.fine("getActionParameterDefault- [" + action.getName() + "]-isRunning[" + isRunning() + "]");
		      if(action == changeFacetsWithAuthentication){
		    	    BSecureFacet secureFacet =  new BSecureFacet();
		    	    secureFacet.setOldFacets(getFacets());
		    	    secureFacet.setPointName(getSlotPathOrd().toString());
			        BFacets actionFacets = getSlotFacetsForAction(action);
				    secureFacet.setSecureSlotFacets(actionFacets);
					secureFacet.setActionName(action.getName());
					log.finest("getActionParameterDefault - [" + action.getName() + "] - Facets - [" + secureFacet + "]");
					return secureFacet;
				}
		    else if(action == call){
		    	log.fine("getActionParameterDefault- [" + action.getName() + "]-isRunning[" + isRunning() + "]");
		    	final BSecureCall bSecureCall = new BSecureCall();
		    	bSecureCall.setPointName(getSlotPathOrd().toString());
		    	bSecureCall.setActionName(action.getName());
				final BFacets actionFacets = getSlotFacetsForAction(action);
				bSecureCall.setSecureSlotFacets(actionFacets);
				log.finest("getActionParameterDefault - [" + action.getName() + "] ");
				return bSecureCall;
		    }
		      else if(action == BSecuredNumericWritable.setWithAuthentication){	    	  
		    	  final BNumber value = (BNumber) super.getActionParameterDefault(BNumericWritable.set);
		    	  final BSecureDouble secureDouble = new BSecureDouble(value.toString());
			      if(getOut().getStatus() != BStatus.nullStatus)
			      {
			    	  secureDouble.setOldValue(String.valueOf(getOut().getValue()));
			      }
			        final BFacets actionFacets = getSlotFacetsForAction(action);
				      secureDouble.setSecureSlotFacets(actionFacets);
				      secureDouble.setActionName(action.getName());						     										     										      
					log.finest("getActionParameterDefault - [" + action.getName() + "] - secureDouble - [" + secureDouble + "]");										
		          return secureDouble;
		      }

	      else if(action == BSecuredNumericWritable.overrideWithAuthentication){
	    	  final BNumericOverride parentValue = (BNumericOverride)super.getActionParameterDefault(BNumericWritable.override);
	    	  secureValue = new BSecureNumericOverride(parentValue.getValue());
		      if(getOut().getStatus() != BStatus.nullStatus){
		    	  secureValue.setOldValue(String.valueOf(getOut().getValue()));
		      }
			    secureValue.setOverride(parentValue);
			    BFacets numFacets = getSlotFacetsForAction(action);
			    secureValue.setSecureSlotFacets(numFacets);
			    secureValue.setActionName(action.getName());			    
			    log.finest("getActionParameterDefault - [" + action.getName() + "] - SecureNumericOverride - [" + secureValue + "]");	  			                         
		   return secureValue;
	    	  }
	      else if(action == BSecuredNumericWritable.emergencyOverrideWithAuthentication){
	    	  final BNumber value = (BNumber) super.getActionParameterDefault(BNumericWritable.emergencyOverride);
	    	  final BSecureDouble secureDouble = new BSecureDouble(value.toString());
			      if(getOut().getStatus() != BStatus.nullStatus)
			      {
			    	  secureDouble.setOldValue(String.valueOf(getOut().getValue()));
			      }
			        final BFacets actionFacets = getSlotFacetsForAction(action);
				      secureDouble.setSecureSlotFacets(actionFacets);
				      secureDouble.setActionName(action.getName());						     										     										      
					log.finest("getActionParameterDefault - [" + action.getName() + "] - secureDouble - [" + secureDouble + "]");										
		          return secureDouble;
		      }
	      else if((action == BSecuredNumericWritable.autoWithAuthentication) || (action == BSecuredNumericWritable.emergencyAutoWithAuthentication)){
	    	  
	    	  log.fine("getActionParameterDefault- [" + action.getName() + "]-isRunning[" + isRunning() + "]");
		    	final BSecureAuto secureAuto = new BSecureAuto();
		         
			      if(getOut().getStatus() != BStatus.nullStatus)
			      {
			    	  secureAuto.setOldValue(String.valueOf(getOut().getValue()));
			      }
			        final BFacets actionFacets = getSlotFacetsForAction(action);
				    secureAuto.setSecureSlotFacets(actionFacets);
				    secureAuto.setActionName(action.getName());						     										     										      
					log.finest("getActionParameterDefault - [" + action.getName() + "] - secureAuto - [" + secureAuto + "]");										
		          return secureAuto;
	      }
		 }
		 catch (Exception ex) {
			 if (log.isLoggable(Level.FINE)) {
				 log.log (Level.SEVERE, "Exception in getActionParameterDefault: ", ex);
			 }
			 else {
				 log.log (Level.SEVERE, "Exception in getActionParameterDefault: " + ex.getMessage());
			 }
			 throw ex;
		 }
	      return super.getActionParameterDefault(action);
	   }
   
   @Override
	 public  BFacets getSlotFacetsForAction(Slot slot)
	   {
	      if(slot == BSecuredNumericWritable.set
	    	|| slot == BSecuredNumericWritable.setWithAuthentication
	    	|| slot == BSecuredNumericWritable.emergencyOverrideWithAuthentication
	    	|| slot == BSecuredNumericWritable.emergencyAutoWithAuthentication
	        || slot == BSecuredNumericWritable.autoWithAuthentication
	        || slot == BSecuredNumericWritable.overrideWithAuthentication
			|| slot == BSecuredNumericWritable.changeFacetsWithAuthentication 
			|| slot == BSecuredNumericWritable.call
			|| slot == BSecuredNumericWritable.emergencyOverride 
			|| slot == BSecuredNumericWritable.emergencyAuto 
			|| slot == BSecuredNumericWritable.auto 
			|| slot == BSecuredNumericWritable.override)
	      {
	    
	       BFacets facets=Helper.getSlotFacetsForAction(this, slot, super.getSlotFacets(slot) , this.getFacets(),  isLicensedObject(),  doGetReasonList(), doGetCustomerName(),  log);
	       if(facets!=null){
	    	  // pass the point's min and max range along with the action facets
		      Object minValue=BDouble.NEGATIVE_INFINITY;
		      Object maxValue=BDouble.POSITIVE_INFINITY;

		      
		      if(getFacets().getFacet("min")!=null){
		    	  minValue = getFacets().getFacet("min");

		      }
		      if(getFacets().getFacet("max")!=null){
		    	  maxValue= getFacets().getFacet("max");

		      }
	       
	       facets=BFacets.make(facets,"min",(BIDataValue)minValue);
	       facets=BFacets.make(facets,"max",(BIDataValue)maxValue);
	        return facets;
	       }
	       
	       
	      }
	      return super.getSlotFacets(slot);
	   }
	 @Override
	 public AgentList getAgents(Context context)
	   {
	      AgentList agentlist = super.getAgents(context);
	      try 
	      {
		      agentlist.toTop("electronicSignature:SecuredComponentMenuAgent");
		      return agentlist;

		      }
		 catch (Exception ex) {
			 if (log.isLoggable(Level.FINE)) {
				 log.log (Level.SEVERE, "isRunning[" + isRunning() + "]-Exception in getAgents: ", ex);
			 }
			 else {
				 log.log (Level.SEVERE, "isRunning[" + isRunning() + "]-Exception in getAgents: " + ex.getMessage());
			 }
			 throw ex;
		 }
	   }	  
   
	      
	public void doLogFailCase(BString reason){
		Helper.logFailedAttempt(reason, getSlotPathOrd(), log);
	}

     

	 @Override
	 public void checkSetFlags(Slot paramSlot, int paramInt, Context paramContext) {
	     try {
		    if(!starting)
		    {
		    	Helper.checkSetFlags(this, paramSlot, paramInt, paramContext);
		    }
		    super.checkSetFlags(paramSlot, paramInt, paramContext);
	     }
		 catch (Exception ex) {
			 if (log.isLoggable(Level.FINE)) {
				 log.log (Level.SEVERE, "Exception in checkSetFlags: ", ex);
			 }
			 else {
				 log.log (Level.SEVERE, "Exception in checkSetFlags: " + ex.getMessage());
			 }
			 throw ex;
		 }
	   }
	 
	   public boolean isLicensedObject()
	   {
	 	  if(isRunning()){
	 		 return BSecuredDashboardConfiguration.getIsStationLicensed();
	 	  }
	 	  else{
	     	   return getIsLicensed();
	 	  }
	   }


   
   public BComponent doGetSecondaryUsers(BString primaryUserName){
	   
	   return Helper.getSecondaryUsers(this, primaryUserName);
	      
   }
   
   
   public BString doGetReasonList(){
	   
	   return Helper.getReasonsList(this);
	      
   }

   
   public BString doGetCustomerName(){
	   /*
	    * returns the customer name shown in the ui
	    */
	   return BString.make(BSecuredDashboardConfiguration.getCustomerName(this));
	      
   }
   
   
   public BComponent doAuthenticateUser(BString credentials){
	   return Helper.authenticateUser(credentials);
   }
   
   public BComponent doGetSecondaryUserDetails(BString currentLoggedInUser){
	   return Helper.getSecondaryUserDetails(this, (currentLoggedInUser));
        
   }
   
   public BCallResult doCall(BSecureCall parameter) 
   {
	   return parameter.getParameter().process(this, log);
   }
   
   
   // Licenses

   @Override
	public void atSteadyState() throws Exception
	{
		super.atSteadyState();
		
		try {
			log.finest("atSteadyState - isRunning [" + isRunning() + "]");
			if( isRunning() )
			{
				int returnCode = BSecuredDashboardConfiguration.registerPoint(this);
				log.finest("atSteadyState - returnCode [" + returnCode + "]");
				// 2: not licensed, 3: point count exceeded
				_isLicensed = (returnCode != 2);
				setIsLicensed(_isLicensed);
				_withinCountRange = (returnCode != 3);
				setWithinCountRange(_withinCountRange);
			}
		}
		catch (Exception ex) {
			if (log.isLoggable(Level.FINE)) {
				log.log (Level.SEVERE, "Exception in atSteadyState: ", ex);
			}
			else {
				log.log (Level.SEVERE, "Exception in atSteadyState: " + ex.getMessage());
			}
		}
	}

	@Override
	public void checkLicense()
	{
		if( !_isLicensed )
		{
			throw new FeatureNotLicensedException("tridium:eSignature");
		}
		
		if( !_withinCountRange )
		{
			throw new LicenseException(lexicon.getText("license.pointCount.exceeded"));
		}
	}
   
	void invokeSuperAction(ISecureParameter val,  Action actionSlot, BControlPoint point, Logger log)
	   {
	   
	      if( actionSlot == BSecuredNumericWritable.emergencyOverrideWithAuthentication )
	      {
	         super.doEmergencyOverride(BDouble.make(((BSecureDouble)val).getNewValue()));
	      }
	      else if( actionSlot == BSecuredNumericWritable.setWithAuthentication )
	      {
	         super.doSet(BDouble.make(((BSecureDouble)val).getNewValue()));
	      }
	      else if( actionSlot == BSecuredNumericWritable.emergencyAutoWithAuthentication )
	      {
	         super.doEmergencyAuto();
	      }
	      else if( actionSlot == BSecuredNumericWritable.autoWithAuthentication )
	      {
	         if( overrideTimer != null ) overrideTimer.cancel();
	         super. doAuto();
	      }
	      else if( actionSlot == BSecuredNumericWritable.overrideWithAuthentication )
	      {
	    	  executeOverride(((BSecureNumericOverride)val).getOverride(), (BSecureNumericOverride)val);
	      }
	   
	   }

   protected Lexicon lexicon = Lexicon.make(BSecuredNumericWritable.class);
   private boolean _isLicensed = false;
   private boolean _withinCountRange = false;

   //Override ticket used for scheduling returns with the Clock  
   Clock.Ticket		overrideTimer;
  
   public String customerName;
   
 
   private boolean starting = false;
   
   protected static final Logger log = Logger.getLogger("electronicSignature.SecureNumericWritablePoint");
   
}
