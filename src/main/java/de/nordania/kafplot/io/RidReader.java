/*
 * Reads a text list of georeferenced images and adds one GeoImage per record to DataBase.IMG. Each
 * record begins with a line starting with " -----". The non-empty lines after it are read by
 * position, counted in attrStatus from 0 to 8, and the ninth line completes the image and its
 * GeoImageLocation. Any error ends the read and is stored through addException with the current
 * line number. The reader is closed and progress set to 100 in the finally block.
 */
package de.nordania.kafplot.io;

import de.nordania.awt.IProgressViewer;
import de.nordania.geom.DPolygon;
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
import java.util.StringTokenizer;

public class RidReader extends IDataReader {
  private LineNumberReader in = null;
  private DataBase db;
  /**
   * Content length in bytes; stays 0 when unknown.
   */
  private long fileLength = 0;

  public RidReader(File f, DataBase db) throws IFileInputException {
    this(f, db, null);
  }

  public RidReader(File f, DataBase db, IProgressViewer pv) throws IFileInputException {
    super(f, pv);
    this.db = db;
    try {
      in = createReader();
    } catch (IOException e) {
      throw new IFileInputException("Datei " + f.getName() + " nicht gefunden");
    }
    if (f != null) {
      this.fileLength = f.length();
    }
  }

  /**
   * Closes the reader; a failing close is reported as an IFileInputException naming the file.
   */
  public void userAbort() throws IFileInputException {
    try {
      if (in != null) {
        in.close();
      }
    } catch (Exception ignore) {
      throw new IFileInputException(getErrorKey() + "Fehler beim Schlie\u00dfen der Datei: "
          + inFile.getName());
    }
  }

  /**
   * For a URL source the connection is opened again to get the content length; a negative length
   * (unknown) is stored as 0.
   */
  public RidReader(URL url, DataBase db, IProgressViewer pv) throws IFileInputException {
    super(null, pv);
    this.db = db;

    try {
      in = createReader(url);
      setFileLength(url.openConnection().getContentLength());
    } catch (IOException e) {
      throw new IFileInputException("Datei " + url.getFile() + " nicht gefunden");
    }

    try {
      fileLength = url.openConnection().getContentLength();
      if (fileLength < 0) {
        fileLength = 0;
      }
    } catch (IOException e) {
      throw new IFileInputException("Datei " + url.getFile() + " konnte nicht ge\u00f6ffnet werden");
    }

  }

  public void read() throws IFileInputException {

    String line = null;

    if (in == null) {
      throw new IFileInputException("Datei nicht gefunden: " + getFile().getName());
    }

    long bytesRead = 0L;

    GeoImage image = null;
    GeoImageLocation location = null;
    int attrStatus = 0;
    String file = null;
    double lu, lo, ru, ro;
    lu = lo = ru = ro = 0.0d;
    int width, height;
    width = height = 0;
    try {
      while ((line = in.readLine()) != null) {

        if (line.length() == 0) {
          continue;
        }
        if (line.startsWith(" -----")) {
          image = new GeoImage();
          location = new GeoImageLocation(image);
          attrStatus = 0;
        } else {
          StringTokenizer t = new StringTokenizer(line);

          if (attrStatus == 0) {
            t.nextToken();
            file = t.nextToken();

          } else if (attrStatus == 1) {
          } else if (attrStatus == 2) {
            t.nextToken();
            height = Integer.parseInt(t.nextToken());

          } else if (attrStatus == 3) {
            width = Integer.parseInt(t.nextToken());

          } else if (attrStatus == 4) {
            lu = new Double(t.nextToken()).doubleValue() / 1000.0d + 3000000;
            ro = new Double(t.nextToken()).doubleValue() / 1000.0d + 5000000;

          } else if (attrStatus == 5) {
            lo = new Double(t.nextToken()).doubleValue() / 1000.0d + 3000000;
            ru = new Double(t.nextToken()).doubleValue() / 1000.0d + 5000000;

          } else if (attrStatus == 6) {
          } else if (attrStatus == 7) {
          } else if (attrStatus == 8) {
            String path = line.trim();


            image.setName(file);
            image.setPathName(path);
            image.setSize(width, height);
            // The scale is the span ru - ro per pixel row: ru = 5000200, ro = 5000000 and height
            // 1000 give 0.2.
            location.setLocation(lu, ru);
            location.setScale((ru - ro) / (double) height);

            image.setImageLocation(location);

            // In data-area mode the image is kept only if one of its corners lies inside
            // the database bounds. When that mode is off, every image is added.
            if (ImgIOProperties.readOnlyDataArea()) {
              boolean notIn = true;
              DPolygon imgPoly = location.getImagePolygon();
              DRectangle bounds = DataBase.getBounds();
              for (int i = 0; i < imgPoly.npoints; i++) {
                if (bounds.contains(imgPoly.ypoints[i], imgPoly.xpoints[i])) {
                  notIn = false;
                  break;
                }
              }
              if (!notIn) {
                DataBase.IMG.addElement(image);
              }
            } else {
              DataBase.IMG.addElement(image);
            }
          } else {
            // A tenth attribute line with no new separator before it is rejected, which ends the
            // read.
            throw new IFileInputException("unbekannter Inhalt: " + line.trim());
          }

          attrStatus++;
        }


        // Adds one for the line terminator. Empty lines are skipped before this point, so they are
        // not counted.
        bytesRead += line.length() + 1;
        setFileProgress(bytesRead);
      }

    } catch (IFileInputException ife) {
      addException(new IFileInputException("Lesefehler in Zeile: " + in.getLineNumber(), ife
          .getMessage()));

      ife.printStackTrace();
    } catch (IOException ioe) {
      addException(new IFileInputException("Lesefehler in Zeile: " + in.getLineNumber(), ioe
          .getMessage()));

      ioe.printStackTrace();
    } catch (Exception e) {
      addException(new IFileInputException("Lesefehler in Zeile: " + in.getLineNumber(), e
          .getMessage()));

      e.printStackTrace();
    } finally {
      try {
        in.close();
        super.setProgress(100);
      } catch (Exception ignore) {
      }
    }

  }
}
