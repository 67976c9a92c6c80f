/*
 * Tests drive the station's secured dashboard configuration, reached through Fixture.config(),
 * through its life cycle, point registration, history recording, permission checks, repairs,
 * signed operations and history maintenance. Every test works on one shared running station, so
 * each test undoes its own changes: it renames histories back, removes the points and users it
 * adds, and restores slots it deletes. Several assertions depend on the fixture having registered
 * eight secured points. The static helpers at the bottom open their own history database
 * connections to read or build histories, and they close each connection with try-with-resources.
 */
package example;

import static com.norderio.ps.model.BSecuredDashboardConfiguration.*;
import static org.junit.jupiter.api.Assertions.*;

import com.norderio.ps.model.BHistoryMaintenance;
import com.norderio.ps.model.BSecuredDashboardConfiguration;
import com.norderio.ps.model.BSecuredNumericPoint;
import com.norderio.ps.model.BSecuredStringPoint;
import com.norderio.ps.model.parameters.BSecureCall;
import com.norderio.ps.model.parameters.BSecurePointManager;
import com.quarero.history.BSecuredTrendRecord;
import com.quarero.history.BSecuredTrendRecordForAlarm;
import com.quarero.model.config.BCustomer;
import com.quarero.model.config.BSecureUserMixIn;
import com.quarero.model.config.BZone;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.baja.alarm.BAlarmClass;
import javax.baja.alarm.BAlarmService;
import javax.baja.control.BControlPoint;
import javax.baja.control.BNumericWritable;
import javax.baja.history.BHistoryConfig;
import javax.baja.history.BHistoryId;
import javax.baja.history.BHistoryService;
import javax.baja.history.BIHistory;
import javax.baja.history.BStringTrendRecord;
import javax.baja.history.db.HistoryDatabaseConnection;
import javax.baja.naming.BOrd;
import javax.baja.naming.BOrdList;
import javax.baja.security.BUsernameAndPassword;
import javax.baja.status.BStatus;
import javax.baja.sys.Action;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.BRelTime;
import javax.baja.sys.BString;
import javax.baja.sys.BValue;
import javax.baja.sys.BasicContext;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.timezone.BTimeZone;
import javax.baja.user.BUser;
import javax.baja.user.BUserService;
import javax.baja.util.BTypeSpec;
import javax.baja.util.Lexicon;

import org.json.JSONArray;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

/** The dashboard configuration service at slot:/ElectronicSignature and its history maintenance. */
class DashboardConfigurationTest
{
  /**
   * Ord of the points history in the history space. The permission and authentication-level checks
   * use it as their target.
   */
  static final String HISTORY = "history:/example/SecuredPointsHistory";
  /**
   * Names a history that no test creates, so lookups on it take the not-found path.
   */
  static final String UNKNOWN = "history:/example/NoSuchHistory";

  @Test
  void lifeCycle() throws Exception
  {
    BSecuredDashboardConfiguration config = Fixture.config();
    // Both histories and the user mix-in come from the running configuration: a user added after
    // start gets the mix-in.
    assertNotNull(history("SecuredPointsHistory"));
    assertNotNull(history("SecuredAlarmsHistory"));
    assertNotNull(newUser("mixInUser").getMixIn(BSecureUserMixIn.TYPE));

    // a customer saved as a dynamic slot is moved into the customer property at station start
    BSecuredDashboardConfiguration saved = new BSecuredDashboardConfiguration();
    BCustomer customer = new BCustomer();
    // Context.decoding is the context the framework passes while decoding a saved station, so the
    // customer arrives the way a stored one would.
    saved.add("customer1", customer, 0, null, Context.decoding);
    saved.stationStarted();
    assertSame(customer, saved.getCustomer());
    assertNull(saved.get("customer1"));
    config.atSteadyState(); // the running configuration's histories are the module's again

    // Renaming runs here with a license. historyActions shows that without a license the rename is
    // skipped.
    Fixture.licensed(true);
    // Setting the name renames the existing history instead of adding a second one, so the old
    // name no longer resolves.
    config.setSecuredHistoryName("RenamedHistory");
    assertNotNull(history("RenamedHistory"));
    assertNull(history("SecuredPointsHistory"));
    // Restore the name, because other tests and the records() helper look it up under
    // SecuredPointsHistory.
    config.setSecuredHistoryName("SecuredPointsHistory");
    assertNotNull(history("SecuredPointsHistory"));

    // While the configuration is stopped, a newly added user gets no mix-in. Calling started()
    // restores the behaviour for later tests.
    config.stopped();
    assertNull(newUser("noMixInUser").getMixIn(BSecureUserMixIn.TYPE));
    config.started();
    BUserService users = (BUserService)Sys.getService(BUserService.TYPE);
    // Remove both users so the user service is left as the fixture built it.
    users.remove("mixInUser");
    users.remove("noMixInUser");
  }

