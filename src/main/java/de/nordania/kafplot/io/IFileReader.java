/*
 * Provides shared machinery for readers that load points from files. It opens line readers with a
 * chosen encoding, reports progress, collects exceptions, and merges each read Punkt into a
 * LongHashList according to a bit-flag read mode. The constructor copies static defaults (mode,
 * number mode, status, next free number) into each instance, after which the overridable
 * setParameter runs. readMulti reuses one instance for several files by resetting file and
 * progress before each read.
 */
package de.nordania.kafplot.io;

import de.nordania.awt.ExceptionList;
import de.nordania.awt.IException;
import de.nordania.awt.IExceptionReceiver;
import de.nordania.awt.IProgressViewer;
import de.nordania.io.IFileInputException;
import de.nordania.kafplot.DataBase;
import de.nordania.kafplot.ExtendedPunktFilter;
import de.nordania.kafplot.KafPlot;
import de.nordania.kafplot.Punkt;
import de.nordania.kafplot.PunktParameter;
import de.nordania.util.LongHashList;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.net.URL;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Diese Abstrakte Klasse realisiert einige Methoden und pseudo-konstante um
 * die Instanzen der jeweilig einzulesenden Objekte (Punkte, Strecken, Flächen)
 * innerhalb des Leseprozesses zu überprüfen und diese gemäß den eingestellten
 * Optionen in die Datenbank einzuordnen.
 */

