// Stand-in for the host framework's BAuthenticationScheme: login asks a CallbackHandler for a name and password
// (NameCallback, PasswordCallback) through a JAAS LoginContext and checks them with the scheme's authenticate.
package javax.baja.authn;

import java.io.IOException;
import java.security.Principal;
import java.util.Map;

import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.security.auth.Subject;
import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.callback.UnsupportedCallbackException;
import javax.security.auth.login.AppConfigurationEntry;
import javax.security.auth.login.Configuration;
import javax.security.auth.login.FailedLoginException;
import javax.security.auth.login.LoginContext;
import javax.security.auth.login.LoginException;
import javax.security.auth.spi.LoginModule;

public abstract class BAuthenticationScheme extends BComponent
{
  /** True when the name and password are valid for this scheme. */
  protected abstract boolean authenticate(String user, char[] password);

  /** A logged-in context whose subject holds the user's principal; throws LoginException when refused. */
  public LoginContext login(CallbackHandler handler) throws LoginException
  {
    BAuthenticationScheme scheme = this;
    Configuration cfg = new Configuration()
    {
      public AppConfigurationEntry[] getAppConfigurationEntry(String name)
      {
        return new AppConfigurationEntry[] { new AppConfigurationEntry(Module.class.getName(),
          AppConfigurationEntry.LoginModuleControlFlag.REQUIRED, Map.of("scheme", scheme)) };
      }
    };
    LoginContext lc = new LoginContext(getType().toString(), new Subject(), handler, cfg);
    lc.login();
    return lc;
  }

  /** The login module that runs the callbacks and asks the scheme. */
  public static final class Module implements LoginModule
  {
    public void initialize(Subject subject, CallbackHandler handler, Map<String, ?> shared, Map<String, ?> options)
    {
      this.subject = subject;
      this.handler = handler;
      this.scheme = (BAuthenticationScheme)options.get("scheme");
    }

    public boolean login() throws LoginException
    {
      if (handler == null) throw new LoginException("No callback handler");
      NameCallback nc = new NameCallback("user name: ");
      PasswordCallback pc = new PasswordCallback("password: ", false);
      try { handler.handle(new Callback[] { nc, pc }); }
      catch (IOException | UnsupportedCallbackException e) { throw new LoginException(e.toString()); }
      char[] pw = pc.getPassword();
      user = nc.getName();
      boolean ok = user != null && pw != null && scheme.authenticate(user, pw);
      pc.clearPassword();
      if (!ok) throw new FailedLoginException("Invalid credentials for " + user);
      return true;
    }

    public boolean commit()
    {
      String name = user;
      Principal p = () -> name;
      subject.getPrincipals().add(p);
      return true;
    }

    public boolean abort() { user = null; return true; }
    public boolean logout() { subject.getPrincipals().clear(); return true; }

    private Subject subject;
    private CallbackHandler handler;
    private BAuthenticationScheme scheme;
    private String user;
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BAuthenticationScheme.class);
}
