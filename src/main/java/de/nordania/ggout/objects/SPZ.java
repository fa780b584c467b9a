/*
 * Represents a point that carries a Z value besides art and typ, and reads it from and writes it
 * to an out-line. parseOutLine assigns values by position: the first goes to art, the second to
 * typ and the third to z.
 */
package de.nordania.ggout.objects;

import de.nordania.ggout.GeografOutLine;

import java.util.Enumeration;

/* ****************************************************************************
 * Punkt mit Z-Ordinate (Attr.: Art,Typ,Z).
 * ****************************************************************************
 */
public class SPZ extends SP {

	/**
	 * Z-Ordinate
	 */
	protected double z;

	public int getIdentifier() {
		return Constants.SPZ;
	}

	/**
	 * Writes the key, then art, typ and z, each followed by a comma. For example, art 3, typ 1 and
	 * z 12.5 give the key followed by "3,1,12.5,".
	 */
	public void appendDefToOutLine(StringBuffer sb) {
		sb.append(getOutKey());
		sb.append(art);
		sb.append(',');
		sb.append(typ);
		sb.append(',');
		sb.append(z);
		sb.append(',');
	}

	public static GGElement parseOutLine(GeografOutLine ol) {
		SPZ current = new SPZ();
		current.setKey(ol.getKey());
		int count = 0;
		Enumeration e = ol.values();
		// ohne Werte ist die Zeile nur eine Referenz
		current.setOnlyReference(!e.hasMoreElements());
		while (e.hasMoreElements()) {
			String outStr = (String) e.nextElement();
			if (outStr.length() != 0)
				switch (count) {
					case 0:
						// The narrowing cast wraps values outside the short range; non-numeric
						// text throws NumberFormatException.
						current.art = (short) Integer.parseInt(outStr);
						break;
					case 1:
						current.typ = (byte) Integer.parseInt(outStr);
						break;
					case 2:
						current.z = (new Double(outStr)).doubleValue();
						break;
				}
			// count advances even for empty values, so the values ",,5" still put 5 into z.
			count++;
		}
		return current;
	}

}
