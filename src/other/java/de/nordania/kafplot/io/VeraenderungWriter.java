/*
 * Writes the list of changed points as an RTF table into the file given at construction. write()
 * first builds the Gemarkung label, because the page header reads it. It then emits the document
 * header, the page setup, a page header that repeats on every page, a three-row table head, the
 * point rows, and finally a closing bookmark and brace. Points come from a PunktSorter and must
 * pass a Menge filter and a kataster filter. Each point can produce a gray row of old values, the
 * current row (changes in red, new points in green), a difference row and an empty spacer row, as
 * switched by VeraenderungIOProperties. A row takes the row definition printed most recently, so
 * every change of layout prints a new definition first.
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
import de.nordania.text.GeoNumberFormat;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Enumeration;

/**
 * Schreibt die Veränderungsliste der fortgeführten Punkte als RTF-Datei.
 */
public class VeraenderungWriter extends KatasternachweisWriter {
  /**
   * Read only as rissPage + 1 for writePageDef. It stays 0 in this class, so the page setup starts
   * at page 1 and adds no renumbering.
   */
  private int rissPage = 0;

  private final static String KOO_FEHLER = "Koordinaten-Fehler";
  private final static String NEU_KOO = "neue Koo eingeführt";
  private final static String EOL = "\n";

  /**
   * Opens the document group that END_OF_FILE closes with its last brace. The color table starts
   * with an empty entry at index 0, so \cf1 to \cf4 select black, gray (128,128,128), red and
   * green (0,128,0) in that order.
   */
  private final static String RTF_HEADER = "{\\rtf1\\ansi\\deff1\\adeflang1025"
      + EOL + "{\\fonttbl{\\f0\\fswiss\\fprq2\\fcharset0 Arial;}}" + EOL + "{\\colortbl;\\red0\\green0\\blue0;\\red128\\green128\\blue128;"
      + "\\red255\\green0\\blue0;\\red0\\green128\\blue0;}"
      + EOL + "{\\stylesheet{\\s1\\cf0\\ql\\rtlch\\af0\\afs24\\lang1081\\ltrch"
      + "\\dbch\\af0\\langfe2052\\hich"
      + "\\f0\\fs24\\lang1031\\loch\\f0\\fs24\\lang1031\\snext1 Normal;}}";

  /**
   * The \* marks the labelled group as an ignorable destination, so RTF readers skip it. The Start
   * and Ende groups in this file only label sections.
   */
  private final static String CONTENT_HEADER = "{\\*\\Start SeitenInhalt}"
      + EOL + "\\ftnbj\\ftnstart1\\ftnrstcont\\ftnnar\\aenddoc\\aftnrstcont"
      + "\\aftnstart1\\aftnnar";

  private final static String DATA_HEADER = "{\\*\\Start Daten}";

  /**
   * Three head rows, each flagged with \trhdr so readers repeat them at the top of every page. The
   * first row has six cells and the second eleven, with the ABM/VMA cell spanning the 2268
   * boundary that the data rows split at. The third row numbers all twelve data columns from 1 to
   * 12.
   */
  private final static String RISS_TABLE_HEADER =
  // Spaltendeklaration
  "{\\*\\Erste Zeile Tabellenkopf Ueberschriften}\\trowd\\trql\\trhdr\\trkeep"
      + "\\trpaddft3\\trpaddt57\\trpaddfl3\\trpaddl57\\trpaddfb3\\trpaddb57"
      + "\\trpaddfr3\\trpaddr57\\clbrdrt\\brdrs\\brdrw10\\brdrcf1\\clbrdrl"
      + "\\brdrs\\brdrw10\\brdrcf1\\cellx624\\clbrdrt\\brdrs\\brdrw10\\brdrcf1"
      + "\\clbrdrl\\brdrs\\brdrw10\\brdrcf1\\cellx1644\\clbrdrt\\brdrs\\brdrw10"
      + "\\brdrcf1\\clbrdrl\\brdrs\\brdrw10\\brdrcf1\\cellx3516\\clbrdrt"
      + "\\brdrs\\brdrw10\\brdrcf1\\clbrdrl\\brdrs\\brdrw10\\brdrcf1\\cellx5556"
      + "\\clbrdrt\\brdrs\\brdrw10\\brdrcf1\\clbrdrl\\brdrs\\brdrw10\\brdrcf1"
      + "\\cellx8052\\clbrdrt\\brdrs\\brdrw10\\brdrcf1\\clbrdrl\\brdrs"
      + "\\brdrw10\\brdrcf1\\clbrdrr\\brdrs\\brdrw10\\brdrcf1\\cellx10205"
      + "\\trwd\\pard\\plain " + "\\widctlpar\\intbl\\adjustright\\fs16\\qc\\b "
      + "{OA\\cell PNR\\cell Marke\\cell Koordinaten\\cell Qualit\\'e4t\\cell Bemerkungen\\cell}"
      + "\\row" +

