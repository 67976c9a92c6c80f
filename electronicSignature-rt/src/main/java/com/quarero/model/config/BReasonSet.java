/*
 * Holds one reason set: a five-character ID and a collection name, both edited through a custom
 * field editor that also gets facets naming the object type and field. validate checks both values
 * against fixed format rules and throws CannotValidateException at the first rule broken. While
 * the component is running, each change to the collection name is copied into every direct
 * BReasons child as its reason set name, so children stay in step with their parent. On start,
 * extra flags are set on a slot looked up by the name ReasonID.
 */
package com.quarero.model.config;

import com.norderio.ps.model.BSecureNiagaraProxyExt;

import java.util.Arrays;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.baja.nre.annotations.Facet;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.BObject;
import javax.baja.sys.BString;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Slot;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BIValidator;
import javax.baja.util.CannotValidateException;

/**
 * A set of reasons identified by a reason set ID. The reason collection
 * name is passed on to every child BReasons as its reason set name.
 */

@NiagaraType
@NiagaraProperty(
        name = "reasonSetID",
        type = "BString",
        defaultValue = "BString.make(\"reasonSetID\")",
        facets = {
                @Facet(value = "BFacets.make(BFacets.FIELD_EDITOR,"
                        + "BString.make(\"electronicSignature:CustomFieldEditor\"))"),
        },
        flags = 1
)
@NiagaraProperty(
        name = "reasonCollection",
        type = "BString",
        defaultValue = "BString.make(\"\")",
        facets = {
                @Facet(value = "BFacets.make(BFacets.FIELD_EDITOR,"
                        + "BString.make(\"electronicSignature:CustomFieldEditor\"))"),
                
        }
)
public class BReasonSet extends BComponent implements BIValidator {

    // The default value is eleven characters long, so a newly created set fails validate until a
    // real ID is entered.
    public static final Property reasonSetID = newProperty(1, BString.make("reasonSetID"),
            BFacets.make("fieldEditor", BString.make("electronicSignature:CustomFieldEditor")));

    public String getReasonSetID() {
        return getString(reasonSetID);
    }

    /**
     * Setter method for reason set id
     */
    public void setReasonSetID(String id) {
        // Passes a null context, so changed receives no context for this update.
        setString(reasonSetID, id, null);
    }

    // validate rejects the empty default, so a collection name must be set before the set
    // validates.
    public static final Property reasonCollection = newProperty(0, BString.make(""),
            BFacets.make("fieldEditor", BString.make("electronicSignature:CustomFieldEditor")));

    public String getReasonCollection() {
        return getString(reasonCollection);
    }

    /**
     * Setter method for reason collection
     */
    public void setReasonCollection(String name) {
        setString(reasonCollection, name, null);
    }

    @Override
    public Type getType() {
        return TYPE;
    }

    public static final Type TYPE = Sys.loadType(BReasonSet.class);

    // adds the object type and field name facets to the reason set slots
    public BFacets getSlotFacets(Slot slot) {
        // Any other slot keeps the inherited facets unchanged.
        if (slot != reasonSetID && slot != reasonCollection) return super.getSlotFacets(slot);
        BFacets facets = super.getSlotFacets(slot);
        // Merges the inherited facets, including the field editor, with objectType and fieldName;
        // for the reasonCollection slot, fieldName is "reasonCollection".
        return BFacets.make(facets,
                BFacets.make("objectType", BString.make(TYPE.getTypeName()),
                        "fieldName", BString.make(slot.getName())));
    }

    @Override
    public void validate(BObject bObject, Context context) throws CannotValidateException {
        // The collection name must be 1 to 50 characters long; an empty name or a 51-character
        // name fails here, before the ID is looked at.
        if (getReasonCollection().isEmpty() || getReasonCollection().length() > 50){
            log.log(Level.FINE, "ReasonCollection is empty or its more than 50 character");
            throw new CannotValidateException();
        }
        // The length is checked before the character tests so that charAt(4) below cannot go out
        // of range.
        if(getReasonSetID().length()!=5){
            log.log(Level.FINE, "ReasonSetID is is not equal to 5");
            throw new CannotValidateException();
        }
        // expected format: two letters followed by three digits
        if(!(Character.isAlphabetic(getReasonSetID().charAt(0))
                && Character.isAlphabetic(getReasonSetID().charAt(1))
                && Character.isDigit(getReasonSetID().charAt(2))
                && Character.isDigit(getReasonSetID().charAt(3))
                && Character.isDigit(getReasonSetID().charAt(4)))){
            // For example, "AB123" passes, while "A1234" fails because its second character is a
            // digit; isAlphabetic also accepts letters outside ASCII.
            log.log(Level.FINE, "ReasonSetID is not valid");
            throw new CannotValidateException();
        }

    }

    @Override
    public void started() throws Exception {
        // The inherited start-up runs before the slot flags are changed.
        super.started();
        // Both flag values are set on the same slot, which is found by name when the component
        // starts.
        BSecureNiagaraProxyExt.setFlags(this, getSlot("ReasonID"), Flags.READONLY, true);
        BSecureNiagaraProxyExt.setFlags(this, getSlot("ReasonID"), Flags.HIDDEN, true);
    }

    @Override
    public void changed(Property property, Context context) {
        super.changed(property, context);
        // Changes that arrive before the component is running are not copied to children, and no
        // other property triggers the copy.
        if(isRunning() && property == reasonCollection){

            // Only direct children of type BReasons are updated, and each gets the string form of
            // the collection; for example, setting "Batch" makes "Batch" every child's
            // reasonSetName.
            Arrays.stream(getChildren(BReasons.class)).forEach(x-> x.setReasonSetName(get(reasonCollection).toString()));
        }
    }

    // Validation failures are logged at FINE only, so they appear only when this logger is set to
    // that level.
    protected static final Logger log = Logger.getLogger("electronicSignature.ReasonSet");
}
