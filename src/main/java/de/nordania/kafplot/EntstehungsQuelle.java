/*
 * Defines the sources from which coordinates were obtained as sparse int codes (0, 1000, 2000,
 * 4100, 4200, 4300, 9998), each with a German description and a color. The static block builds one
 * shared instance per code in ascending order, and elements() returns them, for example to fill a
 * list or a legend. toString maps a code to its description. toOutString does the same for output
 * but writes code 0 as surveying, and getItem combines code and description.
 */
package de.nordania.kafplot;

import java.awt.Color;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Quelle, aus der die Koordinaten ermittelt wurden
 *
 */
public class EntstehungsQuelle
{
    public static final int UNDEF = 0;
    public static final int AUS_VERMESSUNG = 1000;
    public static final int AUS_LUFTBILD = 2000;
    public static final int AUS_ZAHLEN = 4100;
    public static final int AUS_KARTE = 4200;
    public static final int AUS_SONST_KARTE = 4300;
    public static final int OHNE_QUELLE = 9998;

    private static final String UNDEF_STRING = "";
    private static final String AUS_VERMESSUNG_STRING = "Aus Katastervermessung ermittelt";
    private static final String AUS_LUFTBILD_STRING = "Aus Luftbildmessung ermittelt";
    private static final String AUS_ZAHLEN_STRING = "Aus Katasterzahlen für graphische Zwecke ermittelt";
    private static final String AUS_KARTE_STRING = "Aus Katasterkarten digitalisiert";
    private static final String AUS_SONST_KARTE_STRING = "Aus sonstigen Unterlagen digitalisiert";
    private static final String OHNE_QUELLE_STRING = "Nach Quellenlage nicht zu spezifizieren";

    /**
     * Holds seven entries. UNDEF and OHNE_QUELLE both use white, so the color alone does not tell
     * them apart.
     */
    private static final Vector arten = new Vector();

    static
    {
        arten.addElement(new EntstehungsQuelle(UNDEF, UNDEF_STRING, Color.white)); 
        arten.addElement(new EntstehungsQuelle(AUS_VERMESSUNG, AUS_VERMESSUNG_STRING, new Color(0, 180, 0)));
        arten.addElement(new EntstehungsQuelle(AUS_LUFTBILD, AUS_LUFTBILD_STRING, new Color(255, 127, 39)));
        arten.addElement(new EntstehungsQuelle(AUS_ZAHLEN, AUS_ZAHLEN_STRING, new Color(255, 226, 0)));
        arten.addElement(new EntstehungsQuelle(AUS_KARTE, AUS_KARTE_STRING, Color.red));
        arten.addElement(new EntstehungsQuelle(AUS_SONST_KARTE, AUS_SONST_KARTE_STRING, new Color(198, 0, 0)));
        arten.addElement(new EntstehungsQuelle(OHNE_QUELLE, OHNE_QUELLE_STRING, Color.white));
    }

    private int eq = EntstehungsQuelle.UNDEF;
    private String name;
    private Color color;

    public EntstehungsQuelle(int eq, String name, Color color)
    {
        this.eq = eq;
        this.name = name;
        this.color = color;
    }


    public int getValue()
    {
        return eq;
    }


    public String getName()
    {
        return name;
    }


    public Color getColor()
    {
        return color;
    }


    /**
     * For example, getItem(4200) gives "4200  Aus Katasterkarten digitalisiert".
     */
    public static String getItem(int eq)
    {
        return eq + "  " + toString(eq);
    }


    public static Enumeration elements()
    {
        return arten.elements();
    }


    /**
     * The codes are not contiguous, so each one is matched explicitly. Any other value, such as
     * 3000, gives the empty UNDEF text.
     */
    public static String toString(int eq)
    {
        switch (eq)
        {
        case UNDEF:
            return UNDEF_STRING;
        case AUS_VERMESSUNG:
            return AUS_VERMESSUNG_STRING;
        case AUS_LUFTBILD:
            return AUS_LUFTBILD_STRING;
        case AUS_ZAHLEN:
            return AUS_ZAHLEN_STRING;
        case AUS_KARTE:
            return AUS_KARTE_STRING;
        case AUS_SONST_KARTE:
            return AUS_SONST_KARTE_STRING;
        case OHNE_QUELLE:
            return OHNE_QUELLE_STRING;
        default:
            return UNDEF_STRING;
        }
    }


    /**
     * Code 0 (UNDEF) is written as "Aus Katastervermessung ermittelt" instead of an empty text.
     * Any other unknown nonzero code still yields the empty string from toString.
     */
    public static String toOutString(int eq)
    {
        if (eq == 0)
        {
            return AUS_VERMESSUNG_STRING;
        }
        else
        {
            return toString(eq);
        }
    }


    /**
     * Gives the description of this instance's code, the same text that toString(int) returns for
     * it.
     */
    public String toString()
    {
        return toString(eq);
    }
}
