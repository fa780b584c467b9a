/*
 * Reads point records from text whose columns are separated by spaces or commas and come in an
 * unknown order. Construction runs isReadableFile, which rejects files with too many non-text
 * characters, samples the first lines, rates each column as integer, decimal or text, and stores
 * the chosen positions in N, Y, X and H. lineToPunkt then maps each line's tokens through these
 * positions into a Punkt and updates the counters that getFinalMessage reports.
 */
package de.nordania.kafplot.io;

import de.nordania.awt.IProgressViewer;
import de.nordania.kafplot.Punkt;
import de.nordania.kafplot.PunktTable;
import de.nordania.text.IFormat;

import java.io.File;
import java.io.FileReader;
import java.io.LineNumberReader;
import java.util.StringTokenizer;
import java.util.Vector;

public class FreeFormatReader extends IFreePunktReader {

    boolean isReadable = false;
    private long newNumber = 0;

    //-- Spalten:
    int N = -1;
    /**
     * Zero-based token positions of the detected columns; -1 means not detected, so lineToPunkt
     * never matches that column.
     */
    int Y = -1;
    int X = -1;
    int H = -1;

    //-- Zaehler: gelesene, ignorierte und neu nummerierte Punkte
    int rL;
    int uL;
    int nN;

    public FreeFormatReader(File inFile, PunktTable pTab) {
        this(inFile, pTab, null);
    }

    public FreeFormatReader(File inFile, PunktTable pTab,
        IProgressViewer pView)
    {
        super(inFile, pTab, pView);
        this.isReadable = isReadableFile();
    }

    public FreeFormatReader(File inFile, Vector ptVect,
        IProgressViewer pView)
    {
        super(inFile, ptVect, pView);
        this.isReadable = isReadableFile();
    }


    /**
     * Statusmeldung nach dem Lesen
     */
    @Override
    public String getFinalMessage() {
        // The read count is always reported; the renumbered and ignored counts are appended only
        // when they are non-zero.
        StringBuffer buff = new StringBuffer();

        buff.append("Freies Punktformat, ");
        buff.append(rL+" Punkte gelesen");
        if (nN > 0)
            buff.append(", "+nN+" neu nummeriert");
        if (uL > 0)
            buff.append(", "+uL+" Zeilen ignoriert");

        return buff.toString();
    }

    
    public boolean isReadable() {
        return isReadable;
    }

    private boolean isReadableFile() {

        //-- Ansatz: Wenn wir viele Zeichen finden, die weder Buchstaben, 
        //   Zahlen noch Zeilenendezeichen sind, dann ist es keine Textdatei
        
        try {
            FileReader fr = new FileReader(inFile);

            int c = 0;
            int star = 0;
            int gut = 0;

            while ((c = fr.read()) != -1) {
                // Codes 10 to 125 count as text, so tabs, '~' and non-ASCII characters count as
                // suspicious; more than 100 suspicious characters reject the file, and 501 text
                // characters end the scan.
                if (c >= 10 && c <= 125)
                    gut++;
                else
                    star++;
                if (star > 100)
                    return false;
                if (gut > 500)
                    break;
            }
            fr.close();
        } catch (Exception e) {
            return false;
        }


        //-- Auf unbedingt noetige Spalten testen

        try {
            LineNumberReader reader = createReader();

            int nZ = 0;     // Zeilenzähler
            
            String strLin = null;
            
            Vector statistic = new Vector();
            int dZeil = 0;
            int sZeil = 0;
            // Holds one merged Entry per column position, in which type codes are summed and value
            // and digit ranges are widened over all readable lines.
            LineEntry max = new LineEntry();
            LineEntry line;

            while ((strLin = reader.readLine()) != null) {
                line = new LineEntry(strLin);
                // Only lines with at least two decimal tokens feed the statistics; all other lines
                // only raise sZeil.
                if (line.isReadable()) {
                    dZeil++;
                    for (int i = 0; i < line.size(); i++) {
                        Entry entry = (Entry) line.elementAt(i);
                        entry.count++;
                        // The first line that reaches a position supplies its own Entry, so that
                        // entry's type code and its count of 1 are already part of the sums.
                        if (i >= max.size())
                            max.addElement(entry);
                        else {
                            Entry e = (Entry) max.elementAt(i);
                            e.typ += entry.typ;
                            e.min = Math.min(e.min, entry.min);
                            e.max = Math.max(e.max, entry.max);
                            e.minVk = Math.min(e.minVk, entry.minVk);
                            e.maxVk = Math.max(e.maxVk, entry.maxVk);
                            e.minNk = Math.min(e.minNk, entry.minNk);
                            e.maxNk = Math.max(e.maxNk, entry.maxNk);
                            e.count++;
                        }
                    }
                }
                else
                    sZeil++;
                // nZ counts every sampled line, readable or not, and sampling stops after the
                // 101st line.
                if (++nZ > 100)
                    break;
            }

            for (int i = 0; i < max.size(); i++) {
                // Dividing the type sum by dZeil gives the type per line. For example, 200 / 100 = 2
                // means DOUBLE.
                int typ = getTyp(((Entry) max.elementAt(i)).typ, dZeil);
                // The first three decimal columns become Y, X and H in that order; a fourth
                // decimal column ends the search.
                if (typ == Entry.DOUBLE) {
                    if (Y < 0) {
                        Y = i;
                    }
                    else if (X < 0) {
                        X = i;
                    }
                    else if (H < 0) {
                        H = i;
                    }
                    else
                        break;  // die ersten 3 sind erstmal reichen
                }
            }            
            
            for (int i = 0; i < max.size(); i++) {
                if (i == Y || i == X || i == H)
                    continue;
                Entry e = (Entry) max.elementAt(i);
                int typ = getTyp(e.typ, dZeil);
                // Text columns are skipped, as are columns whose values span less than the sampled
                // line count; for example, values 1 to 50 over 101 sampled lines span only 49.
                if (typ == Entry.STRING || (e.max-e.min < nZ)) {
                    //-- ignorieren
                }
                else if (typ == Entry.INT) {
                    // The first qualifying integer column fixes N and ends the scan, while a
                    // decimal column sets N only until a later column qualifies.
                    N = i;
                    break;  // nur noch Y,X,H wichtig
                }
                else if (typ == Entry.DOUBLE) {
                    N = i;
                }
            }            
            
            reader.close();
        } catch(Exception e) {
        }
        
        // Failures during the column analysis are swallowed, so positions set before them still
        // count; the file is readable only if both Y and X were found, while H and N are optional.
        return Y>=0 && X>=0;
    }

