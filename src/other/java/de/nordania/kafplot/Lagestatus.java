/*
 * Represents a position status by its number: unknown (0), provisional or final Gauß-Krüger (50,
 * 150) and provisional or final ETRS (89, 489), each instance with an optional name. A static list
 * holds one instance per known status for listing, and toString(int) maps a number to its German
 * text. Instances compare, equal and hash by the number alone.
 */
package de.nordania.kafplot;

import de.nordania.kafplot.io.xml.XmlIOProperties;
import de.nordania.text.IFormat;
import de.nordania.util.Sortable;

import java.util.Enumeration;
import java.util.Vector;

public class Lagestatus
	extends Koostatus
	implements Sortable
{
	public final static int UNDEF  =  0;
		
	public final static int GK_V  = 50;
	public final static int GK    = 150;
	public final static int ETRS_V  = 89;
	public final static int ETRS    = 489;

	
	private final static String UNDEF_STRING  = "unbekannt";
	private final static String GK_V_STRING    = "vorläufige Gauß-Krüger";
	private final static String GK_STRING      = "endgültige Gauß-Krüger";
	private final static String ETRS_V_STRING    = "vorläufige ETRS";
	private final static String ETRS_STRING      = "endgültige ETRS";

  private final static Vector arten;
	static {
		// Filled in declaration order, so elements() yields 0, 50, 150, 89, 489, not sorted by
		// number.
		arten = new Vector();
		
		arten.addElement(new Lagestatus(UNDEF,  UNDEF_STRING));
		arten.addElement(new Lagestatus(GK_V,   GK_V_STRING));
		arten.addElement(new Lagestatus(GK,     GK_STRING));
		arten.addElement(new Lagestatus(ETRS_V,   ETRS_V_STRING));
		arten.addElement(new Lagestatus(ETRS,     ETRS_STRING));
	}

	
	private int ls;
	private String name;

	public Lagestatus() {
		this(UNDEF);
	}

	public Lagestatus(int status) {
		this(status, null);
	}

	public Lagestatus(int status, String name) {
		ls = status;
		this.name = name;
	}

	/**
	 * A changed number drops the stored name, so toXmlLine falls back to the text for the new
	 * number; setting the same number keeps the name.
	 */
	public void setValue(int status) {
		if (status != ls) {
			name = null;
		}
		ls = status;
	}

	public int getValue() {
		return ls;
	}

	/**
	 * Orders by ls; the argument must be a Lagestatus or the cast throws.
	 */
	public boolean isLt(Sortable object) {
		return ls < ((Lagestatus) object).ls;
	}

	public boolean equals (Object object) {
		if (object instanceof Lagestatus) {
			Lagestatus lagestatus = (Lagestatus) object;
			return ls == lagestatus.ls;
		} else {
			return false;
		}
	}

	/**
	 * Uses the stored name when present and toString(ls) otherwise, e.g. new Lagestatus(150) gets
	 * "endgültige Gauß-Krüger".
	 */
	public String toXmlLine() {
		return XmlIOProperties.data("lagestatus", new String[] {
			XmlIOProperties.att("id", Integer.toString(ls)),
			XmlIOProperties.att("name", name != null ? name : toString(ls))
		});
	}

	/**
	 * Returns ls, matching equals, which also compares ls alone.
	 */
	public int hashCode() {
		return ls;
	}

	public static Enumeration elements() {
		return arten.elements();
	}

	public static String getItem(int ls) {
		return IFormat.i03.format(ls) + "  " + Lagestatus.toString(ls);
	}


	/**
	 * Any number without a case, including 0, gives "unbekannt"; toString() uses this as well and
	 * ignores the stored name.
	 */
	static String toString(int ls) {
		switch (ls) {
			case  50 :	return GK_V_STRING;
			case 150 :	return GK_STRING;
      case  89 :	return ETRS_V_STRING;
			case 489 :	return ETRS_STRING;
			default  :	return UNDEF_STRING;
		}
	}

	public String toString() {
		return toString(ls);
	}
}
