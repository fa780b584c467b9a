/*
 * Runs plausibility checks over a DataBase of points, measurement Risse, transformation systems,
 * Flurstuecke and Gebaeude, and reports what it finds as GeomException objects. Each public check
 * method resets the shared static error counter, sets a progress range, walks the db containers it
 * needs and passes findings to addError. addError stores them in the ExceptionList given to
 * setExceptionList and counts them, and the method returns true when at least one error was
 * counted. Static boolean and numeric fields select sub-checks and tolerances for all instances at
 * once, and loadPaOskas fills the static lookup that isGrenzpunkt reads. setExceptionList has to
 * be called before any check that can report an error.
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

/**
 * Progress handling comes from IProgressElement: each public check sets its range with
 * setBorderValues, calls showProgress(false) before its loops, showProgress(int) at intervals and
 * showProgress(true) at the end, while addError keeps the label at the current error count.
 */
public class DataBaseChecker extends IProgressElement {

  /**
   * Step width for progress updates in checkFlurstuecke and checkObjAttribute: with 2,
   * showProgress runs after every second counted object, whereas the other checks derive their
   * step from the collection size.
   */
  private static final int BREAKER = 2;

  /**
   * Static, so all DataBaseChecker instances share one counter. resetErrors sets it to 0 at the
   * start of each public check, addError raises it for each stored exception, checkArt adds the
   * exceptions that Flurstueck.getKatasterNachweisLinien appends itself, and each public check
   * returns errors > 0.
   */
  private static int errors = 0;

  /**
   * Oska lookup filled by loadPaOskas when it is called with pa 2, with each key equal to its
   * value. isGrenzpunkt consults it for points whose getPa() is negative, so it has to be loaded
   * before checkFlurstuecke or checkObjAttribute if such points are to count as boundary points.
   */
  private static Hashtable pa2 = new Hashtable();

  /**
   * Filled by loadPaOskas for every pa argument other than 2, with the same layout as pa2 (each
   * key equal to its value).
   */
  private static Hashtable pa3 = new Hashtable();

  public static boolean checkNummer = true;
  public static boolean checkAufnahme = true;
  public static boolean checkConfig = true;
  public static boolean checkKatNachw = true;
  public static boolean checkPunktLage = true;
  public static boolean checkArt = true;
  public static boolean checkTeilung = true;
  public static boolean checkObjGeom = true;
  public static boolean checkObjAtt = true;

  /**
   * Starts from KatasternachweisIOProperties.USE_GEWICHTE and is written into
   * KatasterParameter.USE_GEWICHTE at the start of every checkKatasterNachweis call, so a change
   * here takes effect on the next call of that check.
   */
  public static boolean useGewichte = KatasternachweisIOProperties.USE_GEWICHTE;

  /**
   * Sub-switches of checkNummer: checkNummerId runs the duplicate output number pass and
   * checkNummerNb the numbering district pass. checkUmnum makes both passes build numbers from
   * p.getNr() instead of the field p.nr.
   */
  public static boolean checkNummerId = true;
  public static boolean checkNummerNb = true;
  public static boolean checkUmnum = true;

  /**
   * Each one enables one of the four loops in checkAufnahme and also adds the size of its
   * container (db.MG, db.MP, db.HN or db.HP) to the progress range.
   */
  public static boolean checkAufnahmeGpsLage = true;
  public static boolean checkAufnahmePolLage = true;
  public static boolean checkAufnahmeNivHoehe = true;
  public static boolean checkAufnahmePolHoehe = true;

  /**
   * Switches for checkConfig. With checkWithDigit false, transformation systems whose RissInfo
   * type is 9 neither add computable points nor get marked. checkWithBedGerade lets condition
   * Risse take part in the computability iteration.
   */
  public static boolean checkWithDigit = false;
  public static boolean checkWithBedGerade = false;
  /**
   * checkConfigDefects runs checkMessDefects on every measurement Riss. checkConfigNoBerBeob runs
   * the three marking passes for measurements, transformation points and conditions that cannot be
   * computed.
   */
  public static boolean checkConfigDefects = true;
  public static boolean checkConfigNoBerBeob = true;
  /**
   * In the final pass of checkConfig these decide whether a point outside the computable set is
   * reported: checkMarkKatPoint covers points where isKatasterPunkt() is true, and
   * checkMarkLokPoint covers the others.
   */
  public static boolean checkMarkKatPoint = false;
  public static boolean checkMarkLokPoint = false;
  /**
   * Also from checkConfig's final pass: points that cannot be computed (checkConfigNoBerMenge) or
   * can be computed (checkConfigBerMenge) are put into db.MENGE. Both may be on at once, which
   * puts every switched-on point there.
   */
  public static boolean checkConfigNoBerMenge = false;
  public static boolean checkConfigBerMenge = false;

  /**
   * Sub-switches of checkPunktLageGenauigkeit, each guarding one independent test in its per-point
   * loop. checkKatAufnahme also decides whether the count table of measurement elements is built
   * at all.
   */
  public static boolean checkLagegenauigkeit = true;
  public static boolean checkKatAufnahme = true;
  public static boolean checkKontrolliertheit = true;
  public static boolean checkLageabweichung = true;
  public static boolean checkFestpunkte = true;
  public static boolean checkLG = true;
  public static boolean checkLgLzk = true;


  /**
   * Sub-switches of checkArt. When checkGrenzpunktArt or checkLineOska is off, an empty Hashtable
   * takes the place of db.getLinien() or db.getOskaLinien(), so those lines are not fetched.
   */
  public static boolean checkGrenzpunktArt = true;
  public static boolean checkUmringArt = true;
  public static boolean checkPointOska = true;
  public static boolean checkLineOska = true;

  /**
   * Sub-switches of checkFlurstuecke. Besides enabling a block, each one adds its share to the
   * progress range computed at the top of that method.
   */
  public static boolean checkFlstUmring = true;
  public static boolean checkLineLength = true;
  public static boolean checkFlstSchleife = true;
  public static boolean checkFreiePunkte = true;
  public static boolean checkFlaecheSumme = true;
  public static boolean checkObjectKoo = true;
  public static boolean checkUeberbau = true;
  public static boolean checkMultiArea = true;
  public static boolean checkBuchArea = true;

  /**
   * Sub-switches of checkObjAttribute. checkAlb and checkGebSoll start off and the rest start on;
   * any of the first four enables the Flurstueck loop, and any of the three Geb switches enables
   * the building loop.
   */
  public static boolean checkAlb = false;
  public static boolean checkGebSoll = false;
  public static boolean checkFlstNutzung = true;
  public static boolean checkFlstLagebez = true;
  public static boolean checkGebNutzung = true;
  public static boolean checkGebPseudo = true;
  public static boolean checkGebLage = true;
  public static boolean checkStrassenland = true;

  /**
   * Passed unchanged as the first argument of Punkt.buildKatNr in both passes of checkNummer.
   */
  public static int nummerMode = 0;

  /**
   * Minimum control counts per standpoint in checkAufnahmeLageRiss and checkAufnahmeHoeheRiss. The
   * running count starts at minus the korr argument. With korr 1, a Lage standpoint therefore
   * needs two controlling points (for example the standpoint itself with getPs() 1 plus one known
   * target) to reach 1, and a Hoehe standpoint needs three to reach 2.
   */
  public static int checkAufnahmeLageCount = 1;
  public static int checkAufnahmeHoeheCount = 2;

  /**
   * Highest NutzungsArt.getUnderGroupLevels() value that checkObjAttribute accepts; with 0, any
   * Nutzung that has at least one sub-group level is reported.
   */
  public static int flstNutzungUnderGroup = 0;

  /**
   * Accepted range, in percent, of geo area over book area in checkFlurstuecke: 180 m² against 100
   * m² gives 180 and passes, while 230 m² gives 230 and is reported.
   */
  public static int minBuchArea = 50;
  public static int maxBuchArea = 200;

  /**
   * checkLength reports lines whose getS() is below this value; with the default 0.01, a line of
   * 0.005 fails.
   */
  public static double minLineLength = 0.01;

  /**
   * A point whose lsp lies strictly between 0 and minAufnahmeLLsp counts as a Lage control in
   * checkAufnahmeLageRiss. An lsp of 0 fails the lower bound, so such a point never controls.
   */
  public static double minAufnahmeLLsp = 0.02;
  public static double maxAufnahmeLLsp = 0.02;

  /**
   * Same role for heights: an lhsp strictly between 0 and minAufnahmeHLsp makes a point count as a
   * height control in checkAufnahmeHoeheRiss.
   */
  public static double minAufnahmeHLsp = 0.01;
  public static double maxAufnahmeHLsp = 0.01;

//------------------------------------------------------------------------------

  private DataBase db;
  /**
   * When false, addError drops each exception and leaves the counter unchanged, but it still
   * refreshes the label and the progress.
   */
  boolean saveErrors = true;
  /**
   * Receives the exceptions from addError and the lines appended by
   * Flurstueck.getKatasterNachweisLinien in checkArt. It is set through setExceptionList, which
   * has to happen before any check runs.
   */
  private ExceptionList exceptions;

//------------------------------------------------------------------------------

  public static void loadPaOskas(int pa, String listpaoska) throws IOException {
    // Splits at commas only, so spaces stay inside tokens: "1, 2" yields " 2", which new Integer
    // rejects, and the method throws an IOException naming that token. Tokens read before a bad
    // one stay stored, an empty string stores nothing, and a repeated value just overwrites
    // itself.
    StringTokenizer st = new StringTokenizer(listpaoska,",");
    while ( st.hasMoreElements() ) {
      String f = st.nextToken();
      try {
        // pa 2 goes into pa2; any other pa, including 0 or 3, goes into pa3.
        Integer oska = new Integer(f);
        if ( pa == 2 )
          pa2.put(oska,oska);
        else
          pa3.put(oska,oska);
      }
      catch ( Exception e ) 
            { throw new IOException("Token " + f + " ist nicht numerisch"); }
    }
  }

  /**
   * Replaces the target list. Exceptions already stored in the previous list stay there, and the
   * static counter is not touched.
   */
  public void setExceptionList(ExceptionList list) {
    exceptions = list;
  }

  public ExceptionList getExceptionList(){ return exceptions; }


  /**
   * Builds a three-line note: the caption, a line with the point number (left empty when p is null
   * or its nr is 0), and a line 'D: ist (soll zul.)'. Both values are formatted with
   * GeoNumberFormat.m03; ist is the value found and soll the permitted limit, as
   * checkPunktLageGenauigkeit passes them.
   */
  private String createBemerkung( Punkt p, double ist, double soll, String bstr ) {
    StringBuffer b = new StringBuffer(bstr);
    b.append("\n");
    if ( p != null && p.nr!=0 )
      b.append("Punkt: " + p.nr);
    b.append("\n");
    b.append("D: ");
    b.append(GeoNumberFormat.m03.format(ist));
    b.append(" (");
    b.append(GeoNumberFormat.m03.format(soll));
    b.append(" zul.)");
    return b.toString();
  }

  /**
   * Note used by checkKatasterNachweis. It holds the caption, one line with up to two point
   * numbers, an optional Riss line, the measured and computed values, and their difference ist -
   * ger beside the tolerance soll. With ist 25.40 and ger 25.36, the Diff value is 0.04.
   */
  private String createBemerkung(Punkt p1, Punkt p2, double ist, double ger,
                                 double soll, Riss r, String bstr) {
    StringBuffer b = new StringBuffer(bstr);
    b.append("\n");
    // Point numbers equal to 0 are left out, as in the shorter overload.
    if ( p1 != null && p1.nr != 0 )
      b.append("Punkt: "+p1.nr);
    if ( p2 != null && p2.nr != 0 )
      b.append(" - Punkt: "+p2.nr);
    if ( r != null) {
      b.append("\nRiss: ");
      b.append(r.getName());
    }
    b.append("\ngem: " + GeoNumberFormat.m03.format(ist));
    b.append("  ger: " + GeoNumberFormat.m03.format(ger));
    b.append("\nDiff: " + GeoNumberFormat.m03.format(ist-ger));
    b.append(" (" + GeoNumberFormat.m03.format(soll) + " zul.)");
    return b.toString();
  }



//------------------------------------------------------------------------------

  public boolean checkNummer() {

    // The range is 0 to 2*size because both passes advance the shared count, at most once per
    // point each. The second pass counts only points that yield a district above 0.
    resetErrors();
    setBorderValues(0,2*db.P.size());
    showProgress(false);

    // einzelnes Progressintervall
    int count = 0;
    // One update per hundredth of the points, and at least every second point: 1000 points give
    // 10, and 150 points give 2.
    int average = Math.max( db.P.size()/100, 2);

    // Nummernvergaben
    if ( checkNummerId ) {
      // Ausgabenummern
      Hashtable hOut = new Hashtable();
      // Erstelle und pruefe Ausgabenummern
      Long id;
      Punkt pold;
      Enumeration punkte = db.P.elements();
      while( punkte.hasMoreElements() ) {
        Punkt p = (Punkt)punkte.nextElement();
        // The output number becomes a Long key. The first point to produce a number keeps it in
        // hOut, and each later point with the same number is reported together with a line to that
        // first point.
        id = new Long( p.buildKatNr(nummerMode, ((checkUmnum)?p.getNr():p.nr)));
        if ( (pold=(Punkt)hOut.get(id)) != null )
          addError( new GeomException(p, new DLine(pold,p),
                    "Die Ausgabenummer " + id +
                    " wurde aus verschiedenen Auftragspunkten erzeugt: " +
                    pold.nr + ", " + p.nr) );
        else
          hOut.put(id,p);
        if ( (++count % average) == 0)
          showProgress(count);
      }
      hOut.clear();
    }
    if ( checkNummerNb ) {
      // Pruefe die Nummerierungsbezirke der Ausgabenummern
      Enumeration punkte = db.P.elements();
      while( punkte.hasMoreElements() ) {
        Punkt p = (Punkt)punkte.nextElement();
        // Only points whose getPa() is 1 to 8 get the district test.
        if ( p.getPa()>0 && p.getPa()<=8 ) {
          // Integer division by 1,000,000 drops the last six digits, and a value above 100,000,000
          // is reduced modulo 100,000,000. The size of what remains picks the comparison: 42 (from
          // 42000123) is matched against getNb2(), 1234 against getNb4(), and 12345 (from
          // 12345001234) against getNb8() or getNb8Alk().
          int nb = (int)(p.buildKatNr(nummerMode, ((checkUmnum)?p.getNr():p.nr))/1000000);
          if ( nb > 100000000 )
            nb %= 100000000;
          // A district of 0 is skipped and does not advance the progress count.
          if ( nb > 0 ) {
            if ( nb < 100 ) {
              if (nb != p.getNb2())
                addError( new GeomException(p, p,
                                "Der errechnete Nummerierungsbezirk " + p.getNb2() +
                                " ist nicht identisch mit dem NB der Punktnummer " + nb ) );
            }
            else if ( nb < 10000 ) {
              if (nb != p.getNb4())
                addError( new GeomException(p, p,
                                "Der errechnete Nummerierungsbezirk " + p.getNb4() +
                                " ist nicht identisch mit dem NB der Punktnummer " + nb ) );
            }
            else
            if ( nb < 100000000 ) {
              // Either eight-digit variant satisfies the check, but the message shows only
              // getNb8().
              if (nb != p.getNb8() && nb != p.getNb8Alk())
                addError( new GeomException(p, p,
                                "Der errechnete Nummerierungsbezirk " + p.getNb8() +
                                " ist nicht identisch mit dem NB der Punktnummer " + nb ) );
            }
            if ( (++count % average) == 0)
              showProgress(count);
          }
        }
      }
    }
    showProgress(true);
    // True when at least one error was counted since resetErrors at the top of the method.
    return (errors > 0);
  }

  
    //------------------------------------------------------------------------------

  public boolean checkAufnahme() {

    // Sums the sizes of the enabled containers into the progress range before any loop runs.
    resetErrors();
    int count = 0;
    if ( checkAufnahmeGpsLage ) count += db.MG.size();
    if ( checkAufnahmePolLage ) count += db.MP.size();
    if ( checkAufnahmeNivHoehe ) count += db.HN.size();
    if ( checkAufnahmePolHoehe ) count += db.HP.size();
    setBorderValues(0,count);
    showProgress(false);
    int average = Math.max( count/20, 2);
    // Each Riss goes to the Lage or Hoehe counter with a korr value: 1 for db.MG, 2 for db.MP and
    // 1 for both height containers. A larger korr lowers the starting count, so a db.MP standpoint
    // needs one more control than a db.MG standpoint to reach the same checkAufnahmeLageCount.
    if ( checkAufnahmeGpsLage ) for ( int i=0, ri=0; ri<db.MG.size(); ri++ )
      checkAufnahmeLageRiss( (Riss)db.MG.elementAt(i++), 1);
    if ( checkAufnahmePolLage ) for ( int i=0, ri=0; ri<db.MP.size(); ri++ )
      checkAufnahmeLageRiss( (Riss)db.MP.elementAt(i++), 2);
    if ( checkAufnahmeNivHoehe ) for ( int i=0, ri=0; ri<db.HN.size(); ri++ )
      checkAufnahmeHoeheRiss( (Riss)db.HN.elementAt(i++), 1);
    if ( checkAufnahmePolHoehe ) for ( int i=0, ri=0; ri<db.HP.size(); ri++ )
      checkAufnahmeHoeheRiss( (Riss)db.HP.elementAt(i++), 1);
    showProgress(true);

    return (errors > 0);
  }

