package de.nordania.kafplot;

import de.nordania.kafplot.io.xml.XmlIOProperties;

/**
 * Klasse <i>Hoehegenauigkeit</i> beschreibt eine H&ouml;hengenauigkeit
 * mit Wert und Bezeichnung.
 */
public class Hoehegenauigkeit {

// Konstanten
  public static final int UNDEF = -1;  // undefinierte Höhengenauigkeit
  private static final String UNDEF_STRING = "undef.";


// Attribute
  private int hg;  // Genauigkeitswert
  private String name;  // Bezeichnung


// Konstruktoren
  public Hoehegenauigkeit( int hg, String name ) {
    this.hg = hg;
    this.name = name;
  }


// Set/Get
  public void setValue( int hg ) {
    this.hg = hg;
  }  
  public int getValue() {
     return this.hg;
  }


// XML und S-Export
  /**
   * Liefert dieses Objekt als Zeile in einem XML-Element.
   */
  public String toXmlLine() {
    // The element name is written as it stands and read under that name.
    return XmlIOProperties.data("hoehehenauigkeit",
      new String[] {
        XmlIOProperties.att("id", new Integer(hg).toString()),
        XmlIOProperties.att("name", name)
      }
    );
  }

  /**
   * No value has a name; every value returns the undefined text.
   */
  public static String toString( int hg ) {
    switch (hg) {
      default:
        return UNDEF_STRING;
    }
  }

  public String toString() {
    StringBuffer sb = new StringBuffer("H\u00f6hengenauigkeit: ");
    // UNDEF (-1) prints as "ohne" instead of the number.
    if( hg == UNDEF )
      sb.append( "ohne" );
    else
      sb.append( hg );
    return sb.toString();
  }

}  // end Hoehegenauigkeit
