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
 * Abstrakte Oberklasse für alle Dateileser, die Punkte importieren.
 */
public abstract class IFileReader implements IExceptionReceiver
{
  // Lesemodus für Punkte
  /** Punkte neu übernehmen */
  public static final int NEW_POINT = 0x0001;
  /** Bestehende Punkte fortführen */
  public static final int OLD_POINT = 0x0002;
  /** Koordinatenrechteck beachten. */
  public static final int KOO_RECT = 0x0004;

  /** Bestehende Punkte ignorieren */
  public static final int OLD_IGNORE = 0x0008;
  /** Bestehende Punkte ersetzen */
  public static final int OLD_REPLACE = 0x0010;
  /** Bestehende Punkte ergänzen */
  public static final int OLD_APPEND = 0x0020;
  /** Neue Punkte mit neuer Nummer zufügen */
  public static final int OLD_NEW_NR = 0x0040;

  /** Koordinaten ersetzen */
  public static final int KOO_REPLACE = 0x0080;

  /** Differenzen dy, dx, dh bilden */
  public static final int DYDX_REPLACE = 0x0200;
  /** Parameter bestehender Punkte ignorieren */
  public static final int ATT_IGNORE = 0x0400;
  /** Ersetze Parameter bestehender Punkte */
  public static final int ATT_REPLACE = 0x0800;
  /** Füge die neuen Parameter den aktuellen zu */
  public static final int ATT_APPEND = 0x1000;

  /** Neue Punkte in Mengen aufnehmen */
  public static final int NEW_MENGE = 0x2000;
  /** Bestehende Punkte in Mengen aufnehmen */
  public static final int OLD_MENGE = 0x4000;
  /** Fortgeführte Punkte in existierender Menge zuordnen */
  public static final int UPD_MENGE = 0x8000;

  /** Speicher für Lagestatus */
  protected static Hashtable lstatusTable = null;
  /** Speicher für Höhenstatus */
  protected static Hashtable hstatusTable = null;
  /** Nächste freie Punktnummer für freie Daten */
  private static long NEW_NUMBER = 1;
  /** Voreingestellter Lesemodus */
  protected static int defaultModus = NEW_POINT | OLD_POINT | OLD_IGNORE;
  /** Voreingestellter Punktnummernmodus */
  protected static int defaultPnrModus = 5;
  /** Voreingestellter Lage/Höhenstatus der Punkte */
  protected static int defaultPunktStatus = 0;
  /** Voreinstellung für den Koordinatenbereich */
  protected static boolean defaultKooBereich = false;

  /**
   * Kept only for callers that want to interrupt the reading thread; nothing in this class reads
   * it.
   */
  private Thread parentThread = null;
  /**
   * Eine Referenz zum aufrufenden Thread setzen, damit abgebrochen werden
   * kann.
   */
  public void setParentThread(Thread thread)
  {
    parentThread = thread;
  }


  public Thread getParentThread()
  {
    return parentThread;
  }


  /**
   * Setzt den voreingestellten Lesemodus
   */
  public static void setDefaultReadModus(int defaultModus)
  {
    IFileReader.defaultModus = defaultModus;
  }


  /**
   * Holt den voreingestellten Lesemodus
   */
  public static int getDefaultReadModus()
  {
    return IFileReader.defaultModus;
  }


  /**
   * Setzt Voreinstellung des Lese-Modus der Punktnummer
   */
  public static void setDefaultPnrModus(int defaultPnrModus)
  {
    IFileReader.defaultPnrModus = defaultPnrModus;
  }


  /**
   * Holt Voreinstellung des Lese-Modus der Punktnummer
   */
  public static int getDefaultPnrModus()
  {
    return IFileReader.defaultPnrModus;
  }


  /**
   * Setzt Voreinstellung des Lese-Modus des Punktstatus
   */
  public static void setDefaultPunktStatus(int defaultPunktStatus)
  {
    IFileReader.defaultPunktStatus = defaultPunktStatus;
  }


