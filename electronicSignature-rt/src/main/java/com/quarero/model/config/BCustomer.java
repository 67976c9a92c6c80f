/*
 * Holds one customer's contact details and a single zone child, and limits where the customer may
 * sit and what values it accepts. The component returns itself as the validator for every
 * property, so edits pass through validateSet. The Validatable form checks a batch of proposed
 * changes and reports all failures together, while the single-property form stops at the first
 * failure. validate separately requires three fields to be non-empty. checkAdd, checkRemove and
 * isParentLegal govern what may be added, when a zone may be removed and which parent may hold a
 * customer.
 */
package com.quarero.model.config;

import com.tridium.crypto.core.cert.ValidationException;
import com.tridium.sys.schema.NProperty;
import com.norderio.ps.model.BSecuredDashboardConfiguration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.baja.nre.annotations.Facet;
import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.BString;
import javax.baja.sys.BValue;
import javax.baja.sys.Context;
import javax.baja.sys.IPropertyValidator;
import javax.baja.sys.LocalizableRuntimeException;
import javax.baja.sys.Property;
import javax.baja.sys.Slot;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.sys.Validatable;
import javax.baja.util.CannotValidateException;
import javax.baja.util.Lexicon;

/**
 * The five string properties share two field-editor facets, and getSlotFacets adds more facets to
 * them at runtime. The name, address and contact name default to placeholder text, while both
 * phone numbers default to empty.
 */
@NiagaraType
@NiagaraProperties({ @NiagaraProperty(name = "zone", type = "BZone", defaultValue = "new BZone()"),
    @NiagaraProperty( name = "customerName", type = "BString", defaultValue = "BString.make(\"Customer Name\")", facets = {
        @Facet("BFacets.make(BFacets.FIELD_EDITOR,BString.make(\"electronicSignature:CustomFieldEditor\"), BFacets.UX_FIELD_EDITOR,BString.make(\"electronicSignature:ValidationStringEditor\"))") }),
    @NiagaraProperty( name = "address", type = "BString", defaultValue = "BString.make(\"Address\")", facets = {
        @Facet("BFacets.make(BFacets.FIELD_EDITOR,BString.make(\"electronicSignature:CustomFieldEditor\"), BFacets.UX_FIELD_EDITOR,BString.make(\"electronicSignature:ValidationStringEditor\"))") }),
    @NiagaraProperty( name = "customerPhoneNumber", type = "BString", defaultValue = "BString.make(\"\")", facets = {
        @Facet("BFacets.make(BFacets.FIELD_EDITOR,BString.make(\"electronicSignature:CustomFieldEditor\"), BFacets.UX_FIELD_EDITOR,BString.make(\"electronicSignature:ValidationStringEditor\"))") }),
    @NiagaraProperty( name = "contactPersonName", type = "BString", defaultValue = "BString.make(\"Contact Person Name\")", facets = {
        @Facet("BFacets.make(BFacets.FIELD_EDITOR,BString.make(\"electronicSignature:CustomFieldEditor\"), BFacets.UX_FIELD_EDITOR,BString.make(\"electronicSignature:ValidationStringEditor\"))") }),
    @NiagaraProperty( name = "contactPersonPhoneNumber", type = "BString", defaultValue = "BString.make(\"\")", facets = {
        @Facet("BFacets.make(BFacets.FIELD_EDITOR,BString.make(\"electronicSignature:CustomFieldEditor\"), BFacets.UX_FIELD_EDITOR,BString.make(\"electronicSignature:ValidationStringEditor\"))") }) })


public class BCustomer extends BComponent implements IPropertyValidator {
    
