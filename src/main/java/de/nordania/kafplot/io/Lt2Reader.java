/*
 * Reads a fixed-column LT2 result listing line by line and attaches the per-observation statistics
 * it contains to the measurements, transformation points and geometric conditions held in
 * DataBase. read() works as a state machine: title lines set sub_types, while page breaks and
 * header counts skip lines. Each data line is cut into columns whose positions adjustVersion may
 * widen once the version line has been seen. Parsed Stat objects go into three pairs of tables
 * (stats/keys, rStats/rKeys, bStats/bKeys). match() then walks the database in the same order as
 * the listing, rebuilds the same keys and checks point numbers before calling setStatistik. Read
 * and assignment errors are counted and reported together at the end.
 */
package de.nordania.kafplot.io;

import de.nordania.awt.IProgressViewer;
import de.nordania.io.IFileInputException;
import de.nordania.kafplot.Bedingung;
import de.nordania.kafplot.DataBase;
import de.nordania.kafplot.Messung;
import de.nordania.kafplot.Punkt;
import de.nordania.kafplot.Stat;
import de.nordania.kafplot.Stat2;
import de.nordania.kafplot.Stat4;
import de.nordania.kafplot.TrafoPunkt;
import de.nordania.text.IFormat;

import java.io.File;
import java.io.IOException;
import java.io.LineNumberReader;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 *
 * Liest KAFKA-Dateien im LT2-Format ein
 * Ordnet die Statistik den Messungen, Trafopunkten und Bedingungen zu
 *
 */

public class Lt2Reader extends IDataReader {

	private static final boolean debug = false;

	// Umrechnung Gon in Bogenmass
	private static final double ARC = 0.015707963267948967;

	// Satzkennungen (Messungen)
	private static final int HEADER = -1;
	private static final int KOORDINATENAEND = 1;
	private static final int ORTHOLINIE = 2;
	private static final int ORTHOPUNKT = 3;
	private static final int SPANNMASSE = 4;
	private static final int POLARSTECKEN = 5;
	private static final int RICHTUNGSMESSUNG = 6;
	private static final int KOODIFFERENZEN = 7;
	private static final int TRANSFORMATION = 8;

	// Satzkennungen (Geometrische Bedingungen)
	private static final int BED_GERADEN = 10;
	private static final int BED_RWINKEL = 11;
	private static final int BED_PARALLEL = 12;
	private static final int BED_A_PUNKT_PUNKT = 13;
	private static final int BED_A_PUNKT_LINIE = 14;
	private static final int BED_KREIS = 15;

	// Satzkennungen (Beweglicher Anschlusspunkt + etc.)
	private static final int BEWEGL_PUNKTE = 20;

	// Satzkennungen (Ergebnisblock)
	private static final int STATISTIK = 97;
  private static final int KVZ = 98;
	/**
	 * While sub_types is VOID, lines are scanned for section titles and LINIE headers instead of
	 * being parsed as data.
	 */
	private static final int VOID = 99;

	// Statuscodes
	private static final int HAS_VALUE = 0;
	private static final int NOT_CONTROL = 1;
	private static final int NET_DEFEKT = 2;

	// Faktor fuer zusammengesetzte Schluessel
	private static final long LP = 1000000000000000L;
	private static final long SP = -LP;

	// Seitenvorschub
	private static final char NEW_PAGE = '\f';

	// Spalten: Bewegliche Anschlusspunkte (bis KAFKA-Version 7.5)
	private int PB0 = 0;
	private int PB1 = 18;
	private int PB2 = 24;
	private int PB3 = 30;
	private int PB4 = 36;
	private int PB5 = 42;
	private int PB6 = 47;
	private int PB7 = 52;
	private int PB8 = 58;
	private int PB9 = 64;
	private int PB10 = 71;
	private int PB11 = 78;

	// Spalten: Transformationen
	private int TP0 = 0;
	private int TP1 = 9;
	private int TP2 = 11;
	private int TP3 = 26;
	private int TP4 = 33;
	private int TP5 = 40;
	private int TP6 = 48;
	private int TP7 = 53;
	private int TP8 = 61;
	private int TP9 = 69;
	private int TP10 = 78;

	// Spalten: Linienkopf der Orthogonalmessungen
	private int MLK = 10;
	private int MLKS = 22;
	private int ML0 = 15;
	private int ML1 = 19;
	private int ML2 = 25;
	private int ML3 = 39;
	private int ML4 = 45;
	private int ML5 = 59;
	private int ML6 = 71;
	private int ML7 = 79;
	private int ML20 = 32;
	private int ML21 = 40;
	private int ML22 = 52;
	private int ML23 = 57;

	// Spalten: Orthogonalmessungen (Linienpunkte)
	private int MO0 = 0;
	private int MO1 = 18;
	private int MO2 = 20;
	private int MO3 = 30;
	private int MO4 = 38;
	private int MO5 = 40;
	private int MO6 = 47;
	private int MO7 = 51;
	private int MO8 = 55;
	private int MO9 = 60;
	private int MO10 = 65;
	private int MO11 = 72;

	// Spalten: Standpunktkopf der Richtungsmessungen
	private int MS0 = 14;
	private int MS1 = 29;
	private int MS2 = 42;
	private int MS3 = 48;

	// Spalten: Richtungsmessungen
	private int MP0 = 0;
	private int MP1 = 15;
	private int MP2 = 24;
	private int MP3 = 33;
	private int MP4 = 40;
	private int MP5 = 45;
	private int MP6 = 50;
	private int MP7 = 54;
	private int MP8 = 59;
	private int MP9 = 62;
	private int MP10 = 67;
	private int MP11 = 72;
	private int MP12 = 78;

	// Spalten: Spannmasse und polare Strecken
	private int MM0 = 0;
	private int MM1 = 6;
	private int MM2 = 21;
	private int MM3 = 36;
	private int MM4 = 45;
	private int MM5 = 51;
	private int MM6 = 55;
	private int MM7 = 59;
	private int MM8 = 62;
	private int MM9 = 66;
	private int MM10 = 71;
	private int MM11 = 78;

	// Spalten: Koordinatendifferenzen
	private int MD0 = 0;
	private int MD1 = 6;
	private int MD2 = 21;
	private int MD3 = 36;
	private int MD4 = 45;
	private int MD5 = 51;
	private int MD6 = 55;
	private int MD7 = 59;
	private int MD8 = 62;
	private int MD9 = 66;
	private int MD10 = 71;
	private int MD11 = 78;

	// Spalten: Bedingung Geraden / rechte Winkel
	private int BG0 = 0;
	private int BG1 = 11;
	private int BG2 = 26;
	private int BG3 = 35;
	private int BG4 = 44;
	private int BG5 = 49;
	private int BG6 = 54;
	private int BG7 = 61;
	private int BG8 = 68;
	private int BG9 = 75;

	// Spalten: Bedingung (Abstand zwischen Punkten)
	private int BA0 = 0;
	private int BA1 = 6;
	private int BA2 = 21;
	private int BA3 = 36;
	private int BA4 = 44;
	private int BA5 = 50;
	private int BA6 = 54;
	private int BA7 = 58;
	private int BA8 = 64;
	private int BA9 = 71;
	private int BA10 = 78;

