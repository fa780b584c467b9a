package de.nordania.ggout.objects;

/**
 * Element für Tabellenattribut-Prop-Anweisung.
 */
public abstract class TableAttProp extends SingleElement implements ArtDefElement, DataEntryElement {

	// Daten
	String tableName, dbType, attNames, attValues;
	/**
	 * Stored as a byte, so setCommand keeps only the low 8 bits and getCommand returns a value
	 * from -128 to 127.
	 */
	byte cmd;

	// Konstanten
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
		return 266338304;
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
	 * Liefert den länderspezifischen Tabellennamen.
	 * 
	 * @return Tabellenname
	 */
	public String getName() {
		return tableName;
	}

	/**
	 * Setzt den länderspezifischen Tabellennamen.
	 * 
	 * @param String name1 neuer Name
	 */
	public void setName(String name1) {
		tableName = name1;
	}

	/**
	 * Liefert den Datenbanknamen.
	 * 
	 * @return string
	 */
	public String getDbType() {
		return dbType;
	}

	/**
	 * Setzt den Datenbanknamen.
	 * 
	 * @param String name1 neuer Name
	 */
	public void setDbType(String name1) {
		dbType = name1;
	}

	/**
	 * Setzt die Attributnamen.<br>
	 * Sie sind durch Kommas getrennt.
	 * 
	 * @param String attNames1 String
	 */
	public void setAttNames(String attNames1) {
		attNames = attNames1;
	}

	/**
	 * Liefert die Attributnamen.<br>
	 * Sie sind durch Kommas getrennt.
	 * 
	 * @return String
	 */
	public String getAttNames() {
		return attNames;
	}

	/**
	 * Setzt die Attributwerte.<br>
	 * Sie sind durch Kommas getrennt.
	 * 
	 * @param String attValues1
	 */
	public void setAttValues(String attValues1) {
		attValues = attValues1;
	}

	/**
	 * Liefert die Attributwerte.<br>
	 * Sie sind durch Kommas getrennt.
	 * 
	 * @return String
	 */
	public String getAttValues() {
		return attValues;
	}

	/**
	 * Setzt den Bearbeitungsstatus.
	 * 
	 * @param int
	 */
	public void setCommand(int cmd1) {
		cmd = (byte) cmd1;
	}

	/**
	 * Liefert den Bearbeitungsstatus.
	 * 
	 * @return int
	 */
	public int getCommand() {
		return cmd;
	}

	// Attributed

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
}
