/*
 * Holds system data as one raw string, set either through the constructor or by parseOutLine
 * copying the line's whole value string. toOutLine writes the output key followed by that string.
 */
package de.nordania.ggout.objects;

import de.nordania.ggout.GeografOutLine;

/* ****************************************************************************
 * Systemdaten
 * ****************************************************************************
 */

public final class SYSTEM extends OutFileParameterElement {

	private String content;

	/**
	 * Leaves content null, and StringBuffer appends a null String as the text "null".
	 */
	public SYSTEM() {}

	public SYSTEM(String content) {
		this.content = content;
	}
	
	public final int getIdentifier() {
		return Constants.SYSTEM;
	}

	public static GGElement parseOutLine(GeografOutLine ol) {
		SYSTEM result = new SYSTEM();
		result.content = ol.getValueString();
		return result;
	}

	public String toOutLine() {
		StringBuffer sb = new StringBuffer(50);
		sb.append(getOutKey());
		sb.append(content);
		return sb.toString();
	}

	public String getContentString() {
		return content;
	}

}
