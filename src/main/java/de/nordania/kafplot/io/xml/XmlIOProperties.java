package de.nordania.kafplot.io.xml;

import de.nordania.text.IFormat;

/**
 * Eigenschaften für den Austausch von Projektdaten im xml-Format.
 *
 */
public class XmlIOProperties implements XmlIOConstants {

  /**
   * One indentation step, two spaces by default; TAB holds the current indentation as a multiple
   * of this step.
   */
  private static String tab = "  ";
  /**
   * Public and mutable global state. Every open or openln call must be matched by a close or
   * closeln call, or the indentation drifts for all later output. The state is not synchronized,
   * so concurrent writers share and corrupt it.
   */
  public static String TAB = "";

  public static void shiftRight() {
    StringBuffer buffer = new StringBuffer(TAB);
    buffer.append(tab);
    TAB = buffer.toString();
  }

  public static void shiftLeft() {
    // If the step width changed while elements were open, TAB may be shorter than one step; it is
    // then cleared instead of failing in substring.
    if (TAB.length()>=tab.length()) {
      TAB = TAB.substring(0, TAB.length()-tab.length());
    } else {
      TAB = "";
    }
  }

  /**
   * Setzt die Anzahl Leerzeichen für eine Tabulatoreinrückung.
   *
   * @param n die Anzahl
   */
  public static void setTabulatorWidth(int n) {
    // Changing the width while elements are open leaves the existing TAB as it is; only later
    // shifts use the new step.
    tab = IFormat.getSpaces(n);
  }

  /**
   * Liefert die Anzahl Leerzeichen für eine Tabulatoreinrückung.
   *
   * @return die Anzahl
   */
  public static int getTabulatorWidth() {
    return tab.length();
  }

  /**
   * Liefert die aktuelle Einrückung.
   *
   * @return die Einrückung
   */
  public static String getTabulator() {
    return TAB;
  }


  /**
   * Liefert den Kopf einer xml-Datei für KafplotXMLFiles.
   *
   * @return der Text der Kopfzeilen
   */
  public static String getHeader() {
    // The encoding declared here must match how the caller encodes the bytes. The header ends
    // without a line separator, so the caller adds one.
    return "<?xml version=\"1.0\" encoding=\"ISO-8859-1\" ?>" + EOL
    + "<!DOCTYPE kafplot SYSTEM \"kafplot.dtd\">" + EOL
    + "<?xml-stylesheet type=\"text/xsl\" href=\"kafplot.xsl\" ?>";
  }


  /**
   * Erstellt eine öffnende Klammer um eine ohne tag-Attribute.
   *
   * @param tag der Klammermittelpunkt
   *
   * @return der String der Klammer
   */
  public static String open(String tag) {
    // The tag is written at the current indentation, and the level then rises for the children.
    // The tag name is not escaped.
    StringBuffer buffer = new StringBuffer();
    buffer.append(TAB);
    buffer.append('<');
    buffer.append(tag);
    buffer.append('>');

    shiftRight();

    return buffer.toString();
  }

  /**
   * Erstellt eine öffnende Klammer um eine ohne tag-Attribute (Zeilenende).
   *
   * @param tag der Klammermittelpunkt
   *
   * @return der String der Klammer
   */
  public static String openln(String tag) {
    StringBuffer buffer = new StringBuffer();
    buffer.append(TAB);
    buffer.append('<');
    buffer.append(tag);
    buffer.append('>');
    buffer.append(EOL);

    shiftRight();

    return buffer.toString();
  }

  /**
   * Erstellt eine öffnende Klammer mit tag-Attributen.
   *
   * @param tag der Klammermittelpunkt
   * @param attributes die Attribute als Feld von Strings: "name=\"value\""
   *
   * @return der String der Klammer
   */
  public static String open(String tag, String[] attributes) {
    // Unlike data(String, String[]), this does not skip null entries; a null attribute is appended
    // as the text "null". The entries are expected to be already escaped, as att produces them.
    StringBuffer buffer = new StringBuffer();

    buffer.append(TAB);
    buffer.append('<');
    buffer.append(tag);
    for (int i = 0; i < attributes.length; i++) {
      buffer.append(" ");
      buffer.append(attributes[i]);
    }
    buffer.append(">");

    shiftRight();

    return buffer.toString();
  }

  /**
   * Erstellt eine öffnende Klammer mit tag-Attributen (Zeilenende).
   *
   * @param tag der Klammermittelpunkt
   * @param attributes die Attribute als Feld von Strings: "name=\"value\""
   *
   * @return der String der Klammer
   */
  public static String openln(String tag, String[] attributes) {
    StringBuffer buffer = new StringBuffer();

    buffer.append(TAB);
    buffer.append('<');
    buffer.append(tag);
    for (int i = 0; i < attributes.length; i++) {
      buffer.append(" ");
      buffer.append(attributes[i]);
    }
    buffer.append(">");
    buffer.append(EOL);

    shiftRight();

    return buffer.toString();
  }


