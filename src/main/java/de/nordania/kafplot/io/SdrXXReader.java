/*
 * Parses Sokkia SDR raw-data lines into PolarMessung records for the IPolarReader base.
 * lineToPolarMessung dispatches on the two-digit record code in columns 0–1. A code-0 "NM" header
 * sets ver, which selects the fixed column layout used by the three field readers. A code-2 record
 * updates the station held in s and resets anzZpk, codes 7 and 9 become measurements, and a
 * code-13 line containing "<JOB>" becomes its own record. The header must come before any
 * measurement, because while ver is neither 2 nor 3 the readers assign no fields.
 */
package de.nordania.kafplot.io;

import de.nordania.awt.IProgressViewer;
import de.nordania.io.IFileInputException;

import java.io.File;
import java.io.IOException;
import java.util.Vector;

/**
 * SdrXXReader
 * <p>
 *
 * Format:        Sokkia SDR Rohdaten (mit 4 oder 16 Stellen bei Punktnummern)<br>
 * <br>
 * WICHTIGE ZEILENKENNUNGEN<br>
 * ========================<br>
 * &nbsp;0 M SDR2NM Messdatei<br>
 * &nbsp;2 ST Stationspunkteinrichtung<br>
 * &nbsp;9 GM Gemessene Strecke und Richtung<br>
 * &nbsp;13&lt;JOB&gt;Punktkennzeichen<br>
 */

