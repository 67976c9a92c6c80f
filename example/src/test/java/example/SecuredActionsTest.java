/*
 * Drives the secured actions of the example station's points through their successful paths. The
 * station points need a second signer; @BeforeAll adds single-signature copies of the four
 * writable kinds. param fills a point's default parameter the way the signing editor would, and
 * with sets the value according to the parameter's type. invoke counts the point's records,
 * invokes the action, and polls the secured history until the new record appears; records scans
 * that history and filters by the point's unescaped slot path. Each test then compares the point's
 * slots and the record's fields as lists in a single assertEquals.
 */
package example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import com.norderio.ps.model.BSecuredBooleanWritable;
import com.norderio.ps.model.BSecuredEnumWritable;
import com.norderio.ps.model.BSecuredNumericWritable;
import com.norderio.ps.model.BSecuredStringWritable;
import com.norderio.ps.model.Helper;
import com.norderio.ps.model.SecurePoint;
import com.norderio.ps.model.parameters.BCallParameter;
import com.norderio.ps.model.parameters.BCallResult;
import com.norderio.ps.model.parameters.BSecureBoolean;
import com.norderio.ps.model.parameters.BSecureDouble;
import com.norderio.ps.model.parameters.BSecureEnum;
import com.norderio.ps.model.parameters.BSecureEnumOverride;
import com.norderio.ps.model.parameters.BSecureFacet;
import com.norderio.ps.model.parameters.BSecureNumericOverride;
import com.norderio.ps.model.parameters.BSecureString;
import com.norderio.ps.model.parameters.BSecureStringOverride;
import com.norderio.ps.model.parameters.ISecureParameter;
import com.quarero.history.BSecuredTrendRecord;

import java.util.ArrayList;
import java.util.List;

import javax.baja.collection.TableCursor;
import javax.baja.control.BControlPoint;
import javax.baja.control.util.BOverride;
import javax.baja.history.BHistoryRecord;
import javax.baja.history.BHistoryService;
import javax.baja.history.HistorySpaceConnection;
import javax.baja.naming.SlotPath;
import javax.baja.security.BPassword;
import javax.baja.security.BUsernameAndPassword;
import javax.baja.security.BUsernameCredential;
import javax.baja.status.BStatus;
import javax.baja.status.BStatusBoolean;
import javax.baja.status.BStatusEnum;
import javax.baja.status.BStatusNumeric;
import javax.baja.status.BStatusString;
import javax.baja.status.BStatusValue;
import javax.baja.sys.Action;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BComponent;
import javax.baja.sys.BDynamicEnum;
import javax.baja.sys.BEnumRange;
import javax.baja.sys.BFacets;
import javax.baja.sys.BRelTime;
import javax.baja.sys.BString;
import javax.baja.sys.BValue;
import javax.baja.sys.LocalizableRuntimeException;
import javax.baja.sys.Sys;
import javax.baja.util.Lexicon;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Jobs 1-7 of the secured point actions, on the example station's points and on single-signature writables. */
class SecuredActionsTest
{
  /**
   * The order of the kinds indexes the parallel value arrays in the tests.
   */
  static final String[] KINDS = { "Numeric", "Boolean", "Enum", "String" };
  /**
   * Enum values are ordinals in this range: 0 is "idle" and 1 is "run".
   */
  static final BEnumRange RANGE = BEnumRange.make(new String[] { "idle", "run" });

