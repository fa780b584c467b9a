/*
 * Writes two RTF documents from the survey database: a VP list of station points, connection
 * points, object points and span checks into rissFile, and then a point identity list into
 * identFile. write() works through a fixed order of steps. It first sorts the points and splits
 * each Riss of DataBase.MP into per-station segments. For each segment, fillData produces an
 * orientation plus connection measurements (the flat anschluss vector) and orientation-tagged
 * object measurements (ListEntry objects in a SortedList). Polar measurements are turned into IST
 * coordinates with that orientation, compared with the stored coordinates, and written as table
 * rows through writeCellLine and writeLongLine, each of which first closes the row the previous
 * call left open. The identity list then walks DataBase.MK, DataBase.T and the sorted points
 * through the writeXxxAsIdentLine helpers, while deviations beyond their limits produce remark
 * texts and SurveyExceptions passed to the inherited addException.
 */
package de.nordania.kafplot.io;

import de.nordania.geom.DPoint;
import de.nordania.io.IFileOutputException;
import de.nordania.kafplot.DataBase;
import de.nordania.kafplot.DataContainer;
import de.nordania.kafplot.KatasterParameter;
import de.nordania.kafplot.Messung;
import de.nordania.kafplot.OrthoLinie;
import de.nordania.kafplot.Punkt;
import de.nordania.kafplot.PunktIdentitaet;
import de.nordania.kafplot.PunktNummer;
import de.nordania.kafplot.PunktSorter;
import de.nordania.kafplot.Riss;
import de.nordania.kafplot.SurveyException;
import de.nordania.kafplot.TrafoPunkt;
import de.nordania.kafplot.TrafoSystem;
import de.nordania.kafplot.VermarkungsArt;
import de.nordania.text.GeoNumberFormat;
import de.nordania.text.IFormat;
import de.nordania.text.NumberFormat;
import de.nordania.util.Sortable;
import de.nordania.util.SortedList;

import java.io.File;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Vector;

public class KatasternachweisNrwWriter extends KatasternachweisWriter {

  /**
   * rissFile receives the VP list and identFile the identity list; both are opened with the
   * inherited createWriter inside write(), one after the other.
   */
  private File rissFile, identFile;
  /**
   * Kept for the tolerance lookups through getKatasterStreckenGenauigkeit in the identity list.
   */
  private DataBase db;

  // Grenzwerte der Lageabweichung
  private final static double LAGEABWEICHUNG_AP = 0.06;
  private final static double LAGEABWEICHUNG_NEU = 0.06;
  private final static double LAGEABWEICHUNG_OP_NV = 0.08;
  private final static double LAGEABWEICHUNG_OP_AV = 0.12;
  /**
   * Fixed limit written into the last column of every span check row, whereas point rows take
   * their limit from getLageAbweichung.
   */
  private final static double LAGEABWEICHUNG_SPANNMASS = 0.04;

  /**
   * RTF readers ignore these plain line breaks; they only keep the written file readable line by
   * line.
   */
  private final static String EOL = "\n";

  /**
   * Document prologue printed first by both passes: font table, colour table, style sheet and list
   * table. The style numbers used in the row strings below, such as s1 for plain table text,
   * resolve against this style sheet.
   */
  private final static String RTF_HEADER =
     "{\\rtf1\\ansi\\deff0\\adeflang1025"+EOL
    +"{\\fonttbl{\\f0\\froman\\fprq2\\fcharset0 Times New Roman{\\*\\falt Thorndale};}{\\f1\\froman\\fprq2\\fcharset0 Times New Roman{\\*\\falt Thorndale};}{\\froman\\fprq2\\fcharset0 Times New Roman;}{\\f3\\fswiss\\fprq2\\fcharset0 Arial{\\*\\falt Albany};}{\\f4\\fswiss\\fprq2\\fcharset0 Arial;}{\\f5\\froman\\fprq2\\fcharset2 Symbol;}{\\f6\\froman\\fprq0\\fcharset0 TimesNewRomanPS-BoldMT;}{\\f7\\fnil\\fprq2\\fcharset0 HG Mincho Light J;}{\\f8\\fnil\\fprq2\\fcharset0 Arial Unicode MS;}}"+EOL
    +"{\\colortbl;\\red0\\green0\\blue0;\\red128\\green128\\blue128;}"+EOL
    +"{\\stylesheet{\\s1\\cf0\\rtlch\\ltrch\\dbch\\fs20\\snext1 Standard;}"+EOL
    +"{\\s2\\sb240\\sa120\\keepn\\cf0\\rtlch\\afs28\\ltrch\\dbch\\af7\\afs28\\f3\\fs28\\sbasedon1\\snext3 \\'dcberschrift;}"+EOL
    +"{\\s3\\sa120\\cf0\\rtlch\\ltrch\\dbch\\fs20\\sbasedon1\\snext3 Textk\\'f6rper;}"+EOL
    +"{\\s4\\ls0\\ilvl0\\outlinelevel0\\li717\\ri0\\fi-360\\sb120\\keepn\\cf0\\rtlch\\ltrch\\dbch\\ab\\f4\\b\\sbasedon1\\snext1{\\*\\soutlvl0} \\'dcberschrift 1;}"+EOL
    +"{\\s5\\cf0\\tqc\\tx4536\\tqr\\tx9072\\rtlch\\ltrch\\dbch\\fs20\\sbasedon1\\snext5 Fu\\'dfzeile;}"+EOL
    +"{\\s6\\cf0\\tqc\\tx4536\\tqr\\tx9072\\rtlch\\ltrch\\dbch\\fs20\\sbasedon1\\snext6 Kopfzeile;}"+EOL
    +"{\\s7\\sb120\\sa120\\cf0\\rtlch\\ai\\ltrch\\dbch\\ai\\fs20\\i\\sbasedon1\\snext7 Beschriftung;}"+EOL
    +"{\\s8\\sb60\\sa60\\cf0\\rtlch\\ltrch\\dbch\\afs22\\fs22\\sbasedon1\\snext8 Tabelle;}"+EOL
    +"{\\s9\\cf0\\rtlch\\ltrch\\dbch\\fs20\\sbasedon1\\snext9 Fu\\'dfnote;}"+EOL
    +"{\\s10\\cf0\\rtlch\\ltrch\\dbch\\fs20\\sbasedon1\\snext10 Endnote;}"+EOL
    +"{\\s11\\sa120\\cf0\\rtlch\\ltrch\\dbch\\fs20\\sbasedon3\\snext11 Tabellen Inhalt;}"+EOL
    +"{\\s12\\sa120\\cf0\\qc\\rtlch\\ai\\ab\\ltrch\\dbch\\ai\\ab\\fs20\\i\\b\\sbasedon11\\snext12 Tabellen \\'dcberschrift;}"+EOL
    +"{\\*\\cs14\\rtlch\\ltrch\\dbch\\af7\\langfe255\\f0\\fs24 WW-Absatz-Standardschriftart;}"+EOL
    +"{\\*\\cs15\\rtlch\\ltrch\\dbch\\af7\\langfe255\\f0\\fs24\\sbasedon14 Seitenzahl;}"+EOL
    +"{\\*\\cs16\\up5\\rtlch\\ltrch\\dbch\\af7\\langfe255\\f0\\fs10\\sbasedon14 Fu\\'dfnotenzeichen;}"+EOL
    +"{\\*\\cs17\\up5\\rtlch\\ltrch\\dbch\\af7\\langfe255\\f0\\fs10\\sbasedon14 Endnotenzeichen;}"+EOL
    +"{\\*\\cs18\\rtlch\\ltrch\\dbch\\af7\\langfe255\\f5\\fs24 WW8Num1z0;}"+EOL
    +"{\\*\\cs19\\up10\\rtlch\\ltrch\\dbch\\af7\\langfe255\\f0\\fs24 Fu\\'dfnotenanker;}"+EOL
    +"}{\\*\\listtable{\\list\\listtemplateid1"+EOL
    +"{\\listlevel\\levelnfc0\\leveljc0\\levelstartat1\\levelfollow2{\\leveltext \\'02\\'00.;}{\\levelnumbers\\'01;}\\fi-360\\li360}\\listid1}"+EOL
    +"}{\\listoverridetable{\\listoverride\\listid1\\listoverridecount0\\ls0}}";

  // Info-Feld der RTF-Datei
  private final static String DOK_TITLE =
	  "{\\info{\\title VP-Liste}{\\author GeoCalc-KafPlot}{\\creatim\\yr2003"+
	  "\\mo1\\dy25\\hr22\\min4}{\\operator GeoCalc-KafPlot}{\\revtim\\yr2003\\mo1"+
	  "\\dy25\\hr22\\min13}{\\printim\\yr1601\\mo1\\dy1\\hr0\\min0}{\\comment"+
	  " GeoCalc-KafPlot}{\\vern6410}}\\deftab709";

