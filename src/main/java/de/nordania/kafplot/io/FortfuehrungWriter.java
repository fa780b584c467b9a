/*
 * Abstract RtfWriter base for Fortfuehrung output that exposes the shared DataBase.FLST table as
 * FLST and leaves write to its subclasses.
 */
package de.nordania.kafplot.io;

import de.nordania.io.IFileOutputException;
import de.nordania.kafplot.DataBase;
import de.nordania.kafplot.FlurstueckTable;

import java.io.File;

public abstract class FortfuehrungWriter extends RtfWriter {
    
    protected FlurstueckTable FLST = DataBase.FLST;
    
    public FortfuehrungWriter(File outFile, DataBase db) {
        super(outFile, db);
    }

    @Override
    public abstract void write()
        throws IFileOutputException;

}
