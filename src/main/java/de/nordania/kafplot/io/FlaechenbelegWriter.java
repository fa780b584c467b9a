/*
 * Writes an RTF area-calculation report (Flächenberechnung) for the parcels held in DataBase.FLST.
 * write() drives the output in a fixed order: the document header, a page header repeated on every
 * page, a cover page with office data and tolerance formulas, the column-title table, one block
 * per Flurstück, and finally the closing brace of the document group. Each block is made of table
 * rows. Every row writer first calls writeTableHeader with a static array of cell boundaries, and
 * the array's length must match the number of \cell marks the writer prints. For coordinate-based
 * parcels, each boundary point is written with its computed distance, a measured distance found by
 * searchMessStrecke, and the difference and tolerance derived from them.
 */
package de.nordania.kafplot.io;

import de.nordania.io.IFileOutputException;
import de.nordania.kafplot.DataBase;
import de.nordania.kafplot.Flurstueck;
import de.nordania.kafplot.Gemarkung;
import de.nordania.kafplot.KatasterParameter;
import de.nordania.kafplot.Linie;
import de.nordania.kafplot.Messung;
import de.nordania.kafplot.Punkt;
import de.nordania.kafplot.io.rtf.RtfIOConstants;
import de.nordania.text.IFormat;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;

public class FlaechenbelegWriter extends RtfWriter {

	protected DataBase db;

	/**
	 * Creation date, formatted once in the constructor. It is printed both in the page header and
	 * beside 'Berechnet am' on the cover page, so every page shows the same date even if writing
	 * crosses midnight.
	 */
	protected String date;

	public FlaechenbelegWriter(File file, DataBase db) {
		super(file, db);
		// The month abbreviation comes from SimpleDateFormat's default locale. The result passes
		// through RtfIOConstants.getString, like the other free text written here.
		date = RtfIOConstants.getString((new SimpleDateFormat(
				"dd.MMM. yyyy")).format(new Date()));
	}

	/**
	 * Looks for a measurement that joins pStart and pZiel in either direction and returns its
	 * length: l1 for STRECKE and BOGENSCHLAG, l2 for STREBE. The first match in enumeration order
	 * wins, so a duplicate later in the list is ignored. Returns 0.0 when nothing matches, and
	 * callers treat 0.0 as "not found", so a stored length of exactly 0 looks like no measurement.
	 * The enumeration is consumed, so each call needs a fresh one.
	 */
	private double searchMessStrecke(Punkt pStart, Punkt pZiel, Enumeration enu) {
		Messung mTmp;
		while (enu.hasMoreElements()) {
			mTmp = (Messung) enu.nextElement();
			// Other measurement kinds drop out of the switch and are skipped. Points are compared
			// by reference, so only the same Punkt objects match, not points with equal
			// coordinates.
			switch (mTmp.getMessungsArt(true)) {
				case Messung.STRECKE:
				case Messung.BOGENSCHLAG:
					if ((mTmp.ps == pStart && mTmp.pz == pZiel)
							|| (mTmp.pz == pStart && mTmp.ps == pZiel)) {
						return mTmp.l1;
					}
					break;

				case Messung.STREBE:
					if ((mTmp.ps == pStart && mTmp.pz == pZiel)
							|| (mTmp.pz == pStart && mTmp.ps == pZiel)) {
						return mTmp.l2;
					}
					break;
			}

		}
		return 0.0D;
	}

