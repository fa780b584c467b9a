/*
 * Produces a change list of cadastral points as an RTF document. write builds the Gemarkung label,
 * sets up progress reporting, prints the RTF preamble, the page format, a page header and a
 * three-row table heading, then walks the points in the order PunktSorter returns them. Only
 * points flagged as Fortführung that pass the Menge and register filters get rows. For each such
 * point it may print a gray row with the old state, always prints a row with the current values,
 * and may add a coordinate-difference row and an empty spacer row. Row grids are printed only when
 * the layout changes, so the order of definition constants and row writers decides each row's
 * cells.
 */
package de.nordania.kafplot.io;

import de.nordania.awt.IException;
import de.nordania.geom.DPoint;
import de.nordania.io.IFileOutputException;
import de.nordania.kafplot.DataBase;
import de.nordania.kafplot.Gemarkung;
import de.nordania.kafplot.Lagegenauigkeit;
import de.nordania.kafplot.Punkt;
import de.nordania.kafplot.PunktParameter;
import de.nordania.kafplot.PunktParameterALKISExt;
import de.nordania.kafplot.PunktSorter;
import de.nordania.kafplot.VermarkungsArt;
import de.nordania.kataster.KatasterStatus;
import de.nordania.text.GeoNumberFormat;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Each instance writes one file; the Gemarkung text is stored in the inherited gemarkung field by
 * write and read later by writePageHeader.
 */
public class VeraenderungWriter extends KatasternachweisWriter {

