package de.nordania.kafplot.io;

import de.nordania.awt.IException;
import de.nordania.io.IFileOutputException;
import de.nordania.kafplot.DataBase;
import de.nordania.kafplot.Flurstueck;
import de.nordania.text.IFormat;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Writes one Fortführungsbeleg in RTF for each Gemarkung/Flur pair of the database. There is one
 * output file per pair, unless the database holds only one Flur.
 */
public class FortfuehrungBrbWriter extends FortfuehrungWriter {

    /**
     * Schreibt je Gemarkung und Flur einen Fortführungsbeleg im RTF-Format.
     */
    @Override
    public void write() throws IFileOutputException {
        int max = 0;

        // This is only the overall range for the first progress break. Each Gemarkung/Flur
        // replaces it with its own range further down.
        super.setEndValue(FLST.size());
        super.setProgressBreak();

        PrintWriter outputStream = null;
        int anzahlBriefe = 0;
        
        try {
            // Arbeitsvariablen
            String ausgabeName = outFile.getAbsolutePath();
            int g = -1, f = -1, k = 0;

            // k counts finished documents. It is only advanced after the document is closed at the
            // end of the body, so the loop runs countFluren() times.
            for (k = 0; k < db.FLST.countFluren();) {
                // nächste Gemarkung/Flur suchen
                for (Enumeration enumer = db.FLST.elements(); enumer
                        .hasMoreElements();) {
                    Flurstueck nstk = (Flurstueck) enumer.nextElement();
                    // This picks the next Gemarkung/Flur pair. It is the first Flurstück, in
                    // enumeration order, whose pair is greater than the previous one, comparing
                    // Gemarkung first and then Flur. g and f start at -1, so the first pass takes
                    // the first Flurstück. If no greater pair exists, g and f keep their old
                    // values and the same pair is written again.
                    if (nstk.getGemarkung() > g
                            || nstk.getGemarkung() == g
                            && nstk.getFlur() > f) {
                        g = nstk.getGemarkung();
                        f = nstk.getFlur();
                        break;
                    }
                }
                // With a single Flur the configured output file is used as it is. Otherwise
                // ".<g>-<f>" is inserted before the last dot of the path: "beleg.rtf" with g=1234
                // becomes "beleg.1234-<f formatted by IFormat.i03>.rtf". A path without a dot
                // gives index -1, and insert then throws StringIndexOutOfBoundsException.
                if (db.FLST.countFluren() <= 1)
                    outputStream = createWriter();
                else {
                    StringBuffer dateiName = new StringBuffer(ausgabeName);
                    outputStream = createWriter(new File(dateiName.insert(
                            ausgabeName.lastIndexOf("."), "." + g + "-"
                            + IFormat.i03.format(f)).toString()));
                }

                // Stammstücke der Gemarkung/Flur holen
                Vector stammStueckeList = db.FLST.getStammstueckeFrom(g, f);
                // c runs on across all three passes over stammStueckeList. That is why the end
                // value is three times the list size.
                int c = 0;
                super.setLabelText("Fortführungsbeleg(" + (k + 1) + ") erstellen...");
                // This covers the three loops over the same Stammstück list: additional data,
                // before-state table and after-state table.
                super.setEndValue(stammStueckeList.size() * 3);
                super.setProgressBreak();

                // Counts Stammstücke that are both Fortführung and Stammstück. It numbers the rows
                // of the first table and detects its last row.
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
                
                // The Beleg header must follow the document head, because it relies on the font,
                // colour and style tables defined there.
                writeBelegHeader(outputStream, g, f);

                // Erste Tabelle
                outputStream.println("\\trowd \\trgaph70\\trleft-70\\trkeep\\trhdr\\trbrdrt\\brdrs\\brdrw30 \\trbrdrl\\brdrs\\brdrw30 \\trbrdrb\\brdrs\\brdrw30 \\trbrdrr\\brdrs\\brdrw30 \n"
                        + "\\clvertalc\\clbrdrt\\brdrs\\brdrw30 \\clbrdrl\\brdrs\\brdrw30 \\clbrdrr\\brdrs\\brdrw30 \\cltxlrtb \\cellx9498\\pard\\plain \\s3\\sb120\\sa120\\keepn\\widctlpar\\intbl\\outlinelevel2\\adjustright \\b\\fs24\\lang1031\\cgrid {zus\\'e4tzliche Angaben zum Fortf\\'fchrungsfall\\cell \n"
                        + "}\\pard\\plain \\widctlpar\\intbl\\adjustright \\fs18\\lang1031\\cgrid {\\fs24 \\row }\n"
                        + "\\trowd \\trgaph70\\trleft-70\\trhdr\\trbrdrt\\brdrs\\brdrw30 \\trbrdrl\\brdrs\\brdrw30 \\trbrdrb\\brdrs\\brdrw30 \\trbrdrr\\brdrs\\brdrw30 \\clvertalc\\clbrdrt\\brdrs\\brdrw10 \\clbrdrl\n"
                        + "\\brdrs\\brdrw30 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb \\cellx851\\clvertalc\\clbrdrt\\brdrs\\brdrw10 \\clbrdrl\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb \\cellx2835\\clvertalc\\clbrdrt\\brdrs\\brdrw10 \\clbrdrl\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw30 \\cltxlrtb \\cellx9498\n"
                        + "\\pard \\qc\\widctlpar\\intbl\\adjustright {zu\\line lfd. Nr.\\cell }\\pard\\plain \\s4\\qc\\keepn\\widctlpar\\intbl\\outlinelevel3\\adjustright \\lang1031\\cgrid {\\fs18 zu Fortf\\'fchr.-Nr.\\cell }\\pard\\plain \\qc\\widctlpar\\intbl\\adjustright \\fs18\\lang1031\\cgrid {\n"
                        + "Sonstige Angaben (Erl\\'e4uterungen sowie weitere Angaben zu Spalte 24)\\cell }\\pard \\widctlpar\\intbl\\adjustright {\\fs24 \\row }");

                // This row definition applies to the rows writeZusatz emits next, until the last
                // row redefines it.
                outputStream.println("\\trowd \\trgaph70\\trleft-70\\trbrdrt\\brdrs\\brdrw30 \\trbrdrl\\brdrs\\brdrw30 \\trbrdrb\\brdrs\\brdrw30 \\trbrdrr\\brdrs\\brdrw30 \\clvertalc \\clbrdrt\\brdrs\\brdrw10 \\clbrdrl\\brdrs\\brdrw30 \\clbrdrb\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10\n"
                        + "\\cltxlrtb \\cellx851\\clvertalc\\clbrdrt\\brdrs\\brdrw10 \\clbrdrl\\brdrs\\brdrw10 \\clbrdrb\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\clcbpat8\\clshdng1000\\cltxlrtb \\cellx2835\n"
                        + "\\clvertalc\\clbrdrt\\brdrs\\brdrw10 \\clbrdrl\\brdrs\\brdrw10 \\clbrdrb\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw30 \\cltxlrtb \\cellx9498");

                // Angaben zum Fortführungsfall
                for (Enumeration enumer = stammStueckeList.elements(); enumer
                        .hasMoreElements();) {
                    Flurstueck stamm = (Flurstueck) enumer.nextElement();
                    // Zusätzliche Angaben zum Fortführungsfall
                    if (stamm.isFortfuehrung() && stamm.isStammstueck()) {
                        zusatzCount++;
                        // The last row gets a new definition with a heavy bottom border (brdrw30)
                        // so the table closes with a thick line. This only triggers when every
                        // Stammstück in the list qualifies, because zusatzCount is compared with
                        // the full list size.
                        if (zusatzCount == stammStueckeList.size())
                            outputStream.println("\\trowd \\trgaph70\\trleft-70\\trbrdrt\\brdrs\\brdrw30 \\trbrdrl\\brdrs\\brdrw30 \\trbrdrb\\brdrs\\brdrw30 \\trbrdrr \\brdrs\\brdrw30 \\clvertalc\\clbrdrt\\brdrs\\brdrw10 \\clbrdrl\\brdrs\\brdrw30 \\clbrdrb\\brdrs\\brdrw30 \\clbrdrr\\brdrs\\brdrw10\n"
                                    + "\\cltxlrtb \\cellx851\\clvertalc\\clbrdrt\\brdrs\\brdrw10 \\clbrdrl\\brdrs\\brdrw10 \\clbrdrb\\brdrs\\brdrw30 \\clbrdrr\\brdrs\\brdrw10 \\clcbpat8\\clshdng1000\\cltxlrtb \\cellx2835\\clvertalc\\clbrdrt\\brdrs\\brdrw10 \\clbrdrl\\brdrs\\brdrw10\n"
                                    + "\\clbrdrb\\brdrs\\brdrw30 \\clbrdrr\\brdrs\\brdrw30 \\cltxlrtb \\cellx9498");
                        // Without Teilstücke the Stammstück has a single Berechnungsart, written
                        // as one "Fl=" entry.
                        if (db.FLST.countTeilstuecke(stamm) == 0)
                            writeZusatz(outputStream, zusatzCount, "Fl="
                                    + stamm.getBerechnungsArtAsBelegString());
                        else {
                            // Teile: jede Berechnungsart einzeln übergeben
                            StringBuffer arten = new StringBuffer();
                            Vector tmpTeile = FLST.getTeilstueckeFrom(stamm);

                            // Berechnungsart values 16 down to 0 are scanned. For each art present
                            // among the Teile, one group "Fl=<art>:<Teil list>; " is appended.
                            for (int berechnungsArt = 16; berechnungsArt >= 0; berechnungsArt--) {
                                StringBuffer tmpArten = new StringBuffer();
                                Flurstueck currentTeil = null;
                                Flurstueck lastTeil = null;
                                boolean schreiben = false;
                                for (Enumeration tmpEnumer = tmpTeile.elements(); tmpEnumer
                                        .hasMoreElements();) {
                                    Flurstueck tmpTeil = (Flurstueck) tmpEnumer
                                            .nextElement();
                                    // Runs of Teile with this art are merged into ranges. A run is
                                    // closed with "-<last>" when a Teil of another art follows.
                                    // For example, Teile 1(a), 2(a), 3(b) give "1-2" for art a. A
                                    // non-adjacent Teil of the same art is appended after a comma.
                                    if (tmpTeil.getBerechnungsArt() == berechnungsArt) {
                                        schreiben = true;
                                        if (currentTeil == null) {
                                            tmpArten.append(tmpTeil
                                                    .getTeilAsString());
                                            currentTeil = tmpTeil;
                                        } else if (tmpTeil.getTeil()
                                                - lastTeil.getTeil() > 1) {
                                            tmpArten.append(","
                                                    + tmpTeil.getTeilAsString());
                                        } else {
                                            // When the list ends on a Teil that directly follows
                                            // the previous one, that Teil is appended after a
                                            // comma, not a dash. For example, Teile 1 and 2 of the
                                            // same art as the last elements give "1,2".
                                            if (!tmpEnumer.hasMoreElements()
                                                    && tmpTeil != currentTeil)
                                                tmpArten.append((tmpTeil
                                                        .getTeil()
                                                        - currentTeil.getTeil() > 1 ? "-"
                                                        : ",")
                                                        + tmpTeil
                                                                .getTeilAsString());
                                        }
                                        lastTeil = tmpTeil;
                                    } else {
                                        // A Teil of another art closes the open run. currentTeil
                                        // is reset so that the next matching Teil starts a new
                                        // run. lastTeil is kept, so a second non-matching Teil
                                        // does not close the run again.
                                        if (lastTeil != null
                                                && lastTeil != currentTeil) {
                                            tmpArten.append("-"
                                                    + lastTeil.getTeilAsString());
                                            currentTeil = null;
                                        }
                                    }
                                }
                                // Arts without any Teil add nothing, so an absent art never shows
                                // up as an empty "Fl=" group.
                                if (schreiben)
                                    arten
                                            .append("Fl="
                                                    + Flurstueck
                                                            .getBerechnungsArtAsBelegString(berechnungsArt)
                                                    + ":" + tmpArten.toString()
                                                    + "; ");
                            }
                            writeZusatz(outputStream, zusatzCount, arten.toString());
                        }

                        /* Drucke den Fortschritt */
                        if ((c % super.getProgressBreak()) == 0)
                            super.setProgress(c);
                    }
                    c++;
                }
                // If no Stammstück qualified, one empty row is written so the table still has a
                // body row below its header.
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
                // Second pass over the same list, for the "before" table. fortfCount numbers the
                // rows in the same order as zusatzCount did in the first pass.
                for (Enumeration enumer = stammStueckeList.elements(); enumer
                        .hasMoreElements();) {
                    Flurstueck stamm = (Flurstueck) enumer.nextElement();
                    if (stamm.isStammstueck() && stamm.isFortfuehrung()) {
                        fortfCount++;
                        // In a Vereinigung each merged Flurstück gets its own row. Only the first
                        // row carries the running number; the others pass 0.
                        if (stamm.isVereinigungStammstueck()) {
                            Vector stammTeile = FLST
                                    .getVereinigungTeilstueckeFrom(stamm);
                            for (int n = 0; n < stammTeile.size(); n++) {
                                Flurstueck currentStamm = (Flurstueck) stammTeile
                                        .elementAt(n);
                                writeVorFortf(outputStream, currentStamm,
                                        (n == 0 ? fortfCount : 0));
                            }
                        } else {
                            writeVorFortf(outputStream, stamm, fortfCount);
                        }
                        
                        /* Drucke den Fortschritt */
                        if ((c % super.getProgressBreak()) == 0)
                            super.setProgress(c);
                    }
                    c++;
                }
                outputStream
                        .println("\\pard\\plain \\s15\\widctlpar\\tx1134\\adjustright \\fs20\\lang1031\\cgrid {\\par }");
               
                // nachCount numbers the "after" table in the same order as the earlier passes, so
                // all three tables refer to the same numbers.
                Flurstueck stammLast = null;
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
                    Flurstueck stamm = (Flurstueck) enumer.nextElement();
                    if (stamm.isFortfuehrung() && stamm.isStammstueck()) {
                        nachCount++;
                        String fortfart = null;
                        
                        // For a Vereinigung the numbers of all merged Flurstücke, joined by ", ",
                        // replace the usual short identifier in the rows below.
                        if (stamm.isVereinigungStammstueck()) {                           
                            Vector vereinigte = db.FLST.getVereinigungTeilstueckeFrom(stamm);
                            StringBuffer nummern = new StringBuffer();
                            for (int m = 0; m < vereinigte.size(); m++) {
                                Flurstueck current = (Flurstueck) vereinigte
                                        .elementAt(m);
                                if (m != 0)
                                    nummern.append(", ");
                                nummern.append(current.getNummer());
                            }
                            fortfart = nummern.toString();
                        }
                        // keine Teile
                        if (!stamm.hasTeile()) {
                            // Only the row of the last qualifying Stammstück gets the closing
                            // definition with heavy bottom borders, which ends the table with a
                            // thick line.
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
                            // A Stammstück without Teile produces a single row. It is always
                            // marked as the first row of its group and has no area correction.
                            writeNachFortf(outputStream, stamm,
                                    (fortfart != null ? fortfart : stamm
                                            .toMiniString()),
                                    stamm.getVorgabeNummer(), nachCount, true, 0);
                        } else {
                            // Zerlegung
                            Vector stammTeile = FLST.getTeilstueckeFrom(stamm);
                            // first is true only for the first row written for this Stammstück.
                            // Every output call below clears it.
                            boolean first = true;
                            // Sum of the rounded areas of all Teilstücke. It is checked against
                            // the rounded area of the Stammstück after the loop.
                            int areaSumme = 0;
                            for (Enumeration enumer2 = stammTeile.elements(); enumer2
                                    .hasMoreElements();) {
                                Flurstueck currentTeil = (Flurstueck) enumer2
                                        .nextElement();
                                if (currentTeil.isStammTeilstueck()) {
                                    Vector nutzTeile = FLST
                                            .getNutzstueckeFrom(currentTeil);
                                        
                                    // The rounding difference between a Teilstück and the sum of
                                    // its rounded Nutzstück areas is added to the largest
                                    // Nutzstück only. The rows then add up to the Teilstück area.
                                    int difference = 0;
                                    Flurstueck maxLager = null; 
                                    
                                    double maxArea = 0;

                                    if (FortfuehrungIOProperties.writeEndArea()) {
                                        // Rundungsdifferenz dem größten Nutzstück zuschlagen
                                        int total = 0;

                                        for (Enumeration e2 = nutzTeile.elements(); e2.hasMoreElements();)  {
                                            Flurstueck currentNutz = (Flurstueck) e2.nextElement();
                                            
                                            // Strictly greater, so among equal areas the first
                                            // Nutzstück keeps the correction.
                                            if (currentNutz.getGeoFlaeche() > maxArea) {
                                                maxLager = currentNutz;
                                                maxArea = currentNutz.getGeoFlaeche();
                                            }
                                            total += (int) Math.rint(currentNutz.getGeoFlaeche());
                                        }
                                        // Here the difference is the Teilstück minus its parts.
                                        // Example: Teilstück 1001.2 m² rounds to 1001; Nutzstücke
                                        // 600.4 and 400.4 round to 600 and 400, total 1000. The
                                        // difference is 1, and the 600 m² piece gets +1.
                                        difference = (int) Math.rint(currentTeil
                                                .getGeoFlaeche())
                                                - total;
                                        // Only a difference of at most 1 m² is treated as
                                        // rounding. A larger one is reported through addException
                                        // and not applied. maxLager is cleared so that no row
                                        // receives it, and writing continues.
                                        if (Math.abs(difference) > 1) {
                                            maxLager = null;
                                            addException(new IException(
                                                    "Fehler beim Verteilen der Rundungsdifferenzen bei "
                                                            + currentTeil
                                                                    .getExceptionableName()
                                                            + ", Flächendifferenz von "
                                                            + difference + "m˛ wird nicht angebracht"));
                                            difference = 0;
                                        }
                                        
                                    }
                                    // Nutzstücke ausgeben
                                    for (Enumeration e2 = nutzTeile.elements(); e2
                                            .hasMoreElements();) {
                                        Flurstueck currentNutz = (Flurstueck) e2
                                                .nextElement();

                                        // The Nutzstück rows carry the Vorgabe number of their
                                        // Teilstück. With a Vereinigung, the label is the number
                                        // list followed by the Teil designation.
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
                                areaSumme += (int) Math.rint(currentTeil
                                        .getGeoFlaeche());
                            }
                            // Closing row definition before the summary row of the Stammstück. It
                            // is compared with the Stammstück count of the whole database, not
                            // with this Flur's list.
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
                            int difference = 0;
                            if (FortfuehrungIOProperties.writeEndArea()) {
                                // Here the sign is reversed compared with the Teilstück case: the
                                // sum of the parts minus the Stammstück. Example: parts rounding
                                // to 500 + 501 against a Stammstück rounding to 1000 give +1.
                                difference = areaSumme
                                        - (int) Math.rint(stamm
                                                .getGeoFlaeche());
                                // As with the Nutzstücke, only ±1 m² is applied. A larger
                                // difference is reported and replaced by 0.
                                if (Math.abs(difference) > 1) {
                                    addException(new IException(
                                            "Fehler beim Verteilen der Rundungsdifferenzen bei "
                                                    + stamm
                                                            .getExceptionableName()
                                                    + ", Flächendifferenz von "
                                                    + difference
                                                    + "m˛ wird nicht angebracht"));
                                    difference = 0;
                                }
                            }
                            // The Stammstück summary row follows all its Teile and is never marked
                            // as a first row.
                            writeNachFortf(outputStream, stamm, null, null,
                                    nachCount, false, difference);
                            // Optional blank row between Stammstücke, controlled by
                            // FortfuehrungIOProperties.
                            if (FortfuehrungIOProperties.writeVoidLine()) {
                                writeNachFortfVoidLine(outputStream);
                            }
                        }
                        /* Drucke den Fortschritt */
                        if ((c % super.getProgressBreak()) == 0)
                            super.showProgress(c);
                    }
                    c++;
                }
                outputStream.println("\\pard \\widctlpar\\adjustright {\\par }");

                // Dokument beenden
                outputStream.println("}");
                // Each Gemarkung/Flur document is closed before the next pair is searched, so only
                // one file is open at a time.
                outputStream.close();
                k++;
            }

        } catch (IOException ex) {
            // Any IOException becomes an IFileOutputException. Its message names only the output
            // file, not the cause.
            throw new IFileOutputException("Schreibfehler beim Erzeugen der Datei: "
                    + outFile.getName());
        }
    }
}