public
class SdrXXReader
extends IPolarReader
{


/**
 * Counts the code-7 and code-9 records since the last station record; only the first of them keeps
 * its parsed station number.
 */
int anzZpk     = 0;
/**
 * Set from header columns 7–8 divided by 10, so "20" gives 2 and "34" gives 3; while it is still
 * 0, every read method skips all fields.
 */
int ver        = 0;   // SDR-Hauptversion (2 oder 3)


////////////////////////////////////////////////////////////////////////////////

private PolarMessung s = new PolarMessung();   // Standpunkt

////////////////////////////////////////////////////////////////////////////////


public
SdrXXReader
(File infile, Vector M)
{
super(infile, M, null);
}


////////////////////////////////////////////////////////////////////////////////


public
SdrXXReader
(File infile, Vector M, IProgressViewer viewer)
{
super(infile, M, viewer);
}


////////////////////////////////////////////////////////////////////////////////

protected
PolarMessung
lineToPolarMessung(String line)
throws IFileInputException, IOException
{

PolarMessung M  = new PolarMessung();

int n = 0;

// An empty line yields no record instead of failing in substring(0, 2).
if (line.length() == 0)
{
return null;
}

try
{
// A line shorter than two characters or without a numeric code is reported as "Zeilenkennung".
n = Integer.parseInt(line.substring(0, 2));
}
catch (Exception e)
{
throw new IFileInputException(
"Zeilenkennung");
}

switch (n)
{
// readStandpunkt fills and returns the same s object and sets only its pns; the station itself
// produces no record.
case   2: s = readStandpunkt(s, line);
          anzZpk=0;
          return null;
case   7: M = readAnschluss(M, line);
          // The first target after a station keeps its parsed pns and later ones get 0; for
          // example station, 9, 9 gives a parsed pns, then 0. Only a code-2 record resets the
          // counter.
          if (anzZpk!=0) M.pns=0L;
          anzZpk++;
          break; // return M nach dem switch
case   9: M = readMessung(M, line);
          if (anzZpk!=0) M.pns=0L;
          anzZpk++;
          break; // return M nach dem switch


case   0: if (line.substring(2, 4).equals("NM"))
          {   // Messdatei v2 / v3
              try
              {
              // Integer division drops the minor digit, so any value from 20 to 39 is accepted and
              // everything else is rejected below.
              ver = Integer.parseInt(line.substring(7, 9)) / 10;
              }
              catch (Exception e)
              {
              throw new IFileInputException(
                  "Element SDR-Version");
              }
              if (ver!=2 && ver!=3)
                  throw new IFileInputException(
                  "ungültige SDR-Version");
          }
          return null;



case  13: if (line.indexOf("<JOB>")>=0)
          {
          // The text from column 4 on goes to the PolarMessung(String) constructor and is returned
          // directly, bypassing the counter.
          return new PolarMessung(line.substring(4));
          }
          else
          {
          return null;
          }

default : return null;
}

// Only codes 7 and 9 reach this point; every other branch has already returned.
return M;

}


////////////////////////////////////////////////////////////////////////////////

private
PolarMessung
readStandpunkt
(PolarMessung M, String line)
throws IFileInputException
{

// Version 2 reads the point number from columns 4–7, version 3 from columns 4–19; any failure,
// including a line that is too short, becomes "Element Punktnummer".
try
{
if (ver == 2)
    M.pns = new Long(line.substring(4, 8).trim());
else if (ver == 3)
    M.pns = new Long(line.substring(4, 20).trim());
}
catch (Exception e)
{
throw new IFileInputException(
    "Element Punktnummer");
}

return M;
}


////////////////////////////////////////////////////////////////////////////////


private
PolarMessung
readAnschluss
(PolarMessung M, String line)
throws IFileInputException
{

// A code-7 record carries station, target and direction but no distance or zenith, so those fields
// keep their defaults.
try
{
if (ver==2)
    M.pns = new Long(line.substring(4, 8).trim());
else if (ver==3)
    M.pns = new Long(line.substring(4, 20).trim());
}
catch (Exception e)
{
throw new IFileInputException(
    "Element Punktnummer");
}


try
{
if (ver==2)
    M.pnz = new Long(line.substring(8, 12).trim());
else if (ver==3)
    M.pnz = new Long(line.substring(20, 36).trim());
}
catch (Exception e)
{
throw new IFileInputException(
    "Element Punktnummer");
}


try
{
// In the version 2 layout the direction sits in columns 22–31, the same columns that readMessung
// reads as the zenith.
if (ver==2)
    M.r = new Double(line.substring(22, 32).trim());
else if (ver==3)
    M.r = new Double(line.substring(52, 68).trim());
}
catch (Exception e)
{
throw new IFileInputException(
    "Element Richtung");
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

// Same station and target columns as readAnschluss; version 3 widens each field from 4 or 10
// characters to 16.
try
{
if (ver==2)
    M.pns = new Long(line.substring(4, 8).trim());
else if (ver==3)
    M.pns = new Long(line.substring(4, 20).trim());
}
catch (Exception e)
{
throw new IFileInputException(
    "Element Punktnummer");
}


try
{
if (ver==2)
    M.pnz = new Long(line.substring(8, 12).trim());
else if (ver==3)
    M.pnz = new Long(line.substring(20, 36).trim());
}
catch (Exception e)
{
throw new IFileInputException(
    "Element Punktnummer");
}


// Distance comes from columns 12–21 (v2) or 36–51 (v3), zenith from the next field and direction
// from the last one.
try
{
if (ver==2)
    M.s = new Double(line.substring(12, 22).trim());
else if (ver==3)
    M.s = new Double(line.substring(36, 52).trim());
}
catch (Exception e)
{
throw new IFileInputException(
    "Element Strecke");
}


try
{
if (ver==2)
    M.z = new Double(line.substring(22, 32).trim());
else if (ver==3)
    M.z = new Double(line.substring(52, 68).trim());
}
catch (Exception e)
{
throw new IFileInputException(
    "Element Zenit");
}


try
{
if (ver==2)
    M.r = new Double(line.substring(32, 42).trim());
else if (ver==3)
    M.r = new Double(line.substring(68, 84).trim());
}
catch (Exception e)
{
throw new IFileInputException(
    "Element Richtung");
}

return M;

}

////////////////////////////////////////////////////////////////////////////////

} // class SdrXXReader
