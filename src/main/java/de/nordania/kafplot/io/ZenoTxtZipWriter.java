/*
 * Exports the points, buildings and parcels of a DataBase into one zip archive of Zeno text files,
 * each entry encoded as UTF-16LE and opening with a byte order mark and a header line. The
 * constructor sets the progress bounds and calls the setParameter hook. write then works in two
 * phases. First it picks the point set (selection set, point filter result or all points), marks
 * the matching parcels and buildings through their temporary flags, and sets one switch per kind
 * of output file. Then it writes point files split by KafPa, and building and parcel files in
 * chunks of at most 100 features.
 */
package de.nordania.kafplot.io;

import de.nordania.io.IFileOutputException;
import de.nordania.kafplot.DataBase;
import de.nordania.kafplot.Flurstueck;
import de.nordania.kafplot.Gebaeude;
import de.nordania.kafplot.Linie;
import de.nordania.kafplot.Punkt;
import de.nordania.kafplot.PunktSorter;
import de.nordania.kafplot.PunktTable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Schreibt Punkte, Gebaeude und Flurstuecke als Zeno-Textdateien in eine Zip-Datei.
 */
public class ZenoTxtZipWriter
  extends IFileWriter {

  public static final String
    TITLE = "ZenoTxtZipWriter",
    VERSION = "1.1";

  /**
   * Chunk limit for geometry files: a new entry starts only once the running counter exceeds this,
   * so each building, partial parcel or parcel file holds up to 100 features, numbered 1 to 100.
   */
  static final int MAX_GEOM_FEATURES = 99;
  /**
   * Little-endian UTF-16 byte order mark, written at the start of every zip entry so readers can
   * detect the encoding given by CS.
   */
  static byte [] BOM = new byte [2];
  static {
    BOM[0] = (byte) 0xFF;
    BOM[1] = (byte) 0xFE;
  };
  /**
   * Platform line separator, so the line endings written depend on the system running the export.
   */
  static String LF = System.lineSeparator();
  static Charset CS = StandardCharsets.UTF_16LE;

  /********************* Instanz-Felder **********************/

  protected DataBase db;
  /**
   * Sort mode handed to PunktSorter for the point files. Because this initializer runs before the
   * constructor body, a subclass can override it in setParameter.
   */
  protected int sortModus = 1;

  /************************** Konstruktor ********************/

  public ZenoTxtZipWriter (File outFile, DataBase db) {
    super (outFile);

    this.db = db;

    // The progress end value is the sum of the sizes of the four static collections P, FLST, GEB
    // and TOP on DataBase.
    super.setEndValue (
        DataBase.P.size () +
        DataBase.FLST.size () +
        DataBase.GEB.size () +
        DataBase.TOP.size ()
    );
    super.setProgressBreak ();
    // Hook for subclasses, called after db and the progress settings are in place.
    setParameter ();
  }

  /***************************************************************/
  /***************************************************************/
  /***************************************************************/

  /**
   * Wird bei Konstruktor aufgerufen.
   */
  protected void setParameter () {
  }

  /**
   * Schreibt ZipDatei, filtert auch nach Objektmenge.
   */
  @Override
  public void write ()
    throws IFileOutputException {

    // Output is restricted when the point filter is on or a selection set exists. Otherwise every
    // parcel and building is exported.
    boolean filtered = ( ! punktFilter.isEnabled())
      ? db.hasMenge ()
      : true;
    System.out.println ("ZenoFilter: " + filtered);

    /*
     * Erst einmal alle Schalter zurücksetzen
     */
    boolean gPktFlag    = false;
    boolean zuPktFlag   = false;
    boolean sonstPktFlag= false;
    boolean flurstueckFlag     = false;
    boolean flurstueckTeilFlag = false;
    boolean gebauedeFlag       = false;
    // The selection set takes precedence over the point filter. With neither, all points of db.P
    // are used.
    PunktTable punktTable = db.P;
    if (db.hasMenge ())
      punktTable = db.MENGE;
    else if (punktFilter.isEnabled ()) {
      // A separate table, so that adding Fortführung points further down never alters db.P.
      punktTable = new PunktTable (1f);
      for (Enumeration pEnum = db.P.elements (); pEnum.hasMoreElements (); ) {
        Punkt punkt = (Punkt) pEnum.nextElement ();
        // Reference points that are not polar points and have KafPa -1 are skipped, whatever the
        // filter says.
        if (punkt.isReferenzPunkt ()
            && (! punkt.isPolarPunkt ())
            && (punkt.getKafPa () == -1)
        )
          continue;
        if  (punktFilter.isPunktEnabled (punkt))
          punktTable.put (punkt);
      }
    }
    for (Enumeration fEnum = db.FLST.elements (); fEnum.hasMoreElements (); ) {
      Flurstueck flst = (Flurstueck) fEnum.nextElement ();
      flst.setTempFlag1 (false); // markiert zu exportierende Flurstuecke
      flst.setTempFlag2 (false); // wird später noch verwendet
      // Unfiltered, the parcel switches depend only on whether any parcel or partial parcel exists
      // at all.
      if (!filtered) {
        flurstueckFlag = true;
        if (flst.isTeilstueck ())
          flurstueckTeilFlag = true;
      }
    }
    for (Enumeration gEnum = db.GEB.elements (); gEnum.hasMoreElements (); ) {
      Gebaeude geb = (Gebaeude) gEnum.nextElement ();
      geb . setTempFlag1 (false); // wird gleich zur Gebauede-Filterung
      if (!filtered) {
        gebauedeFlag = true;
      }
    }
    /* <=== Ermittlung der Zeno Schalter */

    if (filtered
        && (! db.hasMenge ())) {
      /* Begin Ermittlung Fortführungspunkte */
      PunktTable fortfuehrungPunkte = new PunktTable ();
      // Parcels marked as Fortführung are always exported. The end points of their lines go into
      // both the Fortführung set and the exported point set, so they also appear in the point
      // files. TempFlag2 remembers these parcels for the building intersection below.
      for (Enumeration fEnum = db.FLST.elements (); fEnum.hasMoreElements ();) {
        Flurstueck flst = (Flurstueck) fEnum.nextElement ();
        if (!flst.isFortfuehrung ())
          continue;
        for (Enumeration lEnum = flst.elements (); lEnum.hasMoreElements ();) {
          Linie linie = (Linie) lEnum.nextElement ();
          if (linie.pa != null) {
            fortfuehrungPunkte.put (linie.pa);
            punktTable.put (linie.pa);
          }
          if (linie.pe != null) {
            fortfuehrungPunkte.put (linie.pe);
            punktTable.put (linie.pe);
          }
        }
        flst.setTempFlag1 (true);
        flst.setTempFlag2 (true);
        flurstueckFlag = true;
        if (flst.isTeilstueck ())
          flurstueckTeilFlag = true;
      }

      /* Vorbereitungen nur bei eingeschränktem Punktset */
      /*
       * herausfinden, welche Flurstuecke zu dem Zu exportierenden Geb.pktsatz
       * passen müssen zur Filterung von Geb-Polygone passende Flst-Polygone in
       * Setfilter1-Flag übernehmen 
       */
      for (Enumeration fEnum = db.FLST.elements (); fEnum.hasMoreElements ();) {
        // Any parcel sharing a vertex with a Fortführung point is treated like a Fortführung
        // parcel and gets both flags. The break stops checking that parcel at its first match.
        Flurstueck flst = (Flurstueck) fEnum.nextElement ();
        for (Enumeration pEnum = fortfuehrungPunkte.elements (); pEnum.hasMoreElements (); ) {
          Punkt punkt = (Punkt) pEnum.nextElement ();
          if (flst.containsVertexPunkt (punkt)) {
            flst.setTempFlag1 (true);
            flst.setTempFlag2 (true);
            flurstueckFlag = true;
            if (flst.isTeilstueck ())
              flurstueckTeilFlag = true;
            break;
          }
        }
      }
      /* Ende FortfuehrungsPunkte */
    }

    if (filtered) {
      // Each parcel not yet marked that has at least one vertex in the exported point set is
      // marked for export.
      for (Enumeration fEnum = db.FLST.elements (); fEnum.hasMoreElements ();) {
        Flurstueck flst = (Flurstueck) fEnum.nextElement ();
        if (flst.isTempFlag1 ())
          continue;
        for (Enumeration pEnum = punktTable.elements (); pEnum.hasMoreElements (); ) {
          Punkt punkt = (Punkt) pEnum.nextElement ();
          if (flst.containsVertexPunkt (punkt)) {
            flst.setTempFlag1 (true);
            flurstueckFlag = true;
            if (flst.isTeilstueck ())
              flurstueckTeilFlag = true;
            break;
          }
        }
      }
      // Buildings are marked the same way, by a shared vertex with the exported points.
      for (Enumeration gEnum = db.GEB.elements (); gEnum.hasMoreElements ();) {
        Gebaeude geb = (Gebaeude) gEnum.nextElement ();
        if (geb.isTempFlag1 ())
          continue;
        for (Enumeration pEnum = punktTable.elements (); pEnum.hasMoreElements (); ) {
          Punkt punkt = (Punkt) pEnum.nextElement ();
          if (geb.containsVertexPunkt (punkt)) {
            geb . setTempFlag1 (true);
            gebauedeFlag = true;
            break;
          }
        }
      }
    }

    // Only without a selection set: buildings still unmarked are added if they intersect a parcel
    // carrying TempFlag2, that is a Fortführung parcel or one touching its points.
    if (filtered
        && (! db.hasMenge ())) {
      /* für die restlichen Geb nochmals Verschnitt mit den Flurstuecken */
      for (Enumeration fEnum = db.FLST.elements (); fEnum.hasMoreElements (); ) {
        Flurstueck flst = (Flurstueck) fEnum.nextElement ();
        if (!flst.isTempFlag2 ())
          continue;
        for (Enumeration gEnum = db.GEB.elements (); gEnum.hasMoreElements (); ) {
          Gebaeude geb = (Gebaeude) gEnum.nextElement ();
          if ((geb . isTempFlag1 ())
              || (! flst.intersects (geb)))
            continue;
          geb.setTempFlag1 (true);
          gebauedeFlag = true;
        }
      }
    }
    // Sets the switches for the point files by KafPa: 1 goes to GrenzPunkte, 2 to GebäudePunkte
    // and anything else to SonstigePunkte. The loop stops once all three kinds have been seen.
    for (Enumeration pEnum = punktTable.elements (); pEnum.hasMoreElements (); ) {
      Punkt punkt = (Punkt) pEnum.nextElement ();
      if (punkt.getKafPa () == 1)
        gPktFlag = true;
      else if (punkt.getKafPa () == 2)
        zuPktFlag = true;
      else
        sonstPktFlag = true;
      if ((gPktFlag)
          && (zuPktFlag)
          && (sonstPktFlag))
        break;
    }



    try {
      // For each geometry series there are two counters: the file number used in entry names, and
      // the number of features in the current entry.
      int geFileNa = 0;
      int geLineNa = 0;
      String geFileNm = "Geb\u00e4ude-";

      int flstFileNa = 0;
      int flstLineNa = 0;
      String flstFileNm = "Flurst\u00fccke-";

      // Entry names are encoded as UTF-8 so the umlauts in them are kept, while the entry contents
      // are UTF-16LE.
      ZipOutputStream zos = new ZipOutputStream(new FileOutputStream (this.outFile),
          StandardCharsets.UTF_8);

      // All three point files iterate this one vector, sorted by PunktSorter according to
      // sortModus.
      PunktSorter paa = new PunktSorter (punktTable, sortModus);
      Vector pv = paa.getSortedVector ();

      // Punktdateien
      if (gPktFlag) {
        zos.putNextEntry(new ZipEntry("GrenzPunkte.txt"));
        zos.write(BOM);
        // Each point file starts with the BOM and the column definition line from Punkt.
        zos.write((Punkt.toZenoDefLine () + LF).getBytes(CS));
        // Row ids start at 1 in each point file and count only the points written to that file.
        int rowId = 0;
        for (Enumeration pEnum = pv.elements (); pEnum.hasMoreElements ();) {
          Punkt punkt = (Punkt) pEnum.nextElement ();
          if (punkt.getKafPa () == 1) {
            rowId += 1;
            zos.write(( punkt.toZenoLine(rowId,1,true) + LF).getBytes(CS));
          }
        }
        zos.closeEntry ();
      }
      if (zuPktFlag) {
        zos.putNextEntry(new ZipEntry("Geb\u00e4udePunkte.txt"));
        zos.write(BOM);
        zos.write((Punkt.toZenoDefLine () + LF).getBytes(CS));
        int rowId = 0;
        for (Enumeration pEnum = pv.elements (); pEnum.hasMoreElements ();) {
          Punkt punkt = (Punkt) pEnum.nextElement ();
          if (punkt.getKafPa () == 2) {
            rowId += 1;
            zos.write((punkt.toZenoLine (rowId,1,true) + LF).getBytes(CS));
          	}
        }
        zos.closeEntry ();	  
      }
      if (sonstPktFlag) {
        zos.putNextEntry(new ZipEntry("SonstigePunkte.txt"));
        zos.write(BOM);
        zos.write((Punkt.toZenoDefLine () + LF).getBytes(CS));
        int rowId = 0;
        for (Enumeration pEnum = pv.elements (); pEnum.hasMoreElements ();) {
          Punkt punkt = (Punkt) pEnum.nextElement ();
          if ((punkt.getKafPa () != 1)
              && (punkt.getKafPa () != 2)) {
            rowId += 1;
            zos.write((punkt.toZenoLine (rowId,1,true) + LF).getBytes(CS));
          }
        }
        zos.closeEntry ();
      }

      // Geb-Dateien
      if (gebauedeFlag) {
        for (Enumeration gEnum = db.GEB.elements (); gEnum.hasMoreElements ();) {
          Gebaeude gebaeude = (Gebaeude) gEnum.nextElement ();
          // When filtered, only buildings flagged in TempFlag1 are written.
          if ((filtered)
              && (!gebaeude.isTempFlag1 ()))
            continue;

          // Example: after 100 buildings geLineNa is 100, so the 101st closes Gebäude-1.txt,
          // resets the counter to 0 and opens Gebäude-2.txt, where it gets number 1.
          if (geLineNa > MAX_GEOM_FEATURES) {
            zos.closeEntry ();
            geLineNa = 0;
          }
          if (geLineNa == 0) {
          	geFileNa += 1;
          	zos.putNextEntry(new ZipEntry(geFileNm + geFileNa + ".txt"));
            zos.write(BOM);
          	zos.write((Gebaeude.toZenoDefLine () + LF).getBytes(CS));
          }
          // The pre-increment passes the 1-based feature number within the current entry.
          gebaeude.writeZenoLines(zos, CS, ++geLineNa);
        }
        // Closes the last chunk, which may hold fewer than 100 features.
        zos.closeEntry ();
      }

      // Flst-Dateien
      if (flurstueckTeilFlag) {
        // Partial parcels get their own file series, Teilstücke-N.txt, with separate counters but
        // the same chunking.
        int teilFileNa = 0;
        int teilLineNa = 0;
        for (Enumeration fEnum = db.FLST.elements (); fEnum.hasMoreElements ();) {
          Flurstueck flurstueck = (Flurstueck) fEnum.nextElement ();
          if (!flurstueck.isTeilstueck ())
            continue;
          if ((filtered)
              && (!flurstueck.isTempFlag1 ()))
            continue;

          if (teilLineNa > MAX_GEOM_FEATURES) {
            zos.closeEntry ();
            teilLineNa = 0;
          }
          if (teilLineNa == 0) {
        	teilFileNa += 1;
            zos.putNextEntry(new ZipEntry("Teilst\u00fccke-"+teilFileNa+".txt"));
            zos.write(BOM);
            zos.write((Flurstueck.toZenoDefLine () + LF).getBytes(CS));
          }
          flurstueck.writeZenoLines (zos, CS, ++teilLineNa);
        }
        zos.closeEntry ();
      }
      // Parcels that are not partial go to Flurstücke-N.txt, again chunked at 100 per file.
      if (flurstueckFlag) {
        for (Enumeration fEnum = db.FLST.elements (); fEnum.hasMoreElements ();) {
          Flurstueck flurstueck = (Flurstueck) fEnum.nextElement ();
          if (flurstueck.isTeilstueck ())
            continue;
          if ((filtered)
              && (!flurstueck.isTempFlag1 ()))
            continue;

          if (flstLineNa > MAX_GEOM_FEATURES) {
            zos.closeEntry ();
            flstLineNa = 0;
          }
          if (flstLineNa == 0) {
            flstFileNa += 1;
            zos.putNextEntry(new ZipEntry (flstFileNm + flstFileNa + ".txt"));
            zos.write(BOM);
            zos.write((Flurstueck.toZenoDefLine () + LF).getBytes(CS));
          }
          flurstueck.writeZenoLines(zos, CS, ++flstLineNa);
        }
        zos.closeEntry ();
      }

      // Closing writes the zip central directory. Without it the archive would be unreadable.
      zos.close ();

    }
    catch (IOException e) {
      // Any I/O failure while writing is reported as IFileOutputException, carrying the output
      // file name and the original message.
      throw new IFileOutputException ("Schreibfehler beim Erzeugen der Datei: " +
                                    this.outFile.getName () + " : " +
                                    e.getMessage ());
    }
  }
}
