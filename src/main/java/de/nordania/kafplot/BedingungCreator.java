/*
 * Derives geometric conditions (straight lines through a point, right angles and parallels) from
 * the lines of parcels, buildings and topography objects, appends them to a Riss, and can then
 * merge chains of straight-line conditions and drop duplicates. create() drives everything in a
 * fixed order. It marks points already bound by existing conditions, gathers candidate lines whose
 * endpoints are all in the current PunktTable, and indexes them per endpoint in a LinieHash. It
 * then runs the per-point straight-line/right-angle pass, followed by the parcel and building
 * parallel passes. The used-point table BP grows across these passes, and the straight-line and
 * building passes skip points already in it. Tolerances and switches are static, so they are
 * shared by every instance; measurements use the PunktTable points, while the conditions created
 * reference the database points of the same number.
 */
package de.nordania.kafplot;

import de.nordania.awt.ExceptionList;
import de.nordania.awt.IProgressBar;
import de.nordania.awt.IProgressElement;
import de.nordania.geom.GeomException;
import de.nordania.util.HashStack;

import java.awt.Label;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Progress and label calls inherited from IProgressElement are made in steps of BREAKER from
 * create() and generalize(), and on each call of addError.
 */
public class BedingungCreator extends IProgressElement {

  /**
   * ABSTAND_NO disables both parallel passes in create() and any other value enables them; only
   * ABSTAND_METER or ABSTAND_RUTEN let createFlstParallelen store the rounded distance on a
   * PARALLELE condition.
   */
  public final static int ABSTAND_NO    = 0,
                          ABSTAND_FREI  = 1,
                          ABSTAND_METER = 2,
                          ABSTAND_RUTEN = 3;

  public static double MAX_ABSTAND_NO    = 0.0,
                       MAX_ABSTAND_METER = 20.0,
                       MAX_ABSTAND_RUTEN = 4.0;

  /**
   * Step width for progress updates, recomputed in create() as max(2, total/25) to give about 25
   * updates. For example, 1000 expected steps give 40, while 30 steps give 30/25 = 1 and therefore
   * 2.
   */
  private static int BREAKER = 2;

  /**
   * Counts exceptions recorded by addError; being static, the count spans all instances until
   * resetErrors sets it back to 0.
   */
  private static int errors = 0;
  /**
   * Positional tolerance: maximum perpendicular offset for straight lines and generalization, and
   * maximum difference of the two offsets for parallels.
   */
  private static double dist = 1.0;
  /**
   * Angle tolerance in radians, π/40 = 4.5°; a direction difference below it, or within it of π,
   * counts as aligned.
   */
  private static double angle = Math.PI/40d;
  /**
   * Step to which createFlstParallelen rounds the mean distance between parallel parcel lines.
   */
  private static double rundung = 2.0;
  /**
   * Upper bound for both offsets of a parcel parallel; in the building pass it scales the distance
   * part of the score.
   */
  private static double maxAbstand = 10.0;
  private static int abstBed = ABSTAND_NO;
  /**
   * visitOldBedingungen makes create() first mark the points of the database's existing conditions
   * and homogenizations as used. createGeraden enables the per-point pass. newGeneralize
   * generalizes this riss, and oldGeneralize generalizes every Riss in db.BB and db.BH.
   */
  private static boolean visitOldBedingungen  = false,
                         // Ignoriert Linien, die auf dem Bildschirm nicht
                         // sichtbar bzw. zum Selektieren verfuegbar sind.
                         onlyVisibleElements = false,
                         createGeraden       = true,
                         newGeneralize       = false,
                         oldGeneralize       = false;

  /**
   * Set by create() once a parcel or building is visited; while true, createBedingungen ignores
   * lines whose getLa() is below 2. Topography objects alone leave it false.
   */
  private boolean isALK = false;

  /**
   * Gate for addError; nothing in this class changes it from true.
   */
  private boolean saveErrors = true;
  private DataBase db;
  private Riss riss;
  /**
   * Must be set through setExceptionList before addError receives a non-null exception, since
   * addError calls addException on it.
   */
  private ExceptionList exceptions;
  /**
   * Filled in create() before the per-point pass, so that each point maps to the chain of all
   * candidate lines ending there.
   */
  private LinieHash L  = new LinieHash(); // Linien
  /**
   * The constructor replaces this with the caller's table; getClone and all geometric tests read
   * their points from it.
   */
  private PunktTable P = new PunktTable(); // Aktuelle Punkte
  /**
   * The straight-line pass skips a point found here, and the building pass skips a line with
   * either endpoint found here.
   */
  private PunktTable BP = new PunktTable(); // bereits verwendete Punkte
                                            // in Bedingungen

  public BedingungCreator( DataBase db, PunktTable p, Riss riss ) {
    // Runs without a progress bar or label.
    this( db, null, null, p, riss );
  }

  public BedingungCreator( DataBase db, IProgressBar pbar, Label label,
                           PunktTable p, Riss riss ) {
    super( pbar, label );
    this.db  = db;
    // The initializer's empty table is discarded; the caller's table is shared by reference.
    this.P   = p;
    this.riss = riss;
  }