  /** One single-signature (isSecuredPrimary) writable of each kind, under slot:/SingleSignature. */
  @BeforeAll
  static void addSingleSignaturePoints() throws Exception
  {
    Fixture.licensed(true);
    // A plain folder, so that removeSingleSignaturePoints can drop all four points by one name.
    BComponent folder = new BComponent();
    Fixture.station().add("SingleSignature", folder);
    BControlPoint[] points = { new BSecuredNumericWritable(), new BSecuredBooleanWritable(), new BSecuredEnumWritable(), new BSecuredStringWritable() };
    for (BControlPoint p : points)
    {
      // The IS_SECURED_PRIMARY slot is what the tests read (through getSlot) to treat a point as
      // single-signature.
      p.add(Helper.IS_SECURED_PRIMARY, BBoolean.TRUE, 257);
      // Gives the new points the same reason list as the station's numeric point, so the
      // "Calibration" reason used by param is among the listed reasons.
      p.add(Helper.ES_REASONS, Fixture.point("SecuredNumericWritable").get(Helper.ES_REASONS), 257);
      // Named by type name, which is the "Secured"+kind+"Writable" name that single looks up.
      folder.add(p.getType().getTypeName(), p);
    }
  }

  @AfterAll
  static void removeSingleSignaturePoints() { Fixture.station().remove("SingleSignature"); }

  /**
   * The station's own points, which expect a second signer.
   */
  static BControlPoint dual(String kind) { return (BControlPoint)Fixture.point("Secured" + kind + "Writable"); }

  static BControlPoint single(String kind) { return (BControlPoint)((BComponent)Fixture.station().get("SingleSignature")).get("Secured" + kind + "Writable"); }

  /**
   * The directory user has its own password; every other user shares the station's test password.
   */
  static BUsernameAndPassword cred(String user)
  {
    return new BUsernameAndPassword(user, BPassword.make(user.equals(ExampleStation.LDAP_USER) ? ExampleStation.LDAP_PASSWORD : ExampleStation.PASSWORD));
  }

  /** The action's parameter as the point gives it, signed the way the signing editor fills it in. */
  static BValue param(BComponent p, String action, String primary, String secondary)
  {
    // Starts from the point's default parameter, which already carries the action name and the
    // secure slot facets, as eachSecuredActionGetsItsParameterAndFacets checks.
    BValue v = p.getActionParameterDefault(p.getAction(action));
    ISecureParameter s = (ISecureParameter)v;
    s.setPrimaryCredentials(cred(primary));
    s.setSecondaryCredentials(cred(secondary));
    s.setUserName(primary);
    s.setManager(secondary);
    // Marked valid, as the editor does once the user has been authenticated.
    s.setIsValidUser(true);
    s.setReasonForChange("Calibration");
    s.setPrimaryComments(action);
    // An empty second signer means a single signature, so there is no secondary comment;
    // assertSigned expects the same rule.
    s.setSecondaryComments(secondary.isEmpty() ? "" : "checked");
    return v;
  }

  /** Puts the value into the parameter the way its kind holds it (an Integer is an enum ordinal in RANGE). */
  static BValue with(BValue v, Object x)
  {
    // Numeric values travel as text, so 42.5 becomes "42.5".
    if (v instanceof BSecureDouble) ((BSecureDouble)v).setNewValue(x.toString());
    if (v instanceof BSecureBoolean) ((BSecureBoolean)v).setNewValue((Boolean)x);
    // The Integer is an ordinal in RANGE; for example, 1 gives "run".
    if (v instanceof BSecureEnum) ((BSecureEnum)v).setControlChoice(new BStatusEnum(BDynamicEnum.make((Integer)x, RANGE)));
    if (v instanceof BSecureString) ((BSecureString)v).setNewValue((String)x);
    // Override parameters hold the value on their nested BOverride rather than on the parameter
    // itself.
    if (v instanceof BSecureNumericOverride) ((BSecureNumericOverride)v).getOverride().setValue(((Number)x).doubleValue());
    if (v instanceof BSecureEnumOverride) ((BSecureEnumOverride)v).getOverride().setValue(BDynamicEnum.make((Integer)x, RANGE));
    if (v instanceof BSecureStringOverride) ((BSecureStringOverride)v).getOverride().setValue((String)x);
    return v;
  }

