/*
 * Catalogue of point status codes, each with a display name and a drawing colour. The static
 * initializer fills the shared registry arten once, in insertion order, with one instance each for
 * codes 0–2, 6–9 and 10–15; elements() walks it. The static helpers toString, getString, getItem
 * and getStatus translate between code and name only for the named constants 0–9. Codes 10–15 get
 * their names solely from the registry entries. getModel sorts a code into one of three ranges.
 */
package de.nordania.kafplot;

import java.awt.Color;
import java.util.Enumeration;
import java.util.Vector;

public class KatasterPunktStatus {

    private static final String UNDEF_STRING = "";
    private static final String AMTL_NACHWEIS_STRING = "Punkt amtl. Nachweis";
    private static final String UNTERG_HIST_NACHWEIS_STRING = "untergeg. m.h.N";
    private static final String UNTERG_OHNE_NACHWEIS_STRING = "untergeg. o.h.N.";
    private static final String FP_LV_STRING = "FP, nur LV";
    private static final String UNTERG_FP_LV_STRING = "untergeg. FP, nur LV";
    private static final String RESERV_PUNKT_STRING = "reservierter Punkt";
    private static final String NICHT_LV_STRING = "kein Punkt der LV";

    public static final int UNDEF = -1;
    public static final int AMTL_NACHWEIS = 0;
    public static final int UNTERG_HIST_NACHWEIS = 1;
    public static final int UNTERG_OHNE_NACHWEIS = 2;
    public static final int FP_LV = 6;
    public static final int UNTERG_FP_LV = 7;
    public static final int RESERV_PUNKT = 8;
    public static final int NICHT_LV = 9;

    /**
     * Upper bound of the codes that getModel counts as model 1; registry codes 10–15 lie above it
     * and count as model 2.
     */
    public static final int MAX_ALK = 9;

    // ALKIS-Status auf ALK-Status abbilden

    public static int AlkisToAlk(int alkis) {
        // Only three input codes are mapped: 14 and 12 both give AMTL_NACHWEIS (0) and 13 gives
        // UNTERG_HIST_NACHWEIS (1); every other value, including 10, 11 and 15, gives UNDEF (-1).
        switch (alkis) {
            case 14:
            case 12:
                return AMTL_NACHWEIS;
            case 13:
                return UNTERG_HIST_NACHWEIS;
            default:
                return UNDEF;
        }
    }

    /**
     * Shared static registry filled once by the static block below; the order of addElement calls
     * is the order elements() returns.
     */
    private static final Vector arten = new Vector();

    static {
        arten.addElement(new KatasterPunktStatus(AMTL_NACHWEIS, AMTL_NACHWEIS_STRING, Color.green));
        arten.addElement(new KatasterPunktStatus(UNTERG_HIST_NACHWEIS, UNTERG_HIST_NACHWEIS_STRING, new Color(128, 128, 255)));
        arten.addElement(new KatasterPunktStatus(UNTERG_OHNE_NACHWEIS, UNTERG_OHNE_NACHWEIS_STRING, new Color(192, 192, 255)));
        arten.addElement(new KatasterPunktStatus(FP_LV, FP_LV_STRING, new Color(0, 170, 0)));
        arten.addElement(new KatasterPunktStatus(UNTERG_FP_LV, UNTERG_FP_LV_STRING, new Color(225, 75, 0)));
        arten.addElement(new KatasterPunktStatus(RESERV_PUNKT, RESERV_PUNKT_STRING, new Color(0, 0, 255)));
        arten.addElement(new KatasterPunktStatus(NICHT_LV, NICHT_LV_STRING, new Color(255, 50, 255)));
        // Codes 10–15 have no named constant, so the static toString(int) and getStatus(String) do
        // not know them; only these registry entries carry their names.
        arten.addElement(new KatasterPunktStatus(10, "Katasternachweis", new Color(128, 255, 154)));
        arten.addElement(new KatasterPunktStatus(11, "Bestätigen des Nachweises", new Color(0, 180, 0)));
        arten.addElement(new KatasterPunktStatus(12, "Ändern im Nachweis", new Color(255, 200, 25)));
        arten.addElement(new KatasterPunktStatus(13, "Untergang im Nachweis", new Color(0, 128, 255)));
        arten.addElement(new KatasterPunktStatus(14, "Einführen in den Nachweis", new Color(255, 128, 128)));
        arten.addElement(new KatasterPunktStatus(15, "Ohne Fortführung", Color.gray));
    }

    private int ks;
    private String name;
    private Color color;

    public KatasterPunktStatus(int s, String n, Color c) {
        ks = s;
        name = n;
        color = c;
    }

    public int getValue() {
        return ks;
    }

    public String getName() {
        return name;
    }

    public Color getColor() {
        return color;
    }

    /**
     * Ranges: UNDEF or lower gives 0, codes 0 up to MAX_ALK give 1, everything above gives 2; for
     * example code 12 gives 2 and FP_LV (6) gives 1.
     */
    public int getModel() {
        if (ks <= UNDEF) {
            return 0;
        }
        if (ks <= MAX_ALK) {
            return 1;
        }
        return 2;
    }

    /**
     * Enumerates the shared registry itself, in the order the static block added the entries.
     */
    public static Enumeration elements() {
        return arten.elements();
    }

    /**
     * Static overload, not an override of Object.toString(); any code without a named constant
     * (UNDEF, 3–5, 10 and above) falls through to UNDEF_STRING.
     */
    public static String toString(int i) {
        switch (i) {
            case AMTL_NACHWEIS:
                return AMTL_NACHWEIS_STRING;
            case UNTERG_HIST_NACHWEIS:
                return UNTERG_HIST_NACHWEIS_STRING;
            case UNTERG_OHNE_NACHWEIS:
                return UNTERG_OHNE_NACHWEIS_STRING;
            case FP_LV:
                return FP_LV_STRING;
            case UNTERG_FP_LV:
                return UNTERG_FP_LV_STRING;
            case RESERV_PUNKT:
                return RESERV_PUNKT_STRING;
            case NICHT_LV:
                return NICHT_LV_STRING;
        }
        return UNDEF_STRING;
    }

    public static String getString(int i) {
        return KatasterPunktStatus.toString(i);
    }

    public static String getItem(int i) {
        // Number, two spaces, then the name; for example getItem(6) gives "6  FP, nur LV".
        return "" + i + "  " + KatasterPunktStatus.toString(i);
    }

    /**
     * Inverse of toString(int) for the named constants, by exact, case-sensitive comparison; a
     * null argument throws NullPointerException at the first equals call, and any unmatched text
     * gives UNDEF.
     */
    public static int getStatus(String str) {
        if (str.equals(AMTL_NACHWEIS_STRING)) {
            return AMTL_NACHWEIS;
        }
        if (str.equals(UNTERG_HIST_NACHWEIS_STRING)) {
            return UNTERG_HIST_NACHWEIS;
        }
        if (str.equals(UNTERG_OHNE_NACHWEIS_STRING)) {
            return UNTERG_OHNE_NACHWEIS;
        }
        if (str.equals(FP_LV_STRING)) {
            return FP_LV;
        }
        if (str.equals(UNTERG_FP_LV_STRING)) {
            return UNTERG_FP_LV;
        }
        if (str.equals(RESERV_PUNKT_STRING)) {
            return RESERV_PUNKT;
        }
        if (str.equals(NICHT_LV_STRING)) {
            return NICHT_LV;
        }
        return UNDEF;
    }
}
