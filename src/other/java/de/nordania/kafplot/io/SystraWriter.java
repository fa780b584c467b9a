/*
 * Exports the KafPlot database into the fixed-width text files read by Systra, as the class
 * comment lists them. write() drives the whole export: it opens every output, writes the index and
 * program info, then the coordinates, intersections, riss measurements, valued conditions,
 * transformation systems, value-free conditions, arc intersections and lines, and closes the
 * files. The helper methods share the open writers and several caches: systeme and systemNames
 * number and remember system names, so a createSysName call must come before any getSysName for
 * the same key. systemPoints detects repeated points within the current system, bedingungWithValue
 * selects which condition pass is running, and numbers checks that output point numbers stay
 * unique. Non-fatal problems are collected through addException instead of stopping the export.
 */
package de.nordania.kafplot.io;

import de.nordania.awt.IException;
import de.nordania.geom.DLine;
import de.nordania.geom.DPoint;
import de.nordania.io.IFileOutputException;
import de.nordania.kafplot.Bedingung;
import de.nordania.kafplot.DataBase;
import de.nordania.kafplot.Linie;
import de.nordania.kafplot.Messung;
import de.nordania.kafplot.MessungGewicht;
import de.nordania.kafplot.OrthoLinie;
import de.nordania.kafplot.Punkt;
import de.nordania.kafplot.PunktTable;
import de.nordania.kafplot.Riss;
import de.nordania.kafplot.RissInfo;
import de.nordania.kafplot.TrafoPunkt;
import de.nordania.kafplot.TrafoSystem;
import de.nordania.kafplot.io.dat.SteuerDaten;
import de.nordania.kafplot.io.sta.StaIOProperties;
import de.nordania.text.IFormat;
import de.nordania.util.CountTable;
import de.nordania.util.LongHashList;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.PrintWriter;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Schreibt die KafPlot-Daten in die Dateien des Programms Systra:
 * <ul>
 * <li> SYSTRA.sta<br>Indexdatei mit den Namen der Projektdateien
 * <li> *.syp<br>Programminformationen
 * <li> *.ini<br>Kopie der Vorlage systra.ini
 * <li> *.koo, SYSTRA.koo<br>Koordinaten aller Punkte
 * <li> *.lok<br>Lokalkoordinaten der Systeme
 * <li> *.kan<br>Strecken
 * <li> *.zus<br>Zusatzdaten (Schnitte, Richtungen, Fluchten, Rechtwinkel, Bogenschnitte)
 * <li> *.sys, SYSTRA.sys<br>Systemköpfe und Systemparameter
 * <li> *.lin<br>Linien
 * </ul>
 */
public class SystraWriter extends IFileWriter {

	public static final String
		TITLE	= "SystraWriter",
		VERSION	= "1.0";

	/**
	 * Abscissas of the current line's start and its reference end, set at each line start (210) in
	 * writeMessung and read by the following points; being static, they are shared by every
	 * instance of the writer.
	 */
	private static double orthoAnfang = 0.0;
	private static double orthoEnde   = 0.0;

	
	/** Das als Quelle der Systradateien dienende projekt  */
	protected DataBase db;
	
	// Ausgabedateien
	private PrintWriter sta					= null;						
	/**
	 * One writer per output file, all opened in write(); sta and syp are closed right after their
	 * sections, koo and skoo after the coordinates, all others only at the end, so the helpers may
	 * only run in between.
	 */
	private PrintWriter syp					= null;						
	private PrintWriter koo					= null;						
	private PrintWriter kan					= null;						
	private PrintWriter lok					= null;						
	private PrintWriter zus					= null;						
	private PrintWriter sys					= null;						
	private PrintWriter lin					= null;						
	private PrintWriter ini					= null;						
	private PrintWriter skoo					= null;						
	private PrintWriter ssys					= null;						
	
	/**
	 * Output file name without its last extension, e.g. proj.sys.txt gives proj.sys; used as the
	 * base name of every project file and written into SYSTRA.sta.
	 */
	private String projektFileName			= null;
	
	/**
	 * Counts the systems created per key (blank, prefix, delimiter, postfix) so that repeated keys
	 * get running two-character suffixes in createSysName.
	 */
	private CountTable systeme				= new CountTable();
	/**
	 * Maps each system key to the full numbered name created last for it; getSysName reads it so
	 * that later rows attach to the newest system of that key.
	 */
	private Hashtable systemNames			= new Hashtable();
	/**
	 * Cleared whenever a new ortho, flucht or trafo system starts, so repeats are only detected
	 * inside one system; the trafo code stores TrafoPunkt values here instead of Messung.
	 */
	private Hashtable systemPoints			= new Hashtable(); // Punkt -> Messung (zum Test, ob der Punkt schon enthalten ist)
	/**
	 * Selects the condition pass in writeBedingung: true writes conditions with values into local
	 * systems, false writes value-free ones to the additional file; write() sets it before each
	 * section.
	 */
	private boolean bedingungWithValue		= false;
	/**
	 * True from an error-free line start until an error-free line end; while it is set, an
	 * erroneous line start does not open a new system.
	 */
	private boolean isRegOrthoStart			= false;

	/**
	 * Output point number to the internal number that first produced it, so getNr can report two
	 * points mapped to one output number.
	 */
	private Hashtable numbers				= new Hashtable();

	private static final int DATE_NOT_USED	= 1;
	private static final int DATE_USED		= 2;
	/**
	 * 0 until testDate sees the first type 2 riss, then DATE_NOT_USED or DATE_USED depending on
	 * whether that riss carried a date.
	 */
	private int dateUse						= 0;

	/**
	 * Setzt Konstanten. Kann in einer abgeleiteten Klasse überladen werden.
	 */
	protected void setParameter() {
	}	

