/*
 * Writes a GRAFBAT renumbering file: a comment header, the TYP line, and a PAR line naming the art
 * and symbol files, sheet and scale. Then comes one PKNUM line for each point that passes
 * punktFilter and whose number from GeografProperties.getPunktNummer differs from its current
 * number. Progress is reported through the GeografOutWriter base while db.P is iterated.
 */
package de.nordania.kafplot.io;

import de.nordania.io.IFileOutputException;
import de.nordania.kafplot.DataBase;
import de.nordania.kafplot.GeografProperties;
import de.nordania.kafplot.Punkt;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * Erstellt eine GrafBAT-Datei, in der die Punktnummern geändert werden sollen (Umnummerieren)
 */
public class GeografUmnumWriter extends GeografOutWriter {


  public static final String TITLE = "GeografUmnumWriter";
  public static final String VERSION = "1.0";

  
  protected static final String COMMENT_MARKER = "* ";
  protected static final String DELIM = ",";
  protected static final String STR = "\"";
  protected static final String SPACE = " ";
  protected static final String EOL = "\n";
  
  protected static final String TYP = "GRAFBAT V8 für GEOgraf für Windows V1";

  protected static final String PAR_BLATT = STR + "GEOGRAF" + STR;
  protected static final String PAR_MASSTAB = "500";

  public GeografUmnumWriter(File outFile, DataBase db) {
    super(outFile, db);
  }

  protected void setParameter() {
  }

  public void write() throws IFileOutputException {
    PrintWriter out = null;

    try {
      out = createWriter();

      writeOutHeader(out);
      
      out.println("TYP: " + TYP);
      // Art-Datei, Symbol-Datei
      out.println(
    		  "PAR: "
    		  + STR + GeografProperties.getGrafArtFileName() + STR + DELIM 
    		  + STR + GeografProperties.getGrafSymFileName() + STR + DELIM 
    		  + PAR_BLATT + DELIM 
    		  + PAR_MASSTAB);

      Punkt p;
      String oldNr;
      String newNr;
      int count = 0;
      int i = 0;

      super.setLabelText("ausgegebene Punkte: ");
      super.setEndValue(db.P.size());

      super.setProgressBreak();
      super.setProgress(0);

      for (Enumeration e = db.P.elements(); e.hasMoreElements();) {
        p = (Punkt) e.nextElement();
        if (punktFilter.isPunktEnabled(p)) {
          oldNr = Long.toString(p.nr);
          newNr = GeografProperties.getPunktNummer(p);

          // Unchanged numbers produce no line and are not added to count, which feeds the progress
          // label.
          if (!oldNr.equals(newNr)) {
            out.print("PKNUM");
            // i counts every point, filtered ones included, so the suffixes can have gaps: if only
            // the first and third points change, the lines are PKNUM0 and PKNUM2.
            out.print(i);
            out.print(": ");
            out.print(oldNr);
            out.print(", ");
            out.println(newNr);
            count++;
          }
          
          // Progress is shown only for enabled points whose index is a multiple of
          // getProgressBreak.
          if (i % super.getProgressBreak() == 0) {
            super.setLabelValue(count);
            super.showProgress(i);
          }
        }
        i++;
      }
      out.close();

    } catch (IOException e) {
      throw new IFileOutputException("Schreibfehler beim Erzeugen der Datei: "
          + outFile.getName());
    } finally {
      try {
        // Closing again in finally covers the error path; if createWriter failed, out is null and
        // the resulting exception is swallowed.
        out.close();
      } catch (Exception e) {
      }
    }
  }

  protected void writeOutHeader(PrintWriter out) {
    GregorianCalendar cal = new GregorianCalendar();
    TimeZone tz = TimeZone.getTimeZone("ECT");
    cal.setTimeZone(tz);
    
    out.println(COMMENT_MARKER);
    out.println(COMMENT_MARKER + "U M N U M M E R I E R U N G  GEOgraf");
    out.println(COMMENT_MARKER);
    out.println(COMMENT_MARKER + "erstellt mit " + TITLE + " " + VERSION);
    // Calendar.MONTH is zero-based, hence the + 1; the date is written as day/month/year without
    // zero padding.
    out.println(COMMENT_MARKER + "Datum: " + cal.get(Calendar.DATE) + "/"
        + (cal.get(Calendar.MONTH) + 1) + "/" + cal.get(Calendar.YEAR));
    out.println(COMMENT_MARKER);
  }

}
