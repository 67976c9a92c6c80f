// Stand-in for the host framework's BGridPane: child widgets laid out in rows of a number of columns, in the order added.
package javax.baja.ui.pane;

import javax.baja.ui.BWidget;
import javax.baja.ui.enums.BHalign;
import javax.baja.ui.enums.BValign;

public class BGridPane extends BWidget
{
  public BGridPane() { this(1); }
  public BGridPane(int columnCount) { this.columnCount = columnCount; }

  public void setColorRows(boolean colorRows) { this.colorRows = colorRows; }

  public void setColumnAlign(BHalign align) { this.columnAlign = align; }

  public void setRowAlign(BValign align) { this.rowAlign = align; }

  public void setValign(BValign align) { this.valign = align; }

  public void setColumnGap(int gap) { this.columnGap = gap; }

  private final int columnCount;
  private boolean colorRows;
  private BHalign columnAlign = BHalign.DEFAULT;
  private BValign rowAlign = BValign.DEFAULT;
  private BValign valign = BValign.DEFAULT;
  private int columnGap;
}
