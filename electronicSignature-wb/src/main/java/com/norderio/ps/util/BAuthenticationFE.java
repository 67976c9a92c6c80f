/*
 * Workbench field editor that collects electronic signatures for a value implementing
 * ISecureParameter. doLoadValue reads the value's secure slot facets and checks the secure
 * connection, connection state, license and point count; if any check fails it shows a message
 * label and stops. Otherwise it resolves the station component through an ord and builds the
 * reason, signature and legal-text panes. Buttons and lists are linked to this type's actions,
 * whose do-methods authenticate through util asynchronously, authorize, and enable the enclosing
 * dialog's OK button, which callAfterLoad found and disabled. doSaveValue then copies the
 * credentials, reason, comments and the isValidUser/isValidManager result into the value.
 */
package com.norderio.ps.util;

import com.quarero.ui.mgr.secureddashboard.BSecuredDashboardConfigurationManager;
import com.tridium.ui.BOptionDialog;
import com.tridium.workbench.shell.BNiagaraWbShell;
import com.tridium.workbench.shell.BPasswordField;
import com.norderio.ps.model.parameters.BCallParameter;
import com.norderio.ps.model.parameters.ISecureParameter;

import java.io.IOException;
import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CompletableFuture;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.baja.control.BControlPoint;
import javax.baja.gx.BBrush;
import javax.baja.gx.BInsets;
import javax.baja.gx.BSize;
import javax.baja.naming.BOrd;
import javax.baja.nre.annotations.NiagaraAction;
import javax.baja.nre.annotations.NiagaraActions;
import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.security.BPassword;
import javax.baja.security.BPermissions;
import javax.baja.security.BUsernameAndPassword;
import javax.baja.sys.Action;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;
import javax.baja.sys.BDynamicEnum;
import javax.baja.sys.BEnum;
import javax.baja.sys.BFacets;
import javax.baja.sys.BObject;
import javax.baja.sys.BRelTime;
import javax.baja.sys.BString;
import javax.baja.sys.BValue;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BBorder;
import javax.baja.ui.BButton;
import javax.baja.ui.BDialog;
import javax.baja.ui.BLabel;
import javax.baja.ui.BListDropDown;
import javax.baja.ui.BTextField;
import javax.baja.ui.BWidget;
import javax.baja.ui.enums.BHalign;
import javax.baja.ui.enums.BScrollBarPolicy;
import javax.baja.ui.pane.BBorderPane;
import javax.baja.ui.pane.BCanvasPane;
import javax.baja.ui.pane.BEdgePane;
import javax.baja.ui.pane.BGridPane;
import javax.baja.ui.pane.BTabbedPane;
import javax.baja.ui.pane.BTextEditorPane;
import javax.baja.util.BFormat;
import javax.baja.util.BIValidator;
import javax.baja.util.CannotValidateException;
import javax.baja.util.Lexicon;
import javax.baja.workbench.CannotSaveException;
import javax.baja.workbench.fieldeditor.BWbFieldEditor;

/**
 * BAuthenticationFE field editor for property value.
 */
@NiagaraType
@NiagaraProperties({@NiagaraProperty(name = "pointNameValue", type = "String",defaultValue = ""),
@NiagaraProperty(name = "oldValue", type = "String",defaultValue = ""),
@NiagaraProperty(name = "oldValueString", type = "String",defaultValue = ""),
@NiagaraProperty(name = "loginUserName", type = "String",defaultValue = ""),
@NiagaraProperty(name = "conn", type = "String",defaultValue = ""),
@NiagaraProperty(name = "loginUserProxy", type = "String",defaultValue = "", flags = 1),
@NiagaraProperty(name = "port", type = "String",defaultValue = "new String(\"\")"),
@NiagaraProperty(name = "secondaryAuthenticatorRoles", type = "String",defaultValue = ""),
@NiagaraProperty(name="isProxyCall", type="BBoolean", defaultValue="BBoolean.make(false)"),
@NiagaraProperty(name = "needSecondaryAuthentication", type = "boolean",defaultValue = "false"),
@NiagaraProperty(name = "isRemote", type = "boolean",defaultValue = "false"),
@NiagaraProperty(name = "comments", type = "BString",defaultValue = "BString.DEFAULT"),
@NiagaraProperty(name = "pointDisplayNameValue", type = "String",defaultValue = ""),
@NiagaraProperty(name="isRejected", type="BBoolean", defaultValue="BBoolean.make(false)")})
@NiagaraActions({@NiagaraAction (name="primarySign"),
@NiagaraAction (name="secondarySign"),
@NiagaraAction (name="changeLegalText"),
@NiagaraAction (name="sign"),
@NiagaraAction (name="populateReason"),
@NiagaraAction (name="remoteSecondarySign"),
@NiagaraAction (name="localSecondarySign"),
@NiagaraAction (name="sendRemoteSecondaryRequest")})
public class BAuthenticationFE<T extends BComplex> extends BWbFieldEditor implements BIValidator
{
    // Region Properties
    /*-
    pointNameValue property
    @NiagaraProperty(name = "pointNameValue", type = "String",defaultValue = "")
    -*/
    
    /**
    Slot for the *pointNameValue* property.
    @see #getPointNameValue
    @see #setPointNameValue
    */
    public static final Property pointNameValue = newProperty(0, "", null);
    
    /**
    Get the {@code pointNameValue} property.
    @see #pointNameValue
    */
    public String getPointNameValue() { return getString(pointNameValue); }
    
    /**
    Set the {@code pointNameValue} property.
    @see #pointNameValue
    */
    public void setPointNameValue(String v) { setString(pointNameValue, v, null); }
    
    /**
     * oldValue property
     * @NiagaraProperty(name = "oldValue", type = "String",defaultValue = "")
     */
    
    /**
     * Slot for the {@code oldValue} property.
     * @see #getOldValue
     * @see #setOldValue
     */
    public static final Property oldValue = newProperty(0, "", null);
    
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
    
    /**
     * oldValueString property
     * @NiagaraProperty(name = "oldValueString", type = "String",defaultValue = "")
     */
    
    /**
     * Slot for the {@code oldValueString} property.
     * @see #getOldValueString
     * @see #setOldValueString
     */
    public static final Property oldValueString = newProperty(0, "", null);
    
    /**
     * Get the {@code oldValueString} property.
     * @see #oldValueString
     */
    public String getOldValueString() { return getString(oldValueString); }
    
    /**
     * Set the {@code oldValueString} property.
     * @see #oldValueString
     */
    public void setOldValueString(String v) { setString(oldValueString, v, null); }
    /*-
    loginUserName property
    @NiagaraProperty(name = "loginUserName", type = "String",defaultValue = "")
    -*/
    
    /**
    Slot for the *loginUserName* property.
    @see #getLoginUserName
    @see #setLoginUserName
    */
    public static final Property loginUserName = newProperty(0, "", null);
    
    /**
    Get the {@code loginUserName} property.
    @see #loginUserName
    */
    public String getLoginUserName() { return getString(loginUserName); }
    
    /**
    Set the {@code loginUserName} property.
    @see #loginUserName
    */
    public void setLoginUserName(String v) { setString(loginUserName, v, null); }
    
    /*-
    conn property
    @NiagaraProperty(name = "conn", type = "String",defaultValue = "")
    -*/
    
    /**
    Slot for the *conn* property.
    @see #getConn
    @see #setConn
    */
    public static final Property conn = newProperty(0, "", null);
    
    /**
    Get the {@code conn} property.
    @see #conn
    */
    public String getConn() { return getString(conn); }
    
    /**
    Set the {@code conn} property.
    @see #conn
    */
    public void setConn(String v) { setString(conn, v, null); }
    
    /*-
    loginUserProxy property
    @NiagaraProperty(name = "loginUserProxy", type = "String",defaultValue = "", flags = 1)
    -*/
    
    /**
    Slot for the *loginUserProxy* property.
    @see #getLoginUserProxy
    @see #setLoginUserProxy
    */
    public static final Property loginUserProxy = newProperty(1, "", null);
    
    /**
    Get the {@code loginUserProxy} property.
    @see #loginUserProxy
    */
    public String getLoginUserProxy() { return getString(loginUserProxy); }
    
    /**
    Set the {@code loginUserProxy} property.
    @see #loginUserProxy
    */
    public void setLoginUserProxy(String v) { setString(loginUserProxy, v, null); }
    
    /*-
    port property
    @NiagaraProperty(name = "port", type = "String",defaultValue = "new String(\"\")")
    -*/
    
    /**
    Slot for the *port* property.
    @see #getPort
    @see #setPort
    */
    public static final Property port = newProperty(0, new String(""), null);
    
    /**
    Get the {@code port} property.
    @see #port
    */
    public String getPort() { return getString(port); }
    
    /**
    Set the {@code port} property.
    @see #port
    */
    public void setPort(String v) { setString(port, v, null); }
    
    /*-
    secondaryAuthenticatorRoles property
    @NiagaraProperty(name = "secondaryAuthenticatorRoles", type = "String",defaultValue = "")
    -*/
    
    /**
    Slot for the *secondaryAuthenticatorRoles* property.
    @see #getSecondaryAuthenticatorRoles
    @see #setSecondaryAuthenticatorRoles
    */
    public static final Property secondaryAuthenticatorRoles = newProperty(0, "", null);
    
    /**
    Get the {@code secondaryAuthenticatorRoles} property.
    @see #secondaryAuthenticatorRoles
    */
    public String getSecondaryAuthenticatorRoles() { return getString(secondaryAuthenticatorRoles); }
    
    /**
    Set the {@code secondaryAuthenticatorRoles} property.
    @see #secondaryAuthenticatorRoles
    */
    public void setSecondaryAuthenticatorRoles(String v) { setString(secondaryAuthenticatorRoles, v, null); }
    
/*-
 isProxyCall property
@NiagaraProperty(name="isProxyCall", type="BBoolean", defaultValue="BBoolean.make(false)")
-*/
    
    /**
     * Slot for the {@code isProxyCall} property.
     * @see #getIsProxyCall
     * @see #setIsProxyCall
     */
    public static final Property isProxyCall = newProperty(0, BBoolean.make(false).getBoolean(), null);
    
