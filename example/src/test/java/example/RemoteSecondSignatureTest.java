package example;

import static example.Fixture.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.norderio.ps.model.BSecuredDashboardConfiguration;
import com.norderio.ps.model.BSecuredNumericWritable;
import com.norderio.ps.model.parameters.BSecureDouble;
import com.norderio.ps.model.parameters.BSecureFacet;
import com.norderio.ps.model.parameters.ISecureParameter;
import com.quarero.email.BEmailConfiguration;
import com.quarero.history.BSecuredTrendRecord;
import com.quarero.model.config.BRemoteRequestParameter;
import com.quarero.model.config.BSecondaryRemoteAuthentication;
import com.tridium.bql.util.BDynamicTimeRange;
import com.tridium.nd.BNiagaraStation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.baja.collection.TableCursor;
import javax.baja.email.BEmail;
import javax.baja.email.BOutgoingAccount;
import javax.baja.email.BTextPart;
import javax.baja.history.BHistoryId;
import javax.baja.history.BHistoryRecord;
import javax.baja.history.BHistoryService;
import javax.baja.history.db.HistoryDatabaseConnection;
import javax.baja.naming.BOrd;
import javax.baja.security.BPassword;
import javax.baja.security.BUsernameAndPassword;
import javax.baja.status.BStatus;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.BString;
import javax.baja.sys.BValue;
import javax.baja.sys.BasicContext;
import javax.baja.sys.Flags;
import javax.baja.sys.LocalizableRuntimeException;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** A dual-signature action queued by alice for a remote second signature, listed, approved or rejected by bob. */
class RemoteSecondSignatureTest
{
  @BeforeEach
  void queueUnderTheConfiguration() throws Exception
  {
    Fixture.licensed(true);
    sra().setShouldStoreStationRemoteRequestInBogFile(true);
    clear();
  }

  @AfterEach
  void backToDefaults()
  {
    sra().setShouldStoreStationRemoteRequestInBogFile(false);
    clear();
  }

  @Test
  void queue() throws Exception
  {
    int pending = config().getPendingRemoteRequest();
    double out = point().getOut().getValue();
    assertEquals("Remote Action - Queued", queue(request("42", BAbsTime.now())).getOperation());
    BSecureDouble stored = (BSecureDouble)stored().get(0);
    assertEquals(point().getHandle().toString(), stored.getComponentHandle());
    assertEquals("alice", stored.getUserName());
    assertTrue(stored.getPrimaryCredentials().getPassword().isDefault());
    assertTrue(stored.getSecondaryCredentials().getPassword().isDefault());
    assertEquals(pending + 1, config().getPendingRemoteRequest());
    assertEquals(out, point().getOut().getValue());

    // a facet change
    BSecureFacet facet = (BSecureFacet)point().getActionParameterDefault(BSecuredNumericWritable.changeFacetsWithAuthentication);
    facet.setNewFacets(BFacets.make("units", BString.make("bar")));
    facet.setIsAuthenticated(true);
    facet.setIsSecondaryRemote(true);
    facet.setReasonForChange("Calibration");
    facet.setPrimaryCredentials(new BUsernameAndPassword("bob", ExampleStation.PASSWORD));  // facets are an admin action
    Fixture.signIn("bob");
    BFacets facets = point().getFacets();
    point().changeFacetsWithAuthentication(facet);
    BSecureFacet queued = waitFor(() -> sra().getChildren(BSecureFacet.class).length == 1 ? sra().getChildren(BSecureFacet.class)[0] : null);
    assertEquals(point().getHandle().toString(), queued.getComponentHandle());
    assertEquals(point().getSlotPathOrd(), queued.getPointOrd());
    assertEquals(facets, point().getFacets());
  }

