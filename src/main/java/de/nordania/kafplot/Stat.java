package de.nordania.kafplot;

import de.nordania.text.DecimalFormat;
import de.nordania.text.IFormat;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * <p>
 * Diese Klasse enthaelt statistische Kennwerte fuer eine Koordinate. <br>
 * Jede Koordinate besitzt einen Wert (= Koordinaten-Wert) sowie Standardabweichungen
 * und -unsicherheit der Standardabweichungen.
 * Die Anzahl der gespeicherten Werte (fuer mehrere Koordinaten)
 * kann ueber Stat2, Stat3, ... erfolgen.
 * </p>
 * <p>
 * Grenzwert und Egk-Grenze werden daraus abgeleitet.
 * </p>
 */
public class Stat {
  
  /**
   * Leerer (nicht gesetzter) Wert.
   */
  public static final short VOID = Short.MIN_VALUE;
  
  /**
   * Der kleinste gueltige Wert.
   */
  public static final short MIN_VALUE = Short.MIN_VALUE+2;
  
  /**
   * Der groesste gueltige Wert.
   */
  public static final short MAX_VALUE = Short.MAX_VALUE-2;
  
  /**
   * Logischer Unterlauf-Wert.
   */
  public static final short UNDERFLOW = Short.MIN_VALUE+1;
  
  /**
   * Logischer Ueberlauf-Wert.
   */
  public static final short OVERFLOW = Short.MAX_VALUE-1;
  
  /**
   * Logischer Fehler-Wert (NaN). Wird fuer z.B. NaN (Division 0/0) verwendet.
   */
  public static final short ERR_VALUE = Short.MAX_VALUE;

  /**
   * Format fuer die Ausgabe
   */
  protected static final DecimalFormat dec = IFormat.f_3;

  /** Koordinantenwert (z.b. X) */
  protected short v1   = VOID;
  /** Standardabweichung von v */
  protected short sav1 = VOID;
  /** Unsicherheit der Stdabw. */
  protected short san1 = VOID;
  /** Anzahl Epochen */
  protected short ep1  = VOID;
  /** Punktlage Genauigkeit */
  protected short ev1  = VOID;
  protected short nv1  = VOID;
  /** Gebirgsfaktor */
  protected short gf1  = VOID;

  /**
   * Anzahl der Werte.
   */
  public int count() { return 1; }

  /**
   * Gibt true zurueck, wenn s weder VOID noch ERR_VALUE ist.
   */
  public static final boolean isValue(short s) { return s!=VOID && s!=ERR_VALUE; }

  /**
   * Gibt true zurueck, wenn i weder VOID noch ERR_VALUE ist.
   */
  public static final boolean isValue(int i) { return i!=VOID && i!=ERR_VALUE; }

  /**
   * Koordinantenwert setzen
   */
  public void setV(int n, short _v1) {
    // Any index other than 1 is ignored here. Subclasses catch their own higher index first and
    // pass the rest down to this method.
    switch (n) {
      case 1: v1 = _v1;
    }
  }

  /**
   * Koordinantenwert (z.b. X) des n-ten Punktes abfragen (1,2,3,...)
   */
  public short getV(int n) {
    switch (n) {
      case 1: return v1;
    }
    // An index outside the stored columns reads as VOID, so callers see an unset value rather than
    // an exception.
    return VOID;
  }

  /**
   * Summe der absoluten Koordinantenwerte (z.b. X) abfragen
   */
  public int getSumV() {
    int sum = 0;
    for (int i=count(); i>0; --i) {
      short val = getV(i);
      // Adds magnitudes, so a negative coordinate value adds to the sum like a positive one.
      if (isValue(val)) sum += Math.abs(val);
    }
    return sum;
  }

  /**
   * Standartabweichung des n-ten Punktes setzen
   */
  public void setSaV(int n, short _sav1) {
    switch (n) {
      case 1: sav1 = _sav1;
    }
  }