    /**
     * Anzahl der Seiten des Risses.
     */
    private int rissPage = 0;
    private final static String KOO_FEHLER = "Koordinaten-Fehler";
    private final static String NEU_KOO = "neue Koo eingeführt";
    private final static String EOL = "\n";
    /**
     * Document preamble. It declares Arial as font 0 and a color table whose first entry is empty
     * (automatic color), so \cf1 to \cf4 used by the COLOR_ constants select black, gray, red and
     * green, in that order.
     */
    private final static String RTF_HEADER =
            "{\\rtf1\\ansi"
                    + "\\deff1"
                    + "\\adeflang1025"
                    + EOL
                    + "{\\fonttbl{\\f0\\fswiss\\fprq2\\fcharset0 Arial;}}"
                    + EOL
                    + "{\\colortbl;\\red0\\green0\\blue0;\\red128\\green128\\blue128;\\red255\\green0\\blue0;\\red0\\green128\\blue0;}"
                    + EOL
                    + "{\\stylesheet{\\s1\\cf0\\ql\\rtlch\\af0\\afs24\\lang1081"
                    + "\\ltrch\\dbch\\af0\\langfe2052\\hich\\f0\\fs24\\lang1031"
                    + "\\loch\\f0\\fs24\\lang1031\\snext1 Normal;}}";
    /**
     * Groups starting with \* are ignorable destinations in RTF, so these labels serve as markers
     * inside the file and are skipped by readers; the remaining control words set footnote and
     * endnote numbering.
     */
    private final static String CONTENT_HEADER =
            "{\\*\\Start SeitenInhalt}"
                    + EOL
                    + "\\ftnbj\\ftnstart1\\ftnrstcont\\ftnnar"
                    + "\\aenddoc\\aftnrstcont\\aftnstart1\\aftnnar";
    private final static String DATA_HEADER = "{\\*\\Start Daten}";
    /**
     * Three heading rows, each marked with \trhdr so readers repeat them on every page; cell edges
     * are right borders in twips. Row one groups the columns into OA, PNR, Marke, Koordinaten,
     * Qualität and Bemerkungen. Row two has eleven cells because ABM/VMA spans the two cells that
     * data rows use for the marker number and its abbreviation. Row three numbers the twelve data
     * columns.
     */
    private final static String RISS_TABLE_HEADER =
            "{\\*\\Erste Zeile Tabellenkopf Ueberschriften}"
                    + "\\trowd"
                    + "\\trql"
                    + "\\trhdr"
                    + "\\trkeep"
                    + "\\trpaddft3"
                    + "\\trpaddt57"
                    + "\\trpaddfl3"
                    + "\\trpaddl57"
                    + "\\trpaddfb3"
                    + "\\trpaddb57"
                    + "\\trpaddfr3"
                    + "\\trpaddr57"
                    + "\\clbrdrt\\brdrs\\brdrw10\\brdrcf1"
                    + "\\clbrdrl\\brdrs\\brdrw10\\brdrcf1"
                    + "\\cellx624"
                    + "\\clbrdrt\\brdrs\\brdrw10\\brdrcf1"
                    + "\\clbrdrl\\brdrs\\brdrw10\\brdrcf1"
                    + "\\cellx1644"
                    + "\\clbrdrt\\brdrs\\brdrw10\\brdrcf1"
                    + "\\clbrdrl\\brdrs\\brdrw10\\brdrcf1"
                    + "\\cellx3516"
                    + "\\clbrdrt\\brdrs\\brdrw10\\brdrcf1"
                    + "\\clbrdrl\\brdrs\\brdrw10\\brdrcf1"
                    + "\\cellx5556"
                    + "\\clbrdrt\\brdrs\\brdrw10\\brdrcf1"
                    + "\\clbrdrl\\brdrs\\brdrw10\\brdrcf1"
                    + "\\cellx8052"
                    + "\\clbrdrt\\brdrs\\brdrw10\\brdrcf1"
                    + "\\clbrdrl\\brdrs\\brdrw10\\brdrcf1"
                    + "\\clbrdrr\\brdrs\\brdrw10\\brdrcf1"
                    + "\\cellx10205"
                    + "\\trwd"
                    + "\\pard\\plain \\widctlpar\\intbl\\adjustright"
                    + "\\fs16\\qc\\b {OA\\cell PNR\\cell Marke\\cell Koordinaten\\cell Qualit\\'e4t\\cell Bemerkungen\\cell}"
                    + "\\row"
                    + "{\\*\\Zweite Zeile Tabellenkopf Namen}"
                    + "\\trowd"
                    + "\\trql"
                    + "\\trhdr"
                    + "\\trkeep"
                    + "\\trpaddft3"
                    + "\\trpaddt57"
                    + "\\trpaddfl3"
                    + "\\trpaddl57"
                    + "\\trpaddfb3"
                    + "\\trpaddb57"
                    + "\\trpaddfr3"
                    + "\\trpaddr57"
                    + "\\clbrdrl\\brdrs\\brdrw10\\brdrcf1"
                    + "\\clbrdrb\\brdrs\\brdrw10\\brdrcf1"
                    + "\\cellx624"
                    + "\\clbrdrl\\brdrs\\brdrw10\\brdrcf1"
                    + "\\clbrdrb\\brdrs\\brdrw10\\brdrcf1"
                    + "\\cellx1644"
                    + "\\clbrdrl\\brdrs\\brdrw10\\brdrcf1"
                    + "\\clbrdrb\\brdrs\\brdrw10\\brdrcf1"
                    + "\\cellx2892"
                    + "\\clbrdrl\\brdrs\\brdrw10\\brdrcf1"
                    + "\\clbrdrb\\brdrs\\brdrw10\\brdrcf1"
                    + "\\cellx3516"
                    + "\\clbrdrl\\brdrs\\brdrw10\\brdrcf1"
                    + "\\clbrdrb\\brdrs\\brdrw10\\brdrcf1"
                    + "\\cellx4536"
                    + "\\clbrdrl\\brdrs\\brdrw10\\brdrcf1"
                    + "\\clbrdrb\\brdrs\\brdrw10\\brdrcf1"
                    + "\\cellx5556"
                    + "\\clbrdrl\\brdrs\\brdrw10\\brdrcf1"
                    + "\\clbrdrb\\brdrs\\brdrw10\\brdrcf1"
                    + "\\cellx6180"
                    + "\\clbrdrl\\brdrs\\brdrw10\\brdrcf1"
                    + "\\clbrdrb\\brdrs\\brdrw10\\brdrcf1"
                    + "\\cellx6804"
                    + "\\clbrdrl\\brdrs\\brdrw10\\brdrcf1"
                    + "\\clbrdrb\\brdrs\\brdrw10\\brdrcf1"
                    + "\\cellx7428"
                    + "\\clbrdrl\\brdrs\\brdrw10\\brdrcf1"
                    + "\\clbrdrb\\brdrs\\brdrw10\\brdrcf1"
                    + "\\cellx8052"
                    + "\\clbrdrl\\brdrs\\brdrw10\\brdrcf1"
                    + "\\clbrdrb\\brdrs\\brdrw10\\brdrcf1"
                    + "\\clbrdrr\\brdrs\\brdrw10\\brdrcf1"
                    + "\\cellx10205"
                    + "\\trwd"
                    + "\\pard\\plain \\widctlpar\\intbl\\adjustright"
                    + "\\fs16\\qc\\b {\\cell\\cell ABM/VMA\\cell BZA\\cell y\\cell x\\cell DES\\cell GST\\cell LZK\\cell KST\\cell\\cell}"
                    + "\\row"
                    + "{\\*\\Dritte Zeile Tabellenkopf Spaltennummern}"
                    + "\\trowd"
                    + "\\trql"
                    + "\\trhdr"
                    + "\\trkeep"
                    + "\\trpaddft3"
                    + "\\trpaddt57"
                    + "\\trpaddfl3"
                    + "\\trpaddl57"
                    + "\\trpaddfb3"
                    + "\\trpaddb57"
                    + "\\trpaddfr3"
                    + "\\trpaddr57"
                    + "\\clbrdrl\\brdrs\\brdrw10\\brdrcf1"
                    + "\\clbrdrb\\brdrs\\brdrw10\\brdrcf1"
                    + "\\cellx624"
                    + "\\clbrdrl\\brdrs\\brdrw10\\brdrcf1"
                    + "\\clbrdrb\\brdrs\\brdrw10\\brdrcf1"
                    + "\\cellx1644"
                    + "\\clbrdrl\\brdrs\\brdrw10\\brdrcf1"
                    + "\\clbrdrb\\brdrs\\brdrw10\\brdrcf1"
                    + "\\cellx2268"
                    + "\\clbrdrl\\brdrs\\brdrw10\\brdrcf1"
                    + "\\clbrdrb\\brdrs\\brdrw10\\brdrcf1"
                    + "\\cellx2892"
                    + "\\clbrdrl\\brdrs\\brdrw10\\brdrcf1"
                    + "\\clbrdrb\\brdrs\\brdrw10\\brdrcf1"
                    + "\\cellx3516"
                    + "\\clbrdrl\\brdrs\\brdrw10\\brdrcf1"
                    + "\\clbrdrb\\brdrs\\brdrw10\\brdrcf1"
                    + "\\cellx4536"
                    + "\\clbrdrl\\brdrs\\brdrw10\\brdrcf1"
                    + "\\clbrdrb\\brdrs\\brdrw10\\brdrcf1"
                    + "\\cellx5556"
                    + "\\clbrdrl\\brdrs\\brdrw10\\brdrcf1"
                    + "\\clbrdrb\\brdrs\\brdrw10\\brdrcf1"
                    + "\\cellx6180"
                    + "\\clbrdrl\\brdrs\\brdrw10\\brdrcf1"
                    + "\\clbrdrb\\brdrs\\brdrw10\\brdrcf1"
                    + "\\cellx6804"
                    + "\\clbrdrl\\brdrs\\brdrw10\\brdrcf1"
                    + "\\clbrdrb\\brdrs\\brdrw10\\brdrcf1"
                    + "\\cellx7428"
                    + "\\clbrdrl\\brdrs\\brdrw10\\brdrcf1"
                    + "\\clbrdrb\\brdrs\\brdrw10\\brdrcf1"
                    + "\\cellx8052"
                    + "\\clbrdrl\\brdrs\\brdrw10\\brdrcf1"
                    + "\\clbrdrb\\brdrs\\brdrw10\\brdrcf1"
                    + "\\clbrdrr\\brdrs\\brdrw10\\brdrcf1"
                    + "\\cellx10205"
                    + "\\trwd"
                    + "\\pard\\plain \\widctlpar\\intbl\\adjustright"
                    + "\\fs12\\qc {1\\cell 2\\cell 3\\cell 4\\cell 5\\cell 6\\cell 7\\cell 8\\cell 9\\cell 10\\cell 11\\cell 12\\cell}"
                    + "\\row";
    /**
     * Twelve-cell grid for point rows and spacer rows, matching the column numbers 1 to 12 of the
     * heading: OA, PNR, marker number, marker abbreviation, BZA, y, x, DES, GST, LZK, KST,
     * remarks. Only the first cell gets a left border.
     */
    private final static String RISS_TABLE_DATA_LINE_DEF =
            "\\trowd"
                    + "\\trql"
                    + "\\trkeep"
                    + "\\trpaddft3"
                    + "\\trpaddt57"
                    + "\\trpaddfl3"
                    + "\\trpaddl57"
                    + "\\trpaddfb3"
                    + "\\trpaddb57"
                    + "\\trpaddfr3"
                    + "\\trpaddr57"
                    + "\\clbrdrl\\brdrs\\brdrw1\\brdrcf1"
                    + "\\clvertalc"
                    + "\\cellx624"
                    + "\\clvertalc"
                    + "\\cellx1644"
                    + "\\clvertalc"
                    + "\\cellx2268"
                    + "\\clvertalc"
                    + "\\cellx2892"
                    + "\\clvertalc"
                    + "\\cellx3516"
                    + "\\clvertalc"
                    + "\\cellx4536"
                    + "\\clvertalc"
                    + "\\cellx5556"
                    + "\\clvertalc"
                    + "\\cellx6180"
                    + "\\clvertalc"
                    + "\\cellx6804"
                    + "\\clvertalc"
                    + "\\cellx7428"
                    + "\\clvertalc"
                    + "\\cellx8052"
                    + "\\clvertalc"
                    + "\\cellx10205";
    /**
     * Eleven-cell grid for difference rows. It has no edge at 6180, so the third value, the length
     * difference, sits in one cell spanning the DES and GST columns, while dy and dx stay under y
     * and x.
     */
    private final static String RISS_TABLE_DIFF_LINE_DEF =
            "\\trowd"
                    + "\\trql"
                    + "\\trkeep"
                    + "\\trpaddft3"
                    + "\\trpaddt57"
                    + "\\trpaddfl3"
                    + "\\trpaddl57"
                    + "\\trpaddfb3"
                    + "\\trpaddb57"
                    + "\\trpaddfr3"
                    + "\\trpaddr57"
                    + "\\clbrdrl\\brdrs\\brdrw1\\brdrcf1"
                    + "\\clvertalc"
                    + "\\cellx624"
                    + "\\clvertalc"
                    + "\\cellx1644"
                    + "\\clvertalc"
                    + "\\cellx2268"
                    + "\\clvertalc"
                    + "\\cellx2892"
                    + "\\clvertalc"
                    + "\\cellx3516"
                    + "\\clvertalc"
                    + "\\cellx4536"
                    + "\\clvertalc"
                    + "\\cellx5556"
                    + "\\clvertalc"
                    + "\\cellx6804"
                    + "\\clvertalc"
                    + "\\cellx7428"
                    + "\\clvertalc"
                    + "\\cellx8052"
                    + "\\clvertalc"
                    + "\\cellx10205";
    /**
     * A single cell across the full table width, used for the numbering-district text rows.
     */
    private final static String RISS_TABLE_TEXT_LINE_DEF =
            "\\trowd"
                    + "\\trql"
                    + "\\trkeep"
                    + "\\trpaddft3"
                    + "\\trpaddt57"
                    + "\\trpaddfl3"
                    + "\\trpaddl57"
                    + "\\trpaddfb3"
                    + "\\trpaddb57"
                    + "\\trpaddfr3"
                    + "\\trpaddr57"
                    + "\\clbrdrl\\brdrs\\brdrw1\\brdrcf1"
                    + "\\clvertalc"
                    + "\\cellx10205";
    /**
     * Opens a row's content in font 0 at size 20 half-points (10 pt), left aligned. The caller
     * prints the cell texts separated by cell ends and must close the row itself.
     */
    private final static String ROW_START =
            "\\trwd"
                    + "\\pard\\plain \\widctlpar\\intbl\\adjustright"
                    + "\\f0\\fs20\\ql";
    /**
     * Only writeBelegTextLine uses this; the point writers print their own closing, which also
     * ends the group they open with " {\qc ".
     */
    private final static String ROW_END =
            "\\cell\\row";
    private final static String CELL =
            "\\cell ";
    /**
     * Each color group selects an entry of the color table in RTF_HEADER and must be closed by
     * COLOR_END.
     */
    private final static String COLOR_BLACK = "{\\cf1 ";
    private final static String COLOR_GRAY = "{\\cf2 ";
    private final static String COLOR_RED = "{\\cf3 ";
    private final static String COLOR_GREEN = "{\\cf4 ";
    private final static String COLOR_END = "}";
    /**
     * Ends the body and places the LETZTE_SEITE bookmark, which the PAGEREF field in the page
     * header's title line uses to show the total page count.
     */
    private final static String END_OF_FILE =
            "\\pard\\plain"
                    + "\\n{\\*\\bkmkstart LETZTE_SEITE}{\\*\\bkmkend LETZTE_SEITE}"
                    + "\\n\\par }";

