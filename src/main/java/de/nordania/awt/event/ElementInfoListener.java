package de.nordania.awt.event;

import java.util.EventListener;

/**
 * Schnittstelle fuer Objekte, die Ereigniss zu Klicks auf Teile anderer Objekte
 * erhalten wollen.
 * 
 * @see ElementInfoEvent
 */
public interface ElementInfoListener extends EventListener {

    /**
     * Called once per click event; the event carries the element, the click count and the
     * modifiers.
     */
    public abstract void elementClicked(ElementInfoEvent e);
}
