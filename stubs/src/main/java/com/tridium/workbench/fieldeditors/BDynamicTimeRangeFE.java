// Stand-in for the host framework's BDynamicTimeRangeFE: the field editor of a BDynamicTimeRange, a drop-down
// of the named ranges; picking one marks the editor modified (setModified fires) and saveValue returns it.
package com.tridium.workbench.fieldeditors;

import com.tridium.bql.util.BDynamicTimeRange;

import javax.baja.sys.Action;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BListDropDown;
import javax.baja.workbench.fieldeditor.BWbFieldEditor;

public class BDynamicTimeRangeFE extends BWbFieldEditor
{
  public static final Action rangePicked = newAction(0, null);

  public BDynamicTimeRangeFE()
  {
    for (BDynamicTimeRange r : new BDynamicTimeRange[] { BDynamicTimeRange.TODAY, BDynamicTimeRange.YESTERDAY, BDynamicTimeRange.LAST_7_DAYS })
      ranges.getList().addItem(r.toString());
    setContent(ranges);
    linkTo(null, ranges, BListDropDown.listActionPerformed, rangePicked);
  }

  public void doRangePicked() { setModified(); }

  protected void doLoadValue(BObject value, Context cx) { ranges.setSelectedItem(value.toString()); }

  protected BObject doSaveValue(BObject value, Context cx) { return BDynamicTimeRange.make(ranges.getSelectedItem().toString()); }

  public static final Type TYPE = Sys.loadType(BDynamicTimeRangeFE.class);

  private final BListDropDown ranges = new BListDropDown();
}