  @Test
  void pointRegistration() throws Exception
  {
    Fixture.licensed(true);
    BSecuredDashboardConfiguration config = Fixture.config();
    BControlPoint p = (BControlPoint)Fixture.point("SecuredNumericPoint");
    // The fixture registers eight points. Registering one again reports ALREADY_REGISTERED and
    // does not change the count.
    assertEquals(8, config.getUsedPointCount());
    assertEquals(ALREADY_REGISTERED, registerPoint(p));
    // Three ways of unregistering are checked: by component, by handle string, and by slot path
    // through unRegister. Each one drops the count from 8 to 7.
    unRegisterPoint(p);
    assertEquals(7, config.getUsedPointCount());
    assertEquals(SUCCESSFULLY_REGISTERED, registerPoint(p));
    unRegisterPoint(p.getHandle().toString());
    assertEquals(7, config.getUsedPointCount());
    // Re-registering between removals brings the count back to 8, so each removal starts from the
    // same state.
    registerPoint(p);
    config.unRegister(BString.make(p.getSlotPath().toString()));
    assertEquals(7, config.getUsedPointCount());
    registerPoint(p);
    assertEquals(8, config.getUsedPointCount());

    BComponent points = (BComponent)Fixture.station().get("Points");
    // A plain writable is not a secured point type, so registration refuses it. The point is
    // removed so the Points folder keeps its fixture contents.
    points.add("plain", new BNumericWritable());
    assertEquals(INVALID_POINT_TYPE, registerPoint((BControlPoint)points.get("plain")));
    points.remove("plain");

    // maxPoints is a private static field, so it is set by reflection. Setting it to 8, the
    // current count, puts any further point over the limit: the new point reports itself out of
    // range as soon as it is added, and its registration returns POINT_COUNT_EXCEEDED.
    Field max = BSecuredDashboardConfiguration.class.getDeclaredField("maxPoints");
    max.setAccessible(true);
    max.set(null, 8);
    BSecuredStringPoint extra = new BSecuredStringPoint();
    points.add("extra", extra);
    assertFalse(extra.getWithinCountRange());
    assertEquals(POINT_COUNT_EXCEEDED, registerPoint(extra));
    points.remove("extra");
    Fixture.licensed(true);
  }