      // Bezeichnungen
      "{\\*\\Zweite Zeile Tabellenkopf Namen}\\trowd\\trql\\trhdr\\trkeep"
      + "\\trpaddft3\\trpaddt57\\trpaddfl3\\trpaddl57\\trpaddfb3\\trpaddb57"
      + "\\trpaddfr3\\trpaddr57\\clbrdrl\\brdrs\\brdrw10\\brdrcf1\\clbrdrb"
      + "\\brdrs\\brdrw10\\brdrcf1\\cellx624\\clbrdrl\\brdrs\\brdrw10\\brdrcf1"
      + "\\clbrdrb\\brdrs\\brdrw10\\brdrcf1\\cellx1644\\clbrdrl\\brdrs"
      + "\\brdrw10\\brdrcf1" + "\\clbrdrb\\brdrs\\brdrw10\\brdrcf1"
      + "\\cellx2892\\clbrdrl\\brdrs\\brdrw10\\brdrcf1\\clbrdrb\\brdrs"
      + "\\brdrw10\\brdrcf1\\cellx3516\\clbrdrl\\brdrs\\brdrw10\\brdrcf1"
      + "\\clbrdrb\\brdrs\\brdrw10\\brdrcf1\\cellx4536\\clbrdrl\\brdrs"
      + "\\brdrw10\\brdrcf1\\clbrdrb\\brdrs\\brdrw10\\brdrcf1\\cellx5556"
      + "\\clbrdrl\\brdrs\\brdrw10\\brdrcf1\\clbrdrb\\brdrs\\brdrw10\\brdrcf1"
      + "\\cellx6180\\clbrdrl\\brdrs\\brdrw10\\brdrcf1\\clbrdrb\\brdrs"
      + "\\brdrw10\\brdrcf1\\cellx6804\\clbrdrl\\brdrs\\brdrw10\\brdrcf1"
      + "\\clbrdrb\\brdrs\\brdrw10\\brdrcf1\\cellx7428\\clbrdrl\\brdrs"
      + "\\brdrw10\\brdrcf1" + "\\clbrdrb\\brdrs\\brdrw10\\brdrcf1"
      + "\\cellx8052\\clbrdrl\\brdrs\\brdrw10\\brdrcf1\\clbrdrb\\brdrs"
      + "\\brdrw10\\brdrcf1" + "\\clbrdrr\\brdrs\\brdrw10\\brdrcf1"
      + "\\cellx10205\\trwd\\pard\\plain " + "\\widctlpar\\intbl\\adjustright\\fs16\\qc\\b "
      + "{\\cell" + "\\cell ABM/VMA" + "\\cell BZA" + "\\cell y" + "\\cell x"
      + "\\cell DES" + "\\cell GST" + "\\cell LZK" + "\\cell KST"
      + "\\cell\\cell}" + "\\row" +

      // Spalten-Nr
      "{\\*\\Dritte Zeile Tabellenkopf Spaltennummern}\\trowd\\trql"
      + "\\trhdr\\trkeep\\trpaddft3\\trpaddt57\\trpaddfl3\\trpaddl57\\trpaddfb3"
      + "\\trpaddb57\\trpaddfr3\\trpaddr57\\clbrdrl\\brdrs\\brdrw10\\brdrcf1"
      + "\\clbrdrb\\brdrs\\brdrw10\\brdrcf1\\cellx624\\clbrdrl\\brdrs"
      + "\\brdrw10\\brdrcf1" + "\\clbrdrb\\brdrs\\brdrw10\\brdrcf1"
      + "\\cellx1644\\clbrdrl\\brdrs\\brdrw10\\brdrcf1\\clbrdrb\\brdrs"
      + "\\brdrw10\\brdrcf1\\cellx2268\\clbrdrl\\brdrs\\brdrw10\\brdrcf1"
      + "\\clbrdrb\\brdrs\\brdrw10\\brdrcf1\\cellx2892\\clbrdrl\\brdrs"
      + "\\brdrw10\\brdrcf1" + "\\clbrdrb\\brdrs\\brdrw10\\brdrcf1"
      + "\\cellx3516\\clbrdrl\\brdrs\\brdrw10\\brdrcf1\\clbrdrb\\brdrs"
      + "\\brdrw10\\brdrcf1\\cellx4536\\clbrdrl\\brdrs\\brdrw10\\brdrcf1"
      + "\\clbrdrb\\brdrs\\brdrw10\\brdrcf1\\cellx5556\\clbrdrl\\brdrs"
      + "\\brdrw10\\brdrcf1" + "\\clbrdrb\\brdrs\\brdrw10\\brdrcf1"
      + "\\cellx6180\\clbrdrl\\brdrs\\brdrw10\\brdrcf1\\clbrdrb\\brdrs"
      + "\\brdrw10\\brdrcf1\\cellx6804\\clbrdrl\\brdrs\\brdrw10\\brdrcf1"
      + "\\clbrdrb\\brdrs\\brdrw10\\brdrcf1\\cellx7428\\clbrdrl\\brdrs"
      + "\\brdrw10\\brdrcf1\\clbrdrb\\brdrs\\brdrw10\\brdrcf1\\cellx8052"
      + "\\clbrdrl\\brdrs\\brdrw10\\brdrcf1\\clbrdrb\\brdrs\\brdrw10\\brdrcf1"
      + "\\clbrdrr\\brdrs\\brdrw10\\brdrcf1\\cellx10205\\trwd\\pard\\plain "
      + "\\widctlpar\\"
      + "intbl\\adjustright\\fs12\\qc "
      + "{"
      + "1\\cell "
      + "2\\cell 3\\cell 4\\cell 5\\cell 6\\cell 7\\cell 8\\cell 9\\cell 10\\cell 11\\cell 12\\cell}"
      + "\\row";

  /**
   * Twelve cells whose right edges match the third head row. They are filled in the order the
   * point rows write them: getPaString, getPnrString, ModVa, Vermarkung, Vb, y, x, EQ, LG or LL,
   * LZ, LS and the remark. It has to be printed again after every text or difference row.
   */
  private final static String RISS_TABLE_DATA_LINE_DEF = "\\trowd\\trql"
      + "\\trkeep\\trpaddft3\\trpaddt57\\trpaddfl3\\trpaddl57\\trpaddfb3"
      + "\\trpaddb57\\trpaddfr3\\trpaddr57\\clbrdrl\\brdrs\\brdrw1\\brdrcf1"
      + "\\clvertalc\\cellx624\\clvertalc\\cellx1644\\clvertalc\\cellx2268"
      + "\\clvertalc\\cellx2892\\clvertalc\\cellx3516\\clvertalc\\cellx4536"
      + "\\clvertalc\\cellx5556\\clvertalc\\cellx6180\\clvertalc\\cellx6804"
      + "\\clvertalc\\cellx7428\\clvertalc\\cellx8052\\clvertalc\\cellx10205";

