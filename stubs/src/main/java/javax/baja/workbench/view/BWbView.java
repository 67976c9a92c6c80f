// Stand-in for the host framework's BWbView: the Workbench view of one value. loadValue keeps the value and
// its context and lets the view build its content (doLoadValue); Workbench calls deactivated when the user
// leaves the view. A view lives in Workbench: its actions run there one at a time, as a client of the
// session the view was loaded through (see BFoxSession.setClient), whichever thread (a timer, a clock
// ticket) invokes them; the host reads the view's widgets holding the view's lock, as Workbench's UI does.
package javax.baja.workbench.view;

import com.tridium.fox.sys.BFoxSession;

import javax.baja.sys.Action;
import javax.baja.sys.BObject;
import javax.baja.sys.BValue;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BWidget;

public class BWbView extends BWidget
{
  public void loadValue(BObject value) throws Exception { loadValue(value, null); }

  public void loadValue(BObject value, Context cx) throws Exception
  {
    session = BFoxSession.getClient();
    currentValue = value;
    currentContext = cx;
    doLoadValue(value, cx);
  }

  protected void doLoadValue(BObject value, Context cx) throws Exception {}

  /** The value last loaded. */
  public BObject getCurrentValue() { return currentValue; }

  public Context getCurrentContext() { return currentContext; }

  public BWidget getContent() { return getChild("content"); }
  public void setContent(BWidget content) { setChild("content", content); }

  /** Host: the user leaves the view. */
  public void deactivated() {}

  /** Runs the action in Workbench, after any other of the view's: the thread is the client of the view's session meanwhile. */
  public synchronized BValue invoke(Action a, BValue arg, Context cx)
  {
    BFoxSession previous = BFoxSession.getClient();
    BFoxSession.setClient(session);
    try { return super.invoke(a, arg, cx); }
    finally { BFoxSession.setClient(previous); }
  }

  public static final Type TYPE = Sys.loadType(BWbView.class);

  private volatile BFoxSession session;
  private volatile BObject currentValue;
  private volatile Context currentContext;
}
