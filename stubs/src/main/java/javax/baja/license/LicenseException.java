// Stand-in for the host framework's LicenseException.
package javax.baja.license;

/** Thrown when something the code does is not covered by the station's licence. */
public class LicenseException extends RuntimeException
{
  public LicenseException(String message)
  {
    super(message);
  }
}
