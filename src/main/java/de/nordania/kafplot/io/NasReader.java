/*
 * Reads NAS (XML) files by scanning the text line by line for member, Insert and Replace elements,
 * cutting out each contained feature as a string and parsing it either in the reading thread or on
 * a small thread pool. parseFeature sorts the results into three shared collections: punkte (point
 * objects by gml:id), pOrte (point locations) and objekte (area objects with their rings).
 * computeData then runs linkPoints, which gives each point the position of its Punktort and
 * updates or inserts it in DataBase.P, and computeObjects, which turns every ring into lines
 * between points matched by millimetre-rounded coordinates. The collections are cleared only by
 * computeData, so in multi-file reading they grow until finishMultiReading.
 */
package de.nordania.kafplot.io;

import de.nordania.awt.IException;
import de.nordania.awt.IProgressViewer;
import de.nordania.io.IFileInputException;
import de.nordania.geom.GeomException;
import de.nordania.kafplot.BodenSchaetzung;
import de.nordania.kafplot.DataBase;
import de.nordania.kafplot.EntstehungsArt;
import de.nordania.kafplot.Flurstueck;
import de.nordania.kafplot.GObject;
import de.nordania.kafplot.Gebaeude;
import de.nordania.kafplot.Linie;
import de.nordania.kafplot.Nutzung;
import de.nordania.kafplot.Punkt;
import de.nordania.kafplot.PunktParameter;
import de.nordania.kafplot.PunktParameterALKIS;
import de.nordania.kafplot.PunktParameterALKISExt;
import de.nordania.kafplot.PunktTable;
import de.nordania.kafplot.io.alkis.NasIOProperties;
import de.nordania.kataster.model.AA_Fachdatenverbindung;
import de.nordania.kataster.model.AA_Lebenszeitintervall;
import de.nordania.kataster.model.AA_Modellart;
import de.nordania.kataster.model.AA_Objekt;
import de.nordania.kataster.model.AX_Punktort;
import de.nordania.kataster.model.A_Anlass;
import de.nordania.kataster.model.Alkis;
import de.nordania.text.IFormat;
import de.nordania.xml.readopt.XMLElement;

import java.io.File;
import java.io.IOException;
import java.io.LineNumberReader;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Liest NAS-Dateien (ALKIS-Bestandsdatenauszuege und Fortfuehrungsauftraege): die Punkte
 * (Grenz-, Aufnahme-, Gebaeude-, Bauwerks-, Fest- und topografische Punkte) mit ihren Punktorten
 * und die Flurstuecke, Gebaeude, tatsaechlichen Nutzungen und Bodenschaetzungen mit ihren
 * Umringen. Punkte, die kein Objekt nutzt, werden nur mit readUnusedPoints uebernommen.
 * <p>
 * Der Ablauf von read(): registerNasFile, computeParameterOfFile, computeProjectDefaults,
 * setReadParameters, die Features der Datei lesen (parseFeature je Feature), computeData.
 * Bei mehreren Dateien (prepareMultiReading/readMulti/finishMultiReading) werden die Daten erst
 * nach der letzten Datei verknuepft.
 */
public class NasReader extends IDataReader {

  /** Feature eines Bestandsdatenauszugs (member einer FeatureCollection). */
  public final static int WFS_NORMAL  = -1;
  /** Feature aus einem wfs:Insert eines Fortfuehrungsauftrags. */
  public final static int WFS_INSERT  = 1;
  /** Feature aus einem wfs:Replace eines Fortfuehrungsauftrags. */
  public final static int WFS_REPLACE = 2;

  /** Startnummer fuer Punkte ohne Punktkennung, 0: die des IFileReader. */
  private static long NEW_NUMBER = 0;

  /** Anzahl der Threads, die die Features parsen; 0: im lesenden Thread. */
  protected int threadCount = 0;

  /**
   * Read options, copied from NasIOProperties by setReadParameters at the start of each read();
   * the parse and link steps use these fields, so a change of the properties takes effect with the
   * next file.
   */
  protected boolean readPunktExtends;
  protected boolean readBGU;
  protected boolean readBBU;
  protected boolean readTopo;
  protected boolean readUnusedPoints;
  protected boolean readBoden;
  /** Aenderungen auch an ungenutzten Bestandspunkten melden. */
  protected boolean updateDokuUnused;
  /** Punkte ohne Punktort und Punktorte ohne Punkt melden. */
  protected boolean reportModelError;

  /** Die Punkte der Datei: gml:id -> Punkt (noch ohne Koordinaten). */
  protected Hashtable punkte = new Hashtable();
  /** Die Punktorte der Datei (AX_Punktort). */
  protected Vector pOrte = new Vector();
  /** Die Flaechenobjekte der Datei: {GObject, Vector der Umringe, Punktart neuer Punkte}. */
  protected Vector objekte = new Vector();

  /** Kopfangaben der gerade gelesenen Datei. */
  protected NasInfo info = null;

  /**
   * multi moves computeData to finishMultiReading; aborted is set by userAbort and stops both the
   * read loop and the final computeData.
   */
  private boolean multi = false;
  private boolean aborted = false;
  /**
   * reader and parser exist only while readFeatures runs; userAbort may close reader from another
   * thread, and the finally block of readFeatures sets both back to null.
   */
  private LineNumberReader reader = null;
  private ExecutorService parser = null;

  public NasReader(File dataFile, DataBase db) {
    this(dataFile, db, null);
  }

  public NasReader(File dataFile, DataBase db, IProgressViewer viewer) {
    super(dataFile, viewer);
  }

  // ************************* Einstellungen *************************

  /**
   * Wert, der beim Lesen von der Punktkennung abgezogen wird.
   */
  public static void setPnrReduction(long value) {
    // Stored globally in NasIOProperties, so it holds for every later read; parsePunkt subtracts
    // it only from numbers greater than it.
    NasIOProperties.setImportPnrReduction(value);
  }

  /**
   * Wert, der beim Lesen zum Rechtswert (ohne Zonenkennung) addiert wird.
   */
  public static void setYAddition(double value) {
    // Also global: parsePunktort and addSegment add it only to values smaller than it, e.g. with
    // 1000000 a value 456789.12 becomes 1456789.12 while 2456789.12 stays unchanged.
    NasIOProperties.setImportYReduction(value);
  }

  /**
   * Startnummer fuer Punkte, deren Punktkennung keine Nummer ergibt.
   */
  public static void setNewNumber(long number) {
    // Static, so every NasReader shares it until it is set again; setParameter uses it only when
    // it is positive.
    NEW_NUMBER = number;
  }

  /**
   * The inherited defaults are set first so that the values set here override them; with
   * NEW_NUMBER 0 the start number of the base reader stays.
   */
  protected void setParameter() {
    super.setParameter();
    katasterModel = 2;
    if (NEW_NUMBER > 0)
      setFreeStartNumber(NEW_NUMBER);
  }

