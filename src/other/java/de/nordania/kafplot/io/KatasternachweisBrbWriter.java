/*
 * Writes two RTF documents from the survey database: a point list, optionally followed by boundary
 * and building length tables, and a point-identity list that compares measured values with
 * official or computed values. write() opens each file in turn and writes the shared RTF prolog, a
 * page header, the header table and a column-heading table. It then streams table rows produced by
 * the private row writers and records warnings through addException while writing carries on. The
 * row writers share the block field with write(), which marks the current section of the identity
 * list so that a section title is printed only when the section changes. The gemarkung field is
 * filled at the start of write() because writeKopfTable reads it for both files.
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

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Vector;

/**
 *
 * Schreibt die Rissliste und die Punktidentitaetsliste
 * des Katasternachweises als RTF-Dateien
 *
 */
public class KatasternachweisBrbWriter extends KatasternachweisWriter {

  /** End-of-Line */
  private static final String EOL = "\n";

  /** Kopf der RTF-Datei */
  private static final String RTF_HEADER =
      "{\\rtf1\\ansi\\ansicpg1252\\uc1 \\deff0\\deflang1033\\deflangfe1031"+EOL+
      "{\\fonttbl{\\f0\\froman\\fcharset0\\fprq2{\\*\\panose 02020603050405020304}Times New Roman;}}"+EOL+
      "\\paperw11907\\paperh16840\\margl1588\\margr567\\margt851\\margb1021"+EOL+
      "\\deftab708\\widowctrl\\ftnbj\\aenddoc\\hyphhotz425\\hyphcaps0\\formshade\\viewkind1\\pgbrdrhead\\pgbrdrfoot \\fet0\\sectd \\psz9\\linex0\\headery709\\footery709\\colsx709\\endnhere\\sectdefaultcl";

  /** Seitenkopf der Rissliste */
  private static final String RISS_HEADER =
      "{\\header \\pard\\plain \\widctlpar\\adjustright\\fs20\\lang1031\\cgrid {\\b\\fs28 Vermessungsriss"+
      " - Liste (   /   )}{\\par }";

  /** Seitenkopf der Punktidentitaetsliste */
  private static final String IDENT_HEADER =
      "{\\header \\pard\\plain \\widctlpar\\adjustright\\fs20\\lang1031\\cgrid {\\b\\fs28 Nachweis der Punktidentit\\'e4t ("+EOL+
      "{\\field{\\*\\fldinst {\\cs17\\b\\fs28  PAGE }}{\\fldrslt {\\cs17\\b\\fs28\\lang1024 1}}}{\\cs17\\b\\fs28 /}{\\field{\\*\\fldinst {\\cs17\\b\\fs28  NUMPAGES }}{\\fldrslt {\\cs17\\b\\fs28\\lang1024 1}}}{\\b\\fs28 )\\par }";

  /** Koordinatentabelle */
  private static final String RISS_TABLE =
      "\\trowd \\trgaph70\\trleft-70\\trkeep\\trbrdrt\\brdrs\\brdrw10 \\trbrdrl\\brdrs\\brdrw10 \\trbrdrb\\brdrs\\brdrw10 \\trbrdrr\\brdrs\\brdrw10 \\trbrdrh\\brdrs\\brdrw10 \\trbrdrv\\brdrs\\brdrw10 \\clvertalt\\clbrdrt\\brdrs\\brdrw10 \\clbrdrl\\brdrdashsm\\brdrw10 \\clbrdrr"+EOL+
      "\\brdrs\\brdrw10 \\cltxlrtb \\cellx1276\\clvertalt\\clbrdrt\\brdrs\\brdrw10 \\clbrdrl\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb \\cellx4395\\clvertalt\\clbrdrt\\brdrs\\brdrw10 \\clbrdrl\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb \\cellx6096\\clvertalt\\clbrdrt"+EOL+
      "\\brdrs\\brdrw10 \\clbrdrl\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb \\cellx6946\\clvertalt\\clbrdrt\\brdrs\\brdrw10 \\clbrdrl\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb \\cellx9923"+EOL+
      "{\\trwd}"+EOL+
      "\\pard \\qc\\sb60\\sa60\\widctlpar\\intbl\\adjustright {\\b\\fs16 PAT/\\line PNR\\cell Aufmessungsergebnis\\cell Qualit\\'e4t\\cell }"+EOL+
      "\\pard\\plain \\s2\\qc\\sb60\\sa60\\keepn\\widctlpar\\intbl\\outlinelevel1\\adjustright \\b\\fs16\\lang1031\\cgrid {LZK\\cell }"+EOL+
      "\\pard\\plain \\qc\\sb60\\sa60\\widctlpar\\intbl\\adjustright \\fs20\\lang1031\\cgrid {\\b\\fs16 Bemerkung\\cell}"+EOL+
      "\\pard \\widctlpar\\intbl\\adjustright"+EOL+
      "{\\row }"+EOL+
      "\\trowd \\trgaph70\\trleft-70\\trkeep\\trbrdrt\\brdrs\\brdrw10 \\trbrdrl\\brdrs\\brdrw10 \\trbrdrb\\brdrs\\brdrw10 \\trbrdrr\\brdrs\\brdrw10 \\trbrdrh\\brdrs\\brdrw10 \\trbrdrv\\brdrs\\brdrw10 \\clvertalt\\clbrdrl\\brdrdashsm\\brdrw10"+EOL+
      "\\clbrdrb\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb \\cellx1276\\clvertalt\\clbrdrl\\brdrs\\brdrw10 \\clbrdrb\\brdrs\\brdrw10 \\clbrdrr\\brdrdashsm\\brdrw10 \\cltxlrtb \\cellx2835\\clvertalt\\clbrdrl\\brdrdashsm\\brdrw10 \\clbrdrb\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10"+EOL+
      "\\cltxlrtb \\cellx4395\\clvertalt\\clbrdrl\\brdrs\\brdrw10 \\clbrdrb\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb \\cellx6096\\clvertalt\\clbrdrl\\brdrs\\brdrw10 \\clbrdrb\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb \\cellx6946\\clvertalt\\clbrdrl\\brdrs\\brdrw10"+EOL+
      "\\clbrdrb\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb \\cellx9923"+EOL+
      "{\\trwd}"+EOL+
      "\\pard \\qc\\sb60\\sa60\\widctlpar\\intbl\\adjustright {\\b\\fs16 \\cell }"+EOL+
      "\\pard\\plain \\s2\\qc\\sb60\\sa60\\keepn\\widctlpar\\intbl\\outlinelevel1\\adjustright \\b\\fs16\\lang1031\\cgrid {y\\cell }"+EOL+
      "\\pard\\plain \\qc\\sb60\\sa60\\widctlpar\\intbl\\adjustright \\fs20\\lang1031\\cgrid {\\b\\fs16 x\\cell }"+EOL+
      "\\pard\\plain \\s2\\qc\\sb60\\sa60\\keepn\\widctlpar\\intbl\\outlinelevel1\\adjustright \\b\\fs16\\lang1031\\cgrid "+
             "{S}{\\sub L}{ }{\\b0 oder/und}{ d}{\\sub k}{/d}{\\sub s}{\\cell }"+EOL+
      "\\pard\\plain \\qc\\sb60\\sa60\\widctlpar\\intbl\\adjustright \\fs20\\lang1031\\cgrid {\\b\\fs16 \\cell \\cell }"+EOL+
      "{\\row }"+EOL+
      "\\trowd \\trgaph70\\trleft-70\\trkeep\\trbrdrt\\brdrs\\brdrw10 \\trbrdrl\\brdrs\\brdrw10 \\trbrdrb\\brdrs\\brdrw10 \\trbrdrr\\brdrs\\brdrw10"+EOL+
      "\\trbrdrh\\brdrs\\brdrw10 \\trbrdrv\\brdrs\\brdrw10 \\clvertalt\\clbrdrt\\brdrs\\brdrw10 \\clbrdrl\\brdrdashsm\\brdrw10 \\clbrdrb\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb \\cellx1276\\clvertalt\\clbrdrt\\brdrs\\brdrw10 \\clbrdrl\\brdrs\\brdrw10 \\clbrdrb\\brdrs\\brdrw10"+EOL+
      "\\clbrdrr\\brdrdashsm\\brdrw10 \\cltxlrtb \\cellx2835\\clvertalt\\clbrdrt\\brdrs\\brdrw10 \\clbrdrl\\brdrdashsm\\brdrw10 \\clbrdrb\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb \\cellx4395\\clvertalt\\clbrdrt\\brdrs\\brdrw10 \\clbrdrl\\brdrs\\brdrw10 \\clbrdrb\\brdrs\\brdrw10"+EOL+
      "\\clbrdrr\\brdrdashsm\\brdrw10 \\cltxlrtb \\cellx5245\\clvertalt\\clbrdrt\\brdrs\\brdrw10 \\clbrdrl\\brdrdashsm\\brdrw10 \\clbrdrb\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb \\cellx6096\\clvertalt\\clbrdrt\\brdrs\\brdrw10 \\clbrdrl\\brdrs\\brdrw10 \\clbrdrb\\brdrs\\brdrw10"+EOL+
      "\\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb \\cellx6946\\clvertalt\\clbrdrt\\brdrs\\brdrw10 \\clbrdrl\\brdrs\\brdrw10 \\clbrdrb\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb \\cellx9923"+EOL+
      "{\\trwd}"+EOL+
      "\\pard \\qc\\sb20\\sa20\\widctlpar\\intbl\\adjustright {\\fs12 1\\cell 2\\cell 3\\cell 4\\cell 5\\cell 6\\cell 7\\cell }"+EOL+
      "\\pard \\widctlpar\\intbl\\adjustright"+EOL+
      "{\\row }"+EOL+
      "\\pard\\plain \\s15\\widctlpar\\tqc\\tx4536\\tqr\\tx9072\\adjustright \\fs20\\lang1031\\cgrid {\\par }}{\\*\\pnseclvl1\\pnucrm\\pnstart1\\pnindent720\\pnhang{\\pntxta .}}{\\*\\pnseclvl2\\pnucltr\\pnstart1\\pnindent720\\pnhang{\\pntxta .}}"+EOL+
      "{\\*\\pnseclvl3\\pndec\\pnstart1\\pnindent720\\pnhang{\\pntxta .}}{\\*\\pnseclvl4\\pnlcltr\\pnstart1\\pnindent720\\pnhang{\\pntxta )}}"+EOL+
      "{\\*\\pnseclvl5\\pndec\\pnstart1\\pnindent720\\pnhang{\\pntxtb (}{\\pntxta )}}{\\*\\pnseclvl6\\pnlcltr\\pnstart1\\pnindent720\\pnhang{\\pntxtb (}{\\pntxta )}}{\\*\\pnseclvl7\\pnlcrm\\pnstart1\\pnindent720\\pnhang{\\pntxtb (}{\\pntxta )}}{\\*\\pnseclvl8"+EOL+
      "\\pnlcltr\\pnstart1\\pnindent720\\pnhang{\\pntxtb (}{\\pntxta )}}{\\*\\pnseclvl9\\pnlcrm\\pnstart1\\pnindent720\\pnhang{\\pntxtb (}{\\pntxta )}";