  /**
   * Setzt die ExceptionList
   */
  public void setExceptionList( ExceptionList el ) {
    exceptions = el;
  }

  /**
   * Liefert die ExceptionList
   */
  public ExceptionList getExceptionList() {
    return exceptions;
  }

  public static void setOnlyVisibleElements( boolean value ) {
    onlyVisibleElements = value;
  }

  public static boolean isOnlyVisibleElements() {
    return onlyVisibleElements;
  }

  public static void setVisitOldBedingungen( boolean value ) {
    visitOldBedingungen = value;
  }

  public static boolean isVisitOldBedingungen() {
    return visitOldBedingungen;
  }

  public static void setCreateGeraden( boolean value ) {
    createGeraden = value;
  }

  public static boolean isCreateGeraden() {
    return createGeraden;
  }

  public static void setNewGeneralize( boolean b ) {
    newGeneralize = b;
  }

  public static boolean isNewGeneralize() {
    return newGeneralize;
  }

  public static void setOldGeneralize( boolean b ) {
    oldGeneralize = b;
  }

  public static boolean isOldGeneralize() {
    return oldGeneralize;
  }

  public static void setLageDistance( double d ) {
    dist = d;
  }

  public static double getLageDistance() {
    return dist;
  }

  public static void setAngleDistance( double a ) {
    angle = a;
  }

  public static double getAngleDistance() {
    return angle;
  }

  public static void setMaxAbstand( double a ) {
    maxAbstand = a;
  }

  public static double getMaxAbstand() {
    return maxAbstand;
  }

  public static void setRundung( double r ) {
    rundung = r;
  }

  public static double getRundung() {
    return rundung;
  }

  public static void setAbstandBedingung( int b ) {
    abstBed = b;
  }

  public static int getAbstandBedingung() {
    return abstBed;
  }

  /**
   * Marks the points a condition binds. Both parallel kinds mark p1 and then, by falling through,
   * p2; straight lines and right angles mark their middle point p2; ABSTAND_GP marks p3; other
   * kinds mark nothing.
   */
  private void putUsedPoints( PunktTable BP, Bedingung b ) {
    switch( b.ba ) {
      case Bedingung.PARALLELE :
      case Bedingung.BEZUG_PARALLELE :
	BP.put( b.p1 ); // KEIN break;
      case Bedingung.GERADE :
      case Bedingung.RECHTER_WINKEL : BP.put( b.p2 ); break;
      case Bedingung.ABSTAND_GP : BP.put( b.p3 ); break;
      default : break;
    }
  }

