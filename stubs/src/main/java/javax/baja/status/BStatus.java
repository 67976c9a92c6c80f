// Stand-in for the host framework's BStatus: status flag bits (ok, fault, overridden, null...) with optional facets.
package javax.baja.status;

import javax.baja.sys.BFacets;
import javax.baja.sys.BSimple;
import javax.baja.sys.Type;
import javax.baja.sys.Sys;

public final class BStatus extends BSimple
{
  public static final int DISABLED = 0x01;
  public static final int FAULT = 0x02;
  public static final int DOWN = 0x04;
  public static final int ALARM = 0x08;
  public static final int STALE = 0x10;
  public static final int OVERRIDDEN = 0x20;
  public static final int NULL = 0x40;
  public static final int UNACKED_ALARM = 0x80;

  private static final String[] NAMES = { "disabled", "fault", "down", "alarm", "stale", "overridden", "null", "unackedAlarm" };
  private static final BStatus[] CACHE = new BStatus[256];

  /** The status with these bits and no facets; one shared instance per bit pattern, so == compares. */
  public static synchronized BStatus make(int bits)
  {
    bits &= 0xFF;
    if (CACHE[bits] == null) CACHE[bits] = new BStatus(bits, BFacets.NULL);
    return CACHE[bits];
  }

  public static BStatus make(int bits, BFacets facets)
  {
    return facets == null || facets.isNull() ? make(bits) : new BStatus(bits & 0xFF, facets);
  }

  public static BStatus makeDisabled(BStatus s, boolean on) { return s.with(DISABLED, on); }

  public static final BStatus ok = make(0);
  public static final BStatus disabled = make(DISABLED);
  public static final BStatus fault = make(FAULT);
  public static final BStatus down = make(DOWN);
  public static final BStatus alarm = make(ALARM);
  public static final BStatus stale = make(STALE);
  public static final BStatus overridden = make(OVERRIDDEN);
  public static final BStatus nullStatus = make(NULL);
  public static final BStatus DEFAULT = ok;
  public static final Type TYPE = Sys.loadType(BStatus.class);

  private BStatus(int bits, BFacets facets) { this.bits = bits; this.facets = facets; }

  private BStatus with(int bit, boolean on) { return make(on ? bits | bit : bits & ~bit, facets); }

  public int getBits() { return bits; }
  public BFacets getFacets() { return facets; }
  public boolean isDisabled() { return (bits & DISABLED) != 0; }
  public boolean isNull() { return (bits & NULL) != 0; }
  /** Valid: none of disabled, fault, down, stale or null. */
  public boolean isValid() { return (bits & (DISABLED | FAULT | DOWN | STALE | NULL)) == 0; }

  public boolean equals(Object o)
  {
    return o instanceof BStatus && ((BStatus)o).bits == bits && ((BStatus)o).facets.toString().equals(facets.toString());
  }

  public int hashCode() { return bits; }

  /** "{ok}", or the set flags joined by commas in braces, then " @ level" when an activeLevel facet is present. */
  public String toString()
  {
    StringBuilder s = new StringBuilder();
    for (int i = 0; i < NAMES.length; i++)
      if ((bits & (1 << i)) != 0) s.append(s.length() > 0 ? "," : "").append(NAMES[i]);
    if (s.length() == 0) s.append("ok");
    s.insert(0, '{').append('}');
    if (facets.get("activeLevel") != null) s.append(" @ ").append(facets.get("activeLevel"));
    return s.toString();
  }

  private final int bits;
  private final BFacets facets;
}
