// Stand-in for the host framework's CannotSaveException: an editor could not save its value.
package javax.baja.workbench;

public class CannotSaveException extends RuntimeException
{
  public CannotSaveException() { super(); }
  public CannotSaveException(String message) { super(message); }
  public CannotSaveException(String message, Throwable cause) { super(message, cause); }
}
