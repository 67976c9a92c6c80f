package com.quarero.model.config;

import com.norderio.ps.model.BSecureNiagaraProxyExt;

import java.util.logging.Logger;

import javax.baja.nre.annotations.Facet;
import javax.baja.nre.annotations.Generated;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.BString;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Slot;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * A single reason with its ID, the name of its reason set and
 * the reason for change.
 */
@NiagaraType
@NiagaraProperty(
        name = "reasonID",
        type = "BString",
        defaultValue = "BString.make(\"reasonID\")",
        facets = {
                @Facet(value = "BFacets.make(BFacets.FIELD_EDITOR,"
                        + "BString.make(\"electronicSignature:CustomFieldEditor\"))"),
        },
        flags = 1
)
@NiagaraProperty(
        name = "reasonSetName",
        type = "BString",
        defaultValue = "BString.make(\"reasonSetName\")",
        facets = {
                @Facet(value = "BFacets.make(BFacets.FIELD_EDITOR,"
                        + "BString.make(\"electronicSignature:CustomFieldEditor\"))"),
                @Facet(value = "BFacets.make(BFacets.SECURITY, BBoolean.TRUE)")},
        flags = 1
)
@NiagaraProperty(
        name = "reasonForChange",
        type = "BString",
        defaultValue = "BString.make(\"\")",
        facets = {
                @Facet(value = "BFacets.make(BFacets.FIELD_EDITOR,"
                        + "BString.make(\"electronicSignature:CustomFieldEditor\"))"),
                @Facet(value = "BFacets.make(BFacets.SECURITY, BBoolean.TRUE)")})
public class BReasons
        extends BComponent
{

    ////////////////////////////////////////////////////////////////
    // Property: reasonID
    ////////////////////////////////////////////////////////////////
    @Generated
    public static final Property reasonID = newProperty(1, BString.make("reasonID"),
            BFacets.make("fieldEditor", BString.make("electronicSignature:CustomFieldEditor")));

    public String getReasonID() { return getString(reasonID); }

    public void setReasonID(String v) { setString(reasonID, v, null);}

    ////////////////////////////////////////////////////////////////
    // Property: reasonSetName
    ////////////////////////////////////////////////////////////////
    @Generated
    public static final Property reasonSetName = newProperty(1, BString.make("reasonSetName"),
            BFacets.make(BFacets.make("fieldEditor", BString.make("electronicSignature:CustomFieldEditor")),
                    BFacets.make("security", BBoolean.TRUE)));

    public String getReasonSetName() { return getString(reasonSetName); }

    public void setReasonSetName(String v) { setString(reasonSetName, v, null);}

    ////////////////////////////////////////////////////////////////
    // Property: ReasonForChange
    ////////////////////////////////////////////////////////////////
    @Generated
    public static final Property reasonForChange = newProperty(0, BString.make(""),
            BFacets.make(BFacets.make("fieldEditor", BString.make("electronicSignature:CustomFieldEditor")),
                    BFacets.make("security", BBoolean.TRUE)));

    public String getReasonForChange() { return getString(reasonForChange); }

    public void setReasonForChange(String v) { setString(reasonForChange, v, null);}

    ////////////////////////////////////////////////////////////////
    // Type
    ////////////////////////////////////////////////////////////////

    @Override
    @Generated
    public Type getType() { return TYPE; }
    @Generated
    public static final Type TYPE = Sys.loadType(BReasons.class);

    ////////////////////////////////////////////////////////////////
    // Facets
    ////////////////////////////////////////////////////////////////

    // adds the object type and field name facets to the reason slots
    public BFacets getSlotFacets(Slot slot)
    {
        if (slot != reasonID && slot != reasonSetName && slot != reasonForChange) return super.getSlotFacets(slot);
        BFacets facets = super.getSlotFacets(slot);
        return BFacets.make(facets,
                BFacets.make("objectType",BString.make(TYPE.getTypeName()),
                        "fieldName", BString.make(slot.getName())));
    }


    ////////////////////////////////////////////////////////////////
    // Lifecycle
    ////////////////////////////////////////////////////////////////
    public void started() throws Exception
    {
        super.started();
        BSecureNiagaraProxyExt.setFlags(this, reasonID, Flags.READONLY, true);
        BSecureNiagaraProxyExt.setFlags(this, reasonSetName, Flags.READONLY, true);
    }

    ////////////////////////////////////////////////////////////////
    // Attributes
    ////////////////////////////////////////////////////////////////

    protected static final Logger log = Logger.getLogger("electronicSignature.Reasons");
}