	@Override
	public void write() throws IFileOutputException {
		try {
			PrintWriter outFile = createWriter();

			int countrows = 0;
			// The end value counts every Flurstück, including those the Fortführung filter later
			// skips, while countrows only advances for blocks actually written.
			setEndValue(DataBase.FLST.size());
			setProgressBreak();
			setValue(0);
			setLabelText("Liste erstellen...");

			checkDatVars();

			// Order matters here. RTF_HEADER opens the document group and sets the page geometry.
			// The header group must come before any body text to apply from the first page. The
			// cover page ends with a page break before the point table starts.
			outFile.println(RTF_HEADER);
			writePageHeader(outFile);
			writeStartPage(outFile);

			// The column-title rows are marked as repeating table header rows, so RTF readers
			// print them again at the top of each page of the list.
			outFile.println(TABLE_HEADER);

			Enumeration enuFlst = DataBase.FLST.elements();
			while (enuFlst.hasMoreElements()) {
				Flurstueck flst = (Flurstueck)enuFlst.nextElement();
				// With the Fortführung-only option set, parcels not flagged as Fortführung produce
				// no output at all, not even a separator row.
				if( FlaechenbelegIOProperties.writeOnlyFortfuehrung() && !flst.isFortfuehrung() ) continue;

				// Flurstueck-Ueberschrift
				writeFlstName(outFile, flst);

				// Only BERECHNUNG_KOO lists boundary points and computes an area. Every other
				// method prints a label and the stored rounded area via writeVorgabeErgebnis.
				switch (flst.getBerechnungsArt()) {
					case Flurstueck.BERECHNUNG_BUCH:
						writeVorgabeErgebnis(outFile, "Übernahme aus dem Liegenschaftsbuch", flst
								.getRoundedFlaeche());
						break;
					case Flurstueck.BERECHNUNG_RDA:
						writeVorgabeErgebnis(outFile, "Rest durch Abzug", flst
								.getRoundedFlaeche());
						break;
					case Flurstueck.BERECHNUNG_K:
						writeVorgabeErgebnis(outFile, "Berechnung aus Kartenmaßen", flst
								.getRoundedFlaeche());
						break;
					case Flurstueck.BERECHNUNG_FK:
						writeVorgabeErgebnis(outFile, "Berechnung aus Feld- und Kartenmaßen", flst
								.getRoundedFlaeche());
						break;
					case Flurstueck.BERECHNUNG_F:
						writeVorgabeErgebnis(outFile, "Berechnung aus Feldmaßen", flst
								.getRoundedFlaeche());
						break;
					case Flurstueck.BERECHNUNG_KOO:
						// Flurstuecksflaechenberechnung
						Punkt pAktuell = null;
						Linie linie;
						// Walks the boundary lines in stored order. pAktuell holds the previous
						// line's point and l2Alt its l2, so each written point shows the distance
						// from, and the radius stored on, the line before it. They stay null and 0
						// until the first line has been processed.
						Enumeration enuLinie = flst.elements();
						double l2Alt = 0;
						linienLoop:
						while (enuLinie.hasMoreElements()) {
							linie = (Linie)enuLinie.nextElement();

							// Line status 1 starts a run: its point is written with no distance,
							// measurement, Kennung or radius. Status 0 and 9 write a point
							// measured from pAktuell. Any other status writes nothing but still
							// advances pAktuell and l2Alt.
							byte ls = linie.getLs();
							switch (ls) {
								// Abgang
								case 1:
									writePunkt(outFile, linie.pa, 0, 0, (char) 0, 0);
									break;

								// Ringklammer
								case 9:
								// normale Strecke
								case 0: {
									// The Kennung stays 0 when no measurement is found, which
									// makes writePunkt leave the Kennung, Differenz and Grenzwert
									// cells empty.
									char cbuf = 0;
									double messStrecke = 0.0D;
									// Own tape measurements are searched first and take
									// precedence. Kataster measurements are consulted only when no
									// own measurement matches. Example: if both exist for the same
									// pair, the tape value is printed with Kennung 'E'.
									messStrecke = searchMessStrecke(pAktuell, linie.pa, DataBase
											.messbandMessungen());
									if (messStrecke != 0.0D) {
										cbuf = 'E';
									} else {
										messStrecke = searchMessStrecke(pAktuell, linie.pa, DataBase.katasterMessungen());
										if (messStrecke != 0.0D) {
											cbuf = 'K';
										}
									}
									// DataBase.getStrecke supplies the distance computed from
									// coordinates for the '(ger.)' column, while messStrecke fills
									// the '(gem.)' column.
									writePunkt(outFile, linie.pa, DataBase.getStrecke(
											pAktuell, linie.pa), messStrecke, cbuf, l2Alt);
									// Ringklammer beendet die Punktliste der Flaechenberechnung
									if (ls == 9) {
										// Status 9 closes the ring. The point is still written,
										// but the loop ends here, so later lines are ignored and
										// pAktuell is not advanced.
										break linienLoop;
									}
									break;
								}
							}

							// Aktuellen Koordianten setzen
							pAktuell = linie.pa;

							// Radius fuer den naechsten Punkt merken
							l2Alt = linie.l2;

						}

						// The area comes from the whole Flurstück polygon, independent of which
						// points the loop printed. abs removes the sign that depends on the
						// direction of traversal.
						double flaeche = Math.abs(flst
								.getPolygonFlaeche());
						double masstabFaktor = DataBase
								.getFlaecheMasstab(flst.y);
						// The Reduktion is the scaled area minus the raw area. Example: raw
						// 1000.00 m² with factor 0.9998 gives 999.80 m² final and a Reduktion of
						// -0.20 m².
						double flaecheErg = flaeche * masstabFaktor;

						// The first argument is the unscaled area, printed as 'Fläche aus
						// Koordinaten'.
						writeErgebnis(outFile, flaeche, flaecheErg - flaeche, flaecheErg);
						break;

					// Flaechenverteilung auf ...
					case Flurstueck.BERECHNUNG_SOLL:
					// All target-area distribution variants share one label and print the stored
					// rounded area.
					case Flurstueck.BERECHNUNG_SOLL_K:
					case Flurstueck.BERECHNUNG_SOLL_FK:
					case Flurstueck.BERECHNUNG_SOLL_F:
					case Flurstueck.BERECHNUNG_SOLL_KOO:
						writeVorgabeErgebnis(outFile, "Berechnung durch Sollflächenverteilung", flst
								.getRoundedFlaeche());
						break;

					default:
						writeVorgabeErgebnis(outFile, "ohne Flächenberechnung", flst.getRoundedFlaeche());
						break;
				}
				// An empty full-width row that separates consecutive Flurstück blocks.
				writeSingleRow(outFile);

				// The post-increment tests the old count. With a progress break of 10, the bar is
				// updated on rows 0, 10, 20, … and receives 1, 11, 21, …
				if(countrows++ % getProgressBreak() == 0) {
					setProgress(countrows);
				}
			}

			// Ends the table with a plain paragraph, so the closing brace does not follow an open
			// row.
			outFile
					.println("\\pard \\widctlpar\\adjustright {\\fs20 \\par }");
			// END_OF_FILE closes the group opened by RTF_HEADER. Without it the braces of the file
			// do not balance.
			outFile.println(END_OF_FILE);
			outFile.close();
		} catch (IOException ioe) {
			throw new IFileOutputException("Schreibfehler beim Erzeugen der Datei: "
					+ outFile.getName());
		}
	}

	/**
	 * Emits an RTF header group that is repeated on every page. Its first row has three bordered
	 * cells: the title, the creation date, and 'Seite: n/m'. Its second row is full width and
	 * holds the surveying office name. The page numbers are PAGE and NUMPAGES fields whose stored
	 * result is a placeholder 1 until the reading program updates the fields.
	 */
	private void writePageHeader(PrintWriter out) {
		out.println("{\\header");
		out.println("\\trowd \\trgaph70\\trbrdrt\\brdrs\\brdrw10 \\trbrdrl\\brdrs\\brdrw10 \\trbrdrb\\brdrs\\brdrw10 \\trbrdrr\\brdrs\\brdrw10 \\trbrdrh\\brdrs\\brdrw10 \\trbrdrv\\brdrs\\brdrw10");
		out.println("\\clvertalc\\clbrdrt\\brdrs\\brdrw10 \\clbrdrl\\brdrs\\brdrw10 \\clbrdrb\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb");
		out.println("\\cellx2962\\clvertalc\\clbrdrt\\brdrs\\brdrw10 \\clbrdrl\\brdrs\\brdrw10 \\clbrdrb\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb");
		out.println("\\cellx6033\\clvertalc\\clbrdrt\\brdrs\\brdrw10 \\clbrdrl\\brdrs\\brdrw10 \\clbrdrb\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb");
		out.println("\\cellx9900");
		out.print("\\pard\\plain \\widctlpar\\intbl\\adjustright \\lang1031\\cgrid {\\fs20 Fl\\'e4chenberechnung\\cell Datum: ");
		out.print(date);
		out.println("\\cell Seite: }");
		// The doubled backslashes in the Java string produce an escaped backslash in RTF, so the
		// field instruction contains the field switch marker before ARABIC and MERGEFORMAT.
		out.println("{\\field{\\*\\fldinst {\\fs20 PAGE  \\\\* ARABIC  \\\\* MERGEFORMAT }}{\\fldrslt {\\fs20\\lang1024 1}}}{\\fs20 /}");
		out.println("{\\field{\\*\\fldinst {\\fs20 NUMPAGES  \\\\* ARABIC  \\\\* MERGEFORMAT }}{\\fldrslt {\\fs20\\lang1024 1}}}{\\fs20 \\cell }");
		out.println("\\pard \\widctlpar\\intbl\\adjustright {\\fs20 \\row }");

		out.println("\\trowd \\trgaph70\\trbrdrt\\brdrs\\brdrw10 \\trbrdrl\\brdrs\\brdrw10 \\trbrdrb\\brdrs\\brdrw10 \\trbrdrr\\brdrs\\brdrw10 \\trbrdrh\\brdrs\\brdrw10 \\trbrdrv\\brdrs\\brdrw10");
		out.println("\\clvertalc\\clbrdrt\\brdrs\\brdrw10 \\clbrdrl\\brdrs\\brdrw10 \\clbrdrb\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb");
		out.println("\\cellx9900");
		out.print("\\pard \\widctlpar\\intbl\\adjustright {\\fs20 ");
		// A null office name leaves the cell empty, but \cell is still emitted, so the row keeps
		// its one cell.
		if (DataBase.vermStelle != null) {
			out.println(RtfIOConstants.getString(DataBase.vermStelle));
		}
		out.println("\\cell }");
		out.println("\\pard \\widctlpar\\intbl\\adjustright {\\fs20 \\row }");

		// An empty paragraph in header style s15, defined in RTF_HEADER, adds spacing under the
		// header table.
		out.println("\\pard\\plain \\s15\\widctlpar\\tqc\\tx4536\\tqr\\tx9072\\adjustright \\lang1031\\cgrid {\\par }");

		out.println("}");
	}

