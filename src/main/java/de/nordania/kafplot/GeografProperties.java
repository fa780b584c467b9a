/*
 * Keeps process-wide static settings for turning KafPlot data into Geograf output: point and line
 * key mappings, export flags, default ebene and art values, Geograf and Riss file names, the
 * suffix (NK) rules for point numbers, and ALKIS art entries. load reads a configuration stream
 * line by line and passes each line, by its first letter, to readPunkt, readLinie, readVar or
 * readAlkis, which fill the shared fields. Callers then use getGrafKey, getPunktNummer and the
 * getArt/getArten family, which fall back to less specific keys when no exact entry exists. load
 * clears only P_GRAF, L_GRAF and T_GRAF, so variables and ALKIS entries from an earlier load stay
 * in effect.
 */
package de.nordania.kafplot;

import de.nordania.awt.IException;
import de.nordania.kataster.KatasterStatus;
import de.nordania.text.DecimalFormat;
import de.nordania.text.GeoNumberFormat;
import de.nordania.text.NumberFormat;

import java.io.IOException;
import java.io.InputStream;
import java.io.LineNumberReader;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

public class GeografProperties {

/**
 * Maps a KafPlot point ArtKey to a Geograf ArtKey; readPunkt fills it and getKey searches it, with
 * keys compared through ArtKey's own equals and hashCode.
 */
private static Hashtable P_GRAF = new Hashtable ();
/**
 * Same mapping for lines, filled by readLinie; getKey compares a table with this one by reference
 * to choose DEFAULT_LA instead of DEFAULT_PA as the fallback art.
 */
private static Hashtable L_GRAF = new Hashtable ();
private static Hashtable T_GRAF = new Hashtable ();

/**
 * getKey returns these when no mapping matches; the DefaultEb, DefaultPa and DefaultLa variables
 * set the first three, and the setters can set all four.
 */
private static int		DEFAULT_PA = 0;
private static int		DEFAULT_LA = 0;
private static int		DEFAULT_TA = 0;
private static int		DEFAULT_EB = 0;

private static boolean	withArt = true;
private static boolean	withEbene = true;
private static boolean	oskaModus = false;
/**
 * Minimum length handed to Punkt.buildKatNr for cadastral numbers; the AmtlNummer variable sets it
 * through PunktNummer.getLengthOfProperty.
 */
private static int		amtNrModus = 0;
/**
 * When non-null, local (non-cadastral) numbers go through its getNummer before formatting; a
 * LokalNummer value above zero creates one, and zero or less clears it.
 */
private static NummerZuschlag lokNrZuschlag = null;

// Notationen
private static String		grafArtFile = "s500.art";
/**
 * These default names can each be replaced by the matching v-line variable: GrafArt, GrafSym,
 * GrafPen, GrafMac, GrafCol, RissArt and RissSym.
 */
private static String		grafSymFile = "din.sym";
private static String		grafPenFile = "plotter.pen";
private static String		grafMacFile = "geograf.mde";
private static String		grafColFile = "g_color.col";
private static String		rissArtFile = "s500.art";
private static String		rissSymFile = "din1.sym";

// NK-Sätze
private static final int    NK_OHNE = 0;
/**
 * Codes for what the number suffix shows: the point art, the vermarkung art or the ebene of the
 * current point parameter; NK_OHNE means no suffix.
 */
private static final int    NK_PA   = 1;
private static final int    NK_VAT  = 2;
private static final int    NK_EB   = 3;
// großgrafics
private static final int 	NK_GGPA = 11;
/**
 * These two codes take the art or ebene of the Geograf key found by getGrafKey instead of the raw
 * KafPlot value.
 */
private static final int 	NK_GGEB = 12;

// NK-Satz Trennzeichen
private static char nkDelim = 0;
// NK-Satz Inhalte
private static int	lokalNkValue = 0;
/**
 * Suffix codes for local and cadastral numbers, chosen by parseNkValue from LokalNummerNK and
 * AmtlNummerNK; they stay NK_OHNE until such a variable is read.
 */
private static int	amtlNkValue  = 0;
// NK Formate
private static NumberFormat lokalNkFormat = null;
/**
 * Formats paired with the codes above; each one is set right after its code in the same readVar
 * branch.
 */
private static NumberFormat amtlNkFormat  = null;

// ALKIS
private static final Hashtable<AlkisEntry, String> alkisEntries = new Hashtable<>();
/**
 * Becomes true after a load that leaves at least one ALKIS entry; nothing here sets it back to
 * false.
 */
private static boolean hasAlkisDefs = false;

// GeografArt Eigenschaften
public static final int	GEO_PK	= 1;
public static final int	GEO_LI	= 2;
public static final int	GEO_TX	= 3;
public static final int	GEO_OO	= 4;
public static final int	GEO_AA	= 5;

/**
 * Object-art codes stored in AlkisEntry.art for entries that are not points: FLST, GEB, NUTZ, BODS
 * and TOP.
 */
public static final int	ART_FLST	= 100;
public static final int	ART_GEB		= 200;
public static final int	ART_NUTZ	= 300;
public static final int	ART_BODS	= 400;
public static final int	ART_TOP		= 500;

/**
 * Type codes for AlkisEntry.typ, grouped by tens: vermarkung, Flur up to Land, number and name,
 * and use kinds.
 */
public static final int	TYP_MARKE	= 11;
public static final int	TYP_OHNE	= 12;
public static final int	TYP_FLUR	= 21;
public static final int	TYP_GMK		= 22;
public static final int	TYP_GMD		= 23;
public static final int	TYP_KREIS	= 24;
public static final int	TYP_BEZ		= 25;
public static final int	TYP_LAND	= 26;
public static final int	TYP_NR		= 31;
public static final int	TYP_NAME	= 32;
public static final int	TYP_WHS		= 41;
public static final int	TYP_WI		= 42;
public static final int	TYP_OEF		= 43;

/**
 * Status codes in AlkisEntry.sta; 0 means neither inserted nor deleted.
 */
public static final int	STA_INSERT	= 1;
public static final int	STA_DELETE	= 2;

/**
 * Lagegenauigkeit classes returned by AlkisEntry.createLgc; 0 means that none of the rules
 * applied.
 */
public static final int	LGC_1  = 1;
public static final int	LGC_2  = 2;
public static final int	LGC_3  = 3;
public static final int	LGC_4  = 4;
public static final int	LGC_5  = 5;
public static final int	LGC_6  = 6;

//Einstellen des Export-Modus

public static void setArtExport (boolean yes) {
	withArt = yes;
}
public static boolean getArtExport () {
	return withArt;
}

public static void setEbeneExport (boolean yes) {
	withEbene = yes;
}
public static boolean getEbeneExport () {
	return withEbene;
}

public static void setOskaModus (boolean yes) {
	oskaModus = yes;
}
public static boolean isOskaModus () {
	return oskaModus;
}

public static void setAmtNrModus (int minLength) {
	amtNrModus = minLength;
}
public static int getAmtNrModus () {
	return amtNrModus;
}

public static void setLokalNrZuschlag (NummerZuschlag z) {
	lokNrZuschlag = z;
}
public static NummerZuschlag getLokalNrZuschlag () {
	return lokNrZuschlag;
}

public static boolean hasLokalNkValue () {
	return (lokalNkValue != NK_OHNE);
}
public static int getLokalNkValue () {
	return lokalNkValue;
}

public static NumberFormat getLokalNkFormat () {
	return lokalNkFormat;
}

public static boolean hasAmtlNkValue () {
	return (amtlNkValue != NK_OHNE);
}
public static int getAmtlNkValue () {
	return amtlNkValue;
}

public static NumberFormat getAmtlNkFormat () {
	return amtlNkFormat;
}

/**
 * nkDelim stays char 0 until an NKDelim variable is read, so 0 doubles as "no delimiter" and
 * cannot itself be configured.
 */
public static boolean hasNkDelim () {
	return (nkDelim != 0);
}
public static char getNkDelim () {
	return nkDelim;
}

public static void setDefaultEbene (int ebene) {
	DEFAULT_EB = ebene;
}

public static void setDefaultPunktArt (int punktArt) {
	DEFAULT_PA = punktArt;
}

public static void setDefaultLinieArt (int linieArt) {
	DEFAULT_LA = linieArt;
}

public static void setDefaultTextArt (int textArt) {
	DEFAULT_TA = textArt;
}

public static int getDefaultEbene () {
	return DEFAULT_EB;
}

public static int getDefaultPunktArt () {
	return DEFAULT_PA;
}

public static int getDefaultLinieArt () {
	return DEFAULT_LA;
}

public static int getDefaultTextArt () {
	return DEFAULT_TA;
}

public static String getGrafArtFileName () {
	return grafArtFile;
}

public static String getGrafSymFileName () {
	return grafSymFile;
}

public static String getGrafPenFileName () {
	return grafPenFile;
}

public static String getGrafMacFileName () {
	return grafMacFile;
}

public static String getGrafColFileName () {
	return grafColFile;
}

public static String getRissArtFileName () {
	return rissArtFile;
}

public static String getRissSymFileName () {
	return rissSymFile;
}

/**
 * An IOException from any line parser stops reading and is rethrown with the current line number
 * in front; lines read earlier from the same stream stay applied.
 */
public static void load (InputStream inStream) throws IOException {
LineNumberReader r = null;

	try {
		r = PropertyLoader.createReader (inStream);

		// Tabellen
		P_GRAF.clear();
		// The mapping tables start empty on every load, so the duplicate checks in readPunkt and
		// readLinie only see the current stream; the other settings are not reset.
		L_GRAF.clear();
		T_GRAF.clear();

		// Zeilen einlesen
		String line;
		while ((line = r.readLine()) != null) {
			// Kommentar entfernen
			line = line.trim();
			// Everything from the first '#' onward is a comment, so '#' can never appear inside a
			// key or value.
			int comment = line.indexOf ('#');
			if (comment >= 0) {
				line = line.substring (0, comment).trim();
			}
			// nur Eigenschaften
			if (line.length() == 0) {
				continue;
			}
			// Dispatch on the first character: "P1.2=3.4" goes to readPunkt and "VGrafArt=x.art"
			// goes to readVar. Lines starting with any other character, including a lowercase 'a',
			// are skipped silently.
			switch (line.charAt (0)) {
				case 'p':
				case 'P':
					readPunkt (line);
					break;
				case 'l':
				case 'L':
					readLinie (line);
					break;
				case 'v':
				case 'V':
					readVar (line);
					break;
				case 'A':
					readAlkis (line);
					break;
			}
		}
	}
	catch (IOException e) {
		// r is null only when createReader itself failed; in that case 0 is reported as the line.
		throw new IOException ("Fehler in Zeile: "+ (r != null ? r.getLineNumber() : 0) +"\n"+ e.getMessage());
	}
	// This is reached only when the whole stream parsed; entries from a previous load also count,
	// because alkisEntries is never cleared.
	if (alkisEntries.size() > 0) {
		hasAlkisDefs = true;
	}
}

public static boolean hasAlkisDefs () {
	return hasAlkisDefs;
}

/**
 * The point key uses the ebene, the modified point art and the modified vermarkung art as its
 * symbol, and the symbol is the part getKey drops first.
 */
public static ArtKey getGrafKey (PunktParameter pp) {
	return getKey (new ArtKey (pp.getEb(), pp.getModPa(), pp.getModVa()), P_GRAF);
}

/**
 * Line keys are built from the ebene and the line art only.
 */
public static ArtKey getGrafKey (Linie L) {
	return getKey (new ArtKey (L.getEb(), L.getLa()), L_GRAF);
}

/**
 * Gibt den GeografKey für einen KafPlotKey.
 * Ohne genaue Übereinstimmung werden schrittweise Symbol, Art und Ebene ignoriert.
 */
private static ArtKey getKey (ArtKey key, Hashtable table) {
// Fallback order: exact key, then no symbol, then no art, then symbol again without art, then the
// same four variants with the ebene ignored. A more specific table entry always wins over a less
// specific one. If nothing matches, a new key built from DEFAULT_EB and DEFAULT_LA (line table) or
// DEFAULT_PA (otherwise) is returned, so the result is never null.
ArtKey result = null;

	// Arbeitskopie des Schlüssels
	ArtKey testKey = new ArtKey (key.getEbene(), key.getArt(), key.getSymbol());

	// Genaue Übereinstimmung
	if ((result = (ArtKey)table.get(testKey)) != null) {
		return result;
	}

	// ohne Symbol
	testKey.setSymbol (ArtKey.IGNORE);
	if ((result = (ArtKey)table.get(testKey)) != null) {
		return result;
	}

	testKey.setArt (ArtKey.IGNORE);
	if ((result = (ArtKey)table.get(testKey)) != null) {
		return result;
	}

	// Art stays ignored while the symbol comes back, so an ebene-plus-symbol entry is found only
	// after an ebene-only entry has missed.
	testKey.setSymbol (key.getSymbol());
	if ((result = (ArtKey)table.get(testKey)) != null) {
		return result;
	}

	// ohne Ebene
	testKey.setEbene (ArtKey.IGNORE);
	// From here on the ebene stays ignored, while art and symbol are restored and dropped again in
	// turn.
	if ((result = (ArtKey)table.get(testKey)) != null) {
		return result;
	}

	testKey.setArt (key.getArt());
	if ((result = (ArtKey)table.get(testKey)) != null) {
		return result;
	}

	testKey.setSymbol (ArtKey.IGNORE);
	if ((result = (ArtKey)table.get(testKey)) != null) {
		return result;
	}

	// With all three ignored, a catch-all table entry, if there is one, wins over the built-in
	// defaults.
	testKey.setArt (ArtKey.IGNORE);
	if ((result = (ArtKey)table.get(testKey)) != null) {
		return result;
	}

	// Defaults
	return new ArtKey (DEFAULT_EB, (table == L_GRAF ? DEFAULT_LA : DEFAULT_PA));
}

/**
 *	Gibt den String für einen Punkte zurück
 *  Dabei wird die aktuelle Punkteigenschaft berücksichtigt.
 */
public static String getPunktNummer (Punkt P) {
// Builds the printed point number; an NK suffix can be added only to numbered points, never to the
// "#" form.
StringBuffer nr = new StringBuffer (15);

	// Numbers of zero or below print as "#" plus the absolute value: -42 gives "#42" and 0 gives
	// "#0".
	if (P.nr <= 0) {
		nr.append ("#").append (Math.abs (P.nr));
	}
	else if (P.isKatasterPunkt()) {
		// Katasternummer
		nr.append (GeoNumberFormat.nr.format (P.buildKatNr (getAmtNrModus())).toString());

		// Cadastral points get a suffix only when AmtlNummerNK was configured. For example, with
		// NKDelim "/" and AmtlNummerNK=PA2, a modified point art of 5 gives the number, then "/",
		// then the formatted 5.
		if (hasAmtlNkValue ()) {
			if (hasNkDelim ()) {
				nr.append (getNkDelim());
			}
			nr.append (getNkValue (P));
		}
	}
	else {
		NummerZuschlag z = getLokalNrZuschlag();

		// Without a NummerZuschlag the raw local number is formatted; with one, its getNummer
		// result is formatted instead.
		if (z == null) {
			nr.append (GeoNumberFormat.nr.format (P.getNr ()).toString());
		}
		else {
			nr.append (GeoNumberFormat.nr.format (z.getNummer (P.getNr ())).toString());
		}

		// Local points use the separate LokalNummerNK setting but share the same delimiter.
		if (hasLokalNkValue ()) {
			if (hasNkDelim ()) {
				nr.append (getNkDelim());
			}
			nr.append (getNkValue (P));
		}
	}

	return nr.toString();
}

/**
 *	Berechnet den Wert für den Nummernkandidatensatz (NK-Satz)
 */
public static String getNkValue (Punkt P) {
// Picks the code and format by the point's kind, cadastral or local, which matches the branch
// getPunktNummer took.
int nkVal = NK_OHNE;
NumberFormat nkForm = null;

	// passenden NK-Modus auswählen
	if (P.isKatasterPunkt()) {
		nkVal = amtlNkValue;
		nkForm = amtlNkFormat;
	}
	else {
		nkVal = lokalNkValue;
		nkForm = lokalNkFormat;
	}

	// aktuelle Punkteigenschaft abrufen
	PunktParameter pp = P.getParameter (1);

	// Uses parameter 1, the current property. NK_GGPA and NK_GGEB format the art or ebene of the
	// Geograf key, which getKey never leaves null. NK_OHNE or an unknown code falls through to
	// null; getPunktNummer calls this only after checking that the code is not NK_OHNE.
	switch (nkVal) {
		case NK_PA:
			return nkForm.format (pp.getModPa()).toString();
		case NK_GGPA:
			return nkForm.format (getGrafKey (pp).getArt()).toString();

		case NK_VAT:
			return nkForm.format (pp.getModVa()).toString();

		case NK_EB:
			return nkForm.format (pp.getModEb()).toString();
		case NK_GGEB:
			return nkForm.format (getGrafKey (pp).getEbene()).toString();
	}
	return null;
}

/**
 *	Liest einen Punktart aus einem String
 */
private static void readPunkt (String input) throws IOException {
	// Drops the leading p/P; the text before '=' is the KafPlot key, the next token is the Geograf
	// key, and any further token is ignored.
	StringTokenizer st = new StringTokenizer (input.substring (1), "=#");
	if (st.countTokens() < 2) {
		throw new IOException ("Geograf-Angaben fehlen");
	}

	try {
		// KafPlot-Eigenschaften
		ArtKey key = ArtKey.parseArtKey (st.nextToken());

		// auf doppelte Einträge testen
		if (P_GRAF.get (key) != null) {
			// A repeated KafPlot key aborts the load instead of replacing the entry; the check
			// runs before the Geograf side is parsed.
			throw new IOException ("KafPlot-Art \""+ key.toString() +"\" ist doppelt vergeben");
		}

		// Geograf-Eigenschaften
		ArtKey val = ArtKey.parseArtKey (st.nextToken());

		// A null Geograf key leaves the KafPlot key unmapped, so a later line may still define it.
		if (val != null) {
			P_GRAF.put (key, val);
		}
	}
	catch (NumberFormatException e) {
		// Number errors from ArtKey parsing become IOExceptions, so load can add the line number.
		throw new IOException (e.getMessage());
	}
}

/**
 *	Liest einen Linienart aus einem String
 */
private static void readLinie (String input) throws IOException {
	// Same format and rules as readPunkt, but entries go to L_GRAF and duplicates are checked only
	// there.
	StringTokenizer st = new StringTokenizer (input.substring (1), "=#");
	if (st.countTokens() < 2) {
		throw new IOException ("Geograf-Angaben fehlen");
	}

	try {
		// KafPlot-Eigenschaften
		ArtKey key = ArtKey.parseArtKey (st.nextToken());

		// auf doppelte Einträge testen
		if (L_GRAF.get (key) != null) {
			throw new IOException ("KafPlot-Art \""+ key.toString() +"\" ist doppelt vergeben");
		}

		// Geograf-Eigenschaften
		ArtKey val = ArtKey.parseArtKey (st.nextToken());

		if (val != null) {
			L_GRAF.put (key, val);
		}
	}
	catch (NumberFormatException e) {
		throw new IOException (e.getMessage());
	}
}

private static void readVar (String var) throws IOException {
// For example, "V GrafArt = s500.art" yields the id "GrafArt" and the value "s500.art" after
// trimming; "VGrafArt=" leaves only one token and fails.
StringTokenizer st = new StringTokenizer (var.substring (1), "=#");
	if (st.countTokens() < 2) {
		throw new IOException ("Wert fehlt");
	}

String id = null, val = null;

	try {
		// Variablenname
		id = st.nextToken().trim();
		// Wert
		val = st.nextToken().trim();

		// Names are matched case-insensitively; values are stored as written.
		if (id.equalsIgnoreCase ("GrafArt")) {
			grafArtFile = val;
		}
		else if (id.equalsIgnoreCase ("GrafSym")) {
			grafSymFile = val;
		}
		else if (id.equalsIgnoreCase ("GrafPen")) {
			grafPenFile = val;
		}
		else if (id.equalsIgnoreCase ("GrafMac")) {
			grafMacFile = val;
		}
		else if (id.equalsIgnoreCase ("GrafCol")) {
			grafColFile = val;
		}
		else if (id.equalsIgnoreCase ("RissArt")) {
			rissArtFile = val;
		}
		else if (id.equalsIgnoreCase ("RissSym")) {
			rissSymFile = val;
		}
		else if (id.equalsIgnoreCase ("LokalNummer")) {
			// Any integer above zero turns on a NummerZuschlag; a value that is not a number fails
			// with "Ungültiger Wert".
			lokNrZuschlag = (Integer.parseInt (val) > 0
								? new NummerZuschlag()
								: null);
		}
		else if (id.equalsIgnoreCase ("AmtlNummer")) {
			amtNrModus = PunktNummer.getLengthOfProperty (val);
		}
		else if (id.equalsIgnoreCase ("Ebene")) {
			// "Ebene" and "Art" switch the export flags: values above 0 turn them on, and 0 or
			// negative values turn them off.
			setEbeneExport (Integer.parseInt(val) > 0);
		}
		else if (id.equalsIgnoreCase ("Art")) {
			setArtExport (Integer.parseInt(val) > 0);
		}
		else if (id.equalsIgnoreCase ("DefaultEb")) {
			setDefaultEbene (Integer.parseInt(val));
		}
		else if (id.equalsIgnoreCase ("DefaultPa")) {
			setDefaultPunktArt (Integer.parseInt(val));
		}
		else if (id.equalsIgnoreCase ("DefaultLa")) {
			setDefaultLinieArt (Integer.parseInt(val));
		}
		else if (id.equalsIgnoreCase("NKDelim")) {
			// The value must be exactly one character between double quotes, for example "/" in
			// quotes sets '/'; a blank between the quotes survives the trim.
			if (val.length() != 3 || val.charAt(0) != '"' || val.charAt(2) != '"') {
				throw new IOException ("Der Wert der Variablen NKDelim entspricht nicht dem vorgesehenen Format");
			}
			nkDelim = val.charAt(1);
		}
		else if (id.equalsIgnoreCase("LokalNummerNK")) {
			// The code and the format come from the same value: "PA3" gives NK_PA and a format
			// limited to 3 integer digits.
			lokalNkValue = parseNkValue(val);
			lokalNkFormat = parseNkFormat(val);
		}
		else if (id.equalsIgnoreCase("AmtlNummerNK")) {
			amtlNkValue = parseNkValue(val);
			amtlNkFormat = parseNkFormat(val);
		}
		else {
			// An unknown name aborts the load instead of being ignored.
			throw new IOException ("Unbekannte Variable: "+ id);
		}
	}
	catch (NumberFormatException e) {
		// An IException from a called converter keeps its own message.
		throw new IOException ("Ungültiger Wert");
	} catch (IException e) {
		throw new IOException (e.getMessage());
	}
}

/**
 *	Liest den Wertteil für den Nummernkandidatensatz (NK-Satz)
 */
private static int parseNkValue (String val) throws IOException {
// Reads the prefix of non-digits: "GGEB4" gives "GGEB". The prefix is checked for equality, so the
// order of the checks does not matter.
int i = 0;

	// Kennung suchen
	while (i < val.length() && !Character.isDigit (val.charAt (i))) {
		i++;
	}
	val = val.substring (0, i);

	// Kennung auswerten
	if (val.equalsIgnoreCase ("PA")) {
		return NK_PA;
	}
	if (val.equalsIgnoreCase ("EB")) {
		return NK_EB;
	}
	if (val.equalsIgnoreCase ("VAT")) {
		return NK_VAT;
	}
	if (val.equalsIgnoreCase ("GGPA")) {
		return NK_GGPA;
	}
	if (val.equalsIgnoreCase ("GGEB")) {
		return NK_GGEB;
	}

	// unbekannte Kennung: Abbruch
	throw new IOException ("unbekannter Wert im Format: "+ val);
}

/**
 *	Liest das Format für den Nummernkandidatensatz (NK-Satz)
 */
private static NumberFormat parseNkFormat (String val) throws IOException {
NumberFormat result = null;
int i = 0;

	// Zahl suchen
	while (i < val.length() && !Character.isDigit (val.charAt (i))) {
		i++;
	}
	// Skips the prefix and parses the rest as a digit count. "PA2" gives 2 and the pattern "#".
	// "PA02" starts with "0", gives 2, and uses GeoNumberFormat.getChars('0', 2) as the pattern
	// with a format width of 2. A value with no digits, such as "PA", leaves an empty string and
	// fails with an IOException.
	val = val.substring (i);

	// Format erzeugen
	try {
		i = Integer.parseInt (val);
		result = new DecimalFormat (val.startsWith ("0")? GeoNumberFormat.getChars ('0',i) : "#");

		if (val.startsWith ("0")) {
			((DecimalFormat)result).setFormatWidth (i);
		}
	}
	catch (NumberFormatException e) {
		// ungültige Zahl: Abbruch
		throw new IOException ("ungültiger Wert im Format: "+ val);
	}
	// maximale Anzahl der Ziffern begrenzen, wegen der Werte
	result.setMaximumIntegerDigits (i);

	return result;
}

/**
 *	Liest einen ALKIS-Eintrag in die Hashtabelle
 */
private static void readAlkis (String input) throws IOException {
	// alles UpperCase
	input = input.toUpperCase();
	// Kennung ALKIS prüfen
	if (!input.startsWith ("ALKIS.")) {
		throw new IOException ("unbekannte Kennung");
	}
	// Kennung entfernen
	input = input.substring (6);

	// Zuweisung prüfen
	int i = input.indexOf ('=');
	if (i < 0) {
		throw new IOException ("Zuweisung '=' fehlt");
	}
	// Example: "Alkis.l.flst.flur = 12.3" is upper-cased first, which gives the key "L.FLST.FLUR"
	// and the value "12.3"; only the first '=' splits the line.
	String key = input.substring (0, i).trim();
	String val = input.substring (i + 1).trim();

	// auf "Leerstelle" prüfen
	if (key.length() == 0) {
		throw new IOException ("Schlüssel fehlt");
	}
	if (val.length() == 0) {
		throw new IOException ("Zuweisung fehlt");
	}

	// Wert auswerten
	if (!isGgValid(val)) {
		throw new IOException ("ungültige GeografArt: '"+ val +"'");
	}

	// Eintrag im Hashtable übernehmen
	alkisEntries.put (new AlkisEntry (key), val);
}

/**
 *	ALKIS: prüft den Wert einer grossGRAFICS-Art
 */
private static boolean isGgValid (String ggArt) {
	// A value starting with '-' is accepted without further checks; getArt later turns such an
	// entry into null, so it also suppresses any less specific match.
	if (ggArt.startsWith("-")) {
	    // keine GrafArt
		return true;
	}

	StringTokenizer st = new StringTokenizer (ggArt, "+:", true);
	String token;
	boolean inParam = false;

	while (st.hasMoreTokens()) {
		try {
			token = st.nextToken();
			if (token.equals("+")) {
			 //	nix
			}
			else if (token.equals(":")) {
				// Only the next token that is not a delimiter counts as parameters; the flag
				// resets after it.
				inParam = true;
			}
			else if (inParam) {
				String[] parts = token.split (",");
				for (int i = 0; i < parts.length; i++) {
					if (i == 0) {
						Integer.parseInt(parts[i]);
					}
					else {
						Double.parseDouble(parts[i]);
					}
				}
				if (parts.length > 3) {
					// zu lang
					return false;
				}
				inParam = false;
			}
			else {
				String[] parts = token.split ("\\.");
				for (int i = 0; i < parts.length; i++) {
					Integer.parseInt(parts[i]);
				}
				if (parts.length > 3) {
					// zu lang
					return false;
				}
			}
		}
		catch (Exception e) {
			// Any parse failure prints its stack trace and marks the value invalid.
			e.printStackTrace();
			return false;
		}
	}
	return true;
}

////
//// state Maschina
////

public static String getArt (Punkt P) {
	// Keeps only the first art of a combined value: "12.3+7:5" becomes "12.3", and "12.3:5+7"
	// becomes "12.3:5" and then "12.3".
	String art = getArt (new AlkisEntry (P));

	if (art != null) {
		int i = art.indexOf ("+");
		if (i > 0) {
			art = art.substring (0, i);
		}
		i = art.indexOf (":");
		if (i > 0) {
			art = art.substring (0, i);
		}
	}
	return art;
}

/**
 * Returns the full stored string, with parameters and further arts included.
 */
public static String getArten (Punkt P) {
	return getArt (new AlkisEntry (P));
}

public static String getArten (Linie L) {
	return getArt (new AlkisEntry (L));
}

/**
 * The codes are used as given; lgc becomes the highest class among the object's points.
 */
public static String getArten (GObject o, int g, int a, int t, int s) {
	return getArt (new AlkisEntry (o, g, a, t, s));
}

public static String getArt (AlkisEntry key) {
	// Relaxes the key in place, so the caller's AlkisEntry is changed. Fields are cleared
	// cumulatively in the order lgc, typ, sta, art, and geo is never cleared. For example,
	// (2,100,1,21,3) tries itself, then lgc 0, then typ 0, then (2,100,0,0,0), then (2,0,0,0,0),
	// and after that returns null.
	String result = alkisEntries.get (key);

	// ohne Treffer schrittweise Lagegenauigkeit, Typ, Status und Art ignorieren
	for (int i = 0; (result = alkisEntries.get (key)) == null; i++) {
		switch (i) {
		case 0:
			key.lgc = 0;
			break;
		case 1:
			key.typ = 0;
			break;
		case 2:
			key.sta = 0;
			break;
		case 3:
			key.art = 0;
			break;
		default:
			return null;
		}
	}
	// A match whose value starts with '-' gives null instead of falling back any further.
	return (result == null || result.charAt (0) != '-'
				? result
				: null);
}

/**
 *	Ein ALKIS-HashKey
 */
private static class AlkisEntry {
	// normalerweise nicht benutzte Defaultwerte
	protected int	geo;
	/**
	 * All five fields take part in equals and hashCode; 0 in a field is the value getArt falls
	 * back to.
	 */
	protected int 	art;	// AlkisPA
	protected int 	sta;	// K = '+', A = '-', G = '0'
	protected int 	typ;	// 0 = '*'
	protected int 	lgc;	// Lagegenauigkeitsklasse

