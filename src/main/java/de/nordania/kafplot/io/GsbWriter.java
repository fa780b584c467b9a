/*
 * Writes points one per line with the text from Punkt.toGsbLine, using sort mode 22 and giving no
 * header or end-of-file text.
 */
package de.nordania.kafplot.io;

import de.nordania.kafplot.Punkt;
import de.nordania.util.LongHashList;

import java.io.File;
import java.util.Vector;

public class GsbWriter extends IPunktWriter {

	
	// Konstruktoren *********************************************************

	public GsbWriter(File file, LongHashList punktList) {
		
		super(file, punktList);
		
		// Each constructor sets the sort mode once the base writer holds the points.
		setParameter();
	}

	public GsbWriter(File file, Vector punktVector) {
		
		super(file, punktVector);
		
		setParameter();
	}
	
	
	// IPunktWriter Methoden *************************************************

	protected void setParameter() {

		super.setSortModus(22);
	}

	protected void initValues() { }

	protected String punktToLine(Punkt p) {

		return p.toGsbLine();
	}

	protected String getHeader() {
		
		return null;
	}
	
	protected String getEndOfFile() {
		
		return null;
	}
}
