/*
 * Drives the remote approval view through ApprovalWorkbench and simulated clicks and typing. Each
 * test starts from an empty request queue under the configuration's SecondaryRemoteAuthentication.
 * queue() creates alice's requests by invoking setWithAuthentication and waits until the request
 * appears in that queue. decide() installs a screen handler on BOptionDialog that fills and signs
 * the approval dialog, presses the view's button, and then waits for processing and for the view
 * to rebuild. entries, header, main and details read the view's widget tree, taking the view's
 * lock, to recover the texts shown.
 */
package example;

import static example.Fixture.find;
import static example.Fixture.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.norderio.ps.model.BSecuredBooleanWritable;
import com.norderio.ps.model.BSecuredNumericWritable;
import com.norderio.ps.model.parameters.BSecureBoolean;
import com.norderio.ps.model.parameters.ISecureParameter;
import com.norderio.ps.util.BAuthenticationFE;
import com.norderio.ps.util.BSecureDoubeFE;
import com.quarero.history.BSecuredTrendRecord;
import com.quarero.model.config.BSecondaryRemoteAuthentication;
import com.tridium.bql.util.BDynamicTimeRange;
import com.tridium.nd.BNiagaraStation;
import com.tridium.ui.BOptionDialog;
import com.tridium.workbench.fieldeditors.BDynamicTimeRangeFE;
import com.tridium.workbench.shell.BPasswordField;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import javax.baja.collection.TableCursor;
import javax.baja.control.BControlPoint;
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
import javax.baja.sys.BRelTime;
import javax.baja.sys.BString;
import javax.baja.sys.BValue;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.ui.BButton;
import javax.baja.ui.BCheckBox;
import javax.baja.ui.BDialog;
import javax.baja.ui.BLabel;
import javax.baja.ui.BListDropDown;
import javax.baja.ui.BWidget;
import javax.baja.ui.event.BWidgetEvent;
import javax.baja.ui.pane.BGridPane;
import javax.baja.ui.pane.BScrollPane;
import javax.baja.ui.pane.BTextEditorPane;
import javax.baja.util.Lexicon;
import javax.baja.workbench.view.BWbView;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The remote approval view on the example station's SecondaryRemoteAuthentication, opened as Workbench does
 * (ApprovalWorkbench): alice's requests for a second signature, listed, approved and rejected by bob.
 * The network's station is down throughout (the stand-in's remote station is this station: up, it would
 * list the same requests again).
 */
class ApprovalViewTest
{
  @BeforeEach
  void queueUnderTheConfiguration() throws Exception
  {
    // The setup runs in this order: license, store requests, empty the queue, then mark the
    // network station down. With the station down, only local requests are listed and the header
    // reports it as unreachable.
    Fixture.licensed(true);
    sra().setShouldStoreStationRemoteRequestInBogFile(true);
    clear();
    remoteStation().setStatus(BStatus.down);
  }

  @AfterEach
  void backToDefaults()
  {
    // view is null if a test failed before opening the view.
    if (view != null) ApprovalWorkbench.leave(view);
    // Removes the screen handler so no later dialog is answered automatically.
    BOptionDialog.setUserAtScreen(null);
    remoteStation().setStatus(BStatus.ok);
    // Restores the 30 s interval that the auto-refresh test lowers.
    sra().setRefreshInterval(BRelTime.makeSeconds(30));
    sra().setShouldStoreStationRemoteRequestInBogFile(false);
    clear();
  }

