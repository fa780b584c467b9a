/*
 * Writes the database's filtered points and lines to a GRAFBAT text file for GEOgraf, and provides
 * the routines that emit parcel objects, building labels, text and symbol decorations and owner
 * texts into such a file. write() resets the numbering fields, writes the header and PAR line,
 * then every enabled point and every line whose two end points are enabled, and records each one's
 * file number in PNR or LNR. The object and decoration writers use these tables, so they depend on
 * numbers assigned by an earlier write pass. They share the counters tNr, sNr, pNr and oNr, which
 * they increment as they emit records. Coordinates of objects, texts and symbols are shifted by
 * createObjectPoint. It tries, in order, an already shifted point at the same place, a triangle of
 * the object's boundary points, and the nearest points of the whole point table, each time
 * interpolating their dy/dx shifts.
 */
package de.nordania.kafplot.io;

import de.nordania.geom.DLine;
import de.nordania.geom.DPoint;
import de.nordania.geom.DPolygon;
import de.nordania.io.IFileOutputException;
import de.nordania.kafplot.AbstractObject;
import de.nordania.kafplot.ArtKey;
import de.nordania.kafplot.DataBase;
import de.nordania.kafplot.Flurstueck;
import de.nordania.kafplot.FlurstueckArt;
import de.nordania.kafplot.GObject;
import de.nordania.kafplot.GebaeudeKennzeichen;
import de.nordania.kafplot.GeografProperties;
import de.nordania.kafplot.Grundbuchblatt;
import de.nordania.kafplot.Linie;
import de.nordania.kafplot.Name;
import de.nordania.kafplot.NutzungsArt;
import de.nordania.kafplot.ObjectDecor;
import de.nordania.kafplot.ObjectSymbol;
import de.nordania.kafplot.ObjectText;
import de.nordania.kafplot.Oska;
import de.nordania.kafplot.Punkt;
import de.nordania.kafplot.PunktTable;
import de.nordania.kafplot.io.gg.GGIOProperties;
import de.nordania.text.IFormat;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.TimeZone;

/**
 * Takes outFile, punktFilter and the progress display calls from IFileWriter.
 */
public class GeografOutWriter extends IFileWriter {

  public static final String TITLE = "GeografOutWriter";
  public static final String VERSION = "1.1";


  // Folien und Textarten, werden in setParameter() belegt
  protected static int FOLIE_GEMARKUNG;
  protected static int FOLIE_NUTZUNG;
  protected static int FOLIE_FLURSTUECKE;
  protected static int TA_GEMARKUNG;
  protected static int TA_FLUR;
  protected static int TA_NUTZUNG;
  protected static int TA_FLST;
  protected static int TA_FLST_STR;
  protected static int TA_ONAME_PSNR;
  protected static int TA_ONAME_HSNR;
  protected static int TA_ONAME_LNR;
  protected static int TA_GEB_NAME;
  protected static int TA_GEB_DECOR;


  /**
   * Protected so a subclass can assign other layer and text type numbers. It runs inside the
   * superclass constructor, so an override cannot rely on the subclass's own field initialisers,
   * which run later.
   */
  protected void setParameter() {
    FOLIE_GEMARKUNG = 1;
    FOLIE_FLURSTUECKE = 1;
    FOLIE_NUTZUNG = 47;
    TA_GEMARKUNG = 102;
    TA_FLUR = 101;
    TA_FLST = 100;
    TA_FLST_STR = 100;
    TA_NUTZUNG = 4700;
    TA_ONAME_PSNR = 200;
    TA_ONAME_HSNR = 200;
    TA_ONAME_LNR = 200;
    TA_GEB_NAME = 200;
    TA_GEB_DECOR = 201;
  }



  /**
   * When false, each createObjectPoint variant returns the input coordinate unchanged, so objects,
   * texts and symbols keep their unshifted positions.
   */
  public static boolean moveObjectKoo = true;
  /**
   * Both flags affect only the label of a land-use parcel in writeFlstText: the abbreviation is
   * written first, then the key in parentheses.
   */
  public static boolean writeNutzungText = false;
  public static boolean writeNutzungKey = true;
  /**
   * Tolerance per axis: two positions match when both |Δy| and |Δx| are at most 0.1. For example,
   * offsets 0.08 and 0.1 match, but 0.11 on either axis does not.
   */
  private static double moveObjectKooDist = 0.1;

  protected static final String COMMENT_MARKER = "* ";
  protected static final String DELIM = ",";
  protected static final String STR = "\"";
  protected static final String SPACE = " ";
  protected static final String EOL = "\n";
  /**
   * Written as the TYP line. The PAR line combines the art and symbol file names with the sheet
   * name and scale 500.
   */
  protected static final String TYP = "GRAFBAT V8 für GEOgraf für Windows V1";
  protected static final String PAR_BLATT = STR + "GEOGRAF" + STR;
  protected static final String PAR_MASSTAB = "500";

  protected DataBase db;

  /* Referenztabellen der ausgegebenen Punkte und Linien:
   * Punkt -> ausgegebene Punktnummer,
   * Linienschluessel -> ausgegebene Liniennummer.
   */
  protected Hashtable PNR = new Hashtable();
  /**
   * Keys are either the art/layer or the art/layer/oska hash key of a line, depending on oskaIsId.
   * Lines with equal keys share one entry, and the last one written keeps its number.
   */
  protected Hashtable LNR = new Hashtable();


  /**
   * Only writeSymbolDecor uses pNr, and only for the points it creates. write() numbers points and
   * lines with a local counter starting at 1.
   */
  protected int pNr, // Punktnummer
                sNr, // Symbolnummer
                lNr, // Liniennummer
                tNr, // Textnummer
                oNr; // Objektnummer

  // aktuelle Ebenennummer
  protected int eb, lOska;
  /**
   * write() and writeObjectLinien both test this flag, so the key stored in LNR and the key looked
   * up later stay the same kind.
   */
  protected boolean oskaIsId = false;


