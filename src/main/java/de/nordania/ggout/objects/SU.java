/*
 * Fills the art, abstand, winkel and subTyp fields from an SU out-line, taking the values by
 * position.
 */
package de.nordania.ggout.objects;

import de.nordania.ggout.GeografOutLine;

import java.util.Enumeration;

/* ****************************************************************************
 * Element SU (Attr.: Art,Abstand,Winkel,Subtyp)
 * **************************************************************************** */

public class SU extends SC {


	public final int getIdentifier() {
		return Constants.SU;
	}

	public static GGElement parseOutLine(GeografOutLine ol) {
		SU current = new SU();
		current.setKey(ol.getKey());
		int count = 0;
		Enumeration e = ol.values();
		// ohne Werte ist die Zeile nur eine Referenz
		current.setOnlyReference(!e.hasMoreElements());
		while (e.hasMoreElements()) {
			String line = (String) e.nextElement();
			// Empty values are skipped but still counted, so a blank second value leaves abstand
			// unset and the third value still goes to winkel.
			if (line.length() != 0) {
				switch (count) {
					case 0:
						current.art = (short) Integer.parseInt(line);
						break;
					case 1:
						// new Float parses decimal text such as "2.5" and throws
						// NumberFormatException on non-numeric input.
						current.abstand = new Float(line);
						break;
					case 2:
						current.winkel = new Float(line);
						break;
					case 3:
						current.subTyp = (byte) Integer.parseInt(line);
						break;
					// Any value after the fourth is ignored.
					default:
				}
			}
			count++;
		}
		return current;
	}

}
