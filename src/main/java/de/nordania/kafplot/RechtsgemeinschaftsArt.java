package de.nordania.kafplot;

import de.nordania.util.IntegerAttribute;
import de.nordania.util.IntegerAttributeList;

/**
 * Die Rechtsgemeinschaftsarten.
 * @see 	IntegerAttribute, IntegerAttributeList
 */

public class RechtsgemeinschaftsArt extends IntegerAttribute {

	/**
	 * Keyed by the integer type number; get with an unknown number yields null.
	 */
	private static final IntegerAttributeList rechtsgemeinschaftsArten = new IntegerAttributeList();
	
	static {
		rechtsgemeinschaftsArten.put(new RechtsgemeinschaftsArt(1000, "Erbengemeinschaft"));
		rechtsgemeinschaftsArten.put(new RechtsgemeinschaftsArt(2000, "G\u00fctergemeinschaft"));
		rechtsgemeinschaftsArten.put(new RechtsgemeinschaftsArt(3000, "BGB-Gesellschaft"));
		rechtsgemeinschaftsArten.put(new RechtsgemeinschaftsArt(4010, "Gesamtberechtigte gem\u00e4\u00df \u00a7 428 BGB"));
		rechtsgemeinschaftsArten.put(new RechtsgemeinschaftsArt(4020, "Gesamtberechtigte gem\u00e4\u00df \u00a7 432 BGB"));
		rechtsgemeinschaftsArten.put(new RechtsgemeinschaftsArt(4030, "Mitglieder eines nicht eingetragenen Vereins"));
		rechtsgemeinschaftsArten.put(new RechtsgemeinschaftsArt(4040, "Fortgesetzte G\u00fctergemeinschaft"));
		rechtsgemeinschaftsArten.put(new RechtsgemeinschaftsArt(4050, "Beendete, nicht auseinandergesetzte G\u00fctergemeinschaft"));
		rechtsgemeinschaftsArten.put(new RechtsgemeinschaftsArt(4060, "Errungenschaftsgemeinschaft"));
		rechtsgemeinschaftsArten.put(new RechtsgemeinschaftsArt(4070, "Fortgesetzte Errungenschaftsgemeinschaft"));
		rechtsgemeinschaftsArten.put(new RechtsgemeinschaftsArt(4080, "Beendete, nicht auseinandergesetzte Errungenschaftsgemeinschaft"));
		rechtsgemeinschaftsArten.put(new RechtsgemeinschaftsArt(4090, "Fahrnisgemeinschaft"));
		rechtsgemeinschaftsArten.put(new RechtsgemeinschaftsArt(4100, "Fortgesetzte Fahrnisgemeinschaft"));
		rechtsgemeinschaftsArten.put(new RechtsgemeinschaftsArt(4110, "Beendete, nicht auseinandergesetzte Fahrnisgemeinschaft"));
		rechtsgemeinschaftsArten.put(new RechtsgemeinschaftsArt(4120, "Eigentums- und Verm\u00f6gensgemeinschaft nach FGB"));
		rechtsgemeinschaftsArten.put(new RechtsgemeinschaftsArt(4130, "Beendete, nicht auseinandergesetzte Eigentums- und Verm\u00f6gensgemeinschaft nach FGB"));
		rechtsgemeinschaftsArten.put(new RechtsgemeinschaftsArt(4140, "Altrechtliche Gemeinschaft"));
		rechtsgemeinschaftsArten.put(new RechtsgemeinschaftsArt(9999, "Sonstiges"));
	}

	/**
	 * Gibt eine Liste aller Rechtsgemeinschaftsarten zurück.
	 * @return	Liste aller Rechtsgemeinschaftsarten.
	 */
	public static IntegerAttributeList getList() {
		return rechtsgemeinschaftsArten;
	}

	/**
	 * Gibt den dieser Rechtsgemeinschaftsart zugeordneten Namen zurück.
	 * @param	nummer		Nummer der Rechtsgemeinschaftsart.
	 * @return	Name der Rechtsgemeinschaftsart.
	 */
	public static String rechtsgemeinschaftsArtName(int nummer) {
		RechtsgemeinschaftsArt art = (RechtsgemeinschaftsArt) rechtsgemeinschaftsArten.get(nummer);
		// Unknown numbers yield "undefiniert" rather than null.
		return (art != null) ? art.getName() : "undefiniert";
	}
	
	/**
	 * Gibt die dieser Nummer zugeordnete Rechtsgemeinschaftsart zurück.
	 * @param	nummer		Nummer der Rechtsgemeinschaftsart.
	 * @return	dieser Nummer zugeordnete Rechtsgemeinschaftsart bzw. null.
	 */
	public static RechtsgemeinschaftsArt getRechtsgemeinschaftsArt(int nummer) {
		// Unlike rechtsgemeinschaftsArtName, this returns null for unknown numbers.
		return (RechtsgemeinschaftsArt) rechtsgemeinschaftsArten.get(nummer);
	}

	/**
	 * Konstruktor.
	 */
	public RechtsgemeinschaftsArt(int art, String name) {
		super(art, name);
	}

	/**
	 * Liefert die Nummer der Rechtsgemeinschaftsart.
	 * @return	Nummer der Rechtsgemeinschaftsart.
	 */
	public int getArt() {
		return super.intValue();
	}

	/**
	 * Liefert eine textuelle Darstellung der Rechtsgemeinschaftsart.
	 * @return	Nummer und Name der Rechtsgemeinschaftsart.
	 */
	public String toString() {
		return this.getClass().getName() + "[" + getArt() + "," + getName() + "]";
	}

}
