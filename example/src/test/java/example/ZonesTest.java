/*
 * Exercises the station-side security model against the shared Fixture station. It covers the
 * rules customers and zones enforce on their details and placement, the zone actions that swap
 * plain control points for secured types and back, and the zone's point list as points are renamed
 * or removed. It also covers reason set numbering and validation, BPointInfo moves between
 * security levels with their credential checks, and the level 2 role from the user mixin. Point
 * swaps must keep the handle, values, links and relations, and level changes are read back from
 * the secured history. lab() creates the Lab zone once for reuse, while each test puts its points
 * in a folder of its own.
 */
package example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.norderio.ps.model.BPointInfo;
import com.norderio.ps.model.BPointSecureStatus;
import com.norderio.ps.model.BSecureNiagaraProxyExt;
import com.norderio.ps.model.BSecuredBooleanWritable;
import com.norderio.ps.model.BSecuredDashboardConfiguration;
import com.norderio.ps.model.BSecuredEnumPoint;
import com.norderio.ps.model.BSecuredNumericWritable;
import com.norderio.ps.model.Helper;
import com.norderio.ps.model.parameters.BCallResult;
import com.norderio.ps.model.parameters.BSecureCall;
import com.quarero.history.BSecuredTrendRecord;
import com.quarero.model.config.BCustomer;
import com.quarero.model.config.BReasonSet;
import com.quarero.model.config.BReasons;
import com.quarero.model.config.BSecureUserMixIn;
import com.quarero.model.config.BZone;
import com.tridium.nd.BNiagaraStation;
import com.tridium.nd.point.BNiagaraProxyExt;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.baja.control.BBooleanWritable;
import javax.baja.control.BEnumPoint;
import javax.baja.control.BNumericPoint;
import javax.baja.control.BNumericWritable;
import javax.baja.control.BStringPoint;
import javax.baja.history.BHistoryId;
import javax.baja.history.BHistoryService;
import javax.baja.history.HistorySpaceConnection;
import javax.baja.security.BUsernameAndPassword;
import javax.baja.status.BStatusNumeric;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.BLink;
import javax.baja.sys.BRelation;
import javax.baja.sys.BString;
import javax.baja.sys.BValue;
import javax.baja.sys.BasicContext;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.LocalizableRuntimeException;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Validatable;
import javax.baja.user.BUser;
import javax.baja.user.BUserService;
import javax.baja.util.CannotValidateException;
import javax.baja.util.Lexicon;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Customers, zones, reason sets, the user mixin and moving points between security levels. */
class ZonesTest
{
  /**
   * Each test starts with the licence granted.
   */
  @BeforeEach
  void licensed() throws Exception { Fixture.licensed(true); }

  /**
   * Values at the upper bounds are accepted: a 100-character name, a 200-character address and an
   * 18-digit contact number. A phone number with plus sign, brackets, spaces and dashes is also
   * accepted and stored as typed.
   */
  @Test
  void customerTakesValidDetailsAndZonesComeAndGo()
  {
    BCustomer c = new BCustomer();
    c.setCustomerName("n".repeat(100));
    c.setAddress("a".repeat(200));
    c.setCustomerPhoneNumber("+1 (234) 567-890");
    c.setContactPersonPhoneNumber("123456789012345678");
    assertEquals("+1 (234) 567-890", c.getCustomerPhoneNumber());
    // The address slot carries facets naming its field editor, its ux field editor and its field
    // name.
    BFacets f = c.getSlotFacets(BCustomer.address);
    assertEquals("electronicSignature:CustomFieldEditor", f.get("fieldEditor").toString());
    assertEquals("electronicSignature:ValidationStringEditor", f.get("uxFieldEditor").toString());
    assertEquals("address", f.get("fieldName").toString());

    BCustomer customer = Fixture.config().getCustomer();
    // Added with Context.NULL, a zone is accepted and can be removed again, unlike the
    // component-space add and the Production removal refused in the next test.
    customer.add("Empty", zone("Empty"), 0, null, Context.NULL);
    customer.remove("Empty");
    assertNull(customer.get("Empty"));
  }