  @Test
  void notifyTheSecondSigners() throws Exception
  {
    BEmailConfiguration mail = config().getEmailConfiguration();
    mail.setShouldSendRemoteRequestEmails(true);
    mail.setSubjectOfEmail("Sign [pointName] for [userName]");
    BSecureDouble request = request("42", BAbsTime.now());
    request.setComponentHandle(point().getHandle().toString());
    int sent = account().getSentCount();
    try
    {
      mail.createAndSendEmail(request);
      List<BEmail> mails = account().getSentEmails();
      assertEquals(sent + 1, mails.size());
      BEmail m = mails.get(mails.size() - 1);
      assertEquals("[bob@example.com]", Arrays.toString(m.getTo().getAddresses()));
      assertEquals("Sign [SecuredNumericWritable] for [alice]", m.getSubject());
      assertEquals("Remote request for point [SecuredNumericWritable] from user [alice] at [" + request.getRequestTime() + "].",
        ((BTextPart)m.getBody()).getText());
    }
    finally
    {
      mail.setShouldSendRemoteRequestEmails(false);
      mail.setSubjectOfEmail(BEmailConfiguration.subjectOfEmail.getDefaultValue().toString());
    }
  }

  @Test
  void nothingIsSentWhenOffUnreadyOrNobodyQualifies() throws Exception
  {
    BEmailConfiguration mail = config().getEmailConfiguration();
    BSecureDouble request = request("42", BAbsTime.now());
    BOrd ord = mail.getOutgoingAccount();
    int sent = account().getSentCount();
    mail.createAndSendEmail(request);
    mail.setShouldSendRemoteRequestEmails(true);
    try
    {
      mail.setOutgoingAccount(BOrd.make("station:|slot:/Services/NoSuchAccount"));
      mail.createAndSendEmail(request);
      mail.setOutgoingAccount(ord);
      account().setEnabled(false);
      mail.createAndSendEmail(request);
      account().setEnabled(true);
      Fixture.user("bob").setEmail("");
      mail.createAndSendEmail(request);
      assertEquals(sent, account().getSentCount());
    }
    finally
    {
      Fixture.user("bob").setEmail("bob@example.com");
      account().setEnabled(true);
      mail.setOutgoingAccount(ord);
      mail.setShouldSendRemoteRequestEmails(false);
    }
  }

  @Test
  void list() throws Exception
  {
    BAbsTime today = BDynamicTimeRange.TODAY.getStartTime(BAbsTime.now());
    BAbsTime late = BAbsTime.make(today.getMillis() - 3600_000L), early = BAbsTime.make(today.getMillis() - 7200_000L);
    queue(request("1", late));
    queue(request("2", BAbsTime.now()));
    queue(request("3", early));
    reply(list("bob", false).get("remote"), "bob", true, "");  // the late one is processed, still listed

    BComponent local = list("bob", false, BDynamicTimeRange.YESTERDAY);  // not today's
    assertEquals(List.of(late, early), times(local));
    assertFalse(((ISecureParameter)local.get("remote")).getIsPending());
    assertEquals(0, list("alice", false).getChildComponents().length);
    assertEquals(0, list("victor", false).getChildComponents().length);

    BComponent all = list("bob", true, BDynamicTimeRange.YESTERDAY);
    assertEquals(List.of(early, early, late, late), times(all));
    BComponent[] jace = Arrays.stream(all.getChildComponents()).filter(c -> c.getSlot("remoteJace") != null).toArray(BComponent[]::new);
    assertEquals(2, jace.length);
    assertEquals("remoteStation", jace[0].get("remoteJace").toString());
    assertNull(all.get("downJaces"));

    BNiagaraStation station = (BNiagaraStation)BOrd.make("station:|slot:/Drivers/NiagaraNetwork/remoteStation").get();
    station.setStatus(BStatus.down);
    try
    {
      all = list("bob", true, BDynamicTimeRange.YESTERDAY);
      assertEquals(2, all.getChildComponents().length);
      assertEquals("remoteStation", all.get("downJaces").toString());
    }
    finally
    {
      station.setStatus(BStatus.ok);
    }
  }

