/*
 * Maps point number length codes to display names and keywords, and writes numbers compactly to
 * binary streams. Each code (NR, NR5 to NR15, NR14BSP, UNDEF) turns into a display name through
 * getLengthAsString and back through getLength, and a short file keyword turns into a code through
 * getLengthOfProperty. getNames lists the display names offered for each mode. Numeric helpers
 * split a number into the part above six digits and its sixth digit, give the smallest number for
 * a length and the next larger length. writeObject and readObject share a format of a tag byte
 * followed by the narrowest integer type that holds the value.
 */
package de.nordania.kafplot;

import de.nordania.awt.IException;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * Static helpers only; there is no instance state.
 */
public class PunktNummer
{
	/**
	 * Display names. The (5) family forms the mode 1 list and the (6) family the mode 2 list, and
	 * getLength maps each name back to a code.
	 */
	private static final String UNDEF_STRING = "undef.";
	private static final String NR_STRING = "Nummer";
	private static final String NR5ALK_STRING = "Nummer(5)";
	private static final String NR6ALK_STRING = "Pa-Nummer(5)";
	private static final String NR7ALK_STRING = "NB2-Nummer(5)";
	private static final String NR8ALK_STRING = "NB2-PA-Nummer(5)";
	private static final String NR9ALK_STRING = "NB4-Nummer(5)";
	private static final String NR10ALK_STRING = "NB4-PA-Nummer(5)";
	private static final String NR11ALK_STRING = "M-NB4-PA_Nummer(5)";
	private static final String NR13ALK_STRING = "NB8-Nummer(5)";
	private static final String NR14ALK_STRING = "NB8-PA-Nummer(5)";
	private static final String NR14BSP_STRING = "NB8ALK-PA-Nummer(5)";
	private static final String NR6ALKIS_STRING = "Nummer(6)";
	private static final String NR8ALKIS_STRING = "NB2-Nummer(6)";
	private static final String NR10ALKIS_STRING = "NB4-Nummer(6)";
	private static final String NR12ALKIS_STRING = "NB6-Nummer(6)";
	private static final String NR14ALKIS_STRING = "NB8-Nummer(6)";
	private static final String NR15ALKIS_STRING = "NB9-Nummer(6)";

	/**
	 * Short keywords that getLengthOfProperty matches without regard to case; several share a
	 * code, for example Nb2PaNr5 and Nb2Nr6 both give NR8.
	 */
	private static final String NR_STR = "Nr";
	private static final String NR5ALK_STR = "Nr5";
	private static final String NR6ALK_STR = "PaNr5";
	private static final String NR7ALK_STR = "Nb2Nr5";
	private static final String NR8ALK_STR = "Nb2PaNr5";
	private static final String NR9ALK_STR = "Nb4Nr5";
	private static final String NR10ALK_STR = "Nb4PaNr5";
	private static final String NR11ALK_STR = "MNb4PaNr5";
	private static final String NR13ALK_STR = "Nb8Nr5";
	private static final String NR14ALK_STR = "Nb8PaNr5";
	private static final String NR14BSP_STR = "Nb8alkPaNr5";
	private static final String NR6ALKIS_STR = "Nr6";
	private static final String NR8ALKIS_STR = "Nb2Nr6";
	private static final String NR10ALKIS_STR = "Nb4Nr6";
	private static final String NR12ALKIS_STR = "Nb6Nr6";
	private static final String NR14ALKIS_STR = "Nb8Nr6";
	private static final String NR15ALKIS_STR = "Nb9Nr6";

	public static final int UNDEF = -1;

	public static final int NR = 0;

	public static final int NR5 = 5;
	public static final int NR6 = 6;
	public static final int NR7 = 7;
	public static final int NR8 = 8;
	public static final int NR9 = 9;
	public static final int NR10 = 10;
	public static final int NR11 = 11;
	public static final int NR12 = 12;
	public static final int NR13 = 13;
	public static final int NR14 = 14;
	public static final int NR15 = 15;
	public static final int NR14BSP = 94;

	/**
	 * MAX_VALUE is fourteen nines, 10^14 - 1.
	 */
	public static final long MIN_VALUE = 1L;
	public static final long MAX_VALUE = 99999999999999L;

	// --------------------------------------------------------------------------------

	public static String createNbString(long nr)
	{
		// Returns the digits above the lowest six, or null below 1000000; 12345678 gives "12".
		if (nr < 1000000) return null;
		return Long.toString(nr / 1000000L);
	}

	public static String createPaString(long nr)
	{
		// Returns the single digit at the 10^5 place, or null below 100000; 12345678 gives 123
		// after the division and "3" after the remainder.
		if (nr < 100000) return null;
		return Long.toString(nr / 100000L % 10L);
	}

	public static String[] getNames(int mode)
	{
		// Without zb, mode 2 leaves out the NB9 name.
		return getNames(mode, false);
	}