  /**
   * setParameter() runs last, after outFile and db are set, and overwrites the static layer and
   * text type numbers.
   */
  public GeografOutWriter(File file, DataBase db) {
    super(file);
    this.db = db;
    setParameter();
  }


  /**
   * Schreibt alle vom Punktfilter zugelassenen Punkte und Linien
   * im GRAFBAT-Format.
   */
  public void write() throws IFileOutputException {
    // Punkt-, Symbol-, Linien-, Text- und Objektnummer zuruecksetzen
    pNr    = 0;
    sNr    = 0;
    lNr    = 0;
    tNr    = 0;
    oNr    = 0;

    try {

      // Clearing the tables makes their numbers refer only to the file written now.
      PNR.clear();
      LNR.clear();

      // Opens the file in ISO-8859-1 without append mode, replacing any existing content.
      PrintWriter writer = new PrintWriter(new BufferedWriter(new OutputStreamWriter(new FileOutputStream(outFile.getAbsolutePath()),"ISO-8859-1")));

      writeOutHeader(writer);


      writer.println("TYP: " + TYP);
      writer.println("PAR: " + STR + GeografProperties.getGrafArtFileName() + STR + DELIM
                             + STR + GeografProperties.getGrafSymFileName() + STR + DELIM
                             + PAR_BLATT + DELIM
                             + PAR_MASSTAB);


      // count is the number written for each exported point (1, 2, 3, …). ip counts every
      // enumerated point, including filtered ones, and drives only the progress display.
      int count = 0;
      int ip = 0;

      super.setLabelText("ausgegebene Punkte: ");
      super.setEndValue(db.P.size());
      super.setProgressBreak();
      super.setProgress(0);

      ArtKey artKey = null;
      // The default layer is written before any point, so points without an art key still belong
      // to a layer.
      eb = GeografProperties.getDefaultEbene();

      // Default-Ebene vorab schreiben
      writeEbene(writer, eb);
      Enumeration e = db.P.elements();
      for (; e.hasMoreElements(); ip++) {
        Punkt item = (Punkt) e.nextElement();

        if (punktFilter.isPunktEnabled(item)) {
          // If neither art nor layer export is enabled, artKey stays null. No layer change is
          // written then, and the default point art is used.
          if (GeografProperties.getArtExport() ||
              GeografProperties.getEbeneExport()) {
            if (GeografProperties.isOskaModus())
              artKey = new ArtKey(Oska.getFolie(item.getOska()), item.getOska());
            else
              artKey = GeografProperties.getGrafKey(item);
          }
          // Points come in hash table order, so the layers of consecutive points can alternate,
          // and the same EB number may be written several times.
          if (artKey != null && artKey.getEbene() != eb)
            writeEbene(writer, eb = artKey.getEbene());

          count++;
          writer.println(item.toGeografOutLine(count,
             (GeografProperties.getArtExport()) ?
                                            artKey.getArt() : GeografProperties.getDefaultPunktArt()));

          // Maps the Punkt object itself to its file number. writeSymbolDecor later searches these
          // keys for a point at the same place.
          PNR.put(item, new Integer(count));
          // The display updates only every getProgressBreak() enumerated points, not every
          // exported one.
          if (ip % super.getProgressBreak() == 0) {
            super.setLabelValue(count);
            super.showProgress(ip);
          }
        }
      }

      // Lines are numbered from 1 again, independently of points.
      count = 0;
      int il = 0;
      Hashtable h;
      h = db.getLinien();

      super.setLabelText("ausgegebene Linien: ");
      super.setEndValue(h.size());
      super.setProgressBreak();
      super.showProgress(count);

      // Resetting to -1 makes the first line with an art key get its own EB record, even if its
      // layer equals the last point layer.
      eb = -1;
      e = h.elements();
      for (; e.hasMoreElements(); il++) {
        Linie item = (Linie) e.nextElement();

        // A line is exported only if both its start and end point pass the point filter.
        if (punktFilter.isPunktEnabled(item.pa) && punktFilter.isPunktEnabled(item.pe)) {
          if (GeografProperties.getArtExport() ||
              GeografProperties.getEbeneExport()) {
            if (GeografProperties.isOskaModus())
              artKey = new ArtKey(Oska.getFolie(item.getOska()), item.getOska());
            else
              artKey = GeografProperties.getGrafKey(item);
          }
          if (artKey != null && artKey.getEbene() != eb)
            writeEbene(writer, eb = artKey.getEbene());

          count++;
          writer.println(item.toGeografOutLine(count,
            (GeografProperties.getArtExport()) ?
            artKey.getArt() : GeografProperties.getDefaultLinieArt()));

          // writeObjectLinien looks up these numbers with the same kind of key, chosen by
          // oskaIsId.
          LNR.put(((oskaIsId) ?
                     item.getArtEbeneOskaHashKey() :
                     item.getArtEbeneHashKey()), new Integer(count));

          if (il % super.getProgressBreak() == 0) {
            super.setLabelValue(count);
            super.setProgress(il);
          }
        }
      }

        // The writer is closed only on the normal path.
        writer.close();

    }
    catch (IOException ed) {
      // PrintWriter does not throw on write errors, so this catch covers failures while opening
      // the file or creating the encoder. Only the file name is reported.
      throw new IFileOutputException("Schreibfehler beim Erzeugen der Datei: " + outFile.getName());
    }
  }


  /**
   * Writes comment lines starting with COMMENT_MARKER. The date uses the time zone ID "ECT" and is
   * printed as day/month/year without padding. Calendar's month is zero-based, so month index 6 on
   * day 3 prints as "3/7/" followed by the year.
   */
  protected void writeOutHeader(PrintWriter writer) {
    Calendar calendar = new GregorianCalendar();

    calendar.setTimeZone(TimeZone.getTimeZone("ECT"));

    writer.println(COMMENT_MARKER);
    writer.println(COMMENT_MARKER + "GRAFBAT - D A T E I  GEOgraf");
    writer.println(COMMENT_MARKER);
    writer.println(COMMENT_MARKER + "erstellt mit " + TITLE + " " + VERSION);
    writer.println(COMMENT_MARKER + "Datum: " + calendar.get(Calendar.DAY_OF_MONTH) + "/" +
                                          (calendar.get(Calendar.MONTH) + 1) + "/" +
                                          calendar.get(Calendar.YEAR));
    writer.println(COMMENT_MARKER);
  }


