/*
 * Parses CADDY polar measurement lines from fixed columns. A line starting with '-' sets the
 * current station number and resets a per-set counter; other lines become measurements. Only the
 * first measurement after a station line carries the station number, and later ones get pns 0.
 * Station and counter persist between calls, so lines must be passed in file order.
 */
package de.nordania.kafplot.io;

import de.nordania.awt.IProgressViewer;
import de.nordania.io.IFileInputException;

import java.io.File;
import java.io.IOException;
import java.util.Vector;

/**
* Polare Messdaten im CADDY-Format.<br>
* Standpunktzeilen beginnen mit '-'.
*/
public class CaddyPolarReader extends IPolarReader {
    /**
     * Counts measurements read since the last station line; 0 marks the first target of a set.
     */
    int anzZpk = 0;

	private PolarMessung standpunkt = new PolarMessung();

	protected PolarMessung lineToPolarMessung(String text) throws IOException, IFileInputException {
		PolarMessung pMess = new PolarMessung();

        // Returns null with the station and the counter unchanged.
        if (text.length() == 0) {
            return null;
        }

		if (text.startsWith("-")) {
			// Overwrites pns in the same station object.
			standpunkt = readStandpunkt(standpunkt, text);
			anzZpk = 0;
			return null;
		}

		pMess = readMessung(pMess, text);

			if (anzZpk == 0) {
				pMess.pns = standpunkt.pns;
			}
			else {
				pMess.pns = 0;
			}
			// Only measurements after the first in a set need a nonzero direction.
			if (pMess.r == 0 && anzZpk > 0) {
				throw new IFileInputException("Null-Richtung im Richtungssatz");
			}
			else if (pMess.pns == 0 && anzZpk == 0) {
				throw new IFileInputException("Fehlender Standpunkt");
			}

            // Counted only after both checks pass.
            anzZpk ++;

		return pMess;
	}

	/**
	* lesen des Standpunkts.
	*/
	private PolarMessung readStandpunkt(PolarMessung pMess, String line) throws IFileInputException {
		// Lines shorter than 8 characters fail here, and any parse error becomes
		// IFileInputException.
		try {
// 0-8, Standpunktpunktnummer
			pMess.pns = Long.parseLong(deleteLetters( line.substring( 0,8)));
		}
		catch(Exception e) {
			throw new IFileInputException("Element Punktnummer");
		}

		return pMess;
	}

	private PolarMessung readMessung(PolarMessung pMess, String line) throws IFileInputException {
		try {
// 0-8, Punktnummer
			pMess.pnz = Long.parseLong(deleteLetters(line.substring(0, 8)));
		}
		catch(Exception e) {
			throw new IFileInputException("Element Punktnummer");
		}

		// Substring ends are exclusive, so lines shorter than 44 characters fail in one of these
		// fields.
		try {
// Richtungswert, 13-22
			pMess.r = Double.valueOf(line.substring(13, 22).trim()).doubleValue();
		}
		catch(Exception e) {
			throw new IFileInputException("Element Richtung");
		}

		try {
// Streckenwert, 25-33
			pMess.s = Double.valueOf(line.substring(25, 33).trim()).doubleValue();
		}
		catch(Exception e) {
			throw new IFileInputException("Element Strecke");
		}

		try {
// Zenitwert, 35-44
			pMess.z = Double.valueOf(line.substring(35,44).trim()).doubleValue();
		}
		catch(Exception e) {
			throw new IFileInputException("Element Zenit");
		}

		return pMess;
	}

	/**
	* @param inFile Eingabedatei
	* @param startPnrV Vector mit allen bisher vergebenen Festpunktpunktnummern
    */
	public CaddyPolarReader(File inFile, Vector startPnrV) {
        // Runs without a progress viewer.
        this(inFile, startPnrV, null);
	}
	
	/**
	* @param inFile Eingabedatei
	* @param startPnrV Vector mit allen bisher vergebenen Festpunktpunktnummern
 	* @param v Progressviewer oder <code>null</code>
	*/
	public CaddyPolarReader(File inFile, Vector startPnrV, IProgressViewer v) {
	    super(inFile, startPnrV, v);
	}
}
