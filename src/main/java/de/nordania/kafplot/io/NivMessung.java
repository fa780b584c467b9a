/*
 * Holds one levelling measurement between two points, or only a comment line, and renders it as a
 * height line for DAT output or as short text. The string constructor leaves both point numbers at
 * zero, and toDatHoeheLine takes that as the sign to write a comment line instead of a
 * measurement.
 */
package de.nordania.kafplot.io;

import de.nordania.kafplot.io.dat.KafkaIOProperties;
import de.nordania.text.IFormat;

/**
 * Nivellement-Messung zwischen 2 Punkten.
 * 
 */

public class NivMessung
    extends IMessung
{
    
    /**
     * Start and end point numbers; zero means no point, and the number column is filled with 14
     * blanks.
     */
    public long pns;
    public long pnz;
    
    public double dh;       // Höhenunterschied in [m]
    /**
     * Stored in millimetres and divided by 1000 for the DAT line, so 1234.0 is written as 1.234.
     */
    public double s;        // Strecke in [mm]
    
    public double ph;
    public double ps;
    
    /**
     * Set only by the comment constructor; it is written after "C " when both point numbers are
     * zero.
     */
    String kommentar;
    
    public NivMessung(long pns, long pnz, double dh, double s, double ph, double ps)
    {
        this.pns = pns;
        this.pnz = pnz;
        this.dh = dh;
        this.s = s;
        this.ph = ph;
        this.ps = ps;
    }
    public NivMessung(String kommentar)
    {
        this.kommentar = kommentar;
    }
    
    public String toDatLine()
    {
        return null;
    }
    
    public String toDatHoeheLine()
    {
        StringBuffer s = new StringBuffer();
        
        // Height lines depend on the global DAT version; below 2 only a fixed comment line comes
        // back, whatever the fields hold.
        if (KafkaIOProperties.datVersion < 2)
        { return "C H\u00f6hen werden erst ab DAT_VERSION 1.4 unterst\u00fctzt"; }
        else if ((pns == 0) && (pnz == 0))
        { s.append("C "); s.append((kommentar != null) ? kommentar : ""); }
        else
        {
            s.append("1");s.append(" ");
            s.append(" "); 
            if (pns != 0) { s.append(IFormat.i14.format(pns)); } else {s.append("              "); }
            s.append(" "); 
            if (pnz != 0) { s.append(IFormat.i14.format(pnz)); } else {s.append("              "); }
            // dh, distance in metres and ph are appended in that order; ps is not written.
            s.append(IFormat.f3_6.format(dh));
            s.append(" "); 
            s.append(IFormat.f3_6.format(this.s/1000.0));
            s.append("   "); 
            s.append(IFormat.f_4.format(ph));
        }
        return s.toString();
    }

    public String toString()
    {
        StringBuffer s = new StringBuffer();
        s.append(IFormat.i.format(pns).toString());
        s.append("-");
        s.append(IFormat.i.format(pnz).toString());
        s.append(" ");
        s.append(IFormat.f_3.format(dh).toString());
        s.append(" ");
        // Unlike the DAT line, the distance is printed here in its stored millimetres.
        s.append(IFormat.f_3.format(this.s).toString());
        return s.toString();
    }
}
