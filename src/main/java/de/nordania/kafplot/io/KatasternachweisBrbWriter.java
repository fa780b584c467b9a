/*
 * Writes two RTF reports from the DataBase in one write() call. The first file is the Riss list:
 * the continued points with generated remarks, then optional tables of boundary and building
 * lengths. The second file is the identity list, which compares target and actual values for
 * orthogonal lines, distances, transformations and coordinates. Both files start from the same
 * constant RTF templates and the same head table, then emit rows whose cell count must match the
 * last row layout defined: seven cells in the Riss list and ten in the identity list. The identity
 * row writers share the inherited block field to decide when a new section title row is due.
 * Findings are collected with addException while writing goes on, and an IOException from either
 * file is rethrown as an IFileOutputException.
 */
package de.nordania.kafplot.io;

import de.nordania.awt.IException;
import de.nordania.geom.DPoint;
import de.nordania.io.IFileOutputException;
import de.nordania.kafplot.DataBase;
import de.nordania.kafplot.Flurstueck;
import de.nordania.kafplot.Gebaeude;
import de.nordania.kafplot.Gemarkung;
import de.nordania.kafplot.KatasterParameter;
import de.nordania.kafplot.Linie;
import de.nordania.kafplot.Messung;
import de.nordania.kafplot.OrthoLinie;
import de.nordania.kafplot.Punkt;
import de.nordania.kafplot.PunktIdentitaet;
import de.nordania.kafplot.PunktParameter;
import de.nordania.kafplot.PunktParameterALK;
import de.nordania.kafplot.PunktSorter;
import de.nordania.kafplot.Riss;
import de.nordania.kafplot.SurveyException;
import de.nordania.kafplot.TrafoPunkt;
import de.nordania.kafplot.TrafoSystem;
import de.nordania.kafplot.VermarkungsArt;
import de.nordania.text.GeoNumberFormat;
import de.nordania.text.IFormat;
import de.nordania.util.Comparator;
import de.nordania.util.SortableVector;
import de.nordania.util.sml.Tag;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Builds on KatasternachweisWriter for writer creation, progress display and the exception list.
 * It also uses state this class reads but does not declare, such as db, gemarkung, block, the d
 * and i number formats and IDENT_DK_ZUL.
 */
public class KatasternachweisBrbWriter extends KatasternachweisWriter {

