/*
 * Stores one alarm-related history entry as a string trend record with ten extra string fields:
 * the previous state, reasons, primary and secondary signer identity and comments, the alarm
 * source and the operation. Callers fill a record through set, which stores the new state as the
 * inherited value and puts the rest in the properties. doWriteTrend packs the value and all ten
 * properties, each escaped, into one "::"-joined UTF string. doReadTrend splits that string back
 * into the same fields in the same order, so the two methods must change together.
 */
package com.quarero.history;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.baja.history.BStringTrendRecord;
import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.status.BStatus;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BString;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Every extra property is a BString that defaults to the empty string, so a new record writes ten
 * empty fields around the value.
 */
@NiagaraType
@NiagaraProperties({ @NiagaraProperty(name = "oldValue", type = "BString", defaultValue = "BString.make(\"\")"),
  @NiagaraProperty(name = "Reasons", type = "BString", defaultValue = "BString.make(\"\")"),
  @NiagaraProperty(name = "PrimarySigner", type = "BString", defaultValue = "BString.make(\"\")"),
  @NiagaraProperty(name = "FullNamePrimarySigner", type = "BString", defaultValue = "BString.make(\"\")"),
  @NiagaraProperty(name = "PrimarySignerComments", type = "BString", defaultValue = "BString.make(\"\")"),
  @NiagaraProperty(name = "SecondarySigner", type = "BString", defaultValue = "BString.make(\"\")"),
  @NiagaraProperty(name = "FullNameSecondarySigner", type = "BString", defaultValue = "BString.make(\"\")"),
  @NiagaraProperty(name = "SecondarySignerComments", type = "BString", defaultValue = "BString.make(\"\")"),
  @NiagaraProperty(name = "alarmSource", type = "BString", defaultValue = "BString.make(\"\")"),
  @NiagaraProperty(name = "operation", type = "BString", defaultValue = "BString.make(\"\")") })
public class BSecuredTrendRecordForAlarm extends BStringTrendRecord {

  /* ------------------------------------------------------------ */
  /* Property "oldValue" */
  /* ------------------------------------------------------------ */

  public static final Property oldValue = newProperty(0, BString.make(""), null);

  // Holds the state before the transition. set fills it from fromState, and it is the first field
  // of the stored string.
  public String getOldValue() {
    return getString(oldValue);
  }

  public void setOldValue(String v) {
    setString(oldValue, v, null);
  }

  /* ------------------------------------------------------------ */
  /* Property "Reasons" */
  /* ------------------------------------------------------------ */

  public static final Property Reasons = newProperty(0, BString.make(""), null);

  public String getReasons() {
    return getString(Reasons);
  }

  public void setReasons(String v) {
    setString(Reasons, v, null);
  }

  /* ------------------------------------------------------------ */
  /* Property "PrimarySigner" */
  /* ------------------------------------------------------------ */

  public static final Property PrimarySigner = newProperty(0, BString.make(""), null);

  public String getPrimarySigner() {
    return getString(PrimarySigner);
  }

  public void setPrimarySigner(String v) {
    setString(PrimarySigner, v, null);
  }

  /* ------------------------------------------------------------ */
  /* Property "FullNamePrimarySigner" */
  /* ------------------------------------------------------------ */

  public static final Property FullNamePrimarySigner = newProperty(0, BString.make(""), null);

  public String getFullNamePrimarySigner() {
    return getString(FullNamePrimarySigner);
  }

  public void setFullNamePrimarySigner(String v) {
    setString(FullNamePrimarySigner, v, null);
  }

  /* ------------------------------------------------------------ */
  /* Property "PrimarySignerComments" */
  /* ------------------------------------------------------------ */

  public static final Property PrimarySignerComments = newProperty(0, BString.make(""), null);

  public String getPrimarySignerComments() {
    return getString(PrimarySignerComments);
  }

  public void setPrimarySignerComments(String v) {
    setString(PrimarySignerComments, v, null);
  }

  /* ------------------------------------------------------------ */
  /* SecondarySigner */
  /* ------------------------------------------------------------ */

  public static final Property SecondarySigner = newProperty(0, BString.make(""), null);

  public String getSecondarySigner() {
    return getString(SecondarySigner);
  }

  public void setSecondarySigner(String v) {
    setString(SecondarySigner, v, null);
  }

  /* ------------------------------------------------------------ */
  /* Property "FullNameSecondarySigner" */
  /* ------------------------------------------------------------ */

  public static final Property FullNameSecondarySigner = newProperty(0, BString.make(""), null);

  public String getFullNameSecondarySigner() {
    return getString(FullNameSecondarySigner);
  }

  public void setFullNameSecondarySigner(String v) {
    setString(FullNameSecondarySigner, v, null);
  }

  /* ------------------------------------------------------------ */
  /* Property "SecondarySignerComments" */
  /* ------------------------------------------------------------ */

  public static final Property SecondarySignerComments = newProperty(0, BString.make(""), null);

  public String getSecondarySignerComments() {
    return getString(SecondarySignerComments);
  }

  public void setSecondarySignerComments(String v) {
    setString(SecondarySignerComments, v, null);
  }

  /* ------------------------------------------------------------ */
  /* Property "alarmSource" */
  /* ------------------------------------------------------------ */

  public static final Property alarmSource = newProperty(0, BString.make(""), null);

  public String getAlarmSource() {
    return getString(alarmSource);
  }

  public void setAlarmSource(String v) {
    setString(alarmSource, v, null);
  }

  /* ------------------------------------------------------------ */
  /* Property "operation" */
  /* ------------------------------------------------------------ */

  public static final Property operation = newProperty(0, BString.make(""), null);

  public String getOperation() {
    return getString(operation);
  }

  public void setOperation(String v) {
    setString(operation, v, null);
  }