	// Spalten: Bedingung (Abstand zwischen Linie und Punkt)
	private int BL0 = 0;
	private int BL1 = 6;
	private int BL2 = 21;
	private int BL3 = 36;
	private int BL4 = 44;
	private int BL5 = 50;
	private int BL6 = 54;
	private int BL7 = 58;
	private int BL8 = 64;
	private int BL9 = 71;
	private int BL10 = 78;

	// Spalten: Bedingung (Parallelität)
	private int BP0 = 0;
	private int BP1 = 6;
	private int BP2 = 21;
	private int BP3 = 36;
	private int BP4 = 37;
	private int BP5 = 46;
	private int BP6 = 52;
	private int BP7 = 56;
	private int BP8 = 60;
	private int BP9 = 65;
	private int BP10 = 71;
	private int BP11 = 78;

	// Spalten: Bedingung (Kreiskontinuität)
	private int BK0 = 0;
	private int BK1 = 6;
	private int BK2 = 21;
	private int BK3 = 36;
	private int BK4 = 44;
	private int BK5 = 50;
	private int BK6 = 54;
	private int BK7 = 60;
	private int BK8 = 69;
	private int BK9 = 78;

	/**
	 * From version 7500 on (listing version 7.5 read as 7500), every column table is replaced by
	 * the wider layout below. Older versions keep the field initializers. Because read() parses
	 * the version only while it is still 0, this runs at most once per file.
	 */
	private void adjustVersion(int version) {
		if (version >= 7500) {
			PB0 = 0;
			PB1 = 20;
			PB2 = 26;
			PB3 = 32;
			PB4 = 38;
			PB5 = 44;
			PB6 = 49;
			PB7 = 54;
			PB8 = 60;
			PB9 = 66;
			PB10 = 73;
			PB11 = 80;

			TP0 = 0;
			TP1 = 9;
			TP2 = 11;
			TP3 = 28;
			TP4 = 35;
			TP5 = 42;
			TP6 = 50;
			TP7 = 55;
			TP8 = 63;
			TP9 = 71;
			TP10 = 80;

			MLK = 10;
			MLKS = 22;
			ML0 = 15;
			ML1 = 19;
			ML2 = 25;
			ML3 = 41;
			ML4 = 47;
			ML5 = 63;
			ML6 = 75;
			ML7 = 83;
			ML20 = 32;
			ML21 = 40;
			ML22 = 52;
			ML23 = 57;

			MO0 = 0;
			MO1 = 18;
			MO2 = 20;
			MO3 = 30;
			MO4 = 38;
			MO5 = 40;
			MO6 = 47;
			MO7 = 51;
			MO8 = 55;
			MO9 = 60;
			MO10 = 65;
			MO11 = 72;

			MS0 = 14;
			MS1 = 31;
			MS2 = 44;
			MS3 = 50;

			MP0 = 0;
			MP1 = 17;
			MP2 = 26;
			MP3 = 35;
			MP4 = 42;
			MP5 = 47;
			MP6 = 52;
			MP7 = 56;
			MP8 = 61;
			MP9 = 64;
			MP10 = 69;
			MP11 = 74;
			MP12 = 80;

			MM0 = 0;
			MM1 = 6;
			MM2 = 23;
			MM3 = 40;
			MM4 = 49;
			MM5 = 55;
			MM6 = 59;
			MM7 = 63;
			MM8 = 66;
			MM9 = 70;
			MM10 = 75;
			MM11 = 82;

			MD0 = 0;
			MD1 = 6;
			MD2 = 23;
			MD3 = 40;
			MD4 = 50;
			MD5 = 55;
			MD6 = 60;
			MD7 = 64;
			MD8 = 66;
			MD9 = 70;
			MD10 = 75;
			MD11 = 82;

			BG0 = 0;
			BG1 = 11;
			BG2 = 28;
			BG3 = 37;
			BG4 = 46;
			BG5 = 51;
			BG6 = 56;
			BG7 = 63;
			BG8 = 70;
			BG9 = 77;

			BA0 = 0;
			BA1 = 6;
			BA2 = 23;
			BA3 = 40;
			BA4 = 48;
			BA5 = 54;
			BA6 = 58;
			BA7 = 62;
			BA8 = 68;
			BA9 = 75;
			BA10 = 82;

			BL0 = 0;
			BL1 = 6;
			BL2 = 21;
			BL3 = 38;
			BL4 = 46;
			BL5 = 52;
			BL6 = 56;
			BL7 = 60;
			BL8 = 66;
			BL9 = 73;
			BL10 = 80;

			BP0 = 0;
			BP1 = 6;
			BP2 = 23;
			BP3 = 40;
			BP4 = 41;
			BP5 = 50;
			BP6 = 56;
			BP7 = 60;
			BP8 = 64;
			BP9 = 69;
			BP10 = 75;
			BP11 = 82;

			BK0 = 0;
			BK1 = 6;
			BK2 = 23;
			BK3 = 40;
			BK4 = 48;
			BK5 = 54;
			BK6 = 58;
			BK7 = 64;
			BK8 = 73;
			BK9 = 82;
		}
	}

	// non-static data

	private DataBase db = null;
	/**
	 * Measurement and transformation statistics, keyed by the running number in the first column
	 * (Integer) or by a composite orthogonal key (Long). Integer and Long keys never compare
	 * equal, so the two kinds cannot overwrite each other. keys holds the point numbers used to
	 * check the assignment.
	 */
	private Hashtable<Number, Stat> stats = new Hashtable<Number, Stat>();
	private Hashtable<Number, Match> keys = new Hashtable<Number, Match>();

	/**
	 * Direction results, keyed by the running direction number rNbr that read() counts across
	 * station blocks.
	 */
	private Hashtable<Integer, Stat> rStats = new Hashtable<Integer, Stat>();
	private Hashtable<Integer, Match> rKeys = new Hashtable<Integer, Match>();

	/**
	 * Condition statistics, keyed by the running number in the first column of the condition
	 * sections.
	 */
	private Hashtable<Integer, Stat> bStats = new Hashtable<Integer, Stat>();
	private Hashtable<Integer, Match> bKeys = new Hashtable<Integer, Match>();

	// Seitenkopf
	private static int C_HEADER = 4;

	// Orthogonalmesungskopf
	private static int C_ORTHO_HEADER = 3;

	/**
	 * Version times 1000, e.g. 6.000 gives 6000. It stays 0 until a KAFKA-G title line with
	 * VERSION has been parsed, and it appears in the final error report.
	 */
	private int version = 0;

	// Anzahl der Lesefehler (ungültige Zahlen, etc.)
	private int readErrCount = 0;

	// Anzahl der Zuordnungsfehler
	private int ordErrCount = 0;

	private LineNumberReader reader = null;

	
  public Lt2Reader(File file, DataBase db, IProgressViewer pm) {
    super(file, pm);
    this.db = db;
  }

