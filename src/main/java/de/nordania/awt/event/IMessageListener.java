package de.nordania.awt.event;

import java.util.EventListener;

/**
 * Schnittstelle fuer Objekte, die Nachrichten als Ereignis-Objekte erhalten
 * sollen.
 * 
 * @see IMessageEvent
 */
public interface IMessageListener extends EventListener {

    /**
     * Receives both PERFORMED and UPDATE ids; the handler must tell them apart with getID().
     */
    public void messagePerformed(IMessageEvent e);

}
