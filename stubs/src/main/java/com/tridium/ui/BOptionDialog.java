// Stand-in for the host framework's BOptionDialog: a dialog around content with OK and Cancel buttons.
package com.tridium.ui;

import javax.baja.ui.BButton;
import javax.baja.ui.BDialog;
import javax.baja.ui.BWidget;

public class BOptionDialog extends BDialog
{
  public BOptionDialog(String title, BWidget content) { super(title, content); }

  public BButton getOkButton() { return okButton; }
  public BButton getCancelButton() { return cancelButton; }

  /** Shows the dialog: the user presses OK when it is enabled (it answers OK), else Cancel. */
  public int open()
  {
    super.open();
    return okButton.isEnabled() ? OK : CANCEL;
  }

  private final BButton okButton = new BButton("OK");
  private final BButton cancelButton = new BButton("Cancel");
}
