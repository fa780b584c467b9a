package de.nordania.kafplot;

/**
 * <p>
 * Diese Klasse enthaelt statistische Kennwerte fuer drei Koordinaten. <br>
 * Jede Koordinate besitzt einen Wert (= Koordinaten-Wert) sowie Standardabweichungen
 * und -unsicherheit der Standardabweichungen.
 * </p>
 */
public class Stat3 extends Stat2 {

  /** Koordinantenwert */
  protected short v3   = VOID;
  /** Standardabweichung von v */
  protected short sav3 = VOID;
  /** Unsicherheit der Stdabw. */
  protected short san3 = VOID;
  /** Anzahl Epochen */
  protected short ep3  = VOID;
  /** Punktlage Genauigkeit */
  protected short ev3  = VOID;
  protected short nv3  = VOID;
  /** Gebirgsfaktor */
  protected short gf3  = VOID;

  /**
   * Anzahl der Werte.
   */
  public int count() { return 3; }

  /** Koordinantenwert setzen */
  public void setV(int n, short _v3) {
    switch (n) {
      case 3: v3 = _v3; break;
      // All other indices go to Stat2, which handles 2 itself and passes the rest further down.
      default: super.setV(n, _v3);
    }
  }

  /** Koordinantenwert des n-ten Punktes abfragen (1,2,3,...) */
  public short getV(int n) {
    // Indices other than 3 are answered by the parents, with VOID outside their range.
    return n==3 ? v3 : super.getV(n);
  }

  /** Standartabweichung des n-ten Punktes setzen */
  public void setSaV(int n, short _sav3) {
    switch (n) {
      case 3: sav3 = _sav3; break;
      default: super.setSaV(n, _sav3);
    }
  }

  /** Standartabweichung des n-ten Punktes abfragen (1,2,3,...) */
  public short getSaV(int n) {
    return n==3 ? sav3 : super.getSaV(n);
  }

  /** Standartabw. zur Standartabw. des n-ten Punktes setzen */
  public void setSaN(int n, short _san3) {
    switch (n) {
      case 3: san3 = _san3; break;
      default: super.setSaN(n, _san3);
    }
  }

  /** Standardabw. zur Standardabw. des n-ten Punktes abfragen (1,2,3,...) */
  public short getSaN(int n) {
    return n==3 ? san3 : super.getSaN(n);
  }

  /** Statistik der Epochen des n-ten Punktes setzen */
  public void setEp(int n, short _ep3) {
    switch (n) {
      case 3: ep3 = _ep3; break;
      default: super.setEp(n, _ep3);
    }
  }

  /** Statistik der Epochen des n-ten Punktes abfragen (1,2,3,...) */
  public short getEp(int n) {
    return n==3 ? ep3 : super.getEp(n);
  }

  /** Nv-Wert des n-ten Punktes setzen */
  public void setNv(int n, short _nv3) {
    switch (n) {
      case 3: nv3 = _nv3; break;
      default: super.setNv(n, _nv3);
    }
  }

  /** Nv-Wert des n-ten Punktes abfragen */
  public short getNv(int n) {
    return n==3 ? nv3 : super.getNv(n);
  }

  /** Statistik der Punktlage-Genauigkeit setzen */
  public void setEv(int n, short _ev3) {
    switch (n) {
      case 3: ev3 = _ev3; break;
      default: super.setEv(n, _ev3);
    }
  }

  /** Statistik der Punktlage-Genauigkeit abfragen (1,2,3,...) */
  public short getEv(int n) {
    return n==3 ? ev3 : super.getEv(n);
  }

  /** Gebirgsfaktor setzen */
  public void setGf(int n, short _gf3) {
    switch (n) {
      case 3: gf3 = _gf3; break;
      default: super.setGf(n, _gf3);
    }
  }

  /** Gebirgsfaktor abfragen */
  public short getGf(int n) {
    return n==3 ? gf3 : super.getGf(n);
  }

  /** Report fuer Diagnose */
  @Override
  public String toString() {
    // Appends column 3 to the parent's groups, giving one group per column.
    return super.toString()+"("+v3+","+sav3+","+san3+","+ev3+","+ep3+","+nv3+","+gf3+")";
  }

  /*
   * Konstruktoren
   */
  public Stat3() {}

  /** Klone Konstruktor */
  public Stat3 (Stat clone) {
    super (clone);
    if (clone==null) return;

    // A source with fewer than three columns supplies only its columns, and column 3 stays VOID.
    if (clone instanceof Stat3) {
      Stat3 stat = (Stat3)clone;
      v3    = stat.v3;
      sav3  = stat.sav3;
      san3  = stat.san3;
      ep3   = stat.ep3;
      ev3   = stat.ev3;
      nv3   = stat.nv3;
      gf3   = stat.gf3;
    }
  }

  /** Konstruktor: stat1 liefert Spalten 1-2, Spalte 1 von stat2 wird Spalte 3 */
  public Stat3 (Stat stat1, Stat stat2) {
    // Columns 1 and 2 are copied from stat1 as far as it holds them.
    super (stat1);

    if (stat2==null) return;
    // Only column 1 of stat2 is used, and it becomes column 3.
    v3    = stat2.v1;
    sav3  = stat2.sav1;
    san3  = stat2.san1;
    ep3   = stat2.ep1;
    ev3   = stat2.ev1;
    nv3   = stat2.nv1;
    gf3   = stat2.gf1;
 }

}
