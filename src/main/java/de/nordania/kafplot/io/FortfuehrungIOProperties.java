package de.nordania.kafplot.io;

/**
 * Static settings for writing Fortfuehrung data. Every field is process-wide, so a value set for
 * one write carries over to every later write.
 */
public class FortfuehrungIOProperties {

    //-- vom Benutzer veraenderbare Optionen

    /**
     * Default-Einstellung: Endnummer nicht schreiben
     */
    public static boolean WRITE_END_NUMMER = false;
    /**
     * Default-Einstellung: Endaltblock nicht schreiben
     */
    public static boolean WRITE_END_AREA = false;
    /**
     * Default-Einstellung: Alle Flur 0 schreiben
     */
    public static boolean WRITE_VOID_LINE = false;
    /**
     * Default-Setting fuer den erlaubten Flaeschenunterschied
     */
    public static double DIFF_DOKU = 0.0d;
    /**
     * Default-Setting die absolute Flaeschengroesse, die sich bei 
     * Flaechenschnitten ergeben muss
     */
    public static double INTERSECT_MIN_ABS = 0.0;
    /**
     * Default-Setting die prozentuale Flaeschengroesse, die sich bei 
     * Flaechenschnitten mind. ergeben muss
     */
    public static double INTERSECT_MIN_PERC = 0.0;

    //-- statische Optionen (nur von Programmen setzbar)

    /**
     * Bundesland (0 = nicht gesetzt)
     */
    private static int land = 0;

    /**
     * These copy the public defaults only when the class is loaded; assigning the public constants
     * later has no effect on the current settings.
     */
    private static boolean writeEndNummer = WRITE_END_NUMMER;
    private static boolean writeEndArea = WRITE_END_AREA;
    private static boolean writeVoidLine = WRITE_VOID_LINE;
    /**
     * The starting value is 0.001, not DIFF_DOKU, so the area difference check is on by default.
     */
    private static double areaDiff = 0.001;
    private static double intersectMinAbs = INTERSECT_MIN_ABS;
    private static double intersectMinPerc = INTERSECT_MIN_PERC;


    /**
     * Setzt, ob die Endnummer bei ALKIS-Fortführungen
     * geschrieben werden sollen.
     */
    public static void writeEndNummer(boolean b) {
        writeEndNummer = b;
    }

    /**
     * Abfrage, ob die Endnummer bei ALKIS-Fortführungen
     * geschrieben werden sollen.
     */
    public static boolean writeEndNummer() {
        return writeEndNummer;
    }

    /**
     * Setzt, ob die Endalbflaeche bei ALKIS-Fortführungen
     * geschrieben werden sollen.
     */
    public static void writeEndArea(boolean b) {
        writeEndArea = b;
    }

    /**
     * Abfrage, ob die Endalbflaeche bei ALKIS-Fortführungen
     * geschrieben werden sollen.
     */
    public static boolean writeEndArea() {
        return writeEndArea;
    }

    /**
     * Setzt, ob Sätze der des Pseudoflures 0 geschrieben
     * werden sollen.
     */
    public static void writeVoidLine(boolean b) {
        writeVoidLine = b;
    }

    /**
     * Abfrage, ob Sätze der des Pseudoflures 0 geschrieben
     * werden sollen.
     */
    public static boolean writeVoidLine() {
        return writeVoidLine;
    }

    /**
     * Abfrage, ob Flaechendifferenzen geprueft und ggf. in einer
     * Messagebox warnen wird.
     */
    public static boolean writeAreaDiffMessage() {
        // A value of exactly 0 turns the area difference check and its message off; any other
        // value, including a negative one, turns it on.
        return areaDiff != 0.0d;
    }


    /**
     * Abfrage, wie hoch der Differenzbetrag zwischen Doku-Flaeche
     * und geometirscher Flaeche max. sein darf.
     */
    public static double getAreaDiff() {
        return areaDiff;
    }

    /**
     * Setzt den Differenz-Betrag, der zwischen Doku- und berechneter
     * Flaeche max. sein darf.
     *
     * Abhaengig von 'writeAreaDiffMessage()'
     */
    public static void setAreaDiff(double diff) {
        // Passing 0 also disables writeAreaDiffMessage(). The value is stored as given, without
        // any check.
        areaDiff = diff;
    }

    /**
     * Gibt die absolute Flaeche zurueck, die bei einem Schnitt mind.
     * gross sein muss, um uebernommen zu werden.
     */
    public static double getIntersectMinAbsArea() {
        return intersectMinAbs;
    }

    /**
     * Setzt die absolute Flaechengroesse, die bei einem Schnitt mind.
     * gross sein muss.
     */
    public static void setIntersectMinAbsArea(double minArea) {
        // Stored unchecked; with the default of 0 the absolute minimum is no limit.
        intersectMinAbs = minArea;
    }

    /**
     * Gibt die prozentuale Flaeche zurueck, die bei einem Schnitt mind.
     * gross sein muss, um uebernommen zu werden.
     */
    public static double getIntersectMinPercArea() {
        return intersectMinPerc;
    }

    /**
     * Setzt die prozentuale Flaechengroesse, die bei einem Schnitt mind.
     * gross sein muss.
     */
    public static void setIntersectMinPercArea(double minPerc) {
        // Stored unchecked; with the default of 0 the percentage minimum is no limit.
        intersectMinPerc = minPerc;
    }

    /**
     * Setzt das Bundesland
     */
    public static void setBundesland(int land) {
        // 0 means no state is set; other codes are stored unchecked.
        FortfuehrungIOProperties.land = land;
    }
    /**
     * Gibt das Bundesland zurueck
     */
    public static int getBundesland() {
        return land;
    }
}
