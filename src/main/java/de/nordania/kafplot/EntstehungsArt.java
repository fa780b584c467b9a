/*
 * Defines the three ways coordinates were obtained from their source as int codes 0, 1 and 2. Each
 * code has a one-letter id, a German display name and a color. The static block builds one shared
 * instance per code, in code order, and elements() hands them out, for example to fill a list or a
 * legend. The static helpers convert between codes, letters and names. Input they do not recognise
 * maps to UNDEF, and unknown codes map to the UNDEF id or name.
 */
package de.nordania.kafplot;

import java.awt.Color;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Repräsentiert die Art, wie aus der Quelle die Koordinaten ermittelt wurden
 *
 */
public class EntstehungsArt
{
    public static final int UNDEF = 0;
    public static final int ERHEBUNG = 1;
    public static final int BERECHNUNG = 2;

    public static final String UNDEF_ID = " ";
    public static final String ERHEBUNG_ID = "E";
    public static final String BERECHNUNG_ID = "B";

    private static final String UNDEF_STRING = "";
    private static final String ERHEBUNG_STRING = "Erhebung";
    private static final String BERECHNUNG_STRING = "Berechnung";

    /**
     * Filled once by the static block and holds UNDEF, ERHEBUNG and BERECHNUNG in that order.
     */
    private static final Vector arten = new Vector();

    static
    {
        arten.addElement(new EntstehungsArt(UNDEF, UNDEF_STRING, Color.white)); 
        arten.addElement(new EntstehungsArt(ERHEBUNG, ERHEBUNG_STRING, new Color(0, 180, 0)));
        arten.addElement(new EntstehungsArt(BERECHNUNG, BERECHNUNG_STRING, Color.red));
    }

    private int ea = EntstehungsArt.UNDEF;
    private String name;
    private Color color;

    public EntstehungsArt(int ea, String name, Color color)
    {
        this.ea = ea;
        this.name = name;
        this.color = color;
    }


    public int getValue()
    {
        return ea;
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
     * Builds a list entry from the code and its name, so getItem(2) gives "2  Berechnung". An
     * unknown code keeps its number but gets the empty UNDEF name.
     */
    public static String getItem(int ea)
    {
        return ea + "  " + toString(ea);
    }


    public static Enumeration elements()
    {
        return arten.elements();
    }


    public static int parseChar(char c)
    {
        if (c == 'E' || c == 'e')
        {
            return ERHEBUNG;
        }
        else if (c == 'B' || c == 'b')
        {
            return BERECHNUNG;
        }
        else
        {
            return UNDEF;
        }
    }


    /**
     * Accepts the letter or the full name in any case, so "e" and "ERHEBUNG" both give 1. s must
     * not be null, because equalsIgnoreCase is called on it.
     */
    public static int parseString(String s)
    {
        if (s.equalsIgnoreCase("E") || s.equalsIgnoreCase("Erhebung"))
        {
            return ERHEBUNG;
        }
        else if (s.equalsIgnoreCase("B") || s.equalsIgnoreCase("Berechnung"))
        {
            return BERECHNUNG;
        }
        else
        {
            return UNDEF;
        }
    }


    public static String toStringId(int ea)
    {
        switch (ea)
        {
        case UNDEF:
            return UNDEF_ID;
        case ERHEBUNG:
            return ERHEBUNG_ID;
        case BERECHNUNG:
            return BERECHNUNG_ID;
        default:
            return UNDEF_ID;
        }
    }


    public static String toString(int ea)
    {
        switch (ea)
        {
        case UNDEF:
            return UNDEF_STRING;
        case ERHEBUNG:
            return ERHEBUNG_STRING;
        case BERECHNUNG:
            return BERECHNUNG_STRING;
        default:
            return UNDEF_STRING;
        }
    }


    /**
     * Only BERECHNUNG is written as such; every other code, UNDEF included, is written as
     * "Erhebung".
     */
    public static String toOutString(int ea)
    {
        if (ea == BERECHNUNG)
        {
            return BERECHNUNG_STRING;
        }
        else
        {
            return ERHEBUNG_STRING;
        }
    }


    public String toString()
    {
        return toString(ea);
    }
}
