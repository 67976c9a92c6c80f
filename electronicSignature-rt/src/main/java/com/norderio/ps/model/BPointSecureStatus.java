/*
 * A frozen enum of a point's signature state, with four fixed values at ordinals 0 to 3: unsecure,
 * primary, secondary and reasonChange. The make factories look values up by ordinal or tag through
 * the enum's range. The is-methods test the current ordinal against the int constants.
 */
package com.norderio.ps.model;

import javax.baja.nre.annotations.NiagaraEnum;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.nre.annotations.Range;
import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * 0 = UnSecure
 * 1 = Primary Signature
 * 2 = Secondary Signature
 * 3 = ReasonChange
 *
 */

@NiagaraType
@NiagaraEnum(
        range = {
                @Range(value = "unsecure", ordinal = BPointSecureStatus.UNSECURE),
                @Range(value = "primary", ordinal = BPointSecureStatus.PRIMARY),
                @Range(value = "secondary", ordinal = BPointSecureStatus.SECONDARY),
                @Range(value = "reasonChange", ordinal = BPointSecureStatus.REASON_CHANGE)
        }
)
public final class BPointSecureStatus
        extends BFrozenEnum {
  // Possible values
  public final static int UNSECURE = 0;
  // The ordinals run 0 to 3 and must match the Range annotation entries above.
  public final static int PRIMARY = 1;
  public final static int SECONDARY = 2;
  public final static int REASON_CHANGE = 3;


  // These are the only instances, since the constructor is private.
  public static final BPointSecureStatus unsecure = new BPointSecureStatus(UNSECURE);
  public static final BPointSecureStatus primary = new BPointSecureStatus(PRIMARY);
  public static final BPointSecureStatus secondary = new BPointSecureStatus(SECONDARY);
  public static final BPointSecureStatus reasonChange = new BPointSecureStatus(REASON_CHANGE);

  public static BPointSecureStatus make(int ordinal) {
    // Any instance's range could serve here; unsecure is used. For example, make(2) returns
    // secondary.
    return (BPointSecureStatus) unsecure.getRange().get(ordinal, false);
  }

  public static BPointSecureStatus make(String tag) {
    // The tag must be one of the Range values; for example, make("reasonChange") returns the value
    // with ordinal 3.
    return (BPointSecureStatus) unsecure.getRange().get(tag);
  }

  private BPointSecureStatus(int ordinal) {
    super(ordinal);
  }

  // The default is unsecure, ordinal 0.
  public static final BPointSecureStatus DEFAULT = unsecure;

  public Type getType() {
    return TYPE;
  }

  public static final Type TYPE = Sys.loadType(BPointSecureStatus.class);

  /**
   * @return {@code true} if enum is set to {@code unsecure}
   * @see BPointSecureStatus#UNSECURE
   */
  public boolean isUnsecure() {
    // Each is-method compares ordinals, so it gives the same answer for any instance with that
    // ordinal.
    return getOrdinal() == UNSECURE;
  }

  /**
   * @return {@code true} if enum is set to {@code primary}
   * @see BPointSecureStatus#PRIMARY
   */
  public boolean isPrimary() {
    return getOrdinal() == PRIMARY;
  }

  /**
   * @return {@code true} if enum is set to {@code secondary}
   * @see BPointSecureStatus#SECONDARY
   */
  public boolean isSecondary() {
    return getOrdinal() == SECONDARY;
  }

  /**
   * @return {@code true} if enum is set to {@code reasonChange}
   * @see BPointSecureStatus#REASON_CHANGE
   */
  public boolean isReasonChange() {
    return getOrdinal() == REASON_CHANGE;
  }


}
