package de.nordania.ggout.objects;

import de.nordania.ggout.GeografOutLine;

import java.util.Enumeration;

/**
 * Synopsis:<br>
 * 700:Typ,Wert,A1,E1,A2,E2,Art,Lage über Grund<br>
 */
public final class BE extends SingleElement implements EbeneArtElement {
	// Konstanten für den Typ
	public static final int TYP_WINKEL = 0; // Winkel
	/**
	 * Type codes are not contiguous: 3 is unused and TYP_ABSTAND is 4. Values written by setTyp
	 * are not checked against this list.
	 */
	public static final int TYP_LOT = 1; // Lot
	public static final int TYP_PARALLEL = 2; // Parallele
	public static final int TYP_ABSTAND = 4; // Abstand

	/**
	 * Typ
	 */
	private byte typ;

	/**
	 * Wert von Winkel, Lot etc.
	 */
	private double wert;

	/**
	 * Anfangspunkt der Bezugslinie (oder Object) P(A1|E1)
	 */
	private String a1, e1;

	/**
	 * Endpunkt der Bezugslinie Q(A2|E2)
	 */
	private String a2, e2;

	/**
	 * Art nach Art.dat
	 */
	private short art;

	/**
	 * Lage über Grund
	 */
	private double stab;

	//
	//***************************************************************************
	//

	public final int getIdentifier() {
		// Record identifier written at the start of each out line for this element, as in "700:".
		return 700;
	}

	/**
	 * Returns the subkey used for data entries.
	 * 
	 * @return int
	 */
	public final int getMasterKey() {
		// Fixed base key for entries of this element; other element classes return their own
		// constant.
		return 150994944;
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
		// Narrowed to short, so values outside -32768..32767 wrap silently.
		art = (short) newArt;
	}

	/**
	 * @return int
	 */
	public int getTyp() {
		return typ;
	}

	/**
	 * @param newTyp
	 *            int
	 */
	public void setTyp(int newTyp) {
		// Narrowed to byte, so type values above 127 wrap to negative numbers.
		typ = (byte) newTyp;
	}

	/**
	 * @return double
	 */
	public double getValue() {
		return wert;
	}

	/**
	 * @param newWert
	 *            double
	 */
	public void setValue(double newWert) {
		wert = newWert;
	}

	/**
	 * @return java.lang.String
	 */
	public java.lang.String getA1() {
		return a1;
	}

	/**
	 * @param newA1
	 *            java.lang.String
	 */
	public void setA1(java.lang.String newA1) {
		a1 = newA1;
	}

	/**
	 * @return java.lang.String
	 */
	public java.lang.String getE1() {
		return e1;
	}

	/**
	 * @param newE1
	 *            java.lang.String
	 */
	public void setE1(java.lang.String newE1) {
		e1 = newE1;
	}

	/**
	 * @return java.lang.String
	 */
	public java.lang.String getA2() {
		return a2;
	}

	/**
	 * @param newA2
	 *            java.lang.String
	 */
	public void setA2(java.lang.String newA2) {
		a2 = newA2;
	}

	/**
	 * @return java.lang.String
	 */
	public java.lang.String getE2() {
		return e2;
	}

	/**
	 * @param newE2
	 *            java.lang.String
	 */
	public void setE2(java.lang.String newE2) {
		e2 = newE2;
	}

	/**
	 * @return double
	 */
	public double getLageGen() {
		return stab;
	}

	/**
	 * @param newStab
	 *            double
	 */
	public void setLageGen(double newStab) {
		stab = newStab;
	}

	//
	//***************************************************************************
	//

	public String getContentString() {
		// The four reference fields are joined with "-". A null field leaves an empty slot, so the
		// separator count is always three.
		StringBuffer sb = new StringBuffer();

		if (a1 != null)
			sb.append(a1);
		sb.append("-");
		if (e1 != null)
			sb.append(e1);
		sb.append("-");
		if (a2 != null)
			sb.append(a2);
		sb.append("-");
		if (e2 != null)
			sb.append(e2);
		return sb.toString();
	}