  /** Tabellenkopf der Punktidentitaetsliste */
  private static final String IDENT_TABLE =
      "\\trowd \\trgaph70\\trleft-70\\trkeep\\trbrdrt\\brdrs\\brdrw10 \\trbrdrl\\brdrs\\brdrw10 \\trbrdrb\\brdrs\\brdrw10 \\trbrdrr\\brdrs\\brdrw10 \\trbrdrh\\brdrs\\brdrw10 \\trbrdrv\\brdrs\\brdrw10 \\clvertalt\\clbrdrt\\brdrs\\brdrw10 \\clbrdrl\\brdrdashsm\\brdrw10 \\clbrdrr"+EOL+
      "\\brdrs\\brdrw10 \\cltxlrtb \\cellx851\\clvertalt\\clbrdrt\\brdrs\\brdrw10 \\clbrdrl\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb \\cellx2897\\clvertalt\\clbrdrt\\brdrs\\brdrw10 \\clbrdrl\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb \\cellx4943\\clvertalt\\clbrdrt"+EOL+
      "\\brdrs\\brdrw10 \\clbrdrl\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb \\cellx6361\\clvertalt\\clbrdrt\\brdrs\\brdrw10 \\clbrdrl\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb \\cellx7070\\clvertalt\\clbrdrt\\brdrs\\brdrw10 \\clbrdrl\\brdrs\\brdrw10 \\clbrdrr"+EOL+
      "\\brdrs\\brdrw10 \\cltxlrtb \\cellx8180\\clvertalt\\clbrdrt\\brdrs\\brdrw10 \\clbrdrl\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb \\cellx9923"+EOL+
      "{\\trwd}"+EOL+
      "\\pard \\qc\\sb60\\sa60\\widctlpar\\intbl\\adjustright {\\b\\fs16 PAT/\\line PNR\\cell amtliche Koordinaten\\line (Soll)\\cell Vermessungsergebnis\\line (Ist)\\cell Soll-Ist\\cell Abwei-\\line chung\\cell Riss/\\line Jahr\\cell Bemerkung\\cell }"+EOL+
      "{\\row }"+EOL+
      "\\trowd \\trgaph70\\trleft-70\\trbrdrt\\brdrs\\brdrw10 \\trbrdrl\\brdrs\\brdrw10 \\trbrdrb\\brdrs\\brdrw10 \\trbrdrr\\brdrs\\brdrw10 \\trbrdrh"+EOL+
      "\\brdrs\\brdrw10 \\trbrdrv\\brdrs\\brdrw10 \\clvertalt\\clbrdrl\\brdrdashsm\\brdrw10 \\clbrdrb\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb \\cellx851\\clvertalt\\clbrdrl\\brdrs\\brdrw10 \\clbrdrb\\brdrs\\brdrw10 \\clbrdrr\\brdrdashsm\\brdrw10 \\cltxlrtb \\cellx1874\\clvertalt"+EOL+
      "\\clbrdrl\\brdrdashsm\\brdrw10 \\clbrdrb\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb \\cellx2897\\clvertalt\\clbrdrl\\brdrs\\brdrw10 \\clbrdrb\\brdrs\\brdrw10 \\clbrdrr\\brdrdashsm\\brdrw10 \\cltxlrtb \\cellx3920\\clvertalt\\clbrdrl\\brdrdashsm\\brdrw10 \\clbrdrb"+EOL+
      "\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb \\cellx4943\\clvertalt\\clbrdrl\\brdrs\\brdrw10 \\clbrdrb\\brdrs\\brdrw10 \\clbrdrr\\brdrdashsm\\brdrw10 \\cltxlrtb \\cellx5652\\clvertalt\\clbrdrl\\brdrdashsm\\brdrw10 \\clbrdrb\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10"+EOL+
      "\\cltxlrtb \\cellx6361\\clvertalt\\clbrdrl\\brdrs\\brdrw10 \\clbrdrb\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb \\cellx7070\\clvertalt\\clbrdrl\\brdrs\\brdrw10 \\clbrdrb\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb \\cellx8180\\clvertalt\\clbrdrl\\brdrs\\brdrw10"+EOL+
      "\\clbrdrb\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb \\cellx9923"+EOL+
      "{\\trwd}"+EOL+
      "\\pard \\qc\\sb60\\sa60\\widctlpar\\intbl\\adjustright {\\b\\fs16 \\cell }"+EOL+
      "\\pard\\plain \\s2\\qc\\sb60\\sa60\\keepn\\widctlpar\\intbl\\outlinelevel1\\adjustright \\b\\fs16\\lang1031\\cgrid {Y\\cell }"+EOL+
      "\\pard\\plain \\qc\\sb60\\sa60\\widctlpar\\intbl\\adjustright \\fs20\\lang1031\\cgrid {\\b\\fs16 X\\cell y\\cell }"+EOL+
      "\\pard\\plain \\s2\\qc\\sb60\\sa60\\keepn\\widctlpar\\intbl\\outlinelevel1\\adjustright \\b\\fs16\\lang1031\\cgrid {x\\cell }"+EOL+
      "\\pard\\plain \\qc\\sb60\\sa60\\widctlpar\\intbl\\adjustright"+
      "\\fs20\\lang1031\\cgrid {\\b\\fs16 dy\\cell dx\\cell d}{\\b\\fs16\\sub k}{\\b\\fs16 /d}{\\b\\fs16\\sub s}{\\b\\fs16 \\cell \\cell \\cell }"+EOL+
      "{\\row }"+EOL+
      "\\trowd \\trgaph70\\trleft-70\\trbrdrt\\brdrs\\brdrw10 \\trbrdrl\\brdrs\\brdrw10 \\trbrdrb\\brdrs\\brdrw10"+EOL+
      "\\trbrdrr\\brdrs\\brdrw10 \\trbrdrh\\brdrs\\brdrw10 \\trbrdrv\\brdrs\\brdrw10 \\clvertalt\\clbrdrt\\brdrs\\brdrw10 \\clbrdrl\\brdrdashsm\\brdrw10 \\clbrdrb\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb \\cellx851\\clvertalt\\clbrdrt\\brdrs\\brdrw10 \\clbrdrl\\brdrs\\brdrw10"+EOL+
      "\\clbrdrb\\brdrs\\brdrw10 \\clbrdrr\\brdrdashsm\\brdrw10 \\cltxlrtb \\cellx1874\\clvertalt\\clbrdrt\\brdrs\\brdrw10 \\clbrdrl\\brdrdashsm\\brdrw10 \\clbrdrb\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb \\cellx2897\\clvertalt\\clbrdrt\\brdrs\\brdrw10 \\clbrdrl\\brdrs\\brdrw10"+EOL+
      "\\clbrdrb\\brdrs\\brdrw10 \\clbrdrr\\brdrdashsm\\brdrw10 \\cltxlrtb \\cellx3920\\clvertalt\\clbrdrt\\brdrs\\brdrw10 \\clbrdrl\\brdrdashsm\\brdrw10 \\clbrdrb\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb \\cellx4943\\clvertalt\\clbrdrt\\brdrs\\brdrw10 \\clbrdrl\\brdrs\\brdrw10"+EOL+
      "\\clbrdrb\\brdrs\\brdrw10 \\clbrdrr\\brdrdashsm\\brdrw10 \\cltxlrtb \\cellx5652\\clvertalt\\clbrdrt\\brdrs\\brdrw10 \\clbrdrl\\brdrdashsm\\brdrw10 \\clbrdrb\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb \\cellx6361\\clvertalt\\clbrdrt\\brdrs\\brdrw10 \\clbrdrl\\brdrs\\brdrw10"+EOL+
      "\\clbrdrb\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb \\cellx7070\\clvertalt\\clbrdrt\\brdrs\\brdrw10 \\clbrdrl\\brdrs\\brdrw10 \\clbrdrb\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb \\cellx8180\\clvertalt\\clbrdrt\\brdrs\\brdrw10 \\clbrdrl\\brdrs\\brdrw10 \\clbrdrb"+EOL+
      "\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb \\cellx9923"+EOL+
      "{\\trwd}"+EOL+
      "\\pard \\qc\\sb20\\sa20\\widctlpar\\intbl\\adjustright {\\fs12 1\\cell 2\\cell "+
              "3\\cell 4\\cell 5\\cell 6\\cell 7\\cell 8\\cell 9\\cell 10\\cell }"+EOL+
      "\\pard \\widctlpar\\intbl\\adjustright"+EOL+
      "{\\row }"+EOL+
      "\\pard\\plain \\s15\\widctlpar\\tqc\\tx4536\\tqr\\tx9072\\adjustright \\fs20\\lang1031\\cgrid {\\par}}{\\footer"+EOL+
      "\\pard\\plain \\s16\\widctlpar\\tqc\\tx4536\\tqr\\tx9072\\adjustright \\fs20\\lang1031\\cgrid {\\par }}"+EOL+
      "{\\*\\pnseclvl1\\pnucrm\\pnstart1\\pnindent720\\pnhang{\\pntxta .}}{\\*\\pnseclvl2\\pnucltr\\pnstart1\\pnindent720\\pnhang{\\pntxta .}}{\\*\\pnseclvl3\\pndec\\pnstart1\\pnindent720\\pnhang{\\pntxta .}}{\\*\\pnseclvl4\\pnlcltr\\pnstart1\\pnindent720\\pnhang{\\pntxta )}}"+EOL+
      "{\\*\\pnseclvl5\\pndec\\pnstart1\\pnindent720\\pnhang{\\pntxtb (}{\\pntxta )}}{\\*\\pnseclvl6\\pnlcltr\\pnstart1\\pnindent720\\pnhang{\\pntxtb (}{\\pntxta )}}{\\*\\pnseclvl7\\pnlcrm\\pnstart1\\pnindent720\\pnhang{\\pntxtb (}{\\pntxta )}}"+EOL+
      "{\\*\\pnseclvl8\\pnlcltr\\pnstart1\\pnindent720\\pnhang{\\pntxtb (}{\\pntxta )}}{\\*\\pnseclvl9\\pnlcrm\\pnstart1\\pnindent720\\pnhang{\\pntxtb (}{\\pntxta )}";

  /** Tabellenkopf fur Grenzlangenlisten */
  private static final String GRENZ_LAENGE_TABLE_HEADER =
      "\\trowd \\trgaph70\\trleft-70\\trkeep\\trbrdrt\\brdrs\\brdrw10 \\trbrdrl\\brdrs\\brdrw10 \\trbrdrb\\brdrs\\brdrw10 \\trbrdrr\\brdrs\\brdrw10 "+
      "\\trbrdrh\\brdrs\\brdrw10 \\trbrdrv\\brdrs\\brdrw10 \\clvertalt\\clbrdrl\\brdrdashsm\\brdrw10 \\cltxlrtb"+
      "\\cellx9923"+EOL+
      "{\\trwd}"+EOL+
      "\\pard\\plain \\s3\\keepn\\widctlpar\\intbl\\outlinelevel2\\adjustright \\b\\fs20\\ul\\lang1031\\cgrid \\ \\cell"+EOL+
      "\\pard\\plain \\widctlpar\\intbl\\adjustright \\fs20\\lang1031\\cgrid"+EOL+
      "{\\row }"+EOL+
      "{\\trwd}"+EOL+
      "\\pard\\plain \\s3\\keepn\\widctlpar\\intbl\\outlinelevel2\\adjustright \\b\\fs20\\ul\\lang1031\\cgrid "+
                     "\\'d6rtliche Grenzl\\'e4ngen\\cell"+EOL+
      "\\pard\\plain \\widctlpar\\intbl\\adjustright \\fs20\\lang1031\\cgrid"+EOL+
      "{\\row }"+EOL+
      "\\trowd \\trgaph70\\trleft-70\\trbrdrt\\brdrs\\brdrw10\\trbrdrl\\brdrs\\brdrw10 "+
      "\\trbrdrb\\brdrs\\brdrw10 \\trbrdrr\\brdrs\\brdrw10 \\trbrdrh\\brdrs\\brdrw10 \\trbrdrv\\brdrs\\brdrw10 "+
             "\\clvertalt\\clbrdrl\\brdrdashsm\\brdrw10 \\cltxlrtb \\cellx1276\\clvertalt\\cltxlrtb"+EOL+
      "\\cellx2835\\clvertalt\\cltxlrtb \\cellx4395\\clvertalt\\cltxlrtb\\cellx5245"+
          "\\clvertalt\\cltxlrtb \\cellx6096\\clvertalt\\cltxlrtb \\cellx6946"+
             "\\clvertalt\\cltxlrtb \\cellx9923";

  /** Grenzlangenliste */
  private static final String GRENZ_LAENGE_TABLE =
      "{\\trwd}"+
      "\\pard \\qc\\widctlpar\\intbl\\adjustright"+
             "{\\b von PNR\\cell\\b nach PNR\\cell\\b Grenzl\\'e4nge\\cell\\cell \\cell \\cell }"+
      " \\pard \\widctlpar\\intbl\\adjustright {\\cell }"+
      "{\\row }";

  /** Gebaeudelangenliste */
  private static final String GEBAEUDE_LAENGE_TABLE =
      "{\\trwd}"+
      "\\pard \\qc\\widctlpar\\intbl\\adjustright"+
             "{\\b von PNR\\cell\\b nach PNR\\cell\\b Geb\\'e4udel\\'e4nge\\cell\\cell \\cell \\cell }"+
      " \\pard \\widctlpar\\intbl\\adjustright {\\cell }"+
      "{\\row }";

  /** Tabellenkopf fur Gebaeudelangenlisten */
  private static final String GEBAEUDE_LAENGE_TABLE_HEADER =
      "\\trowd \\trgaph70\\trleft-70\\trkeep\\trbrdrt\\brdrs\\brdrw10 \\trbrdrl\\brdrs\\brdrw10 \\trbrdrb\\brdrs\\brdrw10 \\trbrdrr\\brdrs\\brdrw10 "+
      "\\trbrdrh\\brdrs\\brdrw10 \\trbrdrv\\brdrs\\brdrw10 \\clvertalt\\clbrdrl\\brdrdashsm\\brdrw10 \\cltxlrtb"+
      "\\cellx9923"+EOL+
      "{\\trwd}"+EOL+
      "\\pard\\plain \\s3\\keepn\\widctlpar\\intbl\\outlinelevel2\\adjustright \\b\\fs20\\ul\\lang1031\\cgrid \\ \\cell"+EOL+
      "\\pard\\plain \\widctlpar\\intbl\\adjustright \\fs20\\lang1031\\cgrid"+EOL+
      "{\\row }"+EOL+
      "{\\trwd}"+EOL+
      "\\pard\\plain \\s3\\keepn\\widctlpar\\intbl\\outlinelevel2\\adjustright \\b\\fs20\\ul\\lang1031\\cgrid "+
                     "\\'d6rtliche Geb\\'e4udel\\'e4ngen\\cell"+EOL+
      "\\pard\\plain \\widctlpar\\intbl\\adjustright \\fs20\\lang1031\\cgrid"+EOL+
      "{\\row }"+EOL+
      "\\trowd \\trgaph70\\trleft-70\\trbrdrt\\brdrs\\brdrw10\\trbrdrl\\brdrs\\brdrw10 "+
      "\\trbrdrb\\brdrs\\brdrw10 \\trbrdrr\\brdrs\\brdrw10 \\trbrdrh\\brdrs\\brdrw10 \\trbrdrv\\brdrs\\brdrw10 "+
             "\\clvertalt\\clbrdrl\\brdrdashsm\\brdrw10 \\cltxlrtb \\cellx1276\\clvertalt\\cltxlrtb"+EOL+
      "\\cellx2835\\clvertalt\\cltxlrtb \\cellx4395\\clvertalt\\cltxlrtb\\cellx5245"+
          "\\clvertalt\\cltxlrtb \\cellx6096\\clvertalt\\cltxlrtb \\cellx6946"+
             "\\clvertalt\\cltxlrtb \\cellx9923";

  /** Tabellenkopf fur Identitatsliste */
  private static final String IDENT_TABLE_HEADER =
      "\\trowd \\trgaph70\\trleft-70\\trbrdrt\\brdrs\\brdrw10 \\trbrdrl\\brdrs\\brdrw10 "+
      "\\trbrdrb\\brdrs\\brdrw10 \\trbrdrr\\brdrs\\brdrw10"+
      "\\trbrdrh\\brdrs\\brdrw10 \\trbrdrv\\brdrs\\brdrw10 \\clvertalc\\clbrdrl\\brdrdashsm\\brdrw10 \\cltxlrtb \\cellx851\\clvertalc\\cltxlrtb"+EOL+
      "\\cellx1874\\clvertalc\\cltxlrtb \\cellx2897\\clvertalc\\cltxlrtb "+
          "\\cellx3920\\clvertalc\\cltxlrtb \\cellx4943\\clvertalc\\cltxlrtb \\cellx5652"+EOL+
      "\\clvertalc\\cltxlrtb \\cellx6361\\clvertalc\\cltxlrtb \\cellx7070\\clvertalc\\cltxlrtb"+
          " \\cellx8180\\clvertalc\\cltxlrtb \\cellx9923";

  /**
   * Zellenende
   */
  private static final String CELL = "\\cell";

  /**
   * Ende des Kopfes
   */
  private static final String END_OF_HEADER = "{\\par}}";

  /**
   * Ende der Datei
   */
  private static final String END_OF_FILE = "}";

  /**
   * Konstante fur einzufuegendes Leerzeichen
   */
  private static final String SPACE = " ";

  /**
   * Bemerkung
   */
  private static final String KOO_FEHLER = "Koordinaten-Fehler";

  /**
   * Bemerkung
   */
  private static final String NEU_KOO = "neue Koo eingeführt";


