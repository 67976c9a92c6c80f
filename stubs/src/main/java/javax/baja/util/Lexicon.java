// Stand-in for the host framework's Lexicon: a module's texts, read from every <module>.lexicon on the class path.
package javax.baja.util;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

import javax.baja.sys.Sys;

public final class Lexicon
{
  public static Lexicon make(String module) { return CACHE.computeIfAbsent(module, Lexicon::new); }

  public static Lexicon make(Class<?> cls) { return make(Sys.getModuleForClass(cls).getModuleName()); }

  public static Lexicon make(String module, Object context) { return make(module); }

  private Lexicon(String module)
  {
    this.module = module;
    try
    {
      Enumeration<URL> e = Lexicon.class.getClassLoader().getResources(module + ".lexicon");
      while (e.hasMoreElements())
        try (InputStream in = e.nextElement().openStream()) { props.load(new InputStreamReader(in, StandardCharsets.UTF_8)); }
    }
    catch (Exception ex)
    {
      throw new IllegalStateException("Cannot read lexicon " + module, ex);
    }
  }

  public String getModuleName() { return module; }

  /** The text for the key, or null when the lexicon has none. */
  public String get(String key) { return props.getProperty(key); }

  public String get(String key, String def) { return props.getProperty(key, def); }

  /** The text for the key, or the key itself when the lexicon has none. */
  public String getText(String key) { return props.getProperty(key, key); }

  public String getText(String key, Object... args)
  {
    String t = getText(key);
    return args == null || args.length == 0 ? t : MessageFormat.format(t, args);
  }

  private static final Map<String, Lexicon> CACHE = new ConcurrentHashMap<>();
  private final String module;
  private final Properties props = new Properties();
}
