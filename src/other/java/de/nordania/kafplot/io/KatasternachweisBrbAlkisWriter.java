/*
 * Writes two RTF documents from the current DataBase: a survey-plan point list, optionally
 * followed by boundary and building length tables, and a point-identity list that compares target
 * and measured values. write() builds the plan list first. While doing so it records printed point
 * keys that occur twice in identicPointNrHash, which the identity rows later read to prefix
 * numbering districts. The Entstehung map is filled from the Riss objects before any identity row
 * is written. The inherited block field is shared state: the orthogonal-line and distance row
 * writers open a new titled section whenever block differs from their own section number.
 * Consistency findings are reported both as red, optionally hidden, remarks in the RTF and as
 * entries in the exception list.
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
import de.nordania.kafplot.Lagegenauigkeit;
import de.nordania.kafplot.Lagezuverlaessigkeit;
import de.nordania.kafplot.Linie;
import de.nordania.kafplot.Messung;
import de.nordania.kafplot.OrthoLinie;
import de.nordania.kafplot.Punkt;
import de.nordania.kafplot.PunktIdentitaet;
import de.nordania.kafplot.PunktParameter;
import de.nordania.kafplot.PunktSorter;
import de.nordania.kafplot.Riss;
import de.nordania.kafplot.SurveyException;
import de.nordania.kafplot.TrafoPunkt;
import de.nordania.kafplot.TrafoSystem;
import de.nordania.kafplot.VermarkungsArt;
import de.nordania.text.GeoNumberFormat;
import de.nordania.util.SortableVector;
import de.nordania.util.sml.Tag;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Klasse zur Ausgabe der Katasternachweis-Listen, angepasst f&uuml;r ALKIS
 */
public class KatasternachweisBrbAlkisWriter extends KatasternachweisWriter {

	// -----------------
	// *** Konstanten
	// -----------------
	/**
	 * Maximale Zeichenanzahl (ca.) einer Bemerkungszeile in der Rissliste,
	 * bevor umgebrochen wird.
	 */
	private static final int RISS_BEM_MAX_LEN = 40;

	// -----------------------------
	// *** Variablendeklarationen
	// -----------------------------
	/**
	 * Start-Seite des Vermessungsriss
	 */
	private int rissPage = 1;
	/**
	 * Start-Seite der Identit&auml;tsliste
	 */
	private int identPage = 0;
	/**
	 * Temp. Hashtable, um Punktnummern doppelt auftretender Punkte in neuen
	 * Nummerierungs-Bezirken zu finden.
	 */
	private Hashtable writtenPointNrHash = new Hashtable();
	/**
	 * PNR-Hashtable f&uuml;r Rissidentit&auml;tsliste
	 */
	private Hashtable identicPointNrHash = new Hashtable();
	/**
	 * Entstehungshashtable.
	 */
	private Hashtable entstehungHash = new Hashtable();

	// ------------------------
	// *** Bemerkungstexte
	// ------------------------
	/**
	 * Text f&uuml;r Kooridnatenfehler bei Identit&auml;ten
	 */
	private static final String KOO_FEHLER = "Koordinaten-Fehler";
	/**
	 * Text f&uuml;r neue Koordinaten
	 */
	private static final String NEU_KOO = "neue Koo eingef\u00fchrt";
	/**
	 * Text f&uuml;r Bestandspunkte, die noch nicht in ALKIS enthalten sind
	 */
	private static final String NOT_ALKIS = "in ALKIS nicht nachgewiesen";

	// ------------------
	// *** RTF-Konstanten
	// ------------------
	/**
	 * neue Zeile
	 */
	private static final String EOL = "\n";
	/**
	 * Header f&uuml;r RTF-Dokumente.
	 */
	private static final String RTF_HEADER = "{\\rtf1\\ansi\\deff1\\adeflang1025" + "\n" + "{\\fonttbl{\\f0\\fswiss\\fprq2\\fcharset0 Arial;}}" + "\n" + "{\\colortbl;\\red0\\green0\\blue0;\\red128\\green128\\blue128;\\red255\\green0\\blue0;\\red0\\green128\\blue0;}"
			+ "\n" + "{\\stylesheet{\\s1\\cf0\\ql\\rtlch\\af0\\afs24\\lang1081\\ltrch\\dbch\\af0\\langfe2052\\hich\\f0\\fs24\\lang1031\\loch\\f0\\fs24\\lang1031\\snext1 Normal;}}";
	/**
	 * command f&uuml;r Sections
	 */
	private static final String CONTENT_HEADER = "{\\*\\Start SeitenInhalt}" + EOL + "\\ftnbj\\ftnstart1\\ftnrstcont\\ftnnar\\aenddoc\\aftnrstcont\\aftnstart1\\aftnnar";
	/**
	 * command f&uuml;r den Beginn der eigentlichen Daten
	 */
	private static final String DATA_HEADER = "{\\*\\Start Daten}";
	/**
	 * Tabellenkopf f&uuml;r Vermessungsrisslisten
	 */
	private static final String RISS_TABLE_HEADER = "{\\*\\Erste Zeile Tabellenkopf Ueberschriften}"
			+ "\\trowd\\trql\\trhdr\\trkeep\\trpaddft3\\trpaddt57\\trpaddfl3\\trpaddl57\\trpaddfb3\\trpaddb57\\trpaddfr3\\trpaddr57\\clbrdrt\\brdrs\\brdrw10\\brdrcf1\\clbrdrl\\brdrs\\brdrw10\\brdrcf1\\cellx624\\clbrdrt\\brdrs\\brdrw10"
			+ "\\brdrcf1\\clbrdrl\\brdrs\\brdrw10\\brdrcf1\\cellx1644\\clbrdrt\\brdrs\\brdrw10\\brdrcf1\\clbrdrl\\brdrs\\brdrw10\\brdrcf1\\cellx2268\\clbrdrt\\brdrs\\brdrw10\\brdrcf1\\clbrdrl\\brdrs\\brdrw10\\brdrcf1\\cellx4308\\clbrdrt\\brdrs\\brdrw10\\brdrcf1\\clbrdrl\\brdrs\\brdrw10"
			+ "\\brdrcf1\\cellx6804\\clbrdrt\\brdrs\\brdrw10\\brdrcf1\\clbrdrl\\brdrs\\brdrw10\\brdrcf1\\clbrdrr\\brdrs\\brdrw10\\brdrcf1\\cellx10205\\trwd\\pard\\plain \\widctlpar\\intbl\\adjustright\\fs16\\qc\\b"
			+ " {OA\\cell PNR\\cell ABM\\cell Vermessungsergebnis\\cell Qualit\\'e4t\\cell Bemerkungen und Hinweise\\cell}\\row"
			+ "{\\*\\Zweite Zeile Tabellenkopf Namen}"
			+ "\\trowd\\trql\\trhdr\\trkeep\\trpaddft3\\trpaddt57\\trpaddfl3\\trpaddl57\\trpaddfb3\\trpaddb57\\trpaddfr3\\trpaddr57\\clbrdrl\\brdrs\\brdrw10\\brdrcf1\\clbrdrb\\brdrs\\brdrw10\\brdrcf1\\cellx624\\clbrdrl\\brdrs\\brdrw10\\brdrcf1\\clbrdrb\\brdrs\\brdrw10\\brdrcf1\\cellx1644\\clbrdrl\\brdrs"
			+ "\\brdrw10\\brdrcf1\\clbrdrb\\brdrs\\brdrw10\\brdrcf1\\cellx2268\\clbrdrl\\brdrs\\brdrw10\\brdrcf1\\clbrdrb\\brdrs\\brdrw10\\brdrcf1\\cellx3288\\clbrdrl\\brdrs\\brdrw10\\brdrcf1\\clbrdrb\\brdrs\\brdrw10\\brdrcf1\\cellx4308\\clbrdrl\\brdrs\\brdrw10\\brdrcf1\\clbrdrb\\brdrs"
			+ "\\brdrw10\\brdrcf1\\cellx4932\\clbrdrl\\brdrs\\brdrw10\\brdrcf1\\clbrdrb\\brdrs\\brdrw10\\brdrcf1\\cellx5556\\clbrdrl\\brdrs\\brdrw10\\brdrcf1\\clbrdrb\\brdrs\\brdrw10\\brdrcf1\\cellx6180\\clbrdrl\\brdrs\\brdrw10\\brdrcf1\\clbrdrb\\brdrs\\brdrw10\\brdrcf1\\cellx6804"
			+ "\\clbrdrl\\brdrs\\brdrw10\\brdrcf1\\clbrdrb\\brdrs\\brdrw10\\brdrcf1\\clbrdrr\\brdrs\\brdrw10\\brdrcf1\\cellx10205\\trwd\\pard\\plain \\widctlpar\\intbl\\adjustright\\fs16\\qc\\b"
			+ " {\\cell\\cell VMA\\cell y\\cell x\\cell s{\\fs10\\dn4 L}\\cell d{\\fs10\\dn4 K}/d{\\fs10\\dn4 S}\\cell GST\\cell LZK\\cell{\\fs12 \\'fcber \\'c4nderungen an Punktdaten bestehender Objektpunkte und Hinweise zu neuen Objektpunkten}\\cell}\\row"
			+ "{\\*\\Dritte Zeile Tabellenkopf Spaltennummern}"
			+ "\\trowd\\trql\\trhdr\\trkeep\\trpaddft3\\trpaddt57\\trpaddfl3\\trpaddl57\\trpaddfb3\\trpaddb57\\trpaddfr3\\trpaddr57\\clbrdrl\\brdrs\\brdrw10\\brdrcf1\\clbrdrb\\brdrs\\brdrw10\\brdrcf1\\cellx624\\clbrdrl\\brdrs\\brdrw10\\brdrcf1\\clbrdrb\\brdrs"
			+ "\\brdrw10\\brdrcf1\\cellx1644\\clbrdrl\\brdrs\\brdrw10\\brdrcf1\\clbrdrb\\brdrs\\brdrw10\\brdrcf1\\cellx2268\\clbrdrl\\brdrs\\brdrw10\\brdrcf1\\clbrdrb\\brdrs\\brdrw10\\brdrcf1\\cellx3288\\clbrdrl\\brdrs\\brdrw10\\brdrcf1\\clbrdrb\\brdrs\\brdrw10\\brdrcf1\\cellx4308"
			+ "\\clbrdrl\\brdrs\\brdrw10\\brdrcf1\\clbrdrb\\brdrs\\brdrw10\\brdrcf1\\cellx4932\\clbrdrl\\brdrs\\brdrw10\\brdrcf1\\clbrdrb\\brdrs\\brdrw10\\brdrcf1\\cellx5556\\clbrdrl\\brdrs\\brdrw10\\brdrcf1\\clbrdrb\\brdrs\\brdrw10\\brdrcf1\\cellx6180\\clbrdrl\\brdrs\\brdrw10\\brdrcf1"
			+ "\\clbrdrb\\brdrs\\brdrw10\\brdrcf1\\cellx6804\\clbrdrl\\brdrs\\brdrw10\\brdrcf1\\clbrdrb\\brdrs\\brdrw10\\brdrcf1\\clbrdrr\\brdrs\\brdrw10\\brdrcf1\\cellx10205\\trwd\\pard\\plain "
			+ "\\widctlpar\\intbl\\adjustright\\fs12\\qc {1\\cell 2\\cell 3\\cell 4\\cell 5\\cell 6\\cell 7\\cell 8\\cell 9\\cell 10\\cell}\\row";
	/**
	 * Druckdefinierung f&uuml;r Vermessungsrisslisten
	 */
	private static final String RISS_TABLE_DATA_LINE_DEF = "\\trowd\\trql\\trkeep\\trpaddft3\\trpaddt57\\trpaddfl3\\trpaddl57\\trpaddfb3\\trpaddb57\\trpaddfr3\\trpaddr57\\clbrdrl\\brdrs\\brdrw1\\brdrcf1"
			+ "\\clvertalc\\cellx624\\clvertalc\\cellx1644\\clvertalc\\cellx2268\\clvertalc\\cellx3288\\clvertalc\\cellx4308\\clvertalc\\cellx4932\\clvertalc\\cellx5556\\clvertalc\\cellx6180"
			+ "\\clvertalc\\cellx6804\\clvertalc\\cellx10205";
	/**
	 * Druckdefinierung f&uuml;r die Vermessungsrissliste (mit Text&uuml;berschrift)
	 */
	private static final String RISS_TABLE_TEXT_LINE_DEF = "\\trowd\\trql\\trkeep\\trpaddft3\\trpaddt57\\trpaddfl3\\trpaddl57\\trpaddfb3\\trpaddb57\\trpaddfr3\\trpaddr57\\clbrdrl\\brdrs\\brdrw1"
			+ "\\brdrcf1\\clvertalc\\cellx10205";
	/**
	 * Beginn-und Endzeile f&uuml;r Streckenangaben in der Rissliste.
	 */
	private static final String RISS_TABLE_LENGTH_HEADLINE = "\\trwd\\pard\\plain \\widctlpar\\intbl\\adjustright\\f0\\fs16\\ql\\b {\\cell\\qc von PNR\\cell\\ql\\cell\\qc nach PNR"
			+ "\\cell\\cell\\cell\\cell\\cell\\cell\\ql \\cell}\\row";
	/**
	 * Tabellenkopf f&uuml;r die Identit&auml;tsliste
	 */
	private static final String IDENT_TABLE_HEADER = "{\\*\\Erste Kopfzeile Ueberschriften}"
			+ EOL
			+ "\\trowd\\trql\\trhdr\\trkeep\\trpaddft3\\trpaddt57\\trpaddfl3\\trpaddl57\\trpaddfb3\\trpaddb57\\trpaddfr3\\trpaddr57\\clbrdrt\\brdrs\\brdrw10\\brdrcf1\\clbrdrl\\brdrs"
			+ "\\brdrw10\\brdrcf1\\cellx565\\clbrdrt\\brdrs\\brdrw10\\brdrcf1\\clbrdrl\\brdrs\\brdrw10\\brdrcf1\\cellx1359\\clbrdrt\\brdrs\\brdrw10\\brdrcf1\\clbrdrl\\brdrs\\brdrw10\\brdrcf1\\cellx3287\\clbrdrt"
			+ "\\brdrs\\brdrw10\\brdrcf1\\clbrdrl\\brdrs\\brdrw10\\brdrcf1\\cellx5215\\clbrdrt\\brdrs\\brdrw10\\brdrcf1\\clbrdrl\\brdrs\\brdrw10\\brdrcf1\\cellx6689\\clbrdrt\\brdrs\\brdrw10\\brdrcf1\\clbrdrl\\brdrs"
			+ "\\brdrw10\\brdrcf1\\cellx7425\\clbrdrt\\brdrs\\brdrw10\\brdrcf1\\clbrdrl\\brdrs\\brdrw10\\brdrcf1\\cellx8559\\clbrdrt\\brdrs\\brdrw10\\brdrcf1\\clbrdrl\\brdrs\\brdrw10\\brdrcf1\\clbrdrr\\brdrs"
			+ "\\brdrw10\\brdrcf1\\cellx10205" + EOL + "\\trwd\\pard\\plain \\widctlpar\\intbl\\adjustright\\fs16\\qc\\b" + " {OA\\cell PNR\\cell Katasternachweis\\line (Soll)\\cell Vermessungsergebnis\\line (Ist)\\cell Soll - Ist"
			+ "\\cell Abw.\\cell Riss / Jahr\\cell Bemerkungen\\cell}\\row" + EOL + "{\\*\\Zweite Kopfzeile Namen}" + EOL
			+ "\\trowd\\trql\\trhdr\\trkeep\\trpaddft3\\trpaddt57\\trpaddfl3\\trpaddl57\\trpaddfb3\\trpaddb57\\trpaddfr3\\trpaddr57\\clbrdrl\\brdrs\\brdrw10\\brdrcf1\\clbrdrb\\brdrs\\brdrw10\\brdrcf1\\cellx565"
			+ "\\clbrdrl\\brdrs\\brdrw10\\brdrcf1\\clbrdrb\\brdrs\\brdrw10\\brdrcf1\\cellx1359\\clbrdrl\\brdrs\\brdrw10\\brdrcf1\\clbrdrb\\brdrs\\brdrw10\\brdrcf1\\cellx2323\\clbrdrl\\brdrs\\brdrw10\\brdrcf1\\clbrdrb"
			+ "\\brdrs\\brdrw10\\brdrcf1\\cellx3287\\clbrdrl\\brdrs\\brdrw10\\brdrcf1\\clbrdrb\\brdrs\\brdrw10\\brdrcf1\\cellx4251\\clbrdrl\\brdrs\\brdrw10\\brdrcf1\\clbrdrb\\brdrs\\brdrw10\\brdrcf1\\cellx5215\\clbrdrl"
			+ "\\brdrs\\brdrw10\\brdrcf1\\clbrdrb\\brdrs\\brdrw10\\brdrcf1\\cellx5952\\clbrdrl\\brdrs\\brdrw10\\brdrcf1\\clbrdrb\\brdrs\\brdrw10\\brdrcf1\\cellx6689\\clbrdrl\\brdrs\\brdrw10\\brdrcf1\\clbrdrb\\brdrs"
			+ "\\brdrw10\\brdrcf1\\cellx7425\\clbrdrl\\brdrs\\brdrw10\\brdrcf1\\clbrdrb\\brdrs\\brdrw10\\brdrcf1\\cellx8559\\clbrdrl\\brdrs\\brdrw10\\brdrcf1\\clbrdrb\\brdrs\\brdrw10\\brdrcf1\\clbrdrr\\brdrs"
			+ "\\brdrw10\\brdrcf1\\cellx10205" + EOL + "\\trwd\\pard\\plain \\widctlpar\\intbl\\adjustright\\fs16\\qc\\b"
			+ " {\\cell\\cell y\\cell x\\cell y\\cell x\\cell d{\\fs10\\dn4 y}\\cell d{\\fs10\\dn4 x}\\cell d{\\fs10\\dn4 K}/d{\\fs10\\dn4 S}\\cell\\cell\\cell}\\row" + EOL + "{\\*\\Dritte Kopfzeile Spaltennummern}" + EOL
			+ "\\trowd\\trql\\trhdr\\trkeep\\trpaddft3\\trpaddt57\\trpaddfl3\\trpaddl57\\trpaddfb3\\trpaddb57\\trpaddfr3\\trpaddr57\\clbrdrl\\brdrs\\brdrw10\\brdrcf1\\clbrdrb\\brdrs\\brdrw10\\brdrcf1\\cellx565"
			+ "\\clbrdrl\\brdrs\\brdrw10\\brdrcf1\\clbrdrb\\brdrs\\brdrw10\\brdrcf1\\cellx1359\\clbrdrl\\brdrs\\brdrw10\\brdrcf1\\clbrdrb\\brdrs\\brdrw10\\brdrcf1\\cellx2323\\clbrdrl\\brdrs\\brdrw10\\brdrcf1\\clbrdrb"
			+ "\\brdrs\\brdrw10\\brdrcf1\\cellx3287\\clbrdrl\\brdrs\\brdrw10\\brdrcf1\\clbrdrb\\brdrs\\brdrw10\\brdrcf1\\cellx4251\\clbrdrl\\brdrs\\brdrw10\\brdrcf1\\clbrdrb\\brdrs\\brdrw10\\brdrcf1\\cellx5215\\clbrdrl"
			+ "\\brdrs\\brdrw10\\brdrcf1\\clbrdrb\\brdrs\\brdrw10\\brdrcf1\\cellx5952\\clbrdrl\\brdrs\\brdrw10\\brdrcf1\\clbrdrb\\brdrs\\brdrw10\\brdrcf1\\cellx6689\\clbrdrl\\brdrs\\brdrw10\\brdrcf1\\clbrdrb\\brdrs"
			+ "\\brdrw10\\brdrcf1\\cellx7425\\clbrdrl\\brdrs\\brdrw10\\brdrcf1\\clbrdrb\\brdrs\\brdrw10\\brdrcf1\\cellx8559\\clbrdrl\\brdrs\\brdrw10\\brdrcf1\\clbrdrb\\brdrs\\brdrw10\\brdrcf1\\clbrdrr\\brdrs"
			+ "\\brdrw10\\brdrcf1\\cellx10205" + EOL + "\\trwd\\pard\\plain \\widctlpar\\intbl\\adjustright\\fs12\\qc" + " {1\\cell 2\\cell 3\\cell 4\\cell 5\\cell 6\\cell 7\\cell 8\\cell 9"
			+ "\\cell 10\\cell 11\\cell}\\row";
	/**
	 * Druckdefinierung f&uuml;r die Identit&auml;tsliste
	 */
	private static final String IDENT_TABLE_DATA_LINE_DEF = "\\trowd\\trql\\trkeep\\trpaddft3\\trpaddt57\\trpaddfl3\\trpaddl57\\trpaddfb3\\trpaddb57\\trpaddfr3\\trpaddr57\\clbrdrl\\brdrs\\brdrw1\\brdrcf1"
			+ "\\clvertalc\\cellx565\\clvertalc\\cellx1359\\clvertalc\\cellx2323\\clvertalc\\cellx3287\\clvertalc\\cellx4251\\clvertalc\\cellx5215\\clvertalc"
			+ "\\cellx5952\\clvertalc\\cellx6689\\clvertalc\\cellx7425\\clvertalc\\cellx8559\\clvertalc\\cellx10205";
	/**
	 * Druckdefinierung f&uuml;r die Identit&auml;tsliste (mit Text&uuml;berschrift)
	 */
	private static final String IDENT_TABLE_TEXT_LINE_DEF = "\\trowd\\trql\\trkeep\\trpaddft3\\trpaddt57\\trpaddfl3\\trpaddl57\\trpaddfb3\\trpaddb57\\trpaddfr3\\trpaddr57\\clbrdrl\\brdrs\\brdrw1"
			+ "\\brdrcf1\\cellx8559\\clvertalc\\cellx10205";
	/**
	 * Beginn-String der einzelnen Tabellenzeilen
	 */
	private static final String ROW_START = "\\trwd\\pard\\plain \\widctlpar\\intbl\\adjustright" + "\\f0\\fs20\\ql";
	/**
	 * Ende der einzelner Daenzeile
	 */
	private static final String ROW_END = "\\cell" + "\\row";
	/**
	 * Spaltentrenner
	 */
	private static final String CELL = "\\cell ";
	/**
	 * Ende des RTF-Doks
	 */
	private static final String END_OF_FILE = "\\pard\\plain" + "\\n" + "{\\*\\bkmkstart LETZTE_SEITE}{\\*\\bkmkend LETZTE_SEITE}" + "\\n" + "\\par }";