	/**
	 * Startet den Schreibvorgang.
	 */
	public void write() throws IFileOutputException {
		super.setProgress(0);

		// Holds the name of the file being opened, so the exception below names the one that
		// failed.
		String fileName			= null;
		try {
			// Dateinamen ermitteln
			projektFileName 	= outFile.getName();
			// Fallback base name when the output file yields no name.
			if (projektFileName == null) projektFileName = "KafToSystra";
	
			// Only the last extension is removed; a name whose only dot is its first character
			// keeps it, since lastIndexOf then returns 0.
			int lastIndexOf		= projektFileName.lastIndexOf(".");
			if (lastIndexOf > 0) {
				projektFileName = projektFileName.substring(0, lastIndexOf);
			}
	
			// Basisdateien
			fileName 	= "SYSTRA.sta";
			// The names carry no directory, so SYSTRA.sta and every other output is created
			// relative to the working directory, not beside outFile.
			sta			= new PrintWriter(new BufferedWriter(new FileWriter(new File(fileName))));
			fileName 	= projektFileName + ".syp";
			syp			= new PrintWriter(new BufferedWriter(new FileWriter(new File(fileName))));
	
			// Daten
			fileName 	= projektFileName + ".koo";
			koo			= new PrintWriter(new BufferedWriter(new FileWriter(new File(fileName))));
			fileName 	= projektFileName + ".kan";
			kan			= new PrintWriter(new BufferedWriter(new FileWriter(new File(fileName))));
			fileName 	= projektFileName + ".lok";
			lok			= new PrintWriter(new BufferedWriter(new FileWriter(new File(fileName))));
			fileName 	= projektFileName + ".zus";
			zus			= new PrintWriter(new BufferedWriter(new FileWriter(new File(fileName))));
			fileName 	= projektFileName + ".sys";
			sys			= new PrintWriter(new BufferedWriter(new FileWriter(new File(fileName))));
			fileName 	= projektFileName + ".lin";
			lin			= new PrintWriter(new BufferedWriter(new FileWriter(new File(fileName))));
	
			fileName 	= "SYSTRA.koo";
			skoo		= new PrintWriter(new BufferedWriter(new FileWriter(new File(fileName))));
			fileName 	= "SYSTRA.sys";
			ssys		= new PrintWriter(new BufferedWriter(new FileWriter(new File(fileName))));
	
			// Voreinstellung, Kompatibilitaet
			try {
				// erst im working directory suchen
				LineNumberReader inio;
				try {
					// A systra.ini in the working directory takes precedence; the copy at the
					// class path root is read only when that file cannot be found.
					inio	= new LineNumberReader(new BufferedReader(new InputStreamReader(new FileInputStream(new File("systra.ini")))));
				} catch (FileNotFoundException fe) {
					// im Klassenpfad suchen
					inio	= new LineNumberReader(new BufferedReader(new InputStreamReader(getClass().getResourceAsStream("/systra.ini"))));
				}
				fileName 	= projektFileName + ".ini";
				ini			= new PrintWriter(new BufferedWriter(new FileWriter(new File(fileName))));
	
				String inline	= null;
				// Copies the template line by line; any failure in this inner block is swallowed,
				// so the export goes on with no or an incomplete .ini file.
				while ((inline = inio.readLine()) != null) {
					ini.println(inline);
				}
				ini.close();
			} catch (Exception e) {
			}
		} catch (Exception e) {
			// Any failure while opening the outputs ends write() here, before anything is written.
			throw new IFileOutputException("Fehler beim Erzeugen der Datei: " + fileName);
		}


// 0 - Indexdatei schreiben (enthält die Namen der Projektdateien)
		try {
			// Every file type points to the same base name, so Systra finds each project file as
			// projektFileName plus its extension; BATCH stays empty.
			sta.println("INI="		+ projektFileName);
			sta.println("KOOR="		+ projektFileName);
			sta.println("LOKOOR="	+ projektFileName);
			sta.println("KANTE="	+ projektFileName);
			sta.println("ZUSATZ="	+ projektFileName);
			sta.println("SYSTEM="	+ projektFileName);
			sta.println("LINIE="	+ projektFileName);
			sta.println("BATCH=");
			sta.close();
	

// 0 - Programminformationen schreiben
			syp.println("[programminfo]");
			syp.println("version=4");
			syp.println("programm=SYSTRA");
			syp.println("louterr=SYSTRA");

			GregorianCalendar gzeitoutput	= new GregorianCalendar();
			// Calendar.MONTH counts from zero, hence the +1; day and month are written without
			// zero padding.
			String datstr	= 	"" + gzeitoutput.get(Calendar.DATE) + "." + 
								(gzeitoutput.get(Calendar.MONTH) + 1) + "." + 
								gzeitoutput.get(Calendar.YEAR);
	
			// The current date serves as start, last edit and end date alike.
			syp.println("beginn=" + datstr);
			syp.println("lbearb=" + datstr);
			syp.println("ende=" + datstr);
	
			syp.println("[windows]");
			syp.println("meldung=1 202 0 892 683 -1 -1 -1 -1");
			syp.println("baum=1 0 0 197 214 -1 -1 -1 -1");
			syp.println("TOP=1");
			syp.println("[WINDOWS_AKTIV]");
			syp.println("MELDUNG=0");
			syp.println("BAUM=0");
			syp.close();


// a - Daten schreiben: Koordinaten
			// Punkte aus GPS-Messungen suchen
			LongHashList gps	= new PunktTable();
			// Collects every station and target of the GPS measurements, so those points can be
			// flagged in the coordinate output.
			Enumeration mes	= DataBase.gpsMessungen();

			while (mes.hasMoreElements()) {
				Messung me = (Messung)mes.nextElement();
				if (me.ps != null) {
					gps.put(me.ps);
				}
				if (me.pz != null) {
					gps.put(me.pz);
				}
			}

			// alle Punkte ausgeben
			Enumeration verEnum		= DataBase.P.elements();
			while (verEnum.hasMoreElements()) {
				Punkt element = (Punkt)verEnum.nextElement();

				// Switched-off points are exported only when the property asks for unused points.
				if (element.isOn() || StaIOProperties.writeUnusedPoints()) {
					// The flag passed to toSystraLine is true for points with getPs() 1 or 2 and
					// for any point used in a GPS measurement.
					koo.println(element.toSystraLine((element.getPs() == 1 || element.getPs() == 2 || gps.get(element.nr) != null), StaIOProperties.writePointMf()));
				}
			}
			koo.close();
			
			
			// alle Punkte ausgeben
			verEnum		= DataBase.P.elements();
			while (verEnum.hasMoreElements()) {
				Punkt element = (Punkt)verEnum.nextElement();

				if (element.isOn() || StaIOProperties.writeUnusedPoints()) {
					skoo.println(element.toSystraLine((element.getPs() == 1 || element.getPs() == 2 || gps.get(element.nr) != null), StaIOProperties.writePointMf()));
				}
			}
			skoo.close();
			
			// Punkte fertig ausgegeben
			setProgress(10);

			
// b - Daten ausgeben (Zusatzfile): Punkte im Schnitt
			bedingungWithValue						= false;

			Enumeration allSchnitte = getSchnittPoints().elements();
			while (allSchnitte.hasMoreElements()) {
				writeSchnitt((Schnitt) allSchnitte.nextElement());
			}
			zus.println("");
			zus.println("");
			zus.println("");
			
// c - Daten ausgeben: Messungen der Risse
			bedingungWithValue						= true;
			setProgress(15);
	
			writeRissList(DataBase.MG, false);
			setProgress(25);
	
			writeRissList(DataBase.MP, false);
			setProgress(30);
	
			writeRissList(DataBase.MM, false);
			setProgress(35);
	
			writeRissList(DataBase.MK, true);
			setProgress(50);
	
			writeRissList(DataBase.ME, false);
			setProgress(55);
	
			writeRissList(DataBase.MV, false);
			setProgress(60);
	
			zus.println("");
	
// d - Daten ausgeben: Bedingungen mit Wert
			bedingungWithValue						= true;
			writeBedingungList(DataBase.BB, true, 0);
			writeBedingungList(DataBase.BH, false, 0);
			writeBedingungList(DataBase.BB, true, 4);
			writeBedingungList(DataBase.BH, false, 4);
			writeBedingungList(DataBase.BB, true, 5);
			writeBedingungList(DataBase.BH, false, 5);
			setProgress(70);
			
// e - Daten ausgeben: TrafoSysteme
			writeTrafoList(DataBase.T);
			
			// optional: System zu Näherungskoordinaten schreiben
			if (StaIOProperties.writeApproxPoints()) {
				// Optional extra system holding every switched-on point at its current
				// coordinates.
				writeApproxSystem();
			}
			setProgress(80);
		

// f - Daten ausgeben (Zusatzfile): Rechtwinkel, Fluchten, Lotrechte ohne Wert
			bedingungWithValue						= false;
			writeBedingungList(DataBase.BB, true, 2);
			writeBedingungList(DataBase.BH, false, 2);
			zus.println("");
			writeBedingungList(DataBase.BB, true, 1);
			writeBedingungList(DataBase.BH, false, 1);
			zus.println("");
			writeBedingungList(DataBase.BB, true, 0);
			writeBedingungList(DataBase.BH, false, 0);
			zus.println("");

			// Bogenschnitt-Definition bei den Rissen
			if (StaIOProperties.writeBogenSchnittDef()) {
				writeBogenSchnittList(DataBase.MG);
				writeBogenSchnittList(DataBase.MP);
				writeBogenSchnittList(DataBase.MM);
				writeBogenSchnittList(DataBase.MK);
				writeBogenSchnittList(DataBase.ME);
				writeBogenSchnittList(DataBase.MV);
			}

			zus.println("");
			zus.println("");
			zus.println("");
			setProgress(90);
			

// g - Daten ausgeben: Linienverbindungen
			// alle Linien ausgeben
			Enumeration linEnum		= db.getLinien().elements();
			while (linEnum.hasMoreElements()) {
				Linie linRec 		= (Linie)linEnum.nextElement();

				// A line whose start or end point is switched off is skipped unless unused points
				// are exported, matching the coordinate filter.
				if (!StaIOProperties.writeUnusedPoints() && (!linRec.pa.isOn() || !linRec.pe.isOn())) {
					continue;
				}
				
				StringBuffer line 	= new StringBuffer();

				line.append(" ");
				// Numbers pass through getNr, so the line file uses the same output numbering as
				// the coordinates and collisions are reported here too.
				line.append(IFormat.i14.format(getNr(linRec.pa)));
				line.append(" ");
				line.append(IFormat.i14.format(getNr(linRec.pe)));
				line.append(IFormat.getSpaces(31));
				line.append(IFormat.getRightString("Global", 15));
				// The last column joins a fixed prefix with the line's folie and oska,
				// right-aligned in 19 characters.
				line.append(IFormat.getRightString("1512." + linRec.getFolie() + "." + linRec.getOska(), 19));
				lin.println(line.toString());
			}
			setProgress(95);

			// Dateien schließen
			kan.close();
			lok.close();
			zus.close();
			sys.close();
			lin.close();
			ssys.close();

			setProgress(100);
		} catch (Exception e) {
			// On any failure the writers still open are closed, so their buffered lines reach
			// disk, and the cause is passed on in the message.
			kan.close();
			lok.close();
			zus.close();
			sys.close();
			lin.close();
			ssys.close();
			e.printStackTrace();
			throw new IFileOutputException("Es ist ein nicht klassifizierbarer Fehler bei der Ausgabe der Systradateien entstanden."+
											" Die Daten wurden nicht vollständig ausgegeben. Bitte prüfen Sie die Dateneingabe auf logische Fehler. Meldung: " + e.getMessage());
		}
		super.setProgress(100);
	}
	
	/**
	 * Schnittpunkt mit zwei Punktpaaren
	 */
	private class Schnitt {
		/**
		 * center is the intersection point; p1/p2 end the first line through it and p3/p4 the
		 * second, which stays null until a disjoint second pair is found.
		 */
		Punkt center;
		Punkt p1, p2, p3, p4;
	}
	
	/**
	 * Messungen und Bedingungen durchsuchen
	 * @return Hashtable mit den Schnittpunkten (key) und den zugehörigen Schnitten, 
	 * die zwei Punktpaare enthalten
	 */
	private Hashtable getSchnittPoints() {
		// Keyed by the center point, so each point gets at most one Schnitt; only the first two
		// disjoint pairs are kept.
		Hashtable result	= new Hashtable();

		Punkt schnPunkt1	= null;			// Punkt am Anfang der Linie
		Punkt schnPunkt2	= null;			// Punkt am Ende der Linie

		// Fluchtpunkte aus den Messungen
		Enumeration bedEnum		= DataBase.messungen();
		// The line ends found at a line start (210) are kept in schnPunkt1/2 for the following
		// points, so this needs each start to come before the points on its line.
		while (bedEnum.hasMoreElements()) {
			Messung me			= (Messung)bedEnum.nextElement();
			int mArt			= me.getMessungsArt();			
			int wBel			= me.getWerteBelegung();			

			
			// Beginn einer Linie
			if (mArt == 210) {
				// Reset at every line start, so a line without usable end points never pairs its
				// points with the previous line's ends.
				schnPunkt1 = null;
				schnPunkt2 = null;
				
				// ohne seitliches Maß den Standpunkt, sonst den Fußpunkt verwenden
				if (me.l2 == 0.0) 								schnPunkt1	= me.ps;
				else if (me.pz != null && me.pz.nr !=0) 		schnPunkt1	= me.pz;

				// The reference gives the line end, chosen the same way: the station when the
				// offset l2 is zero, else the foot point if it has a nonzero number, otherwise
				// none.
				Messung other	= me.getReferenz();
				
				if (other.l2 == 0.0) 						schnPunkt2	= other.ps;
				else if (other.pz != null && other.pz.nr !=0) 	schnPunkt2	= other.pz;
			}

			// Punkt auf der Linie: mit den Linienendpunkten in Verbindung setzen
			if (mArt == 200 && wBel == 0) {
				// A point on a line with a missing end cannot be paired; one message is recorded
				// per missing end and the point is skipped.
				if (schnPunkt1 == null || schnPunkt2 == null) {
					if (schnPunkt1 == null) {
						addException(new Exception("Fluchtpunkt " + me.ps.nr + " ist in einer Ortholinie mit seitlichem Anfangsmaß enthalten, dort den Fußpunkt setzen"));
					}
					if (schnPunkt2 == null) {
						addException(new Exception("Fluchtpunkt " + me.ps.nr + " ist in einer Ortholinie mit seitlichem Endmaß enthalten, dort den Fußpunkt setzen"));
					}
					continue;
				}

				Schnitt elem	= (Schnitt) result.get(me.getP1()); 
				if (elem == null) {
					elem		= new Schnitt();
					elem.center	= me.getP1();
					elem.p1		= schnPunkt1;
					elem.p2		= schnPunkt2;

					result.put(me.getP1(), elem);
				}
				else if (elem.p3 == null && elem.p1 != schnPunkt1 && elem.p2 != schnPunkt1 && elem.p1 != schnPunkt2 && elem.p2 != schnPunkt2) {
					// A second pair is taken only while p3 is free and when neither of its points
					// is the same object as a point of the first pair: after (A,B), the pair (A,C)
					// is ignored and (C,D) kept.
					elem.p3 = schnPunkt1;
					elem.p4 = schnPunkt2;
				}
			}
		}
		
		// Bedingungen vom Typ 1
		Enumeration bedingungsEnum	= DataBase.allBedingungen();
		while (bedingungsEnum.hasMoreElements()) {
			Bedingung bed		= (Bedingung)bedingungsEnum.nextElement();
				
			// Only alignment conditions (type 1) contribute; P2 is the center and P1/P3 the pair,
			// under the same pairing rule as above.
			if (bed.ba != 1) {
				continue;
			}
				
			Schnitt elem	= (Schnitt)result.get(bed.getP2()); 
			if (elem == null) {
				elem		= new Schnitt();
				elem.center	= bed.getP2();
				elem.p1		= bed.getP1();
				elem.p2		= bed.getP3();

				result.put(bed.getP2(), elem);
			}
			else if (elem.p3 == null && elem.p1 != bed.getP1() && elem.p2 != bed.getP1() && elem.p1 != bed.getP3() && elem.p2 != bed.getP3()) {
				elem.p3 = bed.getP1();
				elem.p4 = bed.getP3();
			}
		}
			
		// Schnitte ohne zweites Punktpaar aussortieren
		Enumeration orthoEnum	= result.keys();
		while (orthoEnum.hasMoreElements()) {
			Punkt orth	= (Punkt)orthoEnum.nextElement();
			
			// A center with only one pair describes no intersection and is dropped.
			if (((Schnitt)result.get(orth)).p3 == null) {
				result.remove(orth);
			}
		}

		return result;
	}