  /**
   * Stores both target files and the database and caches DataBase.P and DataBase.P_IDENT in
   * fields. write() iterates P for both point lists and looks up identity pairs in P_IDENT by
   * point number, always boxed as a Long key.
   */
  public KatasternachweisBrbWriter(File rissFile, File identFile, DataBase db) {
    this.rissFile = rissFile;
    this.identFile = identFile;
    this.db = db;
    P = DataBase.P;
    P_IDENT = DataBase.P_IDENT;
  }

  /**
   * Schreibt Rissliste und Punktidentitaetsliste
   */
  public void write() throws IFileOutputException {

    /*
     * Gemarkungsnamen und Gemarkungsnummer ermitteln
     */
    try {

      // Builds the district text for the header table: "name (number)" with the number formatted
      // by nr06n when the district is known, or the raw configured value when the lookup finds
      // nothing.
      StringBuffer sb = new StringBuffer();

      // Without a configured district this block is skipped, gemarkung keeps its current value,
      // and writeKopfTable prints the district cell only when that value is non-null.
      if (DataBase.gemarkung != null) {

        // The lookup needs both the municipality and the district. A null result means no district
        // number is configured for this pair.
        Gemarkung gemarkung
            = Gemarkung.getGemarkung(DataBase.gemeinde, DataBase.gemarkung);

        if (gemarkung != null) {
          sb.append(gemarkung.getName()).append(" (");
          sb.append(GeoNumberFormat.nr06n.format(gemarkung.getNummer()).toString()).append(")");
        }
        else {
          // Fallback: the raw district value still goes into the header, and a warning that points
          // to the gemarkungen.properties file is recorded. Writing continues.
          sb.append(DataBase.gemarkung);
          addException(
              new IException(
                  "Keine Gemarkungsnummer für die Gemarkung: "
                   + DataBase.gemarkung
                   + " gefunden.",
                  "Überprüfen Sie die Einstellungen in der Konfigurationsdatei "
                   + '"'+"gemarkungen.properties"+'"'));
        }

        // Must be set before either header table is written, because writeKopfTable reads this
        // field for the point list and for the identity list.
        this.gemarkung = sb.toString();

      }
      else {
        // dann Warnmeldung
        addException(new IException(
          "Die Gemarkung wurde nicht angegeben",
          "Der Tabellenkopf kann nicht vollständig ausgefüllt werden"));
      }

// ****************************************************************************
// KOORDINATENLISTE
// ****************************************************************************

      super.setLabelText("Sortiere...");
      // The progress display is shown during sorting because PunktSorter below receives the same
      // progress bar.
      super.showProgress();

      // Datei wird geöffnet
      PrintWriter rissListe = null;

      // outFile is set before the file is opened so that the catch block at the end names the file
      // whose writing failed.
      outFile = rissFile;
      rissListe = new PrintWriter(new BufferedWriter(new FileWriter(rissFile)));

      // i counts every point taken from the sorted vector, skipped ones included, and drives the
      // progress updates. It is reset and reused for the coordinate section of the identity list.
      int i = 0;

      // Progress-Bar
      super.setEndValue(P.size());
      // setEndValue comes first, then setProgressBreak. The loops below report progress only when
      // the counter is a multiple of getProgressBreak().
      super.setProgressBreak();
      super.setValue(i);
      super.setLabelText("Koordinatenliste erstellen...");

// Listenkopf - START
rissListe.println(RTF_HEADER);
// The header parts must be written in exactly this order with nothing between them. RTF_HEADER
// opens the document group, and the page-header and column-heading constants, together with
// END_OF_HEADER, open and close each other's groups. Anything inserted between them would land
// inside the page header.
rissListe.println(RISS_HEADER);
writeKopfTable(rissListe);
rissListe.println(RISS_TABLE);
rissListe.println(END_OF_HEADER);

      // Starts at Integer.MIN_VALUE so that the first accepted point opens a numbering-district
      // row. Later rows are opened only when the district value grows, so the sorted order must
      // keep each district together.
      int nbZaehler = Integer.MIN_VALUE;

      // The sorted vector is kept and reused for the coordinate section of the identity list, so
      // both lists show points in the same order. The argument 23 is passed to PunktSorter
      // unchanged.
      PunktSorter sorter = new PunktSorter(P, 23);
      sorter.setProgressBar(super.getProgressBar());
      Vector pSorter = sorter.getSortedVector();

      Enumeration aPunkte = pSorter.elements();
      for (; aPunkte.hasMoreElements(); i++) {

        Punkt punkt = (Punkt) aPunkte.nextElement();

        // nur eingeschaltete, katasterrelevante Punkte
        if (! punkt.isOn() ||
            (DataBase.hasMenge() && ! DataBase.MENGE.contains(punkt))) {
              // Points that are switched off are skipped. When a point set is active
              // (DataBase.hasMenge()), points outside DataBase.MENGE are skipped as well.
              continue;
        }

        // Selection by internal and external status. With internal status 0, points with status 1
        // or 2 always pass, and any other status needs a cadastral point. Internal status 1 or 2
        // also needs a cadastral point, and any other internal status passes. Example: internal 0,
        // status 3, non-cadastral point leads to continue, so no row is written.
        switch (punkt.getInternalPs()) {
          case 0:
            switch (punkt.getPs()) {
              case 1:
              case 2: break;
              default:
                if (! punkt.isKatasterPunkt()) continue;
            }
            break;
          case 1:
          case 2:
            if (! punkt.isKatasterPunkt()) continue;
        }

        // Neuer Nummerierungsbezirk
        if (punkt.getLongNb() > nbZaehler) {
          // writeNbAsRissLine writes a full-width heading row and then redefines the 7-cell row
          // layout for the following point rows.
          writeNbAsRissLine(rissListe, punkt.getLongNbAsString());
          nbZaehler = punkt.getLongNb();
        }

        // Fehlermeldungen werden in Bemerkung geschrieben
        StringBuffer remark = new StringBuffer();

        // Status, method and change remarks apply only to cadastral points. The LGA, point-status,
        // accuracy and tag remarks below apply to every point that passed the filter.
        if (punkt.isKatasterPunkt()) {

          // Status des Punktes angeben
          switch (punkt.getInternalPs()) {
            // Internal status 0, status 0 or 5: existing points may get the configured old-point
            // label. Unless the coordinates are held (isErrHoldKoo), "Koordinaten geändert" is
            // added, and an extra text plus a warning follow when the LZK value is not 2.
            case 0: switch (punkt.getPs()) {
              case 0:
              case 5:
                if (! punkt.isKatasterNeupunkt() &&
                  KatasternachweisIOProperties.getAltpunktKennung() != null) {
                  remark.append(
                    KatasternachweisIOProperties.getAltpunktKennung())
                    .append(" ");
                }
                if (! punkt.isErrHoldKoo()) {
                  remark.append("Koordinaten geändert");
                  if (punkt.getLz() != 2) {
                    remark.append(" ohne Überprüfung des Katasternachweises");
                    addException(new IException("Rissliste:",
                        "Die Koordinaten des Punktes "+punkt.nr+
                        " wurden ohne Überprüfung des Katasternachweises geändert"));
                  }
                }
                break;
              // Status 1 or 2 gets only the old-point label, without the trailing space added in
              // the other cases, because nothing else is appended here.
              case 1:
              case 2:
                if (! punkt.isKatasterNeupunkt() &&
                    KatasternachweisIOProperties.getAltpunktKennung() != null) {
                  remark.append(
                    KatasternachweisIOProperties.getAltpunktKennung());
                }
                break;
              // Any other status: a new cadastral point is marked "Neupunkt", otherwise "erstmalig
              // koordiniert", preceded by the old-point label when one is configured.
              default:
                if (punkt.isKatasterNeupunkt()) {
                  remark.append("Neupunkt");
                }
                else {
                  if (KatasternachweisIOProperties.getAltpunktKennung() != null) {
                    remark.append(
                        KatasternachweisIOProperties.getAltpunktKennung()).append(" ");
                  }
                  remark.append("erstmalig koordiniert");
                }
            }
            break;
            // Internal status 1 adds a remark only for status 0 or 5. Other status values leave
            // the remark empty at this point.
            case 1: switch (punkt.getPs()) {
              case 0:
              case 5:
                remark.append("Koordinaten geändert");
                if (punkt.getLz() != 2) {
                  remark.append(" ohne Überprüfung des Nachweises");
                  addException(new IException("Rissliste:",
                      "Die Koordinaten des Punktes "+punkt.nr+
                      " wurden ohne Überprüfung des Nachweises geändert"));
                }
                break;
            }
            break;
            // Internal status 2 uses the same Neupunkt or first-coordinated text as the default
            // case of internal status 0, whatever the external status.
            case 2:
              if (punkt.isKatasterNeupunkt()) {
                remark.append("Neupunkt");
              }
              else {
                if (KatasternachweisIOProperties.getAltpunktKennung() != null) {
                  remark.append(
                      KatasternachweisIOProperties.getAltpunktKennung()).append(" ");
                }
                remark.append("erstmalig koordiniert");
              }
          }

          // Punkt in Linie?
          if (punkt.isInLinie()) {
            // Appends the distance dl formatted with m03. The RTF control "\~" keeps the word and
            // the value on one line. A warning is raised when dl exceeds
            // DataBase.maxEinrechenDistance, and the remark is still written.
            if (remark.length() > 0) remark.append(", ");
            remark.append("eingerechnet");
            remark.append("\\~(");
            remark.append(GeoNumberFormat.m03.format(punkt.dl).toString());
            remark.append(")");
            if (punkt.dl > DataBase.maxEinrechenDistance) {
              addException(new IException("Rissliste:",
                    "Der Punkt "+punkt.nr+
                    " wurde mit unzul. Abweichung eingerechnet"));
            }
          }

          // Wenn die Option gesetzt wurde, dann wird die Art der
          // Bestimmung angegeben
          if (KatasternachweisIOProperties.writeRissBemerkung()) {
            // Status 1 or 2 falls through to the method text only when the internal status is 2.
            // Otherwise the break skips it, and every other status always gets here.
            switch (punkt.getPs()) {
              case 1:
              case 2:
                if (punkt.getInternalPs() != 2) break;
              default:
                StringBuffer art = new StringBuffer();
                // The checks are tried in order and the first match wins: GPS, then, for points
                // that are not survey points, Nachweis, intersection, transformation, digitised,
                // and otherwise an invalid determination with a warning. Survey points that are
                // not GPS points get no method text.
                if (db.isGpsPunkt(punkt)) {
                  art.append("GPS bestimmt");
                }
                else {
                  if (! db.isAufnahmePunkt(punkt)) {
                    if (db.isNachweisPunkt(punkt)) {
                      art.append("lt.\\~Katasternachweis berechnet");
                    }
                    else
                    if (db.isSchnittPunkt(punkt)) {
                      art.append("Schnittpunkt");
                    }
                    else
                    if (db.isTrafoPunkt(punkt)) {
                      art.append("transformiert");
                      if (db.isHomogenisierungPunkt(punkt)) {
                        art.append(" und homogenisiert");
                      }
                    }
                    else
                    if (db.isDigitPunkt(punkt)) {
                      art.append("digitalisiert");
                      if (db.isHomogenisierungPunkt(punkt)) {
                        art.append(" und homogenisiert");
                      }
                    }
                    else {
                      art.append("unzul. Punktbestimmung");
                      addException(new IException("Rissliste:",
                          "Der Punkt "+punkt.nr+
                          " wurde ohne Messwerte erzeugt"));
                    }
                  }
                }
                if (art.length() > 0) {
                  if (remark.length() > 0) remark.append(", ");
                  remark.append(art.toString());
                }
            }
          }

          // Change flags are reported only for internal status 0 with status 0, 1, 2 or 5.
          // Example: with the PA and LS flags set, the text is "Änderung der PAT, LST". The LZ
          // flag is left out for status 5 because the LZK change is reported separately just
          // below.
          if (punkt.getInternalPs() == 0) {

            // Aenderungen werden in Bemerkung geschrieben
            switch(punkt.getPs()) {
              case 0:
              case 1:
              case 2:
              case 5:
                StringBuffer aenderung = new StringBuffer();
                if (punkt.isFlagPA()) aenderung.append("PAT");
                if (punkt.isFlagVA()) {
                  if (aenderung.length() > 0) aenderung.append(", ");
                  aenderung.append("VAT");
                }
                if (punkt.isFlagLS()) {
                  if (aenderung.length() > 0) aenderung.append(", ");
                  aenderung.append("LST");
                }
                if (punkt.isFlagLG()) {
                  if (aenderung.length() > 0) aenderung.append(", ");
                  aenderung.append("LGA");
                }
                if (punkt.isFlagLZ() && punkt.getPs() != 5) {
                  if (aenderung.length() > 0) aenderung.append(", ");
                  aenderung.append("LZK");
                }
                if (punkt.isFlagPST()) {
                  if (aenderung.length() > 0) aenderung.append(", ");
                  aenderung.append("PST");
                }
                if (aenderung.length() > 0) {
                  if (remark.length() > 0) remark.append(", ");
                  remark.append("Änderung der ").append(aenderung.toString());
                }
            }

            // LZK wurde veraendert
            if (punkt.getPs() == 5 && ! punkt.isErrHoldKoo()) {

              // Compares the LZK value of the old and the current parameters. Example: old 0 and
              // new 2 gives "LZK erzeugt", old 2 and new 0 gives "LZK zurückgesetzt", and equal
              // values give "LZK bestätigt".
              int oldLz = punkt.getOldParameter().getLz();
              int newLz = punkt.getParameter().getLz();

              if (remark.length() > 0) remark.append(", ");
              if (oldLz < newLz) remark.append("LZK erzeugt");
              else
              if (oldLz > newLz) remark.append("LZK zurückgesetzt");
              else
              remark.append("LZK bestätigt");
            }
          }

        }

        // LGA
        if (KatasternachweisIOProperties.testLGA()) {
          // The LGA character must appear in the validLGA string. Otherwise the warning is always
          // recorded, and the remark text only when Riss remarks are enabled. "\par" starts a new
          // paragraph inside the same table cell.
          char lga = punkt.getLg();
          if (KatasternachweisIOProperties.validLGA().indexOf(lga) < 0) {

            if (KatasternachweisIOProperties.writeRissBemerkung()) {
              if (remark.length() != 0) remark.append("\\par ");
              remark.append("unzulässige LGA");
            }

            addException(new IException("Rissliste:",
                  "Der Punkt "+punkt.nr+
                  " hat die unzul. LGA="+lga));
          }
        }

        if (KatasternachweisIOProperties.testLZK()) {
        }

        // Punktstatus
        if (punkt.isFlagPST()) {
          if (remark.length() != 0) remark.append("\\par ");
          // Point-status codes 0, 1, 2, 6, 7, 8 and 9 have a fixed text. Every other code,
          // including 3, 4 and 5, gives "ungültiger Punktstatus" and a warning.
          switch (punkt.getPst()) {
            case 0:
              remark.append("in den amtl. Nachweis eingeführt");
              break;
            case 1:
              remark.append("Punkt untergegangen");
              break;
            case 2:
              remark.append("Punkt untergegangen ohne Nachweis");
              break;
            case 6:
              remark.append("Festpunkt der Landesvermessung");
              break;
            case 7:
              remark.append("untergeg. Festpunkt der Landesvermessung");
              break;
            case 8:
              remark.append("Punktnummer reserviert");
              break;
            case 9:
              remark.append("kein Punkt der Landesvermessung");
              break;
            default:
              remark.append("ungültiger Punktstatus");
              addException(new IException("Rissliste:",
                  "Der Punkt "+punkt.nr+
                  " besitzt einen ungültigen Punktstatus"));
          }
        }

        // Status 1 skips both accuracy checks. An LSP of exactly 0.0 counts as uncontrolled. The
        // position accuracy check applies only to points whose position is fixed, and compares
        // getRissSP() with DataBase.KPG.
        switch (punkt.getPs()) {
          case 1: break;
          default:
            // Punktueberprufung: Kontrolle der Bestimmung
            if (KatasternachweisIOProperties.testLSP() && punkt.getLSP() == 0.0) {

              if (KatasternachweisIOProperties.writeRissBemerkung()) {
                if (remark.length() != 0) remark.append("\\par ");
                remark.append("unkontrollierte Bestimmung");
              }

              addException(new IException("Rissliste:",
                  "Der Punkt "+punkt.nr+
                  " wurde unkontrolliert bestimmt"));
            }
            // Punktueberprufung: Lagegenauigkeit
            if (punkt.isLageFestgelegt() &&
                (KatasternachweisIOProperties.testSP() && punkt.getRissSP() > DataBase.KPG)) {

              if (KatasternachweisIOProperties.writeRissBemerkung()) {
                if (remark.length() != 0) remark.append("\\par ");
                remark.append("unzulässige Lagegenauigkeit");
              }

              addException(new IException("Rissliste:",
                  "Der Punkt "+punkt.nr+
                  " wurde mit unzul. Lagegenauigkeit bestimmt"));
            }
        }

        // Besondere Bemerkungen aus der Tabelle
        if (punkt.hasBemerkung() && punkt.hasTag("rissliste.bem")) {
          // The control character of the "rissliste.bem" tag decides how its value is merged. '!'
          // replaces the built remark, '#' puts the value in front followed by a space, and
          // anything else appends it after a space, even when the remark is still empty. Example:
          // remark "Neupunkt" with '#' and value "X" gives "X Neupunkt".
          Tag b = Tag.parseTag(punkt.getBemerkung(), "rissliste.bem");
          switch (b.getControl()) {
            case '!':
              remark = new StringBuffer(b.getValue());
              break;
            case '#':
              remark = new StringBuffer(b.getValue()+" "+remark.toString());
              break;
            default:
              remark.append(" ").append(b.getValue());
          }
        }

        // An empty remark is passed as null so that the row writer leaves the remark cell blank.
        writePunktAsRissPointLine(
            rissListe,
            punkt,
            remark.length() == 0 ? null : remark.toString());

        if ((i % super.getProgressBreak()) == 0) super.setProgress(i);

      }

      // akt holds every line already listed, for both the boundary and the building tables, so a
      // line shared by two parcels, or by a parcel and a building, appears only once.
      // lineIsWritten appends to it as a side effect.
      Vector akt = new Vector();

      // vpk is the end point of the previous row in the long format. A new start-point row,
      // preceded by a blank row, is written only when the next line does not begin where the last
      // one ended.
      Punkt vpk = null;
      Linie linie = null;

      if (KatasternachweisIOProperties.writeWithGrenzen()) {

        ////////////////////////////////////////////////////////////////////////////
        // Grenzlängenliste
        //

        rissListe.println(GRENZ_LAENGE_TABLE_HEADER);

        // The short format writes one row per line with both point numbers, so only that format
        // needs the extra column-heading row. The long format alternates point rows and length
        // rows.
        if (KatasternachweisIOProperties.writeShortLines()) {
          rissListe.println(GRENZ_LAENGE_TABLE);
        }


        // Progress-Bar
        super.setEndValue(DataBase.FLST.size());
        super.setProgressBreak();
        super.setValue(0);
        super.setLabelText("Grenzlängenliste erstellen...");

        SortableVector linien = new SortableVector();

        for (int j=0; j < DataBase.FLST.size(); j++) {

          // Each parcel supplies its boundary lines and reports problems into the shared exception
          // list.
          Enumeration li = ((Flurstueck) DataBase.FLST.elementAt(j))
              .getKatasterNachweisLinien(getExceptionList()).elements();

          while (li.hasMoreElements()) {

            linie = (Linie) li.nextElement();

            // nur eingeschaltete Linien
            if (! linie.pa.isOn() || ! linie.pe.isOn()) {
              continue;
            }

            // Linien mit ausgeschlossenen Punkten ignorieren
            if (DataBase.hasMenge() &&
                (! DataBase.MENGE.contains(linie.pa) ||
                 ! DataBase.MENGE.contains(linie.pe))) {
              continue;
            }

            // Wenn Linien bereits geschrieben wurden werden sie ignoriert
            if (lineIsWritten(linie, akt)) continue;

            // A copy is stored for sorting, and skip() is applied only to the copy when the start
            // number exceeds the end number. akt keeps the line as received, and later duplicates
            // are found through equalsIgnoreArt.
            Linie k = (Linie) linie.clone();

            if (linie.pa.getNr() > linie.pe.getNr()) k.skip();

            linien.addElement(k);

          }

        }

        // Fortlaufende Liste
        linien.sort(new LineComparator());

        // Long-format example, assuming the sorted lines run 1→2, 2→3, 5→6: blank, 1, length, 2,
        // length, 3, blank, 5, length, 6. The second line starts at the previous end point 2, so
        // no blank or repeated point row is written for it.
        for (int l=0; l < linien.size(); l++) {
          Linie h = (Linie) linien.elementAt(l);
          if (KatasternachweisIOProperties.writeShortLines()) {
            writeLinieAsShortRissLengthLine(rissListe, h);
          }
          else {
            if (vpk == null || ! vpk.equals(h.pa)) {
              writeVoidAsRissLengthLine(rissListe);
              writePunktAsRissLengthLine(rissListe, h.pa);
            }
            writeLinieAsRissLengthLine(rissListe, h);
            writePunktAsRissLengthLine(rissListe, h.pe);
          }
          vpk = h.pe;

          if ((l % super.getProgressBreak()) == 0) super.setProgress(i);

        }

      }

      ////////////////////////////////////////////////////////////////////////////
      // Gebaeudelaengenliste
      //
      if (KatasternachweisIOProperties.writeWithGebaeude()) {

        // The building table repeats the boundary logic but keeps only lines with getLa() equal to
        // 3. vpk and linie are reset so that the first building line starts a fresh chain, while
        // akt is kept so that lines listed as boundaries are not repeated.
        rissListe.println(GEBAEUDE_LAENGE_TABLE_HEADER);

        if (KatasternachweisIOProperties.writeShortLines()) {
          rissListe.println(GEBAEUDE_LAENGE_TABLE);
        }

        // Progress-Bar
        super.setEndValue(DataBase.GEB.size());
        super.setProgressBreak();
        super.setValue(0);
        super.setLabelText("Gebäudelängenliste erstellen...");

        vpk = null;
        linie = null;

        SortableVector linien = new SortableVector();

        for (int j=0; j < DataBase.GEB.size(); j++) {

          Enumeration li = ((Gebaeude) DataBase.GEB.elementAt(j))
              .getKatasterNachweisLinien(getExceptionList()).elements();

          while (li.hasMoreElements()) {

            linie = (Linie) li.nextElement();

            // nur Gebaeudelinien
            if (linie.getLa() != 3) {
              continue;
            }

            // nur eingeschaltete Linien
            if (! linie.pa.isOn() || ! linie.pe.isOn()) {
              continue;
            }

            // Linien mit ausgeschlossenen Punkten ignorieren
            if (DataBase.hasMenge() &&
                (! DataBase.MENGE.contains(linie.pa) ||
                 ! DataBase.MENGE.contains(linie.pe))) {
              continue;
            }
            if (lineIsWritten(linie, akt)) continue;

            Linie k = (Linie) linie.clone();

            if (linie.pa.getNr() > linie.pe.getNr()) k.skip();

            linien.addElement(k);

          }

        }

        // Fortlaufende Liste
        linien.sort(new LineComparator());

        for (int l=0; l < linien.size(); l++) {
          Linie h = (Linie) linien.elementAt(l);
          if (KatasternachweisIOProperties.writeShortLines()) {
            writeLinieAsShortRissLengthLine(rissListe, h);
          }
          else {
            if (vpk == null || ! vpk.equals(h.pa)) {
              writeVoidAsRissLengthLine(rissListe);
              writePunktAsRissLengthLine(rissListe, h.pa);
            }
            writeLinieAsRissLengthLine(rissListe, h);
            writePunktAsRissLengthLine(rissListe, h.pe);
          }
          vpk = h.pe;

          if ((l % super.getProgressBreak()) == 0) super.setProgress(i);

        }

      }

      // END_OF_FILE closes the document group opened by RTF_HEADER. close() also flushes the
      // buffered writer, so the file is complete only after this call.
      rissListe.println(END_OF_FILE);

      rissListe.close();

// ****************************************************************************
// PUNKTIDENTITAETSLISTE
// ****************************************************************************

      int ident = 0;

      // Progress-Bar
      super.setEndValue(DataBase.MK.size());
      // ident counts the Risse processed and drives progress for the identity section, with the
      // end value set to the number of Risse in DataBase.MK.
      super.setProgressBreak();
      super.setValue(ident);
      super.setLabelText("Punktidentitätsliste erstellen...");

      // Sets a static flag on KatasterParameter before any tolerances are computed. The setting
      // stays in place for all code that reads it afterwards, not just for this writer.
      KatasterParameter.USE_GEWICHTE = KatasternachweisIOProperties.useGewichte();

      // Datei wird geöffnet
      outFile = identFile;
      PrintWriter identList
          = new PrintWriter(new BufferedWriter(new FileWriter(identFile)));

      // Listenkopf
identList.println(RTF_HEADER);
// The same header order as for the point list, followed by IDENT_TABLE_HEADER. That last part
// defines the 10-cell layout the identity rows rely on, until a block or district heading
// redefines it.
identList.println(IDENT_HEADER);
writeKopfTable(identList);
identList.println(IDENT_TABLE);
identList.println(END_OF_HEADER);
identList.println(IDENT_TABLE_HEADER);

      // lineStart is the index, within the current Riss, of the measurement that opened the
      // current line. sLine collects that line's start and end, and the end-of-line case rescans
      // from lineStart.
      int lineStart = 0;
      OrthoLinie sLine = null;

      // Messungen der Risse
      String rissName = null;
      Enumeration risse = DataBase.MK.elements();

      while (risse.hasMoreElements()) {

        Riss riss = (Riss) risse.nextElement();
        // The Riss name is written into the Riss column of every comparison row produced from its
        // measurements.
        rissName = riss.getName();

        for (int j=0; j < riss.size(); j++) {

          Messung m = (Messung) riss.elementAt(j);
          if (! m.isOn()) continue;

          // Only five kinds of measurement lead anywhere: 210 opens a line, 290 closes it and
          // writes all its measurements, and 220, 260 and 240 go on to the distance comparison
          // after the switch. Every other kind is skipped.
          switch (m.getMessungsArt(true)) {

            case 210:
              // Linienanfang wird gemerkt
              sLine = new OrthoLinie();
              // The start uses the target point when one is set with a non-zero number. In that
              // case the start ordinate is 0.0, otherwise it is the measurement's l2.
              sLine.setAnfangsPunkt((m.pz != null && m.pz.nr != 0L) ? m.pz : m.ps);
              sLine.setAnfangsMasse(m.l1, (m.pz != null && m.pz.nr != 0L) ? 0.0 : m.l2);
              lineStart = j;
              continue;

            case 220:
            case 260:
              break;

            case 240:
              // Measurements tagged NO or NO2 take no part in the distance comparison.
              if (m.hasTag("NO") || m.hasTag("NO2")) continue;

              // die Polare wird als Strecke verglichen
              double ax = m.l2;
              // The polar measurement is cloned before l1 is replaced by l2 and l2 is set to 0.0,
              // so the stored measurement keeps its values while the comparison below treats it as
              // a distance.
              m = (Messung) m.clone();
              m.l1 = ax;
              m.l2 = 0.0;
              break;

            case 290: {
              // Linienende: alle Messungen der Linie werden ausgegeben
              sLine.setEndPunkt((m.pz != null && m.pz.nr != 0L) ? m.pz : m.ps);
              sLine.setEndOrdinate((m.pz != null && m.pz.nr != 0L) ? 0.0 : m.l2);

              // Records whether this line produced any row, so that the blank separator row is
              // written only after non-empty lines.
              boolean write = false;

              // The rescan includes the opening and closing measurements themselves, because their
              // points are also compared against the line.
              for (int o = lineStart; o <= j; o++) {
                Messung neu = (Messung) riss.elementAt(o);
                if (! neu.isOn() || neu.hasTag("NO")) continue;

                switch (neu.getMessungsArt(true)) {
                  case 200:
                  case 210:
                  case 290:
                    // Target point of a start, end or plain orthogonal measurement. It is compared
                    // only when it has a non-zero number and no NO2 tag. An identity pair first
                    // gets its own row, built from the official point, the measured abscissa and
                    // an ordinate of 0.0.
                    if (! neu.hasTag("NO2") && neu.pz != null && neu.pz.nr != 0L) {
                      // The marking text is set only when the marking was not found at the point,
                      // and serves as the default remark.
                      String bem = neu.pz.isVermarkungVorgefunden() ? null :
                        VermarkungsArt.toString(neu.pz.getVaVorgefunden());
                      PunktIdentitaet ph = (PunktIdentitaet) P_IDENT.get(new Long(neu.pz.nr));
                      if (ph != null && writeMessPunkt(ph.soll)) {
                        Messung amtlich = sLine.getMessungOf(ph.ist);
                        writeOrthoAsIdentLine(identList,
                            new Messung(neu.ma,ph.soll,ph.soll,neu.l1,0.0),
                            new Messung(neu.ma,ph.soll,ph.soll,amtlich.l1,amtlich.l2),
                            rissName, ph.bemIst);
                        write = true;
                      }

                      if (writeMessPunkt(neu.pz)) {

                        Messung amtlich = sLine.getMessungOf(neu.pz);
                        String b;
                        // Abweichungen werden gemeldet
                        if (neu.getWerteBelegung()>0 &&
                            (Math.abs(amtlich.l1-neu.l1)
                              > db.getKatasterStreckenGenauigkeit(
                                  (neu.l1-sLine.getAnfangsMass()),
                                  neu.getGewichte().getG1())
                             ||
                             Math.abs(amtlich.l2)
                              > db.getKatasterStreckenGenauigkeit(
                                  0.0,
                                  neu.getGewichte().getG2()))
                        ) {
                          // A measurement marked as faulty gets "fehlerhaftes Maß" and no warning.
                          // Otherwise "unzul. Abweichung" is used and a SurveyException is
                          // recorded. The measurement's own text replaces either default.
                          if (neu.isFehler()) {
                            b = (neu.hasText() ? neu.getText() : "fehlerhaftes Maß");
                          }
                          else {
                            b = (neu.hasText() ? neu.getText() : "unzul. Abweichung");
                            addException(new SurveyException(
                              "Identitätliste:\n"+
                              "     unzulässige Linien-Abweichung in Punkt "+
                                neu.ps.getNr()));
                          }
                        }
                        else {
                          b = neu.hasText() ? neu.getText() : bem;
                        }

                        // When the point has an identity pair, its remark bemSoll replaces the
                        // computed remark.
                        writeOrthoAsIdentLine(identList,
                            new Messung(neu.ma,neu.ps,neu.pz,neu.l1,0.0),
                            new Messung(neu.ma,neu.pz,neu.pz,amtlich.l1,amtlich.l2),
                                rissName, (ph != null ? ph.bemSoll : b));

                        write = true;
                      }
                    }

                    // Start point, unless tagged NO1, with the same pattern as the target point.
                    // Here the measured ordinate l2 is kept, and its difference is checked against
                    // a tolerance for l2 with weight G1.
                    if (!neu.hasTag("NO1")) {
                      String bem = neu.ps.isVermarkungVorgefunden() ? null :
                        VermarkungsArt.toString(neu.ps.getVaVorgefunden());
                      PunktIdentitaet ph = (PunktIdentitaet) P_IDENT.get(new Long(neu.ps.nr));
                      if (ph != null && writeMessPunkt(ph.soll)) {
                        Messung amtlich = sLine.getMessungOf(ph.ist);
                        writeOrthoAsIdentLine(identList,neu,
                            new Messung(neu.ma,ph.soll,ph.soll,amtlich.l1,amtlich.l2),rissName, ph.bemIst);
                        write = true;
                      }

                      if (writeMessPunkt(neu.ps)) {
                        Messung amtlich = sLine.getMessungOf(neu.ps);
                        String b;
                        // Abweichungen werden gemeldet
                        if (neu.getWerteBelegung()>0 &&
                            (Math.abs(amtlich.l1-neu.l1)
                              > db.getKatasterStreckenGenauigkeit(
                                  (neu.l1-sLine.getAnfangsMass()),
                                  neu.getGewichte().getG1())
                             ||
                             Math.abs(amtlich.l2-neu.l2)
                              > db.getKatasterStreckenGenauigkeit(
                                  neu.l2,
                                  neu.getGewichte().getG1()))
                        ) {
                          if (neu.isFehler()) {
                            b = (neu.hasText() ? neu.getText() : "fehlerhaftes Maß");
                          }
                          else {
                            b = (neu.hasText() ? neu.getText() : "unzul. Abweichung");
                            addException(new SurveyException(
                              "Identitätliste:\n"+
                              "     unzulässige Linien-Abweichung in Punkt "+
                                neu.ps.getNr()));
                          }
                        }
                        else {
                          b = neu.hasText() ? neu.getText() : bem;
                        }

                        writeOrthoAsIdentLine(identList,neu,
                            new Messung(neu.ma,neu.ps,neu.ps,amtlich.l1,amtlich.l2),
                                rissName, (ph != null ? ph.bemSoll : b));
                        write = true;
                      }
                    }
                    break;

                  case 240: {
                    // The polar measurement read here is the stored one, not the converted clone.
                    // Its identity row needs both the official point and the target point to pass
                    // writeMessPunkt.
                    if (neu.hasTag("NO1")) break;

                    String bem = neu.ps.isVermarkungVorgefunden() ? null :
                      VermarkungsArt.toString(neu.ps.getVaVorgefunden());
                    PunktIdentitaet ph = (PunktIdentitaet) P_IDENT.get(new Long(neu.ps.nr));
                    if (ph != null) {
                      if (! writeMessPunkt(ph.soll) ||
                          ! writeMessPunkt(neu.pz)) break;
                      Messung amtlich = sLine.getMessungOf(ph.ist);
                      writeOrthoAsIdentLine(identList,
                        new Messung(neu.ma,ph.soll,ph.soll,neu.l1,0.0),
                        new Messung(neu.ma,ph.soll,ph.soll,amtlich.l1,amtlich.l2),rissName, ph.bemIst);
                      write = true;
                    }

                    if (writeMessPunkt(neu.ps) &&
                        writeMessPunkt(neu.pz)) {
                      Messung amtlich = sLine.getMessungOf(neu.ps);
                      String b;
                      // Abweichungen werden gemeldet
                      if ((Math.abs(amtlich.l1-neu.l1)
                            > db.getKatasterStreckenGenauigkeit(
                                (neu.l1-sLine.getAnfangsMass()),
                                neu.getGewichte().getG1()))
                           ||
                          (Math.abs(amtlich.l2)
                            > db.getKatasterStreckenGenauigkeit(
                                0.0,
                                neu.getGewichte().getG2()))
                      ) {
                        if (neu.isFehler()) {
                          b = (neu.hasText() ? neu.getText() : "fehlerhaftes Maß");
                        }
                        else {
                          b = (neu.hasText() ? neu.getText() : "unzul. Abweichung");
                          addException(new SurveyException(
                            "Identitätliste:\n"+
                            "     unzulässige Linien-Abweichung in Punkt "+
                              neu.ps.getNr()));
                        }
                      }
                      else {
                        b = neu.getText();
                      }

                      writeOrthoAsIdentLine(identList,
                        new Messung(neu.ma,neu.ps,neu.pz,neu.l1,0.0),
                        new Messung(neu.ma,neu.ps,neu.ps,amtlich.l1,amtlich.l2),rissName,
                        (ph != null ? ph.bemSoll : bem));
                      write = true;
                    }
                    break;
                  }

                  default:
                    break;
                }
              }

              // With titles enabled, sections are separated by block headers instead, so the blank
              // separator row is written only when titles are off.
              if (write && !KatasternachweisIOProperties.writeIdentTitel())
                writeVoidLineAsIdentLine(identList);

              // Resets block so that the next row writer prints its section title again (when
              // titles are enabled), even for a second line of the same kind.
              block = 0;
              continue;
            }

            default:
              continue;
          }

          // Streckenvergleich
          if (m.hasTag("NO")) continue;

          // Marking texts for the start and end points, each null when the marking was found.
          String b1 = m.ps.isVermarkungVorgefunden() ? null :
            VermarkungsArt.toString(m.ps.getVaVorgefunden());
          String b2 = m.pz.isVermarkungVorgefunden() ? null :
            VermarkungsArt.toString(m.pz.getVaVorgefunden());
          PunktIdentitaet ph1,ph2;
          // Start point with an identity pair gives two rows: the distance from its actual
          // position to the target, then the distance between the stored points. Both points must
          // pass writeMessPunkt, otherwise the measurement is skipped.
          if ( (ph1 = (PunktIdentitaet) P_IDENT.get(new Long(m.ps.nr))) != null) {
            if (! writeMessPunkt(ph1.soll) || ! writeMessPunkt(m.pz)) continue;
            double distance = DataBase.getStrecke(ph1.ist,m.pz);
            writeStreckeAsIdentLine(identList, m,
                  new Messung(m.ma,m.ps,m.pz,distance,0.0),rissName, ph1.bemIst, b2, m.getText());
            writeStreckeAsIdentLine(identList, m,
                  new Messung(m.ma,m.ps,m.pz,DataBase.getStrecke(m.ps,m.pz),0.0),rissName, ph1.bemSoll, b2, m.getText());
          }
          else
          if ( (ph2 = (PunktIdentitaet) P_IDENT.get(new Long(m.pz.nr))) != null) {
            // Same two-row pattern when only the end point has an identity pair. The start point
            // is checked first, so if both have pairs only the start pair is shown.
            if (! writeMessPunkt(ph2.soll) || ! writeMessPunkt(m.ps)) continue;
            writeStreckeAsIdentLine(identList, m,
                  new Messung(m.ma,m.ps,m.pz,DataBase.getStrecke(m.ps,ph2.ist),0.0),rissName, b1, ph2.bemIst, m.getText());
            writeStreckeAsIdentLine(identList, m,
                  new Messung(m.ma,m.ps,m.pz,DataBase.getStrecke(m.ps,m.pz),0.0),rissName, b1, ph2.bemSoll, m.getText());
          }
          else {
            // Without identity pairs the comparison is written when at least one of the two points
            // passes writeMessPunkt.
            if (! writeMessPunkt(m.ps) && ! writeMessPunkt(m.pz)) continue;

            // Differenzen prüfen
            Messung station = new Messung(m.ma, m.ps, m.pz, DataBase.getStrecke(m.ps,m.pz),0.0);
            String text = null;

            // The tolerance depends on the measured length and weight G1. Example: measured 25.00
            // and computed 25.04 give a difference of 0.04, which is flagged if the tolerance for
            // 25.00 is smaller. A faulty measurement gets "fehlerhaftes Maß" without a warning.
            if (Math.abs(station.l1-m.l1) > db.getKatasterStreckenGenauigkeit(m.l1,m.getGewichte().getG1())) {
              if (m.isFehler()) text = "fehlerhaftes Maß";
              else {
                text = "unzul. Abweichung";
                addException(new SurveyException(
                "Identitätliste:\n"+
                "     unzulässige Strecken-Abweichung zwischen den Punkten "+
                  m.ps.getNr()+" und "+m.pz.getNr()));
              }
            }

            // The measurement's own text always wins over the computed remark, even when the
            // distance is out of tolerance.
            text = (m.hasText() ? m.getText() : text);

            writeStreckeAsIdentLine(identList, m, station, rissName, b1, b2, text);
          }

          if (!KatasternachweisIOProperties.writeIdentTitel())
            writeVoidLineAsIdentLine(identList);
        }

        // The counter is tested before it is incremented, so the first Riss (0) always reports
        // progress.
        if (ident % super.getProgressBreak() == 0) super.setProgress(ident);
        ident++;
      }

      // Identitat der Transformationen
      Enumeration tra = DataBase.T.elements();
      while(tra.hasMoreElements()) {
        TrafoSystem trafo = (TrafoSystem) tra.nextElement();
        // Only systems marked as cadastral evidence elements are listed. The transformation name
        // fills the Riss column of their rows.
        if (trafo.isKatasterNachweisElement()) {

          if (!KatasternachweisIOProperties.writeIdentTitel())
            writeVoidLineAsIdentLine(identList);

          rissName = trafo.getName();

          Enumeration p = trafo.elements();
          while(p.hasMoreElements()) {
            TrafoPunkt pkt = (TrafoPunkt) p.nextElement();

            if (! writeMessPunkt(pkt.getPunkt())) continue;

            PunktIdentitaet ph;

            // Identity points get an extra row. The actual and the official coordinates are
            // transformed back, the residuals are shifted by the difference of the two results,
            // and the row is written for the official point. The shared row below is written
            // afterwards as well.
            if ((ph = (PunktIdentitaet) P_IDENT.get(new Long(pkt.getPunkt().nr))) != null) {
              // die Soll- und Ist-Koordinate werden zurueck transformiert
              DPoint q1 = trafo.getInversePoint(ph.ist);
              DPoint q2 = trafo.getInversePoint(ph.soll);

              // Verbesserungen anpassen
              TrafoPunkt t = new TrafoPunkt(ph.soll, pkt.y, pkt.x);
              t.setVy((float) (pkt.getVy()+(q1.y-q2.y)));
              t.setVx((float) (pkt.getVx()+(q1.x-q2.x)));

              writeTrafoPunktAsIdentLine(identList, t, rissName, ph.bemIst);
            }
            else
            if (! pkt.isOn()) {

              // die Koordinate wird zurueck transformiert
              DPoint q = trafo.getInversePoint(pkt.getPunkt());

              // Verbesserungen anpassen
              TrafoPunkt t = new TrafoPunkt(pkt.getPunkt(), pkt.y, pkt.x);

              t.setVy((float)(q.y - pkt.y));
              t.setVx((float)(q.x - pkt.x));

              writeTrafoPunktAsIdentLine(identList, t, rissName,
                  pkt.getBemerkung()!=null ? pkt.getBemerkung() : KOO_FEHLER);

              continue;
            }
            // Every written point except switched-off ones without an identity pair ends here. The
            // remark is bemSoll when an identity pair exists, otherwise the point's own remark.
            writeTrafoPunktAsIdentLine(identList, pkt, rissName,
                ph != null ? ph.bemSoll : pkt.getBemerkung());

          }

        }
        // Reset after every system, listed or not, so that the next transformation gets its own
        // title when titles are enabled.
        block = 0;

      }

      i=0;

      // Progress-Bar
      super.setEndValue(DataBase.P.size());
      super.setProgressBreak();
      super.setValue(i);
      super.setLabelText("Koordinatenidentitätsliste erstellen...");

      // neuer Block fuer die Koordinatenliste
      block = 5;
      // The coordinate block always gets its header row. The title text itself depends on
      // writeIdentTitel, but the coordinate system and mean height cells are always filled for
      // block 5.
      writeBlockTableHeader(identList, 5);

      // Reset to 0, not Integer.MIN_VALUE, so in this list a district row appears only for
      // district values above 0 and for each later increase.
      nbZaehler = 0;
      aPunkte = pSorter.elements();

      for (; aPunkte.hasMoreElements(); i++) {

        Punkt punkt = (Punkt) aPunkte.nextElement();
        PunktIdentitaet ph = (PunktIdentitaet) P_IDENT.get(new Long(punkt.nr));

        // nur eingeschaltete Punkte
        if (punkt.getPs() == -2
            || punkt.getInternalPs() == 2
            || ! punkt.isOn()
            || (DataBase.hasMenge() && ! DataBase.MENGE.contains(punkt))) continue;

        if (punkt.getLongNb() > nbZaehler) {
          writeNbAsIdentLine(identList, punkt.getLongNbAsString());
          nbZaehler = punkt.getLongNb();
        }

        // The identity comparison of official and actual coordinates is written before the point's
        // own row.
        if (ph != null) {
          writePunktAsIdentPointLine(identList, ph.soll, ph.ist, ph.bemIst);
        }

        // Status 5 without held coordinates and status 0 rebuild the old position as current minus
        // shift, and compare old with current. Example: y 1234.567 and dy 0.020 give an old y of
        // 1234.547. With held coordinates, and for status 2, the current point is compared with
        // current plus shift. Status 1 gets a row without comparison, and any other status only
        // its identity row.
        switch (punkt.getPs()) {
          case 5: // LZK wurde geaendert
            if (! punkt.isErrHoldKoo()) {
              Punkt k = (Punkt) punkt.clone();
              k.y = punkt.y-punkt.dy;
              k.x = punkt.x-punkt.dx;
              writePunktAsIdentPointLine(identList, k, punkt, ph !=null ? ph.bemSoll : null);
            }
            else {
              Punkt k = new Punkt(punkt.getNr(), punkt.getPa(), punkt.getVa(), punkt.y+punkt.dy, punkt.x+punkt.dx);
              k.getParameter(punkt);
              writePunktAsIdentPointLine(identList, punkt, k, ph != null ? ph.bemSoll : null);
            }
            break;
          case 0: // neue Koordinate eingefuhrt
            Punkt k = (Punkt) punkt.clone();
            k.y = punkt.y-punkt.dy;
            k.x = punkt.x-punkt.dx;
            writePunktAsIdentPointLine(identList, k, punkt, ph !=null ? ph.bemSoll : null);
            break;
          case 1: // neuen Punkt eingefuhrt
            writePunktAsIdentPointLine(identList, punkt, ph !=null ? ph.bemSoll : null);
            break;
          case 2: // Koordinate zurückgesetzt
            Punkt pk = new Punkt(punkt.getNr(), punkt.getPa(), punkt.getVa(), punkt.y+punkt.dy, punkt.x+punkt.dx);
            pk.getParameter(punkt);
            writePunktAsIdentPointLine(identList, punkt, pk, ph != null ? ph.bemSoll : null);
        }

        if ((i % super.getProgressBreak()) == 0) super.setProgress(i);

      }

      identList.println(END_OF_FILE);

      identList.close();

    }
    catch (IOException ioex) {

      // Only IOException is converted, and the message names outFile, the file opened most
      // recently. Other exceptions leave the method unchanged.
      throw new IFileOutputException(
              "Schreibfehler beim Erzeugen der Datei: "
                +outFile.getName());
    }

  }