  /**
   * One step past each bound, or an empty contact name, fails. validateSet reports every failing
   * property in a single exception, one lexicon message each, joined by the platform line
   * separator.
   */
  @Test
  void customerRefusesBadDetailsAndIllegalChanges()
  {
    BCustomer c = new BCustomer();
    CannotValidateException e = assertThrows(CannotValidateException.class, () -> c.getPropertyValidator(BCustomer.address, null).validateSet(
        proposed(c, BCustomer.customerName, "n".repeat(101), BCustomer.contactPersonName, "", BCustomer.address, "a".repeat(201),
            BCustomer.customerPhoneNumber, "123-456-789", BCustomer.contactPersonPhoneNumber, "1234567890123456789"), null));
    assertEquals(String.join(System.lineSeparator(), text("customerName.length.validation"), text("contactPersonName.blank.validation"),
        text("address.length.validation"), text("customer.phone.validation"), text("contactPerson.phone.validation")), e.getMessage());
    // The setter validates as well, refusing a blank customer name on its own.
    assertEquals(text("customerName.blank.validation"), assertThrows(CannotValidateException.class, () -> c.setCustomerName("")).getMessage());

    BSecuredDashboardConfiguration config = Fixture.config();
    BCustomer customer = config.getCustomer();
    // Adding a zone with a component-space context is refused, though the same add with
    // Context.NULL passes. The existing Production zone cannot be removed, the configuration takes
    // no second customer, and neither customers nor zones can be placed under a plain component.
    assertEquals(text("Text.error.zone.addMultiZoneError"), assertThrows(LocalizableRuntimeException.class,
        () -> customer.add("Other", zone("Other"), 0, null, new BComponentSpaceContext())).getMessage());
    assertEquals(text("Text.error.addZone.zone.delete"), assertThrows(LocalizableRuntimeException.class, () -> customer.remove("Production")).getMessage());
    assertNotNull(customer.get("Production"));
    assertEquals(text("Text.error.addMultiCustomerError"), assertThrows(LocalizableRuntimeException.class, () -> config.add("second", new BCustomer())).getMessage());
    assertFalse(new BCustomer().isParentLegal(config));
    assertThrows(IllegalArgumentException.class, () -> new BComponent().add("customer", new BCustomer()));
    assertThrows(IllegalArgumentException.class, () -> new BComponent().add("zone", new BZone()));
  }

  /**
   * The zone's addSecuredPoint JSON lists points to add or remove at the primary and secondary
   * levels, plus points whose reason handles are replaced. Combining a removal and an add for the
   * same ord in one call moves the point between levels.
   */
  @Test
  void zoneSecuresPlainPointsAndChangesTheirLevel() throws Exception
  {
    BComponent folder = folder("ZoneAdd");
    BNumericWritable plain = new BNumericWritable();
    // fallback is set to 42 so the swap can be shown to carry property values over to the secured
    // type.
    plain.set("fallback", new BStatusNumeric(42));
    folder.add("nw", plain);
    BComponent target = linkedTarget(folder, plain);
    Object handle = plain.getHandle();
    String ord = plain.getSlotPath().toString(), r1 = reason(0), r2 = reason(1);
    BZone zone = lab();

    // Securing keeps the handle, property values, link and relation. It adds es_reasons, zoneId
    // (the zone's handle as text) and isSecuredPrimary.
    add(zone, "{primCompToAdd:[{ord:'" + ord + "',reasonHandles:'" + r1 + "'}]}");
    BComponent p = (BComponent)folder.get("nw");
    assertTrue(p instanceof BSecuredNumericWritable);
    assertEquals(handle, p.getHandle());
    assertEquals(42, ((BStatusNumeric)p.get("fallback")).getValue());
    assertLinked(target, p);
    assertEquals(r1, p.get("es_reasons").toString());
    assertEquals(zone.getHandle().toString(), p.get("zoneId").toString());
    assertEquals(BBoolean.TRUE, p.get("isSecuredPrimary"));

    add(zone, "{primCompToRem:[{ord:'" + ord + "'}],secCompToAdd:[{ord:'" + ord + "',reasonHandles:'" + r1 + "'}]}");
    assertLevel(folder.get("nw"), "isSecuredSecondary");
    // Removing a point from the secondary level takes the manager's name and both signers'
    // comments along with the ord.
    add(zone, "{secCompToRem:[{ord:'" + ord + "',managerName:bob,primComments:p,secComments:s}],primCompToAdd:[{ord:'" + ord + "',reasonHandles:'" + r1 + "'}]}");
    assertLevel(folder.get("nw"), "isSecuredPrimary");
    // compWithEditedReasons names the point by pointSlotPath rather than ord and replaces its
    // reasons with the comma-separated handle list.
    add(zone, "{compWithEditedReasons:[{pointSlotPath:'" + ord + "',reasonHandles:'" + r1 + "," + r2 + "'}]}");
    assertEquals(r1 + "," + r2, ((BComponent)folder.get("nw")).get("es_reasons").toString());
    // The reason edit adds no operation: only the add and the two level changes appear, each
    // signed by the user in add()'s context.
    assertEquals(List.of("Added - Single Signature by alice", "Changed - Single Signature to Dual Signature by alice", "Changed - Dual Signature to Single Signature by alice"), operations(ord));

    // Unsecuring restores the plain BNumericWritable type with the same handle. No dynamic
    // properties are left, and the link and relation still resolve to the point.
    add(zone, "{primCompToRem:[{ord:'" + ord + "'}]}");
    p = (BComponent)folder.get("nw");
    assertEquals(BNumericWritable.TYPE, p.getType());
    assertEquals(handle, p.getHandle());
    assertEquals(0, p.getDynamicPropertiesArray().length);
    assertLinked(target, p);
  }

