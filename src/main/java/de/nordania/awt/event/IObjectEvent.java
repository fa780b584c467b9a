package de.nordania.awt.event;

import java.util.EventObject;

/**
 * Ereignis-Objekt zum Transport eines beliebogen Objektes zu einem Update.
 */
public class IObjectEvent extends EventObject {

    /**
     * This id differs from the 1001 and 2001 ranges of the other events, so it cannot be mistaken
     * for them.
     */
    public static final int OBJECT_UPDATED = 3001;

    // interne Eigenschaften
    private Object obj;
    private int id;

    /**
     * Erzeugt ein neues Ereignis-Objekt zu einem Update.
     * 
     * @param source
     *            Quelle des Ereignis-Objektes
     * @param obj
     *            eigentliches Objekt, das sich geaendert hat
     * @param id
     *            ID des Ereignis-Typs
     */
    public IObjectEvent(Object source, Object obj, int id) {
        super(source);
        this.obj = obj;
        this.id = id;
    }

    /**
     * Liefert die ID dieses Ereignis-Objektes.
     */
    public int getID() {
        // The id is not checked, so it can be any int.
        return id;
    }

    /**
     * Liefert das im Ereignis-Objekt enthaltene Objekt zurueck.
     */
    public Object getObject() {
        return obj;
    }

    /**
     * Hilfsmethode zum Vereinfachen von toString.
     * 
     * @return Ereignistyp
     */
    public String paramString() {
        String typeName;
        switch (id) {
        case OBJECT_UPDATED:
            typeName = "OBJECT_UPDATED";
            break;
        default:
            typeName = "unknown type";
            break;
        }
        return typeName;
    }
}
