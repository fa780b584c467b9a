/*
 * Holds a level (Ebene), kind (Art) and symbol code as ints, and any negative value is stored as
 * IGNORE. Keys are parsed from space-separated text and written back in the same order with
 * GeoNumberFormat. equals and hashCode both use all three fields, so keys can serve in hashed
 * collections.
 */
package de.nordania.kafplot;

import de.nordania.text.GeoNumberFormat;

import java.util.StringTokenizer;

/*<p>
   Die Klasse dient der übersichtlichen Kodierung und
   Weiterverarbeitung von mehrstelligen Ebenen und Artangaben
   und Symbolangaben.<br>
   Es werden Integer-Werte verwendet statt Strings.</p>
*/
public final class ArtKey
{
    /**
     * IGNORE is what every setter stores for a negative input, and it marks a field as unset.
     */
    public static int IGNORE = -1;
    public static int FALSE  = 0;
    public static int TRUE   = 1;

    /* Ebene, Art, Symbol: */

    protected int   eb, 
                    art,
                    sym;

    public ArtKey ()
    {
        // A key with all three fields set to IGNORE.
        this (IGNORE, IGNORE, IGNORE);
    }//ArtKey()

    public ArtKey ( int ebene, int art )
    {
        this (ebene, art, IGNORE);
    }//ArtKey()

    public ArtKey ( int ebene, int art, int sym )
    {
        setEbene    (ebene);
        setArt      (art);
        setSymbol   (sym);
    }//ArtKey()


// 1 Setzen und Holen von Attributen

    public void setEbene ( int val )
    {
        // setEbene(-5) stores -1 and setEbene(0) keeps 0. The other setters follow the same rule.
        eb = val >= 0 ? val : IGNORE;
    }

    public int getEbene ()
    {
        return eb;
    }

    public void setArt ( int val )
    {
        art = val >= 0 ? val : IGNORE;
    }

    public int getArt ()
    {
        return art;
    }

    public void setSymbol ( int val )
    {
        sym = val >= 0 ? val : IGNORE;
    }

    public int getSymbol ()
    {
        return sym;
    }


// 2 MACHT´S MÖGLICH

    public boolean equals( Object arg )
    {
        if ( arg instanceof ArtKey )
        {
            ArtKey ak = (ArtKey) arg;
            // All three fields must match, and IGNORE counts as an ordinary value.
            return ak.art == art &&
                   ak.eb  == eb  &&
                   ak.sym == sym;
        }
        else
        {
            return false;
        }
    }//equals()


    public int hashCode ()
    {
        // Adding 1 turns IGNORE into 0 before the fields are packed into one long. With eb 3, art
        // 12 and sym IGNORE this gives 13*10000000 + 4*10000 + 0 = 130040000. Once sym reaches
        // 9999 or eb reaches 999, the slots overlap.
        return new Long ( (art +1) * 10000000L + 
                          (eb  +1) * 10000L    +
                          (sym +1)                   ).hashCode ();
    }


// 3 KOMMUNIKATION

    public static ArtKey parseArtKey ( String key )
           throws NumberFormatException
    {
        // Starts with all fields IGNORE, so any token that is missing leaves its field unset.
        ArtKey ak = new ArtKey ();
        StringTokenizer st = new StringTokenizer ( key, " " );
        
        // 1. Ist überhaupt was da?
        if ( st.countTokens () == 0 )
            return null;

        // 2. Daten holen:
        try
        {
        //2.1 Ebene?
            ak.setEbene ( Integer.parseInt (st.nextToken ()) );

            //2.2 Art?
            if ( st.hasMoreTokens () )
                ak.setArt ( Integer.parseInt (st.nextToken ()) );

            //2.3 Symbol?
            if ( st.hasMoreTokens () )
                ak.setSymbol ( Integer.parseInt ( st.nextToken () ) );

            // "5 12" gives level 5, kind 12 and symbol IGNORE. Tokens after the third are ignored,
            // and "-3" parses but is stored as IGNORE.
            return ak;
        }
        catch ( NumberFormatException nfx )
        {
            // The original message, which names the bad token, is replaced by a fixed German text.
            throw new NumberFormatException ("Art enthält ungültige Zeichen" );
        }
    }//parseArtKey()


    public String toString ()
    {
        StringBuffer sb = new StringBuffer ();
        // The level uses nr02n, and kind and symbol use nr02. Single spaces separate them in the
        // order parseArtKey reads.
        sb.append ( GeoNumberFormat.nr02n.format (eb ).toString () );
        sb.append ( " " );
        sb.append ( GeoNumberFormat.nr02. format (art).toString () );
        sb.append ( " " );
        sb.append ( GeoNumberFormat.nr02. format (sym).toString () );

        return sb.toString ();
    }//toString()

}//ArtKey