  /**
   * Bestehende Punkte werden fortgefuehrt (markiert, ersetzt).
   */
  public boolean isUpdateReader() {
    return true;
  }

  protected String getDefaultEncoding() {
    return "UTF-8";
  }

  // ************************* Ablauf *************************

  public void read() throws IException {
    // Reset so that the reader can be used again after a cancelled read.
    aborted = false;
    // The order is required: info must be read before computeProjectDefaults (Antragsnummer) and
    // readFeatures (member name, coordinate systems for parsePunktort), and computeParameterOfFile
    // must set threadCount before readFeatures creates the pool.
    registerNasFile(inFile);
    info = new NasInfo(inFile);
    try {
      info.read();
    }
    catch (IOException e) {
      throw new IFileInputException("Fehler beim Lesen der Datei " + inFile.getName() + ": " + e.getMessage());
    }
    computeParameterOfFile();
    computeProjectDefaults();
    setReadParameters();
    readFeatures();
    // readFeatures returns only after the pool has run every queued feature, so computeData sees
    // all parsed objects; in multi mode linking waits for finishMultiReading.
    if (!multi && !aborted)
      computeData();
  }

  public void prepareMultiReading() {
    // From now on read() leaves the parsed points, Punktorte and objects in the collections, so
    // the data of several files are linked together.
    multi = true;
  }

  public void finishMultiReading() {
    // multi is reset first so that a following single read() links again; after an abort nothing
    // is linked and the collections keep the data read so far.
    multi = false;
    if (!aborted)
      computeData();
  }

  public void userAbort() throws IFileInputException {
    // Set before closing, so readFeatures takes the IOException that readLine then throws as a
    // cancel and not as a read error.
    aborted = true;
    try {
      if (reader != null)
        reader.close();
    }
    catch (IOException e) {
      throw new IFileInputException("Fehler beim Schlie\u00dfen der Datei: " + inFile.getName());
    }
  }

  public boolean isAborted() {
    return aborted;
  }

  /**
   * Die Datei wird in der Datenbasis vermerkt, der NAS-Export liest sie wieder.
   */
  protected void registerNasFile(File nasFile) {
    DataBase.addNasFile(nasFile.getAbsolutePath());
  }

  /**
   * Grosse Dateien werden in mehreren Threads geparst.
   */
  protected void computeParameterOfFile() {
    // Files over 8 MiB (8388608 bytes) are parsed on a pool of at most four threads, keeping one
    // processor for the reading thread: 8 processors give 4, 2 give 1, a single processor gives 0,
    // and parsing then stays in the reading thread.
    threadCount = (inFile.length() > 8L * 1024 * 1024)
      ? Math.min(4, Runtime.getRuntime().availableProcessors() - 1) : 0;
  }

  /**
   * Das Projekt wird ein ALKIS-Projekt; die Antragsnummer der Datei wird die des Projekts, wenn
   * dieses noch keine hat.
   */
  protected void computeProjectDefaults() {
    DataBase.model = Alkis.getInstance();
    // An Antragsnummer already in the project is kept; the file's number is taken, trimmed, only
    // when the project has none.
    if (DataBase.antrag == null && info != null && info.getAntragsNummer() != null)
      DataBase.antrag = info.getAntragsNummer().trim();
  }

  protected void setReadParameters() {
    readPunktExtends = NasIOProperties.readPunktExtends();
    readBGU = NasIOProperties.readBGU();
    readBBU = NasIOProperties.readBBU();
    readTopo = NasIOProperties.readTopo();
    readUnusedPoints = NasIOProperties.readUnusedPoints();
    readBoden = NasIOProperties.readBoden();
    updateDokuUnused = NasIOProperties.infoUpdateUnused();
    // reportModelError is reset here on every read, so the model checks in linkPoints run only if
    // it is set to true after this call.
    reportModelError = false;
  }

  /**
   * Verknuepft die Punkte mit ihren Punktorten und fuehrt sie in die Datenbasis (DataBase.P,
   * unter ihrer gml:id in DataBase.NAS_OBJECTS).
   */
  protected void computeData() {
    // neu receives the points newly entered into DataBase.P, the only ones that may be removed
    // again below; points that were already in the data base stay even when no object uses them.
    Vector neu = new Vector();
    linkPoints(DataBase.P, DataBase.NAS_OBJECTS, true, neu);
    // computeObjects may add ring vertex points to DataBase.P; they are part of the used points it
    // returns, so they survive the filter below.
    Hashtable used = computeObjects(DataBase.P);
    if (!readUnusedPoints) {
      for (Enumeration en = neu.elements(); en.hasMoreElements();) {
        Punkt p = (Punkt) en.nextElement();
        if (used.get(p) == null)
          DataBase.P.remove(p.nr);
      }
      // Every gml:id whose point is no longer the one stored under its number in DataBase.P is
      // dropped, so NAS_OBJECTS keeps only points still in the table.
      for (Enumeration en = DataBase.NAS_OBJECTS.keys(); en.hasMoreElements();) {
        Object id = en.nextElement();
        Punkt p = DataBase.NAS_OBJECTS.get(id);
        if (DataBase.P.get(p.nr) != p)
          DataBase.NAS_OBJECTS.remove(id);
      }
    }
    // Clearing ends one reading: the next file or batch starts with empty collections.
    punkte.clear();
    pOrte.removeAllElements();
    objekte.removeAllElements();
    Alkis.killModelHash();
  }

  // ************************* Features *************************

