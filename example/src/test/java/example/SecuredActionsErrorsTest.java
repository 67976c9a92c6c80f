/*
 * Checks the refusals of the secured point actions and the licence gate, using the shared helpers
 * of SecuredActionsTest. Each case builds a signed parameter with param and with, breaks one
 * field, and invokes the action. Validation failures throw straight from invoke with a lexicon
 * message. Credential failures happen on the worker pool, so they show only as SEVERE lines in the
 * point's and Helper's loggers, which a temporary handler collects for refused to poll. Every case
 * then checks that the history record count and the fallback value are unchanged.
 */
package example;

import static example.SecuredActionsTest.cred;
import static example.SecuredActionsTest.dual;
import static example.SecuredActionsTest.invoke;
import static example.SecuredActionsTest.param;
import static example.SecuredActionsTest.records;
import static example.SecuredActionsTest.text;
import static example.SecuredActionsTest.value;
import static example.SecuredActionsTest.with;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import com.norderio.ps.model.parameters.BSecureAuto;
import com.norderio.ps.model.parameters.BSecureDouble;
import com.norderio.ps.model.parameters.BSecureFacet;
import com.norderio.ps.model.parameters.ISecureParameter;
import com.quarero.history.BSecuredTrendRecord;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import javax.baja.control.BControlPoint;
import javax.baja.license.FeatureNotLicensedException;
import javax.baja.security.BPassword;
import javax.baja.security.BUsernameAndPassword;
import javax.baja.status.BStatus;
import javax.baja.status.BStatusNumeric;
import javax.baja.sys.Action;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.BRelTime;
import javax.baja.sys.BString;
import javax.baja.sys.BValue;
import javax.baja.sys.LocalizableRuntimeException;

import org.junit.jupiter.api.Test;

/** The checks the secured actions rest on: each refusal with its lexicon text, and the licence. */
class SecuredActionsErrorsTest
{
  /**
   * At 257 characters this is long enough to be refused both as a reason and as a primary comment,
   * as the expected keys below require.
   */
  static final String LONG = "x".repeat(257);

  /** validateRequest refuses these before anything is submitted: nothing is written or recorded. */
  @Test
  void requestsFailingValidationAreRefusedAtOnce() throws Exception
  {
    // Licence and signed-in user are static fixture state, so each test sets them itself rather
    // than relying on an earlier test.
    Fixture.licensed(true);
    Fixture.signIn("alice");
    BControlPoint p = dual("Numeric");
    // The fallback starts at 40 so that the final check can show it is still "40.0".
    p.set("fallback", new BStatusNumeric(40));
    // The record count is taken before any invocation and compared once all cases have run.
    int n = records(p).size();
    // Each case breaks exactly one field of an otherwise valid parameter. The iteration order of
    // Map.of does not matter because each case builds its own parameter.
    Map<String, Consumer<BSecureDouble>> cases = Map.of(
      "unknown user", d -> { d.setPrimaryCredentials(cred("mallory")); d.setUserName("mallory"); },
      "missing reason", d -> d.setReasonForChange(""),
      "over-long reason", d -> d.setReasonForChange(LONG),
      "request time in the future", d -> d.setRequestTime(BAbsTime.now().add(BRelTime.makeMinutes(5))),
      "over-long comment", d -> d.setPrimaryComments(LONG));
    // Maps each case to the lexicon key of its expected message; both reason cases share one key.
    Map<String, String> keys = Map.of("unknown user", "credentialsException", "missing reason", "reasonAndLengthException",
      "over-long reason", "reasonAndLengthException", "request time in the future", "requestTimeException", "over-long comment", "primaryCommentsException");
    for (Map.Entry<String, Consumer<BSecureDouble>> c : cases.entrySet())
    {
      // The parameter is signed by the primary user with a second signer and carries the value 41,
      // so only the case's change can cause the refusal.
      BSecureDouble d = (BSecureDouble)with(param(p, "setWithAuthentication", "alice", "bob"), 41);
      c.getValue().accept(d);
      // The refusal has to be thrown synchronously by invoke; the case name labels whichever case
      // fails.
      LocalizableRuntimeException e = assertThrows(LocalizableRuntimeException.class, () -> p.invoke(p.getAction("setWithAuthentication"), d), c.getKey());
      // The expected message comes from the lexicon, so the test follows lexicon text changes.
      assertEquals(text(keys.get(c.getKey())), e.getMessage(), c.getKey());
    }
    // Gives any late asynchronous write or record time to appear; without the pause a stray record
    // could be missed by the count below.
    Thread.sleep(700);
    assertEquals(List.of(n, "40.0"), List.of(records(p).size(), value(p.get("fallback"))));
  }

