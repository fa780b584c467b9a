/*
 * Reads the same T/P line format as Lt8Reader, but stores each vector as the point's Rx/Ry and
 * tracks the largest length in DataBase.trmax; its error messages start with "LT9: ".
 */
package de.nordania.kafplot.io;

import de.nordania.awt.IProgressViewer;
import de.nordania.kafplot.DataBase;
import de.nordania.kafplot.Punkt;
import de.nordania.kafplot.TrafoPunkt;
import de.nordania.kafplot.TrafoSystemTable;

import java.io.File;

public class Lt9Reader extends Lt8Reader {


  public Lt9Reader(File dataFile,
                   TrafoSystemTable T,
                   IProgressViewer inViewer) {
    super(dataFile,T,inViewer);
  }


  /**
   * Uses the same system-and-number key as Lt8Reader; an unmatched point returns null, and read
   * reports it.
   */
  protected TrafoPunkt savePunkt(Punkt N) {
    TrafoPunkt retTp = (TrafoPunkt)HP.get(new Long(N.getPs() * SYS_FAK + N.nr));
    if (retTp != null) {
      retTp.setRx(N.dx);
      retTp.setRy(N.dy);
      DataBase.trmax = Math.max(DataBase.trmax,Math.sqrt(N.dx * N.dx + N.dy * N.dy));
    }
    return retTp;
  }

  protected String getErrorKey() {
    return "LT9: ";
  }

}