  /**
   * Page setup, the framed title block and the two heading rows of the VP table. It ends inside an
   * open cell of a one-cell row, which the first writeLongLine call closes with its leading cell
   * and row marks. The footnote inside the Kennung heading explains the K and M flags and the
   * limit symbols used in the rows.
   */
  private final static String TABLE_HEADER=
"{\\*\\pgdsctbl"+EOL
	+"{\\pgdsc0\\pgdscuse195\\pgwsxn11905\\pghsxn16837\\marglsxn1418\\margrsxn567\\margtsxn1418\\margbsxn1134\\pgdscnxt0 Standard;}}"+EOL
	+"\\paperh16837\\paperw11905\\margl1418\\margr567\\margt1418\\margb1134\\sectd\\sbknone\\pgwsxn11905\\pghsxn16837\\marglsxn1418\\margrsxn567\\margtsxn1418\\margbsxn1134\\ftnbj\\ftnstart1\\ftnrstcont\\ftnnar\\aenddoc\\aftnrstcont\\aftnstart1\\aftnnrlc"+EOL
	+"\\trowd\\trqr\\clvertalt\\cellx4572\\clvertalt\\cellx9920"+EOL
	+"\\pard\\intbl\\pard\\plain \\intbl\\s1\\cf0\\rtlch\\ltrch\\dbch\\fs20 {\\ltrch Vermessungsstelle}"+EOL
	+"\\cell\\pard\\plain \\intbl\\s1\\cf0\\rtlch\\ltrch\\dbch\\fs20 {\\ltrch Datum}"+EOL
	+"\\cell\\row\\pard \\trowd\\trqr\\clvertalt\\cellx4572\\clvertalt\\cellx9920"+EOL
	+"\\pard\\intbl\\pard\\plain \\intbl\\s1\\cf0\\rtlch\\ltrch\\dbch\\fs20 {\\ltrch Katasteramt}"+EOL
	+"\\cell\\pard\\plain \\intbl\\s1\\cf0\\rtlch\\ltrch\\dbch\\fs20 {\\ltrch Gemarkung, Flur}"+EOL
	+"\\cell\\row\\pard \\trowd\\trqr\\clvertalt\\cellx4572\\clvertalt\\cellx9920"+EOL
	+"\\pard\\intbl\\pard\\plain \\intbl\\s1\\cf0\\rtlch\\ltrch\\dbch\\fs20 {\\ltrch Lagestatus (2. u 3. Stelle)}"+EOL
	+"\\cell\\pard\\plain \\intbl\\s1\\cf0\\rtlch\\ltrch\\dbch\\fs20 {\\ltrch Ordungssystem der Vermessungsrisse}"+EOL
	+"\\cell\\row\\pard \\pard\\plain \\s1\\cf0\\rtlch\\ltrch\\dbch\\fs20\\sb360\\sa120\\qc\\ltrch\\dbch\\afs32\\ab\\f6\\fs32\\b {\\ltrch\\f6 V P \\endash  Liste}"+EOL
	+"\\par \\pard\\plain \\s1\\cf0\\rtlch\\ltrch\\dbch\\fs20\\sa360\\qc\\tldot\\tx3402\\tldot\\tx5102 {\\ltrch zum Fortf\\'fchrungsriss vom \\tab Blatt\\tab }"+EOL
	+"\\par \\trowd\\trqr\\trhdr\\trkeep\\trrh-400\\clvmgf\\clbrdrt\\brdrs\\brdrw1\\brdrcf1\\brsp0\\clbrdrl\\brdrs\\brdrw1\\brdrcf1\\brsp0\\clbrdrb\\brdrs\\brdrw1\\brdrcf1\\brsp0\\clvertalb\\cellx1054\\clvmgf\\clbrdrt\\brdrs\\brdrw1\\brdrcf1\\brsp0\\clbrdrl\\brdrs\\brdrw1\\brdrcf1\\brsp0\\clbrdrb\\brdrs\\brdrw1\\brdrcf1\\brsp0\\clvertalb\\cellx1616\\clvmgf\\clbrdrt\\brdrs\\brdrw1\\brdrcf1\\brsp0\\clbrdrl\\brdrs\\brdrw1\\brdrcf1\\brsp0\\clbrdrb\\brdrs\\brdrw1\\brdrcf1\\brsp0\\clvertalb\\cellx2459\\clbrdrt\\brdrs\\brdrw1\\brdrcf1\\brsp0\\clbrdrl\\brdrs\\brdrw1\\brdrcf1\\brsp0\\clbrdrb\\brdrs\\brdrw1\\brdrcf1\\brsp0\\clvertalc\\cellx5552\\clbrdrt\\brdrs\\brdrw1\\brdrcf1\\brsp0\\clbrdrl\\brdrs\\brdrw1\\brdrcf1\\brsp0\\clbrdrb\\brdrs\\brdrw1\\brdrcf1\\brsp0\\clvertalc\\cellx7379\\clvmgf\\clbrdrt\\brdrs\\brdrw1\\brdrcf1\\brsp0\\clbrdrl\\brdrs\\brdrw1\\brdrcf1\\brsp0\\clbrdrb\\brdrs\\brdrw1\\brdrcf1\\brsp0\\clvertalb\\cellx8223\\clvmgf\\clbrdrt\\brdrs\\brdrw1\\brdrcf1\\brsp0\\clbrdrl\\brdrs\\brdrw1\\brdrcf1\\brsp0\\clbrdrb\\brdrs\\brdrw1\\brdrcf1\\brsp0\\clvertalb\\cellx9066\\clvmgf\\clbrdrt\\brdrs\\brdrw1\\brdrcf1\\brsp0\\clbrdrl\\brdrs\\brdrw1\\brdrcf1\\brsp0\\clbrdrb\\brdrs\\brdrw1\\brdrcf1\\brsp0\\clbrdrr\\brdrs\\brdrw1\\brdrcf1\\brsp0\\clvertalb\\cellx9910"+EOL
	+"\\pard\\intbl\\pard\\plain \\intbl\\s1\\cf0\\rtlch\\ltrch\\dbch\\fs20\\qc\\ltrch\\dbch\\afs16\\fs16 {\\ltrch NBZ}"+EOL
	+"\\cell\\pard\\plain \\intbl\\s1\\cf0\\rtlch\\ltrch\\dbch\\fs20\\qc\\ltrch\\dbch\\afs16\\fs16 {\\ltrch PAT}"+EOL
	+"\\cell\\pard\\plain \\intbl\\s1\\cf0\\rtlch\\ltrch\\dbch\\fs20\\qc\\ltrch\\dbch\\afs16\\fs16 {\\ltrch PNR}"+EOL
	+"\\cell\\pard\\plain \\intbl\\s1\\cf0\\rtlch\\ltrch\\dbch\\fs20\\qc\\ltrch\\dbch\\afs16\\fs16 {\\ltrch Festgesetzte/SOLL-/endg\\'fcltige\\line Koordinaten}"+EOL
	+"\\cell\\pard\\plain \\intbl\\s1\\cf0\\rtlch\\ltrch\\dbch\\fs20\\qc\\ltrch\\dbch\\afs16\\fs16 {\\ltrch IST-Koordinaten}"+EOL
	+"\\cell\\pard\\plain \\intbl\\s1\\cf0\\rtlch\\ltrch\\dbch\\fs20\\qc{\\ltrch{\\fs16 Kennung\\line K{*{\\*\\footnote *\\pard\\plain {\\b\\fs16 Erl\\'e4uterungen:}"+EOL
    +"\\par {\\ltrch{\\fs16 D{\\dn7 k}\\tab \\tab Gr\\'f6\\'dfte zul\\'e4ssige Lageabweichung bei Koordinatenvergleichen"+
                         " innerhalb derselben Vermessung}}"+EOL
    +"\\par {\\ltrch{\\fs16 D{\\dn7 Sp}\\tab \\tab Gr\\'f6\\'dfte zul\\'e4ssige Lageabweichung bei Spannma\\'dfkontrollen"+
                         " innerhalb derselben Vermessung}}"+EOL
    +"\\par \\pard\\plain \\s9\\cf0\\rtlch\\ltrch\\dbch\\fs20\\ltrch\\dbch\\afs16\\fs16 {\\ltrch d\\tab \\tab"+
                                                        " Gr\\'f6\\'dfte zul\\'e4ssige Lageabweichung gegen\\'fcber fr\\'fcheren Vermessungen}"+EOL
    +"\\par {\\ltrch K\\tab \\tab Kontrollwert}"+EOL
    +"\\par {\\ltrch M\\tab \\tab Wert, der zur Mittelbildung verwendet wird}}}}"+EOL
    +"{\\*\\cs16\\up5\\rtlch\\ltrch\\dbch\\af7\\langfe255\\f0\\fs24\\fs16\\fs10 }{\\fs16 \\line M}{\\*\\cs16\\up5\\fs10 *}}"+EOL
	+"\\cell\\pard\\plain \\intbl\\s1\\cf0\\rtlch\\ltrch\\dbch\\fs20\\qc\\ltrch\\dbch\\afs16\\fs16 {\\ltrch Lineare\\line Abwei-\\line chung/\\line Differenz}"+EOL
	+"\\cell\\pard\\plain \\intbl\\s1\\cf0\\rtlch\\ltrch\\dbch\\fs20\\qc{\\ltrch{\\fs16 Grenz-\\line wert\\line D{\\dn2\\fs10 k}, D{\\dn2\\fs10 Sp}{\\up5\\fs10 *\\line }d}{\\*\\cs16\\up5\\fs10 *}}"+EOL
	+"\\cell\\row\\pard \\trowd\\trqr\\trhdr\\trkeep\\trrh-369\\clvmrg\\clbrdrt\\brdrs\\brdrw1\\brdrcf1\\brsp0\\clbrdrl\\brdrs\\brdrw1\\brdrcf1\\brsp0\\clbrdrb\\brdrs\\brdrw1\\brdrcf1\\brsp0\\clvertalb\\cellx1054\\clvmrg\\clbrdrt\\brdrs\\brdrw1\\brdrcf1\\brsp0\\clbrdrl\\brdrs\\brdrw1\\brdrcf1\\brsp0\\clbrdrb\\brdrs\\brdrw1\\brdrcf1\\brsp0\\clvertalb\\cellx1616\\clvmrg\\clbrdrt\\brdrs\\brdrw1\\brdrcf1\\brsp0\\clbrdrl\\brdrs\\brdrw1\\brdrcf1\\brsp0\\clbrdrb\\brdrs\\brdrw1\\brdrcf1\\brsp0\\clvertalb\\cellx2459\\clbrdrl\\brdrs\\brdrw1\\brdrcf1\\brsp0\\clbrdrb\\brdrs\\brdrw1\\brdrcf1\\brsp0\\clvertalb\\cellx4005\\clbrdrl\\brdrs\\brdrw1\\brdrcf1\\brsp0\\clbrdrb\\brdrs\\brdrw1\\brdrcf1\\brsp0\\clvertalb\\cellx5552\\clbrdrl\\brdrs\\brdrw1\\brdrcf1\\brsp0\\clbrdrb\\brdrs\\brdrw1\\brdrcf1\\brsp0\\clvertalb\\cellx6395\\clbrdrl\\brdrs\\brdrw1\\brdrcf1\\brsp0\\clbrdrb\\brdrs\\brdrw1\\brdrcf1\\brsp0\\clvertalb\\cellx7379\\clvmrg\\clbrdrt\\brdrs\\brdrw1\\brdrcf1\\brsp0\\clbrdrl\\brdrs\\brdrw1\\brdrcf1\\brsp0\\clbrdrb\\brdrs\\brdrw1\\brdrcf1\\brsp0\\clvertalb\\cellx8223\\clvmrg\\clbrdrt\\brdrs\\brdrw1\\brdrcf1\\brsp0\\clbrdrl\\brdrs\\brdrw1\\brdrcf1\\brsp0\\clbrdrb\\brdrs\\brdrw1\\brdrcf1\\brsp0\\clvertalb\\cellx9066\\clvmrg\\clbrdrt\\brdrs\\brdrw1\\brdrcf1\\brsp0\\clbrdrl\\brdrs\\brdrw1\\brdrcf1\\brsp0\\clbrdrb\\brdrs\\brdrw1\\brdrcf1\\brsp0\\clbrdrr\\brdrs\\brdrw1\\brdrcf1\\brsp0\\clvertalb\\cellx9910"+EOL
	+"\\pard\\intbl\\cell\\cell\\cell\\pard\\plain \\intbl\\s1\\cf0\\rtlch\\ltrch\\dbch\\fs20\\qc\\ltrch\\dbch\\afs16\\fs16 {\\ltrch R}"+EOL
	+"\\cell\\pard\\plain \\intbl\\s1\\cf0\\rtlch\\ltrch\\dbch\\fs20\\qc\\ltrch\\dbch\\afs16\\fs16 {\\ltrch H}"+EOL
	+"\\cell\\pard\\plain \\intbl\\s1\\cf0\\rtlch\\ltrch\\dbch\\fs20\\qc\\ltrch\\dbch\\afs16\\fs16 {\\ltrch R}"+EOL
	+"\\cell\\pard\\plain \\intbl\\s1\\cf0\\rtlch\\ltrch\\dbch\\fs20\\qc\\ltrch\\dbch\\afs16\\fs16 {\\ltrch Spannma\\'df,\\line H}"+EOL
	+"\\cell\\cell\\cell\\cell\\row\\pard \\trowd\\trqr\\trhdr\\clvertalt\\cellx9910"+EOL
	+"\\pard\\intbl\\pard\\plain \\intbl\\s1\\cf0\\rtlch\\ltrch\\dbch\\fs20\\ltrch\\dbch\\ab\\b";
  /**
   * Separator between the cells of a writeCellLine row: ends the current cell and starts the next
   * centred paragraph in table text style.
   */
  private final static String CELL_DEF =
    "\\cell\\pard\\plain \\intbl\\s1\\cf0\\rtlch\\ltrch\\dbch\\fs20\\qc";
  /**
   * Closes the cell and row left open by the last written line, then the document group opened by
   * RTF_HEADER.
   */
  private final static String TABLE_END =
	"\\cell\\row\\pard \\pard\\plain \\s1\\cf0\\rtlch\\ltrch\\dbch\\fs20\\qc\\par }";

  // Kopfzeile der Identitaetsliste
  private final static String IDENT_HEADER =
"{\\header \\pard\\plain \\widctlpar\\adjustright\\fs20\\lang1031\\cgrid {\\b\\fs28 Nachweis der Punktidentit\\'e4t (}"+EOL
+"{\\field{\\*\\fldinst {\\cs17\\b\\fs28  PAGE }}{\\fldrslt {\\cs17\\b\\fs28\\lang1024 1}}}{\\cs17\\b\\fs28 /}{\\field{\\*\\fldinst {\\cs17\\b\\fs28  NUMPAGES }}{\\fldrslt {\\cs17\\b\\fs28\\lang1024 1}}}{\\b\\fs28 )\\par }";

