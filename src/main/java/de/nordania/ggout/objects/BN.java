/*
 * Represents a BO line element with its own identifier and parses it from an out line. The line
 * key becomes the element key, and the first value, if non-empty, is read as an integer art.
 */
package de.nordania.ggout.objects;

import de.nordania.ggout.GeografOutLine;

import java.util.Enumeration;

/**
 * Synopsis:<br>
 * 411:Art<br>
 */
public class BN extends BO {

	/**
	 * This field is separate from BO.art; parseOutLine sets the inherited field, which getArt()
	 * returns.
	 */
	protected short art;

	public BN() {}

	//
	//***************************************************************************
	//

	/**
	 * Returns element identifier.
	 */
	public int getIdentifier() {
		return Constants.BN;
	}

	//
	//***************************************************************************
	//

	public static GGElement parseOutLine(GeografOutLine line) {

		BN bn = new BN();
		bn.setKey(line.getKey());

		int pos = 0;
		String item;
		Enumeration e = line.values();
		// A line with no values at all marks the element as a pure reference, and the loop below
		// is then skipped.
		bn.setOnlyReference(!e.hasMoreElements());
		for (; e.hasMoreElements();) {
			item = (String) e.nextElement();

			if (item.length() == 0) {
				pos++;
				continue;
			}

			switch (pos) {
				case 0:
					((BO) bn).art = (short) Integer.parseInt(item);
					break;
			}
			pos++;
		}
		return bn;
	}

}
