package com.norderio.ps.util;

import com.norderio.ps.model.parameters.BSecureBooleanOverride;

import javax.baja.nre.annotations.AgentOn;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * The signing field editor Workbench opens for a BSecureBooleanOverride action parameter.
 */
@NiagaraType(agent = @AgentOn(types = "electronicSignature:SecureBooleanOverride"))
public class BSecureBooleanOverrideFE extends BAuthenticationFE<BSecureBooleanOverride>
{
   //region TYPE
   @Override
   public Type getType() { return TYPE; }
   public static final Type TYPE = Sys.loadType(BSecureBooleanOverrideFE.class);
   // End region TYPE
}
