/*
 * Writes points as fixed-format text lines framed by a constant header and an end record.
 * initValues fills the office number and a packed current date before the points are turned into
 * lines. Each line gets a running number.
 */
package de.nordania.kafplot.io;

import de.nordania.kafplot.Punkt;
import de.nordania.text.GeoNumberFormat;
import de.nordania.util.LongHashList;

import java.io.File;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Vector;

public class AlkWriter 
	extends IPunktWriter
{

private int lineNr = 0;
private int amt = 0;
private int jahr = 0;

public AlkWriter( File outFile, LongHashList punktTable )
{
	super( outFile, punktTable );
	setParameter();
}


public AlkWriter( File outFile, Vector punktList )
{
	super( outFile, punktList );
	setParameter();
}


protected void setParameter()
{
	// Sort mode 22 is passed to the base writer.
	super.setSortModus( 22 );
}


protected void initValues()
{
	amt = super.getAmt();

	GregorianCalendar gc = new GregorianCalendar();
	// Packs the current date as two-digit year × 10000 + month × 100 + day. With a two-digit year
	// below 10, the value has fewer than six digits.
	jahr = gc.get(Calendar.YEAR) % 100 * 10000 +
		(gc.get(Calendar.MONTH)+1)*100 +
		gc.get(Calendar.DAY_OF_MONTH);
}


protected String punktToLine( Punkt p )
{
	return p.toULO8ALK( ++lineNr, jahr );
}


protected String getHeader()
{
	StringBuffer sb = new StringBuffer();
	// The header is constant text, with the office number formatted by nr07n inserted twice.
	sb.append("EDBS03120287AKND000000  0000ULQA00000001")
		.append(GeoNumberFormat.nr07n.format(amt).toString())
		.append("       ")
		.append("AUFTRN    019")
		.append("           ")
		.append("F")
		.append("               ")
		.append("               ")
		.append("          ")
		.append("8801")
		.append("               ")
		.append("               ")
		.append("               ")
		.append("               ")
		.append("               ")
		.append("          ")
		.append("          ")
		.append(GeoNumberFormat.nr07n.format(amt).toString())
		.append("          ")
		.append("          ")
		.append("GIAPGSB 9801    DZENTRALLK9802    3")
		.append("STDALK *          ")
		.append("ASDLBE0005EQPASSWORT      ");
	return sb.toString();
}


protected String getEndOfFile()
{
	return "EDBS00240000AEND000000  0000";
}


}
