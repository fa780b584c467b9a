/*
 * Produces an RTF owner list: for each parcel in DataBase.FLST it lists the land register sheets
 * the parcel is booked on, and the owner names and addresses on each sheet, as one bordered
 * six-column table. write() drives the output in a fixed order. First come the document prolog, a
 * running page header with date and page numbers, and a cover page with office address, parcel
 * data and a signature block. Then come the repeating table header and a block of rows per
 * booking. Each body row is started by writeTableHeader from a column-boundary array and must be
 * followed by exactly as many cell paragraphs as that array has entries. Bookings whose sheet is
 * missing from DataBase.BUCH are skipped, and a Gemarkung heading row is inserted whenever the
 * Gemarkung number changes from one booked parcel to the next. Progress and non-fatal problems are
 * reported through inherited methods.
 */
package de.nordania.kafplot.io;

import de.nordania.awt.IException;
import de.nordania.io.IFileOutputException;
import de.nordania.kafplot.Buchungsstelle;
import de.nordania.kafplot.DataBase;
import de.nordania.kafplot.Flurstueck;
import de.nordania.kafplot.Gemarkung;
import de.nordania.kafplot.Grundbuchblatt;
import de.nordania.kafplot.KatasterParameter;
import de.nordania.kafplot.Messung;
import de.nordania.kafplot.Name;
import de.nordania.kafplot.Punkt;
import de.nordania.kafplot.io.rtf.RtfIOConstants;
import de.nordania.text.GeoNumberFormat;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.StringTokenizer;

/**
 * Holds no per-document state besides the date fixed at construction; all content is read from
 * static DataBase fields and the parcel, sheet and name objects reachable from them.
 */
public class BestandbelegWriter extends RtfWriter
{

    /**
     * Formatted once, when the writer is built, with the default locale, and converted with
     * RtfIOConstants.getString; the same text appears in the page header and on the cover page
     * after "Aufgestellt am".
     */
    protected String date = RtfIOConstants.getString((new SimpleDateFormat("dd.MMM. yyyy")).format(new Date()));

    // Spaltengrenzen der einzelnen Tabellenzeilenvarianten
    private static final int[]
        oneRows =
    {
        9900
    },
        zusRows =
    {
        560, 1500, 2600, 3600, 9900
    },
        nameRows =
    {
        560, 1500, 2600, 3600, 6500, 9900
    };

    private static final char OHNE = '\0',
        EIGENE = 'E',
        KATASTER = 'K';

    /**
     * Line breaks only make the generated RTF readable, since RTF readers ignore plain newlines
     * between control words.
     */
    private static final String EOL = "\n";
    /**
     * Opens the outermost {\rtf1 group, which stays open until END_OF_FILE is printed. It declares
     * code page 1252, the font and colour tables, a style sheet with the s15 header style used by
     * writePageHeader, and A4 paper (11906 x 16838 twips) with its margins.
     */
    private static final String RTF_HEADER =
        "{\\rtf1\\ansi\\ansicpg1252\\uc1 \\deff0\\deflang1033\\deflangfe1031" + EOL
        + "{\\fonttbl" + EOL
        + "{\\f0\\froman\\fcharset0\\fprq2{\\*\\panose 02020603050405020304}Times New Roman;}" + EOL
        + "{\\f19\\froman\\fcharset238\\fprq2 Times New Roman CE;}" + EOL
        + "{\\f20\\froman\\fcharset204\\fprq2 Times New Roman Cyr;}" + EOL
        + "{\\f22\\froman\\fcharset161\\fprq2 Times New Roman Greek;}" + EOL
        + "{\\f23\\froman\\fcharset162\\fprq2 Times New Roman Tur;}" + EOL
        + "{\\f24\\froman\\fcharset186\\fprq2 Times New Roman Baltic;}" + EOL
        + "}" + EOL
        + "{\\colortbl;" + EOL
        + "\\red0\\green0\\blue0;" + EOL
        + "\\red0\\green0\\blue255;" + EOL
        + "\\red0\\green255\\blue255;" + EOL
        + "\\red0\\green255\\blue0;" + EOL
        + "\\red255\\green0\\blue255;" + EOL
        + "\\red255\\green0\\blue0;" + EOL
        + "\\red255\\green255\\blue0;" + EOL
        + "\\red255\\green255\\blue255;" + EOL
        + "\\red0\\green0\\blue128;" + EOL
        + "\\red0\\green128\\blue128;" + EOL
        + "\\red0\\green128\\blue0;" + EOL
        + "\\red128\\green0\\blue128;" + EOL
        + "\\red128\\green0\\blue0;" + EOL
        + "\\red128\\green128\\blue0;" + EOL
        + "\\red128\\green128\\blue128;" + EOL
        + "\\red192\\green192\\blue192;" + EOL
        + "}" + EOL
        + "{\\stylesheet{\\widctlpar\\adjustright \\lang1031\\cgrid \\snext0 Normal;}{\\*\\cs10 \\additive Default Paragraph Font;}" + EOL
        + "{\\s15\\widctlpar\\tqc\\tx4536\\tqr\\tx9072\\adjustright \\lang1031\\cgrid \\sbasedon0 \\snext15 header;}" + EOL
        + "{\\s16\\widctlpar\\tqc\\tx4536\\tqr\\tx9072\\adjustright \\lang1031\\cgrid \\sbasedon0 \\snext16 footer;}" + EOL
        + "}" + EOL
        + "{\\info" + EOL
        + "{\\title Berechnung}{\\author KafPlot}" + EOL
        + "{\\version2}{\\edmins0}{\\nofpages2}{\\nofwords98}{\\nofchars561}{\\*\\company  }" + EOL
        + "{\\nofcharsws688}{\\vern113}" + EOL
        + "}" + EOL
        + "\\paperw11906\\paperh16838\\margl1418\\margr567\\margt1418\\margb1134 \\deftab708\\widowctrl\\ftnbj\\aenddoc\\hyphhotz425\\noxlattoyen\\expshrtn\\noultrlspc\\dntblnsbdb\\nospaceforul\\hyphcaps0\\formshade\\viewkind1\\viewscale100\\pgbrdrhead\\pgbrdrfoot \\fet0\\sectd" + EOL
        + "\\linex0\\headery709\\footery709\\colsx708\\endnhere\\sectlinegrid360\\sectdefaultcl";

