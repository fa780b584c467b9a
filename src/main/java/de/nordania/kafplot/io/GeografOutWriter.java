/*
 * Writes the database's points and lines as a GRAFBAT text file for GEOgraf, and provides helpers
 * that write parcel, text, symbol and house-number objects in the same format. write() emits a
 * header, the TYP, System and PAR lines, then every point that passes the point filter, then every
 * line whose two end points pass it. Each item gets a running number, and an EB layer line is
 * written whenever the layer changes. Point numbers are kept in PNR and line numbers in LNR, so
 * the object writers can refer to them later by PK and LI entries. The text, object and symbol
 * numbers are shared counters reset by write(). Object coordinates are passed through
 * createObjectPoint, which moves them by the dy/dx offsets of nearby points: it snaps to a point,
 * interpolates in a triangle, or copies a nearest point's offset.
 */
package de.nordania.kafplot.io;

import de.nordania.geom.DLine;
import de.nordania.geom.DPoint;
import de.nordania.geom.DPolygon;
import de.nordania.io.IFileOutputException;
import de.nordania.kafplot.AbstractObject;
import de.nordania.kafplot.ArtKey;
import de.nordania.kafplot.Buchungsstelle;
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
import de.nordania.kafplot.PunktParameter;
import de.nordania.kafplot.PunktTable;
import de.nordania.kafplot.io.gg.GGIOProperties;
import de.nordania.text.IFormat;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.TimeZone;

/**
 * Inherits createWriter, outFile, punktFilter and the progress methods used below from
 * IFileWriter.
 */
public class GeografOutWriter extends IFileWriter
{
  public static final String TITLE = "GeografOutWriter";
  public static final String VERSION = "1.1";

  protected DataBase db;

  /**
   * Maps each written Punkt to its Integer output number. writeSymbolDecor searches it to refer to
   * an existing point instead of creating a new symbol point, so it only finds points from the
   * last write().
   */
  protected java.util.Hashtable PNR = new java.util.Hashtable();
  /**
   * Maps a line hash key to the line's output number. The key is either art+ebene or
   * art+ebene+oska, chosen by oskaIsId. A table of this kind is what writeObjectLinien expects as
   * lineNumbers.
   */
  protected java.util.Hashtable LNR = new java.util.Hashtable();

  /**
   * Running counters for output ids. tNr numbers text objects and is shared by each TA line and
   * its TE line, oNr numbers OA/OD/OE object blocks, pNr numbers extra PK points created for
   * symbols, and sNr numbers SYM entries. write() resets all five to zero.
   */
  protected int pNr, sNr, lNr, tNr, oNr;
  /**
   * Current layer. An EB line is only written when an item's layer differs from it, so consecutive
   * items on the same layer share one EB line.
   */
  protected int eb;
  protected int lOska;
  /**
   * Selects which Linie hash key is used both when storing numbers in LNR and when looking them up
   * in writeObjectLinien. The two sides must agree, or the lookup misses.
   */
  protected boolean oskaIsId = false;

  /**
   * Static but assigned in setParameter on every construction, so the values set by the last
   * constructed instance (or subclass override) apply to all instances. A zero in TA_ONAME_PSNR or
   * TA_ONAME_LNR suppresses the matching house-number texts.
   */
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
   * When false, every createObjectPoint overload returns the given coordinate unchanged, without
   * any snapping or interpolation.
   */
  public static boolean moveObjectKoo = true;
  /**
   * For Nutzstueck labels, writeNutzungText adds the NutzungsArt abbreviation and writeNutzungKey
   * adds the key in brackets. Both can be on, giving for example "Abk (123)".
   */
  public static boolean writeNutzungText = false;
  public static boolean writeNutzungKey = true;

  /**
   * Per-axis tolerance for matching an original point position, so the match area is a square, not
   * a circle. Offsets of 0.08 in y and 0.09 in x match, while 0.11 in either axis does not.
   */
  private static double moveObjectKooDist = 0.1;

  protected final static String COMMENT_MARKER = "* ";
  protected final static String DELIM = ",";
  protected final static String STR = "\"";
  protected final static String SPACE = " ";
  protected final static String EOL = "\n";
  protected final static String TYP = "GRAFBAT V8 für GEOgraf für Windows V1";
  protected final static String PAR_BLATT = "\"GEOGRAF\"";
  protected final static String PAR_MASSTAB = "500";

  /**
   * setParameter runs after super(file), so an overriding subclass sets its own layer and text-art
   * numbers before any writing.
   */
  public GeografOutWriter(File file, DataBase db)
  {
    super(file);
    this.db = db;

    setParameter();
  }

