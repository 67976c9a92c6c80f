// Stand-in for the host framework's BTextField: one line of editable text.
package javax.baja.ui;

public class BTextField extends BWidget
{
  public BTextField() { this(""); }
  public BTextField(String text) { this.text = text; }

  public String getText() { return text; }
  public void setText(String text) { this.text = text; }

  public void setEditable(boolean editable) { this.editable = editable; }

  private volatile String text;
  private volatile boolean editable = true;
}
