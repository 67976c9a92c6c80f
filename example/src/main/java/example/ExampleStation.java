// The host's part: builds the example station with the services the module asks for, starts it in the
// host's order (started, stationStarted, atSteadyState) and prints what started.
package example;

import com.norderio.ps.model.BSecuredBooleanPoint;
import com.norderio.ps.model.BSecuredBooleanWritable;
import com.norderio.ps.model.BSecuredDashboardConfiguration;
import com.norderio.ps.model.BSecuredEnumPoint;
import com.norderio.ps.model.BSecuredEnumWritable;
import com.norderio.ps.model.BSecuredNumericPoint;
import com.norderio.ps.model.BSecuredNumericWritable;
import com.norderio.ps.model.BSecuredStringPoint;
import com.norderio.ps.model.BSecuredStringWritable;
import com.quarero.alarm.BProtectedConsoleRecipient;
import com.quarero.model.config.BReasonSet;
import com.quarero.model.config.BReasons;
import com.quarero.model.config.BSecureUserMixIn;
import com.quarero.model.config.BZone;
import com.tridium.ldap.BLdapAuthenticationScheme;
import com.tridium.nd.BNiagaraNetwork;
import com.tridium.nd.BNiagaraStation;

import javax.baja.alarm.BAlarmService;
import javax.baja.control.BControlPoint;
import javax.baja.driver.BDriverContainer;
import javax.baja.email.BOutgoingAccount;
import javax.baja.history.BHistoryService;
import javax.baja.job.BJobService;
import javax.baja.naming.BOrd;
import javax.baja.naming.SlotPath;
import javax.baja.security.BPermissions;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BComponent;
import javax.baja.sys.BStation;
import javax.baja.sys.BString;
import javax.baja.sys.Sys;
import javax.baja.user.BRole;
import javax.baja.user.BUser;
import javax.baja.user.BUserService;

/**
 * Builds and starts the example station, with the services, users, points and signing
 * configuration that the electronicSignature module expects. build() assembles the whole component
 * tree without starting it. start() starts the station and only then creates the zone, the reason
 * handles and the per-point signing slots, because those need component handles. main runs
 * start(), prints the license and registration state that the module leaves on the configuration
 * and points, lists the histories, then stops the station and exits.
 */
public class ExampleStation
{
  /** Password of every local example user. */
  public static final String PASSWORD = "Secret#1";
  /** The directory user's name and password, held by the directory scheme's entries. */
  public static final String LDAP_USER = "dirUser";
  public static final String LDAP_PASSWORD = "Dir#Pass1";

  /** The eight secured points, one of each kind, under slot:/Points. The writables are dual-signature. */
  public static final String[] POINTS = {
    "SecuredBooleanPoint", "SecuredBooleanWritable", "SecuredEnumPoint", "SecuredEnumWritable",
    "SecuredNumericPoint", "SecuredNumericWritable", "SecuredStringPoint", "SecuredStringWritable" };