  public void create() {
    // Reset on every run, since an earlier run may have left it true.
    isALK = false;
    if( visitOldBedingungen ) {
      // Kartierte Bedingungen sammeln, damit nicht
      // die selbe Linie mit 2 Bedingungen parametrisiert wird.
      Enumeration en = db.bedingungen();
      while( en.hasMoreElements() )
	putUsedPoints( BP, (Bedingung)en.nextElement() );
      en = db.homogenisierungen();
      while( en.hasMoreElements() )
	putUsedPoints( BP, (Bedingung)en.nextElement() );
    }
    // Keyed by getArtHashKey, so lines with the same key from different objects are kept once, the
    // last one put winning. Only lines that have an end point and whose endpoints are both present
    // in P qualify.
    Hashtable temp = new Hashtable();
    { // ALK-Objekte
      Enumeration en, en2;
      GObject go;
      Flurstueck fl;
      Linie lx;

      // With onlyVisibleElements set, a whole category is skipped unless both of its display flags
      // are on, and within it each invisible object is skipped.
      if( !onlyVisibleElements ||
          (KafPlotProperties.isFlstVisible &&
           KafPlotProperties.isFlstPolyVisible) ) {
	en = db.FLST.elements();
	while( en.hasMoreElements() ) {
	  fl = (Flurstueck)en.nextElement();
	  if( onlyVisibleElements && !fl.isVisible() )
	    continue;
	  isALK = true;
	  en2 = fl.elements();
	  while( en2.hasMoreElements() ) {
	    lx = (Linie)en2.nextElement();
	    if( (lx.pe != null) && (P.get( lx.pa.nr ) != null) &&
		(P.get( lx.pe.nr ) != null) )
	      temp.put( lx.getArtHashKey(), lx );
	  }
	}
      }
      // Gebaeude
      if( !onlyVisibleElements ||
          (KafPlotProperties.isGebaeudeVisible &&
           KafPlotProperties.isGebPolyVisible) ) {
	en = db.GEB.elements();
	while( en.hasMoreElements() ) {
	  go = (Gebaeude)en.nextElement();
	  if( onlyVisibleElements && !go.isVisible() )
	    continue;
	  isALK = true;
	  en2 = go.elements();
	  while( en2.hasMoreElements() ) {
	    lx = (Linie)en2.nextElement();
	    if( (lx.pe != null) && (P.get( lx.pa.nr ) != null) &&
		(P.get( lx.pe.nr ) != null) )
	      temp.put( lx.getArtHashKey(), lx );
	  }
	}
      }
      // Topographie
      if( !onlyVisibleElements ||
          (KafPlotProperties.isTopographieVisible &&
           KafPlotProperties.isTopPolyVisible) ) {
	en = db.TOP.elements();
	while( en.hasMoreElements() ) {
	  TopObject obj = (TopObject)en.nextElement();
	  if( onlyVisibleElements && !obj.isVisible() )
	    continue;
	  // Unlike parcels and buildings, topography objects do not set isALK.
	  en2 = obj.elements();
	  while( en2.hasMoreElements() ) {
	    lx = (Linie)en2.nextElement();
	    if( (lx.pe != null) && (P.get( lx.pa.nr ) != null) &&
		(P.get( lx.pe.nr ) != null) )
	      temp.put( lx.getArtHashKey(), lx );
	  }
	}
      }
    }
    // Each line is registered under both of its endpoints, so L.lines(p) yields every candidate
    // line touching p.
    Enumeration en = temp.elements();
    while( en.hasMoreElements() ) {
      Linie lx = (Linie)en.nextElement();
      L.add( lx.pa, lx );
      L.add( lx.pe, lx );
    }
    temp.clear();
    en = null;

    // Estimated step total: one per point for the straight-line pass (fixed points included), plus
    // the parcel and building counts when the parallel passes will run. The tests mirror those
    // used by the passes below.
    int breaker2 = 0;
    { // Anzahlbestimmung fuer Feedback
      if( createGeraden )
	breaker2 += P.size(); // so gross ungefaehr!!
      if( abstBed != ABSTAND_NO &&
	  (!onlyVisibleElements ||
            (KafPlotProperties.isFlstVisible &&
             KafPlotProperties.isFlstPolyVisible)) )
	breaker2 += db.FLST.size();
      if( abstBed != ABSTAND_NO &&
	  (!onlyVisibleElements ||
            (KafPlotProperties.isGebaeudeVisible &&
             KafPlotProperties.isGebPolyVisible)) )
	breaker2 += db.GEB.size();
      BREAKER = Math.max( 2, breaker2/25 ); // 25 mal
      setBorderValues( 0, breaker2 );
      setLabelValue( 0 );
      breaker2 = 0;
    }

    int cnt = 0; // Anzahl erzeugter Bedingungen
    { // Geraden generieren
      if( createGeraden ) {
	en = P.elements();
	Vector line = new Vector();
	Punkt p;
	while( en.hasMoreElements() ) {
	  p = (Punkt)en.nextElement();
	  // Fixed points get no conditions but still advance breaker2, keeping progress aligned with
	  // the estimate.
	  if( !PunktStatus.isFest( p.getPs() ) ) {
	    line.removeAllElements();
	    Enumeration en2 = L.lines( p );
	    while( en2.hasMoreElements() )
	      line.addElement( getClone( (Linie) en2.nextElement()) );
	    cnt += createBedingungen( line, p );
	    if( (breaker2%BREAKER) == 0 ) {
	      setLabelValue( cnt );
	      showProgress( breaker2 );
	    }
	  }
	  breaker2++;
	}
	line = null;
      }
      // Parallelen fuer Flurstuecke generieren
      if( abstBed != ABSTAND_NO ) {
	if( !onlyVisibleElements ||
            (KafPlotProperties.isFlstVisible &&
             KafPlotProperties.isFlstPolyVisible) ) {
	  en = db.FLST.elements();
	  while( en.hasMoreElements() ) {
	    Flurstueck fl = (Flurstueck)en.nextElement();
	    // Only parcels with a positive usage code, whose value times ten Oska classes as
	    // line-shaped, get parallels; for example, code 12 is checked as 120.
	    if( (!onlyVisibleElements || fl.isVisible()) &&
		fl.getNutzung() > 0 &&
		Oska.isLinienFoermigObject( fl.getNutzung() * 10 ) )
	      cnt += createFlstParallelen( fl,
			  Oska.isMetricFoermigObject( fl.getNutzung() * 10 ) );
	    if( (breaker2%BREAKER) == 0 ) {
	      setLabelValue( cnt );
	      showProgress( breaker2 );
	    }
	    breaker2++;
	  }
	}
      }
      if( abstBed != ABSTAND_NO ) {
	// Parallelen fuer Gebaeude generieren
	if( !onlyVisibleElements ||
            (KafPlotProperties.isGebaeudeVisible &&
             KafPlotProperties.isGebPolyVisible) ) {
	  en = db.GEB.elements();
	  while( en.hasMoreElements() ) {
	    GObject go = (GObject)en.nextElement();
	    if( !onlyVisibleElements || go.isVisible() )
	      cnt += createGebParallelen(go);
	    if( (breaker2%BREAKER) == 0 ) {
	      setLabelValue( cnt );
	      showProgress( breaker2 );
	    }
	    breaker2++;
	  }
	}
      }
      riss.initGeom();	// damit die Objekte fertig erzeugt werden
      setLabelValue( cnt );
    }

    // Bedinungen generalisieren
    showProgress( true );

    {
      // Two steps per condition, because generalize walks each Riss up to twice: once to replace
      // conditions and once to drop duplicates.
      int breaker = 0;
      if( newGeneralize )
	breaker += 2 * riss.size();
      if( oldGeneralize )
	breaker += 2*(db.BB.countObjects() + db.BH.countObjects());
      BREAKER = Math.max( 2, breaker/25 );
      setBorderValues( 0, breaker );
      // Appends the generation count to the label text before the counter is reset for the
      // generalization phase.
      setLabelText( getLabelText() + getLabelValue() + " erzeugt, " );
      setLabelValue( 0 );
      int gen = 0, pos = 0;

      showProgress( pos );

      if( newGeneralize )
        generalize( riss, gen, pos );

      if( oldGeneralize ) {
        en = db.BB.elements();
        while( en.hasMoreElements() )
	  generalize( (Riss)en.nextElement(), gen, pos );

	en = db.BH.elements();
        while( en.hasMoreElements() )
	  generalize( (Riss)en.nextElement(), gen, pos );
      }
      // The max with 1 fills the bar even when no generalization ran and breaker is 0.
      showProgress( Math.max( breaker, 1 ) );
    }

    setLabelText( getLabelText() + getLabelValue() + " generalisiert" );
    setLabelValue( -1 );
    showProgress( true );
  }

