/*
 * Represents a sub-element that points to another element through an int link. The link also
 * serves as its key when stored in an IntegerHashList (intHashKey). parseOutLine reads the link
 * from the first out-line field with Constants.parseKey. appendToOutLine writes it back with
 * Constants.toKeyString.
 */
package de.nordania.ggout.objects;

import de.nordania.ggout.GeografOutLine;
import de.nordania.util.IntegerHashObject;

import java.util.Enumeration;

public final class MR extends OutFileSubElement implements IntegerHashObject {

	private int elemlink;

	/**
	 * Used only by parseOutLine, which fills the link afterwards; the link stays 0 if field 0 is
	 * empty.
	 */
	private MR() { }

	public int intHashKey() {
		return elemlink;
	}

	public MR(int elemlink) {
		this.elemlink = elemlink;
	}

	public final int getIdentifier() {
		return Constants.MR;
	}

	public final int getLink() {
		return elemlink;
	}

	public void setLink(int i) {
		elemlink = i;
	}

	public Object getAttribute(int part) throws AttributeNotAvailableException {
		switch (part) {
			case Constants.I_LINK :
				return new Integer(getLink());
			default :
				return super.getAttribute(part);
		}
	}

	public void setAttribute(int part, Object a) throws AttributeNotAvailableException {
		switch (part) {
			case Constants.I_LINK :
				setLink(Constants.parseInt(a));
				break;
			default :
				super.setAttribute(part, a);
		}
	}

	/**
	 * Only field 0 is read; any later fields are counted and ignored.
	 */
	public static SubElement parseOutLine(GeografOutLine ol) {
		MR mr = new MR();
		int i = 0;
		Enumeration e = ol.values();
		while (e.hasMoreElements()) {
			String item = (String)e.nextElement();
			if (item.length() != 0)
				switch (i) {
					case 0 :
						mr.setLink(Constants.parseKey(item));
						break;
					default :
				}
			i++;
		}
		return mr;
	}

	/**
	 * The kennung is passed to getOutKey to choose the line prefix.
	 */
	public void appendToOutLine(StringBuffer sb, int kennung) {
		sb.append(getOutKey(kennung)).append(Constants.toKeyString(getLink()));
	}

	/**
	 * @return java.lang.String
	 */
	public String getContentString() {
		return Integer.toString(getLink());
	}

}