  /**
   * Holt Voreinstellung des Lese-Modus des Punktstatus
   */
  public static int getDefaultPunktStatus()
  {
    return IFileReader.defaultPunktStatus;
  }


  /**
   * Setzt die IFileReader-Klassenvariable 'lstatusTable'
   */
  public static void setLagestatusTable(Hashtable statusTable)
  {
    IFileReader.lstatusTable = statusTable;
  }


  /**
   * Setzt die IFileReader-Klassenvariable 'hstatusTable'
   */
  public static void setHoehestatusTable(Hashtable statusTable)
  {
    IFileReader.hstatusTable = statusTable;
  }


  /**
   * Setzt die IFileReader-Klassenvariable 'NEW_NUMBER'
   */
  public static void setNewNumber(long number)
  {
    NEW_NUMBER = number;
  }


  /**
   * Holt die IFileReader-Klassenvariable 'NEW_NUMBER'
   */
  public static long getNewNumber()
  {
    return NEW_NUMBER;
  }

  // Modus über Lesemodus
  protected int readMode = NEW_POINT | OLD_POINT | OLD_REPLACE | ATT_IGNORE;
  // Modus über Punktnummer
  protected int pnrModus;
  // Modus über Punktstatus
  protected int punktStatus;
  // Katastermodell
  protected int katasterModel = 0;
  // Neue Punkte dürfen eingefügt werden
  protected boolean newPoints = true;
  // Vorhandene Punkte dürfen ersetzt/veraendert werden
  protected boolean oldPoints = true;
  // Koordinatenbereich beachten
  protected boolean kooBereich = defaultKooBereich;
  // Filter für Lesemodus
  protected ExtendedPunktFilter punktFilter = null;

  // Nächste freie Punktnummer
  protected long newNumber = IFileReader.NEW_NUMBER;
  // ParameterListe //Vector<Integer>
  protected Vector PPL;
  // Einlesedatei
  protected File inFile = null;

  // Ansammlung der Dateilesefehler
  private ExceptionList exceptionList = null;
  // Anzeige des Ladefortschritts
  protected IProgressViewer progressBar = null;
  // Merker für letzten Offset
  private int progress = 0;
  // GESAMTLAENGE DER INPUT-FILE
  private long inFileLength = 1;
  // Kodierung des lesenden Zeichensatzes
  private String encode = null;


  /**
   * Kreiert einen FileLeser mit Datei ohne anzuzeigenden Fortschritt.
   */
  public IFileReader(File inFile)
  {
    this(inFile, null);
  }


  /**
   * Setzt die originären Daten für alle FileReader und initialisiert wichtige
   * Variablen. Lesemodus, Punktnummernmodus und Punktstatus werden aus den
   * Voreinstellungen übernommen.
   */
  public IFileReader(File inFile, IProgressViewer progressBar)
  {
    this.inFile = inFile;
    if (inFile != null)
    {
      // At least 1 so that setFileProgress never divides by zero, even for an empty or missing
      // file.
      this.inFileLength = Math.max(1, inFile.length());
    }
    this.progressBar = progressBar; // kann später noch gesetzt werden
    readMode = defaultModus;
    pnrModus = defaultPnrModus;
    punktStatus = defaultPunktStatus;

    // Statustabellen zurücksetzen
    lstatusTable = null;
    // These are static, so constructing any reader clears the status tables for all readers; set
    // them again after construction.
    hstatusTable = null;

    // Virtual call from the constructor: subclass overrides run here and may replace readMode,
    // pnrModus and punktStatus just taken from the defaults.
    setParameter();
  }


  /**
   * Liefert die Eingabedatei
   */
  public File getInFile()
  {
    return inFile;
  }


  /**
   * Setzt die Kodierung des lesenden Zeichensatzes. <b>Null</b> bewirkt,
   * daß die Default-Kodierung verwendet wird.
   */
  public void setEncoding(String encode)
  {
      this.encode = encode;
  }


  /**
   * Liefert den Namen der Kodierung des lesenden Zeichensatzes. <b>Null</b>
   * bedeutet, daß die Default-Kodierung verwendet wird.
   */
  public String getEncoding()
  {
      return encode;
  }


