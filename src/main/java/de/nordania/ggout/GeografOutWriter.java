/*
 * Writes a Data object as a text file in the same line format the reader parses: open() creates
 * the file and writes the header, writeData() writes the content, close() ends it, and write()
 * calls these three in order. The out field stays null until open() runs, so both writeData
 * variants need open() first. Parameters and art definitions come first, then the hash elements
 * arranged so that elements named in TR, OR or upper-object references come before the elements
 * that use them, and the stack elements last. To track this, tempFlag1 on each stored hash element
 * serves as a written marker, so writing changes state held by the Data's elements.
 */
package de.nordania.ggout;

import de.nordania.awt.IProgressView;
import de.nordania.ggout.objects.GGElement;
import de.nordania.ggout.objects.HashElement;
import de.nordania.ggout.objects.OO;
import de.nordania.ggout.objects.OOX;
import de.nordania.ggout.objects.OR;
import de.nordania.ggout.objects.OutFileElement;
import de.nordania.ggout.objects.OutFileHashElement;
import de.nordania.ggout.objects.SubElement;
import de.nordania.ggout.objects.TE;
import de.nordania.ggout.objects.TR;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.Date;
import java.util.Enumeration;
import java.util.StringTokenizer;

/**
 * Schreibzeiger für ggouts.
 *
 */
public class GeografOutWriter {

  /**
   * Standardzeichensatz.
   */
  private static final String STANDARD_DECODING = "ISO-8859-1";

  /**
   * Appears in the default creator comment set by the constructor.
   */
  private static final String VERSION = "1.01";

  /**
   * Zeichensatz ggout
   */
  private String decoding = STANDARD_DECODING;

  /**
   * Unterbrechungsfaktor (prozentual) für Anzeige des Fortschritts in ProzessView
   */
  private static final int PROGRESS_BREAK = 4; // min. alle 4%

  /**
   * Referenz auf ggout-Datei
   */
  private File file = null;

  /**
   * View zu Anzeige des Progresses
   */
  private IProgressView progressView;

  /**
   * Daten aus ggout-Datei
   */
  private Data data;

  // Anzahl geschriebener Elemente
  private int writedElements = 0;

  /**
   * Kommentarzeile zum erstellenden Tool.
   */
  private String creator = null;

  /**
   * Infozeilen.
   */
  private String info = null;

  /**
   * Konstruktor.
   */
  public GeografOutWriter() {

    // Leaves the file null; setFile must be called before open().
    this(null);
  }

  /**
   * Konstruktor.
   */
  public GeografOutWriter(File file) {

    this.file = file;
    // Default creator line; setCreator(null) leaves it out of the header.
    creator = getClass().getName() + " - Version: " + VERSION;
  }

  /**
   * Referenz auf ggout-Datei.
   *
   * @param file ggout-Datei
   */
  public void setFile(File file) {

    this.file = file;
  }

  /**
   * Referenz auf ggout-Datei.
   *
   * @return Referenz auf ggout-Datei
   */
  public File getFile() {

    return file;
  }

  /**
   * Name der ggout-Datei.
   */
  public String getName() {

    return (file != null ? file.getName() : "");
  }

  /**
   * Setzen der Daten.
   *
   * @param data Daten
   */
  public void setData(Data data) {

    this.data = data;
  }

  /**
   * Erfragen der Daten.
   *
   * @return Daten
   */
  public Data getData() {

    return data;
  }

  /**
   * Setzen des Zeichensatzes der Datei.
   * <br>Es sind nur die JVM unterstützten Character-Encoding erlaubt.
   *
   * @param decoding Zeichensatz
   */
  public void setDecoding(String decoding) {

    // Null is accepted; getDecoding then returns the ISO-8859-1 default.
    this.decoding = decoding;
  }

  private String getDecoding() {

    return ((decoding != null) ? decoding : STANDARD_DECODING);
  }

  /**
   * Setzen der View zu Ansicht des Schreibprozesses.
   *
   * @param vi View
   */
  public void setProgressView(IProgressView vi) {

    progressView = vi;
  }