  /**
   * The same edges as the data line except 6180. The eighth cell therefore runs from 5556 to 6804,
   * so the distance printed there gets the width of the EQ and LG columns together.
   */
  private final static String RISS_TABLE_DIFF_LINE_DEF =
      "\\trowd\\trql"
          + "\\trkeep\\trpaddft3\\trpaddt57\\trpaddfl3\\trpaddl57\\trpaddfb3"
          + "\\trpaddb57\\trpaddfr3\\trpaddr57\\clbrdrl\\brdrs\\brdrw1\\brdrcf1"
          + "\\clvertalc\\cellx624\\clvertalc\\cellx1644\\clvertalc\\cellx2268"
          + "\\clvertalc\\cellx2892\\clvertalc\\cellx3516\\clvertalc\\cellx4536"
          + "\\clvertalc\\cellx5556\\clvertalc\\cellx6804\\clvertalc\\cellx7428"
          + "\\clvertalc\\cellx8052\\clvertalc\\cellx10205";

  private final static String RISS_TABLE_TEXT_LINE_DEF = "\\trowd\\trql"
      + "\\trkeep\\trpaddft3\\trpaddt57\\trpaddfl3\\trpaddl57\\trpaddfb3"
      + "\\trpaddb57\\trpaddfr3\\trpaddr57\\clbrdrl\\brdrs\\brdrw1\\brdrcf1"
      + "\\clvertalc\\cellx10205";

  /**
   * Each row body starts with \pard\plain, so paragraph and character formatting left over from
   * the previous row, such as the \b of a bold text line, is reset before this row's text.
   */
  private final static String ROW_START = "\\trwd\\pard\\plain "
      + "\\widctlpar\\intbl\\adjustright\\f0\\fs20\\ql";

  /**
   * Ends the single cell of a text line and then the row.
   */
  private final static String ROW_END = "\\cell" + "\\row";
  private final static String CELL = "\\cell ";

  /**
   * Each color opens a group that COLOR_END closes, so the color applies only to the value written
   * between them.
   */
  private final static String COLOR_BLACK = "{\\cf1 ";
  private final static String COLOR_GRAY = "{\\cf2 ";
  private final static String COLOR_RED = "{\\cf3 ";
  private final static String COLOR_GREEN = "{\\cf4 ";
  private final static String COLOR_END = "}";

  /**
   * Puts the LETZTE_SEITE bookmark at the very end, so the PAGEREF field in the page header shows
   * the last page number. The final brace closes the group opened by RTF_HEADER.
   */
  private final static String END_OF_FILE = "\\pard\\plain\\n"
      + "{\\*\\bkmkstart LETZTE_SEITE}{\\*\\bkmkend LETZTE_SEITE}\\n\\par }";

  /**
   * Only stores the file and database and copies db.P. The Gemarkung, Menge and header values are
   * read from db when write() runs.
   */
  public VeraenderungWriter(File rissFile, DataBase db) {
    super(rissFile, db);
    this.rissFile = rissFile;
    this.db = db;
    P = db.P;
  }

