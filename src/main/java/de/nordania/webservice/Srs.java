package de.nordania.webservice;

import de.nordania.xml.Att;
import de.nordania.xml.Node;

public class Srs
{

/*
http://www.digitalearth.gov/wmt/xml/capabilities_1_1_0.dtd
<!ELEMENT SRS (#PCDATA)>
<!ATTLIST BoundingBox
    SRS CDATA #REQUIRED
    minx CDATA #REQUIRED
    miny CDATA #REQUIRED
    maxx CDATA #REQUIRED
    maxy CDATA #REQUIRED
    resx CDATA #IMPLIED     
    resy CDATA #IMPLIED>
*/
	private String sSRS;

	public Srs(String sSRS)
	{
		setSRS(sSRS);
	}

	public void setSRS(String sSRS)
	{
		this.sSRS = sSRS;
	}
	/**
	 * Emits the value as the text of an SRS element.
	 */
	public Node toNode() throws Exception
	{
		Node p;
		{
			p = new Node("SRS",sSRS);
		}
		return p;
	}
	/**
	 * Emits the same value as the SRS attribute that BoundingBox requires under the DTD above.
	 */
	public Att toAtt() throws Exception
	{
		return new Att("SRS",sSRS);
	}


}
