/*
 * Models a line pattern. From a Geograf line it takes the key, locMode, name, factor, alias and
 * scaleMode by position. From a Geografis line it takes the key, maps the placement code text to a
 * LOC_ constant, and parses the bracketed form sequence into an ART_LF attached through
 * addElement. setGeografisKat can then supply the name, and appendDefToOutLine writes the sub key,
 * locMode, quoted name and factor. The LOC_ and SCALE_ constants name the values of locMode and
 * scaleMode.
 */
package de.nordania.ggout.objects;

import de.nordania.ggout.GeografArtLine;
import de.nordania.ggout.GeografisArtLine;

import java.util.Enumeration;
import java.util.StringTokenizer;

/**
 * GeoGraf Ausgabeobjekt der Linienmuster
 */
final public class ART_LM extends RulesSuperElement
implements RulesViewElement, RulesNameElement
{

    /* Attributbeschreibung nach Rules
     */

    public int getView() { return (int) view; }
    public void setView( int view ) { this.view = (short) view; }
    /**
     * getMode and getLocMode return the same byte.
     */
    public int getMode() { return locMode; }
    public int getLocMode() { return locMode; }
    public int getScaleMode() { return scaleMode; }
    public float getFactor() { return factor; }
    public String getName()      {    return bez != null ? bez : "";    }
    public String getAlias() { return alias != null ? alias : ""; }

    final public int getIdentifier()    {   return Constants.ART_LM;     }
    final public int getMasterKey()     {   return 0xec00000;     }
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
    
    public void appendDefToOutLine( StringBuffer out )
    {
       	// Example: sub key 2, locMode 1, name Zaun and factor 0.5 give 2,1,"Zaun",0.5 after the
       	// key text. scaleMode and alias are not written.
       	out.append(getOutKey());        out.append(Integer.toString(getSubKey()));
	out.append(',');
	out.append(Integer.toString(locMode));
	out.append(',');
	out.append("\""+bez+"\"");
	out.append(',');
	out.append(Float.toString(factor));
    }

    private short view;
    private byte locMode;
    private byte scaleMode;
    private String bez;
    private String alias;
    private float factor;
    
    public static final int LOC_A       = 0x00;
    public static final int LOC_M       = 0x01;
    public static final int LOC_AE      = 0x02;
    public static final int LOC_E       = 0x03;

    public static final int SCALE_AUTO  = 0x00;
    public static final int SCALE_NO    = 0x01;
    public static final int SCALE_LENGTH = 0x02;
    public static final int SCALE_WIDTH = 0x03;
    public static final int SCALE_BOTH  = 0x04;
    
    public static ART_LM parseOutLine(GeografArtLine src)
    {
	ART_LM obj = new ART_LM();
	int i = 0;
	Enumeration values = src.values();
	if ( values.hasMoreElements() ) do
	{
	    String t=(String)values.nextElement();
	    if ( t.length()==0 ) { i++; continue; }
	    
	    switch (i++)
	    {
		case 0: obj.setKey(Integer.parseInt(t)); break;
		case 1: obj.locMode=(byte)Integer.parseInt(t); break;
		case 2: obj.bez=Constants.parseString(t); break;
		// Parsed as a double and then narrowed to float, so "0.1" holds the float nearest to 0.1.
		// Non-numeric text throws NumberFormatException.
		case 3: obj.factor=new Double(t).floatValue();  break;
		case 4: obj.alias=Constants.parseString(t); break;
		case 5: obj.scaleMode=(byte)Integer.parseInt(t); break;
	    }
	} while ( values.hasMoreElements() );
	return obj;
    }

    public static ART_LM parseOutLine(GeografisArtLine src)
    {
	ART_LM obj = new ART_LM();        int i = 0;
	String vstr = null;
	Enumeration values = src.values();
	if ( values.hasMoreElements() ) do
	{
	    String t = (String)values.nextElement();
	    if ( t.length() == 0 ) { i++; continue; }
	    
	    // Blank fields advance i. Field 1 and every field after 3 are ignored, and field 2 is kept
	    // as raw text for the mapping below.
	    switch (i++)
	    {
		case 0: obj.setKey(Integer.parseInt(t)); break;
		case 2: vstr = t; break;
		case 3: {
		    /* Formenfolge in Klammern, durch Kommas getrennt */
		    StringTokenizer tk = new StringTokenizer(
			t.substring(1,t.length()-1),",");      
		    ART_LF form = new ART_LF();
		    while ( tk.hasMoreTokens() )
		    {
			String token = tk.nextToken();
			java.lang.Number w = (token.indexOf(".") >= 0) ? (java.lang.Number)new Float(token)
							    : (java.lang.Number)new Integer(token);
			if ( w instanceof Integer )
			{
			    int v;
			    // Integers at or below -100000 are shifted up by 100000, so -100005 becomes -5 and
			    // -100000 becomes 0. Floats are kept unchanged.
			    if ( (v = ((Integer)w).intValue()) <= -100000 )
				w = new Integer(v + 100000);
			}
			form.addElement(w);
		    }
		    // Each field 3 hands one complete form to the pattern.
		    obj.addElement(form);
		} break;
	    }
	} while ( values.hasMoreElements() );
	
	// Maps the placement code "AW", "MW", "AE" or "ME". Any other text leaves locMode at its
	// default 0, which equals LOC_A.
	if ( vstr.equals("AW") )
	{
	    obj.locMode = LOC_A;
	} else
	if ( vstr.equals("MW") )
	{
	    obj.locMode = LOC_M;
	} else
	if ( vstr.equals("AE") )
	{
	    obj.locMode = LOC_AE;
	} else
	if ( vstr.equals("ME") )
	{
	    obj.locMode = LOC_E;
	}
	
	
	return obj;
    }


    /* -------------------------------------------------------
     * katalogabhaengige Ergaenzungen
     * -------------------------------------------------------
     */

    public void setGeografisKat( de.nordania.ggout.objects.ART_GIS_Kat pack )
    {
	// Overwrites any name parsed earlier.
	bez = pack.getBezeichnung();
    }
    public void setGeografisView( de.nordania.ggout.objects.ART_GIS_View pack )
    {
    }

}
