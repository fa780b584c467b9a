package de.nordania.ggout.objects;

import de.nordania.ggout.GeografOutLine;
import de.nordania.util.IntegerHashList;

import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

/**
 * MA = Maske
 *
 */
public final class MA extends OutFileStackElement implements MasterElement {
	/**
	 * Name
	 */
	protected String name;

	/**
	 * Bezeichnung.
	 */
	protected String bez;
	/**
	 * Stift
	 */
	protected short pen;


	/**
	 * Standard-Constructor
	 */
	public MA() {
		// Default name is an empty string, not null.
		this("");
	}

	/**
	 *
	 * @param name
	 * 		Legt den Namen der Maske fest
	 */
	public MA(String name) {
		this.name = name;
	}


	public final int getIdentifier() {
		return Constants.MA;
	}


	/**
	 * Prüft, ob die <i>struct</i> denselben Namen hat wie das
	 * übergebe <i>obj</i>.
	 *
	 * @param obj	das MA-Objekt, welches geprüft werden soll.
	 * @return		Die beiden MA-Objekte besitzen den gleichen Namen.
	 */
	public boolean equals(Object obj) {
		// Names are compared ignoring case; pen, bez and the contained elements are not compared.
		// hashCode is not overridden to match.
		if (obj instanceof MA) {
			MA ma = (MA) obj;

			if (name == null)
				return ma.name == null;
            else
				return name.equalsIgnoreCase(ma.name);
		}
		return false;
	}

	/**
	 * Liefert den Namen der Mask
	 *
	 * @return			Liefert den Namen der Maske.
	 */
	public String getName() {
		return	name;
	}


	/**
	 * Setzt den Namen der Maske.
	 *
	 * @param
	 * 			newName der neue Name der Maske.
	 */
	public void setName(String newName) {
		name = newName;
	}

	/**
	 * Liefert den Stift der Maske
	 *
	 * @return			Liefert den Stift der Maske.
	 */
	public int getPen() {
		return pen;
	}


	/**
	 * Setzt den Stift der Maske.
	 *
	 * @param
	 * 			pen der neue Stift der Maske.
	 */
	public void setPen(int pen) {
		this.pen = (short) pen;
	}


	public Object getAttribute(int id) throws AttributeNotAvailableException {
		switch (id) {
			case Constants.I_NAME:
				return getName();
			case Constants.I_PEN:
				return new Integer(getPen());
			default:
				return super.getAttribute(id);
		}
	}

	public void setAttribute(int id, Object attribut)
			throws AttributeNotAvailableException {
		switch (id) {
			case Constants.I_NAME:
				setName(Constants.parseString(attribut));
				break;
			case Constants.I_PEN:
				setPen(Constants.parseInt(attribut));
				break;
			default:
				super.setAttribute(id, attribut);
		}

	}


	public String toBlkLine() {
		StringBuffer blkLine = new StringBuffer(80);

		blkLine.append(":");
		blkLine.append(getName());
		blkLine.append(",");
		blkLine.append(getPen());

		return blkLine.toString();
	}

	/**
	 * Liest eine Zeile im Format <tt>Name,Stift</tt> ein.
	 *
	 * @param line
	 * @return
	 */
	public static MA parseBlkLine(String line) {
		// Tokens are "Name,Stift"; empty tokens keep their position, and parsing stops at the
		// third field.
		MA obj = new MA();

		int i = 0;
		StringTokenizer tokens = new StringTokenizer(line, ",");
		while (tokens.hasMoreElements()) {
			String token = tokens.nextToken().trim();

			if (token.length() != 0)
				switch (i) {
					case 0:
						obj.setName(token);
						break;
					case 1:
						// A non-numeric pen throws NumberFormatException.
						obj.setPen(Integer.parseInt(token));
						break;
					default:
						return obj;
				}

			i++;
		}

		return obj;
	}


	public static GGElement parseOutLine(GeografOutLine line) {
		MA obj = new MA();

		int i = 0;
		Enumeration values = line.values();
		while (values.hasMoreElements()) {
			String token = (String) values.nextElement();

			if (token.length() != 0)
				switch (i) {
					case 0:
						obj.setName(token);
						break;
					case 1:
						obj.setPen(Integer.parseInt(token));
						break;
					default:
						// Fields after the second only matter when given as "pen:<n>", which
						// overrides a positional pen.
						if (token.startsWith("pen:"))
							obj.setPen(Integer.parseInt(token.substring(4)));
						break;
				}

			i++;
		}

		return obj;
	}

	public String toOutLine() {
		StringBuffer buff = new StringBuffer(50);
		// Writes name, an empty second field, the quoted description and a set pen as "pen:<n>",
		// then each contained element on its own indented line, closed by "ME:".
		buff.append(getOutKey());	// Key + ':'
		buff.append(name!=null?name:""); buff.append(',');	// Name der Maske
		buff.append(','); // leeres Feld
		buff.append(Constants.quotedString(bez!=null?bez:""));	// Bezeichnung der Maske
		if (pen != 0)
			buff.append(",pen:").append(getPen());

		for (Enumeration enume=elements.sortedElements(); enume.hasMoreElements();) {
		  buff.append("\n  ");
		  ((OutFileSubElement) enume.nextElement()).appendToOutLine(buff, 0);	// Ausgabe des Elements
		}
		buff.append("\nME:");
		return buff.toString();
	}

	// **** Verhalten als ES-Daten ****

	public String getContentString() {
		return name;
	}

	// **** Verhalten als MR_CONTAINER ****

	private IntegerHashList elements = new IntegerHashList();

	public boolean contains(int key) {
		return elements.containsKey(key);
	}

	public int elementCount() {
		return elements.size();
	}

	/**
	 * Only MR elements may be added; anything else throws ClassCastException.
	 */
	public void addElement(Object newElement) {
		elements.put((MR) newElement);
	}

	/**
	 * Index access is not supported; use elements() instead.
	 */
	public Object elementAt(int index) throws NoSuchElementException {
		throw new NoSuchElementException();
	}

	public void trimToSize() {
		// NOP
	}

	public Enumeration elements() {
		return elements.elements();
	}

}
