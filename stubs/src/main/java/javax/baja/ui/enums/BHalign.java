// Stand-in for the host framework's BHalign: horizontal alignment.
package javax.baja.ui.enums;

import javax.baja.sys.BFrozenEnum;

/**
 * Four alignments by ordinal; left is default.
 */
public final class BHalign extends BFrozenEnum
{
  public static final BHalign left = new BHalign(0);
  public static final BHalign center = new BHalign(1);
  public static final BHalign right = new BHalign(2);
  public static final BHalign fill = new BHalign(3);
  public static final BHalign DEFAULT = left;

  private BHalign(int ordinal) { super(ordinal); }
}
