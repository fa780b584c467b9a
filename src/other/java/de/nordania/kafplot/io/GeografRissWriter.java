/*
 * Exports the in-memory survey database to a GEOgraf text file, with one record per point,
 * measurement, line, label and parcel text, grouped under layer records. write() opens the file,
 * writes the header, TYP and PAR lines, then emits sections in a fixed order: points, polar and
 * GPS measurement lines, stored lines, point labels, parcel and building texts, and finally
 * dimension annotations built from the Riss containers. Every section draws numbers from the
 * inherited counters pNr, lNr, tNr and oNr. Two maps link the sections: PNR (point to number) and
 * LNR (line hash key to number). Later sections look up numbers that earlier sections stored, so
 * the section order must be kept. The constructor calls setParameter after the base constructor so
 * the overridden text-type values are in place before write() runs.
 */
package de.nordania.kafplot.io;

import de.nordania.awt.IInscription;
import de.nordania.awt.IInscriptionComponent;
import de.nordania.geom.DPoint;
import de.nordania.io.IFileOutputException;
import de.nordania.kafplot.DataBase;
import de.nordania.kafplot.DataContainer;
import de.nordania.kafplot.Flurstueck;
import de.nordania.kafplot.Gebaeude;
import de.nordania.kafplot.GebaeudeKennzeichen;
import de.nordania.kafplot.GeografProperties;
import de.nordania.kafplot.GeografRissArt;
import de.nordania.kafplot.KafPlotColor;
import de.nordania.kafplot.KafPlotProperties;
import de.nordania.kafplot.Linie;
import de.nordania.kafplot.LinieArt;
import de.nordania.kafplot.Messung;
import de.nordania.kafplot.OrthoLinie;
import de.nordania.kafplot.Oska;
import de.nordania.kafplot.Punkt;
import de.nordania.kafplot.Riss;
import de.nordania.kafplot.VermarkungsArt;
import de.nordania.text.DecimalFormat;
import de.nordania.text.GeoNumberFormat;
import de.nordania.text.IFormat;