  /**
   * Each call writes a new EB record. Callers track the current layer in eb to avoid duplicates.
   */
  protected void writeEbene(PrintWriter writer, int currEbene) {
    writer.println("EB: " + (currEbene));
  }


  /**
   * Writes one building label as a TA line with its text and a TE line with text type, the
   * position given twice, and the angle. For example, lfd 1 with pseudo house number 12 and suffix
   * "a" gives "(P12a)" with TA_ONAME_PSNR. A plain house number gives "12a" with TA_ONAME_HSNR.
   * Lfd 3 gives "(3)" or "(P3)" with TA_ONAME_LNR.
   */
  protected void writeGebaeudeKennzeichen(PrintWriter writer, GebaeudeKennzeichen item, GObject obj) {

    // Pseudonummern, Hausnummern und laufende Nummern werden in den Textarten
    // TA_ONAME_PSNR, TA_ONAME_HSNR bzw. TA_ONAME_LNR ausgegeben;
    // Textart 0 unterdrueckt die Ausgabe.
    if (item.getLfdNummer() == 1) {
      // These returns happen before tNr is incremented, so a suppressed label uses no text number.
      if (item.isPseudoNummer())
        if (TA_ONAME_PSNR == 0)
          return;
    }
    else {
      if (TA_ONAME_LNR == 0)
        return;
    }


    // Textnummer:
    tNr++;

    writer.print("TA");
    writer.print(tNr);
    writer.print(": ");
    if (item.getLfdNummer() == 1) {
      if (item.isPseudoNummer()) {
        writer.print("(");
        if (item.isPseudoNummer())
          writer.print("P");
        writer.print(Integer.toString(item.getHausNummer()));
        if (item.hasAdressenZusatz())
          writer.print(item.getAdressenZusatz());
        writer.print(")");
      }
      else {
        writer.print(Integer.toString(item.getHausNummer()));
        if (item.hasAdressenZusatz())
          writer.print(item.getAdressenZusatz());
      }
    }
    else {
      writer.print("(");
      if (item.isPseudoNummer())
        writer.print("P");

      writer.print(Integer.toString(item.getLfdNummer()));
      writer.print(")");
    }

    writer.println("");

    writer.print("TE");
    writer.print(tNr);
    writer.print(": ");
    writer.print(",");

    if (item.getLfdNummer() == 1) {
      if (item.isPseudoNummer())
        writer.print(Integer.toString(TA_ONAME_PSNR));
      else
        writer.print(Integer.toString(TA_ONAME_HSNR));
    }
    else
      writer.print(Integer.toString(TA_ONAME_LNR));

    writer.print(",");

    DPoint dp = null;

    // The position comes from the label's own point, shifted; otherwise from the object's point
    // unshifted; otherwise from the object centre.
    if (item.hasLocation()) {
      // verschiebe Objektpunkte auf gemeinsamen Punkt, wenn die Objektpunkte < 0.1 m auseinanderliegen
      dp = createObjectPoint(item.y, item.x, obj);
    }
    else if (obj.hasLocation()) {
      dp = new DPoint(obj.y, obj.x);
    }
    else
      // ohne eigene Koordinaten die Objektmitte verwenden
      dp = obj.getMitte();

    writer.print(IFormat.f_3.format(dp.y).toString());
    writer.print(",");
    writer.print(IFormat.f_3.format(dp.x).toString());
    writer.print(",");

    // gleiche Koordinaten (für Rechts/Linksbündig)

    writer.print(IFormat.f_3.format(dp.y).toString());
    writer.print(",");
    writer.print(IFormat.f_3.format(dp.x).toString());

    writer.print(",");
    // Radians times 200/π gives gon, so an angle of π/2 is written as 100.000.
    writer.print(IFormat.f_3.format(item.getAngle()*200/Math.PI).toString());
    writer.println(",0,0,1,0,0.0000,0,0.0000,0.0000,0.000000");
  }


  /**
   * Writes a free text as a TA/TE pair. The text's own oska is used as its text type.
   */
  protected void writeTextDecor(PrintWriter writer, ObjectText item, GObject obj) {

    // Textnummer:
    tNr++;

    writer.print("TA");
    writer.print(tNr);
    writer.print(": ");

    // Text im DOS-Zeichensatz ausgeben
    writer.println(GGIOProperties.getDosString(item.getText()));

    writer.print("TE");
    writer.print(tNr);
    writer.print(": ");
    writer.print(",");

    writer.print(Integer.toString(item.getOska()));
    writer.print(",");

    if (item.hasLocation()) {
      // verschiebe Objektpunkte auf gemeinsamen Punkt, wenn die Objektpunkte < 0.1 m auseinanderliegen
      DPoint dp = createObjectPoint(item.y, item.x, obj);

      // hier kommt die Versetzung der Decorobjekte bei Textobjekten zum Tragen
      if (item.hasDecorLocation()) {
        // The shift computed at the anchor point is applied to the separate text position. For
        // example, anchor y 100.0 shifted to 100.2 with yt 105.0 gives 105.2.
        dp.y = item.yt +  (dp.y - item.y);
        dp.x = item.xt + (dp.x - item.x);
      }

      writer.print(IFormat.f_3.format(dp.y).toString());
      writer.print(",");
      writer.print(IFormat.f_3.format(dp.x).toString());
      writer.print(",");

      // gleiche Koordinaten (für Rechts/Linksbündig)
      writer.print(IFormat.f_3.format(dp.y).toString());
      writer.print(",");
      writer.print(IFormat.f_3.format(dp.x).toString());
    }
    else {
      // Without a location, three commas leave both coordinate pairs empty and keep the field
      // count equal to the located case.
      writer.print(",");
      writer.print(",");
      writer.print(",");
    }
    writer.print(",");

    writer.print(IFormat.f_3.format(item.getAngle()*200/Math.PI));

    writer.println(",0,0,1,0,0.0000,0,0.0000,0.0000,0.000000");
  }


