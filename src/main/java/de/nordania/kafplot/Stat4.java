package de.nordania.kafplot;

/**
 * <p>
 * Diese Klasse enthaelt statistische Kennwerte fuer vier Koordinaten. <br>
 * Jede Koordinate besitzt einen Wert (= Koordinaten-Wert) sowie Standardabweichungen
 * und -unsicherheit der Standardabweichungen.
 * </p>
 */
public class Stat4 extends Stat3 {

  /** Koordinantenwert */
  protected short v4   = VOID;
  /** Standardabweichung von v */
  protected short sav4 = VOID;
  /** Unsicherheit der Stdabw. */
  protected short san4 = VOID;
  /** Anzahl Epochen */
  protected short ep4  = VOID;
  /** Punktlage Genauigkeit */
  protected short ev4  = VOID;
  protected short nv4  = VOID;
  /** Gebirgsfaktor */
  protected short gf4  = VOID;

  /**
   * Anzahl der Werte.
   */
  public int count() { return 4; }

  /** Koordinantenwert setzen */
  public void setV(int n, short _v4) {
    switch (n) {
      case 4: v4 = _v4; break;
      // All other indices go to Stat3 and down the chain, and indices above 4 are ignored.
      default: super.setV(n, _v4);
    }
  }

  /** Koordinantenwert des n-ten Punktes abfragen (1,2,3,...) */
  public short getV(int n) {
    // Indices other than 4 are answered by the parents, with VOID outside their range.
    return n==4 ? v4 : super.getV(n);
  }

  /** Standartabweichung des n-ten Punktes setzen */
  public void setSaV(int n, short _sav4) {
    switch (n) {
      case 4: sav4 = _sav4; break;
      default: super.setSaV(n, _sav4);
    }
  }

  /** Standartabweichung des n-ten Punktes abfragen (1,2,3,...) */
  public short getSaV(int n) {
    return n==4 ? sav4 : super.getSaV(n);
  }

  /** Standartabw. zur Standartabw. des n-ten Punktes setzen */
  public void setSaN(int n, short _san4) {
    switch (n) {
      case 4: san4 = _san4; break;
      default: super.setSaN(n, _san4);
    }
  }

  /** Standardabw. zur Standardabw. des n-ten Punktes abfragen (1,2,3,...) */
  public short getSaN(int n) {
    return n==4 ? san4 : super.getSaN(n);
  }

  /** Statistik der Epochen des n-ten Punktes setzen */
  public void setEp(int n, short _ep4) {
    switch (n) {
      case 4: ep4 = _ep4; break;
      default: super.setEp(n, _ep4);
    }
  }

  /** Statistik der Epochen des n-ten Punktes abfragen (1,2,3,...) */
  public short getEp(int n) {
    return n==4 ? ep4 : super.getEp(n);
  }

  /** Nv-Wert des n-ten Punktes setzen */
  public void setNv(int n, short _nv4) {
    switch (n) {
      case 4: nv4 = _nv4; break;
      default: super.setNv(n, _nv4);
    }
  }

  /** Nv-Wert des n-ten Punktes abfragen */
  public short getNv(int n) {
    return n==4 ? nv4 : super.getNv(n);
  }

  /** Statistik der Punktlage-Genauigkeit setzen */
  public void setEv(int n, short _ev4) {
    switch (n) {
      case 4: ev4 = _ev4; break;
      default: super.setEv(n, _ev4);
    }
  }

  /** Statistik der Punktlage-Genauigkeit abfragen (1,2,3,...) */
  public short getEv(int n) {
    return n==4 ? ev4 : super.getEv(n);
  }

  /** Gebirgsfaktor setzen */
  public void setGf(int n, short _gf4) {
    switch (n) {
      case 4: gf4 = _gf4; break;
      default: super.setGf(n, _gf4);
    }
  }

  /** Gebirgsfaktor abfragen */
  public short getGf(int n) {
    return n==4 ? gf4 : super.getGf(n);
  }

  /** Report fuer Diagnose */
  @Override
  public String toString() {
    // Appends column 4 to the parent's groups, giving one group per column.
    return super.toString()+"("+v4+","+sav4+","+san4+","+ev4+","+ep4+","+nv4+","+gf4+")";
  }

  /*
   * Konstruktoren
   */
  public Stat4() {}

  /** Konstruktor: stat1 liefert Spalten 1-2, Spalten 1-2 von stat2 werden Spalten 3-4 */
  public Stat4 (Stat stat1, Stat stat2) {
    // Columns 1 and 2 come from stat1, and column 3 comes from column 1 of stat2.
    super (stat1, stat2);

    if (stat2==null) return;

    // Column 4 is filled only if stat2 has a second column. Otherwise it stays VOID.
    if (stat2 instanceof Stat2) {
      Stat2 stat = (Stat2)stat2;
      v4    = stat.v2;
      sav4  = stat.sav2;
      san4  = stat.san2;
      ep4   = stat.ep2;
      ev4   = stat.ev2;
      nv4   = stat.nv2;
      gf4   = stat.gf2;
    }
  }

}
