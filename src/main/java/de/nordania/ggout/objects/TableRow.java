package de.nordania.ggout.objects;

import java.util.Enumeration;

/**
 * One data row of a table. Its values are attributes kept in insertion order, and name lookups are
 * case sensitive, unlike the case-insensitive search in Table.
 */
public abstract class TableRow extends AttributedSingleElement implements ArtElement, DataEntryElement {

	protected String
			name;
	protected short
			art;

	public TableRow() {
	}

	public TableRow(String name1, int art1) {
		name = name1;
		// Stored as short, so art values outside the short range wrap around.
		art = (short) art1;
	}

	// Info

	public int getArt() {
		return art;
	}

	public void setArt(int art1) {
		art = (short) art1;
	}

	public String getName() {
		return name;
	}

	public void setName(String name1) {
		name = name1;
	}

	// Speziell

	/**
	 * Untersucht, ob ein Attribut vorhanden ist.
	 * 
	 * @param name1 Name des Attributs.
	 */
	public boolean hasAttribute(String name1) {
		Enumeration e;

		e = attributes();
		while (e.hasMoreElements()) {
			if (((Attribute) (e.nextElement())).getName().equals(name1))
				return true;
		}
		return false;
	}

	/**
	 * Untersucht, ob ein Attribut vorhanden ist,das Name und   Wert
	 * übereinstimmt.
	 * 
	 * @param name1 Name des Attributs
	 * @param value Wert des Attributs
	 */

	public boolean hasAttributeValue(String name1, String value) {
		Enumeration e;
		Attribute attr;

		e = attributes();
		while (e.hasMoreElements()) {
			attr = (Attribute) (e.nextElement());
			// A null attribute value throws here. The value argument may be null, in which case it
			// simply never matches.
			if (attr.getName().equals(name1) && attr.getValue().equals(value))
				return true;
		}
		return false;
	}

	/**
	 * Untersucht, ob ein Attribut vorhanden ist,das Name und   Wert
	 * übereinstimmt.
	 * 
	 * @param attr Attribut
	 */

	public boolean hasAttributeValue(Attribute attr) {
		return hasAttributeValue(attr.getName(), attr.getValue());
	}

	/**
	 * Liefert einen bestimmten Attributwert per Name.
	 * 
	 * @param name1 Name des Attributs.
	 */

	public String getValue(String name1) {
		Enumeration e;
		Attribute attr;

		e = attributes();
		while (e.hasMoreElements()) {
			attr = (Attribute) (e.nextElement());
			if (attr.getName().equals(name1))
				return attr.getValue();
		}
		return null;
	}

	/**
	 * Liefert einen bestimmten Attributwert per Position.
	 * 
	 * @param pos Nummer des Attributs, wobei der erste Eintrag 0 ist.
	 */

	public String getValue(int pos) {
		Enumeration e;
		Attribute attr;
		int i;

		i = 0;
		e = attributes();
		while (e.hasMoreElements()) {
			attr = (Attribute) (e.nextElement());
			if (i == pos)
				return attr.getValue();
			i++;
		}
		return null;
	}

	/**
	 * Returns the value of the first attribute whose name counts as a key name, or null if there
	 * is none.
	 */
	public String getKeyValue() {
		Enumeration e;
		Attribute attr;

		e = attributes();
		while (e.hasMoreElements()) {
			attr = (Attribute) (e.nextElement());
			if (isKeyAttributeName(attr.getName()))
				return attr.getValue();
		}
		return null;
	}

	/**
	 * Untersucht, ob ein Attribut ein key Name ist.
	 */

	protected abstract boolean isKeyAttributeName(String name1);

	// Interface Attributed

	/**
	 * @see de.nordania.ggout.objects.Attributed#getAttribute(int)
	 */
	public Object getAttribute(int id) throws AttributeNotAvailableException {
		switch (id) {
		default:
			return super.getAttribute(id);
		}
	}

	/**
	 * @see de.nordania.ggout.objects.Attributed#setAttribute(int, java.lang.Object)
	 */
	public void setAttribute(int id, Object value) throws AttributeNotAvailableException {
		switch (id) {
		default:
			super.setAttribute(id, value);
			break;
		}
	}

	// Schalter

	public abstract boolean isTemporary();

	public abstract boolean isUndef();

	// OutLine

	protected int getOutSubKey() {
		return getSubKey();
	}

	/**
	 * Format is name[att:val,att:val]. A null name or value is written as "null".
	 */
	public String getContentString() {
		StringBuffer buf = new StringBuffer();
		Enumeration e;
		Attribute attr;
		int count = 0;

		buf.append(name);
		buf.append("[");

		e = attributes();
		while (e.hasMoreElements()) {
			if (count != 0)
				buf.append(",");
			attr = (Attribute) (e.nextElement());
			buf.append(attr.getName());
			buf.append(":");
			buf.append(attr.getValue());
			count++;
		}

		buf.append("]");

		return buf.toString();
	}

	public String getNamesString() {
		StringBuffer s = new StringBuffer();
		Enumeration e;
		Attribute attr;

		e = attributes();
		while (e.hasMoreElements()) {
			attr = (Attribute) (e.nextElement());
			if (s.length() > 0)
				s.append(",");
			s.append(attr.getName());
		}

		return s.toString();
	}
}