    /**
     * Get the {@code isProxyCall} property.
     * @see #isProxyCall
     */
    public boolean getIsProxyCall() { return getBoolean(isProxyCall); }
    
    /**
     * Set the {@code isProxyCall} property.
     * @see #isProxyCall
     */
    public void setIsProxyCall(boolean v) { setBoolean(isProxyCall, v, null); }
    
    /*-
    needSecondaryAuthentication property
    @NiagaraProperty(name = "needSecondaryAuthentication", type = "boolean",defaultValue = "false")
    -*/
    
    /**
    Slot for the *needSecondaryAuthentication* property.
    @see #getNeedSecondaryAuthentication
    @see #setNeedSecondaryAuthentication
    */
    public static final Property needSecondaryAuthentication = newProperty(0, false, null);
    
    /**
    Get the {@code needSecondaryAuthentication} property.
    @see #needSecondaryAuthentication
    */
    public boolean getNeedSecondaryAuthentication() { return getBoolean(needSecondaryAuthentication); }
    
    /**
    Set the {@code needSecondaryAuthentication} property.
    @see #needSecondaryAuthentication
    */
    public void setNeedSecondaryAuthentication(boolean v) { setBoolean(needSecondaryAuthentication, v, null); }

    /*-
     IsRemote property
    @NiagaraProperty(name = "isRemote", type = "boolean",defaultValue = "false")
    -*/
    
    /**
     * Slot for the *isRemote* property.
     * @see #getIsRemote
     * @see #setIsRemote
     */
    public static final Property isRemote = newProperty(0, false, null);
    
    /**
     * Get the {@code isRemote} property.
     * @see #isRemote
     */
    public boolean getIsRemote() { return getBoolean(isRemote); }
    
    /**
     * Set the {@code isRemote} property.
     * @see #isRemote
     */
    public void setIsRemote(boolean v) { setBoolean(isRemote, v, null); }
    
    /*-
    comments property
    @NiagaraProperty(name = "comments", type = "BString",defaultValue = "BString.DEFAULT")
    -*/
    
    /**
    Slot for the *comments* property.
    @see #getComments
    @see #setComments
    */
    public static final Property comments = newProperty(0, BString.DEFAULT, null);
    
    /**
    Get the {@code comments} property.
    @see #comments
    */
    public String getComments() { return getString(comments); }
    
    /**
    Set the {@code comments} property.
    @see #comments
    */
    public void setComments(String v) { setString(comments, v, null); }

    /*-
    pointDisplayNameValue property
    @NiagaraProperty(name = "pointDisplayNameValue", type = "String",defaultValue = "")
    -*/
    
    /**
    Slot for the *pointDisplayNameValue* property.
    @see #getPointDisplayNameValue
    @see #setPointDisplayNameValue
    */
    public static final Property pointDisplayNameValue = newProperty(0, "", null);
    
    /**
    Get the {@code pointDisplayNameValue} property.
    @see #pointDisplayNameValue
    */
    public String getPointDisplayNameValue() { return getString(pointDisplayNameValue); }
    
    /**
    Set the {@code pointDisplayNameValue} property.
    @see #pointDisplayNameValue
    */
    public void setPointDisplayNameValue(String v) { setString(pointDisplayNameValue, v, null); }

    /*-
    IsRejected property
    @NiagaraProperty(name="isRejected", type="BBoolean", defaultValue="BBoolean.make(false)")
    -*/
    /**
     * Slot for the {@code isRejected} property.
     * @see #getIsRejected
     * @see #setIsRejected
     */
    public static final Property isRejected = newProperty(0, BBoolean.make(false).getBoolean(), null);
    
    /**
     * Get the {@code isRejected} property.
     * @see #isRejected
     */
    public boolean getIsRejected() { return getBoolean(isRejected); }
    
    /**
     * Set the {@code isRejected} property.
     * @see #isRejected
     */
    public void setIsRejected(boolean v) { setBoolean(isRejected, v, null); }
    // End Region Property
    
    // Region Actions
    /*-
     primarySign action
    @NiagaraAction (name="primarySign")
    -*/    
    /**
     * Slot for the primarySign action.
     * @see #primarySign()
     */
    public static final Action primarySign = newAction(0, null);

    /**
     * Invoke the primarySign action.
     * @see #primarySign()
     */
    public void primarySign() { invoke(primarySign, null, null); }
    
    /*-
    secondarySign action
    @NiagaraAction (name="secondarySign")
    -*/
    /**
     * Slot for the secondarySign action.
     * @see #secondarySign()
     */
    public static final Action secondarySign = newAction(0, null);
    
    /**
     * Invoke the secondarySign action.
     * @see #secondarySign()
     */
    public void secondarySign() { invoke(secondarySign, null, null); }
    
    /*-
     changeLegalText action
    @NiagaraAction (name="changeLegalText")
    -*/   
    /**
     * Slot for the changeLegalText action.
     * @see #changeLegalText()
     */
    public static final Action changeLegalText = newAction(0, null);
    
    /**
     * Invoke the changeLegalText action.
     * @see #changeLegalText()
     */
    public void changeLegalText() { invoke(changeLegalText, null, null); }
    
    /*-
    sign action
    @NiagaraAction (name="sign")
    -*/ 
    /**
    Slot for the sign action.
    @see #sign()
    */
    public static final Action sign = newAction(0, null);
    
    /**
    Invoke the sign action.
    @see #sign()
    */
    public void sign() { invoke(sign, null, null); }
    
    /*-
    populateReason action
    @NiagaraAction (name="populateReason")
    -*/    
    /**
    Slot for the populateReason action.
    @see #populateReason()
    */
    public static final Action populateReason = newAction(0, null);
    
    /**
    Invoke the populateReason action.
    @see #populateReason()
    */
    public void populateReason() { invoke(populateReason, null, null); }
    
    /*-
     remoteSecondarySign action
    @NiagaraAction (name="remoteSecondarySign")
    -*/    
    /**
     * Slot for the remoteSecondarySign action.
     * @see #remoteSecondarySign()
     */
    public static final Action remoteSecondarySign = newAction(0, null);

    /**
     * Invoke the remoteSecondarySign action.
     * @see #remoteSecondarySign()
     */
    public void remoteSecondarySign() { invoke(remoteSecondarySign, null, null); }
    
    /*-
     localSecondarySign action
    @NiagaraAction (name="localSecondarySign")
    -*/    
    /**
     * Slot for the localSecondarySign action.
     * @see #localSecondarySign()
     */
    public static final Action localSecondarySign = newAction(0, null);

    /**
     * Invoke the localSecondarySign action.
     * @see #localSecondarySign()
     */
    public void localSecondarySign() { invoke(localSecondarySign, null, null); }
    /*-
     sendRemoteSecondaryRequest action
    @NiagaraAction (name="sendRemoteSecondaryRequest")
    -*/    
    /**
     * Slot for the sendRemoteSecondaryRequest action.
     * @see #sendRemoteSecondaryRequest()
     */
    public static final Action sendRemoteSecondaryRequest = newAction(0, null);

    /**
     * Invoke the sendRemoteSecondaryRequest action.
     * @see #sendRemoteSecondaryRequest()
     */
    public void sendRemoteSecondaryRequest() { invoke(sendRemoteSecondaryRequest, null, null); }
    // End Region Actions
    
    //region TYPE
    @Override
    public Type getType() { return TYPE; }
    // Registers this editor with the type system; getType returns it, and doSaveValue records its
    // type spec on requester-side remote requests.
    public static final Type TYPE = Sys.loadType(BAuthenticationFE.class);
    // Resolves every user-facing text key used below, from labels and button captions to the error
    // messages shown in labels and dialogs.
    private static final Lexicon LEX = Lexicon.make(BAuthenticationFE.class);
    // End region TYPE
    
    // region USER InterFaces Data Members.
    BFacets secureFacets;
    // Station-side component resolved in doLoadValue through a foxs ord. It stays null until then,
    // and the legal text, reason list, secondary-user lookups and authentication calls all go
    // through it.
    protected BComponent component;
    
    // Label of the entry that fillReasons always appends last. Choosing it, case-insensitively,
    // makes validate and getErrors require non-blank text in otherReasonField.
    protected final String otherText = "Other";
    // Source of the asynchronous authenticateUser futures and the synchronous authorizeUser checks
    // used by the three sign handlers.
    protected BUserAuthenticateUtil util = new BUserAuthenticateUtil();
    // Set from each Level 1 authentication result, and from the role and permission checks in
    // doSecondarySign; isAuthenticated combines it with isValidManager.
    protected boolean isValidUser = false;
    // Result of the Level 2 password check in doSecondarySign; it counts only when
    // needSecondaryAuthentication is set.
    protected boolean isValidManager = false;
    // True after doRemoteSecondarySign has put the remote grid into the Level 2 tab.
    // doChangeLegalText reads it to decide which drop-down supplies the signer's name, and
    // doLocalSecondarySign clears it.
    protected boolean isRemoteVisible = false;
    // OK button of the enclosing option dialog, captured by the callAfterLoad timer. It stays null
    // until that timer finds a BOptionDialog ancestor, and the sign handlers enable it once
    // signing succeeds.
    protected BButton okButton;
    
    //UX Data Membeers
    protected BEdgePane eSignPane;
    protected BEdgePane primaryEdgePane;
    // Level 2 tab. Its top is swapped between secondaryGrid for local signing and the grid built
    // by BUIUtil for remote requests.
    protected BEdgePane secondarySignPane;
    protected BEdgePane bottomPane;
    protected BGridPane topPane;
    // Grid returned by BUIUtil.performRemoteSecondarySign. Several methods read its "userNameGrid"
    // child as a BBorderPane whose content is a BListDropDown holding the chosen remote signer.
    protected BGridPane remotesecondaryGrid;
    protected BGridPane secondaryGrid;
    protected BTabbedPane centerPane;
    // Dialog widget field; none of the methods here assign or read it.
    protected BDialog eSignDialogBox;
    // End UX Data Members
    
