package com.norderio.ps.util;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Sys;
import javax.baja.sys.Topic;
import javax.baja.sys.Type;
import javax.baja.ui.BTextField;

/**
 * BTextFieldEditor is a text field that fires textActionPerformed each time its text is changed,
 * so that what depends on the text (the legal text of the signer named) follows it.
 */
@NiagaraType
public class BTextFieldEditor extends BTextField
{
   /**
    * Slot for the textActionPerformed topic, fired when the text is changed.
    */
   public static final Topic textActionPerformed = newTopic(0, null);

   public BTextFieldEditor(String text)
   {
      super(text);
   }

   @Override
   public void setText(String text)
   {
      super.setText(text);
      fire(textActionPerformed, null, null);
   }

   //region TYPE
   @Override
   public Type getType() { return TYPE; }
   public static final Type TYPE = Sys.loadType(BTextFieldEditor.class);
   // End region TYPE
}
