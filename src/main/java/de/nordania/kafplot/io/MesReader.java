package de.nordania.kafplot.io;

import de.nordania.awt.IProgressViewer;
import de.nordania.io.IFileInputException;

import java.io.File;
import java.io.IOException;
import java.util.Vector;

/**
 * <p>Titel: MesReader</p>
 * <p>Beschreibung: IMessReader für nach KAFKA exportierte Protokoll-Dateien</p>
 */

public class MesReader
    extends IPolarReader {

  /**
   * Counts target records since the last station record; it decides which measurement carries the
   * station number.
   */
  int anzZpk = 0;
  private PolarMessung standpunkt = new PolarMessung();

  public MesReader(File inFile, Vector pMessungen) {
    super(inFile, pMessungen, null);
  }

  public MesReader(File inFile, Vector pMessungen, IProgressViewer viewer) {
    super(inFile, pMessungen, viewer);
  }

  protected PolarMessung lineToPolarMessung(String line) throws IFileInputException,
      IOException {

    PolarMessung messung = new PolarMessung();

    // Zeichenvariablen
    final char BESTSATZ = '*';
    // Record types are the two-digit numbers in columns 0-1, held as char values so they can be
    // used as switch labels.
    final char STANDPUNKT = 10;
    final char ZIELSATZ = 13;
    final char MUPUNKT = 20;
    final char UNDEF = 25;

    // reject first comment lines
    if (line.startsWith("" + BESTSATZ)) return null;

    char id = 0;
    // das Typ-Zeichen herausfiltern
    try {
      id = (char) new Integer(line.substring(0, 2).trim()).intValue();
    }
    catch (Exception e) {
      return null;
    }

    // nun wird der Datensatz ermittelt und eingelesen
    switch (id) {

      // der Datensatz ist ein Standpunkt
      case STANDPUNKT: {

        // A station record only updates the kept station and resets the target count; it yields no
        // measurement.
        standpunkt = readStandpunkt(standpunkt, line);
        anzZpk = 0;
        return null;
      }

        // ist es ein Zielpunktdatensatz, Mupunkt oder undefinierter Satz?
      case ZIELSATZ:
      case MUPUNKT:
      case UNDEF: {

        PolarMessung mes = readMessung(messung, line);
        // nur die erste Messung nach dem Standpunkt erhält dessen Nummer
        if (anzZpk == 0) {
          mes.pns = standpunkt.pns;
        }
        else {
          // Later targets of the same station get station number 0, so consumers have to group
          // them by order after the first one.
          mes.pns = 0;
        }
        mes.ih = standpunkt.ih;
        if (id == UNDEF) {

          // Type 25 records get a reflector height of -Double.MAX_VALUE as a marker, overwriting
          // the height read from the line.
          mes.rh = -Double.MAX_VALUE;
        }

        // Fehler, wenn keine Richtung definiert ist
        if ( (mes.r == 0) && (anzZpk > 0)) {

          throw new IFileInputException("Null-Richtung im Richtungssatz");
        }
        if ( (mes.pns == 0) && (anzZpk == 0)) {

          throw new IFileInputException("Fehlender Standpunkt");
        }
        anzZpk++;
        return mes;
      }

        // in anderen Fällen wird nichts übernommen
      default: {

        return null;
      }
    }
  }

  // Liest den Standpunkt ein, wobei es reicht, wenn nur die Punktnummer und
  // die Instrumentenhöhe gegeben sind
  private PolarMessung readStandpunkt(PolarMessung messung, String line)
      throws IFileInputException {

    // Standpunkt lesen
    try {
      // Only the point number and instrument height are needed; the height field may be cut short
      // by the line end.
      messung.pns = Long.parseLong(line.substring(3, 17).trim());
    }
    catch (Exception e) {
      throw new IFileInputException("Element Punktnummer");
    }

    // Instrumentenhöhe lesen
    try {
      messung.ih = new Double(line.substring(18, Math.min(line.length(), 28)).
                              trim()).
          doubleValue();
    }
    catch (Exception e) {
      throw new IFileInputException("Element Instrumentenhöhe");
    }

    return messung;
  }

  // Liest die Messung ein
  private PolarMessung readMessung(PolarMessung mes, String line) throws
      IFileInputException {

    // Punktnummer lesen
    try {
      mes.pnz = Long.parseLong(line.substring(3, 17).trim());
    }
    catch (Exception e) {
      throw new IFileInputException("Element Punktnummer");
    }

    // Reflektorhöhe lesen
    try {
      mes.rh = new Double(line.substring(18, Math.min(line.length(), 28)).trim()).
          doubleValue();
    }
    catch (Exception e) {
      throw new IFileInputException("Element Reflektorhöhe");
    }

    // Längsexzentrum lesen
    try {
      // From the eccentricity fields on, the columns are taken without length checks, so a line
      // shorter than 72 characters throws for the first missing field.
      mes.dl = new Double(line.substring(28, 36).trim()).doubleValue();
    }
    catch (Exception e) {
      throw new IFileInputException("Element Längsexzentrum");
    }

    // Querexzentrum lesen
    try {
      mes.dq = new Double(line.substring(36, 44).trim()).doubleValue();
    }
    catch (Exception e) {
      throw new IFileInputException("Element Querexzentrum");
    }

    // Strecke lesen
    try {
      mes.s = new Double(line.substring(46, 54).trim()).doubleValue();
    }
    catch (Exception e) {
      throw new IFileInputException("Element Strecke");
    }

    // Richtung lesen
    try {
      mes.r = new Double(line.substring(54, 63).trim()).doubleValue();
    }
    catch (Exception e) {
      throw new IFileInputException("Element Richtung");
    }

    // Zenitwinkel lesen
    try {
      mes.z = new Double(line.substring(63, 72).trim()).doubleValue();
    }
    catch (Exception e) {
      throw new IFileInputException("Element Zenit");
    }

    return mes;
  }

}
