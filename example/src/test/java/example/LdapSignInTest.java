package example;

import static example.ExampleStation.LDAP_PASSWORD;
import static example.ExampleStation.LDAP_USER;
import static example.ExampleStation.PASSWORD;
import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.norderio.ps.model.BPointInfo;
import com.norderio.ps.model.BPointSecureStatus;
import com.norderio.ps.model.BSecuredNumericPoint;
import com.norderio.ps.model.BSecuredNumericWritable;
import com.norderio.ps.model.Helper;
import com.norderio.ps.model.parameters.BCallParameter;
import com.norderio.ps.model.parameters.BCallResult;
import com.norderio.ps.model.parameters.BSecureDouble;
import com.quarero.config.exception.BEsignatureException;
import com.quarero.history.BSecuredTrendRecord;

import java.util.ArrayList;
import java.util.List;

import javax.baja.collection.TableCursor;
import javax.baja.control.BNumericPoint;
import javax.baja.history.BHistoryRecord;
import javax.baja.history.BHistoryService;
import javax.baja.history.BIHistory;
import javax.baja.history.HistorySpaceConnection;
import javax.baja.job.BJob;
import javax.baja.job.BJobState;
import javax.baja.naming.BOrd;
import javax.baja.security.BPassword;
import javax.baja.security.BUsernameAndPassword;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BComponent;
import javax.baja.sys.BString;
import javax.baja.sys.Sys;
import javax.baja.util.Lexicon;

import org.junit.jupiter.api.Test;

/** Sign-in of the directory user through the authentication job. */
class LdapSignInTest
{
  @Test
  void authenticateUserAnswersAJobThatRunsTheDirectoryLogin() throws Exception
  {
    Fixture.signIn("alice");
    BComponent point = Fixture.point("SecuredNumericPoint");
    BCallResult right = (BCallResult)point.invoke(point.getAction("authenticateUser"), BString.make(LDAP_USER + ";" + LDAP_PASSWORD));
    assertNotEquals(BOrd.DEFAULT, right.getAuthenticationJobOrd());
    assertEquals(BJobState.success, end(right.getAuthenticationJobOrd()));
    BCallResult wrong = BCallParameter.authenticate(point, credentials(LDAP_USER, "wrong"));
    assertFalse(wrong.getIsValidUser());
    assertEquals(BJobState.failed, end(wrong.getAuthenticationJobOrd()));
  }

  @Test
  void ldapAuthenticationCallReportsTheJobState() throws Exception
  {
    Fixture.signIn("alice");
    BComponent point = Fixture.point("SecuredNumericWritable");
    BOrd job = BCallParameter.authenticate(point, credentials(LDAP_USER, LDAP_PASSWORD)).getAuthenticationJobOrd();
    assertEquals(BJobState.success, await(() -> BCallParameter.fetchLDAPStatus(point, job), s -> s.isComplete()));
    assertEquals(BJobState.failed, Helper.ldapStatus("station:|h:fffff").getJobStatus());
  }

  @Test
  void signedActionsTakeADirectorySignerOnlyWithItsPassword() throws Exception
  {
    Fixture.licensed(true);
    Fixture.signIn("alice");
    BSecuredNumericWritable point = (BSecuredNumericWritable)Fixture.point("SecuredNumericWritable");
    // dirUser names supervisor (bob) for the second signature; bob names operator (dirUser)
    set(point, LDAP_USER, "wrong", "bob", PASSWORD, "41.0");
    set(point, "bob", PASSWORD, LDAP_USER, "wrong", "42.0");
    set(point, LDAP_USER, LDAP_PASSWORD, "bob", PASSWORD, "43.0");
    assertTrue(await(() -> records().contains(LDAP_USER + "/bob/43.0"), b -> b));
    set(point, "bob", PASSWORD, LDAP_USER, LDAP_PASSWORD, "44.0");
    assertTrue(await(() -> records().contains("bob/" + LDAP_USER + "/44.0"), b -> b));
    assertEquals(44.0, point.getOut().getValue());
    List<String> records = records();
    assertFalse(records.stream().anyMatch(r -> r.endsWith("/41.0") || r.endsWith("/42.0")), records.toString());
  }

