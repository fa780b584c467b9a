package de.nordania.webservice;

import de.nordania.text.IFormat;
import de.nordania.xml.Att;
import de.nordania.xml.Node;

public class BoundingBox
{

/*
<!ELEMENT BoundingBox EMPTY>
<!ATTLIST BoundingBox
    SRS CDATA #REQUIRED
    minx CDATA #REQUIRED
    miny CDATA #REQUIRED
    maxx CDATA #REQUIRED
    maxy CDATA #REQUIRED>
*/
	private Srs srs;
	private double minx, miny, maxx, maxy;

	public BoundingBox(Srs srs, double minx, double miny, double maxx, double maxy)
	{
		this.srs  = srs;
		this.minx = minx;
		this.miny = miny;
		this.maxx = maxx;
		this.maxy = maxy;
	}
	/**
	 * srs must be set, because toNode calls srs.toAtt(). The attributes follow the order of the
	 * DTD above.
	 */
	public Node toNode() throws Exception
	{
		Node p;
		p = new Node("BoundingBox");
		 p.addAtt(srs.toAtt());
		 p.addAtt(new Att("minx",IFormat.f_3.format(minx)));
		 p.addAtt(new Att("miny",IFormat.f_3.format(miny)));
		 p.addAtt(new Att("maxx",IFormat.f_3.format(maxx)));
		 p.addAtt(new Att("maxy",IFormat.f_3.format(maxy)));
		return p;
	}


}
