/*
 * Describes whether a position was checked, using three shared instances for undefined, unchecked
 * and checked, each with a value, a text and a color. The instances sit in a static map keyed by
 * their value. Static helpers turn a value into its text, a one-letter id or a list entry, and
 * test which values isValidFortfuehrung accepts for art 1 or 2.
 */
package de.nordania.kafplot;

import de.nordania.kafplot.io.xml.XmlIOProperties;
import de.nordania.util.SortableVector;

import java.awt.Color;
import java.util.Enumeration;
import java.util.Hashtable;

public class Lagezuverlaessigkeit
	implements de.nordania.util.Comparable
{
	public final static int UNDEF          = 0;
	public final static int UNKONTROLLIERT = 1;
	public final static int KONTROLLIERT   = 2;

	private final static String UNDEF_STRING          = "";
	private final static String UNKONTROLLIERT_STRING = "unkontrolliert";
	private final static String KONTROLLIERT_STRING   = "kontrolliert";

	private static final Lagezuverlaessigkeit _OHNE     = new Lagezuverlaessigkeit(UNDEF,          UNDEF_STRING,          Color.white);
	private static final Lagezuverlaessigkeit _UNKONTR  = new Lagezuverlaessigkeit(UNKONTROLLIERT, UNKONTROLLIERT_STRING, Color.red);
	private static final Lagezuverlaessigkeit _KONTR    = new Lagezuverlaessigkeit(KONTROLLIERT,   KONTROLLIERT_STRING,   new Color(0, 180, 0));

	private static final Hashtable keys = new Hashtable();
	static {
		keys.put(new Integer(UNDEF), _OHNE);
		keys.put(new Integer(UNKONTROLLIERT), _UNKONTR);
		keys.put(new Integer(KONTROLLIERT), _KONTR);
	}

	/**
	 * Both arts accept only UNKONTROLLIERT and KONTROLLIERT; UNDEF is rejected, and any other art
	 * rejects every value.
	 */
	public static boolean isValidFortfuehrung(int lz, int art) {
		if (art == 1) {
			return lz == KONTROLLIERT || lz == UNKONTROLLIERT;
        } else if (art == 2) {
			return lz == KONTROLLIERT || lz == UNKONTROLLIERT;
		} else {
			return false;
		}
	}

	private int lz;
	private String name;
	private Color color;

	public Lagezuverlaessigkeit(int lz, String name, Color color) {
		this.lz = lz;
		this.name = name;
		this.color = color;
	}

	/**
	 * Orders by lz through subtraction; an argument of another type throws ClassCastException.
	 */
	public int compareTo(Object o) {
		return this.lz - ((Lagezuverlaessigkeit) o).getValue();
	}

	public int getValue() {
		return lz;
	}

	public String getName() {
		return name;
	}

	public Color getColor() {
		return color;
	}

	public static String getItem(int key) {
		// The key is printed as a decimal number, e.g. getItem(2) gives "2  kontrolliert".
		return key + "  " + toString(key);
	}

	public String toXmlLine() {
		return XmlIOProperties.data("lagezuverlaessigkeit", new String[] {
			XmlIOProperties.att("id", Integer.toString(lz)),
			XmlIOProperties.att("name", name)
		});
	}

	public static Enumeration elements() {
		return keys.elements();
	}

	public static Enumeration sortedElements() {
		SortableVector vec = new SortableVector(keys.elements());
		vec.sort();
		return vec.elements();
	}

	public static String toIdString(int status) {
		switch (status) {
			// Unchecked maps to "N" and checked to "J"; UNDEF and unknown values give an empty
			// string.
			case  UNKONTROLLIERT : return "N";
			case  KONTROLLIERT   : return "J";
			default              :	return "";
		}
	}

	/**
	 * Works from the constants rather than the map, so UNDEF and unknown values give an empty
	 * string.
	 */
	public static String toString(int status) {
		switch (status) {
			case  UNKONTROLLIERT : return UNKONTROLLIERT_STRING;
			case  KONTROLLIERT   : return KONTROLLIERT_STRING;
			default              :	return "";
		}
	}

	public String toString() {
		return toString(lz);
	}
}
