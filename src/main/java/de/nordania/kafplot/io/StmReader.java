/*
 * Converts fixed-column lines with a numeric two-digit record code into PolarMessung records.
 * Codes 40, 42 and 43 set the station held in st and restart the set counter. Codes 30, 32, 34,
 * 41, 44, 45 and 47 produce measurements. Each measurement is corrected by eccentricity values: a
 * longitudinal offset is added to the distance, and a transverse offset is turned into a direction
 * correction.
 */
package de.nordania.kafplot.io;

import de.nordania.awt.IProgressViewer;
import de.nordania.io.IFileInputException;

import java.io.File;
import java.io.IOException;
import java.util.Vector;

/**
 * StmReader
 */




////////////////////////////////////////////////////////////////////////////////


public
class StmReader
extends IPolarReader
{

/**
 * Converts radians to gon: 200 gon equal π, so one radian is about 63.662 gon.
 */
private static final double RO = 200 / Math.PI;

/**
 * Counts measurements since the last station record; 0 means the next one is the first of its set.
 */
int anzZpk = 0;


////////////////////////////////////////////////////////////////////////////////

private PolarMessung st = new PolarMessung();   // Standpunkt

////////////////////////////////////////////////////////////////////////////////


public
StmReader (File infile, Vector M)
{
super(infile, M, null);
}


////////////////////////////////////////////////////////////////////////////////


public
StmReader (File infile, Vector M, IProgressViewer viewer)
{
super(infile, M, viewer);
}


////////////////////////////////////////////////////////////////////////////////


protected
PolarMessung
lineToPolarMessung
(String line) throws IOException, IFileInputException
{

  PolarMessung M  = new PolarMessung();

  int n = 0;

  try {
    n = Integer.parseInt(line.substring(0, 2));
  } catch (Exception e) {
    // A line without a numeric code is skipped rather than reported.
    return null;
  }

  switch (n)
  {
  case  30:
  case  32:
  case  34:
  case  41:
  case  44:
  case  45:
  case  47:   M = readMessung(M, line);
              if (anzZpk==0)
                  M.pns = st.pns;
              else    // wichtig, damit VR auf innere Winkel setzt
                  M.pns = 0L;     // Singulaeren Winkel vermeiden

              // After the first measurement of a set, a direction of exactly 0 is rejected.
              if (M.r==0. && anzZpk>0)
                  throw new IFileInputException(
                      "Null-Richtung im Richtungssatz");

              // The first measurement of a set fails if the station number it inherited is 0.
              if (M.pns==0 && anzZpk==0)
                  throw new IFileInputException(
                      "Fehlender Standpunkt");

              anzZpk++;
              return M;

  case  40:
  case  42:
  case  43:   st = readStandpunkt(st, line);
              anzZpk=0;
              return null;
  default :   return null;
  }
}


////////////////////////////////////////////////////////////////////////////////

private
PolarMessung
readStandpunkt
(PolarMessung M, String line)
    throws IFileInputException
{

  try {
    // The point number spans columns 2–18.
    M.pns = Long.parseLong(line.substring(2, 19).trim());
  } catch (Exception e) {
    throw new IFileInputException("Element Punktnummer");
  }
  return M;
}


////////////////////////////////////////////////////////////////////////////////

private
PolarMessung
readMessung
(PolarMessung M, String line)
throws IFileInputException
{

  try {
    // The target number uses the same columns as the station number.
    M.pnz = Long.parseLong(line.substring(2, 19).trim());
  } catch (Exception e) {
    throw new IFileInputException("Element Punktnummer");
  }


  try {
    M.s = new Double(line.substring(30, 38).trim());
  } catch (Exception e) {
    throw new IFileInputException("Element Strecke");
  }


  try {
    M.r = new Double(line.substring(38, 46).trim());
  } catch (Exception e) {
    throw new IFileInputException("Element Richtung");
  }

  try {
    M.z = new Double(line.substring(46, 54).trim());
  } catch (Exception e) {
    throw new IFileInputException("Element Zenit");
  }


  try {
    // The distance is corrected first, and the atan2 then uses the corrected value. For example, a
    // distance of 100 with a transverse offset of 0.5 adds atan2(0.5, 100) × RO ≈ 0.3183 gon to
    // the direction. A line shorter than 75 characters fails here.
    M.s += new Double(line.substring(61, 68).trim());
    M.r += RO * Math.atan2(new Double(line.substring(68, 75).trim()), M.s);
  } catch (Exception e) {
    throw new IFileInputException("Element Exzentrum");
  }

  return M;
}


////////////////////////////////////////////////////////////////////////////////


} // class StmReader
