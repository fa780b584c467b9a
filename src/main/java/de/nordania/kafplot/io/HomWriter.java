/*
 * Writes the transformation references in DataBase.T as text. Each TrafoSystem gets a "# name"
 * line, followed by one line per TrafoPunkt with the point number, the point's y and x, and the
 * TrafoPunkt's own y and x. Any write error becomes an IFileOutputException naming the output
 * file.
 */
package de.nordania.kafplot.io;

import de.nordania.io.IFileOutputException;
import de.nordania.kafplot.DataBase;
import de.nordania.kafplot.Punkt;
import de.nordania.kafplot.TrafoPunkt;
import de.nordania.kafplot.TrafoSystem;
import de.nordania.text.IFormat;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Enumeration;

/**
 * Text-Datei fuer Transformationsreferenzen
 */
public class HomWriter extends IFileWriter {


	// Statics ***************************************************************

	public static final String TITLE = "HomWriter";
	public static final String VERSION = "1.0";


	// Variablen *************************************************************

	protected DataBase db;


	// Konstruktoren *********************************************************

	public HomWriter(File file, DataBase db) {

		super(file);

		this.db = db;

		setParameter();
	}


	// IFileWriter Methoden **************************************************

	protected void setParameter() {

	}


	// IWriter Methoden ******************************************************

	public void write() throws IFileOutputException {

		Punkt p = null;
		TrafoSystem ts;
		TrafoPunkt hp;
		Enumeration tsEnum, hpEnum;

		try {
			PrintWriter pw = createWriter();

			super.setLabelText("Sortiere...");
			super.setLabelValue(-1l);
			super.setProgress(0);

			tsEnum = DataBase.T.elements();
			while (tsEnum.hasMoreElements()) {
				ts = (TrafoSystem)tsEnum.nextElement();
				pw.println("# " + ts.getName());
				hpEnum = ts.elements();
				while (hpEnum.hasMoreElements()) {
					hp = (TrafoPunkt)hpEnum.nextElement();
					p = hp.getPunkt();
					// The number uses the i14 format and each coordinate uses f7_3, separated by
					// single spaces.
					pw.println(
							IFormat.i14.format(p.nr) + " "
							+ IFormat.f7_3.format(p.y) + " "
							+ IFormat.f7_3.format(p.x) + " "
							+ IFormat.f7_3.format(hp.y) + " "
							+ IFormat.f7_3.format(hp.x));
				}
			}

			super.setProgress(100);

			// PrintWriter does not throw on write errors, so they show only through checkError. It
			// is asked after close so that the final flush is covered too.
			pw.close();
			if (pw.checkError()) {
				throw new IOException();
			}

			super.setProgress(100);

		} catch (IOException ex) {
			throw new IFileOutputException("Schreibfehler beim Erzeugen der Datei: "
					+ outFile.getName());
		}
	}
}
