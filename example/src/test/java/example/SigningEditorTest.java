/*
 * Drives the signing field editor that appears when a secured point's setWithAuthentication action
 * is opened through SigningWorkbench, and checks what it shows, which signatures it accepts and
 * what a confirmed dialog leaves in the station. Every test goes through dialog(), which connects
 * as a named user, opens the option dialog and waits on its OK button. The tests then reach
 * widgets by class and position in the editor's tree and fire their events directly. Results are
 * read from the dialog's last shown message, the OK button state, the editor's current
 * ISecureParameter and, for saves, the station's secured history. The session opened by dialog()
 * is closed after each test and also inside record(), so connect and disconnect calls alternate.
 */
package example;

import static example.Fixture.find;
import static example.Fixture.waitFor;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.norderio.ps.model.BSecuredDashboardConfiguration;
import com.norderio.ps.model.BSecuredNumericWritable;
import com.norderio.ps.model.parameters.BSecureDouble;
import com.norderio.ps.model.parameters.ISecureParameter;
import com.norderio.ps.util.BAuthenticationFE;
import com.norderio.ps.util.BSecureDoubeFE;
import com.norderio.ps.util.BTextFieldEditor;
import com.quarero.history.BSecuredTrendRecord;
import com.tridium.ui.BOptionDialog;
import com.tridium.workbench.shell.BPasswordField;

import java.lang.reflect.Field;
import java.util.List;

import javax.baja.collection.TableCursor;
import javax.baja.history.BHistoryRecord;
import javax.baja.history.BHistoryService;
import javax.baja.history.BIHistory;
import javax.baja.history.HistorySpaceConnection;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;
import javax.baja.sys.BString;
import javax.baja.sys.Sys;
import javax.baja.ui.BButton;
import javax.baja.ui.BDialog;
import javax.baja.ui.BLabel;
import javax.baja.ui.BListDropDown;
import javax.baja.ui.BTextField;
import javax.baja.ui.BWidget;
import javax.baja.ui.pane.BEdgePane;
import javax.baja.ui.pane.BTabbedPane;
import javax.baja.ui.pane.BTextEditorPane;
import javax.baja.util.CannotValidateException;
import javax.baja.util.Lexicon;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The Workbench signing field editor on the example station, opened as Workbench does (SigningWorkbench). */
class SigningEditorTest
{
  /**
   * Each test starts licensed, with the single-signature point created by single() on first use
   * and then brought to steady state.
   */
  @BeforeEach
  void licensed() throws Exception
  {
    Fixture.licensed(true);
    single().atSteadyState();
  }

  /**
   * Each test connects through dialog(), so each one ends here with the session closed.
   */
  @AfterEach
  void disconnect() { SigningWorkbench.disconnect(); }

  /**
   * For the single-signature point, the first text field shows the point's name, and the reason
   * list matches the one single() copied from SecuredNumericWritable. The signer field starts with
   * the connected user's name.
   */
  @Test
  void loadShowsPointReasonsSigningPanesAndLegalText() throws Exception
  {
    BAuthenticationFE<?> fe = open(single(), "alice", true);
    assertTrue(fe instanceof BSecureDoubeFE);
    assertEquals("SingleNumericWritable", find(fe, BTextField.class).get(0).getText());
    assertArrayEquals(new Object[] { "Calibration", "Batch change", "Other" }, find(fe, BListDropDown.class).get(0).getList().getItems());
    assertEquals(1, tabs(fe).getPanes().length);
    assertEquals("alice", find(fe, BTextFieldEditor.class).get(0).getText());
    assertTrue(legalText(fe).contains("alice") && legalText(fe).contains("Example Pharma"), legalText(fe));

    // The dual-signature point gets a second pane for the secondary signer, hidden until the
    // primary has signed.
    fe = open(Fixture.point("SecuredNumericWritable"), "alice", true);
    BWidget[] panes = tabs(fe).getPanes();
    assertEquals(2, panes.length);
    assertFalse(panes[1].isVisible());
    assertTrue(legalText(fe).contains("alice") && legalText(fe).contains("Example Pharma"), legalText(fe));
  }

