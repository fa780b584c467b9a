package de.nordania.ggout.objects;

import de.nordania.ggout.GeografOutLine;

import java.util.Enumeration;

/**
 * Element identified by name and art with a lower-left and upper-right corner and a height.
 */
public final class PB extends SingleElement
		implements KatalogEbeneArtElement, NameElement {

	/**
	 * Name des Objektes
	 */
	protected String name = "";
	/**
	 * Art des Objektes
	 */
	protected int art;
	/**
	 * X-Koordinate des Punktes am Linken, Unten
	 */
	protected double lux;
	/**
	 * Y-Koordinate des Punktes am Linken, Unten
	 */
	protected double luy;
	/**
	 * X-Koordinate des Punktes am Rechten, Oben
	 */
	protected double rux;
	/**
	 * Y-Koordinate des Punktes am Rechten, Oben
	 */
	protected double ruy;
	/**
	 * Hoehe
	 */
	protected double hoehe;

	public final int getIdentifier() {
		return Constants.PB;
	}

	public final int getMasterKey() {
		// Sub keys passed to setKey are offset by this value, 0xD000000.
		return 218103808;
	}

	public boolean hasExtendAttributes() {
		return false;
	}

	/**
	 * Prüft, ob die <i>struct</i> denselben Namen hat wie das
	 * übergebene <i>obj</i>.
	 *
	 * @param obj	Symbol, mit dem vergleich werden soll
	 * @return		true: Namen sind gleich
	 */
	public boolean equals(Object obj)
	{
		// Compared only by name, case ignored; key and coordinates are not considered.
		if (obj instanceof PB)
		{
			PB pb = (PB)obj;

			if (name == null)
				return pb.name == null;
			else
				return name.equalsIgnoreCase(pb.name);
		}
		return false;
	}

	// ***** mandatory section *****

	/**
	 * Prueft, ob ein Name gesetzt ist.
	 * @return Name ist nicht leer
	 */
	public boolean hasName() {
		return (name != null) && (name.length() > 0);
	}

	/**
	 * Liefert den Namen des Symbols.
	 *
	 * @return	Name oder ein leerer String.
	 */
	public String getName()
	{
		return	name;
	}


	/**
	 * Setzt den Namen eines Symbols.
	 *
	 * @param
	 * 			newName der neue Symbol Name.
	 */
	public void setName(String newName)
	{
		name = newName;
	}

	/**
	 * Liefert die Art des Symbols.
	 *
	 * @return	art	die aktuelle Art
	 */
	public int getArt()
	{
		return	art;
	}


	/**
	 * Setzt die Art eines Symbols.
	 *
	 * @param
	 * 			newArt	die neue Art.
	 */
	public void setArt( int newArt)
	{
		// Narrowed to short, so arts above 32767 wrap to negative.
		art = (short) newArt;
	}

	/**
	 * Liefert die X-Koordinate des Punktes am Linken, Unten
	 *
	 * @return			X-Koordinate des Punktes am Linken, Unten
	 */
	public double getXLU(){
		return lux;
	}

	/**
	 * Setzt die X-Koordinate des Punktes am Linken, Unten
	 *
	 * @param newLux X-Koordinate des Punktes am Linken, Unten
	 */
	public void setXLU(double newLux) {
		lux = newLux;
	}

	/**
	 * Liefert die Y-Koordinate des Punktes am Linken, Unten
	 *
	 * @return	Y-Koordinate des Punktes am Linken, Unten
	 */
	public double getYLU(){
		return luy;
	}

	/**
	 * Setzt die Y-Koordinate des Punktes am Linken, Unten
	 *
	 * @param newLuy Y-Koordinate des Punktes am Linken, Unten
	 */
	public void setYLU(double newLuy) {
		luy = newLuy;
	}

	/**
	 * Liefert die X-Koordinate des Punktes am Rechten, Oben
	 *
	 * @return X-Koordinate des Punktes am Rechten, Oben
	 */
	public double getXRU(){
		return rux;
	}

	/**
	 * Setzt die X-Koordinate des Punktes am Rechten, Oben
	 *
	 * @param newRux X-Koordinate des Punktes am Rechten, Oben
	 */
	public void setXRU(double newRux) {
		rux = newRux;
	}

	/**
	 * Liefert die Y-Koordinate des Punktes am Rechten, Oben
	 *
	 * @return			Y-Koordinate des Punktes am Rechten, Oben
	 */
	public double getYRU(){
		return ruy;
	}

	/**
	 * Setzt die Y-Koordinate des Punktes am Rechten, Oben
	 *
	 * @param newRuy Y-Koordinate des Punktes am Rechten, Oben
	 */
	public void setYRU(double newRuy) {
		ruy = newRuy;
	}

	/**
	 * Liefert die Höhe
	 *
	 * @return			Höhe
	 */
	public double getHoehe(){
		return hoehe;
	}

	/**
	 * Setzt die Höhe im Objekt .
	 *
	 * @param newHoehe	Höhe des Objektes
	 */
	public void setHoehe(double newHoehe) {
		hoehe = newHoehe;
	}
	// **************************************************************************

	public Object getAttribute(int id) throws AttributeNotAvailableException {

		switch (id) {
			case Constants.I_NAME:
				return getName();
			case Constants.I_ART:
				return new Integer(getArt());
			case Constants.I_XLU:
				return new Double(getXLU());
			case Constants.I_YLU:
				return new Double(getYLU());
			case Constants.I_XRU:
				return new Double(getXRU());
			case Constants.I_YRU:
				return new Double(getYRU());
			case Constants.I_SIZE:
				return new Double(getHoehe());
			default:
				return super.getAttribute(id);
		}

	}

	public void setAttribute(int id, Object attribut) throws AttributeNotAvailableException {
		switch (id) {
			case Constants.I_NAME:
				setName(Constants.parseString(attribut));
				break;
			case Constants.I_ART:
				setArt(Constants.parseInt(attribut));
				break;
			case Constants.I_XLU:
				setXLU(Constants.parseDouble(attribut));
				break;
			case Constants.I_YLU:
				setYLU(Constants.parseDouble(attribut));
				break;
			case Constants.I_XRU:
				setXRU(Constants.parseDouble(attribut));
				break;
			case Constants.I_YRU:
				setYRU(Constants.parseDouble(attribut));
				break;
			case Constants.I_SIZE:
				setHoehe(Constants.parseDouble(attribut));
				break;
			default:
				super.setAttribute(id, attribut);
		}
	}

	// **************************************************************************

	public void appendToOutLine(StringBuffer buffer) {
		buffer.append(getOutKey());
		buffer.append(getName()); buffer.append(',');
		buffer.append(Constants.toArtsString(this)); buffer.append(',');
		// Field order matches parseOutLine: name, arts, XLU, YLU, XRU, YRU, height.
		buffer.append(getXLU()); buffer.append(',');
		buffer.append(getYLU()); buffer.append(',');
		buffer.append(getXRU()); buffer.append(',');
		buffer.append(getYRU()); buffer.append(',');
		buffer.append(getHoehe());
	}

	// **************************************************************************

	/**
	 * Parsed eine Zeile in der OUT-Daten.
	 * @param data
	 *            Eine Parsebare Daten.
	 * @return Ein neues PB Elemente.
	 */
	public static PB parseOutLine(GeografOutLine data) {
		PB obj = new PB();
		// Key is set first so it gets the master key offset through setKey.
		obj.setKey(data.getKey());

		int i = 0;
		Enumeration values = data.values();
		while (values.hasMoreElements()) {
			String token = (String) values.nextElement();

			// Empty fields are skipped but still advance the position, so omitted values keep
			// their default of 0 or "".
			if (token.length() != 0)
				switch (i) {
					case 0:
						obj.setName(token);
						break;
					case 1:
						// Arts are parsed by Constants into this object rather than assigned
						// directly.
						Constants.parseArts(token, obj);
						break;
					case 2:
						// A malformed number throws NumberFormatException and aborts the whole
						// line.
						obj.setXLU(new Double(token).doubleValue());
						break;
					case 3:
						obj.setYLU(new Double(token).doubleValue());
						break;
					case 4:
						obj.setXRU(new Double(token).doubleValue());
						break;
					case 5:
						obj.setYRU(new Double(token).doubleValue());
						break;
					case 6:
						obj.setHoehe(new Double(token).doubleValue());
						// Fields past the seventh are ignored.
						break;
				}

			i++;
		}

		return obj;
	}

	// **************************************************************************

	// **** Verhalten als ES-Daten ****

	public String getContentString() {
		return name;
	}

}