  // Spaltenkopf der Identitaetstabelle
  private final static String IDENT_TABLE =
  "\\trowd \\trgaph70\\trleft-70\\trkeep\\trbrdrt\\brdrs\\brdrw10 \\trbrdrl\\brdrs\\brdrw10 \\trbrdrb\\brdrs\\brdrw10 \\trbrdrr\\brdrs\\brdrw10 "+
  "\\trbrdrh\\brdrs\\brdrw10 \\trbrdrv\\brdrs\\brdrw10 \\clvertalt\\clbrdrt\\brdrs\\brdrw10 \\clbrdrl\\brdrdashsm\\brdrw10 \\clbrdrr"+
  EOL+"\\brdrs\\brdrw10 \\cltxlrtb \\cellx851\\clvertalt\\clbrdrt\\brdrs\\brdrw10 \\clbrdrl\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb \\cellx2897"+
  "\\clvertalt\\clbrdrt\\brdrs\\brdrw10 \\clbrdrl\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb \\cellx4943\\clvertalt\\clbrdrt"+
  EOL+"\\brdrs\\brdrw10 \\clbrdrl\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb \\cellx6361\\clvertalt\\clbrdrt\\brdrs\\brdrw10 \\clbrdrl\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb"+
  " \\cellx7070\\clvertalt\\clbrdrt\\brdrs\\brdrw10 \\clbrdrl\\brdrs\\brdrw10 \\clbrdrr"+
  EOL+"\\brdrs\\brdrw10 \\cltxlrtb \\cellx8080\\clvertalt\\clbrdrt\\brdrs\\brdrw10 \\clbrdrl\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb \\cellx9923"+EOL
  +"{\\trwd}"+EOL
  +"\\pard \\qc\\sb60\\sa60\\widctlpar\\intbl\\adjustright {\\b\\fs16 PAT/\\line PNR\\cell amtliche Koordinaten\\line (Soll)\\cell Vermessungsergebnis"+
  "\\line (Ist)\\cell Soll-Ist\\cell Abwei-\\line chung\\cell Riss/\\line Jahr\\cell Bemerkung\\cell }"+EOL
  +"{\\row }"+EOL+
  "\\trowd \\trgaph70\\trleft-70\\trbrdrt\\brdrs\\brdrw10 \\trbrdrl\\brdrs\\brdrw10 \\trbrdrb\\brdrs\\brdrw10 \\trbrdrr\\brdrs\\brdrw10 \\trbrdrh"+
  EOL+"\\brdrs\\brdrw10 \\trbrdrv\\brdrs\\brdrw10 \\clvertalt\\clbrdrl\\brdrdashsm\\brdrw10 \\clbrdrb\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 "+
  "\\cltxlrtb \\cellx851\\clvertalt\\clbrdrl\\brdrs\\brdrw10 \\clbrdrb\\brdrs\\brdrw10 \\clbrdrr\\brdrdashsm\\brdrw10 \\cltxlrtb \\cellx1874\\clvertalt"+
  EOL+"\\clbrdrl\\brdrdashsm\\brdrw10 \\clbrdrb\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb \\cellx2897\\clvertalt\\clbrdrl\\brdrs\\brdrw10 \\clbrdrb\\brdrs\\brdrw10 \\clbrdrr\\brdrdashsm\\brdrw10"+
  " \\cltxlrtb \\cellx3920\\clvertalt\\clbrdrl\\brdrdashsm\\brdrw10 \\clbrdrb"+
  EOL+"\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb \\cellx4943\\clvertalt\\clbrdrl\\brdrs\\brdrw10 \\clbrdrb\\brdrs\\brdrw10 \\clbrdrr\\brdrdashsm\\brdrw10"+
  " \\cltxlrtb \\cellx5652\\clvertalt\\clbrdrl\\brdrdashsm\\brdrw10 \\clbrdrb\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10"+
  EOL+"\\cltxlrtb \\cellx6361\\clvertalt\\clbrdrl\\brdrs\\brdrw10 \\clbrdrb\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb \\cellx7070\\clvertalt\\clbrdrl\\brdrs\\brdrw10 "+
  "\\clbrdrb\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb \\cellx8080\\clvertalt\\clbrdrl\\brdrs\\brdrw10"+
  EOL+"\\clbrdrb\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb \\cellx9923"+EOL
  +"{\\trwd}"+EOL
  +"\\pard \\qc\\sb60\\sa60\\widctlpar\\intbl\\adjustright {\\b\\fs16 \\cell }"+EOL
  +"\\pard\\plain \\s2\\qc\\sb60\\sa60\\keepn\\widctlpar\\intbl\\outlinelevel1\\adjustright \\b\\fs16\\lang1031\\cgrid {Y\\cell }"+EOL
  +"\\pard\\plain \\qc\\sb60\\sa60\\widctlpar\\intbl\\adjustright \\fs20\\lang1031\\cgrid {\\b\\fs16 X\\cell y\\cell }"+EOL
  +"\\pard\\plain \\s2\\qc\\sb60\\sa60\\keepn\\widctlpar\\intbl\\outlinelevel1\\adjustright \\b\\fs16\\lang1031\\cgrid {x\\cell }"+EOL
  +"\\pard\\plain \\qc\\sb60\\sa60\\widctlpar\\intbl\\adjustright\\fs20\\lang1031\\cgrid {\\b\\fs16 dy\\cell dx\\cell "+
  "d}{\\b\\fs16\\sub k}{\\b\\fs16 /d}{\\b\\fs16\\sub s}{\\b\\fs16 \\cell \\cell \\cell }"+EOL
  +"{\\row }"+EOL+
  "\\trowd \\trgaph70\\trleft-70\\trbrdrt\\brdrs\\brdrw10 \\trbrdrl\\brdrs\\brdrw10 \\trbrdrb\\brdrs\\brdrw10"+
  EOL+"\\trbrdrr\\brdrs\\brdrw10 \\trbrdrh\\brdrs\\brdrw10 \\trbrdrv\\brdrs\\brdrw10 \\clvertalt\\clbrdrt\\brdrs\\brdrw10 \\clbrdrl\\brdrdashsm\\brdrw10 \\clbrdrb\\brdrs\\brdrw10 "+
  "\\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb \\cellx851\\clvertalt\\clbrdrt\\brdrs\\brdrw10 \\clbrdrl\\brdrs\\brdrw10"+
  EOL+"\\clbrdrb\\brdrs\\brdrw10 \\clbrdrr\\brdrdashsm\\brdrw10 \\cltxlrtb \\cellx1874\\clvertalt\\clbrdrt\\brdrs\\brdrw10 \\clbrdrl\\brdrdashsm\\brdrw10 \\clbrdrb"+
  "\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb \\cellx2897\\clvertalt\\clbrdrt\\brdrs\\brdrw10 \\clbrdrl\\brdrs\\brdrw10"+
  EOL+"\\clbrdrb\\brdrs\\brdrw10 \\clbrdrr\\brdrdashsm\\brdrw10 \\cltxlrtb \\cellx3920\\clvertalt\\clbrdrt\\brdrs\\brdrw10 \\clbrdrl\\brdrdashsm\\brdrw10"+
  " \\clbrdrb\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb \\cellx4943\\clvertalt\\clbrdrt\\brdrs\\brdrw10 \\clbrdrl\\brdrs\\brdrw10"+
  EOL+"\\clbrdrb\\brdrs\\brdrw10 \\clbrdrr\\brdrdashsm\\brdrw10 \\cltxlrtb \\cellx5652\\clvertalt\\clbrdrt\\brdrs\\brdrw10"+
  " \\clbrdrl\\brdrdashsm\\brdrw10 \\clbrdrb\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb \\cellx6361\\clvertalt\\clbrdrt\\brdrs\\brdrw10 \\clbrdrl\\brdrs\\brdrw10"+
  EOL+"\\clbrdrb\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb \\cellx7070\\clvertalt\\clbrdrt\\brdrs\\brdrw10 \\clbrdrl\\brdrs\\brdrw10 \\clbrdrb"+
  "\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb \\cellx8080\\clvertalt\\clbrdrt\\brdrs\\brdrw10 \\clbrdrl\\brdrs\\brdrw10 \\clbrdrb"+
  EOL+"\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb \\cellx9923"+EOL
  +"{\\trwd}"+EOL
  +"\\pard \\qc\\sb20\\sa20\\widctlpar\\intbl\\adjustright {\\fs12 1\\cell 2\\cell 3\\cell 4\\cell 5\\cell 6\\cell"+
  " 7\\cell 8\\cell 9\\cell 10\\cell }"+EOL
  +"\\pard \\widctlpar\\intbl\\adjustright"+EOL
  +"{\\row }"+EOL
  +"\\pard\\plain \\s15\\widctlpar\\tqc\\tx4536\\tqr\\tx9072\\adjustright \\fs20\\lang1031\\cgrid {\\par}}{\\footer"+EOL
  +"\\pard\\plain \\s16\\widctlpar\\tqc\\tx4536\\tqr\\tx9072\\adjustright \\fs20\\lang1031\\cgrid {\\par }}"+EOL
  +"{\\*\\pnseclvl1\\pnucrm\\pnstart1\\pnindent720\\pnhang{\\pntxta .}}{\\*\\pnseclvl2\\pnucltr\\pnstart1\\pnindent720\\pnhang{\\pntxta .}}{\\*\\pnseclvl3"+
  "\\pndec\\pnstart1\\pnindent720\\pnhang{\\pntxta .}}{\\*\\pnseclvl4\\pnlcltr\\pnstart1\\pnindent720\\pnhang{\\pntxta )}}"+
  EOL+"{\\*\\pnseclvl5\\pndec\\pnstart1\\pnindent720\\pnhang{\\pntxtb (}{\\pntxta )}}{\\*\\pnseclvl"+
  "6\\pnlcltr\\pnstart1\\pnindent720\\pnhang{\\pntxtb (}{\\pntxta )}}{\\*\\pnseclvl7\\pnlcrm\\pnstart1\\pnindent720\\pnhang{\\pntxtb ("+
  "}{\\pntxta )}}"+EOL
  +"{\\*\\pnseclvl8\\pnlcltr\\pnstart1\\pnindent720\\pnhang{\\pntxtb (}{\\pntxta )}}{\\*\\pnseclvl9\\pnlcrm\\pnstart1\\pnindent720\\pnhang{\\p"+
  "ntxtb (}{\\pntxta )}";
  /**
   * Row definition of ten vertically centred cells, printed after the page header so that the data
   * rows that follow, which emit only cell contents and a row mark, take this layout. Its cell
   * boundaries are the same as those of the numbered column row 1 to 10 in IDENT_TABLE.
   */
  private final static String IDENT_TABLE_HEADER=
     "\\trowd \\trgaph70\\trleft-70\\trbrdrt\\brdrs\\brdrw10 \\trbrdrl"+
     "\\brdrs\\brdrw10 \\trbrdrb\\brdrs\\brdrw10 \\trbrdrr\\brdrs\\brdrw10\\trbrdrh"+
     "\\brdrs\\brdrw10 \\trbrdrv\\brdrs\\brdrw10 \\clvertalc\\clbrdrl\\brdrdashsm\\brdrw10 "+
     "\\cltxlrtb \\cellx851\\clvertalc\\cltxlrtb"+EOL+"\\cellx1874\\clvertalc\\cltxlrtb \\cellx2897\\clvertalc\\cltxlrtb \\cellx3920\\clvertalc\\cltxlrtb \\cellx4943\\clvertalc\\cltxlrtb \\cellx5652"+EOL+
     "\\clvertalc\\cltxlrtb \\cellx6361\\clvertalc\\cltxlrtb \\cellx7070\\clvertalc\\cltxlrtb \\cellx8080\\clvertalc\\cltxlrtb \\cellx9923";
  private final static String CELL = "\\cell";
  /**
   * Written right after IDENT_TABLE to close the group that string leaves open at its end.
   */
  private final static String END_OF_HEADER="{\\par}}";
  /**
   * Closes the document group opened by RTF_HEADER in the identity list.
   */
  private final static String END_OF_FILE = "}";
  private final static String SPACE = " ";
  /**
   * Remark used when a coordinate or transformation deviation exceeds the inherited IDENT_DK_ZUL
   * limit and no other remark was given.
   */
  private final static String KOO_FEHLER = "Koordinaten-Fehler";
  /**
   * Remark added in writePunktAsIdentPointLine for points with status 0 or 5.
   */
  private final static String NEU_KOO = "neue Koo eingef\u00fchrt";

  public KatasternachweisNrwWriter(File rissFile, File identFile, DataBase db) {
    super(rissFile, db);
    this.rissFile = rissFile;
    this.identFile = identFile;
    this.db = db;
    // P and P_IDENT are inherited fields. P_IDENT maps a point number, wrapped as Long, to its
    // PunktIdentitaet, the soll/ist pair with remarks that is looked up throughout the identity
    // list.
    P = DataBase.P;
    P_IDENT = DataBase.P_IDENT;
  }