    // Field Editors Data Members
    protected BListDropDown topPaneReasonList;
    protected BLabel userNameSecondary;
    protected BLabel passwordSecondary;
    protected BLabel otherReasonLabel;
    protected BTextField userNameFieldPrimary;
    // Drop-down of the Level 2 signers allowed for the Level 1 user, filled by fetchSecondaryUsers
    // from a comma-separated list.
    protected BListDropDown userNameFieldSecondary;
    protected BPasswordField passwordFieldPrimary;
    protected BPasswordField passwordFieldSecondary;
    protected BTextEditorPane otherReasonField;
    // Level 2 comment box. It exists only in two-level mode and stays null in single-sign mode, so
    // readers check it for null.
    protected BTextEditorPane commentEditorS;
    protected BTextEditorPane commentEditor;
    protected BTextEditorPane multiline;
    // Read-only acknowledgement text from BUIUtil.getLegalText. It is rebuilt whenever the signer
    // or the selected tab changes.
    protected BTextEditorPane leagalTextEditor;
    protected BButton signButton;
    protected BButton primarySignButton;
    protected BButton secondarySignButton;
    protected BButton remoteButton;
    //endregion
 
    protected static final Logger log = Logger.getLogger("electronicSignature:AuthenticationFE");
    // end region USER InterFaces Data Members.
    
    //region Override Methods:
    public T getCurrentValueAs()
    {
       // The cast is not checked at runtime because T is erased, so a value of another type shows
       // up only where the result is used as T.
       return (T)getCurrentValue();
    }
    
    private ISecureParameter getValueParameter()
    {
       // Almost every method reads or writes signature state through this view, so the edited
       // value has to implement ISecureParameter or a ClassCastException is thrown here.
       return (ISecureParameter)getCurrentValue();
    }

    // Same rule as getErrors, but raised as an exception. The only failure is "Other" selected
    // with empty or whitespace-only free text.
    @Override
    public void validate(BObject bObject, Context context) throws CannotValidateException
    {
        // For example, "other" selected with "   " in the field fails, since trim leaves length 0,
        // while any other list entry passes whatever the field holds.
        if(topPaneReasonList.getSelectedItem().toString().equalsIgnoreCase(otherText)
           && (otherReasonField.getText().contentEquals("") || otherReasonField.getText().trim().length() == 0))
        {
            log.log(Level.FINE,"Please choose reason from available list. Else provide the exact reason.");   
            throw new CannotValidateException(LEX.getText("eSignature.reason.error"));
        }
         
    }
    
  
   
   // Runs the guards in a fixed order: secure fox transport, connection, license, point count and
   // proxy configuration. Each failure replaces the content with a message label and calls
   // callAfterLoad before returning, so the dialog's OK button is still found and disabled. After
   // the guards, the facets are copied into properties and component is resolved.
   protected void doLoadValue(BObject value, Context contextOfDoLoad) throws Exception
   {
      secureFacets = getValueParameter().getSecureSlotFacets();
      // Both license facets default to false, so a value whose facets lack them is treated as
      // unlicensed or over the count.
      boolean isLicensed = secureFacets.getb("isLicensed", false);
      boolean withinCountRange = secureFacets.getb("withinCountRange", false);
      String ipAddress = "";
      String port = "";
      // sessionDetails is expected as host and port joined by ':'; the default ":" means absent.
      // For example "hostA:4911" gives ipAddress "hostA" and port "4911", and both stay ""
      // otherwise.
      if (!secureFacets.gets("sessionDetails", ":").contentEquals(":") && !secureFacets.gets("sessionDetails", ":").isEmpty())
      {
         ipAddress = secureFacets.gets("sessionDetails", ":").split(":")[0];
         port = secureFacets.gets("sessionDetails", ":").split(":")[1];
      }
      // Only consulted for direct calls; proxied calls decide the secure-transport question from
      // proxyConnType and the workbench history instead.
      boolean usesFoxs = secureFacets.getb("usesFoxs", false);  
      // For proxied calls, a plain "fox:" proxy connection is refused. Otherwise the most recent
      // workbench history entry must contain "foxs", so the session used to reach the station must
      // itself be secure.
      if (getValueParameter().getIsProxyCall())
      {
         log.finest("Proxy Conn Type" + secureFacets.get("proxyConnType").toString());
         if (secureFacets.get("proxyConnType").toString().toLowerCase().contentEquals("fox:"))
         {
            setContent(new BLabel(LEX.getText("fe.fox.message")));
            log.log(Level.FINE,"Please Configure Secure Fox Connection.");
            callAfterLoad();
            return;
         }
         else if (!BNiagaraWbShell.getWbHistory().recentList()[0].ord.toString().toLowerCase().contains("foxs"))
         {
            setContent(new BLabel(LEX.getText("fe.fox.message")));
            log.log(Level.FINE,"Please Configure Secure Fox Connection.");
            callAfterLoad();
            return;
         }
      }
      else if (!usesFoxs)
      {
         setContent(new BLabel(LEX.getText("fe.fox.message")));
         log.log(Level.FINE,"Please Configure Secure Fox Connection.");
         callAfterLoad();
         return;
      }
      // Checked only after the transport checks pass, so an insecure connection reports the fox
      // message rather than the connection message.
      if(!getValueParameter().getConnected())
      {
         setContent(new BLabel(LEX.getText("fox.connection.msg")));
         callAfterLoad();
         return;
      }
      if(!isLicensed)
      {
         setContent(new BLabel(LEX.getText("eSignature.license.error")));
         log.log(Level.FINE,"E-Signature license is not present on station.");
         callAfterLoad();
         return;
      }
      if(!withinCountRange)
      {
         setContent(new BLabel(LEX.getText("eSignature.license.maximum.pointCountExceeded")));
         log.log(Level.FINE,"E-Signature licensed maximum point count exceeded.");
         callAfterLoad();
         return;
      }
      // The invokedFromProxy facet on a direct call is accepted only while a remote secondary
      // request is being processed; any other direct call carrying it gets the configuration
      // error.
      if (!getValueParameter().getIsProxyCall()&& secureFacets.getFacet("invokedFromProxy") != null
          && !getValueParameter().getIsSecondaryRemote())
      {
         setContent(new BLabel(LEX.getText("eSignature.license.configuration.error")));
         callAfterLoad();
         return;
      }
      // Copies the value's own isRejected slot, not a facet. In remote mode the secondary signer
      // then must enter rejection comments before doSecondarySign accepts the signature.
      if(((BComponent)value).get("isRejected") != null )
      {
         this.setIsRejected(((BBoolean)(BBoolean)((BComponent)value).get("isRejected")).getBoolean());
      }
      if(secureFacets.getFacet("secondaryAuthenticatorRoles") != null)
      {
         this.setSecondaryAuthenticatorRoles(secureFacets.getFacet("secondaryAuthenticatorRoles").toString());
      }
      // Only the facet's presence matters, not its value: any isSecuredSecondary facet switches
      // the editor into two-level signing.
      if(secureFacets.getFacet("isSecuredSecondary") != null)
      {
         this.setNeedSecondaryAuthentication(true);
      }
      // The value stored here is overwritten a few steps below by the parameter's own proxy flag,
      // so the parameter decides which branch resolves component.
      if(secureFacets.getFacet("isProxyCall") != null)
      {
         this.setIsProxyCall(((BBoolean)secureFacets.getFacet("isProxyCall")).getBoolean());
      }
      // Presence of IsRemoteRequest marks this editor as the approver side of a remote request. It
      // then opens on the Level 2 tab with the Level 1 fields disabled.
      if(secureFacets.getFacet("IsRemoteRequest") != null)
      {
         this.setIsRemote(true);
      }
      if(secureFacets.getFacet("loginUserName") != null)
      {
         this.setLoginUserName(secureFacets.getFacet("loginUserName").toString());
      }   
      if(secureFacets.getFacet("Name") != null)
      {
         this.setPointNameValue(secureFacets.getFacet("Name").toString());
      }
      if(secureFacets.getFacet("componentDisplayName") != null)
      {
         this.setPointDisplayNameValue(secureFacets.getFacet("componentDisplayName").toString());
      }
      this.setConn(secureFacets.gets("Conn", ""));
      // Stores the port taken from sessionDetails, which is "" when that facet was absent; the
      // handle-based ords below use this property.
      this.setPort(port);
      this.setIsProxyCall(getValueParameter().getIsProxyCall());
   
      // Proxied calls that are not remote secondary requests, or that carry a remoteJace slot,
      // resolve the point by its slot path instead of by handle.
      if (getIsProxyCall() && (!getValueParameter().getIsSecondaryRemote() || getCurrentValueAs().getSlot("remoteJace") != null))
      {
         this.setLoginUserProxy(getCurrentValueAs().get("loginUserProxy").toString());
         String slotPath = getValueParameter().getPointOrdProxy().toString();
         String supPort = port;
         try {
            // For example, ipAddress "hostA", port "4911" and slotPath "slot:/P1" give
            // "ip:hostA|foxs:4911|station:|slot:/P1". If resolving fails, the same path is retried
            // with the parameter's canonical name as host.
            component =(BComponent) BOrd.make("ip:"+ ipAddress + "|foxs:" + supPort + "|station:|"+slotPath).get();
         }
         catch (Exception e)
         {
            component =(BComponent) BOrd.make(getValueParameter().getCanonicalName() +":|foxs:" + supPort + "|station:|"+slotPath).get();
         }
      }
      else
      { 
         // Direct calls resolve the component by handle ("h:"). With an empty sessionDetails facet
         // the local host address and port property are used; otherwise the parsed host and port
         // are. Any failure retries with the local canonical host name.
         try{
            if (secureFacets.getFacet("sessionDetails").toString().equals(""))
            {
               component = (BComponent) BOrd.make( "ip:"+Sys.getLocalHost().getHostAddress() +"|foxs:" + this.getPort() + "|station:|h:"+secureFacets.getFacet("handle").toString()).get();
            }
            else
            {
               component = (BComponent) BOrd.make( "ip:"+ipAddress +"|foxs:" +port + "|station:|h:"+secureFacets.getFacet("handle").toString()).get();
            }
         }
         catch(Exception e){
            component = (BComponent) BOrd.make( Sys.getLocalHost().getCanonicalHostName() +":|foxs:" + this.getPort() + "|station:|h:"+secureFacets.getFacet("handle").toString()).get();
         }
      }

      // Evaluating "%user()%" against the resolved component gives the user of that session, and
      // it replaces any loginUserName copied from the facets above.
      String currentUser = "";
      if(component != null)
      {
         currentUser =  BFormat.format("%user()%",component);
         this.setLoginUserName(currentUser);
      }
      // Two-level mode first confirms that the signing user has Level 2 signers configured; only
      // then does checkSecondaryUserValidity build the pop-up. The remote approver is checked
      // under the user name stored in the parameter instead of the session user.
      if(this.getNeedSecondaryAuthentication())
      {
         if(component != null){
            currentUser =  BFormat.format("%user()%",component);
            if (this.getIsRemote())
            {
               currentUser = getValueParameter().getUserName();
            }
            if(currentUser != null && ! currentUser.isEmpty()){
               this.checkSecondaryUserValidity(currentUser,false);
            }
            else{
               setContent(new BLabel(LEX.getText("eSignature.loggedInUser.notFound.error")));
            }
         }
         else{
            setContent(new BLabel(LEX.getText("eSignature.component.notFound.error")));
         }
      }
      else
      {
         // Single-level mode needs no secondary lookup, so the form is built straight away.
         setContent(this.showPopUp());
      }
      // Also reached after the error labels in the two-level branch, so the OK button is disabled
      // on every path through this method.
      callAfterLoad();
      log.log(Level.FINEST,"doLoadValue Executed successfully:");
   }