  /**
   * In three cases the editor's content is a single label (see message()) holding the matching
   * lexicon text instead of the signing panes: foxs false, the point limit lowered, or no licence.
   */
  @Test
  void loadShowsOnlyTheMessageTheCodeChooses() throws Exception
  {
    Lexicon lex = Lexicon.make("electronicSignature");
    assertEquals(lex.getText("fe.fox.message"), message(open(single(), "alice", false)));

    SigningWorkbench.disconnect();
    Fixture.licensed(true);
    // setConfig overwrites the static maxPoints field by reflection, and the next open then
    // reports that the point count is exceeded.
    setConfig("maxPoints", 8);
    single().atSteadyState();
    assertEquals(lex.getText("eSignature.license.maximum.pointCountExceeded"), message(open(single(), "alice", true)));

    SigningWorkbench.disconnect();
    Fixture.licensed(false);
    single().atSteadyState();
    assertEquals(lex.getText("eSignature.license.error"), message(open(single(), "alice", true)));
  }

  /**
   * A failed password and a user lacking invoke permission on the action both leave OK disabled.
   * Only a valid signature by a permitted user enables it and relabels the first button "Signed".
   */
  @Test
  void singleSignEnablesOkForASignerWithInvokePermission() throws Exception
  {
    BAuthenticationFE<?> fe = open(single(), "alice", true);
    sign(fe, 0, "wrong");
    assertEquals(Lexicon.make("electronicSignature").getText("authentication.error.message"), BDialog.getLastShown().getMessage());
    assertFalse(okButton(fe).isEnabled());

    // The first BTextFieldEditor holds the primary signer's user name, and typing over it changes
    // who signs pane 0.
    find(fe, BTextFieldEditor.class).get(0).setText("victor");
    sign(fe, 0, ExampleStation.PASSWORD);
    assertEquals("User victor is not authorized to invoke setWithAuthentication.", BDialog.getLastShown().getMessage());
    assertFalse(okButton(fe).isEnabled());

    find(fe, BTextFieldEditor.class).get(0).setText("alice");
    sign(fe, 0, ExampleStation.PASSWORD);
    assertTrue(okButton(fe).isEnabled());
    assertEquals("Signed", find(fe, BButton.class).get(0).getText());
  }

  /**
   * After the primary signs, the secondary pane is shown and selected, and the second drop-down
   * lists the users offered as secondary signers.
   */
  @Test
  void primaryThenSecondarySign() throws Exception
  {
    BAuthenticationFE<?> fe = open(Fixture.point("SecuredNumericWritable"), "alice", true);
    sign(fe, 0, ExampleStation.PASSWORD);
    BWidget secondaryPane = tabs(fe).getPanes()[1];
    assertTrue(secondaryPane.isVisible());
    assertEquals(secondaryPane, tabs(fe).getSelectedPane());
    BListDropDown signers = find(fe, BListDropDown.class).get(1);
    assertArrayEquals(new Object[] { "bob", "carol" }, signers.getList().getItems());

    sign(fe, 1, "wrong");
    assertEquals(Lexicon.make("electronicSignature").getText("authentication.error.message"), BDialog.getLastShown().getMessage());
    assertFalse(okButton(fe).isEnabled());

    // Changing the primary name field after pane 0 was signed makes the secondary signature fail
    // with the primary-user error. Restoring the name that signed lets it through.
    find(fe, BTextFieldEditor.class).get(0).setText("bob");
    sign(fe, 1, ExampleStation.PASSWORD);
    assertEquals(Lexicon.make("electronicSignature").getText("primaryUser.authentication.error"), BDialog.getLastShown().getMessage());
    assertFalse(okButton(fe).isEnabled());

    find(fe, BTextFieldEditor.class).get(0).setText("alice");
    sign(fe, 1, ExampleStation.PASSWORD);
    assertTrue(okButton(fe).isEnabled());
  }