  /**
   * Searches the points already exported in PNR for one with the same oska whose unshifted
   * position lies within moveObjectKooDist. If found, only a reference "PKn:" with that point's
   * number is written. Otherwise a new PK record with its own SYM number is written at the shifted
   * position.
   */
  protected void writeSymbolDecor(PrintWriter writer, ObjectSymbol item, GObject obj) {

    // liegt bereits ein ausgegebener Punkt gleicher Oska an dieser Stelle,
    // wird nur auf dessen Punktnummer verwiesen
    DPoint dp = new DPoint(item.y, item.x);
    int i = 0;
    Enumeration e = PNR.keys();
    while (e.hasMoreElements()) {
      DPoint dpTemp;
      Punkt item2 = (Punkt) e.nextElement();
      if (item2.getOska() != item.getOska())
        continue;

      dpTemp = item2.getOriginal();

      if (!(Math.abs(dpTemp.y - dp.y) > moveObjectKooDist) &&
          !(Math.abs(dpTemp.x - dp.x) > moveObjectKooDist)) {
        i++;
        writer.println("PK" + (Integer) PNR.get(item2) + ":");
        break;
      }
    }
    // i is either 0 or 1, because the search stops at the first match.
    if (i != 1) {
      pNr++;
      sNr++;
      writer.print("PK");
      writer.print(pNr);
      writer.print(": SYM");
      writer.print(sNr);
      writer.print(",");
      writer.print(Integer.toString(item.getOska()));
      writer.print(",");

      DPoint dpNew = createObjectPoint(item.y, item.x, obj);
      writer.print(IFormat.f_3.format(dpNew.y));
      writer.print(",");
      writer.print(IFormat.f_3.format(dpNew.x));
      writer.print(",");
      writer.print(",");
      writer.print(IFormat.f_3.format(item.getAngle()*200/Math.PI));

      // The trailing commas leave the remaining symbol fields empty.
      writer.println(",0,0,,,,,,,,,,,,,,");

    }

  }


  /**
   * Dispatches each decoration of the object by type and oska. Decorations that are neither
   * ObjectText nor ObjectSymbol are skipped.
   */
  protected void writeDecors(PrintWriter writer, GObject obj) {

    Enumeration e = obj.decors();

    for (; e.hasMoreElements(); ) {
      ObjectDecor oItem = (ObjectDecor) e.nextElement();
      if (oItem instanceof ObjectText) {
        ObjectText item = (ObjectText) oItem;


        switch (item.getOska()) {

          // The temporary symbol keeps the text's oska, position and angle, so writeSymbolDecor
          // treats it like any other symbol.
          case (6900): {
            // Text mit Oska 6900 wird als Symbol ausgegeben
            writeSymbolDecor(writer, new ObjectSymbol(
                                       null,
                                       item.getOska(),
                                       item.y,
                                       item.x,
                                       item.getAngle()), obj);
            break;
          }
          default: {
            writeTextDecor(writer, (ObjectText) oItem, obj);

            break;
          }
        }
      }
      else if (oItem instanceof ObjectSymbol) {
        ObjectSymbol item = (ObjectSymbol) oItem;
        switch (item.getOska()) {
          // Symbols with oska 9999 are not written.
          case 9999:
            continue;
          default:
            writeSymbolDecor(writer, (ObjectSymbol) oItem, obj);
        }
      }
    }
  }


  /**
   * Writes one object block: an OA/OAX header with the next object number, a quoted key, oska and
   * position, then the line references, the label, and an OE record with the same number. The key
   * is the 6-digit Gemarkung for art 2, with the 3-digit Flur appended for art 3. Otherwise it is
   * Gemarkung, Flur, counter, denominator and "00".
   */
  protected void writeFlst(PrintWriter writer, Flurstueck item, Hashtable linieNummern) {
   // Objektanfang, ohne Koordinaten als OAX
   if (item.hasLocation())
     writer.print("OA");
   else
     writer.print("OAX");

   writer.print(Integer.toString(++oNr));
   writer.print(": ");

   writer.print('"');

   if (FlurstueckArt.getArt(item.getArt()) == 2) {
     writer.print(IFormat.i06.format(item.getGemarkung()).toString());
   }
   else if (FlurstueckArt.getArt(item.getArt()) == 3) {
     // Flurnummer
     writer.print(IFormat.i06.format(item.getGemarkung()).toString());
     writer.print(IFormat.i03.format(item.getFlur()).toString());
   }
   else {
     // Flst.

     // Gemarkung, mit fuehrenden Nullen
     writer.print(IFormat.i06.format(item.getGemarkung()).toString());

     // Flurnummer
     writer.print(IFormat.i03.format(item.getFlur()).toString());

     // Zaehler und Nenner aus der Vorgabenummer, sofern diese Ziffern enthaelt
     if (item.hasVorgabeNummer() &&
         IFormat.hasNumbers(item.getVorgabeNummer())) {
       // A digit string beyond int range makes parseInt throw NumberFormatException.
       if (IFormat.hasOnlyNumbers(item.getVorgabeNummer())) {
           // 5-stellige Zaehler
           writer.print(IFormat.i05.format(Integer.parseInt(item.getVorgabeNummer())));
           // Nenner
           writer.print(IFormat.i03.format(0));
       }
       else {

         // For example, Vorgabenummer "18j/2" splits into "18j" and "2". Their leading digits give
         // counter 18 and denominator 2.
         StringTokenizer st = new StringTokenizer(item.getVorgabeNummer(),
                                                  " /\\,;.:-_");
         if (st.hasMoreTokens()) {
           // nur die fuehrenden numeric-Digits beachten (da exotische Flurstuecke
           // auch zb 18j aufweisen)

           writer.print(IFormat.i05.format(Integer.parseInt(IFormat.getFirstDigits(st.nextToken()))));
           if (st.hasMoreTokens()) {
             writer.print(IFormat.i03.format(Integer.parseInt(IFormat.getFirstDigits(st.nextToken()))));
           }
           else {
             // Nenner
             writer.print(IFormat.i03.format(0));
           }
         }
         else {
           // Counter and denominator are written together as one 8-digit zero field.
           writer.print(IFormat.i08.format(0));
         }
       }
     }
     else {
       // 5-stellige Zaehler
       writer.print(IFormat.i05.format(item.getZaehler()).toString());

       // Nenner
       writer.print(IFormat.i03.format(item.getNenner()).toString());
     }

     writer.print("00");
   }

   writer.print("\",");

   writer.print(item.getOska());
   writer.print(",");

   // Without a location, the y and x fields stay empty.
   if (item.hasLocation()) {
     DPoint dp = createObjectPoint(item);
     writer.print(IFormat.f_3.format(dp.y).toString());
     writer.print(",");
     writer.print(IFormat.f_3.format(dp.x).toString());
   }
   else // keine Koordinaten
     writer.print(",");

   // The header ends with a 0 field. The line and text records follow before the closing OE.
   writer.print(",");
   writer.print(Integer.toString(0));
   writer.println(",");
   writeObjectLinien(writer, item, linieNummern);
   writeFlstText(writer, item);
   writer.println("OE" + oNr + ":");
 }