  @Test
  void timeRangesAndPermission()
  {
    BSecondaryRemoteAuthentication sra = sra();
    String handle = point().getHandle() + ";alice;setWithAuthentication";
    assertTrue(hasPermission("bob", handle));
    assertFalse(hasPermission("alice", handle));   // the requester
    assertFalse(hasPermission("victor", handle));  // may not invoke
    assertFalse(hasPermission("dirUser", handle)); // not one of alice's level-2 roles
    assertFalse(hasPermission("bob", "x"));

    BAbsTime now = BAbsTime.now();
    BComponent range = sra.getTimeRange(BDynamicTimeRange.YESTERDAY);
    assertEquals(BDynamicTimeRange.YESTERDAY.getStartTime(now), range.get("startTime"));
    assertEquals(BDynamicTimeRange.TODAY.getStartTime(now), range.get("endTime"));
    BAbsTime start = (BAbsTime)range.get("startTime"), end = (BAbsTime)range.get("endTime");
    range.add("requestTime", start);
    assertFalse(sra.isWithinTimeRange(range).getBoolean());
    range.set("requestTime", end);
    assertFalse(sra.isWithinTimeRange(range).getBoolean());
    range.set("requestTime", BAbsTime.make(start.getMillis() + 1));
    assertTrue(sra.isWithinTimeRange(range).getBoolean());
    range.set("requestTime", BAbsTime.make(1000));
    range.set("startTime", BAbsTime.DEFAULT);
    assertTrue(sra.isWithinTimeRange(range).getBoolean());

    assertEquals(point().getSlotFacetsForAction(BSecuredNumericWritable.setWithAuthentication),
      sra.getSecureFacets(BString.make(point().getHandle() + ";setWithAuthentication")));
    assertEquals(config().getSlotFacets(BSecuredDashboardConfiguration.StationList),
      sra.getSecureFacets(BString.make(config().getHandle() + ";StationList")));

    sra.getPermissions(new BasicContext(Fixture.user("carol")));
    assertEquals("carol", sra.getLoginUserName());
  }

  @Test
  void theStoredRequests() throws Exception
  {
    BSecondaryRemoteAuthentication sra = sra();
    BSecureDouble a = request("1", BAbsTime.now()), b = request("2", BAbsTime.now()), gone = request("3", BAbsTime.now());
    a.setComponentHandle(point().getHandle().toString());
    b.setComponentHandle(point().getHandle().toString());
    b.add("note", BString.make("kept"));
    gone.setComponentHandle("no-such-handle");
    sra.add("a", a);
    sra.add("b", b);
    sra.add("gone", gone);
    BComponent plain = new BComponent();
    plain.add("note", BString.make(""));
    sra.add("plain", plain);
    assertTrue(Flags.isReadonly(b, b.getSlot("note")));     // added makes a request's own slots read-only
    assertFalse(Flags.isReadonly(plain, plain.getSlot("note")));

    sra.resetRequests();
    assertTrue(a.getPrimaryCredentials().getPassword().isDefault());
    assertEquals("alice", a.getPrimaryCredentials().getUsername());

    BSecureDouble replacement = (BSecureDouble)a.newCopy(true);
    replacement.setNewValue("9");
    BComponent arg = new BComponent();
    arg.add("parameterForAction", replacement);
    arg.add("FeComponentName", BString.make("a"));
    Object handle = a.getHandle();
    assertTrue(sra.processRemoteRequest(arg).getBoolean());
    assertEquals("9", ((BSecureDouble)sra.get("a")).getNewValue());
    assertEquals(handle, ((BComponent)sra.get("a")).getHandle());
    assertEquals("a", sra.getDynamicPropertiesArray()[0].getName());

    b.setSecondaryCredentials(new BUsernameAndPassword("x", "y"));
    sra.stopTree();
    sra.startTree(false);
    assertNull(sra.get("gone"));
    BUsernameAndPassword second = ((BSecureDouble)sra.get("b")).getSecondaryCredentials();
    assertEquals("bob", second.getUsername());
    assertTrue(second.getPassword().isDefault());
    assertNotNull(sra.get("plain"));
  }