  /**
   * The wording follows the count: 0 or below reads 'keine', which covers counts still negative
   * from the korr offset, and a positive count reads 'nur n'.
   */
  private void addAufnahmeErr( Punkt p, String r, int count, String name ) {
    addError(new GeomException(p, p, "Riss: "+r+",\n" +
                               " Der Standpunkt " + p.nr +
                               " hat " + ((count<=0)?"keine ":("nur "+count)) + " " +
                               name + "kontrolle") );
  }

  /**
   * Splits the Riss into standpoint blocks: a Messung with a non-null ps opens a block and closes
   * the previous one. Within a block, count collects controls and nolage counts targets that are
   * not controls. A closed block is reported when nolage is above 0 and count stays below
   * checkAufnahmeLageCount. Example with korr 1 and limit 1: count starts at -1, a standpoint with
   * getPs() 1 raises it to 0, and one target with werteBelegung 3 and a small lsp raises it to 1,
   * so a further new point passes.
   */
  private void checkAufnahmeLageRiss(Riss riss, int korr) {
    // Lagekontrollen je Standpunkt zaehlen, korr wird vorab abgezogen
    korr = -korr;
    Punkt ps = null;
    int count = korr;
    int nolage = 0;
    for ( int i=0; i<riss.size(); i++ ) {
      Messung mess = (Messung)riss.elementAt(i);
      // A new standpoint first settles the block that ends here, then resets both counters for the
      // next one.
      if ( mess.ps != null ) {
        // Lagekontrolle ?
        if ( ps != null &&         // Kontrollen zu wenig
             count < checkAufnahmeLageCount &&
             nolage > 0 )          // mind. 1 Neupunkt
          addAufnahmeErr( ps, riss.getName(), count, "Lage");
        // neuen stp uebernehmen
        count = korr;
        nolage = 0;
        ps = mess.ps;
        // The standpoint itself counts as a control when getPs() is 1 or its lsp is strictly
        // between 0 and minAufnahmeLLsp.
        if ( ps.getPs() == 1 ||
             (ps.lsp>0.0f && ps.lsp<minAufnahmeLLsp ))
          count++;
      }
      // Only switched-on Messungen with a target take part. A target counts as a control only with
      // werteBelegung 3 and a small positive lsp; every other target counts as a new point.
      if ( mess.pz != null && mess.isOn() ) {
        if ( mess.getWerteBelegung() == 3 &&
           (mess.pz.lsp>0.0f && mess.pz.lsp<minAufnahmeLLsp) )
          count++;
        else
          nolage++;
      }
    }
    // letzter Standpunkt
    if ( ps != null &&             // Kontrollen zu wenig
         count < checkAufnahmeLageCount &&
         nolage > 0 )              // mind. 1 Neupunkt
      addAufnahmeErr( ps, riss.getName(), count, "Lage");
  }

  /**
   * Same block logic as checkAufnahmeLageRiss, applied to Hoehe elements, with lhsp and
   * minAufnahmeHLsp as the control test and checkAufnahmeHoeheCount as the limit. The standpoint
   * has no getPs() shortcut, and targets need no werteBelegung. With korr 1 and limit 2, a
   * standpoint with new heights therefore needs three points with a small positive lhsp, itself
   * included.
   */
  private void checkAufnahmeHoeheRiss(Riss riss, int korr) {
    // Hoehenkontrollen je Standpunkt zaehlen, korr wird vorab abgezogen
    korr = -korr;
    Punkt ps = null;
    int count = korr;
    int nolage = 0;
    for ( int i=0; i<riss.size(); i++ ) {
      Hoehe mess = (Hoehe)riss.elementAt(i);
      if ( mess.ps != null ) {
        // Hoehenkontrolle ?
        if ( ps != null &&         // Kontrollen zu wenig
             count < checkAufnahmeHoeheCount &&
             nolage > 0 )          // mind. 1 Neupunkt
          addAufnahmeErr( ps, riss.getName(), count, "H\u00f6hen");
        // neuen stp uebernehmen
        count = korr;
        nolage = 0;
        ps = mess.ps;
        if ( ps!=null &&
             (ps.lhsp>0.0f && ps.lhsp<minAufnahmeHLsp ))
          count++;
      }
      // A switched-on target either controls (small positive lhsp) or counts as a new height.
      if ( mess.pz != null && mess.isOn() ) {
        if ( (mess.pz.lhsp>0.0f && mess.pz.lhsp<minAufnahmeHLsp) )
          count++;
        else
          nolage++;
      }
    }
    // letzter Standpunkt
    if ( ps != null &&             // Kontrollen zu wenig
         count < checkAufnahmeHoeheCount &&
         nolage > 0 )              // mind. 1 Neupunkt
      addAufnahmeErr( ps, riss.getName(), count, "H\u00f6hen");
  }

//------------------------------------------------------------------------------

  public boolean checkConfig() {

    // Finds the computable points by a fixpoint iteration. pts starts with switched-on points
    // whose getPs() is 1 or 2. Each pass over measurement Risse, optional condition Risse and
    // transformation systems adds points whose determining elements are already in pts. Passes
    // repeat until one adds nothing; then the optional marking passes report elements that still
    // depend on missing points, and a last pass classifies every switched-on point.
    int mcount = 0;
    resetErrors();
    setBorderValues(0,100);
    showProgress(false);
    int average = Math.max( db.P.size()/100, 2);

    // Berechnete Punkte
    PunktTable pts = new PunktTable();

    // Alle existierenden Beobachtungspunkte eintragen
    Punkt p;
    Enumeration punkte = db.P.elements();
    while( punkte.hasMoreElements() ) {
      p = (Punkt)punkte.nextElement();
      if ( p.isOn() && (p.getPs()==1||p.getPs()==2))
        pts.put(p);
    }

    // Progress here runs on a fixed scale of 0 to 100 rather than on element counts.
    int count = 5;
    showProgress(count);

    // Konfigurationsdefekte suchen
    if ( checkConfigDefects ) {
        // The defect scan runs once, before the iteration, and does not change pts.
        Enumeration risse = db.messRisse();
        while( risse.hasMoreElements() )
          checkMessDefects( (Riss)risse.nextElement() );
        count += 5;
    }
    showProgress(count);

    // Berechenbare Punkte sammeln, bis keine Punkte mehr dazukommen
    Hashtable phash;
    do {
      // phash is rebuilt for each pass, so a Schnitt that found only one line starts empty again
      // in the next pass. Within a pass it is shared between checkMessConfig and checkBedConfig,
      // so a line from either can pair with a line from the other.
      phash = new Hashtable();
      // mcount sums the new points from all sources in this pass; the do-while repeats until a
      // pass adds none.
      mcount = 0;

      Enumeration risse = db.messRisse();
      while( risse.hasMoreElements() ) {
        mcount += checkMessConfig( (Riss)risse.nextElement(), pts, phash);
      }

      // Pruefe Bedingungsrisse
      if ( checkWithBedGerade ) {
        Enumeration bedingungen = db.allBedingungRisse();
        while( bedingungen.hasMoreElements() ) {
          mcount += checkBedConfig( (Riss)bedingungen.nextElement(), pts, phash);
        }
      }

      count += 5;
      showProgress(count);

      // Transformationssysteme
      Enumeration systeme = db.T.elements();
      while( systeme.hasMoreElements() ) {
        // Transformation systems come last in a pass, so points added by measurements in the same
        // pass already count toward a system's known points.
        mcount += checkTrafoConfig( (TrafoSystem)systeme.nextElement(), pts);
      }

      count += 5;
      showProgress(count);
      // Wraps the progress value at 80 so that repeated passes stay below the share kept for the
      // marking steps.
      if ( count >= 80 ) count = 0;

    } while ( mcount > 0 );

    // Nicht berechenbare Beobachtungen markieren
    showProgress(80);

    // The marking passes see the final pts, so they report only elements that no pass could
    // compute.
    if ( checkConfigNoBerBeob ) {

      Enumeration risse = db.messRisse();
      while( risse.hasMoreElements() ) {
        markMessConfig( (Riss)risse.nextElement(), pts);
      }

      showProgress(85);

      Enumeration systeme = db.T.elements();
      while( systeme.hasMoreElements() )
        markTrafoConfig( (TrafoSystem)systeme.nextElement(), pts);

      showProgress(90);

      Enumeration risse2 = db.allBedingungRisse();
      while( risse2.hasMoreElements() )
        markBedingungConfig( (Riss)risse2.nextElement(), pts);
    }

    showProgress(95);

    // The final classification reuses the punkte variable with a fresh Enumeration; switched-off
    // points are ignored.
    punkte = db.P.elements();
    while( punkte.hasMoreElements() ) {
      p = (Punkt)punkte.nextElement();
      if ( p.isOn() ) {
        if ( pts.contains(p)) {
          if ( checkConfigBerMenge )
            db.MENGE.put(p);
        }
        else {
          // Points that cannot be computed are reported by kind, each kind under its own switch,
          // and can independently be put into db.MENGE.
          if ( p.isKatasterPunkt() ) {
            // Katasterpunkt nicht berechenbar
            if ( checkMarkKatPoint )
              addError( new GeomException(p, p, "Katasterpunkt " +p.nr+ " nicht berechenbar") );
          }
          else if ( checkMarkLokPoint )
            addError( new GeomException(p, p, "Punkt " +p.nr+ " nicht berechenbar") );

          if ( checkConfigNoBerMenge )
            db.MENGE.put(p);
        }
      }
    }

    showProgress(true);
    return (errors > 0);
  }
 
//------------------------------------------------------------------------------
// Defekte Ordinaten und Bogenschnitte

  private void checkMessDefects( Riss riss ) {
    // Bogenschnitte werden paarweise erwartet
    boolean first = true;
    // Ortholiniendaten
    Punkt osp=null, oep=null;
    // Bogenschnittdaten
    Punkt bsz2 = null;
    // Scans switched-on, non-Fehler Messungen in order. osp and oep hold the start and end point
    // of the latest art 210 element and stay set for the following 200 and 290 elements. bsz2
    // holds the target of the first element of a Bogenschnitt pair so the second one can be
    // compared with it.
    Messung mess;
    int art;
    double ab;
    for ( Enumeration e=riss.elements(); e.hasMoreElements(); )
      if ( (mess=(Messung)e.nextElement()).isOn() && !mess.isFehler() ) {

        art = mess.getMessungsArt();

        // The 210 element and its getReferenz() supply the line ends, using pz when present and ps
        // otherwise.
        if ( art == 210 ) {
          osp = (mess.pz != null ? mess.pz : mess.ps );
          Messung mess2 = mess.getReferenz();
          oep = (mess2.pz != null ? mess2.pz : mess2.ps );
        }

        // Vorzeichen der Ordinate gegen die Ortholinie pruefen
        if ( (art == 210||art==200||art==290) && mess.l2 != 0) {
          // Elements with an ordinate of 0 skip this test. Otherwise the sign of l2 has to match
          // the signed distance of ps from the line osp-oep: l2 3.50 with a distance of -3.48 is
          // reported.
          ab = DLine.getDistance( osp, oep, mess.ps );
          if ( (mess.l2>0.0 && ab<0.0) || (mess.l2<0.0 && ab>0.0) ) {
            addError( new GeomException( DPoint.getMiddle(mess.pz,mess.ps),
                                         new DLine(mess.pz,mess.ps),
                                         "Konfigurationsdefekt: Ordinate "+
                                         IFormat.f_2.format(mess.l2) +
                                         " hat umgekehrtes Vorzeichen zum Istwert") );
          }
        }
        else if ( art == 260 ) {
          // Bogenschnittreihenfolge
          if ( first ) {
            DCollection col;
            Punkt ps1, ps2, ps3;
            ps3 = mess.pz;
            ps1 = mess.ps;
            ps2 = mess.getReferenz().ps;
            bsz2 = mess.pz;
            // auf linksdrehend
            ab = DLine.getDistance(ps1, ps2, ps3);
            if ( ab<0.0 ) {
              col = new DCollection();
              col.addElement( new DLine(ps1, ps3) );
              col.addElement( new DLine(ps2, ps3) );
              addError( new GeomException(ps3, col, "Konfigurationsdefekt: Bogenschnitt "+
                    ps1.nr+"-"+ps3.nr+"-"+ps2.nr+" ist linksseitig") );
            }
            // Schnittwinkel muss zwischen 0.15*PI und 0.85*PI liegen
            ab = Math.abs(mess.pz.getAngle(ps1, ps2));
            if ( ab<0.47123889803846897 || ab>2.670353755551324 ) {
              col = new DCollection();
              col.addElement( new DLine(ps1, ps3) );
              col.addElement( new DLine(ps2, ps3) );
              addError( new GeomException(ps3, col, "ung\u00fcnstige Konfiguration: Bogenschnitt "+
                    ps1.nr+"-"+ps3.nr+"-"+ps2.nr+" hat ung\u00fcnstigen Schnitt") );
            }

          }
          else if ( mess.pz != bsz2 )
            addError( new GeomException(mess.pz, new DLine(mess.pz,bsz2),
                  "Konfigurationsdefekt: Bogenschnitte zu den Punkten  " +
                  mess.pz.nr + " und " +
                  bsz2.nr + " nicht in richtiger Abfolge eingegeben") );
          // first flips after every art 260 element whatever the outcome, so elements pair up in
          // order: a pair with the same target X passes, while X followed by Y is reported because
          // Y differs from the remembered X.
          first = !first;
        }
      }
  }

//------------------------------------------------------------------------------
// Nicht berechenbare Beobachtungen markieren

  private void markMessConfig( Riss riss, PunktTable pts ) {
    // ortho and polar carry state across the Riss: ortho says whether the current Ortholinie has
    // computable ends, and polar whether the current polar standpoint is computable. Dependent
    // elements are checked only while their flag is true, so a missing standpoint yields one note
    // rather than one note per target.
    boolean ortho=false, polar=false;
    Messung mess, refmess;
    Punkt p, p2;

    for ( int i=0; i<riss.size(); i++ ) {
      // nur eingeschaltete Messungen
      if ( (mess=(Messung)riss.elementAt(i)).isOn() ) {
        // The switch uses getMessungsArt(true). Cases 200 and 210 break to the line-point test
        // after the switch; all other cases continue to the next element.
        switch ( mess.getMessungsArt(true) ) {
          case 200 :
            break;
          // Each end of the line counts by its pz when pz.nr is above 0, and by ps otherwise.
          case 210 :
            // Ortholinie: Anfangs- und Endpunkt muessen berechenbar sein
            p = (mess.pz != null && mess.pz.nr > 0 ?
                  mess.pz : mess.ps);
            refmess = mess.getReferenz();
            p2 = (refmess.pz != null && refmess.pz.nr > 0 ?
                  refmess.pz : refmess.ps);
            ortho = pts.contains(p) && pts.contains(p2);
            if ( !ortho )
              addError( new GeomException(DPoint.getMiddle((mess.pz!=null?mess.pz:mess.ps),
                                                           (refmess.pz!=null?refmess.pz:refmess.ps)),
                              new DLine((mess.pz!=null?mess.pz:mess.ps),
                                        (refmess.pz!=null?refmess.pz:refmess.ps)),
                              riss.toDebugString() + ", Ortholinie "
                              + p.nr + " - " + p2.nr + " nicht berechenbar") );
            break;
          // A Messung with ps opens a polar standpoint and sets polar; targets without ps keep the
          // last value.
          case 230 :
            // Polarmessung: Standpunkt muss berechenbar sein
            if ( mess.ps != null ) {
              polar = pts.contains(mess.ps);
              if ( !polar )
                addError( new GeomException(mess.ps,
                              mess.ps,
                              riss.toDebugString() + ", Polarstandpunkt "
                              + mess.ps.nr + " nicht berechenbar") );
            }
            if ( polar && !pts.contains(mess.pz) ) {
              addError( new GeomException(mess.pz,
                            new DLine(mess.pz,
                              mess.getReferenz()!=null ? mess.getReferenz().ps : mess.ps),
                            riss.toDebugString() + ", " + mess.getExceptionableName() + " nicht berechenbar"));
            }
            continue;
          // At the end of a line, its ps is checked like any point on the line, and ortho is then
          // cleared so that later elements are not tested against this line.
          case 290 :
            if ( ortho && !pts.contains(mess.ps) )
              addError( new GeomException(mess.ps,
                                          (mess.pz!=null?new DLine(mess.ps,mess.pz):mess.ps),
                                          riss.toDebugString() + ", " + mess.getExceptionableName() + " nicht berechenbar"));
            // Messlinie zurueckstellen
            ortho = false;
            continue;
          // Any other kind is checked on its own through getP1 and getP2, skipping null points;
          // the marker goes at the midpoint when both points exist.
          default :
            p = mess.getP1();
            p2 = mess.getP2();
            if ( (p!=null&&!pts.contains(p)) || (p2!=null&&!pts.contains(p2)) )
              addError( new GeomException((p!=null&&p2!=null?DPoint.getMiddle(p,p2):(p2!=null?p2:p)),
                                          (p2!=null?new DLine(p,p2):p),
                                          riss.toDebugString() + ", " + mess.getExceptionableName() + " nicht berechenbar"));
            continue;
        }
        // Shared test for art 200 and 210: while the line is computable, the element's ps has to
        // be computable as well.
        if ( ortho && !pts.contains(mess.ps) ) {
          addError( new GeomException(mess.ps,
                                      (mess.pz!=null?new DLine(mess.ps,mess.pz):mess.ps),
                                      riss.toDebugString() + ", " + mess.getExceptionableName() + " nicht berechenbar"));
        }
      }
    }
  }

