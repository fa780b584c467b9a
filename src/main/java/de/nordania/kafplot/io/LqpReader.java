/*
 * Reads GPS baselines from text as pairs of lines. A reference line starting with "RTCM-Ref " or
 * "TCM-Ref " gives a point, and the next line gives a measured point whose coordinates are stored
 * relative to that reference. lineToGpsMessung keeps the reference and a flag between calls, so
 * lines must be fed in file order; reference points are collected in the caller's vector P.
 * parseMessungen then weights each measurement in M by its horizontal length, clears repeated
 * station numbers in consecutive runs, and raises small y values of the points.
 */
package de.nordania.kafplot.io;

import de.nordania.awt.IProgressViewer;
import de.nordania.io.IFileInputException;
import de.nordania.kafplot.Punkt;
import de.nordania.text.IFormat;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class LqpReader extends IGpsReader {
    /**
     * The caller's vector; it receives each new reference point and each repeat of a number with
     * different coordinates.
     */
    Vector P = null;

    public LqpReader(File inFile, Vector vP, Vector vM) {
	super(inFile, vM, null);
	this.P = vP;
    }

    public LqpReader(File inFile, Vector vP, Vector vM,
	IProgressViewer progressViewer) {
	super(inFile, vM, progressViewer);
	this.P = vP;
    }

    /**
     * Maps point number to the last reference point read with that number; put returns the
     * previous entry, which drives the duplicate check.
     */
    Hashtable pHash = new Hashtable();

    /**
     * True after a reference line, until the next line has been consumed.
     */
    private boolean waitForRover = false;

    /**
     * A number such as "123" parses directly. Otherwise the digits kept by IFormat.getNumbers are
     * parsed and a warning is recorded; if that also fails, the exception reaches the caller's
     * catch and becomes an invalid-value error.
     */
    private long parsePnr(String sPnr) {
	try {
	    return Long.parseLong(sPnr);
	} catch (Exception e) {
	    // nicht numerische Punktnummern auf ihre Ziffern reduzieren
	    String numbers = IFormat.getNumbers(sPnr);
	    addException(new Exception("Ungültige Punktnummer: " + sPnr + ", "
		+ "wandle in: " + numbers));
	    return Long.parseLong(numbers);
	}
    }

    /**
     * The reference point of the current pair; the following rover line subtracts its coordinates.
     */
    private Punkt p = null;

    /**
     * Liest eine Zeile: Referenzpunkt oder darauf folgender Messpunkt
     */
    @Override
    protected GpsMessung lineToGpsMessung(String line)
	throws IFileInputException, IOException {
	line = line.trim();
	if (!waitForRover
	    && (line.startsWith("RTCM-Ref ") || line.startsWith("TCM-Ref "))) {
	    Punkt pNew;
	    // Tokens are the tag, the number, y, x and the height; a missing or bad token is reported
	    // as invalid reference values.
	    StringTokenizer tk = new StringTokenizer(line);
	    // current punkt
	    try {
		pNew = new Punkt();
		tk.nextToken();
		pNew.nr = parsePnr(tk.nextToken());
		pNew.y = Double.parseDouble(tk.nextToken());
		pNew.x = Double.parseDouble(tk.nextToken());
		pNew.h = Float.parseFloat(tk.nextToken());
		p = pNew;
		Punkt pHashVal = (Punkt) pHash.put(new Long(pNew.nr), pNew);
		// A repeat with identical coordinates is not added to P again.
		if (pHashVal == null) {
		    P.addElement(pNew);
		} else if (pHashVal.y != pNew.y || pHashVal.x != pNew.x
		    || pHashVal.h != pNew.h) {
		    addException(new Exception("Punkt " + pNew.nr
			+ " mit unterschiedlichen Koordinaten enthalten"));
		    P.addElement(pNew);
		}
	    } catch (Exception e) {
		throw new IFileInputException(
		    "Ungültige Werte für Referenzpunkt");
	    }
	    waitForRover = true;
	    return null;
	} else if (waitForRover && p != null) {
	    GpsMessung gpsMessung = new GpsMessung();
	    StringTokenizer tk = new StringTokenizer(line);
	    // parse messung
	    try {
		gpsMessung.pns = p.nr;
		gpsMessung.pnz = parsePnr(tk.nextToken());
		// Stored as differences from the reference: for example, reference y 1000.0 and rover y
		// 1012.5 give 12.5.
		gpsMessung.y = Double.parseDouble(tk.nextToken()) - p.y;
		gpsMessung.x = Double.parseDouble(tk.nextToken()) - p.x;
		gpsMessung.z = Double.parseDouble(tk.nextToken()) - p.h;

		// Two tokens are skipped and the third is the accuracy; a value of -1.0 sets the height
		// difference to 0.
		tk.nextToken();
		tk.nextToken();
		double accuracy = Double.parseDouble(tk.nextToken());
		if (accuracy == -1.0) {
		    gpsMessung.z = 0;
		}
	    } catch (Exception e) {
		throw new IFileInputException("Ungültige Werte für Messpunkt");
	    }
	    waitForRover = false;
	    return gpsMessung;
	} else {
	    // Any other line, or a rover line with no reference, resets the pair state and yields no
	    // measurement.
	    waitForRover = false;
	    p = null;
	    return null;
	}
    }

    /**
     * parseMessungen
     * 
     */
    @Override
    protected void parseMessungen() {
	GpsMessung m = null, a;
	double sigma;
	Enumeration enu = M.elements();
	while (enu.hasMoreElements()) {
	    a = (GpsMessung) enu.nextElement();
	    // Sigma aus der Basislaenge berechnen
	    sigma = Math.sqrt(a.y * a.y + a.x * a.x) / getSA() / 100000;
	    sigma = sigma * sigma;
	    if (sigma < 0.00001) {
		addException(new Exception("Die Basislänge " + a.toString()
		    + " ist zu kurz.\n" + "    Die Gewichte werden auf das "
		    + "mögliche Minimum gesetzt"));
		sigma = 0.00001;
	    } else if (sigma > 99999) {
		addException(new Exception("Die Basislänge " + a.toString()
		    + " ist zu lang.\n" + "    Die Gewichte werden auf das "
		    + "mögliche Maximum gesetzt"));
		sigma = 99999;
	    }
	    a.py = sigma; // Lagegewichte setzen
	    a.px = sigma;

	    // m holds the first measurement of a run with the same station. For example, stations 5,
	    // 5, 7 leave the second measurement with pns 0 and make the third the new m; only
	    // consecutive entries are compared.
	    if (m != null) {
		// evtl. kopplungsvariablen entfernen
		if (m.pns == a.pns) {
		    a.pns = 0;
		} else {
		    m = a;
		}
	    } else {
		m = a;
	    }

	}
	// 3mio transformieren
	Enumeration eP = P.elements();
	Punkt p;
	while (eP.hasMoreElements()) {
	    p = (Punkt) eP.nextElement();
	    if (p.y < 3000000) {
		p.y += 3000000;
	    }
	}
    }
}