  /**
   * The steps must run in this order: label, header, table head, rows, end. An IOException from
   * any step becomes an IFileOutputException that names outFile.
   */
  @Override
  public void write() throws IFileOutputException {
    Object x;
    // Highest createKooNb seen so far. Starting at Integer.MIN_VALUE makes the first written point
    // print a district heading, unless its value is itself Integer.MIN_VALUE.
    int koonb = Integer.MIN_VALUE;

    try {
      StringBuffer buf = new StringBuffer();
      // Builds the label as the Gemarkung name followed by its nr06n-formatted number in
      // parentheses. If the lookup fails, the raw db.gemarkung text is used and an IException is
      // recorded through addException while writing goes on. If db.gemarkung is null, the
      // gemarkung field keeps its earlier value.
      if (db.gemarkung != null) {
        Gemarkung gk = Gemarkung.getGemarkung(db.gemeinde, db.gemarkung);
        if (gk != null) {
          buf.append(gk.getName());
          buf.append(" (");
          buf.append(GeoNumberFormat.nr06n.format(gk.getNummer()).toString());
          buf.append(")");
        } else {
          buf.append(db.gemarkung);
          addException(new IException(
              "Keine Gemarkungsnummer für die Gemarkung: " + db.gemarkung
                  + " gefunden.",
              "Überprüfen Sie die Einstellungen in der Konfigurationsdatei \"gemarkungen.properties\""));
        }
        gemarkung = buf.toString();
      }
      super.setLabelText("Sortiere...");
      super.showProgress();
      // Set before the writer is created, and the catch block reads its name for the error
      // message.
      outFile = rissFile;

      PrintWriter out = createWriter();
      int counter = 0;
      // Progress is measured against all points of P, because counter below advances for every
      // enumerated point, skipped or written.
      super.setEndValue(P.size());
      super.setProgressBreak();
      super.setValue(0L);
      super.setLabelText("Koordinatenliste erstellen...");

      out.println(RTF_HEADER);

      // Standard Belegheader schreiben
      writeDocInfo(out, "VeränderungsListe");
      // Page setup and the header group come before the table head and the data rows, matching the
      // structure of the document.
      writePageDef(out, rissPage + 1);
      writePageHeader(out, "Veränderungen - Liste");

      out.println(CONTENT_HEADER);
      out.println(RISS_TABLE_HEADER);
      out.println(DATA_HEADER);

      // Rows follow the sorter's order, and the district headings depend on that order: a heading
      // appears only when createKooNb exceeds every earlier value.
      PunktSorter sort = new PunktSorter(P, 23);
      sort.setProgressBar(super.getProgressBar());
      Enumeration el = sort.getSortedVector().elements();
      
      StringBuffer zeile;
      // The for-update increments counter even when an iteration ends in continue, so counter
      // stays the index of the point in the sorted list.
      for (; el.hasMoreElements(); counter++) {
        x = el.nextElement();
        // Only points with isFortfuehrung are written; the others still advance counter.
        if (((Punkt) x).isFortfuehrung()) {
          // innerhalb der Einstellungsgrenzen?
          if (db.hasMenge()) {
            // When a Menge is set, points outside db.MENGE are skipped.
            if (!db.MENGE.contains((Punkt) x)) {
              continue;
            }
          }

          // kataster-pst-filter
          switch (((Punkt) x).getInternalPs()) {
          // Internal status 0 lets Ps 1 or 2 through and requires isKatasterElement for any other
          // Ps. Internal status 1 or 2 always requires isKatasterElement. Any other internal
          // status passes unchecked. Example: internal 0, Ps 5 and not a kataster element means
          // the point is skipped.
          case 0:
            switch (((Punkt) x).getPs()) {
            case 1:
            case 2:
              break;
            default:
              if (!((Punkt) x).isKatasterElement()) {
                continue;
              }
              break;
            }
            break;
          case 1:
          case 2:
            if (!((Punkt) x).isKatasterElement()) {
              continue;
            }
            break;
          }

          // True only when old rows are written, Pst is not 14, both parameters are
          // PunktParameterALKISExt and equalsSoe finds the SOE elements different. It decides
          // below whether the current row repeats the origin remark.
          boolean soeChanged = false;
          if (VeraenderungIOProperties.writeOldPoints()
              && ((Punkt) x).getPst() != 14) {
            PunktParameter opp = ((Punkt) x).getOldParameter();
            PunktParameter np = ((Punkt) x).getParameter();
            if (opp instanceof PunktParameterALKISExt
                && np instanceof PunktParameterALKISExt) {
              soeChanged = !((PunktParameterALKISExt) opp)
                  .equalsSoe(((PunktParameterALKISExt) np).getSoeElements());
            }
          }
          // Ermittle koo nb.
          if (((Punkt) x).createKooNb() > koonb) {
            // A heading is written only when this point's createKooNb is higher than every value
            // before it. The next statement prints a one-cell row definition spanning the full
            // width, which the empty line and the bold district line use.
            koonb = ((Punkt) x).createKooNb();
            out
                .println("\\trowd\\trql"
                    + "\\trkeep\\trpaddft3\\trpaddt57\\trpaddfl3\\trpaddl57\\trpaddfb3"
                    + "\\trpaddb57\\trpaddfr3\\trpaddr57\\clbrdrl\\brdrs\\brdrw1\\brdrcf1"
                    + "\\clvertalc\\cellx10205");
            writeBelegTextLine(out, "", false); // Leere Zeile
            // Written bold: the literal label prefix followed by createNbAsString of the district.
            writeBelegTextLine(out, "Nummerierungsbezirk: 3"
                + Punkt.createNbAsString(((Punkt) x).createKooNb()), true); // NB
            // Restores the twelve-cell layout. Without it, the point rows would be laid out in the
            // single cell defined above.
            out.println(RISS_TABLE_DATA_LINE_DEF);
          }
          
          // Punkt ausgeben
          if (VeraenderungIOProperties.writeOldPoints()
              && ((Punkt) x).getPst() != 14) {
            // The grey old-point row takes its remark from the old parameter.
            zeile = initBemerkung((Punkt) x, ((Punkt) x).getOldParameter());
            // The gray old-value row comes before the current row and is written only when Pst is
            // not 14.
            writeBelegOldPointLine(out, (Punkt) x, zeile);
          }
          
          zeile = new StringBuffer();
          // When old rows are off, the point is new (no old row), or the SOE elements differ, the
          // current row carries the origin remark built from the current parameter. Otherwise it
          // starts empty and gets only the status remark added in writeBelegPointLine.
          if (soeChanged || !VeraenderungIOProperties.writeOldPoints()
              || ((Punkt) x).getPst() == 14) {
            zeile = initBemerkung((Punkt) x, ((Punkt) x).getParameter());
          }
          // zeile is shared with writeBelegPointLine, which appends the status remark to it.
          writeBelegPointLine(out, (Punkt) x, zeile);

          // The difference row needs its eleven-cell definition before it and the data definition
          // after it, so the next point row gets twelve cells again.
          if (VeraenderungIOProperties.writeDiffLines()
              && ((Punkt) x).getPst() != 14) {
            out.println(RISS_TABLE_DIFF_LINE_DEF);
            writeBelegDiffPointLine(out, (Punkt) x);
            out.println(RISS_TABLE_DATA_LINE_DEF);
          }
          // The spacer row uses twelve empty cells under the current layout, which is the data
          // layout at this point.
          if (VeraenderungIOProperties.writeVoidLines()) {
            writeBelegVoidLine(out); // Leere Zeile
          }
          
          // Progress is reported only for written points whose counter is a multiple of
          // getProgressBreak. With a break of 50, a written point at counter 100 updates the bar
          // and one at 101 does not.
          if ((counter % super.getProgressBreak()) == 0) {
            super.setProgress(counter);
          }
        }
      }

      // ENDE
      out.println(END_OF_FILE);

      // Closes the writer after END_OF_FILE has closed the document group.
      out.close();

    } catch (IOException e) {
      // The new exception carries only the file name.
      throw new IFileOutputException("Schreibfehler beim Erzeugen der Datei: "
          + outFile.getName());
    }
  }

