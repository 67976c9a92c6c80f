package com.norderio.ps.model;

import com.norderio.ps.model.parameters.BCallResult;
import com.norderio.ps.model.parameters.BSecureCall;
import com.norderio.ps.model.parameters.BSecureFacet;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.baja.agent.AgentList;
import javax.baja.control.BControlPoint;
import javax.baja.control.BNumericPoint;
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
import javax.baja.sys.Property;
import javax.baja.sys.Slot;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.Lexicon;

@NiagaraType
@NiagaraProperties(
        {
                @NiagaraProperty(
                        name = "secureLinkDisplayName",
                        type = "String",
                        defaultValue = "-",
                        flags=4
                ),
                @NiagaraProperty(
                        name = "isLicensed",
                        type = "boolean",
                        defaultValue = "false",
                        flags=1
                ),
                @NiagaraProperty(
                        name = "withinCountRange",
                        type = "boolean",
                        defaultValue = "false",
                        flags=1
                )
        }
)
@NiagaraActions(
        {
                @NiagaraAction(
                        name = "changeFacetsWithAuthentication",
                        parameterType = "BSecureFacet",
                        defaultValue = "new BSecureFacet()",
                        facets=@Facet("BFacets.make(BFacets.SECURITY, BBoolean.TRUE)")
                ),
                @NiagaraAction(
                        name = "getSecondaryUsers",
                        parameterType = "BString",
                        defaultValue = "BString.DEFAULT",
                        returnType = "BComponent",
                        flags=4
                ),
                @NiagaraAction(
                        name = "getReasonList",
                        returnType = "BString" ,
                        flags=4
                ),
                @NiagaraAction(
                        name = "getCustomerName",
                        returnType = "BString",
                        flags=4
                ),
                @NiagaraAction(
                        name = "authenticateUser",
                        parameterType = "BString",
                        defaultValue = "BString.DEFAULT",
                        returnType = "BComponent",
                        flags=4
                ),
                @NiagaraAction(
                        name = "getSecondaryUserDetails",
                        parameterType = "BString",
                        defaultValue = "BString.DEFAULT",
                        returnType = "BComponent" ,
                        flags=4
                ),
                @NiagaraAction(
                        name = "call",
                        parameterType = "BSecureCall" ,
                        defaultValue ="new BSecureCall()",
                        returnType = "BCallResult",
                        flags=2304
                )
        }
)
public final class BSecuredNumericPoint
  extends BNumericPoint implements SecurePoint
{

  @Override
  public BValue getActionParameterDefault( Action action )
  {
    try {
      if(action == changeFacetsWithAuthentication) {
        log.fine("getActionParameterDefault- ["+action.getName()+"]-isRunning["+this.isRunning()+"]");
        BSecureFacet f = new BSecureFacet();
        f.setOldFacets(getFacets());
        f.setPointName(getSlotPathOrd().toString());
        f.setActionName(action.getName());
        BFacets actionFacets = getSlotFacetsForAction(action);
        f.setSecureSlotFacets(actionFacets);
        log.finest("getActionParameterDefault - ["+action.getName()+"] - Facets - ["+f+"]");
        return f;
      } else if (action == call){
        log.fine("getActionParameterDefault- ["+action.getName()+"]-isRunning["+this.isRunning()+"]");
        BSecureCall bSecureCall = new BSecureCall();
        bSecureCall.setPointName(getSlotPathOrd().toString());
        bSecureCall.setActionName(action.getName());
        BFacets actionFacets = getSlotFacetsForAction(action);
        bSecureCall.setSecureSlotFacets(actionFacets);
        log.finest("getActionParameterDefault - ["+action.getName()+"] ");
        return bSecureCall;
      }
    }catch (Exception ex){
      if(log.isLoggable(Level.FINE)){
        log.log(Level.SEVERE,"getActionParameterDefault - ["+action.getName()+"]-isRunning["+this.isRunning()+"]: ",ex);
      } else {
        log.log(Level.SEVERE,"getActionParameterDefault - ["+action.getName()+"]-isRunning["+this.isRunning()+"]: "+ex.getMessage());
      }
      throw ex;
    }
    return super.getActionParameterDefault(action);
  }

  @Override
  public BFacets getSlotFacetsForAction(Slot slot) {
    if(slot == changeFacetsWithAuthentication || slot==call) {
      BFacets facets = Helper.getSlotFacetsForAction(this, slot, super.getSlotFacets(slot), getFacets(),
              this.isLicensedObject(), this.doGetReasonList(), this.doGetCustomerName(),log);
      if(facets!=null)
        return facets;
    }
    return super.getSlotFacets(slot);
  }

  @Override
  public AgentList getAgents(Context arg0) {
    AgentList agentlist = super.getAgents(arg0);
    try {
      agentlist.toTop("electronicSignature:SecuredComponentMenuAgent");
    }catch (Exception ex){
      if(log.isLoggable(Level.FINE)){
        log.log(Level.SEVERE,"isRunning["+this.isRunning()+"]-Exception in getAgents: ",ex);
      } else {
        log.log(Level.SEVERE,"isRunning["+this.isRunning()+"]-Exception in getAgents: "+ex.getMessage());
      }
      throw ex;
    }
    return agentlist;
  }

  @Override
  public void started() throws Exception{
    try {
      starting = true;
      super.started();
      Helper.setFlags(this,BControlPoint.facets,1,true);
      Helper.setFlags(this,BControlPoint.facets,2048,true);
      Helper.setFlags(this,this.getSlot("changeFacetsWithAuthentication"),2048,true);
      Helper.setFlags(this,this.getSlot("call"),4,true);
      starting = false;
      if(BSecuredDashboardConfiguration.getIsLicenseCheckDone())
        this.atSteadyState();
    }catch (Exception ex){
      if(log.isLoggable(Level.FINE)){
        log.log(Level.SEVERE,"Exception in started: ", ex);
      } else {
        log.log(Level.SEVERE,"Exception in started: "+ex.getMessage());
      }
      throw ex;
    }finally {
      starting = false;
    }
  }

  @Override
  public void checkSetFlags(Slot slot, int flags, Context context) {
    try {
      if(!starting){
        Helper.checkSetFlags(this,slot,flags,context);
      }
      super.checkSetFlags(slot,flags,context);
    }catch (Exception ex){
      if(log.isLoggable(Level.FINE)){
        log.log(Level.SEVERE,"Exception in checkSetFlags: ", ex);
      } else {
        log.log(Level.SEVERE,"Exception in checkSetFlags: "+ex.getMessage());
      }
      throw ex;
    }
  }

  public void doChangeFacetsWithAuthentication(BSecureFacet facets) {
    Helper.changeFacetsWithAuthentication(facets,this,log, changeFacetsWithAuthentication);
  }

  public boolean isLicensedObject(){
    if(this.isRunning())
      return BSecuredDashboardConfiguration.getIsStationLicensed();
    else
      return getIsLicensed();
  }

  public BComponent doGetSecondaryUsers(BString primaryUserName) {
    return Helper.getSecondaryUsers(this, primaryUserName);
  }

  public BString doGetReasonList(){
    return Helper.getReasonsList(this);
  }

  public BString doGetCustomerName() {
    return BString.make(BSecuredDashboardConfiguration.getCustomerName(this)) ;
  }

  public BComponent doAuthenticateUser(BString credentials) {
    return Helper.authenticateUser(credentials);
  }
  public BComponent doGetSecondaryUserDetails(BString currentLoggedInUser){
    return Helper.getSecondaryUserDetails(this,currentLoggedInUser);
  }

  public  BCallResult doCall(BSecureCall parameter) {
    return parameter.getParameter().process(this,log);
  }

  @Override
  public void atSteadyState() throws Exception {
    super.atSteadyState();
    try {
      log.finest("atSteadyState - isRunning ["+isRunning()+"]");
      if(this.isRunning()){
        // 2: not licensed, 3: point count exceeded
        int returnCode = BSecuredDashboardConfiguration.registerPoint(this);
        log.finest("atSteadyState - returnCode ["+returnCode+"]");
        _isLicensed = returnCode!=2;
        setIsLicensed(_isLicensed);
        _withinCountRange = returnCode!=3;
        setWithinCountRange(_withinCountRange);
      }
    }catch (Exception ex){
      if(log.isLoggable(Level.FINE)){
        log.log(Level.SEVERE,"Exception in atSteadyState: ", ex);
      } else {
        log.log(Level.SEVERE,"Exception in atSteadyState: "+ex.getMessage());
      }
    }
  }

  //region License Properties
  @Override
  public void checkLicense(){
    if(!_isLicensed)
      throw new FeatureNotLicensedException("tridium:eSignature");
    if(!_withinCountRange)
      throw new LicenseException(lexicon.getText("license.pointCount.exceeded"));
  }

  private Lexicon lexicon= Lexicon.make( this.getClass() );
  //endregion


  ////////////////////////////////////////////////////////////////
  // Properties
  ////////////////////////////////////////////////////////////////
//region Properties and Class Things
  /*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/
  /*@ $com.norderio.ps.model.BSecuredNumericPoint(116431802)1.0$ @*/

  /** Slot for the {@code secureLinkDisplayName} property. */
  @Generated
  public static final Property secureLinkDisplayName = newProperty(4, "-", null);

  /** Get the {@code secureLinkDisplayName} property. */
  @Generated
  public String getSecureLinkDisplayName() { return getString(secureLinkDisplayName); }

  /** Set the {@code secureLinkDisplayName} property. */
  @Generated
  public void setSecureLinkDisplayName(String v) { setString(secureLinkDisplayName, v, null); }


  /**
   * Slot for the {@code isLicensed} property.
   */
  @Generated
  public static final Property isLicensed = newProperty(1, false, null);
  /**
   * Get the {@code isLicensed} property.
   */
  @Generated
  public boolean getIsLicensed()
  {
    return getBoolean(isLicensed);
  }

  /**
   * Set the {@code isLicensed} property.
   */
  @Generated
  public void setIsLicensed(boolean v)
  {
    setBoolean(isLicensed, v, null);
  }


  /**
   * Slot for the {@code withinCountRange} property.
   */
  @Generated
  public static final Property withinCountRange = newProperty(1, false, null);
  /**
   * Get the {@code withinCountRange} property.
   */
  @Generated
  public boolean getWithinCountRange()
  {
    return getBoolean(withinCountRange);
  }

  /**
   * Set the {@code withinCountRange} property.
   */
  @Generated
  public void setWithinCountRange(boolean v)
  {
    setBoolean(withinCountRange, v, null);
  }


  /**
   * Slot for the {@code changeFacetsWithAuthentication} action.
   */
  @Generated
  public static final Action changeFacetsWithAuthentication = newAction(0, new BSecureFacet(),BFacets.make("security",BBoolean.TRUE) );
  /**
   * Invoke the {@code changeFacetsWithAuthentication} action.
   */
  @Generated
  public void changeFacetsWithAuthentication(BSecureFacet parameter) { invoke(changeFacetsWithAuthentication, parameter, null); }

  /**
   * Slot for the {@code getSecondaryUsers} action.
   */
  @Generated
  public static final Action getSecondaryUsers = newAction(4, BString.DEFAULT, null);
  /**
   * Invoke the {@code getSecondaryUsers} action.
   */
  @Generated
  public BComponent getSecondaryUsers(BString parameter) { return (BComponent)invoke(getSecondaryUsers, parameter, null); }

  /**
   * Slot for the {@code getReasonList} action.
   */
  @Generated
  public static final Action getReasonList = newAction(4, null);
  /**
   * Invoke the {@code getReasonList} action.
   */
  @Generated
  public BString getReasonList() { return (BString)invoke(getReasonList, null, null); }

  /**
   * Slot for the {@code getCustomerName} action.
   */
  @Generated
  public static final Action getCustomerName = newAction(4, null);
  /**
   * Invoke the {@code getCustomerName} action.
   */
  @Generated
  public BString getCustomerName() { return (BString)invoke(getCustomerName, null, null); }

  /**
   * Slot for the {@code authenticateUser} action.
   */
  @Generated
  public static final Action authenticateUser = newAction(4, BString.DEFAULT, null);
  /**
   * Invoke the {@code authenticateUser} action.
   */
  @Generated
  public BComponent authenticateUser(BString parameter) { return (BComponent)invoke(authenticateUser, parameter, null); }

  /**
   * Slot for the {@code getSecondaryUserDetails} action.
   */
  @Generated
  public static final Action getSecondaryUserDetails = newAction(4, BString.DEFAULT, null);
  /**
   * Invoke the {@code getSecondaryUserDetails} action.
   */
  @Generated
  public BComponent getSecondaryUserDetails(BString parameter) { return (BComponent)invoke(getSecondaryUserDetails, parameter, null); }

  /**
   * Slot for the {@code call} action.
   */
  @Generated
  public static final Action call = newAction(2304, new BSecureCall(), null);
  /**
   * Invoke the {@code call} action.
   */
  @Generated
  public BCallResult call(BSecureCall parameter) { return (BCallResult)invoke(call, parameter, null); }

  //endregion Properties and Class Things

  /*- ------------ END BAJA AUTO GENERATED CODE -------------- -*/

  @Override
  @Generated
  public Type getType() { return TYPE; }
  @Generated
  public static final Type TYPE = Sys.loadType(BSecuredNumericPoint.class);

  public String customerName;
  private boolean _isLicensed = false;
  private boolean _withinCountRange = false;
  private boolean starting = false;
  private static final Logger log = Logger.getLogger("electronicSignature.SecureNumericPoint");

}
