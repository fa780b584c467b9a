/*
 * Builds a DAT input file and can fill it with data imported from a second file. parse() copies an
 * existing data file to a backup, imports points, measurements, conditions, transformation systems
 * and objects into the collections held in fields, and then rewrites the data file. If the old
 * file had content, the backup is streamed line by line, and imported data and the chosen sample
 * sections are inserted just before the matching block or list end. Otherwise a complete skeleton
 * of blocks and lists is written from scratch. The public switches and settings must be set before
 * parse(); the static KafkaIOProperties.datVersion, set during parse, decides which column layout
 * writeDat uses.
 */
package de.nordania.kafplot.io;

import de.nordania.awt.IException;
import de.nordania.awt.IFrame;
import de.nordania.io.FileCopier;
import de.nordania.io.IFileInputException;
import de.nordania.kafplot.Bedingung;
import de.nordania.kafplot.DatContainer;
import de.nordania.kafplot.DataContainerTable;
import de.nordania.kafplot.Ebene;
import de.nordania.kafplot.FlurstueckTable;
import de.nordania.kafplot.GebaeudeTable;
import de.nordania.kafplot.GeoFileImporter;
import de.nordania.kafplot.KafDatProperties;
import de.nordania.kafplot.KafPlotVersion;
import de.nordania.kafplot.Punkt;
import de.nordania.kafplot.PunktParameter;
import de.nordania.kafplot.Riss;
import de.nordania.kafplot.TopObjectTable;
import de.nordania.kafplot.TrafoPunkt;
import de.nordania.kafplot.TrafoSystem;
import de.nordania.kafplot.TrafoSystemTable;
import de.nordania.kafplot.io.dat.KafkaIOProperties;
import de.nordania.kafplot.io.dat.SteuerDaten;
import de.nordania.text.GeoNumberFormat;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.LineNumberReader;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Erzeugt eine KafkaDat-Datei aus den angegebenen Files. 
 * Momentan ist nur ein Import von GeoFiles möglich.
 * @see GeoFileImporter
 */
public class DatCreator {

	private static final String TITLE = "DatCreator";
	/**
	 * VERSION is written into the file header as the C!KafDatVersion entry; the update path's
	 * version check maps the text 1.4 to datVersion 2, so a file created here reads back as
	 * version 2.
	 */
	private static final String VERSION = "1.4";
	
	/**
	 * Selectors passed to writeDat to choose which section it writes; only their identity matters
	 * here, and a value writeDat does not list makes it write nothing.
	 */
	private static final int TITEL_DATEN = 0;
	private static final int STEUER_DATEN = 1;
	private static final int AUFTRAG_DATEN = 2;
	private static final int PUNKT_DATEN = 11;
	private static final int GPS_DATEN = 21;
	private static final int POLAR_DATEN = 22;
	private static final int FLUCHT_DATEN = 23;
	private static final int MESSBAND_DATEN = 24;
	private static final int EDM_DATEN = 25;
	private static final int ORTHO_DATEN = 26;
	private static final int BOGEN_DATEN = 27;
	private static final int HOEHEN_STEUER_DATEN = 30;
	private static final int NIVELLEMENT_DATEN = 31;
	private static final int POLARHOEHEN_DATEN = 32;
	private static final int DIGIT_DATEN = 40;
	private static final int FLST_DATEN = 51;
	private static final int GEB_DATEN = 52;
	private static final int TOP_DATEN = 53;
	private static final int BEMERKUNG_DATEN = 55;
	private static final int NUMBEZ_DATEN = 56;
	private static final int IDENT_DATEN = 57;
	private static final int UMNUM_DATEN = 58;
	private static final int BEDINGUNG_DATEN = 60;
	private static final int END_OF_FILE = 99;
	
	/**
	 * Display names for the section kinds; PUNKT_DATEN_TEXT, FLUCHT_DATEN_TEXT,
	 * MESSBAND_DATEN_TEXT, ORTHO_DATEN_TEXT and BOGEN_DATEN_TEXT also appear in comment lines of
	 * the written file.
	 */
	public static final String STEUER_DATEN_TEXT = "Steuerdaten";
	public static final String PUNKT_DATEN_TEXT = "Punktdaten";
	public static final String GPS_DATEN_TEXT = "Gps-Basislinien";
	public static final String POLAR_DATEN_TEXT = "Polare Messung";
	public static final String FLUCHT_DATEN_TEXT = "Fluchtungslinie";
	public static final String MESSBAND_DATEN_TEXT = "Messbandstrecke";
	public static final String EDM_DATEN_TEXT = "Edm-Messung";
	public static final String ORTHO_DATEN_TEXT = "Orthogonale Linie";
	public static final String BOGEN_DATEN_TEXT = "Bogenschnitt";
	public static final String DIGIT_DATEN_TEXT = "Transformation";
	public static final String HOEHEN_DATEN_TEXT = "Höhen";
	public static final String BEDINGUNG_DATEN_TEXT = "Bedingungen";
	public static final String FLST_DATEN_TEXT = "Flurstücke";
	public static final String GEB_DATEN_TEXT = "Gebäude";
	public static final String TOP_DATEN_TEXT = "Topographie";
	public static final String BEMERKUNG_DATEN_TEXT = "Bemerkungen";
	public static final String NUMBEZ_DATEN_TEXT = "Nummerierungsbezirk";
	public static final String IDENT_DATEN_TEXT = "Identitäten";
	public static final String UMNUM_DATEN_TEXT = "Umnummerierung";

        /**
         * Header and value line of the height control data, always printed as a pair; by column
         * position the second line gives 1.0 under each of the five codes named in the first.
         */
        private static final String HOEHE_STEUERDATEN_KENN = 
	  "C    GGH       GTH       GZ        GS        GDZ";
        private static final String HOEHE_STEUERDATEN = 
	  "9    1.0       1.0       1.0       1.0       1.0";
	
	/**
	 * Switches chosen by the caller. steuerDaten matters only when an existing file is updated,
	 * where it makes the header carry the current control data; each of the others, when true,
	 * makes parse add the matching sample section from writeDat in both paths, with hoehenDaten
	 * adding both height samples.
	 */
	public boolean steuerDaten = false;
	public boolean punktDaten = false;
	public boolean polarDaten = false;
	public boolean fluchtDaten = false;
	public boolean messbandDaten = false;
	public boolean edmDaten = false;
	public boolean orthoDaten = false;
	public boolean bogenDaten = false;
	public boolean gpsDaten = false;
	public boolean hoehenDaten = false;
	public boolean digitDaten = false;
	public boolean bedingungDaten = false;
	public boolean flstDaten = false;
	public boolean gebDaten = false;
	public boolean topDaten = false;
	public boolean bemerkungDaten = false;
	public boolean numbezDaten = false;
	public boolean identDaten = false;
	public boolean umnumDaten = false;
	
	/**
	 * When true, writeDat puts comment lines explaining the column codes before each sample
	 * section.
	 */
	public boolean longFormat = false;
	
	/**
	 * m2d lets imported polar and GPS measurements go into the 2D measurement lists; m3D sends
	 * imported heights to the height lists and, when an input file is given, sets the shared
	 * IOProperties height mode to 3D instead of 2D before the import.
	 */
	public boolean m2d = true;
	public boolean m3D = false;
	/**
	 * When true, imported points are written as the first system in the transformation block
	 * instead of as point lines in the point block.
	 */
	public boolean punktAsDigit = false;

	/**
	 * Control data written by the STEUER_DATEN section; parse fills it from the KafDatProperties
	 * defaults when nothing was set.
	 */
	private SteuerDaten st = null;

	// Voreinstellungen
	public double ga = 1.0;

	/**
	 * Passed to each point's toDatLine and, doubled, to toDatDigitLine; with 0.025 the digit lines
	 * get 0.05 and 0.025, the same pair the transformation sample shows under GL and GN.
	 */
	public double plg = 0.025;
	/**
	 * Passed to buildPunktStatus for every imported point; the result replaces the point's status.
	 */
	public int ps = -3;
	
	/**
	 * Passed to buildKatNr for every imported point; the result replaces the point's number.
	 */
	public int pl = 5;
	
		
	// window
	private IFrame parent;

	/**
	 * Setzt das Parent Window.
	 * @param parent Parent Window
	 */
	public void setParent(IFrame parent) {
		this.parent = parent;
	}
	
	// Files
	public void setDatFile(File datFile) { this.datFile = datFile; }
	public File getDatFile() { return datFile; }
	/**
	 * Target file; parse both backs it up and overwrites it, so it must be set before parse, and
	 * its name is cut at the first dot to build the backup name.
	 */
	File datFile = null;

