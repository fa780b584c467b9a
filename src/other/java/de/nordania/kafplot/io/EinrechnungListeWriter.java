/*
 * Writes an RTF "Einrechnung" list for the measurements held in DataBase. write() first builds the
 * Gemarkung label and opens the output file. It then emits the fixed document and page header, the
 * head table filled from DataBase's static fields, and the column-heading rows. Next it walks
 * every Riss in DataBase.ME; for each line segment (210 start … 290 end) holding at least one
 * cadastral point it writes a line heading and one table row per such point. Problems with the
 * head data are collected with addException instead of stopping the output. Only I/O errors abort
 * the run.
 */
package de.nordania.kafplot.io;

import de.nordania.awt.IException;
import de.nordania.io.IFileOutputException;
import de.nordania.kafplot.DataBase;
import de.nordania.kafplot.Gemarkung;
import de.nordania.kafplot.Messung;
import de.nordania.kafplot.Punkt;
import de.nordania.kafplot.Riss;
import de.nordania.text.DecimalFormat;
import de.nordania.text.GeoNumberFormat;
import de.nordania.text.IFormat;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Enumeration;

/**
 * Diese Klasse schreibt eine "Einrechnungsliste" im RTF-Format.
 */
public class EinrechnungListeWriter extends IFileWriter {

    /**
     * Number patterns for the table cells: d13 formats the SL value and d33 the coordinates
     * reduced to their last thousand; d02, d03 and i0 are not referenced by the methods shown
     * here.
     */
    protected static final DecimalFormat d13 = new DecimalFormat("0.000");
    protected static final DecimalFormat d33 = new DecimalFormat("000.000");
    protected static final DecimalFormat d02 = new DecimalFormat("#0.00");
    protected static final DecimalFormat d03 = new DecimalFormat("#0.000");
    protected static final DecimalFormat i0 = new DecimalFormat("#");

    /**
     * Plain newline used only to break the long RTF constants into lines; println adds the
     * platform line separator on its own.
     */
    private static final String EOL = "\n";

    // RTF-Daten:
    private static final String RTF_HEADER =
            "{\\rtf1\\ansi\\ansicpg1252\\uc1 \\deff0\\deflang1033\\deflangfe1031" + EOL +
                    "{\\fonttbl{\\f0\\froman\\fcharset0\\fprq2{\\*\\panose 02020603050405020304}Times New Roman;}}" + EOL +
                    "\\paperw11907\\paperh16840\\margl1588\\margr567\\margt851\\margb1021" + EOL +
                    "\\deftab708\\widowctrl\\ftnbj\\aenddoc\\hyphhotz425\\hyphcaps0\\formshade\\viewkind1\\pgbrdrhead\\pgbrdrfoot " +
                    "\\fet0\\sectd \\psz9\\linex0\\headery709\\footery709\\colsx709\\endnhere\\sectdefaultcl";

    /**
     * Page-header group with the title and a "(page/total)" counter built from the PAGE and
     * NUMPAGES fields; the "1" inside each fldrslt is only the shown result until the reader
     * updates the fields. The opening {\header is not closed here: the head table and RISS_TABLE
     * follow inside it, and braces only balance once END_OF_HEADER is written, so these pieces
     * must be changed together.
     */
    private static final String RISS_HEADER =
            "{\\header \\pard\\plain \\widctlpar\\adjustright\\fs20\\lang1031\\cgrid {" +
                    "\\b\\fs28 Einrechnung - Liste (}" + EOL +
                    "{\\field{\\*\\fldinst {\\cs17\\b\\fs28  PAGE }}{\\fldrslt {\\cs17\\b\\fs28\\lang1024 1}}}" +
                    "{\\cs17\\b\\fs28 /}" +
                    "{\\field{\\*\\fldinst {\\cs17\\b\\fs28  NUMPAGES }}{\\fldrslt {\\cs17\\b\\fs28\\lang1024 1}}}" +
                    "{\\b\\fs28 )\\par }";

