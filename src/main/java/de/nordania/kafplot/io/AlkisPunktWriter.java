/*
 * Turns points into one line each through Punkt.toAlkisPunktLine, with no header or end record.
 * punktToLine filters which points are written, using the export flags in AlkisIOProperties.
 */
package de.nordania.kafplot.io;

import de.nordania.kafplot.Punkt;
import de.nordania.kafplot.io.alkis.AlkisIOProperties;
import de.nordania.util.LongHashList;

import java.io.File;
import java.util.Vector;

public class AlkisPunktWriter
	extends IPunktWriter
{



public AlkisPunktWriter( File outFile, LongHashList plisttable )
{
	super( outFile,plisttable );
	setParameter();
}
	
	
public AlkisPunktWriter( File outFile, Vector plist )
{
	super( outFile,plist );
	setParameter();
}


protected void setParameter()
{
	super.setSortModus( 1 );
}


protected void initValues()
{
}


protected String punktToLine( Punkt p )
{
	// If any of the three flags is set, only continuation points marked for export are written.
	// The category is tested in the order new, changed, existing, so a new point is written only
	// when the new flag is set.
	if( AlkisIOProperties.writeOnlyNeuPunkte ||
		AlkisIOProperties.writeOnlyAendPunkte ||
		AlkisIOProperties.writeOnlyAltPunkte )	{
		if( p.isFortfuehrung() && p.isKatasterExportElement() )	{
			if(p.isKatasterNeuElement())	{
				if( AlkisIOProperties.writeOnlyNeuPunkte)	return p.toAlkisPunktLine();
				}
			else if(p.isKatasterAenderungElement())	{
				if( AlkisIOProperties.writeOnlyAendPunkte)	return p.toAlkisPunktLine();
				}
			else if( p.isKatasterElement() )	{
				if( AlkisIOProperties.writeOnlyAltPunkte )	return p.toAlkisPunktLine();
				}
			}
		return null;
		}
	else	{
		// Without flags, every cadastre point is written and others give null.
		if( p.isKatasterElement() )		return p.toAlkisPunktLine();
		else						return null;
		}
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