	/**
	 * Erzeugt den Namen eines Systems
	 * @param prefix Prefix des Systemnamens
	 * @param postfix Postfix des Systemnamens
	 * @param countable Soll die Anzahl von Systemen zum ändern des Namens führen
	 */
	private String createSysName(String prefix, String postfix, boolean countable) {
		// The key is a blank, the prefix right-aligned in 11 characters, the delimiter and the
		// postfix; a countable name appends the running count of that key and is stored in
		// systemNames, a non-countable one ends in 00.
		StringBuffer buf	= new StringBuffer(14);
		buf.append(" ");
		
		if (prefix.length() > 11) {
			addException(new Exception("Systemkennung '" + prefix + "' länger als 11 Zeichen, Kennung wird gekürzt"));
		}
		buf.append(IFormat.getRightString(prefix, 11));

		buf.append(StaIOProperties.SYS_NAME_DELIM);
		buf.append(postfix);
		
		String key	= buf.toString();
		
		String result;
		if (countable) {
			result			= "00";

			systeme.put(key);
			// The key is registered before its count is read, and that count becomes the
			// two-character suffix.
			int count		= systeme.getCount(key);
			
			// Counts above 99 no longer fit two digits and switch to letter pairs; when those run
			// out as well, the suffix becomes **.
			if (count > 99) {
				addException(new Exception("Systemnummerierung für " + buf.toString() + " größer 99, Nummer wird durch Zeichen ersetzt"));
				try {
					result = getOverflowSysNr(count);
				}
				catch (Exception e) {
					addException(new Exception("FATAL: Systemnummerierung für " + buf.toString() + " größer 625, SystemNummerüberlauf mit ** gekennzeichnet"));
					result = "**";
				}
			}
			else {
				result = IFormat.i02.format(count);
			}
			
			buf.append(result);
			
			// systemNames keeps only the newest name per key, so getSysName returns the system
			// created last under that key.
			result			= buf.toString();
			systemNames.put(key, result);
		}
		else {
			// Non-countable names serve as reference texts in .kan and .zus rows and are never
			// stored in systemNames.
			buf.append("00");
			result			= buf.toString();
		}
		
		return result;
	}


	/**
	 * Erzeugt eine zweistellige Systemnummer. Nummern unter 100 werden als Ziffern
	 * ausgegeben, größere als zwei Kleinbuchstaben ab "aa".
	 * @param range Systemnummer
	 * @return zweistellige Systemnummer
	 * @throws Exception wenn die Nummer auch mit Buchstaben nicht darstellbar ist
	 */
	private String getOverflowSysNr(int range) throws Exception {
		final int ASCII_a 			= 97;					// 'a'
		final int NUM_OF_ALPHA		= 25;					// Anzahl der Buchstaben minus eins
		
		// Below 100 the number stays numeric, formatted with i02.
		if (range < 100) return IFormat.i02.format(range);

		// Worked numbers: range 100 gives 0, level1 0 and level2 0, hence aa; range 126 gives 26,
		// level1 1 and level2 1, hence bb; level2 runs from 0 to 24, so the second letter runs
		// from a to y.
		int rangeMinus99			= range - 100;
		int level1 					= rangeMinus99 / NUM_OF_ALPHA;
		int level2 					= rangeMinus99 % NUM_OF_ALPHA;

		// From range 750 on, level1 reaches 26 and the method throws; createSysName then writes
		// **.
		if (level1 > NUM_OF_ALPHA) {
			throw new Exception();
		}
		
		StringBuffer buf = new StringBuffer(2);
		buf.append ( (char)(ASCII_a +level1) );
		buf.append ( (char)(ASCII_a +level2) );
		
		return(buf.toString());
	}

	/**
	 * Wandelt eine Zahl ab 0 in einen Kleinbuchstaben ab 'a'
	 */
	private char toChar(int charAsInt) {
		// Adds the code of a, so 0 gives a, 1 gives b and 25 gives z.
		return (char)(charAsInt + 97);
	}


	/**
	 * Liefert die schon im Riss verwendete Systemnummer aus dem Cache
	 * @param prefix Prefix des Systemnamens
	 * @param postfix Postfix des Systemnamens
	 * @return Systemname oder null, wenn das System noch nicht angelegt wurde
	 */
	private String getSysName(String prefix, String postfix) {
		// Rebuilds exactly the key of createSysName, without the length check, and returns the
		// name registered last for it; when no countable system exists for the key yet, a message
		// is recorded and null returned.
		StringBuffer buf	= new StringBuffer(14);
		buf.append(" ");
		buf.append(IFormat.getRightString(prefix, 11));
		buf.append(StaIOProperties.SYS_NAME_DELIM);
		buf.append(postfix);
		
		String key	= buf.toString();
		
		String result	= (String)systemNames.get(key);
		if (result == null) {
			addException(new Exception("Interner Fehler im System " + key + " Messung ohne Standpunkt"));
		}
		
		return result;
	}

	/**
	 * Schreibt die Systeme aus einer TrafoSystemListe heraus
	 * @param trafoSysteme  Liste der TrafoSysteme
	 */
	private void writeTrafoList(Vector trafoSysteme) throws Exception {
		Enumeration enu		= trafoSysteme.elements();
		while (enu.hasMoreElements()) {
			TrafoSystem tSys	= (TrafoSystem)enu.nextElement();
			writeTrafoSystem(tSys);
		}
	}
	
	/**
	 * Schreibt ein Trafosystem heraus
	 * @param tSys Trafosystem zum herausschreiben
	 */
	private void writeTrafoSystem(TrafoSystem tSys) throws Exception {
		if (tSys.size() == 0) return; // leeres System nicht schreiben
		
		// Systemname erzeugen
		String sysKeyString			= tSys.getKeyString();
		// Trafo systems are always numbered, so two systems with the same key get distinct names.
		String systemName			= createSysName(sysKeyString, StaIOProperties.SYS_NAME_TRAFO, true);
		String timeStamp			= tSys.getDate() == null ? "" : tSys.getDate(); // Erfassungsdatum 
		
		RissInfo rInfo				= tSys.getRissInfo();
		testDate(rInfo, tSys.getName(), timeStamp);
		
		String typeString			= "LokKoo";
		// Riss types 2, 8 and 9 take their type text from StaIOProperties.listToString; every
		// other type is written as LokKoo.
		if (rInfo.getTyp() == 2) {
			typeString				= StaIOProperties.listToString(204);
		}
		else if (rInfo.getTyp() == 8) {
			typeString				= StaIOProperties.listToString(401);
		}
		else if (rInfo.getTyp() == 9) {
			typeString				= StaIOProperties.listToString(402);
		}
		
		// The size check above ensures this first point exists; its weight serves as the system
		// weight.
		TrafoPunkt aPnt			= (TrafoPunkt)tSys.elementAt(0); 
		
		String flag;
		// DIG is set for all systems when the property asks for it, and for type 9 regardless.
		if (StaIOProperties.writeAllAsDigit() || rInfo.getTyp() == 9) {
			flag	= "DIG";
		}
		else {
			flag	= "   ";
		}

		// Gewicht des ersten Punktes gilt für das ganze System
		float grMf	= aPnt.getGewichte().getG1();
		// G1 is scaled by 100, e.g. 0.02 gives 2.0, and used for all three mean errors of the
		// header.
		float grWert		= (float)(grMf*100.0);

		// Systemkopf
		sys.println(sysLine(tSys.getParameter(), systemName, grWert, grWert, grWert, flag, sysKeyString + StaIOProperties.SYS_NAME_TRAFO, typeString, timeStamp));

		// The four parameters are passed in the order 0, 1, 3, 2 to the a, b, c, d columns of the
		// SYSTRA.sys line.
		double[] trafoParam	= tSys.getTransformParam();
		DPoint centerPoint	= tSys.getSourceCenter();


		// Mittelpunkt auf volle 100 km abrunden
		DPoint trafoCenter	= null;
		// Both source center coordinates are rounded down to full 100 km before transforming, e.g.
		// 3456789.1 becomes 3400000.0; if either is not above 100 km, the origin is transformed
		// instead.
		if (centerPoint.y > 100000.0 && centerPoint.x > 100000.0) {
			trafoCenter	= tSys.getTransformPoint(new DPoint(centerPoint.y - centerPoint.y % 100000.0, centerPoint.x - centerPoint.x % 100000.0));
		}
		else {
			trafoCenter	= tSys.getTransformPoint(new DPoint(0.0, 0.0));
		}

		// The SYSTRA.sys line uses at least 3 as parameter count, while the .sys header above uses
		// the plain value.
		ssys.println(sSysLine(Math.max(tSys.getParameter(), 3), systemName, trafoCenter.x, trafoCenter.y, trafoParam[0], trafoParam[1], trafoParam[3], trafoParam[2]));

		// Systempunkte - hierzu muß das System verwaltet werden, um Punkte nicht mehrfach auszugeben
		systemPoints.clear();

		Enumeration punkte	= tSys.elements();
		while (punkte.hasMoreElements()) {
			TrafoPunkt punkt		= (TrafoPunkt)punkte.nextElement();
			if (!punkt.isOn()) continue;

			TrafoPunkt okaPnt = (TrafoPunkt)systemPoints.get(punkt.getPunkt());
			if (okaPnt != null) {
				addException(new Exception("Der Punkt " + punkt.getPunkt().nr + " ist mehrfach im Trafosystem " + systemName + " enthalten"));
				continue;
			}

			String rem			= (punkt.getBemerkungText() == null ? "" : punkt.getBemerkungText());
			StringBuffer buf	= new StringBuffer(250);

			// Systempunkt -> .lok
			buf.append(systemName);
			buf.append(IFormat.i15.format(getNr(punkt.getPunkt())));
			buf.append(IFormat.f10_4.format(punkt.y));
			buf.append(IFormat.f10_4.format(punkt.x));
			buf.append("               ");
	
			// abweichende Punktgewichte individuell ausgeben
			float grPunktMf	= punkt.getGewichte().getG1();
			// Points sharing the system weight write 0.0; a deviating weight is scaled by 100 like
			// the header, e.g. 0.03 against 0.02 writes 3.0.
			float grWertPnt	= (float)(grPunktMf == grMf ? 0.0 : grPunktMf*100.0);
			
			buf.append(IFormat.f5_4.format(grWertPnt)); // mf
			buf.append(IFormat.f5_4.format(grWertPnt)); // mf
			buf.append("          ");
			
			appendTexts(buf, flag, sysKeyString + StaIOProperties.SYS_NAME_TRAFO, rem, typeString, timeStamp);
	
			lok.println(buf.toString());

			// Only written points are recorded, so a switched-off point never blocks a later
			// occurrence.
			systemPoints.put(punkt.getPunkt(), punkt);
		}
	
	} // writeTrafoSystem
	