  /**
   * Makes two passes over one Riss. First, each condition that has a third point and touches an
   * uncertain point is offered to generalize(Bedingung, HashStack) and replaced in place if a new
   * condition comes back. Then duplicates by getHashKey are removed, keeping the first. errors and
   * breaker drive only the label and the progress position.
   */
  private void generalize( Riss riss, int errors, int breaker ) {
    HashStack stack = new HashStack();
    // The stack is built once from the conditions as they were before this loop, so replacements
    // made below do not feed later chain searches.
    fillHashStack( stack, riss.elements() );
    for( int i = 0; i < riss.size(); i++, breaker++ ) {
      Bedingung b = (Bedingung)riss.elementAt(i);
      if( b.p3 != null && (loc(b.p1) || loc(b.p2) || loc(b.p3)) ) {
	Bedingung newB = generalize( b, stack );
	if( newB != b ) {
	  riss.setElementAt( newB, i );
	  errors++;
	}
      }
      if( (breaker % BREAKER)==0 ) {
	setLabelValue( errors );
	showProgress( breaker );
      }
    }
    // doppelte entfernen
    Hashtable doubles = new Hashtable();
    // i advances only when an element is kept, because removeElementAt shifts the next element
    // into slot i. For example, keys A, B, A leave A, B after the third element is removed at i =
    // 2.
    for( int i = 0; i < riss.size(); ) {
      Bedingung b = (Bedingung)riss.elementAt(i);
      if( doubles.put( b.getHashKey(), b ) != null ) {
	riss.removeElementAt( i );
	errors++;
      }
      else {
        if( (breaker % BREAKER)==0 ) {
          setLabelValue( errors );
          showProgress( breaker );
        }
	i++;
        breaker++;
      }
    }

    setLabelValue( errors );
  }

  /**
   * Extends the three points of b outward while the newest end point stays uncertain, following
   * straight-line conditions that share two consecutive points. b is replaced only if both final
   * ends are certain, every point is in P and each inner point lies within dist of the line
   * through the ends. The result is then one GERADE from the first to the last point, with b.p2 as
   * its middle.
   */
  private Bedingung generalize( Bedingung b, HashStack stack ) {
    boolean start = loc(b.p1),
            end   = loc(b.p3);
    if( start || end ) {
      Vector p = new Vector();
      p.addElement( b.p1 );
      p.addElement( b.p2 );
      p.addElement( b.p3 );
      // Each side stops on its own once findNextStart or findNextEnd returns false: either no
      // continuation exists or the new end is certain.
      while( start || end ) {
	if( start )
	  start = findNextStart( stack, p );
	if( end )
	  end = findNextEnd( stack, p );
      }
      Punkt pa = (Punkt)p.firstElement();
      Punkt pe = (Punkt)p.lastElement();
      Punkt ha = (Punkt)P.get( pa.nr );
      Punkt he = (Punkt)P.get( pe.nr );
      if( (ha == null) || (he == null) ||
        loc(pa) || loc(pe) )
	return b;
      OrthoLinie ol = new OrthoLinie( ha, he );
      boolean ok = true;
      // Example: with ends at (0,0) and (30,0) and dist 1, an inner point at (12,0.4) passes,
      // while one at (12,1.3) rejects the whole chain.
      for( int i = 1; i < p.size()-1; i++ ) { // nur Mittlere abtesten
	Punkt hp = (Punkt)P.get( ((Punkt)p.elementAt(i)).nr );
	if( hp == null )
	  return b;
	if( Math.abs(ol.getMessungOf( hp ).l2) > dist ) {
	  ok = false;
	  break;
	}
      }
      if( ok )
	b = new Bedingung( Bedingung.GERADE, pa, b.p2, pe, 0.0 );
      return b;
    }
    return b;
  }

  // Nur punkte mit Lageunsicherheit !!
  private boolean loc( Punkt p ) {
    // Points with an Oska value of zero or below count as uncertain; every generalization step
    // keys on this test.
    return p.getOska() <= 0;
  }

