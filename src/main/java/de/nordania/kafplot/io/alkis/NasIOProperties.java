package de.nordania.kafplot.io.alkis;

/**
 * Einstellungen fuer das ALKIS- Format.
 */

public final class NasIOProperties
{
    /**
     * Wahr, wenn BAUV_GEB, BAUV_FURT uebernommen werden
     */
    private static boolean readBGU = false;
    /**
     * Wahr, wenn BAUV_BEB uebernommen werden
     */
    private static boolean readBBU = false;
    /**
     * Wahr, wenn auch unverwendete Punkte übernommen werden.
     */
    private static boolean readUnusedPoints = false;
    /**
     * Wahr, wenn BODENSCHAETZUNG uebernommen werden
     */
    private static boolean readBoden = true;

    /**
     * Wahr, wenn FPO, FPK, LPO, SPP uebernommen werden
     */
    private static boolean readTopo = true;

    /**
     * Wahr, wenn PE, PG uebernommen werden
     */
    private static boolean readPunktExtends = false;

    /**
     * Wahr, wenn aenderbare Attribute bei update markiert werden sollen.
     */
    private static boolean markUpdatePoints = true;

    /**
     * Wahr, wenn aenderbare Attribute bei update veraendert werden sollen.
     */
    private static boolean replaceUpdatePoints = false;

    /**
     * Wahr, wenn alle Einfuege- Aktionen mitgeloggt werden sollen.
     */
    private static boolean infoInsert = false;

    /**
     * Wahr, wenn alle bestaetigten Punkte mitgeloggt werden sollen.
     */
    private static boolean infoConfirm = false;

    /**
     * Wahr, wenn unverwendete bestaetigte Punkte mitgeloggt werden sollen.
     */
    private static boolean infoConfirmUnused = false;

    /**
     * Wahr, wenn alle aktualisierten Punkte mitgeloggt werden sollen.
     */
    private static boolean infoUpdate = false;

    /**
     * Wahr, wenn unverwendete aktualisierte Punkte mitgeloggt werden sollen.
     */
    private static boolean infoUpdateUnused = false;

    /**
     * Wahr, wenn alle besonderen Objektattribute Werte mitgeloggt werden sollen.
     */
    private static boolean infoObject = false;

    /**
     * Wahr, wenn auch BAs ohne Elemente geschrieben werden sollen.
     */
    private static boolean writeVoidBa = false;

    /**
     * Wert, der beim Lesen von der NasPNr abgezogen wird.
     */
    private static long pnrImportReduction = 300000000000000L;
    /**
     * Wert, der beim Lesen von der NasPntY abgezogen wird.
     */
    private static double yImportReduction = 3000000;

    /**
     * Abzugswert fuer die ALKIS- Punktnummern.
     */
    public final static void setImportPnrReduction (long value)
    {
        // This offset is kept separately from the ALKIS one in AlkisIOProperties; changing one
        // does not affect the other.
        pnrImportReduction = value;
    }

    /**
     * Abzugswert fuer die ALKIS- Punktnummern.
     */
    public final static long getImportPnrReduction ()
    {
        return pnrImportReduction;
    }

    /**
     * Abzugswert fuer die ALKIS- Koordinaten.
     */
    public final static void setImportYReduction (double value)
    {
        // Default here is 3000000, one digit shorter than the ALKIS default of 30000000, so the
        // same Y value is reduced differently by the two readers.
        yImportReduction = value;
    }

    /**
     * Abzugswert fuer die ALKIS- Koordinaten.
     */
    public final static double getImportYReduction ()
    {
        return yImportReduction;
    }

    /**
     * Setzt Markierung, ob BGU- Punkte eingefuegt werden sollen.
     */
    public final static void readBGU (boolean value)
    {
        // Setter and getter share the name readBGU and differ only by their parameter; all these
        // flags are static, so a change applies to every later read in the process.
        readBGU = value;
    }

    /**
     * Liefert Markierung, ob BGU- Punkte eingefuegt werden sollen.
     */
    public final static boolean readBGU ()
    {
        return readBGU;
    }

    /**
     * Setzt Markierung, ob BBU- Punkte eingefuegt werden sollen.
     */
    public final static void readBBU (boolean value)
    {
        readBBU = value;
    }

    /**
     * Liefert Markierung, ob BBU- Punkte eingefuegt werden sollen.
     */
    public final static boolean readBBU ()
    {
        return readBBU;
    }

    /**
     * Setzt Markierung, ob auch unverwendete Punkte eingefuegt werden sollen.
     */
    public final static void readUnusedPoints (boolean value)
    {
        // Off by default, so points no object refers to are dropped unless this is set.
        readUnusedPoints = value;
    }

    /**
     * Liefert Markierung, ob auch unverwendete Punkte eingefuegt werden sollen
     */
    public final static boolean readUnusedPoints ()
    {
        return readUnusedPoints;
    }

