/*
 * Lets the signer type the new value of a numeric action parameter as text: the field starts with
 * the parameter's current new value, and saving copies the field's text back before the base save
 * runs.
 */
package com.norderio.ps.util;

import com.norderio.ps.model.parameters.BSecureDouble;

import javax.baja.nre.annotations.AgentOn;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BTextField;
import javax.baja.ui.pane.BGridPane;

/**
 * The signing field editor Workbench opens for a BSecureDouble action parameter: the new value, as text.
 */
@NiagaraType(agent = @AgentOn(types = "electronicSignature:SecureDouble"))
public class BSecureDoubeFE extends BAuthenticationFE<BSecureDouble>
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
      // The text is not parsed here, so whatever the field holds becomes the new value unchanged.
      getCurrentValueAs().setNewValue(field.getText());
      return super.doSaveValue(value, context);
   }

   private BTextField field;

   //region TYPE
   @Override
   public Type getType() { return TYPE; }
   public static final Type TYPE = Sys.loadType(BSecureDoubeFE.class);
   // End region TYPE
}