    /**
     * Erzeugt den Writer für die Veränderungsliste.
     */
    public VeraenderungWriter(File rissFile, DataBase db) {
        super(rissFile, db);
        this.rissFile = rissFile;
        this.db = db;
        // The point collection is taken from the static DataBase.P, not from the db argument.
        P = DataBase.P;
    }

    /**
     * Schreibt die Veränderungsliste als RTF-Datei und zeigt dabei
     * den Fortschritt an.
     */
    @Override
    public void write() throws IFileOutputException {
        // Only IOException is caught and turned into an IFileOutputException naming outFile; any
        // other exception reaches the caller unchanged.
        try {
            StringBuffer sb = new StringBuffer();
            // The gemarkung field is assigned only when db.gemarkung is set; otherwise it is left
            // as it is, and writePageHeader prints an empty cell if it is null.
            if (db.gemarkung != null) {
                Gemarkung g =
                        Gemarkung.getGemarkung(db.gemeinde, db.gemarkung);
                // A known Gemarkung is shown as its name followed by its number, formatted with
                // nr06n, in parentheses.
                if (g != null) {
                    sb.append(g.getName());
                    sb.append(" (");
                    sb.append(GeoNumberFormat.nr06n.format(g.getNummer()).toString());
                    sb.append(")");
                } else {
                    // Without a matching Gemarkung, the raw value is used without a number, and
                    // the problem is recorded through addException; writing continues afterwards.
                    sb.append(db.gemarkung);
                    addException(new IException("Keine Gemarkungsnummer für die Gemarkung: " + db.gemarkung + " gefunden.", "Überprüfen Sie die Einstellungen in der Konfigurationsdatei \"gemarkungen.properties\""));
                }
                gemarkung = sb.toString();
            }

            super.setLabelText("Sortiere...");
            super.showProgress();
            // nn counts every element of the sorted vector, including skipped points, because the
            // loop's update step also runs on continue; it only drives the progress display.
            int nn = 0;
            outFile = rissFile;
            // outFile must be set before createWriter and is also used in the message of the catch
            // block.
            PrintWriter pw = createWriter();

            // Progress runs from 0 to P.size(); setProgress is called in the loop only when nn is
            // a multiple of getProgressBreak().
            super.setEndValue(P.size());
            super.setProgressBreak();
            super.setValue(0);
                
            /*
             * Beginne die Koordinatenliste:
             */
            super.setLabelText("Koordinatenliste erstellen...");
            // The preamble and document info come first, then the page format, the header group,
            // and the content with its table heading; rows follow only after DATA_HEADER.
            pw.println(RTF_HEADER);

            writeDocInfo(pw, "VeränderungsListe");

            // rissPage is 0 here, so page 1 is passed and no page-number restart is written.
            writePageDef(pw, rissPage + 1);

            writePageHeader(pw, "Veränderungen - Liste");

            pw.println(CONTENT_HEADER);
            /*
             * Überschriften:
             */
            pw.println(RISS_TABLE_HEADER);

            pw.println(DATA_HEADER);

            // Starting at Integer.MIN_VALUE means the first listed point with any larger
            // createKooNb() gets a district heading. With that heading comes the first print of
            // RISS_TABLE_DATA_LINE_DEF; without it the point rows would have no twelve-cell grid.
            int nb = Integer.MIN_VALUE;
            boolean error;
            PunktParameter oldPpa, ppa;

            // The sorter reports its progress on the same progress bar before any row is written.
            PunktSorter sorter = new PunktSorter(P, 23);
            sorter.setProgressBar(getProgressBar());

            Vector v = sorter.getSortedVector();
            for (Enumeration e = v.elements(); e.hasMoreElements(); nn++) {
                Punkt p = (Punkt) e.nextElement();
                /*
                 * Nur Punkte berücksichtigen die katastermäßig geändert wurden.
                 */
                if (p.isFortfuehrung()) {
                    // When a Menge is active, points outside it are skipped even if they were
                    // updated.
                    if (db.hasMenge()
                            && !db.MENGE.contains(p)) {
                        continue;
                    }
                    // Register filter. For internal status 0, points with Ps 1 or 2 are kept, and
                    // all others only if they are cadastral elements. For internal status 1 or 2,
                    // only cadastral elements are kept. Any other internal status passes. For
                    // example, internal status 0 with Ps 3 and not a cadastral element is skipped.
                    switch (p.getInternalPs()) {
                        case 0:
                            switch (p.getPs()) {
                                case 1:
                                case 2:
                                    break;
                                default:
                                    if (!p.isKatasterElement()) {
                                        continue;
                                    }
                            }
                            break;
                        case 1:
                        case 2:
                            if (!p.isKatasterElement()) {
                                continue;
                            }
                            break;
                    }
                    /*
                     * Nun sind alle nicht registerwürdigen Punkte rausgefiltert.
                     */
                    error = false;
                    // error becomes true only when old rows are written, the point is not an
                    // INSERT, both parameter sets are PunktParameterALKISExt, and equalsSoe finds
                    // their entries different.
                    if (VeraenderungIOProperties.writeOldPoints()) {
                        if (p.getPst() != KatasterStatus.INSERT) {
                            oldPpa = p.getOldParameter();
                            ppa = p.getParameter();
                            if (oldPpa instanceof PunktParameterALKISExt
                                    && ppa instanceof PunktParameterALKISExt) {
                                error = !((PunktParameterALKISExt) oldPpa).equalsSoe(((PunktParameterALKISExt) ppa).getSoeElements());
                            }
                        }
                    }
                    // A district heading is printed only when createKooNb() exceeds the highest
                    // value seen so far; a smaller number after a larger one gets no heading. The
                    // heading needs the one-cell grid, and the rows written afterwards carry no
                    // grid of their own, so the twelve-cell definition is printed again right
                    // after it.
                    if (p.createKooNb() > nb) {
                        nb = p.createKooNb();
                        pw.println(RISS_TABLE_TEXT_LINE_DEF);
                        // The empty text row gives a blank line above the bold district heading.
                        writeBelegTextLine(pw, "", false);
                        writeBelegTextLine(pw, "Nummerierungsbezirk: 3" + Punkt.createNbAsString(p.createKooNb()), true);
                        pw.println(RISS_TABLE_DATA_LINE_DEF);
                    }

                    // The gray old row is printed before the current row, so each changed point
                    // reads old above new; INSERT points have no old row.
                    if (VeraenderungIOProperties.writeOldPoints()) {
                        if (p.getPst() != KatasterStatus.INSERT) {
                            writeBelegOldPointLine(pw, p, initBemerkung(p, p.getOldParameter()));
                        }
                    }
                    // When a grey old row was written and the ALKIS origin entries are unchanged,
                    // the new row gets an empty remark, because the grey old row above already
                    // carries it. Otherwise the remark is built from the current parameters and
                    // appears on the new row.
                    writeBelegPointLine(pw, p, (error == false
                            && VeraenderungIOProperties.writeOldPoints()
                            && p.getPst() != KatasterStatus.INSERT)
                            ? new StringBuffer()
                            : initBemerkung(p, p.getParameter()));
                    // Difference rows switch to the eleven-cell grid and then back, so the spacer
                    // row and the next point use the twelve-cell layout again.
                    if (VeraenderungIOProperties.writeDiffLines()) {
                        if (p.getPst() != KatasterStatus.INSERT) {
                            pw.println(RISS_TABLE_DIFF_LINE_DEF);
                            writeBelegDiffPointLine(pw, p);
                            pw.println(RISS_TABLE_DATA_LINE_DEF);
                        }
                    }
                    // The spacer row is written for every listed point, INSERTs included, and
                    // relies on the twelve-cell grid still being in force.
                    if (VeraenderungIOProperties.writeVoidLines()) {
                        writeBelegVoidLine(pw);
                    }

                    // Progress is updated only at listed points whose running index is a multiple
                    // of the break. For example, with a break of 50, setProgress(100) is called
                    // only if the point at index 100 is listed.
                    if ((nn % super.getProgressBreak()) == 0) {
                        super.setProgress(nn);
                    }
                }
            }
            /*
             * Dateiabsschluss
             */
            pw.println(END_OF_FILE);
            // END_OF_FILE ends the group opened in RTF_HEADER; closing the writer then flushes and
            // closes the output.
            pw.close();
        } catch (IOException e) {
            throw new IFileOutputException("Schreibfehler beim Erzeugen der Datei: " + outFile.getName());
        }
    }