    /**
     * Setzt Markierung, ob PE und PG verwendet werden sollen.
     */
    public final static void readPunktExtends (boolean value)
    {
        // Off by default; PE and PG are skipped on reading.
        readPunktExtends = value;
    }

    /**
     * Liefert Markierung, ob PE und PG verwendet werden sollen.
     */
    public final static boolean readPunktExtends ()
    {
        return readPunktExtends;
    }

    /**
     * Setzt Markierung, ob BODENSCHAETZUNG uebernommen werden sollen.
     */
    public final static void readBoden (boolean value)
    {
        // On by default, unlike most other read flags.
        readBoden = value;
    }

    /**
     * Liefert Markierung, ob BODENSCHAETZUNG uebernommen werden sollen.
     */
    public final static boolean readBoden ()
    {
        return readBoden;
    }

    /**
     * Setzt Markierung, ob topografische Punkte uebernommen werden sollen.
     */
    public final static void readTopo (boolean value)
    {
        // On by default, so FPO, FPK, LPO and SPP are read unless this is cleared.
        readTopo = value;
    }

    /**
     * Liefert Markierung, ob topografische Punkte uebernommen werden sollen.
     */
    public final static boolean readTopo ()
    {
        return readTopo;
    }

    /**
     * Zeigt an, ob aenderbare Attribute markiert werden sollen.
     */
    public final static void markUpdatePoints (boolean value)
    {
        // On by default, while replacing is off, so updates are marked but not applied unless
        // replaceUpdatePoints is set.
        markUpdatePoints = value;
    }

    /**
     * Zeigt an, ob aenderbare Attribute markiert werden sollen.
     */
    public final static boolean markUpdatePoints ()
    {
        return markUpdatePoints;
    }

    /**
     * Zeigt an, ob aenderbare Attribute ersetzt werden sollen.
     */
    public final static void replaceUpdatePoints (boolean value)
    {
        // Independent of the marking flag; both may be true at the same time.
        replaceUpdatePoints = value;
    }

    /**
     * Zeigt an, ob aenderbare Attribute ersetzt werden sollen.
     */
    public final static boolean replaceUpdatePoints ()
    {
        return replaceUpdatePoints;
    }

    /**
     * Setzt, ob bestaetigte Punkte mitgeloggt werden sollen.
     */
    public final static void infoConfirm (boolean value)
    {
        // All logging flags default to false, so nothing extra is logged unless enabled.
        infoConfirm = value;
    }

    /**
     * Liefert, ob bestaetigte Punkte mitgeloggt werden sollen.
     */
    public final static boolean infoConfirm ()
    {
        return infoConfirm;
    }

    /**
     * Setzt, ob unverwendete bestaetigte Punkte mitgeloggt werden sollen.
     */
    public final static void infoConfirmUnused (boolean value)
    {
        infoConfirmUnused = value;
    }

    /**
     * Liefert, ob unverwendete bestaetigte Punkte mitgeloggt werden sollen.
     */
    public final static boolean infoConfirmUnused ()
    {
        return infoConfirmUnused;
    }

    /**
     * Setzt, ob alle Eintragungen von Geometrien mitgeloggt werden sollen.
     */
    public final static void infoInsert (boolean value)
    {
        infoInsert = value;
    }

    /**
     * Liefert, ob alle Eintragungen von Geometrien mitgeloggt werden sollen.
     */
    public final static boolean infoInsert ()
    {
        return infoInsert;
    }

    /**
     * Setzt, ob alle Aenderungen von Geometrien mitgeloggt werden sollen.
     */
    public final static void infoUpdate (boolean value)
    {
        infoUpdate = value;
    }

    /**
     * Liefert, ob alle Aenderungen von Geometrien mitgeloggt werden sollen.
     */
    public final static boolean infoUpdate ()
    {
        return infoUpdate;
    }

    /**
     * Setzt, ob unverwendete aktualisierte Punkte mitgeloggt werden sollen.
     */
    public final static void infoUpdateUnused (boolean value)
    {
        infoUpdateUnused = value;
    }

    /**
     * Liefert, ob unverwendete aktualisierte Punkte mitgeloggt werden sollen.
     */
    public final static boolean infoUpdateUnused ()
    {
        return infoUpdateUnused;
    }

    /**
     * Setzt, ob besondere Objektattribute mitgeloggt werden sollen.
     */
    public final static void infoObject (boolean value)
    {
        infoObject = value;
    }

    /**
     * Liefert, ob besondere Objektattribute mitgeloggt werden sollen.
     */
    public final static boolean infoObject ()
    {
        return infoObject;
    }

    /**
     * Setzt, ob auch BAs ohne Elemente geschrieben werden sollen.
     */
    public final static void writeVoidBa (boolean value)
    {
        // Off by default; a BA with no elements is not written.
        writeVoidBa = value;
    }

    /**
     * Liefert, ob auch BAs ohne Elemente geschrieben werden sollen.
     */
    public final static boolean writeVoidBa ()
    {
        return writeVoidBa;
    }
}
