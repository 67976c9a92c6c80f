// Stand-in for the host framework's BasicContext.
package javax.baja.sys;

import javax.baja.user.BUser;

public class BasicContext implements Context
{
  public BasicContext() { this(null, BFacets.NULL); }
  public BasicContext(BUser user) { this(user, BFacets.NULL); }
  public BasicContext(BUser user, BFacets facets) { this.user = user; this.facets = facets == null ? BFacets.NULL : facets; }
  /**
   * Drops language here; the framework's BasicContext keeps it.
   */
  public BasicContext(BUser user, String language) { this(user, BFacets.NULL); }

  public BUser getUser() { return user; }
  public BFacets getFacets() { return facets; }

  private final BUser user;
  private final BFacets facets;
}
