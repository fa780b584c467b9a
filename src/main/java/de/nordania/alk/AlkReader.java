/*
 * Parses a text file of lines that begin with "EDBS" and builds shared tables of points, lines and
 * objects from them, then attaches each line to the objects named on its right and left. read
 * drives the work: testEdbs sorts each line and joins aggregated parts, testOperation picks the
 * record kind from fixed columns, and the matching read* method walks the record from column 36.
 * Every nested reader shares the column cursor pos and moves it exactly past the columns it uses,
 * so the readers must run in the order the record lays out. Equal points are pooled in points,
 * objects are kept by nr so later records extend an object that already exists, and parsed lines
 * wait in lines until fillObjects links them at the end of read. Foils listed through
 * setUnreadFolien are left out while parsing, and progress goes to an optional viewer.
 */
package de.nordania.alk;

import de.nordania.awt.ExceptionList;
import de.nordania.awt.IProgressViewer;
import de.nordania.io.unix.UnixIOConstants;
import de.nordania.text.IFormat;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.LineNumberReader;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class AlkReader {
	Thread reader;
	/**
	 * Text of the record now being parsed; after the last part of an aggregated record it holds
	 * the joined text of all parts.
	 */
	String line = null;
	/**
	 * Column cursor shared by every read* method; read sets it to 36 per record and each reader
	 * leaves it just past its own field.
	 */
	int pos = 0;
	/**
	 * Lines parsed so far; searchLinieDefs may take lines out again, and fillObjects hands them to
	 * their objects.
	 */
	Vector lines = new Vector();
	/**
	 * Pool of points keyed by the point itself, so matching uses EdbsPunkt's equals and hashCode;
	 * see insertPunkt.
	 */
	Hashtable points = new Hashtable();
	/**
	 * Objects keyed by their nr; readULO20ALK and readULOB2000 look here first, so a second record
	 * with the same nr adds to the stored object.
	 */
	Hashtable objects = new Hashtable();
	/**
	 * Number of error calls since the last reset; only the text of the latest one is kept in
	 * errString.
	 */
	int error = 0;
	String errString = null;

	protected File inFile = null;
	private long inFileLength = 0;
	protected IProgressViewer progressBar = null;
	private int progress = 0;

	private ExceptionList exceptionList = null;

	/**
	 * Starts empty, so every folie counts as read until setUnreadFolien is called.
	 */
	private int[] unreadFolien = new int[0];

	/**
	 * The file length is taken once here and is the divisor for all file progress; a null file
	 * leaves it at 0.
	 */
	public AlkReader(File inFile, IProgressViewer progressBar) {
		this.inFile = inFile;
		if (inFile != null) {
			this.inFileLength = inFile.length();
		}
		this.progressBar = progressBar;
	}

	/**
	 * Turns a character count into a percentage, e.g. 5000 of a 20000-byte file gives 25.
	 */
	protected void setFileProgress (long filePos) {
		setProgress((int)(filePos * 100 / inFileLength));
	}

	protected void setProgress (int progress) {
		// Only a rise of at least 5 points is passed on and stored, e.g. from 0 a value of 3 is
		// dropped, 7 is sent, then 11 is dropped and 12 is sent.
		if ((progress - this.progress) >= 5) {
			if (progressBar != null) {
				progressBar.setValue(progress);
			}
			this.progress = progress;
		}
	}

	/**
	 * The array is stored as given, not copied, and is searched on every isFolieRead call.
	 */
	public void setUnreadFolien (int[] folien) {
		unreadFolien = folien;
	}

	/**
	 * Linear search; true means the folie is not in the unread list.
	 */
	private boolean isFolieRead(int folie) {
		for (int i = unreadFolien.length - 1; i >= 0; --i) {
			if (unreadFolien[i] == folie) {
				return false;
			}
		}
		return true;
	}

	public Enumeration points() {
		return points.elements();
	}
	public Enumeration objects() {
		return objects.elements();
	}
	public int getObjectCount() {
		return objects.size();
	}
	/**
	 * Only the object table is emptied; points and lines keep their contents.
	 */
	public void clear() {
		objects.clear();
	}

	static boolean debug = false;

	/**
	 * Kept as a field so that userAbort can close the reader that read is using.
	 */
	private LineNumberReader lineReader = null;

	public void userAbort() throws IOException {
		try {
			// Closing the reader makes the next readLine in read throw an IOException, which
			// read's catch records as error 99 before it calls fillObjects.
			if (lineReader != null) {
				lineReader.close();
			}
		}
		catch (Exception ex) {
			throw new IOException("Fehler beim Schließen der Datei: " + inFile.getName());
		}
	}

	/** liest die Datei Zeile für Zeile
	 *
	 */
	public void read()
		throws IOException {
		int len;

		try {
			lineReader = new LineNumberReader(new BufferedReader(new FileReader(inFile)));
			long progPos = 0;
			StringBuffer sb = new StringBuffer(); // sammelt die Teile eines aggregierten Satzes

			// The loop ends when readLine returns null; each pass handles one physical line.
			while ((line = lineReader.readLine()) != null) { // lies Zeile für Zeile
				switch (len = testEdbs()) {
					case -1: // Satz ohne EDBS Kennung
						error(11, lineReader.getLineNumber(), "", false);
						break;
					case 0: // besitzt EDBS Kennung
						break;
					// The tail of this last part is appended, the joined text replaces line, and
					// the value 13 lets it through the len >= 0 check, so only complete records
					// are parsed.
					case 13: // letzter Teil eines aggregierten Satzes
						sb.append(line.substring(36));
						line = sb.toString();
						break;
					case -12: // Fortsetzungssatz eines aggregierten Satzes
						sb.append(line.substring(36));
						break;
					case -11: // Anfang eines aggregierten Satzes
						// The first part is kept whole, header columns included, so the joined
						// record still has the header that testOperation reads.
						sb = new StringBuffer(line);
						break;
				}

				// unvollständige Sätze und Sätze ohne EDBS-Kennung werden übersprungen
				if (len >= 0) {
					pos = 36; // nächste freie Position, Basis für alle readFormat
					// pos is 36 at this point, so each case reads its 4-digit count from columns
					// 36 to 39.
					switch (testOperation()) {
						case 11: {
							// es handelt sich um einen ULO8ALK-Datensatz
							len = stringToInt(line.substring(pos, pos += 4));
							// Each readULO8ALK call starts where the one before stopped, so the
							// count must match the blocks in the record or later fields are read
							// from the wrong columns.
							for (int k = 0; k < len; ++k) {
								readULO8ALK();
							}
							break;
						}
						case 12: {
							// es handelt sich um einen ULOBNN-Datensatz
							len = stringToInt(line.substring(pos, pos += 4));
							for (int k = 0; k < len; ++k) {
								readULOBNN();
							}
							break;
						}
						case 1: {
							// ULQA0000 data is only skipped; nothing after it in the record is
							// read.
							if (stringToInt(line.substring(pos, pos += 4)) > 0) {
								readULQA0000();
							}
							break;
						}
						case -1: {
							error(12, lineReader.getLineNumber(), "", false);
							break;
						}
						case -2: {
							error(13, lineReader.getLineNumber(), "", false);
							break;
						}
						case 99: { // Ende
							break;
						}
					}
					// One is added for the line terminator that readLine removes; skipped parts of
					// an aggregate add nothing until the joined record is counted.
					progPos += line.length() + 1;
					setFileProgress(progPos);
				}
			}
			lineReader.close();
			error = 0;
		}
		catch (Exception ex) {
			// Any exception in the loop ends reading, whether from parsing, a short line, I/O or
			// userAbort; it is recorded as error 99 with the reader's current line number if one
			// can be had.
			int lineNo = 0;
			try {
				lineNo = lineReader.getLineNumber();
			}
			catch (Exception e) {}
			System.out.println("L:" + lineNo + " > " + ex.getMessage());
			ex.printStackTrace();

			error(99, lineNo, ex.getMessage(), true);
		}

		// Runs on both paths, so after an exception the objects read so far still get their lines.
		fillObjects();
	}

	public boolean hasError() {
		if (error > 0) {
			return true;
		} else {
			return false;
		}
	}

	public String getErrorMessage() {
		return errString;
	}

	/**
	 * Messages 23 and 91 report pos + 1 as the column, so they show where the cursor stood when
	 * the call was made.
	 */
	private void error(int errno, int lineno, String errstr, boolean critical) {
		error++;
		switch (errno) {
			case 1:
				errString = "Datei: " + errstr + " nicht gefunden";
				break;
			case 2:
				errString = "Datei: " + errstr + " kann nicht zum Lesen geöffnet werden";
				break;
			case 3:
				errString = "Datei: " + errstr + " ist leer";
				break;
			case 4:
				errString = "Zeile: " + lineno + " IOFehler beim lesen";
				break;
			case 11:
				errString = "Zeile: " + lineno + " ohne EDBS-Kennung";
				break;
			case 12:
				errString = "Zeile: " + lineno + " Operation nicht möglich";
				break;
			case 13:
				errString = "Zeile: " + lineno + " Aggregat nicht implementiert";
				break;
			case 21:
				errString = "Zeile: " + lineno + " Zeilenende vorzeitig erreicht";
				break;
			case 22:
				errString = "Zeile: " + lineno + " Dateiende vorzeitig erreicht";
				break;
			case 23:
				errString = "Zeile: " + lineno + " Unerwarteten Wert in Spalte " + (pos + 1) + " vorgefunden";
				break;
			case 31:
				errString = "Objekt: " + errstr + " konnte nicht verkettet werden";
				break;
			case 91:
				errString = "Zeile: " + lineno + " Spalte: " + (pos + 1) + " ,falsche Speicherzuweisung";
				break;
			case 99:
				errString = "Zeile: " + lineno + " kritischer Fehler: " + errstr;
				break;
			default:
				errString = "Allgemeiner Fehler in Modul EdbsReader";
		}
	}

	/** teste auf EDBS-Kennung und Aggregat, ergibt:
	  *  -1 = Satz beginnt ohne EDBS Kennung
	  *   0 = Satz beginnt mit EDBS-Kennung
	  *  13 = letzter Teil eines aggregierten Satzes (E)
	  * -12 = Fortsetzung eines aggregierten Satzes (F)
	  * -11 = Anfang eines aggregierten Satzes (A)
	  * @exception StringIndexOutOfBoundsException
	  */
	private int testEdbs() throws StringIndexOutOfBoundsException {
		// darf nicht kleiner als 4 Stellen sein
		if ((line.length() >= 4)
			&& line.substring(0, 4).equals("EDBS")) {
			// A line that starts with EDBS must be at least 23 characters long, otherwise charAt
			// throws and read stops with error 99.
			switch (line.charAt(22)) {
				case 'E':
					return 13;
				case 'F':
					return -12;
				case 'A':
					return -11;
				default:
					return 0;
			}
		} else {
			return -1;
		}
	}

	/** teste die Operation, liegt normalerweise hinter der EDBS-Kennung
	 * @return Kennung des zu lesenden Datensatzes, 0 ohne Auswertung, negativ bei Fehler
	 * @exception StringIndexOutOfBoundsException
	 */
	private int testOperation() {
		int ret;
		String s, k = null;

		// Lines shorter than 16 characters throw here; k stays null for lines under 36 characters,
		// and only the A, B and F branches read it.
		s = line.substring(12, 16);
		if (line.length() >= 36) {
			k = line.substring(28, 36);
		}

		// 1, 11 and 12 select a reader in read, 99 marks the end, 0 means nothing to parse, -1 and
		// -2 become errors 12 and 13.
		switch (s.charAt(0)) {
			case 'A':
				if (s.equals("AKND")) {
					if (k.equals("ULQA0000")) {
						ret = 1;
					} else {
						ret = 0;
					}
				} else if (s.equals("AEND")) { // Ende
					ret = 99;
				} else {
					ret = 0;
				}
				break;
			case 'B':
				if (s.equals("BSPE")) {
					if (k.equals("ULO8ALK ")) {
						ret = 11;
					} else if (k.equals("ULOBNN  ")) {
						ret = 12;
					} else {
						// Aggregat nicht implementiert
						ret = -2;
					}
				} else { // keine Operation
					ret = 0;
				}
				break;
			case 'F':
				if (s.equals("FEIN")) {
					if (k.equals("ULO8ALK ")) {
						ret = 11;
					} else if (k.equals("ULOBNN  ")) {
						ret = 12;
					} else {
						// Aggregat nicht implementiert
						ret = -2;
					}
				} else { // Operation nicht möglich
					ret = -1;
				}
				break;
			case 'O':
				ret = 0;
				break;
			case 'P':
				ret = 0;
				break;
			case 'V':
				ret = 0;
				break;

			default:
				ret = -1;
		}
		return ret;
	}

	/** überspringe ULQA0000
	 */
	private void readULQA0000() throws StringIndexOutOfBoundsException {
		// Moves the cursor past the ULQA0000 block without reading it.
		pos += 258;
	}

	private void readULO8ALK() throws StringIndexOutOfBoundsException {
		// A ULO8ALK block is a point, a count of ULO10ALF entries, then a count of ULO20ALF
		// entries, read in that order.
		pos += 4; // weil 4 hinterm Feld
		EdbsPunkt p = readULOB0000();
		int len = stringToInt(line.substring(pos, pos += 4));
		for (int i = 0; i < len; ++i) {
			readULO10ALF(p);
		}
		len = stringToInt(line.substring(pos, pos += 4));
		for (int i = 0; i < len; ++i) {
			readULO20ALF(p);
		}
	}

	private void readULOBNN() throws StringIndexOutOfBoundsException {
		pos += 4; // weil 4 hinterm Feld
		EdbsPunkt p = readULOB0000();
		int len = stringToInt(line.substring(pos, pos += 4));
		for (int i = 0; i < len; ++i) {
			readULOB100F(p);
		}
		len = stringToInt(line.substring(pos, pos += 4));
		for (int i = 0; i < len; ++i) {
			readULOB200F(p);
		}
	}

	/**
	 * @return EdbsPunkt in .x .y, pos steht danach hinter dem Punkt
	 */
	private EdbsPunkt readULOB0000() throws StringIndexOutOfBoundsException {
		// readPoint takes 20 columns and one more column follows the point, hence the step of 21.
		EdbsPunkt p = readPoint(pos);
		pos += 21; // weil 1 hinterm Punkt
		return p;
	}

	private void readULO10ALF(EdbsPunkt p1) throws StringIndexOutOfBoundsException {
		EdbsLinie l, l1;
		int len;

		pos += 4; // weil 4 hinterm Feld
		l = new EdbsLinie();
		// A copy of the block's point goes into the pool; if an equal point is already there, that
		// stored instance becomes the line's pa.
		l.pa = insertPunkt(new EdbsPunkt(p1.x, p1.y));
		// readULO10ALK fills pe and adG into l and returns l itself, so l1 and l are the same
		// line.
		l1 = readULO10ALK(l);
		len = stringToInt(line.substring(pos, pos += 4));
		Vector linien = new Vector();
		for (int i = 0; i < len; ++i) {
			// Each entry gets its own new line with pa, pe and adG taken from l1, so the entries
			// share those points but not their folie or neighbour data.
			EdbsLinie l2 = readULO11ALK(new EdbsLinie(l1.pa, l1.pe, 0, l1.adG));
			if (isFolieRead(l2.folie)) {
				linien.addElement(l2);
			}
		}
		// The ULOB1200 points that follow are parsed with l1.adG and are given to every kept line
		// as its geometry.
		len = stringToInt(line.substring(pos, pos += 4));
		Vector p2 = new Vector();
		for (int i = 0; i < len; ++i) {
			p2.addElement(readULOB1200(l1.adG));
		}

		int anz;
		// If every entry was on an unread folie, lines read earlier with the same pa and pe are
		// taken from lines, given this record's points, and added back at the end.
		if ((anz = linien.size()) == 0) { // Criterion Foliennummer geprüft
			anz = searchLinieDefs(l1, linien); // dann brauche ich wenigsten den Verlauf der Linie
		}
		for (int i = 0; i < anz; ++i) {
			EdbsLinie l2 = (EdbsLinie)linien.elementAt(i);
			createLineGeom(l2, p2, true);
			lines.addElement(l2);
		}
	}

	private void readULOB100F(EdbsPunkt p1) throws StringIndexOutOfBoundsException {
		EdbsLinie l, l1;
		int len, len2;

		pos += 4; // weil 4 hinterm Feld
		l = new EdbsLinie();
		l.pa = insertPunkt(new EdbsPunkt(p1.x, p1.y));
		l1 = readULOB1000(l);
		len = stringToInt(line.substring(pos, pos += 4));
		Vector linien = new Vector();
		for (int i = 0; i < len; ++i) {
			// Each group holds a count of ULOB1100 entries and then a count of entries that are
			// only skipped.
			len2 = stringToInt(line.substring(pos, pos += 4));
			for (int j = 0; j < len2; ++j) {
				EdbsLinie l2 = readULOB1100(new EdbsLinie(l1.pa, l1.pe, 0, l1.adG));
				if (isFolieRead(l2.folie)) {
					linien.addElement(l2);
				}
			}
			len2 = stringToInt(line.substring(pos, pos += 4));
			for (int j = 0; j < len2; ++j) {
				// Each skipped entry is 9 columns wide.
				pos += 9;
			}
		}
		len = stringToInt(line.substring(pos, pos += 4));
		Vector p2 = new Vector();
		for (int i = 0; i < len; ++i) {
			p2.addElement(readULOB1200(l1.adG));
		}

		int anz;
		if ((anz = linien.size()) == 0) { // Criterion Foliennummer geprüft
			anz = searchLinieDefs(l1, linien); // dann brauche ich wenigsten den Verlauf der Linie
		}
		for (int i = 0; i < anz; ++i) {
			EdbsLinie l2 = (EdbsLinie)linien.elementAt(i);
			createLineGeom(l2, p2, true);
			lines.addElement(l2);
		}
	}

	/** suche im Linien-Vector nach gleichen Start- und Endpunkten
	 * Diese werden dann in linien einsortiert
	 */
	private int searchLinieDefs(EdbsLinie l0, Vector linien) {
		// rückwärts, weil gefundene Linien entfernt werden
		for (int i = lines.size() - 1; i >= 0; --i) { // finde die Linie, kopiere die Daten
			EdbsLinie l1 = (EdbsLinie)lines.elementAt(i);
			// Both pa and pe must be equal; a match is removed so that the caller adding it back
			// does not leave it in lines twice.
			if ( (l1.pa.equals(l0.pa) && l1.pe.equals(l0.pe)) ) {
				lines.removeElementAt(i); // deponiere die Linie
				linien.addElement(l1);
			}
		}
		return linien.size();
	}

	private EdbsLinie readULO10ALK(EdbsLinie l) throws StringIndexOutOfBoundsException {
		char c;
		l.pe = insertPunkt(readPoint(pos));
		c = line.charAt(pos + 20);
		// adG comes from two characters: the first gives the tens, as a digit or as a letter
		// counted from 'A' = 1, the second gives the units, e.g. "41" gives 41 and "B2" gives 2 *
		// 10 + 2 = 22.
		l.adG = (byte)((line.charAt(pos + 21) - '0') + (c < '<' ? c - '0' : c - '@') * 10);
		pos += 22; // weil 1 hinterm Punkt
		return l;
	}

	private EdbsLinie readULOB1000(EdbsLinie l) throws StringIndexOutOfBoundsException {
		char c;
		l.pe = insertPunkt(readPoint(pos));
		c = line.charAt(pos + 20);
		// Same layout as readULO10ALK.
		l.adG = (byte)((line.charAt(pos + 21) - '0') + (c < '<' ? c - '0' : c - '@') * 10);
		pos += 22; // weil 1 hinterm Punkt
		return l;
	}

	/** readFormat
	 */
	private EdbsLinie readULO11ALK(EdbsLinie l) throws StringIndexOutOfBoundsException {
		// Layout: folie in 3 columns, oska in 4, then 7 columns each for objRechts and objLinks;
		// blank names leave the fields as they were.
		l.folie = stringToInt(line.substring(pos, pos + 3));
		l.oska = stringToInt(line.substring(pos + 3, pos + 7));
		String s = line.substring(pos + 7, pos + 14);
		if ((s = s.trim()).length() > 0) {
			l.objRechts = s;
		}
		s = line.substring(pos + 14, pos + 21);
		if ((s = s.trim()).length() > 0) {
			l.objLinks = s;
		}
		// The entry is 23 columns wide, against 29 for the ULOB1100 entry read below.
		pos += 23;
		return l;
	}

	/** readFormat
	 */
	private EdbsLinie readULOB1100(EdbsLinie l) throws StringIndexOutOfBoundsException {
		// Same fields as readULO11ALK, but the entry is 29 columns wide.
		l.folie = stringToInt(line.substring(pos, pos + 3));
		l.oska = stringToInt(line.substring(pos + 3, pos + 7));
		String s = line.substring(pos + 7, pos + 14);
		if ((s = s.trim()).length() > 0) {
			l.objRechts = s;
		}
		s = line.substring(pos + 14, pos + 21);
		if ((s = s.trim()).length() > 0) {
			l.objLinks = s;
		}
		pos += 29;
		return l;
	}

	/** readFormat
	 */
	private EdbsPunkt readULOB1200(int attribut) {
		// For adG up to 29, or when column pos + 1 is not blank, the field is a point unless adG
		// is above 29 and it starts with 'T'; a blank second column with adG above 29 holds a
		// one-digit oska, and every case uses 20 columns.
		if ((attribut <= 29) || (line.charAt(pos + 1) != ' ')) {
			if ( (attribut > 29) && (line.charAt(pos) == 'T')) {
				EdbsPunkt p0 = new EdbsPunkt(0, 0);
				p0.oska = stringToInt(line.substring(pos + 2, pos + 4));
				pos += 20;
				return p0;
			} else {
				EdbsPunkt p0 = readPoint(pos);
				pos += 20;
				return p0;
			}
		} else {
			EdbsPunkt p0 = new EdbsPunkt(0, 0);
			p0.oska = stringToInt(line.substring(pos, pos + 1));
			pos += 20;
			return p0;
		}
	}

	private void readULO20ALF(EdbsPunkt p1) throws StringIndexOutOfBoundsException {
		EdbsObjekt o;
		int len;

		// Each object entry is a ULO20ALK header followed by a count of ULO21ALF entries.
		len = stringToInt(line.substring(pos, pos += 4));
		for (int i = 0; i < len; ++i) {
			o = readULO20ALK(new EdbsObjekt());
			if (isFolieRead(o.folie)) {
				// Objects take the position of the block's point; if readULO20ALK returned an
				// object already stored, that object's position is overwritten.
				o.x = p1.x;
				o.y = p1.y;
				int len2 = stringToInt(line.substring(pos, pos += 4));
				for (int j = 0; j < len2; ++j) {
					readULO21ALF(o);
				}
				// insertObject stores under nr, so an object found again is stored again under the
				// same key.
				insertObject(o);
			} else {
				// Objects on an unread folie are skipped; pos is moved past their entries so the
				// following objects of this record are read from the right columns.
				int len2 = stringToInt(line.substring(pos, pos += 4));
				for (int j = 0; j < len2; ++j) {
					int n = stringToInt(line.substring(pos, pos += 4));
					pos += 45 * n; // je ULO21ALK
					n = stringToInt(line.substring(pos, pos += 4));
					pos += 20 * n; // je ULOB2110
				}
			}
		}
	}

	private void readULOB200F(EdbsPunkt p1) throws StringIndexOutOfBoundsException {
		// One object is reused for every header, so only the last header's fields and table lookup
		// are kept.
		EdbsObjekt o = new EdbsObjekt();
		int len;

		len = stringToInt(line.substring(pos, pos += 4));
		for (int i = 0; i < len; ++i) {
			o = readULOB2000(o);
			o.x = p1.x;
			o.y = p1.y;
		}
		len = stringToInt(line.substring(pos, pos += 4));
		for (int i = 0; i < len; ++i) {
			readULOB210F(o);
		}
		// Entries on an unread folie are still parsed in full, which keeps pos right, but the
		// object is not stored.
		if (isFolieRead(o.folie)) {
			insertObject(o);
		}
	}

	/** read ULO21ALK
	 */
	private EdbsObjekt readULO21ALF(EdbsObjekt o) {
		int len, len2;

		// A count of ULO21ALK attribute entries, then a count of ULOB2110 points parsed with the
		// adG the last attribute set.
		len = stringToInt(line.substring(pos, pos += 4));
		for (int i = 0; i < len; ++i) {
			o = readULO21ALK(o);
		}
		len2 = stringToInt(line.substring(pos, pos += 4));
		Vector pl = new Vector();
		for (int i = 0; i < len2; ++i) {
			pl.addElement(readULOB2110(o.adG));
		}
		// The geometry depends on the adI and adG left by the last attribute entry.
		createObjectGeom(o, pl);
		return o;
	}

	/** read ULOB2100 und ULOB2110
	 */
	private EdbsObjekt readULOB210F(EdbsObjekt o) {
		int len, len2;

		len = stringToInt(line.substring(pos, pos += 4));
		for (int i = 0; i < len; ++i) {
			o = readULOB2100(o);
		}
		len2 = stringToInt(line.substring(pos, pos += 4));
		Vector pl = new Vector();
		for (int i = 0; i < len2; ++i) {
			pl.addElement(readULOB2110(o.adG));
		}
		createObjectGeom(o, pl);
		return o;
	}

	/** read ULO20ALK
	 */
	private EdbsObjekt readULO20ALK(EdbsObjekt o) throws StringIndexOutOfBoundsException {
		// Layout: folie in 3 columns, oska in 4, typ at offset 9, nr in 7 columns from offset 10,
		// 23 columns in all.
		o.folie = stringToInt(line.substring(pos, pos + 3));
		o.oska = stringToInt(line.substring(pos + 3, pos + 7));
		o.typ = line.charAt(pos + 9);
		o.nr = line.substring(pos + 10, pos + 17).trim();
		pos += 23;
		// When nr is already known, the stored object is returned and the fields just parsed stay
		// on the discarded o.
		EdbsObjekt ob = (EdbsObjekt)objects.get(o.nr); // hat es das Objekt schon gegeben ?
		return (ob == null ? o : ob);
	}

	/** read ULOB2000
	 */
	private EdbsObjekt readULOB2000(EdbsObjekt o) throws StringIndexOutOfBoundsException {
		o.folie = stringToInt(line.substring(pos, pos + 3));
		o.oska = stringToInt(line.substring(pos + 3, pos + 7));
		o.typ = line.charAt(pos + 9);
		o.nr = line.substring(pos + 10, pos + 17).trim();
		pos += 26;
		EdbsObjekt ob = (EdbsObjekt)objects.get(o.nr); // hat es das Objekt schon gegeben ?
		return (ob == null ? o : ob);
	}

	private EdbsObjekt readULO21ALK(EdbsObjekt o) throws StringIndexOutOfBoundsException {
		// adI is the first two columns; 22 to 24 are tested before the 20 to 29 range, so they use
		// their own column ranges.
		o.adI = (byte)stringToInt(line.substring(pos, pos + 2));
		if ((o.adI == 22) || (o.adI == 23)) {
			o.text = UnixIOConstants.unix2Java(line.substring(pos + 10, pos + 27).trim());
		} else if (o.adI == 24) {
			o.text = UnixIOConstants.unix2Java(line.substring(pos + 14, pos + 43).trim());
		}
		// Namen
		else if ((o.adI >= 10) && (o.adI <= 19)) {
			switch (o.adI) {
				case 11:
					o.name = UnixIOConstants.unix2Java(line.substring(pos + 10, pos + 43).trim());
					break;
				case 12:
				case 14:
					o.name = UnixIOConstants.unix2Java(line.substring(pos + 10, pos + 43).trim());
					break;
				case 13:
				case 15:
				case 16:
					o.name = UnixIOConstants.unix2Java(line.substring(pos + 10, pos + 43).trim());
					break;
				case 17:
					o.text = UnixIOConstants.unix2Java(line.substring(pos + 10, pos + 43).trim());
					break;
			}
		}
		else if ((o.adI >= 20) && (o.adI <= 29)) {
			o.text = UnixIOConstants.unix2Java(line.substring(pos + 10, pos + 41).trim());
		}
		else if ((o.adI >= 60) && (o.adI <= 69)) {
			o.text = UnixIOConstants.unix2Java(line.substring(pos + 10, pos + 43).trim());
		}
		// die Fachattribute
		else if (o.adI == 80) {
			readFachAttribut(o, line.substring(pos + 10, pos + 43));
		}
		// iOska is read only for adI up to 39 or 60 to 69.
		if ((o.adI <= 39) || ((o.adI >= 60) && (o.adI <= 69))) {
			o.iOska = stringToInt(line.substring(pos + 6, pos + 10));
		}
		// adG always sits in the last two of the 45 columns.
		o.adG = (byte)stringToInt(line.substring(pos + 43, pos + 45));
		pos += 45;
		return o;
	}

	private void readFachAttribut(EdbsObjekt o, String fach) {
		// The field must contain three '$': name between the first two, a one-letter type right
		// after the second, value up to the third; with fewer, substring throws and read stops
		// with error 99.
		int p0 = fach.indexOf("$");
		int p1 = fach.indexOf("$", p0+1);
		int p2 = fach.indexOf("$", p1+1);
		String sName = fach.substring(p0 + 1, p1);
		String sTyp = fach.substring(p1 + 1, p1 + 2);
		String sWert = fach.substring(p1 + 2, p2);
		Object value = null;
		try {
			// E.g. "$ABC$G42$" gives name ABC and Integer 42, type R gives a Float, and a value
			// that will not parse stays a String.
			if (sTyp.equals("G")) {
				value = new Integer(sWert);
			}
			else if (sTyp.equals("R")) {
				value = new Float(sWert);
			}
			else {
				value = sWert;
			}
		}
		catch (Exception ex) {
			value = sWert;
		}
		o.setAttribute(sName, value);
	}

	/** read ULOB2100
	 */
	private EdbsObjekt readULOB2100(EdbsObjekt o) throws StringIndexOutOfBoundsException {
		// Same parsing as readULO21ALK but with no adI 80 branch and a width of 48 columns.
		o.adI = (byte)stringToInt(line.substring(pos, pos + 2));
		if ((o.adI == 22) || (o.adI == 23)) {
			o.text = UnixIOConstants.unix2Java(line.substring(pos + 10, pos + 27).trim());
		} else if (o.adI == 24) {
			o.text = UnixIOConstants.unix2Java(line.substring(pos + 14, pos + 43).trim());
		}
		// Namen
		else if ((o.adI >= 10) && (o.adI <= 19)) {
			switch (o.adI) {
				case 11:
					o.name = UnixIOConstants.unix2Java(line.substring(pos + 10, pos + 43).trim());
					break;
				case 12:
				case 14:
					o.name = UnixIOConstants.unix2Java(line.substring(pos + 10, pos + 43).trim());
					break;
				case 13:
				case 15:
				case 16:
					o.name = UnixIOConstants.unix2Java(line.substring(pos + 10, pos + 43).trim());
					break;
				case 17:
					o.text = UnixIOConstants.unix2Java(line.substring(pos + 10, pos + 43).trim());
					break;
			}
		}
		else if ((o.adI >= 20) && (o.adI <= 29)) {
			o.text = UnixIOConstants.unix2Java(line.substring(pos + 10, pos + 41).trim());
		}
		else if ((o.adI >= 60) && (o.adI <= 69)) {
			o.text = UnixIOConstants.unix2Java(line.substring(pos + 10, pos + 43).trim());
		}
		if ((o.adI <= 39) || ((o.adI >= 60) && (o.adI <= 69))) {
			o.iOska = stringToInt(line.substring(pos + 6, pos + 10));
		}
		o.adG = (byte)stringToInt(line.substring(pos + 43, pos + 45));
		pos += 48;
		return o;
	}

	/** read ULOB2110
	 * Hole die Punkt-Koordinaten und evtl. die OSKA oder den Winkel bei ADG 41, 53 bzw. 92
	 */
	private EdbsPunkt readULOB2110(int attribut) {
		EdbsPunkt p0 = new EdbsPunkt(0, 0);

		// Checks run in order: adG 41 with a blank second column, then 53 or 92 with a leading
		// 'T', then any other 'T', and only then a coordinate pair.
		if ((attribut == 41) && (line.charAt(pos + 1) == ' ')) {
			p0.oska = stringToInt(line.substring(pos, pos + 1));
		} else if ((attribut == 53) && (line.charAt(pos) == 'T')) {
			p0.w = (int)Math.rint(stringToInt(line.substring(pos + 2, pos + 7)));
		} else if ((attribut == 92) && (line.charAt(pos) == 'T')) {
			p0.oska = stringToInt(line.substring(pos + 2, pos + 4));
		} else if (line.charAt(pos) == 'T') { // unbekanntes Attribut
			try {
				// If the number here does not parse, w keeps the value EdbsPunkt sets.
				p0.w = (int)Math.rint(stringToInt(line.substring(pos + 2, pos + 7)));
			}
			catch (Exception ex) {}
		} else {
			p0 = readPoint(pos);
		}
		pos += 20; // weil 1 hinterm Punkt
		return p0;
	}

	private EdbsPunkt readPoint(int pos) throws StringIndexOutOfBoundsException {
		EdbsPunkt p = new EdbsPunkt();
		// y joins columns 0-1, 4-5 and 8-13, x joins 2-3, 6-7 and 14-19; e.g.
		// "12345678901234567890" gives y = 1256901234 and x = 3478567890.
		p.y = Long.parseLong(line.substring(pos + 0, pos + 2).trim()
							 + line.substring(pos + 4, pos + 6).trim()
							 + line.substring(pos + 8, pos + 14).trim());
		p.x = Long.parseLong(line.substring(pos + 2, pos + 4).trim()
							 + line.substring(pos + 6, pos + 8).trim()
							 + line.substring(pos + 14, pos + 20).trim());
		return p;
	}

	/**
	 * lege je nach Geometrieart (adG) Stützpunkte in die Linie
	 */
	private void createLineGeom(EdbsLinie linie, Vector punkte, boolean copyAll) {
		int anz = punkte.size();
		EdbsPunkt p;
		int i, j;

		// Without points the line keeps only pa and pe.
		if (anz == 0) {
			return;
		}
		switch (linie.adG) {
			case 15:
				// copyAll false skips the first two points, which callers from createObjectGeom
				// have already used as pa and pe.
				i = (copyAll ? 0 : 2);
				anz = punkte.size();
				for (; i < anz; ++i) {
					linie.addPoint((EdbsPunkt)punkte.elementAt(i));
				}
				break;
			case 21:
			case 22:
				double dx, dy, hx, hy, length_base;

				// The radius comes from the first point; it is positive for adG 21 and negative
				// for 22.
				linie.r = getRadius(linie.pa, linie.pe, (EdbsPunkt)punkte.firstElement(), (linie.adG == 21));
				// If pa equals pe, both are replaced by the first point and no point is added.
				if (linie.pa.equals(linie.pe)) {
					linie.pa = (EdbsPunkt)punkte.firstElement();
					linie.pe = (EdbsPunkt)punkte.firstElement();
				} else {
					int r = getMidpointDist(linie.pa, linie.pe, (EdbsPunkt)punkte.firstElement(), (linie.adG == 21), linie.r);
					// A middle point is added only when r and linie.r differ in sign, e.g. pa
					// (0,0), pe (10,0), first point (5,5), adG 21: linie.r = 7, r = -5, so (5, 0 +
					// 1 * (5 + 7)) = (5,12) is added.
					if (((r < 0) && (linie.r > 0)) || ((r > 0) && (linie.r < 0))) {
						length_base = Math.sqrt((linie.pa.x-linie.pe.x)*(linie.pa.x-linie.pe.x)+
												(linie.pa.y-linie.pe.y)*(linie.pa.y-linie.pe.y));
						dx =  (linie.pe.x-linie.pa.x)/length_base;
						dy =  (linie.pe.y-linie.pa.y)/length_base;
						hx =  linie.pa.x +dx*(length_base/2)-dy*(-r+linie.r);
						hy =  linie.pa.y +dy*(length_base/2)+dx*(-r+linie.r);
						linie.addPoint(new EdbsPunkt((long)hx, (long)hy));
					}
				}
				break;
			case 41:
				// The oska of the first point decides where to start and how many points to leave
				// off the end.
				i = (copyAll ? 1 : 3);
				p = (EdbsPunkt)punkte.firstElement(); // steuert, welche Punkte übernommen werden
				switch (p.oska) {
					case 2:
						i += 1;
						j = 0;
						break;
					case 3:
						i += 0;
						j = 1;
						break;
					case 4:
						i += 1;
						j = 1;
						break;
					default:
						j = 0;
						break;
				}
				// E.g. copyAll with 6 points and oska 4: i = 2, j = 1, so points 2, 3 and 4 are
				// added.
				for (; i < punkte.size()-j; ++i) {
					linie.addPoint((EdbsPunkt)punkte.elementAt(i));
				}
				if (p.oska == 5) {
					// With oska 5 the point at index 1 is added again at the end.
					linie.addPoint((EdbsPunkt)punkte.elementAt(1));
				}
				break;
		}
	}

	/** lege je nach Objekt (adI) die Geometrie an
	 */
	private void createObjectGeom(EdbsObjekt o, Vector p) {
		// Empty point lists and adI 15 add no geometry.
		if ((p.size() == 0) || (o.adI == 15)) {
			return;
		}
		// adI / 10 picks the kind: 2 text, 1 names, 3 line or points; any other adI, such as 80,
		// adds nothing.
		switch (o.adI / 10) {
			case 2: // Text
				EdbsPunkt p0, p1;
				switch (o.adG) {
					// adG 11 needs two points: the text sits at the first and its angle points
					// toward the second.
					case 11:
						p0 = (EdbsPunkt)p.elementAt(0);
						p1 = (EdbsPunkt)p.elementAt(1);
						EdbsText t = new EdbsText(p0.x, p0.y, textWinkel(p0, p1),
									 o.folie, o.iOska, o.text);
						o.addElement(t);
						break;
					case 51:
						p0 = (EdbsPunkt)p.elementAt(0);
						EdbsText t2 = new EdbsText(p0.x, p0.y, 0, o.folie, o.iOska, o.text);
						o.addElement(t2);
						break;
					case 53:
						p0 = (EdbsPunkt)p.elementAt(0);
						p1 = (EdbsPunkt)p.elementAt(1);
						// For adG 53 the text sits at the second point and takes its angle from w
						// of the first.
						EdbsText t3 = new EdbsText(p1.x, p1.y, p0.w, o.folie, o.iOska, o.text);
						o.addElement(t3);
						break;
					default:
						// Other adG values place the text at the object's own position with angle
						// 0.
						EdbsText t4 = new EdbsText(o.x, o.y, 0, o.folie, o.iOska, o.text);
						o.addElement(t4);
						break;
				}
				break;
			case 1: // Namen
				p0 = (EdbsPunkt)p.elementAt(0);
				// With a single point it serves for both position and angle.
				p1 = (EdbsPunkt)(p.size() > 1 ? p.elementAt(1) : p0);
				// Only adI 13, 14, 16 and 17 make a name; the others in 10 to 19 add nothing.
				switch (o.adI) {
					case 13:
					case 16:
						o.addElement(new EdbsName(p1.x, p1.y, p0.w, o.name, o.adI));
						break;
					case 14:
					case 17:
						o.addElement(new EdbsName(p1.x, p1.y, p0.w, o.text, o.adI));
						break;
				}
				break;
			case 3: // Linie oder Punkte
				if (o.adG <= 41) {
					// The first two points are pooled as the line's ends, and createLineGeom with
					// copyAll false adds only the points after them.
					EdbsPunkt p2 = insertPunkt((EdbsPunkt)p.elementAt(0));
					p1 = insertPunkt((EdbsPunkt)p.elementAt(1));
					EdbsLinie l = new EdbsLinie(p2, p1, 0, o.adG, o.folie, o.iOska, false);
					createLineGeom(l, p, false);
					o.addElement(l);
				} else {
					// mache Punkte
					createObjectPoints(o, p);
				}
				break;
		}
	}

	private void createObjectPoints(EdbsObjekt o, Vector p) {
		// adG 51 and 52 give one point per entry; other adG values add nothing.
		switch (o.adG) {
			case 51:
			case 52:
				for (int i = 0; i < p.size(); ++i) {
					EdbsPunkt p1 = (EdbsPunkt)p.elementAt(i);
					o.addElement(new EdbsPunkt(p1.x, p1.y, o.folie, o.iOska));
				}
				break;
			case 53: // Punkte mit dem Winkel aus dem ersten Punkt
				// The first entry carries only w; each later entry becomes a point with that
				// angle.
				EdbsPunkt p0 = (EdbsPunkt)p.firstElement();
				for (int i = 1; i < p.size(); ++i) {
					EdbsPunkt p1 = (EdbsPunkt)p.elementAt(i);
					o.addElement(new EdbsPunkt(p1.x, p1.y, p0.w, o.folie, o.iOska));
				}
				break;
		}
	}

	/** stringToInt
	 */
	private int stringToInt(String s) throws NumberFormatException {
		// Returns 0 when IFormat.getDigits yields an empty string, otherwise parses what it
		// returns, so a blank field reads as 0.
		if ( (s = IFormat.getDigits(s)).length() == 0) {
			return 0;
		}
		return Integer.parseInt(s);
	}

	/** speichert den Punkt, liefert einen bereits gespeicherten gleichen Punkt zurück
	 */
	private EdbsPunkt insertPunkt(EdbsPunkt p) {
		// put stores p and returns the point mapped before; that earlier instance goes back to the
		// caller, and p only when no equal point was stored yet.
		EdbsPunkt tmp = (EdbsPunkt)points.put(p, p);
		return (tmp != null ? tmp : p);
	}
	/** speichert das Objekt unter seiner Nummer
	 */
	private EdbsObjekt insertObject(EdbsObjekt o) {
		// Returns the object that was stored under the same nr before, or null.
		return (EdbsObjekt)objects.put(o.nr, o);
	}

	/** Radius aus dem mittleren quadratischen Abstand von pp zu pa und pe
	 * @return Radius, negativ falls keine Rechtskurve
	 */
	private int getRadius(EdbsPunkt pa, EdbsPunkt pe, EdbsPunkt pp, boolean rightCurve) {
		// Root of the mean of the squared distances from pp to pa and pe, e.g. pa (0,0), pe
		// (10,0), pp (5,5): (50 + 50) / 2 = 50, root 7.07, rounded 7, and -7 when rightCurve is
		// false.
		int i = (int)Math.rint(Math.sqrt(
								   (((double)(pa.x - pp.x) * (pa.x - pp.x) + (double)(pa.y - pp.y) * (pa.y - pp.y))
					   + ((double)(pe.x - pp.x) * (pe.x - pp.x) + (double)(pe.y - pp.y) * (pe.y - pp.y)))  / 2.0)
					   );
		return rightCurve ? i : -i;
	}

	/** Abstand des Punktes pp von der Geraden pa-pe
	 * @return 0, falls pp auf der Geraden liegt, sonst vorzeichenbehaftet je nach Seite
	 */
	private int getMidpointDist(EdbsPunkt pa, EdbsPunkt pe, EdbsPunkt pp, boolean direction, int rbogen) {
		// atan2 takes the x difference first, e.g. pa (0,0), pe (10,0): t = pi/2, ry = -1, rx = 0,
		// so pp (5,5) gives -5.
		double t = Math.atan2(pe.x-pa.x, pe.y-pa.y);
		double ry = -Math.sin(t);
		double rx = Math.cos(t);
		return (int)Math.rint((ry*(pp.y-pa.y)+rx*(pp.x-pa.x)));
	}

	/** Winkel von pa nach pe in 1/100 gon
	 */
	private int textWinkel(EdbsPunkt pa, EdbsPunkt pe) {
		// Rounded to whole gon before scaling, e.g. pe straight up the y axis from pa: atan2 =
		// pi/2, which gives 100 gon and the result 10000.
		return (int)(Math.rint(Math.atan2((double)(pe.y-pa.y), (double)(pe.x-pa.x)) * 200 / Math.PI) * 100);
	}

	/** hänge die Linien an die rechts und links angrenzenden Objekte,
	  * Linien ohne angrenzendes Objekt werden ausgegeben
	  */
	private void fillObjects() {
		// First pass only prints lines that have neither neighbour set.
		for (Enumeration e = lines.elements(); e.hasMoreElements(); ) {
			EdbsLinie l = (EdbsLinie)e.nextElement();
			if ((l.objRechts == null) && (l.objLinks == null)) {
				System.out.println(l);
			}
		}
		// Lines whose nr is missing from objects are not attached to anything.
		for (Enumeration e = lines.elements(); e.hasMoreElements(); ) {
			EdbsLinie l = (EdbsLinie)e.nextElement();
			EdbsObjekt o;
			if (l.objRechts != null) {
				if ((o = (EdbsObjekt)objects.get(l.objRechts)) != null) {
					o.addElement(l);
				}
			}
			// When both sides name the same object, the line is added to it only once.
			if ((l.objLinks != null) && (!l.objLinks.equals(l.objRechts))) {
				if ((o = (EdbsObjekt)objects.get(l.objLinks)) != null) {
					o.addElement(l);
				}
			}
		}
	}
}
