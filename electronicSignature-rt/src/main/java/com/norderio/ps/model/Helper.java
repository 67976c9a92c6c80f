/*
 * Provides the static support behind secured control points and electronic signatures. Credentials
 * are checked either on the calling thread (password cache, or an inline LDAP login) or by
 * submitting an LDAP job. Second signers are chosen from the primary user's level-2 authenticator
 * roles and from permissions. Audit records go into two secured histories whose config and history
 * objects must first be installed through setHistoryObjects and setHistoryObjectsForAlarm. Remote
 * dual-signature requests are kept either as children of the dashboard configuration's
 * secondaryRemoteAuthentication component or in the in-memory remoteRequests map keyed by
 * component handle, as getShouldStoreStationRemoteRequestInBogFile selects. Facet changes run on a
 * four-thread pool and proxy action defaults are prefetched on a timer;
 * startUpActionHandlerThreadpool recreates both and shutdownActionHandlerThreadpool stops them,
 * while the flag helpers set and enforce the slot flags secured points depend on.
 */
package com.norderio.ps.model;

import com.quarero.config.exception.BEsignatureException;
import com.quarero.history.BSecuredTrendRecord;
import com.quarero.history.BSecuredTrendRecordForAlarm;
import com.quarero.model.config.BCustomer;
import com.quarero.model.config.BReasonSet;
import com.quarero.model.config.BReasons;
import com.quarero.model.config.BRemoteRequestParameter;
import com.quarero.model.config.BSecondaryRemoteAuthentication;
import com.quarero.model.config.BSecureUserMixIn;
import com.quarero.model.config.BZone;
import com.tridium.dataRecovery.BDataRecoveryComponentRecorder;
import com.tridium.fox.sys.BFoxSession;
import com.tridium.history.db.BLocalDbHistory;
import com.tridium.ldap.BLdapAuthenticationScheme;
import com.tridium.nd.BNiagaraNetwork;
import com.tridium.nd.BNiagaraStation;
import com.tridium.nd.point.BNiagaraProxyExt;
import com.tridium.nd.point.BPointChannel;
import com.tridium.sys.schema.ComponentSlotMap;
import com.norderio.ps.model.parameters.BCallParameter;
import com.norderio.ps.model.parameters.BCallResult;
import com.norderio.ps.model.parameters.BSecureAuto;
import com.norderio.ps.model.parameters.BSecureBooleanOverride;
import com.norderio.ps.model.parameters.BSecureCall;
import com.norderio.ps.model.parameters.BSecureFacet;
import com.norderio.ps.model.parameters.ISecureParameter;

import java.io.IOException;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.baja.authn.BAuthenticationScheme;
import javax.baja.collection.BITable;
import javax.baja.collection.TableCursor;
import javax.baja.control.BBooleanPoint;
import javax.baja.control.BBooleanWritable;
import javax.baja.control.BControlPoint;
import javax.baja.control.BEnumPoint;
import javax.baja.control.BEnumWritable;
import javax.baja.control.BNumericPoint;
import javax.baja.control.BNumericWritable;
import javax.baja.control.BStringPoint;
import javax.baja.control.BStringWritable;
import javax.baja.data.BIDataValue;
import javax.baja.history.BHistoryConfig;
import javax.baja.history.BHistoryDevice;
import javax.baja.history.BHistoryService;
import javax.baja.history.BIHistory;
import javax.baja.history.HistorySpaceConnection;
import javax.baja.history.db.BHistoryDatabase;
import javax.baja.job.BJob;
import javax.baja.job.BJobService;
import javax.baja.job.BJobState;
import javax.baja.naming.BISession;
import javax.baja.naming.BOrd;
import javax.baja.naming.SlotPath;
import javax.baja.security.BPassword;
import javax.baja.security.BPasswordCache;
import javax.baja.security.BPermissions;
import javax.baja.security.BUsernameAndPassword;
import javax.baja.status.BStatus;
import javax.baja.sys.Action;
import javax.baja.sys.ActionInvokeException;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.BIObject;
import javax.baja.sys.BInteger;
import javax.baja.sys.BObject;
import javax.baja.sys.BRelTime;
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
import javax.baja.user.BUser;
import javax.baja.user.BUserService;
import javax.baja.util.BFormat;
import javax.baja.util.Lexicon;
import javax.security.auth.login.LoginContext;
import javax.security.auth.login.LoginException;

public final class Helper
{
    /**
     * Slot and facet names shared with the secured point, parameter and dashboard classes. They
     * are matched as exact strings, so changing a value here changes which slot or facet key is
     * read or written. A point that carries the IS_SECURED_PRIMARY slot has only its primary
     * credentials verified; otherwise both signers are checked.
     */
    public static final String IS_SECURED_PRIMARY = "isSecuredPrimary";
    public static final String IS_SECURED_SECONDARY = "isSecuredSecondary";
    public static final String REASON_SET_ID = "ReasonSetID";
    public static final String ES_REASONS = "es_reasons";
    public static final String DELETE = "delete";
    public static final String RENAME = "rename";
    public static final String DISPLAY_NAME = "displayName";
    public static final String ALARM_MAINTENANCE = "alarmMaintenance";
    public static final String COMMA = ",";
    public static final String COLON = ":";
    public static final String CALL = "call";
    public static final String FOX = "fox:";
    public static final String FOXS = "foxs";
    public static final String FOXS_COLON = "foxs:";
    public static final String CONNECTED = "connected";
    public static final String USER_NAME = "userName";
    public static final String SEC_USER = "secUser";
    public static final String IS_PROXY_CALL = "isProxyCall";
    public static final String SECURE_SLOT_FACETS = "secureSlotFacets";
    public static final String IS_LICENSED = "isLicensed";
    public static final String WITHIN_COUNT_RANGE = "withinCountRange";
    public static final String ORD_IN_NAV = "ordInSession";
    public static final String ORD_IN_NAV_PROXY_POINT = "ordInProxySession";
    public static final String SESSION_DETAILS = "sessionDetails";
    public static final String INVOKED_FROM_PROXY = "invokedFromProxy";
    public static final String IS_SECONDARY_REMOTE = "isSecondaryRemote";
    public static final String IS_SECONDARY_APPROVED = "isSecondaryApproved";
    public static final String PROCESS_SECONDARY = "processSecondary";
    public static final String IS_PENDING = "isPending";
    public static final String ACTION_NAME = "actionName";
    public static final String SLOT_NAME = "SlotName";
    public static final String HANDLE = "handle";
    public static final String PROXY_HANDLE = "proxyComponentHandle";
    public static final String MANAGER = "manager";
    public static final String USER_NOT_FOUND = "userNotFound";
    public static final String SECOND_LEVEL_ROLES_NOT_FOUND = "2ndLevelRolesNotFound";
    public static final String REASONS = "reasons";
    public static final String REQUEST_TIME = "requestTime";
    public static final String PRIMARY_COMMENTS = "primaryComments";
    public static final String IS_REMOTE_REQUEST = "IsRemoteRequest";
    public static final String IS_REJECTED = "isRejected";
    public static final String SECONDARY_AUTHENTICATOR_ROLES = "secondaryAuthenticatorRoles";
    public static final String USES_FOXS = "usesFoxs";
    public static final String USES_FOXS_FOR_PROXY_POINT = "usesFoxsForProxyPoint";
    public static final String USES_FOXS_BETWEEN_STATION = "usesFoxsBetweenStations";
    public static final String REMOTE_JACE = "remoteJace";

    /**
     * Method to authenticate the credentials of primary as well as secondary user.
     * If user is unknown or ldap authenticated then async call is made to authenticate credential.
     * If user is local then credential is verified insync way.
     * In case of the async call the ord of the submitted authentication job is returned.
     *
     * @param credentials
     * @return
     */
    private static BValue verifyCredentials(BUsernameAndPassword credentials) {
        // Produces one of three results. BBoolean.TRUE means a local user whose BPasswordCache
        // authenticator accepts the password. A BOrd is the ord of a submitted LDAP job, used when
        // the user is unknown or has an LDAP scheme. BBoolean.FALSE covers every other case,
        // including a non-cache authenticator and any exception. authenticateUser tells these
        // apart with an instanceof test.
        try {
            BUserService userService = (BUserService) Sys.getService(BUserService.TYPE);
            BUser user = userService.getUser(credentials.getUsername());

            // An unknown user name also goes to the LDAP job, with user passed as null, so no
            // local password check is ever made for names the user service does not know.
            if (user == null || user.getAuthenticationScheme() instanceof BLdapAuthenticationScheme) {
                return asyncVerifyLdapCredential(credentials.getUsername(), AccessController.doPrivileged((PrivilegedAction<String>) credentials.getPassword()::getValue), user);
            } else if (user.getAuthenticator() instanceof BPasswordCache && ((BPasswordCache) user.getAuthenticator()).validate(AccessController.doPrivileged((PrivilegedAction<String>) credentials.getPassword()::getValue))) {
                return BBoolean.TRUE;
            }

        } catch (Exception e) {
            // Exceptions are logged at SEVERE either way; the stack trace is included only when
            // FINE is enabled, otherwise just the message. The same pattern recurs throughout the
            // class and is wrapped by the two logException overloads.
            if (log.isLoggable(Level.FINE)) {
                log.log(Level.SEVERE, "Exception in verifying Credentials: ", e);
            } else {
                log.log(Level.SEVERE, "Exception in verifying Credentials: " + e.getMessage());
            }
        }
        return BBoolean.FALSE;
    }

    /**
     * Method to verify credentials of LDAP user and will return boolean as result based on authentication.
     *
     * @param userName
     * @param password
     * @param user
     * @return
     */
    private static BBoolean verifyLdapCredential(String userName, String password, BUser user) {
        // Performs a blocking JAAS login through the user's own authentication scheme, using a
        // callback handler preloaded with the typed name and password. Success means login
        // returned a LoginContext with a Subject; a missing scheme or a LoginException gives
        // FALSE. verifyPrimaryCredentials and verifySecondaryCredentials use this inline path,
        // unlike verifyCredentials, which submits a job.
        BLDAPUserNamePasswordCallbackHandler handler = new BLDAPUserNamePasswordCallbackHandler();
        handler.setCredential(userName, password);
        try {
            BAuthenticationScheme scheme = user.getAuthenticationScheme();
            if (scheme == null) {
                return BBoolean.FALSE;
            }
            // Only LoginException is caught, so any other runtime exception from the scheme
            // propagates to the caller.
            LoginContext lc = scheme.login(handler);
            if (lc != null && lc.getSubject() != null) {
                return BBoolean.TRUE;
            }
        } catch (LoginException e) {
            if (log.isLoggable(Level.FINE)) {
                log.log(Level.SEVERE, "Exception while verifying LDAP Credentials: ", e);
            } else {
                log.log(Level.SEVERE, "Exception while verifying LDAP Credentials: " + e.getMessage());
            }
        }
        return BBoolean.FALSE;
    }

    /**
     * Async method for job to verify credentials of LDAP user.
     *
     * @param userName
     * @param password
     * @param user
     * @return
     */
    private static BOrd asyncVerifyLdapCredential(String userName, String password, BUser user) {
        // Wraps the LDAP check in a job so the caller does not wait for the directory. The job
        // receives the user object, which may be null, along with the typed credentials. The
        // returned ord identifies the submitted job, and ldapStatus can read that job's state from
        // the ord's string form.
        BLDAPAuthenticationJob job = new BLDAPAuthenticationJob();
        job.setCredentials(user, userName, password);

        BJobService jobService = (BJobService) Sys.getService(BJobService.TYPE);
        BOrd ord = jobService.submit(job,null);

        return ord;
    }

    /**
     * Get the current esignature dashboard configuration
     *
     * @return configuration
     */
    private static BSecuredDashboardConfiguration getDashBoardConfiguration() {
        // Queries the whole station with BQL for SecuredDashboardConfiguration components; if
        // several exist, the last row wins. Null is returned when none exists or the query fails.
        // addRemoteRequest, processRemoteRequest, getRemoteRequests and the facet-change task
        // dereference the result directly, so without a configuration they throw
        // NullPointerException.
        BSecuredDashboardConfiguration dashboardConfiguration = null;
        try {
            BOrd query = BOrd.make(":|station:|slot:/|bql:select from electronicSignature:SecuredDashboardConfiguration");
            BITable table = (BITable) query.get();
            // try-with-resources closes the cursor even when reading a row throws.
            try (TableCursor<BIObject> cursor = table.cursor()) {
                while (cursor.next()) {
                    if (cursor.row().rowObject() instanceof BSecuredDashboardConfiguration) {
                        dashboardConfiguration = (BSecuredDashboardConfiguration) cursor.row().rowObject();
                    }
                }
            }
        } catch (Exception ex) {
            if (log.isLoggable(Level.FINE)) {
                log.log(Level.SEVERE, "Exception in getDashBoardConfiguration: ", ex);
            } else {
                log.log(Level.SEVERE, "Exception in getDashBoardConfiguration: " + ex.getMessage());
            }
        }
        return dashboardConfiguration;
    }

    /**
     * Builds the audit record for a facet change. Old and new facets are stored in encoded string
     * form. The text status is "ok" or "false" and the BStatus is ok or fault, both following
     * getIsAuthenticated. The event label is CHANGED, and both signers' full names are looked up.
     * The record comes from config9, so setHistoryObjects must have run first.
     */
    private static BSecuredTrendRecord makeFacetsTrendRecord(BSecureFacet facet) {
        BSecuredTrendRecord r = (BSecuredTrendRecord) config9.makeRecord();

        try {
            // If set throws IOException the error is only logged and the record is still returned,
            // and changeFacetsWithAuthentication appends it anyway.
            r.set(facet.getPrimaryCredentials().getUsername(),
                    facet.getReasonForChange(),
                    facet.getSecondaryCredentials().getUsername(),
                    facet.getOldFacets().encodeToString(),
                    facet.getPointName(),
                    facet.getIsAuthenticated() ? "ok" : "false",
                    BAbsTime.now(),
                    facet.getNewFacets().encodeToString(),
                    facet.getIsAuthenticated() ? BStatus.ok : BStatus.fault,
                    facet.getPrimaryComments(),
                    facet.getSecondaryComments(),
                    Helper.CHANGED, Helper.getFullNameOfUser(facet.getPrimaryCredentials().getUsername()), Helper.getFullNameOfUser(facet.getSecondaryCredentials().getUsername()));
        } catch (IOException e) {
            if (log.isLoggable(Level.FINE)) {
                log.log(Level.SEVERE, "Exception in makeFacetsTrendRecord with SecureFacet Parameter: ", e);
            } else {
                log.log(Level.SEVERE, "Exception in makeFacetsTrendRecord with SecureFacet Parameter: " + e.getMessage());
            }
        }

        return r;
    }