    /**
     * List-numbering defaults for outline levels 1 to 9, printed at the start of the cover page
     * before the address block.
     */
    private static final String FIRST_PAGE_HEADER =
        "{\\*\\pnseclvl1\\pnucrm\\pnstart1\\pnindent720\\pnhang{\\pntxta .}}" + EOL
        + "{\\*\\pnseclvl2\\pnucltr\\pnstart1\\pnindent720\\pnhang{\\pntxta .}}" + EOL
        + "{\\*\\pnseclvl3\\pndec\\pnstart1\\pnindent720\\pnhang{\\pntxta .}}" + EOL
        + "{\\*\\pnseclvl4\\pnlcltr\\pnstart1\\pnindent720\\pnhang{\\pntxta )}}" + EOL
        + "{\\*\\pnseclvl5\\pndec\\pnstart1\\pnindent720\\pnhang{\\pntxtb (}{\\pntxta )}}" + EOL
        + "{\\*\\pnseclvl6\\pnlcltr\\pnstart1\\pnindent720\\pnhang{\\pntxtb (}{\\pntxta )}}" + EOL
        + "{\\*\\pnseclvl7\\pnlcrm\\pnstart1\\pnindent720\\pnhang{\\pntxtb (}{\\pntxta )}}" + EOL
        + "{\\*\\pnseclvl8\\pnlcltr\\pnstart1\\pnindent720\\pnhang{\\pntxtb (}{\\pntxta )}}" + EOL
        + "{\\*\\pnseclvl9\\pnlcrm\\pnstart1\\pnindent720\\pnhang{\\pntxtb (}{\\pntxta )}}";