	// Näherungs-Transformationssystem mit allen verwendeten Punkten
	private void writeApproxSystem() throws Exception {
		String systemName			= "      NAEHERUNG";
		String systemKeyString		= "NAEHERUNG";
		String typeString			= "Naeherung";
		String timeStamp			= ""; // kein Erfassungsdatum
		
		// The header writes the configured aMf unscaled for all three mean errors with parameter
		// count 3 and flag DIG.
		float grMf					= (float)StaIOProperties.aMf;
		float grWert				= grMf;
		
		// Systemkopf
		sys.println(sysLine(3, systemName, grWert, grWert, grWert, "DIG", systemKeyString + StaIOProperties.SYS_NAME_TRAFO, typeString, timeStamp));

		DPoint ctrpnt		= new DPoint(0.0, 0.0);

		// Mittelpunkt auf volle 100 km abrunden
		if (DataBase.ymin > 100000.0 && DataBase.xmin > 100000.0) {
			ctrpnt.y	= DataBase.ymin - DataBase.ymin % 100000.0;
			ctrpnt.x	= DataBase.xmin - DataBase.xmin % 100000.0;
		}
			
		// Parameters a=1, b=0, c=0, d=1 form the identity matrix.
		ssys.println(sSysLine(3, systemName, ctrpnt.x, ctrpnt.y, 1.0, 0.0, 0.0, 1.0));

		// alle Systempunkte -> .lok
		Enumeration punkte	= DataBase.P.elements();
		
		while (punkte.hasMoreElements()) {
			Punkt punkt		= (Punkt)punkte.nextElement();
			if (!punkt.isOn()) continue;

			StringBuffer buf	= new StringBuffer(250);

			buf.append(systemName);
			buf.append(IFormat.i15.format(getNr(punkt)));
			buf.append(IFormat.f10_4.format(punkt.y));
			buf.append(IFormat.f10_4.format(punkt.x));
			buf.append("               ");
	
			// Every point is written with its own coordinates and zero mean errors; unlike the
			// other systems, no repeat check is made.
			buf.append(IFormat.f5_4.format(0.0)); // mf
			buf.append(IFormat.f5_4.format(0.0)); // mf
			buf.append("          ");
			
			appendTexts(buf, "DIG", systemKeyString, "", typeString, timeStamp);

			lok.println(buf.toString());
		}
	
	} // writeApproxSystem

	
	/***
	 * Schreibt eine Liste von Rissen
	 * @param risse Vector von Rissen
	 */
	private void writeRissList(Vector risse, boolean writeKey) throws Exception {
		Enumeration rissEnum	= risse.elements();
		
		while (rissEnum.hasMoreElements()) {
			Riss riss			= (Riss)rissEnum.nextElement();
			writeRiss(riss, writeKey);
		}
	}
	
	
	/**
	 * Schreibt einen Riss heraus
	 * @param riss Riss
	 * @param fullName mit dem Keywort benennen, oder nur mit listenname
	 */
	private void writeRiss(Riss riss, boolean fullName) throws Exception {
		// flag carries FLU from a line start through its end (290), so every measurement of an
		// alignment line goes to the Flucht system.
		String flag			= "   ";
		String myName		= StaIOProperties.listToString(riss.getRissInfo().getList());
		String myFullName	= (fullName ? riss.getKeyString() : myName);
		String timeStamp	= riss.getDate();
		
		RissInfo rInfo		= riss.getRissInfo();
		testDate(rInfo, riss.getName(), timeStamp);
		
		// Switched-off measurements are skipped, including line starts and ends, so flag changes
		// only on active ones.
		for (int mCnt=0; mCnt < riss.size(); mCnt++) {
			Messung me	= (Messung)riss.elementAt(mCnt);
			if (!me.isOn()) continue;

			int m		= me.getMessungsArt(false);

			// Beginn einer Flucht
			if (m == 210) {
				// A line start becomes a Flucht when testFlucht finds fewer than two measurements
				// with an abscissa up to the line end.
				if (testFlucht(riss, mCnt)) {
					flag	= "FLU";
				}
			}
	
			// Messung schreiben
			writeMessung(me, myName, myFullName, timeStamp, flag);
	
			// Ende der Linie
			if (m == 290) {
				flag			= "   ";
			}
		}
		
	}

	/***
	 * Test, ob eine Flucht vorliegt (d.h. bis zum Linienende weniger als zwei Messungen mit Werten der Belegung 1 oder 3)
	 */
	private boolean testFlucht(Riss riss, int startCount) {
		// Counts from the line start itself through the next end marker, switched-off measurements
		// included; e.g. a start with occupancy 0, two points with occupancy 1 and an end give 2,
		// so no Flucht.
		int winkels = 0;
		
		for (; startCount < riss.size(); startCount++) {
			Messung messung		= (Messung)riss.elementAt(startCount);

			int wBel 			= messung.getWerteBelegung();
			if (wBel == 1 || wBel == 3) winkels++;
			
			// Ende?
			if (messung.getMessungsArt(false) == 290) break;
		}
		
		return winkels < 2;
	}
	
