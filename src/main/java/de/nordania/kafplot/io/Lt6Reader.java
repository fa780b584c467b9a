package de.nordania.kafplot.io;

import de.nordania.awt.IProgressViewer;
import de.nordania.geom.DLine;
import de.nordania.geom.DPoint;
import de.nordania.io.IFileInputException;
import de.nordania.kafplot.BemerkungTable;
import de.nordania.kafplot.ErrorObject;
import de.nordania.kafplot.Punkt;
import de.nordania.util.LongHashList;

import java.io.File;
import java.io.IOException;
import java.io.LineNumberReader;
import java.util.StringTokenizer;

/** Datentransferklasse zum Lesen einer LT6-Datei.
 */

public class Lt6Reader extends IDataReader {

// --------------------------------------------------------------
// Attribute

/** Hier befindet sich die Table, in der eingetragen wird. */
protected BemerkungTable ERR = null;

protected LongHashList P = null;

private LineNumberReader reader = null;

// --------------------------------------------------------------
// Konstruktoren

public Lt6Reader(File inFile, BemerkungTable ERR, LongHashList P) {
    this(inFile, ERR, P, null);
}

public Lt6Reader(File inFile, BemerkungTable ERR, LongHashList P,
		 IProgressViewer progViewer) {
    super (inFile, progViewer);

    this.ERR = ERR;
    this.P = P;
}

// --------------------------------------------------------------
// Methoden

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
     * Hauptroutine fuer das eigentliche Lesen.
	 */
public void read() throws IFileInputException {
    String line = null; // temp
    ErrorObject errObj = null;
    StringBuffer sBuff = null;
    try {
    reader = createReader();

    long lineProgress = 0; // gelesene Zeichen einschliesslich Zeilenende

    Punkt[] Pun = new Punkt[4];

    while ((line = reader.readLine()) != null) {

	// A line starting " *" closes the current remark and opens a new one; indented lines belong to
	// it.
	if (line.startsWith(" *")) {
	    // Beginn einer neuen Bemerkung

	    if (errObj != null) {
		if (sBuff != null)
		    errObj.setText(sBuff.toString());
		ERR.addElement(errObj);
	    }

	    errObj = new ErrorObject("LT6");
	    sBuff = new StringBuffer();
	} else if (line.startsWith("  ")) {

	    // The first indented line of a remark lists up to four point numbers; -1 leaves that slot
	    // empty.
	    if (errObj.getPoint() == null) {
		Pun = new Punkt[4];
		StringTokenizer st = new StringTokenizer(line);
		int c = 0;
		while (st.hasMoreTokens()) {
		    String token = st.nextToken();

		    // More than four numbers, or a non-number, throws and ends reading via the outer
		    // catch.
		    long l = Long.parseLong(token);
		    if (l != -1L)
			Pun[c] = (Punkt) P.get(l);
		    c++;
		}

		// The highest filled slot decides the marker position and geometry; points missing from P
		// stay null.
		if (Pun[3] != null) // PointMiddle
		{
		    errObj.setPoint(DPoint.getMiddle(Pun[3], Pun[2])); // PointMiddle
		    errObj.addGeom(new DLine(Pun[2], Pun[3]));
		    errObj.addGeom(new DLine(Pun[0], Pun[2]));
		} else if (Pun[2] != null)
		{
		    errObj.setPoint(Pun[2]);
		    errObj.addGeom(new DLine(Pun[1], Pun[0]));
		    errObj.addGeom(Pun[2]);
		} else if (Pun[1] != null)
		{
		    errObj.setPoint(DPoint.getMiddle(Pun[1], Pun[0]));
		    errObj.addGeom(new DLine(Pun[1], Pun[0]));
		} else if (Pun[0] != null)
		{
		    errObj.setPoint(Pun[0]);
		    errObj.addGeom(Pun[0]);
		} else	errObj.setPoint(new DPoint()); // PointMiddle
	    } else {

		// 0.
		String trimedLine = line.trim();
		// ml is the index of ':' in the trimmed line; without a colon it is -1 and substring(ml)
		// throws.
		int ml = trimedLine.indexOf(':');

		if (trimedLine.startsWith("RECHTER WINKEL IM")) {
		    if (Pun[1] != null)
			errObj.setPoint(Pun[1]);

		    // For a right angle the marker moves to the second point when it is known.
		    parseString(trimedLine, sBuff);
		} else

		// 1.
		if (trimedLine.startsWith("MIT MESS")) {
		    sBuff.append("\nMesswert: ");
		    sBuff.append(parseValue(trimedLine.substring(ml)));
		} else

		// 2.
		if (trimedLine.startsWith("VERB")) {
		    sBuff.append("\nVerb.: ");
		    sBuff.append(parseValue(trimedLine.substring(ml)));
		} else

		// 3.
		if (trimedLine.startsWith("FEHL")) {
		    sBuff.append(" bei m0: ");
		    sBuff.append(parseValue(trimedLine.substring(ml)));
		} else

		// 4.
		if (trimedLine.startsWith("KONT")) {
		    // wird nicht uebernommen
		} else

		// 6.
		if (trimedLine.startsWith("NORM")) {
		    sBuff.append("\nNV: ");
		    sBuff.append(parseValue(trimedLine.substring(ml)));
		} else

		// 7.
		if (trimedLine.startsWith("GESC")) {
		    sBuff.append(" GF: ");
		    sBuff.append(parseValue(trimedLine.substring(ml)));
		} else

		if (trimedLine.startsWith("BEOB")) {
		    // wird nicht uebernommen
		} else

		if (trimedLine.startsWith("AUSG")) {
		    // wird nicht uebernommen
		} else
		    // 10.
		    parseString(trimedLine, sBuff);

	    }
	}
	lineProgress += line.length() + 1;
	super.setFileProgress(lineProgress);
    } // end while()

    } // end try

    catch (IOException e) {
        addException(new IFileInputException(
        	"Lesefehler in Zeile: "+ (reader != null ? reader.getLineNumber() : 0), e.getMessage()));
    }
    catch (Exception e) {
        addException(new IFileInputException(
        	"Lesefehler in Zeile: "+ reader.getLineNumber(), e.getMessage()));
        e.printStackTrace();
    } finally {
	// The last remark is stored here, since no further " *" line follows to close it.
	if (errObj != null) {
	    if (sBuff != null)
		errObj.setText(sBuff.toString());
	    ERR.addElement(errObj);
	}

	try {
	    reader.close();
	    super.setProgress(100);
	} catch (Exception e) {}
    }

}