    /*-------
    zone
    -------*/
    public static final Property zone = newProperty(0, new BZone(), null);
    // checkRemove inspects this zone child when a property is removed.
    public BZone getZone() { return (BZone)get(zone); }
    public void setZone(BZone v) { set(zone, v, null); }
    /*-------
    customerName
    -------*/
    public static final Property customerName = newProperty(0, BString.make("Customer Name"), BFacets.make("fieldEditor", BString.make("electronicSignature:CustomFieldEditor"), "uxFieldEditor", BString.make("electronicSignature:ValidationStringEditor")));
    public String getCustomerName() { return getString(customerName); }
    public void setCustomerName(String v) { setString(customerName, v, null); }
    /*-------
    address
    -------*/
    public static final Property address = newProperty(0, BString.make("Address"), BFacets.make("fieldEditor", BString.make("electronicSignature:CustomFieldEditor"), "uxFieldEditor", BString.make("electronicSignature:ValidationStringEditor")));
    public String getAddress() { return getString(address); }
    public void setAddress(String v) { setString(address, v, null); }
    /*-------
    customerPhoneNumber
    -------*/
    public static final Property customerPhoneNumber = newProperty(0, BString.make(""), BFacets.make("fieldEditor", BString.make("electronicSignature:CustomFieldEditor"), "uxFieldEditor", BString.make("electronicSignature:ValidationStringEditor")));
    public String getCustomerPhoneNumber() { return getString(customerPhoneNumber); }
    public void setCustomerPhoneNumber(String v) { setString(customerPhoneNumber, v, null); }
    /*-------
    contactPersonName
    -------*/
    public static final Property contactPersonName = newProperty(0, BString.make("Contact Person Name"), BFacets.make("fieldEditor", BString.make("electronicSignature:CustomFieldEditor"), "uxFieldEditor", BString.make("electronicSignature:ValidationStringEditor")));
    public String getContactPersonName() { return getString(contactPersonName); }
    public void setContactPersonName(String v) { setString(contactPersonName, v, null); }
    /*-------
    contactPersonPhoneNumber
    -------*/
    public static final Property contactPersonPhoneNumber = newProperty(0, BString.make(""), BFacets.make("fieldEditor", BString.make("electronicSignature:CustomFieldEditor"), "uxFieldEditor", BString.make("electronicSignature:ValidationStringEditor")));
    public String getContactPersonPhoneNumber() { return getString(contactPersonPhoneNumber); }
    public void setContactPersonPhoneNumber(String v) { setString(contactPersonPhoneNumber, v, null); }
    public Type getType() { return TYPE; }

    public static final Type TYPE = Sys.loadType(BCustomer.class);
    // The validateSet messages come from this instance lexicon. LEX below is made from the same
    // class and serves validate.
    private final Lexicon lexicon = Lexicon.make(BCustomer.class);
    
    // Gathers every failing check before throwing, so one ValidationException reports all of them.
    // For example, an empty name and an empty address give a two-line message joined by "\n".
    // Phone numbers and lengths are not checked here.
    public void validate() throws ValidationException {

        ArrayList<String> errors = new ArrayList<String>();

      if (getCustomerName().isEmpty()) {
            errors.add(LEX.getText("Text.error.addCustomer.customerName"));
                log.log(Level.FINE,LEX.getText("Text.error.addCustomer.customerName"));
      }

      if (getAddress().isEmpty()) {
        errors.add(LEX.getText("Text.error.addCustomer.customerAddress"));
        log.log(Level.FINE,LEX.getText("Text.error.addCustomer.customerAddress"));
      }

      if (getContactPersonName().isEmpty()) {
        errors.add(LEX.getText("Text.error.addCustomer.contactPersonName"));
        log.log(Level.FINE,LEX.getText("Text.error.addCustomer.contactPersonName"));
      }
      if (!errors.isEmpty()) {
                throw new ValidationException(String.join("\n", errors));
              }
    }


    @Override
  public void checkAdd(String name, BValue value, int flags, BFacets facets, Context cx) {
    // Refuses any add when the context's runtime class name contains "BComponentSpace" anywhere in
    // the full name. A null context skips this test. Other contexts
    // fall through to the base checks.
    if (cx != null && cx.getClass().getTypeName().contains("BComponentSpace")) {
      throw new javax.baja.sys.LocalizableRuntimeException(TYPE.getModule().getModuleName(),
          "Text.error.zone.addMultiZoneError");
    }
    super.checkAdd(name, value, flags, facets, cx);
  }

