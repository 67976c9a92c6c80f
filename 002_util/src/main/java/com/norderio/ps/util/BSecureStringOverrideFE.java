package com.norderio.ps.util;

import com.norderio.ps.model.parameters.BSecureStringOverride;

import javax.baja.nre.annotations.AgentOn;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * The signing field editor Workbench opens for a BSecureStringOverride action parameter.
 */
@NiagaraType(agent = @AgentOn(types = "electronicSignature:SecureStringOverride"))
public class BSecureStringOverrideFE extends BAuthenticationFE<BSecureStringOverride>
{
   //region TYPE
   @Override
   public Type getType() { return TYPE; }
   public static final Type TYPE = Sys.loadType(BSecureStringOverrideFE.class);
   // End region TYPE
}
