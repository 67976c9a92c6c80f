// Stand-in for the host framework's BWidget: a component of the user interface; it keeps its state
// (enabled, visible, alignment) and holds its child widgets as slots. Nothing is rendered.
package javax.baja.ui;

import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;
import javax.baja.ui.enums.BHalign;

public class BWidget extends BComponent
{
  /** The widget holding this one, or null. */
  public BWidget getParentWidget()
  {
    BComplex p = getParent();
    return p instanceof BWidget ? (BWidget)p : null;
  }

  /** The child widgets, in slot order. */
  public BWidget[] getChildWidgets() { return getChildren(BWidget.class); }

  public boolean isEnabled() { return enabled; }
  public void setEnabled(boolean enabled) { this.enabled = enabled; }

  public boolean isVisible() { return visible; }
  public void setVisible(boolean visible) { this.visible = visible; }

  public void setHalign(BHalign halign) { this.halign = halign; }

  /** The child widget held under the name, or null. */
  protected BWidget getChild(String name)
  {
    Object v = get(name);
    return v instanceof BWidget ? (BWidget)v : null;
  }

  /** Holds the widget under the name (taking it from a widget that held it), in place of the one held there; null holds none. */
  protected void setChild(String name, BWidget child)
  {
    if (child != null && child.getParent() instanceof BComponent && child.getPropertyInParent() != null)
      ((BComponent)child.getParent()).remove(child.getPropertyInParent());
    if (getProperty(name) != null) remove(name);
    if (child != null) add(name, child);
  }

  private volatile boolean enabled = true;
  private volatile boolean visible = true;
  private volatile BHalign halign = BHalign.DEFAULT;
}
