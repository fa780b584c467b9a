package de.nordania.ggout.objects;

/**
 * Element für Texte der Zusatztabelle.
 */
public abstract class TableText extends SingleElement implements ArtDefElement, DataEntryElement {

	// Daten
	protected String format;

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
		return 265289728;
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
	 * Liefert das Format des Lables.
	 * 
	 * @return string
	 */
	public String getFormat() {
		return format;
	}

	/**
	 * Setzt das Format des Lables
	 * 
	 * @param string
	 */
	public void setFormat(String string) {
		format = string;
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
		return format;
	}
}
