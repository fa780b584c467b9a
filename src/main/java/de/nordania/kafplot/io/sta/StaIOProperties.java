/*
 * Holds the settings and fixed code strings for the Stacom export as static members, so each
 * setter changes the behaviour of every later call in the process until it is set again. Most
 * members are plain flag pairs. getPunktNummer and createGmkFlurString turn a point, or the
 * current DataBase Gemarkung and Flur, into text fields; they read pnrModus, writeUmnumPoints and
 * the local number supplement stored here. kanTypToSysTyp and listToString translate codes into
 * the names used in the output.
 */
package de.nordania.kafplot.io.sta;

import de.nordania.kafplot.DataBase;
import de.nordania.kafplot.Gemarkung;
import de.nordania.kafplot.NummerZuschlag;
import de.nordania.kafplot.Punkt;
import de.nordania.text.GeoNumberFormat;
import de.nordania.text.IFormat;

/**
 * Stacom Exportklasse
 */

public final class StaIOProperties {

    /**
     * System type codes are three characters wide, and the orthogonal type is written as three
     * blanks rather than letters.
     */
    public static final String SYS_TYP_ORTHO = "   ";
    public static final String SYS_TYP_DIGIT = "DIG";
    public static final String SYS_TYP_FLUCHT = "FLU";
    public static final String SYS_TYP_ABSTAND = "APL";
    public static final String SYS_TYP_PARALLEL_ABSTAND = "PMA";
    public static final String SYS_TYP_SPANNMASS = "SPN";
    public static final String SYS_TYP_SCHNITT = "GRS";
    public static final String SYS_TYP_RECHTER_WINKEL = "REW";
    public static final String SYS_TYP_GERADE = "GER";
    public static final String SYS_TYP_PARALLEL = "PAR";
    public static final String SYS_TYP_KOORD = "KOO";
    public static final String SYS_TYP_POLAR = "POL";

    /**
     * KAN type codes are five characters wide, and the Spannmass type is five blanks, which
     * kanTypToSysTyp compares against.
     */
    public static final String KAN_TYP_SPANNMASS = "     ";
    public static final String KAN_TYP_POLAR = "POLAR";

    public static final String KAN_TYP_IDENT = "IDENT";

    public static final String END_BLOCK = "";
    public static final String LIST_HILFSELEM = "Hilfselemente";

    /**
     * POLAR gives POL, and every other value, including the five blanks and IDENT, gives SPN. A
     * null argument throws NullPointerException because equals is called on it.
     */
    public static String kanTypToSysTyp(String kantyp) {
        if (kantyp.equals(KAN_TYP_SPANNMASS))
            return SYS_TYP_SPANNMASS;
        else if (kantyp.equals(KAN_TYP_POLAR))
            return SYS_TYP_POLAR;
        else
            return SYS_TYP_SPANNMASS;
    }

    /**
     * These single-letter system names are public and not final, so any caller can replace them
     * for the whole process.
     */
    public static String SYS_NAME_ORTHO = "M";
    public static String SYS_NAME_FLUCHT = "D";
    public static String SYS_NAME_PARALLEL = "P";
    public static String SYS_NAME_SPANNMASS = "S";
    public static String SYS_NAME_TRAFO = "L";
    public static String SYS_NAME_ABSTAND = "A";
    public static String SYS_NAME_POLAR = "W";
    public static String SYS_NAME_GPS = "G";
    public static String SYS_NAME_RECHTWINKEL = "R";
    public static String SYS_NAME_DELIM = "";

    private static boolean writeUnusedPoints = true;

    private static boolean writeUmnumPoints = true;

    private static boolean writePointMf = false;

    private static boolean writeAllAsDigit = false;

    private static boolean writeBogenSchnittDef = true;

    private static boolean writeDateAsText = false;

    private static boolean writeErrorValues = true;

    private static boolean writeSystemGewicht = true;

    private static boolean writeIndividualGewicht = false;

    private static boolean writeApproxPoints = false;

    /**
     * This mode is handed to buildKatNr for cadastral points. The field is public, so it can be
     * changed directly as well as through setPnrModus.
     */
    public static int pnrModus = 15;

    public static double mfFactor = 1.;

    public static double aMf = 50.0;
    public static double hMf = 999.;
    public static double eMf = 9999.;

    /**
     * The supplement stays null until setLokalNrZuschlag is called. While it is null,
     * getPunktNummer prints non-cadastral numbers without a supplement.
     */
    private static NummerZuschlag lokNrZuschlag = null;

    /**
     * True, wenn alle Punkte geschrieben werden sollen, auch wenn Sie in keiner Messung benutzt wurden.
     */
    public static boolean writeUnusedPoints() {
        return writeUnusedPoints;
    }

    /**
     * Legt fest, dass alle Punkte exportiert werden sollen, auch wenn Sie in keiner Messung benutzt wurden.
     */
    public static void writeUnusedPoints(boolean val) {
        writeUnusedPoints = val;
    }

    /**
     * True, wenn bei der Ausgabe der Punktnummern die Umnummerierung berücksichtigt wird.
     */
    public static boolean writeUmnumPoints() {
        return writeUmnumPoints;
    }

    /**
     * Legt fest, ob bei der Ausgabe der Punktnummern die Umnummerierung berücksichtigt wird.
     */
    public static void writeUmnumPoints(boolean val) {
        writeUmnumPoints = val;
    }

    /**
     * True, wenn das MF berechnet und ausgegeben wird.
     */
    public static boolean writePointMf() {
        return writePointMf;
    }

    /**
     * Legt fest, dass das MF berechnet und ausgegeben wird.
     */
    public static void writePointMf(boolean val) {
        writePointMf = val;
    }