    /**
     * Joins the source lines inside the multi-line RTF templates; println adds a further line
     * break after each printed template.
     */
    private static final String EOL = "\n";
    /**
     * Document prologue printed first in both files; it opens the outer group with {\rtf1, which
     * END_OF_FILE closes, and sets the code page, font table and page size and margins for
     * everything that follows.
     */
    private static final String RTF_HEADER =
            "{\\rtf1\\ansi\\ansicpg1252\\uc1 \\deff0\\deflang1033\\deflangfe1031" + EOL +
            "{\\fonttbl{\\f0\\froman\\fcharset0\\fprq2{\\*\\panose 02020603050405020304}Times New Roman;}}" + EOL +
            "\\paperw11907\\paperh16840\\margl1588\\margr567\\margt851\\margb1021" + EOL +
            "\\deftab708\\widowctrl\\ftnbj\\aenddoc\\hyphhotz425\\hyphcaps0\\formshade\\viewkind1\\pgbrdrhead\\pgbrdrfoot \\fet0\\sectd \\psz9\\linex0\\headery709\\footery709\\colsx709\\endnhere\\sectdefaultcl";
    /**
     * Page header of the Riss list; unlike IDENT_HEADER, its title carries literal blanks for page
     * and page count instead of PAGE and NUMPAGES fields.
     */
    private static final String RISS_HEADER =
            "{\\header \\pard\\plain \\widctlpar\\adjustright\\fs20\\lang1031\\cgrid {\\b\\fs28 Vermessungsriss - Liste (   /   )}{\\par }";
    /**
     * Page header of the identity list; umlauts are written as RTF hex escapes, matching the
     * cp1252 code page declared in RTF_HEADER.
     */
    private static final String IDENT_HEADER =
            "{\\header \\pard\\plain \\widctlpar\\adjustright\\fs20\\lang1031\\cgrid {\\b\\fs28 Nachweis der Punktidentit\\'e4t (}" + EOL +
            "{\\field{\\*\\fldinst {\\cs17\\b\\fs28  PAGE }}{\\fldrslt {\\cs17\\b\\fs28\\lang1024 1}}}{\\cs17\\b\\fs28 /}{\\field{\\*\\fldinst {\\cs17\\b\\fs28  NUMPAGES }}{\\fldrslt {\\cs17\\b\\fs28\\lang1024 1}}}{\\b\\fs28 )\\par }";
    /**
     * Column heading template of the Riss list, printed after writeKopfTable. Its last row defines
     * seven cells ending at 1276, 2835, 4395, 5245, 6096, 6946 and 9923 twips. writeNbAsRissLine
     * and both length table headers repeat exactly these edges, so every Riss data row must close
     * exactly seven cells or the grid breaks.
     */
    private static final String RISS_TABLE =
            "\\trowd \\trgaph70\\trleft-70\\trkeep\\trbrdrt\\brdrs\\brdrw10 \\trbrdrl\\brdrs\\brdrw10 \\trbrdrb\\brdrs\\brdrw10 \\trbrdrr\\brdrs\\brdrw10 \\trbrdrh\\brdrs\\brdrw10 \\trbrdrv\\brdrs\\brdrw10 \\clvertalt\\clbrdrt\\brdrs\\brdrw10 \\clbrdrl\\brdrdashsm\\brdrw10 \\clbrdrr" + EOL +
            "\\brdrs\\brdrw10 \\cltxlrtb \\cellx1276\\clvertalt\\clbrdrt\\brdrs\\brdrw10 \\clbrdrl\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb \\cellx4395\\clvertalt\\clbrdrt\\brdrs\\brdrw10 \\clbrdrl\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb \\cellx6096\\clvertalt\\clbrdrt" + EOL +
            "\\brdrs\\brdrw10 \\clbrdrl\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb \\cellx6946\\clvertalt\\clbrdrt\\brdrs\\brdrw10 \\clbrdrl\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb \\cellx9923" + EOL +
            "{\\trwd}" + EOL +
            "\\pard \\qc\\sb60\\sa60\\widctlpar\\intbl\\adjustright {\\b\\fs16 PAT/\\line PNR\\cell Aufmessungsergebnis\\cell Qualit\\'e4t\\cell }" + EOL +
            "\\pard\\plain \\s2\\qc\\sb60\\sa60\\keepn\\widctlpar\\intbl\\outlinelevel1\\adjustright \\b\\fs16\\lang1031\\cgrid {LZK\\cell }" + EOL +
            "\\pard\\plain \\qc\\sb60\\sa60\\widctlpar\\intbl\\adjustright \\fs20\\lang1031\\cgrid {\\b\\fs16 Bemerkung\\cell}" + EOL +
            "\\pard \\widctlpar\\intbl\\adjustright" + EOL +
            "{\\row }" + EOL +
            "\\trowd \\trgaph70\\trleft-70\\trkeep\\trbrdrt\\brdrs\\brdrw10 \\trbrdrl\\brdrs\\brdrw10 \\trbrdrb\\brdrs\\brdrw10 \\trbrdrr\\brdrs\\brdrw10 \\trbrdrh\\brdrs\\brdrw10 \\trbrdrv\\brdrs\\brdrw10 \\clvertalt\\clbrdrl\\brdrdashsm\\brdrw10" + EOL +
            "\\clbrdrb\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb \\cellx1276\\clvertalt\\clbrdrl\\brdrs\\brdrw10 \\clbrdrb\\brdrs\\brdrw10 \\clbrdrr\\brdrdashsm\\brdrw10 \\cltxlrtb \\cellx2835\\clvertalt\\clbrdrl\\brdrdashsm\\brdrw10 \\clbrdrb\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10" + EOL +
            "\\cltxlrtb \\cellx4395\\clvertalt\\clbrdrl\\brdrs\\brdrw10 \\clbrdrb\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb \\cellx6096\\clvertalt\\clbrdrl\\brdrs\\brdrw10 \\clbrdrb\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb \\cellx6946\\clvertalt\\clbrdrl\\brdrs\\brdrw10" + EOL +
            "\\clbrdrb\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb \\cellx9923" + EOL +
            "{\\trwd}" + EOL +
            "\\pard \\qc\\sb60\\sa60\\widctlpar\\intbl\\adjustright {\\b\\fs16 \\cell }" + EOL +
            "\\pard\\plain \\s2\\qc\\sb60\\sa60\\keepn\\widctlpar\\intbl\\outlinelevel1\\adjustright \\b\\fs16\\lang1031\\cgrid {y\\cell }" + EOL +
            "\\pard\\plain \\qc\\sb60\\sa60\\widctlpar\\intbl\\adjustright \\fs20\\lang1031\\cgrid {\\b\\fs16 x\\cell }" + EOL +
            "\\pard\\plain \\s2\\qc\\sb60\\sa60\\keepn\\widctlpar\\intbl\\outlinelevel1\\adjustright \\b\\fs16\\lang1031\\cgrid {S}{\\sub L}{ }{\\b0 oder/und}{ d}{\\sub k}{/d}{\\sub s}{\\cell }" + EOL +
            "\\pard\\plain \\qc\\sb60\\sa60\\widctlpar\\intbl\\adjustright \\fs20\\lang1031\\cgrid {\\b\\fs16 \\cell \\cell }" + EOL +
            "{\\row }" + EOL +
            "\\trowd \\trgaph70\\trleft-70\\trkeep\\trbrdrt\\brdrs\\brdrw10 \\trbrdrl\\brdrs\\brdrw10 \\trbrdrb\\brdrs\\brdrw10 \\trbrdrr\\brdrs\\brdrw10" + EOL +
            "\\trbrdrh\\brdrs\\brdrw10 \\trbrdrv\\brdrs\\brdrw10 \\clvertalt\\clbrdrt\\brdrs\\brdrw10 \\clbrdrl\\brdrdashsm\\brdrw10 \\clbrdrb\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb \\cellx1276\\clvertalt\\clbrdrt\\brdrs\\brdrw10 \\clbrdrl\\brdrs\\brdrw10 \\clbrdrb\\brdrs\\brdrw10" + EOL +
            "\\clbrdrr\\brdrdashsm\\brdrw10 \\cltxlrtb \\cellx2835\\clvertalt\\clbrdrt\\brdrs\\brdrw10 \\clbrdrl\\brdrdashsm\\brdrw10 \\clbrdrb\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb \\cellx4395\\clvertalt\\clbrdrt\\brdrs\\brdrw10 \\clbrdrl\\brdrs\\brdrw10 \\clbrdrb\\brdrs\\brdrw10" + EOL +
            "\\clbrdrr\\brdrdashsm\\brdrw10 \\cltxlrtb \\cellx5245\\clvertalt\\clbrdrt\\brdrs\\brdrw10 \\clbrdrl\\brdrdashsm\\brdrw10 \\clbrdrb\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb \\cellx6096\\clvertalt\\clbrdrt\\brdrs\\brdrw10 \\clbrdrl\\brdrs\\brdrw10 \\clbrdrb\\brdrs\\brdrw10" + EOL +
            "\\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb \\cellx6946\\clvertalt\\clbrdrt\\brdrs\\brdrw10 \\clbrdrl\\brdrs\\brdrw10 \\clbrdrb\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb \\cellx9923" + EOL +
            "{\\trwd}" + EOL +
            "\\pard \\qc\\sb20\\sa20\\widctlpar\\intbl\\adjustright {\\fs12 1\\cell 2\\cell 3\\cell 4\\cell 5\\cell 6\\cell 7\\cell }" + EOL +
            "\\pard \\widctlpar\\intbl\\adjustright" + EOL +
            "{\\row }" + EOL +
            "\\pard\\plain \\s15\\widctlpar\\tqc\\tx4536\\tqr\\tx9072\\adjustright \\fs20\\lang1031\\cgrid {\\par }}{\\*\\pnseclvl1\\pnucrm\\pnstart1\\pnindent720\\pnhang{\\pntxta .}}{\\*\\pnseclvl2\\pnucltr\\pnstart1\\pnindent720\\pnhang{\\pntxta .}}" + EOL +
            "{\\*\\pnseclvl3\\pndec\\pnstart1\\pnindent720\\pnhang{\\pntxta .}}{\\*\\pnseclvl4\\pnlcltr\\pnstart1\\pnindent720\\pnhang{\\pntxta )}}" + EOL +
            "{\\*\\pnseclvl5\\pndec\\pnstart1\\pnindent720\\pnhang{\\pntxtb (}{\\pntxta )}}{\\*\\pnseclvl6\\pnlcltr\\pnstart1\\pnindent720\\pnhang{\\pntxtb (}{\\pntxta )}}{\\*\\pnseclvl7\\pnlcrm\\pnstart1\\pnindent720\\pnhang{\\pntxtb (}{\\pntxta )}}{\\*\\pnseclvl8" + EOL +
            "\\pnlcltr\\pnstart1\\pnindent720\\pnhang{\\pntxtb (}{\\pntxta )}}{\\*\\pnseclvl9\\pnlcrm\\pnstart1\\pnindent720\\pnhang{\\pntxtb (}{\\pntxta )}";
    /**
     * Column heading template of the identity list: number, target Y/X, actual Y/X, dy/dx,
     * deviation, Riss/year and remark, numbered 1 to 10. The ten cell edges from 851 to 9923 recur
     * in IDENT_TABLE_HEADER, writeNbAsIdentLine and the last row of this template, so each
     * identity row must close exactly ten cells.
     */
    private static final String IDENT_TABLE =
            "\\trowd \\trgaph70\\trleft-70\\trkeep\\trbrdrt\\brdrs\\brdrw10 \\trbrdrl\\brdrs\\brdrw10 \\trbrdrb\\brdrs\\brdrw10 \\trbrdrr\\brdrs\\brdrw10 \\trbrdrh\\brdrs\\brdrw10 \\trbrdrv\\brdrs\\brdrw10 \\clvertalt\\clbrdrt\\brdrs\\brdrw10 \\clbrdrl\\brdrdashsm\\brdrw10 \\clbrdrr" + EOL +
            "\\brdrs\\brdrw10 \\cltxlrtb \\cellx851\\clvertalt\\clbrdrt\\brdrs\\brdrw10 \\clbrdrl\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb \\cellx2897\\clvertalt\\clbrdrt\\brdrs\\brdrw10 \\clbrdrl\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb \\cellx4943\\clvertalt\\clbrdrt" + EOL +
            "\\brdrs\\brdrw10 \\clbrdrl\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb \\cellx6361\\clvertalt\\clbrdrt\\brdrs\\brdrw10 \\clbrdrl\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb \\cellx7070\\clvertalt\\clbrdrt\\brdrs\\brdrw10 \\clbrdrl\\brdrs\\brdrw10 \\clbrdrr" + EOL +
            "\\brdrs\\brdrw10 \\cltxlrtb \\cellx8180\\clvertalt\\clbrdrt\\brdrs\\brdrw10 \\clbrdrl\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb \\cellx9923" + EOL +
            "{\\trwd}" + EOL +
            "\\pard \\qc\\sb60\\sa60\\widctlpar\\intbl\\adjustright {\\b\\fs16 PAT/\\line PNR\\cell amtliche Koordinaten\\line (Soll)\\cell Vermessungsergebnis\\line (Ist)\\cell Soll-Ist\\cell Abwei-\\line chung\\cell Riss/\\line Jahr\\cell Bemerkung\\cell }" + EOL +
            "{\\row }" + EOL +
            "\\trowd \\trgaph70\\trleft-70\\trbrdrt\\brdrs\\brdrw10 \\trbrdrl\\brdrs\\brdrw10 \\trbrdrb\\brdrs\\brdrw10 \\trbrdrr\\brdrs\\brdrw10 \\trbrdrh" + EOL +
            "\\brdrs\\brdrw10 \\trbrdrv\\brdrs\\brdrw10 \\clvertalt\\clbrdrl\\brdrdashsm\\brdrw10 \\clbrdrb\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb \\cellx851\\clvertalt\\clbrdrl\\brdrs\\brdrw10 \\clbrdrb\\brdrs\\brdrw10 \\clbrdrr\\brdrdashsm\\brdrw10 \\cltxlrtb \\cellx1874\\clvertalt" + EOL +
            "\\clbrdrl\\brdrdashsm\\brdrw10 \\clbrdrb\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb \\cellx2897\\clvertalt\\clbrdrl\\brdrs\\brdrw10 \\clbrdrb\\brdrs\\brdrw10 \\clbrdrr\\brdrdashsm\\brdrw10 \\cltxlrtb \\cellx3920\\clvertalt\\clbrdrl\\brdrdashsm\\brdrw10 \\clbrdrb" + EOL +
            "\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb \\cellx4943\\clvertalt\\clbrdrl\\brdrs\\brdrw10 \\clbrdrb\\brdrs\\brdrw10 \\clbrdrr\\brdrdashsm\\brdrw10 \\cltxlrtb \\cellx5652\\clvertalt\\clbrdrl\\brdrdashsm\\brdrw10 \\clbrdrb\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10" + EOL +
            "\\cltxlrtb \\cellx6361\\clvertalt\\clbrdrl\\brdrs\\brdrw10 \\clbrdrb\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb \\cellx7070\\clvertalt\\clbrdrl\\brdrs\\brdrw10 \\clbrdrb\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb \\cellx8180\\clvertalt\\clbrdrl\\brdrs\\brdrw10" + EOL +
            "\\clbrdrb\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb \\cellx9923" + EOL +
            "{\\trwd}" + EOL +
            "\\pard \\qc\\sb60\\sa60\\widctlpar\\intbl\\adjustright {\\b\\fs16 \\cell }" + EOL +
            "\\pard\\plain \\s2\\qc\\sb60\\sa60\\keepn\\widctlpar\\intbl\\outlinelevel1\\adjustright \\b\\fs16\\lang1031\\cgrid {Y\\cell }" + EOL +
            "\\pard\\plain \\qc\\sb60\\sa60\\widctlpar\\intbl\\adjustright \\fs20\\lang1031\\cgrid {\\b\\fs16 X\\cell y\\cell }" + EOL +
            "\\pard\\plain \\s2\\qc\\sb60\\sa60\\keepn\\widctlpar\\intbl\\outlinelevel1\\adjustright \\b\\fs16\\lang1031\\cgrid {x\\cell }" + EOL +
            "\\pard\\plain \\qc\\sb60\\sa60\\widctlpar\\intbl\\adjustright\\fs20\\lang1031\\cgrid {\\b\\fs16 dy\\cell dx\\cell d}{\\b\\fs16\\sub k}{\\b\\fs16 /d}{\\b\\fs16\\sub s}{\\b\\fs16 \\cell \\cell \\cell }" + EOL +
            "{\\row }" + EOL +
            "\\trowd \\trgaph70\\trleft-70\\trbrdrt\\brdrs\\brdrw10 \\trbrdrl\\brdrs\\brdrw10 \\trbrdrb\\brdrs\\brdrw10" + EOL +
            "\\trbrdrr\\brdrs\\brdrw10 \\trbrdrh\\brdrs\\brdrw10 \\trbrdrv\\brdrs\\brdrw10 \\clvertalt\\clbrdrt\\brdrs\\brdrw10 \\clbrdrl\\brdrdashsm\\brdrw10 \\clbrdrb\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb \\cellx851\\clvertalt\\clbrdrt\\brdrs\\brdrw10 \\clbrdrl\\brdrs\\brdrw10" + EOL +
            "\\clbrdrb\\brdrs\\brdrw10 \\clbrdrr\\brdrdashsm\\brdrw10 \\cltxlrtb \\cellx1874\\clvertalt\\clbrdrt\\brdrs\\brdrw10 \\clbrdrl\\brdrdashsm\\brdrw10 \\clbrdrb\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb \\cellx2897\\clvertalt\\clbrdrt\\brdrs\\brdrw10 \\clbrdrl\\brdrs\\brdrw10" + EOL +
            "\\clbrdrb\\brdrs\\brdrw10 \\clbrdrr\\brdrdashsm\\brdrw10 \\cltxlrtb \\cellx3920\\clvertalt\\clbrdrt\\brdrs\\brdrw10 \\clbrdrl\\brdrdashsm\\brdrw10 \\clbrdrb\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb \\cellx4943\\clvertalt\\clbrdrt\\brdrs\\brdrw10 \\clbrdrl\\brdrs\\brdrw10" + EOL +
            "\\clbrdrb\\brdrs\\brdrw10 \\clbrdrr\\brdrdashsm\\brdrw10 \\cltxlrtb \\cellx5652\\clvertalt\\clbrdrt\\brdrs\\brdrw10 \\clbrdrl\\brdrdashsm\\brdrw10 \\clbrdrb\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb \\cellx6361\\clvertalt\\clbrdrt\\brdrs\\brdrw10 \\clbrdrl\\brdrs\\brdrw10" + EOL +
            "\\clbrdrb\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb \\cellx7070\\clvertalt\\clbrdrt\\brdrs\\brdrw10 \\clbrdrl\\brdrs\\brdrw10 \\clbrdrb\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb \\cellx8180\\clvertalt\\clbrdrt\\brdrs\\brdrw10 \\clbrdrl\\brdrs\\brdrw10 \\clbrdrb" + EOL +
            "\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb \\cellx9923" + EOL +
            "{\\trwd}" + EOL +
            "\\pard \\qc\\sb20\\sa20\\widctlpar\\intbl\\adjustright {\\fs12 1\\cell 2\\cell 3\\cell 4\\cell 5\\cell 6\\cell 7\\cell 8\\cell 9\\cell 10\\cell }" + EOL +
            "\\pard \\widctlpar\\intbl\\adjustright" + EOL +
            "{\\row }" + EOL +
            "\\pard\\plain \\s15\\widctlpar\\tqc\\tx4536\\tqr\\tx9072\\adjustright \\fs20\\lang1031\\cgrid {\\par}}{\\footer" + EOL +
            "\\pard\\plain \\s16\\widctlpar\\tqc\\tx4536\\tqr\\tx9072\\adjustright \\fs20\\lang1031\\cgrid {\\par }}" + EOL +
            "{\\*\\pnseclvl1\\pnucrm\\pnstart1\\pnindent720\\pnhang{\\pntxta .}}{\\*\\pnseclvl2\\pnucltr\\pnstart1\\pnindent720\\pnhang{\\pntxta .}}{\\*\\pnseclvl3\\pndec\\pnstart1\\pnindent720\\pnhang{\\pntxta .}}{\\*\\pnseclvl4\\pnlcltr\\pnstart1\\pnindent720\\pnhang{\\pntxta )}}" + EOL +
            "{\\*\\pnseclvl5\\pndec\\pnstart1\\pnindent720\\pnhang{\\pntxtb (}{\\pntxta )}}{\\*\\pnseclvl6\\pnlcltr\\pnstart1\\pnindent720\\pnhang{\\pntxtb (}{\\pntxta )}}{\\*\\pnseclvl7\\pnlcrm\\pnstart1\\pnindent720\\pnhang{\\pntxtb (}{\\pntxta )}}" + EOL +
            "{\\*\\pnseclvl8\\pnlcltr\\pnstart1\\pnindent720\\pnhang{\\pntxtb (}{\\pntxta )}}{\\*\\pnseclvl9\\pnlcrm\\pnstart1\\pnindent720\\pnhang{\\pntxtb (}{\\pntxta )}";
    /**
     * Opens the boundary length section: a blank full-width row, a full-width underlined title
     * row, then the seven-cell layout that the following length rows use, since those rows carry
     * no row definition of their own.
     */
    private static final String GRENZ_LAENGE_TABLE_HEADER =
            "\\trowd \\trgaph70\\trleft-70\\trkeep\\trbrdrt\\brdrs\\brdrw10 \\trbrdrl\\brdrs\\brdrw10 \\trbrdrb\\brdrs\\brdrw10 \\trbrdrr\\brdrs\\brdrw10 \\trbrdrh\\brdrs\\brdrw10 \\trbrdrv\\brdrs\\brdrw10 \\clvertalt\\clbrdrl\\brdrdashsm\\brdrw10 \\cltxlrtb\\cellx9923" + EOL +
            "{\\trwd}" + EOL +
            "\\pard\\plain \\s3\\keepn\\widctlpar\\intbl\\outlinelevel2\\adjustright \\b\\fs20\\ul\\lang1031\\cgrid \\ \\cell" + EOL +
            "\\pard\\plain \\widctlpar\\intbl\\adjustright \\fs20\\lang1031\\cgrid" + EOL +
            "{\\row }" + EOL +
            "{\\trwd}" + EOL +
            "\\pard\\plain \\s3\\keepn\\widctlpar\\intbl\\outlinelevel2\\adjustright \\b\\fs20\\ul\\lang1031\\cgrid \\'d6rtliche Grenzl\\'e4ngen\\cell" + EOL +
            "\\pard\\plain \\widctlpar\\intbl\\adjustright \\fs20\\lang1031\\cgrid" + EOL +
            "{\\row }" + EOL +
            "\\trowd \\trgaph70\\trleft-70\\trbrdrt\\brdrs\\brdrw10" +
            "\\trbrdrl\\brdrs\\brdrw10 \\trbrdrb\\brdrs\\brdrw10 \\trbrdrr\\brdrs\\brdrw10 \\trbrdrh\\brdrs\\brdrw10 \\trbrdrv\\brdrs\\brdrw10 \\clvertalt\\clbrdrl\\brdrdashsm\\brdrw10 \\cltxlrtb \\cellx1276\\clvertalt\\cltxlrtb" + EOL +
            "\\cellx2835\\clvertalt\\cltxlrtb \\cellx4395\\clvertalt\\cltxlrtb\\cellx5245\\clvertalt\\cltxlrtb \\cellx6096\\clvertalt\\cltxlrtb \\cellx6946\\clvertalt\\cltxlrtb \\cellx9923";
    /**
     * Caption row printed only in the short format; it labels the first three of the seven cells,
     * which writeLinieAsShortRissLengthLine fills with start point, end point and length.
     */
    private static final String GRENZ_LAENGE_TABLE =
            "{\\trwd}\\pard \\qc\\widctlpar\\intbl\\adjustright{\\b von PNR\\cell\\b nach PNR\\cell\\b Grenzl\\'e4nge\\cell\\cell \\cell \\cell } \\pard \\widctlpar\\intbl\\adjustright {\\cell }{\\row }";
    /**
     * Building counterpart of GRENZ_LAENGE_TABLE, also printed only in the short format.
     */
    private static final String GEBAEUDE_LAENGE_TABLE =
            "{\\trwd}\\pard \\qc\\widctlpar\\intbl\\adjustright{\\b von PNR\\cell\\b nach PNR\\cell\\b Geb\\'e4udel\\'e4nge\\cell\\cell \\cell \\cell } \\pard \\widctlpar\\intbl\\adjustright {\\cell }{\\row }";
    /**
     * Same structure as GRENZ_LAENGE_TABLE_HEADER with the building title, so either length
     * section can be written without the other.
     */
    private static final String GEBAEUDE_LAENGE_TABLE_HEADER =
            "\\trowd \\trgaph70\\trleft-70\\trkeep\\trbrdrt\\brdrs\\brdrw10 \\trbrdrl\\brdrs\\brdrw10 \\trbrdrb\\brdrs\\brdrw10 \\trbrdrr\\brdrs\\brdrw10 \\trbrdrh\\brdrs\\brdrw10 \\trbrdrv\\brdrs\\brdrw10 \\clvertalt\\clbrdrl\\brdrdashsm\\brdrw10 \\cltxlrtb\\cellx9923" + EOL +
            "{\\trwd}" + EOL +
            "\\pard\\plain \\s3\\keepn\\widctlpar\\intbl\\outlinelevel2\\adjustright \\b\\fs20\\ul\\lang1031\\cgrid \\ \\cell" + EOL +
            "\\pard\\plain \\widctlpar\\intbl\\adjustright \\fs20\\lang1031\\cgrid" + EOL +
            "{\\row }" + EOL +
            "{\\trwd}" + EOL +
            "\\pard\\plain \\s3\\keepn\\widctlpar\\intbl\\outlinelevel2\\adjustright \\b\\fs20\\ul\\lang1031\\cgrid \\'d6rtliche Geb\\'e4udel\\'e4ngen\\cell" + EOL +
            "\\pard\\plain \\widctlpar\\intbl\\adjustright \\fs20\\lang1031\\cgrid" + EOL +
            "{\\row }" + EOL +
            "\\trowd \\trgaph70\\trleft-70\\trbrdrt\\brdrs\\brdrw10" +
            "\\trbrdrl\\brdrs\\brdrw10 \\trbrdrb\\brdrs\\brdrw10 \\trbrdrr\\brdrs\\brdrw10 \\trbrdrh\\brdrs\\brdrw10 \\trbrdrv\\brdrs\\brdrw10 \\clvertalt\\clbrdrl\\brdrdashsm\\brdrw10 \\cltxlrtb \\cellx1276\\clvertalt\\cltxlrtb" + EOL +
            "\\cellx2835\\clvertalt\\cltxlrtb \\cellx4395\\clvertalt\\cltxlrtb\\cellx5245\\clvertalt\\cltxlrtb \\cellx6096\\clvertalt\\cltxlrtb \\cellx6946\\clvertalt\\cltxlrtb \\cellx9923";
    /**
     * Ten-cell row layout with vertically centred cells. It is printed once after END_OF_HEADER
     * and again by writeBlockTableHeader after every section title row, so the data rows that
     * follow return to the identity grid.
     */
    private static final String IDENT_TABLE_HEADER =
            "\\trowd \\trgaph70\\trleft-70\\trbrdrt\\brdrs\\brdrw10 \\trbrdrl\\brdrs\\brdrw10 \\trbrdrb\\brdrs\\brdrw10 \\trbrdrr\\brdrs\\brdrw10" +
            "\\trbrdrh\\brdrs\\brdrw10 \\trbrdrv\\brdrs\\brdrw10 \\clvertalc\\clbrdrl\\brdrdashsm\\brdrw10 \\cltxlrtb \\cellx851\\clvertalc\\cltxlrtb" + EOL +
            "\\cellx1874\\clvertalc\\cltxlrtb \\cellx2897\\clvertalc\\cltxlrtb \\cellx3920\\clvertalc\\cltxlrtb \\cellx4943\\clvertalc\\cltxlrtb \\cellx5652" + EOL +
            "\\clvertalc\\cltxlrtb \\cellx6361\\clvertalc\\cltxlrtb \\cellx7070\\clvertalc\\cltxlrtb \\cellx8180\\clvertalc\\cltxlrtb \\cellx9923";
    /**
     * Closes one table cell; each row writer appends it after every value, and the number of these
     * per row must match the current layout.
     */
    private static final String CELL = "\\cell";
    /**
     * Printed once per file between the column heading template and the first data row.
     */
    private static final String END_OF_HEADER = "{\\par}}";
    /**
     * Last output of each file, closing the group opened by RTF_HEADER.
     */
    private static final String END_OF_FILE = "}";
    private static final String SPACE = " ";
    /**
     * Remark for a switched-off transformation point, and for a residual or coordinate difference
     * above IDENT_DK_ZUL.
     */
    private static final String KOO_FEHLER = "Koordinaten-Fehler";
    /**
     * Default remark of a coordinate row whose point status is 0, or 5 without held error
     * coordinates, when no other remark was passed in.
     */
    private static final String NEU_KOO = "neue Koo eingef\u00fchrt";