	// ---------------------
	// *** Konstruktoren
	// ---------------------
	/**
	 * Konstruktor
	 * @param r Output RTF-File (Punktliste)
	 * @param i Output RTF-File (Identit&auml;tsliste)
	 * @param d aktuelle Datenbasis
	 * @param sr Startseite f&uuml;r die Risseliste
	 * @param si Startseite f&uuml;r die Identit&auml;tsliste
	 */
	public KatasternachweisBrbAlkisWriter(File r, File i, DataBase d, int sr, int si) {
		// The superclass receives the plan-list file and the data. The fields are also assigned
		// here, including the identity file and both start pages, which writePageDef later uses
		// (start page + 1) to decide whether page numbering restarts.
		super(r, d);

		rissFile = r;
		identFile = i;
		db = d;
		P = DataBase.P;
		// P_IDENT is consulted for identity entries throughout the identity list and inside
		// writeMessPunkt.
		P_IDENT = DataBase.P_IDENT;
		rissPage = sr;
		identPage = si;
	}

	// ----------------------------------
	// *** Schreiben der Ausgabedateien
	// ----------------------------------
	/**
	 * Vermessungsrisslisten erstellen
	 * @exception IFileOutputException Fehler beim Erstellen der Datei.
	 */
	@Override
	public void write() throws IFileOutputException {

		// for drawn point counting
		int progressIndex = 0;

		// One try block covers both documents. Any IOException from either writer is rethrown as
		// IFileOutputException naming outFile, which is why outFile is set to the target file just
		// before each createWriter call.
		try {
			Riss riss;
			// Starts below any possible district number, so the first written point always
			// triggers a district header.
			int aktNummerierungsBezirk = Integer.MIN_VALUE;
			PunktParameter parameter;

			// check if there are some datvars to calculate
			checkDatVars();

			// setup gemarkung
			StringBuffer buffer = new StringBuffer();
			// The Gemarkung label for the page header is built only when a name is configured. A
			// known entry gives "Name (number)" with the number formatted by nr06n; otherwise the
			// raw name is used and a configuration hint is recorded.
			if (db.gemarkung != null) {
				Gemarkung gemarkung = Gemarkung.getGemarkung(db.gemeinde, db.gemarkung);
				if (gemarkung != null) {
					buffer.append(gemarkung.getName());
					buffer.append(" (");
					buffer.append(GeoNumberFormat.nr06n.format(gemarkung.getNummer()).toString());
					buffer.append(")");
				}
				else {
					buffer.append(db.gemarkung);
					addException(new IException("Keine Gemarkungsnummer f\u00fcr die Gemarkung: " + db.gemarkung + " gefunden.",
							"\u00dcberpr\u00fcfen Sie die Einstellungen in der Konfigurationsdatei \"gemarkungen.properties\""));
				}
				// writePageHeader reads this field. When db.gemarkung is null the field keeps its
				// previous value, and the header cell stays empty only if that value is null.
				this.gemarkung = buffer.toString();
			}

			// reset and show the progress bar
			super.setLabelText("Sortiere...");
			super.showProgress();

			// ---------------------------------------------
			// Ausgabe der Vermessungsrisse- / Abmarkungsliste
			// ---------------------------------------------
			// *** Header schreiben
			outFile = rissFile;
			// From here on all plan-list output goes to out. outFile is switched first so that a
			// write failure reports the right file name.
			PrintWriter out = createWriter(rissFile);

			// reset progress bar values
			progressIndex = 0;
			// The progress range is P.size(), including points that get no row, because
			// progressIndex is increased for every sorted point.
			super.setEndValue(P.size());
			super.setProgressBreak();
			super.setValue(0);
			super.setLabelText("Koordinatenliste erstellen...");

			// write dysplay header for RTF files
			out.println(RTF_HEADER);

			// write doc informations
			writeDocInfo(out, "VermessungsrissListe");

			// write the page definition
			writePageDef(out, rissPage + 1);

			// write page header
			writePageHeader(out, "Vermessungsriss - Liste");

			// content header
			out.println(CONTENT_HEADER);

			// write table header
			out.println(RISS_TABLE_HEADER);

			// write start of data
			out.println(DATA_HEADER);

			// get sorted points
			PunktSorter sorter = new PunktSorter(P, 23);
			// The sorter reports on the same progress bar whose range was just set.
			sorter.setProgressBar(super.getProgressBar());
			// sortP is reused later for the coordinate-comparison block of the identity list, so
			// both documents list points in the same sorter order (mode 23).
			Vector sortP = sorter.getSortedVector();

			// ---------------------------------
			// *** alle Punkte durchlaufen
			// ---------------------------------
			for (Enumeration ex = sortP.elements(); ex.hasMoreElements();) {
				// Every point in sort order is visited. The write check below decides whether it
				// gets a row, while progressIndex advances regardless.
				Punkt p = (Punkt) ex.nextElement();
				parameter = p.getOldParameter();
				// Only the current parameter set is used by the checks that follow.
				parameter = p.getParameter();

				// check if point should be written
				if (writeRissPunkt(p)) {

					// check if new number banda has arrived
					if (p.createKooNb() > aktNummerierungsBezirk) {
						// A header is written only when the district number rises. The sorter is
						// therefore relied on to deliver points grouped by ascending district; a
						// lower number arriving after a higher one would not get its own header.
						aktNummerierungsBezirk = p.createKooNb();
						// The count needs a second full pass over sortP because the header,
						// including the number of new points, is printed before any point of the
						// district. Only new points that would also pass writeRissPunkt are
						// counted.
						int cntNeuPkt = 0;

						// count prior new points in this nummerierungsbezirk
						for (Enumeration en = sortP.elements(); en.hasMoreElements();) {
							Punkt cp = (Punkt) en.nextElement();
							if (cp.createKooNb() == aktNummerierungsBezirk) {
								if (cp.isKatasterNeupunkt()) {
									if (writeRissPunkt(cp)) {
										cntNeuPkt++;
									}
								}
							}
						}

						// write nummerierungs-bezirk-header
						out.println(RISS_TABLE_TEXT_LINE_DEF);
						// Writes an empty line and then a bold line "Nummerierungsbezirk: 3…" with
						// the count in brackets. The text-line definition has a single cell across
						// the full width, and the data-line definition is printed again
						// afterwards.
						writeRissTextLine(out, "", false);
						writeRissTextLine(out, "Nummerierungsbezirk: 3" + Punkt.createNbAsString(p.createKooNb()) + " ( " + cntNeuPkt + " neue PNR)", true);

						// write old table header
						out.println(RISS_TABLE_DATA_LINE_DEF);
					}

					// ----------------------------------
					// *** Punktinformationen erstellen
					// ----------------------------------
					StringBuffer bem = new StringBuffer();

					// Points with KafPa 0 get only their kataster text and an optional
					// determination in brackets. All consistency checks below belong to the
					// else-if branch and are skipped for them. Points that are neither KafPa 0 nor
					// kataster points keep an empty remark here.
					if (parameter.getKafPa() == 0) {
						bem.append(p.createKatasterPunktString());
						if (KatasternachweisIOProperties.writeRissBestimmung()) {
							String s = p.createBestimmungString();
							if (s.length() > 0) {
								bem.append(" (");
								bem.append(s);
								bem.append(")");
							}
						}
					}
					else if (p.isKatasterPunkt()) {
						bem.append(p.createKatasterPunktString());
						// The coordinate text is separated from the kataster text by a space. The
						// determination is appended in brackets only when the plan-list property
						// asks for it.
						String s = p.createKoordinateString(KatasternachweisIOProperties.writeRissBestimmung());
						if (s.length() > 0) {
							if (bem.length() > 0) {
								bem.append(" ");
							}
							bem.append(s);
							if (KatasternachweisIOProperties.writeRissBestimmung()) {
								s = p.createBestimmungString();
								// For a slave point the determination normally comes from its
								// master. If the slave has its own determination and a status
								// other than 1 or 2, a notice is recorded and a non-empty master
								// determination replaces it. With status 1 or 2 the slave's own
								// text stays.
								if (p.isSlavePoint()) {
									if (s.length() > 0) {
										if (p.getPs() != 1 && p.getPs() != 2) {
											addException(new IException("Rissliste:", "referenzierender Punkt " + p.nr + " hat eigene Bestimmung: " + s));
											Punkt master = db.P.getMaster(p);
											if (master != null) {
												String s2 = master.createBestimmungString();
												if (s2.length() > 0) {
													s = s2;
												}
											}
										}
									}
									else {
										// Bestimmung vom Master uebernehmen
										Punkt master = db.P.getMaster(p);
										if (master != null) {
											s = master.createBestimmungString();
										}
									}
								}
								if (s.length() > 0) {
									bem.append(" (");
									bem.append(s);
									bem.append(")");
								}
							}
						}

						// reset the string length
						int bemStrLen = bem.length();
						// Spaces become RTF non-breaking spaces (\~), so a single addition is not
						// split across lines inside the cell.
						s = p.createKoordinateZusatzString().replace(" ", "\\~");
						if (s.length() > 0) {
							if (bemStrLen + s.length() + 2 > RISS_BEM_MAX_LEN) {
								bem.append("\\par ");
								bemStrLen = s.length();
							}
							else if (bemStrLen > 0) {
								bem.append(", ");
								bemStrLen += 2 + s.length();
							}
							else {
								bemStrLen = s.length();
							}
							bem.append(s);
						}
						// Follows the same wrapping rule, continuing from the length left by the
						// previous addition.
						s = p.createAttStatusString();
						if (s.length() > 0) {
							if (bemStrLen + s.length() + 2 > RISS_BEM_MAX_LEN) {
								bem.append("\\par ");
								bemStrLen = s.length();
							}
							else if (bemStrLen > 0) {
								bem.append(", ");
								bemStrLen += 2 + s.length();
							}
							else {
								bemStrLen = s.length();
							}
							bem.append(s);
						}

						// check if in ALKIS or in GEO-Info
						if (p.isKatasterNeupunktBestand()) {
							bem.append("\\par ").append(NOT_ALKIS);
							// check if a protocol name was given
							String name = createHerkunftBestandString(p);
							if (name != null) {
								bem.append("\\par ");
								bem.append("aus " + name);
							}
						}
						// prüfen, ob der punkt ein indirekt vermarkter ist
						if (p.isIndirektPoint()) {
							// suche punkt, der diesen punkt indiziert
							for (Enumeration iEnum = db.punkte(); iEnum.hasMoreElements();) {
								Punkt pp = (Punkt) iEnum.nextElement();
								if (pp.hasTag("IND") && Long.parseLong(pp.getTag("IND").getValue()) == p.nr) {
									bem.append("\\par indirekt durch " + getPaString(pp) + " " + getPnrString(pp) + " abgemarkt");
									break;
								}
							}
						}
						else if (p.hasTag("IND")) {
							Punkt pp;
							// suche den indirekt abgemarkten Punkt
							if ((pp = (Punkt) db.P.get(Long.parseLong(p.getTag("IND").getValue()))) != null) {
								bem.append("\\par indirekte Abmarkung f\u00fcr " + getPaString(pp) + " " + getPnrString(pp));
							}
						}
						// check if this is a slave point / masterpoint
						if (p.isSlavePoint()) {
							Punkt mp = db.P.getMaster(p);
							if (mp != null) {
								bem.append("\\par " + getPaString(p) + " = " + getPaString(mp) + " " + getPnrString(mp));
							}
						}
						else if (p.isMasterPoint()) {
							Punkt sp = db.P.getSlave(p);
							if (sp != null) {
								bem.append("\\par " + getPaString(p) + " = " + getPaString(sp) + " " + getPnrString(sp));
							}
						}
						// Status 13 adds "Punkt untergegangen" after a comma rather than on a new
						// line, with a non-breaking space inside.
						if (p.getPst() == 13) {
							if (bem.length() > 0) {
								bem.append(", ");
							}
							bem.append("Punkt\\~untergegangen");
						}

						// -------------------------------------
						// *** Konsistenz-Checks der Parameter
						// -------------------------------------
						boolean hasGrauerPunktString = parameter.getPst() == 13 || parameter.getKafVva() == 19;
						if (hasGrauerPunktString) {
							try {
								parameter.checkConsistency();
							}
							catch (Exception e) {
								if (bem.length() != 0) {
									bem.append("\\par ");
								}
								bem.append(createHiddenString(e.getMessage()));
								addException(new IException("Rissliste:", "Punkt " + p.nr + " " + e.getMessage()));
							}
						}
						else {

							// ----------------------------------
							// *** Konsistenz-Check: LGA / LZK
							// ----------------------------------
							if (KatasternachweisIOProperties.testLGA() && !(Lagegenauigkeit.isValidFortfuehrung(parameter.getModLg(), 2))) {
								if (KatasternachweisIOProperties.writeRissBemerkung()) {
									if (bem.length() != 0) {
										bem.append("\\par ");
									}
									bem.append(createHiddenString("unzul\u00e4ssige GST"));
								}
								addException(new IException("Rissliste:", "Der Punkt " + p.nr + " hat die unzul. GST=" + parameter.getOutLg()));
							}

							// The LZK rule applies only to KafPa 1 points; all others pass this
							// check whatever their value.
							if (KatasternachweisIOProperties.testLZK() && parameter.getKafPa() == 1
									&& !(Lagezuverlaessigkeit.isValidFortfuehrung(parameter.getModLz(), 2))) {
								if (KatasternachweisIOProperties.writeRissBemerkung()) {
									if (bem.length() != 0) {
										bem.append("\\par ");
									}
									bem.append(createHiddenString("unzul\u00e4ssige LZK"));
								}
								addException(new IException("Rissliste:", "Der Punkt " + p.nr + " hat die unzul. LZK=" + parameter.getOutLz()));
							}

							// The only accepted values are ModEa 1 and ModEq 1000; anything else
							// fails when the matching test is enabled.
							if (KatasternachweisIOProperties.testEA() && (parameter.getModEa() != 1)) {
								if (KatasternachweisIOProperties.writeRissBemerkung()) {
									if (bem.length() != 0) {
										bem.append("\\par ");
									}
									bem.append(createHiddenString("unzul\u00e4ssige DES1"));
								}
								addException(new IException("Rissliste:", "Der Punkt " + p.nr + " hat die unzul. DES1=" + parameter.getOutEa()));
							}

							if (KatasternachweisIOProperties.testEQ() && (parameter.getModEq() != 1000)) {
								if (KatasternachweisIOProperties.writeRissBemerkung()) {
									if (bem.length() != 0) {
										bem.append("\\par ");
									}
									bem.append(createHiddenString("unzul\u00e4ssige DES2"));
								}
								addException(new IException("Rissliste:", "Der Punkt " + p.nr + " hat die unzul. DES2=" + parameter.getOutEq()));
							}

							// --------------------------------------------------------------
							// *** Konsistenz-Check: Kontrolle der Daten bei Koord.-Bestim.
							// --------------------------------------------------------------
							switch (p.getPs()) {
								case 1:
									// nichts
									break;

								default:
									if (KatasternachweisIOProperties.testSP() && (p.getSP() == 0.0f)) {
										if (KatasternachweisIOProperties.writeRissBemerkung()) {
											if (bem.length() != 0) {
												bem.append("\\par ");
											}
											bem.append(createHiddenString("unkontrollierte Bestimmung"));
										}
										addException(new IException("Rissliste:", "Der Punkt " + p.nr + " wurde unkontrolliert bestimmt"));
									}

									if (p.isLageFestgelegt() && KatasternachweisIOProperties.testSP() && (p.getRissSP() > db.KPG)) {
										if (KatasternachweisIOProperties.writeRissBemerkung()) {
											if (bem.length() != 0) {
												bem.append("\\par ");
											}
											bem.append(createHiddenString("unzul\u00e4ssige Lagegenauigkeit"));
										}
										addException(new IException("Rissliste:", "Der Punkt " + p.nr + " wurde mit unzul. Lagegenauigkeit bestimmt"));
									}
									break;
							}

						}

						// -------------------------------------
						// *** Konsistenz-Check: ABM/VMA/BZA
						// -------------------------------------
						if (KatasternachweisIOProperties.testABM()) {

							// Ist-ABM / VMA
							int vab = parameter.getModVa();

							// KafPa 1 uses the ABM list, and KafPa 7 or ModPa 60 uses the VMA
							// list. Any other point must have code 0; a non-zero code there
							// produces only an exception entry, never a remark.
							if (parameter.getKafPa() == 1) {
								boolean validAbm;
								switch (vab) {
									case 1000:
									case 1100:
									case 1111:
									case 1120:
									case 1140:
									case 1200:
									case 1300:
									case 1400:
									case 1500:
									case 1630:
									case 1640:
									case 1711:
									case 1712:
									case 1713:
									case 1714:
									case 1800:
									case 2230:
									case 9500:
									case 9600:
										validAbm = true;
										break;
									// Codes 1230 and 1620 are accepted as ABM but produce a
									// notice. For grey points the notice is suppressed.
									case 1230:
									case 1620:
										// typische Untervermarkung: nur Hinweis, keine Bemerkung
										if (!hasGrauerPunktString) {
											addException(new IException("Rissliste:", "Der Punkt " + p.nr + " hat eine typische Untervermarkung als ABM"));
										}
										validAbm = true;
										break;
									// Code 9998 is valid only for grey points (status 13 or KafVva
									// 19). For every other point it is reported like an unlisted
									// code.
									case 9998:
										validAbm = hasGrauerPunktString;
										break;
									default:
										validAbm = false;
										break;
								}
								if (!validAbm) {
									if (KatasternachweisIOProperties.writeRissBemerkung()) {
										if (bem.length() != 0) {
											bem.append("\\par ");
										}
										bem.append(createHiddenString("unzul\u00e4ssige ABM"));
									}
									addException(new IException("Rissliste:", "Der Punkt " + p.nr + " hat die unzul. ABM=" + vab));
								}
							}
							else if ((parameter.getKafPa() == 7) || parameter.getModPa() == 60) {
								boolean validVma;
								switch (vab) {
									case 1000:
									case 1100:
									case 1111:
									case 1120:
									case 1140:
									case 1200:
									case 1230:
									case 1300:
									case 1400:
									case 1500:
									case 1620:
									case 1630:
									case 1640:
									case 1800:
									case 9500:
										validVma = true;
										break;
									case 9998:
										validVma = hasGrauerPunktString;
										break;
									default:
										validVma = false;
										break;
								}
								if (!validVma) {
									if (KatasternachweisIOProperties.writeRissBemerkung()) {
										if (bem.length() != 0) {
											bem.append("\\par ");
										}
										bem.append(createHiddenString("unzul\u00e4ssige VMA"));
									}
									addException(new IException("Rissliste:", "Der Punkt " + p.nr + " hat die unzul. VMA=" + vab));
								}
							}
							else {
								if (vab != 0) {
									addException(new IException("Rissliste:", "Der Punkt " + p.nr + " hat unzul. ABM/VMA=" + vab));
								}
							}

							// BZA
							int vbb = parameter.getModVb();
							// New kataster points with KafPa 1 must have BZA 1000 or 4000, and
							// points that are not KafPa 1 must have 0. Existing KafPa 1 points are
							// not checked by this rule.
							if (p.isKatasterNeupunkt() && (parameter.getKafPa() == 1)) {
								if (!(vbb == 1000 || vbb == 4000)) {
									if (KatasternachweisIOProperties.writeRissBemerkung()) {
										if (bem.length() != 0) {
											bem.append("\\par ");
										}
										bem.append(createHiddenString("unzul\u00e4ssige BZA"));
									}
									addException(new IException("Rissliste:", "Der Punkt " + p.nr + " hat die unzul. BZA=" + vbb));
								}
							}
							else if ((parameter.getKafPa() != 1) && vbb != 0) {
								if (KatasternachweisIOProperties.writeRissBemerkung()) {
									if (bem.length() != 0) {
										bem.append("\\par ");
									}
									bem.append(createHiddenString("unzul\u00e4ssige BZA"));
								}
								addException(new IException("Rissliste:", "Der Punkt " + p.nr + " hat die unzul. BZA=" + vbb));
							}
						}

						// -------------------------------------
						// *** Konsistenz-Check: KST
						// -------------------------------------
						if (parameter.getPst() != 13 && KatasternachweisIOProperties.testLS() && (parameter.getModLs() != 1000)) {
							if (KatasternachweisIOProperties.writeRissBemerkung()) {
								if (bem.length() != 0) {
									bem.append("\\par ");
								}
								bem.append(createHiddenString("unzul\u00e4ssige KST"));
							}
							addException(new IException("Rissliste:", "Der Punkt " + p.nr + " hat die unzul. KST=" + parameter.getOutLs()));
						}

					}

					// check for tag bemerkung "rissliste.bem"
					if (p.hasTag("rissliste.bem")) {
						Tag t = Tag.parseTag(p.getBemerkung(), "rissliste.bem");
						switch (t.getControl()) {
							case '!':
								bem = new StringBuffer(t.getValue());
								break;
							case '#':
								bem = new StringBuffer(t.getValue() + " " + bem.toString());
								break;
							default:
								bem.append(" ").append(t.getValue());
						}
					}
					// The remark, which may already contain RTF commands such as "\par ", is
					// printed through getRtfString in the last cell.
					writeRissPointLine(out, p, bem.toString());

					// check for identical points
					Punkt idp;
					// Hashtable.put returns the point previously stored under the same "PA_PNR"
					// key. A non-null result therefore means two written points share a printed
					// number, and both numbers go into identicPointNrHash. getIdentUniqueString
					// then adds the district prefix for them in the identity list.
					if ((idp = (Punkt) writtenPointNrHash.put(getPaString(p) + "_" + getPnrString(p), p)) != null) {
						identicPointNrHash.put(new Long(idp.nr), p);
						identicPointNrHash.put(new Long(p.nr), p);
					}

					// ---------------------------------
					// *** update progress
					// ---------------------------------
					if (progressIndex % super.getProgressBreak() == 0) {
						super.setProgress(progressIndex);
					}

				}
				// Counted outside the write check, so the bar still reaches P.size() when points
				// are filtered out.
				progressIndex++;
			}

			// temporary vector for all written lines
			Vector writtenLines = new Vector();

			// -------------------------------------------
			// *** write grenzlaengen (but only if selected)
			// -------------------------------------------
			if (KatasternachweisIOProperties.writeWithGrenzen()) {
				SortableVector lengthLineList;

				// Writes a section heading across the full width and then the data-line definition
				// again. In short-line mode a bold "von PNR / nach PNR" heading row follows.
				out.println(RISS_TABLE_TEXT_LINE_DEF);
				writeRissTextLine(out, "", true);
				writeRissTextLine(out, "\u00d6rtliche Grenzl\u00e4ngen", true);

				// write old table header
				out.println(RISS_TABLE_DATA_LINE_DEF);

				if (KatasternachweisIOProperties.writeShortLines()) {
					out.println(RISS_TABLE_LENGTH_HEADLINE);
				}

				super.setEndValue(db.FLST.size());
				super.setProgressBreak();
				super.setValue(0);
				super.setLabelText("Grenzl\u00e4ngenliste erstellen...");

				lengthLineList = new SortableVector();

				for (int i = 0; i < db.FLST.size(); i++) {

					Flurstueck fst = (Flurstueck) db.FLST.elementAt(i);

					// The inherited exception list is passed in, so problems found while building
					// the lines end up in the same list as the point checks above.
					Vector lVector = fst.getKatasterNachweisLinien(getExceptionList());

					for (Enumeration le = lVector.elements(); le.hasMoreElements();) {
						Linie line = (Linie) le.nextElement();

						// check if new point was fortgeführt
						if (line.pa.isFortfuehrung() && line.pe.isFortfuehrung()) {

							// check if this point is inside selected data
							if (db.hasMenge() && (!db.MENGE.contains(line.pa) || !db.MENGE.contains(line.pe))) {
								continue;
							}

							// skip linie to check if written
							if (lineIsWritten(line, writtenLines)) {
								continue;
							}

							// create real clone
							Linie clon = (Linie) line.clone();

							// check if we have to skip the line
							if (line.pa.getNr() > line.pe.getNr()) {
								clon.skip();
							}
							lengthLineList.addElement(clon);

						}
					}
				}

				// sort the list vector
				lengthLineList.sort(new LineComparator());

				// write length table
				Punkt lastPE = null;
				for (int i = 0; i < lengthLineList.size(); i++) {

					Linie line = (Linie) lengthLineList.elementAt(i);

					if (KatasternachweisIOProperties.writeShortLines()) {
						writeRissLengthShortLine(out, line);
					}
					else {
						writeRissLengthLongLines(out, line, lastPE == null || !lastPE.equals(line.pa));
					}
					// Kept across iterations so the next line can tell whether it continues from
					// this end point.
					lastPE = line.pe;

					// update progress
					if (i % super.getProgressBreak() == 0) {
						super.setProgress(progressIndex);
					}
				}
			}

			// ------------------------------------------
			// *** write gebaeudelaengen (but only if selected)
			// ------------------------------------------
			if (KatasternachweisIOProperties.writeWithGebaeude()) {
				SortableVector lengthLineList;
				// Declared before the loop here, but it serves the same chaining purpose as in the
				// boundary section.
				Punkt lastPE = null;

				out.println(RISS_TABLE_TEXT_LINE_DEF);
				writeRissTextLine(out, "", true);
				writeRissTextLine(out, "\u00d6rtliche Geb\u00e4udel\u00e4ngen", true);

				// write old table header
				out.println(RISS_TABLE_DATA_LINE_DEF);

				if (KatasternachweisIOProperties.writeShortLines()) {
					out.println(RISS_TABLE_LENGTH_HEADLINE);
				}

				super.setEndValue(db.GEB.size());
				super.setProgressBreak();
				super.setValue(0);
				super.setLabelText("Geb\u00e4udel\u00e4ngenliste erstellen...");

				lengthLineList = new SortableVector();

				for (int i = 0; i < db.GEB.size(); i++) {

					Gebaeude geb = (Gebaeude) db.GEB.elementAt(i);

					Vector lVector = geb.getKatasterNachweisLinien(getExceptionList());

					for (Enumeration le = lVector.elements(); le.hasMoreElements();) {
						Linie line = (Linie) le.nextElement();

						// only echt gemessene gebaeudelaengen duerfen hier geschrieben werden
						if (line.getLa() != 3) {
							continue;
						}

						// check if new point was fortgefuehrt
						if (line.pa.isFortfuehrung() && line.pe.isFortfuehrung()) {

							// check if this point is inside selected data
							if (db.hasMenge() && (!db.MENGE.contains(line.pa) || !db.MENGE.contains(line.pe))) {
								continue;
							}

							// skip linie to check if written
							if (lineIsWritten(line, writtenLines)) {
								continue;
							}

							// create real clone
							Linie clon = (Linie) line.clone();

							// check if we have to skip the line
							if (line.pa.getNr() > line.pe.getNr()) {
								clon.skip();
							}
							lengthLineList.addElement(clon);

						}
					}
				}

				// sort the list vector
				lengthLineList.sort(new LineComparator());

				// write length table
				for (int i = 0; i < lengthLineList.size(); i++) {

					Linie line = (Linie) lengthLineList.elementAt(i);

					if (KatasternachweisIOProperties.writeShortLines()) {
						writeRissLengthShortLine(out, line);
					}
					else {
						writeRissLengthLongLines(out, line, lastPE == null || !lastPE.equals(line.pa));
					}
					lastPE = line.pe;

					// update progress
					if (i % super.getProgressBreak() == 0) {
						super.setProgress(progressIndex);
					}
				}
			}

			// finish the document
			out.println(END_OF_FILE);
			// The plan list is closed before the identity list is opened, so only one PrintWriter
			// is open at a time.
			out.close();

			// ---------------------------------------------
			// Ausgabe der Identitaetslisten
			// ---------------------------------------------
			// Voranalyse
			progressIndex = 0;
			super.setEndValue(db.MK.size());
			super.setProgressBreak();
			super.setValue(progressIndex);
			super.setLabelText("Punktidentit\u00e4tsliste erstellen...");

			// eval Gewichtung for punktidentitaeten
			KatasterParameter.USE_GEWICHTE = KatasternachweisIOProperties.useGewichte();

			outFile = identFile;
			PrintWriter identOut = createWriter(identFile);

			// Entstehungen der Risse sammeln
			for (Enumeration en = db.MK.elements(); en.hasMoreElements();) {
				riss = (Riss) en.nextElement();
				if (riss.hasEntstehung()) {
					entstehungHash.put(riss.getEntstehung(), riss.getName());
				}
				progressIndex++;
			}

			// -------------------------
			// *** Beginn der Ausgabe
			// -------------------------
			// write dysplay header for RTF files
			identOut.println(RTF_HEADER);

			// write doc informations
			writeDocInfo(identOut, "PINListe");

			// write the page definition
			writePageDef(identOut, identPage + 1);

			// write page header
			writePageHeader(identOut, "Nachweis der Punktidentit\u00e4t");

			// content header
			identOut.println(CONTENT_HEADER);

			// write table header
			identOut.println(IDENT_TABLE_HEADER);

			// write start of data
			identOut.println(DATA_HEADER);

			// global
			int msid1 = 0, msid2 = 0;
			OrthoLinie oLinie = null;
			PunktIdentitaet pip;

			// -------------------------------------------
			// *** Messungen fuer Identitaetsliste bestimmen
			// -------------------------------------------
			for (Enumeration en = db.MK.elements(); en.hasMoreElements();) {
				riss = (Riss) en.nextElement();

				// Quelle soll in der Ueberschrift angegeben werden
				String name = riss.getName();

				// Measurements are handled in list order, which the orthogonal-line cases depend
				// on: 210 opens a line, 200 extends it, and 290 closes and evaluates it.
				for (int i = 0; i < riss.size(); i++) {

					Messung messung = (Messung) riss.elementAt(i);

					// nur aktive Messungen
					if (!messung.isOn()) {
						continue;
					}

					switch (messung.getMessungsArt(true)) {

						// Beginn einer neuen orthogonalen Linie
						case 210:
							// Case 210 continues into 200 after resetting the indices, so the
							// opening measurement itself can become the start of the line.
							msid1 = -1;
							msid2 = -1;
						// Punkt auf der orthogonalen Linie
						case 200:
							// A measurement counts only if one of its points may be written, it is
							// on, and it has no NO tag. The first such measurement creates the
							// OrthoLinie and sets its start; each one updates the end and msid2. A
							// pz with a non-zero number is used with ordinate 0.0, otherwise ps is
							// used with ordinate l2.
							if ((writeMessPunkt(messung.ps) || writeMessPunkt(messung.pz)) && messung.isOn() && !messung.hasTag("NO")) {
								if (msid1 < 0) {
									oLinie = new OrthoLinie();
									oLinie.setAnfangsPunkt(messung.pz != null && messung.pz.nr != 0L ? messung.pz : messung.ps);
									oLinie.setAnfangsMasse(messung.l1, messung.pz != null && messung.pz.nr != 0L ? 0.0 : messung.l2);
									msid1 = i;
								}
								oLinie.setEndPunkt(messung.pz != null && messung.pz.nr != 0L ? messung.pz : messung.ps);
								oLinie.setEndOrdinate(messung.pz != null && messung.pz.nr != 0L ? 0.0 : messung.l2);
								msid2 = i;
							}
							break;

						// Ende der orthogonalen Linie: Linie auswerten
						case 290:
							// The closing measurement can extend the line like a 200 element, but
							// only after a line has been opened (msid1 >= 0).
							if ((writeMessPunkt(messung.ps) || writeMessPunkt(messung.pz)) && messung.isOn() && !messung.hasTag("NO") && msid1 >= 0) {
								oLinie.setEndPunkt(messung.pz != null && messung.pz.nr != 0L ? messung.pz : messung.ps);
								oLinie.setEndOrdinate(messung.pz != null && messung.pz.nr != 0L ? 0.0 : messung.l2);
								msid2 = i;
							}

							// Evaluation needs at least two measurements (msid1 < msid2). Every
							// measurement from msid1 to msid2 is revisited, and off or NO-tagged
							// ones are skipped inside. Their values are compared with what the
							// OrthoLinie computes for the same point via getMessungOf.
							if ((msid1 >= 0) && (msid1 < msid2)) {

								for (int k1 = msid1; k1 <= msid2; k1++) {

									Messung tm = (Messung) riss.elementAt(k1);

									// nur aktive Messelemente nutzen
									if (!tm.isOn() || tm.hasTag("NO")) {
										continue;
									}

									switch (tm.getMessungsArt(true)) {

										case 290:
										case 210:
										case 200: {
											// The pz part is written unless the element is tagged
											// NO2 or pz is missing or has number 0. If pz has an
											// identity entry whose soll point may be written, an
											// extra row shows the soll point with the values
											// computed for the ist point and with the ist remark.
											if (!tm.hasTag("NO2") && tm.pz != null && tm.pz.nr != 0L) {
												String vm = createIdentVermarkungString(tm.pz);
												if ((pip = (PunktIdentitaet) P_IDENT.get(new Long(tm.pz.nr))) != null && writeMessPunkt(pip.soll)) {
													Messung mo = oLinie.getMessungOf(pip.ist);
													writeOrthoAsIdentLine(identOut, new Messung(tm.ma, pip.soll, pip.soll, tm.l1, 0.0),
															new Messung(tm.ma, pip.soll, pip.soll, mo.l1, mo.l2), name, pip.bemIst);
												}
												if (writeMessPunkt(tm.pz)) {
													Messung mo = oLinie.getMessungOf(tm.pz);
													String bem;
													// A deviation counts only when values were recorded
													// (WerteBelegung > 0). The abscissa difference is
													// checked against the kataster tolerance for the
													// distance from the line start with weight G1, and
													// the computed ordinate against the tolerance for
													// 0.0 with G2. A faulty measurement gets
													// "fehlerhaftes Maß"; otherwise the remark is
													// "unzul. Abweichung" and an exception entry is
													// recorded. A stored text always wins.
													if (tm.getWerteBelegung() > 0
															&& (Math.abs(mo.l1 - tm.l1) > db.getKatasterStreckenGenauigkeit(tm.l1 - oLinie.getAnfangsMass(),
																	tm.getGewichte().getG1()) || Math.abs(mo.l2) > db.getKatasterStreckenGenauigkeit(0.0,
																			tm.getGewichte().getG2()))) {
														if (tm.isFehler()) {
															bem = tm.hasText() ? tm.getText() : "fehlerhaftes Ma\u00df";
														}
														else {
															bem = tm.hasText() ? tm.getText() : "unzul. Abweichung";
															addException(new SurveyException("Identit\u00e4tliste:\n" + "     unzul\u00e4ssige Linien-Abweichung in Punkt " + tm.ps.getNr()));
														}
													}
													else {
														bem = (tm.hasText() ? tm.getText() : vm);
													}

													// The pz row compares the measured abscissa at
													// ordinate 0 with the computed values. When pip was
													// set by the lookup above, its soll remark replaces
													// the chosen text.
													writeOrthoAsIdentLine(identOut, new Messung(tm.ma, tm.ps, tm.pz, tm.l1, 0.0, tm.getWerteBelegung()),
															new Messung(tm.ma, tm.pz, tm.pz, mo.l1, mo.l2, tm.getWerteBelegung()), name,
															(pip != null) ? pip.bemSoll : bem);
												}
											}

											// The ps part mirrors the pz part, except that the
											// measured ordinate l2 is compared with the computed
											// one using the tolerance for l2, with weight G1 in
											// both checks.
											if (!tm.hasTag("NO1")) {
												String vm = createIdentVermarkungString(tm.ps);
												if ((pip = (PunktIdentitaet) P_IDENT.get(new Long(tm.ps.nr))) != null && writeMessPunkt(pip.soll)) {
													Messung mo = oLinie.getMessungOf(pip.ist);
													writeOrthoAsIdentLine(identOut, tm, new Messung(tm.ma, pip.soll, pip.soll, mo.l1, mo.l2), name, pip.bemIst);
												}
												if (writeMessPunkt(tm.ps)) {
													Messung mo = oLinie.getMessungOf(tm.ps);
													String bem;
													if (tm.getWerteBelegung() > 0
															&& (Math.abs(mo.l1 - tm.l1) > db.getKatasterStreckenGenauigkeit(tm.l1 - oLinie.getAnfangsMass(),
																	tm.getGewichte().getG1()) || Math.abs(mo.l2 - tm.l2) > db.getKatasterStreckenGenauigkeit(tm.l2,
																			tm.getGewichte().getG1()))) {
														if (tm.isFehler()) {
															bem = tm.hasText() ? tm.getText() : "fehlerhaftes Ma\u00df";
														}
														else {
															bem = tm.hasText() ? tm.getText() : "unzul. Abweichung";
															addException(new SurveyException("Identit\u00e4tliste:\n" + "     unzul\u00e4ssige Linien-Abweichung in Punkt " + tm.ps.getNr()));
														}
													}
													else {
														bem = (tm.hasText() ? tm.getText() : vm);
													}

													writeOrthoAsIdentLine(identOut, tm, new Messung(tm.ma, tm.ps, tm.ps, mo.l1, mo.l2), name,
															(pip != null) ? pip.bemSoll : bem);
												}
											}
											break;
										}

										// A 240 element inside a line is written for ps only when
										// both ps and pz may be written. An identity entry for ps
										// whose soll point or pz may not be written ends the
										// handling of the element. Exceeding the tolerance records
										// an exception unless the measurement is faulty, but
										// unlike 200 it does not change the row's remark.
										case 240: {
											if (tm.hasTag("NO1")) {
												break;
											}
											String bem = createIdentVermarkungString(tm.ps);
											if ((pip = (PunktIdentitaet) P_IDENT.get(new Long(tm.ps.nr))) != null) {
												if (!writeMessPunkt(pip.soll) || !writeMessPunkt(tm.pz)) {
													break;
												}
												Messung mo = oLinie.getMessungOf(pip.ist);
												writeOrthoAsIdentLine(identOut, new Messung(tm.ma, pip.soll, pip.soll, tm.l1, 0.0),
														new Messung(tm.ma, pip.soll, pip.soll, mo.l1, mo.l2), name, pip.bemIst);
											}
											if (writeMessPunkt(tm.ps) && writeMessPunkt(tm.pz)) {
												Messung mo = oLinie.getMessungOf(tm.ps);
												if ((Math.abs(mo.l1 - tm.l1) > db.getKatasterStreckenGenauigkeit(tm.l1 - oLinie.getAnfangsMass(),
														tm.getGewichte().getG1()) || Math.abs(mo.l2) > db.getKatasterStreckenGenauigkeit(0.0,
																tm.getGewichte().getG2())) && !tm.isFehler()) {
													addException(new SurveyException("Identit\u00e4tliste:\n" + "     unzul\u00e4ssige Linien-Abweichung in Punkt " + tm.ps.getNr()));
												}

												writeOrthoAsIdentLine(identOut, new Messung(tm.ma, tm.ps, tm.pz, tm.l1, 0.0),
														new Messung(tm.ma, tm.ps, tm.ps, mo.l1, mo.l2), name, (pip != null) ? pip.bemSoll : bem);
											}
											break;
										}

										default:
											break;
									}
								}
								// Resetting block after each evaluated line makes
								// writeOrthoAsIdentLine print a new "Orthogonale Linie" title for
								// the next line when titles are enabled.
								block = 0;
							}
							break;

						// Spannmass: wird als Strecke verglichen
						case 240:
							// A 240 measurement outside a line is compared as a distance. Its l2
							// moves to l1 and l2 is cleared on a clone, which then continues into
							// the 220/260 handling.
							if (messung.hasTag("NO") || messung.hasTag("NO2")) {
								break;
							}
							double l2 = messung.l2;
							messung = (Messung) messung.clone();
							messung.l1 = l2;
							messung.l2 = 0.0;
						// Streckenvergleich
						case 220:
						case 260: {
							if (messung.hasTag("NO")) {
								break;
							}
							String vma = createIdentVermarkungString(messung.ps);
							String vmz = createIdentVermarkungString(messung.pz);

							// If ps has an identity entry, two rows follow: one with the distance
							// from the ist point to pz and the ist remark, and one with the
							// distance between ps and pz and the soll remark; the case then ends.
							// The same is tried next for pz. The plain comparison runs only when
							// neither point has an entry.
							if ((pip = (PunktIdentitaet) P_IDENT.get(new Long(messung.ps.nr))) != null) {
								if (writeMessPunkt(pip.soll) && writeMessPunkt(messung.pz)) {
									writeStreckeAsIdentLine(identOut, messung,
											new Messung(messung.ma, messung.ps, messung.pz, db.getStrecke(pip.ist, messung.pz), 0.0),
											name, pip.bemIst, vmz, messung.getText());
									writeStreckeAsIdentLine(identOut, messung,
											new Messung(messung.ma, messung.ps, messung.pz, db.getStrecke(messung.ps, messung.pz), 0.0),
											name, pip.bemSoll, vmz, messung.getText());
								}
								break;
							}
							if ((pip = (PunktIdentitaet) P_IDENT.get(new Long(messung.pz.nr))) != null) {
								if (writeMessPunkt(pip.soll) && writeMessPunkt(messung.ps)) {
									writeStreckeAsIdentLine(identOut, messung,
											new Messung(messung.ma, messung.ps, messung.pz, db.getStrecke(messung.ps, pip.ist), 0.0),
											name, vma, pip.bemIst, messung.getText());
									writeStreckeAsIdentLine(identOut, messung,
											new Messung(messung.ma, messung.ps, messung.pz, db.getStrecke(messung.ps, messung.pz), 0.0),
											name, vma, pip.bemSoll, messung.getText());
								}
								break;
							}
							if (writeMessPunkt(messung.ps) && writeMessPunkt(messung.pz)) {
								Messung imessung = new Messung(messung.ma, messung.ps, messung.pz, db.getStrecke(messung.ps, messung.pz), 0.0);
								String bem;
								// The plain comparison flags the difference between the coordinate
								// distance and the measured l1 when it exceeds the kataster
								// tolerance for l1 with weight G1. Example: measured 25.40 and
								// computed 25.31 differ by 0.09, and
								// getKatasterStreckenGenauigkeit decides whether that is too much.
								// Within tolerance the remark is null, and a measurement text
								// replaces the remark in every case.
								if (Math.abs(imessung.l1 - messung.l1) > db.getKatasterStreckenGenauigkeit(messung.l1, messung.getGewichte().getG1())) {
									if (messung.isFehler()) {
										bem = "fehlerhaftes Ma\u00df";
									}
									else {
										bem = "unzul. Abweichung";
										addException(new SurveyException("Identit\u00e4tliste:\n" + "     unzul\u00e4ssige Strecken-Abweichung zwischen den Punkten "
												+ messung.ps.getNr() + " und " + messung.pz.getNr()));
									}
								}
								else {
									bem = null;
								}
								writeStreckeAsIdentLine(identOut, messung, imessung, name, vma, vmz, messung.hasText() ? messung.getText() : bem);
							}
							break;
						}

						default:
							break;
					}
				}

				// update progress
				if (progressIndex % super.getProgressBreak() == 0) {
					super.setProgress(progressIndex);
				}
				progressIndex++;

			}

			// ----------
			// Transformationen
			// ----------
			block = 4;
			for (Enumeration en = db.T.elements(); en.hasMoreElements();) {

				TrafoSystem ts = (TrafoSystem) en.nextElement();

				if (ts.isKatasterNachweisElement()) {
					String system = ts.getName();

					// write new block
					if (KatasternachweisIOProperties.writeIdentTitel()) {
						block = 4;
						writeIdentBlockTitle(identOut, 4, " " + ts.getParameter() + "-Parameter aus Riss: " + system);
						system = null;
					}
					else {
						writeIdentTextLine(identOut, "", true, "");
					}

					for (Enumeration e2 = ts.elements(); e2.hasMoreElements();) {
						TrafoPunkt tp = (TrafoPunkt) e2.nextElement();

						if (!writeMessPunkt(tp.getPunkt())) {
							continue;
						}

						// For a point with an identity entry, the row shows the soll point at tp's
						// stored coordinates. The difference between the inverse-transformed ist
						// and soll positions is added to the residuals; example: vy 0.010 plus
						// 512.340 − 512.300 gives 0.050. The loop then also writes the regular row
						// for tp.
						if ((pip = (PunktIdentitaet) P_IDENT.get(new Long(tp.getPunkt().nr))) != null) {
							DPoint ap = ts.getInversePoint(pip.ist);
							DPoint bp = ts.getInversePoint(pip.soll);
							TrafoPunkt ipe = new TrafoPunkt(pip.soll, tp.y, tp.x);
							ipe.setVy((float) (tp.getVy() + (ap.y - bp.y)));
							ipe.setVx((float) (tp.getVx() + (ap.x - bp.x)));
							writeTrafoPunktAsIdentLine(identOut, ipe, system, pip.bemIst);
						}
						else if (!tp.isOn()) {
							DPoint bp = ts.getInversePoint(tp.getPunkt());
							TrafoPunkt ipe = new TrafoPunkt(tp.getPunkt(), tp.y, tp.x);
							ipe.setVy((float) (bp.y - tp.y));
							ipe.setVx((float) (bp.x - tp.x));
							writeTrafoPunktAsIdentLine(identOut, ipe, system, (tp.getBemerkung() != null) ? tp.getBemerkung() : KOO_FEHLER);
							continue;
						}

						writeTrafoPunktAsIdentLine(identOut, tp, system, (pip != null) ? pip.bemSoll : tp.getBemerkung());

					}
				}
				block = 0;
			}

			// --------------------
			// Echte Koordinaten
			// --------------------
			progressIndex = 0;
			super.setEndValue(db.P.size());
			super.setProgressBreak();
			super.setValue(progressIndex);
			super.setLabelText("Koordinatenidentit\u00e4tsliste erstellen...");

			// The comparison section always gets its title, whatever writeIdentTitel says. With
			// block 5, writeIdentBlockTitle prints a blank line first and leaves the data-line
			// definition to the district header below.
			block = 5;
			writeIdentBlockTitle(identOut, block);
			int oldNb = 0;
			for (Enumeration pE = sortP.elements(); pE.hasMoreElements();) {
				Punkt pk = (Punkt) pE.nextElement();

				// passive Punkte nie drucken
				if (!pk.isKatasterElement() || pk.getPs() == -2 || (pk.getInternalPs() == 2
						&& (!pk.isKatasterNeupunktBestand() || (pk.getPs() != 1 && pk.getPs() != 2)))) {
					progressIndex++;
					continue;
				}

				// check, if menge is deactivated
				if (!pk.isFortfuehrung() || !pk.isOn()) {
					progressIndex++;
					continue;
				}
				if (db.hasMenge() && !db.MENGE.contains(pk)) {
					progressIndex++;
					continue;
				}

				// A point is listed when it is an existing point not in ALKIS, when map points are
				// requested, or when its old Eq is none of 2000, 4200 and 4300.
				// createHerkunftString labels 2000 as "Luftbild" and 4200 as "Katasterkarte".
				if (pk.isKatasterNeupunktBestand() || KatasternachweisIOProperties.writeIdentMapPoints() || (pk.getOldParameter().getEq() != 2000 && pk.getOldParameter().getEq() != 4200 && pk.getOldParameter().getEq() != 4300)) {

					// check if there was a writen ist point
					pip = (PunktIdentitaet) P_IDENT.get(new Long(pk.nr));

					// drucke Nummerierungsbezirk
					if (pk.createKooNb() > oldNb) {
						if (oldNb != 0) {
							identOut.println(IDENT_TABLE_TEXT_LINE_DEF);
						}
						writeIdentTextLine(identOut, "Nummerierungsbezirk: 3" + Punkt.createNbAsString(pk.createKooNb()), true, "");
						oldNb = pk.createKooNb();
						identOut.println(IDENT_TABLE_DATA_LINE_DEF);
					}

					// drucke ist-PunktProtokoll
					if (pip != null) {
						writePunktAsIdentPointLine(identOut, pip.soll, pip.ist, pip.bemIst);
					}

					// drucke Vermessungsdaten
					switch (pk.getPs()) {
						// verschiedene
						case 5:
							// Status 5 with a held coordinate is written like status 2, comparing
							// the point with a copy shifted by +dy and +dx. Without a held
							// coordinate it continues into case 0.
							if (pk.isErrHoldKoo()) {
								Punkt mp = new Punkt(pk.getNr(), pk.getParameter().getPa(), pk.getParameter().getVa(), pk.y + pk.dy, pk.x + pk.dx);

								// hole Parameter inkl. bestimmungs-Parameter
								mp.getParameter(pk);

								writePunktAsIdentPointLine(identOut, pk, mp, pip != null ? pip.bemSoll : null);
								break;
							}
							// ohne gehaltene Koordinate wie System-Punkt behandeln

						// System-Punkt
						case 0: {
							// For status 0 the row compares the position before the shift (y − dy,
							// x − dx) with the current one. Example: y 100.000 with dy 0.020 gives
							// a previous y of 99.980 and a printed dy of −0.020.
							Punkt ap = (Punkt) pk.clone();
							ap.y = pk.y - pk.dy;
							ap.x = pk.x - pk.dx;

							writePunktAsIdentPointLine(identOut, ap, pk, pip != null ? pip.bemSoll : null);
							break;
						}

						// von GPS
						case 1:
							writePunktAsIdentPointLine(identOut, pk, pip != null ? pip.bemSoll : null);
							break;

						// Beanspruchungspunkt
						case 2: {
							// The row compares pk as soll with mp at y + dy and x + dx; for
							// example dy 0.015 yields a printed dy of −0.015.
							Punkt mp = new Punkt(pk.getNr(), pk.getParameter().getPa(), pk.getParameter().getVa(), pk.y + pk.dy, pk.x + pk.dx);
							// hole parameter inkl. bestimmungs-Parameter
							mp.getParameter(pk);

							writePunktAsIdentPointLine(identOut, pk, mp, pip != null ? pip.bemSoll : null);
							break;
						}

						default:
							break;
					}

					// update progress
					if (progressIndex % super.getProgressBreak() == 0) {
						super.setProgress(progressIndex);
					}
				}
				progressIndex++;
			}

			// ---------------------------------------------------------------
			// *** ENDE der Ausgabe
			// ---------------------------------------------------------------

			// finish the document
			identOut.println(END_OF_FILE);
			identOut.close();
		}
		catch (IOException e) {
			// Only IOException is converted here; runtime exceptions raised while processing the
			// data pass through unchanged.
			throw new IFileOutputException("Schreibfehler beim Erzeugen der Datei: " + outFile.getName());
		}
	}

