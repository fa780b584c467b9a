/*
 * Runs plausibility checks over a survey database held in db. The checks cover point numbering,
 * survey control counts, whether points can be computed from the observations, cadastral
 * tolerances, point accuracy, point and line types, division and marking, parcel ring geometry and
 * object attributes. Each public check resets the static error counter, sets the progress range
 * and walks collections of db. Every finding becomes a GeomException that addError appends to the
 * list given to setExceptionList, and the check returns true once at least one error was counted.
 * Static flags and limits switch sub-checks and set thresholds; they are shared by every instance,
 * as is the error counter.
 */
package de.nordania.kafplot;

import de.nordania.awt.ExceptionList;
import de.nordania.awt.IProgressBar;
import de.nordania.awt.IProgressElement;
import de.nordania.geom.DCollection;
import de.nordania.geom.DLine;
import de.nordania.geom.DPoint;
import de.nordania.geom.DPolygon;
import de.nordania.geom.GeomException;
import de.nordania.geom.GeomGrid;
import de.nordania.kafplot.io.KatasternachweisIOProperties;
import de.nordania.text.GeoNumberFormat;
import de.nordania.text.IFormat;
import de.nordania.util.CountTable;
import de.nordania.util.LongHashList;

import java.awt.Label;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/** Checken der Datenbank
 *
 */
public class DataBaseChecker extends IProgressElement
{
  private final static int BREAKER = 2;
  
  // Anzahl der Fehler
  private static int errors = 0;

  private DataBase db;
  /**
   * When false, addError neither stores nor counts findings, so every check returns false,
   * although the label and progress are still refreshed.
   */
  boolean saveErrors = true;
  
  // Punktarten fuer Grenzpunkte und Festpunkte
  // List: Value = Key = Integer = OSKA-Kode
  private static Hashtable pa2 = new Hashtable();
  /**
   * Receives every code that loadPaOskas is given with an art other than 2, whereas pa2 receives
   * those given with art 2; isGrenzpunkt consults pa2.
   */
  private static Hashtable pa3 = new Hashtable();

  /** Laden von Punktarten
   *
   * @param art 2: Grenzpunkt, 3: Festpunkt 
   */
  public static void loadPaOskas(int art, String oskaList) throws IOException
  {
    // The list is split only at commas, so an empty string adds nothing, and a token with
    // surrounding blanks such as " 5" is not numeric for the Integer constructor.
    StringTokenizer st = new StringTokenizer(oskaList, ",");

    while(st.hasMoreElements())
    {
      String oska = st.nextToken();
      try
      {
        // The code is stored as both key and value, so adding the same code twice leaves one
        // entry; tokens parsed before a bad one stay in the table.
        Integer o = new Integer(oska);
        
        if (art == 2)
          pa2.put(o, o);
        else
          pa3.put(o, o);
      }
      catch(Exception e)
      {
        // Any parse failure is turned into an IOException naming the token, so callers see one
        // exception type. For "3,x,4" code 3 is stored, the call stops at "x", and 4 is never
        // read.
        throw new IOException("Token " + oska + " ist nicht numerisch");
      }
    }
  }
  
  /**
   * Target of every finding reported through addError; it stays null until setExceptionList is
   * called, so it must be set before running a check that can report while saveErrors is true.
   */
  private ExceptionList exceptions;

  // Konstruktoren
  public DataBaseChecker(DataBase db)
  {
    // Creates a checker without progress bar or label by passing nulls to the full constructor.
    this(db, null, null);
  }
  public DataBaseChecker(DataBase db, IProgressBar bar, Label label)
  {
    // The bar and label go to the progress base class, which setBorderValues, showProgress and
    // setLabelText work with.
    super(bar, label);

    this.db = db;
  }

  /** Setzt Exceptionliste
  */
  public void setExceptionList(ExceptionList l)
  {
    exceptions = l;
  }

  /** Liefert Exceptionliste
  */
  public ExceptionList getExceptionList()
  {
    return exceptions;
  }

  /** Checken der Ordnungsnummern
   */
  public static boolean checkNummer = true;

  /** Checken der Aufnahme
   */
  public static boolean checkAufnahme = true;

  /** Checken Berechenbarkeit der Beobachtungen zu den Punkten
   */
  public static boolean checkConfig = true;

  /** Checken Nachweis der NEus (Strecken, Ordinaten, Zwischenmassen)
   */
  public static boolean checkKatNachw = true;

  /** Checken der Lagegenauigkeit
   */
  public static boolean checkPunktLage = true;

  /** Checken der Punktarten
   */
  public static boolean checkArt = true;

  /** Checken der Teilung und der Abmarkung
   */
  public static boolean checkTeilung = true;

  /** Checken der Objektgeometrie
   */
  public static boolean checkObjGeom = true;

  /** Checken der Objektattribute
   */
  public static boolean checkObjAtt = true;

  /** Verwende Gewichte zur Bewertung der Beobachtungen
   */
  public static boolean useGewichte = KatasternachweisIOProperties.USE_GEWICHTE;

  /** Pruefe Punktnummer, gleiche Ausgabenummer aus verschiedenen Punkten
   */
  public static boolean checkNummerId = true;

  /** Pruefe Punktnummer, NB der Nummer gleich errechnetem NB
   */
  public static boolean checkNummerNb = true;


  /** Umnummeriere vor Nummernbildung
   */
  public static boolean checkUmnum = true;


  /** Pruefe Aufnahme, Anzahl der GPS-Lagekontrollen (pro Riss)
   */
  public static boolean checkAufnahmeGpsLage = true;

  /** Pruefe Aufnahme, Anzahl der polaren Lagekontrollen (pro Riss)
   */
  public static boolean checkAufnahmePolLage = true;

  /** Pruefe Aufnahme, Anzahl der Nivellement-Hoehenkontrollen (pro Riss)
   */
  public static boolean checkAufnahmeNivHoehe = true;

  /** Pruefe Aufnahme, Anzahl der polaren Hoehenkontrollen (pro Riss)
   */
  public static boolean checkAufnahmePolHoehe = true;


  /** Auch Digitalrisse in Konfigurationsdiagnose
  */
  public static boolean checkWithDigit = false;

  /** Auch Zwangsbedingungen in Konfigurationsdiagnose
  */
  public static boolean checkWithBedGerade = false;

  /** Pruefe auf Konfigurationsdefekte
   */
  public static boolean checkConfigDefects = true;

  /** Pruefe auf fehlende Beobachtungen, die fuer Auswertung
   * notwendig waeren
   */
  public static boolean checkConfigNoBerBeob = true;

  /** Markiere fehlende Beobachtungen die fuer die Bestimmung
   * der Katasterpunkte notwendig waeren
   */
  public static boolean checkMarkKatPoint = false;

  /** Markiere fehlende Beobachtungen die fuer die Bestimmung
   * der Lokalpunkte notwendig waeren
   */
  public static boolean checkMarkLokPoint = false;

  /** Erzeuge eine Menge die alle nicht berechenbaren Punkte enthaelt
  */
  public static boolean checkConfigNoBerMenge = false;

  /** Erzeuge eine Menge die alle berechenbaren Punkte enthaelt
  */
  public static boolean checkConfigBerMenge = false;

  /** Pruefe auf Widerspruch von Lagegenauigkeit 
   * (mit und ohne Katasternachweis)
   */
  public static boolean checkLagegenauigkeit = true;

  /** Pruefe auf ausreichende Punktbestimmung nach KatAufnahme (>=3)
   */
  public static boolean checkKatAufnahme = true;

  /** Pruefe auf Kontrolliertheit der Punktbestimmung
   */
  public static boolean checkKontrolliertheit = true;

  /** Pruefe auf unzulaessige Lageabweichung
  */
  public static boolean checkLageabweichung = true;

  /** Pruefe auf ungenutzte Festpunkte 
  */
  public static boolean checkFestpunkte = true;

  /** Pruefe auf Lagegenauigkeitsstufe
  */
  public static boolean checkLG = true;

  /** Pruefe auf Lagegenauigkeitsstufe mit Zuverlaessigkeit
  */
  public static boolean checkLgLzk = true;


  /** Pruefe Grenzpunktart
   * (mit und ohne Katasternachweis)
   */
  public static boolean checkGrenzpunktArt = true;
  /** Pruefe Fortfuehrungsumringe auf Grenzpunktart
   * delegiert zum Katasternachweis
   */
  public static boolean checkUmringArt = true;

  /** Pruefe auf Oska im Punktsatz 
   * (mit und ohne Katasternachweis)
   */
  public static boolean checkPointOska = true;

  /** Pruefe auf Oska im Liniensatz 
   * (mit und ohne Katasternachweis)
   */
  public static boolean checkLineOska = true;

  /** Pruefe Flurstuecksumring
   */
  public static boolean checkFlstUmring = true;

  /** Pruefe minimale Linienlaenge
   * (mit und ohne Katasternachweis)
   */
  public static boolean checkLineLength = true;

  /** Pruefe Schleifen im Flurstuecksumring
   */
  public static boolean checkFlstSchleife = true;

  /** Pruefe Punkt in Flaeche 
   */
  public static boolean checkFreiePunkte = true;

  /** Pruefe Objektflaeche 
   */
  public static boolean checkFlaecheSumme = true;

  /** Pruefe Objektkoodinaten
   */
  public static boolean checkObjectKoo = true;

  /** Pruefe Ueberbau
   */
  public static boolean checkUeberbau = true;

  /** Pruefe auf Flächen mit mehreren Teilflächen
  */
  public static boolean checkMultiArea = true;

  /** Pruefe mit Buchflaeche 
   */
  public static boolean checkBuchArea = true;

  /** Pruefe Buchnachweis
   */
  public static boolean checkAlb = false;

  /** Pruefe Gebaeudesollflaeche
   */
  public static boolean checkGebSoll = false;

  /** Pruefe Flurstuecksnutzung
   */
  public static boolean checkFlstNutzung = true;

  /** Pruefe Flurstueckslagebezeichnung
   */
  public static boolean checkFlstLagebez = true;

  /** Pruefe Gebaeudenutzung
   */
  public static boolean checkGebNutzung = true;

  /** Pruefe Pseudohausnummer
   */
  public static boolean checkGebPseudo = true;

  /** Pruefe Gebaeudelage
   */
  public static boolean checkGebLage = true;

  /** Pruefe Strassenland
   */
  public static boolean checkStrassenland = true;

  /** Modus der Nummernbildung
   */
  public static int nummerMode = 0;

  /** Mindestzahl der Lagemessungen
   */
  public static int checkAufnahmeLageCount = 1;

  /** Mindestzahl der Hoehenmessungen
   */
  public static int checkAufnahmeHoeheCount = 2;

  /** Tiefe der Unterhaupgruppen fuer Flurstuecksnutzung
   */
  public static int flstNutzungUnderGroup = 0;

  /** Minimaler Buchflächenanteil
   */
  public static int minBuchArea = 50;

  /** Maximaler Buchflächenanteil
   */
  public static int maxBuchArea = 200;

  /** Minimale Linienlaenge
   */
  public static double minLineLength = 0.01;

  /**
   * Upper bound, exclusive, for a positive lsp below which a station or a fully measured target
   * counts as a precise position control in checkAufnahmeLageRiss.
   */
  public static double minAufnahmeLLsp = 0.02;
  public static double maxAufnahmeLLsp = 0.02;
  /**
   * Upper bound, exclusive, for a positive lhsp below which a station or target counts as a
   * precise height control in checkAufnahmeHoeheRiss.
   */
  public static double minAufnahmeHLsp = 0.01;
  public static double maxAufnahmeHLsp = 0.01;


/////////////////////////////////////////////////////////
////////       E X C E P T I O N  H E L P  ///////////////
/////////////////////////////////////////////////////////

  private String createBemerkung(Punkt p, double gem, double ger, String text)
  {
    // Builds a three-line note: the caller's text, an optional point line, and "D: measured
    // (allowed zul.)". checkPunktLageGenauigkeit passes the point's value as gem and the limit as
    // ger, for example an LSP of 0.045 against a limit of 0.030.
    StringBuffer b = new StringBuffer(text);

    b.append("\n");

    // A null point or one with number 0 leaves the second line empty but keeps the line break, so
    // the value line always stays third.
    if (p != null && p.nr != 0L)
      b.append("Punkt: " + p.nr);

    b.append("\n");
    // The values are formatted with GeoNumberFormat.m03 so that all notes show them in one fixed
    // style.
    b.append("D: "); b.append(GeoNumberFormat.m03.format(gem));
    b.append(" ("); b.append(GeoNumberFormat.m03.format(ger)); b.append(" zul.)");

    return b.toString();
  }

  private String createBemerkung(Punkt p1, Punkt p2, double gem, double ger, double diff, Riss r, String text)
  {
    // Extended note used by the cadastral checks: it names up to two points and the survey sheet,
    // then shows measured and computed values, their signed difference and the allowed difference.
    StringBuffer b = new StringBuffer(text);

    b.append("\n");

    if (p1 != null && p1.nr != 0L)
      b.append("Punkt: " + p1.nr);

    if (p2 != null && p2.nr != 0L)
      b.append(" - Punkt: " + p2.nr);

    // Without a sheet the "Riss:" line is left out entirely.
    if (r != null)
    {
      b.append("\nRiss: "); b.append(r.getName());
    }

    b.append("\ngem: " + GeoNumberFormat.m03.format(gem));
    b.append("  ger: " + GeoNumberFormat.m03.format(ger));

    // The shown difference is always gem minus ger with its sign, while diff is printed only as
    // the permitted amount. For gem 12.345 and ger 12.300 the note shows a difference of 0.045
    // next to the tolerance.
    b.append("\nDiff: " + GeoNumberFormat.m03.format(gem - ger));
    b.append(" (" + GeoNumberFormat.m03.format(diff) + " zul.)");

    return b.toString();
  }

/////////////////////////////////////////////////////////
////////      N U M M E R                           /////
/////////////////////////////////////////////////////////


  /** Alle Nummer
   */
  public boolean checkNummer()
  {
    // Clears the shared counter first so that the return value reflects only this run.
    resetErrors();

    // The range is twice the point count because both passes may walk all points, but the second
    // pass skips some points before counting, so the bar may stop short of the end.
    setBorderValues(0L, 2 * db.P.size());

    // Progressbar
    showProgress(false);
    int uiCount = 0;
    // Progress is redrawn roughly every hundredth point, but at least every second one: 550 points
    // give a step of 5, and 150 points give max(1, 2) = 2.
    int uiStep = db.P.size();
    uiStep = Math.max(uiStep / 100, 2);

    if (checkNummerId)
    {
      // Single Nummer
      Hashtable hash = new Hashtable();
      for (Enumeration e = db.P.elements(); e.hasMoreElements(); )
      {
        Punkt p = (Punkt)e.nextElement();

        // The output number is built in the configured mode, from the renumbered getNr() when
        // checkUmnum is set and from the raw nr otherwise, so the duplicate test sees the same
        // numbers that renumbering would produce.
        Long l = new Long(p.buildKatNr(nummerMode, (checkUmnum ? p.getNr() : p.nr)));

        // The hashtable maps each output number to the first point that produced it.
        Punkt pp = (Punkt)hash.get(l);

        // Each later point with an already used number is reported against the first one with a
        // line between them, so three colliding points yield two errors, both paired with the
        // first point.
        if (pp != null)
        {
          addError(new GeomException
            (p, new DLine(pp, p),
             "Die Ausgabenummer " + l + " wurde aus verschiedenen Auftragspunkten erzeugt: " +
              pp.nr + ", " + p.nr));
        }
        else
          hash.put(l, p);

        uiCount++;
        if (uiCount % uiStep == 0) showProgress(uiCount);
      }

      // The table is emptied once the duplicate pass is over.
      hash.clear();
    }

    if (checkNummerNb)
    {
      for (Enumeration e = db.P.elements(); e.hasMoreElements(); )
      {
        Punkt p = (Punkt)e.nextElement();

        // Only point types 1 to 8 take part in the district test; all others are skipped.
        if (p.getPa() <= 0 || p.getPa() > 8)
        {
          continue;
        }

        // Integer division by 1,000,000 strips the last six digits, leaving the numbering district
        // part. For 42000123 the district is 42, for 5001000123 it is 5001.
        int nb = (int)(p.buildKatNr(nummerMode, (checkUmnum ? p.getNr() : p.nr)) / 1000000L);

        // Districts above 100,000,000 are reduced to their last eight digits; a value of exactly
        // 100,000,000 is kept and then falls into none of the branches below.
        if (nb > 100000000) nb %= 100000000;

        // A missing or zero district part cannot be compared and is skipped.
        if (nb <= 0)
        {
          continue;
        }

        // The number of digits in the district picks the comparison: below 100 the two-digit
        // district, below 10,000 the four-digit one, and otherwise the eight-digit one.
        if (nb < 100)
        {
          if (nb != p.getNb2())
          {
            addError(new GeomException
                (p, p, "Der errechnete Nummerierungsbezirk " + p.getNb2() +
                  " ist nicht identisch mit dem NB der Punktnummer " + nb));
          }
        }
        else if (nb < 10000)
        {
          if (nb != p.getNb4())
          {
            addError(new GeomException
                (p, p, "Der errechnete Nummerierungsbezirk " + p.getNb4() +
                  " ist nicht identisch mit dem NB der Punktnummer " + nb));
          }
        }
        else if (nb < 100000000)
        {
          // For eight-digit districts either getNb8 or getNb8Alk is accepted, although the message
          // quotes only getNb8.
          if (nb != p.getNb8() && nb != p.getNb8Alk())
          {
            addError(new GeomException
                (p, p, "Der errechnete Nummerierungsbezirk " + p.getNb8() +
                  " ist nicht identisch mit dem NB der Punktnummer " + nb));
          }
        }
        
        uiCount++;
        if (uiCount % uiStep == 0) showProgress(uiCount);
      }
    }

    showProgress(true);

    // errors is the static counter that addError increments, so true means this run added at least
    // one finding.
    return errors > 0;
  }

/////////////////////////////////////////////////////////
////////      A U F N A H M E                       /////
/////////////////////////////////////////////////////////