    /**
     * Passes only rissFile to the superclass; identFile is kept for the second half of write(). P
     * and P_IDENT are read from the static fields of DataBase at construction time, so later
     * replacement of those fields is not seen by this writer.
     */
    public KatasternachweisBrbWriter(File rissFile, File identFile, DataBase db) {
        super(rissFile, db);
        this.rissFile = rissFile;
        this.identFile = identFile;
        this.P = DataBase.P;
        this.P_IDENT = DataBase.P_IDENT;
    }

    /**
     * Produces both files in a fixed order. The Gemarkung text comes first because writeKopfTable
     * reads it. The Riss list follows with points, then boundary lengths, then building lengths.
     * Last comes the identity list with orthogonal lines and distances per Riss, transformations
     * and a coordinate comparison. The sorted vector PS from the first pass is walked again at the
     * end, so points keep the same order in both files.
     */
    @Override
    public void write() throws IFileOutputException {
        // Declared outside the try so that the same variable carries the Riss writer first and the
        // identity writer later.
        PrintWriter out = null;
        try {
            StringBuffer sb = new StringBuffer();
            // Builds the Gemarkung label for the head table. A configured entry gives its name
            // plus its number, formatted with nr06n, in parentheses; an unknown one keeps the raw
            // db.gemarkung text and records a configuration hint. When db.gemarkung is null, the
            // gemarkung field is not assigned here and only a warning is recorded.
            if (db.gemarkung != null) {
                Gemarkung gemarkung = Gemarkung.getGemarkung(db.gemeinde, db.gemarkung);
                if (gemarkung != null) {
                    sb.append(gemarkung.getName());
                    sb.append(" (");
                    sb.append(GeoNumberFormat.nr06n.format(gemarkung.getNummer()).toString());
                    sb.append(")");
                } else {
                    sb.append(db.gemarkung);
                    addException(new IException("Keine Gemarkungsnummer f\u00fcr die Gemarkung: " + db.gemarkung + " gefunden.", "\u00dcberpr\u00fcfen Sie die Einstellungen in der Konfigurationsdatei \"gemarkungen.properties\""));
                }
                this.gemarkung = sb.toString();
            } else {
                addException(new IException("Die Gemarkung wurde nicht angegeben", "Der Tabellenkopf kann nicht vollst\u00e4ndig ausgef\u00fcllt werden"));
            }

            // The progress display is shown before sorting because the PunktSorter below is handed
            // the same progress bar.
            super.setLabelText("Sortiere...");
            super.showProgress();
            // outFile is only used for the message in the catch block, so it is set before each
            // createWriter call and names the file being written when an IOException occurs.
            super.outFile = rissFile;
            out = super.createWriter(rissFile);
            // count follows the position in the sorted list, skipped points included, so the
            // progress value stays on the scale of P.size().
            int count = 0;

            // Every phase except the transformation pass repeats this reset of end value, break
            // interval and start value before its loop.
            super.setEndValue(P.size());
            super.setProgressBreak();
            super.setValue(0);
            super.setLabelText("Koordinatenliste erstellen...");

            // The prologue order matters: document group, page header, head table, column
            // headings, then END_OF_HEADER. The data rows after it rely on the seven-cell layout
            // left by RISS_TABLE until writeNbAsRissLine redefines it.
            out.println(RTF_HEADER);
            out.println(RISS_HEADER);
            writeKopfTable(out);
            out.println(RISS_TABLE);
            out.println(END_OF_HEADER);

            // Starts at Integer.MIN_VALUE, so the first printed point gets a Nummerierungsbezirk
            // heading whenever its getLongNb is larger. Later headings appear only when the value
            // rises above the last heading, so the grouping depends on the order PunktSorter
            // returns.
            long lastNb = Integer.MIN_VALUE;

            // Punkte

            Punkt pt;
            // The sort mode 23 is passed through as is. PS is kept after this pass because the
            // coordinate comparison at the end of the identity list walks it again.
            PunktSorter sorter = new PunktSorter(P, 23);
            sorter.setProgressBar(super.getProgressBar());
            Vector PS = sorter.getSortedVector();
            // A single buffer is cleared for each point. A '!' or '#' rissliste.bem tag assigns a
            // new buffer to bm, and that new buffer is then cleared and reused for the following
            // points.
            StringBuffer bm = new StringBuffer();

            Enumeration en = PS.elements();
            while (en.hasMoreElements()) {
                pt = (Punkt) en.nextElement();
                // pp is the current parameter set; the parameter comparison further down reads old
                // and new parameters separately.
                PunktParameter pp = pt.getParameter();

                // A point is listed only if it is continued and, when a selection MENGE exists,
                // also inside it. Skipped points still advance count so progress remains aligned.
                if (!pt.isFortfuehrung()) {
                    count++;
                    continue;
                }
                if (db.hasMenge() && !db.MENGE.contains(pt)) {
                    count++;
                    continue;
                }

                // The heading check comes after the filters, so a Nummerierungsbezirk heading is
                // only written for a district that has at least one listed point.
                if (pt.getLongNb() > lastNb) {
                    lastNb = pt.getLongNb();
                    writeNbAsRissLine(out, Punkt.createNbAsString(pt.createNb()));
                }

                // Bemerkungen
                bm.setLength(0);
                // Remarks derived from the point state apply only to Kataster points. The
                // Punktstatus, accuracy and tag steps further down run for every listed point.
                if (pt.isKatasterPunkt()) {
                    // getInternalPs selects the remark family and getPs refines it. Example:
                    // internal 0 and status 0 for an old point with Altpunkt-Kennung K and
                    // isErrHoldKoo false gives "K Koordinaten geändert". Internal 2 gives
                    // "Neupunkt" or "K erstmalig koordiniert" depending on isKatasterNeupunkt.
                    switch (pt.getInternalPs()) {
                        case 0:
                            switch (pt.getPs()) {
                                case 0:
                                case 5:
                                    // The Altpunkt-Kennung is only prefixed to points that are not
                                    // Kataster new points, and only when the property supplies
                                    // one; a trailing space separates it from the following text.
                                    if (!pt.isKatasterNeupunkt() && KatasternachweisIOProperties.getAltpunktKennung() != null) {
                                        bm.append(KatasternachweisIOProperties.getAltpunktKennung() + SPACE);
                                    }
                                    // Points that hold their error coordinates get no "Koordinaten
                                    // geändert" note; only the Kennung may remain.
                                    if (!pt.isErrHoldKoo()) {
                                        bm.append("Koordinaten ge\u00e4ndert");
                                        if (pp.getLz() != 2) {
                                        }
                                    }
                                    break;
                                // Statuses 1 and 2 receive only the Kennung, without trailing
                                // space, so nothing is appended to it in this branch.
                                case 1:
                                case 2:
                                    if (!pt.isKatasterNeupunkt() && KatasternachweisIOProperties.getAltpunktKennung() != null) {
                                        bm.append(KatasternachweisIOProperties.getAltpunktKennung());
                                    }
                                    break;
                                // Any other status under internal status 0 is treated like
                                // internal status 2 below: "Neupunkt" for a new point, otherwise
                                // "erstmalig koordiniert" after the optional Kennung.
                                default:
                                    if (pt.isKatasterNeupunkt()) {
                                        bm.append("Neupunkt");
                                    } else {
                                        if (KatasternachweisIOProperties.getAltpunktKennung() != null) {
                                            bm.append(KatasternachweisIOProperties.getAltpunktKennung() + SPACE);
                                        }
                                        bm.append("erstmalig koordiniert");
                                    }
                            }
                            break;
                        // Under internal status 1 only statuses 0 and 5 produce text, and the
                        // Altpunkt-Kennung is not added.
                        case 1:
                            switch (pt.getPs()) {
                                case 0:
                                case 5:
                                    bm.append("Koordinaten ge\u00e4ndert");
                                    if (pp.getLz() != 2) {
                                    }
                            }
                            break;
                        case 2:
                            if (pt.isKatasterNeupunkt()) {
                                bm.append("Neupunkt");
                            } else {
                                if (KatasternachweisIOProperties.getAltpunktKennung() != null) {
                                    bm.append(KatasternachweisIOProperties.getAltpunktKennung() + SPACE);
                                }
                                bm.append("erstmalig koordiniert");
                            }
                            break;
                    }

                    // Points calculated into a line get "eingerechnet" followed by dl in
                    // parentheses, joined by the RTF non-breaking space \~. A dl above
                    // db.maxEinrechenDistance is reported, but the point is still written.
                    if (pt.isInLinie()) {
                        if (bm.length() > 0) {
                            bm.append(", ");
                        }
                        bm.append("eingerechnet");
                        bm.append("\\~(");
                        bm.append(GeoNumberFormat.m03.format(pt.dl).toString());
                        bm.append(")");
                        if (pt.dl > db.maxEinrechenDistance) {
                            addException(new IException("Rissliste:", "Der Punkt " + pt.nr + " wurde mit unzul. Abweichung eingerechnet"));
                        }
                    }

                    // Measurement-origin notes are controlled by writeRissBemerkung. Statuses 1
                    // and 2 break out early unless the internal status is 2; in that case control
                    // falls through into the default branch.
                    if (KatasternachweisIOProperties.writeRissBemerkung()) {
                        switch (pt.getPs()) {
                            case 1:
                            case 2:
                                if (pt.getInternalPs() != 2) {
                                    break;
                                }
                            default:
                                StringBuffer bem = new StringBuffer();
                                // Only the first matching origin test counts, in the order GPS,
                                // Aufnahme, Nachweis, Schnitt, Trafo, Digit. An Aufnahme point
                                // adds nothing. Trafo and Digit points may add " und
                                // homogenisiert". A point matching none is labelled and reported
                                // as having no measurements.
                                if (db.isGpsPunkt(pt)) {
                                    bem.append("GPS bestimmt");
                                } else if (db.isAufnahmePunkt(pt)) {
                                    // Aufnahmepunkte ohne Zusatz
                                } else if (db.isNachweisPunkt(pt)) {
                                    bem.append("lt.\\~Katasternachweis berechnet");
                                } else if (db.isSchnittPunkt(pt)) {
                                    bem.append("Schnittpunkt");
                                } else if (db.isTrafoPunkt(pt)) {
                                    bem.append("transformiert");
                                    if (db.isHomogenisierungPunkt(pt)) {
                                        bem.append(" und homogenisiert");
                                    }
                                } else if (db.isDigitPunkt(pt)) {
                                    bem.append("digitalisiert");
                                    if (db.isHomogenisierungPunkt(pt)) {
                                        bem.append(" und homogenisiert");
                                    }
                                } else {
                                    bem.append("unzul. Punktbestimmung");
                                    addException(new IException("Rissliste:", "Der Punkt " + pt.nr + " wurde ohne Messwerte erzeugt"));
                                }
                                // Parts are joined with ", ", so a point that already has text,
                                // for example "Neupunkt", reads "Neupunkt, GPS bestimmt".
                                if (bem.length() > 0) {
                                    if (bm.length() > 0) {
                                        bm.append(", ");
                                    }
                                    bm.append(bem.toString());
                                }
                        }
                    }

                    // Parameter changes are compared only for internal status 0 and statuses 0, 5,
                    // 1 and 2. Each output value that differs between getOldParameter and
                    // getParameter adds its short name. Example: differing PA and LS give
                    // "Änderung der PAT, LST". For status 5 the LZK comparison is left out here
                    // and handled by the block after the switch.
                    if (pt.getInternalPs() == 0) {
                        switch (pt.getPs()) {
                            case 0:
                            case 5:
                            case 1:
                            case 2:
                                PunktParameter oldParam = pt.getOldParameter();
                                PunktParameter newParam = pt.getParameter();
                                StringBuffer param = new StringBuffer();
                                if (!oldParam.getOutPa().equals(newParam.getOutPa())) {
                                    param.append("PAT");
                                }
                                if (!oldParam.getOutVa().equals(newParam.getOutVa())) {
                                    if (param.length() > 0) {
                                        param.append(", ");
                                    }
                                    param.append("VAT");
                                }
                                if (!oldParam.getOutLs().equals(newParam.getOutLs())) {
                                    if (param.length() > 0) {
                                        param.append(", ");
                                    }
                                    param.append("LST");
                                }
                                if (!oldParam.getOutLg().equals(newParam.getOutLg())) {
                                    if (param.length() > 0) {
                                        param.append(", ");
                                    }
                                    param.append("LGA");
                                }
                                if (!oldParam.getOutLz().equals(newParam.getOutLz()) && pt.getPs() != 5) {
                                    if (param.length() > 0) {
                                        param.append(", ");
                                    }
                                    param.append("LZK");
                                }
                                if (!oldParam.getOutPst().equals(newParam.getOutPst())) {
                                    if (param.length() > 0) {
                                        param.append(", ");
                                    }
                                    param.append("PST");
                                }
                                if (param.length() > 0) {
                                    if (bm.length() > 0) {
                                        bm.append(", ");
                                    }
                                    bm.append("\u00c4nderung der ");
                                    bm.append(param.toString());
                                }
                        }
                        // For status 5 points of model 1 that do not hold their error coordinates,
                        // getModLz of the old and new ALK parameters decides the text. Old 1 and
                        // new 2 gives "LZK erzeugt", 2 to 1 gives "LZK zurückgesetzt", and equal
                        // values give "LZK bestätigt". The casts assume both parameters are
                        // PunktParameterALK for such points.
                        if (pt.getPs() == 5 && !pt.isErrHoldKoo() &&
                                pt.getModel() == 1) {
                            int oldLzk = ((PunktParameterALK) pt.getOldParameter()).getModLz();
                            int newLzk = ((PunktParameterALK) pt.getParameter()).getModLz();
                            if (bm.length() > 0) {
                                bm.append(", ");
                            }
                            if (oldLzk < newLzk) {
                                bm.append("LZK erzeugt");
                            } else if (oldLzk > newLzk) {
                                bm.append("LZK zur\u00fcckgesetzt");
                            } else {
                                bm.append("LZK best\u00e4tigt");
                            }
                        }
                    }
                }

                if (KatasternachweisIOProperties.testLGA()) {
                }
                if (KatasternachweisIOProperties.testLZK()) {
                }

                // Punktstatus
                if (pt.getOldParameter().getModPst() != pt.getParameter().getModPst()) {
                    // The status text starts a new paragraph inside the remark cell through \par
                    // when earlier text exists.
                    if (bm.length() != 0) {
                        bm.append("\\par ");
                    }
                    // Runs only when getModPst changed and names the new status. Values 3, 4, 5
                    // and any other value without a case fall to default and are reported as an
                    // invalid point status.
                    switch (pt.getParameter().getModPst()) {
                        case 0:
                            bm.append("in den amtl. Nachweis eingef\u00fchrt");
                            break;
                        case 1:
                            bm.append("Punkt untergegangen");
                            break;
                        case 2:
                            bm.append("Punkt untergegangen ohne Nachweis");
                            break;
                        case 6:
                            bm.append("Festpunkt der Landesvermessung");
                            break;
                        case 7:
                            bm.append("untergeg. Festpunkt der Landesvermessung");
                            break;
                        case 8:
                            bm.append("Punktnummer reserviert");
                            break;
                        case 9:
                            bm.append("kein Punkt der Landesvermessung");
                            break;
                        default:
                            bm.append("ung\u00fcltiger Punktstatus");
                            addException(new IException("Rissliste:", "Der Punkt " + pt.nr + " besitzt einen ung\u00fcltigen Punktstatus"));
                    }
                }

                // Accuracy check, skipped for status 1. When the position is fixed and testSP is
                // on, a getRissSP above db.KPG is always reported, but the text goes into the
                // remark only when writeRissBemerkung is set. Example: sp 0.06 against a KPG of
                // 0.05 triggers it.
                switch (pt.getPs()) {
                    case 1:
                        // nicht bemerken
                        break;
                    default:
                        if (pt.isLageFestgelegt()) {
                            if (KatasternachweisIOProperties.testSP()) {
                                double sp = pt.getRissSP();
                                if (sp > db.KPG) {
                                    if (KatasternachweisIOProperties.writeRissBemerkung()) {
                                        if (bm.length() != 0) {
                                            bm.append("\\par ");
                                        }
                                        bm.append("unzul\u00e4ssige Lagegenauigkeit");
                                    }
                                    addException(new IException("Rissliste:", "Der Punkt " + pt.nr + " wurde mit unzul. Lagegenauigkeit bestimmt"));
                                }
                            }
                        }
                }

                // A "rissliste.bem" tag in the point's Bemerkung edits the built text by its
                // control character. '!' replaces the text, '#' puts the value and a space in
                // front, and anything else appends a space and the value. Example: built text
                // "Neupunkt" with a '#' tag of value X gives "X Neupunkt"; a default tag on empty
                // text leaves a leading space.
                if (pt.hasBemerkung() && pt.hasTag("rissliste.bem")) {
                    Tag tag = Tag.parseTag(pt.getBemerkung(), "rissliste.bem");
                    switch (tag.getControl()) {
                        case '!':
                            bm = new StringBuffer(tag.getValue());
                            break;
                        case '#':
                            bm = new StringBuffer(tag.getValue() + " " + bm.toString());
                            break;
                        default:
                            bm.append(" ");
                            bm.append(tag.getValue());
                    }
                }

                // schreiben
                writePunktAsRissPointLine(out, pt, bm.length() != 0 ? bm.toString() : null);
                // next
                if (count % super.getProgressBreak() == 0) {
                    // The bar moves only when count is a multiple of getProgressBreak; count
                    // equals the position in PS because skipped points also increment it.
                    super.setProgress(count);
                }
                count++;
            }

            // Grenz- und Gebäudelängen
            Vector writtenLinien = new Vector();
            // lastPunkt holds the end point of the previous length row. In the long format, a line
            // that does not start there opens a new chain with a blank row and a start point row.
            // writtenLinien, declared above, collects the lines already taken across both the
            // boundary and the building pass.
            Punkt lastPunkt = null;

            // Boundary lengths: the lines of every Flurstück in db.FLST whose two end points are
            // continued, and in MENGE when one exists, are collected once each, sorted by point
            // numbers and written either as one short row per line or as chained long rows.
            if (KatasternachweisIOProperties.writeWithGrenzen()) {
                out.println(GRENZ_LAENGE_TABLE_HEADER);
                if (KatasternachweisIOProperties.writeShortLines()) {
                    out.println(GRENZ_LAENGE_TABLE);
                }

                // The end value is the number of Flurstücke, while the loop below reports the
                // index of the written line, so the bar is only approximate in this phase.
                super.setEndValue(db.FLST.size());
                super.setProgressBreak();
                super.setValue(0);
                super.setLabelText("Grenzl\u00e4ngenliste erstellen...");

                SortableVector grenzen = new SortableVector();
                for (int d = 0; d < db.FLST.size(); d++) {
                    // The Flurstück receives the writer's exception list, so problems found while
                    // it builds its lines end up in the same list as the ones recorded here.
                    Enumeration eol = ((Flurstueck) db.FLST.elementAt(d)).getKatasterNachweisLinien(getExceptionList()).elements();
                    while (eol.hasMoreElements()) {
                        Linie g = (Linie) eol.nextElement();
                        if (g.pa.isFortfuehrung() && g.pe.isFortfuehrung()) {
                            if (db.hasMenge()) {
                                // With a selection, both end points must be in MENGE; one selected
                                // point is not enough.
                                if (!db.MENGE.contains(g.pa) || !db.MENGE.contains(g.pe)) {
                                    continue;
                                }
                            }
                            // lineIsWritten also records g, so a line belonging to two Flurstücke
                            // is listed only once. equalsIgnoreArt decides what counts as the same
                            // line.
                            if (!lineIsWritten(g, writtenLinien)) {
                                // The clone, not the Flurstück's own Linie, is changed by skip(),
                                // so the database line keeps its direction.
                                Linie gl = (Linie) g.clone();
                                if (g.pa.getNr() > g.pe.getNr()) {
                                    // kleinere Punktnummer zuerst
                                    gl.skip();
                                }
                                grenzen.addElement(gl);
                            }
                        }
                    }
                }
                // Sorting after collection makes the output order independent of the order of the
                // Flurstücke.
                grenzen.sort(new LineComparator());
                for (int i = 0; i < grenzen.size(); i++) {
                    Linie gl = (Linie) grenzen.elementAt(i);
                    if (KatasternachweisIOProperties.writeShortLines()) {
                        // kurze Formate
                        writeLinieAsShortRissLengthLine(out, gl);
                    } else {
                        // lange Formate
                        if (lastPunkt == null || !lastPunkt.equals(gl.pa)) {
                            writeVoidAsRissLengthLine(out);
                            writePunktAsRissLengthLine(out, gl.pa);
                        }
                        // The length row sits between the two point rows, so a chain alternates
                        // point and length rows.
                        writeLinieAsRissLengthLine(out, gl);
                        writePunktAsRissLengthLine(out, gl.pe);
                    }
                    lastPunkt = gl.pe;
                    if (i % super.getProgressBreak() == 0) {
                        super.setProgress(i);
                    }
                }
            }

            // Gebäude
            if (KatasternachweisIOProperties.writeWithGebaeude()) {
                // Building lengths follow the same collect, deduplicate, sort and write steps,
                // limited to lines with getLa() equal to 3. Because writtenLinien is shared with
                // the boundary pass, a line already listed as a boundary is not listed again here.
                out.println(GEBAEUDE_LAENGE_TABLE_HEADER);
                if (KatasternachweisIOProperties.writeShortLines()) {
                    out.println(GEBAEUDE_LAENGE_TABLE);
                }

                super.setEndValue(db.GEB.size());
                super.setProgressBreak();
                super.setValue(0);
                super.setLabelText("Geb\u00e4udel\u00e4ngenliste erstellen...");

                // Reset so the first building line always opens a new chain, even if it starts at
                // the last boundary end point.
                lastPunkt = null;

                SortableVector geblines = new SortableVector();
                for (int g = 0; g < db.GEB.size(); g++) {
                    Gebaeude geb = (Gebaeude) db.GEB.elementAt(g);
                    Enumeration eol = geb.getKatasterNachweisLinien(getExceptionList()).elements();
                    while (eol.hasMoreElements()) {
                        Linie gl = (Linie) eol.nextElement();
                        // Besides the kind check, both end points must be continued, as in the
                        // boundary pass.
                        if (gl.getLa() == 3 && gl.pa.isFortfuehrung() && gl.pe.isFortfuehrung()) {
                            if (db.hasMenge()) {
                                if (!db.MENGE.contains(gl.pa) || !db.MENGE.contains(gl.pe)) {
                                    continue;
                                }
                            }
                            if (!lineIsWritten(gl, writtenLinien)) {
                                Linie glc = (Linie) gl.clone();
                                if (gl.pa.getNr() > gl.pe.getNr()) {
                                    glc.skip();
                                }
                                geblines.addElement(glc);
                            }
                        }
                    }
                }
                // Same comparator as for boundaries, so both sections are ordered by smaller, then
                // larger point number.
                geblines.sort(new LineComparator());
                for (int i = 0; i < geblines.size(); i++) {
                    Linie gl = (Linie) geblines.elementAt(i);
                    if (KatasternachweisIOProperties.writeShortLines()) {
                        // kurze Formate
                        writeLinieAsShortRissLengthLine(out, gl);
                    } else {
                        // lange Formate
                        if (lastPunkt == null || !lastPunkt.equals(gl.pa)) {
                            writeVoidAsRissLengthLine(out);
                            writePunktAsRissLengthLine(out, gl.pa);
                        }
                        writeLinieAsRissLengthLine(out, gl);
                        writePunktAsRissLengthLine(out, gl.pe);
                    }
                    lastPunkt = gl.pe;
                    if (i % super.getProgressBreak() == 0) {
                        super.setProgress(i);
                    }
                }
            }

            // Closes the Riss file before the identity file is opened; out is then reassigned to
            // the new writer.
            out.println(END_OF_FILE);
            out.close();

            //
            // Identliste
            //
            count = 0;
            // Progress in this pass counts whole Riss blocks of db.MK, not single measurements.
            super.setEndValue(db.MK.size());
            super.setProgressBreak();
            super.setValue(count);
            super.setLabelText("Punktidentit\u00e4tsliste erstellen...");

            // Sets a static flag from the property before any tolerance check of the identity list
            // runs; being static, it is shared by every user of KatasterParameter.
            KatasterParameter.USE_GEWICHTE = KatasternachweisIOProperties.useGewichte();
            Riss messungen;
            super.outFile = identFile;
            out = super.createWriter(identFile);
            // Same prologue as the Riss list, with the identity header and template, plus
            // IDENT_TABLE_HEADER so the first data rows use the ten-cell layout.
            out.println(RTF_HEADER);
            out.println(IDENT_HEADER);
            writeKopfTable(out);
            out.println(IDENT_TABLE);
            out.println(END_OF_HEADER);
            out.println(IDENT_TABLE_HEADER);

            Messung mess;
            PunktIdentitaet pt_ident;
            // Starts at 0, unlike lastNb, so a point whose getLongNb is 0 or less gets no heading
            // in the coordinate comparison.
            long lastIdentNb = 0;

            // Messungen
            OrthoLinie mkOrthoLine = null;
            // Index range of one orthogonal line within the current Riss. Its rows are written
            // only when ORTHO_ENDE is reached, once the OrthoLinie has both end points set. An
            // ORTHO_ENDE relies on an earlier ORTHO_ANFANG having set mkOrthoLine and mkBegin;
            // these values are not reset between Riss blocks.
            int mkBegin = 0,  mkEnd = 0;
            // Becomes true once any row of the current line is written; only then is a blank
            // separator row added after it.
            boolean mkIsWritten = false;

            en = db.MK.elements();
            while (en.hasMoreElements()) {
                messungen = (Riss) en.nextElement();
                // The Riss name fills the Riss/Jahr column of every row derived from this block.
                String blockName = messungen.getName();
                for (int m = 0; m < messungen.size(); m++) {
                    mess = (Messung) messungen.elementAt(m);
                    // Switched-off measurements take no part in any comparison.
                    if (!mess.isOn()) {
                        continue;
                    }
                    // The measurement kind picks the handling. A line start only records,
                    // distances and arcs go to the distance comparison below, and braces either
                    // become distances or are skipped. A line end writes the whole line, and every
                    // other kind, including a line point, is only handled inside that line loop.
                    int MA = mess.getMessungsArt(true);
                    switch (MA) {
                        case Messung.ORTHO_ANFANG:
                            // Linie starten
                            mkOrthoLine = new OrthoLinie();
                            // A pz with a nonzero number is the point that starts the line;
                            // otherwise ps is used and l2 becomes the second start mass, which is
                            // 0 when pz is used.
                            mkOrthoLine.setAnfangsPunkt(((mess.pz != null) && (mess.pz.nr != 0)) ? mess.pz : mess.ps);
                            mkOrthoLine.setAnfangsMasse(mess.l1, ((mess.pz != null) && (mess.pz.nr != 0)) ? 0d : mess.l2);
                            mkBegin = m;
                            continue;
                        case Messung.STRECKE:
                        case Messung.BOGENSCHLAG:
                            break;
                        // A brace without NO or NO2 is compared as a plain distance. Its l2 moves
                        // into l1 on a clone, so the Messung stored in the Riss is not altered.
                        // Example: l1 4.00 and l2 3.12 become a distance of 3.12.
                        case Messung.STREBE:
                            if (!mess.hasTag("NO") && !mess.hasTag("NO2")) {
                                // Ordinate als Strecke vergleichen
                                double l2 = mess.l2;
                                mess = (Messung) mess.clone();
                                mess.l1 = l2;
                                mess.l2 = 0.0d;
                                break;
                            }
                            // Braces tagged NO or NO2 are skipped outside orthogonal lines.
                            continue;
                        case Messung.ORTHO_ENDE:
                            // Linie beenden
                            mkOrthoLine.setEndPunkt(((mess.pz != null) && (mess.pz.nr != 0)) ? mess.pz : mess.ps);
                            // Mirrors the start: with a valid pz the end ordinate is 0, otherwise
                            // the measured l2 of ps.
                            mkOrthoLine.setEndOrdinate(((mess.pz != null) && (mess.pz.nr != 0)) ? 0d : mess.l2);
                            mkEnd = m;
                            mkIsWritten = false;
                            // Walks every measurement of the line again, start and end included,
                            // skipping those switched off or tagged NO. NO2 suppresses the pz part
                            // of a point and NO1 its ps part.
                            for (int oli = mkBegin; oli <= mkEnd; oli++) {
                                Messung ortho_m = (Messung) messungen.elementAt(oli);
                                PunktIdentitaet pi = null;
                                if (!ortho_m.isOn()) {
                                    continue;
                                }
                                if (ortho_m.hasTag("NO")) {
                                    continue;
                                }
                                switch (ortho_m.getMessungsArt(true)) {
                                    case Messung.ORTHO_ANFANG:
                                    case Messung.ORTHO_ENDE:
                                    case Messung.ORTHO_PUNKT:
                                        if (!ortho_m.hasTag("NO2")) {
                                            // For a line point with its own pz, the pz is
                                            // compared. If P_IDENT has an entry for it, a row for
                                            // the target point with the line values of its actual
                                            // point comes first, then the row for pz itself.
                                            if (ortho_m.pz != null && ortho_m.pz.nr != 0L) {
                                                // The default remark is the found Vermarkung kind,
                                                // set only when isVermarkungVorgefunden is false; a
                                                // deviation or the measurement's own text replaces
                                                // it below.
                                                String comment = ortho_m.pz.isVermarkungVorgefunden() ? null : VermarkungsArt.toString(ortho_m.pz.getVaVorgefunden());
                                                if ((pi = (PunktIdentitaet) P_IDENT.get(new Long(ortho_m.pz.nr))) != null) {
                                                    if (writeMessPunkt(pi.soll)) {
                                                        Messung mess_ist = mkOrthoLine.getMessungOf(pi.ist);
                                                        // The identity row shows the pz measurement's
                                                        // abscissa with zero offset as target and the line
                                                        // values of pi.ist as actual, both under pi.soll's
                                                        // number, with bemIst as remark.
                                                        writeOrthoAsIdentLine(out, new Messung(ortho_m.ma, pi.soll, pi.soll, ortho_m.l1, 0d), new Messung(ortho_m.ma, pi.soll, pi.soll, mess_ist.l1, mess_ist.l2),
                                                                blockName, pi.bemIst);
                                                        mkIsWritten = true;
                                                    }
                                                }
                                                if (writeMessPunkt(ortho_m.pz)) {
                                                    Messung mess_ist = mkOrthoLine.getMessungOf(ortho_m.pz);
                                                    // When values are present, the pz row deviates if
                                                    // the line value differs from l1 by more than the
                                                    // tolerance for its distance from the line start, or
                                                    // if its offset exceeds the tolerance at zero
                                                    // length. Example: l1 25.40, start mass 5.00 and
                                                    // computed 25.46 check the 0.06 difference against
                                                    // the tolerance for 20.40.
                                                    if (ortho_m.getWerteBelegung() > 0 &&
                                                            (Math.abs(mess_ist.l1 - ortho_m.l1) > db.getKatasterStreckenGenauigkeit(ortho_m.l1 - mkOrthoLine.getAnfangsMass(), ortho_m.getGewichte().getG1()) || Math.abs(mess_ist.l2) > db.getKatasterStreckenGenauigkeit(0d, ortho_m.getGewichte().getG2()))) {
                                                        // An error-marked measurement reads "fehlerhaftes
                                                        // Maß" and is not reported; otherwise "unzul.
                                                        // Abweichung" is used and reported. The
                                                        // measurement's own text replaces either default.
                                                        comment = (ortho_m.isFehler()) ? (ortho_m.hasText()) ? ortho_m.getText() : "fehlerhaftes Ma\u00df" : (ortho_m.hasText()) ? ortho_m.getText() : "unzul. Abweichung";
                                                        if (!ortho_m.isFehler()) {
                                                            addException(new SurveyException("Identit\u00e4tliste:\n     unzul\u00e4ssige Linien-Abweichung in Punkt " + ortho_m.ps.getNr()));
                                                        }
                                                    } else {
                                                        comment = (ortho_m.hasText()) ? ortho_m.getText() : comment;
                                                    }
                                                    // The target side has zero offset, so the offset
                                                    // difference equals the negated computed offset.
                                                    // With an identity entry, its bemSoll is shown
                                                    // instead of the computed comment, though a
                                                    // deviation is still reported.
                                                    writeOrthoAsIdentLine(out, new Messung(ortho_m.ma, ortho_m.ps, ortho_m.pz, ortho_m.l1, 0d), new Messung(ortho_m.ma, ortho_m.pz, ortho_m.pz, mess_ist.l1, mess_ist.l2),
                                                            blockName, (pi != null) ? pi.bemSoll : comment);
                                                    mkIsWritten = true;
                                                }
                                            }
                                        }
                                        if (ortho_m.hasTag("NO1")) {
                                            break;
                                        }
                                        // The ps part repeats the pz steps for the measurement's
                                        // own point. Here the offset check compares the computed
                                        // l2 against the measured l2, with the tolerance for l2
                                        // and weight G1.
                                        String comment = ortho_m.ps.isVermarkungVorgefunden() ? null : VermarkungsArt.toString(ortho_m.ps.getVaVorgefunden());
                                        if ((pi = (PunktIdentitaet) P_IDENT.get(new Long(ortho_m.ps.nr))) != null) {
                                            if (writeMessPunkt(pi.soll)) {
                                                Messung mess_ist = mkOrthoLine.getMessungOf(pi.ist);
                                                // The measurement itself is passed as target, so its
                                                // l1 and l2 are the target values; the identity row
                                                // uses pi.soll as the point number.
                                                writeOrthoAsIdentLine(out, ortho_m, new Messung(ortho_m.ma, pi.soll, pi.soll, mess_ist.l1, mess_ist.l2), blockName, pi.bemIst);
                                                mkIsWritten = true;
                                            }
                                        }
                                        if (writeMessPunkt(ortho_m.ps)) {
                                            Messung mess_ist = mkOrthoLine.getMessungOf(ortho_m.ps);
                                            if (ortho_m.getWerteBelegung() > 0 &&
                                                    (Math.abs(mess_ist.l1 - ortho_m.l1) > db.getKatasterStreckenGenauigkeit(ortho_m.l1 - mkOrthoLine.getAnfangsMass(), ortho_m.getGewichte().getG1()) || Math.abs(mess_ist.l2 - ortho_m.l2) > db.getKatasterStreckenGenauigkeit(ortho_m.l2, ortho_m.getGewichte().getG1()))) {
                                                comment = (ortho_m.isFehler()) ? (ortho_m.hasText()) ? ortho_m.getText() : "fehlerhaftes Ma\u00df" : (ortho_m.hasText()) ? ortho_m.getText() : "unzul. Abweichung";
                                                if (!ortho_m.isFehler()) {
                                                    addException(new SurveyException("Identit\u00e4tliste:\n     unzul\u00e4ssige Linien-Abweichung in Punkt " + ortho_m.ps.getNr()));
                                                }
                                            } else {
                                                comment = (ortho_m.hasText()) ? ortho_m.getText() : comment;
                                            }
                                            writeOrthoAsIdentLine(out, ortho_m, new Messung(ortho_m.ma, ortho_m.ps, ortho_m.ps, mess_ist.l1, mess_ist.l2),
                                                    blockName, (pi != null) ? pi.bemSoll : comment);
                                            mkIsWritten = true;
                                        }
                                        // Leaves this measurement; the loop continues with the
                                        // next index of the line.
                                        continue;
                                    // A brace inside a line is written only when both its ps and
                                    // pz pass writeMessPunkt. With an identity entry whose target
                                    // point or pz is excluded, the whole brace is dropped, its own
                                    // row included.
                                    case Messung.STREBE: {
                                        if (ortho_m.hasTag("NO1")) {
                                            break;
                                        }
                                        String vaComment = ortho_m.ps.isVermarkungVorgefunden() ? null : VermarkungsArt.toString(ortho_m.ps.getVaVorgefunden());
                                        if ((pi = (PunktIdentitaet) P_IDENT.get(new Long(ortho_m.ps.nr))) != null) {
                                            if (!writeMessPunkt(pi.soll) || !writeMessPunkt(ortho_m.pz)) {
                                                break;
                                            }
                                            Messung mess_ist = mkOrthoLine.getMessungOf(pi.ist);
                                            writeOrthoAsIdentLine(out, new Messung(ortho_m.ma, pi.soll, pi.soll, ortho_m.l1, 0d), new Messung(ortho_m.ma, pi.soll, pi.soll, mess_ist.l1, mess_ist.l2),
                                                    blockName, pi.bemIst);
                                            mkIsWritten = true;
                                        }
                                        if (writeMessPunkt(ortho_m.ps) && writeMessPunkt(ortho_m.pz)) {
                                            Messung mess_ist = mkOrthoLine.getMessungOf(ortho_m.ps);
                                            // Abweichungen werden gemeldet, die Bemerkung bleibt die Vermarkung
                                            if ((Math.abs(mess_ist.l1 - ortho_m.l1) > db.getKatasterStreckenGenauigkeit(ortho_m.l1 - mkOrthoLine.getAnfangsMass(), ortho_m.getGewichte().getG1()) || Math.abs(mess_ist.l2) > db.getKatasterStreckenGenauigkeit(0d, ortho_m.getGewichte().getG2())) && !ortho_m.isFehler()) {
                                                addException(new SurveyException("Identit\u00e4tliste:\n     unzul\u00e4ssige Linien-Abweichung in Punkt " + ortho_m.ps.getNr()));
                                            }
                                            writeOrthoAsIdentLine(out, new Messung(ortho_m.ma, ortho_m.ps, ortho_m.pz, ortho_m.l1, 0d), new Messung(ortho_m.ma, ortho_m.ps, ortho_m.ps, mess_ist.l1, mess_ist.l2),
                                                    blockName, (pi != null) ? pi.bemSoll : vaComment);
                                            mkIsWritten = true;
                                        }
                                        break;
                                    }
                                    default:
                                        continue;
                                }
                            }
                            // With section titles on, the titles separate sections, so the blank
                            // row is added only when titles are off.
                            if (mkIsWritten && !KatasternachweisIOProperties.writeIdentTitel()) {
                                writeVoidLineAsIdentLine(out);
                            }
                            // Resets the section marker so the next written row, even another
                            // orthogonal line, opens a fresh section title when titles are on.
                            block = 0;
                            continue;
                        default:
                            continue;
                    }
                    // Streckenvergleich
                    if (!mess.hasTag("NO")) {
                        // Default remarks for start and end point come from their found Vermarkung
                        // kind when it differs from the expected one.
                        String commentSoll = mess.ps.isVermarkungVorgefunden() ? null : VermarkungsArt.toString(mess.ps.getVaVorgefunden());
                        String commentIst = mess.pz.isVermarkungVorgefunden() ? null : VermarkungsArt.toString(mess.pz.getVaVorgefunden());
                        // There are three cases. An identity entry for ps yields two triples:
                        // first the distance from its actual point to pz with bemIst, then ps to
                        // pz with bemSoll. An entry for pz mirrors this at the end point.
                        // Otherwise a single triple is written with a deviation check.
                        if ((pt_ident = (PunktIdentitaet) P_IDENT.get(new Long(mess.ps.nr))) != null) {
                            // Both the identity target and the other end point must be writable,
                            // or the distance is skipped without a separator row.
                            if (!writeMessPunkt(pt_ident.soll) || !writeMessPunkt(mess.pz)) {
                                continue;
                            }

                            // In both identity triples the end point remark is commentIst, and the
                            // distance remark is the measurement's text.
                            writeStreckeAsIdentLine(out, mess, new Messung(mess.ma, mess.ps, mess.pz, db.getStrecke(pt_ident.ist, mess.pz), 0.0d), blockName, pt_ident.bemIst, commentIst, mess.getText());
                            writeStreckeAsIdentLine(out, mess, new Messung(mess.ma, mess.ps, mess.pz, db.getStrecke(mess.ps, mess.pz), 0.0d), blockName, pt_ident.bemSoll, commentIst, mess.getText());
                        } else {
                            // Punktidentität für PZ?
                            if ((pt_ident = (PunktIdentitaet) P_IDENT.get(new Long(mess.pz.nr))) != null) {
                                if (!writeMessPunkt(pt_ident.soll) || !writeMessPunkt(mess.ps)) {
                                    continue;
                                }

                                writeStreckeAsIdentLine(out, mess, new Messung(mess.ma, mess.ps, mess.pz, db.getStrecke(mess.ps, pt_ident.ist), 0.0d), blockName, commentSoll, pt_ident.bemIst, mess.getText());
                                writeStreckeAsIdentLine(out, mess, new Messung(mess.ma, mess.ps, mess.pz, db.getStrecke(mess.ps, mess.pz), 0.0d), blockName, commentSoll, pt_ident.bemSoll, mess.getText());
                            } else {
                                // Unlike the identity cases, one writable end point is enough
                                // here.
                                if (!writeMessPunkt(mess.ps) && !writeMessPunkt(mess.pz)) {
                                    continue;
                                }

                                // The actual distance is computed from coordinates. Example:
                                // measured 25.43 and computed 25.47 give a 0.04 deviation, flagged
                                // when it exceeds the tolerance for 25.43 at weight G1.
                                Messung ist = new Messung(mess.ma, mess.ps, mess.pz, db.getStrecke(mess.ps, mess.pz), 0.0d);
                                String commentSoll2 = "";

                                if (Math.abs(ist.l1 - mess.l1) > db.getKatasterStreckenGenauigkeit(mess.l1, mess.getGewichte().getG1())) {
                                    commentSoll2 = (mess.isFehler()) ? "fehlerhaftes Ma\u00df" : "unzul. Abweichung";
                                    if (!mess.isFehler()) {
                                        addException(new SurveyException("Identit\u00e4tliste:\n     unzul\u00e4ssige Strecken-Abweichung zwischen den Punkten " + mess.ps.getNr() + " und " + mess.pz.getNr()));
                                    }
                                } else {
                                    commentSoll2 = null;
                                }
                                // The measurement's own text takes priority over the deviation
                                // text in the distance row's remark.
                                writeStreckeAsIdentLine(out, mess, ist, blockName, commentSoll, commentIst, (mess.hasText()) ? mess.getText() : commentSoll2);
                            }
                        }
                        // A blank row follows every written distance when titles are off.
                        if (!KatasternachweisIOProperties.writeIdentTitel()) {
                            writeVoidLineAsIdentLine(out);
                        }
                    }
                }
                // Progress advances once per Riss block.
                if (count % super.getProgressBreak() == 0) {
                    super.setProgress(count);
                }
                count++;
            }

            // Transformation

            en = db.T.elements();
            // Transformation systems that are not Kataster proof elements are skipped, and block
            // is reset so the next written section starts with its title.
            while (en.hasMoreElements()) {
                TrafoSystem ts = (TrafoSystem) en.nextElement();
                if (!ts.isKatasterNachweisElement()) {
                    block = 0;
                    continue;
                }

                // Leerzeile als Trenner
                if (!KatasternachweisIOProperties.writeIdentTitel())
                    writeVoidLineAsIdentLine(out);

                // The system name fills the Riss/Jahr column of each transformation row.
                String blockName = ts.getName();

                Enumeration ttp = ts.elements();
                while (ttp.hasMoreElements()) {
                    TrafoPunkt trafo_pt = (TrafoPunkt) ttp.nextElement(), trafo_ist;
                    // Points excluded by writeMessPunkt produce no row at all, not even the
                    // identity row.
                    if (!writeMessPunkt(trafo_pt.getPunkt())) {
                        continue;
                    }

                    // ist-/sollpunkt?
                    if ((pt_ident = (PunktIdentitaet) P_IDENT.get(new Long(trafo_pt.getPunkt().nr))) != null) {
                        // For a point with an identity entry, its actual and target points are
                        // mapped back with getInversePoint, and their difference is added to the
                        // residuals. That row is shown under the target point with the
                        // TrafoPunkt's coordinates and bemIst, and the regular row with bemSoll
                        // follows. Example: inverse y values 100.020 and 100.005 differ by 0.015,
                        // so a residual vy of 0.003 becomes 0.018.
                        DPoint ist = ts.getInversePoint(pt_ident.ist);
                        DPoint soll = ts.getInversePoint(pt_ident.soll);
                        double ver_ist_vy = (ist.y - soll.y);
                        double ver_ist_vx = (ist.x - soll.x);
                        trafo_ist = new TrafoPunkt(pt_ident.soll, trafo_pt.y, trafo_pt.x);
                        trafo_ist.setVy((float) (trafo_pt.getVy() + ver_ist_vy));
                        trafo_ist.setVx((float) (trafo_pt.getVx() + ver_ist_vx));

                        writeTrafoPunktAsIdentLine(out, trafo_ist, blockName, pt_ident.bemIst);
                    } else if (!trafo_pt.isOn()) {
                        // A switched-off point gets residuals computed as its inverse point minus
                        // its TrafoPunkt coordinates. It is written once, with its own Bemerkung
                        // or KOO_FEHLER, and the regular row is skipped.
                        DPoint ist = ts.getInversePoint(trafo_pt.getPunkt());
                        trafo_ist = new TrafoPunkt(trafo_pt.getPunkt(), trafo_pt.y, trafo_pt.x);
                        trafo_ist.setVy((float) (ist.y - trafo_pt.y));
                        trafo_ist.setVx((float) (ist.x - trafo_pt.x));
                        writeTrafoPunktAsIdentLine(out, trafo_ist, blockName, (trafo_pt.getBemerkung() != null) ? trafo_pt.getBemerkung() : KOO_FEHLER);
                        continue;
                    }

                    // The regular row uses the stored residuals; its remark is bemSoll when an
                    // identity entry exists, otherwise the TrafoPunkt's Bemerkung, which may be
                    // null.
                    writeTrafoPunktAsIdentLine(out, trafo_pt, blockName, (pt_ident != null) ? pt_ident.bemSoll : trafo_pt.getBemerkung());
                }
                // Each system closes its section, so the next system starts with a new title when
                // titles are on.
                block = 0;
            }

            count = 0;
            super.setEndValue(P.size());
            super.setProgressBreak();
            super.setValue(count);
            super.setLabelText("Koordinatenidentit\u00e4tsliste erstellen...");

            // The coordinate comparison always gets a section row. Without titles the type text
            // stays empty, but the coordinate system and the mean height are still printed.
            block = 5;
            writeBlockTableHeader(out, block);

            // Punkte
            en = PS.elements();
            while (en.hasMoreElements()) {
                pt = (Punkt) en.nextElement();
                // The identity lookup happens before the filters, so a point dropped by a filter
                // also drops its identity row.
                pt_ident = (PunktIdentitaet) P_IDENT.get(new Long(pt.nr));

                // Besides the Riss list filters, points with status -2 or internal status 2 are
                // left out here.
                if (pt.getPs() == -2) {
                    count++;
                    continue;
                }
                if (pt.getInternalPs() == 2) {
                    count++;
                    continue;
                }
                if (!pt.isFortfuehrung()) {
                    count++;
                    continue;
                }
                if (db.hasMenge() && !db.MENGE.contains(pt)) {
                    count++;
                    continue;
                }

                // Headings are written only for points that passed every filter, as in the Riss
                // list.
                if (pt.getLongNb() > lastIdentNb) {
                    lastIdentNb = pt.getLongNb();
                    writeNbAsIdentLine(out, Punkt.createNbAsString(pt.createNb()));
                }

                // The identity row, target against actual with bemIst, precedes the point's own
                // comparison row.
                if (pt_ident != null) {
                    writePunktAsIdentPointLine(out, pt_ident.soll, pt_ident.ist, pt_ident.bemIst);
                }
                // The status decides which coordinates are target and which are actual. For 0, and
                // 5 without held error coordinates, the target is the point moved back by dy, dx
                // and the actual is the point itself. For 2, and 5 with held coordinates, the
                // point is the target and the point moved by dy, dx the actual. Status 1 prints
                // the coordinates only. Example: y 345.678 with dy 0.012 under status 0 gives
                // target 345.666, actual 345.678 and a difference of -0.012.
                switch (pt.getPs()) {
                    case 5:
                        if (pt.isErrHoldKoo()) {
                            Punkt PA_hold = new Punkt(pt.getNr(), pt.getParameter().getPa(), pt.getParameter().getVa(), pt.y + pt.dy, pt.x + pt.dx);
                            PA_hold.getParameter(pt);
                            writePunktAsIdentPointLine(out, pt, PA_hold, (pt_ident != null) ? pt_ident.bemSoll : null);
                            break;
                        }
                        // sonst wie Status 0
                    case 0:
                        // A clone is used so only the copy is shifted back and pt keeps its
                        // coordinates for the actual side.
                        Punkt PA_ok = (Punkt) pt.clone();
                        PA_ok.y = pt.y - pt.dy;
                        PA_ok.x = pt.x - pt.dx;
                        writePunktAsIdentPointLine(out, PA_ok, pt, (pt_ident != null) ? pt_ident.bemSoll : null);
                        break;
                    case 1:
                        writePunktAsIdentPointLine(out, pt, (pt_ident != null) ? pt_ident.bemSoll : null);
                        break;
                    case 2:
                        // Same construction as for held status 5: number, PA, VA and the
                        // coordinates moved by dy, dx form the actual point.
                        Punkt PA_fail = new Punkt(pt.getNr(), pt.getParameter().getPa(), pt.getParameter().getVa(), pt.y + pt.dy, pt.x + pt.dx);
                        PA_fail.getParameter(pt);
                        writePunktAsIdentPointLine(out, pt, PA_fail, (pt_ident != null) ? pt_ident.bemSoll : null);
                        break;
                    default:
                        break;
                }
                // next
                if (count % super.getProgressBreak() == 0) {
                    super.setProgress(count);
                }
                count++;
            }

            out.println(END_OF_FILE);
            out.close();
        } catch (IOException ex) {
            throw new IFileOutputException("Schreibfehler beim Erzeugen der Datei: " + outFile.getName());
        }
    }