  /**
   * Indexes straight-line conditions that have at least one uncertain point by their middle point
   * p2, so the chain searches can find the conditions centred on a chain end.
   */
  private void fillHashStack( HashStack stack, Enumeration en ) {
    while( en.hasMoreElements() ) {
      Bedingung b = (Bedingung)en.nextElement();
      if( b.ba == Bedingung.GERADE &&
	  (loc(b.p1) || loc(b.p2) || loc(b.p3))  )
        stack.put( b.p2, b );
    }
  }

  /**
   * Looks at conditions centred on the current first point a; one whose outer point is the second
   * chain point continues the chain, and its other outer point is prepended. For example, chain
   * [B,C,D] with condition (A,B,C) centred on B prepends A. Returns whether the new first point is
   * still uncertain, or false if nothing matches; points are compared by reference.
   */
  private boolean findNextStart( HashStack stack, Vector p ) {
    Punkt a = (Punkt)p.elementAt(0),
          last = (Punkt)p.elementAt(1);
    Enumeration en = stack.elements( a );
    while( en.hasMoreElements() ) {
      Bedingung b = (Bedingung)en.nextElement();
      if( b.p1 == last ) {
	p.insertElementAt( b.p3, 0 );
	return loc(b.p3);
      }
      else if( b.p3 == last ) {
	p.insertElementAt( b.p1, 0 );
	return loc(b.p1);
      }
    }
    return false;
  }

  /**
   * Mirror of findNextStart at the tail, using the last two chain points and appending the
   * continuation point.
   */
  private boolean findNextEnd( HashStack stack, Vector p ) {
    Punkt a = (Punkt)p.elementAt(p.size()-1),
          last = (Punkt)p.elementAt(p.size()-2);
    Enumeration en = stack.elements( a );
    while( en.hasMoreElements() ) {
      Bedingung b = (Bedingung)en.nextElement();
      if( b.p1 == last ) {
	p.addElement( b.p3 );
	return loc(b.p3);
      }
      else if( b.p3 == last ) {
	p.addElement( b.p1 );
	return loc(b.p1);
      }
    }
    return false;
  }

  /**
   * Copies a line and rebinds its endpoints to the P points with the same numbers, so measurements
   * use P's coordinates; callers still test the endpoints for null and for presence in P.
   */
  private Linie getClone( Linie line ) {
    Linie lc = (Linie)line.clone();
    lc.setPa( (Punkt)P.get(line.pa.nr) );
    if( line.pe != null )
      lc.setPe( (Punkt)P.get(line.pe.nr) );
    return lc;
  }