  public void write() throws IFileOutputException {

    NumberFormat nf, nf0, nf4;
    // formatMM switches all three formats together between their _3 and _2 variants: nf is used
    // for stored coordinates, nf0 for computed IST values and nf4 for distances and deviations.
    nf  = KatasternachweisIOProperties.formatMM() ? IFormat.f7_3 : IFormat.f7_2;
    nf0 = KatasternachweisIOProperties.formatMM() ? IFormat.f03_3 : IFormat.f03_2;
    nf4 = KatasternachweisIOProperties.formatMM() ? IFormat.f_3 : IFormat.f_2;

    double azimut, dist, pt, pt2;
    // The same variable is reused for the second file after the first has been closed.
    PrintWriter w = null;

    try {

      // Progress is shown while sorting because PunktSorter is given the same progress bar.
      super.setLabelText("Sortiere...");
      super.showProgress();

      // Punktliste sortieren
      PunktSorter pSorter = new PunktSorter(DataBase.P, 23);
      pSorter.setProgressBar(super.getProgressBar());
      Vector punkte = pSorter.getSortedVector();

      // The VP list is written completely and closed before the identity list is opened.
      w = createWriter(rissFile);

      // Anschlusspunkte in den Messungen suchen

      int startIndex;
      Messung m, m1;
      Vector anschluss = new Vector();
      // anschluss receives the flat orientation/measurement sequence and objektpunkte the
      // ListEntry objects of all stations; fillData fills both completely before anything is
      // written.
      SortedList objektpunkte = new SortedList();
      Riss riss;
      Enumeration la = DataBase.MP.elements();

      // Each Riss of DataBase.MP holds the polar measurements of one or more stations. A
      // measurement with its own ps starts a new station, and later ones reach their station
      // through getReferenz().
      while (la.hasMoreElements()) {

        riss = (Riss) la.nextElement();

        startIndex = 0;
        for (int i=0; i < riss.size(); i++) {
          // Index 0 is excluded so that no empty segment is flushed before the first station. For
          // example, with ps set at indexes 0 and 4 of six measurements, fillData runs here for
          // 0..3 and after the loop for 4..5.
          if (( (Messung) riss.elementAt(i)).ps != null && i > 0) {
            // es sind Messungen von verschiedenen Standpunkten vorhanden

            fillData(anschluss, objektpunkte, riss, startIndex, i);
            startIndex = i;
          }
        }
        // Flushes the last station of the Riss, which no later ps entry closes.
        fillData(anschluss, objektpunkte, riss, startIndex, riss.size());

      }

      // Ausgabe der Rissliste

      int value = 0;
      // The progress total counts one step per sorted point, per anschluss element (orientations
      // included), per object entry and per Riss of DataBase.MM, in line with the four loops
      // below.
      super.setEndValue(punkte.size()+anschluss.size()+objektpunkte.size()+DataBase.MM.size());
      super.setProgressBreak();
      super.setValue(value);
      super.setLabelText("Koordinatenliste erstellen...");

      w.println(RTF_HEADER);
      w.println(DOK_TITLE);

      // Kopftabelle
      w.println(TABLE_HEADER);
      // Opens the first one-cell heading row; writeLongLine first closes the cell that
      // TABLE_HEADER left open.
      writeLongLine(w, "Standpunkte", null);

      Punkt punkt;
      String nb127=null, pa=null, nr=null;
      for (Enumeration e1 = punkte.elements(); e1.hasMoreElements(); ) {
        punkt = (Punkt) e1.nextElement();

        // Switched-off points are skipped before the progress counter is advanced, so they do not
        // move the bar.
        if (!punkt.isOn())
          continue;

        // Only station points with a type other than 0 or 1 and a status other than 1 appear here;
        // targets of type 0 or 1 are candidates for the connection classes in fillData.
        if (punkt.isStandPunkt() && punkt.getPa() != 0 && punkt.getPa() != 1 && punkt.getPs() != 1) {

          // Nummerierungsbezirk 127
          if (KatasternachweisIOProperties.parsePointNumber()) {
            // parsePointNumber chooses whether district and type are derived from the full point
            // number or taken from the point's own fields. A negative type leaves the cell empty.
            nb127 = PunktNummer.createNbString(punkt.nr);
            // Punktart
            pa = PunktNummer.createPaString(punkt.nr);
          } else {
            nb127 = Integer.toString(punkt.getNb8());
            // Punktart
            pa = punkt.getPa() >= 0 ? Integer.toString(punkt.getPa()) : null;
          }

          // Punktnummer
          nr = IFormat.i5.format(punkt.getNr());

          // Status 2 rows show the stored coordinates, the IST position shifted by dy/dx, the flag
          // K, the distance getDS and the position limit. Status 3 points are skipped, and all
          // other statuses show only the stored coordinates and the limit.
          if (punkt.getPs() == 2 ) {
            writeCellLine(w, nb127, pa, nr, nf.format(punkt.y), nf.format(punkt.x),
                             nf0.format(punkt.y+punkt.dy),
                             nf0.format(punkt.x+punkt.dx), "K", nf4.format(punkt.getDS()),
                             IFormat.f_2.format(getLageAbweichung(punkt)));
          } else if (punkt.getPs() == 3) {
            // Punkte mit Status 3 werden nicht aufgefuehrt
            continue;
          } else {
            writeCellLine(w, nb127, pa, nr, nf.format(punkt.y), nf.format(punkt.x),
                             null, null, null, null, IFormat.f_2.format(getLageAbweichung(punkt)));
          }

        }
        // The test uses the value before the increment while setProgress gets the incremented
        // value. With a break of 10, the bar therefore moves at counts 1, 11, 21.
        if (value++ % super.getProgressBreak() == 0)
          super.setProgress(value);

      }

      // Anschlusspunkte
      writeLongLine(w, null, null);
      // A blank full-width row precedes each section heading.
      writeLongLine(w, "Anschlusspunkte", null);

      Object o;
      // orientierungV stays false until a Double orientation is read, so measurements before any
      // orientation are not written. newGroup makes only the first measurement after an
      // orientation emit the station row.
      double orientierung = 0.d;
      boolean orientierungV = false;
      boolean newGroup = false;
      for (Enumeration e = anschluss.elements(); e.hasMoreElements(); ) {

        o = e.nextElement();

        if (o instanceof Double) {
          orientierung = ( (Double) o).doubleValue();
          orientierungV = true;
          newGroup = true;
        } else if (o instanceof Integer) {
          writeLongLine(w, null, null);
          orientierungV = false;
        } else if (orientierungV) {

          m1 = (Messung) o;
           // Standpunkt
            punkt = m1.ps != null ? m1.ps : m1.getReferenz().ps;

            // The station row carries only district, type and number; its coordinate cells stay
            // empty.
            if (newGroup) {
              // Nummerierungsbezirk 127
              if (KatasternachweisIOProperties.parsePointNumber()) {
                nb127 = PunktNummer.createNbString(punkt.nr);
                // Punktart
                pa = PunktNummer.createPaString(punkt.nr);
              } else {
                nb127 = Integer.toString(punkt.getNb8());
                // Punktart
                pa = punkt.getPa() >= 0 ? Integer.toString(punkt.getPa()) : null;
              }

              // Punktnummer
              nr = IFormat.i5.format(punkt.getNr());
              writeCellLine(w, nb127, pa, nr, null, null, null, null, null, null, null);
              newGroup = false;
            }

            // The IST coordinates come from a polar computation. The azimuth is the station
            // orientation plus the observed direction l1 in gon, converted with pi/200. The
            // distance is l2 divided by the scale factor at the midpoint between station and
            // target.
            azimut = orientierung;

            // For example, l2 = 50.000 with a scale factor of 1.0002 gives about 49.990.
            dist = m1.l2 / DataBase.getStreckeMasstab(DPoint.getMiddle(punkt, m1.pz));

            // With orientation 0 and l1 = 100 gon the azimuth is pi/2, so a distance of 10 moves
            // the point 10 in y and 0 in x. Azimuth 0 points along the x axis and turns towards y.
            azimut += m1.l1*Math.PI/200.d;
            pt = Math.cos(azimut) * dist + punkt.x;
            pt2 = Math.sin(azimut) * dist + punkt.y;

            // Nummerierungsbezirk 127
            if (KatasternachweisIOProperties.parsePointNumber()) {
              nb127 = PunktNummer.createNbString(m1.pz.nr);
              // Punktart
              pa = PunktNummer.createPaString(m1.pz.nr);
            } else {
              nb127 = Integer.toString(m1.pz.getNb8());
              // Punktart
              pa = m1.pz.getPa() >= 0 ? Integer.toString(m1.pz.getPa()) : null;
            }

            // Punktnummer
            nr = IFormat.i5.format(m1.pz.getNr());

            // Columns: stored y and x, computed IST y and x, no flag, the distance between stored
            // and computed position, and the limit for the target point.
            writeCellLine(w, nb127, pa, nr, nf.format(m1.pz.y), nf.format(m1.pz.x),
                    nf0.format(pt2),
                    nf0.format(pt), null, nf4.format(m1.pz.getDistance(new DPoint(pt2, pt))),
                    IFormat.f_2.format(getLageAbweichung(m1.pz)));
        }
        if (value++ % super.getProgressBreak() == 0)
          super.setProgress(value);
      }

      // Objektpunkte
      writeLongLine(w, null, null);
      writeLongLine(w, "Objektpunkte", null);

      // Holds the target number of the previous object entry. Starting at -1 makes the first entry
      // a full row for any non-negative number.
      long alterObjektPrio = -1;

      ListEntry le;
      for (Enumeration e = objektpunkte.elements(); e.hasMoreElements(); ) {
        le = (ListEntry) e.nextElement();

        // Each entry carries the orientation of the station it was measured from, so entries of
        // different stations can be mixed by sorting and still be computed correctly.
        azimut = le.getOrientation().doubleValue();
        m1 = le.getMessung();

        // Standpunkt
        punkt = m1.ps != null ? m1.ps : m1.getReferenz().ps;

        // Same polar computation as for connection points, using the orientation stored in the
        // entry.
        azimut += m1.l1 * Math.PI/200.d;
        dist = m1.l2 / DataBase.getStreckeMasstab(DPoint.getMiddle(punkt, m1.pz));
        pt = punkt.x + Math.cos(azimut) * dist;
        pt2 = punkt.y + Math.sin(azimut) * dist;

        String newText = null;
        // Kennung column: internal status 1 always gives K. Internal status 0 gives K for point
        // status 1 or 2, and otherwise M when the point is kontrolliert. Internal status 2 gives M
        // only when the point is kontrolliert. Any other value leaves the cell empty.
        switch (m1.pz.getInternalPs())
        {
            case 0:
                if (m1.pz.getPs() == 1 || m1.pz.getPs() == 2)
                    newText = "K";
                else if (m1.pz.isKontrolliert())
                    newText = "M";
                break;
            case 1: newText = "K"; break;
            case 2:
                if (m1.pz.isKontrolliert())
                    newText = "M";
                 break;
                default: break;
        }
        // Entries are ordered by target number through ListEntry.isLt, so repeated measurements of
        // one point follow each other. Only the first gets type, number and stored coordinates;
        // later ones show just their own IST values, deviation and limit.
        if (m1.pz.nr > alterObjektPrio) {
          // neuer Punkt, vollstaendiger Eintrag
          // Punktart
          if (KatasternachweisIOProperties.parsePointNumber()) {
            pa = PunktNummer.createPaString(m1.pz.nr);
          } else {
            pa = m1.pz.getPa() >= 0 ? Integer.toString(m1.pz.getPa()) : null;
          }

          // Punktnummer
          nr = IFormat.i5.format(m1.pz.getNr());

          // The district cell stays empty for object points, unlike the station and connection
          // rows.
          writeCellLine(w, null, pa, nr, nf.format(m1.pz.y), nf.format(m1.pz.x),
                        nf0.format(pt2), nf0.format(pt), newText, nf4.format(m1.pz.getDistance(new DPoint(pt2, pt))),
                       IFormat.f_2.format(getLageAbweichung(m1.pz)));
        } else {

          // bereits ausgegebener Punkt, nur die Ist-Werte
          writeCellLine(w, null, null, null, null, null,
                        nf0.format(pt2),
                        nf0.format(pt), newText, nf4.format(m1.pz.getDistance(new DPoint(pt2, pt))),
                        IFormat.f_2.format(getLageAbweichung(m1.pz)));

        }

        alterObjektPrio = m1.pz.nr;

        if (value++ % super.getProgressBreak() == 0)
          super.setProgress(value);

      }

      // Spannmass-Kontrollen
      writeLongLine(w, null, null);
      writeLongLine(w, "Spannma\u00dfkontrollen", null);

      int i;
      // oldM holds the previous measurement in iteration order and is not reset between Riss
      // objects, so the first foot point of one Riss can be paired with the last measurement of
      // the Riss before.
      Messung oldM = null;
      Punkt p1, p2;
      la = DataBase.MM.elements();
      while (la.hasMoreElements()) {

        riss = (Riss) la.nextElement();
        for (i = 0; i < riss.size(); i++) {

          m = (Messung) riss.elementAt(i);

          // ORTHO_PUNKT, STREBE and ORTHO_ENDE check the span between consecutive foot points and
          // then fall through to ORTHO_ANFANG, which checks the span from station to target.
          switch (m.getMessungsArt()) {
            case Messung.ORTHO_PUNKT:
            case Messung.STREBE:
            case Messung.ORTHO_ENDE:

              // A missing previous measurement or foot point disables the foot point check for
              // this measurement.
              p1 = oldM != null ? oldM.getFussPunkt() : null;
              p2 = m.getFussPunkt();

              // Spannmasskontrolle zwischen den Fusspunkten
              if (m.getWerteBelegung() >= 1 && p1 != null && p2 != null && oldM.l1 != m.l1) {
                  // The check needs measured values, both foot points and a change in abscissa.
                  // The measured span is the abscissa difference, and the deviation is its
                  // difference from the coordinate distance. For example, abscissas 12.50 and
                  // 20.00 give 7.50, and a coordinate distance of 7.47 gives 0.03 against the
                  // limit 0.04.
                  writeCellLine(w, null,
                          KatasternachweisIOProperties.parsePointNumber() ? PunktNummer.createPaString(p1.nr) : (p1.getPa() >= 0 ? Integer.toString(p1.getPa()) : null),
                          IFormat.i5.format(p1.getNr()), nf.format(p1.y), nf.format(p1.x), null, nf4.format(Math.abs(m.l1-oldM.l1)),
                          "K", nf4.format(Math.abs(Math.abs(m.l1-oldM.l1)-p1.getDistance(p2))), IFormat.f_2.format(LAGEABWEICHUNG_SPANNMASS));
                  // The partner point row repeats only type, number and stored coordinates, and a
                  // blank row closes the pair.
                  writeCellLine(w, null,
                          KatasternachweisIOProperties.parsePointNumber() ? PunktNummer.createPaString(p2.nr) : (p2.getPa() >= 0 ? Integer.toString(p2.getPa()) : null),
                          IFormat.i5.format(p2.getNr()), nf.format(p2.y), nf.format(p2.x), null, null, null, null, null);

                  writeLongLine(w, null, null);

              }

              // weiter mit der Spannmasskontrolle zum Zielpunkt
            case Messung.ORTHO_ANFANG:
              // A target with number 0 is treated as absent here, as everywhere in this class.
              if (m.pz != null && m.pz.nr != 0) {

                // Spannmasskontrolle
                writeCellLine(w, null,
                        KatasternachweisIOProperties.parsePointNumber() ? PunktNummer.createPaString(m.ps.nr) : (m.ps.getPa() >= 0 ? Integer.toString(m.ps.getPa()) : null),
                        IFormat.i5.format(m.ps.getNr()), nf.format(m.ps.y), nf.format(m.ps.x), null, nf4.format(Math.abs(m.l2)),
                        "K", nf4.format(Math.abs(Math.abs(m.l2) - m.ps.getDistance(m.pz))), IFormat.f_2.format(LAGEABWEICHUNG_SPANNMASS));
                writeCellLine(w, null,
                        KatasternachweisIOProperties.parsePointNumber() ? PunktNummer.createPaString(m.pz.nr) : (m.pz.getPa() >= 0 ? Integer.toString(m.pz.getPa()) : null),
                        IFormat.i5.format(m.pz.getNr()), nf.format(m.pz.y), nf.format(m.pz.x), null, null, null, null, null);

                writeLongLine(w, null, null);
              }

              break;

            case Messung.STRECKE:
            case Messung.BOGENSCHLAG:

              // Measured distances compare l1 directly with the coordinate distance between
              // station and target; unlike the orthogonal spans, l1 is written without taking its
              // absolute value.
              writeCellLine(w, null,
                      KatasternachweisIOProperties.parsePointNumber() ? PunktNummer.createPaString(m.ps.nr) : (m.ps.getPa() >= 0 ? Integer.toString(m.ps.getPa()) : null),
                      IFormat.i5.format(m.ps.getNr()), nf.format(m.ps.y), nf.format(m.ps.x), null, nf4.format(m.l1), "K",
                      nf4.format(Math.abs(m.l1-m.ps.getDistance(m.pz))), IFormat.f_2.format(LAGEABWEICHUNG_SPANNMASS));
              writeCellLine(w, null,
                      KatasternachweisIOProperties.parsePointNumber() ? PunktNummer.createPaString(m.pz.nr) : (m.pz.getPa() >= 0 ? Integer.toString(m.pz.getPa()) : null),
                      IFormat.i5.format(m.pz.getNr()), nf.format(m.pz.y), nf.format(m.pz.x), null, null, null, null, null);

              writeLongLine(w, null, null);
              break;

            default: break;

          }
          oldM = m;
        }

        // Progress here advances once per Riss, matching the DataBase.MM.size() share of the
        // total.
        if (value++ % super.getProgressBreak() == 0)
          super.setProgress(value);

      }

      // Closes the last open row and the document; the writer is then closed before the second
      // file is created.
      w.println(TABLE_END);
      w.close();

      value = 0;
      // Progress restarts for the identity list with one step per Riss of DataBase.MK.
      super.setEndValue(DataBase.MK.size());
      super.setProgressBreak();
      super.setValue(value);
      super.setLabelText("Punktidentit\u00e4tsliste erstellen...");

      // The global KatasterParameter flag is set from the properties before any tolerance is
      // computed in this pass.
      KatasterParameter.USE_GEWICHTE = KatasternachweisIOProperties.useGewichte();
      // outFile names the file in the error message of the catch block, so it is switched before
      // the second file is opened.
      outFile = identFile;
      w = createWriter(identFile);

      w.println(RTF_HEADER);
      w.println(IDENT_HEADER);

      // Kopftabelle der Identitaetsliste
      writeKopfTable(w);

      // IDENT_HEADER, the Kopf table and IDENT_TABLE are printed in this order while the page
      // header group is still open, so they form the page header. END_OF_HEADER closes what
      // IDENT_TABLE leaves open, and IDENT_TABLE_HEADER then sets the row layout for the data
      // rows.
      w.println(IDENT_TABLE);
      w.println(END_OF_HEADER);
      w.println(IDENT_TABLE_HEADER);

      String rissName=null;
      // oldLineStart remembers where the current orthogonal line began so that ORTHO_ENDE can
      // revisit all of its measurements; ol collects the line geometry between the two.
      int oldLineStart = 0;
      OrthoLinie ol = null;
      Messung m2, m3;
      String psBem, pzBem, text;
      PunktIdentitaet pi1, pi2;
      boolean written;

      for (Enumeration e = DataBase.MK.elements(); e.hasMoreElements(); ) {

        // The Riss name goes into the Riss/Jahr column of every row written for its measurements.
        riss = (Riss) e.nextElement();
        rissName = riss.getName();
        for (i = 0; i < riss.size(); i++) {

          m = (Messung) riss.elementAt(i);

          if (!m.isOn())
            continue;

          // Orthogonal measurements are buffered until their line ends, distances fall through to
          // the code after the switch, and every other kind is skipped.
          switch (m.getMessungsArt(true)) {

              // neue Messlinie beginnen
              case Messung.ORTHO_ANFANG:
                  // The start point is the target when it has a number, otherwise the station.
                  // With a target the start ordinate is 0, otherwise it is l2.
                  ol = new OrthoLinie();
                  ol.setAnfangsPunkt(m.pz != null && m.pz.nr != 0 ? m.pz : m.ps);
                  ol.setAnfangsMasse(m.l1, m.pz != null && m.pz.nr != 0 ? 0.d : m.l2);
                  oldLineStart = i;
                  continue;

              // Streckenmasse
              case Messung.STRECKE:
              case Messung.BOGENSCHLAG:
                  break;

              case Messung.STREBE:
                  // A strut not excluded by NO or NO2 is also treated here as a plain distance of
                  // length l2 from station to target. The object in the Riss stays unchanged and
                  // is handled again inside its line at ORTHO_ENDE.
                  if (m.hasTag("NO") || m.hasTag("NO2"))
                      continue;
                  m = new Messung(Messung.STRECKE, m.ps, m.pz, m.l2, 0.d);
                  break;

              // Messlinie abschliessen und ausgeben
              case Messung.ORTHO_ENDE:
                  // The line is complete only here, so every comparison against it through
                  // getMessungOf happens in the loop below.
                  ol.setEndPunkt(m.pz != null && m.pz.nr != 0 ? m.pz : m.ps);
                  ol.setEndOrdinate(m.pz != null && m.pz.nr != 0 ? 0.d : m.l2);
                  written = false;
                  // Revisits every measurement from the line start up to and including the end,
                  // handling the target part and the station part of each.
                  for (int j = oldLineStart; j <= i; j++) {

                      m1 = (Messung) riss.elementAt(j);

                      // zulaessige Messung
                      if (!m1.isOn() || m1.hasTag("NO"))
                          continue;

                      switch (m1.getMessungsArt(true)) {

                          case Messung.ORTHO_PUNKT:
                          case Messung.ORTHO_ANFANG:
                          case Messung.ORTHO_ENDE:

                              // The target part is skipped when it is tagged NO2 or when the
                              // target has no number.
                              if (!m1.hasTag("NO2") && m1.pz != null && m1.pz.nr != 0) {

                                  p2 = m1.pz;
                                  // Remark describing a mark that was not found; null when the
                                  // mark was found.
                                  pzBem = p2.isVermarkungVorgefunden() ? null : VermarkungsArt.toString(p2.getVaVorgefunden());

                                  // Anschlusspunkt im Grundrissnetz
                                  pi2 = (PunktIdentitaet) P_IDENT.get(new Long(p2.nr));
                                  // When the target has an identity entry, its soll position is
                                  // written first and compared with the line position of the ist
                                  // point. The import side keeps l1 with ordinate 0.
                                  if (pi2 != null && writeMessPunkt(pi2.soll)) {

                                      // getMessungOf is used here as the line-relative abscissa l1
                                      // and ordinate l2 of a point.
                                      m3 = ol.getMessungOf(pi2.ist);
                                      writeOrthoAsIdentLine(w, new Messung(m1.ma, pi2.soll, pi2.soll, m1.l1, 0.d),
                                              new Messung(m1.ma, pi2.soll, pi2.soll, m3.l1, m3.l2),
                                              rissName, pi2.bemIst);
                                      written = true;
                                  }

                                  if (writeMessPunkt(p2)) {

                                      // eingemessene Koordinaten
                                      m3 = ol.getMessungOf(p2);
                                      // The deviation is checked only when the measurement has
                                      // values. The abscissa tolerance depends on the distance
                                      // from the line start (l1 minus the start abscissa) with
                                      // weight G1. The ordinate of a target point is expected to
                                      // be 0 and is checked with weight G2. An own text of the
                                      // measurement always replaces the generated remark.
                                      if (m1.getWerteBelegung() > 0 &&
                                              (Math.abs(m3.l1-m1.l1) > db.getKatasterStreckenGenauigkeit(m1.l1-ol.getAnfangsMass(), m1.getGewichte().getG1()) ||
                                               Math.abs(m3.l2) > db.getKatasterStreckenGenauigkeit(0.d, m1.getGewichte().getG2())))
                                          if (m1.isFehler())
                                              text = m1.hasText() ? m1.getText() : "fehlerhaftes Ma\u00df";
                                          else {
                                              // Only deviations that are not already marked as
                                              // errors are reported as SurveyException; the
                                              // message names the station number.
                                              text = m1.hasText() ? m1.getText() : "unzul. Abweichung";
                                              super.addException(new SurveyException("Identit\u00e4tliste:\n     unzul\u00e4ssige Linien-Abweichung in Punkt "+m1.ps.getNr()));
                                          }
                                      else
                                          text = m1.hasText() ? m1.getText() : pzBem;

                                      // The soll remark of an identity entry takes precedence over
                                      // the generated text.
                                      writeOrthoAsIdentLine(w, new Messung(m1.ma, m1.ps, p2, m1.l1, 0.d),
                                              new Messung(m1.ma, p2, p2, m3.l1, m3.l2),
                                              rissName, pi2 != null ? pi2.bemSoll : text);
                                      written = true;
                                  }
                              }

                              // The station part is written unless tagged NO1. Here the import
                              // side is the measurement itself, with its measured l2 as ordinate.
                              if (!m1.hasTag("NO1")) {

                                  p1 = m1.ps;
                                  psBem = p1.isVermarkungVorgefunden() ? null : VermarkungsArt.toString(p1.getVaVorgefunden());

                                  // Anschlusspunkt im Grundrissnetz
                                  pi1 = (PunktIdentitaet) P_IDENT.get(new Long(p1.nr));
                                  // Identity handling for the station mirrors the target case, but
                                  // the unmodified measurement is used as the import side.
                                  if (pi1 != null && writeMessPunkt(pi1.soll)) {

                                      m3 = ol.getMessungOf(pi1.ist);
                                      writeOrthoAsIdentLine(w, m1, new Messung(m1.ma, pi1.soll, pi1.soll, m3.l1, m3.l2),
                                              rissName, pi1.bemIst);
                                      written = true;
                                  }

                                  if (writeMessPunkt(p1)) {

                                      // eingemessene Koordinaten
                                      m3 = ol.getMessungOf(p1);

                                      // Same test as for the target, except that the ordinate is
                                      // compared with the measured l2, using a tolerance taken for
                                      // l2 with weight G1. For example, m3.l2 = 1.24 and l2 = 1.20
                                      // give 0.04 to compare with that tolerance.
                                      if (m1.getWerteBelegung() > 0 &&
                                          (Math.abs(m3.l1-m1.l1) > db.getKatasterStreckenGenauigkeit(m1.l1-ol.getAnfangsMass(), m1.getGewichte().getG1()) ||
                                           Math.abs(m3.l2-m1.l2) > db.getKatasterStreckenGenauigkeit(m1.l2, m1.getGewichte().getG1())))
                                          if (m1.isFehler())
                                              text = m1.hasText() ? m1.getText() : "fehlerhaftes Ma\u00df";
                                          else {
                                              text = m1.hasText() ? m1.getText() : "unzul. Abweichung";
                                              super.addException(new SurveyException("Identit\u00e4tliste:\n     unzul\u00e4ssige Linien-Abweichung in Punkt "+m1.ps.getNr()));
                                          }
                                      else
                                          text = m1.hasText() ? m1.getText() : psBem;

                                      writeOrthoAsIdentLine(w, m1, new Messung(m1.ma, p1, p1, m3.l1, m3.l2),
                                              rissName, pi1 != null ? pi1.bemSoll : text);
                                      written = true;
                                  }
                              }
                              break;

                          case Messung.STREBE:
                              // Struts inside a line are written for their station point only; NO1
                              // suppresses them.
                              if (m1.hasTag("NO1"))
                                  break;

                              p1 = m1.ps;
                              psBem = p1.isVermarkungVorgefunden() ? null : VermarkungsArt.toString(p1.getVaVorgefunden());

                              // Anschlusspunkt im Grundrissnetz
                              if ((pi1 = (PunktIdentitaet) P_IDENT.get(new Long(p1.nr))) != null) {

                                  // Both the soll point and the strut target must be writable;
                                  // otherwise nothing more of this strut is written, not even the
                                  // station row below.
                                  if (!writeMessPunkt(pi1.soll) || !writeMessPunkt(m1.pz))
                                      break;

                                  m3 = ol.getMessungOf(pi1.ist);
                                  writeOrthoAsIdentLine(w, new Messung(m1.ma, pi1.soll, pi1.soll, m1.l1, 0.d),
                                          new Messung(m1.ma, pi1.soll, pi1.soll, m3.l1, m3.l2),
                                          rissName, pi1.bemIst);
                                  written = true;
                              }

                              if (writeMessPunkt(p1) && writeMessPunkt(m1.pz)) {

                                  // eingemessene Koordinaten
                                  m3 = ol.getMessungOf(p1);
                                  // Unlike the orthogonal cases, this test runs without checking
                                  // getWerteBelegung.
                                  if (Math.abs(m3.l1-m1.l1) > db.getKatasterStreckenGenauigkeit(m1.l1-ol.getAnfangsMass(), m1.getGewichte().getG1()) ||
                                      Math.abs(m3.l2) > db.getKatasterStreckenGenauigkeit(0.d, m1.getGewichte().getG2()))
                                      if (m1.isFehler())
                                          text = m1.hasText() ? m1.getText() : "fehlerhaftes Ma\u00df";
                                      else {
                                          text = m1.hasText() ? m1.getText() : "unzul. Abweichung";
                                          super.addException(new SurveyException("Identit\u00e4tliste:\n     unzul\u00e4ssige Linien-Abweichung in Punkt "+m1.ps.getNr()));
                                      }
                                  else
                                      text = m1.hasText() ? m1.getText() : psBem;

                                  // The import side uses station and target of the strut with its
                                  // l1 and ordinate 0.
                                  writeOrthoAsIdentLine(w, new Messung(m1.ma, p1, m1.pz, m1.l1, 0.d),
                                          new Messung(m1.ma, p1, p1, m3.l1, m3.l2),
                                          rissName, pi1 != null ? pi1.bemSoll : text);
                                  written = true;
                              }
                              break;

                          default: break;
                      }

                  }

                  // A blank row separates lines, but only when at least one row was written for
                  // the line.
                  if (written)
                      writeVoidLineAsIdentLine(w);
                  continue;

              // Orthogonal points are not handled here; they are written only when their line
              // ends.
              default: continue;

          }

          // Streckenmass
          if (!m.hasTag("NO")) {

              // A distance tagged NO is skipped together with its blank separator row.
              p1 = m.ps;
              p2 = m.pz;

              psBem = p1.isVermarkungVorgefunden() ? null : VermarkungsArt.toString(p1.getVaVorgefunden());
              pzBem = p2.isVermarkungVorgefunden() ? null : VermarkungsArt.toString(p2.getVaVorgefunden());

              // Anschlusspunkt im Grundrissnetz
              if ((pi1 = (PunktIdentitaet) P_IDENT.get(new Long(p1.nr))) != null) {

                  // If either point may not be written, the whole distance is skipped, including
                  // its separator row. Otherwise the measured distance is compared twice: against
                  // the distance from the ist position to the target with the ist remark, and
                  // against the distance between the two measured points with the soll remark. No
                  // tolerance test is done in this branch or the next.
                  if (!writeMessPunkt(pi1.soll) ||
                          !writeMessPunkt(p2))
                      continue;

                  m2 = new Messung(m.ma, p1, p2, DataBase.getStrecke(pi1.ist, p2), 0.d);
                  writeStreckeAsIdentLine(w, m, m2, rissName, pi1.bemIst, pzBem, m.getText());
                  m2 = new Messung(m.ma, p1, p2, DataBase.getStrecke(p1, p2), 0.d);
                  writeStreckeAsIdentLine(w, m, m2, rissName, pi1.bemSoll, pzBem, m.getText());
              } else if ((pi2 = (PunktIdentitaet) P_IDENT.get(new Long(p2.nr))) != null) {
                  // Mirror of the branch above for an identity entry at the target.
                  if (!writeMessPunkt(pi2.soll) ||
                          !writeMessPunkt(p1))
                      continue;

                  m2 = new Messung(m.ma, p1, p2, DataBase.getStrecke(p1, pi2.ist), 0.d);
                  writeStreckeAsIdentLine(w, m, m2, rissName, psBem, pi2.bemIst, m.getText());
                  m2 = new Messung(m.ma, p1, p2, DataBase.getStrecke(p1, p2), 0.d);
                  writeStreckeAsIdentLine(w, m, m2, rissName, psBem, pi2.bemSoll, m.getText());
              } else {

                  // The distance is skipped only when neither end may be written; one writable end
                  // is enough.
                  if (!writeMessPunkt(p1) && !writeMessPunkt(p2))
                      continue;

                  // Without identities, the coordinate distance is tested against the tolerance
                  // for the measured length with weight G1. For example, measured 35.20 against
                  // computed 35.14 gives 0.06.
                  m2 = new Messung(m.ma, p1, p2, DataBase.getStrecke(p1, p2), 0.d);
                  if (Math.abs(m2.l1-m.l1) > db.getKatasterStreckenGenauigkeit(m.l1, m.getGewichte().getG1())) {
                      if (m.isFehler())
                          text = "fehlerhaftes Ma\u00df";
                      else {
                          text = "unzul. Abweichung";
                          super.addException(new SurveyException("Identit\u00e4tliste:\n     unzul\u00e4ssige Strecken-Abweichung zwischen den Punkten "+m.ps.getNr()+" und "+m.pz.getNr()));
                      }
                  } else
                      text = null;
                  // The measurement's own text replaces the generated remark.
                  writeStreckeAsIdentLine(w, m, m2, rissName, psBem, pzBem, m.hasText() ? m.getText() : text);
              }

              writeVoidLineAsIdentLine(w);
          }

        }

        // Here the value is tested before it is incremented, so with a break of 10 the bar moves
        // at values 0, 10, 20.
        if (value % super.getProgressBreak() == 0)
          super.setProgress(value);

        value++;
      }

      // Transformationen
      for (Enumeration e = DataBase.T.elements(); e.hasMoreElements(); ) {

          // Only transformation systems flagged for the Katasternachweis are listed, each preceded
          // by a blank row.
          TrafoSystem t = (TrafoSystem) e.nextElement();
          if (!t.isKatasterNachweisElement())
              continue;

          writeVoidLineAsIdentLine(w);
          String name = t.getName();
          PunktIdentitaet pi;
          TrafoPunkt tp, tpId;

          for (Enumeration e1 = t.elements(); e1.hasMoreElements(); ) {

              tp = (TrafoPunkt) e1.nextElement();
              // Points that may not be written are skipped entirely, including their identity row.
              if (!writeMessPunkt(tp.getPunkt()))
                  continue;

              pi = (PunktIdentitaet) P_IDENT.get(new Long(tp.getPunkt().nr));
              if (pi != null) {

                // inverse Stelle
                DPoint pIst = t.getInversePoint(pi.ist);
                // Both identity positions are mapped back through the inverse transformation. tpId
                // carries the soll point with the residuals shifted by the ist minus soll
                // difference in that system. For example, residual vy = 0.010 and an inverse y
                // difference of 0.020 give 0.030.
                DPoint pSoll = t.getInversePoint(pi.soll);

                tpId = new TrafoPunkt(pi.soll, tp.y, tp.x);
                tpId.setVy((float) (tp.getVy() + (pIst.y - pSoll.y)));
                tpId.setVx((float) (tp.getVx() + (pIst.x - pSoll.x)));
                writeTrafoPunktAsIdentLine(w, tpId, name, pi.bemIst);

              }

                // Punkt im Trafonetz bearbeiten
                writeTrafoPunktAsIdentLine(w, tp, name, pi != null ? pi.bemSoll : tp.getBemerkung());

          }

      }

      value = 0;
      // The last progress phase takes DataBase.P.size() as its end value while the loop walks the
      // sorted vector.
      super.setEndValue(DataBase.P.size());
      super.setProgressBreak();
      super.setValue(value);
      super.setLabelText("Koordinatenidentit\u00e4tsliste erstellen...");

      // Writes a heading row with the coordinate system and the mean height, followed by the
      // ten-cell row layout for the point rows.
      writeKooAsIdentTableHeader(w);

      w.println(IDENT_TABLE_HEADER);

      PunktIdentitaet pi;
      Punkt pTemp;
      // longNb starts at 0, so the first point with a positive district writes a heading.
      int longNb = 0;

      // Ausgabe der einzelnen Punkte in sortierter Reihenfolge
      for (Enumeration e1 = punkte.elements(); e1.hasMoreElements(); value++) {

        // The increment in the loop header also counts points that are skipped below.
        punkt = (Punkt) e1.nextElement();

        // The identity entry is looked up before the skip tests; when it exists, an identity row
        // is written ahead of the point's own row.
        pi = (PunktIdentitaet) P_IDENT.get(new Long(punkt.nr));

        // Points with status -2 or internal status 2, and switched-off points, are left out.
        if (punkt.getPs() == -2)
          continue;

        if (punkt.getInternalPs() == 2)
          continue;

        // ausgeschaltete Punkte nicht darstellen
        if (!punkt.isOn())
          continue;

        // A district heading is written whenever the district number rises above the last one
        // written. It therefore depends on districts ascending in the sorted vector, and
        // writeNbAsIdentLine also restores the ten-cell layout.
        if (punkt.getLongNb() > longNb) {

          writeNbAsIdentLine(w, punkt.getLongNbAsString());

          longNb = punkt.getLongNb();

        }

        // Punkt im Grundrissnetz bearbeiten
        if (pi != null)
          writePunktAsIdentPointLine(w, pi.soll, pi.ist, pi.bemIst);

        // For status 0 and 5 the point holds the new coordinates, and the import position is
        // rebuilt by subtracting dy/dx. For status 2 the point holds the import coordinates, and
        // the measured position is obtained by adding dy/dx. Status 1 prints coordinates only, and
        // other statuses write nothing beyond the identity row.
        switch (punkt.getPs()) {
          case 0:
          case 5:
                          pTemp = new Punkt(punkt.getNr(), punkt.getPa(), punkt.getVa(), punkt.y - punkt.dy, punkt.x - punkt.dx);
                          pTemp.getParameter(punkt);
                          // The riss is copied because the Riss column of the row is taken from
                          // the import point, which here is the temporary one.
                          pTemp.setRiss(punkt.getRiss());
                          writePunktAsIdentPointLine(w, pTemp, punkt,
                              pi != null ? pi.bemSoll : null);
                          break;
          case 1:
                          writePunktAsIdentPointLine(w, punkt, pi != null ? pi.bemSoll : null);
                          break;
          // Here pTemp is the ist side, so it needs no riss: the Riss column comes from the import
          // point.
          case 2:         pTemp = new Punkt(punkt.getNr(), punkt.getPa(), punkt.getVa(), punkt.y + punkt.dy, punkt.x + punkt.dx);
                          pTemp.getParameter(punkt);
                          writePunktAsIdentPointLine(w, punkt, pTemp,
                              pi != null ? pi.bemSoll : null);
                          break;
          default: break;
        }

        if (value % super.getProgressBreak() == 0)
          super.setProgress(value);
      }

      // Closes the document group opened by RTF_HEADER.
      w.println(END_OF_FILE);

      w.close();

    } catch (Exception e) {
      // Any exception in either pass, including runtime exceptions, ends up as an
      // IFileOutputException naming outFile, which is identFile once the second pass has begun.
      e.printStackTrace();
      throw new IFileOutputException("Schreibfehler beim Erzeugen der Datei: "+outFile.getName());
    }


  }

