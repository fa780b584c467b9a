/*
 * Writes a renumbering text file that maps internal point numbers to GEOgraf point numbers. A
 * header, a TYP line and a PAR line come first. Then write() walks db.P and emits one PKNUM line
 * for each point that the inherited punktFilter enables and whose number differs from
 * GeografProperties.getPunktNummer. Progress is reported through the inherited label and progress
 * methods while the points are written.
 */
package de.nordania.kafplot.io;

import de.nordania.io.IFileOutputException;
import de.nordania.kafplot.DataBase;
import de.nordania.kafplot.GeografProperties;
import de.nordania.kafplot.Punkt;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class GeografUmnumWriter extends GeografOutWriter {
	public static final String TITLE = "GeografUmnumWriter";
	public static final String VERSION = "1.0";

	protected static final String COMMENT_MARKER = "* ";
	protected static final String DELIM = ",";
	protected static final String STR = "\"";
	protected static final String SPACE = " ";
	protected static final String EOL = "\n";

	protected static final String TYP = "GRAFBAT V8 f\u00fcr GEOgraf f\u00fcr Windows V1";

	protected static final String PAR_BLATT = "\"GEOGRAF\"";
	protected static final String PAR_MASSTAB = "500";

	protected void setParameter() {
	}

	public GeografUmnumWriter(File outFile, DataBase db) {
		super(outFile, db);
	}

	public void write() throws IFileOutputException {
		PrintWriter writer = null;

		try {
			writer = createWriter();

			writeOutHeader(writer);

			writer.println("TYP: " + TYP);
			writer.println("PAR: " + STR + GeografProperties.getGrafArtFileName()
					+ STR + DELIM +
					STR + GeografProperties.getGrafSymFileName() + STR + DELIM
					+
					PAR_BLATT + DELIM + PAR_MASSTAB);

			// eb counts every point in the enumeration, including filtered ones, so it serves both
			// as the PKNUM suffix and as the progress position; num counts only the lines actually
			// written.
			int eb = 0;
			int num = 0;
			super.setLabelText("ausgegebene Punkte: ");
			super.setEndValue(db.P.size());
			super.setProgressBreak();
			super.setProgress(0);

			for (Enumeration e = db.P.elements(); e.hasMoreElements();) {
				Punkt p = (Punkt) e.nextElement();

				if (punktFilter.isPunktEnabled(p)) {
					String id = Long.toString(p.nr);
					String gnr = GeografProperties.getPunktNummer(p);
					// Points whose two numbers match produce no line; e.g. nr 1234 with GEOgraf
					// number "1234" is skipped, while "1234" versus "A1234" writes "PKNUMeb: 1234,
					// A1234".
					if (!id.equals(gnr)) {
						writer.print("PKNUM");
						writer.print(eb);
						writer.print(": ");
						writer.print(id);
						writer.print( ", " );
						writer.println(gnr);
						num++;
					}

					// Progress is refreshed only for enabled points whose position is a multiple
					// of the progress break, so a run of filtered points shows no update.
					if (eb % super.getProgressBreak() == 0) {
						super.setLabelValue(num);
						super.showProgress(eb);
					}
				}
				eb++;
			}

			writer.close();
		} catch (IOException e) {
			throw new IFileOutputException(
					"Schreibfehler beim Erzeugen der Datei: " + outFile.getName());
		} finally {
			try {
				// Runs on success and on failure alike; if createWriter threw, writer is still
				// null and the resulting NullPointerException is swallowed here.
				writer.close();
			} catch (Exception ex) { /* unwichtig */
			}
		}
	}

	protected void writeOutHeader(PrintWriter w) {
		GregorianCalendar cal = new GregorianCalendar();
		cal.setTimeZone(TimeZone.getTimeZone("ECT"));

		w.println(COMMENT_MARKER);
		w.println(COMMENT_MARKER + "U M N U M M E R I E R U N G  GEOgraf");
		w.println(COMMENT_MARKER);
		w.println(COMMENT_MARKER + "erstellt mit " + TITLE + " " + VERSION);
		// Calendar.MONTH is zero-based, hence the +1; the date is written as day/month/year
		// without zero padding.
		w.println(COMMENT_MARKER + "Datum: " +
				cal.get(Calendar.DAY_OF_MONTH) + "/" +
				(cal.get(Calendar.MONTH) + 1) + "/" +
				cal.get(Calendar.YEAR));
		w.println(COMMENT_MARKER);
	}
}
