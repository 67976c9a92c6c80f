// Stand-in for the host framework's LicenseManager.
package javax.baja.license;

/**
 * The station's licence manager. The stand-in holds no licences: every feature is refused,
 * whatever is asked, and the class is final so that no subclass can grant one.
 */
public final class LicenseManager
{
  public LicenseManager()
  {
  }

  /**
   * Checks that feature {@code feature} of {@code vendor} is licensed. Never returns.
   *
   * @throws FeatureNotLicensedException always, naming "vendor:feature"
   */
  public Feature checkFeature(String vendor, String feature)
  {
    throw new FeatureNotLicensedException(vendor + ":" + feature);
  }
}
