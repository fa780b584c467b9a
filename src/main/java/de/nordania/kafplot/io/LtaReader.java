/*
 * Turns whitespace-separated lines of number, x and y into new Punkt objects, while the reading
 * loop itself lives in IFreePunktReader. Points go into either a LongHashList or a Vector, and the
 * progress viewer may be null.
 */
package de.nordania.kafplot.io;

import de.nordania.awt.IProgressViewer;
import de.nordania.kafplot.Punkt;
import de.nordania.util.LongHashList;

import java.io.File;
import java.util.StringTokenizer;
import java.util.Vector;

public class LtaReader extends IFreePunktReader {

  public LtaReader(File f, LongHashList list) {
    this(f,list,null);
  }

  public LtaReader(File f, LongHashList list, IProgressViewer inViewer) {
    super(f,list,inViewer);
  }

  public LtaReader(File f, Vector vect) {
    this(f,vect,null);
  }

  public LtaReader(File f, Vector vect, IProgressViewer inViewer) {
    super(f,vect,inViewer);
  }

  protected Punkt lineToPunkt(String str) {
    // A missing token throws NoSuchElementException and a non-numeric one throws
    // NumberFormatException. Any tokens after the third are ignored.
    if (str.charAt(0) != '#') { // Kommentarzeilen sind erlaubt
      StringTokenizer st = new StringTokenizer(str);
      long num = Long.parseLong(st.nextToken());
      double x = new Double(st.nextToken()).doubleValue();
      double y = new Double(st.nextToken()).doubleValue();
      return new Punkt(num,x,y);
    }
    return null;
  }

}