	/**
     * Haengt die Woerter einer Bemerkungs-Zeile an den Puffer an und
     * beginnt eine neue Zeile, wenn die aktuelle laenger als 20 Zeichen ist.
	 */
private final static void parseString(String s, StringBuffer sBuff) {
    StringTokenizer st = new StringTokenizer(s);
    String token;
    while (st.hasMoreTokens()) {
	token = st.nextToken();
	if (token.equals(":")) continue;
	if (token.equals("M") || token.equals("GON") ||
		Character.isDigit(token.charAt(0))) {
	    // Einheiten und Zahlen bleiben in der Zeile
	} else if (tokenLength(sBuff) > 20)
	    sBuff.append("\n");

	sBuff.append(token);
	sBuff.append(" ");
    }
}

/**
 * Liefert die Zeichenanzahl in der Zeile, in der die
 * StringBuffer-length aufhoert.
 */
private final static int tokenLength(StringBuffer sBuff) {
    for (int i=sBuff.length()-1; i>=0; i--) {
	if (sBuff.charAt(i) == '\n')
	    return (sBuff.length()-1)-i;
    }
    return sBuff.length();
}

/** Prueft, ob der String eine ganze Zahl ist. */
private final static boolean isNumber(String s) {
    try {
	Long.parseLong(s);
    }
    catch (NumberFormatException e) {
	return false;
    }
    return true;
}

/**
 * Bereitet den Wert-Teil einer Bemerkungs-Zeile auf.
 * Bei Dezimalzahlen werden nachstehende Nullen gekuerzt, alle anderen
 * Woerter werden klein geschrieben.
 */
private final static String parseValue(String s) {
    StringBuffer sBuff = new StringBuffer();
    // split
    StringTokenizer st = new StringTokenizer(s);
    String c;
    while (st.hasMoreTokens()) {
	c = st.nextToken();
	// A decimal number ending in 0 loses trailing zeros, e.g. "1.500" becomes "1.5"; the first character
	// always remains, so "0" stays.
	if (Character.isDigit(c.charAt(c.length()-1))) {
	    if (c.charAt(c.length()-1) == '0' && c.indexOf('.') >= 0) {
		StringBuffer v = new StringBuffer(c);
		// kuerze 0
		for (int k=v.length()-1; k > 0; k--) {
		    if (v.charAt(k) != '0') {
			v.setLength(k+1);
			break;
		    }
		}
		c = v.toString();
	    }
	} else c = c.toLowerCase();


	sBuff.append(c);
	sBuff.append(" ");
    }
    return sBuff.toString();
}

}