  /**
   * Generiert alle Parallelitaeten fuer ein Gebaeude und liefert
   * die Anzahl generierter Parallelen zurueck.
   */
  private int createGebParallelen( GObject go ) {
    int cnt = 0, size = go.size();
    OrthoLinie ol = new OrthoLinie();
    for( int i = 0; i < size; i++ ) {
      Linie li = getClone( (Linie)go.elementAt(i) );
      // Skips li when an endpoint is missing, when both endpoints are fixed (&& binds tighter than
      // ||), when either endpoint is absent from P, or when either is already in BP.
      if( li.pa == null || li.pe == null ||
	  PunktStatus.isFest( li.pa.getPs() ) &&
	  PunktStatus.isFest( li.pe.getPs() ) ||
	  P.get(li.pa.nr) == null || P.get(li.pe.nr) == null ||
	  BP.get(li.pa.nr) != null || BP.get(li.pe.nr) != null )
	continue;
      double l1 = li.getLaenge();
      Linie l = null; // parallele Linie
      int goodness = 0;
      for( int k = 0; k < size; k++ ) {
	Linie lk = getClone( (Linie)go.elementAt(k) );
	// Candidates exclude li itself and every line sharing an endpoint with it; BP is not consulted
	// for lk.
	if( lk.pa == null || lk.pe == null ||
	    PunktStatus.isFest( lk.pa.getPs() ) &&
	    PunktStatus.isFest( lk.pe.getPs() ) ||
            P.get(lk.pa.nr) == null || P.get(lk.pe.nr) == null ||
	    lk.pa.equals(li.pa) || lk.pe.equals(li.pa) ||
	    lk.pa.equals(li.pe) || lk.pe.equals(li.pe) )
	  continue;
	boolean kuerzer = lk.getLaenge() < l1; // lk ist kuerzer als li
	// The longer line is the reference, and both endpoints of the shorter line are projected onto
	// it, giving l1 along the reference and l2 across it.
	Linie lr = kuerzer ? li : lk; // laengere Linie als Bezug
	Linie lp = kuerzer ? lk : li;
	ol.setAnfangsPunkt( lr.pa );
	ol.setEndPunkt( lr.pe );
	Messung m1 = ol.getMessungOf( lp.pa );
	Messung m2 = ol.getMessungOf( lp.pe );
	// w near 0 means the same direction and w near π the opposite one; both count as parallel.
	double w = Math.abs( li.getRichtung()-lk.getRichtung() );
	if( Math.abs(m1.l2-m2.l2) < dist &&
	    (w < angle || Math.abs(Math.PI-w) < angle ) ) {
	  // The first parallel candidate is taken with goodness 0; later ones replace the current
	  // choice only when their score is higher.
	  if( l != null ) {
	    int g = 0;
	    double dmin = (Math.abs(m1.l2)+Math.abs(m2.l2))/2.0;
            // Score parts: +4 per endpoint projecting within dist of either reference end, +2 for
            // overlap, +int(3·dmin/maxAbstand) when dmin < maxAbstand, +int(2·dabst/dist), and
            // +int(2·deviation/angle). Example with dist 1 and maxAbstand 10: projections 0.3 and
            // endMass−0.5 give 8, overlap gives 2, dmin 5 gives 1, dabst 0.4 gives 0 and w 0.02
            // gives 0, for g = 11.
            if( Math.abs(m1.l1) < dist || // Projektionen
                Math.abs(m1.l1-ol.getEndMass()) < dist ) g += 4;
	    if( Math.abs(m2.l1) < dist ||
                Math.abs(m2.l1-ol.getEndMass()) < dist ) g += 4;
	    if( m1.l1 > -dist &&
	        m2.l1 < ol.getEndMass() + dist ) g += 2; // Ueberlappung
	    if( dmin < maxAbstand )
	      g += (int)(3*dmin/maxAbstand); // Abstand
	    double dabst = Math.abs(m1.l2 - m2.l2);
	    g += (int)(2*dabst/dist); // Abstandsdifferenz
	    // Winkel
	    g += (int)(2*(w < angle ? w : Math.abs(Math.PI-w))/angle);
	    if( g > goodness ) {
	      goodness = g;
	      l = lk;
	    }
	  }
	  else
	    l = lk; // erste Linie, der paralell
	}
      }
      if( l != null ) { // l fuer li passt
	// The conditions use the database points with these numbers rather than the P copies used for
	// measuring. Putting all four endpoints into BP makes later lines touching them skip as li.
	Bedingung br = new Bedingung( Bedingung.BEZUG_PARALLELE,
		      (Punkt)db.P.get( l.pa.nr ),
		      (Punkt)db.P.get( l.pe.nr ), null,
		      0.0 );
	Bedingung bi = new Bedingung( Bedingung.PARALLELE,
		      (Punkt)db.P.get( li.pa.nr ),
		      (Punkt)db.P.get( li.pe.nr ), null,
		      0.0 );
	bi.setReferenz( br );
	riss.addElement( br ); // parallele bedingt
	riss.addElement( bi );
	BP.put( l.pa );
	BP.put( l.pe );
	BP.put( li.pa );
	BP.put( li.pe );
	cnt++;
      }
    }
    return cnt;
  }