  /** Aufnahme
  */
  public boolean checkAufnahme()
  {
    // The progress range is the total number of sheets in the enabled groups: GPS and polar
    // position sheets, levelling and polar height sheets.
    resetErrors();

    int total = 0;

    if (checkAufnahmeGpsLage)
      total += db.MG.size();

    if (checkAufnahmePolLage)
      total += db.MP.size();

    if (checkAufnahmeNivHoehe)
      total += db.HN.size();

    if (checkAufnahmePolHoehe)
      total += db.HP.size();
      
    setBorderValues(0L, total);

    int count = 0;
    int uiStep = Math.max(total / 20, 2);

    // Progressbar
    showProgress(false);

    if (checkAufnahmeGpsLage)
    {
      for (int i = 0; i < db.MG.size(); count++, i++)
      {
        Riss r = (Riss)db.MG.elementAt(i);

        // GPS position sheets are checked with minCount 1 and polar ones with 2. The count for
        // each station starts at -minCount, so polar stations need one more precise reference
        // before reaching the required number.
        checkAufnahmeLageRiss(r, 1);
      }
    }

    if (checkAufnahmePolLage)
    {
      for (int i = 0; i < db.MP.size(); count++, i++)
      {
        Riss r = (Riss)db.MP.elementAt(i);

        checkAufnahmeLageRiss(r, 2);
      }
    }

    if (checkAufnahmeNivHoehe)
    {
      for (int i = 0; i < db.HN.size(); count++, i++)
      {
        Riss r = (Riss)db.HN.elementAt(i);

        checkAufnahmeHoeheRiss(r, 1);
      }
    }

    if (checkAufnahmePolHoehe)
    {
      for (int i = 0; i < db.HP.size(); count++, i++)
      {
        Riss r = (Riss)db.HP.elementAt(i);

        // Polar height sheets are passed minCount 1, the same as levelling sheets.
        checkAufnahmeHoeheRiss(r, 1);
      }
    }

    showProgress(true);

    return errors > 0;
  }

  private void addAufnahmeErr(Punkt p, String rissName, int i, String art)
  {
    // A count of 0 or less prints "keine", anything higher prints "nur" with the number. With
    // minCount 1 and no precise reference the count stays at -1, which is reported as "keine".
    addError(new GeomException
      (p, p, "Riss: " + rissName +
       ",\n Der Standpunkt " + p.nr +
       " hat " + (i <= 0 ? "keine " : "nur " + i) + 
       " " + art + "kontrolle"));
  }

  private void checkAufnahmeLageRiss(Riss riss, int minCount)
  {
    // A sheet is a sequence of measurements, and one whose ps is set opens a new station. The
    // measurements that follow belong to it until the next station. aufCount counts precise
    // references and starts at -minCount; messCount counts ordinary targets.
    int aufCount = -minCount;
    Punkt ps = null;
    int messCount = 0;

    // Riss kontrollieren
    for (int i = 0; i < riss.size(); i++)
    {
      Messung m = (Messung)riss.elementAt(i);

      // Neuer Standpunkt
      if (m.ps != null)
      {
        // A new station closes the previous one, which is judged at this point before the counters
        // are reset.
        if (ps != null)
        {
          // A station is reported only if it has ordinary targets and too few references. Stations
          // with nothing but control targets or with no targets pass.
          if (aufCount < checkAufnahmeLageCount && messCount > 0)
          {
            addAufnahmeErr(ps, riss.getName(), aufCount, "Lage");
          }
        }
      
        // Counters are reset before the new station is assessed; its own precision is added next.
        aufCount = -minCount;
        messCount = 0;
        ps = m.ps;
        
        // A fixed point (status 1) or a station with a positive lsp below minAufnahmeLLsp counts
        // as one reference. With minCount 1 such a station reaches 0, and one precise target then
        // gives 1, which satisfies the default checkAufnahmeLageCount of 1.
        if (ps.getPs() == 1 || (ps.lsp > 0 && ps.lsp < minAufnahmeLLsp))
        { // Festpunkt oder genauer Standpunkt
          aufCount++;
        }
      }

      // This also runs for the measurement that opened the station, because a station entry may
      // carry its own target.
      if (m.pz != null && m.isOn())
      {
        // A target counts as a control only if both values are set (BEIDE) and its lsp is positive
        // and below the threshold; every other active target raises messCount.
        if (m.getWerteBelegung() == Messung.BEIDE && 
            m.pz.lsp > 0 && m.pz.lsp < minAufnahmeLLsp)
        {
          aufCount++;
        }
        else
          messCount++;
      }
    }

    // The last station of a sheet has no successor to trigger its check, so it is judged after the
    // loop.
    if (ps != null)
    {
      if (aufCount < checkAufnahmeLageCount && messCount > 0)
      {
        addAufnahmeErr(ps, riss.getName(), aufCount, "Lage");
      }
    }
  }

  private void checkAufnahmeHoeheRiss(Riss riss, int minCount)
  {
    // Same station-by-station counting as the position check, but based on lhsp and
    // minAufnahmeHLsp. There is no fixed-point shortcut and no need for both values, and the limit
    // is checkAufnahmeHoeheCount, which defaults to 2.
    int aufCount = -minCount;
    Punkt ps = null;
    int messCount = 0;

    // Riss kontrollieren
    for (int i = 0; i < riss.size(); i++)
    {
      Hoehe m = (Hoehe)riss.elementAt(i);

      // Neuer Standpunkt
      if (m.ps != null)
      {
        if (ps != null)
        {
          // With minCount 1 and the default limit 2, a station needs three precise heights in
          // total, counting itself, before its ordinary targets are accepted.
          if (aufCount < checkAufnahmeHoeheCount && messCount > 0)
          {
            addAufnahmeErr(ps, riss.getName(), aufCount, "H\u00f6hen");
          }
        }

        aufCount = -minCount;
        messCount = 0;
        ps = m.ps;
        
        // Only the station's own height precision can raise the count here; its point status plays
        // no part.
        if (ps.lhsp > 0 && ps.lhsp < minAufnahmeHLsp)
        { // genauer Standpunkt
          aufCount++;
        }
      }

      // Every active target with a precise height counts as a control; all others count as
      // ordinary height measurements.
      if (m.pz != null && m.isOn())
      {
        if (m.pz.lhsp > 0 && m.pz.lhsp < minAufnahmeHLsp)
        {
          aufCount++;
        }
        else
          messCount++;
      }
    }

    // Closes the last station of the sheet, as in the position check.
    if (ps != null)
    {
      if (aufCount < checkAufnahmeHoeheCount && messCount > 0)
      {
        addAufnahmeErr(ps, riss.getName(), aufCount, "H\u00f6hen");
      }
    }
  }

  /** Berechenbarkeit
  */
  public boolean checkConfig()
  {
    int runde = 0;
    resetErrors();

    // The range is a fixed 0 to 100, and the steps below advance the bar in percent.
    int total = 100;
    setBorderValues(0L, total);

    // Progressbar
    showProgress(false);

    int uiStep = Math.max(db.P.size() / 100, 2);

    /*
     * SETUP
     */
    PunktTable set = new PunktTable();

    // Alle bekannten Punkte der Punktmenge hinzufuegen
    for (Enumeration e = db.P.elements(); e.hasMoreElements(); )
    {
      // Seeds the set of computable points: every active point with status 1 or 2 is taken as
      // known from the start, and all later passes grow this set.
      Punkt p = (Punkt)e.nextElement();

      if (!p.isOn())
        continue;

      // Inactive points are never seeded, and the final report skips them too.
      if (p.getPs() == 1 || p.getPs() == 2)
        set.put(p);
    }

    int loops = 0;
    int pointsInSet = 0;

    int progress = 5;
    showProgress(progress);

    // Geometric defects are diagnosed once per measurement sheet before the fixpoint loop, because
    // they do not depend on which points are known.
    if (checkConfigDefects)
    {
      for (Enumeration e = db.messRisse(); e.hasMoreElements(); )
      {
        Riss r = (Riss)e.nextElement();

        checkMessDefects(r);
      }
      progress += 5;
    }

    showProgress(progress);

    /*
     * Fixpunktauflösung
     */
    do
    {
      // Each round counts the points newly added to set. The loop stops after the first round that
      // adds none; since points are only ever added, it always ends.
      pointsInSet = 0;

      // The intersection table lives for one round. Within that round lines from orthogonal lines
      // and from straight-line conditions can be combined for the same point.
      Hashtable schnitte = new Hashtable();

      // Alle berech. Punkte der Punktmenge hinzufuegen
      for (Enumeration e = db.messRisse(); e.hasMoreElements(); )
      {
        Riss r = (Riss)e.nextElement();
        // Each helper returns how much set grew, so a point found by a later sheet lets earlier
        // sheets add more points in the next round.
        pointsInSet += checkMessConfig(r, set, schnitte);
      }

      // Straight-line conditions take part only when checkWithBedGerade is set.
      if (checkWithBedGerade)
      {
        for (Enumeration e = db.allBedingungRisse(); e.hasMoreElements(); )
        {
          Riss r = (Riss)e.nextElement();
          pointsInSet += checkBedConfig(r, set, schnitte);
        }
      }

      progress += 5;
      showProgress(progress);

      // Transformation systems come last in a round and can add whole groups of points at once.
      for (Enumeration e = db.T.elements(); e.hasMoreElements(); )
      {
        TrafoSystem ts = (TrafoSystem)e.nextElement();
        pointsInSet += checkTrafoConfig(ts, set);
      }

      progress += 5;
      showProgress(progress);

      // Each round advances the bar by 10; on reaching 80 it restarts at 0, so long-running
      // resolution keeps moving below the 80 mark used after the loop.
      if (progress >= 80)
      {
        progress = 0;
      }
    }
    while (pointsInSet > 0);

    showProgress(80L);

    // Only after the set is final are the observations that touch points still outside it
    // reported, sheet by sheet, then transformations, then conditions.
    if (checkConfigNoBerBeob)
    {
      for (Enumeration e = db.messRisse(); e.hasMoreElements(); )
      {
        Riss r = (Riss)e.nextElement();

        markMessConfig(r, set);
      }

      showProgress(85L);

      for (Enumeration e = db.T.elements(); e.hasMoreElements(); )
      {
        TrafoSystem ts = (TrafoSystem)e.nextElement();
        markTrafoConfig(ts, set);
      }

      showProgress(90L);

      for (Enumeration e = db.allBedingungRisse(); e.hasMoreElements(); )
      {
        Riss r = (Riss)e.nextElement();
        markBedingungConfig(r, set);
      }
    }

    showProgress(95L);

    // anzeigen, welche Punkt nicht gefunden wurden
    for (Enumeration e = db.P.elements(); e.hasMoreElements(); )
    {
      // The closing pass looks at every active point: points not in set are reported as cadastral
      // or local points according to the two mark flags.
      Punkt p = (Punkt)e.nextElement();
 
      if (!p.isOn())
        continue;

      // With checkConfigNoBerMenge the points that cannot be computed are collected in db.MENGE.
      // With checkConfigBerMenge the computable ones are collected instead, and with both flags
      // every active point ends up there.
      if (!set.contains(p))
      {
        if (p.isKatasterPunkt())
        {
          if (checkMarkKatPoint)
          {
            addError(new GeomException
              (p, p, "Katasterpunkt " + p.nr + " nicht berechenbar"));
          }
        }
        else
        {
          if (checkMarkLokPoint)
          {
            addError(new GeomException
              (p, p, "Punkt " + p.nr + " nicht berechenbar"));
          }
        }

        if (checkConfigNoBerMenge)
        {
          db.MENGE.put(p);
        }
      }
      else if (checkConfigBerMenge)
      {
        db.MENGE.put(p);
      }
    }

    showProgress(true);

    return errors > 0;
  }

  /*******************************************************
   *  Private Konfigurationstestroutinen
   *
   *  1. Defekte Riss, z.B. Winkelgroessen
   *  2. Gueltige Punkt (mit mindestens zweien Beobachtungen),
   *     die noch nicht in der Punktliste enthalten sind
   *     werden automatisch hinzugefuegt
   *  3. Fehlende, aber erfolgreiche Beobachtungen
   *
   *******************************************************/

  /** Diagnose der Beobachtungswerte (Winkelgroessen, etc.)
  */
  private void checkMessDefects(Riss riss)
  {
    // Walks the active, error-free measurements of one sheet. Points from an orthogonal line start
    // and from the first of each pair of arc measurements are kept between iterations, because
    // later measurements are checked against them.
    Enumeration e;
    Messung m;

    // Anfangs- und Endpunkt der Ortholinie
    Punkt oms1 = null;
    Punkt oms2 = null;
    // Neupunkt des ersten Bogenschnitts
    Punkt oms3 = null;
    // Arc measurements come in pairs; this flag is true while the next arc is the first of a pair.
    boolean isPoint1 = true;

    for (e = riss.elements(); e.hasMoreElements(); )
    {
      m = (Messung)e.nextElement();

      if (!m.isOn() || m.isFehler())
        continue;

      // The kind of measurement decides which geometric test applies.
      int messungsart = m.getMessungsArt();

      // An orthogonal line start records the line's end points, preferring a target over the
      // station at each end. Start and end come from this measurement and its reference, and the
      // ordinate test below then applies to the start as well.
      if (messungsart == Messung.ORTHO_ANFANG)
      {
        // Ortholinie
        oms1 = (m.pz != null ? m.pz : m.ps);
        oms2 = (m.getReferenz().pz != null ? 
                  m.getReferenz().pz : 
                  m.getReferenz().ps);
      }

      // Only ordinates other than zero have a sign to compare; zero ordinates are skipped.
      if ((messungsart == Messung.ORTHO_ANFANG ||
           messungsart == Messung.ORTHO_PUNKT ||
           messungsart == Messung.ORTHO_ENDE) && m.l2 != 0)
      { // Ordinate
        // The signed distance of the station point from the line oms1 to oms2 is the actual side
        // of the point.
        double orf = DLine.getDistance(oms1, oms2, m.ps);

        // A positive ordinate for a point whose actual distance is negative, or the other way
        // round, means the sign was entered reversed.
        if ((m.l2 > 0 && orf < 0) || (m.l2 < 0 && orf > 0))
        {
          addError(new GeomException
            (DPoint.getMiddle(m.pz, m.ps),
            new DLine(m.pz, m.ps),
            "Konfigurationsdefekt: Ordinate " + IFormat.f_2.format(m.l2) + 
            " hat umgekehrtes Vorzeichen zum Istwert"));
        }

      }
      else if (messungsart == Messung.BOGENSCHLAG)
      {
        // The first arc of a pair carries the new point, its own station and, through the
        // reference, the second station.
        if (isPoint1)
        {
          Punkt np = m.pz;
          Punkt s1 = m.ps;
          Punkt s2 = m.getReferenz().ps;

          // The new point is remembered so that the second arc of the pair can be compared with
          // it.
          oms3 = m.pz;

          // links?
          if (DLine.getDistance(s1, s2, np) < 0)
          {
            DCollection dc = new DCollection();
            dc.addElement(new DLine(s1, np));
            dc.addElement(new DLine(s2, np));

            addError(new GeomException
              (np, dc,
               "Konfigurationsdefekt: Bogenschnitt " + s1.nr + "-" +
                   np.nr + "-" + s2.nr + " ist linksseitig"));
          }

          // The absolute angle at the new point between the two stations judges the intersection
          // geometry.
          double winkel = Math.abs(np.getAngle(s1, s2));

          // Angles below 0.15 π or above 0.85 π, about 27° and 153°, give a poor intersection. An
          // angle of 20° is reported, 90° is not.
          if (winkel < Math.PI * 0.15 || winkel > Math.PI * 0.85)
          {
            DCollection dc = new DCollection();
            dc.addElement(new DLine(s1, np));
            dc.addElement(new DLine(s2, np));

            addError(new GeomException
              (np, dc,
               "ung\u00fcnstige Konfiguration: Bogenschnitt " + s1.nr + "-" +
                   np.nr + "-" + s2.nr + " hat ung\u00fcnstigen Schnitt"));
          }
        }
        else
        {
          // The second arc must hit the same point object as the first; any other target means the
          // pair was entered out of order.
          if (m.pz != oms3)
          {
            addError(new GeomException
            (m.pz, new DLine(m.pz, oms3),
            "Konfigurationsdefekt: Bogenschnitte zu den Punkten  " + 
              m.pz.nr + " und " + oms3.nr + 
              " nicht in richtiger Abfolge eingegeben"));
          }
        }

        // Toggles after every arc measurement, so arcs are always paired in the order they are
        // stored.
        isPoint1 = (isPoint1 ? false : true);
      }
    }
  }