  /**
   * Abbrechen der Datenein- bzw. -ausgabe
   */
  public void userAbort() throws IFileInputException {
    // Closing the reader makes the pending readLine in read() fail with an IOException. That is
    // recorded through addException, and match() still runs on what was parsed so far.
    try {
    	if (reader != null) 
    		reader.close();
    } catch (Exception ex) {
      throw new IFileInputException(getErrorKey() +
                                    "Fehler beim Schließen der Datei: " +
                                    inFile.getName());
    }
  }
  
	/**
	 * Einlesen der KAFKA-Statistikdatei (LT2)
	 */
	public void read() throws IFileInputException {

		// Running direction number. A station header sets it to the station's first number minus
		// one, so the increment per data row yields that first number.
		int rNbr = 0;
		int page = 0;

		char c;

		// Once nonzero, every data line is ignored until sub_types goes back to VOID and a
		// non-empty line resets it. Sections set it to rZ, so a non-data line ends the section
		// only after rows have been read.
		int skip = 0;

		int sub_types = VOID;
		// Number of lines still to skip. It is set by page breaks, by section titles to step over
		// the column headings, and by station headers.
		int head_lines = 0;

		long p_kenn = 0;
		long id_nbr_1 = 0;

		double imax = 0.0;

		// End point of the current orthogonal line, used to detect the row whose abscissa rescales
		// the line statistic.
		long h_nbr = 0;

		// Statistic of the current orthogonal line, created at the LINIE header and filled by the
		// MASSST and SA lines that follow.
		Stat2 stat2 = null;
		// Statistik der vorigen Zeile (Folgezeile eines zweizeiligen Datensatzes)
		Stat lastStat = null;

		// Offset read from the LINIE header and subtracted from the end-point abscissa; 0.0 when
		// the field cannot be parsed.
		double fact = 0.0;

		// rZ is 1 once a data row has been read in the current section. bZ counts consecutive
		// short lines in condition sections.
		int rZ = 0;
		int bZ = 0;

		int stState;

		try {
			String line = null;
			reader = createReader();

			long nbr;

			long pos = 0;

			// Schleife, bis kein Datensatz mehr verfügbar ist
			while ((line = reader.readLine()) != null) {

				// An empty line gives '\0', so it never matches the form feed.
				c = (line.length() > 0) ? line.charAt(0) : '\0';

				// Umbruch
				if (c == NEW_PAGE) {
					sub_types = VOID;
					page++;
					head_lines += C_HEADER;
					continue;
				}

				// Header lines are dropped before any other test, including section title
				// matching.
				if (head_lines > 0) {
					head_lines--;
					continue;
				}

				// Only a non-empty line in VOID state is checked; it sets the next section and
				// clears the per-section state below.
				if (sub_types == VOID) {
					if (line.length() == 0)
						continue;
					String l = line.trim();
					// Example: "... VERSION 7.50 ..." gives pos0 just past "VERSION " and the text
					// "7.50", so version becomes 7500 and the wide column layout is used.
					if (l.startsWith("KAFKA-G") && version == 0) {
						int pos0 = l.indexOf("VERSION");
						if (pos0 < 0)
							continue;
						else
							pos0 += 8;
						// indexOf returns -1 when no blank follows; the number then runs to the
						// end of the line.
						int pos1 = (l.indexOf(" ", pos0) < 0) ? l.length() : l.indexOf(" ", pos0);
						if (pos1 <= pos0)
							continue;
						version = (int)
							(new Double(l.substring(pos0, pos1).trim()).
								doubleValue() * 1000);
						adjustVersion(version);
					} else if (page == 0) {
						if (l.startsWith("AUSWERTUNG HYBRIDER LAGEVERMESSUNGEN (ROBUSTE SCHAETZUNG)"))
							return;
					} else if (l.startsWith("KOORDINATENAENDERUNGEN"))
						sub_types = KOORDINATENAEND;
					else if (l.startsWith("SPANNMASSE UND STRECKEN"))
						sub_types = SPANNMASSE;
					else if (l.startsWith("POLARE STRECKEN"))
						sub_types = POLARSTECKEN;
					else if (l.startsWith("ERGEBNISSE RICHTUNGSMESSUNG")) {
						sub_types = RICHTUNGSMESSUNG;
						head_lines = 5;
					} else if (l.startsWith("KOORDINATENDIFFERENZEN")) {
						sub_types = KOODIFFERENZEN;
						head_lines = 7;
					} else if (l.startsWith("2-PARAMETER TRANSFORMATION") ||
							   l.startsWith("3-PARAMETER TRANSFORMATION") ||
							   l.startsWith("4-PARAMETER TRANSFORMATION") ||
							   l.startsWith("5-PARAMETER TRANSFORMATION") ||
							   l.startsWith("6-PARAMETER TRANSFORMATION") ||
							   l.startsWith("DIREKTE KOORDINATENBEOBACHT")) {
						sub_types = TRANSFORMATION;
					} else if (l.startsWith("GERADEN")) {
						sub_types = BED_GERADEN;
						head_lines = 6;
					} else if (l.startsWith("RECHTE WINKEL")) {
						sub_types = BED_RWINKEL;
						head_lines = 6;
					} else if (l.startsWith("PARALLELITAETEN")) {
						sub_types = BED_PARALLEL;
						head_lines = 6;
					} else if (l.startsWith("ABSTAENDE (PUNKT-PUNKT)")) {
						sub_types = BED_A_PUNKT_PUNKT;
						head_lines = 5;
					} else if (l.startsWith("ABSTAENDE (PUNKT-LINIE)")) {
						sub_types = BED_A_PUNKT_LINIE;
						head_lines = 5;
					} else if (l.startsWith("KREISKONTINUITAETEN")) {
						sub_types = BED_KREIS;
						head_lines = 5;
					} else if (l.startsWith("KOORDINATENVERZEICHNIS"))
						sub_types = KVZ;
					else if (l.startsWith("BEWEGLICHE ANSCHLUSSPUNKTE"))
						sub_types = BEWEGL_PUNKTE;
					else if (l.startsWith("AUFFELDERUNGSPUNKTE")) {
					} else if (l.startsWith("STATISTI"))
						sub_types = STATISTIK;
					else if (l.startsWith("LINIENPUNKT"))
						sub_types = ORTHOPUNKT;
					else if (l.startsWith("==="))
						sub_types = VOID;
					else if (l.startsWith("---"))
						sub_types = VOID;
					else if (line.length() > MLK && line.startsWith("LINIE ", MLK)) {
						p_kenn = readShort(line, ML0, ML1);
						id_nbr_1 = readLong(line, ML2, ML3);
						h_nbr = readLong(line, ML4, ML5);
						try {
							fact = readDouble(line, ML6, ML7);
						} catch (Exception ex) {
							fact = 0.0;
						}
						stat2 = new Stat2();
						Long p = new Long((p_kenn * LP) + id_nbr_1);
						stats.put(p, stat2);
						keys.put(p, new Match(id_nbr_1, 0));
						sub_types = ORTHOLINIE;
					}
					// Every line handled in VOID state starts a fresh section, so no row counter,
					// skip flag or two-line record carries over.
					rZ = 0;
					skip = 0;
					lastStat = null;
					continue;
				}

				// Any exception on a data line, such as a short line or a failed parse, is
				// reported with its line number and counted, and reading goes on with the next
				// line.
				try {

					if (skip != 0)
						continue;

					// Movable points are assigned directly through DataBase.P instead of through
					// match(). An unknown point number counts as an assignment error.
					if (sub_types == BEWEGL_PUNKTE) {
						// Punkt
						if (line.length() < PB5 || !Character.isDigit(line.charAt(PB1 - 1)))
							continue;
						id_nbr_1 = readLong(line, PB0, PB1);
						Punkt p = (Punkt) DataBase.P.get(id_nbr_1);
						if (p == null) {
							ordErrCount++;
							continue;
						}
						Stat2 ps = new Stat2();
						ps.setV(1, readShort(line, PB1, PB2));
						ps.setV(2, readShort(line, PB2, PB3));
						// Both components take the same SaV (p.g times 1000) and the same SaN
						// column.
						ps.setSaV(1, (short) (p.g * 1000));
						ps.setSaV(2, (short) (p.g * 1000));
						ps.setSaN(1, readShort(line, PB4, PB5));
						ps.setSaN(2, readShort(line, PB4, PB5));
						ps.setEv(1, readShort(line, PB5, PB6));
						ps.setEv(2, readShort(line, PB6, PB7));
						stState = getState(line, PB7);
						if (stState == HAS_VALUE) {
							ps.setNv(1, readShort(line, PB7, PB8, 10));
							ps.setNv(2, readShort(line, PB8, PB9, 10));
							ps.setGf(1, readShort(line, PB9, PB10, 1000));
							ps.setGf(2, readShort(line, PB10, PB11, 1000));
						} else if (stState == NET_DEFEKT) {
							// A network defect stores 32767, the same value readShort returns for
							// an unreadable field.
							ps.setNv(1, (short) 32767);
							ps.setGf(1, (short) 32767);
							ps.setNv(2, (short) 32767);
							ps.setGf(2, (short) 32767);
						}
						p.setStatistik(ps);
					} else if (sub_types == SPANNMASSE || sub_types == POLARSTECKEN) {
						if (line.length() < MM4)
							continue;
						if (Character.isDigit(line.charAt(MM1 - 1)) == false) {
							skip = rZ;
							continue;
						}
						Integer p = new Integer(readShort(line, MM0, MM1));
						// A blank from-point field keeps id_nbr_1 from the previous row, so rows
						// after the first at one station inherit its number.
						if (line.charAt(MM2 - 1) != ' ')
							id_nbr_1 = readLong(line, MM1, MM2);
						nbr = readLong(line, MM2, MM3);
						rZ = 1;
						Stat stat = new Stat();
						stats.put(p, stat);
						keys.put(p, new Match(id_nbr_1, nbr));
						stat.setV(1, readShort(line, MM4, MM5));
						stat.setSaV(1, readShort(line, MM5, MM6));
						stat.setSaN(1, readShort(line, MM6, MM7));
						stat.setEv(1, readShort(line, MM7, MM8));
						stat.setEp(1, readShort(line, MM8, MM9));
						stState = getState(line, MM9);
						if (stState == HAS_VALUE) {
							// Factor 10 keeps one decimal, e.g. "2.3" becomes 23. Factor 1000
							// keeps three, e.g. "0.125" becomes 125.
							stat.setNv(1, readShort(line, MM9, MM10, 10));
							stat.setGf(1, readShort(line, MM10, MM11, 1000));
						} else if (stState == NET_DEFEKT) {
							stat.setNv(1, (short) 32767);
							stat.setGf(1, (short) 32767);
						}
					} else if (sub_types == RICHTUNGSMESSUNG) {
						if (line.length() < MM4 || line.length() < MS3)
							continue;
						// A station header has ':' at the end of both label fields. It supplies
						// the station point and the first direction number and skips one following
						// line.
						if (line.charAt(MS0 - 1) == ':' && line.charAt(MS2 - 1) == ':') {
							id_nbr_1 = readLong(line, MS0, MS1);
							rNbr = (int) readLong(line, MS2, MS3) - 1;
							head_lines = 1;
							continue;
						}
						if (Character.isDigit(line.charAt(MP1 - 1)) == false) {
							skip = rZ;
							continue;
						}
						rZ = 1;
						nbr = readLong(line, MP0, MP1);
						rNbr++;
						Stat stat = new Stat();
						Integer p = new Integer(rNbr);
						rStats.put(p, stat);
						rKeys.put(p, new Match(id_nbr_1, nbr));
						// The short in MP7..MP8 times 1000 scales the tangent-converted fields.
						// For example, a field of 1000 with 100 there gives
						// rint(tan(1000*0.001*ARC)*100000) = 1571. A blank field there makes rfact
						// -32768000.
						double rfact = readShort(line, MP7, MP8);
						rfact *= 1000;
						stat.setSaV(1, readShort(line, MP4, MP5, rfact, true));
						stat.setSaN(1, readShort(line, MP5, MP6, rfact, true));
						stat.setV(1, readShort(line, MP6, MP7));
						stat.setEv(1, readShort(line, MP8, MP9));
						stat.setEp(1, readShort(line, MP9, MP10));

						stState = getState(line, MP10);
						if (stState == HAS_VALUE) {
							stat.setNv(1, readShort(line, MP10, MP11, 10));
							stat.setGf(1, readShort(line, MP11, MP12, rfact, true));
						} else if (stState == NET_DEFEKT) {
							stat.setNv(1, (short) 32767);
							stat.setGf(1, (short) 32767);
						}
					} else if (sub_types == KOODIFFERENZEN) {
						// A short line after rows sets skip, which also blocks every later line of
						// the section.
						if (line.length() < MD4 || skip != 0) {
							if (rZ != 0)
								skip = 1;
							continue;
						}
						Stat stat = null;
						Integer p = null;
						int id = 0;
						if (Character.isDigit(line.charAt(MD1 - 1)) &&
							Character.isDigit(line.charAt(MD2 - 1)) &&
							Character.isDigit(line.charAt(MD3 - 1))) {
							rZ = 1;
							stat = new Stat2();
							p = new Integer(readShort(line, MD0, MD1));
							id_nbr_1 = readLong(line, MD1, MD2);
							nbr = readLong(line, MD2, MD3);
							stats.put(p, stat);
							keys.put(p, new Match(id_nbr_1, nbr));
							id = 1;
							lastStat = stat;
						} else {
							stat = lastStat;
							id = 2;
						}
						stat.setV(id, readShort(line, MD4, MD5));
						stat.setSaV(id, readShort(line, MD5, MD6));
						stat.setSaN(id, readShort(line, MD6, MD7));
						stat.setEv(id, readShort(line, MD7, MD8));
						stat.setEp(id, readShort(line, MD8, MD9));
						stState = getState(line, MD9);
						if (stState == HAS_VALUE) {
							stat.setNv(id, readShort(line, MD9, MD10, 10));
							stat.setGf(id, readShort(line, MD10, MD11, 1000));
						} else if (stState == NET_DEFEKT) {
							stat.setNv(id, (short) 32767);
							stat.setGf(id, (short) 32767);
						}
					} else if (sub_types == ORTHOLINIE) {
						if (line.length() < (ML1)) {
							sub_types = VOID;
							continue;
						}
						if (line.startsWith("MASSST", MLK)) {
							stat2.setV(1, readShort(line, ML20, ML21, 1000));
							stat2.setEv(1, readShort(line, ML22, ML23, 1));
						} else if (line.startsWith("SA", MLKS)) {
							stat2.setSaV(1, readShort(line, ML20, ML21, 1000));
							stat2.setNv(1, readShort(line, ML22, ML23, 10));
							stat2.setEp(1, (short) 0);
						}
					} else if (sub_types == ORTHOPUNKT) {
						// Orthogonalmessungen
						if (line.length() <= MO5)
							continue;
						if (line.indexOf("----") >= 0) {
							sub_types = VOID;
							continue;
						}
						boolean stModus = false;
						boolean stLinie = false;
						if (Character.isDigit(line.charAt(MO1 - 1))) {
							stModus = true;
							stLinie = true;
						} else if (Character.isDigit(line.charAt(MO3 - 1))) {
							stModus = true;
						} else if (line.charAt(MO5 - 1) == 'G' || line.charAt(MO5 - 1) == 'R') {
							stModus = false;
							stLinie = true;
						}
						if (stModus == false && stLinie == false)
							continue;
						Stat stat = null;
						int id = 0;
						if (stModus) {
							Long p;
							if (stLinie) {
								id_nbr_1 = readLong(line, MO0, MO1);
								// Line points use the LP key and measured points the SP key, which
								// match() rebuilds from m.pz or m.ps.
								p = new Long((p_kenn * LP) + id_nbr_1);
							} else {
								nbr = readLong(line, MO2, MO3);
								p = new Long((p_kenn * SP) + nbr);
							}
							stat = new Stat2();
							stats.put(p, stat);
							keys.put(p, new Match(id_nbr_1, 0));
							lastStat = stat;
							id = 1;
						} else {
							stat = lastStat;
							id = 2;
						}
						stat.setV(id, readShort(line, MO5, MO6));
						stat.setSaV(id, readShort(line, MO6, MO7));
						stat.setEv(id, readShort(line, MO7, MO8));
						stat.setEp(id, readShort(line, MO8, MO9));
						stState = getState(line, MO9);
						if (stState == HAS_VALUE) {
							stat.setNv(id, readShort(line, MO9, MO10, 10));
							stat.setGf(id, readShort(line, MO10, MO11, 1000));
						} else if (stState == NET_DEFEKT) {
							stat.setNv(id, (short) 32767);
							stat.setGf(id, (short) 32767);
						}
						// Linienwerte auf die Linienlaenge bis zum Endpunkt umrechnen
						if (stModus && stLinie) {
							// When the row's line point is the end point, V and SaV of the line
							// statistic are scaled by (abscissa - fact) / 100. For example, 225.00
							// with fact 25.00 gives 2.0, so V 12 becomes 24. A parse failure
							// leaves them unscaled.
							if (id_nbr_1 == h_nbr) {
								try {
									imax = readDouble(line, MO3, MO4);
									imax -= fact;
									imax /= 100.0;
									double v1 = stat2.getV(1) * imax;
									stat2.setV(1, (short) v1);
									double v2 = stat2.getSaV(1) * imax;
									stat2.setSaV(1, (short) v2);
								} catch (Exception ex) {
								}
							}
						}
					} else if (sub_types == TRANSFORMATION) {
						// 2/3/4/5/6-Parameter, direkte Koordinatenbeobachtungen
						if (line.length() < TP3) {
							if (rZ != 0)
								sub_types = VOID;
							skip = rZ;
							rZ = 0;
							continue;
						}
						if (rZ == 0 && line.length() > TP2) {
							if (Character.isDigit(line.charAt(TP1 - 1)) &&
								line.charAt(TP2 - 1) == 'R') {
								rZ = 1;
							}
						}
						if (rZ != 0) {
							Stat stat = null;
							int id = 0;
							if (Character.isDigit(line.charAt(TP1 - 1))) {
								Integer p = new Integer(readInt(line, TP0, TP1));
								stat = new Stat2();
								id = 1;
								id_nbr_1 = readLong(line, TP2, TP3);
								stats.put(p, stat);
								keys.put(p, new Match(id_nbr_1, 0));
								stat.setSaV(id, readShort(line, TP4, TP5));
								lastStat = stat;
							} else {
								stat = lastStat;
								id = 2;
								// The second component has no SaV column of its own and copies the
								// first one.
								stat.setSaV(id, stat.getSaV(id - 1));
							}
							stat.setV(id, readShort(line, TP5, TP6));
							stat.setEv(id, readShort(line, TP6, TP7));
							stat.setEp(id, readShort(line, TP7, TP8));
							stState = getState(line, TP8);
							if (stState == HAS_VALUE) {
								stat.setNv(id, readShort(line, TP8, TP9, 10));
								stat.setGf(id, readShort(line, TP9, TP10, 1000));
							} else if (stState == NET_DEFEKT) {
								stat.setNv(id, (short) 32767);
								stat.setGf(id, (short) 32767);
							}
						}
					} else if (sub_types == BED_GERADEN) {
						if (line.length() <= BG1) {
							if (bZ++ < 1)
								continue;
							sub_types = VOID;
							bZ = 0;
							continue;
						}
						// Geraden
						bZ = 0;
						if (line.length() > BG2 &&
							Character.isDigit(line.charAt(BG1 - 1)) &&
							Character.isDigit(line.charAt(BG2 - 1))) {
							Integer p = new Integer(readInt(line, BG0, BG1));
							Stat stat = new Stat();
							nbr = readLong(line, BG1, BG2);
							bStats.put(p, stat);
							// Only the second point number is kept, so match() checks only p2 for
							// these conditions.
							bKeys.put(p, new Match(0, nbr));
							stat.setV(1, readShort(line, BG3, BG4));
							stat.setSaV(1, readShort(line, BG4, BG5));
							stat.setEv(1, readShort(line, BG5, BG6));
							stat.setEp(1, readShort(line, BG6, BG7));
							stState = getState(line, BG7);
							if (stState == HAS_VALUE) {
								stat.setNv(1, readShort(line, BG7, BG8, 10));
								stat.setGf(1, readShort(line, BG8, BG9, 1000));
							} else if (stState == NET_DEFEKT) {
								stat.setNv(1, (short) 32767);
								stat.setGf(1, (short) 32767);
							}
						}
					} else if (sub_types == BED_RWINKEL) {
						if (line.length() <= BG1) {
							if (bZ++ < 1)
								continue;
							sub_types = VOID;
							bZ = 0;
							continue;
						}
						// Rechte Winkel
						bZ = 0;
						if (line.length() > BG2 &&
							Character.isDigit(line.charAt(BG1 - 1)) &&
							Character.isDigit(line.charAt(BG2 - 1))) {
							Integer p = new Integer(readInt(line, BG0, BG1));
							Stat stat = new Stat();
							nbr = readLong(line, BG1, BG2);
							bStats.put(p, stat);
							bKeys.put(p, new Match(0, nbr));
							stat.setV(1, readShort(line, BG3, BG4));
							stat.setSaV(1, readShort(line, BG4, BG5));
							stat.setEv(1, readShort(line, BG5, BG6));
							stat.setEp(1, readShort(line, BG6, BG7));
							stState = getState(line, BG7);
							if (stState == HAS_VALUE) {
								stat.setNv(1, readShort(line, BG7, BG8, 10));
								stat.setGf(1, readShort(line, BG8, BG9, 1000));
							} else if (stState == NET_DEFEKT) {
								stat.setNv(1, (short) 32767);
								stat.setGf(1, (short) 32767);
							}
						}
					} else if (sub_types == BED_A_PUNKT_PUNKT) {
						if (line.length() <= BA1) {
							if (bZ++ < 1)
								continue;
							sub_types = VOID;
							bZ = 0;
							continue;
						}
						bZ = 0;
						// Abstände P-P
						if (line.length() > BA3 &&
							Character.isDigit(line.charAt(BA1 - 1)) &&
							Character.isDigit(line.charAt(BA3 - 1))) {
							Integer p = new Integer(readInt(line, BA0, BA1));
							Stat stat = new Stat();
							nbr = readLong(line, BA2, BA3);
							bStats.put(p, stat);
							// As with straight lines, only the second point is checked later.
							bKeys.put(p, new Match(0, nbr));
							stat.setV(1, readShort(line, BA4, BA5));
							stat.setSaV(1, readShort(line, BA5, BA6));
							stat.setEv(1, readShort(line, BA6, BA7));
							stat.setEp(1, readShort(line, BA7, BA8));
							stState = getState(line, BA8);
							if (stState == HAS_VALUE) {
								stat.setNv(1, readShort(line, BA8, BA9, 10));
								stat.setGf(1, readShort(line, BA9, BA10, 1000));
							} else if (stState == NET_DEFEKT) {
								stat.setNv(1, (short) 32767);
								stat.setGf(1, (short) 32767);
							}
						}
					} else if (sub_types == BED_A_PUNKT_LINIE) {
						if (line.length() <= BL1) {
							if (bZ++ < 1)
								continue;
							sub_types = VOID;
							bZ = 0;
							continue;
						}
						bZ = 0;
						// Abstände P-L
						if (line.length() > BL3 &&
							Character.isDigit(line.charAt(BL1 - 1)) &&
							Character.isDigit(line.charAt(BL3 - 1))) {
							Integer p = new Integer(readInt(line, BL0, BL1));
							Stat stat = new Stat();
							long nr = readLong(line, BL2, BL3);
							bStats.put(p, stat);
							// Only the third point number is kept, so match() checks only p3 for
							// point-line distances.
							bKeys.put(p, new Match(0, 0, nr));
							stat.setV(1, readShort(line, BL4, BL5));
							stat.setSaV(1, readShort(line, BL5, BL6));
							stat.setEv(1, readShort(line, BL6, BL7));
							stat.setEp(1, readShort(line, BL7, BL8));
							stState = getState(line, BL8);
							if (stState == HAS_VALUE) {
								stat.setNv(1, readShort(line, BL8, BL9, 10));
								stat.setGf(1, readShort(line, BL9, BL10, 1000));
							} else if (stState == NET_DEFEKT) {
								stat.setNv(1, (short) 32767);
								stat.setGf(1, (short) 32767);
							}
						}
					} else if (sub_types == BED_PARALLEL) {
						if (line.length() <= BP1) {
							if (bZ++ < 1)
								continue;
							sub_types = VOID;
							bZ = 0;
							continue;
						}
						bZ = 0;
						if (line.length() <= BP4)
							continue;
						Stat stat = null;
						int id = 0;
						// Parallelism records span two lines: 'P' at BP4 opens a record with two
						// point numbers, and 'A' continues it as component 2.
						if (Character.isDigit(line.charAt(BP1 - 1)) &&
							Character.isDigit(line.charAt(BP2 - 1)) &&
							Character.isDigit(line.charAt(BP3 - 1)) &&
							line.charAt(BP4 - 1) == 'P') {
							Integer p = new Integer(readInt(line, BP0, BP1));
							id_nbr_1 = readLong(line, BP1, BA2);
							nbr = readLong(line, BP2, BA3);
							stat = new Stat2();
							bStats.put(p, stat);
							bKeys.put(p, new Match(id_nbr_1, nbr));
							id = 1;
							lastStat = stat;
						} else if (Character.isDigit(line.charAt(BP1 - 1)) &&
								   line.charAt(BP4 - 1) == 'A') {
							stat = lastStat;
							id = 2;
						} else
							continue;
						stat.setV(id, readShort(line, BP5, BP6));
						stat.setSaV(id, readShort(line, BP6, BP7));
						stat.setEv(id, readShort(line, BP7, BP8));
						stat.setEp(id, readShort(line, BP8, BP9));
						stState = getState(line, BP9);
						if (stState == HAS_VALUE) {
							stat.setNv(id, readShort(line, BP9, BP10, 10));
							stat.setGf(id, readShort(line, BP10, BP11, 1000));
						} else if (stState == NET_DEFEKT) {
							stat.setNv(id, (short) 32767);
							stat.setGf(id, (short) 32767);
						}
					} else if (sub_types == BED_KREIS) {
						if (line.length() <= BK1) {
							if (bZ++ < 1)
								continue;
							sub_types = VOID;
							bZ = 0;
							continue;
						}
						bZ = 0;
						if (line.length() <= BK3)
							continue;
						if (Character.isDigit(line.charAt(BK1 - 1)) &&
							Character.isDigit(line.charAt(BK3 - 1))) {
							Stat stat = new Stat();
							Integer p = new Integer(readInt(line, BK0, BK1));
							id_nbr_1 = readLong(line, BK2, BK3);
							bStats.put(p, stat);
							// Only the first point number is kept for the circle check.
							bKeys.put(p, new Match(id_nbr_1, 0));
							stat.setV(1, readShort(line, BK3, BK4));
							stat.setSaV(1, readShort(line, BK4, BK5));
							stat.setEv(1, readShort(line, BK5, BK6));
							stat.setEp(1, readShort(line, BK6, BK7));
							stState = getState(line, BK7);
							if (stState == HAS_VALUE) {
								stat.setNv(1, readShort(line, BK7, BK8, 10));
								stat.setGf(1, readShort(line, BK8, BK9, 1000));
							} else if (stState == NET_DEFEKT) {
								stat.setNv(1, (short) 32767);
								stat.setGf(1, (short) 32767);
							}
						}
					}
				} catch (Exception ex) {
					ex("Lesefehler in Zeile: " + reader.getLineNumber());
					readErrCount++;
				}
				// Progress counts characters plus one per line ending; lines left by continue are
				// not counted.
				pos += line.length() + 1;
				super.setFileProgress(pos);
			}

			reader.close();

		} catch (IOException iox) {
			addException(new IFileInputException("Lesefehler in Zeile: " + ((reader != null) ? reader.getLineNumber() : 0), iox.getMessage()));
		} catch (Exception ex) {
			addException(new IFileInputException("Lesefehler in Zeile: " + reader.getLineNumber(), ex.getMessage()));
			ex.printStackTrace();
		}

		// match() runs even after an exception, using whatever was parsed until then.
		match();

		if (readErrCount > 0 || ordErrCount > 0) {
			ex("\n" +
			   "Fehler beim Laden der Datei: " + inFile.getName() +
			   "\nKAFKA-Dateiversion: " + (IFormat.f_3.format(version / 1000.0)) +
			   "\nes wird die KAFKA-Version ab 6.000 unterstützt" +
               "\nes sind " +
			   readErrCount + " Lesefehler und " + ordErrCount +
			   " Zuordnungsfehler aufgetreten" +
			   "\nBitte senden sie die Daten an support@vendor.example");
		}
	}

