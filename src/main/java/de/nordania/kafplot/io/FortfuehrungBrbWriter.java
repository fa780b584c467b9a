package de.nordania.kafplot.io;

import de.nordania.awt.IException;
import de.nordania.io.IFileOutputException;
import de.nordania.kafplot.DataBase;
import de.nordania.kafplot.Flurstueck;
import de.nordania.kafplot.Gemarkung;
import de.nordania.kafplot.Gemeinde;
import de.nordania.kafplot.NutzungsArt;
import de.nordania.kafplot.io.rtf.RtfIOConstants;
import de.nordania.text.GeoNumberFormat;
import de.nordania.text.IFormat;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Writes the Fortf&uuml;hrungsbeleg as an RTF document. The constants hold
 * the line separator, the document header and the table and section
 * fragments of that document.
 * <p>
 * Writes one Fortführungsbeleg in RTF for each Gemarkung/Flur pair of the database. There is one
 * output file per pair, unless the database holds only one Flur.
 * <p>
 * Table 3 ("Nach der Fortfuehrung"): every row definition puts its last cell edge at \cellx15168 twips,
 * which is 15168 / 1440 = about 10.5 inches. Any new row must end at the same edge, or the table
 * borders will not line up.
 * <p>
 * Writes the table rows for additional notes, the parcel rows before and
 * after a change, the void line and the area difference notes.
 */
public class FortfuehrungBrbWriter extends FortfuehrungWriter {

    /**
     * Separator placed between the RTF fragments of the constants below. RTF readers skip raw CR
     * and LF, so these breaks only split the text into readable lines. Where a break directly
     * follows a control word, it also ends that word.
     */
    private static final String EOL = "\n";

    // RTF-Dokument-Header
    private static final String RTF_HEADER =
        "{\\rtf1\\ansi\\ansicpg1252\\uc1 \\deff0\\deflang1033\\deflangfe1031{\\fonttbl" + EOL +
        "{\\f0\\fswiss\\fcharset0\\fprq2 Arial;}" + EOL +
        "{\\f2\\fswiss\\fcharset0\\fprq2 Arial;}" + EOL +
        "{\\f16\\fswiss\\fcharset238\\fprq2 Arial CE;}" + EOL +
        "{\\f17\\fswiss\\fcharset204\\fprq2 Arial;}" + EOL +
        "{\\f19\\fswiss\\fcharset161\\fprq2 Arial Greek;}" + EOL +
        "{\\f20\\fswiss\\fcharset162\\fprq2 Arial Tur;}" + EOL +
        "{\\f21\\fswiss\\fcharset186\\fprq2 Arial Baltic;}}" + EOL +
        "{\\colortbl;" + EOL +
        "\\red0\\green0\\blue0;\\red230\\green230\\blue230;\\red0\\green255\\blue255;\\red0\\green255\\blue0;\\red255\\green0\\blue255;\\red255\\green0\\blue0;\\red255\\green255\\blue0;\\red255\\green255\\blue255;\\red0\\green0\\blue128;\\red0\\green128\\blue128;" + EOL +
        "\\red0\\green128\\blue0;\\red128\\green0\\blue128;\\red128\\green0\\blue0;\\red128\\green128\\blue0;\\red128\\green128\\blue128;\\red192\\green192\\blue192;}" + EOL +
        "{\\stylesheet{\\widctlpar\\adjustright \\fs20\\lang1031\\cgrid \\snext0 Normal;}" + EOL +
        "{\\s1\\qc\\keepn\\widctlpar\\adjustright \\b\\fs32\\lang1031\\cgrid \\sbasedon0 \\snext0 heading 1;}" + EOL +
        "{\\s2\\sb240\\sa240\\keepn\\widctlpar\\adjustright \\fs32\\lang1031\\cgrid \\sbasedon0 \\snext0 heading 2;}" + EOL +
        "{\\s3\\keepn\\widctlpar\\adjustright \\b\\fs28\\lang1031\\cgrid \\sbasedon0 \\snext0 heading 3;}" + EOL +
        "{\\s4\\qc\\keepn\\widctlpar\\adjustright \\lang1031\\cgrid \\sbasedon0 \\snext0 heading 4;}" + EOL +
        "{\\s5\\sl360\\slmult1\\keepn\\widctlpar\\adjustright \\lang1031\\cgrid \\sbasedon0 \\snext0 heading 5;}{\\*\\cs10 \\additive Default Paragraph Font;}" + EOL +
        "{\\s15\\widctlpar\\tqc\\tx4536\\tqr\\tx9072\\adjustright \\fs20\\lang1031\\cgrid \\sbasedon0 \\snext15 header;}" + EOL +
        "{\\s16\\widctlpar\\tqc\\tx4536\\tqr\\tx9072\\adjustright \\fs20\\lang1031\\cgrid \\sbasedon0 \\snext16 footer;}" + EOL +
        "{\\s17\\widctlpar\\adjustright \\lang1031\\cgrid \\sbasedon0 \\snext17 Body Text;}{\\*\\cs18 \\additive \\sbasedon10 page number;}}" + EOL +
        "{\\info {\\title Fortf\\'fchrungsbeleg}{\\author Max Mustermann}{\\operator Max Mustermann}{\\creatim\\yr1999\\mo11\\dy13\\hr16\\min59}{\\revtim\\yr1999\\mo11\\dy14\\hr13\\min41}{\\printim\\yr1999\\mo11\\dy14\\hr13\\min6}{\\version11}{\\edmins0}{\\nofpages2}" + EOL +
        "{\\nofwords289}{\\nofchars1648}{\\*\\company Max Mustermann}{\\nofcharsws0}{\\vern89}}\\paperw11907\\paperh16840\\margl1418\\margr1021\\margt624\\margb964 \\deftab708\\widowctrl\\ftnbj\\aenddoc\\hyphhotz425\\hyphcaps0\\formshade\\viewkind1\\pgbrdrhead\\pgbrdrfoot \\fet0" + EOL +
        "\\sectd \\psz9\\linex0\\headery709\\footery709\\colsx709\\endnhere\\pgbrdropt32\\sectdefaultcl " + EOL +
        "{\\header \\pard\\plain \\s15\\qr\\widctlpar\\tqc\\tx4536\\tqr\\tx9072\\adjustright \\fs20\\lang1031\\cgrid {Seite: }{\\field{\\*\\fldinst {\\cs18  PAGE }}{\\fldrslt {\\cs18\\lang1024 2}}}{" + EOL +
        "\\cgrid0 \\tab - }{\\field{\\*\\fldinst {\\cgrid0  PAGE }}{\\fldrslt {\\lang1024\\cgrid0 2}}}{\\cgrid0  -}{____ \\par }}" + EOL +
        "{\\footer \\pard\\plain \\widctlpar\\adjustright \\fs20\\lang1031\\cgrid {MI, VALK-Richtlinien, 01/2009" + EOL +
        "\\par }\\pard\\plain \\s16\\widctlpar\\tqc\\tx4536\\tqr\\tx9072\\adjustright \\fs20\\lang1031\\cgrid {" + EOL +
        "\\par }}{\\*\\pnseclvl1\\pnucrm\\pnstart1\\pnindent720\\pnhang{\\pntxta .}}{\\*\\pnseclvl2\\pnucltr\\pnstart1\\pnindent720\\pnhang{\\pntxta .}}{\\*\\pnseclvl3\\pndec\\pnstart1\\pnindent720\\pnhang{\\pntxta .}}{\\*\\pnseclvl4\\pnlcltr\\pnstart1\\pnindent720\\pnhang{\\pntxta )}}" + EOL +
        "{\\*\\pnseclvl5\\pndec\\pnstart1\\pnindent720\\pnhang{\\pntxtb (}{\\pntxta )}}{\\*\\pnseclvl6\\pnlcltr\\pnstart1\\pnindent720\\pnhang{\\pntxtb (}{\\pntxta )}}{\\*\\pnseclvl7\\pnlcrm\\pnstart1\\pnindent720\\pnhang{\\pntxtb (}{\\pntxta )}}{\\*\\pnseclvl8" + EOL +
        "\\pnlcltr\\pnstart1\\pnindent720\\pnhang{\\pntxtb (}{\\pntxta )}}{\\*\\pnseclvl9\\pnlcrm\\pnstart1\\pnindent720\\pnhang{\\pntxtb (}{\\pntxta )}}";

    // Tabelle 1: Titel
    private static final String TABLE1_HEADER =
        "\\trowd \\trgaph70\\trleft-70\\trkeep\\trhdr\\trbrdrt\\brdrs\\brdrw30 \\trbrdrl\\brdrs\\brdrw30 \\trbrdrb\\brdrs\\brdrw30 \\trbrdrr\\brdrs\\brdrw30 " + EOL +
        "\\clvertalc\\clbrdrt\\brdrs\\brdrw30 \\clbrdrl\\brdrs\\brdrw30 \\clbrdrr\\brdrs\\brdrw30 \\cltxlrtb \\cellx9498\\pard\\plain \\s3\\sb120\\sa120\\keepn\\widctlpar\\intbl\\outlinelevel2\\adjustright \\b\\fs24\\lang1031\\cgrid {zus\\'e4tzliche Angaben zum Fortf\\'fchrungsfall\\cell " + EOL +
        "}\\pard\\plain \\widctlpar\\intbl\\adjustright \\fs18\\lang1031\\cgrid {\\fs24 \\row }" + EOL +
    // Tabellenkopfzeile
    "\\trowd \\trgaph70\\trleft-70\\trhdr\\trbrdrt\\brdrs\\brdrw30 \\trbrdrl\\brdrs\\brdrw30 \\trbrdrb\\brdrs\\brdrw30 \\trbrdrr\\brdrs\\brdrw30 \\clvertalc\\clbrdrt\\brdrs\\brdrw10 \\clbrdrl" + EOL +
        "\\brdrs\\brdrw30 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb \\cellx851\\clvertalc\\clbrdrt\\brdrs\\brdrw10 \\clbrdrl\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb \\cellx2835\\clvertalc\\clbrdrt\\brdrs\\brdrw10 \\clbrdrl\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw30 \\cltxlrtb \\cellx9498" + EOL +
        "\\pard \\qc\\widctlpar\\intbl\\adjustright {zu\\line lfd. Nr.\\cell }\\pard\\plain \\s4\\qc\\keepn\\widctlpar\\intbl\\outlinelevel3\\adjustright \\lang1031\\cgrid {\\fs18 zu Fortf\\'fchr.-Nr.\\cell }\\pard\\plain \\qc\\widctlpar\\intbl\\adjustright \\fs18\\lang1031\\cgrid {" + EOL +
        "Sonstige Angaben (Erl\\'e4uterungen sowie weitere Angaben zu Spalte 24)\\cell }\\pard \\widctlpar\\intbl\\adjustright {\\fs24 \\row }";

    // Tabelle 1: Datenzeile
    private static final String TABLE1_2_HEADER =
        "\\trowd \\trgaph70\\trleft-70\\trbrdrt\\brdrs\\brdrw30 \\trbrdrl\\brdrs\\brdrw30 \\trbrdrb\\brdrs\\brdrw30 \\trbrdrr\\brdrs\\brdrw30 \\clvertalc " +
        "\\clbrdrt\\brdrs\\brdrw10 \\clbrdrl\\brdrs\\brdrw30 \\clbrdrb\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10" + EOL +
        "\\cltxlrtb \\cellx851\\clvertalc\\clbrdrt\\brdrs\\brdrw10 \\clbrdrl\\brdrs\\brdrw10 \\clbrdrb\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\clcbpat8\\clshdng1000\\cltxlrtb \\cellx2835" + EOL +
        "\\clvertalc\\clbrdrt\\brdrs\\brdrw10 \\clbrdrl\\brdrs\\brdrw10 \\clbrdrb\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw30 \\cltxlrtb \\cellx9498";

    // Tabelle 1: Datenzeile mit starker Unterkante
    private static final String TABLE1_3_HEADER =
        "\\trowd \\trgaph70\\trleft-70\\trbrdrt\\brdrs\\brdrw30 \\trbrdrl\\brdrs\\brdrw30 \\trbrdrb\\brdrs\\brdrw30 \\trbrdrr" +
        " \\brdrs\\brdrw30 \\clvertalc\\clbrdrt\\brdrs\\brdrw10 \\clbrdrl\\brdrs\\brdrw30 \\clbrdrb" +
        "\\brdrs\\brdrw30 \\clbrdrr\\brdrs\\brdrw10" + EOL +
        "\\cltxlrtb \\cellx851\\clvertalc\\clbrdrt\\brdrs\\brdrw10 \\clbrdrl\\brdrs\\brdrw10 \\clbrdrb\\brdrs\\brdrw30 \\clbrdrr\\brdrs\\brdrw10 \\clcbpat8\\clshdng1000\\cltxlrtb" +
        " \\cellx2835\\clvertalc\\clbrdrt\\brdrs\\brdrw10 \\clbrdrl\\brdrs\\brdrw10" + EOL +
        "\\clbrdrb\\brdrs\\brdrw30 \\clbrdrr\\brdrs\\brdrw30 \\cltxlrtb \\cellx9498";

    // Zeilenarten
    private static final String ZEILENARTEN =
        "\\pard\\widctlpar\\adjustright{\\fs18\\sect}\\sectd\\psz9\\sbknone\\linex0\\headery709\\footery709\\colsx709\\endnhere\\pgbrdropt32\\sectdefaultcl" + EOL +
        "\\pard\\plain\\widctlpar\\adjustright\\fs18\\lang1031\\cgrid {\\fs18\\sect}\\sectd\\psz9\\sbknone\\linex0\\headery709\\footery709\\cols2\\colsx709\\endnhere\\pgbrdropt32\\sectdefaultcl" + EOL +
        "\\pard\\plain\\widctlpar\\tx1134\\adjustright\\fs18\\lang1031\\cgrid" + EOL +
        "{Zeilenart A:\\tab Flurst\\'fcck (alt)\\line Zeilenart B:\\tab Flurst\\'fcck (neu)\\line Zeilenart C:\\tab Gemeinde, Finanzamt\\line Zeilenart D:\\tab Flurkarte\\line Zeilenart E:\\tab Flurst\\'fcckskoordinate" + EOL +
        "\\line Zeilenart F:\\tab Hinweise zum Flurst\\'fcck \\par } \\pard\\plain \\s15\\widctlpar\\tx1134\\adjustright \\fs18\\lang1031\\cgrid {\\column Zeilenart G:\\tab Lagebezeichnung (verschl\\'fcsselt)" + EOL +
        "\\line Zeilenart H:\\tab Lagebezeichnung (unverschl\\'fcsselt) \\line Zeilenart K:\\tab tats\\'e4chliche Nutzung und Fl\\'e4che\\line Zeilenart M:\\tab Klassifizierung und Fl\\'e4che" + EOL +
        "\\line Zeilenart N:\\tab zus\\'e4tzl. Angaben \\line Zeilenart P:\\tab Anliegervermerk \\line Zeilenart U:\\tab Ausf\\'fchrende Stelle\\line\\sect }";

    // Abschnitt im Querformat
    private static final String SEITE2_HEADER =
        "\\sectd\\lndscpsxn\\pgwsxn16840\\pghsxn11907\\marglsxn624\\margrsxn964" +
        "\\margtsxn1021\\margbsxn1418\\psz9\\linex0\\headery709" +
        "\\footery709\\colsx709\\endnhere\\pgbrdropt32\\sectdefaultcl";


	// RTF-Kopf der Tabelle 2: Titelzeile, Spaltenbezeichnungen und Spaltennummern
	private static final String TABLE2_HEADER = "\\trowd \\trgaph70"
			+ "\\trleft-70\\trkeep\\trhdr\\trbrdrt\\brdrs\\brdrw30 \\trbrdrl"
			+ "\\brdrs\\brdrw30 \\trbrdrb\\brdrs\\brdrw30 \\trbrdrr"
			+ "\\brdrs\\brdrw30 \\trbrdrh\\brdrs\\brdrw10 \\trbrdrv"
			+ "\\brdrs\\brdrw10\n"

			// Zusatz-Kasten 'Angaben zum Fortführungsfall'
			+ "\\clvertalc\\clbrdrt\\brdrs\\brdrw30 \\clbrdrl"
			+ "\\brdrs\\brdrw30 \\clbrdrb\\brdrs\\brdrw10 \\clbrdrr"
			+ "\\brdrs\\brdrw30 \\cltxlrtb \\cellx15168\n"

			+ "\\pard\\plain \\s15\\sb120\\sa120\\widctlpar\\intbl"
			+ "\\tx1134\\adjustright \\fs20\\lang1031\\cgrid "
			+ "{\\fs24 Angaben zum Fortf\\'fchrungsfall\\cell }\n"

			+ "\\pard\\plain \\widctlpar\\intbl\\adjustright "
			+ "\\fs20\\lang1031\\cgrid {\\row }\n"

			// Header/Kopfzeile
			+ "\\trowd \\trgaph70\\trleft-70"
			+ "\\trpaddft3\\trpaddt27\\trpaddfl3\\trpaddl27"
			+ "\\trpaddfb3\\trpaddb27\\trpaddfr3\\trpaddr27"
			+ "\\trhdr\\trbrdrt\\brdrs"
			+ "\\brdrw30 \\trbrdrl\\brdrs\\brdrw30 \\trbrdrb\\brdrs"
			+ "\\brdrw30 \\trbrdrr\\brdrs\\brdrw30 \\trbrdrh\\brdrs"
			+ "\\brdrw10 \\trbrdrv\\brdrs\\brdrw10 \\clvmgf\\clvertalc\n"
			// \lfd.Nr
			+ "\\clbrdrl\\brdrs\\brdrw30 \\clbrdrb\\brdrs"
			+ "\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb "
			+ "\\cellx567"
			+ "\\clvertalc\\clbrdrl\\brdrs\\brdrw10 \\clbrdrr\\brdrs"
			+ "\\brdrw10 \\cltxlrtb \\cellx2835"
			+ "\\clvertalc\\clbrdrl\\brdrs\\brdrw10\n"
			+ "\\clbrdrr\\brdrs\\brdrw10 "
			+ "\\cltxlrtb \\cellx4536 \\clvmgf\\clvertalc"
			+ "\\clbrdrl\\brdrs\\brdrw10"
			+ " \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb \\cellx5670"
			+ "\\clvmgf\\clvertalc\\clbrdrl\\brdrs\\brdrw10"
			+ " \\clbrdrr\\brdrs\\brdrw10 "
			+ "\\cltxlrtb\n\\cellx6663"
			+ "\\clvmgf\\clvertalc\\clbrdrl"
			+ "\\brdrs\\brdrw10"
			+ " \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb "
			+ "\\cellx7655"
			+ " \\clvertalc\\clbrdrl"
			+ "\\brdrs\\brdrw10"
			+ " \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb \\cellx9072"
			+ "\\clvmgf\\clvertalc\\clbrdrl\\brdrs\\brdrw10\n"
			+ "\\clbrdrr\\brdrs\\brdrw10 "
			+ "\\cltxlrtb \\cellx11907"
			+ "\\clvmgf\\clvertalc"
			+ "\\clbrdrl\\brdrs\\brdrw10"
			+ " \\clbrdrr\\brdrs\\brdrw10 "
			+ "\\cltxlrtb \\cellx13041 \\clvmgf\\clvertalc"
			+ "\\clbrdrl\\brdrs\\brdrw10"
			+ " \\clbrdrr\\brdrs\\brdrw10 "
			+ "\\cltxlrtb\n\\cellx14138"
			+ "\\clvertalc\\clbrdrl\\brdrs\\brdrw10 "
			+ "\\clbrdrr\\brdrs\\brdrw30 \\cltxlrtb"
			+ " \\cellx15168\n"

			+ "\\pard\\plain \\s15\\qc\\widctlpar\\intbl\\tx1134"
			+ "\\adjustright \\fs18\\lang1031\\cgrid "
			// Spaltenbezeichnungen
			+ "{lfd.\\line Nr. \\cell Fortf\\'fchrungs-\\cell Anzahl der"
			+"\\cell Bezugsein-heit\\line FM-A\\cell zus\\'e4tzl. Fortf\\'fch-rungsarten"
			+ "\n\\cell Sperr-vermerk\\cell Fl\\'e4chen-differenz\\cell Flurst\\'fcckskennzeichen\\line"
			+ " (Schl\\'fcssel der Gemarkung,\\line Flur und Flurst\\'fcck)"
			+ "\\cell Pr\\'fcfzeichen"
			+"\\cell Aktualit\\'e4ts-nummer\\cell Fl\\'e4che\\cell }"

			+ "\n\\pard\\plain \\widctlpar\\intbl\\adjustright \\fs18\\lang1031"
			+ "\\cgrid {\\row }\n"

			+ "\\trowd \\trgaph70\\trleft-70"
			+ "\\trpaddft3\\trpaddt27\\trpaddfl3\\trpaddl27"
			+ "\\trpaddfb3\\trpaddb27\\trpaddfr3\\trpaddr27"
			+ "\\trhdr\\trbrdrt\\brdrs"
			+ "\\brdrw30 \\trbrdrl\\brdrs\\brdrw30 \\trbrdrb\\brdrs"
			+ "\\brdrw30 \\trbrdrr \\brdrs\\brdrw30 \\trbrdrh\\brdrs"
			+ "\\brdrw10 \\trbrdrv\\brdrs\\brdrw10\n"

			// \lfd.Nr
			+ "\\clvmrg\\clvertalc\\clbrdrt\\brdrs\\brdrw10"
			+ " \\clbrdrl\\brdrs\\brdrw30"
			+ " \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb \\cellx567"

