package de.nordania.kafplot.io;

import de.nordania.kafplot.Punkt;
import de.nordania.kafplot.io.dat.KafkaIOProperties;
import de.nordania.util.LongHashList;

import java.io.File;
import java.util.Vector;

/**
 * Der PdkWriter erzeugt Pdk-Dateien (Punktdateien) wie sie in
 * KAFKA verwendet werden.
 * 
 * 
 */
public class PdkWriter
    extends IPunktWriter
{
    public PdkWriter(File outFile, LongHashList newList)
    {
        super(outFile, newList);
        setParameter();
    }
     
    public PdkWriter(File outFile, Vector newZeichnungsliste)
    {
        super(outFile, newZeichnungsliste);
        setParameter();
    }
    
    /**
     * Sets static KafkaIOProperties, so point number mode and renumbering flag apply to all later
     * DAT output, not just this file.
     */
    protected void setParameter()
    {
    	// Punkte werden anhand des Modus sortiert
        super.setSortModus(1);
        
        // Im Normalfall soll der Modus uebernommen werden
        KafkaIOProperties.pnrModus = getNummerModus();
        // und auch der Umnummerierungsparamter uebernommen werden.
        KafkaIOProperties.writeUmnum = isUmnum();
        
    }
    
    protected void initValues() {}
    protected String punktToLine(Punkt pt)
    {
        return pt.toPdkLine();
    }
    
    // leere, unnötige Schnittstelle
    protected String getHeader() {return null;}
    /**
     * Pdk files have no header or trailer lines.
     */
    protected String getEndOfFile() {return null;}
    
    
}
