// Stand-in for the host framework's Subscriber: receives the events of the components it subscribes to.
package javax.baja.sys;

import java.util.ArrayList;
import java.util.List;

public class Subscriber
{
  public void event(BComponentEvent event) {}

  public void subscribe(BComponent c) { subscribe(c, 0); }

  /**
   * Ignores depth; in the framework a positive depth also subscribes descendants.
   */
  public void subscribe(BComponent c, int depth)
  {
    c.addSubscriber(this);
    if (!components.contains(c)) components.add(c);
    c.subscribed();
  }

  public void subscribe(BComponent[] cs) { for (BComponent c : cs) subscribe(c); }

  public void unsubscribe(BComponent c) { c.removeSubscriber(this); components.remove(c); c.unsubscribed(); }

  public void unsubscribeAll() { for (BComponent c : components.toArray(new BComponent[0])) unsubscribe(c); }

  public boolean isSubscribed(BComponent c) { return components.contains(c); }

  private final List<BComponent> components = new ArrayList<>();
}
