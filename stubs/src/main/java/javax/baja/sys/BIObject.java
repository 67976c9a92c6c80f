// Stand-in for the host framework's BIObject.
package javax.baja.sys;

public interface BIObject
{
  Type getType();
}