	/**
	 * Schreibt eine Messung
	 */
	private void writeMessung(Messung messung, String myName, String myFullName, String timeStamp, String flag) throws Exception {
		// The global properties are read once per call; mfFact scales every mean error computed
		// below.
		final boolean individualGewicht	= StaIOProperties.writeIndividualGewicht();
		final double mfFact				= StaIOProperties.getMfFactor();
		
		// fehlerhafte Messungen nur auf Wunsch ausgeben
		if (messung.isFehler() && !StaIOProperties.writeErrorValues()) {
			return;
		}

		// Messungsdaten
		int wBel			= messung.getWerteBelegung();
		double gewicht1		= 1.0; // Default 1.0
		double gewicht2		= 1.0; // Default 1.0
		double gewicht3		= 1.0; // Default 1.0
		double gewicht4		= 1.0; // Default 1.0

		// Weights not given stay at 1.0, so the SteuerDaten formulas get a value for each of the
		// four.
		if (messung.hasGewichte()) {
			MessungGewicht grupp	= messung.getGewichte();
			if (grupp.hasG1()) {
				gewicht1 = grupp.getG1();
			}
			if (grupp.hasG2()) {
				gewicht2 = grupp.getG2();
			}
			if (grupp.hasG3()) {
				gewicht3 = grupp.getG3();
			}
			if (grupp.hasG4()) {
				gewicht4 = grupp.getG4();
			}
		}
		SteuerDaten stdOut	= DataBase.getSteuerDaten();
		
		Punkt p1			= messung.getP1();
		Punkt p2			= messung.getP2();

		String rem			= messung.getBemerkungText();
		rem					= (rem == null ? "" : rem);
		timeStamp			= (timeStamp == null ? "" : timeStamp);
		
		// The raw type selects the target: line and GPS points go to .lok, lengths to .kan,
		// directions to .zus, and new systems add headers to .sys and often SYSTRA.sys.
		switch (messung.getMessungsArt(false)) {
			// Beginn einer Linie: neues Ortho- oder Fluchtsystem anlegen
			case 210:
				// An error-free line start always opens a new system; an erroneous one only when
				// no regular line is open, otherwise its points join the open line's system.
				if (!messung.isFehler() || !isRegOrthoStart) {
					if (!messung.isFehler()) {
						isRegOrthoStart = true;
					}
					systemPoints.clear();

					Messung ref			= messung.getReferenz();
					// The line runs from each end's foot point if present, else its station, with
					// the abscissas l1 of the start and of its reference.
					OrthoLinie linie	= new OrthoLinie((messung.pz != null ? messung.pz : messung.ps), (ref.pz != null ? ref.pz : ref.ps), messung.l1, 0.0, ref.l1, 0.0);

					if (flag.equals("FLU")) {
						String newSysName	= createSysName(myFullName, StaIOProperties.SYS_NAME_FLUCHT, true);
						sys.println(sysLine(3, newSysName, 0.0F, 0.0F, 0.0F, "FLU", myFullName + StaIOProperties.SYS_NAME_FLUCHT, myName, timeStamp));
						// The Flucht system is centered at the midpoint of both stations, with a
						// and o taken from the line.
						ssys.println(sSysLine(3, newSysName, (messung.ps.x + ref.ps.x) / 2.0, (messung.ps.y + ref.ps.y) / 2.0, linie.getA(), linie.getO()));
					}
					else {
						String newSysName	= createSysName(myFullName, StaIOProperties.SYS_NAME_ORTHO, true);
						// Ortho header: scale error times 1000 and both length errors times 100
						// and mfFact, each computed for unit length with gewicht1 and gewicht2.
						sys.println(sysLine(4, newSysName, (float)(stdOut.getOrthoMassstabMf(1.0) * 1000.0), (float)(stdOut.getMassMf(1.0, gewicht1) * 100.0 * mfFact), (float)(stdOut.getMassMf(1.0, gewicht2) * 100.0 * mfFact), "   ", myFullName + StaIOProperties.SYS_NAME_ORTHO, myName, timeStamp));
						// The system center is the line point at abscissa 0 and offset 0.
						DPoint punktOf		= linie.getPunktOf(0.0, 0.0);
						ssys.println(sSysLine(4, newSysName, punktOf.x, punktOf.y, linie.getA(), linie.getO()));
					}
				}
				// Kept for the points that follow until the next line start; with no break here,
				// the start itself is then written like a point on its line.
				orthoAnfang	= messung.l1;
				orthoEnde	= messung.getReferenz().l1;
				// weiter wie ein Punkt auf der Linie

			// Punkte auf der Linie
			case 200:
			case 290:
				// Distance to the nearer line end, e.g. start 0, end 50 and point at 40 give
				// min(40, 10) = 10, which feeds the abscissa error.
				double abstand	= Math.min (Math.abs(messung.l1 - orthoAnfang), Math.abs(orthoEnde - messung.l1));

				StringBuffer buf	= null;

				// The newest system for this riss and flag; getSysName records a message and
				// returns null when no line start opened one.
				String curSysName	= getSysName(myFullName, (flag.equals("FLU") ? StaIOProperties.SYS_NAME_FLUCHT : StaIOProperties.SYS_NAME_ORTHO));
						
				// Fußpunkt -> .lok
				if (messung.getP2() != null && messung.getP2().nr != 0) {
					Messung orth	= (Messung)systemPoints.get(p2); 
					
					// zunächst prüfen, ob der Punkt schon im System vorkam
					if (messung.isFehler() || orth == null) {
						buf		= new StringBuffer(210);
	
						buf.append(curSysName);
						buf.append(IFormat.i15.format(getNr(p2)));	
						buf.append(IFormat.f10_4.format(0.0));
						buf.append(IFormat.f10_4.format(messung.l1));
						buf.append("               ");
						
						if (messung.isFehler()) {
							buf.append(IFormat.f5_4.format(StaIOProperties.eMf)); // mf
							buf.append(IFormat.f5_4.format(StaIOProperties.eMf)); // mf
						}
						else {
							// Without individual weights both mean error columns hold 0.0, as in
							// every branch below.
							buf.append(IFormat.f5_4.format((individualGewicht ? (stdOut.getOrdMf(0.0, gewicht2, gewicht3)*mfFact*100.0) : 0.0))); // mf
							buf.append(IFormat.f5_4.format((individualGewicht ? (stdOut.getAbszMf(abstand, 0.0, gewicht1, gewicht4)*mfFact*100.0) : 0.0))); // mf
						}
						buf.append("          ");

						appendTexts(buf, flag, myFullName, rem, myName, timeStamp);
						
						lok.println(buf.toString());
						
						if (!messung.isFehler()) {
							systemPoints.put(messung.getP2(), messung);
						}
					}
					else {
						if (orth.l1 != messung.l1) {
							addException(new Exception("Der Punkt " + p2.nr + " ist im OrthoSystem " + curSysName + " mehrfach vorhanden: " + IFormat.f_2.format(orth.l1) + " != " + IFormat.f_2.format(messung.l1)));
						}
					}
				}
				
				// Messungspunkt -> .lok
				Messung orth	= (Messung)systemPoints.get(p1); 

				// The measured point gets offset l2, the abscissa only for occupancy 1 or 3, else
				// blanks; unlike the foot point, every error-free repeat is reported whatever its
				// abscissa.
				if (messung.isFehler() || orth == null) {
					buf		= new StringBuffer(210);

					buf.append(curSysName);
					buf.append(IFormat.i15.format(getNr(p1)));
					buf.append(IFormat.f10_4.format(messung.l2));
					
					if (wBel == 1 || wBel == 3) {
						buf.append(IFormat.f10_4.format(messung.l1));
					}
					else {
						buf.append("               ");
					}

					buf.append("               ");

					if (messung.isFehler()) {
						buf.append(IFormat.f5_4.format(StaIOProperties.eMf)); // mf
						buf.append(IFormat.f5_4.format(StaIOProperties.eMf)); // mf
					}
					else {
						buf.append(IFormat.f5_4.format((individualGewicht ? (stdOut.getOrdMf(messung.l2, gewicht2, gewicht3)*mfFact*100.0) : 0.0))); // mf
						buf.append(IFormat.f5_4.format((individualGewicht ? (stdOut.getAbszMf(abstand, messung.l2, gewicht1, gewicht4)*mfFact*100.0) : 0.0))); // mf
					}
					buf.append("          ");

					appendTexts(buf, flag, myFullName, rem, myName, timeStamp);
					
					lok.println(buf.toString());
					
					if (!messung.isFehler()) {
						systemPoints.put(p1, messung);
					}
				}
				else {
					addException(new Exception("Der Punkt " + p1.nr + " ist im OrthoSystem " + curSysName + " mehrfach vorhanden: " + IFormat.f_2.format(orth.l1) + ", " + IFormat.f_2.format(messung.l1)));
				}

				// Ende der Linie
				if (!messung.isFehler() && messung.getMessungsArt(false) == 290) {
					isRegOrthoStart = false;
				}
				
			break;

			// Strecken
			case 220:
			case 260:
				// Length row in .kan: both point numbers, length l1 and its error, then the riss
				// name and a non-countable Spannmaß reference name.
				buf		= new StringBuffer(210);

				buf.append(IFormat.i15.format(getNr(p1)));
				buf.append(IFormat.i15.format(getNr(p2)));
				buf.append(IFormat.f10_4.format(messung.l1));
				
				if (messung.isFehler()) {
					buf.append(IFormat.f5_4.format(StaIOProperties.eMf)); // mf
				}
				else {
					buf.append(IFormat.f5_4.format((individualGewicht ? (stdOut.getMassMf(messung.l1, gewicht1)*mfFact*100.0) : 0.0))); // mf
				}
				buf.append("     ");
				
				buf.append(" ");
				buf.append(IFormat.getLeftString(myFullName, 15));
				buf.append("    ");
				buf.append(createSysName(myFullName, StaIOProperties.SYS_NAME_SPANNMASS, false));
				
				buf.append(IFormat.getSpaces(30));
					
				appendTexts(buf, rem, myName, timeStamp);
				
				kan.println(buf.toString());
			break;

			// Polar
			case 230:
			case 280:
				// A measurement with a station opens a new polar system; its direction and
				// distance rows then refer to the system created last under that name.
				String descr		= StaIOProperties.SYS_NAME_POLAR;

				// neues Polarsystem am Standpunkt
				if (messung.ps != null) {
					sys.println(sysLine(3, createSysName(myFullName, descr, true), 0.0F, 0.0F, 0.0F, "POL", myName + StaIOProperties.SYS_NAME_POLAR, myName, timeStamp));
				}

			// Richtung
				if (wBel == 1 || wBel == 3) {
					buf		= new StringBuffer(210);
					buf.append(getSysName(myFullName, descr));
					buf.append(IFormat.i15.format(getNr(p1)));
					buf.append(IFormat.i15.format(getNr(p2)));
					buf.append("   ");

					// The direction l1 goes to .zus, its mean error scaled by 1000 rather than
					// 100.
					buf.append(IFormat.f7_4.format(messung.l1));

					if (messung.isFehler()) {
						buf.append(IFormat.f5_4.format(StaIOProperties.eMf)); // mf
					}
					else {
						buf.append(IFormat.f5_4.format((individualGewicht ? (stdOut.getRichtungMf(messung.l1, gewicht1)*mfFact*1000.0) : 0.0))); // mf
					}

					buf.append(IFormat.getSpaces(55));

					appendTexts(buf, rem, myName, timeStamp);

					zus.println(buf.toString());

				}
			// Strecke
				if (wBel == 2 || wBel == 3) {

					buf		= new StringBuffer(210);
					buf.append(IFormat.i15.format(getNr(p1)));
					buf.append(IFormat.i15.format(getNr(p2)));
					buf.append("   ");
					
					// The distance l2 goes to .kan, marked POLAR and referring to the current
					// polar system.
					buf.append(IFormat.f7_4.format(messung.l2));

					if (messung.isFehler()) {
						buf.append(IFormat.f5_4.format(StaIOProperties.eMf)); // mf
					}
					else {
						buf.append(IFormat.f5_4.format((individualGewicht ? (stdOut.getEdmMf(messung.l2, gewicht2)*mfFact*100.0) : 0.0))); // mf
					}
					buf.append("POLAR");
					
					buf.append(" ");
					buf.append(IFormat.getLeftString(myFullName, 15));
					buf.append("    ");
					buf.append(getSysName(myFullName, descr));

					buf.append(IFormat.getSpaces(30));
						
					appendTexts(buf, rem, myName, timeStamp);
					
					kan.println(buf.toString());
				}
			break;

			// Punkt im Orthosystem mit zusätzlicher Strecke
			case 240:
				// The distance to the line ends reuses the values set by the last line start.
				abstand	= Math.min (Math.abs(messung.l1 - orthoAnfang), Math.abs(orthoEnde - messung.l1));

				buf		= new StringBuffer(210);
				buf.append(getSysName(myFullName, (flag.equals("FLU") ? StaIOProperties.SYS_NAME_FLUCHT : StaIOProperties.SYS_NAME_ORTHO)));
				buf.append(IFormat.i15.format(getNr(p1)));
				buf.append(IFormat.f10_4.format(0.0));
				buf.append(IFormat.f10_4.format(messung.l1));
				buf.append("               ");

				if (messung.isFehler()) {
					buf.append(IFormat.f5_4.format(StaIOProperties.eMf)); // mf
					buf.append(IFormat.f5_4.format(StaIOProperties.eMf)); // mf
				}
				else {
					buf.append(IFormat.f5_4.format((individualGewicht ? (stdOut.getOrdMf(0.0, gewicht2, gewicht3)*mfFact*100.0) : 0.0))); // mf
					buf.append(IFormat.f5_4.format((individualGewicht ? (stdOut.getAbszMf(abstand, 0.0, gewicht1, gewicht4)*mfFact*100.0) : 0.0))); // mf
				}
				buf.append("          ");
				buf.append("   ");
				buf.append("  ");

				appendTexts(buf, myFullName, rem, myName, timeStamp);

				lok.println(buf.toString());

				if (!messung.isFehler()) {
					// Recorded as a point on the line at abscissa l1, so a later occurrence of p1
					// in this line counts as a repeat.
					systemPoints.put(p1, new Messung(200, p1, null, messung.l1, 0.0));
				}

				// The additional distance l2 from p1 to p2 goes to .kan in the same layout as a
				// length.
				buf		= new StringBuffer(210);
				buf.append(IFormat.i15.format(getNr(p1)));
				buf.append(IFormat.i15.format(getNr(p2)));
				buf.append(IFormat.f10_4.format(messung.l2));

				if (messung.isFehler()) {
					buf.append(IFormat.f5_4.format(StaIOProperties.eMf)); // mf
				}
				else {
					buf.append(IFormat.f5_4.format((individualGewicht ? (stdOut.getMassMf(messung.l2, gewicht2)*mfFact*100.0) : 0.0))); // mf
				}
				buf.append("     ");

				buf.append(" ");
				buf.append(IFormat.getLeftString(myFullName, 15));
				buf.append("    ");
				buf.append(createSysName(myFullName, StaIOProperties.SYS_NAME_SPANNMASS, false));

				buf.append(IFormat.getSpaces(30));

				appendTexts(buf, rem, myName, timeStamp);

				kan.println(buf.toString());
			break;

			// GPS
			case 270:
				// zunächst den Standpunkt als Systempunkt definieren
				if (messung.ps != null) {
					// A GPS measurement with a station opens a new GPS system whose mean error
					// comes from l1 and l2, with the station at 0/0.
					float gpsMf				= (float)stdOut.getGpsMf(messung.l1, messung.l2, gewicht1, gewicht2);

					sys.println(sysLine(3, createSysName(myFullName, StaIOProperties.SYS_NAME_GPS, true), gpsMf, gpsMf, gpsMf, "   ", myName + StaIOProperties.SYS_NAME_GPS, myName, timeStamp));

					buf		= new StringBuffer(200);
					buf.append(getSysName(myFullName, StaIOProperties.SYS_NAME_GPS));
					buf.append(IFormat.i15.format(getNr(p1)));
					buf.append(IFormat.f10_4.format(0.0));
					buf.append(IFormat.f10_4.format(0.0));
					
					buf.append("               ");
					buf.append("          ");
					buf.append("          ");
					buf.append("          ");
					
					appendTexts(buf, "   ", myFullName, rem, myName, timeStamp);
					
					lok.println(buf.toString());
				}

				// dann den Zielpunkt zuweisen
				buf	= new StringBuffer(200);
				buf.append(getSysName(myFullName, StaIOProperties.SYS_NAME_GPS));
				buf.append(IFormat.i15.format(getNr(p2)));
				buf.append(IFormat.f10_4.format(messung.l1));
				buf.append(IFormat.f10_4.format(messung.l2));

				buf.append("               ");
				buf.append("          ");
				buf.append("          ");
				buf.append("          ");
				
				appendTexts(buf, "   ", myFullName, rem, myName, timeStamp);

				lok.println(buf.toString());
			break;

			default:
			// All other types write nothing.
			break;
		} // switch

	} // writeMessung

