// Stand-in for the host framework's Flags: slot flag bits.
package javax.baja.sys;

public final class Flags
{
  public static final int READONLY = 1;
  public static final int TRANSIENT = 2;
  public static final int HIDDEN = 4;
  public static final int SUMMARY = 8;
  public static final int ASYNC = 16;
  public static final int NOAUDIT = 32;
  public static final int DEFAULT_ON_CLONE = 64;
  public static final int CONFIRM_REQUIRED = 128;
  public static final int OPERATOR = 256;
  public static final int EXECUTE_ON_CHANGE = 512;
  public static final int FAN_IN = 1024;
  public static final int NO_AUDIT = NOAUDIT;

  public static String toDisplayString(int flags, Context cx) { return Integer.toHexString(flags); }

  public static boolean isReadonly(BComplex c, Slot s) { return (c.getFlags(s) & READONLY) != 0; }
  public static boolean isHidden(BComplex c, Slot s) { return (c.getFlags(s) & HIDDEN) != 0; }
  public static boolean isOperator(BComplex c, Slot s) { return (c.getFlags(s) & OPERATOR) != 0; }

  private Flags() {}
}