  /**
   * secondaryToPrimaryAction takes the point's ord and moves it from dual to single signature.
   * removeSecuredPoint takes a BSecureCall whose slot facets name the point and its level.
   */
  @Test
  void zoneMovesDualToSingleNamesAndRemovesItsPoints() throws Exception
  {
    BComponent folder = folder("ZoneRemove");
    folder.add("bw", new BBooleanWritable());
    String ord = "slot:/ZoneRemove/bw";
    BZone zone = lab();
    add(zone, "{secCompToAdd:[{ord:'" + ord + "',reasonHandles:'" + reason(0) + "'}]}");
    // Point list entries are the slot path with _S for dual and _P for single signature. The test
    // writes this entry by hand so the action has one to update.
    zone.setPointList(ord + "_S");

    zone.secondaryToPrimaryAction(BString.make(ord));
    assertLevel(folder.get("bw"), "isSecuredPrimary");
    // getDisplayNames gives bare point names from the list, here "bw" from its only entry.
    assertEquals("bw", zone.getDisplayNames().toString());

    BSecureCall call = new BSecureCall();
    call.setSecureSlotFacets(BFacets.make("SlotPath", BString.make(ord), "isSecuredPrimary", BBoolean.TRUE));
    call.setPrimaryComments("no longer critical");
    zone.invoke(BZone.removeSecuredPoint, call, new BasicContext(Fixture.user("alice")));
    assertEquals(BBooleanWritable.TYPE, ((BComponent)folder.get("bw")).getType());
    // Removing the only secured point empties the list, and the history records the level it left
    // as Single Signature.
    assertEquals("", zone.getPointList());
    assertEquals(List.of("Added - Dual Signature by alice", "Removed - Single Signature by alice"), operations(ord));
  }

  @Test
  void zoneKeepsItsPointListWhenPointsAreRenamedOrRemoved()
  {
    BComponent folder = folder("ZoneRename");
    folder.add("sp", new BStringPoint());
    folder.add("ep", new BEnumPoint());
    // siblings whose names start with another point's name and "_" keep their own entries
    folder.add("sp_2", new BStringPoint());
    folder.add("ep_2", new BEnumPoint());
    BZone zone = lab();
    // Empty reasonHandles are accepted for every point.
    add(zone, "{primCompToAdd:[{ord:'slot:/ZoneRename/sp',reasonHandles:''},{ord:'slot:/ZoneRename/ep',reasonHandles:''},"
      + "{ord:'slot:/ZoneRename/sp_2',reasonHandles:''},{ord:'slot:/ZoneRename/ep_2',reasonHandles:''}]}");
    zone.setPointList("slot:/ZoneRename/sp_P,slot:/ZoneRename/ep_P,slot:/ZoneRename/sp_2_P,slot:/ZoneRename/ep_2_P");

    // Renaming sp to sp2 changes exactly one entry, slot:/ZoneRename/sp_P to
    // slot:/ZoneRename/sp2_P, and keeps the list order. Removing ep then drops exactly one entry,
    // slot:/ZoneRename/ep_P.
    folder.rename(folder.getProperty("sp"), "sp2");
    assertEquals("slot:/ZoneRename/sp2_P,slot:/ZoneRename/ep_P,slot:/ZoneRename/sp_2_P,slot:/ZoneRename/ep_2_P", zone.getPointList());
    folder.remove("ep");
    assertEquals("slot:/ZoneRename/sp2_P,slot:/ZoneRename/sp_2_P,slot:/ZoneRename/ep_2_P", zone.getPointList());
  }

