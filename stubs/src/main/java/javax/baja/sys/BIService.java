// Stand-in for the host framework's BIService.
package javax.baja.sys;

public interface BIService extends BIObject
{
  default Type[] getServiceTypes() { return new Type[] { getType() }; }
  default void serviceStarted() throws Exception {}
  default void serviceStopped() throws Exception {}
}
