/*
 * The callback handler that an authentication scheme's login takes: it answers the scheme's name
 * callback with the user name and its password callback with the password given to setCredential.
 * Any other callback is refused with UnsupportedCallbackException.
 */
package com.norderio.ps.model;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BObject;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.callback.UnsupportedCallbackException;

@NiagaraType
public class BLDAPUserNamePasswordCallbackHandler
        extends BObject
        implements CallbackHandler {

  private String userName;
  private String password;

  /**
   * Keeps the credentials that the next login will be answered with.
   */
  public void setCredential(String userName, String password) {
    this.userName = userName;
    this.password = password;
  }

  @Override
  public void handle(Callback[] callbacks) throws UnsupportedCallbackException {
    for (Callback callback : callbacks) {
      if (callback instanceof NameCallback) {
        ((NameCallback) callback).setName(userName);
      } else if (callback instanceof PasswordCallback) {
        ((PasswordCallback) callback).setPassword(password == null ? null : password.toCharArray());
      } else {
        throw new UnsupportedCallbackException(callback);
      }
    }
  }

  @Override
  public Type getType() {
    return TYPE;
  }

  public static final Type TYPE = Sys.loadType(BLDAPUserNamePasswordCallbackHandler.class);
}
