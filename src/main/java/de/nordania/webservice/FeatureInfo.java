/*
 * Collects result nodes in the order they are added and renders them as XML, plain text or HTML.
 * featureCount lets a caller check for an empty result. The text and HTML forms walk each node
 * tree depth-first.
 */
package de.nordania.webservice;

import de.nordania.xml.Node;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Antwort auf GetFeatureInfo: die gefundenen Objekte (je ein Node, z.B. aus toGml())
 * als Text, HTML oder XML.
 */
public class FeatureInfo
{
	private Vector features = new Vector();

	public void addNode(Node node)
	{
		features.addElement(node);
	}

	public int featureCount()
	{
		return features.size();
	}

	public String toXmlText()
	{
		StringBuffer sb = new StringBuffer();
		sb.append("<?xml version='1.0' encoding=\"ISO-8859-1\" standalone=\"no\" ?>");
		sb.append("<FeatureInfo>");
		// Each node's toString is appended as it is, with no escaping. With no features the result
		// is only the declaration and an empty FeatureInfo element.
		for(int i = 0; i < features.size(); i++)
			sb.append(features.elementAt(i));
		sb.append("</FeatureInfo>");
		return sb.toString();
	}

	/** je Node eine Zeile "Name: Wert", Unterknoten eingerueckt */
	public String toPlainText()
	{
		StringBuffer sb = new StringBuffer();
		for(int i = 0; i < features.size(); i++)
			appendText(sb, (Node)features.elementAt(i), "");
		return sb.toString();
	}

	private void appendText(StringBuffer sb, Node node, String indent)
	{
		sb.append(indent).append(node.getName());
		if(node.hasValue())
			sb.append(": ").append(node.getValue());
		sb.append("\r\n");
		Enumeration e = node.elements();
		while(e.hasMoreElements())
			appendText(sb, (Node)e.nextElement(), indent + "  ");
	}

	/** verschachtelte Listen, je Node "Name: Wert" */
	public String toHtmlText()
	{
		StringBuffer sb = new StringBuffer();
		sb.append("<html><body><ul>");
		for(int i = 0; i < features.size(); i++)
			appendHtml(sb, (Node)features.elementAt(i));
		sb.append("</ul></body></html>");
		return sb.toString();
	}

	private void appendHtml(StringBuffer sb, Node node)
	{
		// Unlike the XML form, names and values are escaped here.
		sb.append("<li><b>").append(HTTPResponse.escapeMarkup(node.getName())).append("</b>");
		if(node.hasValue())
			sb.append(": ").append(HTTPResponse.escapeMarkup(node.getValue()));
		// A nested list is opened only for nodes that have children, so leaves give no empty ul.
		if(node.hasNodes())
		{
			sb.append("<ul>");
			Enumeration e = node.elements();
			while(e.hasMoreElements())
				appendHtml(sb, (Node)e.nextElement());
			sb.append("</ul>");
		}
		sb.append("</li>");
	}
}
