/*
 * Checks how the electronicSignature module's agents are registered and filtered, using the
 * started station from Fixture. The first test walks the AGENTS table. For each row it checks that
 * the agent's type is registered in the module, that it names the expected script and build type,
 * and that it appears with the expected permissions on each type listed. It also checks that four
 * slot facets resolve to the right UX field editors. The second test checks that the getAgents
 * overrides reorder and filter agents: on points, on the configuration, on the console recipient,
 * and on signing parameters before and after they are placed under a
 * SecondaryRemoteAuthentication.
 */
package example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.norderio.ps.model.BSecuredDashboardConfiguration;
import com.norderio.ps.model.parameters.*;
import com.norderio.ps.webeditors.*;
import com.quarero.model.config.BSecondaryRemoteAuthentication;
import com.tridium.alarm.ux.BAlarmJsBuild;

import java.util.ArrayList;
import java.util.List;

import javax.baja.agent.AgentInfo;
import javax.baja.agent.AgentList;
import javax.baja.sys.BComponent;
import javax.baja.sys.BObject;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BTypeSpec;
import javax.baja.web.js.BIJavaScript;
import javax.baja.web.js.JsInfo;
import javax.baja.webeditors.ux.BWebEditorsJsBuild;

import org.junit.jupiter.api.Test;

class AgentsTest
{
  /**
   * Agent ids and type names are prefixed with this module name.
   */
  static final String ES = "electronicSignature:";
  /**
   * The menu agent's id, which the second test expects first on every secured point.
   */
  static final String MENU = ES + "SecuredComponentMenuAgent";

  /** agent, its script under module://electronicSignature/rc/, build type, required permissions, the types it is on */
  static final Object[][] AGENTS = {
    { BCustomerManager.INSTANCE, "wb/mgr/CustomerManager.js", null, "", "SecuredDashboardConfiguration" },
    { BPointListEditor.INSTANCE, "fe/baja/PointListEditor.js", null, "" },
    { BProtectedAlarmConsole.INSTANCE, "wb/mgr/ProtectedAlarmConsole.js", BAlarmJsBuild.TYPE, "r", "ProtectedConsoleRecipient" },
    { BProtectedAlarmDatabaseMaintenanceView.INSTANCE, "wb/mgr/ProtectedAlarmDatabaseMaintenance.js", null, "ri", "SecuredDashboardConfiguration" },
    { BProtectedHistoryDatabaseMaintenanceView.INSTANCE, "wb/mgr/ProtectedHistoryDatabaseMaintenanceView.js", null, "ri", "SecuredDashboardConfiguration" },
    { BReasonManager.INSTANCE, "wb/mgr/ReasonConfigurationManager.js", null, "", "ReasonSet" },
    { BReasonsetSelectionUxFE.INSTANCE, "fe/baja/ReasonSetListEditor.js", BWebEditorsJsBuild.TYPE, "" },
    { BRemoteAuthenticationView.INSTANCE, "wb/view/RemoteAuthenticationView.js", null, "ri", "SecondaryRemoteAuthentication" },
    { BSecuredActiveInactiveEditor.INSTANCE, "fe/baja/SecuredActiveInactiveEditor.js", null, "", "SecureActiveInactive" },
    { BSecuredAutoEditor.INSTANCE, "fe/baja/SecuredAutoEditor.js", null, "", "SecureAuto" },
    { BSecuredBooleanEditor.INSTANCE, "fe/baja/SecuredBooleanEditor.js", null, "", "SecureBoolean" },
    { BSecuredBooleanOverrideEditor.INSTANCE, "fe/baja/SecuredBooleanOverrideEditor.js", null, "", "SecureBooleanOverride" },
    { BSecuredComponentMenuAgentEditor.INSTANCE, "fe/baja/SecuredComponentMenuAgentEditor.js", null, "", "SecuredBooleanWritable",
      "SecuredNumericWritable", "SecuredStringWritable", "SecuredEnumWritable", "SecuredEnumPoint", "SecuredStringPoint",
      "SecuredNumericPoint", "SecuredBooleanPoint", "Customer", "SecuredDashboardConfiguration", "Zone" },
    { BSecuredEnumEditor.INSTANCE, "fe/baja/SecuredEnumEditor.js", null, "", "SecureEnum" },
    { BSecuredEnumOverrideEditor.INSTANCE, "fe/baja/SecuredEnumOverrideEditor.js", null, "", "SecureEnumOverride" },
    { BSecuredFacetEditor.INSTANCE, "fe/baja/SecuredFacetsEditor.js", null, "", "SecureFacet" },
    { BSecuredNumericEditor.INSTANCE, "fe/baja/SecuredNumericEditor.js", null, "", "SecureDouble" },
    { BSecuredNumericOverrideEditor.INSTANCE, "fe/baja/SecuredNumericOverrideEditor.js", null, "", "SecureNumericOverride" },
    { BSecuredPointManagementEditor.INSTANCE, "fe/baja/SecuredPointManagementEditor.js", null, "", "SecurePointManager" },
    { BSecuredStringEditor.INSTANCE, "fe/baja/SecuredStringEditor.js", null, "", "SecureString" },
    { BSecuredStringOverrideEditor.INSTANCE, "fe/baja/SecuredStringOverrideEditor.js", null, "", "SecureStringOverride" },
    { BStationListEditor.INSTANCE, "fe/baja/StationListEditor.js", BWebEditorsJsBuild.TYPE, "" },
    { BUserAuthenticatorMgrAgent.INSTANCE, "wb/UserAuthenticatorMgrAgent.js", null, "", "SecureUserMixIn" },
    { BUxSecuredHistoryMenuAgent.INSTANCE, "fe/baja/SecuredHistoryMenuAgent.js", null, "", "history:HistorySpace", "history:HistoryDevice" },
    { BValidationStringEditor.INSTANCE, "fe/baja/ValidationStringEditor.js", null, "" },
    { BZoneManager.INSTANCE, "wb/mgr/ZoneManager.js", null, "", "Customer" },
  };

