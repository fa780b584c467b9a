/*
 * Central registry of drawing layers, each with a number, a display name, a line colour and an
 * area colour. A static table is filled once when the class loads, and all static lookups search
 * it by number or by name. When a number is missing from the table, the name and colour lookups
 * fall back to fixed defaults. Two mapping helpers translate codes into layer numbers without
 * consulting the table.
 */
package de.nordania.kafplot;

import de.nordania.kafplot.io.xml.XmlIOProperties;
import de.nordania.text.IFormat;
import de.nordania.util.IntegerHashList;
import de.nordania.util.IntegerHashObject;

import java.awt.Color;
import java.util.Enumeration;

/**
* Ebenendefinitionen.
*/
public
final class Ebene
implements IntegerHashObject
{
    /**
     * OHNE (-1) has no entry in the table, so lookups for it take the fallback paths, for example
     * the name "Ohne" and an empty id string.
     */
    public final static int OHNE                    = -1;
    public final static int UNDEF                   = 0;

    public final static int GRENZEN                 = 1;
    public final static int GEBAEUDE                = 2;
    public final static int GRENZEINRICHTUNGEN      = 3;
    public final static int STRASSEN                = 4;
    public final static int GELAENDE                = 5;
    public final static int HOEHEN                  = 6;
    public final static int NUTZUNGSARTEN           = 7;
    public final static int GEWAESSER               = 8;
    public final static int KONSTRUKTIONEN          = 9;
    public final static int VERKEHR                 = 10;
    public final static int EISENBAHN               = 11;
    public final static int STRASSENBAHN            = 12;
    public final static int HOEHENFESTPUNKTE        = 18;
    public final static int LAGEFESTPUNKTE          = 19;

    public final static int GRENZEN_FZG             = 41;
    public final static int GEBAEUDE_NEU            = 42;
    public final static int NUTZUNG                 = 47;
    public final static int GRENZEN_NEU             = 48;
    public final static int GRENZEN_DIG             = 49;

    public final static int RISS                    = 50;

    public final static int BODENSCHAETZUNG         = 61;
    public final static int LAGEFESTPUNKTE_NEU      = 59;

    
    /**
     * Filled only by the static block below, with 23 layers. The numbers are not contiguous, so a
     * number such as 13 or 20 finds nothing.
     */
    private static IntegerHashList ebenen = new IntegerHashList(21);

    static {
        ebenen.put(new Ebene(UNDEF             , "ohne"                , new Color(176,176,176), new Color(192,192,192)));
        ebenen.put(new Ebene(GRENZEN           , "Grenzen"             , new Color(  0,  0,  0), new Color(255,255,208)));
        ebenen.put(new Ebene(GEBAEUDE          , "Gebäude"             , new Color(255, 96, 96), new Color(255,192,192)));
        ebenen.put(new Ebene(GRENZEINRICHTUNGEN, "Grenzeinrichtungen"  , new Color(240,160,  0), new Color(240,224,128)));
        ebenen.put(new Ebene(STRASSEN          , "Straßen"             , new Color(208,  0,208), new Color(255,176,255)));

        ebenen.put(new Ebene(GELAENDE          , "Gelände"             , new Color(208,112,  0), new Color(255,192,176)));
        ebenen.put(new Ebene(HOEHEN            , "Höhen"               , new Color(208,112,  0), new Color(255,192,176)));
        ebenen.put(new Ebene(NUTZUNGSARTEN     , "Nutzungsarten"       , new Color(  0,208, 64), new Color(176,255,192)));
        ebenen.put(new Ebene(GEWAESSER         , "Gewässer"            , new Color(  0,  0,255), new Color(192,192,255)));
        ebenen.put(new Ebene(KONSTRUKTIONEN    , "Konstruktionen"      , new Color(255,224,  0), new Color(255,255,224)));

        ebenen.put(new Ebene(VERKEHR           , "Verkehr"             , new Color(255,128,192), new Color(255,240,240)));
        ebenen.put(new Ebene(EISENBAHN         , "Eisenbahn"           , new Color(128,128,128), new Color(240,240,240)));
        ebenen.put(new Ebene(STRASSENBAHN      , "Straßenbahn"         , new Color(128,128,128), new Color(240,240,240)));
        ebenen.put(new Ebene(HOEHENFESTPUNKTE  , "Höhenfestpunkte"     , new Color(128,128,128), new Color(240,240,240)));
        ebenen.put(new Ebene(LAGEFESTPUNKTE    , "Lagefestpunkte"      , new Color(  0,  0,  0), new Color(240,240,240)));

        ebenen.put(new Ebene(GRENZEN_FZG       , "festzustellende Grenzen"     , new Color( 32, 32, 32), new Color(255,255,208)));
        ebenen.put(new Ebene(GEBAEUDE_NEU      , "neue Gebäude"                , new Color(224,  0,  0), new Color(255,124,124)));

        ebenen.put(new Ebene(NUTZUNG           , "Nutzung"             , new Color( 80,176,176), new Color(255,255,208)));
        ebenen.put(new Ebene(GRENZEN_NEU       , "neue Grenzen"        , new Color(224,  0,  0), new Color(255,255,208)));
        ebenen.put(new Ebene(GRENZEN_DIG       , "digitalisierte Grenzen" , new Color(160,160,160), new Color(255,255,208)));

        ebenen.put(new Ebene(RISS              , "Riss"                , new Color(  0,192,192), new Color(192,240,240)));

        ebenen.put(new Ebene(BODENSCHAETZUNG   , "Bodenschätzung"      , new Color(120,175, 75), new Color(190,220,175)));
        ebenen.put(new Ebene(LAGEFESTPUNKTE_NEU, "neue Lagefestpunkte" , new Color(224,  0,  0), new Color(255,255,208)));
    }

    /**
    * lies Ebene anhand ihrer Nummer.
    */
    public static Ebene getEbene(int nummer) {
        // Yields null for a number with no registered layer. The static helpers below check for
        // that null before using the result.
        return (Ebene)ebenen.get(nummer);
    }

    /**
    * lies Ebene anhand ihres Namens.
    */
    public static int getEbene(String name) {
        // Linear scan in the table's enumeration order, comparing names exactly and
        // case-sensitively, for example "Gebäude" matches but "gebäude" does not.
        Enumeration enumeration = ebenen.elements();
        while(enumeration.hasMoreElements()) {
            Ebene ebene = (Ebene)enumeration.nextElement();
            if(ebene.getName().equals(name)) {
                return ebene.getNummer();
            }
        }
        // No match, including a null name, returns 0, which is UNDEF. So an unknown name cannot be
        // told apart from the layer named "ohne".
        return 0;
    }

    /**
    * liefere den Namen (String) zur Ebene.
    */
    public static String getEbeneName(int nummer) {
        Ebene ebene = getEbene(nummer);
        if(ebene != null) {
            return ebene.getName();
        }
        // A number without an entry gives "Ohne" with a capital O. The registered UNDEF layer (0)
        // gives "ohne", so getEbeneName(-1) and getEbeneName(0) differ in case.
        return "Ohne";
    }

    /**
    * liefere die Farbe für eine Ebene mit der Nummer nummer.
    */
    public static Color getColor(int nummer) {
        Ebene ebene = getEbene(nummer);
        if(ebene != null) {
            return ebene.getColor();
        }
        // An unregistered number such as 13 draws in black instead of failing.
        return Color.black;
    }

    /**
    * liefere die Flächenfarbe für eine Ebene mit der Nummer nummer.
    */
    public static Color getFlaecheColor(int nummer) {
        Ebene ebene = getEbene(nummer);
        if(ebene != null) {
            return ebene.getFlaecheColor();
        }
        // An unregistered number gets light grey as its area colour.
        return Color.lightGray;
    }

    /**
    * liefere die Überschrift für eine Ebene mit der Nummer nummer.
    */
    public static String getItem(int nummer) {
        // The number is formatted with IFormat.i02 and joined by two spaces to the name from
        // getEbeneName, so unknown numbers still get a heading ending in "Ohne".
        return IFormat.i02.format(nummer)
                + "  "
                + getEbeneName(nummer);
    }

    /**
    * liefere die interne Nummer (id) für eine Ebene als String.
    */
    public static String toIdString(int nummer) {
        // Only positive numbers produce text, for example 42 gives "42". UNDEF (0) and OHNE (-1)
        // give an empty string.
        return (nummer > 0 ? Integer.toString(nummer) : "");
    }

    /**
    * liefere den Namen (String) zur Ebene als String.
    */
    public static String toString(int nummer) {
        return getEbeneName(nummer);
    }

    /**
    * liefere alle Ebenen als Element-Enumeration.
    */
    public static Enumeration ebenen() {
        return ebenen.elements();
    }

    /**
    * liefere alle Ebenen als sortierte Element-Enumeration.
    */
    public static Enumeration sortedElements() {
        return ebenen.sortedElements();
    }

    /**
    * liefere die Standardebene zur übergebenen Nutzung.
    */
    public static int getDefaultEbene(int nutzung) {
        // Codes 1 to 3 map to the layer of the same number. Codes 7 and 8 both map to
        // LAGEFESTPUNKTE (19), and 9 maps to HOEHENFESTPUNKTE (18). Every other code, including 0
        // and negatives, maps to UNDEF.
        switch(nutzung) {
            case 1:
                return Ebene.GRENZEN;
            case 2:
                return Ebene.GEBAEUDE;
            case 3:
                return Ebene.GRENZEINRICHTUNGEN;
            case 7:
            case 8:
                return Ebene.LAGEFESTPUNKTE;
            case 9:
                return Ebene.HOEHENFESTPUNKTE;
            default:
                return Ebene.UNDEF;
        }
    }

    /**
    * übergebene Projektebene wird ggf. in eine andere gewandelt.
    */
    public static int getChangeKatEbene(int katEbene)
    {
        // Folds the working layers back onto their base layers: 41 and 48 become 2's neighbour
        // GRENZEN (1), 42 becomes GEBAEUDE (2), and 59 becomes LAGEFESTPUNKTE (19).
        switch(katEbene) {
            case Ebene.GRENZEN_FZG:
                return Ebene.GRENZEN;
            case Ebene.GEBAEUDE_NEU:
                return Ebene.GEBAEUDE;
            case Ebene.GRENZEN_NEU:
                return Ebene.GRENZEN;
            case Ebene.LAGEFESTPUNKTE_NEU:
                    return Ebene.LAGEFESTPUNKTE;
        }
        // Every other number is returned unchanged, including GRENZEN_DIG, so 49 stays 49.
        return katEbene;
    }

    /**
     * Layer number; intHashKey and getNummer both return it.
     */
    private int eb;
    private String name;
    /**
     * Line colour returned by getColor. fcolor holds the area colour returned by getFlaecheColor.
     */
    private Color color;
    private Color fcolor;

    /**
     * Public, so layers can be built outside the static table. Those layers are not found by the
     * static lookups.
     */
    public Ebene(int eb, String name, Color color, Color fcolor) {
        this.eb = eb;
        this.name = name;
        this.color = color;
        this.fcolor = fcolor;
    }

    /**
     * Supplies the layer number as the integer key required by IntegerHashObject.
     */
    public final int intHashKey() {
        return eb;
    }

    public int getNummer() {
        return eb;
    }

    public String getName() {
        return name;
    }

    public Color getColor() {
        return color;
    }

    public Color getFlaecheColor() {
        return fcolor;
    }

    public String toXmlLine() {
        // Only the id and name are written, and the two colours are not part of the XML line.
        return XmlIOProperties.data("ebene", new String[] {
            XmlIOProperties.att("id",   Integer.toString(eb)),
            XmlIOProperties.att("name", name)
        });
    }
    
} // end of Ebene