  private void markMessConfig(Riss r, PunktTable set)
  { 
    // Two flags record whether the current polar station and the current orthogonal line are
    // computable. They persist across measurements until the next station, line start or line end.
    boolean systemPolar = false;
    boolean systemAkz = false;
    Punkt o1 = null;
    Punkt o2 = null;

    for (int j = 0; j < r.size(); j++)
    {
      Messung m = (Messung)r.elementAt(j);

      if (!m.isOn())
      {
        continue;
      }

      // Each case either handles its measurement fully and continues, or breaks to the shared
      // orthogonal-point test after the switch.
      switch(m.getMessungsArt(true))
      {
        case Messung.ORTHO_PUNKT :
          break;

        case Messung.ORTHO_ANFANG :
          // A line end prefers a target with a positive number over the station, both here and at
          // the line's far end.
          o1 = (
            m.pz != null && 
            m.pz.nr > 0L ? 
              m.pz : m.ps);

          o2 = (
            m.getReferenz().pz != null && 
            m.getReferenz().pz.nr > 0L ? 
              m.getReferenz().pz : m.getReferenz().ps);

          // A line can be computed only if both its end points are in set. Otherwise the whole
          // line is reported once here and its points are not reported separately.
          systemAkz = (set.contains(o1) && set.contains(o2));

          if (!systemAkz)
          {
            addError(new GeomException
              (DPoint.getMiddle(
                (
                  m.pz != null ? 
                    m.pz : m.ps), 
                (
                  m.getReferenz().pz != null ? 
                    m.getReferenz().pz : m.getReferenz().ps)), 
               new DLine(
                (
                  m.pz != null ? 
                    m.pz : m.ps), 
                (
                  m.getReferenz().pz != null ? 
                    m.getReferenz().pz : m.getReferenz().ps)),
               r.toDebugString() +  ", Ortholinie " + o1.nr + " - " + o2.nr + " nicht berechenbar"));
          }

          break;

        case Messung.POLARAUFNAHME :
          // A measurement with a station opens a polar station and records whether the station is
          // computable.
          if (m.ps != null)
          { // Standpunktbedingung
            // systemPolar keeps this value for the targets that follow, until the next station.
            systemPolar = set.contains(m.ps);

            if (!systemPolar)
            {
              addError(new GeomException
                (m.ps,
                 m.ps,
                 r.toDebugString() + ", Polarstandpunkt " + m.ps.nr + " nicht berechenbar"));
            }
              
          }

          // Targets are reported only under a computable station, so an unknown station produces
          // one error instead of one per target.
          if (systemPolar)
          {
            if (!set.contains(m.pz))
            {
              addError(new GeomException
                (m.pz,
                 new DLine(m.pz, m.getReferenz() != null ? m.getReferenz().ps : m.ps),
                 r.toDebugString() + ", " + m.getExceptionableName() + " nicht berechenbar"));
            }
          }
          // continue skips the orthogonal-point test after the switch, which does not apply to
          // polar measurements.
          continue;

        case Messung.ORTHO_ENDE :
          // The end point is reported only on a computable line, and the flag is reset so later
          // measurements do not count as on this line.
          if (systemAkz)
          {
            if (!set.contains(m.ps))
            {
              addError(new GeomException
                (m.ps,
                 (m.pz != null ?
                   new DLine(m.ps, m.pz) :
                   m.ps),
                 r.toDebugString() + ", " + m.getExceptionableName() + " nicht berechenbar"));
            }
          }

          systemAkz = false;
          continue;

        default :
          // All other measurement kinds need both of their points. The error is placed at the
          // midpoint when both exist, otherwise at the one that exists.
          Punkt p1 = m.getP1();
          Punkt p2 = m.getP2();

          // A missing p1 or p2 is not itself reported; only a present point outside set is.
          if ((p1 != null && !set.contains(p1)) || 
              (p2 != null && !set.contains(p2)))
          {
            addError(new GeomException
              (p1 != null && p2 != null ? DPoint.getMiddle(p1, p2) : (p2 != null ? p2 : p1),
               (p2 != null ? new DLine(p1, p2) : p1),
               r.toDebugString() + ", " + m.getExceptionableName() + " nicht berechenbar"));
          }
          continue;
      }

      // Reached for line starts and line points: on a computable line their station point must
      // also have been resolved.
      if (systemAkz && !set.contains(m.ps))
      {
        addError(new GeomException
          (m.ps,
           ((m.pz != null) ? 
            new DLine(m.ps, m.pz) : m.ps), 
            r.toDebugString() + ", " + m.getExceptionableName() + " nicht berechenbar"));
      }
    }
  }

  /**
   * Digitised systems are skipped unless checkWithDigit is set, matching checkTrafoConfig. Each
   * active point of the system that is not in set is reported with the system's bounds as its
   * geometry.
   */
  private void markTrafoConfig(TrafoSystem ts, PunktTable set)
  {
    // Nur bei Digitalpunkten optional
    if (ts.getRissInfo().getTyp() == RissInfo.DIGIT && !checkWithDigit)
      return;

    for (Enumeration pe = ts.elements(); pe.hasMoreElements(); )
    {
      TrafoPunkt tp = (TrafoPunkt)pe.nextElement();

      if (!tp.isOn())
        continue;

      if (!set.contains(tp.getPunkt()))
      {
        addError(new GeomException
          (tp.getPunkt(), ts.getBounds(),
           "Punkt " + tp.getPunkt().nr + " im " + ts.getExceptionableName() + " nicht berechenbar"));
      }
    }
  }

  /**
   * Each condition type needs its own group of points in set. Types not listed, and inactive
   * conditions, are ignored.
   */
  private void markBedingungConfig(Riss r, PunktTable set)
  {
    for (int j = 0; j < r.size(); j++)
    {
      Bedingung b = (Bedingung)r.elementAt(j);

      if (!b.isOn())
      {
        continue;
      }

      switch (b.ba)
      {
        // Two-point conditions need p1 and p2 and are drawn between them.
        case Bedingung.PARALLELE : 
        case Bedingung.BEZUG_PARALLELE :
        case Bedingung.ABSTAND_PP :
          if (!set.contains(b.p1) || !set.contains(b.p2))
          {
            addError(new GeomException
             (DPoint.getMiddle(b.p1, b.p2), new DLine(b.p1, b.p2),
              r.toDebugString() + ", " + b.getExceptionableName() + " nicht berechenbar"));
          }

          break;

        // Straight-line and right-angle conditions need all three points and are marked at the
        // middle point p2.
        case Bedingung.GERADE : 
        case Bedingung.RECHTER_WINKEL : 
          if (!set.contains(b.p1) || !set.contains(b.p2) || !set.contains(b.p3))
          {
            addError(new GeomException
             (b.p2, new DLine(b.p1, b.p3),
              r.toDebugString() + ", " + b.getExceptionableName() + " nicht berechenbar"));
          }

          break;

        // Distance and arc conditions need all three points but are marked at p3.
        case Bedingung.ABSTAND_GP : 
        case Bedingung.BOGEN : 
          if (!set.contains(b.p1) || !set.contains(b.p2) || !set.contains(b.p3))
          {
            addError(new GeomException
             (b.p3, new DLine(b.p1, b.p3),
              r.toDebugString() + ", " + b.getExceptionableName() + " nicht berechenbar"));
          }

          break;

        // An arc point condition depends only on p1.
        case Bedingung.BOGEN_PUNKT : 
          if (!set.contains(b.p1))
          {
            addError(new GeomException
             (b.p1, b.p1,
              r.toDebugString() + ", " + b.getExceptionableName() + " nicht berechenbar"));
          }
          break;
      }
    }
  }

  /** Schnittpunkt mit den ihn bestimmenden Richtungen
   */
  private class Schnitt
  {
    /**
     * The point fixed by intersecting two lines; p1 to p2 is the first line and p3 to p4 the
     * second.
     */
    Punkt s;
    Punkt p1;
    Punkt p2;
    /**
     * p3 stays null until a second, independent line through s has been found.
     */
    Punkt p3;
    Punkt p4;
  }

  /***************************************
   * checkBedConfig
   *
   * Untersucht ob mit den Geradenschnitten neue
   * Punkte bestimmt werden koennen
   *
   ***************************************/

  private int checkBedConfig(Riss r, 
                             PunktTable set, 
                             Hashtable schnitte)
  {
    // Only active straight-line conditions take part. Each says that p2 lies on the line from p1
    // to p3, and two such lines with no shared end point fix p2.
    int setSize = set.size();

    for (Enumeration e = r.elements(); e.hasMoreElements(); )
    {
      // Conditions are read in sheet order, so the first line found for a point is the one stored.
      Bedingung b = (Bedingung)e.nextElement();

      if (!b.isOn())
        continue;

      // nur Geradenschnitte
      if (b.ba != Bedingung.GERADE)
        continue;

      // ueber Schnittpunkt erreichte Richtungen
      Schnitt s = (Schnitt)schnitte.get(b.getP2());

      // The first line for a point is only stored; one line alone does not fix the point.
      if (s == null)
      {
        s = new Schnitt();
        s.s = b.getP2();
        s.p1 = b.getP1();
        s.p2 = b.getP3();

        schnitte.put(b.getP2(), s);
        continue;
      }

      // The condition is skipped when the point already has two lines or when the new line shares
      // an end point with the stored one.
      if (s.p3 != null ||
          s.p1 == b.getP1() || s.p2 == b.getP1() ||
          s.p1 == b.getP3() || s.p2 == b.getP3())
        continue;

      // The second line completes the record, and further conditions for the point are ignored
      // from then on.
      s.p3 = b.getP1();
      s.p4 = b.getP3();

      // Schnittpunkt bestimmt
      set.put(b.getP2());
    }

    // The growth of set is returned, which is what drives another round of the fixpoint loop in
    // checkConfig.
    return set.size() - setSize;
  }


  /***************************************
   * checkMessConfig
   *
   * Untersucht ob mit den neuen Messungen
   * neue Punkte bestimmt werden koennen
   *
   ***************************************/


  private int checkMessConfig(Riss r, 
                              PunktTable set, 
                              Hashtable schnitte)
  {
    // Anzahl der Elemente vor dem Durchlauf
    int setSize = set.size();

    // State carried through the sheet: whether the current polar station and orthogonal line are
    // computable, the zero points of the current line, and the line's start measurement.
    boolean systemPolar = false;
    boolean systemAkz = false;

    // Zero points of the current line: the station itself when its ordinate is 0, otherwise a
    // numbered foot point. They stay null when a lateral offset has no numbered foot point.
    Punkt oska = null;
    Punkt oeka = null;

    Messung msAkz = null;

    for (int j = 0; j < r.size(); j++)
    {
      Messung m = (Messung)r.elementAt(j);

      if (!m.isOn() || m.isFehler())
      {
        continue;
      }

      // Reads the measurement kind and how its values are filled in.
      int messungsart = m.getMessungsArt();
      int belegung = m.getWerteBelegung();

      switch(messungsart)
      {
        case Messung.ORTHO_PUNKT :
          break;

        case Messung.ORTHO_ANFANG :
          // The line counts as computable once two of its elements are known (see
          // testOrthoSystem). The zero points are then derived afresh for this line.
          systemAkz = testOrthoSystem(r, j, set);

          // Nullpunkte aktualisieren
          oska = null;
          oeka = null;
          // The start measurement is remembered so that error messages can draw the line from its
          // station to the end station.
          msAkz = m;

          // Nullpunkte setzen
          if (m.l2 == 0)
            oska = m.ps;
          else if (m.pz != null && m.pz.nr != 0L)
            oska = m.pz;

          // The far end is read through the reference measurement, using the same zero-ordinate or
          // numbered-foot rule as the start.
          Messung ms2 = m.getReferenz();

          if (ms2.l2 == 0)
            oeka = ms2.ps;
          else if (ms2.pz != null && ms2.pz.nr != 0L)
            oeka = ms2.pz;

          break;

        case Messung.POLARAUFNAHME :
          if (m.ps != null)
          { // Standpunktbedingung
            // A station becomes computable when it has two known points, either itself and a
            // target or two targets (see testPolarSystem). It is then added itself.
            systemPolar = testPolarSystem(r, j, set);

            if (systemPolar)
              set.put(m.ps);
          }

          // Targets are added only when both values are filled in and the station is computable.
          if (systemPolar && belegung == Messung.BEIDE)
          {
            set.put(m.pz);
          }
          continue;

        // A strut adds its station point only while the line is computable.
        case Messung.STREBE :
          if (systemAkz)
            set.put(m.ps);
          continue;

        // An arc measurement fixes its target once its own station and the station of its
        // reference are both known.
        case Messung.BOGENSCHLAG :
          if (set.contains(m.ps) && 
              set.contains(m.getReferenz().ps))
          {
            set.put(m.pz);
          }
          continue;

        case Messung.ORTHO_ENDE :
          // The end measurement adds its numbered points when the line is computable and values
          // are present, and then always closes the line.
          if (systemAkz && belegung >= 1)
          {
            if (m.pz != null && m.pz.nr > 0L)
              set.put(m.pz);

            if (m.ps != null && m.ps.nr > 0L)
              set.put(m.ps);
          }

          systemAkz = false;
          continue;

        default :
          continue;
      }

      // Reached only for line starts and line points; points are added only on a computable line.
      if (systemAkz)
      { // Ortholinie
        // Neue Punkte der Menge hinzufuegen

        if (belegung >= 1)
        {
          // Measured points with a positive number are added directly; unnumbered feet are not
          // added.
          if (m.pz != null && m.pz.nr > 0L)
          {
            set.put(m.pz);
          }

          if (m.ps != null && m.ps.nr > 0L)
          {
            set.put(m.ps);
          }
        }
        else if (oska != null && oeka != null)
        {
          // Schnittpunkte mit ausgehaengten Messungen
          Schnitt s = (Schnitt)schnitte.get(m.getP1());

          // A point with no values lies only on the line. The first such line is stored and the
          // point waits for another.
          if (s == null)
          {
            s = new Schnitt();
            s.s = m.getP1();
            s.p1 = oska;
            s.p2 = oeka;

            schnitte.put(m.getP1(), s);
          }
          else if (s.p3 == null &&
                   s.p1 != oska && s.p2 != oska &&
                   s.p1 != oeka && s.p2 != oeka)
          {
            // A second line whose zero points are all different from the stored ones fixes the
            // point, which is then added to set.
            s.p3 = oska;
            s.p4 = oeka;

            // Line points with lateral offsets at either end lack a zero point, so no intersection
            // line can be formed; each missing end is reported separately.
            set.put(m.ps);
          }
        }
        else
        {
          // The message asks for a foot point at the offset end, which is what would give the line
          // a zero point.
          if (oska == null)
          {
            addError(new GeomException
              (m.ps,
               new DLine(msAkz.ps, msAkz.getReferenz().ps),
               "Fluchtpunkt " + m.ps.nr + " ist in einer " +
               "Ortholinie mit seitlichem Anfangsma\u00df enthalten, " +
               "dort den Fu\u00dfpunkt setzen"));
          }

          if (oeka == null)
          {
            addError(new GeomException
              (m.ps,
               new DLine(msAkz.ps, msAkz.getReferenz().ps),
               "Fluchtpunkt " + m.ps.nr + " ist in einer " +
               "Ortholinie mit seitlichem Endma\u00df enthalten, " +
               "dort den Fu\u00dfpunkt setzen"));
          }
        }
      }
    }

    // Returns the number of points this sheet added during this round.
    return set.size() - setSize;
  }

  private boolean testPolarSystem(Riss r, int index, PunktTable set)
  {
    int set2Count = 0;

    Messung m = (Messung)r.elementAt(index);

    // A station counts as computable once two known points are found. The station itself counts if
    // known, and its own target counts if known and fully measured.
    if (m.ps != null && set.contains(m.ps))
      set2Count++;

    if (m.pz != null && 
        m.getWerteBelegung() == Messung.BEIDE && set.contains(m.pz))
      set2Count++;

    // With two points already found, there is no need to scan further measurements.
    if (set2Count >= 2)
      return true;

    // Otherwise it scans forward through later polar targets of the same station, skipping
    // inactive, erroneous and non-polar measurements.
    for (int k = index + 1; k < r.size(); k++)
    {
      Messung mk = (Messung)r.elementAt(k);

      if (!mk.isOn() || mk.isFehler())
        continue;

      if (mk.getMessungsArt() != Messung.POLARAUFNAHME)
        continue;

      // The next station ends the search, because targets of another station say nothing about
      // this one.
      if (mk.ps != null)
      { // Neuer Standpunkt, Beziehung ist nur lokal
        break;
      }

      if (mk.pz != null && 
          mk.getWerteBelegung() == Messung.BEIDE && set.contains(mk.pz))
        set2Count++;

      if (set2Count >= 2)
        break;
    }

    // A station that is unknown itself therefore needs two known, fully measured targets.
    return (set2Count >= 2);
  }

  private boolean testOrthoSystem(Riss r, int index, PunktTable set)
  {
    int set2Count = 0;

    // Counts known points on one orthogonal line, starting at its start measurement and ending at
    // the first line end. Measurements of other kinds in between are skipped rather than ending
    // the scan.
    for (int k = index; k < r.size(); k++)
    {
      Messung m = (Messung)r.elementAt(k);

      if (!m.isOn() || m.isFehler())
        continue;

      int art = m.getMessungsArt();

      // Nur Elemente der Ortholinie
      if (art != Messung.ORTHO_ANFANG && 
          art != Messung.ORTHO_PUNKT &&
          art != Messung.ORTHO_ENDE)
          continue;

      // Each element counts at most once: its station if known, otherwise its target.
      if (m.ps != null && set.contains(m.ps))
      {
        set2Count++;
      }
      else if (m.pz != null && set.contains(m.pz))
      {
        set2Count++;
      }

      if (set2Count >= 2)
        break;

      // Ende der Ortholinie
      if (art == Messung.ORTHO_ENDE)
      {
        // Two known elements are enough; if the end is reached with fewer, the line cannot be
        // computed.
        break;
      }
    }

    return (set2Count >= 2);
  }

  private int checkTrafoConfig(TrafoSystem ts, PunktTable set)
  {
    // Nur bei Digitalpunkten optional
    if (ts.getRissInfo().getTyp() == RissInfo.DIGIT && !checkWithDigit)
      return 0;

    int setSize = set.size();

    // Each known active point contributes 2, so the total is twice the number of known points.
    int hits = 0;

    for (Enumeration pe = ts.elements(); pe.hasMoreElements(); )
    {
      TrafoPunkt tp = (TrafoPunkt)pe.nextElement();

      if (!tp.isOn())
        continue;

      if (set.contains(tp.getPunkt()))
        hits += 2;

      // The count stops at 6, three known points, so a parameter above 6 can never be reached.
      if (hits >= 6) // Maximal 6 Treffer
        break;
    }

    // When enough points are known, every active point of the system is added. With a parameter of
    // 4, two known points give 4 and release the rest.
    if (hits >= ts.getParameter())
    {
      for (Enumeration pe = ts.elements(); pe.hasMoreElements(); )
      {
        TrafoPunkt tp = (TrafoPunkt)pe.nextElement();

        if (!tp.isOn())
          continue;

        set.put(tp.getPunkt());
      }
    }

    return set.size() - setSize;
  }

