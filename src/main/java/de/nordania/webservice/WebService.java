/*
 * Runs a thread that accepts TCP connections on one port. Each connection gets its own
 * HTTPRequestHandler thread, and all handlers share one Service. The constructor binds the port
 * and starts the thread. close() shuts the socket, which ends the accept loop.
 */
package de.nordania.webservice;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

public class WebService extends Thread
{

	private String typ;
	private Service service;
	private int port;
	private ServerSocket serversocket;


/*******************************************************************************
*                                                                              *
*******************************************************************************/
	public WebService(String typ, int port, Service service) throws IOException
	{
		this.typ  = typ;
		this.port = port;
		this.service = service;
		// bound here, so that a port in use fails the caller, not only the thread
		serversocket = new ServerSocket(port);
		// start() comes last, so run() always finds serversocket already bound.
		start();
	}


/*******************************************************************************
*                                                                              *
*******************************************************************************/
	public void run()
	{
		// This switches on the stderr header dumps in every HTTPResponse.
		HTTPConst.fServerVerbose = true;
		try {
			System.err.println("WebService is running on port " +	Integer.toString(port) + ".");
			// The interrupt flag is checked only between connections, because accept() blocks.
			while (!isInterrupted())
			{
				// After close(), accept() throws. The catch below logs the exception and run()
				// ends.
				Socket socket = serversocket.accept();
				new HTTPRequestHandler(socket,service).start();
			}
		} catch (Exception e) {
			System.err.println(e);
			e.printStackTrace();
		}
	}


/*******************************************************************************
*                                                                              *
*******************************************************************************/
	public void close() throws IOException
	{
		// Calling close() a second time does nothing, because the socket is set to null.
		if(serversocket != null)
		{
			serversocket.close();
			System.err.println("WebService is close");
			serversocket = null;
		}
	}


/*******************************************************************************
*                                                                              *
*******************************************************************************/
	public static void main(String[] args) throws IOException
	{
		int port;
		if(args.length < 1)
		{
			System.err.println("WebService USAGE:");
			System.err.println("WebService <port>");
			// Without a port argument the program prints the usage text and exits with status 0.
			System.exit(0);
		}
		port = Integer.parseInt(args[0]);
		// The new listening thread keeps the JVM running after main() returns.
		WebService webserver = new WebService("OGC:WMS", port, null);
	} 


}
