package de.nordania.kafplot.io;

import de.nordania.awt.IProgressViewer;
import de.nordania.kafplot.Punkt;
import de.nordania.util.LongHashList;

import java.io.File;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Reader fuer die freie CSV-Schnittstelle
 */
public class CsvReader extends IFreePunktReader {

  //----------------------------------------------------------------------------
  /**
   * Standard-Konstruktor
   * @param file Benutzervorgabe der Datei
   * @param puv Speicherort fuer gefundene Punkte
   */
  public CsvReader(File file, LongHashList puv) {
      super(file, puv, null);
  }

  //----------------------------------------------------------------------------
  public CsvReader(File file, LongHashList puv, IProgressViewer pv) {
      super(file, puv, pv);
  }

  //----------------------------------------------------------------------------
  /**
   * Standard-Konstruktor
   * @param file Benutzervorgabe der Datei
   * @param puv Speicherort fuer gefundene Punkte
   */
  public CsvReader(File file, Vector puv) {
      super(file, puv, null);
  }

  //----------------------------------------------------------------------------
  public CsvReader(File file, Vector puv, IProgressViewer pv) {
      super(file, puv, pv);
  }

  //----------------------------------------------------------------------------
  /**
   * Machen aus einer Datenzeile einen Punkt
   * @param line Datenzeile
   * @return Wenn die Zeile fehlerfrei gelesen werden konnte, <code>Punkt</code>, sonst <code>null</code>
   */
  protected Punkt lineToPunkt(String line) {
    Punkt pu = new Punkt();
    // Commas are returned as tokens, so an empty field keeps later fields in their columns.
    StringTokenizer stok = new StringTokenizer(line, ",", true);
    int n = 0;
    while (stok.hasMoreElements()) {
      String str = stok.nextToken().trim();
      if (str.equals(",")) {
        n++;
        continue;
      }
      switch (n) {
        // A malformed number throws NumberFormatException instead of returning null.
        case  0: pu.nr = Long.parseLong(str); break;
        case  1: pu.y  = new Double(str); break;
        case  2: pu.x  = new Double(str); break;
        case  3: pu.h  = (float)new Double(str).doubleValue(); break;
        default: break;
      }
    }
    return pu;
  }

}