  /**
   * Pairs an object measurement with the orientation of its station, so that entries from
   * different stations can be sorted by target number and still be computed with the right
   * orientation.
   */
  private class ListEntry implements Sortable {

    Double orientation;
    Messung messung;

    public Messung getMessung() {

      return messung;

    }

    public Double getOrientation() {

      return orientation;

    }

    /**
     * Orders entries by the number of the target point, and equal numbers are not less than each
     * other. Comparing with a Sortable of any other type throws a NullPointerException.
     */
    public boolean isLt(Sortable s) {
      if (s instanceof ListEntry) {
        Messung m2 = ( (ListEntry) s).getMessung();

        return messung.pz.nr < m2.pz.nr;
      }
      throw new NullPointerException("KatasternachweisNRWWriter.ListEntry");
    }

    public String toString() {

      return messung.toString();

    }

    ListEntry(Double orientation, Messung messung) {

      this.orientation = orientation;
      this.messung = messung;

    }

  }

  /**
   * Splits one station segment [startIndex, endIndex) of a Riss into connection and object
   * measurements. Classes c = 1 up to the configured maximum (at most 5) are tried in turn. Class
   * 1 takes targets of type 0 or 1 with status 1 or 2; class 2 takes type 0 or 1 with lg '1';
   * class 3 adds station points; class 4 takes type 0/1, status 1/2 or station points; class 5
   * takes all. The first class with a match supplies the orientation and the connection
   * measurements.
   */
  private void fillData(Vector anschluss, SortedList flP, DataContainer riss, int startIndex, int endIndex) {

    // Anschlussmessungen des Standpunktes
    Vector mAnschluss = new Vector();
    Double ori = null;
    Messung m1;

        for (int c = 1; c <= Math.min(KatasternachweisIOProperties.getMaxAnschlussStatus(), 5);
             c++) {

         // anz is the minimum number of matches a class needs, and every class sets it to 1.
         int anz = 1;
          for (int i = startIndex; i < endIndex; i++) {
            m1 = (Messung) riss.elementAt(i);
            switch (c) {
              case 1:
                if ( (m1.pz.getPs() == 1 || m1.pz.getPs() == 2)
                    && (m1.pz.getPa() == 0 || m1.pz.getPa() == 1))
                  mAnschluss.addElement(m1);
                anz = 1;
                break;
              case 2:
                if ( (m1.pz.getPa() == 0 || m1.pz.getPa() == 1)
                                && m1.pz.getLg() == '1')
                  mAnschluss.addElement(m1);
                anz = 1;
                break;
              case 3:
                if (( (m1.pz.getPa() == 0 || m1.pz.getPa() == 1)
                                && m1.pz.getLg() == '1') || m1.pz.isStandPunkt())
                  mAnschluss.addElement(m1);
                anz = 1;
                break;
              case 4:
                if ( m1.pz.getPa() == 0 || m1.pz.getPa() == 1 ||
                    m1.pz.getPs() == 1 ||
                    m1.pz.getPs() == 2 ||
                    m1.pz.isStandPunkt())
                  mAnschluss.addElement(m1);
                anz = 1;
                break;
              case 5:
                // alle Messungen
                mAnschluss.addElement(m1);
                anz = 1;
                break;
              default: break;
            }
          }

          // If the class found nothing, the list is cleared and the next, looser class is tried.
          if (mAnschluss.size() < anz) {
            // Keine Anschlusspunkte gefunden
            mAnschluss.removeAllElements();
            continue;
          }

          // Orientierung errechnet
          ori = new Double(getOrientierung(mAnschluss));

          // Orientierung und Anschlussmessungen kopieren
          anschluss.addElement(ori);
          // mAnschluss keeps its contents after the copy so that these measurements are excluded
          // from the object points below.
          for (int j=0; j < mAnschluss.size(); j++)
            anschluss.addElement(mAnschluss.elementAt(j));
          break;

        }

        // If no class succeeded, or the configured maximum is below 1, the orientation is taken
        // from all measurements of the segment and a SurveyException names the station. Nothing is
        // appended to anschluss, and the list is cleared so that every measurement becomes an
        // object point.
        if (ori == null) {

          // Standpunkt besitzt keine Anschlusspunkte
          // generiere Orientierung aus allen Punkten

          for (int i=startIndex; i < endIndex; i++) {
            m1 = (Messung) riss.elementAt(i);

            // Fehlermeldung ausgeben
            if (i == startIndex)
              super.addException(new SurveyException("Identit\u00e4tliste:\n     "+
                                              "Stanpunkt "+m1.ps.getNr()+" besitzt keine Anschlusspunkte, Orientierung wird aus allen Messwerten erzeugt."));

            mAnschluss.addElement(m1);
          }

          ori = new Double(getOrientierung(mAnschluss));
          mAnschluss.removeAllElements();

        }

        // uebrige Messungen mit gueltiger Punktart als Objektpunkte kopieren
        boolean numberValid;

        // Every measurement not used for the orientation whose target has a type becomes a
        // ListEntry carrying the orientation. The type check follows the same parsePointNumber
        // switch as the output.
        for (int i=startIndex; i < endIndex; i++) {
          m1 = (Messung) riss.elementAt(i);
          if (KatasternachweisIOProperties.parsePointNumber())
            numberValid=(PunktNummer.createPaString(m1.pz.nr) != null);
          else
            numberValid=m1.pz.getPa() >= 0;
          if ( !mAnschluss.contains(m1) && numberValid)
             flP.add(new ListEntry(ori, m1));

        }

  }


