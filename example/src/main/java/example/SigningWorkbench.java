// Workbench's part for a secured action: connected to the station, it finds the field editor registered
// for the action's parameter type, loads it with the point's parameter default and shows it in an option
// dialog; on OK it invokes the action with the value the editor saves.
package example;

import com.tridium.fox.sys.BFoxSession;
import com.tridium.ui.BOptionDialog;
import com.tridium.workbench.shell.BNiagaraWbShell;

import javax.baja.agent.AgentInfo;
import javax.baja.naming.BOrd;
import javax.baja.sys.Action;
import javax.baja.sys.BComponent;
import javax.baja.sys.BValue;
import javax.baja.sys.Sys;
import javax.baja.ui.BDialog;
import javax.baja.ui.BLabel;
import javax.baja.user.BUser;
import javax.baja.user.BUserService;
import javax.baja.workbench.fieldeditor.BWbFieldEditor;

public final class SigningWorkbench
{
  /** The current thread is Workbench, logged in to the station as the user over foxs (secure) or fox. */
  public static BFoxSession connect(String user, boolean foxs)
  {
    BFoxSession.setClient(null);
    BUser u = ((BUserService)Sys.getService(BUserService.TYPE)).getUser(user);
    BFoxSession session = new BFoxSession("localhost", foxs ? 4911 : 1911, foxs, u);
    BFoxSession.setClient(session);
    return session;
  }

  public static void disconnect() { BFoxSession.setClient(null); }

  /**
   * Workbench goes to the point's action: the field editor registered as an agent on the type of the
   * action's parameter, loaded with the point's getActionParameterDefault, in an option dialog.
   */
  public static BOptionDialog open(BComponent point, Action action) throws Exception
  {
    BNiagaraWbShell.getWbHistory().add(BOrd.make(BOrd.toSession(point).getNavOrd() + "|station:|" + point.getSlotPathOrd()));
    BValue value = point.getActionParameterDefault(action);
    for (AgentInfo agent : value.getAgents(null).list())
    {
      if (!agent.getAgentType().is(BWbFieldEditor.TYPE)) continue;
      BWbFieldEditor editor = (BWbFieldEditor)agent.getAgentType().getInstance();
      editor.loadValue(value);
      return new BOptionDialog(point.getDisplayName(null) + ": " + action.getName(), editor);
    }
    throw new IllegalStateException("No field editor for " + value.getType());
  }

  /** OK: when the dialog answers OK, the action is invoked on the point with the editor's saveValue(); false when it is cancelled. */
  public static boolean ok(BComponent point, Action action, BOptionDialog dialog) throws Exception
  {
    if (dialog.open() != BDialog.OK) return false;
    point.invoke(action, (BValue)((BWbFieldEditor)dialog.getContent()).saveValue());
    return true;
  }

  /** Starts the example station and opens the signing editor of SecuredNumericWritable.setWithAuthentication as alice. */
  public static void main(String[] args) throws Exception
  {
    ExampleStation.start();
    BComponent point = (BComponent)((BComponent)Sys.getStation().get("Points")).get("SecuredNumericWritable");
    connect("alice", true);
    BOptionDialog dialog = open(point, point.getAction("setWithAuthentication"));
    BWbFieldEditor editor = (BWbFieldEditor)dialog.getContent();
    System.out.println("Dialog '" + dialog.getTitle() + "': " + editor.getType());
    System.out.println("  shows: " + (editor.getContent() instanceof BLabel ? ((BLabel)editor.getContent()).getText() : editor.getContent().getType()));
    Thread.sleep(1000);
    System.out.println("  OK invokes the action: " + ok(point, point.getAction("setWithAuthentication"), dialog));
    System.exit(0);
  }

  private SigningWorkbench() {}
}
