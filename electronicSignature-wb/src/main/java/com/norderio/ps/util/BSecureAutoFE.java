package com.norderio.ps.util;

import com.norderio.ps.model.parameters.BSecureAuto;

import javax.baja.nre.annotations.AgentOn;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * The signing field editor Workbench opens for a BSecureAuto action parameter.
 */
@NiagaraType(agent = @AgentOn(types = "electronicSignature:SecureAuto"))
public class BSecureAutoFE extends BAuthenticationFE<BSecureAuto>
{
   //region TYPE
   @Override
   public Type getType() { return TYPE; }
   public static final Type TYPE = Sys.loadType(BSecureAutoFE.class);
   // End region TYPE
}
