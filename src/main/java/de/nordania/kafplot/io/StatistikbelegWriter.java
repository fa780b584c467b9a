/*
 * Produces an RTF statistics report from the measurement containers held in `db` and writes it to
 * `outFile`. `write()` drives everything. It resolves the Gemarkung label into the `gemarkung`
 * field, which both page headers read, so that must happen first. It then writes the document
 * header and page one (address table and legend). Next comes a second section whose header holds
 * the 11-column title table. For each group enabled by its static flag, it writes a title row and
 * one block per `ValueDataContainer`. Each block's mean, maximum and spread are computed in
 * `writeRissStatistik` in two passes over the container's `StatElement`s.
 */
package de.nordania.kafplot.io;

import de.nordania.awt.IException;
import de.nordania.io.IFileOutputException;
import de.nordania.kafplot.DataBase;
import de.nordania.kafplot.DataContainerTable;
import de.nordania.kafplot.Gemarkung;
import de.nordania.kafplot.Stat;
import de.nordania.kafplot.StatElement;
import de.nordania.kafplot.ValueDataContainer;
import de.nordania.text.GeoNumberFormat;
import de.nordania.text.IFormat;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Enumeration;

/**
 * Die Statistikliste wird als *.rtf-(Rich Text)-Datei ausgegeben.
 */
public class StatistikbelegWriter extends RtfWriter {

  /**
   * Gibt an, ob die GPS-Messungen berücksichtigt werden sollen.
   */
  public static boolean mg = true;

  /**
   * Gibt an, ob die Polaren-Messungen berücksichtigt werden sollen.
   */
  public static boolean mp = true;

  /**
   * Gibt an, ob die Messbandmessungen berücksichtigt werden sollen.
   */
  public static boolean mm = true;

  /**
   * Gibt an, ob die Katasternachweismessungen berücksichtigt werden sollen.
   */
  public static boolean mk = true;

  /**
   * Gibt an, ob die Ergebnisse der Einrechnung berücksichtigt werden sollen.
   */
  public static boolean me = true;

  /**
   * Gibt an, ob die Vorgaben in die Statistik aufgenommen werden sollen.
   */
  public static boolean mv = true;

  /**
   * Gibt an, ob die Ergebnisse der Transformationen berücksichtigt werden sollen.
   */
  public static boolean tt = true;

  /**
   * Gibt an, ob die Ergebnisse der Homogenisierung berücksichtigt werden sollen.
   */
  public static boolean bh = true;

  /**
   * Gibt an, ob die Ergebnisse der Bedingungen berücksichtigt werden sollen.
   */
  public static boolean bb = true;

  /**
   * Gemarkung
   */
  protected String gemarkung;

  // RTF-Tags
  private static final String MID = "\\'d8";
  /**
   * Line separator placed between the pieces of `DOC_HEADER`. It only affects the layout of the
   * RTF source, not the rendered document.
   */
  private static final String EOL = "\n";
  /**
   * Opens the outermost RTF group; `EOF` must close it as the very last output. Font `f0` is the
   * one every text run below selects. In the colour table, entry 0 is the automatic colour, entry
   * 1 is black and entry 2 is grey, so the `\brdrcf1` borders used throughout are drawn in black.
   * Style `s1` is the paragraph style nearly all paragraphs here use.
   */
  private static final String DOC_HEADER =
    "{\\rtf1\\ansi\\deff0\\adeflang1025"+
    EOL+
    "{\\fonttbl{\\f0\\froman\\fprq2\\fcharset0 Times New Roman;}{\\f1\\froman\\fprq2\\fcharset0 Times New Roman;}{\\f2\\fswiss\\fprq2\\fcharset0 Arial;}{\\f3\\froman\\fprq2\\fcharset0 Times New Roman;}{\\f4\\fnil\\fprq2\\fcharset0 Arial Unicode MS;}{\\f5\\fswiss\\fprq2\\fcharset0 Arial Unicode MS;}{\\f6\\fnil\\fprq2\\fcharset0 Tahoma;}{\\f7\\fnil\\fprq0\\fcharset0 Tahoma;}}"+
    EOL+
    "{\\colortbl;\\red0\\green0\\blue0;\\red128\\green128\\blue128;}"+
    EOL+
    "{\\stylesheet{\\s1\\rtlch\\afs24\\ltrch\\dbch\\fs24\\fs24\\snext1 Normal;}"+
    EOL+
    "{\\*\\cs55\\rtlch\\afs24\\ltrch\\dbch\\fs24\\fs24 Default Paragraph Font;}}"+
    EOL+
    "{\\info{\\creatim\\yr0\\mo0\\dy0\\hr0\\min0}{\\revtim\\yr0\\mo0\\dy0\\hr0\\min0}{\\printim\\yr0\\mo0\\dy0\\hr0\\min0}{\\comment KafPlot}{\\vern6800}}";
  /**
   * Ends the last paragraph and closes the group opened by `{\rtf1` in `DOC_HEADER`. Omitting it
   * leaves the brace count unbalanced, and many RTF readers reject such a file.
   */
  private static final String EOF = "\\par }";

  /**
   * Konstruktor
   * @param outFile Ausgabedatei
   * @param db Datenhaltung
   */
  public StatistikbelegWriter(File outFile, DataBase db) {
    // Hands the output file and data store to `RtfWriter`. `write()` relies on the inherited
    // `outFile` and `db` fields set here.
    super(outFile, db);
  }

  /**
   * Schreibt den Statistikbeleg
   * @throws IFileOutputException
   */
  @Override
  public void write() throws IFileOutputException {

    // Kept outside the `try` and set to null first, so the catch block can tell whether a writer
    // was ever created before closing it.
    PrintWriter pw = null;

    // `PrintWriter` methods never throw `IOException`, so this catch only handles failures raised
    // by the helper calls inside the block, such as creating the writer. Errors during the many
    // `println` calls do not reach it.
    try {
      // Every later write goes through this one writer. It is closed on the normal path at the end
      // of the block and in the catch block on failure.
      pw = createWriter();

      // Progress counter. The increments after each group add up to 100: six steps of 10, then 20
      // after Katasternachweis, then three more steps of 10. The increments run whether or not the
      // group's flag is set, so the bar always ends at 100.
      int currentVal = 0;
      super.setProgressBreak();
      super.setValue(currentVal);
      super.showProgress();

      // Variablen checken
      checkDatVars();

      // Builds the Gemarkung label as `name (number)` when a lookup succeeds. Otherwise the raw
      // `db.gemarkung` text is used.
      StringBuffer gem = new StringBuffer();
      // When `db.gemarkung` is null, the field keeps its current value. On a new writer that is
      // null, and both page headers then print an empty Gemarkung cell.
      if (db.gemarkung != null) {
        // The lookup uses both the Gemeinde and the Gemarkung. A null result sends control to the
        // fallback branch.
        Gemarkung gemark = Gemarkung.getGemarkung(db.gemeinde, db.gemarkung);
        if (gemark != null) {
          gem.append(gemark.getName());
          gem.append(" (");
          // The number is formatted with `GeoNumberFormat.nr06n` before it is placed between the
          // parentheses.
          gem.append(GeoNumberFormat.nr06n.format(gemark.getNummer()).toString());
          gem.append(")");
        } else {
          // Fallback: the unresolved text still appears in the report. The missing number is
          // recorded through `addException` instead of stopping the write, so the file is produced
          // either way.
          gem.append(db.gemarkung);
          addException(
            new IException("Keine Gemarkungsnummer f\u00fcr die Gemarkung: "+db.gemarkung+" gefunden.",
                           "\u00dcberpr\u00fcfen Sie die Einstellungen in der Konfigurationsdatei \"gemarkungen.properties\""));
        }
        // Must be assigned before `writePage1Header` and `writePage2Header` run, since both print
        // this field.
        gemarkung = gem.toString();
      }

      // Must be the first output: every later RTF fragment assumes it is inside the group and font
      // and colour tables opened here.
      pw.println(DOC_HEADER);

      // Seite 1
      writePage1Header(pw);
      // Writes the legend explaining the abbreviations used as column titles in the second
      // section.
      writePage1Table(pw);

      // Seite 2
      writePage2Header(pw);

      // Each group is written only if its static flag is set. The flags are static, so a change
      // affects every writer instance and every later call.
      if (mg) writeListStatistik(pw, db.MG, "GPS-Messungen");

      // Progress step per group. Changing it or the number of groups changes the final value of
      // 100.
      int delta = 10;
      currentVal += delta;
      setProgress(currentVal);

      if (mp) writeListStatistik(pw, db.MP, "Polare Aufnahme");

      currentVal += delta;
      setProgress(currentVal);

      if (mm) writeListStatistik(pw, db.MM, "Messbandmessungen");

      currentVal += delta;
      setProgress(currentVal);

      if (mk) writeListStatistik(pw, db.MK, "Katasternachweis");

      // Double step after Katasternachweis. This is what makes the total come out at exactly 100.
      currentVal += 2*delta;
      setProgress(currentVal);

      if (me) writeListStatistik(pw, db.ME, "Einrechnung");

      currentVal += delta;
      setProgress(currentVal);

      if (mv) writeListStatistik(pw, db.MV, "Vorgaben");

      currentVal += delta;
      setProgress(currentVal);

      if (tt) writeListStatistik(pw, db.T, "Transformationen");

      currentVal += delta;
      setProgress(currentVal);

      if (bh) writeListStatistik(pw, db.BH, "Homogenisierung");

      currentVal += delta;
      setProgress(currentVal);

      if (bb) writeListStatistik(pw, db.BB, "Bedingungen");

      currentVal += delta;
      setProgress(currentVal);

      // Closing one-cell row with no text, written after all group blocks and before the document
      // is closed.
      writePage2TableLine(pw, "");

      // Closes the outermost RTF group; nothing may be printed after this.
      pw.println(EOF);

      // Normal-path close. The catch path has its own close because no `finally` block is used.
      pw.close();
    } catch (IOException e) {
      // Guard needed because the failure may happen before the writer exists.
      if (pw != null) pw.close();
      // The cause is replaced by a message naming only the file. The original `IOException` is not
      // attached to the new exception.
      throw new IFileOutputException("Schreibfehler beim Erzeugen der Datei: "+outFile.getName());
    }
  }