  static List<BSecuredTrendRecord> records(BComponent p) throws Exception
  {
    // Records store the point name as the unescaped slot path, so the same form is used for the
    // comparison.
    String name = SlotPath.unescape(p.getSlotPathOrd().toString());
    List<BSecuredTrendRecord> list = new ArrayList<>();
    BHistoryService service = (BHistoryService)Sys.getService(BHistoryService.TYPE);
    try (HistorySpaceConnection c = service.getDatabase().getDbConnection(null);
         TableCursor<BHistoryRecord> cursor = c.scan(c.getHistory(Fixture.config().getSecuredHistoryConfig().getId())).cursor())
    {
      // Scans the whole secured history on every call. The list keeps history order, so index n is
      // the point's (n+1)-th record.
      while (cursor.next())
        if (((BSecuredTrendRecord)cursor.get()).getPointName().equals(name)) list.add((BSecuredTrendRecord)cursor.get());
    }
    return list;
  }

  /** Waits (up to 10 s) for the point's record number n (0-based) and returns it. */
  static BSecuredTrendRecord awaitRecord(BComponent p, int n) throws Exception
  {
    // Polls every 50 ms until the deadline; fail throws, which ends the otherwise endless loop.
    long end = System.currentTimeMillis() + 10000;
    for (List<BSecuredTrendRecord> l = records(p); ; l = records(p))
    {
      if (l.size() > n) return l.get(n);
      if (System.currentTimeMillis() > end) fail("no record " + n + " for " + p.getSlotPathOrd());
      Thread.sleep(50);
    }
  }

  /** Invokes the action as a client does and waits for the record it appends. */
  static BSecuredTrendRecord invoke(BComponent p, String action, BValue arg) throws Exception
  {
    // Counting before the invocation makes index n the first record appended after it.
    int n = records(p).size();
    p.invoke(p.getAction(action), arg);
    return awaitRecord(p, n);
  }

  static String text(String key) { return Lexicon.make("electronicSignature").getText(key); }

  /**
   * An empty user stands for a missing second signer and has an empty full name.
   */
  static String fullName(String user) { return user.isEmpty() ? "" : Fixture.user(user).getFullName(); }

  /**
   * The primary comment is expected to be the action name, because param sets it that way.
   */
  static void assertSigned(BSecuredTrendRecord r, String primary, String secondary, String action)
  {
    assertEquals(List.of(primary, secondary, fullName(primary), fullName(secondary), "Calibration", action, secondary.isEmpty() ? "" : "checked", "Invoked"),
      List.of(r.getPrimarySigner(), r.getSecondarySigner(), r.getFullNamePrimarySigner(), r.getFullNameSecondarySigner(), r.getReasonForChange(),
        r.getPrimarySignerComments(), r.getSecondarySignerComments(), r.getOperation()));
  }

  /**
   * Renders a status value without context, so BStatusNumeric(40) gives "40.0".
   */
  static String value(BValue statusValue) { return ((BStatusValue)statusValue).valueToString(null); }

  @Test
  void setWithAuthenticationLandsTheValueAndAppendsOneRecord() throws Exception
  {
    Fixture.licensed(true);
    Fixture.signIn("alice");
    // The old, now, sent and before arrays all run parallel to KINDS.
    String[] old = { "40.0", "false", "idle", "batch-6" };
    String[] now = { "42.5", "true", "run", "batch-7" };
    Object[] sent = { 42.5, true, 1, "batch-7" };
    BStatusValue[] before = { new BStatusNumeric(40), new BStatusBoolean(false), new BStatusEnum(BDynamicEnum.make(0, RANGE)), new BStatusString("batch-6") };
    for (int i = 0; i < KINDS.length; i++)
      for (BControlPoint p : new BControlPoint[] { dual(KINDS[i]), single(KINDS[i]) })
      {
        // dual returns the same station component on each call, so identity tells the two points
        // apart.
        String secondary = p == dual(KINDS[i]) ? "bob" : "";
        // A dual point is signed by the primary user with a second signer; a single point is
        // signed by the second signer's account alone.
        String primary = secondary.isEmpty() ? "bob" : "alice";
        // A copy, because the same before value is set on both the dual and the single point.
        p.set("fallback", before[i].newCopy());
        int n = records(p).size();
        BSecuredTrendRecord r = invoke(p, "setWithAuthentication", with(param(p, "setWithAuthentication", primary, secondary), sent[i]));
        assertEquals(now[i], value(p.get("fallback")), p.getName());
        // With no higher level active, out follows the fallback.
        assertEquals(value(p.get("fallback")), value(p.getOutStatusValue()));
        assertSigned(r, primary, secondary, "setWithAuthentication");
        // The old value and old status are those of the fallback before the write.
        assertEquals(List.of(old[i], "{ok}", now[i], BStatus.ok), List.of(r.getOldValue(), r.getOldStatus(), r.getValue(), r.getStatus()));
        // The pause lets a duplicate record arrive if one is going to, so the count check shows
        // exactly one record was appended.
        Thread.sleep(100);
        assertEquals(n + 1, records(p).size());
      }
  }