    /**
     * Returns a blank record of the secured trend type for callers to fill with set before
     * appending. It relies on config9, which setHistoryObjects installs.
     */
    public static BSecuredTrendRecord makeTrendRecord() {
        return (BSecuredTrendRecord) config9.makeRecord();
    }

    /**
     * Alarm counterpart of makeTrendRecord; it relies on config9ForAlarm, which
     * setHistoryObjectsForAlarm installs.
     */
    public static BSecuredTrendRecordForAlarm makeTrendRecordForAlarm() {
        return (BSecuredTrendRecordForAlarm) config9ForAlarm.makeRecord();
    }

    /**
     * Appends the record to the secured history, opening a database connection per call that
     * try-with-resources closes. Any failure, such as a missing history service, is logged and
     * swallowed, so callers cannot tell whether the record was stored.
     */
    public static void appendFacetsHistory(BSecuredTrendRecord r) {
        try {
            BHistoryService historyService = (BHistoryService) Sys.getService(BHistoryService.TYPE);
            BHistoryDatabase historyDb = historyService.getDatabase();

            try(HistorySpaceConnection conn = historyDb.getConnection(null)) {
                conn.append(securedHistory, r);
            }
        } catch (Exception e) {

            if (log.isLoggable(Level.FINE)) {
                log.log(Level.SEVERE, "Exception in appendFacetsHistory: ", e);
            } else {
                log.log(Level.SEVERE, "Exception in appendFacetsHistory: " + e.getMessage());
            }
        }
    }

    /**
     * Same steps as appendFacetsHistory, but writes to the alarm history installed by
     * setHistoryObjectsForAlarm.
     */
    public static void appendHistoryForAlarm(BSecuredTrendRecordForAlarm r) {
        try {
            BHistoryService historyService = (BHistoryService) Sys.getService(BHistoryService.TYPE);
            BHistoryDatabase historyDb = historyService.getDatabase();

            try(HistorySpaceConnection conn = historyDb.getConnection(null)) {
                conn.append(securedAlarmHistory, r);
            }
        } catch (Exception e) {
            if (log.isLoggable(Level.FINE)) {
                log.log(Level.SEVERE, "Exception in appendHistoryForAlarm: ", e);
            } else {
                log.log(Level.SEVERE, "Exception in appendHistoryForAlarm: " + e.getMessage());
            }
        }
    }

    /**
     * Installs the config and history used by makeTrendRecord, makeFacetsTrendRecord,
     * appendFacetsHistory and getSecureHistoryConfig. These static fields are shared by all
     * callers and must be set before the first record is made.
     */
    static void setHistoryObjects(BHistoryConfig config, BIHistory history) {
        config9 = config;
        securedHistory = history;
    }

    /**
     * Installs the alarm config and history used by makeTrendRecordForAlarm and
     * appendHistoryForAlarm.
     */
    static void setHistoryObjectsForAlarm(BHistoryConfig config, BIHistory history) {
        config9ForAlarm = config;
        securedAlarmHistory = history;
    }

    /**
     * Get list of user names with secondary authentication roles assigned
     *
     * @param primaryUserName
     * @param component
     * @param actionName
     * @return
     */

    private static BString getSecondaryUsers(BString primaryUserName, BComponent component, String actionName) {

        // Builds a comma-terminated list of candidate second signers, for example "bob,carol,". A
        // user qualifies when one of their roles appears in the primary user's level-2
        // authenticator roles and their unescaped name differs from the primary name, ignoring
        // case. Except for delete, rename, displayName and alarmMaintenance, the user also needs
        // operator read and invoke when the action slot is operator-flagged, or admin read and
        // invoke when it is not.
        StringBuilder secondaryUsers = new StringBuilder();

        BUserService userService = (BUserService) Sys.getService(BUserService.TYPE);
        // An unknown primary user, or one with no level-2 roles, returns BString.DEFAULT without
        // scanning any users.
        if (userService.getUser(primaryUserName.toString()) == null) {
            return BString.DEFAULT;
        }
        // The mix-in is cast without a check, so the primary user is expected to carry a
        // BSecureUserMixIn.
        String secondaryAuthenticatorRoles = ((BSecureUserMixIn) userService.getUser(primaryUserName.toString()).getMixIn(BSecureUserMixIn.TYPE)).getLevel2AuthenticatorRole();

        if (secondaryAuthenticatorRoles == null || secondaryAuthenticatorRoles.isEmpty()) {
            return BString.DEFAULT;
        }
        // Role lists are split on commas without trimming, so role names must be written without
        // spaces around the commas to match a user's roles exactly.
        String[] managerRoles = secondaryAuthenticatorRoles.split(COMMA);
        List<String> managerRolesList = Arrays.asList(managerRoles);

        BUser[] user = userService.getChildren(BUser.class);

        for (BUser bUser : user) {
            String[] userRoles = bUser.getRoles().split(COMMA);
            for (String userRole : userRoles) {
                // The candidate's slot name is unescaped before the comparison, so an escaped user
                // name still matches the plain primary name.
                if (managerRolesList.contains(userRole) &&
                        !primaryUserName.getString().toLowerCase().contentEquals(SlotPath.unescape(bUser.getName().toLowerCase()))) {
                    if (!actionName.contentEquals(DELETE) && !actionName.contentEquals(RENAME) &&
                            !actionName.contentEquals(DISPLAY_NAME) && !actionName.contentEquals(ALARM_MAINTENANCE)) {
                        BPermissions permissions = bUser.getPermissionsFor(component);
                        // A candidate lacking the permission goes on to their next role. The
                        // permission does not depend on the role, so such a user is never added.
                        if ((!(Flags.isOperator(component, component.getSlot(actionName)) && permissions.hasOperatorRead() && permissions.hasOperatorInvoke())) &&
                                (!(!Flags.isOperator(component, component.getSlot(actionName)) && permissions.hasAdminRead() && permissions.hasAdminInvoke()))) {
                            continue;
                        }
                    }
                    // The first name starts the builder and later names are appended; each name is
                    // followed by a comma either way.
                    if (!secondaryUsers.toString().contentEquals("")) {
                        secondaryUsers.append(SlotPath.unescape(bUser.getName())).append(COMMA);
                    } else {
                        secondaryUsers = new StringBuilder(SlotPath.unescape(bUser.getName()) + ',');
                    }
                    // break ends the role scan after the first match, so each user appears at most
                    // once.
                    break;
                }
            }
        }
        return BString.make(secondaryUsers.toString());
    }

    private static BString getSecondaryUsersForHistory(BString primaryUserName, BObject historyComponent) {

        // History variant of the candidate list. Candidates need one of the primary user's level-2
        // roles, a name different from the primary's, and admin read plus admin write on the given
        // history object. Any object that is not a BLocalDbHistory is cast to BHistoryDevice, so
        // other types raise ClassCastException.
        StringBuilder secondaryUsers = new StringBuilder();

        BUserService userService = (BUserService) Sys.getService(BUserService.TYPE);
        if (userService.getUser(primaryUserName.toString()) == null) {
            return BString.DEFAULT;
        }
        String secondaryAuthenticatorRoles = ((BSecureUserMixIn) userService.getUser(primaryUserName.toString()).getMixIn(BSecureUserMixIn.TYPE)).getLevel2AuthenticatorRole();

        if (secondaryAuthenticatorRoles == null || secondaryAuthenticatorRoles.isEmpty()) {
            return BString.DEFAULT;
        }
        String[] managerRoles = secondaryAuthenticatorRoles.split(COMMA);
        List<String> managerRolesList = Arrays.asList(managerRoles);

        BUser[] user = userService.getChildren(BUser.class);

        for (BUser bUser : user) {
            String[] userRoles = bUser.getRoles().split(COMMA);
            for (String userRole : userRoles) {
                if (managerRolesList.contains(userRole) &&
                        !primaryUserName.getString().toLowerCase().contentEquals(SlotPath.unescape(bUser.getName().toLowerCase()))) {
                    BPermissions permissionsPrimary = null;

                    if (historyComponent instanceof BLocalDbHistory) {
                        BLocalDbHistory localHistoryDb = ((BLocalDbHistory) historyComponent);
                        permissionsPrimary = bUser.getPermissionsFor(localHistoryDb);
                    } else {
                        BHistoryDevice historyDevice = ((BHistoryDevice) historyComponent);
                        permissionsPrimary = bUser.getPermissionsFor(historyDevice);
                    }

                    if (permissionsPrimary.hasAdminRead() && permissionsPrimary.hasAdminWrite()) {
                        if (!secondaryUsers.toString().contentEquals("")) {
                            secondaryUsers.append(SlotPath.unescape(bUser.getName())).append(COMMA);
                        } else {
                            secondaryUsers = new StringBuilder(SlotPath.unescape(bUser.getName()) + ',');
                        }
                    }
                    // This break runs after the first matching role whether or not the permission
                    // test passed, so each user is judged once.
                    break;
                }
            }
        }
        return BString.make(secondaryUsers.toString());
    }

    /**
     * When a second signature is required, verifies that secondary authenticator users exist
     * and that the current user has secondary authenticator roles configured.
     *
     * @param isSecuredSecondary
     * @throws ActionInvokeException
     */
    public static void checkSecondaryAuthenticatorRole(BBoolean isSecuredSecondary, BComponent component, String actionName) throws ActionInvokeException {
        // BFormat evaluates %user()% against the component to obtain the current user's name,
        // which is used as the primary user.
        String primaryUserName = BFormat.format("%user()%", component);
        // When isSecuredSecondary is false nothing is checked. Otherwise the lookup must find at
        // least one secondary user and the primary user must have level-2 roles; if either is
        // missing, a BEsignatureException carrying lexicon text stops the action.
        if (isSecuredSecondary.getBoolean()) {
            BCallResult result = BCallParameter.fetchSecondaryUsers(component, primaryUserName, actionName);
            if (result.getSecUser().isEmpty()) {
                log.log(Level.FINE, "Please configure users with secondary authenticator role.");
                throw new BEsignatureException("electronicSignature-rt", LEXICON.getText("no.secondaryAuthenticator.users"));
            }
            if (result.getAuthRoles().isEmpty()) {
                log.log(Level.FINE, "Please configure secondary authenticator role for primary user.");
                throw new BEsignatureException("electronicSignature-rt", LEXICON.getText("no.secondaryAuthenticator.forPrimaryUser"));
            }
        }
    }

    /**
     * Generate the next Reason Set ID based on previous reason set ID
     *
     * @param config
     * @return
     */
    public static String getNextReasonSetID(BSecuredDashboardConfiguration config) {
        // IDs are two letters followed by "000". The first call stores "AA000" as a read-only slot
        // and returns it. Later calls return the stored ID while no BReasonSet child uses it. Once
        // one does, the second letter advances ("AA000" becomes "AB000"); after Z, the first
        // letter advances and the second resets ("AZ000" becomes "BA000"). The new ID is stored
        // and returned.
        try {
            if (config.get(REASON_SET_ID) == null) {
                config.add(REASON_SET_ID, BString.make("AA000"), Flags.READONLY);
            } else {
                String ReasonSetID = config.get(REASON_SET_ID).toString();
                // loadSlots and lease make the reason-set children available before they are
                // scanned for the stored ID.
                config.loadSlots();
                config.lease();
                if (Arrays.stream(config.getChildren(BReasonSet.class)).noneMatch(x -> x.getReasonSetID().contentEquals(ReasonSetID))) {
                    return ReasonSetID;
                } else {
                    char c = ReasonSetID.charAt(1);
                    if (c != 'Z') {
                        c++;
                        char[] arr = ReasonSetID.toCharArray();
                        arr[1] = c;
                        config.set(REASON_SET_ID, BString.make(new String(arr)));
                    } else {
                        c = ReasonSetID.charAt(0);
                        c++;
                        char[] arr = {c};
                        config.set(REASON_SET_ID, BString.make(new String(arr) + "A000"));
                    }
                    log.log(Level.FINEST, "Next ReasonSet Id is: ", ReasonSetID);
                }
            }
        } catch (Exception e) {
            if (log.isLoggable(Level.FINE)) {
                log.log(Level.SEVERE, "Exception in getNextReasonSetID: ", e);
            } else {
                log.log(Level.SEVERE, "Exception in getNextReasonSetID: " + e.getMessage());
            }
            // The exception is rethrown after logging, so a caller never receives an ID from a
            // failed lookup.
            throw e;
        }
        return config.get(REASON_SET_ID).toString();
    }

    /**
     * Generate the reason ID based on existing Reason set
     *
     * @param reasonSet
     * @return
     */