  @Test
  void historyActions() throws Exception
  {
    Fixture.licensed(true);
    BSecuredDashboardConfiguration config = Fixture.config();
    String path = "slot:/Points/SecuredNumericPoint";
    // Each action appends one record in loop order, so the last four records match these four
    // names. rename gives "Renamed" at size-4, delete gives "Removed" at size-2, and the
    // dual-signature name is stored unchanged as the last record.
    for (String action : new String[] { "rename", "setDisplayName", "delete", "Removed - Dual Signature" })
    {
      BSecureCall call = new BSecureCall();
      call.setActionName(action);
      call.setNewValue("New");
      call.setPrimaryCredentials(new BUsernameAndPassword("alice", ""));
      call.setSecondaryCredentials(new BUsernameAndPassword("bob", ""));
      // The facets supply the old name, slot path and handle that the record takes its old value
      // and point from.
      call.setSecureSlotFacets(BFacets.make(new String[] { "Name", "SlotPath", "handle" },
        new BValue[] { BString.make("Old"), BString.make(path), BString.make("none") }));
      BComponent arg = new BComponent();
      // updateHistory reads the call from the "actionPoint" slot of its argument. It returns TRUE
      // once the record is written.
      arg.add("actionPoint", call);
      assertEquals(BBoolean.TRUE, config.updateHistory(arg));
    }
    List<BSecuredTrendRecord> recs = records();
    BSecuredTrendRecord renamed = recs.get(recs.size() - 4);
    assertEquals("Renamed", renamed.getOperation());
    assertEquals("Old", renamed.getOldValue());
    // The call carries only login names, so the full name must come from the station's user
    // record.
    assertEquals("Bob Brown", renamed.getFullNameSecondarySigner());
    assertEquals("Removed", recs.get(recs.size() - 2).getOperation());
    assertEquals("Removed - Dual Signature", recs.get(recs.size() - 1).getOperation());

    // The updateHistories action runs in the user context of alice, who becomes the primary
    // signer. managerName in the JSON becomes the secondary signer, and primComments is stored
    // verbatim as the primary signer's comments.
    as("alice", updateHistories, BString.make("{\"pointListWithHistory\":[{\"ord\":\"" + path + "\","
      + "\"operation\":\"Changed - Dual Signature to Single Signature\",\"primComments\":\"reset host fe80::1\",\"secComments\":\"s\",\"managerName\":\"bob\"}]}"));
    assertEquals("bob", last().getSecondarySigner());
    assertEquals("Alice Adams", last().getFullNamePrimarySigner());
    assertEquals("reset host fe80::1", last().getPrimarySignerComments());

    // storeHistoryToJace reads these slots by name from the component. Each value is its name plus
    // "1", so the reason is stored as "reason1" in the alarm record.
    BComponent alarm = new BComponent();
    alarm.add("time", BAbsTime.now());
    for (String n : new String[] { "fromState", "toState", "loginUserName", "fullNameOfUser", "ackNotes", "secondaryAckNotes",
      "secondarySignerName", "secondarySignerFullName", "reason", "sourceOrd", "commandName" })
      alarm.add(n, BString.make(n + "1"));
    config.storeHistoryToJace(alarm);
    List<Object> alarms = scan("SecuredAlarmsHistory");
    assertEquals("reason1", ((BSecuredTrendRecordForAlarm)alarms.get(alarms.size() - 1)).getReasons());

    BComponent forHistory = new BComponent();
    forHistory.add("currentUser", BString.make("alice"));
    forHistory.add("targetOrds", BString.make(HISTORY));
    // The answer carries the second signers' role and a comma-terminated list of their login
    // names.
    BComponent details = config.getSecondaryUserDetailsForHistory(forHistory);
    assertEquals("supervisor", details.get("secAuthRole").toString());
    assertEquals("bob,carol,", details.get("secUser").toString());

    // alice's second signers (supervisors) administer the history; bob's (operators) do not
    assertEquals(BBoolean.TRUE, as("alice", getHistorySpacePermission, BString.make(HISTORY)));
    assertEquals(BBoolean.FALSE, as("bob", getHistorySpacePermission, BString.make(HISTORY)));
    BComponent perm = new BComponent();
    perm.add("userName", BString.make("alice"));
    perm.add("targetOrds", BString.make(HISTORY));
    // The result is a JSON array with one object per ord. For alice it holds HISTORY; for bob it
    // is the empty array.
    JSONArray denied = new JSONArray(config.getSecondaryHistorySpacePermission(perm).toString());
    assertEquals(HISTORY, denied.getJSONObject(0).getString("ord"));
    perm.set("userName", BString.make("bob"));
    assertEquals("[]", config.getSecondaryHistorySpacePermission(perm).toString());
    // The level is looked up for the user in the given context. For HISTORY it is "SECONDARY";
    // unknownHistoryAndWrongSignature shows an unknown ord gives the empty string.
    assertEquals("SECONDARY", config.rpcFindHistoryAuthenticationLevel(List.of(HISTORY), new BasicContext(Fixture.user("bob"))));

    // a change of the history config reaches the history through syncConfig
    config.getSecuredHistoryConfig().setTimeZone(BTimeZone.make("Asia/Tokyo"));
    assertEquals("Asia/Tokyo", history("SecuredPointsHistory").getConfig().getTimeZone().getId());
    // Put the local time zone back so later history records are not shifted.
    config.getSecuredHistoryConfig().setTimeZone(BTimeZone.getLocal());

    // Without a license, renameAlarmHistory leaves the alarm history under its old name even
    // though the name property has changed.
    Fixture.licensed(false);
    config.set(securedAlarmHistoryName, BString.make("Unlicensed"), Context.decoding);
    config.renameAlarmHistory();
    assertNull(history("Unlicensed"));
    assertNotNull(history("SecuredAlarmsHistory"));
    // Restore the property so it matches the history again.
    config.set(securedAlarmHistoryName, BString.make("SecuredAlarmsHistory"), Context.decoding);
  }