	public AlkisEntry () {
		geo = 0;
		art = 0;
		sta = 0;
		typ = 0;
		lgc = 0;
	}

	/**
	 * In the string form, the geometry letter comes first and the art second, followed by any mix
	 * of lgc digits, +/- status and type words, all separated by dots.
	 */
	public AlkisEntry (String s) throws IOException {
	StringTokenizer st;
	String token;
	int i = 0;

		geo = 0;
		art = 0;
		sta = 0;
		typ = 0;
		lgc = 0;
		// StringTokenizer drops empty fields, so each ".." becomes ". ." to keep an empty art
		// slot. Two passes are needed because one pass turns "..." into ". ..". For example,
		// "L..+" yields "L", "" and "+", with art 0.
		st = new StringTokenizer (s.replace ("..", ". .").replace ("..", ". ."), ".");
		while (st.hasMoreTokens()) {
			token = st.nextToken().trim();
			try {
				if (i == 0) {
					if (token.equals ("P")) {	// Punkt
						geo = 1;
					}
					else if (token.equals ("L")) {	// Linie
						geo = 2;
					}
					else if (token.equals ("T")) {	// Text
						geo = 3;
					}
					else if (token.equals ("O")) {	// Objekt
						geo = 4;
					}
					else if (token.equals ("A")) {	// Aplot
						geo = 5;
					}
					else {
						throw new Exception();
					}
				}
				else if (i == 1) {

					// Point arts are read by PunktArt.parseString; for other geometries the
					// object-art words apply, and an empty token leaves art 0.
					if (geo == 1) {
						// Punktart
						art = PunktArt.parseString (token);
					}
					else if (token.equals ("FLST")) {
						// GFK
						art = 100;
					}
					else if (token.equals ("GEB")) {
						// Gebäude
						art = 200;
					}
					else if (token.equals ("NUTZ")) {
						// Nutzung
						art = 300;
					}
					else if (token.equals ("BODS")) {
						// Boden
						art = 400;
					}
					else if (token.equals ("TOP")) {
						// Topographie
						art = 500;
					}
					else {
						if (!token.equals ("")) {
							throw new Exception();
						}
						art = 0;
					}
				}
				else if (token.length() > 0) {
				// After the first two tokens the order does not matter, a later token of the same
				// kind overwrites an earlier one, and empty tokens are skipped. "O" here means
				// TYP_OHNE, while in the first slot it means geometry 4.
				char c = token.charAt (0);

					if (Character.isDigit (c)) {
						// die Lagegenauigkeit
						lgc = Integer.parseInt (token);
					}
					else if (c == '+') {
						// Neubestand
						sta = STA_INSERT;
					}
					else if (c == '-') {
						// Aufgehoben
						sta = STA_DELETE;
					}
					else if (token.equals ("M")) {
						// Markierter Punkt
						typ = TYP_MARKE;
					}
					else if (token.equals ("O")) {
						// Ohne Vermarkung
						typ = TYP_OHNE;
					}
					else if (token.equals ("LAND")) {
						// atlas Land
						typ = TYP_LAND;
					}
					else if (token.equals ("BEZ")) {
						// atlas Bezirk
						typ = TYP_BEZ;
					}
					else if (token.equals ("KREIS")) {
						// atlas Kreis
						typ = TYP_KREIS;
					}
					else if (token.equals ("GMD")) {
						// atlas Gemeinde
						typ = TYP_GMD;
					}
					else if (token.equals ("GMK")) {
						// atlas Gemarkung
						typ = TYP_GMK;
					}
					else if (token.equals ("FLUR")) {
						// atlas Flur
						typ = TYP_FLUR;
					}
					else if (token.equals ("NR")) {
						// atlas Flurstück
						typ = TYP_NR;
					}
					else if (token.equals ("NAME")) {
						// Name
						typ = TYP_NAME;
					}
					else if (token.equals ("WHS")) {
						// Gebäude
						typ = TYP_WHS;
					}
					else if (token.equals ("WI")) {
						// Nutzung
						typ = TYP_WI;
					}
					else if (token.equals ("OEF")) {
						// Topographie
						typ = TYP_OEF;
					}
					else {
						throw new Exception();
					}
				}
			}
			catch (Exception e) {
				// Any failure, including a bad lgc number, rejects the key and names the token
				// that caused it.
				throw new IOException ("ungültiger Schlüsselinhalt '"+token+"'");
			}
			i++;
		}
	}