    /**
     * Three column-heading rows. Row one has five cells (PAT/PNR, coordinates, quality, deviation,
     * remark). Row two splits them into y, x, SL/dk/ds and d. Row three numbers seven columns 1–7
     * with right edges 1276, 2835, 4395, 5245, 6096, 6946 and 9923 twips. These are the same edges
     * writeRissLine defines for the data rows, so data cells line up under the headings; changing
     * one set of \cellx values means changing the other.
     */
    private static final String RISS_TABLE =
            "\\trowd \\trgaph70\\trleft-70\\trkeep\\trbrdrt\\brdrs\\brdrw10 \\trbrdrl\\brdrs\\brdrw10 \\trbrdrb\\brdrs\\brdrw10 \\trbrdrr\\brdrs\\brdrw10 \\trbrdrh\\brdrs\\brdrw10 \\trbrdrv\\brdrs\\brdrw10 " +
                    "\\clvertalt\\clbrdrt\\brdrs\\brdrw10 \\clbrdrl\\brdrdashsm\\brdrw10 \\clbrdrr" + EOL + "\\brdrs\\brdrw10 \\cltxlrtb \\cellx1276" +
                    "\\clvertalt\\clbrdrt\\brdrs\\brdrw10 \\clbrdrl\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb \\cellx4395\\clvertalt" +
                    "\\clbrdrt\\brdrs\\brdrw10 \\clbrdrl\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb \\cellx6096\\clvertalt" +
                    "\\clbrdrt" + EOL + "\\brdrs\\brdrw10 \\clbrdrl\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb \\cellx6946" +
                    "\\clvertalt" +
                    "\\clbrdrt\\brdrs\\brdrw10 \\clbrdrl\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb \\cellx9923" + EOL + "{\\trwd}" + EOL +
                    "\\pard \\qc\\sb60\\sa60\\widctlpar\\intbl\\adjustright {\\b\\fs16 PAT/\\line PNR\\cell endg\\'fcltige Koordinaten\\cell " +
                    "Qualit\\'e4t\\cell }" + EOL +
                    "\\pard\\plain \\s2\\qc\\sb60\\sa60\\keepn\\widctlpar\\intbl\\outlinelevel1\\adjustright \\b\\fs16\\lang1031\\cgrid" + " {Abw.\\cell }" + EOL +
                    "\\pard\\plain \\qc\\sb60\\sa60\\widctlpar\\intbl\\adjustright \\fs20\\lang1031\\cgrid " +
                    "{\\b\\fs16 Bemerkung\\cell}" + EOL +
                    "\\pard \\widctlpar\\intbl\\adjustright" + EOL +
                    "{\\row }" + EOL +
                    "\\trowd \\trgaph70\\trleft-70\\trkeep\\trbrdrt\\brdrs\\brdrw10 \\trbrdrl\\brdrs\\brdrw10 \\trbrdrb\\brdrs\\brdrw10 " +
                    "\\trbrdrr\\brdrs\\brdrw10 \\trbrdrh\\brdrs\\brdrw10 \\trbrdrv\\brdrs\\brdrw10 \\clvertalt\\clbrdrl\\brdrdashsm\\brdrw10" + EOL +
                    "\\clbrdrb\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb \\cellx1276\\clvertalt" +
                    "\\clbrdrl\\brdrs\\brdrw10 \\clbrdrb\\brdrs\\brdrw10 \\clbrdrr\\brdrdashsm\\brdrw10 \\cltxlrtb \\cellx2835\\clvertalt" +
                    "\\clbrdrl\\brdrdashsm\\brdrw10 \\clbrdrb\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10" + EOL +
                    "\\cltxlrtb \\cellx4395\\clvertalt\\clbrdrl\\brdrs\\brdrw10 \\clbrdrb\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10" +
                    " \\cltxlrtb \\cellx6096\\clvertalt" +
                    "\\clbrdrl\\brdrs\\brdrw10 \\clbrdrb\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb \\cellx6946\\clvertalt" +
                    "\\clbrdrl\\brdrs\\brdrw10" + EOL + "\\clbrdrb\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb \\cellx9923" + EOL +
                    "{\\trwd}" + EOL +
                    "\\pard \\qc\\sb60\\sa60\\widctlpar\\intbl\\adjustright {\\b\\fs16 \\cell }" + EOL +
                    "\\pard\\plain \\s2\\qc\\sb60\\sa60\\keepn\\widctlpar\\intbl\\outlinelevel1\\adjustright \\b\\fs16\\lang1031\\cgrid" +
                    " {y\\cell }" + EOL +
                    "\\pard\\plain \\qc\\sb60\\sa60\\widctlpar\\intbl\\adjustright \\fs20\\lang1031\\cgrid {\\b\\fs16 x\\cell }" +
                    EOL +
                    "\\pard\\plain \\s2\\qc\\sb60\\sa60\\keepn\\widctlpar\\intbl\\outlinelevel1\\adjustright \\b\\fs16\\lang1031\\cgrid " +
                    "{S}{\\sub L}{ }{\\b0 oder/und}{ d}{\\sub k}{/d}{\\sub s}" +
                    "{\\cell }" + EOL +
                    "\\pard\\plain \\qc\\sb60\\sa60\\widctlpar\\intbl\\adjustright \\fs20\\lang1031\\cgrid {\\b\\fs16 d\\cell \\cell }" +
                    EOL +
                    "{\\row }" + EOL +
                    "\\trowd \\trgaph70\\trleft-70\\trkeep\\trbrdrt\\brdrs\\brdrw10 \\trbrdrl\\brdrs\\brdrw10 \\trbrdrb\\brdrs\\brdrw10 \\trbrdrr" +
                    "\\brdrs\\brdrw10" + EOL +
                    "\\trbrdrh\\brdrs\\brdrw10 \\trbrdrv\\brdrs\\brdrw10 \\clvertalt" +
                    "\\clbrdrt\\brdrs\\brdrw10 \\clbrdrl\\brdrdashsm\\brdrw10 \\clbrdrb\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb \\cellx1276" +
                    "\\clvertalt\\clbrdrt\\brdrs\\brdrw10 \\clbrdrl\\brdrs\\brdrw10 \\clbrdrb\\brdrs\\brdrw10" +
                    EOL + "\\clbrdrr\\brdrdashsm\\brdrw10 \\cltxlrtb \\cellx2835\\clvertalt\\clbrdrt\\brdrs\\brdrw10 \\clbrdrl\\brdrdashsm\\brdrw10 " +
                    "\\clbrdrb\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb " + "\\cellx4395\\clvertalt\\clbrdrt\\brdrs\\brdrw10 " +
                    "\\clbrdrl\\brdrs\\brdrw10 \\clbrdrb\\brdrs\\brdrw10" + EOL +
                    "\\clbrdrr\\brdrdashsm\\brdrw10 \\cltxlrtb \\cellx5245\\clvertalt" +
                    "\\clbrdrt\\brdrs\\brdrw10 \\clbrdrl\\brdrdashsm\\brdrw10 \\clbrdrb\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb" +
                    " \\cellx6096\\clvertalt\\clbrdrt\\brdrs\\brdrw10 \\clbrdrl\\brdrs\\brdrw10 \\clbrdrb\\brdrs\\brdrw10" + EOL +
                    "\\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb \\cellx6946\\clvertalt\\clbrdrt\\brdrs\\brdrw10 " +
                    "\\clbrdrl\\brdrs\\brdrw10 \\clbrdrb\\brdrs\\brdrw10 " +
                    "\\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb " +
                    "\\cellx9923" + EOL +
                    "{\\trwd}" + EOL +
                    "\\pard \\qc\\sb20\\sa20\\widctlpar\\intbl\\adjustright {\\fs12 1\\cell 2\\cell 3\\cell " +
                    "4\\cell 5\\cell 6\\cell 7\\cell }" + EOL +
                    "\\pard \\widctlpar\\intbl\\adjustright" + EOL +
                    "{\\row }" + EOL +
                    "\\pard\\plain \\s15\\widctlpar\\tqc\\tx4536\\tqr\\tx9072\\adjustright \\fs20\\lang1031\\cgrid {\\par }}" +
                    "{\\*\\pnseclvl1\\pnucrm\\pnstart1\\pnindent720\\pnhang{\\pntxta .}}{\\*\\pnseclvl2\\pnucltr\\pnstart1\\pnindent720\\pnhang" +
                    "{\\pntxta .}}" + EOL +
                    "{\\*\\pnseclvl3\\pndec\\pnstart1\\pnindent720\\pnhang{\\pntxta .}}{\\*\\pnseclvl4\\pnlcltr\\pnstart1\\pnindent720\\pnhang" +
                    "{\\pntxta )}}" + EOL +
                    "{\\*\\pnseclvl5\\pndec\\pnstart1\\pnindent720\\pnhang{\\pntxtb (}{\\pntxta )}}{\\*\\pnseclvl6\\pnlcltr\\pnstart1\\pnindent720" +
                    "\\pnhang{\\pntxtb (}{\\pntxta )}}{\\*\\pnseclvl7\\pnlcrm\\pnstart1\\pnindent720\\pnhang{\\pntxtb (}{\\pntxta )}}{\\*\\pnseclvl8" + EOL +
                    "\\pnlcltr\\pnstart1\\pnindent720\\pnhang{\\pntxtb (}{\\pntxta )}}{\\*\\pnseclvl9\\pnlcrm\\pnstart1\\pnindent720\\pnhang" +
                    "{\\pntxtb (}{\\pntxta )}";

