package de.nordania.kafplot.io.wldge;

/**
 * Eigenschaften für Import/Export von/nach wldge.
 *
 */
public final class WldgeIOProperties {
    /**
     * The two groups of codes overlap in value, so a stored int can only be read against the
     * setter it went through: OHNE, AS_BUCH and AS_SOLL share 0..2 with AS_ALB, AS_FLST and MATCH.
     */
    public static final int OHNE = 0;
    public static final int AS_BUCH = 1;
    public static final int AS_SOLL = 2;
    /**
     * FROM_BOTH equals FROM_ALB | FROM_ALK (1 | 2 = 3), so the origin codes can be tested as bit
     * flags.
     */
    public static final int FROM_ALB = 1;
    public static final int FROM_ALK = 2;
    public static final int FROM_BOTH = 3;
    public static final int AS_ALB = 0;
    public static final int AS_FLST = 1;
    public static final int MATCH = 2;

    /**
     * All settings are static and shared by every import and export in the process; a change made
     * for one run stays in force for the next.
     */
    private static int importOption = 0;
    /**
     * Starts at FROM_ALB, matching the default named in the setter's documentation.
     */
    private static int nutzungFlaecheArt = 1;
    /**
     * Starts at FROM_BOTH (3), even though the setter's documentation also lists AS_ALB and
     * AS_FLST as allowed values.
     */
    private static int nutzungSpec = 3;
    /**
     * Starts at true, so the full data set is imported unless a caller asks for a section.
     */
    private static boolean all = true;
    private static boolean stammstueckSoll = false;
    private static boolean saveGemeinden = true;
    /**
     * Absolute and percentage thresholds start at 10.0 and 20.0; the setters accept any double,
     * including negative values or zero.
     */
    private static double addDiff = 10.0;
    private static double percentDiff = 20.0;

    /**
     * Setzt die Herkunft der Nutzung beim wldge-Import.
     *
     * @param nutzungSpec
     *                die Gewichtung bei der Auswahl bzw. der Berechnung der Nutzung, siehe auch
     *                Konstanten AS_FLST, AS_ALB, FROM_ALB, FROM_ALK, FROM_BOTH
     */
    public static void setNutzungSpec(int nutzungSpec) {
        // The value is stored without range checks, so a code outside the constants above is kept
        // as is.
        WldgeIOProperties.nutzungSpec = nutzungSpec;
    }

    /**
     * Liefert die Herkunft der Nutzung beim wldge-Import.
     *
     * @return die Gewichtung bei der Auswahl bzw. der Berechnung der Nutzung, siehe auch
     *         Konstanten AS_FLST, AS_ALB, FROM_ALB, FROM_ALK, FROM_BOTH
     */
    public static int getNutzungSpec() {
        return WldgeIOProperties.nutzungSpec;
    }

    public static void setStammstueckSoll(boolean set) {
        WldgeIOProperties.stammstueckSoll = set;
    }

    public static boolean isStammstueckSoll() {
        return WldgeIOProperties.stammstueckSoll;
    }

    /**
     * Setzt die Kopplungsart der Fläche beim wldge-Import.
     *
     * @param nutzungFlaecheArt
     *                die Kopplungsart der Fläche (Flächenberechnung): FROM_ALB,
     *                FROM_ALK, FROM_BOTH; Voreinstellung: FROM_ALB
     */
    public static void setNutzungFlaecheArt(int nutzungFlaecheArt) {
        WldgeIOProperties.nutzungFlaecheArt = nutzungFlaecheArt;
    }

    /**
     * Liefert die Kopplungsart der Fläche beim wldge-Import.
     *
     * @return die Kopplungsart der Fläche (Flächenberechnung): FROM_ALB,
     *         FROM_ALK, FROM_BOTH; Voreinstellung: FROM_ALB
     */
    public static int getNutzungFlaecheArt() {
        return WldgeIOProperties.nutzungFlaecheArt;
    }

    /**
     * Setzt die Importoption für wldge.
     *
     * @param importOption
     *                die Importoption
     */
    public static void setImportOption(int importOption) {
        // The import option is stored unchecked; the same int may be read against either group of
        // constants.
        WldgeIOProperties.importOption = importOption;
    }

    /**
     * Liefert die Importoption für wldge.
     *
     * @return die Importoption
     */
    public static int getImportOption() {
        return WldgeIOProperties.importOption;
    }

    /**
     * Setzt, ob mit wldge alle Daten importiert werden sollen, oder nur ein
     * Auschnitt.
     *
     * @param all
     *                true, wenn alle Daten importiert werden, sonst false
     */
    public static void setImportAll(boolean all) {
        WldgeIOProperties.all = all;
    }

    /**
     * Liefert den Status, ob mit wldge alle Daten importiert werden sollen, oder nur
     * ein Auschnitt.
     *
     * @return true, wenn alle Daten importiert werden, sonst false
     */
    public static boolean isImportAll() {
        return WldgeIOProperties.all;
    }

    /**
     * Setzt den absoluten Wert für die Fortführung von wldge/GE-Flächen.
     *
     * @param add
     *                der Wert
     */
    public static void setAddDifferenz(double add) {
        WldgeIOProperties.addDiff = add;
    }

    /**
     * Holt den absoluten Wert für die Fortführung von wldge/GE-Flächen.
     *
     * @return der Wert
     */
    public static double getAddDifferenz() {
        return WldgeIOProperties.addDiff;
    }

    /**
     * Setzt den prozentualen Wert für die Fortführung von wldge/GE-Flächen.
     *
     * @param percent
     *                der Wert
     */
    public static void setPercentDifferenz(double percent) {
        WldgeIOProperties.percentDiff = percent;
    }

    /**
     * Holt den prozentualen Wert für die Fortführung von wldge/GE-Flächen.
     *
     * @return der Wert
     */
    public static double getPercentDifferenz() {
        return WldgeIOProperties.percentDiff;
    }

    /**
     * Setzt, ob die Gemeinden-Flurstücke eingelesen werden sollen.
     *
     * @param save
     *                Flag, true für das Einlesen; default: true
     */
    public static void saveGemeinden(boolean save) {
        // Same name as the getter below; the overloads differ only by the boolean parameter.
        WldgeIOProperties.saveGemeinden = save;
    }

    /**
     * Liefert, ob die Gemeinden-Flurstücke eingelesen werden sollen.
     *
     * @return Flag, true für das Einlesen; default: true
     */
    public static boolean saveGemeinden() {
        return WldgeIOProperties.saveGemeinden;
    }
}