	/**
	 * typ stays 0 when the vermarkung art is not positive, so such points match only entries
	 * without a type.
	 */
	public AlkisEntry (Punkt P) {
		PunktParameter pp = P.getParameter ();

		geo = GEO_PK;
		art = pp.getPa ();
		sta = createSta(pp);

		if (pp.getKafVa() > 0) {
			typ = (VermarkungsArt.isVermarkt(pp.getKafVa())? TYP_MARKE : TYP_OHNE);
		}
		lgc = createLgc (pp);
	}

	public AlkisEntry (Linie L) {
		LinieParameter lp = L.getParameter();
		geo = GEO_LI;

		// Line art and ebene decide the art, type and status: la 2 with sig2 1102 and eb 48 gives
		// FLST, FLUR and inserted. An la outside 2 to 5 leaves art 0.
		int la = lp.getLa ();
		int eb = lp.getEb ();
		int sig2 = lp.getSig2 ();

		if (la == 2) {
			// Katasterdaten
			art = ART_FLST;
			if (sig2 != 0) {
				if (sig2 == 1105) {
					// Land
					typ = TYP_LAND;
				}
				else if (sig2 == 1106) {
					// Bezirk
					typ = TYP_BEZ;
				}
				else if (sig2 == 1107) {
					// Gemeinde
					typ = TYP_GMD;
				}
				else if (sig2 == 1103) {
					// Gemarkung
					typ = TYP_GMK;
				}
				else if (sig2 == 1102) {
					// Flur
					typ = TYP_FLUR;
				}
			}
			// Neubestand
			if (eb == 48) {
				sta = STA_INSERT;
			}
		}
		else if (la == 3) {
			art = ART_GEB;
			// Neubestand
			if (eb == 42) {
				sta = STA_INSERT;
			}

		}
		else if (la == 5) {
			// Boden oder Nutzung
			if (eb == 61) {
				// Boden
				art = ART_BODS;
			}
			else {
				// Nutzung
				art = ART_NUTZ;
			}
		}
		else if (la == 4) {
			// Topographie
			art = ART_TOP;
		}
		// The class is the higher one of the two end points; a missing end point counts as 0.
		int lgc1 = createLgc (L.pa.getParameter ());
		int lgc2 = (L.pe != null
					? createLgc (L.pe.getParameter ())
					: 0);
		lgc = (lgc1 > lgc2 ? lgc1 : lgc2);

		// Untergang overrides any insert status set above.
		if (L.isUntergang ()) {
			sta = STA_DELETE;
		}
	}

