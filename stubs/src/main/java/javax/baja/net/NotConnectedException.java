// Stand-in for the host framework's NotConnectedException: a remote station could not be reached.
package javax.baja.net;

public class NotConnectedException extends RuntimeException
{
  public NotConnectedException(String msg) { super(msg); }
}
