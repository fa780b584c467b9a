package de.nordania.webservice;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Socket;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Klasse zum Handeln des HTTP Requests des Clients.
 * Auslesen der Request Line, Body und Header Lines.
 * Initiiert anschliessen die Beantwortung.
 * (ohne diverse Sicherheitsvorkehrungen ...)
 * 
 */
public class HTTPRequest 
{
	Service service;
    /**
     * Set to kSuccess in the constructor. Each parsing step may overwrite it, and later steps
     * check it to decide whether to run.
     */
    private int fHTTPError;
    private Socket fSocket;
    private BufferedReader fCReader;
    private DataOutputStream fCWriter;
    private String fMethod;
    private String fURL;
    private String fVersion;
    private String fBody;
    private String fQuery;
    private Hashtable fHeaderLines;
    
	/**
     * Handelt den HTTP-Request der Client anfordert,
     * -Request-Line auslesen
     * -Header-Lines auslesen
     * -Entity-Body auslesen (optional)
     * -Server-Query setzen
     * Nachdem Informationen gewonnen wurden einen HTTP-Response erzeugen und senden.
     * Da 'HTTPv1.0' verwendet wird, nie 'persistent connection' moeglich.
     * Server-Verbindung nach Antwort-senden, im Gegensatz zu HTTPv1.1 SOFORT GESCHLOSSEN!
     **/
    public void receive()
    {
        try 
        {
            // Order matters: headers must be read before the body because Content-Length comes
            // from them, and the query is set after the body because POST takes it from the body.
            getRequestLine();    //1-request-line
            getHeaderLines();    //2-header-line(s)
            getEntityBody();     //3-body
            setServerQuery();    //4-server-query
            if(HTTPConst.fServerVerbose)
              writeRequestHeader();
            // The response is built even after an error, so a status line is still sent.
            HTTPResponse aResponse = new HTTPResponse(fHeaderLines, service); //fuer Host-Info

            // After an error, URL and query stay unset, so send() answers with the info page under
            // the error status.
            if(fHTTPError == HTTPConst.kSuccess)
            {
                aResponse.setHost((String)(fHeaderLines.get("Host")));
                aResponse.setURL(HTTPConst.decodeURL(fURL));     // decoding of % signs
                aResponse.setQuery(HTTPConst.decodeURL(fQuery));
            }
            aResponse.setStatusCode(fHTTPError);
            aResponse.send(fCWriter);
            fSocket.close();
        } catch (IOException e) {
            System.err.println("IOException: HTTPRequestHandler.receive()");
            System.err.println(e);
        }
    }
    
    /** 1 - Request-Line */
    private void getRequestLine()
    {
        try {
               // Split on single spaces: "GET / HTTP/1.0" gives three tokens, while a double space
               // adds an empty token and fails the size check. At end of stream readLine returns
               // null, which yields no tokens and a 400.
               Vector aVec = HTTPConst.tokenize(fCReader.readLine(), ' ');
               if(aVec.size() != 3)
                 fHTTPError = HTTPConst.kBadRequest; //Bad Request
               else {
                     fMethod = (String)(aVec.elementAt(0));
                     fURL = (String)(aVec.elementAt(1));
                     fVersion =(String)(aVec.elementAt(2));
                     if(!fVersion.substring(0, 4).equals("HTTP"))
                       fHTTPError = HTTPConst.kBadRequest;
                     // This check runs after the version check, so an unknown method with a bad
                     // version ends as 501, not 400.
                     if(!fMethod.equals("GET") && !fMethod.equals("POST"))
                       fHTTPError = HTTPConst.kNotImplemented; //Not Implemented
               }
            } catch (IOException e) {
                System.err.println("IOException: HTTPRequestHandler.getRequestLine()");
                System.err.println(e);
                fHTTPError = HTTPConst.kBadRequest; //Bad Request
            }
    }    
    
    /** 2 - Header-Line(s)
     *  Der letzte Eintrag wird durch eine leere Zeile gekennzeichnet.
     *  Moeglich sind mehrere Header-Lines mit gleichem HTTP-Identifier;
     *  es wird nur der erste aufgenommen.
     */    
    private void getHeaderLines()
    {
		// Only 400 stops here. A 501 still reads headers and body.
		if(fHTTPError == HTTPConst.kBadRequest) return;
     
        try 
        {
          String aLine = fCReader.readLine();
          // Both an empty line and end of stream end the header block.
          while(aLine != null && aLine.length() != 0)
          {
            int aIndex = aLine.indexOf(':');
            if(aIndex != -1 ) //'identifier' exists
            {
                String identifier = aLine.substring(0, aIndex).trim(); //bis ':'
                String value = aLine.substring(aIndex+1, aLine.length()).trim(); //nach ':'
                // Keys are case sensitive and the first occurrence wins.
                if(!fHeaderLines.containsKey(identifier)) //NICHT mehrfach speichern
                  fHeaderLines.put(identifier, value);
            }
            aLine = fCReader.readLine();
          }
        }
        catch(IOException e) 
        {
            System.err.println("IOException: HTTPRequestHandler.getHeaderLines()");
            System.err.println(e);
            fHTTPError = HTTPConst.kBadRequest; //Bad Request
        }
    }
    