  /**
   * Standartabweichung des n-ten Punktes abfragen (1,2,3,...)
   */
  public short getSaV(int n) {
    switch (n) {
      case 1: return sav1;
    }
    return VOID;
  }

  /**
   * Summe der Standartabweichungen abfragen
   */
  public int getSumSaV() {
    int sum = 0;
    for (int i=count(); i>0; --i) {
      short sav = getSaV(i);
      if (isValue(sav)) sum += sav;
    }
    return sum;
  }

  /**
   * Mittelwert der Standartabweichungen abfragen
   */
  public int getMidSaV() {
    int  sum = 0;
    int  num = 0;

    for (int i=count(); i>0; --i) {
      short sav = getSaV(i);
      if (isValue(sav)) {
        sum += sav; ++num;
      }
    }
    // A zero sum returns 0 at once, which also keeps num from being 0 in the division. For
    // example, 10 and 15 give 25/2 = 12.5, truncated to 12.
    return sum==0 ? 0 : (int)(sum/(float)num);
  }

  /**
   * Maximum der Standartabweichungen abfragen
   */
  public int getMaxSaV() {
    int max = 0;
    for (int i=count(); i>0; --i) {
      short s = getSaV(i);
      if (isValue(s)) max = Math.max (max, s);
    }
    return max;
  }

  /**
   * Standartabw. zur Standartabw. des n-ten Punktes setzen
   */
  public void setSaN(int n, short _san1) {
    switch (n) {
      case 1: san1 = _san1;
    }
  }

  /**
   * Standardabw. zur Standardabw. des n-ten Punktes abfragen (1,2,3,...)
   */
  public short getSaN(int n) {
    switch (n) {
      case 1: return san1;
    }
    return VOID;
  }

  /**
   * Summe der Standardabw. zur Standardabw. abfragen
   */
  public int getSumSaN() {
    short sum = 0;
    for (int i=count(); i>0; --i) {
      short san = getSaN(i);
      if (isValue(san)) sum += san;
    }
    return sum;
  }

  /**
   * Mittelwert der Standardabw. zur Standardabw. abfragen
   */
  public int getMidSaN() {
    short sum = 0;
    int  num = 0;

    for (int i=count(); i>0; --i) {
      short san = getSaN(i);
      if (isValue(san)) {
        sum += san; ++num;
      }
    }
    return sum==0 ? sum : (int)(sum/(float)num);
  }

  /**
   * Maximum der Standardabw. zur Standardabw. abfragen
   */
  public int getMaxSaN() {
    int max = 0;
    for (int i=count(); i>0; --i) {
      short s = getSaN(i);
      if (isValue(s)) max = Math.max (max, s);
    }
    return max;
  }

  /**
   * Statistik der Punktlage-Genauigkeit setzen
   */
  public void setEv (int n, short _ev1) {
    switch (n) {
      case 1: ev1 = _ev1;
    }
  }

  /**
   * Statistik der Punktlage-Genauigkeit abfragen (1,2,3,...)
   */
  public short getEv (int n) {
    switch (n) {
      case 1: return ev1;
    }
    return VOID;
  }

  /**
   * Gebe Mittelwert der Punkt-Wertungen zurueck.
   */
  public int getMidEv () {
    int  sum = 0;
    int  num = 0;

    for (int i=count(); i>0; --i) {
      short ev = getEv(i);
      if (isValue(ev)) {
        sum += ev; ++num;
      }
    }
    return sum==0 ? 0 : (int)(sum/(float)num);
  }

  /**
   * Gebe Mindest-Wertung der Punkte zurueck.
   */
  public int getMinEv () {
    int min = 1000;
    for (int i=count(); i>0; --i) {
      short s = getEv(i);
      if (isValue(s)) min = Math.min (min, s);
    }
    // 1000 marks that no valid value was found, so an empty set returns 0. This only works while
    // stored values stay below 1000.
    return min==1000 ? 0 : min;
  }