	public AlkisEntry (GObject o, int g, int a, int t, int s) {
		geo = g;
		art = a;
		typ = t;
		sta = s;
		// Max Lagegenauigkeit bestimmen
		for (Enumeration e = o.getPunkte().elements(); e.hasMoreElements();) {
			PunktParameter pp = ((Punkt)e.nextElement()).getParameter();
			lgc = Math.max (lgc, createLgc (pp));
		}
	}

	public int hashCode () {
		// Example: (1,100,1,21,2) hashes to 11001212. equals still compares every field, so sums
		// that collide only slow down lookups.
		return (geo * 10000000 + art * 10000 + sta * 1000 + typ * 10 + lgc);
	}

	public boolean equals (Object o) {
		if (o instanceof AlkisEntry) {
		AlkisEntry key = (AlkisEntry)o;

			return (geo == key.geo &&
						art == key.art &&
						sta == key.sta &&
						typ == key.typ &&
						lgc == key.lgc);
		}
		return false;
	}

	public String toString() {
		return geo +"."+ art +"."+ sta +"."+ typ +"."+ lgc;
	}

	static int createLgc (PunktParameter pp) {
		// Lg is checked before Eq, so a point with Lg 2300 and Eq 4100 gets class 2, and any Lg
		// above 2300 gives class 3. Eq decides only when Lg gives no class; if no rule matches,
		// the result is 0.
		if (pp.getLg() == 2100 || pp.getLg() == 2200) {
			// Digitalisiert 0.01cm/0.1cm
			return LGC_1;
		}
		else if (pp.getLg() == 2300) {
			// numerisch recherchiert 0.1cm
			return LGC_2;
		}
		else if (pp.getLg() > 2300) {
			// graphische
			return LGC_3;
		}
		else if (pp.getEq() == 4100) {
			// Übersichtsmessung
			return LGC_4;
		}
		else if (pp.getEq() == 2000) {
			// exzentrische Messung
			return LGC_5;
		}
		else if (pp.getEq() == 4200) {
			// Darstellung
			return LGC_6;
		}
		else if (pp.getEq() == 4300) {
			// Nachrichtlich?
			return LGC_6;
		}
		return 0;
	}

