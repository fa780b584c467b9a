package de.nordania.kafplot.io;

import de.nordania.awt.IProgressViewer;
import de.nordania.kafplot.Ebene;
import de.nordania.kafplot.Punkt;
import de.nordania.kafplot.PunktParameterALK;
import de.nordania.util.LongHashList;

import java.io.File;
import java.util.StringTokenizer;
import java.util.Vector;

/** Lesen einer IDB-Datei. */

public class IdbReader extends IKatPunktReader {

  /** Standardkonstruktor.
   * @param f Datei, aus der die Daten eigelesen werden.
   * @param hp <code>LongHashList</code> in die die eingelesenen Punkte zu speichern sind.
   */
  public IdbReader(File f, LongHashList hp) {
    super(f, hp, null);
  }

  /** Standardkonstruktor.
   * @param f Datei, aus der die Daten eigelesen werden.
   * @param hp <code>LongHashList</code> in die die eingelesenen Punkte zu speichern sind.
   * @param pv <code>IProgressViewer</code> für die Anzeige des Lesevorgangs.
   */
  public IdbReader(File f, LongHashList hp, IProgressViewer pv) {
    super(f, hp, pv);
  }

  /** Standardkonstruktor.
   * @param f Datei, aus der die Daten eigelesen werden.
   * @param vp Vektor in dem die eingelesenen Punkte zu speichern sind.
   */
  public IdbReader(File f, Vector vp) {
    super(f, vp, null);
  }

  /** Standardkonstruktor.
   * @param f Datei, aus der die Daten eigelesen werden.
   * @param vp Vektor in dem die eingelesenen Punkte zu speichern sind.
   * @param pv <code>IProgressViewer</code> für die Anzeige des Lesevorgangs.
   */
  public IdbReader(File f, Vector vp, IProgressViewer pv) {
    super(f, vp, pv);
  }

  // Zeile einer IDB-Datei umsetzen
  // Parameter: zeile : String

  protected Punkt lineToPunkt(String _zeile) {
    Punkt p = new Punkt();
    PunktParameterALK pp = new PunktParameterALK();
    String s = null;
    boolean toggle = false;
    // ',' und ' ' trennen die Felder; ein ' ' direkt nach ',' zählt als leeres Feld
    StringTokenizer st = new StringTokenizer(_zeile, " ,", true);
    int feldNr = 0;
    while (st.hasMoreElements()) {
      s = st.nextToken();
      if (toggle == false) {
        if (s.startsWith(" ")) continue;
      }
      if (s.startsWith(",")) {
        toggle = true;
        continue;
      }
      else if (!s.startsWith(" ")) {
      // Field 5 and anything after field 6 are read over without being stored.
      switch(feldNr) {
        case 0: // liegt als Int + Long vor
          // The first digit is the Pa code and the rest the number, e.g. "31234" gives Pa 3, nr
          // 1234.
          pp.setPa(Integer.parseInt(s.substring(0,1)));
          p.nr = Long.parseLong(s.substring(1));
          break;
        case 1:
          p.y = new Double(s).doubleValue();
          break;
        case 2:
          p.x = new Double(s).doubleValue();
          break;
        case 3:
          pp.setLs(Integer.parseInt(s));
          break;
        case 4:
          pp.setLg(s.charAt(0));
          break;
        case 6:
          pp.setVa(Integer.parseInt(s));
          break;
      }
      }
      ++feldNr;
      toggle = false;
    }
    pp.setEb(Ebene.getDefaultEbene(pp.getKafPa()));
    p.initParameter(pp);
    // The number parsed above is replaced by the cadastral number built for the current Pnr mode.
    p.nr = p.buildKatNr(this.getPnrModus());
    return p;
  }

}
