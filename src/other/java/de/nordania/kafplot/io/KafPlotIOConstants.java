/*
 * Defines the one-byte type tags of a binary KafPlot data stream, along with shared helpers that
 * read and write strings and geometry elements through DataInput and DataOutput. Each value is
 * written as its tag byte followed by its payload, and NO_VALUE stands for null. Each read method
 * takes the fields back in the order its write method put them out, so the two sides must change
 * together. Collections are written recursively and closed with a NO_VALUE byte that the reader
 * uses to stop.
 */
package de.nordania.kafplot.io;

import de.nordania.geom.DArc;
import de.nordania.geom.DCollection;
import de.nordania.geom.DDimension;
import de.nordania.geom.DLine;
import de.nordania.geom.DPoint;
import de.nordania.geom.DPolygon;
import de.nordania.geom.DRectangle;
import de.nordania.geom.GeomElement;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Enumeration;

/**
 * Sammlung von Konstanten fuer die Ein-/Ausgabe-Klassen
 */
public class KafPlotIOConstants
{
    /**
     * KPV_HEADER_LENGTH must equal the character count of the header, 14 for "#KafPlotViewer";
     * change both together.
     */
    public static final String KPV_HEADER = "#KafPlotViewer";
    public static final int KPV_HEADER_LENGTH = 14;

    public static final byte NO_VALUE = (byte) 0;
    public static final byte VALUE = (byte) 1;
    // Primitive Datentypen
    public static final byte BOOLEAN_VALUE = VALUE;
    /**
     * BOOLEAN_VALUE reuses VALUE (1), so a tag of 1 alone cannot tell the two apart; all other
     * tags here have distinct values.
     */
    public static final byte BYTE_VALUE = (byte) 2;
    public static final byte SHORT_VALUE = (byte) 3;
    public static final byte CHAR_VALUE = (byte) 4;
    public static final byte INT_VALUE = (byte) 5;
    public static final byte LONG_VALUE = (byte) 6;
    public static final byte FLOAT_VALUE = (byte) 7;
    public static final byte DOUBLE_VALUE = (byte) 8;
    public static final byte STRING_VALUE = (byte) 9;
    // basis-Objekte
    public static final byte PUNKT_VALUE = (byte) 11;
    public static final byte MESSUNG_VALUE = (byte) 12;
    public static final byte HOEHE_VALUE = (byte) 13;
    public static final byte LINIE_VALUE = (byte) 15;
    public static final byte BEDINGUNG_VALUE = (byte) 16;
    public static final byte BEMERKUNG_VALUE = (byte) 17;
    // Riss-Objekte
    public static final byte GPS_RISS_VALUE = (byte) 21;
    public static final byte POLAR_RISS_VALUE = (byte) 22;
    public static final byte MESSBAND_RISS_VALUE = (byte) 23;
    public static final byte KATASTER_RISS_VALUE = (byte) 24;
    public static final byte EINRECHNUNG_RISS_VALUE = (byte) 25;
    public static final byte VORGABE_RISS_VALUE = (byte) 26;
    public static final byte HOMOGENISIERUNG_RISS_VALUE = (byte) 27;
    public static final byte BEDINGUNG_RISS_VALUE = (byte) 28;
    // Trafo-Objekte
    public static final byte TRAFO_SYSTEM_VALUE = (byte) 31;
    public static final byte TRAFO_PUNKT_VALUE = (byte) 32;
    // Topologie-Objekte
    public static final byte FLST_VALUE = (byte) 52;
    public static final byte GEB_VALUE = (byte) 53;
    public static final byte GKZ_VALUE = (byte) 54;
    public static final byte NUTZ_VALUE = (byte) 55;
    public static final byte TOPOBJ_VALUE = (byte) 56;
    public static final byte GBBL_VALUE = (byte) 57;
    public static final byte NAME_VALUE = (byte) 58;
    public static final byte BODEN_VALUE = (byte) 59;
    // Hilfs-Objekte
    public static final byte TEXT_DECOR_VALUE = (byte) 61;
    public static final byte SYMBOL_DECOR_VALUE = (byte) 62;
    public static final byte LINE_DECOR_VALUE = (byte) 63;
    // Schluessel-Objekte
    public static final byte GEMEINDE_VALUE = (byte) 71;
    public static final byte GEMARKUNG_VALUE = (byte) 72;
    public static final byte STRASSE_VALUE = (byte) 73;
    public static final byte AMT_VALUE = (byte) 74;
    public static final byte NUTZUNG_VALUE = (byte) 75;
    public static final byte VERMARKUNG_VALUE = (byte) 76;
    public static final byte LGA_VALUE = (byte) 77;
    public static final byte LAGE_VALUE = (byte) 81;
    public static final byte LAGE_ENTRY_VALUE = (byte) 82;
    // Spezial-Objekte
    public static final byte PUNKT_PARAM_VALUE = (byte) 91;
    public static final byte ERROBJECT_VALUE = (byte) 92;
    public static final byte LINE_PARAM_VALUE = (byte) 93;
    public static final byte MESS_GEW_VALUE = (byte) 94;
    public static final byte TRAFO_GEW_VALUE = (byte) 95;
    // Geometrie-Elemente
    public static final byte DPOINT_VALUE = (byte) 101;
    public static final byte DLINE_VALUE = (byte) 102;
    public static final byte DARC_VALUE = (byte) 103;
    public static final byte DDIMENSION_VALUE = (byte) 104;
    public static final byte DRECTANGLE_VALUE = (byte) 105;
    public static final byte DPOLYGON_VALUE = (byte) 106;
    public static final byte DCOLLECTION_VALUE = (byte) 109;
    // Spezial-Daten
    public static final byte ATTRIBUTE_VALUE = (byte) 110;
    public static final byte PROPERTIES_VALUE = (byte) 111;
    // Parametrisierung
    public static final byte PARAM_VOID = (byte) 120;
    public static final byte PARAM_ALK = (byte) 121; // ALKIS ausgeschaltet
    public static final byte PARAM_ALKIS = (byte) 122; // ALKIS eingeschaltet


