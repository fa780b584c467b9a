/*
 * Reads *.TFL files and appends one GeoImage, with its GeoImageLocation, to db.IMG for each
 * "[name]" section. Inside a section, six numeric lines come first and set position, angle and
 * scale; key=value lines follow with display settings and pixel size. The reader is opened in the
 * constructor, from a File or a URL. read() consumes and closes it, and userAbort closes it early.
 * With ImgIOProperties.readOnlyDataArea set, images outside DataBase.getBounds are removed after
 * reading.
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
 * FileReader für *.TFL-Dateien.
 * Autorisierte Rasterbild-Daten einlesen. Im GeoImage vorhandene Punkte
 * setzen.
 *
 */

public class TflReader extends IDataReader
{

    private DataBase db;

    private LineNumberReader in = null;

    private long fileLength = 0;

    public TflReader(File inFile, DataBase db) throws IFileInputException
    {
	this(inFile, db, null);
    }

    public TflReader(File inFile, DataBase db, IProgressViewer pViewer) throws IFileInputException
    {
	super(inFile, pViewer);
	this.db = db;
	// Any IOException from opening is reported as "not found".
	try {
	    in = createReader();
	} catch (IOException e1) {
	    throw new IFileInputException("Datei "+inFile.getName()+" nicht gefunden");
	}
	// fileLength stays 0 when no File is given.
	if (inFile != null) {
	    this.fileLength = inFile.length();
	}
    }


    /* bei User-Abbruch das File schließen. */
    public void userAbort() throws IFileInputException
    {
	try {
	    if (in != null) in.close();
	} catch (Exception e) {
	    throw new IFileInputException(getErrorKey()+"Fehler beim Schlie\u00dfen der Datei: "+inFile.getName());
	}
    }

    /**
     * FileReader für *.TFL-Dateien.
     */
    public TflReader(URL url, DataBase db, IProgressViewer pViewer) throws IFileInputException {
	// No File exists here, so the base reader gets null and the length comes from the URL instead.
	super(null, pViewer);
	this.db = db;
	try {
	    in = createReader(url);
	    super.setFileLength(url.openConnection().getContentLength());
	} catch (IOException e1) {
	    throw new IFileInputException("Datei "+url.getFile()+" nicht gefunden");
	}
	try {
	    // getContentLength returns -1 when the length is unknown, so the value is clamped to 0.
	    fileLength = url.openConnection().getContentLength();
	    if (fileLength < 0) fileLength = 0;
	} catch (IOException e) {
	    throw new IFileInputException("Datei "+url.getFile()+" konnte nicht ge\u00f6ffnet werden");
	}
    }


