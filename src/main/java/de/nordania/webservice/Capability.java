/*
 * Builds the WMS 1.1.1 GetCapabilities answer as an XML string. Callers fill the public service
 * fields, call the setters and add methods, and then call toXml, which reads all of that state at
 * once. toXml writes a Service element, then a Capability element with the Request and Exception
 * parts and one top-level Layer. The URL from setOnlineResource is read when toXml runs. It goes
 * into the Service link and into the Get link of each of the three requests, so setOnlineResource
 * must be called first.
 */
package de.nordania.webservice;

import de.nordania.text.IFormat;
import de.nordania.xml.Att;
import de.nordania.xml.Node;

import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Antwort auf GetCapabilities: beschreibt den WebMapService als XML nach
 * http://schemas.opengis.net/wms/1.1.1/WMS_MS_Capabilities.dtd
 */
public class Capability
{
	// Service
	public String sName;
	public String sTitle;
	/**
	 * toXml splits this at commas and trims each token. StringTokenizer skips empty tokens, so "a,
	 * ,b" gives a blank keyword but "a,,b" gives only two. If the field is null, no KeywordList is
	 * written.
	 */
	public String sKeywords;    // durch Komma getrennt
	public String sContactPersonPrimaryPerson;
	public String sContactPersonPrimaryOrganization;
	private String sOnlineResource;

	// oberster Layer
	private Vector srs    = new Vector();
	private Vector boxes  = new Vector();
	private Vector layers = new Vector();
	private double[] latLonBox;
	private double minScale, maxScale;

	private static final String[] MAP_FORMATS  = { "image/gif", "image/png", "image/jpeg" };
	private static final String[] INFO_FORMATS = { "text/plain", "text/html", "text/xml" };

	public void setOnlineResource(String host, int port)
	{
		sOnlineResource = "http://" + host + ":" + port + "/";
	}
	public void addSRS(Srs s)           { srs.addElement(s); }
	public void addBox(BoundingBox box) { boxes.addElement(box); }
	public void addLayer(Layer layer)   { layers.addElement(layer); }
	/** LatLonBoundingBox: Laengen minx, maxx und Breiten miny, maxy in Grad */
	public void setBox(double minx, double miny, double maxx, double maxy)
	{
		// toXml reads this array as indexes 0 to 3 in this same order, minx, miny, maxx, maxy.
		latLonBox = new double[] { minx, miny, maxx, maxy };
	}
	/**
	 * If both values stay at their default of 0, toXml leaves out the ScaleHint element.
	 */
	public void setScale(double minScale, double maxScale)
	{
		this.minScale = minScale;
		this.maxScale = maxScale;
	}

	public String toXml() throws Exception
	{
		Node root = new Node("WMT_MS_Capabilities");
		 root.addAtt(new Att("version","1.1.1"));

		Node p = new Node("Service");
		 p.addNode(new Node("Name",sName));
		 p.addNode(new Node("Title",sTitle));
		if(sKeywords != null)
		{
			Node q = new Node("KeywordList");
			StringTokenizer st = new StringTokenizer(sKeywords, ",");
			while(st.hasMoreTokens())
				q.addNode(new Node("Keyword",st.nextToken().trim()));
			p.addNode(q);
		}
		 p.addNode(onlineResource());
		Node q = new Node("ContactPersonPrimary");
		 q.addNode(new Node("ContactPerson",sContactPersonPrimaryPerson));
		 q.addNode(new Node("ContactOrganization",sContactPersonPrimaryOrganization));
		Node r = new Node("ContactInformation");
		 r.addNode(q);
		 p.addNode(r);
		root.addNode(p);

		p = new Node("Request");
		 // GetCapabilities offers only the WMS XML format. GetMap and GetFeatureInfo take their
		 // formats from the shared arrays.
		 p.addNode(request("GetCapabilities", new String[] { "application/vnd.ogc.wms_xml" }));
		 p.addNode(request("GetMap", MAP_FORMATS));
		 p.addNode(request("GetFeatureInfo", INFO_FORMATS));
		Node cap = new Node("Capability");
		 cap.addNode(p);
		p = new Node("Exception");
		 p.addNode(new Node("Format","application/vnd.ogc.se_xml"));
		 cap.addNode(p);

		// The order of these appends is the order of the Layer's children in the output: Title,
		// SRS, LatLonBoundingBox, BoundingBox elements, ScaleHint, then the sublayers in the order
		// they were added.
		p = new Node("Layer");
		 p.addNode(new Node("Title",sTitle));
		for(int i = 0; i < srs.size(); i++)
			p.addNode(((Srs)srs.elementAt(i)).toNode());
		if(latLonBox != null)
		{
			q = new Node("LatLonBoundingBox");
			 q.addAtt(new Att("minx",IFormat.f_6.format(latLonBox[0])));
			 q.addAtt(new Att("miny",IFormat.f_6.format(latLonBox[1])));
			 q.addAtt(new Att("maxx",IFormat.f_6.format(latLonBox[2])));
			 q.addAtt(new Att("maxy",IFormat.f_6.format(latLonBox[3])));
			p.addNode(q);
		}
		for(int i = 0; i < boxes.size(); i++)
			p.addNode(((BoundingBox)boxes.elementAt(i)).toNode());
		if(minScale > 0 || maxScale > 0)
		{
			q = new Node("ScaleHint");
			 q.addAtt(new Att("min",IFormat.f_1.format(minScale)));
			 q.addAtt(new Att("max",IFormat.f_1.format(maxScale)));
			p.addNode(q);
		}
		for(int i = 0; i < layers.size(); i++)
			p.addNode(((Layer)layers.elementAt(i)).toNode());
		cap.addNode(p);
		root.addNode(cap);

		// The XML declaration and DOCTYPE are plain strings put in front of the serialized element
		// tree.
		return "<?xml version='1.0' encoding=\"ISO-8859-1\" standalone=\"no\" ?>" +
			"<!DOCTYPE WMT_MS_Capabilities SYSTEM " +
			"\"http://schemas.opengis.net/wms/1.1.1/WMS_MS_Capabilities.dtd\">" +
			root.toString();
	}

	/**
	 * Builds one request element: a Format child for each entry, then DCPType/HTTP/Get holding its
	 * own online resource link.
	 */
	private Node request(String name, String[] formats) throws Exception
	{
		Node p = new Node(name);
		for(int i = 0; i < formats.length; i++)
			p.addNode(new Node("Format",formats[i]));
		Node get = new Node("Get");
		 get.addNode(onlineResource());
		Node http = new Node("HTTP");
		 http.addNode(get);
		Node dcp = new Node("DCPType");
		 dcp.addNode(http);
		p.addNode(dcp);
		return p;
	}

	/**
	 * Builds a new node on each call. toXml calls it once for Service, and request calls it once
	 * for each of the three requests.
	 */
	private Node onlineResource()
	{
		Node p = new Node("OnlineResource");
		 p.addAtt(new Att("xmlns:xlink","http://www.w3.org/1999/xlink"));
		 p.addAtt(new Att("xlink:type","simple"));
		 p.addAtt(new Att("xlink:href",sOnlineResource));
		return p;
	}


}
