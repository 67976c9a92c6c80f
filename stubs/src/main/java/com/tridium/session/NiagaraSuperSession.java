// Stand-in for the host framework's NiagaraSuperSession: the sessions of one client, found by class.
package com.tridium.session;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class NiagaraSuperSession
{
  public void addSession(Object session) { sessions.add(session); }

  public <T> T getSession(Class<T> cls)
  {
    for (Object s : sessions) if (cls.isInstance(s)) return cls.cast(s);
    return null;
  }

  private final List<Object> sessions = new CopyOnWriteArrayList<>();
}