	// Lesen einer Langzahl
	private long readLong(String l, int s, int e) {
		e = Math.min(l.length(), e);
		try {
			return Long.parseLong(l.substring(s, e).trim());
		} catch (Exception ex) {
			readErrCount++;
			return 0;
		}
	}

	// Lesen einer Fließkommazahl
	private double readDouble(String l, int s, int e) {
		e = Math.min(l.length(), e);
		return (new Double(l.substring(s, e).trim())).doubleValue();
	}

	// Lesen einer Ganzzahl (int)
	private int readInt(String l, int s, int e) {
		return Integer.parseInt(l.substring(s, e).trim());
	}

	// Lesen einer Ganzzahl (short, mit Faktor)
	private short readShort(String l, int s, int e, double f) {
		return readShort(l, s, e, f, false);
	}

	// Lesen einer Ganzzahl (short)
	// -32768: kein Wert, 32767: Lesefehler, 32766 / -32767: Bereichsueberschreitung
	private short readShort(String l, int s, int e) {
		e = Math.min(l.length(), e);
		if (s >= e)
			return -32768;
		else if (e < s)
			return 32767;
		String value = null;
		try {
			value = l.substring(s, e).trim();
			if (value.length() == 0)
				return -32768;
			int i = Integer.parseInt(value);
			if (i < -32766)
				return -32767;
			else if (i > 32765)
				return 32766;
			return (short) i;
		} catch (Exception ex) {
			if (isOverflow(value))
				return 32766;
			readErrCount++;
			return 32767;
		}
	}