			+ "\\clvertalc\\clbrdrl\\brdrs\\brdrw10"
			+ " \\clbrdrr\\brdrs\\brdrw10"
			+ " \\cltxlrtb \\cellx1843"
			+ "\\clvertalc\n\\clbrdrl"
			+ "\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 "
			+ "\\cltxlrtb \\cellx2835"
			+ "\\clvertalc"
			+ "\\clbrdrl"
			+ "\\brdrs\\brdrw10"
			+ " \\clbrdrr\\brdrs\\brdrw10"
			+ " \\cltxlrtb \\cellx3686"
			+ "\\clvertalc"
			+ "\\clbrdrl"
			+ "\\brdrs\\brdrw10"
			+ " \\clbrdrr\\brdrs\\brdrw10"
			+ "\n\\cltxlrtb \\cellx4536"
			+ "\\clvmrg\\clvertalc"
			+ "\\clbrdrl \\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10"
			+ " \\cltxlrtb \\cellx5670"
			+ "\\clvmrg\\clvertalc\\clbrdrl\\brdrs\\brdrw10 "
			+ "\\clbrdrr\\brdrs\\brdrw10"
			+ " \\cltxlrtb\n\\cellx6663"
			+ "\\clvmrg\\clvertalc\\clbrdrl"
			+ "\\brdrs\\brdrw10"
			+ " \\clbrdrr\\brdrs\\brdrw10"
			+ " \\cltxlrtb \\cellx7655"
			+ "\\clvertalc\\clbrdrl"
			+ " \\brdrs\\brdrw10 \\clbrdrr\\brdrs"
			+ "\\brdrw10 \\cltxlrtb \\cellx9072"
			+ "\\clvmrg\\clvertalc\\clbrdrl\\brdrs\\brdrw10"
			+ "\n\\clbrdrr\\brdrs\\brdrw10 "
			+ "\\cltxlrtb \\cellx11907\\clvmrg\\clvertalc\\clbrdrl"
			+ "\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10"
			+ " \\cltxlrtb \\cellx13041\\clvmrg\\clvertalc"
			+ "\\clbrdrl \\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10"
			+ " \\cltxlrtb\n\\cellx14138"
			+ "\\clvertalc\\clbrdrl\\brdrs\\brdrw10 "
			+ "\\clbrdrr\\brdrs\\brdrw30 \\cltxlrtb \\cellx15168"

			+ "\n\\pard\\plain \\s15\\qc\\widctlpar\\intbl"
			+ "\\tx1134\\adjustright \\fs18\\lang1031\\cgrid "
			+ "{\\cell nummer\\cell art\\cell FM-A\\cell FM-B \\cell "
			+ "\\cell \\cell \\cell m\\'b2\\cell \\cell \\cell \\cell m\\'b2\\cell }\n"
			// Endmarkierung der Zeile
			+ "\\pard\\plain \\widctlpar\\intbl\\adjustright \\fs18\\lang1031\\cgrid"
			+ " {\\row }\n"

			// Spaltennummern
			+ "\\trowd \\trgaph70"
			+ "\\trleft-70\\trpaddft1\\trpaddt7"
			+ "\\trpaddfl3\\trpaddl27"
			+ "\\trpaddfb1\\trpaddb7"
			+ "\\trpaddfr3\\trpaddr27"
			+ "\\trhdr\\trbrdrt\\brdrs"
			+ "\\brdrw30 \\trbrdrl\\brdrs\\brdrw30 \\trbrdrb\\brdrs"
			+ "\\brdrw30 \\trbrdrr \\brdrs\\brdrw30 "
			+							"\\trbrdrh\\brdrs\\brdrw10 \\trbrdrv\\brdrs\\brdrw10 \n"

			+ "\\clvertalc"
			+ "\\clbrdrt\\brdrs\\brdrw10 \\clbrdrl\\brdrs\\brdrw30"
			+ " \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb"
			+ " \\clbrdrb\\brdrdb\\brdrw10 \\cellx567\n"

			+ "\\clvertalc\\clbrdrt\\brdrs\\brdrw10"
			+ " \\clbrdrl\\brdrs\\brdrw10 \\clbrdrr\\brdrs"
			+ "\\brdrw10 \\cltxlrtb \\clbrdrb\\brdrdb"
			+ "\\brdrw10 \\cellx1843\n"

			+ "\\clvertalc\\clbrdrt\\brdrs\\brdrw10"
			+ " \\clbrdrl\\brdrs\\brdrw10 \\clbrdrr\\brdrs"
			+ "\\brdrw10 \\cltxlrtb \\clbrdrb\\brdrdb"
			+ "\\brdrw10 \\cellx2835\n"

			+ "\\clvertalc\\clbrdrt\\brdrs\\brdrw10 "
			+ "\\clbrdrl\\brdrs\\brdrw10 \\clbrdrr\\brdrs"
			+ "\\brdrw10 \\cltxlrtb \\clbrdrb\\brdrdb"
			+ "\\brdrw10 \\cellx3686\n"

			+ "\\clvertalc\\clbrdrt\\brdrs\\brdrw10"
			+ " \\clbrdrl\\brdrs\\brdrw10 \\clbrdrr\\brdrs"
			+ "\\brdrw10 \\cltxlrtb \\clbrdrb\\brdrdb"
			+ "\\brdrw10 \\cellx4536\n"

			+ "\\clvertalc\\clbrdrt\\brdrs\\brdrw10"
			+ " \\clbrdrl\\brdrs\\brdrw10 \\clbrdrr\\brdrs"
			+ "\\brdrw10 \\cltxlrtb \\clbrdrb\\brdrdb"
			+ "\\brdrw10 \\cellx5670\n"

			+ "\\clvertalc\\clbrdrt\\brdrs\\brdrw10"
			+ " \\clbrdrl\\brdrs\\brdrw10 \\clbrdrr\\brdrs"
			+ "\\brdrw10 \\cltxlrtb \\clbrdrb\\brdrdb"
			+ "\\brdrw10 \\cellx6663\n"

			+ "\\clvertalc\\clbrdrt\\brdrs\\brdrw10 "
			+ "\\clbrdrl\\brdrs\\brdrw10 \\clbrdrr\\brdrs"
			+ "\\brdrw10 \\cltxlrtb \\clbrdrb\\brdrdb"
			+ "\\brdrw10 \\cellx7655\n"

			+ "\\clvertalc\\clbrdrt\\brdrs\\brdrw10 "
			+ "\\clbrdrl\\brdrs\\brdrw10 \\clbrdrr\\brdrs"
			+ "\\brdrw10 \\cltxlrtb \\clbrdrb\\brdrdb"
			+ "\\brdrw10 \\cellx9072\n"

			+ "\\clvertalc\\clbrdrt\\brdrs\\brdrw10 "
			+ "\\clbrdrl\\brdrs\\brdrw10 \\clbrdrr\\brdrs"
			+ "\\brdrw10 \\cltxlrtb \\clbrdrb\\brdrdb"
			+ "\\brdrw10 \\cellx11907\n"

			+ "\\clvertalc\\clbrdrt\\brdrs\\brdrw10 "
			+ "\\clbrdrl\\brdrs\\brdrw10 \\clbrdrr\\brdrs"
			+ "\\brdrw10 \\cltxlrtb \\clbrdrb\\brdrdb"
			+ "\\brdrw10 \\cellx13041\n"

			+ "\\clvertalc\\clbrdrt\\brdrs\\brdrw10 "
			+ "\\clbrdrl\\brdrs\\brdrw10 \\clbrdrr\\brdrs"
			+ "\\brdrw10 \\cltxlrtb \\clbrdrb\\brdrdb"
			+ "\\brdrw10 \\cellx14138\n"

			+ "\\clvertalc\\clbrdrt\\brdrs\\brdrw10 "
			+ "\\clbrdrl\\brdrs\\brdrw10 \\clbrdrr\\brdrs"
			+ "\\brdrw30 \\cltxlrtb \\clbrdrb\\brdrdb"
			+ "\\brdrw10 \\cellx15168\n"

			+ "\\pard\\plain \\s15\\qc\\widctlpar\\intbl"
			+ " \\tx1134\\adjustright \\fs18\\lang1031\\cgrid\n"
			+ "{1\\cell 2\\cell 3\\cell 4\\cell 5\\cell 6\\cell 7\\cell "
			+ "8\\cell 9\\cell 10\\cell 11\\cell 12\\cell 13\\cell }"
			+ "\\pard\\plain \\widctlpar\\intbl\\adjustright \\fs18\\lang1031"
			+ "\\cgrid {\\row }";

	// Zeilendefinition mit 13 Zellen, Unterkante dünn
	private static final String TABLE2_2_HEADER = "\\trowd \\trgaph70"
			+ "\\trrh400\\trleft-70\\trbrdrt\\brdrs\\brdrw30 \\trbrdrl\\brdrs\\brdrw30 \\trbrdrb"
			+ "\\brdrs\\brdrw30 \\trbrdrr \\brdrs\\brdrw30 \\trbrdrh\\brdrs\\brdrw10 \\trbrdrv"
			+ "\\brdrs\\brdrw10 \\clvertalc\\clbrdrt\\brdrs\\brdrw10\n"
						+ "\\clbrdrl\\brdrs\\brdrw30 \\clbrdrb\\brdrs\\brdrw10"
			+ " \\clbrdrr\\brdrs\\brdrw10 \\clcbpat8\\cltxlrtb \\cellx567"
			+ "\\clvertalc\\clbrdrt\\brdrs\\brdrw10 \\clbrdrl \\brdrs\\brdrw10 "
			+ "\\clbrdrb\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10"
			+ "\n\\clcbpat8\\clshdng1000\\cltxlrtb \\cellx1843\\clvertalc\\clbrdrt\\brdrs"
			+ "\\brdrw10 \\clbrdrl\\brdrs\\brdrw10 \\clbrdrb\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 "
			+ "\\clcbpat8\\clshdng1000\\cltxlrtb \\cellx2835"
			+ "\\clvertalc \\clbrdrt\\brdrs\\brdrw10\n"
						+ "\\clbrdrl\\brdrs\\brdrw10 \\clbrdrb\\brdrs\\brdrw10"
			+ " \\clbrdrr\\brdrs\\brdrw10 \\clcbpat8\\clshdng1000\\cltxlrtb"
			+ " \\cellx3686\\clvertalc\\clbrdrt\\brdrs\\brdrw10 "
			+ "\\clbrdrl\\brdrs\\brdrw10 \\clbrdrb\\brdrs\\brdrw10"
			+ " \\clbrdrr\\brdrs\\brdrw10\n"
						+ "\\clcbpat8\\clshdng1000\\cltxlrtb \\cellx4536"
			+ "\\clvertalc\\clbrdrt\\brdrs\\brdrw10 \\clbrdrl\\brdrs\\brdrw10"
			+ " \\clbrdrb\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10"
			+ " \\clcbpat8\\clshdng1000\\cltxlrtb"
						+ " \\cellx5670\\clvertalc\\clbrdrt\\brdrs\\brdrw10\n"
						+ "\\clbrdrl\\brdrs\\brdrw10 "

						+ "\\clbrdrb \\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\clcbpat8"
			+ "\\clshdng1000\\cltxlrtb \\cellx6663"
			+ "\\clvertalc\\clbrdrt\\brdrs\\brdrw10 \\clbrdrl\\brdrs\\brdrw10"
			+ " \\clbrdrb\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10"
			+ "\n\\clcbpat8\\clshdng1000\\cltxlrtb"
						+ " \\cellx7655\\clvertalc\\clbrdrt\\brdrs\\brdrw10"
						+ " \\clbrdrl\\brdrs\\brdrw10 "
						+ "\\clbrdrb\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10"
			+ " \\clcbpat8\\clshdng1000\\cltxlrtb \\cellx9072"
			+ "\\clvertalc\\clbrdrt\\brdrs\\brdrw10\n\\clbrdrl\\brdrs\\brdrw10"
			+ " \\clbrdrb\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10"
			+ " \\cltxlrtb"
						+ " \\cellx11907\\clvertalc\\clbrdrt \\brdrs\\brdrw10"
						+ " \\clbrdrl\\brdrs\\brdrw10 \\clbrdrb\\brdrs\\brdrw10"
						+ " \\clbrdrr\\brdrs\\brdrw10\n"
						+ "\\cltxlrtb"
						+ " \\cellx13041\\clvertalc\\clbrdrt\\brdrs\\brdrw10 \\clbrdrl\\brdrs\\brdrw10"
			+ " \\clbrdrb\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10"
			+ " \\cltxlrtb "
						+ "\\cellx14138\\clvertalc\\clbrdrt \\brdrs\\brdrw10"
						+ " \\clbrdrl\\brdrs\\brdrw10\n"
						+ "\\clbrdrb\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw30"
			+ " \\cltxlrtb \\cellx15168";

	// Zeilendefinition mit 13 Zellen, Unterkante kräftig
	private static final String TABLE2_3_HEADER = "\\trowd \\trgaph70\\trrh400\\trleft-70"
			+ "\\trbrdrt\\brdrs\\brdrw30 \\trbrdrl\\brdrs\\brdrw30"
			+ " \\trbrdrb\\brdrs\\brdrw30 \\trbrdrr"
						+ "\\brdrs\\brdrw30 \\trbrdrh\\brdrs\\brdrw10"
			+ " \\trbrdrv\\brdrs\\brdrw10 \\clvertalc\\clbrdrt \\brdrs\\brdrw10\n"
						+ "\\clbrdrl\\brdrs\\brdrw30 \\clbrdrb\\brdrs\\brdrw30"
			+ " \\clbrdrr\\brdrs\\brdrw10 \\clcbpat8\\cltxlrtb"
			+ " \\cellx567\\clvertalc\\clbrdrt\\brdrs\\brdrw10"
			+ " \\clbrdrl\\brdrs\\brdrw10 \\clbrdrb\\brdrs\\brdrw30"
			+ " \\clbrdrr\\brdrs\\brdrw10\n"
			+ "\\clcbpat8\\clshdng1000\\cltxlrtb"
						+ " \\cellx1843\\clvertalc\\clbrdrt\\brdrs\\brdrw10"
						+ " \\clbrdrl\\brdrs\\brdrw10"
			+ " \\clbrdrb\\brdrs\\brdrw30 \\clbrdrr\\brdrs\\brdrw10"
			+ " \\clcbpat8\\clshdng1000\\cltxlrtb"
						+ " \\cellx2835\\clvertalc\\clbrdrt\\brdrs\\brdrw10\n"
						+ "\\clbrdrl\\brdrs\\brdrw10"
			+ " \\clbrdrb \\brdrs\\brdrw30 \\clbrdrr\\brdrs\\brdrw10"
			+ " \\clcbpat8\\clshdng1000\\cltxlrtb"
						+ " \\cellx3686\\clvertalc\\clbrdrt\\brdrs\\brdrw10"
						+ " \\clbrdrl\\brdrs\\brdrw10"
			+ " \\clbrdrb\\brdrs\\brdrw30 \\clbrdrr\\brdrs\\brdrw10"
			+ "\n\\clcbpat8\\clshdng1000\\cltxlrtb"
						+ " \\cellx4536\\clvertalc\\clbrdrt\\brdrs\\brdrw10"
						+ " \\clbrdrl\\brdrs\\brdrw10"
			+ " \\clbrdrb\\brdrs\\brdrw30 \\clbrdrr\\brdrs\\brdrw10"
			+ " \\clcbpat8\\clshdng1000\\cltxlrtb"
						+ " \\cellx5670\\clvertalc\\clbrdrt\\brdrs\\brdrw10\n"
						+ "\\clbrdrl\\brdrs\\brdrw10"
						+ " \\clbrdrb\\brdrs\\brdrw30 \\clbrdrr\\brdrs\\brdrw10"
						+ " \\clcbpat8\\clshdng1000\\cltxlrtb \\cellx6663 \\clvertalc"
			+ "\\clbrdrt\\brdrs\\brdrw10 \\clbrdrl\\brdrs\\brdrw10"
			+ " \\clbrdrb\\brdrs\\brdrw30 \\clbrdrr\\brdrs\\brdrw10"
			+ "\n\\clcbpat8\\clshdng1000\\cltxlrtb"
						+ " \\cellx7655\\clvertalc\\clbrdrt\\brdrs\\brdrw10"
						+ " \\clbrdrl\\brdrs\\brdrw10" + " "
			+ "\\clbrdrb\\brdrs\\brdrw30 \\clbrdrr\\brdrs\\brdrw10"
			+ " \\clcbpat8\\clshdng1000\\cltxlrtb"
						+ " \\cellx9072"

						+ "\\clvertalc\\clbrdrt\\brdrs\\brdrw10\n\\clbrdrl\\brdrs\\brdrw10"
			+ " \\clbrdrb\\brdrs\\brdrw30 \\clbrdrr\\brdrs\\brdrw10"
			+ " \\cltxlrtb" + " "
						+ "\\cellx11907\\clvertalc\\clbrdrt\\brdrs\\brdrw10"
						+ " \\clbrdrl\\brdrs\\brdrw10"
						+ " \\clbrdrb\\brdrs\\brdrw30 \\clbrdrr "
			+ "\\brdrs\\brdrw10\n"

			+ "\\cltxlrtb" + " "
						+ "\\cellx13041\\clvertalc\\clbrdrt\\brdrs\\brdrw10"
						+ " \\clbrdrl\\brdrs\\brdrw10"
						+ " \\clbrdrb\\brdrs\\brdrw30 \\clbrdrr\\brdrs\\brdrw10"
						+ " \\cltxlrtb \\cellx14138\\clvertalc"
						+ "\\clbrdrt\\brdrs\\brdrw10 \\clbrdrl\\brdrs\\brdrw10\n"
						+ "\\clbrdrb\\brdrs\\brdrw30 \\clbrdrr "
			+ "\\brdrs\\brdrw30 \\cltxlrtb" + " \\cellx15168";

	/**
	 * A paragraph without \intbl, which ends the table before it. Without it the rows of table 3
	 * that follow would continue the same table, because both tables share the right edge at
	 * \cellx15168 and nothing else would separate them.
	 */
	private static final String TABLE2_END =

	"\\pard\\plain \\s15\\widctlpar\\tx1134\\adjustright \\fs20\\lang1031"
			+ "\\cgrid {\\par }";


