/*
 * Writes points as *.TTP lines with no header or trailer. Each line comes from Punkt.toTtpLine,
 * which is given the inherited renumbering flag. Both constructors set sort mode 2 once the base
 * writer exists.
 */
package de.nordania.kafplot.io;

import de.nordania.kafplot.Punkt;
import de.nordania.util.LongHashList;

import java.io.File;
import java.util.Vector;

/**
 * Katasterpunktwriter *.TTP: DBL-Punktblock
 *
 */

public class TtpWriter extends IPunktWriter {

    public TtpWriter(File outFile, LongHashList hp)
    {
	super(outFile, hp);
	setParameter();
    }

    public TtpWriter(File outFile, Vector vp)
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

    protected String getHeader()
    {
	return null;
    }

    protected String getEndOfFile()
    {
	return null;
    }

    protected String punktToLine(Punkt p)
    {
	return p.toTtpLine(isUmnum());
    }

}
