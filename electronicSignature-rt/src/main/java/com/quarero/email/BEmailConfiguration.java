package com.quarero.email;

import com.quarero.model.config.BSecureUserMixIn;
import com.norderio.ps.model.Helper;
import com.norderio.ps.model.parameters.ISecureParameter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import javax.baja.email.BEmail;
import javax.baja.email.BEmailAddress;
import javax.baja.email.BEmailAddressList;
import javax.baja.email.BEmailPart;
import javax.baja.email.BOutgoingAccount;
import javax.baja.email.BTextPart;
import javax.baja.naming.BOrd;
import javax.baja.nre.annotations.Facet;
import javax.baja.nre.annotations.Generated;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.BasicContext;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.user.BUser;
import javax.baja.user.BUserService;

@NiagaraType
/*
This property controls whether emails are sent to the secondary users.
 */
@NiagaraProperty(
  name = "shouldSendRemoteRequestEmails",
  type = "boolean",
  defaultValue = "false"
)
/*
    ORD of the outgoing email account used to send the remote request emails.
 */
@NiagaraProperty(
        name = "outgoingAccount",
        type = "BOrd",
        flags = 0,
        defaultValue = "BOrd.DEFAULT"
)
@NiagaraProperty(
        name = "subjectOfEmail",
        type = "BString",
        defaultValue = "Remote request for point [pointName] from user [userName] at [requestTime].",
        facets = {
                @Facet("BFacets.make(BFacets.MULTI_LINE,BBoolean.TRUE)"),
                @Facet("BFacets.make(BFacets.SECURITY, BBoolean.TRUE)")
        }
)
@NiagaraProperty(
        name = "bodyOfEmail",
        type = "BString",
        defaultValue = "Remote request for point [pointName] from user [userName] at [requestTime].",
        facets = {
                @Facet("BFacets.make(BFacets.MULTI_LINE,BBoolean.TRUE)"),
                @Facet("BFacets.make(BFacets.SECURITY, BBoolean.TRUE)")
        }
)
public class BEmailConfiguration
    extends BComponent {
/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/
  //region Property "shouldSendRemoteRequestEmails"

  /**
   * Slot for the {@code shouldSendRemoteRequestEmails} property.
   * @see com.quarero.email.BEmailConfiguration#getShouldSendRemoteRequestEmails
   * @see com.quarero.email.BEmailConfiguration#setShouldSendRemoteRequestEmails
   */
  @Generated
  public static final Property shouldSendRemoteRequestEmails = newProperty(0, false, null);

  /**
   * Get the {@code shouldSendRemoteRequestEmails} property.
   * @see com.quarero.email.BEmailConfiguration#shouldSendRemoteRequestEmails
   */
  @Generated
  public boolean getShouldSendRemoteRequestEmails() { return getBoolean(shouldSendRemoteRequestEmails); }

  /**
   * Set the {@code shouldSendRemoteRequestEmails} property.
   * @see com.quarero.email.BEmailConfiguration#shouldSendRemoteRequestEmails
   */
  @Generated
  public void setShouldSendRemoteRequestEmails(boolean v) { setBoolean(shouldSendRemoteRequestEmails, v, null); }

  //endregion Property "shouldSendRemoteRequestEmails"

  //region Property "outgoingAccount"

  /**
   * Slot for the {@code outgoingAccount} property.

   * @see com.quarero.email.BEmailConfiguration#getOutgoingAccount
   * @see com.quarero.email.BEmailConfiguration#setOutgoingAccount
   */
  @Generated
  public static final Property outgoingAccount = newProperty(0, BOrd.DEFAULT, null);

  /**
   * Get the {@code outgoingAccount} property.
   *
   * @see com.quarero.email.BEmailConfiguration#outgoingAccount
   */
  @Generated
  public BOrd getOutgoingAccount() { return (BOrd)get(outgoingAccount); }

  /**
   * Set the {@code outgoingAccount} property.
   *
   * @see com.quarero.email.BEmailConfiguration#outgoingAccount
   */
  @Generated
  public void setOutgoingAccount(BOrd v) { set(outgoingAccount, v, null); }

  //endregion Property "outgoingAccount"

  //region Property "subjectOfEmail"

  /**
   * Slot for the {@code subjectOfEmail} property.
   * @see com.quarero.email.BEmailConfiguration#getSubjectOfEmail
   * @see com.quarero.email.BEmailConfiguration#setSubjectOfEmail
   */
  @Generated
  public static final Property subjectOfEmail = newProperty(0, "Remote request for point [pointName] from user [userName] at [requestTime].", BFacets.make(BFacets.make("multiLine", BBoolean.TRUE), BFacets.make("security", BBoolean.TRUE)));
  
  /**
   * Get the {@code subjectOfEmail} property.
   * @see com.quarero.email.BEmailConfiguration#subjectOfEmail
   */
  @Generated
  public String getSubjectOfEmail() { return getString(subjectOfEmail); }
  
  /**
   * Set the {@code subjectOfEmail} property.
   * @see com.quarero.email.BEmailConfiguration#subjectOfEmail
   */
  @Generated
  public void setSubjectOfEmail(String v) { setString(subjectOfEmail, v, null); }
  
  //endregion Property "subjectOfEmail"

  //region Property "bodyOfEmail"

  /**
   * Slot for the {@code bodyOfEmail} property.
   * @see com.quarero.email.BEmailConfiguration#getBodyOfEmail
   * @see com.quarero.email.BEmailConfiguration#setBodyOfEmail
   */
  @Generated
  public static final Property bodyOfEmail = newProperty(0, "Remote request for point [pointName] from user [userName] at [requestTime].", BFacets.make(BFacets.make("multiLine", BBoolean.TRUE), BFacets.make("security", BBoolean.TRUE)));
  
  /**
   * Get the {@code bodyOfEmail} property.
   * @see com.quarero.email.BEmailConfiguration#bodyOfEmail
   */
  @Generated
  public String getBodyOfEmail() { return getString(bodyOfEmail); }
  
  /**
   * Set the {@code bodyOfEmail} property.
   * @see com.quarero.email.BEmailConfiguration#bodyOfEmail
   */
  @Generated
  public void setBodyOfEmail(String v) { setString(bodyOfEmail, v, null); }
  
  //endregion Property "bodyOfEmail"

  //region Type

  @Override
  @Generated
  public Type getType() { return TYPE; }
  @Generated
  public static final Type TYPE = Sys.loadType(BEmailConfiguration.class);

  //endregion Type

/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

  private BEmail createEmail(BComponent parameter)
  {
    try
    {
      log.fine("Creating the email.");
      List<BEmailAddress> receivers = getReceivers(parameter);
      if (receivers == null || receivers.isEmpty())
      {
        log.log(Level.FINE, "Email is not created as none of the secondary user have email address.");
        return null;
      }
      log.fine("Got [" + receivers.stream().map(BEmailAddress::getAddress).collect(Collectors.joining()) + "] receivers.");
      BEmail email = new BEmail();
      email.setTo(BEmailAddressList.make(receivers.toArray(new BEmailAddress[0])));
      email.setBody(getBody(parameter));
      email.setSubject(getSubject(parameter));
      email.setDate(BAbsTime.now());
      return email;
    }
    catch (Exception e)
    {
      Helper.logException(log, "Error occurred while creating the email: ", e);
      return null;
    }
  }

  private List<BEmailAddress> getReceivers(BComponent parameter)
  {
    List<BEmailAddress> emails = new ArrayList<>();
    try
    {
      String userName = ((ISecureParameter) parameter).getPrimaryCredentials().getUsername();
      BUserService userService= (BUserService)Sys.getService(BUserService.TYPE);
      BUser primaryUser = userService.getUser(userName);
      if(primaryUser == null)
      {
        log.log(Level.SEVERE, "Primary User [" + userName + "] is not found while sending email to secondary users." );
        return emails;
      }
      BSecureUserMixIn mixIn = (BSecureUserMixIn) primaryUser.getMixIn(BSecureUserMixIn.TYPE);
      if(mixIn.getLevel2AuthenticatorRole().isEmpty())
      {
        log.log(Level.SEVERE, "Secondary users role for Primary User [" + userName + "] is not found while sending email to secondary users.");
        return emails;
      }
      List<String> level2Roles = Arrays.stream(mixIn.getLevel2AuthenticatorRole().split(",")).collect(Collectors.toList());
      Arrays.stream(userService.getUsers()).filter(user -> user!= primaryUser ).forEach(user -> {
        boolean isValidSecondaryUser = Arrays.stream(user.getRoles().split(",")).anyMatch(level2Roles::contains);
        if(isValidSecondaryUser && !user.getEmail().isEmpty())
        {
          emails.add(BEmailAddress.make(user.getEmail()));
        }
      });
    }
    catch (Exception e)
    {
      Helper.logException(log, "Error occurred while getting the receivers for the remote request for primary user["+
        ((ISecureParameter) parameter).getPrimaryCredentials().getUsername() + "]: ", e);
    }
    return emails;
  }
  
  
  private String getSubject(BComponent parameter){
    try
    {
      String body = getSubjectOfEmail();
      body = body.replace("[pointName]",
        "[" + getPointDisplayName((ISecureParameter) parameter) + "]").replace("[userName]",
        "[" + ((ISecureParameter) parameter).getPrimaryCredentials().getUsername() + "]")       .replace("[requestTime]", "["+parameter.get("requestTime")+"]");

      return body;
    }
    catch (Exception e)
    {
      Helper.logException(log, "Error occurred while creating the email subject: ", e);
      return "";
    }
  }
  
  private BEmailPart getBody(BComponent parameter)
  {
    // BTextPart is a plain text BEmailPart
    try
    {
      BTextPart part = new BTextPart();
      String body = getBodyOfEmail();
      body = body.replace("[pointName]",
        "[" + getPointDisplayName((ISecureParameter) parameter) + "]").replace("[userName]",
        "[" + ((ISecureParameter) parameter).getPrimaryCredentials().getUsername() + "]")       .replace("[requestTime]", "["+parameter.get("requestTime")+"]");
      part.setText(body);
      return part;
    }
    catch (Exception e)
    {
      Helper.logException(log, "Error occurred while creating the email body: ", e);
      return null;
    }
  }

  private void sendEmail(BEmail parameter)
  {
    try
    {
      BOutgoingAccount account = (BOutgoingAccount) getOutgoingAccount().get();
      account.send(parameter);
    }
    catch (Exception e)
    {
      Helper.logException(log,"Error occurred while sending the email: ",e);
    }
  }

  private boolean isReady()
  {
    if (getOutgoingAccount() == BOrd.DEFAULT)
    {
      log.log(Level.FINE, "Outgoing account for electronic signature is not configured.");
      return false;
    }
    try
    {
      BOutgoingAccount account = (BOutgoingAccount) getOutgoingAccount().get();
      if (account == null)
      {
        log.log(Level.FINE, "Outgoing account for electronic signature is not configured.");
        return false;
      }
      if (!account.isOperational() || !account.getStatus().isValid())
      {
        log.log(Level.FINE, "Outgoing account for electronic signature is not operational.");
      }
      log.fine("(account.isOperational() ["+account.isOperational() +"] && account.getStatus().isValid() ["+account.getStatus().isValid() +"]"+
        " Status description["+account.getStatus()+"]"+")");
      return account.isOperational() && account.getStatus().isValid();
    }
    catch (Exception e)
    {
      log.log(Level.FINE, "Outgoing account for electronic signature is not configured.", e);
      return false;
    }
  }
  
  
  
  private String getPointDisplayName(ISecureParameter parameter)
  {
    BComponent component = Helper.getComponentFromHandle(parameter.getComponentHandle());
    if (component == null)
    {
      return parameter.getPointName();
    }
    BUserService userService= (BUserService)Sys.getService(BUserService.TYPE);
    BUser primaryUser = userService.getUser(parameter.getPrimaryCredentials().getUsername());
    return component.getDisplayName(primaryUser!=null?new BasicContext(primaryUser):null);
  }
  
  public void createAndSendEmail(BComponent parameter)
  {
    try
    {
      if(!getShouldSendRemoteRequestEmails()){
        return;
      }
      if (!isReady())
      {
        log.log(Level.FINE, "Email to secondary users is not sent as email service is not configured/operational.");
        return;
      }
      BEmail email = createEmail(parameter);
      if (email != null)
      {
        sendEmail(email);
      }
    }
    catch (Exception e)
    {
      Helper.logException(log,"Error occurred while sending the email for remote request: ", e);
    }

  }
  
  @Override
  public void atSteadyState() throws Exception
  {
    super.atSteadyState();
    pingOutgoingAccount();
  }

  private void pingOutgoingAccount()
  {
    try
    {
      BOutgoingAccount account = (BOutgoingAccount) getOutgoingAccount().get();
      account.poll();
    }
    catch (Exception e)
    {
      // Ignore exceptions
    }
  }
  
  protected static final Logger log = Logger.getLogger( "electronicSignature:EmailConfiguration" );
}