    // RTF header rows of table 3 ("Nach der Fortfuehrung"), repeated on every page
    private final static String TABLE3_HEADER = 
    "\\trowd \\trgaph70\\trrh-500\\trleft-70\\trkeep\\trhdr\\trbrdrt\\brdrs\\brdrw10 \\trbrdrl\\brdrs\\brdrw10 \\trbrdrb\\brdrs\\brdrw10 \\trbrdrr\\brdrs\\brdrw10 \\trbrdrh\\brdrs\\brdrw10 \\trbrdrv\\brdrs\\brdrw10 \\clvertalc\\clbrdrt\\brdrs\\brdrw30\n" +
    "\\clbrdrl\\brdrs\\brdrw30 \\clbrdrb \\brdrs\\brdrw20 \\clbrdrr\\brdrs\\brdrw30 \\cltxlrtb \\cellx15168 \\pard\\plain \\widctlpar\\intbl\\adjustright \\fs18\\lang1031\\cgrid {\\fs24 Nach der Fortf\\'fchrung\\cell } \\pard \\widctlpar\\intbl\\adjustright {\\row }\n" +
    "\\trowd \\trgaph70\\trleft-70\\trkeep\\trpaddft3\\trpaddt27\\trpaddfl3\\trpaddl27\\trpaddfb3\\trpaddb27\\trpaddfr3\\trpaddr27\\trhdr \\trbrdrt\\brdrs\\brdrw10 \\trbrdrl\\brdrs\\brdrw10 \\trbrdrb\\brdrs\\brdrw10 \\trbrdrr\\brdrs\\brdrw10 \\trbrdrh\\brdrs\\brdrw10 \\trbrdrv\\brdrs\\brdrw10 \\clvmgf\\clvertalc\\clbrdrl\\brdrs\\brdrw30\n" +
    "\\clbrdrb\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb \\cellx497\\clvertalc \\clbrdrl\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb \\cellx3900\\clvmgf\\clvertalc\\clbrdrl\\brdrs\\brdrw10 \\clbrdrb\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10\n" +
    "\\cltxlrtb \\cellx5034\\clvertalc\\clbrdrl\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb \\cellx8720 \\clvmgf\\clvertalc\\clbrdrl\\brdrs\\brdrw10 \\clbrdrb\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10\n" +
    "\\cltxlrtb \\cellx9854\\clvmgf\\clvertalc\\clbrdrl\\brdrs\\brdrw10 \\clbrdrb\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb \\cellx10988\\clvmgf\\clvertalc\\clbrdrl\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10\n" +
    "\\cltxlrtb \\cellx12122\\clvertalc\\clbrdrl\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw30 \\cltxlrtb \\cellx15168\n" +
    "\\pard \\qc\\widctlpar\\intbl\\adjustright {zu lfd. Nr.\\cell Flurst\\'fcckskennzeichen\\cell vorl\\'e4ufige Fl\\'e4chen\\line m\\'b2\\cell Lagebezeichnung, Hausnummer\\cell Nutzungs-arten-schl\\'fcssel\\cell Klassifizie-rung\\line }\n" +
    "{\\fs16 Kennung und Schl\\'fcssel}{\\cell endg\\'fcltige Fl\\'e4che\\line m\\'b2\\cell }\\pard \\widctlpar\\intbl\\adjustright {Bemerkung\\cell }\\pard \\widctlpar\\intbl\\adjustright {\\row }\n" +
    "\\trowd \\trgaph70\\trleft-70\\trkeep\\trpaddft3\\trpaddt27\\trpaddfl3\\trpaddl27\\trpaddfb3\\trpaddb27\\trpaddfr3\\trpaddr27\\trhdr\\trbrdrt\\brdrs\\brdrw10 \\trbrdrl\\brdrs\\brdrw10 \\trbrdrb\\brdrs\\brdrw10 \\trbrdrr\\brdrs\\brdrw10 \\trbrdrh\\brdrs\\brdrw10 \\trbrdrv\\brdrs\\brdrw10 \\clvmrg\\clvertalc\\clbrdrt \\brdrs\\brdrw10\n" +
    "\\clbrdrl\\brdrs\\brdrw30 \\clbrdrb\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb \\cellx497\\clvertalc\\clbrdrl\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb \\cellx2198\\clvertalc\\clbrdrl\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10\n" +
    "\\cltxlrtb \\cellx3900 \\clvmrg\\clvertalc\\clbrdrt\\brdrs\\brdrw10 \\clbrdrl\\brdrs\\brdrw10 \\clbrdrb\\brdrs\\brdrw10 \\cltxlrtb \\cellx5034\\clvertalc\\clbrdrl\\brdrs\\brdrw10 \\cltxlrtb \\cellx7586\\clvertalc\\clbrdrr\\brdrs\\brdrw10\n" +
    "\\cltxlrtb \\cellx8720\\clvmrg\\clvertalc\\clbrdrt\\brdrs\\brdrw10 \\clbrdrl\\brdrs\\brdrw10 \\clbrdrb\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb \\cellx9854\\clvmrg\\clvertalc\\clbrdrt\\brdrs\\brdrw10 \\clbrdrl\\brdrs\\brdrw10\n" +
    "\\clbrdrb\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb \\cellx10988\\clvmrg\\clvertalc\\clbrdrt \\brdrs\\brdrw10 \\clbrdrl\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb \\cellx12122\\clvmgf\\clvertalc\\clbrdrl\\brdrs\\brdrw10\n" +
    "\\clbrdrr\\brdrs\\brdrw30 \\cltxlrtb \\cellx15168 \\pard \\widctlpar\\intbl\\adjustright {\\cell \\cell }\\pard \\qc\\widctlpar\\intbl\\adjustright {\\fs16 Flurst\\'fccksnummer\\cell }\n" +
    "\\pard \\widctlpar\\intbl\\adjustright {\\cell \\cell \\cell \\cell }\\pard \\qc\\widctlpar\\intbl\\adjustright {\\cell \\cell }\n" +
    "\\pard \\widctlpar\\intbl\\adjustright {\\fs14 (ggf. Angaben zur Satzart C, D, E, F, N, P, U,  sowie Angaben zur Bodensch\\'e4tzung)}{\\cell }\\pard \\widctlpar\\intbl\\adjustright {\\row }\n" +
    "\\trowd \\trgaph70\\trleft-70\\trkeep\\trpaddft3\\trpaddt27\\trpaddfl3\\trpaddl27\\trpaddfb3\\trpaddb27\\trpaddfr3\\trpaddr27\\trhdr\\trbrdrt\\brdrs\\brdrw10 \\trbrdrl\\brdrs\\brdrw10 \\trbrdrb\\brdrs\\brdrw10 \\trbrdrr\\brdrs\\brdrw10 \\trbrdrh\\brdrs\\brdrw10 \\trbrdrv\\brdrs\\brdrw10 \\clvmrg\\clvertalt\\clbrdrt\\brdrs\\brdrw10\n" +
    "\\clbrdrl\\brdrs\\brdrw30 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb \\cellx497\\clvertalb\\clbrdrl\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb \\cellx2198 \\clvertalb\\clbrdrl\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10\n" +
    "\\cltxlrtb \\cellx3049\\clvertalb\\clbrdrl\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb \\cellx3900\\clvmrg\\clvertalb\\clbrdrl\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb \\cellx5034\\clvertalb\\clbrdrl \\brdrs\\brdrw10\n" +
    "\\cltxlrtb \\cellx7586\\clvertalb\\clbrdrl\\brdrdash\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb \\cellx8720\\clvmrg\\clvertalb\\clbrdrt\\brdrs\\brdrw10 \\clbrdrl\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10\n" +
    "\\cltxlrtb \\cellx9854\\clvmrg\\clvertalb\\clbrdrt \\brdrs\\brdrw10 \\clbrdrl\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb \\cellx10988\\clvmrg\\clvertalb\\clbrdrl\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10\n" +
    "\\cltxlrtb \\cellx12122\\clvmrg\\clvertalb\\clbrdrl\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw30 \\cltxlrtb \\cellx15168 \\pard \\qc\\widctlpar\\intbl\\adjustright {\\cell } \\pard \\qc\\widctlpar\\intbl\\adjustright\n" +
    "{\\fs16 Gem.-Schl\\'fcssel - Flur\\cell vorl\\'e4ufig\\cell endg\\'fcltig\\cell \\cell Str.-Name, Hausnr.\\cell Str.-Schl\\'fcssel\\cell \\cell \\cell }{\\cell }\n" +
    "\\pard \\widctlpar\\intbl\\adjustright {\\fs16 \\cell }\\pard \\widctlpar\\intbl\\adjustright {\\row }\n" +
    "\\trowd \\trgaph70\\trleft-70\\trkeep\\trpaddft1\\trpaddt7\\trpaddfl3\\trpaddl27\\trpaddfb1\\trpaddb7\\trpaddfr3\\trpaddr27\\trhdr\\trbrdrt\\brdrs\\brdrw10 \\trbrdrl\\brdrs\\brdrw10 \\trbrdrb\\brdrs\\brdrw10 \\trbrdrr\\brdrs\\brdrw10 \\trbrdrh\\brdrs\\brdrw10 \\trbrdrv\\brdrs\\brdrw10 \n" +
    "\\clvertalc\\clbrdrt\\brdrs\\brdrw30 \\clbrdrl\\brdrs\\brdrw30\\clbrdrb\\brdrdb\\brdrw10\\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb \\cellx497\n" +
    "\\clvertalc\\clbrdrt\\brdrs\\brdrw30 \\clbrdrl\\brdrs\\brdrw10\\clbrdrb\\brdrdb\\brdrw10\\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb \\cellx2198\n" +
    "\\clvertalc\\clbrdrt\\brdrs\\brdrw30 \\clbrdrl\\brdrs\\brdrw10\\clbrdrb\\brdrdb\\brdrw10\\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb \\cellx3049\n" +
    "\\clvertalc\\clbrdrt\\brdrs\\brdrw30 \\clbrdrl\\brdrs\\brdrw10\\clbrdrb\\brdrdb\\brdrw10\\cltxlrtb \\cellx3900\n" +
    "\\clvertalc\\clbrdrt\\brdrs\\brdrw30 \\clbrdrl\\brdrs\\brdrw10\\clbrdrb\\brdrdb\\brdrw10\\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb \\cellx5034\n" +
    "\\clvertalc\\clbrdrt\\brdrs\\brdrw30 \\clbrdrl\\brdrs\\brdrw10\\clbrdrb\\brdrdb\\brdrw10\\cltxlrtb\\cellx7586\n" +
    "\\clvertalc\\clbrdrt\\brdrs\\brdrw30 \\clbrdrl\\brdrdash\\brdrw10\\clbrdrb\\brdrdb\\brdrw10\\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb \\cellx8720\n" +
    "\\clvertalc\\clbrdrt\\brdrs\\brdrw30 \\clbrdrl\\brdrs\\brdrw10\\clbrdrb\\brdrdb\\brdrw10\\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb\\cellx9854\n" +
    "\\clvertalc\\clbrdrt\\brdrs\\brdrw30 \\clbrdrl\\brdrs\\brdrw10\\clbrdrb\\brdrdb\\brdrw10\\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb \\cellx10988\n" +
    "\\clvertalc\\clbrdrt\\brdrs\\brdrw30 \\clbrdrl\\brdrs\\brdrw10\\clbrdrb\\brdrdb\\brdrw10\\cltxlrtb \\cellx12122\n" +
    "\\clvertalc\\clbrdrt\\brdrs\\brdrw30 \\clbrdrl\\brdrs\\brdrw10\\clbrdrb\\brdrdb\\brdrw10\\clbrdrr\\brdrs\\brdrw30\\cltxlrtb \\cellx15168\n" +
    "\\pard \\qc\\widctlpar\\intbl\\adjustright {14\\cell 15\\cell 16\\cell 17\\cell 18\\cell 19\\cell 20\\cell 21\\cell 22\\cell 23\\cell 24\\cell } \\pard \\widctlpar\\intbl\\adjustright {\\row }";

    // row definition for the data rows of table 3
    private final static String TABLE3_2_HEADER = 
    "\\trowd \\trgaph70\\trrh400\\trleft-70\\trkeep\\trbrdrt\\brdrs\\brdrw10 \\trbrdrl\\brdrs\\brdrw10 \\trbrdrb \\brdrs\\brdrw10 \\trbrdrr\\brdrs\\brdrw10 \\trbrdrh\\brdrs\\brdrw10 \\trbrdrv\\brdrs\\brdrw10 \\clvertalc\\clbrdrt\\brdrs\\brdrw20 \\clbrdrl\\brdrs\\brdrw30\n" +
    "\\clbrdrb\\brdrs\\brdrw20 \\clbrdrr\\brdrs\\brdrw20 \\cltxlrtb \\cellx497\\clvertalc\\clbrdrt\\brdrs\\brdrw20 \\clbrdrl \\brdrs\\brdrw20 \\clbrdrb\\brdrs\\brdrw20 \\clbrdrr\\brdrs\\brdrw20 \\cltxlrtb \\cellx2198\\clvertalc\\clbrdrt\\brdrs\\brdrw20 \\clbrdrl\\brdrs\\brdrw20\n" +
    "\\clbrdrb\\brdrs\\brdrw20 \\clbrdrr\\brdrs\\brdrw20 \\cltxlrtb \\cellx3049\\clvertalc\\clbrdrt\\brdrs\\brdrw20 \\clbrdrl \\brdrs\\brdrw20 \\clbrdrb\\brdrs\\brdrw20 \\clbrdrr\\brdrs\\brdrw20 \\clcbpat8\\clshdng1000\\cltxlrtb \\cellx3900\\clvertalc\\clbrdrt\\brdrs\\brdrw20\n" +
    "\\clbrdrl\\brdrs\\brdrw20 \\clbrdrb\\brdrs\\brdrw20 \\clbrdrr\\brdrs\\brdrw20 \\cltxlrtb \\cellx5034\\clvertalc\\clbrdrt \\brdrs\\brdrw20 \\clbrdrl\\brdrs\\brdrw20 \\clbrdrb\\brdrs\\brdrw20 \\clbrdrr\\brdrdash\\brdrw10 \\cltxlrtb \\cellx7586\\clvertalc\\clbrdrt\\brdrs\\brdrw20\n" +
    "\\clbrdrb\\brdrs\\brdrw20 \\clbrdrr\\brdrs\\brdrw20 \\cltxlrtb \\cellx8720\\clvertalc\\clbrdrt\\brdrs\\brdrw20 \\clbrdrl \\brdrs\\brdrw20 \\clbrdrb\\brdrs\\brdrw20 \\clbrdrr\\brdrs\\brdrw20 \\cltxlrtb \\cellx9854\\clvertalc\\clbrdrt\\brdrs\\brdrw20 \\clbrdrl\\brdrs\\brdrw20\n" +
    "\\clbrdrb\\brdrs\\brdrw20 \\clbrdrr\\brdrs\\brdrw20 \\cltxlrtb \\cellx10988\\clvertalc\\clbrdrt\\brdrs\\brdrw20 \\clbrdrl \\brdrs\\brdrw20 \\clbrdrb\\brdrs\\brdrw20 \\clbrdrr\\brdrs\\brdrw20 \\clcbpat8\\clshdng1000\\cltxlrtb \\cellx12122\\clvertalc\\clbrdrt\\brdrs\\brdrw20\n" +
    "\\clbrdrl\\brdrs\\brdrw20 \\clbrdrb\\brdrs\\brdrw20 \\clbrdrr\\brdrs\\brdrw30 \\cltxlrtb \\cellx15168";

    // row definition with a thick bottom border for the last data row of table 3
    private final static String TABLE3_3_HEADER = 
    "\\trowd \\trgaph70\\trrh400\\trleft-70\\trkeep\\trbrdrt\\brdrs\\brdrw10 \\trbrdrl\\brdrs\\brdrw10 \\trbrdrb\\brdrs\\brdrw10 \\trbrdrr\\brdrs\\brdrw10 \\trbrdrh\\brdrs\\brdrw10 \\trbrdrv\\brdrs\\brdrw10 \\clvertalc\\clbrdrt \\brdrs\\brdrw20 \\clbrdrl\\brdrs\\brdrw30\n" +
    "\\clbrdrb\\brdrs\\brdrw30 \\clbrdrr\\brdrs\\brdrw20 \\cltxlrtb \\cellx497\\clvertalc\\clbrdrt\\brdrs\\brdrw20 \\clbrdrl\\brdrs\\brdrw20 \\clbrdrb\\brdrs\\brdrw30 \\clbrdrr\\brdrs\\brdrw20 \\cltxlrtb \\cellx2198\\clvertalc\\clbrdrt \\brdrs\\brdrw20\n" +
    "\\clbrdrl\\brdrs\\brdrw20 \\clbrdrb\\brdrs\\brdrw30 \\clbrdrr\\brdrs\\brdrw20 \\cltxlrtb \\cellx3049\\clvertalc\\clbrdrt\\brdrs\\brdrw20 \\clbrdrl\\brdrs\\brdrw20 \\clbrdrb\\brdrs\\brdrw30 \\clbrdrr\\brdrs\\brdrw20\n" +
    "\\clcbpat8\\clshdng1000\\cltxlrtb \\cellx3900 \\clvertalc\\clbrdrt\\brdrs\\brdrw20 \\clbrdrl\\brdrs\\brdrw20 \\clbrdrb\\brdrs\\brdrw30 \\clbrdrr\\brdrs\\brdrw20 \\cltxlrtb \\cellx5034\\clvertalc\\clbrdrt\\brdrs\\brdrw20 \\clbrdrl\\brdrs\\brdrw20\n" +
    "\\clbrdrb\\brdrs\\brdrw30 \\clbrdrr\\brdrdash\\brdrw10 \\cltxlrtb \\cellx7586 \\clvertalc\\clbrdrt\\brdrs\\brdrw20 \\clbrdrb\\brdrs\\brdrw30 \\clbrdrr\\brdrs\\brdrw20 \\cltxlrtb \\cellx8720\\clvertalc\\clbrdrt\\brdrs\\brdrw20 \\clbrdrl\\brdrs\\brdrw20\n" +
    "\\clbrdrb\\brdrs\\brdrw30 \\clbrdrr\\brdrs\\brdrw20 \\cltxlrtb \\cellx9854\\clvertalc\\clbrdrt\\brdrs\\brdrw20 \\clbrdrl\\brdrs\\brdrw20 \\clbrdrb\\brdrs\\brdrw30 \\clbrdrr\\brdrs\\brdrw20 \\cltxlrtb \\cellx10988\\clvertalc\\clbrdrt\\brdrs\\brdrw20\n" +
    "\\clbrdrl\\brdrs\\brdrw20 \\clbrdrb\\brdrs\\brdrw30 \\clbrdrr\\brdrs\\brdrw20 \\clcbpat8\\clshdng1000\\cltxlrtb \\cellx12122\\clvertalc\\clbrdrt \\brdrs\\brdrw20 \\clbrdrl\\brdrs\\brdrw20 \\clbrdrb\\brdrs\\brdrw30 \\clbrdrr\\brdrs\\brdrw30 \\cltxlrtb \\cellx15168";

  /**
   * Non-table paragraph that ends table 3. It has to follow the last \row and come before the
   * closing brace of the document, or the final row would run into whatever comes next.
   */
  private final static String TABLE3_END = 
    "\\pard \\widctlpar\\adjustright {\\par }";

  /**
   * Closes the outermost group opened by {\rtf1 at the start of the prolog. It must be the last
   * thing written, because a reader stops at the brace that matches the opening one.
   */
  private final static String END_OF_FILE = 
    "}";

  /**
   * A single blank used as cell content where a value is absent. The write methods use the same
   * literal inline.
   */
  private final static String SPACE = 
    " ";

  /**
   * Ends a table cell. The trailing blank ends the control word, so cell text that follows is not
   * read as part of it.
   */
  private final static String CELL = "\\cell "; 

  /**
   * Hands the output file and the database to FortfuehrungWriter. Nothing is written until write()
   * is called.
   */
  public FortfuehrungBrbWriter( File datei, DataBase database )
  {
    super( datei, database );
  }


