/*
 * Edits a boolean override action parameter in the signing dialog: below the base editor's rows it
 * shows the parameter's value as a fixed label and lets only the override duration change; saving
 * puts a new override with that duration on the parameter, then runs the base save.
 */
package com.norderio.ps.util;

import com.norderio.ps.model.parameters.BSecureBooleanOverride;

import javax.baja.control.util.BOverride;
import javax.baja.nre.annotations.AgentOn;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BLabel;
import javax.baja.ui.BTextField;
import javax.baja.ui.pane.BGridPane;

/**
 * The signing field editor Workbench opens for a BSecureBooleanOverride action parameter (active or
 * inactive, which the action sets): the override's duration.
 */
@NiagaraType(agent = @AgentOn(types = "electronicSignature:SecureBooleanOverride"))
public class BSecureBooleanOverrideFE extends BAuthenticationFE<BSecureBooleanOverride>
{
   @Override
   public void addValueEditor(BGridPane pane)
   {
      super.addValueEditor(pane);
      // The value is shown, not edited; saving leaves it as it was.
      pane.add(null, new BLabel(booleanText(getCurrentValueAs().getValue())));
      duration = addDurationEditor(pane, getCurrentValueAs().getOverrideParent().getDuration());
   }

   @Override
   protected BObject doSaveValue(BObject value, Context context) throws Exception
   {
      // Needs the duration field made in addValueEditor, so the editor must be built before it
      // saves; the parameter is updated before the base save runs.
      getCurrentValueAs().setOverrideParent(new BOverride(durationOf(duration)));
      return super.doSaveValue(value, context);
   }

   private BTextField duration;

   //region TYPE
   @Override
   public Type getType() { return TYPE; }
   public static final Type TYPE = Sys.loadType(BSecureBooleanOverrideFE.class);
   // End region TYPE
}
