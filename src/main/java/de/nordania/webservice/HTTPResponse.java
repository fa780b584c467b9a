/*
 * Builds one HTTP/1.0 reply to a map-service query and writes it to a DataOutputStream. The caller
 * first passes the request headers and a Service to the constructor, sets the host, URL, query and
 * status, and only then calls send(). send() splits the query into upper-cased parameters and
 * picks a branch from REQUEST. It asks the Service for capabilities, a map or feature info. The
 * branch and the error builders put their header lines into fHeaderLines and return the body.
 * send() then writes the status line, those headers, a blank line and the body, which can be a
 * String, a File or a Map.
 */
package de.nordania.webservice;

import java.io.BufferedInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

public class HTTPResponse
{

/**
 * Used in both the status line that is sent and the verbose header dump to stderr.
 */
private final String fVersion = "HTTP/1.0";
private final String fIndexFile = "index";
private final String[] fIndexTypes = { "htm", "html", "txt", "text" };

private int fStatusCode; 	// vor senden von aufrufenden Objekt zu setzen
private String fHost; 		// (nur dem Protokoll zuliebe)
private String fPhrase; 	// passend zum StatusCode wird Phrase ermittelt
private String fURL; 		// Informationen werden zusammengetragen
private String fQuery; 		// aus denen ein Bericht erstellt wird
private String fRealm; 		// den send() in den Ausgabestrom abwirft
/**
 * Reply headers filled by send() and the create* helpers; a later put for the same name replaces
 * the earlier value. Because this is a Hashtable, the headers come out in hash enumeration order,
 * not in the order they were put.
 */
private Hashtable fHeaderLines;
/**
 * Headers of the incoming request; in this class only "Accept" is read, by createXmlErr().
 */
private Hashtable fRequestHeaderLines;
/**
 * Parameters filled by resolveQuery(). Keys taken from "key=value" pairs are upper-cased, so
 * lookups here use names such as "BBOX". Values are stored exactly as they follow the first '='.
 */
private Hashtable fQueries;

/**
 * Source of all content. GetCapabilities, GetMap and GetFeatureInfo each map to one of its three
 * methods.
 */
Service service;


/*******************************************************************************
*                                                                              *
*******************************************************************************/
public HTTPResponse(Hashtable fRequestHeaderLines, Service service)
{
	this.service = service;

	// Defaults to success, so a send() without setStatusCode() runs the query dispatch.
	fStatusCode = HTTPConst.kSuccess; // OK
	fHeaderLines = new Hashtable();
	this.fRequestHeaderLines = fRequestHeaderLines;
	fQueries = new Hashtable();
}


/*******************************************************************************
*                                                                              *
*******************************************************************************/
public void setHost(String fHost) { this.fHost = fHost; }


/*******************************************************************************
*                                                                              *
*******************************************************************************/
public void setURL(String fURL) { this.fURL = fURL; }


/*******************************************************************************
*                                                                              *
*******************************************************************************/
public void setQuery(String fQuery) { this.fQuery = fQuery; }


/*******************************************************************************
*                                                                              *
*******************************************************************************/
public void setStatusCode(int fStatusCode) 
	{
		// Must happen before send(). Any value other than kSuccess makes send() skip the dispatch
		// and return an HTML error page that shows this code.
		this.fStatusCode = fStatusCode; 
	}


/*******************************************************************************
* "HTTP/1.0 %d %s(Phrase) CRLF
* (name: value CRLF)+
* CRLF
* <html>...</html>
*
*******************************************************************************/
public void send(DataOutputStream os)
	{
		// Every exception, including write failures on the stream, is caught at the end of this
		// method and only logged. The caller gets no signal that sending failed.
		try {
			String file = "";

			// Stays empty unless GetMap or GetFeatureInfo sets it. For a Map body it is the image
			// format handed to putOutputStream().
			String contentType = "";

			// The body. A String is written as bytes, a File is streamed and then deleted, and a
			// Map encodes itself into the stream.
			Object o;

			// A path other than "/" or "\" is only logged; the query is still answered.
			if(!"/".equals(fURL) && !"\\".equals(fURL))
			{
				// Fehler: unbekannte URL
				System.err.println("Unerwartete URL: '"+fURL+"'");
			}

			// With no query string the info page is sent. The status line then carries whatever
			// fStatusCode holds.
			if(fQuery == null || fQuery.length() == 0)
			{
				// Info-Seite anzeigen
				resolvePhrase();
				o = createHtmlInfo("");
				fHeaderLines.put("Content-Type", "text/html");
				// writeBytes() writes one byte per char, so the char count equals the number of
				// body bytes sent.
				fHeaderLines.put("Content-Length", Integer.toString(((String)o).length()));
			}
			else
			{
				// Queries auswerten
				resolveQuery();
				// Phrase zum StatusCode ermitteln
				resolvePhrase();
				// resolvePhrase() ran first, so fPhrase matches the status that goes on the wire
				// in every branch.
				if(fStatusCode == HTTPConst.kSuccess)
				{
					// Missing parameters, unknown values and Service failures all land in the
					// catch below. There they become a WMS XML exception report, and the status
					// line keeps the value set earlier.
					try {
						String temp;
						// SERVICE is optional. When it is present, only "WMS" is accepted, in any
						// letter case.
						if((temp = (String)fQueries.get("SERVICE")) != null)
							if(!temp.equalsIgnoreCase("WMS"))
								throw new Exception("unknown SERVICE "+temp);

						temp = (String)fQueries.get("REQUEST");
						// A query with no REQUEST is answered like GetCapabilities.
						if(temp == null || temp.equalsIgnoreCase("GetCapabilities"))
						{
							// ohne REQUEST Anforderung wird GetCapabilities erzeugt
							o = service.getCapability().toXml();
							fHeaderLines.put("Content-Type", "text/xml");
							fHeaderLines.put("Content-Length", Integer.toString(((String)o).length()));
						}
						else if(temp.equalsIgnoreCase("GetMap"))
						{

//SRS	= EPSG:4326 anstatt EPSG:31466
//STYLES no style
//FORMAT image/png
//BBOX=7.88078308105469,52.6428130657263,7.91329193115235,52.6693012821248
//WIDTH=604
//HEIGHT=496
//VERSION 1.1.1
//LAYERS 9:Gemeinde,10:Gemarkung
//TRANSPARENT true

String format = (String)fQueries.get("FORMAT");
String bbox   = (String)fQueries.get("BBOX");
String width  = (String)fQueries.get("WIDTH");
String height = (String)fQueries.get("HEIGHT");
String version= (String)fQueries.get("VERSION");

String layers = (String)fQueries.get("LAYERS");

String transparent = (String)fQueries.get("TRANSPARENT");
String bgcolor     = (String)fQueries.get("BGCOLOR");

// With no FORMAT, GIF is used. Map.putOutputStream() also treats "image/gif" as its GIF case.
if(format == null)
{
	format = "image/gif";
}

contentType = format;

// Only BBOX, WIDTH and HEIGHT are required. LAYERS, TRANSPARENT and BGCOLOR are passed on even
// when null.
if(bbox   == null) throw new Exception("no BBOX in Query");
if(width  == null) throw new Exception("no WIDTH in Query");
if(height == null) throw new Exception("no HEIGHT in Query");

o = service.getMap(bbox, width, height, layers, transparent, bgcolor);
// No Content-Length is set for maps, because the image is encoded straight into the stream after
// the headers.
fHeaderLines.put("Content-Type", format);
						}
						else if(temp.equalsIgnoreCase("GetFeatureInfo"))
						{

// ?REQUEST=GetFeatureInfo&VERSION=1.1.1&SERVICE=WMS&BBOX=235.435776912251,325.903694245923,908.678015282574,746.45117180521

// &SRS=EPSG:31466&CRS=EPSG:31466&WIDTH=604&HEIGHT=496

// &QUERY_LAYERS=2:Flurstueck_Kreisgebiet&FEATURE_COUNT=1

// &INFO_FORMAT=text/plain<.svg><.wmlc><.vnd.wap.wbxm><.png><.jpeg><.xml><.gmls>
// &INFO_FORMAT=text/html<.svg>

// &EXCEPTIONS=application/vnd.ogc.se_xml
// &STYLES=default&LAYERS=2:Flurstueck_Kreisgebiet
// &X=498&Y=275

String version    = (String)fQueries.get("VERSION");
String bbox       = (String)fQueries.get("BBOX");
String width      = (String)fQueries.get("WIDTH");
String height     = (String)fQueries.get("HEIGHT");

String querylayers= (String)fQueries.get("QUERY_LAYERS");
String infoformat = (String)fQueries.get("INFO_FORMAT");
String featurecount=(String)fQueries.get("FEATURE_COUNT");

String x          = (String)fQueries.get("X");
String y          = (String)fQueries.get("Y");

// Every parameter is passed as read, so any of them may be null.
FeatureInfo fi = service.getFeatureInfo(bbox, width, height, x, y, querylayers, featurecount);

// An empty result counts as an error and produces the XML exception report.
if(fi.featureCount() == 0)
	throw new Exception("no Feature found");

if(infoformat == null)
{
	o = fi.toPlainText();
	contentType = "text/plain";
}
else
{
	// Matching is by substring, and XML is checked before HTML. For example, "text/xml;
	// subtype=gml" gives XML, and "image/png" falls through to plain text.
	if(infoformat.indexOf("text/xml") >= 0)
	{
		o = fi.toXmlText();
		contentType = "text/xml";
	}
	else if(infoformat.indexOf("text/html") >= 0)
	{
		o = fi.toHtmlText();
		contentType = "text/html";
	}
	else
	{
		o = fi.toPlainText();
		contentType = "text/plain";
	}
}

fHeaderLines.put("Content-Type", contentType);
fHeaderLines.put("Content-Length", Integer.toString(((String)o).length()));

						}
						else throw new Exception("unknown REQUEST "+temp);
					} 
					catch (Exception ex)
					{
						// createXmlErr() sets its own Content-Type and Content-Length. These
						// overwrite any values put before the failure.
						o = createXmlErr(ex);
					}
				
				}
				else
				{
					// Fehler: Status aufgetreten
					o = createHtmlErr(new Exception("StatusCode = "+fStatusCode+
						" URL = '"+fURL+"'") );
				}
			}

			// Header auf Fehlerstrom abwerfen
			if(HTTPConst.fServerVerbose)
			{
				// fServerVerbose is switched on by WebService.run(). Both dumps go to stderr
				// before anything is written to the client.
				writeQueryHeader();
				writeResponseHeader();
			}

			// Header zusammenbasteln
			// Status-Zeile
			os.writeBytes(fVersion+" "+fStatusCode+" "+fPhrase+"\r\n");

			// Restliche Header
			Enumeration iter;
			String key;
			// The header names come from the enumeration, and each value is looked up again by its
			// key.
			iter = fHeaderLines.keys();
			while(iter.hasMoreElements())
			{
				key = (String)iter.nextElement();
				os.writeBytes(key+": "+(String)fHeaderLines.get(key)+"\r\n");
			}
			// Header Ende
			os.writeBytes("\r\n");
			// und nun angeforderte Datei
			if(o instanceof String)
			{
				// writeBytes() keeps only the low byte of each char.
				os.writeBytes((String)o);
			}
			// und nun angeforderte Datei
			else if(fStatusCode == HTTPConst.kSuccess && o instanceof File)
			{
				// File bodies are only sent with a success status. The file is removed once it has
				// been copied.
				BufferedInputStream bis = new BufferedInputStream(new FileInputStream((File)o));
				int blocksize = 1024; byte[] buffer = new byte[blocksize];
				// Starting r at blocksize makes the loop run at least once. It stops after the
				// first read that returns fewer than 1024 bytes, and -1 is never passed to
				// write().
				int r = blocksize;
				while(r == blocksize)
				{
					r = bis.read(buffer, 0,buffer.length);
					if(r != -1) os.write(buffer, 0, r);
				}
				bis.close();
				((File)o).delete(); // temp file
			}
			// und nun angeforderte Karte
			else if(fStatusCode == HTTPConst.kSuccess && o instanceof Map)
			{
				((Map)o).putOutputStream(contentType, os);
			}

		} catch (Exception e) {
			// The wording says IOException, but this handler covers any exception thrown in
			// send().
			System.err.println("IOException: HTTPResponse.send()");
			System.err.println(e);
			e.printStackTrace();
		}
	}


/*******************************************************************************
*                                                                              *
*******************************************************************************/
private String createHtmlErr(Exception e)
	{
		// The error goes to stderr with its stack trace, and then a page is built for the client.
		System.err.println(e.getClass().getName() + ": " + e.getMessage());
		e.printStackTrace();

		StringBuffer sb;

		sb = new StringBuffer();

		sb.append("<html><body><p>");

		// A null message turns into the text "null" through escapeMarkup's String.valueOf().
		sb.append( "<b>" + escapeMarkup(e.getClass().getName()) +
		           "</b>" + escapeMarkup(e.getMessage())  );

		sb.append("<ul>");

		Enumeration it;

		// Every parsed parameter is listed as key:value, so the client sees which query caused the
		// error.
		it = fQueries.keys();
		Object key;
		while(it.hasMoreElements())
		{
			key = it.nextElement();
			sb.append("<li>"+escapeMarkup(key)+":"+escapeMarkup(fQueries.get(key))+"</li>");
		}

		sb.append("</ul>");

		sb.append("</p></body></html>");

		fHeaderLines.put("Content-Type", "text/html");
		// Uses the char count, which matches the bytes that writeBytes() sends.
		fHeaderLines.put("Content-Length", Integer.toString(sb.length()));

		return sb.toString();
	}


/*******************************************************************************
*                                                                              *
*******************************************************************************/
static String escapeMarkup(Object value)
	{
		// String.valueOf() turns null into "null", so callers may pass null safely. For example,
		// a<b&"c" becomes a&lt;b&amp;&quot;c&quot;.
		String s = String.valueOf(value);
		StringBuffer sb = new StringBuffer(s.length());
		for(int i = 0; i < s.length(); i++)
		{
			char c = s.charAt(i);
			switch(c)
			{
				case '&'  : sb.append("&amp;"); break;
				case '<'  : sb.append("&lt;"); break;
				case '>'  : sb.append("&gt;"); break;
				case '"'  : sb.append("&quot;"); break;
				case '\'' : sb.append("&#39;"); break;
				default   : sb.append(c); break;
			}
		}
		return sb.toString();
	}


/*******************************************************************************
* Liefert einen WMS ServiceExceptionReport (Version 1.1.1) als XML.
*
*******************************************************************************/
private String createXmlErr(Exception e)
	{
		System.err.println(e.getClass().getName() + ": " + e.getMessage());
		e.printStackTrace();

		StringBuffer sb;

		sb = new StringBuffer();

		sb.append("<?xml version='1.0' encoding=\"ISO-8859-1\" standalone=\"no\" ?>");
		sb.append("<!DOCTYPE ServiceExceptionReport SYSTEM "+
			"\"http://schemas.opengeospatial.net/wms/1.1.1/exception_1_1_1.dtd\">");
		sb.append("<ServiceExceptionReport version=\"1.1.1\">");
		sb.append("<ServiceException>");
		// Class name and message are escaped, so '<' or '&' inside a message cannot break the XML.
		sb.append(escapeMarkup(e.getClass().getName() + " " + e.getMessage()));
		sb.append("</ServiceException>");
		sb.append("</ServiceExceptionReport>");

		// If Accept is missing or names application/vnd.ogc.se_xml, that OGC type is sent; any
		// other Accept gets text/xml.
		String mimetype = (String)fRequestHeaderLines.get("Accept");
		if(mimetype == null || mimetype.indexOf("application/vnd.ogc.se_xml") >= 0)
			fHeaderLines.put("Content-Type", "application/vnd.ogc.se_xml");
		else fHeaderLines.put("Content-Type", "text/xml");

		fHeaderLines.put("Content-Length", Integer.toString(sb.length()));

		return sb.toString();
	}


/*******************************************************************************
*                                                                              *
*******************************************************************************/
private String createHtmlInfo(String title)
	{
		StringBuffer sb;

		sb = new StringBuffer();

		sb.append("<html><body><p>");

		// The title is appended without escaping; send() passes an empty string.
		sb.append("<b>KafPlotWmsServer </b>" + title);
		sb.append("<ul>");
		sb.append("<li>GetCapabilities</li>");
		sb.append("<li>GetMap</li>");
		sb.append("</ul>");

		sb.append("</p></body></html>");

		return sb.toString();
	}


/*******************************************************************************
*                                                                              *
*******************************************************************************/
private HTTPResponse()
	{
	}


/*******************************************************************************
*                                                                              *
*******************************************************************************/
private void resolveQuery()
	{
		// Pairs are split on '&' only. StringTokenizer skips empty tokens, so "A=1&&B=2" yields
		// two entries.
		StringTokenizer tok = new StringTokenizer(fQuery,"&");
		String s;
		String key;
		String val;
		int p;
		while(tok.hasMoreTokens())
		{
			s = tok.nextToken();
			// Only the first '=' splits a pair, so "BBOX=1,2=3" stores "1,2=3" under "BBOX".
			p = s.indexOf("=");
			// A later duplicate key replaces the earlier one. A token without '=' is stored as its
			// own key, not upper-cased, with an empty value.
			if(p >= 0)
			{
				key = s.substring(0,p);
				val = s.substring(p+1);
				fQueries.put(key.toUpperCase(),val);
			}
			else fQueries.put(s,"");
		}
	}


/*******************************************************************************
*                                                                              *
*******************************************************************************/
private void resolvePhrase()
	{
		// A code not listed here leaves fPhrase as it was, which is null if it was never set.
		switch(fStatusCode)
		  {
			case HTTPConst.kSuccess : fPhrase = "OK"; break;
			case 301 : fPhrase = "Moved Permanently"; break;
			case HTTPConst.kBadRequest : fPhrase = "Bad request"; break;
			case HTTPConst.kUnauthorized : fPhrase = "Unauthorized"; break;
			case HTTPConst.kForbidden : fPhrase = "Forbidden"; break;
			case HTTPConst.kNotFound : fPhrase = "Not found"; break;
			case HTTPConst.kNotImplemented : fPhrase = "Not implemented"; break;
			default  : break;
		  }
	}


/*******************************************************************************
*                                                                              *
*******************************************************************************/
private void writeResponseHeader()
	{
		Enumeration iter;
		String key;

		// Prints the same status line and headers that send() writes, as a diagnostic.
		System.err.println("[========= HTTP RESPONSE HEADER ==========]");
		System.err.println("  "+fVersion+" "+fStatusCode+" "+fPhrase);
		iter = fHeaderLines.keys();
		while(iter.hasMoreElements())
		{
			key = (String)iter.nextElement();
			System.err.println("  "+key+": "+(String)fHeaderLines.get(key));
		}
		System.err.println("");
	}


/*******************************************************************************
*                                                                              *
*******************************************************************************/
private void writeQueryHeader()
	{
		Enumeration iter;
		Object key;
		// Prints the parsed parameters with their upper-cased keys.
		System.err.println("[=============== QUERIES =================]");
		iter = fQueries.keys();
		while(iter.hasMoreElements())
		{
			key = iter.nextElement();
			System.err.println("  "+key+": "+fQueries.get(key));
		}
		System.err.println("");
	}


}
