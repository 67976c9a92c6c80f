// Stand-in for the host framework's NullOrdException.
package javax.baja.naming;

public class NullOrdException extends UnresolvedException
{
  public NullOrdException(String msg) { super(msg); }
}