	/**
	 * Copy of the previous data file, made by parse and read back as the source of the update
	 * path.
	 */
	File bakFile = null;

	/**
	 * Optional import source; when null nothing is imported, the collections stay empty and no
	 * writer reaches the lines that print its name.
	 */
	File inFile = null;
	public void setInFile(File inFile) { this.inFile = inFile; }
	public File getInFile() { return inFile; }

	/**
	 * Chooses which imported measurement writers run: 200 selects the polar and levelling writers,
	 * 400 the GPS writers, and any other value writes no imported measurements.
	 */
	private int inFileTyp = 0; 
	public void setInFileTyp(int t) { inFileTyp = t; }
	public int getInFileTyp() { return inFileTyp; }

	private int block = -1; 
	
	private LineNumberReader fIn = null;
	/**
	 * fBak counts lines while the backup is read, so the first four header lines can be told apart
	 * and error messages can name a line.
	 */
	private LineNumberReader fBak = null;
	/**
	 * Writer for the new data file, opened in parse and closed in its finally block; writePunkte
	 * and writePunkteAsDigit write through this field directly.
	 */
	private PrintWriter fOut = null;
	
	// Daten
	private Vector P; // Punkte
	/**
	 * Measurements filled by the import; the writers pick PolarMessung, NivMessung or GpsMessung
	 * entries from it.
	 */
	private Vector M; // Messdaten
	/**
	 * Holds Riss objects whose elements are Bedingung conditions, written by writeBedingungen.
	 */
	private Vector B; // Bedingungen
	private Vector H;
	
	/**
	 * Transformation systems, parcels, buildings and topography filled by the import and written
	 * into the transformation block and the parcel, building and topography lists.
	 */
	private TrafoSystemTable T; // Transformationssysteme
	private FlurstueckTable FLST;
	private DataContainerTable GEB;
	private DataContainerTable TOP;
	
	/**
	 * All constructors delegate to the four-argument one; a data file left null must be set
	 * through setDatFile before parse.
	 */
	public DatCreator() {
		this(null, null, null);
	}
	
	public DatCreator(IFrame parent) {
		this(parent, null, null);
	}
	
	public DatCreator(IFrame parent, File datFile) {
		this(parent, datFile, null);
	}
	
	/**
	 * Legt einen DatCreator fuer die angegebenen Dateien an.
	 * @param parent Parent Window
	 * @param datFile zu erzeugende Datei
	 * @param inFile optionale Eingabedatei
	 */
	public DatCreator(IFrame parent, File datFile, File inFile) {
		this.parent = parent;
		this.datFile = datFile;
		this.inFile = inFile;
	}

	/**
	 * Setzt die Steuerdaten der Datei.
	 * @param st Steuerdaten
	 */
	public void setSteuerDaten(SteuerDaten st) { this.st = st; }