  /**
    * Generiert alle Parallelen und Mittelungen fuer ein Flurstueck
    * und liefert die Anzahl generierter Parallelen zurueck.
    * @return int
    */
  private int createFlstParallelen( Flurstueck fl, boolean metrisch ) {
    int cnt = 0, size = fl.size();
    OrthoLinie ol = new OrthoLinie();
    double d = 0.0;
    int anz = 0;
    // Abstaende der Linien fuer Rundungsbestimmung erfassen
    for( int i = 0; i < size; i++ ) {
      Linie li = getClone( (Linie)fl.elementAt(i) );
      // li.pa und li.pe sind mit den Punkten in der PunktTable verbunden !!
      if( li.pa == null || li.pe == null ||
	  PunktStatus.isFest( li.pa.getPs() ) &&
	  PunktStatus.isFest( li.pe.getPs() ) ||
          P.get(li.pa.nr) == null || P.get(li.pe.nr) == null )
	continue;
      double l1 = li.getLaenge();
      // k starts at i, but the pair of a line with itself fails the shared-endpoint test, so each
      // unordered pair is examined once.
      for( int k = i; k < size; k++ ) { // alle Linien durchtesten
	Linie lk = getClone( (Linie)fl.elementAt(k) );
	if( lk.pa == null || lk.pe == null ||
            PunktStatus.isFest( lk.pa.getPs() ) &&
	    PunktStatus.isFest( lk.pe.getPs() ) ||
            P.get(lk.pa.nr) == null || P.get(lk.pe.nr) == null ||
	    lk.pa.equals(li.pa) || lk.pe.equals(li.pa) ||
	    lk.pa.equals(li.pe) || lk.pe.equals(li.pe) )
	  continue;
	Messung m1, m2;
	if( lk.getLaenge() < l1 ) { // lk ist kuerzer als li
	  ol.setAnfangsPunkt( li.pa );
	  ol.setEndPunkt( li.pe );
	  m1 = ol.getMessungOf( lk.pa );
	  m2 = ol.getMessungOf( lk.pe );
	}
	else {
	  ol.setAnfangsPunkt( lk.pa );
	  ol.setEndPunkt( lk.pe );
	  m1 = ol.getMessungOf( li.pa );
	  m2 = ol.getMessungOf( li.pe );
	}
	double w = Math.abs( li.getRichtung()-lk.getRichtung() );
	// A pair counts when its offsets differ by less than dist, at least one projection lies
	// strictly inside the reference, both offsets are below maxAbstand and the directions agree.
	if( Math.abs(m1.l2-m2.l2) < dist &&
	    ((m1.l1 > 0 && m1.l1 < ol.getEndMass()) ||
	     (m2.l1 > 0 && m2.l1 < ol.getEndMass())) && // Ueberlappung?
	    Math.abs(m1.l2) < maxAbstand &&
            Math.abs(m2.l2) < maxAbstand &&
	    (w < angle || Math.abs(Math.PI-w) < angle ) ) {
	  d += (Math.abs(m1.l2)+Math.abs(m2.l2))/2.0;
	  anz++; // Abstand Anz mal zaehlen !!!
	}
      }
    }
    // With no qualifying pair, the parcel yields no conditions.
    if( anz == 0 )
      return 0;
    // Example: offsets summing to 11.8 over 2 pairs give a mean of 5.9, which with rundung 2
    // becomes 2·rint(2.95) = 6.0. Math.rint rounds halves to even, so a mean of 5.0 gives
    // 2·rint(2.5) = 4.0.
    d = rundung*Math.rint( d/anz/rundung ); // gerundeter Wert
    Bedingung old = null; // komplett-Bed
    for( int i = 0; i < size; i++ ) {
      Linie li = getClone( (Linie)fl.elementAt(i) );
      if( li.pa == null || li.pe == null ||
	  PunktStatus.isFest( li.pa.getPs() ) &&
	  PunktStatus.isFest( li.pe.getPs() ) ||
          P.get(li.pa.nr) == null || P.get(li.pe.nr) == null )
	continue;
      double l1 = li.getLaenge();
      for( int k = i; k < size; k++ ) { // alle Linien durchtesten
	Linie lk = getClone( (Linie)fl.elementAt(k) );
	if( lk.pa == null || lk.pe == null ||
	    PunktStatus.isFest( lk.pa.getPs() ) &&
	    PunktStatus.isFest( lk.pe.getPs() ) ||
            P.get(lk.pa.nr) == null || P.get(lk.pe.nr) == null ||
	    lk.pa.equals(li.pa) || lk.pe.equals(li.pa) ||
	    lk.pa.equals(li.pe) || lk.pe.equals(li.pe) )
	  continue;
	Messung m1, m2;
	if( lk.getLaenge() < l1 ) { // lk ist kuerzer als li
	  ol.setAnfangsPunkt( li.pa );
	  ol.setEndPunkt( li.pe );
	  m1 = ol.getMessungOf( lk.pa );
	  m2 = ol.getMessungOf( lk.pe );
	}
	else {
	  ol.setAnfangsPunkt( lk.pa );
	  ol.setEndPunkt( lk.pe );
	  m1 = ol.getMessungOf( li.pa );
	  m2 = ol.getMessungOf( li.pe );
	}
	double w = Math.abs( li.getRichtung()-lk.getRichtung() );
	// Besides the first pass's tests, the pair must agree on two questions: the projected span
	// |m2.l1−m1.l1| and its overlap getDeckung must both exceed d or both not exceed it. For
	// example, d 6, span 8 and overlap 4 reject the pair.
	if( Math.abs(m1.l2-m2.l2) < dist &&
	    ((m1.l1 > 0 && m1.l1 < ol.getEndMass()) ||
	     (m2.l1 > 0 && m2.l1 < ol.getEndMass())) && // Ueberlappung?
	    Math.abs(m1.l2) < maxAbstand &&
            Math.abs(m2.l2) < maxAbstand &&
	    (w < angle || Math.abs(Math.PI-w) < angle ) &&
	    (Math.abs(m2.l1-m1.l1) > d) ==
	    (getDeckung(m1.l1, m2.l1, ol.getEndMass()) > d) ) {
	  // gleiche Projektion im Vergleich mit gerundetem Abstand !
	  Bedingung r = new Bedingung( Bedingung.BEZUG_PARALLELE,
		     (Punkt)db.P.get( ol.getAnfangsPunkt().nr ),
	  	     (Punkt)db.P.get( ol.getEndPunkt().nr ), null,
		     0.0 );
	  // Only a reference equal to the immediately preceding one is suppressed; a reference that
	  // reappears after a different one is added again.
	  if( !r.equals( old ) ) {
	    riss.addElement( r );
	    BP.put( r.p1 );
	    BP.put( r.p2 );
	    old = r;
	  }
          double dd = 0.0;
          // soll Rundungsanweisung gezeichnet werden??
	  if( (abstBed == ABSTAND_METER || abstBed == ABSTAND_RUTEN) &&
	      d != 0.0 &&
	      Math.abs(((Math.abs(m1.l2)+Math.abs(m2.l2))/2.0) - d) < dist )
	    dd = d; // soll gezeichnet werden 
	  Bedingung b = new Bedingung( Bedingung.PARALLELE,
	                (Punkt)db.P.get( m1.ps.nr ),
	  	        (Punkt)db.P.get( m2.ps.nr ), null,
		        dd );
	  BP.put( m1.ps );
	  BP.put( m2.ps  );
	  // Links the parallel to the most recent reference condition, which is the one just added or
	  // an equal one added earlier.
	  b.setReferenz( old );
	  riss.addElement( b );
	  cnt++;
	}
      }
    }
    return cnt;
  }

