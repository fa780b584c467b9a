/*
 * Holds the properties of one layer for a capabilities document. toNode() renders it as a "Layer"
 * node: the three flags become 0/1 attributes, then come Name, Title and Abstract children, and a
 * ScaleHint child when a scale is set.
 */
package de.nordania.webservice;

import de.nordania.text.IFormat;
import de.nordania.xml.Att;
import de.nordania.xml.Node;

public class Layer
{

/*
<!ELEMENT Layer (Name?, Title, Abstract?, 
   LatLonBoundingBox*, BoundingBox*, Dimension*, Attribution?, AuthorityURL*, 
   Identifier*, MetadataURL*, DataURL*, FeatureListURL*, Style*, 
   MinScaleDenominator?, MaxScaleDenominator?, Layer*)>
<!-- Layer attributes -->
<!ATTLIST Layer
    queryable (0 | 1) "0"
    opaque (0 | 1) "0" 
    cascaded (0 | 1) "0">
*/
	private boolean queryable;
	private boolean opaque;
	private boolean cascaded;
	private String  sName;     // 1x
	private String  sTitle;    // 1x
	private String  sAbstract; // 1x
	private String  sSRS;      // *x
	/**
	 * Both bounds default to 0, which toNode() reads as "not set".
	 */
	private double minScale;
	private double maxScale;


	public Layer(String sName, String sTitle, String sAbstract)
	{
		this.sName = sName;
		this.sTitle = sTitle;
		this.sAbstract = sAbstract;
	}
	public void setTitle(String sTitle) { this.sTitle = sTitle; }
	public void setAbstract(String sAbstract) { this.sAbstract = sAbstract; }
	public void setScale(double minScale, double maxScale)
	{
		this.minScale = minScale;
		this.maxScale = maxScale;
	}
	public void setQueryable(boolean queryable) { this.queryable = queryable; }
	public void setOpaque(boolean opaque)       { this.opaque    = opaque; }
	public void setCascaded(boolean cascaded)   { this.cascaded  = cascaded; }
	public Node toNode() throws Exception
	{
		Node p;
		p = new Node("Layer");
		 // A true flag is written as "1" and a false flag as "0".
		 p.addAtt(new Att("queryable",queryable?"1":"0"));
		 p.addAtt(new Att("opaque",opaque?"1":"0"));
		 p.addAtt(new Att("cascaded",cascaded?"1":"0"));
		 p.addNode(new Node("Name",sName));
		 p.addNode(new Node("Title",sTitle));
		 p.addNode(new Node("Abstract",sAbstract));
		// ScaleHint appears if either bound is above 0, and then both are written. For example,
		// min 0 and max 5000 give min and max attributes formatted by IFormat.f_1.
		if(minScale > 0 || maxScale > 0)
		{
			Node q;
			q = new Node("ScaleHint");
			 q.addAtt(new Att("min",IFormat.f_1.format(minScale)));
			 q.addAtt(new Att("max",IFormat.f_1.format(maxScale)));
			p.addNode(q);
		}
		return p;
	}


}