  /**
   * Erzeugt einen Reader für die Eingabedatei. Ist eine Kodierung gesetzt,
   * wird sie verwendet, sonst die Default-Kodierung.
   */
  protected LineNumberReader createReader()
    throws IOException
  {
    // A null encoding falls back to getDefaultEncoding(), which subclasses may override; the same
    // rule holds for all three createReader variants.
    String encoding = (encode != null ? encode : getDefaultEncoding());
    if (KafPlot.debug()) System.out.println("Erzeuge " + this.getClass().getName() +
                             "(" + encoding + ") " + inFile.getName());
    return new LineNumberReader(
             new InputStreamReader(
               new FileInputStream(inFile), encoding));
  }


  /**
   * Erzeugt einen Reader für die eingegebene Datei; die Kodierung
   * richtet sich nach <I>createReader</I>.
   */
  protected LineNumberReader createReader(File file)
    throws IOException
  {
    String encoding = (encode != null ? encode : getDefaultEncoding());
    if (KafPlot.debug()) System.out.println("Erzeuge " + this.getClass().getName() +
                             "(" + encoding + ") " + file.getName());
    return new LineNumberReader(
             new InputStreamReader(
               new FileInputStream(file), encoding));
  }


  /**
   * Erzeugt einen Reader für die eingegebene URL; die Kodierung
   * richtet sich nach <I>createReader</I>.
   */
  protected LineNumberReader createReader(URL url)
    throws IOException
  {
    String encoding = (encode != null ? encode : getDefaultEncoding());
    if (KafPlot.debug()) System.out.println("Erzeuge " + this.getClass().getName() +
                             "(" + encoding + ") " + url);
    return new LineNumberReader(
             new InputStreamReader(
               url.openStream(), encoding));
  }


  /**
   * Erzeugt einen Reader für die eingegebene Datei (Kodierung Cp1252).
   * @param file die zu lesende Datei.
   * @return der instantiierte Reader 
   * @throws IOException
   */
  public static LineNumberReader createFileReader(File file)
    throws IOException
  {
    return new LineNumberReader(
             new InputStreamReader(
               new FileInputStream(file), "Cp1252"));
  }


  /**
   * Erzeugt einen Reader für die eingegebene Datei.
   * @param file die zu lesende Datei.
   * @param encoding die Kodierung des Zeichensatzes
   * @return der instantiierte Reader 
   * @throws IOException
   */
  public static LineNumberReader createFileReader(File file, String encoding)
    throws IOException
  {
    return new LineNumberReader(
             new InputStreamReader(
               new FileInputStream(file), encoding));
  }


  /**
   * Erzeugt einen Reader für den eingegebenen Stream (Kodierung Cp1252).
   * @param stream der zu lesende Stream.
   * @return der instantiierte Reader 
   * @throws IOException
   */
  public static LineNumberReader createStreamReader(InputStream stream)
    throws IOException
  {
    return new LineNumberReader(
             new InputStreamReader(stream, "Cp1252"));
  }


  /**
   * Erzeugt einen Reader für den eingegebenen Stream.
   * @param stream der zu lesende Stream.
   * @param encoding die Kodierung des Zeichensatzes
   * @return der instantiierte Reader 
   * @throws IOException
   */
  public static LineNumberReader createStreamReader(InputStream stream, String encoding)
    throws IOException
  {
    return new LineNumberReader(
             new InputStreamReader(
               stream, encoding));
  }


  /**
   * Liefert die Default-Kodierung für den Zeichensatz (Cp1252).
   */
  protected String getDefaultEncoding()
  {
    return "Cp1252";
  }


  // Exception-Handling

  /**
   * Setzt den Fehlerspeicher (ExceptionList)
   *
   * @param exceptionList der Fehlerspeicher
   */
  public void setExceptionList(ExceptionList exceptionList)
  {
    this.exceptionList = exceptionList;
  }


  /**
   * Holt den Fehlerspeicher (ExceptionList)
   *
   * @return exceptionList der Fehlerspeicher
   */
  public ExceptionList getExceptionList()
  {
    return exceptionList;
  }