  /**
   * Computes the station orientation as the weighted mean of the grid azimuth to each target minus
   * its observed direction l1 in gon. Each measurement is weighted by getDistance2 between target
   * and station. An empty vector yields 0.
   */
  private double getOrientierung(Vector mString) {

    Messung m;
    double azimut;
    double dh = 0.d;
    int n = 0;
    double dist, distSum2 = 0.d;

    for (Enumeration e = mString.elements(); e.hasMoreElements(); ) {

      m = (Messung) e.nextElement();

      // The first measurement of a station carries ps; the others reach it through getReferenz().
      DPoint pSt = m.ps != null ? m.ps : m.getReferenz().ps;
      DPoint pAnschl = m.pz;

      // atan2 of the y difference over the x difference measures the azimuth from the x axis
      // towards y, matching the cos/sin use for x/y in write().
      azimut = Math.atan2(pAnschl.y - pSt.y, pAnschl.x - pSt.x);
      dist = m.pz.getDistance2(pSt);
      // For example, an azimuth of 1.0 rad and l1 = 50 gon (0.785 rad) give an orientation of
      // 0.215 rad; values outside 0..2pi are folded back by one turn.
      azimut -= m.l1 * Math.PI/200.d;
      if (azimut < 0)
        azimut += 2.d * Math.PI;
      else if (azimut > 2.d * Math.PI)
        azimut -= 2.d * Math.PI;
      // Catches values that were below -2pi before the first correction. For example, an atan2 of
      // -3.0 with l1 = 350 gon gives -8.498, then -2.215 after the first correction, and 4.068
      // after this one.
      if (azimut < 0)
        azimut += 2.d * Math.PI;
      // Within π of the mean so far, so that orientations either side of 0 are not averaged
      // across the full turn.
      if (n > 0 && azimut - dh / distSum2 > Math.PI)
        azimut -= 2.d * Math.PI;
      else if (n > 0 && dh / distSum2 - azimut > Math.PI)
        azimut += 2.d * Math.PI;

      // Example with equal weights: for orientations 0.1 and 6.2 rad, the second lies more than pi
      // above the mean 0.1, so it becomes about -0.083 and the mean is about 0.008 instead of
      // 3.15. The returned mean may therefore lie outside 0..2pi.
      dh += azimut * dist;
      distSum2 += dist;
      n++;

    }

    // gewichtetes Mittel der Orientierungen
    if (n > 0)
      return dh / distSum2;
    else
      return 0.d;

  }


  /**
   * Chooses the position limit for a point. Statuses 1, 2, 4 and above (3 and 5 excluded) give
   * 0.06 for type 1 with lg '1', 0.12 when lg is neither '1' nor '2', and 0.08 otherwise. Statuses
   * zero, negative, 3 or 5 give LAGEABWEICHUNG_AP. For example, status 2 with type 0 and lg '2'
   * gives 0.08.
   */
  private double getLageAbweichung(Punkt p) {

      int pStatus = p.getPs();
      if (pStatus >= 1 && pStatus != 5 && pStatus != 3) {
          if (p.getPa() == 1 && p.getLg() == '1')
              return LAGEABWEICHUNG_NEU;
          if (p.getLg() != '1' && p.getLg() != '2')
              return LAGEABWEICHUNG_OP_AV;
          return LAGEABWEICHUNG_OP_NV;
      }

      return LAGEABWEICHUNG_AP;

  }

