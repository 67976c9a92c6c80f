// Stand-in for the host framework's BVirtualAction: an action slot value on a proxy point that stands for an action
// of the remote point; its parameter default is fetched through the point's proxy extension, and invoking it runs
// the remote action.
package com.tridium.nv.point;

import com.tridium.nd.point.BNiagaraProxyExt;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.baja.sys.ActionInvokeException;
import javax.baja.sys.BAction;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.BString;
import javax.baja.sys.BValue;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BVirtualAction extends BAction
{
  public BVirtualAction() {}

  public BVirtualAction(String name, String display, Type returnType, Type paramType, int flags, BFacets facets)
  {
    this.name = name;
    this.display = display;
    this.returnType = returnType;
    this.paramType = paramType;
    this.flags = flags;
    this.facets = facets == null ? BFacets.NULL : facets;
  }

  public String getProxyActionName() { return name; }
  public String getProxyActionDisplayName() { return display; }
  public int getProxyActionFlags() { return flags; }
  public BFacets getFacets() { return facets; }
  public Type getReturnType() { return returnType; }
  public Type getParameterType() { return paramType; }

  /** The proxy extension of the point that holds this action, or null. */
  public BComponent getProxyActionParent()
  {
    BNiagaraProxyExt[] ext = getParent() == null ? new BNiagaraProxyExt[0] : getParent().getChildren(BNiagaraProxyExt.class);
    return ext.length == 0 ? null : ext[0];
  }

  /** The remote action's parameter default, fetched through the proxy extension; null when it cannot be had. */
  public BValue getParameterDefault()
  {
    BComponent ext = getProxyActionParent();
    if (ext == null) return null;
    try { return ((BNiagaraProxyExt)ext).doGetProxyActionDefault(BString.make(name)); }
    catch (Exception e) { log.log(Level.FINE, "No parameter default for " + name + ": " + e); return null; }
  }

  public BValue invoke(BComponent target, BValue arg) throws Exception
  {
    BComponent ext = getProxyActionParent();
    if (ext == null) throw new ActionInvokeException("No proxy extension for " + name);
    return ((BNiagaraProxyExt)ext).invokeAction(this, arg);
  }

  public BValue newCopy(boolean exact)
  {
    BVirtualAction c = (BVirtualAction)super.newCopy(exact);
    c.name = name;
    c.display = display;
    c.returnType = returnType;
    c.paramType = paramType;
    c.flags = flags;
    c.facets = facets;
    return c;
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BVirtualAction.class);

  private static final Logger log = Logger.getLogger("niagaraDriver");
  private String name;
  private String display;
  private Type returnType;
  private Type paramType;
  private int flags;
  private BFacets facets = BFacets.NULL;
}
