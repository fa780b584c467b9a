/*
 * Writes two RTF documents for a cadastral survey: a riss list with one table row per selected
 * point, plus optional border and building length sections, and an identity list that compares
 * target (Soll) and measured (Ist) values of distances, orthogonal lines, transformed points and
 * coordinates. write() drives everything: it builds and closes the riss file first, then builds
 * the identity file. Each helper write method emits one RTF table row, and its cell count must
 * match the row definition printed before it. The duplicate point-number table is filled during
 * the riss pass and read when the identity list prints point numbers, so the order of the two
 * passes matters. Checks along the way add red, optionally hidden, remarks and collect IException
 * or SurveyException entries instead of aborting.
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
import de.nordania.kataster.KatasterStatus;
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
 * Erzeugen einer Liste der Koordinaten
 * und einer Liste der Punktidentitäten
 * im Format:
 * Katasternachweis BRB
 * Verwaltung ALKIS
 */
public class KatasternachweisBrbAlkisWriter extends KatasternachweisWriter  {

	/**
	 * Page offsets supplied by the constructor. write() passes each plus one to writePageDef, so 0
	 * starts numbering at page 1 without a restart, and 4 restarts it at page 5.
	 */
	private int rissPage  = 1;
	private int identPage = 0;

	/**
	 * Maps the string "PA_PNR" of every point written to the riss list to that point. A second
	 * point with the same key shows that a point number is used twice.
	 */
	private Hashtable writtenPointNrHash = new Hashtable();
	/**
	 * Keyed by the Long number of both points of such a duplicate. getIdentUniqueString checks it
	 * to prefix the numbering district, so the riss pass must fill it before the identity list is
	 * written.
	 */
	private Hashtable identicPointNrHash = new Hashtable();

	/**
	 * Maps an Entstehung value to a riss name. It is built from the elements of DataBase.MK just
	 * before the identity list is written. createHerkunftString reads it, and while it is empty,
	 * ENT tags from the old remark are printed raw.
	 */
	private Hashtable entstehungHash     = new Hashtable();

	/**
	 * Character budget of one remark line in the riss list before a \par break is inserted. It is
	 * counted on buffer length, which includes RTF markup; see the packing in write().
	 */
	private final static int RISS_BEM_MAX_LEN = 40;

// fest vorgegebene Bemerkungen
	private final static String KOO_FEHLER     = "Koordinaten-Fehler";
	/**
	 * Fixed remark texts: NEU_KOO heads createNeuKooString, and NOT_ALKIS marks points flagged
	 * isKatasterNeupunktBestand in both lists.
	 */
	private final static String NEU_KOO        = "neue Koo eingeführt";
	private final static String NOT_ALKIS      = "in ALKIS nicht nachgewiesen";

	/**
	 * Line break used only to lay out the RTF source; RTF readers ignore plain newlines, so it
	 * does not change the rendered text.
	 */
	private final static String EOL            = "\n";

// RTF-Konstanten
	private final static String RTF_HEADER =
	 "{\\rtf1" +                                                 // RTF-Format, Version 1
	 "\\ansi" +                                                  // ANSI Standard
	 "\\deff1" +                                                 // ANSI Zeichensatz #1
	 "\\adeflang1025" + EOL +

	 "{\\fonttbl" +
	 "{\\f0\\fswiss\\fprq2\\fcharset0 Arial;}}" + EOL +            // Font #0: Arial

	 "{\\colortbl;\\red0\\green0\\blue0;" +                       // Liste der benutzten Farben
			"\\red128\\green128\\blue128;" +
			"\\red255\\green0\\blue0;" +
			"\\red0\\green128\\blue0;}" + EOL +

// Style-Deklarationen...
	 "{\\stylesheet" +

// Normal-Style
	 "{\\s1\\cf0\\ql\\rtlch\\af0\\afs24\\lang1081" +             // Black, left justified, > Font #0 ...
				 "\\ltrch\\dbch\\af0\\langfe2052" +                     // ..., DefaultFont #0
				 "\\hich\\f0\\fs24\\lang1031\\loch\\f0\\fs24\\lang1031" + // LowAnsi: Font #0
				 "\\snext1 Normal;}}";

	/**
	 * Printed after the page header in both files. Groups starting with \* are ignorable RTF
	 * destinations, so these named groups act only as markers in the source.
	 */
	private final static String CONTENT_HEADER =
	 "{\\*\\Start SeitenInhalt}" + EOL +                         // Inhaltsbeginn der Seite
	 "\\ftnbj\\ftnstart1\\ftnrstcont\\ftnnar\\aenddoc" +          // Deklaration von Footnotes und Umbruchverhalten
				 "\\aftnrstcont\\aftnstart1\\aftnnar";

	/**
	 * Marker group printed right before the first data row of each file.
	 */
	private final static String DATA_HEADER =
	 "{\\*\\Start Daten}";

	/**
	 * Three header rows of the riss table, each marked with \trhdr so word processors repeat them
	 * on every page. Cell boundaries are right edges in twips. The first row spans several columns
	 * per cell (Vermessungsergebnis ends at 4308, Qualität at 6804). Rows two and three split into
	 * the ten columns whose boundaries RISS_TABLE_DATA_LINE_DEF repeats exactly, which keeps data
	 * cells aligned under the headings.
	 */
	private final static String RISS_TABLE_HEADER =
	"{\\*\\Erste Zeile Tabellenkopf Ueberschriften}" +
	 "\\trowd\\trql\\trhdr\\trkeep" +
				 "\\trpaddft3\\trpaddt57\\trpaddfl3\\trpaddl57\\trpaddfb3\\trpaddb57\\trpaddfr3\\trpaddr57" + // Border
				 "\\clbrdrt\\brdrs\\brdrw10\\brdrcf1" +
				 "\\clbrdrl\\brdrs\\brdrw10\\brdrcf1\\cellx624" +                               // 1: OA
				 "\\clbrdrt\\brdrs\\brdrw10\\brdrcf1" +
				 "\\clbrdrl\\brdrs\\brdrw10\\brdrcf1\\cellx1644" +                              // 2: PN
				 "\\clbrdrt\\brdrs\\brdrw10\\brdrcf1" +
				 "\\clbrdrl\\brdrs\\brdrw10\\brdrcf1\\cellx2268" +                              // 3: ABM
				 "\\clbrdrt\\brdrs\\brdrw10\\brdrcf1" +
				 "\\clbrdrl\\brdrs\\brdrw10\\brdrcf1\\cellx4308" +                              // 4: VE
				 "\\clbrdrt\\brdrs\\brdrw10\\brdrcf1" +
				 "\\clbrdrl\\brdrs\\brdrw10\\brdrcf1\\cellx6804" +                              // 5: QT
				 "\\clbrdrt\\brdrs\\brdrw10\\brdrcf1" +
				 "\\clbrdrl\\brdrs\\brdrw10\\brdrcf1\\clbrdrr\\brdrs\\brdrw10\\brdrcf1\\cellx10205" + // 6: BE
				 "\\trwd\\pard\\plain" +                 // Paragraph-Anfang
				 " \\widctlpar\\intbl\\adjustright" +        // Zeilenende und am rechten Rand anpassen
				 "\\fs16\\qc" +
				 "\\b " +
				 "{OA\\cell PNR\\cell ABM\\cell Vermessungsergebnis\\cell Qualit\\'e4t\\cell Bemerkungen und Hinweise\\cell}" +
				 "\\row" +

	"{\\*\\Zweite Zeile Tabellenkopf Namen}" +
	 "\\trowd\\trql\\trhdr\\trkeep" +
				 "\\trpaddft3\\trpaddt57\\trpaddfl3\\trpaddl57\\trpaddfb3\\trpaddb57\\trpaddfr3\\trpaddr57" + // Border
				 "\\clbrdrl\\brdrs\\brdrw10\\brdrcf1\\clbrdrb\\brdrs\\brdrw10\\brdrcf1\\cellx624" +           // 1: OA
				 "\\clbrdrl\\brdrs\\brdrw10\\brdrcf1\\clbrdrb\\brdrs\\brdrw10\\brdrcf1\\cellx1644" +          // 2: PN
				 "\\clbrdrl\\brdrs\\brdrw10\\brdrcf1\\clbrdrb\\brdrs\\brdrw10\\brdrcf1\\cellx2268" +          // 3: ABM
				 "\\clbrdrl\\brdrs\\brdrw10\\brdrcf1\\clbrdrb\\brdrs\\brdrw10\\brdrcf1\\cellx3288" +          // 4: VE_x
				 "\\clbrdrl\\brdrs\\brdrw10\\brdrcf1\\clbrdrb\\brdrs\\brdrw10\\brdrcf1\\cellx4308" +          // 5: VE_y
				 "\\clbrdrl\\brdrs\\brdrw10\\brdrcf1\\clbrdrb\\brdrs\\brdrw10\\brdrcf1\\cellx4932" +          // 6: VE-Dx
				 "\\clbrdrl\\brdrs\\brdrw10\\brdrcf1\\clbrdrb\\brdrs\\brdrw10\\brdrcf1\\cellx5556" +          // 7: VE-Dy
				 "\\clbrdrl\\brdrs\\brdrw10\\brdrcf1\\clbrdrb\\brdrs\\brdrw10\\brdrcf1\\cellx6180" +          // 8: VE-Ds
				 "\\clbrdrl\\brdrs\\brdrw10\\brdrcf1\\clbrdrb\\brdrs\\brdrw10\\brdrcf1\\cellx6804" +          // 9: QT_GST
				 "\\clbrdrl\\brdrs\\brdrw10\\brdrcf1\\clbrdrb\\brdrs\\brdrw10\\brdrcf1" +
				 "\\clbrdrr\\brdrs\\brdrw10\\brdrcf1\\cellx10205" +                                            // 10: QT_LZK
				 "\\trwd\\pard\\plain" +                                          // Paragraph-Anfang
				 " \\widctlpar\\intbl\\adjustright" +                                 // Zeilenende und am rechten Rand anpassen
				 "\\fs16\\qc" +
				 "\\b " +
				 "{" +
				"\\cell" +
				"\\cell VMA" +
				"\\cell y" +
				"\\cell x" +
				"\\cell s{\\fs10\\dn4 L}" +
				"\\cell d{\\fs10\\dn4 K}/d{\\fs10\\dn4 S}" +
				"\\cell GST" +
				"\\cell LZK" +
				"\\cell{\\fs12 \\'fcber \\'c4nderungen an Punktdaten bestehender Objektpunkte und Hinweise zu neuen Objektpunkten}" +
				"\\cell}" +
				 "\\row" +

	"{\\*\\Dritte Zeile Tabellenkopf Spaltennummern}" +
	 "\\trowd\\trql\\trhdr\\trkeep" +
				 "\\trpaddft3\\trpaddt57\\trpaddfl3\\trpaddl57\\trpaddfb3\\trpaddb57\\trpaddfr3\\trpaddr57" + // Border
				 "\\clbrdrl\\brdrs\\brdrw10\\brdrcf1\\clbrdrb\\brdrs\\brdrw10\\brdrcf1\\cellx624" +           // 1: OA
				 "\\clbrdrl\\brdrs\\brdrw10\\brdrcf1\\clbrdrb\\brdrs\\brdrw10\\brdrcf1\\cellx1644" +          // 2: PN
				 "\\clbrdrl\\brdrs\\brdrw10\\brdrcf1\\clbrdrb\\brdrs\\brdrw10\\brdrcf1\\cellx2268" +          // 3: ABM
				 "\\clbrdrl\\brdrs\\brdrw10\\brdrcf1\\clbrdrb\\brdrs\\brdrw10\\brdrcf1\\cellx3288" +          // 4: VE_x
				 "\\clbrdrl\\brdrs\\brdrw10\\brdrcf1\\clbrdrb\\brdrs\\brdrw10\\brdrcf1\\cellx4308" +          // 5: VE_y
				 "\\clbrdrl\\brdrs\\brdrw10\\brdrcf1\\clbrdrb\\brdrs\\brdrw10\\brdrcf1\\cellx4932" +          // 6: VE-Dx
				 "\\clbrdrl\\brdrs\\brdrw10\\brdrcf1\\clbrdrb\\brdrs\\brdrw10\\brdrcf1\\cellx5556" +          // 7: VE-Dy
				 "\\clbrdrl\\brdrs\\brdrw10\\brdrcf1\\clbrdrb\\brdrs\\brdrw10\\brdrcf1\\cellx6180" +          // 8: VE-Ds
				 "\\clbrdrl\\brdrs\\brdrw10\\brdrcf1\\clbrdrb\\brdrs\\brdrw10\\brdrcf1\\cellx6804" +          // 9: QT_GST
				 "\\clbrdrl\\brdrs\\brdrw10\\brdrcf1\\clbrdrb\\brdrs\\brdrw10\\brdrcf1" +
				 "\\clbrdrr\\brdrs\\brdrw10\\brdrcf1\\cellx10205" +  	                                        // 10: QT_LZK
				 "\\trwd\\pard\\plain" +                                          // Paragraph-Anfang
				 " \\widctlpar\\intbl\\adjustright" +                                 // Zeilenende und am rechten Rand anpassen
				 "\\fs12\\qc" +
				 " {1" +
				"\\cell 2" +
				"\\cell 3" +
				"\\cell 4" +
				"\\cell 5" +
				"\\cell 6" +
				"\\cell 7" +
				"\\cell 8" +
				"\\cell 9" +
				"\\cell 10" +
				"\\cell}" +
				 "\\row";
 
	/**
	 * Row definition for ten-column data rows. It stays in effect for every following row until
	 * another \trowd is printed, which is why write() prints it again after each one-cell text
	 * row. Only the first cell draws a left border.
	 */
	private final static String RISS_TABLE_DATA_LINE_DEF =
					 "\\trowd\\trql\\trkeep" +
					 "\\trpaddft3\\trpaddt57\\trpaddfl3\\trpaddl57\\trpaddfb3\\trpaddb57\\trpaddfr3\\trpaddr57" +  // Border
					 "\\clbrdrl\\brdrs\\brdrw1\\brdrcf1\\clvertalc\\cellx624" +                                    // 1: OA
					 "\\clvertalc\\cellx1644" +                                                                     // 2: PN
					 "\\clvertalc\\cellx2268" +                                                                     // 3: ABM
					 "\\clvertalc\\cellx3288" +                                                                     // 4: VE_x
					 "\\clvertalc\\cellx4308" +                                                                     // 5: VE_y
					 "\\clvertalc\\cellx4932" +                                                                     // 6: VE-Dx
					 "\\clvertalc\\cellx5556" +                                                                     // 7: VE-Dy
					 "\\clvertalc\\cellx6180" +                                                                     // 8: VE-Ds
					 "\\clvertalc\\cellx6804" +                                                                     // 9: QT_GST
					 "\\clvertalc\\cellx10205";                                                                     // 10: QT_LZK

	/**
	 * One cell spanning the full width, used for headings and blank rows through
	 * writeRissTextLine, whose single \cell matches it.
	 */
	private final static String RISS_TABLE_TEXT_LINE_DEF =
					 "\\trowd\\trql\\trkeep" +
					 "\\trpaddft3\\trpaddt57\\trpaddfl3\\trpaddl57\\trpaddfb3\\trpaddb57\\trpaddfr3\\trpaddr57" +    // Border
					 "\\clbrdrl\\brdrs\\brdrw1\\brdrcf1" +
					 "\\clvertalc\\cellx10205";                                                                // eine Zelle über die ganze Breite

	/**
	 * Column heading row for the short length layout. With the data definition active, it places
	 * "von PNR" in column 2 and "nach PNR" in column 4, matching the start and end point number
	 * cells written by writeRissLengthLine.
	 */
	private final static String RISS_TABLE_LENGTH_HEADLINE =
					 "\\trwd\\pard\\plain" +    // Paragraph-Anfang
					 " \\widctlpar\\intbl\\adjustright" +                                 // Zeilenende und am rechten Rand anpassen
					 "\\f0\\fs16\\ql" +
					 "\\b " +
					 "{" +
					 "\\cell\\qc von PNR" +
					 "\\cell\\ql" +
					 "\\cell\\qc nach PNR" +
					 "\\cell\\cell\\cell\\cell\\cell" +
					 "\\cell\\ql " +
					 "\\cell}" +
					 "\\row";


	/**
	 * Identity list header. The first row has eight cells, with Soll, Ist and Soll-Ist each
	 * spanning two columns. Rows two and three have the eleven columns that
	 * IDENT_TABLE_DATA_LINE_DEF repeats, and \trhdr repeats all three rows on each page.
	 */
	private final static String IDENT_TABLE_HEADER =

