/*
 * Parses OAX out lines onto inherited OOX state, using four positional fields: name, arts, typ and
 * datum. A line without values becomes reference-only.
 */
package de.nordania.ggout.objects;

import de.nordania.ggout.GeografOutLine;

import java.util.Enumeration;

public class OAX extends OOX {

	public int getIdentifier() {
		return Constants.OAX;
	}

	/*
	  * Name;Art&;Typ;Status
	  */
	public static GGElement parseOutLine(GeografOutLine ol) {
		OAX oax = new OAX();
		oax.setKey(ol.getKey());
		int i = 0;
		Enumeration e = ol.values();
		oax.setOnlyReference(!e.hasMoreElements());
		while (e.hasMoreElements()) {
			String item = (String)e.nextElement();
			if (item.length() != 0)
				switch (i) {
					case 0 :
						// Surrounding quotes are stripped only when both are present; the name is
						// stored unparsed otherwise.
						if (item.startsWith("\"") && item.endsWith("\""))
							item = item.substring(1, item.length() - 1);
						oax.setName(item);
						break;
					case 1 :
						Constants.parseArts(item, oax);
						break;
					case 2 :
						oax.setTyp(Integer.parseInt(item));
						break;
					case 3 :
						oax.setDatum(item);
						break;
					default :
				}
			i++;
		}
		return oax;
	}

}