    /**
     * Two rows marked \trhdr, so RTF readers repeat them at the top of every page: the six column
     * titles, whose \cellx boundaries equal nameRows, then an empty full-width spacer row.
     * Changing a column width here requires the same change in nameRows and zusRows, or titles and
     * data drift apart.
     */
    private static final String TABLE_HEADER =
        "\\trowd \\trkeep\\trhdr\\trbrdrt\\brdrs\\brdrw10 \\trbrdrl\\brdrs\\brdrw10 \\trbrdrb\\brdrs\\brdrw10 \\trbrdrr\\brdrs\\brdrw10 \\trbrdrh\\brdrs\\brdrw10 \\trbrdrv\\brdrs\\brdrw10" + EOL
        + "\\trpaddl57\\trpaddr57\\trpaddfl3\\trpaddft3\\trpaddfb3\\trpaddfr3" + EOL
        + "\\clvertalc\\clbrdrt\\brdrs\\brdrw10 \\clbrdrl\\brdrs\\brdrw10 \\clbrdrb\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb" + EOL
        + "\\cellx560\\clvertalc"
        + "\\clbrdrt\\brdrs\\brdrw10 \\clbrdrl\\brdrs\\brdrw10 \\clbrdrb\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb" + EOL
        + "\\cellx1500\\clvertalc"
        + "\\clbrdrt\\brdrs\\brdrw10 \\clbrdrl\\brdrs\\brdrw10 \\clbrdrb\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb" + EOL
        + "\\cellx2600\\clvmgf\\clvertalc"
        + "\\clbrdrt\\brdrs\\brdrw10 \\clbrdrl\\brdrs\\brdrw10 \\clbrdrb\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb" + EOL
        + "\\cellx3600\\clvmgf\\clvertalc"
        + "\\clbrdrt\\brdrs\\brdrw10 \\clbrdrl\\brdrs\\brdrw10 \\clbrdrb\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb" + EOL
        + "\\cellx6500\\clvmgf\\clvertalc"
        + "\\clbrdrt\\brdrs\\brdrw10 \\clbrdrl\\brdrs\\brdrw10 \\clbrdrb\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb" + EOL
        + "\\cellx9900" + EOL
        + "\\pard\\plain \\qc\\widctlpar\\intbl\\adjustright \\lang1031\\cgrid {\\fs16 Flur\\cell Flurst\\'fcck\\cell Fl\\'e4che [m\\'b2]\\cell Bestandsblatt\\cell Eigent\\'fcmer\\cell Adresse\\cell }" + EOL
        + "\\pard \\widctlpar\\intbl\\adjustright {\\row }" + EOL
        + "\\trowd \\trhdr\\trbrdrt\\brdrs\\brdrw10 \\trbrdrl\\brdrs\\brdrw10 \\trbrdrb\\brdrs\\brdrw10 \\trbrdrr\\brdrs\\brdrw10 \\trbrdrh\\brdrs\\brdrw10 \\trbrdrv\\brdrs\\brdrw10 \\clvertalc\\clbrdrt\\brdrs\\brdrw10 \\cltxlrtb" + EOL
        + "\\cellx9900" + EOL
        + "\\pard \\qc\\widctlpar\\intbl\\adjustright {\\fs20 \\cell }" + EOL
        + "\\pard \\widctlpar\\intbl\\adjustright {\\fs20 \\row }";

    /**
     * Starts every body row definition (\trowd) with outer and inner borders and cell padding;
     * writeTableHeader appends the \cellx cell definitions after it.
     */
    private static final String ROW_HEADER =
        "\\trowd \\trbrdrt\\brdrs\\brdrw10 \\trbrdrl\\brdrs\\brdrw10 \\trbrdrb\\brdrs\\brdrw10 \\trbrdrr\\brdrs\\brdrw10 \\trbrdrh\\brdrs\\brdrw10 \\trbrdrv\\brdrs\\brdrw10 \\clvertalc\\cltxlrtb\\trpaddl57\\trpaddr57\\trpaddfl3\\trpaddft3\\trpaddfb3\\trpaddfr3";

    private static final String ROW_FEATER =
        "\\pard \\widctlpar\\intbl\\adjustright {\\fs20 \\row }";

    private static final String
        RH = "\\pard \\nowidctlpar\\widctlpar\\intbl\\adjustright ",
        RF = "{\\row }",
        CELL = "\\cell";

    /**
     * A paragraph without \intbl, which ends the table so that the closing brace follows an
     * ordinary paragraph.
     */
    private static final String TABLE_FEATER =
        "\\pard \\widctlpar\\adjustright {\\fs20 \\par }";

    /**
     * Closes the {\rtf1 group opened by RTF_HEADER, so it must be the last thing printed.
     */
    private static final String END_OF_FILE = "}";

    /**
     * Only hands file and database to the base class; nothing is written until write() is called.
     */
    public BestandbelegWriter(File outFile, DataBase db)
    {
        super(outFile, db);
    }

    private double searchMessStrecke(Punkt p1, Punkt p2, Enumeration e)
    {
        Messung buffer;
        while (e.hasMoreElements())
        {
            buffer = ((Messung)e.nextElement());
            switch (buffer.getMessungsArt(true))
            {
                case Messung.STRECKE :
                case Messung.BOGENSCHLAG :
                {
                    if ((buffer.ps == p1 && buffer.pz == p2)
                        || (buffer.pz == p1 && buffer.ps == p2))
                        return buffer.l1;
                    break;
                }
                case Messung.STREBE :
                {
                    if ((buffer.ps == p1 && buffer.pz == p2)
                        || (buffer.pz == p1 && buffer.ps == p2))
                        return buffer.l2;
                }
            }// end switch
        } // end while
        return 0;
    }