    /**
     * Schreibt je Gemarkung und Flur einen Fortführungsbeleg im RTF-Format.
     */
    @Override
    public void write() throws IFileOutputException {
        int max = 0;

        // The progress range is first sized by the parcel count. It is replaced for each pair
        // further down, once the list of Stammstücke for that pair is known.
        super.setEndValue(FLST.size());
        // In this method setProgressBreak always follows setEndValue. Keep that order whenever the
        // range changes, because the loops below test c against getProgressBreak().
        super.setProgressBreak();

        // Holds a fresh writer for every Gemarkung/Flur pair, and that writer is closed at the end
        // of the pair's pass. It is declared before the try so each pass can reassign it.
        PrintWriter outputStream = null;
        int anzahlBriefe = 0;
        
        // Everything from naming the file to closing it runs inside one try. An IOException at any
        // point therefore ends the whole run, including the pairs not yet written.
        try {
            // Arbeitsvariablen
            String ausgabeName = outFile.getAbsolutePath();
            // g and f hold the pair written last. Starting both at -1 lets the first search accept
            // any parcel, provided real Gemarkung and Flur numbers are not negative. k counts
            // finished documents and is advanced only at the bottom of the loop body.
            int g = -1, f = -1, k = 0;

            // Runs once per Flur reported by countFluren(). Each pass finds the next pair, writes
            // one complete document into its own file, closes it and then increments k.
            for (k = 0; k < db.FLST.countFluren();) {
                // nächste Gemarkung/Flur suchen
                for (Enumeration enumer = db.FLST.elements(); enumer
                        .hasMoreElements();) {
                    // The cast relies on FLST enumerating only Flurstueck objects.
                    Flurstueck nstk = (Flurstueck) enumer.nextElement();
                    // Reads as "gemarkung > g, or the same Gemarkung with flur > f", because &&
                    // binds tighter than ||. The search takes the first parcel, in enumeration
                    // order, whose pair sorts after the current one. Pairs therefore come out
                    // ascending and without gaps only when FLST enumerates parcels sorted by
                    // Gemarkung and then Flur. Example: after (1234, 2), the parcels (1234, 2),
                    // (1234, 3), (1235, 1) yield (1234, 3).
                    if (nstk.getGemarkung() > g
                            || nstk.getGemarkung() == g
                            && nstk.getFlur() > f) {
                        // The pair found here becomes the current one. The file name, the header
                        // block and getStammstueckeFrom all use it for the rest of this pass.
                        g = nstk.getGemarkung();
                        f = nstk.getFlur();
                        // Stops at the first match. Without the break the scan would keep moving
                        // on to later pairs, and the pairs in between would be skipped.
                        break;
                    }
                }
                // With a single Flur the configured output file is used as it is. Otherwise
                // ".<g>-<f>" is inserted before the last dot of the path: "beleg.rtf" with g=1234
                // becomes "beleg.1234-<f formatted by IFormat.i03>.rtf". A file name without a dot
                // gets it appended at its end.
                if (db.FLST.countFluren() <= 1)
                    outputStream = createWriter();
                else {
                    // Built fresh from the absolute path captured before the loop, so each pair's
                    // name starts from the configured path and not from the previous pair's name.
                    StringBuffer dateiName = new StringBuffer(ausgabeName);
                    // Position of the last dot in the whole path. The next test decides whether
                    // that dot really belongs to the file name.
                    int pos = ausgabeName.lastIndexOf(".");
                    // A dot at or before the last path separator belongs to a directory, not to
                    // the file name. In that case the suffix goes at the end, just as when no dot
                    // exists and lastIndexOf returns -1, since -1 is never greater than the
                    // separator index. Example: /data/v1.2/beleg becomes
                    // /data/v1.2/beleg.1234-..., and the directory v1.2 is left intact.
                    if (pos <= ausgabeName.lastIndexOf(File.separatorChar))
                        pos = ausgabeName.length();
                    // Opens a separate file for each pair through createWriter(File). The
                    // single-Flur branch above calls createWriter() without arguments and writes
                    // to the configured file instead.
                    outputStream = createWriter(new File(dateiName.insert(
                            pos, "." + g + "-"
                            + IFormat.i03.format(f)).toString()));
                }

                // Stammstücke der Gemarkung/Flur holen
                Vector stammStueckeList = db.FLST.getStammstueckeFrom(g, f);
                // c counts every element of stammStueckeList across all three table passes,
                // whether it qualifies or not. It therefore runs from 0 to three times the list
                // size minus one, which matches the end value set just below. Example: 4
                // Stammstücke give an end value of 12 and c values from 0 to 11.
                int c = 0;
                // The label numbers the documents from 1 by adding 1 to k. Progress for this
                // document then restarts under the new end value.
                super.setLabelText("Fortführungsbeleg(" + (k + 1) + ") erstellen...");
                super.setEndValue(stammStueckeList.size() * 3);
                super.setProgressBreak();

                // Counts the qualifying Stammstücke of table 1. The count numbers each row, and
                // comparing it with the list size decides when the row definition with the heavy
                // bottom edge is printed.
                int zusatzCount = 0;

                /* Dokumentkopf schreiben. */
                outputStream.println("{\\rtf1\\ansi\\ansicpg1252\\uc1 \\deff0\\deflang1033\\deflangfe1031{\\fonttbl\n"
                        + "{\\f0\\fswiss\\fcharset0\\fprq2 Arial;}\n"
                        + "{\\f2\\fswiss\\fcharset0\\fprq2 Arial;}\n"
                        + "{\\f16\\fswiss\\fcharset238\\fprq2 Arial CE;}\n"
                        + "{\\f17\\fswiss\\fcharset204\\fprq2 Arial;}\n"
                        + "{\\f19\\fswiss\\fcharset161\\fprq2 Arial Greek;}\n"
                        + "{\\f20\\fswiss\\fcharset162\\fprq2 Arial Tur;}\n"
                        + "{\\f21\\fswiss\\fcharset186\\fprq2 Arial Baltic;}}\n"
                        + "{\\colortbl;\n"
                        + "\\red0\\green0\\blue0;\\red230\\green230\\blue230;\\red0\\green255\\blue255;\\red0\\green255\\blue0;\\red255\\green0\\blue255;\\red255\\green0\\blue0;\\red255\\green255\\blue0;\\red255\\green255\\blue255;\\red0\\green0\\blue128;\\red0\\green128\\blue128;\n"
                        + "\\red0\\green128\\blue0;\\red128\\green0\\blue128;\\red128\\green0\\blue0;\\red128\\green128\\blue0;\\red128\\green128\\blue128;\\red192\\green192\\blue192;}\n"
                        + "{\\stylesheet{\\widctlpar\\adjustright \\fs20\\lang1031\\cgrid \\snext0 Normal;}\n"
                        + "{\\s1\\qc\\keepn\\widctlpar\\adjustright \\b\\fs32\\lang1031\\cgrid \\sbasedon0 \\snext0 heading 1;}\n"
                        + "{\\s2\\sb240\\sa240\\keepn\\widctlpar\\adjustright \\fs32\\lang1031\\cgrid \\sbasedon0 \\snext0 heading 2;}\n"
                        + "{\\s3\\keepn\\widctlpar\\adjustright \\b\\fs28\\lang1031\\cgrid \\sbasedon0 \\snext0 heading 3;}\n"
                        + "{\\s4\\qc\\keepn\\widctlpar\\adjustright \\lang1031\\cgrid \\sbasedon0 \\snext0 heading 4;}\n"
                        + "{\\s5\\sl360\\slmult1\\keepn\\widctlpar\\adjustright \\lang1031\\cgrid \\sbasedon0 \\snext0 heading 5;}{\\*\\cs10 \\additive Default Paragraph Font;}\n"
                        + "{\\s15\\widctlpar\\tqc\\tx4536\\tqr\\tx9072\\adjustright \\fs20\\lang1031\\cgrid \\sbasedon0 \\snext15 header;}\n"
                        + "{\\s16\\widctlpar\\tqc\\tx4536\\tqr\\tx9072\\adjustright \\fs20\\lang1031\\cgrid \\sbasedon0 \\snext16 footer;}\n"
                        + "{\\s17\\widctlpar\\adjustright \\lang1031\\cgrid \\sbasedon0 \\snext17 Body Text;}{\\*\\cs18 \\additive \\sbasedon10 page number;}}\n"
                        + "{\\info {\\title Fortf\\'fchrungsbeleg}{\\author Erika Beispiel}{\\operator Erika Beispiel}{\\creatim\\yr1999\\mo11\\dy13\\hr16\\min59}{\\revtim\\yr1999\\mo11\\dy14\\hr13\\min41}{\\printim\\yr1999\\mo11\\dy14\\hr13\\min6}{\\version11}{\\edmins0}{\\nofpages2}\n"
                        + "{\\nofwords289}{\\nofchars1648}{\\*\\company Erika Beispiel}{\\nofcharsws0}{\\vern89}}\\paperw11907\\paperh16840\\margl1418\\margr1021\\margt624\\margb964 \\deftab708\\widowctrl\\ftnbj\\aenddoc\\hyphhotz425\\hyphcaps0\\formshade\\viewkind1\\pgbrdrhead\\pgbrdrfoot \\fet0\n"
                        + "\\sectd \\psz9\\linex0\\headery709\\footery709\\colsx709\\endnhere\\pgbrdropt32\\sectdefaultcl \n"
                        + "{\\header \\pard\\plain \\s15\\qr\\widctlpar\\tqc\\tx4536\\tqr\\tx9072\\adjustright \\fs20\\lang1031\\cgrid {Seite: }{\\field{\\*\\fldinst {\\cs18  PAGE }}{\\fldrslt {\\cs18\\lang1024 2}}}{\n"
                        + "\\cgrid0 \\tab - }{\\field{\\*\\fldinst {\\cgrid0  PAGE }}{\\fldrslt {\\lang1024\\cgrid0 2}}}{\\cgrid0  -}{____ \\par }}\n"
                        + "{\\footer \\pard\\plain \\widctlpar\\adjustright \\fs20\\lang1031\\cgrid {MI, VALK-Richtlinien, 01/2009\n"
                        + "\\par }\\pard\\plain \\s16\\widctlpar\\tqc\\tx4536\\tqr\\tx9072\\adjustright \\fs20\\lang1031\\cgrid {\n"
                        + "\\par }}{\\*\\pnseclvl1\\pnucrm\\pnstart1\\pnindent720\\pnhang{\\pntxta .}}{\\*\\pnseclvl2\\pnucltr\\pnstart1\\pnindent720\\pnhang{\\pntxta .}}{\\*\\pnseclvl3\\pndec\\pnstart1\\pnindent720\\pnhang{\\pntxta .}}{\\*\\pnseclvl4\\pnlcltr\\pnstart1\\pnindent720\\pnhang{\\pntxta )}}\n"
                        + "{\\*\\pnseclvl5\\pndec\\pnstart1\\pnindent720\\pnhang{\\pntxtb (}{\\pntxta )}}{\\*\\pnseclvl6\\pnlcltr\\pnstart1\\pnindent720\\pnhang{\\pntxtb (}{\\pntxta )}}{\\*\\pnseclvl7\\pnlcrm\\pnstart1\\pnindent720\\pnhang{\\pntxtb (}{\\pntxta )}}{\\*\\pnseclvl8\n"
                        + "\\pnlcltr\\pnstart1\\pnindent720\\pnhang{\\pntxtb (}{\\pntxta )}}{\\*\\pnseclvl9\\pnlcrm\\pnstart1\\pnindent720\\pnhang{\\pntxtb (}{\\pntxta )}}");
                
                // Written right after the prolog and before any table, so the header block, with
                // its own row definitions and gray fields, opens the first page.
                writeBelegHeader(outputStream, g, f);

                // Erste Tabelle
                outputStream.println("\\trowd \\trgaph70\\trleft-70\\trkeep\\trhdr\\trbrdrt\\brdrs\\brdrw30 \\trbrdrl\\brdrs\\brdrw30 \\trbrdrb\\brdrs\\brdrw30 \\trbrdrr\\brdrs\\brdrw30 \n"
                        + "\\clvertalc\\clbrdrt\\brdrs\\brdrw30 \\clbrdrl\\brdrs\\brdrw30 \\clbrdrr\\brdrs\\brdrw30 \\cltxlrtb \\cellx9498\\pard\\plain \\s3\\sb120\\sa120\\keepn\\widctlpar\\intbl\\outlinelevel2\\adjustright \\b\\fs24\\lang1031\\cgrid {zus\\'e4tzliche Angaben zum Fortf\\'fchrungsfall\\cell \n"
                        + "}\\pard\\plain \\widctlpar\\intbl\\adjustright \\fs18\\lang1031\\cgrid {\\fs24 \\row }\n"
                        + "\\trowd \\trgaph70\\trleft-70\\trhdr\\trbrdrt\\brdrs\\brdrw30 \\trbrdrl\\brdrs\\brdrw30 \\trbrdrb\\brdrs\\brdrw30 \\trbrdrr\\brdrs\\brdrw30 \\clvertalc\\clbrdrt\\brdrs\\brdrw10 \\clbrdrl\n"
                        + "\\brdrs\\brdrw30 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb \\cellx851\\clvertalc\\clbrdrt\\brdrs\\brdrw10 \\clbrdrl\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb \\cellx2835\\clvertalc\\clbrdrt\\brdrs\\brdrw10 \\clbrdrl\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw30 \\cltxlrtb \\cellx9498\n"
                        + "\\pard \\qc\\widctlpar\\intbl\\adjustright {zu\\line lfd. Nr.\\cell }\\pard\\plain \\s4\\qc\\keepn\\widctlpar\\intbl\\outlinelevel3\\adjustright \\lang1031\\cgrid {\\fs18 zu Fortf\\'fchr.-Nr.\\cell }\\pard\\plain \\qc\\widctlpar\\intbl\\adjustright \\fs18\\lang1031\\cgrid {\n"
                        + "Sonstige Angaben (Erl\\'e4uterungen sowie weitere Angaben zu Spalte 24)\\cell }\\pard \\widctlpar\\intbl\\adjustright {\\fs24 \\row }");

                // Row definition for the data rows of table 1. It has three cells ending at 851,
                // 2835 and 9498 twips (1.5, 5 and about 16.75 cm at 567 twips per cm), thin
                // 10-twip bottom edges and a shaded middle cell. Every row writeZusatz prints uses
                // this definition until another \trowd appears.
                outputStream.println("\\trowd \\trgaph70\\trleft-70\\trbrdrt\\brdrs\\brdrw30 \\trbrdrl\\brdrs\\brdrw30 \\trbrdrb\\brdrs\\brdrw30 \\trbrdrr\\brdrs\\brdrw30 \\clvertalc \\clbrdrt\\brdrs\\brdrw10 \\clbrdrl\\brdrs\\brdrw30 \\clbrdrb\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10\n"
                        + "\\cltxlrtb \\cellx851\\clvertalc\\clbrdrt\\brdrs\\brdrw10 \\clbrdrl\\brdrs\\brdrw10 \\clbrdrb\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\clcbpat8\\clshdng1000\\cltxlrtb \\cellx2835\n"
                        + "\\clvertalc\\clbrdrt\\brdrs\\brdrw10 \\clbrdrl\\brdrs\\brdrw10 \\clbrdrb\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw30 \\cltxlrtb \\cellx9498");

                // Angaben zum Fortführungsfall
                for (Enumeration enumer = stammStueckeList.elements(); enumer
                        .hasMoreElements();) {
                    // Same cast as in the pair search. The list comes from getStammstueckeFrom for
                    // the current pair.
                    Flurstueck stamm = (Flurstueck) enumer.nextElement();
                    // Zusätzliche Angaben zum Fortführungsfall
                    if (stamm.isFortfuehrung() && stamm.isStammstueck()) {
                        // Only entries that are both Stammstück and Fortführung get a row. The
                        // other two tables use the same test, so the numbers agree across tables.
                        zusatzCount++;
                        // zusatzCount reaches the list size only on the last element, and only if
                        // every element before it also qualified. In that case a row definition
                        // with 30-twip bottom borders replaces the thin one, so the table's final
                        // row closes with a heavy line. In every other case the last row keeps the
                        // thin bottom edge.
                        if (zusatzCount == stammStueckeList.size())
                            outputStream.println("\\trowd \\trgaph70\\trleft-70\\trbrdrt\\brdrs\\brdrw30 \\trbrdrl\\brdrs\\brdrw30 \\trbrdrb\\brdrs\\brdrw30 \\trbrdrr \\brdrs\\brdrw30 \\clvertalc\\clbrdrt\\brdrs\\brdrw10 \\clbrdrl\\brdrs\\brdrw30 \\clbrdrb\\brdrs\\brdrw30 \\clbrdrr\\brdrs\\brdrw10\n"
                                    + "\\cltxlrtb \\cellx851\\clvertalc\\clbrdrt\\brdrs\\brdrw10 \\clbrdrl\\brdrs\\brdrw10 \\clbrdrb\\brdrs\\brdrw30 \\clbrdrr\\brdrs\\brdrw10 \\clcbpat8\\clshdng1000\\cltxlrtb \\cellx2835\\clvertalc\\clbrdrt\\brdrs\\brdrw10 \\clbrdrl\\brdrs\\brdrw10\n"
                                    + "\\clbrdrb\\brdrs\\brdrw30 \\clbrdrr\\brdrs\\brdrw30 \\cltxlrtb \\cellx9498");
                        // A Stammstück without Teilstücke gets a single note of the form Fl=
                        // followed by the text getBerechnungsArtAsBelegString() gives for its
                        // computation type.
                        if (db.FLST.countTeilstuecke(stamm) == 0)
                            writeZusatz(outputStream, zusatzCount, "Fl="
                                    + stamm.getBerechnungsArtAsBelegString());
                        else {
                            // Teile: jede Berechnungsart einzeln übergeben
                            StringBuffer arten = new StringBuffer();
                            // The Stammstück's Teilstücke. The scans below walk this Vector in its
                            // own order, once for each computation type, so the resulting ranges
                            // assume the parts are listed in ascending part order.
                            Vector tmpTeile = FLST.getTeilstueckeFrom(stamm);

                            // Groups the Teilstücke by computation type, counting from 16 down to
                            // 0, so higher type numbers come first in the note. A type outside 0
                            // to 16 is never listed. For each type, the matching part numbers are
                            // written as single entries separated by commas and as dash ranges for
                            // runs of consecutive parts.
                            for (int berechnungsArt = 16; berechnungsArt >= 0; berechnungsArt--) {
                                // State for one type. tmpArten collects the text, currentTeil is
                                // the part that opened the current run, lastTeil is the last
                                // matching part seen, and schreiben records whether any part had
                                // this type at all.
                                StringBuffer tmpArten = new StringBuffer();
                                Flurstueck currentTeil = null;
                                Flurstueck lastTeil = null;
                                boolean schreiben = false;
                                for (Enumeration tmpEnumer = tmpTeile.elements(); tmpEnumer
                                        .hasMoreElements();) {
                                    Flurstueck tmpTeil = (Flurstueck) tmpEnumer
                                            .nextElement();
                                    // Only parts of the current type add text. A part of another
                                    // type can only close a run that is still open.
                                    if (tmpTeil.getBerechnungsArt() == berechnungsArt) {
                                        schreiben = true;
                                        // Opening a run: the part's text is appended, preceded by
                                        // a comma when earlier text exists.
                                        if (currentTeil == null) {
                                            tmpArten.append((tmpArten.length() > 0 ? "," : "")
                                                    + tmpTeil.getTeilAsString());
                                            currentTeil = tmpTeil;
                                        } else if (tmpTeil.getTeil()
                                                - lastTeil.getTeil() > 1) {
                                            // A gap of more than one from the previous matching
                                            // part puts this part after a comma. currentTeil keeps
                                            // pointing at the part that opened the earlier run.
                                            tmpArten.append(","
                                                    + tmpTeil.getTeilAsString());
                                        } else {
                                            // For a consecutive part, nothing is written while the
                                            // run continues. Only when this part is the last
                                            // element of the whole Vector is the run closed here:
                                            // with a dash when it is more than one step from
                                            // currentTeil, or with a comma when the run has just
                                            // two parts. Example, where tN is getTeilAsString() of
                                            // part N: parts 1, 2, 3 of one type give t1-t3, and
                                            // parts 1, 2 give t1,t2.
                                            if (!tmpEnumer.hasMoreElements()
                                                    && tmpTeil != currentTeil)
                                                tmpArten.append((tmpTeil
                                                        .getTeil()
                                                        - currentTeil.getTeil() > 1 ? "-"
                                                        : ",")
                                                        + tmpTeil
                                                                .getTeilAsString());
                                        }
                                        // Remembered so that the next matching part can test for a
                                        // gap, and a later non-matching part can close the run
                                        // with this part.
                                        lastTeil = tmpTeil;
                                    } else {
                                        // A part of another type closes an open run of two or more
                                        // parts by appending a dash and the last matching part. It
                                        // then clears currentTeil, so the next matching part opens
                                        // a new run after a comma. Example: parts 1, 2, 3 of type
                                        // A followed by part 4 of type B give t1-t3 for A. In the
                                        // pass for B, part 4 opens its own run and gives t4.
                                        if (lastTeil != null && currentTeil != null
                                                && lastTeil != currentTeil) {
                                            tmpArten.append("-"
                                                    + lastTeil.getTeilAsString());
                                            currentTeil = null;
                                        }
                                    }
                                }
                                // Only types that actually occurred get an entry. Each entry reads
                                // Fl=, the type text, a colon, the parts and a semicolon with a
                                // blank, and all entries are joined into one note.
                                if (schreiben)
                                    arten
                                            .append("Fl="
                                                    + Flurstueck
                                                            .getBerechnungsArtAsBelegString(berechnungsArt)
                                                    + ":" + tmpArten.toString()
                                                    + "; ");
                            }
                            // The notes for all types go into a single row, numbered with
                            // zusatzCount.
                            writeZusatz(outputStream, zusatzCount, arten.toString());
                        }

                        /* Drucke den Fortschritt */
                        if ((c % super.getProgressBreak()) == 0)
                            super.setProgress(c);
                    }
                    // Advanced for every element, qualifying or not, so the progress count stays
                    // in step with the list.
                    c++;
                }
                // With no qualifying Stammstück, one unnumbered empty row is written so the table
                // still has a data row under its header rows.
                if (zusatzCount == 0)
                    writeZusatz(outputStream, 0, "");

                // Tabelle1
                outputStream
                        .println("\\pard\\widctlpar\\adjustright{\\fs18\\sect}\\sectd\\psz9\\sbknone\\linex0\\headery709\\footery709\\colsx709\\endnhere\\pgbrdropt32\\sectdefaultcl\n"
                                + "\\pard\\plain\\widctlpar\\adjustright\\fs18\\lang1031\\cgrid {\\fs18\\sect}\\sectd\\psz9\\sbknone\\linex0\\headery709\\footery709\\cols2\\colsx709\\endnhere\\pgbrdropt32\\sectdefaultcl\n"
                                + "\\pard\\plain\\widctlpar\\tx1134\\adjustright\\fs18\\lang1031\\cgrid\n"
                                + "{Zeilenart A:\\tab Flurst\\'fcck (alt)\\line Zeilenart B:\\tab Flurst\\'fcck (neu)\\line Zeilenart C:\\tab Gemeinde, Finanzamt\\line Zeilenart D:\\tab Flurkarte\\line Zeilenart E:\\tab Flurst\\'fcckskoordinate\n"
                                + "\\line Zeilenart F:\\tab Hinweise zum Flurst\\'fcck \\par } \\pard\\plain \\s15\\widctlpar\\tx1134\\adjustright \\fs18\\lang1031\\cgrid {\\column Zeilenart G:\\tab Lagebezeichnung (verschl\\'fcsselt)\n"
                                + "\\line Zeilenart H:\\tab Lagebezeichnung (unverschl\\'fcsselt) \\line Zeilenart K:\\tab tats\\'e4chliche Nutzung und Fl\\'e4che\\line Zeilenart M:\\tab Klassifizierung und Fl\\'e4che\n"
                                + "\\line Zeilenart N:\\tab zus\\'e4tzl. Angaben \\line Zeilenart P:\\tab Anliegervermerk \\line Zeilenart U:\\tab Ausf\\'fchrende Stelle\\line\\sect }");

                // Tabelle2 Vorbereitungen schreiben
                outputStream
                        .println("\\sectd\\lndscpsxn\\pgwsxn16840\\pghsxn11907\\marglsxn624\\margrsxn964\\margtsxn1021\\margbsxn1418\\psz9\\linex0\\headery709\\footery709\\colsx709\\endnhere\\pgbrdropt32\\sectdefaultcl");
                int hastableheader = 0;
                // Tabellenheader
                outputStream.println("\\trowd \\trgaph70\\trleft-70\\trkeep\\trhdr\\trbrdrt\\brdrs\\brdrw30 \\trbrdrl\\brdrs\\brdrw30 \\trbrdrb\\brdrs\\brdrw30 \\trbrdrr\\brdrs\\brdrw30 \\trbrdrh\\brdrs\\brdrw10 \\trbrdrv\\brdrs\\brdrw10\n"
                        + "\\clvertalc\\clbrdrt\\brdrs\\brdrw30 \\clbrdrl\\brdrs\\brdrw30 \\clbrdrb\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw30 \\cltxlrtb \\cellx15168\n"
                        + "\\pard\\plain \\s15\\sb120\\sa120\\widctlpar\\intbl\\tx1134\\adjustright \\fs20\\lang1031\\cgrid {\\fs24 Angaben zum Fortf\\'fchrungsfall\\cell }\n"
                        + "\\pard\\plain \\widctlpar\\intbl\\adjustright \\fs20\\lang1031\\cgrid {\\row }\n"
                        + "\\trowd \\trgaph70\\trleft-70\\trpaddft3\\trpaddt27\\trpaddfl3\\trpaddl27\\trpaddfb3\\trpaddb27\\trpaddfr3\\trpaddr27\\trhdr\\trbrdrt\\brdrs\\brdrw30 \\trbrdrl\\brdrs\\brdrw30 \\trbrdrb\\brdrs\\brdrw30 \\trbrdrr\\brdrs\\brdrw30 \\trbrdrh\\brdrs\\brdrw10 \\trbrdrv\\brdrs\\brdrw10 \\clvmgf\\clvertalc\n"
                        + "\\clbrdrl\\brdrs\\brdrw30 \\clbrdrb\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb \\cellx567\\clvertalc\\clbrdrl\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb \\cellx2835\\clvertalc\\clbrdrl\\brdrs\\brdrw10\n"
                        + "\\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb \\cellx4536 \\clvmgf\\clvertalc\\clbrdrl\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb \\cellx5670\\clvmgf\\clvertalc\\clbrdrl\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb\n"
                        + "\\cellx6663\\clvmgf\\clvertalc\\clbrdrl\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb \\cellx7655 \\clvertalc\\clbrdrl\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb \\cellx9072\\clvmgf\\clvertalc\\clbrdrl\\brdrs\\brdrw10\n"
                        + "\\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb \\cellx11907\\clvmgf\\clvertalc\\clbrdrl\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb \\cellx13041 \\clvmgf\\clvertalc\\clbrdrl\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb\n"
                        + "\\cellx14138\\clvertalc\\clbrdrl\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw30 \\cltxlrtb \\cellx15168\n"
                        + "\\pard\\plain \\s15\\qc\\widctlpar\\intbl\\tx1134\\adjustright \\fs18\\lang1031\\cgrid {lfd.\\line Nr. \\cell Fortf\\'fchrungs-\\cell Anzahl der\\cell Bezugsein-heit\\line FM-A\\cell zus\\'e4tzl. Fortf\\'fch-rungsarten\n"
                        + "\\cell Sperr-vermerk\\cell Fl\\'e4chen-differenz\\cell Flurst\\'fcckskennzeichen\\line (Schl\\'fcssel der Gemarkung,\\line Flur und Flurst\\'fcck)\\cell Pr\\'fcfzeichen\\cell Aktualit\\'e4ts-nummer\\cell Fl\\'e4che\\cell }\n"
                        + "\\pard\\plain \\widctlpar\\intbl\\adjustright \\fs18\\lang1031\\cgrid {\\row }\n"
                        + "\\trowd \\trgaph70\\trleft-70\\trpaddft3\\trpaddt27\\trpaddfl3\\trpaddl27\\trpaddfb3\\trpaddb27\\trpaddfr3\\trpaddr27\\trhdr\\trbrdrt\\brdrs\\brdrw30 \\trbrdrl\\brdrs\\brdrw30 \\trbrdrb\\brdrs\\brdrw30 \\trbrdrr \\brdrs\\brdrw30 \\trbrdrh\\brdrs\\brdrw10 \\trbrdrv\\brdrs\\brdrw10\n"
                        + "\\clvmrg\\clvertalc\\clbrdrt\\brdrs\\brdrw10 \\clbrdrl\\brdrs\\brdrw30 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb \\cellx567\\clvertalc\\clbrdrl\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb \\cellx1843\\clvertalc\n"
                        + "\\clbrdrl\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb \\cellx2835\\clvertalc\\clbrdrl\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb \\cellx3686\\clvertalc\\clbrdrl\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10\n"
                        + "\\cltxlrtb \\cellx4536\\clvmrg\\clvertalc\\clbrdrl \\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb \\cellx5670\\clvmrg\\clvertalc\\clbrdrl\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb\n"
                        + "\\cellx6663\\clvmrg\\clvertalc\\clbrdrl\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb \\cellx7655\\clvertalc\\clbrdrl \\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb \\cellx9072\\clvmrg\\clvertalc\\clbrdrl\\brdrs\\brdrw10\n"
                        + "\\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb \\cellx11907\\clvmrg\\clvertalc\\clbrdrl\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb \\cellx13041\\clvmrg\\clvertalc\\clbrdrl \\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb\n"
                        + "\\cellx14138\\clvertalc\\clbrdrl\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw30 \\cltxlrtb \\cellx15168\n"
                        + "\\pard\\plain \\s15\\qc\\widctlpar\\intbl\\tx1134\\adjustright \\fs18\\lang1031\\cgrid {\\cell nummer\\cell art\\cell FM-A\\cell FM-B \\cell \\cell \\cell \\cell m\\'b2\\cell \\cell \\cell \\cell m\\'b2\\cell }\n"
                        + "\\pard\\plain \\widctlpar\\intbl\\adjustright \\fs18\\lang1031\\cgrid {\\row }\n"
                        + "\\trowd \\trgaph70\\trleft-70\\trpaddft1\\trpaddt7\\trpaddfl3\\trpaddl27\\trpaddfb1\\trpaddb7\\trpaddfr3\\trpaddr27\\trhdr\\trbrdrt\\brdrs\\brdrw30 \\trbrdrl\\brdrs\\brdrw30 \\trbrdrb\\brdrs\\brdrw30 \\trbrdrr \\brdrs\\brdrw30 \\trbrdrh\\brdrs\\brdrw10 \\trbrdrv\\brdrs\\brdrw10 \n"
                        + "\\clvertalc\\clbrdrt\\brdrs\\brdrw10 \\clbrdrl\\brdrs\\brdrw30 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb \\clbrdrb\\brdrdb\\brdrw10 \\cellx567\n"
                        + "\\clvertalc\\clbrdrt\\brdrs\\brdrw10 \\clbrdrl\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb \\clbrdrb\\brdrdb\\brdrw10 \\cellx1843\n"
                        + "\\clvertalc\\clbrdrt\\brdrs\\brdrw10 \\clbrdrl\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb \\clbrdrb\\brdrdb\\brdrw10 \\cellx2835\n"
                        + "\\clvertalc\\clbrdrt\\brdrs\\brdrw10 \\clbrdrl\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb \\clbrdrb\\brdrdb\\brdrw10 \\cellx3686\n"
                        + "\\clvertalc\\clbrdrt\\brdrs\\brdrw10 \\clbrdrl\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb \\clbrdrb\\brdrdb\\brdrw10 \\cellx4536\n"
                        + "\\clvertalc\\clbrdrt\\brdrs\\brdrw10 \\clbrdrl\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb \\clbrdrb\\brdrdb\\brdrw10 \\cellx5670\n"
                        + "\\clvertalc\\clbrdrt\\brdrs\\brdrw10 \\clbrdrl\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb \\clbrdrb\\brdrdb\\brdrw10 \\cellx6663\n"
                        + "\\clvertalc\\clbrdrt\\brdrs\\brdrw10 \\clbrdrl\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb \\clbrdrb\\brdrdb\\brdrw10 \\cellx7655\n"
                        + "\\clvertalc\\clbrdrt\\brdrs\\brdrw10 \\clbrdrl\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb \\clbrdrb\\brdrdb\\brdrw10 \\cellx9072\n"
                        + "\\clvertalc\\clbrdrt\\brdrs\\brdrw10 \\clbrdrl\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb \\clbrdrb\\brdrdb\\brdrw10 \\cellx11907\n"
                        + "\\clvertalc\\clbrdrt\\brdrs\\brdrw10 \\clbrdrl\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb \\clbrdrb\\brdrdb\\brdrw10 \\cellx13041\n"
                        + "\\clvertalc\\clbrdrt\\brdrs\\brdrw10 \\clbrdrl\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb \\clbrdrb\\brdrdb\\brdrw10 \\cellx14138\n"
                        + "\\clvertalc\\clbrdrt\\brdrs\\brdrw10 \\clbrdrl\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw30 \\cltxlrtb \\clbrdrb\\brdrdb\\brdrw10 \\cellx15168\n"
                        + "\\pard\\plain \\s15\\qc\\widctlpar\\intbl \\tx1134\\adjustright \\fs18\\lang1031\\cgrid\n"
                        + "{1\\cell 2\\cell 3\\cell 4\\cell 5\\cell 6\\cell 7\\cell 8\\cell 9\\cell 10\\cell 11\\cell 12\\cell 13\\cell }\\pard\\plain \\widctlpar\\intbl\\adjustright \\fs18\\lang1031\\cgrid {\\row }");
                // Zeilendefinition
                outputStream.println("\\trowd \\trgaph70\\trrh400\\trleft-70\\trbrdrt\\brdrs\\brdrw30 \\trbrdrl\\brdrs\\brdrw30 \\trbrdrb\\brdrs\\brdrw30 \\trbrdrr \\brdrs\\brdrw30 \\trbrdrh\\brdrs\\brdrw10 \\trbrdrv\\brdrs\\brdrw10 \\clvertalc\\clbrdrt\\brdrs\\brdrw10\n"
                        + "\\clbrdrl\\brdrs\\brdrw30 \\clbrdrb\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\clcbpat8\\cltxlrtb \\cellx567\\clvertalc\\clbrdrt\\brdrs\\brdrw10 \\clbrdrl \\brdrs\\brdrw10 \\clbrdrb\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10\n"
                        + "\\clcbpat8\\clshdng1000\\cltxlrtb \\cellx1843\\clvertalc\\clbrdrt\\brdrs\\brdrw10 \\clbrdrl\\brdrs\\brdrw10 \\clbrdrb\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\clcbpat8\\clshdng1000\\cltxlrtb \\cellx2835\\clvertalc \\clbrdrt\\brdrs\\brdrw10\n"
                        + "\\clbrdrl\\brdrs\\brdrw10 \\clbrdrb\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\clcbpat8\\clshdng1000\\cltxlrtb \\cellx3686\\clvertalc\\clbrdrt\\brdrs\\brdrw10 \\clbrdrl\\brdrs\\brdrw10 \\clbrdrb\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10\n"
                        + "\\clcbpat8\\clshdng1000\\cltxlrtb \\cellx4536\\clvertalc\\clbrdrt\\brdrs\\brdrw10 \\clbrdrl\\brdrs\\brdrw10 \\clbrdrb\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\clcbpat8\\clshdng1000\\cltxlrtb \\cellx5670\\clvertalc\\clbrdrt\\brdrs\\brdrw10\n"
                        + "\\clbrdrl\\brdrs\\brdrw10 \\clbrdrb \\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\clcbpat8\\clshdng1000\\cltxlrtb \\cellx6663\\clvertalc\\clbrdrt\\brdrs\\brdrw10 \\clbrdrl\\brdrs\\brdrw10 \\clbrdrb\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10\n"
                        + "\\clcbpat8\\clshdng1000\\cltxlrtb \\cellx7655\\clvertalc\\clbrdrt\\brdrs\\brdrw10 \\clbrdrl\\brdrs\\brdrw10 \\clbrdrb\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\clcbpat8\\clshdng1000\\cltxlrtb \\cellx9072\\clvertalc\\clbrdrt\\brdrs\\brdrw10\n"
                        + "\\clbrdrl\\brdrs\\brdrw10 \\clbrdrb\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb \\cellx11907\\clvertalc\\clbrdrt \\brdrs\\brdrw10 \\clbrdrl\\brdrs\\brdrw10 \\clbrdrb\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10\n"
                        + "\\cltxlrtb \\cellx13041\\clvertalc\\clbrdrt\\brdrs\\brdrw10 \\clbrdrl\\brdrs\\brdrw10 \\clbrdrb\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb \\cellx14138\\clvertalc\\clbrdrt \\brdrs\\brdrw10 \\clbrdrl\\brdrs\\brdrw10\n"
                        + "\\clbrdrb\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw30 \\cltxlrtb \\cellx15168");

                // Tabelle2 dynamische Daten
                int fortfCount = 0;
                // Table 2 lists the qualifying Stammstücke as they were before the change. It uses
                // the same filter as table 1 and its own counter fortfCount, and its rows follow
                // the 13-cell definition printed just above, whose cells end at 567, 1843, 2835,
                // 3686, 4536, 5670, 6663, 7655, 9072, 11907, 13041, 14138 and 15168 twips.
                for (Enumeration enumer = stammStueckeList.elements(); enumer
                        .hasMoreElements();) {
                    Flurstueck stamm = (Flurstueck) enumer.nextElement();
                    // Same filter as tables 1 and 3, with the two tests in the other order, so
                    // fortfCount gives each Stammstück the same number as zusatzCount did.
                    if (stamm.isStammstueck() && stamm.isFortfuehrung()) {
                        fortfCount++;
                        // A Stammstück formed by a Vereinigung is shown through the parcels merged
                        // into it, one row each.
                        if (stamm.isVereinigungStammstueck()) {
                            Vector stammTeile = FLST
                                    .getVereinigungTeilstueckeFrom(stamm);
                            for (int n = 0; n < stammTeile.size(); n++) {
                                // Merged parcels are written in the Vector's order. Only n == 0
                                // passes the running number; writeVorFortf prints a blank for 0,
                                // so the rest of the group shares the first row's number.
                                Flurstueck currentStamm = (Flurstueck) stammTeile
                                        .elementAt(n);
                                writeVorFortf(outputStream, currentStamm,
                                        (n == 0 ? fortfCount : 0));
                            }
                        } else {
                            // Ordinary case: one row for the Stammstück itself.
                            writeVorFortf(outputStream, stamm, fortfCount);
                        }
                        
                        /* Drucke den Fortschritt */
                        if ((c % super.getProgressBreak()) == 0)
                            super.setProgress(c);
                    }
                    // The same per-element increment as in table 1, continuing from where that
                    // pass left c.
                    c++;
                }
                // Ends table 2 with a paragraph outside the table, so the header rows of table 3
                // start a new table.
                outputStream
                        .println("\\pard\\plain \\s15\\widctlpar\\tx1134\\adjustright \\fs20\\lang1031\\cgrid {\\par }");
               
                Flurstueck stammLast = null;
                // Running number for table 3. Because the three loops apply the same filter to the
                // same list, each Stammstück gets the same number here as in tables 1 and 2.
                int nachCount = 0;

                // Tabelle3
                outputStream
                        .println("\\trowd \\trgaph70\\trrh-500\\trleft-70\\trkeep\\trhdr\\trbrdrt\\brdrs\\brdrw10 \\trbrdrl\\brdrs\\brdrw10 \\trbrdrb\\brdrs\\brdrw10 \\trbrdrr\\brdrs\\brdrw10 \\trbrdrh\\brdrs\\brdrw10 \\trbrdrv\\brdrs\\brdrw10 \\clvertalc\\clbrdrt\\brdrs\\brdrw30\n"
                                + "\\clbrdrl\\brdrs\\brdrw30 \\clbrdrb \\brdrs\\brdrw20 \\clbrdrr\\brdrs\\brdrw30 \\cltxlrtb \\cellx15168 \\pard\\plain \\widctlpar\\intbl\\adjustright \\fs18\\lang1031\\cgrid {\\fs24 Nach der Fortf\\'fchrung\\cell } \\pard \\widctlpar\\intbl\\adjustright {\\row }\n"
                                + "\\trowd \\trgaph70\\trleft-70\\trkeep\\trpaddft3\\trpaddt27\\trpaddfl3\\trpaddl27\\trpaddfb3\\trpaddb27\\trpaddfr3\\trpaddr27\\trhdr \\trbrdrt\\brdrs\\brdrw10 \\trbrdrl\\brdrs\\brdrw10 \\trbrdrb\\brdrs\\brdrw10 \\trbrdrr\\brdrs\\brdrw10 \\trbrdrh\\brdrs\\brdrw10 \\trbrdrv\\brdrs\\brdrw10 \\clvmgf\\clvertalc\\clbrdrl\\brdrs\\brdrw30\n"
                                + "\\clbrdrb\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb \\cellx497\\clvertalc \\clbrdrl\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb \\cellx3900\\clvmgf\\clvertalc\\clbrdrl\\brdrs\\brdrw10 \\clbrdrb\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10\n"
                                + "\\cltxlrtb \\cellx5034\\clvertalc\\clbrdrl\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb \\cellx8720 \\clvmgf\\clvertalc\\clbrdrl\\brdrs\\brdrw10 \\clbrdrb\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10\n"
                                + "\\cltxlrtb \\cellx9854\\clvmgf\\clvertalc\\clbrdrl\\brdrs\\brdrw10 \\clbrdrb\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb \\cellx10988\\clvmgf\\clvertalc\\clbrdrl\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10\n"
                                + "\\cltxlrtb \\cellx12122\\clvertalc\\clbrdrl\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw30 \\cltxlrtb \\cellx15168\n"
                                + "\\pard \\qc\\widctlpar\\intbl\\adjustright {zu lfd. Nr.\\cell Flurst\\'fcckskennzeichen\\cell vorl\\'e4ufige Fl\\'e4chen\\line m\\'b2\\cell Lagebezeichnung, Hausnummer\\cell Nutzungs-arten-schl\\'fcssel\\cell Klassifizie-rung\\line }\n"
                                + "{\\fs16 Kennung und Schl\\'fcssel}{\\cell endg\\'fcltige Fl\\'e4che\\line m\\'b2\\cell }\\pard \\widctlpar\\intbl\\adjustright {Bemerkung\\cell }\\pard \\widctlpar\\intbl\\adjustright {\\row }\n"
                                + "\\trowd \\trgaph70\\trleft-70\\trkeep\\trpaddft3\\trpaddt27\\trpaddfl3\\trpaddl27\\trpaddfb3\\trpaddb27\\trpaddfr3\\trpaddr27\\trhdr\\trbrdrt\\brdrs\\brdrw10 \\trbrdrl\\brdrs\\brdrw10 \\trbrdrb\\brdrs\\brdrw10 \\trbrdrr\\brdrs\\brdrw10 \\trbrdrh\\brdrs\\brdrw10 \\trbrdrv\\brdrs\\brdrw10 \\clvmrg\\clvertalc\\clbrdrt \\brdrs\\brdrw10\n"
                                + "\\clbrdrl\\brdrs\\brdrw30 \\clbrdrb\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb \\cellx497\\clvertalc\\clbrdrl\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb \\cellx2198\\clvertalc\\clbrdrl\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10\n"
                                + "\\cltxlrtb \\cellx3900 \\clvmrg\\clvertalc\\clbrdrt\\brdrs\\brdrw10 \\clbrdrl\\brdrs\\brdrw10 \\clbrdrb\\brdrs\\brdrw10 \\cltxlrtb \\cellx5034\\clvertalc\\clbrdrl\\brdrs\\brdrw10 \\cltxlrtb \\cellx7586\\clvertalc\\clbrdrr\\brdrs\\brdrw10\n"
                                + "\\cltxlrtb \\cellx8720\\clvmrg\\clvertalc\\clbrdrt\\brdrs\\brdrw10 \\clbrdrl\\brdrs\\brdrw10 \\clbrdrb\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb \\cellx9854\\clvmrg\\clvertalc\\clbrdrt\\brdrs\\brdrw10 \\clbrdrl\\brdrs\\brdrw10\n"
                                + "\\clbrdrb\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb \\cellx10988\\clvmrg\\clvertalc\\clbrdrt \\brdrs\\brdrw10 \\clbrdrl\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb \\cellx12122\\clvmgf\\clvertalc\\clbrdrl\\brdrs\\brdrw10\n"
                                + "\\clbrdrr\\brdrs\\brdrw30 \\cltxlrtb \\cellx15168 \\pard \\widctlpar\\intbl\\adjustright {\\cell \\cell }\\pard \\qc\\widctlpar\\intbl\\adjustright {\\fs16 Flurst\\'fccksnummer\\cell }\n"
                                + "\\pard \\widctlpar\\intbl\\adjustright {\\cell \\cell \\cell \\cell }\\pard \\qc\\widctlpar\\intbl\\adjustright {\\cell \\cell }\n"
                                + "\\pard \\widctlpar\\intbl\\adjustright {\\fs14 (ggf. Angaben zur Satzart C, D, E, F, N, P, U,  sowie Angaben zur Bodensch\\'e4tzung)}{\\cell }\\pard \\widctlpar\\intbl\\adjustright {\\row }\n"
                                + "\\trowd \\trgaph70\\trleft-70\\trkeep\\trpaddft3\\trpaddt27\\trpaddfl3\\trpaddl27\\trpaddfb3\\trpaddb27\\trpaddfr3\\trpaddr27\\trhdr\\trbrdrt\\brdrs\\brdrw10 \\trbrdrl\\brdrs\\brdrw10 \\trbrdrb\\brdrs\\brdrw10 \\trbrdrr\\brdrs\\brdrw10 \\trbrdrh\\brdrs\\brdrw10 \\trbrdrv\\brdrs\\brdrw10 \\clvmrg\\clvertalt\\clbrdrt\\brdrs\\brdrw10\n"
                                + "\\clbrdrl\\brdrs\\brdrw30 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb \\cellx497\\clvertalb\\clbrdrl\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb \\cellx2198 \\clvertalb\\clbrdrl\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10\n"
                                + "\\cltxlrtb \\cellx3049\\clvertalb\\clbrdrl\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb \\cellx3900\\clvmrg\\clvertalb\\clbrdrl\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb \\cellx5034\\clvertalb\\clbrdrl \\brdrs\\brdrw10\n"
                                + "\\cltxlrtb \\cellx7586\\clvertalb\\clbrdrl\\brdrdash\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb \\cellx8720\\clvmrg\\clvertalb\\clbrdrt\\brdrs\\brdrw10 \\clbrdrl\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10\n"
                                + "\\cltxlrtb \\cellx9854\\clvmrg\\clvertalb\\clbrdrt \\brdrs\\brdrw10 \\clbrdrl\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb \\cellx10988\\clvmrg\\clvertalb\\clbrdrl\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10\n"
                                + "\\cltxlrtb \\cellx12122\\clvmrg\\clvertalb\\clbrdrl\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw30 \\cltxlrtb \\cellx15168 \\pard \\qc\\widctlpar\\intbl\\adjustright {\\cell } \\pard \\qc\\widctlpar\\intbl\\adjustright\n"
                                + "{\\fs16 Gem.-Schl\\'fcssel - Flur\\cell vorl\\'e4ufig\\cell endg\\'fcltig\\cell \\cell Str.-Name, Hausnr.\\cell Str.-Schl\\'fcssel\\cell \\cell \\cell }{\\cell }\n"
                                + "\\pard \\widctlpar\\intbl\\adjustright {\\fs16 \\cell }\\pard \\widctlpar\\intbl\\adjustright {\\row }\n"
                                + "\\trowd \\trgaph70\\trleft-70\\trkeep\\trpaddft1\\trpaddt7\\trpaddfl3\\trpaddl27\\trpaddfb1\\trpaddb7\\trpaddfr3\\trpaddr27\\trhdr\\trbrdrt\\brdrs\\brdrw10 \\trbrdrl\\brdrs\\brdrw10 \\trbrdrb\\brdrs\\brdrw10 \\trbrdrr\\brdrs\\brdrw10 \\trbrdrh\\brdrs\\brdrw10 \\trbrdrv\\brdrs\\brdrw10 \n"
                                + "\\clvertalc\\clbrdrt\\brdrs\\brdrw30 \\clbrdrl\\brdrs\\brdrw30\\clbrdrb\\brdrdb\\brdrw10\\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb \\cellx497\n"
                                + "\\clvertalc\\clbrdrt\\brdrs\\brdrw30 \\clbrdrl\\brdrs\\brdrw10\\clbrdrb\\brdrdb\\brdrw10\\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb \\cellx2198\n"
                                + "\\clvertalc\\clbrdrt\\brdrs\\brdrw30 \\clbrdrl\\brdrs\\brdrw10\\clbrdrb\\brdrdb\\brdrw10\\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb \\cellx3049\n"
                                + "\\clvertalc\\clbrdrt\\brdrs\\brdrw30 \\clbrdrl\\brdrs\\brdrw10\\clbrdrb\\brdrdb\\brdrw10\\cltxlrtb \\cellx3900\n"
                                + "\\clvertalc\\clbrdrt\\brdrs\\brdrw30 \\clbrdrl\\brdrs\\brdrw10\\clbrdrb\\brdrdb\\brdrw10\\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb \\cellx5034\n"
                                + "\\clvertalc\\clbrdrt\\brdrs\\brdrw30 \\clbrdrl\\brdrs\\brdrw10\\clbrdrb\\brdrdb\\brdrw10\\cltxlrtb\\cellx7586\n"
                                + "\\clvertalc\\clbrdrt\\brdrs\\brdrw30 \\clbrdrl\\brdrdash\\brdrw10\\clbrdrb\\brdrdb\\brdrw10\\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb \\cellx8720\n"
                                + "\\clvertalc\\clbrdrt\\brdrs\\brdrw30 \\clbrdrl\\brdrs\\brdrw10\\clbrdrb\\brdrdb\\brdrw10\\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb\\cellx9854\n"
                                + "\\clvertalc\\clbrdrt\\brdrs\\brdrw30 \\clbrdrl\\brdrs\\brdrw10\\clbrdrb\\brdrdb\\brdrw10\\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb \\cellx10988\n"
                                + "\\clvertalc\\clbrdrt\\brdrs\\brdrw30 \\clbrdrl\\brdrs\\brdrw10\\clbrdrb\\brdrdb\\brdrw10\\cltxlrtb \\cellx12122\n"
                                + "\\clvertalc\\clbrdrt\\brdrs\\brdrw30 \\clbrdrl\\brdrs\\brdrw10\\clbrdrb\\brdrdb\\brdrw10\\clbrdrr\\brdrs\\brdrw30\\cltxlrtb \\cellx15168\n"
                                + "\\pard \\qc\\widctlpar\\intbl\\adjustright {14\\cell 15\\cell 16\\cell 17\\cell 18\\cell 19\\cell 20\\cell 21\\cell 22\\cell 23\\cell 24\\cell } \\pard \\widctlpar\\intbl\\adjustright {\\row }");

                // Header4
                outputStream
                        .println("\\trowd \\trgaph70\\trrh400\\trleft-70\\trkeep\\trbrdrt\\brdrs\\brdrw10 \\trbrdrl\\brdrs\\brdrw10 \\trbrdrb \\brdrs\\brdrw10 \\trbrdrr\\brdrs\\brdrw10 \\trbrdrh\\brdrs\\brdrw10 \\trbrdrv\\brdrs\\brdrw10 \\clvertalc\\clbrdrt\\brdrs\\brdrw20 \\clbrdrl\\brdrs\\brdrw30\n"
                                + "\\clbrdrb\\brdrs\\brdrw20 \\clbrdrr\\brdrs\\brdrw20 \\cltxlrtb \\cellx497\\clvertalc\\clbrdrt\\brdrs\\brdrw20 \\clbrdrl \\brdrs\\brdrw20 \\clbrdrb\\brdrs\\brdrw20 \\clbrdrr\\brdrs\\brdrw20 \\cltxlrtb \\cellx2198\\clvertalc\\clbrdrt\\brdrs\\brdrw20 \\clbrdrl\\brdrs\\brdrw20\n"
                                + "\\clbrdrb\\brdrs\\brdrw20 \\clbrdrr\\brdrs\\brdrw20 \\cltxlrtb \\cellx3049\\clvertalc\\clbrdrt\\brdrs\\brdrw20 \\clbrdrl \\brdrs\\brdrw20 \\clbrdrb\\brdrs\\brdrw20 \\clbrdrr\\brdrs\\brdrw20 \\clcbpat8\\clshdng1000\\cltxlrtb \\cellx3900\\clvertalc\\clbrdrt\\brdrs\\brdrw20\n"
                                + "\\clbrdrl\\brdrs\\brdrw20 \\clbrdrb\\brdrs\\brdrw20 \\clbrdrr\\brdrs\\brdrw20 \\cltxlrtb \\cellx5034\\clvertalc\\clbrdrt \\brdrs\\brdrw20 \\clbrdrl\\brdrs\\brdrw20 \\clbrdrb\\brdrs\\brdrw20 \\clbrdrr\\brdrdash\\brdrw10 \\cltxlrtb \\cellx7586\\clvertalc\\clbrdrt\\brdrs\\brdrw20\n"
                                + "\\clbrdrb\\brdrs\\brdrw20 \\clbrdrr\\brdrs\\brdrw20 \\cltxlrtb \\cellx8720\\clvertalc\\clbrdrt\\brdrs\\brdrw20 \\clbrdrl \\brdrs\\brdrw20 \\clbrdrb\\brdrs\\brdrw20 \\clbrdrr\\brdrs\\brdrw20 \\cltxlrtb \\cellx9854\\clvertalc\\clbrdrt\\brdrs\\brdrw20 \\clbrdrl\\brdrs\\brdrw20\n"
                                + "\\clbrdrb\\brdrs\\brdrw20 \\clbrdrr\\brdrs\\brdrw20 \\cltxlrtb \\cellx10988\\clvertalc\\clbrdrt\\brdrs\\brdrw20 \\clbrdrl \\brdrs\\brdrw20 \\clbrdrb\\brdrs\\brdrw20 \\clbrdrr\\brdrs\\brdrw20 \\clcbpat8\\clshdng1000\\cltxlrtb \\cellx12122\\clvertalc\\clbrdrt\\brdrs\\brdrw20\n"
                                + "\\clbrdrl\\brdrs\\brdrw20 \\clbrdrb\\brdrs\\brdrw20 \\clbrdrr\\brdrs\\brdrw30 \\cltxlrtb \\cellx15168");

                // Tabelle3 dynamische Daten
                for (Enumeration enumer = stammStueckeList.elements(); enumer
                        .hasMoreElements();) {
                    // Third pass over the same list, again counting c for every element.
                    Flurstueck stamm = (Flurstueck) enumer.nextElement();
                    if (stamm.isFortfuehrung() && stamm.isStammstueck()) {
                        nachCount++;
                        // Stays null unless the Stammstück comes from a Vereinigung. When set, it
                        // replaces toMiniString() as the provisional designation in the number
                        // cells of its rows.
                        String fortfart = null;
                        
                        if (stamm.isVereinigungStammstueck()) {                           
                            // The parcels merged into this Stammstück, whose numbers make up the
                            // designation.
                            Vector vereinigte = db.FLST.getVereinigungTeilstueckeFrom(stamm);
                            StringBuffer nummern = new StringBuffer();
                            for (int m = 0; m < vereinigte.size(); m++) {
                                Flurstueck current = (Flurstueck) vereinigte
                                        .elementAt(m);
                                // Joins the numbers of the merged parcels with a comma and a
                                // blank, for example the numbers 12 and 14 become "12, 14".
                                if (m != 0)
                                    nummern.append(", ");
                                nummern.append(current.getNummer());
                            }
                            fortfart = nummern.toString();
                        }
                        // keine Teile
                        if (!stamm.hasTeile()) {
                            // Without Teile the Stammstück is a single row. When it is the last
                            // list element and every earlier element qualified, the heavy-bottom
                            // definition is printed first, so this row closes the table.
                            if (nachCount == stammStueckeList.size()) {
                                outputStream
                                        .println("\\trowd \\trgaph70\\trrh400\\trleft-70\\trkeep\\trbrdrt\\brdrs\\brdrw10 \\trbrdrl\\brdrs\\brdrw10 \\trbrdrb\\brdrs\\brdrw10 \\trbrdrr\\brdrs\\brdrw10 \\trbrdrh\\brdrs\\brdrw10 \\trbrdrv\\brdrs\\brdrw10 \\clvertalc\\clbrdrt \\brdrs\\brdrw20 \\clbrdrl\\brdrs\\brdrw30\n"
                                                + "\\clbrdrb\\brdrs\\brdrw30 \\clbrdrr\\brdrs\\brdrw20 \\cltxlrtb \\cellx497\\clvertalc\\clbrdrt\\brdrs\\brdrw20 \\clbrdrl\\brdrs\\brdrw20 \\clbrdrb\\brdrs\\brdrw30 \\clbrdrr\\brdrs\\brdrw20 \\cltxlrtb \\cellx2198\\clvertalc\\clbrdrt \\brdrs\\brdrw20\n"
                                                + "\\clbrdrl\\brdrs\\brdrw20 \\clbrdrb\\brdrs\\brdrw30 \\clbrdrr\\brdrs\\brdrw20 \\cltxlrtb \\cellx3049\\clvertalc\\clbrdrt\\brdrs\\brdrw20 \\clbrdrl\\brdrs\\brdrw20 \\clbrdrb\\brdrs\\brdrw30 \\clbrdrr\\brdrs\\brdrw20\n"
                                                + "\\clcbpat8\\clshdng1000\\cltxlrtb \\cellx3900 \\clvertalc\\clbrdrt\\brdrs\\brdrw20 \\clbrdrl\\brdrs\\brdrw20 \\clbrdrb\\brdrs\\brdrw30 \\clbrdrr\\brdrs\\brdrw20 \\cltxlrtb \\cellx5034\\clvertalc\\clbrdrt\\brdrs\\brdrw20 \\clbrdrl\\brdrs\\brdrw20\n"
                                                + "\\clbrdrb\\brdrs\\brdrw30 \\clbrdrr\\brdrdash\\brdrw10 \\cltxlrtb \\cellx7586 \\clvertalc\\clbrdrt\\brdrs\\brdrw20 \\clbrdrb\\brdrs\\brdrw30 \\clbrdrr\\brdrs\\brdrw20 \\cltxlrtb \\cellx8720\\clvertalc\\clbrdrt\\brdrs\\brdrw20 \\clbrdrl\\brdrs\\brdrw20\n"
                                                + "\\clbrdrb\\brdrs\\brdrw30 \\clbrdrr\\brdrs\\brdrw20 \\cltxlrtb \\cellx9854\\clvertalc\\clbrdrt\\brdrs\\brdrw20 \\clbrdrl\\brdrs\\brdrw20 \\clbrdrb\\brdrs\\brdrw30 \\clbrdrr\\brdrs\\brdrw20 \\cltxlrtb \\cellx10988\\clvertalc\\clbrdrt\\brdrs\\brdrw20\n"
                                                + "\\clbrdrl\\brdrs\\brdrw20 \\clbrdrb\\brdrs\\brdrw30 \\clbrdrr\\brdrs\\brdrw20 \\clcbpat8\\clshdng1000\\cltxlrtb \\cellx12122\\clvertalc\\clbrdrt \\brdrs\\brdrw20 \\clbrdrl\\brdrs\\brdrw20 \\clbrdrb\\brdrs\\brdrw30 \\clbrdrr\\brdrs\\brdrw30 \\cltxlrtb \\cellx15168");
                            }
                            // Numbered row. The merge list or toMiniString() serves as the
                            // provisional designation and getVorgabeNummer() as the final number.
                            // No area correction is applied.
                            writeNachFortf(outputStream, stamm,
                                    (fortfart != null ? fortfart : stamm
                                            .toMiniString()),
                                    stamm.getVorgabeNummer(), nachCount, true, 0);
                        } else {
                            // Zerlegung
                            Vector stammTeile = FLST.getTeilstueckeFrom(stamm);
                            // Only the first row written for this Stammstück shows the number and
                            // the Kennzeichen. Every write below clears the flag.
                            boolean first = true;
                            // Sum of the rounded areas of all Teilstücke. After the loop it is
                            // used to line the Stammstück's own area up with its parts.
                            int areaSumme = 0;
                            // stammTeile is walked in its own order, which becomes the order of
                            // the rows in table 3.
                            for (Enumeration enumer2 = stammTeile.elements(); enumer2
                                    .hasMoreElements();) {
                                Flurstueck currentTeil = (Flurstueck) enumer2
                                        .nextElement();
                                // A Stamm-Teilstück is broken down into its Nutzstücke. Those rows
                                // are written first, followed by the row for the Teilstück itself.
                                if (currentTeil.isStammTeilstueck()) {
                                    // Nutzstücke of this Stamm-Teilstück only. They are walked
                                    // twice: once for the rounding correction and once for the
                                    // output.
                                    Vector nutzTeile = FLST
                                            .getNutzstueckeFrom(currentTeil);
                                        
                                    // difference, maxLager and maxArea stay at 0, null and 0
                                    // unless final areas are written. In that case no Nutzstück
                                    // gets a correction.
                                    int difference = 0;
                                    Flurstueck maxLager = null; 
                                    
                                    double maxArea = 0;

                                    // Moves the rounding gap between the Teilstück and its
                                    // Nutzstücke onto the largest Nutzstück, so that the rounded
                                    // Nutzstück areas add up to the Teilstück's rounded area.
                                    if (FortfuehrungIOProperties.writeEndArea()) {
                                        // Rundungsdifferenz dem größten Nutzstück zuschlagen
                                        int total = 0;

                                        // First pass over the Nutzstücke: finds the largest exact
                                        // area and sums the rounded areas.
                                        for (Enumeration e2 = nutzTeile.elements(); e2.hasMoreElements();)  {
                                            Flurstueck currentNutz = (Flurstueck) e2.nextElement();
                                            
                                            // Strictly greater, so among several equal largest
                                            // areas the first one wins. If no area is above 0,
                                            // maxLager stays null and no row receives the
                                            // difference.
                                            if (currentNutz.getGeoFlaeche() > maxArea) {
                                                maxLager = currentNutz;
                                                maxArea = currentNutz.getGeoFlaeche();
                                            }
                                            // Math.rint rounds halves to the even neighbour, so
                                            // 2.5 becomes 2 and 3.5 becomes 4. The same rint
                                            // rounding produces the areas printed in column 18,
                                            // which keeps this sum consistent with the printed
                                            // values.
                                            total += (int) Math.rint(currentNutz.getGeoFlaeche());
                                        }
                                        // Worked example: the Teilstück's 1000.4 rounds to 1000,
                                        // the Nutzstücke 600.4 and 399.3 round to 600 and 399, the
                                        // total is 999 and the difference is 1. The 600.4 row is
                                        // then shown as 601, and 601 + 399 = 1000.
                                        difference = (int) Math.rint(currentTeil
                                                .getGeoFlaeche())
                                                - total;
                                        // A gap of more than one square metre in either direction
                                        // is treated as more than rounding. It is reported through
                                        // addException, maxLager is cleared and the difference is
                                        // dropped.
                                        if (Math.abs(difference) > 1) {
                                            maxLager = null;
                                            addException(new IException(
                                                    "Fehler beim Verteilen der Rundungsdifferenzen bei "
                                                            + currentTeil
                                                                    .getExceptionableName()
                                                            + ", Flächendifferenz von "
                                                            + difference + "m² wird nicht angebracht"));
                                            // With the difference at zero, every Nutzstück row
                                            // shows its plain rounded area.
                                            difference = 0;
                                        }
                                        
                                    }
                                    // Nutzstücke ausgeben
                                    for (Enumeration e2 = nutzTeile.elements(); e2
                                            .hasMoreElements();) {
                                        Flurstueck currentNutz = (Flurstueck) e2
                                                .nextElement();

                                        // Each Nutzstück row shows, in the number cells, either
                                        // the merge list followed by the Teilstück's part text or
                                        // the Teilstück's toMiniString(), plus the Teilstück's
                                        // Vorgabenummer. Only the largest Nutzstück receives the
                                        // rounding difference as its area offset.
                                        writeNachFortf(
                                                outputStream,
                                                currentNutz,
                                                (fortfart != null ? fortfart
                                                        + " "
                                                        + currentTeil
                                                                .getTeilAsString()
                                                        : currentTeil.toMiniString()),
                                                        currentTeil
                                                                .getVorgabeNummer(),
                                                nachCount,
                                                first,
                                                (currentNutz == maxLager ? difference
                                                        : 0));
                                        // After the first row, the number and the Kennzeichen are
                                        // left blank for the rest of the group.
                                        first = false;
                                    }

                                    // Teilstück selbst ausgeben
                                    writeNachFortf(outputStream, currentTeil,
                                            null, null, nachCount, first, 0);
                                    first = false;
                                } else {
                                    // die anderen immer ausgeben
                                    writeNachFortf(
                                            outputStream,
                                            currentTeil,
                                            (fortfart != null ? fortfart
                                                    + " "
                                                    + currentTeil
                                                            .getTeilAsString()
                                                    : currentTeil.toMiniString()),
                                            (currentTeil.isNutzstueck() ? stamm.getVorgabeNummer() : currentTeil.getVorgabeNummer()),
                                            nachCount, first, 0);
                                    first = false;
                                }
                                // Every element of stammTeile adds its rounded area, whether it is
                                // a Stamm-Teilstück or not. The Nutzstücke below a Stamm-Teilstück
                                // are not added, because only elements of stammTeile pass here.
                                areaSumme += (int) Math.rint(currentTeil
                                        .getGeoFlaeche());
                            }
                            // When nachCount equals FLST.countStammstuecke(), the heavy-bottom
                            // definition is printed. The Stammstück row written next, and an
                            // optional void line, then close the table with it.
                            if (nachCount == FLST.countStammstuecke()) {
                                outputStream
                                        .println("\\trowd \\trgaph70\\trrh400\\trleft-70\\trkeep\\trbrdrt\\brdrs\\brdrw10 \\trbrdrl\\brdrs\\brdrw10 \\trbrdrb\\brdrs\\brdrw10 \\trbrdrr\\brdrs\\brdrw10 \\trbrdrh\\brdrs\\brdrw10 \\trbrdrv\\brdrs\\brdrw10 \\clvertalc\\clbrdrt \\brdrs\\brdrw20 \\clbrdrl\\brdrs\\brdrw30\n"
                                                + "\\clbrdrb\\brdrs\\brdrw30 \\clbrdrr\\brdrs\\brdrw20 \\cltxlrtb \\cellx497\\clvertalc\\clbrdrt\\brdrs\\brdrw20 \\clbrdrl\\brdrs\\brdrw20 \\clbrdrb\\brdrs\\brdrw30 \\clbrdrr\\brdrs\\brdrw20 \\cltxlrtb \\cellx2198\\clvertalc\\clbrdrt \\brdrs\\brdrw20\n"
                                                + "\\clbrdrl\\brdrs\\brdrw20 \\clbrdrb\\brdrs\\brdrw30 \\clbrdrr\\brdrs\\brdrw20 \\cltxlrtb \\cellx3049\\clvertalc\\clbrdrt\\brdrs\\brdrw20 \\clbrdrl\\brdrs\\brdrw20 \\clbrdrb\\brdrs\\brdrw30 \\clbrdrr\\brdrs\\brdrw20\n"
                                                + "\\clcbpat8\\clshdng1000\\cltxlrtb \\cellx3900 \\clvertalc\\clbrdrt\\brdrs\\brdrw20 \\clbrdrl\\brdrs\\brdrw20 \\clbrdrb\\brdrs\\brdrw30 \\clbrdrr\\brdrs\\brdrw20 \\cltxlrtb \\cellx5034\\clvertalc\\clbrdrt\\brdrs\\brdrw20 \\clbrdrl\\brdrs\\brdrw20\n"
                                                + "\\clbrdrb\\brdrs\\brdrw30 \\clbrdrr\\brdrdash\\brdrw10 \\cltxlrtb \\cellx7586 \\clvertalc\\clbrdrt\\brdrs\\brdrw20 \\clbrdrb\\brdrs\\brdrw30 \\clbrdrr\\brdrs\\brdrw20 \\cltxlrtb \\cellx8720\\clvertalc\\clbrdrt\\brdrs\\brdrw20 \\clbrdrl\\brdrs\\brdrw20\n"
                                                + "\\clbrdrb\\brdrs\\brdrw30 \\clbrdrr\\brdrs\\brdrw20 \\cltxlrtb \\cellx9854\\clvertalc\\clbrdrt\\brdrs\\brdrw20 \\clbrdrl\\brdrs\\brdrw20 \\clbrdrb\\brdrs\\brdrw30 \\clbrdrr\\brdrs\\brdrw20 \\cltxlrtb \\cellx10988\\clvertalc\\clbrdrt\\brdrs\\brdrw20\n"
                                                + "\\clbrdrl\\brdrs\\brdrw20 \\clbrdrb\\brdrs\\brdrw30 \\clbrdrr\\brdrs\\brdrw20 \\clcbpat8\\clshdng1000\\cltxlrtb \\cellx12122\\clvertalc\\clbrdrt \\brdrs\\brdrw20 \\clbrdrl\\brdrs\\brdrw20 \\clbrdrb\\brdrs\\brdrw30 \\clbrdrr\\brdrs\\brdrw30 \\cltxlrtb \\cellx15168");
                            }
                            // The Stammstück row is shifted to the sum of its parts. difference is
                            // parts minus Stammstück, and writeNachFortf adds it to the rounded
                            // Stammstück area. Example: parts of 300.4 and 200.4 round to 300 and
                            // 200 and sum to 500, while the Stammstück's 501.0 rounds to 501. The
                            // difference is -1 and the row shows 500.
                            int difference = 0;
                            if (FortfuehrungIOProperties.writeEndArea()) {
                                difference = areaSumme
                                        - (int) Math.rint(stamm
                                                .getGeoFlaeche());
                                // As for the Nutzstücke, a gap of more than one square metre is
                                // reported and not applied, so the row shows the plain rounded
                                // area.
                                if (Math.abs(difference) > 1) {
                                    addException(new IException(
                                            "Fehler beim Verteilen der Rundungsdifferenzen bei "
                                                    + stamm
                                                            .getExceptionableName()
                                                    + ", Flächendifferenz von "
                                                    + difference
                                                    + "m² wird nicht angebracht"));
                                    difference = 0;
                                }
                            }
                            // The Stammstück closes its group without a number, with empty number
                            // cells because it has Teile, and with its areas double underlined.
                            writeNachFortf(outputStream, stamm, null, null,
                                    nachCount, false, difference);
                            // An optional empty 11-cell row after each divided Stammstück, written
                            // only when the property asks for it.
                            if (FortfuehrungIOProperties.writeVoidLine()) {
                                writeNachFortfVoidLine(outputStream);
                            }
                        }
                        /* Drucke den Fortschritt */
                        if ((c % super.getProgressBreak()) == 0)
                            super.showProgress(c);
                    }
                    // Same per-element increment as in the earlier passes. After this loop c has
                    // counted the list three times.
                    c++;
                }
                // Ends table 3 with a paragraph outside the table, before the closing brace of the
                // document.
                outputStream.println("\\pard \\widctlpar\\adjustright {\\par }");

                // Dokument beenden
                outputStream.println("}");
                // Flushes and closes this pair's file before the next pair is looked up, so only
                // one file is open at a time.
                outputStream.close();
                // k advances only after a document is finished. The loop header compares it with
                // countFluren().
                k++;
            }

        } catch (IOException ex) {
            // PrintWriter's own methods never throw IOException, so this handler covers the calls
            // in the try block that declare it. The message names the configured output file.
            throw new IFileOutputException("Schreibfehler beim Erzeugen der Datei: "
                    + outFile.getName());
        }
    }
    // *************************************************************************
    // Kopfblock (Angaben für die Fortführungsbearbeitung) schreiben
    // *************************************************************************
    private void writeBelegHeader(PrintWriter pw, int gemarkung, int flur)
    {
        // Both names stay null until the lookup succeeds. A null gemarkungName selects the
        // fallback below.
        String gemarkungName = null;
        String gemeindeName  = null;

        // Looks the Gemarkung up by its number. A Gemarkung found without a Gemeinde gives an
        // empty Gemeinde name rather than triggering the fallback.
        Gemarkung gem = Gemarkung.getGemarkung(gemarkung);
        if (gem != null)
        {
            gemarkungName = gem.getName();
            Gemeinde gd = gem.getGemeinde();
            gemeindeName = (gd != null) ? gd.getName() : "";
        }

        // falls kein Gemarkungsname gefunden wurde, dann wird auf die Daten
        // der aktuellen DataBase zurückgegriffen
        if (gemarkungName == null)
        {
            // A missing name is reported with a hint to check gemarkungen.properties. The static
            // DataBase.gemarkung and DataBase.gemeinde values are used instead, or empty text when
            // those are null.
            this.addException(new IException("keine Gemarkungsname für die " +
                "Gemarkung: " + GeoNumberFormat.nr.format(gemarkung).toString() +
                " gefunden.", "Überprüfen Sie die Einstellungen in der " +
                "Konfigurationsdatei: \"gemarkungen.properties\"."));
            // Both names are replaced together. A Gemeinde name found earlier is therefore also
            // overwritten when only the Gemarkung name is missing.
            gemarkungName = (DataBase.gemarkung != null) ? DataBase.gemarkung : "";
            gemeindeName  = (DataBase.gemeinde != null)  ? DataBase.gemeinde  : "";
        }

        // One-cell row whose \clcbpat2 background is the second entry of the color table, RGB 230
        // 230 230, a light gray. Its right edge of 9468 twips equals the portrait paper width of
        // 11907 minus the margins of 1418 and 1021. \trleft-57 together with 57 twips of padding
        // puts the cell text at the left margin.
        pw.println(
        "\\trowd\\trql\\trleft-57\\trpaddft3\\trpaddt57\\trpaddfl3\\trpaddl57\\trpaddfb3\\trpaddb" +
        "57\\trpaddfr3\\trpaddr57\\clcbpat2\\cellx9468");
        // The paragraph carries \intbl, so it belongs to the gray cell. Its note says that gray
        // fields are completed by the cadastral authority, which is why the rows below shade the
        // fields they leave open.
        pw.println(
        "\\pard\\intbl\\pard\\plain \\intbl\\ltrpar\\s1\\qc\\aspalpha\\rtlch\\af2\\afs18\\lang1081" +
        "\\ltrch\\dbch\\af2\\langfe1031\\hich\\f2\\fs18\\lang1031\\loch\\f2\\fs18\\lang1031 " +
        "{\\rtlch \\ltrch\\loch\\f2\\fs18\\lang1031\\i0\\b0 grau hinterlegte Felder werden durch " +
         "die Katasterbeh\\'f6rde erg\\'e4nzt}");
        // \cell ends the note cell and \row ends the one-cell row. The following \pard leaves
        // table mode for the authority line.
        pw.println(
        "\\cell\\row\\pard");
        // The Katasterbehörde line is a normal paragraph between the two header tables, with tab
        // stops at 4536 and 9356 twips and 240 twips of space above and below.
        pw.println(
        "\\pard\\plain \\ltrpar\\s1\\sl360\\slmult1\\tx4536\\tx9356\\sb240\\sa240\\ql\\rtlch\\af2" +
        "\\afs18\\lang1081\\ltrch\\dbch\\af2\\langfe1031\\hich\\f2\\fs18\\lang1031\\loch\\f2\\fs18" +
        "\\lang1031");
        // The authority name comes from the static DataBase.katasterAmt and is passed through
        // RtfIOConstants.getString. The fixed labels are already written with hex escapes for the
        // code page 1252 declared in the prolog. A null value leaves the field empty.
        pw.println(
        "{\\rtlch \\ltrch\\loch\\f2\\fs18\\lang1031\\i0\\b0 Katasterbeh\\'f6rde des/der " +
        "Landkreises/kreisfreien Stadt:\\tab " + (DataBase.katasterAmt != null ?
        RtfIOConstants.getString(DataBase.katasterAmt) : "") +
        " \\tab }\\par");
        // Three cells ending at 4508, 4968 and 9468 twips. The left cell holds the place data, the
        // narrow middle cell is an empty gap, and only the right cell has the gray background.
        pw.println(
        "\\trowd\\trql\\trleft-57\\trpaddft3\\trpaddt57\\trpaddfl3\\trpaddl57\\trpaddfb3\\trpaddb" +
        "57\\trpaddfr3\\trpaddr57\\cellx4508\\cellx4968\\clcbpat2\\cellx9468 \\pard\\intbl");
        // The Gemarkung name is underlined up to the tab stop at 4253 twips, so the underline
        // forms a fill-in line of fixed length whatever the length of the name.
        pw.println(
        "\\pard\\plain \\intbl\\ltrpar\\s1\\sl480\\slmult1\\tx1276\\tx4253\\sb120\\ql\\rtlch\\af2" +
        "\\afs18\\lang1081\\ltrch\\dbch\\af2\\langfe1031\\hich\\f2\\fs18\\lang1031\\loch\\f2\\fs18" +
        "\\lang1031 {\\rtlch \\ltrch\\loch\\f2\\fs18\\lang1031\\i0\\b0 Gemarkung:\\tab {\\ul\\ulc0 " +
        RtfIOConstants.getString(gemarkungName) + "\\tab }}\\par");
        // The Gemeinde line follows the same layout as the Gemarkung line, with 480 line spacing
        // and the tab stops at 1276 and 4253 twips.
        pw.println(
        "\\pard\\plain \\intbl\\ltrpar\\s1\\sl480\\slmult1\\tx1276\\tx4253\\ql\\rtlch\\af2\\afs18" +
        "\\lang1081\\ltrch\\dbch\\af2\\langfe1031\\hich\\f2\\fs18\\lang1031\\loch\\f2\\fs18\\lang" +
        "1031 {\\rtlch \\ltrch\\loch\\f2\\fs18\\lang1031\\i0\\b0 Gemeinde:\\tab {\\ul\\ulc0 " +
        RtfIOConstants.getString(gemeindeName) + "\\tab }}\\par");
        // The Flur goes in as Integer.toString(flur), unpadded, unlike the IFormat.i03 form used
        // in the per-Flur file names.
        pw.println(
        "\\pard\\plain \\intbl\\ltrpar\\s1\\sl480\\slmult1\\tx1276\\tx4253\\ql\\rtlch\\af2\\afs18" +
        "\\lang1081\\ltrch\\dbch\\af2\\langfe1031\\hich\\f2\\fs18\\lang1031\\loch\\f2\\fs18\\lang" +
        "1031 {\\rtlch \\ltrch\\loch\\f2\\fs18\\lang1031\\i0\\b0 Flur:\\tab {\\ul\\ulc0 " +
        Integer.toString(flur) + "\\tab }}\\par");
        // An underlined tab with no text leaves a blank line to be filled in by hand. The same
        // device is used for every open field that follows.
        pw.println(
        "\\pard\\plain \\intbl\\ltrpar\\s1\\tx1276\\tx4253\\ql\\rtlch\\af2\\afs18\\lang1081\\" +
        "ltrch\\dbch\\af2\\langfe1031\\hich\\f2\\fs18\\lang1031\\loch\\f2\\fs18\\lang1031 " +
        "{\\rtlch \\ltrch\\loch\\f2\\fs18\\lang1031\\i0\\b0 aufgestellt:\\tab {\\ul\\ulc0 \\tab }}" +
        "\\par");
        // Caption in 6-point type, since \fs counts half points, centered under the line by the
        // centered tab stop at 2835 twips. The closing \cell ends the left cell.
        pw.println(
        "\\pard\\plain \\intbl\\ltrpar\\s1\\tqc\\tx2835\\ql\\rtlch\\af2\\afs12\\lang1081\\ltrch\\" +
        "dbch\\af2\\langfe1031\\hich\\f2\\fs12\\lang1031\\loch\\f2\\fs12\\lang1031 {\\rtlch \\" +
        "ltrch\\loch\\f2\\fs12\\lang1031\\i0\\b0 \\tab (Datum, Unterschrift, Vermessungsstelle)}" +
        "\\cell");
        // Empty middle cell. It only keeps the gap between the left cell and the gray cell.
        pw.println(
        "\\pard\\plain \\intbl\\ltrpar\\s1\\sl360\\slmult1\\tx4253\\tx9356\\ql\\rtlch\\af2\\afs18" +
        "\\lang1081\\ltrch\\dbch\\af2\\langfe1031\\hich\\f2\\fs18\\lang1031\\loch\\f2\\fs18\\lang" +
        "1031\\cell");
        // Right, gray cell with fields the authority completes by hand: year, range of Fortführung
        // numbers, application number and a check signature.
        pw.println(
        "\\pard\\plain \\intbl\\ltrpar\\s1\\sl480\\slmult1\\tx1309\\tx4253\\sb120\\ql\\rtlch\\af2" +
        "\\afs18\\lang1081\\ltrch\\dbch\\af2\\langfe1031\\hich\\f2\\fs18\\lang1031\\loch\\f2\\fs18" +
        "\\lang1031 {\\rtlch \\ltrch\\loch\\f2\\fs18\\lang1031\\i0\\b0 Jahrgang:\\tab {\\ul\\ulc0 " +
        "\\tab }}\\par");
        // The number range needs two underlined tabs on one line, joined by the word bis, with
        // stops at 1309, 2665 and 4253 twips.
        pw.println(
        "\\pard\\plain \\intbl\\ltrpar\\s1\\sl480\\slmult1\\tx1309\\tx2665\\tx4253\\ql\\rtlch\\af2" +
        "\\afs18\\lang1081\\ltrch\\dbch\\af2\\langfe1031\\hich\\f2\\fs18\\lang1031\\loch\\f2\\fs18" +
        "\\lang1031 {\\rtlch \\ltrch\\loch\\f2\\fs18\\lang1031\\i0\\b0 Fortf\\'fchrungsnr.:\\tab " +
        "{\\ul\\ulc0 \\tab } bis: {\\ul\\ulc0 \\tab }}\\par");
        // Application number line, another open underlined field.
        pw.println(
        "\\pard\\plain \\intbl\\ltrpar\\s1\\sl480\\slmult1\\tx1309\\tx4253\\ql\\rtlch\\af2\\afs18" +
        "\\lang1081\\ltrch\\dbch\\af2\\langfe1031\\hich\\f2\\fs18\\lang1031\\loch\\f2\\fs18\\lang" +
        "1031 {\\rtlch \\ltrch\\loch\\f2\\fs18\\lang1031\\i0\\b0 Antrag-Nr.:\\tab {\\ul\\ulc0 " +
        "\\tab }}\\par");
        // Check line with an open underline, followed by its caption.
        pw.println(
        "\\pard\\plain \\intbl\\ltrpar\\s1\\tx1309\\tx4253\\ql\\rtlch\\af2\\afs18\\lang1081\\ltrch" +
        "\\dbch\\af2\\langfe1031\\hich\\f2\\fs18\\lang1031\\loch\\f2\\fs18\\lang1031 {\\rtlch " +
        "\\ltrch\\loch\\f2\\fs18\\lang1031\\i0\\b0 gepr\\'fcft/erg\\'e4nzt:\\tab {\\ul\\ulc0 " +
        "\\tab }}\\par");
        // The caption closes the right cell, and \cell\row ends the three-cell row and this header
        // table.
        pw.println(
        "\\pard\\plain \\intbl\\ltrpar\\s1\\sl360\\slmult1\\tx1155\\tx4253\\aspalpha\\ql\\rtlch" +
        "\\af2\\afs12\\lang1081\\ltrch\\dbch\\af2\\langfe1031\\hich\\f2\\fs12\\lang1031\\loch\\f2" +
        "\\fs12\\lang1031 {\\rtlch \\ltrch\\loch\\f2\\fs12\\lang1031\\i0\\b0 \\tab (Datum, " +
        "Unterschrift, Amts- o. Berufsgruppenbezeichnung}\\cell\\row\\pard");
        // Title in 16-point bold (\fs32), centered with 360 twips of space above and below.
        pw.println(
        "\\pard\\plain \\ltrpar\\s1\\qc\\sb360\\sa360\\rtlch\\af2\\afs32\\lang1081\\ab\\ltrch\\" +
        "dbch\\af2\\langfe1031\\hich\\f2\\fs32\\lang1031\\b\\loch\\f2\\fs32\\lang1031\\b " +
        "{\\rtlch \\ltrch\\loch\\f2\\fs32\\lang1031\\i0\\b FORTF\\'dcHRUNGSBELEG}\\par");
        // Section heading in 12-point bold with 120 twips of space below, placed before the table
        // of processing steps.
        pw.println(
        "\\pard\\plain \\ltrpar\\s1\\sa120\\ql\\rtlch\\af2\\afs24\\lang1081\\ab\\ltrch\\dbch\\af2" +
        "\\langfe1031\\hich\\f2\\fs24\\lang1031\\b\\loch\\f2\\fs24\\lang1031\\b {\\rtlch \\ltrch" +
        "\\loch\\f2\\fs24\\lang1031\\i0\\b Angaben der Fortf\\'fchrungsbearbeitung}\\par");
        // Second header table. All three cells are gray and end at 4504, 4927 and 9468 twips. The
        // left cell holds steps 1 to 3 and the right cell step 4.
        pw.println(
        "\\trowd\\trql\\trleft-57\\trpaddft3\\trpaddt57\\trpaddfl3\\trpaddl57\\trpaddfb3\\trpaddb" +
        "57\\trpaddfr3\\trpaddr57\\clcbpat2\\cellx4504\\clcbpat2\\cellx4927\\clcbpat2\\cellx9468" +
        "\\pard\\intbl");
        // Numbered steps use a tab stop at 198 twips to indent the text after the number.
        pw.println(
        "\\pard\\plain \\intbl\\ltrpar\\s1\\sl480\\slmult1\\tx198\\tx3110\\tx4253\\ql\\rtlch\\" +
        "af2\\afs18\\lang1081\\ltrch\\dbch\\af2\\langfe1031\\hich\\f2\\fs18\\lang1031\\loch\\f2" +
        "\\fs18\\lang1031 {\\rtlch \\ltrch\\loch\\f2\\fs18\\lang1031\\i0\\b0 1.\\tab " +
        "Vermessungsschriften sind zur \\'dcbernahme geeignet.}\\par");
        // Signature line under step 1, an underlined tab from the indent to 4253 twips.
        pw.println(
        "\\pard\\plain \\intbl\\ltrpar\\s1\\tx198\\tx4253\\ql\\rtlch\\af2\\afs18\\lang1081\\ltrch" +
        "\\dbch\\af2\\langfe1031\\hich\\f2\\fs18\\lang1031\\loch\\f2\\fs18\\lang1031 {\\rtlch " +
        "\\ltrch\\loch\\f2\\fs18\\lang1031\\i0\\b0 \\tab {\\ul\\ulc0 \\tab }}\\par");
        // 6-point caption under the signature line.
        pw.println(
        "\\pard\\plain \\intbl\\ltrpar\\s1\\sl360\\slmult1\\tx198\\tx4253\\ql\\rtlch\\af2" +
        "\\afs12\\lang1081\\ltrch\\dbch\\af2\\langfe1031\\hich\\f2\\fs12\\lang1031\\loch" +
        "\\f2\\fs12\\lang1031 {\\rtlch \\ltrch\\loch\\f2\\fs12\\lang1031\\i0\\b0 \\tab " +
        "(Datum, Unterschrift, Amts- o. Berufsgruppenbezeichnung) }\\par");
        // Step 2 adds a Geprüft label after the tab stop at 3110 twips.
        pw.println(
        "\\pard\\plain \\intbl\\ltrpar\\s1\\sl480\\slmult1\\tx198\\tx3110\\tx4253\\ql\\rtlch" +
        "\\af2\\afs18\\lang1081\\ltrch\\dbch\\af2\\langfe1031\\hich\\f2\\fs18\\lang1031\\loch" +
        "\\f2\\fs18\\lang1031 {\\rtlch \\ltrch\\loch\\f2\\fs18\\lang1031\\i0\\b0 2.\\tab " +
        "Liegenschaftskarte ist fortgef\\'fchrt.\\tab Gepr\\'fcft:}\\par");
        // Two underlined fields separated by a slash, for the entry and its check.
        pw.println(
        "\\pard\\plain \\intbl\\ltrpar\\s1\\tx198\\tx3120\\tx4253\\ql\\rtlch\\af2\\afs18\\lang1081" +
        "\\ltrch\\dbch\\af2\\langfe1031\\hich\\f2\\fs18\\lang1031\\loch\\f2\\fs18\\lang1031 " +
        "{\\rtlch \\ltrch\\loch\\f2\\fs18\\lang1031\\i0\\b0 \\tab {\\ul\\ulc0 \\tab } / " +
        "{\\ul\\ulc0 \\tab }}\\par");
        // Caption for the pair of fields above.
        pw.println(
        "\\pard\\plain \\intbl\\ltrpar\\s1\\sl360\\slmult1\\tx198\\tx4253\\ql\\rtlch\\af2\\afs12" +
        "\\lang1081\\ltrch\\dbch\\af2\\langfe1031\\hich\\f2\\fs12\\lang1031\\loch\\f2\\fs12\\lang" +
        "1031 {\\rtlch \\ltrch\\loch\\f2\\fs12\\lang1031\\i0\\b0 \\tab (Datum, Unterschrift, " +
        "Amts- o. Berufsgruppenbezeichnung) }\\par");
        // Step 3 uses the same layout as step 2.
        pw.println(
        "\\pard\\plain \\intbl\\ltrpar\\s1\\sl480\\slmult1\\tx198\\tx3110\\tx4253\\ql\\rtlch" +
        "\\af2\\afs18\\lang1081\\ltrch\\dbch\\af2\\langfe1031\\hich\\f2\\fs18\\lang1031\\loch" +
        "\\f2\\fs18\\lang1031 {\\rtlch \\ltrch\\loch\\f2\\fs18\\lang1031\\i0\\b0 3.\\tab " +
        "Liegenschaftsbuch ist fortgef\\'fchrt.\\tab Gepr\\'fcft: }\\par");
        // Entry and check fields for step 3.
        pw.println(
        "\\pard\\plain \\intbl\\ltrpar\\s1\\tx198\\tx3120\\tx4253\\ql\\rtlch\\af2\\afs18\\lang1081" +
        "\\ltrch\\dbch\\af2\\langfe1031\\hich\\f2\\fs18\\lang1031\\loch\\f2\\fs18\\lang1031 " +
        "{\\rtlch \\ltrch\\loch\\f2\\fs18\\lang1031\\i0\\b0 \\tab {\\ul\\ulc0 \\tab } / " +
        "{\\ul\\ulc0 \\tab }}\\par");
        // This caption closes the left cell.
        pw.println(
        "\\pard\\plain \\intbl\\ltrpar\\s1\\sl360\\slmult1\\tx198\\tx4253\\ql\\rtlch\\af2\\afs12" +
        "\\lang1081\\ltrch\\dbch\\af2\\langfe1031\\hich\\f2\\fs12\\lang1031\\loch\\f2\\fs12\\lang" +
        "1031 {\\rtlch \\ltrch\\loch\\f2\\fs12\\lang1031\\i0\\b0 \\tab (Datum, Unterschrift, " +
        "Amts- o. Berufsgruppenbezeichnung)}\\cell");
        // Empty middle cell of this row. It holds no text, so its bold setting shows nothing.
        pw.println(
        "\\pard\\plain \\intbl\\ltrpar\\s1\\sb120\\sa120\\ql\\rtlch\\af2\\afs18\\lang1081\\ab" +
        "\\ltrch\\dbch\\af2\\langfe1031\\hich\\f2\\fs18\\lang1031\\b\\loch\\f2\\fs18\\lang1031" +
        "\\b\\cell");
        // Step 4 opens the right cell and is followed by four dispatch lines.
        pw.println(
        "\\pard\\plain \\intbl\\ltrpar\\s1\\sl480\\slmult1\\tx198\\tx4253\\ql\\rtlch\\af2\\afs18" +
        "\\lang1081\\ltrch\\dbch\\af2\\langfe1031\\hich\\f2\\fs18\\lang1031\\loch\\f2\\fs18\\lang" +
        "1031 {\\rtlch \\ltrch\\loch\\f2\\fs18\\lang1031\\i0\\b0 4.\\tab Fortf\\'fchrungsmitteilun" +
        "gen abgesandt: }\\par");
        // Each dispatch line has a date field and a recipient. The first two recipients are fixed
        // text.
        pw.println(
        "\\pard\\plain \\intbl\\ltrpar\\s1\\sl480\\slmult1\\tx198\\tx624\\tx1814\\tx4253\\ql\\rtlch" +
        "\\af2\\afs18\\lang1081\\ltrch\\dbch\\af2\\langfe1031\\hich\\f2\\fs18\\lang1031\\loch\\f2" +
        "\\fs18\\lang1031 {\\rtlch \\ltrch\\loch\\f2\\fs18\\lang1031\\i0\\b0 \\tab am:\\tab {\\ul" +
        "\\ulc0 \\tab } an das Grundbuchamt }\\par");
        pw.println(
        "\\pard\\plain \\intbl\\ltrpar\\s1\\sl480\\slmult1\\tx198\\tx624\\tx1814\\tx4253\\ql\\rtlch" +
        "\\af2\\afs18\\lang1081\\ltrch\\dbch\\af2\\langfe1031\\hich\\f2\\fs18\\lang1031\\loch\\f2" +
        "\\fs18\\lang1031 {\\rtlch \\ltrch\\loch\\f2\\fs18\\lang1031\\i0\\b0 \\tab am:\\tab {" +
        "\\ul\\ulc0 \\tab } an das Finanzamt }\\par");
        // The last dispatch lines leave the recipient open as a second underlined field at the tab
        // stop of 2127 twips.
        pw.println(
        "\\pard\\plain \\intbl\\ltrpar\\s1\\sl480\\slmult1\\tx198\\tx624\\tx1814\\tx2127\\tx4253" +
        "\\ql\\rtlch\\af2\\afs18\\lang1081\\ltrch\\dbch\\af2\\langfe1031\\hich\\f2\\fs18\\lang" +
        "1031\\loch\\f2\\fs18\\lang1031 {\\rtlch \\ltrch\\loch\\f2\\fs18\\lang1031\\i0\\b0 " +
        "\\tab am:\\tab {\\ul\\ulc0 \\tab } an:\\tab {\\ul\\ulc0 \\tab }}\\par");
        pw.println(
        "\\pard\\plain \\intbl\\ltrpar\\s1\\sl480\\slmult1\\tx198\\tx624\\tx1814\\tx2127\\tx4253" +
        "\\ql\\rtlch\\af2\\afs18\\lang1081\\ltrch\\dbch\\af2\\langfe1031\\hich\\f2\\fs18\\lang" +
        "1031\\loch\\f2\\fs18\\lang1031 {\\rtlch \\ltrch\\loch\\f2\\fs18\\lang1031\\i0\\b0 " +
        "\\tab am:\\tab {\\ul\\ulc0 \\tab } an:\\tab {\\ul\\ulc0 \\tab }}\\par");
        // The last dispatch line ends the right cell, the row and table mode.
        pw.println(
        "\\pard\\plain \\intbl\\ltrpar\\s1\\tx198\\tx624\\tx1814\\tx2127\\tx4253\\aspalpha\\ql\\" +
        "rtlch\\af2\\afs18\\lang1081\\ltrch\\dbch\\af2\\langfe1031\\hich\\f2\\fs18\\lang1031\\" +
        "loch\\f2\\fs18\\lang1031 {\\rtlch \\ltrch\\loch\\f2\\fs18\\lang1031\\i0\\b0 \\tab am:" +
        "\\tab {\\ul\\ulc0 \\tab } an:\\tab {\\ul\\ulc0 \\tab }}\\cell\\row\\pard");
        // Empty 10-point paragraph with 120 twips above and below, which gives space between the
        // header block and the next table.
        pw.println(
        "\\pard\\plain \\ltrpar\\s1\\sb120\\sa120\\ql\\rtlch\\af2\\afs20\\lang1081\\ab\\ltrch" +
        "\\dbch\\af2\\langfe1031\\hich\\f2\\fs20\\lang1031\\b\\loch\\f2\\fs20\\lang1031\\b\\par");
        // A further empty 8-point paragraph, the last output of the header block.
        pw.println(
        "\\pard\\plain \\ltrpar\\s1\\ql\\rtlch\\af2\\afs16\\lang1081\\ltrch\\dbch\\af2\\langfe1031" +
        "\\hich\\f2\\fs16\\lang1031\\loch\\f2\\fs16\\lang1031\\par");
    }

