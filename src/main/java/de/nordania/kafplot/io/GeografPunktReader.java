/*
 * Turns one whitespace-separated line of a point list into a Punkt with ALKIS parameters: number,
 * EB code, y, x and an optional height; lines starting with '*' give null.
 */
package de.nordania.kafplot.io;

import de.nordania.awt.IProgressViewer;
import de.nordania.kafplot.Punkt;
import de.nordania.kafplot.PunktParameterALKIS;
import de.nordania.util.LongHashList;

import java.io.File;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Reader für Punktlisten im Geograf-Format (Nummer, EB, Y, X, optional H).
 */
public class GeografPunktReader extends IFreePunktReader {

  public GeografPunktReader(File inFile, LongHashList pl) {
    super(inFile, pl, null);
  }

  public GeografPunktReader(File inFile, LongHashList pl, IProgressViewer pv) {
    super(inFile, pl, pv);
  }

  public GeografPunktReader(File inFile, Vector p) {
    super(inFile, p, null);
  }

  public GeografPunktReader(File inFile, Vector p, IProgressViewer pv) {
    super(inFile, p, pv);
  }

  protected Punkt lineToPunkt(String line) {
    if (line.startsWith("*")) {
      return null;
    }
    
    StringTokenizer st = new StringTokenizer(line);
    Punkt p = new Punkt();
    PunktParameterALKIS pa = new PunktParameterALKIS();

    // Missing tokens throw NoSuchElementException from StringTokenizer, and bad numbers throw
    // NumberFormatException.
    p.nr = Long.parseLong(st.nextToken());
    // EB
    // Format 8457.05.11
    String x = st.nextToken();
    // The EB field comes in three forms. With two dots the part between them is used ("8457.05.11"
    // gives 5); with one dot the part before it ("8457.05" gives 8457); without dots the number
    // divided by 10000 ("84357115" gives 8435).
    int punkt = x.indexOf('.');
    int l = x.lastIndexOf('.');

    if (x.lastIndexOf('.') >= 0) {
      if (punkt == l) {
        pa.setEb(Integer.parseInt(x.substring(0, l)));
      } else {
        pa.setEb(Integer.parseInt(x.substring(punkt + 1, l)));
      }
    } else {
      // Format 84357115
      pa.setEb(Integer.parseInt(x) / 10000);
    }

    p.y = Double.parseDouble(st.nextToken());
    p.x = Double.parseDouble(st.nextToken());
    if (st.hasMoreTokens()) {
     p.h = Float.parseFloat(st.nextToken());
    }
    p.initParameter(pa);

    return p;
  }

}
