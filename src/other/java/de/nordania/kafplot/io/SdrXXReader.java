/*
 * Parses SDR survey lines of version 2 or 3 into PolarMessung records, one line per call of
 * lineToPolarMessung. The two-digit code at the start of each line selects the handling. A 00
 * header fixes the column layout through ver, a 13 line yields a job header, and a 02 line starts
 * a station. 09 and 07 lines yield sightings, and every other code returns null. Station and
 * sighting lines share anzZpk, so only the first sighting after a station keeps its station
 * number.
 */
package de.nordania.kafplot.io;

import de.nordania.awt.IProgressViewer;
import de.nordania.io.IFileInputException;

import java.io.File;
import java.io.IOException;
import java.util.Vector;

public class SdrXXReader extends IPolarReader {

  /**
   * Sightings read since the last station line; 0 means the next one is the first.
   */
  int anzZpk = 0;
  /**
   * SDR version, 2 or 3, set from the 00 header; while it stays 0 the field readers set nothing
   * and throw nothing.
   */
  int ver = 0;

  private PolarMessung standpunkt = new PolarMessung();

  protected PolarMessung lineToPolarMessung (String line)
       throws IFileInputException, IOException
  {
    PolarMessung M = new PolarMessung();
    // Checked first, because substring(0,2) on an empty line would otherwise be reported as a bad
    // line code.
    if (line.length() == 0) return null;

    int code = 0;
    try {
      code = Integer.parseInt(line.substring(0,2));
    } catch (Exception e){
      throw new IFileInputException("Zeilenkennung");
    }

    switch (code) {
      case 0:
        if (line.substring(2,4).equals("NM")) {
          try {
            // Columns 7–9 hold the version times ten, so "30" gives 3 and "25" gives 2 by integer
            // division.
            ver = Integer.parseInt(line.substring(7,9)) / 10;
          } catch (Exception e) {
            throw new IFileInputException("Element SDR-Version");
          }
          if ((ver != 2) && (ver != 3))
            throw new IFileInputException("ungültige SDR-Version");
        }
        return null;
			case 13:     //Projektkopfzeile
				if (line.indexOf("<JOB>") >= 0)
					return new PolarMessung(line.substring(4));
				else
					return null;
      case 2:    //Standpunkt
        standpunkt = readStandpunkt(standpunkt, line);
        anzZpk = 0;
        return null;
      case 9:    //Messung
        M = readMessung(M, line);
        // Only the first sighting of a station keeps the station number read from its own line;
        // later ones get 0.
        if (anzZpk != 0) M.pns = 0L;
        anzZpk++;
        return M;
      case 7:    //Anschluss
        M = readAnschluss(M, line);
        if (anzZpk != 0) M.pns = 0L;
        anzZpk++;
        return M;
    }

    return null;
  }

  private PolarMessung readStandpunkt (PolarMessung M, String line)
       throws IFileInputException
  {
    try {  // Standpunkt
      // Version 2 keeps the station number in columns 4–8, version 3 in the 16-wide columns 4–20.
      if (ver == 2)
        M.pns = new Long(line.substring(4,8).trim());
      else if (ver == 3)
        M.pns = new Long(line.substring(4,20).trim());
    }
    catch (Exception e) {
      throw new IFileInputException("Element Punktnummer");
    }

    return M;
  }

  private PolarMessung readAnschluss (PolarMessung M, String line)
       throws IFileInputException
  {
    try {  // Standpunkt
      if (ver == 2)
        M.pns = new Long(line.substring(4,8).trim());
      else if (ver == 3)
        M.pns = new Long(line.substring(4,20).trim());
    }
    catch (Exception e) {
      throw new IFileInputException("Element Punktnummer");
    }

    try { // Zielpunkt
      // The target number follows the station number: columns 8–12 for version 2, columns 20–36
      // for version 3.
      if (ver == 2)
        M.pnz = new Long(line.substring(8,12).trim());
      else if (ver == 3)
        M.pnz = new Long(line.substring(20,36).trim());
    }
    catch (Exception e) {
      throw new IFileInputException("Element Punktnummer");
    }

    // Richtung
    try {
      // The direction is taken from columns 22–32 or 52–68, the same columns readMessung uses for
      // the zenith angle.
      if (ver == 2)
        M.r = new Double(line.substring(22,32).trim());
      else if (ver == 3)
        M.r = new Double(line.substring(52,68).trim());
    }
    catch (Exception e) {
      throw new IFileInputException("Element Richtung");
    }

    return M;
  }

  private PolarMessung readMessung (PolarMessung M, String line)
       throws IFileInputException
  {
    try {  // Standpunkt
      if (ver == 2)
        M.pns = new Long(line.substring(4,8).trim());
      else if (ver == 3)
        M.pns = new Long(line.substring(4,20).trim());
    }
    catch (Exception e) {
      throw new IFileInputException("Element Punktnummer");
    }

    try { // Zielpunkt
      if (ver == 2)
        M.pnz = new Long(line.substring(8,12).trim());
      else if (ver == 3)
        M.pnz = new Long(line.substring(20,36).trim());
    }
    catch (Exception e2) {
      throw new IFileInputException("Element Punktnummer");
    }

    // Strecke
    try {
      // Version 2 fields are 10 wide from column 12 and version 3 fields 16 wide from column 36,
      // in the order distance, zenith, direction.
      if (ver == 2)
        M.s = new Double(line.substring(12,22).trim());
      else if (ver == 3)
        M.s = new Double(line.substring(36,52).trim());
    }
    catch (Exception e) {
      throw new IFileInputException("Element Strecke");
    }

    //Zenit-Winkel
    try {
      if (ver == 2)
        M.z = new Double(line.substring(22,32).trim());
      else if (ver == 3)
        M.z = new Double(line.substring(52,68).trim());
    }
    catch (Exception e) {
      throw new IFileInputException("Element Zenit");
    }

    // Richtung
    try {
      if (ver == 2)
        M.r = new Double(line.substring(32,42).trim());
      else if (ver == 3)
        M.r = new Double(line.substring(68,84).trim());
    }
    catch (Exception e) {
      throw new IFileInputException("Element Richtung");
    }

    return M;
  }

  // Konstruktor ohne ProgressViewer
  public SdrXXReader(File file, Vector pv) {
    super(file, pv, null);
  }

  // Konstruktor mit ProgressViewer
  public SdrXXReader(File file, Vector pv, IProgressViewer pv1) {
    super(file, pv, pv1);
  }

}