  /**
   * Prueft, ob ein Punkt in die Identitaetsliste geschrieben werden darf
   *
   * @param p Punkt
   * @return true - Punkt darf geschrieben werden
   */
  private boolean writeMessPunkt(Punkt p) {
    // A point outside an active point set is never written. Otherwise it is written when local
    // points are allowed, when it is not a local point, or when it has an identity pair.
    if (DataBase.hasMenge() && ! DataBase.MENGE.contains(p)) {
      return false;
    }
    return
        KatasternachweisIOProperties.writeLokalPunkt()
        || ! p.isLokalPunkt()
        || P_IDENT.get(new Long(p.nr)) != null;
  }

  /**
   * Prueft, ob die Linie bereits geschrieben wurde;
   * andernfalls wird sie in die Liste aufgenommen
   *
   * @param l Linie
   * @param v bereits geschriebene Linien
   */
  private boolean lineIsWritten(Linie l, Vector v) {
    // Linear search using equalsIgnoreArt. On a miss the line is appended, so a second call with
    // the same line returns true. The cost grows with the number of lines already listed.
    int j; for (j=0; j < v.size(); j++) {
      if (l.equalsIgnoreArt((Linie) v.elementAt(j))) {
        return true;
      }
    }
    v.addElement(l);
    return false;
  }

