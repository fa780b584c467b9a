package de.nordania.ggout.objects;

import de.nordania.ggout.GeografArtLine;
import de.nordania.ggout.GeografisArtLine;

import java.util.Enumeration;

/**
 * GeoGraf Ausgabeobjekt des Katalogs
 */
final public class ART_KATALOG extends RulesSingleElement
{
    public int getKatalog() {        return getNr();     }
    /**
     * Does nothing, because the catalog number always comes from getNr.
     */
    public void setKatalog(int nr) {     }
    public int getView()    {        return 0;     }
    /**
     * getKatalog and getNr both return the inherited sub key.
     */
    public int getNr()  { return getSubKey(); }
    /**
     * Unlike getName, this returns null when no designation was parsed, for example for an object
     * built from a Geografis line.
     */
    public String getBezeichnung() {        return bez;     }
    public String getAlias(){ return alias != null ? alias : ""; }
    public String getVersion() { return version != null ? version : ""; }
    public String getCopyright() { return copyright != null ? copyright : ""; }
    public String getName() { return bez != null ? bez : ""; }
    public int getColor () { return color; }
    
    /* 
     * Attributbeschreibung nach Rules
     */


    final public int getIdentifier()    {   return Constants.ART_KATALOG;     }
    final public int getMasterKey()     {   return 0xe000000;     }    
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
    private String bez;
    private String alias;
    private int color;
    private String version;
    private String copyright;

    public static ART_KATALOG parseOutLine(GeografArtLine src)
    {
	ART_KATALOG obj = new ART_KATALOG();        int i = 0;
	Enumeration values = src.values();
	if ( values.hasMoreElements() ) do
	{
	    String t = ((String)values.nextElement()).trim();
	    if ( t.length()==0 ) { i++; continue; }
	    
	    switch (i++)
	    {
		case 0: obj.setKey(Integer.parseInt(t)); break;
		case 1: obj.alias = Constants.parseString(t); break;
		case 2: obj.bez = Constants.parseString(t); break;
		case 3: obj.version = Constants.parseString(t); break;
		case 4: obj.copyright = Constants.parseString(t); break;
		// Color text goes through Constants.parseColor rather than Integer.parseInt.
		case 5: obj.color = Constants.parseColor(t); break;
	    }
	} while ( values.hasMoreElements() );
	return obj;
    }

    /* Geografis-Zeilen liefern keine Kataloginhalte */
    public static ART_KATALOG parseOutLine(GeografisArtLine src)
    {
	// Every field keeps its default: the string getters return "", getBezeichnung returns null and
	// getColor returns 0.
	return new ART_KATALOG();
    }

    /* -------------------------------------------------------
     * katalogabhaengige Ergaenzungen
     * -------------------------------------------------------
     */

    public void setGeografisKat( ART_GIS_Kat pack ) {}
    public void setGeografisView( ART_GIS_View pack ) {}

}
