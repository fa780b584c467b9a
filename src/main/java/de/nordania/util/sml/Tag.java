package de.nordania.util.sml;

import java.util.Enumeration;

/**
 * Ein Tag in einem Bemerkungstext: &lt;NAME=Wert&gt;, z.B. &lt;PI1=1234&gt; oder
 * &lt;PM=1,-0.250,0.100&gt;. Der Name besteht aus Buchstaben, Ziffern, '.' und '_';
 * das Zeichen hinter dem Namen ist das Steuerzeichen (normal '=', '!' oder '#' bei den
 * Bemerkungs-Tags der Listen), der Rest bis '>' der Wert. Ein Tag ohne Wert: &lt;NO&gt;.
 * Namen werden ohne Beachtung der Groß-/Kleinschreibung verglichen.
 */
public class Tag
{
  private String name;
  private char control;
  private String value;

  /**
   * Zerlegt den Inhalt eines Tags (ohne '<' und '>').
   */
  Tag(String tag)
  {
    int i = 0;
    // The name ends at the first character that is not a letter, digit, '.' or '_'.
    while (i < tag.length()
           && (Character.isLetterOrDigit(tag.charAt(i)) || tag.charAt(i) == '.' || tag.charAt(i) == '_'))
      i++;
    name = tag.substring(0, i);
    // "NO" gives name "NO", control 0 and value "". "PI1=1234" gives name "PI1", control '=' and
    // value "1234".
    control = i < tag.length() ? tag.charAt(i) : 0;
    // The value is everything after the control character, including further '=' signs or blanks.
    value = i < tag.length() ? tag.substring(i + 1) : "";
  }

  public String getName()
  {
    return name;
  }

  public String getValue()
  {
    return value;
  }

  /**
   * Das Zeichen zwischen Name und Wert, 0 bei einem Tag ohne Wert.
   */
  public char getControl()
  {
    return control;
  }

  /**
   * Vergleicht den Namen des Tags.
   */
  public boolean equals(String name)
  {
    // Returns false for a null argument, as equalsIgnoreCase does.
    return this.name.equalsIgnoreCase(name);
  }

  /**
   * Das Tag so, wie es im Bemerkungstext steht.
   */
  public String toString()
  {
    // control + value is string concatenation because value is a String. A tag without control
    // character prints as "<NAME>".
    return "<" + name + (control != 0 ? control + value : "") + ">";
  }

  /**
   * Liefert true, wenn der Text ein Tag enthält.
   */
  public static boolean hasTag(String text)
  {
    // Every call parses the whole text again.
    return text != null && new Body(text).tags().hasMoreElements();
  }

  /**
   * Liefert true, wenn der Text ein Tag des Namens enthält.
   */
  public static boolean hasTag(String text, String name)
  {
    return parseTag(text, name) != null;
  }

  /**
   * Liefert das erste Tag des Namens, null wenn es fehlt.
   */
  public static Tag parseTag(String text, String name)
  {
    if (text == null)
      return null;
    for (Enumeration e = new Body(text).tags(); e.hasMoreElements();) {
      Tag tag = (Tag) e.nextElement();
      if (tag.equals(name))
        return tag;
    }
    return null;
  }

  /**
   * Liefert den Text ohne Tags, null wenn kein Text bleibt.
   */
  public static String parseText(String text)
  {
    return text == null ? null : new Body(text).getText();
  }

  /**
   * Entfernt die Tags des Namens aus dem Text.
   */
  public static String removeTag(String text, String name)
  {
    return text == null ? null : new Body(text).remove(name);
  }

  /**
   * Erzeugt ein Tag &lt;name=value&gt;.
   */
  public static String toString(String name, String value)
  {
    // Always uses '=' as the control character. Tags with '!' or '#' are not built here.
    return "<" + name + "=" + value + ">";
  }

  public static String toString(String name, long value)
  {
    return toString(name, Long.toString(value));
  }
}
