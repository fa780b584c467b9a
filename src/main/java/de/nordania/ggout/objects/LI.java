/*
 * Models a line element: two end names (each a String or a Referenz), an art value, and optional
 * extended attributes kept in a lazily created inner Extends object. Three boolean options are
 * stored as bits of the inherited flags field. parseOutLine reads an out line's comma fields by
 * position, and appendDefToOutLine writes them back in the same order. getAttribute and
 * setAttribute map attribute ids onto the same getters and setters and hand unknown ids to the
 * superclass. addOutLine attaches REF, POS and PNR lines as child elements.
 */
package de.nordania.ggout.objects;

import de.nordania.ggout.GeografOutLine;
import de.nordania.text.IFormat;

import java.util.Enumeration;

/**
 * Linie
 */
public class LI extends OList
	implements KatalogEbeneArtElement, SizeElement, SizePropElement, ColorElement {
	/**
	 * Extended attributes that most lines leave at their defaults; while ex stays null, every
	 * matching getter reports 0, 0.0 or null instead.
	 */
	private class Extends {
		double radius1;
		double radius2;
		double a;
		/**
		 * Starts as an empty string, so an Extends created by another setter (e.g. setColor(5))
		 * makes getName3 return "" rather than null.
		 */
		Object nr3 = "";

		float size;
		float patOff;
		int color;
	}

	private Object nr1, nr2;
	private int art;
	private Extends ex = null;

	/**
	 * True only for a non-empty String; a Referenz, null or "" yields false.
	 */
	public static boolean isNummer(Object o) {
		if (o instanceof String)
			return ((String)o).length() > 0;
		return false;
	}

	public LI() {
		this("", "", 0, 0);
	}

	public LI(String nr1, String nr2) {
		this(nr1, nr2, 0, 0);
	}

	/**
	 * Both ends become Referenz objects wrapping the given ints instead of names.
	 */
	public LI(int r1, int r2) {
		this("", "", 0, 0);
		setRef1(r1);
		setRef2(r2);
	}

	public LI(String nr1, String nr2, int ebene, int art) {
		this.nr1 = nr1;
		this.nr2 = nr2;
		setEbene(ebene);
		this.art = art;
	}

	public final int getIdentifier() {
		return Constants.LI;
	}

	public final int getMasterKey() {
		return 0x2000000;
	}

	public boolean hasExtendAttributes() {
		return ex != null;
	}

	/**
	 * Bit 0x400000 of the inherited flags; parseOutLine sets it from a negative size field and
	 * appendDefToOutLine turns it back into a minus sign.
	 */
	public boolean isSizeIsFactor() {
		return (flags & 0x400000) != 0;
	}

	public void setSizeIsFactor(boolean flag) {
		if (flag)
			flags |= 0x400000;
		else
			flags &= ~(0x400000);
	}

	public int getArt() {
		return art;
	}

	public void setArt(int a) {
		art = a;
	}

	public Object getName1() {
		return nr1;
	}

	public void setName1(Object nr) {
		nr1 = nr;
	}

	public void setRef1(int ref) {
		nr1 = new Referenz(ref);
	}

	public Object getName2() {
		return nr2;
	}

	public void setName2(Object nr) {
		nr2 = nr;
	}

	public void setRef2(int ref) {
		nr2 = new Referenz(ref);
	}

	/**
	 * Requires radius1 exactly 0.0, radius2 exactly 2.0 and a non-null third name;
	 * appendDefToOutLine then writes that name into the radius1 field.
	 */
	public boolean hasBogenMitte() {
		return ex != null
			&& ex.radius1 == 0.0
			&& ex.radius2 == 2.0
			&& ex.nr3 != null;
	}

	public Object getName3() {
		return (ex != null ? ex.nr3 : null);
	}

	/**
	 * A null name with no Extends does nothing, so no object is allocated for a value the getter
	 * already reports as null; the numeric setters below follow the same rule with zero.
	 */
	public void setName3(Object nr) {
		if (ex != null)
			ex.nr3 = nr;
		else if (nr != null) {
			ex = new Extends();
			ex.nr3 = nr;
		}
	}

	public void setRef3(int ref) {
		if (ex != null)
			ex.nr3 = new Referenz(ref);
		else if (ref != 0) {
			ex = new Extends();
			ex.nr3 = new Referenz(ref);
		}
	}

	public double getRadius1() {
		return (ex != null ? ex.radius1 : 0.0D);
	}

	public void setRadius1(double r) {
		if (ex != null)
			ex.radius1 = r;
		else if (r != 0.0D) {
			ex = new Extends();
			ex.radius1 = r;
		}
	}

	public double getRadius2() {
		return (ex != null ? ex.radius2 : 0.0D);
	}

	public void setRadius2(double r) {
		if (ex != null)
			ex.radius2 = r;
		else if (r != 0.0D) {
			ex = new Extends();
			ex.radius2 = r;
		}
	}

	public double getA() {
		return (ex != null ? ex.a : 0.0D);
	}

	public void setA(double a) {
		if (ex != null)
			ex.a = a;
		else if (a != 0.0D) {
			ex = new Extends();
			ex.a = a;
		}
	}

	public boolean isPatternSideChange() {
		return (flags & 0x100000) != 0;
	}

	public void setPatternSideChange(boolean flag) {
		if (flag)
			flags |= 0x100000;
		else
			flags &= ~(0x100000);
	}

	public boolean isPatternStartChange() {
		return (flags & 0x200000) != 0;
	}

	public void setPatternStartChange(boolean flag) {
		if (flag)
			flags |= 0x200000;
		else
			flags &= ~(0x200000);
	}

	public double getSize() {
		return (ex != null ? ex.size : 0.0D);
	}

	/**
	 * Stored as float, so precision drops: 0.1 reads back as 0.10000000149011612.
	 */
	public void setSize(double s) {
		if (ex != null)
			ex.size = (float)s;
		else if (s != 0.0D) {
			ex = new Extends();
			ex.size = (float)s;
		}
	}

	public double getSize2() {
		return (ex != null ? ex.size : 0.0D);
	}

	public void setSize2(double s) {
	}

	public double getPatternDist() {
		return (ex != null ? ex.patOff : 0.0D);
	}

	public void setPatternDist(double d) {
		if (ex != null)
			ex.patOff = (float)d;
		else if (d != 0.0D) {
			ex = new Extends();
			ex.patOff = (float)d;
		}
	}

	public int getColor() {
		return (ex != null ? ex.color : 0);
	}

	public void setColor(int c) {
		if (ex != null)
			ex.color = c;
		else if (c != 0) {
			ex = new Extends();
			ex.color = c;
		}
	}

	/**
	 * Primitives are boxed; ids not listed go to the superclass, which may throw
	 * AttributeNotAvailableException.
	 */
	public Object getAttribute(int part) throws AttributeNotAvailableException {
		switch(part) {
			case Constants.I_NAME1:
				return getName1();
			case Constants.I_NAME2:
				return getName2();
			case Constants.I_ART:
				return new Integer(getArt());
			case Constants.I_SIZE:
				return new Double(getSize());
			case Constants.I_R1:
				return new Double(getRadius1());
			case Constants.I_R2:
				return new Double(getRadius2());
			case Constants.I_A:
				return new Double(getA());
			case Constants.I_PAT_SIDE:
				return new Boolean(isPatternSideChange());
			case Constants.I_PAT_START:
				 return new Boolean(isPatternStartChange());
			case Constants.I_PAT_DIST:
				 return new Double(getPatternDist());
			default:
				return super.getAttribute(part);
		}
	}

	/**
	 * Raw values are converted with the Constants parse helpers; setting I_SIZE here leaves the
	 * size-is-factor bit unchanged.
	 */
	public void setAttribute(int part, Object a) throws AttributeNotAvailableException {
		switch(part) {
			case Constants.I_NAME1:
				setName1(Constants.parseString(a));
				break;
			case Constants.I_NAME2:
				setName2(Constants.parseString(a));
				break;
			case Constants.I_ART:
				setArt(Constants.parseInt(a));
				break;
				case Constants.I_SIZE:
				setSize(Constants.parseDouble(a));
				break;
			case Constants.I_R1:
				setRadius1(Constants.parseDouble(a));
				break;
			case Constants.I_R2:
				setRadius2(Constants.parseDouble(a));
				break;
			case Constants.I_A:
				setA(Constants.parseDouble(a));
				break;
			case Constants.I_PAT_SIDE:
				setPatternSideChange(Constants.parseBoolean(a));
				break;
			case Constants.I_PAT_START:
				setPatternStartChange(Constants.parseBoolean(a));
				break;
			case Constants.I_PAT_DIST:
				setPatternDist(Constants.parseDouble(a));
				break;
			default:
				super.setAttribute(part, a);
		}
	}

	/**
	 * Field order matches the indices read by parseOutLine. Zero or false optional values leave an
	 * empty slot between commas, so later fields keep their positions.
	 */
	public void appendDefToOutLine(StringBuffer sb) {
		sb.append(getOutKey());
		sb.append(getName1());
		sb.append(',');
		sb.append(getName2());
		sb.append(',');
		sb.append(Constants.toArtsString(this));
		sb.append(',');
		if (getRadius1() != 0)
			sb.append(Constants.doubleString(getRadius1()));
		else if (hasBogenMitte())
			sb.append(getName3());
		sb.append(',');
		if (getRadius2() != 0)
			sb.append(Constants.doubleString(getRadius2()));
		sb.append(',');
		if (getA() != 0)
			sb.append(Constants.doubleString(getA()));
		sb.append(',');
		sb.append(isPatternSideChange() ? 1 : 0);
		sb.append(',');
		sb.append(isPatternStartChange() ? 1 : 0);
		sb.append(',');
		// The factor bit is encoded as a sign: size 2.5 with the bit set is written as -2.5, and
		// parseOutLine splits it back into 2.5 plus the bit.
		if (getSize() != 0)
			sb.append(Constants.doubleString(getSize() * (isSizeIsFactor() ? -1 : 1)));
		sb.append(',');
		// Feld fuer Size2 bleibt leer
		sb.append(',');
		if (getPatternDist() != 0)
			sb.append(Constants.doubleString(getPatternDist()));
		sb.append(',');
		if (getColor() != 0)
			sb.append(Constants.toColorString(getColor()));
	}

	/**
	 * Only REF, POS and PNR lines become children; any other kennung raises an Exception naming it
	 * and this element's out key.
	 */
	public void addOutLine(GeografOutLine o) throws Exception {
		switch(o.getKennung()) {
			case Constants.REF:
				addElement(REF.parseOutLine(o));
				break;
			case Constants.POS:
				addElement(POS.parseOutLine(o));
				break;
			case Constants.PNR:
				addElement(PNR.parseOutLine(o));
				break;
			default:
				throw new Exception(
					"Ungültigert Typ "
						+ o.getKennung()
						+ " beim Einfügen in Objekt: "
						+ getOutKey());
		}
	}

	/**
	 * An out line with no values yields a reference-only LI. Empty fields are skipped but still
	 * advance the index i, so positions stay fixed.
	 */
	public static LI parseOutLine(GeografOutLine ol) {
		LI li = new LI();
		li.setKey(ol.getKey());
		int i = 0;

		Enumeration e = ol.values();
		li.setOnlyReference(!e.hasMoreElements());
		while (e.hasMoreElements()) {
			String item = (String)e.nextElement();
			if (item.length() != 0)
				switch(i) {
					case 0 :
						li.setName1(Constants.parsePNR(item));
						break;
					case 1 :
						li.setName2(Constants.parsePNR(item));
						break;
					case 2 :
						Constants.parseArts(item, li);
						break;
					case 3 :
						// Radius oder BogenmitteName
						if (item.indexOf(".") > 0)
							li.setRadius1(new Double(item).doubleValue());
						else
							li.setName3(Constants.parsePNR(item));
						break;
					case 4 :
						li.setRadius2(new Double(item).doubleValue());
						break;
					case 5 :
						li.setA(new Double(item).doubleValue());
						break;
					case 6 :
						li.setPatternSideChange(Integer.parseInt(item) != 0);
						break;
					case 7 :
						li.setPatternStartChange(Integer.parseInt(item) != 0);
						break;
					case 8 :
						// A negative value means a factor: "-1.5" stores size 1.5 and sets the
						// size-is-factor bit.
						double d = Double.parseDouble(item);
						li.setSize(Math.abs(d));
						li.setSizeIsFactor(d < 0);
						break;
					case 10 :
						li.setPatternDist(new Double(item).doubleValue());
						break;
					case 11 :
						li.setColor(Constants.parseColor(item));
					default:
				}
			i++;
		}
		return li;
	}

	/**
	 * @return java.lang.String
	 */
	public String getContentString() {
		// Builds name1-name2:ebene:art, with ebene and art formatted through IFormat.i04 and
		// IFormat.i05.
		return new StringBuffer(40)
			.append(getName1())
			.append('-')
			.append(getName2())
			.append(':')
			.append(IFormat.i04.format(getEbene()))
			.append(':')
			.append(IFormat.i05.format(getArt()))
			.toString();
	}

}