    public static void writeString(DataOutput out, String value)
            throws IOException
    {
        // null becomes the single byte NO_VALUE. Any other string becomes STRING_VALUE plus
        // writeUTF's two-byte length and modified UTF-8 bytes, e.g. "abc" takes 1 + 2 + 3 = 6
        // bytes. Strings longer than 65535 encoded bytes fail with UTFDataFormatException.
        if (value != null)
        {
            out.writeByte (STRING_VALUE);
            out.writeUTF (value);
        }
        else out.writeByte (NO_VALUE);
    }
    public final static String readString(DataInput in)
            throws IOException
    {
        // Reads exactly one tag byte; any tag other than STRING_VALUE, NO_VALUE included, returns
        // null without reading further.
        if (in.readByte () == STRING_VALUE)
            return in.readUTF ();
        else return null;
    }

    public static void writeGeomElement(DataOutput out, GeomElement value)
            throws IOException
    {
    	// The branches are tested in order and the first match wins, so a subclass of an earlier
    	// type is written with that earlier tag and only that type's fields.
    	if (value == null)
        {
            out.writeByte (NO_VALUE);
        }
        else if (value instanceof DPoint)
        {
            DPoint p = (DPoint) value;
            out.writeByte (DPOINT_VALUE);
            // Every coordinate pair is written y first, then x; a point takes 1 + 2*8 = 17 bytes.
            out.writeDouble (p.y);
            out.writeDouble (p.x);
        }
        else if (value instanceof DLine)
        {
            DLine l = (DLine) value;
            out.writeByte (DLINE_VALUE);
            // Start point, then end point: 1 + 4*8 = 33 bytes.
            out.writeDouble (l.ya);
            out.writeDouble (l.xa);
            out.writeDouble (l.ye);
            out.writeDouble (l.xe);
        }
        else if (value instanceof DArc)
        {
            DArc a = (DArc) value;
            out.writeByte (DARC_VALUE);
            out.writeDouble (a.ya);
            out.writeDouble (a.xa);
            out.writeDouble (a.ye);
            out.writeDouble (a.xe);
            // The radius follows the two endpoints.
            out.writeDouble (a.r);
        }
        else if (value instanceof DDimension)
        {
            DDimension dim = (DDimension) value;
            out.writeByte (DDIMENSION_VALUE);
            out.writeDouble (dim.width);
            out.writeDouble (dim.height);
        }
        else if (value instanceof DRectangle)
        {
            DRectangle r = (DRectangle) value;
            out.writeByte (DRECTANGLE_VALUE);
            out.writeDouble (r.y);
            out.writeDouble (r.x);
            out.writeDouble (r.width);
            out.writeDouble (r.height);
        }
        else if (value instanceof DPolygon)
        {
            DPolygon pol = (DPolygon) value;
            out.writeByte (DPOLYGON_VALUE);
            // The count goes first so the reader knows how many pairs follow; a triangle takes 1 +
            // 4 + 3*16 = 53 bytes.
            out.writeInt (pol.npoints);
            for (int i = 0; i < pol.npoints; i++)
            {
                out.writeDouble (pol.ypoints[i]);
                out.writeDouble (pol.xpoints[i]);
            }
        }
        else if (value instanceof DCollection)
        {
            DCollection col = (DCollection) value;
            out.writeByte (DCOLLECTION_VALUE);
            Enumeration e = col.elements ();
            // Each member is written recursively with its own tag, so collections can nest, and
            // the closing NO_VALUE marks the end; a collection holding one point takes 1 + 17 + 1
            // = 19 bytes.
            while (e.hasMoreElements ())
                writeGeomElement (out, (GeomElement) e.nextElement ());
            out.writeByte (NO_VALUE);
        }
        else throw new IOException ("Aufrufer enthält ungültiges Geometrieelement: " + value);
    }
    public static GeomElement readGeomElement(DataInput in)
            throws IOException
    {
        GeomElement obj = null;
        // The tag picks the branch; NO_VALUE or any unknown tag leaves obj null and consumes only
        // that byte.
        byte id = in.readByte ();

        if (id == DPOINT_VALUE)
        {
            // Java evaluates arguments left to right, so the doubles reach the constructor in the
            // order written, y before x; the same holds for the constructors below.
            obj = new DPoint (in.readDouble (), in.readDouble ());
        }
        else if (id == DLINE_VALUE)
        {
            obj = new DLine (in.readDouble (), in.readDouble (), in.readDouble (), in.readDouble ());
        }
        else if (id == DARC_VALUE)
        {
            obj = new DArc (in.readDouble (), in.readDouble (), in.readDouble (), in.readDouble (), in.readDouble ());
        }
        else if (id == DDIMENSION_VALUE)
        {
            obj = new DDimension (in.readDouble (), in.readDouble ());
        }
        else if (id == DRECTANGLE_VALUE)
        {
            obj = new DRectangle (in.readDouble (), in.readDouble (), in.readDouble (), in.readDouble ());
        }
        else if (id == DPOLYGON_VALUE)
        {
            int n = in.readInt ();
            // The n pairs are read in the order written and each is passed to addPoint as (y, x).
            DPolygon pol = new DPolygon (n);
            for (int i = 0; i < n; i++)
            {
                pol.addPoint (in.readDouble (), in.readDouble ());
            }
            obj = pol;
        }
        else if (id == DCOLLECTION_VALUE)
        {
            DCollection col = new DCollection ();
            GeomElement elem = null;
            // The loop stops at the first null result, which is the closing NO_VALUE or any
            // unknown tag; a nested collection returns a non-null object even when empty, so it
            // does not end the outer one.
            while ((elem = readGeomElement(in)) != null)
                col.addElement (elem);
            obj = col;
        }
        return obj;
    }
}