    /**
     * Writes the whole document in one pass over DataBase.FLST and nested passes over each
     * parcel's bookings and each sheet's names, so row order follows the enumeration order of
     * those collections.
     */
    @Override
    public void write() throws IFileOutputException
    {
        PrintWriter out = null;
        try
        {
            // Opens outFile through the base class; this and checkDatVars run before any output.
            out = createWriter();
            int i = 0;

            /* Basis Fortschrittsbalken auf den neuen Zustand einstellen */
            setEndValue(DataBase.FLST.size());
            setProgressBreak();

            /* Text des Fortschrittsbalkens setzen */
            setValue(0L);
            setLabelText("Liste erstellen...");
            /*
            * Sicherstellen, dass alle DB Variablen gesetzt sind
            */
            checkDatVars();

            // The order matters: the prolog opens the document group, the {\header group must
            // precede body text, and writeStartPage ends with a page break so the owner table
            // starts on a fresh page.
            out.println(RTF_HEADER);
            writePageHeader(out);
            writeStartPage(out);

            // Inhalt der Tabelle

            out.println(TABLE_HEADER);

            Flurstueck flurstueck;
            Grundbuchblatt buch;
            Buchungsstelle bstelle;

            Name name;

            // 0 acts as "no Gemarkung yet", so the first booked parcel with a nonzero number
            // triggers a heading; a parcel whose number is 0 never gets one.
            int gemNr = 0;
            Gemarkung gemarkung = null;
            String gemarkungName = null;

            Enumeration e1, e2, e3;
            // Headings appear only when the number changes between consecutive booked parcels, so
            // if parcels of one Gemarkung are not adjacent in FLST the heading is written again
            // each time they recur.
            e1 = DataBase.FLST.elements();

            while (e1.hasMoreElements())
            {
                flurstueck = (Flurstueck)e1.nextElement();

                // Flur, Flurstueck und Flaeche nur in der ersten Zeile des Flurstuecks
                boolean newFlurstueck = true;

                e2 = flurstueck.buchungen();
                while (e2.hasMoreElements())
                {
                    bstelle = (Buchungsstelle)e2.nextElement();

                    // Sheets are found by name; a booking without a sheet produces no rows at all,
                    // no heading and no separator, and leaves gemNr unchanged.
                    buch = (Grundbuchblatt)DataBase.BUCH.get(bstelle.getGrundbuchblattName());
                    if (buch == null)
                        continue;

                    // neue Gemarkung
                    if (gemNr != flurstueck.getGemarkung())
                    {
                        // gemarkungName is reset first so a name from the previous Gemarkung can
                        // never leak into the new heading.
                        gemNr = flurstueck.getGemarkung();
                        gemarkungName = null;
                        gemarkung = Gemarkung.getGemarkung(gemNr);
                        if (gemarkung != null)
                            gemarkungName = gemarkung.getName();
                        if (gemarkungName == null)
                        {
                            // The problem is collected rather than thrown, so the export
                            // continues. For example, an unknown number 1234 records a message
                            // naming 1234, and the heading falls back to DataBase.gemarkung or to
                            // an empty name.
                            addException(
                                new IException("keine Gemarkungsname für die Gemarkung: " + GeoNumberFormat.nr.format(gemNr).toString() + " gefunden.",
                                    "Überprüfen Sie die Einstellungen in der Konfigurationsdatei: \"gemarkungen.properties\"."));
                            if (DataBase.gemarkung != null)
                                gemarkungName = DataBase.gemarkung;
                            else
                                gemarkungName = "";
                        }
                        // Bold one-cell row "Gemarkung: <name>" ahead of the first booking of the
                        // new Gemarkung.
                        writeSingleRow(out, "Gemarkung: " + gemarkungName);
                    } // Gemarkungsname ermittelt

                    // alle Namen des Grundbuchblatts durchgehen
                    boolean newBlatt = true;

                    e3 = buch.elements();
                    while (e3.hasMoreElements())
                    {
                        name = (Name)e3.nextElement();
                        // Each owner gets one six-column row; the flags blank the parcel columns
                        // after the parcel's first row and the sheet column after the sheet's
                        // first row.
                        writeName(out, flurstueck, buch, name, newFlurstueck, newBlatt);
                        // Flags are cleared only when a name row is written, so a sheet with no
                        // names leaves newFlurstueck true and the parcel data moves to the next
                        // booking's first row.
                        newFlurstueck = newBlatt = false;
                    }

                    if (buch.hasZusatz())
                    {
                        // Supplementary text is split at ";" into one row per token;
                        // StringTokenizer drops empty tokens, so "A;;B" gives the two rows A and
                        // B.
                        StringTokenizer split = new StringTokenizer(buch.getZusatz(), ";");
                        while (split.hasMoreTokens())
                        {
                            writeZus(out, split.nextToken());
                        }
                    }

                    // Empty one-cell row separating this booking from the next.
                    writeSingleRow(out);
                }

                // i is post-incremented, so with a break of 10 the bar is updated after the 1st,
                // 11th and 21st parcels with the values 1, 11 and 21.
                if (i++ % getProgressBreak() == 0)
                {
                    setProgress(i);
                }
            } // until flurstueck enumeration
            // Inhalt der Tabelle

            out.println(TABLE_FEATER);
            out.println(END_OF_FILE);
            out.close();
        }
        catch (IOException e)
        {
            // PrintWriter methods never throw IOException, so it can only come from the calls
            // outside them; it is rethrown naming the output file.
            throw new IFileOutputException("Schreibfehler beim Erzeugen der Datei: " + outFile.getName());
        }
    }