  /** Diagnose Katasterlinien
  */
  public boolean checkKatasterNachweis()
  {
    // The flag is copied into KatasterParameter before any tolerance is computed, so
    // getKatasterStreckenGenauigkeit uses the current weighting choice.
    KatasterParameter.USE_GEWICHTE = useGewichte;

    resetErrors();

    // Progressbar
    setBorderValues(0L, db.MK.size());
    // The bar is redrawn with the index inside each sheet while the range is the number of sheets,
    // so the bar shows position within a sheet rather than overall progress.
    showProgress(false);

    Enumeration e;
    Riss riss;
    Messung ms;

    // Aktuelle Ortholinie
    OrthoLinie grabLine = new OrthoLinie();

    // aufnahmeIndex records where the current orthogonal line starts, so that its elements can be
    // checked again together once its end is known.
    int aufnahmeIndex = 0;
    int ordCount = 0;

    int uiStep = db.MK.size();
    uiStep = Math.max(uiStep / 100, 2);

    for (e = db.MK.elements(); e.hasMoreElements(); )
    {
      riss = (Riss)e.nextElement();

      for (int i = 0; i < riss.size(); i++)
      {
        ms = (Messung)riss.elementAt(i);

        switch(ms.getMessungsArt())
        {
          // A new line starts a fresh record: the start point prefers a numbered foot point, and
          // the start ordinate is 0 in that case, otherwise the measured l2.
          case Messung.ORTHO_ANFANG :
            // Startpunkt setzen
            grabLine = new OrthoLinie();
            grabLine.setAnfangsPunkt(
              ms.pz != null && 
              ms.pz.nr != 0L ? 
              ms.pz : ms.ps);

            // The start abscissa l1 is stored with the start so that later abscissas can be
            // measured relative to it.
            grabLine.setAnfangsMasse(
              ms.l1, 
              (ms.pz != null &&
               ms.pz.nr != 0L ? 0.0 : ms.l2));

            aufnahmeIndex = i;
            break;

          // A strut is checked as a distance: a clone takes its l2 as the length l1 and falls
          // through to the distance case. Working on a clone leaves the stored measurement
          // unchanged.
          case Messung.STREBE :
            {
              double az = ms.l2;
              ms = (Messung)ms.clone();
              ms.l1 = az; ms.l2 = 0;
            }

          case Messung.STRECKE :
          case Messung.BOGENSCHLAG :
          {
            // Difference between the measured length and the length computed from the two points'
            // coordinates.
            double nd = ms.l1 -
                db.getStrecke(ms.ps, ms.pz);

            // The tolerance depends on the measured length and the first weight. The deviation is
            // compared by its absolute value.
            double sp = 
                db.getKatasterStreckenGenauigkeit(
                  ms.l1, 
                  ms.getGewichte().getG1());

            if (Math.abs(nd) > sp)
            {
              addError(new GeomException
                  (DPoint.getMiddle(ms.ps, ms.pz),
                   new DLine(ms.ps, ms.pz),
                   createBemerkung(
                     ms.ps, ms.pz,
                     ms.l1, db.getStrecke(ms.ps, ms.pz), sp, 
                     riss, "unzul.Streckenabweichung")));
            }

            break;
          }

          // The line end completes the record, using the same numbered-foot rule as the start,
          // before every element of the line is checked.
          case Messung.ORTHO_ENDE :
          {
            grabLine.setEndPunkt(
              ms.pz != null && 
              ms.pz.nr != 0L ? 
              ms.pz : ms.ps);

            grabLine.setEndOrdinate(
              ms.pz != null && 
              ms.pz.nr != 0L ? 0.0 : ms.l2);

            // old and oldE hold the previous checked element and its computed line position; they
            // are used to compare abscissa differences between neighbours.
            Messung old = null;
            Messung oldE = null;

            // Alle Elemente der Ortholinie durchlaufen
            for (int k = aufnahmeIndex; k <= i; k++)
            {
              // Walks back over the whole line from its start to this end measurement.
              Messung mk = (Messung)riss.elementAt(k);
              int art = mk.getMessungsArt();

              switch(art)
              {
                // A strut is checked as a line point at the end measurement's abscissa, on a clone
                // so the stored measurement keeps its values.
                case Messung.STREBE :
                {
                  double az = ms.l1;
                  Punkt np = mk.ps;
                  mk = (Messung)mk.clone();
                  mk.ps = np;
                  mk.l1 = az;
                }

                case Messung.ORTHO_PUNKT :
                case Messung.ORTHO_ANFANG :
                case Messung.ORTHO_ENDE :
                {
                  // The OrthoLinie returns the computed abscissa and ordinate of the point in the
                  // line's own system; the measured values are compared with these.
                  Messung ol = grabLine.getMessungOf(mk.ps);
                  Messung olz = null;

                  // For example, a measured ordinate of 2.50 against a computed 2.47 gives 0.03,
                  // which is reported if the tolerance for 2.50 is smaller.
                  double ebene = Math.abs(mk.l2 - ol.l2);

                  // Neuer Punkt, SPO
                  double ssp = 
                    db.getKatasterStreckenGenauigkeit(
                      Math.abs(mk.l2), 
                      mk.getGewichte().getG2());

                  // The ordinate tolerance grows with the length of the ordinate.
                  if (ebene > ssp)
                  {
                    addError(new GeomException
                        (DPoint.getMiddle(
                           (mk.pz != null ? 
                              mk.pz : mk.ps),
                           mk.ps),
                         new DLine(
                           (mk.pz != null ? 
                              mk.pz : mk.ps),
                           mk.ps),
                         createBemerkung(
                           mk.ps,
                           null, ol.l2, mk.l2, ssp, riss,
                           "unzul.Abweichnung der Ordinate")));
                  }

                  // The abscissa is checked only for elements that carry values, against a
                  // tolerance based on their distance from the start abscissa.
                  if (mk.getWerteBelegung() > 0)
                  { // Neuer Fixpunkt

                    // neue Punkt, SPA
                    double az = Math.abs(mk.l1 - ol.l1);
                    double sp = 
                      db.getKatasterStreckenGenauigkeit(
                        Math.abs(mk.l1 - 
                          grabLine.getAnfangsMass()), 
                        mk.getGewichte().getG1());

                    if (az > sp)
                    {
                      addError(new GeomException
                          ((mk.pz != null ? 
                              mk.pz : mk.ps),
                           new DLine(
                            (mk.pz != null ? 
                              mk.pz : mk.ps),
                              grabLine.getAnfangsNullPunkt()),
                           createBemerkung(
                             mk.ps, null,
                             mk.l1, ol.l1, sp, riss, 
                             "unzul.Abweichnung der Abzisse")));
                    }

                    // The step to the previous element is checked only when the target exists but
                    // has no number. Measured and computed increments must then agree within the
                    // tolerance for the measured step.
                    if (old != null && mk.pz != null && mk.pz.nr == 0L)
                    { // Parameter zum Vorgaenger
                      // For example, measured abscissas of 10.00 and 15.02 against computed 10.00
                      // and 15.00 give a difference of 0.02.
                      double diff = Math.abs(
                        (mk.l1 - old.l1) -
                        (ol.l1 - oldE.l1));

                      double dsp = 
                        db.getKatasterStreckenGenauigkeit(
                          Math.abs(mk.l1 - old.l1), 
                          mk.getGewichte().getG1());

                      if (diff > dsp)
                      {
                        addError(new GeomException
                            (DPoint.getMiddle(
                               (mk.pz != null ? 
                                  mk.pz : mk.ps),
                               (old.pz != null ? 
                                  old.pz : old.ps)),
                             new DLine(
                              (mk.pz != null ? 
                                mk.pz : mk.ps),
                                (old.pz != null ? 
                                 old.pz : old.ps)),
                             createBemerkung(mk.ps,
                               old.ps,
                               Math.abs(mk.l1 - old.l1),
                               Math.abs(ol.l1 - oldE.l1),
                               dsp, riss, 
                               "unzul.Differenz der Abzissenma\u00dfe")));
                      }
                    }
                  }

                  /*
                   * Pruefung des Zielpunkts der Messung
                   */

                  if (mk.pz != null && mk.pz.nr != 0L)
                  {
                    // A numbered foot point is looked up in the line system as well; its computed
                    // position is checked separately from the station point.
                    olz = grabLine.getMessungOf(mk.pz);

                    {
                      // A foot point lies on the line, so its computed ordinate is compared with 0
                      // using the tolerance for length 0.
                      double mp = Math.abs(olz.l2);
                      double alsp = 
                        db.getKatasterStreckenGenauigkeit(
                          0.0, mk.getGewichte().getG2());
  
                      if (mp > alsp)
                      {
                        addError(new GeomException
                            (mk.pz,
                             mk.pz,
                             createBemerkung(mk.pz,
                               null, 0.0, olz.l2, alsp, riss, 
                               "unzul.Abweichnung der Ordinate")));
                      }
                    }

                    { // neue Punkt, SPA
                      // The measured abscissa of the element is compared with the computed
                      // abscissa of the foot point.
                      double az = mk.l1 - olz.l1;
                      double sp = 
                        db.getKatasterStreckenGenauigkeit(
                          mk.l1 - grabLine.getAnfangsMass(), 
                          mk.getGewichte().getG1());
  
                      if (az > sp)
                      {
                        addError(new GeomException
                            (mk.pz,
                             new DLine(mk.pz, grabLine.getAnfangsNullPunkt()),
                             createBemerkung(mk.pz,
                               null, mk.l1, olz.l1, sp, riss, 
                               "unzul.Abweichnung der Abzisse")));
                      }
                    }

                    { // Aufwinkelung (ul)
                      // The station point and its foot point must have the same computed abscissa,
                      // otherwise the right angle does not hold.
                      double ul = Math.abs(ol.l1 - olz.l1);
                      double upz = 
                        db.getKatasterStreckenGenauigkeit(
                          0.0, 
                          mk.getGewichte().getG1());

                      if (ul > upz)
                      {
                        addError(new GeomException
                            (mk.pz,
                             new DLine(mk.pz, mk.ps),
                             createBemerkung(mk.pz,
                               mk.pz, 0.0, Math.abs(ol.l1 - olz.l1), 
                               upz, riss, 
                               "unzul.Abweichnung der Aufwinklung")));
                      }
                    }

                    // The step to the previous element is checked against the foot's computed
                    // abscissa.
                    if (old != null)
                    {
                      double diff = Math.abs((mk.l1 - old.l1) -
                              (olz.l1 - oldE.l1));

                      // Parameter zum Vorgaenger
                      double sp = 
                        db.getKatasterStreckenGenauigkeit(
                          Math.abs(mk.l1 - old.l1), 
                          mk.getGewichte().getG1());

                      if (diff > sp)
                      {
                        addError(new GeomException
                            (mk.pz,
                             new DLine(
                               mk.pz, 
                                (old.pz != null ? old.pz : old.ps)),
                                createBemerkung(mk.pz,
                                  old.ps, Math.abs(mk.l1 - old.l1),
                                  Math.abs(olz.l1 - oldE.l1),
                                  sp, riss,
                                  "unzul.Differenz der Abzissenma\u00dfe")));
                      }
                    }
                  }

                  // Alten Werte sichern
                  if (art != Messung.ORTHO_ANFANG && mk.getWerteBelegung() > 0)
                  {
                    // Later elements are compared with this one, using the foot point's position
                    // when there is one; line starts and elements without values are never used as
                    // predecessor.
                    old = mk;
                    oldE = (olz != null ? olz : ol);
                  }
                  break;
                }
              }
            }

            break;
          }
        }

        if (i % uiStep == 0) showProgress(i);
      }
    }

    showProgress(true);

    return errors > 0;
  }

  /** Lagegenauigkeiten pruefen
   */
  public boolean checkPunktLageGenauigkeit()
  {
    // count rises for every point, including inactive ones, so the progress step still follows the
    // full point list.
    int count = 0;
    resetErrors();

    // Progressbar
    setBorderValues(0L, db.P.size());
    showProgress(false);

    int uiStep = db.P.size();
    uiStep = Math.max(uiStep / 100, 2);


    // Counts observation contributions per point from GPS, polar and mixed sheets; the count is
    // needed only for the check that requires at least three elements.
    CountTable pkElements = new CountTable();

    if (checkKatAufnahme)
    {
      setControlledPoints(pkElements, db.MG);
      setControlledPoints(pkElements, db.MP);
      setControlledPoints(pkElements, db.MM);
    }

    StringBuffer buffer;

    for (Enumeration e = db.P.elements(); e.hasMoreElements(); count++)
    {
      Punkt p = (Punkt)e.nextElement();
      PunktParameter pp = p.getParameter();

      if (!p.isOn())
        continue;

      // Three accuracy figures per point: SP (controlled determination), LSP (position accuracy)
      // and DS (position deviation).
      float gpp = p.getSP();
      float kpp = p.getLSP();
      float ds = p.getDS();
      double lgmax;

      // Only fixed or station points are held to the global limit db.KPG.
      if (checkLagegenauigkeit)
      {
        // Nur fuer berech. Festpunkte
        if (p.isLageFestgelegt() || p.isStandPunkt())
        {
          // Lagegenauigkeit
          if (kpp > db.KPG)
          {
            addError(new GeomException
              (p,
               p,
               createBemerkung(p,
                 kpp, db.KPG, "unzul\u00e4ssige Lagegenauigkeit")));
          }
        }
      }


      if (checkKatAufnahme)
      {
        if (p.isKatasterNeuElement())
        {
          if (p.isLageFestgelegt())
          {
            // New cadastral elements with a fixed position need at least three observation
            // contributions as counted by setControlledPoints.
            if (pkElements.getCount(p) < 3)
            {
              addError(new GeomException
                (p,
                 p,
                 "unzul. Punktbestimmung, der Punkt " + p.nr + " hat zu wenig Aufnahmeelemente"));
            }
          }
        }
      }

      // A zero accuracy is taken as an uncontrolled determination: LSP is tested for fixed or
      // station points and SP for all others.
      if (checkKontrolliertheit)
      {
        if (p.isKatasterNeuElement())
        {
          // Unkontrollierte Bestimmung ??
          if (p.isLageFestgelegt() || p.isStandPunkt())
          {
            // Lagegenauigkeit
            if (kpp == 0)
            {
              addError(new GeomException
                (p,
                 p,
                 "unzul. Punktbestimmung, der Punkt " + p.nr + " wurde unkontrolliert bestimmt"));
            }
          }
          else
          {
            // Lagegenauigkeit
            if (gpp == 0)
            {
              addError(new GeomException
                (p,
                 p,
                 "unzul. Punktbestimmung, der Punkt " + p.nr + " wurde unkontrolliert bestimmt"));
            }
          }
        }
      }


      if (checkLageabweichung)
      {
        // Lageabweichnung
        if (p.getPs() == 2)
        {
          // Points with type 7 use the limit KFPG, all others KAPG; the test applies only to
          // points of status 2.
          lgmax = (p.getKafPa() == 7 ? db.KFPG : db.KAPG);

          if (ds > lgmax)
          {
            addError(new GeomException
              (p,
               p,
               createBemerkung(p,
                 ds, lgmax, "unzul\u00e4ssige Lageabweichung")));
          }
        }
      }

      // A fixed point (status 1) that appears in none of the measurement, height, condition or
      // transformation containers is reported as unused.
      if (checkFestpunkte)
      {
        if (p.getPs() == 1)     
        {
          // In keiner Messung enthalten ??

          if (!db.MG.contains(p) &&
              !db.MP.contains(p) &&
              !db.MM.contains(p) &&
              !db.MK.contains(p) &&
              !db.ME.contains(p) &&
              !db.MV.contains(p) &&
              !db.HN.contains(p) &&
              !db.HP.contains(p) &&
              !db.BH.contains(p) &&
              !db.BB.contains(p) &&
              !db.T.contains(p))
          addError(new GeomException
              (p,
               p,
               "Der Punkt " + p.nr + " wurde nicht verwendet"));
        }
      }

      // Only cadastral points are tested. Type 7 points must have level 1, all others level 1 or
      // 2.
      if (checkLG)
      {
        // Lagegenauigkeit innerhalb der definierten Grenzen 
        if (p.isKatasterPunkt())
        {
          if (pp.getKafPa() == 7)
          {
            if (pp.getKafLg() != 1)
            {
              buffer = new StringBuffer("Der " + "AP-Punkt ");
              buffer.append(p.nr).append(" besitzt die ung\u00fcltige Lagegenauigkeitsstufe:");
              buffer.append(pp.getOutLg());
              addError(new GeomException(p, p, buffer.toString()));
            }
          }
          else if (pp.getKafLg() != 1 && pp.getKafLg() != 2)
          {
            buffer = new StringBuffer("Der Punkt ");
            buffer.append(p.nr).append(" besitzt die ung\u00fcltige Lagegenauigkeitsstufe:");
            buffer.append(pp.getOutLg());
            addError(new GeomException(p, p, buffer.toString()));
          }
        }
      }

      // A reliability of 2 also requires level 1 or 2, whatever the point type.
      if (checkLgLzk)
      {
        // Lagezuverlaessigkeit und Lagegenauigkeitsstufe
        if (p.isKatasterPunkt())
        {
          if (pp.getLz() == 2)
          {
            int lg = pp.getKafLg();

            if (lg != 1 && lg != 2)
            {
              buffer = new StringBuffer("Der Punkt ");
              buffer.append(p.nr).append(" besitzt eine zu geringe Lagegenauigkeitsstufe ");
              buffer.append(pp.getOutLg()).append(" f\u00fcr die Lagezuverl\u00e4ssigkeit 2");
              addError(new GeomException(p, p, buffer.toString()));
            }
          }
        }
      }

      // Redraws the bar about every hundredth point, as in the other checks.
      if (count % uiStep == 0) showProgress(count);
    }

    showProgress(true);

    return errors > 0;
  }

  /**
   * Adds the contributions of every sheet in the container to the same table, so counts from
   * different containers add up.
   */
  private void setControlledPoints(CountTable pe, DataContainerTable cl)
  {
    for (Enumeration e = cl.elements(); e.hasMoreElements(); )
    {
      setControlledPoints(pe, (Riss)e.nextElement());
    }
  }

  /**
   * Counts how often each point is used. Points of measurements with values usually count twice,
   * once for taking part and once for the values. ortho counts the filled elements of the current
   * orthogonal line.
   */
  private void setControlledPoints(CountTable pe, DataContainer r)
  {
    // Anzahl der belegten Ortholinienelemente
    int ortho = 0;

    for (Enumeration me = r.elements(); me.hasMoreElements(); )
    {
      Messung m = (Messung)me.nextElement();

      // A value occupancy above 0 adds the second count for the points concerned.
      int belegung = m.getWerteBelegung();

      switch(m.getMessungsArt())
      {
        // Line points count their station and target, and a point with values also raises the
        // line's element counter.
        case Messung.ORTHO_PUNKT :
          if (m.ps != null)
          {
            pe.put(m.ps);

            if (belegung > 0)
              pe.put(m.ps);
          }

          if (m.pz != null)
          {
            pe.put(m.pz);

            if (belegung > 0)
              pe.put(m.pz);
          }

          if (belegung > 0)
            ortho++;

          break;

        // A line start resets the counter to 1 or 0 without counting its points; they are counted
        // at the line end through the reference measurement.
        case Messung.ORTHO_ANFANG :
          ortho = (belegung > 0 ? 1 : 0);
          break;

        // Plain distance-type measurements count each present point once, whatever their values.
        case Messung.STRECKE :
        case Messung.STREBE :
        case Messung.BOGENSCHLAG :
          if (m.ps != null)
            pe.put(m.ps);

          if (m.pz != null)
            pe.put(m.pz);
          break;

        // Without its own station a polar-type target counts the station of its reference. A fully
        // valued polar target thus gets 2, and one more distance brings it to the 3 required.
        case Messung.POLARAUFNAHME :
        case Messung.KOORDINATENDIFFERENZ :
        case Messung.ORIENTIERTE_RICHTUNG :
          if (m.ps != null)
          {
            pe.put(m.ps);

            if (belegung > 0)
              pe.put(m.ps);
          }
          else
          {
            Punkt rps = m.getReferenz().ps;

            pe.put(rps);

            if (belegung > 0)
              pe.put(rps);
          }

          if (m.pz != null)
          {
            pe.put(m.pz);

            if (belegung > 0)
              pe.put(m.pz);
          }
          break;

        // A line's end points are counted only if at least two of its elements carry values, the
        // end included.
        case Messung.ORTHO_ENDE :
          if (belegung > 0)
            ortho++;

          if (ortho >= 2)
          {
            pe.put(m.ps);

            if (m.pz != null)
              pe.put(m.pz);

            if (belegung > 0)
            {
              pe.put(m.ps);

              if (m.pz != null)
                pe.put(m.pz);
            }

            // The reference's station and target are counted the same way, which is where the
            // line's start points receive their counts.
            Messung ms2 = m.getReferenz();
            pe.put(ms2.ps);

            if (ms2.pz != null)
              pe.put(ms2.pz);

            if (ms2.getWerteBelegung() > 0)
            {
              pe.put(ms2.ps);

              if (ms2.pz != null)
                pe.put(ms2.pz);
            }
          }
          break;
      }
    }
  }

