package com.norderio.ps.util;

import com.norderio.ps.model.parameters.BSecureActiveInactive;

import javax.baja.nre.annotations.AgentOn;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * The signing field editor Workbench opens for a BSecureActiveInactive action parameter.
 */
@NiagaraType(agent = @AgentOn(types = "electronicSignature:SecureActiveInactive"))
public class BSecureActiveInactiveFE extends BAuthenticationFE<BSecureActiveInactive>
{
   //region TYPE
   @Override
   public Type getType() { return TYPE; }
   public static final Type TYPE = Sys.loadType(BSecureActiveInactiveFE.class);
   // End region TYPE
}
