// Stand-in for the host framework's NiagaraSession: a user's session; isSecure tells whether it came over a secure channel.
package com.tridium.session;

public class NiagaraSession
{
  public NiagaraSession(boolean secure) { this(secure, null); }
  public NiagaraSession(boolean secure, javax.baja.user.BUser user) { this.secure = secure; this.user = user; }

  public boolean isSecure() { return secure; }
  public javax.baja.user.BUser getUser() { return user; }

  private final boolean secure;
  private final javax.baja.user.BUser user;
}
