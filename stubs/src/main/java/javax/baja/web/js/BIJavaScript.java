// Stand-in for the host framework's BIJavaScript: an object whose browser half is a script.
package javax.baja.web.js;

import javax.baja.sys.BIObject;
import javax.baja.sys.Context;

public interface BIJavaScript extends BIObject
{
  JsInfo getJsInfo(Context cx);
}