	 "{\\*\\Erste Kopfzeile Ueberschriften}" + EOL +
	 "\\trowd\\trql\\trhdr\\trkeep" +           									// Tabellenkopf
				 "\\trpaddft3\\trpaddt57\\trpaddfl3\\trpaddl57\\trpaddfb3\\trpaddb57\\trpaddfr3\\trpaddr57" + // Border
				 "\\clbrdrt\\brdrs\\brdrw10\\brdrcf1" +
				 "\\clbrdrl\\brdrs\\brdrw10\\brdrcf1\\cellx565" +                              // 1: OA
				 "\\clbrdrt\\brdrs\\brdrw10\\brdrcf1" +
				 "\\clbrdrl\\brdrs\\brdrw10\\brdrcf1\\cellx1359" +                             // 2: PNR
				 "\\clbrdrt\\brdrs\\brdrw10\\brdrcf1" +
				 "\\clbrdrl\\brdrs\\brdrw10\\brdrcf1\\cellx3287" +                             // 3: Soll
				 "\\clbrdrt\\brdrs\\brdrw10\\brdrcf1" +
				 "\\clbrdrl\\brdrs\\brdrw10\\brdrcf1\\cellx5215" +                             // 4: Ist
				 "\\clbrdrt\\brdrs\\brdrw10\\brdrcf1" +
				 "\\clbrdrl\\brdrs\\brdrw10\\brdrcf1\\cellx6689" +                             // 5: Soll - Ist
				 "\\clbrdrt\\brdrs\\brdrw10\\brdrcf1" +
				 "\\clbrdrl\\brdrs\\brdrw10\\brdrcf1\\cellx7425" +                             // 6: Abw.
				 "\\clbrdrt\\brdrs\\brdrw10\\brdrcf1" +
				 "\\clbrdrl\\brdrs\\brdrw10\\brdrcf1\\cellx8559" +                             // 7: Riss
				 "\\clbrdrt\\brdrs\\brdrw10\\brdrcf1" +
				 "\\clbrdrl\\brdrs\\brdrw10\\brdrcf1" +
				 "\\clbrdrr\\brdrs\\brdrw10\\brdrcf1\\cellx10205" + EOL +                      // 8: Bemerkung
				 "\\trwd\\pard\\plain" + // Paragraph-Anfang
				 " \\widctlpar\\intbl\\adjustright" +  // Zeilenende und am rechten Rand anpassen
				 "\\fs16\\qc" +
				 "\\b " +
				 "{OA" +
				"\\cell PNR" +
				"\\cell Katasternachweis\\line (Soll)" +
				"\\cell Vermessungsergebnis\\line (Ist)" +
				"\\cell Soll - Ist" +
				"\\cell Abw." +
				"\\cell Riss / Jahr" +
				"\\cell Bemerkungen" +
				"\\cell}" +
				 "\\row" + EOL +

	 "{\\*\\Zweite Kopfzeile Namen}" + EOL +
	 "\\trowd\\trql\\trhdr\\trkeep" +           									// Tabellenkopf Zeile #2
				 "\\trpaddft3\\trpaddt57\\trpaddfl3\\trpaddl57\\trpaddfb3\\trpaddb57\\trpaddfr3\\trpaddr57" + // Border
				 "\\clbrdrl\\brdrs\\brdrw10\\brdrcf1\\clbrdrb\\brdrs\\brdrw10\\brdrcf1\\cellx565" +        // 1:
				 "\\clbrdrl\\brdrs\\brdrw10\\brdrcf1\\clbrdrb\\brdrs\\brdrw10\\brdrcf1\\cellx1359" +       // 2:
				 "\\clbrdrl\\brdrs\\brdrw10\\brdrcf1\\clbrdrb\\brdrs\\brdrw10\\brdrcf1\\cellx2323" +       // 3: Soll y
				 "\\clbrdrl\\brdrs\\brdrw10\\brdrcf1\\clbrdrb\\brdrs\\brdrw10\\brdrcf1\\cellx3287" +       // 4: Soll x
				 "\\clbrdrl\\brdrs\\brdrw10\\brdrcf1\\clbrdrb\\brdrs\\brdrw10\\brdrcf1\\cellx4251" +       // 5: Ist y
				 "\\clbrdrl\\brdrs\\brdrw10\\brdrcf1\\clbrdrb\\brdrs\\brdrw10\\brdrcf1\\cellx5215" +       // 6: Ist x
				 "\\clbrdrl\\brdrs\\brdrw10\\brdrcf1\\clbrdrb\\brdrs\\brdrw10\\brdrcf1\\cellx5952" +       // 7: Soll-Ist y
				 "\\clbrdrl\\brdrs\\brdrw10\\brdrcf1\\clbrdrb\\brdrs\\brdrw10\\brdrcf1\\cellx6689" +       // 8: Soll-Ist x
				 "\\clbrdrl\\brdrs\\brdrw10\\brdrcf1\\clbrdrb\\brdrs\\brdrw10\\brdrcf1\\cellx7425" +       // 9: Abweichung
				 "\\clbrdrl\\brdrs\\brdrw10\\brdrcf1\\clbrdrb\\brdrs\\brdrw10\\brdrcf1\\cellx8559" +       // 10: Riss / Jahr
				 "\\clbrdrl\\brdrs\\brdrw10\\brdrcf1\\clbrdrb\\brdrs\\brdrw10\\brdrcf1" +                  // 11: Bemerkungen
				 "\\clbrdrr\\brdrs\\brdrw10\\brdrcf1\\cellx10205" + EOL +
				 "\\trwd\\pard\\plain" + // Paragraph-Anfang
				 " \\widctlpar\\intbl\\adjustright" +  // Zeilenende und am rechten Rand anpassen
				 "\\fs16\\qc" +
				 "\\b " +
				 "{" +
				"\\cell" +
				"\\cell y" +
				"\\cell x" +
				"\\cell y" +
				"\\cell x" +
				"\\cell d{\\fs10\\dn4 y}" +
				"\\cell d{\\fs10\\dn4 x}" +
				"\\cell d{\\fs10\\dn4 K}/d{\\fs10\\dn4 S}" +
				"\\cell" +
				"\\cell" +
				"\\cell}" +
				 "\\row" + EOL +

	 "{\\*\\Dritte Kopfzeile Spaltennummern}" + EOL +
	 "\\trowd\\trql\\trhdr\\trkeep" +           									// Tabellenkopf Zeile #3
				 "\\trpaddft3\\trpaddt57\\trpaddfl3\\trpaddl57\\trpaddfb3\\trpaddb57\\trpaddfr3\\trpaddr57" + // Border
				 "\\clbrdrl\\brdrs\\brdrw10\\brdrcf1\\clbrdrb\\brdrs\\brdrw10\\brdrcf1\\cellx565" +        // 1: OA
				 "\\clbrdrl\\brdrs\\brdrw10\\brdrcf1\\clbrdrb\\brdrs\\brdrw10\\brdrcf1\\cellx1359" +       // 2: PNR
				 "\\clbrdrl\\brdrs\\brdrw10\\brdrcf1\\clbrdrb\\brdrs\\brdrw10\\brdrcf1\\cellx2323" +       // 3: Soll y
				 "\\clbrdrl\\brdrs\\brdrw10\\brdrcf1\\clbrdrb\\brdrs\\brdrw10\\brdrcf1\\cellx3287" +       // 4: Soll x
				 "\\clbrdrl\\brdrs\\brdrw10\\brdrcf1\\clbrdrb\\brdrs\\brdrw10\\brdrcf1\\cellx4251" +       // 5: Ist y
				 "\\clbrdrl\\brdrs\\brdrw10\\brdrcf1\\clbrdrb\\brdrs\\brdrw10\\brdrcf1\\cellx5215" +       // 6: Ist x
				 "\\clbrdrl\\brdrs\\brdrw10\\brdrcf1\\clbrdrb\\brdrs\\brdrw10\\brdrcf1\\cellx5952" +       // 7: Soll-Ist y
				 "\\clbrdrl\\brdrs\\brdrw10\\brdrcf1\\clbrdrb\\brdrs\\brdrw10\\brdrcf1\\cellx6689" +       // 8: Soll-Ist x
				 "\\clbrdrl\\brdrs\\brdrw10\\brdrcf1\\clbrdrb\\brdrs\\brdrw10\\brdrcf1\\cellx7425" +       // 9: Abweichung
				 "\\clbrdrl\\brdrs\\brdrw10\\brdrcf1\\clbrdrb\\brdrs\\brdrw10\\brdrcf1\\cellx8559" +       // 10: Riss / Jahr
				 "\\clbrdrl\\brdrs\\brdrw10\\brdrcf1\\clbrdrb\\brdrs\\brdrw10\\brdrcf1" +                  // 11: Bemerkung
				 "\\clbrdrr\\brdrs\\brdrw10\\brdrcf1\\cellx10205" + EOL +
				 "\\trwd\\pard\\plain" + // Paragraph-Anfang
				 " \\widctlpar\\intbl\\adjustright" +  // Zeilenende und am rechten Rand anpassen
				 "\\fs12\\qc" +
				 " {1" +
				"\\cell 2" +
				"\\cell 3" +
				"\\cell 4" +
				"\\cell 5" +
				"\\cell 6" +
				"\\cell 7" +
				"\\cell 8" +
				"\\cell 9" +
				"\\cell 10" +
				"\\cell 11" +
				"\\cell}" +
				 "\\row";

	/**
	 * Eleven-column row definition for identity data rows, with boundaries equal to header rows
	 * two and three.
	 */
	private final static String IDENT_TABLE_DATA_LINE_DEF =
					"\\trowd\\trql\\trkeep" +           																			// Tabellendaten
					"\\trpaddft3\\trpaddt57\\trpaddfl3\\trpaddl57\\trpaddfb3\\trpaddb57\\trpaddfr3\\trpaddr57" +		// Border
					"\\clbrdrl\\brdrs\\brdrw1\\brdrcf1\\clvertalc\\cellx565" +                                 // 1: OA
					"\\clvertalc\\cellx1359" +                                                                  	// 2: PNR
					"\\clvertalc\\cellx2323" +                                                                  	// 3: Soll y
					"\\clvertalc\\cellx3287" +                                                                  	// 4: Soll x
					"\\clvertalc\\cellx4251" +                                                                  	// 5: Ist y
					"\\clvertalc\\cellx5215" +                                                                  	// 6: Ist x
					"\\clvertalc\\cellx5952" +                                                                  	// 7: Soll-Ist y
					"\\clvertalc\\cellx6689" +                                                                  	// 8: Soll-Ist x
					"\\clvertalc\\cellx7425" +                                                                  	// 9: Abweichung
					"\\clvertalc\\cellx8559" +                                                                  	// 10: Riss
					"\\clvertalc\\cellx10205";                                                                  	// 11: Bemerkungen

	/**
	 * Two cells: the first runs to 8559, the boundary of column 10, and the second covers column
	 * 11. Text written by writeIdentTextLine therefore fills the left part, and its remark
	 * argument lands under the Bemerkungen heading.
	 */
	private final static String IDENT_TABLE_TEXT_LINE_DEF =
					"\\trowd\\trql\\trkeep" +           																	// Tabellen-Textzeilen
					"\\trpaddft3\\trpaddt57\\trpaddfl3\\trpaddl57\\trpaddfb3\\trpaddb57\\trpaddfr3\\trpaddr57" +  	// Border
					"\\clbrdrl\\brdrs\\brdrw1\\brdrcf1" +
					"\\cellx8559" +
					"\\clvertalc\\cellx10205";                                                                     // Bemerkungen

// RTF-Konstanten
	private final static String ROW_START =
					"\\trwd\\pard\\plain" +      // Paragraph-Anfang
					" \\widctlpar\\intbl\\adjustright" +     // Zeilenende und am rechten Rand anpassen
					"\\f0\\fs20\\ql";                        // Fontdefinition

	/**
	 * Closes the last open cell and the row; callers write the content of the final cell before
	 * it.
	 */
	private final static String ROW_END =
					"\\cell" +
					"\\row";                                // Zeilenende

	/**
	 * Closes the current cell and opens the next with a separating space. A row of n cells needs
	 * n-1 of these plus a final \cell before \row.
	 */
	private final static String CELL =
					"\\cell ";                                // Zellenende und -beginn

