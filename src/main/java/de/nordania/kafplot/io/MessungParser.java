/*
 * Runs a fixed sequence of passes over an already loaded DataBase: it links measurement elements
 * within each Riss, computes derived point coordinates and accuracy values, checks and completes
 * Flurstueck rings and areas, and then applies line and object processing chosen by
 * db.model.getModel() (1 or 2). parse drives the sequence, and its order matters: later passes
 * read references, flags and coordinates that earlier ones leave on the shared Punkt, Messung,
 * Linie and Flurstueck objects, all of which are changed in place. Most problems found on the way
 * are collected with addException instead of being thrown, so a pass continues past a faulty
 * element. Running maxima such as amax, zmax, tvmax and maxAreaProportion are written into db, and
 * KafPlotProperties.init(db) is called after all of them.
 */
package de.nordania.kafplot.io;

import de.nordania.awt.IException;
import de.nordania.awt.IProgressViewer;
import de.nordania.geodata.AbstractLage;
import de.nordania.geom.DLine;
import de.nordania.geom.DPoint;
import de.nordania.geom.DPolygon;
import de.nordania.geom.DRectangle;
import de.nordania.io.IFileInputException;
import de.nordania.kafplot.Bedingung;
import de.nordania.kafplot.BodenSchaetzung;
import de.nordania.kafplot.BodenSchaetzungTable;
import de.nordania.kafplot.DataBase;
import de.nordania.kafplot.DataContainer;
import de.nordania.kafplot.DataContainerTable;
import de.nordania.kafplot.Flurstueck;
import de.nordania.kafplot.FlurstueckArt;
import de.nordania.kafplot.FlurstueckTable;
import de.nordania.kafplot.GObject;
import de.nordania.kafplot.GObjectManipulator;
import de.nordania.kafplot.Gebaeude;
import de.nordania.kafplot.GebaeudeKennzeichen;
import de.nordania.kafplot.GebaeudeTable;
import de.nordania.kafplot.GeradenSchnitt;
import de.nordania.kafplot.Hoehe;
import de.nordania.kafplot.KafPlot;
import de.nordania.kafplot.KafPlotProperties;
import de.nordania.kafplot.Lage;
import de.nordania.kafplot.Linie;
import de.nordania.kafplot.LinieParameter;
import de.nordania.kafplot.MessElementTable;
import de.nordania.kafplot.Messung;
import de.nordania.kafplot.NummerierungsBezirkException;
import de.nordania.kafplot.Nutzung;
import de.nordania.kafplot.NutzungTable;
import de.nordania.kafplot.NutzungsArt;
import de.nordania.kafplot.ObjectLine;
import de.nordania.kafplot.OrthoLinie;
import de.nordania.kafplot.Oska;
import de.nordania.kafplot.PolarAufnahme;
import de.nordania.kafplot.Punkt;
import de.nordania.kafplot.PunktParameter;
import de.nordania.kafplot.PunktParameterALK;
import de.nordania.kafplot.PunktTable;
import de.nordania.kafplot.Riss;
import de.nordania.kafplot.RissInfo;
import de.nordania.kafplot.Stat;
import de.nordania.kafplot.SurveyException;
import de.nordania.kafplot.TopObject;
import de.nordania.kafplot.TopObjectTable;
import de.nordania.kafplot.TrafoPunkt;
import de.nordania.kafplot.TrafoSystem;
import de.nordania.kafplot.TrafoSystemTable;
import de.nordania.kafplot.io.dat.KafkaIOProperties;
import de.nordania.kataster.KatasterStatus;
import de.nordania.kataster.model.Alkis;
import de.nordania.text.GeoNumberFormat;
import de.nordania.text.IFormat;
import de.nordania.util.HashClearStack;
import de.nordania.util.KeyedHashtable;
import de.nordania.util.sml.Tag;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Parser for all Messung objects and the objects of the data base.
 */

