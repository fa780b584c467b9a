package de.nordania.kafplot.io.alkis;

/**
 * Einstellungen für das ALKIS- Format.
 */

public final class AlkisIOProperties
{
    /**
     * Neue Punkte werden geschrieben.
     */
    public static boolean writeOnlyNeuPunkte = true;

    /**
     * Geänderte Punkte werden geschrieben.
     */
    public static boolean writeOnlyAendPunkte = true;

    /**
     * Alte Punkte werden geschrieben.
     */
    public static boolean writeOnlyAltPunkte = true;

    /**
     * Wert, der beim Lesen von der AlkisPNr abgezogen wird.
     */
    private static long pnrImportReduction = 300000000000000L;
    /**
     * Wert, der beim Schreiben zur AlkisPNr addiert wird.
     */
    private static long pnrExportAddition = 300000000000000L;
    /**
     * Wert, der beim Lesen von der AlkisPktY abgezogen wird.
     */
    private static double yImportReduction = 30000000;
    /**
     * Wert, der beim Schreiben zur AlkisPnktY addiert wird.
     */
    private static double yExportAddition = 30000000;

    /**
     * Abzugswert für die ALKIS- Punktnummern.
     */
    public final static void setImportPnrReduction (long value)
    {
        // The same offset must be used for reading and writing, otherwise numbers change on a
        // round trip; the setter is independent of the export setter.
        pnrImportReduction = value;
    }

    /**
     * Abzugswert für die ALKIS- Punktnummern.
     */
    public final static long getImportPnrReduction ()
    {
        return pnrImportReduction;
    }

    /**
     * Addtionswert für die ALKIS- Punktnummern.
     */
    public final static void setExportPnrAddition (long value)
    {
        // Default 300000000000000 matches the import reduction, so a read number written back is
        // restored, e.g. 1234 becomes 300000000001234.
        pnrExportAddition = value;
    }

    /**
     * Addtionswert für die ALKIS- Punktnummern.
     */
    public final static long getExportPnrAddition ()
    {
        return pnrExportAddition;
    }

    /**
     * Abzugswert für die ALKIS- Koordinaten.
     */
    public final static void setImportYReduction (double value)
    {
        // Default 30000000 is subtracted from each Y value on reading, e.g. 32500000.0 becomes
        // 2500000.0.
        yImportReduction = value;
    }

    /**
     * Abzugswert für die ALKIS- Koordinaten.
     */
    public final static double getImportYReduction ()
    {
        return yImportReduction;
    }

    /**
     * Addtionswert für die ALKIS- Koordinaten.
     */
    public final static void setExportYAddition (double value)
    {
        // Keep this equal to the import reduction so Y values survive a read and write unchanged.
        yExportAddition = value;
    }

    /**
     * Addtionswert für die ALKIS- Koordinaten.
     */
    public final static double getExportYAddition ()
    {
        return yExportAddition;
    }

}
