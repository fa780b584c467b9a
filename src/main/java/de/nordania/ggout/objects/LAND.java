/*
 * Keeps the value string of a LAND line unchanged: parseOutLine copies it in, toOutLine writes it
 * after the out key, and getContentString returns it.
 */
package de.nordania.ggout.objects;

import de.nordania.ggout.GeografOutLine;

/** 
 *  Die Code-Zeile LAND einer GeoGraf-OUT-Datei.
 */
public final class LAND extends OutFileParameterElement {

	private String content;
	
	
	/** */
	public LAND() {
	}
	
	
	/** */
	public LAND (String value) {
		content = value;
	}

	
	/**
	 * Liefert den Bezeichner der Klasse für Datei-OUT-Zeilen.
	 */
	public final int getIdentifier() {
		return Constants.LAND;
	}
	
	
	/** */
	public static GGElement parseOutLine(GeografOutLine line) {
		LAND _this = new LAND();
		_this.content = line.getValueString();
		return _this;
	}


	/** */
	public String toOutLine() {
		StringBuffer s = new StringBuffer(50);
		s.append(getOutKey());
		// content is appended without quoting; when it is null, StringBuffer appends the text
		// null.
		s.append(content);
		return s.toString();
	}


	/** */
	public String getContentString() {
		return content;
	}
	
}
