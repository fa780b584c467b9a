package de.nordania.kafplot.io;

/**
 * Writes the Fortf&uuml;hrungsbeleg as an RTF document. The constants hold
 * the line separator, the document header and the table and section
 * fragments of that document.
 */
public class FortfuehrungBrbWriter extends FortfuehrungWriter {

    /**
     * Every fragment joins its lines with this single newline only. RTF ignores a bare line break
     * between control words, so the value changes the file's layout but not the rendered document.
     * A control word must still end in a space, a digit or a delimiter before the break, otherwise
     * the next line's text would run into its name.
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

}