  /**
   * After the primary has signed, the third button switches the secondary to a remote request.
   * Sending it marks the parameter remote and enables OK, and Sign Here returns to local signing,
   * clearing the flag and disabling OK again.
   */
  @Test
  void remoteSecondSigner() throws Exception
  {
    BAuthenticationFE<?> fe = open(Fixture.point("SecuredNumericWritable"), "alice", true);
    sign(fe, 0, ExampleStation.PASSWORD);
    click(find(fe, BButton.class).get(2));
    BListDropDown remote = find(fe, BListDropDown.class).get(1);
    assertArrayEquals(new Object[] { "bob", "carol" }, remote.getList().getItems());
    assertFalse(okButton(fe).isEnabled());

    // victor is put into the list by the test itself, so the refusal on Send Request comes from
    // the editor's role check and not from what the list offers.
    remote.getList().addItem("victor");
    pick(remote, "victor");
    assertTrue(legalText(fe).contains("victor"));
    click(button(fe, "Send Request"));
    assertEquals(Lexicon.make("electronicSignature").getText("secUser.role.error"), BDialog.getLastShown().getMessage());
    assertFalse(((ISecureParameter)fe.getCurrentValue()).getIsSecondaryRemote());

    pick(remote, "carol");
    click(button(fe, "Send Request"));
    assertTrue(((ISecureParameter)fe.getCurrentValue()).getIsSecondaryRemote());
    assertTrue(okButton(fe).isEnabled());
    assertTrue(BDialog.getLastShown().getMessage().endsWith(" carol"));

    click(button(fe, "Sign Here"));
    assertFalse(((ISecureParameter)fe.getCurrentValue()).getIsSecondaryRemote());
    assertFalse(okButton(fe).isEnabled());
  }

  /**
   * Choosing "Other" makes a free-text reason mandatory. validate throws, getErrors returns the
   * same text and signing is refused with it in a dialog, until the first text editor pane holds
   * text.
   */
  @Test
  void otherReasonNeedsTextAndLegalTextFollowsTheActiveSigner() throws Exception
  {
    BAuthenticationFE<?> fe = open(Fixture.point("SecuredNumericWritable"), "alice", true);
    pick(find(fe, BListDropDown.class).get(0), "Other");
    String error = Lexicon.make("electronicSignature").getText("eSignature.reason.error");
    assertEquals(error, assertThrows(CannotValidateException.class, () -> fe.validate(fe.getCurrentValue(), null)).getMessage());
    assertEquals(error, fe.getErrors());
    sign(fe, 0, ExampleStation.PASSWORD);
    assertEquals(error, BDialog.getLastShown().getMessage());
    find(fe, BTextEditorPane.class).get(0).setText("Sensor swap");
    assertEquals("", fe.getErrors());

    // Before signing, the legal text follows whatever name is typed in the signer field. Once the
    // primary has signed, it names the secondary picked in the second drop-down instead.
    find(fe, BTextFieldEditor.class).get(0).setText("dirUser");
    assertTrue(legalText(fe).contains("dirUser"));
    find(fe, BTextFieldEditor.class).get(0).setText("alice");
    sign(fe, 0, ExampleStation.PASSWORD);
    assertTrue(legalText(fe).contains("bob"));
    pick(find(fe, BListDropDown.class).get(1), "carol");
    assertTrue(legalText(fe).contains("carol") && !legalText(fe).contains("bob"));
  }