  @Test
  void eachAgentIsRegisteredFoundForItsTypesAndNamesItsScript()
  {
    // Guards the table size, so adding or removing an agent row means updating this count as well.
    assertEquals(26, AGENTS.length);
    for (Object[] a : AGENTS)
    {
      Type type = ((BObject)a[0]).getType();
      // Resolving the type's name again must give back the same Type object, which proves the type
      // is registered under that name.
      assertSame(type, Sys.getType(type.toString()), type + " registered");
      assertEquals("electronicSignature", type.getModule().getModuleName(), type.toString());
      JsInfo js = ((BIJavaScript)a[0]).getJsInfo(null);
      assertEquals("module://electronicSignature/rc/" + a[1], js.getJsOrd().toString());
      // A null in the table means the agent reports no build type.
      assertSame(a[2], js.getBuildType());
      // Entries from index 4 on are the types the agent is registered on. Rows that have none are
      // only checked for type, script and build type.
      for (int i = 4; i < a.length; i++)
      {
        String on = (String)a[i];
        // Unqualified names get the module prefix, so "Zone" becomes "electronicSignature:Zone",
        // while "history:HistorySpace" is used as written. The agent is looked up by its type's id
        // on that type's registered agents.
        AgentInfo found = Sys.getType(on.contains(":") ? on : ES + on).getTypeInfo().getAgents().get(type.toString());
        assertNotNull(found, type + " on " + on);
        assertEquals(a[3], found.getRequiredPermissions(), type + " on " + on);
      }
    }
    assertNotNull(Sys.getType("baja:User").getTypeInfo().getAgents().get(ES + "SecureUserMixIn"));

    // the four named by a uxFieldEditor facet
    BSecuredDashboardConfiguration config = Fixture.config();
    BComponent zone = (BComponent)config.getCustomer().get("Production");
    Object[][] facets = { { config, "StationList", BStationListEditor.INSTANCE }, { config, "alarmReasonSets", BReasonsetSelectionUxFE.INSTANCE },
      { zone, "pointList", BPointListEditor.INSTANCE }, { config.getCustomer(), "customerName", BValidationStringEditor.INSTANCE } };
    for (Object[] f : facets)
    {
      BComponent c = (BComponent)f[0];
      // Reads the uxFieldEditor facet string. The type it resolves to must instantiate to the
      // agent's singleton.
      String spec = c.getSlotFacets(c.getSlot((String)f[1])).gets("uxFieldEditor", null);
      assertSame(f[2], BTypeSpec.make(spec).getResolvedType().getInstance(), spec);
    }
  }