  @Test
  void securePointWaitsOnTheDirectoryJob() throws Exception
  {
    Fixture.licensed(true);
    BComponent folder = new BComponent();
    Fixture.station().add("LdapSignIn", folder);
    try
    {
      BSecuredNumericPoint point = new BSecuredNumericPoint();
      folder.add("point", point);
      point.add("isSecuredPrimary", BBoolean.TRUE, 257);
      assertFalse(unsecure(point, "wrong"));
      assertTrue(folder.get("point") instanceof BSecuredNumericPoint);
      assertTrue(unsecure(point, LDAP_PASSWORD));
      assertFalse(folder.get("point") instanceof BSecuredNumericPoint);
      assertTrue(folder.get("point") instanceof BNumericPoint);
    }
    finally
    {
      Fixture.station().remove(folder);
    }
  }

  @Test
  void checkSecondaryAuthenticatorRoleRefusesWithoutASecondSigner()
  {
    Fixture.signIn("alice");
    BComponent point = Fixture.point("SecuredNumericWritable");
    assertDoesNotThrow(() -> Helper.checkSecondaryAuthenticatorRole(BBoolean.TRUE, point, "setWithAuthentication"));
    // bob names operator for his second signature, and no operator may invoke an admin-level action
    Fixture.signIn("bob");
    BEsignatureException e = assertThrows(BEsignatureException.class,
      () -> Helper.checkSecondaryAuthenticatorRole(BBoolean.TRUE, point, "changeFacetsWithAuthentication"));
    assertEquals(Lexicon.make("electronicSignature").getText("no.secondaryAuthenticator.users"), e.getMessage());
  }

  @Test
  void aNameTheUserServiceDoesNotKnowFailsThroughTheJob() throws Exception
  {
    Fixture.signIn("alice");
    BCallResult r = BCallParameter.authenticate(Fixture.point("SecuredNumericPoint"), credentials("nobody", LDAP_PASSWORD));
    assertEquals(BJobState.failed, end(r.getAuthenticationJobOrd()));
  }

  private static BUsernameAndPassword credentials(String user, String password)
  {
    return new BUsernameAndPassword(user, BPassword.make(password));
  }

  private static BJobState end(BOrd job) throws Exception
  {
    return await(() -> ((BJob)job.get(Sys.getStation())).getJobState(), BJobState::isComplete);
  }

  private static boolean unsecure(BComponent point, String password) throws Exception
  {
    BPointInfo info = new BPointInfo();
    info.setFrom(BPointSecureStatus.primary);
    info.setTo(BPointSecureStatus.unsecure);
    info.setPointHandle(point.getHandle().toString());
    info.setZoneHandle(((BComponent)Fixture.config().getCustomer().get("Production")).getHandle().toString());
    info.setPrimaryUserCredentials(credentials(LDAP_USER, password));
    return info.securePoint().get();
  }

  private static void set(BSecuredNumericWritable point, String primary, String password, String secondary, String password2, String value)
  {
    BSecureDouble d = (BSecureDouble)point.getActionParameterDefault(BSecuredNumericWritable.setWithAuthentication);
    d.setPrimaryCredentials(credentials(primary, password));
    d.setSecondaryCredentials(credentials(secondary, password2));
    d.setUserName(primary);
    d.setManager(secondary);
    d.setIsValidUser(true);
    d.setReasonForChange("Calibration");
    d.setNewValue(value);
    point.setWithAuthentication(d);
  }

  /** primary/secondary/value of every secured record. */
  private static List<String> records() throws Exception
  {
    List<String> out = new ArrayList<>();
    try (HistorySpaceConnection c = ((BHistoryService)Sys.getService(BHistoryService.TYPE)).getDatabase().getDbConnection(null))
    {
      for (BIHistory h : c.getHistories())
        try (TableCursor<BHistoryRecord> cur = c.scan(h).cursor())
        {
          while (cur.next())
            if (cur.get() instanceof BSecuredTrendRecord r)
              out.add(r.getPrimarySigner() + "/" + r.getSecondarySigner() + "/" + r.getValue());
        }
    }
    return out;
  }

  interface Poll<T> { T get() throws Exception; }

  private static <T> T await(Poll<T> poll, java.util.function.Predicate<T> done) throws Exception
  {
    long end = System.currentTimeMillis() + 10000;
    T v = poll.get();
    while (!done.test(v) && System.currentTimeMillis() < end)
    {
      Thread.sleep(50);
      v = poll.get();
    }
    return v;
  }
}