	/**
	 * Schreibt eine Liste von Bedingungsrissen
	 * @param bedingungen Liste der Bedingungsrisse
	 */
	private void writeBedingungList(Vector bedingungen, boolean canIndividual, int kennung) throws Exception {
		Enumeration rissEnum	= bedingungen.elements();
		
		while (rissEnum.hasMoreElements()) {
			Riss riss			= (Riss)rissEnum.nextElement();
			writeBedingungRiss(riss, canIndividual, kennung);
		}
	}
	
	/********************************************************************************************
	 * Schreibt einen Riss heraus
	 * @param riss zu exportierender Riss
	 */
	private void writeBedingungRiss(Riss riss, boolean canIndividual, int kennung) throws Exception {
		String myName		= StaIOProperties.listToString(riss.getRissInfo().getList());
		// BB risse are named by their key, BH risse only by their list name.
		String myFullName	= (canIndividual ? riss.getKeyString() : myName);
		String timeStamp	= riss.getDate();
		RissInfo rInfo		= riss.getRissInfo();
		
		testDate(rInfo, riss.getName(), timeStamp);

		for (int seek=0; seek < riss.size(); seek++) {
			Bedingung messung	= (Bedingung)riss.elementAt(seek);

			if (!messung.isOn()) continue;

			// Typ 3 wird mit den Lotrechten geschrieben
			if (bedingungWithValue && kennung == 0 && messung.ba == 3) {
				// A parallel system (type 3) is opened only in the valued perpendicular pass and
				// only when a perpendicular with a value follows directly, since those valued
				// perpendiculars are written into it.
				if (testBedingungMass(riss, seek+1)) { // nur schreiben, wenn eine Lotrechte mit Wert folgt
					writeBedingung(messung, myName, myFullName, timeStamp);
				}
			}
			else if (messung.ba == kennung) {
				// Every other condition is written only in the call whose kennung equals its type.
				writeBedingung(messung, myName, myFullName, timeStamp);
			}
		}
	}
	
	/***
	 * Test, ob den folgenden Lotrechten ein Wert zugeordnet ist
	 * @param riss riss
	 * @return true, wenn eine der direkt folgenden Lotrechten einen Wert hat
	 */
	private boolean testBedingungMass(Riss riss, int startCount) {
		// Scans from the element after the type 3 condition and stops at the first
		// non-perpendicular; e.g. 3, 0 with l 0, 0 with l 2.5 gives true, and 3, 0 with l 0, 1
		// gives false.
		for (; startCount < riss.size(); startCount++) {
			Bedingung bedingung		= (Bedingung)riss.elementAt(startCount);

			// keine Lotrechte mehr
			if (bedingung.ba != 0) 	return false;

			// Lotrechte mit Wert?
			if (bedingung.l != 0.0) return true;
		}

		return false;
	}
	
