package de.nordania.kafplot.io;

import de.nordania.kafplot.Punkt;
import de.nordania.util.LongHashList;

import java.io.File;
import java.util.Vector;

/**
 * DataWriter for writing points to a KIV file.
*/
public class KivWriter
        extends IPunktWriter {


  /**
   * Running line number; initValues resets it for every new file.
   */
  private int lineNr = 0;


  // ------------------------------------------------------------------- Konstruktor
  /**
   * Nimmt die Datei entgegen und setzt die Parameter entsprechend des
   * Dateityps.
   * @param fos  Output-Datei
   * @param hc   Datenquelle
  */
  public KivWriter(File fos, LongHashList hc) {
    super(fos, hc);
    setParameter();
  }


  // ------------------------------------------------------------------- Konstruktor
  /**
   * Nimmt die Datei entgegen und setzt die Parameter entsprechend des
   * Dateityps.
   * @param fos  Output-Datei
   * @param v    Datenquelle
  */
  public KivWriter(File fos, Vector v) {
    super(fos, v);
    setParameter();
  }


  // --------------------------------------------------------------------- Parameter
  /**
   * Setzt die Standard-Programm-Parameter für dieses Schnittstellen-Modul.
  */
  protected void setParameter() {
    // KIV output is written in sort mode 1; both constructors call this so the mode is set before
    // writing.
    super.setSortModus(1);
  }


  // -------------------------------------------------------------------- initValues
  /**
   * Hier können Variablen für eine neue Datei gesetzt/initialisiert werden. 
  */
  protected void initValues() {
    // Incremented before use in punktToLine, so the first point line gets number 10001, the second
    // 10002.
    lineNr = 10000;
  }


  // ---------------------------------------------------------------------- getHeader
  /**
   * @return null, das Format hat keinen Datei-Header
  */
  protected String getHeader() {
    return null;
  }


  // ---------------------------------------------------------------------- punktToLine
  /**
   * Gibt die gesamte Zeile zurück, die in der Datei geschrieben wird.
  */
  protected String punktToLine(Punkt p) {
    // Pre-increment: every call uses up one number, so lines are numbered consecutively in write
    // order.
    return p.toKivLine(++lineNr);
  }


  // ------------------------------------------------------------------- getEndOfFile
  /**
   * Gibt das Datei-Ende (letzte Zeile) zurück.
   * @return null
  */
  protected String getEndOfFile() {
    // KIV has no closing line, so nothing is appended after the points.
    return null;
  }
}
