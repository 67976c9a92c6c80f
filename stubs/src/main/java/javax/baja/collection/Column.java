// Stand-in for the host framework's Column: a named column of a table.
package javax.baja.collection;

public final class Column
{
  public Column(String name) { this.name = name; }

  public String getName() { return name; }
  public String getDisplayName() { return name; }
  public String toString() { return name; }

  private final String name;
}
