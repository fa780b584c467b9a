/*
 * Scans a paginated text protocol line by line and writes heights and height sigmas into points
 * already held in DataBase.P, looked up by point number. read() runs a state machine: a form feed
 * starts a page and skips its heading, a recognised title selects a block type and skips its
 * column headings, and only the fixed-heights and adjusted-heights blocks are parsed, with their
 * column limits widened from each block's first data line. Unparsable lines and unknown point
 * numbers are counted, and one summary error is reported at the end. userAbort() may close the
 * shared reader to stop read().
 */
package de.nordania.kafplot.io;

import de.nordania.awt.IProgressViewer;
import de.nordania.io.IFileInputException;
import de.nordania.kafplot.DataBase;
import de.nordania.kafplot.KafPlot;
import de.nordania.kafplot.Punkt;
import de.nordania.text.IFormat;

import java.io.File;
import java.io.LineNumberReader;

/**
 * <p>Titel: Lt5Reader</p>
 * <p>Beschreibung: Reader für nach KAFKA exportierte Protokoll-Dateien</p>
 */

public class Lt5Reader extends IDataReader {

  /**
   * When set, line numbers and stack traces of parse failures are printed to standard output.
   */
  private static final boolean debug = KafPlot.debug();

  // Konstanten
  private static final double ARC = 0.015707963267948967;

  /**
   * Block types chosen from title lines; VOID means no block is open and the next non-empty line
   * is tested as a title.
   */
  private static final int HEADER = -1;
  private static final int ANSCHLUSSPUNKTE = 1;
  private static final int MESSUNGSDATEN = 2;
  private static final int OHNEANSCHLUSS = 3;
  private static final int ERGBEOBACHTUNGEN = 4;
  private static final int STATISTIK = 5;
  private static final int FESTE_HOEHEN = 6;
  private static final int BEOB_HOEHEN = 7;
  private static final int GROESSTE_SP = 8;
  private static final int VOID = 99;

  /**
   * Results of getState; HAS_VALUE equals the 0 returned when neither marker is found.
   */
  private static final int HAS_VALUE = 0;
  private static final int NOT_CONTROL = 1;
  private static final int NET_DEFEKT = 2;

  /**
   * Lines skipped after every form feed, for the heading repeated on each page.
   */
  private static final int C_HEADER = 5;

  /**
   * ASCII form feed, which starts a new page of the protocol.
   */
  private static final char NEW_PAGE = 12;

  private int PA0 = 0;
  private int PA1 = 6;
  private int PA2 = 22;
  private int PA3 = 36;

  /**
   * Column limits of the fixed-heights block, two entries per line: number in [FH0,FH1), height in
   * [FH1,FH2), second number in [FH2,FH3), second height in [FH3,FH4). They are not final because
   * read() moves them to the detected width of the number column.
   */
  private int FH0 = 0;
  private int FH1 = 20;
  private int FH2 = 30;
  private int FH3 = 57;
  private int FH4 = 67;

  /**
   * Column limits of the adjusted-heights block: number, height, height sigma and second sigma in
   * [AH0,AH4), then the same four fields in [AH4,AH8). They are moved like the FH limits.
   */
  private int AH0 = 0;
  private int AH1 = 20;
  private int AH2 = 30;
  private int AH3 = 36;
  private int AH4 = 42;
  private int AH5 = 57;
  private int AH6 = 67;
  private int AH7 = 73;
  private int AH8 = 79;

  /**
   * Markers that isNk and getState search for, from a given column to the end of the line.
   */
  public static String S_NK = "N.K.";
  public static String S_ND = "NETZDEFEKT";

  // die Datenbank mit den Punkten
  private DataBase db = null;

  // die Versionsnummer
  private int version = 0;

  // Fehlerzählung
  private int readErrCount = 0;
  /**
   * Counts data lines whose point number is not found in DataBase.P.
   */
  private int ordErrCount = 0;

  /**
   * Kept as a field so userAbort can close it and the parse helpers can report the current line
   * number.
   */
  private LineNumberReader reader = null;

  public Lt5Reader(File inFile, DataBase db, IProgressViewer viewer) {
    super(inFile, viewer);
    this.db = db;
  }

