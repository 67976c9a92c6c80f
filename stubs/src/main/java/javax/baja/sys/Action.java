// Stand-in for the host framework's Action.
package javax.baja.sys;

public class Action extends Slot
{
  Action(int flags, BValue parameterDefault, Type returnType, BFacets facets)
  {
    super(flags, facets);
    this.parameterDefault = parameterDefault;
    this.returnType = returnType;
  }

  public Type getParameterType() { return parameterDefault == null ? null : parameterDefault.getType(); }
  public BValue getParameterDefault() { return parameterDefault == null ? null : parameterDefault.newCopy(); }
  public Type getReturnType() { return returnType; }

  final BValue parameterDefault;
  final Type returnType;
}