  @Test
  void permissionAndLookupActions() throws Exception
  {
    BSecuredDashboardConfiguration config = Fixture.config();
    // The primary user is denied the writable point and the secondary user is not, so only the
    // primary denied list holds its ord.
    BComponent result = config.checkPermissions(check("alice", "bob", "slot:/Points/SecuredNumericWritable"));
    assertEquals(BBoolean.TRUE, result.get("isAnyPointAccessDenied"));
    assertEquals("slot:/Points/SecuredNumericWritable", result.get("primaryAccessDeniedList").toString());
    assertEquals("", result.get("secondaryAccessDeniedList").toString());

    // Each comma-separated ord comes back with "-" and the level of the point it belongs to. An
    // ord under Services, which is not a secured point, gets Normal.
    assertEquals("slot:/Points/SecuredNumericWritable/ext-Secondary,slot:/Points/SecuredNumericPoint/ext-Primary,slot:/Services/ext-Normal",
      config.pointAuthenticationInfo(BString.make("slot:/Points/SecuredNumericWritable/ext,slot:/Points/SecuredNumericPoint/ext,slot:/Services/ext")).toString());

    BAlarmService alarms = (BAlarmService)Sys.getService(BAlarmService.TYPE);
    alarms.add("Production", new BAlarmClass());
    // The permission is TRUE only for an alarm class that exists in the alarm service. An unknown
    // name gives FALSE.
    assertEquals(BBoolean.TRUE, as("alice", getAlarmSpacePermission, BString.make("Production")));
    assertEquals(BBoolean.FALSE, as("alice", getAlarmSpacePermission, BString.make("Unknown")));
    alarms.remove("Production");
    // The input is "ord;;;primary;;;secondary"; the answer keeps the ord and replaces the two
    // users with the verdict, e.g. "…/ext;;;true".
    assertEquals("slot:/Points/SecuredNumericPoint/ext;;;true",
      config.getAlarmPermissionForJacePoints(BString.make("slot:/Points/SecuredNumericPoint/ext;;;alice;;;bob")).toString());

    assertEquals("remoteStation", config.getStationListFromDriver().get("stationNameList").toString());
    assertSame(Sys.getService(BUserService.TYPE), config.getUserServices());
    config.setAlarmReasonSets("Maintenance");
    // The reason set name selects which comma-separated reasons getAlarmReasons returns. Clearing
    // it afterwards keeps other tests independent of it.
    assertEquals("Calibration,Batch change", config.getAlarmReasons().toString());
    config.setAlarmReasonSets("");

    BComponent point = Fixture.point("SecuredNumericPoint");
    // These static lookups start from any point (or from nothing) and find the one configuration,
    // its customer and the points matched by a BQL query.
    assertEquals(config.getHandle().toString(), getESignatureHandle(point));
    assertEquals("Example Pharma", getCustomerName(point));
    assertSame(config, getESignature());
    assertEquals(List.of(point), getSecurePoints(List.of("bql:select from electronicSignature:SecuredNumericPoint")));
  }