  /**
   * Konvertiert Umlaute fur RTF
   *
   * @param s
   * @return String
   */
  private String getRtfString(String s) {
    // Replaces the seven German characters Ä, ä, Ü, ü, Ö, ö and ß with their RTF hex escapes,
    // which match the declared ANSI code page. Every other character, RTF control characters
    // included, is copied unchanged. The caller must not pass null.
    StringBuffer sb = new StringBuffer();
    for (int n=0; n < s.length(); n++) {
      char c = s.charAt(n);
      switch (c) {
        case 'Ä': sb.append("\\'c4"); break;
        case 'ä': sb.append("\\'e4"); break;
        case 'Ü': sb.append("\\'dc"); break;
        case 'ü': sb.append("\\'fc"); break;
        case 'Ö': sb.append("\\'d6"); break;
        case 'ö': sb.append("\\'f6"); break;
        case 'ß': sb.append("\\'df"); break;
        default: sb.append(c);
      }
    }
    return sb.toString();
  }

  /*== rissListe ===============================================================
   *
   */

  /**
   * Schreibt die Kopftabelle mit Gemeinde, Gemarkung, Flur und Flurstueck
   *
   * @param out PrintWriter
   */
  private void writeKopfTable(PrintWriter out) {

    // Writes three bordered rows: municipality, surveying office and cadastral office; district
    // and application number; field and parcel. The office cells use the RTF vertical-merge
    // controls, \clvmgf in the first row and \clvmrg in the second, so they span both rows.
    out.println("\\trowd \\trgaph70\\trrh400\\trleft-70\\trkeep\\trbrdrt\\brdrs\\brdrw10 "+
                "\\trbrdrl\\brdrs\\brdrw10 \\trbrdrb\\brdrs\\brdrw10 \\trbrdrr\\brdrs\\brdrw10 "+
                "\\trbrdrh\\brdrs\\brdrw10 \\trbrdrv\\brdrs\\brdrw10 \\clvertalt\\clbrdrt\\brdrs\\brdrw10 "+
                "\\clbrdrl\\brdrdashsm\\brdrw10 \\clbrdrb");
    out.println("\\brdrs\\brdrw10 \\cltxlrtb \\cellx1134\\clvertalt\\clbrdrt\\brdrs\\brdrw10 \\clbrdrb\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb "+
                "\\cellx3402\\clvmgf\\clvertalt\\clbrdrt\\brdrs\\brdrw10 \\clbrdrl\\brdrs\\brdrw10 \\clbrdrb\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb");
    out.println("\\cellx5954\\clvmgf\\clvertalt\\clbrdrt\\brdrs\\brdrw10 \\clbrdrl\\brdrs\\brdrw10 "+
                "\\clbrdrb\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb \\cellx7797\\clvertalt"+
                "\\clbrdrl\\brdrs\\brdrw10 \\clbrdrb\\brdrs\\brdrw10 \\cltxlrtb \\cellx9923");
    out.println("{\\trwd}");
    out.println("\\pard \\widctlpar\\intbl\\adjustright {\\fs16 Gemeinde }{\\cell }");
    out.print("\\pard\\plain \\s1\\keepn\\widctlpar\\intbl\\outlinelevel0\\adjustright "+
                "\\b\\fs20\\lang1031\\cgrid {");
    // Optional database values that are null leave their cell empty. The office prefixes are
    // joined to the values before escaping, and only when the value itself is set.
    if (DataBase.gemeinde != null) out.print(getRtfString(DataBase.gemeinde));
    out.println("\\cell }");
    out.println("\\pard\\plain \\widctlpar\\intbl\\adjustright \\fs20\\lang1031\\cgrid {"+
        getRtfString(KatasternachweisIOProperties.getVermTitle())+"\\par }");
    out.print("\\pard \\qc\\widctlpar\\intbl\\adjustright {\\b\\fs16 ");
    if (DataBase.vermStelle != null) out.print(getRtfString(KatasternachweisIOProperties.getVermPrefix()+DataBase.vermStelle));
    out.println("}{\\fs16 \\cell }");
    out.println("\\pard \\widctlpar\\intbl\\adjustright {"+
        getRtfString(KatasternachweisIOProperties.getAmtTitle())+"\\par }");
    out.print("\\pard \\qc\\widctlpar\\intbl\\adjustright {");
    if (DataBase.katasterAmt != null) out.print(getRtfString(KatasternachweisIOProperties.getAmtPrefix()+DataBase.katasterAmt));
    out.println("\\cell }");
    out.println("\\pard \\widctlpar\\intbl\\adjustright {\\fs16 Archivblatt*:\\cell }");
    out.println("{\\row }");
    out.println("\\trowd \\trgaph70\\trrh400\\trleft-70\\trkeep\\trbrdrt\\brdrs\\brdrw10 "+
        "\\trbrdrl\\brdrs\\brdrw10 \\trbrdrb\\brdrs\\brdrw10 \\trbrdrr");
    out.println("\\brdrs\\brdrw10 \\trbrdrh\\brdrs\\brdrw10 \\trbrdrv\\brdrs\\brdrw10 "+
        "\\clvertalt\\clbrdrt\\brdrs\\brdrw10 \\clbrdrl\\brdrdashsm\\brdrw10 \\clbrdrb\\brdrs\\brdrw10 "+
        "\\cltxlrtb \\cellx1134\\clvertalt\\clbrdrt\\brdrs\\brdrw10 \\clbrdrb\\brdrs\\brdrw10 "+
        "\\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb");
    out.println("\\cellx3402\\clvmrg\\clvertalt\\clbrdrt\\brdrs\\brdrw10 \\clbrdrl\\brdrs\\brdrw10 "+
        "\\clbrdrb\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb \\cellx5954\\clvmrg"+
        "\\clvertalt\\clbrdrt\\brdrs\\brdrw10 \\clbrdrl\\brdrs\\brdrw10 \\clbrdrb\\brdrs\\brdrw10 "+
        "\\clbrdrr\\brdrs\\brdrw10");
    out.println("\\cltxlrtb \\cellx7797\\clvertalt\\clbrdrt\\brdrs\\brdrw10 "+
        "\\clbrdrl\\brdrs\\brdrw10 \\clbrdrb\\brdrs\\brdrw10 \\cltxlrtb \\cellx9923");
    out.println("{\\trwd}");
    out.println("\\pard \\widctlpar\\intbl\\adjustright {\\fs16 Gemarkung\\cell }");
    out.print("\\pard\\plain \\s1\\keepn\\widctlpar\\intbl\\outlinelevel0\\adjustright"+
        "\\b\\fs20\\lang1031\\cgrid {");
    // Uses the district text prepared at the start of write(), which is why write() fills that
    // field before any header table is written.
    if (gemarkung != null) out.print(getRtfString(gemarkung));
    out.println("\\cell }");
    out.println("\\pard\\plain \\widctlpar\\intbl\\adjustright \\fs20\\lang1031\\cgrid {\\cell "+
        "\\cell }{\\fs16 Antrags-Nr.*:\\cell }");
    out.println("{\\row }");
    out.println("\\trowd \\trgaph70\\trrh400\\trleft-70\\trbrdrt\\brdrs\\brdrw10 "+
        "\\trbrdrl");
    out.println("\\brdrs\\brdrw10 \\trbrdrb\\brdrs\\brdrw10 \\trbrdrr\\brdrs\\brdrw10 "+
        "\\trbrdrh\\brdrs\\brdrw10 \\trbrdrv\\brdrs\\brdrw10 \\clvertalt\\clbrdrt\\brdrs\\brdrw10 "+
        "\\clbrdrl\\brdrdashsm\\brdrw10 \\clbrdrb\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 "+
        "\\cltxlrtb \\cellx1134\\clvertalt\\clbrdrt");
    out.println("\\brdrs\\brdrw10 \\clbrdrb\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 "+
        "\\cltxlrtb \\cellx3402\\clvertalt\\clbrdrt\\brdrs\\brdrw10 \\clbrdrl\\brdrs\\brdrw10 "+
        "\\cltxlrtb \\cellx5954\\clvertalt\\clbrdrt\\brdrs\\brdrw10 \\cltxlrtb \\cellx7797\\clvertalt"+
        "\\clbrdrt\\brdrs\\brdrw10 \\cltxlrtb");
    out.println("\\cellx9923");
    out.println("{\\trwd}");
    out.print("\\pard \\widctlpar\\intbl\\adjustright {\\fs16 Flur}{ }{\\b ");
    if (DataBase.flur != null) out.print(getRtfString(DataBase.flur));
    out.println("}{\\cell }");
    out.print("{\\fs16 Flurst\\'fcck }{\\b ");
    if (DataBase.flurstueck != null) out.print(getRtfString(DataBase.flurstueck));
    out.println("}{\\fs16 \\cell }");
    out.println("{\\cell \\cell }{\\fs12 * wird vom Katasteramt ausgef\\'fcllt\\cell }");
    out.println("{\\row }");
    out.println("\\pard \\widctlpar\\intbl\\adjustright");
    out.println("{\\par\\par}");

  }

