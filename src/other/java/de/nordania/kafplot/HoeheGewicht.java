package de.nordania.kafplot;

import de.nordania.text.IFormat;
import de.nordania.util.ClearList;

/**
 * Klasse <i>HoeheGewicht</i> enth&auml;lt die Gewichte f&uuml;r alle 
 * H&ouml;henmessungen.
 */
public class HoeheGewicht
  implements DatObject
{

// Klassenattribute
  public final static HoeheGewicht DEFAULT = new HoeheGewicht();  // Standardgewicht

  /**
   * Shared by all instances; intern reuses an equal weight, so interned weights must not be
   * changed afterwards.
   */
  private static final ClearList list = new ClearList();  // Liste aller verwendeten Gewichte


  /**
   * Liefert das gleichwertige, bereits registrierte Gewicht oder registriert dieses.
   */
  public static HoeheGewicht intern( HoeheGewicht hg ) {
    if (hg == null)
      throw new NullPointerException();
    // Returns the weight already held if an equal one exists, otherwise this one is registered.
    Object o = list.put(hg);
    return o != null ? (HoeheGewicht)o: hg;
  }


// Objektattribute
  private float gNiv;  // Gewicht f. Nivellement
  private float gTrig;  // Gewicht f. trig. Höhe
  private float gZenit;  // Gewicht f. Zenitd.
  private float gStrecke;  // Gewicht f. Strecke
  private float gDz;  // Gewicht der Höhendifferenz dz
  
  
  /**
   * Konstruktor
   */
  public HoeheGewicht() {
    this( 0.0f, 0.0f, 0.0f, 0.0f, 0.0f );
  }

  
  /**
   * Konstruktor
   */
  public HoeheGewicht( float g_niv, float g_trig, float g_zenit, 
                       float g_strecke, float g_dz ) {
    gNiv = g_niv;
    gTrig = g_trig;
    gZenit = g_zenit;
    gStrecke = g_strecke;
    gDz = g_dz;
  }


  public boolean isOn() {
    return true;
  }


// Set/Get
  /**
   * Setzt das Gewicht eines Nivellements.
   */
  public void setNivGewicht( float g_niv ) {
    gNiv = g_niv;
  }
  
  /**
   * Liefert das Gewicht eines Nivellements zurück.
   */
  public float getNivGewicht() {
    return gNiv;
  }

 
  /**
   * Setzt das Gewicht einer trigonometrischen Höhe.
   */
  public void setTrigGewicht( float g_trig ) {
    gTrig = g_trig;
  }
  
  /**
   * Liefert das Gewicht einer trigonometrischen Höhe zurück.
   */
  public float getTrigGewicht() {
    return gTrig;
  }

  
  /**
   * Setzt das Gewicht einer einseitigen Zenitdistanz.
   */
  public void setZenitGewicht( float g_zenit ) {
    gZenit = g_zenit;
  }
  
  /**
   * Liefert das Gewicht einer einseitigen Zenitdistanz zurück.
   */
  public float getZenitGewicht() {
    return gZenit;
  }

  
  /**
   * Setzt das Gewicht der Strecke.
   */
  public void setStreckeGewicht( float g_strecke ) {
    gStrecke = g_strecke;
  }
  
  /**
   * Liefert das Gewicht der Strecke zurück.
   */
  public float getStreckeGewicht() {
    return gStrecke;
  }
  
  
  /**
   * Setzt das Gewicht der Höhendifferenz dz.
   */
  public void setDifferenzGewicht( float g_dz ) {
    gDz = g_dz;
  }
  
  /**
   * Liefert das Gewicht der Höhendifferenz dz zurück.
   */
  public float getDifferenzGewicht() {
    return gDz;
  }

  
// interne Sachen
  /**
   * Erzeugt einen Hashcode.
   */
  public int hashCode() {
    // Only whole-number parts count, so 1.2 and 1.7 hash the same, and sums can collide (1,0,0,0,0
    // and 0,10,0,0,0). This is allowed because equals compares exact values.
    return (int)gNiv * 10000 + (int)gTrig * 1000 + 
           (int)gZenit * 100 + (int)gStrecke * 10 + (int)gDz; 
  }

  /**
   * Vergleicht zwei Objekte.
   */
  public boolean equals( Object o ) {
    if( o instanceof HoeheGewicht ) {
      HoeheGewicht gewicht = (HoeheGewicht)o;
      return gNiv == gewicht.gNiv && gTrig == gewicht.gTrig && 
             gZenit == gewicht.gZenit && gStrecke == gewicht.gStrecke && gDz == gewicht.gDz;
    }
    else
      return false;
  }


  /**
   * Liefert die Zeile mit der Bezeichnung f\u00fcr dieses Objekt f\u00fcr eine *.dat-Datei.
   */
  public final String toDatLine() {
    StringBuffer dat = new StringBuffer();
    // Type 9 heads the weight line; the five weights follow in constructor order.
    dat.append( "9  " );
    dat.append( IFormat.f3_3.format( gNiv ) );
    dat.append( "   " );
    dat.append( IFormat.f3_3.format( gTrig ) );
    dat.append( "   " );
    dat.append( IFormat.f3_3.format( gZenit ) );
    dat.append( "   " );
    dat.append( IFormat.f3_3.format( gStrecke ) );
    dat.append( "   " );
    dat.append( IFormat.f3_3.format( gDz ) );
    return dat.toString();
  }

}  // end of HoeheGewicht
