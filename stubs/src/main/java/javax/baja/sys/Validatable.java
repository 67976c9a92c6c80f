// Stand-in for the host framework's Validatable: the proposed values of a component.
package javax.baja.sys;

public interface Validatable
{
  BComplex getValidatable();
  BValue getProposedValue(Property p);
  Property[] getModifiedProperties();
  boolean isTransient();
}