	/**
	 * Writes the cover page, ending with a page break so the point list begins on a fresh page. In
	 * order it contains: paragraph-numbering definitions, the office address block, a two-column
	 * table of cadastral data, a legend and tolerance formulas for the E and K markers, the title
	 * row, and date and signature fields. Every null DataBase field is skipped, leaving its cell
	 * or line empty.
	 */
	private void writeStartPage(PrintWriter out) {
		out
				.println("{\\*\\pnseclvl1\\pnucrm\\pnstart1\\pnindent720\\pnhang{\\pntxta .}}\n{\\*\\pnseclvl2\\pnucltr\\pnstart1\\pnindent720\\pnhang{\\pntxta .}}\n{\\*\\pnseclvl3\\pndec\\pnstart1\\pnindent720\\pnhang{\\pntxta .}}\n{\\*\\pnseclvl4\\pnlcltr\\pnstart1\\pnindent720\\pnhang{\\pntxta )}}\n{\\*\\pnseclvl5\\pndec\\pnstart1\\pnindent720\\pnhang{\\pntxtb (}{\\pntxta )}}\n{\\*\\pnseclvl6\\pnlcltr\\pnstart1\\pnindent720\\pnhang{\\pntxtb (}{\\pntxta )}}\n{\\*\\pnseclvl7\\pnlcrm\\pnstart1\\pnindent720\\pnhang{\\pntxtb (}{\\pntxta )}}\n{\\*\\pnseclvl8\\pnlcltr\\pnstart1\\pnindent720\\pnhang{\\pntxtb (}{\\pntxta )}}\n{\\*\\pnseclvl9\\pnlcrm\\pnstart1\\pnindent720\\pnhang{\\pntxtb (}{\\pntxta )}}");

		out
				.print("\\pard\\plain \\nowidctlpar\\widctlpar\\adjustright \\lang1031\\cgrid {");
		// In the address block, each of the four lines is followed by a paragraph end. Missing
		// lines therefore still produce blank lines, and the block keeps its height.
		if (DataBase.vermStelle != null) {
			out.println(RtfIOConstants.getString(DataBase.vermStelle));
		}
		out.print("\\par ");
		if (DataBase.adresse_1 != null) {
			out.println(RtfIOConstants.getString(DataBase.adresse_1));
		}
		out.print("\\par ");
		if (DataBase.adresse_2 != null) {
			out.println(RtfIOConstants.getString(DataBase.adresse_2));
		}
		out.print("\\par ");
		if (DataBase.adresse_3 != null) {
			out.println(RtfIOConstants.getString(DataBase.adresse_3));
		}

		out.println("{\\par }");
		out
				.println("\\pard \\sb240\\sa240\\nowidctlpar\\widctlpar\\adjustright {\\par }");

		out
				.println("\\trowd \\trgaph70\\trleft-108\\trbrdrt\\brdrs\\brdrw10 \\trbrdrb\\brdrs\\brdrw10 \\clvertalt\\clbrdrt\\brdrs\\brdrw10 \\cltxlrtb \\cellx2880\\clvertalt\\clbrdrt\\brdrs\\brdrw10 \\cltxlrtb \\cellx9104");
		out
				.println("\\pard \\nowidctlpar\\widctlpar\\intbl\\adjustright {\\cell \\cell }");
		out
				.println("\\pard \\nowidctlpar\\widctlpar\\intbl\\adjustright {\\row }");

		out
				.println("\\trowd \\trgaph70\\trleft-108\\trbrdrt\\brdrs\\brdrw10 \\trbrdrb\\brdrs\\brdrw10 \\clvertalt\\cltxlrtb \\cellx2880\\clvertalt\\cltxlrtb \\cellx9104");
		out.print("\\pard \\nowidctlpar\\widctlpar\\intbl\\adjustright {Katasteramt:\\cell ");
		if (DataBase.katasterAmt != null) {
			out.print(RtfIOConstants.getString(DataBase.katasterAmt));
		}
		out.println("\\cell }");
		out
				.println("\\pard \\nowidctlpar\\widctlpar\\intbl\\adjustright {\\row }");

		out.print("\\pard \\nowidctlpar\\widctlpar\\intbl\\adjustright {Gemarkung:"
				+ "\\cell ");
		if (DataBase.gemarkung != null) {
			out.print(RtfIOConstants.getString(DataBase.gemarkung));
			// The Gemarkung number is appended in parentheses only when the lookup by Gemeinde and
			// Gemarkung finds an entry.
			Gemarkung gmk = Gemarkung.getGemarkung(DataBase.gemeinde,
					DataBase.gemarkung);
			if (gmk != null) {
				out.print(" (" + gmk.getNummer() + ")");
			}
		}
		out.println("\\cell }");
		out
				.println("\\pard \\nowidctlpar\\widctlpar\\intbl\\adjustright {\\row }");

		out.print("\\pard \\nowidctlpar\\widctlpar\\intbl\\adjustright {Flur:"
				+ "\\cell ");
		if (DataBase.flur != null) {
			out.print(DataBase.flur);
		}
		out.println("\\cell }");
		out
				.println("\\pard \\nowidctlpar\\widctlpar\\intbl\\adjustright {\\row }");

		out.print("\\pard \\nowidctlpar\\widctlpar\\intbl\\adjustright {Flurst\\'fcck");
		// The label becomes plural 'Flurstücke' when the text contains a comma after its first
		// character. A comma only at position 0, or no comma at all, keeps the singular.
		if (DataBase.flurstueck != null
				&& DataBase.flurstueck.indexOf(",") > 0) {
			out.print("e");
		}
		out.print(":");
		out.print("\\cell ");
		if (DataBase.flurstueck != null) {
			out.print(RtfIOConstants.getString(DataBase.flurstueck));
		}
		out.println("\\cell }");
		out
				.println("\\pard \\nowidctlpar\\widctlpar\\intbl\\adjustright {\\row }");

		out
				.println("\\pard \\nowidctlpar\\widctlpar\\intbl\\adjustright {\\cell \\cell }");
		out
				.println("\\pard \\nowidctlpar\\widctlpar\\intbl\\adjustright {\\row }");

		out
				.print("\\pard \\nowidctlpar\\widctlpar\\intbl\\adjustright {Abbildungskorrektion:"
						+ "\\cell ");
		// Two coordinate-system codes get a named projection label; any other value prints 'ohne'.
		if (DataBase.getKooSystem() == 150) {
			out.print("Gauß-Krüger");
		} else if (DataBase.getKooSystem() == 489) {
			out.print("ETRS");
		} else {
			out.print("ohne");
		}
		out.println("\\cell }");
		out
				.println("\\pard \\nowidctlpar\\widctlpar\\intbl\\adjustright {\\row }");

		out
				.print("\\pard \\nowidctlpar\\widctlpar\\intbl\\adjustright {Lagestatus:"
						+ "\\cell ");
		// Lagestatus is always printed as the fixed text 000.
		out.print("000");
		out.println("\\cell }");
		out
				.println("\\pard \\nowidctlpar\\widctlpar\\intbl\\adjustright {\\row }");
		out
				.println("\\pard \\nowidctlpar\\widctlpar\\intbl\\adjustright {\\cell \\cell }");
		out
				.println("\\pard \\nowidctlpar\\widctlpar\\intbl\\adjustright {\\row }");

		// Four-column rows for the legend: label, letter, '=', explanation. The letters E and K
		// are the Kennung values write() assigns to own and Kataster measurements.
		out
				.println("\\trowd \\trgaph70\\trleft-108\\trbrdrt\\brdrs\\brdrw10 \\trbrdrb\\brdrs\\brdrw10 \\clvertalt\\cltxlrtb \\cellx2880\\clvertalt\\cltxlrtb \\cellx3270\\clvertalt\\cltxlrtb \\cellx3622\\clvertalt\\cltxlrtb \\cellx9104");
		out
				.println("\\pard \\nowidctlpar\\widctlpar\\intbl\\adjustright {Kennung bei gem. Strecke:\\cell E\\cell =\\cell Eigene Messung\\cell }");
		out
				.println("\\pard \\nowidctlpar\\widctlpar\\intbl\\adjustright {\\row }");
		out
				.println("\\pard \\nowidctlpar\\widctlpar\\intbl\\adjustright {\\cell K \\cell =\\cell Katasternachweis\\cell }");
		// This println also starts the next row definition, returning to two columns for the
		// spacer row that follows.
		out
				.println("\\pard \\nowidctlpar\\widctlpar\\intbl\\adjustright {\\row }"
						+ "\\trowd \\trgaph70\\trleft-108\\trbrdrt\\brdrs\\brdrw10 \\trbrdrb\\brdrs\\brdrw10 \\clvertalt\\cltxlrtb \\cellx2880\\clvertalt\\cltxlrtb \\cellx9104");
		out
				.println("\\pard \\nowidctlpar\\widctlpar\\intbl\\adjustright {\\cell \\cell }");
		out
				.println("\\pard \\nowidctlpar\\widctlpar\\intbl\\adjustright {\\row }");

		out
				.println("\\trowd \\trgaph70\\trleft-108\\trbrdrt\\brdrs\\brdrw10 \\trbrdrb\\brdrs\\brdrw10 \\clvertalt\\cltxlrtb \\cellx2880\\clvertalt\\cltxlrtb \\cellx3270\\clvertalt\\cltxlrtb \\cellx3622\\clvertalt\\cltxlrtb \\cellx9104");
		out
				.print("\\pard \\nowidctlpar\\widctlpar\\intbl\\adjustright {Fehlergrenze:\\cell E\\cell =\\cell ");
		// Tolerance formula for own measurements from E1–E3 and EF; the next row shows the
		// Kataster formula from A1–A3 and AF. Both are rendered by getStreckePars.
		out
				.print(getStreckePars(KatasterParameter.E1,
						KatasterParameter.E2, KatasterParameter.E3,
						KatasterParameter.EF));
		out.println("\\cell }");
		out
				.println("\\pard \\nowidctlpar\\widctlpar\\intbl\\adjustright {\\row }");

		out
				.print("\\pard \\nowidctlpar\\widctlpar\\intbl\\adjustright {\\cell K \\cell =\\cell ");
		out
				.print(getStreckePars(KatasterParameter.A1,
						KatasterParameter.A2, KatasterParameter.A3,
						KatasterParameter.AF));
		out.println("\\cell }");
		out
				.println("\\pard \\nowidctlpar\\widctlpar\\intbl\\adjustright {\\row }");

		out
				.println("\\trowd \\trgaph70\\trleft-108\\trbrdrt\\brdrs\\brdrw10 \\trbrdrb\\brdrs\\brdrw10 \\clvertalt\\cltxlrtb \\cellx2880\\clvertalt\\cltxlrtb \\cellx9104");
		out
				.println("\\pard \\nowidctlpar\\widctlpar\\intbl\\adjustright {\\cell \\cell }");
		out
				.println("\\pard \\nowidctlpar\\widctlpar\\intbl\\adjustright {\\row }");

		// A bordered title row with a fixed height, its text centred in bold large type.
		out
				.println("\\trowd \\trgaph70\\trrh1360\\trleft-108\\trbrdrt\\brdrs\\brdrw10 \\trbrdrb\\brdrs\\brdrw10 \\clvertalc\\clbrdrt\\brdrs\\brdrw10 \\clbrdrb\\brdrs\\brdrw10 \\cltxlrtb \\cellx9104");
		out
				.println("\\pard \\qc\\nowidctlpar\\widctlpar\\intbl\\adjustright {\\b\\fs36 Fl\\'e4chenberechnung\\cell }");
		out
				.println("\\pard \\nowidctlpar\\widctlpar\\intbl\\adjustright {\\row }");
		out
				.println("\\pard \\sb240\\sa240\\nowidctlpar\\widctlpar\\adjustright {\\par }");

		out
				.println("\\trowd \\trgaph70\\trleft1800 \\clvertalt\\cltxlrtb \\cellx4140\\clvertalt\\clbrdrb\\brdrdash\\brdrw10 \\cltxlrtb \\cellx6480");
		out
				.println("\\pard \\nowidctlpar\\qc\\widctlpar\\intbl\\adjustright {Berechnet am:\\cell "
						+ date + "\\cell }");
		out
				.println("\\pard \\nowidctlpar\\widctlpar\\intbl\\adjustright {\\row }");

		// A tall empty row with a dashed bottom border leaves space for a signature above the
		// '(Unterschrift)' caption row.
		out
				.println("\\trowd \\trgaph70\\trrh1080\\trleft1800 \\clvertalb\\clbrdrb\\brdrdash\\brdrw20 \\cltxlrtb \\cellx6480");
		out
				.println("\\pard \\nowidctlpar\\widctlpar\\intbl\\adjustright {\\cell }");
		out
				.println("\\pard \\nowidctlpar\\widctlpar\\intbl\\adjustright {\\row }");

		out
				.println("\\trowd \\trgaph70\\trleft1800 \\clvertalt\\clbrdrt \\brdrdash\\brdrw20 \\cltxlrtb \\cellx6480");
		out
				.println("\\pard \\qc\\nowidctlpar\\widctlpar\\intbl\\adjustright {\\fs18 (Unterschrift)\\cell }");
		out
				.println("\\pard \\nowidctlpar\\widctlpar\\intbl\\adjustright {\\row }");

		out
				.println("\\trowd \\trgaph70\\trleft1800 \\clvertalt\\cltxlrtb \\cellx4140\\clvertalt\\cltxlrtb \\cellx6480");
		out
				.println("\\pard \\nowidctlpar\\widctlpar\\intbl\\adjustright {\\cell \\cell }");
		out
				.println("\\pard \\nowidctlpar\\widctlpar\\intbl\\adjustright {\\row }");

		out
				.println("\\trowd \\trgaph70\\trleft1800 \\clvertalt\\cltxlrtb \\cellx4140\\clvertalt\\clbrdrb\\brdrdash\\brdrw20 \\cltxlrtb \\cellx6480");
		// 'Geprüft am' is printed with an empty cell for the check date, unlike 'Berechnet am',
		// which gets the creation date.
		out
				.println("\\pard \\nowidctlpar\\widctlpar\\intbl\\adjustright {Gepr\\'fcft am:\\cell \\cell }");
		out
				.println("\\pard \\nowidctlpar\\widctlpar\\intbl\\adjustright {\\row }");

		out
				.println("\\trowd \\trgaph70\\trrh1080\\trleft1800 \\clvertalt\\cltxlrtb \\cellx6480");
		out
				.println("\\pard \\nowidctlpar\\widctlpar\\intbl\\adjustright {\\cell }");
		out
				.println("\\pard \\nowidctlpar\\widctlpar\\intbl\\adjustright {\\row }");

		out
				.println("\\trowd \\trgaph70\\trleft1800 \\clvertalt\\clbrdrt\\brdrdash\\brdrw20 \\cltxlrtb \\cellx6480");
		out
				.println("\\pard \\qc\\nowidctlpar\\widctlpar\\intbl\\adjustright {\\fs18 (Unterschrift)\\cell }");
		out
				.println("\\pard \\nowidctlpar\\widctlpar\\intbl\\adjustright {\\row }");

		out
				.println("\\trowd \\trgaph70\\trleft1800 \\clvertalt\\cltxlrtb \\cellx4140\\clvertalt\\cltxlrtb \\cellx6480");
		out
				.println("\\pard \\nowidctlpar\\widctlpar\\intbl\\adjustright {\\cell \\cell }");
		out
				.println("\\pard \\nowidctlpar\\widctlpar\\intbl\\adjustright {\\row }");

		// \page forces the point table onto a new page. The extra closing brace ends the group
		// opened by the paragraph that starts the address block.
		out
				.println("\\pard \\nowidctlpar\\widctlpar\\adjustright {\\par \\page\\par }}");
	}