  /**
   * Löscht den Fehlerspeicher (ExceptionList) vor dem Einlesen.
   */
  protected void clearExceptionList()
  {
    // Throws if no ExceptionList was set; addException tolerates null, this method does not.
    exceptionList.clear();
  }


  /**
   * Setzt den Viewer für den Fortschrittsbalken.
   */
  public void setProgressViewer(IProgressViewer progressBar)
  {
    this.progressBar = progressBar;
  }


  /**
   * Holt den Viewer für den Fortschrittsbalken.
   */
  public IProgressViewer getProgressViewer()
  {
    return progressBar;
  }


  /**
   * Liefert die zu importierende Datei.
   *
   * @return die importierte Datei.
   */
  public File
  getFile()
  {
    return inFile;
  }


  /**
   * Setzt die zu importierende Datei.
   */
  protected void
  setFile(File inFile)
  {
    this.inFile = inFile;
    this.progress = 0;
    // Resets the length to 1 first, so a null file leaves a valid divisor for progress.
    setFileLength(0);
    if (progressBar != null)
    {
      // The progress bar is reset together with the stored progress value, so the next file starts
      // its reports from 0.
      progressBar.setValue(0);
    }
    if (inFile != null)
    {
      setFileLength(inFile.length());
    }
  }


  /**
   * Setzt die Gesamtlänge der Eingabedaten (mindestens 1)
   */
  protected void setFileLength(long length)
  {
    this.inFileLength = Math.max(1, length);
  }


  /**
   * Setzt den aktuellen Lese-Modus.
   *
   * @param mode der neue Lese-Modus
   */
  public void setMode(int mode)
  {
    this.readMode = mode;
  }


  /**
   * Setzt oder löscht das Flag <I>mode</I> im Lese-Modus 
   */
  public void setMode(int mode, boolean set)
  {
    if (set)
    {
      readMode |= mode;
    }
    else
    {
      // Clears only the given bits; e.g. readMode 0x040B with mode 0x0008 gives 0x0403.
      readMode &= ~mode;
    }
  }


  /**
   * Liefert wahr, falls das Flag <I>mode</I> gesetzt ist.
   */
  public boolean
  isMode(int mode)
  {
    // True if any bit of mode is set, not all; passing several flags ORed together asks "at least
    // one".
    return (readMode & mode) != 0;
  }


  /**
   * Liefert <B>true</B>, wenn <I>modus</I> in <I>model</I> gesetzt ist.
   */
  public static boolean
  isMode(int modus, int model)
  {
    return (modus & model) != 0;
  }


  /**
   * Setzt den Zulaessigkeitsmodus fuer Punktnummern, die im Dateiformat
   * enthalten sein koennen.
   */
  public void setPnrModus(int pnrModus)
  {
    this.pnrModus = pnrModus;
  }


  /**
   * Liefert den Zulaessigkeitsmodus fuer Punktnummern, die im Dateiformat
   * enthalten sein koennen.
   */
  public int getPnrModus()
  {
    return pnrModus;
  }


  /**
   * Liefert das Katastermodell des Lesers.
   *
   * @return das Katastermodell
   */
  public int getModel()
  {
    return katasterModel;
  }


  /**
   * Setzt den FilterModus für Punktstatus, die im Dateiformat enthalten sind
   */
  public void setPunktStatus(int pointStatus)
  {
    this.punktStatus = pointStatus;
  }


  /**
   * Liefert den FilterModus für Punktstatus, die im Dateiformat enthalten sind
   */
  public int getPunktStatus()
  {
    return punktStatus;
  }


  /**
   * Holt die nächste freie Punktnummer (für DataReader)
   *
   * @return die nächste freie Punktnummer
   */
  public long getFreeStartNumber()
  {
    return newNumber;
  }


  /**
   * Setzt die nächste freie Punktnummer (für DataReader)
   *
   * @param number die nächste freie Punktnummer
   */
  public void setFreeStartNumber(long number)
  {
    this.newNumber = number;
  }


