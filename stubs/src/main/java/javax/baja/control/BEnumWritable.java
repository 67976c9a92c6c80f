// Stand-in for the host framework's BEnumWritable: an enum point with sixteen prioritized inputs and a fallback.
package javax.baja.control;

import javax.baja.control.util.BEnumOverride;
import javax.baja.status.BStatus;
import javax.baja.status.BStatusEnum;
import javax.baja.sys.Action;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BDynamicEnum;
import javax.baja.sys.BEnumRange;
import javax.baja.sys.BFacets;
import javax.baja.sys.BValue;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BEnumWritable extends BEnumPoint
{
  public static final Property in1 = newProperty(0, new BStatusEnum(BDynamicEnum.DEFAULT, BStatus.nullStatus), null);
  public static final Property in2 = newProperty(0, new BStatusEnum(BDynamicEnum.DEFAULT, BStatus.nullStatus), null);
  public static final Property in3 = newProperty(0, new BStatusEnum(BDynamicEnum.DEFAULT, BStatus.nullStatus), null);
  public static final Property in4 = newProperty(0, new BStatusEnum(BDynamicEnum.DEFAULT, BStatus.nullStatus), null);
  public static final Property in5 = newProperty(0, new BStatusEnum(BDynamicEnum.DEFAULT, BStatus.nullStatus), null);
  public static final Property in6 = newProperty(0, new BStatusEnum(BDynamicEnum.DEFAULT, BStatus.nullStatus), null);
  public static final Property in7 = newProperty(0, new BStatusEnum(BDynamicEnum.DEFAULT, BStatus.nullStatus), null);
  public static final Property in8 = newProperty(0, new BStatusEnum(BDynamicEnum.DEFAULT, BStatus.nullStatus), null);
  public static final Property in9 = newProperty(0, new BStatusEnum(BDynamicEnum.DEFAULT, BStatus.nullStatus), null);
  public static final Property in10 = newProperty(0, new BStatusEnum(BDynamicEnum.DEFAULT, BStatus.nullStatus), null);
  public static final Property in11 = newProperty(0, new BStatusEnum(BDynamicEnum.DEFAULT, BStatus.nullStatus), null);
  public static final Property in12 = newProperty(0, new BStatusEnum(BDynamicEnum.DEFAULT, BStatus.nullStatus), null);
  public static final Property in13 = newProperty(0, new BStatusEnum(BDynamicEnum.DEFAULT, BStatus.nullStatus), null);
  public static final Property in14 = newProperty(0, new BStatusEnum(BDynamicEnum.DEFAULT, BStatus.nullStatus), null);
  public static final Property in15 = newProperty(0, new BStatusEnum(BDynamicEnum.DEFAULT, BStatus.nullStatus), null);
  public static final Property in16 = newProperty(0, new BStatusEnum(BDynamicEnum.DEFAULT, BStatus.nullStatus), null);
  public static final Property fallback = newProperty(0, new BStatusEnum(BDynamicEnum.DEFAULT, BStatus.nullStatus), null);
  public static final Property overrideExpiration = newProperty(Flags.READONLY, BAbsTime.NULL, null);

  public BStatusEnum getIn1() { return (BStatusEnum)get(in1); }
  public BStatusEnum getIn2() { return (BStatusEnum)get(in2); }
  public BStatusEnum getIn3() { return (BStatusEnum)get(in3); }
  public BStatusEnum getIn4() { return (BStatusEnum)get(in4); }
  public BStatusEnum getIn5() { return (BStatusEnum)get(in5); }
  public BStatusEnum getIn6() { return (BStatusEnum)get(in6); }
  public BStatusEnum getIn7() { return (BStatusEnum)get(in7); }
  public BStatusEnum getIn8() { return (BStatusEnum)get(in8); }
  public BStatusEnum getIn9() { return (BStatusEnum)get(in9); }
  public BStatusEnum getIn10() { return (BStatusEnum)get(in10); }
  public BStatusEnum getIn11() { return (BStatusEnum)get(in11); }
  public BStatusEnum getIn12() { return (BStatusEnum)get(in12); }
  public BStatusEnum getIn13() { return (BStatusEnum)get(in13); }
  public BStatusEnum getIn14() { return (BStatusEnum)get(in14); }
  public BStatusEnum getIn15() { return (BStatusEnum)get(in15); }
  public BStatusEnum getIn16() { return (BStatusEnum)get(in16); }
  public BStatusEnum getFallback() { return (BStatusEnum)get(fallback); }
  public BAbsTime getOverrideExpiration() { return (BAbsTime)get(overrideExpiration); }
  public void setOverrideExpiration(BAbsTime v) { set(overrideExpiration, v, null); }

  private static final Property[] INPUTS = { in1, in2, in3, in4, in5, in6, in7, in8, in9, in10, in11, in12, in13, in14, in15, in16 };
  Property[] inputs() { return INPUTS; }
  Property fallbackProperty() { return fallback; }

  public static final Action emergencyOverride = newAction(0, BDynamicEnum.DEFAULT, null);
  public static final Action emergencyAuto = newAction(0, null);
  public static final Action override = newAction(Flags.OPERATOR, new BEnumOverride(), null);
  public static final Action auto = newAction(Flags.OPERATOR, null);
  public static final Action set = newAction(Flags.OPERATOR, BDynamicEnum.DEFAULT, null);

  public void doEmergencyOverride(BDynamicEnum v) { write(1, v); }
  public void doEmergencyAuto() { write(1, null); }
  public void doOverride(BEnumOverride o) { override(o, o.getValue()); }
  public void doAuto() { auto(); }
  public void doSet(BDynamicEnum v) { write(17, v); }

  /** set and emergencyOverride offer the current out ordinal in the facets' range; override offers it with no duration. */
  public BValue getActionParameterDefault(Action a)
  {
    BValue r = getFacets().get(BFacets.RANGE);
    BDynamicEnum cur = BDynamicEnum.make(getOut().getValue().getOrdinal(), r instanceof BEnumRange ? (BEnumRange)r : getOut().getValue().getRange());
    if (a == set || a == emergencyOverride) return cur;
    if (a == override) return new BEnumOverride(cur);
    return super.getActionParameterDefault(a);
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BEnumWritable.class);
}