  /**
   * Reports each switched-on TrafoPunkt outside pts, marked with the bounds of the whole system.
   * The type 9 filter is the same as in checkTrafoConfig, so systems left out there are not marked
   * either.
   */
  private void markTrafoConfig( TrafoSystem system, PunktTable pts ) {
    if ( system.getRissInfo().getTyp()==9&&!checkWithDigit )
      return;
    Punkt p;
    for ( Enumeration e=system.elements(); e.hasMoreElements(); ) {
      TrafoPunkt tp = (TrafoPunkt)e.nextElement();
      if ( tp.isOn() && !pts.contains(p=tp.getPunkt()) ) {
        addError( new GeomException(p,system.getBounds(),
                      "Punkt " + p.nr + " im " +system.getExceptionableName() + " nicht berechenbar"));
      }
    }
  }

  /**
   * Picks the points to test by bed.ba: values 1, 2, 4 and 6 need p1, p2 and p3; values 0, 3 and 5
   * need p1 and p2; value 9 needs p1; any other value is not checked. The marker sits at p2, at
   * the midpoint of p1-p2, at p3 or at p1 respectively.
   */
  private void markBedingungConfig( Riss riss, PunktTable pts ) {
    Bedingung bed;
    for ( int i=0; i<riss.size(); i++ )
      if ( (bed=(Bedingung)riss.elementAt(i)).isOn() )
        switch(bed.ba) {
          case 1:
          case 2:
            if ( !pts.contains(bed.p1)||!pts.contains(bed.p2)||!pts.contains(bed.p3) )
              addError( new GeomException(bed.p2, new DLine(bed.p1,bed.p3),
                            riss.toDebugString() + ", " + bed.getExceptionableName() + " nicht berechenbar") );
            break;
          case 0:
          case 3:
          case 5:
            if ( !pts.contains(bed.p1)||!pts.contains(bed.p2) )
              addError( new GeomException(DPoint.getMiddle(bed.p1,bed.p2),
                            new DLine(bed.p1,bed.p2),
                            riss.toDebugString() + ", " + bed.getExceptionableName() + " nicht berechenbar") );
            break;
          case 4:
          case 6:
            if ( !pts.contains(bed.p1)||!pts.contains(bed.p2)||!pts.contains(bed.p3) )
              addError( new GeomException(bed.p3,
                            new DLine(bed.p1,bed.p3),
                            riss.toDebugString() + ", " + bed.getExceptionableName() + " nicht berechenbar") );
            break;
          case 9:
            if ( !pts.contains(bed.p1) )
              addError( new GeomException(bed.p1, bed.p1,
                            riss.toDebugString() + ", " + bed.getExceptionableName() + " nicht berechenbar") );
            break;
          default:
            break;
      }
  }

//------------------------------------------------------------------------------

  // Schnitt zweier Geraden im Punkt s: p1-p2 und p3-p4
  private class Schnitt {
    /**
     * s is the point to be fixed, p1-p2 the first line through it and p3-p4 the second. p3 stays
     * null until a second line is found that shares no end with the first, and only then does s
     * become computable.
     */
    Punkt s, p1, p2, p3, p4;
  }

  /**
   * Only switched-on Bedingungen with ba 1 take part, each giving a straight line p1-p3 through
   * getP2(). The first such line for a point is stored in phash, and a later one with four
   * different ends adds that point to pts. Returns the number of points added in this call.
   */
  private int checkBedConfig( Riss riss, PunktTable pts, Hashtable phash ) {
    int psoldcount = pts.size();
    Bedingung bed;
    Schnitt sz;
    for ( Enumeration e=riss.elements(); e.hasMoreElements(); ) {
      bed = (Bedingung)e.nextElement();
      if ( !bed.isOn() || bed.ba != 1 )
        continue;
      sz = (Schnitt)phash.get(bed.getP2());
      if ( sz == null ) {
        sz = new Schnitt();
        sz.s = bed.getP2();
        sz.p1 = bed.getP1();
        sz.p2 = bed.getP3();
        phash.put(bed.getP2(), sz);
        continue;
      }
      // zweite, unabhaengige Gerade durch den Schnittpunkt
      if ( sz.p3 == null && sz.p1 != bed.getP1() && sz.p2 != bed.getP1()
                         && sz.p1 != bed.getP3() && sz.p2 != bed.getP3() ) {
        // Example: lines A-B and C-D through S make S computable, whereas A-B followed by A-E does
        // not, because the two lines share end A.
        sz.p3 = bed.getP1();
        sz.p4 = bed.getP3();
        pts.put(bed.getP2());
      }
    }
    return pts.size() - psoldcount;
  }

  /**
   * Walks one Riss in order and adds to pts whatever the current state allows. That covers
   * Ortholinien (210 to 290) in which testOrthoSystem finds two known points, polar standpoints
   * for which testPolarSystem succeeds, and Bogenschnitt targets whose two centres are known. The
   * returned count of new points drives checkConfig's loop.
   */
  private int checkMessConfig( Riss riss, PunktTable pts, Hashtable phash ) {

    int mesart, wb,
        psoldcount = pts.size();
    Schnitt sz;
    Messung mess, ref_mess = null, ref;
    boolean ortho = false, polar = false;
    Punkt anf = null, end = null;

    for ( int i=0; i<riss.size(); i++ ) {
      // skip disabled Messungen
      if ( !(mess = (Messung)riss.elementAt(i)).isOn() || mess.isFehler() )
        continue;

      // Only 200 and 210 fall out of the switch into the line-point block below; every other case
      // ends with continue.
      mesart = mess.getMessungsArt();
      wb = mess.getWerteBelegung();
      switch(mesart) {
        case 200 :
          break;

        case 210 : // Ortholinie
          // Decided once at the 210 element by looking ahead to the end of the line; later 200,
          // 240 and 290 elements reuse the flag.
          ortho = testOrthoSystem( riss, i, pts );

          // Fusspunkte der Linie bestimmen
          anf = end = null;
          // anf and end are the foot points of the line: ps when the ordinate is 0, otherwise a
          // numbered pz, otherwise null. Both are needed to treat a point on this line as part of
          // an intersection of two lines.
          ref_mess = mess;
          if ( mess.l2 == 0 )
            anf = mess.ps;
          else if ( mess.pz!=null && mess.pz.nr!=0 )
            anf = mess.pz;
          ref = mess.getReferenz();
          if ( ref.l2 == 0 )
            end = ref.ps;
          else if ( ref.pz!=null && ref.pz.nr!=0 )
            end = ref.pz;
          break;

        case 230 : // Polarmessung
          // A polar element with ps starts a standpoint, and polar keeps its value for the
          // following targets without ps.
          if ( mess.ps != null ) {
            polar = testPolarSystem( riss, i, pts );
            if ( polar )
              pts.put(mess.ps);
          }
          // Targets are added only when they have werteBelegung 3.
          if ( polar && wb == 3 )
            pts.put( mess.pz );
          continue;

        case 240 :
          if ( ortho )
            pts.put(mess.ps);
          continue;

        case 260 : // Bogenschnitt
          // A Bogenschnitt target becomes computable when both centres, the element's ps and its
          // reference's ps, are known.
          if ( pts.contains(mess.ps) && pts.contains(mess.getReferenz().ps) )
            pts.put(mess.pz);
          continue;

        case 290 : // Ende der Ortholinie
          // At the end of a computable line, the end element's numbered points are added when it
          // has values; ortho is then cleared.
          if ( ortho && wb >= 1 ) {
            if ( mess.pz!=null && mess.pz.nr>0 )
              pts.put(mess.pz);
            if ( mess.ps!=null && mess.ps.nr>0 )
              pts.put(mess.ps);
          }
          ortho = false;
          continue;

        default :
          continue;
      }

      // For 200 and 210 on a computable line, an element with values (werteBelegung 1 or more)
      // adds its numbered pz and ps. An element without values needs a second line: the first line
      // through getP1() is stored in phash, and a later line whose foot points are all different
      // adds ps. If a foot point is missing, the note asks for one to be set on the line.
      if ( ortho ) {
        if ( wb >= 1 ) {
          if ( mess.pz!=null && mess.pz.nr>0 )
            pts.put(mess.pz);
          if ( mess.ps!=null && mess.ps.nr>0 )
            pts.put(mess.ps);
        }
        else if ( anf != null && end != null ) {
          // Fluchtpunkt: Schnitt zweier Ortholinien
          sz = (Schnitt)phash.get(mess.getP1());
          if ( sz == null ) {
            sz = new Schnitt();
            sz.s = mess.getP1();
            sz.p1 = anf;
            sz.p2 = end;
            phash.put(mess.getP1(), sz);
          }
          else if ( sz.p3 == null && sz.p1 != anf && sz.p2 != anf
                                  && sz.p1 != end && sz.p2 != end ) {
            sz.p3 = anf;
            sz.p4 = end;
            pts.put(mess.ps);
          }
        }
        else {
          if ( anf==null ) {
            addError( new GeomException(mess.ps, new DLine(ref_mess.ps,ref_mess.getReferenz().ps),
            "Fluchtpunkt " + mess.ps.nr + " ist in einer Ortholinie mit seitlichem Anfangsma\u00df" +
            " enthalten, dort den Fu\u00dfpunkt setzen") );
          }
          if ( end==null ) {
            addError( new GeomException(mess.ps, new DLine(ref_mess.ps,ref_mess.getReferenz().ps),
            "Fluchtpunkt " + mess.ps.nr + " ist in einer Ortholinie mit seitlichem Endma\u00df" +
            " enthalten, dort den Fu\u00dfpunkt setzen")
            );
          }
        }
      }
    }
    return pts.size() - psoldcount;
  }

  /**
   * Counts known orientation points for the standpoint starting at index i: its ps and, with
   * werteBelegung 3, its pz. It then goes through the following switched-on, non-Fehler 230
   * elements up to the next one with ps. Two known points suffice: a known standpoint plus one
   * known target returns at once, and an unknown standpoint with two known targets among its
   * followers also returns true.
   */
  private boolean testPolarSystem( Riss riss, int i, PunktTable pts ) {
    int cc = 0;
    Messung mess = (Messung)riss.elementAt(i);
    if ( mess.ps != null && pts.contains(mess.ps) ) cc++;
    if ( mess.pz != null && mess.getWerteBelegung() == 3
                         && pts.contains(mess.pz)) cc++;
    if ( cc >= 2 )
      return true;
    else {
      // folgende Polarmessungen desselben Standpunkts
      for ( ++i; i<riss.size(); i++ ) {
        mess = (Messung)riss.elementAt(i);
        if ( mess.isOn() && !mess.isFehler() && mess.getMessungsArt()==230 ) {
          if ( mess.ps != null ) {
            // neuer Standpunkt
            return false;
          }
          else {
            if ( mess.pz != null && mess.getWerteBelegung() == 3
                                 && pts.contains(mess.pz) )
              cc++;
            if ( cc >= 2 )
              return true;
          }
        }
      }
    }
    return ( cc >= 2 );
  }

  /**
   * Counts elements of art 210, 200 and 290 from index i onward whose ps or pz is known, counting
   * each element at most once, and stops at two or at the first 290. Example: a 210 with known ps,
   * a 200 with unknown points and a 290 with known pz give 2, so the line is computable.
   */
  private boolean testOrthoSystem( Riss riss, int i, PunktTable pts ) {
    int cc = 0;
    Messung mess;
    while ( i < riss.size() ) {
      mess = (Messung)riss.elementAt(i++);
      if ( mess.isOn() && !mess.isFehler() ) {
        int art = mess.getMessungsArt();
        if ( art == 210 || art == 200 || art == 290 ) {
          if ( (mess.ps != null && pts.contains(mess.ps))||
               (mess.pz != null && pts.contains(mess.pz)) )
            cc++;
          // bis zum Ende der Ortholinie
          if ( cc >= 2 || art == 290 )
            break;
        }
      }
    }
    return ( cc >= 2 );
  }

//------------------------------------------------------------------------------

  private int checkTrafoConfig( TrafoSystem system, PunktTable pts ) {
    // Each switched-on TrafoPunkt already in pts adds 2 to gcount, and counting stops at 6. Once
    // gcount reaches system.getParameter(), all switched-on points of the system are added: with
    // getParameter() 4, two known points are enough, and a value above 6 is never reached. Returns
    // the number of points newly added.
    if ( system.getRissInfo().getTyp()==9&&!checkWithDigit )
      return 0;
    int phcount = pts.size();
    int gcount = 0;
    for ( Enumeration e=system.elements(); e.hasMoreElements(); ) {
      TrafoPunkt param = (TrafoPunkt)e.nextElement();
      if ( param.isOn() ) {
        if ( pts.contains( param.getPunkt()) )
          gcount+=2;
        if ( gcount >= 6 )
          break;
      }
    }
    if ( gcount >= system.getParameter() )
      for ( Enumeration e=system.elements(); e.hasMoreElements(); ) {
        TrafoPunkt param = (TrafoPunkt)e.nextElement();
        if ( param.isOn() )
          pts.put( param.getPunkt());
      }
    return pts.size() - phcount;
  }

//------------------------------------------------------------------------------

