/*
 * Describes a table column by name, a one-character type code, an optional property string and a
 * numeric def value. The String constructor hands its spec to the abstract parseString, which
 * subclasses implement to fill these fields. equals compares only type codes, and also def when
 * the type is TYP_R, so names and props never affect equality. toString renders the column as
 * name[type def prop], and getContentString reuses that text.
 */
package de.nordania.ggout.objects;

public abstract class TableAtt extends Attribute {

	public static final char TYP_B = 'b';
	public static final char TYP_D = 'd';
	public static final char TYP_F = 'f';
	public static final char TYP_S = 's';
	public static final char TYP_N = 'n';
	public static final char TYP_T = 't';
	public static final char TYP_R = '#';
	public static final char TYP_M = '$';
	public static final char PROP_A = 'a';
	public static final char PROP_M = 'm';
	public static final char PROP_K = 'k';
	public static final char PROP_U = 'u';

	public static final String PROPS_A = "a";

	protected String name;
	protected char typ;
	protected String prop;
	protected short def;

	public TableAtt() {
	}

	public TableAtt(String spec) {
		parseString(spec);
	}

	public TableAtt(String name1, char typ1) {
		setName(name1);
		setTyp(typ1);
	}

	public TableAtt(String name1, char typ1, String prop1) {
		setName(name1);
		setTyp(typ1);
		setProp(prop1);
	}

	public boolean equals(Object obj) {
		TableAtt att;

		if (obj != null && obj instanceof TableAtt) {
			att = (TableAtt) obj;
			if (typ == att.typ) {
				if (typ == TYP_R)
					return (def == att.def);

				return true;
			}
		}
		return false;
	}

	// Info

	public String getName() {
		return name;
	}

	public void setName(String name1) {
		name = name1;
	}

	public char getTyp() {
		return typ;
	}

	public void setTyp(char c) {
		typ = c;
	}

	public int getDef() {
		return def;
	}

	public void setDef(int i) {
		// The cast keeps only the low 16 bits, so values outside the short range wrap; for
		// example, 70000 is stored as 4464.
		def = (short) i;
	}

	public String getProp() {
		return prop;
	}

	public void setProp(String string) {
		prop = string;
	}

	// interface Attributed

	/**
	 * @see de.nordania.ggout.objects.Attributed#getAttribute(int)
	 */
	public Object getAttribute(int id) throws AttributeNotAvailableException {
		return null;
	}

	/**
	 * @see de.nordania.ggout.objects.Attributed#setAttribute(int, java.lang.Object)
	 */
	public void setAttribute(int id, Object value) throws AttributeNotAvailableException {
	}

	// String

	public String toString() {
		StringBuffer buf = new StringBuffer(20);

		buf.append(getName());
		buf.append("[");
		buf.append(getTyp());
		// def is appended only when it is positive. A column x of type 'n' with def 0 and no prop
		// prints x[n]. With def 3 and prop "a" it prints x[n3a].
		if (getDef() > 0)
			buf.append(getDef());
		if (getProp() != null)
			buf.append(getProp());
		buf.append("]");

		return buf.toString();
	}

	public abstract void parseString(String text);

	public String getContentString() {
		return toString();
	}
}
