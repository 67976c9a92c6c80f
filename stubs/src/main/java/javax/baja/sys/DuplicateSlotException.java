// Stand-in for the host framework's DuplicateSlotException.
package javax.baja.sys;

public class DuplicateSlotException extends RuntimeException
{
  public DuplicateSlotException(String name) { super(name); }
}