  /**
   * Writes one measurement group: a bold title row, then a statistics block per container. A group
   * with no containers writes nothing at all, not even its title. Every element is cast to
   * `ValueDataContainer`, so the table must hold only that type.
   */
  private void writeListStatistik(PrintWriter pw, DataContainerTable list, String text) {
    // Title only for non-empty lists, so disabled-looking gaps do not appear for empty groups.
    if (list.size() > 0) {
      writePage2TableLine(pw, getRtfString(text));
    }
    // Order of the blocks follows the table's enumeration order.
    Enumeration elements = list.elements();
    while (elements.hasMoreElements()) {
      writeRissStatistik(pw, (ValueDataContainer)elements.nextElement());
    }
  }

  /**
   * Computes and writes four rows for one container: M (means), X (maxima), S (sample spread) and
   * a rating. Pass one sums and tracks maxima; pass two sums squared deviations from the truncated
   * integer means. Only `StatElement`s with statistics take part.
   */
  private void writeRissStatistik(PrintWriter pw, ValueDataContainer vdc) {

    // Statistik berechnen -----------------------------------------------------------
    int count = 0;
    // `m*` hold running sums in pass one and are overwritten with integer means before pass two
    // reads them.
    int mSaV = 0, mSaN = 0, mEv = 0, mEp = 0, mNv = 0, mGf = 0, mGrzw = 0, mEgk = 0;
    // Maxima start at 0, so the X row is never below 0 even if every element reports negative
    // values.
    int XSaV = 0, XSaN = 0, XEv = 0, XEp = 0, XNv = 0, XGf = 0, XGrzw = 0, XEgk = 0;
    // Sums of squared deviations, later replaced by the spread itself.
    int SsaV = 0, SsaN = 0, SEv = 0, SEp = 0, SNv = 0, SGf = 0, SGrzw = 0, SEgk = 0;
    // Counts only elements with positive SaV and SaN. The SA columns are averaged over this count,
    // while the other columns use `count`.
    int countSaV = 0;

    Enumeration enumm = vdc.elements();
    while (enumm.hasMoreElements()) {
      StatElement se = (StatElement)enumm.nextElement();
      // Elements without statistics are skipped entirely and are not counted in either divisor.
      if (!se.hasStatistik()) continue;

      Stat stat = se.getStatistik();

      int value = stat.getMidSaV();
      int value2 = stat.getMidSaN();
      // Both values must be positive. Example: midSaV 12 with midSaN 0 adds nothing to either sum
      // or to `countSaV`. The element's maximum SaV and SaN still feed the X row below, since
      // those lines are outside this check.
      if (value > 0 && value2 > 0) {
        mSaV += value;
        mSaN += value2;
        countSaV++;
      }

      XSaV = Math.max(XSaV, stat.getMaxSaV());
      XSaN = Math.max(XSaN, stat.getMaxSaN());

      // Ev takes its mean from the mid value but its maximum from the max value. The columns below
      // (Ep, Nv, Gf, Grzw, Egk) use the max value for both mean and maximum.
      mEv += stat.getMidEv();
      XEv = Math.max(XEv, stat.getMaxEv());

      // `value` is reused so the max getter is called once and the same number goes into sum and
      // maximum.
      value  = stat.getMaxEp();
      mEp   += value;
      XEp    = Math.max(XEp, value);

      value  = stat.getMaxNv();
      mNv   += value;
      XNv    = Math.max(XNv, value);

      value  = stat.getMaxGf();
      mGf   += value;
      XGf    = Math.max(XGf, value);

      value   = stat.getMaxGrzw();
      mGrzw  += value;
      XGrzw   = Math.max(XGrzw, value);

      value  = stat.getMaxEgk();
      mEgk  += value;
      XEgk   = Math.max(XEgk, value);

      // Counts every element with statistics, whether or not it passed the SA check above.
      count++;
    }

    // Float division, then truncation toward zero. Example: SaV sums 10+15+21=46 over 3 elements
    // gives 15.33, so 15 is stored. When `countSaV` is 0, the sum is also 0, 0f/0 is NaN, and
    // casting NaN to int yields 0.
    mSaV = (int)((float)mSaV/countSaV);
    mSaN = (int)((float)mSaN/countSaV);
    // Same rule with `count`: a container with no statistics at all gets 0 for every mean rather
    // than an exception.
    mEv  = (int)((float)mEv /count);
    mEp  = (int)((float)mEp /count);
    mNv  = (int)((float)mNv /count);
    mGf  = (int)((float)mGf /count);
    mGrzw= (int)((float)mGrzw/count);
    mEgk = (int)((float)mEgk/count);

    // Streuung berechnen ------------------------------------------------------------
    enumm = vdc.elements();
    // Second enumeration over the same elements. It must come after the means are final, since
    // each deviation is taken from the truncated integer mean.
    while (enumm.hasMoreElements()) {
      StatElement se = (StatElement)enumm.nextElement();
      if (!se.hasStatistik()) continue;

      Stat stat = se.getStatistik();

      int value = stat.getMidSaV();
      int value2 = stat.getMidSaN();
      // Same filter as pass one, so the squared deviations summed here match the elements counted
      // in `countSaV`.
      if (value > 0 && value2 > 0) {
        SsaV += square(value - mSaV);
        SsaN += square(value2 - mSaN);
      }

      // Each deviation uses the same getter as the matching mean in pass one: mid for Ev, max for
      // the rest. The deviations are therefore taken from the right mean.
      SEv += square(stat.getMidEv() - mEv);
      SEp += square(stat.getMaxEp() - mEp);
      SNv += square(stat.getMaxNv() - mNv);
      SGf += square(stat.getMaxGf() - mGf);
      SGrzw += square(stat.getMaxGrzw() - mGrzw);
      SEgk += square(stat.getMaxEgk() - mEgk);
    }
    // Sample standard deviation with divisor n−1. Example: values 10, 15, 20 with mean 15 give
    // 25+0+25=50, 50/2=25, sqrt 5. With one element, 0/0 is NaN and the cast gives 0. With none,
    // 0/−1 is −0.0 and the cast also gives 0.
    SsaV =  (int)Math.sqrt((float)SsaV/(countSaV-1));
    SsaN =  (int)Math.sqrt((float)SsaN/(countSaV-1));
    // The other columns follow the same rule with `count`, so a container with 0 or 1 usable
    // elements prints a spread of 0.
    SEv  =  (int)Math.sqrt((float)SEv /(count-1));
    SEp  =  (int)Math.sqrt((float)SEp /(count-1));
    SNv  =  (int)Math.sqrt((float)SNv /(count-1));
    SGf  =  (int)Math.sqrt((float)SGf /(count-1));
    SGrzw = (int)Math.sqrt((float)SGrzw/(count-1));
    SEgk =  (int)Math.sqrt((float)SEgk/(count-1));

    // Statistik schreiben -----------------------------------------------------------
    writePage2TableLine(pw, getRtfString(vdc.getKeyString()),
                            getRtfString(vdc.getDate()),
                            "M",
                            IFormat.f_3.format(mSaV*0.001),
                            IFormat.f_3.format(mSaN*0.001),
                            IFormat.i2.format(mEv),
                            IFormat.f_3.format(mEp*0.001),
                            IFormat.f_3.format(mNv*0.1),
                            IFormat.f_3.format(mGf*0.001),
                            IFormat.f_3.format(mGrzw*0.001),
                            IFormat.f_3.format(mEgk*0.001));

    // X row. The first two cells stay empty, so name and date appear only once, on the M row
    // above. The scaling matches the M row: ×0.001 for the [m] columns, ×0.1 for NV, and EV
    // unscaled through `i2`. Example: `XSaV` 42 is printed from 0.042.
    writePage2TableLine(pw, "", "",
                            "X",
                            IFormat.f_3.format(XSaV*0.001),
                            IFormat.f_3.format(XSaN*0.001),
                            IFormat.i2.format(XEv),
                            IFormat.f_3.format(XEp*0.001),
                            IFormat.f_3.format(XNv*0.1),
                            IFormat.f_3.format(XGf*0.001),
                            IFormat.f_3.format(XGrzw*0.001),
                            IFormat.f_3.format(XEgk*0.001));

    // S row, scaled like the two rows above, so mean, maximum and spread of one column are
    // directly comparable.
    writePage2TableLine(pw, "", "",
                            "S",
                            IFormat.f_3.format(SsaV*0.001),
                            IFormat.f_3.format(SsaN*0.001),
                            IFormat.i2.format(SEv),
                            IFormat.f_3.format(SEp*0.001),
                            IFormat.f_3.format(SNv*0.1),
                            IFormat.f_3.format(SGf*0.001),
                            IFormat.f_3.format(SGrzw*0.001),
                            IFormat.f_3.format(SEgk*0.001));

    // Bewertung
    String bewertung = "";
    // The rating works on unscaled Nv values, so the limits 25 and 15 correspond to 2.5 and 1.5 in
    // the printed NV column. Example: mean 18 plus spread 9 gives 27, which is above 25, so
    // "Gewichtung absenken" is chosen. Mean 10 plus spread 3 gives 13, which selects "Gewichtung
    // erhöhen". Sums from 15 to 25 inclusive leave the text empty.
    if ((mNv+SNv) > 25) {
      bewertung = "Gewichtung absenken";
    } else if ((mNv+SNv) < 15) {
      bewertung = "Gewichtung erh\u00f6hen";
    }

    // Uses the four-cell layout, whose last cell spans columns 4 to 11. The rating text therefore
    // has room that one statistics column would not give. A row is written even when the rating is
    // empty.
    writePage2TableLine(pw, "", "", "", bewertung);
  }

  /**
   * Stays in int arithmetic, as do the sums it feeds. A deviation larger than 46340 in magnitude
   * already exceeds `Integer.MAX_VALUE` when squared and wraps around.
   */
  private int square(int i) {
    return i*i;
  }

