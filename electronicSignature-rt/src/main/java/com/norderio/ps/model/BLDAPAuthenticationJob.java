/*
 * A job that checks a user name and password through the user's authentication scheme (the LDAP
 * scheme for directory users). Helper.asyncVerifyLdapCredential submits it to the job service and
 * returns its ord; Helper.ldapStatus reads its state while BPointInfo polls. It ends success when the
 * scheme's login gives a subject and failed otherwise, including for an unknown user (no scheme).
 */
package com.norderio.ps.model;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.baja.authn.BAuthenticationScheme;
import javax.baja.job.BJob;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.user.BUser;
import javax.security.auth.login.LoginContext;
import javax.security.auth.login.LoginException;

@NiagaraType
public class BLDAPAuthenticationJob
        extends BJob {

  // Kept in fields, not slots, so the password never shows in the job service.
  private BUser user;
  private String userName;
  private String password;

  public void setCredentials(BUser user, String userName, String password) {
    this.user = user;
    this.userName = userName;
    this.password = password;
  }

  @Override
  public void run(Context cx) throws Exception {
    try {
      BAuthenticationScheme scheme = user == null ? null : user.getAuthenticationScheme();
      if (scheme == null) {
        throw new LoginException("No authentication scheme for user [" + userName + "]");
      }
      BLDAPUserNamePasswordCallbackHandler handler = new BLDAPUserNamePasswordCallbackHandler();
      handler.setCredential(userName, password);
      LoginContext lc = scheme.login(handler);
      if (lc == null || lc.getSubject() == null) {
        throw new LoginException("Authentication failed for user [" + userName + "]");
      }
      log.log(Level.FINEST, "LDAP authentication succeeded for user [" + userName + "]");
    } finally {
      password = null;
    }
  }

  @Override
  public Type getType() {
    return TYPE;
  }

  public static final Type TYPE = Sys.loadType(BLDAPAuthenticationJob.class);

  protected static final Logger log = Logger.getLogger("electronicSignature.LDAPAuthenticationJob");
}
