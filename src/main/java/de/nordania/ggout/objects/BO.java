package de.nordania.ggout.objects;

import de.nordania.ggout.GeografOutLine;

import java.util.Enumeration;

/**
 * Ein Linienobjekt.<br>
 * <br>
 * Synopsis:<br>
 * 410:Art,X,Y,...<br>
 */
public class BO extends DVector implements EbeneArtElement, Convertable {

	/**
	 * Art nach Art.dat
	 */
	protected int art;

	/**
	 * Passes 2 to the DVector constructor; the values are held flat as X,Y pairs.
	 */
	public BO() {
		super(2);
	}

	/**
	 * Builds an SCH of type 5 from the flat coordinate list.
	 */
	public SCH convert() {
		SCH sch = new SCH();
		sch.copy(this);
		sch.setArt(art);
		sch.setTyp(5);

		// j walks the odd indices, so each step pairs elementAt(j-1) as X with elementAt(j) as Y.
		// For example, 4 values give 2 POS. With an odd count, the last value is dropped.
		for (int j = 1; j < size(); j += 2) {
			sch.addElement(new POS(
				((Double) elementAt(j - 1)).doubleValue(),
				((Double) elementAt(j)).doubleValue()));
		}
		return sch;
	}

	//
	//***************************************************************************
	//

	/**
	 * Returns element identifier.
	 */
	public int getIdentifier() {
		return Constants.BO;
	}

	/**
	 * Returns the subkey used for data elements.
	 * 
	 * @return int
	 */
	public final int getMasterKey() {
		return 67108864;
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
		art = newArt;
	}

	//
	//***************************************************************************
	//

	/**
	 * The out-line-size of this object.
	 * 
	 * @return int
	 */
	public int outLineColumns() {
		// Number of columns per out line for this object.
		return 4;
	}

	//
	//***************************************************************************
	//

	public Object getAttribute(int n) throws AttributeNotAvailableException {
		switch (n) {
			case Constants.I_ART:
				return new Integer(getArt());
			default:
				return super.getAttribute(n);
		}
	}

	/**
	 * @param n
	 *            int
	 * @param value
	 *            java.lang.Object
	 */
	public void setAttribute(int n, Object value)
		throws AttributeNotAvailableException {

		switch (n) {

			case Constants.I_ART:
				setArt(Constants.parseInt(value));
				break;
			default:
				super.setAttribute(n, value);
				break;
		}
	}

	//
	//***************************************************************************
	//

	/**
	 * Write this element as text line to buffer.
	 * 
	 * @param sb
	 *            StringBuffer
	 */
	public void appendDefToOutLine(StringBuffer sb) {
		// Writes only the definition prefix, the key and the Art, with a trailing comma.
		// Coordinates are written elsewhere.
		sb.append(getOutKey());
		sb.append(getArt());
		sb.append(',');
	}

	/**
	 * Make instance from GGause data.
	 * 
	 * @param line
	 *            GeografOutLine
	 */
	public static GGElement parseOutLine(GeografOutLine line) {

		BO bo = new BO();
		bo.setKey(line.getKey());

		int pos = 0;
		String item;
		Enumeration e = line.values();
		// A line with no values marks the element as a reference only.
		bo.setOnlyReference(!e.hasMoreElements());
		for (; e.hasMoreElements();) {
			item = (String) e.nextElement();

			if (item.length() == 0) {
				pos++;
				continue;
			}

			switch (pos) {
				case 0:
					bo.setArt(Integer.parseInt(item));
					break;
			}

			pos++;
		}
		return bo;
	}

	public String getContentString() {
		// Example: layer 3, Art 12 with 6 values gives "3:12[6]".
		return getEbene() + ":" + getArt() + "[" + size() + "]";
	}

}
