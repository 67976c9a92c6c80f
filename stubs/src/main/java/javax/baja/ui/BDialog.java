// Stand-in for the host framework's BDialog: a dialog with a title and content. Nobody is there to
// press a button, so open answers OK at once; error and info keep what they showed (see getLastShown).
package javax.baja.ui;

public class BDialog extends BWidget
{
  public static final int OK = 0x01;
  public static final int CANCEL = 0x02;
  public static final int OK_CANCEL = OK | CANCEL;

  public BDialog(String title, BWidget content)
  {
    this.title = title;
    this.message = textOf(content);
    if (content != null) setChild("content", content);
  }

  public String getTitle() { return title; }
  public BWidget getContent() { return getChild("content"); }

  /** The text shown: the content's (a label's text, a text or a value's text). */
  public String getMessage() { return message; }

  /** Shows the dialog; it answers OK. */
  public int open()
  {
    lastShown = this;
    return OK;
  }

  /** Shows the content with the buttons; a widget with OK and Cancel is an option dialog (see BOptionDialog.open). */
  public static int open(BWidget owner, String title, Object content, int buttons)
  {
    if (content instanceof BWidget && buttons == OK_CANCEL) return new com.tridium.ui.BOptionDialog(title, (BWidget)content).open();
    return make(title, content, null).open();
  }

  public static void error(BWidget owner, Object content) { error(owner, "Error", content, null); }
  public static void error(BWidget owner, String title, Object content) { error(owner, title, content, null); }
  public static void error(BWidget owner, String title, Object content, Object details) { make(title, content, details).open(); }

  public static void info(BWidget owner, Object content) { info(owner, "Information", content); }
  public static void info(BWidget owner, String title, Object content) { make(title, content, null).open(); }

  /** Host: the dialog last shown (its title and message), or null. */
  public static BDialog getLastShown() { return lastShown; }

  private static BDialog make(String title, Object content, Object details)
  {
    BDialog d = new BDialog(title, content instanceof BWidget ? (BWidget)content : null);
    if (!(content instanceof BWidget)) d.message = content == null ? "" : content.toString();
    d.details = details == null ? null : details.toString();
    return d;
  }

  private static String textOf(BWidget w)
  {
    if (w instanceof BLabel) return ((BLabel)w).getText();
    if (w instanceof BTextField) return ((BTextField)w).getText();
    return w == null ? "" : w.toString();
  }

  private static volatile BDialog lastShown;
  private final String title;
  private volatile String message;
  private volatile String details;
}
