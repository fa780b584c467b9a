/*
 * Wraps an integer height status with an optional name; equality, hashing and ordering look only
 * at the integer. A static list holds just the undefined status 0, named unbekannt, and elements
 * enumerates that list.
 */
package de.nordania.kafplot;

import de.nordania.kafplot.io.xml.XmlIOProperties;

public class Hoehestatus
    extends Koostatus
    implements de.nordania.util.Sortable
{

  public static final int UNDEF = 0;
  private static final String UNDEF_STRING = "unbekannt";

  private static final java.util.Vector arten;

  static {
    arten = new java.util.Vector();
    arten.addElement(new Hoehestatus(UNDEF, UNDEF_STRING));
  }

  private int hs;
  private String name;

  public Hoehestatus() {
    this(UNDEF, null);
  }

  public Hoehestatus(int hoehestatus) {
    this(hoehestatus, null);
  }

  public Hoehestatus(int hoehestatus, String name) {
    this.hs = hoehestatus;
    this.name = name;
  }

  public void setValue(int o) {
    hs = o;
  }

  public int getValue() {
    return hs;
  }

  /**
   * Casts obj without a check, so any argument that is not a Hoehestatus throws
   * ClassCastException.
   */
  public boolean isLt(de.nordania.util.Sortable obj) {
    return hs < ((Hoehestatus)obj).hs;
  }

  public boolean equals(Object obj) {
    if(obj instanceof Hoehestatus) {
      return hs == ((Hoehestatus)obj).hs;
    }
    return false;
  }

  /**
   * The name attribute is null when the status was created without a name.
   */
  public String toXmlLine() {
    return XmlIOProperties.data("hoehestatus", new String[]{
                                XmlIOProperties.att("id", Integer.toString(hs)),
                                XmlIOProperties.att("name", name)
            });
  }

  public int hashCode() {
    return hs;
  }

  public static java.util.Enumeration elements() {
    return arten.elements();
  }

  static String toString(int lage) {
    // Every value, defined or not, maps to the undefined text, so toString always returns
    // unbekannt and ignores the stored name.
    switch (lage) {
      default:
        return UNDEF_STRING;
    }
  }

  public String toString() {
    return toString(hs);
  }

}
