// Stand-in for the host framework's SlotPath, with the $xx escaping of names.
package javax.baja.naming;

public class SlotPath
{
  public SlotPath(String scheme, String body) { this.scheme = scheme; this.body = body; }

  public String getBody() { return body; }
  public String toString() { return scheme + ":" + body; }

  /** Escapes each character that is not a letter, digit or underscore as $xx (hex). */
  public static String escape(String s)
  {
    if (s == null) return null;
    StringBuilder b = new StringBuilder();
    for (int i = 0; i < s.length(); i++)
    {
      char c = s.charAt(i);
      // A leading digit stays as is here, while the framework's SlotPath.escape also escapes a
      // digit in first place so the name is valid.
      if (Character.isLetterOrDigit(c) && c < 128 || c == '_') b.append(c);
      else if (c < 256) b.append('$').append(String.format("%02x", (int)c));
      else b.append("$u").append(String.format("%04x", (int)c));
    }
    return b.toString();
  }

  public static String unescape(String s)
  {
    if (s == null || s.indexOf('$') < 0) return s;
    StringBuilder b = new StringBuilder();
    for (int i = 0; i < s.length(); i++)
    {
      char c = s.charAt(i);
      try
      {
        if (c == '$' && i + 5 < s.length() + 0 && s.charAt(i + 1) == 'u') { b.append((char)Integer.parseInt(s.substring(i + 2, i + 6), 16)); i += 5; continue; }
        if (c == '$' && i + 2 < s.length()) { b.append((char)Integer.parseInt(s.substring(i + 1, i + 3), 16)); i += 2; continue; }
      }
      catch (NumberFormatException e) { /* a plain $ */ }
      b.append(c);
    }
    return b.toString();
  }

  private final String scheme;
  private final String body;
}
