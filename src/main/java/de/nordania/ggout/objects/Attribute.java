/*
 * Name and value pair whose strings are interned. It can be built from separate parts or by
 * splitting text of the form name=value. toString writes it as the quoted text name:value. A
 * shallow clone is enough because both fields are immutable strings.
 */
package de.nordania.ggout.objects;

public class Attribute implements Cloneable {

	private String name, value;

	public Attribute () { }
	/**
	 * A null value stays null, as with the one-argument form.
	 */
	public Attribute (String name, String value) {
		// name must not be null, because intern would be called on it.
		this.name = name.intern();
		this.value = (value != null) ? value.intern() : null;
	}
	/**
	 * The text is split at the first '=', so "a=b=c" gives name "a" and value "b=c". Text without
	 * '=' becomes the name, and the value stays null. Null text leaves both fields null.
	 */
	public Attribute (String value) {
		if (value != null) {
			int idx = value.indexOf("=");
			if (idx >= 0) {
				this.name = value.substring(0, idx).intern();
				this.value = value.substring(idx + 1).intern();
			} else {
				this.name = value;
			}
		}
	}

	public String getName () { return name; }
	public void setName (String v) { name = v.intern(); }
	public String getValue () { return value; }
	public void setValue (String v) { value = v.intern(); }

	public Object getAttribute (int attribute) throws AttributeNotAvailableException {
		return null;
	}
	public void setAttribute (int attribute, Object value) throws AttributeNotAvailableException {
	}

	public String toString () {
		StringBuffer sb = new StringBuffer(20);
		sb.append("\"");
		sb.append(getName());
		sb.append(":");
		sb.append(getValue());
		sb.append("\"");
		return sb.toString();
	}

	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException ex) {
			throw new InternalError();
		}
	}
	
	public String getContentString () { return toString(); }
}
