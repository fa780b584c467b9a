/*
 * Keeps all loaded survey and map data in static tables, together with project header strings, the
 * bounding area, merged statistics and the coordinate system; one instance, created while the
 * class initializes, serves as the event source. Loading code fills the tables. setArea then
 * derives the bounds from points, error markers or images and sets both coordinate systems from
 * the y range, which getStreckeMasstab and getFlaecheMasstab read to scale distances and areas.
 * getState classifies what is loaded, removeAllElements resets everything, and every notification
 * reaches the registered listeners as event id 2001. The MENGE selection is edited through the
 * buildMenge and removeMenge overloads, and getRequiredObjects collects measurements or conditions
 * that belong together inside one Riss.
 */
package de.nordania.kafplot;

import de.nordania.geom.DPoint;
import de.nordania.geom.DPolygon;
import de.nordania.geom.DRectangle;
import de.nordania.kafplot.event.DataBaseEvent;
import de.nordania.kafplot.event.DataBaseListener;
import de.nordania.kafplot.io.dat.SteuerDaten;
import de.nordania.util.LongHashList;
import de.nordania.util.VoidEnumerator;

import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Container für alle Kartendaten.
 */
public final class DataBase {

  /**
   * Marker für Änderungen der DataBase.
   */
  public static boolean isSaved = true;

  /**
   * Marker für vollständige Statistik.
   */
  public static boolean hasStatistik = false;

  // KafPlot - Statuswerte

  public static final int CLOSE        = -1;
  /**
   * getState returns these codes. isEmpty treats EMPTY and CLOSE alike because both are zero or
   * less. CLOSE is returned only when nothing is loaded and kooSystem is -9 or lower, which is the
   * value removeAllElements sets.
   */
  public static final int EMPTY        =  0;
  public static final int ONLY_IMAGES  =  1;
  public static final int ONLY_POINTS  =  2;
  public static final int FULL         =  3;


  /**
   * Datentabellen.
   */
  public static final PunktTable          P       = new PunktTable(1f);
  public static final PunktIdentitaetTable P_IDENT= new PunktIdentitaetTable();
  /**
   * The six tables MG, MP, MM, MK, ME and MV, like BH and BB, hold Riss containers, as
   * getRequiredObjects casts their elements to Riss. getDataContainer maps the codes 201 to 206
   * and 601, 602 onto them.
   */
  public static final MessElementTable    MG      = new MessElementTable();
  public static final MessElementTable    MP      = new MessElementTable();
  public static final MessElementTable    MM      = new MessElementTable();
  public static final MessElementTable    MK      = new MessElementTable();
  public static final MessElementTable    ME      = new MessElementTable();
  public static final MessElementTable    MV      = new MessElementTable();
  /**
   * HN and HP are only tested by getState and cleared by removeAllElements in this class.
   */
  public static final MessElementTable    HN      = new MessElementTable();
  public static final MessElementTable    HP      = new MessElementTable();
  /**
   * T holds TrafoSystem objects. isNachweisPunkt, isTrafoPunkt and isDigitPunkt search the systems
   * with status 2, 8 or 9, and removeBestimmungen drops their TrafoPunkt entries by point number.
   */
  public static final TrafoSystemTable    T       = new TrafoSystemTable();
  public static final MessElementTable    BH      = new MessElementTable();
  public static final MessElementTable    BB      = new MessElementTable();

  /**
   * Points stored here get their umnum set back to -9 by resetNumbers.
   */
  public static final Vector	            UMNUM   = new Vector();
  /**
   * The current point selection, keyed like P by point number, since changeMenge looks old members
   * up by p.nr.
   */
  public static final PunktTable		      MENGE   = new PunktTable();

  public static final NummerierungsBezirkTable	NB      = new NummerierungsBezirkTable();
  /**
   * ALB is only cleared, reset and tested for emptiness here. FLST is the table whose entries and
   * lines flurstuecke and flurstueckLinien return.
   */
  public static final FlurstueckTable	    ALB     = new FlurstueckTable();
  public static final FlurstueckTable     FLST    = new FlurstueckTable();
  public static final GrundbuchTable      BUCH    = new GrundbuchTable();
  public static final GebaeudeTable	      GEB     = new GebaeudeTable();
  public static final TopObjectTable	    TOP     = new TopObjectTable();
  public static final BemerkungTable      BEM     = new BemerkungTable();
  /**
   * ERR entries are TextBox objects; setArea uses their catch points for the bounds when P is
   * empty.
   */
  public static final BemerkungTable      ERR     = new BemerkungTable();
  public static final ImageTable	        IMG     = new ImageTable();
  /**
   * removePunktMove and removeIdentitaet drop entries of PM and PI whose operation is 1, and mark
   * entries whose operation is 0 with 2 instead of removing them.
   */
  public static final PunktTable          PM      = new PunktTable(1f);
  public static final PunktTable          PI      = new PunktTable(1f);
  /**
   * Lazily filled caches for isFreeNutzungsartenPunkt and isFreeGebaeudePunkt. Only
   * removeAllElements sets them back to null, so lines added after the first lookup are not seen
   * until then.
   */
  public static PunktTable                SEARCH_NUTZ_POINTS = null;
  public static PunktTable                SEARCH_GEB_POINTS  = null;
  /**
   * hasPlotbox only tests this for null.
   */
  public static Plotbox                   PLOTBOX = null;

  public static int trafoSteps = 0;

  public static boolean isTested = true;

  // Steuerdaten
  public static SteuerDaten steuerDaten = null;

  // Kopfdaten für Projekt / Riss
  public static String projektFileName;
  public static String projekt;
  public static String kafDatVersion;
  public static String vermStelle;
  public static String adresse_1;
  public static String adresse_2;
  public static String adresse_3;
  public static String bearbeiter;

  public static String gemeinde;
  public static String gemarkung;
  public static String flur;
  public static String flurstueck;

  public static String katasterAmt;
  public static String antrag;

  /**
   * Unlike the other header strings, daten and kooSystemName are not set to null by
   * removeAllElements.
   */
  public static String daten;
  public static String kooSystemName;

  public static String source;

  // Bereich der geladenen Elemente
  public static double xmin;
  /**
   * Filled by setArea, and 0 before its first run. getAreaCenter and getBounds pass the y values
   * before the x values to DPoint and DRectangle, and isInArea excludes ymax but includes xmax.
   */
  public static double ymin;
  public static double xmax;
  public static double ymax;
  /**
   * setArea sets emax to the largest getSP, vmax to the largest getDS and dhmax to the largest
   * absolute dh of the points. Without points they are set to zero or stay at -Double.MAX_VALUE,
   * depending on the branch taken.
   */
  public static double emax;
  public static double vmax;
  public static double zmax;
  public static double amax;
  public static double smax;
  public static double dhmax;

  /**
   * Only zeroed by removeAllElements in this class.
   */
  public static double tvmax;
  public static double trmax;

  public static double maxAreaProportion;
  public static double maxAreaDifference;

  /**
   * For each value kind, slot 1 holds the smallest and slot 2 the largest per-entry value merged
   * by updateStatistik, and slot 3 the largest summary value. maxStatGrzw and maxStatEgk hold the
   * largest getMaxGrzw and getMaxEgk seen so far.
   */
  public static Stat4   maxStat     = new Stat4(null, null);
  public static int maxStatGrzw  = 0;
  public static int maxStatEgk   = 0;


  public static double KPG=  0.03;
  public static double KAPG= 0.08;
  public static double KFPG= 0.02;

  public static double maxEinrechenDistance = 0.04;
  public static double maxLinieDistance = 0.001;

  public static GregorianCalendar projektDate = new GregorianCalendar();

  // KOORDINATEN-SYSTEM
  private static int kooSystem  = -1;
  /**
   * Both systems start at -1, but the constructor, which runs during class initialization, sets
   * them to -9. setArea replaces both with the system found for the y range.
   */
  private static int numSystem  = -1;


  // LISTENER
  private static final Vector dbListeners = new Vector();
  /**
   * Only stored and read back through setWork and isWork here.
   */
  private static boolean isWork = false;


  // Singleton

  private static DataBase instance = new DataBase(1);


