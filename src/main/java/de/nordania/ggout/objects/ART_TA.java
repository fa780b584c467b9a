/*
 * Holds one text-style definition, reads it from one of two line formats and writes it back as one
 * comma-separated line. The GeografArtLine parser fills every field by its position in the line.
 * The GeografisArtLine parser fills only the key, two sizes and an anchor position, and sets a
 * fixed font. After that, setGeografisKat and setGeografisView can copy in the name, pen and color
 * from other records. Numeric fields are stored as short or byte, so parsed ints are narrowed.
 */
package de.nordania.ggout.objects;

import de.nordania.ggout.GeografArtLine;
import de.nordania.ggout.GeografisArtLine;

import java.util.Enumeration;

public final class ART_TA extends RulesSingleElement implements RulesViewElement, RulesNameElement, RulesEbeneElement, RulesColorElement, RulesPenElement, RulesSizeElement {

	/**
	 * Values cast into these fields wrap when they are out of range, e.g. 40000 parsed for pen is
	 * stored as -25536.
	 */
	private short view, pen, color, ebene, stufe, rart, bart, fart, dart;
	private byte pos, drawMode, rahmen;
	private float slant, height, bh, pfeil;
	private String bez, font;
	private boolean absolut, posnrfest, bold;

	//=== View Element Implementation =============================================
	public int getView () { return view; }
	/**
	 * The int is narrowed to short, so only values from -32768 to 32767 survive unchanged.
	 */
	public void setView (int view) { this.view = (short) view; }

	//=== Pen Element Implementation ==============================================
	public int getPen () { return pen; }

	//=== Color Element Implementation ============================================
	public int getColor () { return color; }

	//=== Ebene Element Implementation ============================================
	public int getEbene () { return ebene; }

	/**
	 * getMode and getDrawMode return the same field.
	 */
	public int getPos () { return pos; }
	public int getMode () { return drawMode; }
	public int getDrawMode () { return drawMode; }
	public int getStufe () { return stufe; }
	public int getRahmen () { return rart; }
	public int getBezug () { return bart; }
	public int getFlaeche () { return fart; }
	public int getCross () { return dart; }
	public int getRahmenTyp () { return rahmen; }
	public float getSlant () { return slant; }
	public float getFactor () { return bh; }
	public float getPfeil () { return pfeil; }
	public double getSize () { return height; }
	/**
	 * An unset name or font reads as an empty string, so callers need no null check.
	 */
	public String getName () { return bez != null ? bez : ""; }
	public String getFont () { return font != null ? font : ""; }
	public boolean isAbsolute () { return absolut; }
	public boolean isPosFest () { return posnrfest; }
	public boolean isBold () { return bold; }

	public final int getIdentifier() { return Constants.ART_TA; }
	public final int getMasterKey() { return 0x0ED00000; }

	//=== Attributes Handlers ====================================================
	public Object getAttribute(int attribute) throws AttributeNotAvailableException {
		// There are no attributes of its own, so every attribute number goes to the superclass,
		// which decides whether it exists.
		switch (attribute) {
		default:
			return super.getAttribute(attribute);
		}
	}
	public void setAttribute(int attribute, Object value) throws AttributeNotAvailableException {
		switch (attribute) {
		default:
			super.setAttribute(attribute, value);
			return;
		}
	}


