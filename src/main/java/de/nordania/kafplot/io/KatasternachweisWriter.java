/*
 * Abstract base for RTF exports of Katasterriss data. It keeps the database and file fields,
 * shared number formats and static helpers that turn a Punkt's number, parameter code, Vermarkung
 * code and a J/N code into the short strings placed in the document. Several helpers read
 * KatasternachweisIOProperties on every call, so their output follows the settings in force at the
 * moment of writing. Subclasses supply write().
 */
package de.nordania.kafplot.io;

import de.nordania.io.IFileOutputException;
import de.nordania.kafplot.DataBase;
import de.nordania.kafplot.Linie;
import de.nordania.kafplot.Punkt;
import de.nordania.kafplot.VermarkungsArt;
import de.nordania.text.DecimalFormat;
import de.nordania.text.IFormat;
import de.nordania.util.Comparator;
import de.nordania.util.LongHashList;

import java.io.File;
import java.util.Hashtable;

/** abstrakte Export-Klasse fuer die KatasternachweisDateien (Katasterriss RTF)
 *
 */
public abstract class KatasternachweisWriter extends RtfWriter
{
    protected static final int NONE = 0;
    protected static final int POLAR = 1;
    protected static final int ORTHO = 2;
    protected static final int MESSB = 3;
    protected static final int TRAFO = 4;
    protected static final int KOORD = 5;
    /**
     * Holds one of the constants above; nothing in this class changes it from NONE.
     */
    protected int block = NONE;

    protected File rissFile, identFile;
    protected DataBase db;
    protected String gemarkung;
    protected LongHashList P;
    protected Hashtable P_IDENT;

    protected static final DecimalFormat d13 = new DecimalFormat("0.000");
    protected static final DecimalFormat d33 = new DecimalFormat("000.000");
    protected static final DecimalFormat d02 = new DecimalFormat("#0.00");
    protected static final DecimalFormat d03 = new DecimalFormat("#0.000");
    protected static final DecimalFormat i0 = new DecimalFormat("#");
    protected static final DecimalFormat koo33, dif33;

    /**
     * Both formats get width 7, which is the length of "000.000", and at most three integer
     * digits.
     */
    static
    {
        koo33 = new DecimalFormat("000.000");
        koo33.setFormatWidth(7);
        koo33.setMaximumIntegerDigits(3);

        dif33 = new DecimalFormat("0.000");
        dif33.setFormatWidth(7);
        dif33.setMaximumIntegerDigits(3);
    }

    /** Zulaessige Abweichung fuer Identpunkte */
    protected static double IDENT_DK_ZUL = 0.080d;

    //--- Constructor

    public KatasternachweisWriter(File file, DataBase db)
    {
        // db is passed up to RtfWriter and also kept in this class's protected field.
        super (file, db);
        this.db = db;
    }

    //--- Members

    public abstract void write() throws IFileOutputException;

    protected static String getPnrString (Punkt pnkt)
    {
        StringBuffer buf = new StringBuffer (20);

        // A KafPa of 0 takes the plain branch: an optional "v" from the properties, then getNr();
        // e.g. with the prefix on and number 4711 the result is "v4711".
        if (pnkt.getKafPa () == 0)
        {
            if (KatasternachweisIOProperties.writeWithVPraefix ())
                buf.append ("v");

            buf.append (pnkt.getNr ());
        }
        else
        {
            // When createKooNb() differs from createNb(), an RTF group in \fs12 (6 pt) holding
            // "3", the createNb string and a \line break goes before getNr6(), so the small text
            // stands on its own line above the number.
            if (pnkt.createKooNb () != pnkt.createNb ())
                buf.append ("{\\fs12 3" + Punkt.createNbAsString (pnkt.createNb ()) + "\\line}");

            buf.append (pnkt.getNr6 ());
        }

        return buf.toString ();
    }

    protected static String getPaString(Punkt pnkt)
    {
        String marke = "";

        // Codes not listed leave the empty string; some marks cover two or four codes.
        switch (pnkt.getParameter().getPa())
        {
        case 10:
            marke = "AP";
            break;
        case 11:
            marke = "SP";
            break;
        case 71:
        case 72:
        case 73:
        case 74:
            marke = "NP";
            break;
        case 20:
        case 29:
            marke = "GP";
            break;
        case 30:
        case 39:
            marke = "BG";
            break;
        case 40:
        case 49:
            marke = "BB";
            break;
        case 50:
            marke = "BT";
            break;
        case 60:
            marke = "SV";
            break;
        }
        
        return marke;
    }

    protected static String getVaString(final int va)
    {
        // Zero gives an empty string; any other code is shown as a Kuerzel or in IFormat.i04 form,
        // depending on the abmAsText flag.
        if (va == 0)
            return ("");
        else
	        return (KatasternachweisIOProperties.abmAsText() ? VermarkungsArt.toKuerzel(va) : IFormat.i04.format(va));
    }

    protected static String getLzString (final int lz)
    {
        // 2 maps to "J", 1 to "N" and any other value to an empty string.
        if (lz == 2)
            return ("J");
        else if (lz == 1)
            return ("N");
        else
            return ("");
    }

    /**
    * Linien nach den Nummern ihrer Endpunkte sortieren
    */
    protected class LineComparator implements Comparator
    {
        public int compare (Object ol1, Object ol2)
        {
            Linie l1 = (Linie) ol1;
            Linie l2 = (Linie) ol2;

            long min1 = Math.min (l1.pa.getNr(), l1.pe.getNr());
            long max1 = Math.max (l1.pa.getNr(), l1.pe.getNr());
            long min2 = Math.min (l2.pa.getNr(), l2.pe.getNr());
            long max2 = Math.max (l2.pa.getNr(), l2.pe.getNr());

            if (min1 < min2) return -1;
            else if (min1 > min2) return 1;
            else if (max1 < max2) return -1;
            else if (max1 > max2) return 1;
            else return 0;
        }
    }

}
