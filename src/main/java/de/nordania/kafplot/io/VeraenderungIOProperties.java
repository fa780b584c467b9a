/*
 * Holds four static switches for change-file output. Each switch starts from its public default
 * and is read or changed through a same-named setter/getter pair. Because everything is static, a
 * change applies to every later caller in the same JVM.
 */
package de.nordania.kafplot.io;

public class VeraenderungIOProperties {

    /* Defaultwerte */
    public static boolean WRITE_OLD_POINTS = false;

    public static boolean WRITE_DIFF_LINES = false;

    public static boolean WRITE_VOID_LINES = false;

    public static boolean WRITE_ENTSTEHUNG = true;



    /**
     * These are copied from the WRITE_ defaults once, at class initialisation. Assigning the
     * public defaults afterwards does not change them; only the setters do.
     */
    private static boolean writeOldPoints = WRITE_OLD_POINTS;

    private static boolean writeDiffLines = WRITE_DIFF_LINES;

    private static boolean writeVoidLines = WRITE_VOID_LINES;

    private static boolean writeEntstehung = WRITE_ENTSTEHUNG;

    

    /* Alte Punkte schreiben? */
    public static void writeOldPoints(boolean b)
    {
	writeOldPoints = b;
    }
    public static boolean writeOldPoints()
    {
	return writeOldPoints;
    }

    public static void writeDiffLines(boolean b)
    {
	writeDiffLines = b;
    }
    public static boolean writeDiffLines()
    {
	return writeDiffLines;
    }

    /* void-Linien ausgeben? */
    public static void writeVoidLines(boolean b)
    {
	writeVoidLines = b;
    }
    public static boolean writeVoidLines()
    {
	return writeVoidLines;
    }

    /* Entstehungslinien ausgeben? */
    public static void writeEntstehung(boolean b)
    {
	writeEntstehung = b;
    }
    public static boolean writeEntstehung()
    {
	return writeEntstehung;
    }

}
