/*
 * Writes points to a *.UMN renumbering file. The file has a two-line column header, then one
 * Punkt.toUmnumLine line per point, and no trailer. Both constructors set sort mode 2.
 */
package de.nordania.kafplot.io;

import de.nordania.kafplot.Punkt;
import de.nordania.util.LongHashList;

import java.io.File;
import java.util.Vector;

/**
 * Punktwriter *.UMN (Umnumerierungsdatei).
 *
 */

public class UmnumWriter extends IPunktWriter {

    public UmnumWriter(File outFile, LongHashList hp)
    {
	super(outFile, hp);
	setParameter();
    }

    public UmnumWriter(File outFile, Vector vp)
    {
	super(outFile, vp);
	setParameter();
    }

    protected void setParameter()
    {
	super.setSortModus(2);
    }

    protected void initValues()
    {
    }

    protected String punktToLine(Punkt p)
    {
	return p.toUmnumLine();
    }

    protected String getHeader()
    {
	// Neither header line starts with "8", so UmnumReader.lineToPunkt returns null for both and
	// skips them when the file is read back.
	return "#KafPlot-Umnumerierung\nC             PNA            PNN A  VA  LS L  HS H EB  VT VVA Z OSKA                               BEMERKUNG";
    }

    protected String getEndOfFile()
    {
	return null;
    }


}
