/*
 * Reads whitespace-separated coded words into one Punkt per line. Each word has a two-digit type,
 * a unit code, a sign and an integer, and the type decides whether the scaled value becomes the
 * number, y, x or height.
 */
package de.nordania.kafplot.io;

import de.nordania.awt.IProgressViewer;
import de.nordania.kafplot.Punkt;
import de.nordania.util.LongHashList;

import java.io.File;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Format:
 *
 * 11..............|661|011
 * 81..............|155510040,955
 * 82...............155510077,974
 */
public class GsiKooReader extends IFreePunktReader {

	
	// Konstruktoren *********************************************************

	public GsiKooReader(File file, LongHashList punktList) {
		
		super(file, punktList, null);
	}

	public GsiKooReader(File file, LongHashList punktList, IProgressViewer pv) {
		
		super(file, punktList, pv);
	}

	public GsiKooReader(File file, Vector punktVector) {

		super(file, punktVector, null);
	}

	public GsiKooReader(File file, Vector punktVector, IProgressViewer pv) {

		super(file, punktVector, pv);
	}
	
	
	// IPunktReader Methoden *************************************************

	protected Punkt lineToPunkt(String line) {

		Punkt p = new Punkt();

		try {
			StringTokenizer st = new StringTokenizer(line);

			// Word layout: characters 0-1 are the type, 5 the unit code, 6 the sign and 7 onward
			// the digits; characters 2-4 are not read. A word shorter than 8 characters throws,
			// and the whole line yields null.
			while (st.hasMoreTokens()) {
				String s = st.nextToken();

				int typ = Integer.parseInt(s.substring(0,2));

				char c1 = s.charAt(5);
				char vz = s.charAt(6);
				long value = Long.parseLong(s.substring(7));

				if (vz == '-') value = -value;

				// Unknown types are ignored and a repeated type overwrites the earlier value; a
				// line without words returns a Punkt with no field set here.
				switch (typ) {
					case 11: {
						p.nr = value;
						break;
					}
					case 81:
					case 84: {
						p.y = toDouble(value, c1);
						break;
					}
					case 82:
					case 85: {
						p.x = toDouble(value, c1);
						break;
					}
					case 83: {
						p.h = (float)toDouble(value, c1);
						break;
					}
				}
			}

		} catch (Exception e) {
			return null;
		}

		return p;
	}

	/**
	 * Skaliert den Wert nach der Einheitenkennung
	 */
	private double toDouble(long value, char c1) {

		// Example: 123456 with code '0' gives 123.456 and with '6' gives 12.3456; any other code
		// returns the integer unscaled.
		if (c1 == '0') {
			return value * 0.001d;
		} else if (c1 == '6') {
			return value * 0.0001d;
		} else if (c1 == '8') {
			return value * 0.00001d;
		}

		return value;
	}
}