  /**
   * Liest alle Features der Datei: die member einer FeatureCollection, die Objekte in wfs:Insert
   * und wfs:Replace eines Fortfuehrungsauftrags (mit vorangestellter WFS_INSERT, WFS_REPLACE).
   */
  private void readFeatures() throws IException {
    // memberName is the member element name NasInfo found in the file, if any; featureMember and
    // member are accepted in every case.
    String memberName = info != null ? info.getMemberName() : null;
    if (threadCount > 0)
      parser = Executors.newFixedThreadPool(threadCount);
    try {
      reader = createReader();
      // sb holds a window of the file text, start is the search position in it and pos the number
      // of characters read for the progress (each line end counts as one).
      StringBuffer sb = new StringBuffer(8192);
      long pos = 0;
      boolean eof = false;
      int start = 0;
      while (!aborted) {
        // A comment counts as a complete tag only with its closing -->, so a '>' inside a comment
        // does not end it.
        int lt = sb.indexOf("<", start);
        int end = lt < 0 ? -1 : tagEnd(sb, lt);
        if (end < 0) {
          // Tag noch nicht vollstaendig im Puffer
          if (eof)
            break;
          // Without a tag start the whole buffer is dropped, otherwise only the text before the
          // unfinished tag; then one more line is appended and the search starts again at the
          // buffer start.
          if (lt < 0)
            sb.setLength(0);
          else
            sb.delete(0, lt);
          start = 0;
          // Progress is reported after each line read while looking for a tag; inside a member it
          // is reported once the closing tag is in the buffer.
          String line = reader.readLine();
          if (line == null) {
            eof = true;
            continue;
          }
          sb.append(line).append('\n');
          pos += line.length() + 1;
          setFileProgress(pos);
          continue;
        }
        String ident = tagName(sb, lt);
        // The prefix is removed for the comparison, e.g. wfs:Insert gives Insert; a closing tag
        // has an empty name and is skipped like every other tag.
        String tag = ident.substring(ident.indexOf(':') + 1);
        int op;
        if (ident.equals(memberName) || tag.equals("featureMember") || tag.equals("member"))
          op = WFS_NORMAL;
        else if (tag.equals("Insert"))
          op = WFS_INSERT;
        else if (tag.equals("Replace"))
          op = WFS_REPLACE;
        else {
          start = end + 1;
          continue;
        }
        // A self-closing member such as <gml:featureMember/> has no content and gives no feature.
        if (sb.charAt(end - 1) == '/') { // leeres Element
          start = end + 1;
          continue;
        }
        // The content runs up to the first matching closing tag after the start tag; lines are
        // appended until it is in the buffer, and a file that ends before it is an error.
        String close = "</" + ident + ">";
        int ci;
        while ((ci = sb.indexOf(close, end)) < 0) {
          String line = reader.readLine();
          if (line == null)
            throw new IFileInputException("Datei " + inFile.getName() + ": " + close + " fehlt");
          sb.append(line).append('\n');
          pos += line.length() + 1;
        }
        setFileProgress(pos);
        // Only the text between start and closing tag is handed on, then everything through the
        // closing tag is removed from the buffer.
        splitFeatures(sb.substring(end + 1, ci), op);
        sb.delete(0, ci + close.length());
        start = 0;
      }
    }
    catch (IException e) {
      // Own input errors pass unchanged; an IOException after userAbort comes from the closed
      // reader and ends the read without an error.
      throw e;
    }
    catch (IOException e) {
      if (!aborted)
        throw new IFileInputException("Fehler beim Lesen der Datei " + inFile.getName() + ": " + e.getMessage());
    }
    finally {
      // Whatever the outcome the file is closed and the pool shut down and awaited, so no parse
      // task is still running when read() goes on to computeData or the exception reaches the
      // caller.
      try {
        if (reader != null)
          reader.close();
      }
      catch (IOException e) {
      }
      reader = null;
      if (parser != null) {
        parser.shutdown();
        try {
          // Waits for the tasks already queued; an interruption ends the wait early.
          parser.awaitTermination(1, TimeUnit.DAYS);
        }
        catch (InterruptedException e) {
        }
        parser = null;
      }
    }
  }

  /**
   * Gibt jedes Element der obersten Ebene von <i>content</i> als Feature an parseFeature
   * (Filter eines Replace werden uebergangen).
   */
  private void splitFeatures(String content, int op) {
    // content is the text inside one member, Insert or Replace; each element on its top level is
    // one feature.
    int start = 0;
    int lt;
    while ((lt = content.indexOf('<', start)) >= 0) {
      int end = content.indexOf('>', lt);
      if (end < 0)
        return;
      String ident = tagName(content, lt);
      // Closing tags (empty name), comments, declarations and processing instructions are passed
      // over.
      if (ident.length() == 0 || ident.charAt(0) == '!' || ident.charAt(0) == '?') {
        start = end + 1;
        continue;
      }
      int fin;
      // A self-closing element ends after its '>'; otherwise the feature runs through the first
      // matching closing tag, whose length is the name plus the three characters of </ and >.
      if (content.charAt(end - 1) == '/')
        fin = end + 1;
      else {
        int ci = content.indexOf("</" + ident + ">", end);
        if (ci < 0)
          return;
        fin = ci + ident.length() + 3;
      }
      String tag = ident.substring(ident.indexOf(':') + 1);
      if (!tag.equals("Filter")) {
        String feature = content.substring(lt, fin);
        // For Insert and Replace the operation digit is put in front of the text, e.g. 1<...;
        // parseFeature takes it off again.
        handOn(op == WFS_NORMAL ? feature : op + feature);
      }
      start = fin;
    }
  }

  private void handOn(final String feature) {
    // Without a pool the feature is parsed at once in the reading thread; with one, tasks finish
    // in any order, so the order in punkte, pOrte and objekte may differ from the file.
    if (parser == null)
      parseFeature(feature);
    else
      parser.execute(new Runnable() {
        public void run() {
          parseFeature(feature);
        }
      });
  }

  /** Index des '>', das den Tag bei <i>lt</i> schliesst, -1 wenn es noch fehlt. */
  private static int tagEnd(StringBuffer sb, int lt) {
    // A tag starting with <!- is taken as a comment, and the result is the index of the '>' of its
    // -->, two places after where --> starts.
    if (sb.length() > lt + 3 && sb.charAt(lt + 1) == '!' && sb.charAt(lt + 2) == '-') {
      int c = sb.indexOf("-->", lt);
      return c < 0 ? -1 : c + 2;
    }
    return sb.indexOf(">", lt);
  }

  /**
   * The name runs from after '<' to the first blank, '>' or '/', e.g. <gml:pos srsDimension="3">
   * gives gml:pos and </gml:pos> gives an empty string.
   */
  private static String tagName(CharSequence s, int lt) {
    int i = lt + 1;
    while (i < s.length()) {
      char c = s.charAt(i);
      if (Character.isWhitespace(c) || c == '>' || c == '/')
        break;
      i++;
    }
    return s.subSequence(lt + 1, i).toString();
  }

