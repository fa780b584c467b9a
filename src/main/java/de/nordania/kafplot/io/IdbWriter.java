package de.nordania.kafplot.io;

import de.nordania.kafplot.Punkt;
import de.nordania.util.LongHashList;

import java.io.File;
import java.util.Vector;

/** Schreiben einer IDB-Datei. */

public class IdbWriter extends IPunktWriter {

  /** Standardkonstruktor.
   * @param f Datei, in die die Daten gespeichert werden sollen.
   * @param hp <code>LongHashList</code> aus der die zu speichernden Punkte erhalten werden sollen.
   */
  public IdbWriter(File f, LongHashList hp) {
    super(f, hp);
    setParameter();
  }

  /** Standardkonstruktor.
   * @param f Datei, in die die Daten gespeichert werden sollen.
   * @param vp Vektor aus dem die zu speichernden Punkte erhalten werden sollen.
   */
  public IdbWriter(File f, Vector vp) {
    super(f, vp);
    setParameter();
  }

  protected void setParameter() {
    // Sort mode 1 is fixed here because the constructors call setParameter after the superclass is
    // set up.
    super.setSortModus(1);
  }

  protected void initValues() {
  }

  protected String getHeader() {
    return null;
  }
  
  protected String getEndOfFile() {
    return null;
  }

  /**
   * Without a header or end line, the file consists only of one line per filtered point.
   */
  protected String punktToLine(Punkt p) {
    return p.toIdbLine();
  }

}