  /***************************************************************************
   * Seiten-Definition schreiben.
   * Ist die Seitennummer > 1, wird die Seitennummerierung neu gestartet.
   * 
   **************************************************************************/
  private void writePageDef(PrintWriter out, final int pageNb) {
    // Writes the page setup twice. First comes a \pgdsctbl page-style table inside a \* group,
    // which readers that do not know it ignore. Then come plain paper, margin and section
    // controls. For pageNb 3 the second line gains \pgnrestart\pgnstarts3; for pageNb 1 nothing is
    // added.
    out.println("{\\*\\SeitenDefinition OpenOffice}");
    out
        .println("{\\*\\pgdsctbl {\\pgdsc0\\pgdscuse195\\pgwsxn11906\\pghsxn16838\\marglsxn1134\\margrsxn567\\margtsxn566\\margbsxn566"
            + "\\headery0 \\pgdscnxt0 Standard;}}");
    out.println("{\\*\\SeitenDefinition MSWord}");
    out
        .println("\\paperh16838\\paperw11906\\margl1134\\margr567\\margt566\\margb566\\sectd\\sbknone"
            + (pageNb > 1 ? "\\pgnrestart\\pgnstarts" + pageNb : "")
            + "\\pgwsxn11906"
            + "\\pghsxn16838\\marglsxn1134\\margrsxn567\\margtsxn2876\\margbsxn566\\headery566");
  }

