// Stand-in for the host framework's TransportType.
package javax.baja.rpc;

public enum TransportType
{
  web, box, fox
}