  /**
   * Erstellt eine schließende Klammer.
   *
   * @param tag der Klammermittelpunkt
   *
   * @return der String der schließenden Klammer
   */
  public static String close(String tag) {

    // The level drops before the tag is written, so the closing tag lines up with its opening tag.
    // For example, a TAB of 4 spaces becomes 2 spaces before "</tag>".
    shiftLeft();

    StringBuffer buffer = new StringBuffer();

    buffer.append(TAB);
    buffer.append("</");
    buffer.append(tag);
    buffer.append('>');

    return buffer.toString();
  }


  /**
   * Erstellt eine schließende Klammer (Zeilenende).
   *
   * @param tag der Klammermittelpunkt
   *
   * @return der String der schließenden Klammer
   */
  public static String closeln(String tag) {
    shiftLeft();

    StringBuffer buffer = new StringBuffer();

    buffer.append(TAB);
    buffer.append("</");
    buffer.append(tag);
    buffer.append('>');
    buffer.append(EOL);

    return buffer.toString();
  }


  /**
   * Erstellt ein Element.
   *
   * @param tag der Name
   * @param text der Inhalt
   *
   * @return der String der Klammer
   */
  public static String data(String tag, String text) {
    // Writes a complete element on one line and does not change the indentation. A null text is
    // appended as "null".
    StringBuffer buffer = new StringBuffer();

    buffer.append(TAB);
    buffer.append('<');
    buffer.append(tag);
    buffer.append('>');

    buffer.append(legal(text));

    buffer.append("</");
    buffer.append(tag);
    buffer.append('>');

    return buffer.toString();
  }


  /**
   * Erstellt ein Element (Zeilenende).
   *
   * @param tag der Name
   * @param text der Inhalt
   *
   * @return der String der Klammer
   */
  public static String dataln(String tag, String text) {
    StringBuffer buffer = new StringBuffer();

    buffer.append(TAB);
    buffer.append('<');
    buffer.append(tag);
    buffer.append('>');

    buffer.append(legal(text));

    buffer.append("</");
    buffer.append(tag);
    buffer.append('>');
    buffer.append(EOL);

    return buffer.toString();
  }

  /**
   * Erstellt eine abgeschlossene Klammer.
   *
   * @param tag der Name des Elements
   * @param attributes die Attribute als Feld von Strings: "name=\"value\""
   *
   * @return der String der hinzugefügt werden soll
   */
  public static String data(String tag, String[] attributes) {

    StringBuffer buffer = new StringBuffer();

    buffer.append(TAB);
    buffer.append('<');
    buffer.append(tag);
    for (int i = 0; i < attributes.length; i++) {
      // Null entries are skipped, so the results of att(name, null) can be passed in directly to
      // omit those attributes.
      if (attributes[i] != null) {
        buffer.append(" ");
        buffer.append(attributes[i]);
      }
    }
    buffer.append(" />");

    return buffer.toString();
  }


  /**
   * Erstellt eine abgeschlossene Klammer (Zeilenende).
   *
   * @param tag der Name des Elements
   * @param attributes die Attribute als Feld von Strings: "name=\"value\""
   *
   * @return der String der hinzugefügt werden soll
   */
  public static String dataln(String tag, String[] attributes) {

    StringBuffer buffer = new StringBuffer();

    buffer.append(TAB);
    buffer.append('<');
    buffer.append(tag);
    for (int i = 0; i < attributes.length; i++) {
      if (attributes[i] != null) {
        buffer.append(" ");
        buffer.append(attributes[i]);
      }
    }
    buffer.append(" />");
    buffer.append(EOL);

    return buffer.toString();
  }


  /**
   * Erstellt ein Attribut.
   *
   * @param name der Attributname
   * @param value der Attributwert
   *
   * @return der String des Attribut, oder null wenn value null ist
   */
  public static String att(String name, String value) {
    // A null value yields null, not an empty attribute, so callers can collect optional attributes
    // unconditionally.
    if (value == null) {
      return null;
    } else {
      StringBuffer buffer = new StringBuffer();

      // Only the value is escaped; the name is inserted as is.
      buffer.append(name);
      buffer.append("=\"");
      buffer.append(legal(value));
      buffer.append("\"");

      return buffer.toString();
    }
  }

  /**
   * Ersetzt in xml ungültige Zeichen durch Entitäten.
   *
   * @param text der Text
   *
   * @return der bearbeitete String
   */
  private static String legal(String text) {
    // A null text passes through as null.
    if (text == null) {
      return text;
    }
    StringBuffer buffer = new StringBuffer(text.length());
    for (int i = 0; i < text.length(); i++) {
      char c = text.charAt(i);
      switch (c) {
        case '&': buffer.append("&amp;"); break;
        case '<': buffer.append("&lt;"); break;
        case '>': buffer.append("&gt;"); break;
        // Apostrophes are not escaped. This is sufficient because att always quotes attribute
        // values with double quotes.
        case '"': buffer.append("&quot;"); break;
        default: buffer.append(c);
      }
    }
    return buffer.toString();
  }
}