	/**
	 * Sets the bookmark LETZTE_SEITE that the PAGEREF field in writePageHeader reads for the total
	 * page count. It then closes the group opened by "{\rtf1" in RTF_HEADER, so each file must end
	 * with it.
	 */
	private final static String END_OF_FILE =
	 "\\pard\\plain" +
	 "\\n{\\*\\bkmkstart LETZTE_SEITE}{\\*\\bkmkend LETZTE_SEITE}" +
	 "\\n\\par }";

// ----------------------------------------------------------------------------
	public KatasternachweisBrbAlkisWriter(File riss, File ident, DataBase db, int rissPage, int identPage) {

		// The superclass receives only the riss file. The identity file is kept here and opened
		// only after the riss file is closed.
		super(riss, db);

		this.rissFile = riss;
		this.identFile = ident;
		this.db = db;
		// P and P_IDENT are copied from the static DataBase fields at construction, so a later
		// reassignment of those statics does not reach this writer.
		this.P = DataBase.P;
		this.P_IDENT = DataBase.P_IDENT;

		this.rissPage = rissPage;
		this.identPage = identPage;

	}   // KatasternachweisBrbAlkisWriter() ...

// ----------------------------------------------------------------------------
	@Override
	public void write() throws IFileOutputException {

		// Every file operation runs inside this try. An IOException becomes IFileOutputException
		// naming outFile, which is why outFile is set to the file being written before each
		// createWriter call.
		try {

			checkDatVars();

// Gemarkungsname und Gemarkungsnummer
// ----------------------------------------------------------------------------
		StringBuffer buf = new StringBuffer();
		// Builds the Gemarkung text for the page header. A known Gemarkung gives "name (number)",
		// with the number formatted by nr06n. Otherwise the raw DataBase.gemarkung is used and a
		// warning points to gemarkungen.properties. When DataBase.gemarkung is null, the gemarkung
		// field keeps its previous value.
		if (DataBase.gemarkung != null) {
			Gemarkung gmk = Gemarkung.getGemarkung(DataBase.gemeinde, DataBase.gemarkung);
			if (gmk != null) {
				buf.append(gmk.getName());
				buf.append(" (");
				buf.append(GeoNumberFormat.nr06n.format(gmk.getNummer()).toString());
				buf.append(")");
			}
			else {
				buf.append(DataBase.gemarkung);
				addException(new IException("Keine Gemarkungsnummer für die Gemarkung: "+DataBase.gemarkung+" gefunden.",
													"Überprüfen Sie die Einstellungen in der Konfigurationsdatei \"gemarkungen.properties\""));
			}
			this.gemarkung = buf.toString();
		}

		// The label is shown before the PunktSorter runs, because the sorter reports to the same
		// progress bar.
		super.setLabelText("Sortiere...");
		super.showProgress();

		outFile = rissFile;
		// Only one PrintWriter is open at a time: this one is closed after the riss part, before
		// the identity file is created.
		PrintWriter pw = createWriter(rissFile);

		int counter=0;
		// Progress runs over the size of P. counter advances once per sorted point, whether or not
		// the point is written.
		super.setEndValue(P.size());
		super.setProgressBreak();
		super.setValue(counter);

		super.setLabelText("Koordinatenliste erstellen...");

// Seitendefinition für Riss / Daten  schreiben
// --------------------------------------------
		pw.println(RTF_HEADER);
		// Document order matters: the header with font, colour and style tables, the document
		// info, the page setup, the page header and the content marker all come before the
		// repeated table header and any data row.
		writeDocInfo(pw, "VermessungsrissListe");
		// rissPage + 1 is the first page number; writePageDef restarts numbering only when that
		// number exceeds 1.
		writePageDef(pw, rissPage + 1);
		writePageHeader(pw, "Vermessungsriss - Liste");
		pw.println(CONTENT_HEADER);

	 // Tabellendefinition schreiben
		pw.println(RISS_TABLE_HEADER);

// Punkt-Daten schreiben
// --------------------------------------------

		pw.println(DATA_HEADER);

// die Punkte werden nach Nummerierungsbezirken sortiert ausgegeben
		int actNb = Integer.MIN_VALUE;
		// Points are ordered by the sorter, with 23 passed as given. The same sorted vector is
		// reused for the coordinate comparison in the identity list, so both lists follow one
		// order.
		PunktSorter sorter = new PunktSorter(P, 23);
		sorter.setProgressBar(super.getProgressBar());
		Vector pointVec = sorter.getSortedVector();
		for (Enumeration e = pointVec.elements(); e.hasMoreElements();) {
			Punkt p = (Punkt)e.nextElement();
			p.getOldParameter();
			PunktParameter neu = p.getParameter();

				// writeRissPunkt accepts points that are in the selection set, are Fortführung
				// points and are kataster elements. Rejected points still advance counter below.
				if (writeRissPunkt(p)) {
					// A heading is written the first time a higher numbering district appears.
					// Since actNb starts at Integer.MIN_VALUE, the first written point always
					// opens one. This relies on the sorter delivering districts in ascending
					// order: a district lower than the current one gets no new heading.
					if (p.createKooNb() > actNb) {
						actNb = p.createKooNb();

						// Counts the new kataster points of this district that pass writeRissPunkt
						// by rescanning the whole sorted vector. Example: a district with three
						// new points, one of them outside the selection set, gets "( 2 neue PNR)".
						int neuPCnt = 0;
						for (Enumeration p_enum = pointVec.elements(); p_enum.hasMoreElements();) {
							Punkt _p = (Punkt)p_enum.nextElement();
							if (_p.createKooNb() == actNb && _p.isKatasterNeupunkt()) {
								if (writeRissPunkt(_p)) {
									neuPCnt++;
								}
							}
						}

						// Switches to the one-cell row definition for a blank row and the bold
						// heading, then back to the ten-column definition before the next point
						// row.
						pw.println(RISS_TABLE_TEXT_LINE_DEF);
						this.writeRissTextLine(pw, "", false);
						// The heading text is the literal "3" followed by createNbAsString of the
						// district number.
						this.writeRissTextLine(pw,"Nummerierungsbezirk: "+ "3" +Punkt.createNbAsString(p.createKooNb()) +
																" ( "+neuPCnt+" neue PNR)",true);
						pw.println(RISS_TABLE_DATA_LINE_DEF);
					}

					// Collects the remark cell of column 10. Entries are separated either by ", "
					// or by \par paragraph breaks, and check messages come as red groups from
					// createHiddenString.
					StringBuffer bgDoppelBuffer = new StringBuffer();

// Bei einem nicht für Koordinaten oder T-Parameter verwendeten Verwaltungsdatum
// Koordinatentext der verwendeten Parameter auf der Riss-Liste
					if (neu.getKafPa() == 0) {
						bgDoppelBuffer.append(p.createKatasterPunktString());
						if (KatasternachweisIOProperties.writeRissBestimmung()) {
							String boldTxt_loc = p.createBestimmungString();
							if (boldTxt_loc.length() > 0) {
								bgDoppelBuffer.append(" (");
								bgDoppelBuffer.append(boldTxt_loc);
								bgDoppelBuffer.append(")");
							}
						}
					}
					else if (p.isKatasterPunkt()) {
						bgDoppelBuffer.append(p.createKatasterPunktString());

// Koordinatendefiniton: GST, GWT, DES
						String boldTxt = p.createKoordinateString(
								KatasternachweisIOProperties.writeRissBestimmung());
						// The coordinate definition is appended only if it is non-empty, preceded
						// by a space when the kataster string came first.
						if (boldTxt.length() > 0) {
							if (bgDoppelBuffer.length() > 0) {
								bgDoppelBuffer.append(" ");
							}
							bgDoppelBuffer.append(boldTxt);

// Bestimmung der Koordinate hinzufügen
							if (KatasternachweisIOProperties.writeRissBestimmung()) {
								 // For a slave point, the master's Bestimmung is used whenever the
								 // slave has none. If the slave has its own and its Ps is neither
								 // 1 nor 2, a warning is raised and the master's text replaces it,
								 // unless that text is empty. With Ps 1 or 2, the slave keeps its
								 // own text.
								 String boldTxt_loc = p.createBestimmungString();
								 if (p.isSlavePoint()) {
										if (boldTxt_loc.length() > 0) {
											 if (p.getPs() != 1 && p.getPs() != 2) {
													addException(new IException("Rissliste:","referenzierender Punkt " + p.nr + " hat eigene Bestimmung: " + boldTxt_loc));
													// Bestimmung des Masterpunktes verwenden
													Punkt master = DataBase.P.getMaster(p);
													if (master != null) {
														 String boldTxt_tmp = master.createBestimmungString();
														 if (boldTxt_tmp.length() > 0) {
																boldTxt_loc = boldTxt_tmp;
														 }
													}
											 }
										}
										else {
											 Punkt master = DataBase.P.getMaster(p);
											 if (master != null) {
													boldTxt_loc = master.createBestimmungString();
											 }
										}
								 }
								 if (boldTxt_loc.length() > 0) {
									 bgDoppelBuffer.append(" (");
									 bgDoppelBuffer.append(boldTxt_loc);
									 bgDoppelBuffer.append(")");
								 }
							}
						}

						// colCnt tracks the length of the current remark line. A new entry starts
						// a new \par line when the current length plus the entry plus two
						// separator characters exceeds RISS_BEM_MAX_LEN (40). Example: 30
						// characters plus a 9-character entry gives 41, so a new line starts and
						// colCnt becomes 9. With 25 characters the total is 36, so ", " is
						// appended and colCnt becomes 36.
						int colCnt = bgDoppelBuffer.length();
						// Spaces become RTF non-breaking spaces (\~), so the entry is not wrapped
						// internally. The length check counts each two-character \~ escape.
						boldTxt = p.createKoordinateZusatzString().replace(" ","\\~");
						if (boldTxt.length() > 0) {
							if (colCnt + boldTxt.length() + 2 > RISS_BEM_MAX_LEN) {    // + separator length before new entry
								bgDoppelBuffer.append("\\par ");
								colCnt = boldTxt.length();
							}
							else {
								if (colCnt > 0) {
									bgDoppelBuffer.append(", ");
									colCnt += boldTxt.length() + 2;
								}
								else {
									colCnt = boldTxt.length();
								}
							}
							bgDoppelBuffer.append(boldTxt);
						}

// Die Attributliste des Punktes
						boldTxt = p.createAttStatusString();
						// The attribute status uses the same packing rule and continues from the
						// colCnt left by the previous entry.
						if (boldTxt.length() > 0) {
							if (colCnt + boldTxt.length() + 2 > RISS_BEM_MAX_LEN) {    // + separator length before new entry
								bgDoppelBuffer.append("\\par ");
								colCnt = boldTxt.length();
							}
							else {
								if (colCnt > 0) {
									bgDoppelBuffer.append(", ");
									colCnt += boldTxt.length() + 2;
								}
								else {
									colCnt = boldTxt.length();
								}
							}
							bgDoppelBuffer.append(boldTxt);
						}

// Bemerkung bei neu eingeführten Punkten
						if (p.isKatasterNeupunktBestand()) {
							// Points flagged isKatasterNeupunktBestand always get the NOT_ALKIS
							// note on its own line. When createHerkunftBestandString finds an ENT
							// tag or a riss, a further line "aus" plus that origin follows.
							bgDoppelBuffer.append("\\par " + NOT_ALKIS);
							String herkunft = createHerkunftBestandString(p);
							if (herkunft != null) {
								bgDoppelBuffer.append("\\par ");
								bgDoppelBuffer.append("aus " + herkunft);
							}
						}

// wurde der Punkt indirekt abgemarkt oder hängt ein indirekter Messpunkt am Punkt
						if (p.isIndirektPoint()) {
							// For an indirectly marked point, all points of DataBase.punkte() are
							// scanned for an IND tag whose numeric value equals this point's
							// number; only the first match is named. The tag value must parse as a
							// long; otherwise Long.parseLong throws NumberFormatException, which
							// the IOException handler of write() does not catch.
							Enumeration enum_pnr = DataBase.punkte();
							Punkt pnr_loc;
							while (enum_pnr.hasMoreElements()) {
								pnr_loc = (Punkt)enum_pnr.nextElement();
								if (pnr_loc.hasTag("IND")) {
									if (Long.parseLong(pnr_loc.getTag("IND").getValue()) == p.nr) {
										bgDoppelBuffer.append("\\par indirekt durch " + getPaString(pnr_loc) + " " +
																				 getPnrString(pnr_loc) + " abgemarkt");
										break;
									}
								}
							}
						}
						else {
							// Conversely, a point carrying an IND tag names the point it marks.
							// Nothing is added when DataBase.P holds no point with that number.
							if (p.hasTag("IND")) {
								Punkt pnr_loc = ((Punkt)DataBase.P.get(Long.parseLong(p.getTag("IND").getValue())));
								if (pnr_loc != null) {
										bgDoppelBuffer.append("\\par indirekte Abmarkung für " +
																					getPaString(pnr_loc) + " " + getPnrString(pnr_loc));
								}
							}
						}

// Gehört der Punkt zu einem Punktpaar, wird der Partnerpunkt genannt
						if (p.isSlavePoint()) {
							// A slave names its master as "PA = PA PNR". The ", untergegangen"
							// suffix is added for the slave itself if it is deleted, otherwise for
							// the partner if that one is deleted, never for both.
							Punkt pa_loc = DataBase.P.getMaster(p);
							if (pa_loc != null) {
								bgDoppelBuffer.append("\\par " +
															 getPaString(p) + " = " + getPaString(pa_loc) + " " + getPnrString(pa_loc));
								if (p.getPst() == KatasterStatus.DELETE) {
										bgDoppelBuffer.append(", "+getPaString(p)+"\\~untergegangen");
								}
								else {
									if (pa_loc.getPst() == KatasterStatus.DELETE) {
										bgDoppelBuffer.append(", "+getPaString(pa_loc)+"\\~untergegangen");
									}
								}
							}
						}
						else {
							 // Gives the same note from the master side via getSlave. A point in
							 // no pair gets "Punkt untergegangen" only when it is deleted.
							 if (p.isMasterPoint()) {
									Punkt pe_loc = DataBase.P.getSlave(p);
									if (pe_loc != null) {
										bgDoppelBuffer.append("\\par " +
																	 getPaString(p) + " = " + getPaString(pe_loc) + " " + getPnrString(pe_loc));
										if (p.getPst() == KatasterStatus.DELETE) {
												bgDoppelBuffer.append(", "+getPaString(p)+"\\~untergegangen");
										}
										else {
											if (pe_loc.getPst() == KatasterStatus.DELETE) {
												bgDoppelBuffer.append(", "+getPaString(pe_loc)+"\\~untergegangen");
											}
										}
									}
							 }
							 else {
								if (p.getPst() == KatasterStatus.DELETE) {
									if (bgDoppelBuffer.length() > 0) {
										bgDoppelBuffer.append(", ");
									}
									bgDoppelBuffer.append("Punkt\\~untergegangen");
								}
							 }
						}

// Konsistenzprüfungen
// -------------------
						boolean qualitaetsCheck = neu.getPst() != KatasterStatus.DELETE && neu.getKafVva() != VermarkungsArt.KAF_UNBEKANNT;
						// qualitaetsCheck is false for deleted points and for points whose Vva is
						// KAF_UNBEKANNT. Those points only get checkConsistency, whose exception
						// message becomes a red remark and a warning. All other points get the
						// property-controlled quality tests below instead. The flag also decides
						// how ABM 9998 is judged.
						if (!qualitaetsCheck) {
							try {
								neu.checkConsistency();
							}
							catch (Exception ex) {
								if (bgDoppelBuffer.length() != 0) {
									bgDoppelBuffer.append("\\par ");
								}
								bgDoppelBuffer.append(createHiddenString(ex.getMessage()));
								addException(new IException("Rissliste:","Punkt " + p.nr + " " + ex.getMessage()));
							}
						}
						else {
							// Each test appends its red remark only when writeRissBemerkung is
							// set, but always records an IException, so warnings are collected
							// even when no remark is printed.
							if (KatasternachweisIOProperties.testLGA()) {
								if (!Lagegenauigkeit.isValidFortfuehrung(
												neu.getModLg(), 2)) {
									if (KatasternachweisIOProperties.writeRissBemerkung()) {
										if (bgDoppelBuffer.length() != 0) {
							  			bgDoppelBuffer.append("\\par ");
										}
										bgDoppelBuffer.append(createHiddenString("unzulässige GST"));
									}
									addException(new IException("Rissliste:",
													"Der Punkt " + p.nr+" hat die unzul. GST="+neu.getOutLg()));
								}
							}

							// The LZK test applies only to points with KafPa 1.
							if (KatasternachweisIOProperties.testLZK() && neu.getKafPa() == 1) {
								if (!Lagezuverlaessigkeit.isValidFortfuehrung(
												neu.getModLz(), 2)) {
									if (KatasternachweisIOProperties.writeRissBemerkung()) {
										if (bgDoppelBuffer.length() != 0) {
											bgDoppelBuffer.append("\\par ");
										}
										bgDoppelBuffer.append(createHiddenString("unzulässige LZK"));
									}
									addException(new IException("Rissliste:",
													"Der Punkt " + p.nr+" hat die unzul. LZK="+neu.getOutLz()));
								}
							}

							// The Mod value of Ea must be exactly 1 (DES1), and the Mod value of
							// Eq must be exactly 1000 (DES2); any other value is reported.
							if (KatasternachweisIOProperties.testEA()) {
								if (neu.getModEa() != 1) {
									if (KatasternachweisIOProperties.writeRissBemerkung()) {
										if (bgDoppelBuffer.length() != 0) {
											bgDoppelBuffer.append("\\par ");
										}
										bgDoppelBuffer.append(createHiddenString("unzulässige DES1"));
									}
									addException(new IException("Rissliste:",
													"Der Punkt " + p.nr+" hat die unzul. DES1="+neu.getOutEa()));
								}
							}

							if (KatasternachweisIOProperties.testEQ()) {
								if (neu.getModEq() != 1000) {
									if (KatasternachweisIOProperties.writeRissBemerkung()) {
										if (bgDoppelBuffer.length() != 0) {
											bgDoppelBuffer.append("\\par ");
										}
										bgDoppelBuffer.append(createHiddenString("unzulässige DES2"));
									}
									addException(new IException("Rissliste:",
													"Der Punkt " + p.nr+" hat die unzul. DES2="+neu.getOutEq()));
								}
							}

							// These checks are skipped for Ps 1. An SP of exactly 0 is reported as
							// an uncontrolled determination. For points with isLageFestgelegt, a
							// riss SP above DataBase.KPG is reported as insufficient accuracy.
							// Both checks need testSP.
							if (p.getPs() != 1) {
								if (KatasternachweisIOProperties.testSP() && p.getSP() == 0f) {
									if (KatasternachweisIOProperties.writeRissBemerkung()) {
										if (bgDoppelBuffer.length() != 0) {
											bgDoppelBuffer.append("\\par ");
										}
										bgDoppelBuffer.append(createHiddenString("unkontrollierte Bestimmung"));
									}
									addException(new IException("Rissliste:",
													"Der Punkt " + p.nr+" wurde unkontrolliert bestimmt"));
								}
								if (p.isLageFestgelegt() && KatasternachweisIOProperties.testSP()) {
									if (p.getRissSP() > DataBase.KPG) {
										if (KatasternachweisIOProperties.writeRissBemerkung()) {
											if (bgDoppelBuffer.length() != 0) {
												bgDoppelBuffer.append("\\par ");
											}
											bgDoppelBuffer.append(createHiddenString("unzulässige Lagegenauigkeit"));
										}
										addException(new IException("Rissliste:",
														"Der Punkt " + p.nr+" wurde mit unzul. Lagegenauigkeit bestimmt"));
									}
								}
							}
						}

						// When testABM is set, the ABM/VMA and BZA checks run for every point
						// reaching this branch, deleted ones included.
						if (KatasternachweisIOProperties.testABM()) {
							int abm = neu.getModVa();
							// For KafPa 1, the listed codes pass silently, and 1230 and 1620 raise
							// only a warning when qualitaetsCheck holds. 9998 passes only for
							// points failing qualitaetsCheck; otherwise it falls through to
							// default and is reported. Example: a deleted point with 9998 is
							// accepted, while an active one gets "unzulässige ABM".
							if (neu.getKafPa() == 1) {
								 switch (abm) {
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
											break;
										case 1230:
										case 1620:
											if (qualitaetsCheck) {
												 addException(new IException("Rissliste:","Der Punkt " + p.nr+" hat eine typische Untervermarkung als ABM"));
											}
											break;
										case 9998:
											if (!qualitaetsCheck) {
												 break;
											}
											// sonst unzulässig
										default:
											if (KatasternachweisIOProperties.writeRissBemerkung()) {
												if (bgDoppelBuffer.length() != 0) {
													bgDoppelBuffer.append("\\par ");
												}
												bgDoppelBuffer.append(createHiddenString("unzulässige ABM"));
											}
											addException(new IException("Rissliste:",
															"Der Punkt " + p.nr+" hat die unzul. ABM="+abm));
								 }
							}
							else {
								// For KafPa 7 or ModPa 60, a second code list applies, with the
								// same 9998 rule, and failures are reported as VMA. For any other
								// point type, a non-zero code only records a warning without a
								// remark.
								if (neu.getKafPa() == 7 || neu.getModPa() == 60) {
									 switch (abm) {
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
												break;
											case 9998:
												if (!qualitaetsCheck) {
													 break;
												}
												// sonst unzulässig
											default:
												if (KatasternachweisIOProperties.writeRissBemerkung()) {
													if (bgDoppelBuffer.length() != 0) {
														bgDoppelBuffer.append("\\par ");
													}
													bgDoppelBuffer.append(createHiddenString("unzulässige VMA"));
												}
												addException(new IException("Rissliste:",
																"Der Punkt " + p.nr+" hat die unzul. VMA="+abm));
									 }
								}
								else {
									if (abm != 0) {
									 addException(new IException("Rissliste:",
															"Der Punkt " + p.nr+" hat unzul. ABM/VMA="+abm));
									}
								}
							}

							// For KafPa 1, BZA is checked only for new points, points with changed
							// marking or corner points (KAF_ECKE), and only if they are not
							// deleted; the value must then be 1000 or 4000. For other point types,
							// any non-zero BZA is reported.
							int bza = neu.getModVb();
							if (neu.getKafPa() == 1) {
								if (p.isKatasterNeupunkt()||p.isVermarkungGeaendert()||
										neu.getKafVa() == VermarkungsArt.KAF_ECKE) {
									if (neu.getPst() != KatasterStatus.DELETE &&
											!(bza == 1000 || bza == 4000)) {
										if (KatasternachweisIOProperties.writeRissBemerkung()) {
											if (bgDoppelBuffer.length() != 0) {
												bgDoppelBuffer.append("\\par ");
											}
											bgDoppelBuffer.append(createHiddenString("unzulässige BZA"));
										}
										addException(new IException("Rissliste:",
															"Der Punkt " + p.nr+" hat die unzul. BZA="+bza));
									}
								}
							}
							else {
								if (bza != 0) {
									if (KatasternachweisIOProperties.writeRissBemerkung()) {
										if (bgDoppelBuffer.length() != 0) {
											bgDoppelBuffer.append("\\par ");
										}
										bgDoppelBuffer.append(createHiddenString("unzulässige BZA"));
									}
									addException(new IException("Rissliste:",
													"Der Punkt " + p.nr+" hat die unzul. BZA="+bza));
								}
							}
						}

						// The KST check does not depend on testABM. It needs testLS and a
						// non-deleted point, and the Mod value of Ls must be 1000.
						if (neu.getPst() != KatasterStatus.DELETE && KatasternachweisIOProperties.testLS()) {
							if (!(neu.getModLs() == 1000)) {
								if (KatasternachweisIOProperties.writeRissBemerkung()) {
									if (bgDoppelBuffer.length() != 0) {
										bgDoppelBuffer.append("\\par ");
									}
									bgDoppelBuffer.append(createHiddenString("unzulässige KST"));
								}
								addException(new IException("Rissliste:",
												"Der Punkt " + p.nr+" hat die unzul. KST="+neu.getOutLs()));
							}
						}
					}

					// A rissliste.bem tag in the point's remark edits the finished text. Control
					// "#" puts the tag value in front, "!" replaces everything including check
					// remarks, and any other control appends the value after a space.
					if (p.hasTag("rissliste.bem")) {
						Tag tag = Tag.parseTag(p.getBemerkung(), "rissliste.bem");
						switch (tag.getControl()) {
							case '#':   // davor
								bgDoppelBuffer = new StringBuffer(tag.getValue()+" "+bgDoppelBuffer.toString());
								break;
							case '!':   // ersetzen
								bgDoppelBuffer = new StringBuffer(tag.getValue());
								break;
							default:    // danach
								bgDoppelBuffer.append(" ");
								bgDoppelBuffer.append(tag.getValue());
						}
					}
					// The row is written even when the remark is empty; writeRissPointLine passes
					// the remark through getRtfString.
					writeRissPointLine(pw, p, bgDoppelBuffer.toString());

					Punkt dp;
					// Hashtable.put returns the point previously stored under the same PA_PNR key.
					// When there was one, both numbers go into identicPointNrHash, so the identity
					// list prints their district prefix. A third point with that key adds itself
					// and the point it replaced.
					if ((dp = (Punkt)writtenPointNrHash.put(getPaString(p)+"_"+getPnrString(p), p)) != null) {
						identicPointNrHash.put(new Long(dp.nr), p);
						identicPointNrHash.put(new Long(p.nr), p);
					}

					// Progress is pushed only for written points whose counter is a multiple of
					// the progress break.
					if (counter % super.getProgressBreak() == 0) {
						super.setProgress(counter);
					}
				}
				counter++;
		}

// Lage-Grenzen der Flurstücke
// .........................................
		Vector grenzVec = new Vector();

		// Border length section, enabled by writeWithGrenzen. It writes a blank row and a bold
		// title as one-cell rows, switches back to the data definition, and adds column headings
		// only in the short layout.
		if (KatasternachweisIOProperties.writeWithGrenzen()) {
			// Leerzeile
			pw.println(RISS_TABLE_TEXT_LINE_DEF);
			this.writeRissTextLine(pw, "", true);
			this.writeRissTextLine(pw, "Örtliche Grenzlängen", true);
			pw.println(RISS_TABLE_DATA_LINE_DEF);
			if (KatasternachweisIOProperties.writeShortLines()) {
				pw.println(RISS_TABLE_LENGTH_HEADLINE);
			}

			super.setEndValue(DataBase.FLST.size());
			super.setProgressBreak();
			super.setValue(0);
			super.setLabelText("Grenzlängenliste erstellen...");

			// Lines from all parcels are collected, filtered and sorted before output, so a shared
			// border appears once and in LineComparator order.
			SortableVector unsortedLines = new SortableVector();

			for (int i=0; i < DataBase.FLST.size(); i++) {
					Flurstueck f = (Flurstueck)DataBase.FLST.elementAt(i);

					// The writer's exception list is handed to getKatasterNachweisLinien, so
					// problems found while building the lines end up in the same report.
					Enumeration le = f.getKatasterNachweisLinien(getExceptionList()).elements();
					while (le.hasMoreElements()) {
							Linie line = (Linie)le.nextElement();

							// Both end points must be Fortführung points. When a selection set
							// exists, both must also belong to it.
							if (line.pa.isFortfuehrung() && line.pe.isFortfuehrung()) {
									if (DataBase.hasMenge() &&
											 (!DataBase.MENGE.contains(line.pa) ||
												!DataBase.MENGE.contains(line.pe))) {
											continue;
									}

									// do not write any lines twice
									if (lineIsWritten(line, grenzVec)) {
										 continue;
									}

									// skip() is applied to the clone when the start number exceeds
									// the end number. The sorted list therefore holds the clone,
									// while grenzVec holds the line as it was delivered.
									Linie newLine = (Linie)line.clone();
									if (line.pa.getNr() > line.pe.getNr()) {
										 newLine.skip();
									}

									unsortedLines.addElement(newLine);
							}
					}
			}

			// After sorting, each line is written either as one row (short layout) or as a chain
			// of rows (long layout).
			unsortedLines.sort(new KatasternachweisWriter.LineComparator());
			Linie prev_line = null;
			int vsize = unsortedLines.size();
			for (int k=0; k<vsize; k++) {
					Linie line = (Linie)unsortedLines.elementAt(k);

					 if (KatasternachweisIOProperties.writeShortLines()) {
						 writeRissLengthShortLine(pw, line);
					 }
					 else {
						 // In the long layout, the start point rows are written only when this
						 // line does not continue the previous one. For A-B followed by B-C, the
						 // first line's pe equals the second line's pa, so B is written once
						 // between the two distances.
						 boolean nextPointIsStart = prev_line == null || !prev_line.pe.equals(line.pa);
						 writeRissLengthLongLines(pw, line, nextPointIsStart);
					 }

					prev_line = line;

					if (k % super.getProgressBreak() == 0) {
						super.setProgress(counter);
					}
			}
		}

// Lage-Grenzen der Gebäude
// .........................................

		if (KatasternachweisIOProperties.writeWithGebaeude()) {
			// Leerzeile
			pw.println(RISS_TABLE_TEXT_LINE_DEF);
			this.writeRissTextLine(pw, "", true);
			this.writeRissTextLine(pw, "Örtliche Gebäudelängen", true);
			pw.println(RISS_TABLE_DATA_LINE_DEF);
			if (KatasternachweisIOProperties.writeShortLines()) {
				pw.println(RISS_TABLE_LENGTH_HEADLINE);
			}

			super.setEndValue(DataBase.GEB.size());
			super.setProgressBreak();
			super.setValue(0);
			super.setLabelText("Gebäudelängenliste erstellen...");

			SortableVector unsortedLines = new SortableVector();

			for (int i=0; i < DataBase.GEB.size(); i++) {
					Gebaeude f = (Gebaeude)DataBase.GEB.elementAt(i);

					Enumeration le = f.getKatasterNachweisLinien(getExceptionList()).elements();
					while (le.hasMoreElements()) {
							Linie line = (Linie)le.nextElement();

							// Only building lines whose getLa() equals 3 are listed.
							if (line.getLa() != 3) {
									continue;
							}

							if (!line.pa.isFortfuehrung() || !line.pe.isFortfuehrung()) {
									continue;
							}

							// The same Fortführung and selection-set rules as for borders apply to
							// building lines.
							if (DataBase.hasMenge() &&
									 (!DataBase.MENGE.contains(line.pa) ||
										!DataBase.MENGE.contains(line.pe))) {
									continue;
							}

							// do not write any lines twice
							if (lineIsWritten(line, grenzVec)) {
								 // grenzVec still holds the border lines, so a building edge equal
								 // to a listed border line under equalsIgnoreArt is omitted here.
								 continue;
							}

							Linie newLine = (Linie)line.clone();
							if (line.pa.getNr() > line.pe.getNr()) {
								 newLine.skip();
							}

							unsortedLines.addElement(newLine);
					}
			}

			unsortedLines.sort(new KatasternachweisWriter.LineComparator());
			Linie prev_line = null;
			int vsize = unsortedLines.size();
			for (int k=0; k<vsize; k++) {
					Linie line = (Linie)unsortedLines.elementAt(k);

					 if (KatasternachweisIOProperties.writeShortLines()) {
						 writeRissLengthShortLine(pw, line);
					 }
					 else {
						 boolean nextPointIsStart = prev_line == null || !prev_line.pe.equals(line.pa);
						 writeRissLengthLongLines(pw, line, nextPointIsStart);
					 }

					prev_line = line;

					if (k % super.getProgressBreak() == 0) {
						super.setProgress(counter);
					}
			}
		}

// Ende des Riss / DatenTeils
// ----------------------------------------------------
			pw.println(END_OF_FILE);
			// Closing the riss file flushes it. The identity part below reuses the pw variable for
			// a new writer.
			pw.close();

// Punktidentitäten
// ----------------------------------------------------

		counter=0;
		// Progress now runs over the elements of DataBase.MK. The loop that builds entstehungHash
		// already advances counter to their count, and the measurement loop keeps counting from
		// there.
		super.setEndValue(DataBase.MK.size());
		super.setProgressBreak();
		super.setValue(counter);
		super.setLabelText("Punktidentitätsliste erstellen...");

		// Sets the global static KatasterParameter.USE_GEWICHTE from the properties; the value
		// stays in effect after write() returns.
		KatasterParameter.USE_GEWICHTE = KatasternachweisIOProperties.useGewichte();

// Datei
		outFile = identFile;
		// outFile switches to the identity file before the writer is created, so a failure from
		// here on names this file.
		pw = createWriter(identFile);

// Entstehungstabelle bilden
		for (Enumeration re = DataBase.MK.elements(); re.hasMoreElements();) {
			Riss _riss = (Riss)re.nextElement();
			// Only campaigns with an Entstehung contribute. A later campaign with the same
			// Entstehung overwrites the earlier name.
			if (_riss.hasEntstehung()) {
				entstehungHash.put(_riss.getEntstehung(),_riss.getName());
			}
			++counter;
		}

// RTF Konfiguration schreiben
		pw.println(RTF_HEADER);
		writeDocInfo(pw, "PINListe");
		// identPage + 1 is the first page number of the identity list, handled as for the riss
		// list.
		writePageDef(pw, identPage + 1);
		writePageHeader(pw, "Nachweis der Punktidentität");
		pw.println(CONTENT_HEADER);
		pw.println(IDENT_TABLE_HEADER);
		pw.println(DATA_HEADER);

// Messungen der Risse
// ---------------------------------------------------------
		OrthoLinie oLine = null;

		// startOff and endOff index the first and last measurement of the current orthogonal line
		// that passed the filters. A value of -1 marks a line with no accepted measurement yet.
		int startOff = 0;
		int endOff = 0;

		// Each element is cast to Riss, and its name fills the riss column of every row produced
		// from its measurements.
		for (Enumeration oe = DataBase.MK.elements(); oe.hasMoreElements();) { // Messkampagnen
			Riss riss = (Riss)oe.nextElement();
			String kampagne = riss.getName();
			// Only measurements that are switched on are considered; the type returned by
			// getMessungsArt(true) picks the branch.
			for (int j=0; j<riss.size(); j++) { // Messungen
				Messung m = (Messung)riss.elementAt(j);
				if (!m.isOn()) {
					continue;
				}
				switch (m.getMessungsArt(true)) {
					// ORTHO_ANFANG resets both offsets and falls through, so the start measurement
					// itself is added like any other line point.
					case Messung.ORTHO_ANFANG:
// Beginn einer neuen orthogonalen Linie
						startOff = -1;
						endOff = -1;
					case Messung.ORTHO_PUNKT:
// Messung der orthogonalen Linie hinzufügen
						if ((writeMessPunkt(m.ps) || writeMessPunkt(m.pz)) && m.isOn() && !m.hasTag("NO")) {
							if (startOff < 0) {
								oLine = new OrthoLinie();
								oLine.setAnfangsPunkt(m.pz != null && m.pz.nr != 0 ? m.pz : m.ps);
								oLine.setAnfangsMasse(m.l1, m.pz != null && m.pz.nr != 0 ? 0.0 : m.l2);
								startOff = j;
							}
							oLine.setEndPunkt(m.pz != null && m.pz.nr != 0 ? m.pz : m.ps);
							oLine.setEndOrdinate(m.pz != null && m.pz.nr != 0 ? 0.0 : m.l2);
							endOff = j;
						}
						break;

					// A STREBE is handled as a distance: a copy gets l1 = l2 and l2 = 0, then
					// falls through to the STRECKE code. NO or NO2 tags skip it.
					case Messung.STREBE:
						if (m.hasTag("NO") || m.hasTag("NO2")) {
							break;
						}
						m = (Messung)m.clone();
						m.l1 = m.l2;
						m.l2 = 0;
					case Messung.STRECKE:
					case Messung.BOGENSCHLAG: {
						if (m.hasTag("NO")) {
							break;
						}

						// Marking abbreviations of both ends; each is null when
						// createIdentVermarkungString finds nothing to report.
						String azVermark = createIdentVermarkungString(m.ps);
						String epVermark = createIdentVermarkungString(m.pz);

// Standpunkt
						PunktIdentitaet sd = (PunktIdentitaet)P_IDENT.get(new Long(m.ps.nr));
						// When the stand point has an identity entry, two rows are written. The
						// first holds the distance from its Ist position to the target, with
						// bemIst; the second holds the distance from the stand point itself, with
						// bemSoll. Both rows compare against the measured l1 of m.
						if (sd != null) {
							if (writeMessPunkt(sd.soll) && writeMessPunkt(m.pz)) {
								writeStreckeAsIdentLine(pw, m,
										new Messung(m.ma, m.ps, m.pz, DataBase.getStrecke(sd.ist, m.pz), 0.0),
										kampagne, sd.bemIst, epVermark, m.getText());
								writeStreckeAsIdentLine(pw, m,
										new Messung(m.ma, m.ps, m.pz, DataBase.getStrecke(m.ps, m.pz), 0.0),
										kampagne, sd.bemSoll, epVermark, m.getText());
							}
						}
						else {
// Zielpunkt
							sd = (PunktIdentitaet)P_IDENT.get(new Long(m.pz.nr));
							// Writes the same pair of rows for an identity entry of the target
							// point. Only one end is handled this way, and the stand point takes
							// precedence.
							if (sd != null) {
								if (writeMessPunkt(sd.soll) && writeMessPunkt(m.ps)) {
									writeStreckeAsIdentLine(pw, m,
											new Messung(m.ma, m.ps, m.pz, DataBase.getStrecke(m.ps, sd.ist), 0.0),
											kampagne, azVermark, sd.bemIst, m.getText());
									writeStreckeAsIdentLine(pw, m,
											new Messung(m.ma, m.ps, m.pz, DataBase.getStrecke(m.ps, m.pz), 0.0),
											kampagne, azVermark, sd.bemSoll, m.getText());
								}
							}
							else {
// Soll / Ist
								if (writeMessPunkt(m.ps) && writeMessPunkt(m.pz)) {
									// Without identity entries, the computed distance is compared
									// with the measured l1, using
									// db.getKatasterStreckenGenauigkeit with the measurement's
									// first weight. Example: measured 25.40, computed 25.47,
									// tolerance 0.05; the difference 0.07 exceeds the tolerance,
									// so the remark becomes "unzul. Abweichung" and a
									// SurveyException is recorded. A measurement flagged as error
									// gets "fehlerhaftes Maß" instead, without an exception.
									String bem;
									Messung messung = new Messung(
												m.ma, m.ps, m.pz, DataBase.getStrecke(m.ps, m.pz), 0.0);
									if (Math.abs(messung.l1 - m.l1) > db.getKatasterStreckenGenauigkeit(m.l1, m.getGewichte().getG1())) {
										if (m.isFehler()) {
											bem = "fehlerhaftes Maß";
										}
										else {
											bem = "unzul. Abweichung";
											addException(new SurveyException(
												"Identitätliste:\n     unzulässige Strecken-Abweichung zwischen den" +
												" Punkten "+m.ps.getNr()+" und "+m.pz.getNr()));
										}
									}
									else {
										bem = null;
									}

									// Text on the measurement replaces the computed remark.
									writeStreckeAsIdentLine(pw, m, messung, kampagne,
																					azVermark, epVermark, m.hasText() ? m.getText() : bem);
								}
							}
						}
						break;
					}

					// The end measurement extends the line under the same filter as ORTHO_PUNKT,
					// but only if a start was accepted (startOff >= 0).
					case Messung.ORTHO_ENDE:
// Ende der orthogonalen Linie
						if ((writeMessPunkt(m.ps) || writeMessPunkt(m.pz)) && m.isOn() && !m.hasTag("NO") && startOff >= 0) {
							oLine.setEndPunkt(m.pz != null && m.pz.nr != 0 ? m.pz : m.ps);
							oLine.setEndOrdinate(m.pz != null && m.pz.nr != 0 ? 0.0 : m.l2);
							endOff = j;
						}

// Die erste und letzte Messung beschreibt die orthog. Linie
						if (startOff >= 0 && startOff < endOff) {
							for (int k=startOff; k<=endOff; k++) {
								Messung mSS1 = (Messung)riss.elementAt(k);
								if (!mSS1.isOn() || mSS1.hasTag("NO")) {
									continue;
								}
								switch (mSS1.getMessungsArt(true)) {
									case Messung.ORTHO_PUNKT:
									case Messung.ORTHO_ANFANG:
									case Messung.ORTHO_ENDE:
// Zielpunkt
										if (!mSS1.hasTag("NO2") &&
												mSS1.pz != null &&
												mSS1.pz.nr != 0) {
											// Target part, skipped for NO2 or when there is no
											// real target point. An identity entry of the target
											// adds a row comparing its Soll position at measured
											// abscissa l1 with the line values of its Ist
											// position, remark bemIst.
											String azVermark = createIdentVermarkungString(mSS1.pz);
											PunktIdentitaet ss = (PunktIdentitaet)P_IDENT.get(new Long(mSS1.pz.nr));
											if (ss != null && writeMessPunkt(ss.soll)) {
												Messung mEE = oLine.getMessungOf(ss.ist);
												writeOrthoAsIdentLine(pw,
														new Messung(mSS1.ma, ss.soll, ss.soll, mSS1.l1, 0.0),
														new Messung(mSS1.ma, ss.soll, ss.soll, mEE.l1, mEE.l2),
														kampagne, ss.bemIst);
											}

											// For the target itself, tolerance is checked only
											// when getWerteBelegung() is positive. The abscissa
											// tolerance uses the distance from the line start (l1
											// minus getAnfangsMass), and the ordinate must be near
											// 0 because the target lies on the line. Remark
											// priority is: measurement text, then error text, then
											// the marking abbreviation; an identity entry's
											// bemSoll overrides all of them.
											if (writeMessPunkt(mSS1.pz)) {
												Messung mEE = oLine.getMessungOf(mSS1.pz);
												String bem;
												if (mSS1.getWerteBelegung() > 0 &&
														((Math.abs(mEE.l1 - mSS1.l1) > db.getKatasterStreckenGenauigkeit(mSS1.l1-oLine.getAnfangsMass(), mSS1.getGewichte().getG1())) ||
														 (Math.abs(mEE.l2) > db.getKatasterStreckenGenauigkeit(0.0, mSS1.getGewichte().getG2())))) {
													if (mSS1.isFehler()) {
														bem = mSS1.hasText() ? mSS1.getText() : "fehlerhaftes Maß";
													}
													else {
														bem = mSS1.hasText() ? mSS1.getText() : "unzul. Abweichung";
														addException(new SurveyException(
															"Identitätliste:\n     unzulässige Linien-Abweichung in Punkt "+mSS1.ps.getNr()));
													}
												}
												else {
													bem = mSS1.hasText() ? mSS1.getText() : azVermark;
												}
												writeOrthoAsIdentLine(pw,
														new Messung(mSS1.ma, mSS1.ps, mSS1.pz, mSS1.l1, 0.0, mSS1.getWerteBelegung()),
														new Messung(mSS1.ma, mSS1.pz, mSS1.pz, mEE.l1, mEE.l2, mSS1.getWerteBelegung()),
														kampagne, (ss != null ? ss.bemSoll : bem));
											}
										}

										// Stand point part, skipped with NO1. It works like the
										// target part, but the ordinate is compared with the
										// measured l2 instead of 0, and the measurement itself
										// serves as the Soll row.
										if (!mSS1.hasTag("NO1")) {
// Standpunkt
											String soVermark = createIdentVermarkungString(mSS1.ps);
											PunktIdentitaet ss = (PunktIdentitaet)P_IDENT.get(new Long(mSS1.ps.nr));
											if (ss != null && writeMessPunkt(ss.soll)) {
												Messung mEE = oLine.getMessungOf(ss.ist);
												writeOrthoAsIdentLine(pw, mSS1,
														new Messung(mSS1.ma, ss.soll, ss.soll, mEE.l1, mEE.l2),
														kampagne, ss.bemIst);
											}

											if (writeMessPunkt(mSS1.ps)) {
												Messung mEE = oLine.getMessungOf(mSS1.ps);
												String bem;
												if (mSS1.getWerteBelegung() > 0 &&
														((Math.abs(mEE.l1 - mSS1.l1) > db.getKatasterStreckenGenauigkeit(mSS1.l1-oLine.getAnfangsMass(), mSS1.getGewichte().getG1())) ||
														 (Math.abs(mEE.l2 - mSS1.l2) > db.getKatasterStreckenGenauigkeit(mSS1.l2, mSS1.getGewichte().getG1())))) {
													if (mSS1.isFehler()) {
														bem = mSS1.hasText() ? mSS1.getText() : "fehlerhaftes Maß";
													}
													else {
														bem = mSS1.hasText() ? mSS1.getText() : "unzul. Abweichung";
														addException(new SurveyException(
															"Identitätliste:\n     unzulässige Linien-Abweichung in Punkt "+mSS1.ps.getNr()));
													}
												}
												else {
													bem = mSS1.hasText() ? mSS1.getText() : soVermark;
												}
												writeOrthoAsIdentLine(pw, mSS1,
														new Messung(mSS1.ma, mSS1.ps, mSS1.ps, mEE.l1, mEE.l2),
														kampagne, (ss != null ? ss.bemSoll : bem));
											}
										}
										break;

									// A STREBE in the range produces rows only when both ends are
									// listable. Exceeding the tolerance records a SurveyException
									// unless the measurement is flagged as error, but adds no
									// error text. The remark is the identity entry's bemSoll or
									// the stand point's marking abbreviation.
									case Messung.STREBE: {
										if (mSS1.hasTag("NO1")) {
											break;
										}
										String soVermark = createIdentVermarkungString(mSS1.ps);
										PunktIdentitaet ss = (PunktIdentitaet)P_IDENT.get(new Long(mSS1.ps.nr));
										if (ss != null) {
											if (!writeMessPunkt(ss.soll) || !writeMessPunkt(mSS1.pz)) {
												break;
											}
											Messung mEE = oLine.getMessungOf(ss.ist);
											writeOrthoAsIdentLine(pw,
													new Messung(mSS1.ma, ss.soll, ss.soll, mSS1.l1, 0.0),
													new Messung(mSS1.ma, ss.soll, ss.soll, mEE.l1, mEE.l2),
													kampagne, ss.bemIst);
										}

										if (writeMessPunkt(mSS1.ps) && writeMessPunkt(mSS1.pz)) {
											Messung mEE = oLine.getMessungOf(mSS1.ps);
											if ((Math.abs(mEE.l1 - mSS1.l1) > db.getKatasterStreckenGenauigkeit(mSS1.l1-oLine.getAnfangsMass(), mSS1.getGewichte().getG1())) ||
													(Math.abs(mEE.l2) > db.getKatasterStreckenGenauigkeit(0.0, mSS1.getGewichte().getG2()))) {
												if (!mSS1.isFehler()) {
													addException(new SurveyException(
														"Identitätliste:\n     unzulässige Linien-Abweichung in Punkt "+mSS1.ps.getNr()));
												}
											}
											writeOrthoAsIdentLine(pw,
													new Messung(mSS1.ma, mSS1.ps, mSS1.pz, mSS1.l1, 0.0),
													new Messung(mSS1.ma, mSS1.ps, mSS1.ps, mEE.l1, mEE.l2),
													kampagne, ss != null ? ss.bemSoll : soVermark);
										}
										break;
									}

									default:
										break;
								}
							}
							// Resetting the block marker makes the next distance or orthogonal row
							// print its section title again when writeIdentTitel is set.
							block = 0;
						}
						break;

					default:
						break;
				}
			}

			// counter advances once per campaign here, continuing from the value left by the
			// Entstehung loop.
			if (counter % super.getProgressBreak() == 0) {
				super.setProgress(counter);
			}
			counter++;
		} // abgeschlossene Messungen

// Transformierte Punkte
// ----------------------------------------------------------------------------------------
		block = 4;
		// Only TrafoSystems flagged as kataster proof elements are listed. block is reset to 0
		// after each system, listed or not.
		for (Enumeration tr = DataBase.T.elements(); tr.hasMoreElements(); ) {
			TrafoSystem ts = (TrafoSystem)tr.nextElement();

			if (ts.isKatasterNachweisElement()) {

				String lrisse = ts.getName();

				// With titles enabled, the riss name goes into the section title and lrisse
				// becomes null, so the riss column stays empty. Without titles, a blank row
				// separates systems and every row carries the riss name.
				if (KatasternachweisIOProperties.writeIdentTitel()) {
					block = 4;
					writeIdentBlockTitle(pw, 4,
														 " "+ts.getParameter()+"-Parameter aus Riss: "+lrisse);
					lrisse = null;
				}
				else {
					writeIdentTextLine(pw, "", true, "");
				}

				Enumeration tpe = ts.elements();
				while (tpe.hasMoreElements()) {
					TrafoPunkt tp = (TrafoPunkt)tpe.nextElement();

					// The transformed point must pass writeMessPunkt to be listed.
					if (!writeMessPunkt(tp.getPunkt()))
						continue;

					PunktIdentitaet ss = (PunktIdentitaet)P_IDENT.get(new Long(tp.getPunkt().nr));
					// With an identity entry, a copy placed at the Soll point gets residuals
					// shifted by the difference between the inverse-transformed Ist and Soll
					// positions, and is written with bemIst. The loop then also writes the point
					// itself with bemSoll. Example: a residual vy of 0.010 plus an inverse
					// Ist-minus-Soll in y of 0.030 gives 0.040.
					if (ss != null) {
						DPoint istPoint = ts.getInversePoint(ss.ist);
						DPoint sollPoint = ts.getInversePoint(ss.soll);

						TrafoPunkt tp2 = new TrafoPunkt(ss.soll, tp.y, tp.x);

						tp2.setVy((float)(tp.getVy()+(istPoint.y-sollPoint.y)));
						tp2.setVx((float)(tp.getVx()+(istPoint.x-sollPoint.x)));
						writeTrafoPunktAsIdentLine(pw, tp2, lrisse, ss.bemIst);
					}
					else if (!tp.isOn()) {
		// Soll - Ist Unterschied
						DPoint inversePoint = ts.getInversePoint(tp.getPunkt());

						// A switched-off point without an identity entry is written once. Its
						// residuals are its inverse-transformed position minus its given
						// coordinates, and its remark comes from the TrafoPunkt or is KOO_FEHLER.
						// continue skips the generic row.
						TrafoPunkt tp2 = new TrafoPunkt(tp.getPunkt(), tp.y, tp.x);

						tp2.setVy((float)(inversePoint.y-tp.y));
						tp2.setVx((float)(inversePoint.x-tp.x));
						writeTrafoPunktAsIdentLine(pw, tp2, lrisse, tp.getBemerkung() != null ?
											tp.getBemerkung() : KOO_FEHLER);
						continue;
					}
					// All remaining points are written as they are; when the remark is null,
					// writeTrafoPunktAsIdentLine chooses one.
					writeTrafoPunktAsIdentLine(pw, tp, lrisse, ss != null ? ss.bemSoll : tp.getBemerkung());
				}
			}
			block = 0;
		}


// Koordinatenliste
// ----------------------------------------------------------------------
		int kooCounter = 0;
		// The coordinate comparison walks the same sorted vector as the riss list, with its own
		// counter kooCounter.
		super.setEndValue(DataBase.P.size());
		super.setProgressBreak();
		super.setValue(kooCounter);
		super.setLabelText("Koordinatenidentitätsliste erstellen...");

		// writeIdentBlockTitle(pw, 5) prints the text-row definition, a blank row and the bold
		// title, but no data definition; the district loop below supplies it.
		block = 5;
		writeIdentBlockTitle(pw, 5);

		// actNb starts at 0, so only districts above 0 get a heading. The first heading follows
		// the title's text-row definition directly. Later headings need IDENT_TABLE_TEXT_LINE_DEF
		// printed again, because the data definition is active by then.
		actNb = 0;
		for (Enumeration e = pointVec.elements(); e.hasMoreElements();) {

			Punkt p = (Punkt)e.nextElement();

			// writeKooPunkt selects the rows, while kooCounter counts every point for progress.
			if (writeKooPunkt(p)) {
				PunktIdentitaet ss = (PunktIdentitaet)P_IDENT.get(new Long(p.nr));
				
				if (p.createKooNb() > actNb) {
					
					if (actNb != 0) {
						pw.println(IDENT_TABLE_TEXT_LINE_DEF);
					}
					
					// Überschrift
					this.writeIdentTextLine(pw,"Nummerierungsbezirk: "+ "3" +Punkt.createNbAsString(p.createKooNb()), true, "");
					actNb = p.createKooNb();
					
					pw.println(IDENT_TABLE_DATA_LINE_DEF);
				}

				// An identity entry first adds a row comparing its Soll and Ist points, with
				// bemIst.
				if (ss != null) {
					writePunktAsIdentPointLine(pw, ss.soll, ss.ist, ss.bemIst);
				}
				
				// The Ps value selects the row. For Ps 2, and for Ps 5 with isErrHoldKoo, an Ist
				// point is built at p plus (dy, dx) and p is listed as Soll. Other Ps 5 points
				// fall through to Ps 0, where a clone at p minus (dy, dx) is the Soll and p the
				// Ist. Ps 1 writes a row without Ist values, and any other value writes nothing.
				// Example for Ps 0: y 345.100 and dy 0.020 give Soll y 345.080 and Soll-Ist
				// -0.020.
				switch (p.getPs()) {
					case 5:
						if (p.isErrHoldKoo()) {
							Punkt ist = new Punkt(p.getNr(), p.getParameter().getPa(),
											 p.getParameter().getVa(),
											 p.y+p.dy, p.x+p.dx);
							ist.getParameter(p);
							writePunktAsIdentPointLine(pw, p, ist, ss != null ? ss.bemSoll : null);
							break;
						}
						// sonst wie ein neu berechneter Punkt
					case 0: {
						Punkt soll = (Punkt)p.clone();
						soll.y = p.y-p.dy;
						soll.x = p.x-p.dx;
						writePunktAsIdentPointLine(pw, soll, p, ss != null ? ss.bemSoll : null);
						break;
					}
					case 1:
						writePunktAsIdentPointLine(pw, p, ss != null ? ss.bemSoll : null);
						break;
					case 2: {
						Punkt ist = new Punkt(p.getNr(), p.getParameter().getPa(),
										 p.getParameter().getVa(),
										 p.y+p.dy, p.x+p.dx);
						ist.getParameter(p);
						writePunktAsIdentPointLine(pw, p, ist, ss != null ? ss.bemSoll : null);
						break;
					}
					default:
						break;
				}

				if (kooCounter % super.getProgressBreak() == 0) {
					super.setProgress(kooCounter);
				}
			}
			kooCounter++;
	 	}

// Dateiende
// ---------
		pw.println(END_OF_FILE);
		pw.close();

		}
		catch (IOException ex) {
			// outFile names whichever of the two files was opened last when the error occurred.
			throw new IFileOutputException("Schreibfehler beim Erzeugen der Datei: "+outFile.getName());
		}

	}       // write() ...

// ----------------------------------------------------------------------------
// Auswahl der zu ändernden Punkte
// ----------------------------------------------------------------------------
	private boolean writeRissPunkt(Punkt p) {
		// Menge
		if (DataBase.hasMenge() &&
			 !DataBase.MENGE.contains(p)) {
			return false;
		}

// einen bei BRB ungültigen Punkt
		if (!p.isFortfuehrung()) {
			return false;
		}

		// True only for points that passed the selection-set and Fortführung tests above and are
		// kataster elements; the first failing test returns false.
		return p.isKatasterElement();

	}
// ----------------------------------------------------------------------------
// Messungspunkte für die Identitätsliste
// ----------------------------------------------------------------------------
	private boolean writeMessPunkt(Punkt p) {

		// Null points, such as an absent target of a measurement, are never listed.
		if (p == null) {
			return false;
		}

// Punktmenge
		if (DataBase.hasMenge() &&
			 !DataBase.MENGE.contains(p)) {
			return false;
		}

		// writeIdentAllMessung lists every point of the selection set and bypasses the Fortführung
		// and local-point rules below.
		if (KatasternachweisIOProperties.writeIdentAllMessung()) {
			return true;
		} 

		if (!p.isFortfuehrung()) {
			return false;
		}

		// With writeLokalPunkt off, a local point is accepted only if it has an entry in P_IDENT.
		if (!KatasternachweisIOProperties.writeLokalPunkt()) {
// Lokalpunkt unzulässig
			if (p.isLokalPunkt()) {
				if (P_IDENT.get(new Long(p.nr)) == null) {
					return false;
				}
			}
		}
		return true; 
	}
// ----------------------------------------------------------------------------
// Punkte für die Koordinatenliste
// ----------------------------------------------------------------------------
	private boolean writeKooPunkt(Punkt p) {

// Punkt darf nicht gelöscht sein !
		if (!p.isKatasterElement())
			return false;

		// Points with Ps -2 are never listed.
		if (p.getPs() == -2)
			return false;

// Indirekte Abmarkung
// ..........................................
		if (p.getInternalPs() == 2) {
			// Points with internal Ps 2 are decided here alone: they are listed only if flagged
			// isKatasterNeupunktBestand with Ps 1 or 2. This return comes before the Fortführung,
			// isOn and selection-set tests, so those tests do not apply to such points.
			if (p.isKatasterNeupunktBestand() && 
					(p.getPs() == 1 || p.getPs() == 2)) {
				return true;
			}
			return false;
		}

		// Non-Fortführung points are listed only when writeIdentAllMessung is set.
		if (!p.isFortfuehrung() && 
				!KatasternachweisIOProperties.writeIdentAllMessung()) {
			return false;
		}

		if (!p.isOn()) {
			return false;
		}

		// Menge
		if (DataBase.hasMenge() &&
			 !DataBase.MENGE.contains(p)) {
			return false;
		}

// Zurückgewiesene Punkte von der Katasterkarte und aus dem Luftbild
		if (!p.isKatasterNeupunktBestand() && !KatasternachweisIOProperties.writeIdentMapPoints()) { 
			// Unless the point is flagged isKatasterNeupunktBestand or writeIdentMapPoints is set,
			// points whose old Eq is 2000, 4200 or 4300 are dropped. createHerkunftString reports
			// the first two as "Luftbild" and "Katasterkarte".
			int old_eq = p.getOldParameter().getEq();
			if (old_eq == 2000||old_eq == 4200||old_eq == 4300) {
				return false;
			}
		}

		return true; 
	}
// ----------------------------------------------------------------------------
// Prüfen ob eine Linie schon geschrieben worden ist
// ----------------------------------------------------------------------------
  private boolean lineIsWritten(Linie line, Vector grenzVec) {

    Linie grLine;
    // Linear search with equalsIgnoreArt, so the cost grows with the number of lines already
    // recorded. A new line is appended to grenzVec as a side effect: the method both tests and
    // records, and a second call for the same line returns true.
    for (int i = 0; i < grenzVec.size(); i++) {
      grLine = (Linie)grenzVec.elementAt(i);
      if (line.equalsIgnoreArt(grLine)) {
  // line schon geschrieben
        return true;
      }
    }

    grenzVec.addElement(line);
    return false;
  }
 
// ----------------------------------------------------------------------------
// Seitendefinition
// ----------------------------------------------------------------------------
	private void writePageDef(PrintWriter pw, int startPageNo) {

// Für OpenOffice
// --------------
	 pw.println("{\\*\\SeitenDefinition OpenOffice}");

	 // Page setup for OpenOffice: A4 portrait in twips (11906 x 16838), with 1134 left, 567 right
	 // and 566 top and bottom margins.
	 pw.println("{\\*\\pgdsctbl {\\pgdsc0\\pgdscuse195\\pgwsxn11906\\pghsxn16838\\marglsxn1134\\margrsxn567\\margtsxn566\\margbsxn566\\headery0" +
							" \\pgdscnxt0 Standard;}}");

// für MS Word
// -----------
	 pw.println("{\\*\\SeitenDefinition MSWord}");
	 // The same page for MS Word, where the section top margin (margtsxn2876) is larger than the
	 // document one and the header sits 566 twips from the top. With startPageNo above 1,
	 // numbering restarts: 5 yields "\pgnrestart\pgnstarts5", while 1 adds nothing.
	 pw.println(
// Seitengröße
	 "\\paperh16838\\paperw11906\\margl1134\\margr567\\margt566\\margb566" +

// Abschnitt und Seitennummerierung
	 "\\sectd\\sbknone" + (startPageNo > 1 ? "\\pgnrestart\\pgnstarts"+startPageNo : "") +

// Seitenränder
	 "\\pgwsxn11906\\pghsxn16838\\marglsxn1134\\margrsxn567\\margtsxn2876\\margbsxn566\\headery566");

	}   // writePageDef() ...

// ----------------------------------------------------------------------------
	private void writePageHeader(PrintWriter pw, String header) {

// Kopfzeilendefinition schreiben
// ------------------------------
		pw.println("{\\*\\Start SeitenKopf}");
		// Everything up to the matching closing brace belongs to the \header group, which is
		// repeated on every page.
		pw.println("{\\header");
// Tabellendefinition schreiben

// Zeile #1 titel
		pw.println("{\\*\\Titelzeile}");
		// Title line: the given text, then "( page / total )". PAGE and PAGEREF LETZTE_SEITE are
		// fields, and "1" is the cached result shown until fields update. The total resolves only
		// because END_OF_FILE sets that bookmark.
		pw.println(
		"\\pard\\plain \\sb113\\sa113\\s1\\margtsxn2480\\margbsxn170 " +
		"{\\rtlch \\ltrch\\loch\\f0\\fs28\\b "+header+" ( {\\field{\\*\\fldinst PAGE }{\\fldrslt 1}} / "+
		"{\\field{\\*\\fldinst PAGEREF LETZTE_SEITE }{\\fldrslt 1}} )}\\par");

// Zeile #2
		pw.println("{\\*\\Erste KopfZeile}");
		// Five-cell row definition: label, Gemeinde name, two centred titles from the properties,
		// and the archive field. The prints that follow fill exactly these five cells.
		pw.println(
		"\\trowd\\trql\\trkeep\\trrh454" +
		"\\trpaddft3\\trpaddt57\\trpaddfl3\\trpaddl57\\trpaddfb3\\trpaddb57\\trpaddfr3\\trpaddr57" + // Border
				"\\clbrdrt\\brdrs\\brdrw10\\brdrcf1" +
				"\\clbrdrl\\brdrs\\brdrw10\\brdrcf1" +
				"\\clbrdrb\\brdrs\\brdrw10\\brdrcf1" +
				"\\clvertalc\\cellx1020" +                  // 1: Gemeinde
				"\\clbrdrt\\brdrs\\brdrw10\\brdrcf1" +
				"\\clbrdrb\\brdrs\\brdrw10\\brdrcf1" +
				"\\clvertalc\\cellx3288" +                  // 2: Gemeinde Title
				"\\clbrdrt\\brdrs\\brdrw10\\brdrcf1" +
				"\\clbrdrl\\brdrs\\brdrw10\\brdrcf1" +
				"\\clvertalt\\cellx5457" +                  // 3: Vermessungsstelle
				"\\clbrdrt\\brdrs\\brdrw10\\brdrcf1" +
				"\\clbrdrl\\brdrs\\brdrw10\\brdrcf1" +
				"\\clvertalt\\cellx7426" +                  // 4: Katasterstelle
				"\\clbrdrt\\brdrs\\brdrw10\\brdrcf1" +
				"\\clbrdrl\\brdrs\\brdrw10\\brdrcf1" +
				"\\clbrdrb\\brdrs\\brdrw10\\brdrcf1" +
				"\\clbrdrr\\brdrs\\brdrw10\\brdrcf1" +
				"\\clvertalt\\cellx10205");                 // 5: Archiv


// Zeile #3 Gemeinde(name)
		pw.println("\\trwd\\pard\\plain" +                                     // Paragraph-Anfang
				 " \\widctlpar\\intbl\\adjustright");                                // Zeilenende und am rechten Rand anpassen
		 pw.println(
				"\\ql\\fs16 Gemeinde" +
				"\\cell");                                  // 1: Gemeinde
		 // A null DataBase.gemeinde leaves the cell empty; every text goes through getRtfString.
		 pw.println(
				"\\ql\\fs20\\b "+       
				(DataBase.gemeinde != null ? getRtfString(DataBase.gemeinde) : "")+
				"\\cell");                                  // 2: Gemeinde
		 pw.println(
				"\\qc\\b0 "+
				getRtfString(KatasternachweisIOProperties.getVermTitle())+
				"\\cell");                                  // 3: Vermessungsstelle Title
		 pw.println(
				"\\qc\\b0 "+
				getRtfString(KatasternachweisIOProperties.getAmtTitle())+
				"\\cell");                                  // 4: Katasterstelle Title
		 pw.println(
				"\\ql\\fs16\\b0 Archivblatt*:\\cell");      // 5: Archiv
		 pw.println("\\row");


// Zeile #4 (Gemarkung)
		 pw.println("{\\*\\Zweite KopfZeile}");
		 // Second header row with the same boundaries; the last cell carries only the label for
		 // the application number.
		 pw.println("\\trowd\\trql\\trkeep\\trrh454" +
				"\\trpaddft3\\trpaddt57\\trpaddfl3\\trpaddl57\\trpaddfb3\\trpaddb57\\trpaddfr3\\trpaddr57" + // Border
				 "\\clbrdrl\\brdrs\\brdrw10\\brdrcf1" +
				 "\\clbrdrb\\brdrs\\brdrw10\\brdrcf1" +
				 "\\clvertalc\\cellx1020" +               // 1: Gemarkung
				 "\\clbrdrb\\brdrs\\brdrw10\\brdrcf1" +
				 "\\clvertalc\\cellx3288" +               // 2: Gemarkung Titel
				 "\\clbrdrl\\brdrs\\brdrw10\\brdrcf1" +
				 "\\clbrdrb\\brdrs\\brdrw10\\brdrcf1" +
				 "\\clvertalt\\cellx5457" +               // 3: Vermessungsstelle
				 "\\clbrdrl\\brdrs\\brdrw10\\brdrcf1" +
				 "\\clbrdrb\\brdrs\\brdrw10\\brdrcf1" +
				 "\\clvertalt\\cellx7426" +               // 4: Katasteramt
				 "\\clbrdrl\\brdrs\\brdrw10\\brdrcf1" +
				 "\\clbrdrb\\brdrs\\brdrw10\\brdrcf1" +
				 "\\clbrdrr\\brdrs\\brdrw10\\brdrcf1" +
				 "\\clvertalt\\cellx10205");             // 5: Antrags-Nr.

// Zeile #5 Gemarkung
		pw.println("\\trwd\\pard\\plain" +                                        // Paragraph-Anfang
					 " \\widctlpar\\intbl\\adjustright");                                // Zeilenende und am rechten Rand anpassen
		pw.println(
				"\\ql\\fs16 Gemarkung" +
				"\\cell");                               // 1: Gemarkung
		// Uses the gemarkung text prepared at the start of write(), so the header must be written
		// after that step.
		pw.println(
				"\\ql\\fs20\\b " +
				(gemarkung != null ? getRtfString(gemarkung) : "") +
				"\\cell");                               // 2: Gemarkung
		// The prefixes from the properties are prepended only when the DataBase value exists;
		// otherwise the cell stays empty.
		pw.println(
				"\\qc\\fs16\\b " +
				(DataBase.vermStelle != null ? getRtfString(KatasternachweisIOProperties.getVermPrefix()+DataBase.vermStelle) : "") +
				"\\cell");                               // 3: Vermessungsstelle
		pw.println(
				"\\qc\\fs16\\b " +
				(DataBase.katasterAmt != null ? getRtfString(KatasternachweisIOProperties.getAmtPrefix()+DataBase.katasterAmt) : "") +
				"\\cell");                               // 4: Katasteramt
		pw.println("\\ql\\fs16\\b0 Antrags-Nr.*:\\cell");   // 5: Antrags-Nr.
		pw.println("\\row");

// Zeile #6 (Flur) + (Flurstück) + Höhe
		pw.println("{\\*\\Dritte KopfZeile}");
		// Third row: Flur, Flurstück, mean ellipsoidal height, an empty cell and the footnote
		// cell.
		pw.println(
				"\\trowd\\trql\\trkeep\\trrh454" +
				"\\trpaddft3\\trpaddt57\\trpaddfl3\\trpaddl57\\trpaddfb3\\trpaddb57\\trpaddfr3\\trpaddr57" + // Border
				"\\clbrdrl\\brdrs\\brdrw10\\brdrcf1" +
				"\\clbrdrb\\brdrs\\brdrw10\\brdrcf1" +
				"\\clvertalc\\cellx1020" +               // 1
				"\\clbrdrl\\brdrs\\brdrw10\\brdrcf1" +
				"\\clbrdrb\\brdrs\\brdrw10\\brdrcf1" +    
				"\\clvertalc\\cellx3288" +               // 2
				"\\clbrdrl\\brdrs\\brdrw10\\brdrcf1" +
				"\\clbrdrb\\brdrs\\brdrw10\\brdrcf1" +
				"\\clvertalc\\cellx5457" +               // 3: Höhe
				"\\clbrdrl\\brdrs\\brdrw10\\brdrcf1" +
				"\\clvertalt\\cellx7426" +               // 4
				"\\clvertalt\\cellx10205");              // 5: Fuss

// Zeile #7 (Flur) + (Flurstück) + Höhe
		pw.println("\\trwd\\pard\\plain" +                                        // Paragraph-Anfang
					 " \\widctlpar\\intbl\\adjustright");                                // Zeilenende und am rechten Rand anpassen
		pw.println(
				"{\\fs16 Flur }" +
				"{\\fs20\\b "+ 
				(DataBase.flur != null ? getRtfString(DataBase.flur) : "")+
				"}" +
				"\\cell");
		pw.println(
				"{\\fs16 Flurst\\'fcck }" +
				"{\\fs20\\b "+
				(DataBase.flurstueck != null ? getRtfString(DataBase.flurstueck) : "")+
				"}" +
				"\\cell");
		// The height is rounded with Math.rint and printed as whole metres. rint rounds halves to
		// the even neighbour, so 52.5 gives 52 and 53.5 gives 54.
		pw.println("{\\fs16 Mittlere ellips. H\\'f6he }" +
				"{\\fs20\\b "+ (int)Math.rint(DataBase.getGelHoehe())+" m}\\cell");
		pw.println("\\cell");
// Fuss
		pw.println("{\\rtlch \\ltrch\\loch\\f0\\fs12\\lang1031\\i0\\b0 * wird von der Katasterbeh\\'f6rde ausgef\\'fcllt}\\cell");
		pw.println("\\row");

// Kopf Absatz Ende
		pw.println("\\pard\\plain");
		pw.println("\\par");
		// Closes the \header group opened at the start of this method.
		pw.println("}");
		pw.println("{\\*\\Ende SeitenKopf}");

	}   // writePageHeader() ...

// ----------------------------------------------------------------------------
// Ausgabe des Punktes in einer Zeile der Koordinatenliste
// ----------------------------------------------------------------------------
	private void writeRissPointLine(PrintWriter pw, Punkt p, String boldTxt) {

		PunktParameter neu = p.getParameter();	
		// riss_nur_Code mirrors the KafPa 0 case of write(). In that case sL and dK/dS stay empty,
		// and GST and LZ fall back to fixed values when their Kaf fields are 0.
		boolean riss_nur_Code = neu.getKafPa() == 0;

		// Ten cells in the order of RISS_TABLE_DATA_LINE_DEF; the "{" opened with \qc is closed
		// after the last cell.
		pw.print(ROW_START);
		pw.print(" {\\qc ");

// 1: PA
		pw.print(getPaString(p));

// 2: PNR
		pw.print(CELL);
		pw.print(getPnrString(p));

// 3: VA
		pw.print(CELL);   
		pw.print(getVaString(neu.getModVa()));

// 4: y
		pw.print(CELL);
		pw.print(koo33.format(p.y));

// 5: x
		pw.print(CELL);
		pw.print(koo33.format(p.x));

// 6: sL
		pw.print(CELL);
		// sL is always printed for PA 95. Otherwise it is printed outside the code-only case when
		// the internal Ps is not 0, the Ps is neither 1 nor 2, or Lg changed between the old and
		// new parameter (&& binds tighter than ||). Example: Ps 1 with internal Ps 0 and unchanged
		// Lg prints nothing.
		if (p.getPa() == 95) {
			pw.print(d13.format(p.getSP()));
		}
		else if (!riss_nur_Code && 
						 (p.getInternalPs() != 0 ||
						 (p.getPs() != 1 && p.getPs() != 2 || 
						  (p.getOldParameter().getLg() != p.getParameter().getLg())))){
			pw.print(d13.format(p.getSP()));
		}

// 7: dK/dS
		pw.print(CELL);
		// dK/dS appears only when Ll is non-zero.
		if (!riss_nur_Code && neu.getLl() != 0) {
			pw.print(d13.format(neu.getModLl()));
		}

// 8: GST
		pw.print(CELL);
		// In the code-only case, a zero KafLg prints "2100" and a zero KafLz prints "J" instead of
		// the parameter values.
		if (riss_nur_Code) {
			pw.print(neu.getKafLg() != 0 ? neu.getOutLg() : "2100");
		}
		else {
			pw.print(neu.getOutLg());
		}

// 9: LZ
		pw.print(CELL);
		if (riss_nur_Code) {
			pw.print(neu.getKafLz() != 0 ? getLzString(neu.getModLz()) : "J");
		}
		else {
			pw.print(getLzString(neu.getModLz()));
		}
					 
// 10: BE
		pw.print("\\cell\\fs16\\ql ");
		// The remark is RTF built in write(), with \par breaks and red groups, and is passed
		// through getRtfString here.
		pw.print(getRtfString(boldTxt));
		pw.println("\\cell}\\row");

	}   // writeRissPointLine() ...

// ----------------------------------------------------------------------------
// Ausgabe einer Textzeile in der Koordinatenliste
// ----------------------------------------------------------------------------
	private void writeRissTextLine(PrintWriter pw, String txt, boolean bold) {

		// One-cell row, so the caller must have printed RISS_TABLE_TEXT_LINE_DEF, since ROW_END
		// closes exactly one cell. An empty txt gives a blank separator row.
		pw.print(ROW_START);
		if (bold) { pw.print("\\b"); }
		pw.print(" ");

		pw.print(getRtfString(txt));
		pw.println(ROW_END);

	}   // writeRissTextLine() ...
// ----------------------------------------------------------------------------
// Ausgabe einer Linie in einer Zeile der Längenliste
// ----------------------------------------------------------------------------
	private void writeRissLengthShortLine(PrintWriter pw, Linie line) {

		// Row contents: start PA and PNR, end PA and PNR, and the distance from
		// DataBase.getStrecke. For arcs, the remark holds the radius |l2| and the arc length
		// scaled by getStreckeMasstab at the start point's y.
		String p1Nr = getPaString(line.pa);
		String p1Pnr = getPnrString(line.pa);
		String p2Nr = getPaString(line.pe);
		String p2Pnr = getPnrString(line.pe);
		String distance = d03.format(
											DataBase.getStrecke(line.pa, line.pe));
		String boldTxt = "";

		if (line.isBogen()) {
			// The radius is taken as an absolute value since l2 may be negative; only the arc
			// length is scaled.
			double rad = Math.abs(line.l2);
			boldTxt = "R = "+d03.format(rad);
			boldTxt += " B = "+d03.format(line.getBogenLaenge()*DataBase.getStreckeMasstab(line.pa.y));
		}

		writeRissLengthLine(pw, p1Nr, p1Pnr, p2Nr, p2Pnr, distance, boldTxt);

	}   // writeRissLengthShortLine() ...
// ----------------------------------------------------------------------------
// Ausgabe einer Linie in mehreren Zeilen der Längenliste
// ----------------------------------------------------------------------------
	private void writeRissLengthLongLines(PrintWriter pw, Linie line, boolean newPointLine) {

		// newPointLine adds an all-empty spacer row and a row with only the start point. A row
		// with just the distance (and arc text) follows, then the end point row, so points and
		// distances alternate down the list.
		if (newPointLine) {
			// Zeile mit komplett freien Feldern
			writeRissLengthLine(pw, "", "", "", "", "", "");
			// Dann die Zeile mit dem Anfangspunkt
			writeRissLengthLine(pw, getPaString(line.pa), getPnrString(line.pa), "", "", "", "");
		}

// die eigentliche mit der zurückgelegten Entfernung
		String distance = d03.format(
											DataBase.getStrecke(line.pa, line.pe));
		String boldTxt = "";
		if (line.isBogen()) {
			double rad = Math.abs(line.l2);
			boldTxt = "R = "+d03.format(rad);
			boldTxt += " B = "+d03.format(line.getBogenLaenge()*DataBase.getStreckeMasstab(line.pa.y));
		}
		writeRissLengthLine(pw, "", "", "", "", distance, boldTxt);

// Die Zeile für den zweiten Punkt
		writeRissLengthLine(pw, getPaString(line.pe), getPnrString(line.pe), "", "", "", "");

	}   // writeRissLengthLongLines() ...
// ----------------------------------------------------------------------------
// Ausgabe einer Zeile der Längenliste
// ----------------------------------------------------------------------------
	private void writeRissLengthLine(PrintWriter pw, String p1Nr, String p1Pnr,
																	String p2Nr, String p2Pnr, String distance, String boldTxt) {

		// Columns 1 to 5 hold the given strings, four \cell leave columns 6 to 9 empty, and the
		// remark goes to column 10, matching the ten-cell data definition.
		pw.print(ROW_START);
		pw.print(" {\\qc ");

// 1: PA
		pw.print(p1Nr);
		pw.print(CELL);

// 2: PNR
		pw.print(p1Pnr);
		pw.print(CELL);

// 3: PA
		pw.print(p2Nr);
		pw.print(CELL);

// 4: PNR
		pw.print(p2Pnr);
		pw.print(CELL);

// 5: Strecke
		pw.print(distance);
		pw.print(CELL);

// 10: Kommentar
		pw.print("\\cell\\cell\\cell\\cell\\fs16\\ql ");
		pw.print(boldTxt);
		pw.println("\\cell}\\row");

	}   // writeRissLengthLine() ...

// ----------------------------------------------------------------------------
// Ausgabe einer Textzeile in der Identitätsliste (BRB)
// ----------------------------------------------------------------------------
	private void writeIdentTextLine(PrintWriter pw, String txt, boolean bold, String boldTxt) {

		// Two-cell row for IDENT_TABLE_TEXT_LINE_DEF. txt goes in the wide first cell, inside its
		// own bold group when requested, and passes through getRtfString. boldTxt goes into the
		// remark cell and is printed without that call.
		pw.print(ROW_START);
		if (bold) { pw.print("{\\b "); }

		pw.print(getRtfString(txt));

		if (bold) { pw.print("}"); }

		pw.print("\\cell\\fs16 ");

// Bemerkungen
		pw.print(boldTxt);
		pw.println(ROW_END);

	}   // writeIdentTextLine() ...


// ----------------------------------------------------------------------------
// Ausgabe eines Blocktitels in der Identitätsliste (BRB)
// ----------------------------------------------------------------------------
   private void writeIdentBlockTitle(PrintWriter pw, int block) {
     // Title without additional text.
     this.writeIdentBlockTitle(pw, block, null);
   }

