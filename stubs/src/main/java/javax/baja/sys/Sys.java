// Stand-in for the host framework's Sys: the type registry (read from every META-INF/module.xml), services and the station.
package javax.baja.sys;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.baja.agent.AgentList;
import javax.baja.license.LicenseManager;
import javax.baja.nre.annotations.AgentOn;
import javax.baja.nre.annotations.NiagaraType;

public final class Sys
{
  static final Logger log = Logger.getLogger("sys");

////////////////////////////////////////////////////////////////
// Types
////////////////////////////////////////////////////////////////

  private static final Map<String, String> CLASS_TO_SPEC = new HashMap<>();
  private static final Map<String, String> SPEC_TO_CLASS = new HashMap<>();
  private static final Map<Class<?>, Type> TYPES = new ConcurrentHashMap<>();
  private static final Map<String, BModule> MODULES = new ConcurrentHashMap<>();
  /** Class-path root (jar or folder) of each manifest naming one module, to that module's name. */
  private static final Map<String, String> ROOT_TO_MODULE = new HashMap<>();

  static
  {
    Pattern module = Pattern.compile("<module\\s+name=\"([^\"]+)\"(.*?)</module>", Pattern.DOTALL);
    Pattern type = Pattern.compile("<type\\s+name=\"([^\"]+)\"\\s+class=\"([^\"]+)\"");
    try
    {
      Enumeration<URL> e = Sys.class.getClassLoader().getResources("META-INF/module.xml");
      while (e.hasMoreElements())
      {
        URL url = e.nextElement();
        String xml;
        try (InputStream in = url.openStream()) { xml = new String(in.readAllBytes(), "UTF-8"); }
        Matcher m = module.matcher(xml);
        List<String> names = new ArrayList<>();
        while (m.find())
        {
          names.add(m.group(1));
          Matcher t = type.matcher(m.group(2));
          while (t.find())
          {
            String spec = m.group(1) + ":" + t.group(1);
            CLASS_TO_SPEC.put(t.group(2), spec);
            SPEC_TO_CLASS.put(spec, t.group(2));
          }
        }
        if (names.size() == 1) ROOT_TO_MODULE.put(root(url.toString().replace("META-INF/module.xml", "")), names.get(0));
      }
    }
    catch (Exception ex)
    {
      throw new ExceptionInInitializerError(ex);
    }
  }

  /** The type of a class: its manifest name, or baja:Name for a class no manifest lists. */
  public static Type loadType(Class<?> cls)
  {
    Type t = TYPES.get(cls);
    if (t != null) return t;
    String spec = CLASS_TO_SPEC.get(cls.getName());
    if (spec == null)
    {
      String n = cls.getSimpleName();
      spec = "baja:" + (n.length() > 1 && n.charAt(0) == 'B' && Character.isUpperCase(n.charAt(1)) ? n.substring(1) : n);
    }
    int i = spec.indexOf(':');
    t = new Type(cls, getModule(spec.substring(0, i)), spec.substring(i + 1));
    Type prev = TYPES.putIfAbsent(cls, t);
    return prev == null ? t : prev;
  }

  /** The type registered under module:name, or null when no manifest names it. */
  public static Type getType(String spec)
  {
    String cls = SPEC_TO_CLASS.get(spec);
    if (cls == null) return null;
    try { return loadType(Class.forName(cls)); }
    catch (ClassNotFoundException e) { return null; }
  }

  public static BModule getModule(String name) { return MODULES.computeIfAbsent(name, BModule::new); }

  /** The module of a class: its type's module, or for a class no manifest lists, the module shipped in the same jar or folder. */
  public static BModule getModuleForClass(Class<?> cls)
  {
    if (!CLASS_TO_SPEC.containsKey(cls.getName()) && cls.getProtectionDomain().getCodeSource() != null)
    {
      String name = ROOT_TO_MODULE.get(root(cls.getProtectionDomain().getCodeSource().getLocation().toString()));
      if (name != null) return getModule(name);
    }
    return loadType(cls).getModule();
  }

  private static String root(String url)
  {
    if (url.startsWith("jar:")) url = url.substring(4);
    if (url.endsWith("!/")) url = url.substring(0, url.length() - 2);
    return url.endsWith("/") ? url : url + "/";
  }

////////////////////////////////////////////////////////////////
// Agents
////////////////////////////////////////////////////////////////

  /** The registered types whose @AgentOn names the given type or one of its supertypes. */
  public static AgentList getAgents(Type target)
  {
    AgentList list = new AgentList();
    for (String spec : new ArrayList<>(SPEC_TO_CLASS.keySet()))
    {
      Type agent = getType(spec);
      if (agent == null) continue;
      NiagaraType nt = agent.cls.getAnnotation(NiagaraType.class);
      if (nt == null) continue;
      for (AgentOn on : nt.agent())
        for (String on1 : on.types())
          if (isOn(target, on1)) list.add(agent, on.requiredPermissions());
    }
    return list;
  }

  private static boolean isOn(Type target, String spec)
  {
    for (Class<?> c = target.cls; c != null; c = c.getSuperclass())
      if (spec.equals(loadType(c).toString())) return true;
    for (Class<?> c = target.cls; c != null; c = c.getSuperclass())
      for (Class<?> i : c.getInterfaces())
        if (spec.equals(loadType(i).toString())) return true;
    return false;
  }

////////////////////////////////////////////////////////////////
// Station and services
////////////////////////////////////////////////////////////////

  public static BStation getStation() { return station; }

  public static boolean atSteadyState() { return steady; }

  /** Host: makes this the running station. */
  public static void setStation(BStation s) { station = s; steady = false; }

  static void setSteady(boolean b) { steady = b; }

  /** The running service of the type, found in the station. */
  public static BComponent getService(Type type)
  {
    BIService s = findService(type);
    if (s == null) throw new ServiceNotFoundException(String.valueOf(type));
    return (BComponent)s;
  }

  public static BIService findService(Type type)
  {
    if (station == null) return null;
    BIService[] found = new BIService[1];
    station.visit(c -> {
      if (found[0] == null && c instanceof BIService && c.isRunning() && c.getType().is(type)) found[0] = (BIService)c;
    });
    return found[0];
  }

  public static String getStationName() { return station == null ? null : station.getStationName(); }

  /**
   * Always loopback in this stub; the framework gives the host's own address.
   */
  public static java.net.InetAddress getLocalHost() { return java.net.InetAddress.getLoopbackAddress(); }

  public static LicenseManager getLicenseManager() { return LICENSES; }

  private static final LicenseManager LICENSES = new LicenseManager();
  private static volatile BStation station;
  private static volatile boolean steady;

  private Sys() {}
}