    /**
     * Cell terminator and a single-space separator; END_OF_HEADER's final brace closes the group
     * left open by the header constants, and END_OF_FILE closes the outermost group opened by
     * "{\rtf1".
     */
    private static final String CELL = "\\cell";
    private static final String END_OF_HEADER = "{\\par}}";
    private static final String END_OF_FILE = "}";

    private static final String SPACE = " ";

    /**
     * Target file, stored by the constructor and opened by write(), which creates or overwrites
     * it.
     */
    protected File outFile;
    /**
     * Instance database; write() uses it only to ask isSchnittPunkt, while all other data comes
     * from DataBase's static fields.
     */
    protected DataBase db;

    /**
     * Set by write() before writeKopfTable reads it. When DataBase.gemarkung is null it keeps its
     * earlier value, which is null on a fresh instance, and the Gemarkung cell stays empty.
     */
    protected String gemarkung; // Gemarkung mit Nummer, fuer den Tabellenkopf

    /**
     * Schreibt die Einrechnungsliste in die Ausgabedatei.
     */
    public void write() throws IFileOutputException {

        // Declared outside the try so it stays in scope for the whole write sequence.
        PrintWriter w = null;

        try {
            StringBuffer sb = new StringBuffer();
            // Example: Gemarkung "Nordfeld" with a matching Gemarkung entry gives "Nordfeld (" +
            // nr06n-formatted number + ")". Without a match only "Nordfeld" is used and a warning
            // is queued.
            if (DataBase.gemarkung != null) {
                sb.append(DataBase.gemarkung);
                // mit Gemarkungsnummer:
                Gemarkung g = Gemarkung.getGemarkung(DataBase.gemeinde, DataBase.gemarkung);
                if (g != null) {
                    sb.append(" (");
                    sb.append(GeoNumberFormat.nr06n.format(g.getNummer()).toString());
                    sb.append(")");
                } else {
                    addException(new IException(
                            "Keine Gemarkungsnummer f\u00fcr die Gemarkung: " + DataBase.gemarkung + " gefunden.",
                            "\u00dcberpr\u00fcfen Sie die Einstellungen in der Konfigurationsdatei "
                                    + "\"" + "gemarkungen.properties" + "\""));
                }
                // Assigned on both branches above, so the head table always shows at least the
                // name when one was given.
                this.gemarkung = sb.toString();

            } else {
                // Missing Gemarkung is a warning only; the list is still written with an
                // incomplete head.
                addException(new IException(
                        "Die Gemarkung wurde nicht angegeben",
                        "Der Tabellenkopf kann nicht vollst\u00e4ndig ausgef\u00fcllt werden"));
            }

            super.setLabelText("Sortiere...");
            super.showProgress();

            // FileWriter uses the platform default encoding. This is unproblematic for the fixed
            // text, which escapes umlauts as \'hh, but other non-ASCII characters are written as
            // the encoding maps them.
            w = new PrintWriter(new BufferedWriter(new FileWriter(outFile)));

            // ProgressDialog:
            int i = 0;

            // The progress end value is the number of points in DataBase.P, while the loop below
            // reports per measurement index.
            super.setEndValue(DataBase.P.size());
            super.setProgressBreak();

            super.setValue(0L);
            super.setLabelText("Koordinatenliste erstellen...");

            // Header
            w.println(RTF_HEADER);
            w.println(RISS_HEADER);
            // Tabellenkopf:
            writeKopfTable(w);
            w.println(RISS_TABLE);
            w.println(END_OF_HEADER);

            // These three values carry over from one Riss to the next; only a 210 measurement
            // resets them.
            int rissL = 0; // Index der Startmessung (210) im Riss
            int k_zaehler = 0; // Katasterpunkte seit der letzten Startmessung
            Messung start = null;

            // Each element of DataBase.ME is cast to Riss, and each Riss element to Messung; other
            // types there would raise ClassCastException.
            Enumeration en = DataBase.ME.elements(); // alle Risse
            while (en.hasMoreElements()) {

                Riss riss = (Riss) en.nextElement();
                // Every Riss starts with a full-width name row (blank when unnamed). That call
                // also emits the seven-cell row definition the following point rows rely on.
                writeRissLine(w, riss.hasName() ? riss.getName() : null);

                Messung m;
                for (int j = 0; j < riss.size(); j++) {
                    m = (Messung) riss.elementAt(j);

                    // 210 beginnt eine Linie, 290 beendet sie,
                    // 200 sind Punkte auf der Linie

                    int mArt = m.getMessungsArt();
                    // Example sequence 210 A, 200 K1 (cadastral), 200 P (not), 200 K2 (cadastral),
                    // 290 B. The 210 stores its index and resets the counter, the 200s raise it to
                    // 2, and the 290 writes "Linie von A nach B" followed by rows for K1 and K2. A
                    // segment whose counter is still 0 at its 290 produces no output at all.
                    if (mArt == 210) { // Linienanfang
                        rissL = j;
                        k_zaehler = 0;
                        start = m;
                    } else if (mArt == 200) { // Punkt auf der Linie
                        // Only the count matters here; the points themselves are found again by
                        // rescanning the segment when its 290 arrives.
                        if (isKatPunkt(m.ps))
                            k_zaehler++;
                    } else if (mArt == 290) { // Linienende
                        if (k_zaehler > 0) { // istEinrechnungslinie

                            // und eine Liste ausgeben:
                            writeRissLine(w, "Linie von " + getPunktName(start.ps) +
                                    " nach " + getPunktName(m.ps));

                            // dazwischen alle Katasterpunkte ausgeben:
                            for (int jj = rissL + 1; jj < j; jj++) { // jj < aktueller Index des 290
                                Messung mm = (Messung) riss.elementAt(jj);
                                if (isKatPunkt(mm.ps))
                                    writePunktLine(w, mm.ps,
                                            db.isSchnittPunkt(mm.ps) ? "Schnittpunkt" : null);

                            }

                        }
                    }

                    // Reports progress every getProgressBreak() measurements within a Riss; a
                    // break value of zero would make the modulo throw ArithmeticException.
                    if (j % super.getProgressBreak() == 0)
                        super.setProgress(i);
                }
            }

            // Closing blank full-width row after the last Riss.
            writeRissLine(w, null);

            // Ende RTF:
            w.println(END_OF_FILE);

            // Flushes the buffered output. PrintWriter methods do not throw IOException, so the
            // catch below only sees failures from opening the FileWriter.
            w.close();

        } catch (IOException e) {
            // Only the file name is passed on; the IOException's own message is not included.
            throw new IFileOutputException("Schreibfehler beim Erzeugen der Datei: " + outFile.getName());
        }
    }

