/*
 * Parameter record that keeps its line's value text unparsed and writes it back after the output
 * key.
 */
package de.nordania.ggout.objects;

import de.nordania.ggout.GeografOutLine;

public final class BBOX extends OutFileParameterElement {

	private String content;

	public final int getIdentifier () { return Constants.BBOX; }

	/**
	 * The whole value string is stored verbatim, with no splitting or checks.
	 */
	public static GGElement parseOutLine(GeografOutLine ol) {
		BBOX e = new BBOX();
		e.content = ol.getValueString();
		return e;
	}

	/* ---- Output ------------------------------------------------------------------- */
	public String toOutLine() {
		StringBuffer sb = new StringBuffer(50);
		sb.append(getOutKey());
		sb.append(content);
		return sb.toString();
	}

	public String getContentString() { return content; }
}
