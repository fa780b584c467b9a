/*
 * Writes points one per line with the text from Punkt.toGpsKooLine, using sort mode 1 and giving
 * no header or end-of-file text.
 */
package de.nordania.kafplot.io;

import de.nordania.kafplot.Punkt;
import de.nordania.util.LongHashList;

import java.io.File;
import java.util.Vector;

public class GpsKooWriter extends IPunktWriter {
	

	// Konstruktoren *********************************************************

	public GpsKooWriter(File file, LongHashList punktList) {
		
		super(file, punktList);
		
		// Each constructor sets the sort mode once the base writer holds the points.
		setParameter();
	}

	public GpsKooWriter(File file, Vector punktVector) {
		
		super(file, punktVector);
		
		setParameter();
	}
	
	
	// IPunktWriter Methoden *************************************************

	protected void setParameter() {

		super.setSortModus(1);
	}


	protected void initValues() { }

	protected String punktToLine(Punkt p) {

		return p.toGpsKooLine();
	}
	
	protected String getHeader() {
		
		return null;
	}
	
	protected String getEndOfFile() {
		
		return null;
	}
}