  protected void setParameter()
  {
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

  protected String getDefaultEncoding()
  {
    return "ISO-8859-1";
  }

  /**
   * Writes the file in two passes, points and then lines. Nothing here writes parcels or decor, so
   * those helpers rely on the PNR/LNR contents and counters left by this method.
   */
  public void write() throws IFileOutputException
  {
    // Resetting the counters makes a repeated write() number everything from 1 again.
    pNr = sNr = lNr = tNr = oNr = 0;

    PrintWriter out = null;

    try
    {
      // Clearing the maps stops a second write() from referring to numbers from an earlier file.
      PNR.clear();
      LNR.clear();

      out = createWriter();

      writeOutHeader(out);
      out.println("TYP: " + TYP);

      // Systemdatum: Koordinatensystem
      String s = GGIOProperties.getCooSystem();
      // The System line is written only when a non-empty coordinate system is configured.
      if(s != null && s.length() > 0) {out.println("System: " + s);}

      // Parameter: <Signaturkatalog>, <Symbolkatalog>, <Blatt>, <Mastab>
      // <Signaturkatalog> := ["]<Signaturkatalogname>["]
      // <Symbolkatalog>   := ["]<Symbolkatalogname>["]
      // <Blatt>           := ["]GEOGRAF["]
      // <Mastab>          := 500
      out.println("PAR: "
                  + STR + GeografProperties.getGrafArtFileName() + STR
                  + DELIM + STR + GeografProperties.getGrafSymFileName() + STR
                  + DELIM + PAR_BLATT
                  + DELIM + PAR_MASSTAB);

      // i counts every point, filtered or not, and drives the progress display, while nr counts
      // only points written. For example, with 10 points of which 3 are filtered out, i ends at 10
      // and nr at 7.
      int i = 0;
      super.setLabelText("ausgegebene Punkte: ");
      super.setEndValue(db.P.size());
      super.setProgressBreak();
      super.setProgress(i);

      // key is kept across iterations. When neither art nor ebene export is enabled it stays null,
      // and everything stays on the default layer written just below.
      ArtKey key = null;

      eb = GeografProperties.getDefaultEbene();
      int nr = 0;

      // The default layer is written first, so points that never produce a key still end up on a
      // declared layer.
      this.writeEbene(out, eb);

      // Punkte <Nummer> [<Punktart>] [<Kennung>]
      for(Enumeration en = db.P.elements(); en.hasMoreElements();)
      {
        Punkt p = (Punkt)en.nextElement();

        if(punktFilter.isPunktEnabled(p))
        {
          // The point's art and layer are taken from parameter set 1 only.
          PunktParameter pP = p.getParameter(1);

          // Ebene
          if(GeografProperties.getArtExport() || GeografProperties.getEbeneExport())
          {
            // In Oska mode the layer comes from Oska.getFolie of the oska, and the oska itself is
            // used as the art.
            if(GeografProperties.isOskaModus())
              key = new ArtKey(Oska.getFolie(pP.getOska()), pP.getOska());
            else
              key = GeografProperties.getGrafKey(pP);
          }

          // The assignment inside the call updates eb, so later points compare against the new
          // layer.
          if(key != null && key.getEbene() != eb)
            this.writeEbene(out, eb = key.getEbene());

          // nr is incremented before printing, so point numbers start at 1. The same number is
          // stored in PNR for later PK references.
          nr++;

          out.println(p.toGeografOutLine(nr, GeografProperties.getArtExport() ? key.getArt() : GeografProperties.getDefaultPunktArt()));

          // hashtable mit den Nummer aller Punkte und deren zugehörige polygonnummer
          PNR.put(p, new Integer(nr));


          // The progress display is refreshed when i is a multiple of the progress break; i == 0
          // always qualifies.
          if((i % super.getProgressBreak()) == 0l)
          {
            super.setLabelValue((long)nr);
            super.showProgress((long)i);
          }
        }

        i++;
      }

      // Line numbering restarts at 1, independently of point numbers, because LI entries use their
      // own number space.
      i = nr = 0;

      Hashtable linien = db.getLinien();

      super.setLabelText("ausgegebene Linien: ");
      super.setEndValue(linien.size());
      super.setProgressBreak();
      super.showProgress(nr);
      // Setting eb to -1 forces an EB line before the first keyed line, even if its layer equals
      // the last point layer.
      eb = -1;

      for(Enumeration en = linien.elements(); en.hasMoreElements();)
      {
        Linie l = (Linie)en.nextElement();

        // A line is written only if both end points passed the filter, so no written line refers
        // to a skipped point.
        if(punktFilter.isPunktEnabled(l.pa) && punktFilter.isPunktEnabled(l.pe))
        {
          // Ebene
          if(GeografProperties.getArtExport() || GeografProperties.getEbeneExport())
          {
            if(GeografProperties.isOskaModus())
              key = new ArtKey(Oska.getFolie(l.getOska()), l.getOska());
            else
              key = GeografProperties.getGrafKey(l);
          }

          if(key != null && key.getEbene() != eb)
            this.writeEbene(out, eb = key.getEbene());

          // This number is stored in LNR under the line's hash key. Lines that share a key
          // overwrite each other there, so the last one written wins.
          nr++;

          // <Linienart> -> Linie       <St.-ObjektNr> [<Linienart>]
          //    / <Polygon>
          out.println(l.toGeografOutLine(
              nr, GeografProperties.getArtExport() ? key.getArt() : GeografProperties.getDefaultLinieArt()));

          // hashtable mit den Nummer aller Linien und deren zugehörige polygonnummer
          LNR.put(oskaIsId ? l.getArtEbeneOskaHashKey() : l.getArtEbeneHashKey(), new Integer(nr));




          if((i % super.getProgressBreak()) == 0l)
          {
            super.setLabelValue((long)nr);
            super.setProgress(i);
          }
        }

        i++;
      }

      // PrintWriter hides its own write errors, so the IOException caught below comes from the
      // other calls in the block. It is reported only with the file name.
      out.close();
    }
    catch(IOException ex)
    {
      throw new IFileOutputException("Schreibfehler beim Erzeugen der Datei: " + outFile.getName());
    }
  }

  /**
   * Writes "* "-prefixed comment lines. The date is day/month/year in the ECT zone, with one added
   * to the month because Calendar months start at 0.
   */
  protected void writeOutHeader(PrintWriter out)
  {
    GregorianCalendar gc = new GregorianCalendar();
    gc.setTimeZone(TimeZone.getTimeZone("ECT"));

    out.println(COMMENT_MARKER);
    out.println(COMMENT_MARKER + "GRAFBAT - D A T E I  GEOgraf");
    out.println(COMMENT_MARKER);
    out.println(COMMENT_MARKER + "erstellt mit " + TITLE + " " + VERSION);
    out.println(COMMENT_MARKER + "Datum: " + gc.get(Calendar.DATE) + "/" + (gc.get(Calendar.MONTH) + 1) + "/" + gc.get(Calendar.YEAR));
    out.println(COMMENT_MARKER);
  }

  //
  // Ebene -> Eb: <Ebenennummer>
  //
  protected void writeEbene(PrintWriter out, int ebene)
  {
    out.println("EB: " + ebene);
  }

  // <Kennung> -> TA<Textarten-ObjektNr>: oder TAX  / <Ergaenzungsangaben> [(<Lagepruefung>)]
  //              TE<Textarten-ObjektNr>: <Einf-nach-Textart> <Pt-ID> <Text-X> <Text-Y> <unbenutzt>
  //                                      <unbenutzt> <Direkter FS-Text> [1] [1] [<Silbentrenn>]
  //                                      [<E/M/R>] <Loe> <Zeichensatz-Nr> <Neigung> <Laufweite>
  //                                      <Schrift-X> <Schrift-Y>
  //              OE<FS-ObjektNr>:
  protected void writeGebaeudeKennzeichen(PrintWriter out, GebaeudeKennzeichen g, GObject go)
  {
    // A first house number (lfd 1) is skipped only if it is a pseudo number and TA_ONAME_PSNR is
    // 0. A follow-up marker is skipped whenever TA_ONAME_LNR is 0. Real first numbers are always
    // written.
    if(g.getLfdNummer() == 1)
    {
      // erste Hausnummer
      if(g.isPseudoNummer() && TA_ONAME_PSNR == 0) return;
    }
    else
    {
      // Folgekennzeichen
      if(TA_ONAME_LNR == 0) return;
    }
    // TA
    out.print("TA");
    // tNr is incremented once here and reused unchanged in the TE line, which pairs the two.
    out.print(++tNr);
    out.print(": ");

    // House number 12 with suffix "a" gives "12a", or "(P12a)" for a pseudo number. A follow-up
    // with lfd 3 gives "(3)", or "(P3)" for a pseudo number.
    if(g.getLfdNummer() == 1)
    {
      // erste Hausnummer
      if(g.isPseudoNummer()) out.print("(");
      if(g.isPseudoNummer()) out.print("P");
      out.print(Integer.toString(g.getHausNummer()));
      if(g.hasAdressenZusatz()) out.print(g.getAdressenZusatz());
      if(g.isPseudoNummer()) out.print(")");
    }
    else
    {
      // Folgekennzeichen
      out.print("(");
      if(g.isPseudoNummer()) out.print("P");
      out.print(Integer.toString(g.getLfdNummer()));
      out.print(")");
    }
    out.println("");

    // TE
    out.print("TE");
    out.print(tNr);
    out.print(": ,");

    // The text art is TA_ONAME_PSNR or TA_ONAME_HSNR for a first number, and TA_ONAME_LNR for
    // follow-ups.
    if(g.getLfdNummer() == 1)
    {
      // erste Hausnummer
      if(g.isPseudoNummer()) out.print(Integer.toString(TA_ONAME_PSNR));
      else out.print(Integer.toString(TA_ONAME_HSNR));
    }
    else
    {
      // Folgekennzeichen
      out.print(Integer.toString(TA_ONAME_LNR));
    }

    out.print(",");

    DPoint p = null;

    // The marker's own location is moved with createObjectPoint. Without one, the object's
    // location is used unmoved, and failing that the object's centre from getMitte.
    if(g.hasLocation())
      p = createObjectPoint(g.y, g.x, go);
    else
    {
      if(go.hasLocation()) p = new DPoint(go.y, go.x);
      else p = go.getMitte();
    }

    // y is printed before x, and the same pair is printed twice, filling both the text-point and
    // script-point fields.
    out.print(IFormat.f_3.format(p.y).toString());
    out.print(",");
    out.print(IFormat.f_3.format(p.x).toString());

    out.print(",");
    out.print(IFormat.f_3.format(p.y).toString());
    out.print(",");
    out.print(IFormat.f_3.format(p.x).toString());

    out.print(",");
    // Radians are converted to gon by multiplying by 200/π, so an angle of π/2 is written as
    // 100.000.
    out.print(IFormat.f_3.format(g.getAngle() * 200.0D /* gon */ / Math.PI).toString());
    out.println(",0,0,1,0,0.0000,0,0.0000,0.0000,0.000000");
  }

  protected void writeTextDecor(PrintWriter out, ObjectText t, GObject go)
  {
    // TA<Textarten-ObjektNr>: oder TAX  / <Ergaenzungsangaben> [(<Lagepruefung>)]
    out.print("TA");
    out.print(++tNr);
    out.print(": ");

    // The text goes through getDosString before output. Only this TA line is written for it, even
    // if the text contains several lines.
    out.println(GGIOProperties.getDosString(t.getText()));

    // <Kennung> -> TA<Textarten-ObjektNr>: oder TAX  / <Ergaenzungsangaben> [(<Lagepruefung>)]
    //              TE<Textarten-ObjektNr>: <Einf-nach-Textart> <Pt-ID> <Text-X> <Text-Y> <unbenutzt>
    //                                      <unbenutzt> <Direkter FS-Text> [1] [1] [<Silbentrenn>]
    //                                      [<E/M/R>] <Loe> <Zeichensatz-Nr> <Neigung> <Laufweite>
    //                                      <Schrift-X> <Schrift-Y>
    //              OE<FS-ObjektNr>:
    // TE
    out.print("TE");
    out.print(tNr);
    out.print(": ,");

    // Einfuegen nach Textart
    out.print(Integer.toString(t.getOska()));
    out.print(",");

    if(t.hasLocation())
    {
      // The anchor is moved first. If there is a separate decor position, it gets the same shift:
      // for example t.y = 100 moved to 100.3 with yt = 105 gives 105.3.
      DPoint p = createObjectPoint(t.y, t.x, go);

      if(t.hasDecorLocation())
      {
        p.y = t.yt + (p.y - t.y);
        p.x = t.xt + (p.x - t.x);
      }

      out.print(IFormat.f_3.format(p.y).toString());
      out.print(",");
      out.print(IFormat.f_3.format(p.x).toString());

      out.print(",");
      out.print(IFormat.f_3.format(p.y).toString());
      out.print(",");
      out.print(IFormat.f_3.format(p.x).toString());
    }
    else
    {
      // Three commas keep the same four coordinate fields present but empty.
      out.print(",");
      out.print(",");
      out.print(",");
    }

    // Direkter flurstuecks text
    out.print(",");
    out.print(IFormat.f_3.format(t.getAngle() * 200.0D /* gon */ / Math.PI));
    out.println(",0,0,1,0,0.0000,0,0.0000,0.0000,0.000000");
  }

  /**
   * Writes a symbol as a reference to an already written point when one matches, and as a new
   * point otherwise.
   */
  protected void writeSymbolDecor(PrintWriter out, ObjectSymbol s, GObject go)
  {
    DPoint p = new DPoint(s.y, s.x);
    boolean isKnownKoo = false;

    // Searches the written points for one with the same oska whose original position lies within
    // moveObjectKooDist of the symbol's raw position on each axis. If several match, Hashtable key
    // order decides which one is used.
    for(Enumeration en = PNR.keys(); en.hasMoreElements();)
    {
      Punkt pnt = (Punkt)en.nextElement();

      if(pnt.getOska() != s.getOska())
        continue;

      DPoint o = pnt.getOriginal();

      if((Math.abs(o.y - p.y) > moveObjectKooDist) || (Math.abs(o.x - p.x) > moveObjectKooDist))
        continue;

      // A matching point is referenced as "PK<nr>:" with no SYM data, and the search stops.
      out.print("PK");
      out.print((Integer)PNR.get(pnt));
      out.println(":");

      isKnownKoo = true;
      break;
    }

    if(!isKnownKoo)
    {
      // Punkt
      out.print("PK");
      // pNr is a separate counter that starts at 1 after each write(), not after the last point
      // number.
      out.print(++pNr);

      // <Kennung> -> SYM<SymbolObjektNr>,<CO-SymbolNr>,X,Y / [<Symbolgroesse>]
      //              [<Neigung> [<Sym-Parameter> ... ]]
      out.print(": SYM");
      out.print(++sNr);
      out.print(",");
      out.print(Integer.toString(s.getOska()));
      out.print(",");

      // The match test above used the raw symbol position, but the written SYM position is moved
      // through createObjectPoint.
      DPoint p1 = createObjectPoint(s.y, s.x, go);

      out.print(IFormat.f_3.format(p1.y));
      out.print(",");
      out.print(IFormat.f_3.format(p1.x));

      // The two commas leave the symbol size field empty before the angle in gon.
      out.print(",");
      out.print(",");

      out.print(IFormat.f_3.format(s.getAngle() * 200.0D /* gon */ / Math.PI));
      out.println(",0,0,,,,,,,,,,,,,,");
    }
  }

  /**
   * Dispatches each decor by kind. Texts with oska 6900 become symbols built from the same oska,
   * position and angle; other texts are written as texts. Symbols with oska Oska.OBJEKT_KOO are
   * skipped, and all other symbols are written.
   */
  protected void writeDecors(PrintWriter out, GObject go)
  {
    for(Enumeration en = go.decors(); en.hasMoreElements();)
    {
      ObjectDecor d = (ObjectDecor)en.nextElement();

      if(d instanceof ObjectText)
      {
        ObjectText s = (ObjectText)d;

        switch(s.getOska())
        {
          // Texte dieser Art werden als Symbol ausgegeben
          case 6900:
            writeSymbolDecor(out, new ObjectSymbol(null, s.getOska(), s.y, s.x, s.getAngle()), go);
          break;

          default:
            writeTextDecor(out, s, go);
        }
      }
      else if(d instanceof ObjectSymbol)
      {
        ObjectSymbol s = (ObjectSymbol)d;

        switch(s.getOska())
        {
          // Symbole dieser Art werden nicht ausgegeben
          case Oska.OBJEKT_KOO:
          break;

          default:
            writeSymbolDecor(out, s, go);
        }
      }
    }
  }

  //
  // Flurstuecke -> OA<FS-ObjektNr>: / <Verbuchungsparameter> <Pt-ID> <Text-X> <Text-Y>
  //                                 <Kennung><Gebietskruemmung>
  //               LI<St.-ObjektNr>:                                                    /-\
  //               ...                                                                   |
  //               OE<FS-ObjektNr>:                                                     \-/
  //               TA<Textarten-ObjektNr>: / <Ergaenzungsangaben> [(<Lagepruefung>)]
  //               TE<Textarten-ObjektNr>: <Einf-nach-Textart> <Pt-ID> <Text-X> <Text-Y> <unbenutzt>
  //                                       <unbenutzt> <Direkter FS-Text> [1] [1] [<Silbentrenn>]
  //                                       [<E/M/R>] <Loe> <Zeichensatz-Nr> <Neigung> <Laufweite>
  //                                       <Schrift-X> <Schrift-Y>
  //               WxA<FS-ObjektNr>:     / <Buchung 1. Stelle> <Buchung 2. Stelle> <FS-Flaeche>
  //                                          [<Buchungsart> <Zweckbestimmung>]
  //               <BuchungsstellenText> / <Eintragungstext 1. Zeile>
  protected void writeFlst(PrintWriter out, Flurstueck r, java.util.Hashtable lineNumbers)
  {
    // <Kennung> -> OA<FS-ObjektNr>: / <Verbuchungsparameter> <Pt-ID> <Text-X> <Text-Y>
    //                                 <Kennung><Gebietskruemmung>

    if(r.hasLocation())
      out.print("OA");
    else
      out.print("OAX");

    // oNr is incremented once and reused for the OD line in writeObjectLinien and the closing OE
    // line, so one parcel block shares one number. The block opens with OAX instead of OA when the
    // parcel has no location.
    out.print(Integer.toString(++oNr));
    out.print(": ");

    // erzeuge Verbuchungsnummer
    out.print('"');

    // The booking number is built by concatenating formatted parts. A Gemarkung gets only the i06
    // Gemarkung; a Flur adds the i03 Flur. Other parcels add an i05 Zaehler, an i03 Nenner and a
    // literal "00".
    if(FlurstueckArt.getArt(r.getArt()) == FlurstueckArt.GEMARKUNG)
    {
      // Gemarkung
      out.print(IFormat.i06.format(r.getGemarkung()).toString());
    }
    else if(FlurstueckArt.getArt(r.getArt()) == FlurstueckArt.FLUR)
    {
      // Flur
      out.print(IFormat.i06.format(r.getGemarkung()).toString());
      out.print(IFormat.i03.format(r.getFlur()).toString());
    }
    else
    {
      out.print(IFormat.i06.format(r.getGemarkung()).toString());
      out.print(IFormat.i03.format(r.getFlur()).toString());

      // A Vorgabe number made only of digits is used whole as the Zaehler, with Nenner 0.
      // Otherwise it is split at the characters " /\,;.:-_", and getFirstDigits of the first and
      // second tokens give Zaehler and Nenner; for example "17/2" gives tokens "17" and "2".
      if(r.hasVorgabeNummer() && IFormat.hasNumbers(r.getVorgabeNummer()))
      {
        if(IFormat.hasOnlyNumbers(r.getVorgabeNummer()))
        {
          // VorgabeNummer sind nur Zahlen.
          out.print(IFormat.i05.format(Integer.parseInt(r.getVorgabeNummer())));
          out.print(IFormat.i03.format(0l));
        }
        else
        {
          StringTokenizer st = new StringTokenizer(r.getVorgabeNummer(), " /\\,;.:-_");

          if(st.hasMoreTokens())
          {
            out.print(IFormat.i05.format(Integer.parseInt(IFormat.getFirstDigits(st.nextToken()))));

            if(st.hasMoreTokens())
              out.print(IFormat.i03.format(Integer.parseInt(IFormat.getFirstDigits(st.nextToken()))));
            else
              out.print(IFormat.i03.format(0l));
          }
          else
          {
            // kein Token, setze Zaehler und Nenner auf 0
            out.print(IFormat.i08.format(0l));
          }
        }
      }
      else
      {
        out.print(IFormat.i05.format(r.getZaehler()).toString());

        // Negative Nenner values are clamped to 0 before formatting.
        out.print(IFormat.i03.format(Math.max(r.getNenner(), 0)).toString());
      }

      out.print("00");
    }

    out.print("\",");

    // After the quoted number come the oska, the moved location (or empty fields), and a 0 for the
    // Kennung/Gebietskrümmung field.
    out.print(r.getOska());
    out.print(",");

    if(r.hasLocation())
    {
      DPoint rP = createObjectPoint(r);

      out.print(IFormat.f_3.format(rP.y).toString());
      out.print(",");
      out.print(IFormat.f_3.format(rP.x).toString());
    }
    else out.print(",");

    out.print(",");
    out.print(Integer.toString(0));
    out.println(",");

    // The order matters: the LI references and OD line come first, then the label's TA/TE, and
    // finally OE closes the block.
    writeObjectLinien(out, r, lineNumbers);

    writeFlstText(out, r);

    out.println("OE" + oNr + ":");
  }

  /**
   * Writes a label only for parcels with a location. TA and TE share one tNr.
   */
  protected void writeFlstText(PrintWriter out, Flurstueck r)
  {

    if(r.hasLocation())
    {
      // TA
      out.print("TA");
      out.print(++tNr);
      out.print(": ");

      // The first matching kind wins. This gives "Gemarkung <nr>", "Flur <nr>", the Nutzung label,
      // the Vorgabe number, or Zaehler with "_Nenner" when the Nenner is positive; for example 17
      // and 2 give "17_2", while a Nenner of 0 gives "17".
      if(r.isGemarkung())
        out.print("Gemarkung " + r.getGemarkung());
      else if(r.isFlur())
        out.print("Flur " + r.getFlur());
      else if(r.isNutzstueck())
      {
        if(writeNutzungText)
        {
          NutzungsArt nA = NutzungsArt.getNutzungsArt(r.getNutzung());

          if(nA != null)
          {
            out.print(nA.getAbkuerzung() + " ");
          }
        }

        if(writeNutzungKey)
          out.print("(" + r.getNutzung() + ")");
      }
      else if(r.hasVorgabeNummer())
        out.print(r.getVorgabeNummer());
      else
      {
        out.print(r.getZaehler());

        if(r.getNenner() > 0)
          out.print("_" + r.getNenner());
      }

      out.println("");

      // <Kennung> -> TA<Textarten-ObjektNr>: oder TAX  / <Ergaenzungsangaben> [(<Lagepruefung>)]
      //              TE<Textarten-ObjektNr>: <Einf-nach-Textart> <Pt-ID> <Text-X> <Text-Y> <unbenutzt>
      //                                      <unbenutzt> <Direkter FS-Text> [1] [1] [<Silbentrenn>]
      //                                      [<E/M/R>] <Loe> <Zeichensatz-Nr> <Neigung> <Laufweite>
      //                                      <Schrift-X> <Schrift-Y>
      //              OE<FS-ObjektNr>:
      // TE
      out.print("TE");
      out.print(tNr);
      out.print(": ,");

      // Einfuegen nach Textart
      out.print(this.getFlstTextArt(r));
      out.print(",");

      if(r.hasLocation())
      {
        DPoint rP = createObjectPoint(r);

        // unbenutzt
        if(r.hasTextLocation())
        {
          // A separate text position receives the same shift as the moved parcel point: the moved
          // point minus r.y/r.x is added to yt/xt.
          rP.y = r.yt + (rP.y - r.y);
          rP.x = r.xt + (rP.x - r.x);
        }

        out.print(IFormat.f_3.format(rP.y).toString());
        out.print(",");
        out.print(IFormat.f_3.format(rP.x).toString());
      }
      else out.print(",");

      out.print(",");

      if(r.hasLocation())
      {
        // The second coordinate pair is the moved parcel point without the text-position offset.
        DPoint rP = createObjectPoint(r);

        // Direkter flurstuecks text
        out.print(IFormat.f_3.format(rP.y).toString());
        out.print(",");
        out.print(IFormat.f_3.format(rP.x).toString());
      }
      else out.print(",");

      out.print(",100.000000,0,0,");

      // After fixed fields, 7 is written for a Nutzstueck, 4 for a parcel with a positive Nenner,
      // and 1 otherwise.
      if(r.isNutzstueck())
        out.print(7);
      else
        out.print(r.getNenner() > 0 ? 4 : 1);

      out.println(",0,0.0000,0,0.0000,0.0000,0.000000");
    }
  }

  /**
   * Builds multi-line ownership text from the parcel's bookings. Every TA line shares a single
   * tNr, and the TE line uses the given art and the parcel's unmoved y/x.
   */
  protected void writeBstText(PrintWriter out, Flurstueck r, int art)
  {
    if(r.hasBuchung())
    {
      // TA<Textarten-ObjektNr>: oder TAX  / <Ergaenzungsangaben> [(<Lagepruefung>)]
      //                  [(Nebenche)]
      tNr++;

      StringBuffer sb = new StringBuffer();

      for(Enumeration en = r.buchungen(); en.hasMoreElements();)
      {
        Buchungsstelle bst = (Buchungsstelle)en.nextElement();
        // Each booking's Grundbuchblatt is looked up in db.BUCH by name; bookings without a sheet
        // there are skipped.
        Grundbuchblatt gbb = (Grundbuchblatt)db.BUCH.get(bst.getGrundbuchblattName());

        if(gbb == null)
          continue;

        sb.append("\nGB: " + gbb.getBlatt());

        int c = 0;

        for(Enumeration names = gbb.elements(); names.hasMoreElements();)
        {
          Name n = (Name)names.nextElement();

          // Each name starts a new line. Birth name and date form a second line,
          // address/PLZ-Pf/Postfach a third, and postcode/place/country a fourth, with the parts
          // of each line joined by spaces. A group with no parts adds no line.
          appendText(sb, false, n.getNameAsString());

          boolean app = false;

          if(n.hasGeburtName())
            app = appendText(sb, app, n.getGeburtName());

          if(n.hasGeburtDatum())
            appendText(sb, app, n.getGeburtDatum());

          app = false;

          if(n.hasAdresse())
            app = appendText(sb, app, n.getAdresse());

          if(n.hasPlzPf())
            app = appendText(sb, app, n.getPlzPfAsString());

          if(n.hasPostfach())
            appendText(sb, app, n.getPostfachAsString());

          app = false;

          if(n.hasPostleitzahl())
            app = appendText(sb, app, n.getPostleitzahlAsString());

          if(n.hasOrt())
            app = appendText(sb, app, n.getOrt());

          if(n.hasLand())
            appendText(sb, app, n.getLandAsString());
        }

        // The sheet's Zusatz is split at ';', and each piece goes on its own line.
        if(gbb.hasZusatz())
        {
          StringTokenizer st = new StringTokenizer(gbb.getZusatz(), ";");

          while(st.hasMoreTokens())
          {
            sb.append("\n" + st.nextToken());
          }
        }
      }

      // StringTokenizer returns no empty tokens, so the leading newline creates no blank TA line.
      // If nothing was collected, only the TE line is written.
      StringTokenizer st = new StringTokenizer(sb.toString(), "\n");

      while(st.hasMoreTokens())
      {
        out.println("TA" + tNr + ": " + GGIOProperties.getDosString(st.nextToken()));
      }

      out.println("TE" + tNr + ": ,"
          + art + ","
          + IFormat.f_3.format(r.y) + ","
          + IFormat.f_3.format(r.x) + ","
          + IFormat.f_3.format(r.y) + ","
          + IFormat.f_3.format(r.x) + ","
          + "100.000000,0,0,4,,0,0.0000,0,0.0000,0.0000,0.000000");
    }
  }

  /**
   * The first call for a group starts a new line, and later calls add a space. Callers must pass
   * the returned flag back in to keep one group on one line.
   */
  private static boolean appendText(StringBuffer sb, boolean app, String s)
  {
    if(app == false)
    {
      sb.append("\n");
      app = true;
    }
    else sb.append(" ");

    sb.append(s);

    return app;
  }

  /**
   * Picks the text art with the same precedence as writeFlstText: Gemarkung, then Flur, then
   * Nutzstueck, then plain parcel.
   */
  protected int getFlstTextArt(Flurstueck r)
  {
    int flstTyp = 0;

    if(r.isGemarkung())
    {
      flstTyp = TA_GEMARKUNG;
    }
    else if(r.isFlur())
    {
      flstTyp = TA_FLUR;
    }
    else if(r.isNutzstueck())
    {
      flstTyp = this.TA_NUTZUNG;
    }
    else
    {
      flstTyp = TA_FLST;
    }

    return flstTyp;
  }

  protected void writeObjectLinien(PrintWriter out, GObject r, java.util.Hashtable lineNumbers)
  {
    // For a complex area, lines before the first end marker are grouped by art hash key, and a key
    // seen a second time moves into htDouble. A copy of the object is then built without those
    // doubled lines in its ring; instead, clones of them, changed by setLinie, are appended after
    // the end marker.
    if(r.isKomplexArea())
    {
      GObject kO = new AbstractObject();
      Hashtable ht = new Hashtable();
      Hashtable htDouble = new Hashtable();

      for(int i = 0; i < r.size(); i++)
      {
        Linie l = (Linie)r.elementAt(i);

        if(l.isEnde())
          break;

        Object o = ht.put(l.getArtHashKey(), l);

        if(o != null)
        {
          ht.remove(l.getArtHashKey());
          htDouble.put(l.getArtHashKey(), l);
        }
      }

      boolean isArea = true;

      for(int i = 0; i < r.size(); i++)
      {
        Linie l = (Linie)r.elementAt(i);

        if(isArea)
        {
          if(l.isEnde())
          {
            kO.addElement(l);
            isArea = false;

            for(Enumeration en = htDouble.elements(); en.hasMoreElements();)
            {
              Linie line = (Linie)((Linie)en.nextElement()).clone();

              line.setLinie();

              kO.addElement(line);
            }
          }

          if(isArea)
          {
            Object o = htDouble.get(l.getArtHashKey());

            if(o != null)
              continue;
          }
        }

        kO.addElement(l);
      }

      r = kO;
    }

    boolean isLinie = true;

    // With a multi-area definition, this records the last line with getLs() 9 whose start point
    // equals the start of the most recent getLs() 1 line. End markers before that index are
    // ignored, so several rings stay in one part.
    int multilineEnde = -1;

    // hole den ersten Punkt der ersten Linie der aktuellen Art
    // und abche ob mehrere unabhaengige Polygone diese Art besitzen
    if(r.defMultiArea())
    {
      Punkt tPa = null;

      for(int i = 0; i < r.size(); i++)
      {
        Linie l = (Linie)r.elementAt(i);

        switch(l.getLs())
        {
          case 1:
            tPa = l.pa;
          break;

          case 9:
            if(l.pa == tPa)
              multilineEnde = i;
          break;
        }
      }
    }

    // Writes "LI<nr>:" for every non-marker line. Exactly one "OD<oNr>:" is written, at the first
    // unskipped end marker or before the first isLinie line, whichever comes first, or after the
    // loop if neither occurs.
    for(int i = 0; i < r.size(); i++)
    {
      Linie l = (Linie)r.elementAt(i);

      if(l.isEnde())
      {
        if(!isLinie || multilineEnde > i)
          continue;

        out.println("OD" + oNr + ":");

        isLinie = false;
      }
      else
      {
        if(isLinie && l.isLinie())
        {
          out.println("OD" + oNr + ":");

          isLinie = false;
        }

        out.print("LI");

        // Every line must be numbered in lineNumbers under the key chosen by oskaIsId. A missing
        // key leads to a NullPointerException here.
        out.print(lineNumbers.get(
            oskaIsId ? l.getArtEbeneOskaHashKey() : l.getArtEbeneHashKey()).toString());

        out.println(':');
      }
    }

    if(isLinie)
      out.println("OD" + oNr + ":");
  }

  protected DPoint createObjectPoint(GObject r)
  {
    // Uses the object's own location as the position to move.
    return createObjectPoint(r.y, r.x, r);
  }

  /**
   * Tries the strategies in order: snap to a nearby point, then an area search on the object
   * itself, then a triangle search over all points. If all fail, the unmoved position is returned.
   */
  protected DPoint createObjectPoint(double py, double px, GObject r)
  {
    DPoint p = new DPoint(py, px);

    if(moveObjectKoo == false)
      return p;

    // generische Stuetzpunktsuche fuer die Verlegung auf den Stuetzpunkt //

    DPoint newP = null;

    for(Enumeration en = db.P.elements(); en.hasMoreElements();)
    {
      Punkt tP = (Punkt)en.nextElement();

      // Points with dy or dx exactly zero are skipped as snap targets; for example, a point with
      // dy 0 and dx 0.2 is ignored.
      if((tP.dy == 0.0f) || (tP.dx == 0.0f))
        continue;

      DPoint o = tP.getOriginal();

      // Matching uses the point's original position, while the returned position is the point's
      // current y/x.
      if((Math.abs(o.y - p.y) > moveObjectKooDist) || (Math.abs(o.x - p.x) > moveObjectKooDist))
        continue;

      newP = new DPoint(tP.y, tP.x);

      break;
    }

    // ---------------------------------------------------------- //

    if(newP != null)
    {
      // Snaps to the current, shifted coordinates of the found point.
      return newP.round(1);
    }
    else
    {
      // objektgenerische Flaechensuche
      DPoint fP = createObjectPoint(py, px, r, r.isArea());

      if(fP != null)
        return fP;
    }

    // betriebsmittelgenerische Flaechensuche
    {
      DPoint fP = createObjectPoint(py, px, db.P);

      if(fP != null)
        return fP;
    }

    return p;
  }

  /**
   * Inside the object's hull (when fillHull is set), the shift is interpolated in a triangle
   * formed by the nearest point and two neighbouring line start points. Outside the hull, the
   * nearest point's dy/dx is added unrounded. It returns null if no triangle contains the position
   * or no nearest point exists.
   */
  protected DPoint createObjectPoint(double py, double px, GObject r, boolean fillHull)
  {
    DPoint rP = new DPoint(py, px);

    if(moveObjectKoo == false)
      return rP;

    // Objekt innerhalb der Objektschale
    // gehe duch das Dreieck ptNearPA -> ptNearPE -> minPT
    {
      DPolygon hull = r.getOriginalPolygon();

      if((fillHull == true) && (hull != null) && hull.contains(rP))
      {
        Punkt tPa;
        int i = 0;

        Punkt ptMinDist = r.getNearestPunkt(rP);

        // i becomes the index of the line starting at the nearest point. If no line starts there,
        // i ends at r.size(): the backward search then starts from the end, and the forward search
        // does not run.
        for(i = 0; i < r.size(); i++)
        {
          tPa = ((Linie)r.elementAt(i)).pa;

          if(tPa == ptMinDist)
            break;
        }

        DPolygon tP = new DPolygon(3);
        DPoint p;

        tP.setPointAt(p = ptMinDist.getOriginal(), 0);

        // The backward search needs two predecessors. For example, i = 4 tests triangles using
        // line starts 3 and 2, then 2 and 1.
        for(int i0 = i; i0 > 1; i0--)
        {
          Punkt p1 = ((Linie)r.elementAt(i0 - 1)).pa;
          Punkt p2 = ((Linie)r.elementAt(i0 - 2)).pa;

          DPoint o1, o2;

          tP.setPointAt(o1 = p1.getOriginal(), 1);
          tP.setPointAt(o2 = p2.getOriginal(), 2);

          if(tP.contains(rP))
            return createTrianglePoint(rP, ptMinDist, p1, p2).round(1);
        }

        // The forward search uses the starts of the next two lines, and stops when fewer than two
        // lines remain.
        for(int i0 = i; i0 < (r.size() - 2); i0++)
        {
          Punkt p1 = ((Linie)r.elementAt(i0 + 1)).pa;
          Punkt p2 = ((Linie)r.elementAt(i0 + 2)).pa;

          DPoint o1 = p1.getOriginal();
          DPoint o2 = p2.getOriginal();

          tP.setPointAt(o1, 1);
          tP.setPointAt(o2, 2);

          if(tP.contains(rP))
            return createTrianglePoint(rP, ptMinDist, p1, p2).round(1);
        }
      }
      else
      {
        Punkt ptMinDist = r.getNearestPunkt(rP);

        if(ptMinDist != null)
        {
          // Verschiebung des naechsten Punktes uebernehmen
          return new DPoint(py + ptMinDist.dy, px + ptMinDist.dx);
        }
      }
    }

    return null;
  }

  /**
   * The fallback over all points needs at least three of them. It finds the two points nearest to
   * the position by current coordinates, then a third via getMinDistPunkt, and interpolates in
   * their triangle if it contains the position.
   */
  protected DPoint createObjectPoint(double py, double px, PunktTable points)
  {
    DPoint rP = new DPoint(py, px);

    if(moveObjectKoo == false)
      return rP;

    if(points.size() < 3)
      return null;

    Punkt mA = null;
    Punkt mE = null;
    double minDistA = Double.MAX_VALUE;
    double minDistE = Double.MAX_VALUE;

    for(Enumeration en = points.elements(); en.hasMoreElements();)
    {
      Punkt tP = (Punkt)en.nextElement();
      double l = DPoint.ptDistSq(rP.y, rP.x, tP.y, tP.x);

      // Keeps the two smallest squared distances: a new nearest point pushes the old nearest into
      // second place.
      if(l < minDistA)
      {
        minDistE = minDistA;
        mE = mA;
        minDistA = l;
        mA = tP;
      }
      else if(l < minDistE)
      {
        minDistE = l;
        mE = tP;
      }
    }

    if((mE != null) && (mA != null))
    {
      DPolygon tP = new DPolygon(3);

      tP.setPointAt(mA.y, mA.x, 0);
      tP.setPointAt(mE.y, mE.x, 1);

      // The third corner is the nearest point farther away than the second-nearest distance,
      // measured from original positions.
      Punkt mC = getMinDistPunkt(rP.y, rP.x, minDistE, points);

      if(mC != null)
      {
        tP.setPointAt(mC.y, mC.x, 2);

        if(tP.contains(rP))
          return createTrianglePoint(rP, mA, mE, mC).round(1);

        double minC = DPoint.ptDistSq(rP.y, rP.x, mC.y, mC.x);
      }

      // Outside that triangle, the position gets the mean of the two nearest offsets; for example,
      // dy values 0.2 and 0.4 add 0.3 to y.
      return new DPoint(
          py + (mA.dy + mE.dy) / 2.0d,
          px + (mA.dx + mE.dx) / 2.0d).round(1);
    }
    else if(mA != null)
    {
      return new DPoint(py + mA.dy, px + mA.dx).round(1);
    }
    else if(mE != null)
    {
      return new DPoint(py + mE.dy, px + mE.dx).round(1);
    }

    return null;
  }

  /**
   * Returns the line with an end point whose segment squared distance to the position is smallest
   * among those strictly above minDist. NaN distances are ignored, and the result is null if no
   * line qualifies.
   */
  protected Linie getInnerMinDistLinie(double py, double px, double minDist, GObject ht)
  {
    // suche die minimale Entfernung von rP
    // zur Linie minPA - minPC
    // nur Keine Linie mit unendlich Entfernung
    double minDistL = Double.MAX_VALUE;
    Linie iMinL = null;

    for(Enumeration en = ht.elements(); en.hasMoreElements();)
    {
      Linie l = (Linie)en.nextElement();

      if(l.pe == null)
        continue;

      DPoint tPa = l.pa.getOriginal();
      DPoint tPe = l.pe.getOriginal();

      double dist = DLine.ptSegDistSq(tPa.y, tPa.x, tPe.y, tPe.x, py, px);

      if(Double.isNaN(dist) || dist <= minDist || dist >= minDistL)
        continue;

      minDistL = dist;
      iMinL = l;
    }

    return iMinL;
  }

  /**
   * Same selection as getInnerMinDistLinie, but uses the distance to the infinite line through the
   * two original end points rather than to the segment.
   */
  protected Linie getMinDistLinie(double py, double px, double minDist, GObject ht)
  {
    double mD = Double.MAX_VALUE;
    Linie iMinL = null;

    for(Enumeration en = ht.elements(); en.hasMoreElements();)
    {
      Linie l = (Linie)en.nextElement();

      if(l.pe == null)
        continue;

      DPoint tPa = l.pa.getOriginal();
      DPoint tPe = l.pe.getOriginal();

      double dist = DLine.ptLineDistSq(tPa.y, tPa.x, tPe.y, tPe.x, py, px);

      if(Double.isNaN(dist) || dist <= minDist || dist >= mD)
        continue;

      mD = dist;
      iMinL = l;
    }

    return iMinL;
  }

  /**
   * Returns the point whose original position is nearest among those with a squared distance
   * strictly above minDist, so a caller can step past points it already knows. It returns null if
   * none qualifies.
   */
  protected Punkt getMinDistPunkt(double pY, double pX, double minDist, PunktTable points)
  {
    double minDistP = Double.MAX_VALUE;
    Punkt pMinDist = null;

    for(Enumeration en = points.elements(); en.hasMoreElements();)
    {
      Punkt tP = (Punkt)en.nextElement();

      DPoint o = tP.getOriginal();

      double dist = DPoint.ptDistSq(
          o.y, o.x,
          pY, pX);

      if(dist <= minDist)
        continue;
      if(dist >= minDistP)
        continue;

      pMinDist = tP;
      minDistP = dist;
    }

    return pMinDist;
  }

  protected DPoint createTrianglePoint(DPoint pt, Punkt tA, Punkt tE, Punkt tC)
  {
    DPoint tPa = tA.getOriginal();
    DPoint tPe = tE.getOriginal();
    DPoint tPc = tC.getOriginal();

    double dt = ((tPa.x - tPc.x) * (tPa.y - pt.y) - (tPa.x - pt.x) * (tPa.y - tPc.y)) /
        ((tPe.x - tPc.x) * (tPa.y - pt.y) - (tPa.x - pt.x) * (tPe.y - tPc.y));
    double iPy = tPc.y + (dt * (tPe.y - tPc.y));
    double iPx = tPc.x + (dt * (tPe.x - tPc.x));

    double dualPC = Math.sqrt(((tPc.y - tPe.y) * (tPc.y - tPe.y)) + ((tPc.x - tPe.x) * (tPc.x - tPe.x)));
    double dualPI = Math.sqrt(((tPc.y - iPy) * (tPc.y - iPy)) + ((tPc.x - iPx) * (tPc.x - iPx)));

    double dyEI = tC.dy + ((tE.dy - tC.dy) * dualPI / dualPC);
    double dxEI = tC.dx + ((tE.dx - tC.dx) * dualPI / dualPC);

    // Berechne die Merkmale des Dreieckes.
    double duA = Math.sqrt(((tPa.y - iPy) * (tPa.y - iPy)) + ((tPa.x - iPx) * (tPa.x - iPx)));
    double duC = Math.sqrt(((tPa.y - pt.y) * (tPa.y - pt.y)) + ((tPa.x - pt.x) * (tPa.x - pt.x)));

    double dyAC = tA.dy + ((dyEI - tA.dy) * duC / duA);
    double dxAC = tA.dx + ((dxEI - tA.dx) * duC / duA);

    pt.y += dyAC;
    pt.x += dxAC;

    return pt;
  }

  /**
   * Adds A's offset plus a per-axis linear term scaled by the ratio of the offset difference to
   * the original coordinate difference. If the two originals share a y (or x) value, that axis
   * divides by zero and gives an infinite or NaN result.
   */
  protected DPoint createLinePoint(DPoint pt, Punkt tA, Punkt tC)
  {
    DPoint tPa = tA.getOriginal();
    DPoint tPc = tC.getOriginal();

    pt.y += tA.dy + ((pt.y - tA.y) * (tC.dy - tA.dy)) / (tPc.y - tPa.y);
    pt.x += tA.dx + ((pt.x - tA.x) * (tC.dx - tA.dx)) / (tPc.x - tPa.x);

    return pt;
  }
}
