/*
 * Contract for points that enforce licensing and supply per-action slot facets.
 */
package com.norderio.ps.model;

import javax.baja.sys.BFacets;
import javax.baja.sys.Slot;

public interface SecurePoint {
    void checkLicense();

    BFacets getSlotFacetsForAction(Slot slot);
}