  /***************************************************************************
   * Belegkopfzeile schreiben
   **************************************************************************/
  private void writePageHeader(PrintWriter out, String title) {

    // Everything inside the {\header group repeats on each page. The title shows the current page
    // through a PAGE field and the total through a PAGEREF to the LETZTE_SEITE bookmark from
    // END_OF_FILE. Each 1 in \fldrslt is shown only until the reader updates the fields.
    out.println("{\\*\\Start SeitenKopf}");
    out.println("{\\header");
    out.println("{\\*\\Titelzeile}");
    // Titelzeile
    out
        .println("\\pard\\plain "
            + "\\sb113\\sa113\\s1\\margtsxn2480\\margbsxn170 "
            + "{\\rtlch \\ltrch\\loch\\f0\\fs28\\b "+title
            + " ( {\\field{\\*\\fldinst PAGE }{\\fldrslt 1}} / {\\field{\\*\\fldinst PAGEREF "
            + "LETZTE_SEITE" + " }{\\fldrslt 1}} )}" +

            "\\par");
    // Kopfzeile, 1.Ebene
    out.println("{\\*\\Erste KopfZeile}");
    // All three header rows have five cells with right edges at 1020, 3288, 5357, 7426 and 10205;
    // only their border controls differ.
    out
        .println("\\trowd\\trql\\trkeep\\trrh454\\trpaddft3\\trpaddt57\\trpaddfl3\\trpaddl57"
            + "\\trpaddfb3\\trpaddb57\\trpaddfr3\\trpaddr57\\clbrdrt\\brdrs\\brdrw10"
            + "\\brdrcf1\\clbrdrl\\brdrs\\brdrw10\\brdrcf1\\clbrdrb\\brdrs\\brdrw10"
            + "\\brdrcf1\\clvertalc\\cellx1020\\clbrdrt\\brdrs\\brdrw10\\brdrcf1"
            + "\\clbrdrb\\brdrs\\brdrw10\\brdrcf1\\clvertalc\\cellx3288\\clbrdrt"
            + "\\brdrs\\brdrw10\\brdrcf1\\clbrdrl\\brdrs\\brdrw10\\brdrcf1\\clvertalt"
            + "\\cellx5357\\clbrdrt\\brdrs\\brdrw10\\brdrcf1\\clbrdrl\\brdrs\\brdrw10"
            + "\\brdrcf1\\clvertalt\\cellx7426\\clbrdrt\\brdrs\\brdrw10\\brdrcf1"
            + "\\clbrdrl\\brdrs\\brdrw10\\brdrcf1"
            + "\\clbrdrb\\brdrs\\brdrw10\\brdrcf1\\clbrdrr\\brdrs\\brdrw10\\brdrcf1\\clvertalt"
            + "\\cellx10205");
    out.println("\\trwd\\pard\\plain \\widctlpar\\intbl\\adjustright");
    out.println("\\ql\\fs16 Gemeinde\\cell");
    // A null value from db prints as an empty cell, so the row keeps its five cells.
    out.println("\\ql\\fs20\\b " + ((db.gemeinde != null) ? getRtfString(db.gemeinde) : "") + "\\cell");
    // The third and fourth cells hold titles from KatasternachweisIOProperties here. In the second
    // row they hold the prefixes joined with db.vermStelle and db.katasterAmt.
    out.println("\\qc\\b0 " + getRtfString(KatasternachweisIOProperties.getVermTitle()) + "\\cell");
    out.println("\\qc\\b0 " + getRtfString(KatasternachweisIOProperties.getAmtTitle()) + "\\cell");
    out.println("\\ql\\fs16\\b0 Archivblatt*:\\cell");
    out.println("\\row");

    // Kopfzeile, 2.Ebene
    out.println("{\\*\\Zweite KopfZeile}");
    out
        .println("\\trowd\\trql\\trkeep\\trrh454\\trpaddft3\\trpaddt57\\trpaddfl3\\trpaddl57"
            + "\\trpaddfb3\\trpaddb57\\trpaddfr3\\trpaddr57\\clbrdrl\\brdrs\\brdrw10"
            + "\\brdrcf1\\clbrdrb\\brdrs\\brdrw10\\brdrcf1\\clvertalc\\cellx1020"
            + "\\clbrdrb\\brdrs\\brdrw10\\brdrcf1\\clvertalc\\cellx3288\\clbrdrl"
            + "\\brdrs\\brdrw10\\brdrcf1\\clbrdrb\\brdrs\\brdrw10\\brdrcf1\\clvertalt"
            + "\\cellx5357\\clbrdrl\\brdrs\\brdrw10\\brdrcf1\\clbrdrb\\brdrs\\brdrw10"
            + "\\brdrcf1\\clvertalt\\cellx7426\\clbrdrl\\brdrs\\brdrw10\\brdrcf1"
            + "\\clbrdrb\\brdrs\\brdrw10\\brdrcf1\\clbrdrr\\brdrs\\brdrw10\\brdrcf1"
            + "\\clvertalt\\cellx10205");
    out.println("\\trwd\\pard\\plain \\widctlpar\\intbl\\adjustright");
    out.println("\\ql\\fs16 Gemarkung\\cell");
    // Reads the gemarkung field built at the start of write(), so that label must exist before
    // this header is written.
    out.println("\\ql\\fs20\\b " + ((gemarkung != null) ? getRtfString(gemarkung) : "") + "\\cell");
    out.println("\\qc\\fs16\\b " + ((db.vermStelle != null) ? getRtfString(KatasternachweisIOProperties.getVermPrefix()
        + db.vermStelle) : "") + "\\cell");
    out.println("\\qc\\fs16\\b " + ((db.katasterAmt != null) ? getRtfString(KatasternachweisIOProperties.getAmtPrefix()
        + db.katasterAmt) : "") + "\\cell");
    out.println("\\ql\\fs16\\b0 Antrags-Nr.*:\\cell");
    out.println("\\row");

    // Kopfzeile, 3.Ebene: Flur und Flurstück
    out.println("{\\*\\Dritte KopfZeile}");
    out
        .println("\\trowd\\trql\\trkeep\\trrh454\\trpaddft3\\trpaddt57\\trpaddfl3\\trpaddl57"
            + "\\trpaddfb3\\trpaddb57\\trpaddfr3\\trpaddr57\\clbrdrl\\brdrs\\brdrw10"
            + "\\brdrcf1\\clbrdrb\\brdrs\\brdrw10\\brdrcf1\\clvertalc\\cellx1020"
            + "\\clbrdrl\\brdrs\\brdrw10\\brdrcf1\\clbrdrb\\brdrs\\brdrw10\\brdrcf1"
            + "\\clvertalc\\cellx3288\\clbrdrl\\brdrs\\brdrw10\\brdrcf1\\clvertalt"
            + "\\cellx5357\\clvertalt\\cellx7426\\clvertalt" + "\\cellx10205");
    out.println("\\trwd\\pard\\plain \\widctlpar\\intbl\\adjustright");
    // Flur and Flurstück each put a small label and the bold value into one cell. The two empty
    // cells that follow keep the footnote in the fifth cell.
    out.println("{\\fs16 Flur }{\\fs20\\b " + ((db.flur != null) ? getRtfString(db.flur) : "") + "}\\cell");
    out.println("{\\fs16 Flurst\\'fcck }{\\fs20\\b "
        + ((db.flurstueck != null) ? getRtfString(db.flurstueck) : "") + "}\\cell");
    out.println("\\cell\\cell");
    out
        .println("{\\rtlch \\ltrch\\loch\\f0\\fs12\\lang1031\\i0\\b0 * wird von der Katasterbeh\\'f6rde ausgef\\'fcllt}\\cell");
    out.println("\\row");
    out.println("\\pard\\plain");
    out.println("\\par");

    out.println("}"); // header Ende
    out.println("{\\*\\Ende SeitenKopf}");
  }

