/*
 * Reads remark records from a delimited text file or URL into a BemerkungTable, one ErrorObject
 * per non-empty line. A constructor opens the reader once and read() consumes it. The first line
 * is the header, whose titles pick the code, easting and northing columns. Every later line is
 * split by the inner Tokenizer, which ignores delimiters inside double quotes. The coordinate
 * columns become the record's point and all other columns are joined into its text as "title:
 * value" lines, while userAbort() closes the shared reader from outside.
 */
package de.nordania.kafplot.io;

import de.nordania.awt.IProgressViewer;
import de.nordania.geom.DPoint;
import de.nordania.io.IFileInputException;
import de.nordania.kafplot.BemerkungTable;
import de.nordania.kafplot.ErrorObject;
import de.nordania.kafplot.io.csv.CsvIOProperties;

import java.io.File;
import java.io.IOException;
import java.io.LineNumberReader;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Liest Bemerkungen aus einer CSV-Datei
 * <br>
 * Format:
 * <pre>
 * "Code";"Text";"Rechts";"Hoch"
 * "wind";"Meine Bemerkungen";3456123;5664234
 * "kultur";"Mein Text";0;0
 * <pre>
 * Es wird jede Zeile eingelesen
 */
public class CsvErrorReader extends IDataReader {
  /**
   * Created once by a constructor and closed at the end of read(), so each instance reads its
   * source only once.
   */
  LineNumberReader reader = null;

  /**
   * Receives every parsed record in file order through addElement(er, false).
   */
  protected BemerkungTable ERR = null;

  //----------------------------------------------------------------------------
  /**
   * Konstruktor
   * @param file logische Datei
   * @param err Speicherort fuer gefundene Elemente
   */
  public CsvErrorReader(File file, BemerkungTable err) {
    this(file, err, null);
  }

  //----------------------------------------------------------------------------
  /**
   * Konstruktor
   * @param file logische Datei
   * @param err Speicherort fuer gefundene Elemente
   * @param pv Freigabe der Abarbeitung an Aufrufer
   */
  public CsvErrorReader(File file, BemerkungTable err, IProgressViewer pv) {
    super(file, pv);

    ERR = err;
    try {
      // A failed open is swallowed here, and read() later reports the null reader as "Datei nicht
      // gefunden".
      reader = createReader();
    } catch (Exception e) {
    }
  }

  //----------------------------------------------------------------------------
  /**
   * Konstruktor fuer das Lesen von einer http URL.
   * @param url Internet-Adresse der CSV-Daten
   * @param err Speicherort fuer gefundene Elemente
   * @param pv Freigabe der Abarbeitung an Aufrufer
   */
  public CsvErrorReader(URL url, BemerkungTable err, IProgressViewer pv) {
    super((File)null, pv); // Basis Initialisierung

    ERR = err;
    try {
      reader = createReader(url);
      // Content length feeds progress; for URL input getFile() stays null, so read() names no
      // file in its messages.
      setFileLength(url.openConnection().getContentLength());
    } catch (Exception e) {
    }
  }

  //----------------------------------------------------------------------------
  public void userAbort() throws IFileInputException {
    try {
      // Closing the shared reader makes a pending readLine in read() throw an IOException, which
      // read() then queues through addException.
      if (reader != null) reader.close();
    } catch (Exception e) {
      throw new IFileInputException(getErrorKey() +
                                    "Fehler beim Schlie\u00dfen der CsvDatei");
    }
  }

