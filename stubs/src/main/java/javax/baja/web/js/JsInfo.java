// Stand-in for the host framework's JsInfo: a script's ord and the build type that bundles it.
package javax.baja.web.js;

import javax.baja.naming.BOrd;
import javax.baja.sys.Type;

public final class JsInfo
{
  public static JsInfo make(BOrd jsOrd) { return new JsInfo(jsOrd, null); }
  public static JsInfo make(BOrd jsOrd, Type buildType) { return new JsInfo(jsOrd, buildType); }

  private JsInfo(BOrd jsOrd, Type buildType) { this.jsOrd = jsOrd; this.buildType = buildType; }

  public BOrd getJsOrd() { return jsOrd; }

  /** The build type, or null when none was given. */
  public Type getBuildType() { return buildType; }

  public String toString() { return buildType == null ? jsOrd.toString() : jsOrd + " (" + buildType + ")"; }

  private final BOrd jsOrd;
  private final Type buildType;
}
