// Stand-in for the host framework's FeatureNotLicensedException.
package javax.baja.license;

/** Thrown when a licence feature, named "vendor:feature", is not licensed. */
public class FeatureNotLicensedException extends LicenseException
{
  public FeatureNotLicensedException(String feature)
  {
    super(feature);
  }
}
