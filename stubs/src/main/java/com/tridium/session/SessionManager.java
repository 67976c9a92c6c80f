// Stand-in for the host framework's SessionManager: the super session of the request the current thread serves
// (none for work started inside the station).
package com.tridium.session;

public final class SessionManager
{
  public static NiagaraSuperSession getCurrentNiagaraSuperSession() { return CURRENT.get(); }

  /** Host: the thread now serves this client (null: none). */
  public static void setCurrentNiagaraSuperSession(NiagaraSuperSession s) { CURRENT.set(s); }

  private static final ThreadLocal<NiagaraSuperSession> CURRENT = new ThreadLocal<>();

  private SessionManager() {}
}
