/*
 * Carries one secure-call request between a client and a station and dispatches it on the station
 * side. The static sender methods each build a fresh BSecureCall, fill its nested BCallParameter,
 * and invoke the station's "call" action. On the receiving side, process() checks that the
 * invocation arrived over a secure channel. It then switches on the actionName ordinal, reads only
 * the properties that action needs, and returns a BCallResult built by Helper or filled in
 * locally. Failures of any kind come back to the sender as null, and some senders turn that null
 * into a failed job state or false.
 */
package com.norderio.ps.model.parameters;

import com.norderio.ps.model.BSecuredBooleanPoint;
import com.norderio.ps.model.BSecuredDashboardConfiguration;
import com.norderio.ps.model.Helper;
import com.norderio.ps.model.SecureHelper;

import java.util.logging.Logger;

import javax.baja.job.BJobState;
import javax.baja.naming.BOrd;
import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.security.BUsernameAndPassword;
import javax.baja.security.BUsernameCredential;
import javax.baja.sys.BComponent;
import javax.baja.sys.BString;
import javax.baja.sys.LocalizableRuntimeException;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

@NiagaraType
/*
 This contains the parameters of the call action.
 When the action is invoked, this is what gets transported to the station and handled there
 by process().
 */
@NiagaraProperties(
{
  // Which properties are read depends on actionName. Examples: credentials for authenticateUser,
  // userName plus componentAction for getSecondaryUsers, ord for ldapAuthentication, userName plus
  // customerName for getLegalText.
  @NiagaraProperty(
      name = "actionName",
      type = "BCallActionName",
      defaultValue = "BCallActionName.DEFAULT"
  ),
  @NiagaraProperty(
      name = "componentAction",
      type = "BString",
      defaultValue = "BString.DEFAULT"
  ),
  @NiagaraProperty(
      name = "credentials",
      type = "BUsernameAndPassword",
      defaultValue = "new BUsernameAndPassword()"
  ),
  @NiagaraProperty(
      name = "userName",
      type = "BUsernameCredential",
      defaultValue = "new BUsernameCredential()"
  ),
  @NiagaraProperty(
      name = "ord",
      type = "BOrd",
      defaultValue = "BOrd.DEFAULT"
  ),
  @NiagaraProperty(
      name = "jaceOrd",
      type = "BOrd",
      defaultValue = "BOrd.DEFAULT"
  ),
  @NiagaraProperty(
      name = "customerName",
      type = "BUsernameCredential",
      defaultValue = "new BUsernameCredential()"
  )
})
public class BCallParameter
        extends BComponent
{
  public BCallParameter()
  {
  }

////////////////////////////////////////////////////////////////
// actionName
////////////////////////////////////////////////////////////////

public BCallActionName getActionName() { return (BCallActionName)get(actionName); }

public void setActionName(BCallActionName v)   { set(actionName, v, null); }

// Defaults to BCallActionName.DEFAULT, which is authenticateUser (ordinal 0).
public static final Property actionName = newProperty(0, BCallActionName.DEFAULT, null);

////////////////////////////////////////////////////////////////
// componentAction
////////////////////////////////////////////////////////////////

public String getComponentAction() { return getString(componentAction); }
// Used by getSecondaryUsers, where it is joined to the username, and by validateAuthorization,
// where it is passed as its own argument.
public void setComponentAction(String v) { setString(componentAction, v, null); }

public static final Property componentAction = newProperty(0, BString.DEFAULT, null);

////////////////////////////////////////////////////////////////
// credentials
////////////////////////////////////////////////////////////////

public BUsernameAndPassword getCredentials() { return (BUsernameAndPassword)get(credentials); }
public void setCredentials(BUsernameAndPassword v)   { set(credentials,v,null); }

// Read only by the authenticateUser case. The JACE senders also set it, for the helper that
// receives the enclosing call.
public static final Property credentials = newProperty(0, new BUsernameAndPassword(), null);

////////////////////////////////////////////////////////////////
// userName
////////////////////////////////////////////////////////////////

public BUsernameCredential getUserName() { return (BUsernameCredential)get(userName); }
public void setUserName(BUsernameCredential v)   { set(userName,v,null); }

public static final Property userName = newProperty(0, new BUsernameCredential(), null);

  ////////////////////////////////////////////////////////////////
// ord
////////////////////////////////////////////////////////////////

public BOrd getOrd() { return (BOrd)get(ord); }
public void setOrd(BOrd v)   { set(ord,v,null); }

// Holds the LDAP job ord. process passes its string form to Helper.ldapStatus.
public static final Property ord = newProperty(0, BOrd.DEFAULT, null);

  ////////////////////////////////////////////////////////////////
  // jaceOrd
  ////////////////////////////////////////////////////////////////

  public BOrd getJaceOrd() { return (BOrd)get(jaceOrd); }
  public void setJaceOrd(BOrd v)   { set(jaceOrd,v,null); }

  // Set only by the two JACE senders. process itself never reads it.
  public static final Property jaceOrd = newProperty(0, BOrd.DEFAULT, null);


  ////////////////////////////////////////////////////////////////
// customerName
////////////////////////////////////////////////////////////////

public BUsernameCredential getCustomerName() { return (BUsernameCredential)get(customerName); }
public void setCustomerName(BUsernameCredential v)   { set(customerName,v,null); }

// Only its username part is used, substituted into the legal text.
public static final Property customerName = newProperty(0, new BUsernameCredential(), null);  
  
//////////////////////////////////////////////////////////////////
// Type
//////////////////////////////////////////////////////////////////

@Override
public Type getType() { return TYPE; }
public static final Type TYPE = Sys.loadType(BCallParameter.class);  
  
////////////////////////////////////////////////////////////////
// Methods
////////////////////////////////////////////////////////////////

/**
 * Process all actions
 *
 * @param parent the component the call is handled on
 * @param log the logger for tracing
 * @return the result of the call, or null if the action is not handled or failed
 */
public BCallResult process(BComponent parent, Logger log)
{
try
{
  // This check runs before dispatch, so every action is refused on a non-secure invocation,
  // including read-only ones such as getReasons. The thrown exception is caught below, so the
  // caller receives null rather than the exception.
  if(SecureHelper.isSecureActionInvocation() == false)
  {
    // The message key is resolved in the module of BSecuredBooleanPoint. Its single argument is
    // the action tag, e.g. "getReasons".
    throw new LocalizableRuntimeException(BSecuredBooleanPoint.TYPE.getModule().getModuleName(), "actionRejectionDueToNonSecureChannelWithoutPointName", new Object[]{getActionName().getTag()});
  }

  switch (getActionName().getOrdinal())
  {
    case BCallActionName.AUTHENTICATE_USER:
    {
      log.finest("doCall - authenticateUser");
      return Helper.authenticateUser(getCredentials());
    }
    case BCallActionName.GET_SECONDARY_USER_DETAILS:
    {
      log.finest("doCall - getSecondaryUserDetails [" + getUserName().getUsername() + "]");
      return Helper.getSecondaryUserDetails(parent, BString.make(getUserName().getUsername()));
    }
    case BCallActionName.GET_SECONDARY_USERS:
    {
      log.finest("doCall - getSecondaryUsers [" + getUserName().getUsername() + "," + getComponentAction() + "]");
      // The username and componentAction travel as one comma-joined BString. For example, user
      // "ops" with action "ack" becomes "ops,ack".
      return Helper.getSecondaryUsers(parent, BString.make(getUserName().getUsername() + "," + getComponentAction()));
    }
    case BCallActionName.GET_REASONS:
    {
      log.finest("doCall - getReasons [" + parent.getSlotPathOrd() + "]");
      // The result is built here rather than by a helper. Only reasons is filled in, and every
      // other property keeps its default.
      BCallResult callResult = new BCallResult();
      callResult.setReasons(Helper.getReasonsListStation(parent));
      return callResult;
    }
    case BCallActionName.VALIDATE_AUTHORIZATION:
    {
      log.finest("doCall - validateAuthorization");
      // Unlike getSecondaryUsers, componentAction and the username are passed as separate strings.
      return Helper.authorizeUser(parent, getComponentAction(), getUserName().getUsername());
    }
    case BCallActionName.LDAP_AUTHENTICATION:
    {
      log.finest("doCall - ldapAuthentication[" + getOrd().toString() + "]");
      return Helper.ldapStatus(getOrd().toString());
    }
    case BCallActionName.GET_LEGAL_TEXT:
    {
      log.finest("doCall - getLegalText");
      BCallResult callResult = new BCallResult();

      // The configured template may contain [username] and [customername]. Each is replaced by the
      // name kept inside brackets, so "Signed by [username]" with user "ops" becomes "Signed by
      // [ops]".
      String acknowledgement = BSecuredDashboardConfiguration.getESignature().getESignAcknowledgement();
      acknowledgement = acknowledgement.replace("[username]","[" + getUserName().getUsername() + "]" );
      acknowledgement = acknowledgement.replace("[customername]", "[" + getCustomerName().getUsername() + "]");
      
      // Replacing placeholders cannot empty a non-empty template, so this branch is reached only
      // when the configured template is empty. The fallback concatenates three lexicon strings
      // around the plain, unbracketed names.
      if (acknowledgement.isEmpty())
      {
        // provide default notification
        acknowledgement = BSecuredDashboardConfiguration.getESignature().getLexicon().getText("certificate.message.firstString")
                          + getUserName().getUsername()
                          + BSecuredDashboardConfiguration.getESignature().getLexicon().getText("certificate.message.secondString")
                          + getCustomerName().getUsername()
                          + BSecuredDashboardConfiguration.getESignature().getLexicon().getText("certificate.message.thirdString");
      }

      callResult.setLegalText(acknowledgement);
      return callResult;
    }
      // The JACE calls are forwarded with the plain action name set on this parameter
      case BCallActionName.AUTHENTICATE_JACEUSER :
      {
        log.finest("doCall - authenticateJACEUser");
        setActionName(BCallActionName.authenticateUser);
        // getParent() is the BSecureCall that holds this parameter, as every sender builds it.
        // Both JACE cases call the same helper and differ only in the action name left on the
        // parameter.
        return Helper.jaceAuthenticateFromAlarms((BSecureCall)getParent().as(BSecureCall.class));
      }
      case BCallActionName.LDAP_AUTHENTICATION_JACE :
      {
        log.finest("doCall - ldapAuthenticationJACE");
        setActionName(BCallActionName.ldapAuthentication);
        return Helper.jaceAuthenticateFromAlarms((BSecureCall)getParent().as(BSecureCall.class));
      }
    default:
    {
      // Ordinals with no case, 7 to 10, return null here without any log entry.
      return null;
    }
  }
}
catch (Exception ex)
{
  // Logged and swallowed, so a rejected channel, a helper exception and an unhandled action all
  // look alike to the caller: null.
  Helper.logException(log, "Exception in doCall: ", ex);
}
return null;
}

/**
 * Actions defined here
 *
 * @param station the component to invoke the call action on
 * @param cred the credentials to authenticate
 * @return the result of the call
 */
public static BCallResult authenticate(BComponent station, BUsernameAndPassword cred)
{
  // Every sender follows this pattern. It creates a new call and fills the parameter nested inside
  // it. It then loads the station's slots before looking up the "call" action, invokes that action
  // with the call, and casts the return to BCallResult.
  BSecureCall call = new BSecureCall();
  BCallParameter param = call.getParameter();
  param.setActionName(BCallActionName.authenticateUser);
  // The credentials object is placed in the call as given. On the station, process passes it
  // straight to Helper.authenticateUser.
  param.setCredentials(cred);
  station.loadSlots();
  return (BCallResult)station.invoke(station.getAction("call"), call);
}

/// <summary>
/// After the action has been sent and processed, we expect a non-null return value that we have to extract parameters
/// from.
/// Send request "get secondary users" to the connected station
/// </summary>
public static BCallResult fetchSecondaryUsers(BComponent station, String userName, String action)
{
  BSecureCall call = new BSecureCall();
  BCallParameter param = call.getParameter();
  param.setActionName(BCallActionName.getSecondaryUsers);
  // The plain name is wrapped in a BUsernameCredential only to carry it. process reads back just
  // its username.
  param.setUserName(new BUsernameCredential(userName));
  // Becomes the part after the comma in the string that process builds.
  param.setComponentAction(action);

  station.loadSlots();
  return (BCallResult)station.invoke(station.getAction("call"), call);
}

/// <summary>
/// After the action has been sent and processed, we expect a non-null return value that we have to extract parameters
/// from.
/// Send request "get secondary user details" to the connected station
/// </summary>
public static BCallResult fetchSecondaryUsersDetails(BComponent station, String userName)
{
  BSecureCall call = new BSecureCall();
  BCallParameter param = call.getParameter();
  param.setActionName(BCallActionName.getSecondaryUserDetails);
  // componentAction is not set and stays at its default; this action does not read it.
  param.setUserName(new BUsernameCredential(userName));

  station.loadSlots();
  return (BCallResult)station.invoke(station.getAction("call"), call);
}

/// <summary>
/// After the action has been sent and processed, we expect a non-null return value that we have to extract parameters
/// from.
/// Send request "get legal text" to the connected station
/// </summary>
public static BCallResult getLegalText(BComponent station, String userName, String customerName)
{
  BSecureCall call = new BSecureCall();
  BCallParameter param = call.getParameter();
  param.setActionName(BCallActionName.getLegalText);
  param.setUserName(new BUsernameCredential(userName));
  // Both names are wrapped as credentials only to carry them as strings. process substitutes their
  // usernames into the acknowledgement text.
  param.setCustomerName(new BUsernameCredential(customerName));

  station.loadSlots();
  return (BCallResult)station.invoke(station.getAction("call"), call);
}

// Unlike the senders that return BCallResult, this maps a null result to BJobState.failed. That
// null can come from a rejected non-secure call or from an exception on the station.
public static BJobState fetchLDAPStatus(BComponent station, BOrd jobOrd)
{
  BSecureCall call = new BSecureCall();
  BCallParameter param = call.getParameter();
  param.setActionName(BCallActionName.ldapAuthentication);
  param.setOrd(jobOrd);
  station.loadSlots();
  BCallResult result = (BCallResult)station.invoke(station.getAction("call"), call);
  if (result == null)
  {
    return BJobState.failed;
  }
  return result.getJobStatus();
}

// Returns true only when a result arrives and its isAuthenticatedUser flag is set. A null result,
// from any failure, counts as not authorized.
public static boolean validateAuthorization(BComponent station, BUsernameCredential cred, String style)
{
  BSecureCall call = new BSecureCall();
  BCallParameter param = call.getParameter();
  param.setActionName(BCallActionName.validateAuthorization);
  param.setComponentAction(style);
  param.setUserName(cred);
  station.loadSlots();
  BCallResult result = (BCallResult)station.invoke(station.getAction("call"), call);
  if (result == null)
  {
    return false;
  }
  return result.getIsAuthenticatedUser();
}

public static BCallResult getReasons(BComponent station)
{
  BSecureCall call = new BSecureCall();
  BCallParameter param = call.getParameter();
  // Only the action name is set. The station builds the reasons list from the component it handles
  // the call on.
  param.setActionName(BCallActionName.getReasons);
  station.loadSlots();
  return (BCallResult)station.invoke(station.getAction("call"), call);
}

public static BJobState fetchJACELDAPStatus(BComponent station, BOrd jobOrd, String jaceOrd)
{
  BSecureCall call = new BSecureCall();
  BCallParameter param = call.getParameter();
  param.setActionName(BCallActionName.ldapAuthenticationJACE);
  param.setOrd(jobOrd);
  // Both ords are set: the job ord for the status and the JACE ord, parsed from the given string
  // with BOrd.make.
  param.setJaceOrd(BOrd.make(jaceOrd));
  station.loadSlots();
  BCallResult callResult = (BCallResult)station.invoke(station.getAction("call"), call);
  if (callResult == null)
  {
    return BJobState.failed;
  }
  return callResult.getJobStatus();
}

public static BCallResult authenticateJACEUser(BComponent station, BUsernameAndPassword cred, String jaceOrd)
{
  BSecureCall call = new BSecureCall();
  BCallParameter param = call.getParameter();
  // Sends ordinal 11 rather than 0. process rewrites it to authenticateUser and forwards the whole
  // call through Helper.jaceAuthenticateFromAlarms.
  param.setActionName(BCallActionName.authenticateJACEUser);
  param.setJaceOrd(BOrd.make(jaceOrd));
  param.setCredentials(cred);
  station.loadSlots();
  return (BCallResult)station.invoke(station.getAction("call"), call);
}

}