  /**
   * Parst ein Feature; eine vorangestellte Ziffer ist die WFS-Operation (WFS_INSERT,
   * WFS_REPLACE), deren gml:id die Zeit der Version angehaengt hat.
   */
  protected void parseFeature(String feature) {
    try {
      int op = WFS_NORMAL;
      // Only the first character is read as the operation, enough for the one-digit WFS_INSERT and
      // WFS_REPLACE; a feature from a plain member starts with '<'.
      if (Character.isDigit(feature.charAt(0))) {
        op = Integer.parseInt(feature.substring(0, 1));
        feature = feature.substring(1);
      }
      XMLElement featureElem = new XMLElement();
      featureElem.parseString(feature);
      String gmlID = featureElem.getStringAttribute("gml:id");
      // The gml:id is cut to 16 characters, the length gmlId keeps for references, so the
      // istTeilVon links of the Punktorte match the keys in punkte.
      if (op != WFS_NORMAL && gmlID != null && gmlID.length() > 16)
        gmlID = gmlID.substring(0, 16);
      int key = Alkis.getOska(featureElem.getName());

      switch (key) {
        case 11003:
        case 13001:
        case 13002:
        case 13003:
        case 19001:
        case 19002:
        case 19003:
        case 19004:
        case 31005:
        case 51011:
        case 61009:
          // A point object without gml:id cannot be linked to a Punktort and is not kept; a later
          // feature with the same gml:id replaces an earlier one.
          if (gmlID != null)
            punkte.put(gmlID, parsePunkt(featureElem, key));
          break;
        case 14002:
        case 14003:
        case 14004:
          pOrte.addElement(parsePunktort(key, featureElem));
          break;
        case 11001:
          objekte.addElement(parseFlurstueck(featureElem));
          break;
        case 31001:
          objekte.addElement(parseGebaeude(featureElem));
          break;
        case 72001:
          if (readBoden)
            objekte.addElement(parseBoden(featureElem));
          break;
        // Any other key strictly between 41000 and 45000 is read as a Nutzung with that key; keys
        // outside every case are ignored.
        default:
          // tatsaechliche Nutzung
          if (key > 41000 && key < 45000)
            objekte.addElement(parseNutzung(featureElem, key));
          break;
      }
    }
    catch (Exception e) {
      // Any failure, e.g. a non-numeric value in Integer.parseInt, drops only this feature; the
      // exception is collected and reading goes on.
      addException(e);
    }
  }

  // ************************* Punkte *************************

  /**
   * Ein Punktobjekt: Punktkennung, Vermarkung und (mit readPunktExtends) die uebrigen Attribute.
   * Koordinaten und Ortsparameter kommen aus dem Punktort (linkPoints).
   */
  protected synchronized Punkt parsePunkt(XMLElement feature, int oska) {
    // synchronized like the other parse methods: in the pool several threads parse XML at the same
    // time, but the objects are built and free numbers taken one at a time.
    Punkt p = new Punkt();
    PunktParameterALKIS par;
    PunktParameterALKISExt ext = null;
    if (readPunktExtends) {
      // With readPunktExtends par and ext are the same object, which also keeps the object type
      // and the common attributes; otherwise ext stays null and the extra attributes below are
      // skipped.
      par = ext = new PunktParameterALKISExt();
      ext.setPunktArt(oska);
      ext.setPunktObjektAttributes(parseObjekt(feature));
    }
    else
      par = new PunktParameterALKIS();
    // Preliminary Punktart with Punktort type 0; linkPoints sets it again from the Punktort, e.g.
    // 11003 gives 20 here and 29 with a Punktort of type 14003.
    par.setPa(punktArt(oska, 0));

    for (Enumeration en = feature.enumerateChildren(); en.hasMoreElements();) {
      XMLElement child = (XMLElement) en.nextElement();
      String name = localName(child);
      String value = child.getContent() != null ? child.getContent().trim() : "";
      if (name.equals("punktkennung")) {
        String pkn = deleteLetters(value);
        // An empty result of deleteLetters gets the next free number; with a reduction of 1000000
        // the number 1000123 becomes 123, while 500 stays 500 because it is not greater.
        long nr = pkn.length() > 0 ? Long.parseLong(pkn) : getFreeNumber(null);
        if (nr > NasIOProperties.getImportPnrReduction())
          nr -= NasIOProperties.getImportPnrReduction();
        p.nr = nr;
      }
      else if (name.equals("abmarkung_Marke") || name.equals("vermarkung_Marke"))
        par.setVa(Integer.parseInt(value));
      else if (name.equals("bemerkungZurAbmarkung"))
        par.setVb(Integer.parseInt(value));
      else if (name.equals("art"))
        par.setArt(Integer.parseInt(value));
      else if (ext != null) {
        String href = child.getStringAttribute("xlink:href");
        if (name.equals("zustaendigeStelle")) {
          XMLElement land = findChild(child, "land");
          XMLElement stelle = findChild(child, "stelle");
          // Packed as land * 10000 + stelle, e.g. land 12 and stelle 345 give 120345.
          if (land != null && stelle != null)
            ext.setZst(Integer.parseInt(land.getContent().trim()) * 10000
                       + Integer.parseInt(stelle.getContent().trim()));
        }
        else if (name.equals("sonstigeEigenschaft"))
          ext.addSoe(value);
        else if (name.equals("zeitpunktDerEntstehung"))
          ext.setZde(value);
        else if (name.equals("zeigtAuf"))
          ext.setZau(href);
        else if (name.equals("hat"))
          ext.addHat(href);
        else if (name.equals("gehoertZu")) {
          // The first gehoertZu goes to Gzu, each further one to Mit.
          if (ext.hasGzu())
            ext.addMit(href);
          else
            ext.setGzu(href);
        }
        else if (name.equals("beziehtSichAuf"))
          ext.setBsa(href);
      }
    }
    p.initParameter(par);
    return p;
  }

