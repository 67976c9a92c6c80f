package com.norderio.ps.util;

import com.norderio.ps.model.parameters.BSecureEnumOverride;

import javax.baja.control.util.BEnumOverride;
import javax.baja.nre.annotations.AgentOn;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BDynamicEnum;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BListDropDown;
import javax.baja.ui.BTextField;
import javax.baja.ui.pane.BGridPane;

/**
 * The signing field editor Workbench opens for a BSecureEnumOverride action parameter: the override's
 * value, from the point's range, and duration, and the value slot the approval view shows.
 */
@NiagaraType(agent = @AgentOn(types = "electronicSignature:SecureEnumOverride"))
public class BSecureEnumOverrideFE extends BAuthenticationFE<BSecureEnumOverride>
{
   @Override
   public void addValueEditor(BGridPane pane)
   {
      super.addValueEditor(pane);
      field = addEnumEditor(pane, getCurrentValueAs().getOverride().getValue());
      duration = addDurationEditor(pane, getCurrentValueAs().getOverride().getDuration());
   }

   @Override
   protected BObject doSaveValue(BObject value, Context context) throws Exception
   {
      BDynamicEnum chosen = (BDynamicEnum)field.getSelectedItem();
      getCurrentValueAs().setOverride(new BEnumOverride(durationOf(duration), chosen));
      getCurrentValueAs().setValue(chosen);
      return super.doSaveValue(value, context);
   }

   private BListDropDown field;
   private BTextField duration;

   //region TYPE
   @Override
   public Type getType() { return TYPE; }
   public static final Type TYPE = Sys.loadType(BSecureEnumOverrideFE.class);
   // End region TYPE
}