  @Test
  void emergencyActionsHoldIn1AndOverridesHoldIn8UntilTheirClampedExpiry() throws Exception
  {
    Fixture.licensed(true);
    Fixture.signIn("bob");
    // Expected statuses: overridden at active level 1 for the emergency actions and at level 8 for
    // overrides.
    BStatus level1 = BStatus.make(BStatus.OVERRIDDEN, BFacets.make("activeLevel", 1));
    BStatus level8 = BStatus.make(BStatus.OVERRIDDEN, BFacets.make("activeLevel", 8));
    // The Boolean entries are null because its active actions take no value.
    Object[] emergency = { 60, null, 1, "urgent" }, override = { 70, null, 1, "manual" };
    String[] shown1 = { "60.0", "true", "run", "urgent" }, shown8 = { "70.0", "true", "run", "manual" };
    // the station's maxOverrideDuration (10 min) clamps each kind's one-day override
    Fixture.station().setSysInfo(BFacets.make("maxOverrideDuration", BRelTime.makeMinutes(10)));
    try
    {
      for (int i = 0; i < KINDS.length; i++)
      {
        BControlPoint p = single(KINDS[i]);
        boolean bool = KINDS[i].equals("Boolean");
        // The Boolean kind uses emergencyActive where the other kinds use emergencyOverride.
        String action = bool ? "emergencyActiveWithAuthentication" : "emergencyOverrideWithAuthentication";
        BSecuredTrendRecord r = invoke(p, action, with(param(p, action, "bob", ""), emergency[i]));
        // in1 holds the value with status ok, while out reports it as overridden at level 1; the
        // record shows the same value and status.
        assertEquals(List.of(shown1[i], BStatus.ok, level1, shown1[i], level1),
          List.of(value(p.get("in1")), ((BStatusValue)p.get("in1")).getStatus(), p.getOutStatusValue().getStatus(), r.getValue(), r.getStatus()));
        if (bool) invoke(p, "emergencyInactiveWithAuthentication", param(p, "emergencyInactiveWithAuthentication", "bob", ""));
        if (bool) assertEquals("false", value(p.get("in1")));
        // Emergency auto releases in1, leaving it with a null status.
        invoke(p, "emergencyAutoWithAuthentication", param(p, "emergencyAutoWithAuthentication", "bob", ""));
        assertTrue(((BStatusValue)p.get("in1")).getStatus().isNull());

        action = bool ? "activeWithAuthentication" : "overrideWithAuthentication";
        BValue v = with(param(p, action, "bob", ""), override[i]);
        ((BOverride)v.asComponent().get(bool ? "overrideParent" : "override")).setDuration(BRelTime.makeHours(24));
        long start = System.currentTimeMillis();
        r = invoke(p, action, v);
        // Measured from just before the invocation: 10 minutes is 600000 ms, and the 10-second
        // window allows for invocation delay.
        long expires = ((BAbsTime)p.get("overrideExpiration")).getMillis() - start;
        assertTrue(expires >= 600000 && expires < 610000, KINDS[i] + " expires in " + expires + " ms");
        assertEquals(List.of(shown8[i], level8), List.of(value(p.get("in8")), p.getOutStatusValue().getStatus()));
        // The record's value carries the expiry text after the value.
        assertTrue(r.getValue().startsWith(shown8[i] + " Expires at "), r.getValue());
        if (bool) invoke(p, "InactiveWithAuthentication", param(p, "InactiveWithAuthentication", "bob", ""));
        if (bool) assertEquals("false", value(p.get("in8")));
        invoke(p, "autoWithAuthentication", param(p, "autoWithAuthentication", "bob", ""));
        assertTrue(((BStatusValue)p.get("in8")).getStatus().isNull());
        // With in8 released, out returns to the fallback.
        assertEquals(value(p.get("fallback")), value(p.getOutStatusValue()));
      }
    }
    finally
    {
      // Restores the station's system info even if an assertion fails.
      Fixture.station().setSysInfo(BFacets.DEFAULT);
    }

    // the point's own maxOverrideDuration (1 s) comes first; at expiry autoWithAuthentication runs with the converted parameter
    BControlPoint p = single("Numeric");
    // The point's own limit of one second overrides the one hour requested below.
    p.setFacets(BFacets.make("maxOverrideDuration", BRelTime.makeSeconds(1)));
    try
    {
      BSecureNumericOverride o = (BSecureNumericOverride)with(param(p, "overrideWithAuthentication", "bob", ""), 75);
      o.getOverride().setDuration(BRelTime.makeHours(1));
      long start = System.currentTimeMillis();
      BSecuredTrendRecord r = invoke(p, "overrideWithAuthentication", o);
      long expires = ((BAbsTime)p.get("overrideExpiration")).getMillis();
      // The expiry must fall between one second after the start and one second after the
      // invocation returned.
      assertTrue(expires >= start + 1000 && expires <= System.currentTimeMillis() + 1000, "expires in " + (expires - start) + " ms");
      assertTrue(r.getValue().startsWith("75.0 Expires at "), r.getValue());
      // The next record is the automatic auto written at expiry, so the wait is for index equal to
      // the current count.
      BSecuredTrendRecord auto = awaitRecord(p, records(p).size());
      assertSigned(auto, "bob", "", "overrideWithAuthentication");
      // The auto moves the value from "75.0" to "null" and is signed like the override it ends.
      assertEquals(List.of("75.0", "null"), List.of(auto.getOldValue(), auto.getValue()));
      assertTrue(((BStatusValue)p.get("in8")).getStatus().isNull());
    }
    finally
    {
      p.setFacets(BFacets.DEFAULT);
    }

    // an override of 2 s, then at once a signed auto: no second auto is recorded at the old expiry
    List<Integer> counts = new ArrayList<>();
    // Holds the expiry of the last kind, which is set last and so expires last.
    long expiry = 0;
    for (int i = 0; i < KINDS.length; i++)
    {
      BControlPoint q = single(KINDS[i]);
      boolean bool = KINDS[i].equals("Boolean");
      String action = bool ? "activeWithAuthentication" : "overrideWithAuthentication";
      BValue v = with(param(q, action, "bob", ""), override[i]);
      ((BOverride)v.asComponent().get(bool ? "overrideParent" : "override")).setDuration(BRelTime.makeSeconds(2));
      invoke(q, action, v);
      expiry = ((BAbsTime)q.get("overrideExpiration")).getMillis();
      // Releases the override at once, before its 2 s expiry.
      invoke(q, "autoWithAuthentication", param(q, "autoWithAuthentication", "bob", ""));
      // Counts are taken after the signed auto, so a later timed auto would raise them.
      counts.add(records(q).size());
    }
    // Sleeps until one second past the last expiry; Math.max keeps the argument from going
    // negative, since Thread.sleep rejects negative values.
    Thread.sleep(Math.max(0, expiry + 1000 - System.currentTimeMillis()));
    List<Integer> after = new ArrayList<>();
    for (String kind : KINDS) after.add(records(single(kind)).size());
    // Unchanged counts show that no timed auto ran after the signed one.
    assertEquals(counts, after);
  }

