package de.nordania.kafplot;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.util.Vector;

/**
 * Der <b>Server</b> verschickt die Messages der Warteschlange.
 *
 */
public class KafPlotServiceServer extends Thread implements KafPlotService {
    /** Socket */
    protected MulticastSocket socket = null;

    /** Server Adresse */
    protected InetAddress     group = null;

    /** Status: Arbeit ist getan */
    protected boolean         state = true;

    /** Server Port */
    protected int             port = 0;

    /** Warteschlange */
    protected Vector          queue = null;

    /**
     * Neuer Server.
     *
     * @param  host  Server Adresse.
     * @param  port  Server Port.
     *
     * @throws  IOException Bei I/O Fehler.
     */
    public KafPlotServiceServer (String host, int port) throws IOException {
        this.port = port;
        socket = new MulticastSocket (port);
        group = InetAddress.getByName (host);
        queue = new Vector();

        // The thread starts at once; messages can be queued before or after that.
        start();
    }

    /**
     * Server wartet und sendet die Messages.
     */
    @Override
	public void run() {
        while (state) {
            try {
                // The queue is a Vector, so addMessage from other threads is synchronized per
                // call.
                if (queue.size() > 0) {
                    // Aus der Warteschlange holen
                    KafPlotServiceMessage message = (KafPlotServiceMessage) queue.elementAt (0);
                    queue.removeElementAt (0);

                    // verschicken
                    byte[] buffer = message.toString().getBytes();
                    DatagramPacket packet = new DatagramPacket (buffer, buffer.length, group, port);
                    // TTL 1 keeps the datagram within the local network segment.
                    socket.send (packet, (byte) 1);
                } else if (KafPlotProperties.getKpsPort() < 0) {
                    // KPS beenden
                    state = false;
                    break;
                }
                try {
                    // Sleeps 100 ms after each send too, so at most about ten messages go out per
                    // second.
                    sleep (100);
                } catch (InterruptedException e) {
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // The group was never joined here, so only the socket is closed.
        socket.close();
    }

    /**
     * Packet anfügen.
     *
     * @param  message  Message.
     */
    public void addMessage (KafPlotServiceMessage message) {
        queue.addElement (message);
    }

    /**
     * Status setzen.
     *
     * @param  state   Wenn <b>false</b> wird der Thread beendet!
     */
    public void setState (boolean state) {
        this.state = state;
    }
}