  /**
   * Ein Punktort: Verweis auf den Punkt (istTeilVon), Position und Qualitaetsangaben.
   */
  protected synchronized AX_Punktort parsePunktort(int oska, XMLElement feature) {
    // The Punktort keeps the id of its point in link; linkPoints later copies its position and
    // parameters into that point.
    AX_Punktort ort = new AX_Punktort(oska);
    if (readPunktExtends)
      ort.setObjektAttributes(parseObjekt(feature));

    for (Enumeration en = feature.enumerateChildren(); en.hasMoreElements();) {
      XMLElement child = (XMLElement) en.nextElement();
      String name = localName(child);
      String value = child.getContent() != null ? child.getContent().trim() : "";
      // gmlId reduces the reference to the bare id cut to 16 characters, the form of the keys in
      // punkte.
      if (name.equals("istTeilVon"))
        ort.link = gmlId(child.getStringAttribute("xlink:href"));
      else if (name.equals("position")) {
        // findChild searches at any depth, so Point and pos are found even when nested under
        // further elements of position.
        XMLElement point = findChild(child, "Point");
        XMLElement pos = findChild(child, "pos");
        if (pos != null) {
          // The values are y (Rechtswert), x and an optional height; a pos with fewer than two
          // values throws, and parseFeature drops the whole Punktort.
          String[] koo = pos.getContent().trim().split("\\s+");
          ort.y = Double.parseDouble(koo[0]);
          if (ort.y < NasIOProperties.getImportYReduction())
            ort.y += NasIOProperties.getImportYReduction();
          ort.x = Double.parseDouble(koo[1]);
          if (koo.length > 2)
            ort.z = Double.parseDouble(koo[2]);
        }
        String srsName = point != null ? point.getStringAttribute("srsName") : null;
        // cooIsStandard is set only when the srsName of the Point is listed in the file's
        // coordinate systems; otherwise the value of AX_Punktort stays.
        if (srsName != null && info != null && info.getCooSystems().get(srsName) != null)
          ort.cooIsStandard = ((Boolean) info.getCooSystems().get(srsName)).booleanValue();
      }
      else if (name.equals("kartendarstellung"))
        ort.kartendarstellung = IFormat.parseBoolean(value);
      else if (name.equals("koordinatenstatus"))
        ort.koordinatenstatus = Short.parseShort(value);
      else if (name.equals("hinweise"))
        ort.hinweise = value;
      else if (name.equals("ueberpruefungsdatum"))
        ort.ueberpruefungsdatum = value;
      else if (name.equals("qualitaetsangaben")) {
        XMLElement e;
        if ((e = findChild(child, "AX_LI_ProcessStep_Punktort_Description")) != null)
          ort.entstehungsart = (short) EntstehungsArt.parseString(e.getContent().trim());
        if ((e = findChild(child, "DateTime")) != null)
          ort.stepDateTime = e.getContent().trim();
        if ((e = findChild(child, "AX_Datenerhebung_Punktort")) != null)
          ort.entstehungsqual = Short.parseShort(e.getContent().trim());
        if ((e = findChild(child, "genauigkeitsstufe")) != null)
          ort.genauigkeitsstufe = Short.parseShort(e.getContent().trim());
        if ((e = findChild(child, "genauigkeitswert")) != null)
          ort.genauigkeitswert = Float.parseFloat(e.getContent().trim());
        // Stored as 2 for true and 1 for false.
        if ((e = findChild(child, "lagezuverlaessigkeit")) != null)
          ort.lagezuverlaessigkeit = (short) (IFormat.parseBoolean(e.getContent().trim()) ? 2 : 1);
      }
    }
    return ort;
  }

  /**
   * Die gemeinsamen Objektattribute eines Features.
   */
  protected AA_Objekt parseObjekt(XMLElement feature) {
    // Used only with readPunktExtends, for point objects and Punktorte alike; a missing beginnt or
    // endet is passed as 0.
    AA_Objekt obj = new AA_Objekt();
    obj.setIdentifikator(feature.getStringAttribute("gml:id"));
    for (Enumeration en = feature.enumerateChildren(); en.hasMoreElements();) {
      XMLElement child = (XMLElement) en.nextElement();
      String name = localName(child);
      if (name.equals("lebenszeitintervall")) {
        XMLElement b = findChild(child, "beginnt");
        XMLElement e = findChild(child, "endet");
        obj.setLebenszeitintervall(AA_Lebenszeitintervall.create(
          b != null ? IFormat.parseDateTimeISO(b.getContent().trim()) : 0,
          e != null ? IFormat.parseDateTimeISO(e.getContent().trim()) : 0));
      }
      else if (name.equals("modellart")) {
        XMLElement stm = findChild(child, "advStandardModell");
        XMLElement som = findChild(child, "sonstigesModell");
        obj.addModellart(AA_Modellart.create(stm != null ? stm.getContent().trim() : null,
                                             som != null ? som.getContent().trim() : null));
      }
      else if (name.equals("anlass"))
        obj.addAnlass(A_Anlass.create(child.getContent().trim(), child.getStringAttribute("xlink:href")));
      else if (name.equals("zeigtAufExternes")) {
        XMLElement art = findChild(child, "art");
        XMLElement fdo = findChild(child, "name");
        XMLElement uri = findChild(child, "uri");
        obj.addZeigtAufExternes(AA_Fachdatenverbindung.create(
          art != null ? art.getContent().trim() : null,
          fdo != null ? fdo.getContent().trim() : null,
          uri != null ? uri.getContent().trim() : null));
      }
      else if (name.equals("istTeilVon"))
        obj.addIstTeilVon(child.getStringAttribute("xlink:href"));
    }
    return obj;
  }

  /**
   * Die Punktart aus der Objektart des Punkts und der des Punktorts (AU: unabhaengig).
   */
  private static int punktArt(int oska, int oart) {
    // Gives -1 for any object type not listed; only 11003, 31005 and 51011 depend on the Punktort
    // type, which is 0 while no Punktort is known.
    switch (oska) {
      case 13001: return 10;
      case 13002: return 11;
      case 11003: return oart == 14003 ? 29 : 20;
      case 31005: return oart == 14003 ? 39 : 30;
      case 51011: return oart == 14003 ? 49 : 40;
      case 61009: return 50;
      case 13003: return 60;
      case 19001: return 71;
      case 19002: return 72;
      case 19003: return 73;
      case 19004: return 74;
    }
    return -1;
  }

  /**
   * Gibt jedem Punkt Koordinaten und Ortsparameter seines Punktorts (ein Punktort AG oder TA
   * geht einem AU vor) und traegt ihn in <i>pt</i> und unter seiner gml:id in <i>gmlHash</i>
   * ein. Mit <i>update</i> werden Punkte, die in <i>pt</i> schon stehen, bestaetigt oder
   * fortgefuehrt (NasIOProperties), sonst gilt der Lesemodus des Readers.
   */
  protected void linkPoints(PunktTable pt, Hashtable gmlHash, boolean update) {
    // For callers that do not need the list of new points.
    linkPoints(pt, gmlHash, update, new Vector());
  }