  /**
   * Kennzeichnet, daß die Tabellen von Methoden modifiziert werden (notwendig ??)
   */
  public static void setWork(boolean work) {
    isWork = work;
  }
  public static boolean isWork() {
    return isWork;
  }


  /**
   * Liefert true, wenn mindestens ein Image geladen ist.
   */
  public static boolean hasImages() {
    return (IMG.size()>0);
  }


  /**
   * Liefert die Instanz (Singleton).
   */
  public static DataBase getInstance() {
    // fireDataBaseEvent uses this same instance as the source of every event.
    return instance;
  }


  /**
   * Liefert true, wenn keine Kartendaten vorhanden sind.
   */
  public static boolean isEmpty() {
    // Data held only as points or only as images count as not empty, because ONLY_POINTS and
    // ONLY_IMAGES are positive.
    return getState() <= 0;
  }


  /*
   * Liefert den Aktuellen status.
   */
  public static int getState() {
    // P, P_IDENT, ME, NB, IMG, PM, PI, UMNUM and MENGE are left out of this test, so data held
    // only in them never makes the state FULL. For example, points plus ME measurements alone give
    // ONLY_POINTS.
    boolean empty = (
      MP.isEmpty() && MG.isEmpty() && MM.isEmpty() &&
      MK.isEmpty() && MV.isEmpty() &&
      HN.isEmpty() && HP.isEmpty() && T.isEmpty() &&
      BH.isEmpty() && BB.isEmpty() &&
      ALB.isEmpty() && FLST.isEmpty() &&
      GEB.isEmpty() && TOP.isEmpty() && BUCH.isEmpty() &&
      BEM.isEmpty() && ERR.isEmpty());

    // The checks run from most to least data. Any table above wins over points, and points win
    // over images. With nothing loaded, only kooSystem decides between EMPTY and CLOSE.
    if (!empty)
      return FULL;
    else if (!P.isEmpty())
      return ONLY_POINTS;
    else if (!IMG.isEmpty())
      return ONLY_IMAGES;
    else if (kooSystem > -9)
      return EMPTY;
    else
      return CLOSE;
  }


  /**
   * Entfernt alle Objekte
   */
  public void removeAllElements() {

    // P, P_IDENT, BUCH, PM and PI are emptied with clear and the other tables with
    // removeAllElements; ALB and FLST are also reset after being emptied.
    P.clear();
    P_IDENT.clear();

    MP.removeAllElements();
    MG.removeAllElements();
    MM.removeAllElements();
    MK.removeAllElements();
    ME.removeAllElements();
    MV.removeAllElements();

    T.removeAllElements();
    HN.removeAllElements();
    HP.removeAllElements();

    BH.removeAllElements();
    BB.removeAllElements();

    UMNUM.removeAllElements();
    MENGE.removeAllElements();

    NB.removeAllElements();
    ALB.removeAllElements();
    ALB.reset();
    FLST.removeAllElements();
    FLST.reset();
    BUCH.clear();
    GEB.removeAllElements();
    TOP.removeAllElements();

    BEM.removeAllElements();
    ERR.removeAllElements();

    PM.clear();
    PI.clear();

    // Dropping the caches makes the next free-point lookup rebuild them from the lines loaded at
    // that time.
    SEARCH_NUTZ_POINTS = null;
    SEARCH_GEB_POINTS  = null;

    projekt = null;
    projektFileName = null;
    kafDatVersion = null;
    vermStelle = null;
    adresse_1 = null;
    adresse_2 = null;
    adresse_3 = null;
    bearbeiter = null;

    gemeinde = null;
    gemarkung = null;
    flur = null;
    flurstueck = null;

    katasterAmt = null;
    antrag = null;

    source = null;

    isTested = true;
    trafoSteps = 0;

    // With -9 the scale methods take their default branch, and getState reports CLOSE once all
    // tables are empty.
    setKooSystem(-9);
    setNumSystem(-9);

    // The bounds xmin to ymax are left unchanged here; setArea recomputes them.
    emax = 0.0;
    vmax = 0.0;
    zmax = 0.0;
    tvmax = 0.0;
    trmax = 0.0;
    dhmax = 0.0;
    hasStatistik = false;
    // A fresh Stat4 drops the old extremes, and maxStatGrzw and maxStatEgk start again at 0.
    maxStat = new Stat4(null, null);
    maxStatGrzw = 0;
    maxStatEgk  = 0;

    System.gc();
  }


  /**
   * Update des zentralen Statistik-Objektes.
   */
  public void updateStatistik(Stat stat) {
    // Merges the per-entry and summary values into maxStat, then keeps the larger getMaxGrzw and
    // getMaxEgk and marks the statistics as present. A null stat passes the static merge but then
    // throws at stat.getMaxGrzw.
    updateStatistik(maxStat, stat);
    maxStatGrzw = Math.max(maxStatGrzw, stat.getMaxGrzw());
    maxStatEgk  = Math.max (maxStatEgk, stat.getMaxEgk());
    hasStatistik = true;
  }


  /**
   * statisches Update eines zentralen Statistik-Objektes.
   */
  public static void updateStatistik(Stat4 maxStat, Stat stat) {

	   // If either argument is null, the merge does nothing.
	   if(maxStat == null || stat == null) return;
	
    // Entries of stat are indexed from 1 to count inclusive. For each kind, entries accepted by
    // Stat.isValue lower slot 1 and raise slot 2; V and Gf are compared by absolute value, the
    // others with their sign. Example: if both V slots hold 4 and stat has V entries -5 and 3,
    // slot 1 goes 4 then 3 and slot 2 becomes 5. Every result is cast to short.
    for(int di=1; di<stat.count()+1; di++) {
      // Messwerte
      if(Stat.isValue(stat.getV (di)))
                         maxStat.setV  (1, (short)Math.min(maxStat.getV(1),  Math.abs(stat.getV(di))));
      if(Stat.isValue(stat.getV (di)))
                         maxStat.setV  (2, (short)Math.max(maxStat.getV(2),  Math.abs(stat.getV(di))));
      // Lagesignifikanz
      if(Stat.isValue(stat.getSaV (di)))
                         maxStat.setSaV(1, (short)Math.min(maxStat.getSaV(1),        stat.getSaV(di)));
      if(Stat.isValue(stat.getSaV (di)))
                         maxStat.setSaV(2, (short)Math.max(maxStat.getSaV(2),        stat.getSaV(di)));
      // Ergänzungsspannen
      if(Stat.isValue(stat.getEp (di)))
                         maxStat.setEp (1, (short)Math.min(maxStat.getEp(1),         stat.getEp(di)));
      if(Stat.isValue(stat.getEp (di)))
                         maxStat.setEp (2, (short)Math.max(maxStat.getEp(2),         stat.getEp(di)));
      // Einrechenabweichungen
      if(Stat.isValue(stat.getEv (di)))
                         maxStat.setEv (1, (short)Math.min(maxStat.getEv(1),         stat.getEv(di)));
      if(Stat.isValue(stat.getEv (di)))
                         maxStat.setEv (2, (short)Math.max(maxStat.getEv(2),         stat.getEv(di)));
      // normierte Verbesserungen
      if(Stat.isValue(stat.getNv (di)))
                         maxStat.setNv (1, (short)Math.min(maxStat.getNv(1),         stat.getNv(di)));
      if(Stat.isValue(stat.getNv (di)))
                         maxStat.setNv (2, (short)Math.max(maxStat.getNv(2),         stat.getNv(di)));
      // Tor
      if(Stat.isValue(stat.getGf (di)))
                         maxStat.setGf (1, (short)Math.min(maxStat.getGf(1),   Math.abs(stat.getGf(di))));
      if(Stat.isValue(stat.getGf (di)))
                         maxStat.setGf (2, (short)Math.max(maxStat.getGf(2),   Math.abs(stat.getGf(di))));
    }

    // Messwerte
    maxStat.setV (3, (short)Math.max(maxStat.getV (3), stat.getSumV ()));
    // Lagesignifikanz
    maxStat.setSaV(3, (short)Math.max(maxStat.getSaV(3), stat.getMaxSaV()));
    // For each kind, slot 3 keeps the larger of its old value and stat's summary value: sums for
    // V, Ep and Gf, maxima for SaV, SaN and Nv, getMidEv for Ev. These are taken without the
    // isValue check, and SaN is written only in slot 3.
    maxStat.setSaN(3, (short)Math.max(maxStat.getSaN(3), stat.getMaxSaN()));
    // Ergänzungsspannen
    maxStat.setEp (3, (short)Math.max(maxStat.getEp (3), stat.getSumEp ()));
    maxStat.setEv (3, (short)Math.max(maxStat.getEv (3), stat.getMidEv ()));
    // normierte Verbesserungen
    maxStat.setNv (3, (short)Math.max(maxStat.getNv (3), stat.getMaxNv ()));
    // Tor
    maxStat.setGf (3, (short)Math.max(maxStat.getGf (3), stat.getSumGf ()));

  }