	static int createSta (PunktParameter pp) {
		if (pp.getPst() == KatasterStatus.INSERT) {
			return STA_INSERT;
		}
		if (pp.getPst() == KatasterStatus.DELETE) {
			return STA_DELETE;
		}
		return 0;
	}
}

/**
 *	Ein ALKIS-Punktart-HashKey
 */
private static class AlkisPointKey implements de.nordania.util.Comparable {
	// normalerweise nicht benutzte Defaultwerte
	int	art;	// AlkisPA
	/**
	 * A field of 0 matches any point in equals(PunktParameterALKIS); compareTo orders keys by art,
	 * then lgc, then pst, then vat.
	 */
	int	lgc;	// Lagegenauigkeit
	int	pst;	// Punktstatus, interpretiert mit KatasterStatus
	int	vat;	// 0 beliebig, 'M' = 2 (vermarkt), 'O' = 1 (unvermarkt)

	/**
	 * While art is still 0, each token is read as point art and status at once. After that, digits
	 * set lgc, '+' or '-' sets the status, and a leading 'M' or 'O' sets the vermarkung; empty
	 * fields are skipped.
	 */
	public AlkisPointKey (String s) throws IOException {
	StringTokenizer st;
	String token;

		art = 0;
		lgc = 0;
		pst = 0;
		vat = 0;
		st = new StringTokenizer (s, ".");
		while (st.hasMoreTokens()) {
			token = st.nextToken().trim();
			try {
				if (token.length() == 0) {
					// leere Angabe
					continue;
				}
				char c = token.charAt (0);

				if (art == 0) {
					// Punktart
					art = PunktArt.parseString (token);
					// Punktstatus
					pst = KatasterStatus.parseString (token);
					continue;
				}

				if (Character.isDigit (c)) {
					// die Lagegenauigkeit
					lgc = Integer.parseInt (token);
				}
				else if (c == '+' || c == '-') {
					// Neubestand oder Untergang
					pst = KatasterStatus.parseString (token);
				}
				else if (c == 'M') {
					// Markierter Punkt
					vat = 2;
				}
				else if (c == 'O') {
					// Ohne Vermarkung
					vat = 1;
				}
				else {
					throw new Exception();
				}
			}
			catch (Exception e) {
				throw new IOException ("ungültiger Schlüsselinhalt '"+token+"'");
			}
		}
	}