    /**
     * Builds the point label used in line headings, in the same form writePunktLine uses for the
     * number column. Example: pa 12, katNr 345 gives "12 " plus 345 formatted with IFormat.i05;
     * katNr 123456 is above 99999 and is appended unformatted as "12 123456". A negative pa yields
     * just the number.
     */
    private String getPunktName(Punkt p) {
        StringBuffer sb = new StringBuffer();
        if (p.getPa() > -1) {
            sb.append(p.getPa() + " ");
            if (p.getKatNr() > 99999) // > 5-stellig
                sb.append(p.getKatNr());
            else
                sb.append(IFormat.i05.format(p.getKatNr()));
        } else {
            sb.append(p.getKatNr());
        }
        return sb.toString();
    }

    /**
     * Gibt <code>true</code> zur\u00fcck, falls <code>isOn() = true</code> und der Punkt
     * als Katasterpunkt in die Einrechnungsliste geh\u00f6rt.
     */
    private boolean isKatPunkt(Punkt p) {
        // Switched-off points never appear in the list.
        if (!p.isOn())
            return false;

        // internalPs 0 with ps 1 or 2 is accepted without the cadastral check. Any other ps under
        // internalPs 0, and internalPs 1 or 2, require isKatasterPunkt(). Any other internalPs
        // value falls through and counts as cadastral. Example: internalPs 0, ps 2 returns true
        // even if isKatasterPunkt() is false.
        switch (p.getInternalPs()) {
            case 0:
                switch (p.getPs()) {
                    case 1:
                    case 2:

                        break;
                    default:

                        if (!p.isKatasterPunkt())
                            return false;
                }
                break;
            case 1:
            case 2:
                if (!p.isKatasterPunkt())
                    return false;
                break;
        }
        return true;
    }