    /**
     * Writes one supplement line as a five-cell row: four empty cells under Flur, Flurstück,
     * Fläche and Bestandsblatt, then one cell that spans the name and address columns (3600 to
     * 9900 twips).
     */
    private void writeZus(PrintWriter out, String buchungsblatt)
    {
        writeTableHeader(out, zusRows);

        // The cells across these printlns must add up to the five boundaries in zusRows; here two
        // centred, then two right-aligned empty cells.
        out.println("\\pard \\qc\\widctlpar\\intbl\\adjustright {\\fs20 \\cell \\cell }");
        out.println("\\pard \\qr\\widctlpar\\intbl\\adjustright {\\fs20 \\cell \\cell }");

        out.println("\\pard \\ql\\widctlpar\\intbl\\adjustright {\\fs20 "
            + RtfIOConstants.getString(buchungsblatt)
            + " \\cell }");

        out.println("\\pard \\widctlpar\\intbl\\adjustright {\\fs20 \\row }");
    }

    /**
     * Writes one owner row with six cells matching nameRows. Example: a parcel booked on sheet A
     * with two owners and sheet B with one gives [Flur, Nr, Fläche, A, owner1], [-, -, -, -,
     * owner2], then after the separator [-, -, -, B, owner3].
     */
    private void writeName(PrintWriter out, Flurstueck flst, Grundbuchblatt buch, Name name, boolean newFlurstueck, boolean newBuch)
    {
        writeTableHeader(out, nameRows);
        StringBuffer buffer = new StringBuffer(256);

        buffer.append("\\pard \\qc\\widctlpar\\intbl\\adjustright {\\fs20 ");
        // getFlur and toMiniString are appended without RtfIOConstants.getString, unlike the name
        // and address texts.
        if (newFlurstueck)
            buffer.append(flst.getFlur());
        buffer.append("\\cell ");
        if (newFlurstueck)
            buffer.append(flst.toMiniString());
        buffer.append("\\cell }");
        // The first println carries two cells (Flur and Flurstück), the second two (Fläche and
        // Bestandsblatt), the third two (name and address): six in total.
        out.println(buffer);

        buffer = new StringBuffer(256);

        // Flaeche
        buffer.append("\\pard \\qr\\widctlpar\\intbl\\adjustright {\\fs20 ");
        if (newFlurstueck)
            buffer.append(flst.getBuchFlaecheAsString());
        buffer.append("\\cell }");

        // Grundbuchblatt
        buffer.append("\\pard \\qc\\widctlpar\\intbl\\adjustright {\\fs20 ");
        if (newBuch)
            buffer.append(buch.getBlattAsString());
        buffer.append("\\cell }");

        out.println(buffer);

        buffer = new StringBuffer(256);

        // Name
        buffer.append("\\pard \\ql\\widctlpar\\intbl\\adjustright {\\fs20 ");
        // A null name still produces a complete row, with empty name and address cells.
        if (name != null)
        {
            // The name is bold; birth name and birth date each start a new line within the same
            // cell.
            if (name.hasName())
            {
                buffer.append("{\\b ");
                buffer.append(RtfIOConstants.getString(name.getName()));
                buffer.append("}");
            }
            if (name.hasGeburtName())
            {
                buffer.append("\\line ");
                buffer.append(RtfIOConstants.getString(name.getGeburtName()));
            }
            if (name.hasGeburtDatum())
            {
                buffer.append("\\line ");
                buffer.append(RtfIOConstants.getString(name.getGeburtDatum()));
            }
        }
        buffer.append("\\cell ");

        // Adresse
        if (name != null)
        {
            // Address is laid out as at most two lines: street, PLZ of the PO box and PO box on
            // the first, separated by spaces; postcode, place and country on the second. newLine
            // marks that the first line holds something, so a line break is still owed before the
            // second.
            boolean newLine = false;
            boolean somethingFound = false;

            if (name.hasAdresse())
            {
                buffer.append(RtfIOConstants.getString(name.getAdresse()));
                somethingFound = true;
                newLine = true;
            }
            if (name.hasPlzPf())
            {
                if (somethingFound)
                    buffer.append(" ");
                buffer.append(RtfIOConstants.getString(name.getPlzPfAsString()));
                somethingFound = true;
                newLine = true;
            }
            if (name.hasPostfach())
            {
                if (somethingFound)
                    buffer.append(" ");
                buffer.append(RtfIOConstants.getString(name.getPostfachAsString()));
                newLine = true;
                somethingFound = true;
            }
            somethingFound = false;
            if (name.hasPostleitzahl())
            {
                // Whichever of postcode, place or country comes first takes the owed line break
                // and clears newLine, so the break is written at most once.
                if (newLine)
                {
                    buffer.append("\\line ");
                    newLine = false;
                }
                buffer.append(RtfIOConstants.getString(name.getPostleitzahlAsString()));
                somethingFound = true;
            }
            // Without an owed break, a space separates the place from a preceding postcode; with
            // no first line and no postcode the place starts the cell directly.
            if (name.hasOrt())
            {
                if (newLine)
                {
                    buffer.append("\\line ");
                    newLine = false;
                }
                else if (somethingFound)
                    buffer.append(" ");
                buffer.append(RtfIOConstants.getString(name.getOrt()));
                somethingFound = true;
            }
            // Same rule as for the place: owed break first, otherwise a space after anything
            // already on the second line.
            if (name.hasLand())
            {
                if (newLine)
                {
                    buffer.append("\\line ");
                    newLine = false;
                }
                else if (somethingFound)
                    buffer.append(" ");
                buffer.append(RtfIOConstants.getString(name.getLandAsString()));
                somethingFound = true;
            }
        }
        buffer.append("\\cell }");

        out.println(buffer);

        // Ends the row; the row definition from writeTableHeader applies to the cells just
        // written.
        out.println("\\pard \\widctlpar\\intbl\\adjustright {\\fs20 \\row }");
    }