  /**
   * Writes the page setup for the first section and its page header. The header holds a title with
   * page/total fields and a three-row address table. Every `db` value passes through
   * `getRtfString`, and a null value gives an empty cell.
   */
  private void writePage1Header(PrintWriter pw) {
    // Sizes are in twips. 11906 × 16838 is A4 portrait. `{\header` opens the page header group,
    // and the title run closes with `)}` but the header group stays open; the address table below
    // is therefore inside the header and repeats on every page of this section. `{\fldrslt 2}` is
    // only the cached field text shown until the reader updates PAGE and NUMPAGES.
    pw.println("\\deftab708\\paperh16838\\paperw11906\\margl1588\\margr567\\margt850\\margb1020\\sectd\\sbknone\\pgwsxn11906"+
               "\\pghsxn16838\\marglsxn1588\\margrsxn567\\margtsxn3690\\margbsxn1020\\headery850{\\header \\pard\\plain "+
               "\\s1\\rtlch\\afs28\\ab\\ltrch\\dbch\\fs28\\b\\fs28\\b {\\rtlch \\ltrch\\f0\\fs28\\i0\\b Statistik - Liste ("+
               "{"+
               "\\field"+
               "{\\*\\fldinst {\\b\\fs28\\insrsid5916726\\charrsid5916726  PAGE }}"+
               "{\\fldrslt 2}"+
               "}"+
               "/ "+
               "{"+
               "\\field"+
               "{\\*\\fldinst {\\b\\fs28\\insrsid5916726\\charrsid5916726  NUMPAGES }}"+
               "{\\fldrslt 2}"+
               "}"+
               ")}");
    // Ends the title paragraph so the table starts on its own line.
    pw.println("\\par");
    // Row definition with five cells, right edges at 1112, 3341, 5849, 7661 and 9751 twips. The
    // lines that follow must close exactly five cells: four `\cell` plus the final `\cell\row`.
    // Otherwise the row shifts or breaks.
    pw.println("\\trowd\\trql\\trleft-70\\trkeep\\trrh400\\trpaddft3\\trpaddt70\\trpaddfl3\\trpaddl70\\trpaddfb3\\trpaddb70"+
               "\\trpaddfr3\\trpaddr70"+
               "\\clbrdrt\\brdrs\\brdrw1\\brdrcf1\\clbrdrl\\brdrs\\brdrw1\\brdrcf1\\clbrdrb\\brdrs\\brdrw1\\brdrcf1"+
               "\\cellx1112"+
               "\\clbrdrt\\brdrs\\brdrw1\\brdrcf1\\clpadfl3\\clpadl0\\clbrdrb\\brdrs\\brdrw1\\brdrcf1\\clpadfb3\\clpadb0\\clbrdrr\\brdrs\\brdrw1\\brdrcf1"+
               "\\cellx3341"+
               "\\clbrdrt\\brdrs\\brdrw1\\brdrcf1\\clpadfl3\\clpadl0\\clbrdrl\\brdrs\\brdrw1\\brdrcf1\\clbrdrb\\brdrs\\brdrw1\\brdrcf1"+
               "\\clpadfb3\\clpadb0\\clbrdrr\\brdrs\\brdrw1\\brdrcf1\\cellx5849\\clbrdrt\\brdrs\\brdrw1\\brdrcf1\\clpadfl3\\clpadl0"+
               "\\clbrdrl\\brdrs\\brdrw1\\brdrcf1\\clbrdrb\\brdrs\\brdrw1\\brdrcf1\\clpadfb3\\clpadb0\\clbrdrr\\brdrs\\brdrw1\\brdrcf1"+
               "\\cellx7661\\clpadfl3\\clpadl0\\clbrdrl\\brdrs\\brdrw1\\brdrcf1"+
               "\\clbrdrb\\brdrs\\brdrw1\\brdrcf1\\clpadfb3\\clpadb0\\cellx9751");

    // First cell content. The label is set at 8 pt (`fs16` counts half-points).
    pw.println("\\pard\\intbl\\pard\\plain \\intbl\\s1\\rtlch\\afs16\\ltrch\\dbch\\fs16\\fs16 {\\rtlch \\ltrch\\f0\\fs16\\i0\\b0 Gemeinde }");
    // `\cell` closes the label cell. The value is bold 10 pt and `\keepn` keeps it with the
    // following paragraph.
    pw.println("\\cell\\pard\\plain \\intbl\\s1\\keepn\\rtlch\\afs20\\ab\\ltrch\\dbch\\fs20\\b\\fs20\\b {\\rtlch \\ltrch\\f0\\fs20\\i0\\b "+
               (db.gemeinde != null ? getRtfString(db.gemeinde) : "")+"}");
    pw.println("\\cell\\pard\\plain \\intbl\\s1\\rtlch\\afs16\\ltrch\\dbch\\fs16\\fs16 {\\rtlch \\ltrch\\f0\\fs16\\i0\\b0 Vermessungsstelle}");
    // `\par` keeps label and value in the same cell, with the value centred on a second line.
    pw.println("\\par \\pard\\plain \\intbl\\s1\\qc\\rtlch\\afs16\\ab\\ltrch\\dbch\\fs16\\b\\fs16\\b {\\rtlch \\ltrch\\f0\\fs16\\i0\\b "+
               (db.vermStelle != null ? getRtfString(db.vermStelle) : "")+"}");

    // Katasteramt follows the same label-then-value pattern as Vermessungsstelle, but the value is
    // not bold.
    pw.println("\\cell\\pard\\plain \\intbl\\s1\\rtlch\\afs16\\ltrch\\dbch\\fs16\\fs16 {\\rtlch \\ltrch\\f0\\fs16\\i0\\b0 Katasteramt}");
    pw.println("\\par \\pard\\plain \\intbl\\s1\\qc\\rtlch\\afs20\\ltrch\\dbch\\fs20\\fs20 {\\rtlch \\ltrch\\f0\\fs20\\i0\\b0 "+
               (db.katasterAmt != null ? getRtfString(db.katasterAmt) : "")+"}");
    // Only a label. The asterisk refers to the footnote in the last row, and the cell is left
    // blank for manual entry.
    pw.println("\\cell\\pard\\plain \\intbl\\s1\\rtlch\\afs16\\ltrch\\dbch\\fs16\\fs16 {\\rtlch \\ltrch\\f0\\fs16\\i0\\b0 Archivblatt*:}");
    // Closes the fifth cell and the row; the next row needs its own `\trowd`.
    pw.println("\\cell\\row\\pard");
    // Second row with the same five edges, so its columns line up under the first row.
    pw.println("\\trowd\\trql\\trleft-70\\trkeep\\trrh400\\trpaddft3\\trpaddt70\\trpaddfl3\\trpaddl70\\trpaddfb3\\trpaddb70\\trpaddfr3\\trpaddr70"+
               "\\clbrdrt\\brdrs\\brdrw1\\brdrcf1\\clbrdrl\\brdrs\\brdrw1\\brdrcf1\\clbrdrb\\brdrs\\brdrw1\\brdrcf1"+
               "\\cellx1112"+
               "\\clbrdrt\\brdrs\\brdrw1\\brdrcf1\\clpadfl3\\clpadl0\\clbrdrb\\brdrs\\brdrw1\\brdrcf1\\clpadfb3\\clpadb0"+
               "\\clbrdrr\\brdrs\\brdrw1\\brdrcf1"+
               "\\cellx3341"+
               "\\clbrdrt\\brdrs\\brdrw1\\brdrcf1\\clpadfl3\\clpadl0\\clbrdrl\\brdrs\\brdrw1\\brdrcf1\\clbrdrb\\brdrs\\brdrw1\\brdrcf1"+
               "\\clpadfb3\\clpadb0\\clbrdrr\\brdrs\\brdrw1\\brdrcf1"+
               "\\cellx5849"+
               "\\clbrdrt\\brdrs\\brdrw1\\brdrcf1\\clpadfl3\\clpadl0\\clbrdrl\\brdrs\\brdrw1\\brdrcf1\\clbrdrb\\brdrs\\brdrw1\\brdrcf1"+
               "\\clpadfb3\\clpadb0\\clbrdrr\\brdrs\\brdrw1\\brdrcf1"+
               "\\cellx7661\\clbrdrt\\brdrs\\brdrw1\\brdrcf1\\clpadfl3\\clpadl0\\clbrdrl\\brdrs\\brdrw1\\brdrcf1"+
               "\\clbrdrb\\brdrs\\brdrw1\\brdrcf1\\clpadfb3\\clpadb0\\cellx9751");
    // Gemarkung row: label, resolved label from the `gemarkung` field, two empty cells, then the
    // Antrags-Nr. label.
    pw.println("\\pard\\intbl\\pard\\plain \\intbl\\s1\\rtlch\\afs16\\ltrch\\dbch\\fs16\\fs16 {\\rtlch \\ltrch\\f0\\fs16\\i0\\b0 Gemarkung}");
    pw.println("\\cell\\pard\\plain \\intbl\\s1\\keepn\\rtlch\\afs20\\ab\\ltrch\\dbch\\fs20\\b\\fs20\\b {\\rtlch \\ltrch\\f0\\fs20\\i0\\b "+
               (gemarkung != null ? getRtfString(gemarkung) : "")+"}");
    // Empty cells still need their own paragraph and `\cell`, or the remaining content slides
    // left.
    pw.println("\\cell\\pard\\plain \\intbl\\s1\\rtlch\\afs20\\ltrch\\dbch\\fs20\\fs20");
    pw.println("\\cell\\pard\\plain \\intbl\\s1\\rtlch\\afs20\\ltrch\\dbch\\fs20\\fs20");
    pw.println("\\cell\\pard\\plain \\intbl\\s1\\rtlch\\afs16\\ltrch\\dbch\\fs16\\fs16 {\\rtlch \\ltrch\\f0\\fs16\\i0\\b0 Antrags-Nr.*:}");
    pw.println("\\cell\\row\\pard");
    // Third row. It has no `\trkeep`, and several cells lack bottom or side borders, so this row
    // renders with an open lower edge.
    pw.println("\\trowd\\trql\\trleft-70\\trrh400\\trpaddft3\\trpaddt70\\trpaddfl3\\trpaddl70\\trpaddfb3\\trpaddb70\\trpaddfr3\\trpaddr70"+
               "\\clbrdrt\\brdrs\\brdrw1\\brdrcf1\\clbrdrl\\brdrs\\brdrw1\\brdrcf1"+
               "\\clbrdrb\\brdrs\\brdrw1\\brdrcf1\\clbrdrr\\brdrs\\brdrw1\\brdrcf1"+
               "\\cellx1112"+
               "\\clbrdrt\\brdrs\\brdrw1\\brdrcf1\\clpadfl3\\clpadl0\\clbrdrb\\brdrs\\brdrw1\\brdrcf1\\clpadfb3\\clpadb0\\clbrdrr\\brdrs\\brdrw1\\brdrcf1"+
               "\\cellx3341"+
               "\\clbrdrt\\brdrs\\brdrw1\\brdrcf1\\clpadfl3\\clpadl0\\clbrdrl\\brdrs\\brdrw1\\brdrcf1"+
               "\\clpadfb3\\clpadb0"+
               "\\cellx5849"+
               "\\clbrdrt\\brdrs\\brdrw1\\brdrcf1\\clpadfl3\\clpadl0\\clpadfb3\\clpadb0"+
               "\\cellx7661"+
               "\\clbrdrt\\brdrs\\brdrw1\\brdrcf1\\clpadfl3\\clpadl0\\clpadfb3\\clpadb0\\cellx9751");
    // Flur label (8 pt) and bold value (10 pt) share the first cell as two runs in one paragraph.
    pw.println("\\pard\\intbl\\pard\\plain \\intbl\\s1\\rtlch\\afs24\\ltrch\\dbch\\fs24\\fs24"+
               "{\\rtlch \\ltrch\\f0\\fs24\\i0\\b0"+
               "{\\rtlch\\ltrch\\fs16\\fs16 Flur }"+
               "}{\\rtlch \\ltrch\\f0\\fs24\\i0\\b0"+
               "{\\rtlch\\ltrch\\fs20\\fs20\\b "+
               (db.flur != null ? getRtfString(db.flur) : "")+
               "}}");
    // Flurstück label and value share the second cell; `\'fc` is the RTF hex escape for ü.
    pw.println("\\cell\\pard\\plain \\intbl\\s1\\rtlch\\afs16\\ltrch\\dbch\\fs16\\fs16 {\\rtlch \\ltrch\\f0\\fs16\\i0\\b0 Flurst\\'fcck }"+
               "{\\rtlch \\ltrch\\f0\\fs24\\i0\\b0"+
               "{\\rtlch\\ltrch\\fs20\\fs20\\b "+
               (db.flurstueck != null ? getRtfString(db.flurstueck) : "")+
               "}}");
    pw.println("\\cell\\pard\\plain \\intbl\\s1\\rtlch\\afs20\\ltrch\\dbch\\fs20\\fs20");
    pw.println("\\cell\\pard\\plain \\intbl\\s1\\rtlch\\afs20\\ltrch\\dbch\\fs20\\fs20");
    // Footnote text for the asterisked cells, set at 6 pt.
    pw.println("\\cell\\pard\\plain \\intbl\\s1\\rtlch\\afs12\\ltrch\\dbch\\fs12\\fs12 {\\rtlch \\ltrch\\f0\\fs12\\i0\\b0 * wird vom Katasteramt ausgef\\'fcllt}");
    // Ends the last table row and starts a plain 12 pt paragraph inside the header.
    pw.println("\\cell\\row\\pard \\pard\\plain \\s1\\rtlch\\afs24\\ltrch\\dbch\\fs24\\fs24");
    // Closes the `{\header` group opened in the first statement of this method. Everything written
    // after this goes to the body of page one.
    pw.println("\\par }");
    // Document-level footnote and endnote numbering settings, emitted after the header group.
    pw.println("\\ftnbj\\ftnstart1\\ftnrstcont\\ftnnar\\aenddoc\\aftnrstcont\\aftnstart1\\aftnnrlc");
    // Resets the paragraph for the body text; `\sa120` adds space after it.
    pw.println("\\pard\\plain \\ltrpar\\s3\\sa120\\ql\\rtlch\\afs24\\ltrch\\dbch\\fs24\\fs24");
  }

