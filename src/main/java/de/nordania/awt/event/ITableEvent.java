package de.nordania.awt.event;

import java.util.EventObject;

/**
 * Ereignis-Objekt, das vom Klicken auf eine Tabelle oder inhaltliche
 * Aenderungen ausgeloest wird.
 */
public class ITableEvent extends EventObject {

    // Modifier
    public static final int SHIFT_MASK = 1; // 1<<0

    public static final int CTRL_MASK = 2; // 1<<1
    public static final int META_MASK = 4; // 1<<2
    public static final int ALT_MASK = 8; // 1<<3

    // ID-Konstanten
    public static final int CELL_CLICKED = 1001;
    /**
     * CELL_CHANGED and CELL_CLICKED share the 1001 range; HEAD_CLICKED uses 2001 so clicks on the
     * header can be told apart.
     */
    public static final int CELL_CHANGED = 1002;

    public static final int HEAD_CLICKED = 2001;

    // private Daten
    private Object content;
    private String text;
    /**
     * line is declared but never set by the constructor, so it keeps its default of 0.
     */
    private int col, modifiers, id, line, clickCount;

    /**
     * Erzeugt ein neues Ereignis, das Table-Komponenten mit Maus-Ereignissen
     * versorgt.
     * 
     * @param source
     *            Quelle des Ereignisses
     * @param content
     *            Inhalte der Tabellen-Zelle
     * @param text
     *            Text der Tabellen-Zelle, kann <code>null</code> sein
     * @param col
     *            Position der Tabellen-Zelle
     * @param id
     *            ID des Ereignis-Typs
     * @param clickCount
     *            Anzahl der folgenden gleichartigen Ereignisse; Klicks
     * @param modifiers
     *            Schalter wie ALT und SHIFT
     */
    public ITableEvent(Object source, Object content, String text, int col,
            int id, int clickCount, int modifiers) {
        super(source);
        this.content = content;
        this.text = text;
        // Only the column is stored; the row is not passed in.
        this.col = col;
        this.id = id;
        this.clickCount = clickCount;
        this.modifiers = modifiers;
    }

    /**
     * Liefert die Inhalte der angeklickten Zelle.
     */
    public Object getContent() {
        return content;
    }

    /**
     * Liefert den Text, der diesem Ereignis mitgegeben wurde.
     */
    public String getText() {
        return text;
    }

    /**
     * Liefert die Position der Zelle im Tabelle in waagerechter Richtung.
     */
    public int getCol() {
        return col;
    }

    /**
     * Liefert die ID dieses Ereignisses.
     */
    public int getID() {
        return id;
    }

    /**
     * Liefert die Anzahl Mausklicks des folgenden gleichartigen Ereignisses.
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
        // CELL_CHANGED has no case here and prints as "unknown type".
        switch (id) {
        case CELL_CLICKED:
            typeName = "CELL_CLICKED";
            break;
        case HEAD_CLICKED:
            typeName = "HEAD_CLICKED";
            break;
        default:
            typeName = "unknown type";
            break;
        }
        return typeName;
    }

}
