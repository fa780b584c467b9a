/*
 * Writes an RTF statistics report. write() opens the writer, prints the document header and then a
 * first section: a page header holding the location table, and a body with a legend of the column
 * abbreviations. The second section has a page header that repeats the location table and adds the
 * eleven-column list head. For each enabled group, writeListStatistik prints a bold title row and
 * passes each container to writeRissStatistik. That method walks the elements twice, once for sums
 * and maxima and once for squared deviations, and writes mean, maximum, spread and remark rows.
 * The gemarkung field is filled in write() before either header method reads it, so that step must
 * come first.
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
 * Builds on RtfWriter for createWriter, progress reporting, addException and getRtfString. All
 * layout here is RTF text printed line by line, so every table row must open with \trowd, give one
 * \cellx boundary per cell, and end with \cell\row.
 */
public class StatistikbelegWriter extends RtfWriter {

  /**
   * Each of these static switches gates one writeListStatistik call in write(). A false value
   * drops that group's title and rows, but the progress step after it still runs. Because the
   * switches are static, a change applies to every instance and to any write() started afterwards.
   */
  public static boolean mg = true;
  public static boolean mp = true;
  public static boolean mm = true;
  public static boolean mk = true;
  public static boolean me = true;
  public static boolean mv = true;
  /**
   * tt, bh and bb work the same way for the last three groups written.
   */
  public static boolean tt = true;
  public static boolean bh = true;
  public static boolean bb = true;

  /**
   * Display text for the Gemarkung cell in both page headers. It holds the name plus the formatted
   * number, or the raw configured value when the lookup fails. write() assigns it only when
   * DataBase.gemarkung is non-null; otherwise the field keeps whatever value it already had, and
   * null prints as an empty cell.
   */
  protected String gemarkung;
  
  private static final String MID = "\\'d8";

  /**
   * Used only inside DOC_HEADER to break the header text into lines; RTF readers ignore these line
   * breaks.
   */
  private static final String EOL = "\n";
  /**
   * Opens the outer RTF group that EOF closes. It declares the font table (every cell run here
   * uses \f0), a colour table whose entry 1 (black) is what the \brdrcf1 table borders refer to,
   * and paragraph style s1, which most paragraphs use. All timestamps in the info block are zero.
   */
  private final static String DOC_HEADER =
     "{\\rtf1\\ansi\\deff0\\adeflang1025" + EOL +
     "{\\fonttbl{\\f0\\froman\\fprq2\\fcharset0 Times New Roman;}{\\f1\\froman\\fprq2\\fcharset0 Times New Roman;}{\\f2\\fswiss\\fprq2\\fcharset0 Arial;}" +
         "{\\f3\\froman\\fprq2\\fcharset0 Times New Roman;}{\\f4\\fnil\\fprq2\\fcharset0 Arial Unicode MS;}{\\f5\\fswiss\\fprq2\\fcharset0 Arial Unicode MS;}" +
         "{\\f6\\fnil\\fprq2\\fcharset0 Tahoma;}{\\f7\\fnil\\fprq0\\fcharset0 Tahoma;}}" + EOL +
     "{\\colortbl;\\red0\\green0\\blue0;\\red128\\green128\\blue128;}" + EOL +
     "{\\stylesheet{\\s1\\rtlch\\afs24\\ltrch\\dbch\\fs24\\fs24\\snext1 Normal;}" + EOL +
         "{\\*\\cs55\\rtlch\\afs24\\ltrch\\dbch\\fs24\\fs24 Default Paragraph Font;}}" + EOL +
     "{\\info{\\creatim\\yr0\\mo0\\dy0\\hr0\\min0}{\\revtim\\yr0\\mo0\\dy0\\hr0\\min0}" +
         "{\\printim\\yr0\\mo0\\dy0\\hr0\\min0}{\\comment KafPlot}{\\vern6800}}";
  /**
   * Ends the last paragraph and closes the group opened by DOC_HEADER; without it the output is
   * not a complete RTF document.
   */
  private final static String EOF = "\\par }";

//---------------------------------------------------------------------------------------
//  C o n s t r u c t o r
//---------------------------------------------------------------------------------------

  public StatistikbelegWriter(File outFile, DataBase db) {
    super(outFile, db);
  }

//---------------------------------------------------------------------------------------
//  P u b l i c   M e t h o d s
//---------------------------------------------------------------------------------------

	/**
	 * Schreibt eine Statistikliste als Statistikbeleg, d.h. Zusammenfassung der
	 * maximalen und mittleren Werte sowie deren Streuung für die Messungselemente,
	 * eingeteilt nach Messungsarten.
	 *
	 */
	@Override
	public void write()
	throws IFileOutputException {
		// Declared outside the try block so the catch can close a writer that was opened before a
		// failure.
		PrintWriter out = null;
		try {
			out = createWriter();

			// Fortschritt initialisieren
			int count = 0;
			// Progress is reset and shown before any output. It then advances in fixed percentages
			// after each group and reaches 100 whether or not the groups were enabled or had rows.
			setProgressBreak();
			setValue(0L);
			showProgress();

			// Variablen überprüfen
			checkDatVars();

			// Kopfzeile
			StringBuffer buffer = new StringBuffer();
			// The display text is built only when a Gemarkung is configured. The lookup is keyed
			// by both the Gemeinde and the Gemarkung value.
			if (DataBase.gemarkung != null) {
				Gemarkung gem = Gemarkung.getGemarkung(DataBase.gemeinde, DataBase.gemarkung);
				if (gem != null) {
					buffer.append(gem.getName());
					buffer.append(" (");
					// The number is formatted with nr06n and placed in parentheses after the name,
					// giving "Name (number)".
					buffer.append(GeoNumberFormat.nr06n.format(gem.getNummer()).toString());
					buffer.append(")");
				} else {
					// A failed lookup does not stop the report: the raw configured value is shown,
					// and the problem is queued through addException while writing continues.
					buffer.append(DataBase.gemarkung);
					// Fehlermeldung, keine GemarkungsNr für ausgewählte Gemarkung
					addException(new IException(
					  "Keine Gemarkungsnummer für die Gemarkung: " + DataBase.gemarkung + " gefunden.",
					  "Überprüfen Sie die Einstellungen in der Konfigurationsdatei \"gemarkungen.properties\""
					));
				}
				// This must be assigned before writePage1Header and writePage2Header run, because
				// both print this field.
				this.gemarkung = buffer.toString();
			}

			// println adds a line break after the header group; RTF ignores it between control
			// words.
			out.println(DOC_HEADER);
			// erste Seite
			writePage1Header(out);
			// The legend follows the first page header. The section break that starts the list
			// comes from writePage2Header, which is called next.
			writePage1Table(out);
			
			// zweite Seite
			writePage2Header(out);
			// Groups are written in this fixed order. writeListStatistik prints a title row only
			// for a non-empty table, so a disabled or empty group leaves nothing in the list.
			if (mg) writeListStatistik(out, db.MG,  "GPS-Messungen");
	    // Each setProgress value is a fixed percentage reached after the group above, not a count
	    // of the rows processed.
	    setProgress(10);
			if (mp) writeListStatistik(out, db.MP,  "Polare Aufnahme");
	    setProgress(20);
			if (mm) writeListStatistik(out, db.MM,  "Messbandmessungen");
	    setProgress(30);
			if (mk) writeListStatistik(out, db.MK,  "Katasternachweis");
	    setProgress(50);
			if (me) writeListStatistik(out, db.ME,  "Einrechnung");
	    setProgress(60);
			if (mv) writeListStatistik(out, db.MV,  "Vorgaben");
	    setProgress(70);
			if (tt)   writeListStatistik(out, db.T,  "Transformationen");
	    setProgress(80);
			if (bh)    writeListStatistik(out, db.BH, "Homogenisierung");
	    setProgress(90);
			if (bb)        writeListStatistik(out, db.BB, "Bedingungen");
	    setProgress(100);

			// letzte Zeile
			writePage2TableLine(out, "");

			// Ende der Aufbereitung
			out.println(EOF);
			// Closed inside the try block so that the closing row and EOF are flushed before
			// write() returns normally.
			out.close();
			
		} catch (IOException e) {
			// On failure, the writer is closed if it was opened. The cause is replaced by an
			// IFileOutputException that names only the file; the original exception is not
			// attached.
			if (out != null) out.close();
			throw new IFileOutputException("Schreibfehler beim Erzeugen der Datei: " + outFile.getName());
		}
	}

	/**
	 * Each element of the table is cast to ValueDataContainer, so an element of any other type
	 * ends the run with a ClassCastException. Each container adds four rows under the title.
	 */
	private void writeListStatistik(PrintWriter out, DataContainerTable data, String title) {
		if (data.size() > 0) writePage2TableLine(out, getRtfString(title));
		Enumeration dataEnum = data.elements();
		while (dataEnum.hasMoreElements()) writeRissStatistik(out, (ValueDataContainer)dataEnum.nextElement());
	}

