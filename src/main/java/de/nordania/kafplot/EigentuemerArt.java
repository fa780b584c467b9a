package de.nordania.kafplot;

import de.nordania.util.IntegerAttribute;
import de.nordania.util.IntegerAttributeList;

/**
 * Eigentümerarten
 */

public class EigentuemerArt
extends IntegerAttribute
{
  /**
   * A shared static registry keyed by the integer art code; all instances are registered once, at
   * class load.
   */
  private static final IntegerAttributeList eigentuemerarten = new IntegerAttributeList(); 
    
  static
  {
    eigentuemerarten.put(new EigentuemerArt( 1000, "Natürliche Personen" ));
    eigentuemerarten.put(new EigentuemerArt( 2000, "Juristische Personen"));
    eigentuemerarten.put(new EigentuemerArt( 3000, "Körperschaften"      ));
  }
  
  /**
   * liefert die gesamte Liste der für die Eigentümerart möglichen
   * Einträge.
   */
  public static IntegerAttributeList getList()
  {
    return eigentuemerarten;
  }
  
  
  /**
   * Liefere den Namen einer Eigentümerart über deren Identifikationsnummer.
   * @param power die Identifikationsnummer.
   * @return die Bezeichnung der Eigentümerart.
   */
  public static String eigentuemerartName(int power)
  {
    // An unknown code yields "undefiniert" instead of null. getEigentuemerArt returns null in that
    // case.
    EigentuemerArt eigentuemerart = (EigentuemerArt)eigentuemerarten.get(power);    
    return ( eigentuemerart != null ? eigentuemerart.getName() : "undefiniert" );
  }

   
  /**
   * Liefere die Eigentümerart über deren Identifikationsnummer.
   * @param power die Identifikationsnummer der Eigentümerart.
   * @return die Eigentümerart.
   */
  public static EigentuemerArt getEigentuemerArt(int power)
  {
    return (EigentuemerArt)eigentuemerarten.get(power);    
  }

  
  /**
   * Konstruktor.
   */
  public EigentuemerArt( int art, String name )
  {
    super(art, name);
  }

   
  /**
   * liefere die Identifikationsnummer.
   * @return die Identifikationsnummer.
   */
  public int getArt()
  {
    return super.intValue();
  }

  
  /**
   * liefere die String-Repraesentation.
   * @return die String-Repraesentation.
   */
  public String toString() {
    // The format is the full class name with code and name, for example
    // "de.nordania.kafplot.EigentuemerArt[1000,Natürliche Personen]".
    return getClass().getName()+"["+getArt()+","+getName()+"]";
  }
  
} // end of EigentuemerArt
