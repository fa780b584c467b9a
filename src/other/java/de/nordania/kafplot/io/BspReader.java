/*
 * Reads lines listing start and end point numbers with full coordinates of both points, and stores
 * their difference (end minus start) as the baseline components of a GpsMessung. parseMessungen
 * then weights each entry by its horizontal length, clamping and reporting out-of-range weights
 * through addException and zeroing repeated start numbers, exactly as for the component format.
 */
package de.nordania.kafplot.io;

import de.nordania.awt.IProgressViewer;
import de.nordania.io.IFileInputException;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

public class BspReader extends IGpsReader {

	protected GpsMessung lineToGpsMessung(String s) throws IFileInputException, IOException
		{
		if ((s.startsWith("#")) || (s.length() == 0))
			{
			return null;
			}

		GpsMessung gpsMessung = new GpsMessung();
		StringTokenizer token = new StringTokenizer(s);
		int tokenCount = token.countTokens();

		// Only exactly eight tokens count as 3D; with seven, the seventh is never read, and with
		// five the missing sixth token throws.
		boolean containsZ = (tokenCount == 8);

		/*
		 * Aufbau einer Zeile
		 * 1: Punktnummer-Startpunkt
		 * 2: Punktnummer-Zielpunkt
		 * 3: y-Koordinate Startpunkt
		 * 4: x-Koordinate Startpunkt
		 * 5: z-Koordinate Startpunkt
		 * 6: y-Koordinate Zielpunkt
		 * 7: x-Koordinate Zielpunkt
		 * 8: z-Koordinate Zielpunkt
		 */
		double y1 = 0d;
		double x1 = 0d;
		double z1 = 0d;
		double y2 = 0d;
		double x2 = 0d;
		double z2 = 0d;

		// Any NumberFormatException or NoSuchElementException here is turned into an
		// IFileInputException.
		try
			{
			gpsMessung.pns = Long.parseLong(token.nextToken());
			gpsMessung.pnz = Long.parseLong(token.nextToken());

			y1 = Double.valueOf(token.nextToken()).doubleValue();
			x1 = Double.valueOf(token.nextToken()).doubleValue();
			if (containsZ)
				{
				z1 = Double.valueOf(token.nextToken()).doubleValue();
				}

			y2 = Double.valueOf(token.nextToken()).doubleValue();
			x2 = Double.valueOf(token.nextToken()).doubleValue();
			if (containsZ)
				{
				z2 = Double.valueOf(token.nextToken()).doubleValue();
				}
			// Start (100, 200, 10) and end (130, 240, 12) give y 30, x 40, z 2; without z both
			// heights stay 0, so z is 0.
			gpsMessung.y = y2 - y1;
			gpsMessung.x = x2 - x1;
			gpsMessung.z = z2 - z1;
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
			// The z difference plays no part in the weight.
			basisLaenge = Math.sqrt(gpsMessung2.y*gpsMessung2.y +gpsMessung2.x*gpsMessung2.x) / IGpsReader.getSA();
			gewicht = basisLaenge / 100000;
			gewicht = gewicht*gewicht;

			// A weight below 0.00001 means a length under about 316.2 after division by getSA.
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

			// gpsMessung1 keeps the first entry of each run, so every later entry with the same
			// start number gets pns 0 until a different start number appears.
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
	 * Delegates with a null progress viewer.
	 */
	public BspReader(File file, Vector v)
		{
	    super(file, v, null);
    	}

	public BspReader(File file, Vector v, IProgressViewer pv)
		{
	    super(file, v, pv);
    	}
}