	/**
	 * Schreibt eine Bedingung
	 */
	private void writeBedingung(Bedingung bedingung, String myName, String myFullName, String timeStamp) throws Exception {
		final boolean individualGewicht	= StaIOProperties.writeIndividualGewicht();
		final double mfFact				= StaIOProperties.getMfFactor();

		// Bedingungs-Daten
		double wichtigkeit	= 1.0; // Default 1.0
		// A zero weight g counts as 1.0.
		wichtigkeit			= (bedingung.g == 0.0 ? 1.0 : bedingung.g);
		SteuerDaten stdOut	= DataBase.getSteuerDaten();
		
		Punkt p1			= bedingung.getP1();
		Punkt p2			= bedingung.getP2();
		Punkt p3			= bedingung.getP3();

		String rem			= bedingung.getBemerkungText();
		rem					= (rem == null ? "" : rem);
		timeStamp			= (timeStamp == null ? "" : timeStamp);

		StringBuffer buf	= null;
		
		switch (bedingung.ba) {

// Bedingungstyp 3 - Parallelsystem anlegen, danach weiter wie Lotrechte
			case 3:
				// Ignored in the value-free pass; otherwise a numbered parallel system is centered
				// at the midpoint of p1 and p2, both points are written at 0, and the code falls
				// through to the perpendicular handling.
				if (!bedingungWithValue) return;

				String parSysName	= createSysName(myFullName, StaIOProperties.SYS_NAME_PARALLEL, true);
				OrthoLinie linie	= new OrthoLinie(bedingung.p1, bedingung.p2, 0.0, 0.0, 0.0, 0.0);

				sys.println(sysLine(3, parSysName, 0.0F, 0.0F, 0.0F, "PAR", myFullName + StaIOProperties.SYS_NAME_PARALLEL, myName, timeStamp));
				ssys.println(sSysLine(3, parSysName, (bedingung.p1.x + bedingung.p2.x) / 2.0, (bedingung.p1.y + bedingung.p2.y) / 2.0, linie.getA(), linie.getO()));

				buf		= new StringBuffer(210);
				buf.append(parSysName);
				buf.append(IFormat.i15.format(getNr(p1)));
				buf.append(IFormat.f10_4.format(0.0));
				buf.append("               ");
				buf.append("               ");
				buf.append(IFormat.f5_4.format((individualGewicht ? (stdOut.getGeMf (wichtigkeit)*mfFact*100.0) : 0.0))); // mf
				buf.append("          ");
				buf.append("          ");
				appendTexts(buf, "PMA", myFullName, rem, myName, timeStamp);
				lok.println(buf.toString());

				buf		= new StringBuffer(210);
				buf.append(parSysName);
				buf.append(IFormat.i15.format(getNr(p2)));
				buf.append(IFormat.f10_4.format(0.0));
				buf.append("               ");
				buf.append("               ");
				buf.append(IFormat.f5_4.format((individualGewicht ? (stdOut.getGeMf (wichtigkeit)*mfFact*100.0) : 0.0))); // mf
				buf.append("          ");
				buf.append("          ");
				appendTexts(buf, "PMA", myFullName, rem, myName, timeStamp);
				lok.println(buf.toString());

// Bedingungstyp 0 - Lotrechte
			case 0:
				// Lotrechte ohne Wert
				if (bedingung.l == 0.0) {
					// Value-free perpendiculars go to .zus in the second pass, listing the
					// reference line's two points before this condition's two points.
					if (bedingungWithValue) return; // nur im Durchgang ohne Werte schreiben
					
					buf			= new StringBuffer(210);
					Bedingung ref	= bedingung.getReferenz();

					buf.append(IFormat.i15.format(getNr(ref.p1)));
					buf.append(IFormat.i15.format(getNr(ref.p2)));

					buf.append(IFormat.i15.format(getNr(p1)));
					buf.append(IFormat.i15.format(getNr(p2)));

					buf.append(IFormat.f5_4.format((individualGewicht ? (stdOut.getGeMf (wichtigkeit)*mfFact*100.0) : 0.0))); // mf
					buf.append(IFormat.getSpaces(20));
					buf.append(createSysName(myFullName, StaIOProperties.SYS_NAME_PARALLEL, false));
					
					buf.append("     ");

					appendTexts(buf, myFullName, rem, myName, timeStamp);

					zus.println(buf.toString());
				}
				else { // Lotrechte mit Wert im Parallelsystem
					
					if (!bedingungWithValue) return; // nur im Durchgang mit Werten schreiben
					
					// Abstände zur Bezugslinie
					Bedingung ref	= bedingung.getReferenz();
					// Signed distances of both points from the reference line decide the sign of
					// the written value.
					double abstVor	= DLine.getDistance(ref.getP1(), ref.getP2(), p1);
					double abstHin	= DLine.getDistance(ref.getP1(), ref.getP2(), p2);
					
					double wert		= bedingung.l;
					
					// Vorzeichen an die Ist-Lage anpassen
					if (((abstVor < 0) || (abstHin < 0)) && wert > 0) {
						// A positive value turns negative when either point lies on the negative
						// side, and vice versa; e.g. l 2.5 with distances -2.4 and -2.6 writes
						// -2.5, and mixed signs are reported.
						wert	= -wert;

						if (abstVor < 0 && abstHin > 0 || abstVor > 0 && abstHin < 0) {
							addException(new Exception(bedingung + " hat Unterschiedliche Vorzeichen in den IST-Abständen"));
						}
					}
					else if (((abstVor > 0) || (abstHin > 0)) && wert < 0) {
						wert	= -wert;

						if (abstVor > 0 && abstHin < 0 || abstVor < 0 && abstHin > 0) {
							addException(new Exception(bedingung + " hat Unterschiedliche Vorzeichen in den IST-Abständen"));
						}
					}

					buf		= new StringBuffer(210);
					// Both points go with the same value into the parallel system created last for
					// this riss name.
					buf.append(getSysName(myFullName, StaIOProperties.SYS_NAME_PARALLEL));
					buf.append(IFormat.i15.format(getNr(p1)));
					buf.append(IFormat.f10_4.format(wert));
					buf.append("               ");
					buf.append("               ");
					buf.append(IFormat.f5_4.format((individualGewicht ? (stdOut.getGeMf (wichtigkeit)*mfFact*100.0) : 0.0))); // mf
					buf.append("          ");
					buf.append("          ");
					appendTexts(buf, "PMA", myFullName, rem, myName, timeStamp);
					lok.println(buf.toString());

					buf		= new StringBuffer(210);
					buf.append(getSysName(myFullName, StaIOProperties.SYS_NAME_PARALLEL));
					buf.append(IFormat.i15.format(getNr(p2)));
					buf.append(IFormat.f10_4.format(wert));
					buf.append("               ");
					buf.append("               ");
					buf.append(IFormat.f5_4.format((individualGewicht ? (stdOut.getGeMf (wichtigkeit)*mfFact*100.0) : 0.0))); // mf
					buf.append("          ");
					buf.append("          ");
					appendTexts(buf, "PMA", myFullName, rem, myName, timeStamp);
					lok.println(buf.toString());
				}
			break;

// Bedingungstyp 1 - Flucht
			case 1:
				// Alignment row in .zus: the three point numbers, the mean error and a
				// non-countable Flucht reference name.
				buf		= new StringBuffer(210);

				buf.append(IFormat.i15.format(getNr(p1)));
				buf.append(IFormat.i15.format(getNr(p2)));
				buf.append(IFormat.i15.format(getNr(p3)));

				buf.append(IFormat.f5_4.format((individualGewicht ? (stdOut.getGeMf (wichtigkeit)*mfFact*100.0) : 0.0))); // mf
				buf.append(IFormat.getSpaces(35));
				buf.append(createSysName(myFullName, StaIOProperties.SYS_NAME_FLUCHT, false));
				buf.append("     ");

				appendTexts(buf, myFullName, rem, myName, timeStamp);
				
				zus.println(buf.toString());
			break;

// Bedingungstyp 2 - Rechtwinkel
			case 2:
				buf			= new StringBuffer(210);

				// With a positive distance of p3 the order is p1, p2, p3; otherwise p3, p2, p1.
				double abst	= DLine.getDistance(p1, p2, p3); // Reihenfolge nach der Lage von p3 richten
				buf.append(IFormat.i15.format(getNr(abst > 0 ? p1 : p3)));
				buf.append(IFormat.i15.format(getNr(p2)));
				buf.append(IFormat.i15.format(getNr(abst > 0 ? p3 : p1)));

				buf.append(IFormat.f5_4.format((individualGewicht ? (stdOut.getRwMf (wichtigkeit)*mfFact*100.0) : 0.0))); // mf
				buf.append(IFormat.getSpaces(35));
				buf.append(createSysName(myFullName, StaIOProperties.SYS_NAME_RECHTWINKEL, false));
				buf.append("     ");
				
				appendTexts(buf, myFullName, rem, myName, timeStamp);

				zus.println(buf.toString());
			break;

// Typ 4 - Abstände
			case 4:
				if (!bedingungWithValue) return; // nur im Durchgang mit Werten schreiben
				
			// Zunächst das System mit dem ersten Punkt anlegen
				buf			= new StringBuffer(210);
				// Each distance condition opens a numbered system: p1 and p2 at 0, then p3 at the
				// value.
				buf.append(createSysName(myFullName, StaIOProperties.SYS_NAME_ABSTAND, true));
				buf.append(IFormat.i15.format(getNr(p1)));
				buf.append(IFormat.f10_4.format(0.0));
				buf.append("               ");
				buf.append("               ");
				buf.append(IFormat.f5_4.format((individualGewicht ? (stdOut.getGeMf (wichtigkeit)*mfFact*100.0) : 0.0))); // mf
				buf.append("          ");
				buf.append("          ");
				appendTexts(buf, "APL", myFullName, rem, myName, timeStamp);
				lok.println(buf.toString());

			// Dann den zweiten Punkt der Linie
				buf		= new StringBuffer(210);
				buf.append(getSysName(myFullName, StaIOProperties.SYS_NAME_ABSTAND));
				buf.append(IFormat.i15.format(getNr(p2)));
				buf.append(IFormat.f10_4.format(0.0));
				buf.append("               ");
				buf.append("               ");
				buf.append(IFormat.f5_4.format((individualGewicht ? (stdOut.getGeMf (wichtigkeit)*mfFact*100.0) : 0.0))); // mf
				buf.append("          ");
				buf.append("          ");
				appendTexts(buf, "APL", myFullName, rem, myName, timeStamp);
				lok.println(buf.toString());

			// Und nun den Punkt im Abstand
				double wert		= bedingung.l;
				
				// Vorzeichen an die Ist-Lage anpassen
				abst	= DLine.getDistance(p1, p2, p3);
				// The value's sign follows the side of p3 relative to p1–p2; e.g. l 1.5 with a
				// distance of -1.4 writes -1.5.
				if ((abst < 0 && wert > 0) || (abst > 0 && wert < 0)) {
					wert	= -wert;
				}
			
				buf		= new StringBuffer(210);
				buf.append(getSysName(myFullName, StaIOProperties.SYS_NAME_ABSTAND));
				buf.append(IFormat.i15.format(getNr(p3)));
				buf.append(IFormat.f10_4.format(wert));
				buf.append("               ");
				buf.append("               ");
				buf.append(IFormat.f5_4.format((individualGewicht ? (stdOut.getGeMf (wichtigkeit)*mfFact*100.0) : 0.0))); // mf
				buf.append("          ");
				buf.append("          ");
 				appendTexts(buf, "APL", myFullName, rem, myName, timeStamp);
				lok.println(buf.toString());
				
			break;

// Typ 5 - Strecken
			case 5:
				buf		= new StringBuffer(210);
				
				buf.append(IFormat.i15.format(getNr(p1)));
				buf.append(IFormat.i15.format(getNr(p2)));

				buf.append(IFormat.f10_4.format(bedingung.l));
				
				buf.append(IFormat.f5_4.format((individualGewicht ? (stdOut.getGeMf (wichtigkeit)*mfFact*100.0) : 0.0))); // mf

				// The six-text appendTexts gives this row the same name and Spannmaß columns as
				// the measured lengths in .kan.
				appendTexts(buf, "     ", myFullName, createSysName(myFullName, StaIOProperties.SYS_NAME_SPANNMASS, false), rem, myName, timeStamp);
				
				kan.println(buf.toString());
			break;

			default:
				// Unknown types only produce a message and write nothing.
				addException(new IException("Bedingungstyp " + bedingung.ba + " noch nicht implementiert"));
				break;
		}
		
	} // writeBedingung
	
	/**
	 * Gibt einen System-Kopf aus
	 * @param systemBereich Systemtyp
	 * @param systemName Name des Systems
	 * @param rMf mittlere Fehler
	 * @param hMf
	 * @param lMf
	 * @param typeString Kennung des Systems
	 * @param titelName für einen Titel
	 * @param listName für einen Titel
	 * @param timeStamp Datum
	 */
	private String sysLine(int systemBereich, String systemName, float rMf, float hMf, float lMf, String typeString, String titelName, String listName, String timeStamp) {
		// Header layout: parameter count, name right-aligned in 14, 60 blanks, three mean errors
		// each followed by 00, a 3-character flag, the title right-aligned in 15, then a
		// single-blank remark, the list name and the date.
		StringBuffer buf	= new StringBuffer(250);
		
		buf.append(IFormat.i1.format(systemBereich));
		buf.append(" ");
		buf.append(IFormat.getRightString(systemName, 14));
		buf.append(IFormat.getSpaces(60));

		buf.append(IFormat.f5_2.format(rMf) + "00");
		buf.append(IFormat.f5_2.format(hMf) + "00");
		buf.append(IFormat.f5_2.format(lMf) + "00");

		buf.append(IFormat.getLeftString(typeString, 3));
		
		buf.append("               ");
		buf.append(IFormat.getRightString(titelName, 15));

		buf.append("          ");


		buf.append(" ");
		buf.append("          ");
		buf.append("          ");
		appendTexts(buf, " ", listName, timeStamp);

		return(buf.toString());
	}