	// Lesen einer Ganzzahl (short, mit Faktor)
	private short readShort(String l, int s, int e, double f, boolean tg) {
		e = Math.min(l.length(), e);
		if (s >= e)
			return -32768;
		else if (e < s)
			return 32767;
		String value = null;
		try {
			value = l.substring(s, e).trim();
			if (value.length() == 0)
				return -32768;
			double d = (new Double(value)).doubleValue();
			if (tg)
				d = Math.tan(d * 0.001 * ARC);
			int i = (int) Math.rint(d * f);
			if (i < -32766)
				return -32767;
			else if (i > 32765)
				return 32766;
			return (short) i;
		} catch (Exception ex) {
			if (isOverflow(value))
				return 32766;
			readErrCount++;
			return 32767;
		}
	}

	// Prüfe: Kennung N.K. ab Position s
	private boolean isNk(String l, int s) {
		return l.indexOf(S_NK, s) >= 0;
	}

	public static String S_NK = "N.K.";
	public static String S_ND = "NETZDEFEKT";

	/**
	 * Searches from column s to the end of the line, and N.K. is tested first, so a line holding
	 * both markers yields NOT_CONTROL.
	 */
	private int getState(String l, int s) {
		if (l.indexOf(S_NK, s) >= 0)
			return NOT_CONTROL;
		else if (l.indexOf(S_ND, s) >= 0)
			return NET_DEFEKT;
		else
			return HAS_VALUE;
	}

