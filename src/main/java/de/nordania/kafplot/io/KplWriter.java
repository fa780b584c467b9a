package de.nordania.kafplot.io;

import de.nordania.kafplot.Punkt;
import de.nordania.util.LongHashList;

import java.io.File;
import java.util.Vector;

/**
 * Speichert Punkte, Solldifferenzen und Standardabweichungen.
*/
public class KplWriter
        extends IPunktWriter {


  // ------------------------------------------------------
  /**
   * Nimmt die Datei entgegen und setzt die Parameter entsprechend des
   * Dateityps.
   * @param fos Output-Datei
   * @param hc  Datenquelle
  */
  public KplWriter(File fos, LongHashList hc) {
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
  public KplWriter(File fos, Vector v) {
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
    // Same header layout as the KPD list, but with the columns of toKplLine.
    StringBuffer head = new StringBuffer();
    head.append("#KafPlot Liste-Punktgenauigkeit\n");
    head.append("#   PNR = Punktnummer\n");
    head.append("#   Y   = Rechtswert\n");
    head.append("#   X   = Hochwert\n");
    head.append("#   H   = Höhe\n");
    head.append("#   DY  = Solldifferenz-Rechtswert\n");
    head.append("#   DX  = Solldifferenz-Hochwert\n");
    head.append("#   DS  = Solldifferenz Absolut\n");
    head.append("#   SP  = Standardabweichung-Lage\n");
    head.append("#   LSP = lokale Standardabweichung-Lage\n");
    head.append("#   SH  = Standardabweichung-Höhe\n");
    // No trailing newline; this column line closes the header.
    head.append("#          PNR        Y            X          H        DY      DX      DS      SP      LSP    SH");

    return head.toString();
  }


  // ---------------------------------------------------------------------- IPunktWriter
  protected String punktToLine(Punkt p) {
    // Every point produces one line with coordinates, target differences and standard deviations.
    return p.toKplLine();
  }


  // ------------------------------------------------------------------- getEndOfFile
  protected String getEndOfFile() {
    return null;
  }
}
