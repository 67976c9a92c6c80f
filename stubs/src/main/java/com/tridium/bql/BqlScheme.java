// Stand-in for the host framework's BQL ord scheme: "bql:select [*|col, ...] from module:Type [where col = 'text' [and ...]]".
package com.tridium.bql;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.baja.collection.BInMemoryTable;
import javax.baja.collection.Column;
import javax.baja.collection.ColumnList;
import javax.baja.naming.BOrd;
import javax.baja.naming.UnresolvedException;
import javax.baja.sys.BComponent;
import javax.baja.sys.BIObject;
import javax.baja.sys.BObject;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

import com.tridium.util.CompUtil;

public final class BqlScheme
{
  /** Registers the scheme with BOrd (called from BOrd's static init). */
  public static void init() { BOrd.registerScheme("bql", BqlScheme::query); }

  /**
   * Walks the components below the base (the base itself excluded) for those whose type is or
   * extends the named type and that meet every condition. Each row's object is the component;
   * its cells are the selected slots or members (none for "select" or "select *").
   */
  public static BInMemoryTable<BIObject> query(BObject base, String body)
  {
    Matcher m = SELECT.matcher(body.trim());
    if (!m.matches()) throw new IllegalArgumentException("Not a BQL query: " + body);
    Type type = Sys.getType(m.group(2));
    if (type == null) throw new UnresolvedException("Unknown type in BQL: " + m.group(2));
    if (!(base instanceof BComponent)) throw new UnresolvedException("BQL needs a component base: " + body);

    String proj = m.group(1).trim();
    List<Column> cols = new ArrayList<>();
    if (!proj.isEmpty() && !proj.equals("*"))
      for (String c : proj.split(",")) cols.add(new Column(c.trim()));
    List<String[]> where = parseWhere(m.group(3));

    BInMemoryTable<BIObject> table = new BInMemoryTable<>(new ColumnList(cols));
    ((BComponent)base).visit(c -> {
      if (c == base || !c.getType().is(type)) return;
      for (String[] w : where)
      {
        BIObject v = CompUtil.getValue(c, w[0]);
        if (String.valueOf(v).equals(w[2]) == w[1].equals("!=")) return;
      }
      BIObject[] cells = new BIObject[cols.size()];
      for (int i = 0; i < cells.length; i++) cells[i] = CompUtil.getValue(c, cols.get(i).getName());
      table.addRow(c, cells);
    });
    return table;
  }

  /** Conditions "name op value", joined by "and"; a value is 'quoted' ('' for a quote) or a bare word. */
  private static List<String[]> parseWhere(String text)
  {
    List<String[]> out = new ArrayList<>();
    if (text == null) return out;
    Matcher m = COND.matcher(text);
    int at = 0;
    while (at < text.length())
    {
      if (!m.find(at) || m.start() != at || (at > 0) != (m.group(1) != null)) throw new IllegalArgumentException("Bad BQL condition: " + text);
      String v = m.group(4);
      if (v.startsWith("'")) v = v.substring(1, v.length() - 1).replace("''", "'");
      out.add(new String[] { m.group(2), m.group(3), v });
      at = m.end();
    }
    return out;
  }

  private static final Pattern SELECT = Pattern.compile("select\\s*(.*?)\\s*\\bfrom\\s+(\\S+)(?:\\s+where\\s+(.+))?", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
  private static final Pattern COND = Pattern.compile("\\s*(and\\s+)?([\\w.()]+)\\s*(!=|=)\\s*('(?:[^']|'')*'|[^\\s']+)\\s*", Pattern.CASE_INSENSITIVE);

  private BqlScheme() {}
}
