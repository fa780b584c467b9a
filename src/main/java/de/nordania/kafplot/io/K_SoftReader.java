package de.nordania.kafplot.io;

import de.nordania.awt.IProgressViewer;
import de.nordania.kafplot.Punkt;
import de.nordania.util.LongHashList;

import java.io.File;
import java.util.StringTokenizer;
import java.util.Vector;

/** Lesen einer K_Soft-Datei. */

public class K_SoftReader extends IFreePunktReader {

  /** Standardkonstruktor.
   * @param f Datei, aus der die Daten eigelesen werden.
   * @param hp <code>LongHashList</code> in die die eingelesenen Punkte zu speichern sind.
   */
  public K_SoftReader(File f, LongHashList hp) {
    super(f, hp, null);
  }

  /** Standardkonstruktor.
   * @param f Datei, aus der die Daten eigelesen werden.
   * @param hp <code>LongHashList</code> in die die eingelesenen Punkte zu speichern sind.
   * @param pv <code>IProgressViewer</code> für die Anzeige des Lesevorgangs.
   */
  public K_SoftReader(File f, LongHashList hp, IProgressViewer pv) {
    super(f, hp, pv);
  }

  /** Standardkonstruktor.
   * @param f Datei, aus der die Daten eigelesen werden.
   * @param vp Vektor in dem die eingelesenen Punkte zu speichern sind.
   */
  public K_SoftReader(File f, Vector vp) {
    super(f, vp, null);
  }

  /** Standardkonstruktor.
   * @param f Datei, aus der die Daten eigelesen werden.
   * @param vp Vektor in dem die eingelesenen Punkte zu speichern sind.
   * @param pv <code>IProgressViewer</code> für die Anzeige des Lesevorgangs.
   */
  public K_SoftReader(File f, Vector vp, IProgressViewer pv) {
    super(f, vp, pv);
  }

  protected Punkt lineToPunkt(String _zeile) {
    Punkt p = new Punkt();
    String s = null;
    // Fields are separated by whitespace: number, y, x, height; any further tokens are ignored.
    StringTokenizer st = new StringTokenizer(_zeile);

    int i = 0;
    int Anzahl = 0;

    while (st.hasMoreTokens()) {
      s = st.nextToken();
      switch(Anzahl) {
        case 0:
          // Nachkommastellen der Punktnummer abschneiden
          i = s.indexOf('.');
          // Only the integer part is kept, e.g. "1234.5" gives 1234; a leading "." gives an empty
          // string and a NumberFormatException.
          if (i >= 0) {
            p.nr = Long.parseLong(s.substring(0, i));
         
          }
          else {
            p.nr = Long.parseLong(s);
          }
          break;
        case 1:
          p.y = new Double(s).doubleValue();
          break;
        case 2:
          p.x = new Double(s).doubleValue();
          break;
        case 3:
          // The height is stored as float, so precision beyond about seven significant digits is
          // lost.
          p.h = (float)new Double(s).doubleValue();
          break;
      }
      ++Anzahl;
    }
    return p;
  }
}