  @Test
  void zoneGivesProxyPointsTheSecureExtension()
  {
    // lab() is called first so the Lab zone exists.
    lab();
    BNiagaraStation station = (BNiagaraStation)((BComponent)Fixture.station().get("Drivers")).get("NiagaraNetwork").asComponent().get("remoteStation");
    BNumericPoint proxy = new BNumericPoint();
    station.getPoints().add("proxy", proxy);
    BNiagaraProxyExt ext = new BNiagaraProxyExt();
    ext.setPointId("slot:/Points/SecuredNumericWritable");
    proxy.setProxyExt(ext);
    // Setting a plain BNiagaraProxyExt on a proxy point under the remote station ends with a
    // BSecureNiagaraProxyExt installed that keeps the same point id.
    assertTrue(proxy.getProxyExt() instanceof BSecureNiagaraProxyExt);
    assertEquals("slot:/Points/SecuredNumericWritable", ((BNiagaraProxyExt)proxy.getProxyExt()).getPointId());
  }

  @Test
  void zoneRefusesBadNamesAndLocations()
  {
    BZone z = new BZone();
    // Names and locations must be non-blank and at most 50 characters, so 51 is refused. A refused
    // set leaves the default name in place.
    assertEquals(text("zoneName.blank.validation"), assertThrows(CannotValidateException.class, () -> z.setZoneName("")).getMessage());
    assertEquals(text("zoneName.length.validation"), assertThrows(CannotValidateException.class, () -> z.setZoneName("n".repeat(51))).getMessage());
    assertEquals(text("zoneLocation.blank.validation"), assertThrows(CannotValidateException.class, () -> z.setZoneLocation("")).getMessage());
    assertEquals(text("zoneLocation.length.validation"), assertThrows(CannotValidateException.class, () -> z.setZoneLocation("l".repeat(51))).getMessage());
    assertEquals("Zone Name", z.getZoneName());
  }

  @Test
  void reasonSetsNumberValidateAndPassOnTheirName() throws Exception
  {
    BSecuredDashboardConfiguration config = Fixture.config();
    // Reason set IDs are two capital letters followed by 000. Reasons inside a set take the set's
    // two letters followed by a three-digit counter starting at 001.
    String id = Helper.getNextReasonSetID(config);
    assertTrue(id.matches("[A-Z]{2}000"), id);
    BReasonSet set = new BReasonSet();
    set.setReasonSetID(id);
    set.setReasonCollection("Quality");
    config.add("Quality?", set);
    // Adding a set advances the second letter of the next ID by one. For an id of AB000,
    // substring(0, 1) is "A" and 'B' + 1 is 'C', so the next ID is AC000.
    assertEquals(id.substring(0, 1) + (char)(id.charAt(1) + 1) + "000", Helper.getNextReasonSetID(config));
    for (String text : new String[] { "Drift", "Noise" })
    {
      BReasons r = new BReasons();
      // IDs are drawn one after another as each reason is added under its ID, giving 001 and then
      // 002.
      r.setReasonID(Helper.getNextReasonID(set));
      r.setReasonForChange(text);
      r.setReasonSetName(set.getReasonCollection());
      set.add(r.getReasonID(), r);
    }
    BReasons[] reasons = set.getChildren(BReasons.class);
    assertEquals(id.substring(0, 2) + "001", reasons[0].getReasonID());
    assertEquals(id.substring(0, 2) + "002", reasons[1].getReasonID());
    // Both the reason ID and the set ID are read-only slots, and the complete set passes validate.
    assertTrue(Flags.isReadonly(reasons[0], BReasons.reasonID) && Flags.isReadonly(set, BReasonSet.reasonSetID));
    set.validate(set, null);

    // Renaming the collection is passed on to the reasonSetName of every reason already in the
    // set.
    set.setReasonCollection("Quality control");
    assertEquals("Quality control", reasons[0].getReasonSetName());
    assertEquals("Quality control", reasons[1].getReasonSetName());

    BSecuredBooleanWritable point = (BSecuredBooleanWritable)Fixture.point("SecuredBooleanWritable");
    // A point's reason list joins the reason texts with ";;;".
    assertEquals("Calibration;;;Batch change", point.getReasonList().toString());
  }