	/**
	 * Builds the tolerance text d1 + d2·s + d3·√s, all multiplied by d4, followed by ' m'. Terms
	 * with a zero coefficient are dropped, and the parentheses and factor appear only when d4 is
	 * not 1. Example: d2 non-zero, d3 zero and d4 = 2 give '(d1 + d2\bullet s) \bullet 2 m', with
	 * each value formatted by IFormat.
	 */
	private String getStreckePars(double d1, double d2, double d3, double d4) {
		StringBuffer sb = new StringBuffer();
		sb.append(IFormat.f_3.format(d1));
		if (d2 != 0) {
			sb.append(" + ");
			sb.append(IFormat.f_4.format(d2));
			sb.append("\\bullet s");
		}
		if (d3 != 0) {
			sb.append(" + ");
			sb.append(IFormat.f_4.format(d3));
			sb.append("\\bullet \\u8730\\'76s");
		}
		if (d4 != 1) {
			// The opening parenthesis is inserted at index 0 after all terms are appended, so the
			// parentheses enclose the whole sum.
			sb.insert(0, "(");
			sb.append(") \\bullet ");
			sb.append(IFormat.f_4.format(d4));
		}
		sb.append(" m");
		return sb.toString();
	}

	/**
	 * Writes the four-cell heading row of a block: kind label, long name, Nutzung and Buchfläche.
	 * Nutzstück is checked before Teilstück, so an object that is both is labelled 'Nutzung'.
	 */
	private void writeFlstName(PrintWriter out, Flurstueck flst) {
		writeTableHeader(out, flstRows);
		
		StringBuffer buf = new StringBuffer(256);
		buf.append("\\pard \\widctlpar\\intbl\\adjustright {\\b\\fs20 ");
		if (flst.isNutzstueck()) {
			buf.append("Nutzung:");
		}
		else if( flst.isTeilstueck() ){
			buf.append("Teilst\\'fcck:");
		}
		else {
			buf.append("Flurst\\'fcck:");
		}
		buf.append("\\cell }{\\fs20 ");
		buf.append(flst.toLongString());
		buf.append("\\cell");
		
		// The Nutzung and Buchfläche cells stay empty but present when the value is 0, which keeps
		// four \cell marks to match flstRows.
		if( flst.getNutzung() > 0) {
			buf.append(" N=");
			buf.append(flst.getNutzungAsString());
		}
		buf.append("\\cell");
		if( flst.getBuchFlaeche() != 0.0 ) {
			buf.append(" Buchfl\\'e4che=");
			buf.append(flst.getBuchFlaecheAsString());
			buf.append("m\\'b2");
		}
		buf.append("\\cell }");
		out.println(buf);
		
		out.println("\\pard \\widctlpar\\intbl\\adjustright {\\fs20 \\row }");
	}
	