  @Test
  void getAgentsOverridesReorderAndFilterByTheirNames()
  {
    // indexOf 0 means the menu agent is listed first on every one of the eight points.
    for (String p : ExampleStation.POINTS) assertEquals(0, Fixture.point(p).getAgents(null).indexOf(MENU), p);

    AgentList config = Fixture.config().getAgents(null);
    // This is an exact, ordered list. The override leaves out SecuredComponentMenuAgentEditor,
    // even though the first test found it registered on this type.
    assertEquals(List.of(ES + "CustomerManager", MENU, ES + "ProtectedAlarmDatabaseMaintenanceView", ES + "ProtectedHistoryDatabaseMaintenanceView"), ids(config));
    assertEquals("ri", config.get(ES + "ProtectedHistoryDatabaseMaintenanceView").getRequiredPermissions());

    // The console recipient lists exactly one agent, the protected alarm console.
    assertEquals(List.of(ES + "ProtectedAlarmConsole"), ids(((BComponent)((BComponent)Fixture.station().get("Services")).get("ConsoleRecipient")).getAgents(null)));

    // parameter, its Workbench editor (electronicSignature-wb; the point manager has none), its web editor: both left out under a
    // secondary remote authentication
    Object[][] params = {
      { new BSecureActiveInactive(), "SecureActiveInactiveFE", "SecuredActiveInactiveEditor" },
      { new BSecureAuto(), "SecureAutoFE", "SecuredAutoEditor" },
      { new BSecureBoolean(), "SecureBooleanFE", "SecuredBooleanEditor" },
      { new BSecureBooleanOverride(), "SecureBooleanOverrideFE", "SecuredBooleanOverrideEditor" },
      { new BSecureDouble(), "SecureDoubleFE", "SecuredNumericEditor" },
      { new BSecureEnum(), "SecureEnumFE", "SecuredEnumEditor" },
      { new BSecureEnumOverride(), "SecureEnumOverrideFE", "SecuredEnumOverrideEditor" },
      { new BSecureNumericOverride(), "SecureNumericOverrideFE", "SecuredNumericOverrideEditor" },
      { new BSecureString(), "SecureStringFE", "SecuredStringEditor" },
      { new BSecureStringOverride(), "SecureStringOverrideFE", "SecuredStringOverrideEditor" },
      { new BSecurePointManager(), null, "SecuredPointManagementEditor" },
    };
    for (Object[] p : params)
    {
      BComponent param = (BComponent)p[0];
      // The Workbench id is null for the point manager, so only its web editor is checked.
      String fe = p[1] == null ? null : ES + p[1], editor = ES + p[2];
      assertNotNull(param.getAgents(null).get(editor), editor);
      if (fe != null) assertNotNull(param.getAgents(null).get(fe), fe);
      // Placing the parameter under a new SecondaryRemoteAuthentication is what makes getAgents
      // drop both editors.
      new BSecondaryRemoteAuthentication().add("request", param);
      assertNull(param.getAgents(null).get(editor), editor);
      if (fe != null) assertNull(param.getAgents(null).get(fe), fe);
    }
    BSecureFacet facet = new BSecureFacet();
    new BSecondaryRemoteAuthentication().add("request", facet);
    // Unlike the parameters above, the facet editor stays available under a secondary remote
    // authentication.
    assertNotNull(facet.getAgents(null).get(ES + "SecuredFacetEditor"));
  }

  static List<String> ids(AgentList list)
  {
    List<String> out = new ArrayList<>();
    // Ids are collected in list order, so comparing against a List also checks ordering.
    list.forEach(a -> out.add(a.getAgentId()));
    return out;
  }
}