	// ---------------------
	// *** allgemeine Hilfsmethoden
	// ---------------------
	/**
	 * Pr&uuml;ft, ob der Punkt in der Rissliste ausgegeben werden darf.
	 * @param p Punkt, der gepr&uuml;ft werden soll
	 * @return Einstellung
	 */
	private boolean writeRissPunkt(Punkt p) {
		// check isFortfuehrung
		if (!p.isFortfuehrung()) {
			// Only Fortführung points can appear on the plan list. With a selection set they must
			// also be members, and in the end only kataster elements pass.
			return false;
		}

		// check menge
		if (db.hasMenge() && !db.MENGE.contains(p)) {
			return false;
		}

		// finally report
		return p.isKatasterElement();
	}

	/**
	 * Pr&uuml;ft, ob die Messungspunkt auf dem akt. Riss/der akt. Identit&auml;tsliste ausgegeben werden
	 * d&uuml;rfen.
	 * @param p Punkt, der gepr&uuml;ft werden soll
	 * @return Einstellung
	 */
	private boolean writeMessPunkt(Punkt p) {
		// Callers pass ps and pz of measurements directly, and either may be null.
		if (p == null) {
			return false;
		}

		// check menge
		if (db.hasMenge() && !db.MENGE.contains(p)) {
			// With a selection set, points outside it never appear, even when they have an
			// identity entry.
			return false;
		}

		// check parameter von riss
		if (!KatasternachweisIOProperties.writeIdentAllMessung() && !p.isFortfuehrung()) {
			// Unless all measurements are requested, only Fortführung points appear in the
			// identity list.
			return false;
		}

		// check Kanzlei punkt
		if (!KatasternachweisIOProperties.writeLokalPunkt() && p.isLokalPunkt() && P_IDENT.get(new Long(p.nr)) == null) {
			// Local points are hidden when the property says so, but a local point with an
			// identity entry is still written.
			return false;
		}

		// finally report
		return true;
	}