    /**
     * Writes the page format twice, as an OpenOffice page-descriptor table and as Word section
     * properties. Sizes are in twips, about 567 per cm, so 1134 gives a 2 cm left margin and 567 a
     * 1 cm right margin.
     */
    private void writePageDef(PrintWriter pw, int page) {

	/* 
	 * Seitenformat
	 */

        /*
         * Standard: 21 * 29.7 cm 
         */
        pw.println("{\\*\\SeitenDefinition OpenOffice}");
        pw.println("{\\*\\pgdsctbl"
                + " {\\pgdsc0\\pgdscuse195"
                // Seitenbreite
                + "\\pgwsxn11906"
                // Seitenhoehe
                + "\\pghsxn16838"
                // Abstand zum Seitenrand
                + "\\marglsxn1134"
                + "\\margrsxn567"
                + "\\margtsxn566"
                + "\\margbsxn566"
                + "\\headery0"
                + " \\pgdscnxt0"
                + " Standard;}}");
        pw.println("{\\*\\SeitenDefinition MSWord}");
        // The section's top margin of 2876 twips (about 5.1 cm) is larger than the 566 of the
        // paper margin; the header starts 566 from the top edge within that space. For page > 1,
        // numbering restarts at that page; with page 1, the fragment is empty.
        pw.println("\\paperh16838"
                + "\\paperw11906"
                + "\\margl1134"
                + "\\margr567"
                + "\\margt566"
                + "\\margb566"
                + "\\sectd"
                // kontinuierlich für OpenOffice
                + "\\sbknone"
                + (page > 1 ? "\\pgnrestart\\pgnstarts" + page : "")
                + "\\pgwsxn11906"
                + "\\pghsxn16838"
                + "\\marglsxn1134"
                + "\\margrsxn567"
                + "\\margtsxn2876"
                + "\\margbsxn566"
                + "\\headery566");
    }

