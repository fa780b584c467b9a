/*
 * Holds five float weights for height observations and writes them out as a single data line that
 * starts with 9. A static list lets equal instances be shared through intern. This sharing relies
 * on equals comparing all five weights exactly and on hashCode agreeing with it.
 */
package de.nordania.kafplot;

import de.nordania.text.IFormat;

public class HoeheGewicht
    implements DatObject
{

  public static final HoeheGewicht DEFAULT = new HoeheGewicht();

/**
 * Liste zur Verwaltung der Gewichte
 *
 */
  private static final de.nordania.util.ClearList list;

  static {
    list = new de.nordania.util.ClearList();
  }

/**
 * Methode zum Suchen eines Gewicht-Eintrages.
 *
 * @param g Gewicht-Objekt als Vergleich
 * @return Gewicht-Objekt aus der Liste, oder uebergebenes, falls es nicht
 *         in der Liste vorhanden war.
 */
  public static HoeheGewicht intern(HoeheGewicht g) {
    // Null is rejected up front, so it never reaches the shared list.
    if(g == null) {
      throw new NullPointerException();
    }
    Object n = list.put(g);
    // A non-null result from put is taken as the equal entry already held by the list, and it is
    // returned in place of g.
    if(n != null) {
      return(HoeheGewicht)n;
    }
    else {
      return g;
    }
  }

/**
 * Erzeugt ein Gewichtungselement. Alle Gewichte sind 0.0f
 *
 */
  public HoeheGewicht() {
    this(0.0f, 0.0f, 0.0f, 0.0f, 0.0f);
  }

/**
 * Erzeugt ein Gewichtungselement mit den uebergebenen Gewichten.
 *
 */
  public HoeheGewicht(float gNiv, float gTrig,
                      float gZenit, float gStrecke,
                      float gDz) {
    this.gNiv = gNiv;
    this.gTrig = gTrig;
    this.gZenit = gZenit;
    this.gStrecke = gStrecke;
    this.gDz = gDz;
  }

  /**
   * Always reports true; no weight value switches this element off.
   */
  public boolean isOn() {
    return true;
  }

  private float gNiv;

  public void setNivGewicht(float gNiv) {
    this.gNiv = gNiv;
  }

  public float getNivGewicht() {
    return gNiv;
  }

  private float gTrig;

  public void setTrigGewicht(float gTrig) {
    this.gTrig = gTrig;
  }

  public float getTrigGewicht() {
    return gTrig;
  }

  private float gZenit;

  public void setZenitGewicht(float gZenit) {
    this.gZenit = gZenit;
  }

  public float getZenitGewicht() {
    return gZenit;
  }

  private float gStrecke;

  public void setStreckeGewicht(float gStrecke) {
    this.gStrecke = gStrecke;
  }

  public float getStreckeGewicht() {
    return gStrecke;
  }

  private float gDz;

  public void setDifferenzGewicht(float gDz) {
    this.gDz = gDz;
  }

  public float getDifferenzGewicht() {
    return gDz;
  }

  public int hashCode() {
    // Each weight is truncated to an int and scaled by a power of ten, so weights 1.5, 2, 0, 3 and
    // 1 give 10000+2000+0+30+1 = 12031. Fractional parts do not change the hash, but the hash
    // still agrees with equals, because equal weights always produce equal sums.
    return((int)gNiv)*10000 + ((int)gTrig)*1000 +
          ((int)gZenit)*100 + ((int)gStrecke)*10 + (int)gDz;
  }

  public boolean equals(Object obj) {
    if(obj instanceof HoeheGewicht) {
      HoeheGewicht g = (HoeheGewicht)obj;
      return gNiv == g.gNiv && gTrig == g.gTrig &&
             gZenit == g.gZenit && gStrecke == g.gStrecke &&
             gDz == g.gDz;
    }
    return false;
  }

  public final String toDatLine() {
    StringBuffer buf = new StringBuffer();

    // The line starts with 9, followed by the five formatted weights in the order niv, trig,
    // zenit, strecke and difference, with three spaces between them.
    buf.append("9  ");
    buf.append(IFormat.f3_3.format(gNiv));
    buf.append("   ");
    buf.append(IFormat.f3_3.format(gTrig));
    buf.append("   ");
    buf.append(IFormat.f3_3.format(gZenit));
    buf.append("   ");
    buf.append(IFormat.f3_3.format(gStrecke));
    buf.append("   ");
    buf.append(IFormat.f3_3.format(gDz));

    return buf.toString();
  }

}