  public boolean checkKatasterNachweis() {

    // Compares measured values in the Risse of db.MK with values computed from current
    // coordinates. The weights switch is pushed into KatasterParameter before any tolerance is
    // computed. Distances (220, 260 and 240) are checked directly. An Ortholinie is started at its
    // 210 element and completed at its 290, after which the elements between are checked against
    // the line through ol.getMessungOf.
    KatasterParameter.USE_GEWICHTE = useGewichte;
    resetErrors();

    setBorderValues(0,db.MK.size());
    showProgress(false);
    OrthoLinie ol = new OrthoLinie();
    Messung mess, m1, m2, m2lin, linmess, zmess;
    Riss riss;
    int n1 = 0, n2;
    double ab, sgg;
    int average = Math.max( db.MK.size()/100, 2);

    Enumeration risse = db.MK.elements();
    while( risse.hasMoreElements() ) {
      riss = (Riss)risse.nextElement();
      for ( int i = 0; i<riss.size(); i++ ) {
        mess = (Messung)riss.elementAt(i);

        switch ( mess.getMessungsArt() ) {
          case 210 :
            // Ortholinie
            ol = new OrthoLinie();
            // Anfangspunkt mit Aufnahmemass
            ol.setAnfangsPunkt( (mess.pz!=null&&mess.pz.nr!=0?mess.pz:mess.ps));
            // The start measure l1 is always kept. The lateral start ordinate l2 is kept only
            // without a numbered pz, since a numbered pz is already on the line and gets ordinate
            // 0.
            ol.setAnfangsMasse( mess.l1, (mess.pz!=null&&mess.pz.nr!=0?0.0:mess.l2));
            n1 = i;
            break;

          // A 240 element is checked as a plain distance. A clone takes the ordinate l2 as its
          // length in l1 and 0 as its ordinate, then falls through into the distance case, so the
          // element in the Riss stays unchanged.
          case 240 : {
            // Streifenmessung als Strecke pruefen
            double l2 = mess.l2;
            mess = (Messung)mess.clone();
            mess.l1 = l2;
            mess.l2 = 0.0;
          }
          case 220 : // Dreieck
          case 260 : // Bogenschnitt

            // ab is signed, measured minus computed, and the tolerance comes from the measured
            // length and weight G1. Example: 25.40 measured against 25.36 computed gives 0.04.
            ab = mess.l1 - db.getStrecke(mess.ps,mess.pz);
            sgg = db.getKatasterStreckenGenauigkeit( mess.l1, mess.getGewichte().getG1());
            // A measured distance that differs from the computed one by more than the tolerance,
            // longer or shorter, is reported.
            if ( Math.abs(ab) > sgg )
              addError( new GeomException( DPoint.getMiddle(mess.ps,mess.pz),
                    new DLine(mess.ps,mess.pz),
                    createBemerkung( mess.ps,mess.pz, mess.l1,
                          db.getStrecke(mess.ps,mess.pz), sgg,
                          riss, "unzul.Streckenabweichung")));
            break;

          case 290 : // Ende der Ortholinie

            ol.setEndPunkt( (mess.pz!=null&&mess.pz.nr!=0?mess.pz:mess.ps));
            ol.setEndOrdinate( (mess.pz!=null&&mess.pz.nr!=0?0.0:mess.l2) );

            // m2 - vorheriger Punkt, m2lin - dessen Sollwerte auf der Linie
            m2 = m2lin = null;
            n2 = i;

            // Second walk over the line, from the 210 element up to and including this 290
            // element.
            for ( int k = n1; k<=n2; k++ ) {
              m1 = (Messung)riss.elementAt(k);
              int art = m1.getMessungsArt();
              switch ( art ) {

                // A 240 point inside the line is checked through a clone whose l1 is set to the l1
                // of the 290 element, since mess is still the end element here. The clone then
                // falls through and is checked as a line point.
                case 240 : {
                  Punkt ps = m1.ps;
                  m1 = (Messung)m1.clone();
                  m1.ps = ps;
                  m1.l1 = mess.l1;
                }
                case 200 :
                case 210 :
                case 290 :

                  // linmess holds the computed abscissa l1 and ordinate l2 of ps on the line; the
                  // ordinate tolerance uses |l2| and weight G2.
                  linmess = ol.getMessungOf(m1.ps);
                  zmess = null;

                  // Ordinate
                  ab = Math.abs(m1.l2 - linmess.l2);
                  sgg = db.getKatasterStreckenGenauigkeit(Math.abs(m1.l2),
                                                          m1.getGewichte().getG2());
                  if ( ab > sgg ) {
                    addError( new GeomException( DPoint.getMiddle(m1.pz!=null?m1.pz:m1.ps,m1.ps),
                                                 new DLine(m1.pz!=null?m1.pz:m1.ps,m1.ps),
                      createBemerkung( m1.ps, null,
                            linmess.l2, m1.l2,
                            sgg, riss, "unzul.Abweichnung der Ordinate")));
                  }

                  // Abscissae are checked only for elements with values, and the tolerance length
                  // is the distance from the start measure.
                  if ( m1.getWerteBelegung() > 0 ) {

                    // Abszisse
                    ab = Math.abs(m1.l1 - linmess.l1);
                    sgg = db.getKatasterStreckenGenauigkeit(Math.abs(m1.l1 - ol.getAnfangsMass()),
                                                            m1.getGewichte().getG1());                          
                    if ( ab > sgg ) {
                      addError( new GeomException( m1.pz!=null?m1.pz:m1.ps,
                                                   new DLine(m1.pz!=null?m1.pz:m1.ps,ol.getAnfangsNullPunkt()),
                        createBemerkung( m1.ps, null,
                              m1.l1, linmess.l1,
                              sgg, riss, "unzul.Abweichnung der Abzisse")));
                    }

                    // Checks the step to the previous point as measured step minus computed step.
                    // Example: previous at 10.00 (computed 10.01) and current at 25.00 (computed
                    // 25.04) give |15.00 - 15.03| = 0.03, compared against the tolerance for
                    // 15.00.
                    if ( m2 != null && m1.pz!=null && m1.pz.nr==0 ) {
                      // Differenz der Abszissenmasse zum vorherigen Punkt
                      ab = Math.abs(m1.l1 - m2.l1 - (linmess.l1 - m2lin.l1));
                      sgg = db.getKatasterStreckenGenauigkeit(Math.abs(m1.l1 - m2.l1),
                                                              m1.getGewichte().getG1());                          
                      if ( ab > sgg ) {
                        addError( new GeomException( DPoint.getMiddle(m1.pz!=null?m1.pz:m1.ps,m2.pz!=null?m2.pz:m2.ps),
                                                     new DLine(m1.pz!=null?m1.pz:m1.ps,m2.pz!=null?m2.pz:m2.ps),
                          createBemerkung( m1.ps, m2.ps,
                                Math.abs(m1.l1 - m2.l1),
                                Math.abs(linmess.l1 - m2lin.l1),
                                sgg, riss, "unzul.Differenz der Abzissenma\u00dfe")));
                      }
                    }

                  }
                  // A numbered pz lies on the line, so three tests apply: its computed ordinate
                  // has to be 0, its abscissa has to match l1, and its computed abscissa has to
                  // match that of ps (the Aufwinklung test). The step to the previous point is
                  // then checked with these values.
                  if ( m1.pz!=null && m1.pz.nr!=0 ) {
                    // Fusspunkt auf der Ortholinie
                    zmess = ol.getMessungOf(m1.pz);

                    ab = Math.abs(zmess.l2);
                    sgg = db.getKatasterStreckenGenauigkeit(0.0, m1.getGewichte().getG2());
                    if ( ab > sgg ) {
                      addError( new GeomException( m1.pz,
                                                   m1.pz,
                        createBemerkung( m1.pz, null,
                              0.0, zmess.l2,
                              sgg, riss, "unzul.Abweichnung der Ordinate")));
                    }

                    ab = m1.l1 - zmess.l1;
                    sgg = db.getKatasterStreckenGenauigkeit(m1.l1 - ol.getAnfangsMass(),
                                                            m1.getGewichte().getG1());                          
                    if ( ab > sgg ) {
                      addError( new GeomException( m1.pz,
                                                   new DLine(m1.pz,ol.getAnfangsNullPunkt()),
                        createBemerkung( m1.pz, null,
                              m1.l1, zmess.l1,
                              sgg, riss, "unzul.Abweichnung der Abzisse")));
                    }

                    // Aufwinklung
                    ab = Math.abs(linmess.l1 - zmess.l1);
                    sgg = db.getKatasterStreckenGenauigkeit(0.0, m1.getGewichte().getG1());
                    if ( ab > sgg ) {
                      addError( new GeomException( m1.pz,
                                                   new DLine(m1.pz,m1.ps),
                        createBemerkung( m1.pz, m1.pz,
                              0.0, Math.abs(linmess.l1 - zmess.l1),
                              sgg, riss, "unzul.Abweichnung der Aufwinklung")));
                    }

                    if ( m2 != null ) {
                      // Differenz der Abszissenmasse zum vorherigen Punkt
                      ab = Math.abs(m1.l1 - m2.l1 - (zmess.l1 - m2lin.l1));
                      sgg = db.getKatasterStreckenGenauigkeit(Math.abs(m1.l1 - m2.l1),
                                                              m1.getGewichte().getG1());
                      if ( ab > sgg ) {
                        addError( new GeomException( m1.pz, new DLine(m1.pz,m2.pz!=null?m2.pz:m2.ps),
                          createBemerkung( m1.pz, m2.ps,
                                Math.abs(m1.l1 - m2.l1),
                                Math.abs(zmess.l1 - m2lin.l1),
                                sgg, riss, "unzul.Differenz der Abzissenma\u00dfe")));
                      }
                    }

                  }
                  // letzten Punkt sichern
                  if ( art != 210 && m1.getWerteBelegung() > 0) {
                    // The start element is never remembered, nor are elements without values, and
                    // m2lin takes the pz values when there were any.
                    m2 = m1;
                    m2lin = zmess != null ? zmess : linmess;
                  }
                  break;

                default :
                  break;
              }
            }
            break;

          default :
            break;
        }
        if ( (i % average) == 0 )
          showProgress(i);
      }
    }

    showProgress(true);
    return (errors > 0);
  }

//------------------------------------------------------------------------------
// Pruefe Punktlagegenauigkeit

  public boolean checkPunktLageGenauigkeit() {
    // Runs independent tests for each switched-on point, each under its own flag. pcount rises for
    // every point, switched on or not, so the progress matches db.P.size().
    boolean punktlage;
    int pcount = 0;
    resetErrors();
    setBorderValues(0,db.P.size());
    showProgress(false);
    int average = Math.max( db.P.size()/100, 2);

    // Count of measurement elements per point from db.MG, db.MP and db.MM, built only when the
    // checkKatAufnahme test needs it.
    CountTable cttpunkt = new CountTable();
    if ( checkKatAufnahme ) {
      setControlledPoints(cttpunkt,db.MG);
      setControlledPoints(cttpunkt,db.MP);
      setControlledPoints(cttpunkt,db.MM);
    }

    // jeden Punkt durchchecken
    Enumeration en = db.P.elements();
    while ( en.hasMoreElements() ) {
      Punkt p = (Punkt)en.nextElement();

      if ( p.isOn() ) {

        punktlage = p.isLageFestgelegt();

        float sp  = p.getSP();
        float lsp = p.getLSP();
        float ds  = p.getDS();

        // The Lage limit db.KPG applies to points with a fixed position and to standpoints.
        if ( checkLagegenauigkeit &&
             (punktlage||p.isStandPunkt()) && lsp > db.KPG )
          addError( new GeomException(p, p, createBemerkung(p, lsp, db.KPG, "unzul\u00e4ssige Lagegenauigkeit") ) );

        if ( checkKatAufnahme && p.isKatasterNeuElement() && p.isLageFestgelegt() ) {
          // Fewer than three entries fail. Since setControlledPoints gives a point 2 entries for
          // one polar measurement with values, such a point needs one more element, for example a
          // distance reaching it.
          if ( cttpunkt.getCount(p) < 3 ) {
            addError( new GeomException(p, p, "unzul. Punktbestimmung, der Punkt " + p.nr + " hat zu wenig Aufnahmeelemente"));
          }
        }

        if ( checkKontrolliertheit && p.isKatasterNeuElement() ) {
          if( punktlage || p.isStandPunkt() ) {
            // A precision of exactly 0 counts as no control: lsp is tested for fixed points and
            // standpoints, sp for the others.
            if( lsp == 0 )
              addError( new GeomException(p, p, "unzul. Punktbestimmung, der Punkt " + p.nr + " wurde unkontrolliert bestimmt"));
          } else {
            if( sp == 0 )
              addError( new GeomException(p, p, "unzul. Punktbestimmung, der Punkt " + p.nr + " wurde unkontrolliert bestimmt"));
          }
        }

        if ( checkLageabweichung && p.getPs()==2 ) {
          // Points with getPs() 2 compare ds with db.KFPG when getPa() is 1, and with db.KAPG
          // otherwise.
          double ab = (p.getPa()==1?db.KFPG:db.KAPG);
          if ( ds > ab )
            addError( new GeomException(p, p, createBemerkung(p, ds, ab, "unzul\u00e4ssige Lageabweichung") ) );
        }

        // nicht verwendete Festpunkte
        if ( checkFestpunkte && p.getPs()==1 &&
             !(db.MG.contains(p)||db.MP.contains(p)||db.MM.contains(p)
              ||db.MK.contains(p)||db.ME.contains(p)||db.MV.contains(p)
              ||db.HN.contains(p)||db.HP.contains(p)||db.BH.contains(p)
              ||db.BB.contains(p)||db.T.contains(p)) )
          addError( new GeomException( p, p, "Der Punkt " + p.nr + " wurde nicht verwendet") );

        if ( checkLG && p.isKatasterPunkt()) {
          // Kataster points with getPa() 1 need Lg '1'; all others need '2'.
          if( p.getPa() == 1 ) {
            // Lagegenauigkeitsstufe von Aufnahmepunkten muss 1 sein
            if( p.getLg() != '1' )
              addError( new GeomException( p, p, "Der AP-Punkt " + p.nr + " besitzt die ung\u00fcltige Lagegenauigkeitsstufe:" + p.getLg() ));
          } else {
            if( p.getLg() != '2' )
              addError( new GeomException( p, p, "Der Punkt " + p.nr + " besitzt die ung\u00fcltige Lagegenauigkeitsstufe:" + p.getLg()));
          }
        }

        if ( checkLgLzk && p.isKatasterPunkt()) {
          char lg = p.getLg();
          // With getLz() 2, only Lg 'H', '1' or '2' passes.
          if( p.getLz() == 2 ) { // maximale Lagezuverlaessigkeit
            switch( lg ) {
              case 'H': case '1': case '2': break;
              default:
                addError( new GeomException( p, p, "Der Punkt " + p.nr + " besitzt eine zu geringe Lagegenauigkeitsstufe " +
                                                   lg + " f\u00fcr die Lagezuverl\u00e4ssigkeit " + p.getLz()));
            }
          }
        }

        if ( (pcount % average) == 0)
          showProgress(pcount);
      }
      pcount++;
    }
    showProgress(true);
    return (errors > 0);
  }

  /**
   * Adds every Riss of the container to the same table, so counts add up across db.MG, db.MP and
   * db.MM.
   */
  private void setControlledPoints(CountTable map, DataContainerTable risse) {
    Enumeration r = risse.elements();
    while ( r.hasMoreElements() ) {
      Riss riss = (Riss)r.nextElement();
      setControlledPoints(map,riss);
    }
  }

  // Zaehlt je Punkt die Aufnahmeelemente
  private void setControlledPoints(CountTable map, DataContainer riss) {
    // Puts a point once for each element that reaches it, and once more when the element has
    // values (werteBelegung above 0). ortho counts elements with values since the last 210, which
    // sets it to 1 or 0. At a 290 with ortho at 2 or more, the end points and the 210 reference
    // points are counted too. Example: a 210 and a 290 both with values give ortho 2, so each line
    // end gets two entries.
    int ortho = 0;
    Messung m;
    int val;
    for ( Enumeration e=riss.elements(); e.hasMoreElements(); ) {
      val = (m=(Messung)e.nextElement()).getWerteBelegung();
      switch( m.getMessungsArt() ) {
        case 200 :
          if ( m.ps != null ) {
            map.put(m.ps);
            if ( val > 0 )
              map.put(m.ps);
          }
          if ( m.pz != null ) {
            map.put(m.pz);
            if ( val > 0 )
              map.put(m.pz);
          }
          if ( val > 0 )
            ortho++;
          break;
        case 210 :
          ortho = (val > 0) ? 1 : 0;
          break;
        case 220 :
        case 240 :
        case 260 :
          if ( m.ps != null )
            map.put(m.ps);
          if ( m.pz != null )
            map.put(m.pz);
          break;
        case 230 :
        case 270 :
        case 280 :
          if ( m.ps != null ) {
            map.put(m.ps);
            if ( val > 0 )
              map.put(m.ps);
          } else {
            // A polar target without its own ps is counted for the standpoint of its reference
            // element.
            Punkt p = m.getReferenz().ps;
            map.put(p);
            if ( val > 0 )
              map.put(p);
          }
          if ( m.pz != null ) {
            map.put(m.pz);
            if ( val > 0 )
              map.put(m.pz);
          }
          break;
        case 290 :
          if ( val > 0 )
            ortho++;
          if ( ortho >= 2 ) {
            map.put(m.ps);
            if ( m.pz != null )
              map.put(m.pz);
            if ( val > 0 ) {
              map.put(m.ps);
              if ( m.pz != null )
                map.put(m.pz);
            }
            Messung m2 = m.getReferenz();
            map.put(m2.ps);
            if ( m2.pz != null )
              map.put(m2.pz);
            if ( m2.getWerteBelegung() > 0 ) {
              map.put(m2.ps);
              if ( m2.pz != null )
                map.put(m2.pz);
            }
          }
          break;
        default :
          break;
      }
    }
  }

//------------------------------------------------------------------------------

