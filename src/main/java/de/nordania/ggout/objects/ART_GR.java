/*
 * Represents a group with a view number and a name. parseOutLine reads the key and the name from a
 * Geograf line. setGeografisKat can replace the name with a catalog entry's designation.
 * appendToOutLine writes the sub key and the quoted name back on one line.
 */
package de.nordania.ggout.objects;

import de.nordania.ggout.GeografArtLine;

import java.util.Enumeration;

/**
 * GeoGraf Ausgabeobjekt der Gruppen
 */
final public class ART_GR extends RulesSingleElement
implements RulesViewElement, RulesNameElement
{

    public void setName( String name ) { this.bez=name; }
    /**
     * Never returns null: an unset name reads as "".
     */
    public String getName() { return bez != null ? bez : ""; }

    public int getView() { return (int) view; }
    /**
     * The view is stored as a short, so values outside the short range wrap; for example, 40000 is
     * kept as -25536.
     */
    public void setView( int view ) { this.view = (short) view; }
    
    /* 
     * Attributbeschreibung nach Rules
     */

    final public int getIdentifier()    {   return Constants.ART_GR;     }
    final public int getMasterKey()     {   return 0xe800000;     }
    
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
       	// Writes the text from getOutKey, then the sub key, a comma and bez in double quotes.
       	// Example: sub key 5 and name Wege give 5,"Wege" after the key text.
       	out.append(getOutKey());        out.append(Integer.toString(getSubKey()));
	out.append(',');
	out.append("\""+bez+"\"");
    }

    /* GeoGraf Objekt Bestandteile
     *
     */
    private short view;
    private String bez;

    public static ART_GR parseOutLine(GeografArtLine src)
    {
	ART_GR obj = new ART_GR();
	int i = 0;
	Enumeration values = src.values();
	if ( values.hasMoreElements() ) do
	{
	    // Tokens are not trimmed here, so only an exactly empty field is skipped. Field 0 is the
	    // key, and field 1 is the name passed through Constants.parseString.
	    String t=(String)values.nextElement();
	    if ( t.length()==0 ) { i++; continue; }
	    
	    switch (i++)
	    {
		case 0: obj.setKey(Integer.parseInt(t)); break;
		case 1: obj.bez=Constants.parseString(t); break;
	    }
	} while ( values.hasMoreElements() );
	return obj;
    }

    /* -------------------------------------------------------
     * katalogabhaengige Ergaenzungen
     * -------------------------------------------------------
     */

    public void setGeografisKat( ART_GIS_Kat pack ) { bez = pack.getBezeichnung(); }
    public void setGeografisView( ART_GIS_View pack ) {}

}