	// Prüfe: Feld besteht nur aus '*' (Überlauf)
	private boolean isOverflow(String value) {
			   if (value == null)
				   return false;
               int l = value.length();
           if (l == 0)
               return false;
           for (int i = 0; i < l; i++)
               if (value.charAt(i) != '*')
                   return false;
           return true;
       }

	// Statistiken den Messungen / Trafopunkten / Bedingungen zuordnen
	private void match() {

		int i = 0;

		int rNbr = 0;

		long p_kenn = 0;

		Stat st = null;
		Stat sc = null;
		Match ma = null;
		Match mb = null;

		Stat st2 = null;

		 // i counts each active, error-free measurement in database order; one with ma 200 takes
		 // two numbers and a STREBE takes one more for its second part.
		 for (Enumeration e = DataBase.messungen(); e.hasMoreElements();) {
		   try {
		        Messung m = (Messung) e.nextElement();

		        if (m.isFehler() || !m.isOn())
		            continue;

		        if (m.ma == 200)
		            i += 2;
                else
                    i++;

		        int ART = m.getMessungsArt(true);
		        int logicState = m.getWerteBelegung();

		        // Orthogonal measurements use the composite keys. Each ORTHO_ANFANG advances
		        // p_kenn, in step with the LINIE headers read in order.
		        if (ART == Messung.ORTHO_ANFANG ||
                    ART == Messung.ORTHO_PUNKT ||
                    ART == Messung.ORTHO_ENDE ||
                    ART == Messung.STREBE
                    ) {

		            if (ART == Messung.ORTHO_ANFANG) {
	                    p_kenn += 1;
                        rNbr = i;
		            } else {
                        rNbr++;
		            }

		            // Richtung bei Polartachymetrie
		            Long p = new Long((p_kenn * LP) + ((m.pz != null) ? m.pz.nr : m.ps.nr));
		            // Strecke ( bzw. Statistik f. 2. Station, wenn F )
		            Number q = (ART == Messung.STREBE) ?
				(Number) (new Integer(++i)) :
				(Number) (new Long((p_kenn * SP) + m.ps.nr));
		            st = stats.get(p);
		            st2 = stats.get(q);
                    // If no entry exists for the target point, the entry of the station point on
                    // the same line is used.
                    if (st == null && m.pz != null) {
                        st = stats.get(new Long((p_kenn * LP) + m.ps.nr));
                    }
                    // For measurements of type OHNE the direction statistic at rNbr replaces the
                    // line statistic.
                    if (logicState == Messung.OHNE) {
                        Stat rst = rStats.get(new Integer(rNbr));
                        if (rst != null) {
                            st = new Stat2(null, rst);
                        }
                    }
	                // If a second statistic was found, both are combined in a Stat4.
	                m.setStatistik((st2 == null) ? st : new Stat4(st, st2));
		        } else if (ART == Messung.POLARAUFNAHME) {
		            if (m.ps != null)
		                rNbr = i;
		            Integer q = new Integer(i);
                    Integer r = new Integer(rNbr);
                    st = stats.get(q);
		            sc = rStats.get(r);
		            ma = keys.get(q);
		            mb = rKeys.get(r);
		            // A target with getPs() other than 1 and a, b and t all zero gets no
		            // statistic; only the direction counter moves on when a station is present.
		            if (m.pz.getPs() != 1 && m.pz.a == 0 && m.pz.b == 0 && m.pz.t == 0) {
		                if (m.ps != null)
		                    rNbr++;
		            } else if (logicState != Messung.L1 && m.l2 != 0.0) {
		                // Distance-only data need a keys entry whose second point equals the
		                // target.
		                if (logicState == Messung.L2) {
		                    if (st == null || ma == null) {
		                        ex(m.getExceptionableName() + ", Statistik fehlt");
		                        ordErrCount++;
		                    } else if (m.pz.nr != ma.n2) {
		                        ex(m.getExceptionableName() + ", Zuordnung falsch");
		                        ordErrCount++;
		                    } else {
		                        m.setStatistik(new Stat2(null, st));
		                    }
		                } else if (sc == null && mb == null) {
		                    m.setStatistik(new Stat2(sc, st));
		                } else if (sc != null && mb != null) {
		                    if (st != null && ma != null) {
    		                    if (m.pz.nr == mb.n2) {
    		                        if (m.pz.nr == ma.n2) {
    		                            m.setStatistik(new Stat2(sc, st));
    		                            rNbr++;
    		                        } else {
    		                            ex(m.getExceptionableName() + ", Zuordnung falsch");
    		                            ordErrCount++;
    		                        }
    		                    } else {
    		                        ex(m.getExceptionableName() + ", Zuordnung falsch");
    		                        ordErrCount++;
    		                    }
		                    } else {
		                        ex(m.getExceptionableName() + ", Statistik fehlt");
		                        ordErrCount++;
		                    }
		                } else {
		                    ex(m.getExceptionableName() + ", Statistik fehlt");
		                    ordErrCount++;
		                }
                    } else if (sc != null && mb != null) {
		                if (m.pz.nr == mb.n2) {
		                    m.setStatistik(sc);
		                    rNbr++;
		                } else {
		                    ex(m.getExceptionableName() + ", Zuordnung falsch");
		                    ordErrCount++;
		                }
		            } else if (sc != null || mb != null) {
		                ex(m.getExceptionableName() + ", Statistik fehlt");
		                ordErrCount++;
		            }
		        } else {
		            // Every other kind of measurement is looked up by i. The station must equal n1
		            // and the target n2 wherever those points exist.
		            Integer q = new Integer(i);
		            st = stats.get(q);
				    if (st != null) {
				        ma = keys.get(q);
		                if (ma != null) {
					        if (((m.ps != null) &&
								(m.ps.nr != ma.n1)) ||
								((m.pz != null) &&
								(m.pz.nr != ma.n2))) {
							    ex(m.getExceptionableName() + ", Zuordnung falsch");
							    ordErrCount++;
							    continue;
						    }
						    m.setStatistik(st);
		                } else {
		                    ex(m.getExceptionableName() + ", Zuordnung fehlt");
		                    ordErrCount++;
		                }
		            } else {
		                ex(m.getExceptionableName() + ", Statistik fehlt");
		                ordErrCount++;
		            }
		        }
		    } catch (Exception ext) {
		        ext.printStackTrace();
		    }
		}

		 // Transformation points continue the same counter i, so their running numbers follow
		 // those of the measurements.
		 for (Enumeration e = DataBase.trafoPunkte(); e.hasMoreElements();) {
			 TrafoPunkt t = (TrafoPunkt) e.nextElement();
           if (!t.isOn())
               continue;
           i++;
           Integer q = new Integer(i);
           st = stats.get(q);
           if (st != null) {
               ma = keys.get(q);
               if (ma != null) {
                   if (t.getPunkt().nr == ma.n1)
                       t.setStatistik(st);
                   else {
                       ex(t.getExceptionableName() + ", Zuordnung falsch");
                       ordErrCount++;
               	   }
               } else {
                   ex(t.getExceptionableName() + ", Zuordnung fehlt");
                   ordErrCount++;
               }
           } else {
               ex(t.getExceptionableName() + ", Statistik fehlt");
               ordErrCount++;
           }
       }

       // Conditions use their own counter z. Kind 3 is not numbered, and kind 6 takes two numbers,
       // z and z + 1.
       int z = 0;
       int ART;
       
       for (Enumeration e = DataBase.allBedingungen(); e.hasMoreElements();) {
               Bedingung b = (Bedingung) e.nextElement();
           if (!b.isOn())
               continue;
           ART = b.ba;
			if (ART == 3) continue;
			z++;
           Integer q = new Integer(z);
           st = bStats.get(q);
	   if (ART == 6) z++;
           if (st != null) {
               mb = bKeys.get(q);
               if (mb == null) {
                   ex(b.getExceptionableName() + ", Zuordnung fehlt");
                   ordErrCount++;
                   continue;
               }
				// For kind 6, when the first stored point is the condition's second point, the two
				// consecutive entries are combined in one Stat2.
				if (ART == 6 && b.p2 != null && mb.n1 == b.p2.nr) {
					b.setStatistik(new Stat2(st, bStats.get(new Integer(z))));
					continue;
} else if ((mb.n1 != 0 &&
                              ((b.p1 == null) || (b.p1.nr != mb.n1)))
                       || 
                       (mb.n2 != 0 &&
                              ((b.p2 == null) || (b.p2.nr != mb.n2)))
                       || 
                       (mb.n3 != 0 &&
                              ((b.p3 == null) || (b.p3.nr != mb.n3)))) {
				    ex(b.getExceptionableName() + ", Zuordnung falsch");
				    ordErrCount++;
				    continue;
				}
				b.setStatistik(st);
           } else {
               ex(b.getExceptionableName() + ", Statistik fehlt");
               ordErrCount++;
           }
       }
   }

	/**
	 * Point numbers read with a statistic, used by match() to confirm the assignment. n1 is the
	 * first or station point, n2 the second or target point and n3 a third point. Fields not set
	 * stay 0.
	 */
	private class Match {
		long n1;
		long n2;
		long n3;

		public Match(long n1, long n2) {
			this.n1 = n1;
			this.n2 = n2;
		}

		public Match(long n1, long n2, long n3) {
			this.n1 = n1;
			this.n2 = n2;
			this.n3 = n3;
		}

		/**
		 * Prints the three numbers separated by '-', e.g. "12-34-0".
		 */
		public String toString() {
			return n1 + "-" + n2 + "-" + n3;
		}
	}

	/**
	 * Queues the message with an "LT2: " prefix through addException; reading or matching then
	 * continues.
	 */
	private void ex(String msg) {
		addException(new IFileInputException("LT2: " + msg));
	}
}