  /** Vermarkung, GPA 
  */
  public boolean checkArt()
  {
    resetErrors();
    Hashtable h = new Hashtable();

    // Gesamtmenge aller Linien
    Hashtable lines = (checkGrenzpunktArt? db.getLinien(): new Hashtable());
    // A disabled check uses an empty table, so its loop below runs zero times.
    Hashtable oskaLines = (checkLineOska? db.getOskaLinien(): new Hashtable());

    // The range combines lines, parcels and points of the enabled checks, matching the single
    // progress counter shared by all loops.
    int gcount = lines.size() + (checkUmringArt? db.FLST.size(): 0) + oskaLines.size();
    int ucount = (checkPointOska? db.P.size(): 0);

    setBorderValues(0L, gcount + ucount);

    int uiStep = Math.max((gcount + ucount) / 100, 2);

    // Progressbar
    showProgress(false);
    int progress = 0;


    if (checkGrenzpunktArt)
    {
      for (Enumeration e = lines.elements();
           e.hasMoreElements();
           progress++)
      {
        Linie l = (Linie)e.nextElement();

        // Border lines (type 2) are checked by layer against the layers of their end points.
        if (l.getLa() == 2) // Grenze
        {
          PunktParameter ppa = l.pa.getParameter();
          PunktParameter ppe = l.pe.getParameter();

          // Layer 41 marks borders still to be established, so a line in layer 1 touching a point
          // of layer 41 must itself be in layer 41. The message names both points or only the
          // layer-41 one.
          switch(l.getEb())
          {
            case 1 : // festgestellte Grenze
              if (ppe.getEb() == 41)
              {
                if (ppa.getEb() == 41)
                {
                  addError(new GeomException
                    (DPoint.getMiddle(l.pa, l.pe),
                     new DLine(l.pa, l.pe),
                     "Die Grenze verl\u00e4uft zwischen den festzustellenden Grenzpunkten " +
                     l.pa.nr + " und " + l.pe.nr +
                     ", sie mu\u00df als festzustellende Grenze markiert werden"));
                }
                else
                {
                  addError(new GeomException
                    (DPoint.getMiddle(l.pa, l.pe),
                     new DLine(l.pa, l.pe),
                     "Die Grenze verl\u00e4uft zum festzustellenden Grenzpunkt " + l.pe.nr +
                     ",  sie mu\u00df als festzustellende Grenze markiert werden"));
                }
              }
              else if (ppa.getEb() == 41)
              {
                addError(new GeomException
                  (DPoint.getMiddle(l.pa, l.pe),
                   new DLine(l.pa, l.pe),
                   "Die Grenze verl\u00e4uft zum festzustellenden Grenzpunkt " + l.pa.nr +
                   ", sie mu\u00df als festzustellende Grenze markiert werden"));
              }
              break;

            // A line in layer 41 needs at least one end point of layer 41.
            case 41 : // festzustellende Grenze
              if (ppa.getEb() != 41 && ppe.getEb() != 41)
              {
                addError(new GeomException
                  (DPoint.getMiddle(l.pa, l.pe),
                   new DLine(l.pa, l.pe),
                   "Die Grenze verl\u00e4uft nicht zwischen festzustellenden Grenzpunkten, " +
                   "sie mu\u00df als festgestellte Grenze markiert werden"));
              }
              break;

            // New borders in layers 48 and 49 are accepted without a point test.
            case 48 : // neue Grenze
            case 49 :
              break;
            
            // Border lines in any other layer are reported.
            default :
              addError(new GeomException
                (DPoint.getMiddle(l.pa, l.pe),
                 new DLine(l.pa, l.pe),
                 "Die Grenze ist mit einer falschen Ebene markiert"));
              break;
          }
        }
        else if (l.getLa() == 3) // Gebaeude
        {
          // Building edges must be in layer 2 or 42, and both end points must then have an allowed
          // point type.
          switch(l.getEb())
          {
            case 2 :
            case 42 :
              testGebaeudePunkt(l.pa);
              testGebaeudePunkt(l.pe);
              break;

            default :
              addError(new GeomException
                (DPoint.getMiddle(l.pa, l.pe),
                 new DLine(l.pa, l.pe),
                 "Die Geb\u00e4udekante ist mit einer falschen Ebene markiert"));
              break;
          }
        }
  
        if (progress % uiStep == 0) showProgress(progress);
      }
    }

    // Flurstuecksumringe
    if (checkUmringArt)
    {
      Flurstueck f;

      for (Enumeration e = db.FLST.elements();
           e.hasMoreElements();
           progress++)
      {
        f = (Flurstueck)e.nextElement();

        // The parcel writes its findings straight into the list, so the growth of the list is
        // added to the counter by hand.
        int oldErrors = exceptions.size();

        f.getKatasterNachweisLinien(exceptions);

        // addError(null) stores and counts nothing; it only refreshes the label with the new
        // total.
        if (exceptions.size() - oldErrors > 0)
        {
          errors += exceptions.size() - oldErrors;
          addError(null);
        }

        if (progress % uiStep == 0) showProgress(progress);
      }
    }

    // Oska im Punktsatz
    if (checkPointOska)
    {
      Punkt p;

      for (Enumeration e = db.P.elements();
           e.hasMoreElements();
           progress++)
      {
        p = (Punkt)e.nextElement();

        // Parameter set 1 supplies the type and marking whose combination determines the expected
        // code.
        PunktParameter pp = p.getParameter(1);

        if (pp.getModPa() > 0)
        {
          // Markings 30 and 35 are excluded from this comparison.
          if (pp.getModVa() == 30 || pp.getModVa() == 35)
            continue;

          int oldOska = pp.getOska();
          // The stored code must equal the one Oska.createOska builds from type and marking.
          int newOska = Oska.createOska(pp.getModPa(), pp.getModVa());

          if (oldOska != newOska)
          {
            addError(new GeomException
                (p, p, "Der Punkt " + p.nr + " hat falschen Oska: " + oldOska +
                  ", Soll: " + newOska));
          }
        }

        if (progress % uiStep == 0) showProgress(progress);
      }
    }

    // Vergleich Oska beim Hinterlegen
    if (checkLineOska)
    {
      // Lines are grouped by their type and layer key; put returns the line previously stored
      // under that key and replaces it.
      Hashtable oskaHash = new Hashtable();

      Linie l;

      for (Enumeration e = oskaLines.elements();
           e.hasMoreElements();
           progress++)
      {
        l = (Linie)e.nextElement();
    
        Linie old = (Linie)oskaHash.put(l.getArtEbeneHashKey(), l);

        // Each line is compared only with the last one stored under its key. For three lines A, B,
        // C with the same key, B is compared with A and C with B.
        if (old != null && l.getOska() != old.getOska())
        {
          boolean testOska = false;

          switch(l.getLa())
          {
            // A code difference between border lines is reported only when one of them has code
            // 235, the street, object definition or boundary stone code.
            case 2 : 
              testOska = 
                  (l.getOska() == 235 ||
                   old.getOska() == 235 ||
                   l.getOska() == Oska.FLST_STR ||
                   old.getOska() == Oska.FLST_STR ||
                   l.getOska() == Oska.OBJEKTDEF ||
                   old.getOska() == Oska.OBJEKTDEF ||
                   l.getOska() == Oska.FLST_MARKSTEIN ||
                   old.getOska() == Oska.FLST_MARKSTEIN);
              break;

            // For buildings and all other lines any code difference is reported.
            case 3 : // Gebaeude
              testOska = true;
              break;

            default : // Messungslinie
              testOska = true;
          }

          if (testOska)
            addError(new GeomException
                 (DPoint.getMiddle(l.pa, l.pe),
                  new DLine(l.pa, l.pe),
                  l.getExceptionableName() + 
                    " hat unterschiedliche OSKA: " + 
                    IFormat.i04.format(l.getOska()) +
                    "!=" +
                    IFormat.i04.format(old.getOska())));
        }

        if (progress % uiStep == 0) showProgress(progress);
      }
    }

    showProgress(true);

    return errors > 0;
  }

  private void testGebaeudePunkt(Punkt p)
  {
    // Endpoints of building edges may have type -1, 1 or 2; any other type is reported.
    switch(p.getKafPa())
    {
      case -1 : // ungueltig
      case 1 :  // Grenzpunkt
      case 2 :  // Festpunkt
        break;

      default :
        addError(new GeomException
          (p, p, "Den Punkt " + p.nr + 
             " erreichen Geb\u00e4udekanten, er ist mit ung\u00fcltiger Punktart markiert"));

    }
  }

  /** Teilung
  */
  public boolean checkTeilung()
  {
    resetErrors();

    // The range covers the point list and the ME sheets, and uiCount runs over both loops.
    setBorderValues(0L, db.P.size() + db.ME.size());
    showProgress(false);


    // Progressbar
    int uiCount = 0;
    int uiStep = db.P.size() + db.ME.size();
    uiStep = Math.max(uiStep / 100, 2);

    // Grenzpunkte
    for (Enumeration e = db.P.elements(); e.hasMoreElements(); uiCount++)
    {
      Punkt p = (Punkt)e.nextElement();
      PunktParameter pp = p.getParameter();
      Punkt p1 = null;

      // Only type-1 points are checked for division. The borders meeting at the point are counted
      // as new (layer 48) or existing (layers 1, 41, 49).
      if (p.getKafPa() == 1)
      {
        LinieSearchTable gl = db.getGrenzen(p);
        // neue Grenzen
        int ebeneNeu = gl.countLinienOfEbene(48);
        // vorhandene Grenzen
        int ebeneAlt = gl.countLinienOfEbene(1) + gl.countLinienOfEbene(41)
            + gl.countLinienOfEbene(49);

        switch(pp.getEb())
        {
          case 1 :
          case 41 :
          case 49 :
            // Drawing a new border to an existing point requires that point to have reliability 2.
            if (ebeneNeu > 0 && pp.getLz() != 2)
            {
              addError(new GeomException
                  (p, p, "Auf den Punkt " + p.nr + 
                   " wurde eine neue Grenze gezogen, seine Lage mu\u00df mit dem Katasternachweis gepr\u00fcft werden"));
            }
            break;

          case 48 :
            // A new point needs either two new borders, one existing border plus the missing
            // second one, or two existing borders with the point computed into the line. More than
            // two existing borders are always reported.
            if (ebeneAlt == 0)
            {
              if (ebeneNeu <= 1)
              {
                addError(new GeomException
                  (p,
                   p,
                   "Den neuen Grenzpunkt " + p.nr +
                     (ebeneNeu == 0 ? " erreichen keine neue Grenzen" :
                      " erreicht nur eine neue Grenze")));
              }
            }
            else if (ebeneAlt == 1)
            {
              addError(new GeomException
                  (p, p, "Der neue Grenzpunkt " + p.nr + 
                   " wurde in eine vorhandene Grenze eingebunden, " +
                     "die Angabe der zweiten Grenze fehlt"));
            }
            else if (ebeneAlt == 2)
            {
              if (!p.isInLinie())
              {
                addError(new GeomException
                    (p, p, "Der neue Grenzpunkt " + p.nr + 
                     " wurde in eine vorhandene Grenzen eingebunden, " +
                     "er mu\u00df eingerechnet werden"));
              }
            }
            else 
            {
              addError(new GeomException
                  (p, p, "Den neuen Grenzpunkt " + p.nr + 
                   " erreichen mehr als zwei vorhandene Grenzen"));
            }

            // Indirect marking is tested only for two existing with no new borders, or two new
            // with no existing ones.
            if ((ebeneAlt == 2 && ebeneNeu == 0) ||
                (ebeneAlt == 0 && ebeneNeu == 2))
            {
              // Check Indirekt neue GP ?

              if (!p.isInLinie())
              { // nicht eingerechnet
                // A point not computed into the line skips the marking test; the break leaves only
                // the switch, so the historic check below still runs.
                break;
              }

              boolean indirekt = false;
              p1 = null;

              // Minimalstrecke
              double minLength = Double.MAX_VALUE;
              Linie min = null;

              // Finds the shortest border at the point. If any neighbouring point already has
              // marking 88 the point is taken as marked and nothing is reported.
              for (Enumeration en = gl.elements(); en.hasMoreElements(); )
              {
                Linie l = (Linie)en.nextElement();

                if (l.getLaenge() < minLength)
                {
                  min = l;
                  minLength = l.getLaenge();
                }

                PunktParameter pps;

                // The neighbour is whichever end of the line is not this point.
                pps = (
                  (l.pa == p) ? l.pe : 
                   l.pa).getParameter(1);

                if (pps.getModVa() == 88)
                {
                  indirekt = true;
                  break;
                }
              }

              // Otherwise the neighbour on the shortest line must get marking 88. For borders of
              // 3.2 m and 5.0 m the neighbour at 3.2 m is reported.
              if (!indirekt && min != null)
              {
                p1 = (min.pa == p ? min.pe : min.pa);

                addError(new GeomException
                    (p1, p1, "Der Grenzpunkt " + p1.nr + 
                     " wurde durch den Punkt " + p.nr + 
                         " indirekt abgemarkt, " +
                         "er mu\u00df die Vermarkungsart " + 
                         GeoNumberFormat.nr03n.format(88L).toString() + " erhalten"));
              }
            }

            break;
        }
      }

      // Historischer Punkt darf nicht abgemarkt sein
      if (pp.getPst() > 0)
      {
        // A historic point must have no border lines; when it has none, building lines are counted
        // instead.
        LinieSearchTable gl = db.getGrenzen(p);
        if (gl.size() == 0)
          gl = db.getGebaeudeLinien(p);

        if (gl.size() > 0)
        {
          addError(new GeomException
              (p, p, "Der Punkt " + p.nr + " ist historisch, " +
              "es d\u00fcrfen keine Linien auf ihn gezogen werden"));
        }
      }

      if (uiCount % uiStep == 0) showProgress(uiCount);
    }

    // murx records whether a line point of the current orthogonal line carries layer 48. p1 holds
    // the line's start point until its end is reached.
    boolean murx = false;
    Punkt p1 = null;

    // Eingerechnete Neupunkte in Ortholinien
    for (Enumeration e = db.ME.elements(); e.hasMoreElements(); uiCount++)
    {
      Riss r = (Riss)e.nextElement();

      for (int i = 0; i < r.size(); i++)
      {
        Messung m = (Messung)r.elementAt(i);

        switch(m.getMessungsArt())
        {
          case Messung.ORTHO_PUNKT :
            // One new point in the line is enough to require reliability 2 at both end points.
            if (m.ps.getParameter().getEb() == 48)
              murx = true;
            break;

          case Messung.ORTHO_ANFANG :
            // Only the station of the start measurement is kept as the line's first point.
            p1 = m.ps;
            break;

          case Messung.ORTHO_ENDE :
            Punkt pe = m.ps;

            // At the line end both end points are checked, and the flag is reset for the next
            // line.
            if (murx)
            {
              if (p1.getParameter().getLz() != 2)
              {
                addError(new GeomException
                    (p1, 
                     new DLine(p1, pe),
                     "In die Linie " + p1.nr + " - " + 
                      pe.nr + " wurden Neupunkte eingerechnet, " +
                      "der Punkt " + p1.nr + " mu\u00df mit dem Katasternachweis " +
                      "kontrolliert werden"));
              }

              if (pe.getParameter().getLz() != 2)
              {
                addError(new GeomException
                    (pe, 
                     new DLine(p1, pe),
                     "In die Linie " + p1.nr + " - " + 
                      pe.nr + " wurden Neupunkte eingerechnet, " +
                      "der Punkt " + pe.nr + " mu\u00df mit dem Katasternachweis " +
                      "kontrolliert werden"));
              }
            }

            murx = false;

            break;
        }

        if (uiCount % uiStep == 0) showProgress(uiCount);
      }
    }

    showProgress(true);

    return errors > 0;
  }

  private void checkFlurArea(Flurstueck f, double flurSum)
  {
    // A missing Flur or a sum of 0 skips the check.
    if (f == null || flurSum == 0)
      return;


    // The difference is rounded to whole square metres, so differences up to half a square metre
    // pass: 10000.4 against 10000.0 passes, 10000.6 is reported.
    if ((int)Math.rint(Math.abs(f.getPolygonFlaeche()) - flurSum) != 0)
    {
      addError(new GeomException
        (f.getHashPoint(), f.getPolygon(),
         "Die Fl\u00e4che der Flur " + f.getNummer() +
         " weicht von der Summe der Flurst\u00fccke um " +
         IFormat.f_1.format(Math.abs(f.getPolygonFlaeche()) - flurSum) + "m\u00b2 ab."));
    }
  }