  /**
   * Liefert die Gelaendehoehe
   */
  public static double getGelHoehe() {
    // Without control data the terrain height is 0, so the height factor in the scale methods is
    // 1, or 1 + 40/6380000 for system 489.
    if(steuerDaten != null)
    	return steuerDaten.getHoehe();
    else
    	return 0.0;
  }


  /**
   * Liefert die Genauigkeit f. lineare Anpassungen
   */
  public static double getNvGrenz() {
    // 3.3 is the fallback used when no control data are loaded.
    if(steuerDaten != null)
    	return steuerDaten.getK();
    else
    	return 3.3;
  }


  /**
   * Setzt die Gelaendehoehe.
   */
  public static void setGelHoehe(double h) {
    // Creates and keeps control data on first use, so the height is stored rather than lost.
    if(steuerDaten == null)
    	steuerDaten = new SteuerDaten("AutoCreate");

    steuerDaten.setHoehe(h);
  }


  /**
   * Liefert die Steuerdaten zur Transformation.
   */
  public static SteuerDaten getSteuerDaten() {
    // Without stored control data, a new object is built on every call and not kept, so changes
    // made to it do not reach steuerDaten. setGelHoehe is the method here that creates stored
    // control data.
    return steuerDaten != null ? steuerDaten : new SteuerDaten("AutoCreate");
  }


  /**
   * Initialisiert die Datenbank
   */
  public static void init() {
    // Sends the same update id 2001 that every other notification in this class uses.
    fireDataBaseEvent(2001);
  }


  /**
   * Fügt ein Image hinzu
   */
  public static void addImage(GeoImage image) {
    // prüfen ob der Image-Name schon existiert---------------
    String name = image.getName();
    // The loop reruns until a full pass finds no equal name, and each new name is built from the
    // original name. Example: with "A" and "A (1)" loaded, adding "A" renames it to "A (1)" on
    // meeting "A", then to "A (2)" on meeting "A (1)". The next pass finds no match, so "A (2)" is
    // stored.
    int count   = 0;
    boolean found;

    do {
      found = false;
      Enumeration enu = IMG.elements();
      while (enu.hasMoreElements()) {
        GeoImage img = (GeoImage) enu.nextElement();
        if (img.getName().equals(image.getName())) {
          image.setName(name + " (" + (++count) + ")");
          found = true;
        }
      }
    } while (found);
    //---------------------------------------------------------
    IMG.addElement(image);
    // The image location is registered as a listener, so it receives this event and every later
    // one.
    addDataBaseListener(image.getImageLocation());

    fireDataBaseEvent(2001);
  }


  /**
   * Update eines Images, durch Objektänderung in Table
   */
  public static void updateImage(GeoImage image) {
    // The image argument is not used; the method only notifies the listeners.
    fireDataBaseEvent(2001);
  }


  /**
   * Fügt einen Listener hinzu, welcher das Ereignis bei PlotEinheiten auslösen soll
   */
  public static void addDataBaseListener(DataBaseListener dbl) {
    // Vector.contains uses equals, so a listener equal to a registered one is not added twice.
    if ( !dbListeners.contains(dbl)) dbListeners.addElement(dbl);
  }


  /**
   * Entfernt einen Listener aus der Liste
   */
  public static void removeDataBaseListener(DataBaseListener dbl) {
    dbListeners.removeElement(dbl);
  }


  /**
   * Löst ein Update-Ereignis aus
   */
  public static void sendUpdateEvent() {
    fireDataBaseEvent(2001);
  }


  /**
   * Löst ein Update-Ereignis aus
   */
  private static void fireDataBaseEvent(int id) {
    // Listeners are called synchronously, in registration order, on the calling thread.
    DataBaseEvent pe = new DataBaseEvent(getInstance(), id);

    for (Enumeration enu = dbListeners.elements(); enu.hasMoreElements();)
      ((DataBaseListener) enu.nextElement()).dataBaseUpdated(pe);
  }


  /**
   * Setzt das Koordinatensystem der Nummerierung.
   */
  public static void setNumSystem(int num) {
    numSystem = num;
  }
  public static int getNumSystem() {
    return numSystem;
  }
  public static String getNumSystemName() {
    return KoordinatenSystem.getSystemName(numSystem);
  }


  /**
   * Setzt das Koordinatensystem.
   */
  public static void setKooSystem(int kS) {
    kooSystem = kS;
  }


  /**
   * Liegt die Strecke x auf Hoehe y
   */
  public static double getStreckeMasstab(DPoint p) {
    return getStreckeMasstab(p.y);
  }

  public static double getStreckeMasstab(double y) {

    // liefert ein Faktor mit dem die Strecke des Kartenrisses multipliziert werden muß
    // um die Natur-Strecke zu bekommen
    double r = (y - (1000000 * (int) (y / 1e6) + 500000)) / 1000;

    // r, computed above, is the distance in kilometres of y from the centre of its million block,
    // that is block start plus 500000. Example: y = 3512345 gives (int)3.512345 = 3, centre
    // 3500000 and r = 12345/1000 = 12.345.
    double strMasst = 1.0, hoeMasst = 1.0;

    // kooSystem comes from setArea; after removeAllElements it is -9 and the default branch
    // applies.
    switch (kooSystem) {
      case 150:
        // Example with r = 12.345: r*r is about 152.40, and divided by 81408800 that is about
        // 0.0000019, so strMasst is about 1.0000019.
        strMasst = 1.0 + r * r / 81408800;
        // Example: a terrain height of 100 gives 1 + 100/6380000, about 1.0000157.
        hoeMasst = 1.0 + getGelHoehe() / 6380000;
        break;

      case 489:
        strMasst = 1.0 + r * r / 81408800;
        // For 489 the height is raised by 40 and the distance factor is further multiplied by
        // 0.9996.
        hoeMasst = 1.0 + (getGelHoehe() + 40) / 6380000;
        strMasst *= 0.9996;
        break;

      default:
        hoeMasst = 1.0 + getGelHoehe() / 6380000;
    }

    // Evaluates as (1/strMasst)*hoeMasst. With the numbers above this is about 1.0000157/1.0000019
    // = 1.0000138, so a map distance of 1000 becomes about 1000.0138.
    return 1.0 / strMasst * hoeMasst;
  }


  /**
   * Liegt die Flaeche x,y auf Hoehe z
   */
  public static double getFlaecheMasstab(DPoint p) {
    return getFlaecheMasstab(p.y);
  }

  public static double getFlaecheMasstab(double y) {

    // liefert ein Faktor mit dem die Flaeche des Kartenrisses multipliziert werden muß
    // um die Natur-Flaeche zu bekommen
    double r = (y - (1000000 * (int) (y / 1e6) + 500000)) / 1000;

    double strMasst = 1.0, hoeMasst = 1.0;

    switch (kooSystem) {
      case 150:
        strMasst = 1.0 + r * r / 81408800;
        hoeMasst = 1.0 + getGelHoehe() / 6380000;
        break;

      case 489:
        strMasst = 1.0 + r * r / 81408800;
        hoeMasst = 1.0 + (getGelHoehe() + 40) / 6380000;
        strMasst *= 0.9996;
        break;

      default:
        hoeMasst = 1.0 + getGelHoehe() / 6380000;
    }

    // Both factors are squared: with the example values about 1.0000314/1.0000038 = 1.0000276, so
    // a map area of 10000 becomes about 10000.276.
    return 1.0 / (strMasst * strMasst) * (hoeMasst * hoeMasst);
  }


