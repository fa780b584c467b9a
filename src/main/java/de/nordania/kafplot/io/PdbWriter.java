/*
 * Writes points as Pdb lines, one Punkt.toPdbLine per point, with sort mode 22 set in both
 * constructors and no header or end-of-file text.
 */
package de.nordania.kafplot.io;

import de.nordania.kafplot.Punkt;
import de.nordania.util.LongHashList;

import java.io.File;
import java.util.Vector;

public class PdbWriter
    extends IPunktWriter
{

    public PdbWriter(File outFile, LongHashList newList)
    {
        super(outFile, newList);
        setParameter();
    }
    
    public PdbWriter(File outFile, Vector newZeichnungsliste)
    {
        super(outFile, newZeichnungsliste);
        setParameter();
    }
    
    protected void setParameter()
    {
        super.setSortModus(22);
    }
    protected void initValues() {};
    protected String punktToLine(Punkt pt)
    {
       // The line format is set entirely by Punkt.toPdbLine.
       return  pt.toPdbLine();
    }
    
    // leere, unnötige Schnittstelle
    protected String getHeader() {return null;}
    protected String getEndOfFile() {return null;}
    
}