    /**
     * Decides whether a point may appear in the identity list. It returns false whenever a
     * selection MENGE exists and excludes the point. Otherwise it returns true if the
     * writeLokalPunkt property is set, if the point is not local, or if P_IDENT holds an entry for
     * its number.
     */
    private boolean writeMessPunkt(Punkt pt) {
        if (db.hasMenge() && !db.MENGE.contains(pt)) {
            return false;

        }
        return (KatasternachweisIOProperties.writeLokalPunkt() || !pt.isLokalPunkt() || P_IDENT.get(new Long(pt.nr)) != null);
    }

    /**
     * Searches w linearly with equalsIgnoreArt. Without a match, g is appended and false is
     * returned, so the call both tests and records, and a second call for an equal line returns
     * true. The work grows with the square of the number of lines.
     */
    private boolean lineIsWritten(Linie g, Vector w) {
        for (int i = 0; i < w.size(); i++) {
            if (g.equalsIgnoreArt((Linie) w.elementAt(i))) {
                return true;

            }
        }
        w.addElement(g);
        return false;
    }

    /**
     * Writes the three-row head table shared by both files. The first row holds Gemeinde, the
     * Vermessungsstelle and Katasteramt blocks and the Archivblatt; the second Gemarkung and
     * Antrags-Nr.; the third Flur, Flurstück and the note on fields filled by the Katasteramt.
     * Null database fields leave their cells empty, while configured titles are always written.
     * Because it reads the gemarkung field, write() sets that field first.
     */
    private void writeKopfTable(PrintWriter out) {
        out.println("\\trowd \\trgaph70\\trrh400\\trleft-70\\trkeep\\trbrdrt\\brdrs\\brdrw10 \\trbrdrl\\brdrs\\brdrw10 \\trbrdrb\\brdrs\\brdrw10 \\trbrdrr\\brdrs\\brdrw10 \\trbrdrh\\brdrs\\brdrw10 \\trbrdrv\\brdrs\\brdrw10 \\clvertalt\\clbrdrt\\brdrs\\brdrw10 \\clbrdrl\\brdrdashsm\\brdrw10 \\clbrdrb");
        // The \clvmgf marks here and the \clvmrg marks in the second row merge the cells ending at
        // 5954 and 7797 vertically, so the Vermessungsstelle and Katasteramt blocks span two rows.
        out.println("\\brdrs\\brdrw10 \\cltxlrtb \\cellx1134\\clvertalt\\clbrdrt\\brdrs\\brdrw10 \\clbrdrb\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb \\cellx3402\\clvmgf\\clvertalt\\clbrdrt\\brdrs\\brdrw10 \\clbrdrl\\brdrs\\brdrw10 \\clbrdrb\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb");
        out.println("\\cellx5954\\clvmgf\\clvertalt\\clbrdrt\\brdrs\\brdrw10 \\clbrdrl\\brdrs\\brdrw10 \\clbrdrb\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb \\cellx7797\\clvertalt\\clbrdrl\\brdrs\\brdrw10 \\clbrdrb\\brdrs\\brdrw10 \\cltxlrtb \\cellx9923");
        out.println("{\\trwd}");

        out.println("\\pard \\widctlpar\\intbl\\adjustright {\\fs16 Gemeinde }{\\cell }");
        out.print("\\pard\\plain \\s1\\keepn\\widctlpar\\intbl\\outlinelevel0\\adjustright \\b\\fs20\\lang1031\\cgrid {");
        // Values from the database pass through getRtfString before being printed, unlike the
        // remarks in the data rows.
        if (db.gemeinde != null) {
            out.print(getRtfString(db.gemeinde));
        }
        out.println("\\cell }");

        // Title and Vermessungsstelle share one cell, separated by \par. The prefix is printed
        // only together with a non-null db.vermStelle.
        out.println("\\pard\\plain \\widctlpar\\intbl\\adjustright \\fs20\\lang1031\\cgrid {" + getRtfString(KatasternachweisIOProperties.getVermTitle()) + "\\par }");
        out.print("\\pard \\qc\\widctlpar\\intbl\\adjustright {\\b\\fs16 ");
        if (db.vermStelle != null) {
            out.print(getRtfString(KatasternachweisIOProperties.getVermPrefix() + db.vermStelle));
        }
        out.println("}{\\fs16 \\cell }");

        out.println("\\pard \\widctlpar\\intbl\\adjustright {" + getRtfString(KatasternachweisIOProperties.getAmtTitle()) + "\\par }");
        out.print("\\pard \\qc\\widctlpar\\intbl\\adjustright {");
        if (db.katasterAmt != null) {
            out.print(getRtfString(KatasternachweisIOProperties.getAmtPrefix() + db.katasterAmt));
        }
        out.println("\\cell }");

        // Fifth cell of the first row; the row ends after it with five cells, matching the edges
        // 1134, 3402, 5954, 7797 and 9923.
        out.println("\\pard \\widctlpar\\intbl\\adjustright {\\fs16 Archivblatt*:\\cell }");
        out.println("{\\row }");
        out.println("\\trowd \\trgaph70\\trrh400\\trleft-70\\trkeep\\trbrdrt\\brdrs\\brdrw10 \\trbrdrl\\brdrs\\brdrw10 \\trbrdrb\\brdrs\\brdrw10 \\trbrdrr");
        out.println("\\brdrs\\brdrw10 \\trbrdrh\\brdrs\\brdrw10 \\trbrdrv\\brdrs\\brdrw10 \\clvertalt\\clbrdrt\\brdrs\\brdrw10 \\clbrdrl\\brdrdashsm\\brdrw10 \\clbrdrb\\brdrs\\brdrw10 \\cltxlrtb \\cellx1134\\clvertalt\\clbrdrt\\brdrs\\brdrw10 \\clbrdrb\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb");
        out.println("\\cellx3402\\clvmrg\\clvertalt\\clbrdrt\\brdrs\\brdrw10 \\clbrdrl\\brdrs\\brdrw10 \\clbrdrb\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb \\cellx5954\\clvmrg\\clvertalt\\clbrdrt\\brdrs\\brdrw10 \\clbrdrl\\brdrs\\brdrw10 \\clbrdrb\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10");
        out.println("\\cltxlrtb \\cellx7797\\clvertalt\\clbrdrt\\brdrs\\brdrw10 \\clbrdrl\\brdrs\\brdrw10 \\clbrdrb\\brdrs\\brdrw10 \\cltxlrtb \\cellx9923");
        out.println("{\\trwd}");

        out.println("\\pard \\widctlpar\\intbl\\adjustright {\\fs16 Gemarkung\\cell }");
        out.print("\\pard\\plain \\s1\\keepn\\widctlpar\\intbl\\outlinelevel0\\adjustright\\b\\fs20\\lang1031\\cgrid {");
        // Uses the field set at the start of write(), not db.gemarkung directly, so the formatted
        // name and number appear when available.
        if (gemarkung != null) {
            out.print(getRtfString(gemarkung));
        }
        out.println("\\cell }");

        // The two empty cells are the lower halves of the merged blocks; Antrags-Nr. fills the
        // fifth cell.
        out.println("\\pard\\plain \\widctlpar\\intbl\\adjustright \\fs20\\lang1031\\cgrid {\\cell \\cell }{\\fs16 Antrags-Nr.*:\\cell }");
        out.println("{\\row }");
        out.println("\\trowd \\trgaph70\\trrh400\\trleft-70\\trbrdrt\\brdrs\\brdrw10 \\trbrdrl");
        out.println("\\brdrs\\brdrw10 \\trbrdrb\\brdrs\\brdrw10 \\trbrdrr\\brdrs\\brdrw10 \\trbrdrh\\brdrs\\brdrw10 \\trbrdrv\\brdrs\\brdrw10 \\clvertalt\\clbrdrt\\brdrs\\brdrw10 \\clbrdrl\\brdrdashsm\\brdrw10 \\clbrdrb\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb \\cellx1134\\clvertalt\\clbrdrt");
        out.println("\\brdrs\\brdrw10 \\clbrdrb\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb \\cellx3402\\clvertalt\\clbrdrt\\brdrs\\brdrw10 \\clbrdrl\\brdrs\\brdrw10 \\cltxlrtb \\cellx5954\\clvertalt\\clbrdrt\\brdrs\\brdrw10 \\cltxlrtb \\cellx7797\\clvertalt\\clbrdrt\\brdrs\\brdrw10 \\cltxlrtb");
        out.println("\\cellx9923");
        out.println("{\\trwd}");

        // Flur label and value share the first cell, and the Flurstück the second; the two empty
        // cells keep the five-cell grid.
        out.print("\\pard \\widctlpar\\intbl\\adjustright {\\fs16 Flur}{ }{\\b ");
        if (db.flur != null) {
            out.print(getRtfString(db.flur));
        }
        out.println("}{\\cell }");

        out.print("{\\fs16 Flurst\\'fcck }{\\b ");
        if (db.flurstueck != null) {
            out.print(getRtfString(db.flurstueck));
        }
        out.println("}{\\fs16 \\cell }");
        out.println("{\\cell \\cell }{\\fs12 * wird vom Katasteramt ausgef\\'fcllt\\cell }");
        out.println("{\\row }");
        // Leaves the table and adds two empty paragraphs before the column heading template.
        out.println("\\pard \\widctlpar\\intbl\\adjustright");
        out.println("{\\par\\par}");
    }