    @Override
    public void checkRemove(Property property, Context cx) {
        // Assumes the removed property holds a BZone, because its NProperty value is cast straight
        // to that type.
        BZone zone = (BZone)((NProperty)property).value;
        // Calls lease and loadSlots first so that getPointList reads from the zone's loaded slots.
        zone.lease();
        zone.loadSlots();
        // Removal goes ahead only when the point list is exactly the empty string. Any text, even
        // whitespace, blocks it with the exception below.
        if(zone.getPointList().contentEquals("")){
            super.checkRemove(property, cx);
        }
        else{
            throw new LocalizableRuntimeException(Sys.getModuleForClass(zone.getClass()).getModuleName(), zone.getLexicon().get("Text.error.addZone.zone.delete"));
        }
    }
    
    @Override
    public void removed(Property property, BValue oldValue, Context context) {
        super.removed(property, oldValue, context);
    }
    
    @Override
    public boolean isParentLegal(BComponent parent) {
        // A customer may sit only under a BSecuredDashboardConfiguration.
        if (!(parent instanceof BSecuredDashboardConfiguration)) {
            return false;
        }

        // Counts the BCustomer children already under the parent. With none, the base rules
        // decide; with exactly one, the answer is false, which keeps a second customer from being
        // placed beside it.
        if(Arrays.stream(parent.getChildren(BCustomer.class)).count() == 1)
        {
            return false;
        }

        return super.isParentLegal(parent);
    }

    private static final Lexicon LEX = Lexicon.make(BCustomer.class);

    @Override
    public BFacets getSlotFacets(Slot slot) {
    
        // Only the five editable string slots get extra facets. zone and inherited slots keep the
        // base facets unchanged.
        if (slot == customerName || slot == customerPhoneNumber || slot == address || slot == contactPersonName
                || slot == contactPersonPhoneNumber) {
            BFacets facets = super.getSlotFacets(slot);
            // Merges in objectType, set to this type's name, and fieldName, set to the slot name.
            // For address, the editor receives fieldName "address" next to the two editor facets.
            facets = BFacets.make(facets, BFacets.make("objectType", BString.make(TYPE.getTypeName()), "fieldName",
                    BString.make(slot.getName())));
            return facets;    
            }

            return super.getSlotFacets(slot);
    
        }

    protected final static Logger log = Logger.getLogger("electronicSignature.Customer");
    
    @Override
    public void validateSet(Validatable validatable, javax.baja.sys.Context cx) {
        // Skips all checks when none of the five customer fields is among the modified properties,
        // so edits to other slots such as zone pass untouched. Matching is by name string, not by
        // slot identity.
        boolean isCustomerPropertyPresent = Arrays.stream(validatable.getModifiedProperties()).anyMatch(x -> (x.getName().contentEquals(customerName.getName())) 
            || (x.getName().contentEquals(contactPersonName.getName())) || (x.getName().contentEquals(address.getName()))
            || (x.getName().contentEquals(customerPhoneNumber.getName())) || (x.getName().contentEquals(contactPersonPhoneNumber.getName())));
        if(!isCustomerPropertyPresent)
            return;
        List<String> errors = new ArrayList<String>();
        // Unlike the single-property overload, this checks every modified field and collects all
        // messages before anything is thrown.
        Arrays.stream(validatable.getModifiedProperties()).forEach(x -> {
            // Customer name must not be null and length must be at most 100 characters.
            if(x.getName().contentEquals(customerName.getName())){
                BValue newValue = validatable.getProposedValue(customerName);
                // A null or empty proposed value fails the blank check. The length check runs
                // separately for non-null values, so a 101-character name adds the length message.
                if(newValue == null || newValue.toString().contentEquals(""))
                errors.add(lexicon.getText("customerName.blank.validation"));
                if(newValue != null && newValue.toString().length() > 100)
                errors.add(lexicon.getText("customerName.length.validation"));
            }
            // Contact person name must not be null and length must be at most 100 characters.
            if(x.getName().contentEquals(contactPersonName.getName())){
                BValue newValue = validatable.getProposedValue(contactPersonName);
                if(newValue == null || newValue.toString().contentEquals(""))
                errors.add(lexicon.getText("contactPersonName.blank.validation"));
                if(newValue != null && newValue.toString().length() > 100)
                errors.add(lexicon.getText("contactPersonName.length.validation"));
            }
            // Address must be at most 200 characters.
            if(x.getName().contentEquals(address.getName())){
                BValue newValue = validatable.getProposedValue(address);
                // Address has no blank check, so an empty address passes here even though validate
                // rejects it.
                if(newValue != null && newValue.toString().length() > 200)
                errors.add(lexicon.getText("address.length.validation"));
            }
            // Customer phone must be a valid phone.
            if(x.getName().contentEquals(customerPhoneNumber.getName())){
                BValue newValue = validatable.getProposedValue(customerPhoneNumber);
                // A null proposed phone passes; otherwise the digit-count rule below decides.
                if(newValue != null && !validateInternationalPhoneNumber(newValue.toString()))
                errors.add(lexicon.getText("customer.phone.validation"));
            }
            // Contact person phone must be a valid phone.
            if(x.getName().contentEquals(contactPersonPhoneNumber.getName())){
                BValue newValue = validatable.getProposedValue(contactPersonPhoneNumber);
                if(newValue != null && !validateInternationalPhoneNumber(newValue.toString()))
                errors.add(lexicon.getText("contactPerson.phone.validation"));
            }
        });
        if (!errors.isEmpty()) {
            // Messages are joined with the platform line separator here, whereas validate joins
            // with "\n".
            String message = String.join(System.lineSeparator(), errors);
        throw new CannotValidateException(message);
        }
    }