  /**
   * Writes the page-one legend as two-column rows. The first eight rows explain the column
   * abbreviations of the second section. An empty row follows, then the meanings of the row
   * markers M, X and S used in the first column of each statistics block.
   */
  private void writePage1Table(PrintWriter pw) {
    pw.println("\\par");
    writePage1TableLine(pw, "SA V.A.", getRtfString("Standardabweichung der Beobachtungen vor der Ausgleichung"));
    writePage1TableLine(pw, "SA N.A.", getRtfString("Standardabweichung der Beobachtungen nach der Ausgleichung"));
    writePage1TableLine(pw, "EV", getRtfString("Kontrollierbarkeit der Beobachtungen"));
    writePage1TableLine(pw, "EP", getRtfString("Einfluss der Beobachtungen auf die relative Punktlage"));
    writePage1TableLine(pw, "NV", getRtfString("Normierte Verbesserungen der Beobachtungen"));
    writePage1TableLine(pw, "GF", getRtfString("Grobe Fehler der Beobachtungen"));
    writePage1TableLine(pw, "GRZW", getRtfString("Grenzwerte der nicht erkennbaren groben Fehler der Beobachtungen"));
    writePage1TableLine(pw, "EGK", getRtfString("Einfluss der nicht erkennbaren groben Fehler auf die relative Punktlage"));
    // Spacer row separating the column legend from the row-marker legend.
    writePage1TableLine(pw, "", "");
    writePage1TableLine(pw, "M", getRtfString("Mittel \u00fcber alle Beobachtungen"));
    writePage1TableLine(pw, "X", getRtfString("Maxima \u00fcber alle Beobachtungen"));
    writePage1TableLine(pw, "S", getRtfString("Streuung des Mittelwertes"));
    // Paragraph after the legend. `\sb400` adds 400 twips of space before it.
    pw.println("\\pard\\plain \\ltrpar\\s1\\sb400\\ql\\rtlch\\afs24\\ltrch\\dbch\\fs24\\fs24");
  }

  /**
   * One bordered two-cell row, indented 1552 twips with edges at 3025 and 7898. `c1` is inserted
   * as given; callers pass plain ASCII abbreviations there and run the long descriptions in `c2`
   * through `getRtfString` themselves.
   */
  private void writePage1TableLine(PrintWriter pw, String c1, String c2) {
    pw.println("\\trowd\\trql\\trleft1552\\trpaddft3\\trpaddt55\\trpaddfl3\\trpaddl55\\trpaddfb3\\trpaddb55\\trpaddfr3\\trpaddr55"+
               "\\clbrdrt\\brdrs\\brdrw1\\brdrcf1\\clbrdrl\\brdrs\\brdrw1\\brdrcf1"+
               "\\clbrdrb\\brdrs\\brdrw1\\brdrcf1"+
               "\\cellx3025"+
               "\\clbrdrt\\brdrs\\brdrw1\\brdrcf1\\clbrdrl\\brdrs\\brdrw1\\brdrcf1"+
               "\\clbrdrb\\brdrs\\brdrw1\\brdrcf1\\clbrdrr\\brdrs\\brdrw1\\brdrcf1"+
               "\\cellx7898");
    // First cell opens with `\pard\intbl`, like every first cell here, so the paragraph is marked
    // as part of the table.
    pw.println("\\pard\\intbl\\pard\\plain \\intbl\\ltrpar\\s40\\ql\\rtlch\\afs24\\ltrch\\dbch\\fs24\\fs24 {\\rtlch \\ltrch\\f0\\fs24\\i0\\b0 "+c1+"}");
    pw.println("\\cell\\pard\\plain \\intbl\\ltrpar\\s40\\ql\\rtlch\\afs24\\ltrch\\dbch\\fs24\\fs24 {\\rtlch \\ltrch\\f0\\fs24\\i0\\b0 "+c2+"}");
    pw.println("\\cell\\row\\pard");
  }

