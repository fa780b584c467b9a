package de.nordania.ggout.objects;

/**
 * Element für Tabellen-Eingabe Feld für eine Tabellenart.
 */
public abstract class TableType extends SingleElement implements ArtDefElement, DataEntryElement {

	// Daten
	protected String arten = null;
	protected String typ = null;

	/**
	 * Liefert einen string für einen Typ mit bestimmtem key.
	 * 
	 * @param key int
	 * @return Type String
	 */
	public static String getTypeString(int key) {
		if (key == TYP_KEY_DOT)
			return TYP_DOT;
		if (key == TYP_KEY_LIN)
			return TYP_LIN;
		if (key == TYP_KEY_TXT)
			return TYP_TXT;
		if (key == TYP_KEY_OBJ)
			return TYP_OBJ;
		if (key == TYP_KEY_KOO)
			return TYP_KOO;
		return null;
	}

	// Konstanten

	public final static String TYP_DOT = "Dot";
	public final static String TYP_LIN = "Lin";
	public final static String TYP_TXT = "Txt";
	public final static String TYP_OBJ = "Obj";
	public final static String TYP_KOO = "Koo";

	public final static int TYP_KEY_DOT = 1;
	public final static int TYP_KEY_LIN = 2;
	public final static int TYP_KEY_TXT = 3;
	public final static int TYP_KEY_OBJ = 4;
	public final static int TYP_KEY_KOO = 5;

	// *****************
	// Methoden überladen
	// *****************

	// GGElement

	/**
	 * Liefert Arten-Nummer.
	 * 
	 * @return Arten-Nummer
	 */
	public int getArt() {
		return getSubKey();
	}

	/**
	 * Liefert Code des Elements.
	 * 
	 * @return Code des Elements
	 */
	public final int getMasterKey() {
		return 264241152;
	}

	// SubElement

	/**
	 * Untersucht, ob der vollständige Schlüssel der OutLine vorangestellt wird.
	 * 
	 * @return true, wenn der volle Schlüssel als getOutKey() verwendet wird
	 */
	protected boolean keyIsPartOfOutKey() {
		return false;
	}

	public boolean hasExtendAttributes() {
		return false;
	}

	// MainData

	/**
	 * Liefert Liste Arten der Tabelle
	 * 
	 * @return Arten der Tabelle
	 */
	public String getArten() {
		return arten;
	}

	/**
	 * Setzt Liste Arten der Tabelle
	 * 
	 * @param String arten Neuer Inhalt
	 */
	public void setArten(String arten) {
		this.arten = arten;
	}

	/**
	 * Liefert Typ der Anweisung.
	 * 
	 * @return Typ der Anweisung.
	 */
	public String getTyp() {
		return typ;
	}

	/**
	 * Setzt Typ der Anweisung.
	 * 
	 * @param String typ Typ der Anweisung
	 */
	public void setTyp(String typ) {
		this.typ = typ;
	}

	/**
	 * Setzt Typ der Anweisung per key.
	 * 
	 * @param int
	 */
	public void setTyp(int key) {
		typ = getTypeString(key);
	}

	// Interface Attributed

	/**
	 * @see de.nordania.ggout.objects.Attributed#getAttribute(int)
	 */
	public Object getAttribute(int id) throws AttributeNotAvailableException {
		switch (id) {
			default:
				return super.getAttribute(id);
		}
	}

	/**
	 * @see de.nordania.ggout.objects.Attributed#setAttribute(int, java.lang.Object)
	 */
	public void setAttribute(int id, Object value) throws AttributeNotAvailableException {
		switch (id) {
			default:
				super.setAttribute(id, value);
		}
	}

	// Ausgabe

	/**
	 * Liefert ein Label der Element für die Konstruktion des KeyStrings.
	 */
	public String getContentString() {
		return getArten();
	}
}