  /** Flurstuecksberechnungen
  */
  private void checkFlstArea(Flurstueck f)
  {
    int art = f.getArt();
    Vector v = null;

    // Part type 8 compares with the parcel's parts and type 9 with its usage pieces; every other
    // type is not checked.
    if (FlurstueckArt.getTeil(art) == 8)
      v = db.FLST.getTeileFrom(f);
    else if (FlurstueckArt.getTeil(art) == 9)
      v = db.FLST.getNutzstueckeFrom(f);
    else
      return;

    // Betrag der Flaeche
    double flst = Math.abs(f.getPolygonFlaeche());
    // Fläche der Teile
    double flstSum = 0;

    // Teile durchlaufen, Flaechen aufsummieren
    for (int j = 0; j < v.size(); j++)
    {
      Flurstueck teil = (Flurstueck)v.elementAt(j);

      double teilF = Math.abs(teil.getPolygonFlaeche());

      // A part with zero area is reported, and its zero still goes into the sum.
      if (teilF == 0)
      {
        addError(new GeomException
            (teil.getHashPoint(), teil.getPolygon(),
             "Die Fl\u00e4che " + f.getExceptionableName() + 
               " besitzt kein geschlossenen Umring"));
      }

      // Teilflaeche aufsummieren
      flstSum += teilF;
    }

    // Gerundete Differenz ungleich 0
    if ((int)Math.rint(flst - flstSum) != 0)
    {
      // The rounding rule is the same as for the Flur sum: differences within half a square metre
      // pass.
      addError(new GeomException
          (f.getHashPoint(), f.getPolygon(),
           "Die Fl\u00e4che " + f.getExceptionableName() + 
             " weicht von der Summe der Teile um " +
             IFormat.f_1.format(flst - flstSum) + "m\u00b2 ab."));
    }
  }

  /** Linienhaufigkeitstabelle pruefen
  */
   private void checkLineCount(CountTable lines, Flurstueck f)
   {
     // Alle Linien die in mehr als zwei Teilstuecken 
     // vorkommen oder nur in einem Teilstueck enthalten sind
     Linie l;
     // In a closed division every line separates exactly two pieces. A count of 2 passes, 1 is
     // reported, and more than 2 is reported unless the line has type 0.
     int count;

     // pruefe alle Linienbezuege
     for (Enumeration e = lines.keys(); e.hasMoreElements(); )
     {
       // Keys stand for lines, so the same line stored in several pieces is counted under one key.
       Linie.HashKey k = (Linie.HashKey)e.nextElement();

       l = k.getLinie();
       count = lines.getCount(k);

       if (count == 1)
       { // Linie nur in einem Teilstueck enthalten

         addError(new GeomException
           (DPoint.getMiddle(l.pa, l.pe),
            new DLine(l.pa, l.pe),
            "Die " + l.getExceptionableName() + " ist nur in einem " +
              "Teilst\u00fcck des Objekts " + f.getExceptionableName() + " enthalten"));

       }
       else if (count > 2 && l.getLa() != 0)
       { // Linie in mehr als zwei Teilstueken enthalten

         addError(new GeomException
           (DPoint.getMiddle(l.pa, l.pe),
            new DLine(l.pa, l.pe),
            "Die " + l.getExceptionableName() + " ist in mehr als zwei " +
              "Teilst\u00fccken des Objekts " + f.getExceptionableName() + " enthalten"));
       }
     }
   }

   /** Linien eintragen
    *
    * @param lineTable Linientabelle
    * @param f Fortfuehrungsobjekt
    * @param all alle Linien, sonst nur Grenzen
    */
   private void addFlstLines(CountTable lineTable, Flurstueck f, boolean all)
   {
     // End markers are never counted; with all set every line type is added, otherwise only
     // borders (type 2).
     Linie l;

     for (int i = 0; i < f.size(); i++)
     {
       l = (Linie)f.elementAt(i);

       if (!l.isEnde() && (all || l.getLa() == 2))
       {
         lineTable.put(l.getHashKey());
       }
     }
   }

   /** Flurstuecksumringe
   */
   public boolean checkFlurstuecke()
   {
     // ecount is the number of passes per parcel and ocount the number of extra object steps.
     // Their total sets the progress range, although the loops raise the counter in their own way.
     resetErrors();

     // Durchlaeufe pro Flurstueck
     int ecount = 0;
     // weitere Schritte
     int ocount = 0;

     if (checkFlstUmring)
       ecount += 4;

     if (checkFlstSchleife)
       ecount++;

     if (checkFreiePunkte)
       ecount++;

     if (checkFlaecheSumme)
       ecount++;

     if (checkObjectKoo)
       ocount += 2 * db.FLST.size() + db.GEB.size();

     if (checkUeberbau)
       ocount += db.GEB.size();

     if (checkMultiArea)
       ecount++;

     if (checkBuchArea)
       ecount++;

     if (checkLineLength)
       ocount += db.FLST.size() + db.GEB.size() + db.TOP.size();

     setBorderValues(0L, db.FLST.size() * ecount + ocount);
     showProgress(false);

     int progress = 0;

     // One table is reused for every group below and cleared after each.
     if (checkFlstUmring)
     {
       CountTable t = new CountTable();

       /*
        * Stammstuecke und Fortfuehrungsstuecke einer Flur
        */
       Flurstueck flur;

       // For each Flur, the borders of all its base parcels plus the Flur's own boundary must each
       // occur exactly twice.
       for (Enumeration e = db.FLST.getFluren().elements();
            e.hasMoreElements();
            )
       { // Durlaufe alle Fluren

         flur = (Flurstueck)e.nextElement();
         for (Enumeration be = db.FLST.getStammstueckeFrom(flur.getGemarkung(), flur.getFlur()).elements();
              be.hasMoreElements();
              )
         { // Pruefe alle Stammstuecke der Flur

           addFlstLines(t, (Flurstueck)be.nextElement(), false);

           progress++;
           if (progress % 2 == 0) showProgress(progress);
         }

         // FLUR verifizieren
         if (t.size() > 0)
         {
           // An empty table means the Flur has no base parcels, and the Flur is then not checked.
           addFlstLines(t, flur, false);
           checkLineCount(t, flur);

           t.clear();
         }
       }

       /*
        * Teilstuecke eines Fortfuehrungsobjekt
        */
       Flurstueck f;
       Flurstueck h;

       for (Enumeration e = db.FLST.elements();
            e.hasMoreElements();
            )
       { // Durlaufe alle Fortfuehrungsobjekte

         f = (Flurstueck)e.nextElement();

         // A parcel or part with parts is checked with all line types: each line of the object and
         // its parts must again occur twice.
         if ((f.isFlurstueck() || f.isTeilstueck()) && f.hasTeile())
         { // Pruefe Fortfuehrungsobjekt

           addFlstLines(t, f, true);

           for (Enumeration me = db.FLST.getTeilstueckeFrom(f).elements();
                me.hasMoreElements(); )
           { // Pruefe alle Teilstuecke des Objekts

             h = (Flurstueck)me.nextElement();
             addFlstLines(t, h, true);
           }

           checkLineCount(t, f);

           t.clear();
         }

         progress++;
         if (progress % 2 == 0) showProgress(progress);
       }

       /*
        * Ausgestaltung und Ankerlinien
        */
       for (Enumeration e = db.FLST.elements(); e.hasMoreElements(); )
       { // Durlaufe alle Fortfuehrungsobjekte

         f = (Flurstueck)e.nextElement();

         // Ausgestaltungslinien sind nicht erlaubt
         if (!f.isGemarkung() && f.hasAusgestaltung())
         {
           // Only Gemarkung objects may have decoration lines.
           addError(new GeomException
             (f.getHashPoint(), f.getPolygon(),
              "Das Objekt " + f.getExceptionableName() + 
              " hat unzul\u00e4ssige Ausgestaltungslinien"));
         }

         // Ankerlinien trennen
         Linie l;
         // Anchor lines have type 0. murx tells whether the previous non-end line was an anchor,
         // so two anchors in a row are reported.
         boolean murx = false;
         t.clear();

         for (Enumeration le = f.elements(); le.hasMoreElements(); )
         {
           l = (Linie)le.nextElement();

           if (l.isEnde())
             continue;

           // Ankerlinien aufsammeln und auf Trennung zweier Anker checken
           if (l.getArt() == 0)
           {
             if (murx)
             {
               addError(new GeomException
                 (f.getHashPoint(), new DLine(l.pa, l.pe),
                  "Das Objekt " + f.getExceptionableName() + 
                  " enth\u00e4lt aufeinanderfolgende Ankerlinien, " + 
                  l.getExceptionableName()));
             }

             murx = true;
             // Each anchor line is counted, since a real anchor is walked out and back and so
             // occurs at least twice in the same object.
             t.put(l.getHashKey());
           }
           else
           {
             murx = false;
           }

         }

         // Pruefe jeden Ankerlinienbezug auf Vorkommen in sich selbst
         for (Enumeration ke = t.keys(); ke.hasMoreElements(); )
         {
           Linie.HashKey k = (Linie.HashKey)ke.nextElement();

           // A type-0 line seen only once in its object is not a real anchor line.
           if (t.getCount(k) < 2)
           {
             l = k.getLinie();

             addError(new GeomException
               (f.getHashPoint(), new DLine(l.pa, l.pe),
                "Das Objekt " + f.getExceptionableName() + 
                " enth\u00e4lt " + l.getExceptionableName() + 
                " der Art 0, Linie ist aber keine Ankerlinie"));
           }
         }

         progress++;
         if (progress % 2 == 0) showProgress(progress);
       }
     }

     /*
      * schleifenfreie Flurstueckspolygone pruefen
      */

     if (checkFlstSchleife)
     {
       Enumeration e = db.FLST.elements();

       while(e.hasMoreElements())
       { // Durlaufe alle Fortfuehrungsobjekte
         Flurstueck f = (Flurstueck)e.nextElement();

         DPolygon poly = f.getPolygon();

         // Polygons with fewer than three points are skipped.
         if (poly != null && poly.npoints > 2)
         {
           double angSum = poly.getAngleSum();

           double winkelSum;

           // The angle sum is tested in two forms depending on the sign of the area: the mean of
           // angSum over n − 2 for positive area, angSum − (n + 1)π otherwise. Either must equal
           // π.
           if (poly.getArea() > 0.0)
           {
             // For n = 4 with positive area the sum must be 2π, which gives a mean of π.
             winkelSum = angSum / (poly.npoints - 2.0);
           }
           else
           {
             winkelSum = angSum -
               (poly.npoints + 1) * Math.PI;
           }

           // The tolerance grows with the point count: 1e-8 radians per point.
           double sp = poly.npoints * 0.00000001;

           if (Math.abs(winkelSum - Math.PI) > sp)
           {
             addError(new GeomException
               (f.getHashPoint(), f.getPolygon(),
                "Das Objekt " + f.getExceptionableName() + 
                " hat eine Schleife im Polygon"));

           }
         }
       }
     }

     // Freie Grenzpunkte
     if (checkFreiePunkte)
     {
       // Collects free border points: active border points that are not historic and have no entry
       // in db.PI under their number.
       PunktTable freiePunkte = new PunktTable();

       // Alle freien Punkte der Punktmenge hinzufuegen
       Punkt p;

       for (Enumeration e = db.P.elements(); e.hasMoreElements(); )
       { // Durlaufe alle Punkte
         p = (Punkt)e.nextElement();

         if (!isGrenzpunkt(p) || p.getParameter().getPst() > 0)
           continue;

         if (db.PI.get(p.nr) == null)
         {
           freiePunkte.put(p);
         }
       }

       for (Enumeration es = db.FLST.elements(); es.hasMoreElements(); )
       {
         Flurstueck f = (Flurstueck)es.nextElement();

         // Only abstract parcels are tested. Base parcels with part type 8 and union parts are
         // skipped; && binds before ||.
         if (!f.isAbstractFlurstueck())
           continue;

         if (f.isStammstueck() && 
             FlurstueckArt.getTeil(f.getArt()) == 8 ||
             f.isVereinigungTeilstueck())
           continue;

         // The ring is rebuilt from the lines: type 1 starts a ring and remembers its start, falls
         // through to type 0, and both add their start point. Type 9 closes the ring if it starts
         // at that point.
         LongHashList hash = new LongHashList();
         DPolygon poly = new DPolygon();

         Punkt ka = null;
         boolean geschlossen = false;

         for (int i = 0; i < f.size(); i++)
         {
           Linie l = (Linie)f.elementAt(i);

           switch(l.getLs())
           {
             default :
               continue;

             case 9 :
               if (l.pa == ka)
                 geschlossen = true;
               continue;

             case 1 :
               ka = l.pa;

             case 0 :
               hash.put(l.pa);
               poly.addPoint(l.pa);
           }
         }

         // Objects whose ring was not closed are skipped, since containment needs a closed
         // polygon.
         if (!geschlossen)
           continue;

         for (Enumeration fs = freiePunkte.elements(); fs.hasMoreElements(); )
         { 
           Punkt fp = (Punkt)fs.nextElement();

           // Points on the ring itself are excluded by number; only free points strictly inside
           // are reported.
           if (hash.get(fp.nr) != null || !poly.contains(fp))
             continue;

           addError(new GeomException
               (fp, fp, "Der Punkt " + fp.nr + 
                " liegt innerhalb der Fl\u00e4che: " + f.getExceptionableName()));
         }

         progress++;
         if (progress % 2 == 0) showProgress(progress);
       }
     }

     /*
      * Flaechensumme, Flur-Flurstuecksflaeche
      */

     if (checkFlaecheSumme)
     {
       // Parcels are read in the collection order and grouped by Gemarkung × 1000 + Flur, so
       // Gemarkung 1234, Flur 5 gives 1234005. The first object of each group must be the Flur.
       int lastFlur = 0;
       double sumFl = 0;
       double d2;
       Flurstueck f;
       Flurstueck fl = null;

       for (Enumeration fstEnum = db.FLST.elements(); fstEnum.hasMoreElements(); )
       {
         f = (Flurstueck)fstEnum.nextElement();

         if (f.isGemarkung())
           continue;

         if ((f.getGemarkung() * 1000 + f.getFlur()) != lastFlur)
         {
           // Neue Flur
           if (!f.isFlur())
           {
             // If a group does not start with a Flur, the parcel is reported and skipped. lastFlur
             // stays unchanged, so every parcel of that group is reported.
             addError(new GeomException
               (f.getHashPoint(), f.getPolygon(),
                "Das Flurst\u00fcck " + f.getExceptionableName() + 
                " geh\u00f6rt keiner Flur an"));
             continue;
           }

           // Flurflachensumme pruefen
           checkFlurArea(fl, sumFl);
           // The previous Flur is compared with its sum before the sum is reset for the new one.
           sumFl = 0;

           fl = f;
           lastFlur = f.getGemarkung() * 1000 + f.getFlur();
         }


         // Only parcels add to the Flur sum; a zero area is reported but still added.
         if (f.isFlurstueck())
         {
           d2 = Math.abs(f.getPolygonFlaeche());

           if (d2 == 0)
           {
             addError(new GeomException
               (f.getHashPoint(), f.getPolygon(),
                "Das Flurst\u00fcck " + f.getExceptionableName() + 
                  " besitzt kein geschlossenen Umring"));
           }

           sumFl += d2;

           // Divisible parcels are checked against their parts or usage pieces.
           if (FlurstueckArt.isTeilbar(f.getArt()))
           { // Organisatorische Einheit
             checkFlstArea(f);
           }
         }

         progress++;
         if (progress % 2 == 0) showProgress(progress);

       }

       // The last Flur has no following group to trigger its check, so it is checked after the
       // loop.
       checkFlurArea(fl, sumFl);
     }

     /*
      * Objektkoordinaten
      */
     if (checkObjectKoo)
     {
       // A 20 × 20 grid over the database bounds lets each object fetch candidate neighbours by
       // bounding box instead of scanning every parcel.
       GeomGrid objects = new GeomGrid(db.getBounds(), 20, 20);

       for (Enumeration objEnum = db.FLST.elements(); objEnum.hasMoreElements(); )
       { // Durlaufe alle Fortfuehrungsobjekte
         Flurstueck o =(Flurstueck)objEnum.nextElement();

         try
         {
           // Objects whose bounds cannot be entered are left out of the grid and only lose the
           // neighbour test.
           objects.addElement(o.getBounds(), o);
         }
         catch(Exception e)
         {
          // ignorieren
         }

         progress++;
         if (progress % 2 == 0) showProgress(progress);
       }

       for (Enumeration objEnum = db.FLST.elements(); objEnum.hasMoreElements(); )
       { // Durlaufe alle Fortfuehrungsobjekte

         Flurstueck o =(Flurstueck)objEnum.nextElement();
         DPolygon poly = o.getPolygon();

         // Without a closed polygon only objects with a positive type are reported.
         if (poly == null)
         { // Ohne geschlossenen Umring
           if (o.getArt() > 0)
           {
             addError(new GeomException
               (o.getHashPoint(), o.getPolygon(),
                "Das Objekt " + o.getExceptionableName() + 
                  " besitzt kein geschlossenen Umring"));
           }
         }
         else
         {
           // Polygon and bounds are queried with y before x, which matches the coordinate order
           // the shown calls use throughout.
           if (!poly.contains(o.y, o.x))
           {
             addError(new GeomException
               (o.getHashPoint(), o.getPolygon(),
                "Die Objektkoordinate des Objekts " + o.getExceptionableName() + 
                  " liegt au\u00dferhalb des Umringspolygons"));
           }
           else
           {
             Flurstueck f;

             // The neighbour test runs when the object is a parcel type or has a usage.
             boolean checkA = FlurstueckArt.isFlurstueck(o.getArt());
             boolean checkU = o.getNutzung() >= 0;

             if (checkA || checkU)
             { // F-Art zu prufen

               for (Enumeration es = objects.elements(o.getBounds()); es.hasMoreElements(); )
               { // Alle Polygone pruefen
                 f = (Flurstueck)es.nextElement();

                 // A neighbour is skipped if it is the object itself or if neither relevant test
                 // applies: parcel inside parcel, or usage inside usage.
                 if (o == f ||
                     (!checkA || !FlurstueckArt.isFlurstueck(f.getArt())) &&
                     (!checkU || f.getNutzung() < 0))
                   continue;

                 // The cheap bounds test filters candidates before the polygon test.
                 if (!f.getBounds().contains(o.y, o.x))
                   continue;

                 DPolygon fpoly = f.getPolygon();

                 if (fpoly == null ||
                     !fpoly.contains(o.y, o.x))
                   continue;

                 addError(new GeomException
                      (o.getHashPoint(), 
                       new DLine(o.getHashPoint(), f.getHashPoint()),
                       "Die Objektkoordinate des Objekts " + o.getExceptionableName() + 
                         " liegt innerhalb des Objektumrings " + f.getExceptionableName()));
               }
             }
           }
         }

         progress++;
         if (progress % 2 == 0) showProgress(progress);
       }

       // Gebaeude
       objects.removeAllElements();

       // Buildings are checked only for a closed ring and an object point inside it, without a
       // neighbour search.
       for (Enumeration objEnum = db.GEB.elements(); objEnum.hasMoreElements(); )
       {
         Gebaeude o =(Gebaeude)objEnum.nextElement();
         DPolygon poly = o.getPolygon();

         if (poly == null)
         { // Ohne geschlossenen Umring
           addError(new GeomException
             (o.getHashPoint(), o.getPolygon(),
              "Das Objekt " + o.getExceptionableName() + 
                " besitzt kein geschlossenen Umring"));
         }
         else
         {
           if (!poly.contains(o.y, o.x))
           {
             addError(new GeomException
               (o.getHashPoint(), o.getPolygon(),
                "Die Objektkoordinate des Objekts " + o.getExceptionableName() + 
                  " liegt au\u00dferhalb des Umringspolygons"));
           }
         }

         progress++;
         if (progress % 2 == 0) showProgress(progress);
       }
     }

     /*
      * Multiarea checken
      */

     if (checkMultiArea)
     {
       Linie l, last = null;

       for (Enumeration objects = db.FLST.elements(); objects.hasMoreElements(); )
       {
         Flurstueck o = (Flurstueck)objects.nextElement();
   
         // Each ring point is recorded; put returns a value when the point was already there,
         // which marks a doubled point.
         PunktTable pset = new PunktTable(o.size());

         for (int i = 0; i < o.size(); i++)
         {
           l = (Linie)o.elementAt(i);

           if (l.isEnde())
             break;

           // A doubled point is reported only when this line and the previous one are both of a
           // type other than 0, so points repeated along anchor lines are not reported.
           if (pset.put(l.pa) != null)
           { // Doppelpunkt im Polygon, 
             // Multiareal + Schleife sind moeglich

             if (l.getLa() != 0 && last != null && last.getLa() != 0)
             {
               addError(new GeomException
                   (o.getHashPoint(), o.getPolygon(),
                    "Das Objekt " + o.getExceptionableName() + 
                    " besitzt identische Punkte im Umring, mehrere Teilfl\u00e4chen m\u00f6glich"));
             }
           }
           last = l;
         }

         // Type 781 objects may have several areas. A NullPointerException from isMultiArea is
         // reported as a chaining problem in the anchor lines rather than ending the run.
         try
         {
           if (o.getArt() != 781 &&
               o.isMultiArea())
           {
             addError(new GeomException
                 (o.getHashPoint(), o.getPolygon(),
                  "Das Objekt " + o.getExceptionableName() + 
                  " besitzt mehrere Teilfl\u00e4chen"));
           }
         }
         catch(NullPointerException ne)
         { // Verkettungsproblem
           addError(new GeomException
               (o.getHashPoint(), o.getPolygon(),
                "Verkettungsproblem im Objekt " + o.getExceptionableName() + 
                ", falsche Ankerlinienn"));
         }

         progress++;

         if (progress % 2 == 0) showProgress(progress);
       }
     }

     /*
      * Buchanteil
      */

     if (checkBuchArea)
     {
       double buchF;
       double istF;

       int diff;
       int per;

       for (Enumeration objects = db.FLST.elements(); objects.hasMoreElements(); )
       {
         Flurstueck o = (Flurstueck)objects.nextElement();

         // Objects with no recorded book area or no geometric area are skipped.
         buchF = o.getBuchFlaeche();

         if (buchF == 0)
           continue;

         istF = o.getGeoFlaeche();

         if (istF == 0)
           continue;

         // The ratio is rounded to whole percent. A book area of 1000 with an actual area of 2100
         // gives 210 %, above the default 200, and a difference of 1100.
         per = (int)Math.rint(istF / buchF * 100.0);
         diff = (int)Math.rint(istF - buchF);
 
         if (per < minBuchArea || per > maxBuchArea)
         {
           addError(new GeomException
               (o.getHashPoint(), o.getPolygon(),
                "Das Objekt " + o.getExceptionableName() + 
                " hat eine Istfl\u00e4che von " +
                  per + "%" + " Buch:" + ((int)Math.rint(buchF)) +
                  " Ist:" + ((int)Math.rint(istF)) + " Diff:" + diff));
         }

         progress++;
         if (progress % 2 == 0) showProgress(progress);
       }
     }

     /*
      * Linienlaengen in den Objekten
      */

     if (checkLineLength)
     {
       // Flurstuecksumring pruefen

       GObject f;

       // Every parcel, building and topographic object is checked for degenerate and short lines.
       for (Enumeration e = db.FLST.elements(); e.hasMoreElements(); )
       { // Durlaufe alle Fortfuehrungsobjekte
         f = (GObject)e.nextElement();

         checkLength(f);

         progress++;
         if (progress % 2 == 0) showProgress(progress);
       }        

       // Gebaeude checken

       GObject gObj;

       for (Enumeration ge = db.GEB.elements(); ge.hasMoreElements(); )
       {
         gObj = (GObject)ge.nextElement();

         checkLength(gObj);

         progress++;
         if (progress % 2 == 0) showProgress(progress);
       }

       // Topo checken

       for (Enumeration te = db.TOP.elements(); te.hasMoreElements(); )
       {
         gObj = (GObject)te.nextElement();

         checkLength(gObj);

         progress++;
         if (progress % 2 == 0) showProgress(progress);
       }
     }

     showProgress(true);

     return errors > 0;
   }