  /**
   * Starts the second section and writes its page header: the same address table as page one,
   * followed by the 11-column title, unit and number rows. Since all of this sits inside the
   * header group, these rows repeat on every page. The statistics rows written later go into the
   * body below them.
   */
  private void writePage2Header(PrintWriter pw) {
    // `\sect` ends the first section and `\sectd` resets the section properties before the new
    // ones are set. The 4378-twip top margin, compared with 3690 on page one, sets where the body
    // rows start beneath this taller header. `{\header` stays open until the final `\par }` of
    // this method.
    pw.println("\\par \\sect\\sectd\\pgwsxn11907\\pghsxn16840\\marglsxn1588\\margrsxn567\\margtsxn4378\\margbsxn1021\\headery709{\\header \\pard\\plain "+
               "\\s1\\rtlch\\afs28\\ab\\ltrch\\dbch\\fs28\\b\\fs28\\b {\\rtlch \\ltrch\\f0\\fs28\\i0\\b Statistik - Liste ("+
               "{"+
               "\\field"+
               "{\\*\\fldinst {\\b\\fs28\\insrsid5916726\\charrsid5916726  PAGE }}"+
               "{\\fldrslt 2}"+
               "}"+
               "/ "+
               "{"+
               "\\field"+
               "{\\*\\fldinst {\\b\\fs28\\insrsid5916726\\charrsid5916726  NUMPAGES }}"+
               "{\\fldrslt 2}"+
               "}"+
               ")}");
    // Ends the title paragraph before the address table.
    pw.println("\\par");
    // Same five-cell layout as page one, with each edge one twip further right (1113 … 9752). The
    // last edge matches the right edge of the 11-column table below.
    pw.println("\\trowd\\trql\\trleft-70\\trkeep\\trrh400\\trpaddft3\\trpaddt70\\trpaddfl3\\trpaddl70\\trpaddfb3\\trpaddb70"+
               "\\trpaddfr3\\trpaddr70"+
               "\\clbrdrt\\brdrs\\brdrw1\\brdrcf1\\clbrdrl\\brdrs\\brdrw1\\brdrcf1\\clbrdrb\\brdrs\\brdrw1\\brdrcf1"+
               "\\cellx1113"+
               "\\clbrdrt\\brdrs\\brdrw1\\brdrcf1\\clpadfl3\\clpadl0\\clbrdrb\\brdrs\\brdrw1\\brdrcf1\\clpadfb3\\clpadb0"+
               "\\clbrdrr\\brdrs\\brdrw1\\brdrcf1"+
               "\\cellx3342"+
               "\\clbrdrt\\brdrs\\brdrw1\\brdrcf1\\clpadfl3\\clpadl0\\clbrdrl\\brdrs\\brdrw1\\brdrcf1"+
               "\\clbrdrb\\brdrs\\brdrw1\\brdrcf1\\clpadfb3\\clpadb0\\clbrdrr\\brdrs\\brdrw1\\brdrcf1"+
               "\\cellx5850"+
               "\\clbrdrt\\brdrs\\brdrw1\\brdrcf1\\clpadfl3\\clpadl0\\clbrdrl\\brdrs\\brdrw1\\brdrcf1"+
               "\\clbrdrb\\brdrs\\brdrw1\\brdrcf1\\clpadfb3\\clpadb0\\clbrdrr\\brdrs\\brdrw1\\brdrcf1"+
               "\\cellx7662"+
               "\\clpadfl3\\clpadl0\\clbrdrl\\brdrs\\brdrw1\\brdrcf1"+
               "\\clbrdrb\\brdrs\\brdrw1\\brdrcf1\\clpadfb3\\clpadb0\\cellx9752");
    // Cell contents mirror page one: Gemeinde, Vermessungsstelle, Katasteramt, Archivblatt. The
    // value cells show an empty string for null `db` fields.
    pw.println("\\pard\\intbl\\pard\\plain \\intbl\\s1\\rtlch\\afs16\\ltrch\\dbch\\fs16\\fs16 {\\rtlch \\ltrch\\f0\\fs16\\i0\\b0 Gemeinde }");
    pw.println("\\cell\\pard\\plain \\intbl\\s1\\keepn\\rtlch\\afs20\\ab\\ltrch\\dbch\\fs20\\b\\fs20\\b {\\rtlch \\ltrch\\f0\\fs20\\i0\\b "+
               (db.gemeinde != null ? getRtfString(db.gemeinde) : "")+"}");
    pw.println("\\cell\\pard\\plain \\intbl\\s1\\rtlch\\afs16\\ltrch\\dbch\\fs16\\fs16 {\\rtlch \\ltrch\\f0\\fs16\\i0\\b0 Vermessungsstelle}");
    // Value under its label in the same cell, separated by `\par` and centred.
    pw.println("\\par \\pard\\plain \\intbl\\s1\\qc\\rtlch\\afs16\\ab\\ltrch\\dbch\\fs16\\b\\fs16\\b {\\rtlch \\ltrch\\f0\\fs16\\i0\\b "+
               (db.vermStelle != null ? getRtfString(db.vermStelle) : "")+"}");

    pw.println("\\cell\\pard\\plain \\intbl\\s1\\rtlch\\afs16\\ltrch\\dbch\\fs16\\fs16 {\\rtlch \\ltrch\\f0\\fs16\\i0\\b0 Katasteramt}");
    pw.println("\\par \\pard\\plain \\intbl\\s1\\qc\\rtlch\\afs20\\ltrch\\dbch\\fs20\\fs20 {\\rtlch \\ltrch\\f0\\fs20\\i0\\b0 "+
               (db.katasterAmt != null ? getRtfString(db.katasterAmt) : "")+"}");
    pw.println("\\cell\\pard\\plain \\intbl\\s1\\rtlch\\afs16\\ltrch\\dbch\\fs16\\fs16 {\\rtlch \\ltrch\\f0\\fs16\\i0\\b0 Archivblatt*:}");
    pw.println("\\cell\\row\\pard");
    // Gemarkung row, reading the `gemarkung` field that `write()` filled before this method runs.
    pw.println("\\trowd\\trql\\trleft-70\\trkeep\\trrh400\\trpaddft3\\trpaddt70\\trpaddfl3\\trpaddl70\\trpaddfb3\\trpaddb70"+
               "\\trpaddfr3\\trpaddr70"+
               "\\clbrdrt\\brdrs\\brdrw1\\brdrcf1\\clbrdrl\\brdrs\\brdrw1\\brdrcf1"+
               "\\clbrdrb\\brdrs\\brdrw1\\brdrcf1"+
               "\\cellx1113"+
               "\\clbrdrt\\brdrs\\brdrw1\\brdrcf1\\clpadfl3\\clpadl0\\clbrdrb\\brdrs\\brdrw1\\brdrcf1\\clpadfb3\\clpadb0\\clbrdrr\\brdrs\\brdrw1\\brdrcf1"+
               "\\cellx3342"+
               "\\clbrdrt\\brdrs\\brdrw1\\brdrcf1\\clpadfl3\\clpadl0\\clbrdrl\\brdrs\\brdrw1\\brdrcf1"+
               "\\clbrdrb\\brdrs\\brdrw1\\brdrcf1\\clpadfb3\\clpadb0\\clbrdrr\\brdrs\\brdrw1\\brdrcf1"+
               "\\cellx5850"+
               "\\clbrdrt\\brdrs\\brdrw1\\brdrcf1\\clpadfl3\\clpadl0\\clbrdrl\\brdrs\\brdrw1\\brdrcf1"+
               "\\clbrdrb\\brdrs\\brdrw1\\brdrcf1\\clpadfb3\\clpadb0\\clbrdrr\\brdrs\\brdrw1\\brdrcf1"+
               "\\cellx7662"+
               "\\clbrdrt\\brdrs\\brdrw1\\brdrcf1\\clpadfl3\\clpadl0\\clbrdrl\\brdrs\\brdrw1\\brdrcf1"+
               "\\clbrdrb\\brdrs\\brdrw1\\brdrcf1\\clpadfb3\\clpadb0\\cellx9752");
    pw.println("\\pard\\intbl\\pard\\plain \\intbl\\s1\\rtlch\\afs16\\ltrch\\dbch\\fs16\\fs16 {\\rtlch \\ltrch\\f0\\fs16\\i0\\b0 Gemarkung}");
    pw.println("\\cell\\pard\\plain \\intbl\\s1\\keepn\\rtlch\\afs20\\ab\\ltrch\\dbch\\fs20\\b\\fs20\\b {\\rtlch \\ltrch\\f0\\fs20\\i0\\b "+
               (gemarkung != null ? getRtfString(gemarkung) : "")+"}");
    pw.println("\\cell\\pard\\plain \\intbl\\s1\\rtlch\\afs20\\ltrch\\dbch\\fs20\\fs20");
    pw.println("\\cell\\pard\\plain \\intbl\\s1\\rtlch\\afs20\\ltrch\\dbch\\fs20\\fs20");
    pw.println("\\cell\\pard\\plain \\intbl\\s1\\rtlch\\afs16\\ltrch\\dbch\\fs16\\fs16 {\\rtlch \\ltrch\\f0\\fs16\\i0\\b0 Antrags-Nr.*:}");
    pw.println("\\cell\\row\\pard");
    // Third address row with Flur and Flurstück; like page one it has no `\trkeep` and only
    // partial borders.
    pw.println("\\trowd\\trql\\trleft-70\\trrh400\\trpaddft3\\trpaddt70\\trpaddfl3\\trpaddl70\\trpaddfb3\\trpaddb70\\trpaddfr3\\trpaddr70"+
               "\\clbrdrt\\brdrs\\brdrw1\\brdrcf1\\clbrdrl\\brdrs\\brdrw1\\brdrcf1"+
               "\\clbrdrb\\brdrs\\brdrw1\\brdrcf1"+
               "\\clbrdrr\\brdrs\\brdrw1\\brdrcf1"+
               "\\cellx1113"+
               "\\clbrdrt\\brdrs\\brdrw1\\brdrcf1\\clpadfl3\\clpadl0\\clbrdrb\\brdrs\\brdrw1\\brdrcf1\\clpadfb3\\clpadb0"+
               "\\clbrdrr\\brdrs\\brdrw1\\brdrcf1"+
               "\\cellx3342"+
               "\\clbrdrt\\brdrs\\brdrw1\\brdrcf1\\clpadfl3\\clpadl0\\clbrdrl\\brdrs\\brdrw1\\brdrcf1"+
               "\\clpadfb3\\clpadb0"+
               "\\cellx5850"+
               "\\clbrdrt\\brdrs\\brdrw1\\brdrcf1\\clpadfl3\\clpadl0\\clpadfb3\\clpadb0"+
               "\\cellx7662"+
               "\\clbrdrt\\brdrs\\brdrw1\\brdrcf1\\clpadfl3\\clpadl0\\clpadfb3\\clpadb0\\cellx9752");
    pw.println("\\pard\\intbl\\pard\\plain \\intbl\\s1\\rtlch\\afs24\\ltrch\\dbch\\fs24\\fs24"+
               "{\\rtlch \\ltrch\\f0\\fs24\\i0\\b0"+
               "{\\rtlch\\ltrch\\fs16\\fs16 Flur}"+
               "}{\\rtlch \\ltrch\\f0\\fs24\\i0\\b0"+
               "{\\rtlch\\ltrch\\fs20\\fs20\\b "+
               (db.flur != null ? getRtfString(db.flur) : "")+
               "}}");
    pw.println("\\cell\\pard\\plain \\intbl\\s1\\rtlch\\afs16\\ltrch\\dbch\\fs16\\fs16 {\\rtlch \\ltrch\\f0\\fs16\\i0\\b0 Flurst\\'fcck }"+
               "{\\rtlch \\ltrch\\f0\\fs24\\i0\\b0"+
               "{\\rtlch\\ltrch\\fs20\\fs20\\b "+
               (db.flurstueck != null ? getRtfString(db.flurstueck) : "")+
               "}}");
    pw.println("\\cell\\pard\\plain \\intbl\\s1\\rtlch\\afs20\\ltrch\\dbch\\fs20\\fs20");
    pw.println("\\cell\\pard\\plain \\intbl\\s1\\rtlch\\afs20\\ltrch\\dbch\\fs20\\fs20");
    pw.println("\\cell\\pard\\plain \\intbl\\s1\\rtlch\\afs12\\ltrch\\dbch\\fs12\\fs12 {\\rtlch \\ltrch\\f0\\fs12\\i0\\b0 * wird vom Katasteramt ausgef\\'fcllt}");
    // Ends the address table and adds two empty paragraphs as spacing before the column-title
    // table.
    pw.println("\\cell\\row\\pard \\pard\\plain \\s1\\rtlch\\afs20\\ltrch\\dbch\\fs20\\fs20");
    pw.println("\\par \\pard\\plain \\s1\\rtlch\\afs20\\ltrch\\dbch\\fs20\\fs20");
    pw.println("\\par");
    // Column-title row with eleven cells, right edges 1392, 2507, 2785, … 9752. The 11- and 4-cell
    // overloads of `writePage2TableLine` use the same edges, so data rows line up under these
    // titles. The narrow third column (2507–2785) holds the M/X/S markers.
    pw.println("\\trowd\\trql\\trleft-70\\trkeep\\trrh300\\trpaddft3\\trpaddt70\\trpaddfl3\\trpaddl70\\trpaddfb3\\trpaddb70"+
               "\\trpaddfr3\\trpaddr70"+
               "\\clbrdrt\\brdrs\\brdrw1\\brdrcf1\\clbrdrl\\brdrs\\brdrw1\\brdrcf1\\clbrdrb\\brdrs\\brdrw1\\brdrcf1"+
               "\\clbrdrr\\brdrs\\brdrw1\\brdrcf1"+
               "\\clvertalc\\cellx1392\\clbrdrt\\brdrs\\brdrw1\\brdrcf1\\clpadfl3\\clpadl0\\clbrdrl\\brdrs\\brdrw1\\brdrcf1"+
               "\\clbrdrb\\brdrs\\brdrw1\\brdrcf1\\clpadfb3\\clpadb0\\clbrdrr\\brdrs\\brdrw1\\brdrcf1"+
               "\\clvertalc\\cellx2507"+
               "\\clbrdrt\\brdrs\\brdrw1\\brdrcf1\\clpadfl3\\clpadl0\\clbrdrl\\brdrs\\brdrw1\\brdrcf1"+
               "\\clbrdrb\\brdrs\\brdrw1\\brdrcf1\\clpadfb3\\clpadb0\\clbrdrr\\brdrs\\brdrw1\\brdrcf1"+
               "\\clvertalc\\cellx2785"+
               "\\clbrdrt\\brdrs\\brdrw1\\brdrcf1\\clpadfl3\\clpadl0\\clbrdrl\\brdrs\\brdrw1\\brdrcf1"+
               "\\clbrdrb\\brdrs\\brdrw1\\brdrcf1\\clpadfb3\\clpadb0\\clbrdrr\\brdrs\\brdrw1\\brdrcf1"+
               "\\clvertalc\\cellx3656"+
               "\\clbrdrt\\brdrs\\brdrw1\\brdrcf1\\clpadfl3\\clpadl0\\clbrdrl\\brdrs\\brdrw1\\brdrcf1"+
               "\\clbrdrb\\brdrs\\brdrw1\\brdrcf1\\clpadfb3\\clpadb0\\clbrdrr\\brdrs\\brdrw1\\brdrcf1"+
               "\\clvertalc\\cellx4526"+
               "\\clbrdrt\\brdrs\\brdrw1\\brdrcf1\\clpadfl3\\clpadl0\\clbrdrl\\brdrs\\brdrw1\\brdrcf1"+
               "\\clbrdrb\\brdrs\\brdrw1\\brdrcf1\\clpadfb3\\clpadb0\\clbrdrr\\brdrs\\brdrw1\\brdrcf1"+
               "\\clvertalc\\cellx5397"+
               "\\clbrdrt\\brdrs\\brdrw1\\brdrcf1\\clpadfl3\\clpadl0\\clbrdrl\\brdrs\\brdrw1\\brdrcf1"+
               "\\clbrdrb\\brdrs\\brdrw1\\brdrcf1\\clpadfb3\\clpadb0\\clbrdrr\\brdrs\\brdrw1\\brdrcf1"+
               "\\clvertalc\\cellx6268"+
               "\\clbrdrt\\brdrs\\brdrw1\\brdrcf1\\clpadfl3\\clpadl0\\clbrdrl\\brdrs\\brdrw1\\brdrcf1"+
               "\\clbrdrb\\brdrs\\brdrw1\\brdrcf1\\clpadfb3\\clpadb0\\clbrdrr\\brdrs\\brdrw1\\brdrcf1"+
               "\\clvertalc\\cellx7139"+
               "\\clbrdrt\\brdrs\\brdrw1\\brdrcf1\\clpadfl3\\clpadl0\\clbrdrl\\brdrs\\brdrw1\\brdrcf1"+
               "\\clbrdrb\\brdrs\\brdrw1\\brdrcf1\\clpadfb3\\clpadb0\\clbrdrr\\brdrs\\brdrw1\\brdrcf1"+
               "\\clvertalc\\cellx8010"+
               "\\clbrdrt\\brdrs\\brdrw1\\brdrcf1\\clpadfl3\\clpadl0\\clbrdrl\\brdrs\\brdrw1\\brdrcf1"+
               "\\clbrdrb\\brdrs\\brdrw1\\brdrcf1\\clpadfb3\\clpadb0\\clbrdrr\\brdrs\\brdrw1\\brdrcf1"+
               "\\clvertalc\\cellx8881"+
               "\\clbrdrt\\brdrs\\brdrw1\\brdrcf1\\clpadfl3\\clpadl0\\clbrdrl\\brdrs\\brdrw1\\brdrcf1"+
               "\\clbrdrb\\brdrs\\brdrw1\\brdrcf1\\clpadfb3\\clpadb0\\clbrdrr\\brdrs\\brdrw1\\brdrcf1"+
               "\\clvertalc\\cellx9752");
    // Titles in bold 8 pt, centred. The third cell is left empty because the marker column has no
    // title.
    pw.println("\\pard\\intbl\\pard\\plain "+
               "\\intbl\\s1\\qc\\rtlch\\afs16\\ab\\ltrch\\dbch\\fs16\\b\\fs16\\b {\\rtlch \\ltrch\\f0\\fs16\\i0\\b Name}");
    pw.println("\\cell\\pard\\plain "+
               "\\intbl\\s1\\qc\\rtlch\\afs16\\ab\\ltrch\\dbch\\fs16\\b\\fs16\\b {\\rtlch \\ltrch\\f0\\fs16\\i0\\b Datum}");
    pw.println("\\cell\\pard\\plain "+
               "\\intbl\\s1\\qc\\rtlch\\afs16\\ab\\ltrch\\dbch\\fs16\\b\\fs16\\b");
    pw.println("\\cell\\pard\\plain "+
               "\\intbl\\s1\\qc\\rtlch\\afs16\\ab\\ltrch\\dbch\\fs16\\b\\fs16\\b {\\rtlch \\ltrch\\f0\\fs16\\i0\\b SA V.A.}");
    pw.println("\\cell\\pard\\plain "+
               "\\intbl\\s1\\qc\\rtlch\\afs16\\ab\\ltrch\\dbch\\fs16\\b\\fs16\\b {\\rtlch \\ltrch\\f0\\fs16\\i0\\b SA N.A}");
    pw.println("\\cell\\pard\\plain "+
               "\\intbl\\s1\\qc\\rtlch\\afs16\\ab\\ltrch\\dbch\\fs16\\b\\fs16\\b {\\rtlch \\ltrch\\f0\\fs16\\i0\\b EV}");
    pw.println("\\cell\\pard\\plain "+
               "\\intbl\\s1\\qc\\rtlch\\afs16\\ab\\ltrch\\dbch\\fs16\\b\\fs16\\b {\\rtlch \\ltrch\\f0\\fs16\\i0\\b EP}");
    pw.println("\\cell\\pard\\plain "+
               "\\intbl\\s1\\qc\\rtlch\\afs16\\ab\\ltrch\\dbch\\fs16\\b\\fs16\\b {\\rtlch \\ltrch\\f0\\fs16\\i0\\b NV}");
    pw.println("\\cell\\pard\\plain "+
               "\\intbl\\s1\\qc\\rtlch\\afs16\\ab\\ltrch\\dbch\\fs16\\b\\fs16\\b {\\rtlch \\ltrch\\f0\\fs16\\i0\\b GF}");
    pw.println("\\cell\\pard\\plain "+
               "\\intbl\\s1\\qc\\rtlch\\afs16\\ab\\ltrch\\dbch\\fs16\\b\\fs16\\b {\\rtlch \\ltrch\\f0\\fs16\\i0\\b GRZW}");
    pw.println("\\cell\\pard\\plain "+
               "\\intbl\\s1\\qc\\rtlch\\afs16\\ab\\ltrch\\dbch\\fs16\\b\\fs16\\b {\\rtlch \\ltrch\\f0\\fs16\\i0\\b EGK}");
    pw.println("\\cell\\row\\pard");

    // Unit row. Its first cell has no top border, so the Name column reads as one box with the
    // title row above.
    pw.println("\\trowd\\trql\\trleft-70\\trkeep\\trrh300\\trpaddft3\\trpaddt70\\trpaddfl3\\trpaddl70\\trpaddfb3\\trpaddb70"+
               "\\trpaddfr3\\trpaddr70"+
               "\\clbrdrl\\brdrs\\brdrw1\\brdrcf1\\clbrdrb\\brdrs\\brdrw1\\brdrcf1"+
               "\\clbrdrr\\brdrs\\brdrw1\\brdrcf1"+
               "\\clvertalc\\cellx1392\\clbrdrt\\brdrs\\brdrw1\\brdrcf1\\clpadfl3\\clpadl0\\clbrdrl\\brdrs\\brdrw1\\brdrcf1"+
               "\\clbrdrb\\brdrs\\brdrw1\\brdrcf1\\clpadfb3\\clpadb0\\clbrdrr\\brdrs\\brdrw1\\brdrcf1"+
               "\\clvertalc\\cellx2507"+
               "\\clbrdrt\\brdrs\\brdrw1\\brdrcf1\\clpadfl3\\clpadl0\\clbrdrl\\brdrs\\brdrw1\\brdrcf1"+
               "\\clbrdrb\\brdrs\\brdrw1\\brdrcf1\\clpadfb3\\clpadb0\\clbrdrr\\brdrs\\brdrw1\\brdrcf1"+
               "\\clvertalc\\cellx2785"+
               "\\clbrdrt\\brdrs\\brdrw1\\brdrcf1\\clpadfl3\\clpadl0\\clbrdrl\\brdrs\\brdrw1\\brdrcf1"+
               "\\clbrdrb\\brdrs\\brdrw1\\brdrcf1\\clpadfb3\\clpadb0\\clbrdrr\\brdrs\\brdrw1\\brdrcf1"+
               "\\clvertalc\\cellx3656"+
               "\\clbrdrt\\brdrs\\brdrw1\\brdrcf1\\clpadfl3\\clpadl0\\clbrdrl\\brdrs\\brdrw1\\brdrcf1"+
               "\\clbrdrb\\brdrs\\brdrw1\\brdrcf1\\clpadfb3\\clpadb0\\clbrdrr\\brdrs\\brdrw1\\brdrcf1"+
               "\\clvertalc\\cellx4526"+
               "\\clbrdrt\\brdrs\\brdrw1\\brdrcf1\\clpadfl3\\clpadl0\\clbrdrl\\brdrs\\brdrw1\\brdrcf1"+
               "\\clbrdrb\\brdrs\\brdrw1\\brdrcf1\\clpadfb3\\clpadb0\\clbrdrr\\brdrs\\brdrw1\\brdrcf1"+
               "\\clvertalc\\cellx5397"+
               "\\clbrdrt\\brdrs\\brdrw1\\brdrcf1\\clpadfl3\\clpadl0\\clbrdrl\\brdrs\\brdrw1\\brdrcf1"+
               "\\clbrdrb\\brdrs\\brdrw1\\brdrcf1\\clpadfb3\\clpadb0\\clbrdrr\\brdrs\\brdrw1\\brdrcf1"+
               "\\clvertalc\\cellx6268"+
               "\\clbrdrt\\brdrs\\brdrw1\\brdrcf1\\clpadfl3\\clpadl0\\clbrdrl\\brdrs\\brdrw1\\brdrcf1"+
               "\\clbrdrb\\brdrs\\brdrw1\\brdrcf1\\clpadfb3\\clpadb0\\clbrdrr\\brdrs\\brdrw1\\brdrcf1"+
               "\\clvertalc\\cellx7139"+
               "\\clbrdrt\\brdrs\\brdrw1\\brdrcf1\\clpadfl3\\clpadl0\\clbrdrl\\brdrs\\brdrw1\\brdrcf1"+
               "\\clbrdrb\\brdrs\\brdrw1\\brdrcf1\\clpadfb3\\clpadb0\\clbrdrr\\brdrs\\brdrw1\\brdrcf1"+
               "\\clvertalc\\cellx8010"+
               "\\clbrdrt\\brdrs\\brdrw1\\brdrcf1\\clpadfl3\\clpadl0\\clbrdrl\\brdrs\\brdrw1\\brdrcf1"+
               "\\clbrdrb\\brdrs\\brdrw1\\brdrcf1\\clpadfb3\\clpadb0\\clbrdrr\\brdrs\\brdrw1\\brdrcf1"+
               "\\clvertalc\\cellx8881"+
               "\\clbrdrt\\brdrs\\brdrw1\\brdrcf1\\clpadfl3\\clpadl0\\clbrdrl\\brdrs\\brdrw1\\brdrcf1"+
               "\\clbrdrb\\brdrs\\brdrw1\\brdrcf1\\clpadfb3\\clpadb0\\clbrdrr\\brdrs\\brdrw1\\brdrcf1"+
               "\\clvertalc\\cellx9752");
    pw.println("\\pard\\intbl\\pard\\plain "+
               "\\intbl\\s1\\qc\\rtlch\\afs16\\ab\\ltrch\\dbch\\fs16\\b\\fs16\\b");
    pw.println("\\cell\\pard\\plain "+
               "\\intbl\\s1\\qc\\rtlch\\afs16\\ab\\ltrch\\dbch\\fs16\\b\\fs16\\b");
    pw.println("\\cell\\pard\\plain "+
               "\\intbl\\s1\\qc\\rtlch\\afs16\\ab\\ltrch\\dbch\\fs16\\b\\fs16\\b");
    // Units per column: [m] for SA V.A., SA N.A., EP, GF, GRZW and EGK, and [%] for EV. They match
    // the ×0.001 scaling in `writeRissStatistik`.
    pw.println("\\cell\\pard\\plain "+
               "\\intbl\\s1\\qc\\rtlch\\afs16\\ab\\ltrch\\dbch\\fs16\\b\\fs16\\b {\\rtlch \\ltrch\\f0\\fs16\\i0\\b [m]}");
    pw.println("\\cell\\pard\\plain "+
               "\\intbl\\s1\\qc\\rtlch\\afs16\\ab\\ltrch\\dbch\\fs16\\b\\fs16\\b {\\rtlch \\ltrch\\f0\\fs16\\i0\\b [m]}");
    pw.println("\\cell\\pard\\plain "+
               "\\intbl\\s1\\qc\\rtlch\\afs16\\ab\\ltrch\\dbch\\fs16\\b\\fs16\\b {\\rtlch \\ltrch\\f0\\fs16\\i0\\b [%]}");
    pw.println("\\cell\\pard\\plain "+
               "\\intbl\\s1\\qc\\rtlch\\afs16\\ab\\ltrch\\dbch\\fs16\\b\\fs16\\b {\\rtlch \\ltrch\\f0\\fs16\\i0\\b [m]}");
    // The NV column gets no unit; its values are printed scaled by 0.1 instead of 0.001.
    pw.println("\\cell\\pard\\plain "+
               "\\intbl\\s1\\qc\\rtlch\\afs16\\ab\\ltrch\\dbch\\fs16\\b\\fs16\\b");
    pw.println("\\cell\\pard\\plain "+
               "\\intbl\\s1\\qc\\rtlch\\afs16\\ab\\ltrch\\dbch\\fs16\\b\\fs16\\b {\\rtlch \\ltrch\\f0\\fs16\\i0\\b [m]}");
    pw.println("\\cell\\pard\\plain "+
               "\\intbl\\s1\\qc\\rtlch\\afs16\\ab\\ltrch\\dbch\\fs16\\b\\fs16\\b {\\rtlch \\ltrch\\f0\\fs16\\i0\\b [m]}");
    pw.println("\\cell\\pard\\plain "+
               "\\intbl\\s1\\qc\\rtlch\\afs16\\ab\\ltrch\\dbch\\fs16\\b\\fs16\\b {\\rtlch \\ltrch\\f0\\fs16\\i0\\b [m]}");
    pw.println("\\cell\\row\\pard");

    // Numbering row 1 to 11 in 6 pt. The row has zero top and bottom padding and full borders on
    // every cell.
    pw.println("\\trowd\\trql\\trleft-70\\trkeep\\trpaddft3\\trpaddt0\\trpaddfl3\\trpaddl70\\trpaddfb3\\trpaddb0\\trpaddfr3\\trpaddr70"+
               "\\clbrdrt\\brdrs\\brdrw1\\brdrcf1\\clbrdrl\\brdrs\\brdrw1\\brdrcf1"+
               "\\clbrdrb\\brdrs\\brdrw1\\brdrcf1"+
               "\\clbrdrr\\brdrs\\brdrw1\\brdrcf1"+
               "\\cellx1392\\clbrdrt\\brdrs\\brdrw1\\brdrcf1\\clbrdrl\\brdrs\\brdrw1\\brdrcf1\\clbrdrb\\brdrs\\brdrw1\\brdrcf1"+
               "\\clbrdrr\\brdrs\\brdrw1\\brdrcf1"+
               "\\cellx2507"+
               "\\clbrdrt\\brdrs\\brdrw1\\brdrcf1\\clbrdrl\\brdrs\\brdrw1\\brdrcf1\\clbrdrb\\brdrs\\brdrw1\\brdrcf1"+
               "\\clbrdrr\\brdrs\\brdrw1\\brdrcf1"+
               "\\cellx2785"+
               "\\clbrdrt\\brdrs\\brdrw1\\brdrcf1\\clbrdrl\\brdrs\\brdrw1\\brdrcf1\\clbrdrb\\brdrs\\brdrw1\\brdrcf1"+
               "\\clbrdrr\\brdrs\\brdrw1\\brdrcf1"+
               "\\cellx3656"+
               "\\clbrdrt\\brdrs\\brdrw1\\brdrcf1\\clbrdrl\\brdrs\\brdrw1\\brdrcf1\\clbrdrb\\brdrs\\brdrw1\\brdrcf1"+
               "\\clbrdrr\\brdrs\\brdrw1\\brdrcf1"+
               "\\cellx4526"+
               "\\clbrdrt\\brdrs\\brdrw1\\brdrcf1\\clbrdrl\\brdrs\\brdrw1\\brdrcf1\\clbrdrb\\brdrs\\brdrw1\\brdrcf1"+
               "\\clbrdrr\\brdrs\\brdrw1\\brdrcf1"+
               "\\cellx5397"+
               "\\clbrdrt\\brdrs\\brdrw1\\brdrcf1\\clbrdrl\\brdrs\\brdrw1\\brdrcf1\\clbrdrb\\brdrs\\brdrw1\\brdrcf1"+
               "\\clbrdrr\\brdrs\\brdrw1\\brdrcf1"+
               "\\cellx6268"+
               "\\clbrdrt\\brdrs\\brdrw1\\brdrcf1\\clbrdrl\\brdrs\\brdrw1\\brdrcf1\\clbrdrb\\brdrs\\brdrw1\\brdrcf1"+
               "\\clbrdrr\\brdrs\\brdrw1\\brdrcf1"+
               "\\cellx7139"+
               "\\clbrdrt\\brdrs\\brdrw1\\brdrcf1\\clbrdrl\\brdrs\\brdrw1\\brdrcf1\\clbrdrb\\brdrs\\brdrw1\\brdrcf1"+
               "\\clbrdrr\\brdrs\\brdrw1\\brdrcf1"+
               "\\cellx8010"+
               "\\clbrdrt\\brdrs\\brdrw1\\brdrcf1\\clbrdrl\\brdrs\\brdrw1\\brdrcf1\\clbrdrb\\brdrs\\brdrw1\\brdrcf1"+
               "\\clbrdrr\\brdrs\\brdrw1\\brdrcf1"+
               "\\cellx8881"+
               "\\clbrdrt\\brdrs\\brdrw1\\brdrcf1\\clbrdrl\\brdrs\\brdrw1\\brdrcf1\\clbrdrb\\brdrs\\brdrw1\\brdrcf1"+
               "\\clbrdrr\\brdrs\\brdrw1\\brdrcf1"+
               "\\cellx9752");
    pw.println("\\pard\\intbl\\pard\\plain \\intbl\\s1\\qc\\rtlch\\afs12\\ltrch\\dbch\\fs12\\fs12 {\\rtlch \\ltrch\\f0\\fs12\\i0\\b0 1}");
    pw.println("\\cell\\pard\\plain \\intbl\\s1\\qc\\rtlch\\afs12\\ltrch\\dbch\\fs12\\fs12 {\\rtlch \\ltrch\\f0\\fs12\\i0\\b0 2}");
    pw.println("\\cell\\pard\\plain \\intbl\\s1\\qc\\rtlch\\afs12\\ltrch\\dbch\\fs12\\fs12 {\\rtlch \\ltrch\\f0\\fs12\\i0\\b0 3}");
    pw.println("\\cell\\pard\\plain \\intbl\\s1\\qc\\rtlch\\afs12\\ltrch\\dbch\\fs12\\fs12 {\\rtlch \\ltrch\\f0\\fs12\\i0\\b0 4}");
    pw.println("\\cell\\pard\\plain \\intbl\\s1\\qc\\rtlch\\afs12\\ltrch\\dbch\\fs12\\fs12 {\\rtlch \\ltrch\\f0\\fs12\\i0\\b0 5}");
    pw.println("\\cell\\pard\\plain \\intbl\\s1\\qc\\rtlch\\afs12\\ltrch\\dbch\\fs12\\fs12 {\\rtlch \\ltrch\\f0\\fs12\\i0\\b0 6}");
    pw.println("\\cell\\pard\\plain \\intbl\\s1\\qc\\rtlch\\afs12\\ltrch\\dbch\\fs12\\fs12 {\\rtlch \\ltrch\\f0\\fs12\\i0\\b0 7}");
    pw.println("\\cell\\pard\\plain \\intbl\\s1\\qc\\rtlch\\afs12\\ltrch\\dbch\\fs12\\fs12 {\\rtlch \\ltrch\\f0\\fs12\\i0\\b0 8}");
    pw.println("\\cell\\pard\\plain \\intbl\\s1\\qc\\rtlch\\afs12\\ltrch\\dbch\\fs12\\fs12 {\\rtlch \\ltrch\\f0\\fs12\\i0\\b0 9}");
    pw.println("\\cell\\pard\\plain \\intbl\\s1\\qc\\rtlch\\afs12\\ltrch\\dbch\\fs12\\fs12 {\\rtlch \\ltrch\\f0\\fs12\\i0\\b0 10}");
    pw.println("\\cell\\pard\\plain \\intbl\\s1\\qc\\rtlch\\afs12\\ltrch\\dbch\\fs12\\fs12 {\\rtlch \\ltrch\\f0\\fs12\\i0\\b0 11}");
    // Ends the numbering row and opens a paragraph with centre and right tab stops at 4536 and
    // 9072 twips.
    pw.println("\\cell\\row\\pard \\pard\\plain \\s28\\tqc\\tx4536\\tqr\\tx9072\\rtlch\\afs20\\ltrch\\dbch\\fs20\\fs20");
    pw.println("\\par \\pard\\plain \\s1\\rtlch\\afs24\\ltrch\\dbch\\fs24\\fs24");
    // Closes the `{\header` group opened at the start of this method. Statistics rows written
    // afterwards land in the body of the second section.
    pw.println("\\par }");
  }

