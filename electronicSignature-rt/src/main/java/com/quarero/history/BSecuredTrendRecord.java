/*
 * Adds twelve string fields to a string trend record, describing one signed point change: old
 * value and status, primary and secondary signers with full names and comments, reason, point
 * name, operation and remote authentication action. A caller fills a record through one of the set
 * overloads; these store time, value and status through the base record, then the extra fields.
 * For persistence, doWriteTrend joins the old value, the current value, the status and all the
 * extra fields, each escaped, into one "::"-separated UTF string in a fixed order, and doReadTrend
 * splits that string and assigns the unescaped parts by position. The two methods must list the
 * fields in the same order. Failures in set and doReadTrend are logged at SEVERE and never thrown
 * to the caller.
 */
package com.quarero.history;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.baja.history.BStringTrendRecord;
import javax.baja.naming.SlotPath;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.status.BStatus;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BFacets;
import javax.baja.sys.BString;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Each annotation below produces one property in the generated block, with an empty string as its
 * default, so a new record has "" in every extra field until set or doReadTrend fills it.
 */
@NiagaraType
@NiagaraProperty(
        name = "oldStatus"
        ,type = "BString"
        ,defaultValue = "BString.make(\"\")"
)
@NiagaraProperty(
        name = "oldValue",
        type = "BString",
        defaultValue = "BString.make(\"\")"
)
@NiagaraProperty(
        name = "reasonForChange",
        type = "BString",
        defaultValue = "BString.make(\"\")"
)
@NiagaraProperty(
        name = "PrimarySigner",
        type = "BString",
        defaultValue = "BString.make(\"\")"
)
@NiagaraProperty(
        name = "FullNamePrimarySigner",
        type = "BString",
        defaultValue = "BString.make(\"\")"
)
@NiagaraProperty(
        name = "SecondarySigner",
        type = "BString",
        defaultValue = "BString.make(\"\")"
)
@NiagaraProperty(
        name = "FullNameSecondarySigner",
        type = "BString",
        defaultValue = "BString.make(\"\")"
)
@NiagaraProperty(
        name = "PrimarySignerComments",
        type = "BString",
        defaultValue = "BString.make(\"\")"
)
@NiagaraProperty(
        name = "SecondarySignerComments",
        type = "BString",
        defaultValue = "BString.make(\"\")"
)
@NiagaraProperty(
        name = "pointName",
        type = "BString",
        defaultValue = "BString.make(\"\")"
)
@NiagaraProperty(
        name = "operation",
        type = "BString",
        defaultValue = "BString.make(\"\")"
)
@NiagaraProperty(
        name = "remoteAuthenticationAction",
        type = "BString",
        defaultValue = "BString.make(\"\")"
)
public class BSecuredTrendRecord extends BStringTrendRecord
{
/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

  //region Property "oldStatus"

  /**
   * Slot for the {@code oldStatus} property.
   * @see com.quarero.history.BSecuredTrendRecord#getOldStatus
   * @see com.quarero.history.BSecuredTrendRecord#setOldStatus
   */
  public static final Property oldStatus = newProperty(0, BString.make(""), null);

  /**
   * Get the {@code oldStatus} property.
   * @see com.quarero.history.BSecuredTrendRecord#oldStatus
   */
  public String getOldStatus() { return getString(oldStatus); }

  /**
   * Set the {@code oldStatus} property.
   * @see com.quarero.history.BSecuredTrendRecord#oldStatus
   */
  public void setOldStatus(String v) { setString(oldStatus, v, null); }

  //endregion Property "oldStatus"

  //region Property "oldValue"

  /**
   * Slot for the {@code oldValue} property.
   * @see com.quarero.history.BSecuredTrendRecord#getOldValue
   * @see com.quarero.history.BSecuredTrendRecord#setOldValue
   */
  public static final Property oldValue = newProperty(0, BString.make(""), null);

  /**
   * Get the {@code oldValue} property.
   * @see com.quarero.history.BSecuredTrendRecord#oldValue
   */
  public String getOldValue() { return getString(oldValue); }

  /**
   * Set the {@code oldValue} property.
   * @see com.quarero.history.BSecuredTrendRecord#oldValue
   */
  public void setOldValue(String v) { setString(oldValue, v, null); }

  //endregion Property "oldValue"

  //region Property "reasonForChange"