   /**
    * Writes table 1 with its two header rows and a fixed pattern of rows. It prints
    * FLST.getFaelle() numbered rows, blank rows up to five in total, and one final blank row under
    * a heavy-bottom definition, so the table always has at least six data rows. Example:
    * getFaelle() of 2 gives rows 1 and 2, three blank rows and the final row; 7 gives rows 1 to 7
    * and the final row.
    */
   private void writeTable1 (PrintWriter ps) {
      // The header rows carry \trhdr, so a word processor repeats them at the top of every page
      // the table spans. The title row also carries \trkeep to keep it from being split.
      ps.println(
         "\\trowd \\trgaph70\\trleft-70\\trkeep\\trhdr"+
         "\\trbrdrt\\brdrs\\brdrw30 \\trbrdrl\\brdrs\\brdrw30 \\trbrdrb\\brdrs\\brdrw30 "+
         "\\trbrdrr\\brdrs\\brdrw30 \n\\clvertalc\\clbrdrt\\brdrs\\brdrw30 "+
         "\\clbrdrl\\brdrs\\brdrw30 \\clbrdrr\\brdrs\\brdrw30 \\cltxlrtb \\cellx9498\\pard\\plain "+
         "\\s3\\sb120\\sa120\\keepn\\widctlpar\\intbl\\outlinelevel2\\adjustright \\b\\fs24\\lang1031\\cgrid "+
         "{zus\\'e4tzliche Angaben zum Fortf\\'fchrungsfall\\cell \n}\\pard\\plain \\widctlpar\\intbl\\adjustright "+
         "\\fs18\\lang1031\\cgrid {\\fs24 \\row }\n"+
         "\\trowd \\trgaph70\\trleft-70\\trhdr\\trbrdrt\\brdrs\\brdrw30 \\trbrdrl\\brdrs\\brdrw30 \\trbrdrb"+
         "\\brdrs\\brdrw30 \\trbrdrr\\brdrs\\brdrw30 \\clvertalc\\clbrdrt\\brdrs\\brdrw10 \\clbrdrl\n"+
         "\\brdrs\\brdrw30 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb \\cellx851\\clvertalc\\clbrdrt\\brdrs\\brdrw10 "+
         "\\clbrdrl\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb \\cellx2835\\clvertalc\\clbrdrt\\brdrs\\brdrw10 "+
         "\\clbrdrl\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw30 \\cltxlrtb \\cellx9498\n"+
         "\\pard \\qc\\widctlpar\\intbl\\adjustright {zu\\line lfd. Nr.\\cell }"+
         "\\pard\\plain \\s4\\qc\\keepn\\widctlpar\\intbl\\outlinelevel3\\adjustright "+
         "\\lang1031\\cgrid {\\fs18 zu Fortf\\'fchr.-Nr.\\cell }\\pard\\plain \\qc\\widctlpar\\intbl\\adjustright "+
         "\\fs18\\lang1031\\cgrid {\nSonstige Angaben (Erl\\'e4uterungen sowie weitere Angaben zu Spalte 24)\\cell }"+
         "\\pard \\widctlpar\\intbl\\adjustright {\\fs24 \\row }"
      );
   
      // Data row definition with thin bottom edges and a shaded middle cell. The numbered rows and
      // the padding rows below all use it.
      ps.println(
         "\\trowd \\trgaph70\\trleft-70\\trbrdrt\\brdrs\\brdrw30 \\trbrdrl\\brdrs\\brdrw30 \\trbrdrb"+
         "\\brdrs\\brdrw30 \\trbrdrr\\brdrs\\brdrw30 \\clvertalc \\clbrdrt\\brdrs\\brdrw10 "+
         "\\clbrdrl\\brdrs\\brdrw30 \\clbrdrb\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10\n"+
         "\\cltxlrtb \\cellx851\\clvertalc\\clbrdrt\\brdrs\\brdrw10 \\clbrdrl\\brdrs\\brdrw10 "+
         "\\clbrdrb\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\clcbpat8\\clshdng1000\\cltxlrtb \\cellx2835\n"+
         "\\clvertalc\\clbrdrt\\brdrs\\brdrw10 \\clbrdrl\\brdrs\\brdrw10 \\clbrdrb\\brdrs\\brdrw10 "+
         "\\clbrdrr\\brdrs\\brdrw30 \\cltxlrtb \\cellx9498"
      );    
    
      // Each row prints its number and two empty cells, that is three \cell marks for the three
      // cells of the definition.
      for(int i=0; i<FLST.getFaelle(); i++) {
         ps.println ("\\pard \\widctlpar\\intbl\\adjustright {\\fs24 "+(i+1)+"\\cell \\cell \\cell }\\pard \\widctlpar\\intbl\\adjustright {\\fs24 \\row }");
      }

      // fill up to at least five rows
      for(int i=FLST.getFaelle(); i<5; i++) {
         // Starts where the numbered rows stopped. With getFaelle() at 5 or more the body never
         // runs.
         ps.println ("\\pard \\widctlpar\\intbl\\adjustright {\\fs24 \\cell \\cell \\cell }\\pard "+
                     "\\widctlpar\\intbl\\adjustright {\\fs24 \\row }" );
      }

      // The heavy-bottom definition is printed in three pieces. The println line breaks between
      // them do no harm, because RTF readers skip raw CR and LF and a break also ends the control
      // word before it.
      ps.println(
         "\\trowd \\trgaph70\\trleft-70\\trbrdrt\\brdrs\\brdrw30 "+
         "\\trbrdrl\\brdrs\\brdrw30 \\trbrdrb\\brdrs\\brdrw30 \\trbrdrr "+
         "\\brdrs\\brdrw30 \\clvertalc\\clbrdrt\\brdrs\\brdrw10 \\clbrdrl"+
         "\\brdrs\\brdrw30 \\clbrdrb\\brdrs\\brdrw30 \\clbrdrr\\brdrs\\brdrw10"
      );
    
      ps.println(
         "\\cltxlrtb \\cellx851\\clvertalc\\clbrdrt\\brdrs\\brdrw10 \\clbrdrl"+
         "\\brdrs\\brdrw10 \\clbrdrb\\brdrs\\brdrw30 \\clbrdrr\\brdrs\\brdrw10"+
         " \\clcbpat8\\clshdng1000\\cltxlrtb \\cellx2835\\clvertalc\\clbrdrt"+
         "\\brdrs\\brdrw10 "+
         "\\clbrdrl\\brdrs\\brdrw10"
      );
    
      ps.println( 
         "\\clbrdrb\\brdrs\\brdrw30 \\clbrdrr\\brdrs\\brdrw30 \\cltxlrtb "+
         "\\cellx9498"
      );
    
      // The final blank row under the heavy-bottom definition closes the table.
      ps.println (
         "\\pard \\widctlpar\\intbl\\adjustright {\\fs24 \\cell \\cell "+
         "\\cell }\\pard \\widctlpar\\intbl\\adjustright {\\fs24 \\row }" 
      );
   }
   