  @Test
  void loadListsTodaysRequestsNewestFirstWithCounts() throws Exception
  {
    BAbsTime now = BAbsTime.now(), today = BDynamicTimeRange.TODAY.getStartTime(now);
    // This request lies one millisecond before today's start, so today's default range leaves it
    // out.
    queue("41", BAbsTime.make(today.getMillis() - 1));  // yesterday's
    queue("42", BAbsTime.make(today.getMillis() + 1));
    BControlPoint bool = (BControlPoint)Fixture.point("SecuredBooleanWritable");
    // These facets make the boolean's texts "On" and "Off". The finally block puts the null facets
    // back even if queueing fails.
    bool.set("facets", BFacets.make("trueText", BString.make("On"), "falseText", BString.make("Off")));
    try { queue(bool, BSecuredBooleanWritable.setWithAuthentication, BBoolean.TRUE, now); }
    finally { bool.set("facets", BFacets.NULL); }

    // Only the stored request knows the point's value at queue time. The expected label maps it in
    // lower case, for example "false" to "Off" and "null" to "Null".
    String old = sra().getChildren(BSecureBoolean.class)[0].getOldValue();  // the point's value when queued

    open("bob");
    List<List<String>> entries = entries();
    // The boolean request and "42" are listed, and "41" is not.
    assertEquals(2, entries.size());
    // The boolean request was queued last, at now, so it comes first when the newest are listed
    // first.
    assertEquals(List.of("Requested at: " + now, "Point (slot:/Points/SecuredBooleanWritable)",
      "Value at the time of request: " + Map.of("true", "On", "false", "Off", "null", "Null").get(old.toLowerCase()),
      "Requested value: On", "Reason: Calibration", "Action: setWithAuthentication", "Level 1 signer: alice",
      "Level 1 signer's comments: by alice", "Station: local", "Pending for bob"), entries.get(0));
    assertEquals("Requested value: 42", entries.get(1).get(3));
    assertEquals(List.of("Pending requests: 2", "Approved: 0 Rejected: 0"), header().subList(0, 2));
    // Because the network station is down, the header ends with the unreachable message followed
    // by the station list.
    assertEquals("Unreachable stations: remoteStation", header().get(header().size() - 1));
    assertEquals(Lexicon.make("electronicSignature").getText("Remote.unreachable"), header().get(header().size() - 2));
  }

  @Test
  void filterByTimeRangeWithExclusiveBoundsAndHideProcessed() throws Exception
  {
    BAbsTime today = BDynamicTimeRange.TODAY.getStartTime(BAbsTime.now()), yesterday = BDynamicTimeRange.YESTERDAY.getStartTime(BAbsTime.now());
    queue("1", yesterday);
    queue("2", BAbsTime.make(yesterday.getMillis() + 1));
    queue("3", today);
    queue("4", BAbsTime.make(today.getMillis() + 1));
    queue("5", BAbsTime.make(today.getMillis() + 2));
    open("bob");
    // Range bounds are exclusive. "3", at today's start exactly, is not listed under today, so the
    // list is 5, 4.
    assertEquals(List.of("5", "4"), requestedValues());
    // Entry 0 is "5", the newest, and it is approved before the filters are changed.
    decide(0, true, ExampleStation.PASSWORD, "");

    BListDropDown range = find(view, BDynamicTimeRangeFE.class).get(0).getChildren(BListDropDown.class)[0];
    pick(range, BDynamicTimeRange.YESTERDAY);
    // Under yesterday, "1" sits on yesterday's start and "3" on its end, which is today's start.
    // Both fall outside, leaving "2".
    assertEquals(List.of("2"), requestedValues());

    pick(range, BDynamicTimeRange.TODAY);
    assertEquals(List.of("5", "4"), requestedValues());
    BCheckBox showProcessed = find(view, BCheckBox.class).get(0);
    // The first check box is "show processed". Unchecking it and firing its action hides the
    // approved "5".
    showProcessed.setSelected(false);
    showProcessed.fire(BCheckBox.actionPerformed, null, null);
    assertEquals(List.of("4"), requestedValues());
    // Hidden entries still count: "5" shows as approved even while filtered out.
    assertEquals(List.of("Pending requests: 1", "Approved: 1 Rejected: 0"), header().subList(0, 2));
  }

