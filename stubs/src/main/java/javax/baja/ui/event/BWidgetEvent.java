// Stand-in for the host framework's BWidgetEvent: an event fired by a widget (a pressed button), naming it.
package javax.baja.ui.event;

import javax.baja.sys.BStruct;
import javax.baja.sys.BValue;
import javax.baja.ui.BWidget;

public class BWidgetEvent extends BStruct
{
  public BWidgetEvent() { this(null); }
  public BWidgetEvent(BWidget widget) { this.widget = widget; }

  /** The widget that fired the event, or null. */
  public BWidget getWidget() { return widget; }

  public BValue newCopy(boolean exact) { return new BWidgetEvent(widget); }

  private final BWidget widget;
}
