/*
 * Turns fixed-column REC lines into PolarMessung objects, one line per call from the IPolarReader
 * base class. The record type in columns 9–10 picks the path. Type 10 stores a station number in
 * the shared field s and resets anzZpk. Measurement types are read by readMessung, which also
 * applies eccentric offsets. Only the first measurement after a station record gets the station
 * number.
 */
package de.nordania.kafplot.io;

import de.nordania.awt.IProgressViewer;
import de.nordania.io.IFileInputException;

import java.io.File;
import java.io.IOException;
import java.util.Vector;

/**
 * Lese REC-Polardaten
 */
public class RecReader extends IPolarReader
{
	/**
	 * Number of measurements returned since the last station record; while it is 0, the next
	 * measurement receives the station number.
	 */
	int anzZpk = 0;

	/**
	 * Reused across calls: readStandpunkt overwrites pns in this same object, so a station number
	 * stays in effect until the next type-10 record.
	 */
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
			// Record type from columns 9–10; a line that is too short or not numeric there returns
			// null and yields no measurement.
			infotype = new Integer(line.substring(8, 10).trim()).intValue();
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


			case 13:
			case 20:
			case 21:		// Standpunkt exzentrisch
			case 22:
			case 23:
			case 24:
			case 31:		// Zielpunkt exzentrisch
			case 32:
			case 33:
			case 34:

				pm = readMessung(pm, line, infotype);

				if (anzZpk == 0)	pm.pns = s.pns;
				else				pm.pns = 0;	// Standpunkt nur bei der ersten Messung des Satzes

				// readMessung also sets r to 0 when the Hz field is absent, so a missing direction
				// is rejected too, except on the first measurement of a set.
				if (pm.r == 0 && anzZpk > 0)
					throw new IFileInputException("Null-Richtung im Richtungssatz");

				// Reached when no type-10 record came first, or when its point number was 0.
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
			pm.pns = new Long(line.substring(14, 22).trim()).longValue();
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
	private PolarMessung readMessung(PolarMessung pm, String line, int infotype) throws IFileInputException
	{
		double exzentrum = 0;		// Hilfsgrößen
		boolean e_strecke_flag = false;
		// Radians-to-gon factor (400 gon per full circle), used by the angular eccentricity
		// corrections below.
		final double rad = 400.0 / (2 * Math.PI);

		// Zielpunkt
		try
		{
			pm.pnz = new Long(line.substring(14, 22).trim()).longValue();
		}
		catch (Exception ex)
		{
			throw new IFileInputException("Element Punktnummer");
		}

		// Column 37 tags the distance: 'D' reads columns 39–50, 'E' reads columns 42–50 as a
		// horizontal distance, and any other character gives 0.
		if (line.charAt(36) == 'D')
		{
			// Strecke
			try
			{
				pm.s = new Double(line.substring(38, 50).trim()).doubleValue();
			}
			catch (Exception ex)
			{
				throw new IFileInputException("Element Strecke");
			}
		}
		else
		{
			if (line.charAt(36) == 'E')
			{
				try
				{
					pm.s = new Double(line.substring(41, 50).trim()).doubleValue();
					e_strecke_flag = true;
				}
				catch (Exception ex)
				{
					throw new IFileInputException("Element Strecke");
				}

				// Strecke ist dann der Horizontalabstand
			}
			else
				pm.s = 0;
		}

		// Richtung
		if (line.substring(51, 53).equals("Hz"))
		{
			try
			{
				pm.r = new Double(line.substring(53, 66).trim()).doubleValue();
			}
			catch (Exception ex)
			{
				throw new IFileInputException("Element Richtung");
			}

		}
		else
			pm.r = 0;


		// Zenit
		if (line.charAt(67) == 'V')
		{
			try
			{
				pm.z = new Double(line.substring(69, 78).trim()).doubleValue();
			}
			catch (Exception ex)
			{
				throw new IFileInputException("Element Zenit");
			}
		}

		// Runs after the zenith read, so an 'E' distance always forces a horizontal sight of 100
		// gon and overrides any V value.
		if (e_strecke_flag)
			pm.z = 100;					// horizontale Strecke

		// Exzentrum

		try
		{
			// A tens digit of 2 reads the offset from columns 11–14, a tens digit of 3 from
			// columns 23–27; the value is divided by 100, so 150 becomes 1.5.
			if (infotype / 10 == 2 && infotype % 10 != 0)
				// Standpunkt exzentrisch
				exzentrum = new Double(line.substring(10, 14).trim()).doubleValue() / 100;
			else
				if (infotype / 10 == 3 && infotype % 10 != 0)
				// Zielpunkt exzentrisch
				exzentrum = new Double(line.substring(22, 27).trim()).doubleValue() / 100;
		}
		catch (Exception ex)
		{
				throw new IFileInputException("Element Exzentrum");
		}

		// For types ending in 1 or 3 the offset is added to or subtracted from the distance. For
		// types ending in 2 or 4 the direction is turned by the angle the offset subtends.
		// Example: type 22 with offset 1.5 and s = 100 adds atan2(1.5, 100) × 63.66 ≈ 0.955 gon.
		switch (infotype)
		{
			case 21:
			case 31:
				pm.s += exzentrum;
				break;

			case 22:
			case 32:
				pm.r += rad * Math.atan2(exzentrum, pm.s);
				break;

			case 23:
			case 33:
				pm.s -= exzentrum;
				break;

			case 24:
			case 34:
				pm.r -= rad * Math.atan2(exzentrum, pm.s);
				break;

			default:
				break;
		}

		return pm;
	}

	/*--------------------------------------------------------------------------------*
	 * Eigentlicher Leser
	 *--------------------------------------------------------------------------------*/

	/**
	 * Konstruktor
	 *
	 * @param			file		REC-Datei
	 * @param			polarList	Liste der gelesenen Messungen
	 */
    public RecReader(File file, Vector polarList)
	{
		super(file, polarList, null);
	}

	/**
	 * Konstruktor
	 *
	 * @param			file		REC-Datei
	 * @param			polarList	Liste der gelesenen Messungen
	 */
    public RecReader(File file, Vector polarList, IProgressViewer iProgressViewer)
    {
		super(file, polarList, iProgressViewer);
	}
}