  /**
   * Closing the reader makes the next readLine in read() throw, so read() leaves its loop through
   * the outer catch, which records an error with the line number.
   */
  public void userAbort() throws IFileInputException {
    try {
      if (reader != null) reader.close();
    }
    catch (Exception e) {
      throw new IFileInputException(getErrorKey() +
                                    "Fehler beim Schließen der Datei: " +
                                    inFile.getName());
    }
  }

  /**
   * Reads the whole file in one pass. Block type, pending skip count and column limits carry over
   * from line to line, so lines must be handled in file order.
   */
  public void read() throws IFileInputException {

    // Schalter für den Typ des zu lesenden Blocks
    int blockType = VOID;

    // die neu erstellte Messung
    Object messung = null;
    Punkt punkt;

    // Eigenschaft der Messung
    int eigenschaft = 0;

    // Zeilennummer innerhalb der aktuellen Seite
    int lineNum = 0;
    int pageNum = 0;

    // Anzahl zu überspringender Zeilen innerhalb eines Typs
    int skipLines = 0;
    // Zum Detektieren der Spaltenlage
    int countChar = 0;
    boolean wasText = false;

    // Datenzeilen bis zum nächsten Blockkopf ignorieren
    boolean skipData = false;
    long beob;
    // Approximates progress as line length plus one terminator character per line.
    long bytesReadTotal = 0;

    try {

      // LineNumberReader zum Lesen der Daten
      reader = createReader();

      // Zeilen einlesen
      String line;

      while ( (line = reader.readLine()) != null) {
        int toklen = line.length();

        // Ist das der Seitenanfang?
        if (toklen > 0 && line.charAt(0) == NEW_PAGE) {
          blockType = VOID;
          lineNum = 0;
          pageNum++;
          // Überspringe Kopfzeilen (Header in jeder Seite)
          skipLines += C_HEADER;
          continue;
        }

        // Eine neue Zeile gefunden
        lineNum++;

        // Wenn Zeilen übersprungen werden sollen ...
        if (skipLines > 0) {
          // eine Zeile weniger überspringen
          skipLines--;
          continue;
        }

        // Blockkopf suchen
        if (blockType == VOID) {
          // Only here is the line trimmed, so titles match regardless of indentation while data
          // lines keep their columns.
          if (toklen == 0) continue;
          line = line.trim();

          // Erste Zeile in KAFKA Dateien ?
          if (line.startsWith("KAFKA-H") && (version == 0)) {
            // Kopfzeile wird nicht ausgewertet
          }
          else if (line.startsWith("ANSCHLUSS-PUNKTE:")) {
            // skipLines covers the column headings below the title, here five lines before the
            // first data line.
            blockType = ANSCHLUSSPUNKTE;
            // Restzeilen der Kopfzeile überspringen
            skipLines = 5;
          }
          else if (line.startsWith("MESSUNGSDATEN:")) {
            blockType = MESSUNGSDATEN;
            // Restzeilen der Kopfzeile überspringen
            skipLines = 5;
          }
          else if (line.startsWith("AN DER AUSGLEICHUNG NICHT TEILNEHMENDE PUNKTE")) {
            blockType = OHNEANSCHLUSS;
            // Restzeile der Kopfzeile überspringen
            skipLines = 2;
          }
          else if (line.startsWith("ERGEBNISSE NACH DER " +
                                   " AUSGLEICHUNG:")) {
            blockType = ERGBEOBACHTUNGEN;
            // Restzeilen der Kopfzeile überspringen
            skipLines = 5;
          }
          else if (line.startsWith("SUMME DER " +
                                   " STATISTISCHEN  ANGABEN:")) {
            blockType = STATISTIK;
          }
          else if (line.startsWith("FESTE ANSCHLUSS - HOEHEN:")) {
            // countChar arms the column detection for the first data line of this block.
            blockType = FESTE_HOEHEN;
            // Restzeilen der Kopfzeile überspringen
            skipLines = 4;
            // Spaltenposen erkennen
            countChar = 1;
          }
          else if (line.startsWith("AUSGEGLICHENE HOEHEN")) {
            blockType = BEOB_HOEHEN;
            // Restzeilen der Kopfzeile überspringen
            skipLines = 5;
            // Spaltenposen erkennen
            countChar = 1;
          }
          else if (line.startsWith("PUNKTE MIT DEN GROESSTEN " +
                                   "STANDARDABWEICHUNGEN:")) {
            blockType = GROESSTE_SP;
            // Restzeilen der Kopfzeile überspringen
            skipLines = 4;
          }
          else if (line.startsWith("===")) {
            blockType = VOID;
          }
          else if (line.startsWith("---")) {
            blockType = VOID;
          }
          skipData = false;
          continue;
        }

        // Datenzeilen des aktuellen Blocks auswerten
        try {
          if (skipData) continue;
          // Blocks without a case here consume their lines unparsed. A block stays open until the
          // next form feed, because titles are tested only while VOID.
          switch (blockType) {
            case FESTE_HOEHEN: {
              if (countChar != 0) {
                countChar = 0;
                wasText = false;
                // From the last column of the number field, the first blank after text marks where
                // the number really ends. With FH1 = 20 and a blank at k = 22, dif = 2, so FH1
                // becomes 22 and FH2 becomes 32, while FH3 and FH4 move by 4 to 61 and 71 because
                // both number columns widened. Limits only grow and keep their values for later
                // blocks.
                for (int k = FH1 - 1; k < line.length(); k++) {
                  if (line.charAt(k) == ' ') {
                    if (wasText) {
                      int dif = k - FH1;
                      if (dif > 0) {
                        FH1 += dif;
                        FH2 += dif;
                        FH3 += (dif + dif);
                        FH4 += (dif + dif);
                      }
                      break;
                    }
                    continue;
                  }
                  wasText = true;
                }
              }
              // Lines shorter than the first height, or without a digit in the last number column
              // (blank and text lines, for example), are skipped without an error.
              if ( (toklen < FH2) || !Character.isDigit(line.charAt(FH1 - 1))) {
                continue;
              }

              // first data are number and hoehe
              beob = parseNr(line, FH0, FH1);
              // Only existing points are updated. An unknown number, and the 0 that parseNr
              // returns on failure unless P holds that key, counts as an assignment error.
              if ( (punkt = (Punkt) DataBase.P.get(beob)) == null) {
                ordErrCount++;
                continue;
              }
              punkt.h = (float) parseDouble(line, FH1, FH2);
              // Fixed heights receive a tiny nonzero height sigma.
              punkt.hsp = 1e-06F;
              // The second entry is optional; it is skipped if the line is too short or has no
              // digit at FH3 - 1.
              if ( (toklen < FH4) || !Character.isDigit(line.charAt(FH3 - 1))) {
                continue;
              }

              // second data are number and hoehe
              beob = parseNr(line, FH2, FH3);
              if ( (punkt = (Punkt) DataBase.P.get(beob)) == null) {
                ordErrCount++;
                continue;
              }
              punkt.h = (float) parseDouble(line, FH3, FH4);
              punkt.hsp = 1e-06F;

              break;
            }
            case BEOB_HOEHEN: {
              if (countChar != 0) {
                countChar = 0;
                wasText = false;
                // Same detection as for fixed heights: the first entry's four limits move by dif
                // and the second entry's by twice dif.
                for (int k = AH1 - 1; k < line.length(); k++) {
                  if (line.charAt(k) == ' ') {
                    if (wasText) {
                      int dif = k - AH1;
                      if (dif > 0) {
                        AH1 += dif;
                        AH2 += dif;
                        AH3 += dif;
                        AH4 += dif;
                        AH5 += (dif + dif);
                        AH6 += (dif + dif);
                        AH7 += (dif + dif);
                        AH8 += (dif + dif);
                      }
                      break;
                    }
                    continue;
                  }
                  wasText = true;
                }
              }

              if ( (toklen < AH2) || !Character.isDigit(line.charAt(AH1 - 1))) {
                continue;
              }

              // first data are number and hoehe
              beob = parseNr(line, AH0, AH1);
              if ( (punkt = (Punkt) DataBase.P.get(beob)) == null) {
                ordErrCount++;
                continue;
              }
              punkt.h = (float) parseDouble(line, AH1, AH2);
              // A line ending before AH3 leaves the point's sigmas unchanged.
              if (toklen < AH3) {
                continue;
              }

              // and corrections
              punkt.hsp = (float) (parseDouble(line, AH2, AH3) * 0.0001);
              punkt.lhsp = (float) (parseDouble(line, AH3, AH4) * 0.0001);
              if ( (toklen < AH6) || !Character.isDigit(line.charAt(AH5 - 1))) {
                continue;
              }

              // second data are number and hoehe
              beob = parseNr(line, AH4, AH5);
              if ( (punkt = (Punkt) DataBase.P.get(beob)) == null) {
                ordErrCount++;
                continue;
              }
              punkt.h = (float) parseDouble(line, AH5, AH6);
              if (toklen < AH7) {
                continue;
              }

              // and the correcions
              punkt.hsp = (float) (parseDouble(line, AH6, AH7) * 0.0001);
              punkt.lhsp = (float) (parseDouble(line, AH7, AH8) * 0.0001);
              break;
            }
          } // switch
        }
        catch (Exception e) {
          if (debug) {
            System.out.println("LT5 Zeile:" + reader.getLineNumber());
            e.printStackTrace();
          }
          reportError("Lesefehler in Zeile: " + reader.getLineNumber());
          readErrCount++;
        }
        // Lines that left the loop body through continue above are not added to this total.
        bytesReadTotal += line.length() + 1;
        super.setFileProgress(bytesReadTotal);
      }
      reader.close();

    }
    catch (Exception e) {
      // I/O failures end reading with a single recorded exception, including the failure that
      // follows userAbort closing the reader.
      addException(new IFileInputException("Lesefehler in Zeile: " +
                                           (reader != null ? reader.getLineNumber() : 0),
                                           e.getMessage()));
      e.printStackTrace();
    }
    // The summary is added only when some line or some assignment failed.
    if (readErrCount > 0 || ordErrCount > 0)

      reportError("\nFehler beim Laden der Datei: " + inFile.getName()
                  + "\nKAFKA-Dateiversion: "
                  + IFormat.f_3.format(version / 1000.0)
                  + "\nes wird die KAFKA-Version ab 4.100 unterstützt\n"
                  + "es sind " + readErrCount + " Lesefehler und "
                  + ordErrCount
                  + " Zuordnungsfehler aufgetreten\n"
                  + "Bitte senden sie die Daten an daten@support.example");
  }