	/**
	 * Gibt für ein System den Kopf einer Regression aus.
	 * @param systemBereich Systemtyp
	 * @param systemName Name des Systems, zusätzlich wird ein Text "S" vorgesetzt
	 * @param dx X-Koordinate des Systemmittelpunktes
	 * @param dy Y-Koordinate des Systemmittelpunktes
	 * @param a	Regressionsparameter
	 * @param o Regressionsparameter
	 */
	private String sSysLine(int systemBereich, String systemName, double dx, double dy, double a, double o) {
		// Expands a and o into the columns a, -o, o, a; e.g. a 0.8 and o 0.6 give 0.8, -0.6, 0.6,
		// 0.8.
		return sSysLine(systemBereich, systemName, dx, dy, a, -o, o, a);
	}

	/**
	 * Gibt für ein System den Kopf einer Regression aus.
	 * @param systemBereich Systemtyp
	 * @param systemName Name des Systems, zusätzlich wird ein Text "S" vorgesetzt
	 * @param dx X-Koordinate des Systemmittelpunktes
	 * @param dy Y-Koordinate des Systemmittelpunktes
	 * @param a	Regressionsparameter
	 * @param b	Regressionsparameter
	 * @param c	Regressionsparameter
	 * @param d	Regressionsparameter
	 */
	private String sSysLine(int systemBereich, String systemName, double dx, double dy, double a, double b, double c, double d) {
		StringBuffer buf	= new StringBuffer(110);
		
		// Starts with the same count digit and name as the .sys header, marked by S, followed by
		// center and four parameters.
		buf.append(IFormat.i1.format(systemBereich));
		buf.append("S");
		buf.append(IFormat.getRightString(systemName, 14));

		buf.append(IFormat.f10_4.format(dx));
		buf.append(IFormat.f10_4.format(dy));

		buf.append(IFormat.f4_10.format(a));
		buf.append(IFormat.f4_10.format(b));
		buf.append(IFormat.f4_10.format(c));
		buf.append(IFormat.f4_10.format(d));

		return(buf.toString());
	}


	/**
	 * Hängt Kennung, Namen, Zusatztext und die übrigen Texte an
	 */
	private void appendTexts(StringBuffer buf, String text1, String text2, String text3, String text4, String text5, String text6) {
		// Adds a 5-wide code, the 15-wide name, a 15-wide reference name and 30 blanks before
		// remark, list name and date.
		buf.append(IFormat.getLeftString(text1, 5));
		buf.append(" ");
		buf.append(IFormat.getLeftString(text2, 15));
		buf.append("    ");
		buf.append(IFormat.getLeftString(text3, 15));
		buf.append(IFormat.getSpaces(30));

		appendTexts(buf, text4, text5, text6);
	}
	
	/**
	 * Hängt eine Kennung (5 Zeichen) und die übrigen Texte an
	 */
	private void appendTexts(StringBuffer buf, String text1, String text2, String text3, String text4, String text5) {
		// Adds a 5-wide code, then name, remark, list name and date.
		buf.append(IFormat.getLeftString(text1, 5));

		appendTexts(buf, text2, text3, text4, text5);
	}
	
	/**
	 * Hängt einen Namen (15 Zeichen) und die übrigen Texte an
	 */
	private void appendTexts(StringBuffer buf, String text1, String text2, String text3, String text4) {
		// Names longer or shorter than 15 characters are fitted by getLeftString, keeping the
		// following columns aligned.
		buf.append(IFormat.getLeftString(text1, 15));

		appendTexts(buf, text2, text3, text4);
	}

	/**
	 * Hängt Bemerkung, Listenname und Datum an; das Datum wird auf Wunsch der Bemerkung vorangestellt
	 */
	private void appendTexts(StringBuffer buf, String rem, String listName, String timeStamp) {
		// With date-as-text set, the date is put before the remark and the date column stays
		// empty, e.g. date D and remark R give D R and a blank date.
		if (StaIOProperties.writeDateAsText()) {
			rem			= timeStamp + " " + rem;
			timeStamp	= "";
		}

		buf.append("     ");
		buf.append(IFormat.getLeftString(rem, 25));
		buf.append("     ");
		buf.append(IFormat.getLeftString(listName, 25));
		buf.append("     ");
		buf.append(IFormat.getLeftString(timeStamp, 10));
	}



	private void writeSchnitt(Schnitt s) throws Exception {
		StringBuffer buf		= new StringBuffer(210);
		// Center, then both pairs and the fixed hMf, blank name columns and the fixed list text
		// Hilfselemente; getSchnittPoints only returns entries with both pairs.
		buf.append(IFormat.i15.format(getNr(s.center)));
		buf.append(IFormat.i15.format(getNr(s.p1)));
		buf.append(IFormat.i15.format(getNr(s.p2)));
		buf.append(IFormat.i15.format(getNr(s.p3)));
		buf.append(IFormat.i15.format(getNr(s.p4)));

		buf.append(IFormat.f5_4.format(StaIOProperties.hMf));

		buf.append("     ");
		buf.append("               ");
		buf.append("     ");
		buf.append("               ");
		buf.append("     ");

		buf.append(IFormat.getSpaces(25));

		buf.append("     ");
		buf.append(IFormat.getLeftString("Hilfselemente", 25));
		buf.append("     ");
		buf.append("          ");
				
		zus.println(buf.toString());
	}

	/**
	 * schreibt die Bogenschnitte einer Liste von Rissen raus
	 */
	private void writeBogenSchnittList(Vector risse) throws Exception {
		// Arc lengths (type 260) come in pairs per riss: the first of a pair is written, the
		// second must share its target pz, or the export stops with an exception.
		Enumeration enu	= risse.elements();
		while (enu.hasMoreElements()) {
			Riss aRiss				= (Riss)enu.nextElement();
			
			int numOfBogenschnitte	= 0;
			Punkt lasPi				= null;

			for (int cnt = 0; cnt < aRiss.size(); cnt++) {
				Messung messung		= (Messung)aRiss.elementAt(cnt);
				// Switched-off and erroneous measurements are ignored and do not count toward a
				// pair.
				if (!messung.isOn() || messung.isFehler() || messung.getMessungsArt() != 260) continue;
				
				// der erste eines Paares wird ausgegeben, der zweite nur geprüft
				if (numOfBogenschnitte++ == 0) {
					writeBogenSchnitt(messung);
					lasPi	= messung.pz;
				}
				else {
					// The counter resets after each second element, so the next arc starts a new
					// pair.
					numOfBogenschnitte	= 0;
					if (messung.pz != lasPi) {
						throw new Exception("Ungültiger Bogenschnitt im Riss " + aRiss.getName() + ", Schnittpunkt " + lasPi.nr + " ist nicht in zwei Bogenschnitten enthalten");						
					}
				}
			}
			
		}
	}
	
	/**
	 * Schreibt einen Bogenschnitt
	 * @param messung Messung zum schreiben
	 */
	private void writeBogenSchnitt(Messung messung) throws Exception {
		StringBuffer buf		= new StringBuffer(210);
		// Target point, then the station of this measurement and the station of its reference.
		buf.append(IFormat.i15.format(getNr(messung.pz)));
		buf.append(IFormat.i15.format(getNr(messung.ps)));
		buf.append(IFormat.i15.format(getNr(messung.getReferenz().ps)));
		
		buf.append("               ");
		buf.append("          ");

		buf.append("     ");
		buf.append("               ");
		buf.append("     ");
		buf.append("               ");
		buf.append("     ");

		buf.append(IFormat.getSpaces(25));

		buf.append("     ");
		buf.append(IFormat.getLeftString("Hilfselemente", 25));
		buf.append("     ");
		buf.append("          ");
				
		zus.println(buf.toString());
	}

	private long getNr(Punkt p) {
		long result		= p.nr;
		
		// The output number comes from the configured mode and either the renumbered or the
		// internal number.
		long outRiss	= p.buildKatNr(StaIOProperties.getPnrModus(), (StaIOProperties.writeUmnumPoints() ? p.getNr() : p.nr));
		Long occupied	= (Long)numbers.get(new Long(outRiss));
		// The first internal number claiming an output number keeps it; a different one later is
		// reported, e.g. points 101 and 1101 both giving 5, and 5 is still returned.
		if (occupied != null && occupied.longValue() != result) {
			addException(new Exception("Die Ausgabenummer " + outRiss + " wurde aus verschiedenen Auftragspunkten erzeugt: " + occupied + ", " + result));
		}
		else {
			numbers.put(new Long(outRiss), new Long(result));
		}
		
		return outRiss;
	}
	
	/**
	 * Prüft, ob die Risse vom Typ 2 einheitlich mit oder ohne Datum angegeben sind
	 * @param rInfo Rissinformation
	 * @param name Name des Risses
	 * @param keyDate Datum des Risses
	 */
	private void testDate(RissInfo rInfo, String name, String keyDate) {
		// Only type 2 risse take part; the first decides whether dates are used, and a later riss
		// deviating from that is reported.
		if (rInfo.getTyp() != 2) return;
		
		int keyLen		= (keyDate == null ? 0 : keyDate.length());
		
		if (keyLen == 0) {
			if (dateUse == DATE_USED) {
				addException(new Exception("Riss '" + name + "' enthält kein Datum"));
			}
			else {
				dateUse			= DATE_NOT_USED;
			}
		}
		else {
			if (dateUse == DATE_NOT_USED) {
				addException(new Exception("Riss '" + name + "' enthält ein Datum, vorigen Rissen fehlt das Datum"));
			}
			// A dated riss after undated ones switches the state to used, so later undated risse
			// are reported.
			dateUse			= DATE_USED;
		}
	}


	/**
	 * Konstruktor
	 * @param outFile Ausgabedatei
	 * @param dataBase Daten zum schreiben
	 */
	public SystraWriter(File outFile, DataBase dataBase) {
		super(outFile);
		this.db	= dataBase;
		// setParameter runs after db is set, so an overriding subclass can read it.
		setParameter();
	}

} // end of SystraWriter
