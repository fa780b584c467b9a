package de.nordania.ggout.objects;

import de.nordania.ggout.GeografOutLine;

import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.Vector;

/**
 * Base for table definitions. The name, type letter and list of Arten are kept here, while rows,
 * attributes and key rules come from subclasses. The Art number is stored as the element's key.
 */
public abstract class Table extends AttributedSuperElement implements ArtDefElement, Comparable {

	public static final char TYP_UNIQUE = 'E';
	public static final char TYP_MULTIPLE = 'M';
	public static final char TYP_RELATIONAL = 'R';
	public static final char TYP_SUB = 'S';
	public static final char TYP_PICKLIST = 'P';

	protected String name = null;
	protected char typ = TYP_UNIQUE;
	/**
	 * Holds the Arten values in the order they were appended. It starts with capacity 1 and is
	 * never null.
	 */
	private Vector arten = new Vector(1);

	public Table() {
	}

	public Table(String name) {
		this.name = name;
	}

	/**
	 * The art value goes through setArt, so it is stored as the key and is not a separate field.
	 */
	public Table(String name, int art) {
		this.name = name;
		setArt(art);
	}

	/**
	 * Shallow copy. The Arten vector is shared between the original and the clone.
	 */
	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
		}

		// Dieser Fehler sollte eigentlich nicht auftreten !
		throw new InternalError();
	}

	/**
	 * When both are tables, the order is by key alone, so two tables with the same key compare as
	 * equal whatever their names. Against any other object the name is compared with
	 * obj.toString(), which fails if name is null.
	 */
	public int compareTo(Object obj) {
		if (obj instanceof Table)
			return getKey() - ((Table) obj).getKey();

		return name.compareTo(obj.toString());
	}

	// Arten

	/**
	 * Untersucht, ob keine Arten vorhanden sind.
	 * 
	 * @return <code>true</code> wenn keine Arten vorhanden sind.
	 */
	public boolean isEmpty() {
		return arten.size() == 0;
	}

	public int elementCount() {
		return arten.size();
	}

	/**
	 * Hängt einen Artwert an.
	 * 
	 * @param obj wert
	 */
	public void addElement(Object obj) {
		arten.addElement(obj);
	}

	/**
	 * Liefert einen Artwert.
	 * 
	 * @param index
	 * @exception ArrayIndexOutOfBoundsException
	 *                Der Index ist nicht zulässig.
	 */
	public Object elementAt(int index) throws NoSuchElementException {
		return arten.elementAt(index);
	}

	/**
	 * Liefert den ersten Artwert.
	 * 
	 * @see #lastElement
	 */
	public Object firstElement() {
		return arten.firstElement();
	}

	/**
	 * Liefert den letzten Artwert.
	 * 
	 * @see #firstElement
	 */
	public Object lastElement() {
		return arten.lastElement();
	}

	/**
	 * Entfernt den ersten wert.
	 */
	public void removeFirstElement() {
		arten.removeElementAt(0);
	}

	/**
	 * Entfernt den letzten wert.
	 */
	public void removeLastElement() {
		arten.removeElementAt(arten.size() - 1);
	}

	/**
	 * Optimiert die Speicherallokation
	 */
	public void trimToSize() {
		arten.trimToSize();
	}

	/**
	 * Liefert ein Enumeration der Arten.
	 */
	public Enumeration elements() {
		return arten.elements();
	}

	/**
	 * Picklist tables count as sub tables here as well, not only TYP_SUB.
	 */
	public boolean isSubTyp() {
		return typ == TYP_SUB || typ == TYP_PICKLIST;
	}

	// Info

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * The read goes through getSubKey while setArt writes through setKey. The returned value
	 * therefore depends on how the base class derives the sub key from the key.
	 */
	public int getArt() {
		return getSubKey();
	}

	protected void setArt(int art) {
		setKey(art);
	}

	public char getTyp() {
		return typ;
	}

	public void setTyp(char typ) {
		this.typ = typ;
	}

	// Child Elements

	public abstract TableRow createRow();

	public abstract TableType createType();

	public abstract void createRowIndex(TableRow child);

	public abstract TableAtt createTableAttribute(String name);

	public abstract Attribute createDataAttribute(String name, String value);

	public abstract Attribute createDataAttribute(String name, int value);

	public abstract Attribute createDataAttribute(String name, double value);

	public abstract Attribute createDataAttribute(String name, boolean value);

	// Speziell

	/**
	 * Liefert die Strukturvariable eines Ragfeldes.
	 * 
	 * @param name1 Name des Ragfeldes
	 */

	public TableAtt getTableAttribute(String name1) {
		TableAtt tAtt;
		Enumeration enumeration;

		enumeration = attributes();
		while (enumeration.hasMoreElements()) {
			tAtt = (TableAtt) (enumeration.nextElement());
			if (tAtt.getName().equalsIgnoreCase(name1))
				return tAtt;
		}
		return null;
	}

	/**
	 * Sucht einen Datensatz und liefert diesen. Wird ein Key-Name verwendet,
	 * so wird nur der Wert betrachtet.
	 * 
	 * @param name	Name
	 * @param value	Wert
	 * @return gefundener Datensatz oder null
	 */

	public final TableRow searchData(String name, String value) {
		boolean linkup;
		TableRow tRow;
		Enumeration e, e2;
		Attribute attr;

		linkup = isKeyAttributeName(name);
		e = datas();
		while (e.hasMoreElements()) {
			tRow = (TableRow) (e.nextElement());
			e2 = tRow.attributes();
			while (e2.hasMoreElements()) {
				attr = (Attribute) (e2.nextElement());
				if (linkup) {
					if (isKeyAttributeName(attr.getName())
							&& attr.getValue().equals(value))
						return tRow;
				} else {
					if (attr.getName().equalsIgnoreCase(name)
							&& attr.getValue().equals(value))
						return tRow;
				}
			}
			// while attr
		}
		// while data

		return null;
	}

	/**
	 * A row matches when it holds every name and value pair of searchRow. An empty searchRow
	 * leaves found false, so it never matches and the result is null.
	 */
	public final TableRow searchData(TableRow searchRow) {
		boolean found;
		TableRow tRow;
		Enumeration e, e2;
		Attribute attr;

		e = datas();
		while (e.hasMoreElements()) {
			tRow = (TableRow) (e.nextElement());
			found = false;
			e2 = searchRow.attributes();
			while (e2.hasMoreElements()) {
				attr = (Attribute) (e2.nextElement());
				found = tRow.hasAttributeValue(attr);
				if (!found)
					break;
			}
			// while attr
			if (found)
				return tRow;
		}
		// while data

		return null;
	}

	/**
	 * Untersucht mit festem Algorithmus, ob der Attributname ein Key-Name ist.
	 * 
	 * @return boolean
	 * @param name
	 *            String
	 */
	public abstract boolean isKeyAttributeName(String name);

	/**
	 * Erstellt einen charakteristischen String.
	 * 
	 * @return String mit Linkwert, ermittelt aus primary key zusammen mit
	 *         tabellen-namen
	 * @param text
	 *            String mit z.B. dem Namen
	 */
	public abstract String createLinkValue(String text);

	/**
	 * Liefert <code>true</code>, wenn eine Referenz existiert.
	 * 
	 * @param key	Key
	 * @return boolean true, wenn referenz existiert
	 */
	public boolean hasReferenzTo(int key) {
		TableAtt tAtt;
		Enumeration enumeration;

		enumeration = attributes();
		while (enumeration.hasMoreElements()) {
			tAtt = (TableAtt) (enumeration.nextElement());
			if (tAtt.getTyp() == TableAtt.TYP_R && tAtt.getDef() == key) {
				return true;
			}
		}
		return false;
	}

	// interface Attributed

	/**
	 * @see de.nordania.ggout.objects.Attributed#getAttribute(int)
	 */
	public Object getAttribute(int id) throws AttributeNotAvailableException {
		// 1100 is the name, 1503 the Art and 1521 the type letter. All other ids go to the
		// superclass.
		switch (id) {
		case Constants.I_NAME:
			return getName();
		case Constants.I_ART:
			return new Integer(getArt());
		case Constants.I_TYP:
			return new Character(getTyp());
		default:
			return super.getAttribute(id);
		}
	}

	/**
	 * @see de.nordania.ggout.objects.Attributed#setAttribute(int, java.lang.Object)
	 */
	public void setAttribute(int id, Object value)
			throws AttributeNotAvailableException {
		switch (id) {
		case Constants.I_NAME:
			// Each value is converted by Constants before it is stored, so 1503 ends up in the key
			// via setArt.
			setName(Constants.parseString(value));
			break;
		case Constants.I_ART:
			setArt(Constants.parseInt(value));
			break;
		case Constants.I_TYP:
			setTyp(Constants.parseChar(value));
			break;
		default:
			super.setAttribute(id, value);
		}
	}

	// Ausgabe
	/**
	 * @see de.nordania.ggout.objects.SuperElement#appendDefToOutLine(java.lang.StringBuffer)
	 */
	public void appendDefToOutLine(StringBuffer buf) {
		buf.append(getOutKey());
		buf.append((getName() != null ? getName() : ""));
		buf.append(',');
		buf.append(getSubKey());
		buf.append(',');
		buf.append(getTyp());
	}

	public void addOutLine(GeografOutLine out) throws Exception {
	}

	/**
	 * Summary for display, for example "Haus,12[Typ:E,3 cols,5 rows, 1 Arten]".
	 */
	public String getContentString() {
		return getName() + "," + getSubKey() + "[" + "Typ:" + typ + ","
				+ attributeCount() + " cols," + dataCount() + " rows, "
				+ elementCount() + " Arten" + "]";
	}
}
