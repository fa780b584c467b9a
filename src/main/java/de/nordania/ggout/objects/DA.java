package de.nordania.ggout.objects;

import de.nordania.ggout.GeografOutLine;

import java.util.Enumeration;

/**
 * Single entry of a data table.
 * 
 * <pre>
 * 
 * 
 * -----------------------
 *  800:Art{,Daten}
 * ----
 *  800:1,Grabe-Nr.
 * </pre>
 */
public class DA extends TableRow implements ArtElement, DataEntryElement {

	/**
	 * Art value that marks an undefined table. Rows with this Art carry name:value pairs.
	 */
	private static final int UNDEF = 255;

	public DA() {}

	public DA(int art) {
		setArt(art);
	}

	//
	//***************************************************************************
	//

	public String getName() {
		return Integer.toString(getArt());
	}

	/**
	 * Returns elements identifier.
	 */
	public final int getIdentifier() {
		return Constants.DA;
	}

	/**
	 * Returns the identifier used for data elements.
	 * 
	 * @return int
	 */
	public final int getMasterKey() {
		return 201326592;
	}

	/**
	 * Returns true, if the element has more than one object.
	 * 
	 * @return boolean
	 */
	public boolean hasExtendAttributes() {
		return false;
	}

	/**
	 * @return int
	 */
	public int getArt() {
		return art;
	}

	/**
	 * @param newArt
	 *            int
	 */
	public void setArt(int newArt) {
		art = (short) newArt;
	}

	/**
	 * Returns true, if the object is a temporary data entry. Temporary data
	 * entries have a art greater or equal than 200.
	 * 
	 * @return boolean
	 */
	public boolean isTemporary() {
		// Art 200 and above is temporary, except for the two undefined markers 255 and 9999.
		return art >= 200 && !isUndef();
	}

	/**
	 * @return boolean
	 */
	public boolean isUndef() {
		return art == UNDEF || art == 9999;
	}

	//
	//***************************************************************************
	//

	protected boolean isKeyAttributeName(String name) {
		return false;
	}

	protected int getOutSubKey() {
		// Keeps only the part below 4096. For example, a subkey of 12293 gives 5.
		return getSubKey() % 4096;
	}

	/**
	 * Write this element definition as text line to buffer.
	 * 
	 * @param sb
	 *            StringBuffer
	 */
	public void appendDefToOutLine(StringBuffer sb) {
		sb.append(getOutKey());
		sb.append(getArt());
	}

	/**
	 * Make instance from GGause data.
	 * 
	 * @param line
	 *            GeografOutLine
	 */
	public static GGElement parseOutLine(GeografOutLine line) {

		DA da = new DA();

		int pos = 0;
		String item;
		// The position increments in the loop header, so it also advances for skipped empty
		// columns.
		for (Enumeration e = line.values(); e.hasMoreElements(); pos++) {
			item = (String) e.nextElement();

			if (item.length() == 0) {
				continue;
			}

			switch (pos) {
				case 0:
					int key = line.getKey();
					da.setArt(Integer.parseInt(item));
					// key is combined from art and line key
					if (key != 0) {
						// Example: art 3 with line key 5 gives 3*4096+5 = 12293. The key must stay
						// below 4096 to keep the art recoverable.
						da.setKey((da.getArt() * 4096) + key);
					}
					break;
				default:
					String value = Constants.parseString(item);
					if (da.getArt() == UNDEF) {
						// Only the first colon splits, so a value may itself contain colons.
						int colon = value.indexOf(":");
						DAAtt att = new DAAtt();
						if (colon >= 0) { // name:value
							att.setName(value.substring(0, colon));
							att.setValue(value.substring(colon + 1));
						}
						else {
							// Without a colon, the name is taken from the column position, for
							// example "ATT2".
							att.setName("ATT" + pos);
							att.setValue(value);
						}
						da.addAttribute(att);
					}
					else {
						da.addAttribute(new DAAtt(value));
					}
					break;
			}
		}

		// Trims storage after all attributes have been added.
		da.trimAttributesToSize();
		return da;
	}

	//
	//***************************************************************************
	//

	public static int createDAKey(int art, int key) {
		// Example: art 3, key 5 gives 201326592 + 12288 + 5.
		return 201326592 + art * 4096 + key;
	}

}