	public Object getAttribute(int n) throws AttributeNotAvailableException {
		// Maps attribute numbers to fields; unknown numbers are passed to the superclass, which
		// may throw AttributeNotAvailableException.
		switch(n) {
			case Constants.I_ART: return new Integer(getArt());
			case Constants.I_TYP: return new Integer(getTyp());
			case Constants.I_L_GEN: return new Double(getLageGen());
			case Constants.I_SIZE: return new Double(getValue());
			case Constants.I_NAME1: return getA1();
			case Constants.I_NAME2: return getE1();
			case Constants.I_NAME3: return getA2();
			case Constants.I_NAME4: return getE2();
			default: return super.getAttribute(n);
		}
	}

	public void setAttribute(int n, Object value) throws AttributeNotAvailableException {
		switch(n) {
			// The setters mirror the getter codes above, so a value read by number can be written
			// back under the same number.
			case Constants.I_ART: setArt(Constants.parseInt(value)); break;
			case Constants.I_TYP: setTyp(Constants.parseInt(value)); break;
			case Constants.I_L_GEN: setLageGen(Constants.parseDouble(value)); break;
			case Constants.I_SIZE: setValue(Constants.parseDouble(value)); break;
			case Constants.I_NAME1: setA1(Constants.parseString(value)); break;
			case Constants.I_NAME2: setE1(Constants.parseString(value)); break;
			case Constants.I_NAME3: setA2(Constants.parseString(value)); break;
			case Constants.I_NAME4: setE2(Constants.parseString(value)); break;
			default: super.setAttribute(n, value); break;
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
	public void appendToOutLine(StringBuffer sb) {
		// Field order must match the synopsis: Typ,Wert,A1,E1,A2,E2,Art,Lage. parseOutLine reads
		// by position.
		sb.append(getOutKey());
		sb.append(getTyp());
		sb.append(',');
		sb.append(wert);
		sb.append(',');
		// A null reference still writes its comma, so later columns keep their positions.
		if (getA1() != null) {
			sb.append(getA1());
		}
		sb.append(',');
		if (getE1() != null) {
			sb.append(getE1());
		}
		sb.append(',');
		if (getA2() != null) {
			sb.append(getA2());
		}
		sb.append(',');
		if (getE2() != null) {
			sb.append(getE2());
		}
		sb.append(',');
		sb.append(getArt());
		sb.append(',');
		// A height of zero is left out and the line ends with the trailing comma. Parsing an empty
		// last column leaves stab at its default 0, so the value is the same after a round trip.
		if (getLageGen() != 0)
			sb.append(getLageGen());
	}

	/**
	 * Make instance from GGause data.
	 * 
	 * @param line
	 *            GeografOutLine
	 */
	public static BE parseOutLine(GeografOutLine line) {
		BE v = new BE();
		v.setKey(line.getKey());

		int pos = 0;
		String item;
		for (Enumeration e = line.values(); e.hasMoreElements();) {
			item = (String) e.nextElement();

			// Empty columns only advance the position, so the field keeps its default: 0 or null.
			if (item.length() == 0) {
				pos++;
				continue;
			}

			// Columns beyond index 7 are counted but ignored. A malformed number throws
			// NumberFormatException.
			switch(pos) {
				case 0:
					v.setTyp(Integer.parseInt(item));
					break;
				case 1:
					v.setValue(new Double(item));
					break;
				case 2:
					v.setA1(item);
					break;
				case 3:
					v.setE1(item);
					break;
				case 4:
					v.setA2(item);
					break;
				case 5:
					v.setE2(item);
					break;
				case 6:
					v.setArt(Integer.parseInt(item));
					break;
				case 7:
					v.setLageGen(new Double(item));
					break;
			}
			pos++;
		}
		return v;
	}

}