   // Asks BCallParameter for the Level 2 signers of currentUser on the facet's SlotName. It
   // returns true only when secUser is non-empty, and then stores authRoles, or "" if it is
   // missing. With showResultAsDialog false, a success also builds the pop-up; failures go to
   // showResult either way.
   private boolean checkSecondaryUserValidity(String currentUser, boolean showResultAsDialog)
   {
      BValue result = null;
      try {
         result = BCallParameter.fetchSecondaryUsers(component, currentUser, secureFacets.getFacet("SlotName").toString());
      }
      catch (Exception e)
      {
         showResult(showResultAsDialog, new BLabel(LEX.getText("eSignature.secondaryAuthenticators.fetch.error")));
         return false;
      }
      // A present but empty secUser falls through to the role-based messages below rather than
      // counting as success.
      if(result!=null && ((BComponent)result).get("secUser")!=null && !((BComponent)result).get("secUser").toString().isEmpty())
      {
         if(((BComponent)result).get("authRoles")!=null)
         {
            this.setSecondaryAuthenticatorRoles(((BComponent)result).get("authRoles").toString());
         }
         else{
            this.setSecondaryAuthenticatorRoles("");
         }
         if (!showResultAsDialog)
         {
            setContent(this.showPopUp());
         }
         return true;
      }
      else if(result!=null){
         // String.valueOf turns a missing authRoles slot into "null", which is not empty. So only
         // an empty authRoles gives the configure message; a missing one gives the permission
         // message.
         String val= String.valueOf(((BComponent)result).get("authRoles"));
         if(val.isEmpty())
         {
            showResult(showResultAsDialog, new BLabel(LEX.getText( "eSignature.secondaryAuthenticators.configure.error")));
         }
         else{
            showResult(showResultAsDialog, new BLabel(LEX.getText("eSignature.secondaryAuthenticators.permission.error")));
         } 
      }
      else{
         showResult(showResultAsDialog, new BLabel(LEX.getText("eSignature.secondaryAuthenticators.fetch.error")));
      }   
      
      return false;
   }

   // Shows the failure in a modal dialog when signing is under way (doPrimarySign), or as the
   // editor content while loading (doLoadValue).
   private void showResult(boolean showResultAsDialog, BWidget content)
   {
      if (showResultAsDialog)
      {
         BDialog.error(this, content);
      }
      else
      {
         this.setContent(content);
      } 
   }

   // Writes the editor's outcome into the parameter: Level 1 credentials always, Level 2
   // credentials in two-level mode, the reason, isAuthenticated, user, manager, point name and
   // comments. Any exception is logged and rethrown so the save fails rather than storing a
   // partial result silently.
   protected BObject doSaveValue(BObject value, Context context) throws Exception
   {
      BComponent valueComponent = (BComponent)value;
      log.finest("doSaveValue - inside doSaveValue Start:");
      try
      {
         String username = null ;
         String manager = "";

         // Single-level mode leaves manager as "", which is what setManager receives below.
         if (!this.getNeedSecondaryAuthentication())
         {
            username = userNameFieldPrimary.getText();
            getValueParameter().setPrimaryCredentials(new BUsernameAndPassword(username, this.passwordFieldPrimary.getText()));
         }
         else
         {
            username = userNameFieldPrimary.getText();
            // Reads userNameFieldSecondary, which exists only in two-level mode; the single-level
            // branch above never touches it.
            manager = userNameFieldSecondary.getSelectedItem().toString();
            getValueParameter().setPrimaryCredentials(new BUsernameAndPassword(username, this.passwordFieldPrimary.getText()));
            getValueParameter().setSecondaryCredentials(new BUsernameAndPassword(manager, this.passwordFieldSecondary.getText()));
         }
         String reason  = this.topPaneReasonList.getSelectedItem().toString();
         // "Other" is swapped for the typed text, so the stored reason is the user's wording, not
         // the list label.
         if(reason.equalsIgnoreCase(otherText))
         {
            reason = otherReasonField.getText();
         }
         // Computed from the flags set by the asynchronous sign callbacks, so a save before a
         // callback finishes records false.
         boolean uservalid = isAuthenticated();
         log.finest("doSaveValue - is valid user "+ uservalid +"");
         getValueParameter().setIsValidUser(uservalid);
         getValueParameter().setUserName(username);
         getValueParameter().setManager(manager);
         getValueParameter().setPointName(this.getPointNameValue());
         getValueParameter().setReasonForChange(reason);

         // Records the result as the string "true" or "false", but only if the value already has a
         // statusValue slot.
         if(valueComponent.getSlot("statusValue") != null)
         {
            valueComponent.set("statusValue",BString.make(String.valueOf(uservalid)));
         }
        // Remote secondary requests split into two sides. The approver (isRemote) marks the
        // request approved and processable and keeps its Level 2 comments. The requester instead
        // records a pending, unapproved request naming the chosen remote signer, the target slot
        // and the request time.
        if (this.getValueParameter().getIsSecondaryRemote())
        {
            if (this.getIsRemote())
            {
               getValueParameter().setIsSecondaryRemote(true);
               getValueParameter().setIsSecondaryApproved(true);
               getValueParameter().setProcessSecondary(true);
               getValueParameter().setIsPending(true);
               this.setComments(this.commentEditorS.getText());
               getValueParameter().setManager(manager);
            }
            else
            {
               getValueParameter().setIsSecondaryRemote(true);
               getValueParameter().setIsSecondaryApproved(false);
               getValueParameter().setProcessSecondary(false);
               getValueParameter().setIsPending(true);
               String slotName = secureFacets.getFacet("SlotName").toString();
               getValueParameter().setActionName(slotName);
               String remoteManager = ((BListDropDown) ((BBorderPane)remotesecondaryGrid.get("userNameGrid")).getContent()).getSelectedItem().toString();
               getValueParameter().setManager(remoteManager);
               // The requester never knows the remote signer's password, so only the name is sent
               // and the password is left at BPassword.DEFAULT.
               getValueParameter().setSecondaryCredentials(new BUsernameAndPassword(remoteManager, BPassword.DEFAULT));
               getValueParameter().setRequestTime(BAbsTime.now());
               ((BComponent)this.getCurrentValueAs()).add("feType", this.getType().getTypeSpec());
            }
        }

        if (this.commentEditor.getText() != null)
        {
           getValueParameter().setPrimaryComments(this.commentEditor.getText());
        }
        // commentEditorS is null in single-sign mode, hence the extra null check that the primary
        // editor does not need.
        if (this.commentEditorS != null && this.commentEditorS.getText() != null)
        {
           getValueParameter().setSecondaryComments(this.commentEditorS.getText());
        }
      }
      catch (Exception e)
      {
         log.log(Level.SEVERE,"Exception in doSaveValue:",e);
         throw e;
      } 

      log.finest("doSaveValue - execution completed successfully");
      return value;
   }

   // Runs through the populateReason action, which makeTopPane links to the reason list. Selecting
   // "Other" enables the free-text row; any other choice clears and disables it, so stale text is
   // never saved as a reason.
   public void doPopulateReason()
   {
      try
      {
         log.finest("doPopulateReason - inside doPopulateReason start:");
         String selectedValue = (String) this.topPaneReasonList.getList().getSelectedItem();
         log.finest("doPopulateReason - selected value is: "+selectedValue +"");

         if (selectedValue.equalsIgnoreCase("Other"))
         {
            this.otherReasonField.setEnabled(true);
            this.otherReasonLabel.setEnabled(true);
         }
         else
         {
            this.otherReasonField.setText("");
            this.otherReasonField.setEnabled(false);
            this.otherReasonLabel.setEnabled(false);
         }
         log.finest("doPopulateReason - inside doPopulateReason End:");
      }
      catch (Exception e)
      {
         log.log(Level.SEVERE,"Exception in doPopulateReason:",e);
      }
   }