  /**
   * Liefert das aktuelle Koordinatensystem.
   */
  public static int getKooSystem() {
    return kooSystem;
  }
  public static String getKooSystemName() {
    return KoordinatenSystem.getSystemName(kooSystem);
  }


  /**
   * Liefert den Mittelpunkt des Bereichs.
   */
  public static DPoint getAreaCenter() {
    // Built y first, like every DPoint in this class; before the first setArea all bounds are 0.
    return new DPoint( (ymin + ymax) / 2.0, (xmin + xmax) / 2.0);
  }


  /**
   * Liefert den Bereich als Rechteck.
   */
  public DRectangle getBounds() {
    // Width is the y range and height the x range, starting at (ymin, xmin).
    return new DRectangle(ymin, xmin, ymax - ymin, xmax - xmin);
  }


  /**
   * Setzt den Bereich neu.
   */
  public void setArea() {
    // Starts from extreme sentinels so that the first value seen becomes both minimum and maximum.
    // The sources are tried in the order points, error catch points, images; with none of them a
    // box from 0 to 1000 is used.
    xmin = Double.MAX_VALUE;
    ymin = Double.MAX_VALUE;
    xmax = -Double.MAX_VALUE;
    ymax = -Double.MAX_VALUE;
    emax = -Double.MAX_VALUE;
    vmax = -Double.MAX_VALUE;
    dhmax = -Double.MAX_VALUE;

    if ( !P.isEmpty()) {
      for (Enumeration enu = P.elements(); enu.hasMoreElements();) {
        Punkt pnkt = (Punkt) enu.nextElement();

        xmin = Math.min(xmin, pnkt.x);
        ymin = Math.min(ymin, pnkt.y);
        xmax = Math.max(xmax, pnkt.x);
        ymax = Math.max(ymax, pnkt.y);
        emax = Math.max(emax, pnkt.getSP());
        vmax = Math.max(vmax, pnkt.getDS());
        dhmax = Math.max(dhmax, Math.abs(pnkt.dh));
      }
    }
    else if ( !ERR.isEmpty()) {
      for (Enumeration enu = ERR.elements(); enu.hasMoreElements();) {
        DPoint pnkt = ( (TextBox) enu.nextElement()).getCatchPoint();

        xmin = Math.min(xmin, pnkt.x);
        ymin = Math.min(ymin, pnkt.y);
        xmax = Math.max(xmax, pnkt.x);
        ymax = Math.max(ymax, pnkt.y);
      }
    }
    else if ( !IMG.isEmpty()) {
      for (Enumeration enu = IMG.elements(); enu.hasMoreElements();) {

        GeoImageLocation image = ( (GeoImage) enu.nextElement()).getImageLocation();

        // An image with a size spans x from X minus height*scale up to X, and y from Y to Y plus
        // width*scale. Example: X 5000, Y 2000, width 100, height 50 and scale 0.5 give x 4975 to
        // 5000 and y 2000 to 2050.
        if ( (image.getWidth() != 0.0) && (image.getHeight() != 0.0)) {
          xmin = Math.min(xmin, image.getX() - image.getHeight() * image.getScale());
          ymin = Math.min(ymin, image.getY());
          xmax = Math.max(xmax, image.getX());
          ymax = Math.max(ymax, image.getY() + image.getWidth() * image.getScale());
        }
        else {
          // An image with zero width or height replaces the bounds gathered so far with the 0 to
          // 1000 box; later images in the loop are then merged into that box.
          xmin = 0.0;
          ymin = 0.0;
          xmax = 1000.0;
          ymax = 1000.0;
          emax = 0.0;
          vmax = 0.0;
          dhmax = 0.0;
        }
      }
    }
    else {
      xmin = 0.0;
      ymin = 0.0;
      xmax = 1000.0;
      ymax = 1000.0;
      emax = 0.0;
      vmax = 0.0;
      dhmax = 0.0;
    }
    // Both coordinate systems follow from the y range, so the scale factors may change after every
    // setArea.
    int systemOf = KoordinatenSystem.getSystemOf(ymin, ymax);
    DataBase.setKooSystem(systemOf);
    DataBase.setNumSystem(systemOf);
  }

  /**
   * Liefert true, wenn die Koordinaten im Bereich liegen.
   */
  public static boolean isInArea(double y, double x) {
    // ymax is excluded but xmax is included, so a point exactly on the ymax edge counts as
    // outside.
    return ( (y >= ymin) && (y < ymax) && (x >= xmin) && (x <= xmax));
  }


  /**
   * Liefert die Anzahl der unterschiedlichen Punktarten.
   */
  public String getElements() {
    // Points are counted by getPs: 1 into NP, 2 into NF, 0 into NI, -2 into NA and -9 into NG. Any
    // other value is not counted.
    int NA = 0, NF = 0, NI = 0, NP = 0, NG = 0;

    for (Enumeration enu = P.elements(); enu.hasMoreElements();) {
      switch ( ( (Punkt) enu.nextElement()).getPs()) {
        case 1:
          NP++;break;
        case 2:
          NF++;break;
        case 0:
          NI++;break;
        case -2:
          NA++;break;
        case -9:
          NG++;break;
      }
    }
    int NM = MP.countObjects() + MG.countObjects() + MM.countObjects() +
             MK.countObjects() + ME.countObjects() + MV.countObjects();
    // The order is NP, NF, NA, NI, NG, then NM, the object count of the six measurement tables.
    // Example: 3 points with ps 1, 2 with ps 0 and 7 measurement objects give "3 0 0 2 0 7".
    return new String(NP + " " + NF + " " + NA + " " + NI + " " + NG + " " + NM);
  }


  public int getDynamicPoints() {
    int NKI = 0;

    for (Enumeration enu = P.elements(); enu.hasMoreElements();) {
      int ps = ( (Punkt) enu.nextElement()).getPs();
      // ps 2 and 0 are the NF and NI groups of getElements.
      if (ps == 2 || ps == 0) {
        NKI++;
      }
    }
    return NKI;
  }


  public boolean hasDynamicPoints() {

    for (Enumeration enu = P.elements(); enu.hasMoreElements();) {
      int ps = ( (Punkt) enu.nextElement()).getPs();
      // Stops at the first such point, whereas getDynamicPoints counts them all.
      if (ps == 2 || ps == 0) {
        return true;
      }
    }

    return false;
  }


  /**
   * Liefert die Streckenlänge zwischen zwei Punkten.
   */
  public static double getStrecke(Linie l) {
    return getStrecke(l.pa, l.pe);
  }

  public static double getStrecke(Punkt p1, Punkt p2) {
    // The plane distance is scaled by the factor at the mean y of both points. Example: points 30
    // apart in x and 40 apart in y give 50 times that factor.
    return getStreckeMasstab( (p1.y + p2.y) / 2) *
           Math.sqrt( ( (p2.x - p1.x) * (p2.x - p1.x) + (p2.y - p1.y) * (p2.y - p1.y)));
  }


  /**
   * Liefert den Grenzpunkt zum übergebenen Hashkey
   */
  public Punkt searchPunkt(long nr) {
    // As in changeMenge, a key that is not present yields null.
    return (Punkt)P.get(nr);
  }


  /**
   * Liefert den Grenzpunkt zum übergebenen Hashkey
   */
  public Punkt searchUmnumPunkt(long umnum) {
    // A linear scan that returns the first point whose umnum matches, or null. resetNumbers sets
    // the UMNUM points to -9, so a search for -9 can return any of them.
    for (Enumeration enu = P.elements(); enu.hasMoreElements();) {
      Punkt pnkt = (Punkt) enu.nextElement();
      if (pnkt.getUmnum()==umnum) return pnkt;
    }
    return null;
  }


  /**
   * Liefert den Abstand des Punktes von einer Line (Gerade)
   */
  public double getAbstandVonLinie(Punkt p1, Punkt p2, Punkt pq) {
    // Angles are measured from p1 with atan2(dy, dx). The result is the scaled length from p1 to
    // pq times the sine of the angle between the line and pq, negated, so its sign tells the side.
    // Example: p1 at x 0 y 0, p2 at x 10 y 0 and pq at x 0 y 5 give alpha1 0, alpha2 pi/2,
    // sin(-pi/2) = -1 and a result of +5 times the scale factor.
    double alpha1 = Math.atan2(p2.y - p1.y, p2.x - p1.x);
    double alpha2 = Math.atan2(pq.y - p1.y, pq.x - p1.x);
    return -getStrecke(p1, pq) * Math.sin(alpha1 - alpha2);
  }