    /**
     * Liest den String in ein RTF-Format um.
     * Umlaute werden mit ihrem ANSI-Code im Ascii-Zeichensatz (Windows) erzeugt und
     * der Backslash anstelle des Umlautes geschrieben.
     */
    private String getRtfString(String s) {
        // Replaces the seven German letters Ä Ö Ü ä ö ü ß with \'hh escapes of their code values.
        // These agree with code page 1252 declared in RTF_HEADER. Backslashes, braces and any
        // other characters are copied unchanged.
        StringBuffer sb = new StringBuffer();
        char c;
        for (int i = 0; i < s.length(); i++) {
            c = s.charAt(i);
            switch (c) {
                case '\u00c4':
                    sb.append("\\'c4");
                    break;
                case '\u00d6':
                    sb.append("\\'d6");
                    break;
                case '\u00dc':
                    sb.append("\\'dc");
                    break;
                case '\u00e4':
                    sb.append("\\'e4");
                    break;
                case '\u00f6':
                    sb.append("\\'f6");
                    break;
                case '\u00fc':
                    sb.append("\\'fc");
                    break;
                case '\u00df':
                    sb.append("\\'df");
                    break;
                default:
                    sb.append(c);
            }
        }

        return sb.toString();
    }


    /**
     * Schreibt die ersten 3 Zeilen des Tabellenkopfs.
     */
    private void writeKopfTable(PrintWriter w) {
        // First of three head rows with right cell edges 1134, 3402, 5954, 7797 and 9923. The
        // \clvmgf on cells three and four starts vertical merges that the second row continues
        // with \clvmrg, so the Vermessungsstelle and Katasteramt cells span rows one and two.
        w.println("\\trowd \\trgaph70\\trrh400\\trleft-70\\trkeep\\trbrdrt\\brdrs\\brdrw10 \\trbrdrl\\brdrs\\brdrw10" +
                " \\trbrdrb\\brdrs\\brdrw10 \\trbrdrr\\brdrs\\brdrw10 \\trbrdrh\\brdrs\\brdrw10 \\trbrdrv\\brdrs\\brdrw10" +
                " \\clvertalt\\clbrdrt\\brdrs\\brdrw10 \\clbrdrl\\brdrdashsm\\brdrw10 \\clbrdrb");
        w.println("\\brdrs\\brdrw10 \\cltxlrtb \\cellx1134\\clvertalt\\clbrdrt\\brdrs\\brdrw10 \\clbrdrb\\brdrs\\brdrw10 \\clbrdrr" +
                "\\brdrs\\brdrw10 \\cltxlrtb \\cellx3402\\clvmgf\\clvertalt\\clbrdrt\\brdrs\\brdrw10 \\clbrdrl\\brdrs\\brdrw10 " +
                "\\clbrdrb\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb");
        w.println("\\cellx5954\\clvmgf\\clvertalt\\clbrdrt\\brdrs\\brdrw10 \\clbrdrl\\brdrs\\brdrw10 \\clbrdrb\\brdrs\\brdrw10" +
                " \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb \\cellx7797\\clvertalt\\clbrdrl\\brdrs\\brdrw10 \\clbrdrb\\brdrs\\brdrw10 " +
                "\\cltxlrtb \\cellx9923");

        w.println("{\\trwd}");
        // Cells of row one: "Gemeinde" label, bold Gemeinde name, Vermessungsstelle label with
        // value, Katasteramt label with value, and "Archivblatt*:". A null value simply leaves its
        // cell text empty.
        w.println("\\pard \\widctlpar\\intbl\\adjustright {\\fs16 Gemeinde }{\\cell }");
        w.print("\\pard\\plain \\s1\\keepn\\widctlpar\\intbl\\outlinelevel0\\adjustright \\b\\fs20\\lang1031\\cgrid {");
        if (DataBase.gemeinde != null)
            w.print(getRtfString(DataBase.gemeinde));

        w.println("\\cell }");
        w.println ("\\pard\\plain \\widctlpar\\intbl\\adjustright \\fs20\\lang1031\\cgrid" +
                " {\\fs16 Vermessungsstelle\\par }");
        w.print("\\pard \\qc\\widctlpar\\intbl\\adjustright {\\b\\fs16 ");
        if (DataBase.vermStelle != null)
            w.print(getRtfString(DataBase.vermStelle));

        w.println("}{\\fs16 \\cell }");
        w.println("\\pard \\widctlpar\\intbl\\adjustright {\\fs16 Katasteramt\\par }");
        w.print("\\pard \\qc\\widctlpar\\intbl\\adjustright {");
        if (DataBase.katasterAmt != null)
            w.print(getRtfString(DataBase.katasterAmt));

        w.println("\\cell }");
        w.println("\\pard \\widctlpar\\intbl\\adjustright {\\fs16 Archivblatt*:\\cell }");

        w.println("{\\row }");

        // Second head row: same edges, with \clvmrg on cells three and four so they join the
        // merged cells from row one.
        w.println("\\trowd \\trgaph70\\trrh400\\trleft-70\\trkeep\\trbrdrt\\brdrs\\brdrw10 \\trbrdrl\\brdrs\\brdrw10 \\trbrdrb" +
                "\\brdrs\\brdrw10 \\trbrdrr");
        w.println("\\brdrs\\brdrw10 \\trbrdrh\\brdrs\\brdrw10 \\trbrdrv\\brdrs\\brdrw10 \\clvertalt\\clbrdrt\\brdrs\\brdrw10 " +
                "\\clbrdrl\\brdrdashsm\\brdrw10 \\clbrdrb\\brdrs\\brdrw10" +
                " \\cltxlrtb \\cellx1134\\clvertalt" +
                "\\clbrdrt\\brdrs\\brdrw10 \\clbrdrb\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb");
        w.println("\\cellx3402\\clvmrg\\clvertalt\\clbrdrt\\brdrs\\brdrw10 \\clbrdrl\\brdrs\\brdrw10 \\clbrdrb\\brdrs\\brdrw10 " +
                "\\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb \\cellx5954\\clvmrg\\clvertalt\\clbrdrt\\brdrs\\brdrw10 \\clbrdrl\\brdrs\\brdrw10" +
                " \\clbrdrb\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10");
        w.println("\\cltxlrtb \\cellx7797\\clvertalt\\clbrdrt\\brdrs\\brdrw10 \\clbrdrl\\brdrs\\brdrw10 \\clbrdrb\\brdrs\\brdrw10 " +
                "\\cltxlrtb \\cellx9923");
        w.println("{\\trwd}");
        // Gemarkung label and value, then two empty cells for the merged columns and
        // "Antrags-Nr.*:"; the value comes from the gemarkung field that write() must set
        // beforehand.
        w.println("\\pard \\widctlpar\\intbl\\adjustright {\\fs16 Gemarkung\\cell }");
        w.print ("\\pard\\plain \\s1\\keepn\\widctlpar\\intbl\\outlinelevel0\\adjustright\\b\\fs20\\lang1031\\cgrid {");
        if (gemarkung != null)
            w.print(getRtfString(gemarkung));
        w.println("\\cell }");
        w.println("\\pard\\plain \\widctlpar\\intbl\\adjustright \\fs20\\lang1031\\cgrid {\\cell \\cell }{\\fs16 Antrags-Nr.*:\\cell }");
        w.println("{\\row }");

        // Third head row without merges: Flur and Flurstück values bold in cells one and two, two
        // empty cells, and the footnote explaining the asterisks.
        w.println("\\trowd \\trgaph70\\trrh400\\trleft-70\\trbrdrt\\brdrs\\brdrw10 \\trbrdrl");
        w.println("\\brdrs\\brdrw10 \\trbrdrb\\brdrs\\brdrw10 \\trbrdrr\\brdrs\\brdrw10 \\trbrdrh\\brdrs\\brdrw10 \\trbrdrv" +
                "\\brdrs\\brdrw10 \\clvertalt\\clbrdrt\\brdrs\\brdrw10 \\clbrdrl\\brdrdashsm\\brdrw10 \\clbrdrb\\brdrs\\brdrw10 " +
                "\\clbrdrr\\brdrs\\brdrw10" +
                " \\cltxlrtb \\cellx1134\\clvertalt" +
                "\\clbrdrt");
        w.println("\\brdrs\\brdrw10 \\clbrdrb\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb \\cellx3402\\clvertalt" +
                "\\clbrdrt\\brdrs\\brdrw10 \\clbrdrl\\brdrs\\brdrw10 \\cltxlrtb \\cellx5954\\clvertalt" +
                "\\clbrdrt\\brdrs\\brdrw10" +
                " \\cltxlrtb \\cellx7797\\clvertalt\\clbrdrt\\brdrs\\brdrw10 \\cltxlrtb");
        w.println("\\cellx9923");
        w.println("{\\trwd}");
        w.print("\\pard \\widctlpar\\intbl\\adjustright {\\fs16 Flur}{ }{\\b ");
        if (DataBase.flur != null)
            w.print(getRtfString(DataBase.flur));
        w.println("}{\\cell }");
        w.print("{\\fs16 Flurst\\'fcck }{\\b ");
        if (DataBase.flurstueck != null)
            w.print(getRtfString(DataBase.flurstueck));
        w.println("}{\\fs16 \\cell }");
        w.println("{\\cell \\cell }{\\fs12 * wird vom Katasteramt ausgef\\'fcllt\\cell }");
        w.println("{\\row }");

        // Abstand nach Kopftabelle:
        w.println("\\pard \\widctlpar\\adjustright");
        w.println("{\\par\\par}");
    }