	private void writeIdentBlockTitle(PrintWriter pw, int block, String addTxt) {

		String boldTxt = "";

		// Block numbers 1 to 5 name the sections; any other number gives an empty bold title.
		switch (block) {
			case 1 :
				boldTxt = "Polare Messung";
				break;
				
			case 2 :
				boldTxt = "Orthogonale Linie";
				break;
				
			case 3 :
				boldTxt = "Streckenvergleich";
				break;

			case 4 :
				boldTxt = "Transformation";
				break;

			case 5 :
				boldTxt = "Koordinatenvergleich";
				break;
		}

		// The text-row definition is printed first, so the title row has the two cells that
		// writeIdentTextLine writes.
		pw.println(IDENT_TABLE_TEXT_LINE_DEF);
		// Additional text, such as the parameter and riss name of a transformation, follows the
		// bold title in small font.
		boldTxt = addTxt != null ? "{\\b "+boldTxt+"}\\fs16 "+addTxt : "{\\b "+boldTxt+"}";

// Der Koordinatenvergleich erhält eine Leerzeile und eine fette Überschrift
// .......................................................
		if (block == 5) {
			// Block 5 keeps the text definition for the district headings that follow; the other
			// blocks switch back to data rows right away.
			this.writeIdentTextLine(pw, "", true, "");
			this.writeIdentTextLine(pw, boldTxt, true, "");
		}
		else {
			this.writeIdentTextLine(pw, boldTxt, false, "");
			pw.println(IDENT_TABLE_DATA_LINE_DEF);
		}

	}   // writeIdentBlockTitle() ...

// ----------------------------------------------------------------------------
	private String getIdentUniqueString(Punkt p) {
		// For a number found in identicPointNrHash, returns a small-font "3" plus the numbering
		// district and a line break, printed before the PNR; otherwise returns an empty string. It
		// uses createNb, while the headings use createKooNb.
		if (identicPointNrHash.get(new Long(p.nr)) != null) {
			StringBuffer buf = new StringBuffer();
// Nummerierungsbezirk voranstellen, da die Punktnummer mehrfach vergeben ist
			buf.append("{\\fs12 3");
			buf.append(Punkt.createNbAsString(p.createNb()));
			buf.append("\\line}");
			return buf.toString();
		}
		return "";
	}

// ----------------------------------------------------------------------------
// Ausgabe des Messpunktes in einer Identitätszeile (BRB)
// ----------------------------------------------------------------------------
	private void writeIdentMessPointLine(PrintWriter pw, Punkt p, String bem) {
		
		Punkt any;

		pw.print(ROW_START);

		pw.print("\\qc ");
// PunktPaarMaster
		any = null;
      // For a master point, its slave's PA and PNR are stacked below with \line in the same cells.
      if (p.isMasterPoint()) {
        any = DataBase.P.getSlave(p);
      }

		pw.print(getPaString(p));
		if (any != null) {
			pw.print("\\line "+getPaString(any));
		}
		pw.print(CELL);

// ausführliche Pnummer, wenn die Punktnummer in verschiedenen Rissen vergeben worden ist
		pw.print(getIdentUniqueString(p));
		pw.print(getPnrString(p));
		if (any != null) {
			pw.print("\\line " + getIdentUniqueString(any));
			pw.print(getPnrString(any));
		}
// 3 - 10: leere Spalten
		pw.print("\\cell\\cell\\cell\\cell\\cell\\cell\\cell\\cell\\fs16\\ql\\cell");
		// Columns 3 to 10 stay empty, and the remark, if any, goes to column 11.
		if (bem != null) {
			pw.print(" "+getRtfString(bem));
		}
		pw.println(ROW_END);


	}   // writeIdentMessPointLine() ...

// ----------------------------------------------------------------------------
// Ausgabe einer Strecke in einer Soll-Ist-Identitätszeile (BRB)
// ----------------------------------------------------------------------------
	private void writeStreckeAsIdentLine(PrintWriter pw, 
																			 Messung soll, Messung ist, 
																			 String name,
                                       String bemMessPunkt, String bemPz, 
																			 String bemTxt) {

// Strecken Messung -> Punkt
		if (KatasternachweisIOProperties.writeIdentTitel() && block != 3) {
			// The block marker ensures the "Streckenvergleich" title is written once for a run of
			// distance rows; other sections change it, so the title reappears after them.
			block = 3;
			writeIdentBlockTitle(pw, 3);
		}

		// A distance takes three rows: the stand point, the value row and the target point, each
		// with its own remark.
		writeIdentMessPointLine(pw, ist.ps, bemMessPunkt);

		// Value row: columns 1 and 2 empty, measured soll.l1 in 3, computed ist.l1 in 5, the
		// difference in 7 and its absolute value in 9, with every second column empty. Example:
		// 25.43 against 25.40 gives 0.03 in both columns, while 25.40 against 25.43 gives -0.03
		// and 0.03.
		pw.print(ROW_START);
		pw.print("\\cell\\qc\\cell ");
    
		pw.print(d02.format(soll.l1));
		pw.print("\\cell\\cell ");
		pw.print(d02.format(ist.l1));
		pw.print("\\cell\\cell ");
		pw.print(d02.format(soll.l1-ist.l1));
		pw.print("\\cell\\cell ");
		pw.print(d02.format(Math.abs(soll.l1-ist.l1)));

// Riss, Name, Bemerkung
		pw.print("\\cell\\fs16\\ql ");
		pw.print(getRtfString(name));
		pw.print("\\cell");
		if (bemTxt != null) {
			pw.print(" "+getRtfString(bemTxt));
		}
		pw.println(ROW_END);

// Ende Messpunkt
// .................................
		writeIdentMessPointLine(pw, ist.pz, bemPz);

	}   // writeStreckeAsIdentLine() ...

// ----------------------------------------------------------------------------
// Ausgabe einer orthogonalen Messung in einer Soll-Ist-Identitätszeile (BRB)
// ----------------------------------------------------------------------------
	private void writeOrthoAsIdentLine(PrintWriter pw,
                                     Messung soll, Messung ist, 
                                     String name, String bem) {

		double dy, du, diff;

		// Same title mechanism, with block 2 for orthogonal lines.
		if (KatasternachweisIOProperties.writeIdentTitel() && block != 2) {
			block = 2;
			writeIdentBlockTitle(pw, 2);
		}

		// bogen holds when the Soll measurement has Werte-Belegung OHNE. The abscissa columns are
		// then left empty, and the deviation is just |du|.
		boolean bogen = soll.getWerteBelegung() == Messung.OHNE;

		// dy compares abscissas and du compares ordinates; otherwise the deviation is their
		// hypotenuse. Example: Soll (12.00, 3.00) and Ist (12.03, 2.96) give dy -0.03, du 0.04 and
		// a deviation of 0.05.
		dy = soll.l1 - ist.l1;
		du = soll.l2 - ist.l2;
		diff = Math.sqrt(du*du+dy*dy);
	
		if (bogen) {
			diff = Math.abs(du);
		}
		pw.print(ROW_START);
		pw.print("\\qc ");
		
// master slave point
		Punkt any = null;
      if (ist.ps.isMasterPoint()) {
        any = DataBase.P.getSlave(ist.ps);
      }
		pw.print(getPaString(ist.ps));
		if (any != null) {
			pw.print("\\line "+getPaString(any));
		}

		pw.print(CELL);

// ausführliche Pnummer, wenn die Punktnummer in verschiedenen Rissen vergeben worden ist
		pw.print(getIdentUniqueString(ist.ps));
		pw.print(getPnrString(ist.ps));
		if (any != null) {
			pw.print("\\line " + getIdentUniqueString(any));
			pw.print(getPnrString(any));
		}

		// The ordinate comes before the abscissa, matching the y-then-x header columns: soll.l2,
		// soll.l1, ist.l2, ist.l1, du, dy.
		pw.print(CELL);
		pw.print(d02.format(soll.l2));
		pw.print(CELL);
		pw.print(bogen ? "" : d02.format(soll.l1).toString());
		pw.print(CELL);
		pw.print(d02.format(ist.l2));
		pw.print(CELL);
		pw.print(d02.format(ist.l1));
		pw.print(CELL);
		pw.print(d02.format(du));
		pw.print(CELL);
		pw.print(bogen ? "" : d02.format(dy));
		pw.print(CELL);   // Abweichung

		pw.print(d02.format(diff));

// Riss, Name, Bemerkung

		pw.print("\\cell\\fs16\\ql ");
		pw.print(getRtfString(name));
		pw.print(CELL);
	
		if (bem != null) {
			pw.print(getRtfString(bem));
		}

		pw.println(ROW_END);

	}   // writeOrthoAsIdentLine() ...

// ----------------------------------------------------------------------------
// Ausgabe eines Transformationspunktes in einer Soll-Ist-Identitätszeile (BRB)
// ----------------------------------------------------------------------------
	private void writeTrafoPunktAsIdentLine(PrintWriter pw, TrafoPunkt tp, String riss, String bemSoll) {

		pw.print(ROW_START);

// 1: PA
		pw.print("\\qc ");

// master slave point
		Punkt any = null;
      if (tp.getPunkt().isMasterPoint()) {
        any = DataBase.P.getSlave(tp.getPunkt());
      }
		pw.print(getPaString(tp.getPunkt()));
		if (any != null) {
			pw.print("\\line " + getPaString(any));
		}
		pw.print(CELL);

// 2: ausführliche Pnummer
		pw.print(getIdentUniqueString(tp.getPunkt()));
		pw.print(getPnrString(tp.getPunkt()));
		if (any != null) {
			pw.print("\\line " + getIdentUniqueString(any));
			pw.print(getPnrString(any));
		}
		// Coordinates are shortened to their last three integer digits plus the fraction:
		// (int)y/1000*1000 drops the lower digits by integer division, so 5812345.678 minus
		// 5812000 gives 345.678. Ist adds the residual, so vy 0.012 gives 345.690, and Soll-Ist
		// prints -0.012.
		pw.print(CELL);

// 3: Soll y
		pw.print(d33.format(tp.y-((int)tp.y/1000*1000)));
		pw.print(CELL);

// 4: Soll x
		pw.print(d33.format(tp.x-((int)tp.x/1000*1000)));
		pw.print(CELL);

// 5: Ist y
		pw.print(d33.format(tp.y-((int)tp.y/1000*1000)+tp.getVy()));
		pw.print(CELL);

// 6: Ist x
		pw.print(d33.format(tp.x-((int)tp.x/1000*1000)+tp.getVx()));
		pw.print(CELL);

// 7: Soll-Ist y
		pw.print(d03.format(-tp.getVy()));
		pw.print(CELL);

// 8: Soll-Ist x
		pw.print(d03.format(-tp.getVx()));
		pw.print(CELL);

// 9: Abweichung
		pw.print(d03.format(tp.getVs()));

// 10: Riss / Jahr
		pw.print("\\cell\\fs16\\ql ");
		if (riss != null) {
			pw.print(getRtfString(riss));
		}
		pw.print(CELL);

// 11: Bemerkung
		if (bemSoll == null)   {
			// Without a caller remark, a switched-off point or one whose getVs exceeds
			// IDENT_DK_ZUL gets KOO_FEHLER, and the latter also records a SurveyException.
			// Otherwise the marking abbreviation is used; if that is null too, the cell stays
			// empty.
			if (!tp.isOn()) {
				bemSoll = KOO_FEHLER;
			} 
			else {
				if (tp.getVs() > IDENT_DK_ZUL) {
					bemSoll = KOO_FEHLER;
					addException(new SurveyException(
						"Identitätsliste\n     Transformationsfehler in Punkt "+tp.getPunkt().getKatNr()));
				}
			}
		}
		if (bemSoll == null) {
			bemSoll = createIdentVermarkungString(tp.getPunkt());
		}
		
		if (bemSoll != null) {
			pw.print(getRtfString(bemSoll));
		}
 		pw.println(ROW_END);

	}   // writeTrafoPunktAsIdentLine() ...

// ----------------------------------------------------------------------------
// Ausgabe des Punktes in einer Identitätszeile ohne Ist-Werte (BRB)
// ----------------------------------------------------------------------------
	private void writePunktAsIdentPointLine(PrintWriter pw, Punkt p, String bemSoll) {

		// A given remark is replaced by the marking abbreviation, which may be null, when
		// isVermarkungVorgefunden is false; a null remark stays null.
		if (bemSoll != null && !p.isVermarkungVorgefunden()) {
			bemSoll = createIdentVermarkungString(p);
		}
		
		// Writes Soll coordinates only, shortened as in the other rows, with columns 5 to 9 empty,
		// the origin in 10 and the remark in 11. Unlike the Soll-Ist variant, no district prefix
		// is added for duplicate numbers.
		pw.print(ROW_START);
		pw.print("\\qc ");

// 1: PA
		pw.print(getPaString(p));
		pw.print(CELL);

// 2: PNR
		pw.print(getPnrString(p));
		pw.print(CELL);

// 3: Soll y
		pw.print(d33.format(p.y-((int)p.y/1000*1000)));
		pw.print(CELL);

// 4: Soll x
		pw.print(d33.format(p.x-((int)p.x/1000*1000)));
		pw.print(CELL);

// 5 - 9: leere Spalten
		pw.print("\\cell\\cell\\cell\\cell\\cell\\fs16\\ql ");
		
// 10: Riss / Jahr
		pw.print(getRtfString(createHerkunftString(p)));

// 11: Bemerkung
		pw.print(CELL);

		// NOT_ALKIS comes first, joined to an existing remark by \par.
		if (p.isKatasterNeupunktBestand()) {
			bemSoll = bemSoll != null ? NOT_ALKIS+"\\par "+bemSoll : NOT_ALKIS;
		}
		
		if (bemSoll != null) {
			pw.print(getRtfString(bemSoll));
		}
 		pw.println(ROW_END);

	}   // writePunktAsIdentPointLine() ...

// ----------------------------------------------------------------------------
// Ausgabe des Punktes in einer Soll-Ist-Identitätszeile (BRB)
// ----------------------------------------------------------------------------
	private void writePunktAsIdentPointLine(PrintWriter pw, Punkt soll, Punkt ist, String bem) {

		// Column 7 gets soll.y - ist.y, column 8 gets soll.x - ist.x, and column 9 their length;
		// differences of 0.03 and 0.04 give 0.05.
		double dx = soll.y - ist.y;
		double dy = soll.x - ist.x;
		double dh = Math.sqrt(dx*dx+dy*dy);

		pw.print(ROW_START);
		pw.print("\\qc ");

// 1: PA
		pw.print(getPaString(soll));
		pw.print(CELL);

// ausführliche Pnummer, wenn die Punktnummer in verschiedenen Rissen vergeben worden ist
		pw.print(getIdentUniqueString(soll));
		pw.print(getPnrString(soll));
		pw.print(CELL);

// 3: Soll y
		pw.print(d33.format(soll.y-((int)soll.y/1000*1000)));
		pw.print(CELL);

// 4: Soll x
		pw.print(d33.format(soll.x-((int)soll.x/1000*1000)));
		pw.print(CELL);

// 5: Ist y
		pw.print(d33.format(ist.y-((int)ist.y/1000*1000)));
		pw.print(CELL);

// 6: Ist x
		pw.print(d33.format(ist.x-((int)ist.x/1000*1000)));
		pw.print(CELL);

// 7: Abw. y
		pw.print(d03.format(dx));
		pw.print(CELL);

// 8: Abw. x
		pw.print(d03.format(dy));
		pw.print(CELL);

// 9: Abweichung
		pw.print(d03.format(dh));

// 10: Riss / Jahr
		pw.print("\\cell\\fs16\\ql ");
		pw.print(getRtfString(createHerkunftString(soll)));

// 11: Bemerkung
		pw.print(CELL);

		// The remark starts with NOT_ALKIS for Bestand points, followed by the caller's remark.
		// Without a caller remark, Ps 0 and Ps 5 without isErrHoldKoo get createNeuKooString, and
		// Ps 2 with a deviation above IDENT_DK_ZUL gets KOO_FEHLER plus a SurveyException.
		StringBuffer buf = new StringBuffer();
		if (soll.isKatasterNeupunktBestand()) {
			buf.append(NOT_ALKIS);
		}

		if (bem != null) {
			if (buf.length() > 0) {
				buf.append("\\par ");
			}
			buf.append(bem);
		} 
		else {
			createIdentVermarkungString(soll);
			if (soll.getPs()==0) {
				buf.append(createNeuKooString(soll));
			}
			else if (soll.getPs()==5) {
				if (!soll.isErrHoldKoo()) {
					buf.append(createNeuKooString(soll));
				}
			} 
			else if (soll.getPs()==2 && dh > IDENT_DK_ZUL) {
				buf.append(KOO_FEHLER);
				addException(new SurveyException(
					"Identitätsliste\n     Koordinatenfehler in Punkt "+soll.getKatNr()));
			}
		}
		// An npi.bem tag edits the result like rissliste.bem does in the riss list: "#" prepends,
		// "!" replaces, and any other control appends after a space.
		if (soll.hasBemerkung() && soll.hasTag("npi.bem")) {
			Tag tag = Tag.parseTag(soll.getBemerkung(), "npi.bem");
			switch (tag.getControl()) {
				case '#':   // davor
					buf.insert(0, tag.getValue()+" ");
					break;
				case '!':   // ersetzen
					buf = new StringBuffer(tag.getValue());
					break;
				default:    // danach
					if (buf.length() > 0) {
						buf.append(" ");
					}
					buf.append(tag.getValue());
			}
		}
		if (buf.length() > 0) {
			pw.print(getRtfString(buf.toString()));
		}
	pw.println(ROW_END);


	}   // writePunktAsIdentPointLine() ...

// ----------------------------------------------------------------------------
// Berechnen der Herkunft (Riss / Entstehung) des Punktes
// ----------------------------------------------------------------------------
	public final String createHerkunftString(Punkt p) {

		// Only model 2 points derive their origin here; all others return getRiss().
		if (p.getModel() == 2) {
			// Bestand points use createHerkunftBestandString, with a red "unbekannt" when it finds
			// nothing.
			if (p.isKatasterNeupunktBestand()) {
				String herkunft = createHerkunftBestandString(p);
				return herkunft != null ? herkunft : createHiddenString("unbekannt");
			}
			else {
				int neuEq = p.getOldParameter().getEq();
				String oe = null;
				// An ENT tag in the new remark takes precedence; it is looked up in
				// entstehungHash, falling back to the raw value. An ENT tag in the old remark is
				// looked up only if the hash has entries, and an unknown value is then shown in
				// red. With an empty hash, for example when this is called before write() fills
				// it, the raw value is returned.
				if (p.hasNewBemerkung() && Tag.hasTag(p.getNewBemerkung(), "ENT")) {
					oe = Tag.parseTag(p.getNewBemerkung(), "ENT").getValue();
					String txt = (String)entstehungHash.get(oe);
					return txt != null ? txt : oe;
				}
				else if (p.hasBemerkung() && p.hasTag("ENT")) {
					oe = Tag.parseTag(p.getBemerkung(), "ENT").getValue();
					if (!entstehungHash.isEmpty()) {
						String txt = (String)entstehungHash.get(oe);
						return txt != null ? txt : createHiddenString(oe);
					}
					return oe;
				}
				else if (neuEq == 2000) {
					return "Luftbild";
				}
				else if (neuEq == 4200) {
					return "Katasterkarte";
				}
				return createHiddenString("unbekannt");
			}
		}
		return p.getRiss();
	}

// ----------------------------------------------------------------------------
	private String createHerkunftBestandString(Punkt p) {
		// Looks for an ENT tag in the point's remark first, then its riss; returns null when
		// neither exists, which callers treat as no origin.
		if (p.hasBemerkung() && p.hasTag("ENT")) {
			return Tag.parseTag(p.getBemerkung(), "ENT").getValue();
		}
		else if (p.getRiss() != null) {
			return p.getRiss();
		}
		return null;
	}

// ----------------------------------------------------------------------------
	private String createNeuKooString(Punkt p) {
			// Starts with NEU_KOO and adds at most one "old > new" change on a new line. It tests
			// the old Lg, then Ll, then Eq, and takes the first non-zero one; if all three are
			// zero, only NEU_KOO is returned.
			PunktParameter alt = p.getOldParameter();
			PunktParameter neu = p.getParameter();
			StringBuffer buf = new StringBuffer(50);

			buf.append(NEU_KOO);
			if (alt.getLg() != 0) {
				buf.append("\\line GST: ");
				buf.append(alt.getOutLg());
				buf.append(" > ");
				buf.append(neu.getOutLg());
			}
			else if (alt.getLl() != 0) {
				buf.append("\\line GWT: ");
				buf.append(alt.getOutLl());
				buf.append(" > ");
				buf.append(neu.getOutLl());
			}
			else if (alt.getEq() != 0) {
				buf.append("\\line DES: ");
				buf.append(alt.getOutEq());
				buf.append(" > ");
				buf.append(neu.getOutEq());
			}
			return buf.toString();

	}

