package de.nordania.ggout.objects;

import de.nordania.ggout.GeografOutLine;

import java.util.Enumeration;

/**
 * Description of a data, that is used inside the
 * object data DA.
 *
 * Synopsis:<br>
 * " 802:Art,Typ,"
 * " 802:40272,r,"
 */
public class DART extends TableType {

	/**
	 * Returns elements identifier.
	 */
	public int getIdentifier() {
		return Constants.DART;
	}

	public String getName() {
		return Integer.toString(getArt());
	}

	//
	//***************************************************************************
	//

	/**
	 * Write this value as text line to buffer.
	 */
	public void appendToOutLine(StringBuffer sb) {
		sb.append(getOutKey());	// die Art

		// The subkey directly follows the out key with no separator.
		sb.append(getSubKey());	// des Attributes

		sb.append(",");

		sb.append(getTyp());

		sb.append(",");

		sb.append("\"");

		// A null Arten value is written as an empty quoted string "".
		sb.append(getArten() != null ? getArten() : "");

		sb.append("\"");
	}

	/**
	 * Make instance from GGause data.
	 * @param line GeografOutLine
	 */
	public static GGElement parseOutLine(GeografOutLine line) {

		DART dart = new DART();

		int pos = 0;
		String item;
		for (Enumeration e = line.values(); e.hasMoreElements();) {

			item = (String) e.nextElement();

			if (item.length() != 0) {

				switch (pos) {
					case 0 :
						dart.setKey(Integer.parseInt(item));
						break;
					case 1 :
						dart.setTyp(item);
						break;
					case 2 :
						// Outer quotes are removed only when both ends carry one.
						if (item.startsWith("\"") && item.endsWith("\""))
							item = item.substring(1, item.length() - 1);
						dart.setArten(item);
						break;
				}

			}
			pos++;
		}
		return dart;
	}

}