  /**
   * Ends the cell and row left open by the previous writer, defines a one-cell row over the full
   * width and starts its paragraph, printing the bold text before the plain text. The new cell
   * stays open for the next writer or TABLE_END to close, which lets this method and writeCellLine
   * be chained in any order.
   */
  private void writeLongLine(PrintWriter w, String bold, String text) {

    w.println(CELL
              +"\\row"
              +"\\pard \\trowd\\trqr\\clvertalt\\cellx9910");
     w.print("\\pard\\intbl\\pard\\plain \\intbl\\s1\\cf0\\rtlch\\ltrch\\dbch\\fs20");

     if (bold != null || text != null) {

       w.print("{\\ltrch");
       if (bold != null) {
         w.print("\\b ");
         w.print(getRtfString(bold));
         w.print("}");
       }
       if (text != null)
         w.print(getRtfString(text));

     }

  }

  /**
   * Same open-row scheme as writeLongLine, but with ten cells under the column headings of
   * TABLE_HEADER. The arguments fill the cells from left to right: district, type, number, stored
   * y and x, IST y and x, flag, distance and limit. A null argument gives an empty cell.
   */
  private void writeCellLine(PrintWriter w, String nb, String pa, String nr, String y, String x,
                             String py, String px, String ps, String dS, String lage) {


     w.println(CELL
               +"\\row"
               +"\\pard \\trowd\\trqr\\clvertalt\\cellx1054\\clvertalt"
               +"\\cellx1616\\clvertalt\\cellx2459\\clvertalt\\cellx4005\\clvertalt\\cellx5552"
               +"\\clvertalt\\cellx6465\\clvertalt\\cellx7379\\clvertalt\\cellx8223\\clvertalt"
               +"\\cellx9066\\clvertalt\\cellx9910");
     w.print("\\pard\\intbl\\pard\\plain \\intbl\\s1\\cf0\\rtlch\\ltrch\\dbch\\fs20\\qc");
     writeCellString(w, nb);
     w.print(CELL_DEF);
     writeCellString(w, pa);
     w.print(CELL_DEF);
     writeCellString(w, nr);
     w.print(CELL_DEF);
     writeCellString(w, y);
     w.print(CELL_DEF);
     writeCellString(w, x);
     w.print(CELL_DEF);
     writeCellString(w, py);
     w.print(CELL_DEF);
     writeCellString(w, px);
     w.print(CELL_DEF);
     writeCellString(w, ps);
     w.print(CELL_DEF);
     writeCellString(w, dS);
     w.print(CELL_DEF);
     writeCellString(w, lage);

  }

  /**
   * Writes one cell's text in its own group with umlauts escaped; null writes only a line break,
   * which leaves the cell empty.
   */
  private void writeCellString(PrintWriter w, String s) {

    if (s != null) {
      w.print(" {\\ltrch ");
      w.print(getRtfString(s));
      w.println("}");
    } else
      w.println("");

  }

  /**
   * Replaces the German umlauts and the sharp s with RTF hex escapes of their single-byte codes
   * and copies every other character as it is, so 'Maß' becomes Ma followed by the escape for ß.
   * It is static, so it needs no writer instance.
   */
  protected static String getRtfString(String s) {

    StringBuffer sBuf = new StringBuffer();

    for (int i=0; i < s.length(); i++) {
      switch (s.charAt(i)) {
        case '\u00e4': sBuf.append("\\'e4");break;
        case '\u00f6': sBuf.append("\\'f6"); break;
        case '\u00fc': sBuf.append("\\'fc"); break;
        case '\u00df': sBuf.append("\\'df"); break;
        case '\u00c4': sBuf.append("\\'c4");break;
        case '\u00d6': sBuf.append("\\'d6"); break;
        case '\u00dc': sBuf.append("\\'dc"); break;
        default: sBuf.append(s.charAt(i));
      }
    }

    return sBuf.toString();

  }

  /**
   * Decides whether a point may appear in the identity list. This is always the case when the
   * properties allow local points; otherwise only points that are not local, or that have an
   * identity entry, qualify.
   */
  private boolean writeMessPunkt(Punkt p) {

    return KatasternachweisIOProperties.writeLokalPunkt() || !p.isLokalPunkt() || P_IDENT.get(new Long(p.nr)) != null;

  }



  /**
   * Writes the three-row form head of the identity list with Gemeinde, Vermessungsstelle,
   * Katasteramt, Gemarkung, Flur and Flurstück, plus the cells left for the office to fill in. The
   * third and fourth cells of the first row are merged vertically with those of the second row.
   */
  private void writeKopfTable(PrintWriter w) {

  w.println(
"\\trowd \\trgaph70\\trrh400\\trleft-70\\trkeep\\trbrdrt\\brdrs\\brdrw10 \\trbrdrl\\brdrs\\brdrw10 "+
"\\trbrdrb\\brdrs\\brdrw10 \\trbrdrr\\brdrs\\brdrw10 \\trbrdrh\\brdrs\\brdrw10 \\trbrdrv\\brdrs\\brdrw10 "+
"\\clvertalt\\clbrdrt\\brdrs\\brdrw10 \\clbrdrl\\brdrdashsm\\brdrw10 \\clbrdrb");
  w.println(
"\\brdrs\\brdrw10 \\cltxlrtb \\cellx1134\\clvertalt\\clbrdrt\\brdrs\\brdrw10 \\clbrdrb\\brdrs\\brdrw10 "+
"\\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb \\cellx3402\\clvmgf\\clvertalt\\clbrdrt\\brdrs\\brdrw10 \\clbrdrl\\brdrs\\brdrw10 "+
"\\clbrdrb\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb");
  w.println(
"\\cellx5954\\clvmgf\\clvertalt\\clbrdrt\\brdrs\\brdrw10 \\clbrdrl\\brdrs\\brdrw10 \\clbrdrb\\brdrs\\brdrw10 "+
"\\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb \\cellx7797\\clvertalt\\clbrdrl\\brdrs\\brdrw10 \\clbrdrb\\brdrs\\brdrw10 "+
"\\cltxlrtb \\cellx9923");
  w.println(
"{\\trwd}");
  w.println(
"\\pard \\widctlpar\\intbl\\adjustright {\\fs16 Gemeinde }{\\cell }");
  w.print(
"\\pard\\plain \\s1\\keepn\\widctlpar\\intbl\\outlinelevel0\\adjustright \\b\\fs20\\lang1031\\cgrid {"
);
  // Each DataBase value is escaped with getRtfString, and a null value leaves its cell empty; the
  // label cells are fixed text.
  if (DataBase.gemeinde != null)
    w.print(getRtfString(DataBase.gemeinde));

  w.println(
"\\cell }");
  w.println(
"\\pard\\plain \\widctlpar\\intbl\\adjustright \\fs20\\lang1031\\cgrid {\\fs16 Vermessungsstelle\\par }"+
"");
  w.print(
"\\pard \\qc\\widctlpar\\intbl\\adjustright {\\b\\fs16 ");
   if (DataBase.vermStelle != null)
     w.print(getRtfString(DataBase.vermStelle));

  w.println(
"}{\\fs16 \\cell }"
);
  w.println(
"\\pard \\widctlpar\\intbl\\adjustright {\\fs16 Katasteramt\\par }"+
"");
  w.print(
"\\pard \\qc\\widctlpar\\intbl\\adjustright {");
  if (DataBase.katasterAmt != null)
    w.print(getRtfString(DataBase.katasterAmt));

  w.println(
"\\cell }");
  w.println(
"\\pard \\widctlpar\\intbl\\adjustright {\\fs16 Archivblatt*:\\cell }"+
"");
  w.println(
"{\\row }");
  w.println(
"\\trowd \\trgaph70\\trrh400\\trleft-70\\trkeep\\trbrdrt\\brdrs\\brdrw10 \\trbrdrl\\brdrs\\brdrw10 "+
"\\trbrdrb\\brdrs\\brdrw10 \\trbrdrr");
  w.println(
"\\brdrs\\brdrw10 \\trbrdrh\\brdrs\\brdrw10 \\trbrdrv\\brdrs\\brdrw10 \\clvertalt\\clbrdrt\\brdrs\\brdrw10 "+
"\\clbrdrl\\brdrdashsm\\brdrw10 \\clbrdrb\\brdrs\\brdrw10 \\cltxlrtb \\cellx1134\\clvertalt\\clbrdrt"+
"\\brdrs\\brdrw10 \\clbrdrb\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb");
  w.println(
"\\cellx3402\\clvmrg\\clvertalt\\clbrdrt\\brdrs\\brdrw10 \\clbrdrl\\brdrs\\brdrw10 \\clbrdrb\\brdrs\\brdrw10 "+
"\\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb \\cellx5954\\clvmrg\\clvertalt\\clbrdrt\\brdrs\\brdrw10 \\clbrdrl\\brdrs\\brdrw10 "+
"\\clbrdrb\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10");
  w.println(
"\\cltxlrtb \\cellx7797\\clvertalt\\clbrdrt\\brdrs\\brdrw10 \\clbrdrl\\brdrs\\brdrw10 \\clbrdrb\\brdrs\\brdrw10 "+
"\\cltxlrtb \\cellx9923");
  w.println(
"{\\trwd}");
  w.println(
"\\pard \\widctlpar\\intbl\\adjustright {\\fs16 Gemarkung\\cell }"+
"");
  w.print(
"\\pard\\plain \\s1\\keepn\\widctlpar\\intbl\\outlinelevel0\\adjustright\\b\\fs20\\lang1031\\cgrid {");
if (DataBase.gemarkung != null)
  w.print(getRtfString(DataBase.gemarkung));

  w.println(
"\\cell }"
);
  w.println(
"\\pard\\plain \\widctlpar\\intbl\\adjustright \\fs20\\lang1031\\cgrid {\\cell \\cell }"+
"{\\fs16 Antrags-Nr.*:\\cell }"
);
  w.println(
"{\\row }"
);
  w.println(
"\\trowd \\trgaph70\\trrh400\\trleft-70\\trbrdrt\\brdrs\\brdrw10 \\trbrdrl");
  w.println(
"\\brdrs\\brdrw10 \\trbrdrb\\brdrs\\brdrw10 \\trbrdrr\\brdrs\\brdrw10 \\trbrdrh\\brdrs\\brdrw10 \\trbrdrv\\brdrs\\brdrw10 \\clvertalt\\clbrdrt\\brdrs\\brdrw10 \\clbrdrl"+
"\\brdrdashsm\\brdrw10 \\clbrdrb\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb \\cellx1134\\clvertalt\\clbrdrt");
  w.println(
"\\brdrs\\brdrw10 \\clbrdrb\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb \\cellx3402\\clvertalt\\clbrdrt\\brdrs\\brdrw10 \\clbrdrl\\brdrs\\brdrw10 \\cltxlrtb \\cellx5954\\clvertalt\\clbrdrt"+
"\\brdrs\\brdrw10 \\cltxlrtb \\cellx7797\\clvertalt\\clbrdrt\\brdrs\\brdrw10 \\cltxlrtb");
  w.println(
"\\cellx9923");
  w.println(
"{\\trwd}");
  w.print(
"\\pard \\widctlpar\\intbl\\adjustright {\\fs16 Flur}{ }{\\b ");
if (DataBase.flur != null)
  w.print(getRtfString(DataBase.flur));

  w.println(
"}{\\cell }"
);
  w.print(
"{\\fs16 Flurst\\'fcck }{\\b "
);
if (DataBase.flurstueck != null)
  w.print(getRtfString(DataBase.flurstueck));

  w.println(
"}{\\fs16 \\cell }"
);
  w.println(
"{\\cell \\cell }{\\fs12 * wird vom Katasteramt ausgef\\'fcllt\\cell }"
);
  w.println(
"{\\row }"
);
  w.println(
"\\pard \\widctlpar\\adjustright"
);
  w.println(
"{\\par\\par}");
  }


  /**
   * Heading row with three cells: an empty one, the coordinate system, and the mean height
   * truncated to an integer before formatting, so 87.9 is shown as 87.
   */
  private void writeKooAsIdentTableHeader(PrintWriter w) {

    w.println(      "\\trowd \\trgaph70\\trleft-70\\trkeep\\trbrdrt\\brdrs\\brdrw10 "+
                    "\\trbrdrl\\brdrs\\brdrw10 \\trbrdrb\\brdrs\\brdrw10 \\trbrdrr"+
                    "\\brdrs\\brdrw10 \\trbrdrh\\brdrs\\brdrw10 \\trbrdrv\\brdrs\\brdrw10");
    w.println(      "\\clvertalt\\clbrdrl\\brdrdashsm\\brdrw10 \\cltxlrtb \\cellx8080\\clvertalt\\cltxlrtb \\cellx9001\\clvertalt\\cltxlrtb \\cellx9923");
     w.println("\\pard\\widctlpar\\intbl\\adjustright {\\b \\cell }"+
            "{\\fs20 LST: "+DataBase.getKooSystem()+"\\cell }"+
            "{\\fs20 h{\\sub m}: "+KatasternachweisWriter.i0.format((int)DataBase.getGelHoehe()).toString()+"\\cell }"+
            "\\pard \\widctlpar\\intbl\\adjustright {\\row }");

  }

  /**
   * Writes a full-width heading row with the district, then a ten-cell row definition without
   * content, so the point rows that follow get the table layout back.
   */
  private void writeNbAsIdentLine(PrintWriter w, String nb) {

    w.println("\\trowd \\trgaph70\\trleft-70\\trkeep\\trbrdrt\\brdrs\\brdrw10 \\trbrdrl\\brdrs\\brdrw10 \\trbrdrb\\brdrs\\brdrw10 "+
            "\\trbrdrr\\brdrs\\brdrw10 \\trbrdrh\\brdrs\\brdrw10 \\trbrdrv\\brdrs\\brdrw10 \\clvertalt\\clbrdrl\\brdrdashsm\\brdrw10 "+
            "\\cltxlrtb \\cellx9923");
    w.println("\\pard \\widctlpar\\intbl\\adjustright {\\fs20\\b Nummerierungsbezirk: "+nb+"}{\\cell }"+
             "\\pard \\widctlpar\\intbl\\adjustright {\\row }");
    w.println("\\trowd \\trgaph70\\trleft-70\\trbrdrt\\brdrs\\brdrw10 \\trbrdrl\\brdrs\\brdrw10 \\trbrdrb\\brdrs\\brdrw10 "
             +"\\trbrdrr\\brdrs\\brdrw10 \\trbrdrh\\brdrs\\brdrw10 \\trbrdrv\\brdrs\\brdrw10 \\clvertalt\\clbrdrl\\brdrdashsm\\brdrw10");
    w.println("\\cltxlrtb \\cellx851\\clvertalt\\cltxlrtb \\cellx1874\\clvertalt\\cltxlrtb \\cellx2897\\clvertalt\\cltxlrtb \\cellx3920\\clvertalt\\cltxlrtb \\cellx4943\\clvertalt\\cltxlrtb \\cellx5652\\clvertalt\\cltxlrtb"+
             " \\cellx6361\\clvertalt\\cltxlrtb \\cellx7070\\clvertalc\\cltxlrtb");
    w.println("\\cellx8080\\clvertalc\\cltxlrtb \\cellx9923");

  }