  @Test
  void approveRunsTheActionWithTheApproverAsSecondSigner() throws Exception
  {
    queue("77", BAbsTime.now());
    open("bob");
    // decide returns the dialog's editor, and for a numeric writable that is the double editor.
    assertTrue(decide(0, true, ExampleStation.PASSWORD, "fine") instanceof BSecureDoubeFE);
    // The requested string "77" ends up as the point's numeric output.
    assertEquals(77, point().getOut().getValue());
    BSecuredTrendRecord r = lastRecord();
    assertEquals("Approved", r.getRemoteAuthenticationAction());
    assertEquals("bob", r.getSecondarySigner());
    assertTrue(stored(0).getIsSecondaryApproved());
    // The status label is the last text of an entry.
    assertEquals("Approved by bob", last(entries().get(0)));
    // Once a request is processed, its first button's parent is hidden.
    assertFalse(find(view, BButton.class).get(0).getParentWidget().isVisible());
    assertEquals(List.of("Pending requests: 0", "Approved: 1 Rejected: 0"), header().subList(0, 2));
  }

  @Test
  void rejectKeepsTheValueAndRecordsTheRejection() throws Exception
  {
    // The output is recorded before queueing, so the check below shows the rejection leaves it
    // unchanged.
    double out = point().getOut().getValue();
    queue("78", BAbsTime.now());
    open("bob");
    decide(0, false, ExampleStation.PASSWORD, "Out of spec");
    assertEquals(out, point().getOut().getValue());
    assertEquals("Rejected", lastRecord().getRemoteAuthenticationAction());
    assertTrue(stored(0).getProcessSecondary() && !stored(0).getIsSecondaryApproved());
    assertEquals("Out of spec", stored(0).getRejectedComments());
    List<String> entry = entries().get(0);
    // A rejected entry ends with the rejection reason and then the status.
    assertEquals(List.of("Reason for rejection: Out of spec", "Rejected by bob"), entry.subList(entry.size() - 2, entry.size()));
    assertEquals(List.of("Pending requests: 0", "Approved: 0 Rejected: 1"), header().subList(0, 2));
  }

  @Test
  void autoRefreshRebuildsOnANewRequestUntilTheViewIsLeft() throws Exception
  {
    // 100 ms, so several refreshes happen within the waits below.
    sra().setRefreshInterval(BRelTime.make(100));
    queue("1", BAbsTime.now());
    open("bob");
    // The second check box is auto refresh; the first is "show processed".
    BCheckBox autoRefresh = find(view, BCheckBox.class).get(1);
    autoRefresh.setSelected(true);
    autoRefresh.fire(BCheckBox.actionPerformed, null, null);
    // Leaves Workbench's session before queueing, as lastRecord does before reading in the
    // station.
    SigningWorkbench.disconnect();
    queue("2", BAbsTime.now());
    // The view must show "2" without being reopened, which proves the refresh rebuilt it.
    waitFor(() -> requestedValues().equals(List.of("2", "1")) ? true : null);

    // After deactivation, a new request must not appear even after ten refresh intervals.
    view.deactivated();
    queue("3", BAbsTime.now());
    Thread.sleep(1000);
    assertEquals(List.of("2", "1"), requestedValues());
  }

  @Test
  void refusedSignaturesLeaveTheRequestPending() throws Exception
  {
    queue("79", BAbsTime.now());
    // The requester is not offered her own request.
    open("alice");  // the requester sees no request of her own
    assertEquals(0, entries().size());
    ApprovalWorkbench.leave(view);
    open("victor");  // may not invoke the action
    assertEquals(0, entries().size());
    ApprovalWorkbench.leave(view);

    open("bob");
    Lexicon lex = Lexicon.make("electronicSignature");
    // A wrong password brings up the authentication error dialog, and OK stays disabled.
    decide(0, true, "wrong", "");
    assertEquals(lex.getText("authentication.error.message"), BDialog.getLastShown().getMessage());
    decide(0, false, ExampleStation.PASSWORD, "");  // a rejection needs comments
    assertEquals(lex.getText("text.error.rejectionComments.NotNull"), BDialog.getLastShown().getMessage());
    assertEquals("Pending for bob", last(entries().get(0)));
    assertEquals("Pending requests: 1", header().get(0));
    assertTrue(stored(0).getIsPending());
  }

  // ---------------------------------------------------------------- Workbench's and the users' part

  private BWbView view;

  private void open(String user) throws Exception { view = ApprovalWorkbench.open(user); }

