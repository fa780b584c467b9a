/*
 * Parameter record holding a name, a mode and an optional server. It is parsed by position from a
 * GeografOutLine and written back as the quoted name, the mode and the quoted server. getUuidConst
 * extracts part of the name when it has one of two fixed-length shapes.
 */
package de.nordania.ggout.objects;

import de.nordania.ggout.GeografOutLine;

import java.util.Enumeration;

public final class AUFID extends OutFileParameterElement {

	private String name, server;
	private byte mode;

	public final int getIdentifier () { return Constants.AUFID; }

	public String getName () { return name; }
	public void setName (String v) { name = v; }
	/**
	 * For a 38-character name in braces with '-' at index 9, it returns characters 10 to 36. For a
	 * 36-character name with '-' at index 8, it returns everything after that dash. Both cases
	 * give 27 characters. Any other name, or a null name, gives null.
	 */
	public String getUuidConst () {
		String uuidConst = null;
		if (name != null) {
			if (name.length() == 38 && name.charAt(0) == '{' && name.charAt(9) == '-' && name.charAt(37) == '}') uuidConst = name.substring(10, 37); else
				if (name.length() == 36 && name.charAt(8) == '-') uuidConst = name.substring(9);
		}
		return uuidConst;
	}
	public int getMode () {
		return mode;
	}

	/**
	 * The mode is narrowed to byte, so values outside -128 to 127 wrap.
	 */
	public void setMode (int t) {
		mode = (byte) t;
	}

	public String getServer () { return server; }
	public void setServer (String v) { server = v; }

	/**
	 * Values are assigned by position, and empty values are skipped while keeping their positions.
	 * A mode that is not numeric throws a NumberFormatException.
	 */
	public static GGElement parseOutLine(GeografOutLine ol) {
		AUFID e = new AUFID();
		int count = 0;
		for (Enumeration it = ol.values(); it.hasMoreElements(); count++) {
			String v = ((String) it.nextElement());
			if (v.length() == 0) continue;											// skip empty values
			switch (count) {
			case  0: e.setName(Constants.parseString(v)); break;
			case  1: e.setMode(Integer.parseInt(v)); break;
			case  2: e.setServer(Constants.parseString(v)); break;
			default: break;
			}
		}
		return e;
	}

	/* ---- Output ------------------------------------------------------------------- */
	public String toOutLine() {
		StringBuffer sb = new StringBuffer(50);
		sb.append(getOutKey());
		sb.append(Constants.quotedString(name));
		sb.append(',');
		sb.append(mode);
		sb.append(',');
		if (server != null) sb.append(Constants.quotedString(server));
		return sb.toString();
	}

	public String getContentString() { return getName() + "," + getMode(); }
}