  @Test
  void plainActionsAreRefusedAndLeaveAFailedAttemptRecord() throws Exception
  {
    Fixture.licensed(true);
    Fixture.signIn("alice");
    for (String kind : KINDS)
    {
      BControlPoint p = dual(kind);
      // The plain, unsigned counterparts of the secured actions.
      for (String name : new String[] { "set", "override", "auto", "emergencyOverride", "emergencyAuto", "emergencyActive", "emergencyInactive", "active", "inactive" })
      {
        Action a = p.getAction(name);
        // Not every kind has every action; for example, active and inactive exist only where
        // getAction finds them.
        if (a == null) continue;
        int n = records(p).size();
        // Invoked with the default parameter, each plain action is refused with the
        // authenticated-action message.
        LocalizableRuntimeException e = assertThrows(LocalizableRuntimeException.class, () -> p.invoke(a, p.getActionParameterDefault(a)));
        assertEquals(text("authenticated.action.message"), e.getMessage());
        // The refusal still appends a fault record whose operation is NON_SECURE_ACTION_INVOCATION
        // followed by the action name.
        BSecuredTrendRecord r = awaitRecord(p, n);
        assertEquals(List.of(Helper.NON_SECURE_ACTION_INVOCATION + name, BStatus.fault), List.of(r.getOperation(), r.getStatus()), p.getName());
      }
    }
    BControlPoint p = dual("Numeric");
    String ord = p.getSlotPathOrd().toString();
    int n = records(p).size();
    // The comma-separated fields are the primary signer, reason, second signer, old value, point
    // ord, old status and new value; the record below shows them in that order, with the full
    // names looked up from the users.
    p.invoke(p.getAction("logFailCase"), BString.make("alice,Calibration,bob,40.0," + ord + ",{ok},41.0"));
    BSecuredTrendRecord r = awaitRecord(p, n);
    assertEquals(List.of("alice", "bob", "Alice Adams", "Bob Brown", "Calibration", "40.0", "{ok}", "41.0", BStatus.fault),
      List.of(r.getPrimarySigner(), r.getSecondarySigner(), r.getFullNamePrimarySigner(), r.getFullNameSecondarySigner(), r.getReasonForChange(),
        r.getOldValue(), r.getOldStatus(), r.getValue(), r.getStatus()));
  }

