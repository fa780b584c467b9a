/*
 * Parses OA out lines. State and accessors come from OO, and this class adds only its identifier
 * and a positional parser. A line with no values yields a reference-only element. Fields 0 to 10
 * map to name, arts, x, y, typ, datum, ansatz, offsets, lage status and upper object. Empty fields
 * are skipped but still advance the index.
 */
package de.nordania.ggout.objects;

import de.nordania.ggout.GeografOutLine;

import java.util.Enumeration;

public class OA extends OO {

	public final int getIdentifier() {
		return Constants.OA;
	}

	public static GGElement parseOutLine(GeografOutLine ol) {
		OA oa = new OA();
		oa.setKey(ol.getKey());
		int i = 0;
		Enumeration e = ol.values();
		oa.setOnlyReference(!e.hasMoreElements());
		while (e.hasMoreElements()) {
			String item = (String)e.nextElement();
			if (item.length() != 0)
				switch (i) {
					case 0 :
						oa.setName(Constants.parseString(item));
						break;
					case 1 :
						Constants.parseArts(item, oa);
						break;
					case 2 :
						oa.setX(new Double(item).doubleValue());
						break;
					case 3 :
						oa.setY(new Double(item).doubleValue());
						break;
					case 4 :
						oa.setTyp(Integer.parseInt(item));
						break;
					case 5 :
						oa.setDatum(item);
						break;
					case 6 :
						oa.setAnsatz(Integer.parseInt(item));
						break;
					case 7 :
						oa.setXOff(new Double(item).doubleValue());
						break;
					case 8 :
						oa.setYOff(new Double(item).doubleValue());
						break;
					case 9 :
						oa.setLageStatus(Integer.parseInt(item));
						break;
					case 10 :
						// Accepts either a braced key, parsed with Constants.parseKey, or a plain
						// integer such as "42".
						oa.setOberObject(
							item.startsWith("{")
								? Constants.parseKey(item)
								: Integer.parseInt(item));
						break;
					default :
				}
			i++;
		}
		return oa;
	}

}
