package de.nordania.util.sml;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Ein Bemerkungstext mit Tags, zerlegt in Text und Tags (siehe {@link Tag}).
 * Ein Tag beginnt mit '<', dem kein Blank folgt, und endet mit dem nächsten '>', dem kein
 * Blank vorausgeht; "a < b" bleibt Text.
 */
public class Body
{
  // Teile in der Reihenfolge des Textes: String oder Tag
  private Vector parts = new Vector();

  public Body(String body)
  {
    StringBuffer text = new StringBuffer();
    int i = 0;
    while (i < body.length()) {
      // Characters that start no tag are copied one at a time, so in "a < b" the '<' stays text.
      int end = tagEnd(body, i);
      if (end < 0) {
        text.append(body.charAt(i++));
        continue;
      }
      // Pending text is stored before the tag, so parts keep the text order.
      if (text.length() > 0) {
        parts.addElement(text.toString());
        text.setLength(0);
      }
      // The tag gets the content without '<' and '>'; "<PI1=12>" yields Tag("PI1=12").
      parts.addElement(new Tag(body.substring(i + 1, end)));
      i = end + 1;
    }
    if (text.length() > 0)
      parts.addElement(text.toString());
  }

  /**
   * Index des '>' eines bei <i>i</i> beginnenden Tags, -1 wenn dort keiner beginnt.
   */
  private static int tagEnd(String s, int i)
  {
    // A '<' in the last position, or followed by a blank, starts no tag.
    if (s.charAt(i) != '<' || i + 1 >= s.length() || s.charAt(i + 1) == ' ')
      return -1;
    // The search begins at i + 2, so a tag has at least one character; "<>" stays text.
    for (int j = i + 2; j < s.length(); j++)
      if (s.charAt(j) == '>' && s.charAt(j - 1) != ' ')
        return j;
    return -1;
  }

  /**
   * Die Tags in der Reihenfolge des Textes.
   */
  public Enumeration tags()
  {
    Vector tags = new Vector();
    for (Enumeration e = parts.elements(); e.hasMoreElements();) {
      Object o = e.nextElement();
      if (o instanceof Tag)
        tags.addElement(o);
    }
    return tags.elements();
  }

  /**
   * Der Text ohne Tags, mehrere Blanks zu einem, oder null, wenn kein Text bleibt.
   */
  String getText()
  {
    StringBuffer sb = new StringBuffer();
    for (Enumeration e = parts.elements(); e.hasMoreElements();) {
      Object o = e.nextElement();
      if (o instanceof String)
        sb.append((String) o);
    }
    // trim removes outer whitespace, but only runs of spaces are collapsed. Tabs and line breaks
    // inside the text stay.
    String text = sb.toString().trim().replaceAll(" +", " ");
    return text.length() > 0 ? text : null;
  }

  /**
   * Der Bemerkungstext ohne die Tags des Namens <i>name</i>.
   */
  String remove(String name)
  {
    StringBuffer sb = new StringBuffer();
    for (Enumeration e = parts.elements(); e.hasMoreElements();) {
      Object o = e.nextElement();
      // sb.append uses Tag.toString, which rebuilds each kept tag from its name, control character
      // and value.
      if (!(o instanceof Tag && ((Tag) o).equals(name)))
        sb.append(o);
    }
    return sb.toString().trim();
  }
}
