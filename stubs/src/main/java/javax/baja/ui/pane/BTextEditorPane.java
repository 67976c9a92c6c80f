// Stand-in for the host framework's BTextEditorPane: a multi-line text with its editor, size and scroll policies.
package javax.baja.ui.pane;

import javax.baja.ui.BWidget;
import javax.baja.ui.enums.BScrollBarPolicy;
import javax.baja.ui.text.BTextEditor;

/**
 * Text, sizes and scroll policies are only stored; the text is kept apart from the editor.
 */
public class BTextEditorPane extends BWidget
{
  public BTextEditorPane() { this(""); }
  public BTextEditorPane(String text) { this.text = text; }

  public String getText() { return text; }
  public void setText(String text) { this.text = text; }

  public BTextEditor getEditor() { return editor; }

  public void setVisibleColumns(int n) { this.visibleColumns = n; }
  public void setVisibleRows(int n) { this.visibleRows = n; }

  public void setHpolicy(BScrollBarPolicy p) { this.hpolicy = p; }
  public void setVpolicy(BScrollBarPolicy p) { this.vpolicy = p; }
  public void setBorderPolicy(BScrollBarPolicy p) { this.borderPolicy = p; }

  private final BTextEditor editor = new BTextEditor();
  private volatile String text;
  private int visibleColumns, visibleRows;
  private BScrollBarPolicy hpolicy = BScrollBarPolicy.DEFAULT, vpolicy = BScrollBarPolicy.DEFAULT, borderPolicy = BScrollBarPolicy.DEFAULT;
}
