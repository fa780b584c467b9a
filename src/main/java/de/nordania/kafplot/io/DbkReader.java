/*
 * Parses fixed-column DBK lines into Punkt objects that carry ALK point parameters, supplying
 * setParameter() and lineToPunkt() to the IKatPunktReader base class. Each line gives a number,
 * coordinates and a height, followed by a block of catalogue codes.
 */
package de.nordania.kafplot.io;

import de.nordania.awt.IProgressViewer;
import de.nordania.kafplot.Punkt;
import de.nordania.kafplot.PunktParameterALK;
import de.nordania.kafplot.VermarkungsArt;
import de.nordania.util.LongHashList;

import java.io.File;
import java.util.Vector;

/**
 * Reader fuer die DBK-Schnittstelle (Schnittstelle mit Punktkatalog)
 */
public class DbkReader extends IKatPunktReader {

  //----------------------------------------------------------------------------
  /**
   * Standard-Konstruktor
   * @param file Benutzervorgabe der Datei
   * @param puv Speicherort fuer gefundene Punkte
   */
  public DbkReader(File file, LongHashList puv) {
    super(file, puv, null);
  }

  //----------------------------------------------------------------------------
  public DbkReader(File file, LongHashList puv, IProgressViewer pv) {
    super(file, puv, pv);
  }

  //----------------------------------------------------------------------------
  /**
   * Standard-Konstruktor
   * @param file Benutzervorgabe der Datei
   * @param puv Speicherort fuer gefundene Punkte
   */
  public DbkReader(File file, Vector puv) {
    super(file, puv, null);
  }

  //----------------------------------------------------------------------------
  public DbkReader(File file, Vector puv, IProgressViewer pv) {
    super(file, puv, pv);
  }

  //----------------------------------------------------------------------------
  protected void setParameter() {
    super.setParameter();
    // Assigned after the base defaults, so this value overrides whatever super.setParameter() set.
    katasterModel = 1;
  }

  //----------------------------------------------------------------------------
  /**
   * Machen aus einer Datenzeile einen Punkt
   * @param line Datenzeile
   * @return Wenn die Zeile fehlerfrei gelesen werden konnte, <code>Punkt</code>, sonst <code>null</code>
   */
  protected Punkt lineToPunkt(String line) {
    Punkt pu = new Punkt();
    PunktParameterALK pa = new PunktParameterALK();

    // Fields are fixed 0-based character ranges. A short line or a non-numeric field up to column
    // 78 throws out of this method rather than returning null.
    pu.nr = new Long(line.substring(1, 15).trim());

    pu.y = new Double(line.substring(17, 28).trim());
    pu.x = new Double(line.substring(30, 41).trim());
    pu.h = (float)new Double(line.substring(43, 51).trim()).doubleValue();

    pa.setPa(new Integer(line.substring(53, 54)));

    pa.setVa(new Integer(line.substring(56, 59).trim()));
    pa.setLs(new Integer(line.substring(61, 64).trim()));
    // This single character is stored as it is, with no trimming or parsing.
    pa.setLg(line.charAt(66));
    pa.setHs(new Integer(line.substring(69, 72).trim()));
    pa.setHg(new Integer(line.substring(74, 75)));
    
    pa.setEb(new Integer(line.substring(77, 79).trim()));
    // The last three fields are optional, so a short line or bad value here is swallowed and the
    // parameter keeps its default.
    try {
      pa.setVvt(Integer.parseInt(line.substring(80, 83).trim()));
    }
    catch (Exception e) {}
    try {
      pa.setVva(Integer.parseInt(line.substring(85, 88).trim()));
      // A value that the catalogue maps to KAF_UNDEF is stored as 0 instead.
      if (pa.getKafVva() == VermarkungsArt.KAF_UNDEF) pa.setVva(0);
    }
    catch (Exception e) {}
    try {
      pa.setLz(Integer.parseInt(line.substring(90, 91)));
    }
    catch (Exception e) {}

    pu.initParameter(pa);
    return pu;
  }

}