  @Test
  void changeFacetsWithAuthenticationSetsTheFacetsOfEachKindAndRecordsTheChange() throws Exception
  {
    Fixture.licensed(true);
    // The signed-in editor also signs as the primary user.
    Fixture.signIn("carol");
    for (String name : ExampleStation.POINTS)
    {
      BComponent p = Fixture.point(name);
      BFacets old = (BFacets)p.get("facets");
      // The current facets plus a units entry, so the change is visible in both the facets and the
      // record.
      BFacets now = BFacets.make(old, "units", BString.make("kPa"));
      // Only dual points get a second signer; single points get empty credentials and an empty
      // full name.
      String secondary = p.getSlot(Helper.IS_SECURED_SECONDARY) != null ? "bob" : "";
      BSecureFacet f = (BSecureFacet)p.getActionParameterDefault(p.getAction("changeFacetsWithAuthentication"));
      f.setPrimaryCredentials(cred("carol"));
      f.setSecondaryCredentials(cred(secondary));
      f.setReasonForChange("Calibration");
      f.setPrimaryComments("changeFacetsWithAuthentication");
      // Marked authenticated as the editor would; the error test leaves this unset and expects a
      // fault.
      f.setIsAuthenticated(true);
      f.setNewFacets(now);
      try
      {
        BSecuredTrendRecord r = invoke(p, "changeFacetsWithAuthentication", f);
        assertEquals(now, p.get("facets"), name);
        // The record stores the old and new facets as encoded strings under the CHANGED operation.
        assertEquals(List.of("carol", secondary, fullName(secondary), "Calibration", Helper.CHANGED, old.encodeToString(), now.encodeToString(), BStatus.ok),
          List.of(r.getPrimarySigner(), r.getSecondarySigner(), r.getFullNameSecondarySigner(), r.getReasonForChange(), r.getOperation(), r.getOldValue(), r.getValue(), r.getStatus()));
      }
      finally
      {
        // Puts the original facets back so the other tests see the points as they were.
        p.set("facets", old);
      }
    }
  }

