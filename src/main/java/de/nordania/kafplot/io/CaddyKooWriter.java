/*
 * Writes each point as one line from Punkt.toCaddyLine, with sort mode 1 and no header or end
 * record.
 */
package de.nordania.kafplot.io;

import de.nordania.kafplot.Punkt;
import de.nordania.util.LongHashList;

import java.io.File;
import java.util.Vector;

public class CaddyKooWriter 
	extends IPunktWriter
{


public CaddyKooWriter( File outFile, LongHashList PUNKT )
{
	super( outFile, PUNKT );
	setParameter();
}


public CaddyKooWriter( File outFile, Vector PUNKT )
{
	super( outFile, PUNKT );
	setParameter();
}


protected void setParameter()
{
	super.setSortModus( 1 );
}


protected void initValues()
{}


protected String punktToLine( Punkt p )
{
	return p.toCaddyLine();
}


protected String getHeader()
{
	return null;
}


protected String getEndOfFile()
{
	return null;
}


}