  /**
   * A label is written only for located objects. Its text is "Gemarkung n", "Flur n", the land-use
   * key, the Vorgabenummer, or counter and denominator such as "17_3" ("17" when the denominator
   * is 0). The TE line holds the text type from getFlstTextArt, the text position, and the object
   * position. Its last type field is 7 for land use, 4 with a denominator, and 1 otherwise.
   */
  protected void writeFlstText(PrintWriter writer, Flurstueck item) {

    // Textnummer:
    if (item.hasLocation()) {
      tNr++;

      writer.print("TA");
      writer.print(tNr);
      writer.print(": ");

      if (item.isGemarkung()) {
        writer.print("Gemarkung " + item.getGemarkung());
      }
      else if (item.isFlur()) {
        writer.print("Flur " + item.getFlur());
      }
      else if (item.isNutzstueck()) {
        if (writeNutzungText) {
          NutzungsArt nArt = NutzungsArt.getNutzungsArt(item.getNutzung());
          if (nArt != null)
            writer.print(nArt.getAbkuerzung() + " ");
        }
        if (writeNutzungKey)
          writer.print("(" + item.getNutzung() + ")");
      }
      else if (item.hasVorgabeNummer()) {
        writer.print(item.getVorgabeNummer());
      }
      else {
        writer.print(item.getZaehler());
        if (item.getNenner() > 0) {
          writer.print("_" + item.getNenner());
        }
      }
      writer.println("");

      writer.print("TE");
      writer.print(tNr);
      writer.print(": ");
      writer.print(",");

      writer.print(getFlstTextArt(item));
      writer.print(",");

      if (item.hasLocation()) {
        DPoint dp = createObjectPoint(item);

        // Versatz der Textposition gegenueber dem Objektpunkt
        if (item.hasTextLocation()) {
          // The shift of the object point is carried over to the separate text position, as in
          // writeTextDecor.
          dp.y = item.yt +  (dp.y - item.y);
          dp.x = item.xt + (dp.x - item.x);
        }

        writer.print(IFormat.f_3.format(dp.y).toString());
        writer.print(",");
        writer.print(IFormat.f_3.format(dp.x).toString());
      }
      else // keine Koordinaten
        writer.print(",");

      writer.print(",");
      // zweite Koordinate

      if (item.hasLocation()) {
        // The second coordinate pair is always the shifted object point, without the text offset.
        DPoint dp = createObjectPoint(item);

        writer.print(IFormat.f_3.format(dp.y).toString());
        writer.print(",");
        writer.print(IFormat.f_3.format(dp.x).toString());
      }
      else
        writer.print(",");

      writer.print(",100.000000,0,0,");

      if (item.isNutzstueck()) {
        writer.print(7);
      }
      else {
        writer.print((item.getNenner() > 0) ? 4 : 1);
      }

      writer.println(",0,0.0000,0,0.0000,0.0000,0.000000");
    }

  }


