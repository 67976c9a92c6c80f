// Stand-in for the host framework's Feature.
package javax.baja.license;

/** A licensed feature, as {@link LicenseManager#checkFeature(String, String)} would grant it. */
public interface Feature
{
  /** Whether the feature's licence has expired. */
  boolean isExpired();

  /** The value of the feature's attribute {@code name}, or null if it has none. */
  String get(String name);
}
