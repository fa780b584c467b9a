package de.nordania.kafplot.event;

import java.util.EventObject;

/**
 * Service progress event. The packet can be any payload, and getPacket returns it unchanged.
 */
public class ServiceEvent extends EventObject {

    public static final int SERVICE_STARTED     = 1001;
    public static final int SERVICE_ENDED       = 1002;
    public static final int PACKET_SENDED       = 1003;
    public static final int PACKET_REQUESTED    = 1004;

    private int id;

    private Object packet;

/**
 * Construct a <code>ServiceEvent</code> object.
 *
 * @param source The <Code>Object</Code> which are the source of this event
 * @param id     The type of event (see <Code>SERVICEEVENT</Code> constants)
 * @param packet data object of this event
 */
    public ServiceEvent(Object source, int id, Object packet) {
        super(source);
        this.id = id;
        this.packet = packet;
    }

/**
 * Returns the ID of the Event
 *
 * @return int id
 */
    public int getID() { return id; }

/**
 * Returns the Packet with data of the Event
 *
 * @return Object packet
 */
    public Object getPacket() { return packet; }

    /**
     * Returns only the type name. The packet is not included.
     */
    public String paramString() {
        String type;
        switch(id) {
        case SERVICE_STARTED:   type = "SERVICE_STARTED"; break;
        case SERVICE_ENDED:     type = "SERVICE_ENDED"; break;
        case PACKET_SENDED:     type = "PACKET_SENDED"; break;
        case PACKET_REQUESTED:  type = "PACKET_REQUESTED"; break;
        default:                type = "unknown type";
        }
        return type;
    }

}