  /**
   * Wie linkPoints, <i>neu</i> sammelt die Punkte, die neu in <i>pt</i> eingetragen wurden.
   */
  private void linkPoints(PunktTable pt, Hashtable gmlHash, boolean update, Vector neu) {
    // linked records which points already got a Punktort; unused collects the Punktorte that were
    // not applied.
    Hashtable linked = new Hashtable();
    Vector unused = new Vector();
    // Pass 0 takes every Punktort whose type is not 14003, pass 1 those of type 14003; since only
    // the first Punktort of a point is applied, any other type wins over 14003 whatever the order
    // in the file.
    for (int pass = 0; pass < 2; pass++) {
      for (Enumeration en = pOrte.elements(); en.hasMoreElements();) {
        AX_Punktort ort = (AX_Punktort) en.nextElement();
        if ((ort.oart == 14003) != (pass == 1))
          continue;
        Punkt p = ort.link != null ? (Punkt) punkte.get(ort.link) : null;
        // A Punktort whose point is missing, or whose point already has a position, is set aside.
        if (p == null || linked.get(ort.link) != null) {
          unused.addElement(ort);
          continue;
        }
        linked.put(ort.link, p);
        // The point takes y, x and height from its Punktort, then its parameters and the final
        // Punktart; isUse marks the Punktort as applied.
        p.y = ort.y;
        p.x = ort.x;
        p.h = (float) ort.z;
        PunktParameterALKIS par = (PunktParameterALKIS) p.getParameter();
        // The object type comes from the extended parameter when there is one, else from getOska;
        // punktArt combines it with the Punktort type.
        int oska = par instanceof PunktParameterALKISExt
          ? ((PunktParameterALKISExt) par).getPunktArt() : par.getOska();
        par.setOrtParameters(ort);
        par.setPa(punktArt(oska, ort.oart));
        p.initParameter(par);
        ort.isUse = true;
        // Points of Punktart 39, 49 or 50 are kept out of pt and gmlHash when their option is off,
        // although they count as linked; a ring vertex at such a point then gets a new point in
        // computeObjects.
        if ((par.getPa() == 39 && !readBGU) || (par.getPa() == 49 && !readBBU)
            || (par.getPa() == 50 && !readTopo))
          continue;
        // gmlHash maps the id to the point that stays in the table: the existing one if
        // updatePunkt or savePunkt returns it, else the file point.
        Punkt old = update ? updatePunkt(pt, p) : savePunkt(p, pt);
        gmlHash.put(ort.link, old != null ? old : p);
        // Only a point stored under its own number in pt counts as new.
        if (old == null && pt.get(p.nr) == p)
          neu.addElement(p);
      }
    }

    // Linked never means no Punktort; a set-aside Punktort is reported only when its point is
    // missing, not when it is a second Punktort of a linked point.
    if (reportModelError) {
      for (Enumeration en = punkte.keys(); en.hasMoreElements();) {
        Object id = en.nextElement();
        if (linked.get(id) == null)
          addException(new IFileInputException(getErrorKey() + "Punkt "
            + ((Punkt) punkte.get(id)).nr + " (" + id + ") hat keinen Punktort"));
      }
      for (Enumeration en = unused.elements(); en.hasMoreElements();) {
        AX_Punktort ort = (AX_Punktort) en.nextElement();
        if (punkte.get(ort.link) == null)
          addException(new IFileInputException(getErrorKey() + "Punktort "
            + IFormat.f_3.format(ort.y) + " " + IFormat.f_3.format(ort.x) + " geh\u00f6rt zu keinem Punkt"));
      }
    }

  }

  /**
   * Ein Bestandspunkt aus der NAS-Datei gegen den Punkt gleicher Nummer der Datenbasis: gleich
   * ist eine Bestaetigung, sonst wird der Punkt als fortgefuehrt markiert und/oder ersetzt.
   * Ein ungenutzter Punkt ist einer, der nicht fortgefuehrt wird. Liefert den Punkt der
   * Datenbasis, null fuer einen neuen Punkt.
   */
  private Punkt updatePunkt(PunktTable pt, Punkt p) {
    // Without a point of that number the file point is saved as new, with an optional message.
    Punkt old = (Punkt) pt.get(p.nr);
    if (old == null) {
      if (NasIOProperties.infoInsert())
        addException(new Exception(getErrorKey() + "Punkt " + p.nr + " eingef\u00fcgt"));
      return savePunkt(p, pt);
    }
    boolean used = old.isFortfuehrung();
    PunktParameter np = p.getParameter();
    // Compared rounded to millimetres, e.g. 100.0004 and 100.0001 both give 100000 and are equal,
    // while 100.0006 gives 100001.
    boolean sameKoo = Math.rint(old.y * 1000) == Math.rint(p.y * 1000)
      && Math.rint(old.x * 1000) == Math.rint(p.x * 1000);
    boolean same = sameKoo && np.equalsModel(old.getParameter());
    if (same) {
      // A confirmation is reported for points in use (isFortfuehrung), or for every point when
      // infoConfirmUnused is set.
      if (NasIOProperties.infoConfirm() && (used || NasIOProperties.infoConfirmUnused()))
        addException(new Exception(getErrorKey() + "Punkt " + p.nr + " best\u00e4tigt"));
      return old;
    }
    // Marking and replacing are separate options: a point may be marked without new values or
    // replaced without a mark; the data base point is returned either way.
    if (NasIOProperties.markUpdatePoints())
      old.setFortfuehrung(true);
    if (NasIOProperties.replaceUpdatePoints()) {
      old.y = p.y;
      old.x = p.x;
      old.h = p.h;
      old.initParameter(np);
    }
    // The message names Koordinaten when they differ, followed by the differing model attributes.
    if (NasIOProperties.infoUpdate() && (used || updateDokuUnused))
      addException(new Exception(getErrorKey() + "Punkt " + p.nr + " weicht vom Bestand ab: "
        + (sameKoo ? "" : "Koordinaten ") + np.differencedModelAttributes(old.getParameter())));
    return old;
  }

  // ************************* Flaechenobjekte *************************

  /**
   * Ein Flurstueck: Gemarkung (Land und Gemarkungsnummer), Flur, Zaehler, Nenner, Gemeinde
   * (Land, Regierungsbezirk, Kreis, Gemeinde) und die amtliche Flaeche.
   */
  protected synchronized Object[] parseFlurstueck(XMLElement feature) {
    Flurstueck flst = new Flurstueck();
    flst.setArt(700);
    flst.setTeil(0);
    XMLElement e;
    if ((e = findChild(feature, "gemarkung")) != null)
      flst.setGemarkung(intOf(e, "land") * 10000 + intOf(e, "gemarkungsnummer"));
    if ((e = findChild(feature, "flurnummer")) != null)
      flst.setFlur(Integer.parseInt(e.getContent().trim()));
    if ((e = findChild(feature, "flurstuecksnummer")) != null) {
      flst.setZaehler(intOf(e, "zaehler"));
      flst.setNenner(intOf(e, "nenner"));
    }
    if ((e = findChild(feature, "gemeindezugehoerigkeit")) != null)
      flst.setGemeinde(((intOf(e, "land") * 10 + intOf(e, "regierungsbezirk")) * 100
                        + intOf(e, "kreis")) * 1000 + intOf(e, "gemeinde"));
    if ((e = findChild(feature, "amtlicheFlaeche")) != null)
      flst.setBuchFlaeche(Double.parseDouble(e.getContent().trim()));
    // Ring vertices without a point get Punktart -1.
    return parseFlaeche(flst, 11001, feature, -1);
  }

  /**
   * Ein Gebaeude, die Gebaeudefunktion wird seine Funktion.
   */
  protected synchronized Object[] parseGebaeude(XMLElement feature) {
    Gebaeude geb = new Gebaeude();
    XMLElement e = findChild(feature, "gebaeudefunktion");
    if (e != null)
      geb.setFunktion(Integer.parseInt(e.getContent().trim()));
    return parseFlaeche(geb, 31001, feature, -1);
  }