  public boolean checkArt() {

    // Four passes share one pcount: boundary and building lines from db.getLinien(), Flurstueck
    // rings, point Oskas, and duplicate lines from db.getOskaLinien(). The progress range is the
    // sum of the enabled parts, and the step is one hundredth of it, at least 2.
    resetErrors();

    int pcount = 0;

    Hashtable plin = checkGrenzpunktArt ? db.getLinien() : new Hashtable();
    Hashtable olin = checkLineOska ? db.getOskaLinien() : new Hashtable();

    // Setze Progressintervall der verschiedenen Schritte
    setBorderValues(0,  plin.size() +
                        ((checkUmringArt)?db.FLST.size():0) + olin.size() +
                        ((checkPointOska)?db.P.size():0));

    int average = Math.max((plin.size()+
                    ((checkUmringArt)?db.FLST.size():0)+
                    olin.size() +
                    ((checkPointOska)?db.P.size():0)) / 100,2);

    showProgress(false);
    // Grenzpunktart pruefen
    if ( checkGrenzpunktArt ) {
      Linie l;
      for ( Enumeration e=plin.elements(); e.hasMoreElements(); ) {
        l = (Linie)e.nextElement();

        // Boundary lines (getLa() 2) have to agree with their end points. A line on Ebene 1 must
        // not reach a point on Ebene 41, and a line on 41 needs at least one end on 41. Ebenen 48
        // and 49 pass, and any other Ebene is reported.
        if ( l.getLa()==2 ) { //Grenze
          switch(l.getEb()) {
            case 1: //eine festgestellte Grenze
              if ( l.pe.getEb()==41 ) {
                if ( l.pa.getEb()==41 ) //ist zwischen 2 festzustellenden Grenzpunkten
                  addError(new GeomException(DPoint.getMiddle(l.pa,l.pe),
                    new DLine(l.pa,l.pe),
                    "Die Grenze verl\u00e4uft "+
                    "zwischen den festzustellenden Grenzpunkten "+l.pa.nr+" und "+l.pe.nr+
                    ", sie mu\u00df als festzustellende Grenze markiert werden"));
                else
                  addError(new GeomException(DPoint.getMiddle(l.pa,l.pe),
                        new DLine(l.pa,l.pe),
                        "Die Grenze verl\u00e4uft zum festzustellenden Grenzpunkt "+l.pe.nr+
                        ",  sie mu\u00df als festzustellende Grenze markiert werden"));
              }
              else {
                if ( l.pa.getEb()==41 )
                  addError(new GeomException(DPoint.getMiddle(l.pa,l.pe),new DLine(l.pa,l.pe),
                           "Die Grenze verl\u00e4uft zum festzustellenden Grenzpunkt "+l.pa.nr+
                           ", sie mu\u00df als festzustellende Grenze markiert werden"));
              }
              break;
            case 41: //eine festzustellende Grenze
              if ( l.pa.getEb()!=41 && l.pe.getEb()!=41 ) //ist zwischen 2 nicht festzustellenden Grenzpunkten
                addError(new GeomException(DPoint.getMiddle(l.pa,l.pe),
                      new DLine(l.pa,l.pe),
                      "Die Grenze verl\u00e4uft nicht zwischen festzustellenden Grenzpunkten, "+
                      "sie mu\u00df als festgestellte Grenze markiert werden"));
              break;
            case 48:
            case 49:
              break;
            default: // Unerwartete Ebene
              addError(new GeomException(DPoint.getMiddle(l.pa,l.pe),
                             new DLine(l.pa,l.pe),
                             "Die Grenze ist mit einer falschen Ebene markiert"));
              break;
          }
        }
        else if ( l.getLa() == 3 ) { // Gebaeudekante
          // Building edges (getLa() 3) on Ebene 2 or 42 have both ends tested by
          // testGebaeudePunkt; other Ebenen are reported.
          switch(l.getEb()) {
            case 2:
            case 42:
              testGebaeudePunkt( l.pa);
              testGebaeudePunkt( l.pe);
              break;
            default: // Unerwartete Ebene
              addError(new GeomException(DPoint.getMiddle(l.pa,l.pe),
                             new DLine(l.pa,l.pe),
                             "Die Geb\u00e4udekante ist mit einer falschen Ebene markiert"));
              break;
          }
        }

        if ( (pcount % average) == 0)
          showProgress(pcount);
        pcount++;
      }
    }

    // Pruefe Umring der Flurstuecke
    if ( checkUmringArt ) {
      Enumeration flurstuecke = db.FLST.elements();
      while ( flurstuecke.hasMoreElements() ) {
        Flurstueck f = (Flurstueck)flurstuecke.nextElement();
        // getKatasterNachweisLinien appends to the list directly, so the growth of the list is
        // added to errors here. addError(null) then only refreshes the label and progress without
        // storing anything.
        int old_err = exceptions.size();
        f.getKatasterNachweisLinien(exceptions);
        if ( exceptions.size()-old_err > 0 ) {
          errors += (exceptions.size()-old_err);
          addError(null);
        }
        if ( (pcount % average) == 0)
          showProgress(pcount);
        pcount++;
      }
    }

    if ( checkPointOska ) {
      int oska, soll, katva;
      for ( Enumeration e=db.P.elements(); e.hasMoreElements(); ) {
        Punkt p= (Punkt)e.nextElement();
        if ( p.getPa()>0 ) {
          katva = p.getKatVa();
          // Points with getKatVa() 30 or 35 skip the Oska test but still count for progress.
          if ( katva==30||katva==35 ) {
            pcount++;
            continue;
          }
          oska = p.getOska();
          // The expected Oska comes from Oska.createOska with the point's getPa() and getKatVa();
          // any other value is reported with both numbers.
          soll = Oska.createOska(p.getPa(), p.getKatVa());
          if ( oska != soll ) {
            addError( new GeomException(p, p, 
                                        "Der Punkt " + p.nr + " hat falschen Oska: "+oska+", Soll: " +
                                        soll));
          }
        }
        if ( (pcount % average) == 0)
          showProgress(pcount);
        pcount++;
      }
    }

    // Pruefe doppelte Linien auf unterschiedliche Oskas
    if ( checkLineOska ) {
      Linie l, lsub;
      Hashtable h = new Hashtable();
      for ( Enumeration e=olin.elements(); e.hasMoreElements(); ) {
        l = (Linie)e.nextElement();
        // Hashtable.put returns the line previously stored under the same key, so each later
        // duplicate is compared with the one before it. With three copies, the second is compared
        // with the first and the third with the second.
        if ( (lsub=(Linie)h.put(l.getArtEbeneHashKey(), l))!=null) { // doppelte Kante
          // unterschiedliche Oskas
          if ( l.getOska() != lsub.getOska() ) {
            boolean fehler;
            // For boundary lines, a different Oska is an error only when one side carries 235,
            // 239, 242 or 245; for all other getLa() values, any difference is an error.
            switch ( l.getLa() ) {
              case 2:
                fehler = (l.getOska() == 235|| lsub.getOska() == 235||
                          l.getOska() == 239|| lsub.getOska() == 239||
                          l.getOska() == 242|| lsub.getOska() == 242||
                          l.getOska() == 245|| lsub.getOska() == 245);
                break;
              case 3: 
                fehler = true;
                break;
              default:
                fehler = true;
                break;
            }
            if ( fehler )
              addError(new GeomException(DPoint.getMiddle(l.pa,l.pe), new DLine(l.pa,l.pe),
                       l.getExceptionableName()+" hat unterschiedliche OSKA: "+
                       IFormat.i04.format(l.getOska())+"!="+
                       IFormat.i04.format(lsub.getOska())));
          }
        }
        if ( (pcount % average) == 0)
          showProgress(pcount);
        pcount++;
      }
    }

    showProgress(true);
    return (errors > 0);
  }

  /**
   * Building edges may only end at points whose getPa() is 2, 3, -1 or -2.
   */
  private void testGebaeudePunkt( Punkt p) {
    switch(p.getPa()) {
      case  2:
      case  3:
      case -1:
      case -2:
        break;
      default:
        addError(new GeomException(p, p,
                               "Den Punkt "+p.nr+" erreichen Geb\u00e4udekanten, "+
                               "er ist mit ung\u00fcltiger Punktart markiert"));
        break;
    }
  }

//------------------------------------------------------------------------------

  public boolean checkTeilung() {

    // Runs two passes: boundary and historic-point tests over db.P, then line tests over the Risse
    // of db.ME, with progress covering both.
    resetErrors();
    setBorderValues(0,db.P.size() + db.ME.size());
    showProgress(false);

    // einzelnes Progressintervall
    int average = Math.max((db.P.size() + db.ME.size()) / 100, 2);

    // Punktkontrolle
    int pcount = 0;
    Enumeration punkte = db.P.elements();
    while( punkte.hasMoreElements() ) {

      Punkt p = (Punkt)punkte.nextElement();
      if ( p.getPa()==2 ) { // nur Grenzpunkte

        // Boundary lines at the point, counted by Ebene: grenzen on 1, neuegrenzen on 48, and
        // anderegrenzen on 1, 41 and 49 together.
        LinieSearchTable h = db.getGrenzen(p);
        int grenzen = h.countLinienOfEbene(1);
        int neuegrenzen = h.countLinienOfEbene(48);
        int anderegrenzen = grenzen + h.countLinienOfEbene(41) + h.countLinienOfEbene(49);

        switch ( p.getEb() ) {
          case 1 :
          case 41 :
          case 49 :
            // An existing point reached by a new boundary needs getLz() 2.
            if ( neuegrenzen > 0 && p.getLz()!=2 )
              addError(new GeomException(p, p, "Auf den Punkt "+p.nr+" wurde eine neue Grenze "+
                         "gezogen, seine Lage mu\u00df mit dem Katasternachweis gepr\u00fcft werden"));
            break;
          case 48 : // neuer Grenzpunkt
            // Rules for a new point on Ebene 48. Without existing boundaries it needs at least two
            // new ones, and with exactly one existing boundary the second is missing. With two
            // existing boundaries it has to lie on the line (isInLinie), and more than two are
            // reported. Example: 0 existing and 1 new reads 'erreicht nur eine neue Grenze'.
            if ( anderegrenzen == 0 ) {
              if ( neuegrenzen <= 1 )
                addError(new GeomException(p, p, "Den neuen Grenzpunkt "+
                                           p.nr+
                                           (neuegrenzen==0?" erreichen keine neue Grenzen":
                                                           " erreicht nur eine neue Grenze")));
            }
            else
            if ( anderegrenzen == 1 )
              addError(new GeomException(p, p, "Der neue Grenzpunkt "+
                                         p.nr+" wurde in eine vorhandene Grenze eingebunden,"+
                                         " die Angabe der zweiten Grenze fehlt"));
            else
            if ( anderegrenzen == 2 ) {
              if ( !p.isInLinie() )
                addError(new GeomException(p, p, "Der neue Grenzpunkt "+
                                           p.nr+" wurde in eine vorhandene Grenzen eingebunden,"+
                                           " er mu\u00df eingerechnet werden"));
            }
            else
              addError(new GeomException(p, p, "Den neuen Grenzpunkt "+
                                         p.nr+" erreichen mehr als zwei"+
                                         " vorhandene Grenzen"));

            // A new point with two existing or two new boundaries and isInLinie true marks a
            // neighbour indirectly. The shortest boundary at the point is looked for, and the
            // search stops early if a neighbour with getKatVa() 88 is met. Without such a
            // neighbour, the point at the other end of the shortest line found is reported as
            // needing Vermarkungsart 88.
            if ( ((anderegrenzen==2&&neuegrenzen==0)||
                  (anderegrenzen==0&&neuegrenzen==2)) && p.isInLinie() ) {
              // kuerzeste Grenze suchen, sofern kein Nachbar vermarkt ist
              Linie dop, max=null;
              double maxdist=Double.MAX_VALUE;
              boolean grenze = false;
              Enumeration e2 = h.elements();

              while ( e2.hasMoreElements() ) {
                dop = (Linie)e2.nextElement();
                if ( (dop.getLaenge() < maxdist) ) {
                  max = dop;
                  maxdist = dop.getLaenge();
                }
                if ( (dop.pa==p?dop.pe:dop.pa).getKatVa()==88 ) {
                  grenze = true;
                  break;
                }
              }

              if ( !grenze && max!=null ) {
                Punkt p2 = (max.pa==p?max.pe:max.pa);
                addError(new GeomException(p2,p2,"Der Grenzpunkt "+p2.nr+" wurde durch den Punkt "+
                      p.nr+" indirekt abgemarkt, er mu\u00df die Vermarkungsart "+
                      GeoNumberFormat.nr03n.format(88L).toString()+" erhalten"));
              }
            }
            break;
          default: break;
        }
      }

      // A historic point (getPst() above 0) may carry no boundary lines, and building lines are
      // looked up only when it has no boundary lines.
      if ( p.getPst() > 0 ) {
        Hashtable h = db.getGrenzen(p);
        if ( h.size() == 0 )
          h = db.getGebaeudeLinien(p);
        if ( h.size() > 0 )
          addError( new GeomException(p, p, "Der Punkt "+p.nr+" ist historisch, es d\u00fcrfen "+
                                            "keine Linien auf ihn gezogen werden") );
      }

      if ( (pcount % average) == 0)
        showProgress(pcount);
      pcount++;
    }

    // Ortholinien mit eingerechneten Neupunkten
    Punkt test = null, ref_test;
    Riss riss;
    Messung m;
    // test holds the start point of the current line, and pk records whether an art 200 element on
    // it has a ps on Ebene 48; both are read at the 290 element.
    boolean pk = false;

    Enumeration risse = db.ME.elements();
    while( risse.hasMoreElements() ) {
      riss = (Riss)risse.nextElement();
      for ( int i = 0; i < riss.size(); i++ ) {
        m = (Messung)riss.elementAt(i);
        switch ( m.getMessungsArt() ) {

          case 210 :
            // Ortholinie
            test = m.ps;
            break;

          case 200 :
            if ( m.ps.getEb() == 48 )
              pk = true;
            break;

          case 290 :

            ref_test = m.ps;
            // When new points were placed on the line, both line ends need getLz() 2; pk is then
            // cleared for the next line.
            if ( pk ) {

              if ( test.getLz() != 2 )
                addError(new GeomException(test, new DLine(test, ref_test), "In die Linie "+
                                           test.nr+" - "+ref_test.nr+
                                           " wurden Neupunkte eingerechnet, der Punkt "+
                                           test.nr+" mu\u00df mit dem Katasternachweis kontrolliert werden"));

              if ( ref_test.getLz() != 2 )
                addError(new GeomException(ref_test, new DLine(test, ref_test), "In die Linie "+
                                             test.nr+" - "+ref_test.nr+
                                             " wurden Neupunkte eingerechnet, der Punkt "+
                                             ref_test.nr+" mu\u00df mit dem Katasternachweis kontrolliert werden"));
            }
            pk = false;
            break;
        } // switch

        if ( (pcount % average) == 0)
          showProgress(pcount);
      } // for

      pcount++;
    } // while
    showProgress(true);
    return( errors > 0 );
  } // checkTeilung()

//------------------------------------------------------------------------------

  private void checkFlurArea( Flurstueck flur, double flaeche )
  {
    // Skips a null Flur, as on the first call from checkFlaecheSumme before any Flur has been
    // seen, and a sum of 0. The rounded difference lets 0.4 m² pass but reports 0.6 m², and the
    // message shows the unrounded difference.
    if ( flur != null && flaeche != 0.0 ) {
      // Diff als int runden, um Abweichungen unter einem halben m² zu
      // verzeihen
      int diff = (int)Math.rint( Math.abs(flur.getPolygonFlaeche()) - flaeche);
      if ( diff != 0 )
        addError(new GeomException(flur.getHashPoint(),flur.getPolygon(),
                                   "Die Fl\u00e4che der Flur "+
                                   flur.getNummer()+
                                   " weicht von der Summe der Flurst\u00fccke um "+
                                   IFormat.f_1.format(Math.abs(flur.getPolygonFlaeche())-flaeche)
                                   + "m\u00b2 ab."));
    }
  }

  private void checkFlstArea( Flurstueck flst )
  {
    Vector v = null;
    // Only parcels whose FlurstueckArt.getTeil is 8 (compared with getTeileFrom) or 9 (compared
    // with getNutzstueckeFrom) are checked; others return at once.
    int art = flst.getArt();
    if ( FlurstueckArt.getTeil(art)==8 ) {
      v = db.FLST.getTeileFrom(flst);
    }
    else if ( FlurstueckArt.getTeil(art)==9 ) {
      v = db.FLST.getNutzstueckeFrom(flst);
    }
    else return;

    double area = Math.abs(flst.getPolygonFlaeche());
    double teilare = 0.0;
    for ( int i=0; i<v.size(); i++ ) {
      Flurstueck f = ((Flurstueck)v.elementAt(i));
      double ftr = Math.abs(f.getPolygonFlaeche());
      // A part with area 0 is reported as an open ring under the parent's name and adds nothing to
      // the sum.
      if ( ftr == 0.0 )
        addError(new GeomException(f.getHashPoint(),f.getPolygon(),"Die Fl\u00e4che "+
                                   flst.getExceptionableName()+
                                   " besitzt kein geschlossenen Umring"));
      teilare += ftr;
    }
    // Uses the same rounding as checkFlurArea: an area of 512.3 against parts summing to 511.9
    // rounds the difference of 0.4 to 0 and passes.
    int diff = (int)Math.rint(area - teilare);
    if ( diff != 0 )
      addError(new GeomException(flst.getHashPoint(), flst.getPolygon(),"Die Fl\u00e4che "+
               flst.getExceptionableName()+" weicht von der Summe der Teile um "+
               IFormat.f_1.format(area - teilare)+"m\u00b2 ab."));
  }

  private void checkLineCount( CountTable ctt, Flurstueck flur )
  {
    // Each key holds the number of parts that contain that line, and a shared boundary belongs to
    // exactly two parts. A count of 1 means a line that no neighbour has; a count above 2 is
    // reported unless getLa() is 0.
    Linie.HashKey key;
    Linie l;
    int count;
    // Alle vorhandenen Linien analysieren
    for( Enumeration e = ctt.keys(); e.hasMoreElements(); ) {
      key = (Linie.HashKey)e.nextElement();
      l = key.getLinie();
      count = ctt.getCount(key);
      if ( count == 1 )
        addError(new GeomException(DPoint.getMiddle(l.pa,l.pe),new DLine(l.pa,l.pe),
                               "Die "+l.getExceptionableName()+" ist nur in einem "+
                               "Teilst\u00fcck des Objekts "+
                               flur.getExceptionableName() + " enthalten"));
      else if ( count > 2 && l.getLa() != 0 )
        addError(new GeomException(DPoint.getMiddle(l.pa,l.pe), new DLine(l.pa,l.pe),
                 "Die "+l.getExceptionableName()+" ist in mehr als zwei "+
                 "Teilst\u00fccken des Objekts "+
                 flur.getExceptionableName() + " enthalten"));
    }
  }

  private void addFlstLines( CountTable ctt, Flurstueck f, boolean teil )
  {
    // Lines with status 90 are left out. With teil false only lines with getLa() 2 are counted;
    // with teil true all lines are.
    Linie l;
    for ( int i=0; i<f.size(); i++ ) {
      if ( ((l=(Linie)f.elementAt(i)).getLinieStatus() != 90 &&
            (teil || l.getLa()==2)))
        ctt.put(l.getHashKey());
    }
  }