	//=== Output- und Ladefunktionen ==============================================
	public void appendToOutLine (StringBuffer sb) {
		sb.append(getOutKey());
		sb.append(Integer.toString(getSubKey()));
		sb.append(',');
		sb.append(Float.toString(slant));
		sb.append(',');
		sb.append(Float.toString(height));
		sb.append(',');
		sb.append(Float.toString(bh));
		sb.append(',');
		sb.append(Integer.toString(pen));
		sb.append(',');
		sb.append(Integer.toString(color));
		sb.append(',');
		sb.append(Integer.toString(pos));
		sb.append(',');
		sb.append("\"" + bez + "\"");
		sb.append(',');
		sb.append(Integer.toString(absolut ? 1 : 0));
		sb.append(',');
		sb.append("\"" + font + "\"");
		sb.append(',');
		sb.append(Float.toString(pfeil));
		sb.append(',');
		sb.append(Integer.toString(posnrfest ? 1 : 0));
		sb.append(',');
		sb.append(Integer.toString(drawMode));
		sb.append(',');
		sb.append(Integer.toString(ebene));
		sb.append(',');
		sb.append(Integer.toString(bold ? 1 : 0));
		sb.append(',');
		sb.append(Integer.toString(stufe));
		sb.append(',');
		sb.append(Integer.toString(rart));
		sb.append(',');
		sb.append(Integer.toString(bart));
		sb.append(',');
		sb.append(Integer.toString(fart));
	}
	/**
	 * Values are assigned by position. Since count also advances for an empty value, a blank field
	 * keeps its default and later fields stay in place: with values 12, empty and 3.5, slant stays
	 * 0 and height becomes 3.5. Text that is not numeric makes parseInt or Double throw a
	 * NumberFormatException. Positions beyond 20 are ignored.
	 */
	public static ART_TA parseOutLine (GeografArtLine la) {
		ART_TA e = new ART_TA();
		int count = 0;
		for (Enumeration it = la.values(); it.hasMoreElements(); count++) {
			String v = (String) it.nextElement();
			// The continue jumps to the loop update, so count is still incremented for the skipped
			// value.
			if (v.length() == 0) continue;												// skip empty values
			switch (count) {
			case  0: e.setKey(Integer.parseInt(v)); break;
			// The value is parsed as a double and then narrowed to float.
			case  1: e.slant = new Double(v).floatValue(); break;
			case  2: e.height = new Double(v).floatValue(); break;
			case  3: e.bh = new Double(v).floatValue(); break;
			case  4: e.pen = (short) Integer.parseInt(v); break;
			case  5: e.color = (short) Integer.parseInt(v); break;
			case  6: e.pos = (byte) Integer.parseInt(v); break;
			case  7: e.bez = Constants.parseString(v); break;
			case  8: e.absolut = Integer.parseInt(v) > 0; break;
			case  9: e.font = Constants.parseString(v); break;
			case 10: e.pfeil = new Double(v).floatValue(); break;
			case 11: e.posnrfest = Integer.parseInt(v) > 0; break;
			case 12: e.drawMode = (byte) Integer.parseInt(v); break;
			case 13: e.ebene = (short) Integer.parseInt(v); break;
			case 14: e.bold = Integer.parseInt(v) > 0; break;
			case 15: e.stufe = (short) Integer.parseInt(v); break;
			case 16: e.rart = (short) Integer.parseInt(v); break;
			case 17: e.bart = (short) Integer.parseInt(v); break;
			case 18: e.fart = (short) Integer.parseInt(v); break;
			case 19: e.dart = (short) Integer.parseInt(v); break;
			case 20: e.rahmen = (byte) Integer.parseInt(v); break;
			default: break;
			}
		}
		return e;
	}
	/**
	 * Values are trimmed first, and only positions 0, 5 and 6 and the code at position 9 are read.
	 * All other fields keep their defaults.
	 */
	public static ART_TA parseOutLine (GeografisArtLine la) {
		ART_TA e = new ART_TA();
		int count = 0;
		// The code is held in this local until the loop ends, because it is turned into the
		// numeric pos field only afterwards.
		String pos = null;
		for (Enumeration it = la.values(); it.hasMoreElements(); count++) {
			String v = ((String) it.nextElement()).trim();
			if (v.length() == 0) continue;												// skip empty values
			switch (count) {
			case  0: e.setKey(Integer.parseInt(v)); break;
			case  5: e.bh = new Double(v).floatValue(); break;
			case  6: e.height = new Double(v).floatValue(); break;
			case  9: pos = v; break;
			default: break;
			}
		}
		// A missing code becomes empty so the comparisons below can run. Any code outside the nine
		// listed leaves pos at 0, the same value as "UL".
		if (pos == null) pos = "";
		// map the position code to the anchor index
		if (pos.equals("UL")) e.pos = 0; else 
		if (pos.equals("UM")) e.pos = 1; else 
		if (pos.equals("UR")) e.pos = 2; else 
		if (pos.equals("ML")) e.pos = 3; else 
		if (pos.equals("MM")) e.pos = 4; else 
		if (pos.equals("MR")) e.pos = 5; else 
		if (pos.equals("OL")) e.pos = 6; else 
		if (pos.equals("OM")) e.pos = 7; else 
		if (pos.equals("OR")) e.pos = 8;
		// This format yields no font value, so a fixed font name is set for every definition read
		// from it.
		e.font = "zeichen.stz";
		return e;
	}

	/**
	 * This replaces any name that was parsed before. kat must not be null.
	 */
	public void setGeografisKat (ART_GIS_Kat kat) {
		bez = kat.getBezeichnung();
	}
	public void setGeografisView (ART_GIS_View view) {
		pen = view.getPen(); color = view.getColor();
	}
}