  @Test
  void queryActionsAndCallAnswerFromTheStation() throws Exception
  {
    Fixture.licensed(true);
    Fixture.signIn("alice");
    BSecuredNumericWritable p = (BSecuredNumericWritable)dual("Numeric");
    // authenticateUser takes "user;password"; a wrong password is invalid, and so is a missing
    // one.
    assertTrue(((BCallResult)p.authenticateUser(BString.make("alice;" + ExampleStation.PASSWORD))).getIsValidUser());
    assertFalse(((BCallResult)p.authenticateUser(BString.make("alice;wrong"))).getIsValidUser());
    assertFalse(((BCallResult)p.authenticateUser(BString.make("alice"))).getIsValidUser());
    // Takes "user,action" and returns the eligible second signers as a comma-terminated list,
    // together with the role they hold.
    BCallResult users = (BCallResult)p.getSecondaryUsers(BString.make("alice,setWithAuthentication"));
    assertEquals(List.of("bob,carol,", "supervisor"), List.of(users.getSecUser(), users.getAuthRoles()));
    BCallResult bob = (BCallResult)p.getSecondaryUserDetails(BString.make("bob"));
    assertEquals(List.of("supervisor", "operator", true), List.of(bob.getRoles(), bob.getAuthRoles(), bob.getPermission().hasAdminInvoke()));
    // The reason list joins the reasons with THREE_SEMI_COLON_SEPARATOR.
    assertEquals("Calibration" + Helper.THREE_SEMI_COLON_SEPARATOR + "Batch change", p.getReasonList().getString());
    assertEquals("Example Pharma", p.getCustomerName().getString());

    // the call action, through the client calls that build each BSecureCall
    assertTrue(BCallParameter.authenticate(p, cred("alice")).getIsValidUser());
    assertEquals(users.getSecUser(), BCallParameter.fetchSecondaryUsers(p, "alice", "setWithAuthentication").getSecUser());
    assertEquals("operator", BCallParameter.fetchSecondaryUsersDetails(p, "bob").getAuthRoles());
    assertEquals(p.getReasonList().getString(), BCallParameter.getReasons(p).getReasons());
    assertTrue(BCallParameter.validateAuthorization(p, new BUsernameCredential("alice"), "setWithAuthentication"));
    assertFalse(BCallParameter.validateAuthorization(p, new BUsernameCredential("victor"), "setWithAuthentication"));
    // The legal text names both the user and the customer, each in square brackets.
    String legal = BCallParameter.getLegalText(p, "alice", "Example Pharma").getLegalText();
    assertTrue(legal.contains("[alice]") && legal.contains("[Example Pharma]"), legal);
  }

