package de.nordania.kafplot.io;

import de.nordania.kafplot.Punkt;
import de.nordania.util.LongHashList;

import java.io.File;
import java.util.Vector;

/**
 * Speichert Punkte mit Soll- und Ist-Koordinaten und deren Differenzen.
*/
public class KpdWriter
        extends IPunktWriter {


  // ------------------------------------------------------
  /**
   * Nimmt die Datei entgegen und setzt die Parameter entsprechend des
   * Dateityps.
   * @param fos Output-Datei
   * @param hc  Datenquelle
  */
  public KpdWriter(File fos, LongHashList hc) {
    super(fos, hc);
    setParameter();
  }


  // ------------------------------------------------------
  /**
   * Nimmt die Datei entgegen und setzt die Parameter entsprechend des
   * Dateityps.
   * @param fos Output-Datei
   * @param v   Datenquelle
  */
  public KpdWriter(File fos, Vector v) {
    super(fos, v);
    setParameter();
  }


  // --------------------------------------------------------------------- Parameter
  protected void setParameter() {
  }


  // -------------------------------------------------------------------- initValues
  protected void initValues() {
  }


  // -------------------------------------------------------- getHeader
  protected String getHeader() {
    // The header is a block of '#' comment lines that explain the column abbreviations of
    // toKpdLine.
    StringBuffer head = new StringBuffer();
    head.append("#KafPlot Liste-Punktdifferenz\n");
    head.append("#   PNR = Punktnummer\n");
    head.append("#   YS  = Rechtswert Soll\n");
    head.append("#   XS  = Hochwert Soll\n");
    head.append("#   HS  = Höhe Soll\n");
    // The labels YS/XS/HS appear twice; the column line below names the actual-value columns YI,
    // XI and HI.
    head.append("#   YS  = Rechtswert Ist\n");
    head.append("#   XS  = Hochwert Ist\n");
    head.append("#   HS  = Höhe Ist\n");
    head.append("#   DY  = Differenz-Rechtswert\n");
    head.append("#   DX  = Differenz-Hochwert\n");
    head.append("#   DH  = Differenz-Höhe\n");
    // No trailing newline; the column line is the last header line before the first point line.
    head.append("#          PNR        YS           XS         HS            YI           XI         HI       DY      DX      DH   ");

    return head.toString();
  }


  // ---------------------------------------------------------------------- IPunktWriter
  protected String punktToLine(Punkt p) {
    // Every point produces one line with target, actual and difference values.
    return p.toKpdLine();
  }


  // ------------------------------------------------------------------- getEndOfFile
  protected String getEndOfFile() {
    return null;
  }
}
