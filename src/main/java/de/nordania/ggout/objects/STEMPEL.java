/*
 * Holds stamp data as one raw string. parseOutLine copies the line's whole value string unchanged,
 * and toOutLine writes the output key followed by that string, so no fields are split.
 */
package de.nordania.ggout.objects;

import de.nordania.ggout.GeografOutLine;

/* ****************************************************************************
 * Stempeldaten
 * ****************************************************************************
 */

public final class STEMPEL extends OutFileParameterElement {
	
	private String content;

	public final int getIdentifier() {
		return Constants.STEMPEL;
	}

	public static GGElement parseOutLine(GeografOutLine ol) {
		STEMPEL result = new STEMPEL();
		result.content = ol.getValueString();
		return result;
	}

	public String toOutLine() {
		// 50 is only the initial capacity; longer content grows the buffer.
		StringBuffer sb = new StringBuffer(50);
		sb.append(getOutKey());
		sb.append(content);
		return sb.toString();
	}

	public String getContentString() {
		return content;
	}

}