	/**
	 * Turns one container into four rows: M with the means, X with the maxima, S with the sample
	 * standard deviations, and a remark row based on NV. Elements without statistics are skipped
	 * in both passes and count toward no divisor.
	 */
	private void writeRissStatistik(PrintWriter out, ValueDataContainer risse) {
		// Sums of the raw integer values, in the units the Stat getters return. Scaling to display
		// units happens only when the values are formatted.
		int sumMidSaV = 0, sumMidSaN = 0, sumMidEv = 0, sumMaxEp = 0, sumMaxNv = 0, sumMaxGf = 0, sumMaxGrzw = 0, sumMaxEgk = 0;
		int maxSaV = 0, maxSaN = 0, maxEv = 0, maxEp = 0, maxNv = 0, maxGf = 0, maxGrzw = 0, maxEgk = 0;
		// numSa counts only elements whose two SA means are both positive, and the two SA columns
		// divide by it. numAll counts every element with statistics and is the divisor for all
		// other columns.
		int numSa = 0, numAll = 0;

		Enumeration dataEnum = risse.elements();
		while (dataEnum.hasMoreElements()) {
			StatElement element = (StatElement)dataEnum.nextElement();
			if (!element.hasStatistik()) continue;
			Stat stat = element.getStatistik();
			
			int midSaV = stat.getMidSaV();
			int midSaN = stat.getMidSaN();
			// An element with a zero or negative SA value on either side adds nothing to the SA
			// sums or to numSa. Its SA maxima still enter the maxima on the next line.
			if (midSaV>0 && midSaN>0) {
				sumMidSaV += midSaV; sumMidSaN += midSaN; numSa++;
			}
			// The maxima start at 0, so a column whose values are all negative shows 0 in the X
			// row.
			maxSaV = Math.max(maxSaV, stat.getMaxSaV()); maxSaN = Math.max(maxSaN, stat.getMaxSaN());

			// EV takes each element's mean value, while EP, NV, GF, GRZW and EGK take each
			// element's maximum. Each value is both summed for the M row and compared for the X
			// row.
			sumMidEv += stat.getMidEv(); maxEv = Math.max(maxEv, stat.getMaxEv());
			int ep = stat.getMaxEp();   sumMaxEp += ep;     maxEp   = Math.max(maxEp, ep);
			int nv = stat.getMaxNv();   sumMaxNv += nv;     maxNv   = Math.max(maxNv, nv);
			int gf = stat.getMaxGf();   sumMaxGf += gf;     maxGf   = Math.max(maxGf, gf);
			int gw = stat.getMaxGrzw(); sumMaxGrzw += gw;   maxGrzw = Math.max(maxGrzw, gw);
			int egk= stat.getMaxEgk();  sumMaxEgk += egk;   maxEgk  = Math.max(maxEgk, egk);
			numAll++;
		}
		// The float division followed by an int cast truncates toward zero: a sum of 2469 over 2
		// gives 1234.5, stored as 1234. With a count of 0 the sum is also 0, 0f/0 is NaN, and the
		// cast turns NaN into 0, so a container without statistics prints zeros.
		int meanMidSaV  = (int)((float)sumMidSaV / numSa);
		int meanMidSaN  = (int)((float)sumMidSaN / numSa);
		int meanMidEv   = (int)((float)sumMidEv / numAll);
		int meanMaxEp   = (int)((float)sumMaxEp / numAll);
		int meanMaxNv   = (int)((float)sumMaxNv / numAll);
		int meanMaxGf   = (int)((float)sumMaxGf / numAll);
		int meanMaxGrzw = (int)((float)sumMaxGrzw / numAll);
		int meanMaxEgk  = (int)((float)sumMaxEgk / numAll);
		
		// Name and date appear only in the M row; the X, S and remark rows leave those cells
		// empty, so the four rows read as one block. Values stored in thousandths are multiplied
		// by 0.001 (a mean of 1234 becomes 1.234 before f_3 formats it), NV is multiplied by 0.1,
		// and EV is printed unscaled with i2.
		writePage2TableLine(out, getRtfString(risse.getKeyString()), getRtfString(risse.getDate()), "M", 
		  IFormat.f_3.format((double)meanMidSaV*0.001), IFormat.f_3.format((double)meanMidSaN*0.001), 
	    IFormat.i2.format(meanMidEv), IFormat.f_3.format((double)meanMaxEp*0.001), 
	    IFormat.f_3.format((double)meanMaxNv*0.1), IFormat.f_3.format((double)meanMaxGf*0.001), 
	    IFormat.f_3.format((double)meanMaxGrzw*0.001), IFormat.f_3.format((double)meanMaxEgk*0.001)
	  );
		// The X row applies the same scaling and formats to the maxima, so each column of X
		// compares directly with the M row above it.
		writePage2TableLine(out, "", "", "X",
      IFormat.f_3.format((double)maxSaV*0.001), IFormat.f_3.format((double)maxSaN*0.001), 
	    IFormat.i2.format(maxEv), IFormat.f_3.format((double)maxEp*0.001), 
	    IFormat.f_3.format((double)maxNv*0.1), IFormat.f_3.format((double)maxGf*0.001), 
	    IFormat.f_3.format((double)maxGrzw*0.001), IFormat.f_3.format((double)maxEgk*0.001)
	  );
		
		// Standardabweichungen
		int sSaV = 0, sSaN = 0, sEv = 0, sEp = 0, sNv = 0, sGf = 0, sGrzw = 0, sEgk = 0;
		// A second pass is needed because the deviations are taken from the truncated means
		// computed above. The enumeration is fetched again because the first one is exhausted.
		dataEnum = risse.elements();
		while (dataEnum.hasMoreElements()) {
			StatElement element = (StatElement)dataEnum.nextElement();
			if (!element.hasStatistik()) continue;
			Stat stat = element.getStatistik();

			int midSaV = stat.getMidSaV();
			int midSaN = stat.getMidSaN();
			// The same SA filter as in the first pass, so that the squared sums cover exactly the
			// numSa elements.
			if (midSaV>0 && midSaN>0) {
				sSaV += pow(midSaV-meanMidSaV); sSaN += pow(midSaN-meanMidSaN);
			}
			// The other columns take deviations of the same per-element value that was summed in
			// the first pass: the mean for EV, the maximum for the rest.
			sEv   += pow(stat.getMidEv()-meanMidEv);
			sEp   += pow(stat.getMaxEp()-meanMaxEp);
			sNv   += pow(stat.getMaxNv()-meanMaxNv);
			sGf   += pow(stat.getMaxGf()-meanMaxGf);
			sGrzw += pow(stat.getMaxGrzw()-meanMaxGrzw);
			sEgk  += pow(stat.getMaxEgk()-meanMaxEgk);
		}
		// Sample standard deviation with n-1 in the divisor, truncated to int. Two values with
		// deviations 3 and -3 give sqrt(18/1) ≈ 4.24, stored as 4. With a single element, the mean
		// equals its value and the squared sum is 0; 0f/0 is NaN, sqrt(NaN) is NaN, and the cast
		// gives 0.
		int sdMidSaV  = (int)Math.sqrt((float)sSaV / (numSa-1));
		int sdMidSaN  = (int)Math.sqrt((float)sSaN / (numSa-1));
		int sdMidEv   = (int)Math.sqrt((float)sEv  / (numAll-1));
		int sdMaxEp   = (int)Math.sqrt((float)sEp  / (numAll-1));
		int sdMaxNv   = (int)Math.sqrt((float)sNv  / (numAll-1));
		int sdMaxGf   = (int)Math.sqrt((float)sGf  / (numAll-1));
		int sdMaxGrzw = (int)Math.sqrt((float)sGrzw/ (numAll-1));
		int sdMaxEgk  = (int)Math.sqrt((float)sEgk / (numAll-1));
		// The S row uses the same scaling and formats as the M and X rows, so spreads are shown in
		// the same units as the means.
		writePage2TableLine(out, "", "", "S", 
		  IFormat.f_3.format((double)sdMidSaV*0.001), IFormat.f_3.format((double)sdMidSaN*0.001), 
	    IFormat.i2.format(sdMidEv), IFormat.f_3.format((double)sdMaxEp*0.001), 
	    IFormat.f_3.format((double)sdMaxNv*0.1), IFormat.f_3.format((double)sdMaxGf*0.001), 
	    IFormat.f_3.format((double)sdMaxGrzw*0.001), IFormat.f_3.format((double)sdMaxEgk*0.001)
	  );
		
		// Empfehlungen
		String remark = "";
		// The test uses NV mean plus spread, in tenths. Mean 20 plus spread 7 gives 27, above 25,
		// so the weighting is to be lowered. Mean 10 plus spread 3 gives 13, below 15, so it is to
		// be raised. A sum from 15 to 25 inclusive leaves the remark empty.
		if (meanMaxNv + sdMaxNv > 25) { // NV > 2.5
			remark = "Gewichtung absenken";
		} else if (meanMaxNv + sdMaxNv < 15) { // NV < 1.5
			remark = "Gewichtung erhöhen";
		}
		// The remark row is written even when the remark is empty, so every container takes
		// exactly four rows.
		writePage2TableLine(out, "", "", "", remark);
	}

	/**
	 * Squares a deviation from a truncated mean; the result stays an int.
	 */
	private int pow(int value) {
  	return value * value;
	}

