package de.nordania.kafplot.io;

/**
 * Holds one process-wide switch in a static field, so a setting made here applies to every later
 * write until it is set again.
 */
public class FlaechenbelegIOProperties {

    /**
     * Default-Einstellung: Alle Tabellen schreiben
     */
    public static boolean WRITE_ONLY_FORTFUEHRUNG = false;

    /**
     * Starts from the public default, but only when the class is loaded; changing
     * WRITE_ONLY_FORTFUEHRUNG afterwards does not affect this field.
     */
    private static boolean writeOnlyFortfuehrung = WRITE_ONLY_FORTFUEHRUNG;

    /**
     * Setzt, ob nur geänderte Flächendaten geschrieben werden sollen
     */
    public static void writeOnlyFortfuehrung(boolean b) {
        writeOnlyFortfuehrung = b;
    }

    /**
     * Abfrage, ob nur geänderte Flächendaten geschrieben werden sollen
     */
    public static boolean writeOnlyFortfuehrung() {
        return writeOnlyFortfuehrung;
    }
}
