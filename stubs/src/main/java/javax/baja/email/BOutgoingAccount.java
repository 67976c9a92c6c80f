// Stand-in for the host framework's BOutgoingAccount: a mail account that sends nothing out: it keeps what it is given to send.
package javax.baja.email;

import java.util.ArrayList;
import java.util.List;

import javax.baja.status.BStatus;
import javax.baja.sys.BComponent;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BOutgoingAccount extends BComponent
{
  public static final Property enabled = newProperty(0, true, null);
  public boolean getEnabled() { return getBoolean(enabled); }
  public void setEnabled(boolean v) { setBoolean(enabled, v, null); }

  /** ok while enabled, disabled otherwise (kept up by changes to enabled and by poll). */
  public static final Property status = newProperty(0, BStatus.ok, null);
  public BStatus getStatus() { return (BStatus)get(status); }
  public void setStatus(BStatus v) { set(status, v, null); }

  public static final Property sentCount = newProperty(0, 0, null);
  public int getSentCount() { return getInt(sentCount); }

  public static final Type TYPE = Sys.loadType(BOutgoingAccount.class);
  public Type getType() { return TYPE; }

  public boolean isOperational() { return getEnabled(); }

  /** Brings the status up to date with enabled. */
  public void poll() { setStatus(BStatus.makeDisabled(getStatus(), !getEnabled())); }

  public void changed(Property p, Context cx)
  {
    super.changed(p, cx);
    if (p == enabled) poll();
  }

  /** Keeps a copy of the mail; refused when the account is not operational or the mail has no valid address. */
  public void send(BEmail mail)
  {
    if (!isOperational()) throw new IllegalStateException("Outgoing account is not operational");
    BEmailAddress[] to = mail.getTo().getAddresses();
    if (to.length == 0) throw new IllegalArgumentException("No recipient");
    for (BEmailAddress a : to) if (!a.isValid()) throw new IllegalArgumentException("Invalid address: " + a);
    synchronized (this) { sent.add((BEmail)mail.newCopy(true)); }
    setInt(sentCount, getSentCount() + 1, null);
  }

  /** The mails sent, oldest first. */
  public synchronized List<BEmail> getSentEmails() { return new ArrayList<>(sent); }

  private final List<BEmail> sent = new ArrayList<>();
}
