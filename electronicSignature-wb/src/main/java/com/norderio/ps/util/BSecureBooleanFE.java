package com.norderio.ps.util;

import com.norderio.ps.model.parameters.BSecureBoolean;

import javax.baja.nre.annotations.AgentOn;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BListDropDown;
import javax.baja.ui.pane.BGridPane;

/**
 * The signing field editor Workbench opens for a BSecureBoolean action parameter: the new value,
 * one of the point's true and false texts.
 */
@NiagaraType(agent = @AgentOn(types = "electronicSignature:SecureBoolean"))
public class BSecureBooleanFE extends BAuthenticationFE<BSecureBoolean>
{
   @Override
   public void addValueEditor(BGridPane pane)
   {
      super.addValueEditor(pane);
      field = new BListDropDown();
      field.getList().addItem(booleanText(true));
      field.getList().addItem(booleanText(false));
      field.setSelectedItem(booleanText(getCurrentValueAs().getNewValue()));
      pane.add(null, field);
   }

   @Override
   protected BObject doSaveValue(BObject value, Context context) throws Exception
   {
      getCurrentValueAs().setNewValue(booleanText(true).equals(field.getSelectedItem()));
      return super.doSaveValue(value, context);
   }

   private BListDropDown field;

   //region TYPE
   @Override
   public Type getType() { return TYPE; }
   public static final Type TYPE = Sys.loadType(BSecureBooleanFE.class);
   // End region TYPE
}