   private void checkLength(GObject flst)
   {
     for (Enumeration e = flst.elements(); e.hasMoreElements(); )
     {
       Linie l = (Linie)e.nextElement();

       // Lines without an end point are skipped.
       if (l.pe == null)
         continue;

       // An edge whose start and end are the same point object has length 0 and is not tested
       // against the minimum length too.
       if (l.pa == l.pe)
       { // laenge null
         addError(new GeomException
           (l.pa, l.pa,
            l.getExceptionableName() + " " +
              "im Objekt " + flst.getExceptionableName() + " hat die L\u00e4nge 0"));

         continue;
       }

       // With the default minimum 0.01, an edge of 0.008 is reported.
       if (l.getS() < minLineLength)
       { // zu kurz
         addError(new GeomException
           (l.pa, l.pa,
            l.getExceptionableName() + " " +
              "im Objekt " + flst.getExceptionableName() + 
                " unterschreitet minimale L\u00e4nge, Ist: " + IFormat.f_3.format(l.getS())));
       }
     }
   }

   /** Objektattribute pruefen
   */
   public boolean checkObjAttribute()
   {
     resetErrors();

     int total = 0;

     // The range combines one step per parcel, one per building and three per parcel for the
     // street land passes.
     if (checkAlb || checkGebSoll ||
         checkFlstNutzung || checkFlstLagebez)
       total += db.FLST.size();

     if (checkGebNutzung || checkGebLage || checkGebPseudo)
       total += db.GEB.size();

     if (checkStrassenland)
       total += 3 * db.FLST.size();

     setBorderValues(0L, total);

     // Progressbar
     showProgress(false);
     int progress = 0;

     if (checkAlb || checkGebSoll ||
         checkFlstNutzung || checkFlstLagebez)
       for (Enumeration e = db.FLST.elements(); e.hasMoreElements(); )
       { // Durlaufe alle Fortfuehrungsobjekte
         Flurstueck flurstueck = (Flurstueck)e.nextElement();

         // A usage of -1 means none is set. Codes unknown to NutzungsArt are reported, as are
         // codes with more sub-group levels than flstNutzungUnderGroup; with the default 0 any
         // sub-group is rejected.
         if (checkFlstNutzung)
         { 
           // Nutzungsart
           if (flurstueck.getNutzung() != -1)
           { // Nutzungsart gesetzt
             NutzungsArt nutzart = NutzungsArt.getNutzungsArt(flurstueck.getNutzung());

             if (nutzart == null)
             {
               addError(new GeomException
                   (flurstueck.getHashPoint(),
                    flurstueck.getHashPoint(),
                    "Flurst\u00fcck " + flurstueck.getObjectName() +
                    " hat ung\u00fcltige Nutzungsart '" + flurstueck.getNutzung() + "'"));
             }
             else if (nutzart.getUnderGroupLevels() > flstNutzungUnderGroup)
             {
               addError(new GeomException
                   (flurstueck.getHashPoint(),
                    flurstueck.getHashPoint(),
                    "Nutzungsart '" + flurstueck.getNutzung() + "' des Flurst\u00fccks " +
                      flurstueck.getObjectName() + " hat ung\u00fcltige Spezialisierungsstufe"));
             }
           }
         }

         // Continuation parcels are checked part by part if they have parts, otherwise as a whole.
         // A usage from 1 to 299 needs a calculation method of 10 or more.
         if (checkGebSoll && flurstueck.isFortfuehrung() && FlurstueckArt.isFlurstueck(flurstueck.getArt()))
         { // Pruefen Gebaeudeflaechen

           if (flurstueck.hasTeile())
           { // Teile pruefen

             Vector teile = db.FLST.getTeileFrom(flurstueck);

             for (int ti = 0; ti < teile.size(); ti++)
             {
               Flurstueck teil = (Flurstueck)teile.elementAt(ti);

               if (teil.getBerechnungsArt() < 10 &&
                   teil.getNutzung() > 0 &&
                   teil.getNutzung() < 300)
               {
                 addError(new GeomException
                     (teil.getHashPoint(),
                      teil.getHashPoint(),
                      "Geb\u00e4udefl\u00e4che " + teil.getObjectName() +
                      " ist nicht als Sollfl\u00e4che berechnet"));
               }
             }
           }
           else
           {
             if (flurstueck.getBerechnungsArt() < 10 &&
                 flurstueck.getNutzung() > 0 &&
                 flurstueck.getNutzung() < 300)
             {
               addError(new GeomException
                   (flurstueck.getHashPoint(),
                    flurstueck.getHashPoint(),
                    "Geb\u00e4udefl\u00e4che " + flurstueck.getObjectName() +
                    " ist nicht als Sollfl\u00e4che berechnet"));
             }
           }
         }

         if (checkFlstLagebez && flurstueck.hasLage())
         {
           Lage l = (Lage)flurstueck.getLage();
           Gemarkung gem = Gemarkung.getGemarkung(flurstueck.getGemarkung());

           // A Gemarkung that cannot be found is reported instead of the location test.
           if (gem == null)
           {
             addError(new GeomException
                 (flurstueck.getHashPoint(),
                  flurstueck.getHashPoint(),
                  "Gemarkung " + flurstueck.getGemarkung() + " nicht gefunden"));
           }
           else
           {
             try
             {
               // checkEntLage signals a bad location with an exception; its message is placed in
               // the report.
               l.checkEntLage(gem.getGemeinde());
             }
             catch(Exception iae)
             {
               addError(new GeomException
                   (flurstueck.getHashPoint(),
                    flurstueck.getHashPoint(),
                    "Flurst\u00fcck " + flurstueck.getObjectName() +
                    " hat ung\u00fcltige Lagebezeichnung, " + iae.getMessage()));
             }
           }
         }

         if (checkAlb && FlurstueckArt.isFlurstueck(flurstueck.getArt()))
         { // Checken Objekt ist flurstueck Objekt mit ALB-Nachweis

           // The parcel is compared with its record in db.ALB; without a record it is reported and
           // the rest of the comparison is skipped.
           Flurstueck albF = db.ALB.getFlurstueck(flurstueck);

           if (albF == null)
           { // kein ALB-Nachweis
             addError(new GeomException
                 (flurstueck.getHashPoint(),
                  flurstueck.getHashPoint(),
                  "Kein ALB-Nachweis f\u00fcr Flurst\u00fcck " + flurstueck.getObjectName() + " gefunden"));

             // continue also skips the progress step for this parcel.
             continue;
           }

           // lag records whether any substantive difference was found. A continuation parcel is
           // expected to differ, and a parcel that is not a continuation must not.
           boolean lag = false;
           boolean fort = FlurstueckArt.isFortfuehrung(flurstueck.getArt());
           boolean teil = FlurstueckArt.getTeil(flurstueck.getArt()) == 8;
           boolean nutz = FlurstueckArt.getTeil(flurstueck.getArt()) == 9;

           // Check mark and currency differences are reported only for continuation parcels and do
           // not set lag.
           if (flurstueck.getPruefzeichen() != albF.getPruefzeichen())
           { // Prüfzeichen

             if (fort)
             {
               addError(new GeomException
                 (flurstueck.getHashPoint(),
                 flurstueck.getHashPoint(),
                 "Pr\u00fcfzeichen unterscheidet sich zum ALB, Flurst\u00fcck " + flurstueck.getObjectName()));
             }
           }

           if (flurstueck.getAktualitaet() != albF.getAktualitaet())
           { // Aktualität

             if (fort)
             {
               addError(new GeomException
                 (flurstueck.getHashPoint(),
                  flurstueck.getHashPoint(),
                  "Aktualit\u00e4t unterscheidet sich zum ALB, Flurst\u00fcck " + flurstueck.getObjectName()));
             }
           }

           Lage jetztLage = (Lage)flurstueck.getLage();
           Lage albLage = (Lage)albF.getLage();

           // A missing location is an error only for continuation parcels without part type 8.
           if (jetztLage == null)
           {
             if (fort && !teil)
             { // Fortfuehrung ohne Lage
               addError(new GeomException
                   (flurstueck.getHashPoint(),
                    flurstueck.getHashPoint(),
                    "Lagebezeichnung f\u00fcr Flurst\u00fcck " + flurstueck.getObjectName() + " fehlt"));
             }
           }
           else if (!jetztLage.toDatString().equals(albLage.toDatString()))
           { // Lage-ID unterschiedlich

             // A changed street key or a changed description sets lag and is allowed only for
             // continuation parcels.
             lag = true;

             // Veraenderung nur bei Fortfuehrungsobjekt erlaubt
             if (!fort)
             {
               addError(new GeomException
                 (flurstueck.getHashPoint(),
                  flurstueck.getHashPoint(),
                  "Stra\u00dfenschl\u00fcssel unterscheidet sich zum ALB, Flurst\u00fcck " + 
                  flurstueck.getObjectName() + " fortf\u00fchren"));
             }

           }
           else if (!jetztLage.getBezeichnung().equals(albLage.getBezeichnung()))
           {
             lag = true;

             // Veraenderung nur bei Fortfuehrungsobjekt erlaubt
             if (!fort)
             {
               addError(new GeomException
                 (flurstueck.getHashPoint(),
                  flurstueck.getHashPoint(),
                  "Lagebezeichnung unterscheidet sich zum ALB, Flurst\u00fcck " + 
                  flurstueck.getObjectName() + " fortf\u00fchren"));
             }
           }

           // Part type 8 always counts as a difference and requires continuation.
           if (teil)
           { // Objekt hat Teile
             lag = true;

             if (!fort)
             {
               addError(new GeomException
                 (flurstueck.getHashPoint(),
                  flurstueck.getHashPoint(),
                  "Flurst\u00fcck " + flurstueck.getObjectName() + " hat Teile, es mu\u00df fortgef\u00fchrt werden"));
             }
           }
           else if (nutz) // Objekt hat Nutzstuecke
           {
             // Usage pieces are compared first by number, then pairwise in their stored order, so
             // pieces in a different order differ.
             Vector alkNutzungen = db.FLST.getNutzstueckeFrom(flurstueck);
             Vector albNutzungen = db.ALB.getNutzstueckeFrom(flurstueck);

             if (alkNutzungen.size() != albNutzungen.size())
             {
               lag = true;

               // Nutzungsartveraenderung nur bei Fortfuehrungsobjekt erlaubt
               if (!fort)
               {
                 addError(new GeomException
                   (flurstueck.getHashPoint(),
                    flurstueck.getHashPoint(),
                    "Anzahl der Nutzungsarten unterscheidet sich zum ALB, Flurst\u00fcck " + flurstueck.getObjectName() + " fortf\u00fchren"));
               }
             }
             else
             {
               // Nutzungsarten mit identischer Reihenfolge vergleichen
               for (int nj = 0; nj < alkNutzungen.size(); nj++)
               {
                 Flurstueck nalk = (Flurstueck)alkNutzungen.elementAt(nj);
                 Flurstueck nalb = (Flurstueck)albNutzungen.elementAt(nj);

                 if (nalk.getNutzung() != nalb.getNutzung())
                 {
                   lag = true;

                   // Nutzungsartveraenderung nur bei Fortfuehrungsobjekt erlaubt
                   if (!fort)
                   {
                     addError(new GeomException
                       (nalk.getHashPoint(),
                        nalk.getHashPoint(),
                        "Die Nutzungsart " + nalk.getNutzung() + 
                          " unterscheidet sich zum ALB, Flurst\u00fcck " + flurstueck.getObjectName() + 
                          " fortf\u00fchren"));
                   }
                 }
               }
             }
           }
           else if (flurstueck.getNutzung() != albF.getNutzung())
           {
             lag = true;

             // Nutzungsartveraenderung nur bei Fortfuehrungsobjekt erlaubt
             if (!fort)
             {
               addError(new GeomException
                 (flurstueck.getHashPoint(),
                  flurstueck.getHashPoint(),
                  "Nutzungsart unterscheidet sich zum ALB, Flurst\u00fcck " + 
                  flurstueck.getObjectName() + " fortf\u00fchren"));
             }
           }

           // A continuation parcel without any difference is reported as unnecessary.
           if (fort && !lag)
           {
             addError(new GeomException
                 (flurstueck.getHashPoint(),
                  flurstueck.getHashPoint(),
                  "Das Flurst\u00fcck " + flurstueck.getObjectName() + 
                           " unterscheidet sich nicht zum ALB, " +
                           "Fortf\u00fchrung nicht notwendig"));
           }
         }

         progress++;
         if (progress % 2 == 0) showProgress(progress);
       }

     // Gebaeude auf Flurstuecksflaechen ?

     if (checkGebNutzung || checkGebLage || checkGebPseudo)
     {
       for (Enumeration e = db.gebaeude(); e.hasMoreElements(); )
       {
         Gebaeude gebaeude = (Gebaeude)e.nextElement();
         GebaeudeKennzeichen gkz = 
           gebaeude.getLeitzeichen();
 
         // Buildings without an identifier are skipped entirely.
         if (gkz == null)
           continue;

         // A pseudo number is refused for building codes 1200 to 1399 and, for any other code, for
         // sequence number 1.
         if (checkGebPseudo && 
             gkz.isPseudoNummer())
         { // Keine Pseudonummer bei Wohn- und Hauptgebaeuden

           int oska = gebaeude.getOska();
 
           if (oska >= 1200 && 
               oska <= 1399)
           {
             addError(new GeomException
                (gebaeude.getHashPoint(),
                 gebaeude.getHashPoint(),
                 "Pseudohausnummer f\u00fcr Wohngeb\u00e4ude " + 
                 gebaeude.getObjectName() + " nicht zul\u00e4ssig"));
           }
           else if (gkz.getLfdNummer() == 1)
           {
             addError(new GeomException
                (gebaeude.getHashPoint(),
                 gebaeude.getHashPoint(),
                 "Pseudohausnummer f\u00fcr Hauptgeb\u00e4ude " + 
                 gebaeude.getObjectName() + 
                   " nicht zul\u00e4ssig"));
           }
         }

         // Alle Flurstuecke durchsuchen

         if (checkGebNutzung || checkGebLage)
         {
           gebaeude.getBounds();
           Flurstueck f;

           // Every parcel is scanned for each building, so the cost grows with buildings times
           // parcels.
           for (Enumeration flstEnum = db.flurstuecke(); flstEnum.hasMoreElements(); )
           {
             f = (Flurstueck)flstEnum.nextElement();

             // Hauptgebaeude auf passender Nutzungsart
             if (checkGebNutzung &&
                 gkz.getLfdNummer() == 1 &&
                 f.getNutzung() != -1 && // Nutzungsart gesetzt
                 f.contains(gebaeude.y, gebaeude.x) &&
                 gebaeude.getOska() / 10 != f.getNutzung())
             {
               // A main building standing in a parcel with a set usage must have code / 10 equal
               // to that usage, so code 1310 needs usage 131.
               addError(new GeomException
                  (f.getHashPoint(),
                   new DLine(f.getHashPoint(), gebaeude.getHashPoint()),
                   "Das Hauptgeb\u00e4ude " + gebaeude.getObjectName() +
                     " mit Oska " + gebaeude.getOska() + " liegt auf der" +
                     " Nutzungsart " + f.getNutzung() + 
                     ". Oska bzw. Nutzung ung\u00fcltig"));
             }

             if (checkGebLage)
             {
               // Location tests use only parcels that have a location and contain the building
               // point.
               if (!f.hasLage() || !f.contains(gebaeude.y, gebaeude.x))
                 continue;

               Lage l = (Lage)f.getLage();

               // The building's street must be among the parcel's streets; pseudo numbers are not
               // checked further.
               if (!l.hasStrasse(gkz.getStrasse()))
               {
                 addError(new GeomException
                   (f.getHashPoint(),
                    new DLine(f.getHashPoint(), gebaeude.getHashPoint()),
                    "Stra\u00dfenschl\u00fcssel " + gkz.getStrasseAsString() +
                    " des Geb\u00e4udes " + gebaeude.getObjectName() + 
                    " stimmt nicht mit dem Flurst\u00fcck " +
                    f.getObjectName() + " \u00fcberein."));
               }

               // Pseudonummer nicht weiter pruefen
               if (gkz.isPseudoNummer())
               {
                 continue;
               }

               // The municipality and then the street are looked up; either missing one is
               // reported and ends the test for this parcel.
               Gemeinde gemeinde = Gemeinde.getGemeinde(gkz.getGemeinde());

               if (gemeinde == null)
               {
                 addError(new GeomException
                   (gebaeude.getHashPoint(), gebaeude.getHashPoint(),
                    "Gemeinde " + gkz.getGemeinde() + " nicht vorhanden"));

                 continue;
               }

               Strasse strasse = gemeinde.getStrasse(gkz.getStrasse());

               if (strasse == null)
               {
                 addError(new GeomException
                   (gebaeude.getHashPoint(), gebaeude.getHashPoint(),
                    "Stra\u00dfenschl\u00fcssel " + gkz.getStrasse() + 
                    " nicht in Gemeinde " + gemeinde.getNummer() + " gefunden"));

                 continue;
               }

               String bezeichnung = l.getBezeichnung();
               // The location text built from the street name and building identifier must appear
               // as a substring in the parcel's description.
               String entlingBezeichnung = gkz.createEntLage(strasse.getName());
        
               if (bezeichnung.indexOf(entlingBezeichnung) < 0)
               {
                 // Gebaeudelage nicht in Lagebezeichnung von Flurstueck enthalten

                 addError(new GeomException
                   (gebaeude.getHashPoint(),
                    new DLine(gebaeude.getHashPoint(), f.getHashPoint()),
                    "Geb\u00e4udelage " + entlingBezeichnung +
                    " ist nicht in Flurst\u00fcckslage " + bezeichnung + 
                    ", " + f.getObjectName() + " enthalten"));

               }
             }
           }
         }

         progress++;
         if (progress % 2 == 0) showProgress(progress);
       }
     }

     
     if (checkStrassenland)
     {
       // Grenzlinienhashtable

       Hashtable lineHash1 = new Hashtable();
       // lineHash1 collects lines of street areas and lineHash2 lines of other areas, keyed by
       // type and layer. inequalBearing receives street lines whose key was already seen from
       // another area without both having the street code.
       Hashtable lineHash2 = new Hashtable();
       Hashtable inequalBearing = new Hashtable();

       for (Enumeration flstEnum = db.flurstuecke(); flstEnum.hasMoreElements(); )
       {
         Flurstueck f = (Flurstueck)flstEnum.nextElement();
         Vector v;

         int oska = f.getArt();

         // For parcels with usage pieces (part type 9), the areas of street usages (500–599) are
         // summed against all others, and the majority decides the expected code.
         if (FlurstueckArt.getTeil(oska) == 9)
         {
           v = db.FLST.getNutzstueckeFrom(f);

           double gsf = 0;
           double asf = 0;

           for (Enumeration es = v.elements(); es.hasMoreElements(); )
           {
             Flurstueck ns = (Flurstueck)es.nextElement();
             if (ns.getNutzung() >= 500 && ns.getNutzung() < 600)
               gsf += ns.getFlaeche();
             else
               asf += ns.getFlaeche();
           }

           // More street than other area requires the street parcel code, and the pieces are then
           // tested as street rings; the equal case counts as other land.
           if (gsf > asf)
           {
             if (f.getOska() != Oska.FLST_STR) // StrFlst
             {
               addError(new GeomException
                 (f.getHashPoint(), f.getHashPoint(),
                  "Das Flurst\u00fcck " + f.getObjectName() + 
                  " hat mehr als 50% Stra\u00dfenland, falscher Objektschl\u00fcssel " + 
                  f.getOska()));
             }

             for (Enumeration es = v.elements(); es.hasMoreElements(); )
             {
               Flurstueck ns = (Flurstueck)es.nextElement();
               testStrassenUmring(ns, lineHash1, lineHash2, inequalBearing);
             }
           }
           else
           {
             if (f.getOska() != Oska.FLST)
             {
               addError(new GeomException
                 (f.getHashPoint(), f.getHashPoint(),
                  "Das Flurst\u00fcck " + f.getObjectName() + 
                  " hat falschen Objektschl\u00fcssel " + f.getOska()));
             }

             for (Enumeration es = v.elements(); es.hasMoreElements(); )
             {
               Flurstueck ns = (Flurstueck)es.nextElement();
               testAndereUmring(ns, lineHash1, lineHash2);
             }
           }
         }
         else if (oska == 700 || oska == 601 || oska == 701 || oska == 801)
         {
           // Parcels of types 700, 601, 701 and 801 are decided by their own usage code.
           if (f.getNutzung() >= 500 && f.getNutzung() < 600) // Strasse
           {
             if (f.getOska() != Oska.FLST_STR) // StrFlst
             {
               addError(new GeomException
                 (f.getHashPoint(), f.getHashPoint(),
                  "Das Flurst\u00fcck " + f.getObjectName() + 
                  " ist Stra\u00dfenland, falscher Objektschl\u00fcssel " + f.getOska()));
             }

             testStrassenUmring(f, lineHash1, lineHash2, inequalBearing);
           }
           else
           {
             if (f.getOska() != Oska.FLST)
             {
               addError(new GeomException
                 (f.getHashPoint(), f.getHashPoint(),
                  "Das Flurst\u00fcck " + f.getObjectName() + 
                  " hat falschen Objektschl\u00fcssel " + 
                  f.getOska()));
             }

             testAndereUmring(f, lineHash1, lineHash2);
           }
         }
         
         progress++;
         if (progress % 2 == 0) showProgress(progress);
       }

       // Each pass takes one stored line, whichever the enumeration returns last, and removes it.
       // A line between two border points is reported at once.
       while(inequalBearing.size() > 0)
       { // Alle Grenzlinien im Strassenland ermitteln

         Linie l = null;

         for (Enumeration lines = inequalBearing.elements(); lines.hasMoreElements(); )
           l = (Linie)lines.nextElement();

         inequalBearing.remove(l.getArtEbeneHashKey());

         Punkt pa = l.getPa();
         Punkt pe = l.getPe();

         if (isGrenze(pa, pe))
         {
           addError(new GeomException
               (DPoint.getMiddle(pa, pe),
                new DLine(pa, pe),
               "Linie liegt im Stra\u00dfenland, falscher Oska " + l.getOska()));
           continue;
         }

         // Otherwise the line is extended into a chain: each pass adds one stored line that
         // touches either end and moves that end on.
         Vector v = new Vector();

         // Alle daran anhaengende Linien finden
         boolean changed = true;

         v.addElement(l);

         while(changed)
         { // Neue Linie gefunden ?
           changed = false;

           for (Enumeration lines = inequalBearing.elements(); lines.hasMoreElements(); )
           {
             l = (Linie)lines.nextElement();

             // Reset for each candidate so that only the line actually attached triggers the break
             // below.
             changed = false;

             if (pa == l.pa)
             {
               pa = l.pe;
               changed = true;
             }
             else if (pa == l.pe)
             {
               pa = l.pa;
               changed = true;
             }
             else if (pe == l.pa)
             {
               pe = l.pe;
               changed = true;
             }
             else if (pe == l.pe)
             {
               pe = l.pa;
               changed = true;
             }

             if (changed)
             { // Linie in Liniensammlung aufnehmen
               v.addElement(l);

               inequalBearing.remove(l.getArtEbeneHashKey());
               break;
             }

           }

           if (changed)
           { // Pruefe Polygon, ob im Strassenland

             // As soon as both chain ends reach border points, every line of the chain is
             // reported. If no further line fits, the chain is dropped without a report.
             if (isGrenze(pa, pe))
             {
               for (Enumeration le = v.elements(); le.hasMoreElements(); )
               {
                 l = (Linie)le.nextElement();

                 addError(new GeomException
                     (DPoint.getMiddle(l.pa, l.pe),
                      new DLine(l.pa, l.pe),
                     "Linie liegt im Stra\u00dfenland, falscher Oska " + l.getOska()));
               }
             }
           }
         }
       }

       /*
        * Bei jeder Linie im Marksteinschutz muss 
        * dahinter eine Flaeche liegen, 
        * Gebaude und Topo nicht Pruefen
        */

       Hashtable marksteinHash = new Hashtable();

       // Marksteingrenzen behalten

       for (Enumeration flstEnum = db.flurstuecke(); flstEnum.hasMoreElements(); )
       {
         Flurstueck f = (Flurstueck)flstEnum.nextElement();

         // Parcels with usage 922 register their border lines (type 2); each must carry the
         // boundary stone code.
         if (f.getNutzung() == 922)
         {
           for (Enumeration le = f.elements(); le.hasMoreElements(); )
           {
             Linie l = (Linie)le.nextElement();
             if (l.isEnde() || l.getArt() != 2)
               continue;

             Object key = l.getArtEbeneHashKey();
             
             if (l.getOska() != Oska.FLST_MARKSTEIN) // Marksteinschutzflaeche
             {
               addError(new GeomException
                 (DPoint.getMiddle(l.pa, l.pe),
                  new DLine(l.pa, l.pe),
                  "Linie in " + f.getExceptionableName() + 
                        " begrenzt Marksteinschutzfl\u00e4che, " +
                       "falscher Oska " + l.getOska()));
             }

             marksteinHash.put(key, l);
           }
         }

         progress++;
         if (progress % 2 == 0) showProgress(progress);
       }

       // Linien der uebrigen Flurstuecke pruefen

       for (Enumeration flstEnum = db.flurstuecke(); flstEnum.hasMoreElements(); )
       {
         Flurstueck f = (Flurstueck)flstEnum.nextElement();

         // In all other parcels, a line with the boundary stone code must match a registered line,
         // and a registered line must carry that code.
         if (f.getNutzung() != 922)
         {
           for (Enumeration le = f.elements(); le.hasMoreElements(); )
           {
             Linie l = (Linie)le.nextElement();
             if (l.isEnde() || l.getArt() != 2)
               continue;

             Linie slOld = 
               (Linie)marksteinHash.get(l.getArtEbeneHashKey());

             if (l.getOska() == Oska.FLST_MARKSTEIN) // Marksteinschutzflaeche
             {
               if (slOld == null)
               {
                 addError(new GeomException
                   (DPoint.getMiddle(l.pa, l.pe),
                    new DLine(l.pa, l.pe),
                    "Linie in " + f.getExceptionableName() + 
                          " begrenzt keine Marksteinschutzfl\u00e4che, " +
                         "falscher Oska " + l.getOska()));
               }

               continue;
             }

             if (slOld != null)
             { // grenzt an Marksteinschutz

               addError(new GeomException
                 (DPoint.getMiddle(l.pa, l.pe),
                  new DLine(l.pa, l.pe),
                  "Linie in " + f.getExceptionableName() + 
                        " grenzt an eine Marksteinschutzfl\u00e4che, " +
                       "falscher Oska " + l.getOska()));
             }
           }
         }

         progress++;
         if (progress % 2 == 0) showProgress(progress);
       }
     }

     showProgress(true);

     return errors > 0;
   }