  /**
   * Writes the owner text of a parcel as several TA lines sharing one text number, followed by one
   * TE line at the unshifted object point. If no Grundbuchblatt is found, nothing is written and
   * no text number is used.
   */
  protected void writeBstText(PrintWriter writer, Flurstueck item, int flstTextArt) {
    Grundbuchblatt blatt = (Grundbuchblatt) db.BUCH.get(item.getBlattHashValue());

    if (blatt == null)
      return;

    tNr++;

    StringBuffer sb = new StringBuffer();
    // Each name starts a new line. Birth name and date share one line, address, PLZPF and Postfach
    // another, and Postleitzahl, Ort and Land a third.
    sb.append("GB: " + item.getGrundbuchblatt());

    // Eigentuemer(Namen)daten beginnen erst ab Zeile 2!
    Enumeration e2 = blatt.elements();
    while (e2.hasMoreElements()) {
      Name name = (Name) e2.nextElement();

      // Name in neuer Zeile anhaengen
      appendText(sb, false, name.getName());

      boolean lfd = false;

      if (name.hasGeburtName()) {
        lfd = appendText(sb, lfd, name.getGeburtName());
      }
      if (name.hasGeburtDatum()) {
        lfd = appendText(sb, lfd, name.getGeburtDatum());
      }

      lfd = false;

      if (name.hasAdresse()) {
        lfd = appendText(sb, lfd, name.getAdresse());
      }
      if (name.hasPlzPf()) {
        lfd = appendText(sb, lfd, name.getPlzPfAsString());
      }
      if (name.hasPostfach()) {
        lfd = appendText(sb, lfd, name.getPostfachAsString());
      }
      lfd = false;
      if (name.hasPostleitzahl()) {
        lfd = appendText(sb, lfd, name.getPostleitzahlAsString());
      }
      if (name.hasOrt()) {
        lfd = appendText(sb, lfd, name.getOrt());
      }
      if (name.hasLand()) {
        lfd = appendText(sb, lfd, name.getLandAsString());
      }
    }

    // Each semicolon-separated part of the additional text becomes its own line.
    if (blatt.hasZusatz()) {
      // Semikolons im Zusatztext trennen die Zeilen
      StringTokenizer st = new StringTokenizer(blatt.getZusatz(), ";");
      while (st.hasMoreTokens())
        sb.append("\n" + st.nextToken());
    }

    // StringTokenizer drops empty tokens, so no empty TA line is written.
    StringTokenizer st = new StringTokenizer(sb.toString(), "\n");

    while (st.hasMoreTokens()) {
      writer.println("TA" + tNr + ": " + GGIOProperties.getDosString(st.nextToken()));
    }
    writer.println("TE" + tNr + ": ," + flstTextArt + "," +
                   IFormat.f_3.format(item.y) + "," + IFormat.f_3.format(item.x) + "," +
                   IFormat.f_3.format(item.y) + "," + IFormat.f_3.format(item.x) +
                   ",100.000000,0,0,4,,0,0.0000,0,0.0000,0.0000,0.000000");
  }

  // beginnt eine neue Zeile, wenn lfd false ist, sonst wird mit Leerzeichen angehaengt
  private static boolean appendText(StringBuffer sb, boolean lfd, String string) {
    // Returns true once a line has been started, so callers that chain the return value add
    // further parts to the same line after a space.
    if (!lfd) {
      sb.append("\n");
      lfd = true;
    }
    else
      sb.append(" ");

    sb.append(string);

    return lfd;
  }



  /**
   * The checks run in a fixed order: Gemarkung, then Flur, then land use. An object matching
   * several kinds gets the first matching type.
   */
  protected int getFlstTextArt(Flurstueck item) {

    int flstTextArt = 0;

    if (item.isGemarkung())
      flstTextArt = TA_GEMARKUNG;
    else if (item.isFlur())
      flstTextArt = TA_FLUR;
    else if (item.isNutzstueck())
      flstTextArt = TA_NUTZUNG;
    else
      flstTextArt = TA_FLST;

    return flstTextArt;
  }


  /**
   * Writes one LI record per line of the object, using the numbers in linieNummern, plus OD
   * records with the object number. For complex areas, lines whose art key occurs twice before the
   * first closing line (status 90) are left out there. One status-20 clone per key is added right
   * after that closing line. For example, keys A, B, A followed by a closing line drop both A
   * entries and add one clone of A.
   */
  protected void writeObjectLinien(PrintWriter writer, GObject obj, Hashtable linieNummern) {

    if (obj.isKomplexArea()) {
      int i;
      AbstractObject tempObj = new AbstractObject();
      Hashtable lDouble = new Hashtable();
      Hashtable trash = new Hashtable();
      Linie li;
      // doppelt vorkommende Linien vor der ersten Schlusslinie sammeln
      for (i=0; i < obj.size(); i++) {
        li = (Linie) obj.elementAt(i);
        if (li.getLinieStatus() == 90)
          break;
        // A second occurrence removes the key from lDouble and moves it to trash. Since trash is a
        // hash table, each key is cloned only once.
        if (lDouble.put(li.getArtHashKey(), li) != null) {
          lDouble.remove(li.getArtHashKey());
          trash.put(li.getArtHashKey(), li);
        }
      }

      boolean firstIsClose = true;
      // doppelte Linien werden nach der ersten Schlusslinie mit Status 20 angehaengt
      for (i=0; i < obj.size(); i++) {
        li = (Linie) obj.elementAt(i);
        if (firstIsClose) {
          if (li.getLinieStatus() == 90) {
            tempObj.addElement(li);
            firstIsClose = false;
            Enumeration e = trash.elements();
            while (e.hasMoreElements()) {
              Linie liKlon = (Linie) ((Linie) e.nextElement()).clone();
              liKlon.setLinieStatus(20);
              tempObj.addElement(liKlon);
            }
          }
          if (firstIsClose && trash.get(li.getArtHashKey()) != null)
            continue;
        }
        tempObj.addElement(li);
      }
      obj = tempObj;
    }


    boolean first = true;
    int closeI = -1;

    // closeI becomes the index of the last closing line whose start point equals the start point
    // of the most recent status-10 line. It stays -1 otherwise.
    if (obj.defMultiArea()) {
      // Index der Schlusslinie, die zur zuletzt geoeffneten Linie gehoert
      int i;
      Linie item;
      Punkt pa = null;
      for (i=0; i < obj.size(); i++) {
        item = (Linie) obj.elementAt(i);

        switch(item.getLinieStatus()) {
          case 10 : {
            pa = item.pa;
            break;
          }
          case 90 : {
            if (item.pa == pa)
              closeI = i;
            break;
          }
        }
      }
    }


    for (int i=0; i < obj.size(); i++) {
      Linie item = (Linie) obj.elementAt(i);

      // Closing lines get no LI record. The first one at or after closeI writes the OD record.
      if (item.getLinieStatus() == 90) {
        if (first && closeI <= i) {
          writer.println("OD" + oNr + ":");
          first = false;
        }
        continue;
      }

      // When no earlier closing line produced it, the first status-20 line is preceded by the OD
      // record.
      if (first && item.getLinieStatus() == 20) {
        writer.println("OD" + oNr + ":");
        first = false;
      }

      // Umringlinie:
      writer.print("LI");
      // Every line of the object must have an entry. A missing key makes get return null, and
      // toString then throws NullPointerException.
      writer.print(linieNummern.get((oskaIsId) ?
                                     item.getArtEbeneOskaHashKey() :
                                     item.getArtEbeneHashKey()).toString());

      writer.println(':');
    }

    // Ensures exactly one OD record when neither closing nor status-20 lines produced one.
    if (first)
      writer.println("OD" + oNr + ":");
  }


