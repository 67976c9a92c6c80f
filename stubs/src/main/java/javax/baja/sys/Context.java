// Stand-in for the host framework's Context.
package javax.baja.sys;

import javax.baja.user.BUser;

public interface Context
{
  Context NULL = new BasicContext();
  Context decoding = new BasicContext();

  default BUser getUser() { return null; }
  default BFacets getFacets() { return BFacets.NULL; }
  default BValue getFacet(String name) { return getFacets().get(name); }
  default String getLanguage() { return "en"; }
}