  /**
   * A full dual signature followed by ok must run the action. The parameter carries the typed
   * value, both credentials, the manager and the comments, the point's out takes the value, and a
   * history record with the reason and both signers appears.
   */
  @Test
  void saveFillsTheParameterAndTheActionRuns() throws Exception
  {
    BComponent point = Fixture.point("SecuredNumericWritable");
    BOptionDialog dialog = dialog(point, "alice", true);
    BAuthenticationFE<?> fe = (BAuthenticationFE<?>)dialog.getContent();
    pick(find(fe, BListDropDown.class).get(0), "Batch change");
    double out = ((BSecuredNumericWritable)point).getOut().getValue();
    double typed = Math.floor(out) + 12.5;  // a new value, exact at the record's precision 1
    BTextField newValue = find(fe, BTextField.class).get(1);  // after the point's name, the New Value field
    // The New Value field starts as String.valueOf of the point's current out, so the two strings
    // must match exactly.
    assertEquals(String.valueOf(out), newValue.getText());
    newValue.setText(String.valueOf(typed));
    // The second text editor pane is used here for the primary signer's comment, which is read
    // back through getPrimaryComments and from the record.
    find(fe, BTextEditorPane.class).get(1).setText("by alice");
    sign(fe, 0, ExampleStation.PASSWORD);
    sign(fe, 1, ExampleStation.PASSWORD);
    assertTrue(SigningWorkbench.ok(point, point.getAction("setWithAuthentication"), dialog));
    ISecureParameter p = (ISecureParameter)fe.getCurrentValue();
    assertEquals(String.valueOf(typed), ((BSecureDouble)p).getNewValue());
    assertEquals("alice", p.getPrimaryCredentials().getUsername());
    assertEquals(ExampleStation.PASSWORD, p.getSecondaryCredentials().getPassword().getValue());
    assertEquals("bob", p.getManager());
    assertTrue(p.getIsValidUser());
    assertEquals("by alice", p.getPrimaryComments());
    // waitFor keeps calling record(), which returns null until a secured record with this reason
    // and both signers exists, and then yields that record.
    BSecuredTrendRecord r = waitFor(() -> record("Batch change", "alice", "bob"));
    assertEquals("by alice", r.getPrimarySignerComments());
    assertEquals(typed, ((BSecuredNumericWritable)point).getOut().getValue());
    // With out at 20.3, typed is 20 + 12.5 = 32.5. String.valueOf gives "32.5" for the parameter
    // and %.1f gives "32.5" for the record, so both formats agree; a value with more decimals
    // would be rounded by %.1f only.
    assertEquals(String.format("%.1f", typed), r.getValue());

    // The second save sends the secondary request to carol remotely instead of signing pane 1
    // locally.
    dialog = dialog(point, "alice", true);
    fe = (BAuthenticationFE<?>)dialog.getContent();
    pick(find(fe, BListDropDown.class).get(0), "Calibration");
    sign(fe, 0, ExampleStation.PASSWORD);
    click(find(fe, BButton.class).get(2));
    pick(find(fe, BListDropDown.class).get(1), "carol");
    click(button(fe, "Send Request"));
    assertTrue(SigningWorkbench.ok(point, point.getAction("setWithAuthentication"), dialog));
    p = (ISecureParameter)fe.getCurrentValue();
    assertEquals("carol", p.getManager());
    // A remote request leaves the parameter pending, with a request time and the action name, and
    // with its secondary part not yet processed. A history record naming carol is still expected.
    assertTrue(p.getIsPending() && p.getIsSecondaryRemote() && !p.getProcessSecondary());
    assertTrue(p.getRequestTime().getMillis() > 0);
    assertEquals("setWithAuthentication", p.getActionName());
    waitFor(() -> record("Calibration", "alice", "carol"));
  }

  // ---------------------------------------------------------------- helpers

  /** A single-signature writable (the example's writables are dual-signature), made once. */
  private static synchronized BSecuredNumericWritable single()
  {
    // Creates the WorkbenchPoints folder and its point only when the folder is absent, so every
    // call returns the same instance. The method is synchronized so two callers cannot both add
    // it.
    BComponent station = Fixture.station();
    if (station.get("WorkbenchPoints") == null)
    {
      BComponent folder = new BComponent();
      station.add("WorkbenchPoints", folder);
      BSecuredNumericWritable p = new BSecuredNumericWritable();
      folder.add("SingleNumericWritable", p);
      // isSecuredPrimary marks the point as single-signature.
      p.add("isSecuredPrimary", BBoolean.TRUE, 257);
      // The reason handles are copied as text from the example dual-signature point, so both
      // points offer the same reasons.
      p.add("es_reasons", BString.make(Fixture.point("SecuredNumericWritable").get("es_reasons").toString()), 257);
    }
    // The point is looked up again by name so that both branches return the same stored child.
    return (BSecuredNumericWritable)((BComponent)station.get("WorkbenchPoints")).get("SingleNumericWritable");
  }

  private static BOptionDialog dialog(BComponent point, String user, boolean foxs) throws Exception
  {
    // Connects as the given user, with foxs passed through, before opening. When foxs is false the
    // editor then shows a message instead of panes (see loadShowsOnlyTheMessageTheCodeChooses).
    SigningWorkbench.connect(user, foxs);
    BOptionDialog dialog = SigningWorkbench.open(point, point.getAction("setWithAuthentication"));
    // The lambda yields the dialog only while its OK button is disabled, so waitFor returns once
    // OK is disabled, the state every test starts from.
    waitFor(() -> dialog.getOkButton().isEnabled() ? null : dialog);
    return dialog;
  }