    /**
     * Like the flags above, each of the following pairs only stores or returns one static value,
     * which every later reader in the process sees.
     */
    public static boolean writeAllAsDigit() {
        return writeAllAsDigit;
    }

    public static void writeAllAsDigit(boolean val) {
        writeAllAsDigit = val;
    }

    public static boolean writeBogenSchnittDef() {
        return writeBogenSchnittDef;
    }

    public static void writeBogenSchnittDef(boolean val) {
        writeBogenSchnittDef = val;
    }

    public static boolean writeErrorValues() {
        return writeErrorValues;
    }

    public static void writeErrorValues(boolean val) {
        writeErrorValues = val;
    }

    public static boolean writeDateAsText() {
        return writeDateAsText;
    }

    public static void writeDateAsText(boolean val) {
        writeDateAsText = val;
    }

    public static boolean writeSystemGewicht() {
        return writeSystemGewicht;
    }

    public static void writeSystemGewicht(boolean val) {
        writeSystemGewicht = val;
    }

    public static boolean writeIndividualGewicht() {
        return writeIndividualGewicht;
    }

    public static void writeIndividualGewicht(boolean val) {
        writeIndividualGewicht = val;
    }

    public static boolean writeApproxPoints() {
        return writeApproxPoints;
    }

    public static void writeApproxPoints(boolean val) {
        writeApproxPoints = val;
    }

    public static int getPnrModus() {
        return pnrModus;
    }

    public static void setPnrModus(int val) {
        pnrModus = val;
    }

    public static void setLokalNrZuschlag(NummerZuschlag pNrZuschlag) {
        lokNrZuschlag = pNrZuschlag;
    }

    public static NummerZuschlag getLokalNrZuschlag() {
        return lokNrZuschlag;
    }

    /**
     * Liefert die Punktnummer rechtsbündig auf 15 Stellen. Für Katasterpunkte wird die Katasternummer nach dem
     * Punktnummern-Modus erzeugt. Ansonsten wird die ganze Punktnummer ausgegeben. Ist ein lokaler Nummernzuschlag
     * gesetzt, wird die Nummer mit Zuschlag ausgegeben; eine Null an der sechsten Stelle von rechts wird dabei durch
     * 'X' ersetzt.
     */
    public static String getPunktNummer(Punkt pkt) {

        StringBuffer sb = new StringBuffer(15);

        // Cadastral points ignore the local supplement. Their number comes from buildKatNr with
        // the current mode and renumbering flag.
        if (pkt.isKatasterPunkt()) {
            sb.append((GeoNumberFormat.nr.format(pkt.buildKatNr(pnrModus, writeUmnumPoints)).toString()));
        } else {
            NummerZuschlag zuschlag = getLokalNrZuschlag();
            if (zuschlag == null) {
                sb.append(GeoNumberFormat.nr.format(pkt.getNr(writeUmnumPoints)).toString());
            } else {
                // The supplement turns the plain number into a long, which is printed as plain
                // digits before the replacement below.
                String nr = Long.toString(zuschlag.getNummer(pkt.getNr(writeUmnumPoints)));
                int l = nr.length();
                // Only numbers with at least six characters are changed. For 1230045678 the length
                // is 10, so s is 4 and the '0' at index 4 becomes 'X', giving 1230X45678. A
                // non-zero digit in that place is left as it is.
                if (l > 5) {
                    int s = l - 6;
                    char[] c = nr.toCharArray();
                    if (c[s] == '0')
                        c[s] = 'X';
                    nr = String.valueOf(c);
                }
                sb.append(nr);
            }
        }

        // All three branches meet here, so the text passes through getRightString with width 15
        // whichever path built it.
        return IFormat.getRightString(sb.toString(), 15);
    }

    /**
     * Erzeugt für den Stacom-Export den Gemarkungs- und Flur-String.
     */
    public static String createGmkFlurString() {
        StringBuffer sb = new StringBuffer();
        // Both gemarkung and flur must be set, otherwise the result is empty text. If the
        // Gemarkung lookup returns null, only the Flur part is written.
        if (DataBase.gemarkung != null && DataBase.flur != null) {
            Gemarkung gemarkung = Gemarkung.getGemarkung(DataBase.gemeinde, DataBase.gemarkung);
            if (gemarkung != null)
                sb.append(GeoNumberFormat.nr04n.format(gemarkung.getNummer()).toString());
            // Only the leading digits of the Flur text are used. If they do not form an integer,
            // parseInt throws NumberFormatException out of this method.
            sb.append(GeoNumberFormat.nr03n.format(Integer.parseInt(IFormat.getFirstNumbers(DataBase.flur))).toString());
        }
        return sb.toString();
    }

    public static double getMfFactor() {
        return mfFactor;
    }

    public static void setMfFactor(double val) {
        mfFactor = val;
    }

    /**
     * Gibt einen Listennamen zurück, der zum Code passt.
     */
    public static String listToString(int code) {
        // Codes not listed here give "ohne". 201 and 302 share the name PolAufmass, and 601 and
        // 602 both give Homogen, so a name alone does not identify its code.
        switch (code) {
        case 101:return "Punkte";
        case 201:return "PolAufmass";
        case 202:return "GpsAufmass";
        case 203:return "LokAufmass";
        case 204:return "Nachweis";
        case 205:return "Vorgaben";
        case 206:return "Fluchtung";
        case 301:return "NivAufmass";
        case 302:return "PolAufmass";
        case 401:return "Trafo";
        case 402:return "Digit";
        case 601:return "Homogen";
        case 602:return "Homogen";
        }
        return "ohne";
    }

}
