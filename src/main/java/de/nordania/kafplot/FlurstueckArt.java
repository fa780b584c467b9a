/*
 * Encodes cadastral object kinds as integers built from three decimal digits. The hundreds digit
 * holds the kind (GEMEINDE to NUTZUNG), the tens digit a part marker, and the units digit the
 * continuation state. getArt(art, teil, fortf) builds a code, getArt/getTeil/getFortf split it,
 * and the is… predicates test single digits. A static Hashtable, filled once when the class loads,
 * maps chosen codes to display labels, and the lookup works in both directions.
 */
package de.nordania.kafplot;

import java.util.Enumeration;
import java.util.Hashtable;

public final class FlurstueckArt {

	/**
	 * Art der <code>Flurstueck</code>-Objekt-Klasse.
	 */
	public static final int GEMEINDE	= 1;
	public static final int GEMARKUNG	= 2;
	public static final int FLUR		= 3;

	public static final int VEREINIGUNG = 6;
	public static final int FLURSTUECK	= 7;
	public static final int TEILSTUECK	= 8;
	public static final int NUTZUNG		= 9;

	/**
	 * Zustand der Fortfuehrung
	 */
	public static final int FORTF		= 1;
	/**
	 * These are compared with the units digit. isStammTeilstueck compares UNTERGANG with the tens
	 * digit instead.
	 */
	public static final int UNTERGANG	= 9;
	
	/**
	 * Objektart ohne Namen
	 */
	public static final int	OHNE		= 0;

	/**
	 * Full codes follow getArt(art, teil, fortf); for example, FST_M_TST 781 = 7*100 + 8*10 + 1,
	 * which is kind FLURSTUECK, part 8, state FORTF.
	 */
	public static final int	GMK			= 200;	// Gemarkung
	public static final int	FLR			= 300;	// Flur

	public static final int	VST_O		= 601;	// Vereinigung
	public static final int	VST_M_TST	= 681;	// Vereinigung mit Teilstuecken
	public static final int	VST_M_NST	= 691;	// Vereinigung mit Nutzungen

	/**
	 * FST 700 has units digit 0, so isFortfuehrung is false. FST_U 709 has units digit 9, so
	 * isUntergang is true and isStammstueck is false.
	 */
	public static final int	FST			= 700;	// Flurstueck ohne Fortfuehrung
	public static final int	FST_U		= 709;	// Flurstueck offen (wird vereinigt...)
	public static final int	FST_O		= 701;	// Flurstueck
	public static final int	FST_M_TST	= 781;	// Flurstueck mit Teilstuecken
	public static final int	FST_M_NST	= 791;	// Flurstueck mit Nutzungen

	public static final int	TST_O		= 801;	// Teilstueck
	public static final int	TST_M_NST	= 891;	// Teilstueck mit Nutzungen

	public static final int	NST_O		= 901;	// Nutzungsartenteil


	private static final String	OHNE_STRING =			"ohne Namen";
	private static final String GMK_STRING =			"Gemarkung";
	private static final String FLR_STRING =			"Flur";
	private static final String VST_O_STRING =			"Vereinigung";
	private static final String VST_M_TST_STRING =		"Vereinigung mit Teilstücken";
	private static final String VST_M_NST_STRING =		"Vereinigung mit Nutzungen";
	private static final String FST_STRING =			"Flurstück ohne Fortf.";
	private static final String FST_U_STRING =			"Flurstück (wird vereinigt)";
	private static final String FST_O_STRING =			"Flurstück";
	private static final String FST_M_TST_STRING =		"Flurstück mit Teilstücken";
	private static final String FST_M_NST_STRING =		"Flurstück mit Nutzungen";
	private static final String TST_O_STRING =			"Teilstück";
	private static final String TST_M_NST_STRING =		"Teilstück mit Nutzungen";
	private static final String NST_O_STRING =			"Nutzung";

	/**
	 * Keys are Integer codes and values are labels. It is filled only by the static block, so
	 * getArtString gives null for any code that is not listed, such as 702.
	 */
	private static final Hashtable	ARTEN = new Hashtable();

	static {
		ARTEN.put(new Integer(OHNE),		OHNE_STRING);

		ARTEN.put(new Integer(GMK),			GMK_STRING);
		ARTEN.put(new Integer(FLR),			FLR_STRING);

		ARTEN.put(new Integer(VST_O),		VST_O_STRING);
		ARTEN.put(new Integer(VST_M_TST),	VST_M_TST_STRING);
		ARTEN.put(new Integer(VST_M_NST),	VST_M_NST_STRING);

		ARTEN.put(new Integer(FST),			FST_STRING);
		ARTEN.put(new Integer(FST_U),		FST_U_STRING);
		ARTEN.put(new Integer(FST_O),		FST_O_STRING);
		ARTEN.put(new Integer(FST_M_TST),	FST_M_TST_STRING);
		ARTEN.put(new Integer(FST_M_NST),	FST_M_NST_STRING);

		ARTEN.put(new Integer(TST_O),		TST_O_STRING);
		ARTEN.put(new Integer(TST_M_NST),	TST_M_NST_STRING);

		ARTEN.put(new Integer(NST_O),		NST_O_STRING);
	}