  /**
   * Data row of the statistics table, used for the M, X and S rows. The edges repeat the title
   * table's eleven edges but carry no border control words, so these rows print without cell
   * lines. Cells 1 and 2 are left-aligned; cells 3 to 11 are centred. All values are inserted as
   * given, so callers must convert free text themselves.
   */
  private void writePage2TableLine(PrintWriter pw,
                                   String c1, String c2, String c3, String c4,
                                   String c5, String c6, String c7, String c8,
                                   String c9, String c10, String c11) {
    // The edge list must stay identical to the title table's edges. Otherwise the numbers drift
    // away from their column headings.
    pw.println("\\trowd\\trql\\trleft-70\\trkeep\\trpaddft3\\trpaddt0\\trpaddfl3\\trpaddl70\\trpaddfb3\\trpaddb0\\trpaddfr3\\trpaddr70"+
               "\\cellx1392\\cellx2507\\cellx2785\\cellx3656\\cellx4526\\cellx5397\\cellx6268\\cellx7139\\cellx8010\\cellx8881"+
               "\\cellx9752");

    // `\keepn` on every cell keeps the row with the next paragraph, which helps keep the M, X, S
    // and rating rows of one block together across a page break.
    pw.println("\\pard\\intbl\\pard\\plain "+
               "\\intbl\\ltrpar\\s1\\keepn\\ql\\rtlch\\afs20\\ltrch\\dbch\\fs20\\fs20 {\\rtlch \\ltrch\\f0\\fs20\\i0\\b0 "+c1+"}");
    pw.println("\\cell\\pard\\plain "+
               "\\intbl\\ltrpar\\s1\\keepn\\ql\\rtlch\\afs20\\ltrch\\dbch\\fs20\\fs20 {\\rtlch \\ltrch\\f0\\fs20\\i0\\b0 "+c2+"}");
    pw.println("\\cell\\pard\\plain "+
               "\\intbl\\ltrpar\\s1\\qc\\keepn\\rtlch\\afs20\\ltrch\\dbch\\fs20\\fs20 {\\rtlch \\ltrch\\f0\\fs20\\i0\\b0 "+c3+"}");
    pw.println("\\cell\\pard\\plain "+
               "\\intbl\\ltrpar\\s1\\qc\\keepn\\rtlch\\afs20\\ltrch\\dbch\\fs20\\fs20 {\\rtlch \\ltrch\\f0\\fs20\\i0\\b0 "+c4+"}");
    pw.println("\\cell\\pard\\plain "+
               "\\intbl\\ltrpar\\s1\\qc\\keepn\\rtlch\\afs20\\ltrch\\dbch\\fs20\\fs20 {\\rtlch \\ltrch\\f0\\fs20\\i0\\b0 "+c5+"}");
    pw.println("\\cell\\pard\\plain "+
               "\\intbl\\ltrpar\\s1\\qc\\keepn\\rtlch\\afs20\\ltrch\\dbch\\fs20\\fs20 {\\rtlch \\ltrch\\f0\\fs20\\i0\\b0 "+c6+"}");
    pw.println("\\cell\\pard\\plain "+
               "\\intbl\\ltrpar\\s1\\qc\\keepn\\rtlch\\afs20\\ltrch\\dbch\\fs20\\fs20 {\\rtlch \\ltrch\\f0\\fs20\\i0\\b0 "+c7+"}");
    pw.println("\\cell\\pard\\plain "+
               "\\intbl\\ltrpar\\s1\\qc\\keepn\\rtlch\\afs20\\ltrch\\dbch\\fs20\\fs20 {\\rtlch \\ltrch\\f0\\fs20\\i0\\b0 "+c8+"}");
    pw.println("\\cell\\pard\\plain "+
               "\\intbl\\ltrpar\\s1\\qc\\keepn\\rtlch\\afs20\\ltrch\\dbch\\fs20\\fs20 {\\rtlch \\ltrch\\f0\\fs20\\i0\\b0 "+c9+"}");
    pw.println("\\cell\\pard\\plain "+
               "\\intbl\\ltrpar\\s1\\qc\\keepn\\rtlch\\afs20\\ltrch\\dbch\\fs20\\fs20 {\\rtlch \\ltrch\\f0\\fs20\\i0\\b0 "+c10+"}");
    pw.println("\\cell\\pard\\plain "+
               "\\intbl\\ltrpar\\s1\\qc\\keepn\\rtlch\\afs20\\ltrch\\dbch\\fs20\\fs20 {\\rtlch \\ltrch\\f0\\fs20\\i0\\b0 "+c11+"}");
    pw.println("\\cell\\row\\pard");
  }