	/**
	 * This is an overload, not equals(Object), so collections compare keys of this class by
	 * identity.
	 */
	public boolean equals (PunktParameterALKIS pp) {
		return (	eqArt (pp) &&
					eqLgc (pp) &&
					eqPst (pp) &&
					eqVat (pp));
	}

	private boolean eqArt (PunktParameterALKIS pp) {
		return (art > 0
					? art == pp.getPa()
					: true);
	}

	private boolean eqLgc (PunktParameterALKIS pp) {
		return (lgc > 0
					? lgc == AlkisEntry.createLgc(pp)
					: true);
	}

	private boolean eqPst (PunktParameterALKIS pp) {
		return (pst > 0
					? pst == pp.getPst()
					: true);
	}

	private boolean eqVat (PunktParameterALKIS pp) {
		// createVat gives 2 for vermarkt points and 1 for all others, which matches the codes
		// stored for 'M' and 'O'.
		return (vat > 0
					? vat == AlkisPointEntry.createVat(pp)
					: true);
	}

	public int compareTo (Object comp) {
	AlkisPointKey b = (AlkisPointKey)comp;

		if (art < b.art) {
			return -1;
		}
		if (art > b.art) {
			return 1;
		}

		if (lgc < b.lgc) {
			return -1;
		}
		if (lgc > b.lgc) {
			return 1;
		}

		if (pst < b.pst) {
			return -1;
		}
		if (pst > b.pst) {
			return 1;
		}

		if (vat < b.vat) {
			return -1;
		}
		if (vat > b.vat) {
			return 1;
		}

		return 0;
	}