  /**
   * Prints the page header of the first section: the title with PAGE and NUMPAGES fields, then
   * three rows of location data. The {\header group opened by the first println is not closed
   * there. It stays open across the table rows and is closed by the \par } further down, so the
   * location table repeats on every page of this section.
   */
  private void writePage1Header(PrintWriter out) {
    
    // Besides the page geometry for the section, the header title embeds two fields. The \fldrslt
    // text is only the cached result shown until the reader updates the fields.
    out.println("\\deftab708\\paperh16838\\paperw11906\\margl1588\\margr567\\margt850\\margb1020\\sectd\\sbknone\\pgwsxn11906\\pghsxn16838\\marglsxn1588\\margrsxn567\\margtsxn3690\\margbsxn1020\\headery850{\\header \\pard\\plain " +
    		"\\s1\\rtlch\\afs28\\ab\\ltrch\\dbch\\fs28\\b\\fs28\\b {\\rtlch \\ltrch\\f0\\fs28\\i0\\b Statistik - Liste (" +
    		"{\\field{\\*\\fldinst {\\b\\fs28\\insrsid5916726\\charrsid5916726  PAGE }}{\\fldrslt 2}}/ {\\field{\\*\\fldinst " +
    		"{\\b\\fs28\\insrsid5916726\\charrsid5916726  NUMPAGES }}{\\fldrslt 2}})}");
    out.println("\\par");
    
    // Kopfliste
    out.println("\\trowd\\trql\\trleft-70\\trkeep\\trrh400\\trpaddft3\\trpaddt70\\trpaddfl3\\trpaddl70\\trpaddfb3\\trpaddb70\\trpaddfr3\\trpaddr70\\clbrdrt\\brdrs\\brdrw1\\brdrcf1\\clbrdrl\\brdrs\\brdrw1\\brdrcf1\\clbrdrb\\brdrs\\brdrw1\\brdrcf1\\cellx1112\\clbrdrt\\brdrs\\brdrw1\\brdrcf1\\clpadfl3\\clpadl0\\clbrdrb\\brdrs\\brdrw1\\brdrcf1\\clpadfb3\\clpadb0\\clbrdrr\\brdrs\\brdrw1\\brdrcf1\\cellx3341\\clbrdrt\\brdrs\\brdrw1\\brdrcf1\\clpadfl3\\clpadl0\\clbrdrl\\brdrs\\brdrw1\\brdrcf1\\clbrdrb\\brdrs\\brdrw1\\brdrcf1\\clpadfb3\\clpadb0\\clbrdrr\\brdrs\\brdrw1\\brdrcf1\\cellx5849\\clbrdrt\\brdrs\\brdrw1\\brdrcf1\\clpadfl3\\clpadl0\\clbrdrl\\brdrs\\brdrw1\\brdrcf1\\clbrdrb\\brdrs\\brdrw1\\brdrcf1\\clpadfb3\\clpadb0\\clbrdrr\\brdrs\\brdrw1\\brdrcf1\\cellx7661\\clpadfl3\\clpadl0\\clbrdrl\\brdrs\\brdrw1\\brdrcf1\\clbrdrb\\brdrs\\brdrw1\\brdrcf1\\clpadfb3\\clpadb0\\cellx9751");
    // Cells are filled in the order of the \cellx boundaries in the row definition above, and each
    // \cell ends one cell. A \par inside a cell stacks a label above its value, as for
    // Vermessungsstelle and Katasteramt.
    out.println("\\pard\\intbl\\pard\\plain \\intbl\\s1\\rtlch\\afs16\\ltrch\\dbch\\fs16\\fs16 {\\rtlch \\ltrch\\f0\\fs16\\i0\\b0 Gemeinde }");
    // A null DataBase value becomes an empty cell rather than the text "null".
    out.println("\\cell\\pard\\plain \\intbl\\s1\\keepn\\rtlch\\afs20\\ab\\ltrch\\dbch\\fs20\\b\\fs20\\b {\\rtlch \\ltrch\\f0\\fs20\\i0\\b " +
    		(DataBase.gemeinde != null?getRtfString(DataBase.gemeinde):"") + "}");
    out.println("\\cell\\pard\\plain \\intbl\\s1\\rtlch\\afs16\\ltrch\\dbch\\fs16\\fs16 {\\rtlch \\ltrch\\f0\\fs16\\i0\\b0 Vermessungsstelle}");
    out.println("\\par \\pard\\plain \\intbl\\s1\\qc\\rtlch\\afs16\\ab\\ltrch\\dbch\\fs16\\b\\fs16\\b {\\rtlch \\ltrch\\f0\\fs16\\i0\\b " +
    		(DataBase.vermStelle != null?getRtfString(DataBase.vermStelle):"") + "}");
    out.println("\\cell\\pard\\plain \\intbl\\s1\\rtlch\\afs16\\ltrch\\dbch\\fs16\\fs16 {\\rtlch \\ltrch\\f0\\fs16\\i0\\b0 Katasteramt}");
    out.println("\\par \\pard\\plain \\intbl\\s1\\qc\\rtlch\\afs20\\ltrch\\dbch\\fs20\\fs20 {\\rtlch \\ltrch\\f0\\fs20\\i0\\b0 " +
    		(DataBase.katasterAmt != null?getRtfString(DataBase.katasterAmt):"") + "}");
    out.println("\\cell\\pard\\plain \\intbl\\s1\\rtlch\\afs16\\ltrch\\dbch\\fs16\\fs16 {\\rtlch \\ltrch\\f0\\fs16\\i0\\b0 Archivblatt*:}");
    // \cell\row closes the last cell and the row. The next row repeats a full definition with its
    // own border words.
    out.println("\\cell\\row\\pard");
    out.println("\\trowd\\trql\\trleft-70\\trkeep\\trrh400\\trpaddft3\\trpaddt70\\trpaddfl3\\trpaddl70\\trpaddfb3\\trpaddb70\\trpaddfr3\\trpaddr70\\clbrdrt\\brdrs\\brdrw1\\brdrcf1\\clbrdrl\\brdrs\\brdrw1\\brdrcf1\\clbrdrb\\brdrs\\brdrw1\\brdrcf1\\cellx1112\\clbrdrt\\brdrs\\brdrw1\\brdrcf1\\clpadfl3\\clpadl0\\clbrdrb\\brdrs\\brdrw1\\brdrcf1\\clpadfb3\\clpadb0\\clbrdrr\\brdrs\\brdrw1\\brdrcf1\\cellx3341\\clbrdrt\\brdrs\\brdrw1\\brdrcf1\\clpadfl3\\clpadl0\\clbrdrl\\brdrs\\brdrw1\\brdrcf1\\clbrdrb\\brdrs\\brdrw1\\brdrcf1\\clpadfb3\\clpadb0\\clbrdrr\\brdrs\\brdrw1\\brdrcf1\\cellx5849\\clbrdrt\\brdrs\\brdrw1\\brdrcf1\\clpadfl3\\clpadl0\\clbrdrl\\brdrs\\brdrw1\\brdrcf1\\clbrdrb\\brdrs\\brdrw1\\brdrcf1\\clpadfb3\\clpadb0\\clbrdrr\\brdrs\\brdrw1\\brdrcf1\\cellx7661\\clbrdrt\\brdrs\\brdrw1\\brdrcf1\\clpadfl3\\clpadl0\\clbrdrl\\brdrs\\brdrw1\\brdrcf1\\clbrdrb\\brdrs\\brdrw1\\brdrcf1\\clpadfb3\\clpadb0\\cellx9751");
    out.println("\\pard\\intbl\\pard\\plain \\intbl\\s1\\rtlch\\afs16\\ltrch\\dbch\\fs16\\fs16 {\\rtlch \\ltrch\\f0\\fs16\\i0\\b0 Gemarkung}");
    // Reads the field set in write(); if this method ran before that step, the cell would show an
    // older or empty value.
    out.println("\\cell\\pard\\plain \\intbl\\s1\\keepn\\rtlch\\afs20\\ab\\ltrch\\dbch\\fs20\\b\\fs20\\b {\\rtlch \\ltrch\\f0\\fs20\\i0\\b " +
    		(gemarkung != null?getRtfString(gemarkung):"") + "}");
    // Two empty cells keep this row on the same five boundaries as the first row, so the columns
    // stay aligned.
    out.println("\\cell\\pard\\plain \\intbl\\s1\\rtlch\\afs20\\ltrch\\dbch\\fs20\\fs20");
    out.println("\\cell\\pard\\plain \\intbl\\s1\\rtlch\\afs20\\ltrch\\dbch\\fs20\\fs20");
    out.println("\\cell\\pard\\plain \\intbl\\s1\\rtlch\\afs16\\ltrch\\dbch\\fs16\\fs16 {\\rtlch \\ltrch\\f0\\fs16\\i0\\b0 Antrags-Nr.*:}");
    out.println("\\cell\\row\\pard");
    out.println("\\trowd\\trql\\trleft-70\\trrh400\\trpaddft3\\trpaddt70\\trpaddfl3\\trpaddl70\\trpaddfb3\\trpaddb70\\trpaddfr3\\trpaddr70\\clbrdrt\\brdrs\\brdrw1\\brdrcf1\\clbrdrl\\brdrs\\brdrw1\\brdrcf1\\clbrdrb\\brdrs\\brdrw1\\brdrcf1\\clbrdrr\\brdrs\\brdrw1\\brdrcf1\\cellx1112\\clbrdrt\\brdrs\\brdrw1\\brdrcf1\\clpadfl3\\clpadl0\\clbrdrb\\brdrs\\brdrw1\\brdrcf1\\clpadfb3\\clpadb0\\clbrdrr\\brdrs\\brdrw1\\brdrcf1\\cellx3341\\clbrdrt\\brdrs\\brdrw1\\brdrcf1\\clpadfl3\\clpadl0\\clbrdrl\\brdrs\\brdrw1\\brdrcf1\\clpadfb3\\clpadb0\\cellx5849\\clbrdrt\\brdrs\\brdrw1\\brdrcf1\\clpadfl3\\clpadl0\\clpadfb3\\clpadb0\\cellx7661\\clbrdrt\\brdrs\\brdrw1\\brdrcf1\\clpadfl3\\clpadl0\\clpadfb3\\clpadb0\\cellx9751");
    out.println("\\pard\\intbl\\pard\\plain \\intbl\\s1\\rtlch\\afs24\\ltrch\\dbch\\fs24\\fs24" +
    		"{\\rtlch \\ltrch\\f0\\fs24\\i0\\b0{\\rtlch\\ltrch\\fs16\\fs16 Flur }}" +
    		"{\\rtlch \\ltrch\\f0\\fs24\\i0\\b0{\\rtlch\\ltrch\\fs20\\fs20\\b " +
    		(DataBase.flur != null?getRtfString(DataBase.flur):"") + "}}");
    out.println("\\cell\\pard\\plain \\intbl\\s1\\rtlch\\afs16\\ltrch\\dbch\\fs16\\fs16 " +
    		"{\\rtlch \\ltrch\\f0\\fs16\\i0\\b0 Flurst\\'fcck }" +
    		"{\\rtlch \\ltrch\\f0\\fs24\\i0\\b0{\\rtlch\\ltrch\\fs20\\fs20\\b " +
    		(DataBase.flurstueck != null?getRtfString(DataBase.flurstueck):"") + "}}");
    out.println("\\cell\\pard\\plain \\intbl\\s1\\rtlch\\afs20\\ltrch\\dbch\\fs20\\fs20");
    out.println("\\cell\\pard\\plain \\intbl\\s1\\rtlch\\afs20\\ltrch\\dbch\\fs20\\fs20");
    // This small cell explains the asterisks on the Archivblatt and Antrags-Nr. labels.
    out.println("\\cell\\pard\\plain \\intbl\\s1\\rtlch\\afs12\\ltrch\\dbch\\fs12\\fs12 " + "" +
    		"{\\rtlch \\ltrch\\f0\\fs12\\i0\\b0 * wird vom Katasteramt ausgef\\'fcllt}");
    out.println("\\cell\\row\\pard \\pard\\plain \\s1\\rtlch\\afs24\\ltrch\\dbch\\fs24\\fs24");
    // Closes the {\header group; everything after this belongs to the body of the first section.
    out.println("\\par }");
  
    // Document-wide numbering settings for footnotes and endnotes, written once after the first
    // header.
    out.println("\\ftnbj\\ftnstart1\\ftnrstcont\\ftnnar\\aenddoc\\aftnrstcont\\aftnstart1\\aftnnrlc");  
    // Starts the body with style s3 and spacing after the paragraph, ahead of the legend table.
    out.println("\\pard\\plain \\ltrpar\\s3\\sa120\\ql\\rtlch\\afs24\\ltrch\\dbch\\fs24\\fs24");  
  }

