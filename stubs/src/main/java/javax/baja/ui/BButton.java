// Stand-in for the host framework's BButton: a button with a text; pressing it fires actionPerformed.
package javax.baja.ui;

import javax.baja.sys.Topic;

public class BButton extends BWidget
{
  public static final Topic actionPerformed = newTopic(0, null);

  public BButton() { this(""); }
  public BButton(String text) { this.text = text; }

  public String getText() { return text; }
  public void setText(String text) { this.text = text; }

  private volatile String text;
}
