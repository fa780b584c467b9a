/*
 * Holds a single model element made of a number, an old and a new coordinate pair, four
 * coefficients a to d, an ansatz, a byte parameter and a name. parseOutLine fills these from
 * twelve positional comma fields. appendToOutLine writes them back in the same order, leaving zero
 * values empty and quoting the name. It reports no extended attributes.
 */
package de.nordania.ggout.objects;

import de.nordania.ggout.GeografOutLine;

import java.util.Enumeration;

public final class MODEL extends SingleElement {
	private double ox, oy, nx, ny, a, b, c, d;
	private int number, ansatz;
	/**
	 * setParameter narrows to byte, so values outside -128..127 wrap: 200 becomes -56.
	 */
	private byte par;
	/**
	 * Defaults to an empty string, so getContentString and appendToOutLine see "" rather than null
	 * until a name is set.
	 */
	private String name = "";

	/**
	* @return Konstante für den Elementtyp
	*/
	public final int getIdentifier() {
		return Constants.MODEL;
	}

	public final int getMasterKey() {
		return 184549376;
	}

	public boolean hasExtendAttributes() {
		return false;
	}
	// ---------------------------------------------------------------------------

	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public double getOldX() {
		return ox;
	}

	public void setOldX(double ox) {
		this.ox = ox;
	}

	public double getOldY() {
		return oy;
	}

	public void setOldY(double oy) {
		this.oy = oy;
	}

	public double getNewX() {
		return nx;
	}

	public void setNewX(double nx) {
		this.nx = nx;
	}

	public double getNewY() {
		return ny;
	}

	public void setNewY(double ny) {
		this.ny = ny;
	}

	public double getA() {
		return a;
	}
	public void setA(double a) {
		this.a = a;
	}

	public double getB() {
		return b;
	}
	public void setB(double b) {
		this.b = b;
	}

	public double getC() {
		return c;
	}
	public void setC(double c) {
		this.c = c;
	}

	public double getD() {
		return d;
	}
	public void setD(double d) {
		this.d = d;
	}

	public int getAnsatz() {
		return ansatz;
	}
	public void setAnsatz(int ansatz) {
		this.ansatz = ansatz;
	}

	public int getParameter() {
		return par;
	}
	public void setParameter(int par) {
		this.par = (byte)par;
	}

	// ---------------------------------------------------------------------------

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Empty fields keep their default of zero but still advance i. A malformed number propagates
	 * as NumberFormatException.
	 */
	public static GGElement parseOutLine(GeografOutLine o) {
		MODEL m = new MODEL();
		m.setKey(o.getKey());
		int i = 0;
		for (Enumeration e = o.values(); e.hasMoreElements();) {
			String item = (String)e.nextElement();
			if (item.length() != 0)
				switch (i) {
					case 0 :
						m.setNumber(Integer.parseInt(item));
						break;
					case 1 :
						m.setOldX(new Double(item).doubleValue());
						break;
					case 2 :
						m.setOldY(new Double(item).doubleValue());
						break;
					case 3 :
						m.setNewX(new Double(item).doubleValue());
						break;
					case 4 :
						m.setNewY(new Double(item).doubleValue());
						break;
					case 5 :
						m.setA(new Double(item).doubleValue());
						break;
					case 6 :
						m.setB(new Double(item).doubleValue());
						break;
					case 7 :
						m.setC(new Double(item).doubleValue());
						break;
					case 8 :
						m.setD(new Double(item).doubleValue());
						break;
					case 9 :
						m.setAnsatz(Integer.parseInt(item));
						break;
					case 10 :
						m.setParameter(Integer.parseInt(item));
						break;
					case 11 : // String ohne Anführungsstriche
						// Quotes are removed only when present at both ends: "\"Netz\"" becomes
						// Netz, and an unquoted item is kept as is.
						m.setName(
							item.startsWith("\"") && item.endsWith("\"") ? 
							item.substring(1, item.length() - 1) : item);
						break;
					default :
				}
			i++;
		}
		return m;
	}

	/**
	 * The number is always written, and zero fields stay empty. Doubles use Java's default text,
	 * e.g. 1.0E7 for ten million, which new Double parses back. The name is wrapped in quotes,
	 * which parseOutLine strips again.
	 */
	public void appendToOutLine(StringBuffer sb) {
		sb.append(getOutKey());
		sb.append(number);
		sb.append(',');
		if (ox != 0)
			sb.append(ox);
		sb.append(',');
		if (oy != 0)
			sb.append(oy);
		sb.append(',');
		if (nx != 0)
			sb.append(nx);
		sb.append(',');
		if (ny != 0)
			sb.append(ny);
		sb.append(',');
		if (a != 0)
			sb.append(a);
		sb.append(',');
		if (b != 0)
			sb.append(b);
		sb.append(',');
		if (c != 0)
			sb.append(c);
		sb.append(',');
		if (d != 0)
			sb.append(d);
		sb.append(',');
		if(ansatz != 0)
			sb.append(ansatz);
		sb.append(',');
		if(par != 0)
			sb.append(par);
		sb.append(',');
		if(name != null) // Name in Anführungsstrichen
			sb.append("\"" + name + "\"");
	}


	/**
	 * @return java.lang.String
	 */
	public String getContentString() {
		// Yields name:ansatz, e.g. "Netz:3".
		return new StringBuffer(40)
			.append(getName())
			.append(':')
			.append(getAnsatz())
			.toString();
	}

}
