/*
 * Parses fixed-column ALK point lines into Punkt objects carrying a PunktParameterALK. Number,
 * signature fields and coordinates come from fixed character ranges. The layer is derived from the
 * parsed signature, and the point number is then rebuilt by buildKatNr under the reader's number
 * mode.
 */
package de.nordania.kafplot.io;

import de.nordania.awt.IProgressViewer;
import de.nordania.kafplot.Ebene;
import de.nordania.kafplot.Punkt;
import de.nordania.kafplot.PunktParameterALK;
import de.nordania.util.LongHashList;

import java.io.File;
import java.util.Vector;

/**
 * ALK-Punktinformationssystem
 *
 * Format:
 * Typ _Nr_ Signatur ___ R_-_Wert ___ H_-_Wert _ Erg.
 * 1 45781 35-9711 / 01 131.020,40 174.911,80 1 1
 * 1 57599 -900 5.699.079,800 6.433.309,790 0
 *
 * Es wird kein Header ausgewertet!
 */
public class GsbReader extends IKatPunktReader {

	
	// Konstruktoren *********************************************************

	public GsbReader(File file, LongHashList punktList) {

		super(file, punktList, null);
	}

	public GsbReader(File file, LongHashList punktList, IProgressViewer pv) {

		super(file, punktList, pv);
	}

	public GsbReader(File file, Vector punktVector) {

		super(file, punktVector, null);
	}

	public GsbReader(File file, Vector punktVector, IProgressViewer pv) {

		super(file, punktVector, pv);
	}


	// IPunktReader Methoden *************************************************

	protected Punkt lineToPunkt(String line) {

		// Parse errors are not caught here: a line too short for the coordinate columns, or a
		// non-numeric field, throws to the caller instead of yielding null.
		Punkt p;
		PunktParameterALK pp;

		p = new Punkt();
		pp= new PunktParameterALK();

		// Punktnummer
		p.nr = new Long(line.substring(5, 10).trim()).longValue();

		// Signatur
		pp.setPa(new Integer(line.substring(12, 13).trim()).intValue());
		pp.setVa(new Integer(line.substring(14, 17).trim()).intValue());
		pp.setLs(new Integer(line.substring(27, 30).trim()).intValue());
		pp.setLg(line.charAt(32));

		p.y = new Double(line.substring(35, 46).trim()).doubleValue();
		// The x column ends at index 58 but is cut at the line end, so a shorter last value is
		// still read.
		p.x = new Double(line.substring(47, (line.length() < 58)
										? line.length() : 58).trim()).doubleValue();

		pp.setEb(Ebene.getDefaultEbene(pp.getKafPa()));

		p.initParameter(pp);

		// The number read from columns 5 to 10 is only provisional and is replaced here, after
		// initParameter has attached the parameters.
		p.nr = p.buildKatNr(getPnrModus());

		return p;
	}
}