   // Single-level sign handler. It stops on reason errors, then marks the editor modified and
   // authenticates "user;password" through util. If either field is null the future is already
   // false and the callback only shows the authentication error. After a success the user is also
   // authorized for the value's actionName before the top pane is locked and OK is enabled.
   public void doSign() throws Exception
   {
      String errors = getErrors();
      if(errors != null &&  ! errors.contentEquals(""))
      {
         BDialog.error(this, LEX.getText("validation.error.title"), errors);
         return;
      }
      setModified();
      // Starts as a completed false future, so the same callback path handles the
      // skipped-authentication case; an already completed future runs the callback at once on this
      // thread.
      CompletableFuture<Boolean> authenticationFuture = CompletableFuture.completedFuture(false);
      if(userNameFieldPrimary.getText()!=null && passwordFieldPrimary.getPassword()!= null)
      {
         signButton.setText(LEX.getText("fe.signing.button"));
         signButton.setEnabled(false);
         authenticationFuture = util.authenticateUser(this.getCurrentComponent(), BString.make(userNameFieldPrimary.getText() + ";" + passwordFieldPrimary.getPassword().getValue()));
      }
      authenticationFuture.thenAccept(futureResult->{
         // The button is restored before the result is checked, so a failed attempt can be retried
         // at once.
         signButton.setText(LEX.getText("fe.sign.button"));
         signButton.setEnabled(true);
         isValidUser = futureResult.booleanValue();
         if(!isValidUser)
         {
            try
            {
               throw new IOException();
            }
            catch (IOException e)
            {
               log.log(Level.SEVERE,"Authentication Error Please enter correct credentials",e);
               BDialog.error(this, LEX.getText("authentication.error.title"), LEX.getText("authentication.error.message"), e.getMessage());
            }
         }   
         // actionName comes from a slot on the edited value and is passed to authorizeUser and to
         // the authorization error message.
         String actionName = this.getCurrentValue().asComponent().get(this.getCurrentValue().asComponent().getSlot("actionName").asProperty()).toString();

         if(isValidUser)
         {
            boolean isAuthorizedUser = util.authorizeUser(this.getCurrentComponent(), userNameFieldPrimary.getText(), actionName);

            if(isAuthorizedUser){
               signButton.setText(LEX.getText("fe.signed.button"));
               this.topPane.setEnabled(false);
               okButton.setEnabled(true);
               log.log(Level.FINEST,"Authorization Successful");
            }
            else{
               String s = String.format(LEX.getText("authorization.error.message"), userNameFieldPrimary.getText(), actionName);
               BDialog.error(this, s);
            }
           
         } 
      }).exceptionally (e->{
         log.log(Level.SEVERE,"Error occurred while authentication.",e);
         signButton.setText(LEX.getText("fe.sign.button"));
         signButton.setEnabled(true);
         return null;
      });
   }

   // Level 2 sign handler. It refuses the Level 1 user signing again, clears both validity flags,
   // then authenticates the selected signer. Locally, a success also needs a role shared with
   // secondaryAuthenticatorRoles and read plus invoke rights that match the slot's operator flag.
   // In remote mode only the password, and rejection comments if rejected, are checked.
   public void doSecondarySign() throws Exception
   {
      isValidUser = false;
      // The comparison ignores case, so "UserA" at Level 1 cannot sign Level 2 as "usera".
      if (this.userNameFieldPrimary.getText().toLowerCase().contentEquals(this.userNameFieldSecondary.getSelectedItem().toString().toLowerCase()))
      {
         isValidManager = false;
         BDialog.error(this, LEX.getText("authentication.error.title"), LEX.getText("primaryUser.authentication.error"));
         log.log(Level.SEVERE,"Authentication Error, Level 1 Authenticator cannot use their credentials for Level 2 authentication.");
         return;
      }
      isValidManager = false;
      CompletableFuture<Boolean> authenticationFuture = CompletableFuture.completedFuture(false);
      if(userNameFieldSecondary.getSelectedItem().toString() != null && passwordFieldSecondary.getPassword()!=null)
      {
         secondarySignButton.setText(LEX.getText("fe.signing.button"));
         secondarySignButton.setEnabled(false);
         authenticationFuture  = util.authenticateUser(this.getCurrentComponent(), BString.make(userNameFieldSecondary.getSelectedItem().toString() + ";"+ passwordFieldSecondary.getPassword().getValue()));
      }
      authenticationFuture.thenAccept(futureResult->{
         secondarySignButton.setText(LEX.getText("fe.sign.button"));
         secondarySignButton.setEnabled(true);
         isValidManager = futureResult.booleanValue();
         if(!isValidManager)
         {
            try
            {
               throw new Exception();
            }
            catch (Throwable e)
            {
               BDialog.error(this, LEX.getText("authentication.error.title"), LEX.getText("authentication.error.message"), e.getMessage());
               log.log(Level.SEVERE,"Authentication Error, Please enter correct credentials.",e);
            }
         }
         else if(!this.getIsRemote())
         {
            boolean showSuccessDialog = true;
            // Roles match exactly, with no trimming or case folding. For example, required
            // "Supervisor,QA" and user roles "Operator,QA" share "QA" and pass, while "Operator,
            // QA" would not, because of the leading space.
            String[] managerRoles = this.getSecondaryAuthenticatorRoles().split(",");
            BComponent details = BCallParameter.fetchSecondaryUsersDetails(this.getCurrentComponent(), userNameFieldSecondary.getSelectedItem().toString());
            if (details.get("roles") != null)
            {
               String[] secondaryUsersRoles = ((BString) details.get("roles")).getString().split(",");
               this.isValidUser = Arrays.stream(managerRoles)
               .anyMatch(role -> Arrays.stream(secondaryUsersRoles)
               .anyMatch(secondaryRole -> secondaryRole.contentEquals(role)));
               if(!isValidUser)
               {
                  showSuccessDialog = false;
                  BDialog.error(this, LEX.getText("authentication.error.title"), LEX.getText("secUser.role.error"));
                  log.log(Level.SEVERE,"Authentication Error, Secondary user role does not match with primary user's manager role.");
               }
               else
               {
                  BPermissions permissions = (BPermissions) details.get("permission");
                  if (permissions != null)
                  {
                     String slotName = secureFacets.getFacet("SlotName").toString();
                     // An operator-flagged slot needs operator read and invoke; any other slot
                     // needs admin read and invoke. Lacking either right of the pair fails the
                     // check.
                     if ((Flags.isOperator(this.getCurrentComponent(), this.getCurrentComponent().getSlot(slotName)) &&
                          (!permissions.hasOperatorRead() || !permissions.hasOperatorInvoke())) ||
                         (!Flags.isOperator(this.getCurrentComponent(), this.getCurrentComponent().getSlot(slotName)) && 
                          (!permissions.hasAdminRead() || !permissions.hasAdminInvoke())))
                     {
                        isValidUser = false;
                        showSuccessDialog = false;
                        BDialog.error(this, LEX.getText("permission.error.title"), LEX.getText("secUser.permission.error.message"));
                        log.log(Level.SEVERE,"Permission Error, Secondary user does not privilege to perform this operation.");
                     }
                  }
               }
            }
            else
            {
               // A signer without a roles entry in the details is rejected with the same role
               // error as a mismatch.
               this.isValidUser = false;
               showSuccessDialog = false;
               BDialog.error(this, LEX.getText("authentication.error.title"), LEX.getText("secUser.role.error"));
            }

            // Success locks the signer choice, the comment and the remote button, so the signed
            // Level 2 state cannot be changed before saving.
            if(this.isValidManager && showSuccessDialog)
            {
               secondarySignButton.setText(LEX.getText("fe.signed.button"));
               okButton.setEnabled(true);
               this.remoteButton.setEnabled(false);
               this.userNameFieldSecondary.setEnabled(false);
               this.commentEditorS.getEditor().setEditable(false);
               this.commentEditorS.setEnabled(false);
               log.log(Level.FINEST,"Authentication Successful.");
            }
         }
         else // For the remote signing process, perform just password authentication.
         {
            // When the request was rejected, an empty comment blocks acceptance even with a
            // correct password; the user is told to add rejection comments.
            if(this.getIsRejected() && this.commentEditorS.getText().contentEquals(""))
            {
               BDialog.info(this, LEX.getText("text.error.rejectionComments.NotNull"));
               log.log(Level.FINEST,"Please enter rejection comments.");
            }
            else
            {
               if(this.isValidManager)
               {
                  secondarySignButton.setText(LEX.getText("fe.signed.button"));
                  okButton.setEnabled(true);
                  this.remoteButton.setEnabled(false);
                  this.commentEditorS.getEditor().setEditable(false);
                  this.commentEditorS.setEnabled(false);
                  log.log(Level.FINEST,"Authentication Successful.");
               }
            }
         }
      }).exceptionally (e->{
         log.log(Level.SEVERE,"Error occurred while authentication.",e);
         secondarySignButton.setText(LEX.getText("fe.sign.button"));
         secondarySignButton.setEnabled(true);
         return null;
      });
   }