  /**
   * Holt den Filter, der testet, ob zu lesende Punkte gewünscht
   * sind.
   * @see de.nordania.kafplot.ExtendedPunktFilter
   */
  public ExtendedPunktFilter getPunktFilter()
  {
    return punktFilter;
  }


  /**
   * Setzt einen Filter, der testet, ob zu lesende Punkte gewünscht
   * sind.
   */
  public void setPunktFilter(ExtendedPunktFilter punktFilter)
  {
    this.punktFilter = punktFilter;
  }


  /**
   * Setzt den Vektor für Parameter
   *
   * @param xPPL der Vektor
   * Vector<Integer>
   */
  public void setParameterList(Vector xPPL)
  {
    this.PPL = xPPL;
  }


  /**
   * Holt den Vektor Parameter
   *
   * @return Vector der Vektor
   * Vector<Integer>
   */
  public Vector getParameterList()
  {
    return (PPL);
  }


  /**
   * Defaultwerte der Lese-Optionen in allen Readern.
   */
  protected void setParameter()
  {
    // Copies the static counter at construction time; later setNewNumber calls do not reach
    // existing readers.
    setFreeStartNumber(NEW_NUMBER);
  }


  // Abstrakte Testroutinen

  /**
   * Liefert wahr, wenn der Leser Punktnummern umbenennt/umnummeriert
   */
  public abstract boolean
  isMutableNumberReader();


  /**
   * Liefert wahr, wenn der Leser den Status des Punktes umsetzt.
   */
  public abstract boolean
  isMutableStatusReader();


  /**
   * Liefert wahr, wenn der Leser Punkte mit neuen Punktnummern anlegt.
   */
  public abstract boolean
  isFreeNumberReader();


  /**
   * Liefert wahr, wenn die Punkte des Lesers selektierbar sind.
   */
  public abstract boolean
  isSelectableReader();


  /**
   * Liefert wahr, wenn der Leser Parameter liest.
   */
  public abstract boolean
  isAttributeReader();


  /**
   * Liefert wahr, wenn der Leser grundsätzlich Punkte zu Mengen
   * verbindet.
   */
  public abstract boolean
  isMengeReader();


  /**
   * Liefert wahr, wenn der Leser bestehende Daten fortführt.
   */
  public abstract boolean
  isUpdateReader();

  // Abstrakte Lesefunktion

  /**
   * Führt das Lesen der Daten aus.
   *
   * @throws IException
   */
  public abstract void
  read() throws IException;

  // Leselogik für mehrere Dateien

  /** Bereitet den FileReader für MultiReading vor */
  public void
  prepareMultiReading()
  {
  }


  /** Liest eine weitere Datei im MultiReading */
  public void
  readMulti(File file)
    throws IException
  {
    setFile(file);
    // setFile resets length and progress before read(), so each file in a multi-read reports its
    // own progress from 0.
    read();
  }


  /**
   * Schließt das MultiReading ab.
   */
  public void
  finishMultiReading()
  {
  }


  /**
   * Stoppt den Lese-Thread nach Abbruch durch den Benutzer.
   *
   * @throws IFileInputException 
   */
  public abstract void
  userAbort() throws IFileInputException;


  /**
   * Liefert wahr, falls das Lesen nicht vollständig durchgeführt wurde.
   */
  public boolean
  isAborted()
  {
    return false;
  }


  /**
   * Liefert das Koordinatensystem der gelesenen Daten, -1 falls unbekannt.
   */
  public int
  getKooSystem()
  {
    return -1;
  }

  /**
   * Diese Methode ist aus dem Interface IExceptionReceiver und sammelt
   * die Fehler des aktuellen Readers.
   */
  @Override
  public void
  addException(Exception e)
  {
    if (KafPlot.debug()) e.printStackTrace();
    if (exceptionList != null)
    {
      exceptionList.addException(e);
    }
  }


  /**
   * Liefert eine abschließende Meldung des Lesers oder null.
   */
  public String
  getFinalMessage()
  {
    return null;
  }


