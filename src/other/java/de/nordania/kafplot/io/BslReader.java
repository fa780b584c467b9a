/*
 * Turns each non-comment line of a baseline text file into a GpsMessung holding start and end
 * point numbers plus y, x and optional z components, then weights the measurements.
 * lineToGpsMessung parses one line at a time, while parseMessungen walks the GpsMessung elements
 * of M. It sets both weights from the horizontal length, reports clamped weights through
 * addException and zeroes repeated start numbers.
 */
package de.nordania.kafplot.io;

import de.nordania.awt.IProgressViewer;
import de.nordania.io.IFileInputException;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

public class BslReader extends IGpsReader {

	protected GpsMessung lineToGpsMessung(String s) throws IFileInputException, IOException
		{
		// A whitespace-only line passes this test but yields no tokens, so the first nextToken
		// throws and it ends as an IFileInputException, like any unparsable number or a line with
		// fewer than four tokens.
		if ((s.startsWith("#")) || (s.length() == 0))
			{
			return null;
			}

		GpsMessung gpsMessung = new GpsMessung();
		StringTokenizer token = new StringTokenizer(s);
		int tokenCount = token.countTokens();

		// Five or more tokens switch on z; tokens after the fifth are never read.
		boolean containsZ = (tokenCount > 4);

		/*
		 * Aufbau einer Zeile
		 * 1: Punktnummer-Startpunkt
		 * 2: Punktnummer-Zielpunkt
		 * 3: y-Komponente der Basislinie
		 * 4: x-Komponente der Basislinie
		 * 5: z-Komponente der Basislinie (optional)
		 */
		try
			{
			gpsMessung.pns = Long.parseLong(token.nextToken());
			gpsMessung.pnz = Long.parseLong(token.nextToken());

			gpsMessung.y = Double.valueOf(token.nextToken()).doubleValue();
			gpsMessung.x = Double.valueOf(token.nextToken()).doubleValue();
			if (containsZ)
				{
				gpsMessung.z = Double.valueOf(token.nextToken()).doubleValue();
				}
			}
		catch (Exception e)
			{
			throw new IFileInputException("Ungültige Zeichen im Format");
			}

		return gpsMessung;
		}

	protected void parseMessungen()
		{
		GpsMessung gpsMessung1 = null;
		GpsMessung gpsMessung2 = null;
		double basisLaenge = 0d;
		double gewicht = 0d;

		Enumeration enu = M.elements();
		while(enu.hasMoreElements())
			{
			gpsMessung2 = (GpsMessung) enu.nextElement();
			// Only y and x enter the length; if the division gives 50000, gewicht becomes 0.5
			// squared, 0.25.
			basisLaenge = Math.sqrt(gpsMessung2.y*gpsMessung2.y +gpsMessung2.x*gpsMessung2.x) / IGpsReader.getSA();
			gewicht = basisLaenge / 100000;
			gewicht = gewicht*gewicht;

			// The limits match lengths of about 316.2 and 31,622,600 after division; outside them
			// the weight is pinned and a warning kept.
			if (gewicht < 0.00001)
				{
				gewicht = 0.00001;
				addException(new Exception("Die Basislänge "+gpsMessung2.toString()+" ist zu kurz.\n"+
					"    Die Gewichte werden auf das mögliche Minimum gesetzt"));
				}
			else if (gewicht > 99999d)
				{
				gewicht = 99999d;
				addException(new Exception("Die Basislänge "+gpsMessung2.toString()+" ist zu lang.\n"+
					"    Die Gewichte werden auf das mögliche Maximum gesetzt"));
				}

			gpsMessung2.py = gewicht;
			gpsMessung2.px = gewicht;

			// Within a run of consecutive entries sharing a start number, all but the first get
			// pns 0; for example 5, 5, 7 becomes 5, 0, 7.
			if (gpsMessung1 == null)
				{
				gpsMessung1 = gpsMessung2;
				}
			else
				{
				if (gpsMessung1.pns == gpsMessung2.pns)
					{
					gpsMessung2.pns = 0;
					}
				else
					{
					gpsMessung1 = gpsMessung2;
					}
				}
			}
		}

	/**
	 * Passes null for the progress viewer.
	 */
	public BslReader(File file, Vector v)
		{
	    super(file, v, null);
    	}

	public BslReader(File file, Vector v, IProgressViewer pv)
		{
	    super(file, v, pv);
    	}
}