  /**
   * Body of the first section: a two-column legend for each abbreviation in the list head, and for
   * the M, X and S markers that writeRissStatistik puts in its third column.
   */
  private void writePage1Table(PrintWriter out) {
    out.println("\\par");
    // Abbreviations are inserted as they are, and descriptions pass through getRtfString. The
    // order follows the columns of the list in the second section.
    writePage1TableLine(out, "SA V.A.", getRtfString("Standardabweichung der Beobachtungen vor der Ausgleichung"));
    writePage1TableLine(out, "SA N.A.", getRtfString("Standardabweichung der Beobachtungen nach der Ausgleichung"));
    writePage1TableLine(out, "EV",      getRtfString("Kontrollierbarkeit der Beobachtungen"));
    writePage1TableLine(out, "EP",      getRtfString("Einfluss der Beobachtungen auf die relative Punktlage"));
    writePage1TableLine(out, "NV",      getRtfString("Normierte Verbesserungen der Beobachtungen"));
    writePage1TableLine(out, "GF",      getRtfString("Grobe Fehler der Beobachtungen"));
    writePage1TableLine(out, "GRZW",    getRtfString("Grenzwerte der nicht erkennbaren groben Fehler der Beobachtungen"));
    writePage1TableLine(out, "EGK",     getRtfString("Einfluss der nicht erkennbaren groben Fehler auf die relative Punktlage"));
    // An empty row that separates the column legend from the row-marker legend.
    writePage1TableLine(out, "", "");
    writePage1TableLine(out, "M",       getRtfString("Mittel über alle Beobachtungen"));
    writePage1TableLine(out, "X",       getRtfString("Maxima über alle Beobachtungen"));
    writePage1TableLine(out, "S",       getRtfString("Streuung des Mittelwertes"));

    // A new paragraph with space before it ends the legend ahead of the section break written by
    // writePage2Header.
    out.println("\\pard\\plain \\ltrpar\\s1\\sb400\\ql\\rtlch\\afs24\\ltrch\\dbch\\fs24\\fs24");
  }

  /**
   * Each call writes a self-contained two-cell row indented by \trleft. Name and description go
   * into the RTF verbatim, so callers must pass text that is already fit for RTF.
   */
  private void writePage1TableLine(PrintWriter out, String name, String description) {
    out.println("\\trowd\\trql\\trleft1552\\trpaddft3\\trpaddt55\\trpaddfl3\\trpaddl55\\trpaddfb3\\trpaddb55\\trpaddfr3\\trpaddr55\\clbrdrt\\brdrs\\brdrw1\\brdrcf1\\clbrdrl\\brdrs\\brdrw1\\brdrcf1\\clbrdrb\\brdrs\\brdrw1\\brdrcf1\\cellx3025\\clbrdrt\\brdrs\\brdrw1\\brdrcf1\\clbrdrl\\brdrs\\brdrw1\\brdrcf1\\clbrdrb\\brdrs\\brdrw1\\brdrcf1\\clbrdrr\\brdrs\\brdrw1\\brdrcf1\\cellx7898");
    out.println("\\pard\\intbl\\pard\\plain \\intbl\\ltrpar\\s40\\ql\\rtlch\\afs24\\ltrch\\dbch\\fs24\\fs24 {\\rtlch \\ltrch\\f0\\fs24\\i0\\b0 " + name + "}");
    out.println("\\cell\\pard\\plain \\intbl\\ltrpar\\s40\\ql\\rtlch\\afs24\\ltrch\\dbch\\fs24\\fs24 {\\rtlch \\ltrch\\f0\\fs24\\i0\\b0 " + description + "}");
    out.println("\\cell\\row\\pard");
  }