  /**
   * Writes the current values in the twelve-cell data layout. For Pst 14 every value is green and
   * none red. Otherwise a value is black unless it differs from the old parameter, and then it is
   * red. The status remark is appended to zeile, which the caller may already have filled with the
   * origin remark.
   */
  private void writeBelegPointLine(PrintWriter out, Punkt p,
      StringBuffer zeile) {

    PunktParameter op = p.getOldParameter();
    PunktParameter np = p.getParameter();

    // False for new points. Because && short-circuits, op is never read in any red check for them.
    boolean equalFlags = np.getPst() != 14;

    String color_code = COLOR_BLACK;
    if (np.getPst() == 14) {
      color_code = COLOR_GREEN;
    }

    // The group opened right after ROW_START is closed by the brace in the final "\cell}". Its \qc
    // therefore centers every cell up to the remark, which switches to \ql.
    out.print(ROW_START);
    // Name
    out.print(" {\\qc ");
    out.print(color_code);
    out.print(getPaString(p));
    out.print(COLOR_END);
    out.print(CELL);

    // PNR
    out.print(color_code);
    out.print(getPnrString(p));
    out.print(COLOR_END);
    out.print(CELL);

    // grenz-Punkt ?
    if (np.getModVa() > 0) {
      // The ABM cell shows the numeric ModVa only when it is positive and stays empty otherwise.
      // It turns red under the same rule as the Vermarkung cell next to it.
      out.print((equalFlags && np.getModVa() != op.getModVa()) ? COLOR_RED
          : color_code);
      out.print(np.getModVa());
      out.print(COLOR_END);
    }
    out.print(CELL);

    // Vermarkung
    out.print((equalFlags && np.getModVa() != op.getModVa()) ? COLOR_RED
        : color_code);
    out.print(VermarkungsArt.toKuerzel(np.getModVa()));
    out.print(COLOR_END);
    out.print(CELL);

    // Vermess-feher
    out.print((equalFlags && np.getModVb() != op.getModVb()) ? COLOR_RED
        : color_code);
    out.print(np.getOutVb());
    out.print(COLOR_END);
    out.print(CELL);

    // y
    boolean changed = (p.dy != 0) || (p.dx != 0);
    // Coordinates count as changed when dy or dx is nonzero. The exception is a point without
    // isKooDiff that has internal status 0 and Ps 1 or 2: it is never red. Example: dy 0.01,
    // isKooDiff false, internal 0, Ps 2 prints black.
    if (!p.isKooDiff()) {
      if (p.getInternalPs() == 0) {
        switch (p.getPs()) {
        case 1:
        case 2:
          changed = false;
          break;
        }
      }
    }

    out.print(equalFlags && changed ? COLOR_RED : color_code);
    out.print(koo33.format(p.y));
    out.print(COLOR_END);
    out.print(CELL);

    // x
    out.print(equalFlags && changed ? COLOR_RED : color_code);
    out.print(koo33.format(p.x));
    out.print(COLOR_END);
    out.print(CELL);

    // EQ
    out.print(equalFlags && np.getModEq() != op.getModEq() ? COLOR_RED
        : color_code);
    out.print(np.getOutEq());
    out.print(COLOR_END);
    out.print(CELL);

    // LG
    if (np.getModLg() != 0) {
      // Shows OutLg when ModLg is set and OutLl otherwise, and the red check compares the same
      // value that is shown.
      out
          .print(equalFlags && np.getModLg() != op.getModLg() ? COLOR_RED
              : color_code);
      out.print(np.getOutLg());
    } else {
      out
          .print(equalFlags && np.getModLl() != op.getModLl() ? COLOR_RED
              : color_code);
      out.print(np.getOutLl());
    }
    out.print(COLOR_END);
    out.print(CELL);

    // LZ
    out.print(equalFlags && np.getModLz() != op.getModLz() ? COLOR_RED
        : color_code);
    out.print(getLzString(np.getModLz()));
    out.print(COLOR_END);
    out.print(CELL);

    // LS
    out.print(equalFlags && np.getModLs() != op.getModLs() ? COLOR_RED
        : color_code);
    out.print(np.getOutLs());
    out.print(COLOR_END);
    out.print("\\cell\\ql ");

    // At most one status text is added, tested in this order, so KafPa 0 gives Hilfspunkt even
    // when Pst is 13 or 14. A \line separates it from an existing remark.
    if (np.getKafPa() == 0) {
      if (zeile.length() > 0) {
        zeile.append("\\line ");
      }
      zeile.append("Hilfspunkt");
    } else
    if (np.getPst() == 13) {
      if (zeile.length() > 0) {
        zeile.append("\\line ");
      }
      zeile.append("Punkt untergegangen");
    } else
    if (np.getPst() == 14) {
      if (zeile.length() > 0) {
        zeile.append("\\line ");
      }
      zeile.append("Neupunkt");
    }

    // zeile may contain RTF controls such as \fs14 and \line from initBemerkung and from the
    // appends above.
    out.print(getRtfString(zeile.toString()));
    out.println("\\cell}\\row");
  }

  /**
   * Schreibt die alten Punktdaten in grauer Schrift.
   */
  private void writeBelegOldPointLine(PrintWriter out, Punkt p,
      StringBuffer zeile) {

    // The whole row is gray, remark included. Coordinates come from getDisplayOriginal and every
    // other value from the old parameter, in the same twelve cells as the current row so the two
    // rows line up.
    final String gcc = COLOR_GRAY;

    PunktParameter op = p.getOldParameter();

    out.print(ROW_START);

    // Name
    out.print(" {\\qc ");
    out.print(gcc);
    out.print(getPaString(p));
    out.print(COLOR_END);
    out.print(CELL);

    // PNR
    out.print(gcc);
    out.print(getPnrString(p));
    out.print(COLOR_END);
    out.print(CELL);

    // grenz-Punkt ?
    if (op.getModVa() > 0) {
      out.print(gcc);
      out.print(op.getModVa());
      out.print(COLOR_END);
    }
    out.print(CELL);

    // Vermarkung
    out.print(gcc);
    out.print(VermarkungsArt.toKuerzel(op.getModVa()));
    out.print(COLOR_END);
    out.print(CELL);

    // Vermess-feher
    out.print(gcc);
    out.print(op.getOutVb());
    out.print(COLOR_END);
    out.print(CELL);

    // y
    DPoint odp = p.getDisplayOriginal();

    out.print(gcc);
    out.print(koo33.format(odp.y));
    out.print(COLOR_END);
    out.print(CELL);

    // x
    out.print(gcc);
    out.print(koo33.format(odp.x));
    out.print(COLOR_END);
    out.print(CELL);

    // EQ
    out.print(gcc);
    out.print(op.getOutEq());
    out.print(COLOR_END);
    out.print(CELL);

    // LG
    out.print(gcc);
    if (op.getModLg() != 0) {
      out.print(op.getOutLg());
    } else {
      out.print(op.getOutLl());
    }
    out.print(COLOR_END);
    out.print(CELL);

    // LZ
    out.print(gcc);
    out.print(getLzString(op.getModLz()));
    out.print(COLOR_END);
    out.print(CELL);

    // LS
    out.print(gcc);
    out.print(op.getOutLs());
    out.print(COLOR_END);
    out.print("\\cell\\ql ");

    // Unlike in the current row, the remark is also wrapped in the color group.
    out.print(gcc);
    out.print(getRtfString(zeile.toString()));
    out.print(COLOR_END);

    out.println("\\cell}\\row");

  }