  /**
   * Writes one identity row for a transformation point: the stored position, the position plus
   * residuals vy/vx, the negated residuals and vs as total deviation, then the system name and the
   * remark.
   */
  private void writeTrafoPunktAsIdentLine(PrintWriter w, TrafoPunkt tp, String name, String text) {

   w.println("{\\trwd}");
   w.print("\\pard \\qc\\widctlpar\\intbl\\adjustright {\\fs20 ");
  if (tp.getPunkt().getPa() > -1) {
    // Hauptpunkt-Nummer
    w.print(tp.getPunkt().getPa()+ " ");
    // Numbers up to 99999 go through i05, and larger ones are printed unformatted.
    if (tp.getPunkt().getKatNr() > 99999)
      w.print(tp.getPunkt().getKatNr()+"\\cell");
    else
      w.print(IFormat.i05.format(tp.getPunkt().getKatNr()).toString()+"\\cell");
    }
  else
    w.print(tp.getPunkt().getKatNr()+"\\cell");

  // The cast applies to y before the integer division, so 2571234.567 gives 2571000 and the
  // printed value 234.567. For negative coordinates the cast truncates toward zero.
  w.print(" "+d33.format(tp.y - (int)tp.y/1000*1000)+"\\cell");
  w.print(" "+d33.format(tp.x - (int)tp.x/1000*1000)+"\\cell");
  w.print(" "+d33.format(tp.y - (int)tp.y/1000*1000 + tp.getVy())+"\\cell");
  w.print(" "+d33.format(tp.x - (int)tp.x/1000*1000 + tp.getVx())+"\\cell");
  w.print(" "+d03.format(- tp.getVy())+"\\cell");
  w.print(" "+d03.format(- tp.getVx())+"\\cell");
  w.print(" "+d03.format(tp.getVs())+"\\cell");
  w.println(" }");
  w.print("{\\fs16 ");
  w.print(name != null ? name : " ");
  w.print("\\cell }\\pard \\widctlpar\\intbl\\adjustright {\\fs16 ");
  // A remark passed in suppresses both the error test and the SurveyException. Otherwise vs above
  // IDENT_DK_ZUL yields KOO_FEHLER, and a mark not found is noted only when no remark has been set
  // yet.
  if (text == null && tp.getVs() > IDENT_DK_ZUL) {
    text = KOO_FEHLER;
    super.addException(new SurveyException("Identit\u00e4tsliste\n     Transformationsfehler in Punkt "+tp.getPunkt().getKatNr()));
  }
  if (text == null && !tp.getPunkt().isVermarkungVorgefunden())
    text = VermarkungsArt.toString(tp.getPunkt().getVaVorgefunden());
  if (text != null)
    w.print(text);
  w.println("\\cell }\\pard \\widctlpar\\intbl\\adjustright {\\row }");

}

  /**
   * Compares an import position with an ist position. The differences are import minus ist and ds
   * is their Euclidean length; for example, dy 0.03 and dx -0.04 give 0.05. The Riss column takes
   * the import point's riss, then DataBase.antrag, then a blank.
   */
  private void writePunktAsIdentPointLine(PrintWriter w, Punkt pImport, Punkt pIst, String text) {

    double dy = pImport.y - pIst.y;
    double dx = pImport.x - pIst.x;
    double ds = Math.sqrt(dy*dy + dx*dx);
  w.println("{\\trwd}");
  w.print("\\pard \\qc\\widctlpar\\intbl\\adjustright {\\fs20 ");
  if (pImport.getPa() > -1) {
    // Hauptpunkt-Nummer
    w.print(pImport.getPa()+ " ");
    if (pImport.getKatNr() > 99999)
      w.print(pImport.getKatNr()+"\\cell");
    else
      w.print(IFormat.i05.format(pImport.getKatNr()).toString()+"\\cell");
    }
  else
    w.print(pImport.getKatNr()+"\\cell");

  w.print(" "+d33.format(pImport.y - (int)pImport.y/1000*1000)+"\\cell");
  w.print(" "+d33.format(pImport.x - (int)pImport.x/1000*1000)+"\\cell");
  w.print(" "+d33.format(pIst.y - (int)pIst.y/1000*1000)+"\\cell");
  w.print(" "+d33.format(pIst.x - (int)pIst.x/1000*1000)+"\\cell");
  w.print(" "+d03.format(dy)+"\\cell");
  w.print(" "+d03.format(dx)+"\\cell");
  w.println(" "+d03.format(ds)+"\\cell"+ " }");
  w.print("{\\fs16 ");
  String riss = pImport.getRiss() != null ? pImport.getRiss() : DataBase.antrag;
  w.print(riss != null ? riss : " ");
  w.print("\\cell }\\pard \\widctlpar\\intbl\\adjustright {\\fs16 ");
  // Remarks are derived only when none is passed: first the note for a mark not found, then
  // NEU_KOO for status 0 or 5, or, for status 2 beyond IDENT_DK_ZUL, KOO_FEHLER plus a
  // SurveyException. Texts are joined with a comma.
  if (text == null) {
    if (!pImport.isVermarkungVorgefunden())
      text = VermarkungsArt.toString(pImport.getVaVorgefunden());
    if (pImport.getPs() == 0 || pImport.getPs() == 5) {
      if (text != null)
        text += ", "+NEU_KOO;
      else
        text = NEU_KOO;
    } else if (pImport.getPs() == 2 && ds > IDENT_DK_ZUL) {
      if (text != null)
        text += ", "+KOO_FEHLER;
      else
        text = KOO_FEHLER;
      super.addException(new SurveyException("Identit\u00e4tsliste\n     Koordinatenfehler in Punkt "+pImport.getKatNr()));
    }
  }
  if (text != null)
    w.print(text);
  w.println("\\cell }\\pard \\widctlpar\\intbl\\adjustright {\\row }");

}

/**
 * Writes a row for a point without comparison: number and position below 1000, five empty cells
 * for the ist and difference columns, then riss and remark. A missing remark is replaced by the
 * note for a mark not found.
 */
private void writePunktAsIdentPointLine(PrintWriter w, Punkt p, String text) {

  if (text == null && !p.isVermarkungVorgefunden())
    text = VermarkungsArt.toString(p.getVaVorgefunden());
  w.println("{\\trwd}");
  w.print("\\pard \\qc\\widctlpar\\intbl\\adjustright {\\fs20 ");
  if (p.getPa() > -1) {
    // Hauptpunkt-Nummer
    w.print(p.getPa()+ " ");
    // Unlike the comparing overload, the number always goes through nr05n, whatever its size.
    w.print(GeoNumberFormat.nr05n.format(p.getKatNr()).toString()+"\\cell");
    }
  else
    w.print(p.getKatNr()+"\\cell");

  w.print(" "+d33.format(p.y - (int)p.y/1000*1000)+"\\cell");
  w.print(" "+d33.format(p.x - (int)p.x/1000*1000)+"\\cell");
  w.print(" "+"\\cell"+" "+"\\cell"+" "+"\\cell"+" "+"\\cell"+" "+
           "\\cell"+" }");
  w.print("{\\fs16 ");
  String riss = p.getRiss() != null ? p.getRiss() : DataBase.antrag;
  w.print(riss != null ? riss : " ");
  w.print("\\cell }\\pard \\widctlpar\\intbl\\adjustright {\\fs16 ");
  if (text != null)
    w.print(text);
  w.println("\\cell }\\pard \\widctlpar\\intbl\\adjustright {\\row }");

}

/**
 * Writes an empty ten-cell row that separates groups in the identity list.
 */
private void writeVoidLineAsIdentLine(PrintWriter w) {

  w.println("{\\trwd}\\pard\\plain \\qc\\widctlpar\\intbl\\adjustright \\fs20\\lang1031\\cgrid {"+
            "\\cell \\cell \\cell \\cell \\cell \\cell \\cell \\cell}{\\fs16 \\cell}\\pard\\widctlpar\\intbl\\adjustright{\\fs16 "+
            "\\cell}{\\row }");

}

  /**
   * Writes a distance as three rows: the station number with importPsText, then the lengths, then
   * the target number with importPzText. In the middle row the measured length, ist length, signed
   * difference and absolute difference go into columns 2, 4, 6 and 8, the Riss name into 9 and
   * text into 10.
   */
  private void writeStreckeAsIdentLine(PrintWriter w, Messung mImport, Messung mIst,
                                       String dateiName, String importPsText, String importPzText, String text) {

    w.println("{\\trwd}");
    w.print("\\pard\\plain \\qc\\widctlpar\\intbl\\adjustright \\fs20\\lang1031\\cgrid {");
    if (mImport.ps.getPa() > -1) {
      w.print(mImport.ps.getPa()+ " ");
      w.print(GeoNumberFormat.nr05n.format(mImport.ps.getKatNr()).toString());
    }
    else
      w.print(mImport.ps.getKatNr());

    w.print(
        "\\cell \\cell \\cell \\cell \\cell \\cell \\cell \\cell}{\\fs16 \\cell }"
    );
    w.print(
        "\\pard \\widctlpar\\intbl\\adjustright {\\fs16 "
    );
    if (importPsText != null)
      w.print(importPsText);
    w.println(
        "\\cell}"
    );
    w.println(
        "{\\row }{\\trwd}"
    );
    w.print(
        "\\pard\\plain \\qc\\widctlpar\\intbl\\adjustright \\fs20\\lang1031\\cgrid {"
    );

    // For example, measured 35.20 and ist 35.14 print a difference of 0.06 and an absolute value
    // of 0.06; measured 35.10 gives -0.04 and 0.04.
    w.print(
        "\\cell"+" "+d02.format(mImport.l1)+
        "\\cell"+
        "\\cell"+" "+d02.format(mIst.l1)+
        "\\cell"+
        "\\cell"+" "+d02.format(mImport.l1-mIst.l1)+
        "\\cell"+
        "\\cell"+" "+d02.format(Math.abs(mImport.l1-mIst.l1))+
        "\\cell}{\\fs16"+" "+dateiName+"\\cell"+
        "}\\pard\\widctlpar\\intbl\\adjustright{\\fs16 "
    );

    if (text != null)
      w.print(text);

    w.println(
        "\\cell"+
        "}"
    );

    w.println(
        "{\\row }{\\trwd}"
    );
    w.print(
        "\\pard\\plain \\qc\\widctlpar\\intbl\\adjustright \\fs20\\lang1031\\cgrid {"
    );
    if (mImport.pz.getPa() > -1) {
      w.print(mImport.pz.getPa()+ " ");
      w.print(GeoNumberFormat.nr05n.format(mImport.pz.getKatNr()).toString());
    }
    else
      w.print(mImport.pz.getKatNr());

    w.print(
        "\\cell \\cell \\cell \\cell \\cell \\cell \\cell \\cell}{\\fs16 \\cell }"
    );
    w.print(
        "\\pard \\widctlpar\\intbl\\adjustright {\\fs16 "
    );
    if (importPzText != null)
      w.print(importPzText);
    w.println(
        "\\cell}"
    );
    w.println(
        "{\\row }"
    );
  }

  /**
   * Writes one row for an orthogonal measurement. The import ordinate l2 and abscissa l1 go into
   * columns 2 and 3, the ist values into 4 and 5, their differences into 6 and 7, and the total
   * into 8. When the import measurement has no values (Messung.OHNE), the abscissa and its
   * difference stay empty and the total is the ordinate difference alone.
   */
  private void writeOrthoAsIdentLine(PrintWriter w, Messung mImport, Messung mIst,
                                     String dateiName, String text) {

    boolean isAbst = mImport.getWerteBelegung() == Messung.OHNE;

    double l1 = mImport.l1-mIst.l1;
    double l2 = mImport.l2-mIst.l2;
    // For example, import 25.30/1.20 and ist 25.27/1.24 give l1 = 0.03, l2 = -0.04 and l = 0.05.
    double l = Math.sqrt(l2*l2+l1*l1);

    if (isAbst)
      l = Math.abs(l2);

    w.println(
        "{\\trwd}"
    );
    w.print(
        "\\pard\\plain \\qc\\widctlpar\\intbl\\adjustright \\fs20\\lang1031\\cgrid {"
    );

    // The row is numbered with the ist side's station, which the callers set to the point being
    // compared.
    if (mIst.ps.getPa() > -1) {
      w.print(mIst.ps.getPa()+ " ");
      w.print(GeoNumberFormat.nr05n.format(mIst.ps.getKatNr()).toString());
    }
    else
      w.print(mIst.ps.getKatNr());

    // Importdaten
    w.print(
        "\\cell"+" "+d02.format(mImport.l2)+
        "\\cell"+" "
    );
    if (!isAbst)
      w.print(d02.format(mImport.l1));
    // Ist-Daten und Differenzen
    w.print(
        "\\cell"+" "+d02.format(mIst.l2)+
        "\\cell"+" "+d02.format(mIst.l1)+
        "\\cell"+" "+d02.format(l2)+
        "\\cell"+" "
    );
    if (!isAbst)
      w.print(d02.format(l1));
    w.print(
        "\\cell"+" "+d02.format(l)+
        "\\cell}{\\fs16 "+dateiName+"\\cell"+
        "}\\pard\\widctlpar\\intbl\\adjustright{\\fs16 "
    );

    if (text != null)
      w.print(text);

    w.println(
        "\\cell"+
        "}"
    );
    w.println(
        "{\\row }"
    );

  }

}