  /**
   * Starts the second section with \sect and opens its {\header group. The group holds the same
   * location table as the first section, plus the list head, the unit row and the column numbers,
   * and the \par } at the end closes it, so these rows repeat at the top of every list page. The
   * list head's \cellx boundaries must match those in the eleven-cell writePage2TableLine, or data
   * rows will not line up under it.
   */
  private void writePage2Header(PrintWriter out) {

    // The new section sets its own page size, margins and header distance; the title fields work
    // as in the first section.
    out.println("\\par \\sect\\sectd\\pgwsxn11907\\pghsxn16840\\marglsxn1588\\margrsxn567\\margtsxn4378\\margbsxn1021\\headery709{\\header \\pard\\plain " +
    		"\\s1\\rtlch\\afs28\\ab\\ltrch\\dbch\\fs28\\b\\fs28\\b {\\rtlch \\ltrch\\f0\\fs28\\i0\\b Statistik - Liste (" +
        "{\\field{\\*\\fldinst {\\b\\fs28\\insrsid5916726\\charrsid5916726  PAGE }}{\\fldrslt 2}}/ {\\field{\\*\\fldinst " +
        "{\\b\\fs28\\insrsid5916726\\charrsid5916726  NUMPAGES }}{\\fldrslt 2}})}");
    out.println("\\par");

    // Kopfliste
    out.println("\\trowd\\trql\\trleft-70\\trkeep\\trrh400\\trpaddft3\\trpaddt70\\trpaddfl3\\trpaddl70\\trpaddfb3\\trpaddb70\\trpaddfr3\\trpaddr70\\clbrdrt\\brdrs\\brdrw1\\brdrcf1\\clbrdrl\\brdrs\\brdrw1\\brdrcf1\\clbrdrb\\brdrs\\brdrw1\\brdrcf1\\cellx1113\\clbrdrt\\brdrs\\brdrw1\\brdrcf1\\clpadfl3\\clpadl0\\clbrdrb\\brdrs\\brdrw1\\brdrcf1\\clpadfb3\\clpadb0\\clbrdrr\\brdrs\\brdrw1\\brdrcf1\\cellx3342\\clbrdrt\\brdrs\\brdrw1\\brdrcf1\\clpadfl3\\clpadl0\\clbrdrl\\brdrs\\brdrw1\\brdrcf1\\clbrdrb\\brdrs\\brdrw1\\brdrcf1\\clpadfb3\\clpadb0\\clbrdrr\\brdrs\\brdrw1\\brdrcf1\\cellx5850\\clbrdrt\\brdrs\\brdrw1\\brdrcf1\\clpadfl3\\clpadl0\\clbrdrl\\brdrs\\brdrw1\\brdrcf1\\clbrdrb\\brdrs\\brdrw1\\brdrcf1\\clpadfb3\\clpadb0\\clbrdrr\\brdrs\\brdrw1\\brdrcf1\\cellx7662\\clpadfl3\\clpadl0\\clbrdrl\\brdrs\\brdrw1\\brdrcf1\\clbrdrb\\brdrs\\brdrw1\\brdrcf1\\clpadfb3\\clpadb0\\cellx9752");
    out.println("\\pard\\intbl\\pard\\plain \\intbl\\s1\\rtlch\\afs16\\ltrch\\dbch\\fs16\\fs16 {\\rtlch \\ltrch\\f0\\fs16\\i0\\b0 Gemeinde }");
    out.println("\\cell\\pard\\plain \\intbl\\s1\\keepn\\rtlch\\afs20\\ab\\ltrch\\dbch\\fs20\\b\\fs20\\b {\\rtlch \\ltrch\\f0\\fs20\\i0\\b " +
        (DataBase.gemeinde != null?getRtfString(DataBase.gemeinde):"") + "}");
    out.println("\\cell\\pard\\plain \\intbl\\s1\\rtlch\\afs16\\ltrch\\dbch\\fs16\\fs16 {\\rtlch \\ltrch\\f0\\fs16\\i0\\b0 Vermessungsstelle}");
    out.println("\\par \\pard\\plain \\intbl\\s1\\qc\\rtlch\\afs16\\ab\\ltrch\\dbch\\fs16\\b\\fs16\\b {\\rtlch \\ltrch\\f0\\fs16\\i0\\b " +
        (DataBase.vermStelle != null?getRtfString(DataBase.vermStelle):"") + "}");
    out.println("\\cell\\pard\\plain \\intbl\\s1\\rtlch\\afs16\\ltrch\\dbch\\fs16\\fs16 {\\rtlch \\ltrch\\f0\\fs16\\i0\\b0 Katasteramt}");
    out.println("\\par \\pard\\plain \\intbl\\s1\\qc\\rtlch\\afs20\\ltrch\\dbch\\fs20\\fs20 {\\rtlch \\ltrch\\f0\\fs20\\i0\\b0 " +
        (DataBase.katasterAmt != null?getRtfString(DataBase.katasterAmt):"") + "}");
    out.println("\\cell\\pard\\plain \\intbl\\s1\\rtlch\\afs16\\ltrch\\dbch\\fs16\\fs16 {\\rtlch \\ltrch\\f0\\fs16\\i0\\b0 Archivblatt*:}");
    out.println("\\cell\\row\\pard");
    out.println("\\trowd\\trql\\trleft-70\\trkeep\\trrh400\\trpaddft3\\trpaddt70\\trpaddfl3\\trpaddl70\\trpaddfb3\\trpaddb70\\trpaddfr3\\trpaddr70\\clbrdrt\\brdrs\\brdrw1\\brdrcf1\\clbrdrl\\brdrs\\brdrw1\\brdrcf1\\clbrdrb\\brdrs\\brdrw1\\brdrcf1\\cellx1113\\clbrdrt\\brdrs\\brdrw1\\brdrcf1\\clpadfl3\\clpadl0\\clbrdrb\\brdrs\\brdrw1\\brdrcf1\\clpadfb3\\clpadb0\\clbrdrr\\brdrs\\brdrw1\\brdrcf1\\cellx3342\\clbrdrt\\brdrs\\brdrw1\\brdrcf1\\clpadfl3\\clpadl0\\clbrdrl\\brdrs\\brdrw1\\brdrcf1\\clbrdrb\\brdrs\\brdrw1\\brdrcf1\\clpadfb3\\clpadb0\\clbrdrr\\brdrs\\brdrw1\\brdrcf1\\cellx5850\\clbrdrt\\brdrs\\brdrw1\\brdrcf1\\clpadfl3\\clpadl0\\clbrdrl\\brdrs\\brdrw1\\brdrcf1\\clbrdrb\\brdrs\\brdrw1\\brdrcf1\\clpadfb3\\clpadb0\\clbrdrr\\brdrs\\brdrw1\\brdrcf1\\cellx7662\\clbrdrt\\brdrs\\brdrw1\\brdrcf1\\clpadfl3\\clpadl0\\clbrdrl\\brdrs\\brdrw1\\brdrcf1\\clbrdrb\\brdrs\\brdrw1\\brdrcf1\\clpadfb3\\clpadb0\\cellx9752");
    out.println("\\pard\\intbl\\pard\\plain \\intbl\\s1\\rtlch\\afs16\\ltrch\\dbch\\fs16\\fs16 {\\rtlch \\ltrch\\f0\\fs16\\i0\\b0 Gemarkung}");
    // Same source as in the first header, so both sections show identical Gemarkung text.
    out.println("\\cell\\pard\\plain \\intbl\\s1\\keepn\\rtlch\\afs20\\ab\\ltrch\\dbch\\fs20\\b\\fs20\\b {\\rtlch \\ltrch\\f0\\fs20\\i0\\b " +
        (gemarkung != null?getRtfString(gemarkung):"") + "}");
    out.println("\\cell\\pard\\plain \\intbl\\s1\\rtlch\\afs20\\ltrch\\dbch\\fs20\\fs20");
    out.println("\\cell\\pard\\plain \\intbl\\s1\\rtlch\\afs20\\ltrch\\dbch\\fs20\\fs20");
    out.println("\\cell\\pard\\plain \\intbl\\s1\\rtlch\\afs16\\ltrch\\dbch\\fs16\\fs16 {\\rtlch \\ltrch\\f0\\fs16\\i0\\b0 Antrags-Nr.*:}");
    out.println("\\cell\\row\\pard");
    out.println("\\trowd\\trql\\trleft-70\\trrh400\\trpaddft3\\trpaddt70\\trpaddfl3\\trpaddl70\\trpaddfb3\\trpaddb70\\trpaddfr3\\trpaddr70\\clbrdrt\\brdrs\\brdrw1\\brdrcf1\\clbrdrl\\brdrs\\brdrw1\\brdrcf1\\clbrdrb\\brdrs\\brdrw1\\brdrcf1\\clbrdrr\\brdrs\\brdrw1\\brdrcf1\\cellx1113\\clbrdrt\\brdrs\\brdrw1\\brdrcf1\\clpadfl3\\clpadl0\\clbrdrb\\brdrs\\brdrw1\\brdrcf1\\clpadfb3\\clpadb0\\clbrdrr\\brdrs\\brdrw1\\brdrcf1\\cellx3342\\clbrdrt\\brdrs\\brdrw1\\brdrcf1\\clpadfl3\\clpadl0\\clbrdrl\\brdrs\\brdrw1\\brdrcf1\\clpadfb3\\clpadb0\\cellx5850\\clbrdrt\\brdrs\\brdrw1\\brdrcf1\\clpadfl3\\clpadl0\\clpadfb3\\clpadb0\\cellx7662\\clbrdrt\\brdrs\\brdrw1\\brdrcf1\\clpadfl3\\clpadl0\\clpadfb3\\clpadb0\\cellx9752");
    out.println("\\pard\\intbl\\pard\\plain \\intbl\\s1\\rtlch\\afs24\\ltrch\\dbch\\fs24\\fs24" +
    		"{\\rtlch \\ltrch\\f0\\fs24\\i0\\b0{\\rtlch\\ltrch\\fs16\\fs16 Flur}}" +
        "{\\rtlch \\ltrch\\f0\\fs24\\i0\\b0{\\rtlch\\ltrch\\fs20\\fs20\\b " +
        (DataBase.flur != null?getRtfString(DataBase.flur):"") + "}}");
    out.println("\\cell\\pard\\plain \\intbl\\s1\\rtlch\\afs16\\ltrch\\dbch\\fs16\\fs16 " +
    		"{\\rtlch \\ltrch\\f0\\fs16\\i0\\b0 Flurst\\'fcck }" +
    		"{\\rtlch \\ltrch\\f0\\fs24\\i0\\b0{\\rtlch\\ltrch\\fs20\\fs20\\b " +
        (DataBase.flurstueck != null?getRtfString(DataBase.flurstueck):"") + "}}");
    out.println("\\cell\\pard\\plain \\intbl\\s1\\rtlch\\afs20\\ltrch\\dbch\\fs20\\fs20");
    out.println("\\cell\\pard\\plain \\intbl\\s1\\rtlch\\afs20\\ltrch\\dbch\\fs20\\fs20");
    out.println("\\cell\\pard\\plain \\intbl\\s1\\rtlch\\afs12\\ltrch\\dbch\\fs12\\fs12 {\\rtlch \\ltrch\\f0\\fs12\\i0\\b0 * wird vom Katasteramt ausgef\\'fcllt}");
    out.println("\\cell\\row\\pard \\pard\\plain \\s1\\rtlch\\afs20\\ltrch\\dbch\\fs20\\fs20");
    out.println("\\par \\pard\\plain \\s1\\rtlch\\afs20\\ltrch\\dbch\\fs20\\fs20");
    out.println("\\par");

    // Listenkopf
    out.println("\\trowd\\trql\\trleft-70\\trkeep\\trrh300\\trpaddft3\\trpaddt70\\trpaddfl3\\trpaddl70\\trpaddfb3\\trpaddb70\\trpaddfr3\\trpaddr70\\clbrdrt\\brdrs\\brdrw1\\brdrcf1\\clbrdrl\\brdrs\\brdrw1\\brdrcf1\\clbrdrb\\brdrs\\brdrw1\\brdrcf1\\clbrdrr\\brdrs\\brdrw1\\brdrcf1\\clvertalc\\cellx1392\\clbrdrt\\brdrs\\brdrw1\\brdrcf1\\clpadfl3\\clpadl0\\clbrdrl\\brdrs\\brdrw1\\brdrcf1\\clbrdrb\\brdrs\\brdrw1\\brdrcf1\\clpadfb3\\clpadb0\\clbrdrr\\brdrs\\brdrw1\\brdrcf1\\clvertalc\\cellx2507\\clbrdrt\\brdrs\\brdrw1\\brdrcf1\\clpadfl3\\clpadl0\\clbrdrl\\brdrs\\brdrw1\\brdrcf1\\clbrdrb\\brdrs\\brdrw1\\brdrcf1\\clpadfb3\\clpadb0\\clbrdrr\\brdrs\\brdrw1\\brdrcf1\\clvertalc\\cellx2785\\clbrdrt\\brdrs\\brdrw1\\brdrcf1\\clpadfl3\\clpadl0\\clbrdrl\\brdrs\\brdrw1\\brdrcf1\\clbrdrb\\brdrs\\brdrw1\\brdrcf1\\clpadfb3\\clpadb0\\clbrdrr\\brdrs\\brdrw1\\brdrcf1\\clvertalc\\cellx3656\\clbrdrt\\brdrs\\brdrw1\\brdrcf1\\clpadfl3\\clpadl0\\clbrdrl\\brdrs\\brdrw1\\brdrcf1\\clbrdrb\\brdrs\\brdrw1\\brdrcf1\\clpadfb3\\clpadb0\\clbrdrr\\brdrs\\brdrw1\\brdrcf1\\clvertalc\\cellx4526\\clbrdrt\\brdrs\\brdrw1\\brdrcf1\\clpadfl3\\clpadl0\\clbrdrl\\brdrs\\brdrw1\\brdrcf1\\clbrdrb\\brdrs\\brdrw1\\brdrcf1\\clpadfb3\\clpadb0\\clbrdrr\\brdrs\\brdrw1\\brdrcf1\\clvertalc\\cellx5397\\clbrdrt\\brdrs\\brdrw1\\brdrcf1\\clpadfl3\\clpadl0\\clbrdrl\\brdrs\\brdrw1\\brdrcf1\\clbrdrb\\brdrs\\brdrw1\\brdrcf1\\clpadfb3\\clpadb0\\clbrdrr\\brdrs\\brdrw1\\brdrcf1\\clvertalc\\cellx6268\\clbrdrt\\brdrs\\brdrw1\\brdrcf1\\clpadfl3\\clpadl0\\clbrdrl\\brdrs\\brdrw1\\brdrcf1\\clbrdrb\\brdrs\\brdrw1\\brdrcf1\\clpadfb3\\clpadb0\\clbrdrr\\brdrs\\brdrw1\\brdrcf1\\clvertalc\\cellx7139\\clbrdrt\\brdrs\\brdrw1\\brdrcf1\\clpadfl3\\clpadl0\\clbrdrl\\brdrs\\brdrw1\\brdrcf1\\clbrdrb\\brdrs\\brdrw1\\brdrcf1\\clpadfb3\\clpadb0\\clbrdrr\\brdrs\\brdrw1\\brdrcf1\\clvertalc\\cellx8010\\clbrdrt\\brdrs\\brdrw1\\brdrcf1\\clpadfl3\\clpadl0\\clbrdrl\\brdrs\\brdrw1\\brdrcf1\\clbrdrb\\brdrs\\brdrw1\\brdrcf1\\clpadfb3\\clpadb0\\clbrdrr\\brdrs\\brdrw1\\brdrcf1\\clvertalc\\cellx8881\\clbrdrt\\brdrs\\brdrw1\\brdrcf1\\clpadfl3\\clpadl0\\clbrdrl\\brdrs\\brdrw1\\brdrcf1\\clbrdrb\\brdrs\\brdrw1\\brdrcf1\\clpadfb3\\clpadb0\\clbrdrr\\brdrs\\brdrw1\\brdrcf1\\clvertalc\\cellx9752");

    // Eleven head cells: Name, Datum, an unlabelled marker column for M, X and S, then the eight
    // statistic columns in the order writeRissStatistik passes them.
    out.println("\\pard\\intbl\\pard\\plain \\intbl\\s1\\qc\\rtlch\\afs16\\ab\\ltrch\\dbch\\fs16\\b\\fs16\\b {\\rtlch \\ltrch\\f0\\fs16\\i0\\b Name}");
    out.println("\\cell\\pard\\plain \\intbl\\s1\\qc\\rtlch\\afs16\\ab\\ltrch\\dbch\\fs16\\b\\fs16\\b {\\rtlch \\ltrch\\f0\\fs16\\i0\\b Datum}");
    out.println("\\cell\\pard\\plain \\intbl\\s1\\qc\\rtlch\\afs16\\ab\\ltrch\\dbch\\fs16\\b\\fs16\\b");
    out.println("\\cell\\pard\\plain \\intbl\\s1\\qc\\rtlch\\afs16\\ab\\ltrch\\dbch\\fs16\\b\\fs16\\b {\\rtlch \\ltrch\\f0\\fs16\\i0\\b SA V.A.}");
    out.println("\\cell\\pard\\plain \\intbl\\s1\\qc\\rtlch\\afs16\\ab\\ltrch\\dbch\\fs16\\b\\fs16\\b {\\rtlch \\ltrch\\f0\\fs16\\i0\\b SA N.A}");
    out.println("\\cell\\pard\\plain \\intbl\\s1\\qc\\rtlch\\afs16\\ab\\ltrch\\dbch\\fs16\\b\\fs16\\b {\\rtlch \\ltrch\\f0\\fs16\\i0\\b EV}");
    out.println("\\cell\\pard\\plain \\intbl\\s1\\qc\\rtlch\\afs16\\ab\\ltrch\\dbch\\fs16\\b\\fs16\\b {\\rtlch \\ltrch\\f0\\fs16\\i0\\b EP}");
    out.println("\\cell\\pard\\plain \\intbl\\s1\\qc\\rtlch\\afs16\\ab\\ltrch\\dbch\\fs16\\b\\fs16\\b {\\rtlch \\ltrch\\f0\\fs16\\i0\\b NV}");
    out.println("\\cell\\pard\\plain \\intbl\\s1\\qc\\rtlch\\afs16\\ab\\ltrch\\dbch\\fs16\\b\\fs16\\b {\\rtlch \\ltrch\\f0\\fs16\\i0\\b GF}");
    out.println("\\cell\\pard\\plain \\intbl\\s1\\qc\\rtlch\\afs16\\ab\\ltrch\\dbch\\fs16\\b\\fs16\\b {\\rtlch \\ltrch\\f0\\fs16\\i0\\b GRZW}");
    out.println("\\cell\\pard\\plain \\intbl\\s1\\qc\\rtlch\\afs16\\ab\\ltrch\\dbch\\fs16\\b\\fs16\\b {\\rtlch \\ltrch\\f0\\fs16\\i0\\b EGK}");
    out.println("\\cell\\row\\pard");

    // The unit row uses the same boundaries as the head row. Its first cell definition has no top
    // border, so it joins the head row visually.
    out.println("\\trowd\\trql\\trleft-70\\trkeep\\trrh300\\trpaddft3\\trpaddt70\\trpaddfl3\\trpaddl70\\trpaddfb3\\trpaddb70\\trpaddfr3\\trpaddr70\\clbrdrl\\brdrs\\brdrw1\\brdrcf1\\clbrdrb\\brdrs\\brdrw1\\brdrcf1\\clbrdrr\\brdrs\\brdrw1\\brdrcf1\\clvertalc\\cellx1392\\clbrdrt\\brdrs\\brdrw1\\brdrcf1\\clpadfl3\\clpadl0\\clbrdrl\\brdrs\\brdrw1\\brdrcf1\\clbrdrb\\brdrs\\brdrw1\\brdrcf1\\clpadfb3\\clpadb0\\clbrdrr\\brdrs\\brdrw1\\brdrcf1\\clvertalc\\cellx2507\\clbrdrt\\brdrs\\brdrw1\\brdrcf1\\clpadfl3\\clpadl0\\clbrdrl\\brdrs\\brdrw1\\brdrcf1\\clbrdrb\\brdrs\\brdrw1\\brdrcf1\\clpadfb3\\clpadb0\\clbrdrr\\brdrs\\brdrw1\\brdrcf1\\clvertalc\\cellx2785\\clbrdrt\\brdrs\\brdrw1\\brdrcf1\\clpadfl3\\clpadl0\\clbrdrl\\brdrs\\brdrw1\\brdrcf1\\clbrdrb\\brdrs\\brdrw1\\brdrcf1\\clpadfb3\\clpadb0\\clbrdrr\\brdrs\\brdrw1\\brdrcf1\\clvertalc\\cellx3656\\clbrdrt\\brdrs\\brdrw1\\brdrcf1\\clpadfl3\\clpadl0\\clbrdrl\\brdrs\\brdrw1\\brdrcf1\\clbrdrb\\brdrs\\brdrw1\\brdrcf1\\clpadfb3\\clpadb0\\clbrdrr\\brdrs\\brdrw1\\brdrcf1\\clvertalc\\cellx4526\\clbrdrt\\brdrs\\brdrw1\\brdrcf1\\clpadfl3\\clpadl0\\clbrdrl\\brdrs\\brdrw1\\brdrcf1\\clbrdrb\\brdrs\\brdrw1\\brdrcf1\\clpadfb3\\clpadb0\\clbrdrr\\brdrs\\brdrw1\\brdrcf1\\clvertalc\\cellx5397\\clbrdrt\\brdrs\\brdrw1\\brdrcf1\\clpadfl3\\clpadl0\\clbrdrl\\brdrs\\brdrw1\\brdrcf1\\clbrdrb\\brdrs\\brdrw1\\brdrcf1\\clpadfb3\\clpadb0\\clbrdrr\\brdrs\\brdrw1\\brdrcf1\\clvertalc\\cellx6268\\clbrdrt\\brdrs\\brdrw1\\brdrcf1\\clpadfl3\\clpadl0\\clbrdrl\\brdrs\\brdrw1\\brdrcf1\\clbrdrb\\brdrs\\brdrw1\\brdrcf1\\clpadfb3\\clpadb0\\clbrdrr\\brdrs\\brdrw1\\brdrcf1\\clvertalc\\cellx7139\\clbrdrt\\brdrs\\brdrw1\\brdrcf1\\clpadfl3\\clpadl0\\clbrdrl\\brdrs\\brdrw1\\brdrcf1\\clbrdrb\\brdrs\\brdrw1\\brdrcf1\\clpadfb3\\clpadb0\\clbrdrr\\brdrs\\brdrw1\\brdrcf1\\clvertalc\\cellx8010\\clbrdrt\\brdrs\\brdrw1\\brdrcf1\\clpadfl3\\clpadl0\\clbrdrl\\brdrs\\brdrw1\\brdrcf1\\clbrdrb\\brdrs\\brdrw1\\brdrcf1\\clpadfb3\\clpadb0\\clbrdrr\\brdrs\\brdrw1\\brdrcf1\\clvertalc\\cellx8881\\clbrdrt\\brdrs\\brdrw1\\brdrcf1\\clpadfl3\\clpadl0\\clbrdrl\\brdrs\\brdrw1\\brdrcf1\\clbrdrb\\brdrs\\brdrw1\\brdrcf1\\clpadfb3\\clpadb0\\clbrdrr\\brdrs\\brdrw1\\brdrcf1\\clvertalc\\cellx9752");

    out.println("\\pard\\intbl\\pard\\plain \\intbl\\s1\\qc\\rtlch\\afs16\\ab\\ltrch\\dbch\\fs16\\b\\fs16\\b");
    out.println("\\cell\\pard\\plain \\intbl\\s1\\qc\\rtlch\\afs16\\ab\\ltrch\\dbch\\fs16\\b\\fs16\\b");
    out.println("\\cell\\pard\\plain \\intbl\\s1\\qc\\rtlch\\afs16\\ab\\ltrch\\dbch\\fs16\\b\\fs16\\b");
    out.println("\\cell\\pard\\plain \\intbl\\s1\\qc\\rtlch\\afs16\\ab\\ltrch\\dbch\\fs16\\b\\fs16\\b {\\rtlch \\ltrch\\f0\\fs16\\i0\\b [m]}");
    out.println("\\cell\\pard\\plain \\intbl\\s1\\qc\\rtlch\\afs16\\ab\\ltrch\\dbch\\fs16\\b\\fs16\\b {\\rtlch \\ltrch\\f0\\fs16\\i0\\b [m]}");
    // EV carries [%] and is the column printed with i2 without scaling; the NV cell two places on
    // stays without a unit.
    out.println("\\cell\\pard\\plain \\intbl\\s1\\qc\\rtlch\\afs16\\ab\\ltrch\\dbch\\fs16\\b\\fs16\\b {\\rtlch \\ltrch\\f0\\fs16\\i0\\b [%]}");
    out.println("\\cell\\pard\\plain \\intbl\\s1\\qc\\rtlch\\afs16\\ab\\ltrch\\dbch\\fs16\\b\\fs16\\b {\\rtlch \\ltrch\\f0\\fs16\\i0\\b [m]}");
    out.println("\\cell\\pard\\plain \\intbl\\s1\\qc\\rtlch\\afs16\\ab\\ltrch\\dbch\\fs16\\b\\fs16\\b");
    out.println("\\cell\\pard\\plain \\intbl\\s1\\qc\\rtlch\\afs16\\ab\\ltrch\\dbch\\fs16\\b\\fs16\\b {\\rtlch \\ltrch\\f0\\fs16\\i0\\b [m]}");
    out.println("\\cell\\pard\\plain \\intbl\\s1\\qc\\rtlch\\afs16\\ab\\ltrch\\dbch\\fs16\\b\\fs16\\b {\\rtlch \\ltrch\\f0\\fs16\\i0\\b [m]}");
    out.println("\\cell\\pard\\plain \\intbl\\s1\\qc\\rtlch\\afs16\\ab\\ltrch\\dbch\\fs16\\b\\fs16\\b {\\rtlch \\ltrch\\f0\\fs16\\i0\\b [m]}");
    out.println("\\cell\\row\\pard");


    // Zeilennummern
    out.println("\\trowd\\trql\\trleft-70\\trkeep\\trpaddft3\\trpaddt0\\trpaddfl3\\trpaddl70\\trpaddfb3\\trpaddb0\\trpaddfr3\\trpaddr70\\clbrdrt\\brdrs\\brdrw1\\brdrcf1\\clbrdrl\\brdrs\\brdrw1\\brdrcf1\\clbrdrb\\brdrs\\brdrw1\\brdrcf1\\clbrdrr\\brdrs\\brdrw1\\brdrcf1\\cellx1392\\clbrdrt\\brdrs\\brdrw1\\brdrcf1\\clbrdrl\\brdrs\\brdrw1\\brdrcf1\\clbrdrb\\brdrs\\brdrw1\\brdrcf1\\clbrdrr\\brdrs\\brdrw1\\brdrcf1\\cellx2507\\clbrdrt\\brdrs\\brdrw1\\brdrcf1\\clbrdrl\\brdrs\\brdrw1\\brdrcf1\\clbrdrb\\brdrs\\brdrw1\\brdrcf1\\clbrdrr\\brdrs\\brdrw1\\brdrcf1\\cellx2785\\clbrdrt\\brdrs\\brdrw1\\brdrcf1\\clbrdrl\\brdrs\\brdrw1\\brdrcf1\\clbrdrb\\brdrs\\brdrw1\\brdrcf1\\clbrdrr\\brdrs\\brdrw1\\brdrcf1\\cellx3656\\clbrdrt\\brdrs\\brdrw1\\brdrcf1\\clbrdrl\\brdrs\\brdrw1\\brdrcf1\\clbrdrb\\brdrs\\brdrw1\\brdrcf1\\clbrdrr\\brdrs\\brdrw1\\brdrcf1\\cellx4526\\clbrdrt\\brdrs\\brdrw1\\brdrcf1\\clbrdrl\\brdrs\\brdrw1\\brdrcf1\\clbrdrb\\brdrs\\brdrw1\\brdrcf1\\clbrdrr\\brdrs\\brdrw1\\brdrcf1\\cellx5397\\clbrdrt\\brdrs\\brdrw1\\brdrcf1\\clbrdrl\\brdrs\\brdrw1\\brdrcf1\\clbrdrb\\brdrs\\brdrw1\\brdrcf1\\clbrdrr\\brdrs\\brdrw1\\brdrcf1\\cellx6268\\clbrdrt\\brdrs\\brdrw1\\brdrcf1\\clbrdrl\\brdrs\\brdrw1\\brdrcf1\\clbrdrb\\brdrs\\brdrw1\\brdrcf1\\clbrdrr\\brdrs\\brdrw1\\brdrcf1\\cellx7139\\clbrdrt\\brdrs\\brdrw1\\brdrcf1\\clbrdrl\\brdrs\\brdrw1\\brdrcf1\\clbrdrb\\brdrs\\brdrw1\\brdrcf1\\clbrdrr\\brdrs\\brdrw1\\brdrcf1\\cellx8010\\clbrdrt\\brdrs\\brdrw1\\brdrcf1\\clbrdrl\\brdrs\\brdrw1\\brdrcf1\\clbrdrb\\brdrs\\brdrw1\\brdrcf1\\clbrdrr\\brdrs\\brdrw1\\brdrcf1\\cellx8881\\clbrdrt\\brdrs\\brdrw1\\brdrcf1\\clbrdrl\\brdrs\\brdrw1\\brdrcf1\\clbrdrb\\brdrs\\brdrw1\\brdrcf1\\clbrdrr\\brdrs\\brdrw1\\brdrcf1\\cellx9752");
    // Small centred column numbers 1 to 11, one per boundary of the list head.
    out.println("\\pard\\intbl\\pard\\plain \\intbl\\s1\\qc\\rtlch\\afs12\\ltrch\\dbch\\fs12\\fs12 {\\rtlch \\ltrch\\f0\\fs12\\i0\\b0 1}");
    out.println("\\cell\\pard\\plain \\intbl\\s1\\qc\\rtlch\\afs12\\ltrch\\dbch\\fs12\\fs12 {\\rtlch \\ltrch\\f0\\fs12\\i0\\b0 2}");
    out.println("\\cell\\pard\\plain \\intbl\\s1\\qc\\rtlch\\afs12\\ltrch\\dbch\\fs12\\fs12 {\\rtlch \\ltrch\\f0\\fs12\\i0\\b0 3}");
    out.println("\\cell\\pard\\plain \\intbl\\s1\\qc\\rtlch\\afs12\\ltrch\\dbch\\fs12\\fs12 {\\rtlch \\ltrch\\f0\\fs12\\i0\\b0 4}");
    out.println("\\cell\\pard\\plain \\intbl\\s1\\qc\\rtlch\\afs12\\ltrch\\dbch\\fs12\\fs12 {\\rtlch \\ltrch\\f0\\fs12\\i0\\b0 5}");
    out.println("\\cell\\pard\\plain \\intbl\\s1\\qc\\rtlch\\afs12\\ltrch\\dbch\\fs12\\fs12 {\\rtlch \\ltrch\\f0\\fs12\\i0\\b0 6}");
    out.println("\\cell\\pard\\plain \\intbl\\s1\\qc\\rtlch\\afs12\\ltrch\\dbch\\fs12\\fs12 {\\rtlch \\ltrch\\f0\\fs12\\i0\\b0 7}");
    out.println("\\cell\\pard\\plain \\intbl\\s1\\qc\\rtlch\\afs12\\ltrch\\dbch\\fs12\\fs12 {\\rtlch \\ltrch\\f0\\fs12\\i0\\b0 8}");
    out.println("\\cell\\pard\\plain \\intbl\\s1\\qc\\rtlch\\afs12\\ltrch\\dbch\\fs12\\fs12 {\\rtlch \\ltrch\\f0\\fs12\\i0\\b0 9}");
    out.println("\\cell\\pard\\plain \\intbl\\s1\\qc\\rtlch\\afs12\\ltrch\\dbch\\fs12\\fs12 {\\rtlch \\ltrch\\f0\\fs12\\i0\\b0 10}");
    out.println("\\cell\\pard\\plain \\intbl\\s1\\qc\\rtlch\\afs12\\ltrch\\dbch\\fs12\\fs12 {\\rtlch \\ltrch\\f0\\fs12\\i0\\b0 11}");
    // Ends the numbering row, then switches to a paragraph with centre and right tab stops.
    out.println("\\cell\\row\\pard \\pard\\plain \\s28\\tqc\\tx4536\\tqr\\tx9072\\rtlch\\afs20\\ltrch\\dbch\\fs20\\fs20");
    out.println("\\par \\pard\\plain \\s1\\rtlch\\afs24\\ltrch\\dbch\\fs24\\fs24");

    // Closes the {\header group opened at the start of this method; the data rows that follow go
    // into the section body.
    out.println("\\par }");
  }