  /* ------------------------------------------------------------ */
  /* Type */
  /* ------------------------------------------------------------ */

  public Type getType() {
    return TYPE;
  }

  // getType returns this registered type, which ties the record class to the type system.
  public static final Type TYPE = Sys.loadType(BSecuredTrendRecordForAlarm.class);

  @Override
  protected void doReadTrend(DataInput in) throws IOException {
    // The whole body of the record is one readUTF string, read back from the single writeUTF in
    // doWriteTrend.
    String temp = in.readUTF();
    // Position decides the field: piece 0 is oldValue, 1 is the value, 2 is reasons, 3 to 5 are
    // the primary signer, full name and comments, 6 to 8 are the secondary ones, 9 is alarmSource
    // and 10 is operation. Each field is escaped as BSecuredTrendRecord does, so none holds "::",
    // and each piece is unescaped here. String.split drops trailing empty pieces, so
    // when alarmSource and operation are both empty only 9 pieces come back, and those two setters
    // are skipped.
    String[] split = temp.split("::");
    for (int i = 0; i < split.length; i++)
      split[i] = BSecuredTrendRecord.unescape(split[i]);
    try {
      int size = split.length;
      log.log(Level.FINEST, "History Column Count: " + size);
      // Each guard sets a field only when enough pieces exist, so a short string never indexes
      // past the array, and missing fields keep their current values.
      if (size >= 1) {
        setOldValue(split[0]);
      }
      if (size >= 2) {
        // Index 1 goes to the inherited string value, which set fills from toState.
        setValue(split[1]);

      }
      if (size >= 3) {
        setReasons(split[2]);
      }
      if (size >= 4) {
        setPrimarySigner(split[3]);

      }
      if (size >= 5) {
        setFullNamePrimarySigner(split[4]);
      }
      if (size >= 6) {
        setPrimarySignerComments(split[5]);

      }
      if (size >= 7) {
        setSecondarySigner(split[6]);
      }
      if (size >= 8) {
        setFullNameSecondarySigner(split[7]);

      }
      if (size >= 9) {
        setSecondarySignerComments(split[8]);
      }
      if (size >= 10) {
        setAlarmSource(split[9]);

      }
      if (size >= 11) {
        setOperation(split[10]);
      }

    } catch (Exception e) {
      // Exceptions are logged, not rethrown, which can leave a record only partly filled. The
      // stack trace is included only when FINE is loggable; otherwise only the message is logged,
      // and both cases log at SEVERE.
      if (log.isLoggable(Level.FINE))
        log.log(Level.SEVERE, "Exception in doReadTrend: ", e);
      else
        log.log(Level.SEVERE, "Exception in doReadTrend: " + e.getMessage());

    }

  }

  @Override
  protected void doWriteTrend(DataOutput out) throws IOException {

    // The order here must match the indexes in doReadTrend. With every field empty, the result is
    // ten "::" separators and nothing else.
    String temp = BSecuredTrendRecord.escape(getOldValue()) + "::"
        + BSecuredTrendRecord.escape(getValue()) + "::"
        + BSecuredTrendRecord.escape(getReasons()) + "::"
        + BSecuredTrendRecord.escape(getPrimarySigner()) + "::"
        + BSecuredTrendRecord.escape(getFullNamePrimarySigner()) + "::"
        + BSecuredTrendRecord.escape(getPrimarySignerComments()) + "::"
        + BSecuredTrendRecord.escape(getSecondarySigner()) + "::"
        + BSecuredTrendRecord.escape(getFullNameSecondarySigner()) + "::"
        + BSecuredTrendRecord.escape(getSecondarySignerComments()) + "::"
        + BSecuredTrendRecord.escape(getAlarmSource()) + "::"
        + BSecuredTrendRecord.escape(getOperation());
    log.log(Level.FINEST, "values for histories are: " + temp);
    // writeUTF allows at most 65535 encoded bytes, so the joined fields together must fit within
    // that or the write throws UTFDataFormatException.
    out.writeUTF(temp);

  }

  // The parameters are not in storage order. reason, operation and alarmSource come after the
  // primary signer fields, and secondarySignerComments comes before secondarySignerName, so
  // callers must pass arguments strictly by position.
  public BSecuredTrendRecordForAlarm set(BAbsTime recordTime, String fromState, String toState, String primaryUserName,
      String primarySignerFullName, String primarySignerComments, String alarmSource, String operation, String reason,
      String secondarySignerComments, String secondarySignerName, String secondarySignerFullName) {
    try {
      // Sets the timestamp and stores toState as the value with a null status before the extra
      // fields are filled.
      super.set(recordTime, toState, BStatus.nullStatus);
      setOldValue(fromState);
      setReasons(reason);
      setPrimarySigner(primaryUserName);
      setFullNamePrimarySigner(primarySignerFullName);
      setPrimarySignerComments(primarySignerComments);
      setSecondarySigner(secondarySignerName);
      setFullNameSecondarySigner(secondarySignerFullName);
      setSecondarySignerComments(secondarySignerComments);
      setAlarmSource(alarmSource);
      setOperation(operation);

    } catch (Exception e) {
      // As in doReadTrend, a failure is logged and swallowed, and the caller still gets the record
      // back.
      if (log.isLoggable(Level.FINE))
        log.log(Level.SEVERE, "Exception in BSecuredTrendRecord set: ", e);
      else
        log.log(Level.SEVERE, "Exception in BSecuredTrendRecord set: " + e.getMessage());
    }
    // Returns this so a record can be built and used in one expression.
    return this;
  }

  // Shared by all instances. At FINEST it logs the field count on read and the joined string on
  // write.
  protected final static Logger log = Logger.getLogger("electronicSignature.SecuredTrendRecordForAlarm");
}
