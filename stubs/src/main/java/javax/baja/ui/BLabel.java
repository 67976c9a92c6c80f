// Stand-in for the host framework's BLabel: a line of text.
package javax.baja.ui;

public class BLabel extends BWidget
{
  public BLabel() { this(""); }
  public BLabel(String text) { this.text = text; }

  public String getText() { return text; }
  public void setText(String text) { this.text = text; }

  private volatile String text;
}