  /**
   * An eleven-cell data row on the same boundaries as the list head, but without borders. Every
   * string is inserted verbatim: numbers arrive already formatted, and text should come through
   * getRtfString.
   */
  private void writePage2TableLine(
    PrintWriter out, String name, String datum, String type,
    String mw1, String mw2, String prozent, String pl, String nv,
    String ld, String gw, String egk
  ) {
    // Every cell paragraph carries \keepn (keep with next), which asks the reader to keep this row
    // with the following one, so a container's four rows tend to stay together across page breaks.
    out.println("\\trowd\\trql\\trleft-70\\trkeep\\trpaddft3\\trpaddt0\\trpaddfl3\\trpaddl70\\trpaddfb3\\trpaddb0\\trpaddfr3\\trpaddr70\\cellx1392\\cellx2507\\cellx2785\\cellx3656\\cellx4526\\cellx5397\\cellx6268\\cellx7139\\cellx8010\\cellx8881\\cellx9752");
    out.println("\\pard\\intbl\\pard\\plain \\intbl\\ltrpar\\s1\\keepn\\ql\\rtlch\\afs20\\ltrch\\dbch\\fs20\\fs20 {\\rtlch \\ltrch\\f0\\fs20\\i0\\b0 " + name + "}");
    out.println("\\cell\\pard\\plain \\intbl\\ltrpar\\s1\\keepn\\ql\\rtlch\\afs20\\ltrch\\dbch\\fs20\\fs20 {\\rtlch \\ltrch\\f0\\fs20\\i0\\b0 " + datum + "}");
    // The marker column and all value columns are centred (\qc), while name and date are
    // left-aligned (\ql).
    out.println("\\cell\\pard\\plain \\intbl\\ltrpar\\s1\\qc\\keepn\\rtlch\\afs20\\ltrch\\dbch\\fs20\\fs20 {\\rtlch \\ltrch\\f0\\fs20\\i0\\b0 " + type + "}");
    out.println("\\cell\\pard\\plain \\intbl\\ltrpar\\s1\\qc\\keepn\\rtlch\\afs20\\ltrch\\dbch\\fs20\\fs20 {\\rtlch \\ltrch\\f0\\fs20\\i0\\b0 " + mw1 + "}");
    out.println("\\cell\\pard\\plain \\intbl\\ltrpar\\s1\\qc\\keepn\\rtlch\\afs20\\ltrch\\dbch\\fs20\\fs20 {\\rtlch \\ltrch\\f0\\fs20\\i0\\b0 " + mw2 + "}");
    out.println("\\cell\\pard\\plain \\intbl\\ltrpar\\s1\\qc\\keepn\\rtlch\\afs20\\ltrch\\dbch\\fs20\\fs20 {\\rtlch \\ltrch\\f0\\fs20\\i0\\b0 " + prozent + "}");
    out.println("\\cell\\pard\\plain \\intbl\\ltrpar\\s1\\qc\\keepn\\rtlch\\afs20\\ltrch\\dbch\\fs20\\fs20 {\\rtlch \\ltrch\\f0\\fs20\\i0\\b0 " + pl + "}");
    out.println("\\cell\\pard\\plain \\intbl\\ltrpar\\s1\\qc\\keepn\\rtlch\\afs20\\ltrch\\dbch\\fs20\\fs20 {\\rtlch \\ltrch\\f0\\fs20\\i0\\b0 " + nv + "}");
    out.println("\\cell\\pard\\plain \\intbl\\ltrpar\\s1\\qc\\keepn\\rtlch\\afs20\\ltrch\\dbch\\fs20\\fs20 {\\rtlch \\ltrch\\f0\\fs20\\i0\\b0 " + ld + "}");
    out.println("\\cell\\pard\\plain \\intbl\\ltrpar\\s1\\qc\\keepn\\rtlch\\afs20\\ltrch\\dbch\\fs20\\fs20 {\\rtlch \\ltrch\\f0\\fs20\\i0\\b0 " + gw + "}");
    out.println("\\cell\\pard\\plain \\intbl\\ltrpar\\s1\\qc\\keepn\\rtlch\\afs20\\ltrch\\dbch\\fs20\\fs20 {\\rtlch \\ltrch\\f0\\fs20\\i0\\b0 " + egk + "}");
    out.println("\\cell\\row\\pard");
  }