  @Test
  void approveAndReject() throws Exception
  {
    int pending = config().getPendingRemoteRequest();
    queue(request("42", BAbsTime.now()));
    BSecuredTrendRecord r = reply(list("bob", false).get("remote"), "bob", true, "");
    assertEquals("Remote Action - Invoked", r.getOperation());
    assertEquals("Approved", r.getRemoteAuthenticationAction());
    assertEquals(42, point().getOut().getValue());
    BSecureDouble stored = (BSecureDouble)stored().get(0);
    assertTrue(stored.getProcessSecondary() && stored.getIsSecondaryApproved() && !stored.getIsPending());

    queue(request("43", BAbsTime.now()));
    r = reply(list("bob", false).get("remote1"), "bob", false, "Out of spec");
    assertEquals("Rejected", r.getRemoteAuthenticationAction());
    assertEquals("Remote Action - Invoked", r.getOperation());
    assertEquals(42, point().getOut().getValue());
    stored = (BSecureDouble)stored().get(1);
    assertTrue(stored.getProcessSecondary() && !stored.getIsSecondaryApproved() && !stored.getIsPending());
    assertEquals("Out of spec", stored.getRejectedComments());
    assertEquals(pending, config().getPendingRemoteRequest());
  }

  @Test
  void theDefaultStoreCountsDownOnReply() throws Exception
  {
    sra().setShouldStoreStationRemoteRequestInBogFile(false);
    int pending = config().getPendingRemoteRequest();
    BAbsTime time = BAbsTime.make(BAbsTime.now().getMillis() - 1);
    queue(request("44", time));
    assertEquals(0, stored().size());
    assertEquals(pending + 1, config().getPendingRemoteRequest());
    BComponent listed = Arrays.stream(list("bob", false).getChildComponents()).filter(c -> time.equals(c.get("requestTime"))).findFirst().get();
    reply(listed, "bob", true, "");
    assertEquals(pending, config().getPendingRemoteRequest());
    assertEquals(44, point().getOut().getValue());
  }

  @Test
  void repliesThatAreRefused() throws Exception
  {
    queue(request("45", BAbsTime.now()));
    BComponent listed = list("bob", false).get("remote").asComponent();
    int records = records().size();

    BSecureDouble wrongHandle = reply(listed, "bob", true);
    wrongHandle.setComponentHandle(config().getHandle().toString());
    assertEquals("componentHandleException", refused(wrongHandle));
    assertEquals("rejectionReasonException", refused(reply(listed, "bob", false)));
    BSecureDouble future = request("46", BAbsTime.make(BAbsTime.now().getMillis() + 3600_000L));
    assertEquals("requestTimeException", refused(future));
    assertEquals(records, records().size());

    // the requester signs her own request: refused on the worker, the request stays pending for bob
    point().invoke(BSecuredNumericWritable.setWithAuthentication, reply(listed, "alice", true));
    assertEquals("Approved", reply(listed, "bob", true, "").getRemoteAuthenticationAction());
    assertEquals(records + 1, records().size());
    assertEquals("bob", records().get(records).getSecondarySigner());
  }

  // ---- the requester's and the approver's side, as the signing editor and the approval view fill them

  private static BSecureDouble request(String value, BAbsTime time)
  {
    BSecureDouble d = (BSecureDouble)point().getActionParameterDefault(BSecuredNumericWritable.setWithAuthentication);
    d.setNewValue(value);
    d.setUserName("alice");
    d.setManager("bob");
    d.setReasonForChange("Calibration");
    d.setIsValidUser(true);
    d.setIsSecondaryRemote(true);
    d.setIsPending(true);
    d.setRequestTime(time);
    d.setPrimaryCredentials(new BUsernameAndPassword("alice", ExampleStation.PASSWORD));
    d.setSecondaryCredentials(new BUsernameAndPassword("bob", BPassword.DEFAULT));
    return d;
  }