    /**
     * Schreibt eine Textzeile (z.B. den Rissnamen) und die Zeilendefinition
     * f\u00fcr die folgenden Punktzeilen.
     */
    private void writeRissLine(PrintWriter w, String s) {
        // One full-width cell holding s as given, which is not passed through getRtfString; null
        // prints a blank row.
        w.println("\\trowd \\trgaph70\\trleft-70\\trkeep\\trbrdrt\\brdrs\\brdrw10" +
                "\\trbrdrl\\brdrs\\brdrw10 \\trbrdrb\\brdrs\\brdrw10 " +
                "\\trbrdrr\\brdrs\\brdrw10 \\trbrdrh\\brdrs\\brdrw10 \\trbrdrv\\brdrs\\brdrw10" +
                " \\clvertalt\\clbrdrl\\brdrdashsm\\brdrw10 \\cltxlrtb \\cellx9923");
        w.println("{\\trwd}");
        w.print ("\\pard\\plain \\s1\\keepn\\widctlpar\\intbl\\outlinelevel0\\adjustright" +
                "\\fs20\\lang1031\\cgrid { ");
        if (s != null)
            w.print(s);
        w.println("\\cell }");
        w.println("\\pard\\plain \\widctlpar\\intbl\\adjustright \\fs20\\lang1031\\cgrid");
        w.println("{\\row }");
        // Row definition with the seven data-column edges. writePunktLine and
        // writeVoidAsRissLengthLine emit no \trowd of their own, so their rows use this
        // definition; one of this method's calls must therefore precede them.
        w.println("\\trowd \\trgaph70\\trleft-70\\trbrdrt\\brdrs\\brdrw10 \\trbrdrl\\brdrs\\brdrw10 \\trbrdrb\\brdrs\\brdrw10 " +
                "\\trbrdrr\\brdrs\\brdrw10\\trbrdrh\\brdrs\\brdrw10 \\trbrdrv\\brdrs\\brdrw10 \\clvertalt\\clbrdrl\\brdrdashsm\\brdrw10 " +
                "\\cltxlrtb \\cellx1276\\clvertalt\\cltxlrtb");
        w.println("\\cellx2835\\clvertalt\\cltxlrtb \\cellx4395\\clvertalt\\cltxlrtb \\cellx5245\\clvertalt\\cltxlrtb " +
                "\\cellx6096\\clvertalt\\cltxlrtb \\cellx6946\\clvertalt\\cltxlrtb \\cellx9923");
    }