  /**
   * Schreibt die Koordinatendifferenzen zwischen alter und neuer Lage.
   */
  private void writeBelegDiffPointLine(PrintWriter out, Punkt p) {
    // Leaves the first five cells empty, then writes the y and x differences as new minus old and
    // the distance from getDistance. Example: old y 100.000 and new y 100.012 give 0.012.
    out.print(ROW_START);
    // Name
    out.print(" {\\qc ");

    out.print(CELL);

    // PNR
    out.print(CELL);

    // grenz-Punkt ?
    out.print(CELL);

    // Vermarkung
    out.print(CELL);

    // Vermess-feher
    out.print(CELL);

    // y
    DPoint odp = p.getDisplayOriginal();

    // The distance comes from getDistance, not from ly and lx, and all coloring below depends on
    // it alone.
    double realDiff = p.getDistance(odp);

    double ly = p.y - odp.y;
    double lx = p.x - odp.x;

    // Differenzen unter 5mm werden grau ausgegeben
    if (realDiff < 0.005) {
      // Example: a distance of 0.004 prints all three values gray, while 0.006 takes the other
      // branch.
      out.print(COLOR_GRAY);
      out.print(dif33.format(ly));
      out.print(COLOR_END);
      out.print(CELL);

      out.print(COLOR_GRAY);
      out.print(dif33.format(lx));
      out.print(COLOR_END);
      out.print(CELL);

      out.print(COLOR_GRAY);
      out.print(dif33.format(realDiff));
      out.print(COLOR_END);
    } else {
      out.print(dif33.format(ly));
      out.print(CELL);
      out.print(dif33.format(lx));

      out.print(CELL);

      // Abstand über der alten Lagegenauigkeit oder LZ 2: rot
      PunktParameter opp = p.getOldParameter();
      // The distance turns red when it exceeds the limit createLl returns for the old KafLg, or
      // when the old Lz is 2; otherwise it prints uncolored. Example: with a limit of 0.010, a
      // distance of 0.012 is red, and 0.008 with Lz 1 is not.
      if (realDiff > Lagegenauigkeit.createLl(opp.getKafLg())
          || opp.getLz() == 2) {
        out.print(COLOR_RED);
        out.print(dif33.format(realDiff));
        out.print(COLOR_END);
      } else {
        out.print(dif33.format(realDiff));
      }

    }

    // Ends the distance cell. The LZ, LS and remark cells stay empty, so the row has the eleven
    // cells of its definition.
    out.print(CELL);

    // LZ
    out.print(CELL);

    // LS
    out.print("\\cell\\ql ");

    out.println("\\cell}\\row");
  }

  /**
   * Writes twelve empty cells and needs the data layout as the current definition, which write()
   * restores after text and difference rows.
   */
  private void writeBelegVoidLine(PrintWriter out) {
    out.print(ROW_START);
    // Name
    out.print(" {\\qc ");

    out.print(CELL);

    // PNR
    out.print(CELL);

    // grenz-Punkt ?
    out.print(CELL);

    // Vermarkung
    out.print(CELL);

    // Vermess-feher
    out.print(CELL);

    // y
    out.print(CELL);

    // x
    out.print(CELL);

    // EQ
    out.print(CELL);

    // LG
    out.print(CELL);

    // LZ
    out.print(CELL);

    // LS
    out.print("\\cell\\ql ");

    out.println("\\cell}\\row");
  }

  /**
   * Schreibt einen Text in die Tabelle
   * 
   * @param out
   * @param text
   * @param bold
   */
  private void writeBelegTextLine(PrintWriter out, final String text,
      boolean bold) {
    // Needs a one-cell row definition printed before it. The space after the optional \b ends the
    // preceding control word, so the text is not read as part of it. \b is not grouped; the \plain
    // at the start of the next row resets it.
    out.print(ROW_START);
    if (bold) {
      out.print("\\b");
    }
    out.print(" ");
    out.print(getRtfString(text));
    out.println(ROW_END);
  }

  /**
   * Bemerkung mit der Entstehung des Punkts erstellen
   */
  private StringBuffer initBemerkung(Punkt p, PunktParameter paramToWrite) {
    // Returns an empty buffer when writeEntstehung is off. For a PunktParameterALKISExt with SOE
    // elements, it writes them in small type one per line, then the Hin text on its own line;
    // without SOE, Hin is not written either. For other parameter types the ENT tag value is used.
    StringBuffer bemerkung = new StringBuffer();
    if (VeraenderungIOProperties.writeEntstehung()) {
      if (paramToWrite instanceof PunktParameterALKISExt) {
        PunktParameterALKISExt pe = (PunktParameterALKISExt) paramToWrite;
        if (pe.hasSoe()) {
          int count = 0;
          bemerkung.append("\\fs14");
          for (Enumeration e = pe.getSoeElements(); e.hasMoreElements();) {
            if (count > 0) {
              bemerkung.append("\\line ");
            }
            bemerkung.append(e.nextElement().toString());
            count++;
          }
          if (pe.hasHin()) {
            if (count > 0) {
              bemerkung.append("\\line ");
            }
            bemerkung.append(pe.getHin());
          }
        }
      } else {
        // The tag is read from the point, not from paramToWrite, so the old and the current rows
        // get the same ENT text.
        if (p.hasTag("ENT")) {
          bemerkung.append("ENT:").append(p.getTag("ENT").getValue());
        }
      }
    }
    return bemerkung;
  }
}
