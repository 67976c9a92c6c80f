// Stand-in for the host framework's BModule.
package javax.baja.sys;

public class BModule
{
  BModule(String name) { this.name = name; }

  public String getModuleName() { return name; }
  public String toString() { return name; }

  private final String name;
}