  /** Builds the station (not started). */
  public static BStation build()
  {
    BStation station = new BStation();
    // ApprovalViewTest reads the history "/example/SecuredPointsHistory", whose first part matches
    // this station name.
    station.setStationName("example");

    BComponent services = new BComponent();
    station.add("Services", services);
    BUserService users = new BUserService();
    services.add("UserService", users);
    // Users name these roles in their roles and level-2 role strings. Renaming a role here means
    // also changing those strings in the addUser calls below.
    users.add("operator", new BRole(BPermissions.make(BPermissions.OPERATOR_READ | BPermissions.OPERATOR_WRITE | BPermissions.OPERATOR_INVOKE)));
    users.add("supervisor", new BRole(BPermissions.all));
    users.add("viewer", new BRole(BPermissions.make(BPermissions.OPERATOR_READ)));
    // The directory scheme holds the directory user's credentials. It goes in under the slot name
    // "ldapScheme", and the directory user below points to the scheme by that name.
    BLdapAuthenticationScheme ldap = new BLdapAuthenticationScheme();
    ldap.addEntry(LDAP_USER, LDAP_PASSWORD);
    users.add("ldapScheme", ldap);
    // alice signs first; bob and carol hold the supervisor role alice names for her second signature;
    // carol also names supervisor, so carol and bob may both sign the admin-level actions
    addUser(users, "alice", "Alice Adams", "alice@example.com", "operator", "supervisor");
    addUser(users, "bob", "Bob Brown", "bob@example.com", "supervisor", "operator");
    addUser(users, "carol", "Carol Clark", "", "supervisor", "operator,supervisor");
    // victor holds only read permission. AlarmConsoleTest expects him to fail as alice's second
    // signer, and ApprovalViewTest expects him to see no requests.
    addUser(users, "victor", "Victor Viewer", "victor@example.com", "viewer", "supervisor");
    BUser dir = addUser(users, LDAP_USER, "Dana Directory", "dana@example.com", "operator", "supervisor");
    // Moves this one user from the default scheme to the directory scheme added above.
    // AlarmConsoleTest's directory authentication job relies on this.
    dir.setAuthenticationSchemeName("ldapScheme");

    services.add("JobService", new BJobService());
    services.add("HistoryService", new BHistoryService());
    services.add("AlarmService", new BAlarmService());
    // Tests resolve this slot as station:|slot:/Services/ConsoleRecipient, so the slot name is
    // fixed.
    services.add("ConsoleRecipient", new BProtectedConsoleRecipient());
    // The e-mail configuration below refers to this account by its slot path, so the two must
    // agree.
    services.add("OutgoingAccount", new BOutgoingAccount());

    BDriverContainer drivers = new BDriverContainer();
    station.add("Drivers", drivers);
    BNiagaraNetwork network = new BNiagaraNetwork();
    drivers.add("NiagaraNetwork", network);
    BNiagaraStation remote = new BNiagaraStation();
    remote.setStationName("remoteStation");
    // Tests address this station as slot:/Drivers/NiagaraNetwork/remoteStation. The slot name and
    // AlarmConsoleTest's JACE constant must match.
    network.add("remoteStation", remote);

    BSecuredDashboardConfiguration config = new BSecuredDashboardConfiguration();
    // start() finds the configuration again by this slot name.
    station.add("ElectronicSignature", config);
    config.getCustomer().setCustomerName("Example Pharma");
    config.getEmailConfiguration().setOutgoingAccount(BOrd.make("station:|slot:/Services/OutgoingAccount"));
    BReasonSet reasons = new BReasonSet();
    reasons.setReasonSetID("RS001");
    // addReason copies the collection name into each reason, so the collection must be set before
    // the reasons are added.
    reasons.setReasonCollection("Maintenance");
    config.add("Maintenance", reasons);
    addReason(reasons, "Calibration", "RE001");
    addReason(reasons, "Batch change", "RE002");

    BComponent points = new BComponent();
    station.add("Points", points);
    // The points go in under the names in POINTS, in array order. main looks each one up by these
    // names, and so do the tests.
    points.add(POINTS[0], new BSecuredBooleanPoint());
    points.add(POINTS[1], new BSecuredBooleanWritable());
    points.add(POINTS[2], new BSecuredEnumPoint());
    points.add(POINTS[3], new BSecuredEnumWritable());
    points.add(POINTS[4], new BSecuredNumericPoint());
    points.add(POINTS[5], new BSecuredNumericWritable());
    points.add(POINTS[6], new BSecuredStringPoint());
    points.add(POINTS[7], new BSecuredStringWritable());
    return station;
  }

