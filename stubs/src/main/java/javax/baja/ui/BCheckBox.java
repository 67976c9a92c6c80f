// Stand-in for the host framework's BCheckBox: a box with a text, ticked or not; a click fires actionPerformed.
package javax.baja.ui;

import javax.baja.sys.Topic;

public class BCheckBox extends BWidget
{
  public static final Topic actionPerformed = newTopic(0, null);

  public BCheckBox() { this(""); }
  public BCheckBox(String text) { this.text = text; }

  public String getText() { return text; }

  public boolean getSelected() { return selected; }
  public boolean isSelected() { return selected; }
  public void setSelected(boolean selected) { this.selected = selected; }

  private final String text;
  private volatile boolean selected;
}