  @Test
  void permissionRefusals()
  {
    BSecuredDashboardConfiguration config = Fixture.config();
    String p = "slot:/Points/SecuredNumericPoint";
    // Refusals come back as text in authenticationError, not as exceptions. The checks run in
    // order: an empty point list, a missing primary user, then a missing secondary user.
    assertEquals("No points are selected.", config.checkPermissions(check("alice", "bob", "")).get("authenticationError").toString());
    assertEquals("Primary user[nobody] does not exist.", config.checkPermissions(check("nobody", "bob", p)).get("authenticationError").toString());
    assertEquals("Second level user[nobody] does not exist.", config.checkPermissions(check("alice", "nobody", p)).get("authenticationError").toString());
    // A second user who exists but does not fit the primary user's signer set is refused with a
    // "not matching" message.
    assertTrue(config.checkPermissions(check("alice", "victor", p)).get("authenticationError").toString().contains("not matching"));
    // Two output forms exist. A resolved point with a refused pair keeps its ord ("…;;;false"),
    // while an unknown primary user or an empty secondary user gives a bare "false".
    assertEquals(p + "/ext;;;false", config.getAlarmPermissionForJacePoints(BString.make(p + "/ext;;;alice;;;victor")).toString());
    assertEquals("false", config.getAlarmPermissionForJacePoints(BString.make(p + "/ext;;;nobody;;;bob")).toString());
    assertEquals("false", config.getAlarmPermissionForJacePoints(BString.make(p + "/ext;;;alice;;;")).toString());
    // a point that does not resolve is not permitted
    assertEquals("slot:/Points/Missing/ext;;;false", config.getAlarmPermissionForJacePoints(BString.make("slot:/Points/Missing/ext;;;alice;;;bob")).toString());
  }

  @Test
  void repairs() throws Exception
  {
    Fixture.licensed(true);
    BSecuredDashboardConfiguration config = Fixture.config();
    // fixESignDatabase rebuilds the zone's point list from the registered points and recounts
    // them. It restores the same list in the same order, and a count of 8, from an empty list and
    // a count of 0.
    BZone zone = (BZone)config.getCustomer().get("Production");
    List<String> list = List.of(zone.getPointList().split(","));
    zone.setPointList("");
    config.setUsedPointCount(0);
    config.fixESignDatabase();
    assertEquals(list, List.of(zone.getPointList().split(",")));
    assertEquals(8, config.getUsedPointCount());

    BComponent point = Fixture.point("SecuredStringPoint");
    // The original value is kept so it can be put back after the upgrade re-adds the slot.
    BValue zoneId = point.get("zoneId");
    point.remove("zoneId");
    // upgradeESignaturev23 gives a point without zoneId the handle of the customer's zone.
    config.upgradeESignaturev23();
    assertEquals(config.getCustomer().getZone().getHandle().toString(), point.get("zoneId").toString());
    point.set("zoneId", zoneId);
  }

  @Test
  void performOperation() throws Exception
  {
    Fixture.licensed(true);
    // Operations are signed by the signed-in user, so alice must be signed in before they run.
    Fixture.signIn("alice");
    BSecuredDashboardConfiguration config = Fixture.config();
    BComponent points = (BComponent)Fixture.station().get("Points");
    BSecuredNumericPoint point = securedPoint("OpPoint");
    // performOperation does not finish before returning, so each step waits for its "Invoked"
    // record. Each record is keyed by the point's slot path before the change, e.g. OpPoint before
    // the rename to OpPoint2.
    config.performOperation(operation(point, "rename", "OpPoint2", ExampleStation.PASSWORD));
    await(() -> recorded("slot:/Points/OpPoint", "OpPoint2"));
    assertSame(point, points.get("OpPoint2"));
    config.performOperation(operation(point, "setDisplayName", "Operation point", ExampleStation.PASSWORD));
    await(() -> recorded("slot:/Points/OpPoint2", "Operation point"));
    assertEquals("Operation point", points.getDisplayName(point.getPropertyInParent(), null));
    // After a rename the point keeps its registration.
    assertEquals(ALREADY_REGISTERED, registerPoint(point));
    int used = config.getUsedPointCount();
    // Deleting the point both removes it from the Points folder and lowers the used count by one.
    config.performOperation(operation(point, "delete", "", ExampleStation.PASSWORD));
    await(() -> recorded("slot:/Points/OpPoint2", ""));
    assertNull(points.get("OpPoint2"));
    assertEquals(used - 1, config.getUsedPointCount());
  }