    /**
     * Prints a three-cell section title row (type, LST, mean height), then IDENT_TABLE_HEADER, so
     * the following rows return to ten cells. The type text is only filled when writeIdentTitel is
     * set. Callers in this class pass 2 to 5.
     */
    private void writeBlockTableHeader(PrintWriter out, int block) {
        String typ = "";
        if (KatasternachweisIOProperties.writeIdentTitel()) {
            switch (block) {
                case 1:
                    typ = "Polare Messung";
                    break;
                case 2:
                    typ = "Orthogonale Linie";
                    break;
                case 3:
                    typ = "Streckenvergleich";
                    break;
                case 4:
                    typ = "Transformation";
                    break;
                case 5:
                    typ = "Koordinatenvergleich";
                    break;
            }

        }

        out.println("\\trowd \\trgaph70\\trleft-70\\trkeep\\trbrdrt\\brdrs\\brdrw10 \\trbrdrl\\brdrs\\brdrw10 \\trbrdrb\\brdrs\\brdrw10 \\trbrdrr\\brdrs\\brdrw10 \\trbrdrh\\brdrs\\brdrw10 \\trbrdrv\\brdrs\\brdrw10");
        out.println("\\clvertalc\\clbrdrl\\brdrdashsm\\brdrw10 \\cltxlrtb \\cellx8180\\clvertalc\\cltxlrtb \\cellx9001\\clvertalc\\cltxlrtb \\cellx9923");
        out.print("\\pard\\widctlpar\\intbl\\adjustright {\\fs20\\b " + typ + "\\cell }{\\fs16 ");
        // Only the coordinate comparison (block 5) shows the coordinate system and mean height;
        // other sections leave these cells empty.
        if (block == 5) {
            out.print("LST: " + db.getKooSystem());
        }
        out.print("\\cell }{\\fs16 ");
        if (block == 5) {
            // The mean height is cast to int before formatting, so 47.8 shows as 47.
            out.print("h{\\sub m}: " + i0.format((int) db.getGelHoehe()));
        }
        out.println("\\cell }\\pard \\widctlpar\\intbl\\adjustright {\\row }");
        out.println(IDENT_TABLE_HEADER);
    }

