/*
 * Reads points from fixed-column text lines, one point per line, with a parameter block in later
 * columns. Its constructors and setParameter fix point status -9 and cadastre model 2 for the base
 * reader, which calls lineToPunkt for each line. Short or comment lines give null. The optional
 * columns fall back to defaults through the tolerant helper parsers when a line ends early.
 */
package de.nordania.kafplot.io;

import de.nordania.awt.IProgressViewer;
import de.nordania.kafplot.EntstehungsArt;
import de.nordania.kafplot.Punkt;
import de.nordania.kafplot.PunktArt;
import de.nordania.kafplot.PunktParameterALKIS;
import de.nordania.kafplot.io.alkis.AlkisIOProperties;
import de.nordania.kataster.KatasterStatus;
import de.nordania.util.LongHashList;

import java.io.File;
import java.util.Vector;

public class AlkisKooReader
	extends IKatPunktReader
{

public AlkisKooReader( File inFile, LongHashList punktTable)
{
	this( inFile, punktTable, null );
}


public AlkisKooReader( File inFile, 
		               LongHashList punktTable,
		               IProgressViewer viewer )
{
	super( inFile, punktTable, viewer );
	punktStatus = -9;
}


public AlkisKooReader( File inFile, Vector punktList)
{
	this( inFile, punktList, null );
}


public AlkisKooReader( File inFile, Vector punktList,
					   IProgressViewer viewer )
{
	super( inFile, punktList, viewer );
	punktStatus = -9;
}


protected void setParameter()
{
	super.setParameter();
	setPunktStatus( -9 );
	katasterModel = 2;
}


public boolean isMutableStatusReader()
{
	return false;
}


protected Punkt lineToPunkt( String zeile )
{
	int len = zeile.length();
	// Lines under 65 characters and lines starting with "*" or "#" produce no point.
	if (len < 65 || zeile.startsWith("*") || zeile.startsWith("#"))	return null;

	Punkt punkt = new Punkt();
	punkt.setInternalPs(0);

	punkt.setPs( Integer.parseInt(zeile.substring( 0, 1)) );

	punkt.nr   = Long.parseLong( zeile.substring( 2,17).trim() );

	String unnumStr = zeile.substring(18,33).trim();
	// A leading "v" on the second number is dropped. The number is kept as a renumbering only when
	// it differs from the point number after the reduction.
	long unnum = Long.parseLong( unnumStr.startsWith("v") ? unnumStr.substring(1) : unnumStr );
	// The configured reduction is subtracted only from larger values. With reduction R, any value
	// up to R is kept as is.
	if (unnum > AlkisIOProperties.getImportPnrReduction())	{
		unnum -= AlkisIOProperties.getImportPnrReduction();
		}
	if (unnum != punkt.nr)	punkt.setUmnum( unnum );

	punkt.y = Double.parseDouble( zeile.substring(34,46).trim() );
	if (punkt.y > AlkisIOProperties.getImportYReduction())	{
		punkt.y -= AlkisIOProperties.getImportYReduction();
		}
	punkt.x = Double.parseDouble( zeile.substring(47,58).trim() );
	punkt.g = Float.parseFloat( zeile.substring(59,65).trim() );
	if (len >= 66)	{
		// The height is optional: it is read from column 66 up to column 74 or the line end, and
		// left unset when blank.
		String hStr = zeile.substring(66,Math.min(len,75)).trim();
		if (hStr.length() > 0)	punkt.h = Float.parseFloat( hStr );
		}
	
	PunktParameterALKIS param = new PunktParameterALKIS();
	String paStr = parseString( zeile, len, 76, 81, "" );
	try {
		// The same text is parsed as point type and as status; if either fails, the exception is
		// swallowed and the parameter keeps its defaults for the rest.
		param.setPa( PunktArt.parseString(paStr) );
		param.setPst( KatasterStatus.parseString(paStr) );
		}
	catch( Exception e)	{}
	param.setLg( parseInt(zeile, len, 82, 86, 0 ) );
	param.setLl( parseFloat(zeile, len, 87, 93, 0 ) );
	param.setLz( parseInt(zeile, len, 94, 95, 0 ) );
	param.setEa( EntstehungsArt.parseChar( parseChar(zeile, len, 96, ' ') ) );
	param.setEq( parseInt( zeile, len, 98, 102, 0 ) );
	param.setArt( parseInt( zeile, len, 103, 107, 0 ) );
	param.setVa( parseInt( zeile, len, 108, 112, 0 ) );
	param.setVb( parseInt( zeile, len, 113, 117, 0 ) );
	param.setVvt( parseInt( zeile, len, 118, 121, 0 ) );
	param.setLs( parseInt( zeile, len, 122, 126, 0 ) );

	punkt.initParameter( param );

 	// Everything from column 127 on is the remark.
 	if (len > 127)			punkt.setBemerkung( zeile.substring( 127 ) );

	return punkt;
}


/**
 * Returns def when the field starts at or after the line end, and cuts the field short at the line
 * end.
 */
private final String parseString( String text, int gesamt, int startpos, int endpos, String def )
{
	try {
		if (startpos >= gesamt)		return def;
		if (endpos   >  gesamt)		endpos = gesamt;
		return text.substring( startpos, endpos ).trim();
		}
	catch( Exception e )	{
		return def;
		}
}


/**
 * Blank fields give def. Non-numeric text throws a NumberFormatException from Float.valueOf.
 */
private final float parseFloat( String text, int gesamt, int startpos, int endpos, float def )
{
	if (startpos >= gesamt)		return def;
	if (endpos   >  gesamt)		endpos = gesamt;

	while( startpos < endpos  &&  text.charAt( startpos ) == ' ' )	startpos++;
	while( endpos > startpos  &&  text.charAt( endpos-1 ) == ' ' )	endpos--;
	if (startpos != endpos)		return (Float.valueOf( text.substring( startpos, endpos ) )).floatValue();
	else						return def;
}


/**
 * Skips leading spaces and plus signs, so "  +12 " gives 12. Bad digits are rethrown with the
 * trimmed column range in the message.
 */
private final int parseInt( String text, int gesamt, int startpos, int endpos, int def )
	throws NumberFormatException
{
	if (startpos >= gesamt)		return def;
	if (endpos   >  gesamt)		endpos = gesamt;

	while( startpos < endpos )	{
		if (text.charAt( startpos )==' ')
			startpos++;
		else if (text.charAt( startpos )=='+')
			startpos++;
		else break;
		}

	while( endpos > startpos  &&  text.charAt( endpos-1 ) == ' ' )	endpos--;
	if (startpos == endpos)		return def;
	else		{	
		try {
			return Integer.parseInt( text.substring( startpos, endpos ) );
			}
		catch( Exception e )	{
			throw new NumberFormatException("Ungültiger Wert in Spalte "+startpos+"-"+endpos );
			}
		}
}


private final char parseChar( String text, int gesamt, int startpos, char def )
{
	return (startpos<gesamt) ? text.charAt( startpos ) : def;
}


}