   /**
    * Writes a "zusätzliche Angaben" line to print file.
    */
   private void writeZusatz (PrintWriter ps, int nummer, String beschreibung) {
      // Three cells per row: the number, or a blank for 0 and negative values; an empty shaded
      // cell for the Fortführung number; and the note. It uses print rather than println, so
      // consecutive rows stay on one output line, which RTF does not mind.
      ps.print (
         "\\pard \\widctlpar\\intbl\\adjustright {\\fs24 "+
         (nummer > 0? new Integer(nummer).toString() : " ")+" \\cell \\cell "
      );
   
      // A null note leaves the third cell empty. The text is written as given, so backslashes or
      // braces inside it are read as RTF syntax.
      if (beschreibung != null)
         ps.print (beschreibung);
   
      // Closes the note cell and the row. The braces keep the \fs24 setting inside this row.
      ps.print (" \\cell }\\pard \\widctlpar\\intbl\\adjustright {\\fs24 \\row }");
   }
   
   
   /**
    * Writes Flurstueck record before changes to print file.
    */
   private void writeVorFortf (PrintWriter ps, Flurstueck flurstueck, int nummer) {
      // Fills the 13 cells of table 2. The running number goes in the first cell (a blank when it
      // is 0), cells 2 to 9 stay empty, and the Kennzeichen, Prüfzeichen and Aktualität go in
      // cells 10, 11 and 12. A value of -1 marks an absent value and prints a blank.
      ps.print (
         "\\pard\\plain \\s15\\qc\\widctlpar\\intbl\\tx1134\\adjustright "+
         "\\fs20\\lang1031\\cgrid {\\fs24 "+(nummer!=0? new Integer(nummer).toString() : " ")+
         "\\cell \\cell \\cell \\cell \\cell \\cell \\cell \\cell \\cell "+
         (flurstueck.getZaehler() != -1? flurstueck.getLongKennzeichen() : " ")+
         "\\cell "+
         (flurstueck.getPruefzeichen() != -1? flurstueck.getPruefzeichenAsString() : " ")+
         "\\cell "+
         (flurstueck.getAktualitaet() != -1? flurstueck.getAktualitaetAsString() : " ")+
         "\\cell "
      );

      // Cell 13 takes the book area. A value of 0 counts as absent and prints a blank.
      ps.println (
         (flurstueck.getBuchFlaeche() != 0? flurstueck.getBuchFlaecheAsString() : " ")+
         "\\cell "
      );
    
      // Closes the group opened before the number and ends the row.
      ps.println(
         " } \\pard\\plain \\widctlpar\\intbl\\adjustright \\fs20\\lang1031\\cgrid "+
         "{\\row }"
      );
   }	
   
   
   /**
    * Writes Flurstueck record after changes to print file.
    */
   private void writeNachFortf (PrintWriter ps, Flurstueck flurstueck, String endNummerVon, String endNummerBis, int nummer, boolean zeigeNummer, int flaechenOffset) {
      // Cells 14 and 15 take the running number and the Kennzeichen, both only when zeigeNummer is
      // set, so the follow-up rows of a divided Stammstück stay blank there. The group opened at
      // the end stays open through cells 16 to 18.
      ps.print (
         "\\pard \\qc\\widctlpar\\intbl\\adjustright {\\fs24 "+
         (zeigeNummer? new Integer(nummer).toString(): " ")+"\\cell "+(zeigeNummer? flurstueck.getKennzeichen() : " ")+"\\cell }{"
      );
    
      // A parcel with Teile gets no numbers, and cells 16 and 17 stay empty.
      if (flurstueck.hasTeile()) {
         ps.print(" \\cell }{\\fs24 \\cell ");
      }
      else {
         // With final numbers enabled, endNummerVon goes into cell 16 and endNummerBis into cell
         // 17.
         if (FortfuehrungIOProperties.writeEndNummer()) {
            ps.print ((endNummerVon != null? endNummerVon : " ")+"\\cell }{\\fs24 "+(endNummerBis != null? endNummerBis : " ")+"\\cell ");
         }
         else {
            // Otherwise only cell 16 is filled, preferring endNummerBis, then endNummerVon, then a
            // blank, and cell 17 stays empty. Example: the callers pass a designation as von and
            // the Vorgabenummer as bis, so cell 16 shows the Vorgabenummer whenever it is not
            // null.
            if (endNummerBis != null)
               ps.print (endNummerBis);
            else 
               if (endNummerVon != null)
                  ps.print (endNummerVon);
               else
                  ps.print(" ");
            ps.print("\\cell }{\\fs24 \\cell ");
         }
      }
    
      // Single underline for a Stamm-Teilstück, double underline for a Stammstück with Teile. The
      // style lasts until the \cell } that closes the group, so it marks only the area in cell 18.
      if (flurstueck.isStammTeilstueck())
         ps.print ("\\ul ");
      else
         if (flurstueck.isStammstueck() &&  flurstueck.hasTeile())
            ps.print ("\\uldb ");
    
      // Cell 18: with final areas on and a positive exact area, it shows the rint-rounded exact
      // area plus flaechenOffset, for example 600.4 with an offset of 1 gives 601. In every other
      // case it shows the rounded area string.
      if (FortfuehrungIOProperties.writeEndArea()) {
         if (flurstueck.getGeoFlaeche() > 0) {
            ps.println ((int)Math.rint(flurstueck.getGeoFlaeche())+flaechenOffset);
         }
         else {
            ps.println(flurstueck.getRoundedFlaecheAsString());
         }
      }
      else {
         ps.println(flurstueck.getRoundedFlaecheAsString());
      }
      ps.println("\\cell }");
    
      // Cell 19 takes the Lagebezeichnung, passed through RtfIOConstants.getString like the other
      // database text.
      ps.print (
         "\\pard \\widctlpar\\intbl\\adjustright {\\fs24 "+
         RtfIOConstants.getString(flurstueck.getLageBezeichnungAsString())+"\\cell }"
      );
    
      // Cell 20 takes the street, or a blank when hasStrasse() is false. The centered group opened
      // here stays open across cells 21 to 23.
      ps.print(
         "\\pard \\qc\\widctlpar\\intbl\\adjustright {\\fs24 "+
         (flurstueck.hasStrasse()? flurstueck.getStrasseAsString() : " ")+"\\cell "
      );
    
      // Checks the Nutzung code against NutzungsArt. An unknown code is reported as invalid, and a
      // known one that fails isValid() as not permitted. Either way the row is still written with
      // the code as it is.
      if (flurstueck.getNutzung() != -1) {
         NutzungsArt nutzungsArt=NutzungsArt.getNutzungsArt(flurstueck.getNutzung());
         if (nutzungsArt == null) {
            addException(new IException ("Ung\u00fcltige Nutzungsart "+flurstueck.getNutzungAsString()+" in Fl\u00e4che "+flurstueck.getExceptionableName())); 
         }
         else {
            if (!nutzungsArt.isValid())
               addException(new IException ("Unzul\u00e4ssige Nutzungsart "+flurstueck.getNutzungAsString()+" in Fl\u00e4che "+flurstueck.getExceptionableName()));
         }
      }
    
      // Cell 21 takes the Nutzung code, with -1 meaning none.
      ps.print(
         (flurstueck.getNutzung() != -1? flurstueck.getNutzungAsString() : " ")+"\\cell "
      );
      // Cell 22 takes the Klasse, or a blank when it is null.
      ps.println(
         (flurstueck.getKlasse() != null? flurstueck.getKlasse() : " ")+"\\cell "
      );
    
      // Same underline choice as for cell 18, now applied to cell 23 before its value.
      if (flurstueck.isStammTeilstueck())
         ps.print ("\\ul ");
      else
         if (flurstueck.isStammstueck() &&  flurstueck.hasTeile())
            ps.print ("\\uldb ");
    
      // Cell 23 gets the rounded area only if final numbers or final areas are written. Otherwise
      // the shaded cell stays empty for the authority.
      if (FortfuehrungIOProperties.writeEndArea() || FortfuehrungIOProperties.writeEndNummer())
         ps.println (flurstueck.getRoundedFlaecheAsString());
      ps.println ("\\cell }");
      
      // The remark cell 24 collects notes. A parcel whose rounded area is 0 first gets its exact
      // area, as Fl= followed by the value in square metres.
      if(flurstueck.getRoundedFlaeche() == 0) {
         ps.print ("Fl="+GeoNumberFormat.m02.format(flurstueck.getFlaeche()).toString()+"m\\'b2 ");
      }
      
      // For a Stammstück with final areas on, the note compares the rounded book area with the
      // rounded area.
      if (flurstueck.isStammstueck() && FortfuehrungIOProperties.writeEndArea()) {
         writeAreaDiff(ps, (int)Math.rint(flurstueck.getBuchFlaeche()), flurstueck.getRoundedFlaeche());
      }
      else {
         // Otherwise only a Nutzstück with a book area and BERECHNUNG_KOO gets a note: the rounded
         // area minus the rounded book area. Example: 503 against 500 prints (+3m²), and 498
         // against 500 prints (-2m²), because the minus sign comes with the number.
         if (flurstueck.isNutzstueck() && flurstueck.getBuchFlaeche() != 0 && flurstueck.getBerechnungsArt() == Flurstueck.BERECHNUNG_KOO) {
            int differenz = flurstueck.getRoundedFlaeche() - (int)Math.rint(flurstueck.getBuchFlaeche());
            if (differenz != 0) {
               ps.print ((differenz > 0 ? "(+" : "(")+differenz+"m\\'b2)");
            }
         }
      }
      
      // For computation types 10 and above with final areas on: if final numbers are off and the
      // rounded exact area differs from the rounded area, the exact area is first printed as
      // Istfläche. Then writeAreaDiff compares the rounded area with the rounded exact area. A
      // Stammstück of such a type can therefore get two difference notes.
      if (FortfuehrungIOProperties.writeEndArea() && (flurstueck.getBerechnungsArt() >= 10)) {
         int differenz = (int)Math.rint(flurstueck.getGeoFlaeche()) - flurstueck.getRoundedFlaeche();
         if (!FortfuehrungIOProperties.writeEndNummer() && differenz != 0) {
            ps.print (RtfIOConstants.getString("Istfl\u00e4che: ") + flurstueck.getGeoFlaecheAsString() + "m\\'b2 ");
         }
         writeAreaDiff (ps, flurstueck.getRoundedFlaeche(), (int)Math.rint(flurstueck.getGeoFlaeche()));
      }
    
      // Closes the remark cell and ends the row.
      ps.println (
         "\\pard \\widctlpar\\intbl\\adjustright {\\fs24 \\cell }"+
         "\\pard \\widctlpar\\intbl\\adjustright {\\row }"
      );
   }
   
   
   /**
    * Writes an empty row of the table after changes to print file.
    */
   private void writeNachFortfVoidLine (PrintWriter ps) {
      // Writes 11 empty cells to match table 3, in groups of two, one and two here, then one, four
      // and one below, which mirrors the grouping of the data rows. The row takes its borders from
      // the definition printed last.
      ps.print ("\\pard \\qc\\widctlpar\\intbl\\adjustright {\\fs24 \\cell \\cell }{ "+
                "\\cell}{\\fs24 \\cell \\cell }");
      
      ps.print (
         "\\pard \\widctlpar\\intbl\\adjustright {\\fs24 \\cell }"
      );
      
      ps.print(
         "\\pard \\qc\\widctlpar\\intbl\\adjustright {\\fs24 "+
         "\\cell \\cell \\cell \\cell }"
      );
      
      ps.println ("\\pard \\widctlpar\\intbl\\adjustright {\\fs24 \\cell }"+
                  "\\pard \\widctlpar\\intbl\\adjustright {\\row }");
   }
   
   
   