  public double getAbstandVonLinie(Linie l, Punkt p) {
    return getAbstandVonLinie(l.pa, l.pe, p);
  }


  /**
   * Liefert die Streckengenauigkeit nach den Katasterparametern.
   */
  public double getKatasterStreckenGenauigkeit(double strecke, float g) {
    // The length is used by absolute value, so its sign does not matter. With USE_GEWICHTE the
    // result is divided by the square root of g; a weight of 0 then gives Infinity and a negative
    // weight gives NaN.
    double x = Math.abs(strecke);
    double result = (KatasterParameter.A1 + KatasterParameter.A2 * x +
                     KatasterParameter.A3 * Math.sqrt(x) ) * KatasterParameter.AF;
    return KatasterParameter.USE_GEWICHTE ? result / Math.sqrt(g) : result;
  }


  // Nummerierungsfunktionen -------------------------------------------------------------

  /**
   * Setzt die Umnummerung auf -9 zurück.
   */
  public static void resetNumbers() {
    // Resets umnum of the UMNUM points, then NB, then recomputes nb of every point from getLongNb.
    // UMNUM itself keeps its points.
    for (Enumeration e = UMNUM.elements(); e.hasMoreElements();) {
      ( (Punkt) e.nextElement()).setUmnum(-9L);
    }
    NB.reset();
    for (Enumeration e = P.elements(); e.hasMoreElements();) {
      Punkt p = (Punkt) e.nextElement();
      p.nb = p.getLongNb();
    }
  }


  // Mengenfunktionen --------------------------------------------------------------------

  /**
   * Liefert true, wenn eine Plotbox gesetzt ist
   */
  public static boolean hasPlotbox() {
    return (PLOTBOX != null);
  }


  /** Liefert true, wenn die Menge gefuellt ist */
  public static boolean hasMenge(){
  	return MENGE.size()>0;
  }

  /**
   * Kehrt die Menge um: alle bisher nicht enthaltenen Punkte bilden die neue Menge
   */
  public static void changeMenge() {
    // The old selection is cloned before clearing, because its members are still looked up while
    // the new selection is filled. Example: P holding 1, 2 and 3 with selection {2} yields {1, 3};
    // selected points missing from P are dropped.
    LongHashList backup = (PunktTable)MENGE.clone();
    MENGE.removeAllElements();
    for (Enumeration e = P.elements(); e.hasMoreElements();) {
      Punkt p = (Punkt) e.nextElement();
      if (backup.get(p.nr)==null)
        MENGE.put(p);
    }
  }


  /**
   * Löscht die Menge
   */
  public static void removeMenge() {
    MENGE.removeAllElements();
  }

  /**
   * Löscht den übergebenen Punkt in der Menge
   */
  public static int removeMenge(Punkt p) {
    // The return values 1 or 0 let callers add up how many points changed.
    if (MENGE.contains(p)) {
      MENGE.removeElement(p);
      return 1;
    }
    else
      return 0;
  }

  /**
   * Löscht gefilterte Punkte aus der Menge
   */
  public static int removeMenge(PunktTable table) {
    int num = 0;
    for (Enumeration e = table.elements(); e.hasMoreElements();) {
      Punkt p = (Punkt) e.nextElement();
      if (MENGE.contains(p)) {
        MENGE.removeElement(p);
        num++;
      }
    }
    return num;
  }


  /**
   * Löscht gefilterte Punkte aus der Menge
   */
  public static int removeMenge(DPolygon polygon) {
    // Only visible points of P inside the polygon count, and the polygon is tested with y before
    // x.
    int num = 0;
    for (Enumeration e = P.elements(); e.hasMoreElements();) {
      Punkt p = (Punkt) e.nextElement();
      if (p.isVisible() && MENGE.contains(p) && polygon.contains(p.y, p.x)) {
        MENGE.removeElement(p);
        num++;
      }
    }
    return num;
  }


  /**
   * Fügt alle gefilterten Punkte der Menge hinzu
   */
  public static int buildMenge(DPolygon polygon) {
    // Uses the same filter as the polygon removeMenge but adds the points not yet selected,
    // returning how many were added.
    int num = 0;
    for (Enumeration e = P.elements(); e.hasMoreElements();) {
      Punkt p = (Punkt) e.nextElement();
      if (p.isVisible() && !MENGE.contains(p) && polygon.contains(p.y, p.x)) {
        MENGE.addElement(p);
        num++;
      }
    }
    return num;
  }


  /**
   * Fügt den übergebenen Punkt der Menge hinzu
   */
  public static int buildMenge(Punkt p) {
    if (!MENGE.contains(p)) {
      MENGE.addElement(p);
      return 1;
    }
    else
      return 0;
  }


  /**
   * Fügt alle gefilterten Punkte der Menge hinzu
   */
  public static int buildMenge(PunktTable table) {
    // Takes points from the given table, not from P, and skips those already selected.
    int num = 0;
    for (Enumeration e = table.elements(); e.hasMoreElements();) {
      Punkt p = (Punkt) e.nextElement();
      if (!MENGE.contains(p)) {
        MENGE.addElement(p);
        num++;
      }
    }
    return num;
  }


  /**
   * Fügt alle gefilterten Punkte der Menge hinzu
   */
  public static int buildMenge(PunktFilter filter) {
    int num = 0;
    for (Enumeration e = P.elements(); e.hasMoreElements();) {
      Punkt p = (Punkt) e.nextElement();
      // contains is checked first, so the filter is only asked about points not yet selected.
      if (!MENGE.contains(p) && filter.isValidValue(p)) {
        MENGE.addElement(p);
        num++;
      }
    }
    return num;
  }


  /**
   * Löscht gefilterte Punkte aus der Menge
   */
  public static int removeMenge(PunktFilter filter) {
    int num = 0;
    for (Enumeration e = P.elements(); e.hasMoreElements();) {
      Punkt p = (Punkt) e.nextElement();
      // The filter is only asked about points that are currently selected.
      if (MENGE.contains(p) && filter.isValidValue(p)) {
        MENGE.removeElement(p);
        num++;
      }
    }
    return num;
  }


  /**
   * Liefert true, wenn der Punkt ein Punkt einer Messung ist
   */
  public boolean isGpsPunkt(Punkt p) {
    if (MG.contains(p))
      return true;
    else
      return false;
  }

  /**
   * Liefert true, wenn der Punkt ein Punkt einer Messung ist
   */
  public boolean isAufnahmePunkt(Punkt p) {
    // Only MP, MG and MM are searched; the other measurement tables do not count.
    if (MP.contains(p))
      return true;
    if (MG.contains(p))
      return true;
    if (MM.contains(p))
      return true;
    else
      return false;
  }
  
  
  /**
   * 
   * prüft, ob der Punkt ein freier Nutzungsartenpunkt ist
   */
  public static boolean isFreeNutzungsartenPunkt(Punkt p) {
    // A point qualifies only if getPa is at most -1 and getOska is at most 0. On first use the
    // cache collects every endpoint passing that same test from flurstück lines with oska 241;
    // later calls only look the point up there.
    if (p.getPa()<=-1&&p.getOska()<=0) {
      if (SEARCH_NUTZ_POINTS==null) {
        SEARCH_NUTZ_POINTS = new PunktTable(1f);
        for (Enumeration en = flurstueckLinien(); en.hasMoreElements(); ) {
          Linie l = (Linie)en.nextElement();
          if (l.getOska()==241) {
            if (l.pa!=null&&l.pa.getPa()<=-1&&l.pa.getOska()<=0)
              SEARCH_NUTZ_POINTS.put(l.pa);
            if (l.pe!=null&&l.pe.getPa()<=-1&&l.pe.getOska()<=0)
              SEARCH_NUTZ_POINTS.put(l.pe);
          }
        }
      }
      return SEARCH_NUTZ_POINTS.contains(p);
    }
    return false;
  }
   
  
  /**
   * 
   * prüft, ob der Punkt ein freier Gebäudepunkt ist
   */
  public static boolean isFreeGebaeudePunkt(Punkt p) {
    // Uses the same test and cache scheme as isFreeNutzungsartenPunkt, but collects endpoints of
    // all building lines, without an oska filter.
    if (p.getPa()<=-1 && p.getOska()<=0) {
      if (SEARCH_GEB_POINTS == null) {
        SEARCH_GEB_POINTS = new PunktTable(1f);
        for (Enumeration en = gebaeudeLinien(); en.hasMoreElements(); ) {
          Linie l = (Linie)en.nextElement();
          if (l.pa!=null&&l.pa.getPa()<=-1&&l.pa.getOska()<=0)
            SEARCH_GEB_POINTS.put(l.pa);
          if (l.pe!=null&&l.pe.getPa()<=-1&&l.pe.getOska()<=0)
            SEARCH_GEB_POINTS.put(l.pe);
        }
      }
      return SEARCH_GEB_POINTS.contains(p);
    }
    return false;
  }
  