public abstract class IFileReader
implements IExceptionReceiver {

  /**
   * Static start value for free point numbers, copied into newNumber when an instance is created,
   * so changing it affects only readers built afterwards.
   */
  private static long        NEW_NUMBER = 1;

  //***********************************************************************

  public final static int    NEW_POINT       = 1;

  /**
   * Flags are distinct powers of two combined with |. savePunkt checks OLD_IGNORE, OLD_REPLACE,
   * OLD_NEW_NR and OLD_APPEND in that order, so only the first one set applies.
   */
  public final static int    OLD_POINT       = 2;

  public final static int    KOO_RECT        = 4; // Bereichsprüfung

  public final static int    OLD_IGNORE      = 8;

  public final static int    OLD_REPLACE     = 16;

  public final static int    OLD_APPEND      = 32;

  public final static int    OLD_NEW_NR      = 64;

  /**
   * KOO_REPLACE, DYDX_REPLACE and the ATT_* flags only take effect together with OLD_APPEND.
   */
  public final static int    KOO_REPLACE     = 128;

  public final static int    DYDX_REPLACE    = 512;

  public final static int    ATT_IGNORE      = 1024;

  public final static int    ATT_REPLACE     = 2048;

  public final static int    ATT_APPEND      = 4096;

  /**
   * NEW_MENGE and OLD_MENGE make savePunkt call DataBase.buildMenge for stored new points or for
   * existing matches.
   */
  public final static int    NEW_MENGE       = 8192;

  public final static int    OLD_MENGE       = 16384;

  public final static int    UPD_MENGE       = 32768;

  // ***********************************************************************

  protected static int       defaultModus = NEW_POINT | OLD_POINT | OLD_IGNORE;

  protected static int       defaultPnrModus = 5;

  protected static int       defaultPunktStatus = 0;

  protected static boolean   defaultKooBereich = false;

  /**
   * Static, and the constructor resets both tables to null, so tables set before a reader is
   * created are lost and must be set after construction.
   */
  protected static Hashtable lstatusTable = null;
  
  protected static Hashtable hstatusTable = null;

  public void setParentThread(Thread pt)
  {
      parentThread = pt;
  }

  public Thread getParentThread()
  {
      return parentThread;
  }

  /**
   * Only stored and returned here.
   */
  private Thread parentThread = null;

  public static void setDefaultReadModus(int mode) {
    defaultModus = mode;
  }

  public static int getDefaultReadModus() {
    return defaultModus;
  }
  
  public static void setDefaultPnrModus(int mode) {
    defaultPnrModus = mode;
  }
  
  public static int getDefaultPnrModus() {
	    return defaultPnrModus;
  }
  
  public static void setDefaultPunktStatus(int status) {
	    defaultPunktStatus = status;
  }

  public static int getDefaultPunktStatus() {
	    return defaultPunktStatus;
  }
  
  public static void setLagestatusTable(Hashtable status) {
	    lstatusTable = status;
	  }
  
  public static void setHoehestatusTable(Hashtable status) {
	    hstatusTable = status;
	  }

  /**
   * Readers already created keep their own newNumber.
   */
  public static void setNewNumber(long l) {
    NEW_NUMBER = l;
  }

  public static long getNewNumber() {
    return NEW_NUMBER;
  }

  /** prüfe ob Punktnummern geändert werden können*/
  public abstract boolean isMutableNumberReader();

  /** prüfe ob die Punktstatus beim Einlesen geändert werden können*/
  public abstract boolean isMutableStatusReader();

  /** prüfe ob die Punktnumern beim Einlesen (inkrementell) geändert werden können*/
  public abstract boolean isFreeNumberReader();

    public abstract boolean isSelectableReader();

  public abstract boolean isAttributeReader();

  public abstract boolean isMengeReader();

  public abstract boolean isUpdateReader();

  // ***********************************************************************

  protected int            readMode = NEW_POINT | OLD_POINT
                                      | OLD_REPLACE | ATT_IGNORE;

  protected int            pnrModus;

  protected int            punktStatus;

  protected int            katasterModel = 0;
  
  protected boolean        newPoints = true;
  
  protected boolean        oldPoints = true;

  protected boolean        kooBereich = defaultKooBereich;

  protected ExtendedPunktFilter  punktFilter = null;

  /**
   * Next candidate for getFreeNumber, advanced past numbers already in use.
   */
  protected long           newNumber = NEW_NUMBER;

  /**
   * Integer parameter indexes that limit which attributes ATT_REPLACE and ATT_APPEND take over;
   * when null, the whole parameter set is handled at once.
   */
  protected Vector         PPL;

  protected File           inFile     = null;

  protected IProgressViewer progressBar = null;

  private ExceptionList    exceptionList = null;

  /**
   * Last value sent to the progress viewer.
   */
  private int              progress = 0;        // Eigenprogress beim Lese-Prozess

  /**
   * setFileLength keeps this at least 1 so setFileProgress has a non-zero divisor.
   */
  private long             inFileLength = 1;  // Länge (Size) der zu
                                              // bearbeitenden Datei

  private String           encode = null;     // Encoding

  //***********************************************************************

  public IFileReader(File infile) {
    this(infile, null);
  }

  /**
   * Copies the static defaults into this instance and then calls setParameter; a subclass override
   * of setParameter runs before that subclass's own field initializers.
   */
  public IFileReader(File infile, IProgressViewer pb) {
    this.inFile = infile;
    if (inFile != null)
      inFileLength = inFile.length();

    progressBar = pb;

    readMode = defaultModus;
    pnrModus = defaultPnrModus;
    punktStatus = defaultPunktStatus;
    lstatusTable = null;
    hstatusTable = null;    

    setParameter();
  }

  public File getInFile() {
    return inFile;
  }

  /**
   * gesetzter String muss gültige Codepage sein, z.B. "Cp850"
   */
  public void setEncoding(String encode) {
    this.encode = encode;
  }

  public String getEncoding() {
    return encode;
  }

  /**
   * erzeuge InputStreamReader auf inFile
   */
  protected LineNumberReader createReader()
      throws IOException {
    // An explicit encoding wins; otherwise getDefaultEncoding is used, which subclasses may
    // override.
    String e = (encode != null) ? encode : getDefaultEncoding();
    if (KafPlot.debug())
      System.out.println("Erzeuge " + getClass().getName() + "(" + e + ") " + inFile.getName());
    return new LineNumberReader(
        new InputStreamReader(new FileInputStream(inFile), e));
  }

  /**
   * erzeuge InputStreamReader auf File
   */
  protected LineNumberReader createReader(File file)
      throws IOException {
    String e = (encode != null) ? encode : getDefaultEncoding();
    if (KafPlot.debug())
      System.out.println("Erzeuge " + getClass().getName() + "(" + e + ") " + file.getName());
    return new LineNumberReader(
        new InputStreamReader(new FileInputStream(file), e));
  }

  /**
   * erzeuge InputStreamReader für URL
   */
  protected LineNumberReader createReader(URL url)
      throws IOException {
    String e = (encode != null) ? encode : getDefaultEncoding();
    if (KafPlot.debug())
      System.out.println("Erzeuge " + getClass().getName() + "(" + e + ") " + url);
    return new LineNumberReader(
        new InputStreamReader(url.openStream(), e));
  }

  /**
   * erzeuge FileReader mit Default-Encoding
   */
  public static LineNumberReader createFileReader(File file)
      throws IOException {
    // The static helpers ignore any instance encoding and use Cp1252 unless given a codepage.
    return new LineNumberReader(
        new InputStreamReader(new FileInputStream(file), "Cp1252"));
  }

  /**
   * erzeuge FileReader mit expliziter Codepage
   */
  public static LineNumberReader createFileReader(File file, String code)
      throws IOException {
    return new LineNumberReader(
        new InputStreamReader(new FileInputStream(file), code));
  }

  // ***********************************************************************

  /**
   * erzeuge InputStreamReader für InputStream
   */
  public static LineNumberReader createStreamReader(InputStream stream)
      throws IOException {
    return new LineNumberReader(
        new InputStreamReader(stream, "Cp1252"));
  }

  /**
   * erzeuge InputStreamReader für InputStream
   */
  public static LineNumberReader createStreamReader(InputStream stream, String code)
      throws IOException {
    return new LineNumberReader(
        new InputStreamReader(stream, code));
  }

  protected String getDefaultEncoding() {
    return "Cp1252";
  }

  // ***********************************************************************

  // falls vorhanden, muss die Excpeption-List von außen reingereicht werden
  public void setExceptionList(ExceptionList list) {
    exceptionList = list;
  }

  public ExceptionList getExceptionList() {
    return exceptionList;
  }

  /**
   * Requires a list set through setExceptionList.
   */
  protected void clearExceptionList() {
      exceptionList.clear();
  }

  public void setProgressViewer(IProgressViewer pb) {
    progressBar = pb;
  }

  public IProgressViewer getProgressViewer() {
    return progressBar;
  }

  public File getFile() {
    return inFile;
  }

  /**
   * Resets progress and length before measuring the new file, so a null file leaves the length at
   * 1.
   */
  protected void setFile(File file) {
    inFile = file;
    progress = 0;
    setFileLength(0);
    if (progressBar != null) {
      progressBar.setValue(0);
    }
    if (inFile != null)
      setFileLength(inFile.length());
  }

  protected void setFileLength(long length) {
    // Example: a length of 0 is stored as 1.
    inFileLength = Math.max(1, length);
  }

  public void setMode(int mode) {
    readMode = mode;
  }

  /**
   * Sets or clears only the given bits, leaving all other flags unchanged.
   */
  public void setMode(int flag, boolean set) {
    if (set)
      readMode |= flag;
    else
      readMode &= (~flag);
  }

  public boolean isMode(int flag) {
    return (readMode & flag) != 0;
  }

  public static boolean isMode(int mode, int flag) {
    return (mode & flag) != 0;
  }

  public void setPnrModus(int pnrModus) {
      this.pnrModus = pnrModus;
  }

  public int getPnrModus() {
      return pnrModus;
  }
  public int getModel()
  {
      return katasterModel;
  }
  
 
  public void setPunktStatus(int punktStatus) {
      this.punktStatus = punktStatus;
  }


  public int getPunktStatus() {
      return punktStatus;
  }

  public long getFreeStartNumber() {
    return newNumber;
  }

  public void setFreeStartNumber(long l) {
    newNumber = l;
  }

  public ExtendedPunktFilter getPunktFilter() {
    return this.punktFilter;
  }

  public void setPunktFilter(ExtendedPunktFilter filter) {
    this.punktFilter = filter;
  }

  public void setParameterList(Vector parameterList) {
    this.PPL = parameterList;
  }

  public Vector getParameterList() {
    return PPL;
  }

  // nach Übernahme der Default-Parameter
  // werden hier Einstellungen vorgenommen
  protected void setParameter() {
    // Hook called at the end of the constructor after the defaults were copied; the base version
    // re-reads the static start number.
    setFreeStartNumber(NEW_NUMBER);
  }

  /** Lese die Daten ein. */
  public abstract void read()
      throws IException;

  public void prepareMultiReading() {
  }

  /**
   * setFile resets file, length and progress before read runs on the new file.
   */
  public void readMulti(File file)
      throws IException {
    setFile(file);
    read();
  }

  public void finishMultiReading() {
  }

  public abstract void userAbort()
  throws IFileInputException;

  public boolean isAborted()
  {
	  return false;
  }
  
  public int getKooSystem() {
    return -1;
  }
  

  /**
   * Without a list, the exception is dropped and only printed in debug mode.
   */
  public void addException(Exception e) {
    if (KafPlot.debug())
      e.printStackTrace();
    if (exceptionList != null)
      exceptionList.addException(e);
  }

  /**
   * übernimmt die Exceptions einer anderen Liste in die eigene Liste
   */
  public void addExceptions(ExceptionList anderList) {
    if (exceptionList != null)
      exceptionList.addAll(anderList);
  }

  public String getFinalMessage() {
    return null;
  }
  
  // ***********************************************************************

  protected void setFileProgress(long atPos) {
    // Example: atPos 500 with length 2000 gives 25; the multiplication is done in long before the
    // cast.
    setProgress( (int) ( (atPos * 100) / inFileLength));
  }

  protected void setProgress(int atPos) {
    // Updates reach the viewer only when the value moved at least 5 from the last one sent: from
    // 20, a call with 23 is ignored and 25 is passed on.
    if (Math.abs(atPos - progress) >= 5) {
      if (progressBar != null) {
        progressBar.setValue(atPos);
      }
      progress = atPos;
    }
  }

  protected void setProgressState(int state) {
    if (progressBar != null) {
      progressBar.setState(state);
    }
  }

  /** 
   * entfernt alle Zeichen außer Ziffern aus dem String,
   * z.B. zur Punktnummern-Konvertierung.
   */
  protected String deleteLetters(String punktNr) {
	// Copies the digits to the front of the buffer and then truncates, so "A12-3b" becomes "123"
	// and a string without digits becomes empty.
	StringBuffer sb = new StringBuffer(punktNr);
	char c;
	int cnt = 0;
	for(int i=0; i<sb.length(); i++)
	  if(Character.isDigit(c = sb.charAt(i)))
  	    sb.setCharAt(cnt++, c);
	sb.setLength(cnt);
    return sb.toString();
  }

  /**
   * Returns the point already stored under p.nr, or null when the point was filtered out or no
   * such point existed, even if p itself was just added.
   */
  protected Punkt savePunkt(Punkt p, LongHashList pl) {
    // ACHTUNG: Koo-Bereichsbereichprüfung vor PunktFilter

    // Filterung der Punkte nach Koordinate
    if (isMode(KOO_RECT) && !DataBase.isInArea(p.y, p.x))
      return null;

    // Filterung der Punkte über Selektionsdialog für Punkte
    if (punktFilter != null && !punktFilter.isPunktEnabled(p))
      return null;

    // A status of -9 keeps the point's own status; any other value is turned into the point's
    // status by buildPunktStatus.
    if (punktStatus != -9)
        p.setPs(p.buildPunktStatus(punktStatus));

    // Points are matched by number only.
    Punkt old = (Punkt) pl.get(p.nr);

    if (old == null)
    // neuer Punkt
    {
      // New points are dropped unless NEW_POINT is set.
      if (isMode(NEW_POINT)) {
        pl.put(p);
        if (isMode( NEW_MENGE))
          DataBase.buildMenge(p);
      }
    }
    else
      // alter Punkt
    {
      // Existing points are left untouched unless OLD_POINT is set; the OLD_MENGE step below
      // applies either way.
      if (isMode(OLD_POINT)) {
        if (isMode(OLD_IGNORE))
          addException(new IFileInputException(getErrorKey() + "Punkt " + old.nr + " ist vorhanden, Punkt wird ignoriert."));

        else if (isMode(OLD_REPLACE)) {
          addException(new IFileInputException(getErrorKey() + "Punkt " + old.nr + " ist vorhanden, Punkt wird neu übernommen."));
          // in Global-Liste durch neuen Punkt ersetzen
          old.getValues(p);
        }

        else if (isMode(OLD_NEW_NR)) {
          // The renumbered point is stored as a separate entry; the message names the shared
          // original number and the assigned one.
          p.nr = getFreeNumber(pl);
          addException(new IFileInputException(getErrorKey() + "Punkt " + old.nr + " ist vorhanden, Punkt wird neu nummeriert: " + p.nr));
          pl.put(p);
        }

        else if (isMode(OLD_APPEND)) {
            // Deltas are computed before KOO_REPLACE overwrites the coordinates: old minus new
            // with KOO_REPLACE, otherwise new minus old. For example, old y 100.00 and new y
            // 100.03 give dy 0.03 without KOO_REPLACE; height deltas are only set when both
            // heights are non-zero.
            if (isMode(DYDX_REPLACE)) {
              if (isMode(KOO_REPLACE)) {
                old.dy = (float)(old.y - p.y);
                old.dx = (float)(old.x - p.x);
                if(old.h != 0.0 && p.h != 0.0)
                  old.dh = old.h - p.h;
              } else {
              old.dy = (float)(p.y - old.y);
              old.dx = (float)(p.x - old.x);
                if(old.h != 0.0 && p.h != 0.0)
                  old.dh = p.h - old.h;
                }
            }

            // Koordinaten nur bei KOO_REPLACE durch die neuen ersetzen
            if(isMode(KOO_REPLACE))
            {
                // Zero coordinates count as missing: the position is replaced only when both y and
                // x are non-zero, and the height only when it is non-zero.
                if(p.y != 0.0 && p.x != 0.0)
                {
                  old.y = p.y;
                  old.x = p.x;
                }
                if(p.h != 0.0)
                    old.h = p.h;
            }

            // With PPL only the listed parameter indexes are updated; without it, the whole
            // parameter set and the status are replaced.
            if (isMode(ATT_REPLACE)) {
              if (PPL != null)
                for (int i = 0; i < PPL.size(); i++)
                  old.updateParameter(p, ( (Integer) PPL.elementAt(i)).intValue());
              else {
                old.initParameter(p.getParameter());
                old.setPs(p.getPs());
              }
            }
            else if (isMode(ATT_APPEND)) {
              if (PPL != null)
                for (int i = 0; i < PPL.size(); i++)
                  old.addParameter(p, (Integer) PPL.elementAt(i));
              else {
                PunktParameter alt = old.getParameter();
                alt.addParameter(p.getParameter());
                old.initParameter(alt);
                // When appending without PPL, the new status is taken only if the existing one is
                // not positive.
                if (old.getPs() <= 0)
                  old.setPs(p.getPs());
              }
            }
          }
        }
      if (isMode( OLD_MENGE))
        DataBase.buildMenge(old);
      }

    return old;
  }

  /**
   * Without a list, returns the current number and then advances it. With a list, it skips used
   * numbers and returns the first free one without advancing, so the caller must store the point
   * before asking again. Example: newNumber 5 with 5 and 6 taken returns 7 and leaves newNumber at
   * 7.
   */
  protected final long getFreeNumber(LongHashList pl) {
    if(pl == null)
      return newNumber++;

    while (pl.get(newNumber) != null)
    {
        newNumber++;
    }

    return newNumber;
  }

  /**
   * Prefix put before every savePunkt message; empty here.
   */
  protected String getErrorKey() {
    return "";
  }
}