	/**
	 * Wraps text in its own RTF group so the colour stays local. \cf3 selects the third entry of
	 * the colour table in RTF_HEADER (255, 0, 0), and with hideErrorMessages set, \v marks the
	 * text as hidden. Example: "unzulässige GST" becomes "{\v\cf3 unzulässige GST}" or "{\cf3
	 * unzulässige GST}".
	 */
	private String createHiddenString(String txt) {

		StringBuffer buf = new StringBuffer();
		buf.append("{");

		if (KatasternachweisIOProperties.hideErrorMessages())
			buf.append("\\v");
    
		// \\cf3 = rot
		buf.append("\\cf3 ");
		buf.append(txt);
		buf.append("}");

		return buf.toString();
	}


// --------------------------------------------------------------------
 	private String createIdentVermarkungString(Punkt p) {
		// A KafVb of 1000 suppresses the abbreviation entirely.
		if (p.getKafVb() == 1000) {
			return null;
		}

		// For the four listed Kaf marking kinds, the abbreviation of Va is returned when it
		// differs from the parameter's Mod value; the same test follows for Vva. Any other kind,
		// or equal values, gives null, so callers must allow a null remark.
		switch (p.getKafVa()) {
			case VermarkungsArt.KAF_MARKE_ALLGEMEIN:
			case VermarkungsArt.KAF_OHNE_MARKE:
			case VermarkungsArt.KAF_UNBEKANNT:
			case VermarkungsArt.KAF_FEHLT:
				if (p.getVa() != p.getParameter().getModVa()) {
					return VermarkungsArt.toKuerzel(p.getVa());
				}
				break;
			default:
				break;
		}
		switch (p.getKafVva()) {
			case VermarkungsArt.KAF_MARKE_ALLGEMEIN:
			case VermarkungsArt.KAF_OHNE_MARKE:
			case VermarkungsArt.KAF_UNBEKANNT:
			case VermarkungsArt.KAF_FEHLT:
				if (p.getVva() != p.getParameter().getModVva()) {
					return VermarkungsArt.toKuerzel(p.getVva());
				}
				break;
			default:
				break;
		}
		return null;
 	}

}  // class KatasternachweisBrbAlkisWriter ...
