/*
 * Reads fixed-column point lines into Punkt objects; each constructor forwards to the base reader
 * and then sets punktStatus to -9.
 */
package de.nordania.kafplot.io;

import de.nordania.awt.IProgressViewer;
import de.nordania.kafplot.Punkt;
import de.nordania.util.LongHashList;

import java.io.File;
import java.util.Vector;

/**
 * Punkte in festen Spalten: Punktnummer, Rechtswert, Hochwert, optional Hoehe
 */
public class GpsKooReader extends IFreePunktReader {

	// Konstruktoren *********************************************************

	public GpsKooReader(File file, LongHashList punktList) {

		super(file, punktList, null);

		punktStatus = -9;
	}

	public GpsKooReader(File file, LongHashList punktList, IProgressViewer pv) {

		super(file, punktList, pv);

		punktStatus = -9;
	}

	public GpsKooReader(File file, Vector punktVector, IProgressViewer pv) {

		super(file, punktVector, pv);
		
		punktStatus = -9;
	}

	public GpsKooReader(File file, Vector punktVector) {

		super(file, punktVector, null);
		
		punktStatus = -9;
	}


	// IPunktReader Methoden *************************************************

	protected Punkt lineToPunkt(String line) {

		// A line shorter than 39 characters cannot hold the x column, which ends at index 39, so
		// it is skipped with null.
		if (line.length() < 39) return null;

		Punkt p = new Punkt();

		// Any unparsable field turns the whole line into null rather than a partly filled point.
		try {
			p.nr = Long.parseLong(line.substring(0, 14).trim());

			p.y = new Double(line.substring(16, 26).trim()).doubleValue();
			p.x = new Double(line.substring(28, 39).trim()).doubleValue();

			// Height is optional and read only from lines of at least 49 characters; a
			// 45-character line keeps the height Punkt starts with.
			if (line.length() >= 49) {

				p.h = new Double(line.substring(41, 49).trim()).floatValue();
			}

		} catch (Exception e) {

			return null;
		}

		return p;
	}
}