  /**
   * len is an end index, clipped to the line length so that a short last field still parses. A
   * failure counts a read error and yields 0 instead of throwing.
   */
  private long parseNr(String buffer, int start, int len) {
    int tmp = Math.min(buffer.length(), len);
    long i;
    try {
      i = Long.parseLong(buffer.substring(start, tmp).trim());
      return i;
    }
    catch (Exception e) {
      readErrCount++;
      if (debug) {
        System.out.println("LT5 Zeile:" +
                           reader.getLineNumber());
        e.printStackTrace();
      }
    }
    return 0L;
  }

  /**
   * Also clips the end index. A blank field yields 0.0, while non-numeric text throws
   * NumberFormatException to the per-line catch in read().
   */
  private double parseDouble(String buffer, int start, int len) {
    int tmp = Math.min(buffer.length(), len);
    String s = buffer.substring(start, tmp).trim();
    if (s.length() == 0) {
      return 0.0;
    }
    return (new Double(s)).doubleValue();
  }

  /**
   * Unlike the other helpers, this one does not clip the end index, so a short line throws.
   */
  private int parseInt(String buffer, int start, int len) {
    return Integer.parseInt(buffer.substring(start, len).trim());
  }

  /**
   * if a value is overflowed (***...)
   * this method return 32766 without error
   */
  private short parseShort(String buffer, int start, int len) {

    // return value
    int i;
    short ret;
    // Result codes: Short.MIN_VALUE for an absent or blank field, and values clamped to
    // -32767..32766, so 40000 gives 32766 and -40000 gives -32767. A field of asterisks also gives
    // 32766, and any other unparsable text gives 32767 and counts a read error.
    int mLen = Math.min(buffer.length(), len);

    // is the called for an 'empty' value
    if (start >= mLen) return Short.MIN_VALUE;

    // is start > end -> overflow
    if (mLen < start) return Short.MAX_VALUE;

    String tmp = null;
    try {

      // extract and trim the string
      tmp = buffer.substring(start, mLen).trim();

      // is there a string or only whitespaces
      if (tmp.length() == 0) return Short.MIN_VALUE;

      // get the value
      i = Integer.parseInt(tmp);

      // Wertebereich begrenzen
      if (i < -32766) return -32767;

      if (i > 32765) return 32766;
    }
    catch (Exception e) {
      if (isOverflow(tmp)) {
        ret = 32766;
      }
      else {
        ret = 32767;
        readErrCount++;
        if (debug) {
          System.out.println("LT5 Zeile:" +
                             reader.getLineNumber());
          e.printStackTrace();
        }
      }
      return ret;
    }

    // Jetzt haben wir erst einen Wert
    return (short) i;
  }

