/*
 * Tests the protected alarm console recipient and the module's JACE calls against the started
 * example station. Requests and answers are delimited strings: ";" separates the station from the
 * sources, ";;;" separates fields and "%%%" separates records. The rpc helper calls the console's
 * static @NiagaraRpc methods by reflection, with alice's context appended. alarmRecords scans the
 * configuration's alarm history, so tests compare record counts before and after a call. Malformed
 * input is expected to give null, or an empty string through rpc.
 */
package example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.norderio.ps.model.BSecuredDashboardConfiguration;
import com.norderio.ps.model.Helper;
import com.norderio.ps.model.parameters.BCallActionName;
import com.norderio.ps.model.parameters.BCallParameter;
import com.norderio.ps.model.parameters.BSecureCall;
import com.quarero.alarm.BProtectedConsoleRecipient;
import com.quarero.history.BSecuredTrendRecordForAlarm;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.baja.history.BHistoryId;
import javax.baja.history.BHistoryService;
import javax.baja.history.BIHistory;
import javax.baja.history.HistorySpaceConnection;
import javax.baja.job.BJobState;
import javax.baja.naming.BOrd;
import javax.baja.naming.SlotPath;
import javax.baja.rpc.NiagaraRpc;
import javax.baja.security.BUsernameAndPassword;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BString;
import javax.baja.sys.BasicContext;
import javax.baja.sys.Sys;

import org.junit.jupiter.api.Test;

/** The protected alarm console of a supervisor, asking the remote station (this station, through the network). */
class AlarmConsoleTest
{
  static final String JACE = "slot:/Drivers/NiagaraNetwork/remoteStation";
  static final String PRIMARY = "slot:/Points/SecuredNumericPoint/alarmExt";
  /**
   * PRIMARY is the alarm extension of a single-signature point, and SECONDARY that of a
   * dual-signature writable. start() sets the levels they should report.
   */
  static final String SECONDARY = "slot:/Points/SecuredNumericWritable/alarmExt";

  @Test
  void consoleAnswersFromTheNamedStation() throws Exception
  {
    BProtectedConsoleRecipient console = console();
    Fixture.signIn("alice");
    // The configuration handle read over rpc must equal the one in the station.
    assertEquals(Fixture.config().getHandle().toString(), rpc("rpcGetESignHandle"));

    // Each source gets its level suffix, the sources are joined with commas, and ";;;" plus the
    // station ord follows. For example,
    // "slot:/Points/SecuredNumericPoint/alarmExt-Primary,...;;;slot:/Drivers/NiagaraNetwork/remoteStation".
    String levels = PRIMARY + "-Primary," + SECONDARY + "-Secondary;;;" + JACE;
    // The request puts the station first and then the comma-joined sources after ";".
    assertEquals(levels, console.checkAuthenticationLevel(BString.make(JACE + ";" + PRIMARY + "," + SECONDARY)).getString());
    assertEquals(levels, rpc("rpcCheckAuthenticationLevel", JACE + ";" + PRIMARY + "," + SECONDARY));

    // alice's second signer must hold her level-2 role (supervisor): bob does, victor does not
    assertEquals(SECONDARY + ";;;true%%%" + PRIMARY + ";;;true",
      console.checkAuthorizationOfPoints(BString.make(SECONDARY + "%%%" + PRIMARY + ";;;alice;;;bob;;;" + JACE)).getString());
    assertEquals(SECONDARY + ";;;false", console.checkAuthorizationOfPoints(BString.make(SECONDARY + ";;;alice;;;victor;;;" + JACE)).getString());

    // bob's credentials, checked through the named station, give a valid user.
    assertTrue(console.jaceAuthenticateForAlarms(jaceCall("bob", ExampleStation.PASSWORD, JACE)).getIsValidUser());
    assertTrue(Arrays.stream(console.getAgents(null).list()).anyMatch(a -> a.getAgentType().toString().equals("electronicSignature:ProtectedAlarmConsole")));
  }