import java.awt.Font;
import java.awt.Point;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class GeografRissWriter extends GeografOutWriter
//-----------------------------------------------------
{
  public static final String TITLE = "GeografRissWriter";
  public static final String VERSION = "1.1";


  /**
   * Layer numbers passed to writeEbene, and text types placed in TE records; point labels and
   * dimension labels share text type 5000.
   */
  private static int AUFNAHME_GEOMETRIE_EBENE = 50;
  private static int PUNKT_BESCHRIFTUNG_EBENE = 51;
  private static int MASS_BESCHRIFTUNG_EBENE = 52;
  private static int BESTAND_BESCHRIFTUNG_EBENE = 61;
  private static int TEXTART_PUNKTBESCHRIFTUNG = 5000;
  private static int TEXTART_MASSBESCHRIFTUNG = 5000;
  private static int TEXTART_BESTANDBESCHRIFTUNG = 6002;

  /**
   * Distance on paper in millimetres; it is multiplied by masstab/1000 to get ground units, so at
   * scale 500 one millimetre becomes 0.5.
   */
  private static int ABSTAND_PUNKTBESCHRIFTUNG = 1; //mm

  protected static final String COMMENT_MARKER = "* ";
  protected static final String DELIM = ",";
  protected static final String STR = "\"";
  protected static final String SPACE = " ";
  protected static final String EOL = "\n";

  /**
   * Written verbatim as the "TYP: " line; the file is encoded in ISO-8859-1, so the umlaut takes a
   * single byte.
   */
  protected static final String TYP = "GRAFBAT V8 für GEOgraf für Windows V1";
  protected static final String PAR_ART = STR+"s500"+STR;
  protected static final String PAR_SYM = STR+"din1.sym"+STR;
  protected static final String PAR_BLATT = STR+"GEOGRAF"+STR;
  protected static final String PAR_MASSTAB = "500";

  /**
   * Scale denominator used for symbol radii and label offsets; PAR_MASSTAB is a separate string
   * constant and does not follow changes to this field.
   */
  private double masstab = 500;

  private Vector dM;

  /**
   * Starts at 0 and is only decremented by getFreeNumber, so helper point numbers run -1, -2, …
   * and continue across repeated write() calls on the same instance.
   */
  private int nextNumber;

  /**
   * Loaded at the start of write(); writePunktBeschriftung formats point numbers with it, so it is
   * only usable once write() has set it.
   */
  private DecimalFormat pnrFormat = null;


  /**
   * Overrides inherited text-type fields and turns on usage-text output; the constructor calls it
   * after the base constructor, so these values replace the defaults set in the superclass.
   */
  protected void setParameter()
  //--------------------------------
  {
    super.setParameter();

    TA_ONAME_PSNR = 0;
    TA_ONAME_HSNR = 200;
    TA_ONAME_LNR = 0;
    TA_GEB_NAME = 200;
    TA_GEB_DECOR = 201;
    writeNutzungText = true;
  }


  public void write() throws IFileOutputException
  //------------------------------------------------
  {
    // Counters are reset so that every file numbers its records from 1, because each use
    // pre-increments them.
    pNr = 0;
    sNr = 0;
    lNr = 0;
    tNr = 0;
    oNr = 0;
    Punkt po = null;
    Flurstueck flst;
    Gebaeude geb;
    Linie lin;
    DataContainer riss;

    pnrFormat = KafPlotProperties.getPnrFormat();

    try
    {
      // Clearing both maps keeps numbers from a previous export out of the PK and LI references
      // and out of the line deduplication below.
      PNR.clear();
      LNR.clear();
      PrintWriter wout = new PrintWriter(new BufferedWriter(new OutputStreamWriter(new FileOutputStream(outFile.getAbsolutePath()), "ISO-8859-1")));

      writeOutHeader(wout);

      wout.println("TYP: "+TYP);
      // Parameter line: the quoted Riss-art and symbol file names from GeografProperties, then the
      // sheet name and the scale, comma separated.
      wout.println("PAR: "+
                        STR+GeografProperties.getRissArtFileName()+STR+DELIM+
                        STR+GeografProperties.getRissSymFileName()+STR+DELIM+
                        PAR_BLATT+DELIM+
                        PAR_MASSTAB
                  );

      super.setLabelText("ausgegebene Punkte: ");
      super.setEndValue(DataBase.P.size());
      super.setProgressBreak();
      super.showProgress(0);
      int counter = 0;
      // The current layer is tracked so that a layer record is written only when the layer
      // changes; points that follow each other on the same layer share one record.
      int currentEb = -1;
      GeografRissArt gra;
      // Punkte ausgeben
      for (Enumeration e = DataBase.P.elements(); e.hasMoreElements() ;)
      {
        po = (Punkt) e.nextElement();
        if ((po.isUsed()) && ( punktFilter.isPunktEnabled(po) ))
        {
          // Stand points with getPa() <= -1 go to the measurement-geometry layer with type 0 and
          // also get a text record with their number; every other point is written on its own
          // layer, with the type taken from GeografRissArt.
          if ( (po.isStandPunkt()) && (po.getPa() <= -1) )
          {
            // Freie Standpunkte
            if (currentEb != AUFNAHME_GEOMETRIE_EBENE)
            {
              writeEbene(wout, currentEb = AUFNAHME_GEOMETRIE_EBENE);
            }
            wout.println(po.toGeografOutLine(++pNr, 0));
            // The number is stored so that later PK references and coordinate dimensions can find
            // this point; points skipped here have no PNR entry.
            PNR.put(po, new Integer(pNr));
            writeFreeStandPunkt(wout, ++tNr, po);
          }
          else
          {
            // Alle anderen Punkte
            if (po.getEb() != currentEb)
            {
              writeEbene(wout, currentEb = po.getEb());
            }
            gra = new GeografRissArt(po);
            wout.println(po.toGeografOutLine(++pNr, gra.getArt()));
            PNR.put(po, new Integer(pNr));
          }
          // The counter also counts skipped points, so progress reaches the end value of
          // DataBase.P.size().
          if (( counter % super.getProgressBreak()) == 0)
          {
            super.setLabelValue(pNr);
            super.setProgress(counter);
          }
        }
        counter++;
      }

      counter = 0;
      int count = 0;
      // Polare Aufnahmen ausgeben
      super.setLabelText("ausgegebene Messungen: ");
      super.setEndValue(DataBase.P.size()+DataBase.MM.size());
      super.setProgressBreak();
      super.showProgress(count);
      // All polar and GPS lines go into one layer, so this layer record is written
      // unconditionally.
      writeEbene(wout, AUFNAHME_GEOMETRIE_EBENE);
      Punkt sp = null;
      Punkt pt;
      Vector allMess;
      for (Enumeration e = DataBase.P.elements(); e.hasMoreElements() ;)
      {
        pt = (Punkt) e.nextElement();
        if (punktFilter.isPunktEnabled(pt))
        {
          gra = new GeografRissArt(pt);

          allMess = new Vector();

          // For each enabled point, every entry of MP is scanned, so this section costs points ×
          // polar measurements.
          for (Enumeration e2 = DataBase.MP.objects(); e2.hasMoreElements() ;)
          {
            Messung mg = (Messung) e2.nextElement();
            //mg.ps wird nicht immer gesetzt
            if (mg.ps != null) sp = mg.ps;
            if (mg.pz == pt)
            {
              // The clone is completed instead of the stored measurement, so filling in ps never
              // changes the database.
              Messung m2 = (Messung) mg.clone();
              if (m2.ps == null) m2.ps = sp;
              // Measurements equal by Messung.equals are written only once per target point.
              if (!isWrited(m2, allMess)) allMess.addElement(m2);
            }
          }

          for (Enumeration e2 = allMess.elements(); e2.hasMoreElements() ;)
          {
            Messung mg = (Messung) e2.nextElement();
            // The target point's symbol radius at the current scale is passed as the circle size;
            // writePolarAufnahme uses it only when the target is not a stand point.
            writePolarAufnahme(wout, ++lNr, mg, gra.getRadius(masstab));
          }
          if (( counter % super.getProgressBreak()) == 0)
          {
            super.setLabelValue(lNr);
            super.setProgress(counter);
          }
        }
        counter++;
      }

      // GPS measurements are not filtered by punktFilter; a missing station is filled from the
      // carried station on a clone, as in the polar section.
      for (Enumeration e2 = DataBase.MG.objects(); e2.hasMoreElements() ;)
      {
        Messung mg = (Messung) e2.nextElement();
        if (mg.ps != null)
        {
          sp = mg.ps;
        }
        else
        {
          mg = (Messung) mg.clone();
          if (mg.ps == null) mg.ps = sp;
        }
        writeGpsAufnahme(wout, ++lNr, mg);
      }

      // Lines are written only when both end points are enabled; LNR is keyed by getHashKey so
      // that the dimension section can reuse these numbers instead of writing a second identical
      // line.
      Hashtable linien = db.getLinien();

      counter = 0;
      count = 0;
      // Linien
      super.setLabelText("ausgegebene Linien: ");
      super.setEndValue(linien.size());
      super.setProgressBreak();
      super.showProgress(count);

      int lineArt;

      currentEb = -1;
      for (Enumeration e = linien.elements(); e.hasMoreElements() ;)
      {
        lin = (Linie) e.nextElement();
        if ( punktFilter.isPunktEnabled(lin.pa) && punktFilter.isPunktEnabled(lin.pe) )
        {
          if (lin.getEb() != currentEb)
          {
            writeEbene(wout, currentEb = lin.getEb());
          }
          lineArt = LinieArt.getGeografLinieArt(lin);
          wout.println(lin.toGeografOutLine(++lNr, lineArt));
          LNR.put(lin.getHashKey(), new Integer(lNr));
          if (( counter % super.getProgressBreak()) == 0)
          {
            super.setLabelValue(counter);
            super.setProgress(counter);
          }
        }
        counter++;
      }

      counter = 0;
      currentEb = -1;
      // Point labels cover only points with getPa() > -1, the complement of the free stand points
      // labelled earlier; each label uses one text number and one object number.
      writeEbene(wout, (currentEb = PUNKT_BESCHRIFTUNG_EBENE));
      // Punktbeschriftungen ausgeben
      for (Enumeration e = DataBase.P.elements(); e.hasMoreElements() ;)
      {
        pt = (Punkt) e.nextElement();
        if  (  (pt.isOn()) && (pt.isUsed()) && (punktFilter.isPunktEnabled(pt)) )
        {
          if (pt.getPa() > -1)
          {
            ++tNr;
            ++oNr;
            writePunktBeschriftung(wout, tNr, oNr, pt);
          }
        }
        counter++;
      }

      counter = 0;
      // Flurstuecke und Gebaeudekennzeichen ausgeben
      super.setLabelText("ausgegebene Objekte: ");
      super.setEndValue(DataBase.FLST.size()+DataBase.GEB.size()+DataBase.TOP.size());
      super.setProgressBreak();
      super.showProgress(oNr);

      for (Enumeration e = DataBase.FLST.elements(); e.hasMoreElements() ;)
      {
        flst = (Flurstueck) e.nextElement();
        if (flst.isGemarkung())
        {
          // Gemarkung and Flur texts write their layer record every time, without comparing
          // against the current layer.
          writeEbene(wout, (currentEb = FOLIE_GEMARKUNG));
          writeFlstText(wout, flst);
        }
        else if (flst.isFlur())
        {
          writeEbene(wout, (currentEb = FOLIE_GEMARKUNG));
          writeFlstText(wout, flst);
        }
        else if (flst.isNutzstueck())
        {
          if (currentEb != FOLIE_NUTZUNG)
          {
            writeEbene(wout, (currentEb = FOLIE_NUTZUNG));
          }
          writeFlstText(wout, flst);
        }
        else
        {
          if (currentEb != FOLIE_FLURSTUECKE)
          {
            writeEbene(wout, (currentEb = FOLIE_FLURSTUECKE));
          }
          writeFlstText(wout, flst);
          // A parcel with a usage gets a second, temporary Flurstueck that carries only the usage,
          // art 901 and the parcel's coordinates, written to the usage layer. Because currentEb
          // changes here, the next regular parcel writes its parcel layer record again.
          if (flst.getNutzung() != -1)
          {
            writeEbene(wout, (currentEb = FOLIE_NUTZUNG));
            Flurstueck nutzText = new Flurstueck();
            nutzText.setNutzung(flst.getNutzung());
            nutzText.setArt(901);
            nutzText.x = flst.x;
            nutzText.y = flst.y;
            writeFlstText(wout, nutzText);
          }
          if (flst.hasBlatt())
          {
            // Register labels go to their own layer; the layer record is rewritten for every
            // parcel that has a sheet.
            writeEbene(wout, (currentEb = BESTAND_BESCHRIFTUNG_EBENE));
            writeBstText(wout, flst, TEXTART_BESTANDBESCHRIFTUNG);
          }
        }

        if (( counter % super.getProgressBreak()) == 0)
        {
          super.setLabelValue(counter);
          super.setProgress(counter);
        }
        counter++;
      }

      // Gebaeude-Object ausgeben
      for (Enumeration e = DataBase.GEB.elements(); e.hasMoreElements() ;)
      {
        geb = (Gebaeude) e.nextElement();
        // The lead mark comes first, then every further building mark, both through the inherited
        // writeGebaeudeKennzeichen.
        if (geb.hasLeitzeichen()) writeGebaeudeKennzeichen(wout, geb.getLeitzeichen(), geb);
        if (geb.hasKennzeichen())
          for (Enumeration e2 = geb.kennzeichen(); e2.hasMoreElements() ;)
            writeGebaeudeKennzeichen(wout, (GebaeudeKennzeichen) e2.nextElement(), geb);

        if (geb.getOska() > 0)
        {
          DPoint mitte = geb.getMitte();

          ++tNr;
          // A missing text for the code becomes empty, so code 123 without a text gives " (123)";
          // the text is placed at the building centre, with y before x in the TE record.
          String oska = Oska.getRissText(geb.getOska());
          if (oska == null) oska = "";
          String text = oska+" ("+geb.getOska()+")";
          wout.println("TA"+tNr+": "+text);
          wout.println("TE"+tNr+": "+DELIM+
                                   TA_GEB_NAME+DELIM+
                                   IFormat.f_3.format(mitte.y)+DELIM+
                                   IFormat.f_3.format(mitte.x)+DELIM+
                                   IFormat.f_3.format(mitte.y)+DELIM+
                                   IFormat.f_3.format(mitte.x)+DELIM+
                                   "100.000,0,0,1,0,0.0000,0,0.0000,0.0000,0.000000"
            );
        }

        // The counter is not reset after the parcel loop, so building progress continues from the
        // parcel count, matching an end value that covers both collections.
        if (( counter % super.getProgressBreak()) == 0)
        {
          super.setLabelValue(counter);
          super.setProgress(counter);
        }
        counter++;
      }

      // Strecken-Vermaassungen ausgeben

      writeEbene(wout, (currentEb = MASS_BESCHRIFTUNG_EBENE));

      // anfIndex and endIndex delimit the run of measurements inside one Riss, from a case-210
      // entry to the next case-290 entry; orl collects the first and last point of that run.
      int anfIndex = 0;
      int endIndex = 0;
      OrthoLinie orl = new OrthoLinie();
      for (Enumeration e = DataBase.MM.elements(); e.hasMoreElements() ;)
      {
        riss = (Riss) e.nextElement();

        for (int i=0; i < riss.size(); i++)
        {
          Messung m = (Messung)riss.elementAt(i);
          switch (m.getMessungsArt())
          {
            case (210):
              orl = new OrthoLinie();
              // Falls back to the station when the measurement has no target point.
              orl.addElement((m.pz != null) ? m.pz:m.ps);
              anfIndex = i;
              break;
            case (220):
            case (240):
            case (260):
            {
              // A dimension segment from station to target; the label is always written, but the
              // line itself only on its first occurrence. Example: the first time, lNr goes from 7
              // to 8, a LI8 record is written and the label refers to 8; a later identical segment
              // finds 8 in LNR and refers to it without writing a line.
              lin = new Linie(20, 7, MASS_BESCHRIFTUNG_EBENE, m.ps, m.pz, m.l1, m.l2);
              //gab es die Strecke schon
              Integer liNr = (Integer) LNR.get(lin.getHashKey());
              if (liNr == null)
              {
                wout.println(lin.toGeografOutLine(++lNr, TEXTART_MASSBESCHRIFTUNG));
                LNR.put(lin.getHashKey(), new Integer(lNr));
              }
              // When liNr is null, lNr here is the value that was just incremented for the new
              // line, so the label points at that line.
              writeLineMass(wout, lin, (liNr != null) ? liNr.intValue():lNr, IFormat.f_2.format(m.l1), 0, ++tNr, ++oNr);
              break;
            }
            case (290):
              orl.addElement((m.pz != null) ? m.pz:m.ps);
              lin = new Linie(orl.getAnfangsPunkt(), orl.getEndPunkt());
              // Radians converted to gon: π/2 rad gives 100 gon; labels further down use
              // richtung+100, at right angles to the run.
              double richtung = lin.getRichtung()*200D/Math.PI;
              endIndex = i;

              Punkt altpunkt = null;

              // Walks the run inclusively from its start entry to its end entry; altpunkt is
              // declared inside this case, so every run starts with no previous point.
              for (int ii=anfIndex; ii<=endIndex; ii++)
              {
                Messung m2 = (Messung)riss.elementAt(ii);

                int mart = m2.getMessungsArt(false);

                // Text alignment passed to writePunktMass: 3 for an Einbinde measure of art 200 or
                // 240, 1 for art 210 with a non-zero l1, 4 for art 290, otherwise 0.
                int texttyp = 0;
                switch (mart)
                {
                  case (200):
                  case (240):
                    if (m2.isEinbindeMass()) texttyp = 3;
                    break;
                  case (210):
                    if (m2.l1 != 0) texttyp = 1;
                    break;
                  case (290):
                    texttyp = 4;
                    break;
                }

                pt = (m2.pz != null) ? m2.pz:m2.ps;
                // For art 240 the station is used even when a target exists.
                if (mart == 240) pt = m2.ps;

                if  ((m2.pz != null) && (mart != 240))
                {
                  // A helper point is created at pt's coordinates with the next negative number
                  // every time; it replaces pt only when pt has no positive number, but it is
                  // written as symbol 5008 either way.
                  Punkt hpkt = new Punkt(getFreeNumber(), pt.y, pt.x);
                  if (pt.nr <= 0) pt = hpkt;

                  Linie lin2 = null;
                  // The sign of l2 sets the direction: a positive value runs from pt to the
                  // station, otherwise from the station to pt. A negative value also turns the
                  // symbol angle by π/2, and the label shows |l2|.
                  if (m2.l2 > 0)
                  {
                    lin2 = new Linie(20, 7, MASS_BESCHRIFTUNG_EBENE, pt, m2.ps);
                  }
                  else
                  {
                    lin2 = new Linie(20, 7, MASS_BESCHRIFTUNG_EBENE, m2.ps, pt);
                  }

                  double winkel = lin2.getRichtung();

                  if (m2.l2 < 0) winkel = winkel + (Math.PI/2);
                  
                  hpkt.setSymbolWinkel(winkel);
                  
                  wout.println(hpkt.toGeografOutLine(++pNr, 5008));
                  // Registering the helper point lets the coordinate dimension below find a number
                  // for pt when pt was replaced by it.
                  PNR.put(hpkt, new Integer(pNr));

                  //gab es die Strecke schon
                  Integer liNr = (Integer) LNR.get(lin2.getHashKey());
                  if (liNr == null)
                  {
                    wout.println(lin2.toGeografOutLine(++lNr, TEXTART_MASSBESCHRIFTUNG));
                    LNR.put(lin2.getHashKey(), new Integer(lNr));
                  }
                  writeLineMass(wout, lin2, (liNr != null) ? liNr.intValue():lNr, IFormat.f_2.format(Math.abs(m2.l2)), 0, ++tNr, ++oNr);
                }

                //KOORDINATENMASSANGABE
                if (m2.getWerteBelegung() > 0)
                {
                  // Points without a PNR entry get no coordinate label; this covers points
                  // filtered or unused in the point section.
                  Integer pnr = (Integer) PNR.get(pt);
                  if (pnr != null)
                  {
                    // The placement is 5 for positive l2, otherwise 3; writePunktMass reverses its
                    // offset direction for 5.
                    writePunktMass(wout, pt, pnr, IFormat.f_2.format(m2.l1), richtung+100, texttyp, (m2.l2 > 0) ? 5:3, ++tNr, ++oNr);
                  }
                }

                //Linien erzeugen
                if (altpunkt != null)
                {
                  //gab es die Strecke schon
                  Linie lin2 = new Linie(20, 7, MASS_BESCHRIFTUNG_EBENE, altpunkt, pt);
                  Integer liNr = (Integer) LNR.get(lin2.getHashKey());
                  if (liNr == null)
                  {
                    wout.println(lin2.toGeografOutLine(++lNr, TEXTART_MASSBESCHRIFTUNG));
                    LNR.put(lin2.getHashKey(), new Integer(lNr));
                  }
                }
                altpunkt = pt;
              }
              break;
          }
        }
        if (( counter % super.getProgressBreak()) == 0)
        {
          super.setLabelValue(lNr);
          super.setProgress(counter);
        }
        counter++;
      }

      // Closing flushes the buffered output; PrintWriter's print methods do not throw IOException,
      // so the catch below handles errors from opening the file or setting up the writer.
      wout.close();
    }
    catch (IOException ioe)
    {
      throw new IFileOutputException("Schreibfehler beim Erzeugen der Datei: "+outFile.getName());
    }

  }


  /**
   * Writes a coordinate label as a text record (TA, TF, TE) and an object (OA…OE) that binds the
   * text to point number ptxtNr via PK. winkel is in gon. The offset components are sin and cos of
   * winkel·π/200 times 0.0007, negated when vor is 5. Example: winkel 100 gives sin 1 and cos ≈ 0,
   * so the offset is about (0.0007, 0), or (-0.0007, 0) for vor 5.
   */
  protected void writePunktMass(PrintWriter wout, Punkt pt, int ptxtNr, String txt, double winkel, int texttramset, int vor, int tNr, int oNr)
  //-----------------------------------------------------------------------------------------------------------------------------------------
  {
    double fakt1 = 0.0007;
    if (vor == 5) fakt1 = -1*fakt1;

    wout.println("TA"+tNr+": "+txt);
    wout.println("TF"+tNr+": "+txt);
    wout.println("TE"+tNr+": "+DELIM+
                             TEXTART_MASSBESCHRIFTUNG+DELIM+
                             IFormat.f_4.format(pt.y)+DELIM+
                             IFormat.f_4.format(pt.x)+DELIM+
                             IFormat.f_4.format(pt.y)+DELIM+
                             IFormat.f_4.format(pt.x)+DELIM+
                             IFormat.f_4.format(winkel)+DELIM+
                             texttramset+DELIM+"0"+DELIM+
                             vor+DELIM+
                             "0,,161,"+
                             Math.sin((winkel*Math.PI)/200)*fakt1+DELIM+
                             Math.cos((winkel*Math.PI)/200)*fakt1+DELIM
    );

    wout.println("OA"+oNr+": \"Beschriftung\",9999,0.0000,0.0000,2,,,,,,0");
    wout.println("PK"+ptxtNr+":");
    wout.println("TE"+tNr+":");
    wout.println("OD"+oNr+":");
    wout.println("OT"+oNr+":");
    wout.println("OE"+oNr+":");
  }


  /**
   * Writes a segment label at lin.getHashPoint(), with the line direction converted to gon, and an
   * object that links the text to line number linNr via LI.
   */
  protected void writeLineMass(PrintWriter wout, Linie lin, int linNr, String txt, int texttramset, int tNr, int oNr)
  //-------------------------------------------------------------------------------------------------------------------------------------
  {
    wout.println("TA"+tNr+": "+txt);
    wout.println("TF"+tNr+": "+txt);

    DPoint mitte = lin.getHashPoint();

    wout.println("TE"+tNr+": "+DELIM+
                             TEXTART_MASSBESCHRIFTUNG+DELIM+
                             IFormat.f_4.format(mitte.y)+DELIM+
                             IFormat.f_4.format(mitte.x)+DELIM+
                             IFormat.f_4.format(mitte.y)+DELIM+
                             IFormat.f_4.format(mitte.x)+DELIM+
                             IFormat.f_4.format(lin.getRichtung()*200D/Math.PI)+DELIM+
                             texttramset+DELIM+"0"+DELIM+
                             "1"+DELIM+
                             "0,,177,"+DELIM+
                             "0.0002"
    );

    wout.println("OA"+oNr+": \"Beschriftung\",9999,0.0000,0.0000,2,,,,,,0");
    wout.println("TE"+tNr+":");
    wout.println("OD"+oNr+":");
    wout.println("OT"+oNr+":");
    wout.println("LI"+linNr+":");
    wout.println("OE"+oNr+":");
  }


  protected void writePunktBeschriftung(PrintWriter wout, int tNr, int oNr, Punkt pt)
  //--------------------------------------------------------------------------------
  {
    // Builds the label from components: the formatted point number first, then up to two marking
    // abbreviations and an "aufgef." note. comp gives each component its index.
    IInscription ins = new IInscription(new Point());
    Font font = new Font("Monospaced", Font.PLAIN, 10);
    int afs = 0;

    int comp = 0;

    // Punktnummer
    ins.add(new IInscriptionComponent(pnrFormat.format(pt.getNr()).toString(), 0, comp++));

    if (pt.hasInternVa())
    {
      String vaStr1 = VermarkungsArt.getVermarkungsArt(pt.getVa()).getKuerzel();

      VermarkungsArt art = VermarkungsArt.getVermarkungsArt(pt.getVva());
      String vaStr2 = null;
      if ((pt.hasInternVva()) && (!art.isUnvermarkt()))
        vaStr2 = art.getKuerzel();

      int katVva = pt.getKatVva();

      // katVva 99 replaces the first abbreviation with the one for getVva and drops the second; 98
      // moves the original abbreviation to second place and puts the getVva one first.
      if (katVva == 99)
      {
        vaStr1 = art.getKuerzel();
        vaStr2 = null;
      }
      if (katVva == 98)
      {
        vaStr2 = vaStr1;
        vaStr1 = art.getKuerzel();
      }

      if (vaStr1 != null)
      {
        IInscriptionComponent icomp;
        // With a non-zero vvt and no second abbreviation, the text becomes a tab-separated pair:
        // for vvt 25, 2.5 formatted by m01 comes before the tab and the abbreviation after it; for
        // vvt -25 the order is reversed.
        if ((pt.getVvt() == 0) || (vaStr2 != null))
        {
          icomp = new IInscriptionComponent(vaStr1, 0, comp++);
          ins.add(icomp);
        }
        else
        {
          String vvtStr = ((pt.getVvt() > 0) ?
                          GeoNumberFormat.m01.format(Math.abs(pt.getVvt())/10D).toString() : vaStr1)+"\t"+
                          ((pt.getVvt() < 0) ?
                          GeoNumberFormat.m01.format(Math.abs(pt.getVvt())/10D).toString() : vaStr1);

          icomp = new IInscriptionComponent(vvtStr, 0, comp++);
          ins.add(icomp);
        }
        icomp.setFont(font);
        icomp.setForeground(pt.isNeuVermarkt() ? 
                            KafPlotColor.GP_NEU : KafPlotColor.GP_VORHANDEN);
      }

      if (vaStr2 != null)
      {
        IInscriptionComponent icomp;
        if (pt.getVvt() == 0)
        {
          icomp = new IInscriptionComponent(vaStr2, 0, comp);
          ins.add(icomp);
        }
        else
        {
          String vvtStr = ((pt.getVvt() > 0) ?
                          GeoNumberFormat.m01.format(Math.abs(pt.getVvt())/10D).toString() : vaStr2)+"\t"+
                          ((pt.getVvt() < 0) ?
                          GeoNumberFormat.m01.format(Math.abs(pt.getVvt())/10D).toString() : vaStr2);

          icomp = new IInscriptionComponent(vvtStr, 0, comp);
          ins.add(icomp);
        }
        icomp.setFont(font);
        icomp.setForeground(KafPlotColor.GP_VORHANDEN);

        IInscriptionComponent auftrag;
        // The note shares index comp with the second abbreviation, which was added without
        // incrementing comp, and differs only in its second constructor argument.
        ins.add(auftrag = new IInscriptionComponent("aufgef.", 1, comp));
        auftrag.setFont(font);
        auftrag.setForeground(KafPlotColor.GP_VORHANDEN);
      }
    }

    if (ins.getComponentCount() > 0)
    {
      ins.doLayout();
      wout.print("OA"+(oNr)+": \"Beschriftung\",9999,");
      wout.print(GeoNumberFormat.koo04.format(pt.y).toString()+",");
      wout.print(GeoNumberFormat.koo04.format(pt.x).toString()+",");
      wout.println("2,");
      wout.println("PK"+PNR.get(pt)+":");

      for (int i = 0; i < ins.getComponentCount(); i++)
      {
        // Tabs from the vvt pairs are replaced by '_' in the TA and TF lines.
        wout.println("TA"+tNr+": "+((IInscriptionComponent) ins.getComponent(i)).getText().replace('\t', '_'));
      }

      for (int i = 0; i < ins.getComponentCount(); i++)
      {
        wout.println("TF"+tNr+": "+((IInscriptionComponent) ins.getComponent(i)).getText().replace('\t', '_'));
      }

      wout.print("TE"+tNr+": "+DELIM+TEXTART_PUNKTBESCHRIFTUNG+DELIM);
      // The anchor is shifted by 1 mm on paper in both coordinates: at scale 500, 1·500/1000 =
      // 0.5.
      wout.print(GeoNumberFormat.koo04.format(pt.y+((ABSTAND_PUNKTBESCHRIFTUNG*masstab)/1000))+DELIM);
      wout.print(GeoNumberFormat.koo04.format(pt.x+((ABSTAND_PUNKTBESCHRIFTUNG*masstab)/1000))+DELIM);
      wout.print(DELIM+DELIM+DELIM+DELIM+DELIM+DELIM+DELIM+DELIM+"161"+DELIM);

      GeografRissArt gra = new GeografRissArt(pt);

      // Size value: symbol radius divided by the scale plus 0.001; a radius of 1.0 at 500 gives
      // 0.002 + 0.001 = 0.003.
      wout.print((gra.getRadius(masstab)/masstab)+(((double)ABSTAND_PUNKTBESCHRIFTUNG)/1000));
      wout.println(DELIM+"0.0"+DELIM+"0.0");
      wout.println("OD"+oNr+":");
      wout.println("OT"+oNr+":");
      wout.println("OE"+oNr+":");
    }
  }


  ///////////////////////////////////////////////////////////////////
  // Ausgabe der grafischen Aufnahmemerkmale der Messungen
  ///////////////////////////////////////////////////////////////////

  protected void writePolarAufnahme(PrintWriter wout, int linienNr, Messung m)
  //--------------------------------------------------------------------------------
  {
    // Without a symbol size, targets that are not stand points get a circle radius of 0.
    writePolarAufnahme(wout, linienNr, m, 0);
  }

  /**
   * Writes one LI record. The type is 5060 by default; for a stand-point target it becomes 5061
   * when some MP entry matches by equalsIgnoreChange, and for any other target it becomes 5062
   * when mNr > 1. The last field is 1.0 for stand-point targets, otherwise kreisSymbolGroesse.
   */
  protected void writePolarAufnahme(PrintWriter wout, int linienNr, Messung m, double kreisSymbolGroesse)
  //--------------------------------------------------------------------------------
  {
    // LINr, PNRVon, PNRBis, Typ, längeMaßziffer, wölblEbaxe, ---, zugh, strichl,
    // ntyp, ArchRadius, KreisRadius

    wout.print("LI"+linienNr+":");

    wout.print(GeografProperties.getPunktNummer(m.ps)+DELIM);
    wout.print(GeografProperties.getPunktNummer(m.pz)+DELIM);

    int typ = 5060;

    if (m.pz.isStandPunkt())
    {
      if (isPolarGegenseitig(m)) typ = 5061;
    }
    else
    {
      if (m.mNr > 1) typ = 5062;
    }

    wout.print(new Integer(typ)+DELIM);
    wout.print(GeoNumberFormat.koo04.format(0.0)+DELIM);
    wout.print(GeoNumberFormat.koo04.format(0.0)+DELIM);
    wout.print(GeoNumberFormat.koo04.format(0.0)+DELIM);
    wout.print("1"+DELIM+"1"+DELIM+"0.0000"+DELIM+DELIM);
    if (m.pz.isStandPunkt())
    {
      wout.println(GeoNumberFormat.koo04.format(1.0));
    }
    else
    {
      wout.println(GeoNumberFormat.koo04.format(kreisSymbolGroesse));
    }
  }


  /**
   * Same LI layout as the polar record, with fixed type 5065 and zero circle radius.
   */
  protected void writeGpsAufnahme(PrintWriter wout, int linienNr, Messung m)
  //------------------------------------------------------------------------------
  {
    // LINr, PNRVon, PNRBis, Typ, längeMaßziffer, wölblEbaxe, ---, zugh, strichl,
    // ntyp, ArchRadius, KreisRadius

    wout.print("LI"+linienNr+":");

    wout.print(GeografProperties.getPunktNummer(m.ps)+DELIM);
    wout.print(GeografProperties.getPunktNummer(m.pz)+DELIM);

    int typ = 5065;

    wout.print(new Integer(typ)+DELIM);
    wout.print(GeoNumberFormat.koo04.format(0.0)+DELIM);
    wout.print(GeoNumberFormat.koo04.format(0.0)+DELIM);
    wout.print(GeoNumberFormat.koo04.format(0.0)+DELIM);
    wout.print("1"+DELIM+"1"+DELIM+"0.0000"+DELIM+DELIM);
    wout.println(GeoNumberFormat.koo04.format(0.0));
  }


  /**
   * Writes the point number as text at the point itself, with text type 5000 and height 100, and
   * no object wrapper.
   */
  protected void writeFreeStandPunkt(PrintWriter wout, int tNr, Punkt p)
  //------------------------------------------------------------------------------
  {
    wout.println("TA"+tNr+": "+GeografProperties.getPunktNummer(p));
    wout.print("TE"+tNr+": "+DELIM);
    wout.print(5000+DELIM);

    wout.print(GeoNumberFormat.koo04.format(p.y)+DELIM);    //Rechts
    wout.print(GeoNumberFormat.koo04.format(p.x)+DELIM);    //Hoch
    wout.print(GeoNumberFormat.koo04.format(p.y)+DELIM);    //Rechts
    wout.print(GeoNumberFormat.koo04.format(p.x)+DELIM);    //Hoch
    wout.print(GeoNumberFormat.koo04.format(100.0)+DELIM);  //Fonth
    wout.println("2"+DELIM+SPACE+                           //Strecken
                       "1"+DELIM+SPACE+                           //Faktor
                       "4"+DELIM+SPACE+                           //Strichstärke
                       "0"+DELIM+SPACE+                           //Rotation
                       "0.0"+DELIM+SPACE+                         //Abstand in Zeichen
                       "0"+DELIM+SPACE+                           //Abstand in Zeilen
                       "0.0"+DELIM+SPACE+                         //Strichabstand
                       "0.0"+DELIM+SPACE+
                       "0.0"+
        ""
    );
  }


  // liefert fortlaufend negative Nummern fuer Hilfspunkte
  private long getFreeNumber()
  //--------------------------
  {
    // Predecrement, so the first call returns -1.
    return --nextNumber;
  }


  /**
   * Linear scan with Messung.equals, so deduplicating n measurements costs O(n²).
   */
  private boolean isWrited(Messung m1, Vector vec)
  //----------------------------------------------
  {
    for (Enumeration ens = vec.elements(); ens.hasMoreElements() ;)
    {
      Messung m2 = (Messung) ens.nextElement();
      if (m1.equals(m2)) return true;
    }
    return false;
  }


  /**
   * Scans all polar measurements on every call; write() calls it once per polar line whose target
   * is a stand point.
   */
  private boolean isPolarGegenseitig(Messung m1)
  //---------------------------------------------
  {
    for (Enumeration en2 = DataBase.MP.objects(); en2.hasMoreElements() ;)
    {
      Messung m2 = (Messung) en2.nextElement();
      if (m1.equalsIgnoreChange(m2)) return true;
    }
    return false;
  }


  public GeografRissWriter(File file, DataBase db)
  //----------------------------------------------
  {
    super(file, db);

    // Must run after super(file, db) so the inherited defaults exist before they are overridden.
    this.setParameter();
  }

}
