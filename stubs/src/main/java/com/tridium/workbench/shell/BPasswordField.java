// Stand-in for the host framework's BPasswordField: a text field whose text is a password.
package com.tridium.workbench.shell;

import javax.baja.security.BPassword;
import javax.baja.ui.BTextField;

public class BPasswordField extends BTextField
{
  public BPassword getPassword() { return BPassword.make(getText()); }
  public void setPassword(BPassword password) { setText(password == null ? "" : password.getValue()); }
}