  /**
   * Slot for the {@code reasonForChange} property.
   * @see com.quarero.history.BSecuredTrendRecord#getReasonForChange
   * @see com.quarero.history.BSecuredTrendRecord#setReasonForChange
   */
  public static final Property reasonForChange = newProperty(0, BString.make(""), null);

  /**
   * Get the {@code reasonForChange} property.
   * @see com.quarero.history.BSecuredTrendRecord#reasonForChange
   */
  public String getReasonForChange() { return getString(reasonForChange); }

  /**
   * Set the {@code reasonForChange} property.
   * @see com.quarero.history.BSecuredTrendRecord#reasonForChange
   */
  public void setReasonForChange(String v) { setString(reasonForChange, v, null); }

  //endregion Property "reasonForChange"

  //region Property "PrimarySigner"

  /**
   * Slot for the {@code PrimarySigner} property.
   * @see com.quarero.history.BSecuredTrendRecord#getPrimarySigner
   * @see com.quarero.history.BSecuredTrendRecord#setPrimarySigner
   */
  public static final Property PrimarySigner = newProperty(0, BString.make(""), null);

  /**
   * Get the {@code PrimarySigner} property.
   * @see com.quarero.history.BSecuredTrendRecord#PrimarySigner
   */
  public String getPrimarySigner() { return getString(PrimarySigner); }

  /**
   * Set the {@code PrimarySigner} property.
   * @see com.quarero.history.BSecuredTrendRecord#PrimarySigner
   */
  public void setPrimarySigner(String v) { setString(PrimarySigner, v, null); }

  //endregion Property "PrimarySigner"

  //region Property "FullNamePrimarySigner"

  /**
   * Slot for the {@code FullNamePrimarySigner} property.
   * @see com.quarero.history.BSecuredTrendRecord#getFullNamePrimarySigner
   * @see com.quarero.history.BSecuredTrendRecord#setFullNamePrimarySigner
   */
  public static final Property FullNamePrimarySigner = newProperty(0, BString.make(""), null);

  /**
   * Get the {@code FullNamePrimarySigner} property.
   * @see com.quarero.history.BSecuredTrendRecord#FullNamePrimarySigner
   */
  public String getFullNamePrimarySigner() { return getString(FullNamePrimarySigner); }

  /**
   * Set the {@code FullNamePrimarySigner} property.
   * @see com.quarero.history.BSecuredTrendRecord#FullNamePrimarySigner
   */
  public void setFullNamePrimarySigner(String v) { setString(FullNamePrimarySigner, v, null); }

  //endregion Property "FullNamePrimarySigner"

  //region Property "SecondarySigner"

  /**
   * Slot for the {@code SecondarySigner} property.
   * @see com.quarero.history.BSecuredTrendRecord#getSecondarySigner
   * @see com.quarero.history.BSecuredTrendRecord#setSecondarySigner
   */
  public static final Property SecondarySigner = newProperty(0, BString.make(""), null);

  /**
   * Get the {@code SecondarySigner} property.
   * @see com.quarero.history.BSecuredTrendRecord#SecondarySigner
   */
  public String getSecondarySigner() { return getString(SecondarySigner); }

  /**
   * Set the {@code SecondarySigner} property.
   * @see com.quarero.history.BSecuredTrendRecord#SecondarySigner
   */
  public void setSecondarySigner(String v) { setString(SecondarySigner, v, null); }

  //endregion Property "SecondarySigner"

  //region Property "FullNameSecondarySigner"

  /**
   * Slot for the {@code FullNameSecondarySigner} property.
   * @see com.quarero.history.BSecuredTrendRecord#getFullNameSecondarySigner
   * @see com.quarero.history.BSecuredTrendRecord#setFullNameSecondarySigner
   */
  public static final Property FullNameSecondarySigner = newProperty(0, BString.make(""), null);

  /**
   * Get the {@code FullNameSecondarySigner} property.
   * @see com.quarero.history.BSecuredTrendRecord#FullNameSecondarySigner
   */
  public String getFullNameSecondarySigner() { return getString(FullNameSecondarySigner); }

  /**
   * Set the {@code FullNameSecondarySigner} property.
   * @see com.quarero.history.BSecuredTrendRecord#FullNameSecondarySigner
   */
  public void setFullNameSecondarySigner(String v) { setString(FullNameSecondarySigner, v, null); }

  //endregion Property "FullNameSecondarySigner"

  //region Property "PrimarySignerComments"

