package com.norderio.ps.model.parameters;

import javax.baja.job.BJobState;
import javax.baja.naming.BOrd;
import javax.baja.nre.annotations.Generated;
import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.security.BPermissions;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BComponent;
import javax.baja.sys.BString;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

@NiagaraType
/*
 The result of the call action. The invoke returns a result whose type is derived from BComponent.
 <p>
 The result has multiple properties that are populated selectively depending on which action
 was sent.
 */
@NiagaraProperties(
  {
    @NiagaraProperty(
      name = "isValidUser",
      type = "BBoolean",
      defaultValue = "BBoolean.DEFAULT"
    ),
    @NiagaraProperty(
      name = "authenticationJobOrd",
      type = "BOrd",
      defaultValue = "BOrd.DEFAULT"
    ),
    @NiagaraProperty(
      name = "roles",
      type = "BString",
      defaultValue = "BString.DEFAULT"
    ),
    @NiagaraProperty(
      name = "permission",
      type = "BPermissions",
      defaultValue = "BPermissions.DEFAULT"
    ),
    @NiagaraProperty(
      name = "authRoles",
      type = "BString",
      defaultValue = "BString.DEFAULT"
    ),
    @NiagaraProperty(
      name = "secUser",
      type = "BString",
      defaultValue = "BString.DEFAULT"
    ),
    @NiagaraProperty(
      name = "reasons",
      type = "BString",
      defaultValue = "BString.DEFAULT"
    ),
    @NiagaraProperty(
      name = "legalText",
      type = "BString",
      defaultValue = "BString.DEFAULT"
    ),
    @NiagaraProperty(
      name = "isAuthenticatedUser",
      type = "BBoolean",
      defaultValue = "BBoolean.DEFAULT"
    ),
    @NiagaraProperty(
      name = "jobStatus",
      type = "BJobState",
      defaultValue = "BJobState.DEFAULT"
    )
  }
)
public class BCallResult
        extends BComponent
{
  public BCallResult()
  {
  }

////////////////////////////////////////////////////////////////
// Property: isValidUser
////////////////////////////////////////////////////////////////

  // Indicates that the given user is a valid user
  @Generated
  public static final Property isValidUser = newProperty(0, ((BBoolean)BBoolean.DEFAULT.as(BBoolean.class)).getBoolean(), null);

  @Generated
  public boolean getIsValidUser() { return getBoolean(isValidUser); }
  @Generated
  public void setIsValidUser(boolean v) { setBoolean(isValidUser, v, null); }

////////////////////////////////////////////////////////////////
// Property: authenticationJobOrd
////////////////////////////////////////////////////////////////

  // The ord of the authentication job
  @Generated
  public static final Property authenticationJobOrd = newProperty(0, BOrd.DEFAULT, null);

  @Generated
  public BOrd getAuthenticationJobOrd() { return (BOrd)get(authenticationJobOrd); }
  @Generated
  public void setAuthenticationJobOrd(BOrd v) { set(authenticationJobOrd, v, null); }

////////////////////////////////////////////////////////////////
// Property: roles
////////////////////////////////////////////////////////////////

  // Roles for the secondary user
  @Generated
  public static final Property roles = newProperty(0, BString.DEFAULT, null);

  @Generated
  public String getRoles() { return getString(roles); }
  @Generated
  public void setRoles(String v) { setString(roles, v, null); }

////////////////////////////////////////////////////////////////
// Property: permission
////////////////////////////////////////////////////////////////

  // Permission for the secondary user
  @Generated
  public static final Property permission = newProperty(0, BPermissions.DEFAULT, null);

  @Generated
  public BPermissions getPermission() { return (BPermissions)get(permission); }
  @Generated
  public void setPermission(BPermissions v) { set(permission, v, null); }

////////////////////////////////////////////////////////////////
// Property: authRoles
////////////////////////////////////////////////////////////////

  // AuthRoles for the secondary user
  @Generated
  public static final Property authRoles = newProperty(0, BString.DEFAULT, null);

  @Generated
  public String getAuthRoles() { return getString(authRoles); }
  @Generated
  public void setAuthRoles(String v) { setString(authRoles, v, null); }

////////////////////////////////////////////////////////////////
// Property: secUser
////////////////////////////////////////////////////////////////

  // Secondary user accounts
  @Generated
  public static final Property secUser = newProperty(0, BString.DEFAULT, null);

  @Generated
  public String getSecUser() { return getString(secUser); }
  @Generated
  public void setSecUser(String v) { setString(secUser, v, null); }

////////////////////////////////////////////////////////////////
// Property: reasons
////////////////////////////////////////////////////////////////

  // List of reason codes
  @Generated
  public static final Property reasons = newProperty(0, BString.DEFAULT, null);

  @Generated
  public String getReasons() { return getString(reasons); }
  @Generated
  public void setReasons(String v) { setString(reasons, v, null); }

////////////////////////////////////////////////////////////////
// Property: legalText
////////////////////////////////////////////////////////////////

  // Legal text
  @Generated
  public static final Property legalText = newProperty(0, BString.DEFAULT, null);

  @Generated
  public String getLegalText() { return getString(legalText); }
  @Generated
  public void setLegalText(String v) { setString(legalText, v, null); }

////////////////////////////////////////////////////////////////
// Property: isAuthenticatedUser
////////////////////////////////////////////////////////////////

  // Indicates that the given user is an authorized user
  @Generated
  public static final Property isAuthenticatedUser = newProperty(0, ((BBoolean)BBoolean.DEFAULT.as(BBoolean.class)).getBoolean(), null);

  @Generated
  public boolean getIsAuthenticatedUser() { return getBoolean(isAuthenticatedUser); }
  @Generated
  public void setIsAuthenticatedUser(boolean v) { setBoolean(isAuthenticatedUser, v, null); }

////////////////////////////////////////////////////////////////
// Property: jobStatus
////////////////////////////////////////////////////////////////

  // Status of the job
  @Generated
  public static final Property jobStatus = newProperty(0, BJobState.DEFAULT, null);

  @Generated
  public BJobState getJobStatus() { return (BJobState)get(jobStatus); }
  @Generated
  public void setJobStatus(BJobState v) { set(jobStatus, v, null); }

//////////////////////////////////////////////////////////////////
// Type
//////////////////////////////////////////////////////////////////

  @Override
  @Generated
  public Type getType() { return TYPE; }
  @Generated
  public static final Type TYPE = Sys.loadType(BCallResult.class);

}