	/**
	 * Pr&uuml;ft, ob die Linie schon geschrieben wurde.
	 * @param l
	 *            Linie, die gepr&uuml;ft werden soll
	 * @param writtenLineVector
	 *            Vector aller bereits geschriebenen Linien
	 * @return Einstellung
	 */
	private boolean lineIsWritten(Linie l, Vector writtenLineVector) {
		// A linear search over every line registered so far, so the total cost grows with the
		// square of the line count.
		for (int i = 0; i < writtenLineVector.size(); i++) {
			if (l.equalsIgnoreArt((Linie) writtenLineVector.elementAt(i))) {
				return true;
			}
		}

		// wenn nicht, dann auf die Liste schreiben
		writtenLineVector.addElement(l);

		return false;
	}

	// -----------------------------------------------
	// *** RTF-Hilfsmethoden
	// -----------------------------------------------
	/**
	 * Schreibe die Definition der aktuellen Seite
	 * @param out Ausgabestream
	 * @param startPage Startseite des Dokumentes
	 */
	private void writePageDef(PrintWriter out, int startPage) {
		// write page definition for RISS for OpenOffice
		out.println("{\\*\\SeitenDefinition OpenOffice}");
		// The page layout is given twice: once in an OpenOffice page-descriptor group and once as
		// standard RTF section keywords. The page is 11906 × 16838 twips, with a left margin of
		// 1134 and a right margin of 567.
		out.println("{\\*\\pgdsctbl {\\pgdsc0\\pgdscuse195\\pgwsxn11906\\pghsxn16838\\marglsxn1134\\margrsxn567"
				+ "\\margtsxn566\\margbsxn566\\headery0 \\pgdscnxt0 Standard;}}");

		out.println("{\\*\\SeitenDefinition MSWord}");
		// Page numbering restarts only when startPage > 1. write() passes the configured start
		// page + 1, so 0 gives no restart and 1 restarts at 2. The section top margin of 2876
		// twips is larger than the page top margin of 566.
		out.println("\\paperh16838\\paperw11906\\margl1134\\margr567\\margt566\\margb566\\sectd\\sbknone" + (startPage > 1 ? "\\pgnrestart\\pgnstarts" + startPage : "")
				+ "\\pgwsxn11906\\pghsxn16838\\marglsxn1134\\margrsxn567" + "\\margtsxn2876\\margbsxn566\\headery566");
	}