	/**
	 * Erzeugt die Datei und liest die exportierten Messdaten ein.
	 * @exception IFileInputException gibt Fehlertext bei Problemen zurueck.
	 */
	public void parse() throws IFileInputException {
		// lese Default-Steuerdaten
		if (st == null)
			st = KafDatProperties.getDefaultSteuerDaten();
		
		// ------------------------------------------------
		// 1. Lese Daten aus inFile
		
		// pruefe ob InputFile da
		if (inFile != null) {
			// A missing input file aborts before anything is backed up or written.
			if (!inFile.exists())
				throw new IFileInputException("Eingabedatei: "+inFile.getName()+" nicht vorhanden!");
		}
			
		// erzeuge BackUp des Files
		try {
			// The copy is needed because the FileWriter below truncates the data file, and the
			// update path then reads the old content from the backup.
			if (datFile.exists()) {
				// The backup name is the data file's name up to its first dot plus ".bak",
				// beside the data file; for example, "auftrag.dat" becomes "auftrag.bak".
				bakFile  = new File(datFile.getParentFile(), datFile.getName().substring(0,datFile.getName().indexOf('.'))+".bak");
				new FileCopier(datFile, bakFile);
			}
		} catch (IOException ex) {
			// An IOException while making the copy is reported as a backup error, and nothing is
			// written.
			throw new IFileInputException("Fehler beim Sichern der Datei:"+datFile.getName());
		}
			
		try {
			// Pauses 100 ms before the files are touched again; an interruption of the pause is
			// ignored.
			Thread.sleep(100);
		} catch (Exception ex) { }	
			
		// ------------------------------------------------
		// Lese die Daten ein
			
		P = new Vector();
		// The collections are recreated on every call, so a second parse carries over no data from
		// the first; the importer fills them in place.
		M = new Vector();
		B = new Vector();
		H = new Vector();
		T = new TrafoSystemTable();
		FLST = new FlurstueckTable();
		GEB = new GebaeudeTable();
		TOP = new TopObjectTable();
			
		// lese Daten aus inFile
		if (inFile != null) {
			// The height mode goes into the shared static IOProperties before the importer is
			// created, so it is in effect while the import runs.
			if (m3D)
				IOProperties.setHoeheModus(IOProperties.MODUS_3D);
			else
				IOProperties.setHoeheModus(IOProperties.MODUS_2D);
			// daten importieren
			GeoFileImporter gfi = new GeoFileImporter(parent
			  , "ImportDaten lesen"
			  , P, M, B, T, FLST, GEB, TOP
			  , inFile
			);
			// The importer is shown here; the loop below then adjusts every point left in P
			// afterwards.
			gfi.setVisible(true);
			Punkt p;
			for (int i=0; i<P.size(); i++) {
				p = (Punkt)P.elementAt(i);
				p.setPs(p.buildPunktStatus(ps));
				p.nr = p.buildKatNr(pl);
				PunktParameter par = p.getParameter();
				// Each imported point gets the default layer for its point type; the parameter
				// object is passed back through setParameter after the change.
				par.setEb(Ebene.getDefaultEbene(p.getPa()));
				p.setParameter(par);
			}
		}
		
		// ------------------------------------------------
		// 2. Erzeuge neue Datei	
		
		// Schreiben
		int exists = datFile.exists() && datFile.length() > 0 ? 1 : 0;
		// Whether the file had content is decided before this FileWriter truncates it; a file of
		// length zero takes the new-file path even though a backup was made.
		try {
			fOut = new PrintWriter(new BufferedWriter(new FileWriter(datFile)));
		} catch (IOException ex) {
			throw new IFileInputException("Fehler beim Anlegen der Datei: "+datFile.getName());
		}
		
		try {
			// Update path: the backup is copied line by line, and new content is inserted at block
			// and list ends.
			if (exists > 0) {
				// vorhandene DAT-Datei gefunden
				fBak = new LineNumberReader(new BufferedReader(new FileReader(bakFile)));
				// -9 means no block is open and -1 no list is open. The loop stops once a block
				// start sets the block number to 0; that line is still copied, but nothing after
				// it in the backup is.
				int currentBlock = -9;
				int currentListe = -1;

				while (currentBlock != 0) {
					// lese naechste Zeile
					DatLine dl  = null;
					try {
						// readLine returns null once the backup is exhausted; a
						// NullPointerException while building the DatLine is reported as a
						// premature end of file, with the line count reached.
						dl = new DatLine(fBak.readLine());
					} catch (NullPointerException ex) {
						throw new IFileInputException("Fehler beim Lesen der Datei "+bakFile.getName()
						  +"in Zeile: "+fBak.getLineNumber()+"\n"
						  +"vorzeitig Dateiende erreicht");
					}
					// Empty lines are skipped and never reach the new file, but the reader still
					// counts them, so they count towards the four header lines below.
					if (dl.length() == 0) continue;

					// The first four lines of the backup form the header. Without steuerDaten they
					// are copied unchanged; with it the first is kept, the second is replaced by
					// the current control data, and the third and fourth are dropped.
					if (fBak.getLineNumber() <= 4) {
						if (steuerDaten) {
							switch (fBak.getLineNumber()) {
								case 1:
									fOut.println(dl.toString());
									break;
								// writeDat writes two lines here, the control data line and a
								// comment with its name, in place of the dropped lines.
								case 2:
									// schreibe manuelle Steuerdaten
									writeDat(fOut, STEUER_DATEN);
									break;
								case 3: break;
								case 4: break;
							}
						} else {
							fOut.println(dl.toString());
						}
						continue;
					}
					
					// Every remaining line is classified by its code; codes 2 to 6 update the
					// version or the block and list tracking, and every line that passes the
					// checks is copied to the output after the switch.
					switch (dl.getKennung()) {
						case 2: {
							// prüfe Version
							String version = dl.getVariableWert();
							// Only the version entry is read: its first character and, when that
							// is 1, its third choose datVersion. For example 1.0 gives 0, 1.3
							// gives 1, 1.4 gives 2 and 2.0 gives 0. Without such a line the static
							// datVersion keeps its earlier value.
							if (dl.getVariable() == 2) {
								// A non-digit at these positions throws NumberFormatException,
								// which the general catch turns into an IFileInputException.
								int di = Integer.parseInt(version.substring(0,1));
								if (di == 1) {
									di = Integer.parseInt(version.substring(2,3));
									if (di < 1) 
										KafkaIOProperties.datVersion = 0;
									else if (di < 4)
										KafkaIOProperties.datVersion = 1;
									else
										KafkaIOProperties.datVersion = 2;
								} else {
									KafkaIOProperties.datVersion = 0;
								}
							}
						} break;
						case 3: // Blockanfang
							// A block start while another block is open aborts, so blocks cannot
							// nest.
							if (currentBlock != -9) {
								throw new IFileInputException("Fehler beim Lesen der Datei "+datFile.getName()
								  +"in Zeile: "+fBak.getLineNumber()+"\n"
								  +"fehlendes Blockende");
							}
							// lese naechsten Blockanfang
							currentBlock = dl.getBlock();
							break;
						case 4: // Blockende
							// A block end with no open block aborts.
							if (currentBlock == -9) {
								throw new IFileInputException("Fehler beim Lesen der Datei "+datFile.getName()
								  +"in Zeile: "+fBak.getLineNumber()+"\n"
								  +"Blockende außerhalb von Block");
							}
							// schreibe selektierte Daten aus automatischer Messung
							if (currentBlock == 1) {
								// Imported content is written before the block end line itself is
								// copied, so it lands inside the block. Block 1 gets the points
								// unless punktAsDigit is set; block 4 then gets them, followed by
								// the imported transformation systems and the sample.
								if (!punktAsDigit)
									writePunkte(fOut, P);
								if (punktDaten) writeDat(fOut, PUNKT_DATEN);
							} else if (currentBlock == 4) {
								if (punktAsDigit)
									writePunkteAsDigit(fOut, P);
								if (T.size() > 0)
									writeTrafoSystemeAsDigit(fOut, T);
								if (digitDaten) writeDat(fOut, DIGIT_DATEN);
							}
							// Closing the block lets the next block start pass the nesting check.
							currentBlock = -9;
							break;
						case 5: // Listenanfang
							// Lists follow the same rule: a second list start before the previous
							// list ends aborts.
							if (currentListe != -1) {
								throw new IFileInputException("Fehler beim Lesen der Datei "+datFile.getName()
								  +"in Zeile: "+fBak.getLineNumber()+"\n"
								  +"fehlendes Listenende");
							}
							currentListe = dl.getListe();
							break;
						case 6: // Listenende
							// At a list end the list number picks what to insert before the end
							// line is copied. The imported measurement writers run only when
							// inFileTyp and the 2D or 3D switch match; lists not named below are
							// copied unchanged.
							if (currentListe == -1) {
								throw new IFileInputException("Fehler beim Lesen der Datei "+datFile.getName()
								  +"in Zeile: "+fBak.getLineNumber()+"\n"
								  +"ungültiges Listenende");
							}
							
							// schreibe selektierte Objekte zusaetzlich
							switch (currentListe) {
								case 201: // Polare Messungen
									if (polarDaten) writeDat(fOut, POLAR_DATEN);
									if ((inFileTyp == 200) && m2d)
										writePolarDaten(fOut, M);
									break;
								case 202: // GPS-Basislinien
									if (gpsDaten) writeDat(fOut, GPS_DATEN);
									if ((inFileTyp == 400) && m2d)
										writeGpsDaten(fOut, M);
									break;
								case 203: // Messband-Messungen
									if (messbandDaten) writeDat(fOut, MESSBAND_DATEN);
									if (edmDaten) writeDat(fOut, EDM_DATEN);
									if (orthoDaten) writeDat(fOut, ORTHO_DATEN);
									if (bogenDaten) writeDat(fOut, BOGEN_DATEN);
									break;
								case 206: // Einrechnung
									if (fluchtDaten) writeDat(fOut, FLUCHT_DATEN);
									break;
								// Height lists take imported heights only in 3D mode: list 301
								// gets GPS heights for type 400 and levelling heights for type
								// 200, and list 302 gets polar heights for type 200.
								case 301: // Nivellement
									if ((inFileTyp == 400) && m3D)
										writeGpsHoehenDaten(fOut, M);
									if ((inFileTyp == 200) && m3D)
										writeNivHoehenDaten(fOut, M);
									if (hoehenDaten) writeDat(fOut, NIVELLEMENT_DATEN);
									break;
								case 302: // Polare Höhen
									if ((inFileTyp == 200) && m3D)
										writeHoehenDaten(fOut, M);
									if (hoehenDaten) writeDat(fOut, POLARHOEHEN_DATEN);
									break;
								// Object lists get the imported objects first and the sample
								// second, and the objects only when the import found any.
								case 510: // Flurstuecke
									if (FLST.size() > 0) writeDatObjecte(fOut, FLST);
									if (flstDaten) writeDat(fOut, FLST_DATEN);
									break;
								case 520: // Gebaeude
									if (GEB.size() > 0) writeDatObjecte(fOut, GEB);
									if (gebDaten) writeDat(fOut, GEB_DATEN);
									break;
								case 530: // Topographie
									if (TOP.size() > 0) writeDatObjecte(fOut, TOP);
									if (topDaten) writeDat(fOut, TOP_DATEN);
									break;
								case 550: // Bemerkungen
									if (bemerkungDaten) writeDat(fOut, BEMERKUNG_DATEN);
									break;
								case 560: // Nummerierungsbezirk
									if (numbezDaten) writeDat(fOut, NUMBEZ_DATEN);
									break;
								case 570: // Punktidentitaet
									if (identDaten) writeDat(fOut, IDENT_DATEN);
									break;
								case 580: // Umnummerierung
									if (umnumDaten) writeDat(fOut, UMNUM_DATEN);
									break;
								// In the update path, imported conditions and the condition sample
								// both go into list 602.
								case 602: // Bedingungen
									if (B.size() > 0) writeBedingungen(fOut, B);
									if (bedingungDaten) writeDat(fOut, BEDINGUNG_DATEN);
									break;
								default:
									break;
							}
							// lese naechstes Listenende
							currentListe = -1;
							break;
						// Lines with any other code need no tracking and are only copied.
						default:
							break;
					} // end switch
					// übertrage Zeile in neue Datei
					fOut.println(dl.toString());
				} // end while
				
				// Ende der Datei
				writeDat(fOut, END_OF_FILE);
				// The end marker is written after the loop because the loop stops at the block-0
				// line; the backup reader is then closed.
				fBak.close();
				
			} else {
				// lege neue DAT-Datei an
				KafkaIOProperties.datVersion = 2;
				
				// schreibe DAT-Datei
				writeDat(fOut, TITEL_DATEN);
				writeDat(fOut, STEUER_DATEN);
				writeDat(fOut, AUFTRAG_DATEN);
	
				// Point block: a comment and its format line, then the points and samples, then
				// the same -99 line that ends every section below.
				fOut.println("C "+PUNKT_DATEN_TEXT);
				fOut.println("1 (I1,1X,1X,2I4,I1,F5.0,2F13.3,F6.3,F10.4,A)");
				// Imported points go here only when they are not being written as a transformation
				// system in the transformation block.
				if (!punktAsDigit)
					writePunkte(fOut, P);
				// schreibe manuelle Punktdaten
				if (punktDaten) writeDat(fOut, PUNKT_DATEN);
				fOut.println("              -99");
				fOut.println("C Messdaten");
				fOut.println("2 (I1,1X,2(1X,2I4,I1,F5.0),2F11.4,4F6.3)");
		
				// Each list is written as a C$Liste line and a matching C$Ende line with the
				// imported data and samples between them; lists with no content are still written.
				fOut.println("C$Liste GPS-Basislinien");
				if ((inFileTyp == 400) && m2d)
					writeGpsDaten(fOut, M);
				// schreibe manuelle Gps-Basislinien
				if (gpsDaten) writeDat(fOut, GPS_DATEN);
				fOut.println("C$Ende GPS-Basislinien");
		
				fOut.println("C$Liste Polare Messungen");
				if ((inFileTyp == 200) && m2d)
					writePolarDaten(fOut, M);
				// schreibe manuelle Polardaten
				if (polarDaten) writeDat(fOut, POLAR_DATEN);
				fOut.println("C$Ende Polare Messungen");
		
				fOut.println("C$Liste Messband-Messungen");
				// schreibe manuelle Messbanddaten
				if (messbandDaten) writeDat(fOut, MESSBAND_DATEN);
				if (edmDaten) writeDat(fOut, EDM_DATEN);
				if (orthoDaten) writeDat(fOut, ORTHO_DATEN);
				if (bogenDaten) writeDat(fOut, BOGEN_DATEN);
				fOut.println("C$Ende Messband-Messungen");
		
				// The cadastral, preset and Einrechnung lists are always written; of these, only
				// the Einrechnung list can get content here, the alignment sample.
				fOut.println("C$Liste KatasterNachweis");
				fOut.println("C!Riss:");
				fOut.println("C$Ende KatasterNachweis");
				fOut.println("C$Liste Vorgaben");
				fOut.println("C$Ende Vorgaben");
				fOut.println("C$Liste Einrechnung");
				// schreibe manuelle Fluchtungslinien
				if (fluchtDaten) writeDat(fOut, FLUCHT_DATEN);
				fOut.println("C$Ende Einrechnung");
				fOut.println("              -99");
				fOut.println("C Hoehen");
				fOut.println("3 (I1,1X,2(1X,2I4,I1,F5.0),2F11.4,3F8.3)");
				// Height lists receive imported heights only in 3D mode, with inFileTyp choosing
				// the writer as in the update path.
				fOut.println("C$Liste Nivellement");
				// schreibe manuelle Hoehenmessung
				if ((inFileTyp == 400) && m3D)
					writeGpsHoehenDaten(fOut, M);
				if ((inFileTyp == 200) && m3D)
					writeNivHoehenDaten(fOut, M);
				if (hoehenDaten) writeDat(fOut, NIVELLEMENT_DATEN);
				fOut.println("C$Ende Nivellement");
				fOut.println("C$Liste Polare Höhen");
				if ((inFileTyp == 200) && m3D)
					writeHoehenDaten(fOut, M);
				if (hoehenDaten) writeDat(fOut, POLARHOEHEN_DATEN);
				fOut.println("C$Ende Polare Höhen");
				fOut.println("              -99");
			
				fOut.println("C Transformation");
				fOut.println("4 (I1,1X,1X,2I4,I1,F5.0,2F13.3,2F8.3)");
				// Transformation block: imported points become the first system when punktAsDigit
				// is set, followed by each imported transformation system and then the sample.
				if (punktAsDigit)
					writePunkteAsDigit(fOut, P);
				if (T.size() > 0)
					writeTrafoSystemeAsDigit(fOut, T);
				if (digitDaten) writeDat(fOut, DIGIT_DATEN);
				fOut.println("              -99");
		
				fOut.println("C Bedingungen");
				fOut.println("6 (I1,1X,3(1X,2I4,I1,F5.0),F6.3,F11.4)");
				fOut.println("C$Liste Homogenisierung");
				// Imported conditions go into the Homogenisierung list, and the hand-entry sample
				// goes into the separate Bedingungen list.
				if (B.size() > 0)
					writeBedingungen(fOut, B);
				fOut.println("C$Ende Homogenisierung");
				fOut.println("C$Liste Bedingungen");
				// schreibe manuelle Bedingungen
				if (bedingungDaten) writeDat(fOut, BEDINGUNG_DATEN);
				fOut.println("C$Ende Bedingungen");
				fOut.println("              -99");
			
				// Additional data block: the parcel, building and topography lists get imported
				// objects before their samples, and the Bestand list stays empty.
				fOut.println("C Zusaetzliche Angaben");
				fOut.println("5 (I1,1X,2(1X,2I4,I1,F5.0))");
				fOut.println("C$Liste Flurstuecke");
				// schreibe manuelle Flurstücke
				if (FLST.size() > 0)
					writeDatObjecte(fOut, FLST);
				if (flstDaten) writeDat(fOut, FLST_DATEN);
				fOut.println("C$Ende Flurstuecke");
				fOut.println("C$Liste Bestand");
				fOut.println("C$Ende Bestand");
		
				fOut.println("C$Liste Gebaeude");
				// schreibe manuelle Gebäude
				if (GEB.size() > 0)
					writeDatObjecte(fOut, GEB);
				if (gebDaten) writeDat(fOut, GEB_DATEN);
				fOut.println("C$Ende Gebaeude");
		
				fOut.println("C$Liste Topographie");
				// schreibe manuelle Topographie
				if (TOP.size() > 0)
					writeDatObjecte(fOut, TOP);
				if (topDaten) writeDat(fOut, TOP_DATEN);
				fOut.println("C$Ende Topographie");
		
				fOut.println("C$Liste Bemerkungen");
				// schreibe manuelle Bemerkungen
				if (bemerkungDaten) writeDat(fOut, BEMERKUNG_DATEN);
				fOut.println("C$Ende Bemerkungen");
		
				fOut.println("C$Liste NummerierungsBezirk");
				// schreibe manuelle Nummerierungsbezirke
				if (numbezDaten) writeDat(fOut, NUMBEZ_DATEN);
				fOut.println("C$Ende NummerierungsBezirk");
		
				fOut.println("C$Liste Punktidentitaet");
				// schreibe manuelle Punktidentitaeten
				if (identDaten) writeDat(fOut, IDENT_DATEN);
				fOut.println("C$Ende Punktidentitaet");
		
				fOut.println("C$Liste Umnummerierung");
				// schreibe manuelle Umnummerierungen
				if (umnumDaten) writeDat(fOut, UMNUM_DATEN);
				fOut.println("C$Ende Umnummerierung");
				fOut.println("              -99");
		
				fOut.println("0");
		
				// Ende der Datei
				writeDat(fOut, END_OF_FILE);
			}

		} catch (IOException ex) {
			// Write errors, IException messages from the height writers and any other failure all
			// surface as IFileInputException; only failures of another type are also printed as a
			// stack trace.
			throw new IFileInputException("Fehler beim Schreiben der Datei "+datFile.getName());
		} catch (IException ex) {
			throw new IFileInputException(ex.getMessage());
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new IFileInputException(ex.getMessage());
		} finally {
			// The output is closed on every path, so whatever was written before a failure is
			// flushed to the data file, while the old content remains in the backup.
			try { fOut.close(); } catch (Exception ex) { }
		}
	}

