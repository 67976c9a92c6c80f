package com.norderio.ps.util;

import com.norderio.ps.model.parameters.BSecureString;

import javax.baja.nre.annotations.AgentOn;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * The signing field editor Workbench opens for a BSecureString action parameter.
 */
@NiagaraType(agent = @AgentOn(types = "electronicSignature:SecureString"))
public class BSecureStringFE extends BAuthenticationFE<BSecureString>
{
   //region TYPE
   @Override
   public Type getType() { return TYPE; }
   public static final Type TYPE = Sys.loadType(BSecureStringFE.class);
   // End region TYPE
}