  private static BSecuredTrendRecord queue(BSecureDouble request) throws Exception
  {
    Fixture.signIn("alice");
    return invoke(request);
  }

  private static BSecureDouble reply(BValue listed, String signer, boolean approve)
  {
    BSecureDouble r = (BSecureDouble)listed.newCopy(true);
    r.setProcessSecondary(true);
    r.setIsValidUser(true);
    r.setIsSecondaryApproved(approve);
    r.setIsPending(false);
    r.setManager(signer);
    r.setSecondaryCredentials(new BUsernameAndPassword(signer, ExampleStation.PASSWORD));
    Fixture.signIn(signer);
    return r;
  }

  private static BSecuredTrendRecord reply(BValue listed, String signer, boolean approve, String comments) throws Exception
  {
    BSecureDouble r = reply(listed, signer, approve);
    r.setRejectedComments(comments);
    r.setSecondaryComments(comments);
    return invoke(r);
  }

  /** Invokes the point's action the request names and waits for its record. */
  private static BSecuredTrendRecord invoke(BSecureDouble request) throws Exception
  {
    int n = records().size();
    point().invoke(point().getAction(request.getActionName()), request);
    return waitFor(() -> { List<BSecuredTrendRecord> r = records(); return r.size() > n ? r.get(n) : null; });
  }

  private static String refused(BSecureDouble request)
  {
    return assertThrows(LocalizableRuntimeException.class, () -> point().invoke(BSecuredNumericWritable.setWithAuthentication, request)).getKey();
  }

  private static BComponent list(String user, boolean searchJaces) { return list(user, searchJaces, BDynamicTimeRange.LAST_7_DAYS); }

  private static BComponent list(String user, boolean searchJaces, BDynamicTimeRange range)
  {
    BRemoteRequestParameter p = new BRemoteRequestParameter();
    p.setUser(user);
    p.setSearchJaces(searchJaces);
    p.setTimeRange(range);
    return sra().getRemoteRequests(p);
  }

  private static boolean hasPermission(String user, String details)
  {
    return ((BBoolean)sra().invoke(BSecondaryRemoteAuthentication.hasPermission, BString.make(details), new BasicContext(Fixture.user(user)))).getBoolean();
  }

  private static List<BAbsTime> times(BComponent list)
  {
    List<BAbsTime> out = new ArrayList<>();
    for (BComponent c : list.getChildComponents()) out.add((BAbsTime)c.get("requestTime"));
    return out;
  }

  private static List<BComponent> stored() { return Arrays.asList(sra().getChildren(BSecureDouble.class)); }

  private static void clear()
  {
    for (Property p : sra().getDynamicPropertiesArray()) sra().remove(p);
  }

  private static BSecuredDashboardConfiguration config() { return Fixture.config(); }

  private static BSecondaryRemoteAuthentication sra() { return config().getSecondaryRemoteAuthentication(); }

  private static BSecuredNumericWritable point() { return (BSecuredNumericWritable)Fixture.point("SecuredNumericWritable"); }

  private static BOutgoingAccount account() { return (BOutgoingAccount)config().getEmailConfiguration().getOutgoingAccount().get(); }

  private static List<BSecuredTrendRecord> records() throws Exception
  {
    List<BSecuredTrendRecord> out = new ArrayList<>();
    BHistoryService hs = (BHistoryService)Sys.getService(BHistoryService.TYPE);
    try (HistoryDatabaseConnection c = hs.getDatabase().getDbConnection(null);
         TableCursor<BHistoryRecord> cur = c.scan(c.getHistory(BHistoryId.make("/example/SecuredPointsHistory"))).cursor())
    {
      while (cur.next()) out.add((BSecuredTrendRecord)cur.get());
    }
    return out;
  }
}
