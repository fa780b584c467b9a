/*
 * Writes an RTF "Einrechnung" list of cadastral points from the DataBase. write() first builds the
 * Gemarkung label and stores it in the gemarkung field, which writeKopfTable reads, so the field
 * must be set before the head table is written. It then writes the fixed page header, head table
 * and column headings, and walks every Riss in db.ME. For each Riss it writes a title row. For
 * each orthogonal line between an ORTHO_ANFANG and an ORTHO_ENDE measurement that holds at least
 * one point passing isKatPunkt, it writes a caption row and one writePunktLine row per such point.
 * Progress is reported through the inherited RtfWriter methods.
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

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Enumeration;

public class EinrechnungListeWriter extends RtfWriter {

    /**
     * Gemarkung name, followed by its number in parentheses when Gemarkung.getGemarkung finds an
     * entry; write() sets it only when db.gemarkung is non-null, and writeKopfTable prints it in
     * the second head-table row.
     */
    protected String gemarkung;

    /**
     * d13 formats the quality value and d33 formats the reduced coordinates in writePunktLine; d33
     * zero-pads to three integer digits, so 45.6 prints as "045.600".
     */
    protected static final DecimalFormat d13 = new DecimalFormat("0.000");
    protected static final DecimalFormat d33 = new DecimalFormat("000.000");
    protected static final DecimalFormat d02 = new DecimalFormat("#0.00");
    protected static final DecimalFormat d03 = new DecimalFormat("#0.000");
    protected static final DecimalFormat i0 = new DecimalFormat("#");

    /**
     * Separates the pieces of the templates below; RTF readers ignore raw line breaks in control
     * text, so these only make the output readable.
     */
    private static final String EOL = "\n";
    /**
     * Opens the outermost RTF group, which only END_OF_FILE closes, and sets the font table and
     * page layout.
     */
    private static final String RTF_HEADER = "{\\rtf1\\ansi\\ansicpg1252\\uc1 \\deff0\\deflang1033\\deflangfe1031" + EOL
            + "{\\fonttbl{\\f0\\froman\\fcharset0\\fprq2{\\*\\panose 02020603050405020304}Times New Roman;}}" + EOL
            + "\\paperw11907\\paperh16840\\margl1588\\margr567\\margt851\\margb1021" + EOL
            + "\\deftab708\\widowctrl\\ftnbj\\aenddoc\\hyphhotz425\\hyphcaps0\\formshade\\viewkind1\\pgbrdrhead\\pgbrdrfoot \\fet0\\sectd \\psz9\\linex0\\headery709\\footery709\\colsx709\\endnhere\\sectdefaultcl";

    /**
     * Opens the page-header group with a title and PAGE/NUMPAGES fields but leaves it unclosed, so
     * the head table and the column heading rows that follow are part of the header and repeat on
     * every page.
     */
    private static final String RISS_HEADER = "{\\header \\pard\\plain \\widctlpar\\adjustright\\fs20\\lang1031\\cgrid {\\b\\fs28 Einrechnung - Liste (}" + EOL
            + "{\\field{\\*\\fldinst {\\cs17\\b\\fs28  PAGE }}{\\fldrslt {\\cs17\\b\\fs28\\lang1024 1}}}{\\cs17\\b\\fs28 /}{\\field{\\*\\fldinst {\\cs17\\b\\fs28  NUMPAGES }}{\\fldrslt {\\cs17\\b\\fs28\\lang1024 1}}}{\\b\\fs28 )\\par }";

    /**
     * Three heading rows, the last numbering the seven columns 1 to 7; their cell boundaries 1276,
     * 2835, 4395, 5245, 6096, 6946 and 9923 match the row definition in writeRissLine, so the
     * heading lines up with the point rows. The "{\\par }}" inside closes the header group opened
     * by RISS_HEADER, and the final pnseclvl9 group is left open for END_OF_HEADER.
     */
    private static final String RISS_TABLE = "\\trowd \\trgaph70\\trleft-70\\trkeep\\trbrdrt\\brdrs\\brdrw10 \\trbrdrl\\brdrs\\brdrw10 \\trbrdrb\\brdrs\\brdrw10 \\trbrdrr\\brdrs\\brdrw10 \\trbrdrh\\brdrs\\brdrw10 \\trbrdrv\\brdrs\\brdrw10 \\clvertalt\\clbrdrt\\brdrs\\brdrw10 \\clbrdrl\\brdrdashsm\\brdrw10 \\clbrdrr"
            + EOL
            + "\\brdrs\\brdrw10 \\cltxlrtb \\cellx1276\\clvertalt\\clbrdrt\\brdrs\\brdrw10 \\clbrdrl\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb \\cellx4395\\clvertalt\\clbrdrt\\brdrs\\brdrw10 \\clbrdrl\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb \\cellx6096\\clvertalt\\clbrdrt"
            + EOL
            + "\\brdrs\\brdrw10 \\clbrdrl\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb \\cellx6946\\clvertalt\\clbrdrt\\brdrs\\brdrw10 \\clbrdrl\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb \\cellx9923" + EOL + "{\\trwd}" + EOL
            + "\\pard \\qc\\sb60\\sa60\\widctlpar\\intbl\\adjustright {\\b\\fs16 PAT/\\line PNR\\cell endg\\'fcltige Koordinaten\\cell Qualit\\'e4t\\cell }" + EOL
            + "\\pard\\plain \\s2\\qc\\sb60\\sa60\\keepn\\widctlpar\\intbl\\outlinelevel1\\adjustright \\b\\fs16\\lang1031\\cgrid {Abw.\\cell }" + EOL
            + "\\pard\\plain \\qc\\sb60\\sa60\\widctlpar\\intbl\\adjustright \\fs20\\lang1031\\cgrid {\\b\\fs16 Bemerkung\\cell}" + EOL
            + "\\pard \\widctlpar\\intbl\\adjustright" + EOL + "{\\row }" + EOL
            + "\\trowd \\trgaph70\\trleft-70\\trkeep\\trbrdrt\\brdrs\\brdrw10 \\trbrdrl\\brdrs\\brdrw10 \\trbrdrb\\brdrs\\brdrw10 \\trbrdrr\\brdrs\\brdrw10 \\trbrdrh\\brdrs\\brdrw10 \\trbrdrv\\brdrs\\brdrw10 \\clvertalt\\clbrdrl\\brdrdashsm\\brdrw10" + EOL
            + "\\clbrdrb\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb \\cellx1276\\clvertalt\\clbrdrl\\brdrs\\brdrw10 \\clbrdrb\\brdrs\\brdrw10 \\clbrdrr\\brdrdashsm\\brdrw10 \\cltxlrtb \\cellx2835\\clvertalt\\clbrdrl\\brdrdashsm\\brdrw10 \\clbrdrb\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10"
            + EOL
            + "\\cltxlrtb \\cellx4395\\clvertalt\\clbrdrl\\brdrs\\brdrw10 \\clbrdrb\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb \\cellx6096\\clvertalt\\clbrdrl\\brdrs\\brdrw10 \\clbrdrb\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb \\cellx6946\\clvertalt\\clbrdrl\\brdrs\\brdrw10"
            + EOL
            + "\\clbrdrb\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb \\cellx9923" + EOL + "{\\trwd}" + EOL
            + "\\pard \\qc\\sb60\\sa60\\widctlpar\\intbl\\adjustright {\\b\\fs16 \\cell }" + EOL
            + "\\pard\\plain \\s2\\qc\\sb60\\sa60\\keepn\\widctlpar\\intbl\\outlinelevel1\\adjustright \\b\\fs16\\lang1031\\cgrid {y\\cell }" + EOL
            + "\\pard\\plain \\qc\\sb60\\sa60\\widctlpar\\intbl\\adjustright \\fs20\\lang1031\\cgrid {\\b\\fs16 x\\cell }" + EOL
            + "\\pard\\plain \\s2\\qc\\sb60\\sa60\\keepn\\widctlpar\\intbl\\outlinelevel1\\adjustright \\b\\fs16\\lang1031\\cgrid {S}{\\sub L}{ }{\\b0 oder/und}{ d}{\\sub k}{/d}{\\sub s}{\\cell }" + EOL
            + "\\pard\\plain \\qc\\sb60\\sa60\\widctlpar\\intbl\\adjustright \\fs20\\lang1031\\cgrid {\\b\\fs16 d\\cell \\cell }" + EOL + "{\\row }" + EOL
            + "\\trowd \\trgaph70\\trleft-70\\trkeep\\trbrdrt\\brdrs\\brdrw10 \\trbrdrl\\brdrs\\brdrw10 \\trbrdrb\\brdrs\\brdrw10 \\trbrdrr\\brdrs\\brdrw10" + EOL
            + "\\trbrdrh\\brdrs\\brdrw10 \\trbrdrv\\brdrs\\brdrw10 \\clvertalt\\clbrdrt\\brdrs\\brdrw10 \\clbrdrl\\brdrdashsm\\brdrw10 \\clbrdrb\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb \\cellx1276\\clvertalt\\clbrdrt\\brdrs\\brdrw10 \\clbrdrl\\brdrs\\brdrw10 \\clbrdrb\\brdrs\\brdrw10"
            + EOL
            + "\\clbrdrr\\brdrdashsm\\brdrw10 \\cltxlrtb \\cellx2835\\clvertalt\\clbrdrt\\brdrs\\brdrw10 \\clbrdrl\\brdrdashsm\\brdrw10 \\clbrdrb\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb \\cellx4395\\clvertalt\\clbrdrt\\brdrs\\brdrw10 \\clbrdrl\\brdrs\\brdrw10 \\clbrdrb\\brdrs\\brdrw10"
            + EOL
            + "\\clbrdrr\\brdrdashsm\\brdrw10 \\cltxlrtb \\cellx5245\\clvertalt\\clbrdrt\\brdrs\\brdrw10 \\clbrdrl\\brdrdashsm\\brdrw10 \\clbrdrb\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb \\cellx6096\\clvertalt\\clbrdrt\\brdrs\\brdrw10 \\clbrdrl\\brdrs\\brdrw10 \\clbrdrb\\brdrs\\brdrw10"
            + EOL
            + "\\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb \\cellx6946\\clvertalt\\clbrdrt\\brdrs\\brdrw10 \\clbrdrl\\brdrs\\brdrw10 \\clbrdrb\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb \\cellx9923" + EOL + "{\\trwd}" + EOL
            + "\\pard \\qc\\sb20\\sa20\\widctlpar\\intbl\\adjustright {\\fs12 1\\cell 2\\cell 3\\cell 4\\cell 5\\cell 6\\cell 7\\cell }" + EOL
            + "\\pard \\widctlpar\\intbl\\adjustright" + EOL
            + "{\\row }" + EOL
            + "\\pard\\plain \\s15\\widctlpar\\tqc\\tx4536\\tqr\\tx9072\\adjustright \\fs20\\lang1031\\cgrid {\\par }}{\\*\\pnseclvl1\\pnucrm\\pnstart1\\pnindent720\\pnhang{\\pntxta .}}{\\*\\pnseclvl2\\pnucltr\\pnstart1\\pnindent720\\pnhang{\\pntxta .}}" + EOL
            + "{\\*\\pnseclvl3\\pndec\\pnstart1\\pnindent720\\pnhang{\\pntxta .}}{\\*\\pnseclvl4\\pnlcltr\\pnstart1\\pnindent720\\pnhang{\\pntxta )}}" + EOL
            + "{\\*\\pnseclvl5\\pndec\\pnstart1\\pnindent720\\pnhang{\\pntxtb (}{\\pntxta )}}{\\*\\pnseclvl6\\pnlcltr\\pnstart1\\pnindent720\\pnhang{\\pntxtb (}{\\pntxta )}}{\\*\\pnseclvl7\\pnlcrm\\pnstart1\\pnindent720\\pnhang{\\pntxtb (}{\\pntxta )}}{\\*\\pnseclvl8"
            + EOL
            + "\\pnlcltr\\pnstart1\\pnindent720\\pnhang{\\pntxtb (}{\\pntxta )}}{\\*\\pnseclvl9\\pnlcrm\\pnstart1\\pnindent720\\pnhang{\\pntxtb (}{\\pntxta )}";

    private static final String CELL = "\\cell";
    /**
     * Closes the pnseclvl9 group left open at the end of RISS_TABLE; it must be printed right
     * after RISS_TABLE or the braces no longer balance.
     */
    private static final String END_OF_HEADER = "{\\par}}";
    /**
     * Closes the outer group opened by RTF_HEADER, so it must be the last thing written.
     */
    private static final String END_OF_FILE = "}";
    private static final String SPACE = " ";

    /**
     * Output file and database go to RtfWriter; write() reads the point data from db.
     */
    public EinrechnungListeWriter(File outFile, DataBase db) {
        super(outFile, db);
    }

    @Override
    public void write() throws IFileOutputException {
        PrintWriter outPrintWriter = null;
        try {
            checkDatVars();
            StringBuffer sb = new StringBuffer();
            // With no Gemarkung in the database, the gemarkung field is not assigned here, and the
            // head-table cell gets whatever the field already holds.
            if (db.gemarkung != null) {
                sb.append(db.gemarkung);
                // The number is looked up by both Gemeinde and Gemarkung name, so the same
                // Gemarkung name under another Gemeinde can give a different number or none.
                Gemarkung gemarkung = Gemarkung.getGemarkung(
                        db.gemeinde,
                        db.gemarkung);
                if (gemarkung != null) {
                    sb.append(" (")
                            .append(
                                    GeoNumberFormat.nr06n.format(
                                            gemarkung.getNummer())
                                            .toString())
                            .append(")");
                } else {
                    // A missing number does not stop the export; the problem is recorded via
                    // addException and the label is left as the bare name.
                    addException(new IException("Keine Gemarkungsnummer f\u00fcr die Gemarkung: "
                            + db.gemarkung + " gefunden.",
                            "\u00dcberpr\u00fcfen Sie die Einstellungen in der Konfigurationsdatei \"gemarkungen.properties\""));
                }
                this.gemarkung = sb.toString();
            }
            super.setLabelText("Sortiere...");
            super.showProgress();

            outPrintWriter = createWriter();
            int pn = 0;

            // The progress range is the size of db.P, while the loop below advances per Messung
            // index within each Riss.
            super.setEndValue(db.P.size());
            super.setProgressBreak();
            super.setValue(0L);
            super.setLabelText("Koordinatenliste erstellen...");

            /** ************************************************** */
            /**
             * Write Header
             */
            /** ************************************************** */
            outPrintWriter.println(RTF_HEADER);
            // Header parts must come in this order: RTF_HEADER, RISS_HEADER, head table,
            // RISS_TABLE, END_OF_HEADER, because each one closes groups opened by the one before.
            outPrintWriter.println(RISS_HEADER);

            /** ************************************************** */
            /**
             * Write Kopf-Table
             */
            /** ************************************************** */
            writeKopfTable(outPrintWriter);

            /** ************************************************** */
            /**
             * Write Riss Table
             */
            /** ************************************************** */
            outPrintWriter.println(RISS_TABLE);
            outPrintWriter.println(END_OF_HEADER);

            /** ************************************************** */
            /**
             * 
             * Write punkte
             * 
             */
            /** ************************************************** */
            Messung messung = null;
            // State of the orthogonal line being read: messung is its start measurement, startLine
            // that measurement's index in the Riss, and katPunkte the number of points passing
            // isKatPunkt seen since the start.
            int katPunkte = 0;
            String lineName = null;
            int startLine = 0;
            Enumeration enuRiss = db.ME.elements();
            while (enuRiss.hasMoreElements()) {
                Riss riss = (Riss) enuRiss.nextElement();
                // An unnamed Riss still gets a title row, only with an empty cell.
                lineName = riss.hasName() ? riss.getName() : null;
                // writeRissLine also leaves the seven-column row definition open, which the
                // writePunktLine rows below reuse.
                writeRissLine(outPrintWriter, lineName);
                for (int index = 0; index < riss.size(); index++) {
                    Messung current = (Messung) riss.elementAt(index);
                    int mArt = current.getMessungsArt();
                    // 210 starts a line, 200 is a point on it, 290 ends it
                    if (mArt == Messung.ORTHO_ANFANG) {
                        // A new start resets the counter, so points are counted only from the
                        // latest start onward.
                        startLine = index;
                        katPunkte = 0;
                        messung = current;
                    } else if (mArt == Messung.ORTHO_PUNKT) {
                        if (isKatPunkt(current.ps)) {
                            katPunkte++;
                        }
                    } else if (mArt == Messung.ORTHO_ENDE) {
                        // Lines whose points all fail isKatPunkt produce no output at all, not
                        // even the caption row.
                        if (katPunkte > 0) {
                            writeRissLine(
                                    outPrintWriter,
                                    "Linie von "
                                            + getPunktName(messung.ps)
                                            + " nach "
                                            + getPunktName(current.ps));
                            // Second pass over the positions strictly between start and end, e.g.
                            // start at 3 and end at 7 visits 4, 5 and 6. Every Messung there is
                            // tested with isKatPunkt, whatever its type.
                            for (int x = startLine + 1; x < index; x++) {
                                Messung mes = (Messung) riss.elementAt(x);
                                if (isKatPunkt(mes.ps)){
                                	// The last column reads "Schnittpunkt" when the database
                                	// reports the point as one, and stays empty otherwise.
                                	writePunktLine(outPrintWriter, mes.ps, db.isSchnittPunkt(mes.ps)?"Schnittpunkt":null);
                                }
                            }
                        }
                    }
                    StringBuffer numStr = new StringBuffer();

                    // The index restarts at 0 for each Riss, so the first Messung of every Riss
                    // triggers a progress update.
                    if (index % super.getProgressBreak() == 0) {
                        super.setProgress(pn);
                    }
                }
            }
            // A final empty title row follows the last Riss before the outer group is closed.
            lineName = null;
            writeRissLine(outPrintWriter, lineName);
            outPrintWriter.println(END_OF_FILE);
            outPrintWriter.close();
        } catch (IOException e) {
            // The IOException is not attached, so only the file name reaches the caller.
            throw new IFileOutputException("Schreibfehler beim Erzeugen der Datei: "+outFile.getName());
        }
    }

    /**
     * Builds the label used in line captions: with getKafPa() not equal to -1 it is getNumPa(), a
     * space, then getKatNr(). Numbers up to 99999 go through IFormat.i05, larger ones are printed
     * plainly. Otherwise it is getKatNr() alone. writePunktLine tests getKafPa() > -1 instead,
     * which differs only for values below -1.
     */
    private String getPunktName(Punkt p){
        StringBuffer sb = new StringBuffer();
        if (p.getKafPa() != -1) {
            sb.append(p.getNumPa() + " ");
            if (p.getKatNr() > 99999L) {
                sb.append(p.getKatNr());
            } else {
                sb.append(IFormat.i05.format((p.getKatNr())));
            }
        } else {
            sb.append(p.getKatNr());
        }
        return sb.toString();
    }
    
    /**
     * Decides which points are listed. A point that is not on is always rejected. With
     * getInternalPs() 0, ps 1 or 2 is accepted outright and any other ps needs isKatasterPunkt().
     * With getInternalPs() 1 or 2, isKatasterPunkt() decides. Any other getInternalPs() is
     * accepted, e.g. internal 5 with isKatasterPunkt() false still returns true.
     */
    private boolean isKatPunkt(Punkt p) {
        if (!p.isOn()){
            return false;
        }
        switch (p.getInternalPs()) {
            case 0:
                switch (p.getPs()) {
                    case 1:
                    case 2:
                        return true;
                    default:
                        if (!p.isKatasterPunkt()){
                            return false;
                        }
                        break;
                }
                break;
            case 1:
            case 2:
                if (!p.isKatasterPunkt()){
                    return false;
                }
                break;
            default:
                break;
        }
        return true;
    }
    /**
     * Writes the three-row head table: Gemeinde, Vermessungsstelle, Katasteramt and Archivblatt,
     * then Gemarkung and Antrags-Nr., then Flur, Flurstück and a footnote. The Vermessungsstelle
     * and Katasteramt cells start merged (clvmgf) and continue in the second row (clvmrg), so both
     * rows must keep the same cell boundaries 1134, 3402, 5954, 7797 and 9923.
     */
    private void writeKopfTable(PrintWriter outPrintWriter) {
        outPrintWriter.println("\\trowd \\trgaph70\\trrh400\\trleft-70\\trkeep\\trbrdrt\\brdrs\\brdrw10 \\trbrdrl\\brdrs\\brdrw10 \\trbrdrb\\brdrs\\brdrw10 \\trbrdrr\\brdrs\\brdrw10 \\trbrdrh\\brdrs\\brdrw10 \\trbrdrv\\brdrs\\brdrw10 \\clvertalt\\clbrdrt\\brdrs\\brdrw10 \\clbrdrl\\brdrdashsm\\brdrw10 \\clbrdrb");
        outPrintWriter.println("\\brdrs\\brdrw10 \\cltxlrtb \\cellx1134\\clvertalt\\clbrdrt\\brdrs\\brdrw10 \\clbrdrb\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb \\cellx3402\\clvmgf\\clvertalt\\clbrdrt\\brdrs\\brdrw10 \\clbrdrl\\brdrs\\brdrw10 \\clbrdrb\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb");
        outPrintWriter.println("\\cellx5954\\clvmgf\\clvertalt\\clbrdrt\\brdrs\\brdrw10 \\clbrdrl\\brdrs\\brdrw10 \\clbrdrb\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb \\cellx7797\\clvertalt\\clbrdrl\\brdrs\\brdrw10 \\clbrdrb\\brdrs\\brdrw10 \\cltxlrtb \\cellx9923");
        outPrintWriter.println("{\\trwd}");
        outPrintWriter.println("\\pard \\widctlpar\\intbl\\adjustright {\\fs16 Gemeinde }{\\cell }");
        outPrintWriter
                .print("\\pard\\plain \\s1\\keepn\\widctlpar\\intbl\\outlinelevel0\\adjustright \\b\\fs20\\lang1031\\cgrid {");
        // Each database value is passed through getRtfString and written only when non-null; a
        // null leaves the cell empty but keeps the \cell, so the column count stays intact.
        if (db.gemeinde != null) {
            outPrintWriter.print(getRtfString(db.gemeinde));
        }
        outPrintWriter.println("\\cell }");
        outPrintWriter
                .println("\\pard\\plain \\widctlpar\\intbl\\adjustright \\fs20\\lang1031\\cgrid {\\fs16 Vermessungsstelle\\par }");
        outPrintWriter.print("\\pard \\qc\\widctlpar\\intbl\\adjustright {\\b\\fs16 ");
        if (db.vermStelle != null) {
            outPrintWriter.print(getRtfString(db.vermStelle));
        }
        outPrintWriter.println("}{\\fs16 \\cell }");
        outPrintWriter
                .println("\\pard \\widctlpar\\intbl\\adjustright {\\fs16 Katasteramt\\par }");
        outPrintWriter.print("\\pard \\qc\\widctlpar\\intbl\\adjustright {");
        if (db.katasterAmt != null) {
            outPrintWriter.print(getRtfString(db.katasterAmt));
        }
        outPrintWriter.println("\\cell }");
        outPrintWriter
                .println("\\pard \\widctlpar\\intbl\\adjustright {\\fs16 Archivblatt*:\\cell }");
        outPrintWriter.println("{\\row }");
        outPrintWriter
                .println("\\trowd \\trgaph70\\trrh400\\trleft-70\\trkeep\\trbrdrt\\brdrs\\brdrw10 \\trbrdrl\\brdrs\\brdrw10 \\trbrdrb\\brdrs\\brdrw10 \\trbrdrr");
        outPrintWriter
                .println("\\brdrs\\brdrw10 \\trbrdrh\\brdrs\\brdrw10 \\trbrdrv\\brdrs\\brdrw10 \\clvertalt\\clbrdrt\\brdrs\\brdrw10 \\clbrdrl\\brdrdashsm\\brdrw10 \\clbrdrb\\brdrs\\brdrw10 \\cltxlrtb \\cellx1134\\clvertalt\\clbrdrt\\brdrs\\brdrw10 \\clbrdrb\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb");
        outPrintWriter
                .println("\\cellx3402\\clvmrg\\clvertalt\\clbrdrt\\brdrs\\brdrw10 \\clbrdrl\\brdrs\\brdrw10 \\clbrdrb\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb \\cellx5954\\clvmrg\\clvertalt\\clbrdrt\\brdrs\\brdrw10 \\clbrdrl\\brdrs\\brdrw10 \\clbrdrb\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10");
        outPrintWriter
                .println("\\cltxlrtb \\cellx7797\\clvertalt\\clbrdrt\\brdrs\\brdrw10 \\clbrdrl\\brdrs\\brdrw10 \\clbrdrb\\brdrs\\brdrw10 \\cltxlrtb \\cellx9923");
        outPrintWriter.println("{\\trwd}");
        outPrintWriter
                .println("\\pard \\widctlpar\\intbl\\adjustright {\\fs16 Gemarkung\\cell }");
        outPrintWriter
                .print("\\pard\\plain \\s1\\keepn\\widctlpar\\intbl\\outlinelevel0\\adjustright\\b\\fs20\\lang1031\\cgrid {");
        // Reads the label built in write(); calling this method on its own uses whatever the field
        // currently holds.
        if (gemarkung != null) {
            outPrintWriter.print(getRtfString(gemarkung));
        }
        outPrintWriter.println("\\cell }");
        // The two empty cells fill the merged Vermessungsstelle and Katasteramt columns of this
        // row.
        outPrintWriter
                .println("\\pard\\plain \\widctlpar\\intbl\\adjustright \\fs20\\lang1031\\cgrid {\\cell \\cell }{\\fs16 Antrags-Nr.*:\\cell }");
        outPrintWriter.println("{\\row }");
        outPrintWriter
                .println("\\trowd \\trgaph70\\trrh400\\trleft-70\\trbrdrt\\brdrs\\brdrw10 \\trbrdrl");
        outPrintWriter
                .println("\\brdrs\\brdrw10 \\trbrdrb\\brdrs\\brdrw10 \\trbrdrr\\brdrs\\brdrw10 \\trbrdrh\\brdrs\\brdrw10 \\trbrdrv\\brdrs\\brdrw10 \\clvertalt\\clbrdrt\\brdrs\\brdrw10 \\clbrdrl\\brdrdashsm\\brdrw10 \\clbrdrb\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb \\cellx1134\\clvertalt\\clbrdrt");
        outPrintWriter
                .println("\\brdrs\\brdrw10 \\clbrdrb\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb \\cellx3402\\clvertalt\\clbrdrt\\brdrs\\brdrw10 \\clbrdrl\\brdrs\\brdrw10 \\cltxlrtb \\cellx5954\\clvertalt\\clbrdrt\\brdrs\\brdrw10 \\cltxlrtb \\cellx7797\\clvertalt\\clbrdrt\\brdrs\\brdrw10 \\cltxlrtb");
        outPrintWriter
                .println("\\cellx9923");
        outPrintWriter.println("{\\trwd}");
        outPrintWriter.print("\\pard \\widctlpar\\intbl\\adjustright {\\fs16 Flur}{ }{\\b ");
        if (db.flur != null) {
            outPrintWriter.print(getRtfString(db.flur));
        }
        outPrintWriter.println("}{\\cell }");
        outPrintWriter.print("{\\fs16 Flurst\\'fcck }{\\b ");
        if (db.flurstueck != null) {
            outPrintWriter.print(getRtfString(db.flurstueck));
        }
        outPrintWriter.println("}{\\fs16 \\cell }");
        outPrintWriter.println("{\\cell \\cell }{\\fs12 * wird vom Katasteramt ausgef\\'fcllt\\cell }");
        outPrintWriter.println("{\\row }");
        outPrintWriter.println("\\pard \\widctlpar\\adjustright");
        outPrintWriter.println("{\\par\\par}");
    }


    /**
     * Writes a full-width row holding name, then defines a seven-column row without emitting any
     * cells. Later writePunktLine rows start with {\trwd} and no \trowd, so they inherit this
     * definition; point rows must therefore follow a call to this method. The name is printed
     * without getRtfString, unlike the head-table values.
     */
    private void writeRissLine(PrintWriter out, String name) {
        out
                .println("\\trowd \\trgaph70\\trleft-70\\trkeep\\trbrdrt\\brdrs\\brdrw10\\trbrdrl\\brdrs\\brdrw10 \\trbrdrb\\brdrs\\brdrw10 \\trbrdrr\\brdrs\\brdrw10 \\trbrdrh\\brdrs\\brdrw10 \\trbrdrv\\brdrs\\brdrw10 \\clvertalt\\clbrdrl\\brdrdashsm\\brdrw10 \\cltxlrtb \\cellx9923");
        out.println("{\\trwd}");
        out
                .print("\\pard\\plain \\s1\\keepn\\widctlpar\\intbl\\outlinelevel0\\adjustright\\fs20\\lang1031\\cgrid { ");
        if (name != null) {
            out.print(name);
        }
        out.println("\\cell }");
        out.println("\\pard\\plain \\widctlpar\\intbl\\adjustright \\fs20\\lang1031\\cgrid");
        out.println("{\\row }");
        out
                .println("\\trowd \\trgaph70\\trleft-70\\trbrdrt\\brdrs\\brdrw10 \\trbrdrl\\brdrs\\brdrw10 \\trbrdrb\\brdrs\\brdrw10 \\trbrdrr\\brdrs\\brdrw10"
                        + "\\trbrdrh\\brdrs\\brdrw10 \\trbrdrv\\brdrs\\brdrw10 \\clvertalt\\clbrdrl\\brdrdashsm\\brdrw10 \\cltxlrtb \\cellx1276\\clvertalt\\cltxlrtb");
        out
                .println("\\cellx2835\\clvertalt\\cltxlrtb \\cellx4395\\clvertalt\\cltxlrtb \\cellx5245\\clvertalt\\cltxlrtb \\cellx6096\\clvertalt\\cltxlrtb \\cellx6946\\clvertalt\\cltxlrtb \\cellx9923");

    }

    /**
     * Writes one seven-cell point row in the order number, y, x, quality, empty, dl, comment,
     * matching the numbered heading row of RISS_TABLE.
     */
    private void writePunktLine(PrintWriter out, Punkt p, String comment) {
        out.println("{\\trwd}");
        out.print("\\pard \\qc\\widctlpar\\intbl\\adjustright {");
        if (p.getKafPa() > -1) {
            out.print(p.getNumPa() + " ");
            if (p.getKatNr() > 99999L) {
                out.print(p.getKatNr() + "\\cell");
            } else {
                out.print(IFormat.i05.format((p.getKatNr())).toString()
                        + "\\cell");
            }
        } else {
            out.print(p.getKatNr() + "\\cell");
        }
        // Only the part of the coordinate below 1000 is shown: y = 5432123.456 gives (int) 5432123
        // / 1000 * 1000 = 5432000, leaving 123.456 and printing "123.456".
        out.print(" "
                + d33.format(p.y - ((int) p.y) / 1000 * 1000).toString()
                + "\\cell");
        out.print(" "
                + d33.format(p.x - ((int) p.x) / 1000 * 1000).toString()
                + "\\cell");
        out.print(" ");
        // The quality value is left out in exactly the case isKatPunkt accepts outright, internal
        // ps 0 with ps 1 or 2; all other points show getSP() with three decimals.
        if ((p.getInternalPs() != 0)
                || ((p.getPs() != 1) && (p.getPs() != 2))) {
            out.print(d13.format(p.getSP()).toString());
        }
        // Closes the quality cell and leaves the fifth column empty.
        out.print("\\cell \\cell ");
        out.print(IFormat.f1_3.format(p.dl));
        // The comment cell starts a new paragraph group; a null comment leaves it empty but still
        // closes the cell, so the row keeps seven cells.
        out.println("\\cell}\\pard\\widctlpar\\intbl\\adjustright{");
        if (comment != null) {
            out.print(comment);
        }
        out.print("\\cell}");
        out.println("{\\row }");
    }

    /**
     * Writes one blank row of seven empty cells using the row definition currently in effect.
     */
    private void writeVoidAsRissLengthLine(PrintWriter out) {
        out
                .println("{\\trwd}\\pard \\qc\\widctlpar\\intbl\\adjustright {\\cell\\cell \\cell \\cell \\cell \\cell \\cell }{\\row }");
    }

}