  /**
   * Slot for the {@code PrimarySignerComments} property.
   * @see com.quarero.history.BSecuredTrendRecord#getPrimarySignerComments
   * @see com.quarero.history.BSecuredTrendRecord#setPrimarySignerComments
   */
  public static final Property PrimarySignerComments = newProperty(0, BString.make(""), null);

  /**
   * Get the {@code PrimarySignerComments} property.
   * @see com.quarero.history.BSecuredTrendRecord#PrimarySignerComments
   */
  public String getPrimarySignerComments() { return getString(PrimarySignerComments); }

  /**
   * Set the {@code PrimarySignerComments} property.
   * @see com.quarero.history.BSecuredTrendRecord#PrimarySignerComments
   */
  public void setPrimarySignerComments(String v) { setString(PrimarySignerComments, v, null); }

  //endregion Property "PrimarySignerComments"

  //region Property "SecondarySignerComments"

  /**
   * Slot for the {@code SecondarySignerComments} property.
   * @see com.quarero.history.BSecuredTrendRecord#getSecondarySignerComments
   * @see com.quarero.history.BSecuredTrendRecord#setSecondarySignerComments
   */
  public static final Property SecondarySignerComments = newProperty(0, BString.make(""), null);

  /**
   * Get the {@code SecondarySignerComments} property.
   * @see com.quarero.history.BSecuredTrendRecord#SecondarySignerComments
   */
  public String getSecondarySignerComments() { return getString(SecondarySignerComments); }

  /**
   * Set the {@code SecondarySignerComments} property.
   * @see com.quarero.history.BSecuredTrendRecord#SecondarySignerComments
   */
  public void setSecondarySignerComments(String v) { setString(SecondarySignerComments, v, null); }

  //endregion Property "SecondarySignerComments"

  //region Property "pointName"

  /**
   * Slot for the {@code pointName} property.
   * @see com.quarero.history.BSecuredTrendRecord#getPointName
   * @see com.quarero.history.BSecuredTrendRecord#setPointName
   */
  public static final Property pointName = newProperty(0, BString.make(""), null);

  /**
   * Get the {@code pointName} property.
   * @see com.quarero.history.BSecuredTrendRecord#pointName
   */
  public String getPointName() { return getString(pointName); }

  /**
   * Set the {@code pointName} property.
   * @see com.quarero.history.BSecuredTrendRecord#pointName
   */
  public void setPointName(String v) { setString(pointName, v, null); }

  //endregion Property "pointName"

  //region Property "operation"

  /**
   * Slot for the {@code operation} property.
   * @see com.quarero.history.BSecuredTrendRecord#getOperation
   * @see com.quarero.history.BSecuredTrendRecord#setOperation
   */
  public static final Property operation = newProperty(0, BString.make(""), null);

  /**
   * Get the {@code operation} property.
   * @see com.quarero.history.BSecuredTrendRecord#operation
   */
  public String getOperation() { return getString(operation); }

  /**
   * Set the {@code operation} property.
   * @see com.quarero.history.BSecuredTrendRecord#operation
   */
  public void setOperation(String v) { setString(operation, v, null); }

  //endregion Property "operation"

  //region Property "remoteAuthenticationAction"

  /**
   * Slot for the {@code remoteAuthenticationAction} property.
   * @see com.quarero.history.BSecuredTrendRecord#getRemoteAuthenticationAction
   * @see com.quarero.history.BSecuredTrendRecord#setRemoteAuthenticationAction
   */
  public static final Property remoteAuthenticationAction = newProperty(0, BString.make(""), null);

  /**
   * Get the {@code remoteAuthenticationAction} property.
   * @see com.quarero.history.BSecuredTrendRecord#remoteAuthenticationAction
   */
  public String getRemoteAuthenticationAction() { return getString(remoteAuthenticationAction); }

  /**
   * Set the {@code remoteAuthenticationAction} property.
   * @see com.quarero.history.BSecuredTrendRecord#remoteAuthenticationAction
   */
  public void setRemoteAuthenticationAction(String v) { setString(remoteAuthenticationAction, v, null); }

  //endregion Property "remoteAuthenticationAction"

  //region Type

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BSecuredTrendRecord.class);

  //endregion Type

