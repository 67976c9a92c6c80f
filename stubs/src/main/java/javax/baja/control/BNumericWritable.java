// Stand-in for the host framework's BNumericWritable: a numeric point with sixteen prioritized inputs and a fallback.
package javax.baja.control;

import javax.baja.control.util.BNumericOverride;
import javax.baja.status.BStatus;
import javax.baja.status.BStatusNumeric;
import javax.baja.sys.Action;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BDouble;
import javax.baja.sys.BValue;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BNumericWritable extends BNumericPoint
{
  public static final Property in1 = newProperty(0, new BStatusNumeric(0, BStatus.nullStatus), null);
  public static final Property in2 = newProperty(0, new BStatusNumeric(0, BStatus.nullStatus), null);
  public static final Property in3 = newProperty(0, new BStatusNumeric(0, BStatus.nullStatus), null);
  public static final Property in4 = newProperty(0, new BStatusNumeric(0, BStatus.nullStatus), null);
  public static final Property in5 = newProperty(0, new BStatusNumeric(0, BStatus.nullStatus), null);
  public static final Property in6 = newProperty(0, new BStatusNumeric(0, BStatus.nullStatus), null);
  public static final Property in7 = newProperty(0, new BStatusNumeric(0, BStatus.nullStatus), null);
  public static final Property in8 = newProperty(0, new BStatusNumeric(0, BStatus.nullStatus), null);
  public static final Property in9 = newProperty(0, new BStatusNumeric(0, BStatus.nullStatus), null);
  public static final Property in10 = newProperty(0, new BStatusNumeric(0, BStatus.nullStatus), null);
  public static final Property in11 = newProperty(0, new BStatusNumeric(0, BStatus.nullStatus), null);
  public static final Property in12 = newProperty(0, new BStatusNumeric(0, BStatus.nullStatus), null);
  public static final Property in13 = newProperty(0, new BStatusNumeric(0, BStatus.nullStatus), null);
  public static final Property in14 = newProperty(0, new BStatusNumeric(0, BStatus.nullStatus), null);
  public static final Property in15 = newProperty(0, new BStatusNumeric(0, BStatus.nullStatus), null);
  public static final Property in16 = newProperty(0, new BStatusNumeric(0, BStatus.nullStatus), null);
  public static final Property fallback = newProperty(0, new BStatusNumeric(0, BStatus.nullStatus), null);
  public static final Property overrideExpiration = newProperty(Flags.READONLY, BAbsTime.NULL, null);

  public BStatusNumeric getIn1() { return (BStatusNumeric)get(in1); }
  public BStatusNumeric getIn2() { return (BStatusNumeric)get(in2); }
  public BStatusNumeric getIn3() { return (BStatusNumeric)get(in3); }
  public BStatusNumeric getIn4() { return (BStatusNumeric)get(in4); }
  public BStatusNumeric getIn5() { return (BStatusNumeric)get(in5); }
  public BStatusNumeric getIn6() { return (BStatusNumeric)get(in6); }
  public BStatusNumeric getIn7() { return (BStatusNumeric)get(in7); }
  public BStatusNumeric getIn8() { return (BStatusNumeric)get(in8); }
  public BStatusNumeric getIn9() { return (BStatusNumeric)get(in9); }
  public BStatusNumeric getIn10() { return (BStatusNumeric)get(in10); }
  public BStatusNumeric getIn11() { return (BStatusNumeric)get(in11); }
  public BStatusNumeric getIn12() { return (BStatusNumeric)get(in12); }
  public BStatusNumeric getIn13() { return (BStatusNumeric)get(in13); }
  public BStatusNumeric getIn14() { return (BStatusNumeric)get(in14); }
  public BStatusNumeric getIn15() { return (BStatusNumeric)get(in15); }
  public BStatusNumeric getIn16() { return (BStatusNumeric)get(in16); }
  public BStatusNumeric getFallback() { return (BStatusNumeric)get(fallback); }
  public BAbsTime getOverrideExpiration() { return (BAbsTime)get(overrideExpiration); }
  public void setOverrideExpiration(BAbsTime v) { set(overrideExpiration, v, null); }

  private static final Property[] INPUTS = { in1, in2, in3, in4, in5, in6, in7, in8, in9, in10, in11, in12, in13, in14, in15, in16 };
  Property[] inputs() { return INPUTS; }
  Property fallbackProperty() { return fallback; }

  public static final Action emergencyOverride = newAction(0, BDouble.DEFAULT, null);
  public static final Action emergencyAuto = newAction(0, null);
  public static final Action override = newAction(Flags.OPERATOR, new BNumericOverride(), null);
  public static final Action auto = newAction(Flags.OPERATOR, null);
  public static final Action set = newAction(Flags.OPERATOR, BDouble.DEFAULT, null);

  public void doEmergencyOverride(BDouble v) { write(1, v); }
  public void doEmergencyAuto() { write(1, null); }
  public void doOverride(BNumericOverride o) { override(o, BDouble.make(o.getValue())); }
  public void doAuto() { auto(); }
  public void doSet(BDouble v) { write(17, v); }

  /** set and emergencyOverride offer the current out value; override offers it with no duration. */
  public BValue getActionParameterDefault(Action a)
  {
    if (a == set || a == emergencyOverride) return BDouble.make(getOut().getValue());
    if (a == override) return new BNumericOverride(getOut().getValue());
    return super.getActionParameterDefault(a);
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BNumericWritable.class);
}
