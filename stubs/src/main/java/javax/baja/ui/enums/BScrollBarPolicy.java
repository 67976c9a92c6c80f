// Stand-in for the host framework's BScrollBarPolicy: when a pane shows a scroll bar (or border).
package javax.baja.ui.enums;

import javax.baja.sys.BFrozenEnum;

public final class BScrollBarPolicy extends BFrozenEnum
{
  public static final BScrollBarPolicy asNeeded = new BScrollBarPolicy(0);
  public static final BScrollBarPolicy always = new BScrollBarPolicy(1);
  public static final BScrollBarPolicy never = new BScrollBarPolicy(2);
  public static final BScrollBarPolicy DEFAULT = asNeeded;

  private BScrollBarPolicy(int ordinal) { super(ordinal); }
}
