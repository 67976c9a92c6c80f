// Stand-in for the host framework's BAction: an action held as a dynamic slot value.
package javax.baja.sys;

public abstract class BAction extends BComponent
{
  public abstract Type getParameterType();
  public abstract BValue getParameterDefault();
  public abstract Type getReturnType();
  public abstract BValue invoke(BComponent target, BValue arg) throws Exception;
}
