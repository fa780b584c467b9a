package de.nordania.kafplot.io;

import de.nordania.awt.IProgressViewer;
import de.nordania.io.IFileInputException;
import de.nordania.kafplot.DataBase;
import de.nordania.kafplot.Punkt;
import de.nordania.text.IFormat;

import java.io.File;
import java.io.IOException;
import java.io.LineNumberReader;

/** Datentransferklasse zum Lesen einer LT5-Datei.<P>
 *
 * Es werden die festen und die ausgeglichenen Hoehen in die
 * Punkte der Datenbasis uebernommen.
 */

public class Lt5Reader extends IDataReader {

// --------------------------------------------------------------
// Konstanten

private final static boolean debug = false;

/** Umrechnungsfaktor fuer den Winkel bei der Tangens-Skalierung. */
private final static double ARC	=  0.015707963267948967;

/** aktueller Status: <CODE>HEADER</CODE>. */
private final static int HEADER	= -1;

/** aktueller Status: <CODE>ANSCHLUSSPUNKTE</CODE>. Es werden die
 * Anschlusspunktdaten gelesen. */
private final static int ANSCHLUSSPUNKTE = 1;

/** aktueller Status: <CODE>MESSUNGSDATEN</CODE>. Es werden die
 * Daten vor der Ausgleichung gelesen. */
private final static int MESSUNGSDATEN	= 2;

/** aktueller Status: <CODE>OHNEANSCHLUSS</CODE>. Es werden die
 * Punktdaten ohne Anschluss gelesen. */
private final static int OHNEANSCHLUSS	= 3;

/** aktueller Status: <CODE>ERGBEOBACHTUNGEN</CODE>. Es werden die
 * Ergebnisdaten nach der Ausgleichung gelesen. */
private final static int ERGBEOBACHTUNGEN = 4;

/** aktueller Status: <CODE>STATISTIK</CODE>. Es werden die Statistik-
 * daten gelesen. */
private final static int STATISTIK	= 5;

/** aktueller Status: <CODE>FESTE_HOEHEN</CODE>. Es werden die festen
 * Hoehen gelesen. */
private final static int FESTE_HOEHEN	= 6;

/** aktueller Status: <CODE>BEOB_HOEHEN</CODE>. Es werden die beob.
 * Hoehen gelesen. */
private final static int BEOB_HOEHEN	= 7;

/** aktueller Status: <CODE>GROESSTE_SP</CODE>. Es werden die groessten
 * Standartabweichungen gelesen. */
private final static int GROESSTE_SP	= 8;

/** aktueller Status: <CODE>VOID</CODE>. Es werden keine Daten gelesen. */
private final static int VOID		= 99;

/** possible Values for a data-triple (value, not control, network-defekt). */
private final static int HAS_VALUE	= 0x0;
private final static int NOT_CONTROL	= 0x1;
private final static int NET_DEFEKT	= 0x2;

/** Anzahl der Kopfzeilen einer Seite. */
private final static int C_HEADER	= 5;

/** Seitenvorschub-Zeichen. */
private final static char NEW_PAGE	= 12;

static int PA0=0, PA1=6, PA2=22, PA3=36;
static int FH0=0, FH1=20, FH2=30, FH3=57, FH4=67;
static int AH0=0, AH1=20, AH2=30, AH3=36, AH4=42, AH5=57, AH6=67,
	   AH7=73, AH8=79;

// Kennungen fuer nicht kontrollierte Werte und Netzdefekt
public static String S_NK = "N.K.";
public static String S_ND = "NETZDEFEKT";

/** in diese Datentabelle wird geparst. */
private DataBase db = null;

/** Versionsnummer aus inFile. */
private int version = 0;

private int readErrCount = 0;
private int ordErrCount = 0;

/** Zeilen-Reader fuer inFile. */
private LineNumberReader reader = null;

// --------------------------------------------------------------
// Konstruktoren

/** Konstruktor. */
public Lt5Reader(File inFile, DataBase db, IProgressViewer progViewer) {
    super (inFile, progViewer);
    this.db = db;
}

/**
 * This method is used to force the termination of the IFileReader.
 */
public void userAbort() throws IFileInputException {
    try {
        if (reader != null) reader.close();
    } catch (Exception e) {
        throw new IFileInputException(getErrorKey()+"Fehler beim Schlie\u00dfen der Datei: "+inFile.getName());
    }
}

/**
 * This method is used to start the read-process.
 */
public void read() throws IFileInputException {
    int state = VOID;
    String line = null;
    try {
    int pageLineCount = 0;
    int pageCount = 0;
    int skipCount = 0;
    Punkt p = null; // Punkt, in den je nach Status geschrieben wird
    long p0=0, p1=0;
    int state0=HAS_VALUE, state1=HAS_VALUE;
    long lineProgress = 0;
    int nl = 0;
    boolean skipFree = false; // unterdrueckt das Lesen der Datenzeilen

    reader = createReader();

    while ((line = reader.readLine()) != null) {
	if (debug) System.out.println(line.length()+"  "+line);

	nl = line.length();
	// A form-feed line starts a new page: the section state is reset and the page's header lines
	// are skipped before a section title is looked for again.
	if (nl > 0 && line.charAt(0) == NEW_PAGE) { // Seitenvorschub-Zeichen
	    state = VOID;
	    pageLineCount = 0;
	    pageCount++;
	    // Skips the C_HEADER page header lines; adding to skipCount keeps any lines still owed
	    // from a section title.
	    skipCount += 5;
	    continue;
	}

	pageLineCount++;
	if (skipCount > 0) {
	    skipCount--;
	    continue;
	}


	// 1. zum Anfang der Seite, Status merken
	if (state == VOID) {
	    if (nl == 0) continue;
	    line = line.trim(); // trimedLine
	    // Lines matching no section title leave state at VOID, so they are ignored until a known
	    // title appears.
	    if (line.startsWith("KAFKA-H") && version == 0) {
		// Kopfzeile, wird uebergangen
	    } else if (line.startsWith("ANSCHLUSS-PUNKTE:"))  {
		state = ANSCHLUSSPUNKTE;
		skipCount = 5;
	    } else if (line.startsWith("MESSUNGSDATEN:")) {
		state = MESSUNGSDATEN;
		skipCount = 5;
	    } else if (line.startsWith(
	      "AN DER AUSGLEICHUNG NICHT TEILNEHMENDE PUNKTE")) {
		state = OHNEANSCHLUSS;
		skipCount = 2;
	    } else if (line.startsWith("ERGEBNISSE NACH DER  AUSGLEICHUNG:")) {
		state = ERGBEOBACHTUNGEN;
		skipCount = 5;
	    } else if (line.startsWith("SUMME DER  STATISTISCHEN  ANGABEN:")) {
		state = STATISTIK;
	    } else if (line.startsWith(
	      "FESTE ANSCHLUSS - HOEHEN:")) {
		state = FESTE_HOEHEN;
		skipCount = 4;
	    } else if (line.startsWith(
	      "AUSGEGLICHENE HOEHEN")) {
		state = BEOB_HOEHEN;
		skipCount = 5;
	    } else if (line.startsWith(
	      "PUNKTE MIT DEN GROESSTEN STANDARDABWEICHUNGEN:")) {
		state = GROESSTE_SP;
		skipCount = 4;
	    } else if (line.startsWith("===")) { // Trennzeile
		state = VOID; // es geht weiter...
	    } else if (line.startsWith("---")) { // Trennzeile
		state = VOID; // es geht weiter...
	    }
	    // skipFree is reset whenever a title line is handled; nothing in read() ever sets it true.
	    skipFree = false;
	    continue;
	}


	// 2. Nun das Lesen in Abhaengigkeit vom Status.
	try {
	    // Only FESTE_HOEHEN and BEOB_HOEHEN write to points; every other section is read past
	    // without parsing.
	    if (skipFree) continue;

	    if (state == FESTE_HOEHEN) {

		    // a.
		    if (nl < FH2 || !Character.isDigit(line.charAt(FH1-1)))
		    {
			p = null;
			continue;
		    }
		    p0 = parseLong(line, FH0, FH1);
		    // Point numbers missing from db.P count as assignment errors; the line's second half
		    // is then not read.
		    if ((p = (Punkt) db.P.get(p0)) == null) {
			ordErrCount++;
			continue;
		    }

		    p.h  = (float) parseDouble(line, FH1, FH2);
		    // Fixed heights get a near-zero standard deviation so they count as exact.
		    p.hsp = (float) (1.0e-6);

		    // b.
		    if (nl < FH4 || !Character.isDigit(line.charAt(FH3-1)))
		    {
			p = null;
			continue;
		    }
		    p1 = parseLong(line, FH2, FH3);
		    if ((p = (Punkt) db.P.get(p1)) == null) {
			ordErrCount++;
			continue;
		    }

		    p.h  = (float) parseDouble(line, FH3, FH4);
		    p.hsp = (float) (1.0e-6);
	    } else if (state == BEOB_HOEHEN) {

		    if (nl < AH2 || !Character.isDigit(line.charAt(AH1-1)))
		    {
			p = null;
			continue;
		    }
		    p0 = parseLong(line, AH0, AH1);
		    if ((p = (Punkt) db.P.get(p0)) == null) {
			ordErrCount++;
			continue;
		    }

		    p.h  = (float) parseDouble(line, AH1, AH2);

		    // Short lines carry a height without standard deviations; the previous hsp and lhsp of
		    // the point are kept.
		    if (nl < AH3) continue;
		    // Deviation columns are scaled by 0.0001, e.g. a field "25" gives 0.0025.
		    p.hsp = (float) (parseDouble(line, AH2, AH3)*0.0001);
		    p.lhsp = (float) (parseDouble(line, AH3, AH4)*0.0001);

		    if (nl < AH6 || !Character.isDigit(line.charAt(AH5-1)))
		    {
			p = null;
			continue;
		    }
		    p1 = parseLong(line, AH4, AH5);
		    if ((p = (Punkt) db.P.get(p1)) == null) {
			ordErrCount++;
			continue;
		    }

		    p.h  = (float) parseDouble(line, AH5, AH6);
		    if (nl < AH7) continue;
		    p.hsp = (float) (parseDouble(line, AH6, AH7)*0.0001);
		    p.lhsp = (float) (parseDouble(line, AH7, AH8)*0.0001);
	    }

	} catch (Exception e) {
	    ex("Lesefehler in Zeile: "+ reader.getLineNumber());
	    readErrCount++;
	}

	// Fortschritt...
	lineProgress += line.length() + 1;
	super.setFileProgress(lineProgress);

    }
    reader.close();
    } // end try

    catch (IOException e) {
        addException(new IFileInputException(
        	"Lesefehler in Zeile: "+ (reader != null ? reader.getLineNumber() : 0), e.getMessage()));
    }
    catch (Exception e) {
        addException(new IFileInputException(
        	"Lesefehler in Zeile: "+ reader.getLineNumber(), e.getMessage()));
        e.printStackTrace();
    }

    // One summary message reports all counted read and assignment errors after the whole file is
    // read.
    if (readErrCount > 0 || ordErrCount > 0) {
    	ex("\nFehler beim Laden der Datei: "+inFile.getName()+
    		"\nKAFKA-Dateiversion: "+IFormat.f_3.format(
    			version/1000d)+
		"\nes wird die KAFKA-Version ab 4.100 unterst\u00fctzt"+
		"\nes sind "+readErrCount+" Lesefehler und "+
		ordErrCount+" Zuordnungsfehler aufgetreten"+
		"\nBitte senden sie die Daten an daten@support.example");
    }
}

// --------------------------------------------------------------
// Hilfsfunktionen

private long parseLong(String line, int ab, int bis) {
    // The end column is cut to the line length, so short lines give a shorter field instead of an
    // exception.
    int l = Math.min(line.length(), bis);
    try {
	return Long.parseLong(line.substring(ab, l).trim());
    }
    catch (Exception e) {}
    // An unparsable or empty number counts as a read error and returns 0, which then fails the
    // point lookup.
    readErrCount++;
    return 0;
}

private double parseDouble(String line, int ab, int bis) {
    int l = Math.min(line.length(), bis);
    String s = line.substring(ab, l).trim();
    // An empty field reads as 0; other non-numbers throw to the caller.
    if (s.length() == 0) return 0;
    return new Double(s).doubleValue();
}

private int parseInt(String line, int ab, int bis) {
    return Integer.parseInt(line.substring(ab, bis).trim());
}

private short parseShort(String line, int ab, int bis) {
    int l = Math.min(line.length(), bis);
    // Short.MIN_VALUE marks an empty field, Short.MAX_VALUE marks a read error; valid values are
    // clamped to the range between them.
    if (ab >= l) return Short.MIN_VALUE;
    if (l < ab) return Short.MAX_VALUE;
    String s = null; // den String merken
    int ret = Short.MIN_VALUE;
    try {
	s = line.substring(ab, l).trim();
	if (s.length() == 0) return (short) ret;
	ret = Integer.parseInt(s);
	// Clamping keeps results off both markers, e.g. 40000 becomes 32766.
	if (ret < -Short.MAX_VALUE + 1) ret = -Short.MAX_VALUE;
	else if (ret > Short.MAX_VALUE - 1) ret = Short.MAX_VALUE - 1;
	return (short) ret;
    }
    catch (Exception e) {
	// A field made only of '*' is a printed overflow and yields the largest valid value, not an
	// error.
	if (isOverflow(s)) return Short.MAX_VALUE - 1;
    }
    readErrCount++;
    return Short.MAX_VALUE;
}

private short parseScaledShort(String line, int ab, int bis,
				double scale) {
    return parseScaledShort(line, ab, bis, scale, false);
}

private short parseScaledShort(String line, int ab, int bis,
				double scale, boolean tanTheta) {
    int l = Math.min(line.length(), bis);
    if (ab >= l) return Short.MIN_VALUE;
    if (l < ab) return Short.MAX_VALUE;
    String s = null; // den String merken
    short ret = Short.MIN_VALUE;
    try {
	s = line.substring(ab, l).trim();
	if (s.length() == 0) return ret;
	double d = new Double(s).doubleValue();

	// With tanTheta the value is first turned into an angle: d*0.001*ARC radians, then its
	// tangent.
	if (tanTheta) d = Math.tan(d*0.001*ARC);

	// Rounded to the nearest integer after scaling, e.g. 1.25 with scale 100 gives 125.
	int r = (int)(Math.rint(d * scale));
	if (r < -Short.MAX_VALUE + 1) r = -Short.MAX_VALUE;
	else if (r > Short.MAX_VALUE - 1) r = Short.MAX_VALUE - 1;
	return (short) r;
    }
    catch (Exception e) {
	if (isOverflow(s)) return Short.MAX_VALUE - 1;
    }
    readErrCount++;
    return Short.MAX_VALUE;
}

/**
 * Searches from column from to the end of the line, not only within one field.
 */
private boolean isNk(String line, int from) {
    return (line.indexOf(S_NK, from) >= 0);
}

/**
 * N.K. is checked before NETZDEFEKT, so a line with both yields NOT_CONTROL.
 */
private int getState(String line, int from) {
    if (line.indexOf(S_NK, from) >= 0)
	return NOT_CONTROL;
    if (line.indexOf(S_ND, from) >= 0)
	return NET_DEFEKT;
    return HAS_VALUE;
}

private boolean isOverflow(String s) {
    // Empty or null text is no overflow, so a blank field is not taken for stars.
    if (s == null) return false;
    int l = s.length();
    if (l == 0) return false;
    for (int i=0; i<l; i++) {
	if (s.charAt(i) != '*') return false;
    }
    return true;
}

private void ex(String message) {
    addException(new IFileInputException("LT5: "+message));
}

}
