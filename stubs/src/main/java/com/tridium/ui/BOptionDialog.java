// Stand-in for the host framework's BOptionDialog: a dialog around content with OK and Cancel buttons.
package com.tridium.ui;

import java.util.function.Consumer;

import javax.baja.ui.BButton;
import javax.baja.ui.BDialog;
import javax.baja.ui.BWidget;

public class BOptionDialog extends BDialog
{
  public BOptionDialog(String title, BWidget content) { super(title, content); }

  public BButton getOkButton() { return okButton; }

  /**
   * Shows the dialog: the person at the screen (see setUserAtScreen) works in it, then presses OK when it
   * is enabled (it answers OK), else Cancel.
   */
  public int open()
  {
    super.open();
    Consumer<BOptionDialog> user = userAtScreen;
    if (user != null) user.accept(this);
    return okButton.isEnabled() ? OK : CANCEL;
  }

  /**
   * Host: the person at the screen: each option dialog opened is handed to them before it answers (they may
   * type into its content and press its buttons); null, nobody: the dialog answers at once.
   */
  public static void setUserAtScreen(Consumer<BOptionDialog> user) { userAtScreen = user; }

  private static volatile Consumer<BOptionDialog> userAtScreen;
  private final BButton okButton = new BButton("OK");
}
