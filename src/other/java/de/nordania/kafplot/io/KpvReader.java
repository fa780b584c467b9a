/*
 * Loads a KafPlot binary data file from a file, URL or stream into a DataBase in two phases. A
 * constructor opens the stream, and read() then checks the header version, stores it in
 * KpvIOProperties.RVER, picks the Alk or Alkis model and reads the header fields. It then reads a
 * sequence of type-coded records, each sent by its leading byte to a DataBase table or a static
 * registry. After the stream is closed, the point references in measurements, conditions, lines,
 * transformations and remarks are swapped for the Punkt instances stored in db.P, and a
 * MessungParser completes the derived data.
 */
package de.nordania.kafplot.io;

import de.nordania.awt.IProgressViewer;
import de.nordania.io.IFileInputException;
import de.nordania.kafplot.Bedingung;
import de.nordania.kafplot.Bemerkung;
import de.nordania.kafplot.BodenSchaetzung;
import de.nordania.kafplot.DataBase;
import de.nordania.kafplot.DataContainerTable;
import de.nordania.kafplot.ErrorObject;
import de.nordania.kafplot.Flurstueck;
import de.nordania.kafplot.Gebaeude;
import de.nordania.kafplot.Gemeinde;
import de.nordania.kafplot.Grundbuchblatt;
import de.nordania.kafplot.KafPlotProperties;
import de.nordania.kafplot.KafPlotVersion;
import de.nordania.kafplot.KatAmt;
import de.nordania.kafplot.KoordinatenSystem;
import de.nordania.kafplot.Lagegenauigkeit;
import de.nordania.kafplot.Linie;
import de.nordania.kafplot.LinieParameter;
import de.nordania.kafplot.Messung;
import de.nordania.kafplot.MessungGewicht;
import de.nordania.kafplot.Nutzung;
import de.nordania.kafplot.NutzungsArt;
import de.nordania.kafplot.Punkt;
import de.nordania.kafplot.PunktParameter;
import de.nordania.kafplot.Riss;
import de.nordania.kafplot.TopObject;
import de.nordania.kafplot.TrafoGewicht;
import de.nordania.kafplot.TrafoPunkt;
import de.nordania.kafplot.TrafoSystem;
import de.nordania.kafplot.VermarkungsArt;
import de.nordania.kafplot.io.kpv.KpvIOProperties;
import de.nordania.kataster.model.Alk;
import de.nordania.kataster.model.Alkis;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Enumeration;