    /**
     * Writes a full-width Nummerierungsbezirk heading row, then redefines the seven-cell layout,
     * because the point rows after it carry no row definition of their own.
     */
    private void writeNbAsRissLine(PrintWriter out, String nb) {
        out.println("\\trowd \\trgaph70\\trleft-70\\trkeep\\trbrdrt\\brdrs\\brdrw10" + "\\trbrdrl\\brdrs\\brdrw10 \\trbrdrb\\brdrs\\brdrw10 \\trbrdrr\\brdrs\\brdrw10 \\trbrdrh\\brdrs\\brdrw10 \\trbrdrv\\brdrs\\brdrw10 \\clvertalt\\clbrdrl\\brdrdashsm\\brdrw10 \\cltxlrtb \\cellx9923");
        out.println("{\\trwd}");
        out.print("\\pard\\plain \\s1\\keepn\\widctlpar\\intbl\\outlinelevel0\\adjustright\\b\\fs20\\lang1031\\cgrid {Nummerierungsbezirk: ");
        out.print(nb);
        out.println("\\cell }");
        out.println("\\pard\\plain \\widctlpar\\intbl\\adjustright \\fs20\\lang1031\\cgrid");
        out.println("{\\row }");
        out.println("\\trowd \\trgaph70\\trleft-70\\trbrdrt\\brdrs\\brdrw10 \\trbrdrl\\brdrs\\brdrw10 \\trbrdrb\\brdrs\\brdrw10 \\trbrdrr\\brdrs\\brdrw10" + "\\trbrdrh\\brdrs\\brdrw10 \\trbrdrv\\brdrs\\brdrw10 \\clvertalt\\clbrdrl\\brdrdashsm\\brdrw10 \\cltxlrtb \\cellx1276\\clvertalt\\cltxlrtb");
        out.println("\\cellx2835\\clvertalt\\cltxlrtb \\cellx4395\\clvertalt\\cltxlrtb \\cellx5245\\clvertalt\\cltxlrtb \\cellx6096\\clvertalt\\cltxlrtb \\cellx6946\\clvertalt\\cltxlrtb \\cellx9923");
    }

