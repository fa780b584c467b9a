package de.nordania.webservice;

import java.net.Socket;

/**
 * Klasse zum Erzeugen eines HTTP-Request-Threads.
 * Jede Verbindung wird in einem eigenen Thread beantwortet.
 * 
 */
public class HTTPRequestHandler extends Thread
{
	Service service;
    private Socket fSocket;
    
    public void run()
    {
       HTTPRequest aHTTPRequest = new HTTPRequest(fSocket,service);
       aHTTPRequest.receive();
    }
      
    public HTTPRequestHandler(Socket pSocket,Service s)
    {
        fSocket = pSocket;
        this.service=s;
    }
    
    /**
     * Hidden so every handler gets its socket and service through the public constructor.
     */
    private HTTPRequestHandler()
    {
    }
}
