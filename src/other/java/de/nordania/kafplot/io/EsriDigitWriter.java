/*
 * Writes one tab-separated file per transformation system in the database, placed in the same
 * folder as the chosen output file. Each line holds a transformation point's own y and x, then the
 * y and x of its linked point. Points rejected by punktFilter are left out.
 */
package de.nordania.kafplot.io;

import de.nordania.io.IFileOutputException;
import de.nordania.kafplot.DataBase;
import de.nordania.kafplot.Punkt;
import de.nordania.kafplot.TrafoPunkt;
import de.nordania.kafplot.TrafoSystem;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Enumeration;

/**
 *  Diese Klasse schreibt für jedes Transformationssystem
 *  eine Datendatei mit Bild- und Punktkoordinaten
 *
 */
public class EsriDigitWriter extends IFileWriter {

//------------------------------------------------------------
// Konstanten

	public static final String TITLE = "EsriDigitWriter";
	public static final String VERSION = "1.0";

//------------------------------------------------------------
// Variables

	protected DataBase db = null;

public EsriDigitWriter(File file, DataBase db) {
	super(file);
	this.db = db;
	setParameter();
}

protected void setParameter() {

}


public void write() throws IFileOutputException {

	PrintWriter writer = null;
	String fileName = outFile.getName();
	// Splits at the last dot and inserts the system name, e.g. 'daten.txt' with system 'S1' gives
	// 'daten.S1.txt'. A name without a dot, or with its only dot first, gives '.S1.bla'.
	int ii = fileName.lastIndexOf(".");
	String root = "";
	String ext = ".bla"; // Sobald diese Extension auftaucht, dann
					// bitte dringend mal den Code suchen ;)
	if (ii>0) {
		root = fileName.substring(0,ii);
		ext = fileName.substring(ii);
	}

	try {

		int t = 0;
		Enumeration e = db.T.elements();
		while (e.hasMoreElements()) {
			TrafoSystem trafo = (TrafoSystem)e.nextElement();
			String name = trafo.getName();
			// Each system gets its own writer, closed at the end of its loop pass.
			writer = createWriter(	new File(outFile.getParentFile(), root+"."+name+ext));
			Enumeration g = trafo.elements();
			while (g.hasMoreElements()) {
				TrafoPunkt tp = (TrafoPunkt)g.nextElement();
				Punkt p = tp.getPunkt();
				if (punktFilter.isPunktEnabled(p)) {
					StringBuffer sb = new StringBuffer(255);
					sb.append(Double.toString(tp.y)); sb.append("\t");
					sb.append(Double.toString(tp.x)); sb.append("\t");
					sb.append(Double.toString(p.y));  sb.append("\t");
					sb.append(Double.toString(p.x));
					writer.println(sb.toString());
				}
			}
			writer.close();
			super.setProgress( t*100 / db.T.size() );
		}
		super.setProgress(100);

	}
	catch(IOException e) {
		throw new IFileOutputException(
			"Schreibfehler beim Erzeugen der Datei: " +
			outFile.getName());
	}
	finally {
		// Closes the last writer again, also after an exception; closing a PrintWriter a second
		// time has no further effect.
		try {
			writer.close();	
		}
		catch(Exception e) { }
	}

}


} // End of EsriDigitWriter
