/*
 * Reads whitespace-separated point lines: number, y, x, height and remark, in that order. Missing
 * trailing fields stay unset, and tokens after the fifth are ignored.
 */
package de.nordania.kafplot.io;

import de.nordania.awt.IProgressViewer;
import de.nordania.kafplot.Punkt;
import de.nordania.text.IFormat;
import de.nordania.util.LongHashList;

import java.io.File;
import java.util.StringTokenizer;
import java.util.Vector;

public class CaddyKooReader
	extends IFreePunktReader
{


public CaddyKooReader( File inFile, LongHashList punktTable )
{
	this( inFile, punktTable, null );
}


public CaddyKooReader( File inFile, 
	                   LongHashList punktTable,
					   IProgressViewer viewer )
{
	super( inFile, punktTable, viewer );
}


public CaddyKooReader( File inFile, Vector punktList )
{
	this( inFile, punktList, null );
}


public CaddyKooReader( File inFile, Vector punktList,
					   IProgressViewer viewer )
{
	super( inFile, punktList, viewer );
}


protected Punkt lineToPunkt( String zeile )
{
	String item;

	Punkt p = new Punkt();
	StringTokenizer stk = new StringTokenizer( zeile );
	int i = 0;

	while ( stk.hasMoreTokens() ) {
		item = stk.nextToken();
		switch (i) {
			// Only the digits taken from the first token by IFormat.getNumbers form the point
			// number.
			case 0: p.nr = Long.parseLong( IFormat.getNumbers(item) );
					break;
			case 1: p.y  = new Double ( item );
					break;
			case 2: p.x  = new Double ( item );
					break;
			case 3: p.h  = new Float  ( item );
					break;
			// The remark is a single token, because the line is split at whitespace.
			case 4: p.setBemerkung(item);
					break;
			default: break;
			}
		i++;
		}

	return p;
}


}
