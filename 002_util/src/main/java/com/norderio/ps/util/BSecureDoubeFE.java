package com.norderio.ps.util;

import com.norderio.ps.model.parameters.BSecureDouble;

import javax.baja.nre.annotations.AgentOn;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * The signing field editor Workbench opens for a BSecureDouble action parameter.
 */
@NiagaraType(agent = @AgentOn(types = "electronicSignature:SecureDouble"))
public class BSecureDoubeFE extends BAuthenticationFE<BSecureDouble>
{
   //region TYPE
   @Override
   public Type getType() { return TYPE; }
   public static final Type TYPE = Sys.loadType(BSecureDoubeFE.class);
   // End region TYPE
}
