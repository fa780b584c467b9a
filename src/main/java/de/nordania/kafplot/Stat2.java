package de.nordania.kafplot;

/**
 * <p>
 * Diese Klasse enthaelt statistische Kennwerte fuer zwei Koordinaten. <br>
 * Jede Koordinate besitzt einen Wert (= Koordinaten-Wert) sowie Standardabweichungen
 * und -unsicherheit der Standardabweichungen.
 * </p>
 */
public class Stat2 extends Stat {

  /** Koordinantenwert (z.b. Y) */
  protected short v2   = VOID;
  /** Standardabweichung von v */
  protected short sav2 = VOID;
  /** Unsicherheit der Stdabw. */
  protected short san2 = VOID;
  /** Anzahl Epochen */
  protected short ep2  = VOID;
  /** Punktlage Genauigkeit */
  protected short ev2  = VOID;
  protected short nv2  = VOID;
  /** Gebirgsfaktor */
  protected short gf2  = VOID;

  /**
   * Anzahl der Werte.
   */
  public int count() { return 2; }

  /** Koordinantenwert setzen */
  public void setV(int n, short _v2) {
    switch (n) {
      case 2: v2 = _v2; break;
      // All other indices go to the parent, which stores column 1 and ignores anything else.
      default: super.setV(n, _v2);
    }
  }

  /** Koordinantenwert (z.b. Y) des n-ten Punktes abfragen (1,2,3,...) */
  public short getV(int n) {
    // Indices other than 2 are answered by the parent, which returns VOID outside its range.
    return n==2 ? v2 : super.getV(n);
  }

  /** Standartabweichung des n-ten Punktes setzen */
  public void setSaV(int n, short _sav2) {
    switch (n) {
      case 2: sav2 = _sav2; break;
      default: super.setSaV(n, _sav2);
    }
  }

  /** Standartabweichung des n-ten Punktes abfragen (1,2,3,...) */
  public short getSaV(int n) {
    return n==2 ? sav2 : super.getSaV(n);
  }

  /** Standartabw. zur Standartabw. des n-ten Punktes setzen */
  public void setSaN(int n, short _san2) {
    switch (n) {
      case 2: san2 = _san2; break;
      default: super.setSaN(n, _san2);
    }
  }

  /** Standardabw. zur Standardabw. des n-ten Punktes abfragen (1,2,3,...) */
  public short getSaN(int n) {
    return n==2 ? san2 : super.getSaN(n);
  }

  /** Statistik der Epochen des n-ten Punktes setzen */
  public void setEp(int n, short _ep2) {
    switch (n) {
      case 2: ep2 = _ep2; break;
      default: super.setEp(n, _ep2);
    }
  }

  /** Statistik der Epochen des n-ten Punktes abfragen (1,2,3,...) */
  public short getEp(int n) {
    return n==2 ? ep2 : super.getEp(n);
  }

  /** Nv-Wert des n-ten Punktes setzen */
  public void setNv(int n, short _nv2) {
    switch (n) {
      case 2: nv2 = _nv2; break;
      default: super.setNv(n, _nv2);
    }
  }

  /** Nv-Wert des n-ten Punktes abfragen */
  public short getNv(int n) {
    return n==2 ? nv2 : super.getNv(n);
  }

  /** Statistik der Punktlage-Genauigkeit setzen */
  public void setEv(int n, short _ev2) {
    switch (n) {
      case 2: ev2 = _ev2; break;
      default: super.setEv(n, _ev2);
    }
  }

  /** Statistik der Punktlage-Genauigkeit abfragen (1,2,3,...) */
  public short getEv(int n) {
    return n==2 ? ev2 : super.getEv(n);
  }

  /** Gebirgsfaktor setzen */
  public void setGf(int n, short _gf2) {
    switch (n) {
      case 2: gf2 = _gf2; break;
      default: super.setGf(n, _gf2);
    }
  }

  /** Gebirgsfaktor abfragen */
  public short getGf(int n) {
    return n==2 ? gf2 : super.getGf(n);
  }

  /** Report fuer Diagnose */
  @Override
  public String toString() {
    // Appends column 2 to the parent's tuple, so the text holds one group per column.
    return super.toString()+"("+v2+","+sav2+","+san2+","+ev2+","+ep2+","+nv2+","+gf2+")";
  }

  /*
   * Konstruktoren
   */
  public Stat2() {}

  /** Klone Konstruktor */
  public Stat2 (Stat clone) {
    super (clone);
    // A null source leaves column 2 VOID, as super(clone) does for column 1.
    if (clone==null) return;

    // A plain Stat source supplies only column 1, so column 2 stays VOID.
    if (clone instanceof Stat2) {
      Stat2 stat = (Stat2)clone;
      v2    = stat.v2;
      sav2  = stat.sav2;
      san2  = stat.san2;
      ep2   = stat.ep2;
      ev2   = stat.ev2;
      nv2   = stat.nv2;
      gf2   = stat.gf2;
    }
  }

  /** Konstruktor aus zwei einzelnen Werten: stat1 wird Spalte 1, stat2 Spalte 2 */
  public Stat2 (Stat stat1, Stat stat2) {
    // Column 1 comes from stat1. A null stat1 leaves it VOID.
    super (stat1);

    if (stat2==null) return;
    // Only column 1 of stat2 is used, even when stat2 holds more columns.
    v2    = stat2.v1;
    sav2  = stat2.sav1;
    san2  = stat2.san1;
    ep2   = stat2.ep1;
    ev2   = stat2.ev1;
    nv2   = stat2.nv1;
    gf2   = stat2.gf1;
 }

}
