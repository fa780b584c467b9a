/*
 * Listens on a multicast group in its own thread. Each received datagram becomes a
 * KafPlotServiceMessage, and one ServiceListener is told through ServiceEvents: 1001 for start,
 * 1003 for TRANSMIT, 1004 for REQUEST and 1002 for abort. The constructor joins the group and then
 * starts the thread. The loop ends on setState(false), on a negative KPS port property, or on
 * CONNECTION=End, which sets that property to -1. After the loop the socket is left and closed,
 * and the listener gets event 1002.
 */
package de.nordania.kafplot;

import de.nordania.kafplot.event.ServiceEvent;
import de.nordania.kafplot.event.ServiceListener;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;

/**
 * Der <b>Client</b> kommuniziert als Thread mit KPS.
 *
 */
public class KafPlotServiceClient extends Thread implements KafPlotService {

    /** Socket */
    protected MulticastSocket socket = null;

    /** Server Adresse */
    protected InetAddress     address = null;

    /** Service Listener */
    protected ServiceListener serviceListener = null;

    /** Status: Arbeit ist getan */
    protected boolean         state = true;

    /** Server Port */
    protected int             port = 0;

    /**
     * Neuer Client.
     *
     * @param  host              Server Adresse.
     * @param  port              Server Port.
     * @param  serviceListener   Service Listener.
     *
     * @throws  IOException      bei einem I/O-Fehler.
     */
    public KafPlotServiceClient (String host,
                                 int port,
                                 ServiceListener serviceListener) throws IOException {
        // Any I/O failure is printed and rethrown, so start() is never reached and no thread runs.
        try {
            addServiceListener (serviceListener);
            socket = new MulticastSocket (port);
            address = InetAddress.getByName (host);
            this.port = port;
            socket.joinGroup (address);
            // Called last so that run() already sees the listener, the socket and the joined
            // group.
            start();
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * Service Listener zuweisen.
     *
     * @param  serviceListener   Listener.
     */
    public void addServiceListener (ServiceListener serviceListener) {
        this.serviceListener = serviceListener;
    }

    /**
     * Service Listener löschen .
     *
     * @param  serviceListener   Listener.
     */
    public void removeServiceListener (ServiceListener serviceListener) {
        // Clears the slot only when the same instance is passed; any other argument keeps the
        // current listener.
        if (this.serviceListener == serviceListener) {
            this.serviceListener = null;
        }
    }

    /**
     * Status setzen.
     *
     * @param  state   Wenn <b>false</b> wird der Thread beendet!
     */
    public void setState (boolean state) {
        this.state = state;
    }

    /**
     * Textbeschreibung ausgeben.
     *
     * @return  Name.
     */
    @Override
	public String toString() {
        return address.getHostAddress() + ":" + port;
    }

    /**
     * Der Client lauscht am Net und meldet empfangene Messages an den Listener.
     */
    @Override
	public void run() {
        // Start KPS (1001: Service gestartet)
        if (serviceListener != null) {
            serviceListener.serviceStarted (new ServiceEvent (this,
                                                              1001,
                                                              null));
        }

        // Listener
        while (state) {
            // A negative port means shutdown; the same property also stops KafPlotServiceServer
            // once its queue is empty.
            if (KafPlotProperties.getKpsPort() < 0) {
                state = false;
                break;
            }

            // Without a listener no datagram is read; the loop only rechecks state and the port.
            if (serviceListener == null) {
                continue;
            }

            try {
                // A datagram longer than 1024 bytes is cut to this size on receive.
                byte[] buffer = new byte[1024];
                DatagramPacket packet = new DatagramPacket (buffer, buffer.length);
                // Blocks until a datagram arrives, as no timeout is set here, so a change of state
                // or port is only noticed after the next datagram.
                socket.receive (packet);
                String in = new String (packet.getData(), 0, packet.getLength());
                // Throws IOException when a token lacks '=' or the SERVICE entry is missing; the
                // catch below prints it and the loop goes on.
                KafPlotServiceMessage message = new KafPlotServiceMessage (in);

                // Information vom KPS ?
                if (message.hasValue ("TRANSMIT")) {
                    // Keys are tested in this order and only the first match fires: a message with
                    // both TRANSMIT and REQUEST yields only event 1003.
                    serviceListener.packetSended (new ServiceEvent (this,
                                                                    1003,
                                                                    message));
                    // Anfrage an KPS ?
                } else if (message.hasValue ("REQUEST")) {
                    serviceListener.packetRequested (new ServiceEvent (this,
                                                                       1004,
                                                                       message));
                    // Verbindung ?
                } else if (message.hasValue ("CONNECTION")) {
                    String connection = message.getValue ("CONNECTION");
                    if (connection.equals ("Start")) {
                        serviceListener.serviceStarted (new ServiceEvent (this,
                                                                          1001,
                                                                          null));
                    } else if (connection.equals ("End")) {
                        // KPS beenden
                        KafPlotProperties.setKpsPort (-1);
                        // Leaves the loop at once so that cleanup and the 1002 event follow.
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Leaving and closing are in separate try blocks, so the socket is closed even when
        // leaving the group fails.
        try {
            socket.leaveGroup (address);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            socket.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 1002: Service abgebrochen
        if (serviceListener != null) {
            serviceListener.serviceAborted (new ServiceEvent (this,
                                                              1002,
                                                              null));
        }
    }
}