   /**
    * Both end points must be border points in the sense of isGrenzpunkt.
    */
   private boolean isGrenze(Punkt pa, Punkt pe)
   {
     if (isGrenzpunkt(pa) &&
         isGrenzpunkt(pe))
       return true;

     return false;
   }

   private boolean isGrenzpunkt(Punkt p)
   {
     int kafPa = p.getKafPa();
     int oska = p.getOska();

     // A point type of 0 or more decides alone: only type 1 is a border point.
     if (kafPa >= 0)
       return kafPa == 1;

     // With no type set, a code listed in pa2 (loaded with art 2) marks a border point. No type
     // and no code give false.
     if (oska >= 0)
     {
       return pa2.get(new Integer(oska)) != null;
     }

     return false;
   }

   private void testAndereUmring(Flurstueck f, Hashtable lineHash1, Hashtable lineHash2)
   {
     // Trenne Linien Sonstige und Strasse

     for (Enumeration le = f.elements(); le.hasMoreElements(); )
     {
       Linie l = (Linie)le.nextElement();
       // Only border lines (type 2) that are not end markers are compared.
       if (l.isEnde() || l.getArt() != 2)
         continue;

       Object key = l.getArtEbeneHashKey();
       
       // A line of a non-street area must not carry the street code.
       if (l.getOska() == Oska.FLST_STR) // Strasse
       {
         addError(new GeomException
           (DPoint.getMiddle(l.pa, l.pe),
            new DLine(l.pa, l.pe),
            "Linie liegt nicht im Stra\u00dfenland, falscher Oska " +
                  l.getOska()));

         continue;
       }

       // If a street area already stored the same line under the street code, that stored line is
       // reported. Street areas processed later find this line in lineHash2 instead.
       Linie old1 = (Linie)lineHash1.get(key);

       // Nicht Strasse
       if (old1 != null)
       {
         if (old1.getOska() == Oska.FLST_STR) // Strasse
         {
           // Strasse mit anderer Bezugslinie

           addError(new GeomException
             (DPoint.getMiddle(old1.pa, old1.pe),
              new DLine(old1.pa, old1.pe),
              "Linie liegt nicht im Stra\u00dfenland, falscher Oska " +
                    old1.getOska()));
         }

       }

       lineHash2.put(key, l);
     }
   }

   /**
    * The counterpart for street areas: it records the line in lineHash1 and, for lines that are
    * not street-coded, also in lineHash2.
    */
   private void testStrassenUmring(Flurstueck f, Hashtable lineHash1, Hashtable lineHash2, Hashtable inequalBearing)
   {
     // Trenne Linien Sonstige und Strasse

     for (Enumeration le = f.elements(); le.hasMoreElements(); )
     {
       Linie l = (Linie)le.nextElement();
       if (l.isEnde() || l.getArt() != 2)
         continue;

       Object key = l.getArtEbeneHashKey();

       Linie old1 = (Linie)lineHash1.get(key);

       // Linie bereits vorhanden, nicht beide Strasse ?
       if (old1 != null &&
           !(old1.getOska() == Oska.FLST_STR && 
             l.getOska() == Oska.FLST_STR)) // Strasse
       {
         // A shared line is queued for the border-chain analysis unless both occurrences carry the
         // street code.
         inequalBearing.put(key, l);
       }

       lineHash1.put(key, l);

       if (l.getOska() == Oska.FLST_STR) // Strasse
       {
         // A street-coded line that a non-street area already stored is reported; street-coded
         // lines are never added to lineHash2.
         Linie old2 = (Linie)lineHash2.get(key);

         if (old2 != null) // Nicht Strasse aber auch Strasse
         {
           addError(new GeomException
             (DPoint.getMiddle(l.pa, l.pe),
              new DLine(l.pa, l.pe),
              "Linie liegt nicht im Stra\u00dfenland, falscher Oska " +
                    l.getOska()));
         }

         continue;
       }

       lineHash2.put(key, l);
     }
   }

/////////////////////////////////////////////////////////
////////      H E L P E R                           /////
/////////////////////////////////////////////////////////

  private void addError(GeomException e)
  {
    // A null exception or saveErrors false leaves list and counter unchanged; checkArt passes null
    // only to refresh the display.
    if (saveErrors && e != null)
    {
      exceptions.addException(e);
      errors++;
    }

    // The label always shows the current total, including errors counted directly by checkArt.
    setLabelText(errors + " Fehler");
    showProgress();
  }

  private void resetErrors()
  {
    // Called at the start of every public check, since the counter is static and shared across
    // runs and instances.
    errors = 0;
    setLabelText("0 Fehler");
  }
}
