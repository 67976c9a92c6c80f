/*
 * Holds, as a Niagara component, the details of one secured call and the requester, point, status,
 * reason, comments, approvals and credentials. Unlike the boolean override it records both the old
 * and the new value as text and nests a BCallParameter. Each annotated slot is mirrored by a
 * static Property with a typed getter and setter over the component's slot store. The class has no
 * lifecycle or agent logic, so every value changes only through these setters or Niagara's own
 * slot writes.
 */
package com.norderio.ps.model.parameters;

import javax.baja.naming.BOrd;
import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.security.BUsernameAndPassword;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BSecureCall is a component that holds the parameters of a secured call.
 **/
@NiagaraType
@NiagaraProperties({
        // Flag 1 marks a slot read-only and 5 adds hidden. Entries with no flags attribute
        // register with 0, as their static fields show, so isProxyCall, pointOrdProxy and
        // canonicalName are the only slots users can edit here.
        @NiagaraProperty(
                name = "userName",
                type = "String",
                defaultValue = "",
                flags = 1
        ),
        @NiagaraProperty(
                name = "pointName",
                type = "String",
                defaultValue = "",
                flags = 1
        ),
        @NiagaraProperty(
                name = "statusValue",
                type = "String",
                defaultValue = "",
                flags = 1
        ),
        @NiagaraProperty(
                name = "reasonForChange",
                type = "String",
                defaultValue = "",
                flags = 1
        ),
        @NiagaraProperty(
                name = "oldValue",
                type = "String",
                defaultValue = "",
                flags = 1
        ),
        @NiagaraProperty(
                name = "manager",
                type = "String",
                defaultValue = "",
                flags = 1
        ),
        @NiagaraProperty(
                name = "newValue",
                type = "String",
                defaultValue = "",
                flags = 1
        ),
        @NiagaraProperty(
                name = "isValidUser",
                type = "BBoolean",
                defaultValue = "BBoolean.make(\"false\")",
                flags = 1
        ),
        @NiagaraProperty(
                name = "isSecondaryRemote",
                type = "boolean",
                defaultValue = "false",
                flags = 1
        ),
        @NiagaraProperty(
                name = "isSecondaryApproved",
                type = "boolean",
                defaultValue = "false",
                flags = 1
        ),
        @NiagaraProperty(
                name = "processSecondary",
                type = "boolean",
                defaultValue = "false",
                flags = 1
        ),
        @NiagaraProperty(
                name = "actionName",
                type = "String",
                defaultValue = "",
                flags = 1
        ),
        @NiagaraProperty(
                name = "componentHandle",
                type = "String",
                defaultValue = "",
                flags = 1
        ),
        @NiagaraProperty(
                name = "requestTime",
                type = "BAbsTime",
                defaultValue = "BAbsTime.DEFAULT",
                flags = 1
        ),
        @NiagaraProperty(
                name = "pointOrd",
                type = "BOrd",
                defaultValue = "BOrd.DEFAULT",
                flags = 1
        ),
        @NiagaraProperty(
                name = "isProxyCall",
                type = "BBoolean",
                defaultValue = "BBoolean.make(false)"
        ),
        @NiagaraProperty(
                name = "pointOrdProxy",
                type = "BOrd",
                defaultValue = "BOrd.DEFAULT"
        ),
        @NiagaraProperty(
                name = "canonicalName",
                type = "BString",
                defaultValue = "String.make(\"\")"
        ),
        @NiagaraProperty(
                name = "isPending",
                type = "BBoolean",
                defaultValue = "BBoolean.make(\"false\")",
                flags = 1
        ),
        @NiagaraProperty(
                name = "rejectedComments",
                type = "String",
                flags = 1,
                defaultValue = ""
        ),
        @NiagaraProperty(
                name = "secureSlotFacets",
                type = "BFacets",
                flags = 4,
                defaultValue = "BFacets.DEFAULT"
        ),
        @NiagaraProperty(
                name = "primaryComments",
                type = "String",
                flags = 1,
                defaultValue = ""
        ),
        @NiagaraProperty(
                name = "secondaryComments",
                type = "String",
                flags = 1,
                defaultValue = ""
        ),
        @NiagaraProperty(
                name = "connected",
                type = "BBoolean",
                flags = 5,
                defaultValue = "BBoolean.TRUE"
        ),
        @NiagaraProperty(
                name = "primaryCredentials",
                type = "BUsernameAndPassword",
                flags = 5,
                defaultValue = "new BUsernameAndPassword()"
        ),
        @NiagaraProperty(
                name = "secondaryCredentials",
                type = "BUsernameAndPassword",
                flags = 5,
                defaultValue = "new BUsernameAndPassword()"
        ),
        @NiagaraProperty(
                name = "parameter",
                type = "BCallParameter",
                flags = 5,
                defaultValue = "new BCallParameter()"
        )
}
)
public final class BSecureCall
        extends BComponent
{
    //region Property "userName"

    public static final Property userName =
            newProperty(1, "", null);

    // Text name of the requesting user; empty until set.
    public String getUserName()
    {
        return getString(userName);
    }

    // Stored with a null Context, like every setter in this class.
    public void setUserName(String v)
    {
        setString(userName, v, null);
    }
    //endregion

    //region Property "pointName"

    public static final Property pointName =
            newProperty(1, "", null);

    // Point display name as text, not tied to pointOrd by any check here.
    public String getPointName()
    {
        return getString(pointName);
    }

    public void setPointName(String v)
    {
        setString(pointName, v, null);
    }
    //endregion

    //region Property "statusValue"

    public static final Property statusValue =
            newProperty(1, "", null);

    // Free-text status, never parsed by this class.
    public String getStatusValue()
    {
        return getString(statusValue);
    }

    public void setStatusValue(String v)
    {
        setString(statusValue, v, null);
    }
    //endregion

    //region Property "reasonForChange"

    public static final Property reasonForChange =
            newProperty(1, "", null);

    // Reason text for the call; empty by default.
    public String getReasonForChange()
    {
        return getString(reasonForChange);
    }

    public void setReasonForChange(String v)
    {
        setString(reasonForChange, v, null);
    }
    //endregion

    //region Property "oldValue"

    public static final Property oldValue =
            newProperty(1, "", null);

    // Old value kept as text, so a boolean false, for example, would be stored only as whatever
    // string the caller chose, such as "false".
    public String getOldValue()
    {
        return getString(oldValue);
    }

    // Paired with setNewValue; the class never compares the two strings.
    public void setOldValue(String v)
    {
        setString(oldValue, v, null);
    }
    //endregion

    //region Property "manager"

    public static final Property manager =
            newProperty(1, "", null);

    // Text slot for the manager; nothing resolves it to an account here.
    public String getManager()
    {
        return getString(manager);
    }

    public void setManager(String v)
    {
        setString(manager, v, null);
    }
    //endregion

    //region Property "newValue"

    public static final Property newValue =
            newProperty(1, "", null);

    // New value as text, empty by default; nothing here writes it to a point.
    public String getNewValue()
    {
        return getString(newValue);
    }

    public void setNewValue(String v)
    {
        setString(newValue, v, null);
    }
    //endregion

    //region Property "isValidUser"

    public static final Property isValidUser =
            newProperty(1, ((BBoolean)BBoolean
                    .make("false").as(BBoolean.class)).getBoolean(), null);

    // False by default, so a new call reports an unvalidated user until a caller sets it.
    public boolean getIsValidUser()
    {
        return getBoolean(isValidUser);
    }

    public void setIsValidUser(boolean v)
    {
        setBoolean(isValidUser, v, null);
    }
    //endregion

    //region Property "isSecondaryRemote"

    public static final Property isSecondaryRemote =
            newProperty(1, false, null);

    // Primitive boolean, false until set.
    public boolean getIsSecondaryRemote()
    {
        return getBoolean(isSecondaryRemote);
    }

    public void setIsSecondaryRemote(boolean v)
    {
        setBoolean(isSecondaryRemote, v, null);
    }
    //endregion

    //region Property "isSecondaryApproved"

    public static final Property isSecondaryApproved =
            newProperty(1, false, null);

    // False until a caller records secondary approval; independent of isSecondaryRemote.
    public boolean getIsSecondaryApproved()
    {
        return getBoolean(isSecondaryApproved);
    }

    public void setIsSecondaryApproved(boolean v)
    {
        setBoolean(isSecondaryApproved, v, null);
    }
    //endregion

    //region Property "processSecondary"

    public static final Property processSecondary =
            newProperty(1, false, null);

    // Stored as a plain boolean here, defaulting to false.
    public boolean getProcessSecondary()
    {
        return getBoolean(processSecondary);
    }

    public void setProcessSecondary(boolean v)
    {
        setBoolean(processSecondary, v, null);
    }
    //endregion

    //region Property "actionName"

    public static final Property actionName =
            newProperty(1, "", null);

    // Action name as text; this class never invokes it.
    public String getActionName()
    {
        return getString(actionName);
    }

    public void setActionName(String v)
    {
        setString(actionName, v, null);
    }
    //endregion

    //region Property "componentHandle"

    public static final Property componentHandle =
            newProperty(1, "", null);

    // Handle kept as text, not resolved to a component here.
    public String getComponentHandle()
    {
        return getString(componentHandle);
    }

    public void setComponentHandle(String v)
    {
        setString(componentHandle, v, null);
    }
    //endregion

    //region Property "requestTime"

    public static final Property requestTime =
            newProperty(1, BAbsTime.DEFAULT, null);

    // BAbsTime.DEFAULT until a caller stores the actual request time.
    public BAbsTime getRequestTime()
    {
        return (BAbsTime)get(requestTime);
    }

    public void setRequestTime(BAbsTime v)
    {
        set(requestTime, v, null);
    }
    //endregion

    //region Property "pointOrd"

    public static final Property pointOrd =
            newProperty(1, BOrd.DEFAULT, null);

    // BOrd.DEFAULT until set; this class never resolves it.
    public BOrd getPointOrd()
    {
        return (BOrd)get(pointOrd);
    }

    public void setPointOrd(BOrd v)
    {
        set(pointOrd, v, null);
    }
    //endregion

    //region Property "isProxyCall"

    public static final Property isProxyCall =
            newProperty(0, ((BBoolean)BBoolean
                    .make(false).as(BBoolean.class)).getBoolean(), null);

    // Registered with flags 0, so unlike the other booleans users can change it from the property
    // sheet.
    public boolean getIsProxyCall()
    {
        return getBoolean(isProxyCall);
    }

    public void setIsProxyCall(boolean v)
    {
        setBoolean(isProxyCall, v, null);
    }
    //endregion

    //region Property "pointOrdProxy"

    public static final Property pointOrdProxy =
            newProperty(0, BOrd.DEFAULT, null);

    // Editable proxy ord, flags 0, defaulting to BOrd.DEFAULT.
    public BOrd getPointOrdProxy()
    {
        return (BOrd)get(pointOrdProxy);
    }

    public void setPointOrdProxy(BOrd v)
    {
        set(pointOrdProxy, v, null);
    }
    //endregion

    //region Property "canonicalName"

    public static final Property canonicalName =
            newProperty(0, "", null);

    public String getCanonicalName()
    {
        return getString(canonicalName);
    }

    public void setCanonicalName(String v)
    {
        setString(canonicalName, v, null);
    }
    //endregion

    //region Property "isPending"

    public static final Property isPending =
            newProperty(1, ((BBoolean)BBoolean
                    .make("false").as(BBoolean.class)).getBoolean(), null);

    // False by default; no code in this class moves it.
    public boolean getIsPending()
    {
        return getBoolean(isPending);
    }

    public void setIsPending(boolean v)
    {
        setBoolean(isPending, v, null);
    }
    //endregion

    //region Property "rejectedComments"

    public static final Property rejectedComments =
            newProperty(1, "", null);

    // Rejection text; empty by default.
    public String getRejectedComments()
    {
        return getString(rejectedComments);
    }

    public void setRejectedComments(String v)
    {
        setString(rejectedComments, v, null);
    }
    //endregion

    //region Property "secureSlotFacets"

    public static final Property secureSlotFacets =
            newProperty(4, BFacets.DEFAULT, null);

    // Hidden but writable facets, BFacets.DEFAULT until set.
    public BFacets getSecureSlotFacets()
    {
        return (BFacets)get(secureSlotFacets);
    }

    public void setSecureSlotFacets(BFacets v)
    {
        set(secureSlotFacets, v, null);
    }
    //endregion

    //region Property "primaryComments"

    public static final Property primaryComments =
            newProperty(1, "", null);

    // Comments from the primary side; empty by default.
    public String getPrimaryComments()
    {
        return getString(primaryComments);
    }

    public void setPrimaryComments(String v)
    {
        setString(primaryComments, v, null);
    }
    //endregion

    //region Property "secondaryComments"

    public static final Property secondaryComments =
            newProperty(1, "", null);

    // Comments from the secondary side, kept apart from the primary and rejection comments.
    public String getSecondaryComments()
    {
        return getString(secondaryComments);
    }

    public void setSecondaryComments(String v)
    {
        setString(secondaryComments, v, null);
    }
    //endregion

    //region Property "connected"

    public static final Property connected =
            newProperty(5, ((BBoolean)BBoolean
                    .TRUE.as(BBoolean.class)).getBoolean(), null);

    // Defaults to true and is hidden and read-only by flag 5.
    public boolean getConnected()
    {
        return getBoolean(connected);
    }

    public void setConnected(boolean v)
    {
        setBoolean(connected, v, null);
    }
    //endregion

    //region Property "primaryCredentials"

    public static final Property primaryCredentials =
            newProperty(5, new BUsernameAndPassword(), null);

    // Empty BUsernameAndPassword by default, hidden from users and read-only to them.
    public BUsernameAndPassword getPrimaryCredentials()
    {
        return (BUsernameAndPassword)get(primaryCredentials);
    }

    public void setPrimaryCredentials(BUsernameAndPassword v)
    {
        set(primaryCredentials, v, null);
    }
    //endregion

    //region Property "secondaryCredentials"

    public static final Property secondaryCredentials =
            newProperty(5, new BUsernameAndPassword(), null);

    // Secondary counterpart with the same hidden, read-only flags.
    public BUsernameAndPassword getSecondaryCredentials()
    {
        return (BUsernameAndPassword)get(secondaryCredentials);
    }

    public void setSecondaryCredentials(BUsernameAndPassword v)
    {
        set(secondaryCredentials, v, null);
    }
    //endregion

    //region Property "parameter"

    public static final Property parameter =
            newProperty(5, new BCallParameter(), null);

    // Casts the slot to BCallParameter; the default is a new BCallParameter, so the result is not
    // null unless a caller stored null.
    public BCallParameter getParameter()
    {
        return (BCallParameter)get(parameter);
    }

    // Flag 5 makes the slot hidden and read-only to users, so it is replaced from code through
    // this setter.
    public void setParameter(BCallParameter v)
    {
        set(parameter, v, null);
    }
    //endregion

    //region Type

    @Override
    public Type getType()
    {
        // Reports the registered TYPE, so instances resolve to this Niagara type.
        return TYPE;
    }

    // Loaded once at class initialisation through Sys.
    public static final Type TYPE = Sys.loadType(BSecureCall.class);
    //endregion
}