	public String toString() {
		return "PA."+ art +"."+ lgc +"."+ pst +"."+ vat;
	}
}

/**
 * Reuses AlkisEntry's typ field to hold the vermarkung code VAT_OHNE or VAT_MARKE.
 */
private static class AlkisPointEntry extends AlkisEntry {
	static final int VAT_OHNE = 1 ;
	static final int VAT_MARKE = 2 ;

	/**
	 * The second argument is parsed first as a full AlkisEntry key; the first then adds fields,
	 * and its art is read only if the second left art at 0.
	 */
	public AlkisPointEntry (String ohne, String aufies) throws IOException {
		// initialisieren
		super (aufies);

	// jetzt Ohne untersuchen
	StringTokenizer st;
	String token;

		st = new StringTokenizer (ohne, ".");
		while (st.hasMoreTokens()) {
			token = st.nextToken().trim();
			try {
				if (token.length() == 0) {
					// leere Angabe
					continue;
				}
				char c = token.charAt (0);

				if (art == 0) {
					// Punktart
					art = PunktArt.parseString (token);
					// Punktstatus
					sta = KatasterStatus.parseString (token);
					continue;
				}

				if (Character.isDigit (c)) {
					// die Lagegenauigkeit
					lgc = Integer.parseInt (token);
				}
				else if (c == '+' || c == '-') {
					// Neubestand oder Untergang
					sta = KatasterStatus.parseString (token);
				}
				else if (token.equals ("M")) {
					// Markierter Punkt
					typ = VAT_MARKE;
				}
				else if (token.equals ("O")) {
					// Ohne Vermarkung
					typ = VAT_OHNE;
				}
				else {
					throw new Exception();
				}
			}
			catch (Exception e) {
				throw new IOException ("ungültiger Schlüsselinhalt '"+token+"'");
			}
		}

		// Neubestand (14) und Untergang (13) sonst Überbestand (0)
		if (sta != 14 && sta != 13) {
			// Only the statuses 14 and 13 are kept; every other value becomes 0, whichever string
			// set it.
			sta = 0;
		}
	}