  /** The signers are verified on the worker pool: the point's log tells the refusal (Helper's log the cause); nothing is written or recorded. */
  @Test
  void signersFailingVerificationAreRefusedOnTheWorkerPool() throws Exception
  {
    Fixture.licensed(true);
    Fixture.signIn("alice");
    BControlPoint p = dual("Numeric");
    p.set("fallback", new BStatusNumeric(40));
    int n = records(p).size();
    // Copy-on-write because the handler is called from worker-pool threads while the test thread
    // streams over the list.
    List<String> logged = new CopyOnWriteArrayList<>();
    Handler handler = new Handler()
    {
      // Only SEVERE lines are kept. The thrown exception's message is appended so refused can find
      // the cause that Helper logs inside the exception.
      public void publish(LogRecord r) { if (r.getLevel() == Level.SEVERE) logged.add(r.getMessage() + (r.getThrown() == null ? "" : r.getThrown().getMessage())); }
      public void flush() {}
      public void close() {}
    };
    Logger pointLog = Logger.getLogger("electronicSignature.SecureNumericWritablePoint"), helperLog = Logger.getLogger("electronicSignature.Helper");
    // The same handler listens to both loggers; the finally block removes it so later tests do not
    // collect lines into this list.
    pointLog.addHandler(handler);
    helperLog.addHandler(handler);
    try
    {
      // A wrong password for the primary signer.
      refused(p, "setWithAuthentication", d -> d.setPrimaryCredentials(new BUsernameAndPassword("alice", BPassword.make("wrong"))), logged, "Please provide Password.");
      // The same user as both signers.
      refused(p, "setWithAuthentication", d -> { d.setSecondaryCredentials(cred("alice")); d.setManager("alice"); }, logged, "secondary user that are different.");
      // A second signer who is not allowed to sign at the second level.
      refused(p, "setWithAuthentication", d -> { d.setSecondaryCredentials(cred("dirUser")); d.setManager("dirUser"); }, logged, "not authorized to perform 2nd level");
      // A primary signer without permission for the action.
      refused(p, "setWithAuthentication", d -> { d.setPrimaryCredentials(cred("victor")); d.setUserName("victor"); }, logged, "does not have permissions");
      // an emergency action is admin-level: the operator alice may not sign it
      refused(p, "emergencyOverrideWithAuthentication", d -> {}, logged, "does not have permissions");
    }
    finally
    {
      pointLog.removeHandler(handler);
      helperLog.removeHandler(handler);
    }
    // None of the five refused invocations changed the record count or the fallback.
    assertEquals(List.of(n, "40.0"), List.of(records(p).size(), value(p.get("fallback"))));
    // The emergency override never reached in1, whose status is still null.
    assertTrue(((BStatusNumeric)p.get("in1")).getStatus().isNull());

    // a facet change the editor did not authenticate is recorded as a fault and changes nothing
    BSecureFacet f = (BSecureFacet)p.getActionParameterDefault(p.getAction("changeFacetsWithAuthentication"));
    f.setPrimaryCredentials(cred("carol"));
    f.setSecondaryCredentials(cred("bob"));
    f.setReasonForChange("Calibration");
    f.setNewFacets(BFacets.make("units", BString.make("kPa")));
    // invoke still waits for a record, so the refused change is recorded rather than silently
    // dropped.
    BSecuredTrendRecord r = invoke(p, "changeFacetsWithAuthentication", f);
    assertEquals(List.of(BStatus.fault, BFacets.DEFAULT), List.of(r.getStatus(), p.get("facets")));
  }

  /** Alice signs with bob, changed as given; waits for the point's refusal and checks its text and Helper's cause. */
  private static void refused(BComponent p, String action, Consumer<ISecureParameter> change, List<String> logged, String cause) throws Exception
  {
    BValue v = with(param(p, action, "alice", "bob"), 41);
    change.accept((ISecureParameter)v);
    // Marks the log position before the call so that only lines produced by this invocation are
    // examined.
    int seen = logged.size();
    // The exact line the point logs, made of the action name and the credentialsException lexicon
    // text.
    String refusal = "Exception in " + action + ":" + text("credentialsException");
    // Does not throw: verification runs later on the worker pool.
    p.invoke(p.getAction(action), v);
    // the log is read from snapshots: the worker pool may still be adding to it
    for (long end = System.currentTimeMillis() + 10000; logged.stream().skip(seen).noneMatch(refusal::equals); Thread.sleep(20))
      if (System.currentTimeMillis() > end) fail("not refused: " + cause);
    // Taken once the refusal has been seen; Helper's cause line is expected among the lines logged
    // since the mark.
    List<String> since = logged.stream().skip(seen).toList();
    assertTrue(since.stream().anyMatch(m -> m.startsWith("Error during credential verification") && m.contains(cause)), cause + " in " + since);
  }

  /** A remote second signer's rejection of an auto records the value it would release, with that value's status. */
  @Test
  void aRejectedAutoRecordsTheStatusOfTheValueItWouldRelease() throws Exception
  {
    Fixture.licensed(true);
    // The signed-in user is the second signer who answers the remote request.
    Fixture.signIn("bob");
    BControlPoint p = dual("Numeric");
    p.set("fallback", new BStatusNumeric(40));
    BSecureAuto a = (BSecureAuto)param(p, "autoWithAuthentication", "alice", "bob");
    a.setIsSecondaryRemote(true);
    a.setProcessSecondary(true);
    // The handle tells the auto action which point the remote rejection belongs to.
    a.setComponentHandle(p.getHandle().toString());
    a.setRejectedComments("not now");
    BSecuredTrendRecord r = invoke(p, "autoWithAuthentication", a);
    // The status is ok because the value the auto would release is the fallback of 40, whose
    // status is ok.
    assertEquals(List.of("Remote Action - Invoked", "Rejected", BStatus.ok), List.of(r.getOperation(), r.getRemoteAuthenticationAction(), r.getStatus()));
  }

  /**
   * With the licence off, every action whose name ends in WithAuthentication on every station
   * point throws FeatureNotLicensedException, even with its default parameter.
   */
  @Test
  void withoutTheLicenceEverySecuredActionIsRefused() throws Exception
  {
    Fixture.licensed(false);
    Fixture.signIn("alice");
    try
    {
      for (String name : ExampleStation.POINTS)
      {
        BComponent p = Fixture.point(name);
        for (Action a : p.getActionsArray())
          if (a.getName().endsWith("WithAuthentication"))
            assertThrows(FeatureNotLicensedException.class, () -> p.invoke(a, p.getActionParameterDefault(a)), name + "." + a.getName());
      }
    }
    finally
    {
      // Restores the licence even if an assertion fails, because the other tests assume it is on.
      Fixture.licensed(true);
    }
  }
}