	// ------------------------------------------------------------------------
	public static String[] getNames(int mode, boolean zb)
	{
		// Mode 1 gives ten names of the (5) family. Mode 2 gives five names of the (6) family, or
		// six with zb. Any other mode gives only the plain name. A new array is built on each
		// call.
		String[] nrs = null;

		if (mode == 1) {
			nrs = new String[10];
			nrs[0] = NR5ALK_STRING;
			nrs[1] = NR6ALK_STRING;
			nrs[2] = NR7ALK_STRING;
			nrs[3] = NR8ALK_STRING;
			nrs[4] = NR9ALK_STRING;
			nrs[5] = NR10ALK_STRING;
			nrs[6] = NR11ALK_STRING;
			nrs[7] = NR13ALK_STRING;
			nrs[8] = NR14ALK_STRING;
			nrs[9] = NR14BSP_STRING;
		}
		else if (mode == 2) {
			nrs = new String[zb ? 6 : 5];
			nrs[0] = NR6ALKIS_STRING;
			nrs[1] = NR8ALKIS_STRING;
			nrs[2] = NR10ALKIS_STRING;
			nrs[3] = NR12ALKIS_STRING;
			nrs[4] = NR14ALKIS_STRING;
			if (zb) {
				nrs[5] = NR15ALKIS_STRING;
			}
		}
		else {
			nrs = new String[1];
			nrs[0] = NR_STRING;
		}

		return nrs;
	}

	// ------------------------------------------------------------------------

	public static int getRaised(int stellen)
	{
		// Steps up through NR6, NR8, NR10 and NR14: NR5 gives NR6, NR6 and NR7 give NR8, NR8 and
		// NR9 give NR10, and NR10 to NR13 give NR14. Any other code, NR14 included, gives UNDEF.
		switch (stellen) {
			case NR5 :
				return NR6;
			case NR6 :
			case NR7 :
				return NR8;
			case NR8 :
			case NR9 :
				return NR10;
			case NR10 :
			case NR11 :
			case NR12 :
			case NR13 :
				return NR14;
			default :
		}
		return UNDEF;
	}

	// --------------------------------------------------------------------------------

	public static long getMinUsableNumber(int nrlen)
	{
		// For NR5 to NR14 the result is 10 raised to the code, so NR5 gives 100000. NR14BSP gives
		// the same as NR14. NR and every code without a case, NR15 included, give 1.
		switch (nrlen) {
			case NR :
				return 1L;
			case NR5 :
				return 100000L;
			case NR6 :
				return 1000000L;
			case NR7 :
				return 10000000L;
			case NR8 :
				return 100000000L;
			case NR9 :
				return 1000000000L;
			case NR10 :
				return 10000000000L;
			case NR11 :
				return 100000000000L;
			case NR12 :
				return 1000000000000L;
			case NR13 :
				return 10000000000000L;
			case NR14 :
			case NR14BSP :
				return 100000000000000L;
			default :
		}
		return 1L;
	}

	// ---------------------------------------------

	public static String getLengthAsString(int nrlen)
	{
		// Names of the ALK model, as getNames(1) lists them.
		return getLengthAsString(nrlen, 1);
	}

	public static String getLengthAsString(int nrlen, int bspMode)
	{
		// For codes 6, 8, 10 and 14, which have two names, bspMode 1 picks the (5) name and any
		// other bspMode picks the (6) name. Codes with a single name ignore bspMode, and unknown
		// codes give "undef.".
		switch (nrlen) {
			case NR :
				return NR_STRING;
			case NR5 :
				return NR5ALK_STRING;
			case NR6 :
				return bspMode == 1
					? NR6ALK_STRING
					: NR6ALKIS_STRING;
			case NR7 :
				return NR7ALK_STRING;
			case NR8 :
				return bspMode == 1
					? NR8ALK_STRING
					: NR8ALKIS_STRING;
			case NR9 :
				return NR9ALK_STRING;
			case NR10 :
				return bspMode == 1
					? NR10ALK_STRING
					: NR10ALKIS_STRING;
			case NR11 :
				return NR11ALK_STRING;
			case NR12 :
				return NR12ALKIS_STRING;
			case NR13 :
				return NR13ALK_STRING;
			case NR14 :
				return bspMode == 1
					? NR14ALK_STRING
					: NR14ALKIS_STRING;
			case NR15 :
				return NR15ALKIS_STRING;
			case NR14BSP :
				return NR14BSP_STRING;
		}
		return UNDEF_STRING;
	}

	// --------------------------------------------------------------------------------
	// Ermittelt die Laenge der Punktnummer anhand ihrer Bezeichnung
	// ------------------------------------------------------------------------