  /**
   * Gebe Maximum der Punkt-Wertungen zurueck.
   */
  public int getMaxEv () {
    int max = 0;
    for (int i=count(); i>0; --i) {
      short s = getEv(i);
      if (isValue(s)) max = Math.max (max, s);
    }
    return max;
  }

  /**
   * Statistik der Epochen des n-ten Punktes setzen
   */
  public void setEp(int n, short _ep1) {
    switch (n) {
      case 1: ep1 = _ep1;
    }
  }

  /**
   * Statistik der Epochen des n-ten Punktes abfragen (1,2,3,...)
   */
  public short getEp(int n) {
    switch (n) {
      case 1: return ep1;
    }
    return VOID;
  }

  /**
   * Summe der Statistik der Epochen abfragen
   */
  public int getSumEp() {
    int sum = 0;
    for (int i=count(); i>0; --i) {
      short ep = getEp(i);
      if (isValue(ep)) sum += Math.abs(ep);
    }
    return sum;
  }

  /**
   * Mittelwert der Statistik der Epochen abfragen
   */
  public int getMidEp() {
    int  sum = 0;
    int  num = 0;

    for (int i=count(); i>0; --i) {
      short ep = getEp(i);
      if (isValue(ep)) {
        sum += ep; ++num;
      }
    }
    return sum==0 ? 0 : (int)(sum/(float)num);
  }

  /**
   * Maximum der Statistik der Epochen abfragen
   */
  public int getMaxEp() {
    int max = 0;
    for (int i=count(); i>0; --i) {
      short s = getEp(i);
      if (isValue(s)) max = Math.max (max, s);
    }
    return max;
  }

  /**
   * Nv-Wert des n-ten Punktes setzen
   */
  public void setNv(int n, short _nv1) {
    switch (n) {
      case 1: nv1 = _nv1;
    }
  }

  /**
   * Nv-Wert des n-ten Punktes abfragen (1,2,3,...)
   */
  public short getNv(int n) {
    switch (n) {
      case 1: return nv1;
    }
    return VOID;
  }

  /**
   * Maximum der Nv-Werte abfragen
   */
  public int getMaxNv () {
    int max = 0;
    for (int i=count(); i>0; --i) {
      short nv = getNv(i);
      if (isValue(nv)) max = Math.max (max, nv);
    }
    return max;
  }

  /**
   * Gebirgsfaktor setzen
   */
  public void setGf(int n, short _gf1) {
    switch (n) {
      case 1: gf1 = _gf1;
    }
  }

  /**
   * Gebirgsfaktor abfragen
   */
  public short getGf(int n) {
    switch (n) {
      case 1: return gf1;
    }
    return VOID;
  }

  /**
   * Gebirgsfaktor abfragen (Summe der Betraege)
   */
  public int getSumGf() {
    int sum = 0;
    for (int i=count(); i>0; --i) {
      short gf = getGf(i);
      if (isValue(gf)) sum += Math.abs(gf);
    }
    return sum;
  }

  /**
   * Gebirgsfaktor abfragen (betragsmaessiges Maximum)
   */
  public int getMaxGf() {
    short max = 0;
    for (int i=count(); i>0; --i) {
      short s = getGf(i);
      // Keeps the sign of the value with the largest magnitude. On a tie the first one found wins,
      // and the loop runs from the highest index down.
      if (isValue(s) && (Math.abs(s)>Math.abs(max))) max = s;
    }
    return max;
  }

  /**
   * Gebe Grenzwert des n-ten Punktes zurueck.
   * Berechnung: SaV / sqrt(Ev/100) x NvGrenz
   */
  public int getGrzw(int n) {
    // An index beyond count() gives VOID instead of reading a column that does not exist.
    if (n>count()) return VOID;

    double sav = getSaV(n);
    double ev  = getEv(n);

    if (ev==0) return VOID;
    double nvg = DataBase.getNvGrenz();

    if (sav == 0 || !isValue(getSaV(n)) || !isValue(getEv(n))) return VOID;
    if (ev == 0)  return VOID;

    // Example: sav 20, ev 25 and NvGrenz 2.5 give 20 / sqrt(0.25) = 40, times 2.5 = 100.
    double grzw= (sav / Math.sqrt (ev / 100.0)) * nvg;
    // A result that lands exactly on VOID is moved by one, so it is not read back as unset. For
    // example, -32768 becomes -32767.
    if (grzw == VOID) ++grzw;
    return (int) Math.rint(grzw);
  }

