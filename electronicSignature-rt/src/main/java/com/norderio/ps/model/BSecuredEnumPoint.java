package com.norderio.ps.model;

import com.norderio.ps.model.parameters.BCallResult;
import com.norderio.ps.model.parameters.BSecureCall;
import com.norderio.ps.model.parameters.BSecureFacet;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.baja.agent.AgentList;
import javax.baja.control.BControlPoint;
import javax.baja.control.BEnumPoint;
import javax.baja.license.FeatureNotLicensedException;
import javax.baja.license.LicenseException;
import javax.baja.nre.annotations.Facet;
import javax.baja.nre.annotations.Generated;
import javax.baja.nre.annotations.NiagaraAction;
import javax.baja.nre.annotations.NiagaraActions;
import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Action;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.BString;
import javax.baja.sys.BValue;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Slot;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.Lexicon;

/**
 * Secure Enum Point.
 */
@NiagaraType
@NiagaraProperties
({ 
	@NiagaraProperty
	(
			name = "secureLinkDisplayName",
			type = "String",
			defaultValue = "-",
			flags = 4
	),
	@NiagaraProperty
    (
			name = "isLicensed",
			type = "boolean",
			defaultValue = "false",
			flags = 1,
			facets = { }
    ),
	@NiagaraProperty
    (
			name = "withinCountRange",
			type = "boolean",
			defaultValue = "false",
			flags = 1,
			facets = { }
    )
})

@NiagaraActions
({ 
	@NiagaraAction
	(
			name = "changeFacetsWithAuthentication", 
			parameterType = "BSecureFacet",
			defaultValue = "new BSecureFacet()",
			facets = {@Facet("BFacets.make(BFacets.SECURITY, BBoolean.TRUE)")}
	),
	@NiagaraAction
	(
			name = "getSecondaryUsers",
			parameterType = "BString",
			defaultValue = "BString.DEFAULT",
			returnType = "BComponent",
			flags = 4
	),
	@NiagaraAction
	(
			name = "getReasonList",
			flags = 4,
			returnType = "BString"
	),
	@NiagaraAction
	(
			name = "getCustomerName",
			flags = 4,
			returnType = "BString"
	),
	@NiagaraAction
	(
		    name = "authenticateUser", 
		    parameterType = "BString",
		    defaultValue = "BString.DEFAULT",
		    returnType = "BComponent",
		    flags = 4,
		    facets = {@Facet("BFacets.make(BFacets.SECURITY, BBoolean.TRUE)")}
	 ),
	 @NiagaraAction
	 (
		    name = "getSecondaryUserDetails", 
		    parameterType = "BString",
		    defaultValue = "BString.DEFAULT",
		    returnType = "BComponent",
		    flags = 4,
		    facets = {@Facet("BFacets.make(BFacets.SECURITY, BBoolean.TRUE)")}
	  ),
	 @NiagaraAction
	 (
		        name = "call",
		        parameterType = "BSecureCall",
		        defaultValue = "new BSecureCall()",
		        returnType = "BCallResult",
		        flags = 2304,
		        facets = { }
	 )
})