  /** Builds and starts the station; the zone, reasons and signing levels are set once handles exist. */
  public static BStation start()
  {
    BStation station = build();
    // Handles exist only once the station is started. That is why the zone and the point slots are
    // added after this call and not in build().
    station.start();
    BSecuredDashboardConfiguration config = (BSecuredDashboardConfiguration)station.get("ElectronicSignature");
    BZone zone = new BZone();
    zone.setZoneName("Production");
    zone.setZoneLocation("Building 1");
    // The zone is added with no flags or facets. AgentsTest reads it back by the name
    // "Production".
    config.getCustomer().add("Production", zone, 0, null, javax.baja.sys.Context.NULL);
    BReasonSet reasons = (BReasonSet)config.get("Maintenance");
    StringBuilder reasonHandles = new StringBuilder();
    // The handles are joined with commas, with no separator before the first. For example, two
    // reasons with handles h1 and h2 give "h1,h2".
    for (BReasons r : reasons.getChildren(BReasons.class))
      reasonHandles.append(reasonHandles.length() == 0 ? "" : ",").append(r.getHandle());
    StringBuilder list = new StringBuilder();
    for (BControlPoint p : ((BComponent)station.get("Points")).getChildren(BControlPoint.class))
    {
      // Points whose names end in "Writable" are the dual-signature ones. For example,
      // SecuredNumericWritable gets isSecuredSecondary and SecuredNumericPoint gets
      // isSecuredPrimary.
      boolean dual = p.getName().endsWith("Writable");
      p.add(dual ? "isSecuredSecondary" : "isSecuredPrimary", BBoolean.TRUE, 257);
      p.add("zoneId", BString.make(zone.getHandle().toString()), 257);
      p.add("es_reasons", BString.make(reasonHandles.toString()), 257);
      // Each entry is the point's slot path plus a level suffix, such as
      // "slot:/Points/SecuredNumericWritable_S". Entries are joined with commas in child order.
      list.append(list.length() == 0 ? "" : ",").append(p.getSlotPathOrd()).append(dual ? "_S" : "_P");
    }
    // The point list is set only after every point has been tagged, so it names all eight points.
    zone.setPointList(list.toString());
    return station;
  }

  /**
   * Creates a user with the shared password and adds it under an escaped slot name. It then makes
   * sure a secure-user mix-in exists and stores the level-2 roles on it as a comma-separated role
   * string, such as "operator,supervisor". The user is returned so the caller can change its
   * scheme.
   */
  private static BUser addUser(BUserService users, String name, String fullName, String email, String roles, String level2Roles)
  {
    BUser u = new BUser();
    u.setFullName(fullName);
    u.setEmail(email);
    u.setRoles(roles);
    u.setPassword(PASSWORD);
    users.add(SlotPath.escape(name), u);
    BSecureUserMixIn mixIn = (BSecureUserMixIn)u.getMixIn(BSecureUserMixIn.TYPE);
    // The mix-in is looked up only after the user is in the service. If none is attached, one is
    // added under a fixed slot name.
    if (mixIn == null) u.add("electronicSignature_SecureUserMixIn", mixIn = new BSecureUserMixIn());
    mixIn.setLevel2AuthenticatorRole(level2Roles);
    return u;
  }

  private static void addReason(BReasonSet set, String text, String id)
  {
    BReasons r = new BReasons();
    r.setReasonForChange(text);
    r.setReasonID(id);
    // This reads the set's collection name, so it depends on setReasonCollection having been
    // called first.
    r.setReasonSetName(set.getReasonCollection());
    set.add(id, r);
  }

  public static void main(String[] args) throws Exception
  {
    BStation station = start();
    // The configuration is read through the module's static accessor rather than by slot path.
    BSecuredDashboardConfiguration config = BSecuredDashboardConfiguration.getESignature();
    System.out.println("Station '" + station.getStationName() + "' started");
    System.out.println("Services: " + String.join(", ", names((BComponent)station.get("Services"))));
    System.out.println("ElectronicSignature: status " + config.getStatus() + ", fault cause '" + config.getFaultCause() + "'");
    System.out.println("  isLicensed " + config.getIsLicensed() + ", maxPointCount " + config.getMaxPointCount() + ", usedPointCount " + config.getUsedPointCount());
    for (String n : POINTS)
    {
      BComponent p = (BComponent)((BComponent)station.get("Points")).get(n);
      // isLicensed and withinCountRange are not added by build() or start(). get prints null for
      // whichever slot is absent.
      System.out.println("  point " + n + ": registered " + p.get("isLicensed") + ", within count " + p.get("withinCountRange"));
    }
    BHistoryService histories = (BHistoryService)Sys.getService(BHistoryService.TYPE);
    // try-with-resources closes the history connection even if listing fails.
    try (javax.baja.history.db.HistoryDatabaseConnection c = histories.getDatabase().getDbConnection(null))
    {
      for (javax.baja.history.BIHistory h : c.getHistories()) System.out.println("History: " + h.getId());
    }
    // The station is stopped before the process exits.
    station.stop();
    System.exit(0);
  }

  private static String[] names(BComponent c)
  {
    // Returns the child component names in the order build() added them: UserService, JobService,
    // HistoryService, AlarmService, ConsoleRecipient, OutgoingAccount.
    return java.util.Arrays.stream(c.getChildComponents()).map(BComponent::getName).toArray(String[]::new);
  }
}
