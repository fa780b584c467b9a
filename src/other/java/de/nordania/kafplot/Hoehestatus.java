package de.nordania.kafplot;

import de.nordania.kafplot.io.xml.XmlIOProperties;
import de.nordania.util.Sortable;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Klasse <i>Hoehestatus</i> beschreibt den Status einer H&ouml;he.
 */
public class Hoehestatus extends Koostatus implements Sortable
{

// Konstanten fuer h (Statustypen)
  public static final int UNDEF = 0;  // undefinierter Status
  private static final String UNDEF_STRING = "unbekannt";


// Klassenattribute
  private final static Vector arten = new Vector();  // Liste aller verwendeter Hoehestatus


  static {
    // The list starts with only the undefined status.
    arten.addElement( new Hoehestatus( UNDEF, UNDEF_STRING ) );
  }


// Objektattribute
  private int hs;  // Hoehestatustyp
  private String name;


// Konstruktoren
  /**
   * Instantiiert ein <i>Hoehestatus</i>-Objekt.
   */
  public Hoehestatus() {
    this( Hoehestatus.UNDEF, null );
  }


  /**
   * Instantiiert ein <i>Hoehestatus</i>-Objekt.
   */
  public Hoehestatus( int hs ) {
    this( hs, null );
  }


  /**
   * Instantiiert ein <i>Hoehestatus</i>-Objekt.
   */
  public Hoehestatus( int hs, String name ) {
    this.hs = hs;
    this.name = name;
  }


// Set/Get
  /**
   * Setzt den Wert fuer den Statustyp.
   */
  public void setValue( int hs ) {
    this.hs = hs;
  }  

  /**
   * Liefert den Wert fuer den Statustyp zurueck.
   */
  public int getValue() {
    return hs;
  }


// Sortable
  public boolean isLt( Sortable b ) {
    // Order by status type only; b must be a Hoehestatus or the cast fails.
    return hs < ((Hoehestatus)b).hs;
  }


// interne Sachen
  /**
   * Zwei Hoehestatus sind gleich, wenn ihre Statustypen gleich sind.
   */
  public boolean equals( Object o ) {
    // The name is ignored, so statuses with the same type and different names are equal. This
    // matches hashCode.
    if( o instanceof Hoehestatus ) {
      Hoehestatus hoehestatus = (Hoehestatus)o;
      return hs == hoehestatus.hs;
    }
    else
      return false;
  }


  /**
   * Liefert dieses Objekt als Zeile in einem XML-Element.
   */
  public String toXmlLine() {
    return XmlIOProperties.data("hoehestatus",
      new String[] {
        XmlIOProperties.att("id", Integer.toString(hs)),
        XmlIOProperties.att("name", name)
      }
    );
  }


  /**
   * Erzeugt einen Hashcode.
   */
  public int hashCode() {
    return hs;
  }


  /**
   * Liefert alle bekannten Hoehestatus.
   */
  public static Enumeration elements() {
    return arten.elements();
  }


  /**
   * Liefert die Bezeichnung eines Statustyps.
   */
  static String toString( int l ) {
    // No type has its own name; every value maps to "unbekannt".
    switch (l) {
      default:
        return UNDEF_STRING;
    }
  }


  /**
   * toString()
   */
  public String toString() {
    // The name field is not used here; the text depends only on the type.
    return toString(hs);
  }

}  // end of Hoehestatus
