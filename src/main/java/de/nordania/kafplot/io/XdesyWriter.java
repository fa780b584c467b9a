/*
 * Exports the database as a text file. A header line gives the source name and the project,
 * followed by one line per point and then, for each polar Riss, a ";" label with its name and one
 * line per measurement. Each point and measurement renders its own line through toXdesyLine, and
 * progress is set to 0 before writing and 100 after a successful close.
 */
package de.nordania.kafplot.io;

import de.nordania.io.IFileOutputException;
import de.nordania.kafplot.DataBase;
import de.nordania.kafplot.Messung;
import de.nordania.kafplot.Punkt;
import de.nordania.kafplot.Riss;

import java.io.File;
import java.io.PrintWriter;
import java.util.Enumeration;

/**
 * XdesyWriter
 */






////////////////////////////////////////////////////////////////////////////////


public
class XdesyWriter
extends IFileWriter
{

public static final String TITLE   = "XdesyWriter";
public static final String VERSION = "1.0";

/**
 * Source of the points and polar Risse written by write().
 */
protected DataBase db;

//*****************************************************************************

public
XdesyWriter
(File out, DataBase db)
{
super(out);
this.db = db;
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
PrintWriter out = null;

// Failure to open the writer is reported separately from failures while writing.
try {
  out = createWriter();
} catch (Exception e) {
  throw new IFileOutputException("Fehler beim Erzeugen der Datei: " +
      outFile.getName());
}

try {
  out.println("Quelle  = \"KafPlot " + db.getSourceName() + "\"");
  // A null project is written as an empty value.
  out.println("Projekt = " + ((db.projekt!=null) ? db.projekt : ""));
  out.println("");
  out.println("; Anschluss- und Näherungspunkte");
  for (Enumeration e = db.punkte() ; e.hasMoreElements() ;)
      out.println(((Punkt) e.nextElement()).toXdesyLine());
  out.println("");
  out.println("; PolarMessungen");
  // Measurements are grouped under a ";" label line with the Riss name, in the order
  // db.polarRisse() yields the Risse.
  for (Enumeration r = db.polarRisse(); r.hasMoreElements();)
  {
      Riss riss = (Riss) r.nextElement();
      out.println("; Riss: " + riss.getName());
      for (Enumeration e = riss.elements() ; e.hasMoreElements() ;)
           out.println(((Messung) e.nextElement()).toXdesyLine());
  }
}
catch (Exception e)
{
// The message includes the cause's text, unlike the open and close failures.
throw new IFileOutputException("Fehler beim Schreiben der Datei: " + outFile.getName() + ", " + e.getMessage());
}

try
{
if (out!=null) {
out.close();
// PrintWriter does not throw on write errors; checkError reports any error that occurred,
// including during the close.
if (out.checkError())
  throw new IFileOutputException("Fehler beim Schreiben der Datei: " + outFile.getName());
}
}
catch (Exception e)
{
throw new IFileOutputException("Fehler beim Schließen der Datei: " + outFile.getName());
}

// Reached only when opening, writing and closing all succeeded.
super.setProgress(100);

}

////////////////////////////////////////////////////////////////////////////////

} // class XdesyWriter