   /**
    * Writes area difference message to print file.
    */
   private void writeAreaDiff (PrintWriter ps, int altFlaeche, int neuFlaeche) {
      // Writes nothing when the two areas are equal. Otherwise the difference, new minus old, is
      // written in parentheses with an explicit plus sign when it is positive.
      int differenz = neuFlaeche - altFlaeche;
      if (differenz != 0) { 
         ps.print ("(");
         if (differenz > 0)
            ps.print ("+");
         ps.print (differenz+"m\\'b2");
      
         // With the message option on, the difference as a percentage of the old area is appended
         // when its absolute value exceeds getAreaDiff(). Example: old 500, new 512 gives 12 m²
         // and 2.4 %; with a limit of 2 the text reads (+12m² : +2%). differenz is an int, so the
         // 0.5 test just means positive, and a negative percentage brings its own minus sign.
         if (FortfuehrungIOProperties.writeAreaDiffMessage()) {
            double prozent = (100.0*differenz)/altFlaeche;
            if (Math.abs(prozent) > FortfuehrungIOProperties.getAreaDiff()) 
               ps.print((differenz > 0.5 ? " : +" : " : ")+(int)Math.rint(prozent)+"%");
         } 
         // Closes the parenthesis for every non-zero difference, whether or not the percentage was
         // added.
         ps.print (")");
      }
   }	
   
   

}
