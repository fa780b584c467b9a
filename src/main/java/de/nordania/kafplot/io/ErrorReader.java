/*
 * Parses a line-based message file into ErrorObject entries in a BemerkungTable. A FATAL, ERROR,
 * WARNING or MESSAGE line starts a new object, and the LOC, ELEM and TEXT lines after it fill it.
 * An END line hands it to the table, while lines starting with # and empty lines are skipped.
 * Geometry text such as P(y,x) is turned into elements by readGeom. The constructors already open
 * the reader, which read then consumes and userAbort closes.
 */
package de.nordania.kafplot.io;

import de.nordania.awt.IProgressViewer;
import de.nordania.geom.DLine;
import de.nordania.geom.DPoint;
import de.nordania.geom.DPolygon;
import de.nordania.geom.GeomElement;
import de.nordania.io.IFileInputException;
import de.nordania.kafplot.BemerkungTable;
import de.nordania.kafplot.ErrorObject;

import java.io.File;
import java.io.IOException;
import java.io.LineNumberReader;
import java.net.URL;
import java.util.StringTokenizer;

/**
 *  Diese Klasse liest Fehlermeldungen
 *
 */
public class ErrorReader extends IDataReader {

//------------------------------------------------------------
// Variables

	LineNumberReader reader = null;
	/**
	 * Receives each error object when its END line is read.
	 */
	protected BemerkungTable ERR = null;

//------------------------------------------------------------
// Konstruktor

public ErrorReader(File file, BemerkungTable ERR) {

	this( file, ERR, null );

}


public ErrorReader(File file, BemerkungTable ERR, IProgressViewer viewer) {

	super(file, viewer);
	this.ERR = ERR;
	try {
		// Opening failures are swallowed here; reader then stays null and read reports the file as
		// not found.
		reader = createReader();
    }
	catch (Exception e) {
	}

}


public ErrorReader(URL input, BemerkungTable ERR, IProgressViewer viewer) {

	// No file is passed on, so for URL input the file name used by read is empty.
	super(null, viewer);
	this.ERR = ERR;

	try {
		reader = createReader(input);
		// The content length is the base for progress; URLConnection gives -1 when the length is
		// unknown.
		setFileLength( input.openConnection().getContentLength() );
    }
	catch (Exception e) {
	}

}

public void userAbort() throws IFileInputException {

	try {
		if (reader != null) {
			// Only a failing close skips the return and reaches the exception below.
			reader.close();
		}
		return;
	}
	catch (Exception e) {}

	throw new IFileInputException( getErrorKey() + "Fehler beim Schließen der Datei: " +
			inFile.getName());

}

//------------------------------------------------------------
// Reader

/**
 » liest Fehlermeldungen
 *
 * @throws de.nordania.io.IFileInputException read-Fehler
 */
public void read() throws IFileInputException {

	// For URL input there is no file to name.
	String fileName = getFile() != null ? getFile().getName() : "";
	// This is the only error read throws directly; failures after this point are collected with
	// addException.
	if (reader == null) throw new IFileInputException("Datei nicht gefunden: " + fileName);
	// Counts consumed characters for progress, each line plus one for its terminator, so 'END'
	// adds 4; comment and empty lines are not counted.
	long fb = 0;
	ErrorObject errorobj = null;
	String line = null;

	try {
		while ( (line = reader.readLine()) != null) {
			if (line.startsWith("#")) {
				// Kommentar
			}
			else
			if (line.length() == 0) {
				// Leerzeile
			}
			else {
				if (line.startsWith("FATAL")) {
					// Each header keyword starts a fresh object; an object not yet closed by END
					// is dropped when the next header replaces it.
					errorobj = new ErrorObject(fileName);
				}
				else
				if (line.startsWith("ERROR")) {
					errorobj = new ErrorObject(fileName);
				}
				else
				if (line.startsWith("WARNING")) {
					errorobj = new ErrorObject(fileName);
				}
				else
				if (line.startsWith("MESSAGE")) {
					errorobj = new ErrorObject(fileName);
				}
				else
				if (line.startsWith("LOC")) {
					// The geometry is everything after the first colon, e.g. 'LOC:
					// P(100.0,200.0)'.
					GeomElement geo = readGeom( line.substring(line.indexOf(':')+1) );
					// Only a point is accepted as location; lines and polygons stop reading here.
					if (geo instanceof DPoint) {
						if (errorobj == null) {
							throw new IFileInputException("Angabe eines LOC ohne ERROR-Object");
						}
						else {
							errorobj.setPoint((DPoint)geo);
						}
					}
					else{
						throw new IFileInputException("Ungültiges Geometrieelement in LOC");
					}
				}
				else
				if (line.startsWith("ELEM")) {
					// Several geometries may be given, separated by semicolons, e.g. 'ELEM:
					// L(1,2,3,4);P(5,6)' adds a line and a point.
					StringTokenizer stok = new StringTokenizer(line.substring(line.indexOf(':')+1), ";");
					while(stok.hasMoreTokens()) {
						GeomElement geo = readGeom( stok.nextToken() );
						if (errorobj == null) {
							throw new IFileInputException("Angabe eines ELEM ohne ERROR-Object");
						}
						else {
							errorobj.addGeom(geo);
						}
					}
				}
				else
				if (line.startsWith("TEXT")) {
					String text = line.substring(line.indexOf(':')+1).trim();
					if (errorobj == null) {
						throw new IFileInputException("Angabe eines TEXT ohne ERROR-Object");
					}
					else {
						// A backslash followed by n in the file becomes a real line break in the
						// stored text.
						errorobj.addText(text.replace("\\n", "\n"));
					}
				}
				else
				if (line.startsWith("END")) {
					// errorobj is not reset, so later lines without a new header still refer to
					// this object.
					ERR.addElement(errorobj);
				}
				fb += line.length()+1;
				super.setFileProgress(fb);
			}
		}
		// Closing and progress 100 are repeated in each handler so the viewer finishes on every
		// exit path.
		try {
			reader.close();
			super.setProgress(100);
		}
		catch (Exception ex) {}
	}
	catch (IFileInputException e) {
		// Reading stops at the first failure; LineNumberReader has already counted the failing
		// line, so its number is reported.
		addException(new IFileInputException("Lesefehler in Zeile: " +
			reader.getLineNumber(), e.getMessage()));
			try {
				reader.close();
				super.setProgress(100);
			}
			catch (Exception ex) {}
	}
	catch (IOException e) {
		addException(new IFileInputException("Lesefehler in Zeile: " +
			reader.getLineNumber(), e.getMessage()));
			try {
				reader.close();
				super.setProgress(100);
			}
			catch (Exception ex) {}
	}
	catch (Exception e) {
		addException(new IFileInputException("Lesefehler in Zeile: " +
			reader.getLineNumber(), e.getMessage()));
			try {
				reader.close();
				super.setProgress(100);
			}
			catch (Exception ex) {}
	}

}

/**
 * Parses text like 'K(a,b,...)', where K is the character just before the first '(': A gives a
 * polygon from y,x pairs, L a line from ya,xa,ye,xe and P a point from y,x. For example
 * 'P(5.0,7.0)' gives a DPoint with y 5.0 and x 7.0. The three checks before the try run in order:
 * no '(' at all, no type letter before '(', then no ')'. Every failure inside the try, including
 * too few values or an unknown letter, leaves as the general format message.
 */
private GeomElement readGeom(String line) throws IFileInputException {

	int ii1 = line.indexOf('(');
	int ii2 = line.indexOf(')');
	if (ii1 < 0) {
		throw new IFileInputException("Geometrieangaben fehlen");
	}
	else
	if (ii1 == 0) {
		throw new IFileInputException("Angabe der Geometrieart fehlt");
	}
	else
	if (ii2 < 0) {
		throw new IFileInputException("Geometrieangaben nicht ordungsgemäß angeschlossen");
	}
	try {

		GeomElement result = null;
		StringTokenizer stok = new StringTokenizer(line.substring(ii1+1, ii2), ",");
		switch(line.charAt(ii1-1)) {
			case 'A': {
				DPolygon geo = new DPolygon();
				// Tokens are consumed in pairs, so an odd count makes the second nextToken throw.
				while (stok.hasMoreTokens()) {
					geo.addPoint(
						Double.valueOf(stok.nextToken()).doubleValue(),
						Double.valueOf(stok.nextToken()).doubleValue()
					);
				}
				result = geo;
				break;
			}
			case 'L': {
				DLine geo = new DLine();
				geo.ya = Double.valueOf(stok.nextToken());
				geo.xa = Double.valueOf(stok.nextToken());
				geo.ye = Double.valueOf(stok.nextToken());
				geo.xe = Double.valueOf(stok.nextToken());
				result = geo;
				break;
			}
			case 'P': {
				DPoint geo = new DPoint();
				geo.y = Double.valueOf(stok.nextToken());
				geo.x = Double.valueOf(stok.nextToken());
				result = geo;
				break;
			}
			default: throw new IFileInputException("ungültige Geometrieart: " + line.charAt(ii1-1));
		}
		return result;

	}
	catch (Exception e) {

		throw new IFileInputException("Fehler bei der Formaterkennung");

	}

}


} // End of ErrorReader
