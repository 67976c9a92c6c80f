// Stand-in for the host framework's BStringWritable: a string point with sixteen prioritized inputs and a fallback.
package javax.baja.control;

import javax.baja.control.util.BStringOverride;
import javax.baja.status.BStatus;
import javax.baja.status.BStatusString;
import javax.baja.sys.Action;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BString;
import javax.baja.sys.BValue;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BStringWritable extends BStringPoint
{
  public static final Property in1 = newProperty(0, new BStatusString("", BStatus.nullStatus), null);
  public static final Property in2 = newProperty(0, new BStatusString("", BStatus.nullStatus), null);
  public static final Property in3 = newProperty(0, new BStatusString("", BStatus.nullStatus), null);
  public static final Property in4 = newProperty(0, new BStatusString("", BStatus.nullStatus), null);
  public static final Property in5 = newProperty(0, new BStatusString("", BStatus.nullStatus), null);
  public static final Property in6 = newProperty(0, new BStatusString("", BStatus.nullStatus), null);
  public static final Property in7 = newProperty(0, new BStatusString("", BStatus.nullStatus), null);
  public static final Property in8 = newProperty(0, new BStatusString("", BStatus.nullStatus), null);
  public static final Property in9 = newProperty(0, new BStatusString("", BStatus.nullStatus), null);
  public static final Property in10 = newProperty(0, new BStatusString("", BStatus.nullStatus), null);
  public static final Property in11 = newProperty(0, new BStatusString("", BStatus.nullStatus), null);
  public static final Property in12 = newProperty(0, new BStatusString("", BStatus.nullStatus), null);
  public static final Property in13 = newProperty(0, new BStatusString("", BStatus.nullStatus), null);
  public static final Property in14 = newProperty(0, new BStatusString("", BStatus.nullStatus), null);
  public static final Property in15 = newProperty(0, new BStatusString("", BStatus.nullStatus), null);
  public static final Property in16 = newProperty(0, new BStatusString("", BStatus.nullStatus), null);
  public static final Property fallback = newProperty(0, new BStatusString("", BStatus.nullStatus), null);
  public static final Property overrideExpiration = newProperty(Flags.READONLY, BAbsTime.NULL, null);

  public BStatusString getIn1() { return (BStatusString)get(in1); }
  public BStatusString getIn2() { return (BStatusString)get(in2); }
  public BStatusString getIn3() { return (BStatusString)get(in3); }
  public BStatusString getIn4() { return (BStatusString)get(in4); }
  public BStatusString getIn5() { return (BStatusString)get(in5); }
  public BStatusString getIn6() { return (BStatusString)get(in6); }
  public BStatusString getIn7() { return (BStatusString)get(in7); }
  public BStatusString getIn8() { return (BStatusString)get(in8); }
  public BStatusString getIn9() { return (BStatusString)get(in9); }
  public BStatusString getIn10() { return (BStatusString)get(in10); }
  public BStatusString getIn11() { return (BStatusString)get(in11); }
  public BStatusString getIn12() { return (BStatusString)get(in12); }
  public BStatusString getIn13() { return (BStatusString)get(in13); }
  public BStatusString getIn14() { return (BStatusString)get(in14); }
  public BStatusString getIn15() { return (BStatusString)get(in15); }
  public BStatusString getIn16() { return (BStatusString)get(in16); }
  public BStatusString getFallback() { return (BStatusString)get(fallback); }
  public BAbsTime getOverrideExpiration() { return (BAbsTime)get(overrideExpiration); }
  public void setOverrideExpiration(BAbsTime v) { set(overrideExpiration, v, null); }

  private static final Property[] INPUTS = { in1, in2, in3, in4, in5, in6, in7, in8, in9, in10, in11, in12, in13, in14, in15, in16 };
  Property[] inputs() { return INPUTS; }
  Property fallbackProperty() { return fallback; }

  public static final Action emergencyOverride = newAction(0, BString.make(""), null);
  public static final Action emergencyAuto = newAction(0, null);
  public static final Action override = newAction(Flags.OPERATOR, new BStringOverride(), null);
  public static final Action auto = newAction(Flags.OPERATOR, null);
  public static final Action set = newAction(Flags.OPERATOR, BString.make(""), null);

  public void doEmergencyOverride(BString v) { write(1, v); }
  public void doEmergencyAuto() { write(1, null); }
  public void doOverride(BStringOverride o) { override(o, BString.make(o.getValue())); }
  public void doAuto() { auto(); }
  public void doSet(BString v) { write(17, v); }

  /** set and emergencyOverride offer the current out value; override offers it with no duration. */
  public BValue getActionParameterDefault(Action a)
  {
    if (a == set || a == emergencyOverride) return BString.make(getOut().getValue());
    if (a == override) return new BStringOverride(getOut().getValue());
    return super.getActionParameterDefault(a);
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BStringWritable.class);
}