  /**
   * A four-cell variant used for the remark row. The first three boundaries match the data row,
   * and the fourth cell runs to 9752, spanning all eight statistic columns.
   */
  private void writePage2TableLine(
    PrintWriter out, String name, String datum, String type, String remark
  ) {
    out.println("\\trowd\\trql\\trleft-70\\trkeep\\trpaddft3\\trpaddt0\\trpaddfl3\\trpaddl70\\trpaddfb3\\trpaddb0\\trpaddfr3\\trpaddr70\\cellx1392\\cellx2507\\cellx2785\\cellx9752");
    out.println("\\pard\\intbl\\pard\\plain \\intbl\\ltrpar\\s1\\keepn\\ql\\rtlch\\afs20\\ltrch\\dbch\\fs20\\fs20 {\\rtlch \\ltrch\\f0\\fs20\\i0\\b0 " + name + "}");
    out.println("\\cell\\pard\\plain \\intbl\\ltrpar\\s1\\keepn\\ql\\rtlch\\afs20\\ltrch\\dbch\\fs20\\fs20 {\\rtlch \\ltrch\\f0\\fs20\\i0\\b0 " + datum + "}");
    out.println("\\cell\\pard\\plain \\intbl\\ltrpar\\s1\\qc\\keepn\\rtlch\\afs20\\ltrch\\dbch\\fs20\\fs20 {\\rtlch \\ltrch\\f0\\fs20\\i0\\b0 " + type + "}");
    // The remark is left-aligned in the wide cell, unlike the centred values in the rows above.
    out.println("\\cell\\pard\\plain \\intbl\\ltrpar\\s1\\keepn\\ql\\rtlch\\afs20\\ltrch\\dbch\\fs20\\fs20 {\\rtlch \\ltrch\\f0\\fs20\\i0\\b0 " + remark + "}");
    out.println("\\cell\\row\\pard");
  }


  /**
   * A single full-width cell in bold. It is used for group titles and, with empty text, for the
   * closing line written after the last group.
   */
  private void writePage2TableLine(
    PrintWriter out, String text
  ) {
    out.println("\\trowd\\trql\\trleft-70\\trkeep\\trpaddft3\\trpaddt0\\trpaddfl3\\trpaddl70\\trpaddfb3\\trpaddb0\\trpaddfr3\\trpaddr70\\cellx9752");
    // The text is inserted verbatim; writeListStatistik passes titles through getRtfString first.
    out.println("\\pard\\intbl\\pard\\plain \\intbl\\ltrpar\\s1\\keepn\\ql\\rtlch\\afs20\\ltrch\\dbch\\fs20\\fs20 {\\rtlch \\ltrch\\f0\\fs20\\i0\\b0\\b  " + text + "}");
    // After the row, the paragraph formatting goes back to plain 12-point body text (\fs counts
    // half-points).
    out.println("\\cell\\row\\pard \\pard\\plain \\ltrpar\\s1\\ql\\rtlch\\afs24\\ltrch\\dbch\\fs24\\fs24");
  }

}
