/*
 * Holds global static options for GG import and export, and converts umlauts between the
 * single-character codes listed in the cases below and Java characters. Each option is a static
 * field with a paired accessor. Some fields are also public, so callers can bypass the accessors.
 * Both conversion methods first scan for any mapped character and return the input string itself
 * when none is found.
 */
package de.nordania.kafplot.io.gg;

public class GGIOProperties {
    public final static int ALK = 1;
    public final static int ALKIS = 2;

    static boolean readOska = false;
    public static boolean readOska() { return readOska; };
    public static void readOska(boolean value) { readOska = value; }

    /**
     * Both fields take one of the ALK or ALKIS constants declared above.
     */
    public static int versionRiss = ALKIS;
    public static int versionPlan = ALK;

    public static boolean lengthAsFormula = false;
    public static void lengthAsFormula(boolean value) { lengthAsFormula = value; };
    public static boolean lengthAsFormula() { return lengthAsFormula; }

    public static boolean nutzungAsText = false;
    public static void nutzungAsText(boolean value) { nutzungAsText = value; };
    public static boolean nutzungAsText() { return nutzungAsText; }

    /**
     * Stays null until setCooSystem is called.
     */
    static String cooSystem = null;
    public static void setCooSystem(String value) { cooSystem = value;}
    public static String getCooSystem() {return cooSystem;}

    /**
     * The first loop stops at the first mapped code it finds. Without any such code, the same
     * string object comes back and no buffer is built. Otherwise, the second pass replaces every
     * mapped code in a copy of the same length. For example, "M" followed by char 0x81 and "hle"
     * yields "Mühle".
     */
    public static final String getUTFString(String input) {
        boolean found = false;
        for (int i=0; i<input.length(); i++) {
            switch (input.charAt(i)) {
                case 0x81: // ü
                case 0x84: // ä
                case 0x8E: // Ä
                case 0x94: // ö
                case 0x99: // Ö
                case 0x9A: // Ü
                case 0xE1: // ß
                    found = true;
                }
            if (found) break;
        }
        if (!found) return input;

        StringBuffer buffer = new StringBuffer(input);
        for (int i=0; i<input.length(); i++) {
            switch (buffer.charAt(i)) {
                case 0x81: buffer.setCharAt(i,'ü'); break;
                case 0x84: buffer.setCharAt(i,'ä'); break;
                case 0x8E: buffer.setCharAt(i,'Ä'); break;
                case 0x94: buffer.setCharAt(i,'ö'); break;
                case 0x99: buffer.setCharAt(i,'Ö'); break;
                case 0x9A: buffer.setCharAt(i,'Ü'); break;
                case 0xE1: buffer.setCharAt(i,'ß'); break;
            }
        }
        return buffer.toString();
    }

    /**
     * Mirror of getUTFString. It scans for any umlaut or ß and returns the input unchanged if
     * there is none. Otherwise, it writes the listed code values into a same-length copy, so
     * "Mühle" becomes "M", char 0x81, "hle".
     */
    public static final String getDosString(String input) {
        boolean found = false;
        for (int i=0; i<input.length(); i++) {
            switch (input.charAt(i)) {
                case 'ü': // 0x81
                case 'ä': // 0x84
                case 'Ä': // 0x8E
                case 'ö': // 0x94
                case 'Ö': // 0x99
                case 'Ü': // 0x9A
                case 'ß': // 0xE1
                    found = true;
                }
            if (found) break;
        }
        if (!found) return input;

        StringBuffer buffer = new StringBuffer(input);
        for (int i=0; i<input.length(); i++) {
            // The loop reads from input rather than the buffer. Because every replacement keeps
            // the length, the indices in input and buffer stay aligned.
            switch (input.charAt(i)) {
                case 'ü': buffer.setCharAt(i,(char)0x81);  break;
                case 'ä': buffer.setCharAt(i,(char)0x84); break;
                case 'Ä': buffer.setCharAt(i,(char)0x8E); break;
                case 'ö': buffer.setCharAt(i,(char)0x94); break;
                case 'Ö': buffer.setCharAt(i,(char)0x99); break;
                case 'Ü': buffer.setCharAt(i,(char)0x9A); break;
                case 'ß': buffer.setCharAt(i,(char)0xE1); break;
            }
        }
        return buffer.toString();
    }
}
