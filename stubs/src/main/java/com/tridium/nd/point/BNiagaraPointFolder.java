// Stand-in for the host framework's BNiagaraPointFolder: a folder of proxy points under a station's `points`.
package com.tridium.nd.point;

import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BNiagaraPointFolder extends BComponent
{
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BNiagaraPointFolder.class);
}