  /**
   * Gebe maximalen Grenzwert zurueck.
   */
  public int getMaxGrzw () {
    int max = 0;
    for (int i=count(); i>0; --i) {
      int grzw = getGrzw(i);
      if (isValue(grzw)) max = Math.max (max, grzw);
    }
    return max;
  }


  /**
   * Gebe Egk-Grenze des n-ten Punktes zurueck.
   * Berechnung: Grenzwert x (1 - Punkt.wertung/100)
   */
  public int getEgk (int n) {
    if (n>count()) return VOID;

    short ev = getEv(n);
    if (ev==0) return VOID;
    double grzw = getGrzw (n);
    if (!isValue((int) grzw)) return VOID;

    // Scales the limit by the share missing from 100. For example, limit 100 and ev 25 give 100 ×
    // 0.75 = 75.
    grzw *= (1-ev/100.0);
    // As in getGrzw, a result equal to VOID is shifted by one so it stays distinguishable from
    // unset.
    if (grzw == VOID) ++grzw;
    return (int)Math.rint(grzw);
  }

  /**
   * Gebe maximale Egk-Grenze zurueck.
   */
  public int getMaxEgk () {
    int max = 0;
    for (int i=count(); i>0; --i) {
      int egk = getEgk(i);
      if (isValue(egk)) max = Math.max (max, egk);
    }
    return max;
  }

  /**
   * Gebe mittleren Lage-Genauigkeit von (1,2)
   */
  public int getAG2() {
    return getAG (1, 2);
  }

  /**
   * Gebe mittleren Lage-Genauigkeit von (3,4)
   */
  public int getAG4() {
    return getAG (3, 4);
  }

  /**
   * Gebe mittleren Lage-Genauigkeit von (From,To)
   */
  private int getAG (int from, int to) {
    double ag =0;

    for (int i=Math.min(count(), to);  i>=from;  --i) {
      short sa  = getSaV(i);
      if (!isValue(sa)) continue;

      short n  = getNv(i);
      if (!isValue(n)) n = 0;

      // sa is taken in thousandths. nv is scaled by 0.1, and the factor never drops below 1. For
      // example, sa 20 and nv 30 give 0.020 × 3 = 0.06.
      double v = sa * 0.001 * Math.max (n * 0.1, 1);

      ag += v * v;
    }
    // Root of the sum of squares, converted back to thousandths. For example, a single 0.06 gives
    // 60.
    return (int) Math.rint(Math.sqrt(ag) * 1000.);
  }

  /**
   * Gebe mittleren Lagefehler von (1,2)
   */
  public int getAZ2() {
    return getAZ (1, 2);
  }

  /**
   * Gebe mittleren Lagefehler von (3,4)
   */
  public int getAZ4() {
    return getAZ (3, 4);
  }

  /**
   * Gebe mittleren Lagefehler von (From,To)
   */
  private int getAZ (int from, int to) {
    double az =0;

    for (int i=Math.min(count(), to);  i>=from;  --i) {
      short sa  = getSaV(i);
      if (!isValue(sa)) continue;

      short n  = getNv(i);
      if (!isValue(n)) n = 0;

      double v = sa * 0.001 * Math.max (n * 0.1, 1);

      short ev = getEv(i);
      // A missing or zero ev is treated as 1, which keeps the square root in the divisor from
      // being zero.
      if (!isValue(ev) || ev==0) ev = 1;

      // For example, ev 25 divides by sqrt(0.25) = 0.5, so the value is doubled.
      v /= Math.sqrt(ev * 0.01);

      az += v * v;
    }
    return (int) Math.rint(Math.sqrt(az) * 1000.);
  }

