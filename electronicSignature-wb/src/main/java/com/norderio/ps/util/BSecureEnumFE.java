package com.norderio.ps.util;

import com.norderio.ps.model.parameters.BSecureEnum;

import javax.baja.nre.annotations.AgentOn;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BDynamicEnum;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BListDropDown;
import javax.baja.ui.pane.BGridPane;

/**
 * The signing field editor Workbench opens for a BSecureEnum action parameter: the control choice,
 * from the point's range, and its tag as the new value (the approval view and the record read it).
 */
@NiagaraType(agent = @AgentOn(types = "electronicSignature:SecureEnum"))
public class BSecureEnumFE extends BAuthenticationFE<BSecureEnum>
{
   @Override
   public void addValueEditor(BGridPane pane)
   {
      super.addValueEditor(pane);
      field = addEnumEditor(pane, getCurrentValueAs().getControlChoice().getEnum());
   }

   @Override
   protected BObject doSaveValue(BObject value, Context context) throws Exception
   {
      BDynamicEnum chosen = (BDynamicEnum)field.getSelectedItem();
      getCurrentValueAs().getControlChoice().setValue(chosen);
      getCurrentValueAs().setNewValue(chosen.getTag());
      return super.doSaveValue(value, context);
   }

   private BListDropDown field;

   //region TYPE
   @Override
   public Type getType() { return TYPE; }
   public static final Type TYPE = Sys.loadType(BSecureEnumFE.class);
   // End region TYPE
}
