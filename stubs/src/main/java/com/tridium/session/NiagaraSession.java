// Stand-in for the host framework's NiagaraSession: a user's session; isSecure tells whether it came over a secure channel.
package com.tridium.session;

public class NiagaraSession
{
  public NiagaraSession(boolean secure) { this.secure = secure; }

  public boolean isSecure() { return secure; }

  private final boolean secure;
}
