package de.nordania.kafplot.io;

import de.nordania.io.IFileOutputException;
import de.nordania.kafplot.Punkt;
import de.nordania.kafplot.PunktSorter;
import de.nordania.util.LongHashList;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Vector;

/** Schnittstelle für das Schreiben von Punktdaten. */

public abstract class IPunktWriter extends IFileWriter {

  protected LongHashList HP = null;
  protected Vector VP = null;
  protected int sortModus = 1;

  /** Standardkonstruktor.
   * @param f Datei, in die die Daten gespeichert werden sollen.
   * @param hp <code>LongHashList</code> aus der die zu speichernden Punkte erhalten werden sollen.
   */
  public IPunktWriter(File f, LongHashList hp) {
    super(f);
    // The end value taken from the input size is replaced in write() by the sorted size.
    super.setEndValue(hp.size());
    super.setProgressBreak();
    HP = hp;
  }

  /** Standardkonstruktor.
   * @param f Datei, in die die Daten gespeichert werden sollen.
   * @param vp Vektor aus dem die zu speichernden Punkte erhalten werden sollen.
   */
  public IPunktWriter(File f, Vector vp) {
    super(f);
    super.setEndValue(vp.size());
    super.setProgressBreak();
    VP = vp;
  }

  // Diese Funktion muss von der abgeleiteten Klasse implementiert werden,
  // um Parameter (Flags, StatusWerte...) festzulegen, tritt in
  // Konstruktoren in Aktion.
  protected abstract void setParameter();

  public void setSortModus(int modus) {
    sortModus = modus;
  }
  
  public int getSortModus() {
    return sortModus;
  }

  /** Starten des Schreibens der Daten.
   */
  public void write() throws IFileOutputException {
    String s = null;
    try {
      PrintWriter writer = createWriter();
      super.setLabelText("Sortiere...");
      super.setLabelValue(-1L);
      super.showProgress();
      PunktSorter P = null;
      if (HP != null) {
        P = new PunktSorter(HP, sortModus);
      } 
      else {
        P = new PunktSorter(VP, sortModus);
      }
      // The progress bar shows sorting first, then is reset for output with the label "ausgegebene
      // Punkte".
      P.setProgressBar(super.getProgressBar());
      initValues();
      super.setEndValue(P.size());
      super.setValue(0L);
      super.setLabelText("ausgegebene Punkte: ");
      super.setLabelValue(0L);
      super.setProgress(0);
      int readBytes = 0;
      int writedBytes = 0;
      if ((s = getHeader()) != null) {
        writer.println(s);
      }
      Enumeration e = P.getSortedVector().elements();
      Punkt o = null;
      while (e.hasMoreElements()) {
        o = (Punkt) e.nextElement();
        // punktFilter is used without a null check, so it has to be set before write() is called.
        if (punktFilter.isPunktEnabled(o)) {
          s = punktToLine(o);
          if (s != null) writer.println(s);
          // Counts points that pass the filter even when punktToLine returns null.
          ++writedBytes;
        }
        // The label and bar are refreshed only every getProgressBreak() points, counting every
        // sorted point whether written or not.
        if (readBytes % super.getProgressBreak() == 0) {
          super.setLabelValue(writedBytes);
          super.setProgress(readBytes);
        }
        ++readBytes;
      }
      if ((s = getEndOfFile()) != null) {
        writer.println(s);
      }
      writer.close();
      if (writer.checkError()) {
        throw new IFileOutputException("Schreibfehler beim erzeugen der Datei: " + outFile.getName());
      }
    }
    catch (IOException ioe) {
      throw new IFileOutputException("Schreibfehler beim erzeugen der Datei: " + outFile.getName());
    }
    return;
  }

  // Diese Funktion muss von der abgeleiteten Klasse implementiert werden,
  // um benötigte Variablen (LA-Modus, Bezugspunkte...) zu initialisieren,
  // tritt in write() in Aktion.
  protected abstract void initValues();

  // Diese Funktion muss von der abgeleiteten Klasse implementiert werden,
  // um den Text der 1. Zeile der Daten-Datei zu liefern.
  protected abstract String getHeader();

  // Diese Funktion muss von der abgeleiteten Klasse implementiert werden,
  // um den Punkt zu einer Datenzeile zu machen
  protected abstract String punktToLine(Punkt p);

  // Diese Funktion muss von der abgeleiteten Klasse implementiert werden,
  // um den Text der letzten Zeile der Daten-Datei zu liefern.
  protected abstract String getEndOfFile();
}
