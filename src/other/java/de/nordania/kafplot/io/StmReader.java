/*
 * Parses STM lines into PolarMessung sightings, choosing the handling by the two-digit code at the
 * start of each line. Codes 40, 42 and 43 set the current station, and codes 30, 32, 34, 41, 44,
 * 45 and 47 become sightings. Other codes, or a code that does not parse, return null. readMessung
 * corrects distance and direction by the eccentricity fields before lineToPolarMessung applies the
 * station number and the set checks.
 */
package de.nordania.kafplot.io;

import de.nordania.awt.IProgressViewer;
import de.nordania.io.IFileInputException;

import java.io.File;
import java.io.IOException;
import java.util.Vector;

public class StmReader extends IPolarReader {

  /**
   * 200/π, turning the radians from Math.atan2 into gon.
   */
  private static final double RO = 63.66197723675813;

  int anzZpk = 0;

  private PolarMessung standpunkt = new PolarMessung();

  protected PolarMessung lineToPolarMessung (String line)
      throws IOException, IFileInputException
  {
    PolarMessung M = new PolarMessung();

    int code = 0;
    try {
      code = Integer.parseInt(line.substring(0,2));
    } catch (Exception e){
      return null;
    }

    switch (code) {
      case 40:
      case 42:
      case 43:
        standpunkt = readStandpunkt(standpunkt, line);
        anzZpk = 0;
        return null;

      case 30:
      case 32:
      case 34:
      case 41:
      case 44:
      case 45:
      case 47:
        M = readMessung(M, line);
        if (anzZpk == 0)
          M.pns = standpunkt.pns;
        else
          M.pns = 0L;
        // Only the first sighting of a set may have direction 0; the test runs after the
        // eccentricity correction.
        if ((M.r == 0.0) && (anzZpk > 0))
          throw new IFileInputException("Null-Richtung im Richtungssatz");
        if ((M.pns == 0) && (anzZpk == 0))
          throw new IFileInputException("Fehlender Standpunkt");
        anzZpk++;
        return M;
    }

    return null;
  }

  private PolarMessung readStandpunkt (PolarMessung M, String line)
       throws IFileInputException
  {
    try {  // Standpunkt
      M.pns = Long.parseLong(line.substring(2,19).trim());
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
      M.pnz = Long.parseLong(line.substring(2,19).trim());
    }
    catch (Exception e) {
      throw new IFileInputException("Element Punktnummer");
    }

    // Strecke
    try {
      M.s = new Double(line.substring(30,38).trim());
    }
    catch (Exception e) {
      throw new IFileInputException("Element Strecke");
    }

    // Richtung
    try {
      M.r = new Double(line.substring(38,46).trim());
    }
    catch (Exception e) {
      throw new IFileInputException("Element Richtung");
    }

    //Zenit-Winkel
    try {
      M.z = new Double(line.substring(46,54).trim());
    }
    catch (Exception e) {
      throw new IFileInputException("Element Zenit");
    }

    try {
      //Exzentrum in Streckenrichtung
      M.s+= new Double(line.substring(61,68).trim());
      //dies ist ein Winkel in Gons
      M.r+= RO * Math.atan2(new Double(line.substring(68,75).trim()), M.s);
    }
    catch (Exception e) {
      throw new IFileInputException("Element Exzentrum");
    }

    return M;
  }

  // Konstruktor ohne ProgressViewer
  public StmReader(File file, Vector pv) {
    super(file, pv, null);
  }

  // Konstruktor mit ProgressViewer
  public StmReader(File file, Vector pv, IProgressViewer pv1) {
    super(file, pv, pv1);
  }

}
