/*
 * Holds one line form as an ordered list of numbers. parseOutLine turns each field of a Geograf
 * line into an Integer or a Float, and ART_LM's Geografis parser builds forms through addElement.
 * getFormString joins the list with commas for output after the link-specific key. getLink always
 * returns 0, so getContentString always yields "0".
 */
package de.nordania.ggout.objects;

import de.nordania.ggout.GeografArtLine;

import java.util.Enumeration;
import java.util.Vector;

/**
 * GeoGraf Ausgabeobjekt der Linienformen
 */
final public class ART_LF extends RulesFileSubElement
implements RulesViewElement
{

    public int getView() { return (int) view; }
    public void setView( int view ) { this.view = (short) view; }

    /**
     * Liefert die Formenfolgen als String, mit Ziffern
     * seperiert durch Kommas.
     */
    public String getFormString()
    {
	// inx is 0 only before the first element, so commas go only between values. Forms 3, 1.5, -2
	// give "3,1.5,-2", and an empty list gives "".
	StringBuffer buffer = new StringBuffer(255);
	int inx = 0;        Enumeration sarray = forms.elements();
	while ( sarray.hasMoreElements() )
	{
	    if ( inx != 0 ) buffer.append(',');
	    buffer.append(sarray.nextElement().toString());
	    inx = 1;
	}
	return buffer.toString();
    }

    /**
     * Accepts any object, since getFormString relies only on toString.
     */
    public void addElement(Object form) { forms.addElement(form); }

    /* 
     * Attributbeschreibung nach Rules
     */

    final public int getIdentifier()    {   return Constants.ART_LF;     }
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

    public String getContentString()
    {
	return Integer.toString(getLink());
    }
    
    public void appendToOutLine( StringBuffer out, int link )
    {
       	// The comma-joined forms follow the key for the given link directly, and no separator is
       	// added here.
       	out.append(getOutKey(link));
	out.append(getFormString());
    }

    private short view;

    /* GeoGraf Objekt Bestandteile
     *
     */
    private Vector forms = new Vector();

    public static SubElement parseOutLine(GeografArtLine src)
    {
	ART_LF obj = new ART_LF();        int i = 0;
	Enumeration values = src.values();
	if ( values.hasMoreElements() ) do
	{
	    String token=(String)values.nextElement();
	    // A token containing a dot becomes a Float and any other becomes an Integer. Without a
	    // blank check, an empty or non-numeric token throws NumberFormatException. Example: "2",
	    // "0.5" stores Integer 2 and Float 0.5.
	    obj.forms.addElement((token.indexOf(".") >= 0) ? (Object)(new Float(token))
						: (Object)(new Integer(token)));
	    i++;
	} while ( values.hasMoreElements() );
	return obj;
    }

}