  @Test
  void alarmResponsesAreRecordedHereAndAtTheirStation() throws Exception
  {
    int before = alarmRecords().size();
    // The first record names a local source through sourceOrd. The second names the remote
    // station's alarm source through jaceOrd.
    rpc("rpcAddHistoryForAlarm", response(
      "fromState:offnormal;;;toState:normal;;;sourceOrd:" + SlotPath.escape("slot:/Points/SecuredNumericPoint"),
      "fromState:fault;;;toState:normal;;;jaceOrd:" + SlotPath.escape(JACE + "/alarmSource")));
    // alarmRecords() rescans each time, so the records added are those past the earlier count.
    List<BSecuredTrendRecordForAlarm> added = alarmRecords().subList(before, alarmRecords().size());
    assertEquals(3, added.size());
    assertEquals("slot:/Points/SecuredNumericPoint", added.get(0).getAlarmSource());
    // The primary signer is the caller, taken from the context that rpc appends (alice).
    assertEquals("Alice Adams", added.get(0).getFullNamePrimarySigner());
    for (BSecuredTrendRecordForAlarm r : added.subList(1, 3))  // stored by the remote station, then here
    {
      assertEquals("fault", r.getOldValue());
      assertEquals("normal", r.getValue());
      assertEquals("Bob Brown", r.getFullNameSecondarySigner());
    }
  }

