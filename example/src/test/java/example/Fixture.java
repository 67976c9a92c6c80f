package example;

import com.norderio.ps.model.BSecuredDashboardConfiguration;
import com.tridium.session.NiagaraSession;
import com.tridium.session.NiagaraSuperSession;
import com.tridium.session.SessionManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.baja.control.BControlPoint;
import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;
import javax.baja.sys.BStation;
import javax.baja.sys.Sys;
import javax.baja.ui.BWidget;
import javax.baja.user.BUser;
import javax.baja.user.BUserService;

/** The example station, started once for all tests of this JVM, and the test-only licensed state. */
final class Fixture
{
  static synchronized BStation station()
  {
    if (station == null) station = ExampleStation.start();
    return station;
  }

  static BSecuredDashboardConfiguration config() { station(); return BSecuredDashboardConfiguration.getESignature(); }

  static BComponent point(String name) { return (BComponent)((BComponent)station().get("Points")).get(name); }

  static BUser user(String name) { return ((BUserService)Sys.getService(BUserService.TYPE)).getUser(name); }

  /** The current thread serves this user over a secure session. */
  static void signIn(String user)
  {
    NiagaraSuperSession s = new NiagaraSuperSession();
    s.addSession(new NiagaraSession(true, user(user)));
    SessionManager.setCurrentNiagaraSuperSession(s);
  }

  /**
   * Test only: puts the configuration into its licensed state by reflection (the licence manager
   * refuses every feature) and lets the points register again; false puts it back.
   */
  static synchronized void licensed(boolean on) throws Exception
  {
    BSecuredDashboardConfiguration config = config();
    set("isLocalLicense", on);
    set("maxPoints", on ? 100 : 0);
    set("currentPoints", 0);
    ((List<?>)get("usedPointHandles")).clear();
    config.setIsLicensed(on);
    config.setMaxPointCount(on ? 100 : 0);
    for (BControlPoint p : ((BComponent)station().get("Points")).getChildren(BControlPoint.class)) p.atSteadyState();
  }

  /** Polls (up to 10 s) until the call answers non-null, and returns that answer. */
  static <T> T waitFor(Callable<T> f) throws Exception
  {
    for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(50))
    {
      T v = f.call();
      if (v != null) return v;
    }
    throw new AssertionError("timed out");
  }

  /** The widgets of the class under the root, depth first in slot order. */
  static <T> List<T> find(BComplex root, Class<T> cls)
  {
    List<T> out = new ArrayList<>();
    for (BWidget w : root.getChildren(BWidget.class))
    {
      if (cls.isInstance(w)) out.add(cls.cast(w));
      out.addAll(find(w, cls));
    }
    return out;
  }

  private static Field field(String name) throws Exception
  {
    Field f = BSecuredDashboardConfiguration.class.getDeclaredField(name);
    f.setAccessible(true);
    return f;
  }

  private static void set(String name, Object v) throws Exception { field(name).set(null, v); }

  private static Object get(String name) throws Exception { return field(name).get(null); }

  private static BStation station;

  private Fixture() {}
}