  @Test
  void historyMaintenance() throws Exception
  {
    BHistoryMaintenance maintenance = Fixture.config().getHistoryMaintenance();
    BAbsTime now = BAbsTime.now();
    // Each history holds records at two hours old, one hour old and now.
    BOrd a = testHistory("MaintenanceA", now), b = testHistory("MaintenanceB", now);
    BComponent old = new BComponent();
    old.add("ordList", BOrdList.make(a));
    // A cut-off 90 minutes back removes only the two-hour-old record, leaving 2 of 3.
    old.add("beforeTime", now.add(BRelTime.makeMinutes(-90)));
    maintenance.clearOldRecords(old);
    assertEquals(2, scan("MaintenanceA").size());
    // Clearing all records empties MaintenanceA and leaves MaintenanceB with its 3 records.
    // deleteHistories then removes both.
    maintenance.clearAllRecords(BOrdList.make(a));
    assertEquals(0, scan("MaintenanceA").size());
    assertEquals(3, scan("MaintenanceB").size());
    maintenance.deleteHistories(BOrdList.make(new BOrd[] { a, b }));
    assertNull(history("MaintenanceA"));
    assertNull(history("MaintenanceB"));
  }

  @Test
  void secondCustomerOrConfigurationRefused()
  {
    BSecuredDashboardConfiguration config = Fixture.config();
    Lexicon lex = Lexicon.make("electronicSignature");
    // The configuration accepts a single customer. A second one is refused with the lexicon's
    // text.
    Exception e = assertThrows(RuntimeException.class, () -> config.add("customer2", new BCustomer()));
    assertEquals(lex.getText("Text.error.addMultiCustomerError"), e.getMessage());
    // A second configuration in the station is refused, and the refused component does not stay in
    // the station.
    e = assertThrows(RuntimeException.class, () -> Fixture.station().add("ElectronicSignature2", new BSecuredDashboardConfiguration()));
    assertEquals(lex.getText("eSignature.component.exist"), e.getMessage());
    assertNull(Fixture.station().get("ElectronicSignature2"));
    // The flags of isLicensed cannot be changed, so they keep the value 5.
    assertThrows(RuntimeException.class, () -> config.setFlags(config.getSlot("isLicensed"), 0, null));
    assertEquals(5, config.getFlags(config.getSlot("isLicensed")));
  }

  @Test
  void unknownHistoryAndWrongSignature() throws Exception
  {
    Fixture.licensed(true);
    Fixture.signIn("alice");
    BSecuredDashboardConfiguration config = Fixture.config();
    // An unknown history is neither permitted nor given an authentication level.
    assertEquals(BBoolean.FALSE, as("alice", getHistorySpacePermission, BString.make(UNKNOWN)));
    assertEquals("", config.rpcFindHistoryAuthenticationLevel(List.of(UNKNOWN), new BasicContext(Fixture.user("bob"))));
    // An empty name is rejected through the fault cause instead of an exception.
    config.setSecuredHistoryName("");
    assertEquals("Please specify history name.", config.getFaultCause());
    config.setSecuredHistoryName("SecuredPointsHistory");
    // Renaming to the history's current name is rejected the same way, and the history stays as it
    // is.
    config.renameHistory();
    assertEquals("Please specify different history name.", config.getFaultCause());
    assertNotNull(history("SecuredPointsHistory"));

    // a wrong password changes nothing and records nothing; the signed display name after it does
    BComponent points = (BComponent)Fixture.station().get("Points");
    BSecuredNumericPoint point = securedPoint("Signed");
    config.performOperation(operation(point, "rename", "Forged", "wrong"));
    // The test waits for the correctly signed operation, then checks that the wrong password left
    // the name unchanged and recorded nothing.
    config.performOperation(operation(point, "setDisplayName", "Checked", ExampleStation.PASSWORD));
    await(() -> recorded("slot:/Points/Signed", "Checked"));
    assertSame(point, points.get("Signed"));
    assertFalse(recorded("slot:/Points/Signed", "Forged"));
    points.remove("Signed");
  }

  @AfterAll
  static void restart() throws Exception
  {
    // Leaves the configuration started for whatever runs after this class.
    Fixture.config().started();
  }

  private static BValue as(String user, Action a, BValue arg)
  {
    // Invoking through a context that holds the user makes the action judge that user's
    // permissions.
    return Fixture.config().invoke(a, arg, new BasicContext(Fixture.user(user)));
  }