/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

  //Restores the fields from the "::"-separated string written by doWriteTrend
  @Override
  protected void doReadTrend(DataInput in) throws IOException
  {
    // The whole record body comes from a single readUTF, matching the single writeUTF in
    // doWriteTrend.
    String temp = in.readUTF();
    // String.split drops trailing empty strings, so the array can be shorter than fourteen when
    // the last fields were written empty. For example, "5::7::u1::::r::p::{ok}::{ok}::::::::::::"
    // splits into 8 parts, and the six fields after the status fall through to their else branches
    // below. doWriteTrend escapes each field, so no part holds "::"; the parts are unescaped here.
    String[] splitTemp = temp.split("::");
    for (int i = 0; i < splitTemp.length; i++)
      splitTemp[i] = unescape(splitTemp[i]);

    // Only the assignments are guarded: a failure here is logged and the record keeps whatever
    // fields were already set before the failing part.
    try
    {
      // Each part is applied only if the array is long enough, so a shorter string, such as one
      // written with fewer fields, still loads without an index error.
      int size=splitTemp.length;

      log.log(Level.FINEST,"History Column Count: "+size);
      // Positions 0 to 7 have no else branch, so when a part is missing the field keeps its
      // current value rather than being cleared, unlike positions 8 to 13.
      if(size>=1)
      {
        this.setOldValue(splitTemp[0]);
      }

      if(size>=2)
      {
        // Position 1 is the value held by the base string trend record, written from getValue() in
        // doWriteTrend.
        this.setValue(splitTemp[1]);
      }

      if(size>=3)
      {
        this.setPrimarySigner(splitTemp[2]);
      }

      if(size>=4)
      {
        this.setSecondarySigner(splitTemp[3]);
      }

      if(size>=5)
      {
        this.setReasonForChange(splitTemp[4]);
      }

      if(size>=6)
      {
        this.setPointName(splitTemp[5]);
      }

      if(size>=7)
      {
        this.setOldStatus(splitTemp[6]);
      }

      // Only an overridden status is rebuilt from its text; any other status string leaves the
      // record's status unchanged.
      if(size>=8)
      {
        // The "@ 1" form is tested first because text that matches it also contains plain
        // "{overridden}", so reversing the two tests would always give level 8.
        if (splitTemp[7].contains("{overridden} @ 1"))
        {
          this.setStatus(BStatus.make(BStatus.OVERRIDDEN,
            BFacets.make(BFacets.ACTIVE_LEVEL,1)));
        }
        else if (splitTemp[7].contains("{overridden}"))
        {
          // Any other overridden text gets active level 8 in its facets.
          this.setStatus(BStatus.make(BStatus.OVERRIDDEN,
            BFacets.make(BFacets.ACTIVE_LEVEL,8)));
        }
      }

      // From position 8 onward a missing part resets the field to "", so a short string clears
      // these fields instead of leaving older contents in place.
      if (size >= 9)
      {
        this.setPrimarySignerComments(splitTemp[8]);
      }
      else
      {
        this.setPrimarySignerComments("");
      }
      if (size >= 10)
      {
        this.setSecondarySignerComments(splitTemp[9]);
      }
      else
      {
        this.setSecondarySignerComments("");
      }

      if (size >= 11)
      {
        this.setOperation(splitTemp[10]);
      }
      else
      {
        this.setOperation("");
      }
      if (size >= 12)
      {
        this.setRemoteAuthenticationAction(splitTemp[11]);
      } else
      {
        this.setRemoteAuthenticationAction("");
      }

      if (size >= 13)
      {
        this.setFullNamePrimarySigner(splitTemp[12]);
      } else
      {
        this.setFullNamePrimarySigner("");
      }

      if (size >= 14)
      {
        this.setFullNameSecondarySigner(splitTemp[13]);
      } else
      {
        this.setFullNameSecondarySigner("");
      }
    }
    catch (Exception e)
    {
      // Logging is always at SEVERE; the current FINE setting only decides whether the full stack
      // trace is included or just the message.
      if(log.isLoggable(Level.FINE))
        log.log(Level.SEVERE,"Exception in doReadTrend: ",e);
      else // We dont need to print the entire exception trace when level is not FINE.
        log.log(Level.SEVERE,"Exception in doReadTrend: "+e.getMessage());
    }
  }

  // Writes one UTF string and nothing else, in the exact order doReadTrend reads it: old value,
  // value, primary signer, secondary signer, reason, point name, old status, status, the two
  // comment fields, operation, remote action and the two full names.
  @Override
  protected void doWriteTrend(DataOutput out) throws IOException
  {
    // The status goes in through its string form, which is why doReadTrend can restore it only by
    // matching text such as "{overridden}".
    String temp = escape(getOldValue()) + "::" +
      escape(getValue()) + "::" +
      escape(getPrimarySigner()) + "::" +
      escape(getSecondarySigner()) + "::" +
      escape(getReasonForChange()) + "::" +
      escape(getPointName()) + "::" +
      escape(getOldStatus()) + "::" +
      getStatus() + "::" +
      escape(getPrimarySignerComments()) + "::" +
      escape(getSecondarySignerComments()) + "::" +
      escape(getOperation()) + "::"+
      escape(getRemoteAuthenticationAction()) +"::"+
      escape(getFullNamePrimarySigner()) + "::" +
      escape(getFullNameSecondarySigner());
    // The full joined string is logged only at FINEST.
    log.log(Level.FINEST,"values for histories are: " + temp);
    // DataOutput.writeUTF throws UTFDataFormatException when the encoded string exceeds 65535
    // bytes, so the combined length of all fields is limited by this one call.
    out.writeUTF(temp);
  }

  //Fills the record with an empty remote authentication action
  public BSecuredTrendRecord set(String username, String reason, String managerName, String oldValue,
                                        String pointName,String statusValue, BAbsTime recordTime, String newValue, BStatus newStatus, String primaryComments, String secondaryComments, String operation, String primaryFullName, String secondaryFullName)
  {
    return set(username, reason, managerName, oldValue, pointName, statusValue, recordTime, newValue, newStatus, primaryComments, secondaryComments, operation, "", primaryFullName, secondaryFullName);
  }

  // Fills every field of this record in place and returns the same instance, so a caller can
  // create and fill a record in one expression.
  public BSecuredTrendRecord set(String username, String reason, String managerName, String oldValue,String pointName,String statusValue,BAbsTime recordTime, String newValue, BStatus newStatus, String primaryComments, String secondaryComments, String operation, String remoteAction, String primaryFullName, String secondaryFullName)
  {
    try
    {
      // A null status stops the method before the base set call, so the time, value and all extra
      // fields keep their previous contents.
      if (newStatus == null)
      {
        throw new Exception("Null New status while logging secured history caused the exception.");
      }
      // The base set stores the timestamp, the new value and the status; the extra fields are
      // assigned only after it succeeds.
      super.set(recordTime, newValue, newStatus);
      this.setStatus(newStatus);
      this.setPrimarySigner(username);
      this.setOldValue(oldValue);
      this.setReasonForChange(reason);
      this.setSecondarySigner(managerName);
      // The point name is stored with slot-path escapes turned back into their plain characters,
      // so the history holds readable text rather than the escaped slot form.
      pointName = SlotPath.unescape(pointName);
      this.setPointName(pointName);
      this.setOldStatus(statusValue);
      this.setPrimarySignerComments(primaryComments);
      this.setSecondarySignerComments(secondaryComments);
      this.setOperation(operation);
      // The first set overload passes "" here, so a record filled through it writes an empty
      // remote action at position 11.
      this.setRemoteAuthenticationAction(remoteAction);
      this.setFullNamePrimarySigner(primaryFullName);
      this.setFullNameSecondarySigner(secondaryFullName);
    }
    catch (Exception e)
    {
      // Same logging rule as doReadTrend: SEVERE every time, with the stack trace only when FINE
      // is enabled.
      if(log.isLoggable(Level.FINE)){
        log.log(Level.SEVERE, "Exception in BSecuredTrendRecord set: ",e);
      } else {
        log.log(Level.SEVERE, "Exception in BSecuredTrendRecord set: "+e.getMessage());    // We dont need to print the entire exception trace when level is not FINE.
      }

    }
    // The record is returned even after a logged failure, so a caller cannot tell from the result
    // whether every field was set.
    return this;
  }

  // A field's "%" and ":" are written as "%25" and "%3A", so no field holds the "::" separator.
  // Text without them is written unchanged, as records were written before.
  static String escape(String field) { return field.replace("%", "%25").replace(":", "%3A"); }

  static String unescape(String part) { return part.replace("%3A", ":").replace("%25", "%"); }

  // The level set on this logger decides both the FINEST dumps of written and read data and
  // whether stack traces appear in the SEVERE failure messages.
  protected static final Logger log=Logger.getLogger("electronicSignature.SecuredTrendRecord");

}
