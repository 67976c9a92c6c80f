// Stand-in for the host framework's BDataRecoveryComponentRecorder: only its context marking changes replayed on recovery.
package com.tridium.dataRecovery;

import javax.baja.sys.BComponent;
import javax.baja.sys.BasicContext;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BDataRecoveryComponentRecorder extends BComponent
{
  /** The context of changes the recovery replays (not a user's edit). */
  public static final Context SKIP_CRITICAL_CX = new BasicContext();

  public static final Type TYPE = Sys.loadType(BDataRecoveryComponentRecorder.class);
  public Type getType() { return TYPE; }
}