  /**
   * Liefert true, wenn der Punkt ein originaler Kartenaufnahmepunkt ist
   */
  public boolean isNachweisPunkt(Punkt p) {
    // Searches transformation systems with status 2 first, then falls back to MK.
    for (int i = 0; i < T.size(); i++) {
      TrafoSystem ts = (TrafoSystem) T.elementAt(i);
      if (ts.getStatus() == 2 &&
      ts.contains(p))
        return true;
    }
    return MK.contains(p);
  }


  /**
   * Liefert true, wenn der Punkt ein Transformationspunkt in Riss und Nachweis ist
   */
  public boolean isTrafoPunkt(Punkt p) {
    // Only systems with status 8 are searched; unlike isNachweisPunkt there is no fallback table.
    for (int i = 0; i < T.size(); i++) {
      TrafoSystem ts = (TrafoSystem) T.elementAt(i);
      if (ts.getStatus() == 8 &&
      ts.contains(p))
        return true;
    }
    return false;
  }


  /**
   * Liefert true, wenn der Punkt ein Punkt der Umnummerungsmessung ist
   */
  public boolean isDigitPunkt(Punkt p) {
    for (int i = 0; i < T.size(); i++) {
      TrafoSystem ts = (TrafoSystem) T.elementAt(i);
      if (ts.getStatus() == 9 &&
      ts.contains(p))
        return true;
    }
    return false;
  }


  /**
   * Liefert true, wenn der Punkt in einer Homogenisierung enthalten ist
   */
  public boolean isHomogenisierungPunkt(Punkt p) {
    return BH.contains(p);
  }


  /**
   * Liefert true, wenn der Punkt in mindestens zwei Messungen der Art 200 des Einrechenrisses enthalten ist
   */
  public boolean isSchnittPunkt(Punkt p) {
    // Counts art 200 measurements in ME that contain the point, and returns as soon as the second
    // one is found.
    int z = 0;
    for (Enumeration en = ME.objects(); en.hasMoreElements(); ) {
      Messung m = (Messung)en.nextElement();
      if (m.getMessungsArt()==200) {
        if (m.contains(p)&&++z>=2)
          return true;
      }
    }
    return z>=2;
  }

  /**
   * Löscht die übergebene Identität
   */
  public void removeIdentitaet(Identitaet i) {
    // Operation 1 entries are removed from PI, operation 0 entries are kept but marked 2, and
    // other values are left unchanged.
    int operation = i.getOperation();
    if (operation == 1)
      PI.remove(i);
    else if (operation == 0)
      i.setOperation(2);
  }


  /**
   * Löscht den übergebenen PunktMove
   */
  public void removePunktMove(PunktMove pm) {
    int operation = pm.getOperation();
    if (operation == 1)
      PM.remove(pm);
    else if (operation == 0)
      pm.setOperation(2);
  }


  /**
   * Fordert ein Datenobjekt mit übergebener Art an
   */
  public static DataContainerTable getDataContainer(int art){
    // Unknown codes yield null, so callers must check the result.
    switch(art){
      case 201:	return (DataContainerTable)MG;
      case 202:	return (DataContainerTable)MP;
      case 203:	return (DataContainerTable)MM;
      case 204:	return (DataContainerTable)MK;
      case 205:	return (DataContainerTable)MV;
      case 206:	return (DataContainerTable)ME;
      case 601:	return (DataContainerTable)BH;
      case 602:	return (DataContainerTable)BB;
      default: return null;
    }
  }


  // ENUMERATOR-Funktionen ---------------------------------------------------------------


  /**
   * Liefert alle Punkte.
   */
  public static Enumeration punkte() {
    return P.elements();
  }


  /**
   * Liefert alle Messungen der Rissdatei.
   */
  public static Enumeration messRisse() {
    return (new MessungRissEnumerator());
  }


  /**
   * Liefert die Messungen der Polarrisse.
   */
  public static Enumeration polarRisse() {
    // The Risse methods enumerate the Riss containers of a table, while the Messungen methods use
    // dataObjects, which the line methods below also use and whose items callers cast to Linie.
    return MP.elements();
  }


  /**
   * Liefert die Messungen der GPS-Risse.
   */
  public static Enumeration gpsRisse() {
    return MG.elements();
  }


  /**
   * Liefert die Messungen der Messbandrisse.
   */
  public static Enumeration messbandRisse() {
    return MM.elements();
  }


  /**
   * Liefert die Messungen der Kataster-Risse.
   */
  public static Enumeration katasterRisse() {
    return MK.elements();
  }


  /**
   * Liefert die Messungen der Einrechen-Risse.
   */
  public static Enumeration einrechenRisse() {
    return ME.elements();
  }


  /**
   * Liefert die Messungen der Koordinaten-Risse.
   */
  public static Enumeration vorgabeRisse() {
    return MV.elements();
  }


  /**
   * Liefert alle Messungen der Rissdatei.
   */
  public static Enumeration messungen() {
    return (new MessungEnumerator());
  }


  /**
   * Liefert die Messungen des Polarriß's.
   */
  public static Enumeration polarMessungen() {
    return MP.dataObjects();
  }


  /**
   * Liefert die Messungen des GPS-Riß's.
   */
  public static Enumeration gpsMessungen() {
    return MG.dataObjects();
  }


  /**
   * Liefert die Messungen des Messband-Riß's.
   */
  public static Enumeration messbandMessungen() {
    return MM.dataObjects();
  }


  /**
   * Liefert die Messungen des Kataster-Riß's.
   */
  public static Enumeration katasterMessungen() {
    return MK.dataObjects();
  }


  /**
   * Liefert die Messungen des Einrechen-Riß's.
   */
  public static Enumeration einrechenMessungen() {
    return ME.dataObjects();
  }


  /**
   * Liefert die Messungen des Koordinaten-Riss's.
   */
  public static Enumeration vorgabeMessungen() {
    return MV.dataObjects();
  }


  /**
   * Liefert alle  Bedingungsetzungs-Objekte.
   */
  public static Enumeration allBedingungRisse() {
    return (new BedingungRissEnumerator());
  }


  /**
   * Liefert alle Bedingungen der Adjustierung.
   */
  public static Enumeration bedingungen() {
    return BB.dataObjects();
  }


  /**
   * Liefert alle Bedingungen der Homogenisierung.
   */
  public static Enumeration homogenisierungen() {
    return BH.dataObjects();
  }


  /**
   * Liefert alle Bedingungen.
   */
  public static Enumeration allBedingungen() {
    return new BedingungEnumerator();
  }


  /**
   * Liefert alle Transformationspunkte.
   */
  public static Enumeration trafoPunkte() {
    return T.dataObjects();
  }


  /**
   * Liefert alle Flurstücke.
   */
  public static Enumeration flurstuecke() {
    return FLST.elements();
  }


  /**
   * Liefert alle Gebäude.
   */
  public static Enumeration gebaeude() {
    return GEB.elements();
  }


  /**
   * Liefert alle Top-Objekte
   */
  public static Enumeration topObjekte() {
    return TOP.elements();
  }


  /**
   * Liefert alle Objekte.
   */
  public static Enumeration objekte() {
    return (new ObjektEnumerator());
  }


  /**
   * Liefert alle Bestaende.
   */
  public static Enumeration bestaende() {
    return BUCH.elements();
  }


