package de.nordania.awt.event;

import java.util.EventListener;

/**
 * Schnittstelle fuer Objekte, die Objekt-Ereignisse erhalten wollen.
 * 
 * @see IObjectEvent
 */
public abstract interface IObjectListener extends EventListener {

    /**
     * Called when the object carried by the event has changed.
     */
    public abstract void objectUpdated(IObjectEvent ie);

}
