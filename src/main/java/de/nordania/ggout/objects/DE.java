/*
 * Element that carries no content. Parsing ignores every value on the line and returns an empty
 * DE, and writing emits only the out key.
 */
package de.nordania.ggout.objects;

import de.nordania.ggout.GeografOutLine;

public final class DE extends OutFileVariableElement {

	//
	//***************************************************************************
	//

	/**
	 * Returns elements identifier.
	 */
	public final int getIdentifier() {
		return Constants.DE;
	}

	//
	//***************************************************************************
	//

	public static GGElement parseOutLine(GeografOutLine line) {
		return new DE();
	}

	//
	//***************************************************************************
	//

	public String toOutLine() {
		StringBuffer sb = new StringBuffer(10);

		// Only the out key is written, so any values of the parsed line are not kept.
		sb.append(getOutKey()); // schluessel

		return sb.toString();
	}

	public String getContentString() {
		return "";
	}

}