	/**
	 * Writes a three-cell row matching lageRows: an empty first cell, then the street, then the
	 * escaped location description.
	 */
	private void writeLage(PrintWriter out, Flurstueck flst) {
		writeTableHeader(out, lageRows);
		StringBuffer buf = new StringBuffer(256);
		buf.append("\\pard \\widctlpar\\intbl\\adjustright {\\fs20 \\cell ");
		buf.append(flst.getStrasseAsString());
		buf.append(" \\cell ");
		buf.append(RtfIOConstants.getString(flst.getLageBezeichnung()));
		buf.append("\\cell");
		buf.append(" }");
		out.println(buf);
		out
				.println("\\pard \\widctlpar\\intbl\\adjustright {\\fs20 \\row }");
	}

	/**
	 * Writes one boundary point row. Non-local points get two leading cells, NBZ and PAT, so their
	 * row has eleven cells matching amtPunktRows; local points have nine, matching lokPunktRows.
	 * The row is split into several paragraphs only to change alignment: numbers are
	 * right-aligned, while NBZ/PAT and the Kennung are centred.
	 */
	private void writePunkt(PrintWriter out, Punkt pia, double strecke,
			double messStrecke, char istMessung, double l21) {
		if (pia.isLokalPunkt()) {
			writeTableHeader(out, lokPunktRows);
		} else {
			writeTableHeader(out, amtPunktRows);
			StringBuffer buf = new StringBuffer(256);
			buf.append("\\pard \\qc\\widctlpar\\intbl\\adjustright {\\fs20 ");
			// NBZ
			buf.append(pia.createNb());
			buf.append("\\cell ");
			// PAT
			buf.append(pia.getNumPa());
			buf.append("\\cell }");
			out.println(buf);
		}
		StringBuffer buf = new StringBuffer(256);
		buf.append("\\pard \\qr\\widctlpar\\intbl\\adjustright {\\fs20 ");
		// PNR
		buf.append(pia.isLokalPunkt() ? pia.getNr() : pia.getNr5());
		buf.append("\\cell ");
		// R Koordinate
		buf.append(IFormat.f_3.format(pia.y));
		buf.append("\\cell ");
		// H Koordinate
		buf.append(IFormat.f_3.format(pia.x));
		buf.append("\\cell ");
		// Strecke
		if (strecke != 0.0D) {
			buf.append(IFormat.f_3.format(strecke));
		}
		buf.append("\\cell ");
		// Messstrecke
		if (messStrecke != 0.0D) {
			buf.append(IFormat.f_3.format(messStrecke));
		}
		buf.append("\\cell }");
		out.println(buf);
		StringBuffer kennungBuf = new StringBuffer(256);
		kennungBuf.append("\\pard \\qc\\widctlpar\\intbl\\adjustright {\\fs20 ");
		// Kennung
		if (istMessung != 0) {
			kennungBuf.append(istMessung);
		}
		kennungBuf.append("\\cell }");
		out.println(kennungBuf);
		StringBuffer restBuf = new StringBuffer(256);
		restBuf.append("\\pard \\qr\\widctlpar\\intbl\\adjustright {\\fs20 ");
		// Differenz
		if (istMessung != 0) {
			restBuf.append(IFormat.f_3.format(strecke - messStrecke));
		}
		restBuf.append("\\cell ");
		// Grenzwert
		if (istMessung != 0) {
			// The Grenzwert uses the computed distance, with the Kataster or own accuracy formula
			// chosen by the Kennung.
			restBuf.append(IFormat.f_3.format(createGrenzwert(strecke, istMessung)));
		}
		restBuf.append("\\cell ");
		//  Radius
		if ( l21 != 0 ) {
			restBuf.append(IFormat.f_3.format(l21));
		}
		restBuf.append("\\cell }");
		out.println(restBuf);
		out
				.println("\\pard \\widctlpar\\intbl\\adjustright {\\fs20 \\row }");
	}