  /**
   * Liefert alle Linien aller Flurstücke.
   */
  public static Enumeration flurstueckLinien() {
    return FLST.dataObjects();
  }


  /**
   * Liefert alle Linien aller Gebäude.
   */
  public static Enumeration gebaeudeLinien() {
    return GEB.dataObjects();
  }


  /**
   * Liefert alle Linien aller Top-Objekte.
   */
  public static Enumeration topLinien() {
    return TOP.dataObjects();
  }


  /**
   * Liefert alle Images.
   */
  public static Enumeration images() {
    return IMG.elements();
  }


  /**
   * Liefert alle Fehlerobjekte.
   */
  public static Enumeration errors() {
    return ERR.elements();
  }


  /**
   * Liefert alle Elemente des übergebenen Objekts.
   */
  public static Enumeration elementsOf(Object o) {
    // The first matching type decides, and an object of no listed type gets an empty enumeration.
    if (o instanceof Flurstueck)
      return flurstuecke();
    else if (o instanceof Gebaeude)
      return gebaeude();
    else if (o instanceof TopObject)
      return topObjekte();
    else if (o instanceof GeoImage)
      return images();
    else if (o instanceof Messung)
      return messungen();
    else if (o instanceof Bedingung)
      return allBedingungen();
    else if (o instanceof Punkt)
      return punkte();
    else if (o instanceof ErrorObject)
      return errors();
    else
      return (new VoidEnumerator());
  }


  /**
   * Prüft ob eine Grenze in der DataBase existiert
   */
  public boolean containsIgnoreArt(Linie line) {
    // Compares with equalsIgnoreArt against flurstück, building and top lines in that order, and
    // stops at the first match.
    Linie l;
    for (Enumeration enu = flurstueckLinien(); enu.hasMoreElements(); ) {
      l = (Linie) enu.nextElement();
      if (l.equalsIgnoreArt(line))
        return true;
    }
    for (Enumeration enu = gebaeudeLinien(); enu.hasMoreElements(); ) {
      l = (Linie) enu.nextElement();
      if (l.equalsIgnoreArt(line))
        return true;
    }
    for (Enumeration enu = topLinien(); enu.hasMoreElements(); ) {
      l = (Linie) enu.nextElement();
      if (l.equalsIgnoreArt(line))
        return true;
    }
    return false;
  }


  /**
   * Liefert alle Linien, nach Art und Ebene geschlüsselt.
   */
  public Hashtable getLinien() {
    Linie linie;
    // Lines without an end point are skipped. A later line with the same key replaces an earlier
    // one, so top lines win over building lines, and building lines over flurstück lines.
    Hashtable lines = new Hashtable();
    for (Enumeration enu = flurstueckLinien(); enu.hasMoreElements(); ) {
      linie = (Linie) enu.nextElement();
      if (linie.pe==null)
        continue;
      lines.put(linie.getArtEbeneHashKey(), linie);
    }
    for (Enumeration enu = gebaeudeLinien(); enu.hasMoreElements(); ) {
      linie = (Linie) enu.nextElement();
      if (linie.pe==null)
        continue;
      lines.put(linie.getArtEbeneHashKey(), linie);
    }
    for (Enumeration enu = topLinien(); enu.hasMoreElements(); ) {
      linie = (Linie) enu.nextElement();
      if (linie.pe==null)
        continue;
      lines.put(linie.getArtEbeneHashKey(), linie);
    }
    return lines;
  }


  /**
   * Liefert alle Linien, nach Art, Ebene und Oska geschlüsselt.
   */
  public Hashtable getOskaLinien() {
    Linie linie;
    // Works like getLinien, but the key also includes the oska, so lines that differ only in oska
    // are kept apart.
    Hashtable lines = new Hashtable();
    for (Enumeration enu = flurstueckLinien(); enu.hasMoreElements(); ) {
      linie = (Linie) enu.nextElement();
      if (linie.pe==null)
        continue;
      lines.put(linie.getArtEbeneOskaHashKey(), linie);
    }
    for (Enumeration enu = gebaeudeLinien(); enu.hasMoreElements(); ) {
      linie = (Linie) enu.nextElement();
      if (linie.pe==null)
        continue;
      lines.put(linie.getArtEbeneOskaHashKey(), linie);
    }
    for (Enumeration enu = topLinien(); enu.hasMoreElements(); ) {
      linie = (Linie) enu.nextElement();
      if (linie.pe==null)
        continue;
      lines.put(linie.getArtEbeneOskaHashKey(), linie);
    }
    return lines;
  }


  /**
   * Collects flurstück lines with getLa 2 that contain the point, keyed by their art key.
   */
  public LinieSearchTable getGrenzen(Punkt point) {

    LinieSearchTable lines = new LinieSearchTable();
    Linie linie;

    for (Enumeration enu = flurstueckLinien(); enu.hasMoreElements(); ) {
      linie = (Linie) enu.nextElement();
      if (linie.pe==null)
        continue;
      if (linie.getLa()==2 && linie.contains(point))
        lines.put(linie.getArtHashKey(), linie);
    }

    return lines;
  }


  /**
   * Does the same for building lines with getLa 3.
   */
  public LinieSearchTable getGebaeudeLinien(Punkt point) {

    LinieSearchTable lines = new LinieSearchTable();
    Linie linie;

    for (Enumeration enu = gebaeudeLinien(); enu.hasMoreElements(); ) {
      linie = (Linie) enu.nextElement();
      if (linie.pe==null)
        continue;
      if (linie.getLa()==3 && linie.contains(point))
        lines.put(linie.getArtHashKey(), linie);
    }

    return lines;
  }


  /**
   * For ba 0 and 9, the reference comes first when it is asked for and present, then b. For ba 3
   * and 6, the group is read from the Riss holding b and withReferenz is ignored; the result is
   * null when b is in no Riss of BB or BH. Every other ba yields just b.
   */
  public static Vector getRequiredObjects(Bedingung b, boolean withReferenz) {

    Vector result = new Vector(2, 20);

    switch (b.ba) {
      case 0:
      case 9:
        if (withReferenz && b.getReferenz()!=null)
          result.addElement(b.getReferenz());
        result.addElement(b);
        break;

      case 3:
      case 6:
        result = getRequiredObjects(b);
        break;

      case 1:
      case 2:
      case 4:
      case 5:
        result.addElement(b);
        break;

      default:
        result.addElement(b);
    }

    return result;
  }


  public static Vector getRequiredObjects(Messung m, boolean withReferenz) {

    Vector result = new Vector(2, 20);
    Messung m2;

    // 210 gives m and its reference, or, without references, its group from its Riss. 220 gives m,
    // and 260 gives m plus its reference. 230, 270 and 280 give reference then m, or, without
    // references, m alone if it has a reference, else its group. 290 gives reference then m, or
    // the group of its reference.
    switch (m.getMessungsArt()) {

      case 210:
        if (withReferenz) {
          result.addElement(m);
          if (m.getReferenz() != null)
            result.addElement(m.getReferenz());
        }
        else
          result = getRequiredObjects(m);
        break;

      case 220:
        result.addElement(m);
        break;

      case 230:
      case 270:
      case 280:
        if (withReferenz) {
          if (m.getReferenz() != null)
            result.addElement(m.getReferenz());
          result.addElement(m);
        }
        else {
          if (m.getReferenz() != null) {
            result.addElement(m);
          }
          else
            result = getRequiredObjects(m);
        }
        break;

      // For 240 and 200 with references, the list is filled only when a reference exists:
      // reference, m, then the reference's own reference. With no reference the result stays
      // empty.
      case 240:
      case 200:
        if (withReferenz) {
          m2 = m.getReferenz();
          if (m2 != null) {
            result.addElement(m2);
            result.addElement(m);
            if (m2.getReferenz() != null)
              result.addElement(m2.getReferenz());
          }
        }
        else
          result.addElement(m);

        break;

      case 260:
        result.addElement(m);
        if (m.getReferenz() != null)
          result.addElement(m.getReferenz());
        break;

      case 290:
        if (withReferenz) {
          if (m.getReferenz() != null)
            result.addElement(m.getReferenz());
          result.addElement(m);
        }
        else
          result = getRequiredObjects(m.getReferenz());
        break;

      default:
        result.addElement(m);
    }

    return result;
  }