    /**
     * Identity list counterpart of writeNbAsRissLine; after the heading it redefines the ten-cell
     * layout with the same edges as IDENT_TABLE_HEADER.
     */
    private void writeNbAsIdentLine(PrintWriter out, String nb) {
        out.println("\\trowd \\trgaph70\\trleft-70\\trkeep\\trbrdrt\\brdrs\\brdrw10 \\trbrdrl\\brdrs\\brdrw10 \\trbrdrb\\brdrs\\brdrw10 \\trbrdrr\\brdrs\\brdrw10 \\trbrdrh\\brdrs\\brdrw10 \\trbrdrv\\brdrs\\brdrw10 \\clvertalt\\clbrdrl\\brdrdashsm\\brdrw10 \\cltxlrtb \\cellx9923");
        out.println("\\pard \\widctlpar\\intbl\\adjustright {\\fs20\\b Nummerierungsbezirk: " + nb + "}{\\cell }\\pard \\widctlpar\\intbl\\adjustright {\\row }");
        out.println("\\trowd \\trgaph70\\trleft-70\\trbrdrt\\brdrs\\brdrw10 \\trbrdrl\\brdrs\\brdrw10 \\trbrdrb\\brdrs\\brdrw10 \\trbrdrr\\brdrs\\brdrw10 \\trbrdrh\\brdrs\\brdrw10 \\trbrdrv\\brdrs\\brdrw10 \\clvertalt\\clbrdrl\\brdrdashsm\\brdrw10");
        out.println("\\cltxlrtb \\cellx851\\clvertalt\\cltxlrtb \\cellx1874\\clvertalt\\cltxlrtb \\cellx2897\\clvertalt\\cltxlrtb \\cellx3920\\clvertalt\\cltxlrtb \\cellx4943\\clvertalt\\cltxlrtb \\cellx5652\\clvertalt\\cltxlrtb \\cellx6361\\clvertalt\\cltxlrtb \\cellx7070\\clvertalc\\cltxlrtb");
        out.println("\\cellx8180\\clvertalc\\cltxlrtb \\cellx9923");
    }

    /**
     * Writes one seven-cell Riss row. The cells hold PAT and number, y and x reduced below 1000,
     * accuracy, an empty cell, LZK and the remark.
     */
    private void writePunktAsRissPointLine(PrintWriter out, Punkt pt, String bemerkung) {
        PunktParameter pp = pt.getParameter();
        out.println("{\\trwd}");
        out.print("\\pard \\qc\\widctlpar\\intbl\\adjustright {");
        // A point whose getKafPa is -1 shows the bare number without PAT. Otherwise numbers above
        // 99999 print as they are, and smaller ones go through IFormat.i05.
        if (pt.getKafPa() != -1) {
            out.print(pt.getParameter().getOutPa() + SPACE);
            if (pt.getKatNr() > 99999) {
                out.print(pt.getKatNr() + CELL);
            } else {
                out.print(IFormat.i05.format(pt.getKatNr()).toString() + CELL);
            }
        } else {
            out.print(pt.getKatNr() + CELL);
        }

        // (int) binds to pt.y before the division, so whole thousands are cut off. Example: y
        // 5812345.678 gives 5812345 / 1000 * 1000 = 5812000, leaving 345.678.
        out.print(SPACE + d33.format(pt.y - (int) pt.y / 1000 * 1000).toString() + CELL);
        out.print(SPACE + d33.format(pt.x - (int) pt.x / 1000 * 1000).toString() + CELL);
        out.print(SPACE);
        // The accuracy is omitted for statuses 1 and 2 under internal status 0, and under internal
        // status 1 unless writeSapLsp is set. Any other internal status always shows it.
        boolean writeSp = true;
        switch (pt.getInternalPs()) {
            case 0:
                writeSp = (pt.getPs() != 1 && pt.getPs() != 2);
                break;
            case 1:
                writeSp = (KatasternachweisIOProperties.writeSapLsp() || (pt.getPs() != 1 && pt.getPs() != 2));
                break;
        }
        if (writeSp) {
            out.print(d13.format(pt.getRissSP()).toString());
        }

        out.print("\\cell \\cell ");
        // LZK is printed only for positive values; 0 or less leaves the sixth cell empty.
        if (pp.getLz() > 0) {
            out.print(pp.getOutLz());
        }

        // The remark cell starts a paragraph without centring, and a null remark leaves it empty.
        // Remarks are printed as they are, so RTF fragments built in write(), such as \par and \~,
        // take effect.
        out.println(CELL + "}" + "\\pard\\widctlpar\\intbl\\adjustright{");
        if (bemerkung != null) {
            out.print(bemerkung);
        }
        out.print(CELL + "}");
        out.println("{\\row }");
    }

    /**
     * Writes one ten-cell transformation row. It shows the transformed coordinates, the same
     * coordinates plus the residuals vy, vx as target, the negated residuals and getVs as
     * differences, the system name and a remark. It prints the transformation section title when
     * titles are on and the previous row belonged to another section. Example: y 345.678 and vy
     * 0.012 give target 345.690 and difference -0.012.
     */
    private void writeTrafoPunktAsIdentLine(PrintWriter out, TrafoPunkt trafo_ist, String trafo, String bemerkung) {
        if (KatasternachweisIOProperties.writeIdentTitel() && block != 4) {
            writeBlockTableHeader(out, 4);
        }
        block = 4;

        out.println("{\\trwd}");
        out.print("\\pard \\qc\\widctlpar\\intbl\\adjustright {\\fs20 ");
        if (trafo_ist.getPunkt().getKafPa() != -1) {
            out.print(trafo_ist.getPunkt().getParameter().getOutPa() + SPACE);
            if (trafo_ist.getPunkt().getKatNr() > 99999) {
                out.print(trafo_ist.getPunkt().getKatNr() + CELL);
            } else {
                out.print(IFormat.i05.format(trafo_ist.getPunkt().getKatNr()).toString() + CELL);
            }
        } else {
            out.print(trafo_ist.getPunkt().getKatNr() + CELL);
        }
        out.print(SPACE + d33.format(trafo_ist.y - (int) trafo_ist.y / 1000 * 1000).toString() + CELL);
        out.print(SPACE + d33.format(trafo_ist.x - (int) trafo_ist.x / 1000 * 1000).toString() + CELL);
        // Sollkoordinaten aus Verbesserungen
        out.print(SPACE + d33.format(trafo_ist.y - (int) trafo_ist.y / 1000 * 1000 + trafo_ist.getVy()).toString() + CELL);
        // The residual is added after the thousands are removed, so a target crossing a thousand
        // boundary can show 1000 or more.
        out.print(SPACE + d33.format(trafo_ist.x - (int) trafo_ist.x / 1000 * 1000 + trafo_ist.getVx()).toString() + CELL);
        // Differenzen
        out.print(SPACE + d03.format(-trafo_ist.getVy()).toString() + CELL);
        // Differences are the negated residuals, matching target minus actual in the other row
        // writers.
        out.print(SPACE + d03.format(-trafo_ist.getVx()).toString() + CELL);
        out.print(SPACE + d03.format(trafo_ist.getVs()).toString() + CELL);
        out.println(" }");
        out.print("{\\fs16 ");
        // A null system name prints a space so the cell still closes.
        out.print((trafo != null) ? trafo : SPACE);
        out.print(CELL + " }\\pard \\widctlpar\\intbl\\adjustright {\\fs16 ");
        // Without a given remark, a switched-off point gets KOO_FEHLER. An active point gets it
        // only when getVs exceeds IDENT_DK_ZUL, and only that case is reported.
        if (bemerkung == null) {
            if (!trafo_ist.isOn()) {
                bemerkung = KOO_FEHLER;
            } else {
                if (trafo_ist.getVs() > IDENT_DK_ZUL) {
                    bemerkung = KOO_FEHLER;
                    addException(new SurveyException("Identit\u00e4tsliste\n     Transformationsfehler in Punkt " + trafo_ist.getPunkt().getKatNr()));
                }
            }
        }
        // A found Vermarkung that differs supplies the remark only when no other text was chosen.
        if (bemerkung == null && !trafo_ist.getPunkt().isVermarkungVorgefunden()) {
            bemerkung = VermarkungsArt.toString(trafo_ist.getPunkt().getVaVorgefunden());
        }
        if (bemerkung != null) {
            out.print(bemerkung);
        }
        out.println(CELL + " }\\pard \\widctlpar\\intbl\\adjustright {\\row }");
    }

    /**
     * Writes one ten-cell coordinate comparison row: target and actual reduced below 1000, dy and
     * dx as target minus actual, and their length ds. Example: dy 0.012 and dx -0.009 give ds
     * 0.015.
     */
    private void writePunktAsIdentPointLine(PrintWriter out, Punkt soll, Punkt ist, String bemerkung) {
        double dy = soll.y - ist.y;
        double dx = soll.x - ist.x;
        double ds = Math.sqrt((dy * dy) + (dx * dx));

        out.println("{\\trwd}");
        out.print("\\pard \\qc\\widctlpar\\intbl\\adjustright {\\fs20 ");
        // Number formatting follows the Riss row: PAT prefix unless getKafPa is -1, and i05 only
        // up to 99999.
        if (soll.getKafPa() != -1) {
            out.print(soll.getParameter().getOutPa() + SPACE);
            if (soll.getKatNr() > 99999) {
                out.print(soll.getKatNr() + CELL);
            } else {
                out.print(IFormat.i05.format(soll.getKatNr()).toString() + CELL);
            }
        } else {
            out.print(soll.getKatNr() + CELL);
        }
        out.print(SPACE + d33.format(soll.y - (int) soll.y / 1000 * 1000).toString() + CELL);
        out.print(SPACE + d33.format(soll.x - (int) soll.x / 1000 * 1000).toString() + CELL);
        out.print(SPACE + d33.format(ist.y - (int) ist.y / 1000 * 1000).toString() + CELL);
        out.print(SPACE + d33.format(ist.x - (int) ist.x / 1000 * 1000).toString() + CELL);
        out.print(SPACE + d03.format(dy).toString() + CELL);
        out.print(SPACE + d03.format(dx).toString() + CELL);
        out.println(SPACE + d03.format(ds).toString() + CELL + " }");
        out.print("{\\fs16 ");
        // The Riss column shows the target point's Riss, else db.antrag, else a space so the cell
        // still closes.
        String comment = (soll.getRiss() != null) ? soll.getRiss() : db.antrag;
        out.print(((comment != null) ? comment : SPACE));
        out.print(CELL + " }\\pard \\widctlpar\\intbl\\adjustright {\\fs16 ");
        StringBuffer bem = new StringBuffer();
        // A given remark is used as is. Otherwise the status decides: 0, or 5 without held
        // coordinates, reads NEU_KOO, and 2 reads KOO_FEHLER when ds exceeds IDENT_DK_ZUL, which
        // is also reported.
        if (bemerkung != null) {
            bem.append(bemerkung);
        } else {
            if (!soll.isVermarkungVorgefunden()) {
                VermarkungsArt.toString(soll.getVaVorgefunden());
            }
            if (soll.getPs() == 0) {
                bem.append(NEU_KOO);
            } else if (soll.getPs() == 5) {
                if (!soll.isErrHoldKoo()) {
                    bem.append(NEU_KOO);
                }
            } else if (soll.getPs() == 2) {
                if (ds > IDENT_DK_ZUL) {
                    bem.append(KOO_FEHLER);
                    addException(new SurveyException("Identit\u00e4tsliste\n     Koordinatenfehler in Punkt " + soll.getKatNr()));
                }
            }
        }

        // Soll-Ist-Bemerkung
        if (soll.hasBemerkung() && soll.hasTag("npi.bem")) {
            // An "npi.bem" tag edits the remark like the Riss list tag, but '#' inserts into the
            // existing buffer, and the default adds a space only when text already exists.
            // Example: NEU_KOO with a default tag of value X gives "neue Koo eingeführt X".
            Tag tag = Tag.parseTag(soll.getBemerkung(), "npi.bem");
            switch (tag.getControl()) {
                case '!':
                    bem = new StringBuffer(tag.getValue());
                    break;
                case '#':
                    bem.insert(0, tag.getValue() + " ");
                    break;
                default:
                    if (bem.length() > 0) {
                        bem.append(" ");
                    }
                    bem.append(tag.getValue());
            }
        }
        if (bem.length() > 0) {
            out.print(bem.toString());
        }

        out.println(CELL + " }" + "\\pard \\widctlpar\\intbl\\adjustright {\\row }");
    }

