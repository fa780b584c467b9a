/*
 * Holds one catalog entry read from a Geografis line. parseOutLine fills the fields by position.
 * getMasterKey turns the kind text kenn into a master key. getBezeichnung hands the name to the
 * setGeografisKat methods of ART_GR, ART_LL and ART_LM. Attribute access goes entirely to the
 * superclass, and appendToOutLine writes nothing.
 */
package de.nordania.ggout.objects;

import de.nordania.ggout.GeografisArtLine;

import java.util.Enumeration;

/**
 * GeoGraf Ausgabeobjekt
 */
final public class ART_GIS_Kat extends RulesSingleElement
{
    public int getView()    {        return 0;     }
    /**
     * Returns the text from field 4, or null if that field was blank or absent.
     */
    public String getBezeichnung()  {        return bez;     }
    
    /* 
     * Attributbeschreibung nach Rules
     */

    final public int getIdentifier()    {   return 0;     }
    /**
     * kenn is compared case-sensitively against eight kinds, so parseOutLine must have set it
     * first. "TForm" and any unlisted text both give 0, so a result of 0 cannot tell them apart.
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
        // Only a default branch exists, so every key goes to the superclass and whatever it throws
        // passes through.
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
    private String bez;
    private short n1,n2,n3;    
    private String s1;

    public static ART_GIS_Kat parseOutLine(GeografisArtLine src)
    {
	ART_GIS_Kat obj = new ART_GIS_Kat();        int i = 0;
	Enumeration values = src.values();
	if ( values.hasMoreElements() ) do
	{
	    // Each value is trimmed, and i counts every field, blank ones too, so a blank field keeps
	    // its member's default instead of shifting later fields. Example: " Lin ", "12", "", "4"
	    // gives kenn "Lin", key 12, s1 null and n1 4. Fields past index 6 are read and ignored.
	    String t = ((String)values.nextElement()).trim();
	    if ( t.length()==0 ) { i++; continue; }
	    
	    switch (i++)
	    {
		case 0: obj.kenn =t; break;
		case 1: obj.setKey(Integer.parseInt(t)); break;
		case 2: obj.s1   =t; break;
		// The int is cast to short, so out-of-range values wrap: 70000 becomes 4464. Non-numeric
		// text throws NumberFormatException.
		case 3: obj.n1   =(short)Integer.parseInt(t); break;
		case 4: obj.bez  =t; break;
		case 5: obj.n2   =(short)Integer.parseInt(t); break;
		case 6: obj.n3   =(short)Integer.parseInt(t); break;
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