	/**
	 * Schreibe den Header der aktuellen Seite
	 * @param out Ausgabestream
	 * @param title Titelzeile
	 */
	private void writePageHeader(PrintWriter out, String title) {
		out.println("{\\*\\Start SeitenKopf}");
		out.println("{\\header");
		out.println("{\\*\\Titelzeile}");
		// The title shows "page / last page". PAGEREF LETZTE_SEITE refers to the bookmark that
		// END_OF_FILE places at the end of the document.
		out.println("\\pard\\plain \\sb113\\sa113\\s1\\margtsxn2480\\margbsxn170 {\\rtlch \\ltrch\\loch\\f0\\fs28\\b "
				+ title + " ( {\\field{\\*\\fldinst PAGE }{\\fldrslt 1}} / {\\field{\\*\\fldinst PAGEREF " + "LETZTE_SEITE"
				+ " }{\\fldrslt 1}} )}\\par");
		out.println("{\\*\\Erste KopfZeile}");
		// The first header row has five cells: a label, the Gemeinde value, the surveyor title,
		// the office title, and the "Archivblatt" field marked for the authority.
		out.println("\\trowd\\trql\\trkeep\\trrh454\\trpaddft3\\trpaddt57\\trpaddfl3\\trpaddl57\\trpaddfb3\\trpaddb57\\trpaddfr3\\trpaddr57\\clbrdrt"
			+ "\\brdrs\\brdrw10\\brdrcf1\\clbrdrl\\brdrs\\brdrw10\\brdrcf1\\clbrdrb\\brdrs\\brdrw10\\brdrcf1\\clvertalc\\cellx1020\\"
			+ "clbrdrt\\brdrs\\brdrw10\\brdrcf1\\clbrdrb\\brdrs\\brdrw10\\brdrcf1\\clvertalc\\cellx3288\\clbrdrt\\brdrs\\brdrw10\\"
			+ "brdrcf1\\clbrdrl\\brdrs\\brdrw10\\brdrcf1\\clvertalt\\cellx5457\\clbrdrt\\brdrs\\brdrw10\\brdrcf1\\clbrdrl\\brdrs"
			+ "\\brdrw10\\brdrcf1\\clvertalt\\cellx7426\\clbrdrt\\brdrs\\brdrw10\\brdrcf1\\clbrdrl\\brdrs\\brdrw10\\brdrcf1\\"
			+ "clbrdrb\\brdrs\\brdrw10\\brdrcf1\\clbrdrr\\brdrs\\brdrw10\\brdrcf1\\clvertalt\\cellx10205");
		out.println("\\trwd\\pard\\plain \\widctlpar\\intbl\\adjustright");
		out.println("\\ql\\fs16 Gemeinde" + "\\cell");
		// A null value prints an empty cell; any other text goes through getRtfString.
		out.println("\\ql\\fs20\\b " + (db.gemeinde != null ? getRtfString(db.gemeinde) : "") + "\\cell");
		out.println("\\qc\\b0 " + getRtfString(KatasternachweisIOProperties.getVermTitle()) + "\\cell");
		out.println("\\qc\\b0 " + getRtfString(KatasternachweisIOProperties.getAmtTitle()) + "\\cell");
		out.println("\\ql\\fs16\\b0 Archivblatt*:\\cell");
		out.println("\\row");
		out.println("{\\*\\Zweite KopfZeile}");
		out.println("\\trowd\\trql\\trkeep\\trrh454\\trpaddft3\\trpaddt57\\trpaddfl3\\trpaddl57\\trpaddfb3\\trpaddb57\\trpaddfr3\\trpaddr57\\clbrdrl"
			+ "\\brdrs\\brdrw10\\brdrcf1\\clbrdrb\\brdrs\\brdrw10\\brdrcf1\\clvertalc\\cellx1020\\clbrdrb\\brdrs\\brdrw10\\brdrcf1"
			+ "\\clvertalc\\cellx3288\\clbrdrl\\brdrs\\brdrw10\\brdrcf1\\clbrdrb\\brdrs\\brdrw10\\brdrcf1\\clvertalt\\cellx5457\\"
			+ "clbrdrl\\brdrs\\brdrw10\\brdrcf1\\clbrdrb\\brdrs\\brdrw10\\brdrcf1\\clvertalt\\cellx7426\\clbrdrl\\brdrs\\brdrw10"
			+ "\\brdrcf1\\clbrdrb\\brdrs\\brdrw10\\brdrcf1\\clbrdrr\\brdrs\\brdrw10\\brdrcf1\\clvertalt\\cellx10205");
		out.println("\\trwd\\pard\\plain \\widctlpar\\intbl\\adjustright");
		out.println("\\ql\\fs16 Gemarkung" + "\\cell");
		// Uses the label built at the start of write(), not db.gemarkung directly.
		out.println("\\ql\\fs20\\b " + (gemarkung != null ? getRtfString(gemarkung) : "") + "\\cell");
		out.println(
			"\\qc\\fs16\\b "
				+ (db.vermStelle != null ? getRtfString(KatasternachweisIOProperties.getVermPrefix() + db.vermStelle) : "")
				+ "\\cell");
		out.println(
			"\\qc\\fs16\\b "
				+ (db.katasterAmt != null ? getRtfString(KatasternachweisIOProperties.getAmtPrefix() + db.katasterAmt) : "")
				+ "\\cell");
		out.println("\\ql\\fs16\\b0 Antrags-Nr.*:\\cell");
		out.println("\\row");
		out.println("{\\*\\Dritte KopfZeile}");
		out.println("\\trowd\\trql\\trkeep\\trrh454\\trpaddft3\\trpaddt57\\trpaddfl3\\trpaddl57\\trpaddfb3\\trpaddb57\\trpaddfr3\\trpaddr57\\clbrdrl"
			+ "\\brdrs\\brdrw10\\brdrcf1\\clbrdrb\\brdrs\\brdrw10\\brdrcf1\\clvertalc\\cellx1020\\clbrdrl\\brdrs\\brdrw10\\brdrcf1\\"
			+ "clbrdrb\\brdrs\\brdrw10\\brdrcf1\\clvertalc\\cellx3288\\clbrdrl\\brdrs\\brdrw10\\brdrcf1\\clbrdrb\\brdrs\\brdrw10\\"
			+ "brdrcf1\\clvertalc\\cellx5457\\clbrdrl\\brdrs\\brdrw10\\brdrcf1\\clvertalt\\cellx7426\\clvertalt\\cellx10205");
		out.println("\\trwd\\pard\\plain \\widctlpar\\intbl\\adjustright");
		out.println("{\\fs16 Flur }{\\fs20\\b " + (db.flur != null ? getRtfString(db.flur) : "") + "}\\cell");
		out.println("{\\fs16 Flurst\\'fcck }{\\fs20\\b " + (db.flurstueck != null ? getRtfString(db.flurstueck) : "") + "}\\cell");
		// The mean ellipsoidal height is rounded to whole metres with Math.rint, which rounds
		// halves to even: 47.5 becomes 48 and 46.5 becomes 46.
		out.println("{\\fs16 Mittlere ellips. H\\'f6he }{\\fs20\\b " + (int) Math.rint(db.getGelHoehe()) + " m}\\cell");
		out.println("\\cell");
		out.println("{\\rtlch \\ltrch\\loch\\f0\\fs12\\lang1031\\i0\\b0 * wird von der Katasterbeh\\'f6rde ausgef\\'fcllt}\\cell");
		out.println("\\row");
		out.println("\\pard\\plain");
		out.println("\\par");
		out.println("}");
		out.println("{\\*\\Ende SeitenKopf}");
	}