	/**
	 * Writes the six-cell result row for coordinate areas: raw area, Reduktion, and the final area
	 * in bold with a double underline.
	 */
	private void writeErgebnis(PrintWriter out, double abstumpft,
			double reduktion, double flaeche) {
		writeTableHeader(out, ergRows);
		out
				.println("\\pard \\widctlpar\\intbl\\adjustright {\\fs20 Fl\\'e4che aus Koordinaten:\\cell }");
		StringBuffer buf = new StringBuffer(256);
		buf.append("\\pard \\qr\\widctlpar\\intbl\\adjustright {\\fs20 ");
		buf.append(IFormat.f_2.format(abstumpft));
		buf.append(" m\\'b2\\cell Reduktion:\\cell ");
		buf.append(IFormat.f_2.format(reduktion));
		buf.append(" m\\'b2\\cell }{\\b\\fs20 endg\\'fcltige Fl\\'e4che:\\cell }{\\b\\fs20\\uldb ");
		buf.append(IFormat.f_2.format(flaeche));
		buf.append(" m\\'b2\\cell }");
		out.println(buf);
		out
				.println("\\pard \\widctlpar\\intbl\\adjustright {\\fs20 \\row }");
	}

	/**
	 * Result row for areas taken over rather than computed: method label, 'endgültige Fläche' and
	 * the value. For an area of 0, both the label and the value are omitted, but all three cells
	 * are still written.
	 */
	private void writeVorgabeErgebnis(PrintWriter out, String art, int flaeche) {
		writeTableHeader(out, ergVorRows);
		StringBuffer buf = new StringBuffer(256);
		buf.append("\\pard \\widctlpar\\intbl\\adjustright {\\fs20 ");
		buf.append(RtfIOConstants.getString(art));
		buf.append("\\cell }");
		out.println(buf);

		StringBuffer ergBuf = new StringBuffer(256);
		ergBuf.append("\\pard \\qr\\widctlpar\\intbl\\adjustright {\\b\\fs20 ");
		// The int area is widened to double for the comparison, so only exactly 0 counts as
		// missing.
		if( flaeche != 0.0D ) {
			ergBuf.append("endg\\'fcltige Fl\\'e4che:");
		}
		ergBuf.append("\\cell }{\\b\\fs20\\uldb ");
		if( flaeche != 0.0D ) {
			ergBuf.append(IFormat.i.format(flaeche));
			ergBuf.append(" m\\'b2");
		}
		ergBuf.append("\\cell }");
		out.println(ergBuf);

		out.println("\\pard \\widctlpar\\intbl\\adjustright {\\fs20 \\row }");
	}

	private void writeSingleRow(PrintWriter out) {
		writeSingleRow(out, null);
	}

	/**
	 * Writes a full-width single-cell row; a null text gives an empty separator row.
	 */
	private void writeSingleRow(PrintWriter out, String txt) {
		writeTableHeader(out, oneRows);
		StringBuffer buf = new StringBuffer(256);
		buf.append("\\pard \\qr\\widctlpar\\intbl\\adjustright {\\fs20 ");
		if (txt != null) {
			buf.append(RtfIOConstants.getString(txt));
		}
		buf.append("\\cell }");
		out.println(buf);
		out.println("\\pard \\widctlpar\\intbl\\adjustright {\\fs20 \\row }");
	}

	/**
	 * Any Kennung other than 'K' uses the own-measurement accuracy. writePunkt only calls this
	 * with 'E' or 'K'.
	 */
	private double createGrenzwert(double strecke, char kennung) {
		if (kennung == 'K')
			return KatasterParameter.getKatasterStreckengenauigkeit(strecke);
		return KatasterParameter.getEigeneStreckengenauigkeit(strecke);
	}

	/**
	 * Starts a new table row. ROW_HEADER sets the borders and padding, then one \cellx per entry
	 * gives each cell's right edge in twips. The cell properties after each boundary belong to the
	 * following cell, so the last boundary gets none. The caller must then write exactly
	 * cellx.length cells and end the row with \row.
	 */
	private void writeTableHeader(PrintWriter out, int[] cellx) {
		out.println(ROW_HEADER);
		for (int i = 0; i < cellx.length; i++) {
			StringBuffer buf = new StringBuffer(40);
			buf.append("\\cellx");
			buf.append(cellx[i]);
			if (i < cellx.length - 1) {
				buf.append("\\clvertalc\\cltxlrtb");
			}
			out.println(buf);
		}
	}