    /** 3 - Entity-Body (optional)
     * Body maximal so gross wie in Content-Length angegeben.
     */
    private void getEntityBody()
    {
        if(fHTTPError == HTTPConst.kBadRequest) return;

        try 
        {   
            int lLength;
            char aBuffer[];
            // Keys are case sensitive, so only these two spellings are recognised. A non-numeric
            // value raises NumberFormatException and gives a 400.
            if(fHeaderLines.containsKey("Content-Length"))
              lLength = Integer.parseInt((String)(fHeaderLines.get("Content-Length")));
            else if(fHeaderLines.containsKey("Content-length"))
              lLength = Integer.parseInt((String)(fHeaderLines.get("Content-length")));
            else
              return;  
              
            if(lLength < 0)
            {
              fHTTPError = HTTPConst.kBadRequest; //Bad Request
              return;
            }

            // Puffer waechst mit den tatsaechlich gelesenen Daten
            StringBuffer aBody = new StringBuffer();
            // At most 1024 chars per read. For a length of 0 the buffer is empty, the loop never
            // runs and fBody is "".
            aBuffer = new char[Math.min(lLength, 1024)];
            int aCount = 0;
            int aBytes = 0;
            while(aBytes < lLength)
            {
              aCount = fCReader.read(aBuffer, 0, Math.min(aBuffer.length, lLength - aBytes));
              // If the stream ends early, the part already read is kept as the body.
              if(aCount == -1) //'stream closed'
                break;
              aBody.append(aBuffer, 0, aCount);
              // Content-Length counts bytes but the reader returns chars, so each chunk is
              // re-encoded in the platform default charset to count its bytes. A char that encodes
              // to two bytes counts as two.
              aBytes += new String(aBuffer, 0, aCount).getBytes().length;
            }
            fBody = aBody.toString();

        }
        catch(NumberFormatException e) 
        {
            System.err.println("NumberFormatException: HTTPRequestHandler.getEntityBody()");
            System.err.println(e);
            fHTTPError = HTTPConst.kBadRequest; //Bad Request
        }
        catch(IOException e) 
        {
            System.err.println("IOException: HTTPRequestHandler.getEntityBody()");
            System.err.println(e);
            fHTTPError = HTTPConst.kBadRequest; //Bad Request
        }
    }

    /** 4 - Server-Query
     *  'GET': Suche nach '?' in URL, danach 'fQuery' setzen. 
     *  'POST': Falls Entity-Body gesetzt, diesen als Anfrage zuweisen.
     **/    
    private void setServerQuery()
    {
    	// Runs only on full success, so a 501 gets no query.
    	if(fHTTPError != HTTPConst.kSuccess) return;
        
        String aQuery = null;
        int aIndex = fURL.indexOf('?');
        int aLength = fURL.length();
        if(aIndex != -1)
        {
            // A trailing '?' leaves no query, but the URL is still cut at it.
            if(aIndex+1 < aLength)
              aQuery = fURL.substring(aIndex+1, aLength);
            fURL = fURL.substring(0, aIndex);
        }
        // GET takes the URL query and POST takes the body. A URL query on a POST is dropped.
        if(fMethod.equals("GET") && aQuery != null)
        {
          fQuery = aQuery;
        }
        else
        if(fMethod.equals("POST") && fBody != null)
        {
            fQuery = fBody;
        }
    }    

    private void writeRequestHeader()
    {
        System.err.println("[========== HTTP REQUEST HEADER ==========]");
        
        System.err.println("  "+fMethod+" "+fURL+(fQuery == null ? "" : "?"+fQuery)+" "+fVersion);
        Enumeration aKeys = fHeaderLines.keys();
        while(aKeys.hasMoreElements())
        {
            String aKey = (String)(aKeys.nextElement());
            System.err.println("  " + aKey + ": " + fHeaderLines.get(aKey));
        }
        System.err.println("");
    }
    
    public HTTPRequest(Socket pSocket,Service s)
    {
        try {
        	this.service=s;
            fHTTPError = HTTPConst.kSuccess; //ok
            fSocket = pSocket;
            // On an IOException the status becomes 400, which later steps check.
            fCReader = new BufferedReader(new InputStreamReader(fSocket.getInputStream()));
            fCWriter = new DataOutputStream(fSocket.getOutputStream()); 
            fHeaderLines = new Hashtable(); // nicht mehrfach speichern, siehe '2-header-line(s)'
           } catch(IOException e)
             {
                System.err.println("IOException: HTTPRequestHandler.HTTPRequestHandler()");
                System.err.println(e);
                fHTTPError  = HTTPConst.kBadRequest; //Bad Request
             }
    }
    
    private HTTPRequest()
    {
    }
    
}