    // Checks one property at a time and throws on the first broken rule. Properties outside the
    // five pass unchecked, and address and both phone numbers are skipped entirely when newValue
    // is null.
    public void validateSet(BComplex instance, Property property, BValue newValue, javax.baja.sys.Context cx){
        // Customer name must not be null and length must be at most 100 characters.
        if(property == customerName){
            if(newValue == null || newValue.toString().contentEquals(""))
            throw new CannotValidateException(lexicon.getText("customerName.blank.validation"));
            // newValue is non-null here, because the line above already threw for null.
            if(newValue.toString().length() > 100)
            throw new CannotValidateException(lexicon.getText("customerName.length.validation"));
        }
         // Contact person name must not be null and length must be at most 100 characters.
        if(property == contactPersonName){
            if(newValue == null || newValue.toString().contentEquals(""))
            throw new CannotValidateException(lexicon.getText("contactPersonName.blank.validation"));
            if(newValue.toString().length() > 100)
            throw new CannotValidateException(lexicon.getText("contactPersonName.length.validation"));
        }  
        // Address must be at most 200 characters.
        if(property == address && newValue!=null){
            if(newValue.toString().length() > 200)
            throw new CannotValidateException(lexicon.getText("address.length.validation"));
        }
        // Customer phone must be a valid phone.
        if(property == customerPhoneNumber && newValue!=null){
            if(!validateInternationalPhoneNumber(newValue.toString()))
            throw new CannotValidateException(lexicon.getText("customer.phone.validation"));
        }
        // Contact person phone must be a valid phone.
        if(property == contactPersonPhoneNumber && newValue!=null){
            if(!validateInternationalPhoneNumber(newValue.toString()))
            throw new CannotValidateException(lexicon.getText("contactPerson.phone.validation"));
        }
      }
    
      @Override
      public IPropertyValidator getPropertyValidator(Property property, Context cx) {
        // Returning this for every property sends all property changes through this component's
        // validateSet methods.
        return this;
      }

      // An empty value is accepted; otherwise it must contain 10 to 18 digits.
      private boolean validateInternationalPhoneNumber(String pointValue){
        if(pointValue != null && !pointValue.isEmpty()){
            // Counts only the ASCII digits 0 to 9 and ignores spaces, plus signs, dashes and
            // brackets. "12-34-56-78-90" has 10 digits and passes, while any value with nine
            // digits fails.
            int digits = 0;
            char[] chars = pointValue.toCharArray();
            for (char aChar : chars) {
                if (aChar >= '0' && aChar <= '9') {
                    digits++;
                }
            }
            // Both bounds are inclusive: 10 and 18 digits pass, and 9 and 19 fail.
            if(digits >= 10 && digits <=18) {
                return true;
            }
            return false;
        }
        return true;
    }

    }
