/*
 * Holds one cadastral record identified by gemarkung, flur, zaehler, nenner and teil, with a type
 * code art read through FlurstueckArt, areas, a Lage, a linked chain of Buchungsstelle entries and
 * its inherited Linie elements. Comparisons use the raw fields, where a zaehler or teil above
 * VEREINIGUNG_MARKER carries a Vereinigung number that getZaehler and getTeil strip. The record
 * travels as a Dat line (toDatLine, parseDatLine), XML, GML, Zeno rows and a binary stream whose
 * writeObject and readObject must keep one field order. getKatasterNachweisLinien derives boundary
 * lines from the element chains, and the draw methods paint fill, outline and inscriptions under
 * KafPlotProperties switches.
 */
package de.nordania.kafplot;

import de.nordania.awt.ExceptionList;
import de.nordania.awt.IColor;
import de.nordania.awt.IException;
import de.nordania.awt.IGraphics;
import de.nordania.awt.IInscription;
import de.nordania.awt.IInscriptionComponent;
import de.nordania.awt.ILocation;
import de.nordania.awt.ISwitchElement;
import de.nordania.geodata.AbstractFlurstueck;
import de.nordania.geodata.AbstractLage;
import de.nordania.geodata.AbstractLageEntry;
import de.nordania.geom.DCollection;
import de.nordania.geom.DLine;
import de.nordania.geom.DPoint;
import de.nordania.geom.GeomException;
import de.nordania.kafplot.io.KafPlotIOConstants;
import de.nordania.kafplot.io.dat.KafkaIOProperties;
import de.nordania.kafplot.io.kpv.KpvIOProperties;
import de.nordania.kafplot.io.xml.XmlIOProperties;
import de.nordania.text.GeoNumberFormat;
import de.nordania.text.IFormat;
import de.nordania.util.VoidEnumerator;
import de.nordania.xml.Node;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Toolkit;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.nio.charset.Charset;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 *  Flurst&uuml;ck, Nutzst&uuml;ck, Stammst&uuml;ck und Teilst&uuml;ck
 */