  public boolean checkFlurstuecke() {

    // max sums the progress shares that scale with the number of Flurstuecke, and extra sums
    // absolute element counts, so the range is db.FLST.size() * max + extra. count advances
    // through all blocks in BREAKER steps.
    int max = 0;
    int extra = 0;
    int count = 0;
    resetErrors();
    if(checkFlstUmring)    max += 4;
    if(checkFlstSchleife)  max += 1;
    if(checkFreiePunkte)   max += 1;
    if(checkFlaecheSumme)  max++;
    if(checkObjectKoo)     extra += 2*db.FLST.size() + db.GEB.size();
    if(checkUeberbau)      extra += db.GEB.size();
    if(checkMultiArea)     max += 1;
    if(checkBuchArea)      max += 1;
    if(checkLineLength)    extra += db.FLST.size() + db.GEB.size() + db.TOP.size();

    setBorderValues(0, db.FLST.size() * max + extra);
    showProgress(false);

    // The ring test runs in three steps: Stammstuecke against their Flur, parcels against their
    // parts, then anchor lines within each object.
    if(checkFlstUmring) {
      CountTable cttumring = new CountTable();
      Flurstueck flur, flurstueck;
      // Stammstuecke je Flur
      Enumeration e = db.FLST.getFluren().elements();
      while( e.hasMoreElements() ) {
        flur = (Flurstueck)e.nextElement();
        Enumeration e2 = db.FLST.getStammstueckeFrom(flur.getGemarkung(), flur.getFlur()).elements();
        while( e2.hasMoreElements() ) {
          flurstueck = (Flurstueck)e2.nextElement();
          // All boundary lines of the Stammstuecke of one Flur, plus the Flur ring, go into one
          // table. A line found once then has no counterpart, neither in another Stammstueck nor
          // on the Flur border, and a Flur without any Stammstueck lines is skipped.
          addFlstLines(cttumring,flurstueck,false);
          if ( (++count % BREAKER) == 0)
            showProgress(count);
        }
        if ( cttumring.size() > 0 ) {
          // Flurumring hinzufuegen
          addFlstLines(cttumring, flur, false);
          checkLineCount(cttumring, flur);
          cttumring.clear();
        }
      }
      // Pro Flurstueck
      Enumeration flurstuecke = db.FLST.elements();
      while( flurstuecke.hasMoreElements() ) {

        flur = (Flurstueck)flurstuecke.nextElement();

        // Parcels and Teilstuecke that have parts are tested with all line kinds: the parent's
        // lines and those of each part go into one table, which is cleared afterwards.
        if ( (flur.isFlurstueck() || flur.isTeilstueck()) && flur.hasTeile() ) {
          addFlstLines(cttumring,flur,true);
          Enumeration e2 = db.FLST.getTeilstueckeFrom(flur).elements();
          while( e2.hasMoreElements() ) {
            addFlstLines(cttumring,(Flurstueck)e2.nextElement(),true);
          }
          // Pruefe Linien
          checkLineCount(cttumring,flur);
          cttumring.clear();
        }

        if ( (++count % BREAKER) == 0)
          showProgress(count);
      }

      Enumeration flstuecke = db.FLST.elements();
      while( flstuecke.hasMoreElements() ) {
        flurstueck = (Flurstueck)flstuecke.nextElement();

        if ( !flurstueck.isGemarkung() && flurstueck.hasAusgestaltung() )
          addError(new GeomException(flurstueck.getHashPoint(),flurstueck.getPolygon(),"Das Objekt "+
                                     flurstueck.getExceptionableName()+
                                     " hat unzul\u00e4ssige Ausgestaltungslinien"));

        // Lines of art 0 are treated as anchor lines. Two of them in a row within one object are
        // reported, and each anchor key has to occur at least twice in the same object, so a lone
        // art 0 line is reported as not being an anchor line.
        boolean olinie=false;
        Linie l;
        Enumeration e2 = flurstueck.elements();
        cttumring.clear();
        while( e2.hasMoreElements() ) {
          l = (Linie)e2.nextElement();
          if ( l.getLinieStatus() == 90 )
            continue;

          if ( l.getArt() == 0 ) {
            // Ist Ankerlinie
            if ( olinie ) {
              // aufeinanderfolgende Ankerlinien
              addError(new GeomException(flurstueck.getHashPoint(),new DLine(l.pa,l.pe),"Das Objekt "+
                                         flurstueck.getExceptionableName()+
                                         " enth\u00e4lt aufeinanderfolgende Ankerlinien, "+
                                         l.getExceptionableName()));
            }
            olinie = true;
            cttumring.put(l.getHashKey());
          } else
            olinie = false;
        }
        // Ankerlinien muessen paarweise vorkommen
        for( Enumeration ee = cttumring.keys(); ee.hasMoreElements(); ) {
          Linie.HashKey key = (Linie.HashKey)ee.nextElement();
          if ( cttumring.getCount(key) < 2 ) {
            l = key.getLinie();
            addError(new GeomException(flurstueck.getHashPoint(),new DLine(l.pa,l.pe),"Das Objekt "+
                                       flurstueck.getExceptionableName()+ " enth\u00e4lt "+
                                       l.getExceptionableName()+" der Art 0, "+
                                       "Linie ist aber keine Ankerlinie"));
          }
        }
        if ( (++count % BREAKER) == 0)
          showProgress(count);
      }
    }

    if ( checkFlstSchleife ) {
      Flurstueck f;
      Enumeration flurstuecke = db.FLST.elements();
      while( flurstuecke.hasMoreElements() ) {
        f = (Flurstueck)flurstuecke.nextElement();
        DPolygon p = f.getPolygon();
        if ( p==null|| p.npoints <= 2)
          continue;

        // With positive area the test passes when getAngleSum() equals (npoints - 2) * PI,
        // otherwise when it equals (npoints + 2) * PI. The tolerance grows with the point count,
        // to 1e-7 for 10 points.
        double spa = p.getAngleSum(), ae;
        if ( p.getArea() > 0 )
          ae = spa/(p.npoints-2.0);
        else
          ae = spa-(p.npoints+1)*Math.PI;

        if ( Math.abs( ae - Math.PI ) > p.npoints*0.00000001 )
          addError(new GeomException(f.getHashPoint(),f.getPolygon(),"Das Objekt "+ 
                   f.getExceptionableName()+" hat eine Schleife im Polygon"));
      }
    }

    if ( checkFreiePunkte ) {
      // Liste aller Grenzpunkte ohne Zuordnung
      PunktTable ptt = new PunktTable();
      Punkt p;
      // Candidates are boundary points as judged by isGrenzpunkt that are not historic (getPst() 0
      // or below) and have no entry in db.PI under their nr.
      Enumeration penum = db.P.elements();
      while( penum.hasMoreElements() ) {
        p = (Punkt)penum.nextElement();
        if ( isGrenzpunkt(p) && p.getPst() <= 0)
          if (db.PI.get(p.nr) == null)
            ptt.put(p);
      }
      // Teste alle Flurstuecke auf innen liegende Grenzpunkte
      Flurstueck f;
      DPolygon poly;
      Enumeration flurstuecke = db.FLST.elements();
      while( flurstuecke.hasMoreElements() ) {
        f = (Flurstueck)flurstuecke.nextElement();
        // Skips objects for which isAbstractFlurstueck() is false, Stammstuecke whose
        // FlurstueckArt.getTeil is 8, and Vereinigung parts.
        if ( !f.isAbstractFlurstueck() ||
             (f.isStammstueck()&&FlurstueckArt.getTeil(f.getArt())==8)
              ||f.isVereinigungTeilstueck() )
          continue;

        LongHashList zpts = new LongHashList();
        poly = new DPolygon();
        boolean circle = false;
        p = null;
        for ( int i=0; i<f.size(); i++ ) {
          Linie l = (Linie)f.elementAt(i);
          // Status 10 records the start point and falls through to status 00, so both add their pa
          // to the polygon and to the set of ring points. Status 90 closes the ring when its pa
          // equals the start point.
          switch (l.getLinieStatus()) {
            case 90: // Ende des Umrings
              if ( l.pa == p )
                circle = true;
              break;
            case 10: // Anfangslinie
              p = l.pa;
            case 00: // Standardlinie
              zpts.put(l.pa);
              poly.addPoint(l.pa);
            break;
          }
        }
        // Only closed rings test the candidates: a point that is not on the ring (checked by nr)
        // and lies inside the polygon is reported.
        if ( circle ) {
          Enumeration e2 = ptt.elements();
          while( e2.hasMoreElements() ) {
            p = (Punkt)e2.nextElement();
            if ( zpts.get(p.nr) == null && poly.contains(p) )
              addError(new GeomException(p,p,
                       "Der Punkt "+p.nr+" liegt innerhalb "+
                       "der Fl\u00e4che: "+f.getExceptionableName()));
          }
          if ( (++count % BREAKER) == 0)
            showProgress(count);
        }
      }
    }

    // Sums parcel areas per Flur, keyed by Gemarkung * 1000 + Flur; Gemarkung 123, Flur 4 gives
    // 123004. An object opening a new key has to be a Flur: otherwise it is reported and skipped
    // without changing the key. A Flur opening a new key has the previous Flur's sum checked and
    // starts a new one.
    if(checkFlaecheSumme) {
      Flurstueck f, aktflur=null;
      double sumfst = 0.0;

      int gemflur = 0;
      Enumeration flurstuecke = db.FLST.elements();
      while( flurstuecke.hasMoreElements() ) {
        f = (Flurstueck)flurstuecke.nextElement();

        if ( f.isGemarkung() )
          continue;

        if ( f.getGemarkung()*1000 + f.getFlur() != gemflur ) {
          if ( !f.isFlur() ) {
            // Flurstueck ohne Flur
            addError(new GeomException(f.getHashPoint(),f.getPolygon(),
                                      "Das Flurst\u00fcck "+f.getExceptionableName()+
                                      " geh\u00f6rt keiner Flur an"));
            continue;
          }
          // Summe der vorherigen Flur pruefen
          checkFlurArea(aktflur, sumfst);
          sumfst = 0.0;
          // neue Flur
          aktflur = f;
          gemflur = f.getGemarkung()*1000 + f.getFlur();
        }

        // Only full parcels add to the Flur sum, and teilbar ones also get their parts checked.
        if ( f.isFlurstueck() ) {
          double area = Math.abs(f.getPolygonFlaeche());
          if ( area == 0.0 )
            // Flurstueck ohne Umringpolygon
            addError(new GeomException(f.getHashPoint(),f.getPolygon(),"Das Flurst\u00fcck "+
                     f.getExceptionableName()+" besitzt kein geschlossenen Umring"));
          sumfst += area;
            
          // Pruefe Teilsummen von teilbaren Flurstuecken
          if(FlurstueckArt.isTeilbar(f.getArt()))
            checkFlstArea( f );
        }

        if ( (++count % BREAKER)==0)
          showProgress(count);
      }

      // The last Flur is checked after the loop, since no key change follows it.
      checkFlurArea(aktflur, sumfst);
    }

    if (checkObjectKoo) {
      Flurstueck flurstueck, f;
      Gebaeude gebaeude;
      DPolygon poly;
      Enumeration e;

      // Prueft Objektkoordinaten von Flurstuecken und Gebaeuden
      GeomGrid grid = new GeomGrid( db.getBounds(), 20, 20);
      e =  db.FLST.elements();
      while( e.hasMoreElements() ) {
        DataContainer c = (Flurstueck)e.nextElement();
        try {
          grid.addElement(c.getBounds(),c);
        }
        catch ( Exception ex )
        {
        }
        if ( (++count % BREAKER) == 0)
          showProgress(count);
      }
      e =  db.FLST.elements();
      while( e.hasMoreElements() ) {
        flurstueck = (Flurstueck)e.nextElement();
        // Objects without a polygon are reported only when getArt() is above 0. Polygon and bounds
        // tests in this method always take the object coordinate as (y, x).
        poly = flurstueck.getPolygon();
        // keine Polygone ?
        if ( poly == null ) {
          if ( flurstueck.getArt() > 0 )
            addError(new GeomException(flurstueck.getHashPoint(),
                                       flurstueck.getPolygon(),
                                       "Das Objekt "+flurstueck.getExceptionableName()+
                                       " besitzt kein geschlossenen Umring"));
        }
        else if ( !poly.contains(flurstueck.y, flurstueck.x) ) {
          addError(new GeomException(flurstueck.getHashPoint(),flurstueck.getPolygon(),
                                     "Die Objektkoordinate des Objekts "+
                                     flurstueck.getExceptionableName()+" liegt au\u00dferhalb"+
                                     " des Umringspolygons"));
        } else {
          // Parcels are compared with other parcels, and objects that have a Nutzung with others
          // that have one. f passes the filter only if it shares one of these traits with the
          // object, and its bounds are tested before its polygon.
          boolean iscontained = FlurstueckArt.isFlurstueck(flurstueck.getArt());
          boolean hasnutz = (flurstueck.getNutzung() >= 0);
          if ( iscontained || hasnutz ) {
            // Objektkoordinate darf in keinem anderen gleichartigen Umring liegen
            f = null;
            Enumeration flurstuecke = grid.elements(flurstueck.getBounds());
            while( flurstuecke.hasMoreElements() ) {
              f = (Flurstueck)flurstuecke.nextElement();
              if ( flurstueck == f)
                continue;
              if ( ( !iscontained || !FlurstueckArt.isFlurstueck(f.getArt()))
                   && (!hasnutz || f.getNutzung() < 0) )
                continue;
              if ( !f.getBounds().contains(flurstueck.y, flurstueck.x))
                continue;
              poly = f.getPolygon();
              if (poly!=null && poly.contains(flurstueck.y, flurstueck.x))
                addError(new GeomException(flurstueck.getHashPoint(),
                           new DLine(flurstueck.getHashPoint(), f.getHashPoint()),
                           "Die Objektkoordinate des Objekts "+
                           flurstueck.getExceptionableName()+" liegt innerhalb "+
                           "des Objektumrings "+f.getExceptionableName()));
            }
          }
        }
        if ( (++count % BREAKER) == 0)
          showProgress(count);
      }

      // The grid is emptied once the parcel pass is done; buildings are checked on their own
      // without it.
      grid.removeAllElements();

      Enumeration gebaeude_e =  db.GEB.elements();
      while( gebaeude_e.hasMoreElements() ) {
        gebaeude = (Gebaeude)gebaeude_e.nextElement();
        // Pruefe, ob das Gebaeude einen Umring besitzt
        if ( (poly=gebaeude.getPolygon()) == null ) {
          addError(new GeomException(gebaeude.getHashPoint(),gebaeude.getPolygon(),
                                     "Das Objekt "+gebaeude.getExceptionableName()+
                                     " besitzt kein geschlossenen Umring"));
        }
        // & Objektpunkt innerhalb des Umrings
        else if ( !poly.contains(gebaeude.y, gebaeude.x) ) {
          addError(new GeomException(gebaeude.getHashPoint(),gebaeude.getPolygon(),
                                        "Die Objektkoordinate des Objekts "+
                                        gebaeude.getExceptionableName()+" liegt au\u00dferhalb "+
                                        "des Umringspolygons"));
        }
        if ( (++count % BREAKER) == 0)
          showProgress(count);
      }

    }

    if(checkUeberbau) {
      Flurstueck f, flurstueck;
      Gebaeude g;

      Enumeration e,gebaeude_e;
      gebaeude_e = db.GEB.elements();
      while( gebaeude_e.hasMoreElements() ) {
        g = (Gebaeude)gebaeude_e.nextElement();
        g.getBounds();

        // Flurstueck mit der Gebaeudekoordinate suchen und
        // pruefen, ob andere Flurstuecke geschnitten werden
        e = db.FLST.elements();
        // The first scan goes through all full parcels: f becomes the last one containing the
        // building coordinate, and ueberbau is set when any other one intersects the building.
        // Only then does the second scan run, reporting each intersecting parcel that does not
        // contain the coordinate, unless it and f have the same Blatt. The first scan visits every
        // parcel for every building.
        boolean ueberbau = false;
        f = null;
        while( e.hasMoreElements() ) {
          flurstueck = (Flurstueck)e.nextElement();

          // Nur vollstaendige
          if ( !FlurstueckArt.isFlurstueck(flurstueck.getArt()))
            continue;

          flurstueck.getBounds();
          if ( flurstueck.contains(g.y,g.x) ) {
            f = flurstueck;
            continue;
          }
          if ( !ueberbau && flurstueck.intersects(g) )
            ueberbau = true;
        }
        if ( ueberbau ) {
          // Ueberbaute Flurstuecke melden
          e = db.FLST.elements();
          while( e.hasMoreElements() ) {
            flurstueck = (Flurstueck)e.nextElement();
  
            // Nur vollstaendige
            if ( !FlurstueckArt.isFlurstueck(flurstueck.getArt()))
              continue;
  
            flurstueck.getBounds();
            if ( !flurstueck.contains(g.y,g.x) && flurstueck.intersects(g) ) {
              // kein Ueberbau auf Flurstuecken desselben Blatts
              if ( f==null ||
                   !flurstueck.hasBlatt() ||
                   !f.hasBlatt() ||
                   (flurstueck.getBlatt()!=f.getBlatt()) ) {
                addError(new GeomException(g.getHashPoint(),
                                           new DLine(g.getHashPoint(),
                                                     flurstueck.getHashPoint()),
                         "Das "+g.getExceptionableName()+" erzeugt auf dem "+
                         flurstueck.getExceptionableName()+
                         " einen \u00dcberbau"));
              }
            }
          }
        }
        if ( (++count % BREAKER) == 0)
          showProgress(count);
      }
    }

    if ( checkMultiArea ) {
      Flurstueck flurstueck;
      Linie l, ll=null;
      Enumeration flurstuecke = db.FLST.elements();
      while( flurstuecke.hasMoreElements() ) {
        flurstueck = (Flurstueck)flurstuecke.nextElement();

        // PunktTable.put returns non-null when the start point was already in the table, meaning a
        // corner is visited twice. That is reported only when this line and the one before have
        // getLa() other than 0, and the ring ends at the first status 90 line.
        PunktTable ptt = new PunktTable(flurstueck.size());
        for ( int i = 0; i < flurstueck.size(); i++ ) {
          l = (Linie)flurstueck.elementAt(i);
          if (l.getLinieStatus() == 90 )
            break;

          if ( ptt.put(l.pa) != null ) {
            if ( l.getLa() != 0 && ll != null && ll.getLa() != 0) {
              // Eckpunkt mehrfach durchlaufen
              addError(new GeomException(flurstueck.getHashPoint(),flurstueck.getPolygon(),
                                         "Das Objekt "+flurstueck.getExceptionableName()+
                                        " besitzt identische Punkte im Umring, "+
                                        "mehrere Teilfl\u00e4chen m\u00f6glich"));
            }
          }
          ll = l;
        }
        try {
          // Art 781 is exempt from the multi-area test, and a NullPointerException here is
          // reported as a chaining problem with the object's anchor lines.
          if ( flurstueck.getArt() != 781 && flurstueck.isMultiArea() )
            addError(new GeomException(flurstueck.getHashPoint(),flurstueck.getPolygon(),
                               "Das Objekt "+flurstueck.getExceptionableName()+
                               " besitzt mehrere Teilfl\u00e4chen"));
        }
        catch ( NullPointerException e )
            {
        addError(new GeomException(flurstueck.getHashPoint(),flurstueck.getPolygon(),
                                   "Verkettungsproblem im Objekt "+flurstueck.getExceptionableName()+
                                   ", falsche Ankerlinienn"));
        }
        if ( (++count % BREAKER) == 0)
          showProgress(count);
      }
    }

    if ( checkBuchArea ) {
      double flaeche, soll;
      int p, ch;
      Flurstueck f;
      Enumeration e = db.FLST.elements();
      while( e.hasMoreElements() ) {
        f = (Flurstueck)e.nextElement();

        // Objects without a book area or a geo area are skipped, which also keeps the division by
        // soll away from 0.
        soll = f.getBuchFlaeche();
        if ( soll == 0.0 )
          continue;

        flaeche = f.getGeoFlaeche();
        if ( flaeche == 0.0 )
          continue;

        // p is the rounded percentage and ch the rounded difference in m²: 230 against 100 gives p
        // 230 and Diff 130.
        p = (int)Math.rint((flaeche / soll)*100.0);
        ch = (int)Math.rint(flaeche - soll);
          if (p < minBuchArea || p > maxBuchArea)
            addError(new GeomException(f.getHashPoint(),f.getPolygon(),
                       "Das Objekt "+f.getExceptionableName()+
                       " hat eine Istfl\u00e4che von "+p+"% "+
                       "Buch:" + (int)Math.rint(soll) +
                       " Ist:" + (int)Math.rint(flaeche) +
                       " Diff:" + ch));

        if ( (++count % BREAKER) == 0)
          showProgress(count);
      }
    }

    // Runs checkLength over the Flurstuecke, the Gebaeude and db.TOP, in that order.
    if ( checkLineLength) {
      Enumeration e = db.FLST.elements();
      while( e.hasMoreElements() ) {
        checkLength( (GObject)e.nextElement());
        if ( (++count % BREAKER) == 0)
          showProgress(count);
      }

      e = db.GEB.elements();
      while( e.hasMoreElements() ) {
        checkLength( (GObject)e.nextElement());
        if ( (++count % BREAKER) == 0)
          showProgress(count);
      }

      e = db.TOP.elements();
      while( e.hasMoreElements() ) {
        checkLength( (GObject)e.nextElement());
        if ( (++count % BREAKER) == 0)
          showProgress(count);
      }
    }

    showProgress( true);
    return( errors > 0 );
  }

