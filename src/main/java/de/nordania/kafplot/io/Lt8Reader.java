/*
 * Reads a fixed-column text file of T and P lines and stores each line's dx/dy pair as a vector on
 * the matching TrafoPunkt of a TrafoSystemTable. read first fills HP from the points of every
 * system, keyed by system number and point number. It then passes each line through lineToPunkt
 * and savePunkt, and records line errors with addException instead of stopping. Progress follows
 * the number of bytes read, and userAbort can close the reader while read is using it.
 */
package de.nordania.kafplot.io;

import de.nordania.awt.IProgressViewer;
import de.nordania.io.IFileInputException;
import de.nordania.kafplot.DataBase;
import de.nordania.kafplot.Punkt;
import de.nordania.kafplot.TrafoPunkt;
import de.nordania.kafplot.TrafoSystem;
import de.nordania.kafplot.TrafoSystemTable;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.LineNumberReader;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.NoSuchElementException;

public class Lt8Reader extends IDataReader {

// *** Vari:

  protected static final long     SYS_FAK = 1000000000000000l;
  protected        TrafoSystemTable T;
  /**
   * Filled by createHash at the start of each read. A later point with the same system and point
   * number replaces the earlier one.
   */
  protected        Hashtable      HP = new Hashtable(); // key:Long; value:TrafoPunkt


  public Lt8Reader(File dataFile,
                   TrafoSystemTable T,
                   IProgressViewer inViewer) {
    super(dataFile,inViewer);
    this.T = T;
  }

// *** Methods:

  protected void createHash() {
    for(Enumeration en1 = T.elements(); en1.hasMoreElements();) {
      TrafoSystem S = (TrafoSystem)en1.nextElement();
      for(Enumeration en = S.elements(); en.hasMoreElements();) {
        TrafoPunkt N = (TrafoPunkt)en.nextElement();
        HP.put(new Long(S.getNummer() * SYS_FAK + N.getPunkt().nr),N);
      }
    }
  }

  /**
   * Shared by read and userAbort, so an abort can close the stream that read is working on.
   */
  private LineNumberReader in = null;

  /**Wird aufgerufen, wenn ein Nutzer die aktuelle Aktion abgebrochen hat.
   * Schließt den geöffneten Stream.
  */
  public void userAbort() throws IFileInputException {
    try {
      if (in != null) in.close();
    }
    catch(Exception ex) {
      throw new IFileInputException(getErrorKey()+"Fehler beim Schließen der Datei: "+inFile.getName());
    }
  }

  public void read() throws IFileInputException {
    createHash();
    long aktFileSize = 0l; // gesamtzahl der gelesenen bytes

    try {
      in = createReader();

      // Each line is handled on its own: a parse error is recorded with its line number and the
      // loop goes on with the next line.
      for(String str;(str = in.readLine()) != null;) {
        try {
          Punkt N;
          if ((N = lineToPunkt(str)) != null) {
            // null means that no TrafoPunkt has this system and point number.
            if (savePunkt(N) == null) {
              addException(new IFileInputException(getErrorKey()+"Lesefehler in Zeile: "+in.getLineNumber()+", Punkt "+N.nr+" wurde nicht gefunden"));
            }
          }
        }
        catch (NumberFormatException ex) {
          addException(new IFileInputException(getErrorKey()+"Lesefehler in Zeile: "+in.getLineNumber()+", ungültige Zeichen vorgefunden.","Zeile wurde ignoriert"));
        }
        catch (StringIndexOutOfBoundsException ex1) {
          addException(new IFileInputException(getErrorKey()+"Lesefehler in Zeile: "+in.getLineNumber()+", vorzeitig Zeilenende erreicht.","Zeile wurde ignoriert"));
        }
        catch(NoSuchElementException ex2) {
          addException(new IFileInputException(getErrorKey()+"Lesefehler in Zeile: "+in.getLineNumber()+", vorzeitig Zeilenende erreicht.","Zeile wurde ignoriert"));
        }

        // Approximates the bytes consumed by counting one character for each line end, e.g. a
        // 90-character line adds 91.
        aktFileSize += str.length()+1; // 1 für das Zeilenende
        super.setFileProgress(aktFileSize);
      }
      super.setProgress(100);
    }
    catch (FileNotFoundException ex2) {
      throw new IFileInputException(getErrorKey()+"Datei "+inFile.getName()+" nicht gefunden");
    }
    catch (IOException ex3) {
      throw new IFileInputException(getErrorKey()+"Lesefehler in Zeile: "+in.getLineNumber());
    }
    finally {
      try {
        if (in != null) in.close();
      }
      catch(Exception ex4) {
        throw new IFileInputException(getErrorKey()+"Fehler beim Schließen der Datei: "+inFile.getName());
      }
    }
  }

  protected TrafoPunkt savePunkt(Punkt N) {
    // Builds the same key as createHash, using the system number taken from column 80 and the
    // point number.
    TrafoPunkt retTp = (TrafoPunkt)HP.get(new Long(N.getPs() * SYS_FAK + N.nr));
    if (retTp != null) {
      retTp.setVx(N.dx);
      retTp.setVy(N.dy);
      // tvmax keeps the largest vector length seen so far; dx 3 and dy 4 raise it to at least 5.
      DataBase.tvmax = Math.max(DataBase.tvmax,Math.sqrt(N.dx * N.dx + N.dy * N.dy));
    }
    return retTp;
  }

  /**
   * A single instance reused by every lineToPunkt call, so a returned Punkt is overwritten by the
   * next parsed line. savePunkt copies its values at once.
   */
  private static Punkt P = new Punkt();

  public Punkt lineToPunkt(String str) {
    if (str.length() != 0) {
      // Only lines starting with T or P are parsed. Empty and other lines give null, and read
      // skips them without an error.
      if (str.charAt(0) == 'T' || str.charAt(0) == 'P') { // T- und P-Zeilen
        // Fixed columns: number in 1..17, dy in 43..54, dx in 55..66, and system number from 80 to
        // the end. A shorter line throws StringIndexOutOfBoundsException, and a blank or
        // non-numeric field throws NumberFormatException.
        P.nr = Long.parseLong(str.substring(1,18).trim());
        P.dy = Float.valueOf(str.substring(43,55).trim()).floatValue();
        P.dx = Float.valueOf(str.substring(55,67).trim()).floatValue();
        P.setPs(Integer.parseInt(str.substring(80).trim()));
        return P;
      }
    }
    return null;
  }

  protected String getErrorKey() {
    return "LT8: ";
  }

}
