package de.nordania.awt.event;

import java.util.EventObject;

/**
 * Ereignis zum Updaten einer Komponente.
 */
public class IOptionEvent extends EventObject {

    // ID-Konstanten
    public static final int OPTION_UPDATED = 2001;

    // interne Daten
    private int id;

    /**
     * Erzeugt ein neues Ereignis, das Option-Updates ausloest.
     * 
     * @param source
     *            Objekt, von dem das Ereignis ausgegangen ist
     * @param id
     *            ID des Ereignis-Typs
     */
    public IOptionEvent(Object source, int id) {
        // Any int is accepted as id; only OPTION_UPDATED gets a name in paramString.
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
        case OPTION_UPDATED:
            typeName = "OPTION_UPDATED";
            break;
        default:
            typeName = "unknown type";
            break;
        }
        return typeName;
    }

}