  // Handling für die Lesefortschrittsanzeige

  /**
   * Meldet der Progressbar den Fortschritt in Prozent anhand des
   * Dateioffsets.
   *
   * @param offset
   */
  protected void setFileProgress(long offset)
  {
      // Percent of bytes read, e.g. offset 2500 of length 10000 gives 25; the long product avoids
      // int overflow on large files.
      setProgress((int)(offset * 100 / inFileLength));
  }


  /**
   * Meldet der Progressbar den Fortschritt, sofern er sich um mindestens
   * 5 Prozent geändert hat.
   *
   * @param xProgress
   */
  protected void setProgress(int xProgress)
  {
    // Only changes of at least 5 points are reported, e.g. 0 → 4 is dropped and 0 → 5 is shown; a
    // final 100 can be dropped if the last value was 96 or more.
    if (Math.abs(xProgress - this.progress) >= 5)
    {
      if (progressBar != null) progressBar.setValue(xProgress);
      this.progress = xProgress;
    }
  }


  /**
   * Meldet der Progressbar, dass eine andere Phase gestartet wurde
   *
   * @param state
   */
  protected void setProgressState(int state)
  {
    if (progressBar != null) progressBar.setState(state);
  }


  // Hilfsroutinen

  /**
   * Entfernt alle Zeichen außer Ziffern
   *
   * @param str die Zeichenkette
   * @return String die Zeichenkette aus Ziffern
   */
  protected String deleteLetters(String str)
  {
    StringBuffer sb = new StringBuffer(str);

    int d = 0;
    for (int i = 0; i < sb.length(); i++)
    {
      char c;
      if (Character.isDigit(c = sb.charAt(i)))
      {
        // Compacts digits in place: d trails i, so "A12-3" becomes "123".
        sb.setCharAt(d++, c);
      }
    }
    sb.setLength(d);
    return sb.toString();
  }