   // Level 1 handler for two-level mode. It authenticates and authorizes the typed user, then
   // checks that the user has Level 2 signers and reloads the drop-down for that user. Next it
   // reveals and selects the Level 2 tab with legal text for the first signer, and locks the
   // reason pane. The button stays disabled after a valid sign-in, so Level 1 cannot be signed
   // twice.
   public void doPrimarySign()throws CannotSaveException, Exception
   {
      String errors = getErrors();
      if(errors != null &&  ! errors.contentEquals(""))
      {
         BDialog.error(this, LEX.getText("validation.error.title"), errors);
         return;
      }
      setModified();
      CompletableFuture<Boolean> authenticationFuture = CompletableFuture.completedFuture(false);
      primarySignButton.setText(LEX.getText("fe.signing.button"));
      primarySignButton.setEnabled(false);
      // Unlike doSign, there is no null check on the fields here; the name and password are joined
      // with ';' for util.
      authenticationFuture  = util.authenticateUser(this.getCurrentComponent(), BString.make(userNameFieldPrimary.getText()+ ";"+ passwordFieldPrimary.getPassword().getValue()));
      authenticationFuture.thenAccept(futureResult->{
         isValidUser = futureResult.booleanValue();
         primarySignButton.setText(LEX.getText("fe.sign1.button"));
         // Re-enabled only on failure, so a successful Level 1 sign keeps the button disabled.
         primarySignButton.setEnabled(!isValidUser);
         String actionName = this.getCurrentValue().asComponent().get(this.getCurrentValue().asComponent().getSlot("actionName").asProperty()).toString();
         if(isValidUser)
         {
            boolean isAuthorizedUser = util.authorizeUser(this.getCurrentComponent(), userNameFieldPrimary.getText(), actionName);

            // An unauthorized user is reset to invalid, and the button is enabled again for
            // another attempt.
            if(!isAuthorizedUser){
               String s = String.format(LEX.getText("authorization.error.message"), userNameFieldPrimary.getText(), actionName);
               BDialog.error(this, s);
               isValidUser = false;
               primarySignButton.setEnabled(true);
               return;
            }

            // With showResultAsDialog true, a missing or unconfigured Level 2 set is reported in a
            // dialog and the Level 2 tab stays hidden.
            boolean hasValidSecondaryUsers = this.checkSecondaryUserValidity(this.userNameFieldPrimary.getText(),true);
            if (!hasValidSecondaryUsers){
               return;
            }
            this.fetchSecondaryUsers(this.userNameFieldPrimary.getText());
         }
         if(this.getNeedSecondaryAuthentication()&& isValidUser)
         {
            log.finest("doPrimarySign - isProxyCall ["+ this.getIsProxyCall() + "]");   
            // The Level 2 tab is opened only when checkSecondaryUserValidity stored a non-empty
            // role list for this user.
            if((this.getSecondaryAuthenticatorRoles() != null && ! this.getSecondaryAuthenticatorRoles().contentEquals("")))
            {
               secondarySignPane.setVisible(true);
               secondarySignPane.setEnabled(true);
               try
               {
                  String customerName = BSecuredDashboardConfigurationManager.getCustomerName();
                  log.finest("makeBottomPane - customer name [" + customerName + "]");
                  if(customerName == null)
                  {
                     customerName = ((BString)secureFacets.getFacet("customerName")).getString();
                  }
                  // Legal text is built for the signer now selected first in the refreshed
                  // drop-down, using the same last argument (50) as the two-level bottom pane.
                  leagalTextEditor.setText(BUIUtil.getLegalText(component, this.userNameFieldSecondary.getSelectedItem().toString(), customerName, 50));
               }
               catch (Exception ex)
               {
                  log.log(Level.SEVERE,"error while setting legal text", ex);
               }
               centerPane.selectPane(secondarySignPane);
               this.topPane.setEnabled(false);
            }
         } 
         if(!isValidUser){
            try{
               throw new Exception();
            }
            catch (Throwable e){
               log.log(Level.SEVERE,"Authentication Error, Please enter correct credentials",e);
               BDialog.error(this, LEX.getText("authentication.error.title"), LEX.getText("authentication.error.message"), e.getMessage());
            }
         }
         if(isValidUser){
            primarySignButton.setText(LEX.getText("fe.signed.button"));
         }
      }).exceptionally (e->{
         log.log(Level.SEVERE,"Error occurred while authentication.",e);
         primarySignButton.setText(LEX.getText("fe.sign1.button"));
         primarySignButton.setEnabled(true);
         return null;
      });
   }

   // Requester-side confirmation of a remote Level 2 request. A non-empty message from
   // BUIUtil.validateRemoteUser is shown as a permission error. Otherwise the value is flagged as
   // a remote secondary request, and OK is enabled so that saving sends the request.
   public void doSendRemoteSecondaryRequest() 
   {
      String result = BUIUtil.validateRemoteUser(this);
      if(result != null && ! result.contentEquals(""))
      {
         BDialog.error(this, LEX.getText("permission.error.title"),result);
         log.log(Level.WARNING,"Permissions Error", result);
      }
      else
      {
         getValueParameter().setIsSecondaryRemote(true);
         okButton.setEnabled(true);
         BDialog.info(this, LEX.getText("remote.request.title"),LEX.getText("remote.request.success.message")+" " + this.getRemoteSecondaryUser().toString());
      }
   
   }

   // Swaps the Level 2 tab to the remote request grid built by BUIUtil and disables OK until
   // doSendRemoteSecondaryRequest succeeds. isRemoteVisible is set so the legal text follows the
   // remote signer.
   public void doRemoteSecondarySign() 
   {
      try
      {
         remotesecondaryGrid = BUIUtil.performRemoteSecondarySign(remotesecondaryGrid,null,this.userNameFieldPrimary.getText(), secondarySignPane,this,component);
         this.okButton.setEnabled(false);
         isRemoteVisible = true;
         this.doChangeLegalText();
      }
      catch (Exception e)
      {
         // The exception message "NO-SECONDARY-USERS" gets its own localized message; any other
         // failure shows the exception text itself.
         if("NO-SECONDARY-USERS".equals(e.getMessage()))
         {
            log.log(Level.SEVERE,"Authentication Error, Level 1 Authenticator does not have any Level 2 Authenticator that can perform this action.",e);
            BDialog.error(this, LEX.getText("authentication.error.title"), LEX.getText("remote.request.noSecUserConfigured.error"));
         }
         else
         {
            log.log(Level.SEVERE,"Error while preparing remote secondary sign.",e);
            BDialog.error(this, LEX.getText("authentication.error.title"), String.valueOf(e));
         }
      }
   }

   // Returns from the remote grid to local Level 2 signing. OK is enabled again only if both
   // levels had already signed in this session.
   public void doLocalSecondarySign() 
   {
      this.secondarySignPane.setTop(secondaryGrid);
      getValueParameter().setIsSecondaryRemote(false);
      if(isValidUser && isValidManager){
         okButton.setEnabled(true);
      }
      else{
         okButton.setEnabled(false);
      }
      isRemoteVisible = false;
      this.doChangeLegalText();
   }

   // Polls on a daemon timer every 500 ms, first after 500 ms, until the editor sits inside a
   // BOptionDialog. Then it cancels itself, keeps that dialog's OK button, disables it and marks
   // the editor modified. Until then okButton stays null, and the polling continues as long as no
   // such ancestor exists.
   private void callAfterLoad()
   {
      Timer timer = new Timer(true);
      timer.schedule( 
              new TimerTask() {
                  @Override
                  public void run()
                  {
                      BWidget widget = getParentWidget();
                      while (widget != null)
                      {
                         if (widget instanceof BOptionDialog)
                            break;
                         widget = widget.getParentWidget();
                      }
                      if(widget == null)
                         return;
                      else
                      {
                         timer.cancel();
                         okButton = ((BOptionDialog)widget).getOkButton();
                         okButton.setEnabled(false);
                         setModified();
                      }
                  }
              }, 
              500, 
              500 
      );
   }

   // Builds the whole form in an order the panes depend on: topPane first, because remote mode
   // disables it while the center pane is built; the bottom pane last, because its legal text
   // reads the user field from the center pane. Comments already stored in the parameter are
   // restored, or the boxes cleared.
   public BEdgePane showPopUp()
   {
      eSignPane = new BEdgePane();
      topPane = makeTopPane();
      if(this.getNeedSecondaryAuthentication())
      {
         centerPane = makePrimaryAndSecondarySignPane();
      }
      else
      {
         centerPane = makeSingleSignPane(this.getLoginUserName());
      }
      bottomPane = makeBottomPane();
      eSignPane.setTop(topPane);
      eSignPane.setCenter(centerPane);
      eSignPane.setBottom(bottomPane);
      if (commentEditor != null && getValueParameter().getPrimaryComments().length() > 0)
      {
         commentEditor.setText(getValueParameter().getPrimaryComments());
      }
      else if (commentEditor != null)
      {
         commentEditor.setText("");
      }
      if (commentEditorS != null && getValueParameter().getSecondaryComments().length() > 0)
      {
         commentEditorS.setText(getValueParameter().getSecondaryComments());
      }
      else if (commentEditorS != null)
      {
         commentEditorS.setText("");
      }
      return eSignPane;
   }

   // Two-column grid filled left to right, so each pair of cells forms one label and value row.
   // The cells added by addValueEditor sit between the point row and the reason row, and the empty
   // label pads the final row.
   public BGridPane makeTopPane()
   {
      topPaneReasonList = new BListDropDown();
      topPane = new BGridPane(2);
      topPane.setColorRows(true);
      topPane.setColumnAlign(BHalign.left);
      
      BLabel pointLabelTopMenu = new BLabel(LEX.getText("fe.pointName.label")+ " ");
      BTextField pointFieldTopMenu = new BTextField(this.getPointDisplayNameValue());
      pointFieldTopMenu.setEditable(false);

      BLabel reasonLabelTopMenu = new BLabel(LEX.getText("fe.reason.label")+ " ");
      // Must run after topPaneReasonList is created and before the list is added, and it needs
      // component to fetch the configured reasons.
      fillReasons();

      otherReasonLabel = new BLabel(LEX.getText("fe.otherReason.label")+ " ");
      otherReasonField = new BTextEditorPane();
      otherReasonField.setVisibleColumns(20);
      otherReasonField.setVisibleRows(3);
      otherReasonField.setEnabled(false);
      otherReasonLabel.setEnabled(false);
      
      BLabel demo = new BLabel();
      topPane.add(null,pointLabelTopMenu);
      topPane.add(null,pointFieldTopMenu);
      addValueEditor(topPane);
      topPane.add(null,reasonLabelTopMenu);
      topPane.add(null,topPaneReasonList);
      topPane.add(null,otherReasonLabel);
      topPane.add(null,otherReasonField);
      topPane.add(null,demo);
      // Links the list's action to the populateReason action, so each selection runs
      // doPopulateReason. The direct call below sets the other-reason row to match the initial
      // selection.
      linkTo("listCheck", topPaneReasonList, BListDropDown.listActionPerformed, populateReason);
      this.doPopulateReason();
      // Runs last because it may select a stored reason and disable the pane after everything is
      // in place.
      this.handleRemoteReason();
      return topPane;
   }

   // On the approver side, shows the requester's reason read-only. A reason found in the list is
   // selected; otherwise "Other" is selected and the stored text put into the free-text field.
   protected void handleRemoteReason()
   {
      if(this.getIsRemote()) 
      {
         int index = this.topPaneReasonList.getList().indexOfItem(this.getValueParameter().getReasonForChange());
         if(index !=-1)
         {
            this.topPaneReasonList.getList().setSelectedIndex(index);
         }
         else
         {
            index = this.topPaneReasonList.getList().indexOfItem(otherText);
            if(index!=-1) {
               this.topPaneReasonList.getList().setSelectedIndex(index);
            }
            otherReasonField.setText(this.getValueParameter().getReasonForChange());
           
         }
         this.topPane.setEnabled(false);
      }
   }

   // Base version adds only the new-value label to topPane; the typed editors add their own value
   // widget next to it.
   public void addValueEditor(BGridPane pane)
   {
      BLabel newValueLabelTopMenu = new BLabel(LEX.getText("fe.newValue.label")+ " ");
      topPane.add(null,newValueLabelTopMenu);
   }

