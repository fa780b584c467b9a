/*
 * Turns single fixed-column text lines into Punkt objects: lines starting with 1 carry number,
 * coordinates, optional height and optional coordinate sigma, and lines starting with 2 carry
 * number, height and optional height sigma. Other lines, and lines of 20 characters or fewer, give
 * null. The column shift measured on the first long line applies to every later line of the same
 * instance.
 */
package de.nordania.kafplot.io;

import de.nordania.awt.IProgressViewer;
import de.nordania.kafplot.Punkt;
import de.nordania.util.LongHashList;

import java.io.File;
import java.util.Vector;

public class Lt7Reader
    extends IFreePunktReader {

  /**
   * Set false after the first long line, so the shift is measured only once per instance.
   */
  private boolean doDetect = true;
  /**
   * Columns by which every field after the point number is moved right; 0 until detected.
   */
  private int offset = 0;

  public Lt7Reader(File inFile, LongHashList punkte) {
    super(inFile, punkte, null);
  }

  public Lt7Reader(File inFile, LongHashList punkte, IProgressViewer viewer) {
    super(inFile, punkte, viewer);
  }

  public Lt7Reader(File inFile, Vector punkte) {
    super(inFile, punkte, null);
  }

  public Lt7Reader(File inFile, Vector punkte, IProgressViewer viewer) {
    super(inFile, punkte, viewer);
  }

  protected Punkt lineToPunkt(final String line) {
    Punkt punkt = null;

    if (line.length() > 20) {

      // detect Blank position
      if (doDetect) {
        boolean wasText = false;
        // From index 15, the first blank after text marks the end of the number; a blank at 18
        // gives offset 2. If no such blank exists, offset stays 0.
        for (int k = 15; k < line.length(); k++) {
          if (line.charAt(k) == ' ') {
            if (wasText) {
              offset = k - 16;
              break;
            }
            continue;
          }
          wasText = true;
        }
        doDetect = false;
      }

      if (line.startsWith("1")) {
        punkt = new Punkt();
        // The second character selects the point status: 1 and 2 are kept, any other digit gives
        // -2, and a non-digit makes parseInt throw.
        switch (Integer.parseInt(line.substring(1, 2))) {

            // Code 1
          case 1: {
            punkt.setPs(1);
            break;
          }

            // Code 2
          case 2: {
            punkt.setPs(2);
            break;
          }

            // Code 3/4
          case 3:
          case 4: {
            punkt.setPs(-2);
            break;
          }
          default: {
            punkt.setPs(-2);
          }
        }

        // Punktnummer
        punkt.nr = Long.parseLong(line.substring(2, 1 + 15 + offset).trim());

        // Rechtswert
        punkt.y = (new Double(line.substring(19 + offset, 32 + offset).trim()));
        // Hochwert
        punkt.x = (new Double(line.substring(35 + offset, 48 + offset).trim()));
        // Höhe, wenn vorhanden ...
        try {
          // A missing or unreadable height leaves h unchanged instead of failing the line.
          punkt.h = (new Float(line.substring(49 + offset, 58 + offset).trim()));
        }
        catch (Exception e) {
        }

        //  Koordinaten Sigma, wenn von KAFKA geliefert
        try {
          punkt.lsp = (new Float(line.substring(59 + offset, 67 + offset).trim()));
          // A supplied zero sigma becomes 0.00001, which keeps it apart from the 0.0 that the
          // catch sets for an absent field.
          if (punkt.lsp == 0.0f) punkt.lsp = 0.00001f;
        }
        catch (Exception e) {
          punkt.lsp = 0.0f;
        }
      }

      // Wenn eine Kotenzeile zu erzeugen ist
      else if (line.startsWith("2")) {

        punkt = new Punkt();
        punkt.setPs(3);

        // Punktnummer
        punkt.nr = Long.parseLong(line.substring(2, 16 + offset).trim());

        // Höhe
        punkt.h = (new Float(line.substring(19 + offset, 32 +
                                            offset).trim()));
        // evtl. sig_h, wenn vorhanden
        if (line.length() > (33 + offset)) {
          punkt.hsp = (new Float(line.substring(32 + offset).trim()));
        }
      }
    }
    return punkt;
  }

  protected String getErrorKey() {
    return "LT7: ";
  }

}
