// Workbench's part for remote second signatures: connected to the station as a user, it goes to the
// dashboard configuration's SecondaryRemoteAuthentication and opens the view registered as an agent on its
// type (the remote approval view), loaded with the component; leaving the view deactivates it.
package example;

import com.norderio.ps.model.BSecuredDashboardConfiguration;
import com.norderio.ps.model.BSecuredNumericWritable;
import com.norderio.ps.model.parameters.BSecureDouble;
import com.quarero.model.config.BSecondaryRemoteAuthentication;
import com.tridium.nd.BNiagaraStation;
import com.tridium.workbench.shell.BNiagaraWbShell;

import javax.baja.agent.AgentInfo;
import javax.baja.naming.BOrd;
import javax.baja.security.BPassword;
import javax.baja.security.BUsernameAndPassword;
import javax.baja.status.BStatus;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.Sys;
import javax.baja.ui.BLabel;
import javax.baja.ui.BWidget;
import javax.baja.workbench.view.BWbView;

public final class ApprovalWorkbench
{
  /**
   * Workbench, logged in to the station as the user over foxs, goes to the SecondaryRemoteAuthentication and
   * opens the view registered on its type; the view's context names the user ("username").
   */
  public static BWbView open(String user) throws Exception
  {
    SigningWorkbench.connect(user, true);
    BComponent sra = (BComponent)BOrd.make("station:|slot:/ElectronicSignature/secondaryRemoteAuthentication").get();
    BNiagaraWbShell.getWbHistory().add(BOrd.make(BOrd.toSession(sra).getNavOrd() + "|station:|" + sra.getSlotPathOrd()));
    for (AgentInfo agent : sra.getAgents(null).list())
    {
      if (!agent.getAgentType().is(BWbView.TYPE)) continue;
      BWbView view = (BWbView)agent.getAgentType().getInstance();
      view.loadValue(sra, BFacets.make("username", user));
      return view;
    }
    throw new IllegalStateException("No view for " + sra.getType());
  }

  /** The user leaves the view. */
  public static void leave(BWbView view)
  {
    view.deactivated();
    SigningWorkbench.disconnect();
  }

  /** The label texts the view shows, depth first, one a line. */
  public static String text(BWidget root)
  {
    StringBuilder b = new StringBuilder();
    for (BWidget w : root.getChildWidgets())
    {
      if (!w.isVisible()) continue;
      if (w instanceof BLabel && !((BLabel)w).getText().isBlank()) b.append(((BLabel)w).getText()).append('\n');
      b.append(text(w));
    }
    return b.toString();
  }

  /**
   * Starts the example station as saved with one pending request (alice asks bob to second-sign 42 on
   * SecuredNumericWritable) and its network's station down, and opens the approval view as bob.
   */
  public static void main(String[] args) throws Exception
  {
    ExampleStation.start();
    BSecondaryRemoteAuthentication sra = BSecuredDashboardConfiguration.getESignature().getSecondaryRemoteAuthentication();
    sra.setShouldStoreStationRemoteRequestInBogFile(true);
    BSecuredNumericWritable point = (BSecuredNumericWritable)((BComponent)Sys.getStation().get("Points")).get("SecuredNumericWritable");
    BSecureDouble request = (BSecureDouble)point.getActionParameterDefault(BSecuredNumericWritable.setWithAuthentication);
    request.setNewValue("42");
    request.setUserName("alice");
    request.setManager("bob");
    request.setReasonForChange("Calibration");
    request.setPrimaryComments("new set point");
    request.setIsSecondaryRemote(true);
    request.setIsPending(true);
    request.setRequestTime(BAbsTime.now());
    request.setComponentHandle(point.getHandle().toString());
    request.setPointOrd(point.getSlotPathOrd());
    request.setPrimaryCredentials(new BUsernameAndPassword("alice", BPassword.DEFAULT));
    request.setSecondaryCredentials(new BUsernameAndPassword("bob", BPassword.DEFAULT));
    sra.add("remote?", request);
    // the network's station is down: the stand-in's remote station is this station, up it would list the same request again
    ((BNiagaraStation)BOrd.make("station:|slot:/Drivers/NiagaraNetwork/remoteStation").get()).setStatus(BStatus.down);

    BWbView view = open("bob");
    System.out.println("View '" + view.getType() + "' on " + view.getCurrentValue().getType() + " as bob:");
    System.out.print(text(view));
    leave(view);
    System.exit(0);
  }

  private ApprovalWorkbench() {}
}