   /** For the typed editors: a drop-down of the enum's range (and the enum, if the range lacks it), the enum chosen. */
   protected static BListDropDown addEnumEditor(BGridPane pane, BEnum current)
   {
      // The chosen enum keeps its current range, so each range ordinal becomes a drop-down item
      // made from the same range.
      BDynamicEnum chosen = BDynamicEnum.make(current);
      BListDropDown choices = new BListDropDown();
      for (int ordinal : chosen.getRange().getOrdinals())
      {
         choices.getList().addItem(BDynamicEnum.make(ordinal, chosen.getRange()));
      }
      // If the current value is outside its range, it is appended so it can still be shown as
      // selected.
      if (choices.getList().indexOfItem(chosen) < 0)
      {
         choices.getList().addItem(chosen);
      }
      choices.setSelectedItem(chosen);
      pane.add(null, choices);
      return choices;
   }

   /** For the override editors: a Duration row, in whole minutes; durationOf reads it back. */
   protected static BTextField addDurationEditor(BGridPane pane, BRelTime duration)
   {
      // Integer division truncates to whole minutes, so 90,000 ms shows as "1" and anything below
      // 60,000 ms as "0".
      BTextField field = new BTextField(String.valueOf(duration.getMillis() / 60000));
      pane.add(null, new BLabel(LEX.getText("fe.duration.label") + " "));
      pane.add(null, field);
      return field;
   }

   protected static BRelTime durationOf(BTextField field)
   {
      // Surrounding spaces are trimmed. Non-integer text throws NumberFormatException, which the
      // caller has to handle.
      return BRelTime.makeMinutes(Integer.parseInt(field.getText().trim()));
   }

   /** The point's text for a boolean value (its trueText or falseText facet), as the station records it. */
   protected String booleanText(boolean value)
   {
      // component must be a control point. The trueText or falseText facet is used if present,
      // otherwise "true" or "false".
      return ((BControlPoint)component).getFacets().gets(value ? BFacets.TRUE_TEXT : BFacets.FALSE_TEXT, String.valueOf(value));
   }

   // Single-level center pane: one Level 1 tab with name, password, comment and the sign button.
   // Editing the name refreshes the legal text, and the button runs the sign action, which reaches
   // doSign.
   private BTabbedPane makeSingleSignPane(String name) 
   {
      centerPane = new BTabbedPane();
      primaryEdgePane = new BEdgePane();
      signButton = new BButton(LEX.getText("fe.sign.button"));
      signButton.setHalign(BHalign.right);

      BGridPane primaryGrid = new BGridPane(2);
      primaryGrid.setColorRows(true);
      primaryGrid.setColumnAlign(BHalign.left);
      
      BLabel userNamePrimary = new BLabel(LEX.getText("fe.userName.label")+ " ");
      userNameFieldPrimary = new BTextFieldEditor(getPrimaryUserNameFromValue());
      linkTo("LegalText3", userNameFieldPrimary, BTextFieldEditor.textActionPerformed, changeLegalText);
      BLabel passwordPrimary = new BLabel(LEX.getText("fe.password.label")+ " ");
      passwordFieldPrimary = new BPasswordField();
      passwordFieldPrimary.setEditable(true);

      BLabel comment = new BLabel(LEX.getText("fe.comment.label")+ " ");
      commentEditor = new BTextEditorPane();
      commentEditor.setVisibleColumns(20);
      commentEditor.setVisibleRows(3);
      
      primaryGrid.add(null,userNamePrimary);
      primaryGrid.add(null,userNameFieldPrimary);
      primaryGrid.add(null,passwordPrimary);
      primaryGrid.add(null,passwordFieldPrimary);   
      primaryGrid.add(null,comment);
      primaryGrid.add(null,commentEditor);
      // Wrapped with zero insets and no border, so the button takes one grid cell and lines up
      // with the right column.
      primaryGrid.add(null,new BBorderPane(signButton, BBorder.none, BInsets.make(0.0, 0.0, 0.0, 0.0)));
      primaryEdgePane.setTop(primaryGrid);

      centerPane.addPane(LEX.getText("fe.authorization.level1.label"), primaryEdgePane);

      linkTo("SignBut", signButton, BButton.actionPerformed, sign);
      return centerPane;
   }

   // Two-level center pane. Each four-column row is a 65-wide spacer, a label, a field and a
   // spacer, which centers the fields. The Level 2 tab starts hidden unless this is the approver
   // side, and the links keep the legal text in step with the signer and the selected tab.
   public BTabbedPane makePrimaryAndSecondarySignPane()
   {
      centerPane = new BTabbedPane();
      primaryEdgePane = new BEdgePane();
      primarySignButton = new BButton(LEX.getText("fe.sign1.button"));
      secondarySignButton = new BButton(LEX.getText("fe.sign2.button"));
      remoteButton = new BButton(LEX.getText("fe.remote.button"));
      primarySignButton.setHalign(BHalign.right);
      secondarySignButton.setHalign(BHalign.right);

      BGridPane primaryGrid = new BGridPane(4);
      primaryGrid.setColorRows(true);
      primaryGrid.setColumnAlign(BHalign.left);
  
      BLabel userNamePrimary = new BLabel(LEX.getText("fe.userName.label")+ " ");
      userNameFieldPrimary = new BTextFieldEditor(getPrimaryUserNameFromValue());
      linkTo("LegalText2", userNameFieldPrimary, BTextFieldEditor.textActionPerformed, changeLegalText);
      BLabel passwordPrimary = new BLabel(LEX.getText("fe.password.label")+ " ");
      passwordFieldPrimary = new BPasswordField();
      passwordFieldPrimary.setEditable(true);
     
      BLabel comment = new BLabel(LEX.getText("fe.comment.label")+ " ");
      commentEditor = new BTextEditorPane();
      commentEditor.setVisibleColumns(20);
      commentEditor.setVisibleRows(3);
      
      BCanvasPane spacer1 = new BCanvasPane();
      spacer1.setBackground(BBrush.DEFAULT);
      spacer1.setViewSize(BSize.make(65.0, 0.0));
      primaryGrid.add(null,spacer1);
      primaryGrid.add(null,userNamePrimary);
      primaryGrid.add(null,userNameFieldPrimary);

      BCanvasPane spacer2 = new BCanvasPane();
      spacer2.setBackground(BBrush.DEFAULT);
      spacer2.setViewSize(BSize.make(65.0, 0.0));
      primaryGrid.add(null,spacer2);
      
      BCanvasPane spacer3 = new BCanvasPane();
      spacer3.setBackground(BBrush.DEFAULT);
      spacer3.setViewSize(BSize.make(65.0, 0.0));
      primaryGrid.add(null,spacer3);
      primaryGrid.add(null,passwordPrimary);
      primaryGrid.add(null,passwordFieldPrimary);
      
      BCanvasPane spacer4 = new BCanvasPane();
      spacer4.setBackground(BBrush.DEFAULT);
      spacer4.setViewSize(BSize.make(65.0, 0.0));
      primaryGrid.add(null,spacer4);
      
      BCanvasPane spacer5 = new BCanvasPane();
      spacer5.setBackground(BBrush.DEFAULT);
      spacer5.setViewSize(BSize.make(65.0, 0.0));
      primaryGrid.add(null,spacer5);
      primaryGrid.add(null,comment);
      primaryGrid.add(null,commentEditor);

      BCanvasPane spacer6 = new BCanvasPane();
      spacer6.setBackground(BBrush.DEFAULT);
      spacer6.setViewSize(BSize.make(65.0, 0.0));
      primaryGrid.add(null,spacer6);
      primaryGrid.add(null,new BBorderPane(primarySignButton, BBorder.none, BInsets.make(0.0, 0.0, 0.0, 0.0)));
      primaryEdgePane.setTop(primaryGrid);
      secondarySignPane = new BEdgePane();
      secondaryGrid = new BGridPane(4);
      secondaryGrid.setColorRows(true);
      
      userNameSecondary = new BLabel(LEX.getText("fe.userName.label")+ " ");
      userNameFieldSecondary = new BListDropDown();
      userNameFieldSecondary.setDropDownEnabled(true);
      // Fills the drop-down with the signers allowed for the user taken from the value. On the
      // approver side the logged-in user is then fixed as the only choice.
      this.fetchSecondaryUsers();
      if(getIsRemote())
      {
         userNameFieldSecondary.setSelectedItem(getLoginUserName());
         userNameFieldSecondary.setDropDownEnabled(false);
      }
      passwordSecondary = new BLabel(LEX.getText("fe.password.label")+" ");
      passwordFieldSecondary = new BPasswordField();
      passwordFieldSecondary.setEditable(true);
      
      BLabel commentS = new BLabel(LEX.getText("fe.comment.label")+ " ");
      commentEditorS = new BTextEditorPane();
      commentEditorS.setVisibleColumns(20);
      commentEditorS.setVisibleRows(3);
      
      BCanvasPane spacer7 = new BCanvasPane();
      spacer7.setBackground(BBrush.DEFAULT);
      spacer7.setViewSize(BSize.make(65.0, 0.0));
      secondaryGrid.add(null,spacer7);
      secondaryGrid.add(null,userNameSecondary);
      secondaryGrid.add(null,userNameFieldSecondary);

      BCanvasPane spacer8 = new BCanvasPane();
      spacer8.setBackground(BBrush.DEFAULT);
      spacer8.setViewSize(BSize.make(65.0, 0.0));
      secondaryGrid.add(null,spacer8);
      
      BCanvasPane spacer9 = new BCanvasPane();
      spacer9.setBackground(BBrush.DEFAULT);
      spacer9.setViewSize(BSize.make(65.0, 0.0));
      secondaryGrid.add(null,spacer9);
      secondaryGrid.add(null,passwordSecondary);
      secondaryGrid.add(null,passwordFieldSecondary);
      
      BCanvasPane spacer10 = new BCanvasPane();
      spacer10.setBackground(BBrush.DEFAULT);
      spacer10.setViewSize(BSize.make(65.0, 0.0));
      secondaryGrid.add(null,spacer10);
      
      BCanvasPane spacer11 = new BCanvasPane();
      spacer11.setBackground(BBrush.DEFAULT);
      spacer11.setViewSize(BSize.make(65.0, 0.0));
      secondaryGrid.add(null,spacer11);
      secondaryGrid.add(null,commentS);
      secondaryGrid.add(null,commentEditorS);
      
      BCanvasPane spacer12 = new BCanvasPane();
      spacer12.setBackground(BBrush.DEFAULT);
      spacer12.setViewSize(BSize.make(65.0, 0.0));
      secondaryGrid.add(null,spacer12);
      secondaryGrid.add(null,new BBorderPane(secondarySignButton, BBorder.none, BInsets.make(0.0, 0.0, 0.0, 0.0)));
      // Second cell of the last row, next to the Level 2 sign button; it switches the tab to the
      // remote request grid.
      secondaryGrid.add(null,new BBorderPane(remoteButton, BBorder.none, BInsets.make(0.0, 0.0, 0.0, 0.0)));
      secondarySignPane.setTop(secondaryGrid);
  
      centerPane.addPane(LEX.getText("fe.authorization.level1.label"), primaryEdgePane);
      centerPane.addPane(LEX.getText("fe.authorization.level2.label"), secondarySignPane);
      
      // The approver opens straight on the Level 2 tab with Level 1 and the reasons disabled and
      // no further remote forwarding.
      if(this.getIsRemote())
      {
         remoteButton.setEnabled(false);
         primaryEdgePane.setEnabled(false);
         secondarySignPane.setEnabled(true);
         secondarySignPane.setVisible(true);
         centerPane.selectPane(secondarySignPane);
         this.topPane.setEnabled(false);
      }
      else
      {
         // Hidden and disabled until doPrimarySign confirms Level 1 and that Level 2 signers
         // exist.
         secondarySignPane.setVisible(false);
         secondarySignPane.setEnabled(false);
      
      }
      linkTo("LegalText", userNameFieldSecondary, BListDropDown.listActionPerformed, changeLegalText);
      // Switching tabs also refreshes the legal text, because doChangeLegalText picks the signer
      // from the selected tab.
      linkTo("TabPaneLink", centerPane, BTabbedPane.selectionModified, changeLegalText);
      linkTo("PrimarySign", primarySignButton, BButton.actionPerformed, primarySign);
      linkTo("SecondarySign", secondarySignButton, BButton.actionPerformed, secondarySign);
      linkTo("RemoteSecondarySign?", remoteButton, BButton.actionPerformed, remoteSecondarySign);
      return centerPane;
   }