	/**
	 * Right cell edges in twips for each row layout. Every array ends at 9900, so all rows span
	 * the same width as the TABLE_HEADER columns.
	 */
	private static final int[] oneRows = { 9900 };

	private static final int[] flstRows = { 1440, 4860, 6840, 9900 };
	
	private static final int[] lageRows = { 1440, 2160, 9900 };

	/**
	 * lokPunktRows below is this array without its two leading boundaries, the ones for the NBZ
	 * and PAT cells.
	 */
	private static final int[] amtPunktRows = { 1080, 1440, 2160, 3510, 4860,
			5850, 6840, 7200, 7984, 8820, 9900 };

	private static final int[] lokPunktRows = { 2160, 3510, 4860, 5850, 6840,
			7200, 7984, 8820, 9900 };

	private static final int[] ergVorRows = { 6840, 8640, 9900 };

	private static final int[] ergRows = { 2160, 3600, 5400, 6840, 8640, 9900 };

	/**
	 * Kennung characters. write() uses the same values as literals: 'E', 'K', and 0 for no
	 * measurement.
	 */
	private static final char OHNE = 0;

	private static final char EIGENE = 'E';

	private static final char KATASTER = 'K';

	/**
	 * Opens the RTF document group, which END_OF_FILE closes. It defines code page 1252, the font
	 * and colour tables, the header and footer styles used by the header group, and an A4 page
	 * (11906 × 16838 twips) with its margins.
	 */
	private static final String RTF_HEADER = 
		"{\\rtf1\\ansi\\ansicpg1252\\uc1 \\deff0\\deflang1033\\deflangfe1031\n"
			+ "{\\fonttbl\n"
			+ "{\\f0\\froman\\fcharset0\\fprq2{\\*\\panose 02020603050405020304}Times New Roman;}\n"
			+ "{\\f19\\froman\\fcharset238\\fprq2 Times New Roman CE;}\n"
			+ "{\\f20\\froman\\fcharset204\\fprq2 Times New Roman Cyr;}\n"
			+ "{\\f22\\froman\\fcharset161\\fprq2 Times New Roman Greek;}\n"
			+ "{\\f23\\froman\\fcharset162\\fprq2 Times New Roman Tur;}\n"
			+ "{\\f24\\froman\\fcharset186\\fprq2 Times New Roman Baltic;}\n"
			+ "}\n"
			+ "{\\colortbl;\n"
			+ "\\red0\\green0\\blue0;\n"
			+ "\\red0\\green0\\blue255;\n"
			+ "\\red0\\green255\\blue255;\n"
			+ "\\red0\\green255\\blue0;\n"
			+ "\\red255\\green0\\blue255;\n"
			+ "\\red255\\green0\\blue0;\n"
			+ "\\red255\\green255\\blue0;\n"
			+ "\\red255\\green255\\blue255;\n"
			+ "\\red0\\green0\\blue128;\n"
			+ "\\red0\\green128\\blue128;\n"
			+ "\\red0\\green128\\blue0;\n"
			+ "\\red128\\green0\\blue128;\n"
			+ "\\red128\\green0\\blue0;\n"
			+ "\\red128\\green128\\blue0;\n"
			+ "\\red128\\green128\\blue128;\n"
			+ "\\red192\\green192\\blue192;\n"
			+ "}\n"
			+ "{\\stylesheet{\\widctlpar\\adjustright \\lang1031\\cgrid \\snext0 Normal;}{\\*\\cs10 \\additive Default Paragraph Font;}\n"
			+ "{\\s15\\widctlpar\\tqc\\tx4536\\tqr\\tx9072\\adjustright \\lang1031\\cgrid \\sbasedon0 \\snext15 header;}\n"
			+ "{\\s16\\widctlpar\\tqc\\tx4536\\tqr\\tx9072\\adjustright \\lang1031\\cgrid \\sbasedon0 \\snext16 footer;}\n"
			+ "}\n"
			+ "{\\info\n"
			+ "{\\title Berechnung}{\\author KafPlot}\n"
			+ "{\\version2}{\\edmins0}{\\nofpages2}{\\nofwords98}{\\nofchars561}{\\*\\company  }\n"
			+ "{\\nofcharsws688}{\\vern113}\n" 
			+ "}\n"
			+ "\\paperw11906\\paperh16838\\margl1418\\margr567\\margt1418\\margb1134 " 
			+ "\\deftab708\\widowctrl\\ftnbj\\aenddoc\\hyphhotz425\\noxlattoyen\\expshrtn\\noultrlspc\\dntblnsbdb\\nospaceforul\\hyphcaps0\\formshade\\viewkind1\\viewscale100\\pgbrdrhead\\pgbrdrfoot \\fet0\\sectd\n"
			+ "\\linex0\\headery709\\footery709\\colsx708\\endnhere\\sectlinegrid360\\sectdefaultcl";

	/**
	 * The same paragraph-numbering definitions that writeStartPage prints inline.
	 */
	private static final String FIRST_PAGE_HEADER = 
		"{\\*\\pnseclvl1\\pnucrm\\pnstart1\\pnindent720\\pnhang{\\pntxta .}}\n"
			+ "{\\*\\pnseclvl2\\pnucltr\\pnstart1\\pnindent720\\pnhang{\\pntxta .}}\n"
			+ "{\\*\\pnseclvl3\\pndec\\pnstart1\\pnindent720\\pnhang{\\pntxta .}}\n"
			+ "{\\*\\pnseclvl4\\pnlcltr\\pnstart1\\pnindent720\\pnhang{\\pntxta )}}\n"
			+ "{\\*\\pnseclvl5\\pndec\\pnstart1\\pnindent720\\pnhang{\\pntxtb (}{\\pntxta )}}\n"
			+ "{\\*\\pnseclvl6\\pnlcltr\\pnstart1\\pnindent720\\pnhang{\\pntxtb (}{\\pntxta )}}\n"
			+ "{\\*\\pnseclvl7\\pnlcrm\\pnstart1\\pnindent720\\pnhang{\\pntxtb (}{\\pntxta )}}\n"
			+ "{\\*\\pnseclvl8\\pnlcltr\\pnstart1\\pnindent720\\pnhang{\\pntxtb (}{\\pntxta )}}\n"
			+ "{\\*\\pnseclvl9\\pnlcrm\\pnstart1\\pnindent720\\pnhang{\\pntxtb (}{\\pntxta )}}";

