/*
 * Edits a numeric override action parameter: a text field for the override's number and a duration
 * editor follow the base editor's rows; saving parses the number, puts a new override of it and
 * the duration on the parameter, sets the parameter's value to the same number, then runs the base
 * save.
 */
package com.norderio.ps.util;

import com.norderio.ps.model.parameters.BSecureNumericOverride;

import javax.baja.control.util.BNumericOverride;
import javax.baja.nre.annotations.AgentOn;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BTextField;
import javax.baja.ui.pane.BGridPane;

/**
 * The signing field editor Workbench opens for a BSecureNumericOverride action parameter: the override's
 * value and duration, and the value slot the approval view shows.
 */
@NiagaraType(agent = @AgentOn(types = "electronicSignature:SecureNumericOverride"))
public class BSecureNumericOverrideFE extends BAuthenticationFE<BSecureNumericOverride>
{
   @Override
   public void addValueEditor(BGridPane pane)
   {
      super.addValueEditor(pane);
      // String.valueOf shows the double as Java prints it, so 42 appears as 42.0.
      field = new BTextField(String.valueOf(getCurrentValueAs().getOverride().getValue()));
      pane.add(null, field);
      duration = addDurationEditor(pane, getCurrentValueAs().getOverride().getDuration());
   }

   @Override
   protected BObject doSaveValue(BObject value, Context context) throws Exception
   {
      // Parsed first, so text such as abc throws NumberFormatException before the parameter
      // changes or the base save runs.
      double chosen = Double.parseDouble(field.getText());
      getCurrentValueAs().setOverride(new BNumericOverride(durationOf(duration), chosen));
      getCurrentValueAs().setValue(chosen);
      return super.doSaveValue(value, context);
   }

   private BTextField field;
   private BTextField duration;

   //region TYPE
   @Override
   public Type getType() { return TYPE; }
   public static final Type TYPE = Sys.loadType(BSecureNumericOverrideFE.class);
   // End region TYPE
}
