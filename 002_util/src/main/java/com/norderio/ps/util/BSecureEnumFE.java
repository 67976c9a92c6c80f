package com.norderio.ps.util;

import com.norderio.ps.model.parameters.BSecureEnum;

import javax.baja.nre.annotations.AgentOn;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * The signing field editor Workbench opens for a BSecureEnum action parameter.
 */
@NiagaraType(agent = @AgentOn(types = "electronicSignature:SecureEnum"))
public class BSecureEnumFE extends BAuthenticationFE<BSecureEnum>
{
   //region TYPE
   @Override
   public Type getType() { return TYPE; }
   public static final Type TYPE = Sys.loadType(BSecureEnumFE.class);
   // End region TYPE
}