    /**
     * Writes the {\header group that RTF readers print on every page: a three-cell row with title,
     * date and page "x/y", then a full-width row with the surveying office, then an empty
     * paragraph in header style s15.
     */
    private void writePageHeader(PrintWriter out)
    {
        out.println("{\\header");
        out.println(
            "\\trowd \\trgaph70\\trbrdrt\\brdrs\\brdrw10 \\trbrdrl\\brdrs\\brdrw10 \\trbrdrb\\brdrs\\brdrw10 \\trbrdrr\\brdrs\\brdrw10 \\trbrdrh\\brdrs\\brdrw10 \\trbrdrv\\brdrs\\brdrw10");
        out.println(
            "\\clvertalc\\clbrdrt\\brdrs\\brdrw10 \\clbrdrl\\brdrs\\brdrw10 \\clbrdrb\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb");
        out.println(
            "\\cellx2962\\clvertalc\\clbrdrt\\brdrs\\brdrw10 \\clbrdrl\\brdrs\\brdrw10 \\clbrdrb\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb");
        out.println(
            "\\cellx6033\\clvertalc\\clbrdrt\\brdrs\\brdrw10 \\clbrdrl\\brdrs\\brdrw10 \\clbrdrb\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb");
        out.println(
            "\\cellx9900");
        out.print(
            "\\pard\\plain \\widctlpar\\intbl\\adjustright \\lang1031\\cgrid {\\fs20 Liste Eigent\\'fcmer\\cell Datum: ");
        // date is already converted by getString at construction, so it is printed as is.
        out.print(date);
        out.println("\\cell Seite: }");
        // PAGE and NUMPAGES are fields; the "1" in \fldrslt is only the cached result shown until
        // the reader updates the fields.
        out.println("{\\field{\\*\\fldinst {\\fs20 PAGE  \\\\* ARABIC  \\\\* MERGEFORMAT }}{\\fldrslt {\\fs20\\lang1024 1}}}{\\fs20 /}");
        out.println("{\\field{\\*\\fldinst {\\fs20 NUMPAGES  \\\\* ARABIC  \\\\* MERGEFORMAT }}{\\fldrslt {\\fs20\\lang1024 1}}}{\\fs20 \\cell }");
        out.println("\\pard \\widctlpar\\intbl\\adjustright {\\fs20 \\row }");
        out.println(
            "\\trowd \\trgaph70\\trbrdrt\\brdrs\\brdrw10 \\trbrdrl\\brdrs\\brdrw10 \\trbrdrb\\brdrs\\brdrw10 \\trbrdrr\\brdrs\\brdrw10 \\trbrdrh\\brdrs\\brdrw10 \\trbrdrv\\brdrs\\brdrw10");
        out.println(
            "\\clvertalc\\clbrdrt\\brdrs\\brdrw10 \\clbrdrl\\brdrs\\brdrw10 \\clbrdrb\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb");
        out.println(
            "\\cellx9900");
        out.print(
            "\\pard \\widctlpar\\intbl\\adjustright {\\fs20 ");
        // A null office leaves the cell empty, but the row is still written so the header keeps
        // its shape.
        if (DataBase.vermStelle != null)
            out.println(RtfIOConstants.getString(DataBase.vermStelle));
        out.println("\\cell }");
        out.println("\\pard \\widctlpar\\intbl\\adjustright {\\fs20 \\row }");
        // A header ending in a table needs a trailing ordinary paragraph, hence this empty one.
        out.println("\\pard\\plain \\s15\\widctlpar\\tqc\\tx4536\\tqr\\tx9072\\adjustright \\lang1031\\cgrid {\\par }");
        out.println("}");
    }