  @Override
  public String toString() {
    return "("+v1+","+sav1+","+san1+","+ev1+","+ep1+","+nv1+","+gf1+")";
  }

  /**
   * Gibt entsprechend dem Wert einen String zurueck.
   */
  public static final String toString (short a) {
    // Each marker value has its own text. VOID prints empty, the overflow markers print the range
    // bound with < or >, and ERR_VALUE prints ***.
    if (a==VOID)         return "";
    if (a==UNDERFLOW)  return "<"+MIN_VALUE;
    if (a==OVERFLOW)   return ">"+MAX_VALUE;
    if (a==ERR_VALUE)  return "***";
    return ""+a;
  }

  /**
   * Gibt entsprechend dem Wert einen String zurueck.
   */
  public static final String toString (short a, float val) {
    if (a==VOID)        return "";
    // The range bounds are scaled by the same factor as ordinary values, so the printed limit
    // matches the printed units.
    if (a==UNDERFLOW) return "<"+dec.format((float)MIN_VALUE*val);
    if (a==OVERFLOW)  return ">"+dec.format((float)MAX_VALUE*val);
    if (a==ERR_VALUE) return "***";
    return dec.format(a*val);
  }
  /**
   * Gibt entsprechend dem Wert einen String zurueck.
   */
  public static final String toString (int a, float val) {
    // Only VOID is treated specially here. Every other int, including marker values, is scaled and
    // printed.
    if (a==VOID)        return "";
    return dec.format(a*val);
  }


  /**
   * Ausgabe der Daten
   */
  public void writeObject (DataOutput out) throws IOException {
    // Layout: one count byte, then seven shorts per column in this fixed order. readObject must
    // read back in the same order.
    out.writeByte (count());
    for (int i=1; i<=count(); ++i) {
      out.writeShort(getV(i));
      out.writeShort(getSaV(i));
      out.writeShort(getSaN(i));
      out.writeShort(getEp(i));
      out.writeShort(getEv(i));
      out.writeShort(getNv(i));
      out.writeShort(getGf(i));
    }
  }

  /**
   * Lese Daten
   */
  public static Stat readObject (DataInput in) throws IOException {
    byte count = in.readByte();
    // A count of 0 yields null. Counts above 4 are rejected with an IOException.
    if (count==0) return null;

    Stat stat;
    if      (count==1) stat = new Stat();
    else if (count==2) stat = new Stat2();
    else if (count==3) stat = new Stat3();
    else if (count==4) stat = new Stat4();
    else {
      throw new IOException ("Unknown Stat("+count+")");
    }
    // The field order must match writeObject exactly.
    for (int i=1; i<=count; ++i) {
      stat.setV(i,    in.readShort());
      stat.setSaV(i,  in.readShort());
      stat.setSaN(i,  in.readShort());
      stat.setEp(i,   in.readShort());
      stat.setEv(i,   in.readShort());
      stat.setNv(i,   in.readShort());
      stat.setGf(i,   in.readShort());
    }

    return stat;
  }


  /**
   * Klone einen Wert: Kopiere Spalte i zur ersten.
   */
  public Stat clone (int i) {
    // The result always has a single column, whatever count() this object has.
    Stat stat = new Stat();

    stat.setV(1,    getV(i));
    stat.setSaV(1,  getSaV(i));
    stat.setSaN(1,  getSaN(i));

    stat.setEp(1,   getEp(i));
    stat.setEv(1,   getEv(i));
    stat.setNv(1,   getNv(i));

    stat.setGf(1,   getGf(i));

    return stat;
  }


  /** Leerer Konstruktor */
  public Stat() {}

  /** Klone Konstruktor */
  public Stat (Stat clone) {
    // A null source leaves every field VOID.
    if (clone==null) return;

    v1    = clone.v1;
    sav1  = clone.sav1;
    san1  = clone.san1;
    ep1   = clone.ep1;
    ev1   = clone.ev1;
    nv1   = clone.nv1;
    gf1   = clone.gf1;
  }

}
