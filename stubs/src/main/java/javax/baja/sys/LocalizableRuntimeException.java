// Stand-in for the host framework's LocalizableRuntimeException: its message comes from a module lexicon.
package javax.baja.sys;

import javax.baja.util.Lexicon;

public class LocalizableRuntimeException extends RuntimeException
{
  public LocalizableRuntimeException(String module, String key) { this(module, key, null, null); }
  public LocalizableRuntimeException(String module, String key, Object[] args) { this(module, key, args, null); }
  public LocalizableRuntimeException(String module, String key, Throwable cause) { this(module, key, null, cause); }

  public LocalizableRuntimeException(String module, String key, Object[] args, Throwable cause)
  {
    super(Lexicon.make(module).getText(key, args), cause);
    this.module = module;
    this.key = key;
  }

  public String getModule() { return module; }
  public String getKey() { return key; }

  private final String module;
  private final String key;
}