	public static int getLength(String len)
	{
		// Matches the display names exactly and case-sensitively, and returns UNDEF when none
		// matches. Names from both families resolve to one code, so a round trip can change the
		// name: NB2-Nummer(6) gives NR8, which getLengthAsString(NR8) turns into NB2-PA-Nummer(5).
		if (len.equals(NR_STRING)) return NR;
		if (len.equals(NR5ALK_STRING)) return NR5;
		if (len.equals(NR6ALK_STRING)) return NR6;
		if (len.equals(NR7ALK_STRING)) return NR7;
		if (len.equals(NR8ALK_STRING)) return NR8;
		if (len.equals(NR9ALK_STRING)) return NR9;
		if (len.equals(NR10ALK_STRING)) return NR10;
		if (len.equals(NR11ALK_STRING)) return NR11;
		if (len.equals(NR13ALK_STRING)) return NR13;
		if (len.equals(NR14ALK_STRING)) return NR14;
		if (len.equals(NR14BSP_STRING)) return NR14BSP;
		if (len.equals(NR6ALKIS_STRING)) return NR6;
		if (len.equals(NR8ALKIS_STRING)) return NR8;
		if (len.equals(NR10ALKIS_STRING)) return NR10;
		if (len.equals(NR12ALKIS_STRING)) return NR12;
		if (len.equals(NR14ALKIS_STRING)) return NR14;
		if (len.equals(NR15ALKIS_STRING)) return NR15;

		return UNDEF;
	}

	// --------------------------------------------------------------------------------
	// Ermittelt die Laenge der Punktnummer anhand des in der Datei angegebenen
	// Schluesselwort
	// --------------------------------------------------------------------------------

	public static int getLengthOfProperty(String val) throws IException
	{
		// Unlike getLength, an unknown keyword throws an IException that quotes the value instead
		// of returning UNDEF.
		if (val.equalsIgnoreCase(NR_STR)) {
			return NR;
		}
		if (val.equalsIgnoreCase(NR5ALK_STR)) {
			return NR5;
		}
		if (val.equalsIgnoreCase(NR6ALK_STR)) {
			return NR6;
		}
		if (val.equalsIgnoreCase(NR7ALK_STR)) {
			return NR7;
		}
		if (val.equalsIgnoreCase(NR8ALK_STR)) {
			return NR8;
		}
		if (val.equalsIgnoreCase(NR9ALK_STR)) {
			return NR9;
		}
		if (val.equalsIgnoreCase(NR10ALK_STR)) {
			return NR10;
		}
		if (val.equalsIgnoreCase(NR11ALK_STR)) {
			return NR11;
		}
		if (val.equalsIgnoreCase(NR13ALK_STR)) {
			return NR13;
		}
		if (val.equalsIgnoreCase(NR14ALK_STR)) {
			return NR14;
		}
		if (val.equalsIgnoreCase(NR14BSP_STR)) {
			return NR14BSP;
		}
		if (val.equalsIgnoreCase(NR6ALKIS_STR)) {
			return NR6;
		}
		if (val.equalsIgnoreCase(NR8ALKIS_STR)) {
			return NR8;
		}
		if (val.equalsIgnoreCase(NR10ALKIS_STR)) {
			return NR10;
		}
		if (val.equalsIgnoreCase(NR12ALKIS_STR)) {
			return NR12;
		}
		if (val.equalsIgnoreCase(NR14ALKIS_STR)) {
			return NR14;
		}
		if (val.equalsIgnoreCase(NR15ALKIS_STR)) {
			return NR15;
		}

		throw new IException("\"" + val + "\" ist kein gültiges Punktnummer-Kennzeichen");
	}

	// --------------------------------------------------------------------------------

	public static void writeObject(long nr, DataOutput out) throws IOException
	{
		// Writes a tag byte, then the value in the narrowest type: only the tag for 0, then byte,
		// short, int, otherwise long. Both bounds of each range are strict, so 127 and -128 go out
		// as shorts. For example, 300 becomes tag 3 followed by two bytes.
		if (nr == 0) {
			out.writeByte(0);
		}
		else if (nr > -128 && nr < 127) {
			out.writeByte(2);
			out.writeByte((byte) nr);
		}
		else if (nr > -32768 && nr < 32767) {
			out.writeByte(3);
			out.writeShort((short) nr);
		}
		else if (nr > Integer.MIN_VALUE && nr < Integer.MAX_VALUE) {
			out.writeByte(5);
			out.writeInt((int) nr);
		}
		else {
			out.writeByte(6);
			out.writeLong(nr);
		}
	}

	// --------------------------------------------------------------------------------

	public static long readObject(DataInput in) throws IOException
	{
		// Reads back the width given by the tag and sign-extends it to long. A tag other than 0,
		// 2, 3, 5 or 6 throws IOException.
		long v = 0;
		byte b = in.readByte();
		switch (b) {
			case 0:
				return 0;
			case 2:
				v = in.readByte();
				break;
			case 3:
				v = in.readShort();
				break;
			case 5:
				v = in.readInt();
				break;
			case 6:
				v = in.readLong();
				break;
			default:
				throw new IOException("unerwarteter Wert");
		}
		return v;
	}

}
