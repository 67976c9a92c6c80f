/*
 * An unchecked error of the electronic signature module, thrown where only ActionInvokeException is
 * declared. The text passed in is already localized and is kept as the message as it is; the module
 * name tells which part raised it.
 */
package com.quarero.config.exception;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.ActionInvokeException;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

@NiagaraType
public class BEsignatureException
        extends ActionInvokeException {

  private final String module;

  public BEsignatureException(String module, String text) {
    super(text);
    this.module = module;
  }

  public String getModule() {
    return module;
  }

  public Type getType() {
    return TYPE;
  }

  public static final Type TYPE = Sys.loadType(BEsignatureException.class);
}