  //----------------------------------------------------------------------------
  public void read() throws IFileInputException {
    String line = null;

    String fileName = getFile() != null ? getFile().getName() : "";
    if (reader == null) throw new IFileInputException("Datei nicht gefunden: "+
                                                      fileName);

    long sumLen = 0;

    try {
      String format = reader.readLine();
      // An empty source has no header line and fails before any record is added.
      if (format == null) throw new IFileInputException("Keine Formatzeile in der CSV-Datei "+fileName+" vorhanden");
      // The delimiter is derived from the header line itself, and 0 means none was recognised.
      char delim = CsvIOProperties.parseColDelim(format);
      if (delim == 0) throw new IFileInputException("Unbekanntes Trennzeichen in der CSV-Datei "+fileName);

      int codeIndex    = -1;
      int xIndex       = -1;
      int yIndex       = -1;
      // Maps each column index to its raw header title, which later labels every value of that
      // column.
      Hashtable titles = new Hashtable();

      // Lesen der Ueberschriftszeile
      Tokenizer tokenizer = new Tokenizer(format, delim);
      int index = 0;
      // Tokens keep their quote characters, so a header field written with quotes upper-cases to
      // the quoted text and can match only through the indexOf branches. An exact match overrides
      // an earlier partial one. Because of the branch order, a title containing CODE is never
      // taken as a coordinate. Titles Y or containing Y- fill xIndex, and titles X or containing
      // X- fill yIndex.
      while (tokenizer.hasMoreTokens()) {
        String valStr = tokenizer.nextToken();
        titles.put(new Integer(index), valStr);
        String formatStr = valStr.toUpperCase();
        if (formatStr.equals("CODE")) codeIndex = index;
        else if (formatStr.indexOf("CODE") >= 0 && codeIndex < 0) codeIndex = index;
        else if (formatStr.equals("RECHTSWERT")) xIndex = index;
        else if (formatStr.indexOf("RECHTS") >= 0 && xIndex < 0) xIndex = index;
        else if (formatStr.equals("Y") && xIndex < 0) xIndex = index;
        else if (formatStr.indexOf("Y-") >= 0 && xIndex < 0) xIndex = index;
        else if (formatStr.equals("HOCHWERT")) yIndex = index;
        else if (formatStr.indexOf("HOCH") >= 0 && yIndex < 0) yIndex = index;
        else if (formatStr.equals("X") && yIndex < 0) yIndex = index;
        else if (formatStr.indexOf("X-") >= 0 && yIndex < 0) yIndex = index;
        index++;
      }

      // Each remaining non-empty line yields one record, even when it has no coordinates.
      while ((line = reader.readLine()) != null) {
        if (line.length() == 0) continue; // Leerzeile

        ErrorObject er = new ErrorObject(fileName);
        // Text zusammensetzen
        StringBuffer text = new StringBuffer();
        Object posObjectId = null;
        // Double.MAX_VALUE marks a missing coordinate. A value that fails to parse, including a
        // quoted number whose quotes stay in the token, leaves the marker in place.
        double x = Double.MAX_VALUE;
        double y = Double.MAX_VALUE;

        tokenizer = new Tokenizer(line, delim);
        index = 0;
        while (tokenizer.hasMoreTokens()) {
          String valStr = tokenizer.nextToken();
          if (index == xIndex) { // Koordinatenindex
            try { x = new Double(valStr).doubleValue(); }
            catch (Exception e) {}
          }
          else if (index == yIndex) { // Koordinatenindex
            try { y = new Double(valStr).doubleValue(); }
            catch (Exception e) {}
          }
          else {
            // The code column is also written into the text below, not only set as the id.
            if (index == codeIndex) er.setId(valStr);// Codeindex
            Object key = titles.get(new Integer(index));
            // Columns beyond the last header title have no label and are appended as bare values.
            if (key != null) { // Wenn Ueberschriftsindizierung nicht vollstaendig ist
              text.append((String)key);
              text.append(": ");
            }
            text.append(valStr);
            text.append("\n");
          }
          index++;
        }
        er.setText(text.toString());
        // A point is set only when both coordinates parsed. Eastings above 1000000 are reduced
        // modulo 10000000, so 32456123 becomes 2456123 and 3456123 stays unchanged, and the
        // northing is never altered.
        if (x < Double.MAX_VALUE && y < Double.MAX_VALUE) {
          if (x > 1000000) er.setPoint(new DPoint(x % 10000000, y));
          else             er.setPoint(new DPoint(x, y));
        }
        ERR.addElement(er, false);
        // Adds one character for the line break, so the running total tracks characters read for
        // progress.
        sumLen += line.length()+1;
        super.setFileProgress(sumLen);
      }
    }
    catch (IOException e) {
      // A read error ends the loop, records already added stay in ERR, and the error is queued
      // with the current line number instead of thrown.
      addException(new IFileInputException("Lesefehler in Zeile: "+
                                           reader.getLineNumber(),
                                           e.getMessage())
                                          );
    }
    catch (Exception e) {
      addException(new IFileInputException("Lesefehler in Zeile: "+
                                           reader.getLineNumber(),
                                           e.getMessage())
                                          );
    }
    finally {
      // Runs on success and on failure, so the reader is closed and progress completes either way,
      // and close errors are ignored.
      try { reader.close(); super.setProgress(100); } catch (Exception e) {}
    }
  }

  //----------------------------------------------------------------------------
  // Tokenizer mit " Beruecksichtigung
  private class Tokenizer implements Enumeration {
    String text;
    int delim;
    /**
     * Start of the next token; after each token it sits one past the delimiter.
     */
    int index;
    int textLen;
    public Tokenizer(String text, char delim) {
      this.text = text;
      this.delim = delim;
      this.index = 0;
      this.textLen = text.length();
    }
    public boolean hasMoreElements() { return hasMoreTokens(); }
    /**
     * A trailing delimiter yields no final empty token, because the index then equals the length.
     */
    public boolean hasMoreTokens() { return this.index < this.textLen; }
    public Object nextElement() { return nextToken(); }
    /**
     * With delimiter ';' the line a;"b;c";d gives the tokens a, then "b;c" with its quotes, then
     * d.
     */
    public String nextToken() {
      int i1 = this.index;
      this.index = nextIndex(this.index);
      String token = this.text.substring(i1, this.index);
      this.index++;
      return token;
    }
    private int nextIndex(int start) {
      int colKz = 0;
      for (int n = start; n < this.textLen; n++) {
        char c = this.text.charAt(n);
        // Each quote toggles the quoted state, so a doubled quote inside a field leaves the state
        // unchanged.
        if (c == '"') colKz = colKz==0?1:0;
        else if (c == delim) {
          if (colKz == 0) return n;
        }
      }
      // With no unquoted delimiter left, the token runs to the end of the line, which also happens
      // when a quote is left open.
      return this.textLen;
    }
  }
}
