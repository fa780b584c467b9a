/*
 * Represents a macro element identified by a name and a pen. It holds MR children in an
 * IntegerHashList keyed by each child's link. It can be read from a blk line or an out line.
 * toOutLine writes its header, each child on an indented line, and a closing ME: line.
 */
package de.nordania.ggout.objects;

import de.nordania.ggout.GeografOutLine;
import de.nordania.util.IntegerHashList;

import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

/**<BR>
 * Makroelement
 */
public final class MA
	extends OutFileStackElement
	implements MasterElement {

	protected String name;
	protected String bez;
	/**
	 * setPen narrows to short, so 70000 wraps to 4464.
	 */
	protected short pen;

	public MA() {
		this("");
	}

	public MA(String name) {
		this.name = name;
	}

	public final int getIdentifier() {
		return 850;
	}

	/**
	 * Names compare case-insensitively, and two null names are equal.
	 */
	public boolean equals(Object o) {
		if (o instanceof MA) {
			MA ma = (MA)o;
			if (name == null)
				return ma.name == null;
			return name.equalsIgnoreCase(ma.name);
		} else
			return false;
	}

	public String getName() {
		return name;
	}

	public void setName(String s) {
		name = s;
	}

	public int getPen() {
		return pen;
	}

	public void setPen(int pen) {
		this.pen = (short)pen;
	}

	public Object getAttribute(int part) throws AttributeNotAvailableException {
		switch (part) {
			case 1100 :
				return getName();
			case 5032 :
				return new Integer(getPen());
			default :
				return super.getAttribute(part);
		}
	}

	public void setAttribute(int part, Object a)
		throws AttributeNotAvailableException {
		switch (part) {
			case 1100 :
				setName(Constants.parseString(a));
				break;
			case 5032 :
				setPen(Constants.parseInt(a));
				break;
			default :
				super.setAttribute(part, a);
		}
	}

	public String toBlkLine() {
		StringBuffer sb = new StringBuffer(80);
		sb.append(":").append(getName());
		sb.append(",").append(getPen());
		return sb.toString();
	}

	/**
	 * StringTokenizer drops empty tokens, so "a,,3" gives name a and pen 3. Parsing stops at a
	 * third non-empty token.
	 */
	public static MA parseBlkLine(String bl) {
		int i = 0;
		MA ma = new MA();
		StringTokenizer st = new StringTokenizer(bl, ",");
		while (st.hasMoreElements()) {
			String s = st.nextToken().trim();
			if (s.length() != 0)
				switch (i) {
					case 0 :
						ma.setName(s);
						break;
					case 1 :
						ma.setPen(Integer.parseInt(s));
						break;
					default :
						return ma;
				}
			i++;
		}
		return ma;
	}

	/**
	 * Later fields are ignored unless they start with "pen:". That form is how toOutLine writes
	 * the pen, so "pen:3" after the bez field sets pen 3 and overrides field 1.
	 */
	public static GGElement parseOutLine(GeografOutLine ol) {
		MA ma = new MA();
		int i = 0;
		Enumeration e = ol.values();
		if (e.hasMoreElements())
			while (e.hasMoreElements()) {
				String s = (String)e.nextElement();
				if (s.length() != 0)
					switch (i) {
						case 0 :
							ma.setName(s);
							break;
						case 1 :
							ma.setPen(Integer.parseInt(s));
							break;
						default :
							if (s.startsWith("pen:"))
								ma.setPen(Integer.parseInt(s.substring(4)));
							break;
					}
				i++;
			}
		return ma;
	}

	public String toOutLine() {
		StringBuffer sb = new StringBuffer(50);
		sb.append(getOutKey());
		sb.append(name != null ? name : "");
		sb.append(',');
		sb.append(',');
		sb.append(Constants.quotedString(bez != null ? bez : ""));
		if (pen != 0)
			sb.append(",pen:").append(getPen());
		// Children are written in the list's sorted order, each with kennung 0, and ME: closes the
		// block.
		Enumeration e = elements.sortedElements();
		while (e.hasMoreElements()) {
			sb.append("\n  ");
			((OutFileSubElement)e.nextElement()).appendToOutLine(sb, 0);
		}
		sb.append("\nME:");
		return sb.toString();
	}

	/**
	 * @return java.lang.String
	 */
	public String getContentString() {
		return name;
	}

	private IntegerHashList elements = new IntegerHashList();

	/**
	 * Looks up a child by the MR link that serves as its hash key.
	 */
	public boolean contains(int elemlink) {
		return elements.containsKey(elemlink);
	}

	/**
	 * @return int
	 */
	public int elementCount() {
		return elements.size();
	}

	/**
	 * The object must be an MR; otherwise the cast throws ClassCastException.
	 */
	public void addElement(Object o) {
		elements.put((MR)o);
	}

	public Object elementAt(int t) throws NoSuchElementException {
		throw new NoSuchElementException();
	}

	public void trimToSize() {
	}

	public Enumeration elements() {
		return elements.elements();
	}

}
