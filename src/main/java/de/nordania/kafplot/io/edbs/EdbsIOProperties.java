/*
 * Holds process-wide static settings for EDBS import and export, and converts German umlauts
 * between Java strings and the bracket characters that stand for them in EDBS text. Each option
 * has a standard value and a current value; the current value copies the standard once, when the
 * class is initialised. After that the two are set independently. testTag checks a tag's name and
 * value and accepts only the ENT tag.
 */
package de.nordania.kafplot.io.edbs;

import de.nordania.awt.IException;
import de.nordania.util.sml.Tag;

public final class EdbsIOProperties {
    /** PST Tag */
    public static final String TAG_PST = "edbs.pst";
    /** ZST Tag */
    public static final String TAG_ZST = "edbs.zst";
    /** AKU Tag */
    public static final String TAG_AKU = "edbs.aku";
    /** SAK Tag */
    public static final String TAG_SAK = "edbs.sak";
    /** ENT Tag */
    public static final String TAG_ENT = "edbs.ent";
    /** UNT Tag */
    public static final String TAG_UNT = "edbs.unt";
    /** KEB Tag */
    public static final String TAG_KEB = "edbs.keb";

    /**
     * Matches the tag name without regard to case. Any tag other than edbs.ent is rejected with an
     * exception. For ENT, a value of exactly 15 characters passes and one of 16 throws.
     */
    public static void testTag(Tag tag, Object context) throws IException {
        if (tag.getName().equalsIgnoreCase(TAG_ENT)) {
            if (tag.getValue().length() > 15) throw new IException("max. 15 Zeichen zulässig");
            return;
        } else throw new IException("kein gültiges Tag");
    }

    /** LargeGeoAttribute: 0 Keines */
    public static final int LGA_0 = 0;
    /** LargeGeoAttribute: 1 Kommentar */
    public static final int LGA_K = 1;
    /** LargeGeoAttribute: 2 Punkt */
    public static final int LGA_P = 2;
    /** LargeGeoAttribute: 3 Zusatz */
    public static final int LGA_Z = 3;
    /** LargeGeoAttribute: 9 Punktname */
    public static final int LGA_P2 = 9;

    /**
     * Standard values for output. Changing them later through their setters does not touch the
     * current values, out_oska and out_lga.
     */
    private static boolean out_standard_oska = false;
    private static int out_standard_lga = LGA_0;
    public static void setOutStandardOska(boolean out_standard_oska) { EdbsIOProperties.out_standard_oska = out_standard_oska; }
    public static boolean isOutStandardOska() { return out_standard_oska; }
    /** Vorgabe für EDBS Ausgabe: Export Large Geo Attribute. */
    public static void setOutStandardLga(int out_standard_lga) { EdbsIOProperties.out_standard_lga = out_standard_lga; }
    public static int getOutStandardLga() { return out_standard_lga; }

    private static boolean in_standard_generate_oska = false;
    private static boolean in_standard_cleanAreas = false;
    public static void setInStandardGenerateOska(boolean in_standard_generate_oska) { EdbsIOProperties.in_standard_generate_oska = in_standard_generate_oska; }
    public static boolean isInStandardGenerateOska() { return in_standard_generate_oska; }
    public static void setInStandardCleanAreas(boolean in_standard_cleanAreas) { EdbsIOProperties.in_standard_cleanAreas = in_standard_cleanAreas; }
    public static boolean isInStandardCleanAreas() { return in_standard_cleanAreas; }

    /**
     * Static initialisers run in textual order, so the standard fields above already hold their
     * values here. The copy happens once; later calls to setOutStandardOska or setOutStandardLga
     * never reach these fields.
     */
    private static boolean out_oska = out_standard_oska;
    private static int out_lga = out_standard_lga;
    public static void setOutOska(boolean out_oska) { EdbsIOProperties.out_oska = out_oska; }
    public static boolean isOutOska() { return out_oska; }
    /** Ausgabe von Punkt und Texten als Large Geo Attribute. */
    public static void setOutLga(int out_lga) { EdbsIOProperties.out_lga = out_lga; }
    public static int getOutLga() { return out_lga; }

    /**
     * Copies the standard import flag once at class initialisation, in the same way as the output
     * fields.
     */
    private static boolean in_generate_oska = in_standard_generate_oska;
    public static void setInGenerateOska(boolean in_generate_oska) { EdbsIOProperties.in_generate_oska = in_generate_oska; }
    public static boolean isInGenerateOska() { return in_generate_oska; }

    private static boolean in_cleanAreas = in_standard_cleanAreas;
    public static void setInCleanAreas(boolean in_cleanAreas) { EdbsIOProperties.in_cleanAreas = in_cleanAreas; }
    public static boolean isInCleanAreas() { return in_cleanAreas; }

    /**
     * Konvertiert deutsche Umlaute in der Java in die EDBS interpretation.
     */
    public static String toEdbsString(String string) {
        // Makes a single pass and swaps each umlaut or ß in place for its one-character
        // replacement, so the length stays the same. For example, "Größe" becomes "Gr|~e". A null
        // argument makes the StringBuffer constructor throw.
        StringBuffer b = new StringBuffer(string);
        for (int i=0; i<b.length(); i++) {
            switch (b.charAt(i)) {
                case 'ä': b.setCharAt(i,'{'); break;
                case 'ö': b.setCharAt(i,'|'); break;
                case 'ü': b.setCharAt(i,'}'); break;
                case 'Ä': b.setCharAt(i,'['); break;
                case 'Ö': b.setCharAt(i,'\\'); break;
                case 'Ü': b.setCharAt(i,']'); break;
                case 'ß': b.setCharAt(i,'~'); break;
            }
        }
        return b.toString();
    }

    /**
     * Konvertiert deutsche Umlaute in der EDBS in die Java interpretation.
     */
    public static String toJavaString(String string) {
        // Reverses toEdbsString character by character, so "M}hle" becomes "Mühle". Any bracket,
        // pipe, backslash or tilde in the input also turns into an umlaut. A Java string that
        // already contains one of these characters therefore does not survive a round trip
        // unchanged.
        StringBuffer b = new StringBuffer(string);
        for (int i=0; i<b.length(); i++) {
            switch (b.charAt(i)) {
                case '{': b.setCharAt(i,'ä'); break;
                case '|': b.setCharAt(i,'ö'); break;
                case '}': b.setCharAt(i,'ü'); break;
                case '[': b.setCharAt(i,'Ä'); break;
                case '\\': b.setCharAt(i,'Ö'); break;
                case ']': b.setCharAt(i,'Ü'); break;
                case '~': b.setCharAt(i,'ß'); break;
            }
        }
        return b.toString();
    }
}