	// ---------------------------------------
	// *** RISSLISTEN hilfsmethoden
	// ---------------------------------------
	/**
	 * Schreibt eine rtf-Zeile f&uuml;r einen Punkt in der Rissliste.
	 * @param out druckstream auf das die Daten geschrieben werden sollen
	 * @param p Haupt-Konzept-Punkt
	 * @param bem Asl Bemerkung bzw. Warnung wird in der letzten Spalte rechts angezeigt
	 */
	private void writeRissPointLine(PrintWriter out, Punkt p, String bem) {
		PunktParameter parameter;

		// Only the current parameter set is printed. kp marks KafPa 0 points, for which several
		// columns use defaults.
		parameter = p.getParameter();

		// check, if we write parameters for KanzleiPunkts
		boolean kp = parameter.getKafPa() == 0;

		// drucke pa,pnr
		out.print(ROW_START);
		// The column order matches RISS_TABLE_HEADER: PA, PNR, VMA, y, x, s, dK/dS, GST, LZK and
		// remark. The "{\qc" opened here is closed at the end of the row.
		out.print(" {\\qc ");
		out.print(getPaString(p));
		out.print(CELL);
		out.print(getPnrString(p));
		out.print(CELL);

		// drucke vva
		out.print(getVaString(parameter.getModVa()));
		out.print(CELL);

		// A switched-off point prints three empty cells instead of y, x and s, which keeps the
		// columns aligned.
		if (p.isOn()) {
			// drucke y,x koordinaten
			out.print(koo33.format(p.y));
			out.print(CELL);
			out.print(koo33.format(p.x));
			out.print(CELL);

			// drucke s
			if (p.getPa() == 95) {
				out.print(d13.format(p.getSP()));
			}
			else if (!kp) {
				if (!(p.getInternalPs() == 0 && (p.getPs() == 1 || p.getPs() == 2) && p.getOldParameter().getLg() == p.getParameter().getLg())) {
					out.print(d13.format(p.getSP()));
				}
			}
			out.print(CELL);
		}
		else {
			out.print(CELL);
			out.print(CELL);
			out.print(CELL);
		}

		// drucke gwt
		if (!kp && parameter.getLl() != 0.0F) {
			out.print(d13.format(parameter.getModLl()));
		}
		out.print(CELL);

		// drucke gst
		if (kp) {
			// KafPa 0 points without their own value print the fixed defaults "2100" for GST and
			// "J" for LZK.
			out.print(parameter.getKafLg() != 0 ? parameter.getOutLg() : "2100");
		}
		else {
			out.print(parameter.getOutLg());
		}
		out.print(CELL);

		// drucke lzk
		if (kp) {
			out.print(parameter.getKafLz() != 0 ? getLzString(parameter.getModLz()) : "J");
		}
		else {
			out.print(getLzString(parameter.getModLz()));
		}

		// drucke bemerkung
		out.print("\\cell\\fs16\\ql ");
		out.print(getRtfString(bem));
		out.println("\\cell}\\row");
	}

