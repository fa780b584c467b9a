package de.nordania.awt.event;

import java.util.EventListener;

/**
 * Schnittstelle fuer Objekte, die Aenderungen einen voreingestellten Optionen
 * als Ereignis-Objekte erhalten sollen.
 * 
 * @see IOptionEvent
 */
public interface IOptionListener extends EventListener {

    /**
     * The event carries only its id and source, so the listener must read the new options from the
     * source.
     */
    public void optionsUpdated(IOptionEvent e);

}
