/*
 * Holds the number of a KATALOG line as a short. parseOutLine reads it from the line's value
 * string, and toOutLine writes the out key followed by the number.
 */
package de.nordania.ggout.objects;

import de.nordania.ggout.GeografOutLine;

/**
 *  Die Code-Zeile KATALOG einer GeoGraf-OUT-Datei.
 */
public final class KATALOG extends OutFileVariableElement {

	
	private short katalog;

	
	public KATALOG (int katalog) {
		// The cast keeps only the low 16 bits, so 40000 is stored as -25536.
		this.katalog = (short)katalog;
	}
	
	
	/**
	 * Liefert den Bezeichner der Klasse für Datei-OUT-Zeilen.
	 */
	public final int getIdentifier() {
		return Constants.KATALOG;
	}
	
	
	/** */
	public int getKatalog() {
		return katalog;
	}
	

	public static GGElement parseOutLine (GeografOutLine line) {
		return new KATALOG (Integer.parseInt(line.getValueString()));
	}

	
	/** */
	public String toOutLine() {
		StringBuffer s = new StringBuffer(10);
		s.append(getOutKey());
		s.append (katalog);
		return s.toString();
	}

	
	/** */
	public String getContentString() {
		return Integer.toString(katalog);
	}

}