  @Test
  void reasonSetRefusesBadCollectionsAndIDs()
  {
    // Collections must be 1 to 50 characters. IDs are refused if they have only four characters, a
    // single letter, or a final non-digit.
    BReasonSet set = new BReasonSet();
    set.setReasonSetID("AB123");
    for (String collection : new String[] { "", "c".repeat(51) })
    {
      set.setReasonCollection(collection);
      assertThrows(CannotValidateException.class, () -> set.validate(set, null), collection);
    }
    // The collection is set to 50 characters so that only the ID varies in the checks that follow.
    set.setReasonCollection("c".repeat(50));
    for (String id : new String[] { "AB12", "A1234", "AB12X" })
    {
      set.setReasonSetID(id);
      assertThrows(CannotValidateException.class, () -> set.validate(set, null), id);
    }
  }

  @Test
  void securePointMovesAPointThroughEachLevel() throws Exception
  {
    // BPointInfo.securePoint moves the point between unsecure, primary and secondary, swapping its
    // type while keeping its handle and links. It also keeps the zone's point list and the
    // configuration's used point count in step.
    BComponent folder = folder("Levels");
    folder.add("ep", new BEnumPoint());
    BComponent target = linkedTarget(folder, (BComponent)folder.get("ep"));
    String h = ((BComponent)folder.get("ep")).getHandle().toString();
    BZone zone = lab();
    // The list starts empty, so each entry below appears after a leading comma, as in
    // ",slot:/Levels/ep_P".
    zone.setPointList("");
    int count = Fixture.config().getUsedPointCount();

    assertTrue(move(h, "unsecure", "primary", zone, null, null));
    BComponent p = (BComponent)folder.get("ep");
    assertTrue(p instanceof BSecuredEnumPoint);
    assertEquals(h, p.getHandle());
    assertLinked(target, p);
    assertLevel(p, "isSecuredPrimary");
    assertEquals(reason(0), p.get("es_reasons").toString());
    assertEquals(",slot:/Levels/ep_P", zone.getPointList());
    // Securing uses one point of the licensed count, and unsecuring gives it back.
    assertEquals(count + 1, Fixture.config().getUsedPointCount());

    assertTrue(move(h, "primary", "secondary", zone, null, null));
    assertLevel(folder.get("ep"), "isSecuredSecondary");
    assertEquals(",slot:/Levels/ep_S", zone.getPointList());
    // Leaving the secondary level needs both signers; here the secondary is the LDAP user with its
    // own password.
    assertTrue(move(h, "secondary", "primary", zone, "alice", ExampleStation.LDAP_USER + ":" + ExampleStation.LDAP_PASSWORD));
    assertLevel(folder.get("ep"), "isSecuredPrimary");
    assertEquals(",slot:/Levels/ep_P", zone.getPointList());

    // Unsecuring from primary needs only the primary signer's credentials.
    assertTrue(move(h, "primary", "unsecure", zone, "alice", null));
    p = (BComponent)folder.get("ep");
    assertEquals(BEnumPoint.TYPE, p.getType());
    assertEquals(0, p.getDynamicPropertiesArray().length);
    assertLinked(target, p);
    assertFalse(zone.getPointList().contains("slot:/Levels/ep"));
    assertEquals(count, Fixture.config().getUsedPointCount());
  }