  /**
   * Row with the title table's first three edges and a fourth cell stretching from 2785 to 9752,
   * covering columns 4 to 11. It carries the rating line below each block.
   */
  private void writePage2TableLine(PrintWriter pw,
                                   String c1, String c2, String c3, String c4) {
    pw.println("\\trowd\\trql\\trleft-70\\trkeep\\trpaddft3\\trpaddt0\\trpaddfl3\\trpaddl70\\trpaddfb3\\trpaddb0\\trpaddfr3\\trpaddr70"+
               "\\cellx1392\\cellx2507\\cellx2785"+
               "\\cellx9752");

    pw.println("\\pard\\intbl\\pard\\plain "+
               "\\intbl\\ltrpar\\s1\\keepn\\ql\\rtlch\\afs20\\ltrch\\dbch\\fs20\\fs20 {\\rtlch \\ltrch\\f0\\fs20\\i0\\b0 "+c1+"}");
    pw.println("\\cell\\pard\\plain "+
               "\\intbl\\ltrpar\\s1\\keepn\\ql\\rtlch\\afs20\\ltrch\\dbch\\fs20\\fs20 {\\rtlch \\ltrch\\f0\\fs20\\i0\\b0 "+c2+"}");
    // The third cell is centred like the marker column above it.
    pw.println("\\cell\\pard\\plain "+
               "\\intbl\\ltrpar\\s1\\qc\\keepn\\rtlch\\afs20\\ltrch\\dbch\\fs20\\fs20 {\\rtlch \\ltrch\\f0\\fs20\\i0\\b0 "+c3+"}");
    // The wide fourth cell is left-aligned, unlike the centred value cells of the 11-column row.
    pw.println("\\cell\\pard\\plain "+
               "\\intbl\\ltrpar\\s1\\keepn\\ql\\rtlch\\afs20\\ltrch\\dbch\\fs20\\fs20 {\\rtlch \\ltrch\\f0\\fs20\\i0\\b0 "+c4+"}");
    pw.println("\\cell\\row\\pard");
  }

  /**
   * Full-width single-cell row in bold, used for group titles and, with an empty string, for the
   * closing row of the table.
   */
  private void writePage2TableLine(PrintWriter pw, String c) {
    // One edge at 9752 makes the cell span the whole width of the 11-column table.
    pw.println("\\trowd\\trql\\trleft-70\\trkeep\\trpaddft3\\trpaddt0\\trpaddfl3\\trpaddl70\\trpaddfb3\\trpaddb0\\trpaddfr3\\trpaddr70"+
               "\\cellx9752");
    // In `\b  ` the first space ends the control word and the second is printed. Every group title
    // therefore starts with a leading space.
    pw.println("\\pard\\intbl\\pard\\plain "+
               "\\intbl\\ltrpar\\s1\\keepn\\ql\\rtlch\\afs20\\ltrch\\dbch\\fs20\\fs20 {\\rtlch \\ltrch\\f0\\fs20\\i0\\b0\\b  "+c+"}");
    // After the row, the paragraph is reset to plain 12 pt (`fs24`) so following text does not
    // inherit the table settings.
    pw.println("\\cell\\row\\pard \\pard\\plain \\ltrpar\\s1\\ql\\rtlch\\afs24\\ltrch\\dbch\\fs24\\fs24");
  }
}
