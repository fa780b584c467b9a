/*
 * Reads a text file of georeferenced image entries into db.IMG. Each "[name]" header starts a new
 * GeoImage linked to a GeoImageLocation. The next six value lines are affine parameters, in the
 * order TfwWriter writes them, from which position, rotation and scale are derived; later
 * "key=value" lines set display properties. The constructors open the LineNumberReader and record
 * a byte length for progress, read() consumes and closes it, and userAbort can close it early.
 * Errors are collected with addException rather than thrown, and images outside the data bounds
 * can be removed afterwards.
 */
package de.nordania.kafplot.io;

import de.nordania.awt.IProgressViewer;
import de.nordania.geom.DRectangle;
import de.nordania.io.IFileInputException;
import de.nordania.kafplot.DataBase;
import de.nordania.kafplot.GeoImage;
import de.nordania.kafplot.GeoImageLocation;
import de.nordania.kafplot.io.img.ImgIOProperties;

import java.io.File;
import java.io.IOException;
import java.io.LineNumberReader;
import java.net.URL;

/**
 * TflReader
 */




////////////////////////////////////////////////////////////////////////////////


public class
TflReader
extends IDataReader
{



/**
 * Target database; parsed images are appended to its IMG list.
 */
private DataBase db;

/**
 * Opened by the constructors and closed by read() or userAbort.
 */
private LineNumberReader in       = null;

private long fileLength           = 0;


////////////////////////////////////////////////////////////////////////////////



public
TflReader
(File infile, DataBase db)
    throws IFileInputException
{
this(infile, db, null);
}


////////////////////////////////////////////////////////////////////////////////


public
TflReader
(File infile, DataBase db, IProgressViewer viewer)
    throws IFileInputException
{
super(infile, viewer);

this.db = db;

try
{
in = createReader();
}
catch (IOException e)
{
// Any IOException from opening is reported as file not found.
throw new IFileInputException("Datei " + infile.getName() + " nicht gefunden");
}

// ToDo: fileLength = in.available(); funkt nicht mit LineNumberReader
if (infile != null)
    this.fileLength = infile.length();
}


/**
 * Schließt die Datei bei Benutzerabbruch.
 */

public
void
userAbort()
throws IFileInputException
{
try
{
// Closing the reader makes the readLine loop in read() fail, which ends reading.
if (in!=null) in.close();
}
catch (Exception e)
{
throw new IFileInputException(getErrorKey() +
    "Fehler beim Schließen der Datei: "
 + inFile.getName());
}
}


////////////////////////////////////////////////////////////////////////////////


public
TflReader
(URL infile, DataBase db, IProgressViewer viewer)
    throws IFileInputException
{
  // No File is passed for a URL source; the stream comes from the URL itself.
  super(null, viewer);

  this.db = db;

  try {
    in = createReader(infile);
    setFileLength(infile.openConnection().getContentLength());
  } catch (IOException e) {
    throw new IFileInputException("Datei " + infile.getFile() + " nicht gefunden");
  }

// ToDo: fileLength = in.available(); funkt nicht mit LineNumberReader
  try {
    // An unknown content length is returned as −1 and is clamped to 0 here.
    fileLength = infile.openConnection().getContentLength();
    if (fileLength<0)
      fileLength = 0;
  } catch (IOException e) {
    throw new IFileInputException("Datei " + infile.getFile() + " konnte nicht geöffnet werden");
  }
}


//*****************************************************************************


  public void read() throws IFileInputException {
    if (in == null)
      throw new IFileInputException("Datei nicht gefunden: " +
                                    getFile().getName());

    try {
      String line;
      // Counts trimmed characters plus one per line, an estimate used for progress.
      long fdone = 0;                          // soviele Bytes sind fertig

      double m12 = 0, m22 = 0,
          m21 = 0,
          m11 = 0,
          t1 = 0, t2 = 0;

      GeoImage img = null;
      GeoImageLocation gil = null;

      int n = 0;

      while ( (line = in.readLine()) != null) {
        line = line.trim();

        // Blank and "#" lines are skipped before the progress update, so they do not add to fdone.
        if (line.length() == 0 || line.startsWith("#")) {
          continue;
        }

        // A bracketed line starts a new image and resets n, so the next six value lines are read
        // as the transform.
        if (line.startsWith("[") && line.endsWith("]")) { // new group
          img = new GeoImage();
          gil = new GeoImageLocation(img);
          img.setName(line.substring(1, line.length() - 1));
          img.setImageLocation(gil);
          db.IMG.addElement(img);
          n = 0;
        }

        else {
          if (n == 0) {
            m11 = Double.valueOf(line).doubleValue();
          }

          else if (n == 1) {
            m12 = Double.valueOf(line).doubleValue();
          }

          else if (n == 2) {
            m21 = Double.valueOf(line).doubleValue();
          }

          else if (n == 3) {
            // The fourth value is negated, so a world-file pixel height of −0.5 is stored as 0.5.
            m22 = -Double.valueOf(line).doubleValue();
          }

          else if (n == 4) {
            t1 = Double.valueOf(line).doubleValue();
          }

          else if (n == 5) {
            t2 = Double.valueOf(line).doubleValue();

            gil.setLocation(t1, t2);

            // The angle comes from the mean absolute off-diagonal and diagonal terms, and the
            // signs of m22 and m12 pick the quadrant. For example, m11 = m22 = 0.5 with m12 = m21
            // = 0 gives atan2(0, 0.5) = 0, and neither flip applies.
            double angle = Math.atan2((Math.abs(m12) + Math.abs(m21)) / 2.0,
                                      (Math.abs(m11) + Math.abs(m22)) / 2.0);
            if (m22 < 0) angle = -angle + Math.PI;
            if (m12 > 0) angle = -angle;
            gil.setAngle(angle);

            // Scale is the mean diagonal magnitude divided by |cos(angle)|, e.g. diagonal 0.5 at
            // angle 0 gives 0.5; nearer 90 degrees the mean off-diagonal magnitude over |sin(angle)|.
            if (Math.abs(Math.cos(angle)) >= Math.abs(Math.sin(angle)))
              gil.setScale( ( (Math.abs(m11) + Math.abs(m22)) / 2.0) / Math.abs(Math.cos(angle)) );
            else
              gil.setScale( ( (Math.abs(m12) + Math.abs(m21)) / 2.0) / Math.abs(Math.sin(angle)) );
          }

          else {        // more parameters
            // From the seventh value line on, only "key=value" with a non-empty key is accepted.
            int idx = line.indexOf("=");
            if (idx > 0) {
              String key   = line.substring(0, idx).trim();
              String value = line.substring(idx + 1).trim();

              if (key.equalsIgnoreCase("alpha")) {
                img.setAlpha(Integer.parseInt(value));
              }
              else if (key.equalsIgnoreCase("alpha_alternate")) {
                // Any positive value turns the alternate alpha on.
                img.setAlphaAlternate(Integer.parseInt(value) > 0);
              }
              else if (key.equalsIgnoreCase("bright")) {
                img.setBright(Integer.parseInt(value));
              }
              else if (key.equalsIgnoreCase("contrast")) {
                img.setContrast(Integer.parseInt(value));
              }
              else if (key.equalsIgnoreCase("sharp")) {
                img.setSharp(Integer.parseInt(value));
              }
              else if (key.equalsIgnoreCase("file")) {
                img.setPathName(value);
              }
              else if (key.equalsIgnoreCase("width")) {
                ; // ignore
              }
              else if (key.equalsIgnoreCase("height")) {
                ; // ignore
              }
              else {
                // An unknown key stops reading at this line; images completed before it stay in
                // db.IMG.
                throw new IFileInputException("unbekannter Inhalt: " + line);
              }
            }
            else {
              throw new IFileInputException("unbekannter Inhalt: " + line);
            }
          }
          // n counts every non-header line, key=value lines included, so property lines never fall
          // back into the transform slots.
          n ++;
        }

        fdone += line.length() + 1;
        super.setFileProgress(fdone);
      }

    } // try


    catch (final IFileInputException e) {
      // Each catch wraps the message with the current line number; reading stops at the first
      // error.
      addException(new IFileInputException("Lesefehler in Zeile: " +
                                           in.getLineNumber(),
                                           e.getMessage()));
      e.printStackTrace();
    }

    catch (final IOException e) {
      addException(new IFileInputException("Lesefehler in Zeile: " +
                                           in.getLineNumber(),
                                          e.getMessage()));
      e.printStackTrace();
    }
    catch (final Exception e) {
      addException(new IFileInputException("Lesefehler in Zeile: " +
                                           in.getLineNumber(),
                                          e.getMessage()));
      e.printStackTrace();
    }

    finally {
      // Runs on success and on error alike; a failure while closing is ignored so progress still
      // reaches 100.
      try {
        in.close();
        super.setProgress(100);
      } catch (Exception ignore) {
      }
    }

    // The list is walked backwards, so removeElementAt does not shift entries that have not been
    // checked yet.
    if (ImgIOProperties.readOnlyDataArea()) {
      // bounds der Daten
      final DRectangle area = db.getBounds();

      // alle Bilder, die außerhalb der Bounds liegen, entfernen
      for (int i = db.IMG.size() - 1; i >= 0; i--) {
        boolean inArea = false;

        if ( ( (GeoImage) db.IMG.elementAt(i)).getBounds().intersects(area) )
          inArea = true;
        if (!inArea) {
          db.IMG.removeElementAt(i);
        }
      } // for i
    }

  } // read

////////////////////////////////////////////////////////////////////////////////

} // class TflReader