  @Test
  void securePointRefusesInconsistentRequestsAndWrongPasswords() throws Exception
  {
    BComponent folder = folder("Refused");
    folder.add("np", new BNumericWritable());
    String h = ((BComponent)folder.get("np")).getHandle().toString();
    BZone zone = lab();
    // Each refused move returns false and leaves the point where it was. When securing, that is
    // the same from and to, no zone, or a zone outside the station; when leaving a secured level,
    // missing or wrong credentials.
    assertFalse(move(h, "unsecure", "unsecure", zone, "alice", null));
    assertFalse(move(h, "unsecure", "primary", null, null, null));
    assertFalse(move(h, "unsecure", "primary", new BZone(), null, null));  // a zone that is not in the station
    assertEquals(BNumericWritable.TYPE, ((BComponent)folder.get("np")).getType());

    assertTrue(move(h, "unsecure", "secondary", zone, null, null));
    // From secondary, both signers are needed. A secondary alone, a primary alone or a wrong
    // secondary password is refused, and bob with the example password succeeds.
    assertFalse(move(h, "secondary", "unsecure", zone, null, "bob"));
    assertFalse(move(h, "secondary", "unsecure", zone, "alice", null));
    assertFalse(move(h, "secondary", "primary", zone, "alice", null));
    assertFalse(move(h, "secondary", "primary", zone, "alice", "bob:wrong"));
    assertLevel(folder.get("np"), "isSecuredSecondary");
    assertTrue(move(h, "secondary", "primary", zone, "alice", "bob"));
    // From primary, missing credentials and a wrong password are both refused.
    assertFalse(move(h, "primary", "unsecure", zone, null, null));
    assertFalse(move(h, "primary", "unsecure", zone, "victor:wrong", null));
    assertLevel(folder.get("np"), "isSecuredPrimary");
    assertTrue(move(h, "primary", "unsecure", null, "alice", null));  // with no zone named, the point is unsecured all the same
    assertEquals(BNumericWritable.TYPE, ((BComponent)folder.get("np")).getType());
  }

  @Test
  void userMixInGivesLevel2RolesToTheSignatureChecks()
  {
    // A new user's mixin starts with an empty level 2 role. Once the role is set,
    // getSecondaryUsers for "user,action" reports it as the authorising role, together with the
    // comma-terminated list of users offered as secondary signers.
    BUserService users = (BUserService)Sys.getService(BUserService.TYPE);
    BUser zed = new BUser();
    zed.setRoles("operator");
    users.add("zed", zed);
    try
    {
      BSecureUserMixIn mixIn = (BSecureUserMixIn)zed.getMixIn(BSecureUserMixIn.TYPE);
      assertEquals("", mixIn.getLevel2AuthenticatorRole());
      mixIn.setLevel2AuthenticatorRole("supervisor");
      BCallResult r = Helper.getSecondaryUsers(Fixture.point("SecuredNumericWritable"), BString.make("zed,setWithAuthentication"));
      assertEquals("supervisor", r.getAuthRoles());
      assertEquals("bob,carol,", r.getSecUser());
    }
    finally
    {
      // Removed in finally so the extra user cannot carry over into later tests, even when an
      // assertion fails.
      users.remove("zed");
    }
  }

////////////////////////////////////////////////////////////////
// Helpers
////////////////////////////////////////////////////////////////

  /** A context that comes from a component space. */
  static final class BComponentSpaceContext implements Context {}

  /** Invokes the zone's addSecuredPoint action as alice, from her session. */
  private static void add(BZone zone, String json)
  {
    // The JSON travels as a BString, and the secured history records the BasicContext's user as
    // signer.
    zone.invoke(BZone.addSecuredPoint, BString.make(json), new BasicContext(Fixture.user("alice")));
  }

  private static boolean move(String handle, String from, String to, BZone zone, String primary, String secondary) throws Exception
  {
    // Only the first reason of the Maintenance set is given, and the zone handle is "" when no
    // zone is passed.
    BPointInfo info = new BPointInfo();
    info.setFrom(BPointSecureStatus.make(from));
    info.setTo(BPointSecureStatus.make(to));
    info.setPointHandle(handle);
    info.setZoneHandle(zone == null ? "" : String.valueOf(zone.getHandle()));
    info.setReasons(reason(0));
    if (primary != null) info.setPrimaryUserCredentials(credentials(primary));
    if (secondary != null) info.setSecondaryUserCredentials(credentials(secondary));
    // The test waits at most 30 seconds for securePoint's result; a timeout throws and fails the
    // test.
    return info.securePoint().get(30, TimeUnit.SECONDS);
  }

  /** "user" signs with the example password, "user:password" with that one. */
  private static BUsernameAndPassword credentials(String s)
  {
    // Only the first two colon-separated parts count: "bob" gives bob with the example password,
    // and "bob:wrong" gives bob with the password wrong.
    String[] p = s.split(":");
    return new BUsernameAndPassword(p[0], p.length > 1 ? p[1] : ExampleStation.PASSWORD);
  }