  /*=== identList ==============================================================
   *
   */
  private void writeBlockTableHeader(PrintWriter out, int block) {

    // The title stays empty unless section titles are enabled. Block numbers 1 to 5 map to the
    // titles, and any other number keeps the empty title.
    String titel = "";

    // Nachweis der Punktidentitaet => Identitatstitel wird gesetzt
    if (KatasternachweisIOProperties.writeIdentTitel())
    switch (block) {
      case 1: titel = "Polare Messung"; break;
      case 2: titel = "Orthogonale Linie"; break;
      case 3: titel = "Streckenvergleich"; break;
      case 4: titel = "Transformation"; break;
      case 5: titel = "Koordinatenvergleich";
    }
    out.println("\\trowd \\trgaph70\\trleft-70\\trkeep\\trbrdrt\\brdrs\\brdrw10 "+
                "\\trbrdrl\\brdrs\\brdrw10 \\trbrdrb\\brdrs\\brdrw10 \\trbrdrr\\brdrs\\brdrw10 "+
                "\\trbrdrh\\brdrs\\brdrw10 \\trbrdrv\\brdrs\\brdrw10");
    out.println("\\clvertalc\\clbrdrl\\brdrdashsm\\brdrw10 \\cltxlrtb "+
                "\\cellx8180\\clvertalc\\cltxlrtb \\cellx9001\\clvertalc\\cltxlrtb \\cellx9923");
    // A three-cell title row with boundaries at 8180, 9001 and 9923. Only block 5 fills the second
    // and third cells with the coordinate system and the mean height. The (int) cast drops the
    // fraction, so 45.9 is shown as 45.
    out.print("\\pard\\widctlpar\\intbl\\adjustright {\\fs20\\b "+titel+"\\cell }{\\fs16 ");
    if (block == 5) {
      out.print("LST: "+DataBase.getKooSystem());
    }
    out.print("\\cell }{\\fs16 ");
    if (block == 5) {
      out.print("h{\\sub m}: "+i0.format((int)DataBase.getGelHoehe()));
    }
    out.println("\\cell }\\pard \\widctlpar\\intbl\\adjustright {\\row }");
    // The title row changed the row definition, so the 10-cell data layout is set again for the
    // rows that follow.
    out.println(IDENT_TABLE_HEADER);
  }

