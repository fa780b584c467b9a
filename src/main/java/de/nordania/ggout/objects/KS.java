/*
 * Models a KS sub-line of sixteen comma-separated fields: an ansatz number, digitised X, Y and Z,
 * their ver counterparts, weights, status classes and ent values for position and height, a dig
 * transformation flag, digAus and digGew. parseOutLine reads the fields by position, and
 * appendToOutLine writes them in the same order, so a parsed line can be written back.
 * getAttribute and setAttribute expose the same fields by Constants attribute numbers and pass
 * unknown numbers to OutFileSubElement.
 */
package de.nordania.ggout.objects;

import de.nordania.ggout.GeografOutLine;

import java.util.Enumeration;

public final class KS extends OutFileSubElement {

	/**
	 * ansatz is the first field of the line and the only value getContentString returns.
	 */
	private int ansatz;
	private double digY;
	private double digX; 
	private double digZ;
	private double verY;
	private double verX;
	private double verZ;
	/**
	 * The byte fields are filled through int setters that cast, so values outside -128..127 wrap;
	 * for example setLageGew(200) stores -56.
	 */
	private byte lKlasse;
	private byte hKlasse;
	private byte lGew;
	private byte hGew;
	private byte lEnt;
	private byte hEnt;
	private byte digAus;
	/**
	 * digTrafo is carried as 1 or 0 in the line.
	 */
	private boolean digTrafo;
	private double digGew;
	
	
	/**
	 * Liefert den Bezeichner der Klasse für Datei-OUT-Zeilen.
	 */
	public final int getIdentifier() {
		return 112;
	}

	
	/** */
	public int getAnsatz() {
		return ansatz;
	}
	

	/** */
	public void setAnsatz(int ansatz) {
		this.ansatz = ansatz;
	}
	

	/** */
	public double getX() {
		return digX;
	}
	

	/** */
	public void setX(double value) {
		this.digX = value;
	}
	

	/** */
	public double getY() {
		return digY;
	}
	

	/** */
	public void setY(double value) {
		this.digY = value;
	}
	

	/** */
	public double getZ() {
		return digZ;
	}
	

	/** */
	public void setZ(double value) {
		this.digZ = value;
	}

	
	/** */
	public double getXVer() {
		return verX;
	}
	

	/** */
	public void setXVer(double value) {
		this.verX = value;
	}
	

	/** */
	public double getYVer() {
		return verY;
	}
	

	/** */
	public void setYVer(double value) {
		this.verY = value;
	}


	/** */
	public double getZVer() {
		return verZ;
	}
	

	/** */
	public void setZVer(double value) {
		this.verZ = value;
	}
	
	
	/** */
	public int getLageGew() {
		return lGew;
	}
	

	/** */
	public void setLageGew(int value) {
		lGew = (byte)value;
	}
	
	
	/** */
	public int getHoeheGew() {
		return hGew;
	}
	

	/** */
	public void setHoeheGew(int value) {
		hGew = (byte)value;
	}
	
	
	/** */
	public int getLageStatus() {
		return lKlasse;
	}
	

	/** */
	public void setLageStatus(int value) {
		lKlasse = (byte)value;
	}
	
	
	/** */
	public int getHoeheStatus() {
		return hKlasse;
	}
	

	/** */
	public void setHoeheStatus(int value) {
		hKlasse = (byte)value;
	}
	
	
	/** */
	public int getLageEnt() {
		return lEnt;
	}
	

	/** */
	public void setLageEnt(int value) {
		lEnt = (byte)value;
	}
	
	
	/** */
	public int getHoeheEnt() {
		return hEnt;
	}
	

	/** */
	public void setHoeheEnt(int value) {
		hEnt = (byte)value;
	}
	
	
	/** */
	public boolean isDigTrafo() {
		return digTrafo;
	}
	

	/** */
	public void setDigTrafo(boolean value) {
		this.digTrafo = value;
	}
	
	
	/** */
	public int getDigAus() {
		return digAus;
	}
	

	/** */
	public void setDigAus(int value) {
		digAus = (byte)value;
	}
	
	
	/** */
	public double getDigGew() {
		return digGew;
	}
	