	/**
	 * Schreibt eine rtf-Zeile mit Text oder Ueberschrift durch einen gewoehnliche Tabellenspalte in der
	 * Rissliste.
	 * @param out OutputStream, auf den das Paket geschrieben wird.
	 * @param text Text, der geschrieben werden soll
	 * @param fett Einstellung, ob ein fett-bold-Befehl ausgegeben werden soll.
	 */
	private void writeRissTextLine(PrintWriter out, String text, boolean fett) {
		// Uses the one-cell definition printed beforehand by the caller. When fett is set, bold
		// stays on for the whole row.
		out.print(ROW_START);
		if (fett) {
			out.print("\\b");
		}
		out.print(" ");
		out.print(getRtfString(text));
		out.println(ROW_END);
	}

	/**
	 * Schreibt eine rtf-Zeile f&uuml;r eine Streckenl&auml;nge in der Rissliste auf eine Zeile.
	 * @param out OutputStream, auf den das Paket geschrieben wird.
	 * @param line Linie, die einem Katasternachweis entnommen wurde
	 */
	private void writeRissLengthShortLine(PrintWriter out, Linie line) {
		String paA = getPaString(line.pa);
		String pnrA = getPnrString(line.pa);
		String paE = getPaString(line.pe);
		String pnrE = getPnrString(line.pe);
		// The length comes from coordinates via db.getStrecke, not from a stored measurement. For
		// an arc the radius and the arc length follow, with the arc length scaled by the distance
		// scale at the start point's y.
		String ldisp = d03.format(db.getStrecke(line.pa, line.pe));
		String rb = "";
		if (line.isBogen()) {
			rb = "R = " + d03.format(Math.abs(line.l2)) + " B = " + d03.format(line.getBogenLaenge() * db.getStreckeMasstab(line.pa.y));
		}
		writeRissLengthLine(out, paA, pnrA, paE, pnrE, ldisp, rb);
	}

	/**
	 * Schreibt eine rtf-Zeile f&uuml;r eine Streckenl&auml;nge in der Rissliste auf mehrere Zeilen geteilt.
	 * @param out OutputStream, auf den das Paket geschrieben wird.
	 * @param line Linie, die einem Katasternachweis entnommen wurde
	 * @param writeAnfPoint Einstellung, ob der Anfangspunkt geschrieben werden soll
	 */
	private void writeRissLengthLongLines(PrintWriter out, Linie line, boolean writeAnfPoint) {
		String ldisp;
		if (writeAnfPoint) {
			// The blank row separates blocks of chained lines, and the start point then gets its
			// own row before the length.
			writeRissLengthLine(out, "", "", "", "", "", "");
			writeRissLengthLine(out, getPaString(line.pa), getPnrString(line.pa), "", "", "", "");
		}
		ldisp = d03.format(db.getStrecke(line.pa, line.pe));
		String rb = "";
		if (line.isBogen()) {
			rb = "R = " + d03.format(Math.abs(line.l2)) + " B = " + d03.format(line.getBogenLaenge() * db.getStreckeMasstab(line.pa.y));
		}
		writeRissLengthLine(out, "", "", "", "", ldisp, rb);
		writeRissLengthLine(out, getPaString(line.pe), getPnrString(line.pe), "", "", "", "");
	}

	/**
	 * Writes one ten-cell row: start PA and PNR, end PA and PNR, the length, four empty cells, and
	 * the arc text in the remark column.
	 */
	private void writeRissLengthLine(PrintWriter out, String paA, String pnrA, String paE, String pnrE, String lengthDisp, String rb) {

		out.print(ROW_START);
		out.print(" {\\qc ");
		out.print(paA);
		out.print(CELL);
		out.print(pnrA);
		out.print(CELL);
		out.print(paE);
		out.print(CELL);
		out.print(pnrE);
		out.print(CELL);

		// drucke Strecke
		out.print(lengthDisp);
		out.print(CELL);

		// leere Spalten
		out.print("\\cell\\cell\\cell\\cell\\fs16\\ql ");

		// drucke Radius/Bogen
		out.print(rb);
		out.println("\\cell}\\row");

	}


	// --------------------------------------------------
	// *** Identitaetslisten Hilfsmethoden
	// --------------------------------------------------
	/**
	 * Schreibt eine rtf-Zeile mit Text oder Ueberschrift durch einen gewoehnliche Tabellenspalte in der
	 * Identitaetsliste.
	 * @param out OutputStream, auf den das Paket geschrieben wird.
	 * @param text Text, der geschrieben werden soll
	 * @param fett Einstellung, ob ein fett-bold-Befehl ausgegeben werden soll.
	 * @param bemerkung String, der in rechts in der Bemerkungsspalte ausgegeben wird.
	 */
	private void writeIdentTextLine(PrintWriter out, String text, boolean fett, String bemerkung) {
		// Unlike the plan-list version, bold is wrapped in braces so that it ends before the
		// remark cell. bemerkung is printed without getRtfString; callers pass "", and a null
		// would print as the text "null".
		out.print(ROW_START);
		if (fett) {
			out.print("{\\b ");
		}
		out.print(getRtfString(text));
		if (fett) {
			out.print("}");
		}
		out.print("\\cell\\fs16 ");
		out.print(bemerkung);
		out.println(ROW_END);
	}

	/**
	 * Schreibt eine neue Blocktitelzeile in der Identit&auml;tliste.
	 * @param out OutputStream, auf den das Paket geschrieben wird.
	 * @param block Typ des aktuellen Blocks
	 */
	private void writeIdentBlockTitle(PrintWriter out, int block) {
		writeIdentBlockTitle(out, block, null);
	}

	private void writeIdentBlockTitle(PrintWriter out, int block, String text) {
		String title = "";
		// Maps the block number to its section title; any other number gives an empty title.
		switch (block) {
			case 1:
				title = "Polare Messung";
				break;
			case 2:
				title = "Orthogonale Linie";
				break;
			case 3:
				title = "Streckenvergleich";
				break;
			case 4:
				title = "Transformation";
				break;
			case 5:
				title = "Koordinatenvergleich";
				break;
			default:
				break;
		}
		out.println(IDENT_TABLE_TEXT_LINE_DEF);

		// Extra text follows the bold title on the same line in small font.
		if (text != null) {
			text = ("{\\b " + title + "}") + "\\fs16 " + text;
		}
		else {
			text = ("{\\b " + title + "}");
		}
		// For the comparison block the title gets a blank line above it and no data-line
		// definition, which the district header in write() prints instead. Other blocks print the
		// definition right away.
		if (block == 5) {
			writeIdentTextLine(out, "", true, "");
			writeIdentTextLine(out, text, true, "");
		}
		else {
			writeIdentTextLine(out, text, false, "");
			out.println(IDENT_TABLE_DATA_LINE_DEF);
		}
	}

	/**
	 * Erzeugt den Unique-String f&uuml;r den Punkt, falls seine Punktnummer mehrfach vorkommt.
	 * @param p aktueller Pkt
	 * @return erzeugter String
	 */
	private String getIdentUniqueString(Punkt p) {
		// Only numbers recorded as duplicates during the plan list get the small "3<district>"
		// prefix and a line break. This depends on write() building the plan list before the
		// identity list.
		if (identicPointNrHash.get(new Long(p.nr)) != null) {
			return "{\\fs12 3" + Punkt.createNbAsString(p.createNb()) + "\\line}";
		}
		return "";
	}

	/**
	 * Schreibt eine rtf-Zeile f&uuml;r einen Identitaetspunkt.
	 * Bei gemarkungs&uuml;bergreifenden Punkten wird die 2. PNR mit ausgegeben.
	 * @param out OutputStream, auf den das Paket geschrieben wird.
	 * @param p Haupt-Konzept-Punkt.
	 * @param bem Bemerkung bzw. Warnung wird in der letzten Spalte rechts angezeigt
	 */
	private void writeIdentMessPointLine(PrintWriter out, Punkt p, String bem) {

		out.print(ROW_START);
		out.print("\\qc ");

		Punkt sp = null;
		// A master point shows its slave's PA and PNR below its own, separated by \line.
		if (p.isMasterPoint()) {
			sp = db.P.getSlave(p);
		}

		// drucke pa,pnr
		out.print(getPaString(p));
		if (sp != null) {
			out.print("\\line " + getPaString(sp));
		}
		out.print(CELL);
		out.print(getIdentUniqueString(p));
		out.print(getPnrString(p));
		if (sp != null) {
			out.print("\\line " + getIdentUniqueString(sp));
			out.print(getPnrString(sp));
		}
		// The point row leaves all value columns empty and puts the remark in the last cell.
		out.print("\\cell\\cell\\cell\\cell\\cell\\cell\\cell\\cell\\fs16\\ql\\cell");

		// drucke bemerkung oder kooStatus
		if (bem != null) {
			out.print(" " + getRtfString(bem));
		}

		// Ende der Zeile
		out.println(ROW_END);
	}

	/**
	 * Schreibt einen Streckenvergleich zwischen zwei Punkten in die Identit&auml;tsliste.
	 * @param out OutputStream, auf den das Paket geschrieben wird.
	 * @param messung gemessene Strecke
	 * @param imessung aus Koordinaten berechnete Strecke
	 * @param quelle Riss, von dem die Messung stammt
	 * @param a Bemerkung zum Anfangspunkt
	 * @param b Bemerkung zum Endpunkt
	 * @param prot Bemerkung zur Strecke
	 */
	private void writeStreckeAsIdentLine(PrintWriter out, Messung messung, Messung imessung, String quelle, String a, String b, String prot) {
		// pruefe, ob ein neuer Sektion gestartet werden soll
		if (KatasternachweisIOProperties.writeIdentTitel() && block != 3) {
			block = 3;
			writeIdentBlockTitle(out, block);
		}

		// drucke pa,pnr fuer psVergleichspunkt
		writeIdentMessPointLine(out, imessung.ps, a);

		// drucke abgleich
		out.print(ROW_START);

		// drucke streckenbeschreibung zwischen den 2 punkten
		out.print("\\cell\\qc\\cell ");
		out.print(d02.format(messung.l1));
		out.print("\\cell\\cell ");
		out.print(d02.format(imessung.l1));
		out.print("\\cell\\cell ");
		// Differences are measured minus computed, followed by the absolute value. Example:
		// measured 25.40 and computed 25.31 give 0.09 in both columns; computed 25.45 gives −0.05
		// and 0.05.
		out.print(d02.format(messung.l1 - imessung.l1));
		out.print("\\cell\\cell ");
		out.print(d02.format(Math.abs(messung.l1 - imessung.l1)));

		// drucke bemerkung
		out.print("\\cell\\fs16\\ql " + getRtfString(quelle));
		out.print("\\cell");

		// drucke Eintrag aus Protokoll
		if (prot != null) {
			out.print(" " + getRtfString(prot));
		}
		out.println("\\cell\\row");

		// drucke pa,pnr fuer pzVergleichspunkt
		writeIdentMessPointLine(out, imessung.pz, b);
	}

	/**
	 * Schreibt eine rtf-Zeile f&uuml;r einen Identitaetspunkt auf einer orthogonalen Linie.
	 * @param out
	 *            OutputStream, auf den das Paket geschrieben wird.
	 * @param messung
	 *            gemessene Werte.
	 * @param imessung
	 *            aus der Linie berechnete Werte.
	 * @param quelle
	 *            Riss, von dem die Messung stammt.
	 * @param bem
	 *            Bemerkung bzw. Warnung wird in der letzten Spalte rechts angezeigt
	 */
	private void writeOrthoAsIdentLine(PrintWriter out, Messung messung, Messung imessung, String quelle, String bem) {
		// pruefe, ob ein neuer Sektion gestartet werden soll
		if (KatasternachweisIOProperties.writeIdentTitel() && block != 2) {
			block = 2;
			writeIdentBlockTitle(out, block);
		}

		// Without recorded values (WerteBelegung 0) only the ordinate difference matters: the l1
		// and dq cells stay empty and ds is |dl|. Otherwise ds is the Pythagorean sum; for example
		// dq 0.03 and dl 0.04 give 0.05.
		boolean nosw = messung.getWerteBelegung() == 0;
		double dq = messung.l1 - imessung.l1;
		double dl = messung.l2 - imessung.l2;
		double ds = Math.sqrt((dl * dl) + (dq * dq));
		if (nosw) {
			ds = Math.abs(dl);
		}

		// drucke pa,pnr
		out.print(ROW_START);
		out.print("\\qc ");
		Punkt sp = null;
		if (imessung.ps.isMasterPoint()) {
			sp = db.P.getSlave(imessung.ps);
		}
		out.print(getPaString(imessung.ps));
		if (sp != null) {
			out.print("\\line " + getPaString(sp));
		}

		out.print(CELL);
		out.print(getIdentUniqueString(imessung.ps));
		out.print(getPnrString(imessung.ps));
		if (sp != null) {
			out.print("\\line " + getIdentUniqueString(sp));
			out.print(getPnrString(sp));
		}

		out.print(CELL);

		// drucke gemessene Werte
		out.print(d02.format(messung.l2));
		out.print(CELL);
		if (!nosw) {
			out.print(d02.format(messung.l1).toString());
		}
		out.print(CELL);

		// drucke berechnete Werte
		out.print(d02.format(imessung.l2));
		out.print(CELL);
		out.print(d02.format(imessung.l1));
		out.print(CELL);

		// drucke Abweichungen
		out.print(d02.format(dl));
		out.print(CELL);
		if (!nosw) {
			out.print(d02.format(dq));
		}
		out.print(CELL);
		out.print(d02.format(ds));

		// drucke Quellriss
		out.print("\\cell\\fs16\\ql " + getRtfString(quelle));
		out.print(CELL);

		// drucke protokolleintrag
		if (bem != null) {
			out.print(getRtfString(bem));
		}
		out.println(ROW_END);
	}

