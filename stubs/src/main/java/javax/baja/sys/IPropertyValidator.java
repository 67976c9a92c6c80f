// Stand-in for the host framework's IPropertyValidator.
package javax.baja.sys;

public interface IPropertyValidator
{
  void validateSet(Validatable validatable, Context cx);
}