  /**
   * Writes a single full-width heading row with the district, then sets the 7-cell layout whose
   * boundaries match the point list's column heading (1276 to 9923). The point rows that follow
   * depend on it.
   */
  private void writeNbAsRissLine(PrintWriter out, String s) {
    out.println("\\trowd \\trgaph70\\trleft-70\\trkeep\\trbrdrt\\brdrs\\brdrw10"+
        "\\trbrdrl\\brdrs\\brdrw10 \\trbrdrb\\brdrs\\brdrw10 \\trbrdrr\\brdrs\\brdrw10 "+
        "\\trbrdrh\\brdrs\\brdrw10 \\trbrdrv\\brdrs\\brdrw10 \\clvertalt\\clbrdrl\\brdrdashsm\\brdrw10 "+
        "\\cltxlrtb \\cellx9923");
    out.println("{\\trwd}");
    out.print("\\pard\\plain \\s1\\keepn\\widctlpar\\intbl\\outlinelevel0\\adjustright"+
        "\\b\\fs20\\lang1031\\cgrid {Nummerierungsbezirk: ");
    out.print(s);
    out.println("\\cell }");
    out.println("\\pard\\plain \\widctlpar\\intbl\\adjustright \\fs20\\lang1031\\cgrid");
    out.println("{\\row }");
    out.println("\\trowd \\trgaph70\\trleft-70\\trbrdrt\\brdrs\\brdrw10 \\trbrdrl\\brdrs\\brdrw10 "+
        "\\trbrdrb\\brdrs\\brdrw10 \\trbrdrr\\brdrs\\brdrw10"+
        "\\trbrdrh\\brdrs\\brdrw10 \\trbrdrv\\brdrs\\brdrw10 \\clvertalt\\clbrdrl\\brdrdashsm\\brdrw10 "+
        "\\cltxlrtb \\cellx1276\\clvertalt\\cltxlrtb");
    out.println("\\cellx2835\\clvertalt\\cltxlrtb \\cellx4395\\clvertalt\\cltxlrtb "+
                "\\cellx5245\\clvertalt\\cltxlrtb \\cellx6096\\clvertalt\\cltxlrtb \\cellx6946"+
                "\\clvertalt\\cltxlrtb \\cellx9923");
  }

  /*
   * @param out
   * @param s
   */
  private void writeNbAsIdentLine(PrintWriter out, String s) {

    // Identity-list version: a full-width district row, followed by the 10-cell layout with
    // boundaries 851 to 9923 that the comparison rows fill.
    out.println("\\trowd \\trgaph70\\trleft-70\\trkeep\\trbrdrt\\brdrs\\brdrw10 "+
        "\\trbrdrl\\brdrs\\brdrw10 \\trbrdrb\\brdrs\\brdrw10 \\trbrdrr\\brdrs\\brdrw10 "+
        "\\trbrdrh\\brdrs\\brdrw10 \\trbrdrv\\brdrs\\brdrw10 \\clvertalt\\clbrdrl\\brdrdashsm\\brdrw10 "+
        "\\cltxlrtb \\cellx9923");
    out.println("\\pard \\widctlpar\\intbl\\adjustright {\\fs20\\b Nummerierungsbezirk: "+
                s+"}{\\cell }\\pard \\widctlpar\\intbl\\adjustright {\\row }");
    out.println("\\trowd \\trgaph70\\trleft-70\\trbrdrt\\brdrs\\brdrw10 \\trbrdrl\\brdrs\\brdrw10 "+
        "\\trbrdrb\\brdrs\\brdrw10 \\trbrdrr\\brdrs\\brdrw10 \\trbrdrh\\brdrs\\brdrw10 "+
        "\\trbrdrv\\brdrs\\brdrw10 \\clvertalt\\clbrdrl\\brdrdashsm\\brdrw10");
    out.println("\\cltxlrtb \\cellx851\\clvertalt\\cltxlrtb \\cellx1874\\clvertalt\\cltxlrtb "+
                "\\cellx2897\\clvertalt\\cltxlrtb \\cellx3920\\clvertalt\\cltxlrtb "+
                "\\cellx4943\\clvertalt\\cltxlrtb \\cellx5652\\clvertalt\\cltxlrtb "+
                "\\cellx6361\\clvertalt\\cltxlrtb "+
                "\\cellx7070\\clvertalc\\cltxlrtb");
    out.println("\\cellx8180\\clvertalc\\cltxlrtb \\cellx9923");
  }

  /**
   * Formatiert und schreibt die Punktdaten des nachzuweisenden Punktes in
   * einem gueltigen RTF-Format
   *
   * @param out
   * @param pk
   * @param remark
   */
  private void writePunktAsRissPointLine(PrintWriter out, Punkt pk,
      String remark) {

    // Writes exactly seven cells: number, y, x, SP, two empty cells, and LZK, followed by the
    // remark cell, which is formatted with its own paragraph settings.
    out.println("{\\trwd}");
    out.print("\\pard \\qc\\widctlpar\\intbl\\adjustright {");

    // Punktnummer mit Punktart
    if (pk.getPa() > -1) {
      // With a point type, the number is shown as type plus cadastral number, padded by i05 up to
      // 99999 and unpadded above that. Without a type only the cadastral number is shown.
      out.print(pk.getPa() + " ");
      if (pk.getKatNr() > 99999) {
        out.print(pk.getKatNr() + CELL);
      }
      else {
        out.print(IFormat.i05.format(pk.getKatNr()).toString() + CELL);
      }
    }
    else { // ohne Punktart
      out.print(pk.getKatNr() + CELL);
    }

    // Koordinaten ohne Tausenderstellen
    out.print(" "+
      d33.format(pk.y - ((int) pk.y / 1000 * 1000))
        + CELL);
    out.print(" "+
      d33.format(pk.x - ((int) pk.x / 1000 * 1000))
        + CELL);

    // SP/LSP
    out.print(" ");

    // SP is printed by default. Internal status 0 hides it for status 1 and 2. Internal status 1
    // hides it for those too, unless the SAP/LSP option is set.
    boolean printSap = true;

    switch (pk.getInternalPs()) {
      case 0: printSap = (pk.getPs() != 1 && pk.getPs() != 2);
              break;
      case 1: printSap = KatasternachweisIOProperties.writeSapLsp();
              printSap = printSap == true ?
                  true :
                  (pk.getPs() != 1 && pk.getPs() != 2);
    }

    // Schreibt SP
    if (printSap) {
      out.print(d13.format(pk.getRissSP()));
    }

    // Leere Zellen
    out.print(CELL + " " + CELL + " ");

    // LZK
    if (pk.getLz() > 0) out.print(pk.getLz());

    out.println(CELL + "}\\pard\\widctlpar\\intbl\\adjustright{");

    // Fehler oder Bemerkungen laut Protokoll
    if (remark != null) out.print(remark);

    out.print(CELL+"}");
    out.println("{\\row }");

  }

/*== identList ================================================================
 *
 */

  /**
   * Schreibt einen Transformationspunkt
   *
   * @param out
   * @param pk
   * @param rissName
   * @param bem
   */
  private void writeTrafoPunktAsIdentLine(PrintWriter out, TrafoPunkt pk, String rissName, String bem) {

    // With titles enabled, a block-4 header is written only on entry into the transformation
    // section. block is set in either case so the other writers can detect the change.
    if (KatasternachweisIOProperties.writeIdentTitel()) {
      if (block != 4) writeBlockTableHeader(out, 4);
    }
    block = 4;

    out.println("{\\trwd}");
    out.print("\\pard \\qc\\widctlpar\\intbl\\adjustright {\\fs20 ");

    // Punktnummer mit Punktart
    if (pk.getPunkt().getPa() > -1) {
      out.print(pk.getPunkt().getPa()+" ");
      if (pk.getPunkt().getKatNr() > 99999)
        out.print(pk.getPunkt().getKatNr()+CELL);
      else
        out.print(IFormat.i05.format(pk.getPunkt().getKatNr()).toString()+CELL);
    }
    else {
        out.print(pk.getPunkt().getKatNr()+CELL);
    }

    // Columns: target y and x without thousands, the same values corrected by the residuals vy and
    // vx, the negated residuals, and the residual vs.
    out.print(" "+
        d33.format(pk.y - ((int) pk.y / 1000 * 1000))
        +CELL);
    out.print(" "+
        d33.format(pk.x - ((int) pk.x / 1000 * 1000))
        +CELL);
    out.print(" "+
        d33.format((pk.y - ((int) pk.y / 1000 * 1000))+pk.getVy())
        +CELL);
    out.print(" "+
        d33.format((pk.x - ((int) pk.x / 1000 * 1000))+pk.getVx())
        +CELL);
    out.print(" "+
        d03.format(-pk.getVy())
        +CELL);
    out.print(" "+
        d03.format(-pk.getVx())
        +CELL);
    out.print(" "+
        d03.format(pk.getVs())
        +CELL);

    out.println(" }");
    out.print("{\\fs16 ");

    // RissName
    out.print(rissName!=null ? rissName : " ");

    out.print("\\cell }\\pard \\widctlpar\\intbl\\adjustright {\\fs16 ");

    // Bemerkungen
    if (bem == null) {
      // Without a given remark, a switched-off point, or a vs above IDENT_DK_ZUL, gets KOO_FEHLER.
      // Only the second case records a warning. If no remark results, the marking text is used
      // when the marking was not found.
      if (! pk.isOn()) bem = KOO_FEHLER;
      else
      if (pk.getVs() > IDENT_DK_ZUL) {
        bem = KOO_FEHLER;
        addException(new SurveyException(
            "Identitätsliste\n"+
            "     Transformationsfehler in Punkt "+
            pk.getPunkt().getKatNr()));
      }

    }

    if (bem == null && ! pk.getPunkt().isVermarkungVorgefunden()) {
      bem = VermarkungsArt.toString(pk.getPunkt().getVaVorgefunden());
    }

    if (bem != null) out.print(bem);

    out.println("\\cell }\\pard \\widctlpar\\intbl\\adjustright {\\row }");

  }

  /**
   * Schreibt den Vergleich von Soll- und Ist-Koordinate
   *
   * @param out
   * @param soll Soll-Punkt
   * @param ist Ist-Punkt
   * @param bem Bemerkung
   */
  private void writePunktAsIdentPointLine(PrintWriter out, Punkt soll, Punkt ist, String bem) {

    // The differences are official minus actual. Example: dy 0.03 and dx 0.04 give ds 0.05.
    double dy = (soll.y - ist.y);
    double dx = (soll.x - ist.x);
    double ds = Math.sqrt(dy*dy + dx*dx);

    out.println("{\\trwd}");
    out.print("\\pard \\qc\\widctlpar\\intbl\\adjustright {\\fs20 ");

    // Punktnummer mit Punktart
    if (soll.getPa() > -1) {
        out.print(soll.getPa()+" ");
        if (soll.getKatNr() > 99999)
          out.print(soll.getKatNr()+CELL);
        else
          out.print(IFormat.i05.format(soll.getKatNr()).toString()+CELL);
    }
    else {
      out.print(soll.getKatNr()+CELL);
    }

    // Koordinaten ohne Tausenderstellen
    out.print(" "+
        d33.format(soll.y - ((int) soll.y / 1000 * 1000))
        +CELL);
    out.print(" "+
        d33.format(soll.x - ((int) soll.x / 1000 * 1000))
        +CELL);
    out.print(" "+
        d33.format(ist.y - ((int) ist.y / 1000 * 1000))
        +CELL);
    out.print(" "+
        d33.format(ist.x - ((int) ist.x / 1000 * 1000))
        +CELL);
    out.print(" "+
        d03.format(dy)
        +CELL);
    out.print(" "+
        d03.format(dx)
        +CELL);
    out.println(" "+
        d03.format(ds)
        +CELL+
        " }");
    out.print("{\\fs16 ");

    // Rissname
    String riss = soll.getRiss() != null ? soll.getRiss() : DataBase.antrag;
    out.print(riss != null ? riss : " ");

    out.print("\\cell }\\pard \\widctlpar\\intbl\\adjustright {\\fs16 ");

    // Bemerkungen
    StringBuffer bsb = new StringBuffer();

    // A given remark is used as it is. Otherwise status 0, and status 5 without held coordinates,
    // get NEU_KOO. Status 2 with ds above IDENT_DK_ZUL gets KOO_FEHLER and a warning.
    if (bem != null) {
      bsb.append(bem);
    }
    else {
      if (! soll.isVermarkungVorgefunden()) {
        VermarkungsArt.toString(soll.getVaVorgefunden());
      }
      if (soll.getPs() == 0) {
          bsb.append(NEU_KOO);
      }
      else
      if (soll.getPs() == 5) {
        if (! soll.isErrHoldKoo()) {
          bsb.append(NEU_KOO);
        }
      }
      else
      if (soll.getPs() == 2 && ds > IDENT_DK_ZUL) {
        bsb.append(KOO_FEHLER);
        addException(new SurveyException(
            "Identitätsliste\n"+
            "     Koordinatenfehler in Punkt "+
            soll.getKatNr()));
      }
    }

    // The control character of the "npi.bem" tag works as in the point list: '!' replaces, '#'
    // prefixes with a space. Any other value is appended, with a separating space only when text
    // is already present.
    if (soll.hasBemerkung() && soll.hasTag("npi.bem")) {
      Tag b = Tag.parseTag(soll.getBemerkung(), "npi.bem");
      switch (b.getControl()) {
        case '!':
          bsb = new StringBuffer(b.getValue());
          break;
        case '#':
          bsb.insert(0, b.getValue()+" ");
          break;
        default:
          if (bsb.length()>0) bsb.append(" ");
          bsb.append(b.getValue());
      }
    }

    if (bsb.length() > 0) out.print(bsb.toString());

    out.println("\\cell }\\pard \\widctlpar\\intbl\\adjustright {\\row }");

  }

