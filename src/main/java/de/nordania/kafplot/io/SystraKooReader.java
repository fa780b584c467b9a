/*
 * Parses fixed-column point lines into Punkt objects for IFreePunktReader; a line that is too
 * short or fails to parse yields null.
 */
package de.nordania.kafplot.io;

import de.nordania.awt.IProgressViewer;
import de.nordania.kafplot.Ebene;
import de.nordania.kafplot.Punkt;
import de.nordania.kafplot.PunktParameterALK;
import de.nordania.util.LongHashList;

import java.io.File;
import java.util.Vector;

public class SystraKooReader extends IFreePunktReader {

  public SystraKooReader(File infile, LongHashList punkte) {
    super(infile, punkte, null);
    punktStatus = -9;
  }

  public SystraKooReader(File infile, LongHashList punkte, IProgressViewer pv) {
    super(infile, punkte, pv);
    punktStatus = -9;
  }

  public SystraKooReader(File infile, Vector punkte) {
    super(infile, punkte, null);
    punktStatus = -9;
  }

  public SystraKooReader(File infile, Vector punkte, IProgressViewer pv) {
    super(infile, punkte, pv);
    punktStatus = -9;
  }

  /**
   * Columns 0-15 hold the number, 15-30 y, 30-45 x and 45-60 the height; a height of -1000 is
   * stored as 0.
   */
  protected Punkt lineToPunkt(String line) {
    if (line.length() < 60) {
      return null;
    }
    Punkt p = new Punkt();
    try {
      p.nr = Long.parseLong(line.substring(0, 15).trim());
      p.y = new Double(line.substring(15, 30).trim()).doubleValue();
      p.x = new Double(line.substring(30, 45).trim()).doubleValue();

      String h = line.substring(45, 60).trim();

      if (h.length() > 0) {
        p.h = (float) new Double(h).doubleValue();
        if (p.h == -1000f) {
          p.h = 0;
        }
      }

      if (line.length() > 60) {
        // Padding to 102 characters keeps the substring calls below in range for lines of 61 to
        // 101 characters.
        while (line.length() < 102) {
          line += " ";
        }
        String g = line.substring(60, 70).trim();
        if (g.length() > 0) {
          // g is divided by 100, so 250 becomes 2.5.
          p.g = new Float(g).floatValue() / 100f;
        }
        String s = line.substring(71, 72).trim();
        if (s.length() > 0) {
          // A status digit of 1 stays 1; any other digit becomes -2.
          p.setPs(Integer.parseInt(s) == 1 ? 1 : -2);
        }

        String t = line.substring(72, 82).trim();
        if (t.length() > 0) {
          p.t = (short) (new Double(t).doubleValue());
        }
        String a = line.substring(82, 92).trim();
        if (a.length() > 0) {
          // a and b are multiplied by 10 and rounded, so 12.34 becomes 123.
          p.a = (int) Math.rint(new Double(a).doubleValue() * 10);
        }
        String b = line.substring(92, 102).trim();
        if (b.length() > 0) {
          p.b = (int) Math.rint(new Double(b).doubleValue() * 10);
        }
      }

      if (line.length() >= 160) {

        PunktParameterALK pp = new PunktParameterALK();

        String fe = line.substring(151, 155).trim();
        int i = fe.length() > 0 ? Integer.parseInt(fe) : 0;

        // Code in columns 151-155: above 9 goes to setOska, 1 to 9 sets setPa plus its default
        // layer, and 0 or blank sets neither.
        if (i > 9) {
          pp.setOska(i);
        } else if (i > 0) {
          pp.setPa(i);
          pp.setEb(Ebene.getDefaultEbene(pp.getKafPa()));
        }

        fe = line.substring(156, 160).trim();

        if (fe.length() > 0) {
          pp.setVa(Integer.parseInt(fe));
        }


        p.initParameter(pp);
      }

      return p;
    } catch (Exception e) {
      return null;
    }
  }

}