	/**
	 * geo stays 0 from the implicit no-argument constructor, and typ always holds a vermarkung
	 * code, unlike in AlkisEntry(Punkt).
	 */
	public AlkisPointEntry (Punkt P) {
		PunktParameter pp = P.getParameter();

		art = pp.getPa ();
		lgc = createLgc(pp);
		sta = createSta(pp);
		typ = createVat(pp);
	}

	public String toString() {
		return "PA."+ super.toString();
	}

	static int createVat (PunktParameter pp) {
		if (VermarkungsArt.isVermarkt (pp.getKafVa())) {
			return VAT_MARKE;
		}
		return VAT_OHNE;
	}
}

private static class AlkisLineKey {

}

/**
 * Uses its own codes: art 1 to 5 instead of 100 to 500, typ 12 to 17 for Flur up to Land, and
 * status 14 or 13.
 */
private static class AlkisLineEntry extends AlkisEntry {
	public AlkisLineEntry (String ohne, String aufies) throws IOException {
		// initialisieren
		super (aufies);

	// jetzt Ohne untersuchen
	StringTokenizer st;
	String token;

		st = new StringTokenizer (ohne, ".");
		while (st.hasMoreTokens()) {
			token = st.nextToken().trim();
			try {
				if (token.length() == 0) {
					// leere Angabe
					continue;
				}
				char c = token.charAt (0);

				// While art is still 0, the token must name an object art; the IOException thrown
				// for a wrong one is caught below and replaced by the generic key message.
				if (art == 0) {
					if (token.equals ("FLST")) {	// GFK
						art = 1;
					}
					else if (token.equals ("GEB")) {	// Gebäude
						art = 2;
					}
					else if (token.equals ("NUTZ")) {	// Nutzung
						art = 3;
					}
					else if (token.equals ("BODS")) {	// Boden
						art = 4;
					}
					else if (token.equals ("TOP")) {	// Topographie
						art = 5;
					}
					else {
						// Fehler
						throw new IOException ("ungültige Objektart '"+ token +"'");
					}
					continue;
				}

				if (Character.isDigit (c)) {
					// die Lagegenauigkeit
					lgc = Integer.parseInt (token);
				}
				else if (c == '+' || c == '-') {
					// Neubestand oder Untergang
					sta = KatasterStatus.parseString (token);
				}
				else if (token.equals ("LAND")) {
					// atlas Land
					typ = 17;
				}
				else if (token.equals ("BEZ")) {
					// atlas Bezirk
					typ = 16;
				}
				else if (token.equals ("KREIS")) {
					// atlas Kreis
					typ = 15;
				}
				else if (token.equals ("GMD")) {
					// atlas Gemeinde
					typ = 14;
				}
				else if (token.equals ("GMK")) {
					// atlas Gemarkung
					typ = 13;
				}
				else if (token.equals ("FLUR")) {
					// atlas Flur
					typ = 12;
				}
				else {
					throw new Exception();
				}
			}
			catch (Exception e) {
				throw new IOException ("ungültiger Schlüsselinhalt '"+token+"'");
			}
		}

		// Neubestand (14) und Untergang (13) sonst Überbestand (0)
		if (sta != 14 && sta != 13) {
			sta = 0;
		}
	}

	/**
	 * Same derivation as AlkisEntry(Linie) but with this class's codes; geo stays 0.
	 */
	public AlkisLineEntry (Linie L) {
		LinieParameter lp = L.getParameter();

		int la = lp.getLa ();
		int eb = lp.getEb ();
		int sig2 = lp.getSig2 ();

		if (la == 2) {
			// Katasterdaten
			art = 1;
			if (sig2 != 0) {
				if (sig2 == 1105) {
					// Land
					typ = 17;
				}
				else if (sig2 == 1106) {
					// Bezirk
					typ = 16;
				}
				else if (sig2 == 1107) {
					// Gemeinde
					typ = 14;
				}
				else if (sig2 == 1103) {
					// Gemarkung
					typ = 13;
				}
				else if (sig2 == 1102) {
					// Flur
					typ = 12;
				}
			}
			// Neubestand
			if (eb == 48) {
				sta = 14;
			}
		}
		else if (la == 3) {
			art = 2;
			// Neubestand
			if (eb == 42) {
				sta = 14;
			}
		}
		else if (la == 5) {
			// Boden oder Nutzung
			if (eb == 61) {
				// Boden
				art = 4;
			}
			else {
				// Nutzung
				art = 3;
			}
		}
		else if (la == 4) {
			// Topographie
			art = 5;
		}
		int lgc1 = createLgc (L.pa.getParameter ());
		int lgc2 = (L.pe != null
					? createLgc (L.pe.getParameter ())
					: 0);
		lgc = (lgc1 > lgc2 ? lgc1 : lgc2);

		if (L.isUntergang ()) {
			// Untergang overrides an insert status here as well.
			sta = 13;
		}
	}

	public String toString() {
		return "LA."+ super.toString();
	}
}

}
