package de.nordania.kafplot.event;

import java.util.EventObject;

/**
 * Event sent by a DataBase. The ID values 2001 and up keep it apart from service IDs (1001 and up)
 * and graphic IDs (3001 and up).
 */
public class DataBaseEvent extends EventObject {

    public static final int DATABASE_UPDATED       = 2001;
    public static final int DATABASE_ADDED         = 2002;

    private int id;

/**
 * Construct a <code>DataBaseEvent</code> object.
 *
 * @param source The <Code>DataBase</Code> which are the source of this event
 * @param id     The type on event (see <Code>DATABASE</Code> constants)
 */
    public DataBaseEvent(Object source, int id) {
        super(source);
        this.id = id;
    }

/**
 * Returns the ID of the Event
 *
 * @return int id
 */
    public int getID() { return id; }

    /**
     * Returns only the type name. Unknown IDs give "unknown type".
     */
    public String paramString() {
        String type;
        switch(id) {
        case DATABASE_UPDATED:  type = "DATABASE_UPDATED"; break;
        case DATABASE_ADDED:    type = "DATABASE_ADDED"; break;
        default:            type = "unknown type";
        }
        return type;
    }

}