    public static String getNextReasonID(BReasonSet reasonSet) {
        // A reason ID is the first two letters of the set's ID plus a three-digit counter; the
        // first call on set "AA000" stores "AA001". Later calls return the stored ID until a
        // BReasons child uses it, then increment the counter ("AA001" becomes "AA002"). %03d only
        // pads, so "AA999" becomes "AA1000".
        try {
            if (reasonSet.get("ReasonID") == null) {
                String reasonID = reasonSet.getReasonSetID().substring(0, 2) + "001";
                // The counter slot is read-only and hidden, so it is neither edited nor shown
                // alongside the reasons.
                reasonSet.add("ReasonID", BString.make(reasonID), Flags.READONLY | Flags.HIDDEN);
            }
            else
            {
                String reasonID = reasonSet.get("ReasonID").toString();
                reasonSet.loadSlots();
                reasonSet.lease();
                String r = reasonID;
                if(Arrays.stream(reasonSet.getChildren(BReasons.class)).anyMatch(x -> x.getReasonID().contentEquals(r)))
                {
                    reasonID = reasonID.substring(0, 2) + String.format("%03d", Integer.parseInt(reasonID.substring(2)) + 1);
                    reasonSet.set("ReasonID", BString.make(reasonID));
                    log.log(Level.FINEST, "Next Reason Id is: ", reasonID);
                }
                else
                    return reasonID;
            }

        } catch (Exception e) {
            if (log.isLoggable(Level.FINE)) {
                log.log(Level.SEVERE, "Exception in getNextReasonID: ", e);
            } else {
                log.log(Level.SEVERE, "Exception in getNextReasonID: " + e.getMessage());
            }
            // Rethrown after logging so callers do not create a reason with a stale ID.
            throw e;
        }
        return reasonSet.get("ReasonID").toString();
    }


    /**
     * Get list of reasons encoded as string that are associated for the action.
     *
     * @param comp
     * @return
     */
    static BString getReasonsList(BComponent comp) {

        // ES_REASONS holds comma-separated handles of BReasons components. Each handle is resolved
        // in the component's session, leased, and its reason text appended, with texts joined by
        // ";;;" (for example "Calibration;;;Repair"). A handle that fails is logged and skipped. A
        // component without a session adds nothing, and a missing or blank slot gives an empty
        // string.
        StringBuilder returnValue = new StringBuilder();
        BReasons reason = null;
        if (comp.get(ES_REASONS) != null && !isBlankString(comp.get(ES_REASONS).toString())) {
            String[] handleArray = comp.get(ES_REASONS).toString().split(COMMA);

            for (String s : handleArray) {
                try {
                    if (comp.getSession() != null) {
                        // Prefixing the session's nav ord makes the handle ord resolve inside the
                        // station behind that session.
                        BOrd ord = BOrd.make(BOrd.toSession(comp).getNavOrd().toString() + "|station:|h:" + s);
                        reason = (BReasons) ord.resolve(comp).get();
                        // Leasing subscribes the resolved component for a while so its reason text
                        // can be read.
                        reason.lease();

                        if (returnValue.length() == 0) {
                            returnValue = new StringBuilder(reason.getReasonForChange());
                        } else {
                            returnValue.append(Helper.THREE_SEMI_COLON_SEPARATOR).append(reason.getReasonForChange());
                        }
                    }
                } catch (Exception e) {
                    if (log.isLoggable(Level.FINE)) {
                        log.log(Level.SEVERE, "Exception in getReasonsList for handle: " + s + ": ", e);
                    } else {
                        log.log(Level.SEVERE, "Exception in getReasonsList for handle: " + s + ": " + e.getMessage());
                    }
                }
            }
        }
        log.log(Level.FINEST, "getReasonsList - ReasonList [" + returnValue + "]");
        return BString.make(returnValue.toString());
    }

    /**
     * Returns true if the string is null, empty or only whitespace.
     *
     * @param string
     * @return
     */

    public static boolean isBlankString(String string) {
        return string == null || string.trim().isEmpty();
    }

    /**
     * Returns Boolean to verify the provided point is secure
     *
     * @param component
     * @return
     */

    public static boolean isSecuredPoint(BComponent component) {
        // A point counts as secured when it is a BControlPoint whose type belongs to the same
        // module as BSecuredBooleanWritable, so any control-point type from that module qualifies.
        // The module objects are compared by reference.
        return component instanceof BControlPoint && component.getType().getModule() == BSecuredBooleanWritable.TYPE.getModule();
    }



    /**
     * Method to get list of reasons (from BReasons component) as string, associated with the point.
     *
     * @param comp
     * @return ReasonList - to show on Dialog Box for secure point to select reason for change
     */

    public static String getReasonsListStation(BComponent comp) {

        // Station-side variant of getReasonsList. It resolves each handle with a plain station
        // handle ord relative to the component, makes no session check, and returns a String
        // instead of a BString; join, skip and empty rules are the same.
        StringBuilder returnValue = new StringBuilder();
        BReasons reason = null;

        if (comp.get(ES_REASONS) != null && !isBlankString(comp.get(ES_REASONS).toString())) {
            String[] handleArray = comp.get(ES_REASONS).toString().split(COMMA);

            for (String s : handleArray) {
                try {
                    BOrd ord = BOrd.make("station:|h:" + s);
                    reason = (BReasons) ord.resolve(comp).get();

                    // leasing it
                    reason.lease();

                    if (returnValue.length() == 0) {
                        returnValue = new StringBuilder(reason.getReasonForChange());
                    } else {
                        returnValue.append(Helper.THREE_SEMI_COLON_SEPARATOR).append(reason.getReasonForChange());
                    }

                } catch (Exception e) {
                    if (log.isLoggable(Level.FINE)) {
                        log.log(Level.SEVERE, "Exception in getReasonsList for handle: " + s + ": ", e);
                    } else {
                        log.log(Level.SEVERE, "Exception in getReasonsList for handle: " + s + ": " + e.getMessage());
                    }
                }
            }
        }
        log.log(Level.FINEST, "getReasonsList - ReasonList [" + returnValue + "]");
        return returnValue.toString();
    }

    /**
     * This method authenticate the primary user details provided in PrimaryCredential slot of BSecureCall.
     *
     * @param credentials
     * @return
     */
    public static BCallResult authenticateUser(BUsernameAndPassword credentials) {
        // Converts the result of verifyCredentials. A BBoolean sets isValidUser directly. An ord
        // means an LDAP job is still running; it is returned as authenticationJobOrd, and
        // isValidUser keeps its default.
        BValue result = verifyCredentials(credentials);
        BCallResult returnValue = new BCallResult();

        if (result instanceof BBoolean) {
            returnValue.setIsValidUser(((BBoolean) result).getBoolean());
        } else {
            returnValue.setAuthenticationJobOrd((BOrd) result);
        }

        return returnValue;
    }

    /**
     * Authenticates credentials sent as "user;password". The password may itself contain ';', and
     * text with no ';' is a user name with an empty password.
     */
    public static BCallResult authenticateUser(BString credentials) {
        // A split limit of 2 keeps later semicolons in the password: "alice;a;b" gives user
        // "alice" and password "a;b".
        String[] parts = credentials.toString().split(";", 2);
        return authenticateUser(new BUsernameAndPassword(parts[0], parts.length > 1 ? parts[1] : ""));
    }

    /**
     * Method to authorize user for the action to be performed on a given control point
     *
     * @param component
     * @param actionName
     * @param userName
     * @return
     */

    public static BCallResult authorizeUser(BComponent component, String actionName, String userName) {

        // The result starts as false, so an unknown user name is reported as not authorized. For a
        // known user the result is hasPermission on the component and action.
        BCallResult returnValue = new BCallResult();
        returnValue.setIsAuthenticatedUser(false);
        // retrieve the logged User's information
        BUserService userService = (BUserService) Sys.getService(BUserService.TYPE);

        if (userService.getUser(userName) != null) {
            BUser loggedInUser = userService.getUser(userName);
            boolean hasPermission = hasPermission(loggedInUser, component, actionName);
            returnValue.setIsAuthenticatedUser(hasPermission);
        }
        return returnValue;
    }

    /**
     * Method to authenticate the user details where primary, secondary and actual action has been performed from JACE over the station.
     *
     * @param secureCall
     * @return
     */
    public static BCallResult jaceAuthenticateFromAlarms(BSecureCall secureCall) {

        // Forwards the call to a remote station only when the parameter's ord is not the
        // BOrd.DEFAULT instance or its user name is non-empty; otherwise it returns null. The ord
        // test is a reference comparison.
        if (!(secureCall.getParameter().getOrd() == BOrd.DEFAULT) || !secureCall.getParameter().getCredentials().getUsername().isEmpty()) {
            String jaceOrd = secureCall.getParameter().getJaceOrd().toString();
            BCallResult result = null;
            BNiagaraStation station = null;
            // The engage interest name is the prefix plus local time formatted to the minute. The
            // same string is passed to disengage in finally, which keeps engage and disengage
            // paired.
            String interest = "eSignature_" + LocalDateTime.now().format(DateTimeFormatter.ofPattern("dd-MMM-yyyy\'_\'HH:mm"));
            try {
                station = (BNiagaraStation) BOrd.make("station:|" + jaceOrd).get();
                // If resolving the station or engaging it throws, the outer catch logs the error
                // and returns null.
                station.engageNoRetry(interest);
                BPointChannel channel = station.getPoints().getClientChannel();

                try {
                    // Invokes the remote ElectronicSignature component's call action with the
                    // whole BSecureCall. A failure is logged and null is returned, and finally
                    // still disengages the station.
                    result = (BCallResult) channel.invoke("station:|slot:/ElectronicSignature", CALL, secureCall);
                } catch (Exception e) {
                    if (log.isLoggable(Level.FINE)) {
                        log.log(Level.SEVERE, "Error occurred while Authenticating the credentials for a JACE  [" + jaceOrd + "]: ", e);
                    } else {
                        log.log(Level.SEVERE, "Error occurred while Authenticating the credentials for a JACE  [" + jaceOrd + "]: " + e.getMessage());
                    }

                }
            } catch (Exception e) {
                if (log.isLoggable(Level.FINE)) {
                    log.log(Level.SEVERE, "Error occurred while Authenticating the credentials for a JACE  [" + jaceOrd + "]: ", e);
                } else {
                    log.log(Level.SEVERE, "Error occurred while Authenticating the credentials for a JACE  [" + jaceOrd + "]: " + e.getMessage());
                }
                return result;
            } finally {
                if (station != null) {
                    station.disengage(interest);
                }
            }
            return result;
        }
        return null;
    }

    /**
     * Get second level roles assigned to the user
     *
     * @param currentLoggedInUser
     * @return
     */
    public static BCallResult getSecondaryUserDetails(BComponent component, BString currentLoggedInUser) {
        // Reports roles, a copy of the user's permissions on the component and the level-2
        // authenticator roles for the named user. An unknown user or an exception leaves the
        // result at its defaults. newCopy keeps the result from holding the permissions object
        // that getPermissionsFor returned.
        BCallResult comp = new BCallResult();
        try {
            BUserService userService = (BUserService) Sys.getService(BUserService.TYPE);
            if (userService.getUser(currentLoggedInUser.getString()) != null) {
                BUser secondaryUser = userService.getUser(currentLoggedInUser.getString());
                comp.setRoles(secondaryUser.getRoles());
                comp.setPermission((BPermissions) secondaryUser.getPermissionsFor(component).newCopy());
                comp.setAuthRoles(((BSecureUserMixIn) secondaryUser.getMixIn(BSecureUserMixIn.TYPE)).getLevel2AuthenticatorRole());
                log.log(Level.FINEST, "getSecondaryUserDetails - currentLoggedInUser [" + currentLoggedInUser + "]");
            }
        } catch (Exception e) {
            if (log.isLoggable(Level.FINE)) {
                log.log(Level.SEVERE, "Exception in getSecondaryUserDetails: ", e);
            } else {
                log.log(Level.SEVERE, "Exception in getSecondaryUserDetails: " + e.getMessage());
            }
        }

        return comp;
    }

    /**
     * Get list of secondary users with secondary authenticator role.
     *
     * @param component
     * @param primaryUserName
     * @return
     */
    public static BCallResult getSecondaryUsers(BComponent component, BString primaryUserName) {
        // primaryUserName carries "user,action"; for example "alice,setWithAuthentication" splits
        // into user "alice" and action "setWithAuthentication". Text without a comma has no index
        // 1, so an ArrayIndexOutOfBoundsException escapes before anything is returned. secUser
        // comes from the private candidate list and authRoles from the user's mix-in.
        BCallResult returnValue = new BCallResult();
        // split the input string
        String userName = primaryUserName.toString().split(COMMA)[0];
        String actionName = primaryUserName.toString().split(COMMA)[1];
        //passing action Name in getSecondaryUsers so that people having view only permission are not shown in primary and secondary user list.
        returnValue.setSecUser(getSecondaryUsers(BString.make(userName), component, actionName).toString());
        try {
            BUserService userService = (BUserService) Sys.getService(BUserService.TYPE);
            // An unknown primary user yields the USER_NOT_FOUND marker in authRoles. A lookup
            // exception leaves authRoles unset and is only logged.
            if (userService.getUser(userName) != null) {
                returnValue.setAuthRoles(((BSecureUserMixIn) userService.getUser(userName).getMixIn(BSecureUserMixIn.TYPE)).getLevel2AuthenticatorRole());
            } else {
                returnValue.setAuthRoles(USER_NOT_FOUND);
            }
        } catch (Exception e) {
            if (log.isLoggable(Level.FINE)) {
                log.log(Level.SEVERE, "Exception in getSecondaryUsers: ", e);
            } else {
                log.log(Level.SEVERE, "Exception in getSecondaryUsers: " + e.getMessage());
            }

        }
        log.log(Level.FINEST, "getSecondaryUsers- secAuthRole info [" + returnValue + "]");
        return returnValue;
    }

    /**
     * Adapts the argument order to the private history variant, which takes the user name first as
     * a BString.
     */
    static BString getSecondaryUsersForHistory(BObject selectedHistoryComponent, String userName) {
        return getSecondaryUsersForHistory(BString.make(userName), selectedHistoryComponent);
    }

    /**
     * Adds the property if it is missing and returns its current value.
     * @param component
     * @param property
     * @param value
     * @return
     */
    public static BValue addOrGet(BComponent component,String property, BValue value)
    {
        // Only the presence of the slot is tested, so an existing property keeps its current value
        // and the given value is used only when the slot is missing.
        if (component.getSlot(property) == null) {
            component.add(property, value);
        }

        return component.get(property);
    }