  private static BAuthenticationFE<?> open(BComponent point, String user, boolean foxs) throws Exception
  {
    return (BAuthenticationFE<?>)dialog(point, user, foxs).getContent();
  }

  /**
   * Only valid when the editor shows a message; with signing panes the cast throws
   * ClassCastException.
   */
  private static String message(BAuthenticationFE<?> fe) { return ((BLabel)fe.getContent()).getText(); }

  /**
   * The editor's content is an edge pane whose center is the tabbed pane, with one tab per signer.
   */
  private static BTabbedPane tabs(BAuthenticationFE<?> fe) { return (BTabbedPane)((BEdgePane)fe.getContent()).getCenter(); }

  private static String legalText(BAuthenticationFE<?> fe)
  {
    // The legal text sits in the center of a second edge pane at the bottom of the content. Line
    // breaks become spaces so a name or phrase broken across lines still matches contains().
    return ((BTextEditorPane)((BEdgePane)((BEdgePane)fe.getContent()).getBottom()).getCenter()).getText().replace('\n', ' ');
  }

  /**
   * The editor's parent widget is the option dialog, whose OK button shows whether signing is
   * complete.
   */
  private static BButton okButton(BAuthenticationFE<?> fe) { return ((BOptionDialog)fe.getParentWidget()).getOkButton(); }

  /** Types the password into the n-th password field and presses the n-th sign button. */
  private static void sign(BAuthenticationFE<?> fe, int n, String password)
  {
    // Relies on password fields and sign buttons being found in pane order, so index n addresses
    // pane n.
    find(fe, BPasswordField.class).get(n).setText(password);
    click(find(fe, BButton.class).get(n));
  }

  /**
   * Fires actionPerformed with no event or context, which runs the button's handlers as a press
   * would.
   */
  private static void click(BButton b) { b.fire(BButton.actionPerformed, null, null); }

  private static void pick(BListDropDown d, Object item)
  {
    // Setting the selection alone fires no event, so listActionPerformed is fired as well for the
    // editor to react, for instance by updating the legal text.
    d.setSelectedItem(item);
    d.fire(BListDropDown.listActionPerformed, null, null);
  }

  private static BButton button(BComplex root, String text)
  {
    // Takes the first button with exactly this text; Optional.get throws NoSuchElementException
    // when there is none.
    return find(root, BButton.class).stream().filter(b -> b.getText().equals(text)).findFirst().get();
  }

  /** The secured history record with the reason and signers, or null (read in the station, not through Workbench). */
  private static BSecuredTrendRecord record(String reason, String primary, String secondary) throws Exception
  {
    // Closing the Workbench session here is why saveFillsTheParameterAndTheActionRuns opens a new
    // dialog, and so a new connection, for its second save.
    SigningWorkbench.disconnect();
    BHistoryService histories = (BHistoryService)Sys.getService(BHistoryService.TYPE);
    try (HistorySpaceConnection c = histories.getDatabase().getConnection(null))
    {
      // Scans every history and every record, returning the first secured trend record that
      // matches all three fields; null tells waitFor to try again. The connection and each cursor
      // are closed by try-with-resources, also on the early return.
      for (BIHistory h : c.getHistories())
        try (TableCursor<BHistoryRecord> cursor = c.scan(h).cursor())
        {
          while (cursor.next())
            if (cursor.get() instanceof BSecuredTrendRecord)
            {
              BSecuredTrendRecord r = (BSecuredTrendRecord)cursor.get();
              if (r.getReasonForChange().equals(reason) && r.getPrimarySigner().equals(primary) && r.getSecondarySigner().equals(secondary)) return r;
            }
        }
    }
    return null;
  }

  private static void setConfig(String name, Object value) throws Exception
  {
    // getDeclaredField finds the field even if it is private, and setAccessible allows writing it.
    // The null target means the field must be static, and an Integer value is unboxed if the field
    // is an int.
    Field f = BSecuredDashboardConfiguration.class.getDeclaredField(name);
    f.setAccessible(true);
    f.set(null, value);
  }
}