    public void read() throws IFileInputException
    {
	String line = null;
	long fileGesamtLen = 0;

	if (in == null) throw new IFileInputException("Datei nicht gefunden: "+getFile().getName());

	try
	{
	    /* temporäre Punkt-Daten */
	    GeoImage img = null;
	    GeoImageLocation il = null;
	    int z = 0;
	    double ax = 0, ay = 0;
	    double rx = 0, ry = 0;
	    double x = 0, y = 0;
	    double angle = 0;

	    int breite = 0, laenge = 0;

	    while ((line = in.readLine()) != null)  /* einlesen der Datei-Zeilen */
	    {
		line = line.trim();		/* Leerzeichen am Anfang/Ende entfernen */
		if (line.length() == 0) continue;
		if (line.startsWith("#")) continue;

		// A header starts a new image and resets z, so the next six data lines are read as the
		// transform. Progress is counted here because the continue skips the count at the end of
		// the loop.
		if (line.startsWith("[") && line.endsWith("]"))
		{
		    img = new GeoImage();
		    il = new GeoImageLocation(img);
		    img.setName(line.substring(1, line.length() - 1));
		    img.setImageLocation(il);
		    db.IMG.addElement(img);
		    z = 0;

		    /* Progress-Monitor */
		    fileGesamtLen += line.length() + 1;
		    super.setFileProgress(fileGesamtLen);
		    continue;
		}

		// The order is fixed: ax, ry, rx, the fourth value (stored negated as ay), then x and y.
		if (z == 0) {
		    ax = Double.valueOf(line).doubleValue();

		} else if (z == 1) {
		    ry = Double.valueOf(line).doubleValue();

		} else if (z == 2) {
		    rx = Double.valueOf(line).doubleValue();

		} else if (z == 3) {
		    ay = -Double.valueOf(line).doubleValue();

		} else if (z == 4) {
		    x = Double.valueOf(line).doubleValue();

		} else if (z == 5) {
		    y = Double.valueOf(line).doubleValue();
		    // Example: ax=0.1, ry=0, rx=0 and a fourth line of -0.1 give ay=0.1 and
		    // angle=atan2(0,0.1)=0. The scale is then (0.1+0.1)/2/cos 0 = 0.1. A fourth line of
		    // +0.1 instead gives ay<0, so the angle becomes π.
		    angle = Math.atan2( ( Math.abs(ry)+Math.abs(rx) )/2, ( Math.abs(ax)+Math.abs(ay) )/2 );

		    if (ay < 0) angle = -angle+Math.PI;
		    if (ry > 0) angle = -angle;

		    /* Positionsdaten setzen */
		    il.setLocation(x, y);
		    il.setAngle(angle);
		    // At this point breite and laenge still hold the previous section's width and height,
		    // or 0 for the first section. The width and height lines below set the size again.
		    il.setSize(breite / Math.cos(angle), laenge / Math.cos(angle) );
		    if (Math.abs(Math.cos(angle)) >= Math.abs(Math.sin(angle)))
			il.setScale( ( Math.abs(ax)+Math.abs(ay) )/2 / Math.abs(Math.cos(angle)) );
		    else
			il.setScale( ( Math.abs(ry)+Math.abs(rx) )/2 / Math.abs(Math.sin(angle)) );

		} else {  /* weitere Parameter */
		    // From z=6 on, every line must be key=value with a non-empty key. An unknown key or a
		    // missing "=" throws, which ends reading. A key line before any header meets a null
		    // img and is caught as a general exception.
		    int pos = line.indexOf("=");
		    if (pos > 0) {
			String key = line.substring(0, pos).trim();
			String value = line.substring(pos+1).trim();
			if (key.equalsIgnoreCase("alpha")) {
			    img.setAlpha(Integer.parseInt(value));
			} else if (key.equalsIgnoreCase("alpha_alternate")) {
			    img.setAlphaAlternate(Integer.parseInt(value) > 0);
			} else if (key.equalsIgnoreCase("bright")) {
			    img.setBright(Integer.parseInt(value));
			} else if (key.equalsIgnoreCase("contrast")) {
			    img.setContrast(Integer.parseInt(value));
			} else if (key.equalsIgnoreCase("sharp")) {
			    img.setSharp(Integer.parseInt(value));
			} else if (key.equalsIgnoreCase("file")) {
			    img.setPathName(value);
			} else if (key.equalsIgnoreCase("width")) {
			    breite = Integer.parseInt(value);
			    img.setWidth(breite);
			    // Example: ax=0.1, width 1000 and angle 0 give a width of 0.1*1000/1 = 100.
			    il.setSize(Math.abs(ax)*breite / Math.cos(angle), Math.abs(ay)*laenge / Math.cos(angle) );
			} else if (key.equalsIgnoreCase("height")) {
			    laenge = Integer.parseInt(value);
			    img.setHeight(laenge);
			    il.setSize(Math.abs(ax)*breite / Math.cos(il.getAngle()), Math.abs(ay)*laenge / Math.cos(il.getAngle()) );
			} else {
			    throw new IFileInputException("unbekannter Inhalt: "+line);
			}
		    } else {
			throw new IFileInputException("unbekannter Inhalt: "+line);
		    }
		}
		// z also counts key lines, so the key lines may come in any order once the six numbers are
		// read.
		z++;

		/* Progress-Monitor */
		fileGesamtLen += line.length() + 1;
		super.setFileProgress(fileGesamtLen);

	    }
	}
	catch (IFileInputException fe)
	{
	    // Any failure stops reading the rest of the file. The error is recorded as a warning with
	    // the line number. Images already appended, including a partly filled one, stay in db.IMG.
	    super.addException(new IFileInputException("Lesefehler in Zeile: "+in.getLineNumber(), fe.getMessage()));
	    fe.printStackTrace();
	}
	catch (IOException ioe)
	{
	    super.addException(new IFileInputException("Lesefehler in Zeile: "+in.getLineNumber(), ioe.getMessage()));
	    ioe.printStackTrace();
	}

	catch (Exception e)
	{
	    super.addException(new IFileInputException("Lesefehler in Zeile: "+in.getLineNumber(), e.getMessage()));
	    e.printStackTrace();
	}
	finally
	{
	    // This runs after errors too, so the file is closed and progress reaches 100 either way. A
	    // failure while closing is ignored.
	    try {
		in.close();
		super.setProgress(100);
	    } catch (Exception e) {
	    }
	}


	/* eigene Rahmen beschränken */
	if (ImgIOProperties.readOnlyDataArea()) {
	    // The filter covers every image in db.IMG, including those added before this read.
	    DRectangle r = DataBase.getBounds();

	    // Iterating backwards keeps removeElementAt from shifting elements that have not been
	    // visited yet.
	    for (int i = db.IMG.size() - 1 ; i >= 0 ; i--)
	    {
		GeoImage b = (GeoImage) db.IMG.elementAt(i);
		boolean draw = b.getBounds().intersects(r);
		if (!draw) db.IMG.removeElementAt(i);
	    }
	}
    }
}