    /**
     * Writes the cover page: numbering defaults, office address, a two-column block with
     * Katasteramt, Gemarkung, Flur and Flurstück, the title, and a signature block, ending with a
     * page break.
     */
    private void writeStartPage(PrintWriter out)
    {

        out.println(FIRST_PAGE_HEADER);
        //  Anschrift

        out.print("\\pard\\plain \\nowidctlpar\\widctlpar\\adjustright \\lang1031\\cgrid {");
        if (DataBase.vermStelle != null)
            out.println(RtfIOConstants.getString(DataBase.vermStelle));
        // Each address line ends with \par even when its value is null, so the block always takes
        // four lines.
        out.print("\\par ");
        if (DataBase.adresse_1 != null)
            out.println(RtfIOConstants.getString(DataBase.adresse_1));
        out.print("\\par ");
        if (DataBase.adresse_2 != null)
            out.println(RtfIOConstants.getString(DataBase.adresse_2));
        out.print("\\par ");
        if (DataBase.adresse_3 != null)
            out.println(RtfIOConstants.getString(DataBase.adresse_3));
        out.println("{\\par }");
        out.println("\\pard \\sb240\\sa240\\nowidctlpar\\widctlpar\\adjustright {\\par }");

        //  Impressum
        out.println(
            "\\trowd \\trgaph70\\trleft-108\\trbrdrt\\brdrs\\brdrw10 \\trbrdrb\\brdrs\\brdrw10 "
                + "\\clvertalt\\clbrdrt\\brdrs\\brdrw10 \\cltxlrtb \\cellx2880\\clvertalt\\clbrdrt"
                + "\\brdrs\\brdrw10 \\cltxlrtb \\cellx9104");
        // Empty first row whose top border forms a rule above the label/value rows.
        out.println("\\pard \\nowidctlpar\\widctlpar\\intbl\\adjustright {\\cell \\cell }");
        out.println("\\pard \\nowidctlpar\\widctlpar\\intbl\\adjustright {\\row }");
        // Label cells end at 2880 twips and value cells at 9104; the following rows reuse this
        // definition.
        out.println(
            "\\trowd \\trgaph70\\trleft-108\\trbrdrt\\brdrs\\brdrw10 \\trbrdrb\\brdrs\\brdrw10 "
                + "\\clvertalt\\cltxlrtb \\cellx2880\\clvertalt\\cltxlrtb \\cellx9104");
        out.print("\\pard \\nowidctlpar\\widctlpar\\intbl\\adjustright {Katasteramt:\\cell ");
        if (DataBase.katasterAmt != null)
            out.print(RtfIOConstants.getString(DataBase.katasterAmt));
        out.println("\\cell }");
        out.println("\\pard \\nowidctlpar\\widctlpar\\intbl\\adjustright {\\row }");
        out.print("\\pard \\nowidctlpar\\widctlpar\\intbl\\adjustright {Gemarkung:\\cell ");
        if (DataBase.gemarkung != null)
        {
            out.print(RtfIOConstants.getString(DataBase.gemarkung));
            // The Gemarkung number is looked up from DataBase.gemeinde and the name and appended
            // in parentheses, e.g. "Musterdorf (1234)"; nothing is added if no match is found.
            Gemarkung ged = Gemarkung.getGemarkung(DataBase.gemeinde, DataBase.gemarkung);
            if (ged != null)
                out.print(" (" + ged.getNummer() + ")");
        }
        out.println("\\cell }");
        out.println("\\pard \\nowidctlpar\\widctlpar\\intbl\\adjustright {\\row }");
        out.print("\\pard \\nowidctlpar\\widctlpar\\intbl\\adjustright {Flur:\\cell ");
        // The Flur value is printed raw, without RtfIOConstants.getString.
        if (DataBase.flur != null)
            out.print(DataBase.flur);
        out.println("\\cell }");
        out.println("\\pard \\nowidctlpar\\widctlpar\\intbl\\adjustright {\\row }");
        out.print("\\pard \\nowidctlpar\\widctlpar\\intbl\\adjustright {Flurst\\'fcck");
        // A comma after the first character makes the label plural, e.g. "12, 13" gives
        // "Flurstücke:"; a comma at position 0 leaves it singular.
        if (DataBase.flurstueck != null)
        {
            if (DataBase.flurstueck.indexOf(",") > 0)
                out.print("e");
        }
        out.print(":");
        out.print("\\cell ");
        if (DataBase.flurstueck != null)
            out.print(RtfIOConstants.getString(DataBase.flurstueck));
        out.println("\\cell }");
        out.println("\\pard \\nowidctlpar\\widctlpar\\intbl\\adjustright {\\row }");
        out.println("\\pard \\nowidctlpar\\widctlpar\\intbl\\adjustright {\\cell \\cell }");
        out.println("\\pard \\nowidctlpar\\widctlpar\\intbl\\adjustright {\\row }");
        // Title row with a minimum height of 1360 twips and rules above and below.
        out.println(
            "\\trowd \\trgaph70\\trrh1360\\trleft-108\\trbrdrt\\brdrs\\brdrw10 \\trbrdrb\\brdrs\\brdrw10 "
                + "\\clvertalc\\clbrdrt\\brdrs\\brdrw10 \\clbrdrb\\brdrs\\brdrw10 \\cltxlrtb \\cellx9104");
        out.println("\\pard \\qc\\nowidctlpar\\widctlpar\\intbl\\adjustright {\\b\\fs36 Liste der Eigent\\'fcmer\\cell }");
        out.println("\\pard \\nowidctlpar\\widctlpar\\intbl\\adjustright {\\row }");
        out.println("\\pard \\sb240\\sa240\\nowidctlpar\\widctlpar\\adjustright {\\par }");

        //  Aufstellungsinformationen
        out.println(
            "\\trowd \\trgaph70\\trleft1800 \\clvertalt\\cltxlrtb \\cellx4140\\clvertalt"
                + "\\clbrdrb\\brdrdash\\brdrw10 \\cltxlrtb \\cellx6480");
        // Cover-page date line, centred in a 1800-twip indented table.
        out.println("\\pard \\nowidctlpar\\qc\\widctlpar\\intbl\\adjustright {Aufgestellt am:\\cell "
            + date
            + "\\cell }");
        out.println("\\pard \\nowidctlpar\\widctlpar\\intbl\\adjustright {\\row }");
        // 1080-twip tall row whose dashed bottom border is the signature line.
        out.println(
            "\\trowd \\trgaph70\\trrh1080\\trleft1800 \\clvertalb\\clbrdrb"
                + "\\brdrdash\\brdrw20 \\cltxlrtb \\cellx6480");
        out.println("\\pard \\nowidctlpar\\widctlpar\\intbl\\adjustright {\\cell }");
        out.println("\\pard \\nowidctlpar\\widctlpar\\intbl\\adjustright {\\row }");
        out.println(
            "\\trowd \\trgaph70\\trleft1800 "
                + "\\clvertalt\\clbrdrt \\brdrdash\\brdrw20 \\cltxlrtb \\cellx6480");
        // Caption under the signature line.
        out.println("\\pard \\qc\\nowidctlpar\\widctlpar\\intbl\\adjustright {\\fs18 (Unterschrift)\\cell }");
        out.println("\\pard \\nowidctlpar\\widctlpar\\intbl\\adjustright {\\row }");
        out.println(
            "\\trowd \\trgaph70\\trleft1800 \\clvertalt\\cltxlrtb "
                + "\\cellx4140\\clvertalt\\cltxlrtb \\cellx6480");
        out.println("\\pard \\nowidctlpar\\widctlpar\\intbl\\adjustright {\\cell \\cell }");
        out.println("\\pard \\nowidctlpar\\widctlpar\\intbl\\adjustright {\\row }");

        // \page moves the owner table to the next page; the two closing braces end this
        // paragraph's group and the group opened before the address block.
        out.println("\\pard \\nowidctlpar\\widctlpar\\adjustright {\\par \\page\\par }}");
    }