public final class Flurstueck
	extends    GObject
	implements AbstractFlurstueck
	, PaintObject
	, DatContainer
	, ISwitchElement
	, de.nordania.util.Comparable
	, Messager
{

	/**
	 * Short codes for the Berechnungsart: BER_ARTEN maps each BERECHNUNG_ value to one of these,
	 * setBerechnungsArt(String) looks them up ignoring case, and toDatLine writes them after B=.
	 * All twelve differ even ignoring case, so a lookup can match at most one.
	 */
	public static final String  BER_OHNE  		= "ohne";
	public static final String	BER_KOO  		= "Koo";
	public static final String  BER_F   		= "F";
	public static final String  BER_K      		= "K";
	public static final String	BER_FK	 		= "FK";
	public static final String	BER_RDA	 		= "RdA";
	public static final String	BER_BUCH 		= "B";
	public static final String	BER_SOLL 		= "Soll";
	public static final String	BER_SOLL_F 		= "SollF";
	public static final String	BER_SOLL_FK 	= "SollFK";
	public static final String	BER_SOLL_K 		= "SollK";
	public static final String	BER_SOLL_KOO 	= "SollKoo";

	public static final String  BER_STRING_OHNE  	  = "ohne Berechnung";
	public static final String	BER_STRING_KOO  	  = "aus Koordinaten";
	public static final String  BER_STRING_F   		  = "aus Feldma\u00dfen";
	public static final String  BER_STRING_K      	  = "aus Kartenma\u00dfen";
	public static final String	BER_STRING_FK	 	  = "aus Feld-/Kartenma\u00dfen";
	public static final String	BER_STRING_RDA	 	  = "Rest durch Abzug";
	public static final String	BER_STRING_BUCH 	  = "Buchfl\u00e4che";
	public static final String	BER_STRING_SOLL 	  = "Sollfl\u00e4che";
	public static final String	BER_STRING_SOLL_F 	  = "Sollfl\u00e4che aus Feldma\u00dfen";
	public static final String	BER_STRING_SOLL_FK 	  = "Sollfl\u00e4che aus Feld-/Kartenma\u00dfen";
	public static final String	BER_STRING_SOLL_K 	  = "Sollfl\u00e4che aus Kartenma\u00dfen";
	public static final String	BER_STRING_SOLL_KOO	  = "Sollfl\u00e4che aus Koordinaten";


    /**
     * Base calculation codes 0 to 6. Each Soll code below is its base code plus BERECHNUNG_SOLL,
     * so getBerechnungsArtAsBelegString recovers the base with modulo 10: BERECHNUNG_SOLL_F is 5 +
     * 10 = 15, and 15 % 10 = 5 gives "F".
     */
    public static final int BERECHNUNG_OHNE    = 0;     // keine Fl&auml;chenermittlung
    public static final int BERECHNUNG_BUCH    = 1;     // Buchfl&auml;che &uuml;bernehmen
    public static final int BERECHNUNG_RDA     = 2;     // Rest durch Abzug
    public static final int BERECHNUNG_K       = 3;     // Fl&auml;che aus Kartenma&szlig;en ermitteln
    public static final int BERECHNUNG_FK      = 4;     // Fl&auml;che aus Feld- und Kartenma&szlig;en ermitteln
    public static final int BERECHNUNG_F       = 5;     // Fl&auml;che aus Feldma&szlig;en ermitteln
    public static final int BERECHNUNG_KOO     = 6;     // Fl&auml;che aus Koordinaten ermitteln

	/**
	 * BERECHNUNG_SOLL itself maps to "Soll" in BER_ARTEN, but as a Beleg string it reduces to 10 %
	 * 10 = 0, i.e. "ohne".
	 */
	public static final int BERECHNUNG_SOLL		= 10;
	public static final int BERECHNUNG_SOLL_K   = BERECHNUNG_K    + BERECHNUNG_SOLL;	// Sollfl&auml;che aus Kartenma&szlig;en ermitteln
	public static final int BERECHNUNG_SOLL_FK  = BERECHNUNG_FK   + BERECHNUNG_SOLL;	// Sollfl&auml;che aus Feld- und Kartenma&szlig;en ermitteln
	public static final int BERECHNUNG_SOLL_F   = BERECHNUNG_F    + BERECHNUNG_SOLL;	// Sollfl&auml;che aus Feldma&szlig;en ermitteln
	public static final int BERECHNUNG_SOLL_KOO = BERECHNUNG_KOO  + BERECHNUNG_SOLL;	// Sollfl&auml;che aus Koordinaten ermitteln

	public static final int BERECHNUNG_MIN = 0;
	/**
	 * toDatLine writes the B= field only for a code above BERECHNUNG_OHNE and not above this
	 * value, which equals BERECHNUNG_SOLL_KOO (6 + 10).
	 */
	public static final int BERECHNUNG_MAX = 16;


	/**
	 *  erkennt Vereinigung am Flurst&uuml;cksNr
	 *  Bsp: Untergang 200        -->  200
	 *       Untergang 100200 V   -->  100200
	 *       Neu 400, Teil v240   -->  100240
	 */
	public final static int VEREINIGUNG_MARKER = 100000;

	/**
	 *  nicht initialisiertes Flurst&uuml;ck
	 */
	public static final int	VOID 			= -1;

	/**
	 * Bounds checked by parseDatLine: gemarkung always, flur only when set, zaehler and nenner
	 * only against their maxima; its art derivation also tests MIN_ZAEHLER and the gemarkung and
	 * flur bounds. MAX_ZAEHLER leaves room for a Vereinigung number, e.g. v240 parsed as 100240.
	 */
	public static final int	MIN_GEMARKUNG 	=     1;
	public static final int	MAX_GEMARKUNG 	=999999;
	public static final int	MIN_FLUR 		=     0;
	public static final int	MAX_FLUR 		=  9999;
	public static final int	MIN_ZAEHLER 	=     1;
	public static final int	MAX_ZAEHLER 	=199999;
	public static final int	MIN_NENNER 		=     0;
	public static final int	MAX_NENNER 		=  999;
	public static final int	MIN_PRUEFZEICHEN=     0;
	public static final int	MAX_PRUEFZEICHEN=     9;
	public static final int	MIN_AKTUALITAET =     0;
	public static final int	MAX_AKTUALITAET =    99;
	public static final int	MIN_NUTZUNG		=     1;
	public static final int	MAX_NUTZUNG		=   999;

	/**
	 * Separates gemarkung, flur and the number part in the long Kennzeichen; parseDatLine treats a
	 * first token without it as the compact form when Dat version 3 is set.
	 */
	private static final String PLATZHALTER = "-";
	/**
	 * Separates zaehler, nenner and teil in toLongKennzeichen and precedes the teil in
	 * getObjectName.
	 */
	private static final String BRUCH		= "/";


	/**
	 *  Laufende Nummer des Flurst&uuml;cks (ohne Teile)
	 */
	private int count = 0;

	/**
	 *  Objekt-Indizes
	 */
	private int gemarkung   = VOID;
	private int flur		= VOID;
	/**
	 * Raw zaehler; a Vereinigung stores VEREINIGUNG_MARKER plus its number (100200 for Vng 200).
	 * equals, compareTo, equalsIgnoreTeil and the binary stream use this raw value, while
	 * getZaehler strips the marker.
	 */
	private int zaehler		= VOID;
	private int nenner		= VOID;
	/**
	 * Raw teil, VOID when absent; the art derivation in parseDatLine tells 0 and VOID apart, and a
	 * value above VEREINIGUNG_MARKER marks a Vereinigung teil that getTeilAsString renders as
	 * empty.
	 */
	private int teil		= VOID;
	private int pruefzeichen= VOID;
	private int aktualitaet	= VOID;
	private int nutzung		= VOID;
	/**
	 * Calculation code from the BERECHNUNG_ constants; BERECHNUNG_RDA makes isReststueck true and
	 * lets toDatLine write F=RdA.
	 */
	private int berechnung	= BERECHNUNG_OHNE;

	/**
	 * Type code interpreted by FlurstueckArt; parseDatLine derives it from the identifier fields
	 * when the line has no A= field, and isGemarkung falls back on the oska when it is not
	 * positive.
	 */
	private int art			= VOID;


	/**
	 *  erweiterte Objekt-Indizes
	 */
	private Buchungsstelle 	buchung			= null;
	private String			gbbl			= VOID_STRING;
	private int				gemeinde		= VOID;
	/**
	 * -1 means no Bezugs-Vorgangs-Nr.; setBvnr narrows an int to short, so a value outside the
	 * short range wraps.
	 */
	private short			bvnr			= -1;
	private Lage			lage			= null;
	/**
	 * For buchFlaeche and aktFlaeche, 0 means unset: their string getters return empty and
	 * getFlaeche skips them. geoFlaeche is returned only when the polygon area is 0, and
	 * intFlaeche is stored as given, never computed here.
	 */
	private double			buchFlaeche		= 0;
	private double			geoFlaeche		= 0;
	private double			aktFlaeche		= 0;
	private int				intFlaeche		= 0;
	private String			klasse			= null;
	private String			nrVorgabe		= null;


	/**
	 * Code to short-string table, filled once in the static block; getBerechnungsArtAsString
	 * returns the empty string for any code not in it.
	 */
	private static Hashtable BER_ARTEN= new Hashtable();
	static {
		BER_ARTEN.put(new Integer (BERECHNUNG_OHNE), BER_OHNE);
		BER_ARTEN.put(new Integer (BERECHNUNG_KOO),  BER_KOO);
		BER_ARTEN.put(new Integer (BERECHNUNG_F),    BER_F);
		BER_ARTEN.put(new Integer (BERECHNUNG_K),    BER_K);
		BER_ARTEN.put(new Integer (BERECHNUNG_FK),   BER_FK);
		BER_ARTEN.put(new Integer (BERECHNUNG_RDA),  BER_RDA);
		BER_ARTEN.put(new Integer (BERECHNUNG_BUCH), BER_BUCH);
		BER_ARTEN.put(new Integer (BERECHNUNG_SOLL),    BER_SOLL);
		BER_ARTEN.put(new Integer (BERECHNUNG_SOLL_F),  BER_SOLL_F);
		BER_ARTEN.put(new Integer (BERECHNUNG_SOLL_FK), BER_SOLL_FK);
		BER_ARTEN.put(new Integer (BERECHNUNG_SOLL_K),  BER_SOLL_K);
		BER_ARTEN.put(new Integer (BERECHNUNG_SOLL_KOO),BER_SOLL_KOO);
	}


	// Schriften f&uuml;r Bildschirm (d) und Druck (p)
	private static final Font dFont      = new Font("SansSerif", Font.BOLD | Font.ITALIC, 14);
	/**
	 * drawInscription takes the p fonts when print is true and the d fonts otherwise; the big font
	 * labels Gemarkung and Flur records, the small one the nutzung row in COLOR_FORTFUEHRUNG mode.
	 */
	private static final Font dBigFont   = new Font("SansSerif", Font.BOLD | Font.ITALIC, 24);
	private static final Font dSmallFont = new Font("SansSerif", Font.ITALIC, 14);
	private static final Font pFont      = new Font("SansSerif", Font.BOLD | Font.ITALIC, 9);
	private static final Font pBigFont   = new Font("SansSerif", Font.BOLD | Font.ITALIC, 16);
	private static final Font pSmallFont = new Font("SansSerif", Font.ITALIC, 9);


	/**
	 * Returned by the AsString getters for unset values.
	 */
	private static final String VOID_STRING        = "";
	/**
	 * Prefix getZaehlerAsString puts before a Vereinigung number, e.g. "Vng 200" for raw zaehler
	 * 100200.
	 */
	private static final String VEREINIGUNG_SHORT_STRING = "Vng";


	/**
	 *  leitet vom VOID-Flurst&uuml;ck ab
	 */
	public Flurstueck() {
		// All identifier fields stay VOID, so isVoid is true until setGemarkung is called.
		this(VOID);
	}


	/**
	 *  leitet vom VOID-Flurst&uuml;ck ab
	 */
	public Flurstueck(int objektArt) {
		// Only art is set; the identifiers remain VOID.
		art=objektArt;
	}


	/**
	 *  leitet vom VOID - Flurst&uuml;ck ab
	 */
	public Flurstueck( int oArt
					  ,int gmk
					  ,int flur
					  ,int zaehler
					  ,int nenner
					 ) {
		// teil, pruefzeichen, aktualitaet and nutzung keep VOID; zaehler is stored raw, so a
		// caller passes a Vereinigung number with the marker included.
		this.art=oArt;
		this.gemarkung=gmk;
		this.flur=flur;
		this.zaehler=zaehler;
		this.nenner=nenner;
	}


	/**
	 *  leitet vom VOID - Flurst&uuml;ck ab
	 */
	public Flurstueck( int oArt
					  ,int gmk
					  ,int flur
					  ,int zaehler
					  ,int nenner
					  ,int teil
					 ) {
		// Like the five-argument constructor, adding a raw teil.
		this.art=oArt;
		this.gemarkung=gmk;
		this.flur=flur;
		this.zaehler=zaehler;
		this.nenner=nenner;
		this.teil=teil;
	}



	public LinieParameter getLineDefaults() {
		// getTeil of an unset teil is -1 % 100000 = -1, so only a real teil above 0 selects
		// FLST_NEU.
		return ((getTeil()>0) ? LinieParameter.FLST_NEU : LinieParameter.FLST);
	}


	/**
	 *  liefert:	true, wenn das Objekt ein Nutzst&uuml;ck ist
	 *  			false, sonst
	 */
	public boolean defMultiArea() {
 		return (isNutzstueck());
	}


	/**
	 *  setzt den Flurst&uuml;ckstyp
	 */
	public void setArt(int art) {
		this.art=art;
	}


	/**
	 *  holt den Flurst&uuml;ckstyp
	 */
	public int getArt() {
		return art;
	}


	/**
	 *  liefert: true,  wenn Flurst&uuml;ck keine Gemarkung besitzt
	 *           false, sonst
	 */
	public boolean isVoid() {
		// Only gemarkung decides; a record with flur and zaehler but no gemarkung still counts as
		// void.
		return (gemarkung==VOID);
	}


	/**
	 *  l&ouml;scht die Gemarkung
	 */
	public void deleteName() {
		// Resetting count too makes getNummer show "o.Nr. (0)" afterwards.
		gemarkung	= VOID;
		count		= 0;
	}


	/**
	 *  setzt die interne Nr. des Objektes
	 */
	public void setCount( int nr) {
		count=nr;
	}


	/**
	 *  holt, liefert:	interne Nr. des Objektes
	 */
	public int getCount() {
		return count;
	}


	/**
	 *  liefert:	true, ist Nutzst&uuml;ck
	 * 				false, sonst
	 */
	public boolean isNutzstueck() {
		return (FlurstueckArt.isNutzung(art));
	}


	/**
	 *  liefert:	true, ist Fortf&uuml;hrung (Flurst&uuml;ck, Stammst&uuml;ck)
	 * 				false, sonst
	 */
	public boolean isFortfuehrung()  {
		// Decided by the type code alone; isFlagFortfuehrung reads the flag kept by the superclass
		// instead, and drawInscription checks both.
		return (FlurstueckArt.isFortfuehrung(art));
	}


	/**
	 *  liefert: true,  ist als Fortf&uuml;hrung gekennzeichnet (Flag ist gesetzt)
	 *  	     false, sonst
	 */
	public boolean isFlagFortfuehrung()  {
		return (super.isFortfuehrung());
	}


	/**
	 *  liefert:	true, Berechnungsart ist Rest durch Abzug
	 * 				false, sonst
	 */
	public boolean isReststueck() {
		// Only the Rest-durch-Abzug code counts.
		return (berechnung == BERECHNUNG_RDA);
	}


	/**
	 *  liefert:	true, ist Teilst&uuml;ck
	 *				false, sonst
	 */
	public boolean isTeilstueck() {
		return (FlurstueckArt.isTeilstueck(art));
	}



	/**
	 *  liefert:	true, ist ein Stammst&uuml;ck
	 * 				false, sonst
	 */
	public boolean isStammstueck() {
		return (FlurstueckArt.isStammstueck(art));
	}


	/**
	 *  liefert:	true, ist ein Stamm- oder Teilst&uuml;ck
	 * 				false, sonst
	 */
	public boolean isStammTeilstueck() {
		return (FlurstueckArt.isStammTeilstueck(art));
	}


	/**
	 *  liefert:	true, ist ein Flurst&uuml;ck (i.e.S.)
	 *  			false, sonst
	 */
	public boolean isAbstractFlurstueck() {
		return (FlurstueckArt.isAbstractFlurstueck(art));
	}


	public boolean isFlur() {
		return (FlurstueckArt.isFlur(art));
	}


	public boolean isGemarkung() {
		// A positive art is classified by FlurstueckArt; an art of 0 or VOID, as parseDatLine
		// leaves for a line without Kennzeichen, falls back on the oska, where each level from
		// STAAT to GEMARKUNG counts.
		if (art > 0) {
			return (FlurstueckArt.isGemarkung(art));
		}
		else {
			switch(getOska())
			{			// Gemarkung
					case Oska.STAAT:
					case Oska.LAND:
					case Oska.KREIS:
					case Oska.GEMEINDE:
					case Oska.GEMARKUNG:
						return (true);
			}
			return (false);
		}
	}


	public boolean isFlurstueck() {
		return (FlurstueckArt.isFlurstueck(art));
	}


	/**
	 *  testet die Herkunft
	 *
	 *  liefert:	true,  Flurst&uuml;ck entstammt dem Flurst&uuml;ck
	 *           	false, sonst
	 */
	public boolean isStammstueckFrom(Flurstueck fst) {
		if (fst!=null) {
			// A null candidate gives false; otherwise this record must be a Stammstueck with equal
			// gemarkung, flur, zaehler and nenner, teil ignored.
			return (isStammstueck() && equalsIgnoreTeil(fst));
		}
		return (false);
	}


	public boolean isStammTeilstueckFrom(Flurstueck fst) {
		if (fst!=null) {
			// Here the given record must be a Nutzstueck and teil must match too.
			return (fst.isNutzstueck()
					&& (isStammstueck() || isStammTeilstueck())
					&& equalsIgnoreNutzung(fst));
		}
		return (false);
	}


	public boolean isTeilstueckFrom(Flurstueck fst) {
		// equalsIgnoreTeil returns false for null, so no explicit check is needed.
		return (isTeilstueck() && equalsIgnoreTeil(fst));
	}


	public boolean isNutzstueckFrom(Flurstueck fst) {
		return (isNutzstueck() && equalsIgnoreNutzung(fst));
	}



	/**
	 *  liefert:	true,  wird aufgegeben
	 * 				false, sonst
	 */
	public boolean isVereinigungTeilstueck() {
		return (FlurstueckArt.isUntergang(art));
	}


	/**
	 *  liefert:	true,  hat Teilst&uuml;cke als Untergang
	 *  			false, sonst
	 */
	public boolean hasTeile() {
		return (FlurstueckArt.isTeilbar(art));
	}


	/**
	 *  liefert:    true, Teilst&uuml;ck vom stamm Teilst&uuml;ck aufgegeben wird
	 *				false, sonst
	 */
	public boolean isVereinigungTeilstueckFrom(Flurstueck stamm) {
		// Compares the raw teil with the stamm's raw zaehler, so a Vereinigung pair matches only
		// with the marker on both, e.g. 100240 and 100240. stamm must not be null.
		return (isVereinigungTeilstueck()
				&& (teil == stamm.zaehler));
	}


	public boolean isVereinigungStammstueck() {
		// The test is strict: a raw zaehler of exactly 100000 does not count, 100200 does.
		return (isStammstueck() && (zaehler > VEREINIGUNG_MARKER));
	}



	/**
	 *  liefert:	true, stammen von der selben Gemarkung, Flur,
	 *				Z&auml;hler und Nenner
	 *				false, sonst
	 */
	public boolean equalsIgnoreTeil(Flurstueck f) {
		// Fields are compared raw, so zaehler 100200 does not equal 200.
		return ((f!=null)
				&& (f.gemarkung == gemarkung)
				&& (f.flur      == flur)
				&& (f.nenner    == nenner)
				&& (f.zaehler   == zaehler));
	}


	/**
	 *  liefert:	true, stammen von der selben Gemarkung, Flur,
	 *				Z&auml;hler, Nenner und Teil (unber&uuml;cksichtigt
	 *              bleibt lediglich die Fl&auml;chenart (Nutzung))
	 *				false, sonst
	 */
	public boolean equalsIgnoreNutzung(Flurstueck f) {
		return ((f!=null) && equalsIgnoreTeil(f)
				&& (f.teil == teil));
	}

	public boolean equalsGemarkung(Flurstueck f) {
		// An unset gemarkung never matches, even against another unset one; f must not be null
		// when gemarkung is set.
		if (gemarkung != VOID) {
			return (f.gemarkung == gemarkung);
		}
		return (false);
	}

	public boolean equalsFlur(Flurstueck f) {
		// Requires equal gemarkung first, so an equal flur alone never matches across gemarkungen.
		if (equalsGemarkung(f)) {
			if (flur != VOID) {
				return (f.flur == flur);
			}
		}
		return (false);
	}


	/**
	 *  setzt die Gemeinde
	 */
	public void setGemeinde(int g) {
		gemeinde = g;
	}


	/**
	 *  holt die Gemeinde
	 */
	public int getGemeinde() {
		return gemeinde;
	}


	/**
	 *  liefert die Gemeinde als String
	 */
	public String getGemeindeAsString() {
		if (gemeinde == VOID) {
			return VOID_STRING;
		}
		else {
			return IFormat.i08.format(gemeinde);
		}
	}


	/**
	 *  liefert:	true, hat Gemeinde
	 * 				false, sonst
	 */
	public boolean hasGemeinde() {
		return (gemeinde != VOID);
	}


	/**
	 *  setzt die Gemarkung
	 */
	public void setGemarkung(int g) {
		gemarkung=g;
	}


	/**
	 *  holt die Gemarkung
	 */
	public int getGemarkung() {
		return gemarkung;
	}


	/**
	 *  liefert die Gemarkung als String
	 */
	public String getGemarkungAsString() {
		if (gemarkung == VOID) {
			return VOID_STRING;
		}
		else {
			return GeoNumberFormat.nr06n.format(gemarkung).toString();
		}
	}


	/**
	 *  liefert den Namen der Gemarkung ( String)
	 */
	public String getGemarkungName() {
		// Falls back to the plain number when Gemarkung has no entry for it.
		Gemarkung g = Gemarkung.getGemarkung(gemarkung);
		return (g != null) ? g.getName() : Integer.toString(gemarkung);
	}


	/**
	 *  setzt die Flur
	 */
	public void setFlur(int f) {
		flur=f;
	}


	/**
	 *  holt die Flur
	 */
	public int getFlur() {
		return flur;
	}


	/**
	 *  liefert die Flur als String
	 */
	public String getFlurAsString() {
		if (flur == VOID) {
			return VOID_STRING;
		}
		else {
			// Flur numbers from 1000 up take nr04n, smaller ones nr03n; toLongKennzeichen uses the
			// same split with IFormat.
			if (flur>=1000) {
				return GeoNumberFormat.nr04n.format(flur).toString();
			} else {
				return GeoNumberFormat.nr03n.format(flur).toString();
			}
		}
	}


	public int getVereinigungNr() {
		// zaehler is checked before teil: raw zaehler 100200 gives 200; zaehler 400 with teil
		// 100240 gives 240; with no marker in either, 0.
		if (zaehler > VEREINIGUNG_MARKER) {
			return (zaehler % VEREINIGUNG_MARKER);
		}
		else if (teil > VEREINIGUNG_MARKER) {
			return (teil % VEREINIGUNG_MARKER);
		}
		return (0);
	}


	/**
	 *  setzt den Z&auml;hler
	 */
	public void setZaehler(int z) {
		// Stored raw; a Vereinigung number must be passed with VEREINIGUNG_MARKER added.
		zaehler=z;
	}


	/**
	 *  holt den Z&auml;hler
	 */
	public int getZaehler() {
		// 100200 % 100000 = 200; an unset zaehler stays -1 because Java's remainder keeps the sign
		// of the dividend.
		return (zaehler % VEREINIGUNG_MARKER);
	}


	/**
	 *  liefert den Z&auml;hler als String
	 */
	public String getZaehlerAsString() {
		if (gemarkung == VOID) {
			// A void record is labelled by its count instead, e.g. "o.Nr.(5)"; getNummer puts a
			// space before the bracket.
			return ("o.Nr.(" + new Integer(count).toString() + ")");
		}

		if  (zaehler==VOID) {
			return VOID_STRING;
		}

		if (zaehler > VEREINIGUNG_MARKER) {
			return (VEREINIGUNG_SHORT_STRING + " " + new Integer(this.getZaehler()).toString());
		}
		else {
			return (new Integer(zaehler).toString());
		}
	}


	/**
	 *  setzt den Nenner
	 */
	public void setNenner(int n) {
		nenner=n;
	}


	/**
	 *  holt den Nenner
	 */
	public int getNenner() {
		return nenner;
	}


	/**
	 *  liefert den Nenner als String
	 */
	public String getNennerAsString() {
		if (nenner==VOID) {
			return VOID_STRING;
		}

		return new Integer(nenner).toString();
	}


	/**
	 *  setzt den Teil
	 */
	public void setTeil(int t) {
		teil=t;
	}


	/**
	 *  holt den Teil
	 */
	public int getTeil() {
		// Strips the marker as getZaehler does: 100240 gives 240, VOID gives -1.
		return teil % VEREINIGUNG_MARKER;
	}


	/**
	 *  liefert den Teil als String (Buchstabenlogik)
	 */
	public String getTeilAsString() {
		// Unset, zero and Vereinigung teil values have no letter form.
		if (teil==VOID || getTeil()==0 || teil>VEREINIGUNG_MARKER) {
			return (VOID_STRING);
		}
		StringBuffer sb = new StringBuffer("(");
		// Converts teil to letters in bijective base 26, most significant first because each
		// letter is inserted right after "(": teil 1 gives val 0 and "(a)", 26 gives "(z)", 27
		// gives val 26, first 'a', then val 26/26-1 = 0 and another 'a', so "(aa)".
		int val = getTeil()-1;
		do {
			// forDigit with radix 36 maps the values 10 to 35 onto the lowercase letters a to z.
			sb.insert(1, Character.forDigit((val%26)+10,36)); // 36 - Radix  --  36, weil insgesamt 26 Alphabet+10 Nummern = 36 Zeichen
			// Subtracting 1 after dividing is what makes the numbering bijective: there is no zero
			// letter, so after "z" comes "aa" and after "az" comes "ba".
			val = (val/26)-1;
		} while (val>=0);

		sb.append(")");

		return (new String(sb.toString()));
	}


	/**
	 *  setzt das Pr&uuml;fzeichen
	 */
	public void setPruefzeichen(int p) {
		pruefzeichen=p;
	}


	/**
	 *  holt das Pr&uuml;fzeichen
	 */
	public int getPruefzeichen() {
		return pruefzeichen;
	}


	/**
	 *  liefert das Pr&uuml;fzeichen als String
	 */
	public String getPruefzeichenAsString() {
		if (pruefzeichen==VOID) {
			return (VOID_STRING);
		}
		return (GeoNumberFormat.nr01n.format(pruefzeichen).toString());
	}


	/**
	 *  setzt die Aktualit&auml;t
	 */
	public void setAktualitaet(int a) {
		aktualitaet=a;
	}


	/**
	 *  holt die Aktualit&auml;t
	 */
	public int getAktualitaet() {
		return aktualitaet;
	}


	/**
  	 *  liefert die Aktualit&auml;t als String
	 */
	public String getAktualitaetAsString() {
		if (aktualitaet==VOID) {
			return (VOID_STRING);
		}
		return (GeoNumberFormat.nr02n.format(getAktualitaet()).toString());
	}


	/**
	 *  setzt die gebuchte Fl&auml;che
	 */
	public void setBuchFlaeche(double g) {
		buchFlaeche=g;
	}


	/**
	 *  holt die gebuchte Fl&auml;che
	 */
	public double getBuchFlaeche() {
		return buchFlaeche;
	}


	/**
	 *  liefert die gebuchte Fl&auml;che als String
	 *
	 *  wird auf Integer gerundet
	 */
	public String getBuchFlaecheAsString() {
		if (buchFlaeche==0) {
			return (VOID_STRING);
		}
		// Math.rint rounds halves to the even neighbour, so 1234.5 becomes 1234 and 1235.5 becomes
		// 1236.
		return (GeoNumberFormat.nr.format((int)Math.rint(buchFlaeche)).toString());
	}


	/**
	 *  holt die aus der Geometrie berechnete Fl&auml;che
	 */
	public double getGeoFlaeche() {
		// Prefers the polygon area of the element lines, taken as absolute value and multiplied by
		// the factor DataBase.getFlaecheMasstab returns for the record's y; only when the polygon
		// area is exactly 0 is the stored geoFlaeche returned.
		double pf = getPolygonFlaeche();
		if (pf != 0.0) {
			return (Math.abs(pf)
					* DataBase.getFlaecheMasstab(y));
		}
		else {
			return (geoFlaeche);
		}
	}


	/**
	 *  setzt die aus der Geometrie berechnete Fl&auml;che
	 */
	public void setGeoFlaeche(double flaeche) {
		geoFlaeche=flaeche;
	}


	/**
 	 *  liefert die aus der Geometrie berechnete Fl&auml;che als String
 	 *
 	 *  wird auf Integer gerundet
	 */
	public String getGeoFlaecheAsString() {
		double fl=getGeoFlaeche();
		// Zero, whether from the polygon or from the stored value, is shown as empty.
		if (fl==0) {
			return (VOID_STRING);
		}
		return (GeoNumberFormat.nr.format((int)Math.rint(fl)).toString());
	}


	public String getGeoFlaecheAsDoubleString() {
		double fl=getGeoFlaeche();
		if (fl==0) {
			return (VOID_STRING);
		}
		return (GeoNumberFormat.m02.format(fl).toString());
	}


	/**
	 *  setzt die aktuelle Fl&auml;che
	 */
	public void setAktFlaeche(double flaeche) {
		aktFlaeche=flaeche;
	}


	/**
	 *  liefert die aktuelle Fl&auml;che
	 */
	public double getAktFlaeche() {
		return aktFlaeche;
	}


	/**
 	 *  liefert die aktuelle Fl&auml;che als String
 	 *
 	 *  wird auf Integer gerundet
	 */
	public String getAktFlaecheAsString() {
		if (aktFlaeche==0) {
			return (VOID_STRING);
		}
		return (GeoNumberFormat.nr.format((int)Math.rint(aktFlaeche)).toString());
	}


	public String getAktFlaecheAsDoubleString() {
		if (aktFlaeche==0) {
			return (VOID_STRING);
		}
		return (GeoNumberFormat.m02.format(aktFlaeche).toString());
	}


	/**
	 *  liefert die abgerundete (Kataster-) Fl&auml;che
	 */
	public int getRoundedFlaeche() {
		// Returns the stored value only; nothing in this class rounds an area into it.
		return intFlaeche;
	}


	public void setRoundedFlaeche(int flaeche) {
		intFlaeche=flaeche;
	}


	/**
	 *  liefert die abgerundete (Kataster-) Fl&auml;che als String
	 */
	public String getRoundedFlaecheAsString() {
		return (GeoNumberFormat.nr.format(getRoundedFlaeche()).toString());
	}


	/**
	 *  holt die Kataster-Fl&auml;che
	 *
	 *  die aktuelle Fl&auml;che gewinnt vor der Buchfl&auml;che,
	 *  diese vor der Fl&auml;che des Flurst&uuml;cksumrings
	 */
	public double getFlaeche() {
		// Order is aktFlaeche, then buchFlaeche, then the polygon area; unlike getGeoFlaeche the
		// polygon area here is not multiplied by the DataBase scale factor.
		if (aktFlaeche!=0) return aktFlaeche;
		if (buchFlaeche!=0) return buchFlaeche;
		return Math.abs(getPolygonFlaeche());
	}


	/**
	 *  liefert die Kataster-Fl&auml;che als String
	 */
	public String getFlaecheAsString() {
		// getFlaeche is evaluated twice, once for the zero test and once for the value.
		if (getFlaeche()==0) {
			return (VOID_STRING);
		}
		return (GeoNumberFormat.nr.format((int)Math.rint(getFlaeche())).toString());
	}


	/**
	 *  holt den Stra&szlig;enname als String
	 */
	public String getStrasseAsString() {
		// Without a Lage, or with a Lage that has no entries, the street is empty.
		if (lage!=null && lage.hasEntries()) {
			return (lage.getStrasseAsString());
		}
		else {
			return (VOID_STRING);
		}
	}


	/**
	 *  setzt die Nutzungsart
	 */
	public void setNutzung(int n) {
		nutzung=n;
	}


	/**
	 *  holt die Nutzungsart
	 */
	public int getNutzung() {
		return nutzung;
	}


	/**
	 *  liefert die Nutzungsart als String
	 */
	public String getNutzungAsString() {
		if (nutzung==VOID) {
			return (VOID_STRING);
		}

		return (new Integer(nutzung).toString());
	}


	/**
	 *  setzt die Klasse
	 */
	public void setKlasse(String kl) {
		klasse=kl;
	}


	/**
	 *  holt die Klasse
	 */
	public String getKlasse() {
		return (klasse);
	}


	/**
	 *  liefert die Klasse als String
	 */
	public String getKlasseAsString() {
		if (klasse==null) {
			return (VOID_STRING);
		}

		return (klasse);
	}


	/**
	 *  liefert:	true, hat Lage
	 * 				false, sonst
	 */
	public boolean hasLage() {
		return (lage != null);
	}


	/**
	 *  liefert:	true, hat Stra&szlig;en-Eintrag
	 * 				false, sonst
	 */
	public boolean hasStrasse() {
		return (lage != null && lage.hasEntries());
	}


	/**
  	* holt die Lage
  	*/
	public AbstractLage getLage() {
		return (lage);
	}


	/**
  	* setzt die Lage
  	*/
	public void setLage(AbstractLage l) {
		// The argument is cast to Lage, so another AbstractLage implementation raises
		// ClassCastException; null removes the Lage.
		lage=(Lage)l;
	}
	
	
	public void setLageEntry(AbstractLageEntry e) {
		// The three Lage mutators create an empty Lage on first use, so none of them needs a prior
		// setLage.
		if (lage == null) {
			lage = new Lage();
		}
		// The entry is cast to LageEntry, so it must be one; addLageEntry passes its entry on
		// uncast.
		lage.setEntry((LageEntry)e);
	}

	
	public void addLageEntry(AbstractLageEntry e) {
		if (lage == null) {
			lage = new Lage();
		}
		lage.addEntry(e);		
	}

	
	public void setLageBezeichnung(String s) {
		if (lage == null) {
			lage = new Lage();
		}
		lage.setBezeichnung(s);
	}


	/**
 	 *  holt die Lagebezeichnung
 	 */
	public String getLageBezeichnung() {
		// Returns null without a Lage, whereas getLageBezeichnungAsString returns the empty
		// string.
		if (lage==null)	{
			return (null);
		}
		return (lage.getBezeichnung());
	}


	public String getLageBezeichnungAsString() {
		return (lage!=null) ? lage.getBezeichnungAsString() : VOID_STRING;
	}


	/**
	 *  setzt die Berechnungsart
	 */
	public void setBerechnungsArt(int i) {
		berechnung=i;
	}


	/**
	 *  setzt die Berechnungsart als String
	 */
	public void setBerechnungsArt(String s)throws IException{
		// Scans every table entry ignoring case, so "koo" sets 6 and "SOLLF" sets 15; since the
		// codes are distinct, the Hashtable's enumeration order does not matter.
		Enumeration e = BER_ARTEN.keys();
		while (e.hasMoreElements()) {
			Integer i = (Integer)e.nextElement();
			if(((String)BER_ARTEN.get(i)).equalsIgnoreCase(s)){
				berechnung=i.intValue();
				return;
			}
		}
		// An unknown string leaves berechnung unchanged; parseDatLine passes this exception on for
		// a B= field.
		throw new IException("unbekannte Berechnungsart: "+s);
	}


	/**
	 *  holt die Berechnungsart
	 */
	public int getBerechnungsArt() {
		return berechnung;
	}


	/**
	 *  liefert die Berechnungsart als String
	 */
	public String getBerechnungsArtAsString() {
		return (getBerechnungsArtAsString(berechnung));
	}


	public String getBerechnungsArtAsBelegString() {
		return (getBerechnungsArtAsBelegString(berechnung));
	}


	public static String getBerechnungsArtAsString(int berechnungsArt) {
		String tmp = (String)BER_ARTEN.get(new Integer(berechnungsArt));
		return tmp != null ? tmp : VOID_STRING;
	}


	public static String getBerechnungsArtAsBelegString(int ba) {
		// Soll codes reduce to their base: 16 gives 6 and "Koo", 10 gives 0 and "ohne".
		if (ba >= BERECHNUNG_SOLL) {
			ba = ba % BERECHNUNG_SOLL;
		}
		String tmp = (String)BER_ARTEN.get(new Integer(ba));
		return tmp != null ? tmp : VOID_STRING;
	}


	/**
  	* hat eine AltNummer
  	*/
	public boolean hasVorgabeNummer() {
		return (nrVorgabe!=null);
	}


	/**
  	* setzt eine AltNummer
  	*/
	public void setVorgabeNummer(String nr) {
		nrVorgabe=nr;
	}


	/**
  	* holt die AltNummer
  	*/
	public String getVorgabeNummer() {
		return (nrVorgabe);
	}


	/**
  	* liefert die AltNummer als String
  	*/
	public String getVorgabeNummerAsString() {
		if (nrVorgabe==null)
		{
			return (VOID_STRING);
		}
		return (nrVorgabe);
	}


	/**
  	* liefert:	true  --  hat Buchungsstelle
               false --  sonst
  	*/
	public boolean hasBuchung() {
		return (buchung!=null);
	}


	/**
  	* holt die Buchungsstelle
  	*/
	public Buchungsstelle getBuchung() {
		return (buchung);
	}


	/**
  	* l&ouml;scht die Buchungsstelle
  	*/
	public void deleteBuchung() {
		buchung=null;
	}


	/**
	 *  h&auml;ngt eine Buchungsstelle an
	 */
	public void addBuchung(Buchungsstelle b) {
		// Buchungsstelle entries form a singly linked chain through next; the new entry is hung
		// onto the tail, keeping insertion order, which getBuchungenAsString and equalsBlatt rely
		// on.
		if (buchung!=null) {
			Buchungsstelle tmp = buchung;
			while (tmp.hasNext()) {
				tmp=tmp.getNext();
			}
			tmp.setNext(b);
		} else {
			buchung = b;
		}
	}


	/**
  	* liefert die Buchungsstellen
  	*/
	public Enumeration buchungen() {
		// Enumerates the chain from its head via getSequenze; without entries an empty
		// VoidEnumerator is returned instead of null.
		return (buchung!=null) ? buchung.getSequenze() : new VoidEnumerator();
	}


	/**
	 *  liefert:	true  --  haben gleiche Grundbuchbl&auml;tter
  	*               false --  sonst
	 */
	public boolean equalsBlatt(Flurstueck flur) {
		// flur must not be null. Walks both chains in step and compares Grundbuchblatt names
		// position by position, so the same blatts in another order or chains of different length
		// give false; two records without entries also give false.
		Buchungsstelle bs = flur.getBuchung();

		if (buchung==null || bs==null) return (false);

		if (!(buchung.getGrundbuchblattName()).equals(bs.getGrundbuchblattName())) return (false);

		Buchungsstelle tmp = buchung;
		while (tmp.hasNext()) {
			tmp=tmp.getNext();
			if (!bs.hasNext()) return (false);
			bs=bs.getNext();
			if (!(tmp.getGrundbuchblattName()).equals(bs.getGrundbuchblattName())) return (false);
		}

		// The other chain still has entries after this one ended, so the lengths differ.
		if (bs.hasNext()) return (false);

		return (true);
	}


	/**
	 *  liefert die Buchungsstellen als String
	 */
	public String getBuchungenAsString() {
		// Joins each entry's createDatLineKennzeichen with commas; parseDatLine's G= field and
		// readObject split on commas and read each part with parseDatLineKennzeichen, so a part
		// must not contain a comma itself.
		if (hasBuchung()) {
			StringBuffer sb = new StringBuffer();
			Enumeration e = buchungen();
			while (e.hasMoreElements()) {
				if (sb.length()>0) {
					sb.append(",");
				}
				sb.append(((Buchungsstelle)(e.nextElement())).createDatLineKennzeichen());
			}
			return (sb.toString());
		}
		return VOID_STRING;
	}


	/**
  	* liefert die Blattnamen ohne lfd. Nr.
  	*/
	public String getBlaetterAsString() {
		// Same joining, but only the blatt names.
		if (hasBuchung()) {
			StringBuffer sb = new StringBuffer();
			Enumeration e = buchungen();
			while (e.hasMoreElements()) {
				if (sb.length()>0) {
					sb.append(",");
				}
				sb.append(((Buchungsstelle)(e.nextElement())).getGrundbuchblattName());
			}
			return (sb.toString());
		}
		return VOID_STRING;
	}


	/**
	 *  liefert: true, hat Bezugs-Vorgangs-Nr.
	 *		     false, sonst
	 */
	public boolean hasBvnr()  {
		return (bvnr != -1);
	}


	/**
	 *  setzt die Bezugs-Vorgangs-Nr.
	 */
	public void setBvnr(int bvnr)  {
		this.bvnr = (short)bvnr;
	}


	/**
  	 *  holt die Bezugs-Vorgangs-Nr.
  	 */
	public int getBvnr() {
		return (bvnr);
	}


	/**
	 *  liefert die Bezugs-Vorgangs-Nr. als String
	 */
	public String getBvnrAsString() {
		return hasBvnr() ? Short.toString(bvnr) : VOID_STRING;
	}



	/**
	 *  liefert die Bezeichnung als String
	 */
	public String getNummer() {
		// A void record is shown by its count, a Gemarkung record by its name or "Gemarkung" plus
		// the number, a Flur record by "Flur" plus the number, and anything else by zaehler and a
		// nenner above 0, e.g. "200/3" or "Vng 200".
		if (gemarkung == VOID) {
			return( "o.Nr. (" + new Integer(count).toString() + ")" );
		}

		StringBuffer sb = new StringBuffer();

		if (isGemarkung()) {
			Gemarkung g = Gemarkung.getGemarkung(gemarkung);
			if (g!=null) {
				sb.append(g.getName());
			}
			else {
				sb.append("Gemarkung ");
				sb.append(gemarkung);
			}
		}
		else if (isFlur()) {
			sb.append("Flur ");
			sb.append(flur);
		}
		else {
			sb.append(getZaehlerAsString());
			if  (nenner>0) {
				sb.append("/" +new Integer(nenner).toString());
			}
		}

		return (sb.toString());
	}



	/**
	 *  liefert die lange Bezeichnung als String (DXF-Schema)
	 */
	public String getLongNummer() {
		StringBuffer sb = new StringBuffer();

		// getZaehler of an unset zaehler is -1 and equals VOID, so the part is skipped; with both
		// unset the result is just "/".
		if  (getZaehler()!= VOID)
			sb.append(GeoNumberFormat.nr05n.format(getZaehler()).toString());
		sb.append("/");
		if  (getNenner()!= VOID)
			sb.append(GeoNumberFormat.nr03n.format(getNenner()).toString());

		return (sb.toString());
	}


	/**
	 *  liefert das Kennzeichen als String (DXF-Schema)
	 */
	public String getKennzeichen() {
		// An unset flur leaves the trailing placeholder, i.e. the formatted gemarkung followed by
		// "-".
		if  (getGemarkung()<=VOID)  return (VOID_STRING);

		StringBuffer sb = new StringBuffer();
		sb.append(GeoNumberFormat.nr06n.format(getGemarkung()).toString());
		sb.append(PLATZHALTER);
		if  (getFlur()!= VOID)
			sb.append(GeoNumberFormat.nr03n.format(getFlur()).toString());

		return (sb.toString());
	}


	/**
	 * liefert das lange Kennzeichen als String (DXF-Schema)
	 */
	public String getLongKennzeichen() {
		if  (getGemarkung()<=VOID)
			return (VOID_STRING);

		StringBuffer sb = new StringBuffer(getKennzeichen());
		// Appends the number part only for a set zaehler; getLongNummer uses getZaehler, so
		// Vereinigung numbers appear without the marker.
		if  (getZaehler()>-1) {
			sb.append(PLATZHALTER);
			sb.append(getLongNummer());
		}

		return (sb.toString());
	}


	/**
	 * liefert das lange Kennzeichen als String (ALK)
	 */
	public String getAlkLongKennzeichen(){
		// Concatenates the fields without separators; an unset flur or zaehler is written as 0, a
		// nenner of 0 or less as three underscores, and two underscores always fill the teil
		// position.
		StringBuffer sb = new StringBuffer(20);
		sb.append(GeoNumberFormat.nr06n.format(getGemarkung()).toString());
		sb.append(GeoNumberFormat.nr03n.format(getFlur()!= VOID?getFlur():0L).toString());
		sb.append(GeoNumberFormat.nr05n.format(getZaehler()!= VOID?getZaehler():0L).toString());
		if(getNenner()>0)
			sb.append(GeoNumberFormat.nr03n.format(getNenner()).toString());
		else
			sb.append("___");
		sb.append("__"); // Teil wird nicht belegt
		return sb.toString();
	}


	/**
	 *  liefert eine kurze Beschreibung als String
	 */
	public String toMiniString() {
		StringBuffer sb		 = new StringBuffer();
		sb.append(getNummer());
		// getTeil is -1 only for an unset teil; a teil of 0 or a Vereinigung teil gives an empty
		// getTeilAsString and so leaves a trailing space.
		if	(getTeil()!= VOID) {
			sb.append(" " +getTeilAsString());
		}
		return (sb.toString());
	}


	/**
	 *  liefert eine lange Beschreibung als String
	 */
	public String toLongString() {
		StringBuffer sb		 = new StringBuffer(getLongKennzeichen());
		if	(getTeil()!= VOID) {
			sb.append(" " +getTeilAsString());
		}
		return (sb.toString());
	}


	/**
	 * Builds the fixed-column Kennzeichen that toDatLine writes and parseDatLine reads back by
	 * splitting on "-", "/" and "."; blanks fill missing trailing parts so later columns stay
	 * aligned. For zaehler 100200, teil 3 and no pruefzeichen it writes gemarkung, flur, "v" with
	 * 200 in i04, "/", the nenner or its placeholder, "/", teil 3 in i03 and five blanks.
	 */
	public String toLongKennzeichen() {
		StringBuffer sb = new StringBuffer();
		if (gemarkung != VOID) {
			sb.append(IFormat.i06.format(getGemarkung()));
			sb.append(PLATZHALTER);
			if  	(getFlur() != VOID) {
				if (flur>=1000) {
					sb.append(IFormat.i04.format(getFlur()));
				} else {
					sb.append(IFormat.i03.format(getFlur()));
				}
				sb.append(PLATZHALTER);
				if  (zaehler != VOID) {
					// parseDatLine adds the marker back for a number token starting with v or V.
					if (zaehler>=VEREINIGUNG_MARKER) {
						sb.append('v');
						sb.append(IFormat.i04.format(getZaehler()));
					} else {
						sb.append(IFormat.i05.format(getZaehler()));
					}
					sb.append(BRUCH);
					// without Nenner its place stays blank (000 where a Teil follows), so it reads back unset
					sb.append(nenner != VOID ? IFormat.i03.format(getNenner()) : teil != VOID ? "000" : "   ");
					if  (teil != VOID) {
						sb.append(BRUCH);
						// A Vereinigung teil gets "v" and the i02 format, a plain teil i03.
						if (teil > VEREINIGUNG_MARKER) {
							sb.append('v');
							sb.append(IFormat.i02.format(getTeil()));
						} else {
							sb.append(IFormat.i03.format(getTeil()));
						}
						// pruefzeichen and aktualitaet are written together behind dots;
						// parseDatLine reads them as the sixth and seventh parts.
						if  (getPruefzeichen() != VOID) {
							sb.append(".");
							sb.append(IFormat.i01.format(getPruefzeichen()));
							sb.append(".");
							sb.append(IFormat.i02.format(getAktualitaet()));
						}
						else {
							sb.append("     ");
						}
					}
					else {
						sb.append("         ");
					}
				}
			}
		}

	 	return (sb.toString());
	}


	public String toMiniStringWithNutzung() {
		StringBuffer sb = new StringBuffer(toMiniString());
		if (getNutzung()!=VOID) {
			sb.append(" N="+getNutzungAsString());
		}
		return (sb.toString());
	}


	/**
	 *  liefert den Namen einer Fortf&uuml;hrungs-Fl&auml;che
	 */
	public String getFortfuehrungName() {
		// A Vorgabe number, when present, replaces the computed short label.
		if (getVorgabeNummer() != null) {
			return (getVorgabeNummer());
		}
		else {
			return (toMiniString());
		}
	}


	/**
	 *  liefert:	true, stammen von der selben Gemarkung, Flur,
	 *				Z&auml;hler, Nenner, Teil, Nutzung und laufender Nummer
	 * 				false, sonst
	 */
	public boolean equals(Object b) {
		// Compares the raw identifier fields plus nutzung and count; art, areas and Lage play no
		// part. compareTo orders by the same fields and returns 0 exactly when this method is true
		// for another Flurstueck.
		if (b instanceof Flurstueck) {
			return ((((Flurstueck)b).gemarkung==gemarkung)
					&& (((Flurstueck)b).flur==flur)
					&& (((Flurstueck)b).zaehler == zaehler)
					&& (((Flurstueck)b).nenner == nenner)
					&& (((Flurstueck)b).teil == teil)
					&& (((Flurstueck)b).nutzung == nutzung)
					&& (count == ((Flurstueck)b).count));
		}
		return (false);
	}


	public boolean equals( int gmk
						  ,int flur
						  ,int zaehler
						  ,int nenner
						 ) {
		// Compares raw values, so a Vereinigung zaehler must be passed with the marker.
		return ((gmk    == gemarkung)
				&& (flur   == this.flur)
				&& (zaehler== this.zaehler)
				&& (nenner == this.nenner));
	}


	public Flurstueck createNutzstueck(int nutzung, double buchFlaeche) {
		// The new record takes art 901 and this record's raw identifiers; Lage, Buchung, the other
		// areas and the element lines are not carried over.
		Flurstueck n = new Flurstueck(901, gemarkung, flur, zaehler, nenner, teil);
		n.nutzung    = nutzung;
		n.buchFlaeche= buchFlaeche;
		return (n);
	}



	public Vector getKatasterNachweisLinien() {
		// Without an exception list, testLinieDistance drops a deviating link at its first bad
		// point instead of reporting it.
		return (getKatasterNachweisLinien(null));
	}


	/**
	 * ermittelt die Umringslinien des Flurst&uuml;cks aus den Linien des Objektes
	 *
	 * Fehler im Umring werden in die &uuml;bergebene Liste eingetragen, sofern vorhanden
	 *
	 * @param  excList    Fehlerliste oder null
	 * @return            Umringslinien
	 */
	public Vector getKatasterNachweisLinien(ExceptionList excList) {
		// Walks the element lines in order as chains: getLs value 1 opens a chain, 0 continues it,
		// 9 closes it, 2 is a stand-alone line, and any other value is skipped. Between
		// consecutive boundary points it builds one link and checks that the points in between
		// stay within DataBase.maxLinieDistance. Example: records starting at A, B, C, D and a
		// closing record at A, with only A and C boundary points, yield A to C (B tested) and C to
		// A (D tested).
		Vector    as = new Vector();
		Linie     L;
		Linie     P;
		// keepStart is the index of the chain's first boundary point (-9 once a non-boundary line
		// came first), keepBegin the index of the record that opened the chain, nrBegin the last
		// boundary point still waiting for a partner, lastSearch the record where that run began,
		// and polyKorrekt false once a non-boundary line broke the run.
		int       keepStart = -1;
		int       keepBegin = -1;
		int       nrBegin   = -1;
		Linie     lastSearch=  null;
		boolean   polyKorrekt= true;

		for (int i=0; i<size(); i++) {
			L=(Linie)elementAt(i);
			// Records whose start or end point is switched off are ignored and leave the chain
			// state unchanged.
			if (L.pa.isOn() && ((L.pe==null) || L.pe.isOn())) {
				switch (L.getLs()) {
					// Values 0 and 1 leave the switch and go through the point handling below; 1
					// also marks the chain start.
					case 0 :
						break;
					case 1 :
						keepBegin=i;
						break;
					case 2 :
						// A stand-alone line counts only when both ends are boundary points and it
						// has a boundary line type; it never joins a chain.
						if (isUmringDefPunkt(L.pa) && isUmringDefPunkt(L.pe)) {
							if ((isUmringDefLinie(L)) && !as.contains(L)) {
								as.addElement(L);
							}
						}
						continue;
					case 9 :
							// A closing record on a boundary point is joined to the last open
							// boundary point, as in an ordinary step.
							if (isUmringDefPunkt(L.pa)) {									// erzeuge Linie zum aktuellen U-Punkt
								if (nrBegin != -1) {
										P=new Linie(((Linie)elementAt(nrBegin)).pa,L.pa);
										P.getParameter(lastSearch);
										if  (!as.contains(P)) {
											P=testLinieDistance(P,(nrBegin+1),(i-1),excList);
											if (P!=null) {
												as.addElement(P);
											}
										}
								}
							}
							else {
									// A closing record whose point is not a boundary point must
									// return to the chain's first point; a close with no chain
									// opened is skipped without resetting state.
									if (keepBegin < 0)    continue;
									if ((!L.pa.equals(((Linie)elementAt(keepBegin)).pa))) {
										if (polyKorrekt && excList != null) {
											// Reported only while the run was unbroken and a list
											// was given, so a line already breaking the run does
											// not add this message.
											excList.addException(new GeomException(
														getHashPoint(),
														getPolygon()      ,
														"Fehler im Umring, "+getExceptionableName()
														+"\n"
														+"Linienpunke besitzen nicht korrekte Arten"
											));
										}
									} else {	// erzeuge Linien
										// Wrap-around: links the last open boundary point to the
										// chain's first boundary point, testing the points after
										// nrBegin up to the end and then those from the chain
										// start up to keepStart; a keepStart of -9 rules this out.
										if ((nrBegin != -1) && (keepStart > -1)) {
											P=new Linie(((Linie)elementAt(nrBegin)).pa,((Linie)elementAt(keepStart)).pa);
											P.getParameter(lastSearch);
											if (!as.contains(P)) {
												P=testLinieDistance(
														testLinieDistance(P, (nrBegin+1),(i-1),excList)
														, keepBegin,(keepStart-1),excList);
												if (P!=null) {
													as.addElement(P);
												}
											}

										}
									}
							}
							// Every closing record, whichever branch it took, ends the chain here.
							nrBegin  =-1;
							keepBegin=-1;
							keepStart=-1;
							continue;
					default :
							continue;
				}

				// For values 0 and 1 the start point decides; the first boundary point of the
				// chain sets keepStart.
				if (isUmringDefPunkt(L.pa)) {
					if (keepStart==-1) {
						keepStart=i;
					}

					if (nrBegin == -1) {
						// zu Beginn, wenn gefundene Grenzpolygonlinien-Linie
						// noch nicht angelegt ist (Punkt wird nur gespeichert)
						nrBegin=i;
						lastSearch=L;
						polyKorrekt=true;
					} else {
						// durch Anlegen von Linie zum neuen Punkt wird Punkt
						// gespeichert
						P=new Linie(((Linie)elementAt(nrBegin)).pa,L.pa);
						P.getParameter(lastSearch);
						P=testLinieDistance(P,(nrBegin+1),(i-1),excList);
						if (P!=null && !as.contains(P)) {
							as.addElement(P);
						}
						nrBegin=i;
					}

					// wird kompakte Linie gefunden, wird diese (sofern noch nicht
					// enthalten) in den Ergebnisvektor eingetragen,
					// der Punktspeicher wird auf -1 (Unbekannt) gesetzt
					if (isUmringDefPunkt(L.pe) && isUmringDefLinie(L)) {
						if  (!as.contains(L)) as.addElement(L);
						nrBegin=-1;
					}

				}

				// A non-boundary line breaks the run: no link will span it, and if it comes before
				// any boundary point the chain can no longer wrap around.
				if (!isUmringDefLinie(L)) {
					if (keepStart == -1) {
						keepStart =  -9;
					}
					nrBegin=-1;
					polyKorrekt=false;
				}

			}
		}

		return (as);
    }


    /**
     *  liefert:	true, Punkt geh&ouml;rt zum Umring
     * 				false, sonst
     */
	protected boolean isUmringDefPunkt(Punkt p) {
		// A kafPa of -1 lets the oska decide: only its remainder modulo 1000 is compared with
		// GP_VERM and GP_UNVERM. Otherwise kafPa must be exactly 1.
		if (p.getKafPa()==-1) {
			int oska = p.getOska()%1000;

			return ((oska==Oska.GP_VERM) || (oska==Oska.GP_UNVERM));
		}
		else return (p.getKafPa()==1);
	}


    /**
     *  liefert:	true, Linie geh&ouml;rt zum Umring
     * 				false, sonst
     */
	protected boolean isUmringDefLinie(Linie l) {
    	// Needs getLa 2 and one of the eb values 1, 41 or 48.
    	if  (l.getLa()==2) {

			switch(l.getEb()) {
				case  1 :
				case 41 :
    			case 48 :  return (true);
    		}
    	}
		return (false);
    }


	/**
	 * pr&uuml;ft, ob die Punkte der Linien von..bis innerhalb der zul&auml;ssigen
	 * Abweichung von der Linie liegen
	 *
	 * liefert die Linie, sonst null
	 */
	private Linie testLinieDistance(Linie L, int von, int bis, ExceptionList excList) {
	  	// Returns null for a null link or one whose two ends are equal, so a zero-length link is
	  	// never added.
	  	if (L!=null) {
			if (L.pa.equals(L.pe)) {
				return (null);
			}
	    	boolean check=false;
			// Tests the start point of each record from von to bis against the link; with von
			// greater than bis nothing is tested and the link is returned.
			for (int i = von; i<=bis; i++) {
				Punkt untersu = ((Linie)elementAt(i)).pa;
				double distance = L.getDistance(untersu);
				if (Math.abs(distance)>DataBase.maxLinieDistance) {
                	// Without a list the first deviation ends the test; with a list every
                	// deviating point is reported with the two segments through it, and the link
                	// is still rejected.
                	if (excList == null) {
                		return (null);
                	}
					check=true;
					DCollection error = new DCollection(2);
					error.addElement(new DLine(L.pa,untersu));
					error.addElement(new DLine(untersu,L.pe));
					excList.addException(new GeomException(
							untersu,
							error,
							"Fehler im Umring, "       +getExceptionableName()+"\n"
												+untersu.getExceptionableName()+" ist kein Grenzpunkt"
												+"\n"+"er weicht um "+IFormat.f_3.format(distance).toString()
												+" aus der "+L.getExceptionableName()+" ab"
					));
				}
			}
			if (check) {
				return (null);
			} else {
				return (L);
			}
		} else {
			return (null);
		}
	}




	/**
	 *  liefert den generierten Objekt-Index ( Ordnungskriterium )
	 */
	public int createOska() {

		// Maps the FlurstueckArt category to fixed oska values; a Nutzung record gets its nutzung
		// times ten, e.g. 12 gives 120, and any other category 0.
		switch (FlurstueckArt.getArt(art)) {
				case FlurstueckArt.GEMEINDE :
					return (215);

				case FlurstueckArt.GEMARKUNG :
					return (231);

				case FlurstueckArt.FLUR :
					return (232);

				case FlurstueckArt.VEREINIGUNG :
				case FlurstueckArt.FLURSTUECK :
				case FlurstueckArt.TEILSTUECK :
					return (233);

				case FlurstueckArt.NUTZUNG :
					return (getNutzung() * 10);
			}

			return (0);
	}



	/**
	 * Orders by raw gemarkung, flur, zaehler, nenner, teil, nutzung and count in turn, so within
	 * one flur a Vereinigung zaehler such as 100200 sorts after every plain one, and unset fields
	 * (-1) sort first. Any other type raises ClassCastException.
	 */
	public int compareTo( Object anObject ) {

		Flurstueck f=(Flurstueck)anObject;
		if (gemarkung==f.gemarkung) {
			if (flur==f.flur) {
				if (zaehler==f.zaehler) {
					if (nenner==f.nenner) {
						if (teil==f.teil) {
							if (nutzung==f.nutzung) {
								if (count==f.count)	{
									return (0);
								}
								if (count>f.count) {
									return (1);
								}
								return (-1);
							}
							if (nutzung>f.nutzung) {
								return (1);
							}
							return (-1);
						}
						if (teil>f.teil) {
							return (1);
						}
						return (-1);
					}
					if (nenner>f.nenner) {
						return (1);
					}
					return (-1);
				}
				if (zaehler>f.zaehler) {
					return (1);
				}
				return (-1);
			}
			if (flur>f.flur) {
				return (1);
			}
			return (-1);
		}
		if (gemarkung>f.gemarkung) {
			return (1);
		}
		return (-1);
	}


	/**
	 *  liefert den Namen des Attachables zur&uuml;ck
	 */
	public String getName() {
		// Carries the nutzung suffix, e.g. "200/3 N=12" for zaehler 200, nenner 3, no teil and
		// nutzung 12.
		return (toMiniStringWithNutzung());
	}


	/**
	 *  liefert: true, wenn das Objekt sichtbar ist
	 *           false, sonst
	 */
	public boolean isVisible() {
		// The superclass visibility must hold first; then each FlurstueckArt category has its own
		// KafPlotProperties switch, and any other category stays visible.
		if (!super.isVisible()) {
			return (false);
		}
		switch (FlurstueckArt.getArt(art)) {
			case FlurstueckArt.GEMARKUNG :
					return (KafPlotProperties.isFlstGmkVisible);


			case FlurstueckArt.FLUR :
					return (KafPlotProperties.isFlstFlurVisible);

			case FlurstueckArt.VEREINIGUNG :
					return (KafPlotProperties.isFlstVngVisible);

			case FlurstueckArt.FLURSTUECK :
					return (KafPlotProperties.isFlstFlstVisible);

			case FlurstueckArt.TEILSTUECK :
					return (KafPlotProperties.isFlstTstVisible);

			case FlurstueckArt.NUTZUNG :
					return (KafPlotProperties.isNutzVisible);
		}
		return (true);
	}


	/**
	 *  liefert die Message eines Attachables zur&uuml;ck
	 *	(f&uuml;r die Anzeige)
	 */
	public Message getMessage() {
		// The short text is class label and getName; the long one adds teil, nutzung and area to
		// the long Kennzeichen.
		StringBuffer sbShort  = new StringBuffer();
		sbShort.append(getClassName());
		sbShort.append(": ");
		sbShort.append(getName());

		StringBuffer sbLong  = new StringBuffer();
		sbLong.append(getClassName());
		sbLong.append(": ");
		sbLong.append(getLongKennzeichen());
		// getTeil is -1 only when unset, so a teil of 0 is still shown as "/000".
		if  (getTeil()!= VOID)
			sbLong.append("/" + IFormat.i03.format(getTeil()).toString());
		// Only "  N=" depends on the test; the value follows in any case and is empty for an unset
		// nutzung.
		if  (getNutzung()!= VOID)
			sbLong.append("  N=");
		sbLong.append(getNutzungAsString());

		if (getFlaeche()!=0)  {
     		sbLong.append("  F= ");
			sbLong.append(IFormat.f_2.format(getFlaeche()).toString());
        		sbLong.append(" m\u00b2");
			// The suffix is added whenever aktFlaeche is 0, that is when the value shown comes
			// from buchFlaeche or the polygon.
			if (aktFlaeche==0) {
				sbLong.append(" (Buchfl\u00e4che)");
			}
		}

		return (new Message(this, sbShort.toString(), sbLong.toString()));
	}


	/**
	 *  liefert Switch-Name
	 */
	public String toSwitchString() {
		StringBuffer sb = new StringBuffer();
		// For a Flur record the Gemarkung name or number is followed directly by "Flur " and the
		// flur number.
		if (isGemarkung()) {
			Gemarkung g = Gemarkung.getGemarkung(gemarkung);
			if (g != null) {
				sb.append(g.getName());
			}
			else {
				sb.append(gemarkung);
			}
		}
		else if (isFlur()) {
			Gemarkung g = Gemarkung.getGemarkung(gemarkung);
			if (g != null) {
				sb.append(g.getName());
			}
			else {
				sb.append(gemarkung);
			}
			sb.append("Flur ");
			sb.append(flur);
		}
		else {
			sb.append(toMiniStringWithNutzung());
		}

		return (sb.toString());
	}


	/**
	 *  interface DatContainer
	 */
	public void writeDatContainer(PrintWriter pw) throws IOException {
		// Writes the record line first, then its decors, then its element lines unless isAutoGeom
		// is true.
		pw.println(toDatLine());
		if (hasDecor()) {
			Enumeration e = decors();
			while  (e.hasMoreElements()) {
				pw.println(((ObjectDecor)e.nextElement()).toDatLine());
			}
		}
		if (!isAutoGeom()) {
			Enumeration e = elements();
			while  (e.hasMoreElements()) {
				pw.println(((DatObject)e.nextElement()).toDatLine());
			}
		}
	}


	/**
 	* liefert die Dat-Zeile des Flurst&uuml;cks
 	*/
	public String toDatLine() {
		StringBuffer sb = new StringBuffer();

		// The line prefix depends only on KafkaIOProperties.flstAsAlb.
		sb.append(KafkaIOProperties.flstAsAlb ? "C!Alb:  " : "C!Flst: ");
		sb.append(toLongKennzeichen() + " ");
		// The area is written from buchFlaeche only when the read flag is set, as parseDatLine
		// sets it for a numeric F=; otherwise an RdA record writes F=RdA, and any other writes
		// blanks to keep the columns aligned.
		if (isFlaecheRead()) {
			sb.append("F");
			sb.append("=");
			sb.append(IFormat.i09.format(getBuchFlaeche()));
		}
		else if (getBerechnungsArt()==BERECHNUNG_RDA) {
			sb.append("F");
			sb.append("=");
			sb.append("RdA");
			sb.append("   ");
		}
		else {
			sb.append("        ");
		}
		if (getNutzung()!=VOID) {
			sb.append(" N=");
			sb.append(IFormat.i03.format(getNutzung()));
		}
		else {
			sb.append("      ");
		}
		// B= is tied to the same read flag, so a Berechnungsart is not written for a record whose
		// area was not read.
		if (isFlaecheRead()) {
			int berechnungsArt = getBerechnungsArt();
			if ((berechnungsArt>BERECHNUNG_OHNE) && (berechnungsArt<=BERECHNUNG_MAX)) {
				sb.append(" ");
				sb.append("B");
				sb.append("=");
				sb.append(getBerechnungsArtAsString());
			}
		}
		if (hasGemeinde()) {
			sb.append(" D=");
			sb.append(getGemeindeAsString());
		}
		if (hasStrasse()) {
			sb.append(" S=");
			sb.append(lage.toDatString());
		}
		// Spaces in Klasse, Lagebezeichnung and Vorgabe number become underscores so each field
		// stays one whitespace token; parseDatLine turns underscores back into spaces, so a value
		// that held underscores comes back with spaces.
		if (getKlasse()!=null) {
			sb.append(" K=");
			sb.append(getKlasse().replace(' ','_'));
		}
		if (getLageBezeichnung()!=null) {
			sb.append(" L=");
			sb.append(getLageBezeichnung().replace(' ','_'));
		}
		if (getVorgabeNummer()!=null)
		{
			sb.append(" V=");
			sb.append(getVorgabeNummer().replace(' ','_'));
		}
		if (getArt() > 0) {
			sb.append(" A=");
			sb.append(getArt());
		}

		// The oska is not written for a Nutzstueck; a positive Folie is put in front with a dot,
		// which the O= parser splits off again.
		if (getOska()!=0 && !isNutzstueck()) {
			sb.append(" O=");
			if (getFolie()>0) {
				sb.append(IFormat.i03.format(getFolie())+".");
			}
			sb.append(getOska());
		}
		if (hasBuchung()) {
			sb.append(" G=");
			sb.append(getBuchungenAsString());
		}
		// Upper-case Y/X carry the object location and lower-case y/x the text location;
		// parseDatLine matches these four keys case-sensitively and all others ignoring case.
		if (hasLocation()) {
			sb.append(" Y=");
			sb.append(IFormat.f_1.format(y));
			sb.append(" X=");
			sb.append(IFormat.f_1.format(x));
		}
		if (hasTextLocation()) {
			sb.append(" y=");
			sb.append(IFormat.f_1.format(yt));
			sb.append(" x=");
			sb.append(IFormat.f_1.format(xt));
		}
		if (super.getColor() != null) {
			sb.append(" C=");
			sb.append(IFormat.colorString(super.getColor()));
		}

		return (sb.toString());
	}


	/**
  	 *  liest aus einem String Datenelemente der Datenbank-Zeile
  	 */
  	public static DataContainer parseDatLine(String s) throws IException {
  		// Parses a Dat line: an optional leading Kennzeichen, then whitespace-separated key=value
  		// fields, then the art if no A= field gave one. A null or blank line returns a void
  		// record.
  		Flurstueck f = new Flurstueck();

  		if (s == null) return (f);

		int i = 0;
  		int len = s.length();
		char c;
		boolean containsNumber = false;
		// f&uuml;hrende Leerzeichen &uuml;berspringen, beginnt das Kennzeichen mit einer Ziffer?
  		while (i<len) {
  			c = s.charAt(i++);
  			if  (Character.isDigit(c)) {
				containsNumber = true;
  				break;
			}
			if (c != ' ') {
				break;
			}
		}

  		StringTokenizer st = new StringTokenizer(s);
  		if (st.countTokens()==0) return (f);

		if (containsNumber) {

			// Kennzeichen wie 123456-001-00012/003 oder zusammenh&auml;ngend (Dat-Version 3)
			String str = st.nextToken();
	  		// The compact form is taken only in Dat version 3 and when the token has no "-"; it is
	  		// cut at fixed offsets, and a '_' at offset 14 means no nenner and sets 0. A token
	  		// shorter than these offsets raises StringIndexOutOfBoundsException, which is not
	  		// caught here.
	  		if (KafkaIOProperties.datVersion == 3	&& str.indexOf(PLATZHALTER) < 0) {
		  		try {
	  				f.gemarkung = Integer.parseInt(str.substring(0,6));
	  				f.flur      = Integer.parseInt(str.substring(6,9));
	  				f.zaehler   = Integer.parseInt(str.substring(9,14));
	  				if (str.charAt(14) != '_') {
	  					f.nenner    = Integer.parseInt(str.substring(14,18));
					}
	  				else {
	  					f.nenner = 0;
					}
		  		}
		  		catch (NumberFormatException nfe) {
					throw (new IException("unzul\u00e4ssige Zeichen im Flurst\u00fcckskennzeichen"));
				}
	  		}
  			else {
				// Parts split at "-", "/", backslash and "." fill gemarkung, flur, zaehler,
				// nenner, teil, pruefzeichen and aktualitaet in that order; further parts are
				// ignored. "123456-001-v0200/000/003.5.07" gives zaehler 100200, nenner 0 (then
				// VOID), teil 3, pruefzeichen 5 and aktualitaet 7.
				StringTokenizer stPHorDot = new StringTokenizer(str,"-/\\.");
		  		while  (stPHorDot.hasMoreTokens()) {
					try {
			  			str = stPHorDot.nextToken();
			  			if  (f.gemarkung==VOID)  {
							f.gemarkung=new Integer(str).intValue();
			  			}
			  			else if (f.flur==VOID) {
							f.flur=new Integer(str).intValue();
			  			}
			  			else if (f.zaehler==VOID) {
							// A leading v or V marks a Vereinigung number and adds
							// VEREINIGUNG_MARKER, the reverse of toLongKennzeichen.
							if ((str.startsWith("v")) || (str.startsWith("V")))  f.zaehler=new Integer(str.substring(1)).intValue()+ VEREINIGUNG_MARKER;
							else f.zaehler=new Integer(str).intValue();
			  			}
			  			else if (f.nenner==VOID) {
							f.nenner=new Integer(str).intValue();
			  			}
			  			else if (f.teil==VOID) {
							if ((str.startsWith("v")) || (str.startsWith("V")))  f.teil=new Integer(str.substring(1)).intValue()+ VEREINIGUNG_MARKER;
							else f.teil=new Integer(str).intValue();
			  			}
			  			else if (f.pruefzeichen==VOID) {
							f.pruefzeichen=new Integer(str).intValue();
			  			}
			  			else if (f.aktualitaet==VOID) {
							f.aktualitaet=new Integer(str).intValue();
			  			}
					}
					catch (NumberFormatException nfe) {
						throw (new IException ("unzul\u00e4ssige Zeichen im Flurst\u00fcckskennzeichen"));
			  		}
				}
				// a Nenner written 000 (before a Teil) stands for none, as toLongKennzeichen writes it
				if (f.nenner == 0) f.nenner = VOID;
	  		}

	  		// Validation after either form: gemarkung must lie in its range, flur only when set,
	  		// zaehler and nenner only against their maxima and only when zaehler is set.
	  		if  (f.gemarkung < MIN_GEMARKUNG || f.gemarkung > MAX_GEMARKUNG)
				throw (new IException("ung\u00fcltiges Gemarkungskennzeichen"));
	  		if  (f.flur != VOID && (f.flur < MIN_FLUR 	    || f.flur    > MAX_FLUR))
				throw (new IException("ung\u00fcltiges Flurkennzeichen"));
	  		if  (f.zaehler != VOID && (f.zaehler > MAX_ZAEHLER || f.nenner > MAX_NENNER))
				throw (new IException("ung\u00fcltiges Flurst\u00fcckskennzeichen"));
		}

  		// Each further token must be key=value; a token without "=" or with an unknown key throws
  		// IException. A repeated scalar key such as N or D overwrites the earlier value, while G
  		// appends further Buchungsstellen.
  		while (st.hasMoreTokens()) {
			String str = st.nextToken();
			int index = str.indexOf("=");
			if (index<0) {
				throw (new IException("Kennung oder Wert fehlen im Feld \""+str+"\""));
			}
			String ch=str.substring(0,index);
			String val=str.substring(index+1);

			// F=RDA sets the Rest-durch-Abzug code without the read flag; a numeric F sets
			// buchFlaeche and the flag, which toDatLine needs to write F= and B= again.
			if       (ch.equalsIgnoreCase("N"))        { try { f.nutzung   = new Integer(val).intValue();                  } catch  (NumberFormatException nfe) { throw (new IException ("ung\u00fcltiger Wert im Feld Nutzung")); } }
			else  if (ch.equalsIgnoreCase("L"))        f.setLageBezeichnung(val.replace('_',' '));
			else  if (ch.equalsIgnoreCase("V"))        f.nrVorgabe = val.replace('_',' ');
			else  if (ch.equalsIgnoreCase("D"))        { try { f.gemeinde  = Integer.parseInt(val);                        } catch  (NumberFormatException nfe) { throw (new IException ("ung\u00fcltiger Wert im Feld Gemeindeschl\u00fcssel")); } }
			else  if (ch.equalsIgnoreCase("S"))        { try { f.setLageEntry(Lage.parseDatString(val).getEntry());        } catch  (NumberFormatException nfe) { throw (new IException ("ung\u00fcltiger Wert im Feld Stra\u00dfenschl\u00fcssel")); } }
			else  if (ch.equalsIgnoreCase("K"))        f.klasse    = val.replace('_',' ');
			else  if (ch.equalsIgnoreCase("F"))        { if (val.equalsIgnoreCase("RDA")) { f.berechnung = BERECHNUNG_RDA; } else { try { f.buchFlaeche = new Double(val).doubleValue(); f.setFlaecheRead(true); } catch  (NumberFormatException nfe) { throw (new IException ("ung\u00fcltiger Wert im Feld Fl\u00e4che")); } } }
			else  if (ch.equalsIgnoreCase("B"))        { try { f.setBerechnungsArt(val);                                   } catch (IException bere) { throw (bere); } }
			else  if (ch.equalsIgnoreCase("A"))        { try { f.setArt(Integer.parseInt(val));                            } catch  (Exception e )              { throw (new IException ("ung\u00fcltiger Wert im Feld Art")); } }
			else  if (ch.equalsIgnoreCase("O"))        { try { if ((index=val.indexOf("."))>0)  { f.setFolie(Integer.parseInt(val.substring(0,index))); f.setOska(Integer.parseInt(val.substring(index+1))); } else f.setOska(Integer.parseInt(val));  } catch  (Exception e )              { throw (new IException ("ung\u00fcltiger Wert im Feld Oska")); } }
			else  if (ch.equalsIgnoreCase("G"))        { try {
														// The comma list is split as getBuchungenAsString
														// joins it; any failure becomes an IException
														// carrying the original message.
														StringTokenizer stG = new StringTokenizer(val,",");
														while (stG.hasMoreTokens()) f.addBuchung(Buchungsstelle.parseDatLineKennzeichen(stG.nextToken()));                     }
													catch  (Exception e ) { throw (new IException ("ung\u00fcltiger Wert im Feld Grundbuch, "+e.getMessage())); } }
			else  if (ch.equals("X"))                  { try { f.x=(Double.valueOf(val)).doubleValue(); 			       } catch  (Exception e )              { throw (new IException ("ung\u00fcltiger Wert im Feld X")); } }
			else  if (ch.equals("Y"))                  { try { f.y=(Double.valueOf(val)).doubleValue(); 			       } catch  (Exception e )              { throw (new IException ("ung\u00fcltiger Wert im Feld Y")); } }
			else  if (ch.equals("x"))                   { try { f.xt=(Double.valueOf(val)).doubleValue(); 			   } catch  (Exception e )              { throw (new IException ("ung\u00fcltiger Wert im Feld x")); } }
			else  if (ch.equals("y"))                  { try { f.yt=(Double.valueOf(val)).doubleValue();				   } catch  (Exception e )              { throw (new IException ("ung\u00fcltiger Wert im Feld y")); } }
			else  if (ch.equalsIgnoreCase("C")) f.setColor(IFormat.parseColor(val));
			else  	throw (new IException("ung\u00fcltige Kennung \""+ch+"\""));
		}

		// Art aus dem Kennzeichen ableiten
		if (f.art == VOID) {
			// Both models share the outer steps: a gemarkung out of range (reachable only without
			// Kennzeichen) gives 0, an unset or out-of-range flur 200, a zaehler below 1 gives
			// 300, no teil 700; the rest depends on teil, marker, Lage, nutzung and, outside model
			// 2, pruefzeichen.
			if (DataBase.model.getModel() == 2) {
				if  (f.gemarkung < MIN_GEMARKUNG || f.gemarkung > MAX_GEMARKUNG) {
					f.art=0;
				}
				else {
					if  (f.flur < MIN_FLUR || f.flur > MAX_FLUR) {
						f.art=200;
					}
					else {
						if	(f.zaehler < MIN_ZAEHLER ) {
							f.art=300;
						}
						else {
							if  (f.teil==VOID) {
								f.art=700;
							}
							else {
								// Model 2 decides teil 0 by marker and Lage alone and any other
								// teil by marker alone: e.g. zaehler 200, teil 0 and a Lage give
								// 701.
								if  (f.teil == 0) {
									if  (f.zaehler >= VEREINIGUNG_MARKER) {
			  							if  (f.lage == null) {
			  								f.art=681;
			  							}
			  							else	{
			  								f.art=601;
			  							}
									}
                                	else {
                                		if  (f.lage != null) {
                                			f.art=701;
                                		}
                                		else {
                                			f.art=781;
                                		}
									}
								}
								else {
									if  (f.teil >= VEREINIGUNG_MARKER) {
                        				f.art=709;
                        			}
                        			else {
                        				f.art=801;
                                    }
                                }
                            }
                        }
            		}
        		}
			}
			else {
				if  (f.gemarkung < MIN_GEMARKUNG || f.gemarkung > MAX_GEMARKUNG) {
					f.art=0;
				}
				else {
					if  (f.flur < MIN_FLUR || f.flur > MAX_FLUR) {
						f.art=200;
					}
					else {
						if  (f.zaehler < MIN_ZAEHLER) {
							f.art=300;
						}
						else {
                    		if  (f.teil==VOID) {
								f.art=700;
							}
							else {
								// Example outside model 2: zaehler 200, teil 0, a pruefzeichen, no
								// nutzung and no Lage end at 781; with a Lage, at 791.
								if	(f.teil==0) {
									if  (f.zaehler>=VEREINIGUNG_MARKER) {
										if  (f.lage == null) {
											if  (f.nutzung == VOID) {
												f.art=681;
											}
											else {
												f.art=901;
											}
										}
										else {
											if  (f.nutzung == VOID) {
												f.art=691;
											}
											else {
												f.art=601;
											}
										}
									}
									else if  (f.pruefzeichen == VOID) {
										if  (f.lage == null && f.nutzung!=VOID) {
											f.art=901;
										}
										else {
											f.art=700;
										}
									}
									else if  (f.nutzung != VOID) {
										if  (f.lage == null) {
											f.art=901;
										}
										else {
											f.art=701;
										}
									}
									else if  (f.lage == null) {
										f.art=781;
									}
									else {
										f.art=791;
									}
								}
								else    {
									// A non-zero teil: a Vereinigung teil gives 709, no nutzung
									// 891, a nutzung with Lage 801, else 901.
									if  (f.teil >= VEREINIGUNG_MARKER) {
										f.art=709;
									}
									else if  (f.nutzung == VOID) {
										f.art=891;
									}
									else if  (f.lage != null) {
										f.art=801;
									}
									else {
										f.art=901;
									}
								}
							}
						}
					}
				}
			}
		}

		return (f);
  	}


	/**
	 *   schreibt das Flurst&uuml;ck als XML
	 */
	public void writeXmlLine(PrintWriter p)
	throws IOException {

		// Writes only the fields that are set, inside a flurstueck element; every element is cast
		// to Linie, so the record must hold only Linie elements.
		p.println(XmlIOProperties.open("flurstueck"));

		if (gemarkung != VOID) {
			p.println(XmlIOProperties.data("gmrk", getGemarkungAsString()));
		}
		if (flur != VOID) {
			p.println(XmlIOProperties.data("flur", getFlurAsString()));
		}
		if (zaehler != VOID) {
			p.println(XmlIOProperties.data("zaehler", getZaehlerAsString()));
		}
		if (nenner != VOID) {
			p.println(XmlIOProperties.data("nenner", getNennerAsString()));
		}
		if (teil != VOID) {
			p.println(XmlIOProperties.data("teil", getTeilAsString()));
		}
		if (pruefzeichen != VOID) {
			p.println(XmlIOProperties.data("prz", getPruefzeichenAsString()));
		}
		if (aktualitaet != VOID) {
			p.println(XmlIOProperties.data("akt", getAktualitaetAsString()));
		}
		if (nutzung != VOID) {
			p.println(XmlIOProperties.data("nutz", getNutzungAsString()));
		}
		// berechnung starts at BERECHNUNG_OHNE, not VOID, so ber is written unless it was set to
		// -1; kfl below is written even when 0.
		if (berechnung != VOID) {
			p.println(XmlIOProperties.data("ber", getBerechnungsArtAsString()));
		}
		if (art != VOID) {
			p.println(XmlIOProperties.data("art", Integer.toString(art)));
		}
		if (klasse != null) {
			p.println(XmlIOProperties.data("klas", klasse));
		}
		if (nrVorgabe != null) {
			p.println(XmlIOProperties.data("vnr", nrVorgabe));
		}
		if (buchFlaeche != 0) {
			p.println(XmlIOProperties.data("bfl", IFormat.f_2.format(buchFlaeche).toString()));
		}
		if (aktFlaeche != 0) {
			p.println(XmlIOProperties.data("afl", IFormat.f_2.format(aktFlaeche).toString()));
		}
		p.println(XmlIOProperties.data("kfl", IFormat.i.format(intFlaeche).toString()));

		if (hasLocation()) {
			p.println(XmlIOProperties.data("y" , IFormat.f_3.format(y).toString()));
			p.println(XmlIOProperties.data("x" , IFormat.f_3.format(x).toString()));
		}
		if  (getOska()!=0) {
			p.println(XmlIOProperties.data("os", IFormat.i04.format(getOska()).toString()));
		}

		p.println(XmlIOProperties.open("linien"));
		Enumeration e = elements();
		while  (e.hasMoreElements()) {
			Linie l = (Linie)e.nextElement();
			p.println(l.toXmlLine());
		}
		p.println(XmlIOProperties.close("linien"));

		p.println(XmlIOProperties.close("flurstueck"));
	}


	/**
	 *	liefert eine GML-Struktur zurueck
	 */
	public Node toGml() throws Exception
	{
		// Gemeinde nodes appear only when the Gemarkung is known and has a Gemeinde, the Gemarkung
		// nodes only when it is known.
		Node nde = new Node("Flurstueck");
		nde.addNode(new Node("kafplot:name",getLongKennzeichen()));
		Gemarkung g = Gemarkung.getGemarkung(gemarkung);
		if  (g != null) {
			Gemeinde ge = g.getGemeinde();
			if (ge != null) {
				nde.addNode(new Node("kafplot:gemeinde",Integer.toString(ge.getNummer())));
				nde.addNode(new Node("kafplot:gemeinde_name",ge.getName()));
			}
			nde.addNode(new Node("kafplot:gemarkung",Integer.toString(g.getNummer())));
			nde.addNode(new Node("kafplot:gemarkung_name",g.getName()));
		}
		nde.addNode(new Node("kafplot:flur",Integer.toString(getFlur())));
		nde.addNode(new Node("kafplot:nummer",toMiniString()));
		if  (lage != null) {
			nde.addNode(lage.toGml());
		}
		if  (hasBuchung()) {
			nde.addNode(new Node("kafplot:grundbuchblatt",getBuchungenAsString()));
		}
		return (nde);
	}


	/**
	 *	liefert die Kopfzeile der Zeno-Datei
	 */
	public static String toZenoDefLine() {
		// Column heads for a semicolon-separated file; writeZenoLines builds the part from
		// Gemarkung to Eigentümer and passes it with os, cheset and indx to the superclass method.
		return ("FID;VID;X;Y;Z;Gemarkung;Flur;Flurst\u00fcck;Buchfl\u00e4che;Realfl\u00e4che;Lage;Eigent\u00fcmer;Bild");
	}


	/**
	 *	schreibt die Datenzeile der Zeno-Datei
	 */
	public void writeZenoLines(OutputStream os, Charset cheset, int indx)
		throws IOException
	{
		StringBuffer sb = new StringBuffer();
		sb.append(getGemarkungName());      //1
		sb.append(";");
		sb.append(flur);                           //2
		sb.append(";");
		// A Teilstueck cell reads as its letter, " aus " and the number, plus " -> " and the
		// Vorgabe number when one is set.
		if  (isTeilstueck()) {
			sb.append(getTeilAsString());               //3         (Teil)
			sb.append(" aus ");
		}
		sb.append(getNummer());                    //3          (Num)
		if  (isTeilstueck() && getVorgabeNummer() != null) {
			sb.append(" -> ");
			sb.append(getVorgabeNummer());
		}
		sb.append(";");
      	sb.append(IFormat.f_1.format(buchFlaeche));    //4          (Area)
      	sb.append(";");
		sb.append(IFormat.f_1.format(getGeoFlaeche()));    //5          (Area)
		sb.append(";");
		if  (lage != null) {
			sb.append(lage.getBezeichnungAsString());          //6
		}
		sb.append(";");
		// Per Buchungsstelle: "GB" with the blatt number stripped of leading zeros, then every
		// owner name listed for that blatt in DataBase.BUCH, each with " geb." and the birth name
		// when present.
		Enumeration e = buchungen();
		while  (e.hasMoreElements()) {                     //7          (LIST)
			Buchungsstelle b = (Buchungsstelle)e.nextElement();
			String gbblname = b.getGrundbuchblattName();
			sb.append("GB" +IFormat.trimLeft(Grundbuchblatt.getBlatt(gbblname),'0')); //7
			sb.append(" ");
			Grundbuchblatt g = (Grundbuchblatt)DataBase.BUCH.get(gbblname);
			if  (g != null)	{
				Enumeration eg = g.elements();
				while  (eg.hasMoreElements()) {
					Name n = (Name)eg.nextElement();
					sb.append(n.getNameAsString());
					if (n.hasGeburtName()) {
						sb.append(" geb.");
						sb.append(n.getGeburtName());
					}
					sb.append(" "); //7
				}
			}
		}
		sb.append(";");

		super.writeZenoLines(os, cheset, indx, sb.toString());
	}



	public String getClassName() {
		return (FlurstueckArt.getArtName(art));
	}


	public String getObjectName() {
		StringBuffer sb = new StringBuffer();
		sb.append(getLongKennzeichen());
		// Uses the raw teil and nutzung, so a Vereinigung teil appears with its marker and a teil
		// of 0 is left out.
		if  (teil>0) {
			sb.append(BRUCH);
			sb.append(IFormat.i03.format(teil));
		}
		if  (nutzung>-1) {
			sb.append(" N=");
			sb.append(IFormat.i03.format(nutzung));
		}

		return (sb.toString());
	}


	public String toDebugString() {
		StringBuffer sb = new StringBuffer();
		sb.append(getClassName());
		sb.append(": ");
		sb.append(getLongKennzeichen());
		sb.append(" " +getTeilAsString());
		sb.append(" N=" + this.getNutzungAsString());
                sb.append(" A=" + this.art);
		return (sb.toString());
	}


	/**
  	 *  schreibt in ein RIF-File
  	 */
	public void writeObject(DataOutput dout)
	throws IOException
	{
		// Binary layout read back by readObject in exactly this order; adding or moving a field
		// here needs the same change there.
		dout.writeDouble(y);                    // 1            8
		dout.writeDouble(x);                    // 2            8

		// A text location with both coordinates 0 counts as none and is written as a single 0
		// byte; readObject reads the two doubles after any non-zero byte.
		if (yt==0 && xt==0) {
			dout.writeByte(0);
		}
		else {
			dout.writeByte(8); 		// attribut
			dout.writeDouble(yt);               // 2            8
			dout.writeDouble(xt);               // 2            8
		}

		dout.writeShort(getFolie());            // 3            2
		dout.writeInt(getOska());               // 4            4
		dout.writeFloat(getTextAngle());        //+1            4

		dout.writeInt(gemarkung);
		dout.writeInt(flur);
		dout.writeInt(zaehler);
		dout.writeInt(nenner);
		// teil, nutzung, count and art are written as shorts and pruefzeichen, aktualitaet and
		// berechnung as bytes. Of a Vereinigung teil such as 100240 only the low 16 bits are
		// written; readObject restores it.
		dout.writeShort(teil);
		dout.writeByte(pruefzeichen);
		dout.writeByte(aktualitaet);
		dout.writeShort(nutzung);
		dout.writeByte(berechnung);

		dout.writeDouble(buchFlaeche);			//+2				8
		dout.writeDouble(aktFlaeche);			//+2				8
		dout.writeInt(intFlaeche);				//+2				4
		
		// A missing Lage is a single 0 byte; readObject reads one byte and calls Lage.readObject
		// only when it equals 'Q'.
		if (lage != null) {
			lage.writeObject(dout);
		} 
		else {
			dout.writeByte(0);
		}
		
		
		KafPlotIOConstants.writeString(dout, klasse);
		KafPlotIOConstants.writeString(dout, nrVorgabe);

		// count is written as a short, so counts above 32767 come back changed.
		dout.writeShort(count);

		dout.writeShort(art);					//+3			2 !!

		// Buchungsstellen go out as one comma-joined string after the marker byte 9, as read by
		// the newest readObject branch.
		if	(hasBuchung()) {
			dout.writeByte(9);
			KafPlotIOConstants.writeString(dout, getBuchungenAsString());
		}
		else {
			dout.writeByte(0);
		}

		dout.writeInt(flags);

		// Lines and decors are written by their own writeObject; readObject expects each to start
		// with its tag byte (15 for a Linie, 61 to 63 for decors). Attributes get tag 110 here,
		// and the final 0 byte ends readObject's loop.
		Enumeration e = elements();
		while  (e.hasMoreElements()) {
			((Linie)e.nextElement()).writeObject(dout);
		}
		if  (hasDecor()) {
			e = decors();
			while  (e.hasMoreElements()) {
				((ObjectDecor)e.nextElement()).writeObject(dout);
			}
		}
		if (att != null) {
			e = attributes();
			while (e.hasMoreElements()) {
				dout.writeByte(110);
				String key = (String)e.nextElement();
				KafPlotIOConstants.writeString(dout, key);
				String val = getAttribute(key).toString();
				KafPlotIOConstants.writeString(dout, val);
			}
		}
		dout.writeByte(0);
	}


	public static Flurstueck readObject(DataInput din)
	throws IOException
	{
		Flurstueck f = new Flurstueck();

		f.y                = din.readDouble();         // 1               8
		f.x                = din.readDouble();         // 2               8

		// Older streams (KpvIOProperties.RVER below 106) have no text-location byte, and before
		// 202 the oska is a short.
		if  (KpvIOProperties.RVER>=106) {
			byte b = din.readByte();
			if (b!=0) {
	 			f.yt                = din.readDouble();         // 2               8
	 			f.xt                = din.readDouble();         // 2               8
			}
		}

		f.setFolie         (din.readShort());         // 3               2
		if (KpvIOProperties.RVER>=202) {
			f.setOska(din.readInt());
		}
		else {
			f.setOska(din.readShort());
		}
		f.setTextAngle     (din.readFloat());         //                  4

		f.gemarkung        = din.readInt();
		f.flur             = din.readInt();
		f.zaehler          = din.readInt();
		f.nenner           = din.readInt();
		f.teil             = din.readShort();
		// a Vereinigung teil (VEREINIGUNG_MARKER plus its number) comes back from its low 16 bits
		// as a short below VOID, 2 * 65536 less than it was written
		if (f.teil < VOID) f.teil += 0x20000;
		// pruefzeichen, aktualitaet and berechnung come back as signed bytes, so VOID (-1)
		// survives.
		f.pruefzeichen     = din.readByte();
		f.aktualitaet      = din.readByte();
		f.nutzung          = din.readShort();
		f.berechnung       = din.readByte();

		f.buchFlaeche		= din.readDouble();				//+2				8
		f.aktFlaeche		= din.readDouble();				//+2				8
		f.intFlaeche		= din.readInt();				//+2				4
		// A Lage exists only if this byte is 'Q'; writeObject writes 0 for none.
		if (din.readByte() == 'Q') {
			f.setLage(Lage.readObject(din));
		}
		f.klasse			= KafPlotIOConstants.readString(din);
		f.nrVorgabe			= KafPlotIOConstants.readString(din);
		
		f.count       		= din.readShort();

		f.art            	= din.readShort();		//+3			2 !!
		String gbbl;
		try {
			// The Buchung format follows the stream version: from 204 full comma-joined
			// Kennzeichen, from 200 comma-joined blatt names with laufende Nummer "0" and a
			// trailing short, before that one long blatt number and a short. Any exception is
			// rethrown as IOException with its message.
			if  (din.readByte()!=0) {
				if  (KpvIOProperties.RVER >= 204) {
					gbbl = KafPlotIOConstants.readString(din);
					StringTokenizer st = new StringTokenizer(gbbl,",");
					while  (st.hasMoreTokens()) {
						f.addBuchung(Buchungsstelle.parseDatLineKennzeichen(st.nextToken()));
					}
				}
				else if	(KpvIOProperties.RVER >= 200) {
					gbbl = KafPlotIOConstants.readString(din);
					StringTokenizer st = new StringTokenizer(gbbl,",");
					while  (st.hasMoreTokens()) {
						f.addBuchung(new Buchungsstelle(st.nextToken(), "0", 0));
					}
					din.readShort();
				}
				else {
					f.addBuchung(new Buchungsstelle(Long.toString(din.readLong()), Short.toString(din.readShort()), 0));
				}
			}
		}
		catch (Exception e) {
			throw (new IOException(e.getMessage()));
		}

		f.flags             = din.readInt();

		byte b;
		ObjectDecor od;
		// Reads tagged records until a tag that is none of 15, 61, 62, 63 or 110, normally the 0
		// byte writeObject ends with.
		while (true) {
			b=din.readByte();
			if  (b == 15) {			// Linie
    			f.addElement(Linie.readObject(din));
			}
			else if  (b == 61) {	// Text
				od=ObjectText.readObject(din);
				f.addDecor(od);
			}
			else if  (b == 62) {	// Symbol
				od=ObjectSymbol.readObject(din);
				f.addDecor(od);
			} else if  (b == 63)      {	// Linien-Dekor
				od=ObjectLine.readObject(din);
				f.addDecor(od);
			} else if (b == 110) {	// Attribut
				f.setAttribute(KafPlotIOConstants.readString(din), KafPlotIOConstants.readString(din));
			}
 			else {
				break;
			}
		}

	 	return (f);
	}


	/**
	 *  zeichnet das Flurst&uuml;ck
	 */
	public void drawObject(IGraphics dev, boolean fill, boolean select)
	{
		// Nothing is drawn for an invisible record or one outside the viewport.
		if ( !(isVisible() && isViewable(dev.getViewport())) ) {
			return;
		}

		// A selected record always gets fill and outline; otherwise each needs both its general
		// and its Flurstueck switch. The inscription follows its own switch even when selected,
		// and the hash point is drawn only on selection.
		if (select || KafPlotProperties.isFlaecheFillVisible && KafPlotProperties.isFlstFillVisible) drawBackground(dev,fill,select);
		if (select || KafPlotProperties.isFlaechePolyVisible && KafPlotProperties.isFlstPolyVisible) drawForeground(dev,fill,select);
		if (KafPlotProperties.isFlaecheTextVisible) {
			drawInscription(dev,fill,select);
		}
		if (select)	drawHashpoint(dev,fill, select);
	}




	public void drawBackground(IGraphics dev, boolean fill, boolean delete)
	{
		if ( !(isVisible() && isViewable(dev.getViewport())) ) {
			return;
		}

		Graphics g=dev.getGraphics();

		// Picks the fill colour by the global colour mode and returns without drawing when the
		// mode has no value for this record; otherwise the superclass drawBackground is called
		// with that colour set on g.
		switch (KafPlotProperties.getColorSwitch()) {
			case KafPlotProperties.COLOR_FLAECHENABW	:
							double buchFl=getBuchFlaeche();
							double geoFl =getGeoFlaeche();
							// Both areas must be non-zero, which also keeps the percentage from
							// dividing by zero: buch 1000 and geo 1050 give 100 * 50 / 1000 = 5.0.
							if ((buchFl==0) || (geoFl==0)) return;
							g.setColor(KafPlotProperties.aFaColor.getColor(100.0 * (geoFl-buchFl) / buchFl) );
							break;
			case KafPlotProperties.COLOR_FLAECHENFEHLER	:
							double buchFl1=getBuchFlaeche();
							double geoFl1 =getGeoFlaeche();
							if  ((buchFl1==0) || (geoFl1==0)) return;
							g.setColor(KafPlotProperties.aFeColor.getColor(100.0 * (geoFl1-buchFl1) / buchFl1) );
							break;
			case KafPlotProperties.COLOR_FLAECHENDIFF :
							double buchFl2=getBuchFlaeche();
							double geoFl2 =getGeoFlaeche();
							if  ((buchFl2==0) || (geoFl2==0)) return;
							// This mode passes the plain difference, 50 in the same example.
							g.setColor(KafPlotProperties.aFdColor.getColor(geoFl2-buchFl2) );
							break;
			case KafPlotProperties.COLOR_GRUNDBUCH :		// Grundbuch
                        					if  (!hasBuchung()) return;
											// Only the first Buchungsstelle counts: the digits of
											// its blatt, parsed as an int, select the colour.
											g.setColor(KafPlotProperties.aGrColor.getColor(Integer.parseInt(IFormat.getNumbers(Grundbuchblatt.getBlatt(buchung.getGrundbuchblattName())))));
                        					break;
		    case KafPlotProperties.COLOR_NUTZUNG :		// Nutzungsart
                        					if  (getNutzung() <= 0) return;
											g.setColor(KafPlotProperties.aNuColor.getColor(new Integer(getNutzung())));
                        					break;
            case KafPlotProperties.COLOR_FORTFUEHRUNG  :	// Fortf&uuml;hrung
												// Three classes: not a Fortfuehrung F0, a
												// Fortfuehrung without positive teil F1, one with a
												// teil F2.
												if (!isFortfuehrung()) {
				  									g.setColor(KafPlotProperties.aFoColor.getColor("F0"));
				  							}
				  							else   if (teil<=0) {
				  										g.setColor(KafPlotProperties.aFoColor.getColor("F1"));
				  									}
				  									else {
                        								g.setColor(KafPlotProperties.aFoColor.getColor("F2"));
                                                    }
                        					break;
		    case KafPlotProperties.COLOR_LAGE :		// Stra&szlig;e
		    								if  (getLage() == null) return;
											g.setColor(KafPlotProperties.aLaColor.getColor(((Lage)getLage()).getStrasseKey()));
											break;
		    case KafPlotProperties.COLOR_ADRESSE :		// Adresse
		    								if	(getLage() == null) return;
											g.setColor(KafPlotProperties.aAdColor.getColor(((Lage)getLage()).getAdresseKey()));
											break;
		    case KafPlotProperties.COLOR_KARTE    :					 		g.setColor(KafPlotProperties.aKaColor.getColor("F"));
                        					break;
            case KafPlotProperties.COLOR_BACKGROUND	:
            				 g.setColor(IColor.getBrighter(KafPlotProperties.aBgColor.getColor("O"),0.7f));
            				 break;
        	// Outside these modes the record's own colour wins, else standard colour 1.
        	default  :   				if  (getColor()!=null)  g.setColor(getColor());
                        else g.setColor(KafPlotProperties.aStColor.getColor(new Integer(1)));
                        break;
		}

		super.drawBackground(dev , fill, delete);
	}


 	public void drawInscription(IGraphics dev, boolean fill, boolean delete) {
		// Screen and print variants differ only in the fonts drawInscription picks.
		drawInscription(dev, fill, delete, false);		// hier wird nicht gedruckt
	}


	public void printInscription(IGraphics dev, boolean fill, boolean delete) {
		drawInscription(dev, fill, delete, true);		// hier wird gedruckt
	}


	public void drawInscription(IGraphics dev, boolean fill, boolean delete, boolean print) {
		if ( !(isVisible() && isViewable(dev.getViewport())) ) {
			return;
		}

		// delete draws in XOR mode, so painting the same inscription again erases it.
		if (delete){
				dev.setXORMode();
		} else  {
			dev.setPaintMode();
		}

		Graphics g=dev.getGraphics();
		Color col = null;
		boolean changeColor = false;
		Point  p=new Point();

		Font f = print ? pFont : dFont;
		Font fb = print ? pBigFont : dBigFont;
		Font fs = print ? pSmallFont : dSmallFont;
		Toolkit.getDefaultToolkit().getFontMetrics(f);
		Toolkit.getDefaultToolkit().getFontMetrics(fb);
		Toolkit.getDefaultToolkit().getFontMetrics(fs);

		// In background mode, and in Fortfuehrung mode for records that are a Fortfuehrung neither
		// by type nor by flag, every text is later recoloured with col.
		if (KafPlotProperties.getColorSwitch()==KafPlotProperties.COLOR_BACKGROUND) {
			changeColor=true;
			col = KafPlotProperties.aBgColor.getColor("O");
		}
		else if (KafPlotProperties.getColorSwitch()==KafPlotProperties.COLOR_FORTFUEHRUNG) {		// Fortf&uuml;hrung
			if (!isFortfuehrung() && !isFlagFortfuehrung()) {
				changeColor = true;
				col = IColor.getDarker(KafPlotProperties.aFoColor.getColor("F0"), 0.85f);
			}
		}

		Point pp;
		// The label is anchored at the text location if set, else at the object location; when
		// that point lies outside the device or its drawing rectangle only the decors are drawn.
		if  (hasTextLocation()) {
			if (!dev.contains(yt,xt)) {	// draw Decorations
				drawDecors(dev,fill,delete);
				return;
			}
			pp = dev.getGraphicPoint(yt,xt,p);
		}
		else {
			if (!dev.contains(y,x)) {
				drawDecors(dev,fill,delete);
				return;
			}
			pp = dev.getGraphicPoint(new DPoint(y,x),p);
		}
		if  (!dev.getDrawRect().contains(pp)) {
			drawDecors(dev,fill,delete);
			return;
		}

		IInscription ia = new IInscription(pp);
		IInscriptionComponent ic;
		int row    = 0;
		int column = 0;

		// Row 0 carries the identifier chosen by record type; each further block goes into a new
		// row below.
		if (this.isVoid()) {
			if (KafPlotProperties.isFlstTextOldVisible) {
				ia.add(ic = new IInscriptionComponent(getNummer(), 0, 0));		// Nummer
				ic.setForeground(Ebene.getColor(1));
				ic.setFont(f);
			}

		} else if (this.isGemarkung() || this.isFlur()) {
			if  (KafPlotProperties.isFlstTextOldVisible) {
				ia.add(ic = new IInscriptionComponent(getNummer(), 0, 0));
				ic.setForeground(Ebene.getColor(49));
				ic.setFont(fb);
			}
		} else {
			if  (this.isVereinigungStammstueck()) {
				if  (KafPlotProperties.isFlstTextOldVisible) {
					ia.add(ic = new IInscriptionComponent(getZaehlerAsString(), column++, row));			// Stammstueck
					ic.setFont(f);
					ic.setForeground(Ebene.getColor(1));
				}
				if	((KafPlotProperties.isFlstTextNewVisible) && (getVorgabeNummer()!=null) ) {
					ia.add(ic = new IInscriptionComponent(getVorgabeNummerAsString(), column++, row)); 	// Vorgabe-Nr.
					ic.setFont(f);
					ic.setForeground(Ebene.getColor(48));
				}
			} else if (isFlurstueck()) {
				if  (KafPlotProperties.isFlstTextOldVisible) {

					StringBuffer sb = new StringBuffer();
					sb.append(getZaehlerAsString());
					if          (getNenner()>0) {
						sb.append("\t" +getNennerAsString());
					}
					ia.add(ic = new IInscriptionComponent(sb.toString(), column++, row));			// Zaehler, Nenner
					ic.setFont(f);
					ic.setForeground(Ebene.getColor(1));
					// For an Untergang type a second component with the same text is added in the
					// same cell, text hidden and colour 48; its extra argument 1 is passed as is.
					if (FlurstueckArt.isUntergang(this.getArt())) {
						ia.add(ic = new IInscriptionComponent(sb.toString(), 1, column-1, row));			// Zaehler, Nenner
						ic.setFont(f);
						ic.setTextVisible(false);
						ic.setForeground(Ebene.getColor(48));
					}

				}
				if	((KafPlotProperties.isFlstTextNewVisible) && (getVorgabeNummer()!=null) ){
					ia.add(ic = new IInscriptionComponent(getVorgabeNummerAsString(), column++, row)); 	// Vorgabe-Nr.
					ic.setFont(f);
					ic.setForeground(Ebene.getColor(48));
				}

			} else if	(isTeilstueck()) {
				if  (KafPlotProperties.isFlstTextOldVisible) {
					ia.add(ic = new IInscriptionComponent(getTeilAsString(), column++, row));	// Teilstueck
					ic.setFont(f);
					ic.setForeground(Ebene.getColor(48));
				}

				if	((KafPlotProperties.isFlstTextNewVisible) && (getVorgabeNummer()!=null) ){
					ia.add(ic = new IInscriptionComponent(getVorgabeNummerAsString(), column++, row)); 	// Vorgabe-Nr.
					ic.setFont(f);
					ic.setForeground(Ebene.getColor(48));
				}

			}
		}

		// Moves past the identifier row even when nothing was added to it.
		row++;

		// The nutzung row combines abbreviation and "(number)" as the switches allow, e.g. an
		// abbreviation, a space and "(12)"; in Fortfuehrung mode it uses the small font, black for
		// Fortfuehrung records and colour 49 for others.
		if  ((KafPlotProperties.isNutzTextVisible || KafPlotProperties.isNutzNumberVisible)
				&& (getNutzung()>-1)) {
			StringBuffer sb = new StringBuffer();
			if  (KafPlotProperties.isNutzTextVisible) {
				NutzungsArt nu = NutzungsArt.getNutzungsArt(getNutzung());
				if  (nu != null)	sb.append(nu.getAbkuerzung());
			}
			if  (KafPlotProperties.isNutzNumberVisible) {
				if  (sb.length()!=0) {
					sb.append(" ");
				}
				sb.append("(");
				sb.append(getNutzungAsString());
				sb.append(")");
			}
			ia.add(ic = new IInscriptionComponent(sb.toString(), 0, row++));
			if  (KafPlotProperties.getColorSwitch() == KafPlotProperties.COLOR_FORTFUEHRUNG) {
        		ic.setFont(fs);                                                                     // anderes Font
				ic.setForeground (isFortfuehrung() ? Color.black : Ebene.getColor(49));
        	}
			else	{
				ic.setFont(f);
				ic.setForeground(Ebene.getColor(47));
			}
    	}

		// Lage rows: the street key, then the Bezeichnung when present or when the Lage is
		// complete.
		if  (lage!=null) {
			if  (KafPlotProperties.isLageKeyVisible) {    // Stra&szlig;en-Schl&uuml;ssel
				ia.add(ic = new IInscriptionComponent(lage.getStrasseAsString(), 0, row++));
				ic.setFont(f);
				ic.setForeground(KafPlotColor.LAGE);
			}
			if  (KafPlotProperties.isLageTextVisible) {           // Hausnummer, Bezeichnung
				if  (lage.hasBezeichnung() || lage.isComplete())   {
                	ia.add(ic = new IInscriptionComponent(lage.getBezeichnungAsString(), 0, row++));
					ic.setFont(f);
					ic.setForeground(KafPlotColor.LAGE);
				}
			}
		}

		// Area rows appear only when isDetailTextVisible allows; each value is rounded with
		// Math.rint.
		if (isDetailTextVisible()) {
			if  (KafPlotProperties.isAreaBuchVisible) {
					if  (getBuchFlaeche()!=0) {
						ia.add(ic = new IInscriptionComponent(((int)Math.rint(getBuchFlaeche())+" m\u00b2"), 0, row++));
						ic.setFont(f);
                    	ic.setForeground(KafPlotColor.FLAECHE_BUCH);
					}
			}

			if  (KafPlotProperties.isAreaKooVisible) {
					if  (getGeoFlaeche()!=0) {
						ia.add(ic = new IInscriptionComponent((int)Math.rint(getGeoFlaeche())+" m\u00b2", 0, row++));
						ic.setFont(f);
                    	ic.setForeground(KafPlotColor.FLAECHE_KOO);
					}
			}

			// Difference and percent share one row. buch 1000 and geo 1012.4 give a difference of
			// 12.4 shown as "+12 m²" and a percent of 1.24 shown after "+". A "+" is added only
			// above 1, so a difference of 0.6 shows as "1" without sign.
			if  (KafPlotProperties.isAreaDiffVisible || KafPlotProperties.isAreaPercVisible) {
					if ((getBuchFlaeche()!=0) && (getGeoFlaeche()!=0)) {
						double diffdbl = getGeoFlaeche()-getBuchFlaeche();
						double percdbl = 100*(diffdbl)/getBuchFlaeche();
						StringBuffer sb = new StringBuffer();
						if (KafPlotProperties.isAreaDiffVisible) {
							if  (diffdbl>1) {
								sb.append("+");
							}
							sb.append((int)Math.rint(diffdbl));
							sb.append(" ");
							sb.append("m\u00b2 ");
						}
						if  (KafPlotProperties.isAreaPercVisible) {
							if  (percdbl>1) {
								sb.append("+");
							}
							sb.append(IFormat.f_1.format(percdbl));
							sb.append(" %");
						}
						ia.add(ic = new IInscriptionComponent(sb.toString(), 0, row++));
						ic.setFont(f);
						ic.setForeground(KafPlotColor.FLAECHE_DIFF);
					}
			}
		}

		if (ia.getComponentCount()>0) {
			Dimension d=ia.getSize();

			if  (changeColor) {
            	for (int i=0; i<ia.getComponentCount(); i++) {
					ia.getComponent(i).setForeground(col);
				}
			}

			// With a separate text location a leader line runs from the object point to the edge
			// of the block facing it, 3 pixels out: for a block 40 wide whose centre lies more
			// than 20 pixels right of the object point, the line ends 23 pixels left of the
			// centre.
			if  (hasTextLocation()) {
				// Verbindungslinie vom Text zum Objektpunkt
				Point ptl = dev.getGraphicPoint(y,x,new Point());
				int tx =pp.x;
				int ty =pp.y;
				if	((pp.x-d.width/2)>ptl.x) {
					tx-=(d.width /2 + 3);
				}
				else if	((pp.x+d.width /2)<ptl.x) {
					tx+=(d.width /2 + 3);
				}
				if	((pp.y+d.height/2)<ptl.y) {
					ty+=(d.height/2 + 3);
				}
				else if	((pp.y-d.height/2)>ptl.y) {
					ty-=(d.height/2 + 3);
				}
				// The leader line takes the colour of the first component.
				g.setColor(ia.getComponent(0).getForeground());
				g.drawLine(ptl.x,ptl.y, tx,ty);
			}
			// The block is centred on the anchor point using the size measured above.
			ia.setLocation((pp.x-(d.width/2)),(pp.y-(d.height/2)));
			ia.doLayout();
			ia.printComponents(g);
		}

		// Buchung blocks stack below the main block: each new block is placed under ia and then
		// becomes ia, so later entries follow further down, all aligned on the main block's
		// horizontal centre lp.
		if (hasBuchung() && isDetailTextVisible()
				&& (KafPlotProperties.isGbblVisible
					||  KafPlotProperties.isEtNameVisible
					||  KafPlotProperties.isEtAllVisible)) {
			Point lp = ia.getLocation();
        			lp.x+=ia.getSize().width/2;
        			Enumeration enumg = buchungen();

			while  (enumg.hasMoreElements()) {
				Buchungsstelle b = (Buchungsstelle)enumg.nextElement();
				IInscription bia;
				String grundbuchblattName = b.getGrundbuchblattName();

				if  (KafPlotProperties.isGbblVisible) {
					bia = new IInscription();
					// The laufende Nummer is added after a dot unless it is missing or the text
					// "null".
					String i = b.hasLaufendeNummer() && !"null".equals(b.getLaufendeNummer()) ? "."+b.getLaufendeNummer() : "";
        					bia.add(ic = new IInscriptionComponent("[" + IFormat.trimLeft(Grundbuchblatt.getBlatt(grundbuchblattName),'0') +i+"]", 0, 0));
        					ic.setFont(f);
					ic.setForeground((changeColor ? col : KafPlotColor.GRUNDBUCHBLATT));

					Point l1=ia.getLocation();
					Dimension d1 = ia.getSize();
					Dimension d2 = bia.getSize();
					bia.setOrientation(-10);
					bia.setLocation(lp.x-d2.width/2, l1.y+d1.height+5);
					bia.doLayout();
					bia.printComponents(g);
					ia=bia;
                		}

				Grundbuchblatt b1 =(Grundbuchblatt)DataBase.BUCH.get(grundbuchblattName);
				if	(b1!=null) {
					if  ((KafPlotProperties.isEtNameVisible) || KafPlotProperties.isEtAllVisible) {
						bia = new IInscription();
						Enumeration enumb = b1.elements();
						int y=0;
						while  (enumb.hasMoreElements()) {
							int i = 0;
							Name n = (Name)enumb.nextElement();

							// With both owner switches a numbered owner gets its Kennzeichen in
							// column 0 and the name moves to column 1.
							if  (KafPlotProperties.isEtNameVisible) {
								if  (KafPlotProperties.isEtAllVisible)   {
									if  (n.getNummer()>0) {
										bia.add(ic = new IInscriptionComponent(n.getKennzeichenAsString(), 0, y));
										ic.setOrientation(ILocation.NORTHWEST);
										ic.setFont(f);
										ic.setForeground(changeColor ? col : KafPlotColor.EIGENTUM);
										i++;
									}
								}
								StringBuffer sb = new StringBuffer(n.getNameAsString());
								// appendText starts each group on a new line: birth data, then
								// address and Postfach, then Postleitzahl, Ort and Land, each
								// group opened by resetting hasValue to false.
								if  (KafPlotProperties.isEtAllVisible) {
									boolean hasValue = false;
									if (n.hasGeburtName() || n.hasGeburtDatum()) {
										hasValue = appendText(sb, hasValue, "geb.");
									}
									if (n.hasGeburtName()) {
										hasValue = appendText(sb, hasValue, n.getGeburtName());
									}
									if (n.hasGeburtDatum()) {
										hasValue = appendText(sb, hasValue, n.getGeburtDatum());
									}
									hasValue = false;
									if (n.hasAdresse()) {
										hasValue = appendText(sb, hasValue, n.getAdresse());
									}
									if (n.hasPlzPf()) {
										hasValue = appendText(sb, hasValue, n.getPlzPfAsString());
									}
									if (n.hasPostfach()) {
										hasValue = appendText(sb, hasValue, n.getPostfachAsString());
									}
									hasValue = false;
									if (n.hasPostleitzahl()) {
										hasValue = appendText(sb, hasValue, n.getPostleitzahlAsString());
									}
									if (n.hasOrt()) {
										hasValue = appendText(sb, hasValue, n.getOrt());
									}
									if (n.hasLand()) {
										hasValue = appendText(sb, hasValue, n.getLandAsString());
									}
								}
								// The Vertretung always starts its own line, because hasValue is
								// false and the returned flag is not kept.
								if (n.hasVertretung()) {
									boolean hasValue = false;
									appendText(sb, hasValue, n.getVertretung());
								}
								bia.add(ic = new IInscriptionComponent(sb.toString(), i, y));
								ic.setOrientation(ILocation.NORTHWEST);
								ic.setFont(f);
								ic.setForeground(changeColor ? col : KafPlotColor.EIGENTUM);
							}
							y++;
						}
						if  (bia.getComponentCount()>0) {
							Point l1=ia.getLocation();
							Dimension d1 = ia.getSize();
							Dimension d2 = bia.getSize();
							bia.setOrientation(-10);
							// Owner blocks are shifted left by a third of their width rather than
							// centred.
							bia.setLocation(lp.x-d2.width/3, l1.y+d1.height+5);
							bia.doLayout();
							bia.printComponents(g);
							ia=bia;
						}
                		// Zusatz lines, split at ';', are placed directly under the previous
                		// block, left-aligned and without gap.
                		if (KafPlotProperties.isEtAllVisible) {
                    		if (b1.hasZusatz()) {
                        		bia = new IInscription();
								y=0;
								StringTokenizer st = new StringTokenizer(b1.getZusatz(), ";");
                        		while (st.hasMoreTokens()) {
									bia.add(ic = new IInscriptionComponent(st.nextToken(), 0, y));
									ic.setOrientation(ILocation.NORTHWEST);
									ic.setFont(f);
									ic.setForeground(changeColor ? col : KafPlotColor.EIGENTUM);
									y++;
								}
								Point l1=ia.getLocation();
								Dimension d1 = ia.getSize();
								bia.getSize();
								bia.setOrientation(-10);
								bia.setLocation(l1.x, l1.y+d1.height);
								bia.doLayout();
								bia.printComponents(g);
								ia=bia;
							}
						}
					}
				}
			}
        }


		// Decors are drawn only with the symbol switch and outside Fortfuehrung mode, recoloured
		// each time for the current mode; drawDecors does the same when the label itself is not
		// drawn.
		if	(hasDecor() && KafPlotProperties.isNutzSymVisible
					&&	(KafPlotProperties.getColorSwitch()!=KafPlotProperties.COLOR_FORTFUEHRUNG)) {
			Enumeration e = decors();
			while  (e.hasMoreElements()) {
				ObjectDecor od = (ObjectDecor)e.nextElement();

				od.setColor(KafPlotProperties.getColorSwitch()==KafPlotProperties.COLOR_BACKGROUND ? KafPlotProperties.aBgColor.getColor("O") : Ebene.getColor(47));
				od.drawObject(dev ,fill ,delete);
			}
		}
	}

	
	/**
	 * liefert, ob der detaillierte Text des Objektes angezeigt wird
	 */
	private boolean isDetailTextVisible() {
		// If either Fortfuehrung text switch is on, detail text is limited to Fortfuehrung records
		// (Ff switch) and their neighbours (Fn switch); with both off every record shows it.
		if (KafPlotProperties.isFlstTextFfVisible || KafPlotProperties.isFlstTextFnVisible) {
			if (isFortfuehrung()) {
				return KafPlotProperties.isFlstTextFfVisible;
			}
			if (isFFNeighbor()) {
				return KafPlotProperties.isFlstTextFnVisible;
			}
			return false;
		}
		return true;
	}
	
	
	/**
	 * zeichnet die Decorationen
	 */
	private  void drawDecors(IGraphics dev, boolean fill, boolean delete) {
		if	(hasDecor() && KafPlotProperties.isNutzSymVisible
					&&	(KafPlotProperties.getColorSwitch()!=KafPlotProperties.COLOR_FORTFUEHRUNG)) {
			Enumeration e = decors();
			while  (e.hasMoreElements()) {
				ObjectDecor od = (ObjectDecor)e.nextElement();
				od.setColor(KafPlotProperties.getColorSwitch() == KafPlotProperties.COLOR_BACKGROUND ? KafPlotProperties.aBgColor.getColor("O") : Ebene.getColor(47));
				od.drawObject(dev ,fill ,delete);
			}
		}
	}
	
	
	/**
	 * h&auml;ngt einen Text an, der erste Text einer Gruppe beginnt in einer neuen Zeile
	 */
	private static boolean appendText(StringBuffer sb, boolean hasValue, String s) {
		// E.g. with text "NAME" and hasValue false, adding "geb." gives NAME, a line break and
		// "geb." and returns true; adding a birth name next appends it after a space. The caller
		// must keep the returned flag to stay on the same line.
		if (!hasValue) {
			sb.append("\n");
			hasValue = true;
		}
		else {
			sb.append(" ");
		}
		sb.append(s);
		return (hasValue);
	}


	/**
	 * liefert den Objekt-Namen als String zur&uuml;ck
	 */
	public String toString() {
		// Same text as getExceptionableName, which the boundary error messages here also use.
		return (getExceptionableName());
	}

}