    /**
     * Writes the header group: a title line with the current page and total pages, then a
     * three-row table with Gemeinde, Gemarkung, Flur and Flurstück from db, and titles and
     * prefixes from KatasternachweisIOProperties. Null db values give empty cells. Because it
     * reads the gemarkung field, write must build that field before calling it.
     */
    private void writePageHeader(PrintWriter pw, String bezeichnung) {
	/*
	 * Katasterdaten:
	 */
        pw.println("{\\*\\Start SeitenKopf}");
        pw.println("{\\header");
        pw.println("{\\*\\Titelzeile}");
        // The PAGEREF field refers to the LETZTE_SEITE bookmark written by END_OF_FILE; the
        // fldrslt value 1 is only what is shown until a reader updates the fields.
        pw.println("\\pard\\plain \\sb113\\sa113\\s1\\margtsxn2480\\margbsxn170 "
                + "{\\rtlch \\ltrch\\loch\\f0\\fs28\\b "
                + bezeichnung
                + " ( {\\field{\\*\\fldinst PAGE }{\\fldrslt 1}} / "
                + "{\\field{\\*\\fldinst PAGEREF LETZTE_SEITE }{\\fldrslt 1}} )}\\par");
        /*
	     * Erste Kopfzeile
         */
        pw.println("{\\*\\Erste KopfZeile}");
        // Five cells per row: a label, its value, two cells for the titles, and a last cell whose
        // entry is marked with an asterisk that the third row's note explains.
        pw.println("\\trowd\\trql"
                + "\\trkeep"
                + "\\trrh454"
                + "\\trpaddft3"
                + "\\trpaddt57"
                + "\\trpaddfl3"
                + "\\trpaddl57"
                + "\\trpaddfb3"
                + "\\trpaddb57"
                + "\\trpaddfr3"
                + "\\trpaddr57"
                + "\\clbrdrt\\brdrs\\brdrw10\\brdrcf1"
                + "\\clbrdrl\\brdrs\\brdrw10\\brdrcf1"
                + "\\clbrdrb\\brdrs\\brdrw10\\brdrcf1"
                + "\\clvertalc"
                + "\\cellx1020"
                + "\\clbrdrt\\brdrs\\brdrw10\\brdrcf1"
                + "\\clbrdrb\\brdrs\\brdrw10\\brdrcf1"
                + "\\clvertalc"
                + "\\cellx3288"
                + "\\clbrdrt\\brdrs\\brdrw10\\brdrcf1"
                + "\\clbrdrl\\brdrs\\brdrw10\\brdrcf1"
                + "\\clvertalt"
                + "\\cellx5357"
                + "\\clbrdrt\\brdrs\\brdrw10\\brdrcf1"
                + "\\clbrdrl\\brdrs\\brdrw10\\brdrcf1"
                + "\\clvertalt"
                + "\\cellx7426"
                + "\\clbrdrt\\brdrs\\brdrw10\\brdrcf1"
                + "\\clbrdrl\\brdrs\\brdrw10\\brdrcf1"
                + "\\clbrdrb\\brdrs\\brdrw10\\brdrcf1"
                + "\\clbrdrr\\brdrs\\brdrw10\\brdrcf1"
                + "\\clvertalt"
                + "\\cellx10205");
        pw.println("\\trwd"
                + "\\pard\\plain \\widctlpar\\intbl\\adjustright");
        pw.println("\\ql\\fs16 Gemeinde\\cell");
        pw.println("\\ql\\fs20\\b " + (db.gemeinde != null
                ? getRtfString(db.gemeinde)
                : "")
                + "\\cell");
        pw.println("\\qc\\b0 " + getRtfString(KatasternachweisIOProperties.getVermTitle()) + "\\cell");
        pw.println("\\qc\\b0 " + getRtfString(KatasternachweisIOProperties.getAmtTitle()) + "\\cell");
        pw.println("\\ql\\fs16\\b0 Archivblatt*:\\cell");
        pw.println("\\row");

        /*
         * Zweite Kopfzeile
         */
        pw.println("{\\*\\Zweite KopfZeile}");
        pw.println("\\trowd\\trql"
                + "\\trkeep"
                + "\\trrh454"
                + "\\trpaddft3"
                + "\\trpaddt57"
                + "\\trpaddfl3"
                + "\\trpaddl57"
                + "\\trpaddfb3"
                + "\\trpaddb57"
                + "\\trpaddfr3"
                + "\\trpaddr57"
                + "\\clbrdrl\\brdrs\\brdrw10\\brdrcf1"
                + "\\clbrdrb\\brdrs\\brdrw10\\brdrcf1"
                + "\\clvertalc"
                + "\\cellx1020"
                + "\\clbrdrb\\brdrs\\brdrw10\\brdrcf1"
                + "\\clvertalc"
                + "\\cellx3288"
                + "\\clbrdrl\\brdrs\\brdrw10\\brdrcf1"
                + "\\clbrdrb\\brdrs\\brdrw10\\brdrcf1"
                + "\\clvertalt"
                + "\\cellx5357"
                + "\\clbrdrl\\brdrs\\brdrw10\\brdrcf1"
                + "\\clbrdrb\\brdrs\\brdrw10\\brdrcf1"
                + "\\clvertalt"
                + "\\cellx7426"
                + "\\clbrdrl\\brdrs\\brdrw10\\brdrcf1"
                + "\\clbrdrb\\brdrs\\brdrw10\\brdrcf1"
                + "\\clbrdrr\\brdrs\\brdrw10\\brdrcf1"
                + "\\clvertalt"
                + "\\cellx10205");
        pw.println("\\trwd"
                + "\\pard\\plain \\widctlpar\\intbl\\adjustright");
        pw.println("\\ql\\fs16 Gemarkung\\cell");
        // Uses the text built in write; a null field prints an empty bold cell.
        pw.println("\\ql\\fs20\\b " + (gemarkung != null
                ? getRtfString(gemarkung)
                : "")
                + "\\cell");
        // The prefix is added only when the db value is non-null, and is joined before
        // getRtfString is applied; otherwise the cell stays empty.
        pw.println("\\qc\\fs16\\b " + (db.vermStelle != null
                ? getRtfString(KatasternachweisIOProperties.getVermPrefix() + db.vermStelle)
                : "")
                + "\\cell");
        pw.println("\\qc\\fs16\\b " + (db.katasterAmt != null
                ? getRtfString(KatasternachweisIOProperties.getAmtPrefix() + db.katasterAmt)
                : "")
                + "\\cell");
        pw.println("\\ql\\fs16\\b0 Antrags-Nr.*:\\cell");
        pw.println("\\row");

        /*
         * Dritte Kopfzeile
         */
        pw.println("{\\*\\Dritte KopfZeile}");
        // Third row: Flur and Flurstück each share a cell with their label, two empty cells
        // follow, and the last holds the asterisk note. Only the first two cells get a bottom
        // border, and the last two none at all.
        pw.println("\\trowd\\trql"
                + "\\trkeep"
                + "\\trrh454"
                + "\\trpaddft3"
                + "\\trpaddt57"
                + "\\trpaddfl3"
                + "\\trpaddl57"
                + "\\trpaddfb3"
                + "\\trpaddb57"
                + "\\trpaddfr3"
                + "\\trpaddr57"
                + "\\clbrdrl\\brdrs\\brdrw10\\brdrcf1"
                + "\\clbrdrb\\brdrs\\brdrw10\\brdrcf1"
                + "\\clvertalc"
                + "\\cellx1020"
                + "\\clbrdrl\\brdrs\\brdrw10\\brdrcf1"
                + "\\clbrdrb\\brdrs\\brdrw10\\brdrcf1"
                + "\\clvertalc"
                + "\\cellx3288"
                + "\\clbrdrl\\brdrs\\brdrw10\\brdrcf1"
                + "\\clvertalt"
                + "\\cellx5357"
                + "\\clvertalt"
                + "\\cellx7426"
                + "\\clvertalt"
                + "\\cellx10205");
        pw.println("\\trwd"
                + "\\pard\\plain \\widctlpar\\intbl\\adjustright");
        pw.println("{\\fs16 Flur }{\\fs20\\b " + (db.flur != null
                ? getRtfString(db.flur)
                : "")
                + "}\\cell");
        pw.println("{\\fs16 Flurst\\'fcck }{\\fs20\\b " + (db.flurstueck != null
                ? getRtfString(db.flurstueck)
                : "")
                + "}\\cell");
        pw.println("\\cell\\cell");
        pw.println("{\\rtlch \\ltrch\\loch\\f0\\fs12\\lang1031\\i0\\b0 * wird von der Katasterbeh\\'f6rde ausgef\\'fcllt}\\cell");
        pw.println("\\row");

        // An empty paragraph after the table ends the table inside the header before the header
        // group is closed.
        pw.println("\\pard\\plain");
        pw.println("\\par");

        pw.println("}");
        pw.println("{\\*\\Ende SeitenKopf}");

    }