  /**
   * Setzen einer Kommentarzeile zum erstellenden Tool.
   *
   * @param creator Kommentar
   */
  public void setCreator(String creator) {

    this.creator = creator;
  }

  /**
   * Erfragen der Kommentarzeile zum erstellenden Tool.
   *
   * @return Kommentar
   */
  public String getCreator() {

    // Returns an empty string instead of null.
    return ((creator != null) ? creator : "");
  }


  public void setInfo(String info) {

    this.info = info;
  }

  public String getInfo() {

    return info;
  }

  public int writedCount() {

    // Counts every line written since the last open(), including parameters, art definitions and
    // stack elements.
    return writedElements;
  }

  BufferedWriter out = null;

  public void open() throws IOException {

    // Always writes cp1252 and replaces any existing file of that name.
    out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file.getAbsolutePath()), "cp1252"));
    out.write("Typ: GRAFBAT V10\n");
    out.write("*\n");
    out.write("* GRAFBAT - D A T E I  GEOgraf\n");
    out.write("*\n");
    if (creator != null) {
      // Multi-line text becomes several comment lines, each starting with "* ".
      writeComment(out, "erstellt mit: " + getCreator());
    }
    if (info != null) {
      writeComment(out, info);
    }
    // Timestamp of the current time in the default locale's format.
    out.write("* Erstellung: " + (new Date()).toLocaleString() + "\n");
    out.write("*\n");

    writedElements = 0;
  }

  public void writeData() throws IOException {

    // Counts the stored elements in data. Integer division happens first: 250 elements give
    // 250/100*4 = 8, so the view moves after more than 8 lines; under 100 elements give 0, so it
    // moves after every line.
    int fileSize = data.size();
    int writedSize = 0;
    // ggf. fuer Fortschrittsanzeige
    int progressBreak = fileSize / 100 * PROGRESS_BREAK;

    if (progressView != null) {
      progressView.setProgress(0);
      sleep();
    }

    try {

      write(data.getSortedParameters());
      write(data.getSortedArtDefElements());

      // Clears the markers on every stored element so that flags left over from an earlier run do
      // not count as written.
      Enumeration enu = data.getHashElements();
      while (enu.hasMoreElements()) {
        HashElement  he =  (HashElement)enu.nextElement();
        he.setTempFlag1(false);
        he.setTempFlag2(false);
      }

      boolean delayed = false;
      Enumeration sort = data.getSortedHashElements();
      while (sort.hasMoreElements()) {
        HashElement he = (HashElement) sort.nextElement();
        if (!(he instanceof OutFileHashElement)) {
          continue;
        }
        // The first pass follows the sorted order; an element whose references are not written yet
        // is skipped and marks the run as delayed.
        if (!writeResolved(he)) {
          delayed = true;
        }
        // =========
        // progress
        // =========
        if (writedElements - writedSize > progressBreak) {
          if (progressView != null) {
            progressView.setProgress(100 * writedElements / fileSize);
            writedSize = writedElements;
            sleep();
          }
        }
      }

      // zurückgestellte Elemente in bis zu drei weiteren Durchläufen schreiben
      for (int nestedIndex = 0; delayed && nestedIndex < 3; nestedIndex++) {
        delayed = false;
        enu = data.getHashElements();
        while (enu.hasMoreElements()) {
          HashElement he = (HashElement) enu.nextElement();
          if (!(he instanceof OutFileHashElement)) {
            continue;
          }
          if (he.isTempFlag1()) {
            continue;
          }
          if (!writeResolved(he)) {
            delayed = true;
          }
        }
      }
      // verbleibende Elemente ohne Prüfung schreiben
      if (delayed) {
        enu = data.getHashElements();
        while (enu.hasMoreElements()) {
          HashElement he = (HashElement) enu.nextElement();
          if (!(he instanceof OutFileHashElement)) {
            continue;
          }
          if (he.isTempFlag1()) {
            continue;
          }
          writeData(he);
        }
      }

      // =========
      // Stackelemente
      // =========
      write(data.getStackElements());

      if (progressView != null) {
        progressView.setProgress(100);
      }
      sleep();

    } catch (Exception e) {
      // Any failure is printed and rethrown as an IOException that keeps only the message.
      e.printStackTrace();
      throw new IOException(e.getMessage());
    }
  }

  // schreibt das Element nur, wenn alle referenzierten Elemente schon geschrieben sind
  private boolean writeResolved(HashElement he) throws IOException {

    if (isResolved(he)) {
      out.write(((OutFileHashElement) he).toOutLine());
      out.newLine();
      writedElements++;
      // Marks the element as written so that later checks and passes see it as done.
      he.setTempFlag1(true);
      return true;
    }
    return false;
  }

  // prüft, ob alle referenzierten Elemente schon geschrieben sind
  private boolean isResolved(HashElement he) {

    // Textreferenzen
    if (he instanceof TE) {
      TE te = (TE) he;
      Enumeration e = te.elements();
      while (e.hasMoreElements()) {
        SubElement sub = (SubElement) e.nextElement();
        if (sub instanceof TR) {
          TR tr = (TR) sub;
          HashElement linKey = data.getObject(tr.getLink());
          if (linKey != null && !linKey.isTempFlag1()) {
            return false;
          }
        }
      }

      // Querverweise über OR-Elemente
    } else if (he instanceof OOX) {
      OOX oox = (OOX) he;
      Enumeration e = oox.elements();
      while (e.hasMoreElements()) {
        SubElement sub = (SubElement) e.nextElement();
        if (sub instanceof OR) {
          OR or = (OR) sub;
          HashElement linKey = data.getObject(or.getLink());
          if (linKey != null && !linKey.isTempFlag1()) {
            return false;
          }
        }
      }

      // oberObjekt
      if (oox instanceof OO) {
        int ober = ((OO) oox).getOberObject();
        // Zero or less means there is no upper object to wait for.
        if (ober > 0) {
          HashElement oberKey = data.getObject(ober);
          if (oberKey != null && !oberKey.isTempFlag1()) {
            return false;
          }
        }
      }

    }
    // Elements of any other type have no references and count as resolved.
    return true;
  }

  /**
   * Schreibe vorformatierte Zeilen.
   */
  private void write(Enumeration enu) throws IOException {

    while (enu.hasMoreElements()) {
      writeData((GGElement) enu.nextElement());
    }
  }

  /**
   * Element ausschreiben.
   *
   * @param object Objekt
   */
  public void writeData(GGElement object) throws IOException {

    try {
      // Elements that cannot produce an output line are skipped and not counted.
      if (object instanceof OutFileElement) {
        out.write(((OutFileElement) object).toOutLine());
        out.newLine();
        writedElements++;
      }
    } catch (Exception e) {
      e.printStackTrace();
      throw new IOException(e.getMessage());
    }
  }

  /**
   * Datei schliessen
   *
   * @return true
   */
  public boolean close() throws IOException {

    // Fails if open() was not called first; the view is then set to 100.
    out.close();
    if (progressView != null) {
      progressView.setProgress(100);
      sleep();
    }
    return true;
  }

  // Daten in Datei schreiben.
  public void write() throws IOException {

    open();
    writeData();
    close();
  }

  // Kommentarzeilen schreiben
  private void writeComment(BufferedWriter out, String comment) throws IOException {

    // Splits at line breaks; empty lines are dropped because StringTokenizer skips empty tokens,
    // so "a\n\nb" gives "* a" and "* b".
    StringTokenizer st = new StringTokenizer(comment, "\n");
    while (st.hasMoreTokens()) {
      out.write("* " + st.nextToken() + "\n");
    }
  }

  //
  // progress
  //

  private void sleep() {

    try {
      // Pauses 10 ms after progress updates; an interruption is ignored.
      Thread.sleep(10);
    } catch (Exception e) {
    }
  }
}
