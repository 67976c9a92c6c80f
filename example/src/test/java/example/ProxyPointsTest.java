package example;

import static example.Fixture.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.norderio.ps.model.BCallAction;
import com.norderio.ps.model.BSecureNiagaraProxyExt;
import com.norderio.ps.model.BSecureVirtualAction;
import com.norderio.ps.model.Helper;
import com.norderio.ps.model.parameters.BCallParameter;
import com.norderio.ps.model.parameters.BSecureCall;
import com.norderio.ps.model.parameters.BSecureDouble;
import com.quarero.model.config.BZone;
import com.tridium.nd.BNiagaraStation;
import com.tridium.nd.point.BNiagaraPointFolder;
import com.tridium.nd.point.BNiagaraProxyExt;

import javax.baja.control.BNumericPoint;
import javax.baja.naming.BOrd;
import javax.baja.net.NotConnectedException;
import javax.baja.status.BStatus;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.BString;
import javax.baja.sys.Flags;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Proxy points under the remote station (whose connection comes back to this station) of a dual-signature point. */
class ProxyPointsTest
{
  static final String REMOTE = "station:|slot:/Points/SecuredNumericWritable";

  @Test
  void secureProxyExtOffersTheRemoteSecuredActionsAndCall() throws Exception
  {
    Fixture.licensed(true);
    Fixture.signIn("alice");
    BNumericPoint p = proxy("SecureProxy", new BSecureNiagaraProxyExt(), REMOTE);
    arrived(p);
    assertTrue(p.get("setWithAuthentication") instanceof BSecureVirtualAction);
    assertNull(p.getSlot("changeFacetsWithAuthentication"));
    assertTrue(p.get("call") instanceof BCallAction);
    assertTrue(Flags.isHidden(p, p.getSlot("call")));

    BSecureDouble d = (BSecureDouble)((BSecureVirtualAction)p.get("setWithAuthentication")).getParameterDefault();
    assertTrue(d.getIsProxyCall());
    assertEquals(p.getSlotPathOrd(), d.getPointOrdProxy());
    BFacets f = (BFacets)d.get("secureSlotFacets");
    assertEquals(Fixture.point("SecuredNumericWritable").getSlotPathOrd().toString(), f.get("SlotPath").toString());
    assertEquals(p.getNavOrd().toString(), f.get("ordInProxySession").toString());
    assertEquals(p.getHandle().toString(), f.get("proxyComponentHandle").toString());
    assertEquals(BBoolean.TRUE, f.get("usesFoxsBetweenStations"));

    // the proxy's call runs at the remote point, which has the reasons
    assertTrue(BCallParameter.getReasons(p).getReasons().contains("Calibration"));

    station().setStatus(BStatus.down);
    BComponent offline = (BComponent)((BSecureVirtualAction)p.get("setWithAuthentication")).getParameterDefault();
    assertTrue(offline instanceof BSecureDouble);
    assertEquals(BBoolean.FALSE, offline.get("connected"));
  }

  @Test
  void callActionRefusesOtherTargetsArgumentsAndAnUnreachableStation() throws Exception
  {
    BNumericPoint p = proxy("CallProxy", new BSecureNiagaraProxyExt(), REMOTE);
    arrived(p);
    Fixture.signIn("alice");
    assertThrows(IllegalArgumentException.class, () -> new BCallAction().invoke(Fixture.config(), new BSecureCall()));
    assertThrows(IllegalArgumentException.class, () -> p.invoke(p.getAction("call"), BString.make("getReasons")));
    station().setStatus(BStatus.down);
    assertThrows(NotConnectedException.class, () -> BCallParameter.getReasons(p));
  }

  @Test
  void proxyPointsOfSecuredRemotePointsGetTheSecureExt() throws Exception
  {
    Fixture.licensed(true);
    // added while the station is up: its remote actions come once it is in place, and the zone, which watches
    // the station's points, gives it the secure ext with nothing else called
    BNumericPoint plain = proxy("PlainProxy", new BNiagaraProxyExt(), REMOTE);
    arrived(plain);
    assertEquals(BSecureNiagaraProxyExt.TYPE, plain.getProxyExt().getType());
    assertEquals(REMOTE, ((BNiagaraProxyExt)plain.getProxyExt()).getPointId());
    assertTrue(plain.get("setWithAuthentication") instanceof BSecureVirtualAction);

    // added while the station was down: no actions yet; once it answers, its secured actions bring the secure ext.
    // With them, a point folder holding a proxy point: the zone watches the folder, not the point already in it.
    station().setStatus(BStatus.down);
    BNumericPoint late = proxy("LateProxy", new BNiagaraProxyExt(), REMOTE);
    BNiagaraPointFolder pointFolder = new BNiagaraPointFolder();
    BNumericPoint unwatched = proxy(pointFolder, "UnwatchedProxy", new BNiagaraProxyExt(), REMOTE);
    station().getPoints().add("ProxyFolder", pointFolder);
    BNumericPoint folder = proxy("FolderProxy", new BNiagaraProxyExt(), "station:|slot:/Points");
    assertNull(late.getSlot("setWithAuthentication"));
    station().setStatus(BStatus.ok);
    Helper.updateESignProxyPoints();
    arrived(late);
    assertEquals(BSecureNiagaraProxyExt.TYPE, late.getProxyExt().getType());
    assertTrue(late.get("setWithAuthentication") instanceof BSecureVirtualAction);
    assertTrue(late.get("call") instanceof BCallAction);

    // migrateProxyPoint gives the unwatched point the secure ext, and leaves the proxy of a point without secured actions plain
    assertEquals(BNiagaraProxyExt.TYPE, unwatched.getProxyExt().getType());
    ((BZone)BOrd.make("station:|slot:/ElectronicSignature/customer/Production").get()).migrateProxyPoint();
    arrived(unwatched);
    assertEquals(BSecureNiagaraProxyExt.TYPE, unwatched.getProxyExt().getType());
    assertTrue(unwatched.get("setWithAuthentication") instanceof BSecureVirtualAction);
    assertEquals(BNiagaraProxyExt.TYPE, folder.getProxyExt().getType());
  }

  @AfterEach
  void removeProxies()
  {
    station().setStatus(BStatus.ok);
    for (String n : new String[] { "SecureProxy", "CallProxy", "PlainProxy", "FolderProxy", "LateProxy", "ProxyFolder" })
      if (station().getPoints().get(n) != null) station().getPoints().remove(n);
  }

  static BNiagaraStation station()
  {
    Fixture.station();
    return (BNiagaraStation)BOrd.make("station:|slot:/Drivers/NiagaraNetwork/remoteStation").get();
  }

  /** A numeric proxy point (the kind the zone watches) of the remote point, under the remote station's points. */
  private static BNumericPoint proxy(String name, BNiagaraProxyExt ext, String pointId) { return proxy(station().getPoints(), name, ext, pointId); }

  private static BNumericPoint proxy(BComponent parent, String name, BNiagaraProxyExt ext, String pointId)
  {
    ext.setPointId(pointId);
    BNumericPoint p = new BNumericPoint();
    p.setProxyExt(ext);
    parent.add(name, p);
    return p;
  }

  /** Waits for a secure ext's remote actions: its call action comes last. */
  private static void arrived(BNumericPoint p) throws Exception { waitFor(() -> p.getSlot("call")); }
}
