/*
 * Holds the name, activation value and link of a KEY line. parseOutLine fills the fields by
 * position from the line's values. getAttribute and setAttribute map attribute numbers onto the
 * same fields and hand any other number to the superclass. toOutLine writes the quoted name and
 * the activation, while getContentString also appends the link.
 */
package de.nordania.ggout.objects;

import de.nordania.ggout.GeografOutLine;

import java.util.Enumeration;

/**
 *  Die Code-Zeile KEY einer GeoGraf-OUT-Datei mit Name, Aktivierung und Verweis.
 */
public final class KEY extends OutFileVariableElement {

	/* Trennzeichen für extKey. */
	public static final char EXTKEY_DELIM		= ',';
	
	private String schluessel;
	private short akt;
	private int link;

	
	/** */
	public KEY() {
	}
	

	/** */
	public KEY (String name, int akt, int link) {
		this.schluessel = name;
		// The cast keeps only the low 16 bits of akt, here and in setAkt.
		this.akt = (short)akt;
		this.link = link;
	}
	

	
	/**
	 * Liefert den Bezeichner der Klasse für Datei-OUT-Zeilen.
	 */
	public final int getIdentifier() {
		return Constants.KEY;
	}
	
	
	/** */
	public String getName() {
		return schluessel;
	}


	/** */
	public void setName(String value) {
		this.schluessel = value;
	}


	/** */
	public int getAkt() {
		return akt;
	}
	
	
	/** */
	public void setAkt (int akt) {
		this.akt = (short)akt;
	}

	
	/** */
	public int getLink() {
		return link;
	}
	

	/** */
	public void setLink (int link) {
		this.link = link;
	}
	

	/** Liefert den Wert des gegebenen Attributs. */
	public Object getAttribute(int art) throws AttributeNotAvailableException {
		switch (art) {
			case Constants.I_NAME:
				return getName();
				
			case Constants.I_AKT:
				return new Integer(getAkt());
				
			case Constants.I_DATA_KEY:
				return new Integer(getLink());
				
			default:
				return super.getAttribute(art);
		}
	}
	
	
	/** */
	public void setAttribute(int art, Object object) throws AttributeNotAvailableException {
		switch (art) {
			case Constants.I_NAME:
				setName(Constants.parseString(object));
				break;
				
			case Constants.I_AKT:
				setAkt(Constants.parseInt(object));
				break;
				
			case Constants.I_DATA_KEY:
				setLink(Constants.parseInt(object));
				break;
				
			default:
				super.setAttribute(art, object);
		}
	}
	
	
	/** */
	public static GGElement parseOutLine (GeografOutLine line) {
		KEY _this = new KEY();
		int i = 0;
		for (Enumeration enu = line.values(); enu.hasMoreElements(); ) {
			String value = (String)enu.nextElement();
			// An empty value is skipped but still advances i, so the fields stay aligned by
			// position and the skipped field keeps its default; values after the third are
			// ignored.
			if (value.length() != 0) {
				switch (i) {
					case 0:
						_this.setName(Constants.parseString(value));
						break;
					case 1:
						// A non-numeric activation makes Integer.parseInt throw
						// NumberFormatException, which leaves the method.
						_this.setAkt(Integer.parseInt(value));
						break;
					case 2:
						_this.setLink(Constants.parseKey(value));
						break;
				}
			}
			i++;
		}
		return _this;
	}

	
	/** */
	public String toOutLine() {
		StringBuffer s = new StringBuffer(50);
		s.append(getOutKey())
		.append(Constants.quotedString(getName()))
		.append(EXTKEY_DELIM)
		.append(getAkt());
		return s.toString();
	}

	
	/** */
	public String getContentString() {
		// Unlike toOutLine, this wraps the name in plain quote marks instead of
		// Constants.quotedString and adds the link as a third field.
		return "\"" + getName() + "\"" + EXTKEY_DELIM + 
				getAkt() + EXTKEY_DELIM +
				Constants.toKeyString(getLink());
	}

}
