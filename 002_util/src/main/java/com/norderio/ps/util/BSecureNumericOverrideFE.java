package com.norderio.ps.util;

import com.norderio.ps.model.parameters.BSecureNumericOverride;

import javax.baja.nre.annotations.AgentOn;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * The signing field editor Workbench opens for a BSecureNumericOverride action parameter.
 */
@NiagaraType(agent = @AgentOn(types = "electronicSignature:SecureNumericOverride"))
public class BSecureNumericOverrideFE extends BAuthenticationFE<BSecureNumericOverride>
{
   //region TYPE
   @Override
   public Type getType() { return TYPE; }
   public static final Type TYPE = Sys.loadType(BSecureNumericOverrideFE.class);
   // End region TYPE
}
