// Stand-in for the host framework's BFoxClientConnection: a station's connection to a remote station. No socket:
// the remote station is this station (a subclass's checkReachable may refuse); engage/disengage keep the interests
// that hold it open, and its channels (getChannels().get(name, type)) are made on first use and kept by name.
package com.tridium.fox.sys;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.baja.sys.BComponent;
import javax.baja.sys.BObject;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BFoxClientConnection extends BComponent
{
  public static final Property useFoxs = newProperty(0, true, null);

  public boolean getUseFoxs() { return getBoolean(useFoxs); }

  /** What holds the connection open; its toString labels it. */
  public static class Interest {}

  public static class StringInterest extends Interest
  {
    public StringInterest(String label) { this.label = label; }
    public String toString() { return label; }
    private final String label;
  }

  /** Connects; a subclass's checkReachable refuses (throws) when the remote station is not reachable. */
  public void connect() { checkReachable(); connected = true; }
  public void disconnect() { connected = false; }
  public boolean isConnected() { return connected; }

  /** Host hook: throws when the remote end cannot be reached (always reachable here). */
  protected void checkReachable() {}

  public void engage(Object interest) { engageNoRetry(interest); }
  /** One attempt to connect, then the interest holds the connection. */
  public void engageNoRetry(Object interest) { if (!connected) connect(); interests.add(interest); }
  public void disengage(Object interest) { interests.remove(interest); }

  public Channels getChannels() { return channels; }

  /** The connection's channels by name. */
  public static class Channels
  {
    public BObject get(String name, Type type) { return map.computeIfAbsent(name, n -> type.getInstance()); }
    private final Map<String, BObject> map = new ConcurrentHashMap<>();
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BFoxClientConnection.class);

  private final Set<Object> interests = ConcurrentHashMap.newKeySet();
  private final Channels channels = new Channels();
  private volatile boolean connected;
}
