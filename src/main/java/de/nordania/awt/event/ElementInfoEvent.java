package de.nordania.awt.event;

import java.util.EventObject;

/**
 * Dieses Ereignis wird versendet, wenn auf ein Element des Systems geklickt
 * wird.
 * 
 * Als Element zur Identifizierung eines klickbaren Objekts ist jedes beliebige
 * Objekt zugelassen.
 * 
 * @see ElementInfoListener
 */
public class ElementInfoEvent extends EventObject {

    // Modifier
    public static final int SHIFT_MASK = 1; // 1<<0
    /**
     * The masks are single bits, so several can be combined with | and tested with &.
     */
    public static final int CTRL_MASK = 2; // 1<<1

    public static final int META_MASK = 4; // 1<<2
    public static final int ALT_MASK = 8; // 1<<3

    // ID-Konstanten
    public static final int ELEMENT_CLICKED = 1001;

    // interne Daten
    Object element;
    /**
     * The fields are package-private and have no setters, so only code in this package can change
     * an event after it is built.
     */
    int modifiers, id, clickCount;

    /**
     * Erzeugt ein neues Ereignis, das geklickte Elemente kennzeichnet.
     * 
     * @param source
     *            der Auloeser des Ereignisses
     * @param element
     *            Objekt zur Beschreibung des geklickten Elements
     * @param id
     *            ID des Ereignis-Typs
     * @param clickCount
     *            Anzahl der nacheinander folgenden Klicks auf das Element
     * @param modifiers
     *            Schalter wie ALT und SHIFT
     */
    public ElementInfoEvent(Object source, Object element, int id,
            int clickCount, int modifiers) {
        // EventObject throws IllegalArgumentException for a null source, so every event here needs
        // a non-null source.
        super(source);
        this.element = element;
        this.id = id;
        this.clickCount = clickCount;
        this.modifiers = modifiers;
    }

    /**
     * Liefert das Objekt das ein Element beschreibt.
     */
    public Object getElement() {
        return element;
    }

    /**
     * Liefert die ID dieses Ereignisses.
     */
    public int getID() {
        return id;
    }

    /**
     * Liefert die Anzahl der nacheinander folgenden Klicks auf das Element.
     */
    public int getClickCount() {
        return clickCount;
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
        // Only ELEMENT_CLICKED has a name; any other id is shown as "unknown type".
        switch (id) {
        case ELEMENT_CLICKED:
            typeName = "ELEMENT_CLICKED";
            break;
        default:
            typeName = "unknown type";
            break;
        }
        return typeName;
    }

}