  /**
   * Eine Flaeche der tatsaechlichen Nutzung, der Nutzungsartenschluessel aus Objektart, Funktion
   * (Vegetationsmerkmal), Hauptnutzung (Art der Bebauung, Abbaugut, Primaerenergie ...) und Zustand.
   */
  protected synchronized Object[] parseNutzung(XMLElement feature, int oska) {
    int funktion = intOf(feature, "funktion");
    // funktion falls back to vegetationsmerkmal when it is missing or 0.
    if (funktion == 0)
      funktion = intOf(feature, "vegetationsmerkmal");
    int haupt = 0;
    String[] hn = {"artDerBebauung", "abbaugut", "primaerenergie", "lagergut", "foerdergut", "nutzung"};
    // The Hauptnutzung is the first of these attributes with a nonzero value, in the order listed.
    for (int i = 0; i < hn.length && haupt == 0; i++)
      haupt = intOf(feature, hn[i]);
    Nutzung nutzung = new Nutzung(Alkis.createNutzungsart(oska, funktion, haupt, intOf(feature, "zustand")), oska);
    // Ring vertices without a point become points of Punktart 91.
    return parseFlaeche(nutzung, oska, feature, 91);
  }

  /**
   * Eine Bodenschaetzung: Kulturart, Bodenart, Zustands- oder Bodenstufe, Entstehungsart,
   * Klimastufe und Wasserverhaeltnisse (aus einem Attribut), Boden- und Ackerzahl.
   */
  protected synchronized Object[] parseBoden(XMLElement feature) {
    BodenSchaetzung boden = new BodenSchaetzung();
    boden.setKulturArt(intOf(feature, "kulturart"));
    boden.setBodenArt(intOf(feature, "bodenart"));
    boden.setStufe(intOf(feature, "zustandsstufeOderBodenstufe"));
    for (Enumeration en = feature.enumerateChildren(); en.hasMoreElements();) {
      XMLElement child = (XMLElement) en.nextElement();
      String name = localName(child);
      String value = child.getContent().trim();
      if (name.equals("entstehungsartOderKlimastufeWasserverhaeltnisse")) {
        // One attribute carries three kinds of code, told apart by range: below 6000
        // Entstehungsart, 6000 to 6999 Klimastufe, from 7000 Wasserverhaeltnisse.
        int code = Integer.parseInt(value);
        if (code < 6000)
          boden.setEntstehungsArt(code);
        else if (code < 7000)
          boden.setKlimaStufe(code);
        else
          boden.setWasserStufe(code);
      }
      else if (name.equals("bodenzahlOderGruenlandgrundzahl"))
        boden.setBodenZahl(value);
      else if (name.equals("ackerzahlOderGruenlandzahl"))
        boden.setWertZahl(value);
    }
    return parseFlaeche(boden, 72001, feature, -1);
  }

  /**
   * Die einfachen Attribute eines Flaechenobjekts (mehrfache mit laufender Nummer) und die
   * Umringe seiner Position; <i>punktArt</i> ist die Punktart fuer Umringpunkte, zu denen es keinen
   * Punkt gibt (-1: ohne, 91: Nutzungsartenpunkt).
   */
  private Object[] parseFlaeche(GObject obj, int oska, XMLElement feature, int punktArt) {
    // The result is the triple read by computeObjects: [0] the object, [1] its rings, [2] the
    // Punktart for new vertex points.
    obj.setOska(oska);
    Vector rings = new Vector();
    for (Enumeration en = feature.enumerateChildren(); en.hasMoreElements();) {
      XMLElement child = (XMLElement) en.nextElement();
      String name = localName(child);
      if (name.equals("position"))
        collectRings(child, rings);
      else if (child.countChildren() == 0 && child.getContent().trim().length() > 0
               && !child.getName().startsWith("gml:")) {
        // Leaf elements with text, except gml: ones, become attributes; a repeated name is stored
        // as name, name2, name3 and so on.
        String key = name;
        for (int i = 2; obj.getAttribute(key) != null; i++)
          key = name + i;
        obj.setAttribute(key, child.getContent().trim());
      }
    }
    return new Object[] {obj, rings, new Integer(punktArt)};
  }

  /**
   * Sammelt die aeusseren und inneren Umringe einer GML-Flaeche; ein Umring ist ein Vector von
   * {y, x, Radius des folgenden Stuecks}, sein letzter Punkt ist sein erster.
   */
  private void collectRings(XMLElement e, Vector rings) {
    // Walks down the position element at any depth; each exterior or interior is one ring built
    // from all its segments.
    for (Enumeration en = e.enumerateChildren(); en.hasMoreElements();) {
      XMLElement child = (XMLElement) en.nextElement();
      String name = localName(child);
      if (name.equals("exterior") || name.equals("interior")) {
        Vector ring = new Vector();
        collectSegments(child, ring);
        // A closed ring repeats its first point, so more than 3 entries means at least three
        // corners: A,B,C,A is kept, A,B,A is dropped.
        if (ring.size() > 3)
          rings.addElement(ring);
      }
      else
        collectRings(child, rings);
    }
  }

  private void collectSegments(XMLElement e, Vector ring) {
    for (Enumeration en = e.enumerateChildren(); en.hasMoreElements();) {
      XMLElement child = (XMLElement) en.nextElement();
      String name = localName(child);
      // The element around the posList decides the kind: Arc and ArcString are read as arcs,
      // everything else as straight lines; srsDimension defaults to 2.
      if (name.equals("posList")) {
        String dim = child.getStringAttribute("srsDimension");
        String tag = localName(e);
        addSegment(ring, child.getContent().trim().split("\\s+"),
                   dim != null ? Integer.parseInt(dim) : 2,
                   tag.equals("Arc") || tag.equals("ArcString"));
      }
      else
        collectSegments(child, ring);
    }
  }

