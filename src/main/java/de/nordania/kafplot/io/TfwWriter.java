/*
 * Writes a six-line world file for a raster image. The constructor stores size, rotation and
 * coordinates, and write() prints them with fourteen decimals and '.' as the separator, reporting
 * progress 0 and 100 around the output.
 */
package de.nordania.kafplot.io;

import de.nordania.io.IFileOutputException;
import de.nordania.text.DecimalFormat;
import de.nordania.text.DecimalFormatSymbols;

import java.io.File;
import java.io.PrintWriter;

/**
 * TfwWriter
 */






////////////////////////////////////////////////////////////////////////////////


public
class TfwWriter
extends IFileWriter
{

public static final String TITLE   = "TfwWriter";
public static final String VERSION = "1.0";


/**
 * y and x are the coordinates, m is the pixel size, and r is the rotation term written into both
 * rotation rows.
 */
private double y, x, m, r;

////////////////////////////////////////////////////////////////////////////////

public static
String
createFileExtension(String title)
{
// Builds the world-file extension from the first and last characters plus "w": "tif" gives "tfw"
// and "jpg" gives "jgw". An empty title throws StringIndexOutOfBoundsException.
return "" + title.charAt(0) + title.charAt(title.length()-1) + "w";
}    


//*****************************************************************************


public
TfwWriter
(File file, double y, double x, double size, double angle)
{

super(file);

this.x = x;
this.y = y;
this.m = size;
this.r = angle;

// setParameter has an empty body in this class.
setParameter();

}


//*****************************************************************************


protected void setParameter () {
}


//******************************************************************************


public
void
write()
throws IFileOutputException
{

super.setProgress(0);

DecimalFormatSymbols dsym;

PrintWriter out;

try {
  out = createWriter();

  dsym = new DecimalFormatSymbols();
  dsym.setDecimalSeparator('.');              // notwendig mit FloatingPoint!!
  DecimalFormat df = new DecimalFormat("#0.00000000000000", dsym);
  df.setDecimalFormatSymbols(dsym);
  df.setFormatWidth(35);

  // Output order is size, rotation twice, negated size, y, x; for example size 0.5 and angle 0
  // give 0.5, 0, 0, −0.5, y, x.
  out.println(df.format(m ));
  out.println(df.format(r ));
  out.println(df.format(r ));
  out.println(df.format(-m));
  out.println(df.format(y ));
  out.println(df.format(x ));
  out.close();
}
catch (Exception e) {
  // Any failure, including opening the writer, is reported with only the file name.
  throw new IFileOutputException("Fehler beim Erzeugen der Datei: " + outFile.getName());
}

super.setProgress(100);

}

////////////////////////////////////////////////////////////////////////////////

} // class TfwWriter
