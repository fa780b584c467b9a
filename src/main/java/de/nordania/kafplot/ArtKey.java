package de.nordania.kafplot;

import de.nordania.text.GeoNumberFormat;

import java.util.StringTokenizer;

/**
* Klasse, die einen zusammengesetzten Schlüssel aus Ebene, Art und Symbol enthält.
* Negative Werte werden als IGNORE gespeichert.
*
*/
public final class ArtKey {

	/**
	 * Konstanter Wert: der Bestandteil soll ignoriert werden
	 */
	public static int IGNORE = -1;


	/** Konstante für den anzulegenden Wert <B>false</B> */
	public static int FALSE = 0; /** Konstante für den anzulegenden Wert <B>true</B> */
	public static int TRUE = 1;


	protected int eb; // ebene - Inhalt
	protected int art; // Art - Inhalt

	protected int sym; // Symbol - Inhalt

	/**
	 * Konstruktor zum Erzeugen eines leeren Ebenen/ Art-Schlüssels.
	 *
	 */
	public ArtKey() {
		this(IGNORE, IGNORE, IGNORE);
	}


	/**
	 * Konstruktor, um die Ebene und Art des Schlüssels vorzubesetzen
	 * @param ebene - die Ebene.
	 * @param art - Die Art.
	 */
	public ArtKey(int ebene, int art) {
		this(ebene, art, IGNORE);
	}


	/**
	 * Konstruktor, um die Ebene, Art und das Symbol des Schlüssels vorzubesetzen
	 * @param ebene - die Ebene.
	 * @param art - Die Art.
	 * @param symbol - Das Symbol.
	 */
	public ArtKey(int ebene, int art, int symbol) {
		setEbene(ebene);
		setArt(art);
		setSymbol(symbol);
	}


	/**
	 * Setzt die Ebene des Schlüssels: nur positive Werte sind zulässig;
	 * negativer Wert setzt IGNORE
	 * @param ebene - anzulegende Ebene
	 */
	public void setEbene(int ebene) {
		// Any negative input collapses to IGNORE, so -5 and -1 give equal keys and there is only
		// one "unset" value for equals and hashCode.
		eb = (ebene >= 0) ? ebene : IGNORE;
	}


	/** Liest die Ebene aus. */
	public int getEbene() {
		return eb;
	}


	/**
	 * Setzt die Art des Schlüssels: nur positive Werte sind zulässig;
	 * negativer Wert setzt Ignore
	 * @param art - anzulegende Art
	 */
	public void setArt(int art) {
		this.art = (art >= 0) ? art : IGNORE;
	}


	/** Liest die Art aus. */
	public int getArt() {
		return art;
	}


	/**
	 * Setzt das Symbol des Schlüssels: nur positive Werte sind zulässig;
	 * negativer Wert setzt Ignore
	 * @param symbol anzulegendes Symbol
	 */
	public void setSymbol(int symbol) {
		this.sym = (symbol >= 0) ? symbol : IGNORE;
	}


	/** Liest das Symbol aus. */
	public int getSymbol() {
		return sym;
	}


	/** Liefert true nur, wenn Ebene, Art und Symbol beider Schlüssel identisch sind. */
	public boolean equals(Object obj) {
		if (obj instanceof ArtKey) {
			ArtKey aref = (ArtKey) obj;
			return (aref.art == art) && (aref.eb == eb) && (aref.sym == sym);
		} else
			return false;
	}


	/** Liefert den Hashcode. */
	public int hashCode() {
		// Each component is shifted by one so IGNORE (-1) maps to 0 and scaled into its own
		// decimal band; e.g. eb=2, art=5, sym=3 gives 60000000 + 30000 + 4 = 60030004. Bands
		// overlap once sym reaches 9999 or eb reaches 1000, which only costs collisions, not
		// correctness.
		return (new Long(((art + 1) * 10000000L) + ((eb + 1) * 10000L) + (sym + 1))).
				hashCode();
	}


	/**
	 * Baut ein ArtKey-Objekt aus einer bis drei Ganzzahlen
	 * (Ebene, Art, Symbol) auf.
	 * Die Trennung erfolgt durch " ".
	 */
	public static ArtKey parseArtKey(String spec) throws NumberFormatException {
		ArtKey key = new ArtKey();
		StringTokenizer tok = new StringTokenizer(spec, " ");
		// A blank or all-space spec yields null rather than an all-IGNORE key; callers must check
		// for null.
		if (tok.countTokens() == 0)
			return null;
		try {
			key.setEbene(Integer.parseInt(tok.nextToken()));
			if (tok.hasMoreTokens()) {
				// Missing trailing tokens leave art and symbol at IGNORE, so "3" parses to ebene 3
				// with the rest ignored. Tokens beyond the third are not read.
				key.setArt(Integer.parseInt(tok.nextToken()));
			}
			if (tok.hasMoreTokens()) {
				key.setSymbol(Integer.parseInt(tok.nextToken()));
			}
		} catch (NumberFormatException nfe) {
			// The original message is replaced, so the offending token is not reported to the
			// caller.
			throw new NumberFormatException("Art enth\u00e4lt ung\u00fcltige Zeichen");
		}
		return key;
	}


	/** Erzeugt eine Zeichenkette mit Informationen über das Objekt. */
	public String toString() {
		StringBuffer str = new StringBuffer();
		// Ebene uses the nr02n format while art and symbol use nr02, so IGNORE components may
		// print differently in the first field.
		str.append(GeoNumberFormat.nr02n.format(eb).toString());
		str.append(" ");
		str.append(GeoNumberFormat.nr02.format(art).toString());
		str.append(" ");
		str.append(GeoNumberFormat.nr02.format(sym).toString());
		return str.toString();
	}

} // ArtKey