  /**
   * Speichert den Punkt gemäß Lesemodus: Prüfung auf Koordinatenbereich
   * und Punktfilter, Behandlung von neuen und bestehenden Punkten.
   *
   * @param punkt der Punkt
   * @param hash die Hashtabelle
   * @return Punkt der bestehende Punkt oder null
   */
  protected Punkt savePunkt(Punkt punkt, LongHashList hash)
  {
    // Filters run before any state change, so rejected points neither alter the status nor enter
    // the table.
    if (isMode(KOO_RECT)) // Koor-Rechteck vorhanden ?
    {
      if (!DataBase.isInArea(punkt.y, punkt.x))
      {
        return null;
      }
    }

    // Teste auf Punktfilter
    if ((punktFilter != null) &&
        (!punktFilter.isPunktEnabled(punkt)))
    {
      return null;
    }

    // Lage/Höhenstatus direkt setzen
    if (punktStatus != -9)
    {
      punkt.setPs(punkt.buildPunktStatus(punktStatus));
    }

    // The return value is the point already present under this number, or null if the point was
    // new (even if it was not stored).
    Punkt oldPunkt = (Punkt) hash.get(punkt.nr);
    if (oldPunkt == null)
    {
      if (isMode(NEW_POINT))
      {
        hash.put(punkt);
        if (isMode(NEW_MENGE)) DataBase.buildMenge(punkt);
      }
    }
    else if (isMode(OLD_POINT))
    {
      // The OLD_* options are checked in this order; if several are set, only the first one counts
      // (IGNORE > REPLACE > NEW_NR > APPEND).
      if (isMode(OLD_IGNORE))
      {
        addException(new IFileInputException(getErrorKey() + "Punkt "
                                             + oldPunkt.nr +
                                             " ist vorhanden, Punkt wird ignoriert."));
      }
      else if (isMode(OLD_REPLACE))
      {
        addException(new IFileInputException(getErrorKey() + "Punkt "
                                             + oldPunkt.nr +
                                             " ist vorhanden, Punkt wird neu übernommen."));
        oldPunkt.getValues(punkt);
      }
      else if (isMode(OLD_NEW_NR))
      {
        // The renumbered point is stored, yet the method still returns oldPunkt, the point that
        // kept the original number.
        punkt.nr = getFreeNumber(hash);
        addException(new IFileInputException(getErrorKey() + "Punkt "
                                             + oldPunkt.nr +
                                             " ist vorhanden, Punkt wird neu nummeriert: " + punkt.nr));
        hash.put(punkt);
      }
      else if (isMode(OLD_APPEND))
      {
        // The differences must be formed before KOO_REPLACE below overwrites the old coordinates;
        // the sign depends on which coordinates survive.
        if (isMode(DYDX_REPLACE))
        {
          if (isMode(KOO_REPLACE))
          {
            oldPunkt.dy = (float) (oldPunkt.y - punkt.y);
            oldPunkt.dx = (float) (oldPunkt.x - punkt.x);
            // A height of 0 counts as "no height", so dh is only formed when both points carry
            // one.
            if ((oldPunkt.h != 0.0f) && (punkt.h != 0.0f))
            {
              oldPunkt.dh = oldPunkt.h - punkt.h;
            }
          }
          else
          {
            oldPunkt.dy = (float) (punkt.y - oldPunkt.y);
            oldPunkt.dx = (float) (punkt.x - oldPunkt.x);
            if ((oldPunkt.h != 0.0f) && (punkt.h != 0.0f))
            {
              oldPunkt.dh = punkt.h - oldPunkt.h;
            }
          }
        }
        if (isMode(KOO_REPLACE))
        {
          // Zero coordinates count as missing and never overwrite the existing position; y and x
          // are replaced only as a pair.
          if ((punkt.y != 0.0) && (punkt.x != 0.0))
          {
            oldPunkt.y = punkt.y;
            oldPunkt.x = punkt.x;
          }
          if (punkt.h != 0.0F)
          {
            oldPunkt.h = punkt.h;
          }
        }

        if (isMode(ATT_REPLACE))
        {
          if (PPL != null)
          {
            // PPL holds Integer parameter codes; only the listed parameters are copied, and the
            // point status is left as it is.
            for (int i = 0; i < PPL.size(); i++)
            {
              oldPunkt.updateParameter(punkt, ((Integer) PPL.elementAt(i)).intValue());
            }
          }
          else
          {
            oldPunkt.initParameter(punkt.getParameter());
            oldPunkt.setPs(punkt.getPs());
          }
        }
        else if (isMode(ATT_APPEND))
        {
          if (PPL != null)
          {
            for (int i = 0; i < PPL.size(); i++)
            {
              oldPunkt.addParameter(punkt, (Integer) PPL.elementAt(i));
            }
          }
          else
          {
            PunktParameter param = oldPunkt.getParameter();
            param.addParameter(punkt.getParameter());
            oldPunkt.initParameter(param);
            // The incoming status is used only when the old point has none (value <= 0).
            if (oldPunkt.getPs() <= 0)
            {
              oldPunkt.setPs(punkt.getPs());
            }
          }
        }
      }
      // Runs for every existing point in OLD_POINT mode, including ignored ones.
      if (isMode(OLD_MENGE))
      {
        DataBase.buildMenge(oldPunkt);
      }
    }

    return oldPunkt;
  }


  /**
   * Erzeugt die nächste freie Punktnummer. Existiert keine Hashtabelle, so ist
   * die momentane freie Punktnummer gefragt. Sonst muß eine neue Punkt
   * nummer erzeugt werden, die noch nicht in der Hashtable steht
   *
   * @param hash die Hashtabelle
   */
  protected final long getFreeNumber(LongHashList hash)
  {
    if (hash == null)
    {
      // Without a table the counter is simply handed out and advanced; with a table the number
      // found is returned without advancing, so the caller's put makes it occupied.
      return (newNumber++);
    }
    while (hash.get(newNumber) != null)
    {
      ++newNumber;
    }
    return (newNumber);
  }


  /**
   * Liefert die Dateileserbezogene Fehlermeldung
   */
  protected String getErrorKey()
  {
    return "";
  }
}