/**
 * Parser für KafPlot-Dateien. 
*/
public class KpvReader
        extends IDataReader {


  /**
   * Message used both for the console output and for the IFileInputException when read() runs out
   * of heap.
   */
  private static final String MEMORY_ERROR = 
        "Zu wenig Speicher zum Laden der Daten,\n "
      + "erhöhen Sie mit den Startoptionen '-Xms=256Mb -Xmx=256Mb' den Speicher";


  //-------------------------------------------------
  // Objekt-Daten
  // ---------------------------------------------------------------------------
  protected DataBase db = null;                   // Haupt-Objekt für Datenhaltung
  /**
   * Wrapped by each constructor; read() and userAbort() work on this single stream, so one
   * instance reads one source once.
   */
  protected DataInputStream in = null;              // Haupt-Lese-Datenstrom


  //-------------------------------------------------
  // Format-Daten
  // ---------------------------------------------------------------------------
  protected long fileLength = 0;


  // -------------------------------------Konstruktor
  /**              
   * Nimmt die Datei entgegen und bereitet die Methode read() dann zum Parsen vor.
   * 
   * @param file Datei, die geparst werden soll
   * @param data Datencontainer der Objekte aufnimmt.
   * @exception IFileInputException
  */
  public KpvReader(File file, DataBase data)
          throws IFileInputException {
    // Delegates with no progress viewer, so progress updates go to a null viewer in the
    // superclass.
    this(file, data, null);
  }


  // -------------------------------------Konstruktor
  /**              
   * Nimmt die Datei entgegen und bereitet die Methode read() dann zum Parsen vor.
   * 
   * @param file Datei, die geparst werden soll
   * @param data Datencontainer der Objekte aufnimmt.
   * @param view <code>IProgressViewer</code> to show the progress
   * @exception IFileInputException
  */
  public KpvReader(File file, DataBase data, IProgressViewer view)
          throws IFileInputException {
    // The file is handed to the superclass, which keeps it as inFile; read() uses it only for the
    // file name in its error message.
    super(file, view);
    this.db = data;

    // The stream is opened here rather than in read(), so a missing file is reported when the
    // reader is constructed.
    try {
      in = new DataInputStream(
              new BufferedInputStream(
              new FileInputStream(file)));
    } catch (FileNotFoundException e) {
      throw new IFileInputException("Datei " + file.getName() + " nicht gefunden");
    }

    if (file != null)
      fileLength = file.length();
  }


  // ------------------------------------------------------
  /**              
   * Nimmt die URL entgegen und bereitet die Methode read() dann zum Parsen vor.
   * 
   * @param url  Adresse der Daten, die geparst werden sollen
   * @param data Datencontainer der Objekte aufnimmt.
   * @exception IFileInputException
  */
  public KpvReader(URL url, DataBase data)
          throws IFileInputException {
    this(url, data, null);
  }


  // -------------------------------------Konstruktor
  /**              
   * Nimmt die URL entgegen und bereitet die Methode read() dann zum Parsen vor.
   * 
   * @param url  Adresse der Daten, die geparst werden sollen
   * @param data Datencontainer der Objekte aufnimmt.
   * @param view <code>IProgressViewer</code> to show the progress
   * @exception IFileInputException
  */
  public KpvReader(URL url, DataBase data, IProgressViewer view)
          throws IFileInputException {
    // No File exists for a URL source, so inFile stays null and read() puts an empty name in its
    // error message.
    super(null, view);
    this.db = data;

    // The data stream is opened first; the connection below is used only to find the length.
    try {
      in = new DataInputStream(
              new BufferedInputStream(
              url.openStream()));
    } catch (IOException e) {
      throw new IFileInputException("Datei " + url.getFile() + " nicht gefunden");
    }

    try {
      URLConnection con = url.openConnection();
      // URLConnection.getContentLength() returns -1 when the server sends no length, and the next
      // line turns that into 0, so fileLength is never negative.
      fileLength = con.getContentLength();
      if (fileLength < 0)
        fileLength = 0;
    } catch (IOException e) {
      // A failure here is reported even though the data stream above was already opened.
      throw new IFileInputException("Datei " + url.getFile() + " konnte nicht geöffnet werden");
    }
  }


  // ------------------------------------------------------
  /**              
   * Nimmt den Datenstrom entgegen und bereitet die Methode read() dann zum Parsen vor.
   * 
   * @param isr  Datenstrom, der geparst werden soll
   * @param data Datencontainer der Objekte aufnimmt.
   * @param view <code>IProgressViewer</code> to show the progress
   * @exception IFileInputException
  */
  public KpvReader(InputStream isr, DataBase data, IProgressViewer view)
          throws IFileInputException {
    // Stream sources have no File and no known length, so fileLength keeps its initial value of 0.
    super(null, view);
    this.db = data;

    try {
      in = new DataInputStream(isr);
    } catch (Exception e) {
      throw new IFileInputException("Daten nicht gefunden");
    }
  }


  // -------------------------------------------------------------------- userAbort
  /**
   * Diese Methode sollte aufgerufen werden, wenn der Parser in einem Thread oder
   * Server laeuft und das Parsen abgebrochen werden soll.
   * 
   * @exception IFileInputException
  */
  public void userAbort()
          throws IFileInputException {
    // Closing the shared stream from another thread stops a running read(): with the buffered file
    // and URL streams the next read throws IOException, which read() reports as an
    // IFileInputException.
    try {
      if (in != null)
        in.close();
    } catch (Exception e) {
      throw new IFileInputException(getErrorKey() + "Fehler beim Schließen des KpvReaders");
    }
  }


  // ------------------------------------------------------------------------- read()
  /**              
   * Parst die Datei enstprechend des modus der Instanz, ließt also die Datei
   * ein.
   * 
   * @exception IFileInputException
  */
  public void read()
          throws IFileInputException {
    // Holds the current record code; the loop ends when the signed byte read equals -1.
    byte type = 0;
    int version = 0;

    long position = 0;
    int index = 0;

    try {
      // The first 14 bytes of the file are not interpreted; the version int starts right after
      // them.
      in.skipBytes(14);

      // Headerdaten prüfen und einlesen
      version = in.readInt();
      // Versions 105 to 203 are accepted: for example 150 selects the Alk model and 201 selects
      // Alkis, while 104 or 204 aborts with an exception before any data is stored.
      if ( version < 105)
        throw new IFileInputException("Veraltete Dateiversion " + version);
      else if ( version > 203)
        throw new IFileInputException(
          "Dateiversion ist " + version + 
          ", ReaderVersion unterstützt bis Version " + 
          203);
      else if (version < 200)
        db.model = Alk.getInstance();
      else
        db.model = Alkis.getInstance();

      // Set before any other field is read, because the optional header fields below and the
      // record parsers depend on this global value.
      KpvIOProperties.RVER = version;

      // Lizenznummer der Daten
      KafPlotVersion.setDataLizenzNummer(in.readLong());

      // Lizenzname ab Version 106
      if(KpvIOProperties.RVER >= 106)
        KafPlotVersion.LIZENZ_NM = KafPlotIOConstants.readString(in);

      // Each header string is read with KafPlotIOConstants.readString, and the fields must be read
      // in exactly this order, because the format has no field tags.
      db.projekt = KafPlotIOConstants.readString(in);

      db.kafDatVersion = KafPlotIOConstants.readString(in);

      db.vermStelle = KafPlotIOConstants.readString(in);
      db.adresse_1 = KafPlotIOConstants.readString(in);
      db.adresse_2 = KafPlotIOConstants.readString(in);
      db.adresse_3 = KafPlotIOConstants.readString(in);

      db.bearbeiter = KafPlotIOConstants.readString(in);

      db.gemeinde = KafPlotIOConstants.readString(in);
      db.gemarkung = KafPlotIOConstants.readString(in);
      db.flur = KafPlotIOConstants.readString(in);
      db.flurstueck = KafPlotIOConstants.readString(in);
      db.katasterAmt = KafPlotIOConstants.readString(in);
      db.antrag = KafPlotIOConstants.readString(in);

      // Four doubles describe the bounding extent, then one more is passed to setGelHoehe.
      db.xmin = in.readDouble();
      db.ymin = in.readDouble();
      db.xmax = in.readDouble();
      db.ymax = in.readDouble();
      db.setGelHoehe(in.readDouble());

      // Files from version 113 on carry nine additional limit values; older files go straight on
      // to the two area pairs.
      if (KpvIOProperties.RVER >= 113) {
        db.emax = in.readDouble();
        db.vmax = in.readDouble();
        db.zmax = in.readDouble();
        db.amax = in.readDouble();

        db.smax = in.readDouble();
        db.tvmax = in.readDouble();
        db.trmax = in.readDouble();
        db.maxAreaProportion = in.readDouble();
        db.maxAreaDifference = in.readDouble();
      }

      // Two doubles per call, read left to right, for the two area codes given as literals.
      KoordinatenSystem.setArea(150, in.readDouble(), in.readDouble());
      KoordinatenSystem.setArea(489, in.readDouble(), in.readDouble());

      // Bis Version 112 folgen Themen und Eigenschaften direkt im Kopf
      if ( KpvIOProperties.RVER < 113) {
          KafPlotProperties.readThemes(in);
          KafPlotProperties.readObject(in);
      }

      // Schleife zum Einlesen der Tabellen in die DataBase
      // ---------------------------------------------------------------------------
      while ( (type = in.readByte()) != -1) {

        switch (type) {


          // GrundbuchBlatt
          case 57:
            // The progress value is fixed for each record type and does not depend on the bytes
            // read, so the bar follows the order in which record types appear.
            super.setProgress(60);

            // fehlerhafte Grundbuchblätter werden übergangen
            try {
                // The stream is not repositioned after a failed read, so the next type byte is
                // read from wherever the failed read stopped.
                db.BUCH.put(Grundbuchblatt.readObject(in));
            } catch (Exception e) {
            }

            break;


          // Bemerkung
          case 17:
            // Remarks go into a vector; their point references are still placeholders and are
            // resolved after the loop.
            db.BEM.addElement(Bemerkung.readObject(in));

            break;


          // Nutzung
          case 55:
            super.setProgress(65);

            db.NUTZ.put(Nutzung.readObject(in));

            break;

          // BodenSchätzung
          case 59:
            super.setProgress(70);

            db.BODEN.put(BodenSchaetzung.readObject(in));

            break;

          // Gebaeude
          case 53:
            super.setProgress(75);
            db.GEB.put(Gebaeude.readObject(in));

            break;

          // Top-Objekte
          case 56:
            super.setProgress(80);
            db.TOP.put(TopObject.readObject(in));

            break;

          // ----------------------------------------
          // Vermessungsobjekte (Flst etc. )

          // Flurstueck
          case 52:
            super.setProgress(50);

            // Parcels, land use, soil assessment, buildings and top objects all hold lines, and
            // parseLinien resolves their end points later.
            db.FLST.put(Flurstueck.readObject(in));

            break;


          // ----------------------------------------
          // Parameterobjekte ("Systemdaten" wie Nutzungsarten)
          // ----------------------------------------

          // PunktParameter
          case 91:
            super.setProgress(10);

            // PunktParameter, LinieParameter, TrafoGewicht and MessungGewicht read their own block
            // through static readObjects, so their data goes into class-level state, not into db.
            PunktParameter.readObjects(in);

            break;

          // LinieParameter
          case 93:
            LinieParameter.readObjects(in);

            break;

          // Nutzungsart
          case 75:
            super.setProgress(90);

            // Each reference type is read and then registered through its class's static
            // saveObject, or put for Lagegenauigkeit.
            NutzungsArt.saveObject(NutzungsArt.readObject(in));

            break;

          // KatAmt
          case 74:
            KatAmt.saveObject(KatAmt.readObject(in));

            break;

          // Vermarkungsart
          case 76:
            VermarkungsArt.saveObject(VermarkungsArt.readObject(in));

            break;

          // Gemeinde
          case 71:
            Gemeinde.saveObject(Gemeinde.readObject(in));

            break;

          // Lagegenauigkeit
          case 77:
            Lagegenauigkeit.put(Lagegenauigkeit.readObject(in));

            break;


          // ----------------------------------------
          // Geo-Objekte (Punkte, Trafos, Messungen)

          // Trafogewichte
          case 95:
            TrafoGewicht.readObjects(in);
            break;

          // Messungsgewichte
          case 94:
            MessungGewicht.readObjects(in);
            break;

          // Punkte
          case 11:
            Punkt p = Punkt.readObject(in);
            // db.P is the table the linking steps after the loop search by point number, so every
            // point has to be stored here before those steps run.
            db.P.put(p);

            break;

          // TrafoSystem
          case 31:
            super.setProgress(40);

            db.T.addElement(TrafoSystem.readObject(in));

            break;


          // Messungen MG
          case 21:
            super.setProgress(15);

            // All six measurement groups and both condition groups are read through
            // Riss.readObject; only the target vector tells them apart.
            Riss r = Riss.readObject(in);

            db.MG.addElement(r);

            break;


          // Messungen MP
          case 22:
            super.setProgress(20);

            db.MP.addElement(Riss.readObject(in));
            break;


          // Messungen MM
          case 23:
            super.setProgress(25);

            db.MM.addElement(Riss.readObject(in));

            break;


          // Messungen MK
          case 24:
            super.setProgress(30);

            db.MK.addElement(Riss.readObject(in));

            break;


          // Messungen ME
          case 25:
            db.ME.addElement(Riss.readObject(in));

            break;


          // Messungen MV
          case 26:
            db.MV.addElement(Riss.readObject(in));

            break;


          // Bedingungen BH
          case 27:
            db.BH.addElement(Riss.readObject(in));

            break;


          // Bedingungen BB
          case 28:
            super.setProgress(35);

            db.BB.addElement(Riss.readObject(in));

            break;


          // Fehler
          case 92:
            db.ERR.addElement(ErrorObject.readObject(in), false);

            break;


          // Themen und Eigenschaften (ab Version 113)
          case 111:
            // From version 113 on, themes and properties arrive as this record, read in the same
            // order as the pre-113 header branch.
            KafPlotProperties.readThemes(in);
            KafPlotProperties.readObject(in);

            break;


          // An unknown code consumes only its own type byte, and the loop goes on with the next
          // byte.
          default:
            break;

        } // endswitch

      } // endwhile

      // The stream is closed only after the -1 terminator; if an exception occurs, the stream is
      // left open and the exception is passed on.
      in.close();

      KpvIOProperties.flushTables();

      super.setProgress(80);
    } catch (Exception e) {
      e.printStackTrace();
      // Any parsing exception, including a version rejection thrown above, is replaced by this
      // generic message after the stack trace is printed.
      throw new IFileInputException("Lesefehler beim Lesen der Datei: " + (inFile != null ? inFile.getName() : ""));
    } catch (OutOfMemoryError e) {
      // OutOfMemoryError is an Error, not an Exception, so it needs its own catch clause.
      System.err.println(MEMORY_ERROR);
      System.gc();
      throw new IFileInputException(MEMORY_ERROR);
    }


    // ---------------------------------------------------------------------------
    // Datenbank Tabellen über die Punkte verlinken
    // ---------------------------------------------------------------------------

    //  ....................................................................Messungen
    parseMessungen(db.MG);
    // Linking runs only after the whole stream has been read, so a record may refer to a point
    // that appears later in the file.
    parseMessungen(db.MP);
    parseMessungen(db.MM);
    parseMessungen(db.MK);
    parseMessungen(db.ME);
    parseMessungen(db.MV);


    //  ....................................................................Bedingungen
    parseBedingungen(db.BH);
    // Conditions treat only point number 0 as absent, while measurements and lines also treat
    // negative numbers as absent.
    parseBedingungen(db.BB);


    //  ..............................................................Linien
    parseLinien(db.FLST);
    // Each table is passed separately, and parseLinien casts every entry to Linie.
    parseLinien(db.NUTZ);
    parseLinien(db.BODEN);
    parseLinien(db.GEB);
    parseLinien(db.TOP);


    super.setProgress(90);

    //  ......................................................................Trafo
    Enumeration enumTrafo = db.T.elements();
    while (enumTrafo.hasMoreElements()) {
      TrafoSystem t = (TrafoSystem) enumTrafo.nextElement();
      for (int tp = 0; tp < t.size(); ++tp) {
        TrafoPunkt tPnt = (TrafoPunkt) t.elementAt(tp);

        // Every TrafoPunkt carries a placeholder point; its number is used to fetch the stored
        // instance from db.P.
        tPnt.setPunkt((Punkt) db.P.get(tPnt.getPunkt().nr));
      }

    }


    //  ......................................................................Bemerkung
    Enumeration enumBem = db.BEM.elements();
    while (enumBem.hasMoreElements()) {
      Bemerkung bem = (Bemerkung) enumBem.nextElement();
      
      // A null reference or point number 0 leaves the remark without that point; for example,
      // p1.nr = 0 gives p1 = null, while p1.nr = 17 is looked up in db.P.
      if ((bem.p1 == null) || (bem.p1.nr == 0))
        bem.p1 = null;
      else
        bem.p1 = (Punkt) db.P.get(bem.p1.nr);

      if ((bem.p2 == null) || (bem.p2.nr == 0))
        bem.p2 = null;
      else
        bem.p2 = (Punkt) db.P.get(bem.p2.nr);
    }


    super.setProgress(95);

    // ---------------------------------------------------------------------------
    db.setArea( - 1);

    // These steps run after all references point to the shared Punkt instances, in the order
    // given.
    MessungParser parser = new MessungParser(db);
    parser.referMessungen();
    parser.referBedingungen();
    parser.computeInternPunkte();
    parser.initGeom();
    parser.computeFlstAreaExtends();
    
    super.setProgress(100);
  }


  // ----------------------------------------------------------
  private void parseMessungen(DataContainerTable tab) {
    // Casts every entry to Messung; the start point ps and the end point pz are resolved
    // independently.
    Enumeration en = tab.dataObjects();
    while (en.hasMoreElements()) {
      Messung mess = (Messung) en.nextElement();

      // For example, ps.nr = -3 or 0 sets ps to null, while ps.nr = 1001 is replaced by
      // db.P.get(1001).
      if ((mess.ps == null) || (mess.ps.nr <= 0))
        mess.ps = null;
      else
        mess.ps = (Punkt) db.P.get(mess.ps.nr);

      if ((mess.pz == null) || (mess.pz.nr <= 0))
        mess.pz = null;
      else
        mess.pz = (Punkt) db.P.get(mess.pz.nr);
    }
  }


  // ----------------------------------------------------------
  private void parseLinien(DataContainerTable tab) {
    // Resolves the start point pa and the end point pe of every line in the table; numbers of 0 or
    // below mean no point.
    Enumeration en = tab.dataObjects();
    while (en.hasMoreElements()) {
      Linie l = (Linie) en.nextElement();

      if ((l.pa == null) || (l.pa.nr <= 0))
        l.pa = null;
      else
        l.pa = (Punkt) db.P.get(l.pa.nr);

      if ((l.pe == null) || (l.pe.nr <= 0))
        l.pe = null;
      else
        l.pe = (Punkt) db.P.get(l.pe.nr);
    }
  }


  // ----------------------------------------------------------
  private void parseBedingungen(DataContainerTable tab) {
    // Conditions reference up to three points, and each is resolved on its own.
    Enumeration en = tab.dataObjects();
    while (en.hasMoreElements()) {
      Bedingung bed = (Bedingung) en.nextElement();

      // Only 0 counts as missing here, so a negative number is still looked up in db.P.
      if ((bed.p1 == null) || (bed.p1.nr == 0))
        bed.p1 = null;
      else
        bed.p1 = (Punkt) db.P.get(bed.p1.nr);

      if ((bed.p2 == null) || (bed.p2.nr == 0))
        bed.p2 = null;
      else
        bed.p2 = (Punkt) db.P.get(bed.p2.nr);

      if ((bed.p3 == null) || (bed.p3.nr == 0))
        bed.p3 = null;
      else
        bed.p3 = (Punkt) db.P.get(bed.p3.nr);
    }
  }

}