  /**
   * Haengt die Punkte eines Stuecks an den Umring; bei einem Bogen sind die Punkte Anfang,
   * Bogenpunkt, Ende (, Bogenpunkt, Ende ...), der Radius gehoert zum Anfang (positiv: im
   * Uhrzeigersinn).
   */
  private void addSegment(Vector ring, String[] koo, int dim, boolean arc) {
    // Values are grouped per point by dim, so a height value is skipped; an incomplete group at
    // the end is dropped by the integer division.
    int n = koo.length / dim;
    double[] ys = new double[n];
    double[] xs = new double[n];
    for (int i = 0; i < n; i++) {
      ys[i] = Double.parseDouble(koo[i * dim]);
      if (ys[i] < NasIOProperties.getImportYReduction())
        ys[i] += NasIOProperties.getImportYReduction();
      xs[i] = Double.parseDouble(koo[i * dim + 1]);
    }
    // Arcs advance by two, so the middle point of each arc is not added, only start and end
    // points.
    for (int i = 0; i < n; i += arc ? 2 : 1) {
      double[] last = ring.isEmpty() ? null : (double[]) ring.lastElement();
      double[] v;
      // A point equal to the millimetre to the ring's last one is not added again; the existing
      // entry is used, so the end of one segment and the start of the next become one entry, which
      // then carries the radius.
      if (last != null && kooKey(last[0], last[1]).equals(kooKey(ys[i], xs[i])))
        v = last;
      else {
        v = new double[] {ys[i], xs[i], 0};
        ring.addElement(v);
      }
      // Radius of the circle through start, middle and end is a*b*c/(2*cross), cross being twice
      // the signed triangle area: (y,x) points (0,0), (1,1), (2,0) give a=b=1.4142, c=2, cross=2
      // and radius 1; collinear points leave 0, a straight line.
      if (arc && i + 2 < n) {
        double a = Math.hypot(ys[i + 1] - ys[i], xs[i + 1] - xs[i]);
        double b = Math.hypot(ys[i + 2] - ys[i + 1], xs[i + 2] - xs[i + 1]);
        double c = Math.hypot(ys[i + 2] - ys[i], xs[i + 2] - xs[i]);
        double cross = (ys[i + 2] - ys[i]) * (xs[i + 1] - xs[i]) - (xs[i + 2] - xs[i]) * (ys[i + 1] - ys[i]);
        if (cross != 0)
          v[2] = a * b * c / (2 * cross);
      }
    }
  }

  /**
   * Bildet die Umringe der Flaechenobjekte aus Linien zwischen den Punkten von <i>pt</i> (ueber
   * ihre Koordinate), traegt die Objekte in die Datenbasis ein und liefert die genutzten Punkte.
   */
  protected Hashtable computeObjects(PunktTable pt) {
    // Index of every point of pt by its millimetre key; of two points with equal keys the later
    // one wins.
    Hashtable koo = new Hashtable();
    for (Enumeration en = pt.elements(); en.hasMoreElements();) {
      Punkt p = (Punkt) en.nextElement();
      koo.put(kooKey(p.y, p.x), p);
    }
    Hashtable used = new Hashtable();
    for (Enumeration en = objekte.elements(); en.hasMoreElements();) {
      Object[] o = (Object[]) en.nextElement();
      GObject obj = (GObject) o[0];
      int punktArt = ((Integer) o[2]).intValue();
      for (Enumeration re = ((Vector) o[1]).elements(); re.hasMoreElements();) {
        Vector ring = (Vector) re.nextElement();
        Punkt first = null;
        Punkt prev = null;
        double radius = 0;
        for (int i = 0; i < ring.size(); i++) {
          double[] v = (double[]) ring.elementAt(i);
          String key = kooKey(v[0], v[1]);
          Punkt p = (Punkt) koo.get(key);
          // A vertex without a point gets a new point with a free number and the object's
          // Punktart; it also goes into koo, so a vertex shared with a later object reuses it.
          if (p == null) {
            PunktParameterALKIS par = new PunktParameterALKIS();
            par.setPa(punktArt);
            p = new Punkt(getFreeNumber(pt), v[0], v[1]);
            p.initParameter(par);
            pt.put(p);
            koo.put(key, p);
          }
          // used collects every point a ring touches, for the filter in computeData.
          used.put(p, p);
          if (prev == null)
            first = p;
          else {
            Linie l = new Linie(i == 1 ? 1 : 0, prev, p);
            if (radius != 0) {
              l.setRadius(radius);
              l.setRadiusKoo(true);
            }
            obj.addElement(l);
          }
          prev = p;
          radius = v[2];
        }
        // The ring's last vertex equals its first, so the lines above already close it; each ring
        // then ends with this Linie of 9 from first without end point.
        obj.addElement(new Linie(9, first, null));
      }
      // initGeom runs before the object goes into its table; objects that are neither Flurstueck,
      // Gebaeude nor Nutzung go to BODEN, and a GeomException, e.g. a doubled Gebaeude in
      // GebaeudeTable.put, is collected while the other objects go on.
      obj.initGeom();
      try {
        if (obj instanceof Flurstueck)
          DataBase.FLST.put(obj);
        else if (obj instanceof Gebaeude)
          DataBase.GEB.put(obj);
        else if (obj instanceof Nutzung)
          DataBase.NUTZ.put(obj);
        else
          DataBase.BODEN.put(obj);
      }
      catch (GeomException e) {
        addException(e);
      }
    }
    return used;
  }

  private static String kooKey(double y, double x) {
    // Millimetre key of a coordinate: y 3456789.1234 and x 5812345.0006 give
    // 3456789123/5812345001.
    return (long) Math.rint(y * 1000) + "/" + (long) Math.rint(x * 1000);
  }

  /** Der Inhalt des ersten Elements <i>name</i> unter <i>e</i> als Zahl, 0 wenn es fehlt. */
  private static int intOf(XMLElement e, String name) {
    XMLElement c = findChild(e, name);
    // A present but empty or non-numeric element throws NumberFormatException, which parseFeature
    // records for the whole feature.
    return c != null ? Integer.parseInt(c.getContent().trim()) : 0;
  }

  // ************************* Hilfen *************************

  private static String localName(XMLElement e) {
    String name = e.getName();
    // gml:pos gives pos; a name without prefix is returned whole, as indexOf gives -1.
    return name.substring(name.indexOf(':') + 1);
  }

  /**
   * Das erste Element unter <i>e</i> (in beliebiger Tiefe) mit dem Namen ohne Praefix
   * <i>name</i>, null wenn es keins gibt.
   */
  protected static XMLElement findChild(XMLElement e, String name) {
    // Depth first in document order: the descendants of a child are searched before its next
    // sibling.
    for (Enumeration en = e.enumerateChildren(); en.hasMoreElements();) {
      XMLElement child = (XMLElement) en.nextElement();
      if (localName(child).equals(name))
        return child;
      XMLElement found = findChild(child, name);
      if (found != null)
        return found;
    }
    return null;
  }

  /**
   * Die gml:id aus einem Verweis ("urn:adv:oid:ID" oder "#ID"), ohne angehaengte Zeit.
   */
  private static String gmlId(String href) {
    if (href == null)
      return null;
    // The id starts after the last ':' or '#', e.g. #ABCDEFGHIJKLMNOPQR gives ABCDEFGHIJKLMNOP
    // after cutting to 16 characters.
    String id = href.substring(Math.max(href.lastIndexOf(':'), href.lastIndexOf('#')) + 1);
    return id.length() > 16 ? id.substring(0, 16) : id;
  }

  protected String getErrorKey() {
    // Prefix of every collected message; without an input file the name part is empty.
    return "NAS " + (inFile != null ? inFile.getName() : "") + ": ";
  }
}
