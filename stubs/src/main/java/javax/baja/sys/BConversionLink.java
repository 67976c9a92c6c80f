// Stand-in for the host framework's BConversionLink.
package javax.baja.sys;

public class BConversionLink extends BLink
{
  public BConversionLink() { setRelationId("n:conversionLink"); }
}