    /**
     * Writes a point's current state in the twelve-cell grid. Values are green for an INSERT and
     * black otherwise; for other statuses, each value that differs from the old parameters is
     * shown red instead. oldPpa is dereferenced only when error is true, because each comparison
     * short-circuits on it. The remark passed in gets a status note appended and fills the last
     * cell.
     */
    private void writeBelegPointLine(PrintWriter pw, Punkt p, StringBuffer bemerkung) {
        /*
         * Punktdaten:
         */
        PunktParameter oldPpa = p.getOldParameter();
        PunktParameter ppa = p.getParameter();
        // error here means only that the current status is not INSERT, so an old state exists to
        // compare against.
        boolean error = ppa.getPst() != KatasterStatus.INSERT;
        String color =
                (ppa.getPst() == KatasterStatus.INSERT
                ? COLOR_GREEN
                : COLOR_BLACK);
        pw.print(ROW_START);
        pw.print(" {\\qc ");
        pw.print(color + getPaString(p) + COLOR_END);
        pw.print(CELL + color + getPnrString(p) + COLOR_END);
        pw.print(CELL);
        // The marker-number cell stays empty when ModVa is 0 or negative; the abbreviation cell
        // after it is always written.
        if (ppa.getModVa() > 0) {
            pw.print((error == true
                    && ppa.getModVa() != oldPpa.getModVa()
                    ? COLOR_RED
                    : color) + ppa.getModVa() + COLOR_END);
        }
        pw.print(CELL + (error == true
                && ppa.getModVa() != oldPpa.getModVa() ? COLOR_RED : color)
                + VermarkungsArt.toKuerzel(ppa.getModVa())
                + COLOR_END);
        pw.print(CELL + (error == true
                && ppa.getModVb() != oldPpa.getModVb() ? COLOR_RED : color)
                + ppa.getOutVb()
                + COLOR_END + CELL);
        // A coordinate change is assumed when dy or dx is non-zero. The exception is internal
        // status 0 with Ps 1 or 2 and isKooDiff() false: for example, dy 0.002, internal 0, Ps 1
        // and isKooDiff false still print black coordinates.
        boolean kooDiff = (p.dy != 0.0 || p.dx != 0.0);
        if (p.isKooDiff() == false && p.getInternalPs() == 0 && (p.getPs() == 1 || p.getPs() == 2)) {
            kooDiff = false;
        }
        pw.print((error == true && kooDiff ? COLOR_RED : color)
                + koo33.format(p.y)
                + COLOR_END + CELL + (error == true && kooDiff ? COLOR_RED : color)
                + koo33.format(p.x)
                + COLOR_END + CELL + (error == true
                && ppa.getModEq() != oldPpa.getModEq() ? COLOR_RED : color)
                + ppa.getOutEq()
                + COLOR_END + CELL);
        // The GST column shows OutLg when ModLg is non-zero, else OutLl; the red check compares
        // the same field that is printed.
        if (ppa.getModLg() != 0) {
            pw.print((error == true && ppa.getModLg() != oldPpa.getModLg()
                    ? COLOR_RED
                    : color)
                    + ppa.getOutLg());
        } else {
            pw.print((error == true && ppa.getModLl() != oldPpa.getModLl()
                    ? COLOR_RED
                    : color)
                    + ppa.getOutLl());
        }
        pw.print(COLOR_END + CELL + (error == true && ppa.getModLz() != oldPpa.getModLz()
                ? COLOR_RED
                : color)
                + getLzString(ppa.getModLz())
                + COLOR_END + CELL + (error == true && ppa.getModLs() != oldPpa.getModLs()
                ? COLOR_RED
                : color)
                + ppa.getOutLs()
                + COLOR_END + "\\cell\\ql ");
        // At most one status note is appended, in this priority: Hilfspunkt when KafPa is 0, else
        // Punkt untergegangen for DELETE, else Neupunkt for INSERT. A \line separates it from any
        // remark text already present.
        if (ppa.getKafPa() == 0) {
            if (bemerkung.length() > 0) {
                bemerkung.append("\\line ");
            }
            bemerkung.append("Hilfspunkt");
        } else if (ppa.getPst() == KatasterStatus.DELETE) {
            if (bemerkung.length() > 0) {
                bemerkung.append("\\line ");
            }
            bemerkung.append("Punkt untergegangen");
        } else if (ppa.getPst() == KatasterStatus.INSERT) {
            if (bemerkung.length() > 0) {
                bemerkung.append("\\line ");
            }
            bemerkung.append("Neupunkt");
        }
        // Unlike the value cells, the remark is not wrapped in a color group.
        pw.print(getRtfString(bemerkung.toString()));
        pw.println("\\cell}\\row");
    }