    /**
     * Empty one-cell row used as separator between bookings.
     */
    private void writeSingleRow(PrintWriter out)
    {
        writeSingleRow(out, null);
    }

    /**
     * One full-width cell; non-null content is converted with getString and printed in bold.
     */
    private void writeSingleRow(PrintWriter out, String content)
    {
        writeTableHeader(out, oneRows);

        StringBuffer buffer = new StringBuffer(256);
        buffer.append("\\pard \\ql\\widctlpar\\intbl\\adjustright {\\fs20\\b ");
        if (content != null)
            buffer.append(RtfIOConstants.getString(content));
        buffer.append("\\cell }");
        out.println(buffer);

        out.println("\\pard \\widctlpar\\intbl\\adjustright {\\fs20 \\row }");
    }

    private double createGrenzwert(double streckenLaenge, char art)
    {
        if (art == KATASTER)
            return KatasterParameter.getKatasterStreckengenauigkeit(streckenLaenge);
        else
            return KatasterParameter.getEigeneStreckengenauigkeit(streckenLaenge);
    }

    /**
     * Starts a row definition and adds one top-aligned cell per boundary, each boundary being the
     * cell's right edge in twips; callers must then print exactly rows.length \cell marks before
     * \row.
     */
    private void writeTableHeader(PrintWriter out, int[] rows)
    {
        out.println(ROW_HEADER);
        for (int i = 0; i < rows.length; i++)
        {
            StringBuffer buffer = new StringBuffer(40);
            buffer.append("\\clvertalt\\cltxlrtb");
            buffer.append("\\cellx");
            buffer.append(rows[i]);
            out.println(buffer);
        }
    }
}