	/** */
	public void setDigGew(double value) {
		this.digGew = value;
	}

	
	/** Liefert den Wert des gegebenen Attributs. */
	public Object getAttribute(int art) throws AttributeNotAvailableException {
		// Each listed attribute number returns the matching getter's value boxed as Double,
		// Integer or Boolean; any other number is answered by OutFileSubElement.
		switch (art) {
			case Constants.I_X:
				return new Double(getX());
				
			case Constants.I_Y:
				return new Double(getY());
				
			case Constants.I_X_VER:
				return new Double(getXVer());
				
			case Constants.I_Y_VER:
				return new Double(getYVer());
				
			case Constants.I_L_STAT:
				return new Integer(getLageStatus());
				
			case Constants.I_L_GEW:
				return new Integer(getLageGew());
				
			case Constants.I_L_ENT:
				return new Integer(getLageEnt());
				
			case Constants.I_DIG_GEW:
				return new Double(getDigGew());
				
			case Constants.I_DIG_TRAFO:
				return new Boolean(isDigTrafo());
				
			case Constants.I_DIG_AUS:
				return new Integer(getDigAus());
				
			case Constants.I_Z:
				return new Double(getZ());
				
			case Constants.I_Z_VER:
				return new Double(getZVer());
				
			case Constants.I_H_STAT:
				return new Integer(getHoeheStatus());
				
			case Constants.I_H_GEW:
				return new Integer(getHoeheGew());	
				
			case Constants.I_H_ENT:
				return new Integer(getHoeheEnt());
				
			case Constants.I_ANSATZ:
				return new Integer(getAnsatz());
				
			default:
				return super.getAttribute(art);
		}
	}
	
	
	/** */
	public void setAttribute(int art, Object object) throws AttributeNotAvailableException {
		// Each case converts the object with the matching Constants.parse method and calls the
		// setter, so the byte casts of the setters apply here too.
		switch (art) {
			case Constants.I_X:
				setX(Constants.parseDouble(object));
				break;
			case Constants.I_Y:
				setY(Constants.parseDouble(object));
				break;
			case Constants.I_X_VER:
				setXVer(Constants.parseDouble(object));
				break;
			case Constants.I_Y_VER:
				setYVer(Constants.parseDouble(object));
				break;
			case Constants.I_L_STAT:
				setLageStatus(Constants.parseInt(object));
				break;
			case Constants.I_L_GEW:
				setLageGew(Constants.parseInt(object));
				break;
			case Constants.I_L_ENT:
				setLageEnt(Constants.parseInt(object));
				break;
			case Constants.I_DIG_GEW:
				setDigGew(Constants.parseDouble(object));
				break;
			case Constants.I_DIG_TRAFO:
				setDigTrafo(Constants.parseBoolean(object));
				break;
			case Constants.I_DIG_AUS:
				setDigAus(Constants.parseInt(object));
				break;
			case Constants.I_Z:
				setZ(Constants.parseDouble(object));
				break;
			case Constants.I_Z_VER:
				setZVer(Constants.parseDouble(object));
				break;
			case Constants.I_H_STAT:
				setHoeheStatus(Constants.parseInt(object));
				break;
			case Constants.I_H_GEW:
				setHoeheGew(Constants.parseInt(object));
				break;	
			case Constants.I_H_ENT:
				setHoeheEnt(Constants.parseInt(object));
				break;
			case Constants.I_ANSATZ:
				setAnsatz(Constants.parseInt(object));
				break;
			default:
				super.setAttribute(art, object);
		}
	}
	
	
	/** */
	public void appendToOutLine(StringBuffer s, int gruppe) {
		s.append(getOutKey(gruppe));
		s.append(getAnsatz()).append(',');
		// X and Y are written even when zero, while the optional doubles below are not.
		s.append(getX()).append(',');
		s.append(getY()).append(',');
		// Z, the three ver values and digGew are left as empty fields when they are 0.0. For
		// ansatz 1, X 5.0, Y 7.0 and Z 0, the text after the key begins 1,5.0,7.0,, and
		// parseOutLine skips empty fields, so they read back as 0.0.
		if (getZ() != 0.0) {
			s.append(getZ());
		}
		s.append(',');
		if (getXVer() != 0.0) {
			s.append(getXVer());
		}
		s.append(',');
		if (getYVer() != 0.0) {
			s.append(getYVer());
		}
		s.append(',');
		if (getZVer() != 0.0) {
			s.append(getZVer());
		}
		// The integers are always written, including 0, in the order parseOutLine expects at
		// positions 7 to 12.
		s.append(',').append(getLageGew()).append(',');
		s.append(getHoeheGew()).append(',');
		s.append(getLageStatus()).append(',');
		s.append(getHoeheStatus()).append(',');
		s.append(getLageEnt()).append(',');
		s.append(getHoeheEnt()).append(',');
		// The flag is written as 1 or 0. Position 13 of parseOutLine treats any nonzero number as
		// true, so 2 reads back as true and is then written as 1.
		s.append(isDigTrafo() ? 1 : 0).append(',');
		s.append(getDigAus()).append(',');
		// digGew is the last field, so no comma follows it.
		if (getDigGew() != 0.0) {
			s.append(getDigGew());
		}
	}
	
	
	/** */
	public static SubElement parseOutLine(GeografOutLine line) {
		KS _this = new KS();
		int i = 0;
		for (Enumeration enu = line.values(); enu.hasMoreElements(); ) {
			String value = (String)enu.nextElement();
			// Empty values are skipped but still advance i, keeping each value at its fixed
			// position; the skipped field keeps its default, and values past position 15 are
			// ignored.
			if (value.length() != 0) {
				switch (i) {
					case 0:
						_this.setAnsatz(Integer.parseInt(value));
						break;
					case 1:
						// new Double(value) throws NumberFormatException on text that is not a
						// number, and the result is unboxed for setX.
						_this.setX(new Double(value));
						break;
					case 2:
						_this.setY(new Double(value));
						break;
					case 3:
						_this.setZ(new Double(value));
						break;
					case 4:
						_this.setXVer(new Double(value));
						break;
					case 5:
						_this.setYVer(new Double(value));
						break;
					case 6:
						_this.setZVer(new Double(value));
						break;
					case 7:
						// Weights and classes are parsed as int and narrowed to byte by the
						// setters.
						_this.setLageGew(Integer.parseInt(value));
						break;
					case 8:
						_this.setHoeheGew(Integer.parseInt(value));
						break;
					case 9:
						_this.setLageStatus(Integer.parseInt(value));
						break;
					case 10:
						_this.setHoeheStatus(Integer.parseInt(value));
						break;
					case 11:
						_this.setLageEnt(Integer.parseInt(value));
						break;
					case 12:
						_this.setHoeheEnt(Integer.parseInt(value));
						break;
					case 13:
						_this.setDigTrafo(Integer.parseInt(value) != 0);
						break;
					case 14:
						_this.setDigAus(Integer.parseInt(value));
						break;
					case 15:
						_this.setDigGew(new Double (value));
						break;
				}
			}
			i++;
		}
		return _this;
	}


	/** */
	public String getContentString() {
		// Only ansatz is reported as the content, not the coordinates.
		return Integer.toString(ansatz);
	}
	
}