	// ---------------------------------------------------------
	// P
	
	private void writePunkte(PrintWriter out, Vector p) {
		Punkt pu;
		
		// With no points nothing is written; otherwise a comment naming the input file, then one
		// line per point built with plg and the 3D switch, written to fOut, which parse passes in
		// as out.
		if (p.size() > 0) {
			fOut.println("C Punktdaten aus Datei: "+inFile.getName());
			for (int i=0; i<p.size(); i++) {
				pu = (Punkt)p.elementAt(i);
				fOut.println(pu.toDatLine(plg, m3D));
			}
		}
	}
	
	private void writePunkteAsDigit(PrintWriter out, Vector p) {
		Punkt pu;
		
		if (p.size() > 0) {
			// The comment opens a transformation system named after the input file; only the first
			// point's line is built with true as its last argument, and every later one with
			// false.
			out.println("C!Trafo:"+" Transformation aus Datei: "+inFile.getName());
			for (int i=0; i<p.size(); i++) {
				pu = (Punkt)p.elementAt(i);
				fOut.println(pu.toDatDigitLine(plg*2, plg, i == 0));
			}
		}
	}
	
	// ---------------------------------------------------------
	// M

	private void writePolarDaten(PrintWriter out, Vector m) {
		// Writes the source comment whenever M is not empty, then one line per PolarMessung whose
		// toDatLine is not null; entries of other types are skipped.
		if (m.size() > 0) {
			out.println("C!Blatt:"+" Polardaten aus Datei: "+inFile.getName());
			String txt;
			Object m1;
			for (int i=0; i<m.size(); i++) {
				m1 = m.elementAt(i);	
				if (m1 instanceof PolarMessung) {
					txt = ((PolarMessung)m1).toDatLine();
					if (txt != null)
						out.println(txt);
				}	
			}
		}
	}

