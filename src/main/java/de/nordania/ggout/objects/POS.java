package de.nordania.ggout.objects;

import de.nordania.ggout.GeografOutLine;
import de.nordania.text.IFormat;

import java.util.Enumeration;

/**
 * Ein POS ist ein Punkt mit weiteren Informtionen oder ein Steuercode.
 */
public class POS extends OutFileSubElement implements XYZElement {

	/**
	 * Bruch/Abbruch der Linie.
	 */
	public static final double GEOM_BREAK = -1E100;

	/**
	 * Beginn eines Kreises.
	 */
	public static final double GEOM_KREIS = +1E100;

	/**
	 * Marker values at 1E100 and above in X stand for control codes rather than coordinates;
	 * appendToOutLine relies on that threshold.
	 */
	public static final double GEOM_BOG_N = +1E101;

	public static final double GEOM_BOG_I = +1E102;

	public static final double GEOM_CODE = +1E103;

	public static final double GEOM_BOG_3 = +1E104;

	// **************************

	/**
	 * X-Koordinate
	 */
	private double x;
	/**
	 * Y-Koordinate
	 */
	private double y;

	/**
	 * Erzeuge einen neuen Punkt. Bei einer Hoehe ungleich 0 wird ein POS3d
	 * erzeugt.
	 * 
	 * @param xPos
	 *            X-Koordinate
	 * @param yPos
	 *            Y-Koordinate
	 * @param hoehe
	 *            Z-Koordinate
	 * @return neuer Punkt
	 */
	public static POS create(double xPos, double yPos, double hoehe)
	{
		// A height of exactly 0 yields a plain 2D POS, so a zero height is never stored.
		return (hoehe != 0.0) ? (POS)(new POS3d(xPos, yPos, hoehe))
						      : new POS(xPos, yPos);
	}

	/**
	 * Erzeuge einen neuen Punkt.
	 * 
	 * @param xPos
	 *            X-Koordinate
	 * @param yPos
	 *            Y-Koordinate
	 * @return neuer Punkt
	 */
	public static POS create(double xPos, double yPos)
	{
		return new POS(xPos, yPos);
	}

	public int hashCode()
	{
		long bits = Double.doubleToLongBits(Constants.roundCoo(getX()) + 0.0)
				^ 31 * Double.doubleToLongBits(Constants.roundCoo(getY()) + 0.0)
				^ 961 * Double.doubleToLongBits(Constants.roundCoo(getZ()) + 0.0);
		return (int) (bits ^ (bits >>> 32));
	}

	public boolean equals(Object obj)
	{
		// Compares rounded coordinates, including Z, which is 0 for a plain POS; hashCode uses
		// the same rounded values.
		if ((obj == null) || !(obj instanceof POS))
			return false;
		POS pos = (POS) obj;
		return ((Constants.roundCoo(getX()) == Constants.roundCoo(pos.getX()))
					&&
				(Constants.roundCoo(getY()) == Constants.roundCoo(pos.getY()))
					&&
				(Constants.roundCoo(getZ()) == Constants.roundCoo(pos.getZ()))
		);
	}

	// *************************
	protected POS()
	{
		this(0.0, 0.0);
	}

	/**
	 * Erzeuge einen neuen Punkt.
	 * 
	 * @param xPos
	 *            X-Koordinate
	 * @param yPos
	 *            Y-Koordinate
	 */
	protected POS(double xPos, double yPos)
	{
		x = xPos;
		y = yPos;
	}

	public final int getIdentifier() {
		return Constants.POS;
	}

	public double getX() {
		return x;
	}

	public void setX(double newX) {
		x = newX;
	}

	public double getY() {
		return y;
	}

	public void setY(double newY) {
		y = newY;
	}

	public double getZ() {
		return 0.0;
	}

	/**
	 * A plain POS has no height; the value is dropped and only a stack trace is printed.
	 */
	public void setZ(double newZ) {
		(new Exception()).printStackTrace();
	}

	// **************************************************************************

	public Object getAttribute(int id) throws AttributeNotAvailableException {

		switch (id) {
			case Constants.I_X:
				return new Double(getX());
			case Constants.I_Y:
				return new Double(getY());
			default:
				return super.getAttribute(id);
		}

	}

	public void setAttribute(int id, Object attribut)
							throws AttributeNotAvailableException
	{
		switch (id) {
			case Constants.I_X:
				setX(Constants.parseDouble(attribut));
				break;
			case Constants.I_Y:
				setY(Constants.parseDouble(attribut));
				break;
			default:
				super.setAttribute(id, attribut);
		}

	}


	// *****************************************

	/**
	 * Liest den Daten ein. Es kann ein neue POS Element oder eine POS3d
	 * Element erzeugt werden.
	 * 
	 * @param data
	 *            Parse die Zeile.
	 * @return SubElement
	 */
	public static SubElement parseOutLine(GeografOutLine data) {
		double XKoo = 0D;
		double YKoo = 0D;
		double HKoo = 0D;

		int i = 0;
		Enumeration values = data.values();
		while (values.hasMoreElements()) {
			String token = (String) values.nextElement();

			if (token.length() != 0)
				switch (i) {
					case 0:
						XKoo = Double.parseDouble(token);
						break;
					case 1:
						YKoo = Double.parseDouble(token);
						break;
					case 2:
						HKoo = Double.parseDouble(token);
						break;
				}

			i++;
		}

		// Missing or empty fields stay 0, and a zero height gives a plain POS.
		return POS.create(XKoo, YKoo, HKoo);
	}

	/**
	 * Hängt den Punkt an ein String-Buffer
	 */
	public void appendToOutLine(StringBuffer buff, int options) {
		buff.append(getOutKey(options));

		// *** X-Daten ab hier ***
		buff.append(
				(Math.abs(getX()) >= 1E100)
					? IFormat.e1.format(getX())
					// Steuercodes in Exponentialdarstellung
					: Constants.doubleString(getX())
		);
		buff.append(',');

		// *** Y-Daten ab hier ***
		buff.append(Constants.doubleString(getY()));

		// *** Z-Daten ab hier ***
		if (getZ() != 0D) {
			buff.append(',');
			buff.append(Constants.doubleString(getZ()));
		}
	}

	/**
	 * Liefert x und y mit Trenner
	 */
	public String getContentString() {
		return x + "," + y;
	}

}
