// Stand-in for the host framework's BAbstractProxyExt: the extension that links a control point to its source.
package javax.baja.control.ext;

import javax.baja.control.BControlPoint;
import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public abstract class BAbstractProxyExt extends BComponent
{
  /** The point this extension sits in (its `proxyExt` slot). */
  public BControlPoint getParentPoint()
  {
    return getParent() instanceof BControlPoint ? (BControlPoint)getParent() : null;
  }

  /** Called by a writable point when one of its actions has been invoked; counts the calls. */
  public void writablePointActionInvoked() { actionsInvoked++; }

  public static final Type TYPE = Sys.loadType(BAbstractProxyExt.class);

  private int actionsInvoked;
}