  /**
   * Schreibt einen Punkt ohne Vergleichskoordinate
   *
   * @param out
   * @param soll Punkt
   * @param bem Bemerkung
   */
  private void writePunktAsIdentPointLine(PrintWriter out, Punkt soll, String bem) {

    // Only a remark that is present is replaced, and only by the marking text of a point whose
    // marking was not found. A null remark stays null.
    if (bem != null && ! soll.isVermarkungVorgefunden()) {
      bem = VermarkungsArt.toString(soll.getVaVorgefunden());
    }

    out.println("{\\trwd}");
    out.print("\\pard \\qc\\widctlpar\\intbl\\adjustright {\\fs20 ");

    // Punktnummer mit Punktart
    if (soll.getPa() > -1) {
      out.print(soll.getPa()+" ");
      // Unlike the comparison row, the number is always formatted with nr05n when a point type is
      // set, with no separate case above 99999.
      out.print(GeoNumberFormat.nr05n.format(soll.getKatNr())+CELL);
    }
    else {
      out.print(soll.getKatNr()+CELL);
    }

    out.print(" "+
        d33.format(soll.y - ((int) soll.y / 1000 * 1000))
        +CELL);
    out.print(" "+
        d33.format(soll.x - ((int) soll.x / 1000 * 1000))
        +CELL);
    // Five empty cells keep the 10-column layout, standing in for the actual coordinates and the
    // three differences.
    out.print(" "+CELL+
        " "+CELL+
        " "+CELL+
        " "+CELL+
        " "+CELL+
        " }");
    out.print("{\\fs16 ");

    // Rissname
    String riss = soll.getRiss() != null ? soll.getRiss() : DataBase.antrag;
    out.print(riss != null ? riss : " ");

    out.print("\\cell }\\pard \\widctlpar\\intbl\\adjustright {\\fs16 ");

    // Bemerkungen
    if (bem != null) out.print(bem);
    out.println("\\cell }\\pard \\widctlpar\\intbl\\adjustright {\\row }");

  }

  /**
   * Formatiert und schreibt die Liniendaten in einem gueltigen RTF-Format
   * Bei Bogenlinien wird neben der Grenzlaenge auch der Bogenradius mit
   * angeben
   *
   * @param out
   * @param l
   */
  private void writeLinieAsShortRissLengthLine(PrintWriter out, Linie l) {

    // Warnings are raised for each end point that is not a cadastral point. The row is still
    // written, with the bare cadastral number and no type prefix.
    if (! l.pa.isKatasterPunkt() || ! l.pe.isKatasterPunkt()) {
      if (! l.pa.isKatasterPunkt())
      addException(new IException("Rissliste:", "Linienpunkt "+
            l.pa.getNr()+" ist kein Katasterpunkt"));

      if (! l.pe.isKatasterPunkt())
      addException(new IException("Rissliste:", "Linienpunkt "+
          l.pe.getNr()+" ist kein Katasterpunkt"));

    }

    out.print("{\\trwd}"+
              "\\pard \\qc\\widctlpar\\intbl\\adjustright {");
    if (l.pa.isKatasterPunkt()) {
      out.print(l.pa.getPa()+" ");
      out.print(GeoNumberFormat.nr05n.format(l.pa.getKatNr())+CELL);
    }
    else {
      out.print(l.pa.getKatNr()+CELL);
    }

    if (l.pe.isKatasterPunkt()) {
      out.print(" ");
      out.print(l.pe.getPa()+" ");
      out.print(GeoNumberFormat.nr05n.format(l.pe.getKatNr())+CELL);
    }
    else {
      out.print(l.pe.getKatNr()+CELL);
    }

    // The length is computed from the coordinates of both end points with DataBase.getStrecke, not
    // taken from a stored measure.
    out.print(" "+
        d03.format(DataBase.getStrecke(l.pa, l.pe))
        );
    out.print("\\cell \\cell \\cell \\cell } "+
              "\\pard \\widctlpar\\intbl\\adjustright {");

    // For arcs the remark cell shows the radius as the absolute value of l2, and the arc length
    // scaled by the distance scale at the start point's y coordinate.
    if (l.isBogen())
    out.print( "R = "+
        d03.format(Math.abs(l.l2))+
        "    "+
        "B = "+
        d03.format(l.getBogenLaenge()*DataBase.getStreckeMasstab(l.pa.y))
        );

    out.println(" \\cell }" +
                "{\\row }");

  }

  /**
   * Schreibt eine Linie in das Grenzlangenbuch
   *
   * @param l Linie
   */
  private void writeLinieAsRissLengthLine(PrintWriter out, Linie l) {

    // Long-format length row: the first cell is empty and the length sits in the second column,
    // between the rows of its start and end points.
    out.print("{\\trwd}"+
              "\\pard \\qc\\widctlpar\\intbl\\adjustright {\\cell");
    out.print(" "+
        d03.format(DataBase.getStrecke(l.pa, l.pe))
        );

    out.print("\\cell \\cell \\cell \\cell \\cell } "+
              "\\pard \\widctlpar\\intbl\\adjustright {");

    if (l.isBogen())
    out.print( "R = "+
        d03.format(Math.abs(l.l2))+
        "    "+
        "B = "+
        d03.format(l.getBogenLaenge()*DataBase.getStreckeMasstab(l.pa.y))
        );

    out.println(" \\cell }" +
                "{\\row }");

  }

  /**
   * @param out
   * @param p
   */
  private void writePunktAsRissLengthLine(PrintWriter out, Punkt p) {

    // A non-cadastral point produces a warning and is shown as the bare cadastral number. The row
    // has seven cells, with only the first one filled.
    if (! p.isKatasterPunkt()) {
      addException(new IException("Rissliste:", "Linienpunkt "+
            p.getNr()+" ist kein Katasterpunkt"));
    }

    out.print("{\\trwd}"+
              "\\pard \\qc\\widctlpar\\intbl\\adjustright {");

    if (p.isKatasterPunkt()) {
      out.print(p.getPa()+" ");
      out.print(GeoNumberFormat.nr05n.format(p.getKatNr()));
    }
    else {
      out.print(p.getKatNr());
    }

    out.println("\\cell \\cell \\cell \\cell \\cell \\cell \\cell }"+
                "{\\row }");

  }

  /**
   * A blank 7-cell row that separates chains of connected lines in the long format.
   */
  private void writeVoidAsRissLengthLine(PrintWriter out) {

    out.println("{\\trwd}"+
                "\\pard \\qc\\widctlpar\\intbl\\adjustright {"+
                "\\cell"+
                "\\cell \\cell \\cell \\cell \\cell \\cell }"+
                "{\\row }");

  }

  /**
   * A blank 10-cell row that separates comparisons in the identity list when section titles are
   * off.
   */
  private void writeVoidLineAsIdentLine(PrintWriter out) {
    out.println(
        "{\\trwd}"+
        "\\pard\\plain "+
                "\\qc\\widctlpar\\intbl\\adjustright "+
                "\\fs20\\lang1031\\cgrid "+
                "{\\cell \\cell "+
                "\\cell \\cell "+
                "\\cell \\cell "+
                "\\cell \\cell"+
                "}{\\fs16 \\cell}"+
                "\\pard"+
                "\\widctlpar\\intbl\\adjustright"+
                "{\\fs16 \\cell}"+
                "{\\row }");
  }

  /**
   * Schreibt einen Streckenvergleich in die Identitaetsliste
   *
   * @param out
   * @param tact gemessene Strecke
   * @param soll berechnete Strecke
   * @param rissName
   * @param bemAnfang Bemerkung zum Anfangspunkt
   * @param bemEnde Bemerkung zum Endpunkt
   * @param bemLinie Bemerkung zur Strecke
   */
  private void writeStreckeAsIdentLine(PrintWriter out,
                                       Messung tact,
                                       Messung soll,
                                       String rissName,
                                       String bemAnfang,
                                       String bemEnde,
                                       String bemLinie) {

    // A distance comparison takes three rows: start point, distances, end point. The block-3
    // header is written only on entry into the section when titles are enabled.
    if (KatasternachweisIOProperties.writeIdentTitel()) {
      if (block != 3) writeBlockTableHeader(out, 3);
    }
    block = 3;

    // Anfangspunkt
    out.println("{\\trwd}");
    out.print("\\pard\\plain "+
              "\\qc\\widctlpar\\intbl\\adjustright "+
              "\\fs20\\lang1031\\cgrid "+
              "{");
              if (tact.ps.getPa() > -1) {
                out.print(tact.ps.getPa()+" ");
                out.print(GeoNumberFormat.nr05n.format(tact.ps.getKatNr()));
              }
              else {
                out.print(tact.ps.getKatNr());
              }
              out.print(
              "\\cell "+
              "\\cell "+
              "\\cell "+
              "\\cell "+
              "\\cell "+
              "\\cell "+
              "\\cell "+
              "\\cell"+
              "}");

    out.print("{\\fs16 \\cell }"+
                "\\pard "+
                "\\widctlpar\\intbl\\adjustright "+
                "{\\fs16 ");
    if (bemAnfang != null)

    out.print(bemAnfang);

    out.println("\\cell"+
                "}");
    out.println("{\\row }{\\trwd}");

    // Strecke: gemessen, berechnet, Differenz
        out.print("\\pard\\plain "+
              "\\qc\\widctlpar\\intbl\\adjustright "+
              "\\fs20\\lang1031\\cgrid "+
              "{"+CELL+
            " "+
            d02.format(tact.l1)+
            CELL+CELL+
            " "+
            d02.format(soll.l1)+
            CELL+CELL+
            " "+
            d02.format(tact.l1 - soll.l1)+
            CELL+CELL+
            " "+
            d02.format(Math.abs(tact.l1 - soll.l1))+
            CELL+
            "}{\\fs16"+
            " "+rissName+CELL+
            "}\\pard"+
                "\\widctlpar\\intbl\\adjustright"+
                "{\\fs16 ");

    if (bemLinie != null) out.print(bemLinie);
    out.println(CELL+"}");
    out.println("{\\row }{\\trwd}");

    // Endpunkt
    out.print("\\pard\\plain "+
                "\\qc\\widctlpar\\intbl\\adjustright "+
                "\\fs20\\lang1031\\cgrid "+
                "{");
              if (tact.pz.getPa() > -1) {
                out.print(tact.pz.getPa()+" ");
                out.print(GeoNumberFormat.nr05n.format(tact.pz.getKatNr()));
              }
              else {
                out.print(tact.pz.getKatNr());
              }

              out.print(
              "\\cell "+
              "\\cell "+
              "\\cell "+
              "\\cell "+
              "\\cell "+
              "\\cell "+
              "\\cell "+
              "\\cell"+
              "}");
              out.print("{\\fs16 \\cell }"+
                "\\pard "+
                "\\widctlpar\\intbl\\adjustright "+
                "{\\fs16 ");
    if (bemEnde != null)
    out.print(bemEnde);
    out.println("\\cell"+
                "}");
    out.println("{\\row }");

  }

  /**
   * Schreibt den Vergleich einer Orthogonalmessung mit den aus der
   * Linie berechneten Massen in die Identitaetsliste
   *
   * @param out
   * @param tact die gemessenen Masse
   * @param soll die berechneten Masse
   * @param rissName
   * @param bemLinie Bemerkung
   */
  private void writeOrthoAsIdentLine(PrintWriter out,
                                     Messung tact,
                                     Messung soll,
                                     String rissName,
                                     String bemLinie) {

    // The orthogonal section has its own block number 2, so switching to it from distances or
    // transformations prints a new title when titles are enabled.
    if (KatasternachweisIOProperties.writeIdentTitel()) {
      if (block != 2) writeBlockTableHeader(out, 2);
    }
    block = 2;

    // Alle Maße werden berechnet
    boolean zeroMessung = tact.getWerteBelegung()==0;
    double dx = (tact.l1 - soll.l1);
    double dy = (tact.l2 - soll.l2);
    double ds = Math.sqrt(dy*dy+dx*dx);

    // ohne Belegung zaehlt nur die Ordinate
    if (zeroMessung) ds = Math.abs(dy);

    out.println("{\\trwd}");
    out.print("\\pard\\plain "+
                "\\qc\\widctlpar\\intbl\\adjustright "+
                "\\fs20\\lang1031\\cgrid "+
                "{");
              if (soll.ps.getPa() > -1) {
                out.print(soll.ps.getPa()+" ");
                out.print(GeoNumberFormat.nr05n.format(soll.ps.getKatNr()));
              }
              else {
                out.print(soll.ps.getKatNr());
              }
              // Ordinates go to the Y/y columns and abscissas to the X/x columns. Without values
              // the measured abscissa and dx are left blank, which keeps the cell count at ten.
              out.print(
            CELL+
            " "+
            d02.format(tact.l2)+
            CELL+
            " ");
            // Nullmessung
            if (! zeroMessung)
            out.print(
            d02.format(tact.l1));
            out.print(
            CELL+
            " "+
            d02.format(soll.l2)+
            CELL+
            " "+
            d02.format(soll.l1)+
            CELL+
            " "+
            d02.format(dy)+
            CELL+
              " ");
              if (! zeroMessung)
              out.print(
              d02.format(dx));
              out.print(
              CELL+
              " "+
              d02.format(ds)+
              CELL+
              "}{\\fs16 "+rissName+CELL+
                "}\\pard\\widctlpar\\intbl\\adjustright{\\fs16 ");
              if (bemLinie != null)
              out.print(bemLinie);
              out.println(CELL+"}");
              out.println("{\\row }");

  }

  /**
   * Sortiert Linien nach der kleineren und dann der groesseren Punktnummer
   */
  private class LineComparator implements Comparator {

    LineComparator() {
    }

    public int compare(Object o1, Object o2) {
      Linie l1 = (Linie) o1;
      Linie l2 = (Linie) o2;
      long min1 = Math.min(l1.pa.getNr(), l1.pe.getNr());
      long max1 = Math.max(l1.pa.getNr(), l1.pe.getNr());
      long min2 = Math.min(l2.pa.getNr(), l2.pe.getNr());
      long max2 = Math.max(l2.pa.getNr(), l2.pe.getNr());
      if (min1 < min2) return -1;
      if (min1 > min2) return 1;
      if (max1 < max2) return -1;
      if (max1 > max2) return 1;
      return 0;
    }
  }

}
