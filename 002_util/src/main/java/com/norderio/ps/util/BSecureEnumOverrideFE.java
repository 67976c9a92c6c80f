package com.norderio.ps.util;

import com.norderio.ps.model.parameters.BSecureEnumOverride;

import javax.baja.nre.annotations.AgentOn;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * The signing field editor Workbench opens for a BSecureEnumOverride action parameter.
 */
@NiagaraType(agent = @AgentOn(types = "electronicSignature:SecureEnumOverride"))
public class BSecureEnumOverrideFE extends BAuthenticationFE<BSecureEnumOverride>
{
   //region TYPE
   @Override
   public Type getType() { return TYPE; }
   public static final Type TYPE = Sys.loadType(BSecureEnumOverrideFE.class);
   // End region TYPE
}
