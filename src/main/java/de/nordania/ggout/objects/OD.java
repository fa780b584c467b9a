/*
 * Represents an element without content: parsing ignores the line's fields, output is just the out
 * key, and the content string is empty.
 */
package de.nordania.ggout.objects;

import de.nordania.ggout.GeografOutLine;

public final class OD extends OutFileVariableElement {

	public final int getIdentifier() {
		return Constants.OD;
	}

	public static GGElement parseOutLine(GeografOutLine o) {
		return new OD();
	}

	public String toOutLine() {
		StringBuffer sb = new StringBuffer(10);
		sb.append(getOutKey());
		return sb.toString();
	}

	/**
	 * @return java.lang.String
	 */
	public String getContentString() {
		return "";
	}

}