  private static synchronized BZone lab()
  {
    // Creates Lab once under the customer with Context.NULL, the context in which adding a zone is
    // accepted. The method is synchronized so concurrent callers share one zone.
    BCustomer customer = Fixture.config().getCustomer();
    if (customer.get("Lab") == null) customer.add("Lab", zone("Lab"), 0, null, Context.NULL);
    return (BZone)customer.get("Lab");
  }

  private static BZone zone(String name)
  {
    BZone z = new BZone();
    z.setZoneName(name);
    // The name and the fixed location both stay within the 50-character limit zones enforce.
    z.setZoneLocation("Building 2");
    return z;
  }

  private static BComponent folder(String name)
  {
    BComponent folder = new BComponent();
    // Added directly under the station root, so a point x in folder F has the slot path slot:/F/x
    // that the tests spell out.
    Fixture.station().add(name, folder);
    return folder;
  }

  /** A component holding a link from the point and a relation to it. */
  private static BComponent linkedTarget(BComponent folder, BComponent point)
  {
    // A numeric writable is used so its in10 slot can take the link. Both the link from out and
    // the relation address the point by handle ord.
    BComponent target = new BNumericWritable();
    folder.add("target?", target);
    target.add("link", new BLink(point.getHandleOrd(), "out", "in10", true));
    target.add("tag", new BRelation(point.getHandleOrd(), "n:tag"));
    return target;
  }

  private static void assertLinked(BComponent target, BComponent point)
  {
    // Resolves each source ord again and requires the very same instance as the point now in the
    // folder, which holds only if the swapped point kept its handle.
    assertSame(point, ((BRelation)target.get("link")).getSourceOrd().get());
    assertSame(point, ((BRelation)target.get("tag")).getSourceOrd().get());
  }

  private static void assertLevel(BValue point, String level)
  {
    // The given level flag must be TRUE and the other level flag absent, so a point never carries
    // both.
    BComponent p = (BComponent)point;
    assertEquals(BBoolean.TRUE, p.get(level));
    assertNull(p.get(level.equals("isSecuredPrimary") ? "isSecuredSecondary" : "isSecuredPrimary"));
  }

  private static String reason(int i)
  {
    // es_reasons holds reason handles as text, so this returns the handle of the i-th Maintenance
    // reason in that form.
    return ((BReasonSet)Fixture.config().get("Maintenance")).getChildren(BReasons.class)[i].getHandle().toString();
  }

  private static String text(String key) { return Lexicon.make("electronicSignature").getText(key); }

  /** The operations the secured history recorded for the point, each with its primary signer. */
  private static List<String> operations(String slotPath) throws Exception
  {
    // Scans this station's configured secured history in stored order, keeping records whose point
    // name equals the slot path. Each record is cast, so any other record type in that history
    // would throw ClassCastException.
    List<String> out = new ArrayList<>();
    BHistoryService service = (BHistoryService)Sys.getService(BHistoryService.TYPE);
    try (HistorySpaceConnection c = service.getDatabase().getConnection(null))
    {
      BHistoryId id = BHistoryId.make(Sys.getStation().getStationName(), Fixture.config().getSecuredHistoryName());
      c.scan(c.getHistory(id)).cursor().forEach(r -> { if (((BSecuredTrendRecord)r).getPointName().equals(slotPath)) out.add(((BSecuredTrendRecord)r).getOperation() + " by " + ((BSecuredTrendRecord)r).getPrimarySigner()); });
    }
    return out;
  }

  /** The proposed values (property, text, ...) of a change to several properties at once. */
  private static Validatable proposed(BComplex c, Object... pairs)
  {
    // Pairs alternate a Property and its proposed String. Properties are matched by identity, and
    // any property not listed reports its current value.
    return new Validatable()
    {
      public BComplex getValidatable() { return c; }
      public BValue getProposedValue(Property p)
      {
        for (int i = 0; i < pairs.length; i += 2) if (pairs[i] == p) return BString.make((String)pairs[i + 1]);
        return c.get(p);
      }
      public Property[] getModifiedProperties()
      {
        // With ten arguments, as in customerRefusesBadDetailsAndIllegalChanges, this gives five
        // modified properties, taken from the even positions.
        Property[] out = new Property[pairs.length / 2];
        for (int i = 0; i < out.length; i++) out[i] = (Property)pairs[2 * i];
        return out;
      }
      public boolean isTransient() { return false; }
    };
  }
}
