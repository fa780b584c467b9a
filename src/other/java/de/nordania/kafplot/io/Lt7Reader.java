/*
 * Turns fixed-column LT7 lines into Punkt objects for the IFreePunktReader base, which stores them
 * in a LongHashList or Vector. Lines starting with "1" carry y, x, an optional height and a
 * standard deviation. Lines starting with "2" carry only a height and its optional deviation. Any
 * other line gives null.
 */
package de.nordania.kafplot.io;

import de.nordania.awt.IProgressViewer;
import de.nordania.kafplot.Punkt;
import de.nordania.util.LongHashList;

import java.io.File;
import java.util.Vector;

/**
 * Liest Punkte aus einer LT7-Datei.
 */
public class Lt7Reader extends IFreePunktReader {

// --------------------------------------------------------------
// Konstruktoren

public Lt7Reader(File inFile, LongHashList P) {
    this(inFile, P, null);
}

public Lt7Reader(File inFile, LongHashList P, IProgressViewer progViewer) {
    super (inFile, P, progViewer);
}

public Lt7Reader(File inFile, Vector P) {
    this(inFile, P, null);
}

public Lt7Reader(File inFile, Vector P, IProgressViewer progViewer) {
    super (inFile, P, progViewer);
}

protected Punkt lineToPunkt(final String line) {
    Punkt p = null;
    int addForBlank = 0;

    // Lines of 20 characters or fewer give null.
    if (line.length() > 20) {

    // Sind die Stellen 18 bzw. 19 belegt, verschieben sich die
    // folgenden Spalten um je eine Stelle.
    if (line.charAt(17) != 32) addForBlank+=1; // blank
    if (line.charAt(18) != 32) addForBlank+=1; // blank

    if (line.startsWith("1")) {
	p = new Punkt();

	// Digits 1 and 2 keep their value and every other digit maps to -2; a non-digit throws out of
	// this method.
	switch (Integer.parseInt(line.substring(1, 2))) {
	case 1: p.setPs(1); break;
	case 2: p.setPs(2); break;
	case 3: p.setPs(-2);break;
	case 4: p.setPs(-2); break;
	default: p.setPs(-2);
	}

	// Example: with columns 18 and 19 both non-blank, addForBlank is 2, so the number comes from
	// 2..18 and y from 21..34.
	p.nr = Long.parseLong(line.substring(2, 16+addForBlank).trim());
	p.y = new Double(line.substring(19+addForBlank, 32+addForBlank).trim()).
		doubleValue();
	p.x = new Double(line.substring(35+addForBlank, 48+addForBlank).trim()).
		doubleValue();

	// If the height is missing or unreadable, p.h keeps its default.
	try {
		p.h = new Float(line.substring(49+addForBlank,58+addForBlank).trim()).
			floatValue();
	}
	catch (Exception e) {
	}

	try {
	    p.lsp = new Float(line.substring(59+addForBlank, 67+addForBlank).trim()).
		    floatValue();
	// A read zero becomes 0.00001, so it differs from the 0 that marks a missing deviation.
	if (p.lsp == 0) p.lsp = 0.00001f;
	}
	catch (Exception e) {
	    // keine Standard-Abweichung vorhanden
	    p.lsp = 0;
	}
	
    } else if (line.startsWith("2")) {
	p = new Punkt();
	p.setPs(3); // Hoehe
	p.nr = Long.parseLong(line.substring(2, 16+addForBlank).trim());
	p.h = new Float(line.substring(19+addForBlank, 32+addForBlank).trim()).
		floatValue();
	// The deviation is read only when the line reaches past the height column.
	if (line.length() > 33+addForBlank)
	    // Standardabweichung der Hoehe
	    p.hsp = new Float(line.substring(32+addForBlank).trim()).
		    floatValue();
    }

    }

    return p;
}

/** Kennung fuer Fehlermeldungen. */
protected String getErrorKey() {
    return "LT7: ";
}

}