  /**
   * Uses the object's own point and the object itself as the source of boundary points.
   */
  protected DPoint createObjectPoint(GObject obj) {
    return createObjectPoint(obj.y, obj.x, obj);
  }


  // Verschiebung aus den naechstgelegenen Punkten der Tabelle ableiten
  protected DPoint createObjectPoint(double y, double x, PunktTable pt) {

    DPoint dp = new DPoint(y, x);

    if (!moveObjectKoo)
      return dp;

    if (pt.size() < 3)
      return null;

    Enumeration e = pt.elements();
    double square1 = Double.MAX_VALUE;
    double square2 = Double.MAX_VALUE;
    Punkt ps;
    Punkt ps1 = null;
    Punkt ps2 = null;
    // suche die beiden naechsten Punkte
    while (e.hasMoreElements()) {
      ps = (Punkt) e.nextElement();
      double distance = DPoint.ptDistSq(dp.y, dp.x, ps.y, ps.x);
      // Keeps the two smallest squared distances, moving the former nearest point to second place
      // when a closer one appears.
      if (distance < square1) {
        square2 = square1;
        ps2 = ps1;
        square1 = distance;
        ps1 = ps;
      }
      else if (distance < square2) {
        square2 = distance;
        ps2 = ps;
      }
    }

    if (ps2 != null && ps1 != null) {
      DPolygon dpol = new DPolygon(3);
      dpol.setPointAt(ps1.y, ps1.x, 0);
      dpol.setPointAt(ps2.y, ps2.x, 1);

      Punkt ps3 = getMinDistPunkt(dp.y, dp.x, square2, pt);

      if (ps3 != null) {
        // Versuch 1: Dreieck aus den drei naechsten Punkten
        dpol.setPointAt(ps3.y, ps3.x, 2);

        if (dpol.contains(dp))
          return createTrianglePoint(dp, ps1, ps2, ps3).round(1);
      }

      // Versuch 2: mittlere Verschiebung der beiden naechsten Punkte
      return new DPoint(dp.y + (ps1.dy + ps2.dy)/2.0, dp.x + (ps1.dx + ps2.dx)/2.0).round(1);
    }
    // Reached only when fewer than two points were found.
    if (ps1 != null)
      return new DPoint(dp.y + ps1.dy, dp.x + ps1.dx).round(1);
    if (ps2 != null)
      return new DPoint(dp.y + ps2.dy, dp.x + ps2.dx).round(1);

    return null;
  }


  // verschiebt einen Objektpunkt entsprechend der Verschiebung der umliegenden Punkte
  protected DPoint createObjectPoint(double y, double x, GObject obj) {
    DPoint dp = new DPoint(y, x);

    if (!moveObjectKoo)
      return dp;

    // Versuch 0: verschobenen Punkt an gleicher Stelle suchen
    DPoint ptx = null;
    Enumeration e = DataBase.P.elements();
    while (e.hasMoreElements()) {
      Punkt item = (Punkt) e.nextElement();

      // Only points with a nonzero shift on both axes are candidates.
      if (item.dy == 0 || item.dx == 0)
        continue;

      DPoint dpTemp = item.getOriginal();

      // Matches against each point's unshifted position, using the same per-axis tolerance as
      // writeSymbolDecor.
      if (!(Math.abs(dpTemp.y - dp.y) > moveObjectKooDist) &&
          !(Math.abs(dpTemp.x - dp.x) > moveObjectKooDist)) {
        // The moved position of the found point is returned, not its original position.
        ptx = new DPoint(item.y, item.x);
        break;
      }
    }
    if (ptx != null)
      return ptx.round(1);

    // Versuch 1: ueber das Objekt selbst
    DPoint dpObj = createObjectPoint(y, x, obj, obj.isArea());
    if (dpObj != null)
      return dpObj;

    // Versuch 2: ueber alle Punkte
    DPoint dpTab = createObjectPoint(y, x, DataBase.P);
    if (dpTab != null)
      return dpTab;

    return dp;
  }

  // liegt der Punkt innerhalb einer Flaeche, wird er ueber ein Dreieck aus
  // Umringpunkten verschoben, sonst mit der Verschiebung des naechsten Punktes
  protected DPoint createObjectPoint(double y, double x, GObject obj, boolean isArea) {
    final DPoint dp = new DPoint(y, x);

    if (!moveObjectKoo)
      return dp;

    DPolygon dpol = obj.getOriginalPolygon();

    if (isArea && dpol != null && dpol.contains(dp)) {

      Punkt p1 = obj.getNearestPunkt(dp);

      // Index der Linie, die im naechsten Punkt beginnt
      int liIndex;
      // liIndex ends at obj.size() when no line starts at p1. Then no backward triangle is tried
      // unless size exceeds 1, and no forward one at all.
      for (liIndex = 0; liIndex < obj.size() && ((Linie) obj.elementAt(liIndex)).pa != p1; liIndex++)
        ;

      DPolygon dpol3 = new DPolygon(3);

      Punkt p2,
            p3;

      dpol3.setPointAt(p1.getOriginal(), 0);

      for (int i = liIndex; i > 1; i--) {
        p2 = ((Linie) obj.elementAt(i - 1)).pa;
        p3 = ((Linie) obj.elementAt(i - 2)).pa;

        dpol3.setPointAt(p2.getOriginal(), 1);
        dpol3.setPointAt(p3.getOriginal(), 2);

        if (dpol3.contains(dp))
          return createTrianglePoint(dp, p1, p2, p3).round(1);
      }

      for (int i = liIndex; i < obj.size() - 2; i++) {
        p2 = ((Linie) obj.elementAt(i + 1)).pa;
        p3 = ((Linie) obj.elementAt(i + 2)).pa;

        dpol3.setPointAt(p2.getOriginal(), 1);
        dpol3.setPointAt(p3.getOriginal(), 2);

        if (dpol3.contains(dp))
          return createTrianglePoint(dp, p1, p2, p3).round(1);
      }
      return null;
    }

    Punkt item = obj.getNearestPunkt(dp);
    if (item != null)
      return new DPoint(y + item.dy, x + item.dx);

    return null;
  }