    /**
     * Logs at SEVERE and includes the stack trace only when the given logger has FINE enabled;
     * otherwise it logs the message followed by the exception's message. The overload taking the
     * logger first behaves the same.
     */
    public static void logException(String message,Throwable ex,Logger log){
        if (log.isLoggable(Level.FINE)) {
            log.log(Level.SEVERE, message, ex);
        } else {
            log.log(Level.SEVERE, message + ex.getMessage());
        }
    }

    /**
     * These four helpers test single bits (256, 2048, 4 and 1) of a raw flags int; checkSetFlags
     * applies them to the flags value it receives.
     */
    private static boolean isOperator(int flags) {
        return (flags & 256) != 0;
    }

    private static boolean isNoAudit(int flags) {
        return (flags & 2048) != 0;
    }

    private static boolean isHidden(int flags) {
        return (flags & 4) != 0;
    }

    public static boolean isReadonly(int flags) {
        return (flags & 1) != 0;
    }

    /**
     * Sets or clears the given bits and keeps the rest. With flags 5 and flagToSet 4, setFlag
     * false gives 5 & ~4 = 1 and setFlag true gives 5 | 4 = 5. A null parent or slot is ignored,
     * so callers can pass getSlot results for slots a component lacks.
     */
    public static void setFlags(BComponent parent, Slot p, int flagToSet, Boolean setFlag) {
        if (parent == null || p == null) {
            return;
        }
        int flags = parent.getFlags(p);
        flags = setFlag == true ? flags | flagToSet : flags & (~flagToSet);
        parent.setFlags(p, flags);
    }

    /**
     * Applies the single-slot setFlags to each named slot. getSlot returns null for a name the
     * component lacks, and that name is skipped.
     */
    static void setFlags(BComponent parent, List<String> slots, int flagToSet, Boolean setFlag) {
        if (parent == null || slots == null || slots.isEmpty()) {
            return;
        }
        slots.forEach(x ->setFlags(parent, parent.getSlot(x), flagToSet, setFlag));
    }

    /**
     * Puts on the flags that checkSetFlags later requires, so the two methods must stay in
     * agreement. call and the two isSecured slots get operator, READ_ONLY_SLOTS become read-only,
     * the listed action slots get no-audit, and logFailCase plus the plain actions are hidden.
     * This method only adds flags; it never clears any.
     */
    static void setStartedFlags(BComponent parent) {
        // set operator slot flags on operator slots if not set
        setFlags(parent, OPERATOR_SLOTS, Flags.OPERATOR, true);
        // set all read-only slots to readonly
        setFlags(parent, Helper.READ_ONLY_SLOTS, Flags.READONLY, true);
        // set NoAudit flags on action slots
        List<String> noAuditSlots = Arrays.asList("call", "facets", "set", "override", "auto", "active", "inactive", "emergencyOverride", "emergencyAuto", "logFailCase", "setWithAuthentication", "emergencyOverrideWithAuthentication", "activeWithAuthentication", "InactiveWithAuthentication", "emergencyAutoWithAuthentication", "autoWithAuthentication", "overrideWithAuthentication", "changeFacetsWithAuthentication");
        setFlags(parent, noAuditSlots, Flags.NOAUDIT, true);

        //Hide logFailCase action slot
        List<String> hiddenSlots = Arrays.asList("logFailCase");
        setFlags(parent, hiddenSlots, Flags.HIDDEN, true);
        List<String> removeIfHiddenSlots = Arrays.asList("set", "override", "auto", "emergencyAuto", "emergencyOverride", "emergencyInactive", "emergencyActive", "active", "inactive");
        // checkSetFlags requires the non-secure action slots to be both hidden and no-audit, which
        // is why the plain actions are hidden here.
        setFlags(parent, removeIfHiddenSlots, Flags.HIDDEN, true);
    }

    /**
     * Rejects a flag value that breaks the rules for a secured slot by throwing
     * LocalizableRuntimeException with the module's "Text.error.configureFlag" text. It checks
     * nothing while the component is not running, or in the decoding or
     * BDataRecoveryComponentRecorder.SKIP_CRITICAL_CX context. Branches are tested in order and
     * the first name match decides, so facets and the isSecured slots get their own rules even
     * though READ_ONLY_SLOTS lists them too.
     */
    static void checkSetFlags(BComponent parent, Slot slot, int flags, Context context) {
        if (!parent.isRunning() || context == Context.decoding || context == BDataRecoveryComponentRecorder.SKIP_CRITICAL_CX) {
            return;
        }
        log.finest("checkSetFlags -Running - slotName - [" + slot.getName() + "]-Flags-[" + Flags.toDisplayString(flags, null) + "] with Context [" + context + "]");

        if (slot.getName().equals("facets")) {
            if (!(isNoAudit(flags) && isReadonly(flags))) {
                throw new LocalizableRuntimeException(Sys.getModuleForClass(parent.getClass()).getModuleName(), parent.getLexicon().get("Text.error.configureFlag"));
            }
        } else if (slot.getName().equals("changeFacetsWithAuthentication")) {
            if (!isNoAudit(flags)) {
                throw new LocalizableRuntimeException(Sys.getModuleForClass(parent.getClass()).getModuleName(), parent.getLexicon().get("Text.error.configureFlag"));
            }
        } else if (slot.getName().equals("call")) {
            // call must keep operator and no-audit and must not be hidden: flags 256|2048 pass,
            // and adding bit 4 fails.
            if (!(isNoAudit(flags) && isOperator(flags)) || isHidden(flags)) {
                throw new LocalizableRuntimeException(Sys.getModuleForClass(parent.getClass()).getModuleName(), parent.getLexicon().get("Text.error.configureFlag"));
            }
        } else if (nonSecureActionSlots.contains(slot.getName()) ||slot.getName().startsWith("n$3")) {
            if (!(isHidden(flags) && isNoAudit(flags))) {
                throw new LocalizableRuntimeException(Sys.getModuleForClass(parent.getClass()).getModuleName(), parent.getLexicon().get("Text.error.configureFlag"));
            }
        } else if (secureActionSlots.contains(slot.getName())) {
            if (!isNoAudit(flags)) {
                throw new LocalizableRuntimeException(Sys.getModuleForClass(parent.getClass()).getModuleName(), parent.getLexicon().get("Text.error.configureFlag"));
            }
        } else if (slot.getName().equals(Helper.IS_SECURED_PRIMARY) || slot.getName().equals(Helper.IS_SECURED_SECONDARY)) {
            if (!(isReadonly(flags) && isOperator(flags))) {
                throw new LocalizableRuntimeException(Sys.getModuleForClass(parent.getClass()).getModuleName(), parent.getLexicon().get("Text.error.configureFlag"));
            }
        } else if (READ_ONLY_SLOTS.contains(slot.getName())) {
            if ((isReadonly(flags))) {
                return;
            }
            throw new LocalizableRuntimeException(Sys.getModuleForClass(parent.getClass()).getModuleName(), parent.getLexicon().get("Text.error.configureFlag"));
        }
    }

    /**
     * Makes every dynamic property read-only and leaves frozen properties unchanged. It does
     * nothing while the component is not running.
     */
    public static void setDynamicPropertiesReadOnly(BComponent component) {
        if (!component.isRunning()) {
            return;
        }
        Arrays.stream(component.getDynamicPropertiesArray()).forEach(x -> {
            if (!isReadonly(component.getFlags(x))) {
                setFlags(component, (Slot) x, Flags.READONLY, true);
            }
        });
    }

    /**
     * BFacets cannot be modified, so a new instance is returned; a null original yields facets
     * containing only this key.
     */
    public static BFacets mergeFacets(BFacets original, String key, BIDataValue value) {
        return (original == null) ? BFacets.make(key, value) : BFacets.make(original, key, value);
    }

    /**
     * Builds the facets of a secured action slot. They cover point identity (name, slot path,
     * display name, handle, slot name), licensing, reasons and customer name, plus fox transport
     * and the dashboard handle when known. An unparented component gets superFacets unchanged.
     * Exceptions are logged and rethrown.
     */
    static BFacets getSlotFacetsForAction(BComponent component, Slot slot, BFacets superFacets, BFacets componentFacets, boolean isLicensed, BString reasonList, BString customerName, Logger logger) {
        try {
            logger.finest("getSlotFacets- [" + slot.getName() + "]-isRunning[" + component.isRunning() + "]-Type[" + component.getType().toString() + "]");
            if (component.getPropertyInParent() == null) {
                return superFacets;
            }

            BFacets f = superFacets;
            BISession session = BOrd.toSession(component);
            // Only a fox session adds usesFoxs and the component's nav ord; mergeFacets creates
            // the facets if superFacets was null.
            if (session instanceof BFoxSession) {
                BFoxSession foxSession = (BFoxSession) session;
                f = Helper.mergeFacets(f, Helper.USES_FOXS, BBoolean.make(foxSession.getUseFoxs()));
                f = Helper.mergeFacets(f, Helper.ORD_IN_NAV, component.getNavOrd());
            }
            // Each step below needs f to be non-null. When superFacets is null and no fox session
            // supplied entries, invokedFromProxy, slot name, handle and the rest are left out.
            if (f != null && component.isRunning()) {
                f = BFacets.make(f, Helper.INVOKED_FROM_PROXY, BBoolean.TRUE);
            }

            if (f != null) {
                f = BFacets.make(BFacets.make(Helper.SLOT_NAME, BString.make(slot.getName())), f);
                f = BFacets.make(BFacets.make(Helper.HANDLE, BString.make(component.getHandle().toString())), f);
                // withinCountRange is parsed from the string form of the component's slot of that
                // name. If the slot is missing, get returns null and toString throws, and the
                // outer catch rethrows.
                f = BFacets.make(BFacets.make(Helper.WITHIN_COUNT_RANGE, BBoolean.make(component.get(Helper.WITHIN_COUNT_RANGE).toString())), f);
                String configurationHandle = BSecuredDashboardConfiguration.getESignatureHandle(component);
                if (configurationHandle != null) {
                    f = Helper.mergeFacets(f, "dashboardHandle", BString.make(configurationHandle));
                }
            }

            String slotPathOrd = component.getSlotPathOrd() == null ? "" : component.getSlotPathOrd().toString();
            String componentName = component.getName() == null ? "" : component.getName();
            String componentDisplayName = component.getDisplayName(null) == null ? "" : component.getDisplayName(null);
            logger.finest("Name:" + BString.make(componentName));
            // An unsubscribed component is leased and its slots loaded, so the isSecuredPrimary
            // lookup below sees the real slot set.
            if (!component.isSubscribed()) {
                component.lease();
                component.loadSlots();
            }

            // The presence of isSecuredPrimary chooses the point-level key, and the chosen key is
            // always reported as TRUE, telling the caller which signature level applies.
            String pointLevelKey = component.getSlot(Helper.IS_SECURED_PRIMARY) != null ? Helper.IS_SECURED_PRIMARY : Helper.IS_SECURED_SECONDARY;
            BFacets primaryFacets = BFacets.make(new String[]{pointLevelKey, "Name", "SlotPath", Helper.IS_LICENSED, Helper.REASONS, "customerName", "componentDisplayName"},
                    new BIDataValue[]{BBoolean.TRUE, BString.make(componentName), BString.make(slotPathOrd), BBoolean.make(isLicensed), reasonList, customerName, BString.make(componentDisplayName)});
            // maxOverrideDuration is copied from the point's own facets when present and cast to
            // BRelTime.
            if (componentFacets.get("maxOverrideDuration") != null) {
                primaryFacets = BFacets.make(primaryFacets, "maxOverrideDuration", (BRelTime) componentFacets.get("maxOverrideDuration"));
            }
            // The fixed point facets and the per-slot facets built above are merged into the
            // returned set.
            primaryFacets = BFacets.make(primaryFacets, f);
            logger.finest("getSlotFacets - Point Level [" + pointLevelKey + "]-Facets [" + primaryFacets.toString() + "]");
            return primaryFacets;
        } catch (Exception ex) {
            if (log.isLoggable(Level.FINE)) {
                logger.log(Level.SEVERE, "Exception in getSlotFacets: ", ex);
            } else {
                logger.log(Level.SEVERE, "Exception in getSlotFacets: " + ex.getMessage());
            }
            throw ex;
        }

    }

    /**
     * Runs a BQL query relative to base's ord in its host. If resolution throws, it logs and
     * returns null, so the caller must handle a null table.
     */
    private static <T extends BIObject> BITable<T> getObjects(BComponent base, String bql) {
        try {
            return (BITable<T>) BOrd.make(base.getOrdInHost(), bql).get(base);
        } catch (Exception e) {
            if (log.isLoggable(Level.FINE)) {
                log.log(Level.SEVERE, "Exception in getObjects: ", e);
            } else {
                log.log(Level.SEVERE, "Exception in getObjects: " + e.getMessage());
            }
        }
        return null;
    }

