/*
 * Turns fixed-column SDR lines into PolarMessung objects, one line per call from the IPolarReader
 * base class. The record type sits in columns 1–2, and there is no eccentricity handling. Type 10
 * stores the station number in the shared field s and resets anzZpk. Type 30 reads the target,
 * distance, direction and zenith, and all four are required.
 */
package de.nordania.kafplot.io;

import de.nordania.awt.IProgressViewer;
import de.nordania.io.IFileInputException;

import java.io.File;
import java.io.IOException;
import java.util.Vector;

/**
 * Lese SDR-Polardaten
 */
public class SdrReader extends IPolarReader
{
	/**
	 * Count of measurements since the last station record; while it is 0, the next measurement
	 * gets the station number.
	 */
	int anzZpk = 0;

	private PolarMessung s = new PolarMessung();		// aktueller Standpunkt

	/**
	 * Implementierung für readLine().
	 * Hier wird ein PolarMessung-Objekt gefüllt und an readLine() zurückgegeben.
	 */
	protected PolarMessung lineToPolarMessung(String line) throws IFileInputException, IOException
	{
		PolarMessung pm = new PolarMessung();

		int infotype = 0;

		try
		{
			// Record type from columns 1–2; a line that is short or not numeric there returns
			// null.
			infotype = new Integer(line.substring(0, 2).trim()).intValue();
		}
		catch (Exception ex)
		{
			return null;
		}

		switch (infotype)
		{
			case 10:		// Standpunkt
				s = readStandpunkt(s, line);
				anzZpk = 0;
				return null;


			case 30:		// Messung

				pm = readMessung(pm, line);

				// Only the first measurement of a set carries the station number; later ones get
				// 0.
				if (anzZpk == 0)	pm.pns = s.pns;
				else				pm.pns = 0;	// Standpunkt nur bei der ersten Messung des Satzes

				// A direction that reads as 0 is rejected on every measurement after the first one
				// of a set.
				if (pm.r == 0 && anzZpk > 0)
					throw new IFileInputException("Null-Richtung im Richtungssatz");

				// Fires when no type-10 record came first, or when its point number was 0.
				if (pm.pns == 0 && anzZpk == 0)
					throw new IFileInputException("Fehlender Standpunkt");

				anzZpk++;

				return pm;

			default:
				return null;
		}
	}

	/*--------------------------------------------------------------------------------*
	 * Stand- und Zielpunkt
	 *--------------------------------------------------------------------------------*/

	/**
	 * Standpunkt
	 */
	private PolarMessung readStandpunkt(PolarMessung pm, String line) throws IFileInputException
	{
		try
		{
			// Point number from columns 4–19, the same columns readMessung uses for the target
			// point.
			pm.pns = new Long(line.substring(3, 19).trim()).longValue();
		}
		catch (Exception ex)
		{
			throw new IFileInputException("Element Punktnummer");
		}

		return pm;
	}

	/**
	 * Messung lesen
	 */
	private PolarMessung readMessung(PolarMessung pm, String line) throws IFileInputException
	{
		// Zielpunkt
		try
		{
			pm.pnz = new Long(line.substring(3, 19).trim()).longValue();
		}
		catch (Exception ex)
		{
			throw new IFileInputException("Element Punktnummer");
		}

		// Strecke
		try
		{
			// Distance, direction and zenith have no presence markers: columns 27–35, 39–47 and
			// 50–58 must each hold a number, or the whole line fails with an IFileInputException.
			pm.s = new Double(line.substring(26, 35).trim()).doubleValue();
		}
		catch (Exception ex)
		{
			throw new IFileInputException("Element Strecke");
		}

		// Richtung
		try
		{
			pm.r = new Double(line.substring(38, 47).trim()).doubleValue();
		}
		catch (Exception ex)
		{
			throw new IFileInputException("Element Richtung");
		}
		// Zenit
		try
		{
			pm.z = new Double(line.substring(49, 58).trim()).doubleValue();
		}
		catch (Exception ex)
		{
			throw new IFileInputException("Element Zenit");
		}
		return pm;
	}

	/*--------------------------------------------------------------------------------*
	 * Eigentlicher Leser
	 *--------------------------------------------------------------------------------*/

	/**
	 * Konstruktor
	 *
	 * @param			file		SDR-Datei
	 * @param			polarList	Liste der gelesenen Messungen
	 */
    public SdrReader(File file, Vector polarList)
	{
		super(file, polarList, null);
	}

	/**
	 * Konstruktor
	 *
	 * @param			file		SDR-Datei
	 * @param			polarList	Liste der gelesenen Messungen
	 */
    public SdrReader(File file, Vector polarList, IProgressViewer iProgressViewer)
    {
		super(file, polarList, iProgressViewer);
	}
}
