/*
 * Models a line point with a size, pen and form. The Geograf parser reads them in that order. The
 * Geografis parser skips fields 0 to 2 and reads pen, size and form. Neither parser calls setKey.
 * appendToOutLine writes the values back in Geograf order after the link-specific key, and getLink
 * always returns 0.
 */
package de.nordania.ggout.objects;

import de.nordania.ggout.GeografArtLine;
import de.nordania.ggout.GeografisArtLine;

import java.util.Enumeration;

/**
 * GeoGraf Ausgabeobjekt der Linienpunkte
 */
final public class ART_LP extends RulesFileSubElement
implements RulesViewElement, RulesPenElement
{

    public int getView() { return (int) view; }
    public void setView( int view ) { this.view = (short) view; }
    public int getPen() { return (int) pen; }
    public int getForm() { return form; }
    public float getSize() { return size; }
    
    /* 
     * Attributbeschreibung nach Rules
     */

    final public int getIdentifier()    {   return Constants.ART_LP;     }
    final public int getLink()          {   return 0;     }
    public void setLink(int key) {}
    public int getLinkMasterKey() { return 0; }
    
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

    public void appendToOutLine( StringBuffer out, int link )
    {
       	// Example: size 0.25, pen 3 and form 1 give 0.25,3,1 after the key for the link.
       	out.append(getOutKey(link));
	out.append(Float.toString(size));
	out.append(',');
	out.append(Integer.toString(pen));
	out.append(',');
	out.append(Integer.toString(form));
    }

    public String getContentString()
    {
	// getLink always returns 0, so this always yields "0".
	return Integer.toString(getLink());
    }

    private short view;
    private short pen, form;
    private float size;

    /* GeoGraf Objekt Bestandteile
     *
     */

    public static SubElement parseOutLine(GeografArtLine src)
    {
	ART_LP obj = new ART_LP();
	int i = 0;
	Enumeration values = src.values();
	if ( values.hasMoreElements() ) do
	{
	    String t=(String)values.nextElement();
	    if ( t.length()==0 ) { i++; continue; }
	    
	    switch (i++)
	    {
		// The field layout is size, pen, form. Blank fields advance i and keep their defaults, and
		// non-numeric text throws NumberFormatException.
		case 0: obj.size=Float.parseFloat(t); break;
		case 1: obj.pen=(short)Integer.parseInt(t); break;
		case 2: obj.form=(short)Integer.parseInt(t); break;
	    }
	} while ( values.hasMoreElements() );
	return obj;
    }

    public static SubElement parseOutLine(GeografisArtLine src)
    {
	ART_LP obj = new ART_LP();        int i = 0;
	Enumeration values = src.values();
	if ( values.hasMoreElements() ) do
	{
	    String t = ((String)values.nextElement()).trim();
	    if ( t.length()==0 ) { i++; continue; }
	    
	    switch (i++)
	    {
		// Fields 0 to 2 are consumed and ignored, but they still advance i.
		case 0: case 1: case 2: break;
		// Pen comes before size here, the reverse of the Geograf layout.
		case 3: obj.pen = (short)Integer.parseInt(t); break;
		case 4: obj.size = Float.parseFloat(t); break;
		case 5: obj.form = (short)Integer.parseInt(t); break;
	    }
	} while ( values.hasMoreElements() );
	return obj;
    }

}
