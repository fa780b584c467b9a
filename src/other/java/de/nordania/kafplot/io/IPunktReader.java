package de.nordania.kafplot.io;

import de.nordania.awt.IProgressViewer;
import de.nordania.io.IFileInputException;
import de.nordania.kafplot.DataBase;
import de.nordania.kafplot.Punkt;
import de.nordania.util.LongHashList;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.LineNumberReader;
import java.util.NoSuchElementException;
import java.util.Vector;

/** Schnittstelle für das Einlesen von Punktdaten. */

public abstract class IPunktReader extends IFileReader {

  protected LongHashList HP = null;
  protected Vector VP = null;
  
  /**
   * Line number of the record currently being processed, kept for subclasses through
   * getLineNumber().
   */
  private int lineNumber = 0;

  private int changePoints = 0;
  private LineNumberReader reader = null;

  /** Standardkonstruktor.
   * @param f Datei, aus der die Daten eigelesen werden.
   * @param hp <code>LongHashList</code> in die die eingelesenen Punkte zu speichern sind.
   */
  public IPunktReader(File f, LongHashList hp) {
    this(f, hp, null);
  }

  /** Standardkonstruktor.
   * @param f Datei, aus der die Daten eigelesen werden.
   * @param hp <code>LongHashList</code> in die die eingelesenen Punkte zu speichern sind.
   * @param pv <code>IProgressViewer</code> für die Anzeige des Lesevorgangs.
   */
  public IPunktReader(File f, LongHashList hp, IProgressViewer pv) {
    super(f, pv);
    HP = hp;
  }

  /** Standardkonstruktor.
   * @param f Datei, aus der die Daten eigelesen werden.
   * @param vp Vektor in dem die eingelesenen Punkte zu speichern sind.
   * @param pv <code>IProgressViewer</code> für die Anzeige des Lesevorgangs.
   */
  public IPunktReader(File f, Vector vp, IProgressViewer pv) {
    super(f, pv);
    VP = vp;
  }

  /** Liefert die Zeilennummer des aktuell bearbeiteten Datensatzes. */

  protected int getLineNumber() {
    return lineNumber;
  }

  /*  Liefert true, wenn die Datei nur Updatedaten enthält. */
  public boolean isUpdateReader() {
    return false;
  }

  public void userAbort() throws IFileInputException {
    try {
      if (reader != null) reader.close();
    }
    catch (Exception e) {
      throw new IFileInputException(getErrorKey() + "Fehler beim Schließen der Datei: " + inFile.getName());
    }
  }

  /** Starten des Lesens der Daten.
   */
  public void read() throws IFileInputException {
    String s = new String();
    Punkt o = null;
    try {
      reader = createReader();
      long processedBytes = 0;
      while ((s = reader.readLine()) != null) {
        // Updated before parsing so that lineToPunkt and savePunkt can report the current line.
        lineNumber = reader.getLineNumber();
        try {
          // A null result from lineToPunkt means the line holds no point and is skipped, but it
          // still counts toward progress.
          if ((o = lineToPunkt(s)) == null) continue;
          savePunkt(o);
        }
        catch (NumberFormatException nfe) {
          addException(new IFileInputException(getErrorKey() + "Lesefehler in Zeile: " + reader.getLineNumber() +
            ", ung\u00fcltige Zeichen vorgefunden oder Wertebereich \u00fcberschritten."));
        }
        catch (StringIndexOutOfBoundsException siobe) {
          addException(new IFileInputException(getErrorKey() + "Lesefehler in Zeile: " + reader.getLineNumber() +
            ", vorzeitig Zeilenende erreicht."));
        }
        catch (NoSuchElementException nsee) {
          addException(new IFileInputException(getErrorKey() + "Lesefehler in Zeile: " + reader.getLineNumber() +
            ", vorzeitig Zeilenende erreicht."));
        }
        catch (Exception e) {
          addException(new IFileInputException(getErrorKey() + "Lesefehler in Zeile: " + reader.getLineNumber() +
            ", Zeile kann nicht interpretiert werden."));
        }
        processedBytes += s.length() + 1; // Länge des Strings ergänzt um die Länge des Zeilevorschubs (\n)
        super.setFileProgress(processedBytes);
      }
      // Subclasses that buffer one point across lines hand the last one back here, because no
      // following line triggers its save.
      o = getLastElement();
      if (o != null) {
        // letzten Punkt speichern
        if (savePunkt(o) != null) ++changePoints;
      }
      super.setProgress(100);
    }
    catch (FileNotFoundException e) {
      throw new IFileInputException(getErrorKey() + "Datei " + inFile.getName() +
        " nicht gefunden");
    }
    catch (IOException e) {
      throw new IFileInputException(getErrorKey() + "Lesefehler in Zeile: " + reader.getLineNumber());
    }
    finally {
      try {
        // Runs on every exit path; if createReader failed, reader is still null and this close
        // throws inside the try, which is reported as a close error.
        reader.close();
      }
      catch (Exception e) {
        throw new IFileInputException(getErrorKey() + "Fehler beim Schließen der Datei: " + inFile.getName());
      }
    }
    checkErrors();
  }

  /** Ermittelt die Anzahl der gelesenen Punkte. */

  protected void checkErrors() {
    int i = 0;
    if (HP != null) { 
      i = HP.size();
    }
    else if (VP != null) {
      i = VP.size();
    }
  }

  /** Speichert den Punkt in der Liste bzw. im Vektor. */

  protected Punkt savePunkt(Punkt o) {
    // A LongHashList target takes precedence over the Vector; with the Vector the area, filter and
    // status rules below apply.
    if (HP != null) {
      return savePunkt(o, HP);
    }
    else if (VP != null) {
      // In mode 4 only points inside the DataBase area are kept.
      if (isMode(4)) {
        if (!DataBase.isInArea(o.y, o.x)) return null;
      }
      if (punktFilter != null) {
        if (!punktFilter.isPunktEnabled(o)) return null;
      }
      // -9 means no status override; any other value is turned into the point status before
      // storing.
      if (punktStatus != -9) {
        o.setPs(o.buildPunktStatus(punktStatus));
      }
      VP.addElement(o);
    }
    // In the Vector branch this always returns null, so no change is counted for it.
    return null;
  }

  // Diese Funktion muss von der abgeleiteten Klasse implementiert werden,
  // um eine Datenzeile in ein Punkt-Objekt zu schreiben.
  protected abstract Punkt lineToPunkt(String _zeile) throws Exception;

  // Der letzte 'Punkt' der Datei, der nach dem Lesen noch zu speichern ist;
  // kann in der abgeleiteten Klasse überschrieben werden.
  
  protected Punkt getLastElement() {
  	  return null;
  }
}
