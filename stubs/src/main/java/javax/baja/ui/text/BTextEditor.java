// Stand-in for the host framework's BTextEditor: the editor of a text pane; it may be read-only.
package javax.baja.ui.text;

import javax.baja.ui.BWidget;

public class BTextEditor extends BWidget
{
  public void setEditable(boolean editable) { this.editable = editable; }

  private volatile boolean editable = true;
}
