package de.nordania.awt.event;

import java.util.EventListener;

/**
 * Schnittstelle fuer Objekte, die Timer Ereignisse erhalten wollen.
 * 
 * @see ITimerEvent
 */
public interface ITimerListener extends EventListener {

    /**
     * Called for both START and END; getID() tells them apart.
     */
    public void timePerformed(ITimerEvent ite);

}
