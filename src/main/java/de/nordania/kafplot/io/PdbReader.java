/*
 * Reads Pdb point files through IKatPunktReader, turning each fixed-column line into a Punkt with
 * ALK parameters. lineToPunkt fills the parameters, sets the default Ebene for the point type
 * before initParameter, and then rebuilds the point number with the reader's number mode.
 */
package de.nordania.kafplot.io;

import de.nordania.awt.IProgressViewer;
import de.nordania.kafplot.Ebene;
import de.nordania.kafplot.Punkt;
import de.nordania.kafplot.PunktParameterALK;
import de.nordania.util.LongHashList;

import java.io.File;
import java.util.Vector;

/**
 * Die Klasse PdbReader dient zum Einlesen von Pdb-Dateien.
 * 
 */
public class PdbReader
	extends IKatPunktReader
{
	
    public PdbReader(File inFile, LongHashList list)
    {
        super(inFile, list, null);
    }
	public PdbReader(File inFile, LongHashList list, IProgressViewer viewer)
	{
		super(inFile, list, viewer);
	}

    public PdbReader(File inFile, Vector list)
    {
        super(inFile, list, null);
    }
    public PdbReader(File inFile, Vector list, IProgressViewer viewer)
    {
        super(inFile, list, viewer);
    }

	protected Punkt lineToPunkt(String line)
	{
		Punkt pt = new Punkt();
		
		PunktParameterALK p = new PunktParameterALK();
		// Point number, coordinates and the numeric parameters are required: an empty or
		// non-numeric field throws NumberFormatException, and a line shorter than 58 characters
		// throws StringIndexOutOfBoundsException.
		pt.nr = new Long(line.substring(0,10).trim());
		p.setPa(new Integer(line.substring(12,13).trim()));
		p.setVa(new Integer(line.substring(14,17).trim()));
		p.setLs(new Integer(line.substring(27,30).trim()));
		p.setLg(line.charAt(32));
		// y is read before x, from columns 35 to 46 and 47 to 58.
		pt.y = new Double(line.substring(35,46).trim()).doubleValue();
		pt.x = new Double(line.substring(47,58).trim()).doubleValue();
		
		// Standard-Ebene zur Punktart setzen
		p.setEb(Ebene.getDefaultEbene(p.getKafPa()));		
		pt.initParameter(p);
		
		// ggf. Änderungen am Punktnummerformat
		pt.nr = pt.buildKatNr(getPnrModus());
		return pt;
	}
}