    /**
     * Method to update Esignature proxy points under each niagara station.
     */
    public static void updateESignProxyPoints() {
        // Works through each Niagara station in turn. It pings the station, connects the client
        // channel if it is disconnected, finds the SecureNiagaraProxyExt proxies, and sets the
        // operator flag on each proxy point's call action. It also records one proxy with its
        // first action whose name contains "authentication". Those pairs go to
        // scheduleActionPrefetch. A failure on one station is logged and the loop moves on.
        try {
            Map<BNiagaraProxyExt, Action> mapOfOneProxyPerStation = new HashMap<>();
            BNiagaraNetwork niagaraNetwork = (BNiagaraNetwork) Sys.getService(BNiagaraNetwork.TYPE);
            Arrays.stream(niagaraNetwork.getChildren(BNiagaraStation.class)).forEach(station -> {
                try {
                    station.ping();
                    if (!station.getPoints().getClientChannel().getClientConnection().isConnected()) {
                        station.getPoints().getClientChannel().getClientConnection().connect();
                    }
                    BITable<BNiagaraProxyExt> proxyExt = Helper.getObjects(station.getPoints(), "bql:select from electronicSignature:SecureNiagaraProxyExt");
                    // actionPrefetched limits the prefetch candidate to the first proxy the cursor
                    // yields. It is set after that attempt even when no action matched or leasing
                    // failed, so each station contributes at most one entry.
                    AtomicBoolean actionPrefetched = new AtomicBoolean(false);
                    try (TableCursor<BNiagaraProxyExt> proxyCursor = proxyExt.cursor()) {
                    proxyCursor.forEach(proxy -> {
                        if (!actionPrefetched.get()) {
                            try {
                                // Action names are compared in lower case against
                                // "authentication". The parent point is loaded and leased before
                                // the pair is queued so its action can be fetched later.
                                proxy.getParentPoint().getActions().stream().filter(action -> action.getName().toLowerCase().contains("authentication")).findFirst().ifPresent(action -> {
                                    proxy.getParentPoint().loadSlots();
                                    proxy.getParentPoint().lease();
                                    mapOfOneProxyPerStation.put(proxy, action);
                                });
                            } catch (Exception e2) {
                                log.finest("Proxy parent point[" + proxy.getParentPoint().getSlotPathOrd() + "] lease and load slot failed with message [" + e2.getMessage() + "].");
                            }
                            actionPrefetched.set(true);
                        }
                        // Every proxy, not only the first, gets the operator flag on its call
                        // action when that action exists.
                        if (proxy.getParentPoint().getAction(Helper.CALL) != null) {
                            Helper.setFlags(proxy.getParentPoint(), proxy.getParentPoint().getAction(Helper.CALL), Flags.OPERATOR, true);
                        }
                    });
                    }
                } catch (Exception e1) {
                    if (log.isLoggable(Level.FINE)) {
                        log.log(Level.SEVERE, "Error occurred while updating the Niagara station[" + station.getStationName() + "] for eSignature proxy points: ", e1);
                    } else {
                        log.log(Level.SEVERE, "Error occurred while updating the Niagara station[" + station.getStationName() + "] for eSignature proxy points: " + e1.getMessage());
                    }
                }
            });

            // Prefetching starts at attempt 1 even with an empty map; the timer task then has
            // nothing to fetch and does not reschedule.
            scheduleActionPrefetch(mapOfOneProxyPerStation, 1);
        } catch (Exception e) {
            if (log.isLoggable(Level.FINE)) {
                log.log(Level.SEVERE, "Error occurred while updating the Niagara stations for eSignature proxy points: ", e);
            } else {
                log.log(Level.SEVERE, "Error occurred while updating the Niagara stations for eSignature proxy points: " + e.getMessage());
            }

        }
    }

    /**
     * The single timer thread that runs prefetch attempts; its name carries the creation time in
     * milliseconds. startUpActionHandlerThreadpool replaces it and shutdownActionHandlerThreadpool
     * cancels it, after which schedule throws IllegalStateException.
     */
    private static Timer actionPrefetchTimer = new Timer("HelperActionPrefetchTimer-" + BAbsTime.now().getMillis());
    /**
     * Thread count of the pool that submitAction uses.
     */
    private static final int ACTION_HANDLE_THREAD_POOL_SIZE = 4;

