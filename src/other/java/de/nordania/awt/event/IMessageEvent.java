package de.nordania.awt.event;

import java.util.EventObject;

/**
 * Ereignis zum Updaten oder zum Melden eines Rueckgabewertes einer Komponente.
 */
public class IMessageEvent extends EventObject {

    // Modifiers
    public static final int SHIFT_MASK = 1; // 1<<0

    public static final int CTRL_MASK = 2; // 1<<1
    public static final int META_MASK = 4; // 1<<2
    public static final int ALT_MASK = 8; // 1<<3

    // ID-Konstanten
    public static final int MESSAGE_FIRST = 1001;
    /**
     * MESSAGE_FIRST and MESSAGE_LAST bound the range of ids, so a new id must lie between them or
     * the bounds must move.
     */
    public static final int MESSAGE_PERFORMED = MESSAGE_FIRST;
    public static final int MESSAGE_UPDATE = 1002;
    public static final int MESSAGE_LAST = MESSAGE_UPDATE;

    // interne Daten
    int id, modifiers;
    String message;

    /**
     * Erzeugt ein neues Ereignis, das Text-Nachrichten transportiert.
     * 
     * @param source
     *            Quelle des Ereignisses
     * @param id
     *            ID des Ereignis-Typs
     * @param message
     *            eigentliche Nachricht
     */
    public IMessageEvent(Object source, int id, String message) {
        // A message built this way always has modifiers 0.
        this(source, id, message, 0);
    }

    /**
     * Erzeugt ein neues Ereignis, das Text-Nachrichten transportiert.
     * 
     * @param source
     *            Quelle des Ereignisses
     * @param id
     *            ID des Ereignis-Typs
     * @param message
     *            eigentliche Nachricht
     * @param modifiers
     *            SHIFT_MASK oder CTRL_MASK
     */
    public IMessageEvent(Object source, int id, String message, int modifiers) {
        super(source);
        this.id = id;
        this.message = message;
        this.modifiers = modifiers;
    }

    /**
     * Liefert den Text dieses Ereignisses.
     */
    public String getMessage() {
        return message;
    }

    /**
     * Liefert die ID dieses Ereignisses.
     */
    public int getID() {
        return id;
    }

    /**
     * Liefert die zu diesem Ereignis gehoerenden Modifier.
     */
    public int getModifiers() {
        return modifiers;
    }

    /**
     * Hilfsmethode zum Vereinfachen von toString.
     * 
     * @return Ereignistyp
     */
    public String paramString() {
        String typeName;
        // MESSAGE_UPDATE has no case here and prints as "unknown type".
        switch (id) {
        case MESSAGE_PERFORMED:
            typeName = "MESSAGE_PERFORMED";
            break;
        default:
            typeName = "unknown type";
            break;
        }
        // A null message is printed as "msg=null".
        return typeName + ",msg=" + message;
    }

}
