/*
 * Writes the point and object positions of a DataBase in the key-y-x line layout that EtrReader
 * reads. Points come first, then parcels, buildings with their Leitzeichen, Kennzeichen and
 * decors, and finally topographic objects. Each object is keyed by a letter and its index in its
 * database list. K, k, D and d lines are written right after their building's G line, because the
 * reader applies them to the last object set. Subclasses can change the point line format by
 * overriding punktToLine.
 */
package de.nordania.kafplot.io;

import de.nordania.io.IFileOutputException;
import de.nordania.kafplot.DataBase;
import de.nordania.kafplot.Flurstueck;
import de.nordania.kafplot.Gebaeude;
import de.nordania.kafplot.GebaeudeKennzeichen;
import de.nordania.kafplot.ObjectDecor;
import de.nordania.kafplot.Punkt;
import de.nordania.kafplot.TopObject;
import de.nordania.text.GeoNumberFormat;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Enumeration;

/**
 *  Diese Klasse schreibt Etricheffekte-Dateien
 *  mit Punkt- und Objektpositionen.
 *  Das Punktformat kann durch Überschreiben
 *  von punktToLine angepasst werden.
 *
 */
public class EtrWriter extends IFileWriter {

//------------------------------------------------------------
// Variables

	private DataBase db;

public EtrWriter(File file, DataBase db) {
	super(file);
	this.db = db;
	// Called from the constructor, so an override in a subclass runs before that subclass's
	// constructor body.
	setParameter();
}

protected void setParameter() {

}

protected void initValues() {

}

protected String getHeader() {
	return null;
}


protected String punktToLine(Punkt p) {

	// Default point line format, taken from the point itself.
	return p.toQuickLine();
				
}

protected String getEndOfFile() {
	return null;
}

public void write() throws IFileOutputException {

	try {

		PrintWriter wr = createWriter();
		
		Enumeration e = db.P.elements();
		while(e.hasMoreElements()) {
			Punkt p = (Punkt)e.nextElement();
			// Points without a location get no line.
			if (p.hasLocation()) {
				wr.println( punktToLine( p) );
			}
		}
		// Fixed progress steps: 30 after points, 60 after parcels, 90 after buildings.
		super.setProgress(30);
		
		// f is the list index, so reading back with elementAt(f) finds the same parcel as long as
		// the list order is unchanged; e.g. parcel 3 gives 'F3', two spaces, y, two spaces, x,
		// each in koo73 format.
		for ( int f=0; f < db.FLST.size(); f++ ) {
			Flurstueck flurstueck = (Flurstueck)db.FLST.elementAt(f);
			if (flurstueck.hasLocation()) {
				StringBuffer sb = new StringBuffer(50);
				sb.append("F"); sb.append(f); sb.append("  ");
				sb.append(GeoNumberFormat.koo73.format(flurstueck.y).toString());
				sb.append("  ");
				sb.append(GeoNumberFormat.koo73.format(flurstueck.x).toString());
				wr.println(sb.toString());
				// A text position is written only for parcels that also have a location.
				if (flurstueck.hasTextLocation()) {
					StringBuffer sbt = new StringBuffer(50);
					sbt.append("f"); sbt.append(f); sbt.append("  ");
					sbt.append(GeoNumberFormat.koo73.format(flurstueck.yt).toString());
					sbt.append("  ");
					sbt.append(GeoNumberFormat.koo73.format(flurstueck.xt).toString());
					wr.println(sbt.toString());
				}
			}
		}
		super.setProgress(60);
		
		for ( int gg=0; gg < db.GEB.size(); gg++ ) {
			Gebaeude geba = (Gebaeude)db.GEB.elementAt(gg);
			if (geba.hasLocation()) {
				StringBuffer sb = new StringBuffer(50);
				sb.append("G"); sb.append(gg); sb.append("  ");
				sb.append(GeoNumberFormat.koo73.format(geba.y).toString());
				sb.append("  ");
				sb.append(GeoNumberFormat.koo73.format(geba.x).toString());
				wr.println(sb.toString());
			}
			// The Leitzeichen (the building's number) has its own positions: L and l lines with the
			// building's index.
			if (geba.hasLeitzeichen()) {
				// These lines use the same layout as the StringBuffer ones: key and index, then y
				// and x, each after two spaces.
				GebaeudeKennzeichen lz = geba.getLeitzeichen();
				if (lz.hasLocation())
					wr.println("L" + gg + "  " + GeoNumberFormat.koo73.format(lz.y) + "  " + GeoNumberFormat.koo73.format(lz.x));
				if (lz.hasTextLocation())
					wr.println("l" + gg + "  " + GeoNumberFormat.koo73.format(lz.yt) + "  " + GeoNumberFormat.koo73.format(lz.xt));
			}
			// Kennzeichen and decors are written only when the building has a location, and they
			// follow their G line so the reader attaches them to this building.
			if (geba.hasLocation() && geba.hasKennzeichen()) {
				// k counts every Kennzeichen, also those without a position, so the written index
				// matches kennzeichenAt when reading back.
				int k=0;
				Enumeration ge = geba.kennzeichen();
				while (ge.hasMoreElements()) {
					GebaeudeKennzeichen gk = (GebaeudeKennzeichen)ge.nextElement();
					if (gk.hasLocation() ) {
						StringBuffer sbk = new StringBuffer(50);
						sbk.append("K"); sbk.append(k); sbk.append("  ");
						sbk.append(GeoNumberFormat.koo73.format(gk.y).toString());
						sbk.append("  ");
						sbk.append(GeoNumberFormat.koo73.format(gk.x).toString());
						wr.println(sbk.toString());
					}
					if (gk.hasTextLocation()) {
						StringBuffer sbk = new StringBuffer(50);
						sbk.append("k"); sbk.append(k); sbk.append("  ");
						sbk.append(GeoNumberFormat.koo73.format(gk.yt).toString());
						sbk.append("  ");
						sbk.append(GeoNumberFormat.koo73.format(gk.xt).toString());
						wr.println(sbk.toString());
					}
					k++;
				}
			}
			if (geba.hasLocation() && geba.hasDecor()) {
				// d counts every decor for the same reason, so it matches decorAt on reading.
				int d=0;
				Enumeration ga = geba.decors();
				while (ga.hasMoreElements()) {
					ObjectDecor gd = (ObjectDecor)ga.nextElement();
					if (gd.hasLocation() ) {
						StringBuffer sbd = new StringBuffer(50);
						sbd.append("D"); sbd.append(d); sbd.append("  ");
						sbd.append( GeoNumberFormat.koo73.format(gd.y).toString());
						sbd.append("  ");
						sbd.append( GeoNumberFormat.koo73.format(gd.x).toString());
						wr.println(sbd.toString());
					}
					// For decors the text position is checked with hasDecorLocation.
					if (gd.hasDecorLocation()) {
						StringBuffer sbd = new StringBuffer(50);
						sbd.append("d"); sbd.append(d); sbd.append("  ");
						sbd.append( GeoNumberFormat.koo73.format(gd.yt).toString());
						sbd.append("  ");
						sbd.append( GeoNumberFormat.koo73.format(gd.xt).toString());
						wr.println(sbd.toString());
					}
					d++;
				}
			}
		}
		super.setProgress(90);
		
		// Topographic objects follow the parcel pattern: a text position only together with a
		// location.
		for ( int t=0; t < db.TOP.size(); t++ ) {
			TopObject topobj = (TopObject)db.TOP.elementAt(t);
			if (topobj.hasLocation()) {
				StringBuffer sb = new StringBuffer(50);
				sb.append("T"); sb.append(t); sb.append("  ");
				sb.append(GeoNumberFormat.koo73.format(topobj.y).toString());
				sb.append("  ");
				sb.append(GeoNumberFormat.koo73.format(topobj.x).toString());
				wr.println(sb.toString());
				if (topobj.hasTextLocation()) {
					StringBuffer sbt = new StringBuffer(50);
					sbt.append("t"); sbt.append(t); sbt.append("  ");
					sbt.append(GeoNumberFormat.koo73.format(topobj.yt).toString());
					sbt.append("  ");
					sbt.append(GeoNumberFormat.koo73.format(topobj.xt).toString());
					wr.println(sbt.toString());
				}
			}
		}
		
		wr.close();
		
	}
	catch(IOException e) {
		// PrintWriter methods do not throw IOException, so this handler covers what createWriter
		// throws.
		throw new IFileOutputException(
			"Schreibfehler beim Erzeugen der Datei: " +
			outFile.getName());
	}

}


} // End of EtrWriter
