// Stand-in for the host framework's BIJavaScriptMenuAgent: a web menu agent with a script.
package javax.baja.webeditors.menu;

import javax.baja.web.js.BIJavaScript;

public interface BIJavaScriptMenuAgent extends BIJavaScript
{
}