   protected void fetchSecondaryUsers()
   {
      this.fetchSecondaryUsers(this.getPrimaryUserNameFromValue());
   }

   // Loads the component's slots before the lookup, then replaces the drop-down items with the
   // comma-separated secUser list. For example, "userA,userB" gives two items with "userA"
   // selected. An empty list leaves the previous items untouched.
   protected void fetchSecondaryUsers(String primaryUser)
   {
      component.loadSlots();
      BComponent result = BCallParameter.fetchSecondaryUsers(component, primaryUser, secureFacets.getFacet("SlotName").toString());
      String secondaryUsers = result.get("secUser").toString();
      if (secondaryUsers != null && !secondaryUsers.contentEquals(""))
      {
         String secondaryUsersList [] = secondaryUsers.split(",");
         userNameFieldSecondary.getList().removeAllItems();
         for(int i=0; i < secondaryUsersList.length; i++)
         {
            userNameFieldSecondary.getList().addItem(secondaryUsersList[i]);
         }
         if (secondaryUsersList.length > 0)
         {
            userNameFieldSecondary.getList().setSelectedIndex(0);
         }
      }
   }

   // Acknowledgement pane. The customer name comes from the dashboard configuration or, failing
   // that, the customerName facet. The legal text uses 50 as the last argument in two-level mode
   // and 40 otherwise; the two-column button grid is added empty.
   public BEdgePane makeBottomPane()
   {
      bottomPane = new BEdgePane();
      BGridPane buttonPane = new BGridPane(2);
      
      buttonPane.setColumnAlign(BHalign.center);
      this.leagalTextEditor = new BTextEditorPane();
      leagalTextEditor.setHpolicy(BScrollBarPolicy.never);
      leagalTextEditor.setVpolicy(BScrollBarPolicy.never);
      leagalTextEditor.setBorderPolicy(BScrollBarPolicy.never);
     
      String customerName = BSecuredDashboardConfigurationManager.getCustomerName();
      log.finest("makeBottomPane - customer name [" + customerName+"]");  
      if(customerName == null)
      {
         customerName = ((BString)secureFacets.getFacet("customerName")).getString();
      }   
      if (this.getNeedSecondaryAuthentication())
      {
         leagalTextEditor.setText(BUIUtil.getLegalText(component, this.getPrimaryUserNameFromValue(),customerName, 50));
      }
      else
      {
         leagalTextEditor.setText(BUIUtil.getLegalText(component, this.getPrimaryUserNameFromValue(),customerName, 40));
      }
      leagalTextEditor.setEnabled(false);
      BLabel label = new BLabel(LEX.getText("eSignature.ack.label"));
      label.setHalign(BHalign.left);
      bottomPane.setTop(label);
      bottomPane.setCenter(leagalTextEditor);
      bottomPane.setBottom(buttonPane);
      // On the approver side the legal text is rebuilt at once, so it names the Level 2 signer
      // rather than the requester.
      if(this.getIsRemote())
      {
         this.doChangeLegalText();
      }
      return bottomPane;
   }


   // Rebuilds the reason list from the component's configured reasons plus "Other". Without a
   // component, only "Other" is listed. Errors are logged, and the list keeps whatever it held
   // when the error occurred.
   public void fillReasons()
   {
      try
      {
         topPaneReasonList.getList().removeAllItems();
         if (component != null)
         {
            BComponent result = BCallParameter.getReasons(component);
            if (result.getSlot("reasons") != null && result.get("reasons").toString().length() > 0) // Only when reasons are configured.
            {
               // Reasons are separated by ";;;". For example, "Calibration;;;Maintenance" gives
               // two entries before "Other", and the first entry is selected below.
               Arrays.stream(result.get("reasons").toString().split(";;;")).forEach(reason -> topPaneReasonList.getList().addItem(reason));
            }
         }
         topPaneReasonList.getList().addItem(otherText);
         topPaneReasonList.getList().setSelectedIndex(0);
      }
      catch (Exception e)
      {
         log.log(Level.SEVERE,"Exception in fillReasons:", e);
      } 
   }

   // Component resolved in doLoadValue; null until then, and it is passed to util and
   // BCallParameter.
   public BComponent getCurrentComponent()
   {
      return component;
   }

   // Base editor has no new value to report and always returns "".
   public String getNewValue()
   {
      return "";
   }

   // Picks the Level 1 user shown in the name field. With a component it is the session user, or
   // the userName stored in the value on the approver side. Without one it falls back to
   // loginUserName, or loginUserProxy for proxied calls, or the stored userName for remote calls.
   protected String getPrimaryUserNameFromValue()
   {
      if(component != null)
      {
         String currentUser = BFormat.format("%user()%", component);
         if(this.getIsRemote())
         {
            currentUser = ((BComplex)this.getCurrentValue()).get("userName").toString(); 
         }
         return currentUser;
      }
      String userName  =  this.getLoginUserName();
      if(this.getIsProxyCall())
      {
         userName = this.getLoginUserProxy();
      }
      else if(this.getIsRemote())
      {
           userName = ((BComplex)this.getCurrentValue()).get("userName").toString(); 
      }
      return userName;
   }

   // Reads the signer chosen in the remote request grid; only valid after doRemoteSecondarySign
   // has built that grid.
   public String getRemoteSecondaryUser()
   {
      return ((BListDropDown) ((BBorderPane)this.remotesecondaryGrid.get("userNameGrid")).getContent()).getSelectedItem().toString();
   }

   // Single-level mode needs only the Level 1 result; two-level mode needs both levels to have
   // passed.
   public boolean isAuthenticated()
   {
      return !getNeedSecondaryAuthentication() ? this.isValidUser: (this.isValidUser && this.isValidManager);
   }

   // Returns "" when the reason is acceptable, or the localized reason error when "Other" lacks
   // text; the sign handlers show it in a dialog and stop.
   public String getErrors()
   {
   
      String errors = "";
      if(topPaneReasonList.getSelectedItem().toString().equalsIgnoreCase(otherText) 
            && (otherReasonField.getText().contentEquals("") || otherReasonField.getText().trim().length() == 0))
      {
         errors =  LEX.getText("eSignature.reason.error");
      }
      log.log(Level.FINE,"Please choose reason from available list. Else provide the exact reason.");
      return errors;
   }

   // Rebuilds the legal text for the signer of the visible tab. On the Level 2 tab that is the
   // local drop-down or, while isRemoteVisible, the remote grid's choice; otherwise it is the
   // Level 1 name field. Errors, such as a missing grid, are only logged and leave the old text.
   public void doChangeLegalText()
   {
      try
      {
         String customerName = BSecuredDashboardConfigurationManager.getCustomerName();
      
         if(customerName == null)
         {
            customerName = ((BString)secureFacets.getFacet("customerName")).getString();
         }
         String userName = "";
         if (centerPane.getSelectedPane() == secondarySignPane && !isRemoteVisible)
         {
            userName = this.userNameFieldSecondary.getSelectedItem().toString();
         }
         else if(centerPane.getSelectedPane() == secondarySignPane && isRemoteVisible){
            userName = ((BListDropDown) ((BBorderPane)this.remotesecondaryGrid.get("userNameGrid")).getContent()).getSelectedItem().toString();
         }
         else
         {
            userName = userNameFieldPrimary.getText();
         }
         log.finest("doChangeLegalText - customer name [" + customerName + "] - user name[" + userName+"]");
         leagalTextEditor.setText(BUIUtil.getLegalText(component, userName , customerName,50));
      }
      catch (Exception ex)
      {
         log.log(Level.SEVERE,"Error while setting legal text", ex);
      }
   }
   // end Override method.
}
