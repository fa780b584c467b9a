/*
 * Models a line type. The Geograf parser fills the key, color, name, drawMode, ebene, stufe,
 * dispMode, alias and displaceable by field position, while the Geografis parser reads only the
 * key. setGeografisKat and setGeografisView copy the name and the color from catalog and view
 * entries. appendDefToOutLine writes the definition back as one comma-separated line.
 */
package de.nordania.ggout.objects;

import de.nordania.ggout.GeografArtLine;
import de.nordania.ggout.GeografisArtLine;

import java.util.Enumeration;

/**
 * GeoGraf Ausgabeobjekt der Linien
 */
final public class ART_LL extends RulesSuperElement
implements RulesViewElement,
RulesNameElement,
RulesEbeneElement,
RulesColorElement
{

    public int getView() { return (int) view; }
    public void setView( int view ) { this.view = (short) view; }
    public int getColor() { return color; }
    /**
     * Returns the same value as getDrawMode.
     */
    public int getMode() { return drawMode.byteValue(); }
    
    /**
     * Ausgabemodus.
     */
    public int getDrawMode() { return drawMode.byteValue(); }
    public int getDispMode() { return dispMode.byteValue(); }
    public int getEbene() { return ebene; }
    public int getStufe() { return stufe; }
    /**
     * True only when field 8 parsed to a number above 0.
     */
    public boolean isDisplaceable() { return displaceable; }
    
    public String getName()      {    return bez != null ? bez : "";    }
    public String getAlias() { return alias != null ? alias : ""; }

    /* 
     * Attributbeschreibung nach Rules
     */

    final public int getIdentifier()    {   return Constants.ART_LL;     }
    final public int getMasterKey()     {   return 0xea00000;     }
    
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
    
    public void appendDefToOutLine( StringBuffer out )
    {
        // Fields are written in the order sub key, color, quoted name, drawMode, ebene, stufe and
        // dispMode; alias and displaceable are not written. Example: sub key 4, color 2, name
        // Bahn, drawMode 1, ebene 10, stufe 0 and no dispMode give 4,2,"Bahn",1,10,0, after the
        // key text.
        out.append(getOutKey());        out.append(Integer.toString(getSubKey()));
	out.append(',');
	out.append(Integer.toString(color));
	out.append(',');
	out.append("\""+bez+"\"");
	out.append(',');
	out.append(drawMode != null ? Integer.toString(drawMode.byteValue()) : "");
	out.append(',');
	out.append(Integer.toString(ebene));
	out.append(',');
	out.append(Integer.toString(stufe));
	out.append(',');
	out.append(dispMode != null ? Integer.toString(dispMode.byteValue()) : "");
    }

    /* Attribute aus Rules
     */

    private short view;
    private short color,ebene,stufe;
    /**
     * drawMode and dispMode are Byte objects. They stay null unless fields 3 and 6 are present,
     * and then getDrawMode and getDispMode throw a NullPointerException; appendDefToOutLine
     * writes an empty field instead.
     */
    private Byte drawMode,dispMode;
    private String bez;
    private String alias;
    private boolean displaceable;
    
    /* GeoGraf Objekt Bestandteile
     *
     */

    public static ART_LL parseOutLine(GeografArtLine src)
    {
	ART_LL obj = new ART_LL();
	int i = 0;
	Enumeration values = src.values();
	if ( values.hasMoreElements() ) do
	{
	    // Tokens are not trimmed, so only an exactly empty field is skipped, and it still advances
	    // i.
	    String t=(String)values.nextElement();
	    if ( t.length()==0 ) { i++; continue; }
	    
	    switch (i++)
	    {
		case 0: obj.setKey(Integer.parseInt(t)); break;
		case 1: obj.color=(short)Integer.parseInt(t); break;
		case 2: obj.bez=Constants.parseString(t); break;
		// The int is cast to byte and autoboxed into a Byte, so values beyond the byte range wrap:
		// 200 becomes -56. dispMode in field 6 behaves the same way.
		case 3: obj.drawMode=(byte)Integer.parseInt(t); break;
		case 4: obj.ebene=(short)Integer.parseInt(t); break;
		case 5: obj.stufe=(short)Integer.parseInt(t); break;
		case 6: obj.dispMode=(byte)Integer.parseInt(t);  break;
		case 7: obj.alias=Constants.parseString(t); break;
		// Any value above 0 counts as true; 0 and negative values give false.
		case 8: obj.displaceable=(Integer.parseInt(t)>0); break;
	    }
	} while ( values.hasMoreElements() );
	return obj;
    }

    public static ART_LL parseOutLine(GeografisArtLine src)
    {
	// Reads only field 0, the key. The color and name can then come from setGeografisView and
	// setGeografisKat.
	ART_LL obj = new ART_LL();        int i = 0;
	Enumeration values = src.values();
	if ( values.hasMoreElements() ) do
	{
	    String t = (String)values.nextElement();
	    if ( t.length()==0 ) { i++; continue; }
	    
	    switch (i++)
	    {
		case 0: obj.setKey(Integer.parseInt(t)); break;
	    }
	} while ( values.hasMoreElements() );
	return obj;
    }

    /* -------------------------------------------------------
     * katalogabhaengige Ergaenzungen
     * -------------------------------------------------------
     */

    public void setGeografisKat( de.nordania.ggout.objects.ART_GIS_Kat pack )
    { bez = pack.getBezeichnung(); }
    /**
     * Takes the view entry's short color into color unchanged.
     */
    public void setGeografisView( de.nordania.ggout.objects.ART_GIS_View pack )
    { color = pack.getColor(); }

}