    /**
     * Rates a column by its average type code per readable line, within 0.2 of 1 for integer or of
     * 2 for decimal; for example, a decimal column present in only 50 of 100 lines sums to 100 and
     * rates as integer.
     */
    private int getTyp(int mal, int zeilen) {
        double q = (double) mal / zeilen;
        if (q > 0.8 && q < 1.2)
            return Entry.INT;
        if (q > 1.8 && q < 2.2)
            return Entry.DOUBLE;

        return Entry.STRING;
    }
    
    @Override
    protected Punkt lineToPunkt(String strLin) {
        Punkt p = new Punkt();
        try {
            StringTokenizer st = new StringTokenizer(strLin, " ,");
            int i = 0;
            String strTok = null;
            while (st.hasMoreTokens()) {
                strTok = st.nextToken();
                if (i == N)
                    p.nr = Long.parseLong(IFormat.getNumbers(strTok));
                else if (i == Y)
                    p.y = (new Double(strTok)).doubleValue();
                else if (i == X)
                    p.x = (new Double(strTok)).doubleValue();
                else if (i == H)
                    p.h = (new Float(strTok)).floatValue();
                i++;
            }
        }
        catch (Exception e) {
        }
        // A parse error silently ends the token loop but keeps the fields already set; a zero or
        // missing Y or X then discards the line as ignored.
        if (p.y == 0. || p.x == 0.) {
            uL++;
            return null;
        }
        // Unnumbered points get consecutive numbers from newNumber, starting at 1.
        if (p.nr == 0) {
            p.nr = ++newNumber;
            nN++;
        }
        rL++;
        return p;
    }

    /**
     * Tokens of one line, also used empty as the per-column accumulator; d, i and s count the
     * decimal, integer and text tokens.
     */
    class LineEntry extends Vector {
        int d;
        int i;
        int s;
        
        LineEntry() {
        }

        LineEntry(String line) {
            StringTokenizer st = new StringTokenizer(line, " ,");
            String strTok = null;
            while (st.hasMoreTokens()) {
                strTok = st.nextToken();
                Entry e = new Entry(strTok);
                switch(e.getTyp()) {
                    case Entry.INT: i++; break;
                    case Entry.DOUBLE: d++; break;
                    default: s++; break;
                }
                addElement(e);
            }
        }
        
        int getDCount() {
            return d;
        }
        
        int getICount() {
            return i;
        }

        boolean isReadable() {
            return d >= 2;
        }
    }

    /**
     * Statistics of one token or merged column: the value range, the characters before the point
     * (minVk/maxVk), the digits after it (minNk/maxNk), and a type code that is summed per column.
     */
    class Entry {
        static final int STRING = 0;
        static final int INT = 1;
        static final int DOUBLE = 2;
        
        double min, max;
        int typ = STRING;
        int minVk = 0;
        int maxVk = 0;
        int minNk = 0;
        int maxNk = 0;
        int count = 0;

        int getTyp() {
            return typ;
        }

        Entry() {
        }

        Entry(String s) {
            // Any token containing '.' is tried only as a decimal; "1234.567" gives minVk 4 and 8
            // - 4 - 1 = 3 digits after the point, while a failed parse makes the token text.
            int comma = s.indexOf('.');
            if (comma >= 0) {
                double d = 0.0;
                try {
                    d = (new Double(s)).doubleValue();
                    min = max = d;
                    minVk = maxVk = comma;
                    minNk = maxNk = s.length() - comma - 1;
                    typ = DOUBLE;
                }
                catch (Exception e) {
                    typ = STRING;
                }
                return;
            }
            // Tokens without a point become integers only if IFormat.isNumber accepts them and
            // Long.parseLong succeeds; minVk is then the full token length.
            if (IFormat.isNumber(s)) {
                long x = 0;
                try {
                    min = max = Long.parseLong(s);
                    minVk = maxVk = s.length();
                    typ = INT;
                }
                catch (Exception e) {
                    typ = STRING;
                }
                return;
            }
            typ = STRING;
        }

        @Override
        public String toString() {
            return typ+"("+minVk+"-"+maxVk+")("+minNk+"-"+maxNk+"):"+min+":"+max;
        }
    }
}
