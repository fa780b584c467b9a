/*
 * Parses lines into PolarMessung records by their first letter: "S" marks a station and "O" or "N"
 * marks a measurement. A station line stores its point number in the shared field s and resets
 * anzZpk. Each following measurement takes that station number only if it is the first of its set;
 * later ones get pns 0. syncronisierePolarMessungen then walks the collected list this.M and
 * shifts directions by 200 for targets repeated within one station's group.
 */
package de.nordania.kafplot.io;

import de.nordania.awt.IProgressViewer;
import de.nordania.io.IFileInputException;

import java.io.File;
import java.io.IOException;
import java.util.Vector;

/**
 * SokReader
 */




////////////////////////////////////////////////////////////////////////////////


public
class SokReader
extends IPolarReader
{


////////////////////////////////////////////////////////////////////////////////

int anzZpk     = 0;



////////////////////////////////////////////////////////////////////////////////

private PolarMessung s = new PolarMessung();   // Standpunkt

////////////////////////////////////////////////////////////////////////////////


public
SokReader
(File infile, Vector M)
{
super(infile, M, null);
}


////////////////////////////////////////////////////////////////////////////////


public
SokReader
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

try
{
// Lines with any other first letter leave n at 0 and yield null; a null line throws in startsWith
// and also yields null through the catch.
if (line.startsWith("S"))
     n = 10;   // Stationspunkteinrichtung
else if (line.startsWith("O"))
     n = 30;   // okulare Messung
else if (line.startsWith("N"))
     n = 30;   // okulare Messung
}
catch (Exception e)
{
return null;
}


switch (n)
{
case  10:  s = readStandpunkt(s, line);
           anzZpk=0;
           return null;
case  30:  M = readMessung(M, line);
           // Only the first measurement after a station carries its number, so later entries act
           // as plain directions within the same set.
           if (anzZpk==0)
           {
            M.pns = s.pns;
           }
           else         // wichtig, damit VR auf innere Winkel setzt
           {
            M.pns = 0L;
           }
           // Singulaeren Winkel vermeiden

           if (M.pns==0 && anzZpk==0)
           {
           // Raised when the first measurement of a set would inherit station number 0.
           throw new IFileInputException(
                "Fehlender Standpunkt");
           }

           anzZpk++;
           return M;
default :  return null;
}

}


////////////////////////////////////////////////////////////////////////////////


protected
void
syncronisierePolarMessungen()
{
// start holds the index of the latest entry with a nonzero pns, so comparisons never reach back
// past the current station's group.
int start = 0;
PolarMessung M;
for (int i = 0; i<this.M.size(); i++)
    {
    M = (PolarMessung) this.M.elementAt(i);

    if (M.pns != 0)     // Standpunkt
       {
       start = i;
       continue;
       }

    // Each earlier entry of the group is checked against the current direction. Because the loop
    // keeps going after a shift, later comparisons use the already reduced value; for example a
    // difference reported above 199 lowers the direction by 200 once per matching entry.
    for (int j = i-1; j>=start; j--)
        {
        PolarMessung L = (PolarMessung) this.M.elementAt(j);
        if (M.pnz==L.pnz && Math.abs(L.getRichtungDiff(M))>199.0)
           M.setRichtung(M.getRichtung()-200.0);
        }
    }
}


////////////////////////////////////////////////////////////////////////////////

private
PolarMessung
readStandpunkt
(PolarMessung M, String line)
throws IFileInputException
{

try
{
// The station number comes from columns 3–7.
M.pns = new Long(line.substring(3, 8).trim());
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
readMessung
(PolarMessung M, String line)
throws IFileInputException
{

try
{
M.pnz = new Long(line.substring(3, 8).trim());
}
catch (Exception e)
{
throw new IFileInputException(
    "Element Punktnummer");
}

try
{
// The distance field ends at column 34 or at the line end, so shorter lines still parse as long as
// they reach column 26.
M.s = new Double(line.substring(26, Math.min(35, line.length())).trim());
}
catch (Exception e)
{
throw new IFileInputException(
    "Element Strecke");
}

try
{
// A missing or malformed direction becomes 0 instead of aborting the file.
M.r = new Double(line.substring(10, 18).trim());
}
catch (Exception e)
{
M.r = 0.;
}

try
{
M.z = new Double(line.substring(18, 26).trim());
}
catch (Exception e)
{
throw new IFileInputException(
    "Element Zenit");
}

return M;
}


////////////////////////////////////////////////////////////////////////////////

} // class SokReader
