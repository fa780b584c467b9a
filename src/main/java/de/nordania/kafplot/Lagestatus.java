/*
 * Holds a position-status code ls with an optional display name, and keeps a fixed list arten of
 * the five known codes, built once in the static block. equals, hashCode and isLt look only at the
 * code, so two instances with different names are equal. When no name is set, toString(int)
 * supplies the text, and toXmlLine uses it for the name attribute.
 */
package de.nordania.kafplot;

import de.nordania.kafplot.io.xml.XmlIOProperties;
import de.nordania.text.IFormat;
import de.nordania.util.Sortable;

import java.util.Enumeration;
import java.util.Vector;

public class Lagestatus extends Koostatus implements Sortable {
  public static final int UNDEF   = 0;
  public static final int GK_V     = 50;
  public static final int GK     = 150;
  public static final int ETRS_V    = 89;
  public static final int ETRS    = 489;

  private static final String UNDEF_STRING = "unbekannt";
  private static final String GK_V_STRING =   "vorläufige Gauß-Krüger";
  private static final String GK_STRING =   "endgültige Gauß-Krüger";
  private static final String ETRS_V_STRING =   "vorläufige ETRS";
  private static final String ETRS_STRING =   "endgültige ETRS";

  /**
   * Entries stay in insertion order 0, 50, 150, 89, 489, which is not numeric order. elements
   * enumerates this one shared vector in that order.
   */
  private static final Vector<Lagestatus> arten;

  static {
    arten = new Vector<Lagestatus>();
    arten.addElement(new Lagestatus(UNDEF, UNDEF_STRING));
    arten.addElement(new Lagestatus(GK_V, GK_V_STRING));
    arten.addElement(new Lagestatus(GK, GK_STRING));
    arten.addElement(new Lagestatus(ETRS_V, ETRS_V_STRING));
    arten.addElement(new Lagestatus(ETRS, ETRS_STRING));
  }

  private int ls;
  private String name;

  public Lagestatus() {
    this(UNDEF, null);
  }

  public Lagestatus(int l) {
    this(l, null);
  }

  public Lagestatus(int l, String s) {
    this.ls = l;
    this.name = s;
  }

  /**
   * Changing the code drops the stored name so that a stale name is never written. Setting the
   * same code keeps it.
   */
  public void setValue(int l) {
    if (l != ls) {
      name = null;
    }
    ls = l;
  }

  public int getValue() {
    return ls;
  }

  public boolean isLt(Sortable s) {
    // s must be a Lagestatus, or the cast throws ClassCastException. The ordering is by numeric
    // code.
    return ls < ((Lagestatus)s).ls;
  }

  public boolean equals(Object o) {
    if (o instanceof Lagestatus) {
      return ls == ((Lagestatus)o).ls;
    }
    return false;
  }

  /**
   * Writes the name field, or the text of the code for instances created without a name.
   */
  public String toXmlLine() {
    return XmlIOProperties.data("lagestatus",
                                new String[]{
                                  XmlIOProperties.att("id",Integer.toString(ls)),
                                  XmlIOProperties.att("name",name != null ? name : toString(ls))
                                });

  }

  public int hashCode() {
    return ls;
  }

  /**
   * Liefert einen Enumerator über die Vektor-Elemente.
   * @return Enumeration
   */
  public static Enumeration<Lagestatus> elements() {
    return arten.elements();
  }
  public static String getItem(int ls) {
    // Builds the code formatted by IFormat.i03, two spaces, then its text. An unknown code shows
    // "unbekannt".
    return IFormat.i03.format(ls)+"  "+toString(ls);
  }
  static String toString(int ls) {
    // Any code other than the four named ones, UNDEF included, falls to UNDEF_STRING.
    switch (ls) {
    case GK_V: return GK_V_STRING;
    case ETRS_V: return ETRS_V_STRING;
    case GK: return GK_STRING;
    case ETRS: return ETRS_STRING;
    default: return UNDEF_STRING;
    }

  }

  public String toString() {
    return toString(ls);
  }
}
