// Stand-in for the host framework's BIJavaScriptMgrAgent: a web manager agent with a script.
package javax.baja.webeditors.mgr;

import javax.baja.web.js.BIJavaScript;

public interface BIJavaScriptMgrAgent extends BIJavaScript
{
}