  /**
   * Presses Approve or Reject on the n-th entry; in the dialog the approver types the password and comments
   * into the level 2 pane and signs, then presses OK if the editor enabled it. After OK, waits for the
   * station to process the request and for the view's rebuild. Returns the dialog's editor.
   */
  private BAuthenticationFE<?> decide(int n, boolean approve, String password, String comments) throws Exception
  {
    // The editor is collected through a list because the handler runs inside the lambda. ok
    // records whether the dialog's OK ended up enabled.
    List<BAuthenticationFE<?>> shown = new ArrayList<>();
    boolean[] ok = new boolean[1];
    BOptionDialog.setUserAtScreen(dialog -> {
      BAuthenticationFE<?> fe = find(dialog, BAuthenticationFE.class).get(0);
      shown.add(fe);
      await(() -> dialog.getOkButton().isEnabled() ? null : true);  // the editor disables OK once loaded
      // The second password field and the third text pane belong to the level 2 pane.
      find(fe, BPasswordField.class).get(1).setText(password);
      find(fe, BTextEditorPane.class).get(2).setText(comments);
      BDialog before = BDialog.getLastShown();
      // The second button signs. After that, OK becomes enabled on success, or a new dialog
      // appears with the error.
      click(find(fe, BButton.class).get(1));
      await(() -> dialog.getOkButton().isEnabled() || BDialog.getLastShown() != before ? true : null);
      ok[0] = dialog.getOkButton().isEnabled();
    });
    // The pending count is taken before the click, so the wait below can tell when the station has
    // processed one request.
    long pending = Arrays.stream(sra().getChildren(ISecureParameter.class)).filter(ISecureParameter::getIsPending).count();
    // The details grid is kept by identity, because a rebuild replaces it with a new widget.
    BWidget grid = details();
    // Takes the n-th button whose text matches, so n counts only Approve buttons or only Reject
    // buttons.
    click(find(view, BButton.class).stream().filter(b -> b.getText().equals(approve ? "Approve" : "Reject")).skip(n).findFirst().get());
    // ok[0] is read right after this line, so the dialog must have been answered during the click.
    BOptionDialog.setUserAtScreen(null);
    // A refused signature leaves the request pending and the view unchanged, so there is nothing
    // to wait for.
    if (ok[0])
    {
      waitFor(() -> Arrays.stream(sra().getChildren(ISecureParameter.class)).filter(ISecureParameter::getIsPending).count() < pending ? true : null);
      waitFor(() -> details() != grid ? true : null);
    }
    // Fails if no dialog was shown during the click.
    return shown.get(0);
  }

  private static void click(BButton b) { b.fire(BButton.actionPerformed, new BWidgetEvent(b), null); }

  private static void pick(BListDropDown d, Object item)
  {
    // The drop-down is selected by its item's text and then fires its list action, as a user's
    // choice would.
    d.setSelectedItem(item.toString());
    d.fire(BListDropDown.listActionPerformed, null, null);
  }

  // ---------------------------------------------------------------- what the view shows

  /** The entries listed: the texts of each entry's detail labels, then its status label. */
  private List<List<String>> entries()
  {
    List<List<String>> out = new ArrayList<>();
    synchronized (view)
    {
      // Only grid panes are entries. Each entry's children are labels, or nested grids of labels,
      // flattened in order.
      for (BWidget entry : details().getChildWidgets())
      {
        if (!(entry instanceof BGridPane)) continue;
        List<String> texts = new ArrayList<>();
        for (BWidget w : entry.getChildWidgets())
          for (BWidget l : w instanceof BGridPane ? w.getChildWidgets() : new BWidget[] { w }) texts.add(((BLabel)l).getText());
        out.add(texts);
      }
    }
    return out;
  }

  private List<String> requestedValues()
  {
    List<String> out = new ArrayList<>();
    // Index 3 is the requested value. Stripping the label turns "Requested value: 42" into "42".
    for (List<String> e : entries()) out.add(e.get(3).substring("Requested value: ".length()));
    return out;
  }

  /** The header's visible labels: the counts, then the unreachable stations. */
  private List<String> header()
  {
    List<String> out = new ArrayList<>();
    // main()[0] is the header grid. Hidden labels are skipped, so unreachable-station labels count
    // only when shown.
    for (BWidget w : main()[0].getChildWidgets()) if (w.isVisible()) out.add(((BLabel)w).getText());
    return out;
  }

