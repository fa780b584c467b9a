/*
 * Hands out consecutive point numbers from nrStart to nrEnde inclusive for the district nb, using
 * nrNext as the cursor; art is -1 when no point type is set. getNextNummer returns and advances
 * the cursor, while getNextCandidate only peeks. Both return 0 once the range is used up.
 */
package de.nordania.kafplot;

import de.nordania.text.IFormat;

/**
 * Klasse NummerierungsBezirk.
 *
 */
public class NummerierungsBezirk implements DatObject {

  private int nb; // Nummer des BEZIRKS
  private int art; // FixPunktArt
  private long nrStart, nrEnde, nrNext; // Nummern Start Ende n"achste


  public NummerierungsBezirk() { }

  public NummerierungsBezirk(int bez, long nrs, long nre) {
    this(bez, nrs, nre, -1);
  }

  public NummerierungsBezirk(int bez, long nrs, long nre,
                             int a) {
    nb = bez;
    art = a;
    nrStart = nrs;
    nrEnde = nre;
    nrNext = nrs;
  }

  public boolean isOn() { return true; }

  public int getNb() { return nb; }
  public void setNb(int i) { nb = i; }

  public int getArt() { return art; }
  public void setArt(int i) { art = i; }

  public boolean isArtSpec() {
    if (art == -1) {
      return false;
    }
    else {
      return true;
    }
  }

  public void reset() {
    nrNext = nrStart;
  }

  public boolean isFull() {
    if (nrNext > nrEnde) {
      return true;
    }
    else {
      return false;
    }
  }

  /**
   * Example: the range 100 to 102 yields 100, 101 and 102, then 0, and isFull turns true when
   * nrNext reaches 103.
   */
  public long getNextNummer() {
    if (nrNext <= nrEnde) {
      return nrNext++;
    }

    return 0L;
  }

  public long getNextCandidate() {
    if (nrNext <= nrEnde) {
      return nrNext;
    }

    return 0L;
  }

  public void setStartNummer(long nrStart) {
    this.nrStart = nrStart;
    reset();
  }

  public long getStartNummer() {
    return nrStart;
  }

  /**
   * Unlike setStartNummer, this keeps nrNext, so lowering the end below the cursor makes isFull
   * true at once.
   */
  public void setEndeNummer(long nrEnde) {
    this.nrEnde = nrEnde;
  }

  public long getEndNummer() {
    return nrEnde;
  }

  public String toDatLine() {
  StringBuffer strbuf = new StringBuffer();

    strbuf.append("6 ");
    strbuf.append(" ");

    strbuf.append(IFormat.i14.format(nrStart));
    strbuf.append(" ");

    strbuf.append(IFormat.i14.format(nrEnde));
    strbuf.append(" ");

    strbuf.append(IFormat.i8.format(nb));
    strbuf.append(" ");

    // Without a set art, the line ends with the separator space written after nb.
    if (art != -1) { // nur wenn Art gesetzt
      strbuf.append(IFormat.i1.format(art));
    }

    return strbuf.toString();
  }

  public String toString() {
    return new String(
      nb + "-" + art + ": " + nrStart + " > " + nrEnde
    );
  }

}