public class MessungParser
  extends IDataReader {

  /**
   * When true, createFlstGeom hands a ring that createPoly could not close to
   * GObjectManipulator.repair before falling back to an open chain of lines. Because the field is
   * static, the setting applies to every parser instance at once.
   */
  public static boolean progressiveGeomSearchMode = false;

  /**
   * The database that every instance pass reads and changes in place; it is set once by the
   * constructor. The static methods work on their arguments and on DataBase's static members
   * instead.
   */
  DataBase db;

  /**
   * Alignment tolerance for setSymbolWinkelOfPunkt: two lines meeting at a point count as aligned
   * when DLine.getDistance of their far ends and the point falls below this value.
   */
  private static final double FLUCHT_MAX = 0.04;

  public MessungParser(DataBase db) {
    this(db, null);
  }

  /**
   * No input source is given to IDataReader, since the parser works only on db. The progress
   * viewer may be null, which is what the one-argument constructor passes.
   */
  public MessungParser(DataBase db, IProgressViewer pv) {
    super(null, pv);
    this.db = db;
  }

  /**
   * Reading means parsing the already loaded db, so this IDataReader entry point runs the full
   * pass sequence.
   */
  public void read()
    throws IException {
    parse();
  }

  public void userAbort() throws IFileInputException {
  }

  /**
   * The calls below form a dependency chain: points computed into lines come first, then
   * references and numbers, then the element links that computeInternPunkte, parseEinbindeMasze
   * and computePunktAG follow, then geometry and area work, and finally the model-specific passes.
   * Moving a call earlier can leave it reading references, foot points or in-line flags that are
   * not yet set.
   */
  public void parse() throws IException {
    setProgress(0);

    // Punkte in Linien und Geradenschnitte einrechnen
    computePunktEinrechnung();

    // Punktreferenz (REF,IND) überprüfen und auf Referenzpunkt setzen
    computePunktRefs();

    // Optional step controlled by a property. It only fills in an Oska where a point with
    // PunktParameterALK still has 0, and it runs after computePunktRefs has copied master
    // parameters into merged points.
    if (KafkaIOProperties.isPPOExec()) {
      createPunktOska();
    }

    setProgress(5);

    // Punktstatus (PST) vergeben
    if (KafkaIOProperties.isPPKExec()) {
      // Optional step that gives status 0 to ALK points whose status is still negative and whose
      // internal Ps is 0; every other point keeps its status.
      computePunktPST();
    }

    // Punkt Entstehungsdatum aus Riss setzen
    computePunktENT();

    // Umnummerierung überprüfen
    parseNumbers();

    // Messelemente untereinander referenzieren
    referMessungen();

    // Bedingungen untereinander referenzieren
    referBedingungen();

    // Mehrfachmessungen desselben Punktes nummerieren
    parseMessungen();

    setProgress(10);

    // interne Messungspunkte berechnen
    computeInternPunkte();

    setProgress(15);

    // Standardabweichung vom Anschlusspunkt auf Messungspunkt vergeben
    if (KafkaIOProperties.isLT2Read() && KafkaIOProperties.isPPGExec()) {
      // Needs both properties. It runs after computeInternPunkte, so the foot points stored in pz
      // by that pass already exist when accuracies are passed along ortho lines.
      computePunktAG();
    }

    // Einbindemaße suchen
    parseEinbindeMasze(db.MM);
    // parseEinbindeMasze reads getReferenz of each ORTHO_ANFANG to find the line end, so it relies
    // on referMessungen having linked start and end elements above. A missing link is reported per
    // element.
    parseEinbindeMasze(db.MK);
    parseEinbindeMasze(db.ME);
    parseEinbindeMasze(db.MV);

    // Fluchtungen suchen
    parseFluchtungen(db.ME);

    setProgress(20);

    // Trafosysteme analysieren (Kennzeichnen der Trafopunkte)
    parseTrafoSysteme(db.T);

    setProgress(30);

    // Längenabweichung auf Messungspunkte setzen
    computePunktLZ();

    // Bilder initialisieren
    initImages();

    setProgress(40);

    // Container geometry is initialised only once all point coordinates are final (lines,
    // intersections, references, foot points) and before the Flurstueck passes read polygon areas.
    initGeom();

    // Flurstücke
    if (KafkaIOProperties.isZFExec()) {

      // Vereinigungsstücke: Buchfläche summieren, gemeinsame Linien markieren
      computeFlstVereinigung();

      // computeFlstVereinigung has already replaced the book area of each Vereinigung Stammstueck
      // with the sum of its parts, so the checks in testFlstArt see that sum.
      setProgress(50);

      // FLST-Stamm/Teilstück-Logik überprüfen
      testFlstArt();

      setProgress(55);

      // Flaeche bei berechenbaren Flächen berechnen
      computeFlstFlaeche();

      setProgress(60);

      // Geometrie der Flurstücke erzeugen
      createFlstGeom();

      setProgress(65);

      // Fehlende Flächendaten ermitteln (Restflächen etc.)
      computeRestFlaeche();

      // computeRestFlaeche fills in the areas of rest pieces and sums. computeRoundedFlaeche then
      // rounds and balances those values, so the two calls must stay in this order.
      setProgress(70);

      // Flaeche runden
      computeRoundedFlaeche();

      setProgress(75);

      // Buch zu Geo-Differenz berechnen
      computeFlstAreaExtends();

      setProgress(80);
    }

    // Modell-spezifische Logiken

    if (db.model.getModel() == 1) {

      // Model 1 path: the line checks and symbol angles are optional, while line Oska defaults and
      // building key checks always run.
      if (KafkaIOProperties.isLExec()) {
        parseAlkLinien();
      }

      createLinieOska();

      setProgress(90);

      testGebaeudeArt(db.GEB);

    } else if (db.model.getModel() == 2) {

      // Model 2 path: line defaults are applied to every object first, before the ALKIS passes
      // that read and change line parameters.
      computeAlkisLinien();

      setProgress(85);

      // ALKIS: Flurstuecke
      computeAlkisFlurstuecke(db.FLST);

      setProgress(90);

      // ALKIS: Gebaeude
      computeAlkisGebaeude(db.GEB);

      setProgress(95);

      // ALKIS: Nutzungen
      computeAlkisNutzungen(db.NUTZ);

      // ALKIS: Topografische Objekte
      computeAlkisTopografie(db.TOP);

      // ALKIS: Bodenschaetzung
      computeAlkisBodenschaetzung(db.BODEN);

      // ALKIS: Gebaeude VKF
      computeAlkisGebaeudeSignatur(db.GEB);

      // The ALKIS ring checks run after all ALKIS computations. They only report problems and
      // change no data.
      testAlkisFlurstuecke(db.FLST);
      testAlkisGebaeude(db.GEB);

      // For model 2, symbol angles come from the Flurstueck lines alone and are computed the same
      // way as in parseAlkLinien.
      createSymbolWinkel(db.FLST);

    }

    // Called after every pass, so it sees the final values left in db.
    KafPlotProperties.init(db);

    setProgress(100);
  }

  /**
   * Calls initGeom on every element of each listed table. Images are handled separately by
   * initImages.
   */
  public void initGeom() {
    initGeom(db.MG);
    initGeom(db.MP);
    initGeom(db.MM);
    initGeom(db.MK);
    initGeom(db.ME);
    initGeom(db.MV);
    initGeom(db.HN);
    initGeom(db.HP);
    initGeom(db.T);

    initGeom(db.FLST);
    initGeom(db.NUTZ);
    initGeom(db.BODEN);
    initGeom(db.GEB);
    initGeom(db.TOP);

    initGeom(db.BB);
    initGeom(db.BH);
  }

  /**
   * Static so it can be used for any DataContainerTable. Every element must be a DataContainer,
   * otherwise the cast throws.
   */
  public static void initGeom(DataContainerTable cs) {
    for (Enumeration e = cs.elements(); e.hasMoreElements(); ) {
      ((DataContainer)e.nextElement()).initGeom();
    }
  }

  /**
   * Images are initialised on the table as a whole, unlike the per-element loop used for the other
   * tables.
   */
  public void initImages() {
    db.IMG.initGeom();
  }

  /**
   * Messelemente untereinander referenzieren
   */
  public void referMessungen() {
    // Messung tables go through the Messung state machine, while the two Hoehe tables use the
    // simpler Hoehe linking.
    referMessungen(db.MG);
    referMessungen(db.MP);
    referMessungen(db.MM);
    referMessungen(db.MK);
    referMessungen(db.ME);
    referMessungen(db.MV);
    referHoehe(db.HN);
    referHoehe(db.HP);
  }

  /**
   * In each Riss, a Hoehe with a Ps value becomes the current reference, and every following Hoehe
   * without one is pointed at it. The reference restarts at null for each Riss, so Hoehen before
   * the first reference element get null. An element that fails, for example because it is not a
   * Hoehe, is skipped by the empty catch and leaves the current reference unchanged.
   */
  private void referHoehe(Vector rs) {
    Riss r;
    Enumeration e, e_ms;
    Hoehe ms = null;
    Hoehe ms2;

    for (e = rs.elements(); e.hasMoreElements(); ) {
      r = (Riss)e.nextElement();
      ms = null;
      for (e_ms = r.elements(); e_ms.hasMoreElements(); ) {
        try {
          ms2 = (Hoehe)e_ms.nextElement();
          if (ms2.getPs() != null) {
            // Bezugshoehe merken
            ms = ms2;
          } else {
            // auf letzte Bezugshoehe referenzieren
            ms2.setReferenz(ms);
          }
        } catch (Exception ex) {
        }
      }
    }
  }

  /**
   * Reference vector elements, all must be subclasses of Messung.
   */
  private void referMessungen(Vector ms) {
    // Each Riss is read in order with a small state machine: a line start opens an ortho line,
    // points and Streben refer to the open start, and end and start refer to each other. For
    // example, the sequence start A, point P1, point P2, end E gives P1 and P2 the reference A,
    // links A and E both ways and closes the line. All state is reset per Riss, and an element
    // that throws (a failed cast or a null start) is skipped.
    Riss r;
    Messung ms_d2;
    for (Enumeration e = ms.elements(); e.hasMoreElements(); ) {
      r = (Riss)e.nextElement();

      Messung ms_dm = null; // Anfang der aktuellen Messungslinie
      Messung ms_dm2 = null; // weiterer Linienanfang als Fehlermessung
      Messung ms_pp = null; // erstes Element eines Messungspaares
      // Last KOORDINATENDIFFERENZ element that carries its own ps; later ones without ps refer to
      // it.
      Messung ms_hp = null;
      // Last polar or oriented-direction element that carries a ps, i.e. its station; later ones
      // without ps refer to it.
      Messung ms_mz = null;
      boolean ortho = false; // innerhalb einer Messungslinie

      for (Enumeration e_ms = r.elements(); e_ms.hasMoreElements(); ) {
        try {

          ms_d2 = (Messung)e_ms.nextElement();

          // Statistics are added to the Riss and to the database totals for every element, before
          // and regardless of how it is classified below.
          if (ms_d2.hasStatistik()) {
            r.updateStatistik(ms_d2.getStatistik());
            db.updateStatistik(ms_d2.getStatistik());
          }

          // getMessungsArt(true) decides the branch; where the plain type matters,
          // getMessungsArt(false) is read as well.
          switch (ms_d2.getMessungsArt(true)) {

            case Messung.ORTHO_PUNKT:

              if (ms_d2.isFehler()) {

                // An element that reaches this case but whose plain type is ORTHO_ANFANG is kept
                // as a line start. If a start is already open, it is kept as a second start, which
                // is later linked to the same end.
                if (ms_d2.getMessungsArt(false) == Messung.ORTHO_ANFANG) {
                  if (ms_dm == null) {
                    ms_dm = ms_d2;
                  } else {
                    ms_dm2 = ms_d2;
                  }
                  break;
                }
                // A faulty end seen while no regular line is open closes the line of a faulty
                // start: both refer to each other and the start is cleared.
                if (!ortho && ms_d2.getMessungsArt(false) == Messung.ORTHO_ENDE) {
                  ms_d2.setReferenz(ms_dm);
                  ms_dm.setReferenz(ms_d2);
                  ms_dm = null;
                  break;
                }
              }
              // Any other ortho point refers to the open start, which is null when no line is
              // open.
              ms_d2.setReferenz(ms_dm);
              break;

            case Messung.ORTHO_ANFANG:

              // ortho marks that a regular line is open, which changes how faulty ends are treated
              // above.
              ms_dm = ms_d2;
              ortho = true;
              break;

            case Messung.POLARAUFNAHME:
            case Messung.ORIENTIERTE_RICHTUNG:

              // An element with a ps is a new station; the following elements without one share it
              // as their reference.
              if (ms_d2.ps != null) {
                ms_mz = ms_d2;
              } else {
                ms_d2.setReferenz(ms_mz);
              }
              break;

            case Messung.STREBE:

              ms_d2.setReferenz(ms_dm);
              break;

            case Messung.BOGENSCHLAG:

              // Active, non-faulty Bogenschlaege are paired in order: the first is held, the
              // second links with it both ways, and the third starts a new pair. With five such
              // elements, the fifth stays unpaired.
              if (ms_d2.isOn() && !ms_d2.isFehler()) {
                if (ms_pp == null) {
                  ms_pp = ms_d2;
                } else {
                  ms_pp.setReferenz(ms_d2);
                  ms_d2.setReferenz(ms_pp);
                  ms_pp = null;
                }
              }
              break;

            case Messung.KOORDINATENDIFFERENZ:

              if (ms_d2.ps != null) {
                ms_hp = ms_d2;
              } else {
                ms_d2.setReferenz(ms_hp);
              }
              break;

            case Messung.ORTHO_ENDE:

              // Ende der Messungslinie mit Anfang verbinden
              ms_d2.setReferenz(ms_dm);
              // If no start is open, ms_dm is null and this call throws. The catch then skips the
              // rest of this element, so ms_dm2 and ortho keep their values.
              ms_dm.setReferenz(ms_d2);
              ms_dm = null;

              // A second start collected from a faulty element also refers to this end, while the
              // end itself keeps the first start as its reference.
              if (ms_dm2 != null) {
                ms_dm2.setReferenz(ms_d2);
                ms_dm2 = null;
              }

              ortho = false;
              break;
          }
        } catch (Exception ex) {
        }
      }
    }
  }

  /**
   * Bedingungen untereinander referenzieren
   */
  public void referBedingungen() {
    referBedingungen(db.BH);
    referBedingungen(db.BB);
  }

  /**
   * Per Riss, each PARALLELE refers to the last BEZUG_PARALLELE and each BOGEN_PUNKT to the last
   * BOGEN. Both references reset to null for every Riss, so an element that comes before its
   * reference type gets null. Unlike referMessungen there is no catch here, so a failed cast stops
   * the pass with an exception.
   */
  private void referBedingungen(Vector cs) {

    Riss b;
    Bedingung d_bh, gw_bh;
    Bedingung ms_d2;
    for (Enumeration e = cs.elements(); e.hasMoreElements(); ) {
      b = (Riss)e.nextElement();
      d_bh = gw_bh = null;

      for (Enumeration e_b = b.elements(); e_b.hasMoreElements(); ) {

        ms_d2 = (Bedingung)e_b.nextElement();

        // Statistics are added to the Riss and database totals for every element, whatever its
        // type.
        if (ms_d2.hasStatistik()) {
          b.updateStatistik(ms_d2.getStatistik());
          db.updateStatistik(ms_d2.getStatistik());
        }

        switch (ms_d2.ba) {
          case Bedingung.PARALLELE:
            ms_d2.setReferenz(d_bh);
            break;
          case Bedingung.BEZUG_PARALLELE:
            d_bh = ms_d2;
            break;
          case Bedingung.BOGEN:
            gw_bh = ms_d2;
            break;
          case Bedingung.BOGEN_PUNKT:
            ms_d2.setReferenz(gw_bh);
            break;
        }

      } // loop cs elements
    } // loop cs collection
  }

  /**
   * Chooses the symbol angle of p from its adjoining lines in three steps. First, an aligned pair
   * of lines gives the mean of their directions from p. Otherwise, the two longest lines give
   * their mean if their lengths are similar and their directions clearly apart. Otherwise, the
   * angle is perpendicular to the longest line. An aligned pair whose Eb values are both among 1,
   * 41 and 49 wins at once; any other aligned pair only sets sa, and the last one found is used.
   */
  private static void setSymbolWinkelOfPunkt(Punkt p, Vector ls) {
    Linie l1; // laengste Linie
    Linie l2; // zweitlaengste Linie
    double l1l; // Laenge von l1
    double l2l; // Laenge von l2

    Linie l3;
    Linie l4;

    double sa = 0;

    l1 = null;
    l2 = null;
    l1l = 0;
    l2l = 0;

    boolean found = false;

    // Every ordered pair of lines is tested for alignment by comparing the far ends seen from p,
    // while the same outer loop also ranks the lines by length.
    for (int i = 0; i < ls.size(); i++) {
      l3 = (Linie)ls.elementAt(i);

      for (int j = 0; j < ls.size(); j++) {
        l4 = (Linie)ls.elementAt(j);
        if (Math.abs(DLine.getDistance(
            (l3.pa == p ? l3.pe : l3.pa),
            (l4.pa == p ? l4.pe : l4.pa),
            p)) < FLUCHT_MAX) {
          sa = (l3.getRichtungVonPunkt(p) + l4.getRichtungVonPunkt(p)) / 2;
          found = true;
          if ((l3.getEb() == 1 || l3.getEb() == 41 || l3.getEb() == 49)
              && (l4.getEb() == 1 || l4.getEb() == 41 || l4.getEb() == 49)) {
            p.setSymbolWinkel(sa);
            return;
          }
        }
      }

      // The length uses the coordinates of the line's two ends, independent of which end is p.
      double l = DLine.getDist(
          l3.pa.y, l3.pa.x,
          l3.pe.y, l3.pe.x);
      // Keeps the two longest lengths. Tracing lengths 5, 10, 7: after 5, l1 is 5; after 10, l2
      // takes 5 and l1 becomes 10; after 7, the value lies between them and replaces l2. A length
      // equal to l1l changes neither slot.
      if (l > l2l) {
        // laenge von l3 groesser als laenge von l2
        if (l > l1l) {
          // laenge von l3 groesser als laenge von l1
          l2l = l1l;
          l2 = l1;
        } else if (l < l1l) {
          // laenge von l3 kleiner als laenge von l1
          l2l = l;
          l2 = l3;
        }
      }
      if (l > l1l) {
        l1l = l;
        l1 = l3;
      }
    } // for i

    // An aligned pair found anywhere in the list takes precedence over the length rules below.
    if (found) {
      p.setSymbolWinkel(sa);
      return;
    } // return if fluchtung

    boolean done = false;

    // laenge von l2 > 75% der laenge von l1?
    if (l2 != null && l2l / l1l > 0.75) {
      // Directions are normalised to [0, 2π) before comparing. Example: r1 = 0.1 and r2 = 3.3
      // differ by 3.2, which lies in (2, 4.2), so the angle becomes 1.7. With r2 = 1.0 the
      // difference of 0.9 is too small, and the perpendicular rule applies.
      double r1 = l1.getRichtungVonPunkt(p);
      double r2 = l2.getRichtungVonPunkt(p);
      if (r1 < 0) {
        r1 += 2 * Math.PI;
      }
      if (r2 < 0) {
        r2 += 2 * Math.PI;
      }
      double d = Math.abs(r1 - r2);
      if (d > 2 && d < 4.2) {
        p.setSymbolWinkel((r1 + r2) / 2);
        done = true;
      }
    }

    // sonst senkrecht zur laengsten Linie
    if (!done) {
      // With an empty list, l1 stays null and this throws. Both callers pass at least one line and
      // catch exceptions.
      p.setSymbolWinkel(l1.getRichtungVonPunkt(p) + Math.PI / 2);
    }
  }

  private void parseFluchtungen(Vector vs) {
    Enumeration e_r;
    Riss r;
    for (e_r = vs.elements(); e_r.hasMoreElements(); ) {
      r = (Riss)e_r.nextElement();
      parseFluchtungen(r);
    }
  }

  /**
   * Within a Riss, each ORTHO_PUNKT foot point gets an angle at right angles to the direction from
   * the foot point of the last ORTHO_ANFANG to it, but only while its angle is still 0, so the
   * first line that reaches a point decides. ap is kept across line ends until the next start.
   */
  private void parseFluchtungen(Riss r) {
    Enumeration e;
    Messung m;
    Punkt ap = null;
    Punkt p;
    for (e = r.elements(); e.hasMoreElements(); ) {
      m = (Messung)e.nextElement();
      switch (m.getMessungsArt(false)) {
        case Messung.ORTHO_PUNKT:
          p = m.getFussPunkt();
          if (ap != null && p != null) {
            if (p.getSymbolWinkel() == 0) {
              p.setSymbolWinkel(new Linie(ap, p).getRichtung() + Math.PI / 2);
            }
          }
          break;
        case Messung.ORTHO_ANFANG:
          ap = m.getFussPunkt();
          break;
      }
    }
  }

  private void parseEinbindeMasze(Vector vs) {
    Enumeration e_r;
    Riss r;
    for (e_r = vs.elements(); e_r.hasMoreElements(); ) {
      r = (Riss)e_r.nextElement();
      parseEinbindeMasze(r);
    }
  }

  /**
   * Makes two passes over one Riss. The first marks ortho points measured before the start
   * (negative along-line value) or beyond the end of their line, and collects start, end and point
   * elements. The second calls setEinbindeMass on elements whose foot point is the same object as
   * that of a later collected element.
   */
  private void parseEinbindeMasze(Riss r) {
    Enumeration ms_r;
    Messung ms_d2;
    Messung ms_z;
    Vector ms_lo = new Vector();
    OrthoLinie l;
    // One OrthoLinie is reused for every line of the Riss; each ORTHO_ANFANG resets its start and
    // end.
    l = new OrthoLinie();

    for (ms_r = r.elements(); ms_r.hasMoreElements(); ) {
      ms_d2 = (Messung)ms_r.nextElement();

      try {

        switch (ms_d2.getMessungsArt(false)) {
          case Messung.ORTHO_PUNKT:
            // The along-line value comes from measuring the target (pz, or ps when pz is null)
            // against the current line. Example: with an end mass of 50, a value of -0.3 marks the
            // point as before and 50.4 marks it as after.
            ms_z = l.getMessungOf(ms_d2.pz != null ? ms_d2.pz : ms_d2.ps);
            if (ms_z.l1 < 0) {
              ms_d2.setBefore(true);
            } else if (ms_z.l1 > l.getEndMass()) {
              ms_d2.setAfter(true);
            }
            if (ms_d2.getFussPunkt() != null) {
              ms_lo.addElement(ms_d2);
            }
            break;
          case Messung.ORTHO_ANFANG:
            l.setAnfangsPunkt(ms_d2.pz != null ? ms_d2.pz : ms_d2.ps);
            // The end comes from the start's reference set by referMessungen. Without one, this
            // throws and is reported with the Riss name below.
            l.setEndPunkt(ms_d2.getReferenz().pz != null ? ms_d2.getReferenz().pz : ms_d2.getReferenz().ps);
            ms_lo.addElement(ms_d2);
            break;
          case Messung.ORTHO_ENDE:
            ms_lo.addElement(ms_d2);
            break;
        }
      } catch (NullPointerException npe) {
        addException(new Exception("Fehler in der Ortholinienlogik. Riss: " + r.getName() + ", Messung: " + ms_d2.getExceptionableName()));
      }
    }
    Punkt p;
    int size = ms_lo.size();
    // The comparison spans all lines of the Riss, so a foot point shared by two lines is found
    // too. Two ortho points with the same foot point are both flagged; a match with a later start
    // or end flags only the earlier element.
    for (int i = 0; i < size; i++) {
      Messung ms = (Messung)ms_lo.elementAt(i);
      p = ms.getFussPunkt();
      for (int j = i + 1; j < size; j++) {
        Messung ms2 = (Messung)ms_lo.elementAt(j);
        switch (ms2.getMessungsArt(false)) {
          case Messung.ORTHO_PUNKT:
            if (p == ms2.getFussPunkt()) {
              ms.setEinbindeMass(true);
              ms2.setEinbindeMass(true);
            }
            break;
          case Messung.ORTHO_ANFANG:
          case Messung.ORTHO_ENDE:
            if (p == ms2.getFussPunkt()) {
              ms.setEinbindeMass(true);
            }
            break;
        }
      }
    }
  }

  /**
   * Flags every point used in a transformation system, folds statistics into each system, and
   * raises db.tvmax and db.trmax to the largest Vs and Rs values. Systems with status 8 or 9 feed
   * one number-keyed table per status that spans all systems, so when a point number appears again
   * in another system of the same status, the earlier Punkt is flagged.
   */
  private void parseTrafoSysteme(TrafoSystemTable cs) {
    TrafoSystem t;
    Enumeration e_t;
    TrafoPunkt tp;
    Enumeration e_tp;

    Punkt p;
    Hashtable return_ms = new Hashtable();
    Hashtable return_mp = new Hashtable();

    for (e_t = cs.elements(); e_t.hasMoreElements(); ) {
      t = (TrafoSystem)e_t.nextElement();

      for (e_tp = t.elements(); e_tp.hasMoreElements(); ) {
        tp = (TrafoPunkt)e_tp.nextElement();

        // übergebene punkte auf trafo setzen (digipp und pp)
        tp.getPunkt().setTrafo(true);

        if (tp.hasStatistik()) {
          t.updateStatistik(tp.getStatistik());
        }
        db.tvmax = Math.max(db.tvmax, tp.getVs());
        db.trmax = Math.max(db.trmax, tp.getRs());

        switch (t.getStatus()) {
          case 8:
            // trpps
            if ((p = (Punkt)return_mp.put(new Long(tp.getPunkt().nr), tp.getPunkt())) != null) {
              p.setTrafoPP(true);
            }
            break;
          case 9:
            // trdigitpps
            if ((p = (Punkt)return_ms.put(new Long(tp.getPunkt().nr), tp.getPunkt())) != null) {
              p.setDigitPP(true);
            }
            break;
        }
      }
    }
  }

  /**
   * When the database and db.NB use the same numbering system, each UMNUM point whose umnum is -9
   * receives the next free number from db.NB, and failures are reported per point. Otherwise every
   * UMNUM point without the UM_PNR flag gets -9, and points with that flag are left untouched.
   */
  public void parseNumbers() {
    if (DataBase.getNumSystem() == db.NB.getNumSystem()) {
      Punkt p;
      // Neue Punktnummern vergeben
      for (int i = 0; i < db.UMNUM.size(); i++) {
        p = (Punkt)db.UMNUM.elementAt(i);
        if (p.getUmnum() == -9) {
          // neue punktnummer vergeben!
          try {
            p.setUmnum(db.NB.getNextNummer(p.createNb(), p.getKafPa()));
          } catch (NummerierungsBezirkException nbe) {
            addException(new NummerierungsBezirkException("Punkt " + p.nr + " konnte nicht umnummeriert werden\n" + nbe.getMessage()));
          }
        }
      }
    } else {
      for (int i = 0; i < db.UMNUM.size(); i++) {
        Punkt p = (Punkt)db.UMNUM.elementAt(i);
        if (!p.isFlagUM_PNR()) {
          p.setUmnum(-9);
        }
      }
    }
  }

  /**
   * Resolves REF links from slave to master point and checks IND links. A slave that is also in
   * UMNUM is merged with its master when its coordinates allow. It then takes over accuracy and
   * parameter values, except those marked by umnum flag bits.
   */
  private void computePunktRefs() {
    // Used only as a membership test: the merging below applies only to slave points listed in
    // db.UMNUM.
    PunktTable umnums = new PunktTable();

    for (Enumeration e = db.UMNUM.elements(); e.hasMoreElements(); ) {
      umnums.put((Punkt)e.nextElement());
    }

    for (Enumeration e = db.P.elements(); e.hasMoreElements(); ) {
      Punkt p = (Punkt)e.nextElement();

      if (p.isSlavePoint()) {
        // The REF value is parsed as a point number. A value that is not a number throws
        // NumberFormatException, which nothing here catches.
        long r = Long.parseLong(p.getTag("REF").getValue());

        Punkt p2 = (Punkt)db.P.get(r);

        if (p2 == null) {
          addException(new Exception("Punkt " + p.nr + " hat Referenz zu nicht vorhandenen Punkt " + r));
        } else {
          // The master is flagged even when the slave is not merged below.
          p2.setMasterPoint(true);
        }

        if (p2 != null && umnums.contains(p)) {
          boolean referiert = false;

          // There are three cases. A master without its own determination cannot be merged. A
          // slave with Ps 1 or 2 must have exactly the master's coordinates. Any other slave
          // simply takes the master's coordinates.
          if (!p2.isOn()) {
            // keine eigene bestimmung im Punkt selber
            addException(new Exception("Zu Punkt " + p2.nr + " besteht eine Referenz, hat aber keine eigene Bestimmung"));
          } else if (p.getPs() == 1 || p.getPs() == 2) {
            // zu eigener bestimmung auch noch koordianten vorgegeben
            // muessen uebereinstimmen, sonst fehler
            if (p.x == p2.x &&
                p.y == p2.y) {
              // Exact double equality is required; in that case only the improvements dx and dy
              // are copied.
              p.dx = p2.dx;
              p.dy = p2.dy;
              referiert = true;
            } else {
              addException(new Exception("Punkt " + p.nr + " hat Referenz zu Punkt " + p2.nr + " bei ungleichen Koordinaten, Punktstatus auf 0 setzen!"));
            }
          } else {
            // keine koordinaten vorgegeben
            // einfach verschmelzen

            // Verbesserungen speichern
            if (p.x != 0 && p.y != 0) {
              // The improvements are the offset from the slave's original position to the master,
              // stored before the coordinates are overwritten. Example: original (100.00, 200.00)
              // and master (100.03, 199.98) give dx = 0.03 and dy = -0.02 as floats. The step is
              // skipped when x or y is 0.
              DPoint original = p.getOriginal();
              p.dx = (float)(p2.x - original.x);
              p.dy = (float)(p2.y - original.y);
            }

            p.x = p2.x;
            p.y = p2.y;
            referiert = true;
          }

          // A merged slave takes over the determination state and the accuracy values of its
          // master.
          if (referiert) {
            p.setOn(true);
            p.a = p2.a;
            p.b = p2.b;
            p.t = p2.t;
            p.dl = p2.dl;
            p.lsp = p2.lsp;
            p.setInLinie(p2.isInLinie());

            PunktParameter p2Param = p2.getParameter();
            PunktParameter pParam = p.getParameter();
            // Each parameter is taken from the master unless a umnum flag bit (16, 32, 64, 8,
            // 32768, 65536) marks it as set for this point. The master's value is accepted when
            // the slave's own value is 0 or not below the master's. For example, KafLg 3 against 2
            // takes the master's value, while 1 against 2 is reported.
            if (!p.isUmnumFlag(16)) {
              if (pParam.getKafLg() == 0
                  || pParam.getKafLg() >= p2Param.getKafLg()) {
                pParam.setLg(p2Param.getLg());
              } else {
                addException(new Exception("Punkt " + p.nr + " besitzt höhere GST=" + pParam.getOutLg()
                    + " als Referenzpunkt " + p2.nr + " mit GST=" + p2Param.getOutLg()
                    + ", GST explizit setzen!"));
              }
            }
            if (!p.isUmnumFlag(32)) {
              if (pParam.getKafLl() == 0
                  || pParam.getKafLl() >= p2Param.getKafLl()) {
                pParam.setLl(p2Param.getLl());
              } else {
                addException(new Exception("Punkt " + p.nr + " besitzt höheren GWT=" + pParam.getOutLl()
                    + " als Referenzpunkt " + p2.nr + " mit GWT=" + p2Param.getOutLl()
                    + ", GWT explizit setzen!"));
              }
            }
            if (!p.isUmnumFlag(64)) {
              // Unlike the other values, Lz is taken over when the slave's value is 0 or not above
              // the master's, so the comparison runs the other way: KafLz 1 against 2 takes the
              // master's value, while 3 against 2 is reported.
              if (pParam.getKafLz() == 0
                  || pParam.getKafLz() <= p2Param.getKafLz()) {
                pParam.setLz(p2Param.getLz());
              } else {
                addException(new Exception("Punkt " + p.nr + " besitzt höheren LZK=" + pParam.getOutLz()
                    + " als Referenzpunkt " + p2.nr + " mit LZK=" + p2Param.getOutLz()
                    + ", LZK explizit setzen!"));
              }
            }
            if (!p.isUmnumFlag(8)) {
              if (pParam.getKafLs() == 0
                  || pParam.getKafLs() >= p2Param.getKafLs()) {
                pParam.setLs(p2Param.getLs());
              } else {
                addException(new Exception("Punkt " + p.nr + " besitzt höheren KST=" + pParam.getOutLs()
                    + " als Referenzpunkt " + p2.nr + " mit KST=" + p2Param.getOutLs()
                    + ", KST explizit setzen!"));
              }
            }
            if (!p.isUmnumFlag(32768)) {
              if (pParam.getKafEa() == 0
                  || pParam.getKafEa() >= p2Param.getKafEa()) {
                pParam.setEa(p2Param.getEa());
              } else {
                addException(new Exception("Punkt " + p.nr + " besitzt höheren DES1=" + pParam.getOutEa()
                    + " als Referenzpunkt " + p2.nr + " mit DES1=" + p2Param.getOutEa()
                    + ", DES1 explizit setzen!"));
              }
            }
            if (!p.isUmnumFlag(65536)) {
              if (pParam.getKafEq() == 0
                  || pParam.getKafEq() >= p2Param.getKafEq()) {
                pParam.setEq(p2Param.getEq());
              } else {
                addException(new Exception("Punkt " + p.nr + " besitzt höheren DES2=" + pParam.getOutEq()
                    + " als Referenzpunkt " + p2.nr + " mit DES2=" + p2Param.getOutEq()
                    + ", DES2 explizit setzen!"));
              }
            }

            // Runs after the values are copied, so a confirmed point whose model parameters now
            // differ from its old ones, or which has moved, drops back to RESET.
            if (pParam.getPst() == KatasterStatus.CONFIRM) {
              if(!p.getOldParameter().equalsModel(pParam) || p.isMoved()) {
                pParam.setPst(KatasterStatus.RESET);
              }
            }

            // The changed parameter object is written back to the point, as in the other passes.
            p.updateParameter(pParam);
          }
        }
      }

      // indirekte Abmarkung testen

      if (p.hasTag("IND")) {
        // IND is parsed like REF, and the same NumberFormatException rule applies.
        long r = Long.parseLong(p.getTag("IND").getValue());
        Punkt p2 = (Punkt)db.P.get(r);

        if (p2 == null) {
          addException(new Exception("Punkt " + p.nr + " hat Referenz zu nicht vorhandenen Punkt " + r));
        } else {

          p2.setIndirektPoint(true);

          // Both ends of an indirect marking must have fixed Pa values, 29 for this point and 20
          // for the referenced one, and must share the same Fortfuehrung state. A referenced point
          // with status DELETE is reported as well.
          if (p.getPa() != 29) {
            addException(new Exception("Punkt " + p.nr + " ist indirekte Abmarkung, er muss Punktart GPU erhalten"));
          }
          if (p2.getPa() != 20) {
            addException(new Exception("Punkt " + p2.nr + " ist indirekt abgemarkt durch " + p.nr + ", er muss Punktart GP erhalten"));
          }
          if (p.isFortfuehrung() != p2.isFortfuehrung()) {
            addException(new Exception("Punkte " + p.nr + " und " + p2.nr + " sind durch indirekte Abmarkung verbunden, sie müssen beide fortgeführt werden"));
          }

          if (p2.getPst() == KatasterStatus.DELETE) {
            addException(new Exception("Punkt " + p2.nr + " ist indirekt abgemarkt durch " + p.nr + ", Referenz löschen"));
          }
        }
      }
    }
  }

  /**
   * Computes coordinates of points measured on the ortho lines of db.ME: first as points in a line
   * between its two ends, then as the intersection of two lines for points measured on more than
   * one line. It repeats until a round changes nothing, because a point computed in one round can
   * be a line end that unblocks another line. Points still open at the end are reported.
   */
  private void computePunktEinrechnung() {
    Enumeration e_r;
    Enumeration e_ms;
    Messung ms_d2;
    OrthoLinie ls = null;
    Punkt p;

    // Punkte, die auf einer Linie gemessen wurden, und Punkte mit mehrfacher Messung
    Hashtable oksl = new Hashtable();
    // oksl holds every point still to be computed, and dpkt holds the subset measured on more than
    // one line. Such a point stays in oksl until the intersection step handles it, so line ends
    // found in oksl block their line.
    Hashtable dpkt = new Hashtable();

    boolean b;

    for (e_r = db.ME.elements(); e_r.hasMoreElements(); ) {

      for (e_ms = ((Riss)e_r.nextElement()).elements(); e_ms.hasMoreElements(); ) {

        ms_d2 = (Messung)e_ms.nextElement();

        switch (ms_d2.getMessungsArt()) {
          case Messung.ORTHO_PUNKT:

            // Inactive measurements and points already in a line take no part.
            if (!ms_d2.isOn()) {
              break;
            }

            if (ms_d2.ps.isInLinie()) {
              break;
            }

            // The second occurrence of a point number also puts it into dpkt; later occurrences
            // just overwrite the same entry.
            if (oksl.containsKey(new Long(ms_d2.ps.nr))) {
              dpkt.put(new Long(ms_d2.ps.nr), ms_d2.ps);
            } else {
              oksl.put(new Long(ms_d2.ps.nr), ms_d2.ps);
            }
            break;
        }

      }
    }

    // Fixpoint loop: b is set whenever a point is computed. Example: line A-B holds C, and line
    // C-D holds E. While C is open, line C-D is blocked, so E is computed only after C, in the
    // same round or the next.
    do {

      b = false;

      for (e_r = db.ME.elements(); e_r.hasMoreElements(); ) {

        for (e_ms = ((Riss)e_r.nextElement()).elements(); e_ms.hasMoreElements(); ) {

          ms_d2 = (Messung)e_ms.nextElement();

          switch (ms_d2.getMessungsArt()) {

            case Messung.ORTHO_PUNKT:
              // The point itself is added after the switch, provided its measurement is active.
              break;

            case Messung.ORTHO_ANFANG:
              // A start only creates the line. Its point is added after the switch like any other
              // active point, so a line with an inactive start lacks its first point.
              ls = new OrthoLinie();
              break;

            case Messung.ORTHO_ENDE:

              // The end point is always added, even for an inactive end, and the line is evaluated
              // here; continue skips the add below.
              ls.addElement(ms_d2.ps);
              ls.setMaxEinrechenDistance(db.maxEinrechenDistance);

              // Linienenden muessen selbst schon bestimmt sein
              if (oksl.containsKey(new Long(ls.getAnfangsPunkt().nr))
                  || oksl.containsKey(new Long(ls.getEndPunkt().nr))) {
                // A line whose start or end is still open waits for a later round.
                continue;
              }

              // Only interior elements are computed; index 0 and the last index are the ends.
              for (int i = 1; i < ls.size() - 1; i++) {
                try {
                  p = ls.getPunktAt(i);

                  if (p.isInLinie()) {
                    continue;
                  }
                  // Points measured on several lines are left for the intersection step.
                  if (dpkt.containsKey(new Long(p.nr))) {
                    continue;
                  }

                  // The point leaves oksl and is marked before it is computed, so a failed
                  // computation is reported but not retried.
                  oksl.remove(new Long(p.nr));
                  p.setInLinie(true);

                  // Points with Ps 1 or 2 get Ps 5 and lose their improvements, since their
                  // coordinates are replaced by computed ones. If such a point is confirmed and
                  // under Fortfuehrung, it falls back to RESET.
                  if (p.getPs() == 2 || p.getPs() == 1) {
                    p.setPs(5);

                    if (p.isFortfuehrung() && p.getParameter().getPst() == KatasterStatus.CONFIRM) {
                      PunktParameter param = p.getParameter();
                      param.setPst(KatasterStatus.RESET);
                      p.updateParameter(param);
                    }

                    p.dy = 0;
                    p.dx = 0;
                  }

                  b = true;

                  // Computes the coordinates of the interior point at index i on the line between
                  // the ends. It may throw SurveyException, which is reported below.
                  ls.setPunktInLinieAt(i);

                  // quality control
                  if (Double.isNaN(p.x) || Double.isNaN(p.y)) {
                    addException(new Exception("Fehler beim Einrechnen von Punkt " + p.nr
                        + " in Linie " + ls.getAnfangsPunkt().nr + "-" + ls.getEndPunkt().nr
                        + ", ungültiges Koordinatenergebnis"));
                  }

                } catch (SurveyException ex) {
                  addException(ex);
                }
              }
              continue;

            default:
              continue;
          }
          // Only active points join the line, so indices in ls count only active points.
          if (!ms_d2.isOn()) {
            continue;
          }
          ls.addElement(ms_d2.ps);
        }
      }

      // mehrfach gemessene Punkte im Schnitt zweier Linien einrechnen
      for (Enumeration e = dpkt.elements(); e.hasMoreElements(); ) {
        Punkt dp = (Punkt)e.nextElement();

        Linie l1 = null;
        Linie l2 = null;
        // warAnf records that dp was measured on the ortho line currently being read; it is
        // cleared at each line end.
        boolean warAnf = false;

        for (e_r = db.ME.elements(); e_r.hasMoreElements(); ) {

          for (e_ms = ((Riss)e_r.nextElement()).elements(); e_ms.hasMoreElements(); ) {

            ms_d2 = (Messung)e_ms.nextElement();

            switch (ms_d2.getMessungsArt()) {

              case Messung.ORTHO_PUNKT:
                if (dp.equals(ms_d2.ps)) {
                  warAnf = true;
                }
                break;

              case Messung.ORTHO_ANFANG:
                ls = new OrthoLinie();
                ls.addElement(ms_d2.ps);
                break;

              case Messung.ORTHO_ENDE:
                ls.addElement(ms_d2.ps);

                if (!warAnf) {
                  break;
                }

                // Only the first two lines containing dp are used; any further lines are ignored.
                if (l1 == null) {
                  l1 = new Linie(ls.getAnfangsPunkt(), ls.getEndPunkt());
                } else if (l2 == null) {
                  l2 = new Linie(ls.getAnfangsPunkt(), ls.getEndPunkt());

                  // The intersection waits while dp is already in a line or any of the four line
                  // ends is still open.
                  if (dp.isInLinie()
                      || oksl.containsKey(new Long(l1.pa.nr))
                      || oksl.containsKey(new Long(l1.pe.nr))
                      || oksl.containsKey(new Long(l2.pa.nr))
                      || oksl.containsKey(new Long(l2.pe.nr))) {
                    break;
                  }

                  GeradenSchnitt gs = new GeradenSchnitt(l1, l2);
                  gs.setMaxEinrechenDistance(db.maxEinrechenDistance);
                  try {
                    // dp leaves both tables before it is computed, so a failed intersection is
                    // reported but not retried.
                    dpkt.remove(new Long(dp.nr));
                    oksl.remove(new Long(dp.nr));

                    b = true;
                    dp.setInLinie(true);

                    if (dp.getPs() == 2 || dp.getPs() == 1) {
                      dp.setPs(5);

                      if (dp.isFortfuehrung() && dp.getParameter().getPst() == KatasterStatus.CONFIRM) {
                        PunktParameter param = dp.getParameter();
                        param.setPst(KatasterStatus.RESET);
                        dp.updateParameter(param);
                      }

                      dp.dy = 0;
                      dp.dx = 0;
                    }

                    // Computes dp as the intersection of l1 and l2; a SurveyException is reported
                    // below.
                    gs.setPunktInSchnitt(dp);

                    // quality control
                    if (Double.isNaN(dp.x) || Double.isNaN(dp.y)) {
                      addException(new Exception("Fehler beim Einrechnen von Punkt " + dp.nr
                          + " in Schnitt " + gs.getL1().pa.nr + "-" + gs.getL1().pe.nr
                          + "," + gs.getL2().pa.nr + "-" + gs.getL2().pe.nr
                          + ", ungültiges Koordinatenergebnis"));
                    }

                  } catch (SurveyException ex) {
                    addException(ex);
                  }
                }
                warAnf = false;
                break;
            }
          }
        }
      }

    } while (b); // solang werte sich ändern

    // Fehler zeigen für nicht einrechenbare Punkte

    for (Enumeration e = oksl.elements(); e.hasMoreElements(); ) {
      // This report includes dpkt points that never got two usable lines, since they stay in oksl
      // too.
      p = (Punkt)e.nextElement();

      addException(new IFileInputException("Punkt " + p.nr + " konnte durch fehlende Bedingungen nicht eingerechnet werden!"));
    }
  }

  /**
   * ALK points with Pa at least 0, a negative status and internal Ps 0 get status 0; all other
   * points keep their status.
   */
  private void computePunktPST() {
    Enumeration e;
    Punkt p;
    PunktParameter param;

    for (e = db.P.elements(); e.hasMoreElements(); ) {
      p = (Punkt)e.nextElement();

      param = p.getParameter();
      if (param.getKafPa() >= 0 && param.getPst() <= -1 && p.getInternalPs() == 0 && p.getParameter() instanceof PunktParameterALK) {
        param.setPst(0);
        p.updateParameter(param);
      }
    }
  }

  /**
   * Checks the dates of every MK Riss and of every TrafoSystem that is a Kataster Nachweis
   * element. With automatic ENT enabled, each active new Kataster point without an edbs.ent tag
   * receives the key string of the Riss or system with the smallest date key among those that
   * contain the point.
   */
  private void computePunktENT() {
    Riss riss;

    for (Enumeration e = db.MK.elements(); e.hasMoreElements(); ) {
      riss = (Riss)e.nextElement();
      testRissDate(riss.getRissInfo());
    }

    TrafoSystem t;
    for (Enumeration e = db.T.elements(); e.hasMoreElements(); ) {
      t = (TrafoSystem)e.nextElement();
      if (t.isKatasterNachweisElement()) {
        testRissDate(t.getRissInfo());
      }
    }

    if (KafkaIOProperties.isAutoEnt()) {
      Punkt p;
      for (Enumeration e0 = db.P.elements(); e0.hasMoreElements(); ) {
        p = (Punkt)e0.nextElement();

        if (p.isOn()) {
          if (p.isKatasterNeuElement() && !p.hasTag("edbs.ent")) {
            // min starts at Integer.MAX_VALUE, so the first key below it is taken. A date that
            // fails to parse is skipped, and with equal keys the first one found is kept, because
            // the comparison is strict.
            int min = Integer.MAX_VALUE;
            int d;
            String nr = null;
            RissInfo ri;
            for (Enumeration e = db.MK.elements(); e.hasMoreElements(); ) {
              riss = (Riss)e.nextElement();
              if (!riss.contains(p)) {
                continue;
              }
              ri = riss.getRissInfo();
              try {
                d = IFormat.parseDateKey(ri.getDate());
                if (d < min) {
                  min = d;
                  nr = ri.getKeyString();
                }
              } catch (Exception ex) {
              }
            }
            for (Enumeration e = db.T.elements(); e.hasMoreElements(); ) {
              t = (TrafoSystem)e.nextElement();
              if (!t.isKatasterNachweisElement()) {
                continue;
              }
              if (!t.contains(p)) {
                continue;
              }
              ri = t.getRissInfo();
              try {
                d = IFormat.parseDateKey(ri.getDate());
                if (d < min) {
                  min = d;
                  nr = ri.getKeyString();
                }
              } catch (Exception ex) {
              }
            }
            // No tag is added when no container with a valid date holds the point.
            if (nr != null) {
              p.addTag(Tag.toString("edbs.ent", nr));
            }
          }
        }
      }
    }
  }

  /**
   * Seeds accuracy values and spreads them through all measurements, transformations and
   * conditions until no value changes, for at most 99 rounds. It then records the largest ag in
   * db.amax and the largest az in db.smax.
   */
  private void computePunktAG() {
    Punkt p;
    Stat st;
    Enumeration e;

    // amax is reset to 0.005, a floor below which the recorded maximum cannot fall; smax is not
    // reset here.
    db.amax = 0.005;

    for (e = db.P.elements(); e.hasMoreElements(); ) {
      p = (Punkt)e.nextElement();

      switch (p.getPs()) {
        case 1:
          // Ps 1 points start with a fixed small value. Ps 2 points take their statistics values,
          // stored in thousandths (hence * 0.001), or their g value.
          p.setAG((float)0.0001);
          p.setAZ((float)0.0001);
          break;
        case 2:
          st = p.getStatistik();
          if (st != null) {
            p.setAG((float)(st.getAG2() * 0.001));
            p.setAZ((float)(st.getAZ2() * 0.001));
          } else {
            p.setAG(p.g);
            p.setAZ(p.g);
          }
          break;
      }
    }

    int i = 0;
    int j;

    // Each round returns how many values changed. Values only decrease once set, so rounds tend to
    // stop changing, and the counter caps the loop.
    do {
      j = 0;

      j += computePunktAGofMessungTable(db.MG);
      j += computePunktAGofMessungTable(db.MP);
      j += computePunktAGofMessungTable(db.MM);
      j += computePunktAGofMessungTable(db.MK);
      j += computePunktAGofMessungTable(db.ME);
      j += computePunktAGofMessungTable(db.MV);
      j += computePunktAGOfTrafoTable(db.T);
      j += computePunktAGofBedingungTable(db.BB);
      j += computePunktAGofBedingungTable(db.BH);

      // The loop breaks after the 99th round, counted by i.
      if (++i == 99) {
        addException(new Exception("Die Berechnung der Anschlussgenauigkeit hat die maximale Iterationsanzahl erreicht, Berechnung abgebrochen"));
        break;
      }

    } while (j > 0);

    for (e = db.P.elements(); e.hasMoreElements(); ) {
      p = (Punkt)e.nextElement();

      db.amax = Math.max(db.amax, p.getAG());
      db.smax = Math.max(db.smax, p.getAZ());
    }
  }

  private int computePunktAGOfTrafoTable(TrafoSystemTable tta) {
    int result = 0;
    for (Enumeration e = tta.elements(); e.hasMoreElements(); ) {
      result += computePunktAGOfTrafoSystem((TrafoSystem)e.nextElement());
    }
    return result;
  }

  /**
   * Überträgt die Anschlussgenauigkeit eines Trafosystems
   * zuzüglich der Trafostatistik auf dessen Punkte.
   * @param tt Trafosystem
   * @return Anzahl veränderter Anschlussgenauigkeiten
   */
  private int computePunktAGOfTrafoSystem(TrafoSystem tt) {
    // The first loop tracks, in list order, the smallest positive ag (max_buspunkt_ag) and the
    // smallest ag that exceeded that running minimum when it was read (max_trafopunkt_ag).
    // Example: ag values 0.02, 0.01, 0.03 give 0.01 and 0.03, while the order 0.01, 0.02, 0.03
    // gives 0.02 as the second value. The same is done for az.
    int result = 0;
    double max_buspunkt_ag = Double.MAX_VALUE;
    double max_buspunkt_az = Double.MAX_VALUE;
    double max_trafopunkt_ag = Double.MAX_VALUE;
    double max_trafopunkt_az = Double.MAX_VALUE;
    Stat st;
    for (Enumeration e = tt.elements(); e.hasMoreElements(); ) {
      TrafoPunkt tp = (TrafoPunkt)e.nextElement();
      Punkt p = tp.getPunkt();
      if (p.ag > 0) {
        max_buspunkt_ag = Math.min(max_buspunkt_ag, p.ag);
      }
      if (p.ag > 0 && p.ag > max_buspunkt_ag) {
        max_trafopunkt_ag = Math.min(max_trafopunkt_ag, p.ag);
      }
      if (p.az > 0) {
        max_buspunkt_az = Math.min(max_buspunkt_az, p.az);
      }
      if (p.az > 0 && p.az > max_buspunkt_az) {
        max_trafopunkt_az = Math.min(max_trafopunkt_az, p.az);
      }
    }
    // Unless some positive ag and some positive az each exceed the running minimum when read, the
    // system passes nothing on. For example, ag values 0.03 then 0.01 give no such value.
    if (max_trafopunkt_ag == Double.MAX_VALUE
        || max_trafopunkt_az == Double.MAX_VALUE) {
      // Abbruch
      return 0;
    }
    for (Enumeration e = tt.elements(); e.hasMoreElements(); ) {
      try {
        TrafoPunkt tp = (TrafoPunkt)e.nextElement();
        Punkt p = tp.getPunkt();
        st = tp.getStatistik();
        if (st == null) {
          continue;
        }
        // Each point with statistics is offered the second value plus its own AG2 in thousandths.
        // It takes the offer if it has no value or its value is more than 0.001 larger. Example:
        // 0.03 + 0.005 = 0.035 replaces 0.05 but not 0.0355.
        float max = (float)(max_trafopunkt_ag + (st.getAG2() * 0.001));
        if (p.ag == 0 || (p.ag - max) > 0.001F) {
          p.setAG(max);
          ++result;
        }
        double v = st.getAZ2() * 0.001;
        // A zero AZ2 leaves az untouched for this point.
        if (v == 0) {
          continue;
        }
        max = (float)(max_trafopunkt_az + v);
        if (p.az == 0 || (p.az - max) > 0.001F) {
          p.setAZ(max);
          ++result;
        }
      } catch (Exception ex) {
      }
    }
    return result;
  }

  private int computePunktAGofBedingungTable(MessElementTable tx) {
    int i = 0;

    for (Enumeration e = tx.elements(); e.hasMoreElements(); ) {
      i += computePunktAGofBedingungRiss((Riss)e.nextElement());
    }

    return i;
  }

  /**
   * Passes accuracies between the points of each condition that has statistics, using the point
   * with the larger ag as the source (p3 on ties for GERADE). m is the larger-ag point of the last
   * BEZUG_PARALLELE and serves every later PARALLELE in the same Riss. The az value is passed only
   * when the condition's AZ2 is positive; failing elements are skipped.
   */
  private int computePunktAGofBedingungRiss(Riss r) {
    int result = 0;
    Bedingung b; // Bedingung
    Punkt m = null;
    Stat sta = null;
    double ap1;
    double azp1;

    for (int i = 0; i < r.size(); i++) {
      try {
        b = (Bedingung)r.elementAt(i);
        if (!b.hasStatistik()) {
          continue;
        }

        sta = b.getStatistik();

        ap1 = sta.getAG2() * 0.001;
        azp1 = sta.getAZ2() * 0.001;

        if (b.ba == Bedingung.GERADE) {
          Punkt apa = (b.p1.ag > b.p3.ag ? b.p1 : b.p3);
          result += setAG(apa, b.p2, ap1);
          if (azp1 > 0) {
            result += setAZ(apa, b.p2, azp1);
          }
        } else if (b.ba == Bedingung.RECHTER_WINKEL) {
          // For a right angle, the source starts as the larger-ag point of p1 and p2 and is
          // replaced by p3 when p3's ag is smaller. All three points are then offered the value.
          Punkt apa = (b.p1.ag > b.p2.ag ? b.p1 : b.p2);
          if (b.p3.ag < apa.ag) {
            apa = b.p3;
          }

          result += setAG(apa, b.p1, ap1);
          result += setAG(apa, b.p2, ap1);
          result += setAG(apa, b.p3, ap1);

          if (azp1 > 0) {
            result += setAZ(apa, b.p1, azp1);
            result += setAZ(apa, b.p2, azp1);
            result += setAZ(apa, b.p3, azp1);
          }
        } else if (b.ba == Bedingung.BEZUG_PARALLELE) {
          m = (b.p1.ag > b.p2.ag ? b.p1 : b.p2);
        } else if (b.ba == Bedingung.PARALLELE && m != null) {
          Punkt apa = (b.p1.ag > b.p2.ag ? b.p1 : b.p2);
          result += setAG(apa, m, ap1);
          if (azp1 > 0) {
            result += setAZ(apa, m, azp1);
          }
        } else if (b.ba == Bedingung.ABSTAND_GP) {
          Punkt apa = (b.p1.ag > b.p2.ag ? b.p1 : b.p2);
          result += setAG(apa, b.p3, ap1);
          if (azp1 > 0) {
            result += setAZ(apa, b.p3, azp1);
          }
        } else if (b.ba == Bedingung.ABSTAND_PP) {
          result += setAG(b.p1, b.p2, ap1);
          if (azp1 > 0) {
            result += setAZ(b.p1, b.p2, azp1);
          }
        }
      } catch (Exception ex) {
      }
    }
    return result;
  }

  private int computePunktAGofMessungTable(MessElementTable tx) {
    int i = 0;

    for (Enumeration e = tx.elements(); e.hasMoreElements(); ) {
      i += computePunktAGofMessungRiss((Riss)e.nextElement());
    }

    return i;
  }

  /**
   * Derives accuracy increments for each non-faulty measurement of a Riss and offers them via
   * setAG and setAZ. The start of an ortho line sets per-line state (start and end points, their
   * along-line values, and a scale term from its statistics) that the following points and the end
   * of the same line use.
   */
  private int computePunktAGofMessungRiss(Riss r) {
    Messung m, m2;
    Punkt p1, p2, p3, p_anf = null, p_end = null;
    Stat st, st2;
    double ap, ap1, ap2;
    int i, h, result = 0;

    // Per-line state: gqa1 and gqda1 are the along-line values of start and end, and afa1 is the
    // absolute V(1) of the start's statistics times 0.00001.
    double gqda1 = 0, gqa1 = 0, afa1 = 0;

    for (i = 0; i < r.size(); i++) {
      try {
        m = (Messung)r.elementAt(i);
        if (m.isFehler()) {
          continue;
        }

        h = m.getMessungsArt();
        p1 = m.ps;
        p2 = m.pz;
        st = m.getStatistik();

        // Later elements of a station or coordinate-difference group have no ps of their own, so
        // the station is taken from the referenced element set by referMessungen.
        if ((h == Messung.KOORDINATENDIFFERENZ || h == Messung.POLARAUFNAHME || h == Messung.ORIENTIERTE_RICHTUNG)
            && m.hasReferenz()) {
          p1 = m.getReferenz().ps;
        }

        // lage aus langhinmessung
        if (h == Messung.ORTHO_ANFANG) {
          p_anf = p2 != null ? p2 : p1;
          gqa1 = m.l1;

          // RMS aus statistik
          afa1 = (st == null ? 0.0 : Math.abs(st.getV(1) * 0.00001));

          // A start without a linked end makes no contribution at all, including the parts below.
          m2 = m.getReferenz();
          if (m2 == null) {
            continue;
          }

          p_end = m2.pz != null ? m2.pz : m2.ps;
          gqda1 = m2.l1;

          st2 = m2.getStatistik();
          // The line length runs from start to end; for example, values 0 and 100 give 100.
          ap = Math.abs(m2.l1 - m.l1);

          if (st2 != null && ap != 0) {

            // Length term plus scale term, enlarged by Nv(1)/10 when that exceeds 1. Example:
            // getMassMf 0.02, length 100, afa1 0.00005 and Nv(1) 20 give (0.02 + 0.005) * 2 =
            // 0.05.
            ap = (db.getSteuerDaten().getMassMf(ap, m2.getGewichte().getG1()) + (ap * afa1))
                * Math.max(st.getNv(1) * 0.1, 1.0);

            if (ap != 0) {
              result += setAG(p_anf, p_end, ap);

              // An invalid or zero Ev falls back to 1. The az value is ap / sqrt(ev * 0.01), so ev
              // 25 doubles ap and ev 1 multiplies it by 10.
              short ev = st2.getEv(1);
              if (!Stat.isValue((int)ev) || ev == 0) {
                ev = 1;
              }

              result += setAZ(p_anf, p_end, ap / Math.sqrt((double)ev * 0.01));
            }
          }
        }

        if (st != null) {

          // lage fuer querprofil/passpunkte
          if (h == Messung.ORTHO_PUNKT || h == Messung.ORTHO_ENDE || h == Messung.STREBE) {
            p3 = p2 != null ? p2 : p1;

            double a1, a2, a;
            Punkt apa;

            // a1 and a2 are the distances from start and end along the line, and the nearer end is
            // the source. Example: start 0, end 50 and point 40 give a1 = 40 and a2 = 10, so p_end
            // and 10 are used. While gqda1 is 0, the start is used.
            a1 = m.l1 - gqa1;
            a2 = gqda1 - m.l1;

            // vom naeheren Linienende aus rechnen
            if (gqda1 != 0 && !(a1 < a2)) {
              a = a2;
              apa = p_end;
            } else {
              a = a1;
              apa = p_anf;
            }

            ap1 = (db.getSteuerDaten().getMassMf(a, m.getGewichte().getG1()) + (a * afa1))
                * Math.max(st.getNv(1) * 0.1, 1.0);

            ap2 = db.getSteuerDaten().getOrdMf(0.0, 1.0, m.getGewichte().getG3())
                * Math.max(st.getNv(2) * 0.1, 1.0);

            // The along-line and ordinate parts are combined as a root sum of squares; for
            // example, 0.03 and 0.04 give 0.05.
            ap = Math.sqrt(ap1 * ap1 + ap2 * ap2);

            if (ap != 0) {
              result += setAG(apa, p3, ap);

              short ev = st.getEv(1);
              if (!Stat.isValue((int)ev) || ev == 0) {
                ev = 1;
              }
              result += setAZ(apa, p3, ap / Math.sqrt((double)ev * 0.01));
            }
          }

          // lage
          if (p1 != null && p2 != null) {

            double az;

            // For ortho elements with a nonzero ordinate, the increment is AG4 plus the ordinate
            // times the line scale term, and az uses Ev(3). Other measurements use AG2 and AZ2
            // directly.
            if (m.l2 != 0 && (h == Messung.ORTHO_ANFANG || h == Messung.ORTHO_PUNKT || h == Messung.ORTHO_ENDE)) {
              ap = st.getAG4() * .001 + (Math.abs(m.l2) * afa1);
              short ev = st.getEv(3);
              if (!Stat.isValue((int)ev) || ev == 0) {
                ev = 1;
              }
              az = ap / Math.sqrt((double)ev * 0.01);
            } else {
              ap = st.getAG2() * .001;
              az = st.getAZ2() * .001;
            }

            if (ap != 0) {
              result += setAG(p1, p2, ap);
              result += setAZ(p1, p2, az);
            }
          }
        }

      } // try
      catch (Exception ex) {
        ex.printStackTrace();
      }
    }

    return result;
  }

  /**
   * Spreads a value in either direction. If p1 has one, p2 takes p1 + ap1 when p2 has none or is
   * more than 0.001 larger; otherwise the same test runs from p2 to p1. Returns 1 when a value
   * changed. Example: p1 0.010, ap1 0.005 and p2 0.020 set p2 to 0.015; a second call then changes
   * nothing.
   */
  private int setAG(Punkt p1, Punkt p2, double ap1) {
    if (p1.ag != 0) {
      float t = p1.ag + (float)ap1;
      if (p2.ag == 0 || (p2.ag - t) > 0.001F) {
        p2.setAG(t);
        return 1;
      }
    }
    if (p2.ag != 0) {
      float t = p2.ag + (float)ap1;
      if (p1.ag == 0 || (p1.ag - t) > 0.001F) {
        p1.setAG(t);
        return 1;
      }
    }
    return 0;
  }

  /**
   * Same rule as setAG, applied to az.
   */
  private int setAZ(Punkt p1, Punkt p2, double ap1) {
    if (p1.az != 0) {
      float t = p1.az + (float)ap1;
      if (p2.az == 0 || (p2.az - t) > 0.001F) {
        p2.setAZ(t);
        return 1;
      }
    }
    if (p2.az != 0) {
      float t = p2.az + (float)ap1;
      if (p1.az == 0 || (p1.az - t) > 0.001) {
        p1.setAZ(t);
        return 1;
      }
    }
    return 0;
  }

  /**
   * Raises each point's zl to the largest maxEgk (in thousandths) of any measurement, condition or
   * transformation point touching it, and raises db.zmax to the overall largest. Example: maxEgk
   * 12 gives 0.012. Nothing happens when the database has no statistics.
   */
  private void computePunktLZ() {
    float lz;

    if (!db.hasStatistik) {
      return;
    }

    Enumeration e1 = db.messungen();
    while (e1.hasMoreElements()) {
      Messung ms = (Messung)e1.nextElement();
      if (!ms.hasStatistik()) {
        continue;
      }
      lz = (float)(ms.getStatistik().getMaxEgk() * 0.001);

      db.zmax = Math.max(db.zmax, lz);

      if (ms.getP1() != null) {
        ms.getP1().zl = Math.max(ms.getP1().zl, lz);
      }
      if (ms.getP2() != null) {
        ms.getP2().zl = Math.max(ms.getP2().zl, lz);
      }
    }

    e1 = db.allBedingungen();
    while (e1.hasMoreElements()) {
      Bedingung bd = (Bedingung)e1.nextElement();
      if (!bd.hasStatistik()) {
        continue;
      }
      lz = (float)(bd.getStatistik().getMaxEgk() * 0.001);

      db.zmax = Math.max(db.zmax, lz);

      if (bd.getP1() != null) {
        bd.getP1().zl = Math.max(bd.getP1().zl, lz);
      }
      if (bd.getP2() != null) {
        bd.getP2().zl = Math.max(bd.getP2().zl, lz);
      }
    }

    e1 = db.trafoPunkte();
    while (e1.hasMoreElements()) {
      TrafoPunkt tp = (TrafoPunkt)e1.nextElement();
      if (!tp.hasStatistik()) {
        continue;
      }
      lz = (float)(tp.getStatistik().getMaxEgk() * 0.001);

      db.zmax = Math.max(db.zmax, lz);

      if (tp.getPunkt() != null) {
        tp.getPunkt().zl = Math.max(tp.getPunkt().zl, lz);
      }
    }

  }

  /**
   * A date that parses to 0 or fails to parse is reported. A missing date is reported only when
   * automatic ENT is on, since computePunktENT then needs it.
   */
  private void testRissDate(RissInfo ri) {

    if (ri.hasDate()) {
      int n = 0;
      try {
        n = IFormat.parseDateKey(ri.getDate());

        if (n == 0) {
          addException(new Exception("Riss " + ri.getName() + " hat ungültiges Datum: " + ri.getDate()));
        }
      } catch (Exception ex) {
        addException(new Exception("Riss " + ri.getName() + " hat ungültiges Datum: " + ri.getDate() + ", " + ex.getMessage()));
      }

    } else {
      if (KafkaIOProperties.isAutoEnt()) {
        addException(new Exception("Riss " + ri.getName() + " fehlt die Datumsangabe D="));
      }
    }
  }

  /**
   * Nummeriert wiederholte Messungen desselben Zielpunktes.
   */
  private void parseMessungen() {
    // Each repeated target point in MG gets an mNr one above the previous measurement of that
    // point, so the third measurement of a point gets two more than the first. In MP only polar
    // measurements count, keyed per station through getPolarMessungHashKey, and targets that are
    // stations themselves are skipped.
    Messung m;
    Messung m2;
    Hashtable mnum = new Hashtable();

    for (Enumeration e = db.MG.objects(); e.hasMoreElements(); ) {
      m = (Messung)e.nextElement();
      m2 = (Messung)mnum.put(m.pz, m);
      if (m2 != null) {
        m.mNr = m2.mNr + 1;
      }
    }

    mnum.clear();

    // polare Messungen je Standpunkt
    Punkt sp = null;
    for (Enumeration e = db.MP.objects(); e.hasMoreElements(); ) {
      m = (Messung)e.nextElement();
      if (m.getMessungsArt() != Messung.POLARAUFNAHME) {
        continue;
      }
      // The station carries over to the following measurements that have no ps.
      if (m.ps != null) {
        sp = m.ps;
      }
      if (m.pz.isStandPunkt()) {
        continue;
      }
      m2 = (Messung)mnum.put(m.getPolarMessungHashKey(sp), m);
      if (m2 != null) {
        m.mNr = m2.mNr + 1;
      }
    }
  }

  public void computeInternPunkte() {
    computeInternPunkte(db.MM);
    computeInternPunkte(db.MK);
    computeInternPunkte(db.ME);
    computeInternPunkte(db.MV);
  }

  public void computeInternPunkte(Vector ms) {
    Enumeration e;
    Riss r; // Riss
    for (e = ms.elements(); e.hasMoreElements(); ) {
      r = (Riss)e.nextElement();
      computeInternPunkte(r);
    }
  }

  /**
   * For each ortho line, builds an OrthoLinie from its start and linked end. Then, for every
   * start, point or end that has no numbered pz, has both values and has a nonzero ordinate, it
   * computes the foot point on the line and stores it in pz, either as a new point or as the
   * coordinates of an existing unnumbered one. An element reached while no line exists, or a start
   * without a linked end, throws and is skipped.
   */
  public void computeInternPunkte(Riss r) {
    Messung m; // Messung
    OrthoLinie l = null;

    for (int i = 0; i < r.size(); i++) {
      try {
        m = (Messung)r.elementAt(i);

        switch (m.getMessungsArt(false)) {
          case Messung.ORTHO_PUNKT:
          case Messung.ORTHO_ENDE:
            break;
          case Messung.ORTHO_ANFANG:
            l = new OrthoLinie();
            // With a numbered pz, the start is pz with ordinate 0; otherwise it is ps with
            // ordinate l2. The end is chosen the same way.
            l.setAnfangsPunkt(m.pz != null && m.pz.nr != 0
                ? m.pz : m.ps);
            l.setAnfangsMasse(m.l1,
                m.pz != null && m.pz.nr != 0
                ? 0.0 : m.l2);
            l.setEndPunkt(m.getReferenz().pz != null && m.getReferenz().pz.nr != 0
                ? m.getReferenz().pz
                : m.getReferenz().ps);
            l.setEndOrdinate(m.getReferenz().pz != null && m.getReferenz().pz.nr != 0
                ? 0.0
                : m.getReferenz().l2);

            break;
          default:
            continue;
        }

        if (m.pz != null && m.pz.nr != 0) {
          continue;
        }

        if (m.getWerteBelegung() != Messung.BEIDE) {
          continue;
        }
        if (m.l2 == 0) {
          continue;
        }

        Punkt p;
        p = l.getLotfusspunktOf(m.pz != null && m.pz.nr != 0
            ? m.pz : m.ps);
        if (m.pz == null) {
          m.pz = p;
        } else {
          m.pz.x = p.x;
          m.pz.y = p.y;
        }

        Messung m2;

        // Measuring ps again against the line gives its ordinate; a sign opposite to the recorded
        // one is reported. Example: recorded -1.2 and computed 0.8.
        m2 = l.getMessungOf(m.ps);
        if ((m.l2 < 0 && m2.l2 > 0) || (m.l2 > 0 && m2.l2 < 0)) {
          addException(new Exception("Fehler in OrthoMessung " + m.toMessageString()
              + ", berechnete Ordinate ergibt falsches Vorzeichen"));
        }

      } catch (Exception ex) {
      }
    }
  }

  /**
   * Rechnet Radien in Koordinateneinheiten in natürliche Maße um.
   */
  public void natureRadien() {
    natureRadien(db.flurstueckLinien());
    natureRadien(db.gebaeudeLinien());
    natureRadien(db.nutzungLinien());
    natureRadien(db.bodenLinien());
    natureRadien(db.topLinien());
  }

  /**
   * Radii marked as coordinate values are scaled by the distance scale at the mean y of the line
   * ends. The mark is then cleared, so a second call does not scale again.
   */
  private void natureRadien(Enumeration e) {
    Linie l;
    while (e.hasMoreElements()) {
      l = (Linie)e.nextElement();
      if (l.isRadiusKoo()) {
        l.setRadius(l.getRadius()
            * db.getStreckeMasstab((l.pa.y + l.pe.y) / 2));
        l.setRadiusKoo(false);
      }
    }
  }

  /**
   * Checks the lines of Flurstuecke (with Eb checks), buildings and topography, recomputes the
   * symbol angles of all Flurstueck boundary points, and flags a building as Fortfuehrung when any
   * of its lines has Eb 42.
   */
  public void parseAlkLinien() {
    parseLinien(db.FLST, true);
    parseLinien(db.GEB, false);
    parseLinien(db.TOP, false);

    // Symbolwinkel der Grenzpunkte berechnen

    // angrenzende Linien je Punkt
    HashClearStack points = new HashClearStack();
    Linie l;
    Enumeration e;

    for (e = db.flurstuecke(); e.hasMoreElements(); ) {
      Flurstueck f = (Flurstueck)e.nextElement();

      for (Enumeration e2 = f.elements(); e2.hasMoreElements(); ) {
        l = (Linie)e2.nextElement();

        // Ende?
        if (l.pe == null) {
          continue;
        }

        // Each point maps to all lines starting or ending at it; end markers without pe are left
        // out.
        points.put(l.pa, l);
        points.put(l.pe, l);
      }
    }

    Vector adjoiningLines = new Vector();

    for (e = points.keys(); e.hasMoreElements(); ) {
      Punkt point = (Punkt)e.nextElement();

      for (Enumeration e1 = points.elements(point); e1.hasMoreElements(); ) {
        adjoiningLines.addElement(e1.nextElement());
      }
      // All adjoining lines of the point are passed in one call, so alignment between them can
      // be tested.
      if (adjoiningLines.size() > 0) {
        // The angle is reset before computing, so a point whose computation throws keeps 0 rather
        // than an older angle such as one set by parseFluchtungen.
        point.setSymbolWinkel(0);
        try {
          setSymbolWinkelOfPunkt(point, adjoiningLines);
        } catch (Exception ex) {
        }

        adjoiningLines.removeAllElements();
      }
    }

    GObject b;
    for (e = db.gebaeude(); e.hasMoreElements(); ) {
      b = (GObject)e.nextElement();

      for (Enumeration e1 = b.elements(); e1.hasMoreElements(); ) {
        if (((Linie)e1.nextElement()).getEb() == 42) {
          b.setFortfuehrung(true);
          break;
        }
      }
    }
  }

  /**
   * The two tables are shared by all objects of one table, so duplicates are found across objects,
   * not only within one.
   */
  private void parseLinien(Vector cs, boolean checkEb) {
    Hashtable ls = new Hashtable();
    Hashtable elrs = new Hashtable();
    Enumeration e;
    GObject obj;
    for (e = cs.elements(); e.hasMoreElements(); ) {
      obj = (GObject)e.nextElement();
      parseLinien(obj, ls, elrs, checkEb);
    }
  }

  /**
   * Marks line ends as used and enlarges arc radii that are too small. For Flurstuecke it also
   * counts area elements and validates line types; for lines seen before, it compares Eb and
   * radius and derives the property-border flag.
   */
  private void parseLinien(GObject obj, Hashtable ls, Hashtable elrs, boolean checkEb) {
    Linie l;
    Linie l2;
    Flurstueck obj2;
    Flurstueck flaeche;
    boolean anFlaecheExists = false;

    int entrysize = obj.size();

    for (int i = 0; i < entrysize; i++) {
      l = (Linie)obj.elementAt(i);

      if (l.pa != null) {
        l.pa.setUsedLine(true);
      }
      if (l.pe != null) {
        l.pe.setUsedLine(true);
      }

      // radius test
      if (l.isBogen()
          && Math.abs(l.getRadius()) < l.getLaenge() / 2) {
        // An arc needs a radius of at least half its chord. Example: with chord 10, radius 4
        // becomes 5.0001, the smallest fitting value plus a small margin.
        addException(new IException("Der Radius der Linie " + l.toString() +
                                    " ist zu klein", "Radius wurde auf das Minimum gesetzt."));
        l.l2 = l.getLaenge() / 2 + 0.0001;
      }

      if (checkEb) {

        flaeche = (Flurstueck)obj;

        // Each line with getLs 1 counts as an area element, and a second one in a continued
        // Flurstueck without defMultiArea is reported. Values 0 and 2 go on to the checks; any
        // other value skips the rest for this line.
        switch (l.getLs()) {
          // neupunktgrenze
          case 1:
            // schon eine anflaeche gefunden?
            if (anFlaecheExists) {
              // nur bei fortführung anmelden
              if (flaeche.isFortfuehrung()) {
                // mehrere flächen-elemente gefunden
                // mehrfachfläche ist aber verboten!
                // wenn sie trotzdem erzeugt werden soll, muß
                // manuell das flag "defmultiarea" gesetzt werden!

                if (!flaeche.defMultiArea()) {
                  addException(new IException("Flurstück " + flaeche.toMiniStringWithNutzung()
                                              + " besitzt mehrere Flächen", "Es kann nur eine Fläche als Umring angegeben werden"));
                }

              }
            }

            anFlaecheExists = true;
            break;

          case 0:
          case 2:
            break;

          default:
            continue;
        }

        // test on valid linie
        if (flaeche.isNutzstueck()) {

          if (!l.isFlurstuecksLinie(true)) {
            addException(new IException("Nutzungsart " + flaeche.toMiniStringWithNutzung() + " enthält eine ungültige Linie",
                                        "Linie '" + l.toString() + "' ist keine gültige Begrenzung einer Nutzungsart"));
          }
        } else {
          if (!l.isFlurstuecksLinie(false)) {
            addException(new IException("Flurstück " + flaeche.toMiniStringWithNutzung() + " enthält eine ungültige Linie",
                                        "Linie '" + l.toString() + "' ist keine Flurstücksbegrenzungslinie"));
          }
        }

        // put returns the line already stored under an equal key, which marks l as a duplicate.
        // elrs only tracks Flurstuecke with a Buchung, and obj2 is then the earlier owner.
        l2 = (Linie)ls.put(l, l);

        obj2 = null;
        if (flaeche.hasBuchung()) {
          obj2 = (Flurstueck)elrs.put(l, obj);
        }

        if (l2 != null) {
          if (l2.getEb() != l.getEb()) {
            addException(new IException("Linie " + l.getObjectName() + " ist mit unterschiedlicher Ebene doppelt vorhanden",
                                        " " + l.getEb() + " != " + l2.getEb()));
          }
          if ((l.isBogen() || l2.isBogen())
              && (Math.abs(l.getRadius()) != Math.abs(l2.getRadius()))) {
            addException(new IException("Linie " + l.getObjectName() + " ist mit unterschiedlichem Radius doppelt vorhanden",
                                        " " + Math.abs(l.getRadius()) + " != " + Math.abs(l2.getRadius())));
          }

          // Grundstücksgrenze aus der doppelt vorhandenen Linie ableiten
          if (l2.isNotGrundstuecksgrenze()) {
            // A flag already present on the earlier line is copied. Otherwise, when both owners
            // are booked, equal Blaetter mean the line is not a property border and different
            // Blaetter mean it is; the result is set on both lines.
            l.setNotGrundstuecksgrenze(true);
          } else if (l2.isGrundstuecksgrenze()) {
            l.setGrundstuecksgrenze(true);
          } else if (flaeche.hasBuchung() && obj2 != null) {
            if ((obj2.getBlaetterAsString()).equals(
                (flaeche.getBlaetterAsString()))) {
              l.setNotGrundstuecksgrenze(true);
              l2.setNotGrundstuecksgrenze(true);
            } else {
              l.setGrundstuecksgrenze(true);
              l2.setGrundstuecksgrenze(true);
            }
          }

        }

      } // checkEb

    } // for all entry lines (flurstück)

  }

  /**
   * Berechnet die Symbolwinkel der Punkte an Flurstücksgrenzen.
   */
  public static void createSymbolWinkel(FlurstueckTable odata) {

    // angrenzende Linien je Punkt
    HashClearStack points = new HashClearStack();
    // Same grouping as in parseAlkLinien, here over the given table; the ALKIS path of parse uses
    // it.
    Linie l;
    Enumeration e;

    for (e = odata.elements(); e.hasMoreElements(); ) {
      Flurstueck f = (Flurstueck)e.nextElement();

      for (Enumeration e2 = f.elements(); e2.hasMoreElements(); ) {
        l = (Linie)e2.nextElement();

        // Ende?
        if (l.pe == null) {
          continue;
        }

        points.put(l.pa, l);
        points.put(l.pe, l);
      }
    }

    Vector adjoiningLines = new Vector();

    for (e = points.keys(); e.hasMoreElements(); ) {
      Punkt point = (Punkt)e.nextElement();

      for (Enumeration e1 = points.elements(point); e1.hasMoreElements(); ) {
        adjoiningLines.addElement(e1.nextElement());
      }
      // As in parseAlkLinien, all adjoining lines of the point are passed in one call.
      if (adjoiningLines.size() > 0) {
        point.setSymbolWinkel(0);
        try {
          setSymbolWinkelOfPunkt(point, adjoiningLines);
        } catch (Exception ex) {
        }

        adjoiningLines.removeAllElements();
      }
    }
  }

  /**
   * Only points with ALK parameters and Oska 0 get a value, derived from KafPa and Va.
   */
  public void createPunktOska() {
    Punkt p;
    PunktParameterALK pParam;

    Enumeration e = db.P.elements();
    while (e.hasMoreElements()) {
      p = (Punkt)e.nextElement();

      if (p.getParameter() instanceof PunktParameterALK
          && p.getOska() == 0) {
        pParam = (PunktParameterALK)p.getParameter();
        pParam.setOska(Oska.createOska(pParam.getKafPa(), pParam.getVa()));
        p.updateParameter(pParam);
      }
    }

  }

  /**
   * Vergibt OSKAS an Linien die keine haben.
   */
  private void createLinieOska() {
    // Fills only lines whose Oska is 0. Flurstueck lines with La 2 get 231, 232 or 233 depending
    // on the kind of Flurstueck, and Eb 47 lines get 241. Building lines with La 0 or 3 get 242 or
    // 1013, and topography lines with La 0 get 242. A La 2 line with Eb 47 keeps the first value,
    // since its Oska is no longer 0 at the second test.
    Linie l;
    LinieParameter lParam;
    Flurstueck f;
    int oska;

    for (Enumeration e = db.FLST.elements(); e.hasMoreElements(); ) {
      f = (Flurstueck)e.nextElement();

      if (f.isGemarkung()) {
        oska = 231;
      } else if (f.isFlur()) {
        oska = 232;
      } else {
        oska = 233;
      }

      for (Enumeration e2 = f.elements(); e2.hasMoreElements(); ) {
        l = (Linie)e2.nextElement();

        if (l.getLa() == 2 && l.getOska() == 0) {
          lParam = l.getParameter();
          lParam.setOska(oska);
          l.setParameter(lParam);
        }

        if (l.getEb() == 47 && l.getOska() == 0) {
          lParam = l.getParameter();
          lParam.setOska(241);
          l.setParameter(lParam);
        }
      }
    }

    for (Enumeration e = db.GEB.elements(); e.hasMoreElements(); ) {
      DataContainer geb = (DataContainer)e.nextElement();

      for (Enumeration e2 = geb.elements(); e2.hasMoreElements(); ) {
        l = (Linie)e2.nextElement();

        if (l.getOska() == 0) {
          switch (l.getLa()) {
            case 0:
              lParam = l.getParameter();
              lParam.setOska(242);
              l.setParameter(lParam);
              break;
            case 3:
              lParam = l.getParameter();
              lParam.setOska(1013);
              l.setParameter(lParam);
              break;
          }
        }
      }
    }

    for (Enumeration e = db.TOP.elements(); e.hasMoreElements(); ) {
      DataContainer top = (DataContainer)e.nextElement();

      for (Enumeration e2 = top.elements(); e2.hasMoreElements(); ) {
        l = (Linie)e2.nextElement();

        if (l.getOska() == 0 && l.getLa() == 0) {
          lParam = l.getParameter();
          lParam.setOska(242);
          l.setParameter(lParam);
        }
      }
    }

  }

  /**
   * For each Vereinigung Stammstueck, the book area becomes the sum of its parts' book areas; a
   * given value is reported and discarded. A line key seen twice among the parts marks the earlier
   * stored line as Untergang. The key table is fresh for each Stammstueck.
   */
  private void computeFlstVereinigung() {
    Flurstueck vf, tf;

    for (Enumeration e = db.FLST.elements(); e.hasMoreElements(); ) {
      vf = (Flurstueck)e.nextElement();

      if (vf.isVereinigungStammstueck()) {

        Linie tl;
        Hashtable isLine = new Hashtable();

        Vector vtf = db.FLST.getVereinigungTeilstueckeFrom(vf);

        if (vf.getBuchFlaeche() != 0) {
          addException(new IException("Für das Flurstück " + vf.toMiniStringWithNutzung() + " wurde eine Fläche vorgegeben",
                                      "Bei einem Vereinigungsstück ist die Vorgabe der Fläche ungültig"));
        }

        vf.setBuchFlaeche(0);

        for (Enumeration e2 = vtf.elements(); e2.hasMoreElements(); ) {
          tf = (Flurstueck)e2.nextElement();

          vf.setBuchFlaeche(vf.getBuchFlaeche() + tf.getBuchFlaeche());

          // gemeinsame Linien der Teilstücke gehen unter
          for (Enumeration e3 = tf.elements(); e3.hasMoreElements(); ) {
            tl = (Linie)e3.nextElement();

            // put replaces and returns the earlier line with this key, so with three occurrences
            // the first and second are marked.
            tl = (Linie)isLine.put(tl.getHashKey(), tl);
            if (tl != null) {
              tl.setUntergang(true);
            }
          }
        }
      }
    }
  }

  /**
   * Flurstuecke without a location take their centre. Book or given calculations (BERECHNUNG_BUCH
   * or >= 10) take the book area, or the scaled polygon area when there is none. Other kinds take
   * the scaled polygon area and switch to BERECHNUNG_KOO unless they are RDA. Example: polygon
   * area 1000 and scale 1.0002 give 1000.2.
   */
  private void computeFlstFlaeche() {
    Flurstueck flaeche;

    for (Enumeration e = db.FLST.elements(); e.hasMoreElements(); ) {
      flaeche = (Flurstueck)e.nextElement();

      // nimm mittelpunkt, falls nicht vorhanden
      if (!flaeche.hasLocation()) {
        DPoint mitte = flaeche.getMitte();
        flaeche.x = mitte.x;
        flaeche.y = mitte.y;
      }

      if (flaeche.getBerechnungsArt() == Flurstueck.BERECHNUNG_BUCH
          || flaeche.getBerechnungsArt() >= 10) {

        if (flaeche.getBuchFlaeche() > 0) {
          flaeche.setAktFlaeche(flaeche.getBuchFlaeche());
        } else {
          flaeche.setAktFlaeche(Math.abs(flaeche.getPolygonFlaeche())
                                * db.getFlaecheMasstab(flaeche.y));
        }

      } else {
        double frotkoo = Math.abs(flaeche.getPolygonFlaeche())
            * db.getFlaecheMasstab(flaeche.y);

        // A zero polygon area leaves both the area and the calculation kind unchanged.
        if (frotkoo != 0) {
          flaeche.setAktFlaeche(frotkoo);
          if (flaeche.getBerechnungsArt() != Flurstueck.BERECHNUNG_RDA) {
            flaeche.setBerechnungsArt(Flurstueck.BERECHNUNG_KOO);
          }
        }
      }
    }
  }

  /**
   * Flurstückslogik überprüfen
   */
  private void testFlstArt() {
    // The three tracking variables start as empty Flurstuecke, so checks before the first matching
    // element compare against an object instead of null. Each part is checked against the last
    // Stammstueck, Teilstueck or StammTeilstueck seen before it in db.FLST.
    Flurstueck f1;
    Flurstueck f1_s = new Flurstueck(); // letztes stammstueck
    Flurstueck f2_s = new Flurstueck(); // letztes teilstueck
    Flurstueck f2s_s = new Flurstueck(); // letztes teilstueck mit nutzungen
    Hashtable vnum = new Hashtable();

    Vector tfs;

    // Model 2 forbids Nutzung keys, StammTeilstuecke and Nutzstuecke; the other models allow all
    // kinds and check their links.
    if (db.model.getModel() == 2) {

      for (Enumeration e = db.FLST.elements(); e.hasMoreElements(); ) {
        f1 = (Flurstueck)e.nextElement();

        if (f1.getNutzung() > -1) {
          addException(new IException("Flurstück " + f1.toMiniString()
                                      + " hat einen Nutzungsartenschlüssel: "
                                      + IFormat.i03.format(f1.getNutzung())
                                      + " die Zuordnung von Nutzungsarten ist im ALKIS-Model ungültig"));
        }

        // Vorgabenummern must be unique per Kennzeichen, ignoring case; the key is the Kennzeichen
        // followed by the lower-case number.
        if (f1.getVorgabeNummer() != null) {
          Flurstueck f2;
          if ((f2 = (Flurstueck)vnum.get(f1.getKennzeichen()
                                         + f1.getVorgabeNummer().toLowerCase())) != null) {
            addException(new IException("Flurstücke " + f2.toMiniString() + " und "
                                        + f1.toMiniString() + " haben die gleiche Vorgabenummer",
                                        "Vorgabenummer: " + f1.getVorgabeNummerAsString()));
          } else {
            vnum.put(f1.getKennzeichen() + f1.getVorgabeNummer().toLowerCase(), f1);
          }
        }

        if (f1.isStammstueck()) {
          // anfang flst
          f1_s = f1;

          if (f1.isFortfuehrung()) {
            // fortfuehrung flst

            if (f1.getBuchFlaeche() == 0) {
              addException(new IException("Flurstück " + f1.toMiniString() + " wird fortgeführt", "Buchfläche muß angegeben werden"));
            }

            // A continued Stammstueck with no parts needs a Lage, and exactly one part is
            // reported. With two or more parts, Lage, Strasse and Klasse on the Stammstueck are
            // reported.
            int anztst = db.FLST.countTeilstuecke(f1);

            if (anztst == 0) {
              // Lagebezeichnung?
              if (f1.getLage() == null) {
                addException(new IException("Flurstück " + f1.toMiniString() + " wird ohne Teilstücke fortgeführt", "Lagebezeichnung fehlt"));
              }

            } else if (anztst == 1) {
              addException(new IException("Flurstück " + f1.toMiniString() + " wird geteilt",
                                          "Die Angabe nur einen Teilstücks ist ungültig"));
            } else {
              // geteilt...
              if (f1.getLage() != null) {
                addException(new IException("Flurstück " + f1.toMiniString() + " wird geteilt",
                                            "Die Angabe der Lagebezeichnung ist ungültig"));
              }
              if (f1.hasStrasse()) {
                addException(new IException("Flurstück " + f1.toMiniString() + " wird geteilt",
                                            "Der Angabe des Straßenschlüssels ist ungültig"));
              }
              if (f1.getKlasse() != null) {
                addException(new IException("Flurstück " + f1.toMiniString() + " wird geteilt",
                                            "Die Angabe der Klassifizierung ist ungültig"));
              }
            }
          }
        } else if (f1.isStammTeilstueck()) {
          addException(new IException("Flurstück " + f1.toMiniString() + " besitzt fehlerhafte Flurstücksart"));
        } else if (f1.isTeilstueck()) {

          if (f1.getGemeinde() <= 0) {
            // A part without a Gemeinde inherits it from the last Stammstueck.
            f1.setGemeinde(f1_s.getGemeinde());
          }

          // Only the last Stammstueck seen is compared, so a part listed before its Stammstueck is
          // reported.
          if (!f1_s.isStammstueckFrom(f1)) {
            addException(new IException("Fläche " + f1.toMiniString() + " ist Teilstück", "Das zugehörige Stammstück wurde nicht angegeben"));
          }

          if (f1_s.isFortfuehrung()) {
            if (f1.getLage() == null) {
              addException(new IException("Fläche " + f1.toMiniString() + " ist Teilstück", "Die Angabe der Lagebezeichnung fehlt"));
            }
          }

          // A part with a book area needs a calculation kind that is neither OHNE nor RDA.
          if (f1.getBuchFlaeche() != 0) {
            if (f1.getBerechnungsArt() == Flurstueck.BERECHNUNG_OHNE) {
              addException(new IException("Fläche " + f1.toMiniString() + " ist Teilstück mit vorgegebener Fläche", "Es muß eine Berechnungsart angegeben werden"));
            } else if (f1.getBerechnungsArt() == Flurstueck.BERECHNUNG_RDA) {
              addException(new IException("Fläche " + f1.toMiniString() + " ist Teilstück mit vorgegebener Fläche", "Bei einem Reststück ist die Vorgabe der Fläche ungültig"));
            }
          }

        } else if (f1.isNutzstueck()) {
          addException(new IException("Flurstück " + f1.toMiniString() + " besitzt fehlerhafte Flurstücksart"));
        }

      } // for all flurstueck

    } else {

      for (Enumeration e = db.FLST.elements(); e.hasMoreElements(); ) {
        f1 = (Flurstueck)e.nextElement();

        if (f1.getOska() == 0) {
          // In the other models, a missing Oska is created from the Flurstueck itself.
          f1.setOska(f1.createOska());
        }

        if (f1.getNutzung() > -1) {
          if (NutzungsArt.getNutzungsArt(f1.getNutzung()) == null) {
            addException(new IException("Flurstück " + f1.toMiniString()
                                        + " hat einen ungültigen Nutzungsartenschlüssel: "
                                        + IFormat.i03.format(f1.getNutzung())));
          }
        }

        if (f1.getVorgabeNummer() != null) {
          Flurstueck f2;
          if ((f2 = (Flurstueck)vnum.get(f1.getKennzeichen()
                                         + f1.getVorgabeNummer().toLowerCase())) != null) {
            addException(new IException("Flurstücke " + f2.toMiniString() + " und "
                                        + f1.toMiniString() + " haben die gleiche Vorgabenummer",
                                        "Vorgabenummer: " + f1.getVorgabeNummerAsString()));
          } else {
            vnum.put(f1.getKennzeichen() + f1.getVorgabeNummer().toLowerCase(), f1);
          }
        }

        if (f1.isStammstueck()) {
          // anfang flst
          f1_s = f1;

          if (f1.isFortfuehrung()) {
            // fortfuehrung flst

            if (f1.getBuchFlaeche() == 0) {
              addException(new IException("Flurstück " + f1.toMiniString() + " wird fortgeführt", "Buchfläche muß angegeben werden"));
            }

            int anztst = db.FLST.countTeilstuecke(f1);

            if (anztst == 0) {
              if (f1.getLage() == null) {
                addException(new IException("Flurstück " + f1.toMiniString() + " wird ohne Teilstücke fortgeführt",
                                            "Lagebezeichnung fehlt"));
              }

            } else if (anztst == 1) {
              addException(new IException("Flurstück " + f1.toMiniString() + " wird geteilt",
                                          "Die Angabe nur einen Teilstücks ist ungültig"));
            } else {
              // geteilt...
              if (f1.getLage() != null) {
                addException(new IException("Flurstück " + f1.toMiniString() + " wird geteilt",
                                            "Die Angabe der Lagebezeichnung ist ungültig"));
              }
              if (f1.getNutzung() != -1) {
                addException(new IException("Flurstück " + f1.toMiniString() + " wird geteilt",
                                            "Die Angabe der Nutzungsart ist ungültig"));
              }
              if (f1.hasStrasse()) {
                addException(new IException("Flurstück " + f1.toMiniString() + " wird geteilt",
                                            "Der Angabe des Straßenschlüssels ist ungültig"));
              }
              if (f1.getKlasse() != null) {
                addException(new IException("Flurstück " + f1.toMiniString() + " wird geteilt",
                                            "Die Angabe der Klassifizierung ist ungültig"));
              }
            }
          }
        }

        else if (f1.isStammTeilstueck()) {
          f2s_s = f1;
          if (!f1_s.isStammstueckFrom(f1)) {
            addException(new IException("Fläche " + f1.toMiniString() + " ist Teilstück", "Das zugehörige Stammstück wurde nicht angegeben"));
          }

          if (f1_s.isFortfuehrung()) {
            // A continued StammTeilstueck needs at least two Nutzstuecke; having none and having
            // one are reported separately.
            int anznst = db.FLST.countNutzstuecke(f1);
            if (anznst == 0) {
              addException(new IException("Fläche " + f1.toMiniString() + " ist Teilstück", "Die Angabe der Nutzungsart fehlt"));
            } else if (anznst == 1) {
              addException(new IException("Fläche " + f1.toMiniString() + " ist Teilstück mit Nutzungsarten",
                                          "Die Angabe nur einer Nutzungsart ist ungültig"));
            }
            if (f1.getLage() == null) {
              addException(new IException("Fläche " + f1.toMiniString() + " ist Teilstück mit Nutzungsarten",
                                          "Die Angabe der Lagebezeichnung fehlt"));
            }
          }

        } else if (f1.isTeilstueck()) {

          // A Teilstueck equal to the previous one except for its Nutzung is taken as a Nutzung
          // area whose own Teilstueck is missing.
          if (f1.equalsIgnoreNutzung(f2_s)) {
            addException(new IException("Fläche " + f1.toMiniStringWithNutzung() + " ist Nutzungsartenfläche",
                                        "Das zugehörige Teilstück wurde nicht angegeben"));
          }

          f2_s = f1;

          if (!f1_s.isStammstueckFrom(f1)) {
            addException(new IException("Fläche " + f1.toMiniString() + " ist Teilstück", "Das zugehörige Stammstück wurde nicht angegeben"));
          }

          if (f1_s.isFortfuehrung()) {
            if (f1.getLage() == null) {
              addException(new IException("Fläche " + f1.toMiniString() + " ist Teilstück", "Die Angabe der Lagebezeichnung fehlt"));
            }
          }

          if (f1.getBuchFlaeche() != 0) {
            if (f1.getBerechnungsArt() == Flurstueck.BERECHNUNG_OHNE) {
              addException(new IException("Fläche " + f1.toMiniString() + " ist Teilstück mit vorgegebener Fläche",
                                          "Es muß eine Berechnungsart angegeben werden"));
            } else if (f1.getBerechnungsArt() == Flurstueck.BERECHNUNG_RDA) {
              addException(new IException("Fläche " + f1.toMiniString() + " ist Teilstück mit vorgegebener Fläche",
                                          "Bei einem Reststück ist die Vorgabe der Fläche ungültig"));
            }
          }

        } else if (f1.isNutzstueck()) {
          // A Nutzstueck must belong to the last StammTeilstueck or directly to the last
          // Stammstueck.
          if (!f2s_s.isStammTeilstueckFrom(f1) && !f1_s.isStammTeilstueckFrom(f1)) {
            addException(new IException("Fläche " + f1.toMiniStringWithNutzung() + " ist Nutzungsartenfläche",
                                        "Das zugehörige Teilstück wurde nicht angegeben"));
          }

          if (f1_s.isFortfuehrung() || f2s_s.isFortfuehrung()) {
            if (f1.getLage() != null) {
              addException(new IException("Fläche " + f1.toMiniStringWithNutzung() + " ist Nutzungsartenfläche",
                                          "Die Angabe der Lagebezeichnung ist ungültig"));
            }
            if (f1.hasStrasse()) {
              addException(new IException("Fläche " + f1.toMiniStringWithNutzung() + " ist Nutzungsartenfläche",
                                          "Die Angabe des Straßenschlüssels ist ungültig"));
            }
            if (f1.getVorgabeNummer() != null) {
              addException(new IException("Fläche " + f1.toMiniStringWithNutzung() + " ist Nutzungsartenfläche",
                                          "Die Angabe einer Vorgabenummer ist ungültig"));
            }
          }

          if (f1.getBuchFlaeche() != 0) {
            if (f1.getBerechnungsArt() == Flurstueck.BERECHNUNG_OHNE) {
              addException(new IException("Fläche " + f1.toMiniStringWithNutzung() + " ist Nutzungsart mit vorgegebener Fläche",
                                          "Es muß eine Berechnungsart angegeben werden"));
            } else if (f1.getBerechnungsArt() == Flurstueck.BERECHNUNG_RDA) {
              addException(new IException("Fläche " + f1.toMiniStringWithNutzung() + " ist Nutzungsart mit vorgegebener Fläche",
                                          "Bei einem Reststück ist die Vorgabe der Fläche ungültig"));
            }
          }

        }

      } // for all flurst

    } // no alkis

    // A Stammstueck with a Vorgabenummer must have no Teilstuecke. The break limits this to one
    // report per Stammstueck.
    for (Enumeration e = db.FLST.elements(); e.hasMoreElements(); ) {
      f1_s = (Flurstueck)e.nextElement();

      if (f1_s.isStammstueck()) {
        boolean vn = (f1_s.getVorgabeNummer() != null);

        tfs = db.FLST.getTeilstueckeFrom(f1_s);
        for (Enumeration e2 = tfs.elements(); e2.hasMoreElements(); ) {
          f2_s = (Flurstueck)e2.nextElement();

          if (f2_s.isStammTeilstueck() || f2_s.isTeilstueck()) {
            if (vn) {
              addException(new IException("Das Stammstück " + f1_s.toMiniString() + " hat Teilstücke",
                                          "Die Angabe der Vorgabenummer " + f1_s.getVorgabeNummerAsString() + " ist ungültig"));
              break;
            }
          }
        }
      }
    }
  }

  /**
   * Builds the ring of each Flurstueck that has no lines yet from the lines of its parts, keeping
   * only lines not shared between parts. Iterating from the end means that, where parts follow
   * their parent in the table as testFlstArt checks, a Teilstueck ring built from its Nutzstuecke
   * exists before its Stammstueck collects it. A closed ring is tried first, then the repair mode
   * if enabled, then an open chain; the geo area falls back to the sum of the part areas.
   */
  private void createFlstGeom() {

    Enumeration e;
    Flurstueck f;
    Flurstueck tf;
    Linie l;
    Linie tl;
    Linie tm;
    Vector ftfs;

    for (int i = db.FLST.size() - 1; i >= 0; i--) {
      f = (Flurstueck)db.FLST.elementAt(i);

      if (f.size() > 0) {
        continue;
      }

      ftfs = null;

      if (FlurstueckArt.isVereinigungstueck(f.getArt())) {
        ftfs = db.FLST.getVereinigungTeilstueckeFrom(f);
      } else if (FlurstueckArt.isFlurstueck(f.getArt())) {
        ftfs = db.FLST.getTeilstueckeFrom(f);
      } else if (FlurstueckArt.isTeilstueck(f.getArt())) {
        ftfs = db.FLST.getNutzstueckeFrom(f);
      }

      if (ftfs == null || ftfs.size() <= 0) {
        continue;
      }

      // Linien der Teilflächen sammeln, gemeinsame Linien entfallen
      Vector q2 = new Vector();

      for (e = ftfs.elements(); e.hasMoreElements(); ) {
        tf = (Flurstueck)e.nextElement();

        for (int j = 0; j < tf.size(); j++) {
          l = (Linie)tf.elementAt(j);

          if (l.isEnde()) {
            continue;
          }

          // Only lines with La 2 or 0 count for the ring.
          if (l.getLa() != 2
              && l.getLa() != 0) {
            continue;
          }

          int k;
          // A line already collected from another part is a shared inner border and is removed;
          // otherwise a clone reset to a plain line is added. Example: for parts A and B sharing
          // line X, A adds a clone of X and B removes it, so only outer lines remain. Because of
          // the indexOf test, a line repeated within one part is added again rather than
          // cancelling its own earlier copy.
          if ( (k = q2.indexOf(l)) >= 0
              && tf.indexOf(l) == j) {
            q2.removeElementAt(k);
          } else {
            tl = (Linie)l.clone();
            tl.setLinie();
            q2.addElement(tl);
          }
        }
      }

      boolean ok = false;

      // At least three lines are needed. The list is chained from a forward start and then chained
      // again from a backward start.
      if (q2.size() > 2) {
        f.setAutoGeom(true);
        // Umring zuerst vorwärts, dann rückwärts verknüpfen
        if ( (ok = createPoly(q2, false))) {
          ok = createPoly(q2, true);
        }
      }

      // A chained ring is stored as a start, middle lines, and a closing end marker at the last
      // end point.
      if (ok) {
        for (int j = 0; j < q2.size(); j++) {
          tl = (Linie)q2.elementAt(j);

          if (j == 0) {
            tl.setStart();
          } else {
            tl.setMitte();
          }

          f.addElement(tl);
        }

        f.addElement(new Linie(9,
                               ( (Linie)f.lastElement()).pe,
                               null));

      } else if(progressiveGeomSearchMode) {

        for (int j = 0; j < q2.size(); j++) {
          f.addElement((Linie)q2.elementAt(j));
        }

        // Repair works on the Flurstueck itself. On failure its lines are cleared, so the
        // open-chain fallback starts from an empty ring.
        GObjectManipulator gom = new GObjectManipulator(f);
        try {
          gom.repair();
          ok = true;
        } catch (Exception ex) {
          f.removeAllElements();
        }

      }
      if(!ok) {

        // The lines are added whatever the result, so an incomplete ring still shows its open
        // parts.
        ok = createOpenPoly(q2);

        // offene Linien übernehmen
        for (int j = 0; j < q2.size(); j++) {
          tm = (Linie)q2.elementAt(j);
          f.addElement(tm);
        }

        if (!ok) {
          addException(new IException("Fehler bei der Umringserstellung des Flurstücks " + f.toMiniString(), "der Umring konnte nicht vollständig verknüpft werden"));
        }
      }

      // With no polygon area, the geo area is the sum of the scaled absolute part areas. It is set
      // only when every part has a nonzero area.
      if (f.getPolygonFlaeche() == 0) {
        double flaeche = 0;
        double t;
        ok = true;

        for (e = ftfs.elements(); e.hasMoreElements(); ) {
          tf = (Flurstueck)e.nextElement();

          t = tf.getPolygonFlaeche() * db.getFlaecheMasstab(tf.y);
          if (t == 0) {
            ok = false;
          } else {
            flaeche += Math.abs(t);
          }
        }

        if (ok) {
          f.setGeoFlaeche(flaeche);
        }
      }
    }
  }

  /**
   * Marks each line by its connections: both ends connected makes a middle line, only the end
   * connected a start, only the start connected an end, and neither a plain line. With no free
   * ends it returns false if any middle line exists, and true otherwise. Otherwise it chains from
   * the first start or end, reversing lines as needed, and begins a new chain where one breaks. It
   * returns false only when a break leaves middle lines unreached, which are then reset to plain
   * lines.
   */
  private boolean createOpenPoly(Vector q) {
    int k = -1;

    Linie l1;
    Linie l2;
    Linie lx;

    boolean hp;
    boolean lp;
    boolean np;
    boolean up;

    for (int i = 0; i < q.size(); i++) {
      l1 = (Linie)q.elementAt(i);

      np = false;
      lp = false;
      up = false;

      for (int j = 0; j < q.size(); j++) {

        if (j == i) {
          up = true;
          continue;
        }
        l2 = (Linie)q.elementAt(j);

        if (l1.pa.equals(l2.pa) || l1.pa.equals(l2.pe)) {
          np = true;
        }
        if (l1.pe.equals(l2.pa) || l1.pe.equals(l2.pe)) {
          lp = true;
        }
      }

      // up is set once j reaches i, so every line is classified here.
      if (up) {
        if (np && lp) {
          // anfang und ende verbunden
          l1.setMitte();
        } else if (lp) {
          // nur das ende verbunden
          l1.setStart();
          if (k == -1) {
            k = i;
          }
        } else if (np) {
          // nur der anfang verbunden
          l1.setEnde();
          if (k == -1) {
            k = i;
          }
        } else {
          // linie hat nichts damit zu tun
          l1.setLinie();
        }
      }
    }

    if (k == -1) {
      hp = false;
      for (int i = 0; i < q.size(); i++) {
        if ( ( (Linie)q.elementAt(i)).isMitte()) {
          hp = true;
          break;
        }
      }
      if (hp) {
        return false;
      }
      return true;
    }

    // auf die startlinie drehen
    l2 = changeLines(q, 0, k);

    // A first line that is an end is reversed with skip and becomes the start.
    if (l2.isEnde()) {
      l2.skip();
    }
    l2.setStart();

    for (int i = 1; i < q.size(); i++) {
      lp = false;
      for (int j = i; j < q.size(); j++) {
        l1 = (Linie)q.elementAt(j);
        if (l1.isLinie()) {
          continue;
        }

        // The next piece either starts at the current end or, reversed by skip, ends there; it is
        // swapped into position i.
        if (l2.pe.equals(l1.pa)) {
          l2 = changeLines(q, i, j);
          lp = true;
          break;
        } else if (l2.pe.equals(l1.pe)) {
          l2 = changeLines(q, i, j).skip();
          lp = true;
          break;
        }
      }
      // With no continuation, the current line becomes an end, and the next remaining start (or
      // reversed end) begins a new chain.
      if (!lp) {
        l2.setEnde();
        lp = false;
        hp = false;
        for (int j = i; j < q.size(); j++) {
          lx = (Linie)q.elementAt(j);
          if (lx.isStart()) {
            hp = true;
            l2 = changeLines(q, i, j);
            break;
          } else if (lx.isEnde()) {
            hp = true;
            l2 = changeLines(q, i, j).skip();
            l2.setStart();
            break;
          } else if (lx.isMitte()) {
            lp = true;
          }
        }
        if (!hp) {
          if (lp) {
            // der umring ist durchbrochen, linien modifizieren und fehlschlag melden
            for (int j = i; j < q.size(); j++) {
              ( (Linie)q.elementAt(j)).setLinie();
            }
            return false;
          }
        }
      } else {
        l2.setMitte();
      }
    }
    return true;
  }

  /**
   * Chains q into a ring in place. Starting from the start line, each position i takes a line
   * whose start, or whose end after reversing, is the very same point object as the current end.
   * At a node with several candidates, a PolarAufnahme at the current end, oriented to the current
   * start, measures their far ends, and the larger l1 value wins. Returns false when no start line
   * exists or the chain breaks.
   */
  private boolean createPoly(Vector q, boolean v) {
    Linie l;
    Linie l1;
    Linie l2;
    Linie ln;
    int k;
    PolarAufnahme pa;

    l1 = searchStartLinie(q, v);
    if (l1 == null) {
      return false;
    }

    // argument auf die startlinie drehen
    l1 = changeLines(q, 0, q.indexOf(l1));

    for (int i = 1; i < q.size(); i++) {

      k = -1;
      l2 = null;

      for (int j = i; j < q.size(); j++) {
        l = (Linie)q.elementAt(j);

        // anschliessende linie, ggf. umgedreht
        ln = null;
        if (l1.pe == l.pa) {
          ln = l;
        } else if (l1.pe == l.pe) {
          ln = l.skip();
        }

        if (ln == null) {
          continue;
        }

        if (l2 == null) {
          k = j;
          l2 = ln;
        } else {
          // bei mehreren anschluessen die mit dem groesseren winkel nehmen
          pa = new PolarAufnahme();
          // Example: with two candidates whose far ends give l1 values 1.2 and 4.8 from this
          // station, the one at 4.8 is taken.
          pa.setStandPunkt(l1.pe);
          pa.setAnschlussPunkt(l1.pa);
          if (pa.getMessungOf(l2.pe).l1
              < pa.getMessungOf(ln.pe).l1) {
            k = j;
            l2 = ln;
          }
        }
      }

      if (k < 0) {
        return false;
      }

      l1 = changeLines(q, i, k);
    }

    return true;
  }

  /**
   * Returns the first line whose end (v false) or start (v true) is touched by exactly two lines,
   * counting itself; with v true the line is returned reversed. In a simple ring every end meets
   * exactly one other line, so the first line is chosen. At a node where three lines meet, the
   * count is 3 and the line is passed over.
   */
  private Linie searchStartLinie(Vector q, boolean v) {
    Linie l1;
    Linie l2;

    int j;

    for (int i = 0; i < q.size(); i++) {

      l2 = (Linie)q.elementAt(i);
      j = 0;

      for (int i2 = 0; i2 < q.size(); i2++) {
        l1 = (Linie)q.elementAt(i2);
        if (v) {
          if (l2.pa.equals(l1.pa)
              || l2.pa.equals(l1.pe)) {
            j++;
          }
        } else {
          if (l2.pe.equals(l1.pa)
              || l2.pe.equals(l1.pe)) {
            j++;
          }
        }
      }

      if (j == 2) {
        if (v) {
          return l2.skip();
        } else {
          return l2;
        }
      }
    }
    return null;
  }

  /**
   * Swaps the elements at i1 and i2 and returns the one now at i1; equal indices change nothing.
   */
  private Linie changeLines(Vector q, int i1, int i2) {
    // aktuelle linie
    Linie l1;

    if (i1 == i2) {
      return (Linie)q.elementAt(i2);
    }

    l1 = (Linie)q.elementAt(i2);

    q.setElementAt(q.elementAt(i1), i2);
    q.setElementAt(l1, i1);

    return l1;
  }

  /**
   * Restflächen berechnen und im Flurstückobjekt speichern
   */
  private void computeRestFlaeche() {

    // For each continued Stammstueck, sums its parts into f and resolves at most one rest piece
    // per level. A rest Nutzstueck gets its Teilstueck area minus the other Nutzstuecke, and a
    // rest Teilstueck gets the book area minus the other parts. Sums are compared with computed
    // areas, deviations over 0.1 are reported, and missing positions and calculation kinds are
    // filled in.
    Flurstueck vf; // stammstueck
    Flurstueck tf; // teilstueck
    Flurstueck n; // nutzung
    Flurstueck r; // rest-teilstueck
    Flurstueck rn; // rest-nutzung

    double f; // summe der teilstuecke
    double f1; // summe der nutzungen
    int ba; // minimale berechnungsart der teilstuecke
    int ban; // minimale berechnungsart der nutzungen
    boolean vorgabe; // nutzung mit vorgegebener flaeche

    Punkt posf;
    int numf;
    Punkt posnuzflsg;
    int num_flsg;

    for (Enumeration e1 = db.FLST.elements(); e1.hasMoreElements(); ) {

      vf = (Flurstueck)e1.nextElement();

      if (!vf.isFortfuehrung()) {
        continue;
      }
      if (!vf.isStammstueck()) {
        continue;
      }

      posf = new Punkt();
      numf = 0;
      f = 0;
      ba = 0;
      r = null;

      for (Enumeration e2 = db.FLST.getTeilstueckeFrom(vf).elements(); e2.hasMoreElements(); ) {

        tf = (Flurstueck)e2.nextElement();

        if (tf.isStammTeilstueck()) {

          f1 = 0;
          posnuzflsg = new Punkt();
          num_flsg = 0;
          rn = null;
          // ban starts at 16 and drops to the smallest Nutzstueck calculation kind, which is later
          // used for a StammTeilstueck without one.
          ban = 16;
          vorgabe = false;

          for (Enumeration e3 = db.FLST.getNutzstueckeFrom(tf).elements(); e3.hasMoreElements(); ) {

            n = (Flurstueck)e3.nextElement();

            if (n.getFlaeche() > 0) {

              // A rest Nutzstueck that already has an area is reported, and its area is not added
              // to the sum.
              if (n.isReststueck()) {
                addException(new IException("Fläche " + n.toMiniStringWithNutzung() + " ist Reststück",
                                            "Es wurde eine Fläche berechnet und übernommen"));
              } else {
                f1 += n.getFlaeche();
              }

              if (n.x != 0) {
                posnuzflsg.x += n.x;
                posnuzflsg.y += n.y;
                num_flsg++;
              }
            } else if (n.isReststueck()) {
              if (rn != null) {
                addException(new IException("Fläche " + n.toMiniStringWithNutzung() + " ist Reststück",
                                            "Es kann nur eine Fläche als Restfläche markiert werden"));
              }
              rn = n;
            } else {
              addException(new IException("Fläche " + n.toMiniStringWithNutzung(), "Es konnte keine Fläche berechnet werden"));
            }

            if (n.getBerechnungsArt() >= 10) {
              vorgabe = true;
            }
            if (n.getBerechnungsArt() < ban) {
              ban = n.getBerechnungsArt();
            }
          }

          // restfläche für teilstück

          if (rn != null) {
            // Example: a Teilstueck of 1000 with other Nutzstuecke totalling 700 gives the rest
            // 300, and f1 becomes 1000. If the Teilstueck is itself a rest piece, rn stays pending
            // until its own area is known below.
            if (tf.getFlaeche() > 0) {
              rn.setAktFlaeche(tf.getFlaeche() - f1);
              f1 += rn.getAktFlaeche();
              rn = null;
            } else if (tf.isReststueck()) {

              if (r != null) {
                addException(new IException("Teilstück " + tf.toMiniString() + " ist Reststück",
                                            "Es kann nur eine Fläche als Restfläche markiert werden"));
              }

              r = tf;
            } else {
              addException(new IException("Teilstück " + tf.toMiniString(), "Es konnte keine Fläche berechnet werden"));
            }

          }

          if (tf.getAktFlaeche() > 0) {

            if (tf.getBerechnungsArt() < 10) {
              // Skipped when any Nutzstueck carries a given area (kind >= 10).
              if (Math.abs(tf.getAktFlaeche() - f1) > 0.1 && !vorgabe) {
                addException(new IException("Teilstück " + tf.toMiniString(),
                                            "Flächenberechnung und "
                                            + "Summe der Nutzungen weichen um "
                                            + GeoNumberFormat.m01.format(tf.getAktFlaeche()
                    - f1).toString() + "m\u00b2 ab"));
              }
            }
          } else {
            // A Teilstueck without its own area takes the sum of its Nutzstuecke.
            tf.setAktFlaeche(f1);
          }

          // While a rest Nutzstueck is still pending, the Teilstueck is not added to f here.
          if (rn == null) {
            f += tf.getAktFlaeche();
          }

          if (tf.x == 0) {
            // Positions are averaged only when more than one Nutzstueck has one.
            if (num_flsg > 1) {
              tf.x = posnuzflsg.x / num_flsg;
              tf.y = posnuzflsg.y / num_flsg;
            }
          }

          if (tf.getBerechnungsArt() == Flurstueck.BERECHNUNG_OHNE) {
            tf.setBerechnungsArt(ban);
          }

        } else if (tf.isReststueck()) {
          if (r != null) {
            addException(new IException("Teilstück " + tf.toMiniString(),
                                        "Es kann nur eine Teilstück als Restfläche markiert werden"));
          }

          r = tf;

        } else if (tf.getFlaeche() > 0) {

          f += tf.getFlaeche();

        } else {
          addException(new IException("Teilstück " + tf.toMiniString(), "Es konnte keine Fläche berechnet werden"));
        }

        if (tf.x > 0) {
          posf.x += tf.x;
          posf.y += tf.y;
          numf++;
        }

        if (ba == 0 || tf.getBerechnungsArt() < ba) {
          ba = tf.getBerechnungsArt();
        }
      }

      // Example: a book area of 5000 with other parts totalling 3200 gives the rest 1800. Without
      // a given kind, the Stammstueck switches to BERECHNUNG_SOLL and takes its book area.
      if (r != null) {
        if (vf.getBerechnungsArt() < 10) {
          vf.setBerechnungsArt(Flurstueck.BERECHNUNG_SOLL);
          vf.setAktFlaeche(vf.getBuchFlaeche());
        }
        r.setAktFlaeche(vf.getBuchFlaeche() - f);
        f += r.getFlaeche();

        if (r.isStammTeilstueck()) {
          // restfläche der nutzungen des rest-teilstücks
          f1 = 0;
          rn = null;
          for (Enumeration e2 = db.FLST.getNutzstueckeFrom(r).elements(); e2.hasMoreElements(); ) {
            n = (Flurstueck)e2.nextElement();

            if (n.isReststueck()) {
              rn = n;
            } else {
              f1 += n.getFlaeche();
            }
          }

          // The rest Nutzstueck of a rest Teilstueck is resolved once that Teilstueck's area is
          // known.
          if (rn != null) {
            rn.setAktFlaeche(r.getFlaeche() - f1);
          }
        }

      }

      if (vf.getAktFlaeche() > 0) {

        if (vf.getBerechnungsArt() < 10 && f > 0) {
          if (Math.abs(vf.getAktFlaeche() - f) > 0.1) {
            addException(new IException("Flurstück " + vf.toMiniString(),
                                        "Flächenberechnung und "
                                        + "Summe der Teilstücke weichen um "
                                        + IFormat.f_1.format(vf.getAktFlaeche()
                - f) + "m\u00b2 ab"));
          }
        }
      } else {
        vf.setAktFlaeche(f);
      }

      if (vf.x == 0) {
        if (numf > 1) {
          vf.x = posf.x / numf;
          vf.y = posf.y / numf;
        }
      }

      if (vf.getBerechnungsArt() == Flurstueck.BERECHNUNG_OHNE) {
        // Kinds 2 and below are not passed up to the Stammstueck.
        if (ba > 2) {
          vf.setBerechnungsArt(ba);
        }
      }

    }

  }

  /**
   * Rounds areas to whole numbers so that the parts add up to the rounded total. The part sum is
   * compared with the rounded whole, and the difference goes to the parts when the area is given,
   * to the rest piece if there is one, or else the whole takes the part sum. Example: parts 10.6,
   * 20.6 and 30.6 round to 63 against a whole of 61.8, which rounds to 62, so f = 1. Nutzstuecke
   * are balanced afterwards against these rounded values.
   */
  private void computeRoundedFlaeche() {
    Enumeration e;
    Flurstueck fs; // fluerstueck
    Vector tfs;

    for (e = db.FLST.elements(); e.hasMoreElements(); ) {

      fs = (Flurstueck)e.nextElement();

      if (!fs.isFortfuehrung()) {
        continue;
      }
      if (!fs.isStammstueck()) {
        continue;
      }

      tfs = db.FLST.getTeilstueckeFrom(fs);

      // berechne flaeche aus summe
      if (db.FLST.countTeilstuecke(fs) == 0) {

        fs.setRoundedFlaeche((int)Math.rint(fs.getFlaeche()));

      } else {

        int sa = 0;
        Flurstueck ms = null;
        Flurstueck restf = null;

        for (Enumeration e2 = tfs.elements(); e2.hasMoreElements(); ) {
          ms = (Flurstueck)e2.nextElement();

          int i = (int)Math.rint(ms.getFlaeche());
          ms.setRoundedFlaeche(i);

          sa += i;

          if (ms.isReststueck()) {
            restf = ms;
          }
        }

        int f = sa - (int)Math.rint(fs.getFlaeche());

        // A difference above 1 is reported unless the area is given.
        if (Math.abs(f) > 1 && fs.getBerechnungsArt() < 10) {
          addException(new IException("Fehler bei der Verteilung der Rundungsfehler des Flurstücks " + fs.toMiniString(),
                                      "Flächendifferenz > 1m\u00b2 (D=" + f + ")"));
        }

        // Rundungsdifferenz verteilen
        if (f != 0) {
          if (fs.getBerechnungsArt() >= 10) {
            // vorgegebene flaeche uebernehmen
            fs.setRoundedFlaeche((int)Math.rint(fs.getFlaeche()));
            // verteilen
            verteileFlaecheDiff(fs, tfs, -f);
          }
          // rest einschuss
          else if (restf != null) {
            restf.setRoundedFlaeche(restf.getRoundedFlaeche() - f);
            fs.setRoundedFlaeche((int)Math.rint(fs.getFlaeche()));
          } else {
            fs.setRoundedFlaeche(sa);
          }
        } else {
          fs.setRoundedFlaeche((int)Math.rint(fs.getFlaeche()));
        }
      }

      if (db.FLST.countNutzstuecke(fs) > 0) {
        // mcr is true when the Stammstueck area is given, in which case Nutzstuecke are
        // distributed proportionally.
        trimNutzstuecke(fs,
                        (fs.getBerechnungsArt() >= 10));
      }

      for (Enumeration e2 = tfs.elements(); e2.hasMoreElements(); ) {
        Flurstueck ms = (Flurstueck)e2.nextElement();
        if (db.FLST.countNutzstuecke(ms) > 0) {
          trimNutzstuecke(ms,
                          (fs.getBerechnungsArt() >= 10));
        }
      }

    }
  }

  /**
   * Rounds the Nutzstuecke of fs and balances them against the rounded area of fs. For given areas
   * or when mcr is set, the difference is distributed proportionally; otherwise the rest piece, or
   * else the largest Nutzstueck, absorbs it.
   */
  private void trimNutzstuecke(Flurstueck fs, boolean mcr) {

    Vector tfs = db.FLST.getNutzstueckeFrom(fs);

    // auf nutzungsart verteilen

    int sa = 0;
    int i;
    Flurstueck ms = null;
    Flurstueck restf = null;
    Flurstueck bflaeche = null;

    for (Enumeration e2 = tfs.elements();
                e2.hasMoreElements(); ) {
        ms = (Flurstueck) e2.nextElement();

        i = (int) Math.rint(ms.getFlaeche());
        ms.setRoundedFlaeche(i);
        sa += i;

        if (ms.isReststueck())
          restf = ms;
        if (bflaeche == null) {
          bflaeche = ms;
          continue;
        }
        // Tracks the largest Nutzstueck by unrounded area; the first one wins on ties.
        if (bflaeche.getFlaeche() < ms.getFlaeche())
          bflaeche = ms;
    }

    int f = sa - fs.getRoundedFlaeche();
    if (Math.abs(f) > 1 && fs.getBerechnungsArt() < 10 && !mcr)
      addException(new IException("Fehler bei der Verteilung der Rundungsfehler der Teilfläche " + fs.toMiniString(),
                                  "Flächendifferenz > 1m\u00b2 (D=" + f + ")"));
    if (f != 0) {
        if (fs.getBerechnungsArt() >= 10 || mcr) {
          verteileFlaecheDiff(fs, tfs, -f);
        } else {
          if (restf != null) {
            // abzug der differenz auf reststueck
            restf.setRoundedFlaeche(restf.getRoundedFlaeche() - f);
          } else if (bflaeche != null) {
            // wenn kein restteilstueck, abzug auf groesste flaeche
            bflaeche.setRoundedFlaeche(bflaeche.getRoundedFlaeche() - f);
          } else {
            addException(new IException("Fehler bei der Verteilung der Rundungsfehler der Teilfläche " + fs.toMiniString(),
                                        "keine Nutzungsartenfläche gefunden"));
          }
        }
      }
  }

  /**
   * Adds f to the pieces whose kind is below 10. The first RDA piece takes all of f. Otherwise
   * each piece gets its rounded share of f, and the remainder moves one unit at a time to the
   * largest pieces. Example: pieces 300 and 100 with f = 3 get 2 and 1. Pieces 100, 100 and 100
   * with f = 2 get 1 each, leaving -1, which goes to the first piece.
   */
  private void verteileFlaecheDiff(Flurstueck fs, Vector tfs, int f) {

    Flurstueck ms;
    int aftts = 0;

    // reststueck suchen
    for (Enumeration e2 = tfs.elements(); e2.hasMoreElements(); ) {

      ms = (Flurstueck)e2.nextElement();

      if (ms.getBerechnungsArt() >= 10) {
        continue;
      }

      // diff auf reststueck einschuss und abbrechen
      if (ms.getBerechnungsArt() == Flurstueck.BERECHNUNG_RDA) {
        ms.setRoundedFlaeche(ms.getRoundedFlaeche() + f);
        return;
      }
      aftts += ms.getRoundedFlaeche();
    }

    // diff anteilig ueber alle flaechen verteilen
    int t = 0;
    int rd;

    for (Enumeration e3 = tfs.elements(); e3.hasMoreElements(); ) {
      ms = (Flurstueck)e3.nextElement();

      if (ms.getBerechnungsArt() >= 10) {
        continue;
      }

      // Each share is the piece's rounded area divided by aftts, the sum of the eligible rounded
      // areas, times f.
      rd = (int)Math.rint((double)ms.getRoundedFlaeche() * f / aftts);
      ms.setRoundedFlaeche(ms.getRoundedFlaeche() + rd);
      t += rd;
    }

    if (f != t) {
      // restdifferenz einzeln auf die groessten flaechen verteilen
      int diff = f - t;
      int ti = 0;
      int ts = -1;
      Hashtable done = new Hashtable();
      for (int i = 0, n = Math.abs(diff); i < n; i++) {
        ti = 0;
        for (int i2 = 0; i2 < tfs.size(); i2++) {
          ms = (Flurstueck) tfs.elementAt(i2);

          if (ms.getBerechnungsArt() >= 10) {
            continue;
          }

          t = ms.getRoundedFlaeche();
          if (t > ti) {
            // done records the pieces taken as candidates, which are not considered again in later
            // steps.
            if(done.put(new Integer(i2),ms)==null) {
              ti = t;
              ts = i2;
            }
          }
        }
        if (ts >= 0) {
          ms = (Flurstueck) tfs.elementAt(ts);
          ms.setRoundedFlaeche(ms.getRoundedFlaeche() + (diff > 0 ? 1 : -1));
          diff += (diff > 0) ? -1 : 1;
        }
      }

      // Any difference that remains is reported.
      if (diff != 0) {
        addException(new IException("Bei der Verteilung auf die Sollfläche " + fs.toMiniString() +
                     " konnten die Rundungsfehler nicht verteilt werden",
                     "Restfehler=" + diff));
      }
    }

  }

  /**
   * Records the largest book-to-geo difference in percent (maxAreaProportion) and in square units
   * (maxAreaDifference), both starting at 0.001. Example: book 1000 and geo 1002 give 0.2 percent
   * and 2. Flurstuecke missing either area are skipped, and a NaN geo area is reported.
   */
  public void computeFlstAreaExtends() {

    Flurstueck fs;

    Enumeration fl = db.FLST.elements();
    double bfl;
    double gfl;
    double rfl;
    db.maxAreaProportion=0.001;
    db.maxAreaDifference=0.001;
    while (fl.hasMoreElements()) {
      fs = (Flurstueck)fl.nextElement();

      bfl = fs.getBuchFlaeche();
      gfl = fs.getGeoFlaeche();

      if(Double.isNaN(gfl)) {
        addException(new IException("Fehler im Flächenumring, Flächenberechnung nicht möglich, Flurstück "+fs.getExceptionableName()));
        continue;
      }

      if (bfl == 0 || gfl == 0) {
        continue;
      }

      rfl = gfl - bfl; // anteil in quadratmetern
      rfl = (100 * rfl) / bfl; // anteil in hundert

      db.maxAreaProportion = Math.max(db.maxAreaProportion, Math.abs(rfl));
      db.maxAreaDifference = Math.max(db.maxAreaDifference, Math.abs(gfl - bfl));
    }
  }

  /**
   * Buildings with a Leitzeichen need a positive Gemeinde, Strasse and Hausnummer, and a running
   * number not below the model's main-house number.
   */
  private final void testGebaeudeArt(DataContainerTable gdata) {
    Gebaeude g;
    GebaeudeKennzeichen gk;

    Enumeration gs = gdata.elements();
    while (gs.hasMoreElements()) {
      g = (Gebaeude)gs.nextElement();

      if (!g.hasLeitzeichen()) {
        continue;
      }

      gk = g.getLeitzeichen();

      if (gk.getGemeinde() <= 0) {
        addException(new IException(g.getExceptionableName(), "ungültiges Gemeindekennzeichen"));
      }
      if (gk.getStrasse() <= 0) {
        addException(new IException(g.getExceptionableName(), "ungültiger Straßenschlüssel"));
      }
      if (gk.getHausNummer() <= 0) {
        addException(new IException(g.getExceptionableName(), "ungültige Hausnummer"));
      }
      if (gk.getLfdNummer() < db.model.getHauptHausLfdNummer()) {
        addException(new IException(g.getExceptionableName(), "ungültige laufende Nummer"));
      }

    }
  }

  public void computeAlkisLinien() {
    computeAlkisLinien(db.FLST);
    computeAlkisLinien(db.NUTZ);
    computeAlkisLinien(db.BODEN);
    computeAlkisLinien(db.GEB);
    computeAlkisLinien(db.TOP);
  }

  /**
   * Applies each object's line defaults and flags lines repeated within the same object as anchor
   * lines; the table is cleared per object. It also marks line ends as used and enlarges arc radii
   * that are too small, as in parseLinien.
   */
  private void computeAlkisLinien(Vector odata) {
    Enumeration obj;
    Enumeration ln;
    GObject vo;
    Linie l;
    Linie l2;
    Hashtable lhash = new Hashtable(50);

    for (obj = odata.elements(); obj.hasMoreElements(); ) {
      vo = (GObject)obj.nextElement();
      lhash.clear();

      for (ln = vo.elements(); ln.hasMoreElements(); ) {
        l = (Linie)ln.nextElement();
        l.setDefaultParameter(vo.getLineDefaults());
        l2 = (Linie)lhash.put(l, l);

        if (l2 != null) {
          l.setAnchorLine(true);
          l2.setAnchorLine(true);
        }

        if (l.pa != null) {
          l.pa.setUsedLine(true);
        }
        if (l.pe != null) {
          l.pe.setUsedLine(true);
        }

        // radius test
        if (l.isBogen()
            && Math.abs(l.getRadius()) < l.getLaenge() / 2) {
          addException(new IException("Der Radius der Linie " + l.toString() +
                                      " ist zu klein", "Radius wurde auf das Minimum gesetzt."));
          l.l2 = l.getLaenge() / 2 + 0.0001;
        }

      }

    }
  }

  /**
   * Process ALKIS flurstueck objects, the data bounds are split into
   * four quadrants.
   */
  public static void computeAlkisFlurstuecke(FlurstueckTable data) {

    // Splits DataBase.getBounds() into four half-size rectangles and runs the per-rectangle pass
    // on each, so a Flurstueck crossing several rectangles is processed in each of them. The
    // elapsed time is printed in debug mode.
    long t = System.currentTimeMillis();

    // Bereich in vier Quadranten aufteilen
    DRectangle q = DataBase.getBounds();
    double x = q.y;
    double y = q.x;
    double w = q.width / 2;
    double h = q.height / 2;
    computeAlkisFlurstuecke(data, new DRectangle(x, y, w, h));
    computeAlkisFlurstuecke(data, new DRectangle(x, y + h, w, h));
    computeAlkisFlurstuecke(data, new DRectangle(x + w, y, w, h));
    computeAlkisFlurstuecke(data, new DRectangle(x + w, y + h, w, h));

    if (KafPlot.debug()) {
      System.out.println("MessungsParser.computeAlkisFlurstuecke.time: " + (System.currentTimeMillis() - t));
    }
  }

  /**
   * Within one rectangle, finds lines shared by two Flurstuecke and sets boundary properties on
   * both copies: a signature from the first differing administrative level, Eb 1 for parts with
   * different numbers, the property-border flag from the Blatt, and Lage and address border flags.
   * Teilstuecke are only flagged as continued. Afterwards, any Flurstueck that is not continued
   * and shares a start point with a continued one is flagged as a neighbour.
   */
  private static void computeAlkisFlurstuecke(FlurstueckTable data, DRectangle q) {
    Enumeration ln;
    Enumeration ln2;
    Linie l;
    Flurstueck vo;
    Flurstueck vo1_s;

    // Sized from the table size. It maps each line to the last Flurstueck holding it, and getKey
    // gives the line object stored as the key.
    KeyedHashtable lhash = new KeyedHashtable(data.size() * 8 / 4);
    PunktTable nbases = new PunktTable();

    for (ln = data.elements(); ln.hasMoreElements(); ) {

      vo1_s = (Flurstueck)ln.nextElement();

      // flurstueck schneidet nicht im rectangle?
      if (!vo1_s.intersectsRect(q)) {
        continue;
      }

      // Teilstücke werden als fortgeführt markiert
      if (vo1_s.isTeilstueck()) {
        vo1_s.setFortfuehrung(true);
        continue;
      }

      boolean howabout = vo1_s.isFortfuehrung();

      ln2 = vo1_s.elements();
      while (ln2.hasMoreElements()) {

        l = (Linie)ln2.nextElement();

        // Collects the start points of continued Flurstuecke, used below to find their neighbours.
        if (howabout) {
          nbases.put(l.pa);
        }

        if (l.pe == null) {
          continue; // end reached
        }

        if (l.pa.isFortfuehrung()) {
          vo1_s.setFortfuehrung(true);
        }
        if (l.pe.isFortfuehrung()) {
          vo1_s.setFortfuehrung(true);
        }

        // put returns the earlier holder, so with three holders the third is compared with the
        // second.
        if ( (vo = (Flurstueck)lhash.put(l, vo1_s)) != null) {

          // gemeinsame linie zweier flurstuecke: grenzart bestimmen
          Linie l0 = (Linie)lhash.getKey(l);
          LinieParameter lp = l.getParameter();
          int anum = vo1_s.getGemeinde();
          int vnum = vo.getGemeinde();
          boolean done = false;

          // Gemeinde numbers are compared by their leading digit groups. Example: 3101001 and
          // 3102001 agree when divided by 1000000 and by 100000 but not by 1000, giving 1101; if
          // all three groups agree but the numbers differ, the result is 1107. If either number is
          // negative or they are equal, the Gemarkung and Flur tests follow instead.
          if (anum != vnum
              && anum >= 0 && vnum >= 0) {
            if ( (anum / 1000000) != (vnum / 1000000)) {
              lp.setSig2(1105);
              done = true;
            } else if ( (anum / 100000) != (vnum / 100000)) {
              lp.setSig2(1106);
              done = true;
            } else if ( (anum / 1000) != (vnum / 1000)) {
              lp.setSig2(1101);
              done = true;
            } else{
              lp.setSig2(1107);
              done = true;
            }
          } else if (vo1_s.getGemarkung() != vo.getGemarkung()) {
            lp.setSig2(1103);
            done = true;
          } else if (vo1_s.getFlur() != vo.getFlur()) {
            lp.setSig2(1102);
            done = true;
          }

          // If only one holder has a Teil, or both have one with different Zaehler or Nenner, the
          // line gets Eb 1.
          if (vo1_s.getTeil() > 0 || vo.getTeil() > 0) {
            if (vo1_s.getTeil() > 0 && vo.getTeil() > 0) {
              if (vo1_s.getZaehler() != vo.getZaehler()
                  || vo1_s.getNenner() != vo.getNenner()) {
                lp.setEb(1);
                done = true;
              }
            } else {
              lp.setEb(1);
              done = true;
            }
          }

          // The parameter read from l is set on both the new and the stored line, so the two stay
          // equal.
          if (done) {
            l.setParameter(lp);
            l0.setParameter(lp);
          }

          if (vo1_s.equalsBlatt(vo)) {
            l.setNotGrundstuecksgrenze(true);
            l0.setNotGrundstuecksgrenze(true);
          } else {
            l.setGrundstuecksgrenze(true);
            l0.setGrundstuecksgrenze(true);
          }

          AbstractLage lg1 = vo1_s.getLage();
          AbstractLage lg2 = vo.getLage();
          if (lg1 != null && lg2 != null) {
            if (lg1.getStrasseKey() != lg2.getStrasseKey()) {
              l.setLagegrenze(true);
              l0.setLagegrenze(true);
              l.setAdressegrenze(true);
              l0.setAdressegrenze(true);
            } else if (lg1.getAdresseKey() != lg2.getAdresseKey()) {
              l.setAdressegrenze(true);
              l0.setAdressegrenze(true);
            }
          }

        }
      }
    }

    // Nachbarn fortgeführter Flurstücke markieren

    if (nbases.size() > 0) {
      // Scans the whole table, not only this rectangle.
      for (ln = data.elements(); ln.hasMoreElements(); ) {
        vo1_s = (Flurstueck)ln.nextElement();
        if (vo1_s.isFortfuehrung()) {
          continue;
        }

        for (ln2 = vo1_s.elements(); ln2.hasMoreElements(); ) {
          if (nbases.contains(((Linie)ln2.nextElement()).pa)) {
            vo1_s.setFFNeighbor(true);
            break;
          }
        }

      }
    }
  }

  /**
   * Derives the building state from its point status: a line with status 14 at both ends gets Eb
   * 42, and one with 13 at both ends is Untergang. The building is Untergang only if every line is
   * of the 13 kind, and Fortfuehrung only if every line is of the 14 kind; a building with no full
   * lines gets both. A Leitzeichen without coordinates is then placed on a line of the building;
   * otherwise the text angle follows the longest line.
   */
  public static void computeAlkisGebaeude(GebaeudeTable data) {
    Enumeration obj;
    Enumeration ln;
    Gebaeude g;
    Linie ml;
    LinieParameter lp;

    for (obj = data.elements(); obj.hasMoreElements(); ) {
      g = (Gebaeude)obj.nextElement();

      boolean undersea = true;
      boolean fortfuehrung = true;

      for (ln = g.elements(); ln.hasMoreElements(); ) {
        ml = (Linie)ln.nextElement();
        lp = ml.getParameter();

        if (ml.pe == null) {
          continue; // end reached
        }

        if (ml.pa.isFortfuehrung()) {
          g.setFortfuehrung(true);
        }
        if (ml.pe.isFortfuehrung()) {
          g.setFortfuehrung(true);
        }

        int a1 = ml.pa.getPst();
        int a2 = ml.pe.getPst();
        if (a1 == 14 && a2 == 14) {
          lp.setEb(42);
          ml.setParameter(lp);
          undersea = false;
        } else if (a1 == 13 && a2 == 13) {
          ml.setUntergang(true);
          fortfuehrung = false;
        } else {
          fortfuehrung = false;
          undersea = false;
        }

      }

      if (undersea) {
        g.setUntergang(true);
      }
      if (fortfuehrung) {
        g.setFortfuehrung(true);
      }

      GebaeudeKennzeichen gk = g.getLeitzeichen();
      if (gk != null && gk.y == 0 && gk.x == 0) {

        DPoint y, z;
        y = g.getMitte();
        if (y == null) {
          continue;
        }

        Enumeration e;
        Flurstueck f;
        Flurstueck f2 = null;
        Linie l = null;
        Lage lage;
        int strasse;

        // The last Flurstueck containing the building centre is taken as the one the building
        // stands on.
        for (e = DataBase.FLST.elements(); e.hasMoreElements(); ) {
          f = (Flurstueck)e.nextElement();
          if (f.contains(y.y, y.x)) {
            f2 = f;
          }
        }

        if (f2 != null) {
          strasse = gk.getStrasse();
          boolean nfound = false;
          double mdist = Double.MAX_VALUE;
          Linie nl;
          Linie ml2 = null;

          for (e = DataBase.FLST.elements(); e.hasMoreElements(); ) {
            f = (Flurstueck)e.nextElement();
            if(f==f2)
              continue;

            lage = (Lage)f.getLage();
            if (lage == null) {
              continue;
            }

            // Candidates are other Flurstuecke that have an address on the building's street and
            // whose location lies in a Nutzung with Art from 21000 up to below 24000.
            if (!lage.hasAdresse(strasse, 0, null)) {
              continue;
            }
            Nutzung n2;
            boolean done = false;

            for (Enumeration e2 = DataBase.NUTZ.elements(); e2.hasMoreElements(); ) {
              n2 = (Nutzung)e2.nextElement();

              if (n2.getArt() >= 21000 && n2.getArt() < 24000) {
                if (n2.contains(f.y, f.x)) {
                  done = true;
                  break;
                }
              }
            }

            if (done) {
              nl = null;

              // nachbarn werden mit priorität bei der suche betrachtet

              if (f.isNeighbor(f2)) {
                // The first neighbouring candidate resets mdist, so from then on only neighbour
                // lines compete; non-neighbours are used only until a neighbour line has been
                // found.
                if(!nfound) mdist=Double.MAX_VALUE;
                nl = f.getNearestNeighborLine(f2, y);
                if(nl!=null)
                  nfound = true;
              }
              else if(!nfound)
                nl = f.getNearestDefLinie(new DPoint(g.y, g.x));

              if(nl!=null) {
                // The candidate line nearest the location of the building's Flurstueck wins; on
                // ties the later one is kept.
                double d = DLine.ptShortestDist(
                    nl.pa.y, nl.pa.x, nl.pe.y, nl.pe.x,
                    f2.y, f2.x);
                if (d <= mdist) {
                  mdist = d;
                  ml2 = nl;
                }
              }

            }

          }

          if (ml2 != null) {
            // x, a copy of the centre, is passed to DLine.moveIn with the chosen line, and the
            // building line nearest the result carries the Leitzeichen.
            DPoint x = new DPoint(y.y, y.x);
            DLine.moveIn(ml2.pa, ml2.pe, x);
            l = g.getNearestDefLinie(x);
          }
        }

        if (l == null) {
          l = g.getLongestLine();
        }

        if (l != null) {
          double dist = DLine.getDistance(l.pa.y, l.pa.x,
                                          l.pe.y, l.pe.x,
                                          y.y, y.x);
          double ldist = DLine.getDist(l.pa.y, l.pa.x,
                                       l.pe.y, l.pe.x);
          z = new DPoint();
          // The position is set via DLine.setTo at half the line length, with the side sign taken
          // from dist.
          DLine.setTo(l.pa, l.pe, z, ldist / 2, dist > 0
                      ? 1.0D : -1.0D);

          gk.y = z.y;
          gk.x = z.x;
          g.y = z.y;
          g.x = z.x;

          // The direction is folded into [0, π]; for example, -0.5 becomes about 2.64.
          double d = l.getRichtung();
          if (d < 0) {
            d += Math.PI;
          } else if (d > Math.PI) {
            d -= Math.PI;
          }
          gk.setAngle(d);

        } else {
          gk.y = y.y;
          gk.x = y.x;
        }

      } else {

        Linie l = g.getLongestLine();

        if (l != null) {
          g.setTextAngle(l.getRichtung());
        }

      }
    }
  }

  /**
   * Element keys below 10000000 are converted by Alkis.convertNutzung2019 when the property is
   * set, and DataBase.nutzVersion records 1 or 2. It is overwritten for each element, so the last
   * one decides. Fortfuehrung is derived from the points of the lines.
   */
  public static void computeAlkisNutzungen(NutzungTable data) {
    Enumeration obj;
    Enumeration ln;
    Nutzung n;
    Linie ml;

    for (obj = data.elements(); obj.hasMoreElements(); ) {
      n = (Nutzung)obj.nextElement();

      // neue Nutzungsschluessel erkennen, Umsetzung optional
      if(n.getArt()<10000000) {
        if(KafkaIOProperties.isNutzTrafo()) {
          n.setArt(Alkis.convertNutzung2019(n.getArt()));
          DataBase.nutzVersion = 2;
        } else {
          DataBase.nutzVersion = 1;
        }
      } else {
        DataBase.nutzVersion = 2;
      }

      for (ln = n.elements(); ln.hasMoreElements(); ) {
        ml = (Linie)ln.nextElement();

        if (ml.pe == null) {
          continue; // end reached
        }

        if (ml.pa.isFortfuehrung()) {
          n.setFortfuehrung(true);
        }
        if (ml.pe.isFortfuehrung()) {
          n.setFortfuehrung(true);
        }

      }
    }
  }

  /**
   * Reads the first function attribute into the object's Funktion, applies the object's line
   * defaults to every full line, and derives Fortfuehrung from the points. For objects with Oska
   * 61001, lines that are neither BOK nor BUK and occur in more than one such object are flagged
   * BTK, since the table spans all objects. Hatching is then created by computeAlkisBoeschung,
   * whose failures are ignored.
   */
  public static void computeAlkisTopografie(TopObjectTable data) {
    Enumeration obj;
    Enumeration ln;
    Enumeration ln2;
    Enumeration vl;
    TopObject g;
    Linie ml;
    Linie mlx;
    LinieParameter lp;
    Hashtable bklines = new Hashtable();
    String a;

    for (obj = data.elements(); obj.hasMoreElements(); ) {
      g = (TopObject)obj.nextElement();

      for (vl = g.attributes(); vl.hasMoreElements(); ) {
        a = (String)vl.nextElement();
        if (a.equals("bauwerksfunktion") || a.equals("archaeologischerTyp") || a.equals("art")) {
          // parseInt throws on a non-numeric attribute value, and this is not caught here.
          g.setFunktion(Integer.parseInt(g.getAttribute(a).toString()));
          break;
        }
      }

      lp = g.getLineDefaults();

      for (ln = g.elements(); ln.hasMoreElements(); ) {
        ml = (Linie)ln.nextElement();
        if (ml.pe == null) {
          continue; // end reached
        }

        if (ml.pa.isFortfuehrung()) {
          g.setFortfuehrung(true);
        }
        if (ml.pe.isFortfuehrung()) {
          g.setFortfuehrung(true);
        }

        ml.setParameter(lp);
      }

      // Boeschung
      if (g.getOska() == 61001) {
        for (ln2 = g.elements(); ln2.hasMoreElements(); ) {
          ml = (Linie)ln2.nextElement();
          if (ml.isBOK() || ml.isBUK()) {
            continue;
          }

          mlx = (Linie)bklines.put(ml, ml);
          if (mlx != null) {
            ml.setBTK(true);
            mlx.setBTK(true);
          }
        }

        try {
          computeAlkisBoeschung(g);
        } catch (Exception ex) {
        }

      }
    }
  }

  /**
   * Builds polygons from the runs of BOK and of BUK lines, a middle line between them, and hatch
   * lines across. The two loops collect each run starting after its first interruption and
   * wrapping past the start of the ring. For example, lines BOK1, BOK2, X, BOK3, BOK4 give the
   * start points of BOK3, BOK4, BOK1 and BOK2, plus the end point of BOK2.
   */
  private static void computeAlkisBoeschung(TopObject object) throws Exception {

    // Polygone der Boeschungsober- und -unterkante bilden
    if (object.size() == 0) {
      return;
    }

    DPolygon polya = new DPolygon();
    DPolygon polyb = new DPolygon();
    DPolygon polyr = new DPolygon();

    boolean openos = false;
    boolean openus = false;

    Linie last_osl = null;
    Linie last_uos = null;

    for (Enumeration ln = object.elements(); ln.hasMoreElements(); ) {
      Linie l = (Linie)ln.nextElement();

      if (l.isEnde()) {
        continue;
      }

      if (l.isBOK()) {
        if (openos) {
          polya.addPoint(l.pa);
          last_osl = l;
        }
      } else {
        openos = true;
      }

      if (l.isBUK()) {
        if (openus) {
          polyb.addPoint(l.pa);
          last_uos = l;
        }
      } else {
        openus = true;
      }
    }

    for (Enumeration ln = object.elements(); ln.hasMoreElements(); ) {
      Linie l = (Linie)ln.nextElement();

      if (l.isEnde()) {
        continue;
      }

      if (l.isBOK() && openos) {
        polya.addPoint(l.pa);
        last_osl = l;
      } else {
        openos = false;
      }

      if (l.isBUK() && openus) {
        polyb.addPoint(l.pa);
        last_uos = l;
      } else {
        openus = false;
      }
    }

    if (last_osl != null) {
      polya.addPoint(last_osl.pe);
    }

    if (last_uos != null) {
      polyb.addPoint(last_uos.pe);
    }

    // Mittellinie zwischen Ober- und Unterkante bilden
    polyb.reverse();
    // polyb is reversed first so that both edges run in the same direction; the middle line starts
    // halfway between their first points.
    polyr.addPoint(DPoint.getMiddle(polya.getPoint(0),
                                    polyb.getPoint(0)));

    DPoint pa1;

    int i, j;

    i = 1;
    j = 1;

    // Merge walk: at each step it advances along the edge whose next point is nearer the other
    // edge's current point and adds the midpoint. Leftover points of the longer edge are paired
    // with the last point of the other edge.
    do {

      // wenn distanz von aktuellem bok_punkt zum vorherigen buk_punkt kleiner als vorheriger bok_punkt zum aktuellen buk_punkt
      if (DPoint.ptDistSq(polya.ypoints[i], polya.xpoints[i],
                          polyb.ypoints[j - 1], polyb.xpoints[j - 1])
          < DPoint.ptDistSq(polya.ypoints[i - 1], polya.xpoints[i - 1],
                            polyb.ypoints[j], polyb.xpoints[j])) {
        polyr.addPoint(DPoint.getMiddle(polya.getPoint(i), polyb.getPoint(j - 1)));
        i++;
      } else {
        polyr.addPoint(DPoint.getMiddle(polya.getPoint(i - 1), polyb.getPoint(j)));
        j++;
      }
    } while (i < polya.npoints && j < polyb.npoints);

    for (; i < polya.npoints; i++) {
      polyr.addPoint(DPoint.getMiddle(polya.getPoint(i), polyb.getPoint(j - 1)));
    }

    for (; j < polyb.npoints; j++) {
      polyr.addPoint(DPoint.getMiddle(polya.getPoint(i - 1), polyb.getPoint(j)));
    }

    double polyt = polyr.getLength();

    // entlang der Mittellinie abwechselnd lange und kurze Schraffenstriche setzen
    double npos = 2;
    // npos is the next hatch position along the middle line, starting at 2, and rpos is the length
    // walked so far.
    double rpos = 0;
    j = 1;

    boolean alt = true;

    int k, l;
    k = 1;
    l = 1;

    while (npos < polyt) {
      // Walks segments until rpos passes npos. pa1 is then set with DLine.setTo on the last walked
      // segment, using rpos - npos, the overshoot past the target position.
      while (rpos < npos) {
        rpos += DPoint.ptDist(polyr.ypoints[j-1], polyr.xpoints[j-1], polyr.ypoints[j], polyr.xpoints[j]);
        j++;
      }
      pa1 = new DPoint();
      DLine.setTo(polyr.getPoint(j-1), polyr.getPoint(j-2), pa1, rpos - npos, 0);

      DPoint ppo = new DPoint(), ppu = new DPoint();

      // Finds the foot points on both edges. The search indices k and l only move forward, which
      // keeps the hatches in order.
      k = getShortestPoint(pa1, polya, k, ppo);
      l = getShortestPoint(pa1, polyb, l, ppu);

      double dppd = DPoint.ptDist(ppo.y, ppo.x, ppu.y, ppu.x);

      // The next position lies half the edge spacing further on, at least 2; for example, a
      // spacing of 6 places the next hatch 3 further.
      npos += Math.max(dppd / 2, 2);

      // Narrow spots get no hatch: under 0.5 always, and under 1 for long hatches. alt is not
      // toggled in that case, so the next hatch is of the same kind.
      if (dppd < 0.5 || (alt && dppd < 1)) {
        continue;
      }

      ObjectLine nl;
      // Long hatches span both edges, while short ones end halfway.
      if (alt) {
        nl = new ObjectLine(0, ppo.y, ppo.x, ppu.y, ppu.x);
      } else {
        nl = new ObjectLine(0, ppo.y, ppo.x, (ppo.y + ppu.y) / 2, (ppo.x + ppu.x) / 2);
      }
      nl.setAutoCreate(true);
      object.addDecor(nl);

      alt = !alt;
    }
  }

  /**
   * Searches the segments from index it onward (it must be at least 1, and the callers start with
   * 1), returns the index of the nearest one, and writes the foot point of pa1 on it into dreturn.
   * If no segment is checked, dreturn is unchanged and it is returned.
   */
  private static int getShortestPoint(DPoint pa1, DPolygon poly, int it, DPoint dreturn) {

    // naechstes Segment ab Index it suchen und Lotpunkt in dreturn liefern

    int jt = it;
    double d2 = Double.MAX_VALUE;
    double t;

    for (int i = it; i < poly.npoints; i++) {

      if ( (t = Math.abs(DLine.getSegDistance(poly.getPoint(i), poly.getPoint(i - 1), pa1))) < d2) {
        jt = i;
        d2 = t;
        dreturn.y = pa1.y;
        dreturn.x = pa1.x;
        DLine.moveInSeg(poly.getPoint(i), poly.getPoint(i - 1), dreturn);
      }
    }

    return jt;
  }

  /**
   *  Process ALKIS soil data object.
   */
  public static void computeAlkisBodenschaetzung(BodenSchaetzungTable data) {
    Enumeration obj;
    Enumeration ln;
    BodenSchaetzung g;
    Linie ml;
    LinieParameter lp;
    double a1;
    double min_bz;
    double max_bz;
    KeyedHashtable lhash = new KeyedHashtable();

    min_bz = 150;
    max_bz = 0.001;

    for (obj = data.elements(); obj.hasMoreElements(); ) {
      g = (BodenSchaetzung)obj.nextElement();

      if ( (a1 = g.getMixedValue()) != 0) {
        min_bz = Math.min(min_bz, a1);
        max_bz = Math.max(max_bz, a1);
      }

      for (ln = g.elements(); ln.hasMoreElements(); ) {
        ml = (Linie)ln.nextElement();

        if (ml.pe == null) {
          continue; // end reached
        }

        if (ml.pa.isFortfuehrung()) {
          g.setFortfuehrung(true);
        }
        if (ml.pe.isFortfuehrung()) {
          g.setFortfuehrung(true);
        }

        // gemeinsame Linie zweier Schaetzungen gleicher Art signieren
        BodenSchaetzung g2 = (BodenSchaetzung)lhash.put(ml, g);
        if (g2 != null) {
          Linie ml2 = (Linie)lhash.getKey(ml);
          lp = ml.getParameter();

          if (g.getKulturArt() == g2.getKulturArt() &&
              g.getBodenArt() == g2.getBodenArt() &&
              g.getStufe() == g2.getStufe() &&
              g.getEntstehungsArt() == g2.getEntstehungsArt()) {
            if (!g.getBodenZahl().equals(g2.getBodenZahl())) {
              lp.setSig1(3102);
              ml.setParameter(lp);
              ml2.setParameter(lp);
            } else {
              lp.setSig1(3103);
              ml.setParameter(lp);
              ml2.setParameter(lp);
            }
          }
          // The entry is removed after pairing, so a third occurrence of the line starts a new
          // pair.
          lhash.remove(ml);
        }
      }

    }

    DataBase.minBodenschaetzZahl = min_bz;
    DataBase.maxBodenschaetzZahl = max_bz;
  }

  /**
   * Process building signature:
   * lines which buildings share with the border of a plaza
   * are detected and signed.
   */
  public static void computeAlkisGebaeudeSignatur(GebaeudeTable gdata) {
    // k1 holds the border lines of Oska 31002 objects with the listed functions, and k2 holds
    // building lines that are already signed.
    Hashtable k1 = new Hashtable();
    Hashtable k2 = new Hashtable();
    Gebaeude a;
    Linie l;
    Linie l0;

    // find plaza, remember all border line hashKeys in
    // table k1.
    for (Enumeration ln = gdata.elements(); ln.hasMoreElements(); ) {
      a = (Gebaeude)ln.nextElement();

      if (a.getOska() != 31002) {
        continue;
      }
      // The case labels share one body, which ends the switch.
      switch (a.getFunktion()) {
        // merke platz grenzen
          case 2300:
          case 2400:
          case 2510:
          case 2610:
          case 2620:

          for (Enumeration e2 = a.elements(); e2.hasMoreElements(); ) {
            l = (Linie)e2.nextElement();
            k1.put(l.getHashKey(), l);
          }
      }
    }

    // find buildings, check all borders if they are part of
    // a plaza border, if found these lines are signed.
    for (Enumeration ln = gdata.elements(); ln.hasMoreElements(); ) {
      a = (Gebaeude)ln.nextElement();

      if (a.getOska() != 31001) {
        continue;
      }

      for (Enumeration b4 = a.elements(); b4.hasMoreElements(); ) {

        l = (Linie)b4.nextElement();

        // check if line is part of plaza

        Object lk = l.getHashKey();

        // A line already signed by an earlier building is shared by two buildings. The stored
        // line's 2004 and 2003 go back to 2001 and 2002, and this building's line is left
        // unchanged.
        if ((l0 = (Linie)k2.get(lk)) != null) {
          // linie bereits signiert
          LinieParameter lp0;
          lp0 = l0.getParameter();

          int sig = lp0.getSig1();
          if (sig == 2004) {
            sig = 2001;
          } else if (sig == 2003) {
            sig = 2002;
          }

          l0.setParameter(new LinieParameter(lp0.getLa(),
                                             lp0.getEb(),
                                             lp0.getOska(),
                                             sig));

        } else if ((l0 = (Linie)k1.get(lk)) != null) {

          // On the first match with a plaza border, the building line's 2001 and 2002 become 2004
          // and 2003, and the plaza line's 2011 and 2012 become 2014 and 2013. Example: a line
          // shared with a plaza and then with a second building ends up as 2001 again on the first
          // building.
          LinieParameter lp, lp0;
          lp = l.getParameter();
          lp0 = l0.getParameter();

          int sig, sig0;
          sig = lp.getSig1();
          sig0 = lp0.getSig1();

          if (sig == 2001) {
            sig = 2004;
          } else if (sig == 2002) {
            sig = 2003;
          }

          if (sig0 == 2011) {
            sig0 = 2014;
          }
          else if (sig0 == 2012) {
            sig0 = 2013;
          }

          l.setParameter(new LinieParameter(lp.getLa(),
                                            lp.getEb(),
                                            lp.getOska(),
                                            sig));
          l0.setParameter(new LinieParameter(lp0.getLa(),
                                             lp0.getEb(),
                                             lp0.getOska(),
                                             sig0));
          k2.put(lk, l);
        }
      }
    }
  }

  /**
   * Every line start point in a Flurstueck ring must have KafPa -1 or 1. Other values are reported
   * per line, so a point appears once for each line that starts there.
   */
  public void testAlkisFlurstuecke(FlurstueckTable data) {
    Flurstueck f;
    Linie l;
    Enumeration fl = data.elements();
    while (fl.hasMoreElements()) {
      f = (Flurstueck)fl.nextElement();

      for (Enumeration e = f.elements(); e.hasMoreElements(); ) {
        l = (Linie)e.nextElement();
        int a = l.pa.getKafPa();
        if (a != -1
            && a
            != 1) {
          addException(new Exception("Fehler im Umring " + f
                                     + ", Punkt " + l.pa.nr + " ist kein Grenzpunkt"));
        }
      }
    }
  }

  /**
   * Same check for buildings, allowing KafPa -1 or 2.
   */
  public void testAlkisGebaeude(GebaeudeTable data) {
    Gebaeude g;
    Linie l;
    Enumeration fl = data.elements();
    while (fl.hasMoreElements()) {
      g = (Gebaeude)fl.nextElement();

      for (Enumeration e = g.elements(); e.hasMoreElements(); ) {
        l = (Linie)e.nextElement();
        int a = l.pa.getKafPa();
        if (a != -1
            && a
            != 2) {
          addException(new Exception("Fehler im Umring " + g
                                     + ", Punkt " + l.pa.nr + " ist kein Gebaeudepunkt"));
        }
      }
    }
  }
}
