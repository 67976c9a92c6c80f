// Stand-in for the host framework's BDataChannel: resolves an ord on the remote station (this station).
package com.tridium.fox.sys.data;

import javax.baja.naming.BOrd;
import javax.baja.sys.BObject;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BDataChannel extends BObject
{
  public BObject resolve(BOrd ord, String[] options) { return ord.get(); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BDataChannel.class);
}
