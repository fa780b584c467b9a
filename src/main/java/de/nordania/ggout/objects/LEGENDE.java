/*
 * Keeps the raw value string of a LEGENDE line. It is set only by parseOutLine, written after the
 * out key by toOutLine, and returned as is by getContentString.
 */
package de.nordania.ggout.objects;

import de.nordania.ggout.GeografOutLine;

/** Die Code-Zeile LEGENDE einer GeoGraf-OUT-Datei. */
public final class LEGENDE extends OutFileParameterElement {

	private String content;


	/**
	 * Liefert den Bezeichner der Klasse für Datei-OUT-Zeilen.
	 */
	public final int getIdentifier() {
		return Constants.LEGENDE;
	}


	/** */
	public static GGElement parseOutLine(GeografOutLine line) {
		LEGENDE _this = new LEGENDE();
		_this.content = line.getValueString();
		return _this;
	}


	/** */
	public String toOutLine() {
		StringBuffer s = new StringBuffer(50);
		s.append(getOutKey());
		// A null content is appended by StringBuffer as the text null.
		s.append(content);
		return s.toString();
	}


	/** */
	public String getContentString() {
		return content;
	}

}
