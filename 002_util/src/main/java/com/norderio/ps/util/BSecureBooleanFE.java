package com.norderio.ps.util;

import com.norderio.ps.model.parameters.BSecureBoolean;

import javax.baja.nre.annotations.AgentOn;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * The signing field editor Workbench opens for a BSecureBoolean action parameter.
 */
@NiagaraType(agent = @AgentOn(types = "electronicSignature:SecureBoolean"))
public class BSecureBooleanFE extends BAuthenticationFE<BSecureBoolean>
{
   //region TYPE
   @Override
   public Type getType() { return TYPE; }
   public static final Type TYPE = Sys.loadType(BSecureBooleanFE.class);
   // End region TYPE
}
