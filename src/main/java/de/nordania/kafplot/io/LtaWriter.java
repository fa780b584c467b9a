/*
 * Writes points from a LongHashList or a Vector, one per line in Punkt's quick-line form, after a
 * header starting with '#', which LtaReader skips as a comment line.
 */
package de.nordania.kafplot.io;

import de.nordania.kafplot.Punkt;
import de.nordania.util.LongHashList;

import java.io.File;
import java.util.Vector;

public class LtaWriter extends IPunktWriter {

  public LtaWriter(File f, LongHashList list) {
    super(f,list);
    setParameter();
  }

  public LtaWriter(File f, Vector vect) {
    super(f,vect);
    setParameter();
  }

  protected void setParameter() {
  }

  protected void initValues() {
  }

  protected String getHeader() {
    return "#KafPlot-Koordinatensicherung";
  }

  protected String punktToLine(Punkt N) {
    return N.toQuickLine();
  }

  protected String getEndOfFile() {
    return null;
  }

}
