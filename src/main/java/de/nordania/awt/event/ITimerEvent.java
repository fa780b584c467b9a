package de.nordania.awt.event;

import java.util.EventObject;

/**
 * Ereignis-Objekt, das von einem Timer zu Start und Ende ausgeloest wird.
 */
public class ITimerEvent extends EventObject {

    // ID-Konstanten
    public static final int START = 1001;
    /**
     * START and END are the only ids that get a name in paramString.
     */
    public static final int END = 1002;

    // private Daten
    int id;

    /**
     * Erzeugt ein neues Ereignis, das Timer sendet.
     * 
     * @param source
     *            Quelle des Ereignisses
     * @param id
     *            ID des Ereignis-Typs
     */
    public ITimerEvent(Object source, int id) {
        super(source);
        this.id = id;
    }

    /**
     * Liefert die ID dieses Ereignisses.
     */
    public int getID() {
        return id;
    }

    /**
     * Hilfsmethode zum Vereinfachen von toString.
     * 
     * @return Ereignistyp
     */
    public String paramString() {
        String typeName;
        switch (id) {
        case START:
            typeName = "TIMER_START";
            break;
        case END:
            typeName = "TIMER_END";
            break;
        default:
            typeName = "unknown type";
            break;
        }
        return typeName;
    }

}