  @Test
  void eachSecuredActionGetsItsParameterAndFacets() throws Exception
  {
    Fixture.licensed(true);
    Fixture.signIn("alice");
    for (String name : ExampleStation.POINTS)
    {
      BControlPoint p = (BControlPoint)Fixture.point(name);
      // A point is either single-signature (its IS_SECURED_PRIMARY slot exists) or dual; the
      // level's flag must be TRUE in the action facets.
      String level = p.getSlot(Helper.IS_SECURED_PRIMARY) != null ? Helper.IS_SECURED_PRIMARY : Helper.IS_SECURED_SECONDARY;
      for (Action a : p.getActionsArray())
      {
        // Only the secured actions and call carry a secure parameter.
        if (!a.getName().endsWith("WithAuthentication") && !a.getName().equals("call")) continue;
        BValue v = p.getActionParameterDefault(a);
        BFacets f = ((SecurePoint)p).getSlotFacetsForAction(a);
        assertEquals(a.getName(), v.asComponent().get("actionName").toString(), name);
        assertEquals(f, v.asComponent().get("secureSlotFacets"), name + "." + a.getName());
        // The action facets carry the point name, the slot name, the reasons returned by
        // getReasonList, the customer name, and the licence and count-range flags.
        assertEquals(List.of(BBoolean.TRUE, name, a.getName(), p.invoke(p.getAction("getReasonList"), null), "Example Pharma", BBoolean.TRUE, BBoolean.TRUE),
          List.of(f.get(level), f.gets("Name", null), f.gets(Helper.SLOT_NAME, null), f.get(Helper.REASONS), f.gets("customerName", null), f.get(Helper.IS_LICENSED), f.get(Helper.WITHIN_COUNT_RANGE)),
          name + "." + a.getName());
        // A facet parameter also starts with the point's current facets and its slot path ord.
        if (v instanceof BSecureFacet) assertEquals(List.of(p.get("facets"), p.getSlotPathOrd().toString()), List.of(((BSecureFacet)v).getOldFacets(), ((BSecureFacet)v).getPointName()));
      }
    }
    BControlPoint p = dual("Numeric");
    p.set("fallback", new BStatusNumeric(40));
    // The default setWithAuthentication parameter's old value is the out value rendered as text.
    assertEquals(value(p.getOutStatusValue()), ((BSecureDouble)p.getActionParameterDefault(p.getAction("setWithAuthentication"))).getOldValue());
  }

  @Test
  void securedHistoryRecordsReadBackAsWritten() throws Exception
  {
    Fixture.licensed(true);
    // The record is built and appended directly, without any action.
    BSecuredTrendRecord r = Helper.makeTrendRecord();
    // The arguments are positional; the assertion below reads each of them back through its
    // getter.
    r.set("alice", "Calibration", "bob", "40.0", "slot:/History/Probe", "{ok}", BAbsTime.make(1700000000000L), "41.0 Permanent",
      BStatus.make(BStatus.OVERRIDDEN, BFacets.make("activeLevel", 8)), "first", "second", Helper.INVOKED, Helper.REMOTE_ACCEPTED, "Alice Adams", "Bob Brown");
    Helper.appendFacetsHistory(r);
    BHistoryService service = (BHistoryService)Sys.getService(BHistoryService.TYPE);
    // read ends up as the last matching record in history order.
    BSecuredTrendRecord read = null;
    try (HistorySpaceConnection c = service.getDatabase().getDbConnection(null);
         TableCursor<BHistoryRecord> cursor = c.scan(c.getHistory(Fixture.config().getSecuredHistoryConfig().getId())).cursor())
    {
      while (cursor.next()) if (((BSecuredTrendRecord)cursor.get()).getPointName().equals("slot:/History/Probe")) read = (BSecuredTrendRecord)cursor.get();
    }
    assertNotNull(read);
    // Every field of the written record must read back unchanged from the secured history.
    assertEquals(List.of(r.getTimestamp(), r.getStatus(), r.getValue(), r.getOldValue(), r.getOldStatus(), r.getPrimarySigner(), r.getSecondarySigner(),
        r.getReasonForChange(), r.getPrimarySignerComments(), r.getSecondarySignerComments(), r.getOperation(), r.getRemoteAuthenticationAction(),
        r.getFullNamePrimarySigner(), r.getFullNameSecondarySigner()),
      List.of(read.getTimestamp(), read.getStatus(), read.getValue(), read.getOldValue(), read.getOldStatus(), read.getPrimarySigner(), read.getSecondarySigner(),
        read.getReasonForChange(), read.getPrimarySignerComments(), read.getSecondarySignerComments(), read.getOperation(), read.getRemoteAuthenticationAction(),
        read.getFullNamePrimarySigner(), read.getFullNameSecondarySigner()));
  }
}
