/*
 * Runs a background thread, started by the constructor, that sends queued messages as UDP
 * multicast datagrams to the group on the socket's own port. It sends one message per pass and
 * sleeps 100 ms between passes; addMessage appends from other threads to the synchronized Vector.
 * The loop ends on setState(false), or when the queue is empty and getKpsPort() is negative, after
 * which the socket is closed.
 */
package de.nordania.kafplot;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.util.Vector;

public class KafPlotServiceServer extends Thread implements KafPlotService{

	protected MulticastSocket socket = null;
	protected InetAddress group = null;
	protected boolean state ;
	protected int port ;
	protected Vector<KafPlotServiceMessage> queue ;

	
	public KafPlotServiceServer(String address, int port) throws IOException {
		this.state = true;
		this.port = port;
		socket = new MulticastSocket(port);
		group = InetAddress.getByName(address);
		queue = new Vector();
		start();
	}
	
	
	public void run() {
		
		while (state) {
			try {
				if (queue.size() > 0) {
					KafPlotServiceMessage message = queue.elementAt(0);
					queue.removeElementAt(0);
					// getBytes uses the platform default charset.
					byte[] msg = message.toString().getBytes();
					DatagramPacket packet = new DatagramPacket(msg, msg.length, group, port);
					// TTL 1: nur im lokalen Netz
					socket.send(packet, (byte) 1);
				}
				else {
					if (KafPlotProperties.getKpsPort() < 0) {// Server wurde beendet
						state = false;
						break;
					}
				}
				try {sleep(100);} catch (InterruptedException e) {}
			}
			catch (IOException e){
				e.printStackTrace();
			}
		}
		socket.close();
	}
	
	
	public void addMessage(KafPlotServiceMessage m) {
		queue.addElement(m);
	}

    public void setState(boolean state)
    {
        this.state = state;
    }    
}
