// Stand-in for the host framework's BBooleanWritable: a boolean point with sixteen prioritized inputs and a fallback.
package javax.baja.control;

import javax.baja.control.util.BOverride;
import javax.baja.status.BStatus;
import javax.baja.status.BStatusBoolean;
import javax.baja.sys.Action;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BValue;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BBooleanWritable extends BBooleanPoint
{
  public static final Property in1 = newProperty(0, new BStatusBoolean(false, BStatus.nullStatus), null);
  public static final Property in2 = newProperty(0, new BStatusBoolean(false, BStatus.nullStatus), null);
  public static final Property in3 = newProperty(0, new BStatusBoolean(false, BStatus.nullStatus), null);
  public static final Property in4 = newProperty(0, new BStatusBoolean(false, BStatus.nullStatus), null);
  public static final Property in5 = newProperty(0, new BStatusBoolean(false, BStatus.nullStatus), null);
  public static final Property in6 = newProperty(0, new BStatusBoolean(false, BStatus.nullStatus), null);
  public static final Property in7 = newProperty(0, new BStatusBoolean(false, BStatus.nullStatus), null);
  public static final Property in8 = newProperty(0, new BStatusBoolean(false, BStatus.nullStatus), null);
  public static final Property in9 = newProperty(0, new BStatusBoolean(false, BStatus.nullStatus), null);
  public static final Property in10 = newProperty(0, new BStatusBoolean(false, BStatus.nullStatus), null);
  public static final Property in11 = newProperty(0, new BStatusBoolean(false, BStatus.nullStatus), null);
  public static final Property in12 = newProperty(0, new BStatusBoolean(false, BStatus.nullStatus), null);
  public static final Property in13 = newProperty(0, new BStatusBoolean(false, BStatus.nullStatus), null);
  public static final Property in14 = newProperty(0, new BStatusBoolean(false, BStatus.nullStatus), null);
  public static final Property in15 = newProperty(0, new BStatusBoolean(false, BStatus.nullStatus), null);
  public static final Property in16 = newProperty(0, new BStatusBoolean(false, BStatus.nullStatus), null);
  public static final Property fallback = newProperty(0, new BStatusBoolean(false, BStatus.nullStatus), null);
  public static final Property overrideExpiration = newProperty(Flags.READONLY, BAbsTime.NULL, null);

  public BStatusBoolean getIn1() { return (BStatusBoolean)get(in1); }
  public BStatusBoolean getIn2() { return (BStatusBoolean)get(in2); }
  public BStatusBoolean getIn3() { return (BStatusBoolean)get(in3); }
  public BStatusBoolean getIn4() { return (BStatusBoolean)get(in4); }
  public BStatusBoolean getIn5() { return (BStatusBoolean)get(in5); }
  public BStatusBoolean getIn6() { return (BStatusBoolean)get(in6); }
  public BStatusBoolean getIn7() { return (BStatusBoolean)get(in7); }
  public BStatusBoolean getIn8() { return (BStatusBoolean)get(in8); }
  public BStatusBoolean getIn9() { return (BStatusBoolean)get(in9); }
  public BStatusBoolean getIn10() { return (BStatusBoolean)get(in10); }
  public BStatusBoolean getIn11() { return (BStatusBoolean)get(in11); }
  public BStatusBoolean getIn12() { return (BStatusBoolean)get(in12); }
  public BStatusBoolean getIn13() { return (BStatusBoolean)get(in13); }
  public BStatusBoolean getIn14() { return (BStatusBoolean)get(in14); }
  public BStatusBoolean getIn15() { return (BStatusBoolean)get(in15); }
  public BStatusBoolean getIn16() { return (BStatusBoolean)get(in16); }
  public BStatusBoolean getFallback() { return (BStatusBoolean)get(fallback); }
  public BAbsTime getOverrideExpiration() { return (BAbsTime)get(overrideExpiration); }
  public void setOverrideExpiration(BAbsTime v) { set(overrideExpiration, v, null); }

  private static final Property[] INPUTS = { in1, in2, in3, in4, in5, in6, in7, in8, in9, in10, in11, in12, in13, in14, in15, in16 };
  Property[] inputs() { return INPUTS; }
  Property fallbackProperty() { return fallback; }

  public static final Action emergencyActive = newAction(0, null);
  public static final Action emergencyInactive = newAction(0, null);
  public static final Action emergencyAuto = newAction(0, null);
  public static final Action active = newAction(Flags.OPERATOR, new BOverride(), null);
  public static final Action inactive = newAction(Flags.OPERATOR, new BOverride(), null);
  public static final Action auto = newAction(Flags.OPERATOR, null);
  public static final Action set = newAction(Flags.OPERATOR, BBoolean.FALSE, null);

  public void doEmergencyActive() { write(1, BBoolean.TRUE); }
  public void doEmergencyInactive() { write(1, BBoolean.FALSE); }
  public void doEmergencyAuto() { write(1, null); }
  public void doActive(BOverride o) { override(o, BBoolean.TRUE); }
  public void doInactive(BOverride o) { override(o, BBoolean.FALSE); }
  public void doAuto() { auto(); }
  public void doSet(BBoolean v) { write(17, v); }

  /** set offers the current out value; active and inactive offer an override with no duration. */
  public BValue getActionParameterDefault(Action a)
  {
    if (a == set) return BBoolean.make(getOut().getValue());
    if (a == active || a == inactive) return new BOverride();
    return super.getActionParameterDefault(a);
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BBooleanWritable.class);
}