public final class BSecuredEnumPoint  //NOSONAR
	extends BEnumPoint
	implements SecurePoint
{
	/* <editor-fold desc="BSecuredEnumPoint properties" */
	
	// region Property "secureLinkDisplayName"
	@Generated
	public static final Property secureLinkDisplayName = newProperty(4, "-", null);
	@Generated
	public String getSecureLinkDisplayName()
	{
		return getString(secureLinkDisplayName);
	}
	
	@Generated
	public void setSecureLinkDisplayName(String v)
	{
		setString(secureLinkDisplayName, v, null);
	}
	
	// endregion Property "secureLinkDisplayName"
	
	// region Property "isLicensed"
	@Generated
	public static final Property isLicensed = newProperty(1, false, null);
	@Generated
	public boolean getIsLicensed()
	{
		return getBoolean(isLicensed);
	}
	
	@Generated
	public void setIsLicensed(boolean v)
	{
		setBoolean(isLicensed, v, null);
	}
	
	// endregion Property "isLicensed"
	
	// region Property "withinCountRange"
	@Generated
	public static final Property withinCountRange = newProperty(1, false, null);
	@Generated
	public boolean getWithinCountRange()
	{
		return getBoolean(withinCountRange);
	}
	
	@Generated
	public void setWithinCountRange(boolean v)
	{
		setBoolean(withinCountRange, v, null);
	}
	
	// endregion Property "withinCountRange"
	
	/* </editor-fold> */
	
	/* <editor-fold desc="BSecuredEnumPoint actions" */
	
	// region Action "changeFacetsWithAuthentication"
	@Generated
	public static final Action changeFacetsWithAuthentication = newAction(0, new BSecureFacet(),BFacets.make("security", BBoolean.TRUE));
	@Generated
	public void changeFacetsWithAuthentication(BSecureFacet parameter) {  invoke(changeFacetsWithAuthentication, parameter, null); }
	// endregion Action "changeFacetsWithAuthentication"
	
	// region Action "getSecondaryUsers"
	@Generated
	public static final Action getSecondaryUsers = newAction(4, BString.DEFAULT, null);
	@Generated
	public BComponent getSecondaryUsers(BString parameter) {  return (BComponent)invoke(getSecondaryUsers, parameter, null); }
	// endregion Action "getSecondaryUsers"
	
	// region Action "getReasonList"
	@Generated
	public static final Action getReasonList = newAction(4, null);
	@Generated
	public BString getReasonList() {  return (BString)invoke(getReasonList, null, null); }
	// endregion Action "getReasonList"
	
	// region Action "getCustomerName"
	@Generated
	public static final Action getCustomerName = newAction(4, null);
	@Generated
	public BString getCustomerName() {  return (BString)invoke(getCustomerName, null, null); }
	// endregion Action "getCustomerName"
	
	// region Action "authenticateUser"
	@Generated
	public static final Action authenticateUser = newAction(4, BString.DEFAULT, BFacets.make("security", BBoolean.TRUE));
	@Generated
	public BComponent authenticateUser(BString parameter) {  return (BComponent)invoke(authenticateUser, parameter, null); }
	// endregion Action "authenticateUser"
	
	// region Action "getSecondaryUserDetails"
	@Generated
	public static final Action getSecondaryUserDetails = newAction(4, BString.DEFAULT, BFacets.make("security", BBoolean.TRUE));
	@Generated
	public BComponent getSecondaryUserDetails(BString parameter) {  return (BComponent)invoke(getSecondaryUserDetails, parameter, null); }
	// endregion Action "getSecondaryUserDetails"
	
	// region Action "call"
	@Generated
	public static final Action call = newAction(2304, new BSecureCall(), null);
	@Generated
	public BCallResult call(BSecureCall parameter) {  return (BCallResult)invoke(call, parameter, null); }
	// endregion Action "call"
	
	/* </editor-fold> */
	
	/* <editor-fold desc="type registration" */
	
	@Override 
	@Generated
	public Type getType() { return TYPE; } 
	@Generated
	public static final Type TYPE = Sys.loadType(BSecuredEnumPoint.class);
	
	/* </editor-fold> */
	
	@Override
	public BValue getActionParameterDefault(Action action) {
		try {
			if (action == BSecuredEnumPoint.changeFacetsWithAuthentication) 		{
				log.fine("getActionParameterDefault- [" + action.getName() + "]-isRunning["+isRunning()+"]");
				BSecureFacet f = new BSecureFacet();
				f.setOldFacets(getFacets());
				f.setPointName(getSlotPathOrd().toString());
				f.setActionName(action.getName());
				BFacets actionFacets = getSlotFacetsForAction(action);
				f.setSecureSlotFacets(actionFacets);
				log.finest("getActionParameterDefault - [" + action.getName() + "] - Facets - [" + f + "]");
				return f;
			}
			else if (action == call)
			{
				log.fine("getActionParameterDefault- [" + action.getName() + "]-isRunning["+isRunning()+"]");
				 BSecureCall bSecureCall = new BSecureCall();
				 bSecureCall.setPointName(getSlotPathOrd().toString());
				 BFacets actionFacets = getSlotFacetsForAction(action);
				 bSecureCall.setSecureSlotFacets(actionFacets);
				 bSecureCall.setActionName(action.getName());
				 log.finest("getActionParameterDefault - [" + action.getName() + "] ");
				 return bSecureCall;
			}
			
		}
		catch(Exception ex) {
			if(log.isLoggable(Level.FINE))
				log.log(Level.SEVERE,"getActionParameterDefault - [" + action.getName() + "]-isRunning["+isRunning()+"]: ", ex);	
			else
				log.log(Level.SEVERE,"getActionParameterDefault - [" + action.getName() + "]-isRunning["+isRunning()+"]: " + ex.getMessage());	
			throw ex;
		}
		return super.getActionParameterDefault(action);
	}

	@Override
	public BFacets getSlotFacetsForAction(Slot slot) {
		if(slot == BSecuredEnumPoint.changeFacetsWithAuthentication || slot == BSecuredEnumPoint.call)
		{
			BFacets facets = Helper.getSlotFacetsForAction(this, slot, super.getSlotFacets(slot), this.getFacets(), this.isLicensedObject(), doGetReasonList(), doGetCustomerName(), log);
			if(facets != null)
				return facets;
		}
		return super.getSlotFacets(slot);
	}
	
 
	@Override
	public AgentList getAgents(Context c)
	{
		AgentList agentlist = super.getAgents(c);
		try
		{
			agentlist.toTop("electronicSignature:SecuredComponentMenuAgent");
			return agentlist;
		}
		catch(Exception ex)
		{
			if(log.isLoggable(Level.FINE))
				log.log(Level.SEVERE,"isRunning["+isRunning()+"]-Exception in getAgents: ", ex);	
			else
				log.log(Level.SEVERE,"isRunning["+isRunning()+"]-Exception in getAgents: " + ex.getMessage());	
			throw ex;
		}
	}
	
	@Override
	public void started()
			throws Exception
	{
		try
		{
			starting = true;
			super.started();
			Helper.setFlags(this, BControlPoint.facets, Flags.READONLY, true);
			Helper.setFlags(this, BControlPoint.facets, 2048, true);
			Helper.setFlags(this, getSlot("changeFacetsWithAuthentication"), 2048, true);
			Helper.setFlags(this, getSlot("call"), Flags.HIDDEN, true);
			starting = false;
			if(BSecuredDashboardConfiguration.getIsLicenseCheckDone())
				atSteadyState();
				
		}
		catch(Exception ex)
		{
			if(log.isLoggable(Level.FINE))
				log.log(Level.SEVERE,"Exception in started: ", ex);	
			else
				log.log(Level.SEVERE,"Exception in started: " + ex.getMessage());	
			throw ex;
		}
		finally
		{
			starting = false;
		}
	}
	@Override
	public void checkSetFlags(Slot slot, int i, Context context)
	{	
		try
		{
			if(!starting)
				Helper.checkSetFlags(this, slot, i, context);		
			super.checkSetFlags(slot, i, context);
		}
		catch(Exception ex)
		{
			if(log.isLoggable(Level.FINE))
				log.log(Level.SEVERE,"Exception in checkSetFlags: ", ex);	
			else
				log.log(Level.SEVERE,"Exception in checkSetFlags: " + ex.getMessage());	
			throw ex;
		}
	}	
	
	public void doChangeFacetsWithAuthentication(BSecureFacet facets) {
		Helper.changeFacetsWithAuthentication(facets, this, log, BSecuredEnumPoint.changeFacetsWithAuthentication);
	}
	
	private boolean isLicensedObject() {
		if(isRunning()) {
			return BSecuredDashboardConfiguration.getIsStationLicensed();
		}
		else return this.getIsLicensed();		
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
	public void atSteadyState() throws Exception
	 {
		super.atSteadyState();
		try
	    {
			log.finest("atSteadyState - isRunning ["+isRunning()+"]");
	        if (isRunning())
	        {
	        	int returnCode = BSecuredDashboardConfiguration.registerPoint(this);
	        	log.finest("atSteadyState - returnCode ["+ returnCode+"]");
	        	// 2: station not licensed
	        	if(returnCode == 2) {
	        		_isLicensed = false;
	        	}
	        	else {
	        		_isLicensed = true;
	        	}
	        	this.setIsLicensed(_isLicensed);
	        	// 3: licensed point count exceeded
	        	if(returnCode == 3) {
	        		_withinCountRange = false;
	        	}
	        	else {
	        		_withinCountRange = true;
	        	}
	        	this.setWithinCountRange(_withinCountRange);
	        }
	    }
		catch(Exception ex)
		{
			if(log.isLoggable(Level.FINE))
				log.log(Level.SEVERE,"Exception in atSteadyState: ", ex);	
			else
				log.log(Level.SEVERE,"Exception in atSteadyState: " + ex.getMessage());	
		}
	}
	
	@Override
	public void checkLicense() {
		 if(!_isLicensed) 
	        throw new FeatureNotLicensedException("tridium:eSignature");
		 if(!_withinCountRange)
			 throw new LicenseException(lexicon.getText("license.pointCount.exceeded"));
  }

	private Lexicon lexicon = Lexicon.make(BSecuredEnumPoint.class);
	public String customerName;
	private boolean _isLicensed = false;
	private boolean _withinCountRange = false;
	private boolean starting = false;
	protected static final Logger log = Logger.getLogger("electronicSignature.SecureEnumPoint");
}
