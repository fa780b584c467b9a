/*
 * Writes points through IPunktWriter in sort mode 1, one line per point from Punkt.toSoftLine with
 * isUmnum() passed on, and with no header or trailer.
 */
package de.nordania.kafplot.io;

import de.nordania.kafplot.Punkt;
import de.nordania.util.LongHashList;

import java.io.File;
import java.util.Vector;

public class SoftWriter extends IPunktWriter {

  public SoftWriter(File file, LongHashList punkte) {
    super(file, punkte);
    setParameter();
  }

  public SoftWriter(File file, Vector punkte) {
    super(file, punkte);
    setParameter();
  }

  /**
   * Called by both constructors once the superclass is set up.
   */
  protected void setParameter() {
    super.setSortModus(1);
  }

  protected void initValues() {

  }

  protected String punktToLine(Punkt p) {
    return p.toSoftLine(isUmnum());
  }

  protected String getHeader() {
    return null;
  }

  protected String getEndOfFile() {
    return null;
  }

}
