/*
 * Holds one view entry read from a Geografis line. parseOutLine fills kenn, the key, pen and color
 * by field position, and getMasterKey maps kenn to a master key. getPen and getColor let other
 * objects take over display values, as ART_LL.setGeografisView does with the color. Attribute
 * access is left to the superclass, and nothing is written back out.
 */
package de.nordania.ggout.objects;

import de.nordania.ggout.GeografisArtLine;

import java.util.Enumeration;

/**
 * GeoGraf Ausgabeobjekt
 */
final public class ART_GIS_View extends RulesSingleElement
{
    public int getView()    {        return 0;     }
    public short getPen() { return pen; }
    public short getColor() { return color; }
    
    /* 
     * Attributbeschreibung nach Rules
     */

    final public int getIdentifier()    {   return 0;     }
    /**
     * Uses the same mapping as ART_GIS_Kat.getMasterKey, so both must change together when a kind
     * is added. Unknown text and "TForm" give 0.
     */
    final public int getMasterKey()
    {
	if ( kenn.equals("Ebene") ) {
	    return 0xe700000;
	} else
	if ( kenn.equals("Grp") ) {
	    return 0xe800000;
	} else
	if ( kenn.equals("Dot") ) {
	    return 0xe900000;
	} else
	if ( kenn.equals("Lin") ) {
	    return 0xea00000;
	} else
	if ( kenn.equals("LForm") ) {
	    return 0xec00000;
	} else
	if ( kenn.equals("TForm") ) {
	    return 0;
	} else
	if ( kenn.equals("Txt") ) {
	    return 0xed00000;
	} else
	if ( kenn.equals("Obj") ) {
	    return 0xef00000;
	} else	return 0;
    }    
    public Object getAttribute(int key) throws AttributeNotAvailableException
    {
        switch ( key )
        {
	    default:
		return super.getAttribute(key);
        }
    }

    public void setAttribute(int key, Object value) throws AttributeNotAvailableException
    {
        switch ( key )
        {
            default:
                super.setAttribute(key, value);
                break;
        }
    }
    
    /* 
     * Ausgabe auf eine Geografis Dateizeile
     */
    
    public void appendToOutLine( StringBuffer out )
    {
    }

    /* GeoGraf Objekt Bestandteile
     *
     */
    private String kenn;
    private short pen,color;
    private short n1,n4;    

    public static ART_GIS_View parseOutLine(GeografisArtLine src)
    {
	ART_GIS_View obj = new ART_GIS_View();        int i = 0;
	Enumeration values = src.values();
	if ( values.hasMoreElements() ) do
	{
	    // The field layout is kenn, key, n1, pen, color, n4. Values are trimmed before the empty
	    // check, so a field of spaces is skipped but still advances i. Example: "Lin", "3", "",
	    // "1", "7" leaves n1 at 0 and sets pen 1 and color 7.
	    String t = ((String)values.nextElement()).trim();
	    if ( t.length()==0 ) { i++; continue; }
	    
	    switch (i++)
	    {
		case 0: obj.kenn  =t; break;
		case 1: obj.setKey(Integer.parseInt(t)); break;
		case 2: obj.n1    =(short)Integer.parseInt(t); break;
		// pen and color are narrowed to short, so 70000 wraps to 4464. Non-numeric text throws
		// NumberFormatException.
		case 3: obj.pen   =(short)Integer.parseInt(t); break;
		case 4: obj.color =(short)Integer.parseInt(t); break;
		case 5: obj.n4    =(short)Integer.parseInt(t); break;
	    }
	} while ( values.hasMoreElements() );
	return obj;
    }

    /* -------------------------------------------------------
     * katalogabhaengige Ergaenzungen
     * -------------------------------------------------------
     */

    public void setGeografisKat( ART_GIS_Kat pack ) {}
    public void setGeografisView( ART_GIS_View pack ) {}

}
