/*
 * Parses SOK lines into PolarMessung sightings. Lines starting with S set the current station,
 * lines starting with O or N become sightings, and all others return null. The first sighting
 * after a station takes its number and later ones get 0. syncronisierePolarMessungen relies on
 * these zeros to find the sightings of each station in M.
 */
package de.nordania.kafplot.io;

import de.nordania.awt.IProgressViewer;
import de.nordania.io.IFileInputException;

import java.io.File;
import java.io.IOException;
import java.util.Vector;

public class SokReader extends IPolarReader {

	int anzZpk = 0;

	private PolarMessung standpunkt = new PolarMessung();

	protected PolarMessung lineToPolarMessung (String line)
      throws IFileInputException, IOException
	{
		PolarMessung M = new PolarMessung();

		int code = 0;
		try {
			if (line.startsWith("S"))
				code = 10;
			else if (line.startsWith("O"))
				code = 30;
			else if (line.startsWith("N"))
				code = 30;
		} catch (Exception e){
			return null;
		}

		switch (code) {
			case 10:
        standpunkt = readStandpunkt(standpunkt, line);
        anzZpk = 0;
        return null;

			case 30:
        M = readMessung(M, line);
        if (anzZpk == 0)
          M.pns = standpunkt.pns;
        else
          M.pns = 0L;
        // Fires when the first sighting of a set finds station number 0.
        if ((M.pns == 0) && (anzZpk == 0))
          throw new IFileInputException("Fehlender Standpunkt");
        anzZpk++;
        return M;
		}
		return null;
	}

	/**
	 * Die Stationszielungen innerhalb einer Satzung werden untereinander
	 * syncronisert.
	 */
	protected void syncronisierePolarMessungen()
	{
		// Index of the current station's first sighting; the backward search stops there, so
		// sightings of different stations are never compared.
		int segment = 0;
		for (int i=0;i<M.size();i++) {
      PolarMessung TestM = (PolarMessung)M.elementAt(i);
			if (TestM.pns == 0) {
				//Messungen seit dem letzten Standpunkt durchsuchen
				for (int j=i-1;j>=segment;j--) {
          PolarMessung VglM = (PolarMessung)M.elementAt(j);
					if (TestM.pnz == VglM.pnz) {
						//Diese beiden Messungen haben denselben Zielpunkt
						if (Math.abs(VglM.getRichtungDiff(TestM))>199) {
							TestM.setRichtung(TestM.getRichtung()-200);
						}
					}
				}
			}
			else {
				//neuer Standpunkt
				segment = i;
			}
		}
	}

	private PolarMessung readStandpunkt (PolarMessung M, String line)
      throws IFileInputException
	{
		try {  // Standpunkt
			M.pns = new Long(line.substring(3,8).trim());
		}
		catch (Exception e) {
			throw new IFileInputException("Element Punktnummer");
		}

		return M;
	}

	private PolarMessung readMessung (PolarMessung M, String line)
       throws IFileInputException
	{
		try { // Zielpunkt
			M.pnz = new Long(line.substring(3,8).trim());
		}
		catch (Exception e2) {
			throw new IFileInputException("Element Punktnummer");
		}

		// The distance field ends at column 35 but is cut short on a shorter line; a line ending
		// before column 26 still fails.
		int end = Math.min(35,line.length());
		try {
			M.s = new Double(line.substring(26,end).trim());
		}
		catch (Exception e) {
			throw new IFileInputException("Element Strecke");
		}

		// Richtung ist optional, fehlt sie, gilt 0
		try {
			M.r = new Double(line.substring(10,18).trim());
		}
		catch (Exception e) {
			M.r = 0;
		}

		try {
			M.z = new Double(line.substring(18,26).trim());
		}
		catch (Exception e) {
			throw new IFileInputException("Element Zenit");
		}

		return M;
	}

	// Konstruktor ohne ProgressViewer
	public SokReader(File file, Vector pv) {
		super(file, pv, null);
	}

	// Konstruktor mit ProgressViewer
	public SokReader(File file, Vector pv, IProgressViewer pv1) {
		super(file, pv, pv1);
	}

}
