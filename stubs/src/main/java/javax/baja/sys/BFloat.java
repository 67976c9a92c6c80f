// Stand-in for the host framework's BFloat.
package javax.baja.sys;

public final class BFloat extends BNumber
{
  public static final BFloat DEFAULT = new BFloat(0);

  public static BFloat make(float f) { return new BFloat(f); }

  private BFloat(float f) { this.f = f; }

  public double getNumber() { return f; }
  public String toString() { return String.valueOf(f); }

  private final float f;
}