	/**
	 * Three header rows marked \trhdr. In the first row, the last four columns start vertical
	 * merges (\clvmgf) that the second row continues (\clvmrg), so Kennung, Differenz, Grenzwert
	 * and Radius each span both title rows. The third row is an empty full-width spacer.
	 */
	private static final String TABLE_HEADER = 
		"\\trowd \\trkeep\\trhdr\\trbrdrt\\brdrs\\brdrw10 \\trbrdrl\\brdrs\\brdrw10 "
			+ "\\trbrdrb\\brdrs\\brdrw10 \\trbrdrr\\brdrs\\brdrw10 \\trbrdrh\\brdrs\\brdrw10 \\trbrdrv\\brdrs\\brdrw10\n"
			+ "\\trpaddl57\\trpaddr57\\trpaddfl3\\trpaddft3\\trpaddfb3\\trpaddfr3\n"
			+ "\\clvertalc\\clbrdrt\\brdrs\\brdrw10 \\clbrdrl\\brdrs\\brdrw10 \\clbrdrb\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb\n"
			+ "\\cellx2160\\clvertalc\\clbrdrt\\brdrs\\brdrw10 \\clbrdrl\\brdrs\\brdrw10 \\clbrdrb\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb\n"
			+ "\\cellx4860\\clvertalc\\clbrdrt\\brdrs\\brdrw10 \\clbrdrl\\brdrs\\brdrw10 \\clbrdrb\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb\n"
			+ "\\cellx6840\\clvmgf\\clvertalc\\clbrdrt\\brdrs\\brdrw10 \\clbrdrl\\brdrs\\brdrw10 \\clbrdrb\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb\n"
			+ "\\cellx7200\\clvmgf\\clvertalc\\clbrdrt\\brdrs\\brdrw10 \\clbrdrl\\brdrs\\brdrw10 \\clbrdrb\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb\n"
			+ "\\cellx7984\\clvmgf\\clvertalc\\clbrdrt\\brdrs\\brdrw10 \\clbrdrl\\brdrs\\brdrw10 \\clbrdrb\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb\n"
			+ "\\cellx8820\\clvmgf\\clvertalc\\clbrdrt\\brdrs\\brdrw10 \\clbrdrl\\brdrs\\brdrw10 \\clbrdrb\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb\n"
			+ "\\cellx9900\n"
			+ "\\pard\\plain \\qc\\widctlpar\\intbl\\adjustright \\lang1031\\cgrid {\\fs16 Punktnummer\\cell Koordinaten\\cell Strecke\\cell E\\line K\\cell Differenz\\cell Grenz-\\line wert\\cell Radius\\cell }\n"
			+ "\\pard \\widctlpar\\intbl\\adjustright {\\row }\n"
			+ "\\trowd \\trkeep\\trhdr\\trbrdrt\\brdrs\\brdrw10 \\trbrdrl\\brdrs\\brdrw10 \\trbrdrb\\brdrs\\brdrw10 \\trbrdrr\\brdrs\\brdrw10 \\trbrdrh\\brdrs\\brdrw10 \\trbrdrv\\brdrs\\brdrw10\n"
			+ "\\clvertalc\\clbrdrt\\brdrs\\brdrw10 \\clbrdrl\\brdrs\\brdrw10 \\clbrdrb\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb\n"
			+ "\\cellx900\\clvertalc\\clbrdrt\\brdrs\\brdrw10 \\clbrdrl\\brdrs\\brdrw10 \\clbrdrb\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb\n"
			+ "\\cellx1440\\clvertalc\\clbrdrt\\brdrs\\brdrw10 \\clbrdrl\\brdrs\\brdrw10 \\clbrdrb\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb\n"
			+ "\\cellx2160\\clvertalc\\clbrdrt\\brdrs\\brdrw10 \\clbrdrl\\brdrs\\brdrw10 \\clbrdrb\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb\n"
			+ "\\cellx3510\\clvertalc\\clbrdrt\\brdrs\\brdrw10 \\clbrdrl\\brdrs\\brdrw10 \\clbrdrb\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb\n"
			+ "\\cellx4860\\clvertalc\\clbrdrt\\brdrs\\brdrw10 \\clbrdrl\\brdrs\\brdrw10 \\clbrdrb\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb\n"
			+ "\\cellx5850\\clvertalc\\clbrdrt\\brdrs\\brdrw10 \\clbrdrl\\brdrs\\brdrw10 \\clbrdrb\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb\n"
			+ "\\cellx6840\\clvmrg\\clvertalc\\clbrdrt\\brdrs\\brdrw10 \\clbrdrl\\brdrs\\brdrw10 \\clbrdrb\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb\n"
			+ "\\cellx7200\\clvmrg\\clvertalc\\clbrdrt\\brdrs\\brdrw10 \\clbrdrl\\brdrs\\brdrw10 \\clbrdrb\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb\n"
			+ "\\cellx7984\\clvmrg\\clvertalc\\clbrdrt\\brdrs\\brdrw10 \\clbrdrl\\brdrs\\brdrw10 \\clbrdrb\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb\n"
			+ "\\cellx8820\\clvmrg\\clvertalc\\clbrdrt\\brdrs\\brdrw10 \\clbrdrl\\brdrs\\brdrw10 \\clbrdrb\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb\n"
			+ "\\cellx9900\n"
			+ "\\pard \\qc\\widctlpar\\intbl\\adjustright {\\fs16 NBZ\\cell PAT\\cell PNR\\cell R\\cell H\\cell (ger.)\\cell (gem.)\\cell \\cell \\cell \\cell \\cell }\n"
			+ "\\pard \\widctlpar\\intbl\\adjustright {\\row }\n"
			+ "\\trowd \\trhdr\\trbrdrt\\brdrs\\brdrw10 \\trbrdrl\\brdrs\\brdrw10 \\trbrdrb\\brdrs\\brdrw10 \\trbrdrr\\brdrs\\brdrw10 \\trbrdrh\\brdrs\\brdrw10 \\trbrdrv\\brdrs\\brdrw10 \\clvertalc\\clbrdrt\\brdrs\\brdrw10 \\cltxlrtb\n"
			+ "\\cellx9900\n"
			+ "\\pard \\qc\\widctlpar\\intbl\\adjustright {\\fs20 \\cell }\n"
			+ "\\pard \\widctlpar\\intbl\\adjustright {\\fs20 \\row }";

	/**
	 * A row definition without \trhdr, so rows built from it are ordinary body rows that are not
	 * repeated on new pages.
	 */
	private static final String ROW_HEADER = 
		"\\trowd \\trbrdrt\\brdrs\\brdrw10 \\trbrdrl\\brdrs\\brdrw10 "
			+ "\\trbrdrb\\brdrs\\brdrw10 \\trbrdrr\\brdrs\\brdrw10 \\trbrdrh\\brdrs\\brdrw10 \\trbrdrv\\brdrs\\brdrw10 \\clvertalc\\cltxlrtb\\trpaddl57\\trpaddr57\\trpaddfl3\\trpaddft3\\trpaddfb3\\trpaddfr3";

	private static final String ROW_FEATER = 
		"\\pard \\widctlpar\\intbl\\adjustright {\\fs20 \\row }";

	private static final String RH = 
		"\\pard \\nowidctlpar\\widctlpar\\intbl\\adjustright ";

	private static final String RF = 
		"{\\row }";

	private static final String CELL = "\\cell";

	private static final String TABLE_FEATER = 
		"\\pard \\widctlpar\\adjustright {\\fs20 \\par }";

	private static final String END_OF_FILE = "}";

	private static final String EOL = "\n";
}