    /**
     * Beschreibt eine Tabellenzeile
     */
    private void writePunktLine(PrintWriter w, Punkt p, String bemerkung) {

        // Seven cells in order: point number, y, x, SL, an empty cell under the dk/ds heading,
        // deviation d, and remark.
        w.println("{\\trwd}");
        w.print("\\pard \\qc\\widctlpar\\intbl\\adjustright {");
        // "ZD":
        if (p.getPa() > -1) {
            w.print(p.getPa() + " ");
            if (p.getKatNr() > 99999) // > 5-stellig
                w.print(p.getKatNr() + "\\cell");
            else w.print(IFormat.i05.format(p.getKatNr()).toString() + "\\cell");
        } else {
            w.print(p.getKatNr() + "\\cell");
        }
        // "y":
        w.print(SPACE + d33.format(p.y - (int) p.y / 1000 * 1000).toString() + "\\cell");
        // "x":
        w.print(SPACE + d33.format(p.x - (int) p.x / 1000 * 1000).toString() + "\\cell");
        // "SL":
        w.print(SPACE);
        // SL is omitted exactly for the internalPs 0 / ps 1 or 2 points that isKatPunkt accepts
        // without the cadastral check; the cell stays blank for them.
        if (p.getInternalPs() != 0 ||
                (p.getPs() != 1 && p.getPs() != 2))
            w.print(d13.format(p.getSP()).toString());

        // Closes the SL cell and writes the empty dk/ds cell before the deviation value.
        w.print("\\cell" +
                SPACE +
                "\\cell" +
                SPACE);
        // Abweichung d:
        w.print(IFormat.f1_3.format(p.dl));
        // Closes the text group and starts a new paragraph so the remark cell gets default (left)
        // alignment instead of the centred one used above.
        w.println("\\cell" +
                "}\\pard\\widctlpar\\intbl\\adjustright{");
        // Bemerkung:
        if (bemerkung != null)
            w.print(bemerkung);
        w.print("\\cell}");

        w.println("{\\row }");
    }


    /**
     * Konstruktor
     */
    public EinrechnungListeWriter(File output, DataBase db) {
        // Only stores the arguments; nothing is written until write() is called.
        this.outFile = output;
        this.db = db;
    }

    /**
     * Schreibt eine leere Tabellenzeile.
     */
    private void writeVoidAsRissLengthLine(PrintWriter w) {
        // Seven empty cells forming one blank data row; like writePunktLine it relies on the row
        // definition last written by writeRissLine.
        w.println(
                "{\\trwd}" +
                        "\\pard \\qc\\widctlpar\\intbl\\adjustright" +
                        " {\\cell" +
                        "\\cell " +
                        "\\cell " +
                        "\\cell " +
                        "\\cell " +
                        "\\cell " +
                        "\\cell }" +
                        "{\\row }"
        );
    }

}