    /**
     * Writes a point's old state in gray in the same twelve cells, using the old parameter values
     * and the coordinates from getDisplayOriginal(). The remark cell shows the text built by
     * initBemerkung from the old parameters, with no status note added.
     */
    private void writeBelegOldPointLine(PrintWriter pw, Punkt p, StringBuffer bemerkung) {
        /*
         * Punktdaten:
         */
        PunktParameter oldPpa = p.getOldParameter();
        String color = COLOR_GRAY;
        pw.print(ROW_START);
        pw.print(" {\\qc ");
        pw.print(color + getPaString(p) + COLOR_END);
        pw.print(CELL + color + getPnrString(p) + COLOR_END);
        pw.print(CELL);
        if (oldPpa.getModVa() > 0) {
            pw.print(color + oldPpa.getModVa() + COLOR_END);
        }
        pw.print(CELL + color
                + VermarkungsArt.toKuerzel(oldPpa.getModVa())
                + COLOR_END);
        pw.print(CELL + color
                + oldPpa.getOutVb()
                + COLOR_END + CELL);
        // The same getDisplayOriginal() point is used by the difference row, so the printed old
        // coordinates and the differences agree.
        DPoint oldPoint = p.getDisplayOriginal();
        pw.print(color
                + koo33.format(oldPoint.y)
                + COLOR_END + CELL + color
                + koo33.format(oldPoint.x)
                + COLOR_END + CELL + color
                + oldPpa.getOutEq()
                + COLOR_END + CELL);
        if (oldPpa.getModLg() != 0) {
            pw.print(color + oldPpa.getOutLg());
        } else {
            pw.print(color + oldPpa.getOutLl());
        }
        pw.print(COLOR_END + CELL + color
                + getLzString(oldPpa.getModLz())
                + COLOR_END + CELL + color
                + oldPpa.getOutLs()
                + COLOR_END + "\\cell\\ql ");
        pw.print(color
                + getRtfString(bemerkung.toString())
                + COLOR_END);
        pw.println("\\cell}\\row");
    }

