/*
 * Reads a whitespace-separated position file and writes the coordinates into objects already in a
 * DataBase. Each line holds a key, a y and an x value. A numeric key names a point, while a letter
 * plus an index names a parcel, building, Leitzeichen, decor, Kennzeichen or topographic object by
 * its position in the database lists. Uppercase letters set the object position and lowercase
 * letters the text position (yt, xt). D, d, K and k have no list of their own and act on the
 * object set by the last F, f, G, g, T or t line, so they must follow it in the file.
 */
package de.nordania.kafplot.io;

import de.nordania.awt.IProgressViewer;
import de.nordania.io.IFileInputException;
import de.nordania.kafplot.DataBase;
import de.nordania.kafplot.Flurstueck;
import de.nordania.kafplot.GObject;
import de.nordania.kafplot.Gebaeude;
import de.nordania.kafplot.GebaeudeKennzeichen;
import de.nordania.kafplot.ObjectDecor;
import de.nordania.kafplot.Punkt;
import de.nordania.kafplot.TopObject;

import java.io.File;
import java.io.IOException;
import java.io.LineNumberReader;
import java.util.StringTokenizer;

/**
 *  Diese Klasse liest Etricheffekte-Dateien
 *
 *  - Nummer	Punkte
 *  - F 	Flurstücke
 *  - f 	Flurstückstexte
 *  - G 	Gebäude
 *  - g 	Gebäudetexte
 *  - L 	Leitzeichen der Gebäude
 *  - l 	Leitzeichentexte
 *  - K 	Gebäudekennzeichen
 *  - k 	Gebäudekennzeichentexte
 *  - D 	Decors
 *  - d 	Decorpositionen
 *  - T		Topographische Objekte
 *  - t		Topographische Objekttexte
 *
 */
public class EtrReader extends IDataReader {

//------------------------------------------------------------
// Variables

	private DataBase 	db;
	/**
	 * Reused for every point line, so it holds the values of the last point line read.
	 */
	private Punkt		p = new Punkt();

//------------------------------------------------------------
// Konstruktor

public EtrReader(File file, DataBase db) {

	this( file, db, null);

}

public EtrReader(File file, DataBase db, IProgressViewer viewer) {

	super(file, viewer);
	this.db = db;

}


private LineNumberReader reader = null;


public void userAbort() throws IFileInputException {
	
	try {
			if (reader != null) { reader.close(); }
			return;
	}
	catch (Exception e) {}

	throw new IFileInputException( getErrorKey() + "Fehler beim Schließen der Datei: " +
		inFile.getName());
	
}



/**
 » liest Etricheffekte aus der Datei
 *
 *
 * @throws IFileInputException Lesefehler
 */
public void read() throws IFileInputException {

	String klasse = new String();
	
	try {

		reader = createReader();
		long fb = 0;				// FileBytes
		// Current object for D, d, K and k lines; it is kept across lines and replaced only by F,
		// f, G, g, T and t lines.
		GObject	object = null;

		double   y, x;
		String line;
		while ( (line = reader.readLine()) != null ) {
			StringTokenizer stok = new StringTokenizer(line);
			// Fewer than three tokens, an empty line included, stops reading; tokens after the
			// third are ignored.
			if (stok.countTokens() < 3) {
				throw new IFileInputException(
					"Lesefehler in Zeile: " +
					reader.getLineNumber() +
					", fehlender Wert");
			}
			klasse = stok.nextToken();
			y      = Double.valueOf(stok.nextToken()).doubleValue();
			x      = Double.valueOf(stok.nextToken()).doubleValue();
			char art = klasse.charAt(0);
			if (Character.isLetter(art)) {
				// The index follows the letter, e.g. 'G12 4500.0 5600.0' sets building 12 to y
				// 4500.0 and x 5600.0; a non-numeric index ends in the NumberFormatException
				// handler.
				int nummer = Integer.parseInt(klasse.substring(1));
				// Letters without a case are skipped after their index has been parsed.
				switch(art) {
					case 'F': { 
						object = (Flurstueck)db.FLST.elementAt(nummer); 	
									object.y = y;
									object.x = x; 
									break;	}
					case 'f': {
						object = (Flurstueck)db.FLST.elementAt(nummer); 	
									object.yt = y;
									object.xt = x; 
									break;	}
					// Decor indices count within the current object; without a current object the
					// line is ignored.
					case 'D': { if (object != null) {
									ObjectDecor co = object.decorAt(nummer);
									co.y = y;
									co.x = x; 
								}
									break;	}
					case 'd': { if (object != null) {
									ObjectDecor co = object.decorAt(nummer);
									co.yt = y;
									co.xt = x; 
								}
									break;	}
					case 'G': { object = (Gebaeude)db.GEB.elementAt(nummer);
									object.y = y;
									object.x = x;
									break;	}
					case 'g': { object = (Gebaeude)db.GEB.elementAt(nummer);
									object.yt = y;
									object.xt = x;
									break;	}
					// L and l find the building through their own index and leave the current
					// object unchanged.
					case 'L': { GebaeudeKennzeichen lz = ((Gebaeude)db.GEB.elementAt(nummer)).getLeitzeichen();
									lz.y = y;
									lz.x = x;
									break;	}
					case 'l': { GebaeudeKennzeichen lz = ((Gebaeude)db.GEB.elementAt(nummer)).getLeitzeichen();
									lz.yt = y;
									lz.xt = x;
									break;	}
					case 'K': { 
								Gebaeude geb = (Gebaeude)object;
								if (object != null) {
									GebaeudeKennzeichen gk = geb.kennzeichenAt(nummer);
									gk.y = y;
									gk.x = x; 
								} 
									break;	}
					case 'k': { 
								Gebaeude geb = (Gebaeude)object;
								if (object != null) {
									GebaeudeKennzeichen gk = geb.kennzeichenAt(nummer);
									gk.yt = y;
									gk.xt = x; 
								}
									break;	}
					case 'T': { object = (TopObject)db.TOP.elementAt(nummer); 
									object.y = y;
									object.x = x; 
									break;	}
					case 't': { object = (TopObject)db.TOP.elementAt(nummer); 
									object.yt = y;
									object.xt = x; 
									break;	}
				}
			}
			else {
				// Any key not starting with a letter is read as a point number.
				p.nr = Long.parseLong(klasse);
				p.y = y;
				p.x = x;
				Punkt punkt = (Punkt)db.P.get(p.nr);
				// Mode 2 only moves existing points; mode 1 stores a copy of the reused p instance
				// for points that mode 2 did not handle.
				if (punkt != null && isMode(2)) {
					punkt.set2dKoordinaten(p.y, p.x);
				}
				else
				if (isMode(1)) {
					db.P.put(new Punkt(p.nr, p.y, p.x));
				}
			}

			// Progress counts each line plus one character for its terminator.
			fb += line.length()+1;
			super.setFileProgress(fb);
		} // while
		reader.close();
		super.setProgress(100);

	}
	catch(IOException e) {
		// Failures are thrown, so reading stops and values set by earlier lines stay in the
		// database.
		throw new IFileInputException(
			"Lesefehler in Zeile: " +
			reader.getLineNumber());
	}
	catch(NumberFormatException e) {
		throw new IFileInputException(
			"Fehlender oder falscher Wert in Zeile: " +
			reader.getLineNumber());
	}

}


public Punkt getLastReadedPunkt() {

	// Returns the shared instance, which the next point line overwrites.
	return p;

}

} // End of EtrReader