  /**
   * Length of the interval between the two projections, clipped to 0..max1. For example, (-2, 5,
   * 4) gives 4 − 0 = 4, while disjoint values yield a negative result: (6, 8, 4) gives 4 − 6 = −2.
   */
  private double getDeckung( double l11, double l12, double max1 ) {
    if( l11 < l12 )
      return ( Math.min(l12,max1) - Math.max( l11, 0.0 ) );
    else
      return ( Math.min(l11,max1) - Math.max( l12, 0.0 ) );
  }

  /**
   * @param V Vector mit Linien, die p "beruehren"
   */
  private int createBedingungen( Vector V, Punkt p ) {
    // A point already bound by any condition gets no new ones.
    if( BP.get(p.nr) != null )
      return 0; // bereits kartiert
    int kk = 0;
    OrthoLinie ol = new OrthoLinie();
    // Checks every pair of lines through p. A GERADE pi-p-pk is added when the far point of one
    // line lies behind p, close to the axis along the other. A RECHTER_WINKEL is added when either
    // line has getLa() 3 and the far point lies nearly perpendicular at p. One pair can yield both
    // kinds, since BP is checked only on entry.
    for( int i = 0; i < V.size(); i++ ) {
      Linie li = (Linie)V.elementAt(i);
      if( isALK && li.getLa() < 2 )
	continue;
      // pi is the endpoint of li opposite p, taken from P.
      Punkt pi = (Punkt)P.get(li.pa.equals(p) ? li.pe.nr : li.pa.nr);
      double  l1i = li.getLaenge();
      for( int k = i+1; k < V.size(); k++ ) {
	Linie lk = (Linie)V.elementAt(k);
        if( isALK && lk.getLa() < 2 )
	  continue;
	Punkt pk = (Punkt)P.get(lk.pa.equals(p) ? lk.pe.nr : lk.pa.nr);
	ol.setAnfangsPunkt( p );
	Messung m = null;
	// The axis runs from p toward the far point of the longer line, and the other far point is
	// measured against it.
	if( lk.getLaenge() < l1i ) { // lk ist kuerzer als li
	  ol.setEndPunkt( pi );
	  m = ol.getMessungOf( pk );
	}
	else {
	  ol.setEndPunkt( pk );
	  m = ol.getMessungOf( pi );
	}
        // Linie laesst sich als Gerade durch p durchlaufen ??
	if( m.l1 < 0.0 && Math.abs(m.l2) < dist &&
	    Math.atan2( Math.abs(m.l2), Math.abs(m.l1) ) < angle ) {
	  riss.addElement( new Bedingung( Bedingung.GERADE,
		 (Punkt)db.P.get(pi.nr), (Punkt)db.P.get(p.nr),
		 (Punkt)db.P.get(pk.nr), 0.0 ) );
	  BP.put( p );
	  kk++;
	}
        // Rechter Winkel bei p ??
	if( (li.getLa() == 3 || lk.getLa() == 3) &&
            Math.abs(m.l1) < dist &&
	    Math.atan2( Math.abs(m.l1), Math.abs(m.l2) ) < angle ) {
	  riss.addElement( new Bedingung( Bedingung.RECHTER_WINKEL,
		 (Punkt)db.P.get(pi.nr), (Punkt)db.P.get(p.nr),
		 (Punkt)db.P.get(pk.nr), 0.0 ) );
	  BP.put( p );
	  kk++;
	}
      }
    }
    return kk;
  }

  // ----------------------------------------------------------
  private void addError( GeomException e ) {
    // Records only when saving is on and e is non-null, but updates the label and progress on
    // every call.
    if( saveErrors && e != null ) {
      exceptions.addException( e );
      errors++;
    }
    setLabelText( errors+" Fehler" );
    showProgress();
  }

  private void resetErrors() {
    // The counter is static, so this resets it for all instances.
    errors = 0;
    setLabelText( "0 Fehler" );
  }

  /**
   * Per-point singly linked lists: add makes the new entry the head and links the previous head
   * returned by put. lines(p) therefore enumerates newest first, and an unknown point yields an
   * empty enumeration.
   */
  class LinieHash extends Hashtable {
    void add( Punkt p, Linie l ) {
      HashEntry he = new HashEntry();
      he.value = l;
      he.next = (HashEntry)super.put( p, he );
    }

    Enumeration lines( Punkt p ) {
      return new HashEnumerator( (HashEntry)get( p ) );
    }
  }

  class HashEntry {
    Linie value;
    HashEntry next;
  }

  /**
   * Walks the chain from the given head; a null head means there are no elements.
   */
  class HashEnumerator implements Enumeration {
    HashEntry he = null;
    HashEnumerator( HashEntry he ) {
      this.he = he;
    }
    public boolean hasMoreElements() {
      return he != null;
    }
    public Object nextElement() {
      Linie l = he.value;
      he = he.next;
      return l;
    }
  }

}