    /**
     * Writes dy, dx and the length difference dl between the current coordinates and
     * getDisplayOriginal() in the eleven-cell grid. dl is shown red when it exceeds the limit
     * Lagegenauigkeit.createLl derives from the old KafLg, or when the old Lz is 2.
     */
    private void writeBelegDiffPointLine(PrintWriter pw, Punkt p) {
        /*
         * Koordinatendifferenzen:
         */
        pw.print(ROW_START);
        pw.print(" {\\qc ");
        // Five empty cells cover OA, PNR, the two marker cells and BZA, so dy lands under y.
        pw.print(CELL + CELL + CELL + CELL + CELL);
        DPoint oldPoint = p.getDisplayOriginal();
        double dl = p.getDistance(oldPoint);
        double dy = p.y - oldPoint.y;
        double dx = p.x - oldPoint.x;
        // Example: a dl of 0.004 prints all three values gray; a dl of 0.012 prints dy and dx
        // uncolored, and dl red if 0.012 exceeds the createLl limit.
        if (dl < 0.005) {
            pw.print(COLOR_GRAY
                    + dif33.format(dy)
                    + COLOR_END + CELL + COLOR_GRAY
                    + dif33.format(dx)
                    + COLOR_END + CELL + COLOR_GRAY
                    + dif33.format(dl)
                    + COLOR_END);
        } else {
            pw.print(dif33.format(dy));
            pw.print(CELL + dif33.format(dx));
            pw.print(CELL);
            PunktParameter oldPpa = p.getOldParameter();
            if (dl > Lagegenauigkeit.createLl(oldPpa.getKafLg())
                    || oldPpa.getLz() == 2) {
                pw.print(COLOR_RED + dif33.format(dl) + COLOR_END);
            } else {
                pw.print(dif33.format(dl));
            }
        }
        // The two cell ends close the dl and LZK cells, the next \cell closes KST, and the last
        // closes the empty remark cell, which makes the eleven cells of RISS_TABLE_DIFF_LINE_DEF.
        pw.print(CELL + CELL + "\\cell\\ql ");
        pw.println("\\cell}\\row");
    }

    /**
     * Empty spacer row: ten cell ends plus two \cell ends give the twelve cells of
     * RISS_TABLE_DATA_LINE_DEF, which must be the grid in force.
     */
    private void writeBelegVoidLine(PrintWriter pw) {
        pw.print(ROW_START);
        pw.print(" {\\qc ");
        pw.print(
                CELL
                + CELL
                + CELL
                + CELL
                + CELL
                + CELL
                + CELL
                + CELL
                + CELL
                + CELL
                + "\\cell\\ql ");
        pw.println("\\cell}\\row");
    }

    /**
     * One-cell row for free text, optionally bold; RISS_TABLE_TEXT_LINE_DEF must be printed before
     * it. An empty text gives a blank row.
     */
    private void writeBelegTextLine(PrintWriter pw, String text, boolean bold) {
        pw.print(ROW_START);
        if (bold) {
            pw.print("\\b");
        }
        pw.print(" ");
        pw.print(getRtfString(text));
        pw.println(ROW_END);
    }

    /**
     * Bemerkungen.
     */
    private StringBuffer initBemerkung(Punkt p, PunktParameter ppa) {
        // Builds the origin remark for one parameter set, only when writeEntstehung is enabled,
        // and always returns a new buffer that callers may append to. A PunktParameterALKISExt
        // with entries gives a 7-point (\fs14) list joined by \line, followed by the Hin text.
        // Other parameter types fall back to the point's ENT tag as "ENT:value". A
        // PunktParameterALKISExt without entries yields an empty remark even if an ENT tag exists.
        StringBuffer sb = new StringBuffer();
        if (VeraenderungIOProperties.writeEntstehung()) {
            if (ppa instanceof PunktParameterALKISExt) {
                PunktParameterALKISExt v = (PunktParameterALKISExt) ppa;
                if (v.hasSoe()) {
                    int nn = 0;
                    sb.append("\\fs14");
                    for (Enumeration e = v.getSoeElements(); e.hasMoreElements(); ++nn) {
                        if (nn > 0) {
                            sb.append("\\line ");
                        }
                        sb.append(e.nextElement().toString());
                    }
                    // Hin is added only inside the branch for existing entries, and is preceded by
                    // \line only if at least one entry was written.
                    if (v.hasHin()) {
                        if (nn > 0) {
                            sb.append("\\line ");
                        }
                        sb.append(v.getHin());
                    }
                }
            } else if (p.hasTag("ENT")) {
                sb.append("ENT:");
                sb.append(p.getTag("ENT").getValue());
            }
        }
        return sb;
    }
}