	/**
	 * Auf diese Weise erstellt man den Code einer Art.
	 */
	public static int getArt(int art, int teil, int fortf) {
		// There is no range check, so teil or fortf above 9 carries into higher digits. For
		// example, getArt(7, 0, 12) gives 712, which decodes as teil 1, fortf 2.
		return art * 100 + teil * 10 + fortf;
	}


	/**
	 * Liefert die Art (Hunderterstelle) des Codes.
	 */
	public static final int getArt(int code) {
		// Integer division drops tens and units: 781 / 100 = 7.
		return code / 100;
	}


	/**
	 * Liefert den Teil (Zehnerstelle) des Codes.
	 */
	public static final int getTeil(int code) {
		// 781 / 10 = 78, and 78 % 10 = 8.
		return (code / 10) % 10;
	}


	public static final int getFortf(int code) {
		return code % 10;
	}

	
	/**
	 * Setzt die Fortfuehrung eines Codes.
	 */
	public static final int setFortf(int code, int fortf) {
		// Only the units digit changes: setFortf(781, 9) rebuilds 7*100 + 8*10 + 9 = 789.
		return getArt(getArt(code), getTeil(code), fortf);
	}


	/**
	 * Ist einer Fortführung zu eigen.
	 */
	public static boolean isFortfuehrung(int art) {
		// Any nonzero units digit counts, not only FORTF, so 701 and 709 are true and 700 is
		// false.
		return getFortf(art) != OHNE;
	}


	/**
	 * Ein Stammstück ist ein Flurstück, das nicht untergeht, oder ein
	 * Vereinigungsflurstück.
	 */
	public static boolean isStammstueck(int art) {
		// && binds before ||, so any VEREINIGUNG code qualifies whatever its units digit: 709
		// gives false, 701 true, 609 true.
		return isFlurstueck(art) && ! isUntergang(art) || isVereinigungstueck(art);
	}


	public static boolean isStammTeilstueck(int art) {
		// Tests the tens digit, unlike isUntergang: TST_M_NST 891 has tens digit 9 and gives true,
		// while TST_O 801 gives false.
		return isTeilstueck(art) && getTeil(art) == UNTERGANG;
	}


	/**
	 * Ist das Stück ein Untergangsstück.
	 */
	public static boolean isUntergang(int art) {
		return getFortf(art) == UNTERGANG;
	}


	/**
	 * Ist das Stück teilbar?
	 */
	public static boolean isTeilbar(int art) {
		return getTeil(art) > 0;
	}


	public static boolean isGemarkung(int art) {
		return getArt(art) == GEMARKUNG;
	}


	public static boolean isFlur(int art) {
		return getArt(art) == FLUR;
	}


	/**
	 * Ist die Art ein abstraktes Flurstück - dazu gehört alles bis zur
	 * Nutzungsart.
	 */
	public static boolean isAbstractFlurstueck(int art) {
		// Only > is tested, so hundreds digits 4 to 9, and higher ones too, give true; GEMEINDE,
		// GEMARKUNG and FLUR give false.
		return getArt(art) > FLUR;
	}


	public static boolean isVereinigungstueck(int art) {
		return getArt(art) == VEREINIGUNG;
	}


	public static boolean isFlurstueck(int art) {
		return getArt(art) == FLURSTUECK;
	}


	public static boolean isTeilstueck(int art) {
		return getArt(art) == TEILSTUECK;
	}


	public static boolean isNutzung(int art) {
		return getArt(art) == NUTZUNG;
	}


	/**
	 * Liefert den Namen der Art des Objekts.
	 */
	public static final String getArtName(int art) {
		// Switches on the hundreds digit only, so 701 and 781 both give "Flurstück"; digits 0, 4
		// and 5 fall through to the generic label.
		switch (getArt(art)) {
			case GEMEINDE:			return "Gemeinde";
			case GEMARKUNG:			return "Gemarkung";
			case FLUR:				return "Flur";
	
			case VEREINIGUNG:		return "Vereinigung";
			case FLURSTUECK:		return "Flurstück";
			case TEILSTUECK:		return "Teilstück";
			case NUTZUNG:			return "Nutzungsart";

		}
		return "Katasterobjekt";
	}


	public static String getArtString(int art) {
		// Exact code lookup that returns null when the code has no entry.
		return (String)ARTEN.get(new Integer(art));
	}


	public static int getArt(String artStr) {
		if (artStr != null) {
			// Scans every key and compares labels; the labels are distinct, so at most one code
			// matches. A null or unknown label gives -1.
			Enumeration arten = ARTEN.keys();
			while (arten.hasMoreElements()) {
				Integer art = (Integer)arten.nextElement();
				if (artStr.equals(ARTEN.get(art)))
					return art.intValue();
			}
		}
		return -1;
	}


	/**
	 * Alle Arten aufführen.
	 */
	public static Enumeration arten() {
		// Keys come in Hashtable iteration order, not numeric order.
		return ARTEN.keys();		
	}


	/**
	 * Alle Arten-Strings aufführen.
	 */
	public static Enumeration artenStrings() {
		return ARTEN.elements();		
	}

}