    /**
     * Fetches the default action argument for each queued proxy 3000 ms after scheduling. At most
     * three attempts run: counts 1, 2 and 3 run, and count 4 returns at once. Proxies that succeed
     * are removed from the shared map, so each retry covers only the failures. Scheduling on a
     * cancelled timer is caught and logged at FINEST.
     */
    private static synchronized void scheduleActionPrefetch(Map<BNiagaraProxyExt, Action> mapOfOneProxyPerStation, int currentRetryCount) {
        if (currentRetryCount > 3) {
            return;
        }
        try {
            actionPrefetchTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    Map<BNiagaraProxyExt, Action> map = new HashMap<>();
                    mapOfOneProxyPerStation.forEach((proxy, action) -> {
                        try {
                            proxy.doGetProxyActionDefault(BString.make(action.getName()));
                            map.put(proxy, action);
                        } catch (Exception e1) {
                            log.finest("Action[" + action.getName() + "] parameter fetch failed for proxy[" + proxy.getSlotPathOrd() + "] with message [" + e1.getMessage() + "].");
                        }
                    });
                    // Successes are collected first and removed afterwards, because removing
                    // entries from a HashMap during its own forEach would throw
                    // ConcurrentModificationException.
                    map.forEach((bNiagaraProxyExt, action) -> {
                        Action action1 = mapOfOneProxyPerStation.remove(bNiagaraProxyExt);
                    });
                    int tempCounter = currentRetryCount + 1;
                    // A tempCounter of 4 ends the chain, in line with the guard at the top.
                    if (!mapOfOneProxyPerStation.isEmpty() && tempCounter <= 3) {
                        scheduleActionPrefetch(mapOfOneProxyPerStation, tempCounter);
                    }
                }
            }, 3000);
        } catch (IllegalStateException e) {
            log.finest("Action prefetch timer has been interrupted.");
        }

    }

    /**
     * Verifies a name and password on the calling thread. Any failure throws
     * LocalizableRuntimeException with key "credentialsException": empty name, empty password,
     * unknown user, wrong password or missing permission. LDAP users go through
     * verifyLdapCredential; others need a BPasswordCache authenticator that accepts the password.
     * Only the log text differs between failures.
     */
    private static void verifyPrimaryCredentials(String userName, String password, BComponent component, String actionName) {
        if (userName != null && !userName.isEmpty()) {
            if (password != null && !password.isEmpty()) {
                BUserService userService = (BUserService) Sys.getService(BUserService.TYPE);
                BUser user = userService.getUser(userName);
                // check if a valid user is logged in
                if (user != null) {
                    BBoolean isValidCredential = BBoolean.FALSE;
                    if (user.getAuthenticationScheme() instanceof BLdapAuthenticationScheme) {
                        isValidCredential = Helper.verifyLdapCredential(userName, password, user);
                    } else if (user.getAuthenticator() instanceof BPasswordCache && ((BPasswordCache) user.getAuthenticator()).validate(password)) {
                        isValidCredential = BBoolean.TRUE;
                    }

                    if (isValidCredential.getBoolean()) {
                        // Management actions (delete, rename, setDisplayName, displayName,
                        // alarmMaintenance) need only valid credentials. Other actions need
                        // operator read and invoke on an operator-flagged slot, or admin read and
                        // invoke otherwise.
                        if (!actionName.contentEquals(Helper.DELETE) && !actionName.contentEquals(Helper.RENAME) &&
                                !actionName.contentEquals("setDisplayName") && !actionName.contentEquals(Helper.DISPLAY_NAME) && !actionName.contentEquals(Helper.ALARM_MAINTENANCE)) {
                            BPermissions permissions = user.getPermissionsFor(component);

                            if (!((Flags.isOperator(component, component.getSlot(actionName)) && permissions.hasOperatorRead() && permissions.hasOperatorInvoke()))
                                    && !((!Flags.isOperator(component, component.getSlot(actionName)) && permissions.hasAdminRead() && permissions.hasAdminInvoke()))) {
                                Helper.log.severe("Error during credential verification. User does not have permissions to execute the action.");
                                throw new LocalizableRuntimeException("electronicSignature", "credentialsException");
                            }
                        }

                    } else {
                        Helper.log.severe("Error during credential verification. Please provide Password.");
                        throw new LocalizableRuntimeException("electronicSignature", "credentialsException");
                    }
                } else {
                    Helper.log.severe("Error during credential verification. Please provide User name. ");
                    throw new LocalizableRuntimeException("electronicSignature", "credentialsException");
                }
            } else {
                Helper.log.severe("Error during credential verification. Please provide Password.");
                throw new LocalizableRuntimeException("electronicSignature", "credentialsException");
            }
        } else {
            Helper.log.severe("Error during credential verification. Please provide User name.");
            throw new LocalizableRuntimeException("electronicSignature", "credentialsException");
        }

    }

    /**
     * Verifies the second signer. Name, password and primary name must be non-empty, and the two
     * names must differ by exact, case-sensitive comparison. The credentials must be valid, the
     * user must pass hasPermission for the action, and one of the user's roles must equal one of
     * the primary user's level-2 roles. Each failure throws "credentialsException".
     */
    private static void verifySecondaryCredentials(String userName, String password, BComponent component, String actionName, String primaryUserName) {
        if (userName != null && !userName.isEmpty()) {
            if (password != null && !password.isEmpty()) {
                if (primaryUserName != null && !primaryUserName.isEmpty()) {

                    if (primaryUserName.contentEquals(userName)) {
                        Helper.log.severe("Error during credential verification. Please provide Primary user and secondary user that are different.");
                        throw new LocalizableRuntimeException("electronicSignature", "credentialsException");
                    }

                    BUserService userService = (BUserService) Sys.getService(BUserService.TYPE);
                    BUser user = userService.getUser(userName);

                    // check if a valid user is logged in
                    if (user != null) {
                        BBoolean isValidCredential = BBoolean.FALSE;
                        if (user.getAuthenticationScheme() instanceof BLdapAuthenticationScheme) {
                            isValidCredential = Helper.verifyLdapCredential(userName, password, user);
                        } else if (user.getAuthenticator() instanceof BPasswordCache && ((BPasswordCache) user.getAuthenticator()).validate(password)) {
                            isValidCredential = BBoolean.TRUE;
                        }

                        if (isValidCredential.getBoolean()) {
                            if (Helper.hasPermission(user, component, actionName)) {

                                // The primary user is looked up again and its mix-in read
                                // directly, so the primary name must belong to an existing user.
                                BUser primaryUser = userService.getUser(primaryUserName);
                                String secondaryAuthenticatorRoles = ((BSecureUserMixIn) primaryUser.getMixIn(BSecureUserMixIn.TYPE)).getLevel2AuthenticatorRole();
                                if (secondaryAuthenticatorRoles == null || secondaryAuthenticatorRoles.isEmpty()) {
                                    Helper.log.severe("Error during credential verification. Primary user do not have configured secondary users.");
                                    throw new LocalizableRuntimeException("electronicSignature", "credentialsException");
                                }

                                List<String> managerRolesList = Stream.of(secondaryAuthenticatorRoles.split(",")).collect(Collectors.toList());
                                List<String> userRoles = Stream.of(user.getRoles().split(",")).collect(Collectors.toList());
                                // Example: level-2 roles "Supervisor,QA" and secondary roles
                                // "Operator,QA" share "QA" and pass; with no shared entry the
                                // check throws.
                                if (managerRolesList.stream().noneMatch(role -> userRoles.stream().anyMatch(x -> x.contentEquals(role)))) {
                                    Helper.log.severe("Error during credential verification. Secondary user is not authorized to perform 2nd level authentication.");
                                    throw new LocalizableRuntimeException("electronicSignature", "credentialsException");
                                }

                            } else {
                                Helper.log.severe("Error during credential verification. User does not have permissions to execute the action.");
                                throw new LocalizableRuntimeException("electronicSignature", "credentialsException");
                            }
                        } else {
                            Helper.log.severe("Error during credential verification. Please provide Password.");
                            throw new LocalizableRuntimeException("electronicSignature", "credentialsException");
                        }

                    } else {
                        Helper.log.severe("Error during credential verification. Please provide User name. ");
                        throw new LocalizableRuntimeException("electronicSignature", "credentialsException");
                    }

                } else {
                    Helper.log.severe("Error during credential verification. Please provide Primary user name.");
                    throw new LocalizableRuntimeException("electronicSignature", "credentialsException");
                }
            } else {
                Helper.log.severe("Error during credential verification. Please provide Password.");
                throw new LocalizableRuntimeException("electronicSignature", "credentialsException");
            }
        } else {
            Helper.log.severe("Error during credential verification. Please provide User name.");
            throw new LocalizableRuntimeException("electronicSignature", "credentialsException");
        }
    }

    /**
     * Chooses which signatures to verify. A point with isSecuredPrimary checks only the primary.
     * Otherwise, with isSecondaryRemote unset both signers are checked; with isSecondaryRemote set
     * and processSecondary unset only the primary; with both set only the secondary, against the
     * stored primary name. Required fields are checked afterwards, so a credential failure is
     * reported before a missing reason.
     */
    static void verifyActionCredentials(ISecureParameter parameter, BComponent controlPoint, String actionName) {
        if (controlPoint.getSlot(Helper.IS_SECURED_PRIMARY) != null) {
            Helper.verifyPrimaryCredentials(parameter.getPrimaryCredentials().getUsername(), AccessController.doPrivileged((PrivilegedAction<String>) parameter.getPrimaryCredentials().getPassword()::getValue), controlPoint, actionName);
        } else if (!parameter.getIsSecondaryRemote()) {
            Helper.verifyPrimaryCredentials(parameter.getPrimaryCredentials().getUsername(), AccessController.doPrivileged((PrivilegedAction<String>) parameter.getPrimaryCredentials().getPassword()::getValue), controlPoint, actionName);
            Helper.verifySecondaryCredentials(parameter.getSecondaryCredentials().getUsername(), AccessController.doPrivileged((PrivilegedAction<String>) parameter.getSecondaryCredentials().getPassword()::getValue), controlPoint, actionName, parameter.getPrimaryCredentials().getUsername());
        } else if (!parameter.getProcessSecondary()) {
            Helper.verifyPrimaryCredentials(parameter.getPrimaryCredentials().getUsername(), AccessController.doPrivileged((PrivilegedAction<String>) parameter.getPrimaryCredentials().getPassword()::getValue), controlPoint, actionName);
        } else {
            Helper.verifySecondaryCredentials(parameter.getSecondaryCredentials().getUsername(), AccessController.doPrivileged((PrivilegedAction<String>) parameter.getSecondaryCredentials().getPassword()::getValue), controlPoint, actionName, parameter.getPrimaryCredentials().getUsername());
        }
        Helper.verifyRequiredParameter(parameter, controlPoint);
    }

    /**
     * Follows the same branch order as verifyActionCredentials, but reads the remote flags as
     * generic slots cast to BBoolean, and no required-field check follows.
     */
    private static void verifyFacetChangeCredentials(BSecureFacet parameter, BComponent controlPoint, String actionName) {
        if (controlPoint.getSlot(Helper.IS_SECURED_PRIMARY) != null) {
            Helper.verifyPrimaryCredentials(parameter.getPrimaryCredentials().getUsername(), AccessController.doPrivileged((PrivilegedAction<String>) parameter.getPrimaryCredentials().getPassword()::getValue), controlPoint, actionName);
        } else if (!((BBoolean) parameter.get(Helper.IS_SECONDARY_REMOTE)).getBoolean()) {
            Helper.verifyPrimaryCredentials(parameter.getPrimaryCredentials().getUsername(), AccessController.doPrivileged((PrivilegedAction<String>) parameter.getPrimaryCredentials().getPassword()::getValue), controlPoint, actionName);
            Helper.verifySecondaryCredentials(parameter.getSecondaryCredentials().getUsername(), AccessController.doPrivileged((PrivilegedAction<String>) parameter.getSecondaryCredentials().getPassword()::getValue), controlPoint, actionName, parameter.getPrimaryCredentials().getUsername());
        } else if (!((BBoolean) parameter.get(Helper.PROCESS_SECONDARY)).getBoolean()) {
            Helper.verifyPrimaryCredentials(parameter.getPrimaryCredentials().getUsername(), AccessController.doPrivileged((PrivilegedAction<String>) parameter.getPrimaryCredentials().getPassword()::getValue), controlPoint, actionName);
        } else {
            Helper.verifySecondaryCredentials(parameter.getSecondaryCredentials().getUsername(), AccessController.doPrivileged((PrivilegedAction<String>) parameter.getSecondaryCredentials().getPassword()::getValue), controlPoint, actionName, parameter.getPrimaryCredentials().getUsername());
        }
    }

    /**
     * A reason for change is required unless the parameter is a point management action. On a
     * point without isSecuredPrimary, when isSecondaryRemote and processSecondary are set and
     * isSecondaryApproved is not, secondary comments are required too.
     */
    private static void verifyRequiredParameter(ISecureParameter value, BComponent controlPoint) {
        if (!value.isPointManagementAction() && value.getReasonForChange().contentEquals("")) {
            Helper.log.severe("Error during required parameter verification. Please provide reason for change.");
            throw new LocalizableRuntimeException("electronicSignature", "reasonException");
        } else if (controlPoint.getSlot(Helper.IS_SECURED_PRIMARY) == null && value.getIsSecondaryRemote() && value.getProcessSecondary() && !value.getIsSecondaryApproved() && value.getSecondaryComments().contentEquals("")) {
            Helper.log.severe("Error during required parameter verification. Please provide secondary comments.");
            throw new LocalizableRuntimeException("electronicSignature", "secondaryCommentsException");
        }
    }

    /**
     * The channel and license checks run on the caller's thread, and everything after them runs as
     * a task on the action pool. Credential errors and history writes therefore happen later: an
     * exception inside the task is logged and rethrown on the pool thread, never returned to the
     * caller. synchronized covers only the checks and the submission, not the task.
     */
    static synchronized void  changeFacetsWithAuthentication(BSecureFacet facets, BControlPoint point, Logger log, Slot changeFacetsWithAuthentication) {
        try {
            // When SecureHelper.isSecureActionInvocation returns false the call is rejected, with
            // the slot name and the point's slot path as message arguments.
            if (!SecureHelper.isSecureActionInvocation()) {
                throw new LocalizableRuntimeException(BSecuredBooleanPoint.TYPE.getModule().getModuleName(), "actionRejectionDueToNonSecureChannel", new Object[]{changeFacetsWithAuthentication.getName(), point.getSlotPathOrd().toString()});
            }
            ((SecurePoint) point).checkLicense();
            log.finest("doChangeFacetsWithAuthentication - getIsSecondaryRemote() [" + facets.getIsSecondaryRemote() + " ] - getProcessSecondary() [" + facets.getProcessSecondary() + " ]- getIsAuthenticated() [" + facets.getNewFacets().toString() + " ]");
            log.finest("doChangeFacetsWithAuthentication - facets [" + facets.getNewFacets().toString() + " ]");

            Helper.submitAction(() -> {
                try {
                    Helper.verifyFacetChangeCredentials(facets, point, changeFacetsWithAuthentication.getName());

                    // A local change, or a remote one with processSecondary set, applies the new
                    // facets only when getIsAuthenticated is true. In either case a record is
                    // written, with fault status for an unauthenticated attempt.
                    if (!facets.getIsSecondaryRemote() || (facets.getIsSecondaryRemote() && facets.getProcessSecondary())) {
                        if (facets.getIsAuthenticated()) {
                            point.setFacets(facets.getNewFacets());
                        }
                        BSecuredTrendRecord r = Helper.makeFacetsTrendRecord(facets);
                        log.finest("doChangeFacetsWithAuthentication - BSecuredTrendRecord {" + r.toString() + " }");
                        Helper.appendFacetsHistory(r);
                    } else if (facets.getIsSecondaryRemote() && !facets.getProcessSecondary()) {
                        facets.setPointOrd(point.getSlotPathOrd());
                        facets.setComponentHandle(point.getHandle().toString());
                        Helper.getDashBoardConfiguration().getSecondaryRemoteAuthentication().add(facets.getName(), facets);
                    }
                } catch (Exception ex1) {
                    if (log.isLoggable(Level.FINE)) {
                        log.log(Level.SEVERE, "Exception in doChangeFacetsWithAuthentication: ", ex1);
                    } else {
                        log.log(Level.SEVERE, "Exception in doChangeFacetsWithAuthentication: " + ex1.getMessage());
                    }
                    throw ex1;
                }
            });
        } catch (Exception ex) {
            // This outer catch sees only failures of the channel check, the license check or the
            // submission.
            Helper.logException(log,"Exception in doChangeFacetsWithAuthentication: ", ex);
            throw ex;
        }
    }

    /**
     * Records a failed attempt to invoke a non-secure action in the history.
     *
     * @param controlPoint
     * @param actionName
     */
    static void logFailedAttempt(BComponent controlPoint, String actionName) {
        // Writes a fault record carrying only the point's slot path, the current time and the
        // event text, for example "Failed to invoke non-secure action: override"; user, reason and
        // value fields are empty.
        BSecuredTrendRecord r = makeTrendRecord();
        r.set("", "", "", "", controlPoint.getSlotPathOrd().toString(), "", BAbsTime.make(Clock.millis()), "", BStatus.fault, "", "", Helper.NON_SECURE_ACTION_INVOCATION + actionName, "", "");
        appendFacetsHistory(r);
    }

    /**
     * Adds a failed event in history if the actions are not allowed to perform
     *
     * @param arg
     * @param slotPathOrd
     */
    public static void logFailedAttempt(BString arg, BOrd slotPathOrd, Logger log) {
        // arg is a comma list read by position as user, reason, manager, old value, point name,
        // status and new value, so values cannot contain commas. "alice,Calibration,bob,20.0,AHU1"
        // records point AHU1 with null status and new value. Fewer than five fields throws inside
        // the try; the exception is logged and nothing is appended.
        try {
            BSecuredTrendRecord r = makeTrendRecord();

            log.finest("doLogFailCase - BSecuredTrendRecord {" + r.toString() + " }");

            String temp = arg.toString();
            String[] tempList = temp.split(COMMA);
            int size = tempList.length;
            String userName = null;
            String reason = null;
            String manager = null;
            String oldValue = null;
            String pointName = null;
            String statusValue = null;
            String newValue = null;

            if (size >= 1) {
                userName = tempList[0];
            }
            if (size >= 2) {
                reason = tempList[1];
            }
            if (size >= 3) {
                manager = tempList[2];
            }
            if (size >= 4) {
                oldValue = tempList[3];
            }
            if (size >= 5) {
                pointName = tempList[4];
            }
            if (size >= 6) {
                statusValue = tempList[5];
            }
            if (size >= 7) {
                newValue = tempList[6];
            }

            if (pointName == null) {
                throw new Exception("No point name provided while logging the fail case for object[" + SlotPath.unescape(slotPathOrd.toString()) + "].");
            }

            // The status is always FAULT and the event text empty. Full names are looked up for
            // user and manager, giving empty strings for missing or unknown names.
            r.set(userName, reason, manager, oldValue, pointName, statusValue, BAbsTime.make(Clock.millis()), newValue, BStatus.make(BStatus.FAULT), "", "", "",getFullNameOfUser(userName), getFullNameOfUser(manager));
            appendFacetsHistory(r);

            log.log(Level.FINE, "doLogFailCase Successfully executed");
        } catch (Exception ex) {
            if (log.isLoggable(Level.FINE)) {
                log.log(Level.SEVERE, "Exception in doLogFailCase: ", ex);
            } else {
                log.log(Level.SEVERE, "Exception in doLogFailCase: " + ex.getMessage());
            }
        }
    }

    /**
     * Queues a remote dual-signature request. The primary user name is copied into userName and
     * both passwords are blanked before storing. With bog storage on, the request becomes a child
     * of the dashboard's secondaryRemoteAuthentication. Otherwise it joins the in-memory list for
     * its component handle, tagged with a uniqueHash slot from its hashCode. Every path calls
     * createAndSendEmail and raises the pending count by one.
     */
    static synchronized void addRemoteRequest(String componentHandle, BComponent remoteRequest) {
        if (remoteRequest instanceof ISecureParameter) {
            ((ISecureParameter) remoteRequest).setUserName(((ISecureParameter) remoteRequest).getPrimaryCredentials().getUsername());
            ((ISecureParameter) remoteRequest).getPrimaryCredentials().setPassword(BPassword.DEFAULT);
            ((ISecureParameter) remoteRequest).getSecondaryCredentials().setPassword(BPassword.DEFAULT);
        }
        // The bog path returns right after its own increment, so the counter is not raised twice.
        if (Helper.getDashBoardConfiguration().getSecondaryRemoteAuthentication().getShouldStoreStationRemoteRequestInBogFile()) {
            Helper.getDashBoardConfiguration().getSecondaryRemoteAuthentication().add(remoteRequest.getName(), remoteRequest);

            Helper.getDashBoardConfiguration().getEmailConfiguration().createAndSendEmail(remoteRequest);
            BSecuredDashboardConfiguration.getESignature().setPendingRemoteRequest(BSecuredDashboardConfiguration.getESignature().getPendingRemoteRequest() + 1);
            return;
        } else if (remoteRequests.containsKey(componentHandle)) {
            // uniqueHash lets processRemoteRequest find this entry again by comparing string
            // forms.
            remoteRequest.add("uniqueHash", BInteger.make(remoteRequest.hashCode()));
            remoteRequests.get(componentHandle).add(remoteRequest);
            Helper.getDashBoardConfiguration().getEmailConfiguration().createAndSendEmail(remoteRequest);
        } else {
            remoteRequest.add("uniqueHash", BInteger.make(remoteRequest.hashCode()));
            remoteRequests.put(componentHandle, new ArrayList<>());
            remoteRequests.get(componentHandle).add(remoteRequest);
            Helper.getDashBoardConfiguration().getEmailConfiguration().createAndSendEmail(remoteRequest);
        }
        BSecuredDashboardConfiguration.getESignature().setPendingRemoteRequest(BSecuredDashboardConfiguration.getESignature().getPendingRemoteRequest() + 1);
    }

    /**
     * Replaces a stored request with its processed version and lowers the pending count by one. In
     * bog mode, the child with the same remoteRequestHandle is replaced by a copy that keeps the
     * old child's handle, name and position. In memory mode, the single entry with the same
     * uniqueHash is swapped in that handle's list. An unknown, missing or duplicated request
     * throws LocalizableRuntimeException.
     */
    static synchronized void processRemoteRequest(String componentHandle, BComponent remoteRequest) {
        if (Helper.getDashBoardConfiguration().getSecondaryRemoteAuthentication().getShouldStoreStationRemoteRequestInBogFile()) {
            BComplex parameterForAction = remoteRequest;
            BSecondaryRemoteAuthentication remoteAuthentication = Helper.getDashBoardConfiguration().getSecondaryRemoteAuthentication();
            String compName = null;
            Property[] oldProperties = remoteAuthentication.getDynamicPropertiesArray();
            // Children are matched on remoteRequestHandle, which getRemoteRequests backfills on
            // every stored child that lacks it.
            for (Property oldProperty : oldProperties) {
                if (remoteAuthentication.get(oldProperty).asComponent().getSlot("remoteRequestHandle") != null &&
                        remoteAuthentication.get(oldProperty).asComponent().get("remoteRequestHandle").toString().contentEquals(remoteRequest.get("remoteRequestHandle").toString())) {
                    compName = remoteAuthentication.get(oldProperty).asComponent().getName();
                    break;
                }
            }

            if (compName == null) {
                Helper.log.severe("Remote request could not be processed as it is not found.");
                throw new LocalizableRuntimeException("electronicSignature", "remoteRequestNotFound");
            }
            // The stored child is a copy made with newCopy(true), not the incoming object itself.
            BComponent parameterForActionCopy = (BComponent) parameterForAction.newCopy(true);
            if (parameterForActionCopy.get("oldValueString") != null) {
                // setFlags here replaces all flags of oldValueString with just the operator flag.
                parameterForActionCopy.setFlags(parameterForActionCopy.getSlot("oldValueString"), Flags.OPERATOR);
            }
            ComponentSlotMap map = ((ComponentSlotMap) parameterForActionCopy.fw(1));
            // The copy takes the handle of the child it replaces, so handle-based lookups of this
            // request still find it after the swap.
            map.setHandle(((BComponent) remoteAuthentication.get(compName)).getHandle());
            if (parameterForActionCopy instanceof ISecureParameter) {
                ((ISecureParameter) parameterForActionCopy).getPrimaryCredentials().setPassword(BPassword.DEFAULT);
                ((ISecureParameter) parameterForActionCopy).getSecondaryCredentials().setPassword(BPassword.DEFAULT);
            }

            // Removing and re-adding keeps the name but moves the property to the end of the list.
            remoteAuthentication.remove(compName);
            remoteAuthentication.add(compName, parameterForActionCopy);

            Property[] currentProperties = remoteAuthentication.getDynamicPropertiesArray();

            // The reorder array restores the original order by walking the old names and taking
            // the current property with the same name, ignoring case. For example, old order A,B,C
            // with B replaced becomes A,C,B, and the reorder makes it A,B,C again.
            Property[] newProperties = new Property[remoteAuthentication.getDynamicPropertiesArray().length];
            int k = 0;
            for (Property oldProperty : oldProperties) {
                for (Property currentProperty : currentProperties) {

                    if (oldProperty.getName().equalsIgnoreCase(currentProperty.getName())) {
                        newProperties[k] = currentProperty;
                        k = k + 1;
                    }
                }
            }
            remoteAuthentication.reorder(newProperties);
            BSecuredDashboardConfiguration.getESignature().setPendingRemoteRequest(BSecuredDashboardConfiguration.getESignature().getPendingRemoteRequest() - 1);
        } else {
            if (!remoteRequests.containsKey(componentHandle)) {
                throw new LocalizableRuntimeException("electronicSignature", "invalidRemoteRequest");
            }
            // uniqueHash must match exactly one queued entry: two matches raise
            // duplicateRemoteRequest and none raises invalidRemoteRequest.
            String uniqueHash = remoteRequest.get("uniqueHash").toString();
            List<BComponent> filteredRequests = remoteRequests.get(componentHandle).stream().filter(x -> x.get("uniqueHash").toString().contentEquals(uniqueHash)).collect(Collectors.toList());
            if (filteredRequests.size() > 1) {
                throw new LocalizableRuntimeException("electronicSignature", "duplicateRemoteRequest");
            } else if (filteredRequests.isEmpty()) {
                throw new LocalizableRuntimeException("electronicSignature", "invalidRemoteRequest");
            }
            // The remoteJace slot is dropped and both passwords blanked before the processed
            // request takes the queued one's place.
            if (remoteRequest.getSlot(REMOTE_JACE) != null) {
                remoteRequest.remove(REMOTE_JACE);
            }
            if (remoteRequest instanceof ISecureParameter) {
                ((ISecureParameter) remoteRequest).getPrimaryCredentials().setPassword(BPassword.DEFAULT);
                ((ISecureParameter) remoteRequest).getSecondaryCredentials().setPassword(BPassword.DEFAULT);
            }
            // replaceAll puts the processed request in place of the matched entry, so it keeps
            // that entry's position in the list.
            Collections.replaceAll(remoteRequests.get(componentHandle), filteredRequests.get(0), remoteRequest);
            BSecuredDashboardConfiguration.getESignature().setPendingRemoteRequest(BSecuredDashboardConfiguration.getESignature().getPendingRemoteRequest() - 1);
        }
    }

    /**
     * Returns the stored requests the given user may handle as second signer within the time
     * range. Permission is tested by calling verifySecondaryDetails on each request's component
     * and action; any exception excludes the request and is logged. Bounds are evaluated against
     * now and are exclusive, and a bound that is the BAbsTime.DEFAULT instance leaves that side
     * open.
     */
    public static List<BComponent> getRemoteRequests(BRemoteRequestParameter parameter) {
        BAbsTime startTime = parameter.getTimeRange().getStartTime(BAbsTime.now());
        BAbsTime endTime = parameter.getTimeRange().getEndTime(BAbsTime.now());

        return getRemoteRequests().stream()
                .filter(remoteRequest -> {
                    BAbsTime requestTime = (BAbsTime) remoteRequest.get(Helper.REQUEST_TIME);
                    boolean hasPermissions = false;
                    try {
                        BComponent component = (BComponent) BOrd.make("station:|h:" + remoteRequest.get("componentHandle").toString()).get();
                        Helper.verifySecondaryDetails(parameter.getUser(), component, remoteRequest.get(ACTION_NAME).toString(), ((ISecureParameter) remoteRequest).getUserName());
                        hasPermissions = true;
                    } catch (Exception e) {
                        logException("Exception in getRemoteRequests: ", e, log);
                    }
                    return hasPermissions && (startTime == BAbsTime.DEFAULT || requestTime.isAfter(startTime)) &&
                            (endTime == BAbsTime.DEFAULT || requestTime.isBefore(endTime));
                })
                .collect(Collectors.toList());
    }

    /**
     * Returns the requests from whichever store is active. In bog mode, each child component
     * lacking remoteRequestHandle first gets one holding its own handle, so processRemoteRequest
     * can match it. In memory mode the per-handle lists are flattened in HashMap iteration order,
     * not insertion order.
     */
    static synchronized List<BComponent> getRemoteRequests() {
        BSecondaryRemoteAuthentication remoteAuthentication = Helper.getDashBoardConfiguration().getSecondaryRemoteAuthentication();
        if (remoteAuthentication.getShouldStoreStationRemoteRequestInBogFile()) {
            Arrays.stream(remoteAuthentication.getDynamicPropertiesArray()).filter(property -> remoteAuthentication.get(property) instanceof BComponent).forEach(property -> {
                if (remoteAuthentication.get(property).asComponent().getSlot("remoteRequestHandle") == null) {
                    remoteAuthentication.get(property).asComponent().add("remoteRequestHandle", BString.make(remoteAuthentication.get(property).asComponent().getHandle().toString()));
                }
            });

            return Arrays.stream(remoteAuthentication.getDynamicPropertiesArray()).filter(property -> remoteAuthentication.get(property) instanceof BComponent).map(p -> remoteAuthentication.get(p).asComponent()).collect(Collectors.toList());
        }
        return remoteRequests.keySet().stream().map(remoteRequests::get).flatMap(Collection::stream).collect(Collectors.toList());
    }

    /**
     * Permission-only counterpart of verifySecondaryCredentials that checks no password. For
     * ordinary actions the user needs operator or admin invoke on the action slot. In both
     * branches the user must differ from the primary by exact name and share a role with the
     * primary user's level-2 roles. Each failure throws "credentialsException".
     */
    private static void verifySecondaryDetails(String userName, BComponent component, String actionName, String primaryUserName) {
        if (userName != null && !userName.isEmpty()) {
            if (primaryUserName != null && !primaryUserName.isEmpty()) {

                if (primaryUserName.contentEquals(userName)) {
                    Helper.log.severe("Error during credential verification. Please provide Primary user and secondary user that are different.");
                    throw new LocalizableRuntimeException("electronicSignature", "credentialsException");
                }

                BUserService userService = (BUserService) Sys.getService(BUserService.TYPE);
                BUser user = userService.getUser(userName);

                // check if a valid user is logged in
                if (user != null) {
                    if (!actionName.contentEquals(Helper.DELETE) && !actionName.contentEquals(Helper.RENAME) &&
                            !actionName.contentEquals(Helper.DISPLAY_NAME) && !actionName.contentEquals("setDisplayName") && !actionName.contentEquals(Helper.ALARM_MAINTENANCE)) {
                        BPermissions permissions = user.getPermissionsFor(component);

                        if (!((Flags.isOperator(component, component.getSlot(actionName)) && permissions.hasOperatorRead() && permissions.hasOperatorInvoke()))
                                && !((!Flags.isOperator(component, component.getSlot(actionName)) && permissions.hasAdminRead() && permissions.hasAdminInvoke()))) {
                            Helper.log.severe("Error during credential verification. User does not have permissions to execute the action.");
                            throw new LocalizableRuntimeException("electronicSignature", "credentialsException");
                        }

                        BUser primaryUser = userService.getUser(primaryUserName);
                        String secondaryAuthenticatorRoles = ((BSecureUserMixIn) primaryUser.getMixIn(BSecureUserMixIn.TYPE)).getLevel2AuthenticatorRole();
                        if (secondaryAuthenticatorRoles == null || secondaryAuthenticatorRoles.isEmpty()) {
                            Helper.log.severe("Error during credential verification. Primary user do not have configured secondary users.");
                            throw new LocalizableRuntimeException("electronicSignature", "credentialsException");
                        }

                        List<String> managerRolesList = Stream.of(secondaryAuthenticatorRoles.split(",")).collect(Collectors.toList());
                        List<String> userRoles = Stream.of(user.getRoles().split(",")).collect(Collectors.toList());
                        if (!managerRolesList.stream().anyMatch(role -> userRoles.stream().anyMatch(x -> x.contentEquals(role)))) {
                            Helper.log.severe("Error during credential verification. Secondary user is not authorized to perform 2nd level authentication.");
                            throw new LocalizableRuntimeException("electronicSignature", "credentialsException");
                        }
                    } else {
                        // For management actions the check moves to the parent component and needs
                        // admin read and invoke there.
                        BPermissions permissions = user.getPermissionsFor(component.getParent().asComponent());

                        if (!(permissions.hasAdminRead() && permissions.hasAdminInvoke())) {
                            Helper.log.severe("Error during credential verification. User does not have permissions to execute the action.");
                            throw new LocalizableRuntimeException("electronicSignature", "credentialsException");
                        }

                        BUser primaryUser = userService.getUser(primaryUserName);
                        String secondaryAuthenticatorRoles = ((BSecureUserMixIn) primaryUser.getMixIn(BSecureUserMixIn.TYPE)).getLevel2AuthenticatorRole();
                        if (secondaryAuthenticatorRoles == null || secondaryAuthenticatorRoles.isEmpty()) {
                            Helper.log.severe("Error during credential verification. Primary user do not have configured secondary users.");
                            throw new LocalizableRuntimeException("electronicSignature", "credentialsException");
                        }

                        List<String> managerRolesList = Stream.of(secondaryAuthenticatorRoles.split(",")).collect(Collectors.toList());
                        List<String> userRoles = Stream.of(user.getRoles().split(",")).collect(Collectors.toList());
                        if (managerRolesList.stream().noneMatch(role -> userRoles.stream().anyMatch(x -> x.contentEquals(role)))) {
                            Helper.log.severe("Error during credential verification. Secondary user is not authorized to perform 2nd level authentication.");
                            throw new LocalizableRuntimeException("electronicSignature", "credentialsException");
                        }
                    }
                } else {
                    Helper.log.severe("Error during credential verification. Please provide User name. ");
                    throw new LocalizableRuntimeException("electronicSignature", "credentialsException");
                }

            } else {
                Helper.log.severe("Error during credential verification. Please provide Primary user name.");
                throw new LocalizableRuntimeException("electronicSignature", "credentialsException");
            }
        } else {
            Helper.log.severe("Error during credential verification. Please provide User name.");
            throw new LocalizableRuntimeException("electronicSignature", "credentialsException");
        }

    }

    /**
     * Method to check if user has permissions to perform the action.
     *
     * @param loggedInUser
     * @param component
     * @param actionName
     * @return
     */
    public static boolean hasPermission(BUser loggedInUser, BComponent component, String actionName) {
        // When the action slot exists, an operator-flagged slot needs operator read and invoke and
        // any other slot needs admin read and invoke. When the component has no slot of that name,
        // the user needs admin read and write on the parent.
        BPermissions permissions = loggedInUser.getPermissionsFor(component);

        if (component.getSlot(actionName) != null) {
            return Flags.isOperator(component, component.getSlot(actionName)) && permissions.hasOperatorRead() && permissions.hasOperatorInvoke()
                    || (!Flags.isOperator(component, component.getSlot(actionName)) && permissions.hasAdminRead() && permissions.hasAdminInvoke());
        }
        component = component.getParent().asComponent();
        permissions = loggedInUser.getPermissionsFor(component);

        return permissions.hasAdminRead() && permissions.hasAdminWrite();
    }

    public static String getFullNameOfUser(String userName) {
        // Returns an empty string for a null, empty or unknown name instead of failing, which lets
        // record builders pass any user field.
        if (userName == null || userName.isEmpty()) {
            return "";
        }
        BUserService userService = (BUserService) Sys.getService(BUserService.TYPE);
        BUser user = userService.getUser(userName);
        if (user != null) {
            return user.getFullName();
        }
        return "";
    }

    /**
     * Returns the config installed by setHistoryObjects; it is null until then.
     */
    static BHistoryConfig getSecureHistoryConfig(){
        return config9;
    }

    public static BCallResult ldapStatus(String ldapOrd) {
        // Reports an LDAP job's state by resolving its ord relative to the job service. The state
        // starts as failed, so an ord that cannot be resolved reads as failed rather than pending.
        BCallResult result = new BCallResult();
        result.setJobStatus(BJobState.failed);

        try {
            BJobService jobService = (BJobService) Sys.getService(BJobService.TYPE);
            BJob job = (BJob) BOrd.make(ldapOrd).get(jobService);
            result.setJobStatus(job.getJobState());
        } catch (Exception e) {
            if (log.isLoggable(Level.FINE)) {
                log.log(Level.SEVERE, "Error occurred while getting LDAP Authentication job status: ", e);
            } else {
                log.log(Level.SEVERE, "Error occurred while getting LDAP Authentication job status: " + e.getMessage());
            }
        }

        return result;
    }

    /**
     * Fixed pool of four threads for secured action work. startUpActionHandlerThreadpool replaces
     * it, and submitAction does too after a shutdown.
     */
    private static ExecutorService actionHandlerThreadPool = Executors.newFixedThreadPool(Helper.ACTION_HANDLE_THREAD_POOL_SIZE);

    /**
     * A shut-down or terminated pool is replaced when the next task arrives, so tasks submitted
     * after shutdownActionHandlerThreadpool still run. This replacement is not synchronized with
     * the start-up and shutdown methods.
     */
    static void submitAction(Runnable action) {
        if (actionHandlerThreadPool.isShutdown() || actionHandlerThreadPool.isTerminated()) {
            actionHandlerThreadPool = Executors.newFixedThreadPool(Helper.ACTION_HANDLE_THREAD_POOL_SIZE);
        }
        actionHandlerThreadPool.execute(action);
    }

    /**
     * Runs once until shutdown clears threadInitialized. It shuts the old pool down gracefully, so
     * queued tasks still finish, cancels the prefetch timer, and creates a fresh pool and timer.
     */
    public static synchronized void startUpActionHandlerThreadpool() {
        if (threadInitialized.get()) {
            return;
        }
        if (actionHandlerThreadPool != null && !actionHandlerThreadPool.isShutdown()) {
            actionHandlerThreadPool.shutdown();
        }
        if (actionPrefetchTimer != null) {
            actionPrefetchTimer.cancel();
        }
        actionHandlerThreadPool = Executors.newFixedThreadPool(Helper.ACTION_HANDLE_THREAD_POOL_SIZE);
        actionPrefetchTimer = new Timer("HelperActionPrefetchTimer-" + BAbsTime.now().getMillis());
        threadInitialized.set(true);
    }

    /**
     * shutdownNow interrupts running tasks and drops queued ones. Clearing threadInitialized lets
     * the next start-up rebuild the pool and timer.
     */
    public static synchronized void shutdownActionHandlerThreadpool() {
        actionHandlerThreadPool.shutdownNow();
        actionPrefetchTimer.cancel();
        threadInitialized.set(false);
    }

    public static void checkConflictingMenuAgents() {
        // Checks the agents registered on the secured point, dashboard, zone and customer types
        // for NavMenuAgent types whose vendor is neither of the two names excluded in the filter.
        // It prints their type specs to standard output inside a banner, listing each once, and
        // prints nothing when none are found.
        List<Type> secureTypes = Arrays.asList(BSecuredNumericWritable.TYPE, BSecuredDashboardConfiguration.TYPE, BSecuredBooleanPoint.TYPE, BSecuredBooleanWritable.TYPE,
                BSecuredEnumWritable.TYPE, BSecuredEnumPoint.TYPE, BSecuredNumericPoint.TYPE, BSecuredStringPoint.TYPE, BSecuredStringWritable.TYPE, BZone.TYPE, BCustomer.TYPE);
        List<String> listOfConflictingAgents = new ArrayList<>();
        secureTypes.forEach(type -> type.getTypeInfo().getAgents().filter(x ->
                x.getAgentType().is(Sys.getType("workbench:NavMenuAgent")) && !x.getAgentType().getTypeSpec().getResolvedType().getVendor().equalsIgnoreCase("tridium")
                        && !x.getAgentType().getTypeSpec().getResolvedType().getVendor().equalsIgnoreCase("tridiumps")).forEach(agent ->
                        {
                            if (!listOfConflictingAgents.contains(agent.getAgentType().getTypeSpec().toString()))
                            listOfConflictingAgents.add(agent.getAgentType().getTypeSpec().toString());
                        }
        ));
        if (listOfConflictingAgents.size() > 0) {
            System.out.println("************************************************************************************************");
            System.out.println("CONFLICTING MENU AGENTS ARE INSTALLED IN THE NIAGARA THAT MAY PREVENT E-SIGNATURE FUNCTIONALITY.");
            System.out.println(listOfConflictingAgents);
            System.out.println("************************************************************************************************");
        }

    }

    /**
     * Builds an autoWithAuthentication parameter that carries over an override request's handle,
     * state flags, credentials, comments, times and point references. Both passwords are rewrapped
     * from their clear values into new BPassword objects. val must be a BComponent with a
     * statusValue slot, and also with an oldValue slot unless it is a BSecureBooleanOverride,
     * whose oldValue is not copied.
     */
    public static BSecureAuto convertOverrideToAuto(ISecureParameter val) {
        BSecureAuto auto =  new BSecureAuto();
        auto.setActionName("autoWithAuthentication");
        auto.setComponentHandle(val.getComponentHandle());
        auto.setIsProxyCall(val.getIsProxyCall());
        auto.setIsPending(val.getIsPending());
        auto.setIsSecondaryApproved(val.getIsSecondaryApproved());
        auto.setIsSecondaryRemote(val.getIsSecondaryRemote());
        auto.setUserName(val.getUserName());
        auto.setIsValidUser(val.getIsValidUser());
        auto.setSecondaryCredentials(new BUsernameAndPassword(val.getSecondaryCredentials().getUsername(), BPassword.make(AccessController.doPrivileged((PrivilegedAction<String>) val.getSecondaryCredentials().getPassword()::getValue))));
        if(!(val instanceof BSecureBooleanOverride))
        {
            auto.setOldValue(((BComponent)val).get("oldValue").toString());
        }
        auto.setPointName(val.getPointName());
        auto.setPointOrd(val.getPointOrd());
        auto.setIsValidUser(val.getIsValidUser());
        auto.setPointOrdProxy(val.getPointOrdProxy());
        auto.setPrimaryComments(val.getPrimaryComments());
        auto.setProcessSecondary(val.getProcessSecondary());
        auto.setReasonForChange(val.getReasonForChange());
        auto.setRejectedComments(val.getRejectedComments());
        auto.setRequestTime(val.getRequestTime());
        auto.setSecondaryComments(val.getSecondaryComments());
        auto.setManager(val.getManager());
        auto.setSecureSlotFacets(val.getSecureSlotFacets());
        auto.setStatusValue(((BComponent)val).get("statusValue").toString());
        auto.setPrimaryCredentials(new BUsernameAndPassword(val.getPrimaryCredentials().getUsername(), BPassword.make(AccessController.doPrivileged((PrivilegedAction<String>) val.getPrimaryCredentials().getPassword()::getValue))));
        auto.setPrimaryCredentials(new BUsernameAndPassword(val.getPrimaryCredentials().getUsername(), BPassword.make(AccessController.doPrivileged((PrivilegedAction<String>) val.getPrimaryCredentials().getPassword()::getValue))));
        return auto;
    }

    /**
     * Behaves like the other logException overload but takes the logger first;
     * changeFacetsWithAuthentication uses this order.
     */
    public static void logException(Logger log, String message, Throwable e) {
        if (log.isLoggable(Level.FINE)) {
            log.log(Level.SEVERE, message, e);
        } else {
            log.log(Level.SEVERE, message + e.getMessage());
        }
    }

    /**
     * Resolves a station handle ord and returns null, after logging, when the handle does not
     * resolve.
     */
    public static BComponent getComponentFromHandle(String handle) {
        BComponent component = null;
        try {
            component = (BComponent) BOrd.make("station:|h:" + handle).get();
        } catch (Exception e) {
            logException("Error occurred while resolving the point from handle [" + handle + "] :", e, log);
        }
        return component;
    }

    /**
     * startUpActionHandlerThreadpool sets this flag and shutdownActionHandlerThreadpool clears it,
     * so repeated start-ups do nothing in between.
     */
    private static final AtomicBoolean threadInitialized = new AtomicBoolean(false);
    /**
     * In-memory store of remote requests keyed by component handle, used when bog storage is off.
     * The plain HashMap is accessed through the synchronized addRemoteRequest,
     * processRemoteRequest and getRemoteRequests methods, and its contents do not survive a
     * restart.
     */
    private static final Map<String, ArrayList<BComponent>> remoteRequests = new HashMap<>();
    /**
     * Slots that setStartedFlags makes read-only and checkSetFlags keeps read-only. Facets and the
     * isSecured slots match earlier branches in checkSetFlags and get stricter rules there.
     */
    private static final List<String> READ_ONLY_SLOTS = Arrays.asList(IS_SECURED_PRIMARY, IS_SECURED_SECONDARY, "facets", "in2", "in3", "in4", "in5", "in6", "in7", "in9", "in10", "in11", "in12", "in13", "in14", "in15", "in16", "fallback");
    /**
     * Slots that receive the operator flag when a secured point starts.
     */
    private static final List<String> OPERATOR_SLOTS = Arrays.asList(CALL, IS_SECURED_PRIMARY, IS_SECURED_SECONDARY);
    /**
     * Authenticated action slots that checkSetFlags requires to keep the no-audit flag.
     */
    private static final List<String> secureActionSlots = Arrays.asList("setWithAuthentication", "emergencyInactiveWithAuthentication", "emergencyAutoWithAuthentication", "autoWithAuthentication", "emergencyActiveWithAuthentication", "activeWithAuthentication", "InactiveWithAuthentication", "emergencyOverrideWithAuthentication", "emergencyAutoWithAuthentication", "autoWithAuthentication");
    /**
     * Plain action slots that checkSetFlags requires to stay both hidden and no-audit.
     */
    private static final List<String> nonSecureActionSlots = Arrays.asList("active", "inactive", "auto", "set", "emergencyActive", "emergencyInactive", "emergencyAuto", "n$3", "logFailCase", "override", "emergencyOverride");
    private static final Lexicon LEXICON = Lexicon.make(Helper.class);
    /**
     * Record config and history for secured point records, installed by setHistoryObjects; the
     * alarm pair below is installed by setHistoryObjectsForAlarm.
     */
    private static BHistoryConfig config9;
    private static BIHistory securedHistory;
    private static BHistoryConfig config9ForAlarm;
    private static BIHistory securedAlarmHistory;
    public static final String NULL_STRING = "Null";
    public static final String HISTORY_NULL_STRING = "null";
    public static final String FEATURE_STRING = "tridium:eSignature";
    public static final String POINT_COUNT_EXCEEDED_STRING = "Secured point count exceeded.";
    /**
     * Event labels written into history records; NON_SECURE_ACTION_INVOCATION is followed by the
     * action name.
     */
    public static final String INVOKED = "Invoked";
    public static final String CHANGED = "Changed";
    public static final String REMOTE_ACTION = "Remote Action - ";
    public static final String REMOTE_ACCEPTED = "Approved";
    public static final String REMOTE_REJECTED = "Rejected";
    public static final String REMOTE_QUEUED = "Queued";
    public static final String NON_SECURE_ACTION_INVOCATION = "Failed to invoke non-secure action: ";
    public static final String ADDED = "Added";
    public static final String RENAMED = "Renamed";
    public static final String REMOVED = "Removed";
    public static final String PRIMARY_REMOVED = "Removed - Single Signature";
    public static final String SECONDARY_REMOVED = "Removed - Dual Signature";
    public static final String PRIMARY_ADDED = "Added - Single Signature";
    public static final String SECONDARY_ADDED = "Added - Dual Signature";
    public static final String PRIMARY_TO_SECONDARY = "Changed - Single Signature to Dual Signature";
    public static final String SECONDARY_TO_PRIMARY = "Changed - Dual Signature to Single Signature";
    public static final String EXPIRY_MESSAGE = "Expires at ";
    /**
     * getReasonsList and getReasonsListStation join reason texts with THREE_SEMI_COLON_SEPARATOR,
     * so a reason text containing ";;;" would read as two reasons once split.
     */
    public static final String THREE_SEMI_COLON_SEPARATOR = ";;;";
    public static final String THREE_PERCENTAGE_SEPARATOR = "%%%";
    public static final String COMMA_SEPARATOR = ",";
    public static final String SEMI_COLON_SEPARATOR = ";";
    public static final String FALSE_VALUE = "false";
    public static final String TRUE_VALUE = "true";
    /**
     * Maps each standard point or writable type to its secured counterpart;
     * MAP_OF_SECUREVS_NIAGARA_POINTS holds the inverse pairs. Collectors.toMap throws on a
     * duplicate key, so each type may appear only once as a key.
     */
    public static final Map<Type, Type> MAP_OF_NIAGARAVS_SECURE_POINTS = Stream.<AbstractMap.SimpleEntry<Type, Type>>of(
            new AbstractMap.SimpleEntry<>(BNumericWritable.TYPE, BSecuredNumericWritable.TYPE),
            new AbstractMap.SimpleEntry<>(BBooleanWritable.TYPE, BSecuredBooleanWritable.TYPE),
            new AbstractMap.SimpleEntry<>(BStringWritable.TYPE, BSecuredStringWritable.TYPE),
            new AbstractMap.SimpleEntry<>(BEnumWritable.TYPE, BSecuredEnumWritable.TYPE),
            new AbstractMap.SimpleEntry<>(BNumericPoint.TYPE, BSecuredNumericPoint.TYPE),
            new AbstractMap.SimpleEntry<>(BStringPoint.TYPE, BSecuredStringPoint.TYPE),
            new AbstractMap.SimpleEntry<>(BEnumPoint.TYPE, BSecuredEnumPoint.TYPE),
            new AbstractMap.SimpleEntry<>(BBooleanPoint.TYPE, BSecuredBooleanPoint.TYPE))
            .collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue));

    /**
     * Inverse of the map above; when a point type is added, both maps need the matching pair.
     */
    public static final Map<Type, Type> MAP_OF_SECUREVS_NIAGARA_POINTS = Stream.<AbstractMap.SimpleEntry<Type, Type>>of(
            new AbstractMap.SimpleEntry<>(BSecuredNumericWritable.TYPE, BNumericWritable.TYPE),
            new AbstractMap.SimpleEntry<>(BSecuredBooleanWritable.TYPE, BBooleanWritable.TYPE),
            new AbstractMap.SimpleEntry<>(BSecuredStringWritable.TYPE, BStringWritable.TYPE),
            new AbstractMap.SimpleEntry<>(BSecuredEnumWritable.TYPE, BEnumWritable.TYPE),
            new AbstractMap.SimpleEntry<>(BSecuredNumericPoint.TYPE, BNumericPoint.TYPE),
            new AbstractMap.SimpleEntry<>(BSecuredStringPoint.TYPE, BStringPoint.TYPE),
            new AbstractMap.SimpleEntry<>(BSecuredEnumPoint.TYPE, BEnumPoint.TYPE),
            new AbstractMap.SimpleEntry<>(BSecuredBooleanPoint.TYPE, BBooleanPoint.TYPE))
            .collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue));
    /** Logger for plugin */
    protected final static Logger log = Logger.getLogger("electronicSignature.Helper");
}
