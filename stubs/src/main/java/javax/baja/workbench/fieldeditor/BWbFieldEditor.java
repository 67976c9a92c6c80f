// Stand-in for the host framework's BWbFieldEditor: the Workbench editor of one value. loadValue keeps the
// value and lets the editor build its content (doLoadValue); saveValue returns what the editor saves into it
// (doSaveValue). setModified marks it modified and fires the setModified topic.
package javax.baja.workbench.fieldeditor;

import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Topic;
import javax.baja.sys.Type;
import javax.baja.ui.BWidget;

public class BWbFieldEditor extends BWidget
{
  public static final Topic setModified = newTopic(0, null);

  public void loadValue(BObject value) { loadValue(value, null); }

  /** Loads the value; what the editor fails to build its content with comes back unchecked. */
  public void loadValue(BObject value, Context cx)
  {
    currentValue = value;
    currentContext = cx;
    modified = false;
    try { doLoadValue(value, cx); }
    catch (RuntimeException e) { throw e; }
    catch (Exception e) { throw new RuntimeException(e); }
  }

  public BObject saveValue() throws Exception { return saveValue(null); }

  public BObject saveValue(Context cx) throws Exception
  {
    BObject saved = doSaveValue(currentValue, cx);
    modified = false;
    return saved;
  }

  protected void doLoadValue(BObject value, Context cx) throws Exception {}

  protected BObject doSaveValue(BObject value, Context cx) throws Exception { return value; }

  /** The value last loaded. */
  public BObject getCurrentValue() { return currentValue; }

  public Context getCurrentContext() { return currentContext; }

  public BWidget getContent() { return getChild("content"); }
  public void setContent(BWidget content) { setChild("content", content); }

  public void setModified()
  {
    modified = true;
    fire(setModified, null, null);
  }

  public static final Type TYPE = Sys.loadType(BWbFieldEditor.class);

  private volatile BObject currentValue;
  private volatile Context currentContext;
  private volatile boolean modified;
}