	private void writeNivHoehenDaten(PrintWriter out, Vector m) throws IException {
		// The source comment and height control pair are written only once a first NivMessung
		// yields a line, so nothing appears if none does; for entries giving null, a line and a
		// line, the output is the comment, the pair and two lines.
		boolean first = true;
		for (int i=0; i<m.size(); i++) {			
			Object m1 = m.elementAt(i);	
			if (m1 instanceof NivMessung) {
				String txt = ((NivMessung)m1).toDatHoeheLine();
				if (txt != null) {
					if (first) {
						out.println("C!Blatt:"+" Nivellement aus Datei: "+inFile.getName());
						out.println(HOEHE_STEUERDATEN_KENN);
						out.println(HOEHE_STEUERDATEN);
						first = false;
					}
					out.println(txt);
        			}
			}
		}
	}		

	/**
	 * Writes the source comment for any non-empty M. The height control pair is written only when
	 * the entry at index 0 is a GpsMessung, and entries of other types or with a null height line
	 * are skipped.
	 */
	private void writeGpsHoehenDaten(PrintWriter out, Vector m) throws IException {
		
		if (m.size() > 0) {
			out.println("C!Blatt:"+" GPS-Basislinien aus Datei: "+inFile.getName());
			Object m1;
			String txt = null;
			for (int i=0; i<m.size(); i++) {
				m1 = m.elementAt(i);	
				txt = null;
				if (m1 instanceof GpsMessung) {
					if (i == 0) {
						out.println(HOEHE_STEUERDATEN_KENN);
						out.println(HOEHE_STEUERDATEN);
					}
					txt = ((GpsMessung)m1).toDatHoeheLine();
				}
				if (txt != null)
					out.println(txt);
			}
		}
	}		

	/**
	 * Writes polar height lines, carrying a station number over to measurements that give no
	 * station of their own.
	 */
	private void writeHoehenDaten(PrintWriter out, Vector m) throws IException {
		if (m.size() > 0) {
			out.println("C!Blatt:"+" Polardaten aus Datei: "+inFile.getName());
			Object m1;
			// pns holds the station of the last measurement that gave no line; it is lent to the
			// next measurement without a station and cleared once a line is written.
			long pns = 0;
			for (int i=0; i<m.size(); i++) {
				
				m1 = m.elementAt(i);	
				String mdl = null;
				if (m1 instanceof PolarMessung) {
					PolarMessung pm = (PolarMessung)m1;
					// The height control pair is repeated before each measurement that names its
					// own station, but only when IPolarReader reports trigonometric control data.
					if (IPolarReader.isTrigSteuerdaten() && pm.pns > 0) {
						out.println(HOEHE_STEUERDATEN_KENN);
						out.println(HOEHE_STEUERDATEN);
					}
					// schreibe Standpunkt wenn nötig
					if (pm.pns <= 0 && pns > 0)
						pm.pns = pns;
					// Trace: station 7 gives null, so pns becomes 7; the next entry with station 0
					// is given 7, its line is built with it, the borrowed value is removed from
					// the object and pns returns to 0. If that entry also gives null, pns stays 7
					// for the following one.
					mdl = pm.toDatHoeheLine();
					if (pns > 0 && pm.pns == pns)
						pm.pns = 0;
					if (mdl == null) {
						if (pm.pns > 0)
							pns = pm.pns;
					} else {
						out.println(mdl);
						pns = 0;
					}
				}
			}
		}
	}		

	/**
	 * Every entry of M is cast to GpsMessung, and this is reached only for type 400 input; another
	 * entry type throws ClassCastException, which parse reports as an IFileInputException. Null
	 * lines are skipped.
	 */
	private void writeGpsDaten(PrintWriter out, Vector m) {
		if (m.size() > 0) {
			String txt;
			out.println("C!Blatt:"+" GPS-Basislinien aus Datei: "+inFile.getName());
			for (int i=0; i<m.size(); i++) {
				txt = ((GpsMessung)m.elementAt(i)).toDatLine();
				if (txt != null)
					out.println(txt);
			}
		}
	}

	// ---------------------------------------------------------
	// T

	private void writeTrafoSystemeAsDigit(PrintWriter out, TrafoSystemTable t) {
		// Writes each system as a C!Trafo comment with its name and one line per element, with
		// fixed values 10.0 and 5.0. The first line carries the system's parameter and the rest
		// carry 2, as the sample notes give 3 to 6 for the first point and 2 for the following
		// ones.
		TrafoSystem tr;
		Enumeration e = t.elements();
		while (e.hasMoreElements()) {
			tr = (TrafoSystem)e.nextElement();
			out.println("C!Trafo:"+" "+tr.getName());
			boolean first = true;
			Enumeration e2 = tr.elements();
			while (e2.hasMoreElements()) {
				Object o = e2.nextElement();
				Punkt p = null;
				// A TrafoPunkt becomes a new Punkt with the referenced point's number and the
				// TrafoPunkt's own y and x.
				if (o instanceof TrafoPunkt) {
					TrafoPunkt tp = (TrafoPunkt)o;
					p = new Punkt(tp.getPunkt().nr, tp.y, tp.x);
				} else if (o instanceof Punkt) {
					p = (Punkt)o;
				} else {
					System.out.print(o);
				}
				if (first) {
					out.println(p.toDatDigitLine(10.0, 5.0, tr.getParameter()));
					first = false;
				} else {
					out.println(p.toDatDigitLine(10.0, 5.0, 2));
				}
			}
		}
	} 

	// ---------------------------------------------------------
	// B

	private void writeBedingungen(PrintWriter out, Vector b) {
		// Writes the source comment, then one line per condition, walking each Riss in B and each
		// Bedingung in it; parse calls it only when B is not empty.
		out.println("C!Blatt:"+" Bedingungen aus Datei: "+inFile.getName());
		Enumeration e = b.elements();
		while (e.hasMoreElements()) {
			Riss r = (Riss)e.nextElement();
			Enumeration e2 = r.elements();
			while (e2.hasMoreElements()) {
				out.println( ((Bedingung)e2.nextElement()).toDatLine());
			}
		}
	}

	// ---------------------------------------------------------
	// Objecte schreiben

	private void writeDatObjecte(PrintWriter out, Vector objecte) throws IOException {
		// Writes the source comment and lets each DatContainer write its own lines; an IOException
		// from one of them ends parse with the write error.
		out.println("C Objekte aus Datei: "+inFile.getName());
		DatContainer o;
		Enumeration e = objecte.elements();
		while (e.hasMoreElements()) {
			o = (DatContainer)e.nextElement();
			o.writeDatContainer(out);
		}
	}

	// ---------------------------------------------------------
	// manuelle Eingabe
	
	/*
	 * liefert true, wenn Version nicht testversion ist oder
	 * Anzahl Testpunkte nicht ueberschritten
	 */
	private boolean hasLicence(int anzahlPunkte) {
		// Returns false only for a test version whose count exceeds the limit; a count equal to
		// the limit still passes.
		if ((KafPlotVersion.isTestVersion() && (anzahlPunkte > KafPlotVersion.testPoints())) )
			return false;
		return true;
	} 
	