  private void checkLength( GObject gobj) {
    Linie l;
    for ( Enumeration e=gobj.elements(); e.hasMoreElements(); ) {
      l = (Linie)e.nextElement();
      // Lines without an end point are skipped. Identical end points are reported as length 0, and
      // other lines are reported when getS() is below minLineLength, with the marker at pa.
      if ( l.pe == null)
        continue;
      if ( l.pa == l.pe)
        addError(new GeomException(l.pa,l.pa,
                                   l.getExceptionableName()+
                                   " im Objekt "+
                                   gobj.getExceptionableName()+
                                   " hat die L\u00e4nge 0"));
      else
      if ( l.getS() < minLineLength)
        addError(new GeomException(l.pa,l.pa,
                                   l.getExceptionableName()+
                                   " im Objekt "+
                                   gobj.getExceptionableName()+
                                   " unterschreitet minimale L\u00e4nge, Ist: "+
                                   IFormat.f_3.format(l.getS())));
    }
  }

  public boolean checkObjAttribute() {
    // Progress range: one step per Flurstueck for the first block, one per Gebaeude for the
    // second, and three per Flurstueck for the Strassenland block, whose three loops run over
    // db.flurstuecke().
    int count = 0;
    resetErrors();
    if ( checkAlb || checkGebSoll ||
         checkFlstNutzung || checkFlstLagebez )
      count += db.FLST.size();
    if ( checkGebNutzung || checkGebLage ||
         checkGebPseudo )
      count += db.GEB.size();
    if ( checkStrassenland )
      count += db.FLST.size()*3;
    setBorderValues( 0, count );
    showProgress( false );

    count = 0;
    if ( checkAlb || checkGebSoll ||
         checkFlstNutzung || checkFlstLagebez ) {
      boolean differ;
      Flurstueck flurstueck, alb_flurstueck;
      Lage l, alb_l;
      Gemarkung gem;
      Vector flst_sub, alb_sub;
      NutzungsArt na;

      Enumeration e = db.FLST.elements();
      while( e.hasMoreElements() ) {
        flurstueck = (Flurstueck)e.nextElement();

        // Pruefe Nutzungsarten
        if ( checkFlstNutzung && flurstueck.getNutzung() != -1 ) {
          // A Nutzung of -1 is skipped. An unknown code is reported, and so is a known one with
          // more sub-group levels than flstNutzungUnderGroup.
          na = NutzungsArt.getNutzungsArt( flurstueck.getNutzung() );
          if ( na == null ) {
            // Nutzungsart unbekannt
            addError(new GeomException(flurstueck.getHashPoint(),
                flurstueck.getHashPoint(),
                "Flurst\u00fcck "+flurstueck.getObjectName()+
                " hat ung\u00fcltige Nutzungsart '"+
                flurstueck.getNutzung()+"'"));
          }
          else {
            if ( na.getUnderGroupLevels() > flstNutzungUnderGroup)
              addError(new GeomException(flurstueck.getHashPoint(),
                  flurstueck.getHashPoint(),
                  "Nutzungsart '"+flurstueck.getNutzung()+"' des Flurst\u00fccks "+
                  flurstueck.getObjectName()+
                  " hat ung\u00fcltige Spezialisierungsstufe"));
          }
        }

        // Gebaeudeflaechen muessen als Sollflaeche berechnet sein
        if ( checkGebSoll && flurstueck.isFortfuehrung() && FlurstueckArt.isFlurstueck(flurstueck.getArt())) {

          // Tests parcels where isFortfuehrung() is true: each part when there are parts,
          // otherwise the parcel itself. A Nutzung from 1 to 299 with getBerechnungsArt() below 10
          // is reported.
          if ( flurstueck.hasTeile()) {
            Vector vut = db.FLST.getTeileFrom(flurstueck);
            for ( int i=0; i<vut.size(); i++ ) {
              Flurstueck teil = (Flurstueck)vut.elementAt(i);
              if ( teil.getBerechnungsArt() < 10 &&
                   teil.getNutzung() > 0 && teil.getNutzung() < 300 )
                addError(new GeomException(teil.getHashPoint(),
                  teil.getHashPoint(),
                  "Geb\u00e4udefl\u00e4che "+
                  teil.getObjectName()+
                  " ist nicht als Sollfl\u00e4che berechnet"));
            }
          }
          else if ( flurstueck.getBerechnungsArt() < 10 &&
               flurstueck.getNutzung() > 0 && flurstueck.getNutzung() < 300 )
            addError(new GeomException(flurstueck.getHashPoint(),
                flurstueck.getHashPoint(),
                "Geb\u00e4udefl\u00e4che "+
                flurstueck.getObjectName()+
                " ist nicht als Sollfl\u00e4che berechnet"));
        }

        // Pruefe Lagebezeichnung gegen die Gemeinde
        if ( checkFlstLagebez && flurstueck.hasLage()) {
          // checkEntLage reports a bad Lage by throwing, and the exception message is appended to
          // the note.
          Lage lage = (Lage)flurstueck.getLage();
          gem = Gemarkung.getGemarkung( flurstueck.getGemarkung());
          if ( gem == null )
            addError(new GeomException(flurstueck.getHashPoint(),
              flurstueck.getHashPoint(),
              "Gemarkung "+flurstueck.getGemarkung()+" nicht gefunden"));
          else {
            try {
              lage.checkEntLage( gem.getGemeinde() );
            }
            catch ( Exception ex ) {
              addError(new GeomException(flurstueck.getHashPoint(),flurstueck.getHashPoint(),
                                         "Flurst\u00fcck "+flurstueck.getObjectName()+
                                         " hat ung\u00fcltige Lagebezeichnung, "+ex.getMessage()));
            }
          }
        }

        // Vergleich mit dem ALB
        if ( checkAlb && FlurstueckArt.isFlurstueck(flurstueck.getArt()) ) {

          // Suche Flurstueck im ALB
          alb_flurstueck = db.ALB.getFlurstueck(flurstueck);
          // Without an ALB counterpart, the note is added and continue skips the rest of the loop
          // body, including the progress step.
          if ( alb_flurstueck == null ) {
            addError(new GeomException(flurstueck.getHashPoint(),
                                       flurstueck.getHashPoint(),
                     "Kein ALB-Nachweis f\u00fcr Flurst\u00fcck "+flurstueck.getObjectName()+
                     " gefunden"));
            continue;
          }

          // When fortf is false, each difference to the ALB is an error. When fortf is true,
          // differences are expected, and the note at the end reports a parcel that shows none.
          boolean fortf = FlurstueckArt.isFortfuehrung(flurstueck.getArt());
          boolean teil_fst = FlurstueckArt.getTeil( flurstueck.getArt())==8;
          boolean teil_nst = FlurstueckArt.getTeil( flurstueck.getArt())==9;
          differ = false;

          if ( flurstueck.getPruefzeichen() != alb_flurstueck.getPruefzeichen() && fortf )
            addError(new GeomException(flurstueck.getHashPoint(),
              flurstueck.getHashPoint(),
              "Pr\u00fcfzeichen unterscheidet sich zum ALB, Flurst\u00fcck "+
              flurstueck.getObjectName()));

          if ( flurstueck.getAktualitaet() != alb_flurstueck.getAktualitaet() && fortf )
            addError(new GeomException(flurstueck.getHashPoint(),
              flurstueck.getHashPoint(),
              "Aktualit\u00e4t unterscheidet sich zum ALB, Flurst\u00fcck "+
              flurstueck.getObjectName()));

          // Lage is compared first by toDatString and, when that matches, by getBezeichnung. A
          // missing Lage is an error only when fortf is true and the parcel has no parts of type
          // 8.
          l = (Lage)flurstueck.getLage();
          alb_l = (Lage)alb_flurstueck.getLage();
          if ( l == null ) {
            if ( fortf && !teil_fst ) // Lage muss vorhanden sein
              addError(new GeomException(flurstueck.getHashPoint(),
                flurstueck.getHashPoint(),
                "Lagebezeichnung f\u00fcr Flurst\u00fcck "+
                flurstueck.getObjectName()+" fehlt"));
          }
          else if ( l.toDatString().equals(alb_l.toDatString()) == false ) {
            differ = true;
            if ( !fortf )
            addError(new GeomException(flurstueck.getHashPoint(),
                flurstueck.getHashPoint(),
                "Stra\u00dfenschl\u00fcssel unterscheidet sich zum ALB, Flurst\u00fcck "+
                flurstueck.getObjectName()+" fortf\u00fchren"));
          }
          else if ( l.getBezeichnung().equals(alb_l.getBezeichnung()) == false ) {
            differ = true;
            if ( !fortf )
            addError(new GeomException(flurstueck.getHashPoint(),
                flurstueck.getHashPoint(),
                "Lagebezeichnung unterscheidet sich zum ALB, Flurst\u00fcck "+
                flurstueck.getObjectName()+" fortf\u00fchren"));
          }

          // A parcel with parts of type 8 always counts as different. With type 9, the Nutzstuecke
          // are compared by index, so the same Nutzungen in a different order count as different.
          if ( teil_fst ) {
            differ = true;
            if ( !fortf )
            addError(new GeomException(flurstueck.getHashPoint(),
                flurstueck.getHashPoint(),
                "Flurst\u00fcck "+flurstueck.getObjectName()+
                " hat Teile, es mu\u00df fortgef\u00fchrt werden"));
          }
          else if ( teil_nst ) {
            flst_sub   = db.FLST.getNutzstueckeFrom( flurstueck);
            alb_sub    = db.ALB.getNutzstueckeFrom( flurstueck);
            if ( flst_sub.size() == alb_sub.size() ) {
              for ( int i=0; i<flst_sub.size(); i++ ) {
                Flurstueck nutz = (Flurstueck)flst_sub.elementAt(i);
                Flurstueck alb_nutz = (Flurstueck)alb_sub.elementAt(i);
                // verschiedene Nutzungsarten
                if ( nutz.getNutzung() != alb_nutz.getNutzung() ) {
                  differ = true;
                  if ( !fortf )
                    addError(new GeomException(nutz.getHashPoint(),
                                               nutz.getHashPoint(),
                             "Die Nutzungsart "+nutz.getNutzung()+
                             " unterscheidet sich zum ALB, Flurst\u00fcck "+
                             flurstueck.getObjectName()+
                             " fortf\u00fchren"));
                }
              }
            } else {
              differ = true;
              if ( !fortf )
                addError(new GeomException(flurstueck.getHashPoint(),
                  flurstueck.getHashPoint(),
                  "Anzahl der Nutzungsarten unterscheidet sich zum ALB, Flurst\u00fcck "+
                  flurstueck.getObjectName()+" fortf\u00fchren"));
            }
          }
          else
          // verschiedene Nutzungsarten
          if ( flurstueck.getNutzung() != alb_flurstueck.getNutzung() ) {
            differ = true;
            if ( !fortf )
              addError(new GeomException(flurstueck.getHashPoint(),
                flurstueck.getHashPoint(),
                "Nutzungsart unterscheidet sich zum ALB, Flurst\u00fcck "+
                flurstueck.getObjectName()+" fortf\u00fchren"));
          }

          if ( fortf && differ == false )
            addError(new GeomException(flurstueck.getHashPoint(),
              flurstueck.getHashPoint(),
              "Das Flurst\u00fcck "+flurstueck.getObjectName()+
              " unterscheidet sich nicht zum ALB, Fortf\u00fchrung nicht notwendig"));
        }
        if ( (++count % BREAKER) == 0)
          showProgress(count);
      }

    }

    if ( checkGebNutzung || checkGebLage ||
         checkGebPseudo ) {
      int oska;
      Gebaeude geb;
      Flurstueck f;
      Lage l;
      Enumeration e = db.gebaeude();
      while( e.hasMoreElements() ) {
        geb = (Gebaeude)e.nextElement();
        // Buildings without a Leitzeichen are skipped entirely.
        GebaeudeKennzeichen gk = geb.getLeitzeichen();
        if ( gk == null )
          continue;

        // Pruefe Pseudohausnummer
        if ( checkGebPseudo && gk.isPseudoNummer() ) {
          oska = geb.getOska();
          if ( oska >=  1200 && oska <=1399)// OSKAs von Wohngebaeuden
            addError(new GeomException(geb.getHashPoint(),
              geb.getHashPoint(),
              "Pseudohausnummer f\u00fcr Wohngeb\u00e4ude "+
              geb.getObjectName()+" nicht zul\u00e4ssig"));
          else {
            // Outside that Oska range, a pseudo number is still refused when getLfdNummer() is 1.
            if ( gk.getLfdNummer() == 1 )
              addError(new GeomException(geb.getHashPoint(),
                geb.getHashPoint(),
                "Pseudohausnummer f\u00fcr Hauptgeb\u00e4ude "+
                geb.getObjectName()+" nicht zul\u00e4ssig"));
          }
        }

        // Each building goes through every Flurstueck; only those whose contains(y, x) holds for
        // the building coordinate are compared.
        if ( checkGebNutzung || checkGebLage ) {
          Enumeration flen = db.flurstuecke();
          f = null;
          geb.getBounds();
          while( flen.hasMoreElements() ) {
            // The building test applies only when getLfdNummer() is 1: its Oska divided by 10 has
            // to equal the Nutzung. Oska 1311 on Nutzung 131 passes and on 132 fails, and a
            // Nutzung of -1 is skipped.
            f = (Flurstueck)flen.nextElement();

            // Oska des Hauptgebaeudes mit der Nutzungsart vergleichen
            if ( checkGebNutzung && gk.getLfdNummer() == 1 &&
                 f.getNutzung() != -1 &&
                 f.contains(geb.y, geb.x) &&
                 geb.getOska()/10 != f.getNutzung() )
              addError(new GeomException(f.getHashPoint(),
                new DLine(f.getHashPoint(), geb.getHashPoint()),
                "Das Hauptgeb\u00e4ude "+geb.getObjectName()
            +" mit Oska "+geb.getOska()+" liegt auf der Nutzungsart "
            +f.getNutzung()+". Oska bzw. Nutzung ung\u00fcltig"));

            if ( checkGebLage && f.hasLage() && f.contains(geb.y, geb.x) ) {
              l = (Lage)f.getLage();
              // The street key has to be among the streets of the parcel's Lage. For real house
              // numbers, the street is also looked up in the Gemeinde, and the text built by
              // createEntLage has to occur in the parcel's Lage text.
              if ( !l.hasStrasse(gk.getStrasse()) )
                addError(new GeomException(f.getHashPoint(),
                   new DLine(f.getHashPoint(), geb.getHashPoint()),
                   "Stra\u00dfenschl\u00fcssel "+gk.getStrasseAsString()+" des Geb\u00e4udes "
              +geb.getObjectName()+" stimmt nicht mit dem Flurst\u00fcck "
              +f.getObjectName()+" \u00fcberein."));

              if ( !gk.isPseudoNummer() ) {
                Gemeinde gemeinde = Gemeinde.getGemeinde( gk.getGemeinde());
                if ( gemeinde == null )
                  addError(new GeomException(geb.getHashPoint(),geb.getHashPoint(),
                    "Gemeinde "+gk.getGemeinde()+" nicht vorhanden"));
                else {
                  Strasse strasse = gemeinde.getStrasse( gk.getStrasse());
                  if  ( strasse == null )
                    addError(new GeomException(geb.getHashPoint(),
                      geb.getHashPoint(),
                      "Stra\u00dfenschl\u00fcssel "+gk.getStrasse()+
                 " nicht in Gemeinde "+gemeinde.getNummer()+" gefunden"));
                  else {
                    String lage = l.getBezeichnung();
                    String ref = gk.createEntLage( strasse.getName());
                    if ( lage.indexOf(ref) < 0 ) {
                      addError(new GeomException(geb.getHashPoint(),
                        new DLine(geb.getHashPoint(), f.getHashPoint()),
                        "Geb\u00e4udelage "+ref+" ist "+
                   "nicht in Flurst\u00fcckslage "+lage+
                   ", "+f.getObjectName()+" enthalten"));
                    }
                  }
                }
              }
            }
          }
        }
        if ( (++count % BREAKER) == 0)
          showProgress(count);
      }
    }


    // A parcel's expected Oska follows from its use: more street area than other area expects 239,
    // otherwise 233.
    if ( checkStrassenland ) {
      int art;
      Hashtable htbl, htei, hell;
      // alle Umringlinien der Strassen- und sonstigen Flaechen
      htbl = new Hashtable();
      // Umringlinien ohne Strassenoska
      hell = new Hashtable();
      // Linien innerhalb des Strassenlands mit falscher Oska
      htei = new Hashtable();
      Flurstueck flst_teil;
      Enumeration e = db.flurstuecke();

      while( e.hasMoreElements() ) {
        flst_teil = (Flurstueck)e.nextElement();
        art = flst_teil.getArt();
        if ( FlurstueckArt.getTeil(art) == 9 ) {// Nutzstuecke
          Vector vst = db.FLST.getNutzstueckeFrom( flst_teil);
          // The street share is summed from Nutzstuecke with Nutzung 500 to 599: 600 m² of street
          // against 400 m² of other use counts as street, and equal areas count as other.
          double strasse = 0.0, other=0.0;
          Flurstueck flst_teil2;
          for ( int i=0; i<vst.size(); i++ ) {
            flst_teil2 = (Flurstueck)vst.elementAt(i);
            if ( (flst_teil2.getNutzung() >= 500) && (flst_teil2.getNutzung() < 600)) {// Strasse
              strasse += flst_teil2.getFlaeche();
            }
            else {
              other += flst_teil2.getFlaeche();
            }
          }
          if ( strasse > other ) {
            if ( flst_teil.getOska () != 239 )
              addError(new GeomException(flst_teil.getHashPoint(),
                                         flst_teil.getHashPoint(),
                                         "Das Flurst\u00fcck "+
                                         flst_teil.getObjectName()+
                                         " hat mehr als 50% Stra\u00dfenland, falscher Objektschl\u00fcssel "+flst_teil.getOska()));
            for ( int i=0; i<vst.size(); i++ )
            testStrassenUmring(  (Flurstueck)vst.elementAt(i),htbl, hell, htei);
          } else {
            if ( flst_teil.getOska () != 233 )
              addError(new GeomException(flst_teil.getHashPoint(),
                                         flst_teil.getHashPoint(),
                                         "Das Flurst\u00fcck "+
                                         flst_teil.getObjectName()+
                                         " hat falschen Objektschl\u00fcssel "+
                                         flst_teil.getOska()));
            for ( int i=0; i<vst.size(); i++ )
            testAndereUmring( (Flurstueck)vst.elementAt(i),htbl, hell);
          }
        }
        else
        if ( art == 700 || art == 601 || art == 701 || art == 801 ) {
          // Parcels of art 700, 601, 701 and 801 are classed by their own Nutzung instead.
          if ( flst_teil.getNutzung() >= 500 && flst_teil.getNutzung()< 600) {// Strasse
            if ( flst_teil.getOska () != 239 )
              addError(new GeomException(flst_teil.getHashPoint(),
                                         flst_teil.getHashPoint(),
                                         "Das Flurst\u00fcck "+
                                         flst_teil.getObjectName()+
                                         " ist Stra\u00dfenland, falscher Objektschl\u00fcssel "+
                                         flst_teil.getOska()));
            testStrassenUmring( flst_teil,htbl, hell, htei);
          } else {
            if ( flst_teil.getOska () != 233 )
              addError(new GeomException(flst_teil.getHashPoint(),
                                         flst_teil.getHashPoint(),
                                         "Das Flurst\u00fcck "+
                                         flst_teil.getObjectName()+
                                         " hat falschen Objektschl\u00fcssel "+
                                         flst_teil.getOska()));
            testAndereUmring( flst_teil, htbl, hell);
          }
        }
        if ( (++count % BREAKER) == 0)
          showProgress(count);
      }

      // Linienketten im Strassenland verfolgen
      while ( htei.size() > 0 ) {
        // Each round removes a start line from htei. If both its ends are boundary points, it is
        // reported alone. Otherwise a chain grows by attaching htei lines that share an end with
        // pt_vor or pt_nach, and once both chain ends are boundary points the chain's lines are
        // reported. Lines of a chain that never reaches boundary points leave htei without a note,
        // and since every round removes at least one line, the loop ends.
        Linie l = null, l2;
        // irgendeinen Eintrag besorgen
        for ( Enumeration eet = htei.elements(); eet.hasMoreElements(); )
          l = (Linie)eet.nextElement();
        // Startlinie austragen
        htei.remove(l.getArtEbeneHashKey());
        // Anfang und Ende der Kette
        Punkt pt_vor=l.getPa(), pt_nach=l.getPe();
        // wenn keine Grenzkette
        if ( !isGrenze(pt_vor, pt_nach) ) {
          boolean changed = true;
          Vector v = new Vector();
          v.addElement(l);
          while ( changed ) {
            changed = false;
            // Nachbarlinie suchen
            for ( Enumeration eet = htei.elements(); eet.hasMoreElements(); ) {
              l2 = (Linie)eet.nextElement();
              changed = false;
              if ( pt_vor == l2.pa ) {
                pt_vor = l2.pe;
                changed = true;
              }
              else
              if ( pt_vor == l2.pe ) {
                pt_vor = l2.pa;
                changed = true;
              }
              else
              if ( pt_nach == l2.pa ) {
                pt_nach = l2.pe;
                changed = true;
              }
              else
              if ( pt_nach == l2.pe ) {
                pt_nach = l2.pa;
                changed = true;
              }
              // htei changes right after a match, so the Enumeration is dropped and the search
              // restarts with a fresh one.
              if ( changed ) {
                // Linie austragen
                v.addElement(l2);
                htei.remove( l2.getArtEbeneHashKey());
                // Enumerator verwerfen, neuen besorgen
                break;
              }
            }
            // Kette zwischen Grenzpunkten?
            if ( changed && isGrenze( pt_vor, pt_nach) ) {
              for ( Enumeration e2=v.elements(); e2.hasMoreElements(); ) {
                l2 = (Linie)e2.nextElement();
                addError(new GeomException(DPoint.getMiddle(l2.pa,l2.pe),
                                           new DLine(l2.pa,l2.pe),
                         "Linie liegt im Stra\u00dfenland, falscher Oska "+
                         l2.getOska()));
              }
            }
          }
        }
        else {
          addError(new GeomException(DPoint.getMiddle(pt_vor,pt_nach),
                                     new DLine(pt_vor,pt_nach),"Linie liegt im Stra\u00dfenland, falscher Oska "+l.getOska()));
        }
      }

      // Linien um Marksteinschutzflaechen
      Hashtable htvl = new Hashtable();
      // Lines around objects with Nutzung 922 are collected first, and each of them needs Oska
      // 245. In the second loop, a line of any other object must carry 245 exactly when its key is
      // among the collected ones.
      Enumeration enei;
      Linie vlin;

      // Sammeln
      for ( e = db.flurstuecke(); e.hasMoreElements(); ) {
        Flurstueck v = (Flurstueck)e.nextElement();
        if ( v.getNutzung() == 922 ) {
          for ( enei=v.elements(); enei.hasMoreElements(); ) {
            vlin = (Linie)enei.nextElement();
            if ( vlin.ls != 90 && vlin.getArt() == 2 ) {
              Object k = vlin.getArtEbeneHashKey();
              if ( vlin.getOska () != 245 )
                addError(new GeomException(DPoint.getMiddle(vlin.pa,vlin.pe),
                                           new DLine(vlin.pa,vlin.pe),
                         "Linie in "+v.getExceptionableName()+" begrenzt Marksteinschutzfl\u00e4che, "+
                         "falscher Oska "+vlin.getOska()));
              htvl.put(k, vlin);
            }
          }
        }
        if ( (++count % BREAKER) == 0)
          showProgress(count);
      }

      // Pruefung
      for ( e = db.flurstuecke(); e.hasMoreElements(); ) {
        Flurstueck v = (Flurstueck)e.nextElement();
        if ( v.getNutzung() != 922 ) {
          for ( enei=v.elements(); enei.hasMoreElements(); ) {
            vlin = (Linie)enei.nextElement();
            if ( vlin.ls != 90 && vlin.getArt() == 2 ) {
              Linie slin = (Linie)htvl.get(vlin.getArtEbeneHashKey());
              if ( vlin.getOska() == 245 ) {
                if (slin==null)
                  addError(new GeomException(DPoint.getMiddle(vlin.pa,vlin.pe),
                                             new DLine(vlin.pa,vlin.pe),
                           "Linie in "+v.getExceptionableName()+" begrenzt keine Marksteinschutzfl\u00e4che, "+
                           "falscher Oska "+vlin.getOska()));
              }
              else if ( slin != null )
                addError(new GeomException(DPoint.getMiddle(vlin.pa,vlin.pe),
                                           new DLine(vlin.pa,vlin.pe),
                         "Linie in "+v.getExceptionableName()+
                            " grenzt an eine Marksteinschutzfl\u00e4che, falscher Oska "+vlin.getOska()));
            }
          }
        }
        if ( (++count % BREAKER) == 0)
          showProgress(count);
      }
    }
    showProgress( true);
    return( errors > 0 );
  }