    /**
     * Writes a coordinate-only row, used for status 1 points. It shows target y and x, five blank
     * cells for actual values and differences, then the Riss column and the remark.
     */
    private void writePunktAsIdentPointLine(PrintWriter out, Punkt soll, String bemerkung) {
        if (bemerkung != null) {
            if (!soll.isVermarkungVorgefunden()) {
                bemerkung = VermarkungsArt.toString(soll.getVaVorgefunden());
            }
        }

        out.println("{\\trwd}");
        out.print("\\pard \\qc\\widctlpar\\intbl\\adjustright {\\fs20 ");
        if (soll.getKafPa() != -1) {
            out.print(soll.getParameter().getOutPa() + SPACE);
            // Here the number always goes through GeoNumberFormat.nr05n, without the 99999 split
            // of the other rows.
            out.print(GeoNumberFormat.nr05n.format(soll.getKatNr()).toString() + CELL);
        } else {
            out.print(soll.getKatNr() + CELL);
        }
        out.print(SPACE + d33.format(soll.y - (int) soll.y / 1000 * 1000).toString() + CELL);
        out.print(SPACE + d33.format(soll.x - (int) soll.x / 1000 * 1000).toString() + CELL);
        // Five space-filled cells keep the row at ten cells so it lines up with the comparison
        // rows.
        out.print(" " + CELL + " " + CELL + " " + CELL + " " + CELL + " " + CELL + " }");
        out.print("{\\fs16 ");
        String comment = (soll.getRiss() != null) ? soll.getRiss() : db.antrag;
        out.print(((comment != null) ? comment : SPACE));
        out.print(CELL + " }\\pard \\widctlpar\\intbl\\adjustright {\\fs16 ");
        if (bemerkung != null) {
            out.print(bemerkung);
        }
        out.println(CELL + " }" + "\\pard \\widctlpar\\intbl\\adjustright {\\row }");
    }

    /**
     * Writes one seven-cell short row: start point, end point, the distance from db.getStrecke,
     * three empty cells and arc data. Points that are not Kataster points are reported, but still
     * written with their bare number and no PAT.
     */
    private void writeLinieAsShortRissLengthLine(PrintWriter out, Linie gl) {
        if (!gl.pa.isKatasterPunkt()) {
            addException(new IException("Rissliste:", "Linienpunkt " + gl.pa.getNr() + " ist kein Katasterpunkt"));
        }
        if (!gl.pe.isKatasterPunkt()) {
            addException(new IException("Rissliste:", "Linienpunkt " + gl.pe.getNr() + " ist kein Katasterpunkt"));
        }

        out.print("{\\trwd}\\pard \\qc\\widctlpar\\intbl\\adjustright {");
        if (gl.pa.isKatasterPunkt()) {
            out.print(gl.pa.getParameter().getOutPa() + SPACE);
            out.print(GeoNumberFormat.nr05n.format(gl.pa.getKatNr()).toString() + CELL);
        } else {
            out.print(gl.pa.getKatNr() + CELL);
        }
        if (gl.pe.isKatasterPunkt()) {
            out.print(SPACE);
            out.print(gl.pe.getParameter().getOutPa() + SPACE);
            out.print(GeoNumberFormat.nr05n.format(gl.pe.getKatNr()).toString() + CELL);
        } else {
            out.print(gl.pe.getKatNr() + CELL);
        }
        // Masstab!
        out.print(SPACE + d03.format(db.getStrecke(gl.pa, gl.pe)).toString());
        // The distance cell is followed by three empty cells so the arc data lands in the seventh
        // cell.
        out.print("\\cell \\cell \\cell \\cell } \\pard \\widctlpar\\intbl\\adjustright {");
        if (gl.isBogen()) {
            // The radius is shown unsigned, so l2 values of -12.5 and 12.5 print alike. The arc
            // length is scaled by db.getStreckeMasstab at the start point's y, while the chord
            // distance comes from db.getStrecke.
            String r = d03.format(Math.abs(gl.l2));
            out.print("R = " + r + "    B = " + d03.format(gl.getBogenLaenge() * db.getStreckeMasstab(gl.pa.y)));
        }
        out.println(" \\cell }{\\row }");
    }

    /**
     * Writes the length row of the long format: empty first cell, distance in the second, four
     * empty cells, arc data in the seventh. The point rows around it come from
     * writePunktAsRissLengthLine.
     */
    private void writeLinieAsRissLengthLine(PrintWriter out, Linie gl) {
        out.print("{\\trwd}\\pard \\qc\\widctlpar\\intbl\\adjustright {\\cell");
        // Masstab!
        out.print(SPACE + d03.format(db.getStrecke(gl.pa, gl.pe)).toString());

        out.print("\\cell \\cell \\cell \\cell \\cell } \\pard \\widctlpar\\intbl\\adjustright {");
        if (gl.isBogen()) {
            String r = d03.format(Math.abs(gl.l2));
            out.print("R = " + r + "    B = " + d03.format(gl.getBogenLaenge() * db.getStreckeMasstab(gl.pa.y)));
        }
        out.println(" \\cell }{\\row }");
    }

    /**
     * Writes a point row of the long format with the number in the first cell and six empty cells;
     * a point that is not a Kataster point is reported and shown without PAT.
     */
    private void writePunktAsRissLengthLine(PrintWriter out, Punkt gpt) {
        if (!gpt.isKatasterPunkt()) {
            addException(new IException("Rissliste:", "Linienpunkt " + gpt.getNr() + " ist kein Katasterpunkt"));
        }

        out.print("{\\trwd}\\pard \\qc\\widctlpar\\intbl\\adjustright {");
        if (gpt.isKatasterPunkt()) {
            out.print(gpt.getParameter().getOutPa() + SPACE);
            out.print(GeoNumberFormat.nr05n.format(gpt.getKatNr()).toString());
        } else {
            out.print(gpt.getKatNr());
        }
        out.println("\\cell \\cell \\cell \\cell \\cell \\cell \\cell }{\\row }");
    }

    /**
     * Blank seven-cell row that separates chains in the long format.
     */
    private void writeVoidAsRissLengthLine(PrintWriter out) {
        out.println("{\\trwd}\\pard \\qc\\widctlpar\\intbl\\adjustright {\\cell\\cell \\cell \\cell \\cell \\cell \\cell }{\\row }");
    }

    /**
     * Blank ten-cell row used as separator in the identity list when section titles are off.
     */
    private void writeVoidLineAsIdentLine(PrintWriter out) {
        out.println("{\\trwd}\\pard\\plain \\qc\\widctlpar\\intbl\\adjustright \\fs20\\lang1031\\cgrid {\\cell \\cell \\cell \\cell \\cell \\cell \\cell \\cell}{\\fs16 \\cell}" +
                "\\pard\\widctlpar\\intbl\\adjustright{\\fs16 \\cell}{\\row }");
    }

    /**
     * Writes a distance comparison as three ten-cell rows: start point with remark b1, the
     * distance row, then end point with remark b2. In the distance row the target l1 is in cell 2,
     * the actual in 4, target minus actual in 6 and its absolute value in 8, followed by the Riss
     * name bl and remark b3. Example: target 25.43 and actual 25.47 give -0.04 and 0.04.
     */
    private void writeStreckeAsIdentLine(PrintWriter out, Messung soll, Messung ist, String bl, String b1, String b2, String b3) {
        if (KatasternachweisIOProperties.writeIdentTitel() && block != 3) {
            writeBlockTableHeader(out, 3);
        }
        block = 3;

        double differenz = soll.l1 - ist.l1;

        // Zeile Anfangspunkt
        out.println("{\\trwd}");
        out.print("\\pard\\plain \\qc\\widctlpar\\intbl\\adjustright \\fs20\\lang1031\\cgrid {");
        if (soll.ps.getKafPa() != -1) {
            out.print(soll.ps.getParameter().getOutPa() + SPACE);
            out.print(GeoNumberFormat.nr05n.format(soll.ps.getKatNr()).toString());
        } else {
            out.print(soll.ps.getKatNr());
        }
        // The start point row leaves cells 2 to 9 empty; only the number and the remark in cell 10
        // are filled.
        out.print("\\cell \\cell \\cell \\cell \\cell \\cell \\cell \\cell}{\\fs16 \\cell }\\pard \\widctlpar\\intbl\\adjustright {\\fs16 ");
        if (b1 != null) {
            out.print(b1);
        }
        out.println(CELL + "}");
        out.println("{\\row }{\\trwd}");

        // Zeile Strecke
        out.print("\\pard\\plain \\qc\\widctlpar\\intbl\\adjustright \\fs20\\lang1031\\cgrid {" + CELL + SPACE + d02.format(soll.l1).toString() +
                CELL + CELL + SPACE + d02.format(ist.l1).toString() +
                CELL + CELL + SPACE + d02.format(differenz).toString() +
                CELL + CELL + SPACE + d02.format(Math.abs(differenz)).toString() +
                CELL + "}{\\fs16 " + bl + CELL + "}\\pard\\widctlpar\\intbl\\adjustright{\\fs16 ");
        if (b3 != null) {
            out.print(b3);
        }
        out.println(CELL + "}");
        out.println("{\\row }{\\trwd}");

        // Zeile Endpunkt
        out.print("\\pard\\plain \\qc\\widctlpar\\intbl\\adjustright \\fs20\\lang1031\\cgrid {");
        if (soll.pz.getKafPa() != -1) {
            out.print(soll.pz.getParameter().getOutPa() + SPACE);
            out.print(GeoNumberFormat.nr05n.format(soll.pz.getKatNr()).toString());
        } else {
            out.print(soll.pz.getKatNr());
        }
        out.print("\\cell \\cell \\cell \\cell \\cell \\cell \\cell \\cell}{\\fs16 \\cell }\\pard \\widctlpar\\intbl\\adjustright {\\fs16 ");
        if (b2 != null) {
            out.print(b2);
        }
        out.println(CELL + "}");
        out.println("{\\row }");
    }

    /**
     * Writes one ten-cell row for an orthogonal measurement. It shows target offset l2 and
     * abscissa l1, actual l2 and l1, the differences target minus actual, and the length of the
     * difference vector. Example: target 12.40/3.10 and actual 12.43/3.06 give -0.03, 0.04 and
     * 0.05.
     */
    private void writeOrthoAsIdentLine(PrintWriter out, Messung soll, Messung ist, String bl, String b1) {
        if (KatasternachweisIOProperties.writeIdentTitel() && block != 2) {
            writeBlockTableHeader(out, 2);
        }
        block = 2;

        // A target whose value assignment is Messung.OHNE has no usable abscissa, so the deviation
        // is taken from the offset alone.
        boolean nur_y_messung = (soll.getWerteBelegung() == Messung.OHNE);

        double diff_x = soll.l1 - ist.l1;
        double diff_y = soll.l2 - ist.l2;
        double diff_mass = Math.sqrt((diff_y * diff_y) + (diff_x * diff_x));
        if (nur_y_messung) {
            diff_mass = Math.abs(diff_y);
        }

        out.println("{\\trwd}");
        out.print("\\pard\\plain \\qc\\widctlpar\\intbl\\adjustright \\fs20\\lang1031\\cgrid {");

        // Punktnummer
        if (ist.ps.getKafPa() != -1) {
            // The number comes from the actual measurement's ps, which each caller sets to the
            // point being checked.
            out.print(ist.ps.getParameter().getOutPa() + SPACE);
            out.print(GeoNumberFormat.nr05n.format(ist.ps.getKatNr()).toString());
        } else {
            out.print(ist.ps.getKatNr());
        }

        // ohne Abszissenmaß wird keine Differenz in Linienrichtung ausgewiesen
        // Soll
        out.print(CELL + SPACE + d02.format(soll.l2).toString() + CELL + SPACE);
        // The target abscissa and the abscissa difference stay blank for offset-only targets, but
        // the actual abscissa is always printed.
        if (!nur_y_messung) {
            out.print(d02.format(soll.l1).toString());
        }
        // Ist
        out.print(CELL + SPACE + d02.format(ist.l2).toString());
        out.print(CELL + SPACE + d02.format(ist.l1).toString());

        // Differenzen
        out.print(CELL + SPACE + d02.format(diff_y).toString() + CELL + SPACE);
        if (!nur_y_messung) {
            out.print(d02.format(diff_x).toString());
        }
        // Cell 8 carries the deviation, followed by the Riss name in cell 9 and the remark in cell
        // 10.
        out.print(CELL + SPACE + d02.format(diff_mass).toString() + CELL + "}{\\fs16 " + bl + CELL + "}\\pard\\widctlpar\\intbl\\adjustright{\\fs16 ");
        if (b1 != null) {
            out.print(b1);
        }
        out.println(CELL + "}");
        out.println("{\\row }");
    }

    // Sortierung der Linien nach kleinerer, dann größerer Punktnummer
    private class LineComparator implements Comparator {

        /**
         * Orders lines by their smaller point number, then by their larger one, so direction does
         * not matter. Example: 7-3 sorts before 3-9 because both minimums are 3 and 7 is less than
         * 9; equal pairs return 0. The result comes from comparisons, not from subtracting long
         * values, so it cannot overflow an int.
         */
        @Override
        public int compare(Object o1, Object o2) {
            Linie l1 = (Linie) o1;
            Linie l2 = (Linie) o2;

            long pn0 = Math.min(l1.pa.getNr(), l1.pe.getNr());
            long pn1 = Math.max(l1.pa.getNr(), l1.pe.getNr());
            long pn0_2 = Math.min(l2.pa.getNr(), l2.pe.getNr());
            long pn1_2 = Math.max(l2.pa.getNr(), l2.pe.getNr());

            if (pn0 < pn0_2) {
                return -1;
            }
            if (pn0 > pn0_2) {
                return 1;
            }
            if (pn1 < pn1_2) {
                return -1;
            }
            if (pn1 > pn1_2) {
                return 1;
            }
            return 0;
        }
    }
}
