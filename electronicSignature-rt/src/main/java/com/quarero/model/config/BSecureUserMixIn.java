/*
 * Attaches as a mixin to every baja:User and adds one string property naming the role used for
 * second-level authentication, edited with role pickers in both Workbench and the web UI. The
 * component always shows under a fixed label in its parent, and its text form joins that label
 * with the current role.
 */
package com.quarero.model.config;

import java.util.logging.Logger;

import javax.baja.nre.annotations.AgentOn;
import javax.baja.nre.annotations.Facet;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.BIMixIn;
import javax.baja.sys.BString;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 *
 * This mixin is applied to the BUser
 *
 */

@NiagaraType(
        agent = @AgentOn(types={"baja:User"})
)
@NiagaraProperty(
        name="level2AuthenticatorRole",
        type="String",
        defaultValue="",
        facets={
                @Facet("BFacets.make(BFacets.FIELD_EDITOR,BString.make(\"wbutil:RoleFE\"))"),
                @Facet("BFacets.make(BFacets.UX_FIELD_EDITOR,BString.make(\"webEditors:RolesEditor\"))")
        }
)
public class BSecureUserMixIn extends BComponent
        implements BIMixIn
{
    // Used for both the display name and toString, so both show the same label.
    private static final String eSignatureLabel = "E-Signature Role Configuration";

    // The default is empty, so toString reads "E-Signature Role Configuration: " until a role is
    // chosen.
    public static final Property level2AuthenticatorRole = newProperty(0, "", BFacets.make(BFacets.make("fieldEditor",BString.make("wbutil:RoleFE")),BFacets.make("uxFieldEditor",BString.make("webEditors:RolesEditor"))));

    public String getLevel2AuthenticatorRole() {
        return getString(level2AuthenticatorRole);
    }

    public void setLevel2AuthenticatorRole(String v) {
        setString(level2AuthenticatorRole, v, null);
    }

    @Override
    public Type getType()
    {
        return TYPE;
    }

    /** Type for BSecureUserMixIn. Type instances are used to access Slots, etc. */
    public static final Type TYPE = Sys.loadType(BSecureUserMixIn.class);

    // Ignores the context and the slot name, so every user shows this same label.
    public String getDisplayNameInParent(Context context) {
        return eSignatureLabel;
    }

    public String toString(Context context) {
        return eSignatureLabel + ": " + getLevel2AuthenticatorRole();
    }

    protected static final Logger log = Logger.getLogger("electronicSignature.SecureUserMixIn");

}
