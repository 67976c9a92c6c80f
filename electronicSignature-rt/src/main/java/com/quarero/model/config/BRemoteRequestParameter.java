package com.quarero.model.config;

import com.tridium.bql.util.BDynamicTimeRange;

import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BComponent;
import javax.baja.sys.BString;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Parameters of a remote request: the user, whether to search
 * the JACEs and the time range.
 */
@NiagaraType
@NiagaraProperty(
        name = "user",
        type = "BString",
        defaultValue = "BString.DEFAULT"
)
@NiagaraProperty(
        name = "searchJaces",
        type = "BBoolean",
        defaultValue = "BBoolean.TRUE"
)
@NiagaraProperty(
        name = "timeRange",
        type = "BDynamicTimeRange",
        defaultValue = "BDynamicTimeRange.DEFAULT"
)
public class BRemoteRequestParameter
        extends BComponent
{

    ////////////////////////////////////////////////////////////////
    // Property "user"
    ////////////////////////////////////////////////////////////////

    /**
     * Slot for the <i>user</i> property.
     *
     * @see BRemoteRequestParameter#getUser
     * @see BRemoteRequestParameter#setUser
     */
    public static final Property user = newProperty(0, BString.DEFAULT, null);


    /**
     * Get the value of <i>user</i> property
     */
    public String getUser() { return getString(user); }

    /**
     * Set the value of <i>user</i> property
     */
    public void setUser(String v) { setString(user, v, null); }

    ////////////////////////////////////////////////////////////////
    // Property "searchJaces"
    ////////////////////////////////////////////////////////////////

    /**
     * Slot for the <i>searchJaces</i> property.
     *
     * @see BRemoteRequestParameter#getSearchJaces
     * @see BRemoteRequestParameter#setSearchJaces
     */
    public static final Property searchJaces = newProperty(0, BBoolean.TRUE.as(BBoolean.class).getBoolean(), null);


    /**
     * Get the value of searchJaces property.
     */
    public boolean getSearchJaces() { return getBoolean(searchJaces); }

    /**
     * Set the value of searchJaces property.
     */
    public void setSearchJaces(boolean v) { setBoolean(searchJaces, v, null); }

    ////////////////////////////////////////////////////////////////
    // Property "timeRange"
    ////////////////////////////////////////////////////////////////

    /**
     * Slot for the <i>timeRange</i> property.
     *
     * @see BRemoteRequestParameter#getTimeRange
     * @see BRemoteRequestParameter#setTimeRange
     */
    public static final Property timeRange = newProperty(0, BDynamicTimeRange.DEFAULT, null);


    /**
     * Get the value of timeRange property.
     */
    public BDynamicTimeRange getTimeRange() { return (BDynamicTimeRange) get(timeRange); }

    /**
     * Set the value of timeRange property.
     */
    public void setTimeRange(BDynamicTimeRange v) { set(timeRange, v, null); }

    ////////////////////////////////////////////////////////////////
    // Type/Conventions
    ////////////////////////////////////////////////////////////////

    @Override
    public Type getType() { return TYPE; }

    /**
     * Type for BRemoteRequestParameter
     */
    public static final Type TYPE = Sys.loadType(BRemoteRequestParameter.class);

}