  /** The widgets of the view's main grid (read holding the view's lock, as Workbench's UI does). */
  private BWidget[] main() { synchronized (view) { return ((BScrollPane)view.getContent()).getContent().getChildWidgets(); } }

  /**
   * The entries grid is the last widget of the main grid.
   */
  private BWidget details() { BWidget[] m = main(); return m[m.length - 1]; }

  // ---------------------------------------------------------------- alice's requests, as her editor queues them

  private static void queue(String value, BAbsTime time) throws Exception
  {
    // The value goes in as a string on the numeric writable, for example "42".
    queue(point(), BSecuredNumericWritable.setWithAuthentication, BString.make(value), time);
  }

  /** alice invokes the action with a request for bob's remote signature; Helper's workers queue it. */
  private static void queue(BControlPoint point, javax.baja.sys.Action action, BValue newValue, BAbsTime time) throws Exception
  {
    // Starts from the point's default action parameter and fills it in as alice's editor would.
    // She is the valid primary signer, bob is the remote second signer and the request is pending.
    // The request time drives sorting and the time-range filter.
    ISecureParameter r = (ISecureParameter)point.getActionParameterDefault(action);
    ((BComponent)r).set("newValue", newValue);
    r.setUserName("alice");
    r.setManager("bob");
    r.setReasonForChange("Calibration");
    r.setPrimaryComments("by alice");
    r.setIsValidUser(true);
    r.setIsSecondaryRemote(true);
    r.setIsPending(true);
    r.setRequestTime(time);
    r.setPrimaryCredentials(new BUsernameAndPassword("alice", ExampleStation.PASSWORD));
    // bob's password is left at the default because he signs later, in the view.
    r.setSecondaryCredentials(new BUsernameAndPassword("bob", BPassword.DEFAULT));
    // The count is taken before invoking, because queueing finishes asynchronously and the wait
    // compares against it.
    int n = sra().getChildren(ISecureParameter.class).length;
    // Signing in as alice makes the invoke run as the requester.
    Fixture.signIn("alice");
    point.invoke(action, (BValue)r);
    waitFor(() -> sra().getChildren(ISecureParameter.class).length > n ? true : null);
  }

  private static String last(List<String> l) { return l.get(l.size() - 1); }

  /** The last record of the secured points' history (read in the station). */
  private static BSecuredTrendRecord lastRecord() throws Exception
  {
    SigningWorkbench.disconnect();
    BHistoryService hs = (BHistoryService)Sys.getService(BHistoryService.TYPE);
    BSecuredTrendRecord r = null;
    // Scans the whole secured points history and keeps only the last record. Both the connection
    // and the cursor are closed.
    try (HistoryDatabaseConnection c = hs.getDatabase().getDbConnection(null);
         TableCursor<BHistoryRecord> cur = c.scan(c.getHistory(BHistoryId.make("/example/SecuredPointsHistory"))).cursor())
    {
      while (cur.next()) r = (BSecuredTrendRecord)cur.get();
    }
    return r;
  }

  /**
   * Indexes the queued requests in child order.
   */
  private static ISecureParameter stored(int i) { return sra().getChildren(ISecureParameter.class)[i]; }

  private static void clear()
  {
    // Removes every dynamic property, which includes all queued requests, so each test starts from
    // an empty queue.
    for (Property p : sra().getDynamicPropertiesArray()) sra().remove(p);
  }

  private static BSecondaryRemoteAuthentication sra() { return Fixture.config().getSecondaryRemoteAuthentication(); }

  private static BSecuredNumericWritable point() { return (BSecuredNumericWritable)Fixture.point("SecuredNumericWritable"); }

  private static BNiagaraStation remoteStation() { return (BNiagaraStation)BOrd.make("station:|slot:/Drivers/NiagaraNetwork/remoteStation").get(); }

  private static void await(Callable<?> f)
  {
    // Wraps the checked exception so the wait can run inside the screen handler's lambda.
    try { waitFor(f); }
    catch (Exception e) { throw new RuntimeException(e); }
  }
}
