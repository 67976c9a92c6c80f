// Stand-in for the host framework's BNiagaraWbShell: the Workbench window; its history holds the ords it went to, latest first.
package com.tridium.workbench.shell;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.baja.naming.BOrd;
import javax.baja.ui.BWidget;

public class BNiagaraWbShell extends BWidget
{
  public static History getWbHistory() { return HISTORY; }

  /** The ords Workbench went to. */
  public static final class History
  {
    /** Host: Workbench goes to the ord. */
    public void add(BOrd ord) { list.add(0, new Entry(ord)); }

    /** The ords gone to, latest first. */
    public Entry[] recentList() { return list.toArray(new Entry[0]); }

    private final List<Entry> list = new CopyOnWriteArrayList<>();
  }

  public static final class Entry
  {
    Entry(BOrd ord) { this.ord = ord; }
    public final BOrd ord;
  }

  private static final History HISTORY = new History();
}
