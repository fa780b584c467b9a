package de.nordania.kafplot.event;

import java.util.EventObject;

/**
 * Graphic change event. The ID values 3003 to 3007 are not assigned.
 */
public class GraphicEvent extends EventObject {

    public static final int ZOOM_UPDATED       = 3001;
    public static final int CENTER_UPDATED     = 3002;

    public static final int PROP_UPDATED       = 3008;
    public static final int ALL_UPDATED        = 3009;

    private int id;

/**
 * Construct a <code>GraphicEvent</code> object.
 *
 * @param source The <Code>Object</Code> which are the source of this event
 * @param id     The type on event (see <Code>GraphicEVENT</Code> constants)
 */
    public GraphicEvent(Object source, int id) {
        super(source);
        this.id = id;
    }

/**
 * Returns the ID of the Event
 *
 * @return int id
 */
    public int getID() { return id; }

    public String paramString() {
        String type;
        switch(id) {
        case ZOOM_UPDATED:      type = "ZOOM_UPDATED"; break;
        case CENTER_UPDATED:    type = "CENTER_UPDATED"; break;
        case PROP_UPDATED:      type = "PROP_UPDATED"; break;
        // ALL_UPDATED has no case here, so it prints as "unknown type".
        default:                type = "unknown type";
        }
        return type;
    }

}