  @Test
  void jaceCallsAreAnsweredByTheNamedStationsConfiguration() throws Exception
  {
    BSecuredDashboardConfiguration config = Fixture.config();
    Fixture.signIn("alice");
    assertTrue(BCallParameter.authenticateJACEUser(config, new BUsernameAndPassword("bob", ExampleStation.PASSWORD), JACE).getIsValidUser());
    assertFalse(BCallParameter.authenticateJACEUser(config, new BUsernameAndPassword("bob", "wrong"), JACE).getIsValidUser());

    // Directory authentication runs as a job. The call returns the job's ord rather than an
    // immediate answer.
    BOrd job = BCallParameter.authenticateJACEUser(config, new BUsernameAndPassword(ExampleStation.LDAP_USER, ExampleStation.LDAP_PASSWORD), JACE).getAuthenticationJobOrd();
    BJobState state = null;
    // Polls every 20 ms for up to 5 s. If success never comes, state keeps its last value and the
    // assert fails.
    for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end && state != BJobState.success; Thread.sleep(20))
      state = BCallParameter.fetchJACELDAPStatus(config, job, JACE);
    assertEquals(BJobState.success, state);
  }

  @Test
  void alarmRecordReadsBackAsWritten() throws Exception
  {
    Fixture.config();
    // The time is rebuilt from milliseconds, so the comparison below is exact to the millisecond.
    BAbsTime time = BAbsTime.make(BAbsTime.now().getMillis());
    Helper.appendHistoryForAlarm(Helper.makeTrendRecordForAlarm().set(time, "from", "to", "alice", "Alice Adams", "reset host fe80::1",
      "slot:/Points/SecuredEnumPoint", "acknowledge", "Calibration", "second notes", "bob", "Bob Brown"));
    List<BSecuredTrendRecordForAlarm> all = alarmRecords();
    BSecuredTrendRecordForAlarm r = all.get(all.size() - 1);
    assertEquals(time.getMillis(), r.getTimestamp().getMillis());
    // The setter's argument order differs from the getters'. For example, the ninth argument
    // "Calibration" reads back through getReasons, which is third in this list.
    assertEquals(Arrays.asList("from", "to", "Calibration", "alice", "Alice Adams", "reset host fe80::1", "bob", "Bob Brown", "second notes", "slot:/Points/SecuredEnumPoint", "acknowledge"),
      Arrays.asList(r.getOldValue(), r.getValue(), r.getReasons(), r.getPrimarySigner(), r.getFullNamePrimarySigner(), r.getPrimarySignerComments(),
        r.getSecondarySigner(), r.getFullNameSecondarySigner(), r.getSecondarySignerComments(), r.getAlarmSource(), r.getOperation()));
  }

  @Test
  void malformedInputIsAnsweredWithNullOrEmpty() throws Exception
  {
    BProtectedConsoleRecipient console = console();
    Fixture.signIn("alice");
    // There is no ";", so no station part, and the answer is null.
    assertNull(console.checkAuthenticationLevel(BString.make(PRIMARY)));
    assertNull(console.checkAuthenticationLevel(BString.make("slot:/Points;" + PRIMARY)));  // names no station
    // Through rpc, the same kind of malformed request gives an empty string instead of null.
    assertEquals("", rpc("rpcCheckAuthenticationLevel", "a;b;c"));
    // This is missing the trailing station field, so the answer is null.
    assertNull(console.checkAuthorizationOfPoints(BString.make(PRIMARY + ";;;alice;;;bob")));

    int before = alarmRecords().size();
    // A record string with no usable fields adds no history record.
    rpc("rpcAddHistoryForAlarm", response("fromState"));
    assertEquals(before, alarmRecords().size());

    // An empty station ord, or an empty user name on the next line, makes the console answer null.
    assertNull(console.jaceAuthenticateForAlarms(jaceCall("bob", ExampleStation.PASSWORD, "")));
    assertNull(console.jaceAuthenticateForAlarms(jaceCall("", ExampleStation.PASSWORD, JACE)));
  }

  private static BProtectedConsoleRecipient console()
  {
    // Makes sure the example station is running before the recipient is resolved.
    Fixture.station();
    return (BProtectedConsoleRecipient)BOrd.make("station:|slot:/Services/ConsoleRecipient").get();
  }

  private static BSecureCall jaceCall(String user, String password, String jace)
  {
    BSecureCall call = new BSecureCall();
    call.getParameter().setActionName(BCallActionName.authenticateUser);
    call.getParameter().setCredentials(new BUsernameAndPassword(user, password));
    call.getParameter().setJaceOrd(BOrd.make(jace));
    return call;
  }

  /** A console response by the caller (alice), countersigned by bob, to the given alarm record strings. */
  private static Map<String, Object> response(String... records)
  {
    Map<String, Object> data = new HashMap<>();
    data.put("ackNotes", "checked");
    data.put("secondarySignerName", "bob");
    data.put("secondaryAckNotes", "agreed");
    data.put("reason", "Calibration");
    data.put("commandName", "acknowledge");
    data.put("alarmRecords", new ArrayList<>(Arrays.asList(records)));
    return data;
  }

  /** Calls the console's rpc method as the host does: by name and its @NiagaraRpc mark, with the client's arguments and the caller's context. */
  private static Object rpc(String name, Object... args) throws Exception
  {
    Fixture.station();
    for (Method m : BProtectedConsoleRecipient.class.getDeclaredMethods())
      if (m.getName().equals(name) && m.isAnnotationPresent(NiagaraRpc.class))
      {
        // Copies the arguments into an array one longer and puts the caller's context in the last
        // place. invoke gets a null target because the rpc methods are static.
        Object[] a = Arrays.copyOf(args, args.length + 1);
        a[args.length] = new BasicContext(Fixture.user("alice"));
        return m.invoke(null, a);
      }
    // Only methods declared on the console class itself are searched. An unknown name ends up
    // here.
    throw new NoSuchMethodException(name);
  }

  private static List<BSecuredTrendRecordForAlarm> alarmRecords() throws Exception
  {
    List<BSecuredTrendRecordForAlarm> out = new ArrayList<>();
    // The history id is taken from the configuration, so the test follows whatever history it
    // names.
    BHistoryId id = Fixture.config().getSecuredAlarmHistoryConfig().getId();
    BHistoryService histories = (BHistoryService)Sys.getService(BHistoryService.TYPE);
    try (HistorySpaceConnection c = histories.getDatabase().getConnection(null))
    {
      BIHistory h = c.getHistory(id);
      // Records come back in storage order, so the newest records are at the end of the list.
      c.scan(h).cursor().forEach(r -> out.add((BSecuredTrendRecordForAlarm)r));
    }
    return out;
  }
}
