// Stand-in for the host framework's CannotValidateException: a value failed validation.
package javax.baja.util;

public class CannotValidateException extends RuntimeException
{
  public CannotValidateException() { super(); }
  public CannotValidateException(String message) { super(message); }
  public CannotValidateException(String message, Throwable cause) { super(message, cause); }
}