  /**
   * Parses and scales without the angle conversion.
   */
  private short parseScaledShort(String buffer, int start, int len,
                                 double size) {
    return parseScaledShort(buffer, start, len, size, false);
  }

  /**
   * if a value is overflowed (***...)
   * this method return 32766 without error
   * skaliert den geparsten Wert mit size
   * wenn rad gesetzt ist, wird aus einem mit 1000 skalierten Gon-Wert ein
   * tan gemacht und dann mit size multipliziert
   */
  private short parseScaledShort(String buffer, int start, int len,
                                 double size, boolean rad) {

    // return value
    int i;
    short ret;
    // Same result codes as parseShort, applied to the scaled and rounded value.
    int mLen = Math.min(buffer.length(), len);

    // is the called for an 'empty' value
    if (start >= mLen) return Short.MIN_VALUE;

    // is start > end -> overflow
    if (mLen < start) return Short.MAX_VALUE;

    String tmp = null;
    try {

      // extract and trim the string
      tmp = buffer.substring(start, mLen).trim();

      // is there a string or only whitespaces
      if (tmp.length() == 0) return Short.MIN_VALUE;

      // get the value
      double val = (new Double(tmp)).doubleValue();
      if (rad) {
        // ARC is pi/200, so a gon value scaled by 1000 becomes radians: 50000 gives 50 gon, then
        // pi/4, whose tangent is 1, and that is multiplied by size.
        val = Math.tan( (0.001 * val) * ARC);
      }
      // Rounded to the nearest integer, so 1.234 with size 100 gives 123.
      i = (int) Math.rint(val * size);

      // Wertebereich begrenzen
      if (i < -32766) return -32767;

      if (i > 32765) return 32766;
    }
    catch (Exception e) {
      if (isOverflow(tmp)) {
        ret = 32766;
      }
      else {
        ret = 32767;
        readErrCount++;
        if (debug) {
          System.out.println("LT5 Zeile:" +
                             reader.getLineNumber());
          e.printStackTrace();
        }
      }
      return ret;
    }

    // Jetzt haben wir erst einen Wert
    return (short) i;
  }

  /**
   * True if N.K. occurs anywhere from start to the end of the line.
   */
  private boolean isNk(String buffer, int start) {
    return buffer.indexOf(S_NK, start) >= 0;
  }

  /**
   * N.K. is tested first, so a line with both markers gives NOT_CONTROL.
   */
  private int getState(String buffer, int start) {
    if (buffer.indexOf(S_NK, start) >= 0) return NOT_CONTROL;
    if (buffer.indexOf(S_ND, start) >= 0) return NET_DEFEKT;

    return 0;
  }

  /**
   * True only for non-empty text made entirely of asterisks. A null arrives when the substring
   * call failed before tmp was set.
   */
  private boolean isOverflow(String val) {

    if (val == null) return false;

    int end = val.length();
    if (end == 0) return false;

    for (int k = 0; k < end; k++) {
      if (val.charAt(k) != '*') return false;
    }
    return true;
  }

  /**
   * Errors are collected with an LT5 prefix rather than thrown, so reading continues.
   */
  private void reportError(String msg) {
    addException(new IFileInputException("LT5: " + msg));
  }
}