  /**
   * True only when both ends pass isGrenzpunkt; used to decide whether a chain of street-land
   * lines runs between boundary points.
   */
  private boolean isGrenze( Punkt p1, Punkt p2) {
    return (isGrenzpunkt(p1) && (isGrenzpunkt(p2)));
  }

  /**
   * A getPa() of 0 or more decides directly, and only 2 counts. A negative one falls back to the
   * Oska in pa2, so pa -1 with Oska 123 counts only if loadPaOskas(2, ...) listed 123, and a
   * negative Oska never counts.
   */
  private boolean isGrenzpunkt( Punkt p) {
    int pa = p.getPa();
    int oska = p.getOska();
    if ( pa >= 0 )
      return (pa == 2 );
    else
    if ( oska >= 0 )
      return ( pa2.get(new Integer(oska)) != null );
    return false;
  }

  // Pruefe Umringlinien von Flurstuecken ausserhalb des Strassenlands
  private void testAndereUmring(
        Flurstueck f, 
        // bisherige Umringlinien
        Hashtable stein,
        // Umringlinien ohne Strassenoska
        Hashtable ainll
        ) {
    // Checks boundary lines (status not 90, art 2) of non-street parcels. A line with Oska 239 is
    // reported here, as is a line already in stein under the same key that carries 239; otherwise
    // the line goes into ainll. Together with testStrassenUmring, which checks hell, a shared line
    // is caught whichever of the two parcels comes first.
    Linie alin, vlin;
    Object k;
    for ( Enumeration ean=f.elements(); ean.hasMoreElements(); ) {
      alin = (Linie)ean.nextElement();
      if ( alin.ls != 90 && alin.getArt() == 2 ) {
        // Grenzlinie
        k = alin.getArtEbeneHashKey();
        if ( alin.getOska() == 239 ) {
          addError(new GeomException(DPoint.getMiddle(alin.pa,alin.pe),
                                     new DLine(alin.pa,alin.pe),
                   "Linie liegt nicht im Stra\u00dfenland, falscher Oska "+alin.getOska()));
        }
        else {
          vlin = (Linie)stein.get(k);
          if ( vlin != null && vlin.getOska()==239 )
            addError(new GeomException(DPoint.getMiddle(vlin.pa,vlin.pe),
                                       new DLine(vlin.pa,vlin.pe),
                     "Linie liegt nicht im Stra\u00dfenland, falscher Oska "+vlin.getOska()));
          ainll.put(k, alin);
        }
      }
    }
  }

  // Pruefe Umringlinien von Strassenflurstuecken
  private void testStrassenUmring ( 
        Flurstueck f, 
        // bisherige Umringlinien
        Hashtable htbl,
        // Umringlinien ohne Strassenoska
        Hashtable hell,
        // Linien innerhalb des Strassenlands
        Hashtable htei
        ) {
    // A key already in htbl with either copy lacking Oska 239 goes to htei, and every line then
    // replaces its key in htbl. A 239 line whose key is in hell is reported, while a line without
    // 239 goes into hell.
    Linie alin, vlin;
    Object k;
    for ( Enumeration ean=f.elements(); ean.hasMoreElements();) {
      alin = (Linie)ean.nextElement();
      if ( alin.ls != 90 && alin.getArt() == 2 ) {
        // Grenzlinie
        k = alin.getArtEbeneHashKey();
        vlin = (Linie)htbl.get(k);
        // bereits vorhandene Kante
        if ( vlin != null && (vlin.getOska() != 239
                              || alin.getOska() != 239) )
          htei.put( k, alin);
        htbl.put(k, alin);
        if ( alin.getOska () == 239 ) {
          vlin = (Linie)hell.get(k);
          if ( vlin != null)
            addError(new GeomException(DPoint.getMiddle(alin.pa,alin.pe),
                                       new DLine(alin.pa,alin.pe),
                     "Linie liegt nicht im Stra\u00dfenland, falscher Oska "+alin.getOska()));
        }
        else {
          hell.put(k, alin);
        }
      }
    }
  }

  /**
   * A null argument or saveErrors false stores and counts nothing but still updates the label and
   * progress; checkArt relies on this after counting exceptions that were added elsewhere.
   */
  private void addError(GeomException ae) {
    if ( saveErrors && ae != null) {
      exceptions.addException(ae);
      errors++;
    }
    setLabelText( errors + " Fehler");
    showProgress();
  }

  /**
   * Because errors is static, resetting it here also clears the count seen by every other
   * instance.
   */
  private void resetErrors() {
    errors = 0;
    setLabelText( "0 Fehler");
  }

  /**
   * Creates a checker without progress bar or label by passing nulls to the superclass.
   */
  public DataBaseChecker(DataBase db) {
    this( db,null,null);
  }

  /**
   * Stores db; the exception list still has to be set through setExceptionList before a check
   * runs.
   */
  public DataBaseChecker(DataBase db, IProgressBar bar, Label label) {
    super( bar, label);
    this.db = db;
  }

}