  /**
   * BB is searched before BH, and the result is null when b is in neither.
   */
  private static Vector getRequiredObjects(Bedingung bedingung) {

    Vector result = null;

    if ( (result = getRequiredObjects(bedingung, BB)) != null )
      return result;
    else if ( (result = getRequiredObjects(bedingung, BH)) != null )
      return result;

    return result;
  }


  /**
   * The tables are searched in the order MG, MP, MM, MK, ME, MV, and the first Riss holding the
   * measurement wins; the result is null when none holds it.
   */
  private static Vector getRequiredObjects(Messung messung) {

    Vector result = null;

    if ( (result = getRequiredObjects(messung, MG)) != null )
      return result;
    else if ( (result = getRequiredObjects(messung, MP)) != null )
      return result;
    else if ( (result = getRequiredObjects(messung, MM)) != null )
      return result;
    else if ( (result = getRequiredObjects(messung, MK)) != null )
      return result;
    else if ( (result = getRequiredObjects(messung, ME)) != null )
      return result;
    else if ( (result = getRequiredObjects(messung, MV)) != null )
      return result;

    return result;
  }


  private static Vector getRequiredObjects(Messung messung, DataContainerTable table) {

    Vector result = null;

    for (Enumeration e = table.elements(); e.hasMoreElements();) {
      if ( (result = getRequiredObjects(messung, (Riss)e.nextElement())) != null )
        return result;
    }

    return result;
  }

  private static Vector getRequiredObjects(Bedingung bedingung, DataContainerTable table) {

    Vector result = null;

    for (Enumeration e = table.elements(); e.hasMoreElements();) {
      if ( (result = getRequiredObjects(bedingung, (Riss)e.nextElement())) != null )
        return result;
    }

    return result;
  }


  /**
   * b is found by identity. For ba 3 the following ba 0 conditions are added until the next ba 3;
   * for ba 6, the following ba 9 conditions until the next ba 6. Without a closing entry,
   * collection runs to the end of the Riss. Example: [3a, 0b, 1c, 0d, 3e] with b = 3a gives [3a,
   * 0b, 0d].
   */
  private static Vector getRequiredObjects(Bedingung b, Riss r) {

    Bedingung b2;
    Vector result = null;

    for (int i=0; i<r.size(); i++) {
      b2 = (Bedingung)r.elementAt(i);
      if (b2 == b) {
        switch (b2.ba) {
          case 3:
            result = new Vector(2, 20);
            result.addElement(b2);
            for (int i2=i+1; i2<r.size(); i2++) {
              Bedingung b3 = (Bedingung)r.elementAt(i2);
              switch (b3.ba) {
                case 0:
                  result.addElement(b3);
                  break;
                case 3:
                  return result;
                default:
                  break;
              }
            }
            break;

          case 6:
            result = new Vector(2, 20);
            result.addElement(b2);
            for (int i2=i+1; i2<r.size(); i2++) {
              Bedingung b3 = (Bedingung)r.elementAt(i2);
              switch (b3.ba) {
                case 6:
                  return result;
                case 9:
                  result.addElement(b3);
                  break;
                default:
                  break;
              }
            }
            break;

          default:
            continue;
        }
      }
    }
    return result;
  }

  /**
   * m is found by identity. For 210 the following 200 and 240 measurements are added, up to and
   * including the next 290. Example: [210a, 200b, 220c, 240d, 290e, 200f] with m = 210a gives
   * [210a, 200b, 240d, 290e].
   */
  private static Vector getRequiredObjects(Messung m, Riss r) {

    Messung m2;
    Vector result = null;

    for (int i=0; i<r.size(); i++) {

      m2 = (Messung)r.elementAt(i);

      if (m2 == m) {
        switch (m2.getMessungsArt()) {

          case 210:
            result = new Vector(2, 20);
            result.addElement(m2);
            for (int i2=i+1; i2<r.size(); i2++) {
              Messung m3 = (Messung)r.elementAt(i2);
              switch (m3.getMessungsArt()) {
              case 200:
              case 240:
                result.addElement(m3);
                break;
              case 290:
                result.addElement(m3);
                return result;
              default:
                break;
              }
            }
            break;

          case 230:
          case 270:
          case 280:
            result = new Vector(2, 20);
            result.addElement(m2);
            for (int i2=i+1; i2<r.size(); i2++) {
              Messung m3 = (Messung)r.elementAt(i2);
              // If m has a ps, the result is [m] alone. Otherwise every later measurement of the
              // same art, up to the end of the Riss, is added.
              if(m3.getMessungsArt() == m2.getMessungsArt()) {
                if(m2.ps != null)
                  return result;
                result.addElement(m3);
              }
            }
            break;

          default:
            continue;
        }
      }
    }
    return result;
  }


  /**
   * The same vector is passed to all six measurement tables, so it may mix measurements from any
   * of them.
   */
  public void removeMessungen(Vector v) {
    MG.removeData(v);
    MP.removeData(v);
    MM.removeData(v);
    MK.removeData(v);
    ME.removeData(v);
    MV.removeData(v);
  }


  public void removeBedingungen(Vector v) {
    BH.removeData(v);
    BB.removeData(v);
  }


  /**
   * Runs over all measurement tables, the transformation table and both condition tables.
   */
  public static void removeBestimmungen(PunktTable punkte) {
    removeBestimmungen(punkte, MG);
    removeBestimmungen(punkte, MP);
    removeBestimmungen(punkte, MM);
    removeBestimmungen(punkte, MK);
    removeBestimmungen(punkte, ME);
    removeBestimmungen(punkte, MV);
    removeBestimmungen(punkte, T);
    removeBestimmungen(punkte, BB);
    removeBestimmungen(punkte, BH);
  }

  private static void removeBestimmungen(PunktTable punkte, DataContainerTable data) {

    for (Enumeration enu1 = data.elements(); enu1.hasMoreElements(); ) {

      Object vector = enu1.nextElement();

      if (vector instanceof Riss) {

        Riss riss = (Riss)vector;

        if (riss.getTyp() == 1) {
          // Iterates backwards so that removeElementAt does not shift entries still to be visited.
          for (int i = riss.size() - 1; i >= 0; i--) {
            Messung messung = (Messung)riss.elementAt(i);
            switch (messung.getMessungsArt()) {
              default:
                // A measurement is removed when ps and pz are each either null or in punkte, so
                // one with both null is always removed.
                if ( (messung.ps == null || punkte.contains(messung.ps)) &&
                    (messung.pz == null || punkte.contains(messung.pz))) {
                    riss.removeElementAt(i);
                }
            }
          }
        }
        else if (riss.getTyp() == 6) {
          for (int i = riss.size()-1; i >= 0; i--) {
            Bedingung bedingung = (Bedingung)riss.elementAt(i);
            switch (bedingung.ba) {
              default:
                // A condition is removed only if each of its three points is null or listed, the
                // same rule as for measurements.
                if ((bedingung.p1 == null || punkte.contains(bedingung.p1)) &&
                   (bedingung.p2 == null || punkte.contains(bedingung.p2)) &&
                   (bedingung.p3 == null || punkte.contains(bedingung.p3)))
                    riss.removeElementAt(i);
            }
          }
        }
      }
      else if (vector instanceof TrafoSystem) {
        TrafoSystem tsystem = (TrafoSystem)vector;
        for (int i = tsystem.size()-1; i >= 0; i--) {
          // TrafoPunkt entries are matched by the number of their point, not by the point object.
          if (punkte.containsKey( ( (TrafoPunkt) tsystem.elementAt(i)).getPunkt().nr))
            tsystem.removeElementAt(i);
        }
      }
    }
  }

  /** Konstruktor der Singleton-Instanz.
    */
  protected DataBase(int i) {
    // Runs during class initialization, from the instance field initializer. Static initializers
    // run in textual order, so fields this constructor touches must be declared before that field,
    // or their initializers would overwrite its changes. Since the class is final, the protected
    // constructor is reachable only from this package.
    KafPlotVariableTable.setSource(this);
    // Leaves kooSystem and numSystem at -9, so getState reports CLOSE right after class
    // initialization.
    removeAllElements();
  }
}