	private void writeTrafoPunktAsIdentLine(PrintWriter out, TrafoPunkt tp, String quelle, String bemerkung) {
		out.print(ROW_START);
		out.print("\\qc ");
		Punkt sp = null;
		if (tp.getPunkt().isMasterPoint()) {
			sp = db.P.getSlave(tp.getPunkt());
		}

		out.print(getPaString(tp.getPunkt()));
		if (sp != null) {
			out.print("\\line " + getPaString(sp));
		}

		out.print(CELL);
		out.print(getIdentUniqueString(tp.getPunkt()));
		out.print(getPnrString(tp.getPunkt()));
		if (sp != null) {
			out.print("\\line " + getIdentUniqueString(sp));
			out.print(getPnrString(sp));
		}

		out.print(CELL);

		// Koordinaten nur mit den letzten drei Vorkommastellen
		out.print(d33.format(tp.y - (int) tp.y / 1000 * 1000));
		out.print(CELL);
		out.print(d33.format(tp.x - (int) tp.x / 1000 * 1000));
		out.print(CELL);

		// The computed position is the shortened coordinate plus the residual, and the deviation
		// columns show the negated residuals.
		out.print(d33.format(tp.y - (int) tp.y / 1000 * 1000 + tp.getVy()));
		out.print(CELL);
		out.print(d33.format(tp.x - (int) tp.x / 1000 * 1000 + tp.getVx()));
		out.print(CELL);

		// drucke Abweichungsvektor
		out.print(d03.format(-tp.getVy()));
		out.print(CELL);
		out.print(d03.format(-tp.getVx()));
		out.print(CELL);
		out.print(d03.format(tp.getVs()));

		// drucke Quellriss
		out.print("\\cell\\fs16\\ql ");
		if (quelle != null) {
			out.print(getRtfString(quelle));
		}
		out.print(CELL);

		// drucke bemerkung oder kooStatus
		if (bemerkung == null) {
			if (!tp.isOn()) {
				bemerkung = KOO_FEHLER;
			}
			else if (tp.getVs() > IDENT_DK_ZUL) {
				bemerkung = KOO_FEHLER;
				addException(new SurveyException("Identit\u00e4tsliste\n" + "     Transformationsfehler in Punkt " + tp.getPunkt().getKatNr()));
			}
		}
		if (bemerkung == null) {
			bemerkung = createIdentVermarkungString(tp.getPunkt());
		}
		if (bemerkung != null) {
			out.print(getRtfString(bemerkung));
		}

		// Ende der Zeile
		out.println(ROW_END);
	}

	/**
	 * Schreibt eine rtf-Zeile f&uuml;r einen Identitaetspunkt ohne Koordinatenvergleich.
	 * @param out OutputStream, auf den das Paket geschrieben wird.
	 * @param p Haupt-Konzept-Punkt.
	 * @param bem Bemerkung bzw. Warnung wird in der letzten Spalte rechts angezeigt
	 */
	private void writePunktAsIdentPointLine(PrintWriter out, Punkt p, String bem) {
		// A given remark is replaced by the marking abbreviation, possibly null, when no marking
		// was found. A null remark stays null.
		if (bem != null) {
			if (!p.isVermarkungVorgefunden()) {
				bem = createIdentVermarkungString(p);
			}
		}

		// drucke pa,pnr
		out.print(ROW_START);
		out.print("\\qc ");
		out.print(getPaString(p));
		out.print(CELL);
		out.print(getPnrString(p));
		out.print(CELL);

		// Uses the same three-digit shortening as writeTrafoPunktAsIdentLine. This row has no
		// deviation values and shows the Herkunft text.
		out.print(d33.format(p.y - (int) p.y / 1000 * 1000));
		out.print(CELL);
		out.print(d33.format(p.x - (int) p.x / 1000 * 1000));
		out.print(CELL);

		// leere Spalten
		out.print("\\cell\\cell\\cell\\cell\\cell\\fs16\\ql ");
		out.print(getRtfString(createHerkunftString(p)));
		out.print(CELL);
		// Existing points not in ALKIS always get NOT_ALKIS, on its own line before any given
		// remark.
		if (p.isKatasterNeupunktBestand()) {
			if (bem != null) {
				bem = NOT_ALKIS + "\\par " + bem;
			}
			else {
				bem = NOT_ALKIS;
			}
		}
		if (bem != null) {
			out.print(getRtfString(bem));
		}

		// Ende der Zeile
		out.println(ROW_END);
	}


	/**
	 * Schreibt eine rtf-Zeile f&uuml;r einen Identitaetspunkt, der eine Koordinatendifferenz zwischen zwei
	 * Punkten darstellt.
	 * @param out OutputStream, auf den das Paket geschrieben wird.
	 * @param mp Soll-Punkt.
	 * @param np Ist-Punkt
	 * @param bem Bemerkung bzw. Warnung wird in der letzten Spalte rechts angezeigt
	 */
	private void writePunktAsIdentPointLine(PrintWriter out, Punkt mp, Punkt np, String bem) {
		// Deviations are soll minus ist. Example: dy 0.010 and dx 0.030 give ds = √(0.0001 +
		// 0.0009) ≈ 0.032.
		double dy = mp.y - np.y;
		double dx = mp.x - np.x;
		double ds = Math.sqrt(dy * dy + dx * dx);

		// drucke pa,pnr
		out.print(ROW_START);
		out.print("\\qc ");
		out.print(getPaString(mp));
		out.print(CELL);
		out.print(getIdentUniqueString(mp));
		out.print(getPnrString(mp));
		out.print(CELL);

		// drucke Soll- und Ist-Koordinaten
		out.print(d33.format(mp.y - (int) mp.y / 1000 * 1000));
		out.print(CELL);
		out.print(d33.format(mp.x - (int) mp.x / 1000 * 1000));
		out.print(CELL);
		out.print(d33.format(np.y - (int) np.y / 1000 * 1000));
		out.print(CELL);
		out.print(d33.format(np.x - (int) np.x / 1000 * 1000));
		out.print(CELL);

		// drucke Abweichungen
		out.print(d03.format(dy));
		out.print(CELL);
		out.print(d03.format(dx));
		out.print(CELL);
		out.print(d03.format(ds));

		// drucke Herkunft
		out.print("\\cell\\fs16\\ql ");
		out.print(getRtfString(createHerkunftString(mp)));
		out.print(CELL);

		// The remark is built in steps: NOT_ALKIS first if it applies, then the given remark.
		// Without a given remark, status 0 and status 5 without a held coordinate get the
		// new-coordinate note. Status 2 with ds above IDENT_DK_ZUL gets KOO_FEHLER plus an
		// exception entry.
		StringBuffer bufi = new StringBuffer();
		if (mp.isKatasterNeupunktBestand()) {
			bufi.append(NOT_ALKIS);
		}
		if (bem != null) {
			if (bufi.length() > 0) {
				bufi.append("\\par ");
			}
			bufi.append(bem);
		}
		else {
			if (mp.getPs() == 0) {
				bufi.append(createNeuKooString(mp));
			}
			else if (mp.getPs() == 5) {
				if (!mp.isErrHoldKoo()) {
					bufi.append(createNeuKooString(mp));
				}
			}
			else if (mp.getPs() == 2 && ds > IDENT_DK_ZUL) {
				bufi.append(KOO_FEHLER);
				addException(new SurveyException("Identit\u00e4tsliste\n" + "     Koordinatenfehler in Punkt " + mp.getKatNr()));
			}
		}

		// check for tag bemerkung "npi.bem"
		if (mp.hasBemerkung() && mp.hasTag("npi.bem")) {
			Tag t = Tag.parseTag(mp.getBemerkung(), "npi.bem");
			switch (t.getControl()) {
				case '!':
					bufi = new StringBuffer(t.getValue());
					break;
				case '#':
					bufi.insert(0, t.getValue() + " ");
					break;
				default:
					if (bufi.length() > 0) {
						bufi.append(" ");
					}
					bufi.append(t.getValue());
					break;
			}
		}
		if (bufi.length() > 0) {
			out.print(getRtfString(bufi.toString()));
		}

		// Ende der Zeile
		out.println(ROW_END);
	}

	/**
	 * Erzeugt den Herkunftstext (Riss bzw. Entstehung) eines Punktes.
	 * @param p Punkt
	 * @return Herkunftstext
	 */
	public final String createHerkunftString(Punkt p) {
		// Only model 2 points derive their origin from tags and parameters; any other model
		// returns the Riss stored on the point.
		if (p.getModel() == 2) {
			if (p.isKatasterNeupunktBestand()) {
				String s = createHerkunftBestandString(p);
				// Existing points not in ALKIS use their ENT tag or their Riss. Without either, a
				// red "unbekannt" is shown.
				return s != null ? s : createHiddenString("unbekannt");
			}
			int eq = p.getOldParameter().getEq();
			// An ENT tag in the new remark is looked up in entstehungHash and printed as the Riss
			// name when found, otherwise as the raw value. For an ENT tag in the old remark the
			// raw value is printed while the map is empty; once the map has entries, an unknown
			// value goes through createHiddenString.
			if (p.hasNewBemerkung() && Tag.hasTag(p.getNewBemerkung(), "ENT")) {
				String value = Tag.parseTag(p.getNewBemerkung(), "ENT").getValue();
				String s = (String) entstehungHash.get(value);
				return s != null ? s : value;
			}
			if (p.hasBemerkung() && p.hasTag("ENT")) {
				String value = Tag.parseTag(p.getBemerkung(), "ENT").getValue();
				if (!entstehungHash.isEmpty()) {
					String s = (String) entstehungHash.get(value);
					return s != null ? s : createHiddenString(value);
				}
				return value;
			}
			// Without any ENT tag the old Eq decides: 2000 gives "Luftbild", 4200 gives
			// "Katasterkarte", and anything else gives a red "unbekannt".
			if (eq == 2000) {
				return "Luftbild";
			}
			if (eq == 4200) {
				return "Katasterkarte";
			}
			return createHiddenString("unbekannt");
		}
		return p.getRiss();
	}

	/**
	 * Erzeugt den Herkunftstext eines noch nicht in ALKIS nachgewiesenen Bestandspunktes.
	 * @param p Punkt
	 * @return Herkunftstext oder null
	 */
	private String createHerkunftBestandString(Punkt p) {
		// The ENT tag takes precedence over the point's Riss. null means neither is available, and
		// callers handle that case themselves.
		if (p.hasBemerkung() && p.hasTag("ENT")) {
			return Tag.parseTag(p.getBemerkung(), "ENT").getValue();
		}
		if (p.getRiss() != null) {
			return p.getRiss();
		}
		return null;
	}

	/**
	 * Erzeugt den Hinweis auf neu eingef&uuml;hrte Koordinaten.
	 * @param p Punkt
	 * @return Hinweistext
	 */
	private String createNeuKooString(Punkt p) {
		PunktParameter oldParameter = p.getOldParameter();
		PunktParameter parameter = p.getParameter();
		StringBuffer buffer = new StringBuffer(50);
		buffer.append(NEU_KOO);
		// Only the first non-zero old value among Lg, Ll and Eq is reported, as "old > new".
		// Example: with old Lg 0 and a non-zero old Ll, the note reads "neue Koo eingeführt", a
		// line break, and "GWT: <old> > <new>".
		if (oldParameter.getLg() != 0) {
			buffer.append("\\line GST: ");
			buffer.append(oldParameter.getOutLg());
			buffer.append(" > ");
			buffer.append(parameter.getOutLg());
		}
		else if (oldParameter.getLl() != 0.0F) {
			buffer.append("\\line GWT: ");
			buffer.append(oldParameter.getOutLl());
			buffer.append(" > ");
			buffer.append(parameter.getOutLl());
		}
		else if (oldParameter.getEq() != 0) {
			buffer.append("\\line DES: ");
			buffer.append(oldParameter.getOutEq());
			buffer.append(" > ");
			buffer.append(parameter.getOutEq());
		}
		return buffer.toString();
	}

	/**
	 * Erzeugt einen rot (und ggf. versteckt) dargestellten RTF-Text.
	 * @param s Text
	 * @return RTF-Text
	 */
	private String createHiddenString(String s) {
		StringBuffer buffer = new StringBuffer();
		buffer.append("{");
		// \v hides the text when the property is set. \cf3 selects the fourth colour-table entry
		// of RTF_HEADER, the red one (255, 0, 0), because entry 0 is the empty automatic colour.
		if (KatasternachweisIOProperties.hideErrorMessages()) {
			buffer.append("\\v");
		}
		buffer.append("\\cf3 ");
		buffer.append(s);
		buffer.append("}");
		return buffer.toString();
	}

	/**
	 * Erzeugt das K&uuml;rzel der vorgefundenen Vermarkung, falls diese von der
	 * fortgef&uuml;hrten abweicht.
	 * @param p Punkt
	 * @return K&uuml;rzel oder null
	 */
	private String createIdentVermarkungString(Punkt p) {
		// KafVb 1000 suppresses the abbreviation entirely. Otherwise the Va pair is checked first:
		// for KafVa 1, 10, 19 or 99, a difference between the found and the modified value returns
		// the found value's abbreviation. The Vva pair is checked the same way, and null results
		// when neither pair differs.
		if (p.getKafVb() == 1000) {
			return null;
		}
		switch (p.getKafVa()) {
			case 1:
			case 10:
			case 19:
			case 99:
				if (p.getVa() != p.getParameter().getModVa()) {
					return VermarkungsArt.toKuerzel(p.getVa());
				}
				break;
			default:
				break;
		}
		switch (p.getKafVva()) {
			case 1:
			case 10:
			case 19:
			case 99:
				if (p.getVva() != p.getParameter().getModVva()) {
					return VermarkungsArt.toKuerzel(p.getVva());
				}
				break;
			default:
				break;
		}
		return null;
	}
}
