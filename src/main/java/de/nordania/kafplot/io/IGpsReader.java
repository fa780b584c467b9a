/*
 * Reads a file line by line and turns each line into a GpsMessung through the subclass's
 * lineToGpsMessung. Non-null results are appended to the shared vector M, and the subclass then
 * post-processes them in parseMessungen. Read errors are recorded in the exception list rather
 * than thrown, and parseMessungen runs even when reading stopped early.
 */
package de.nordania.kafplot.io;

import de.nordania.awt.IProgressViewer;
import de.nordania.io.IFileInputException;

import java.io.File;
import java.io.IOException;
import java.io.LineNumberReader;
import java.util.Vector;

public abstract class IGpsReader
    extends IDataReader {
  // Standardabweichung Lage
  private static double sa = 0.010D;

  /**
   * Kept in a field so userAbort can close it from outside read, which ends the read loop with an
   * error that is recorded.
   */
  private LineNumberReader reader = null;

  protected java.util.Vector M = null;

  public IGpsReader(File infile, Vector M, IProgressViewer pb) {
    super(infile, pb);
    this.M = M;
  }

  /**
   * Static, so the value is shared by all GPS readers.
   */
  public static void setSA(double d) {
    sa = d;
  }

  public static double getSA() {
    return sa;
  }

  // für Abbruchbutton
  public void userAbort()
      throws IFileInputException {
    // kann auch außerhalb von read() aufgerufen werden
    try {
      if (reader != null)
        reader.close();
    }
    catch (Exception e) {
      throw new IFileInputException(getErrorKey() +
                                   "Fehler beim Schließen der Datei: " +
                                   inFile.getName());
    }
  }

  public void read()
      throws IFileInputException {
    String zeile;
    GpsMessung m;
    try {
      reader = createReader();
      long ausgelesen = 0L;
      while ( (zeile = reader.readLine()) != null) {
        m = lineToGpsMessung(zeile);
        if (m != null)
          M.addElement(m);
        // Progress counts characters plus one per line break, so it only approximates the file
        // position.
        ausgelesen += zeile.length() + 1;
        super.setFileProgress(ausgelesen);
      }
    }
    catch (IFileInputException e) {
      addException(new IFileInputException(
          "Lesefehler in Zeile: " + reader.getLineNumber(), e.getMessage()));
    }

    // File-Exception, auch bei Abbruch
    catch (IOException e) {
      addException(new IFileInputException(reader != null ?
          "Lesefehler in Zeile: " + reader.getLineNumber() :
          "Lesefehler: " + inFile.getName(), e.getMessage()));
    }
    catch (Exception e) {
      addException(new IFileInputException(reader != null ?
          "Lesefehler in Zeile: " + reader.getLineNumber() :
          "Lesefehler: " + inFile.getName(), e.getMessage()));
    }
    finally {
      // Any exception while closing or updating progress is ignored.
      try {
        reader.close();
        super.setProgress(100);
      }
      catch (Exception e) {}
    }

    try {
      // Runs after the loop whatever its outcome, on however many measurements were collected.
      parseMessungen();
    }
    catch (Exception e) {
      addException(e);
    }
  }

  protected abstract void parseMessungen();

  protected abstract GpsMessung lineToGpsMessung(String line)
      throws IFileInputException,
      IOException;

}
