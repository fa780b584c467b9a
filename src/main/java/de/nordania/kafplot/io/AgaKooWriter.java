package de.nordania.kafplot.io;

import de.nordania.kafplot.Punkt;
import de.nordania.util.LongHashList;

import java.io.File;
import java.util.Vector;

/**
 * Writes points as AGA lines, sorted with mode 1. There is no header and no footer.
 */
public class AgaKooWriter extends IPunktWriter {

    /** 
     * Konstruktor des AgaKooWriters
     *
     * @param File outFile
     * @param LongHashList punktList
     */
    public AgaKooWriter(File outFile, LongHashList punktList) {
        super(outFile, punktList);
        // Called after super so the sort mode is set for both constructors.
        setParameter();
    }

    /** 
     * Konstruktor des AgaKooWriters
     *
     * @param File outFile
     * @param Vector vPunktList
     */
    public AgaKooWriter(File outFile, Vector vPunktList) {
        super(outFile, vPunktList);
        setParameter();
    }

    /** 
     * Setzt die Parameter.
     * @return void
     */
    protected void setParameter() {
        super.setSortModus(1);
    }

    protected void initValues() {
    }

    /** 
     * Liefert die AGA-Zeile des Punktes
     * @param Punkt p
     * @return String
     */
    protected String punktToLine(Punkt p) {
        return p.toAgaLine();
    }

    protected String getHeader() {
        // Null means no header line is written.
        return null;
    }

    protected String getEndOfFile() {
        return null;
    }
    
}