  private static BComponent check(String primary, String secondary, String points)
  {
    // Builds the argument read by checkPermissions: primary and secondary login names and the
    // point list.
    BComponent c = new BComponent();
    c.add("primaryUser", BString.make(primary));
    c.add("secondaryUser", BString.make(secondary));
    c.add("pointList", BString.make(points));
    return c;
  }

  private static BSecuredNumericPoint securedPoint(String name)
  {
    // The point is added to the station first, then marked secured-primary by a dynamic slot.
    BSecuredNumericPoint point = new BSecuredNumericPoint();
    ((BComponent)Fixture.station().get("Points")).add(name, point);
    point.add("isSecuredPrimary", BBoolean.TRUE, 257);
    return point;
  }

  private static BSecurePointManager operation(BControlPoint point, String action, String value, String password)
  {
    // The constructor takes the new value. The manager is marked as coming from a valid user and
    // carries the primary user's credentials with the given password.
    BSecurePointManager m = new BSecurePointManager(value);
    m.setActionName(action);
    m.setComponentHandle(point.getHandle().toString());
    m.setIsValidUser(true);
    m.setRequestTime(BAbsTime.now());
    m.setPrimaryCredentials(new BUsernameAndPassword("alice", password));
    return m;
  }

  static void await(BooleanSupplier done) throws Exception
  {
    // Turns the boolean check into the value-or-null form that Fixture.waitFor takes.
    Fixture.waitFor(() -> done.getAsBoolean() ? true : null);
  }

  static BIHistory history(String name)
  {
    // The id is built from the database's device name and the history name. The tests expect null
    // when no such history exists.
    BHistoryService s = (BHistoryService)Sys.getService(BHistoryService.TYPE);
    try (HistoryDatabaseConnection c = s.getDatabase().getDbConnection(null))
    {
      return c.getHistory(BHistoryId.make(s.getDatabase().getDeviceName(), name));
    }
  }

  /** A history of three string records: two hours old, one hour old and now. */
  static BOrd testHistory(String name, BAbsTime now)
  {
    // String records are appended at hour offsets -2, -1 and 0 from now, so the oldest is two
    // hours old.
    BHistoryService s = (BHistoryService)Sys.getService(BHistoryService.TYPE);
    BHistoryConfig config = new BHistoryConfig();
    config.setId(BHistoryId.make(s.getDatabase().getDeviceName(), name));
    config.setRecordType(BTypeSpec.make(BStringTrendRecord.TYPE));
    try (HistoryDatabaseConnection c = s.getDatabase().getDbConnection(null))
    {
      BIHistory h = c.createHistory(config);
      for (int i = -2; i <= 0; i++) c.append(h, new BStringTrendRecord().set(now.add(BRelTime.makeHours(i)), "v" + i, BStatus.ok));
      return h.getOrdInSpace();
    }
  }

  static List<Object> scan(String name)
  {
    // Collects every record the cursor yields, in cursor order. history(name) opens and closes its
    // own connection first.
    BHistoryService s = (BHistoryService)Sys.getService(BHistoryService.TYPE);
    List<Object> out = new ArrayList<>();
    try (HistoryDatabaseConnection c = s.getDatabase().getDbConnection(null))
    {
      c.scan(history(name)).cursor().forEach(out::add);
    }
    return out;
  }

  @SuppressWarnings("unchecked")
  static List<BSecuredTrendRecord> records() { return (List<BSecuredTrendRecord>)(List<?>)scan("SecuredPointsHistory"); }

  static BSecuredTrendRecord last() { List<BSecuredTrendRecord> r = records(); return r.get(r.size() - 1); }

  /** A point-manager action on the point recorded with this new value. */
  static boolean recorded(String point, String newValue)
  {
    // Only records whose operation is "Invoked" count. The point is matched by slot path and the
    // new value by exact text.
    return records().stream().anyMatch(r -> r.getOperation().equals("Invoked") && r.getPointName().equals(point) && r.getValue().equals(newValue));
  }

  private static BUser newUser(String name)
  {
    // The user is added to the running user service, so the configuration sees the addition as a
    // new user.
    BUser u = new BUser();
    ((BUserService)Sys.getService(BUserService.TYPE)).add(name, u);
    return u;
  }
}
