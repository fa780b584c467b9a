/*
 * Turns lines of a semicolon-separated point list into Punkt objects for the IFreePunktReader base
 * class. The first line passed to lineToPunkt is taken as a header. Its column names (X, Y, Z,
 * Nummer, LPrec, HPrec, Bemerkung, compared case-insensitively) set the column-index fields and
 * the initialized flag. Every later line is read by those indices. Text is read as UTF-16LE unless
 * another encoding is set.
 */
package de.nordania.kafplot.io;

import de.nordania.awt.IProgressViewer;
import de.nordania.kafplot.Punkt;
import de.nordania.util.LongHashList;

import java.io.File;
import java.util.StringTokenizer;
import java.util.Vector;

public class ZenoTxtReader extends IFreePunktReader {

  int colNr        = 0;
  /**
   * Column indices filled from the header. The value -1 means the column is absent, so no token
   * index matches it and the Punkt field keeps its default.
   */
  int colX         = -1;
  int colY         = -1;
  int colZ         = -1;
  int colNummer    = -1;
  int colLPrec     = -1;
  int colHPrec     = -1;
  int colBemerkung = -1;

  /**
   * Set once the header line has been consumed. Until then lineToPunkt only maps columns and
   * returns null.
   */
  boolean initialized = false;


  /**
   * Passes no progress viewer and replaces the default encoding with the given one.
   */
  public ZenoTxtReader(File infile, LongHashList punktTable, String encoding) {
    super(infile, punktTable, null);
    
    setEncoding(encoding);
    
  }
  
  
  public ZenoTxtReader(File infile, LongHashList punktTable, IProgressViewer progCirc) {
    super(infile, punktTable, progCirc);
  }


  public ZenoTxtReader(File infile, Vector transPunkte, IProgressViewer progCirc) {
    super(infile, transPunkte, progCirc);
  }

  
  @Override
  protected String getDefaultEncoding() {
    return "UTF-16LE";
  }
  
  
  @Override
  protected Punkt lineToPunkt(String line)
    throws Exception {

    Punkt p = null;

    if (initialized) {
      p = new Punkt();

      // Returning the delimiters makes tokenNr advance once per semicolon. An empty field, as in
      // "1;;5", still moves on to the next column instead of shifting later values left.
      StringTokenizer st = new StringTokenizer(line, ";", true);
      int tokenNr = 0;
      while (st.hasMoreTokens()) {
        String token = st.nextToken();
        if (token.length() > 0) {
          if (token.equals(";")) {
            tokenNr++;
            continue;
          }

          if (tokenNr == colX) {                             // x -> y
            p.y = Double.parseDouble(token);
          }
          else if (tokenNr == colY) {                             // y -> x
            p.x = Double.parseDouble(token);
          }
          else if (tokenNr == colZ) {
            p.h = Float.parseFloat(token);
          }
          else if (tokenNr == colNummer) {
            // Nummer and column 0 both write p.nr. A malformed number throws NumberFormatException
            // out of lineToPunkt.
            p.nr = Long.parseLong(token);
          }
          else if (tokenNr == colLPrec) {
            p.lsp = Float.parseFloat(token);
          }
          else if (tokenNr == colHPrec) {
            p.hsp = Float.parseFloat(token);
          }
          else if (tokenNr == colBemerkung) {
            p.setBemerkung(token);
          }
          else if (tokenNr == colNr) {
            p.nr = Integer.parseInt(token);
          }
        }
      }
      
      // A p.y strictly between 100000 and 999999 is raised by 3000000, so 512345.6 becomes
      // 3512345.6. Values outside that range are kept as read.
      if (p.y > 100000 && p.y < 999999) {
        p.y = p.y + 3000000.;
      }
    }
    else {
      StringTokenizer st = new StringTokenizer(line, ";");
      // This local shadows the field colNr; the field stays 0, so column 0 is read as the integer
      // number unless its header maps it to another field.
      int colNr = 0;
      while (st.hasMoreTokens()) {
        String col = st.nextToken();
        if (col.equalsIgnoreCase("X")) //$NON-NLS-1$
          colX = colNr;

        else if (col.equalsIgnoreCase("Y")) //$NON-NLS-1$
          colY = colNr;

        else if (col.equalsIgnoreCase("Z")) //$NON-NLS-1$
          colZ = colNr;

        else if (col.equalsIgnoreCase("Nummer")) //$NON-NLS-1$
          colNummer = colNr;

        else if (col.equalsIgnoreCase("LPrec")) //$NON-NLS-1$
          colLPrec = colNr;

        else if (col.equalsIgnoreCase("HPrec")) //$NON-NLS-1$
          colHPrec = colNr;

        else if (col.equalsIgnoreCase("Bemerkung")) //$NON-NLS-1$
          colBemerkung = colNr;

        colNr++;
      }
      // The header line yields no point: p is still null here.
      initialized = true;
    }

    return p;
  }

}
