/*
 * Lets the signer type the new value of a string action parameter: the text field starts with the
 * parameter's current new value, and saving copies its text back to the parameter before the base
 * save runs.
 */
package com.norderio.ps.util;

import com.norderio.ps.model.parameters.BSecureString;

import javax.baja.nre.annotations.AgentOn;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BTextField;
import javax.baja.ui.pane.BGridPane;

/**
 * The signing field editor Workbench opens for a BSecureString action parameter: the new value, as text.
 */
@NiagaraType(agent = @AgentOn(types = "electronicSignature:SecureString"))
public class BSecureStringFE extends BAuthenticationFE<BSecureString>
{
   @Override
   public void addValueEditor(BGridPane pane)
   {
      super.addValueEditor(pane);
      field = new BTextField(getCurrentValueAs().getNewValue());
      pane.add(null, field);
   }

   @Override
   protected BObject doSaveValue(BObject value, Context context) throws Exception
   {
      // Reads the field made in addValueEditor, so the editor must be built before it saves; the
      // text goes in as typed.
      getCurrentValueAs().setNewValue(field.getText());
      return super.doSaveValue(value, context);
   }

   private BTextField field;

   //region TYPE
   @Override
   public Type getType() { return TYPE; }
   public static final Type TYPE = Sys.loadType(BSecureStringFE.class);
   // End region TYPE
}
