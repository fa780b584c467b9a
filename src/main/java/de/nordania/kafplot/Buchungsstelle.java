package de.nordania.kafplot;

import de.nordania.lang.Exceptionable;
import de.nordania.text.IFormat;
import de.nordania.util.IntegerHashObject;

import java.util.Enumeration;
import java.util.StringTokenizer;

/**
 * Buchungsstellen werden durch die Instanzen dieser Klasse repräsentiert.
 */
public
class Buchungsstelle
implements de.nordania.util.Comparable, Exceptionable, IntegerHashObject {

	private static final String DELIM = ".";

	private String blatt; // Grundbuch
	private String laufendeNummer; // laufende Nummer
	private int buchungsart; // Buchungsart

	private Buchungsstelle next = null;

	public
	Buchungsstelle () {
	}

	public
	Buchungsstelle (String blatt, String laufendeNummer, int buchungsart) {
		this.blatt = blatt;
		// Leading zeros are stripped, so "007" and "7" produce the same Kennzeichen and compare
		// equal.
		setLaufendeNummer (laufendeNummer);
		setBuchungssArt (buchungsart);
	}

	/**
	 * liefert das Kennzeichen für das Grundbuchblatt.
	 */
	public
	String getGrundbuchblattName () {
		return blatt;
	}

	/**
	 * Prüft, ob die Instanz eine laufende Nummer besitzt.
	 */
	public
	boolean hasLaufendeNummer () {
		return laufendeNummer != null;
	}

	/**
	 * setzen der laufenden Nummer, führende Nullen werden entfernt.
	 */
	public
	void setLaufendeNummer (String laufendeNummer) {
		this.laufendeNummer =
			laufendeNummer != null
			? IFormat.trimLeft (laufendeNummer, '0')
			: null;
	}

	/**
	 * liefert die laufende Nummer oder null, wenn keine gesetzt wurde.
	 */
	public
	String getLaufendeNummer () {
		return laufendeNummer;
	}

	/**
	 * prüft, ob eine Buchungsart gesetzt ist.
	 */
	public
	boolean hasBuchungssArt () {
		// Zero means no Buchungsart, so 0 cannot be stored as a real value.
		return buchungsart != 0;
	}

	/**
	 * setzt die Buchungsart.
	 */
	public
	void setBuchungssArt (int buchungsart) {
		this.buchungsart = buchungsart;
	}

	/**
	 * liefert die Buchungsart oder 0, wenn keine gesetzt wurde.
	 */
	public
	int getBuchungsArt () {
		return buchungsart;
	}


	/**
	 * liefert die Buchungsart als String.
	 */
	public
	String getBuchungsArtAsString () {
		return Integer.toString (buchungsart);
	}


	/**
	 * prüft ob auf die Instanz ein weitere Buchungsstelle folgt.
	 */
	public
	boolean hasNext () {
		return next != null;
	}

	/**
	 * liefert die nächste Buchungsstelle
	 */
	public
	Buchungsstelle getNext () {
		return next;
	}


	/**
	 * setzt die übergebene Buchungsstelle als Folgeobjekt in die Sequenz ein.
	 */
	public
	void setNext (Buchungsstelle next) {
		this.next = next;
	}


	/**
	 * liefert einen Enumerator für die Sequenz, beginnend mit diesem Objekt.
	 */
	public
	Enumeration getSequenze () {
		return new BuchungsEnumerator (this);
	}



	/**
	 * private class to enumerate Sequences of Buchungsstelle Objects.
	 */

	private
	class BuchungsEnumeration implements Enumeration {

		private Buchungsstelle bst;

		BuchungsEnumeration (Buchungsstelle bst) {
			this.bst = bst;
		}

		public boolean hasMoreElements () {
			return bst != null;
		}

		public Object nextElement () {
			Buchungsstelle tmp = bst;
			// Follows the next chain; a cycle in setNext links would make the enumeration endless.
			bst = bst.getNext ();
			return tmp;
		}
	};

	/**
	 * Liefert das Kennzeichen: Grundbuchblattnummer.laufende Nr.
	 */
	public
	String getKennzeichen () {
		// Without a laufende Nummer the Kennzeichen is just the blatt, so two entries differing
		// only in Buchungsart are equal.
		if (hasLaufendeNummer()) {
			StringBuffer name = new StringBuffer (blatt);
			name.append (DELIM);
			name.append (laufendeNummer);
			return name.toString ();
		}
		else
			return blatt;
	}

	/**
	 * Liefert das Kennzeichen: Grundbuchblattnummer.laufende Nr.
	 */
	public
	String getName () {
		return getKennzeichen ();
	}

	/**
	 * Liefert den Namen bzw. die Bezeichnung des Objektes, wie sie vorzugsweise in der
	 * Benutzerdialogen anzuzeigen wäre.
	 * In der Implementierung wird diese durch einen entsprechenden Aufruf von getKennzeichen
	 * ermittelt.
	 */
	public
	String getExceptionableName () {
		return getKennzeichen ();
	}


	/**
	 * Erzeugt das Kennzeichen so, wie es für das Dat-Zeilenfeld erwartet wird:
	 * Grundbuchblatt.laufende Nummer.Buchungsart
	 */
	public
	String createDatLineKennzeichen () {
		StringBuffer name = new StringBuffer (Grundbuchblatt.createDatLineKennzeichen (blatt));
		// Without a laufende Nummer only the Grundbuchblatt is written.
		if (!hasLaufendeNummer ())
			return name.toString ();
		name.append (DELIM);
		name.append (getLaufendeNummer ());
		name.append (DELIM);
		name.append (Integer.toString (getBuchungsArt ()));
		return name.toString ();
	}

	/**
	 * liefert aus dem Zeilenfeld-Darstellung ein Buchungsstellenobjekt zurück.
	 * @param kennzeichen - Kennzeichen der Buchungsstelle
	 */
	public
	static
	Buchungsstelle parseDatLineKennzeichen (String kennzeichen) throws Exception {
		// Tokens in order: blatt, optional laufende Nummer, optional Buchungsart; an empty string
		// makes nextToken throw NoSuchElementException, and a non-numeric third token throws
		// NumberFormatException.
		StringTokenizer tok = new StringTokenizer (kennzeichen, DELIM);
		Buchungsstelle bst =
			new Buchungsstelle (
				Grundbuchblatt.createKennzeichen (tok.nextToken ()),
				tok.hasMoreTokens () ? (tok.nextToken ()) : null,
				tok.hasMoreTokens () ? Integer.parseInt (tok.nextToken ()) : 0);
   	return bst;
	}

	/** vergleicht anhand der Kennzeichen */
	public
	boolean equals(Object obj) {
		if (obj instanceof Buchungsstelle) {
			Buchungsstelle aref = (Buchungsstelle) obj;
			// Equality, ordering and both hash codes all use getKennzeichen, so Buchungsart and
			// the next link never take part.
			return getKennzeichen ().equals (aref.getKennzeichen ());
		}
		else
			return false;
	}


	/**
	 * vergleicht die Objekte anhand ihrer Kennzeichnungs-Strings.
	 *
	 * @see String#compareTo(String)
	 */
	public
	int compareTo (Object obj) {
		// Throws ClassCastException for other types, unlike equals, which returns false.
		Buchungsstelle aref = (Buchungsstelle) obj;
		return getKennzeichen().compareTo(aref.getKennzeichen());
	} // compareTo(Object)

	/** Liefert den Hashcode des Kennzeichnungsstrings. */
    public int hashCode() {
        return getKennzeichen ().hashCode ();
    }


	/** Liefert den int-Hashcode des Kennzeichnungsstrings. */
    public int intHashKey() {
        return getKennzeichen ().hashCode ();
    }


	/**
	 * Liefert eine Meldung aus Klassenname und Kennzeichen.
	 */
	public
	Message getMessage () {
		StringBuffer buf = new StringBuffer ();
		buf.append (getClassName ());
		buf.append (": ");
		buf.append (getKennzeichen ());
		return new Message(this, buf.toString());
	}

	/**
	 * Gibt den Namen der Klasse, ohne dem Namen des Packages zurück.
	 *
	 * @return	- der Klassenname als String ohne Packagename vorn!
	 */
	public
	String getClassName () {
		return "Buchung";
	}


	/**
	 * Gibt den Namen des Objekts zurück; hier immer eine leere Zeichenkette.
	 */
	public
	String getObjectName () {
        return "";
	}

	/**
	 * Liefert einen String für die Protokollierung aus getClassName() und getObjectName().
	 */
	public
	String toDebugString () {
		return getClassName () + ": " + getObjectName ();
	}


	/** Liefert die Buchungsstelle als lesbaren String. */
	public final
	String toHumanString () {
		return toHumanString ("\n");
	}

	/** Liefert die Buchungsstelle als lesbaren String; das Trennzeichen wird nicht verwendet. */
	public final
	String toHumanString (String delim) {
		// The delimiter is ignored; the result is the Dat-line Kennzeichen from toString.
		return toString ();
	}


	/** gibt das Kennzeichen in der Dat-Zeilen-Darstellung zurück. */
	public
	String toString() {
		return createDatLineKennzeichen ();
	}


	/**
	 * private class to enumerate Sequences of Buchungsstelle Objects.
	 */

	private
	class BuchungsEnumerator implements Enumeration {

		private Buchungsstelle bst;

		BuchungsEnumerator (Buchungsstelle bst) {
			this.bst = bst;
		}

		public boolean hasMoreElements () {
			return bst != null;
		}

		public Object nextElement () {
			Buchungsstelle tmp = bst;
			bst = bst.getNext ();
			return tmp;
		}
	};
}