  // Verschiebung zwischen pa und pe linear interpolieren
  protected DPoint createLinePoint(DPoint dpMitte, Punkt pa, Punkt pe) {

    DPoint dpATemp = pa.getOriginal();
    DPoint dpETemp = pe.getOriginal();


    double dy = (dpMitte.y - pa.y) * (pe.dy - pa.dy) / (dpETemp.y - dpATemp.y);
    double dx = (dpMitte.x - pa.x) * (pe.dx - pa.dx) / (dpETemp.x - dpATemp.x);

    dpMitte.y += pa.dy + dy;
    dpMitte.x += pa.dx + dx;

    return dpMitte;
  }


  /**
   * Finds the line whose squared distance to the segment between its unshifted end points is the
   * smallest value strictly above minDistSq. getMinDistLinie does the same with
   * DLine.ptLineDistSq. NaN distances are ignored.
   */
  protected Linie getInnerMinDistLinie(double y, double x, double minDistSq, GObject obj) {
    Linie nearest = null;
    Enumeration e = obj.elements();
    double square1, square2 = Double.MAX_VALUE;
    while (e.hasMoreElements()) {
      Linie l = (Linie) e.nextElement();
      // Linien ohne Endpunkt ueberspringen
      if (l.pe == null)
        continue;
      DPoint da = l.pa.getOriginal();
      DPoint de = l.pe.getOriginal();
      square1 = DLine.ptSegDistSq(da.y, da.x,
                                  de.y, de.x,
                                  y, x);

      if (!Double.isNaN(square1)) {
        if (square1 > minDistSq && square1 < square2) {
          square2 = square1;
          nearest = l;
        }
      }
    }
    return nearest;
  }


  protected Linie getMinDistLinie(double y, double x, double minDistSq, GObject obj) {
    Linie nearest = null;
    Enumeration e = obj.elements();
    double square1, square2 = Double.MAX_VALUE;
    while (e.hasMoreElements()) {
      Linie l = (Linie) e.nextElement();
      // Linien ohne Endpunkt ueberspringen
      if (l.pe == null)
        continue;
      DPoint da = l.pa.getOriginal();
      DPoint de = l.pe.getOriginal();
      square1 = DLine.ptLineDistSq(da.y, da.x,
                                   de.y, de.x,
                                   y, x);

      if (!Double.isNaN(square1)) {
        if (square1 > minDistSq && square1 < square2) {
          square2 = square1;
          nearest = l;
        }
      }
    }
    return nearest;
  }


  /**
   * Returns the point whose unshifted position has the smallest squared distance strictly greater
   * than minDistSq. Passing the second-nearest distance therefore skips the two closest points and
   * any point at exactly that distance.
   */
  protected Punkt getMinDistPunkt(double y, double x, double minDistSq, PunktTable pt) {
    Punkt nearest = null;
    Enumeration e = pt.elements();
    double square1, square2 = Double.MAX_VALUE;
    Punkt ps;
    while (e.hasMoreElements()) {
      ps = (Punkt) e.nextElement();
      DPoint dp = ps.getOriginal();
      square1 = DPoint.ptDistSq(dp.y, dp.x, y, x);

      if (square1 > minDistSq && square1 < square2) {
        square2 = square1;
        nearest = ps;
      }
    }
    return nearest;
  }


  // für Texte und Symbole
  protected DPoint createTrianglePoint(DPoint dp, Punkt ps1, Punkt ps2, Punkt ps3) {

    DPoint dp1 = ps1.getOriginal();
    DPoint dp2 = ps2.getOriginal();
    DPoint dp3 = ps3.getOriginal();

    // Schnittpunkt der Geraden ps1-dp mit der Dreiecksseite ps3-ps2
    double t = ((dp1.x - dp3.x) * (dp1.y - dp.y) - (dp1.x - dp.x) * (dp1.y - dp3.y)) /
                 ((dp2.x - dp3.x) * (dp1.y - dp.y) - (dp1.x - dp.x) * (dp2.y - dp3.y));

    double yPos = dp3.y + t * (dp2.y - dp3.y);
    double xPos = dp3.x + t * (dp2.x - dp3.x);

    // Verschiebung im Schnittpunkt aus ps3 und ps2 interpolieren
    double lineLength = Math.sqrt((dp3.y - dp2.y) * (dp3.y - dp2.y)
                                  + (dp3.x - dp2.x) * (dp3.x - dp2.x));
    double distSchToP3 = Math.sqrt((dp3.y - yPos) * (dp3.y - yPos) + (dp3.x - xPos) * (dp3.x - xPos));
    double dySch = ps3.dy + (ps2.dy - ps3.dy) * distSchToP3 / lineLength;
    double dxSch = ps3.dx + (ps2.dx - ps3.dx) * distSchToP3 / lineLength;

    // Verschiebung im Punkt aus ps1 und Schnittpunkt interpolieren
    double distSchToP1 = Math.sqrt((dp1.y - yPos) * (dp1.y - yPos) + (dp1.x - xPos) * (dp1.x - xPos));
    double distToP1 = Math.sqrt((dp1.y - dp.y) * (dp1.y - dp.y)
                                + (dp1.x - dp.x) * (dp1.x - dp.x));
    double offDy = ps1.dy + (dySch - ps1.dy) * distToP1 / distSchToP1;
    double offDx = ps1.dx + (dxSch - ps1.dx) * distToP1 / distSchToP1;

    dp.y += offDy;
    dp.x += offDx;

    return dp;
  }

}
