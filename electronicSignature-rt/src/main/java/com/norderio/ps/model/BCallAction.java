/*
 * Describes a call action whose parameter type is set by its parameterTypeSpec property.
 * getParameterType and getParameterDefault resolve that spec into a type and a new default
 * instance of it. If the spec is null or fails to resolve, both return null. invoke accepts only a
 * control-point target and a BSecureCall argument, then hands the argument to the point's proxy
 * extension, seen as a BSecureNiagaraProxyExt.
 */
package com.norderio.ps.model;

import com.norderio.ps.model.parameters.BSecureCall;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.baja.control.BControlPoint;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BAction;
import javax.baja.sys.BComponent;
import javax.baja.sys.BValue;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BTypeSpec;

/**
 * This action is invoked using the invokeCall API
 * implemented on BSecureNiagaraProxyExt.
 *
 */

@NiagaraType
@NiagaraProperty(
        name = "parameterTypeSpec",
        type = "BTypeSpec",
        defaultValue = "BTypeSpec.NULL"
)
public class BCallAction
        extends BAction {


  public BCallAction() {

  }

  /**
   * The BTypeSpec.NULL default means the action has no parameter: both parameter getters return
   * null until a spec is set.
   */
  public static final Property parameterTypeSpec = newProperty(0, BTypeSpec.NULL, null);


  public BTypeSpec getParameterTypeSpec() {
    return (BTypeSpec) get(parameterTypeSpec);
  }

  public void setParameterTypeSpec(BTypeSpec v) {
    set(parameterTypeSpec, v, null);
  }

  public Type getType() {
    return TYPE;
  }

  public static final Type TYPE = Sys.loadType(BCallAction.class);


  //////////////////////////////////////////////////////////////////////////
  //  Action Interface Methods
  //////////////////////////////////////////////////////////////////////////

  /**
   * Get the parameter type for this action
   */

  public Type getParameterType() {
    Type paramType = null;
    try {
      // Checking for a null spec first avoids resolving an empty spec and logging a spurious error
      // for an unconfigured action.
      if (getParameterTypeSpec().isNull()) {
        return null;
      }
      // Any exception from resolving is caught below, so callers get null rather than an
      // exception.
      paramType = getParameterTypeSpec().getResolvedType();
    } catch (Exception e) {
      if (log.isLoggable(Level.FINE))
        log.log(Level.SEVERE, "Error occurred in getParameterType: ", e);
      else
        log.log(Level.SEVERE, "Error occurred in getParameterType: " + e.getMessage());
    }
    return paramType;
  }

  /**
   * Get the parameter default
   */

  public BValue getParameterDefault() {
    BValue objReturn = null;
    try {
      if (getParameterTypeSpec().isNull()) {
        return null;
      }
      // If the resolved type's instance is not a BValue, the cast throws ClassCastException; the
      // Throwable catch below logs it, and the method returns null.
      objReturn = (BValue) getParameterTypeSpec().getResolvedType().getInstance();
    } catch (Throwable e) {
      if (log.isLoggable(Level.FINE))
        log.log(Level.SEVERE, "Error occurred in getParameterDefault: ", e);
      else
        log.log(Level.SEVERE, "Error occurred in getParameterDefault: " + e.getMessage());
    }
    return objReturn;
  }

  /**
   * Get the return type for this action
   */
  public Type getReturnType() {
    // The declared return type is always BComponent, whatever the parameter spec says.
    return BComponent.TYPE;
  }

  /**
   * Invoke this action
   */
  public BValue invoke(BComponent target, BValue arg) throws Exception {
    if (!(target instanceof BControlPoint)) {
      throw new IllegalArgumentException(
              "Call action cannot be invoked on " + target.getType());
    }
    // Type.is accepts BSecureCall and any subtype of it.
    if (!arg.getType().is(BSecureCall.TYPE)) {
      throw new IllegalArgumentException(
              "Invalid type " + arg.getType() + " for call action.");
    }
    // The value returned by invokeCall is passed straight back as the action result.
    return ((BSecureNiagaraProxyExt) ((BControlPoint) target).getProxyExt().as(BSecureNiagaraProxyExt.class)).invokeCall((BSecureCall) arg);
  }

  protected static final Logger log = Logger.getLogger("electronicSignature.CallAction");
}
