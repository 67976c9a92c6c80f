/*
 * Defines a frozen Niagara enum naming the operations a secure call can request. Each tag in the
 * @Range list is paired with an int ordinal and a singleton instance. BCallParameter stores one
 * instance as its actionName and switches on the ordinal to choose a handler, so the tags, the int
 * constants and the instances must stay in step. The two make factories turn an ordinal or a tag
 * back into the shared instance.
 */
package com.norderio.ps.model.parameters;

import javax.baja.nre.annotations.NiagaraEnum;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.nre.annotations.Range;
import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/*
 List of Actions
 - "Secondary User Functions"
 - - Authenticate Secondary User
 - - Get Secondary User Details
 - - Get Secondary Users
 - "Station Functions"
 - - Validate Authorization
 - - Get Reasons
 - - LDAP Authentication
 - - Get Legal Text
 - "Action after operation"
 - - Delete
 - - Rename
 - - Display Name
 - - Alarm maintenance
 - "JACE Functions"
 - - Authenticate JACE User
 - - LDAP Authentication JACE
 */
@NiagaraType
@NiagaraEnum(range = { 
  @Range("authenticateUser")
, @Range("getSecondaryUserDetails")
, @Range("getSecondaryUsers")
, @Range("getReasons")
, @Range("validateAuthorization")
, @Range("ldapAuthentication")
, @Range("getLegalText")
  
, @Range("delete")
, @Range("rename")
, @Range("displayName")
, @Range("alarmMaintenance")
, @Range("authenticateJACEUser")
, @Range("ldapAuthenticationJACE")

})
public final class BCallActionName extends BFrozenEnum 
{
  
  ////////////////////////////////////////////////////////////////
  // Range
  ////////////////////////////////////////////////////////////////
  
  public static final int AUTHENTICATE_USER = 0;
  // Each value equals its tag's position in the @Range list. BCallParameter.process dispatches on
  // these ints, so changing a number without moving its tag routes that action to another case.
  public static final int GET_SECONDARY_USER_DETAILS = 1;
  public static final int GET_SECONDARY_USERS = 2;
  public static final int GET_REASONS = 3;
  public static final int VALIDATE_AUTHORIZATION = 4;
  public static final int LDAP_AUTHENTICATION = 5;
  public static final int GET_LEGAL_TEXT = 6;
  
  // Ordinals 7 to 10 have no case in BCallParameter.process. A parameter carrying delete, rename,
  // displayName or alarmMaintenance falls through to the default branch and gets null.
  public static final int DELETE = 7;
  public static final int RENAME = 8;
  public static final int DISPLAY_NAME = 9;
  public static final int ALARM_MAINTENANCE = 10;
  // The two JACE variants (11 and 12) are rewritten by process to authenticateUser (0) and
  // ldapAuthentication (5) before being handed on.
  public static final int AUTHENTICATE_JACEUSER = 11;
  public static final int LDAP_AUTHENTICATION_JACE = 12;
  
  //////////////////////////////////////////////////////////////////
// Constructors
//////////////////////////////////////////////////////////////////
  
  private BCallActionName(int ordinal)  { super(ordinal); }

  //////////////////////////////////////////////////////////////////
// Factory Methods
//////////////////////////////////////////////////////////////////
  
  public static BCallActionName make(int ordinal)
  {
     // Resolves the ordinal through the range that every instance shares, reached here via
     // authenticateUser. For example, make(5) yields ldapAuthentication.
     return (BCallActionName)authenticateUser.getRange().get(ordinal, false);
  }
  
  public static BCallActionName make(String tag)
  {
    // Same lookup by tag name. For example, make("getReasons") yields the instance with ordinal 3.
    return (BCallActionName)authenticateUser.getRange().get(tag);
  }

  // The instances are created once, when the class loads. authenticateUser doubles as DEFAULT, so
  // a new BCallParameter starts with ordinal 0.
  public static final BCallActionName authenticateUser = new BCallActionName(AUTHENTICATE_USER);
  public static final BCallActionName getSecondaryUserDetails = new BCallActionName(GET_SECONDARY_USER_DETAILS);
  public static final BCallActionName getSecondaryUsers = new BCallActionName(GET_SECONDARY_USERS);
  public static final BCallActionName getReasons = new BCallActionName(GET_REASONS);
  public static final BCallActionName validateAuthorization = new BCallActionName(VALIDATE_AUTHORIZATION);
  public static final BCallActionName ldapAuthentication = new BCallActionName(LDAP_AUTHENTICATION);
  public static final BCallActionName getLegalText = new BCallActionName(GET_LEGAL_TEXT);
  
  
  public static final BCallActionName delete = new BCallActionName(DELETE);
  public static final BCallActionName rename = new BCallActionName(RENAME);
  public static final BCallActionName displayName = new BCallActionName(DISPLAY_NAME);
  public static final BCallActionName alarmMaintenance = new BCallActionName(ALARM_MAINTENANCE);
  public static final BCallActionName authenticateJACEUser = new BCallActionName(AUTHENTICATE_JACEUSER);
  public static final BCallActionName ldapAuthenticationJACE = new BCallActionName(LDAP_AUTHENTICATION_JACE);
  
//////////////////////////////////////////////////////////////////
// Type
//////////////////////////////////////////////////////////////////
  
  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BCallActionName.class);
  
////////////////////////////////////////////////////////////////
// Fields
////////////////////////////////////////////////////////////////

    public static final BCallActionName DEFAULT = authenticateUser;

}