	/**
	 * Schreibt die Beispieldaten des angegebenen Blocktyps.
	 * @param typ Blocktyp
	 */
	private void writeDat(PrintWriter out, int typ) {
		// Writes the section chosen by typ. Most sections are hand-entry samples whose column
		// layout depends on the static datVersion, preceded by notes on the column codes when
		// longFormat is set; unknown types write nothing.
		String text = "  Schreibe ";
		switch (typ) {
			case TITEL_DATEN: {
				out.println("PROJEKT");
			} break;
			case STEUER_DATEN: {
				// Without control data nothing is written; otherwise the data line and a comment
				// with the data's name.
				if (st != null) {
					out.println(st.toDatLine());
					out.print("C!Steuerdaten  :");
					out.print(" ");
					out.println(st.getName());
				}
			} break;
			// Header comments of the file, with VERSION and the office and address entries from
			// KafDatProperties; the remaining entries are written with empty values.
			case AUFTRAG_DATEN: {
				out.print("C         Richtg  Strecke                                         Ziel         \n"+
				          "C         Messbd                  Prisma  Flucht          Masstab         Hoehe\n"+
				          "C\n"+
				          "C Kafka-Eingabedatei\n"+
				          "C!KafDatVersion:"+" "+VERSION+GeoNumberFormat.EOL+
				          "C!Verm-Stelle  :"+" "+KafDatProperties.getVermStelle()+GeoNumberFormat.EOL+
				          "C!Adresse1     :"+" "+KafDatProperties.getAdresse1()+GeoNumberFormat.EOL+
				          "C!Adresse2     :"+" "+KafDatProperties.getAdresse2()+GeoNumberFormat.EOL+
				          "C!Adresse3     :"+" "+KafDatProperties.getAdresse3()+GeoNumberFormat.EOL+
				          "C!Bearbeiter   :"+GeoNumberFormat.EOL+
				          "C!Gemeinde     :"+GeoNumberFormat.EOL+
				          "C!Gemarkung    :"+GeoNumberFormat.EOL+
				          "C!Flur         :"+GeoNumberFormat.EOL+
				          "C!Flurstueck   :"+GeoNumberFormat.EOL+
				          "C!Katasteramt  :"+" "+KafDatProperties.getKatasteramt()+GeoNumberFormat.EOL+
				          "C!Antragsnummer:"+GeoNumberFormat.EOL+
				          "C!Daten        :"+GeoNumberFormat.EOL
				);
			} break;
			case PUNKT_DATEN: {
				out.println("C "+PUNKT_DATEN_TEXT+" manuelle Eingabe");
				if (longFormat)
					out.print("C PS   = Punktstatus  0=Näherung, 1=fest, 2=beweglich, 5=ungültig\n"+
					  "C PN   = Punktnummer\n"+
					  "C Y    = Rechtswert\n"+
					  "C X    = Hochwert\n"+
					  "C GL   = Lagegenauigkeit\n"+
					  "C HOE  = Höhe\n"+
					  "C A    = Punktart\n"+
					  "C VA   = Vermarkungsart\n"+
					  "C LS   = Lagestatus\n"+
					  "C L    = Art der Lagegenauigkeit\n"+
					  "C HS   = Höhenstatus\n"+
					  "C H    = Art der Höhengenauigkeit\n"+
					  "C EB   = Ebene\n"+
					  "C VT   = Tiefe der Vermarkung [dm]\n"+
					  "C VVA  = vorgefundene Vermarkung\n"+
					  "C Z    = Lagezuverlässigkeit\n"+
					  "C OSKA = Objektschlüssel\n"+
					  "C S    = Punktstatus (Kataster)\n"
					);
				// datVersion 2 uses the wider layout and any other value the older one; the same
				// split recurs in each sample below.
				if (KafkaIOProperties.datVersion == 2) {
					out.print(
					  "C PS           PN        Y            X      GL       HOE   A  VA  LS L  HS H EB  VT VVA Z OSKA S\n"+
					  "1               1 3471000.000  5754000.000  0.025   10.000  2 010 489 0 000 0 01 000 000 0 0000 0\n"+
					  "1               2 3471100.001  5754000.001  0.025           3 010 489 0 000 0 02\n"
					);
				} else {
					out.print(
					  "C PS         PN         Y            X     GL        HOE  A   VA   LS  L   HS  H  EB  VT  VVA  Z  OSKA\n"+
					  "1          1000  5471000.000  5754000.000 0.010    10.123 0  000  000  0  000  0  00           0  0000\n"+
					  "1             1  5471100.001  5754000.001 0.030           0  000  000  0  000  0  00           0  0000\n"
					);
				}
			} break;
			// Each measurement sample follows the same pattern: a title comment, optional code
			// notes, then a column header and example lines in the layout chosen by datVersion.
			case GPS_DATEN: {
				out.println("C GPS-Basislinien manuelle Eingabe");
				if (longFormat)
					out.print("C PNS = Punktnummer Referenz\n"+
					  "C PNZ = Punktnummer Zielpunkt\n"+
					  "C Y   = Y-Differenz\n"+
					  "C X   = X-Differenz\n"+
					  "C GY  = Gewicht Y-Differenz\n"+
					  "C GX  = Gewicht X-Differenz\n"
					);
				if (KafkaIOProperties.datVersion == 2) {
					out.print(
					  "C             PNS            PNZ      Y          X     GY    GX                                    BEMERKUNG\n"+
					  "7               1              2   100.000      0.000  1.00  1.00\n"+
					  "7                              3     0.000   -100.000  1.00  1.00\n"
					);
				} else {
					out.print(
					  "C           PNS           PNZ        Y         X    GY    GX                   BEMERKUNG\n"+
					  "7             1             2     100.000     0.000 1.000 1.000\n"+
					  "7                           3       0.000   100.000 1.000 1.000\n"
					);
				}
			} break;
			case POLAR_DATEN: {
				out.println("C Polardaten manuelle Eingabe");
				if (longFormat)
					out.print("C PNS = Punktnummer Standpunkt\n"+
					  "C PNZ = Punktnummer Zielpunkt\n"+
					  "C R   = Richtung\n"+
					  "C S   = Strecke\n"+
					  "C GR  = Gewicht Richtung\n"+
					  "C GS  = Gewicht Strecke\n"
					);
				if (KafkaIOProperties.datVersion == 2) {
					out.print(
					  "C             PNS            PNZ      R          S     GR    GS                                    BEMERKUNG\n"+
					  "3               2              1     0.0000            1.00  1.00\n"+
					  "3                              4   300.0000   100.000  1.00  1.00\n"
					);
				} else {
					out.print(
					  "C           PNS           PNZ      R          S      GR    GS                  BEMERKUNG\n"+
					  "3             2             1     0.0000     0.000   1.0   1.0\n"+
					  "3                           4   300.0000   100.000   1.0   1.0\n"
					);
				}
			} break;
			case FLUCHT_DATEN: {
				out.println("C "+FLUCHT_DATEN_TEXT);
				if (longFormat)
					out.print("C PN  = Punktnummer\n"+
					  "C GF  = Gewicht Fluchtung\n"
					);
				if (KafkaIOProperties.datVersion == 2) {
					out.print(
					  "C              PN                                                  GF                              BEMERKUNG\n"+
					  "1               1                                                  1.00\n"+
					  "0               5\n"+
					  "9               2\n"
					);
				} else {
					out.print(
					  "C            PN                                                  GF            BEMERKUNG\n"+
					  "1             1                                                  1.0\n"+
					  "0             5\n"+
					  "9             2\n"
					);
				}
			} break;
			case MESSBAND_DATEN: {
				out.println("C "+MESSBAND_DATEN_TEXT+"n");
				if (longFormat)
					out.print("C PN1 = Punkt 1\n"+
					  "C PN2 = Punkt 2\n"+
					  "C S   = Strecke\n"+
					  "C GS  = Gewicht Strecke\n"
					);
				if (KafkaIOProperties.datVersion == 2) {
					out.println(
					  "C             PN1            PN2      S                GS                                          BEMERKUNG\n"+
					  "2               1              5    40.00              1.00"
					);
				} else {
					out.print(
					  "C           PN1           PN2      S                 GS                        BEMERKUNG\n"+
					  "2             1             2     0.00               1.0\n"
					);
				}
			} break;
			case EDM_DATEN: {
				out.println("C EDM-Strecken");
				if (longFormat)
					out.print("C PN1 = Punkt 1\n"+
					  "C PN2 = Punkt 2\n"+
					  "C S   = Strecke\n"+
					  "C GS  = Gewicht Strecke\n"
					);
				if (KafkaIOProperties.datVersion == 2) {
					out.print(
					  "C             PN1            PN2                 S           GS                                    BEMERKUNG\n"+
					  "3               2              6               40.000        1.00\n"
					);
				} else {
					out.print(
					  "C           PN1           PN2                 S            GS                  BEMERKUNG\n"+
					  "3             2             6                0.000         1.0\n"
					);
				}
			} break;
			case ORTHO_DATEN: {
				out.println("C "+ORTHO_DATEN_TEXT);
				if (longFormat)
					out.print("C PN  = Punktnummer\n"+
					  "C PNF = Punktnummer Fusspunkt\n"+
					  "C A   = Abzisse\n"+
					  "C O   = Ordinate\n"+
					  "C GA  = Gewicht Abzisse\n"+
					  "C GO  = Gewicht Ordinate\n"+
					  "C GF  = Gewicht Fluchtung\n"+
					  "C GR  = Gewicht rechter Winkel\n"		
					);
				if (KafkaIOProperties.datVersion == 2) {
					out.print(
					  "C              PN            PNF      A          O     GA    GO    GF    GR                        BEMERKUNG\n"+
					  "1               1                    0.00       0.00   1.00  1.00  1.00  1.00\n"+
					  "0               7              5    40.00      20.00\n"+
					  "0               8              6    60.00      20.00\n"+
					  "9               2                  100.00       0.00\n"
					);
				} else {
					out.print(
					  "C            PN           PNF      A          O      GA    GO    GF    GR      BEMERKUNG\n"+
					  "1             1                   0.00       0.00    1.0   1.0   1.0   1.0\n"+
					  "0             7             5    40.00      20.00\n"+
					  "0             8             6    60.00      20.00\n"+
					  "9             2                 100.00       0.00\n"
					);
				}
			} break;
			case BOGEN_DATEN: {
				out.println("C "+BOGEN_DATEN_TEXT);
				if (longFormat)
					out.print("C PN1 = Punkt 1\n"+
					  "C PN2 = Punkt 2\n"+
					  "C PNS = Schnittpunkt rechtsliegend\n"+
					  "C S   = Strecke\n"+
					  "C GS  = Gewicht Strecke\n"
					);
				if (KafkaIOProperties.datVersion == 2) {
					out.print(
					  "C             PN1            PNS      S                GS                                          BEMERKUNG\n"+
					  "6               7              8    20.00              1.00\n"+
					  "6               6              8    20.00\n"
					);
				} else {
					out.print(
					  "C           PN1           PNS      S                 GS                        BEMERKUNG\n"+
					  "6             1             3     0.00               1.00\n"+
					  "6             2             3     0.00\n"
					);
				}
			} break;
			// Height sections exist only for datVersion 2; for other versions a single message
			// line is written instead.
			case HOEHEN_STEUER_DATEN: {
				if (KafkaIOProperties.datVersion == 2) {
					out.println("C "+"Steuerdaten für Höhenmessung");
					if (longFormat) {
						out.println("C GGH  = Gewichtseinheit der geometrischen Höhendifferenzen");
						out.println("C GTH  = Gewichtseinheit der trigonometrischen Höhendifferenzen");
						out.println("C GZ   = Gewichtseinheit der Zenitdistanzen");
						out.println("C GS   = Gewichtseinheit der Strecken");
						out.println("C GDZ  = Gewichtseinheit der Differenzen aus Standpunkt- und Reflektorhöhe");
					}
					out.println(HOEHE_STEUERDATEN_KENN);
					out.println(HOEHE_STEUERDATEN);
				} else {
					out.println("In dieser Dateiversion sind keine Höhen möglich");
				}
			} break;
			case NIVELLEMENT_DATEN: {
				if (KafkaIOProperties.datVersion == 2) {
					out.println("C "+"Geometrisches Nivellement");
					if (longFormat) {
						out.println("C PN1  = Punktnummer Anfangspunkt");
						out.println("C PN2  = Punktnummer Endpunkt");
						out.println("C DH   = Höhenunterschied");
						out.println("C S    = Länge Nivellementslinie [km]");
						out.println("C G    = Standardabweichung");
					}
					out.println("C             PN1            PN2     DH          S       G");
					out.println("1               1              3     5.2501     0.1     0.005");
				} else {
					out.println("In dieser Dateiversion sind keine Höhen möglich");
				}
			} break;
			case POLARHOEHEN_DATEN: {
				if (KafkaIOProperties.datVersion == 2) {
					// The polar height sample is preceded by the height control section, written
					// through a recursive call.
					writeDat(out, HOEHEN_STEUER_DATEN);
					out.println("C "+"Polare Höhenmessung");
					if (longFormat) {
						out.println("C PNS  = Punktnummer Standpunkt");
						out.println("C PNZ  = Punktnummer Zielpunkt");
						out.println("C Z    = Zenitwinkel");
						out.println("C S    = Schrägstrecke (optional)");
						out.println("C GZ   = Standardabweichung Zenitwinkel");
						out.println("C GZ   = Standardabweichung Schrägstrecke");
						out.println("C DH   = Differenz Instrumenten - Reflektorhöhe");
					}
					out.println("C             PNS            PNZ      Z          S      GZ      GS      DZ");
					out.println("3               1              3   105.2501   112.512   0.005   0.005  -0.5");
				} else {
					out.println("In dieser Dateiversion sind keine Höhen möglich");
				}
			} break;
			case DIGIT_DATEN: {
				out.println("C "+"Transformation");
				if (longFormat)
					out.print("C S System 3,4,5,6 = erster Punkt im System (n-Parameter-Transformation)\n"+
					  "C                2 = alle folgenden Punkte in diesem System\n"+
					  "C PN  = Punktnummer\n"+
					  "C Y   = Rechtswert\n"+
					  "C X   = Hochwert\n"+
					  "C GL  = Lagegenauigkeit\n"+
					  "C GN  = Nachbarschaftsgenauigkeit\n"
					);
				// The sample system is opened by a line with 3 and continued by lines with 2,
				// after a C!Trafo line naming it.
				if (KafkaIOProperties.datVersion == 2) {
					out.print(
					  "C S          PN         Y            X       GL      GN\n"+
					  "C!Trafo:"+" Transformation 1\n"+
					  "3               1    2000.000     5000.000   0.050   0.025\n"+
					  "2               2    2000.000     5100.000\n"+
					  "2               3    2100.000     5000.000\n"
					);
				} else {
					out.print(
					  "C S          PN         Y            X     GL     GN\n"+
					  "C!Trafo:"+" Transformation 1\n"+
					  "3             1     2000.000     5000.000 0.050  0.025\n"+
					  "2             2     2100.000     5000.000\n"+
					  "2             3     2000.000     5100.000\n"
					);
				}
			} break;
			case FLST_DATEN: {
				out.println("C Angabe der Flurstuecke und Linienverbindungen");
				if (longFormat)
					out.print("C PNA  = Punkt Linienanfang\n"+
					  "C PNE  = Punkt Linienende\n"+
					  "C R    = Radius\n"+
					  "C A    = Linienart\n"+
					  "C EB   = Ebene\n"+
					  "C OSKA = Objektschlüssel\n"
					);
				if (KafkaIOProperties.datVersion == 2) {
					out.print(
					  "C             PNA            PNE                 R     A EB OSKA\n"+
					  "C!Flst:"+" 000001-001-00001/001/000.0.00 F=00000 N=000 S=00000 L=Bezeichnung_der_Lage\n"+
					  "1               1                                      2  1 0233\n"+
					  "0               3                                      2 48\n"+
					  "0               4                             300.00   2  1\n"+
					  "0               2                                      2  1\n"+
					  "9               1                                      2  1\n"+
					  "C eine Verbindung:\n"+
					  "2               1              2                       2 48 0233\n"
					);
				} else {
					out.print(
					  "C           PNA           PNE                 R     A  EB  OSKA\n"+
					  "C!Flst:"+" 000000-000-00000/000/000.0.00 F=00000 N=000 S=00000 L=Bezeichnung_der_Lage\n"+
					  "1             1                                     2   1  0233\n"+
					  "0             3                                     2  48\n"+
					  "0             4                            300.00   2   1\n"+
					  "0             2                                     2   1\n"+
					  "9             1                                     2   1\n"+
					  "C eine Verbindung:\n"+
					  "2             1             2                       2  48\n"
					);
				}
			} break;
			case GEB_DATEN: {
				out.println("C Angabe der Gebäude und Linienverbindungen");
				if (longFormat)
					out.print("C PNA  = Punkt Linienanfang\n"+
					  "C PNE  = Punkt Linienende\n"+
					  "C R    = Radius\n"+
					  "C A    = Linienart\n"+
					  "C EB   = Ebene\n"+
					  "C OSKA = Objektschlüssel\n"		
					);
				if (KafkaIOProperties.datVersion == 2) {
					out.print(
					  "C!Geb:"+" 00000001-00001-P0001A-01 O=1311\n"+
					  "1               5                                      3  2 1013\n"+
					  "0               7                                      3  2\n"+
					  "0               8                                      3  2\n"+
					  "0               6                                      3  2\n"+
					  "9               5                                      3  2\n"
					);
				} else {
					out.print(
					  "C           PNA           PNE                 R    LA  EB  OSKA\n"+
					  "C!Geb:"+" 00000000-00000-P0000A-00 O=1311\n"+
					  "1             5                                     3   2  1013\n"+
					  "0             7                                     3   2\n"+
					  "0             8                              5.00   3   2\n"+
					  "0             6                                     3   2\n"+
					  "9             5                                     3   2\n"
					);
				}
			} break;
			case TOP_DATEN: {
				out.println("C Angabe der Topographie");
				if (longFormat)
					out.print("C PNA  = Punkt Linienanfang\n"+
					  "C PNE  = Punkt Linienende\n"+
					  "C R    = Radius\n"+
					  "C A    = Linienart\n"+
					  "C EB   = Ebene\n"+
					  "C OSKA = Objektschlüssel\n"
					);
				if (KafkaIOProperties.datVersion == 2) {
					out.print(
					  "C!Top:\n"+
					  "1               1                                      4  6\n"+
					  "0               3                                      4  8\n"+
					  "0               4                                      4  6\n"+
					  "9               2                                      4  6\n"
					);
				} else {
					out.print(
					  "C           PNA           PNE                 R    LA  EB  OSKA\n"+
					  "C!Top:"+"\n"+
					  "1             1                                     4   6\n"+
					  "0             3                                     4   8\n"+
					  "0             4                              5.00   4   6\n"+
					  "9             2                                     4   6\n"
					);
				}
			} break;
			case BEMERKUNG_DATEN: {
				out.println("C Bemerkungstexte");
				if (longFormat) 
					out.print(
					  "C PNA = Punkt 1 zur Bemerkung\n"+
					  "C PNE = Punkt 2 zur Bemerkung (optional)\n"+
					  "C BEM = Bemerkung\n"	
					);
				if (KafkaIOProperties.datVersion == 2) {
					out.print(
					  "C             PNA            PNE BEM\n"+
					  "5               1                ST steht falsch\n"+
					  "5               7              8 falsches Maß\n"
					);
				} else {
					out.print(
					  "C           PNA           PNE  BEM\n"+
					  "5             1                ST steht falsch\n"+
					  "5             7             8  falsches Maß\n"
					);
				}
			} break;
			case NUMBEZ_DATEN: {
				out.println("C Freie Nummern im Nummerierungsbezirk");
				if (longFormat)
					out.print("C PNA = erste  freie Punktnummer\n"+
					  "C PNE = letzte freie Punktnummer\n"+
					  "C NB  = Nummerierungsbezirk (8-stellig)\n"+
					  "C A   = umzunummerierende Art (optional)\n"
					);
				if (KafkaIOProperties.datVersion == 2) {
					out.print(
					  "C             PNA            PNE       NB A\n"+
					  "6           30001          30200 34005700\n"+
					  "6          210001         210300 34005700 2\n"
					);
				} else {
					out.print(
					  "C           PNA           PNE        NB A\n"+
					  "6         30001         30200  34005700\n"+
					  "6        210001        210300  34005700  2\n"
					);
				}
			} break;
			case IDENT_DATEN: {
				out.println("C Angabe der Punktidentitäten");
				if (longFormat)
					out.print("C PNI   = Punkt Ist\n"+
					  "C PNS   = Punkt Soll\n"+
					  "C BEM-I = Bemerkung Ist  (optional)\n"+
					  "C BEM-S = Bemerkung Soll (optional)\n"
					);
				if (KafkaIOProperties.datVersion == 2) {
					out.print(
					  "C             PNI            PNS Ist-Bem ; Soll-Bem;\n"+
					  "7               1              2 ST steht falsch; ST umgesetzt;\n"
					);
				} else {
					out.print(
					  "C           PNI           PNS  Ist-Bem ; Soll-Bem;\n"+
					  "7             1             2  ST steht falsch; ST umgesetzt;\n"
					);
				}
			} break;
			case UMNUM_DATEN: {
				out.println("C Umnummerierung und Vergabe der Punkt- und Vermarkungsart");
				if (longFormat)
					out.print("C PNA  = Punktnummer alt\n"+
					  "C PNN  = Punktnummer neu           (optional)\n"+
					  "C PA   = Punktart                  (optional)\n"+
					  "C VA   = Vermarkungsart            (optional)\n"+
					  "C LS   = Lagestatus                (optional)\n"+
					  "C L    = Art der Lagegenauigkeit   (optional)\n"+
					  "C HS   = Hoehenstatus              (optional)\n"+
					  "C H    = Art der Hoehengenauigkeit (optional)\n"+
					  "C EB   = Ebene                     (optional)\n"+
					  "C VT   = Tiefe der Vermarkung [dm] (optional)\n"+
					  "C VVA  = Vorgefundene Vermarkung   (optional)\n"+
					  "C Z    = Lagezuverlässigkeit       (optional)\n"+
					  "C OSKA = Objektschlüssel           (optional)\n"+
					  "C S    = Punktstatus (Kataster)    (optional)\n"
					);
				if (KafkaIOProperties.datVersion == 2) {
					out.print(
					  "C             PNA            PNN A  VA  LS L  HS H EB  VT VVA Z OSKA S                             BEMERKUNG\n"+
					  "8               1          30000 2 010 489 2 000 0 01 000 000 0 0000\n"+
					  "C Neue Nummer wird aus Nummerierungsbezirk erzeugt:\n"+
					  "8               2              # 2 010 489 2 000 0 01\n"
					);
				} else {
					out.print(
					  "C           PNA           PNN PA   VA   LS  L   HS  H  EB  VT  VVA LZ  OSKA\n"+
					  "8             1         30000  2  000  489  2  000  0  00\n"+
					  "C Neue Nummer wird aus Nummerierungsbezirk erzeugt:      \n"+
					  "8             2             #  2  000  489  2  000  0  00\n"
					);
				}
			} break;
			// One example line per condition kind under a shared column header; the lines starting
			// with 0 and 9 continue the parallel and arc conditions, as the long-format notes say.
			case BEDINGUNG_DATEN: {
				if (KafkaIOProperties.datVersion == 2) {
					out.println("C             PN1            PN2            PN3  G         M                                       BEMERKUNG");
					out.println("C Geradenbedingung");
					if (longFormat)
						out.println("C Punkt PN2 liegt in der Geraden zwischen PN1 und PN3");
					out.println("1               1              5              6 1.00");
					out.println("C Bedingung Rechter Winkel");
					if (longFormat)
						out.println("C Der Rechte Winkel befindet sich in PN2");
					out.println("2               5              6              8 1.00");
					out.println("C Bedingung Parallele");
					if (longFormat)
						out.println("C 3 = Bezugsgerade PN1-PN2");
					out.println("3               5              6                1.00");
					if (longFormat)
						out.println("C 0 = Parallele mit oder ohne Abstandsbedingung");
					out.println("0               7              8                1.00     20.00");
					out.println("C Abstandbedingung Linie-Punkt");
					if (longFormat)
						out.println("C Bezugsgerade PN1-PN2, Punkt PN3 mit Abstandsbedingung");
					out.println("4               3              4              8 1.00     80.00");
					out.println("C Abstandbedingung Punkt-Punkt");
					out.println("5               7              8                1.00     20.00");
					out.println("C Bedingung Kreisbogen");
					if (longFormat)
						out.println("C 6 = Kreisbogen mit Mittelpunkt PN1 und Bogenpunkte PN2, PN3 mit und ohne Radius");
					out.println("6               8              7              6 1.00     20.00");
					if (longFormat)
						out.println("C 9 = weiterer Bogenpunkt PN1");
					out.println("9               7");
				} else {
					out.println("C           PN1           PN2           PN3     G        M");
					out.println("C Geradenbedingung");
					if (longFormat)
						out.println("C Punkt PN2 liegt in der Geraden zwischen PN1 und PN3");
					out.println("1             1             2             3    1.0");
					out.println("C Bedingung Rechter Winkel");
					if (longFormat)
						out.println("C Der Rechte Winkel befindet sich in PN2");
					out.println("2             1             2             3    1.0");
					out.println("C Bedingung Parallele");
					if (longFormat)
						out.println("C 3 = Bezugsgerade PN1-PN2");
					out.println("3             1             2                  1.0");
					if (longFormat)
						out.println("C 0 = Parallele mit oder ohne Abstandsbedingung");
					out.println("0             3             4                  1.0      3.77");
					out.println("C Abstandbedingung Linie-Punkt");
					if (longFormat)
						out.println("C Bezugsgerade PN1-PN2, Punkt PN3 mit Abstandsbedingung");
					out.println("4             1             2             3    1.0      5.00");
					out.println("C Abstandbedingung Punkt-Punkt");
					out.println("5             1             2                  1.0      8.00");
					out.println("C Bedingung Kreisbogen");
					if (longFormat)
						out.println("C 6 = Kreisbogen mit Mittelpunkt PN1 und Bogenpunkte PN2, PN3 mit und ohne Radius");
					out.println("6             1             2             3    1.0      6.00");
					if (longFormat)
						out.println("C 9 = weiterer Bogenpunkt PN1");
					out.println("9             4");
				}
			} break;
			// The closing marker is the last line written by both paths of parse.
			case END_OF_FILE: {
				out.println("ENDE DER AUFTRAGSDATEI");
			} break;
			default: {
			} break;
		}
	}

}
